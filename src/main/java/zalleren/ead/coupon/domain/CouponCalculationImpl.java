/*
 * Works out the virtual amount a sponsor account record earns from the coupon code it carries.
 * calcSponsorCoupon runs checkSponsorCouponValid first and turns any InvalidCoupon into a result
 * of 0. When it grants an amount, it saves the raised use count on the CouponInfo and inserts a
 * new CouponUse row. That row is what the later per-sponsor check finds, so a sponsor cannot
 * redeem the same code twice.
 */
package zalleren.ead.coupon.domain;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.coupon.InvalidCoupon;
import zalleren.ead.coupon.dao.CouponInfoDao;
import zalleren.ead.coupon.dao.CouponUseDao;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.finance.hibernate.CouponUse;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

public class CouponCalculationImpl implements CouponCalculation {

    private static final Logger logger = Logger.getLogger(CouponCalculationImpl.class);

    private CouponInfoDao couponInfoDao;

    private CouponUseDao couponUseDao;

    public void setCouponUseDao(CouponUseDao couponUseDao) {
        this.couponUseDao = couponUseDao;
    }

    public void setCouponInfoDao(CouponInfoDao couponInfoDao) {
        this.couponInfoDao = couponInfoDao;
    }

    public int calcSponsorCoupon(SponsorAccountHistory sah) {
        String code = sah.getCoupon();
        // Null, empty or one-character codes count as no coupon and skip the lookup entirely.
        if (null == code || code.length() <= 1) {
            return 0;
        }

        // The recipient of the account record is the sponsor the coupon is checked and recorded
        // against.
        long sId = sah.getToUserId();
        CouponInfo ci;
        
        try {
            ci = checkSponsorCouponValid(code, sId);
        } catch (InvalidCoupon e) {
            logger.info(e);
            return 0;
        }
        
        int res = 0;
        int ty = ci.getType();
        // Type 1 always grants; type 2 grants only when the actual balance is at least 100, so a
        // type-2 coupon on a balance of 99 yields 0 and records nothing.
        if (1 == ty || (2 == ty && sah.getActualBalance() >= 100)) {
            res = ci.getVirtualAmount();
            ci.setUsedNum(ci.getUsedNum() + 1);
            ci.setUseTime(new Date());
            couponInfoDao.updateCouponInfo(ci);
            CouponUse cu = new CouponUse(0, ci, sId, 0, res, new Date(), "");
            couponUseDao.insertCouponUse(cu);
        }
        return res;
    }

    public int calcAgentCoupon(AgentAccountHistory aah) {
        return 0;
    }


    public CouponInfo checkSponsorCouponValid(String code, long sponsorId) throws InvalidCoupon {
        CouponInfo ci = couponInfoDao.getCouponInfoByCode(code, true);
        if (null == ci) {
            String msg = "促销码不存在，coupon: "+code;
            throw new InvalidCoupon(msg);
        }
        // Rejects when one more use would pass the limit: with unLimit 3, usedNum 2 passes and
        // usedNum 3 fails since 4 > 3.
        if ((ci.getUsedNum() + 1) > ci.getUnLimit()) {
            String msg = "促销码已达到最大使用次数，coupon: "+code;
            throw new InvalidCoupon(msg);
        }
        Date et = ci.getExpireTime();
        // A null expiry time means the code never expires.
        if (null != et && (new Date()).after(et)) {
            String msg = "促销码已过期，coupon: "+code;
            throw new InvalidCoupon(msg);
        }
        // Any earlier use row for this sponsor and coupon rejects, including the zero-amount
        // blacklist rows that CouponImpl writes.
        List<CouponUse> cul = couponUseDao.getCouponUse(sponsorId, ci, null, null, false, -1, -1);
        if (cul.size() > 0) {
            String msg = "该用户已使用过此促销码，coupon: "+code+", sponsorId: "+sponsorId;
            throw new InvalidCoupon(msg);
        }
        return ci;
    }
}

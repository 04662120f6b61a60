/*
 * Serves the backend's coupon administration and the coupon query service. It generates random
 * codes in batches, inserts hand-made codes, looks up codes and their use records, and blacklists
 * a sponsor from a code. Sponsor validity checks are passed on to CouponCalculation, while storage
 * goes through the CouponInfo and CouponUse DAOs. Blacklisting writes a zero-amount CouponUse row,
 * which the per-sponsor use check later treats as a prior redemption.
 */
package zalleren.ead.coupon.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.coupon.InvalidCoupon;
import zalleren.ead.coupon.MyCouponUse;
import zalleren.ead.coupon.dao.CouponInfoDao;
import zalleren.ead.coupon.dao.CouponUseDao;
import zalleren.ead.coupon.service.CouponService;
import zalleren.ead.coupon.util.CouponTool;
import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.finance.hibernate.CouponUse;

public class CouponImpl implements CouponFacade, CouponService {

    private static final Logger logger = Logger.getLogger(CouponImpl.class);

    private CouponCalculation couponCalculation;
    
    private CouponInfoDao couponInfoDao;
    
    private CouponUseDao couponUseDao;
    
    private SponsorQueryDao sponsorQueryDao;

    public void setCouponInfoDao(CouponInfoDao couponInfoDao) {
        this.couponInfoDao = couponInfoDao;
    }

    public void setCouponCalculation(CouponCalculation couponCalculation) {
        this.couponCalculation = couponCalculation;
    }

    public void setCouponUseDao(CouponUseDao couponUseDao) {
        this.couponUseDao = couponUseDao;
    }

    public void setSponsorQueryDao(SponsorQueryDao sponsorQueryDao) {
        this.sponsorQueryDao = sponsorQueryDao;
    }

    public CouponInfo checkSponsorCouponValid(String code, long sponsorId) throws InvalidCoupon {
        return couponCalculation.checkSponsorCouponValid(code, sponsorId);
    }
    
    /**
     * Makes up to num codes of 20 random characters from dic, each with amount as its virtual
     * amount and the given type and expiry. Returns only the codes whose insert succeeded, so the
     * list can be shorter than num; an amount or num of 0 or less gives an empty list.
     */
    public List<CouponInfo> insertGenCoupon(String dic, int amount, int num, int type, Date expireTime) {
        List<CouponInfo> res = new ArrayList<CouponInfo>();
        if (amount > 0 && num > 0) {
            final int len = 20;
            // Attempts are capped at twice num: with num 5, at most 10 inserts are tried, then the
            // loop stops with however many succeeded. A num above Integer.MAX_VALUE / 2 wraps the
            // product negative and no attempt is made.
            int total = num * 2;
            int tryNum = 0;
            while (tryNum < total) {
                ++tryNum;
                String code = CouponTool.genRandomCoupon(dic, len);
                CouponInfo ci = new CouponInfo(
                        0, code, type, 2, 0, 0, 
                        amount, amount, 0, 0, 0, 1);
                ci.setExpireTime(expireTime);
                try {
                    // A failed insert is logged and costs one attempt without adding a code.
                    couponInfoDao.insertCouponInfo(ci);
                } catch (Exception e) {
                    logger.debug("coupon try failed, code: "+code);
                    logger.debug(e);
                    continue;
                }
                res.add(ci);
                // Stops as soon as num codes are in, leaving any remaining attempts unused.
                if (res.size() >= num) {
                    break;
                }
            }
            logger.info("generateCoupon, tried "+tryNum+" times, got "+res.size());
        }
        return res;
    }

    public CouponInfo insertCoupon(CouponInfo ci) throws InvalidCoupon {
        // Marks the code as hand-entered before storing; any insert failure, including a failed
        // cast of the returned id, becomes an InvalidCoupon carrying the exception message.
        ci.setCodeType(1);
        try {
            long id = (Long)couponInfoDao.insertCouponInfo(ci);
            // The id returned by the insert is set on the object so the caller gets it back.
            ci.setCiId(id);
            return ci;
        } catch (Exception e) {
            logger.debug("coupon insert failed, code: "+ci.getCoupon());
            logger.debug(e);
            String msg = "添加促销码失败，"+e.getMessage();
            throw new InvalidCoupon(msg);
        }
    }

    public List<CouponInfo> getCoupon(String coupon, Date fromTime, Date toTime) {
        return couponInfoDao.getCouponInfo(coupon, fromTime, toTime);
    }

    public List<CouponUse> getCouponUse(String coupon, Date fromTime, Date toTime, int firstResult, int maxResults) {
        CouponInfo ci = null;
        // A null code leaves ci null, so the use query receives no coupon; an unknown code matches no use.
        if (null != coupon) {
            ci = couponInfoDao.getCouponInfoByCode(coupon, false);
            if (ci == null) {
                return new ArrayList<CouponUse>();
            }
        }
        // Passes no sponsor and true for expandFK, so uses by every sponsor are returned, paged by
        // firstResult and maxResults.
        return couponUseDao.getCouponUse(null, ci, fromTime, toTime, true, firstResult, maxResults);
    }

    public void insertCouponBlacklist(long couponId, long sponsorId, String remark) throws InvalidCoupon {
        // Validation runs first, so a missing sponsor, a missing coupon or an existing use for the
        // pair throws before any row is written.
        CouponInfo ci = checkCouponBlacklistValid(couponId, sponsorId);
        // The blacklist entry is an ordinary use row with amount 0 and a remark prefix;
        // checkSponsorCouponValid rejects any sponsor that has such a row, which blocks the code
        // for that sponsor.
        CouponUse cu = new CouponUse(0, ci, sponsorId, 0, 0, new Date(), "黑名单，"+remark);
        couponUseDao.insertCouponUse(cu);
    }

    private CouponInfo checkCouponBlacklistValid(long couponId, long sponsorId) throws InvalidCoupon {
        Sponsor s = sponsorQueryDao.getSponsorById(sponsorId);
        if (s == null) {
            String msg = "广告商不存在，sponsorId: "+sponsorId;
            throw new InvalidCoupon(msg);
        }
        CouponInfo ci = couponInfoDao.getCouponInfoById(couponId);
        if (ci == null) {
            String msg = "促销码不存在，coupon: "+couponId;
            throw new InvalidCoupon(msg);
        }
        // Rejects a second blacklisting as well as a sponsor who has already redeemed the code,
        // since both leave a use row.
        List<CouponUse> cul = couponUseDao.getCouponUse(sponsorId, ci, null, null, false, -1, -1);
        if (cul.size() > 0) {
            String msg = "该用户已使用过此促销码，coupon: "+ci+", sponsorId: "+sponsorId;
            throw new InvalidCoupon(msg);
        }
        return ci;
    }

    public CouponInfo getCouponById(long id) {
        return couponInfoDao.getCouponInfoById(id);
    }

    /**
     * Same batch generation as the overload without a prefix, except that a non-empty prefix is
     * joined with an underscore and the random part is shortened to keep the whole code 20
     * characters long.
     */
    public List<CouponInfo> insertGenCoupon(String prefix, String dic, int amount, int num, int type, Date expireTime) {
        List<CouponInfo> res = new ArrayList<CouponInfo>();
        if (amount > 0 && num > 0) {
            final int len = 20;
            int total = num * 2;
            int tryNum = 0;
            while (tryNum < total) {
                ++tryNum;
                int sublen = len;
                if (null != prefix && prefix.length() > 0) {
                    // With prefix ABC, sublen is 20 - 3 - 1 = 16, giving ABC_ followed by 16
                    // random characters, 20 in all.
                    sublen = len - prefix.length() - 1;
                }
                String code = CouponTool.genRandomCoupon(dic, sublen);
                if (null != prefix && prefix.length() > 0) {
                    code = prefix+"_"+code;
                }

                CouponInfo ci = new CouponInfo(
                        0, code, type, 2, 0, 0, 
                        amount, amount, 0, 0, 0, 1);
                ci.setExpireTime(expireTime);
                try {
                    couponInfoDao.insertCouponInfo(ci);
                } catch (Exception e) {
                    logger.debug("coupon try failed, code: "+code);
                    logger.debug(e);
                    continue;
                }
                res.add(ci);
                if (res.size() >= num) {
                    break;
                }
            }
            logger.info("generateCoupon, tried "+tryNum+" times, got "+res.size());
        }
        return res;
    }
    
    /**
     * Returns null rather than an empty array when nothing matches, so callers must check for
     * null.
     */
    public CouponInfo[] getCouponList(String code, boolean exactMatch, Date fromTime, Date toTime) {
        List<CouponInfo> list = couponInfoDao.getCouponInfo(code, exactMatch, fromTime, toTime);
        if (list.size() == 0)
            return null;
        return list.toArray(new CouponInfo[list.size()]);
    }

    public MyCouponUse[] getCouponUse(Long sponsorId, CouponInfo ci , Date fromTime, Date toTime, boolean expandFK, int firstResult, int maxResults) {
        logger.info("impl");
        if (couponUseDao == null)
            logger.error("dao is null");
        List<CouponUse> list = couponUseDao.getCouponUse(sponsorId, ci, fromTime, toTime, expandFK, firstResult, maxResults);
        logger.info(list.size());
        // Copies each use row into a MyCouponUse, which leaves out the linked CouponInfo.
        MyCouponUse[] cul = new MyCouponUse[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CouponUse cu = list.get(i);
            cul[i] = new MyCouponUse(cu.getCuId(), cu.getSponsorId(), cu.getAgentId(), cu.getVirtualAmount(), cu.getUseTime(), cu.getRemark());
        }
        return cul;
    }
    /**
     * Counts by loading every matching row with paging turned off (-1, -1) and taking the list
     * size.
     */
    public int getCouponUseCount(Long sponsorId, CouponInfo ci, Date fromTime, Date toTime, boolean expandFK) {
        logger.info("impl");
        if (couponUseDao == null)
            logger.error("dao is null");
        List<CouponUse> list = couponUseDao.getCouponUse(sponsorId, ci, fromTime, toTime, expandFK, -1, -1);
        return list.size();
    }
}

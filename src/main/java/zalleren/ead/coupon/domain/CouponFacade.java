/*
 * Declares the backend's coupon administration operations: checking whether a sponsor may use a
 * code, generating codes in batches with or without a prefix, inserting a hand-made code, and
 * querying codes and their use records by code and time range. It also covers blacklisting a
 * sponsor from a particular code.
 */
package zalleren.ead.coupon.domain;

import java.util.Date;
import java.util.List;

import zalleren.ead.coupon.InvalidCoupon;
import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.finance.hibernate.CouponUse;

public interface CouponFacade {
    // 检查广告商coupon是否可用
    public CouponInfo checkSponsorCouponValid(String coupon, long sponsorId) throws InvalidCoupon;
    
    // 生成廣告商促銷優惠碼，backend專用
    // @return ArrayList<CouponInfo>
    public List<CouponInfo> insertGenCoupon(String prefix, String dic, int amount, int num, int type, Date expireTime);

    // 生成全局不重复的促銷優惠碼，backend專用
    public List<CouponInfo> insertGenCoupon(String dic, int amount, int num, int type, Date expireTime);

    // 手工插入促銷優惠碼，backend專用
    public CouponInfo insertCoupon(CouponInfo coupon) throws InvalidCoupon;

    // 促销码查询
    // @return ArrayList<CouponInfo>
    public List<CouponInfo> getCoupon(String coupon, Date fromTime, Date toTime);
    
    // id查询
    public CouponInfo getCouponById(long id);

    // 促銷優惠碼領用记录查询
    // @return ArrayList<CouponUse>
    public List<CouponUse> getCouponUse(String coupon, Date fromTime, Date toTime, int firstResult, int maxResults);

    // 添加黑名单，backend专用
    public void insertCouponBlacklist(long couponId, long sponsorId, String remark) throws InvalidCoupon;
}

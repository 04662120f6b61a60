/*
 * Declares the coupon operations shared by the remote endpoint, its command-line client and the
 * delegate bean: checking one coupon against one sponsor, listing coupons, and listing or counting
 * coupon uses within time bounds.
 */
package zalleren.ead.coupon.service;

import java.util.Date;

import zalleren.ead.coupon.InvalidCoupon;
import zalleren.ead.coupon.MyCouponUse;
import zalleren.ead.finance.hibernate.CouponInfo;

public interface CouponService {

	/**
	 * 针对某个广告商检查某个coupon是否合法可用
	 */
	public CouponInfo checkSponsorCouponValid(String coupon, long sponsorId)
			throws InvalidCoupon;

	public CouponInfo[] getCouponList(String coupon, boolean isLoad,
			Date fromTime, Date toTime);

	public MyCouponUse[] getCouponUse(Long sponsorId, CouponInfo ci,
			Date fromTime, Date toTime, boolean isLoad, int firstResult,
			int maxResults);

	public int getCouponUseCount(Long sponsorId, CouponInfo ci, Date fromTime,
			Date toTime, boolean checkStatus);

}

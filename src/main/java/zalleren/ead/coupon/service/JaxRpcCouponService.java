/*
 * Exposes CouponService as a JAX-RPC servlet endpoint. Each call is forwarded unchanged, with the
 * same arguments and the same result, to the "coupon" bean from the web application context. That
 * delegate is looked up once in onInit, which ServletEndpointSupport runs when the endpoint
 * initializes, so all four methods depend on that lookup having happened first.
 */
package zalleren.ead.coupon.service;

import java.util.Date;

import javax.xml.rpc.ServiceException;

import org.springframework.remoting.jaxrpc.ServletEndpointSupport;

import zalleren.ead.coupon.InvalidCoupon;
import zalleren.ead.coupon.MyCouponUse;
import zalleren.ead.finance.hibernate.CouponInfo;

public class JaxRpcCouponService extends ServletEndpointSupport implements
		CouponService {

	private CouponService couponService;

	/**
	 * A missing bean or a bean of another type fails here at startup rather than on the first
	 * remote call.
	 */
	protected void onInit() throws ServiceException {
		couponService = (CouponService) getApplicationContext().getBean(
				"coupon");
	}

	public CouponInfo checkSponsorCouponValid(String coupon, long sponsorId)
			throws InvalidCoupon {
		return couponService.checkSponsorCouponValid(coupon, sponsorId);
	}

	public CouponInfo[] getCouponList(String coupon, boolean isLoad,
			Date fromTime, Date toTime) {
		return couponService.getCouponList(coupon, isLoad, fromTime, toTime);
	}

	public MyCouponUse[] getCouponUse(Long sponsorId, CouponInfo ci,
			Date fromTime, Date toTime, boolean isLoad, int firstResult,
			int maxResults) {
		return couponService.getCouponUse(sponsorId, ci, fromTime, toTime,
				isLoad, firstResult, maxResults);
	}

	public int getCouponUseCount(Long sponsorId, CouponInfo ci, Date fromTime,
			Date toTime, boolean checkStatus) {
		return couponService.getCouponUseCount(sponsorId, ci, fromTime, toTime, checkStatus);
	}

}

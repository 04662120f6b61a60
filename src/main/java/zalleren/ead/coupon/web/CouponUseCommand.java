/*
 * Pairs a CouponUse with its Sponsor as one display row, built per use by ViewCouponUseController.
 * The HR properties convert the use's cent amount and use time to and from readable text.
 * getCoupon reads the code through the use's CouponInfo, so that association must be non-null.
 */
package zalleren.ead.coupon.web;

import java.util.Date;

import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.hibernate.CouponUse;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.MoneyTool;
import zalleren.ead.util.web.ParameterTool;

public class CouponUseCommand {
	private CouponUse couponUse;
	private Sponsor sponsor;
	public CouponUseCommand(CouponUse couponUse, Sponsor sponsor) {
		this.couponUse = couponUse;
		this.sponsor = sponsor;
	}
	public CouponUse getCouponUse() {
		return couponUse;
	}
	public Sponsor getSponsor() {
		return sponsor;
	}
	
	public String getCoupon() {
		return couponUse.getCouponInfo().getCoupon();
	}
	public String getVirtualAmountHR() {
		return MoneyTool.centToMoneyFormat(couponUse.getVirtualAmount());
	}
	public void setVirtualAmountHR( String virtualAmountHR ) {
		couponUse.setVirtualAmount(MoneyTool.moneyFormatToCent(virtualAmountHR));
	}
	public String getUseTimeHR() {
		Date ut = couponUse.getUseTime();
		if( null == ut ) return null;
		return DateTool.format(ut);
	}
	public void setUseTimeHR( String ets ) {
		couponUse.setUseTime(ParameterTool.getParameterDateNext(ets, null));
	}
	
}

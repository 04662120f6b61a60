/*
 * Wraps a CouponInfo as a form command and list row. Its HR properties turn stored cent amounts
 * into money strings and dates into formatted text, and back again. Views and data binding
 * therefore work with readable values while the wrapped entity keeps the raw ones.
 */
package zalleren.ead.coupon.web;

import java.util.Date;
import java.util.HashMap;

import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.MoneyTool;
import zalleren.ead.util.web.ParameterTool;

public class CouponInfoCommand {
	
	/**
	 * Labels for coupon type codes 1 and 2, shared by all instances and handed to the generator
	 * page; getTypeHR yields null for any other code.
	 */
	private static final HashMap<Integer,String> types = new HashMap<Integer,String>();
	static {
		types.put(1, "不需要激活");
		types.put(2, "需要入资激活");
	}
	public static HashMap<Integer,String> getTypes() { return types; }
	
	private CouponInfo couponInfo;
	
	public CouponInfoCommand(CouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}

	public CouponInfo getCouponInfo() {
		return couponInfo;
	}
	
	public String getVirtualAmountHR() {
		return MoneyTool.centToMoneyFormat(couponInfo.getVirtualAmount());
	}
	public void setVirtualAmountHR( String virtualAmountHR ) {
		couponInfo.setVirtualAmount(MoneyTool.moneyFormatToCent(virtualAmountHR));
	}
	
	public String getVAmountLimitHR() {
		return MoneyTool.centToMoneyFormat(couponInfo.getVAmountLimit());
	}
	public void setVAmountLimitHR( String vAmountLimitHR ) {
		couponInfo.setVAmountLimit(MoneyTool.moneyFormatToCent(vAmountLimitHR));
	}
	
	public String getExpireTimeHR() {
		Date et = couponInfo.getExpireTime();
		if( null == et ) return null;
		return DateTool.format(et);
	}
	public void setExpireTimeHR( String ets ) {
		// Expiry text is parsed with the same helper the list controllers use for the end of a
		// date range, and yields null when nothing is given.
		couponInfo.setExpireTime(ParameterTool.getParameterDateNext(ets, null));
	}
	
	public String getTypeHR() {
		return types.get(couponInfo.getType());
	}
	
	public String getCreateTimeHR() {
		Date ct = couponInfo.getCreateTime();
		if( null == ct ) return null;
		return DateTool.format(ct);
	}
}

/*
 * Formatting helpers for templates: percentages, cent amounts as money, dates, and numbers with at
 * most two decimals.
 */
package zalleren.ead.indicator.util;

import java.text.DecimalFormat;

/**
 * <div>功能说明: velocity 工具实现 </div>
 */
public class VelocityTool {
	/**
	 * DecimalFormat is not synchronized, so this shared instance is used only inside synchronized
	 * blocks; "#.##" drops trailing zeros.
	 */
	private final static DecimalFormat decimalFormat = new DecimalFormat("#.##");

	public String formatPercent(Double rate) {
		if (rate == null)
			return "--";
		if(Double.isInfinite(rate))return "--";
		if(Double.isNaN(rate))return "--";
		synchronized (decimalFormat) {
			// For example, 0.1234 gives 12.34%; null, infinite and NaN rates are all shown as --.
			return decimalFormat.format(100.0 * rate) + "%";
		}
	}

	public String formatMoney(long money) {
		return MoneyTool.centToMoneyFormat(money);
	}

	public String formatDate(long date) {
		return DateTool.toString(DateTool.parseTime(date));
	}
	
	public String formatFloat2(double d){
		synchronized (decimalFormat) {
			return decimalFormat.format(d);
		}
	}
}

/*
 * Formats an amount in cents as yuan with grouping separators and two decimals, e.g. 123456789
 * gives 1,234,567.89 and -5 gives -0.05.
 */
package zalleren.ead.indicator.util;

/**
 * <div>功能说明: 金钱相关功能 </div>
 */
public class MoneyTool {
	/**
	 * 该方法取得以逗号分开的百分制金额
	 * 
	 * @return 格式化后的金额字符串
	 */
	public static String centToMoneyFormat(long cents) {
		if (cents < 0) {
			return "-" + centToMoneyFormat(-cents);
		}
		int centi = (int) (cents % 100);
		long yuan = cents / 100;

		String yuanPart = String.format("%,d", yuan);
		String centPart = String.format("%02d", centi);
		return yuanPart + "." + centPart;
	}

}

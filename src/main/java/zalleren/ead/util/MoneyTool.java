package zalleren.ead.util;

import java.math.BigDecimal;

/**
 * <div>功能说明: 金额（分/元）的格式化与解析 </div>
 * Parsing throws NumberFormatException on text that is not a number and ArithmeticException
 * on an amount beyond int cents.
 */
public class MoneyTool {

	private MoneyTool() {
	}

	/** 两位小数、无千分位的元金额，如 5200 分为 "52.00" */
	public static String centToFloatFormat(int cents) {
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}

	/** 以逗号分开的元金额，如 123456 分为 "1,234.56" */
	public static String centToMoneyFormat(long cents) {
		return zalleren.ead.indicator.util.MoneyTool.centToMoneyFormat(cents);
	}

	/** 元金额，如 123456 分为 "1234.56" */
	public static String centToYuan(int cents) {
		return centToFloatFormat(cents);
	}

	/** centToMoneyFormat 的逆运算，千分位逗号可有可无，如 "1,234.56" 为 123456 分 */
	public static int moneyFormatToCent(String money) {
		return yuanToCent(money.replace(",", ""));
	}

	/** 元金额转分，超出两位的小数四舍五入，如 "12.3" 为 1230 分 */
	public static int yuanToCent(String yuan) {
		return new BigDecimal(yuan.trim()).movePointRight(2)
				.setScale(0, BigDecimal.ROUND_HALF_UP).intValueExact();
	}
}

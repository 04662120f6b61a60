/*
 * Integer constants that select which sponsors RenewalImpl keeps, each with a display label.
 * getName returns an undefined label for any other value.
 */
package zalleren.ead.finance.tool.renewalrate;

public class SponsorType {

	public static final int totalSponsor = 1; // 全部客户

	public static final int newSponsor = 2; // 新客户

	public static final int oldSponsor = 3; // 老客户

	public static String getName(int type) {
		String result;
		switch (type) {
		case totalSponsor:
			result = "所有客户";
			break;
		case newSponsor:
			result = "新客户";
			break;
		case oldSponsor:
			result = "老客户";
			break;
		default:
			result = "未定义";
			break;
		}
		return result;
	}
}

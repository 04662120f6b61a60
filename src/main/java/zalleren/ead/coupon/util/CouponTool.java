package zalleren.ead.coupon.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * <div>功能说明: 促销码生成 </div>
 */
public class CouponTool {

	private static final Random random = new SecureRandom();

	private CouponTool() {
	}

	/**
	 * A random code of length characters, each drawn uniformly from the characters of dic, e.g.
	 * dic "ABC" and length 4 may give "CABB".
	 */
	public static String genRandomCoupon(String dic, int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(dic.charAt(random.nextInt(dic.length())));
		}
		return sb.toString();
	}
}

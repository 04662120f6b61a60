package zalleren.ead.util;

/**
 * <div>功能说明: Hibernate 查询结果的数值转换 </div>
 */
public class NumberUtil {

	private NumberUtil() {
	}

	/**
	 * Reads a count or sum returned by Hibernate (Long, Integer, BigInteger, BigDecimal...) as
	 * long. null, as a sum over no rows gives, is 0; a fraction is cut off.
	 */
	public static long getLongByHibernateObject(Object o) {
		if (o == null) {
			return 0L;
		}
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		return Long.parseLong(o.toString());
	}
}

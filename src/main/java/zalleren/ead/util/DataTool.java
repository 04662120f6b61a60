/*
 * Static helpers that turn collections into text; the private constructor keeps it from being
 * instantiated.
 */
package zalleren.ead.util;

import java.util.Collection;

/**
 * <div>功能说明: 集合数据转换 </div>
 */
public class DataTool {

	private DataTool() {
	}

	/** 以逗号连接集合元素，如 [1, 2, 3] 为 "1,2,3"；空集合为 "" */
	public static String getStringFromList(Collection<?> c) {
		StringBuilder sb = new StringBuilder();
		for (Object o : c) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			// StringBuilder.append(Object) writes a null element as "null"; a null collection
			// throws NullPointerException in the loop.
			sb.append(o);
		}
		return sb.toString();
	}
}

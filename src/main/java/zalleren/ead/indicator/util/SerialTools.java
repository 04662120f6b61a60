/*
 * Splits strings into sets of Long, Integer or trimmed lines, and a HashSet drops duplicates. Each
 * parser returns null, not an empty set, when the input is null or blank or yields no value, so
 * callers must read null as no selection.
 */
package zalleren.ead.indicator.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

/**
 * <div>功能说明:一些解析字符串返回集合的公共功能函数</div>
 */
public class SerialTools {

	/**
	 * 使用seperator 对字符串进行分割，生成多个Long,并放于set中
	 * 
	 * @param value
	 *            待解析的字符串
	 * @param seperator
	 *            分割符号
	 * @return 解析得到的集合, 为空时返回 null
	 */
	public static Set<Long> parseLongSet(String value, String seperator) {
		if (value == null)
			return null;

		value = value.trim();
		if (value.length() == 0)
			return null;

		Set<Long> set = new HashSet<Long>();

		// seperator is a regular expression for String.split. Empty pieces are skipped, the other
		// pieces are trimmed, and pieces that fail to parse are ignored, e.g. "1, 2,,x" split by
		// "," gives {1, 2}.
		String[] args = value.split(seperator);

		for (String arg : args) {
			if (arg.length() == 0)
				continue;
			try {
				set.add(Long.parseLong(arg.trim()));
			} catch (Exception e) {

			}
		}
		if (set.size() == 0) {
			return null;
		} else {
			return set;
		}
	}

	/**
	 * 使用seperator 对字符串进行分割，生成多个Integer,并放于set中
	 * 
	 * @param value
	 *            待解析的字符串
	 * @param seperator
	 *            分割符号
	 * @return 解析得到的集合, 为空时返回 null
	 */
	public static Set<Integer> parseIntegerSet(String value, String seperator) {
		if (value == null)
			return null;

		value = value.trim();
		if (value.length() == 0)
			return null;

		Set<Integer> set = new HashSet<Integer>();

		// Follows the same rules as parseLongSet; values outside the int range fail to parse and
		// are skipped.
		String[] args = value.split(seperator);

		for (String arg : args) {
			if (arg.length() == 0)
				continue;
			try {
				set.add(Integer.parseInt(arg.trim()));
			} catch (Exception e) {

			}
		}
		if (set.size() == 0) {
			return null;
		} else {
			return set;
		}
	}

	/**
	 * 按行对字符串进行分割，生成多个Set
	 * 
	 * @param strs
	 *            待分割的字符串列表
	 * @return 集合
	 */
	public static Set<String> parseByLine(String strs) {
		if (strs == null || strs.trim().length() == 0)
			return null;
		Set<String> res = new HashSet<String>();
		BufferedReader reader = new BufferedReader(new StringReader(strs));
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// Lines are trimmed, so blank lines inside the text add one empty string to the
				// set.
				line = line.trim();
				res.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (res.size() == 0)
			return null;
		return res;
	}
}

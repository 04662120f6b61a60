/*
 * Renders hierarchical RPM statistics as an HTML table string. parseTable writes a header row and
 * walks the result list, either flat or through up to three levels of sub-lists, and passes each
 * shown row to appendItem, which writes seven cells to match the header. A from/to pair carried
 * across the walk lets appendItem blank the time cell when a row covers the same period as the row
 * printed just before it.
 */
package zalleren.ead.indicator.web.rpm.util;

import java.util.Date;
import java.util.List;

import zalleren.ead.indicator.condition.RPMCondition;
import zalleren.ead.indicator.domain.bean.RPMStatList;
import zalleren.ead.indicator.util.DateTool;

public class RpmTableUtil {
	/**
	 * Prefixes put before a row's label to indent it by level: level 1 gets none, and level 3 gets
	 * twice the indentation of level 2.
	 */
	public final static String LEVEL1_HEAD = "";
	public final static String LEVEL2_HEAD = "&nbsp&nbsp ";
	public final static String LEVEL3_HEAD = "&nbsp&nbsp&nbsp&nbsp ";

	/**
	 * Only modes other than 2 and 0 read to, printing a range that starts at from and ends at to;
	 * those two modes show from alone.
	 */
	public static String parseStatTime(long from, long to, int timeGroupBy) {
		Date fromDate = DateTool.parseTime(from);
		Date toDate = DateTool.parseTime(to);
		// 2: grouped by month, 0: grouped by day
		if (timeGroupBy == 2) {
			return DateTool.parseToMonth(fromDate);
		} else if (timeGroupBy == 0) {
			return DateTool.toString(fromDate);
		}
		return "从 " + DateTool.toString(fromDate) + "到"
				+ DateTool.toString(toDate);

	}

	public static String parseTable(RPMCondition con, List<RPMStatList> rs) {
		StringBuffer sb = new StringBuffer();
		sb.append("<table width=80%  cellpadding=8 cellspacing=1 border=0 class=graylinelong> \n <tr> <td>时间</td> <td>渠道</td> <td>消耗</td> <td>PV</td><td>过滤后的PV</td> <td>UV</td> <td>RPM</td> </tr>\n");
		int timeGroupBy = con.getTimeGroupBy();
		// Period of the last printed row. Because it starts at 0, the first row shows its time
		// unless its from and to are both 0.
		int from = 0;
		int to = 0;
		// Select type 2 prints rs as a flat list with level-3 indentation and never looks at
		// sub-lists.
		if (con.getSelectType() == 2) {
			for (RPMStatList sub : rs) {
				appendItem(sb, sub,
						sub.getFrom() != from || sub.getTo() != to, timeGroupBy,
						"&nbsp&nbsp&nbsp&nbsp ");
				from = sub.getFrom();
				to = sub.getTo();
			}
		} else {
			// When no columns are chosen, an empty string is returned, not an empty table.
			if (con.getShowColumns() == null || con.getShowColumns().size() == 0) {
				return "";
			}
			boolean show_level1 = con.getShowColumns().contains(1);
			boolean show_level2 = con.getShowColumns().contains(2);
			boolean show_level3 = con.getShowColumns().contains(3);
			for (RPMStatList level1 : rs) {
				if (show_level1) {
					appendItem(sb, level1, level1.getFrom() != from
							|| level1.getTo() != to, timeGroupBy, LEVEL1_HEAD);
					from = level1.getFrom();
					to = level1.getTo();
				}
				List<RPMStatList> level2s = level1.getSubList();
				if (level2s == null) {
					continue;
				}
				// Level-3 rows are reached through the level-2 lists even when level-2 rows are
				// hidden. from and to change only on printed rows.
				for (RPMStatList level2 : level2s) {
					if (show_level2) {
						appendItem(sb, level2, level2.getFrom() != from
								|| level2.getTo() != to, timeGroupBy,
								LEVEL2_HEAD);
						from = level2.getFrom();
						to = level2.getTo();
					}
					if (show_level3) {
						List<RPMStatList> level3s = level2.getSubList();
						if (level3s != null) {
							for (RPMStatList level3 : level3s) {
								appendItem(sb, level3, level3.getFrom() != from
										|| level3.getTo() != to, timeGroupBy,
										LEVEL3_HEAD);
								from = level3.getFrom();
								to = level3.getTo();
							}
						}
					}
				}
			}
		}
		sb.append("</table>");
		return sb.toString();
	}

	private static void appendItem(StringBuffer sb, RPMStatList item,
			boolean tbtime, int timeGroupBy, String headStr) {
		sb.append("<tr ");
		if (item.getLevel() == 1) {
			sb.append("class=emphasis2");
		} else if (item.getLevel() == 2) {
			sb.append("class=emphasis1");
		}
		sb.append(">\n <td class=whitebacktxt width='100px'> ");
		// The period is the same as the previous printed row, so the cell is left blank and a
		// period label appears once per run.
		if (!tbtime) {
			sb.append("&nbsp&nbsp");
		} else {
			sb.append(parseStatTime(item.getFrom(), item.getTo(), timeGroupBy));
		}
		sb.append("</td>\n <td class=whitebacktxt>");
		sb.append(headStr);
		sb.append(item.getLabel());
		sb.append("</td>\n<td class=whitebacktxtright>");
		sb.append(item.getCost());
		sb.append("</td>\n<td class=whitebacktxtright>");
		sb.append(item.getPv());
		sb.append("</td>\n<td class=whitebacktxtright>");
		sb.append(item.getPv_withoutcheat());
		sb.append("</td>\n<td class=whitebacktxtright>");
		sb.append(item.getUv());
		sb.append("</td>\n<td class=whitebacktxtright>");
		sb.append(item.getRpm());
		sb.append("</td>\n </tr>\n");
	}

}

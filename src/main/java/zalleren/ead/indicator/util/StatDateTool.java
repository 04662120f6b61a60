package zalleren.ead.indicator.util;

import java.util.Calendar;
import java.util.Date;

/**
 * <div>功能说明: 统计日期范围提取工具 </div>
 */
public class StatDateTool {

	/**
	 * 从统计日期获得起始日期
	 * 
	 * @param statType
	 *            统计类型: 0 日, 1 周, 2 月, 3 季度, 4 年
	 * @param statTime
	 *            统计日期
	 * @return 起始日期
	 */
	public static String getFromTimeByStat(int statType, String statTime) {
		// statTime must match the type: a day is passed through, week "YYYY-NN", month "YYYY-MM",
		// quarter "YYYY-Q", year "YYYY"; unknown types return null.
		switch (statType) {
		case 0:
			// day
			return statTime;
		case 1:
			// week

			return DateTool.toString(parseFromWeek(statTime));
		case 2:
			// month
			return statTime + "-01";
		case 3:
			// querter
			int dashIndex = statTime.indexOf('-');
			String year = statTime.substring(0, dashIndex);
			int quater = Integer.parseInt(statTime.substring(dashIndex + 1));

			// Any quarter number other than 1 to 3 is treated as the fourth quarter.
			if (quater == 1)
				return year + "-01-01";
			else if (quater == 2)
				return year + "-04-01";
			else if (quater == 3)
				return year + "-07-01";
			else
				// quater == 4
				return year + "-10-01";
		case 4:
			// year
			return statTime + "-01-01";
		default:
			return null;
		}
	}

	/**
	 * 由统计日期获得结束日期
	 * 
	 * @param statType
	 *            统计类型: 0 日, 1 周, 2 月, 3 季度, 4 年
	 * @param statTime
	 *            统计日期
	 * @return 结束日期
	 */
	public static String getToTimeByStat(int statType, String statTime) {
		switch (statType) {
		case 0:
			// day
			return statTime;
		case 1:
			// week 
			Date start = parseFromWeek(statTime);
			Date end = DateTool.endOfWeek(start);
			return DateTool.toString(end);
		case 2:
			// month 
			String from = getFromTimeByStat(statType, statTime);
			Date tmp = DateTool.endOfMonth(DateTool.parseTime(from));
			return DateTool.toString(tmp);
		case 3:
			// querter 
			int dashIndex = statTime.indexOf('-');
			String year = statTime.substring(0, dashIndex);
			int quater = Integer.parseInt(statTime.substring(dashIndex + 1));

			if (quater == 1)
				return year + "-03-31";
			else if (quater == 2)
				return year + "-06-30";
			else if (quater == 3)
				return year + "-09-30";
			else
				// quater == 4
				return year + "-12-31";
		case 4:
			// year
			return statTime + "-12-31";
		default:
			return null;
		}
	}

	/**
	 * 由时间获取统计起始日期
	 * 
	 * @param statType
	 *            统计类型: 0 日, 1 周, 2 月, 3 季度, 4 年
	 * @param statTime
	 *            时间
	 * @return 起始日期
	 */
	public static String getFromTimeByTime(int statType, String statTime) {
		// statTime is a full date here; unknown types return it unchanged, unlike the ByStat
		// methods, which return null.
		Date statDate = DateTool.parseTime(statTime);
		switch (statType) {
		case 0:
			// day
			return statTime;
		case 1:
			// week
			return DateTool.toString(DateTool.startOfWeek(statDate));
		case 2:
			// month
			return DateTool.toString(DateTool.startOfMonth(statDate));
		case 3:
			// querter
			return DateTool.toString(DateTool.startOfThisQuerter(statDate));
		case 4:
			// year
			return DateTool.toString(DateTool.startOfThisYear(statDate));
		default:
			return statTime;
		}
	}

	/**
	 * 由时间获取统计结束日期
	 * 
	 * @param statType
	 *            统计类型: 0 日, 1 周, 2 月, 3 季度, 4 年
	 * @param statTime
	 *            时间
	 * @return 结束日期
	 */
	public static String getToTimeByTime(int statType, String statTime) {
		Date statDate = DateTool.parseTime(statTime);
		switch (statType) {
		case 0:
			// day
			return statTime;
		case 1:
			// week
			return DateTool.toString(DateTool.endOfWeek(statDate));
		case 2:
			// month
			return DateTool.toString(DateTool.endOfMonth(statDate));
		case 3:
			// querter
			return DateTool.toString(DateTool.endOfQuerter(statDate));
		case 4:
			// year
			return DateTool.toString(DateTool.endOfYear(statDate));
		default:
			return statTime;
		}
	}

	/**
	 * 标识YYYY-NN周 的周初日期
	 * 
	 * @param weekStr
	 *            形如 YYYY-NN 的周标识
	 */
	private static Date parseFromWeek(String weekStr) {
		// 2010-02
		int index = weekStr.indexOf('-');
		// 2010
		int year = Integer.parseInt(weekStr.substring(0, index));
		// 02
		String weekPart = weekStr.substring(index + 1);

		// weekStr needs a '-' followed by at least one digit, or substring or charAt throws.
		if (weekPart.charAt(0) == '0') {
			weekPart = weekPart.substring(1);
		}
		// 2
		int week = Integer.parseInt(weekPart);

		// Week numbering also depends on the default locale's minimal days in the first week, so
		// the Monday of week 1 may fall in the previous year.
		Calendar calendar = Calendar.getInstance();
		//星期一作为一周的开始
		calendar.setFirstDayOfWeek(Calendar.MONDAY);

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.DAY_OF_WEEK, 2);

		// 2 is Calendar.MONDAY; setting it with WEEK_OF_YEAR makes Calendar resolve the date from
		// year, week and weekday rather than the current day of month.
		calendar.set(Calendar.WEEK_OF_YEAR, week);

		// 时间清零
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}

}

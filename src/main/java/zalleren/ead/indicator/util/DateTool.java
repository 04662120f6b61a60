package zalleren.ead.indicator.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <div>功能说明: 日期工具 </div>
 * Days are "yyyy-MM-dd" strings or yyyyMMdd numbers; weeks start on Monday. The start and end of a
 * period are the first and the last day of it at 00:00.
 */
public class DateTool {
	private static final String DAY_FORMAT = "yyyy-MM-dd";
	private static final String MONTH_FORMAT = "yyyy-MM";

	/**
	 * "yyyy-MM-dd" of the date.
	 */
	public static String toString(Date date) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(DAY_FORMAT).format(date);
	}

	/**
	 * Parses "yyyy-MM-dd"; null when the text is null or not a date.
	 */
	public static Date parseTime(String date) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(DAY_FORMAT).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The day of a yyyyMMdd number, e.g. 20100129, at 00:00.
	 */
	public static Date parseTime(long date) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set((int) (date / 10000), (int) (date / 100 % 100) - 1, (int) (date % 100));
		return calendar.getTime();
	}

	/**
	 * The day as a yyyyMMdd number, e.g. 20100129.
	 */
	public static long toLong(Date date) {
		Calendar calendar = toCalendar(date);
		return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L
				+ calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The month as a yyyyMM number, e.g. 201001.
	 */
	public static long getLongFromYearAndMonth(Date date) {
		Calendar calendar = toCalendar(date);
		return calendar.get(Calendar.YEAR) * 100L + calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * "yyyy-MM" of the date.
	 */
	public static String parseToMonth(Date date) {
		return new SimpleDateFormat(MONTH_FORMAT).format(date);
	}

	/**
	 * "yyyy-MM" of a "yyyy-MM-dd" day; null when the text is not a date.
	 */
	public static String parseToMonth(String date) {
		Date d = parseTime(date);
		return d == null ? null : parseToMonth(d);
	}

	/**
	 * Statistics period of the date as StatDateTool reads it: 0 day "yyyy-MM-dd", 1 week "yyyy-ww"
	 * (week-based year, Monday first), 2 month "yyyy-MM", 3 quarter "yyyy-q", 4 year "yyyy";
	 * null for other types.
	 */
	public static String parse(Date date, int type) {
		Calendar calendar = toCalendar(date);
		switch (type) {
		case 0:
			return toString(date);
		case 1:
			return String.format("%d-%02d", calendar.getWeekYear(), calendar.get(Calendar.WEEK_OF_YEAR));
		case 2:
			return parseToMonth(date);
		case 3:
			return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) / 3 + 1);
		case 4:
			return String.valueOf(calendar.get(Calendar.YEAR));
		default:
			return null;
		}
	}

	public static Date yesterday(Date date) {
		Calendar calendar = toCalendar(date);
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return calendar.getTime();
	}

	public static Date tomorrow(Date date) {
		Calendar calendar = toCalendar(date);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		return calendar.getTime();
	}

	/**
	 * Monday of the date's week.
	 */
	public static Date startOfWeek(Date date) {
		Calendar calendar = toDay(date);
		// Monday 0 ... Sunday 6
		int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		calendar.add(Calendar.DAY_OF_YEAR, -offset);
		return calendar.getTime();
	}

	/**
	 * Sunday of the date's week.
	 */
	public static Date endOfWeek(Date date) {
		Calendar calendar = toCalendar(startOfWeek(date));
		calendar.add(Calendar.DAY_OF_YEAR, 6);
		return calendar.getTime();
	}

	public static Date startOfMonth(Date date) {
		return zalleren.ead.util.DateTool.startOfMonth(date);
	}

	public static Date endOfMonth(Date date) {
		Calendar calendar = toDay(date);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

	/**
	 * First day of the month before the date's month.
	 */
	public static Date startOfLastMonth(Date date) {
		return zalleren.ead.util.DateTool.startOfLastMonth(date);
	}

	public static Date startOfThisQuerter(Date date) {
		Calendar calendar = toDay(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / 3 * 3);
		return calendar.getTime();
	}

	public static Date endOfQuerter(Date date) {
		Calendar calendar = toCalendar(startOfThisQuerter(date));
		calendar.add(Calendar.MONTH, 2);
		return endOfMonth(calendar.getTime());
	}

	public static Date startOfThisYear(Date date) {
		Calendar calendar = toDay(date);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		return calendar.getTime();
	}

	public static Date endOfYear(Date date) {
		Calendar calendar = toDay(date);
		calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		calendar.set(Calendar.DAY_OF_MONTH, 31);
		return calendar.getTime();
	}

	private static Calendar toCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * The date's day at 00:00.
	 */
	private static Calendar toDay(Date date) {
		Calendar calendar = toCalendar(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}

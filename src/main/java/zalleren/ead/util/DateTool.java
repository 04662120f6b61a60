/*
 * Static helpers that format dates into fixed text patterns, parse such text back, and compute
 * month and day boundaries in the default time zone. Each call builds its own SimpleDateFormat, so
 * no formatter is shared between calls. Month boundaries all go through addMonthsToStart, which
 * snaps to the first of the month at 00:00 before moving by whole months; the end-of-period
 * helpers then step back one day and set 23:59:59.999.
 */
package zalleren.ead.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <div>功能说明: 日期格式化与解析 </div>
 * Days are "yyyy-MM-dd", times "yyyy-MM-dd HH:mm:ss", months "yyyy-MM" and, without
 * separator, "yyyyMM" / "yyyyMMdd". All in the default time zone.
 */
public class DateTool {

	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String MONTH_FORMAT = "yyyy-MM";
	private static final String MONTH_NO_SPLIT_FORMAT = "yyyyMM";
	private static final String DATE_NO_SPLIT_FORMAT = "yyyyMMdd";
	private static final String CN_DATE_FORMAT = "yyyy年MM月dd日";

	private DateTool() {
	}

	/** 日期时间，如 "2012-03-05 14:30:00" */
	public static String format(Date d) {
		return format(d, TIME_FORMAT);
	}

	/** 按给定格式输出；格式为 null 时同 format(Date) */
	public static String format(Date d, String pattern) {
		// A null pattern falls back to the date-and-time format.
		return new SimpleDateFormat(pattern == null ? TIME_FORMAT : pattern).format(d);
	}

	/** 日期，如 "2012-03-05" */
	public static String formatDate(Date d) {
		return format(d, DATE_FORMAT);
	}

	/** 毫秒时间的日期时间 */
	public static String formatL(long t) {
		return format(new Date(t));
	}

	/** 月份，如 "2012-03" */
	public static String formatMonth(Date d) {
		return format(d, MONTH_FORMAT);
	}

	/** 毫秒时间的月份，如 "201203" */
	public static String formatMonthNoSplit(Long t) {
		// Unboxes t, so a null Long throws NullPointerException.
		return formatMonthNoSplit(new Date(t));
	}

	/** 月份，如 "201203" */
	public static String formatMonthNoSplit(Date d) {
		return format(d, MONTH_NO_SPLIT_FORMAT);
	}

	/** 中文日期，如 "2012年03月05日" */
	public static String getDateStringByMillTime(long t) {
		return format(new Date(t), CN_DATE_FORMAT);
	}

	/** 上月最后一天的最后一毫秒 */
	public static Calendar getLastDayOfLastMonth() {
		// Offset 0 starts from the first of the current month, so one day back is the last day of
		// last month; on 2012-03-15 this gives 2012-02-29 23:59:59.999.
		return endOfLastDayBeforeMonth(0);
	}

	/** 上上月最后一天的最后一毫秒 */
	public static Calendar getLastDayOfTwoMonthBefore() {
		// Offset -1 starts from the first of last month; on 2012-03-15 that is 2012-02-01, and one
		// day back gives 2012-01-31 23:59:59.999.
		return endOfLastDayBeforeMonth(-1);
	}

	/** 昨天的最后一毫秒 */
	public static Calendar getYesterday() {
		Calendar c = Calendar.getInstance();
		// The time of day comes from now and is then overwritten by toEndOfDay.
		c.add(Calendar.DATE, -1);
		toEndOfDay(c);
		return c;
	}

	/** 毫秒时间是否落在当月最后一天 */
	public static boolean isLastDayOfMonth(Long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		// getActualMaximum follows month length and leap years, so both 2012-02-29 and 2011-02-28
		// count as last days.
		return c.get(Calendar.DAY_OF_MONTH) == c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 解析 "yyyy-MM-dd"，得当天零点 */
	public static Date parse(String s) throws ParseException {
		// SimpleDateFormat is lenient by default, so "2012-02-30" parses to 2012-03-01 instead of
		// failing, and text after the date is ignored.
		return new SimpleDateFormat(DATE_FORMAT).parse(s);
	}

	/** 解析 "yyyy-MM"，得当月第一天零点 */
	public static Date parseDfromMonth(String s) throws ParseException {
		return new SimpleDateFormat(MONTH_FORMAT).parse(s);
	}

	/** 解析 "yyyy-MM-dd"，得当天零点的毫秒时间 */
	public static long parseL(String s) throws ParseException {
		return parse(s).getTime();
	}

	/** 解析 "yyyyMMdd"，得当天零点的毫秒时间 */
	public static long parseNoSplit(String s) throws ParseException {
		return new SimpleDateFormat(DATE_NO_SPLIT_FORMAT).parse(s).getTime();
	}

	/** 上月第一天零点 */
	public static Date startOfLastMonth(Date d) {
		return addMonthsToStart(d, -1);
	}

	/** 当月第一天零点 */
	public static Date startOfMonth(Date d) {
		return addMonthsToStart(d, 0);
	}

	/** 下月第一天零点 */
	public static Date startOfNextMonth(Date d) {
		return addMonthsToStart(d, 1);
	}

	/** 解析 "yyyy-MM-dd"，得次日零点的毫秒时间，用作不含的上界 */
	public static Long startOfNextDayS(String s) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(s));
		// Adding a calendar day rather than 86,400,000 ms keeps midnight correct across
		// daylight-saving shifts; "2012-03-05" gives the millis of 2012-03-06 00:00.
		c.add(Calendar.DATE, 1);
		return c.getTimeInMillis();
	}

	private static Date addMonthsToStart(Date d, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// The day is set to 1 before months are added, so the 31st never overflows: 2012-03-31
		// with -1 gives 2012-02-01.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Month adds carry across years, e.g. January 2012 with -1 gives 2011-12-01.
		c.add(Calendar.MONTH, months);
		return c.getTime();
	}

	/** Last day of the month before the current one, moved by months, at 23:59:59.999. */
	private static Calendar endOfLastDayBeforeMonth(int months) {
		Calendar c = Calendar.getInstance();
		// Based on the current time, not on an argument.
		c.setTime(addMonthsToStart(new Date(), months));
		// Going back one day from a first-of-month start reaches the previous month's last day,
		// whatever its length.
		c.add(Calendar.DATE, -1);
		toEndOfDay(c);
		return c;
	}

	private static void toEndOfDay(Calendar c) {
		// Sets the last millisecond of the day in place, so the value serves as an inclusive upper
		// bound.
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
	}
}

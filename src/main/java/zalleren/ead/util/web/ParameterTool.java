/*
 * Converts request parameters or plain strings into dates, Long time values, integers, booleans,
 * longs, trimmed strings and string lists, using a caller-supplied default when the value is
 * missing or cannot be parsed. Each method is a static conversion with no shared state. Most of
 * them wrap the parse in a try block that swallows any exception, so the default survives a
 * failure. The string and list methods check for null or blank text directly instead. Date and
 * time parsing is handed to DateTool.
 */
package zalleren.ead.util.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import zalleren.ead.util.DateTool;

/**
 * 参数处理集合类，将字符串参数转为真正的参数类型，若参数为 null 或格式不正确则返回预设值

 */
public class ParameterTool
{

	/** 分割符，当取字符串列表时分割使用 */
	private static final String SEPERATOR = ";|\uff1b|,|\uff0c";

	/** 私有构造函数阻止其被初始化 */
	private ParameterTool()
	{
	}

	/** 从HttpServletRequest中取日期 */
	public static Date getParameterDate(HttpServletRequest request, String name, Date defaultValue)
	{
		// Whatever DateTool.parse returns, even null, replaces the default; only a thrown
		// exception keeps it.
		Date d = defaultValue;
		try {
			d = DateTool.parse(request.getParameter(name));
		} catch (Exception e) {
		}
		return d;
	}

	/** 从字符串中取日期 */
	public static Date getParameterDate(String value, Date defaultValue)
	{
		Date d = defaultValue;
		try {
			d = DateTool.parse(value);
		} catch (Exception e) {
		}
		return d;
	}

    /** 从字符串中取时间 */
    public static Long getParameterTime(String value, Long defaultValue)
    {
        Long t = defaultValue;
        try
        {
            t = DateTool.parseL(value);
        }
        catch (Exception e)
        {
        }
        return t;
    }

    /** 从字符串中取时间，结果取整天 */
    public static Long getParameterTimeNext(String value, Long defaultValue)
    {
        Long t = defaultValue;
        try
        {
            // The result of DateTool.startOfNextDayS is returned as is; any exception leaves the
            // default in place.
            t = DateTool.startOfNextDayS(value);
        }
        catch (Exception e)
        {
        }
        return t;
    }

    /** 从字符串中取时间，结果取整天 */
    public static Date getParameterDateNext(String value, Date defaultValue)
    {
        Date d = defaultValue;
        try
        {
            // The new Date is built inside the try, so a failure there also falls back to the
            // default.
            d = new Date(DateTool.startOfNextDayS(value));
        }
        catch (Exception e)
        {
        }
        return d;
    }

    /** 从HttpServletRequest中取整数 */
	public static Integer getParameterInteger(
		HttpServletRequest request, String name, Integer defaultValue)
	{
		Integer i = defaultValue;
		try {
			// A missing parameter passes null to parseInt, which throws NumberFormatException, so
			// absent and malformed values both give the default.
			i = Integer.parseInt(request.getParameter(name));
		} catch (Exception e) {
		}
		return i;
	}

	/** 从字符串中取整数 */
	public static Integer getParameterInteger(String value, Integer defaultValue)
	{
		Integer i = defaultValue;
		try {
			i = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return i;
	}

	/** 从HttpServletRequest中取正整数 */
	public static int getParameterPosInt(
		HttpServletRequest request, String name, int defaultValue)
	{
		int pi = defaultValue;
		try {
			int p = Integer.parseInt(request.getParameter(name));
			// Only strictly positive values replace the default: "5" gives 5, while "0" or "-3"
			// give defaultValue.
			if (p > 0) pi = p;
		} catch (Exception e) {
		}
		return pi;
	}

	/** 从HttpServletRequest中取布尔值 */
	public static boolean getParameterBoolean(
			HttpServletRequest request, String name, boolean defaultValue)
	{
		boolean b = defaultValue;
		try {
			String v = request.getParameter(name);
			// The default is used only when the parameter is absent; any text that is present gets
			// parsed, so "TRUE" gives true and "yes" gives false.
			if (null != v) b = Boolean.parseBoolean(v);
		} catch (Exception e) {
		}
		return b;
	}

	/** 从字符串中取布尔值 */
	public static boolean getParameterBoolean(String value, boolean defaultValue)
	{
		boolean b = defaultValue;
		try {
			if (null != value) b = Boolean.parseBoolean(value);
		} catch (Exception e) {
		}
		return b;
	}

	/** 从HttpServletRequest中取长整数 */
	public static Long getParameterLong(
		    HttpServletRequest request, String name, Long defaultValue)
	{
		Long l = defaultValue;
		try {
			l = Long.parseLong(request.getParameter(name));
		} catch (Exception e) {
		}
		return l;
	}

	/** 从HttpServletRequest中取字符串 */
	public static String getParameterString(
		HttpServletRequest request, String name, String defaultValue)
	{
		String s = request.getParameter(name);
		// Null or all-whitespace input falls back to the default; otherwise the trimmed value is
		// returned.
		if (null != s && (null == s || 0 != s.trim().length())) {
			s = s.trim();
		} else {
			s = defaultValue;
		}
		return s;
	}

	/** 从HttpServletRequest中取数据 */
	public static List<String> getParameterStrList(
		HttpServletRequest request, String name, List<String> defaultValue)
	{
		String ss = request.getParameter(name);
		// Blank input is treated like a missing one, so it gives the default rather than an empty
		// list.
		if (null != ss && 0 == ss.trim().length()) {
			ss = null;
		}
		List<String> sl = defaultValue;
		if (null != ss) {
			sl = new ArrayList<>();
			// For example, " a；b,,c " splits into " a", "b", "", "c ", which trim and filter to
			// [a, b, c]. A value made only of separators gives an empty list, not the default.
			String[] sa = ss.split(SEPERATOR);
			for (String s : sa) {
				String st = s.trim();
				if (st.length() > 0)
					sl.add(st);
			}
		}
		return sl;
	}

	/** 从字符串中取数据 */
	public static List<String> getParameterStrList(
		String value, List<String> defaultValue)
	{
		String ss = value;
		if (null != ss && 0 == ss.trim().length()) {
			ss = null;
		}
		List<String> sl = defaultValue;
		if (null != ss) {
			sl = new ArrayList<>();
			// This uses the same splitting and trimming as the request overload, applied to a
			// string the caller passes in.
			String[] sa = ss.split(SEPERATOR);
			for (String s : sa) {
				String st = s.trim();
				if (st.length() > 0)
					sl.add(st);
			}
		}
		return sl;
	}

	/** 从字符串中取长整数 */
	public static Long getParameterLong(String value, Long defaultValue)
	{
		Long i = defaultValue;
		try {
			i = Long.parseLong(value);
		} catch (Exception e) {
		}
		return i;
	}
}

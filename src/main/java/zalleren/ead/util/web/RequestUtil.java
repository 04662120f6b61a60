/*
 * Reads request parameters, with or without defaults, and writes an error payload to the response
 * as JSON. The getters without a default let parse exceptions reach the caller. getRequestString
 * and the defaulted getRequestInt return the default instead.
 */
package zalleren.ead.util.web;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class RequestUtil {

	/**
	 * 从Request中获取String类型的值<br>
	 * 如果Request里没有传值过来，则使用默认值
	 */
	public static String getRequestString(HttpServletRequest request, String key, String defaultValue) {
		String str = request.getParameter(key);
		// Unlike ParameterTool.getParameterString, a non-blank value is returned untrimmed.
		if (str == null || str.trim().equals("")) {
			return defaultValue;
		}
		return str;
	}

	/**
	 * 从Request中获取Long类型的值
	 */
	public static long getRequestLong(HttpServletRequest request, String key) {
		// Missing or malformed values throw NumberFormatException to the caller.
		return Long.parseLong(request.getParameter(key));
	}

	/**
	 * 从Request中获取Int类型的值
	 */
	public static int getRequestInt(HttpServletRequest request, String key) {
		return Integer.parseInt(request.getParameter(key));
	}
	/**
	 * 从Request中获取Int类型的值
	 */
	public static int getRequestInt(HttpServletRequest request, String key,int defaultValue) {
		try {
			return Integer.parseInt(request.getParameter(key));			
		}catch(NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 从Request中获取Boolean类型的值
	 */
	public static Boolean getRequestBoolean(HttpServletRequest request, String key) {
		// Boolean.parseBoolean returns false for null, so a missing key reads as false.
		return Boolean.parseBoolean(request.getParameter(key));
	}

	public static void jsonErrorToClient(HttpServletResponse response, Object object) {
		String jsonstring = "";
		// Lists serialize as JSON arrays; anything else serializes as a JSON object.
		if (object instanceof List<?>) {
			jsonstring = JSONArray.fromObject(object).toString();
		} else {
			jsonstring = JSONObject.fromObject(object).toString();
		}
		// A serialized "null" is replaced so the body becomes an empty JSON object.
		if (jsonstring == null || jsonstring.trim().equals("null")) {
			jsonstring = "{}";
		}
		response.setContentType("text/plain;charset=utf-8");
		// Content type and status are set before writing, because they cannot change once the body
		// is committed.
		response.setStatus(506);
		try {
			response.getWriter().write(jsonstring);
			response.getWriter().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

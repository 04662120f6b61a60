/*
 * Acts as one operator's browser. Every get or post runs through ProgramSupport inside one shared
 * MockHttpSession, so form steps and list paging carry state from call to call. go() keeps the
 * latest request and response, and view, model, items and first read from them, so they only
 * describe the most recent call. num and str are static helpers that each return a single value
 * from SQL.
 */
package zalleren.ead.finance.web;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import zalleren.ead.ProgramSupport;

/** One operator's browser: requests share an HttpSession; the last view and request are kept. */
class FinaBrowser {
	/**
	 * The same session object is used for every request from this instance.
	 */
	MockHttpSession session = new MockHttpSession();
	MockHttpServletRequest req;
	private MockHttpServletResponse res;

	MockHttpServletRequest get(String uri, String... params) throws Exception {
		return go("GET", uri, params);
	}

	MockHttpServletRequest post(String uri, String... params) throws Exception {
		return go("POST", uri, params);
	}

	private MockHttpServletRequest go(String method, String uri, String... params) throws Exception {
		req = ProgramSupport.request(method, uri, params);
		req.setSession(session);
		res = ProgramSupport.perform(req);
		return req;
	}

	/** The JSP view name of the last request. */
	String view() {
		// Requires that the last request forwarded to a JSP. The path prefix and suffix are
		// stripped, so "/WEB-INF/jsp/Message.jsp" becomes "Message".
		return res.getForwardedUrl().replace("/WEB-INF/jsp/", "").replace(".jsp", "");
	}

	Object model(String name) {
		return req.getAttribute(name);
	}

	PagedListHolder<?> items() {
		return (PagedListHolder<?>) req.getAttribute("itemList");
	}

	/** First entry of the page shown. */
	Object first() {
		// Reads from the current page only, not the whole list, and the page must not be empty.
		return items().getPageList().get(0);
	}

	static long num(String sql, Object... args) {
		// Counts and sums come back as Long, whatever numeric type the database returns.
		return ProgramSupport.jdbc().queryForObject(sql, Long.class, args);
	}

	static String str(String sql, Object... args) {
		return ProgramSupport.jdbc().queryForObject(sql, String.class, args);
	}
}

package zalleren.ead.finance.web;

import javax.servlet.http.HttpSession;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;

/** Requests of the finance (second part) tests: a request in a kept session. */
final class FinbRequests {
	private FinbRequests() {
	}

	/** A GET in the given session (null: a new one). */
	static MockHttpServletRequest get(HttpSession session, String uri, String... params) throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("GET", uri, params);
		if (session != null) {
			r.setSession(session);
		}
		ProgramSupport.perform(r);
		return r;
	}

	/** The whole list a search left in the model as itemList. */
	static java.util.List<?> items(MockHttpServletRequest r) {
		return ((PagedListHolder<?>) r.getAttribute("itemList")).getSource();
	}
}

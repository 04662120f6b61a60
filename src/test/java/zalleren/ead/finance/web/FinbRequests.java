package zalleren.ead.finance.web;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpSession;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;

/** Requests of the finance (second part) tests: a browser's multipart upload, a request in a kept session. */
final class FinbRequests {
	private FinbRequests() {
	}

	/** A multipart/form-data POST as a browser sends it; the dispatcher's multipart resolver parses it. */
	static MockHttpServletRequest upload(String uri, String field, String fileName, byte[] data, String... params)
			throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("POST", uri);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i + 1 < params.length; i += 2) {
			out.write(("--FinB\r\nContent-Disposition: form-data; name=\"" + params[i] + "\"\r\n\r\n" + params[i + 1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--FinB\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.write("\r\n--FinB--\r\n".getBytes(StandardCharsets.UTF_8));
		r.setContentType("multipart/form-data; boundary=FinB");
		r.setContent(out.toByteArray());
		return r;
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

/*
 * Shared static helpers for the monthly-sponsor tests. They insert rows straight through
 * ProgramSupport's JdbcTemplate, run mock requests and read the results back. call stores each
 * response in the static last, which view() and the tests read, so they must read it before the
 * next request. No helper deletes rows; the tests stay apart by using their own ids and name
 * prefixes.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import zalleren.ead.ProgramSupport;
import zalleren.ead.util.DateTool;

/** Test rows (ids 710000-710999) and requests of the monthly-sponsor tests. */
final class MonthlyData {

	/**
	 * Set by every call; ContractManagementTest's saveContract sets it too.
	 */
	static MockHttpServletResponse last;

	private MonthlyData() {
	}

	static JdbcTemplate db() {
		return ProgramSupport.jdbc();
	}

	static Map<String, Object> row(String sql, Object... args) {
		// Spring's queryForMap needs exactly one row, so a missing or repeated row fails the test
		// here.
		return db().queryForMap(sql, args);
	}

	/** The given columns of a row, joined by spaces. */
	static String cols(Map<String, Object> row, String... cols) {
		StringBuilder b = new StringBuilder();
		for (String c : cols) {
			// A space goes before each value but the first, and a missing or null column prints as
			// null: values 1 and null give "1 null".
			b.append(b.length() == 0 ? "" : " ").append(row.get(c));
		}
		return b.toString();
	}

	/** An agent and an active sponsor of the same id, and the sponsor's balance. */
	static void sponsor(long id, String name, int settlementType) {
		db().update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (?, ?)", id, "agent" + id);
		db().update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (?, ?, ?, ?)", id, id, name, name);
		db().update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, SETTLEMENT_TYPE) VALUES (?, ?)", id, settlementType);
	}

	static void ah(long sahId, long sponsorId, int op, int status, int actual, int virtual) {
		// Sender and receiver are the same sponsor, and the history id doubles as OPERATE_ID.
		db().update("INSERT INTO SPONSOR_ACCOUNT_HISTORY (SAH_ID, FROM_USER_ID, TO_USER_ID, OPERATE_TYPE, AUDIT_STATUS,"
				+ " ACTUAL_BALANCE, VIRTUAL_BALANCE, OPERATE_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				sahId, sponsorId, sponsorId, op, status, actual, virtual, sahId);
	}

	static void contract(long smcId, long sponsorId, String contractId, String start, String end, int status,
			long parentId) throws Exception {
		// Credit points are always 12345, shown as 123.45. LAST_UPDATE_TIME reuses smcId, and the
		// dates go in as DateTool.parseL longs.
		db().update("INSERT INTO SPONSOR_MONTHLY_CONTRACT (SMC_ID, SPONSOR_ID, CONTRACT_ID, CONTRACT_START_DATE,"
				+ " CONTRACT_END_DATE, CREDIT_POINTS, STATUS, LAST_UPDATE_TIME, PARENT_ID) VALUES (?, ?, ?, ?, ?, 12345, ?, ?, ?)",
				smcId, sponsorId, contractId, DateTool.parseL(start), DateTool.parseL(end), status, smcId, parentId);
	}

	static void settlement(long smsId, long sponsorId, int month, int consumption, int income, int toBePaid,
			int payment, int audit) {
		// The consumption fills both TOTAL_COMSUMPTION and TOTAL_CONSUMPTION_OF_INCOME. The rate
		// is always 9000 and both balances 0; column names are spelled as the table has them.
		db().update("INSERT INTO SPONSOR_MONTHLY_SETTLEMENT (SMS_ID, SPONSOR_ID, SETTLEMNET_MONTH, TOTAL_COMSUMPTION,"
				+ " VIRTUAL_AMOUNT_BALANCE, DISCOUNT_RATE, ACTUAL_AMOUNT_BALANCE, TOTAL_INCOME, TOTAL_CONSUMPTION_OF_INCOME,"
				+ " TO_BE_PAID, PAYMENT_STATUS, AUDIT_STATUS) VALUES (?, ?, ?, ?, 0, 9000, 0, ?, ?, ?, ?, ?)",
				smsId, sponsorId, month, consumption, income, consumption, toBePaid, payment, audit);
	}

	/** Runs a request in session s (a new one if null); the response is left in last. */
	static MockHttpServletRequest call(MockHttpSession s, String method, String uri, String... params)
			throws Exception {
		MockHttpServletRequest r = ProgramSupport.request(method, uri, params);
		if (s != null) {
			r.setSession(s);
		}
		last = ProgramSupport.perform(r);
		return r;
	}

	/** The view name the response went to. */
	static String view() {
		// Keeps the text after the last slash without .jsp: /WEB-INF/jsp/Message.jsp gives
		// Message. It needs a forward, because the forwarded URL is null after a redirect.
		return last.getForwardedUrl().replaceAll(".*/|\\.jsp", "");
	}

	/** A key of each item of the request's itemList. */
	@SuppressWarnings("unchecked")
	static <T> List<Object> items(MockHttpServletRequest r, Function<T, Object> key) {
		List<Object> keys = new ArrayList<Object>();
		// getSource gives the whole list, not one page. An item of another type than key expects
		// fails with a ClassCastException.
		for (Object o : ((PagedListHolder<?>) r.getAttribute("itemList")).getSource()) {
			keys.add(key.apply((T) o));
		}
		return keys;
	}
}

/*
 * Tests three lists built from history rows seeded once for agent 9201 and sponsor 9211. The first
 * is the session-paged list of audited entries, whose deposit, refund and deduct sums cover only
 * the current page. The second is the database-paged query, which reports total count, pages and
 * sums over every matching row, and gives agents rows without sums. The third is the cash-flow
 * list, which takes a numeric sponsor or agent id.
 */
package zalleren.ead.finance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.ProgramSupport;

/** Audited account-history queries with sums, and the cash-flow list (ids 92xx). */
public class AccountHistoryQueryTest {
	private final FinaBrowser b = new FinaBrowser();

	@BeforeClass
	public static void data() {
		JdbcTemplate j = ProgramSupport.jdbc();
		j.update("INSERT INTO AGENT (AGENT_ID, PARENT_AGENT_ID, NAME, STATUS) VALUES (9201, NULL, 'finA-qagent', 0)");
		j.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME, STATUS) VALUES (9211, 9201, 'finA-qsp', 'finA-qu', 0)");
		j.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE, DISCOUNT_RATE, SETTLEMENT_TYPE) VALUES (9211, 100000, 10000, 0)");
		// Parameters in order: SAH_ID, operate type, actual, virtual, cash flow, audit status,
		// operate time, audit time.
		String sql = "INSERT INTO SPONSOR_ACCOUNT_HISTORY (SAH_ID, FROM_USER_ID, TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, VIRTUAL_BALANCE, "
				+ "CASH_FLOW, AUDIT_STATUS, OPERATE_TIME, AUDIT_TIME, REMARK) VALUES (?, 9201, 9211, ?, ?, ?, ?, ?, ?, ?, 'q')";
		// newest first: 9226 (type 2), 9224 (16), 9223 (3), 9222 (1), 9221 (1)
		j.update(sql, 9221, 1, 10000, 2500, 10000, 3, 2000, 2000);
		j.update(sql, 9222, 1, 20000, 0, 20000, 3, 3000, 3000);
		j.update(sql, 9223, 3, 5000, 0, 5000, 3, 4000, 4000);
		j.update(sql, 9224, 16, 700, 0, 0, 3, 5000, 5000);
		// Status 4 with only virtual money; it is still listed, and it counts as a deposit of 0.00
		// actual and 10.00 virtual.
		j.update(sql, 9226, 2, 0, 1000, 0, 4, 6000, 6000);
		// never listed: a rate entry and a pending deposit
		j.update(sql, 9225, 31, 0, 8500, 0, 3, 7000, 7000);
		j.update(sql, 9227, 1, 9900, 0, 9900, 1, 8000, 0);
		j.update("INSERT INTO AGENT_ACCOUNT_HISTORY (AAH_ID, TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, COST_FLOW, AUDIT_STATUS, OPERATE_TIME, AUDIT_TIME) "
				+ "VALUES (9231, 9201, 1, 3000, 3000, 3, 1000, 1000)");
	}

	/**
	 * Reads one AccountHistorySum from the model as "count actual virtual", e.g. "1 7.00 0.00".
	 */
	private String sum(String name) {
		AccountHistorySum s = (AccountHistorySum) b.model(name);
		return s.getNum() + " " + s.getActualAmountHR() + " " + s.getVirtualAmountHR();
	}

	private static long sahId(Object item) {
		return ((SponsorAHCommand) item).getSponsorAccountHistory().getSahId();
	}

	@Test
	public void auditedEntriesAreListedAndTheCurrentPageIsSummed() throws Exception {
		// Page one of two entries holds 9226 and 9224: the deposit sum is 9226's 10.00 virtual,
		// and the deduct sum is 9224's 700, shown as 7.00.
		b.get("/finance/viewQAS.do", "isAgent", "false", "toUserName", "finA-qsp", "pageSize", "2");
		assertEquals("ViewAHList", b.view());
		assertEquals(5, b.items().getNrOfElements());
		assertEquals(9226, sahId(b.first()));
		assertEquals("1 0.00 10.00", sum("depositSum"));
		assertEquals("1 7.00 0.00", sum("deductSum"));

		// Page two holds 9223 and 9222, and its sums are recomputed: a 200.00 deposit and a 50.00
		// refund, with no deduction on this page.
		b.get("/finance/viewQAS.do", "page", "next");
		assertEquals(9223, sahId(b.first()));
		assertEquals("1 200.00 0.00", sum("depositSum"));
		assertEquals("1 50.00 0.00", sum("refundSum"));
		assertEquals("0 0.00 0.00", sum("deductSum"));

		// Filtering to type 1 leaves 9221 and 9222: 100.00 + 200.00 actual and 25.00 + 0 virtual.
		b.get("/finance/viewQAS.do", "isAgent", "false", "toUserName", "finA-qsp", "operateType", "1");
		assertEquals(2, b.items().getNrOfElements());
		assertEquals("2 300.00 25.00", sum("depositSum"));
	}

	@Test
	public void databasePagedQueryTotalsEveryMatchingEntry() throws Exception {
		// Page 2 with size 2 holds rows three and four, so 9223 comes first; five rows give 3
		// pages.
		b.get("/finance/viewQueryAgentSponsor.do", "isAgent", "false", "toUserName", "finA-qsp", "pageSize", "2", "page", "2");
		assertEquals("ViewAgentSponsorList", b.view());
		assertEquals(5, b.model("totalNumber"));
		assertEquals(3, b.model("totalPage"));
		List<?> list = (List<?>) b.model("list");
		assertEquals(2, list.size());
		assertEquals(9223, sahId(list.get(0)));
		assertEquals(3, b.model("nextPage"));
		assertEquals(1, b.model("prevPage"));
		// These sums span every matching row, not just the page: deposits 9221, 9222 and 9226 give
		// 300.00 actual and 25.00 + 10.00 virtual.
		assertEquals("3 300.00 35.00", sum("depositSum"));
		assertEquals("1 50.00 0.00", sum("refundSum"));
		assertEquals("1 7.00 0.00", sum("deductSum"));

		// an unparsable page size falls back to 50: one page
		b.get("/finance/viewQueryAgentSponsor.do", "isAgent", "false", "toUserName", "finA-qsp", "pageSize", "x");
		assertEquals(1, b.model("totalPage"));
		assertEquals(true, b.model("lastPage"));
		assertNull(b.model("nextPage"));

		// agents: rows and count, no sums
		b.get("/finance/viewQueryAgentSponsor.do", "isAgent", "true", "toUserName", "finA-qagent");
		assertEquals(1, b.model("totalNumber"));
		assertEquals(9231, ((AgentAHCommand) ((List<?>) b.model("list")).get(0)).getAgentAccountHistory().getAahId());
		assertNull(b.model("depositSum"));
	}

	@Test
	public void databasePagedTotalsStopBeforeTheDayAfterToTime() throws Exception {
		JdbcTemplate j = ProgramSupport.jdbc();
		j.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME, STATUS) VALUES (9212, 9201, 'finA-tsp', 'finA-tu', 0)");
		j.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE, DISCOUNT_RATE, SETTLEMENT_TYPE) VALUES (9212, 0, 10000, 0)");
		// 9241 is stamped one unit before this boundary and 9242 exactly at it; only 9241 falls
		// inside a toTime of the day before.
		long next = zalleren.ead.util.DateTool.startOfNextDayS("2011-03-04");
		String sql = "INSERT INTO SPONSOR_ACCOUNT_HISTORY (SAH_ID, FROM_USER_ID, TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, "
				+ "AUDIT_STATUS, OPERATE_TIME, AUDIT_TIME, REMARK) VALUES (?, 9201, 9212, 1, ?, 3, ?, ?, 't')";
		j.update(sql, 9241, 10000, next - 1, next - 1);
		j.update(sql, 9242, 40000, next, next);
		b.get("/finance/viewQueryAgentSponsor.do", "isAgent", "false", "toUserName", "finA-tsp", "toTime", "2011-03-04");
		assertEquals(1, b.model("totalNumber"));
		assertEquals("1 100.00 0.00", sum("depositSum"));
	}

	@Test
	public void cashFlowListsMovedMoneyOfOneSponsorOrAgent() throws Exception {
		// Range 2 with sponsor id 9211 lists 9223 (50.00), 9222 and 9221 (100.00), newest first,
		// two per page.
		b.get("/finance/viewCashFlow.do", "isAgent", "", "range", "2", "nameText", "9211", "pageSize", "2");
		assertEquals("ViewCashFlow", b.view());
		assertEquals(3, b.items().getNrOfElements());
		CashFlowCommand first = (CashFlowCommand) b.first();
		assertEquals("50.00", first.getCashFlowHR());
		assertEquals("finA-qsp", first.getToUserName());
		b.get("/finance/viewCashFlow.do", "page", "next");
		assertEquals("100.00", ((CashFlowCommand) b.first()).getCashFlowHR());
		assertEquals("2", b.model("range"));

		// Range 1 takes an agent id; agent 9201 has the one entry 9231.
		b.get("/finance/viewCashFlow.do", "isAgent", "", "range", "1", "nameText", "9201");
		assertEquals(1, b.items().getNrOfElements());
		// agent amounts are kept in yuan
		assertEquals(30.0, ((CashFlowCommand) b.first()).getCashFlow(), 0.001);
		// an id on file as neither sponsor nor agent lists nothing
		b.get("/finance/viewCashFlow.do", "isAgent", "", "range", "2", "nameText", "9219");
		// No sponsor or agent with id 9219 was seeded.
		assertEquals(0, b.items().getNrOfElements());
		b.get("/finance/viewCashFlow.do", "isAgent", "", "range", "1", "nameText", "9219");
		assertEquals(0, b.items().getNrOfElements());

		// nameText carries an id: anything else fails the request
		try {
			// Parsing the name as a number fails, and the request's exception carries the
			// NumberFormatException as its cause.
			b.get("/finance/viewCashFlow.do", "isAgent", "", "range", "2", "nameText", "finA-qsp");
			fail();
		} catch (Exception e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
	}
}

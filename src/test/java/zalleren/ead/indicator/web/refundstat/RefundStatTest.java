/*
 * Tests the refund statistics screen, its paged detail and the quit-flag toggle against rows from
 * BillingData.insert(74000). The id that insert returns is used as a FINANCE_EVENT_ID. It is kept
 * in a static field so the detail test can set that event's balances and the toggle test can flip
 * its label. Both of those tests write to that one row.
 */
package zalleren.ead.indicator.web.refundstat;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import zalleren.ead.ProgramSupport;
import zalleren.ead.indicator.domain.bean.RefundDetailItem;
import zalleren.ead.indicator.domain.bean.StatItem;
import zalleren.ead.indicator.web.BillingData;

/** Agents 74001 and 74002, see BillingData. */
@SuppressWarnings("unchecked")
public class RefundStatTest {
	private static long quit;

	@BeforeClass
	public static void data() {
		quit = BillingData.insert(74000);
	}

	private static MockHttpServletRequest post(String uri, String... params) throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("POST", uri, params);
		ProgramSupport.perform(r);
		return r;
	}

	@Test
	public void refundsByAgent() throws Exception {
		// Each agent has one refund, 3000 for 74001 and 1000 for 74002; timeView reads -1 because
		// no timeGroupBy is sent.
		MockHttpServletRequest r = post("/indicator/refundStat.s", "fromTime", "2009-05-01", "toTime", "2009-05-31",
				"selectedAgentIds", "74001,74002", "auditStatus", "-1", "groupByAgent", "1");
		List<StatItem> page = (List<StatItem>) r.getAttribute("pageList");
		assertEquals(2, page.size());
		for (StatItem item : page) {
			assertEquals(1, item.getNum());
			assertEquals(item.getAgentId() == 74001 ? 3000 : 1000, item.getAmount());
		}
		assertEquals(-1, r.getAttribute("timeView"));

		// audited sponsors only
		r = post("/indicator/refundStat.s", "fromTime", "2009-05-01", "toTime", "2009-05-31", "selectedAgentIds",
				"74001,74002", "auditStatus", "0");
		// auditStatus 0 keeps only passed sponsors, leaving a single row of 3000.
		page = (List<StatItem>) r.getAttribute("pageList");
		assertEquals(1, page.size());
		assertEquals(3000, page.get(0).getAmount());
	}

	@Test
	public void detailPages() throws Exception {
		// Two refunds at one per page give 2 pages, and amount 4000 is echoed as "40.00元".
		MockHttpServletRequest r = post("/indicator/viewRefundStatDetail.s", "viewTime", "2", "statTime", "2009-05",
				"agentIds", "74001,74002", "auditStatus", "-1", "amount", "4000", "pageSize", "1", "curPageNo", "1");
		assertEquals(2, ((ViewRefundDetailCommand) r.getAttribute("command")).getTotalPageNo());
		List<RefundDetailItem> items = (List<RefundDetailItem>) r.getAttribute("itemlist");
		assertEquals(1, items.size());
		assertEquals("40.00元", r.getAttribute("amount"));
		// Only the length is compared, so either order of the two names passes.
		assertEquals("渠道甲,渠道乙".length(), ((String) r.getAttribute("agentName")).length());

		// the balance column is the actual balance left after the refund; passed sponsors only (code 0)
		ProgramSupport.jdbc().update("UPDATE FINANCE_EVENT SET NEW_ACTUAL_BAL = 7000, NEW_VIRTUAL_BAL = 500 WHERE FINANCE_EVENT_ID = ?", quit);
		// NEW_ACTUAL_BAL 7000 and NEW_VIRTUAL_BAL 500 differ, so the assertion shows which of the
		// two the item reports.
		r = post("/indicator/viewRefundStatDetail.s", "viewTime", "2", "statTime", "2009-05", "agentIds", "74001",
				"auditStatus", "0", "pageSize", "10");
		assertEquals("审核通过", r.getAttribute("audit"));
		items = (List<RefundDetailItem>) r.getAttribute("itemlist");
		assertEquals(7000, items.get(0).getNewActualBalance());
	}

	/**
	 * Posts the event id to the toggle endpoint and returns the raw JSON text, which the test
	 * compares exactly, spaces included.
	 */
	private static String toggle(long eventId) throws Exception {
		MockHttpServletResponse response = ProgramSupport.post("/indicator/changeQuitBillStatus.s", "eventId",
				String.valueOf(eventId));
		return response.getContentAsString();
	}

	@Test
	public void quitFlagToggles() throws Exception {
		// label 4 (quit) becomes "expired, not quit", then "expired, quit by hand"
		assertEquals("{\"res\" :\"否\"}", toggle(quit));
		// The label goes from 4 to 0x100004 after the first toggle and to 0x140004 after the
		// second, so the low 4 is kept while 0x100000 and then 0x40000 are added.
		assertEquals(0x100004, ProgramSupport.jdbc().queryForInt("SELECT EVENT_LABEL FROM FINANCE_EVENT WHERE FINANCE_EVENT_ID = ?", quit));
		assertEquals("{\"res\" :\"是\"}", toggle(quit));
		assertEquals(0x140004, ProgramSupport.jdbc().queryForInt("SELECT EVENT_LABEL FROM FINANCE_EVENT WHERE FINANCE_EVENT_ID = ?", quit));
		// no such event
		assertEquals("{\"res\" :\"否\"}", toggle(-1));
	}
}

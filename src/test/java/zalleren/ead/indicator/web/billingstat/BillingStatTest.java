/*
 * Checks the billing statistics screen and its detail screen against rows that
 * BillingData.insert(73000) writes once for the class, plus two rows one test adds itself. The
 * post helper runs each request and also asserts the JSP it forwards to, so every call checks
 * routing before the test reads the "command", "pageList" or "itemlist" attributes. Paging is
 * tested by shrinking pageSize until the rows span several pages.
 */
package zalleren.ead.indicator.web.billingstat;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;
import zalleren.ead.indicator.domain.bean.BillingDetailItem;
import zalleren.ead.indicator.domain.bean.StatItem;
import zalleren.ead.indicator.web.BillingData;

/** Agents 73001 and 73002, see BillingData. */
@SuppressWarnings("unchecked")
public class BillingStatTest {

	@BeforeClass
	public static void data() {
		BillingData.insert(73000);
	}

	private static MockHttpServletRequest post(String uri, String... params) throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("POST", uri, params);
		// URIs containing "Detail" must forward to BillingStatDetail.jsp; all others must forward
		// to BillingStat.jsp.
		assertEquals("/WEB-INF/jsp/" + (uri.contains("Detail") ? "BillingStatDetail" : "BillingStat") + ".jsp",
				ProgramSupport.perform(r).getForwardedUrl());
		return r;
	}

	@Test
	public void monthlyBillingByAgentPaged() throws Exception {
		// selectedTimes 2 groups by month; curPageNo 5 with pageSize 20 still fits both agent rows
		// on one page.
		String[] params = { "fromTime", "2009-05-10", "toTime", "2009-05-20", "selectedTimes", "2", "selectedAgentIds",
				"73001,73002", "auditStatus", "-1", "groupByAgent", "1", "curPageNo", "5", "pageSize", "20" };
		MockHttpServletRequest r = post("/indicator/billingStat.s", params);
		List<StatItem> page = (List<StatItem>) r.getAttribute("pageList");
		assertEquals(2, page.size());
		for (StatItem item : page) {
			assertEquals("2009-05", item.getStatTime());
			assertEquals(item.getAgentId() == 73001 ? "渠道甲" : "渠道乙", item.getAgentName());
			assertEquals(item.getAgentId() == 73001 ? 2 : 1, item.getNum());
			assertEquals(item.getAgentId() == 73001 ? 30000 : 5000, item.getAmount());
		}
		BillingStatCommand command = (BillingStatCommand) r.getAttribute("command");
		// widened to the whole month
		assertEquals("2009-05-01", command.getFromTime());
		assertEquals("2009-05-31", command.getToTime());

		// a page past the end shows the last one
		params[params.length - 1] = "1";
		// With pageSize now 1, the two agent rows make 2 pages, so the requested page 5 is clamped
		// to 2 and its previous page is 1.
		r = post("/indicator/billingStat.s", params);
		command = (BillingStatCommand) r.getAttribute("command");
		assertEquals(2, command.getTotalPageNo());
		assertEquals(2, command.getCurPageNo());
		assertEquals(1, command.getPrePageNo());
		assertEquals(1, ((List<StatItem>) r.getAttribute("pageList")).size());

		// sponsors without an audit record only
		r = post("/indicator/billingStat.s", "fromTime", "2009-05-01", "toTime", "2009-05-31", "selectedAgentIds",
				"73001,73002", "auditStatus", "1");
		// auditStatus 1 leaves a single row, with an amount of 5000.
		page = (List<StatItem>) r.getAttribute("pageList");
		assertEquals(1, page.size());
		assertEquals(5000, page.get(0).getAmount());
	}

	/** Agent 73003 bills 12,000,000.00 twice: the sum passes the int range and stays whole. */
	@Test
	public void amountBeyondTheIntRange() throws Exception {
		// Two bills of 1200000000 hundredths total 2400000000, which is above Integer.MAX_VALUE
		// 2147483647, so the expected value is a long literal and the sum must not wrap.
		ProgramSupport.jdbc().update("INSERT INTO FINANCE_EVENT (SPONSOR_ID, AGENT_ID, EVENT_TYPE, EVENT_LABEL, ACTUAL_BALANCE,"
				+ " STAT_DATE, STAT_MONTH) VALUES (73014, 73003, 1, 1, 1200000000, '2009-05-11', '2009-05'),"
				+ " (73015, 73003, 1, 1, 1200000000, '2009-05-12', '2009-05')");
		MockHttpServletRequest r = post("/indicator/billingStat.s", "fromTime", "2009-05-01", "toTime", "2009-05-31",
				"selectedAgentIds", "73003", "auditStatus", "-1");
		assertEquals(2400000000L, ((List<StatItem>) r.getAttribute("pageList")).get(0).getAmount());
	}

	@Test
	public void detailPages() throws Exception {
		// pageSize 1 and curPageNo 2 select the second of agent 73001's two bills. That is sponsor
		// 73012, with 20000 billed and 400 consumed, and 2 items at one per page give 2 pages.
		MockHttpServletRequest r = post("/indicator/viewBillingStatDetail.s", "viewTime", "2", "statTime", "2009-05",
				"agentIds", "73001", "auditStatus", "-1", "num", "2", "amount", "30000", "pageSize", "1", "curPageNo", "2");
		ViewBillingDetailCommand command = (ViewBillingDetailCommand) r.getAttribute("command");
		assertEquals(2, command.getTotalPageNo());
		List<BillingDetailItem> items = (List<BillingDetailItem>) r.getAttribute("itemlist");
		assertEquals(1, items.size());
		assertEquals(73012, items.get(0).getSponsorId());
		assertEquals(20000, items.get(0).getBillingAmount());
		assertEquals(400, items.get(0).getConsumptionAmount());
		// fromDate is derived from statTime 2009-05, since viewTime 2 sends no dates.
		assertEquals("2009-05-01", r.getAttribute("fromDate"));
		assertEquals("300.00元", r.getAttribute("amount"));
		assertEquals("渠道甲", r.getAttribute("agentName"));
	}
}

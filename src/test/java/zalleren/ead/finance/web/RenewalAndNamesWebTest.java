/*
 * Tests the JSON name picker that pages agents and sponsors by ten, and the renewal-rate report,
 * which uses a stored AGENT_RENEWAL row when one exists and computes the others. It also tests the
 * weekly and monthly recomputations that write AGENT_RENEWAL rows. The setup adds twelve picker
 * agents and one agent with a sponsor, a daily cost and a stored July 1996 rate.
 */
package zalleren.ead.finance.web;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;

/** AJAX name picker, agent renewal-rate report and its monthly/weekly recomputation. Ids 91502xx. */
public class RenewalAndNamesWebTest {

	@BeforeClass
	public static void data() {
		JdbcTemplate j = ProgramSupport.jdbc();
		// Twelve names with the same prefix fill one page of ten and spill two onto a second page.
		for (int i = 0; i < 12; i++) {
			j.update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (?, ?)", 9150220 + i, "FinB选名" + i);
		}
		j.update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (9150201, 'FinB续费代理')");
		j.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (9150211, 9150201, 'FinB续费客户', 'fbxf')");
		j.update("INSERT INTO AGENT_DAILY_COST (AGENT_ID, ADC_DATE, ACTUAL_COST) VALUES (9150201, '1996-07-02', 100)");
		// Stored for sponsor type 1 only. The rate 0.12346 is a fraction.
		j.update("INSERT INTO AGENT_RENEWAL (AGENT_ID, MONTH, SPONSORTYPE, SPONSOR_COUNT, RENEWAL_COUNT, RENEWAL_TIMES,"
				+ " NOBALANCE_COUNT, RENEWAL_RATE) VALUES (9150201, 199607, 1, 10, 4, 6, 2, 0.12346)");
	}

	private static JsonNode names(String name, String range, String toPage) throws Exception {
		// The response body is JSON, parsed into a tree with Jackson.
		return new ObjectMapper().readTree(ProgramSupport.get("/finance/getAgentSponsorNames.do", "name", name, "range", range,
				"toPage", toPage).getContentAsByteArray());
	}

	@Test
	public void namePickerPagesByTen() throws Exception {
		// The leading space is ignored. Range 1 searches agents: 10 names on page 1 of 2 pages.
		JsonNode n = names(" FinB选名", "1", "1");
		assertEquals(10, n.get("nameList").size());
		assertEquals(2, n.get("pageNum").getIntValue());
		assertEquals(2, names("FinB选名", "1", "2").get("nameList").size());
		// Range 2 searches sponsors, and a user name also matches, returning the sponsor's name
		// and id.
		n = names("fbxf", "2", "1");
		assertEquals("FinB续费客户", n.get("nameList").get(0).get("name").getTextValue());
		assertEquals(9150211, n.get("nameList").get(0).get("id").getLongValue());
	}

	@Test
	public void renewalRateReportPrefersStoredRates() throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("GET", "/finance/renewalRate.do", "spid", "FinB续费代理", "month", "1996-07",
				"type", "1", "type", "2");
		ProgramSupport.perform(r);
		List<?> list = (List<?>) r.getAttribute("list");
		assertEquals(2, list.size());
		RenewalImprInfo stored = (RenewalImprInfo) list.get(0);
		assertEquals("10 4", stored.getTotalNum() + " " + stored.getRenewNum());
		// The stored fraction 0.12346 is shown as a percentage rounded to two places: 12.35.
		assertEquals(12.35, stored.getRenewalRate(), 1e-9);
		// Type 2 has no stored row, so its figures are computed, giving one sponsor.
		assertEquals(1, ((RenewalImprInfo) list.get(1)).getTotalNum());
		assertEquals(1, r.getAttribute("size"));
		assertEquals("1 0", r.getAttribute("s2") + " " + r.getAttribute("s3"));

		r = FinbRequests.get(null, "/finance/renewalRate.do", "spid", "FinB续费代理", "month", "1996-07");
		// Without any type the report stops with this headline.
		assertEquals("请选择查询的客户类型", r.getAttribute("headline"));
	}

	@Test
	public void recomputationWritesThreeRowsPerAgent() throws Exception {
		Calendar c = Calendar.getInstance();
		assertEquals("/WEB-INF/jsp/AgentRenewalUpdate.jsp", ProgramSupport.get("/finance/agentRenewalWeeklyUpdate.do").getForwardedUrl());
		// The weekly rows are keyed by today's date as yyyyMMdd.
		String week = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Adding one day before going back one month gives the previous month, except on the last
		// day of a month. There the first step crosses into the next month, so the key becomes the
		// current month.
		c.add(Calendar.MONTH, -1);
		String month = new SimpleDateFormat("yyyyMM").format(c.getTime());
		ProgramSupport.get("/finance/agentRenewalUpdate.do");
		// Each run writes three rows for the agent: the monthly run with MONTH set, the weekly run
		// with MONTH 0 and WEEK set. The sponsor counts of the type-1 rows add up to 2. The stored
		// 1996 row is excluded by the key filter.
		assertEquals("3 3 2", ProgramSupport.jdbc().queryForObject("SELECT CONCAT_WS(' ', SUM(MONTH = ?), SUM(MONTH = 0 AND WEEK = ?),"
				+ " SUM(SPONSOR_COUNT * (SPONSORTYPE = 1))) FROM AGENT_RENEWAL WHERE AGENT_ID = 9150201 AND (MONTH = ? OR WEEK = ?)", String.class, month, week, month, week));
	}
}

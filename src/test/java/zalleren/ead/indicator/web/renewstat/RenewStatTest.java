/*
 * Seeds one month of finance events for two agents. It then checks the renewal form, the
 * renewal-rate report by agent and its monthly workbook, the sponsor-name check endpoint, and the
 * renewed/low-balance detail screen with its export. Rows are inserted once before the tests,
 * followed by sponsorInfoServiceImpl.update(). Every report query starts from ALL_TYPES, extended
 * through with() so the shared array is never changed. Rates come back as text such as "66.67%",
 * "50%" or "--", and amounts in hundredths print with two decimals, so 35000 shows as "350.00".
 */
package zalleren.ead.indicator.web.renewstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.validation.BindingResult;

import zalleren.ead.ProgramSupport;
import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.bean.RenewAndOverdueItem;
import zalleren.ead.indicator.domain.bean.RenewItem;
import zalleren.ead.indicator.util.DateTool;

/**
 * Finance events of 2037-03 (ids 7720xx-7721xx). Agent A1 772001: 772101 renews a new deposit (seq 2, 100.00),
 * 772102 runs short on its first deposit (seq 1), 772103 renews an old one (seq 3, 250.00). Agent A2 772002:
 * 772104 runs short on its second deposit (seq 2).
 */
public class RenewStatTest {

	@BeforeClass
	public static void data() {
		ProgramSupport.jdbc().update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (772001, '丙代理'), (772002, '丁代理')");
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (772101, 772001, '客户甲', 'rs_u1'),"
				+ " (772102, 772001, '客户乙', 'rs_u2'), (772103, 772001, '客户丙', 'rs_u3'), (772104, 772002, '客户丁', 'rs_u4')");
		ProgramSupport.jdbc().update("INSERT INTO FINANCE_EVENT (AGENT_ID, SPONSOR_ID, EVENT_TYPE, EVENT_LABEL, ACTUAL_BALANCE, NEW_ACTUAL_BAL,"
				+ " DEPOSIT_SEQ_MERGED, STAT_DATE, STAT_MONTH) VALUES (772001, 772101, 1, 2, 10000, 0, 2, '2037-03-05', '2037-03'),"
				+ " (772001, 772102, 3, 0, 0, 500, 1, '2037-03-06', '2037-03'), (772001, 772103, 1, 2, 25000, 0, 3, '2037-03-10', '2037-03'),"
				+ " (772002, 772104, 3, 0, 0, 800, 2, '2037-03-12', '2037-03')");
		((ISponsorInfoService) ProgramSupport.bean("sponsorInfoServiceImpl")).update();
	}

	/**
	 * The whole of March 2037, with all three sponsor types and both agents.
	 */
	private static final String[] ALL_TYPES = { "fromTime", "2037-03-01", "toTime", "2037-03-31", "sponsorType", "0",
			"sponsorType", "1", "sponsorType", "2", "filteredAgent", "772001,772002" };

	/**
	 * Returns a new array holding base followed by extra, leaving base untouched.
	 */
	private static String[] with(String[] base, String... extra) {
		String[] all = new String[base.length + extra.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(extra, 0, all, base.length, extra.length);
		return all;
	}

	/**
	 * Checks the Excel content type before parsing the body as a workbook.
	 */
	private static HSSFWorkbook workbook(MockHttpServletResponse response) throws Exception {
		assertEquals("application/vnd.ms-excel", response.getContentType());
		return new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
	}

	/**
	 * Formats a cell as a spreadsheet displays it, so cells compare as text.
	 */
	private static String text(HSSFSheet sheet, int row, int col) {
		return new DataFormatter().formatCellValue(sheet.getRow(row).getCell(col));
	}

	@Test
	public void queryFormDefaults() throws Exception {
		// A GET shows the form with today as toTime and the first of a month as fromTime.
		MockHttpServletRequest r = ProgramSupport.request("GET", "/indicator/renewStat.s");
		assertEquals("/WEB-INF/jsp/RenewStat.jsp", ProgramSupport.perform(r).getForwardedUrl());
		RenewStatCommand command = (RenewStatCommand) r.getAttribute("command");
		assertEquals(DateTool.toString(new java.util.Date()), command.getToTime());
		assertTrue(command.getFromTime().endsWith("-01"));
		assertEquals(1, command.getSponsorType().size());
		assertNotNull(command.getAgents());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void rateReportByAgent() throws Exception {
		// assignedType 0 splits the report by agent; rows come in no fixed order, so they are
		// picked by id.
		MockHttpServletRequest r = ProgramSupport.request("POST", "/indicator/renewStatReport.s", with(ALL_TYPES, "assignedType", "0"));
		assertEquals("/WEB-INF/jsp/RenewStatReport.jsp", ProgramSupport.perform(r).getForwardedUrl());
		List<RenewItem> list = (List<RenewItem>) r.getAttribute("itmlist");
		assertEquals(2, list.size());
		RenewItem a1 = list.get(0).getAgentId() == 772001 ? list.get(0) : list.get(1);
		RenewItem a2 = list.get(0).getAgentId() == 772001 ? list.get(1) : list.get(0);
		assertEquals("丙代理", a1.getAgentName());
		// A1: all 3 due, 2 renewed, 350.00; new: 772101 and 772102 due, 772101 renewed; old: 772103 of 772103
		assertEquals(3, a1.getAllTotalNum());
		// A1 example: 2 of 3 is 66.67%, and 10000 + 25000 = 35000 hundredths prints as "350.00".
		assertEquals("66.67%", a1.getAllRenewRate());
		assertEquals("350.00", a1.getAllRenewAmountRMB());
		assertEquals(2, a1.getNewTotalNum());
		assertEquals("50%", a1.getNewRenewRate());
		assertEquals("100.00", a1.getNewRenewAmountRMB());
		assertEquals("100%", a1.getOldRenewRate());
		// A2: 772104 due (old), none renewed; no new sponsor due
		assertEquals("0%", a2.getAllRenewRate());
		assertEquals("--", a2.getNewRenewRate());
		assertEquals(1, a2.getOldTotalNum());
		// The sum spans both agents, with 2 of 4 renewed; old sponsors 772103 and 772104 give 1 of
		// 2.
		RenewItem sum = (RenewItem) r.getAttribute("sum");
		assertEquals(4, sum.getAllTotalNum());
		assertEquals("50%", sum.getAllRenewRate());
		assertEquals("50%", sum.getOldRenewRate());
		// timeView is -1 because no viewType is sent.
		assertEquals(-1, r.getAttribute("timeView"));

		// a sponsor list: only rs_u1 is known
		r = ProgramSupport.request("POST", "/indicator/renewStatReport.s", with(ALL_TYPES, "sponsorQueryType", "3", "selectedSponsors", "rs_u1\nnobody_772"));
		// With only rs_u1 resolved, the total holds one due sponsor, who renewed.
		ProgramSupport.perform(r);
		sum = (RenewItem) r.getAttribute("sum");
		assertEquals(1, sum.getAllTotalNum());
		assertEquals("100%", sum.getAllRenewRate());

		// an unparsable view type: the form again, with the binding error
		r = ProgramSupport.request("POST", "/indicator/renewStatReport.s", with(ALL_TYPES, "viewType", "month"));
		// viewType "month" fails to bind, so the form view is shown again and the error is stored
		// under the standard BindingResult key for "command".
		assertEquals("/WEB-INF/jsp/RenewStat.jsp", ProgramSupport.perform(r).getForwardedUrl());
		BindingResult errors = (BindingResult) r.getAttribute(BindingResult.MODEL_KEY_PREFIX + "command");
		assertTrue(errors.hasFieldErrors("viewType"));
	}

	@Test
	public void rateWorkbookByMonth() throws Exception {
		// viewType 2 groups by month, so the 15th–20th query widens to all of March and still
		// counts all four events.
		MockHttpServletResponse response = ProgramSupport.post("/indicator/renewStatReport.xls", "fromTime", "2037-03-15", "toTime",
				"2037-03-20", "viewType", "2", "sponsorType", "0", "filteredAgent", "772001,772002");
		HSSFSheet sheet = workbook(response).getSheetAt(0);
		// the range widens to the whole month: all four events, one row for 2037-03, then the total
		assertEquals(3, sheet.getPhysicalNumberOfRows());
		// Expected text of every cell: the heading, the single month row, then the total, which
		// equals it because only one month exists.
		String[][] rows = { { "时间", "应续费总客户数", "续费总客户数", "总续费率", "总续费额" }, { "2037-03", "4", "2", "50%", "350.00" },
				{ "合计", "4", "2", "50%", "350.00" } };
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].length; j++) {
				assertEquals(rows[i][j], text(sheet, i, j));
			}
		}
	}

	@Test
	public void checkSponsorNames() throws Exception {
		// userNamesString is newline-separated; the reply body is JSON although its content type
		// starts with text/xml.
		MockHttpServletResponse response = ProgramSupport.post("/indicator/renewStatCheck.s", "userNamesString", "rs_u1\nrs_u2");
		assertTrue(response.getContentType().startsWith("text/xml"));
		assertEquals(false, JSONObject.fromObject(response.getContentAsString()).getBoolean("hasError"));
		// the first unknown name in alphabetical order
		JSONObject json = JSONObject.fromObject(ProgramSupport.post("/indicator/renewStatCheck.s", "userNamesString",
				"rs_u1\nzz_nobody\naa_nobody").getContentAsString());
		assertEquals(true, json.getBoolean("hasError"));
		assertEquals("aa_nobody", json.getString("firstError"));
		// nothing given is an error too
		json = JSONObject.fromObject(ProgramSupport.post("/indicator/renewStatCheck.s", "userNamesString", " ").getContentAsString());
		assertEquals(true, json.getBoolean("hasError"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void renewedAndLowBalance() throws Exception {
		// type 0 covers all sponsors: rlist holds A1's two renewals, summing 10000 + 25000 to
		// "350.00", and olist the low balance of 500 hundredths.
		MockHttpServletRequest r = ProgramSupport.request("POST", "/indicator/viewRenewAndOverdue.s", "viewTime", "-1", "fromDate",
				"2037-03-01", "toDate", "2037-03-31", "agentIds", "772001", "type", "0");
		assertEquals("/WEB-INF/jsp/ViewRenewAndOverdue.jsp", ProgramSupport.perform(r).getForwardedUrl());
		assertEquals(2, ((List<?>) r.getAttribute("rlist")).size());
		assertEquals("350.00", r.getAttribute("renewSumRMB"));
		List<RenewAndOverdueItem> olist = (List<RenewAndOverdueItem>) r.getAttribute("olist");
		assertEquals(1, olist.size());
		assertEquals("rs_u2", olist.get(0).getSponsorUserName());
		assertEquals("5.00元", olist.get(0).getAmountRMB());
		assertEquals("丙代理", r.getAttribute("agentNames"));

		// a month given as statistics period; new sponsors only
		r = ProgramSupport.request("POST", "/indicator/viewRenewAndOverdue.s", "viewTime", "2", "statTime", "2037-03", "agentIds",
				"772001", "type", "1");
		// viewTime 2 fills fromDate and toDate from statTime. type 1 keeps only new sponsors,
		// leaving 772101's 100.00 renewal and 772102's low balance.
		ProgramSupport.perform(r);
		assertEquals("2037-03-01", r.getAttribute("fromDate"));
		assertEquals("2037-03-31", r.getAttribute("toDate"));
		assertEquals("100.00", r.getAttribute("renewSumRMB"));
		assertEquals(1, ((List<?>) r.getAttribute("olist")).size());

		// unparsable agent ids filter nothing ("全部"); the user name still does
		r = ProgramSupport.request("POST", "/indicator/viewRenewAndOverdue.s", "viewTime", "-1", "fromDate", "2037-03-01", "toDate",
				"2037-03-31", "agentIds", "abc", "sponsorUserNsmes", "rs_u4");
		// The sponsorUserNsmes parameter narrows the unfiltered agent set to rs_u4, which has no
		// renewal and one low balance of 800 hundredths.
		ProgramSupport.perform(r);
		assertEquals("全部", r.getAttribute("agentNames"));
		assertEquals(0, ((List<?>) r.getAttribute("rlist")).size());
		olist = (List<RenewAndOverdueItem>) r.getAttribute("olist");
		assertEquals(1, olist.size());
		assertEquals("8.00元", olist.get(0).getAmountRMB());

		// The export splits renewals and low balances into two named sheets, each with row 0 above
		// its data rows.
		HSSFWorkbook book = workbook(ProgramSupport.post("/indicator/viewRenewAndOverdue.xls", "viewTime", "-1", "fromDate",
				"2037-03-01", "toDate", "2037-03-31", "agentIds", "772001"));
		HSSFSheet renewed = book.getSheet("续费客户");
		assertEquals(3, renewed.getPhysicalNumberOfRows());
		// Renewal rows come in no fixed order, so whichever row does not hold "100.00元" must hold
		// "250.00元".
		assertEquals("250.00元", text(renewed, 1, 3).equals("100.00元") ? text(renewed, 2, 3) : text(renewed, 1, 3));
		HSSFSheet low = book.getSheet("余额不足客户");
		assertEquals(2, low.getPhysicalNumberOfRows());
		assertEquals("客户乙", text(low, 1, 0));
	}
}

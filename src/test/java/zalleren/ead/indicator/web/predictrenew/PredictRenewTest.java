/*
 * Seeds one month of renewal predictions and actual renewals, then checks four things, each with
 * its workbook export: the prediction report grouped by agent or summed, its sponsor-name filter,
 * the per-agent detail screen, and the next-month detail. The seed rows are inserted once before
 * any test, and sponsorInfoServiceImpl.update() is called only after them. Rates are ratios of
 * renewed to predicted sponsors. query() builds the shared May 2036 form so each test only appends
 * its own parameters, and text() reads cells the way a spreadsheet shows them so numbers compare
 * as strings.
 */
package zalleren.ead.indicator.web.predictrenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import zalleren.ead.ProgramSupport;
import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.bean.NextMonthPredictItem;
import zalleren.ead.indicator.domain.bean.PredictRenew;
import zalleren.ead.indicator.domain.bean.PredictRenewDetailItem;

/**
 * Predicted renewal for 2036-05 (ids 7710xx-7711xx): agent A1 771001 has sponsors 771101 (new) and 771102 (old),
 * agent A2 771002 has 771103 (new). All three were predicted (under 203604); 771101 and 771103 renewed in May,
 * 771102 only in June. 771101 and 771102 are predicted again for June (under 203605).
 */
public class PredictRenewTest {

	@BeforeClass
	public static void data() {
		JdbcTemplate db = ProgramSupport.jdbc();
		db.update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (771001, '甲代理'), (771002, '乙代理')");
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (771101, 771001, '客户一', 'pr_u1'),"
				+ " (771102, 771001, '客户二', 'pr_u2'), (771103, 771002, '客户三', 'pr_u3')");
		// The 203605 rows feed the next-month count and its days: BALANCE 300000 over AVG_CONSUME
		// 10000 for 771101, and a zero average for 771102.
		db.update("INSERT INTO RENEW_SUPPOSED (SPONSOR_ID, AGENT_ID, statMonth, DEPOSIT_SEQ, AVG_CONSUME, BALANCE) VALUES"
				+ " (771101, 771001, 203604, 1, 0, 20000), (771102, 771001, 203604, 3, 0, 7000), (771103, 771002, 203604, 1, 0, 9000),"
				+ " (771101, 771001, 203605, 1, 10000, 300000), (771102, 771001, 203605, 3, 0, 5000)");
		// 771102's renewal is dated 2036-06-01, outside May, so the May report counts it as not
		// renewed.
		db.update("INSERT INTO FINANCE_EVENT (AGENT_ID, SPONSOR_ID, EVENT_TYPE, EVENT_LABEL, ACTUAL_BALANCE, DEPOSIT_SEQ_MERGED, STAT_DATE, STAT_MONTH) VALUES"
				+ " (771001, 771101, 1, 2, 50000, 2, '2036-05-10', '2036-05'), (771002, 771103, 1, 2, 30000, 2, '2036-05-20', '2036-05'),"
				+ " (771001, 771102, 1, 2, 40000, 4, '2036-06-01', '2036-06')");
		((ISponsorInfoService) ProgramSupport.bean("sponsorInfoServiceImpl")).update();
	}

	/**
	 * sponsorType appears three times so that 0, 1 and 2 all bind into the command's list; extra
	 * pairs are appended after the base ones.
	 */
	private static String[] query(String... extra) {
		String[] base = { "fromYear", "2036", "fromMonth", "5", "toYear", "2036", "toMonth", "5", "sponsorType", "0",
				"sponsorType", "1", "sponsorType", "2", "filteredAgent", "771001,771002" };
		String[] all = new String[base.length + extra.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(extra, 0, all, base.length, extra.length);
		return all;
	}

	/**
	 * DataFormatter renders a cell as a spreadsheet would display it, so numeric and percent cells
	 * compare as text such as "66.67%".
	 */
	static String text(HSSFSheet sheet, int row, int col) {
		return new org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(sheet.getRow(row).getCell(col));
	}

	/**
	 * Checks the export headers before parsing, so a response that is not an attached Excel
	 * workbook fails here rather than inside POI.
	 */
	static HSSFWorkbook workbook(MockHttpServletResponse response) throws Exception {
		assertEquals("application/vnd.ms-excel", response.getContentType());
		assertTrue(response.getHeader("Content-Disposition").startsWith("attachment"));
		return new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void formThenReportGroupedByAgent() throws Exception {
		// A GET shows the empty form, whose defaults select sponsor type 0 only and the same month
		// for both ends.
		MockHttpServletRequest r = ProgramSupport.request("GET", "/indicator/predictRenew.s");
		assertEquals("/WEB-INF/jsp/PredictRenew.jsp", ProgramSupport.perform(r).getForwardedUrl());
		PredictRenewCommand form = (PredictRenewCommand) r.getAttribute("command");
		assertEquals(1, form.getSponsorType().size());
		assertTrue(form.getSponsorType().contains(0));
		assertEquals(form.getFromMonth(), form.getToMonth());

		// assignedType 0 returns one row per agent in no fixed order, so rows are picked by agent
		// id.
		r = ProgramSupport.request("POST", "/indicator/predictRenew.s", query("assignedType", "0"));
		assertEquals("/WEB-INF/jsp/PredictRenew.jsp", ProgramSupport.perform(r).getForwardedUrl());
		List<PredictRenew> list = (List<PredictRenew>) r.getAttribute("list");
		assertEquals(2, list.size());
		PredictRenew a1 = list.get(0).getAgentId() == 771001 ? list.get(0) : list.get(1);
		PredictRenew a2 = list.get(0).getAgentId() == 771001 ? list.get(1) : list.get(0);
		assertEquals("甲代理", a1.getAgentName());
		assertEquals(203605, a1.getStatMonth());
		// A1: 2 predicted, 1 renewed in May; new 1 of 1; old 0 of 1; 2 predicted for June
		assertEquals(2, a1.getPredictRenewAllSponsors().size());
		assertEquals(0.5, a1.getAllSponsorsRate(), 1e-9);
		assertEquals(1.0, a1.getNewSponsorsRate(), 1e-9);
		assertEquals(0.0, a1.getOldSponsorsRate(), 1e-9);
		assertEquals(2, a1.getPredictNextMonthRenewNum());
		// A2: 1 of 1; no old sponsor predicted, so its rate is infinite and shows as "--"
		assertEquals(1.0, a2.getAllSponsorsRate(), 1e-9);
		// fmt is the formatting helper handed to the view, so this checks the text the page would
		// show.
		assertEquals("--", ((zalleren.ead.indicator.util.VelocityTool) r.getAttribute("fmt")).formatPercent(a2.getOldSponsorsRate()));
		assertEquals(0, a2.getPredictNextMonthRenewNum());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void sponsorListKeepsOnlyKnownNames() throws Exception {
		// sponsorQueryType 3 takes newline-separated user names; nobody_771 matches no sponsor and
		// is dropped, leaving A1 with one sponsor.
		MockHttpServletRequest r = ProgramSupport.request("POST", "/indicator/predictRenew.s",
				query("sponsorQueryType", "3", "selectedSponsors", "pr_u1\nnobody_771"));
		ProgramSupport.perform(r);
		List<PredictRenew> list = (List<PredictRenew>) r.getAttribute("list");
		assertEquals(1, list.size());
		assertEquals(1, list.get(0).getPredictRenewAllSponsors().size());
		// Resolved ids are kept as a comma-terminated list, here "771101,".
		assertEquals("771101,", ((PredictRenewCommand) r.getAttribute("command")).getFilteredSponsors());

		// no name resolves: an empty sponsor list, so no row at all
		r = ProgramSupport.request("POST", "/indicator/predictRenew.s", query("sponsorQueryType", "3", "selectedSponsors", "nobody_771"));
		ProgramSupport.perform(r);
		assertEquals(0, ((List<PredictRenew>) r.getAttribute("list")).size());
		// With nothing resolved, the list is the empty string rather than null.
		assertEquals("", ((PredictRenewCommand) r.getAttribute("command")).getFilteredSponsors());
	}

	@Test
	public void reportWorkbook() throws Exception {
		// Without assignedType the report is one summed row; getSheetAt(0) avoids depending on the
		// sheet title.
		HSSFSheet sheet = workbook(ProgramSupport.post("/indicator/predictRenew.xls", query())).getSheetAt(0);
		assertEquals("时间", text(sheet, 0, 0));
		assertEquals("本月应续费客户数", text(sheet, 0, 1));
		assertEquals("本月老客户预测续费率", text(sheet, 0, 7));
		// one row: 3 predicted, 2 renewed; next month 2; new 2 of 2; old 0 of 1
		assertEquals(2, sheet.getPhysicalNumberOfRows());
		// "66.67%" is 2 of 3 rounded to two places, while whole rates print without decimals, as
		// "100%" and "0%".
		String[] row = { "203605", "3", "66.67%", "2", "2", "100%", "1", "0%" };
		for (int i = 0; i < row.length; i++) {
			assertEquals(row[i], text(sheet, 1, i));
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void detailScreenAndWorkbook() throws Exception {
		// selectedAgents feeds agentNames but is left out of the query string, so xlsurl repeats
		// only statMonth, sponsorType and agentId.
		MockHttpServletRequest r = ProgramSupport.request("GET", "/indicator/viewPredictRenewDetail.s", "statMonth", "203605",
				"sponsorType", "0", "agentId", "771001", "selectedAgents", "771001,771002");
		// MockHttpServletRequest does not derive a query string from its parameters, so it is set
		// by hand for the xlsurl check.
		r.setQueryString("statMonth=203605&sponsorType=0&agentId=771001");
		assertEquals("/WEB-INF/jsp/ViewPredictRenewDetail.jsp", ProgramSupport.perform(r).getForwardedUrl());
		List<PredictRenewDetailItem> list = (List<PredictRenewDetailItem>) r.getAttribute("list");
		assertEquals(2, list.size());
		// Type 0 rows carry the renewal amount and time. They come before type 1 rows, which carry
		// the predicted balance: 7000 is 771102's BALANCE under 203604.
		assertEquals(0, list.get(0).getType());
		assertEquals("客户一", list.get(0).getSponsorName());
		assertEquals(50000, list.get(0).getRenewAmount());
		assertEquals("2036-05-10", list.get(0).getRenewTime());
		assertEquals(1, list.get(1).getType());
		assertEquals("pr_u2", list.get(1).getSponsorUserName());
		assertEquals(7000, list.get(1).getAmount());
		String names = (String) r.getAttribute("agentNames");
		// Agent name order is not fixed, so both orders pass.
		assertTrue(names, names.equals("甲代理,乙代理") || names.equals("乙代理,甲代理"));
		assertEquals("全部", r.getAttribute("industryNames"));
		String xlsurl = (String) r.getAttribute("xlsurl");
		assertTrue(xlsurl, xlsurl.endsWith("/indicator/viewPredictRenewDetail.xls?statMonth=203605&sponsorType=0&agentId=771001"));

		// old sponsors only: 771102, which did not renew in May
		r = ProgramSupport.request("GET", "/indicator/viewPredictRenewDetail.s", "statMonth", "203605", "sponsorType", "2", "agentId", "771001");
		ProgramSupport.perform(r);
		list = (List<PredictRenewDetailItem>) r.getAttribute("list");
		assertEquals(1, list.size());
		assertEquals(771102, list.get(0).getSponsorId());
		assertEquals(1, list.get(0).getType());

		// an unparsable month falls back to 0, a month with no prediction
		r = ProgramSupport.request("GET", "/indicator/viewPredictRenewDetail.s", "statMonth", "May", "agentId", "771001");
		ProgramSupport.perform(r);
		assertEquals(0, r.getAttribute("statMonth"));
		assertEquals(0, ((List<?>) r.getAttribute("list")).size());

		// Without sponsorType the export puts renewed and not-renewed sponsors on separate sheets,
		// each with row 0 above its single sponsor row.
		HSSFWorkbook book = workbook(ProgramSupport.get("/indicator/viewPredictRenewDetail.xls", "statMonth", "203605", "agentId", "771001"));
		HSSFSheet renewed = book.getSheet("续费客户");
		assertEquals(2, renewed.getPhysicalNumberOfRows());
		assertEquals("客户一", text(renewed, 1, 0));
		// "500.00" is the 50000 renewal and "70.00" the 7000 predicted balance, both in
		// hundredths.
		assertEquals("500.00", text(renewed, 1, 3));
		HSSFSheet notRenewed = book.getSheet("未续费客户");
		assertEquals(2, notRenewed.getPhysicalNumberOfRows());
		assertEquals("pr_u2", text(notRenewed, 1, 1));
		assertEquals("70.00", text(notRenewed, 1, 2));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void nextMonthScreenAndWorkbook() throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("GET", "/indicator/viewNextMonthPredictRenewDetail.s", "statMonth", "203605",
				"agentId", "771001");
		assertEquals("/WEB-INF/jsp/ViewNextMonthPredictRenewDetail.jsp", ProgramSupport.perform(r).getForwardedUrl());
		List<NextMonthPredictItem> list = (List<NextMonthPredictItem>) r.getAttribute("list");
		assertEquals(2, list.size());
		// Order is not fixed, so the two sponsors are told apart by id.
		NextMonthPredictItem s1 = list.get(0).getSponsorId() == 771101 ? list.get(0) : list.get(1);
		NextMonthPredictItem s2 = list.get(0).getSponsorId() == 771101 ? list.get(1) : list.get(0);
		// 300000 / 10000 = 30 days; no average consumption gives 0 days
		assertEquals("客户一", s1.getSponsorName());
		assertEquals(30, s1.getDays());
		assertEquals(0, s2.getDays());

		HSSFSheet sheet = workbook(ProgramSupport.get("/indicator/viewNextMonthPredictRenewDetail.xls", "statMonth", "203605",
				"agentId", "771001", "sponsorType", "1")).getSheetAt(0);
		// new sponsors only: 771101
		assertEquals(2, sheet.getPhysicalNumberOfRows());
		assertEquals("pr_u1", text(sheet, 1, 1));
		// "3,000.00" is the 300000 balance in hundredths with a grouping separator, and column 4
		// holds the 30 days.
		assertEquals("3,000.00", text(sheet, 1, 2));
		assertEquals("30", text(sheet, 1, 4));
	}
}

/*
 * Covers the agent-cost file upload and the cost, profit, account and user-statistics searches,
 * using fixed ids and names that begin with FinB. Most searches go through FinbRequests. csv()
 * then reruns the same URI with report=true in the session the search left behind. That request
 * redirects to /rept/exportRept.csv, which streams the GBK-encoded export once. The money seeded
 * into the database is in cents, and the lists and CSVs show it in yuan with two decimals.
 */
package zalleren.ead.finance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalleren.ead.finance.web.FinbRequests.get;
import static zalleren.ead.finance.web.FinbRequests.items;

import java.nio.charset.Charset;

import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;
import zalleren.ead.finance.hibernate.AgentCostInput;

/** Agent cost upload, cost and profit reports, their CSV export. Ids 91500xx. */
public class CostReportWebTest {
	/**
	 * The CSV export is decoded with GBK, and the cost files are encoded with it before upload.
	 */
	private static final Charset GBK = Charset.forName("GBK");

	@BeforeClass
	public static void data() {
		JdbcTemplate j = ProgramSupport.jdbc();
		// INSERT IGNORE stops the setup from failing when agent 2 already exists. Sponsor FinB广告乙
		// is placed under that agent.
		j.update("INSERT IGNORE INTO AGENT (AGENT_ID, NAME) VALUES (2, 'agent2')");
		j.update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (9150001, 'FinB代理甲'), (9150002, 'FinB代理乙')");
		j.update("INSERT INTO USER (USER_ID, AGENT_ID, NAME) VALUES (9150001, 9150001, 'fbdl')");
		j.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (9150011, 9150001, 'FinB广告甲', 'fbja'),"
				+ " (9150012, 2, 'FinB广告乙', 'fbyi')");
		// Sponsor 甲 gets two days (1000 and 500 actual, 200 and 0 virtual) and sponsor 乙 gets one
		// day, all in cents.
		j.update("INSERT INTO SPONSOR_DAILY_COST (SPONSOR_ID, SDC_DATE, ACTUAL_COST, VIRTUAL_COST) VALUES"
				+ " (9150011, '1991-02-01', 1000, 200), (9150011, '1991-02-02', 500, 0), (9150012, '1991-02-01', 300, 100)");
		j.update("INSERT INTO AGENT_DAILY_COST (AGENT_ID, ADC_DATE, ACTUAL_COST) VALUES (9150001, '1991-02-01', 700)");
	}

	/** report=true in the search's session redirects to the CSV, which the session then streams once. */
	private static String csv(HttpSession s, String uri) throws Exception {
		// Only report=true is sent. The search criteria come from the session, so this must run
		// after a search in the same session.
		MockHttpServletRequest r = ProgramSupport.request("GET", uri, "report", "true");
		r.setSession(s);
		assertEquals("/WEB-INF/jsp/Redirect.jsp", ProgramSupport.perform(r).getForwardedUrl());
		assertEquals("/rept/exportRept.csv", r.getAttribute("url"));
		MockHttpServletRequest c = ProgramSupport.request("GET", "/rept/exportRept.csv");
		c.setSession(s);
		String csv = new String(ProgramSupport.perform(c).getContentAsByteArray(), GBK);
		// Once the CSV has been streamed, the stored result set is removed from the session, so a
		// second export needs a new search.
		assertNull(s.getAttribute("CsvResultSet"));
		return csv;
	}

	private static String uploadCost(String csv) throws Exception {
		// The fileName attribute carries the result message, not a file name. Type 2 is checked
		// later as COST_TYPE = 2.
		MockHttpServletRequest r = ProgramSupport.upload("/finance/inputCost.do", "file", "cost.csv", csv.getBytes(GBK), "type", "2");
		ProgramSupport.perform(r);
		return (String) r.getAttribute("fileName");
	}

	@Test
	public void costFileIsCheckedThenInsertedAndListed() throws Exception {
		// The second row uses a quoted amount with a thousands comma and a date without dashes,
		// and both are accepted.
		assertEquals("文件上传成功", uploadCost("9150001,FinB代理甲,1234.56,1990-01-05\r\n9150002,FinB代理乙,\"1,000.00\",19900106\r\n"));
		assertEquals("文件含有未填充的字段", uploadCost("9150001,,5,1990-01-05"));
		assertEquals("上传文件内容格式有误", uploadCost("9150001,FinB代理甲,abc,1990-01-05"));
		assertEquals("经销商ID与经销商名称不匹配", uploadCost("9150001,FinB代理乙,1,1990-01-05"));
		// An empty file is rejected as a size error, before any field checks.
		assertEquals("上传文件尺寸有误", uploadCost(""));
		// 1234.56 and 1,000.00 are stored as 123456 and 100000 cents, which add up to 223456. The
		// rejected files above added no rows.
		assertEquals("2 223456", ProgramSupport.jdbc().queryForObject("SELECT CONCAT(COUNT(*), ' ', SUM(COST)) FROM AGENT_COST_INPUT"
				+ " WHERE COST_TYPE = 2 AND OPERATOR = 'tester' AND AGENT_NAME LIKE 'FinB代理%'", String.class));

		// The start date 1990-01-06 excludes the 1990-01-05 row, so only 乙's 100000 remains.
		MockHttpServletRequest r = get(null, "/finance/viewAgentCost.do", "agentName", "FinB代理", "type", "2", "fromTimeCost", "1990-01-06");
		assertEquals(1, items(r).size());
		assertEquals(100000, ((AgentCostInput) items(r).get(0)).getCost());
	}

	@Test
	public void dailyCostsAndCostTotalsWithCsv() throws Exception {
		// Sponsor search matches by name prefix: two days of 甲 plus one of 乙 give three rows. The
		// agent search finds 甲's single row.
		assertEquals(3, items(get(null, "/finance/viewDailyCost.do", "isAgent", "false", "name", "FinB广告")).size());
		assertEquals(1, items(get(null, "/finance/viewDailyCost.do", "isAgent", "true", "name", "FinB代理")).size());
		assertEquals(1, items(get(null, "/finance/agentSearch.do", "agentname", "FinB代理")).size());

		// The names are separated by a full-width comma, and each name is totalled over the date
		// range.
		MockHttpServletRequest r = get(null, "/finance/viewCostSum.do", "isAgent", "false", "partOfNames", "FinB广告甲，FinB广告乙",
				"fromTime", "1991-02-01", "toTime", "1991-02-28");
		assertEquals(2, items(r).size());
		String csv = csv(r.getSession(), "/finance/viewCostSum.do");
		assertTrue(csv, csv.startsWith("广告商名称,实际金额,体验金,最小日期,最大日期,记录数目"));
		// For 甲, 1000 + 500 cents become 15.00, and the virtual 200 becomes 2.00, spread over two
		// dates and two records.
		assertTrue(csv, csv.contains("FinB广告甲,15.00,2.00,1991-02-01,1991-02-02,2"));
		assertTrue(csv, csv.contains("FinB广告乙,3.00,1.00,1991-02-01,1991-02-01,1"));
	}

	@Test
	public void monthlyProfitReportsKeepOnlySponsorsOfTheFirstAgents() throws Exception {
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR_MONTHLY_REPORT (SPONSOR_ID, SMR_DATE, ACTUAL_COST, AGENT_PROFIT, STATUS) VALUES"
				+ " (9150011, '1992-03-01', 5000, 400, 2), (9150012, '1992-03-01', 7000, 600, 2)");
		ProgramSupport.jdbc().update("INSERT INTO AGENT_MONTHLY_REPORT (AGENT_ID, AMR_DATE, ACTUAL_COST, AGENT_PROFIT, STATUS) VALUES"
				+ " (9150001, '1992-03-01', 8000, 900, 2), (9150002, '1992-03-01', 100, 10, 1)");
		// Any day in the month selects the 1992-03-01 rows. Only sponsor 乙 (under agent 2) is
		// listed, even though 甲 also has a March row.
		MockHttpServletRequest r = get(null, "/finance/viewMoReport.do", "isAgent", "false", "name", "FinB广告", "month", "1992-03-15");
		assertEquals(1, items(r).size());
		String csv = csv(r.getSession(), "/finance/viewMoReport.do");
		assertTrue(csv, csv.contains("FinB广告乙,70.00,1992-03,6.00,0.00,0.00"));

		r = get(null, "/finance/viewMoReport.do", "isAgent", "true", "name", "FinB代理", "month", "1992-03-01", "status", "2");
		// 8000 and 900 cents are shown as 80.00 and 9.00.
		assertTrue(csv(r.getSession(), "/finance/viewMoReport.do").contains("FinB代理甲,80.00,1992-03,9.00,0.00,0.00,0.00,0.00"));
	}

	@Test
	public void accountDailyReportAndUserStatisticsWithCsv() throws Exception {
		ProgramSupport.jdbc().update("INSERT INTO ACCOUNT_DAILY_REPORT (ADR_DATE, SP_DEP_ACT_AMOUNT) VALUES"
				+ " ('1993-04-01', 1234), ('1993-04-02', 99), ('1993-04-03', 1)");
		// Both ends of the range are included, so two of the three rows are listed. They run
		// newest first, which puts the 1234-cent row of 04-01 second, shown as 12.34.
		MockHttpServletRequest r = get(null, "/finance/viewAcctReport.do", "fromTime", "1993-04-01", "toTime", "1993-04-02");
		assertEquals(2, items(r).size());
		assertEquals("12.34", ((AccountReportCommand) items(r).get(1)).getSpDepActAmountHR());

		// Report type 2 rows are shown as agents (代理商) and type 1 rows as sponsors (直销客户). The
		// July row falls outside the searched range.
		ProgramSupport.jdbc().update("INSERT INTO NETEASE_FIN_MONTHLY_REPORT (REPORT_TYPE, USER_ID, REPORT_DATE, CONSUMPTION, TOTAL_CONSUMPTION,"
				+ " INVOICE_AMOUNT, TOTAL_INVOICE_AMOUNT, DEPOSIT_AMOUNT, TOTAL_DEPOSIT_AMOUNT) VALUES"
				+ " (2, 9150001, '1994-05-01', 100, 200, 300, 400, 500, 600), (1, 9150011, '1994-05-01', 1, 2, 3, 4, 5, 6),"
				+ " (1, 9150012, '1994-07-01', 1, 1, 1, 1, 1, 1), (2, 9150012, '1994-05-01', 1, 1, 1, 1, 1, 1)");
		// agent 9150012 has the id of sponsor FinB广告乙 but no matching name: never listed
		ProgramSupport.jdbc().update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (9150012, 'fbOther')");
		// Only agent 甲 and sponsor 甲 are listed: 乙's type-1 row is in July, and its type-2 row
		// points to agent fbOther, whose name doesn't match.
		r = get(null, "/finance/viewUserStatistics.do", "toUserName", "FinB", "fromTime", "1994-05-01", "toTime", "1994-06-30");
		assertEquals(2, items(r).size());
		// a search of another list in the same session leaves this export's list as it was
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR_ACCOUNT_HISTORY (FROM_USER_ID, TO_USER_ID, OPERATE_TYPE, AUDIT_STATUS)"
				+ " VALUES (9150001, 9150011, 31, 1)");
		assertEquals(1, items(get(r.getSession(), "/audit/viewRate.do", "isAgent", "false", "toUserName", "FinB广告甲")).size());
		String csv = csv(r.getSession(), "/finance/viewUserStatistics.do");
		// Each amount is converted from cents, so 100 to 600 become 1.00 to 6.00.
		assertTrue(csv, csv.contains("FinB代理甲,fbdl,1994-05,代理商,1.00,2.00,3.00,4.00,5.00,6.00,6.00,5.00,3.00"));
		assertTrue(csv, csv.contains("FinB广告甲,fbja,1994-05,直销客户,0.01,0.02,0.03,0.04,0.05,0.06,0.06,0.05,0.03"));

		// Filtering on userType 2 keeps only the agent row. The attribute must be an Integer equal
		// to 2 for the boxed comparison to pass.
		r = get(null, "/finance/viewUserStatistics.do", "toUserName", "FinB", "userType", "2", "fromTime", "1994-05-01");
		assertEquals(1, items(r).size());
		assertEquals(2, r.getAttribute("userType"));
	}
}

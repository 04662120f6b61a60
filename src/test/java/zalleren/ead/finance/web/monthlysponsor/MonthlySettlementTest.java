/*
 * Covers the monthly settlement pages and the settlement run. The list pages are filtered by
 * sponsor name, month and payment, and show totals in yuan. A submit creates a type 52 history
 * entry, and its audit moves money between the balance columns. The run settles last month from
 * Log_DA_SIM first-use rows, the statistics file set by stats(), and each sponsor's passed
 * contract and audited discount. Amounts in the tables are in hundredths, and discount rates in
 * ten-thousandths.
 */
package zalleren.ead.finance.web.monthlysponsor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static zalleren.ead.finance.web.monthlysponsor.MonthlyData.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import zalleren.ead.ProgramSupport;
import zalleren.ead.adpublish.util.report.FileStatUtil;
import zalleren.ead.finance.web.SponsorMonthlySettlementCommand;

/** Monthly settlement lists, submit, audit and the settlement run. */
public class MonthlySettlementTest {

	private static final String SMS = "SELECT * FROM SPONSOR_MONTHLY_SETTLEMENT WHERE SPONSOR_ID = ?";
	/**
	 * Without update=1 the run only computes; with it, rows are written.
	 */
	private static final String RUN = "/monthly/manualMonthlySettlement.do";

	@Test
	public void listsSettlementsWithTotals() throws Exception {
		sponsor(710401, "msStlListA", 1);
		// Stored amounts in hundredths: consumption 10000 + 20000, income 9000 + 18000 and amounts
		// to pay 5000 + 18000 give the totals 300.00, 270.00 and 230.00.
		settlement(710401, 710401, 201101, 10000, 9000, 5000, 1, 0);
		settlement(710402, 710401, 201102, 20000, 18000, 18000, 0, 3);
		db().update("UPDATE SPONSOR_MONTHLY_SETTLEMENT SET CONFIRM_MONTH = 201103 WHERE SMS_ID = 710402");
		String uri = "/monthly/viewMonthlySponsorSettlement.do";
		MockHttpSession s = new MockHttpSession();
		// The unparsable fromTime doesn't drop any row, so both settlements count.
		assertEquals("viewMonthlySponsorSettlement 2 300.00 270.00 230.00", totals(call(s, "GET", uri, "name", "msStlList",
				"fromTime", "bad")));
		// paging keeps the totals in yuan
		assertEquals("viewMonthlySponsorSettlement 2 300.00 270.00 230.00", totals(call(s, "GET", uri, "page", "next")));
		// With payment 1 only the first settlement remains: 100.00, 90.00 and 50.00.
		assertEquals("viewMonthlySponsorSettlement 1 100.00 90.00 50.00", totals(call(null, "GET", uri, "name", "msStlList",
				"payment", "1")));
	}

	@Test
	public void listsSettlementsAwaitingAudit() throws Exception {
		sponsor(710411, "msStlUnaA", 1);
		// Audit status 1 means awaiting audit; the status 0 row must not be listed.
		settlement(710411, 710411, 201101, 100, 90, 90, 1, 1);
		settlement(710412, 710411, 201102, 100, 90, 90, 1, 0);
		MockHttpServletRequest r = call(null, "GET", "/monthly/viewUnAuditMonthlySponsorSettlement.do", "name", "msStlUna");
		assertEquals("viewUnauditMonthlySponsorSettlement", view());
		assertEquals(asList(710411L), items(r, (SponsorMonthlySettlementCommand c) -> c.getSms().getSmsId()));
		// the month range ends with the chosen month
		settlement(710413, 710411, 201103, 100, 90, 90, 1, 1);
		// Month 201103 falls after toTime 2011-02 and is dropped.
		r = call(null, "GET", "/monthly/viewUnAuditMonthlySponsorSettlement.do", "name", "msStlUna", "toTime", "2011-02");
		assertEquals(asList(710411L), items(r, (SponsorMonthlySettlementCommand c) -> c.getSms().getSmsId()));
	}

	@Test
	public void submitsASettlementWithItsHistoryEntry() throws Exception {
		sponsor(710421, "msStlSubA", 1);
		settlement(710421, 710421, 201104, 12000, 10800, 10800, 1, 0);
		MockHttpSession s = new MockHttpSession();
		call(s, "GET", "/monthly/settleMonthlySponsorAccount.do", "smsId", "710421");
		assertEquals("SettleMonthlySponsorAccountForm", view());
		// The post uses the session of the form request.
		call(s, "POST", "/monthly/settleMonthlySponsorAccount.do", "smsId", "710421");
		assertEquals("Message", view());
		Object sahId = row("SELECT SAH_ID FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = 710421").get("SAH_ID");
		// Operate type 52 awaits audit (1), with ACTUAL_BALANCE 1200, which equals consumption
		// 12000 minus income 10800.
		assertEquals("52 1 1200 710421", cols(row("SELECT * FROM SPONSOR_ACCOUNT_HISTORY WHERE SAH_ID = ?", sahId),
				"OPERATE_TYPE", "AUDIT_STATUS", "ACTUAL_BALANCE", "FROM_USER_ID"));
		// The settlement now points at that entry and awaits audit.
		assertEquals(sahId + " 1", cols(row(SMS, 710421), "SAH_ID", "AUDIT_STATUS"));
		// an unparsable id leaves the error in place of the form's command
		MockHttpServletRequest r = call(null, "GET", "/monthly/settleMonthlySponsorAccount.do", "smsId", "abc");
		assertEquals("Error", ((ModelAndView) r.getAttribute("command")).getViewName());
	}

	@Test
	public void auditPassChargesTheIncomeAndFailLeavesTheBalance() throws Exception {
		// Both sponsors start with actual balance 30000 and actual amount balance 50000. Each has
		// a type 52 entry of 1000 and a settlement with income 9000 awaiting audit and linked to
		// that entry.
		for (long id : new long[] { 710431, 710432 }) {
			sponsor(id, "msStlAud" + id, 1);
			db().update("UPDATE SPONSOR_BALANCE SET ACTUAL_BALANCE = 30000, ACTUAL_AMOUNT_BALANCE = 50000 WHERE SPONSOR_ID = ?", id);
			ah(id, id, 52, 1, 1000, 0);
			settlement(id, id, 201105, 10000, 9000, 9000, 1, 1);
			db().update("UPDATE SPONSOR_MONTHLY_SETTLEMENT SET SAH_ID = ? WHERE SMS_ID = ?", id, id);
		}
		String uri = "/monthly/auditMonthlySponsorSettlement.do";
		// A pass adds the entry's 1000 to ACTUAL_BALANCE (30000 to 31000) and takes the income
		// 9000 from ACTUAL_AMOUNT_BALANCE (50000 to 41000).
		assertEquals("审核操作成功！", call(null, "GET", uri, "smsId", "710431", "isPassed", "true").getAttribute("head"));
		assertEquals("31000 41000", cols(row("SELECT * FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 710431"), "ACTUAL_BALANCE",
				"ACTUAL_AMOUNT_BALANCE"));
		// The entry is passed, marked charged and stamped with the new balance and the auditor.
		assertEquals("3 1 31000 tester", cols(row("SELECT * FROM SPONSOR_ACCOUNT_HISTORY WHERE SAH_ID = 710431"),
				"AUDIT_STATUS", "IS_CHARGED", "NEW_ACTUAL_BAL", "AUDITOR_ID"));
		assertEquals("3 0", cols(row(SMS, 710431), "AUDIT_STATUS", "PAYMENT_STATUS"));
		// The 1000 also shows as a balance change.
		assertEquals(1000, row("SELECT * FROM SPONSOR_BALANCE_CHANGE WHERE SPONSOR_ID = 710431").get("CHANGE_AMOUNT"));

		// Any isPassed other than true fails the audit: status 2, payment status still 1, balance
		// unchanged.
		call(null, "GET", uri, "smsId", "710432", "isPassed", "no");
		assertEquals("2 1", cols(row(SMS, 710432), "AUDIT_STATUS", "PAYMENT_STATUS"));
		assertEquals(30000, row("SELECT * FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 710432").get("ACTUAL_BALANCE"));
	}

	@Test
	public void settlesLastMonthByTheDiscountRules() throws Exception {
		// month(-1) is the month the run settles, and month(-2) the one before it.
		int month = month(-1);
		int before = month(-2);
		// tiered by monthly consumption, first consuming in the settled month
		runSponsor(710441, null, month * 100 + 1, 2, "(1, 5, 100000, 9500), (100000, 3, 1, 9000)");
		db().update("UPDATE SPONSOR_BALANCE SET VIRTUAL_AMOUNT_BALANCE = 20000, ACTUAL_AMOUNT_BALANCE = 8000 WHERE SPONSOR_ID = 710441");
		// fixed, consuming since the month before, contract confirmed
		runSponsor(710442, 1000L, before * 100 + 5, 1, "(-1, -1, -1, 8500)");
		db().update("UPDATE SPONSOR_BALANCE SET ACTUAL_AMOUNT_BALANCE = 3000 WHERE SPONSOR_ID = 710442");
		// no consumption; no contract
		runSponsor(710443, null, 0, 0, null);
		// 710444 has no contract or discount.
		sponsor(710444, "msRun710444", 1);
		// Each line is day, sponsor and amount separated by tabs. 710441 has 70000 + 50000 in the
		// settled month, and its 99999 in the month before is not counted.
		stats(month + "01\t710441\t70000\n" + month + "15\t710441\t50000\n" + before + "28\t710441\t99999\n" + month
				+ "10\t710442\t10000\n");

		// With update=1 the run writes rows and forwards nowhere.
		call(null, "GET", RUN, "update", "1");
		assertEquals(null, last.getForwardedUrl());
		// Consumption 120000 less the 20000 virtual balance leaves 100000. Its rate 9000 is the
		// second tier's, so income is 90000, and 90000 less the 8000 actual amount balance leaves
		// 82000 to pay. Without a confirm time, CONFIRM_MONTH stays null.
		assertEquals(month + " 120000 100000 0 9000 90000 8000 82000 1 0 null", settled(710441));
		// The run uses up the sponsor's virtual balance.
		assertEquals(0, row("SELECT * FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 710441").get("VIRTUAL_AMOUNT_BALANCE"));
		// 10000 at 8500 gives income 8500. The amount to pay stays 8500 despite the 3000 balance,
		// and the confirmed contract sets CONFIRM_MONTH to the settled month.
		assertEquals(month + " 10000 10000 0 8500 8500 3000 8500 1 0 " + month, settled(710442));
		// With no consumption and no discount the rate is 10000, everything is 0 and the audit
		// status is 3.
		assertEquals(month + " 0 0 0 10000 0 0 0 1 3 null", settled(710443));
		// A sponsor without a contract gets no settlement.
		assertEquals(0, db().queryForList(SMS, 710444).size());
		// a rerun of the month first gives back the virtual money the first run used
		call(null, "GET", RUN, "update", "1");
		// Same figures again, so the 20000 virtual balance was restored before being used again.
		assertEquals(month + " 120000 100000 0 9000 90000 8000 82000 1 0 null", settled(710441));
	}

	@Test
	public void testRunsWriteNothing() throws Exception {
		runSponsor(710451, null, 0, 0, null);
		db().update("UPDATE SPONSOR_BALANCE SET VIRTUAL_AMOUNT_BALANCE = 5000 WHERE SPONSOR_ID = 710451");
		// One line falls in last month and one in this month, for the cur=1 run.
		stats(month(-1) + "03\t710451\t3000\n" + month(0) + "01\t710451\t3000\n");
		call(null, "GET", RUN);
		call(null, "GET", RUN, "cur", "1");
		// Neither the plain run nor the cur=1 run writes a settlement or touches the virtual
		// balance.
		assertEquals(0, db().queryForList(SMS, 710451).size());
		assertEquals(5000, row("SELECT * FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 710451").get("VIRTUAL_AMOUNT_BALANCE"));
	}

	private static String totals(MockHttpServletRequest r) {
		// The view name followed by the list's count and its three totals in yuan.
		return view() + " " + r.getAttribute("count") + " " + r.getAttribute("allComsumption") + " "
				+ r.getAttribute("allIncome") + " " + r.getAttribute("allPay");
	}

	private static String settled(long id) {
		// Columns in a fixed order that the expected strings of settlesLastMonthByTheDiscountRules
		// follow.
		return cols(row(SMS, id), "SETTLEMNET_MONTH", "TOTAL_COMSUMPTION", "TOTAL_CONSUMPTION_OF_INCOME",
				"VIRTUAL_AMOUNT_BALANCE", "DISCOUNT_RATE", "TOTAL_INCOME", "ACTUAL_AMOUNT_BALANCE", "TO_BE_PAID",
				"PAYMENT_STATUS", "AUDIT_STATUS", "CONFIRM_MONTH");
	}

	/** yyyyMM of this month moved by the given months. */
	private static int month(int add) {
		Calendar c = Calendar.getInstance();
		// Moving from the 1st keeps a long month from spilling into the next one: from 31 March,
		// going back one month still gives February.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, add);
		// Calendar.MONTH counts from 0, hence + 1: February 2011 gives 201102.
		return c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
	}

	/** A monthly sponsor with a passed contract, its first consuming day and its discount (left, logic, right, rate). */
	private static void runSponsor(long id, Long confirmTime, int firstDay, int type, String details) throws Exception {
		sponsor(id, "msRun" + id, 1);
		// The contract, status 3, spans 2000 to 2099, so it covers any settled month.
		contract(id, id, "C" + id, "2000-01-01", "2099-12-31", 3, -1);
		// A null confirmTime leaves CONFIRM_TIME null, which keeps CONFIRM_MONTH null after the
		// run.
		db().update("UPDATE SPONSOR_MONTHLY_CONTRACT SET CONFIRM_TIME = ? WHERE SMC_ID = ?", confirmTime, id);
		if (firstDay > 0) {
			// statMonth is the day's yyyyMM: 20110301 / 100 gives 201103.
			db().update("INSERT INTO Log_DA_SIM (adSponsorId, statDay, statMonth) VALUES (?, ?, ?)", id, firstDay, firstDay / 100);
		}
		if (details != null) {
			// The discount is passed (3) under the sponsor's id, with audit time 1000.
			db().update("INSERT INTO SPONSOR_MONTHLY_DISCOUNT (SMD_ID, SPONSOR_ID, DISCOUNT_TYPE, AUDIT_STATUS, AUDIT_TIME)"
					+ " VALUES (?, ?, ?, 3, 1000)", id, id, type);
			// Each tuple gets the SMD_ID appended: "(1, 5, 100000, 9500)" becomes "(1, 5, 100000,
			// 9500, 710441)".
			db().update("INSERT INTO SPONSOR_MONTHLY_DISCOUNT_DETAIL (LEFT_OPERAND, LOGIC_SYMBOL, RIGHT_OPERAND, DISCOUNT_RATE,"
					+ " SMD_ID) VALUES " + details.replace(")", ", " + id + ")"));
		}
	}

	/** Points the statistics stand-in at a file of the given lines. */
	private static void stats(String lines) throws Exception {
		// The file is removed when the JVM exits.
		File f = File.createTempFile("ms-stat", ".tsv");
		f.deleteOnExit();
		Files.write(f.toPath(), lines.getBytes("UTF-8"));
		((FileStatUtil) ProgramSupport.bean("fileStatUtil")).setDataFile(f.getPath());
	}
}

/*
 * Fires the finance Quartz jobs held by the quartzScheduler bean, one test each, on rows seeded
 * for last month, and reads the results back as space-joined strings. fire looks up the trigger
 * and its job detail, makes a fresh job instance and runs it in a context built by hand. The job
 * therefore runs in the test thread, whatever its schedule. lm and month are computed from the
 * current date, so the month-dependent rows and expected values move with the run date.
 */
package zalleren.ead.finance.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.ProgramSupport;
import zalleren.ead.adpublish.util.report.FileStatUtil;
import zalleren.ead.util.DateTool;

/**
 * The finance Quartz jobs, fired as the scheduler holds them, on last month's data.
 * Ids 9604xx.
 */
public class ScheduledJobsTest {
	private static JdbcTemplate db;
	/** Start of last month, and its yyyyMM. */
	private static Date lm;
	/**
	 * lm formatted as yyyyMM and parsed to an int, the same shape as the 199803 month keys used
	 * below.
	 */
	private static int month;

	@BeforeClass
	public static void data() {
		db = ProgramSupport.jdbc();
		lm = DateTool.startOfLastMonth(new Date());
		month = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(lm));
		db.update("INSERT INTO AGENT (AGENT_ID, NAME, STATUS) VALUES (960400, 'rmJobAgent', 0), (960401, 'rmJobAgent1', 0),"
				+ " (960402, 'rmJobAgent2', 0)");
		// Sponsor 960421 belongs to agent 2, not to one of the seeded agents.
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (960411, 960401, 'rmJobS1', 'rmjobs1'),"
				+ " (960421, 2, 'rmJobS2', 'rmjobs2'), (960431, 960400, 'rmJobS3', 'rmjobs3')");
	}

	/** Fires the job that the scheduler holds for the trigger, as Quartz does. */
	private static void fire(String triggerName) throws Exception {
		// Looks the trigger up by name in Quartz's default group, then finds its job through the
		// trigger's job name and group.
		Scheduler scheduler = (Scheduler) ProgramSupport.bean("quartzScheduler");
		Trigger trigger = scheduler.getTrigger(triggerName, Scheduler.DEFAULT_GROUP);
		JobDetail detail = scheduler.getJobDetail(trigger.getJobName(), trigger.getJobGroup());
		// Quartz makes a new job instance per firing, so a fresh one is made here from the
		// detail's class. That needs an accessible no-argument constructor.
		Job job = (Job) detail.getJobClass().newInstance();
		// The bundle fires now, with no calendar, no recovery flag and no previous or next fire
		// times.
		job.execute(new JobExecutionContext(scheduler, new TriggerFiredBundle(detail, trigger, null, false, new Date(), null,
				null, null), job));
	}

	/**
	 * Reads a single value as a String, and fails unless the query returns exactly one row.
	 */
	private static String row(String sql, Object... args) {
		return db.queryForObject(sql, String.class, args);
	}

	@Test
	public void agentProfitOfLastMonthIsSettledAndPaid() throws Exception {
		// The agent balance starts at 0, so the payout shows directly in the final balance.
		db.update("INSERT INTO AGENT_BALANCE (AGENT_ID, ACTUAL_BALANCE) VALUES (960401, 0)");
		db.update("INSERT INTO SPONSOR_MONTHLY_REPORT (AGENT_ID, SPONSOR_ID, SMR_DATE, ACTUAL_COST, STATUS) VALUES"
				+ " (960401, 960411, ?, 1000, 1)", lm);
		db.update("INSERT INTO COST_RETURN (SID, AGENT_ID, SPONSOR_ID, AMOUNT, RATIO, PAID_RATIO, TO_BE_PAID, COMMENT) VALUES"
				+ " (1, 960401, 960411, 2000, 0.1, 0.2, 2000, 'deposit')");
		// From 1000 of cost at ratio 0.1 and paid ratio 0.2, the sponsor report moves from status
		// 1 to 2 with agent profit 100 and profit 700. TO_BE_PAID drops from 2000 to 1000. The
		// agent report is marked paid, a type 12 history row records 100, and the agent balance
		// goes from 0 to 100.
		fire("agentProfitTrigger");
		// 1000 of cost: 10 % to the agent, 1 - 0.1 - 0.2 = 70 % to the company
		assertEquals("2 100 700 100", row("SELECT CONCAT_WS(' ', STATUS, AGENT_PROFIT, PROFIT, FIRST_PROFIT)"
				+ " FROM SPONSOR_MONTHLY_REPORT WHERE SPONSOR_ID = 960411"));
		assertEquals("1000", row("SELECT TO_BE_PAID FROM COST_RETURN WHERE SPONSOR_ID = 960411"));
		assertEquals("2 100 700 1", row("SELECT CONCAT_WS(' ', STATUS, AGENT_PROFIT, PROFIT, AP_IS_PAID)"
				+ " FROM AGENT_MONTHLY_REPORT WHERE AGENT_ID = 960401"));
		assertEquals("12 100", row("SELECT CONCAT_WS(' ', OPERATE_TYPE, ACTUAL_BALANCE) FROM AGENT_ACCOUNT_HISTORY"
				+ " WHERE TO_USER_ID = 960401"));
		assertEquals("100", row("SELECT ACTUAL_BALANCE FROM AGENT_BALANCE WHERE AGENT_ID = 960401"));
	}

	@Test
	public void lastMonthStatisticsAreCollected() throws Exception {
		// Three days after the start of last month, which is inside that month whatever its
		// length.
		Timestamp mid = new Timestamp(lm.getTime() + 3 * 86400000L);
		db.update("INSERT INTO SPONSOR_MONTHLY_REPORT (AGENT_ID, SPONSOR_ID, SMR_DATE, STATUS, PROFIT) VALUES (2, 960421, ?, 2, 700)", lm);
		db.update("INSERT INTO AGENT_MONTHLY_REPORT (AGENT_ID, AMR_DATE, STATUS, PROFIT) VALUES (960402, ?, 2, 300)", lm);
		// invoices issued (status 2) last month
		db.update("INSERT INTO INVOICE (USER_ID, USER_TYPE, APPLY_AMOUNT, OPERATE_STATUS, OPERATE_TIME) VALUES"
				+ " (960421, 1, 5000, 2, ?), (960421, 1, 900, 1, ?)", mid, mid);
		// counted: passed deposits (type 1) less refunds (type 3) from the company's users 1-3
		db.update("INSERT INTO SPONSOR_ACCOUNT_HISTORY (FROM_USER_ID, TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, AUDIT_STATUS,"
				+ " OPERATE_TIME) VALUES (1, 960421, 1, 2000, 3, ?), (2, 960421, 3, 500, 4, ?), (1, 960421, 1, 999, 1, ?)",
				mid.getTime(), mid.getTime(), mid.getTime());
		// Only audit status 3 counts for the agent: 4000 is taken, and the 50 row with status 1 is
		// not.
		db.update("INSERT INTO AGENT_ACCOUNT_HISTORY (FROM_USER_ID, TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, AUDIT_STATUS,"
				+ " AUDIT_TIME) VALUES (1, 960402, 1, 4000, 3, ?), (1, 960402, 1, 50, 1, ?)", mid.getTime(), mid.getTime());
		// Fires the statistics job on the rows just seeded for sponsor 960421 and agent 960402.
		fire("neteaseStatisticsTrigger");
		String sql = "SELECT CONCAT_WS(' ', CONSUMPTION, INVOICE_AMOUNT, DEPOSIT_AMOUNT) FROM NETEASE_FIN_MONTHLY_REPORT"
				+ " WHERE REPORT_TYPE = ? AND USER_ID = ? AND REPORT_DATE = ?";
		// Report type 1 is sponsor 960421: consumption 700 from the profit column, invoices 5000
		// (the 900 at status 1 is left out), and deposits 2000 − 500 = 1500 (the 999 at audit
		// status 1 is left out).
		assertEquals("700 5000 1500", row(sql, 1, 960421, lm));
		// Report type 2 is agent 960402: consumption 300, no invoice, and 4000 of deposits.
		assertEquals("300 0 4000", row(sql, 2, 960402, lm));
	}

	@Test
	public void monthlySponsorIsSettledForLastMonth() throws Exception {
		// The month before last, used for the sponsor's statistics row.
		Calendar before = Calendar.getInstance();
		before.setTime(lm);
		before.add(Calendar.MONTH, -1);
		db.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, SETTLEMENT_TYPE, ACTUAL_AMOUNT_BALANCE) VALUES (960431, 1, 3000)");
		// The contract runs from 2000 to 2099, so it covers any run date. Status 3 and parent -1
		// mark it as the current top-level contract.
		db.update("INSERT INTO SPONSOR_MONTHLY_CONTRACT (SMC_ID, SPONSOR_ID, CONTRACT_ID, CONTRACT_START_DATE, CONTRACT_END_DATE,"
				+ " STATUS, PARENT_ID) VALUES (960431, 960431, 'C960431', ?, ?, 3, -1)", DateTool.parseL("2000-01-01"),
				DateTool.parseL("2099-12-31"));
		// The 5th of the month before last as yyyyMMdd, for example 199803 × 100 + 5 = 19980305.
		// Dividing by 100 drops the day for statMonth.
		int firstDay = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(before.getTime())) * 100 + 5;
		db.update("INSERT INTO Log_DA_SIM (adSponsorId, statDay, statMonth) VALUES (960431, ?, ?)", firstDay, firstDay / 100);
		// An audited discount of type 1, whose one detail row has -1 operands and rate 8000; the
		// class comment reads this rate as a fixed 80 %.
		db.update("INSERT INTO SPONSOR_MONTHLY_DISCOUNT (SMD_ID, SPONSOR_ID, DISCOUNT_TYPE, AUDIT_STATUS, AUDIT_TIME)"
				+ " VALUES (960431, 960431, 1, 3, 1000)");
		db.update("INSERT INTO SPONSOR_MONTHLY_DISCOUNT_DETAIL (LEFT_OPERAND, LOGIC_SYMBOL, RIGHT_OPERAND, DISCOUNT_RATE, SMD_ID)"
				+ " VALUES (-1, -1, -1, 8000, 960431)");
		// Each file row gives a day of last month, the sponsor and a value: 20000 + 5000 = 25000,
		// which the comment reads as 250.00.
		File stats = File.createTempFile("rm-stat", ".tsv");
		stats.deleteOnExit();
		Files.write(stats.toPath(), (month + "10\t960431\t20000\n" + month + "11\t960431\t5000\n").getBytes("UTF-8"));
		((FileStatUtil) ProgramSupport.bean("fileStatUtil")).setDataFile(stats.getPath());
		// Expected: consumption 25000 in both columns, rate 8000, income 20000 (25000 × 0.8),
		// balance 3000 carried over, 20000 to be paid, payment status 1 and audit status 0.
		fire("monthlyAutomaticSettlementTrigger");
		// 250.00 consumed at the fixed 80 %
		assertEquals(month + " 25000 25000 8000 20000 3000 20000 1 0", row("SELECT CONCAT_WS(' ', SETTLEMNET_MONTH,"
				+ " TOTAL_COMSUMPTION, TOTAL_CONSUMPTION_OF_INCOME, DISCOUNT_RATE, TOTAL_INCOME, ACTUAL_AMOUNT_BALANCE, TO_BE_PAID,"
				+ " PAYMENT_STATUS, AUDIT_STATUS) FROM SPONSOR_MONTHLY_SETTLEMENT WHERE SPONSOR_ID = 960431"));
	}

	@Test
	public void undoneRevenueSummaryIsComputedAndStored() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "ead/revenue");
		// The job writes its workbook under java.io.tmpdir/ead/revenue, so the directory must
		// exist beforehand.
		dir.mkdirs();
		// last month counts as done; March 1998 waits for its computation, and April's end marker says its data is in
		db.update("INSERT INTO REVENUE_SUMMARY (SUMMARY_MONTH, AUDIT_STATUS, REMARK) VALUES (?, 3, 'done'), (199803, 2, '')", month);
		db.update("INSERT INTO AGENT_REVENUE_MONTHLY (REVENUE_MONTH, AAH_ID, OP_TYPE) VALUES (199804, 0, 0)");
		db.update("INSERT INTO SPONSOR_REVENUE_MONTHLY (REVENUE_MONTH, SAH_ID, OP_TYPE) VALUES (199804, 0, 0)");
		// agent 3 is left out: its detail rows (agent id 0) follow its SUM row
		db.update("INSERT INTO AGENT_REVENUE_MONTHLY (REVENUE_MONTH, LOG_TYPE, AGENT_ID, BALANCE, AAH_ID, OP_TYPE, OPERATE_TIME,"
				+ " ACTUAL_BALANCE) VALUES (199803, 1, 3, 0, 0, 0, NULL, 0), (199803, 2, 0, 0, 960450, 12, '1998-03-10', -500)");
		// Agent 3's SUM row is followed by its detail row under agent id 0, and the expected
		// summary holds zeros for that month.
		fire("revenueSummaryTrigger");
		assertEquals("3 done", row("SELECT CONCAT_WS(' ', AUDIT_STATUS, REMARK) FROM REVENUE_SUMMARY WHERE SUMMARY_MONTH = ?", month));
		assertEquals("0 0 0 0 正常", row("SELECT CONCAT_WS(' ', AUDIT_STATUS, STATUS, TOTAL_REVENUE, AGENT_CONSUME_REBATE, REMARK)"
				+ " FROM REVENUE_SUMMARY WHERE SUMMARY_MONTH = 199803"));
		// The workbook is recorded in FILE_RECORD under this name, but no file of that name is
		// left in the directory.
		assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM FILE_RECORD WHERE FILENAME = '1998_3收入汇总.xlsx'"));
		assertFalse(new File(dir, "1998_3收入汇总.xlsx").exists());
	}

	@Test
	public void agentRenewalRatesAreRecomputed() throws Exception {
		fire("agentRenewalUpdateTrigger");
		Calendar c = Calendar.getInstance();
		// c is taken before the weekly job runs, and the expected weekly rows are keyed by that
		// day's yyyyMMdd.
		fire("agentRenewalWeeklyUpdateTrigger");
		String week = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		// Tomorrow minus one month: on the last day of a month this gives the current month, and
		// on any other day the previous one. For example, on the 31st, tomorrow is the 1st of the
		// next month, and one month back is this month.
		c.add(Calendar.DATE, 1);
		c.add(Calendar.MONTH, -1);
		String renewalMonth = new SimpleDateFormat("yyyyMM").format(c.getTime());
		// one row per sponsor type (all, new, old); the agent's one sponsor has no deposit: a new one
		assertEquals("1 1 0", row("SELECT CONCAT_WS(' ', SUM(SPONSOR_COUNT * (SPONSORTYPE = 1)), SUM(SPONSOR_COUNT * (SPONSORTYPE = 2)),"
				+ " SUM(SPONSOR_COUNT * (SPONSORTYPE = 3))) FROM AGENT_RENEWAL WHERE AGENT_ID = 960400 AND MONTH = ?", renewalMonth));
		// The weekly run stores its three sponsor-type rows with MONTH 0 and WEEK set to the day
		// string.
		assertEquals("3", row("SELECT COUNT(*) FROM AGENT_RENEWAL WHERE AGENT_ID = 960400 AND MONTH = 0 AND WEEK = ?", week));
	}
}

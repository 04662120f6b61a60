/*
 * Drives click charge-up end to end against the started program, using the rows written in data().
 * A manual web run first accumulates the seeded clicks. The scheduled job then charges the
 * balances, and the rollback context undoes the day. The tests build on one another's results: b
 * counts a's run as the first of three, and c undoes what b charged. For that reason the
 * NAME_ASCENDING order and the a_/b_/c_ prefixes must be kept.
 */
package zalleren.ead.adclick.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

import zalleren.ead.ProgramSupport;
import zalleren.ead.adclick.client.ChargeUpClient;

/**
 * Agent 8100 with sponsors 8101 (balance 100.00 + gift 3.00) and 8102 (50.00); campaign 8111 of 8101
 * (day budget 1000.00) and 8112 of 8102 (day budget 4.00). Clicks of 2011-03-15: 8201 and 8202 on
 * 8111 (cost 2.00 and 3.00 of 2.50 and 4.00 before discount), 8203 on 8112 (6.00 of 7.00). The
 * charge-up commits every third run (adclick.commitPeriod); the methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChargeUpTest {
	/**
	 * db is taken from the started program, so the assertions read the same database that the
	 * charge-up writes.
	 */
	private static JdbcTemplate db;

	@BeforeClass
	public static void data() {
		db = ProgramSupport.jdbc();
		db.update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (8100, '扣费代理')");
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME) VALUES (8101, 8100, '扣费甲'), (8102, 8100, '扣费乙')");
		// Amounts are in cents. For 8101, 10000 is 100.00 of money and 300 is the 3.00 gift.
		db.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE, VIRTUAL_BALANCE, DISCOUNT_RATE, DEPOSIT_STATUS)"
				+ " VALUES (8101, 10000, 300, 10000, 1), (8102, 5000, 0, 10000, 1)");
		// FIX_DAY_BUDGET values of 100000 and 400 give the 1000.00 and 4.00 day budgets. Campaigns
		// reach them through AD_PLAN_ID.
		db.update("INSERT INTO AD_PLAN (AD_PLAN_ID, FIX_DAY_BUDGET) VALUES (8121, 100000), (8122, 400)");
		db.update("INSERT INTO AD_CAMPAIGN (AD_CAMPAIGN_ID, AD_PLAN_ID, SPONSOR_ID, NAME) VALUES (8111, 8121, 8101, 'c1'),"
				+ " (8112, 8122, 8102, 'c2')");
		// the fetcher starts from the progress row that the schema seeds, before the first click
		db.update("INSERT INTO CLICK (ID, SPONSOR_ID, CAMPAIGN_ID, ORIG_COST, ACTU_COST, COMMIT_TIME) VALUES"
				+ " (8201, 8101, 8111, 250, 200, '2011-03-15 10:00:00'), (8202, 8101, 8111, 400, 300, '2011-03-15 10:05:00'),"
				+ " (8203, 8102, 8112, 700, 600, '2011-03-15 10:10:00')");
	}

	/**
	 * Returns the values of the first result row in select order, so the list compares directly
	 * with ints(...). The expected numbers must match the JDBC types; AGENT_DAILY_COST is compared
	 * with Long values. If no row is found, get(0) throws.
	 */
	private static List<Object> row(String sql, Object... args) {
		return Arrays.asList(db.queryForList(sql, args).get(0).values().toArray());
	}

	private static List<Object> balance(long sponsorId) {
		return row("SELECT ACTUAL_BALANCE, VIRTUAL_BALANCE FROM SPONSOR_BALANCE WHERE SPONSOR_ID = ?", sponsorId);
	}

	private static List<Object> ints(Object... v) {
		return Arrays.asList(v);
	}

	@Test
	public void a_manualRunAccumulatesTheClicksAndMovesThePosition() throws Exception {
		MockHttpServletResponse response = ProgramSupport.get("/adclick/manualChargeUp.do");
		assertEquals(200, response.getStatus());
		assertNull(response.getForwardedUrl());
		String stc = "SELECT TOTAL_COST, COST_BEFORE_DISCOUNT, IS_CHARGED FROM SPONSOR_TODAY_COST WHERE SPONSOR_ID = ?"
				+ " AND STC_DATE = '2011-03-15'";
		// 8101 has TOTAL_COST 200 + 300 = 500 and COST_BEFORE_DISCOUNT 250 + 400 = 650. 8102 has
		// its one click, 600 of 700. IS_CHARGED is still 0.
		assertEquals(ints(500, 650, 0), row(stc, 8101));
		assertEquals(ints(600, 700, 0), row(stc, 8102));
		String actc = "SELECT TOTAL_COST, FD_BUDGET_BALANCE FROM AD_CAMPAIGN_TODAY_COST WHERE AD_CAMPAIGN_ID = ?";
		// The budget balances are still the full 100000 and 400, because accumulating does not
		// spend them.
		assertEquals(ints(500, 100000), row(actc, 8111));
		assertEquals(ints(600, 400), row(actc, 8112));
		// The accumulation position is now the last click id, 8203, in row FIN_SYS_ID 1.
		assertEquals(8203L, db.queryForLong("SELECT CLICK_ID FROM AD_CLICK_CHARGE_UP_PROGRESS WHERE FIN_SYS_ID = 1"));
		// first of three runs: nothing charged yet
		assertEquals(ints(10000, 300), balance(8101));
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM SPONSOR_DAILY_COST WHERE SPONSOR_ID IN (8101, 8102)"));
	}

	/** Fires the job that the scheduler holds for the trigger, as Quartz does. */
	private static void fire(String triggerName) throws Exception {
		Scheduler scheduler = (Scheduler) ProgramSupport.bean("quartzScheduler");
		// Trigger and job are looked up by name in the default group. The job class is
		// instantiated directly and given a context built from detail and trigger, with no
		// calendar and with now as the fire time.
		Trigger trigger = scheduler.getTrigger(triggerName, Scheduler.DEFAULT_GROUP);
		JobDetail detail = scheduler.getJobDetail(trigger.getJobName(), trigger.getJobGroup());
		Job job = (Job) detail.getJobClass().newInstance();
		job.execute(new JobExecutionContext(scheduler, new TriggerFiredBundle(detail, trigger, null, false,
				new java.util.Date(), null, null, null), job));
	}

	@Test
	public void b_scheduledRunsChargeTheBalancesOnTheThirdRun() throws Exception {
		// This is the second of three runs, so the balances are unchanged.
		fire("clickChargeUpTrigger");
		assertEquals(ints(10000, 300), balance(8101));
		fire("clickChargeUpTrigger");
		// 8101: 5.00 takes the whole gift 3.00 first, then 2.00 of money
		assertEquals(ints(9800, 0), balance(8101));
		// 8102: 6.00 of money; 2.00 of it is over the campaign's 4.00 day budget
		assertEquals(ints(4400, 0), balance(8102));
		String sdc = "SELECT ACTUAL_COST, VIRTUAL_COST, COST_BEFORE_DISCOUNT, OVER_BUDGET_COST, IS_CHARGED"
				+ " FROM SPONSOR_DAILY_COST WHERE SPONSOR_ID = ? AND SDC_DATE = '2011-03-15'";
		// 8101's cost of 500 splits into 300 virtual (the whole gift) and 200 actual, so the
		// balance goes 10000 − 200 = 9800 and the gift 300 − 300 = 0.
		assertEquals(ints(200, 300, 650, 0, 1), row(sdc, 8101));
		// 8102 pays 600 of money, leaving 5000 − 600 = 4400. Of that, 600 − 400 budget = 200 is
		// over budget.
		assertEquals(ints(600, 0, 700, 200, 1), row(sdc, 8102));
		// The agent sums both sponsors: 200 + 600 = 800 actual, 300 virtual, 650 + 700 = 1350
		// before discount, and 200 over budget.
		assertEquals(ints(800L, 300L, 1350L, 200L), row("SELECT ACTUAL_COST, VIRTUAL_COST,"
				+ " COST_BEFORE_DISCOUNT, OVER_BUDGET_COST FROM AGENT_DAILY_COST WHERE AGENT_ID = 8100"));
		assertEquals(ints(200, 300, 1), row("SELECT ACTUAL_COST, VIRTUAL_COST, STATUS FROM SPONSOR_MONTHLY_REPORT"
				+ " WHERE SPONSOR_ID = 8101 AND SMR_DATE = '2011-03-01'"));
		assertEquals(ints(800, 300, 1), row("SELECT ACTUAL_COST, VIRTUAL_COST, STATUS FROM AGENT_MONTHLY_REPORT"
				+ " WHERE AGENT_ID = 8100 AND AMR_DATE = '2011-03-01'"));
		// today's rows are emptied, the campaign budgets spent, the charged position recorded
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM SPONSOR_TODAY_COST WHERE SPONSOR_ID IN (8101, 8102)"
				+ " AND (TOTAL_COST <> 0 OR OVER_BUDGET_COST <> 0 OR IS_CHARGED <> 1)"));
		// 8111's budget is 100000 − 500 = 99500. 8112's 400 is spent down to 0.
		assertEquals(ints(0, 99500), row("SELECT TOTAL_COST, FD_BUDGET_BALANCE FROM AD_CAMPAIGN_TODAY_COST"
				+ " WHERE AD_CAMPAIGN_ID = 8111"));
		assertEquals(0, db.queryForInt("SELECT FD_BUDGET_BALANCE FROM AD_CAMPAIGN_TODAY_COST WHERE AD_CAMPAIGN_ID = 8112"));
		// The charged position goes into row FIN_SYS_ID 2, apart from the accumulation row 1.
		assertEquals(8203L, db.queryForLong("SELECT CLICK_ID FROM AD_CLICK_CHARGE_UP_PROGRESS WHERE FIN_SYS_ID = 2"));
	}

	@Test
	public void c_rollbackOfTheDayGivesTheMoneyBack() throws Exception {
		// the command-line program without a date only tells its usage
		PrintStream out = System.out;
		// Stdout is captured, then restored in finally, so output after this test prints normally
		// again.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ChargeUpClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Usage:"));

		// the context file that ChargeUpClient loads from the folder conf/
		FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext("conf/clickRollbackContext.xml");
		try {
			UndoChargeUp undo = (UndoChargeUp) context.getBean("rollbackChargeUpImpl");
			// After the rollback, the balances are back at data()'s values and the costs are zero.
			// The daily rows remain, with IS_CHARGED set back to 0.
			undo.rollBackChargeUpAdClick(Date.valueOf("2011-03-15"));
		} finally {
			context.close();
		}
		assertEquals(ints(10000, 300), balance(8101));
		assertEquals(ints(5000, 0), balance(8102));
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM SPONSOR_DAILY_COST WHERE SPONSOR_ID IN (8101, 8102)"
				+ " AND (ACTUAL_COST <> 0 OR VIRTUAL_COST <> 0 OR OVER_BUDGET_COST <> 0 OR IS_CHARGED <> 0)"));
		assertEquals(ints(0L, 0L, 0L), row("SELECT ACTUAL_COST, VIRTUAL_COST, OVER_BUDGET_COST"
				+ " FROM AGENT_DAILY_COST WHERE AGENT_ID = 8100"));
		assertEquals(ints(0, 0), row("SELECT ACTUAL_COST, VIRTUAL_COST FROM SPONSOR_MONTHLY_REPORT WHERE SPONSOR_ID = 8101"));
		assertEquals(ints(0, 0), row("SELECT ACTUAL_COST, VIRTUAL_COST FROM AGENT_MONTHLY_REPORT WHERE AGENT_ID = 8100"));
	}
}

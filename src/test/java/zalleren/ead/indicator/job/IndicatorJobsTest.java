package zalleren.ead.indicator.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.ProgramSupport;
import zalleren.ead.indicator.domain.ISponsorAuditUpdateFacade;

/**
 * The indicator jobs fired as Quartz fires them: the job detail and trigger of
 * applicationContext-quartz.xml, a new job instance, its properties from the job data.
 * Ids 934xxxx (finance events), 935xxxx (lifecycle), 936xxxx (audit).
 */
public class IndicatorJobsTest {
	private static final String SAH = "INSERT INTO SPONSOR_ACCOUNT_HISTORY (FROM_USER_ID, TO_USER_ID, OPERATE_TYPE,"
			+ " ACTUAL_BALANCE, NEW_ACTUAL_BAL, OPERATE_TIME, AUDIT_TIME, AUDIT_STATUS, REMARK) VALUES (9340100, 9340001, ?, ?, ?, ?, ?, 3, ?)";

	/** Show days are synced from LOG_DAC from the last synced day on: start after the rows the tests make. */
	@BeforeClass
	public static void showData() {
		JdbcTemplate db = ProgramSupport.jdbc();
		db.update("INSERT INTO SPONSOR_SHOW_HISTORY (statDay, sponsorId) VALUES (20261201, 9349999)");
		db.update("INSERT INTO LOG_DAC (ID, STAT_DAY, AD_SPONSOR_ID, SHOW_NUM) VALUES ('indc-9349998', 20261210, 9349998, 3)");
	}

	/**
	 * Sponsor 9340001 deposits 500.00 and 200.00 on 2 Nov (one event), spends 200.00, gets 150.00
	 * back on 10 Nov, renews with 300.00 on 20 Nov and spends the rest (650.00) on 25 Nov. It showed on
	 * 3 and 4 Nov, spending 100.00 each day, so November ends with a renewal expected.
	 */
	@Test
	public void financeEventGenerate() throws Exception {
		JdbcTemplate db = ProgramSupport.jdbc();
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME) VALUES (9340001, 9340100, '客户甲')");
		db.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE) VALUES (9340001, 0)");
		db.update("INSERT INTO INDUSTRY_INFO (SPONSOR_ID, INDUSTRY_TYPE, SUB_INDUSTRY_TYPE) VALUES (9340001, 7, 71)");
		db.update("INSERT INTO ASSIGNMENT (ID, SPONSOR_ID, CS_ID, CREATE_TIME, MODIFY_TIME)"
				+ " VALUES (9340001, 9340001, 9340300, '2026-10-01', '2026-10-01')");
		db.update(SAH, 1, 50000, 50000, time("2026-11-02 10:00"), time("2026-11-02 10:00"), "first");
		db.update(SAH, 1, 20000, 70000, time("2026-11-02 15:00"), time("2026-11-02 15:00"), "second");
		db.update(SAH, 3, 15000, 35000, time("2026-11-10 09:00"), time("2026-11-10 09:00"), "refund");
		db.update(SAH, 1, 30000, 65000, time("2026-11-20 11:00"), time("2026-11-20 11:00"), "renew");
		db.update("INSERT INTO SPONSOR_DAILY_COST (SPONSOR_ID, SDC_DATE, ACTUAL_COST) VALUES (9340001, '2026-11-03', 10000),"
				+ " (9340001, '2026-11-04', 10000), (9340001, '2026-11-25', 65000)");
		db.update("INSERT INTO SPONSOR_SHOW_HISTORY (statDay, sponsorId) VALUES (20261103, 9340001), (20261104, 9340001)");
		int logs = db.queryForInt("SELECT COUNT(*) FROM FINANCE_EVENT_LOG WHERE REMARK = 'Make All Events'");

		fire("financeEventGenerate");
		String events = "SELECT CONCAT_WS(' ', EVENT_TYPE, EVENT_LABEL, ACTUAL_BALANCE, NEW_ACTUAL_BAL, DEPOSIT_SEQ,"
				+ " DEPOSIT_SEQ_MERGED, STAT_DATE, STAT_MONTH, AGENT_ID, INDUSTRY_TYPE, SUB_INDUSTRY_TYPE, CS_USER_ID, REMARK)"
				+ " FROM FINANCE_EVENT WHERE SPONSOR_ID = 9340001 ORDER BY FINANCE_EVENT_ID";
		List<String> expected = Arrays.asList(
				"1 1 70000 70000 2 1 2026-11-02 2026-11 9340100 7 71 9340300 first;second",
				"2 0 15000 35000 2 1 2026-11-10 2026-11 9340100 7 71 9340300 refund",
				"1 2 30000 65000 3 2 2026-11-20 2026-11 9340100 7 71 9340300 renew",
				"3 0 0 0 3 2 2026-11-25 2026-11 9340100 7 71 9340300 ");
		assertEquals(expected, db.queryForList(events, String.class));
		// the no-funds event closes its day
		assertEquals(time("2026-11-26 00:00") - 1, db.queryForLong("SELECT MAX(EVENT_TIME) FROM FINANCE_EVENT WHERE SPONSOR_ID = 9340001"));
		// month, deposit seq (merged), average cost per show day, balance, cs user, agent, industry
		String renew = "SELECT CONCAT_WS(' ', statMonth, DEPOSIT_SEQ, AVG_CONSUME, BALANCE, CS_USER_ID, AGENT_ID, INDUSTRY_TYPE)"
				+ " FROM RENEW_SUPPOSED WHERE SPONSOR_ID = 9340001";
		assertEquals(Arrays.asList("202611 2 10000 0 9340300 9340100 7"), db.queryForList(renew, String.class));
		assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM SPONSOR_SHOW_HISTORY WHERE sponsorId = 9349998 AND statDay = 20261210"));
		assertEquals(logs + 1, db.queryForInt("SELECT COUNT(*) FROM FINANCE_EVENT_LOG WHERE REMARK = 'Make All Events'"));

		// the next run resumes after the last event: nothing new
		fire("financeEventGenerate");
		assertEquals(expected, db.queryForList(events, String.class));
		assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM RENEW_SUPPOSED WHERE SPONSOR_ID = 9340001"));
	}

	/**
	 * Sponsor 9350001 has money from 1 Oct (shows on 2 and 3 Oct) until it runs out on 20 Oct:
	 * resting (4), active (5), resting again, out of money (3), and after 30 days lost (1) for good.
	 */
	@Test
	public void lifeCycleDataGenerate() throws Exception {
		JdbcTemplate db = ProgramSupport.jdbc();
		db.update("INSERT INTO FINANCE_EVENT (SPONSOR_ID, EVENT_TYPE, EVENT_LABEL, NEW_ACTUAL_BAL, EVENT_TIME, STAT_DATE)"
				+ " VALUES (9350001, 1, 1, 10000, ?, '2026-10-01'), (9350001, 3, 0, 0, ?, '2026-10-20')",
				time("2026-10-01 10:00"), time("2026-10-20 23:00"));
		db.update("INSERT INTO SPONSOR_SHOW_HISTORY (statDay, sponsorId) VALUES (20261002, 9350001), (20261003, 9350001)");
		String lifecycle = "SELECT CONCAT(event_type, ' ', statDay) FROM SPONSOR_LIFECYCLE_EVENT WHERE sponsorId = 9350001 ORDER BY statDay";

		// no finance events made yet (no log): no lifecycle data
		db.update("DELETE FROM FINANCE_EVENT_LOG");
		fire("lifeCycleDataGenerate");
		assertEquals(0, db.queryForList(lifecycle, String.class).size());

		db.update("INSERT INTO FINANCE_EVENT_LOG (`TO`, REMARK) VALUES (NOW(), 'Make All Events')");
		fire("lifeCycleDataGenerate");
		assertEquals(Arrays.asList("4 20261001", "5 20261002", "4 20261004", "3 20261020", "1 20261118"),
				db.queryForList(lifecycle, String.class));
	}

	/**
	 * Sponsor audit log rows (content type 3) after the stored cursor: the last change of each
	 * sponsor counts, 0 stays 0 and every other status becomes 2.
	 */
	@Test
	public void sponsorAuditUpdate() throws Exception {
		JdbcTemplate db = ProgramSupport.jdbc();
		String log = "INSERT INTO AUDIT_LOG (AL_ID, CONTENT_TYPE, CONTENT_ID, OLD_STATUS, NEW_STATUS, AUDIT_TIME) VALUES (?, ?, ?, ?, ?, ?)";
		db.update(log, 9360001, 3, 9360011, 0, 1, "2026-05-03 10:00:00");
		db.update(log, 9360002, 3, 9360011, 1, 0, "2026-05-06 10:00:00");
		db.update(log, 9360003, 3, 9360012, 0, 3, "2026-05-04 10:00:00");
		db.update(log, 9360004, 3, 9360013, 2, 2, "2026-05-05 10:00:00");
		db.update(log, 9360005, 1, 9360014, 0, 1, "2026-05-05 10:00:00");
		db.update("INSERT INTO SPONSOR_AUDIT (SPONSOR_ID, AUDIT_STATUS, STAT_DATE, STAT_MONTH) VALUES (9360012, 0, '2026-01-01', '2026-01')");
		String audits = "SELECT CONCAT_WS(' ', SPONSOR_ID, AUDIT_STATUS, LAST_AUDIT_TIME, STAT_DATE, STAT_MONTH) FROM SPONSOR_AUDIT"
				+ " WHERE SPONSOR_ID BETWEEN 9360011 AND 9360014 ORDER BY SPONSOR_ID";

		fire("sponsorAuditUpdate");
		assertEquals(Arrays.asList("9360011 0 " + time("2026-05-06 10:00") + " 2026-05-06 2026-05",
				"9360012 2 " + time("2026-05-04 10:00") + " 2026-05-04 2026-05"), db.queryForList(audits, String.class));
		assertEquals(9360003, db.queryForLong("SELECT MAX(LOG_CURSOR) FROM SPONSOR_AUDIT_LOG"));

		db.update(log, 9360006, 3, 9360012, 3, 0, "2026-05-08 09:00:00");
		fire("sponsorAuditUpdate");
		assertEquals(Arrays.asList("9360011 0 " + time("2026-05-06 10:00") + " 2026-05-06 2026-05",
				"9360012 0 " + time("2026-05-08 09:00") + " 2026-05-08 2026-05"), db.queryForList(audits, String.class));
		assertEquals(9360006, db.queryForLong("SELECT MAX(LOG_CURSOR) FROM SPONSOR_AUDIT_LOG"));
	}

	/** A run that starts while another of the same job is running is skipped; a failed run frees the job. */
	@Test
	public void oneRunAtATime() throws Exception {
		final CountDownLatch inside = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicInteger runs = new AtomicInteger();
		final JobDetail detail = new JobDetail("blocking", SponsorAuditUpdateJob.class);
		detail.getJobDataMap().put("sponsorAuditUpdateFacade", new ISponsorAuditUpdateFacade() {
			public void update(long sponsorId) {
			}

			public void updateUsingLog() {
				if (runs.incrementAndGet() == 1) {
					inside.countDown();
					try {
						release.await();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				} else if (runs.get() == 2) {
					throw new IllegalStateException("failed run");
				}
			}
		});
		Thread first = new Thread() {
			public void run() {
				try {
					fire(detail, new SimpleTrigger("now"));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
		first.start();
		inside.await();
		fire(detail, new SimpleTrigger("now"));
		assertEquals(1, runs.get());
		release.countDown();
		first.join();
		try {
			fire(detail, new SimpleTrigger("now"));
			fail();
		} catch (IllegalStateException e) {
			assertEquals("failed run", e.getMessage());
		}
		fire(detail, new SimpleTrigger("now"));
		assertEquals(3, runs.get());
	}

	private static void fire(String name) throws Exception {
		fire((JobDetail) ProgramSupport.bean(name + "Job"), (Trigger) ProgramSupport.bean(name + "Trigger"));
	}

	private static void fire(JobDetail detail, Trigger trigger) throws Exception {
		Job job = (Job) detail.getJobClass().newInstance();
		job.execute(new JobExecutionContext((Scheduler) ProgramSupport.bean("quartzScheduler"),
				new TriggerFiredBundle(detail, trigger, null, false, new Date(), null, null, null), job));
	}

	private static long time(String minute) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(minute).getTime();
	}
}

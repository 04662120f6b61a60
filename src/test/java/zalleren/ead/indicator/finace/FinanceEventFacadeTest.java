/*
 * Feeds one sponsor's deposits, daily costs and CS assignments into the finance event facade and
 * compares the FINANCE_EVENT rows it writes, field by field. In the first test makeEvents runs
 * before checkEvents, which compares the events with SPONSOR_BALANCE. Amounts are in cents, and
 * times are epoch milliseconds in the default time zone.
 */
package zalleren.ead.indicator.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.ProgramSupport;
import zalleren.ead.indicator.util.DateTool;

/** The older finance event maker (sponsor 9380001). */
public class FinanceEventFacadeTest {

	/**
	 * Deposits of 400.00 and 100.00 on 3 Aug merge into one event; 600.00 spent on 4 Aug leaves
	 * -100.00 (no funds); a deposit of 200.00 on 10 Aug renews.
	 */
	@Test
	public void makeEvents() throws Exception {
		JdbcTemplate db = ProgramSupport.jdbc();
		// No ASSIGNMENT rows exist for 9380001, and every expected event has CS_USER_ID 0.
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME) VALUES (9380001, 9380100, '客户乙')");
		// 20000 equals ACTUAL_BALANCE of the last expected event, which is what lets checkEvents
		// return true.
		db.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE) VALUES (9380001, 20000)");
		String sah = "INSERT INTO SPONSOR_ACCOUNT_HISTORY (TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, NEW_ACTUAL_BAL,"
				+ " OPERATE_TIME, AUDIT_TIME, AUDIT_STATUS, REMARK) VALUES (9380001, 1, ?, ?, ?, ?, 3, ?)";
		// Two deposits on one day. The merged event is expected to sum them to 50000, take the
		// later time of 16:00 and join the remarks with ';'.
		db.update(sah, 40000, 40000, time("2026-08-03 10:00"), time("2026-08-03 10:00"), "r1");
		db.update(sah, 10000, 50000, time("2026-08-03 16:00"), time("2026-08-03 16:00"), "r2");
		// The renewal continues the deposit count: DEPOSIT_SEQ 3, or 2 after merging, and it lifts
		// -10000 to 10000.
		db.update(sah, 20000, 10000, time("2026-08-10 10:00"), time("2026-08-10 10:00"), "r3");
		// 60000 spent against 50000 leaves -10000, expected as event type 3 at 10:00 on that day.
		db.update("INSERT INTO SPONSOR_DAILY_COST (SPONSOR_ID, SDC_DATE, ACTUAL_COST) VALUES (9380001, '2026-08-04', 60000)");
		IFinanceEventFacade facade = (IFinanceEventFacade) ProgramSupport.bean("financeEventFacadeImpl");

		facade.makeEvents(9380001, DateTool.parseTime("2026-08-01"), DateTool.parseTime("2026-08-15"));
		assertEquals(Arrays.asList(
				"1 1 50000 50000 2 1 2026-08-03 9380100 0 r1;r2 " + time("2026-08-03 16:00"),
				"3 0 0 -10000 3 2 2026-08-04 9380100 0  " + time("2026-08-04 10:00"),
				"1 2 20000 10000 3 2 2026-08-10 9380100 0 r3 " + time("2026-08-10 10:00")),
				db.queryForList("SELECT CONCAT_WS(' ', EVENT_TYPE, EVENT_LABEL, ACTUAL_BALANCE, NEW_ACTUAL_BAL, DEPOSIT_SEQ,"
						+ " DEPOSIT_SEQ_MERGED, STAT_DATE, AGENT_ID, CS_USER_ID, REMARK, EVENT_TIME) FROM FINANCE_EVENT"
						+ " WHERE SPONSOR_ID = 9380001 ORDER BY FINANCE_EVENT_ID", String.class));
		// the balance equals the amount of the last event; a sponsor without balance fails
		assertTrue(facade.checkEvents(9380001));
		// 9380002 has no SPONSOR_BALANCE row, so the check is false.
		assertFalse(facade.checkEvents(9380002));
	}

	/**
	 * Sponsor 9380003 passes from CS user 11 (since 1 Aug) to 22 (since 5 Aug): a deposit on 3 Aug,
	 * spent on 4 Aug, and a renewal on 10 Aug.
	 */
	@Test
	public void eventsKeepTheCsUserOfTheirTime() throws Exception {
		JdbcTemplate db = ProgramSupport.jdbc();
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME) VALUES (9380003, 9380100, '客户丙')");
		db.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE) VALUES (9380003, 20000)");
		// CS user 11 holds the sponsor from 1 Aug and 22 from 5 Aug.
		db.update("INSERT INTO ASSIGNMENT (ID, SPONSOR_ID, CS_ID, CREATE_TIME, MODIFY_TIME) VALUES"
				+ " (9380011, 9380003, 11, '2026-08-01', '2026-08-01'), (9380012, 9380003, 22, '2026-08-05', '2026-08-05')");
		String sah = "INSERT INTO SPONSOR_ACCOUNT_HISTORY (TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, NEW_ACTUAL_BAL,"
				+ " OPERATE_TIME, AUDIT_TIME, AUDIT_STATUS) VALUES (9380003, 1, ?, ?, ?, ?, 3)";
		db.update(sah, 10000, 10000, time("2026-08-03 10:00"), time("2026-08-03 10:00"));
		db.update(sah, 20000, 20000, time("2026-08-10 10:00"), time("2026-08-10 10:00"));
		db.update("INSERT INTO SPONSOR_DAILY_COST (SPONSOR_ID, SDC_DATE, ACTUAL_COST) VALUES (9380003, '2026-08-04', 10000)");
		((IFinanceEventFacade) ProgramSupport.bean("financeEventFacadeImpl")).makeEvents(9380003,
				DateTool.parseTime("2026-08-01"), DateTool.parseTime("2026-08-15"));
		// Two events are expected; the first keeps user 11 and the last takes 22.
		assertEquals(Arrays.asList("11", "22"), db.queryForList(
				"SELECT CS_USER_ID FROM FINANCE_EVENT WHERE SPONSOR_ID = 9380003 ORDER BY FINANCE_EVENT_ID", String.class));
	}

	/**
	 * Parses a minute in the default time zone to epoch milliseconds, the form the OPERATE_TIME,
	 * AUDIT_TIME and EVENT_TIME values here use.
	 */
	private static long time(String minute) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(minute).getTime();
	}
}

package zalleren.ead.indicator.web;

import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.ProgramSupport;

/**
 * Billing and refund rows of May 2009 for agents b+1 (渠道甲: sponsors b+11 audited, b+12 rejected)
 * and b+2 (渠道乙: sponsor b+13, never audited). Bills 100.00 and 200.00 (b+1), 50.00 (b+2);
 * refunds 30.00 by b+11 (a quit bill) and 10.00 by b+13.
 */
public final class BillingData {
	private BillingData() {
	}

	/** Makes the rows and returns the id of the quit refund of b+11. */
	public static long insert(long b) {
		JdbcTemplate jdbc = ProgramSupport.jdbc();
		jdbc.update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (?, '渠道甲'), (?, '渠道乙')", b + 1, b + 2);
		jdbc.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (?, ?, '客户一', 'u1'),"
				+ " (?, ?, '客户二', 'u2'), (?, ?, '客户三', 'u3')", b + 11, b + 1, b + 12, b + 1, b + 13, b + 2);
		jdbc.update("INSERT INTO SPONSOR_AUDIT (SPONSOR_ID, AUDIT_STATUS, STAT_DATE, STAT_MONTH) VALUES"
				+ " (?, 0, '2009-05-03', '2009-05'), (?, 2, '2009-05-04', '2009-05')", b + 11, b + 12);
		String event = "INSERT INTO FINANCE_EVENT (SPONSOR_ID, AGENT_ID, EVENT_TYPE, EVENT_LABEL, ACTUAL_BALANCE,"
				+ " DEPOSIT_SEQ, REMARK, STAT_DATE, STAT_MONTH) VALUES (?, ?, ?, ?, ?, ?, ?, ?, '2009-05')";
		jdbc.update(event, b + 11, b + 1, 1, 1, 10000, 1, "", "2009-05-02");
		jdbc.update(event, b + 12, b + 1, 1, 1, 20000, 1, "", "2009-05-10");
		jdbc.update(event, b + 13, b + 2, 1, 1, 5000, 1, "", "2009-05-10");
		jdbc.update(event, b + 11, b + 1, 2, 4, 3000, 0, "退款", "2009-05-20");
		jdbc.update(event, b + 13, b + 2, 2, 0, 1000, 0, "", "2009-05-21");
		jdbc.update("INSERT INTO SPONSOR_DAILY_COST (SPONSOR_ID, ACTUAL_COST, VIRTUAL_COST) VALUES (?, 700, 100), (?, 400, 0)",
				b + 11, b + 12);
		return jdbc.queryForLong("SELECT FINANCE_EVENT_ID FROM FINANCE_EVENT WHERE SPONSOR_ID = ? AND EVENT_TYPE = 2", b + 11);
	}
}

package zalleren.ead.indicator.webservices.impl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;

import zalleren.ead.ProgramSupport;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.indicator.webservices.Constants;
import zalleren.ead.indicator.webservices.request.Condition;
import zalleren.ead.indicator.webservices.response.Indicator;

/**
 * The JAX-WS endpoints as the runtime makes them: a new instance whose @PostConstruct init takes its
 * collaborators from the root context that the ContextLoader (the listener of web.xml) made current.
 * Sponsors 93200xx (first bills) and 93300xx (indicators).
 */
public class WebServicesTest {
	private static final String EVENT = "INSERT INTO FINANCE_EVENT (SPONSOR_ID, AGENT_ID, EVENT_TYPE, EVENT_LABEL,"
			+ " ACTUAL_BALANCE, DEPOSIT_SEQ_MERGED, STAT_DATE, STAT_MONTH) VALUES (?, ?, ?, ?, ?, ?, ?, '2026-03')";

	@BeforeClass
	public static void currentContext() {
		new ContextLoader(ProgramSupport.context()).initWebApplicationContext(new MockServletContext());
	}

	@Test
	public void firstBills() {
		JdbcTemplate db = ProgramSupport.jdbc();
		db.update(EVENT, 9320001, 0, 1, 1, 50000, 1, "2026-01-05");
		db.update(EVENT, 9320001, 0, 1, 2, 20000, 2, "2026-02-05");
		db.update(EVENT, 9320002, 0, 1, 1, 12000, 1, "2026-01-06");
		db.update(EVENT, 9320004, 0, 1, 1, 8000, 1, "2026-01-07");
		db.update(EVENT, 9320004, 0, 1, 1, 9000, 1, "2026-01-08");
		FinanceServiceImpl service = new FinanceServiceImpl();
		service.init();

		assertEquals(50000, service.getFirstBill(9320001));
		// no first bill, and two of them (the query fails): both 0
		assertEquals(0, service.getFirstBill(9320003));
		assertEquals(0, service.getFirstBill(9320004));
		assertEquals(Arrays.asList(50000L, 0L, 12000L), service.getFirstBills(Arrays.asList(9320001L, 9320003L, 9320002L)));
		assertEquals(Collections.emptyList(), service.getFirstBills(null));
	}

	/**
	 * March 2026, by month and agent. Agent 9330100: sponsor 9330001 (audited) bills 500.00, renews
	 * 200.00 and gets 30.00 back in a quit refund; 9330002 bills 300.00 and runs out of money (a renewal
	 * due). Agent 9330200: 9330003 (not audited) bills 100.00 and gets 10.00 back.
	 */
	@Test
	public void fetchIndicators() {
		JdbcTemplate db = ProgramSupport.jdbc();
		db.update(EVENT, 9330001, 9330100, 1, 1, 50000, 1, "2026-03-02");
		db.update(EVENT, 9330001, 9330100, 1, 2, 20000, 2, "2026-03-12");
		db.update(EVENT, 9330001, 9330100, 2, 4, 3000, 2, "2026-03-20");
		db.update(EVENT, 9330002, 9330100, 1, 1, 30000, 1, "2026-03-03");
		db.update(EVENT, 9330002, 9330100, 3, 0, 0, 1, "2026-03-25");
		db.update(EVENT, 9330003, 9330200, 1, 1, 10000, 1, "2026-03-04");
		db.update(EVENT, 9330003, 9330200, 2, 0, 1000, 1, "2026-03-21");
		db.update("INSERT INTO SPONSOR_AUDIT (SPONSOR_ID, AUDIT_STATUS, STAT_DATE, STAT_MONTH) VALUES (9330001, 0, '2026-03-01', '2026-03')");
		Condition c = new Condition();
		c.setFromTime(DateTool.parseTime("2026-03-01"));
		c.setToTime(DateTool.parseTime("2026-03-31"));
		c.setShowTimeType(Constants.GROUP_BY_MONTH);
		c.setGroupByAgent(true);
		c.setAuditStatus(-1);
		c.setSelectedSponsorIds(Arrays.asList(9330001L, 9330002L, 9330003L));
		c.setIndicators(Constants.RENEW_NUM | Constants.RENEW_AMOUNT | Constants.RENEW_RATE | Constants.BILLING_NUM
				| Constants.BILLING_AMOUNT | Constants.DEPOSIT_AMOUNT_PER_USER | Constants.REFUND_NUM
				| Constants.REFUND_AMOUNT | Constants.REFUND_FAILED_AUDIT | Constants.QUIT_BILLING_NUM);
		IndicatorServiceImpl service = new IndicatorServiceImpl();
		service.init();

		List<Indicator> result = service.fetchIndicators(c);
		assertEquals(2, result.size());
		Map<Long, Indicator> byAgent = new HashMap<Long, Indicator>();
		for (Indicator indicator : result) {
			assertEquals("2026-03", indicator.getStatTime());
			byAgent.put(indicator.getAgentId(), indicator);
		}
		// renew rate: 1 renewed of 2 due, times 10000; bill per sponsor 800.00 / 2
		assertEquals(values(1, 20000L, 5000, 2, 80000L, 40000L, 1, 3000L, 0, 1), byAgent.get(9330100L).getIndicatorsMap());
		// no renewal: the defaults; the refund of the sponsor missing from SPONSOR_AUDIT counts as failed audit
		assertEquals(values(0, 0L, 0, 1, 10000L, 10000L, 1, 1000L, 1, 0), byAgent.get(9330200L).getIndicatorsMap());
	}

	private static Map<Long, Object> values(Object renewNum, Object renewAmount, Object renewRate, Object billingNum,
			Object billingAmount, Object perUser, Object refundNum, Object refundAmount, Object failedAudit, Object quitNum) {
		Map<Long, Object> map = new HashMap<Long, Object>();
		map.put(Constants.RENEW_NUM, renewNum);
		map.put(Constants.RENEW_AMOUNT, renewAmount);
		map.put(Constants.RENEW_RATE, renewRate);
		map.put(Constants.BILLING_NUM, billingNum);
		map.put(Constants.BILLING_AMOUNT, billingAmount);
		map.put(Constants.DEPOSIT_AMOUNT_PER_USER, perUser);
		map.put(Constants.REFUND_NUM, refundNum);
		map.put(Constants.REFUND_AMOUNT, refundAmount);
		map.put(Constants.REFUND_FAILED_AUDIT, failedAudit);
		map.put(Constants.QUIT_BILLING_NUM, quitNum);
		return map;
	}
}

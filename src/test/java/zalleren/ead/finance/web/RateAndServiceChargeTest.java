/*
 * Enters sponsor discount rates and service charges through their two-step forms, then audits them
 * on the audit pages. A FinaBrowser keeps the session between the form GET and POST and across
 * list pages. A new instance is made for each test, so the two tests don't share a session.
 * Changes are checked in SPONSOR_ACCOUNT_HISTORY and SPONSOR_BALANCE, where a rate is stored in
 * units of 1/10000 and money in cents.
 */
package zalleren.ead.finance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalleren.ead.finance.web.FinaBrowser.num;
import static zalleren.ead.finance.web.FinaBrowser.str;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.validation.BindingResult;

import zalleren.ead.ProgramSupport;

/** Sponsor discount rates and service charges, entered and audited (ids 93xx). */
public class RateAndServiceChargeTest {
	private final FinaBrowser b = new FinaBrowser();

	@BeforeClass
	public static void data() {
		JdbcTemplate j = ProgramSupport.jdbc();
		j.update("INSERT INTO AGENT (AGENT_ID, NAME, STATUS) VALUES (9301, 'finA-ragent', 0)");
		j.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME, STATUS) VALUES (9311, 9301, 'finA-rsp', 'finA-ru', 0), (9312, 9301, 'finA-csp', 'finA-cu', 0)");
		// DISCOUNT_RATE 10000 appears in the form as rate 1.0, and a rate of 0.85 is stored as
		// 8500.
		j.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE, DISCOUNT_RATE) VALUES (9311, 10000, 10000), (9312, 10000, 10000)");
	}

	private static long last(long sponsorId, int type) {
		// The highest SAH_ID of a type is the row just created for that sponsor.
		return num("SELECT MAX(SAH_ID) FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = ? AND OPERATE_TYPE = ?", sponsorId, type);
	}

	private long enterRate(String rate) throws Exception {
		// The GET puts the sponsor's form into the session, so the POST only needs to send the
		// rate.
		b.get("/finance/setDiscountRate.do", "asId", "9311");
		b.post("/finance/setDiscountRate.do", "discountRate", rate);
		assertEquals("RateMessage", b.view());
		assertEquals("提交操作成功！", b.model("head"));
		// Rate entries are written with OPERATE_TYPE 31.
		return last(9311, 31);
	}

	@Test
	public void discountRateIsEnteredListedAndTakesEffectWhenPassed() throws Exception {
		b.get("/finance/setDiscountRate.do", "asId", "9311");
		assertEquals("SetDiscountRateForm", b.view());
		assertEquals(1.0, ((DiscountRateCommand) b.model("command")).getDiscountRate(), 0);
		// an unparsable rate shows the form again and stores nothing
		b.post("/finance/setDiscountRate.do", "discountRate", "0,8x");
		assertEquals("SetDiscountRateForm", b.view());
		assertTrue(((BindingResult) b.model(BindingResult.MODEL_KEY_PREFIX + "command")).hasFieldErrors("discountRate"));
		// The sponsor still has no history row, which confirms the failed binding stored nothing.
		assertEquals(0, num("SELECT COUNT(*) FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = 9311"));

		long passed = enterRate("0.85");
		long rejected = enterRate("0.57");
		// The entered rate goes into VIRTUAL_BALANCE as 8500, with audit status 1 until it is
		// audited.
		assertEquals("8500 1", str("SELECT CONCAT_WS(' ', VIRTUAL_BALANCE, AUDIT_STATUS) FROM SPONSOR_ACCOUNT_HISTORY WHERE SAH_ID = ?", passed));

		// With a page size of 1, the two entries fall on separate pages. "page=next" then pages
		// through the list kept in the session, without sending the search again.
		b.get("/audit/viewRate.do", "isAgent", "false", "toUserName", "finA-rsp", "pageSize", "1");
		assertEquals("AuditRateList", b.view());
		assertEquals(2, b.items().getNrOfElements());
		assertEquals("0.85", ((SponsorAHCommand) b.first()).getRate());
		b.get("/audit/viewRate.do", "page", "next");
		assertEquals("0.57", ((SponsorAHCommand) b.first()).getRate());

		b.get("/audit/auditRate.do", "isAgent", "false", "asId", "" + passed, "isPassed", "true");
		assertEquals("审核操作成功！", b.model("head"));
		b.get("/audit/auditRate.do", "isAgent", "false", "asId", "" + rejected, "isPassed", "false");
		assertEquals("Message", b.view());
		// Only the passed entry reaches the balance, as 8500. The rejected entry gets audit status
		// 2 and leaves the rate unchanged.
		assertEquals(8500, num("SELECT DISCOUNT_RATE FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 9311"));
		assertEquals(2, num("SELECT AUDIT_STATUS FROM SPONSOR_ACCOUNT_HISTORY WHERE SAH_ID = ?", rejected));
	}

	private Object charge(String amount) throws Exception {
		// Operate type 41 selects the service-charge form for sponsor 9312.
		b.get("/finance/setServiceCharge.do", "asId", "9312", "operateType", "41");
		assertEquals("SetServiceChargeForm", b.view());
		b.post("/finance/setServiceCharge.do", "serviceChargeHR", amount, "remark", "fee");
		assertEquals("ServiceChargeMessage", b.view());
		return b.model("head");
	}

	@Test
	public void serviceChargeIsDeductedWhenAuditedAndOnlyOnce() throws Exception {
		// A negative charge is refused before any history row is written.
		assertEquals("提交操作失败--服务费不能为负数！", charge("-5.00"));
		assertEquals(0, num("SELECT COUNT(*) FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = 9312"));

		assertEquals("提交操作成功！", charge("20.00"));
		long first = last(9312, 41);
		// 20.00 is stored as 2000 cents, with audit status 1 and the remark prefixed by "扣除服务费,".
		assertEquals("1 2000 扣除服务费,fee", str("SELECT CONCAT_WS(' ', AUDIT_STATUS, ACTUAL_BALANCE, REMARK) FROM SPONSOR_ACCOUNT_HISTORY WHERE SAH_ID = ?", first));
		b.get("/audit/auditAH.do", "isAgent", "false", "asId", "" + first, "isPassed", "true");
		assertEquals("审核操作成功！", b.model("head"));
		String balance = "SELECT CONCAT_WS(' ', ACTUAL_BALANCE, SERVICE_CHARGE, SERVICE_CHARGE_FLAG) FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 9312";
		// Passing the audit takes 2000 from the 10000 balance and sets SERVICE_CHARGE_FLAG to 1.
		assertEquals("8000 2000 1", str(balance));

		charge("10.00");
		long second = last(9312, 41);
		b.get("/audit/auditAH.do", "isAgent", "false", "asId", "" + second, "isPassed", "true");
		// Once the flag is set, auditing a second charge fails. The row is marked 2 and the
		// balance stays at 8000.
		assertEquals("Error", b.view());
		assertEquals("该客户服务费已扣除！请勿重复审核！该次审核失效！", ((List<?>) b.model("msgList")).get(1));
		assertEquals(2, num("SELECT AUDIT_STATUS FROM SPONSOR_ACCOUNT_HISTORY WHERE SAH_ID = ?", second));
		assertEquals("8000 2000 1", str(balance));
	}
}

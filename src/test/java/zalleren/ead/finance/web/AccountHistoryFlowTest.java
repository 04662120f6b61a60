/*
 * Drives the account-history web flow through a FinaBrowser: forms are shown and posted, then the
 * view name, model entries and the SPONSOR/AGENT tables are checked. The class seeds, once, agent
 * 9100 as parent of agent 9101 and two sponsors under 9101, and every test reads or changes these
 * shared rows. The database holds amounts in hundredths (10000 for 100.00) while forms and
 * messages use two-decimal strings. Sponsor 9112's balance of 5000 is read by two tests, and each
 * test leaves it unchanged.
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

/** Submit, affirm, list, audit and annotate account-history entries (ids 91xx). */
public class AccountHistoryFlowTest {
	/**
	 * JUnit 4 builds a new test instance for each test method, so each test gets its own browser
	 * and session, and paging state never carries over between tests.
	 */
	private final FinaBrowser b = new FinaBrowser();

	@BeforeClass
	public static void data() {
		JdbcTemplate j = ProgramSupport.jdbc();
		// 9100 has no parent and 9101 hangs under it; the agent-deposit test expects 9100 as the
		// entry's source.
		j.update("INSERT INTO AGENT (AGENT_ID, PARENT_AGENT_ID, NAME, STATUS) VALUES (9100, NULL, 'finA-root', 0), (9101, 9100, 'finA-agent', 0)");
		j.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME, STATUS) VALUES (9111, 9101, 'finA-sp1', 'finA-u1', 0), (9112, 9101, 'finA-sp2', 'finA-u2', 0)");
		// 9111: 1000.00 at rate 0.8; 9112: 50.00 with a credit of 10.00
		j.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE, DISCOUNT_RATE, CREDIT_LIMIT) VALUES (9111, 100000, 8000, 0), (9112, 5000, 10000, 1000)");
		// a passed deposit books its cost return with agent 1's discount, which the schema seeds
	}

	/** Shows the form, posts it, and returns the id in the redirect to the affirm page. */
	private long submit(String isAgent, String asId, String... fields) throws Exception {
		// The form is fetched before the post, for the same isAgent/asId pair and in the same
		// browser session that the post then uses.
		b.get("/finance/submitAH.do", "isAgent", isAgent, "asId", asId);
		assertEquals("SubmitAHForm", b.view());
		b.post("/finance/submitAH.do", fields);
		assertEquals("Redirect", b.view());
		String url = (String) b.model("url");
		assertTrue(url, url.startsWith("/audit/affirmAH.do?viewType=Submitted&isAgent=" + isAgent + "&asId="));
		// The id is whatever follows the last '=', which is the asId at the end of the redirect
		// URL; "...&asId=42" yields 42.
		return Long.parseLong(url.substring(url.lastIndexOf('=') + 1));
	}

	/**
	 * CONCAT_WS joins the named columns with single spaces, so several values can be checked in
	 * one string comparison.
	 */
	private static String sah(String columns, long id) {
		return str("SELECT CONCAT_WS(' ', " + columns + ") FROM SPONSOR_ACCOUNT_HISTORY WHERE SAH_ID = ?", id);
	}

	@Test
	public void sponsorDepositIsSubmittedAffirmedListedAndAuditedIntoTheBalance() throws Exception {
		// A sponsor-side (isAgent false) deposit, operate type 1, of 100.00 to 9111, whose balance
		// is 1000.00 at rate 0.8.
		long id = submit("false", "9111", "sponsorAccountHistory.operateType", "1", "actualBalanceHR", "100.00",
				"sponsorAccountHistory.paymentType", "3", "sponsorAccountHistory.billNo", "B1",
				"sponsorAccountHistory.voucherNo", "V1", "sponsorAccountHistory.remark", "dep");
		// bonus virtual money at rate 0.8 is 10000 * 0.2 / 0.8
		assertEquals("1 10000 2500 10000 tester", sah("AUDIT_STATUS, ACTUAL_BALANCE, VIRTUAL_BALANCE, CASH_FLOW, OPERATOR_ID", id));

		b.get("/audit/affirmAH.do", "viewType", "Submitted", "isAgent", "false", "asId", "" + id);
		assertEquals("AffirmAHForm", b.view());
		SponsorAHCommand c = (SponsorAHCommand) b.model("aHCommand");
		assertTrue(c.getIsAffirm());
		assertEquals("finA-sp1 100.00", c.getSponsor().getName() + " " + c.getActualBalanceHR());

		b.get("/audit/viewAH.do", "isAgent", "false", "toUserName", "finA-sp1");
		assertEquals("AuditAHList", b.view());
		assertEquals(1, b.items().getNrOfElements());
		assertEquals(id, ((SponsorAHCommand) b.first()).getSponsorAccountHistory().getSahId());

		// Passing the audit adds the entry to the balance: 100000 + 10000 = 110000 actual, and 0 +
		// 2500 virtual.
		b.get("/audit/auditAH.do", "isAgent", "false", "asId", "" + id, "isPassed", "true");
		assertEquals("Message", b.view());
		assertEquals("审核操作成功！", b.model("head"));
		assertEquals("110000 2500", str("SELECT CONCAT_WS(' ', ACTUAL_BALANCE, VIRTUAL_BALANCE) FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 9111"));
		// Status 3 is the passed state, and IS_CHARGED becomes 1 once the balance has been
		// credited.
		assertEquals("3 1", sah("AUDIT_STATUS, IS_CHARGED", id));

		// auditing it again is refused and changes nothing
		b.get("/audit/auditAH.do", "isAgent", "false", "asId", "" + id, "isPassed", "true");
		// A second pass of an entry that is already audited returns the Error view, and the
		// balance assertion below shows it was not credited twice.
		assertEquals("Error", b.view());
		assertEquals("非法的审核，您可能进行了重复提交。", ((List<?>) b.model("msgList")).get(0));
		assertEquals(110000, num("SELECT ACTUAL_BALANCE FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 9111"));

		// remarks are appended; a blank one leaves the remark as it is
		b.get("/finance/modifyAH.do", "isAgent", "false", "ahId", "" + id);
		assertEquals("ModifyAHForm", b.view());
		// The new remark is joined to the old one with "><", so "dep" and "late" give "dep><late".
		b.post("/finance/modifyAH.do", "isAgent", "false", "ahId", "" + id, "apdRmk", "late");
		assertEquals("追加备注成功！", b.model("head"));
		assertEquals("dep><late", sah("REMARK", id));
		b.get("/finance/modifyAH.do", "isAgent", "false", "ahId", "" + id);
		// An all-blank remark is not appended; the message echoes the remark unchanged.
		b.post("/finance/modifyAH.do", "isAgent", "false", "ahId", "" + id, "apdRmk", "  ");
		assertEquals("新的备注：dep><late", ((List<?>) b.model("msgList")).get(0));
	}

	@Test
	public void agentDepositAddsToTheAgentBalanceWhenPassedOnly() throws Exception {
		// Agent forms bind under the agentAccountHistory prefix; empty bill, voucher and remark
		// are accepted.
		String[] form = { "agentAccountHistory.operateType", "1", "actualBalanceHR", "50.00", "agentAccountHistory.billNo", "",
				"agentAccountHistory.voucherNo", "", "agentAccountHistory.remark", "" };
		long passed = submit("true", "9101", form);
		long rejected = submit("true", "9101", form);

		// With one entry per page, the first submission is listed on page one and the second on
		// page two.
		b.get("/audit/viewAH.do", "isAgent", "true", "toUserName", "finA-agent", "pageSize", "1");
		assertEquals(2, b.items().getNrOfElements());
		assertEquals(passed, ((AgentAHCommand) b.first()).getAgentAccountHistory().getAahId());
		// Only "page" is sent: the list built by the previous request is kept in the session.
		b.get("/audit/viewAH.do", "page", "next");
		assertEquals(rejected, ((AgentAHCommand) b.first()).getAgentAccountHistory().getAahId());

		b.get("/audit/auditAH.do", "isAgent", "true", "asId", "" + passed, "isPassed", "true");
		// The message list is passed as the failure text, so a refused audit shows its reason.
		assertEquals(b.model("msgList").toString(), "Message", b.view());
		b.get("/audit/auditAH.do", "isAgent", "true", "asId", "" + rejected, "isPassed", "false");
		assertEquals("Message", b.view());
		// Only the passed 50.00 (5000) reaches AGENT_BALANCE; the rejected entry adds nothing.
		assertEquals(5000, num("SELECT ACTUAL_BALANCE FROM AGENT_BALANCE WHERE AGENT_ID = 9101"));
		// the source is the agent's parent
		assertEquals("9100 3", str("SELECT CONCAT_WS(' ', FROM_USER_ID, AUDIT_STATUS) FROM AGENT_ACCOUNT_HISTORY WHERE AAH_ID = ?", passed));
		assertEquals(2, num("SELECT AUDIT_STATUS FROM AGENT_ACCOUNT_HISTORY WHERE AAH_ID = ?", rejected));
	}

	@Test
	public void submitMistakesShowTheFormAgainAndStoreNothing() throws Exception {
		// Each row holds the operate type, the amount, the deductType and the field expected to
		// carry the error; an empty field means a form-wide error.
		String[][] cases = {
				// unparsable amount
				{ "1", "abc", "", "actualBalanceHR" },
				// extra deduction without a reason (a form-wide error)
				{ "16", "10.00", "0", "" },
				// refund above the 50.00 balance, from a sponsor still running
				{ "3", "60.00", "0", "sponsorAccountHistory.actualBalance" } };
		for (String[] c : cases) {
			b.get("/finance/submitAH.do", "isAgent", "false", "asId", "9112");
			b.post("/finance/submitAH.do", "sponsorAccountHistory.operateType", c[0], "actualBalanceHR", c[1], "deductType", c[2],
					"sponsorAccountHistory.billNo", "", "sponsorAccountHistory.voucherNo", "", "sponsorAccountHistory.remark", "");
			assertEquals("SubmitAHForm", b.view());
			BindingResult errors = (BindingResult) b.model(BindingResult.MODEL_KEY_PREFIX + "aHCommand");
			// An empty expected field means the test checks for a global error instead of a field
			// error.
			assertTrue(errors.toString(), c[3].isEmpty() ? errors.hasGlobalErrors() : errors.hasFieldErrors(c[3]));
		}
		// Entry 9120 is excluded because the deduction test inserts it directly for the same
		// sponsor, and test order is not fixed.
		assertEquals(0, num("SELECT COUNT(*) FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = 9112 AND SAH_ID <> 9120"));
	}

	@Test
	public void deductionAboveBalancePlusCreditIsRefusedAtAudit() throws Exception {
		// a pending deduction of 70.00 against 50.00 plus 10.00 credit
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR_ACCOUNT_HISTORY (SAH_ID, FROM_USER_ID, TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, AUDIT_STATUS, REMARK) "
				+ "VALUES (9120, 9101, 9112, 16, 7000, 1, 'x')");
		// 7000 is above 5000 + 1000 = 6000, so passing the audit is refused.
		b.get("/audit/auditAH.do", "isAgent", "false", "asId", "9120", "isPassed", "true");
		assertEquals("Error", b.view());
		assertEquals("审核失败！", b.model("head"));
		assertEquals("因余额不足 ， 审核不通过", ((List<?>) b.model("msgList")).get(0));
		// The entry is marked rejected (2) and left uncharged, and the balance stays at 5000.
		assertEquals("2 0", sah("AUDIT_STATUS, IS_CHARGED", 9120));
		assertEquals(5000, num("SELECT ACTUAL_BALANCE FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 9112"));
	}
	/** A credit (type 11) books its credit amount as the service charge when passed. */
	@Test
	public void creditIsBookedAsServiceChargeWhenPassed() throws Exception {
		// Sponsor 9113 is seeded here with 4000.00 at rate 10000, which is 1.0.
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE, DISCOUNT_RATE) VALUES (9113, 400000, 10000)");
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME, STATUS) VALUES (9113, 9101, 'finA-sp3', 'finA-u3', 0)");
		// A pending type-11 entry: 380.00 actual and 620.00 credit, making 1000.00 of cash flow.
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR_ACCOUNT_HISTORY (SAH_ID, TO_USER_ID, FROM_USER_ID, OPERATE_TYPE, AUDIT_STATUS,"
				+ " ACTUAL_BALANCE, CREDIT_AMOUNT, CASH_FLOW, OPERATOR_ID) VALUES (9190, 9113, 9101, 11, 1, 38000, 62000, 100000, 'sys')");
		b.get("/audit/auditAH.do", "isAgent", "false", "asId", "9190", "isPassed", "true");
		assertEquals("审核操作成功！", b.model("head"));
		// Element 5 of the message list is the summary of amounts; the credit appears as the
		// service charge and as zero credit.
		assertEquals("实际金额：380.00；体验金：0.00；信用金额：0.00；扣除服务费：620.00", ((List<?>) b.model("msgList")).get(5));
		// 400000 + 38000 = 438000 actual, and the 62000 credit is stored as the service charge
		// with the flag set to 1.
		assertEquals("438000 62000 1", str("SELECT CONCAT_WS(' ', ACTUAL_BALANCE, SERVICE_CHARGE, SERVICE_CHARGE_FLAG) FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 9113"));
	}
}

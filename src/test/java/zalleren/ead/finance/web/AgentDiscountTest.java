/*
 * Covers agent discounts from listing through change to audit. Listing shows only active agents
 * and writes a default discount row for any active agent without one. A change is stored as a
 * pending AGENT_DISCOUNT row linked to a type-8 AGENT_ACCOUNT_HISTORY entry. Passing its audit
 * sets the earlier row's STATUS to 1 and marks both new records passed.
 */
package zalleren.ead.finance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static zalleren.ead.finance.web.FinaBrowser.num;
import static zalleren.ead.finance.web.FinaBrowser.str;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import zalleren.ead.ProgramSupport;

/** Agent discounts: listed (defaults written), changed, and the change audited (ids 94xx). */
public class AgentDiscountTest {
	private final FinaBrowser b = new FinaBrowser();

	@BeforeClass
	public static void data() {
		// 9403 is not active and is left out of the list
		ProgramSupport.jdbc().update("INSERT INTO AGENT (AGENT_ID, NAME, STATUS) VALUES (9401, 'finA-dagent1', 0), (9402, 'finA-dagent2', 0), (9403, 'finA-dagent3', 4)");
		// 9411 is agent 9401's current discount: audited (3) and active (0), with comment "old".
		ProgramSupport.jdbc().update("INSERT INTO AGENT_DISCOUNT (ID, AGENT_ID, DEPOSIT_RATIO, RENEW_RATIO, DEPOSIT_COST_RATIO, RENEW_COST_RATIO, DEPOSIT_AMOUNT_LIMIT, COMMENT, AUDIT_STATUS, STATUS) "
				+ "VALUES (9411, 9401, 0.1, 0.1, 0.1, 0.1, 100000, 'old', 3, 0)");
	}

	private static long agentOf(Object item) {
		return ((AgentDiscountCommand) item).getAgent().getAgentId();
	}

	/**
	 * Posts fixed deposit and cost ratios of 0.2, 0.3 and 0.4, with only the renew ratio varying
	 * per call.
	 */
	private void modify(String renewRatio) throws Exception {
		b.get("/finance/modifyAgentDiscount.do", "agentId", "9401");
		assertEquals("ModifyAgentDiscountForm", b.view());
		b.post("/finance/modifyAgentDiscount.do", "agentDis.depositRatio", "0.2", "agentDis.depositCostRatio", "0.3",
				"agentDis.renewRatio", renewRatio, "agentDis.renewCostRatio", "0.4", "remark", "vip");
	}

	@Test
	public void activeAgentsAreListedAndMissingDiscountsWrittenWithDefaults() throws Exception {
		// Page order between the two agents is not asserted, so the sum of both ids checks that
		// each appears once.
		b.get("/finance/viewAgentDiscount.do", "name", "finA-dagent", "pageSize", "1");
		assertEquals("AgentDiscountList", b.view());
		assertEquals(2, b.items().getNrOfElements());
		long one = agentOf(b.first());
		b.get("/finance/viewAgentDiscount.do", "page", "next");
		assertEquals(9401 + 9402, one + agentOf(b.first()));
		// 9402 got a default row: limit 200000, passed, active, and an empty comment, which leaves
		// CONCAT_WS's trailing space.
		assertEquals("200000 3 0 ", str("SELECT CONCAT_WS(' ', DEPOSIT_AMOUNT_LIMIT, AUDIT_STATUS, STATUS, COMMENT) FROM AGENT_DISCOUNT WHERE AGENT_ID = 9402"));
		assertEquals(0, num("SELECT COUNT(*) FROM AGENT_DISCOUNT WHERE AGENT_ID = 9403"));

		// paging in a session that has no list yet
		b.session = new MockHttpSession();
		// A fresh session holds no stored list, so paging fails with an IllegalStateException as
		// the cause.
		try {
			b.get("/finance/viewAgentDiscount.do", "page", "next");
			fail();
		} catch (Exception e) {
			assertTrue(e.getCause() instanceof IllegalStateException);
		}
	}

	@Test
	public void discountChangeWaitsForAuditAndReplacesTheOldOneWhenPassed() throws Exception {
		// a ratio out of 0..1 is refused, an unparsable one shows the form again
		modify("1.2");
		// 1.2 is outside 0..1, so the Error view shows the exception's message.
		assertEquals("Error", b.view());
		assertEquals("出现异常：java.lang.Exception: 续费返点率在0至1之间", ((List<?>) b.model("msgList")).get(0));
		modify("abc");
		// "abc" does not bind, so the form is shown again and no row is written.
		assertEquals("ModifyAgentDiscountForm", b.view());
		assertEquals(1, num("SELECT COUNT(*) FROM AGENT_DISCOUNT WHERE AGENT_ID = 9401"));

		modify("0.05");
		assertEquals("Message", b.view());
		long id = num("SELECT MAX(ID) FROM AGENT_DISCOUNT WHERE AGENT_ID = 9401");
		// The new row waits for audit (1) and is active; its comment joins the old one and the new
		// remark with " | ".
		assertEquals("1 0 0.0500 old | vip", str("SELECT CONCAT_WS(' ', AUDIT_STATUS, STATUS, RENEW_RATIO, COMMENT) FROM AGENT_DISCOUNT WHERE ID = ?", id));
		long aahId = num("SELECT AAH_ID FROM AGENT_DISCOUNT WHERE ID = ?", id);
		assertEquals("8 1 9401", str("SELECT CONCAT_WS(' ', OPERATE_TYPE, AUDIT_STATUS, TO_USER_ID) FROM AGENT_ACCOUNT_HISTORY WHERE AAH_ID = ?", aahId));

		b.get("/audit/viewRate.do", "isAgent", "true", "toUserName", "finA-dagent1");
		assertEquals(1, b.items().getNrOfElements());
		assertEquals(id, ((AgentDiscountCommand) b.first()).getAgentDis().getId());

		// Passing the rate audit replaces 9411 (STATUS 1) and sets the new row and its history
		// entry to 3.
		b.get("/audit/auditRate.do", "isAgent", "true", "asId", "" + id, "isPassed", "true");
		assertEquals("审核操作成功！", b.model("head"));
		assertEquals(1, num("SELECT STATUS FROM AGENT_DISCOUNT WHERE ID = 9411"));
		assertEquals("3 0", str("SELECT CONCAT_WS(' ', AUDIT_STATUS, STATUS) FROM AGENT_DISCOUNT WHERE ID = ?", id));
		assertEquals(3, num("SELECT AUDIT_STATUS FROM AGENT_ACCOUNT_HISTORY WHERE AAH_ID = ?", aahId));
	}
}

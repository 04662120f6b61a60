/*
 * Tests the invoice list and detail searches, confirming and refusing an invoice, and editing one
 * that has already been handled. Each change is checked through the INVOICE, MESSAGE and
 * AGENT_INVOICE_BALANCE tables. The local post() first loads the form with a GET for the same
 * invoice in a new session, then submits in that session. It stores the forwarded view so the
 * tests can read it next to the "head" message.
 */
package zalleren.ead.finance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zalleren.ead.finance.web.FinbRequests.get;
import static zalleren.ead.finance.web.FinbRequests.items;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;

/** Invoice list, detail, confirm/deny with a message to the owner, edit. Ids 91501xx. */
public class InvoiceWebTest {

	@BeforeClass
	public static void data() {
		JdbcTemplate j = ProgramSupport.jdbc();
		j.update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (9150101, 'FinB发票代理')");
		j.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (9150111, 9150101, 'FinB发票客户', 'fbfp')");
		// Amounts are in cents. 9150101 belongs to the sponsor and 9150102 to the agent, both with
		// status 1. 9150103 already has status 2 and bill B-1.
		j.update("INSERT INTO INVOICE (INVOICE_ID, USER_ID, USER_TYPE, INVOICE_TYPE, APPLY_AMOUNT, OPERATE_STATUS, BILL_NO, REMARK) VALUES"
				+ " (9150101, 9150111, 1, 1, 30000, 1, NULL, NULL), (9150102, 9150101, 2, 2, 5000, 1, NULL, 'r0'),"
				+ " (9150103, 9150111, 1, 1, 700, 2, 'B-1', 'r1')");
	}

	/** Shows the form for the invoice, then submits it in the same session; the view goes to attribute "view". */
	private static MockHttpServletRequest post(String uri, String... params) throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("POST", uri, params);
		// The GET takes ivId from params[1], so every caller must pass the ivId pair first.
		r.setSession(get(null, uri, "ivId", params[1]).getSession());
		// The forwarded URL is stored as a request attribute so callers can read it in the same
		// way as the model attributes.
		r.setAttribute("view", ProgramSupport.perform(r).getForwardedUrl());
		return r;
	}

	private static String sql(String query) {
		return ProgramSupport.jdbc().queryForObject(query, String.class);
	}

	@Test
	public void listAndDetail() throws Exception {
		// A value of -1 for status and type matches all three invoices. Invoice type 2 matches
		// only the agent's invoice.
		assertEquals(3, items(get(null, "/finance/viewInvoice.do", "sponsorName", "FinB发票", "status", "-1", "invoiceType", "-1")).size());
		assertEquals(1, items(get(null, "/finance/viewInvoice.do", "sponsorName", "FinB发票", "status", "-1", "invoiceType", "2")).size());
		InvoiceCommand ic = (InvoiceCommand) get(null, "/finance/viewInvoiceDetail.do", "ivId", "9150102").getAttribute("ivCommand");
		// The agent's name is shown for this user type-2 invoice, and 5000 cents is shown as
		// 50.00.
		assertEquals("FinB发票代理 50.00", ic.getUserNameHR() + " " + ic.getApplyAmountHR());
		assertFalse(ic.isToAffirm());
	}

	@Test
	public void nameSearchLooksPastTheNewest500Invoices() throws Exception {
		JdbcTemplate j = ProgramSupport.jdbc();
		j.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (9150112, 9150101, 'FinB旧票客户', 'fbjp')");
		j.update("INSERT INTO INVOICE (INVOICE_ID, USER_ID, USER_TYPE, INVOICE_TYPE, OPERATE_STATUS, OPERATE_TIME)"
				+ " VALUES (9150104, 9150112, 1, 1, 3, '2000-01-01')");
		// Adds 500 newer invoices, with user id 0 and the current time, ahead of the old one. The
		// name search must still find the invoice from 2000.
		j.update("INSERT INTO INVOICE (USER_ID, USER_TYPE, INVOICE_TYPE, OPERATE_STATUS, OPERATE_TIME) SELECT 0, 1, 1, 3, NOW() FROM seq_1_to_500");
		assertEquals(1, items(get(null, "/finance/viewInvoice.do", "sponsorName", "FinB旧票", "status", "3")).size());
	}

	@Test
	public void confirmAndDenyMessageTheOwner() throws Exception {
		// confirm=commit without a bill number ends on the error page and leaves the invoice as it
		// was for the next step.
		MockHttpServletRequest r = post("/finance/affirmInvoice.do", "ivId", "9150101", "confirm", "commit", "expressCorp", "顺丰");
		assertEquals("/WEB-INF/jsp/Error.jsp 确认发票失败！", r.getAttribute("view") + " " + r.getAttribute("head"));
		r = post("/finance/affirmInvoice.do", "ivId", "9150101", "billNo", "FP001", "expressCorp", "顺丰", "expressNo", "SF1", "rmk", "ok");
		assertEquals("确认发票成功！", r.getAttribute("head"));
		// Status becomes 2, the operator is the request's user "tester", and the NULL remark
		// becomes "ok".
		assertEquals("2 FP001 tester ok", sql("SELECT CONCAT_WS(' ', OPERATE_STATUS, BILL_NO, OPERATOR_ID, REMARK) FROM INVOICE WHERE INVOICE_ID = 9150101"));
		// Exactly one message reaches the owning sponsor, and it names the courier and the
		// tracking number that were entered.
		assertEquals("1 您的发票已寄出，请注意查收！", sql("SELECT CONCAT(COUNT(*), ' ', MIN(TITLE)) FROM MESSAGE WHERE SPONSOR_ID = 9150111"
				+ " AND CONTENT LIKE '%发的是【顺丰】，快递单号【SF1】%'"));

		r = post("/finance/affirmInvoice.do", "ivId", "9150102", "confirm", "drop", "refuseReason", "抬头<错>", "rmk", "no");
		assertEquals("发票被拒绝！", r.getAttribute("head"));
		// The new remark is appended to the old one after ", ". The agent's invoiced balance drops
		// by the refused 5000 cents.
		assertEquals("3 r0, no -5000", sql("SELECT CONCAT_WS(' ', OPERATE_STATUS, REMARK, INVOICED_BALANCE) FROM INVOICE, AGENT_INVOICE_BALANCE"
				+ " WHERE INVOICE_ID = 9150102 AND AGENT_ID = 9150101"));
		// The refusal reason is HTML-escaped inside the message content.
		assertEquals("1", sql("SELECT COUNT(*) FROM MESSAGE WHERE AGENT_ID = 9150101 AND CONTENT LIKE '%【抬头&lt;错&gt;】%'"));
	}

	@Test
	public void editOfProcessedInvoiceNotifiesOnlyOnChange() throws Exception {
		String sent = "SELECT COUNT(*) FROM MESSAGE WHERE SPONSOR_ID = 9150111 AND TITLE = '已处理发票信息更新通知！'";
		// Changing bill B-1 to B-2 on an invoice that was already handled sends one notice.
		assertEquals("修改发票成功！", post("/finance/modifyInvoice.do", "ivId", "9150103", "billNo", "B-2", "rmk", "fix").getAttribute("head"));
		assertEquals("1", sql(sent));
		// Same bill number, new remark: no second notice, but the remark is still saved.
		post("/finance/modifyInvoice.do", "ivId", "9150103", "billNo", "B-2", "rmk", "again");
		assertEquals("1", sql(sent));
		assertEquals("B-2 again", sql("SELECT CONCAT_WS(' ', BILL_NO, REMARK) FROM INVOICE WHERE INVOICE_ID = 9150103"));
		// Without a bill number the reply is the Message page. The bill stays B-2 while the remark
		// is updated.
		assertEquals("/WEB-INF/jsp/Message.jsp", post("/finance/modifyInvoice.do", "ivId", "9150103", "rmk", "no bill").getAttribute("view"));
		assertEquals("B-2 no bill", sql("SELECT CONCAT_WS(' ', BILL_NO, REMARK) FROM INVOICE WHERE INVOICE_ID = 9150103"));
	}
}

/*
 * Sets fixed and tiered monthly discounts through the rate form, lists those awaiting audit and
 * audits them. A submit writes an unaudited discount, its detail rows and a history entry of
 * operate type 32 whose OPERATE_ID points at the discount. The audit page passes or fails the
 * discount and that entry together, and on a pass it copies the discount type into the sponsor's
 * balance row. The form and its post share one MockHttpSession.
 */
package zalleren.ead.finance.web.monthlysponsor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static zalleren.ead.finance.web.monthlysponsor.MonthlyData.*;

import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import zalleren.ead.finance.web.SponsorAHCommand;

/** Monthly discounts, fixed or tiered, and their audit. */
public class MonthlyDiscountTest {

	private static final String SET = "/monthly/setMonthlySponsorRate.do";
	private static final String AUDIT = "/monthly/auditMonthlySponsorRate.do";

	@Test
	public void submitsTieredAndFixedDiscounts() throws Exception {
		sponsor(710101, "msRateA", 1);
		MockHttpSession s = new MockHttpSession();
		// A sponsor without a passed discount is shown fixed type 1 by default.
		MockHttpServletRequest r = call(s, "GET", SET, "asId", "710101");
		assertEquals(1, ((MonthlySponsorRateCommand) r.getAttribute("command")).getSmd().getDiscountType().intValue());
		// tiered by daily consumption; the row of zeros is a blank row
		call(s, "POST", SET, "asId", "710101", "discountType", "2", "fix", "0", "subDiscountType", "3", "lop", "1", "lop",
				"100000", "lop", "0", "logicSymbol", "5", "logicSymbol", "3", "logicSymbol", "0", "rop", "100000", "rop", "1",
				"rop", "0", "subDisc", "9500", "subDisc", "9000", "subDisc", "0");
		assertEquals("FlagMessage", view());
		Map<String, Object> smd = row("SELECT * FROM SPONSOR_MONTHLY_DISCOUNT WHERE SPONSOR_ID = 710101");
		// Stored type 3 comes from subDiscountType, and audit status 1 means it awaits audit.
		assertEquals("3 1", cols(smd, "DISCOUNT_TYPE", "AUDIT_STATUS"));
		// Only the two filled rows are stored, in order, with 9500 and 9000 as rates in
		// ten-thousandths.
		assertEquals("[1 5 100000 9500, 100000 3 1 9000]", details(smd.get("SMD_ID")));
		Map<String, Object> ah = row("SELECT * FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = 710101");
		assertEquals("32 1 " + smd.get("SMD_ID"), cols(ah, "OPERATE_TYPE", "AUDIT_STATUS", "OPERATE_ID"));

		sponsor(710102, "msRateB", 1);
		// A fixed discount keeps type 1 whatever subDiscountType says.
		call(null, "POST", SET, "asId", "710102", "discountType", "1", "fix", "8800", "subDiscountType", "2");
		smd = row("SELECT * FROM SPONSOR_MONTHLY_DISCOUNT WHERE SPONSOR_ID = 710102");
		assertEquals(1, smd.get("DISCOUNT_TYPE"));
		// A fixed discount is one detail row with -1 operands and the fix rate.
		assertEquals("[-1 -1 -1 8800]", details(smd.get("SMD_ID")));
	}

	@Test
	public void listsUnauditedDiscounts() throws Exception {
		sponsor(710111, "msRateListA", 1);
		// Of the two entries, only the one with audit status 1 should be listed.
		ah(710111, 710111, 32, 1, 0, 0);
		ah(710112, 710111, 32, 3, 0, 0);
		MockHttpServletRequest r = call(null, "GET", "/monthly/viewMonthlySponsorRate.do", "name", "msRateList");
		assertEquals("AuditMonthlyRate", view());
		assertEquals(asList(710111L), items(r, (SponsorAHCommand c) -> c.getSponsorAccountHistory().getSahId()));
		// an agent name that matches no agent lists nothing
		r = call(null, "GET", "/monthly/viewMonthlySponsorRate.do", "name", "msRateList", "agentName", "msNoSuchAgent");
		assertEquals("AuditMonthlyRate", view());
		assertEquals(asList(), items(r, (SponsorAHCommand c) -> c.getSponsorAccountHistory().getSahId()));
	}

	@Test
	public void auditsADiscountOnce() throws Exception {
		// Each sponsor gets a type 2 discount awaiting audit, with one detail row and a type 32
		// history entry, all under the sponsor's id.
		for (long id : new long[] { 710121, 710122 }) {
			sponsor(id, "msRateAudit" + id, 1);
			db().update("INSERT INTO SPONSOR_MONTHLY_DISCOUNT (SMD_ID, SPONSOR_ID, DISCOUNT_TYPE, AUDIT_STATUS) VALUES (?, ?, 2, 1)", id, id);
			db().update("INSERT INTO SPONSOR_MONTHLY_DISCOUNT_DETAIL (SMD_ID, LOGIC_SYMBOL, LEFT_OPERAND, RIGHT_OPERAND,"
					+ " DISCOUNT_RATE) VALUES (?, 3, 1, 1, 9000)", id);
			ah(id, id, 32, 1, 0, 0);
		}
		MockHttpSession s = new MockHttpSession();
		MockHttpServletRequest r = call(s, "GET", AUDIT, "sId", "710121");
		assertEquals("AuditMonthlySponsorRateForm", view());
		assertEquals(1, ((MonthlySponsorRateCommand) r.getAttribute("command")).getSmddList().size());
		// Status 3 passes the discount, and the balance row takes its type 2.
		r = call(s, "POST", AUDIT, "sId", "710121", "auditStatus", "3");
		assertEquals("审核操作成功！", r.getAttribute("head"));
		assertEquals("3", status(710121));
		assertEquals(2, row("SELECT DISCOUNT_TYPE FROM SPONSOR_BALANCE WHERE SPONSOR_ID = 710121").get("DISCOUNT_TYPE"));
		// a second audit is refused; the passed discount now fills the discount form
		r = call(null, "POST", AUDIT, "sId", "710121", "auditStatus", "2");
		assertEquals(asList("已审核，无法重新审核。"), r.getAttribute("msgList"));
		// The passed discount, not a new one, now backs the rate form.
		r = call(null, "GET", SET, "asId", "710121");
		assertEquals(710121L, ((MonthlySponsorRateCommand) r.getAttribute("command")).getSmd().getSmdId().longValue());

		// Status 2 fails the other discount, and status() checks that both rows agree.
		call(null, "POST", AUDIT, "sId", "710122", "auditStatus", "2");
		assertEquals("2", status(710122));
		// without sId the form shows the error the backing object carries
		r = call(null, "GET", AUDIT);
		assertEquals("AuditMonthlySponsorRateForm", view());
		// Without sId the command attribute holds a ModelAndView to the Error view instead of a
		// rate command.
		assertEquals("Error", ((ModelAndView) r.getAttribute("command")).getViewName());
	}

	private static String status(long id) {
		Object d = row("SELECT AUDIT_STATUS FROM SPONSOR_MONTHLY_DISCOUNT WHERE SMD_ID = ?", id).get("AUDIT_STATUS");
		Object h = row("SELECT AUDIT_STATUS FROM SPONSOR_ACCOUNT_HISTORY WHERE SAH_ID = ?", id).get("AUDIT_STATUS");
		// Gives one status when the discount and its history entry agree, or both as d/h, such as
		// 3/1, when they don't.
		return d.equals(h) ? d.toString() : d + "/" + h;
	}

	private static String details(Object smdId) {
		// Each detail row becomes "left symbol right rate", in SMDD_ID order, and the list prints
		// as [a, b].
		return db().queryForList("SELECT CONCAT_WS(' ', LEFT_OPERAND, LOGIC_SYMBOL, RIGHT_OPERAND, DISCOUNT_RATE)"
				+ " FROM SPONSOR_MONTHLY_DISCOUNT_DETAIL WHERE SMD_ID = ? ORDER BY SMDD_ID", String.class, smdId).toString();
	}
}

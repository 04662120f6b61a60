/*
 * Checks monthly-sponsor account history: a deposit submit that redirects to its affirm page, the
 * list of entries awaiting audit and the query of audited entries with deposit and refund sums.
 * Amounts are entered in yuan and stored in hundredths. Setup uses MonthlyData, and the 7102xx ids
 * keep the rows apart.
 */
package zalleren.ead.finance.web.monthlysponsor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static zalleren.ead.finance.web.monthlysponsor.MonthlyData.*;

import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.validation.BindingResult;

import zalleren.ead.finance.web.AccountHistorySum;
import zalleren.ead.finance.web.SponsorAHCommand;

/** Account history of monthly sponsors. */
public class MonthlySponsorAHTest {

	@Test
	public void submitsADepositAndRedirectsToItsAffirmPage() throws Exception {
		sponsor(710201, "msAhSubmitA", 1);
		// The amount stays last, so the second submit can blank it.
		String[] form = { "asId", "710201", "sponsorAccountHistory.operateType", "1", "sponsorAccountHistory.billNo", "b",
				"sponsorAccountHistory.voucherNo", "v", "sponsorAccountHistory.remark", "r", "actualBalanceHR", "100.00" };
		MockHttpServletRequest r = call(null, "POST", "/monthly/submitMonthlySponsorAH.do", form);
		assertEquals("Redirect", view());
		Map<String, Object> ah = row("SELECT * FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = 710201");
		assertEquals("/audit/affirmAH.do?viewType=Submitted&isAgent=false&asId=" + ah.get("SAH_ID"), r.getAttribute("url"));
		// 100.00 is stored as 10000 in both ACTUAL_BALANCE and CASH_FLOW, and the entry awaits
		// audit (1).
		assertEquals("1 10000 10000 1", cols(ah, "OPERATE_TYPE", "ACTUAL_BALANCE", "CASH_FLOW", "AUDIT_STATUS"));
		// an empty amount goes back to the form with the validator's message
		form[form.length - 1] = "";
		r = call(null, "POST", "/monthly/submitMonthlySponsorAH.do", form);
		assertEquals("SubmitMonthlySponsorAHForm", view());
		// Spring stores the form's errors under its prefix plus the command name aHCommand.
		BindingResult errors = (BindingResult) r.getAttribute(BindingResult.MODEL_KEY_PREFIX + "aHCommand");
		assertEquals("输入金额数值或格式不合法", errors.getFieldError("sponsorAccountHistory.actualBalance").getDefaultMessage());
	}

	@Test
	public void listsUnauditedHistoryOfMonthlySponsorsOnly() throws Exception {
		sponsor(710211, "msAhListA", 1);
		// Settlement type 0 makes 710212 no monthly sponsor.
		sponsor(710212, "msAhListB", 0);
		ah(710211, 710211, 1, 1, 100, 0);
		ah(710212, 710211, 52, 1, 0, 0);
		ah(710213, 710212, 1, 1, 100, 0);
		MockHttpServletRequest r = call(null, "GET", "/monthly/viewMonthlySponsorAH.do", "toUserName", "msAhList");
		assertEquals("AuditMonthlySponsorAHList", view());
		// Only 710211 is listed: 710213 belongs to the non-monthly sponsor, and 710212 is of
		// operate type 52.
		assertEquals(asList(710211L), items(r, (SponsorAHCommand c) -> c.getSponsorAccountHistory().getSahId()));
	}

	@Test
	public void queriesAuditedHistoryWithPageSums() throws Exception {
		sponsor(710221, "msQasA", 1);
		// Audited entries (status 3 or 4) of types 1, 2 and 3 are listed. The type 31 entry and
		// the one still awaiting audit (1) are not, which gives 3 items.
		ah(710221, 710221, 1, 3, 10000, 0);
		ah(710222, 710221, 2, 4, 0, 500);
		ah(710223, 710221, 3, 3, 2000, 0);
		ah(710224, 710221, 31, 3, 0, 0);
		ah(710225, 710221, 1, 1, 700, 0);
		MockHttpServletRequest r = call(null, "GET", "/monthly/viewMonthlySponsorQAS.do", "ftPage", "1", "toUserName", "msQas");
		assertEquals("ViewMonthlySponsorAHList", view());
		assertEquals(3, items(r, (SponsorAHCommand c) -> c.getSponsorAccountHistory().getSahId()).size());
		AccountHistorySum d = (AccountHistorySum) r.getAttribute("depositSum");
		AccountHistorySum f = (AccountHistorySum) r.getAttribute("refundSum");
		// Deposits count 710221 and 710222: 10000 actual gives 100.00 and 500 virtual gives 5.00.
		// The one refund, 2000, gives 20.00.
		assertEquals("2 100.00 5.00 1 20.00", d.getNum() + " " + d.getActualAmountHR() + " " + d.getVirtualAmountHR() + " "
				+ f.getNum() + " " + f.getActualAmountHR());
		// The operateType filter keeps only the type 3 entry.
		r = call(null, "GET", "/monthly/viewMonthlySponsorQAS.do", "ftPage", "1", "toUserName", "msQas", "operateType", "3");
		assertEquals(asList(710223L), items(r, (SponsorAHCommand c) -> c.getSponsorAccountHistory().getSahId()));
	}
}

/*
 * Checks the expense-detail edit and list pages through ProgramSupport's mock requests. Valid
 * posts are stored, and refused posts are sent back to the form. The stored rows are then read
 * back both from EXPENSE_DETAIL and from the item list that the list page puts in the request.
 */
package zalleren.ead.finance.web.grossaccount;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;

/** Expense details entered and listed. */
public class ExpenseDetailWebTest {

	/**
	 * Posts the edit form with a fixed receiving user and incur date, and returns the page it
	 * forwarded to: Message.jsp once the row is stored, the edit page again when the input is
	 * refused.
	 */
	private static String add(String type, String amount, String info) throws Exception {
		return ProgramSupport.post("/finance/editExpenseDetail.do", "expenseDetail.type", type, "expenseDetail.toUser", "FinB费用方",
				"amountHR", amount, "incurTimeHR", "1997-03-04", "expenseDetail.detailInfo", info).getForwardedUrl();
	}

	@Test
	public void expenseIsCheckedStoredAndListed() throws Exception {
		assertEquals("/WEB-INF/jsp/EditExpenseDetail.jsp", ProgramSupport.get("/finance/editExpenseDetail.do").getForwardedUrl());
		assertEquals("/WEB-INF/jsp/Message.jsp", add("2", "1,234.50", "FinB费用 促销"));
		assertEquals("/WEB-INF/jsp/Message.jsp", add("3", "10", "FinB费用 返点"));
		// A zero amount and a non-numeric amount are both refused, so only the first two posts
		// leave rows.
		assertEquals("/WEB-INF/jsp/EditExpenseDetail.jsp", add("2", "0", "FinB费用 零"));
		assertEquals("/WEB-INF/jsp/EditExpenseDetail.jsp", add("2", "abc", "FinB费用 错"));
		Map<String, Object> row = ProgramSupport.jdbc().queryForMap(
				"SELECT SUM(AMOUNT) S, COUNT(*) N, MIN(OPERATOR_ID) O, MIN(INCUR_TIME) T FROM EXPENSE_DETAIL WHERE DETAIL_INFO LIKE 'FinB费用%'");
		// Amounts are stored in hundredths: 1,234.50 becomes 123450 and 10 becomes 1000, so the
		// sum is 124450.
		assertEquals(124450, ((Number) row.get("S")).intValue());
		assertEquals(2, ((Number) row.get("N")).intValue());
		assertEquals("tester", row.get("O"));
		assertEquals("1997-03-04 00:00:00.0", row.get("T").toString());

		// The lower-case filter still matches the stored FinB prefix, so the info search ignores
		// case; type 2 leaves only the first row.
		MockHttpServletRequest r = ProgramSupport.request("GET", "/finance/viewExpenseDetail.do", "info", "finb费用", "type", "2");
		ProgramSupport.perform(r);
		List<?> items = ((PagedListHolder<?>) r.getAttribute("itemList")).getSource();
		assertEquals(1, items.size());
		assertEquals("1,234.50", ((ExpenseDetailCommand) items.get(0)).getAmountHR());
		// The list turns the stored amount back into the grouped two-decimal form, and type 2 is
		// shown with this label.
		assertEquals("返点（对经销商）", ((ExpenseDetailCommand) items.get(0)).getTypeHR());
	}
}

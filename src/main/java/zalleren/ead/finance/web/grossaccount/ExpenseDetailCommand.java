/*
 * Wraps an ExpenseDetail for forms and lists and converts between stored values and display
 * strings. Amounts are held in cents and converted by MoneyTool, incur time is handled by
 * DateTool, and type codes map to labels through a static table. That table is both the label
 * lookup for rows and the type choices for the search page.
 */
package zalleren.ead.finance.web.grossaccount;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalleren.ead.finance.hibernate.ExpenseDetail;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.MoneyTool;

public class ExpenseDetailCommand {
	protected static final Map<Integer, String> expenseTypes = new HashMap<Integer, String>();

	protected static final List<ExpenseTypeInfo> expenseTypeList = new ArrayList<ExpenseDetailCommand.ExpenseTypeInfo>();

	static {
		expenseTypes.put(0, "未知");
		expenseTypes.put(1, "市场活动");
		expenseTypes.put(2, "返点（对经销商）");
		expenseTypes.put(3, "返点（对广告商）");
		expenseTypes.put(4, "奖励（对经销商）");
		expenseTypes.put(5, "奖励（对广告商）");
		expenseTypes.put(6, "奖励（对经销商销售）");
		expenseTypes.put(7, "奖励（对经销商客服）");
		expenseTypes.put(8, "奖励（对直销人员）");
		expenseTypes.put(9, "奖励（对客服）");
		// The list is built before -1 is added, so the form choices cover codes 0 to 9, while the
		// map also holds the -1 "all" entry used by the search filter. The list follows the
		// HashMap's iteration order.
		for (Map.Entry<Integer, String> en : expenseTypes.entrySet()) {
			expenseTypeList.add(new ExpenseTypeInfo(en.getKey(), en.getValue()));
		}
		expenseTypes.put(-1, "全部");
	}

	public static class ExpenseTypeInfo {
		private int type;
		private String name;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public ExpenseTypeInfo(int id, String name) {
			type = id;
			this.name = name;
		}
	}

	public static Map<Integer, String> getExpenseTypes() {
		return expenseTypes;
	}

	public List<ExpenseTypeInfo> getExpenseTypeList() {
		return expenseTypeList;
	}

	private ExpenseDetail expenseDetail;

	public ExpenseDetailCommand(ExpenseDetail expenseDetail) {
		this.expenseDetail = expenseDetail;
	}

	public ExpenseDetail getExpenseDetail() {
		return expenseDetail;
	}

	public void setExpenseDetail(ExpenseDetail expenseDetail) {
		this.expenseDetail = expenseDetail;
	}

	/**
	 * Returns null for a type code that is not in the table.
	 */
	public String getTypeHR() {
		return expenseTypes.get(expenseDetail.getType());
	}

	public String getAmountHR() {
		return MoneyTool.centToMoneyFormat(expenseDetail.getAmount());
	}

	/**
	 * The text is converted to cents before it is stored, so the validator's amount check applies
	 * to cents.
	 */
	public void setAmountHR(String amountHR) {
		expenseDetail.setAmount(MoneyTool.moneyFormatToCent(amountHR));
	}

	/**
	 * A null incur time shows as an empty string rather than failing.
	 */
	public String getIncurTimeHR() {
		Date d = expenseDetail.getIncurTime();
		if (d != null) {
			return DateTool.formatDate(d);
		} else {
			return "";
		}
	}

	/**
	 * Text that fails to parse is ignored and leaves the previous incur time unchanged, so the
	 * validator never sees a date error.
	 */
	public void setIncurTimeHR(String incurTimeHR) {
		try {
			expenseDetail.setIncurTime(DateTool.parse(incurTimeHR));
		} catch (ParseException e) {
		}
	}
}

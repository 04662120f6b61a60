/*
 * Holds aggregate figures for an extra-revenue query, with amounts kept as strings and formatted
 * for display by the *Hr getters.
 */
package zalleren.ead.finance.web;

import zalleren.ead.util.MoneyTool;

public class ExtraRevenueDetailStatics {
	private int recordNumber;
	/**
	 * Expected to hold a whole number that MoneyTool.centToMoneyFormat accepts; the Hr getters
	 * show "--" for anything else.
	 */
	private String revenueAmount;
	private String spendingAmount;
	private String totalRevenueAmount;
	public int getRecordNumber() {
		return recordNumber;
	}
	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}
	public String getRevenueAmount() {
		return revenueAmount;
	}
	public void setRevenueAmount(String revenueAmount) {
		this.revenueAmount = revenueAmount;
	}
	public String getSpendingAmount() {
		return spendingAmount;
	}
	public String getRevenueAmountHr(){
		try{
			// Long.parseLong throws NumberFormatException for null, "" or a decimal such as
			// "12.5", so each of these displays as "--".
			return MoneyTool.centToMoneyFormat(Long.parseLong(revenueAmount));
		}catch (NumberFormatException e){
			return "--";
		}
	}
	public String getSpendingAmountHr(){
		try{
			return MoneyTool.centToMoneyFormat(Long.parseLong(spendingAmount));
		}catch (NumberFormatException e){
			return "--";
		}
	}
	public String getTotalRevenueAmountHr(){
		try{
			return MoneyTool.centToMoneyFormat(Long.parseLong(totalRevenueAmount));
		}catch (NumberFormatException e){
			return "--";
		}
	}
	public void setSpendingAmount(String spendingAmount) {
		this.spendingAmount = spendingAmount;
	}
	public String getTotalRevenueAmount() {
		return totalRevenueAmount;
	}
	public void setTotalRevenueAmount(String totalRevenueAmount) {
		this.totalRevenueAmount = totalRevenueAmount;
	}
}

/*
 * Pairs a monthly report object with a user name and a name for display, adding getters that
 * render the report's amounts as money strings and its report type as a user-type label.
 */
package zalleren.ead.finance.web;

import zalleren.ead.finance.hibernate.NeteaseFinMonthlyReport;
import zalleren.ead.util.MoneyTool;

public class UserStatCommand {

	/**
	 * 缺省构造函数
	 */
	public UserStatCommand(){ }

	/**
	 * 带参数的构造函数 
	 */
	public UserStatCommand(NeteaseFinMonthlyReport nfmr, String userName, String name){
		this.nfmr = nfmr;
		this.userName = userName;
		this.name = name;
	}
	
	// ------ 类成员变量定义 ------ //
	private NeteaseFinMonthlyReport nfmr;
	private String userName;
	private String name;
	
	// ------ 类成员变量的Getter和Setter ------ //
	public NeteaseFinMonthlyReport getNfmr() {
		return nfmr;
	}
	public void setNfmr(NeteaseFinMonthlyReport nfmr) {
		this.nfmr = nfmr;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	// ------ 以下为辅助方法 ------ //
	public String getConsumptionHR(){	return MoneyTool.centToMoneyFormat(nfmr.getConsumption().intValue()); }
	/**
	 * Each amount getter takes intValue of the report value and formats it with
	 * MoneyTool.centToMoneyFormat; nfmr must be set, for example by the three-argument
	 * constructor, before any of them is called.
	 */
	public String getTotalConsumptionHR(){	return MoneyTool.centToMoneyFormat(nfmr.getTotalConsumption().intValue()); }
	public String getInvoiceAmountHR(){	return MoneyTool.centToMoneyFormat(nfmr.getInvoiceAmount().intValue()); }
	public String getTotalInvoiceAmountHR(){	return MoneyTool.centToMoneyFormat(nfmr.getTotalInvoiceAmount().intValue()); }
	public String getDepositAmountHR(){	return MoneyTool.centToMoneyFormat(nfmr.getDepositAmount().intValue()); }
	public String getTotalDepositAmountHR(){	return MoneyTool.centToMoneyFormat(nfmr.getTotalDepositAmount().intValue()); }
	/**
	 * Report type 2 gives the agent label; every other value gives the direct-sponsor label.
	 */
	public String getUserTypeHr(){	
		if(nfmr.getReportType().intValue() == 2){
			return "代理商";
		}else{
			return "直销客户";
		}
	}
}

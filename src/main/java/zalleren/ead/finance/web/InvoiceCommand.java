/*
 * Wraps an Invoice together with either the Sponsor or the Agent it belongs to, for display. The
 * HR getters turn the invoice's numeric codes into Chinese labels through static lookup maps and
 * format the amount with MoneyTool. The constructor used decides which of sponsor and agent is
 * set; the other stays null.
 */
package zalleren.ead.finance.web;

import java.util.HashMap;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.util.MoneyTool;

public class InvoiceCommand {
	//1:广告商;2：代理商
	protected static final HashMap<Integer, String> userTypes=new HashMap<Integer, String>();
	//-1:全部 1:未处理; 2:已开发票; 3:拒绝
	protected static final HashMap<Integer, String> statusTypes=new HashMap<Integer, String>();
	//-1:全部 1:增值税专用发票; 2:增值税普通发票; 3:营业税发票
	protected static final HashMap<Integer, String> invoiceTypes=new HashMap<Integer, String>();
	//广告商类型：1：个人客户;2:企业客户;3:其他
	protected static final HashMap<Integer, String> sponsorTypes=new HashMap<Integer, String>();
	
	static{
		// Only the status and invoice-type maps hold a -1 "all" entry; the user and sponsor type
		// maps do not.
		userTypes.put(1, "广告商");
		userTypes.put(2, "代理商");
		
		statusTypes.put(-1, "全部");
		statusTypes.put(1, "未处理");
		statusTypes.put(2, "已开发票");
		statusTypes.put(3, "拒绝");
		
		invoiceTypes.put(-1, "全部");
		invoiceTypes.put(1, "增值税专用发票");
		invoiceTypes.put(2, "增值税普通发票");
		invoiceTypes.put(3, "营业税发票");
		
		sponsorTypes.put(1, "个人客户");
		sponsorTypes.put(2, "企业客户");
		sponsorTypes.put(3, "其他");
	}
	
	/**
	 * Returns the shared static map itself, so any change a caller makes shows up for every
	 * instance.
	 */
	public static HashMap<Integer, String> getStatusTypes() {
		return statusTypes;
	}
	public static HashMap<Integer, String> getInvoiceTypes() {
		return invoiceTypes;
	}

	//是否需要人工确认开发票
	private boolean toAffirm;
	public boolean isToAffirm() {
		return toAffirm;
	}

	public void setToAffirm(boolean toAffirm) {
		this.toAffirm = toAffirm;
	}

	private Invoice invoice;
	//当前广告主
	private Sponsor sponsor;
	private Agent agent;

	/**
	 * This constructor leaves agent null, and the next one leaves sponsor null.
	 */
	public InvoiceCommand(Invoice invoice, Sponsor sponsor) {
		this.invoice = invoice;
		this.sponsor = sponsor;
	}
	public InvoiceCommand(Invoice invoice, Agent agent) {
		this.invoice = invoice;
		this.agent = agent;
	}
	public Invoice getInvoice() {
		return invoice;
	}
	public Sponsor getSponsor() {
		return sponsor;
	}
	public Agent getAgent() {
		return agent;
	}
	
	/**
	 * A code missing from the map, such as -1 here, yields null.
	 */
	public String getUserTypeHR() {
		return userTypes.get(invoice.getUserType());
	}

	public String getInvoiceTypeHR() {
		return invoiceTypes.get(invoice.getInvoiceType());
	}

	/**
	 * User type 1 reads the sponsor and type 2 the agent; if the type does not match the
	 * constructor used, e.g. type 2 with a sponsor-built command, the result is null.
	 */
	public String getUserNameHR (){
		int ut = invoice.getUserType();
		if (1 == ut){
			return sponsor != null ? sponsor.getName() : null;
		} else if (2 == ut)	{
			return (agent != null) ? agent.getName() : null;
		}
		return null;
	}	

	/**
	 * applyAmount is held in cents; formatting for display is left to MoneyTool.
	 */
	public String getApplyAmountHR(){
		return MoneyTool.centToMoneyFormat(invoice.getApplyAmount());
	}
	
	/**
	 * Only status 1 (unprocessed) can still be confirmed; status 2 means the invoice was issued,
	 * and status 3 (refused) is neither.
	 */
	public boolean isAffirmable(){
		return 1 == invoice.getOperateStatus();
	}
	
	public boolean isPassed(){
		return 2 == invoice.getOperateStatus();
	}

	public String getOperateStatusHR(){
		return statusTypes.get(invoice.getOperateStatus());
	}
	public String getSponsorTypeHR() {
		return sponsorTypes.get(invoice.getSponsorType());
	}
	
}

/*
 * Form-backing object for the service-charge page. It holds a sponsor, that sponsor's balance
 * record, an amount in cents that starts at the balance's stored service charge, and the operation
 * code that SetServiceChargeController sets and later reads. The HR getter and setter convert
 * between cents and the money text that the form shows and submits.
 */
package zalleren.ead.finance.web;

import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.util.MoneyTool;

public class ServiceChargeCommand {
	
	private Sponsor sponsor;
	private SponsorBalance sponsorBalance;
	//扣除或退还服务费
	private int serviceCharge;
	
	private int operateType;
	
	public ServiceChargeCommand() {}
	
	public ServiceChargeCommand(Sponsor sponsor,SponsorBalance sponsorBalance) {
		super();
		this.sponsor = sponsor;
		this.sponsorBalance = sponsorBalance;
		// Needs a non-null sponsorBalance, or this throws NullPointerException; the form therefore
		// opens showing the charge already stored on the balance.
		this.serviceCharge = this.sponsorBalance.getServiceCharge();
	}
	
	public String getActualBalanceHR(){
		// Reads the balance record given at construction, not the serviceCharge field, so editing
		// the charge never changes this figure.
		return MoneyTool.centToMoneyFormat(sponsorBalance.getActualBalance());
	}
	
	public String getServiceChargeHR() {
		return MoneyTool.centToMoneyFormat(serviceCharge);
	}
	
	/**
	 * Form binding goes through here, so the submitted text replaces the seeded cents value.
	 */
	public void setServiceChargeHR(String serviceChargeHR) {
		this.serviceCharge = MoneyTool.moneyFormatToCent(serviceChargeHR);
	}
	
	public int getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(int serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public Sponsor getSponsor() {
		return sponsor;
	}

	public void setSponsor(Sponsor sponsor) {
		this.sponsor = sponsor;
	}

	public SponsorBalance getSponsorBalance() {
		return sponsorBalance;
	}

	public void setSponsorBalance(SponsorBalance sponsorBalance) {
		this.sponsorBalance = sponsorBalance;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}
	
}

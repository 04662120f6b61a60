/*
 * Carries one sponsor's monthly discount settings to and from a form. It holds the discount
 * record, its detail rows, an optional account history entry, an integer discount rate and a sub
 * discount type that starts at 1.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.ArrayList;
import java.util.List;

import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscountDetail;

/**
 * @description	根据折扣类型设置广告商账户打款比例的表单命令类 
 *
 */
public class MonthlySponsorRateCommand {
	private Sponsor sponsor;
	
	private SponsorAccountHistory sah;

	private SponsorMonthlyDiscount smd;

	private List<SponsorMonthlyDiscountDetail> smddList;
	
	/**
	 * Zero means no rate has been set; see getDiscountRateShow.
	 */
	private int discountRate = 0;
	
	private int subDiscountType = 1;
	
	public SponsorAccountHistory getSah() {
		return sah;
	}

	public void setSah(SponsorAccountHistory sah) {
		this.sah = sah;
	}

	public int getSubDiscountType() {
		return subDiscountType;
	}

	public void setSubDiscountType(int subDiscountType) {
		this.subDiscountType = subDiscountType;
	}

	public int getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(int discountRate) {
		this.discountRate = discountRate;
	}

	public Sponsor getSponsor() {
		return sponsor;
	}

	public void setSponsor(Sponsor sponsor) {
		this.sponsor = sponsor;
	}

	/**
	 * These two constructors leave smd null, so setSmd must be called before getSmddList.
	 */
	MonthlySponsorRateCommand() {}

	MonthlySponsorRateCommand(Sponsor sponsor) {
		this.sponsor = sponsor;
	}

	public SponsorMonthlyDiscount getSmd() {
		return smd;
	}

	public void setSmd(SponsorMonthlyDiscount smd) {
		this.smd = smd;
	}

	/**
	 * A discount record of type 1 always yields a fresh empty list, whatever details were set. smd
	 * is read on every call, so it must be set.
	 */
	public List<SponsorMonthlyDiscountDetail> getSmddList() {
		if (smd.getDiscountType().intValue() == 1) {
			return new ArrayList<SponsorMonthlyDiscountDetail>();
		}
		return smddList;
	}

	public void setSmddList(List<SponsorMonthlyDiscountDetail> smddList) {
		this.smddList = smddList;
	}

	public MonthlySponsorRateCommand(Sponsor sponsor, SponsorMonthlyDiscount smd,
			List<SponsorMonthlyDiscountDetail> smddList) {
		this.sponsor = sponsor;
		this.smd = smd;
		this.smddList = smddList;
	}

	public MonthlySponsorRateCommand(Sponsor sponsor, SponsorMonthlyDiscount smd,
			List<SponsorMonthlyDiscountDetail> smddList, SponsorAccountHistory sah) {
		this.sponsor = sponsor;
		this.smd = smd;
		this.smddList = smddList;
		this.sah = sah;
	}
	/**
	 * The rate is held in ten-thousandths, so 8500 shows as 0.85, and the unset value 0 shows as
	 * 1.
	 */
	public float getDiscountRateShow() {
		if (discountRate == 0) {
			return  1f;
		} else {
			return discountRate / 10000f;
		}
	}
}

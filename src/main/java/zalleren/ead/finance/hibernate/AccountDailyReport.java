/*
 * A serializable bean that holds one day's account totals. For the fields prefixed sp, it stores
 * counts and summed amounts of top-ups, new accounts and deductions; for the ag fields, which its
 * comments label agent, it stores top-ups and deductions. Each group is a triple: a count, an
 * actual (Act) amount and a virtual (Vir) amount, matching the actual/virtual split in the balance
 * beans. The empty constructor and setters let a framework fill fields by reflection, and the full
 * constructor sets all seventeen fields at once.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

public class AccountDailyReport implements Serializable{
	// 账户每日报告表
	private long adrId;			// 账户报告ID
	private Date adrDate;		// 记录日期
	private int spDepNum;		// 充值笔数
	/**
	 * Amounts are int, so each daily sum can reach at most 2,147,483,647 before it overflows; no
	 * unit is given here.
	 */
	private int spDepActAmount;		// 充值可用余额
	private int spDepVirAmount;		// 充值虚拟余额
	/**
	 * Only the sp side has a new-account triple; the ag groups track top-ups and deductions alone.
	 */
	private int spNewNum;		// 新加账户总笔数
	private int spNewActAmount;		// 新加账户可用余额总和
	private int spNewVirAmount;		// 新加账户虚拟余额总和
	private int spRfNum;		// 扣费笔数
	private int spRfActAmount;		// 扣费可用余额
	private int spRfVirAmount;		// 扣费虚拟余额
	/**
	 * The ag triples follow the same count, actual, virtual order as the sp triples.
	 */
	private int agDepNum;		// 代理商充值笔数
	private int agDepActAmount;		// 代理商充值可用余额
	private int agDepVirAmount;		// 代理商充值虚拟余额
	private int agRfNum;		// 代理商扣费笔数
	private int agRfActAmount;		// 代理商扣费可用余额
	private int agRfVirAmount;		// 代理商扣费虚拟余额
	
	/**
	 * Leaves every count and amount at 0 and adrDate null until the setters run.
	 */
	public AccountDailyReport() {
		
	}

	/**
	 * All arguments are positional and most are int, so swapping two amounts still compiles. The
	 * order is id, date, sp top-up, sp new, sp deduction, ag top-up, ag deduction, and each group
	 * is given as count, actual, virtual.
	 */
	public AccountDailyReport(long adrId, Date adrDate, int spDepNum,
			int spDepActAmount, int spDepVirAmount, int spNewNum,
			int spNewActAmount, int spNewVirAmount, int spRfNum,
			int spRfActAmount, int spRfVirAmount, int agDepNum,
			int agDepActAmount, int agDepVirAmount, int agRfNum,
			int agRfActAmount, int agRfVirAmount) {
		this.adrId = adrId;
		this.adrDate = adrDate;
		this.spDepNum = spDepNum;
		this.spDepActAmount = spDepActAmount;
		this.spDepVirAmount = spDepVirAmount;
		this.spNewNum = spNewNum;
		this.spNewActAmount = spNewActAmount;
		this.spNewVirAmount = spNewVirAmount;
		this.spRfNum = spRfNum;
		this.spRfActAmount = spRfActAmount;
		this.spRfVirAmount = spRfVirAmount;
		this.agDepNum = agDepNum;
		this.agDepActAmount = agDepActAmount;
		this.agDepVirAmount = agDepVirAmount;
		this.agRfNum = agRfNum;
		this.agRfActAmount = agRfActAmount;
		this.agRfVirAmount = agRfVirAmount;
	}

	public long getAdrId() {
		return adrId;
	}

	public void setAdrId(long adrId) {
		this.adrId = adrId;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so a caller that mutates it changes this
	 * report.
	 */
	public Date getAdrDate() {
		return adrDate;
	}

	public void setAdrDate(Date adrDate) {
		this.adrDate = adrDate;
	}

	public int getSpDepNum() {
		return spDepNum;
	}

	public void setSpDepNum(int spDepNum) {
		this.spDepNum = spDepNum;
	}

	public int getSpDepActAmount() {
		return spDepActAmount;
	}

	public void setSpDepActAmount(int spDepActAmount) {
		this.spDepActAmount = spDepActAmount;
	}

	public int getSpDepVirAmount() {
		return spDepVirAmount;
	}

	public void setSpDepVirAmount(int spDepVirAmount) {
		this.spDepVirAmount = spDepVirAmount;
	}

	public int getSpNewNum() {
		return spNewNum;
	}

	public void setSpNewNum(int spNewNum) {
		this.spNewNum = spNewNum;
	}

	public int getSpNewActAmount() {
		return spNewActAmount;
	}

	public void setSpNewActAmount(int spNewActAmount) {
		this.spNewActAmount = spNewActAmount;
	}

	public int getSpNewVirAmount() {
		return spNewVirAmount;
	}

	public void setSpNewVirAmount(int spNewVirAmount) {
		this.spNewVirAmount = spNewVirAmount;
	}

	public int getSpRfNum() {
		return spRfNum;
	}

	public void setSpRfNum(int spRfNum) {
		this.spRfNum = spRfNum;
	}

	public int getSpRfActAmount() {
		return spRfActAmount;
	}

	public void setSpRfActAmount(int spRfActAmount) {
		this.spRfActAmount = spRfActAmount;
	}

	public int getSpRfVirAmount() {
		return spRfVirAmount;
	}

	public void setSpRfVirAmount(int spRfVirAmount) {
		this.spRfVirAmount = spRfVirAmount;
	}

	public int getAgDepNum() {
		return agDepNum;
	}

	public void setAgDepNum(int agDepNum) {
		this.agDepNum = agDepNum;
	}

	public int getAgDepActAmount() {
		return agDepActAmount;
	}

	public void setAgDepActAmount(int agDepActAmount) {
		this.agDepActAmount = agDepActAmount;
	}

	public int getAgDepVirAmount() {
		return agDepVirAmount;
	}

	public void setAgDepVirAmount(int agDepVirAmount) {
		this.agDepVirAmount = agDepVirAmount;
	}

	public int getAgRfNum() {
		return agRfNum;
	}

	public void setAgRfNum(int agRfNum) {
		this.agRfNum = agRfNum;
	}

	public int getAgRfActAmount() {
		return agRfActAmount;
	}

	public void setAgRfActAmount(int agRfActAmount) {
		this.agRfActAmount = agRfActAmount;
	}

	public int getAgRfVirAmount() {
		return agRfVirAmount;
	}

	public void setAgRfVirAmount(int agRfVirAmount) {
		this.agRfVirAmount = agRfVirAmount;
	}	
}

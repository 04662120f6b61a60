/*
 * Holds the current balance state of one sponsorId: actual and virtual balances, their amount
 * counterparts, cash flow, discount, deposit, credit limit and service charge settings. Three
 * constructors set growing prefixes of the fields. The 8-argument one stops at lastModTime, the
 * 11-argument one adds serviceCharge, serviceChargeFlag and cashFlow, and the 15-argument one adds
 * the two amount balances, discountType and settlementType; whatever a constructor skips stays 0.
 * The only derived value is getServiceChargeHR, which hands serviceCharge to MoneyTool for
 * formatting. Everything else is stored and returned unchanged.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

import zalleren.ead.util.MoneyTool;

/**
 * Like the other records here, it declares no serialVersionUID, so any change to the class shape
 * changes the id used when instances are deserialized.
 */
public class SponsorBalance implements Serializable {
	private long sponsorId;
	private int actualBalance;          // 实额余额
	private int virtualBalance;         // 虚额余额
	/**
	 * discountRate and discountType are stored as given; no method here applies the rate to any
	 * balance.
	 */
	private int discountRate;
	private int depositStatus;
	private int creditLimit;
	private int depositNum;
	private long lastModTime;
    private int serviceCharge;          //当前服务费  (cent)
    /**
     * Stored independently of serviceCharge; getServiceChargeHR formats the charge without looking
     * at this flag.
     */
    private int serviceChargeFlag;
	private int cashFlow;		//流水
    private int actualAmountBalance;	//实金额余额
	private int virtualAmountBalance;	//虚金额余额
	private int discountType;
	private int settlementType;

    public SponsorBalance() {
    }
    
	/**
	 * The parameter spelled vituralBalance is stored into virtualBalance. serviceCharge,
	 * serviceChargeFlag, cashFlow, both amount balances, discountType and settlementType all stay
	 * 0.
	 */
	public SponsorBalance(long sponsorId, int actualBalance, int vituralBalance,
                          int discountRate, int depositStatus, int creditLimit, int depositNum,
                          long lastModTime) {
		this.sponsorId = sponsorId;
		this.actualBalance = actualBalance;
		this.virtualBalance = vituralBalance;
		this.discountRate = discountRate;
		this.depositStatus = depositStatus;
		this.creditLimit = creditLimit;
		this.depositNum = depositNum;
		this.lastModTime = lastModTime;
	}
	
	/**
	 * Sets every field. virtualAmountBalance is assigned last, after discountType and
	 * settlementType, but each assignment targets a distinct field, so the order has no effect.
	 */
	public SponsorBalance(long sponsorId, int actualBalance, int vituralBalance,
			int discountRate, int depositStatus, int creditLimit, int depositNum,
			long lastModTime, int serviceCharge, int serviceChargeFlag, int cashFlow, 
			int actualAmountBalance, int virtualAmountBalance, int discountType, int settlementType) {
		this.sponsorId = sponsorId;
		this.actualBalance = actualBalance;
		this.virtualBalance = vituralBalance;
		this.discountRate = discountRate;
		this.depositStatus = depositStatus;
		this.creditLimit = creditLimit;
		this.depositNum = depositNum;
		this.lastModTime = lastModTime;
		this.serviceCharge = serviceCharge;
		this.serviceChargeFlag = serviceChargeFlag;
		this.cashFlow = cashFlow;		
	    this.actualAmountBalance = actualAmountBalance;
	    this.discountType = discountType;
	    this.settlementType = settlementType;
		this.virtualAmountBalance = virtualAmountBalance;
	}
	
	/**
	 * Leaves actualAmountBalance, virtualAmountBalance, discountType and settlementType at 0, so a
	 * caller moving to this constructor from the 15-argument one must set those through setters if
	 * they matter.
	 */
	public SponsorBalance(long sponsorId, int actualBalance, int vituralBalance,
			int discountRate, int depositStatus, int creditLimit, int depositNum,
			long lastModTime, int serviceCharge, int serviceChargeFlag, int cashFlow) {
		this.sponsorId = sponsorId;
		this.actualBalance = actualBalance;
		this.virtualBalance = vituralBalance;
		this.discountRate = discountRate;
		this.depositStatus = depositStatus;
		this.creditLimit = creditLimit;
		this.depositNum = depositNum;
		this.lastModTime = lastModTime;
		this.serviceCharge = serviceCharge;
		this.serviceChargeFlag = serviceChargeFlag;
		this.cashFlow = cashFlow;
	}

	public int getVirtualAmountBalance() {
		return virtualAmountBalance;
	}

	public void setVirtualAmountBalance(int virtualAmountBalance) {
		this.virtualAmountBalance = virtualAmountBalance;
	}

    /**
     * @return the sponsorId
     */
    public long getSponsorId() {
        return sponsorId;
    }

    /**
     * @param sponsorId the sponsorId to set
     */
    public void setSponsorId(long sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * @return the actualBalance
     */
    public int getActualBalance() {
        return actualBalance;
    }

    /**
     * @param actualBalance the actualBalance to set
     */
    public void setActualBalance(int actualBalance) {
        this.actualBalance = actualBalance;
    }

    /**
     * @return the virtualBalance
     */
    public int getVirtualBalance() {
        return virtualBalance;
    }

    /**
     * @param vituralBalance the virtualBalance to set
     */
    public void setVirtualBalance(int vituralBalance) {
        this.virtualBalance = vituralBalance;
    }

    /**
     * @return the discountRate
     */
    public int getDiscountRate() {
        return discountRate;
    }

    /**
     * @param discountRate the discountRate to set
     */
    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    /**
     * @return the depositStatus
     */
    public int getDepositStatus() {
        return depositStatus;
    }

    /**
     * @param depositStatus the depositStatus to set
     */
    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    /**
     * @return the creditLimit
     */
    public int getCreditLimit() {
        return creditLimit;
    }

    /**
     * @param creditLimit the creditLimit to set
     */
    public void setCreditLimit(int creditLimit) {
        this.creditLimit = creditLimit;
    }

    /**
     * @return the depositNum
     */
    public int getDepositNum() {
        return depositNum;
    }

    /**
     * @param depositNum the depositNum to set
     */
    public void setDepositNum(int depositNum) {
        this.depositNum = depositNum;
    }

    /**
     * @return the lastModTime
     */
    public long getLastModTime() {
        return lastModTime;
    }

    /**
     * @param lastModTime the lastModTime to set
     */
    public void setLastModTime(long lastModTime) {
        this.lastModTime = lastModTime;
    }

	/**
	 * @return the cashFlow
	 */
	public int getCashFlow() {
		return cashFlow;
	}

	/**
	 * @param cashFlow the cashFlow to set
	 */
	public void setCashFlow(int cashFlow) {
		this.cashFlow = cashFlow;
	}

    /**
     * @return the serviceCharge
     */
    public int getServiceCharge() {
        return serviceCharge;
    }

    /**
     * @param serviceCharge the serviceCharge to set
     */
    public void setServiceCharge(int serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

	/**
	 * @return the actualAmountBalance
	 */
	public int getActualAmountBalance() {
		return actualAmountBalance;
	}

    public int getServiceChargeFlag() {
        return serviceChargeFlag;
    }

    public void setServiceChargeFlag(int serviceChargeFlag) {
        this.serviceChargeFlag = serviceChargeFlag;
    }

    /**
     * Computed on every call from the current serviceCharge in cents rather than cached, so it
     * reflects the latest setServiceCharge; MoneyTool.centToMoneyFormat decides the text itself,
     * including any rounding.
     */
    public String getServiceChargeHR() {
        return MoneyTool.centToMoneyFormat(this.serviceCharge);
    }	

	/**
	 * @param actualAmountBalance the actualAmountBalance to set
	 */
	public void setActualAmountBalance(int actualAmountBalance) {
		this.actualAmountBalance = actualAmountBalance;
	}

	public int getDiscountType() {
		return discountType;
	}

	public void setDiscountType(int discountType) {
		this.discountType = discountType;
	} 
	
    /**
     * Only the 15-argument constructor or setSettlementType gives settlementType a non-zero value.
     */
    public int getSettlementType() {
		return settlementType;
	}

	public void setSettlementType(int settlementType) {
		this.settlementType = settlementType;
	}
	
}

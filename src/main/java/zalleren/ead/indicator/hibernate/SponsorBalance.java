/*
 * Holds one sponsor's balance figures as boxed Integer and Long values, with an empty constructor,
 * a constructor for everything except the id, and getters and setters. No method validates or
 * derives anything: each setter stores its argument as given, null included, and each getter
 * returns the stored value unchanged.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * 账户热信息表，整数存储
 */
public class SponsorBalance implements Serializable
{
    /**
     * Fixed version id; changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8739758002373746206L;
    
    /**
     * The full constructor does not take this field, so an object built that way keeps a null id
     * until setSponsorId is called.
     */
    private Long sponsorId;
    /**
     * All value fields are boxed, so any of them can be null; unboxing an unset getter result into
     * an int throws NullPointerException.
     */
    private Integer actualBalance;
    private Integer virtualBalance;
    private Integer discountRate;
    private Integer depositStatus;
    private Integer creditLimit;
    private Integer depositNum;
    private Long lastModTime;
    private Integer cashFlow;
    private Integer serviceCharge;
    private Integer serviceChargeFlag;
    
    /**
     * Leaves every field null.
     */
    public SponsorBalance()
    {
        
    }
    
    /**
     * Nine of the ten parameters are Integer, so passing two of them in the wrong order still
     * compiles and silently stores values in the wrong fields.
     */
    public SponsorBalance(Integer actualBalance,
        Integer virtualBalance,
        Integer discountRate,
        Integer depositStatus,
        Integer creditLimit,
        Integer depositNum,
        Long lastModTime,
        Integer cashFlow,
        Integer serviceCharge,
        Integer serviceChargeFlag)
    {
        super();
        this.actualBalance = actualBalance;
        this.virtualBalance = virtualBalance;
        this.discountRate = discountRate;
        this.depositStatus = depositStatus;
        this.creditLimit = creditLimit;
        this.depositNum = depositNum;
        this.lastModTime = lastModTime;
        this.cashFlow = cashFlow;
        this.serviceCharge = serviceCharge;
        this.serviceChargeFlag = serviceChargeFlag;
    }

    public Long getSponsorId()
    {
        return sponsorId;
    }

    public void setSponsorId(Long sponsorId)
    {
        this.sponsorId = sponsorId;
    }

    public Integer getActualBalance()
    {
        return actualBalance;
    }

    public void setActualBalance(Integer actualBalance)
    {
        this.actualBalance = actualBalance;
    }

    public Integer getVirtualBalance()
    {
        return virtualBalance;
    }

    public void setVirtualBalance(Integer virtualBalance)
    {
        this.virtualBalance = virtualBalance;
    }

    public Integer getDiscountRate()
    {
        return discountRate;
    }

    public void setDiscountRate(Integer discountRate)
    {
        this.discountRate = discountRate;
    }

    public Integer getDepositStatus()
    {
        return depositStatus;
    }

    public void setDepositStatus(Integer depositStatus)
    {
        this.depositStatus = depositStatus;
    }

    public Integer getCreditLimit()
    {
        return creditLimit;
    }

    public void setCreditLimit(Integer creditLimit)
    {
        this.creditLimit = creditLimit;
    }

    public Integer getDepositNum()
    {
        return depositNum;
    }

    public void setDepositNum(Integer depositNum)
    {
        this.depositNum = depositNum;
    }

    public Long getLastModTime()
    {
        return lastModTime;
    }

    public void setLastModTime(Long lastModTime)
    {
        this.lastModTime = lastModTime;
    }

    public Integer getCashFlow()
    {
        return cashFlow;
    }

    public void setCashFlow(Integer cashFlow)
    {
        this.cashFlow = cashFlow;
    }

    public Integer getServiceCharge()
    {
        return serviceCharge;
    }

    public void setServiceCharge(Integer serviceCharge)
    {
        this.serviceCharge = serviceCharge;
    }

    public Integer getServiceChargeFlag()
    {
        return serviceChargeFlag;
    }

    public void setServiceChargeFlag(Integer serviceChargeFlag)
    {
        this.serviceChargeFlag = serviceChargeFlag;
    }

}

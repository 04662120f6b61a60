/*
 * Carries one sponsor's refund record for display: identity, remark, balances, quit and
 * current-month flags, audit status, and several times held as plain strings. The money amounts
 * are stored as raw longs. Three derived getters pass these longs to MoneyTool.centToMoneyFormat
 * and append the yuan character for display, while the plain getters return the raw numbers. The
 * bean does no validation or parsing, so every value comes back exactly as it was set.
 */
package zalleren.ead.indicator.domain.bean;

import zalleren.ead.indicator.util.MoneyTool;

// 退费详细信息
public class RefundDetailItem
{
    // 可为空
    private long eventId;

    private long sponsorId; 
    private String sponsorName;
    private String sponsorUserName;

    // 退费
    private String remark;
    /**
     * Raw amount returned by getActualBalance; getActualBalanceRMB is the formatted form.
     */
    private long actualBalance;
    /**
     * Raw amount returned by getNewActualBalance; getNewActualBalanceRMB is the formatted form.
     */
    private long newActualBalance;
    /**
     * Because of the "is" prefix, the accessor pair is isQuitBill/setQuitBill, so JavaBeans-based
     * readers see the property as quitBill.
     */
    private boolean isQuitBill;
    /**
     * Times are kept as strings and never parsed, so their format is whatever the caller supplied.
     */
    private String firstBillingTime;
    /**
     * Accessed through isCurMonthCustomer/setCurMonthCustomer, which JavaBeans-based readers
     * expose as the property curMonthCustomer.
     */
    private boolean isCurMonthCustomer;
    private int auditStatus;
    private String auditTime;
    private String refundDate;
    /**
     * Raw amount returned by getQuitAmount; getQuitAmountRMB is the formatted form.
     */
    private long quitAmount;
    private String quitTime;

    public String getSponsorUserName()
    {
        return sponsorUserName;
    }
    public void setSponsorUserName(String sponsorUserName)
    {
        this.sponsorUserName = sponsorUserName;
    }
    public long getSponsorId()
    {
        return sponsorId;
    }
    public void setSponsorId(long sponsorId)
    {
        this.sponsorId = sponsorId;
    }
    public String getSponsorName()
    {
        return sponsorName;
    }
    public void setSponsorName(String sponsorName)
    {
        this.sponsorName = sponsorName;
    }
    public String getRemark()
    {
        return remark;
    }
    public void setRemark(String remark)
    {
        this.remark = remark;
    }
    public boolean isQuitBill()
    {
        return isQuitBill;
    }
    public void setQuitBill(boolean isQuitBill)
    {
        this.isQuitBill = isQuitBill;
    }
    public String getFirstBillingTime()
    {
        return firstBillingTime;
    }
    public void setFirstBillingTime(String firstBillingTime)
    {
        this.firstBillingTime = firstBillingTime;
    }

    public boolean isCurMonthCustomer()
    {
        return isCurMonthCustomer;
    }
    public void setCurMonthCustomer(boolean isCurMonthCustomer)
    {
        this.isCurMonthCustomer = isCurMonthCustomer;
    }
    public int getAuditStatus()
    {
        return auditStatus;
    }
    public void setAuditStatus(int auditStatus)
    {
        this.auditStatus = auditStatus;
    }
    /**
     * Has no backing field; by JavaBeans naming it adds a read-only actualBalanceRMB property next
     * to actualBalance, and it is recomputed on each call.
     */
    public String getActualBalanceRMB()
    {
        return MoneyTool.centToMoneyFormat(actualBalance) + "元";
    }

    public String getNewActualBalanceRMB()
    {
        return MoneyTool.centToMoneyFormat(newActualBalance) + "元";
    }

    public String getQuitAmountRMB()
    {
        return MoneyTool.centToMoneyFormat(quitAmount) + "元";
    }
    /**
     * @return the refundDate
     */
    public String getRefundDate()
    {
        return refundDate;
    }
    /**
     * @param refundDate the refundDate to set
     */
    public void setRefundDate(String refundDate)
    {
        this.refundDate = refundDate;
    }
    /**
     * @return the eventId
     */
    public long getEventId()
    {
        return eventId;
    }
    /**
     * @param eventId the eventId to set
     */
    public void setEventId(long eventId)
    {
        this.eventId = eventId;
    }
    /**
     * @return the actualBalance
     */
    public long getActualBalance()
    {
        return actualBalance;
    }
    /**
     * @param actualBalance the actualBalance to set
     */
    public void setActualBalance(long actualBalance)
    {
        this.actualBalance = actualBalance;
    }
    /**
     * @return the newActualBalance
     */
    public long getNewActualBalance()
    {
        return newActualBalance;
    }
    /**
     * @param newActualBalance the newActualBalance to set
     */
    public void setNewActualBalance(long newActualBalance)
    {
        this.newActualBalance = newActualBalance;
    }
    /**
     * @return the quitAmount
     */
    public long getQuitAmount()
    {
        return quitAmount;
    }
    /**
     * @return the auditTime
     */
    public String getAuditTime()
    {
        return auditTime;
    }
    /**
     * @param auditTime the auditTime to set
     */
    public void setAuditTime(String auditTime)
    {
        this.auditTime = auditTime;
    }
    /**
     * @param quitAmount the quitAmount to set
     */
    public void setQuitAmount(long quitAmount)
    {
        this.quitAmount = quitAmount;
    }
    /**
     * @return the quitTime
     */
    public String getQuitTime()
    {
        return quitTime;
    }
    /**
     * @param quitTime the quitTime to set
     */
    public void setQuitTime(String quitTime)
    {
        this.quitTime = quitTime;
    }
}

/*
 * Holds one billing detail row for a sponsor: ids and names, billing and consumption amounts,
 * deposit, billing and audit times, and audit status. Besides plain accessors, two derived getters
 * turn the stored amounts into text.
 */
package zalleren.ead.indicator.domain.bean;

import zalleren.ead.indicator.util.MoneyTool;

public class BillingDetailItem {
    /**
     * The class declares no constructor, so every field starts at Java defaults, 0 or null, and
     * string getters return null until set.
     */
    private long sponsorId;
    private String sponsorName;
    private String sponsorUserName; // 客户综合填
    private long billingAmount;
    private long consumptionAmount;
    private String depositTime;

    private long billingTime;
    private int auditStatus;
    private String auditTime;

    public String getSponsorUserName() {
        return sponsorUserName;
    }

    public void setSponsorUserName(String sponsorUserName) {
        this.sponsorUserName = sponsorUserName;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public long getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(long sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    /**
     * Builds the text anew on each call from the stored long through MoneyTool.centToMoneyFormat
     * and appends 元, so it always follows the last setBillingAmount value.
     */
    public String getBillingAmountRMB() {
        return MoneyTool.centToMoneyFormat(billingAmount) + "元";
    }

    /**
     * Same formatting as getBillingAmountRMB, applied to consumptionAmount and also suffixed with
     * 元.
     */
    public String getConsumptionAmountRMB() {
        return MoneyTool.centToMoneyFormat(consumptionAmount) + "元";
    }

    public long getBillingAmount() {
        return billingAmount;
    }

    public void setBillingAmount(long billingAmount) {
        this.billingAmount = billingAmount;
    }

    public long getConsumptionAmount() {
        return consumptionAmount;
    }

    public void setConsumptionAmount(long consumptionAmount) {
        this.consumptionAmount = consumptionAmount;
    }

    public String getDepositTime() {
        return depositTime;
    }

    public void setDepositTime(String depositTime) {
        this.depositTime = depositTime;
    }

    public long getBillingTime() {
        return billingTime;
    }

    public void setBillingTime(long billingTime) {
        this.billingTime = billingTime;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
    
}

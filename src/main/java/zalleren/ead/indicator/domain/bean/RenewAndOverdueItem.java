package zalleren.ead.indicator.domain.bean;

import zalleren.ead.indicator.util.MoneyTool;

/**
 * One sponsor row with a time string and an amount.
 */
public class RenewAndOverdueItem
{
    private long sponsorId;
    private String sponsorName;
    private String sponsorUserName;
    private String time;
    /**
     * Passed to MoneyTool.centToMoneyFormat, so it is held in cents. getAmount returns it
     * unformatted.
     */
    private long amount;
    /**
     * @return the sponsorId
     */
    public long getSponsorId()
    {
        return sponsorId;
    }
    /**
     * @param sponsorId the sponsorId to set
     */
    public void setSponsorId(long sponsorId)
    {
        this.sponsorId = sponsorId;
    }
    /**
     * @return the sponsorName
     */
    public String getSponsorName()
    {
        return sponsorName;
    }
    /**
     * @param sponsorName the sponsorName to set
     */
    public void setSponsorName(String sponsorName)
    {
        this.sponsorName = sponsorName;
    }
    /**
     * @return the sponsorUserName
     */
    public String getSponsorUserName()
    {
        return sponsorUserName;
    }
    /**
     * @param sponsorUserName the sponsorUserName to set
     */
    public void setSponsorUserName(String sponsorUserName)
    {
        this.sponsorUserName = sponsorUserName;
    }
    /**
     * @return the time
     */
    public String getTime()
    {
        return time;
    }
    /**
     * @param time the time to set
     */
    public void setTime(String time)
    {
        this.time = time;
    }

    /**
     * Appends "元" after the formatted amount. The RMB getters in RenewItem add no unit.
     */
    public String getAmountRMB()
    {
        return MoneyTool.centToMoneyFormat(amount) + "元";
    }

    /**
     * @return the amount
     */
    public long getAmount()
    {
        return amount;
    }
    /**
     * @param amount the amount to set
     */
    public void setAmount(long amount)
    {
        this.amount = amount;
    }
}

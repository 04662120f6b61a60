package zalleren.ead.indicator.domain.bean;

/**
 * One statTime row holding a count and an amount for an agentId, industryType and csUserId.
 */
public class RenewRateItem
{
    private String statTime;
    /**
     * Only agentId defaults to -1 here. industryType and csUserId start at 0, whereas in RenewItem
     * all three start at -1.
     */
    private long agentId = -1;
    private int industryType;
    private long csUserId;

    private int num;
    /**
     * Kept raw. This class has no formatted money getter.
     */
    private long amount;
    private String agentName;
    /**
     * @return the statTime
     */
    public String getStatTime()
    {
        return statTime;
    }
    /**
     * @param statTime the statTime to set
     */
    public void setStatTime(String statTime)
    {
        this.statTime = statTime;
    }
    /**
     * @return the agentId
     */
    public long getAgentId()
    {
        return agentId;
    }
    /**
     * @param agentId the agentId to set
     */
    public void setAgentId(long agentId)
    {
        this.agentId = agentId;
    }
    /**
     * @return the industryType
     */
    public int getIndustryType()
    {
        return industryType;
    }
    /**
     * @param industryType the industryType to set
     */
    public void setIndustryType(int industryType)
    {
        this.industryType = industryType;
    }
    /**
     * @return the csUserId
     */
    public long getCsUserId()
    {
        return csUserId;
    }
    /**
     * @param csUserId the csUserId to set
     */
    public void setCsUserId(long csUserId)
    {
        this.csUserId = csUserId;
    }
    /**
     * @return the num
     */
    public int getNum()
    {
        return num;
    }
    /**
     * @param num the num to set
     */
    public void setNum(int num)
    {
        this.num = num;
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
    /**
     * @return the agentName
     */
    public String getAgentName()
    {
        return agentName;
    }
    /**
     * @param agentName the agentName to set
     */
    public void setAgentName(String agentName)
    {
        this.agentName = agentName;
    }

}

package zalleren.ead.indicator.domain.bean;

import java.text.DecimalFormat;

import zalleren.ead.indicator.util.MoneyTool;

/**
 * Renewal counts and amounts for new, old and all sponsors over fromDate to toDate. It adds
 * formatted rate and money getters on top of the raw values.
 */
public class RenewItem
{
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros. For example, 66.666… prints as
     * "66.67" and 50.0 prints as "50".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");

    private String statTime;
    /**
     * agentId, industryType and csUserId read -1 when never set, while the other numeric fields
     * start at 0.
     */
    private long agentId = -1;
    private int industryType = -1;
    private long csUserId = -1;

    private String agentName;
    private String industryTypeName;
    private String csUserName;

    /**
     * Each group's renew count over its total count feeds the matching rate getter. The amounts go
     * through MoneyTool.centToMoneyFormat.
     */
    private int newRenewNum;
    private int newTotalNum;
    private long newRenewAmount;

    private int oldRenewNum;
    private int oldTotalNum;
    private long oldRenewAmount;

    private int allRenewNum;
    private int allTotalNum;
    private long allRenewAmount;

    // 从什么时候开始
    private String fromDate;
    // 到什么时候为止
    private String toDate;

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
     * @return the newRenewNum
     */
    public int getNewRenewNum()
    {
        return newRenewNum;
    }
    /**
     * @param newRenewNum the newRenewNum to set
     */
    public void setNewRenewNum(int newRenewNum)
    {
        this.newRenewNum = newRenewNum;
    }
    /**
     * @return the newTotalNum
     */
    public int getNewTotalNum()
    {
        return newTotalNum;
    }
    /**
     * @param newTotalNum the newTotalNum to set
     */
    public void setNewTotalNum(int newTotalNum)
    {
        this.newTotalNum = newTotalNum;
    }
    /**
     * @return the oldRenewNum
     */
    public int getOldRenewNum()
    {
        return oldRenewNum;
    }
    /**
     * @param oldRenewNum the oldRenewNum to set
     */
    public void setOldRenewNum(int oldRenewNum)
    {
        this.oldRenewNum = oldRenewNum;
    }
    /**
     * @return the oldTotalNum
     */
    public int getOldTotalNum()
    {
        return oldTotalNum;
    }
    /**
     * @param oldTotalNum the oldTotalNum to set
     */
    public void setOldTotalNum(int oldTotalNum)
    {
        this.oldTotalNum = oldTotalNum;
    }
    /**
     * @return the allRenewNum
     */
    public int getAllRenewNum()
    {
        return allRenewNum;
    }
    /**
     * @param allRenewNum the allRenewNum to set
     */
    public void setAllRenewNum(int allRenewNum)
    {
        this.allRenewNum = allRenewNum;
    }
    /**
     * @return the allTotalNum
     */
    public int getAllTotalNum()
    {
        return allTotalNum;
    }
    /**
     * @param allTotalNum the allTotalNum to set
     */
    public void setAllTotalNum(int allTotalNum)
    {
        this.allTotalNum = allTotalNum;
    }

    /**
     * @return the fromDate
     */
    public String getFromDate()
    {
        return fromDate;
    }
    /**
     * @param fromDate the fromDate to set
     */
    public void setFromDate(String fromDate)
    {
        this.fromDate = fromDate;
    }
    /**
     * @return the toDate
     */
    public String getToDate()
    {
        return toDate;
    }
    /**
     * @param toDate the toDate to set
     */
    public void setToDate(String toDate)
    {
        this.toDate = toDate;
    }

    public String getAllRenewRate()
    {
        return getPercent(allRenewNum, allTotalNum);
    }

    public String getNewRenewRate()
    {
        return getPercent(newRenewNum, newTotalNum);
    }

    public String getOldRenewRate()
    {
        return getPercent(oldRenewNum, oldTotalNum);
    }

    /**
     * Formats p over q as a percent string. p larger than q is allowed and gives more than 100%.
     */
    private String getPercent(int p, int q)
    {
        // A zero total yields "--" instead of dividing.
        if (q == 0)
        {
            return "--";
        }

        // Adding 0.0 forces floating-point division before scaling by 100. For example, p = 2 and
        // q = 3 gives 66.666…, shown as "66.67%". Integer division would give "0%".
        double d = (0.0 + p) / q * 100;
        return decimalFormat.format(d) + "%";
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
    /**
     * @return the industryTypeName
     */
    public String getIndustryTypeName()
    {
        return industryTypeName;
    }
    /**
     * @param industryTypeName the industryTypeName to set
     */
    public void setIndustryTypeName(String industryTypeName)
    {
        this.industryTypeName = industryTypeName;
    }
    /**
     * @return the csUserName
     */
    public String getCsUserName()
    {
        return csUserName;
    }
    /**
     * @param csUserName the csUserName to set
     */
    public void setCsUserName(String csUserName)
    {
        this.csUserName = csUserName;
    }
    /**
     * @return the newRenewAmount
     */
    public long getNewRenewAmount()
    {
        return newRenewAmount;
    }
    /**
     * @param newRenewAmount the newRenewAmount to set
     */
    public void setNewRenewAmount(long newRenewAmount)
    {
        this.newRenewAmount = newRenewAmount;
    }
    /**
     * @return the oldRenewAmount
     */
    public long getOldRenewAmount()
    {
        return oldRenewAmount;
    }
    /**
     * @param oldRenewAmount the oldRenewAmount to set
     */
    public void setOldRenewAmount(long oldRenewAmount)
    {
        this.oldRenewAmount = oldRenewAmount;
    }
    /**
     * @return the allRenewAmount
     */
    public long getAllRenewAmount()
    {
        return allRenewAmount;
    }
    /**
     * @param allRenewAmount the allRenewAmount to set
     */
    public void setAllRenewAmount(long allRenewAmount)
    {
        this.allRenewAmount = allRenewAmount;
    }

    /**
     * Returns only the formatted number, with no "元" suffix.
     */
    public String getAllRenewAmountRMB()
    {
        return MoneyTool.centToMoneyFormat(allRenewAmount);
    }

    public String getNewRenewAmountRMB()
    {
        return MoneyTool.centToMoneyFormat(newRenewAmount);
    }

    public String getOldRenewAmountRMB()
    {
        return MoneyTool.centToMoneyFormat(oldRenewAmount);
    }

}

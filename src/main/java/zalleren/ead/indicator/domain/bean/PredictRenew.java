/*
 * Holds the renewal forecast for one statistics month and one agent, customer-service user and
 * industry type: the sponsor ids predicted to renew and the ids that actually renewed, each split
 * into all, new and old lists. Callers fill the lists through the add methods or replace them
 * through the setters, then read the three rate getters. Each rate getter divides the size of an
 * actual list by the size of the matching predicted list. All six lists start as empty
 * LinkedLists. The add methods rebuild a list that a setter set to null, but the rate getters need
 * both of their lists to be non-null.
 */
package zalleren.ead.indicator.domain.bean;

import java.util.LinkedList;
import java.util.List;

public class PredictRenew
{
    private int statMonth;
    private long agentId;
    private long csUserId;
    private int industryType;
    
    private String agentName;
    private String csUserName;
    private String industryTypeName;

    /**
     * 预测所有续费客户
     */
    private List<Long> predictRenewAllSponsors = new LinkedList<Long>();

    /**
     * 预测新客续费客户
     */
    private List<Long> predictRenewNewSponsors = new LinkedList<Long>();

    /**
     * 预测老客续费客户
     */
    private List<Long> predictRenewOldSponsors = new LinkedList<Long>();

    /**
     * 实际所有续费
     */
    private List<Long> actualRenewAllSponsors = new LinkedList<Long>();
    /**
     * Actual new-customer and old-customer renewals, paired with the predicted lists of the same
     * kind in getNewSponsorsRate and getOldSponsorsRate.
     */
    private List<Long> actualRenewNewSponsors = new LinkedList<Long>();
    private List<Long> actualRenewOldSponsors = new LinkedList<Long>();

    // 下个月续费预测数量
    private int predictNextMonthRenewNum;

    /**
     * @return the statMonth
     */
    public int getStatMonth()
    {
        return statMonth;
    }
    /**
     * @param statMonth the statMonth to set
     */
    public void setStatMonth(int statMonth)
    {
        this.statMonth = statMonth;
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
     * @return the predictRenewAllSponsors
     */
    public List<Long> getPredictRenewAllSponsors()
    {
        // Returns the stored list itself, so any change the caller makes to it also changes this
        // bean and the rates computed from it.
        return predictRenewAllSponsors;
    }
    /**
     * @param predictRenewAllSponsors the predictRenewAllSponsors to set
     */
    public void setPredictRenewAllSponsors(List<Long> predictRenewAllSponsors)
    {
        // Stores the given list as is; a null here is replaced by the next
        // addPredictRenewAllSponsor call, but getAllSponsorsRate reads size() without a null
        // check.
        this.predictRenewAllSponsors = predictRenewAllSponsors;
    }
    /**
     * @return the predictRenewNewSponsors
     */
    public List<Long> getPredictRenewNewSponsors()
    {
        return predictRenewNewSponsors;
    }
    /**
     * @param predictRenewNewSponsors the predictRenewNewSponsors to set
     */
    public void setPredictRenewNewSponsors(List<Long> predictRenewNewSponsors)
    {
        this.predictRenewNewSponsors = predictRenewNewSponsors;
    }
    /**
     * @return the predictRenewOldSponsors
     */
    public List<Long> getPredictRenewOldSponsors()
    {
        return predictRenewOldSponsors;
    }
    /**
     * @param predictRenewOldSponsors the predictRenewOldSponsors to set
     */
    public void setPredictRenewOldSponsors(List<Long> predictRenewOldSponsors)
    {
        this.predictRenewOldSponsors = predictRenewOldSponsors;
    }
    /**
     * @return the actualRenewAllSponsors
     */
    public List<Long> getActualRenewAllSponsors()
    {
        return actualRenewAllSponsors;
    }
    /**
     * @param actualRenewAllSponsors the actualRenewAllSponsors to set
     */
    public void setActualRenewAllSponsors(List<Long> actualRenewAllSponsors)
    {
        this.actualRenewAllSponsors = actualRenewAllSponsors;
    }
    /**
     * @return the actualRenewNewSponsors
     */
    public List<Long> getActualRenewNewSponsors()
    {
        return actualRenewNewSponsors;
    }
    /**
     * @param actualRenewNewSponsors the actualRenewNewSponsors to set
     */
    public void setActualRenewNewSponsors(List<Long> actualRenewNewSponsors)
    {
        this.actualRenewNewSponsors = actualRenewNewSponsors;
    }
    /**
     * @return the actualRenewOldSponsors
     */
    public List<Long> getActualRenewOldSponsors()
    {
        return actualRenewOldSponsors;
    }
    /**
     * @param actualRenewOldSponsors the actualRenewOldSponsors to set
     */
    public void setActualRenewOldSponsors(List<Long> actualRenewOldSponsors)
    {
        this.actualRenewOldSponsors = actualRenewOldSponsors;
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
     * Appends one id with autoboxing and keeps duplicates, so adding the same sponsor twice counts
     * it twice in getAllSponsorsRate.
     */
    public void addPredictRenewAllSponsor(long sponsorId)
    {
        // Rebuilds the list if a setter stored null, so adding after
        // setPredictRenewAllSponsors(null) still works.
        if (this.predictRenewAllSponsors == null)
        {
            this.predictRenewAllSponsors = new LinkedList<Long>();
        }
        this.predictRenewAllSponsors.add(sponsorId);
    }

    public void addPredictRenewNewSponsor(long sponsorId)
    {
        if (this.predictRenewNewSponsors == null)
        {
            this.predictRenewNewSponsors = new LinkedList<Long>();
        }
        this.predictRenewNewSponsors.add(sponsorId);
    }

    public void addPredictRenewOldSponsor(long sponsorId)
    {
        if (this.predictRenewOldSponsors == null)
        {
            this.predictRenewOldSponsors = new LinkedList<Long>();
        }
        this.predictRenewOldSponsors.add(sponsorId);
    }

    /**
     * Actual renewals are collected on their own and never checked against the predicted lists, so
     * an id may appear here without having been predicted.
     */
    public void addActualRenewAllSponsor(long sponsorId)
    {
        if (this.actualRenewAllSponsors == null)
        {
            this.actualRenewAllSponsors = new LinkedList<Long>();
        }
        this.actualRenewAllSponsors.add(sponsorId);
    }


    public void addActualRenewNewSponsor(long sponsorId)
    {
        if (this.actualRenewNewSponsors == null)
        {
            this.actualRenewNewSponsors = new LinkedList<Long>();
        }
        this.actualRenewNewSponsors.add(sponsorId);
    }

    public void addActualRenewOldSponsor(long sponsorId)
    {
        if (this.actualRenewOldSponsors == null)
        {
            this.actualRenewOldSponsors = new LinkedList<Long>();
        }
        this.actualRenewOldSponsors.add(sponsorId);
    }


    /**
     * Returns the actual-to-predicted ratio as a double; for example, 3 actual and 4 predicted
     * gives 0.75, and since the lists are independent the value can exceed 1.
     */
    public double getAllSponsorsRate()
    {
        // With no predicted sponsors, the result is positive infinity even when the actual list is
        // also empty; plain division would have given NaN for 0/0, so callers must handle Infinity
        // rather than zero.
        if (predictRenewAllSponsors.size() == 0)
        {
            return Double.POSITIVE_INFINITY;
        }
        else
        {
            // Adding 0.0 makes the division floating-point; with integer division, 3 / 4 would
            // give 0.
            return (actualRenewAllSponsors.size() + 0.0)/ predictRenewAllSponsors.size();
        }
    }

    /**
     * Same calculation and empty-prediction rule as getAllSponsorsRate, applied to the
     * new-customer lists.
     */
    public double getNewSponsorsRate()
    {
        if (predictRenewNewSponsors.size() == 0)
        {
            return Double.POSITIVE_INFINITY;
        }
        else
        {
            return (actualRenewNewSponsors.size() + 0.0) / predictRenewNewSponsors.size();
        }
    }

    /**
     * Same calculation and empty-prediction rule as getAllSponsorsRate, applied to the
     * old-customer lists.
     */
    public double getOldSponsorsRate()
    {
        if (predictRenewOldSponsors.size() == 0)
        {
            return Double.POSITIVE_INFINITY;
        }
        else
        {
            return (actualRenewOldSponsors.size() + 0.0) / predictRenewOldSponsors.size();
        }
    }
    /**
     * @return the predictNextMonthRenewNum
     */
    public int getPredictNextMonthRenewNum()
    {
        // A separately set count that is not derived from any of the sponsor lists.
        return predictNextMonthRenewNum;
    }
    /**
     * @param predictNextMonthRenewNum the predictNextMonthRenewNum to set
     */
    public void setPredictNextMonthRenewNum(int predictNextMonthRenewNum)
    {
        this.predictNextMonthRenewNum = predictNextMonthRenewNum;
    }
}

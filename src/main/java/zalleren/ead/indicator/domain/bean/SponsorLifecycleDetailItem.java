package zalleren.ead.indicator.domain.bean;

/**
 * One lifecycle row per sponsor, holding day counts, an activity rate, a time and type codes.
 */
public class SponsorLifecycleDetailItem
{
    private long sponsorId;
    private String sponsorName;
    
    // 实际消费天数
    private int actualShowDays;
    // 应该消费天数
    private int mayShowDays;
    // 账户活跃率，实际消费天数 / 应该消费天数
    private double accountActiveRate;
    // 日期
    private long time;
    // 失效类型
    private int loseType;
    // 本月消课课次
    private int consumption;
    // 客户生命周期阶段
    private int lifecycleType;

    
    /**
     * @return the consumption
     */
    public int getConsumption()
    {
        return consumption;
    }

    /**
     * @param consumption the consumption to set
     */
    public void setConsumption(int consumption)
    {
        this.consumption = consumption;
    }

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
     * @return the actualShowDays
     */
    public int getActualShowDays()
    {
        return actualShowDays;
    }

    /**
     * @param actualShowDays the actualShowDays to set
     */
    public void setActualShowDays(int actualShowDays)
    {
        // Setting the day counts does not update accountActiveRate.
        this.actualShowDays = actualShowDays;
    }

    /**
     * @return the mayShowDays
     */
    public int getMayShowDays()
    {
        return mayShowDays;
    }

    /**
     * @param mayShowDays the mayShowDays to set
     */
    public void setMayShowDays(int mayShowDays)
    {
        this.mayShowDays = mayShowDays;
    }

    /**
     * @return the accountActiveRate
     */
    public double getAccountActiveRate()
    {
        return accountActiveRate;
    }

    /**
     * @param accountActiveRate the accountActiveRate to set
     */
    public void setAccountActiveRate(double accountActiveRate)
    {
        // Stored as given and never recomputed from actualShowDays and mayShowDays. Callers must
        // compute it themselves. For example, 15 actual days out of 30 gives 0.5.
        this.accountActiveRate = accountActiveRate;
    }

    /**
     * @return the time
     */
    public long getTime()
    {
        // A raw long, unlike the string times in the renewal items.
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(long time)
    {
        this.time = time;
    }


    /**
     * @return the loseType
     */
    public int getLoseType()
    {
        return loseType;
    }

    /**
     * @param loseType the loseType to set
     */
    public void setLoseType(int loseType)
    {
        // loseType and lifecycleType are plain int codes with no range check here.
        this.loseType = loseType;
    }

    /**
     * @return the lifecycleType
     */
    public int getLifecycleType()
    {
        return lifecycleType;
    }

    /**
     * @param lifecycleType the lifecycleType to set
     */
    public void setLifecycleType(int lifecycleType)
    {
        this.lifecycleType = lifecycleType;
    }
}

package zalleren.ead.indicator.domain.bean;

/**
 * Aggregated lifecycle counts and rates over the period held in the inherited from and to fields.
 */
public class SponsorLifecycleItem extends GroupItem
{


    // 平均活跃数
    private double averageActiveNum;

    // 活跃数 
    private int activeNum;

    // 余额数
    private int balanceNum;

    // 活跃在余额数
    private int activeInBalanceNum;

    // 活跃数占余额数比例
    private Double activeRate;

    // 睡眠数
    private int sleepNum;

    // 睡眠数占余额数比例
    private Double sleepRate;

    // 流失数
    private int totalLoseNum;

    // 流失数占活跃数比例
    private Double totalLoseRate;

    // 睡眠流失数
    private int sleepLoseNum;

    // 睡眠流失数占睡眠数比例
    private Double sleepLoseRate;

    // 暂停流失数
    private int pauseLoseNum;

    // 暂停流失数占活跃在余额数比例
    private Double pauseLoseRate;

    /**
     * @return the averageActiveNum
     */
    public double getAverageActiveNum()
    {
        return averageActiveNum;
    }


    /**
     * @param averageActiveNum the averageActiveNum to set
     */
    public void setAverageActiveNum(double averageActiveNum)
    {
        this.averageActiveNum = averageActiveNum;
    }


    /**
     * @return the activeNum
     */
    public int getActiveNum()
    {
        return activeNum;
    }


    /**
     * @param activeNum the activeNum to set
     */
    public void setActiveNum(int activeNum)
    {
        this.activeNum = activeNum;
    }


    /**
     * @return the balanceNum
     */
    public int getBalanceNum()
    {
        return balanceNum;
    }


    /**
     * @param balanceNum the balanceNum to set
     */
    public void setBalanceNum(int balanceNum)
    {
        this.balanceNum = balanceNum;
    }


    /**
     * @return the activeInBalanceNum
     */
    public int getActiveInBalanceNum()
    {
        return activeInBalanceNum;
    }


    /**
     * @param activeInBalanceNum the activeInBalanceNum to set
     */
    public void setActiveInBalanceNum(int activeInBalanceNum)
    {
        this.activeInBalanceNum = activeInBalanceNum;
    }


    /**
     * @return the activeRate
     */
    public Double getActiveRate()
    {
        // The rates are boxed Double, so they read null when never set. SponsorLoseStatItem uses
        // primitive doubles that read 0.0 instead.
        return activeRate;
    }


    /**
     * @param activeRate the activeRate to set
     */
    public void setActiveRate(Double activeRate)
    {
        // All rates are stored as given, not computed from the counts. For example, activeNum 30
        // with balanceNum 120 would give an activeRate of 0.25.
        this.activeRate = activeRate;
    }


    /**
     * @return the sleepNum
     */
    public int getSleepNum()
    {
        return sleepNum;
    }


    /**
     * @param sleepNum the sleepNum to set
     */
    public void setSleepNum(int sleepNum)
    {
        this.sleepNum = sleepNum;
    }


    /**
     * @return the sleepRate
     */
    public Double getSleepRate()
    {
        return sleepRate;
    }


    /**
     * @param sleepRate the sleepRate to set
     */
    public void setSleepRate(Double sleepRate)
    {
        this.sleepRate = sleepRate;
    }


    /**
     * @return the totalLoseNum
     */
    public int getTotalLoseNum()
    {
        return totalLoseNum;
    }


    /**
     * @param totalLoseNum the totalLoseNum to set
     */
    public void setTotalLoseNum(int totalLoseNum)
    {
        this.totalLoseNum = totalLoseNum;
    }


    /**
     * @return the totalLoseRate
     */
    public Double getTotalLoseRate()
    {
        return totalLoseRate;
    }


    /**
     * @param totalLoseRate the totalLoseRate to set
     */
    public void setTotalLoseRate(Double totalLoseRate)
    {
        this.totalLoseRate = totalLoseRate;
    }


    /**
     * @return the sleepLoseNum
     */
    public int getSleepLoseNum()
    {
        return sleepLoseNum;
    }


    /**
     * @param sleepLoseNum the sleepLoseNum to set
     */
    public void setSleepLoseNum(int sleepLoseNum)
    {
        this.sleepLoseNum = sleepLoseNum;
    }


    /**
     * @return the sleepLoseRate
     */
    public Double getSleepLoseRate()
    {
        return sleepLoseRate;
    }


    /**
     * @param sleepLoseRate the sleepLoseRate to set
     */
    public void setSleepLoseRate(Double sleepLoseRate)
    {
        this.sleepLoseRate = sleepLoseRate;
    }


    /**
     * @return the pauseLoseNum
     */
    public int getPauseLoseNum()
    {
        return pauseLoseNum;
    }


    /**
     * @param pauseLoseNum the pauseLoseNum to set
     */
    public void setPauseLoseNum(int pauseLoseNum)
    {
        this.pauseLoseNum = pauseLoseNum;
    }


    /**
     * @return the pauseLoseRate
     */
    public Double getPauseLoseRate()
    {
        return pauseLoseRate;
    }


    /**
     * @param pauseLoseRate the pauseLoseRate to set
     */
    public void setPauseLoseRate(Double pauseLoseRate)
    {
        this.pauseLoseRate = pauseLoseRate;
    }


    /**
     * 考虑time group type返回时间
     */
    public String getStatTime(int timeGroupType)
    {
        // Builds the display time from the inherited from and to fields according to
        // timeGroupType.
        StringBuffer sb = new StringBuffer();

        // Type 0 prints from as is. Type 2 divides from by 100, so an integral from of 123456
        // prints as 1234. Every other value, including unknown ones, prints "from-to".
        if (timeGroupType == 0)
        {
            sb.append(this.from);
        }
        else if (timeGroupType == 2)
        {
            sb.append(this.from / 100L);
        }
        else
        {
            sb.append(this.from).append("-").append(this.to);
        }

        return sb.toString();
    }


}

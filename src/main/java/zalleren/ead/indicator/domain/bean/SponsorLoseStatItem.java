package zalleren.ead.indicator.domain.bean;

/**
 * Lose counts and rates on top of the GroupItem fields.
 */
public class SponsorLoseStatItem extends GroupItem
{
    private int sleepLoseNum;

    private int pauseLoseNum;

    private int totalLoseNum;

    /**
     * Primitive doubles read 0.0 when never set, so an unset rate cannot be told apart from a real
     * zero.
     */
    private double sleepLoseRate;

    private double pauseLoseRate;

    private double totalLoseRate;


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
     * @return the sleepLoseRate
     */
    public double getSleepLoseRate()
    {
        return sleepLoseRate;
    }


    /**
     * @param sleepLoseRate the sleepLoseRate to set
     */
    public void setSleepLoseRate(double sleepLoseRate)
    {
        this.sleepLoseRate = sleepLoseRate;
    }


    /**
     * @return the pauseLoseRate
     */
    public double getPauseLoseRate()
    {
        return pauseLoseRate;
    }


    /**
     * @param pauseLoseRate the pauseLoseRate to set
     */
    public void setPauseLoseRate(double pauseLoseRate)
    {
        this.pauseLoseRate = pauseLoseRate;
    }


    /**
     * @return the totalLoseRate
     */
    public double getTotalLoseRate()
    {
        return totalLoseRate;
    }


    /**
     * @param totalLoseRate the totalLoseRate to set
     */
    public void setTotalLoseRate(double totalLoseRate)
    {
        this.totalLoseRate = totalLoseRate;
    }


    @Override
    public String toString()
    {
        // The output is GroupItem's string followed by pause, sleep and total values, each with a
        // trailing space. This is not the field declaration order, so anything reading this output
        // depends on the order.
        StringBuffer sb = new StringBuffer();
        // Nothing separates super.toString() from the first value appended after it.
        sb.append(super.toString());
        sb.append(this.getPauseLoseNum()).append(" ");
        sb.append(this.getPauseLoseRate()).append(" ");
        sb.append(this.getSleepLoseNum()).append(" ");
        sb.append(this.getSleepLoseRate()).append(" ");
        sb.append(this.getTotalLoseNum()).append(" ");
        sb.append(this.getTotalLoseRate()).append(" ");
        return sb.toString();
    }

}

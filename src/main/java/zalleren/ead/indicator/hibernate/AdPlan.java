/*
 * Holds one ad plan's settings as nullable wrapper fields. These cover the monthly, daily,
 * fixed-daily and virtual budgets; delivery and serving options; open and close times; repeat and
 * schedule settings; destination country and province; impression channel and type; industry type;
 * ad network; status; and creation and modification times. An instance is built empty, or from
 * every setting except adPlanId, which stays null until setAdPlanId is called. Each accessor reads
 * or writes exactly one field with no cross-field checks, so every relationship between values is
 * left to callers.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * 广告计划
 * <p>
 * 属于某一客户,包含若干广告单元
 */
public class AdPlan implements Serializable
{

    /**
     * A fixed value keeps the serialized form readable across recompiles. Changing it makes
     * earlier serialized AdPlan instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8494528320800600282L;

    /** adPlanId */
    private Long adPlanId;

    /** monthBudget */
    private Integer monthBudget;

    /** dayBudget */
    private Integer dayBudget;

    /** fixDayBudget */
    private Integer fixDayBudget;

    /** deliveryMethod */
    private Integer deliveryMethod;

    /** adServing */
    private Integer adServing;

    /** adOpenTime */
    private Long adOpenTime;

    /** adCloseTime */
    private Long adCloseTime;

    /** dailyRepeatMode */
    private Integer dailyRepeatMode;

    /** destCountry */
    private String destCountry;

    /** destProvince */
    private String destProvince;

    /** impressionChannel */
    private String impressionChannel;

    /** impressionType */
    private Integer impressionType;

    /** industryType */
    private Integer industryType;

    /** repeatType */
    private Integer repeatType;

    /** status */
    private Integer status;

    /** createTime */
    private Long createTime;

    /** lastModTime */
    private Long lastModTime;

    /** adNet */
    private Integer adNet;

    /** adSchedule */
    private String adSchedule;

    /** virtualDeliveryType */
    private Integer virtualDeliveryType;

    /** virtualBudget */
    private Integer virtualBudget;

    /**
     * Leaves every field null, including the key, so a caller filling the plan through setters
     * must set each value it later unboxes.
     */
    public AdPlan()
    {
    }

    /**
     * The twenty-one arguments map one-to-one onto fields in declaration order, with adPlanId
     * excluded. Many neighbours share a type: monthBudget, dayBudget and fixDayBudget are all
     * Integer, and destCountry, destProvince and impressionChannel are all String. Swapped
     * arguments therefore compile without warning.
     */
    public AdPlan(Integer monthBudget, Integer dayBudget, Integer fixDayBudget, Integer deliveryMethod,
        Integer adServing, Long adOpenTime, Long adCloseTime, Integer dailyRepeatMode, String destCountry,
        String destProvince, String impressionChannel, Integer impressionType, Integer industryType, Integer repeatType,
        Integer status, Long createTime, Long lastModTime, Integer adNet, String adSchedule,
        Integer virtualDeliveryType, Integer virtualBudget)
    {
        this.monthBudget = monthBudget;
        this.dayBudget = dayBudget;
        this.fixDayBudget = fixDayBudget;
        this.deliveryMethod = deliveryMethod;
        this.adServing = adServing;
        this.adOpenTime = adOpenTime;
        this.adCloseTime = adCloseTime;
        this.dailyRepeatMode = dailyRepeatMode;
        this.destCountry = destCountry;
        this.destProvince = destProvince;
        this.impressionChannel = impressionChannel;
        this.impressionType = impressionType;
        this.industryType = industryType;
        this.repeatType = repeatType;
        this.status = status;
        this.createTime = createTime;
        this.lastModTime = lastModTime;
        this.adNet = adNet;
        this.adSchedule = adSchedule;
        this.virtualDeliveryType = virtualDeliveryType;
        this.virtualBudget = virtualBudget;
    }

    public Long getAdPlanId()
    {
        return adPlanId;
    }

    public void setAdPlanId(Long adPlanId)
    {
        this.adPlanId = adPlanId;
    }

    public Integer getMonthBudget()
    {
        return monthBudget;
    }

    /**
     * Budgets are Integer values accepted without range checks, so null, zero or negative amounts
     * are stored as passed.
     */
    public void setMonthBudget(Integer monthBudget)
    {
        this.monthBudget = monthBudget;
    }

    public Integer getDayBudget()
    {
        return dayBudget;
    }

    public void setDayBudget(Integer dayBudget)
    {
        this.dayBudget = dayBudget;
    }

    public Integer getFixDayBudget()
    {
        return fixDayBudget;
    }

    public void setFixDayBudget(Integer fixDayBudget)
    {
        this.fixDayBudget = fixDayBudget;
    }

    public Integer getDeliveryMethod()
    {
        return deliveryMethod;
    }

    public void setDeliveryMethod(Integer deliveryMethod)
    {
        this.deliveryMethod = deliveryMethod;
    }

    public Integer getAdServing()
    {
        return adServing;
    }

    public void setAdServing(Integer adServing)
    {
        this.adServing = adServing;
    }

    public Long getAdOpenTime()
    {
        return adOpenTime;
    }

    /**
     * The open time is stored without comparing it against adCloseTime, so a close time earlier
     * than the open time is accepted.
     */
    public void setAdOpenTime(Long adOpenTime)
    {
        this.adOpenTime = adOpenTime;
    }

    public Long getAdCloseTime()
    {
        return adCloseTime;
    }

    public void setAdCloseTime(Long adCloseTime)
    {
        this.adCloseTime = adCloseTime;
    }

    public Integer getDailyRepeatMode()
    {
        return dailyRepeatMode;
    }

    public void setDailyRepeatMode(Integer dailyRepeatMode)
    {
        this.dailyRepeatMode = dailyRepeatMode;
    }

    public String getDestCountry()
    {
        return destCountry;
    }

    /**
     * Country and province are separate strings, with no check that the province belongs to the
     * country.
     */
    public void setDestCountry(String destCountry)
    {
        this.destCountry = destCountry;
    }

    public String getDestProvince()
    {
        return destProvince;
    }

    public void setDestProvince(String destProvince)
    {
        this.destProvince = destProvince;
    }

    public String getImpressionChannel()
    {
        return impressionChannel;
    }

    public void setImpressionChannel(String impressionChannel)
    {
        this.impressionChannel = impressionChannel;
    }

    public Integer getImpressionType()
    {
        return impressionType;
    }

    public void setImpressionType(Integer impressionType)
    {
        this.impressionType = impressionType;
    }

    public Integer getIndustryType()
    {
        return industryType;
    }

    public void setIndustryType(Integer industryType)
    {
        this.industryType = industryType;
    }

    public Integer getRepeatType()
    {
        return repeatType;
    }

    public void setRepeatType(Integer repeatType)
    {
        this.repeatType = repeatType;
    }

    public Integer getStatus()
    {
        return status;
    }

    /**
     * status is stored as a raw Integer, and no set of allowed values is enforced.
     */
    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public Long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    public Long getLastModTime()
    {
        return lastModTime;
    }

    public void setLastModTime(Long lastModTime)
    {
        this.lastModTime = lastModTime;
    }

    public Integer getAdNet()
    {
        return adNet;
    }

    public void setAdNet(Integer adNet)
    {
        this.adNet = adNet;
    }

    public String getAdSchedule()
    {
        return adSchedule;
    }

    /**
     * The schedule string is stored verbatim; its layout is neither parsed nor checked here.
     */
    public void setAdSchedule(String adSchedule)
    {
        this.adSchedule = adSchedule;
    }

    public Integer getVirtualDeliveryType()
    {
        return virtualDeliveryType;
    }

    public void setVirtualDeliveryType(Integer virtualDeliveryType)
    {
        this.virtualDeliveryType = virtualDeliveryType;
    }

    public Integer getVirtualBudget()
    {
        return virtualBudget;
    }

    /**
     * virtualBudget sits alongside virtualDeliveryType and the other budgets, but nothing here
     * links them, and setting one never adjusts another.
     */
    public void setVirtualBudget(Integer virtualBudget)
    {
        this.virtualBudget = virtualBudget;
    }

}

/*
 * Carries one ad campaign's state in nullable wrapper fields: its own key, the owning sponsor and
 * ad plan keys, a name and status, click and impression counts with a click-through rate, an
 * expensate value, and creation and modification times. Instances start empty, from the plan key
 * alone, or from every field except adCampaignId, which stays null until setAdCampaignId is
 * called. Each accessor reads or writes one field with no checks, so null and out-of-range values
 * pass through unchanged.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * 广告单元<br/>
 * <p>
 * 属于某一广告计划,包含
 * 广告价格和关键词<br/>
 * 包含若干广告创意
 */
public class AdCampaign implements Serializable
{
    /**
     * 判断用
     */
    private static final long serialVersionUID = -3187960522461171487L;

    /** adCampaignId */
    private Long adCampaignId;

    /** sponsorId */
    private Long sponsorId;

    /** name */
    private String name;

    /** status
     */
    private Integer status;

    /** clickCount */
    private Long clickCount;

    /** clickThroughRate */
    private Double clickThroughRate;

    /** impressionCount */
    private Long impressionCount;

    /** expensate */
    private Integer expensate;

    /** createTime */
    private Long createTime;

    /** lastModTime */
    private Long lastModTime;

    /** adPlanId */
    private Long adPlanId;

    public AdCampaign()
    {

    }

    /**
     * Sets only adPlanId, so the counters and status stay null. Unboxing getClickCount or
     * getStatus into a primitive throws NullPointerException until they are set.
     */
    public AdCampaign(Long adPlanId)
    {
        this.adPlanId = adPlanId;
    }

    /**
     * Arguments follow field order without adCampaignId. clickCount and impressionCount are both
     * Long, and status and expensate are both Integer, so swapping either pair compiles silently
     * and stores the values in the wrong fields.
     */
    public AdCampaign(Long sponsorId, String name, Integer status, Long clickCount, Double clickThroughRate, Long impressionCount,
        Integer expensate, Long createTime, Long lastModTime, Long adPlanId)
    {
        this.sponsorId = sponsorId;
        this.name = name;
        this.status = status;
        this.clickCount = clickCount;
        this.clickThroughRate = clickThroughRate;
        this.impressionCount = impressionCount;
        this.expensate = expensate;
        this.createTime = createTime;
        this.lastModTime = lastModTime;
        this.adPlanId = adPlanId;
    }

    public Long getAdCampaignId()
    {
        return this.adCampaignId;
    }

    public void setAdCampaignId(Long adCampaignId)
    {
        this.adCampaignId = adCampaignId;
    }

    public Long getSponsorId()
    {
        return this.sponsorId;
    }

    public void setSponsorId(Long sponsorId)
    {
        this.sponsorId = sponsorId;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getStatus()
    {
        return this.status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public Long getClickCount()
    {
        return this.clickCount;
    }

    public void setClickCount(Long clickCount)
    {
        this.clickCount = clickCount;
    }

    public Double getClickThroughRate()
    {
        return this.clickThroughRate;
    }

    /**
     * The rate is stored as given, and nothing here recomputes it when clickCount or
     * impressionCount changes.
     */
    public void setClickThroughRate(Double clickThroughRate)
    {
        this.clickThroughRate = clickThroughRate;
    }

    public Long getImpressionCount()
    {
        return this.impressionCount;
    }

    public void setImpressionCount(Long impressionCount)
    {
        this.impressionCount = impressionCount;
    }

    public Integer getExpensate()
    {
        return this.expensate;
    }

    public void setExpensate(Integer expensate)
    {
        this.expensate = expensate;
    }

    public Long getCreateTime()
    {
        return this.createTime;
    }

    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    public Long getLastModTime()
    {
        return this.lastModTime;
    }

    /**
     * createTime and lastModTime are independent, and no setter here updates lastModTime
     * automatically.
     */
    public void setLastModTime(Long lastModTime)
    {
        this.lastModTime = lastModTime;
    }

    public Long getAdPlanId()
    {
        return this.adPlanId;
    }

    public void setAdPlanId(Long adPlanId)
    {
        this.adPlanId = adPlanId;
    }

}

/*
 * Holds one ad group's state in nullable wrapper fields: its key, name, status and edit status,
 * impression type, click and impression counts with a click-through rate, expensate, creation and
 * modification times, and keys linking it to a sponsor, an ad campaign and a cpcId value.
 * Instances start empty, from a campaign key alone, or from every field except adGroupId, which
 * stays null until setAdGroupId is called. Accessors copy references straight in and out with no
 * validation. Because equals and hashCode are not overridden, two instances with the same values
 * compare as different.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * 广告组
 */
public class AdGroup implements Serializable
{
    /**
     * 用于判断
     */
    private static final long serialVersionUID = 6358960454725071595L;

    /** adGroupId */
    private Long adGroupId;

    /** name */
    private String name;

    /** status */
    private Integer status;

    /** impressionType */
    private Integer impressionType;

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

    /** sponsorId */
    private Long sponsorId;

    /** editStatus */
    private Integer editStatus;

    /** adCampaignId */
    private Long adCampaignId;

    /** cpcId */
    private Long cpcId;

    public AdGroup()
    {

    }

    /**
     * Argument order is name, status, impressionType, the counts, expensate, the times, sponsorId,
     * editStatus, adCampaignId, then cpcId. status, impressionType, expensate and editStatus are
     * all Integer, so a swap among them compiles and goes unnoticed.
     */
    public AdGroup(String name, Integer status, Integer impressionType, Long clickCount, Double clickThroughRate,
        Long impressionCount, Integer expensate, Long createTime, Long lastModTime, Long sponsorId, Integer editStatus,
        Long adCampaignId, Long cpcId)
    {
        this.name = name;
        this.status = status;
        this.impressionType = impressionType;
        this.clickCount = clickCount;
        this.clickThroughRate = clickThroughRate;
        this.impressionCount = impressionCount;
        this.expensate = expensate;
        this.createTime = createTime;
        this.lastModTime = lastModTime;
        this.sponsorId = sponsorId;
        this.editStatus = editStatus;
        this.adCampaignId = adCampaignId;
        this.cpcId = cpcId;
    }

    /**
     * Only adCampaignId is set; status, the counts and the rest remain null. Unboxing any of their
     * getters into a primitive therefore throws NullPointerException.
     */
    public AdGroup(Long adCampaignId)
    {
        this.adCampaignId = adCampaignId;
    }

    public Long getAdGroupId()
    {
        return this.adGroupId;
    }

    public void setAdGroupId(Long adGroupId)
    {
        this.adGroupId = adGroupId;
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

    /**
     * status and editStatus are independent fields, so setting one leaves the other as it was.
     */
    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public Integer getImpressionType()
    {
        return this.impressionType;
    }

    public void setImpressionType(Integer impressionType)
    {
        this.impressionType = impressionType;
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
     * The rate is stored as given; changes to clickCount and impressionCount do not update it.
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

    public void setLastModTime(Long lastModTime)
    {
        this.lastModTime = lastModTime;
    }

    public Long getSponsorId()
    {
        return this.sponsorId;
    }

    public void setSponsorId(Long sponsorId)
    {
        this.sponsorId = sponsorId;
    }

    public Integer getEditStatus()
    {
        return this.editStatus;
    }

    public void setEditStatus(Integer editStatus)
    {
        this.editStatus = editStatus;
    }

    public Long getAdCampaignId()
    {
        return this.adCampaignId;
    }

    public void setAdCampaignId(Long adCampaignId)
    {
        this.adCampaignId = adCampaignId;
    }

    public Long getCpcId()
    {
        return this.cpcId;
    }

    /**
     * cpcId is held as a plain key value, and nothing here loads or checks what it refers to.
     */
    public void setCpcId(Long cpcId)
    {
        this.cpcId = cpcId;
    }

}

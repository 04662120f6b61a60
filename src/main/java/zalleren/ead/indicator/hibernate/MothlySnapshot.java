/*
 * Holds a flat snapshot of one ad group. Alongside the group it keeps copies of its sponsor,
 * agent, industry, csUserId, area, virtual delivery type, ad network and status, plus display
 * names for the group and the sponsor account. The copied values are immutable wrappers and
 * strings held in their own fields, so they do not follow later changes to the records they came
 * from. The empty constructor leaves all fields null; the full one fills everything except id,
 * which stays null until setId is called.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class shape. Adding
 * or changing members changes that value, and earlier serialized instances then fail to
 * deserialize.
 */
public class MothlySnapshot implements Serializable
{
    /** id */
    private Long id;

    /** adGroupId */
    private Long adGroupId;

    /** sponsorId */
    private Long sponsorId;

    /** agentId */
    private Long agentId;

    /** industryType */
    private Integer industryType;

    /** csUserId */
    private Long csUserId;

    /** area */
    private String area;

    /** virtualDeliveryType */
    private Integer virtualDeliveryType;

    /** adNet */
    private Integer adNet;

    /** 状态 */
    private Integer status;

    /** 推广组名 */
    private String adGroupName;

    /** 用户名 */
    private String sponsorUsername;

    /** 账户名 */
    private String sponsorName;

    public MothlySnapshot()
    {
    }

    /**
     * Takes twelve arguments in field order, without id. adGroupName, sponsorUsername and
     * sponsorName are adjacent String parameters, so swapping any two compiles but stores names in
     * the wrong fields.
     */
    public MothlySnapshot(Long adGroupId, Long sponsorId, Long agentId, Integer industryType, Long csUserId,
        String area, Integer virtualDeliveryType, Integer adNet, Integer status, String adGroupName,
        String sponsorUsername, String sponsorName)
    {
        this.adGroupId = adGroupId;
        this.sponsorId = sponsorId;
        this.agentId = agentId;
        this.industryType = industryType;
        this.csUserId = csUserId;
        this.area = area;
        this.virtualDeliveryType = virtualDeliveryType;
        this.adNet = adNet;
        this.status = status;
        this.adGroupName = adGroupName;
        this.sponsorUsername = sponsorUsername;
        this.sponsorName = sponsorName;
    }

    public Long getId()
    {
        return this.id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Long getAdGroupId()
    {
        return this.adGroupId;
    }

    public void setAdGroupId(Long adGroupId)
    {
        this.adGroupId = adGroupId;
    }

    public Long getSponsorId()
    {
        return this.sponsorId;
    }

    public void setSponsorId(Long sponsorId)
    {
        this.sponsorId = sponsorId;
    }

    public Long getAgentId()
    {
        return this.agentId;
    }

    public void setAgentId(Long agentId)
    {
        this.agentId = agentId;
    }

    public Integer getIndustryType()
    {
        return this.industryType;
    }

    public void setIndustryType(Integer industryType)
    {
        this.industryType = industryType;
    }

    public Long getCsUserId()
    {
        return this.csUserId;
    }

    public void setCsUserId(Long csUserId)
    {
        this.csUserId = csUserId;
    }

    public String getArea()
    {
        return this.area;
    }

    /**
     * area is a free-form string stored verbatim.
     */
    public void setArea(String area)
    {
        this.area = area;
    }

    public Integer getVirtualDeliveryType()
    {
        return this.virtualDeliveryType;
    }

    public void setVirtualDeliveryType(Integer virtualDeliveryType)
    {
        this.virtualDeliveryType = virtualDeliveryType;
    }

    public Integer getAdNet()
    {
        return this.adNet;
    }

    public void setAdNet(Integer adNet)
    {
        this.adNet = adNet;
    }

    public Integer getStatus()
    {
        return status;
    }

    /**
     * status is copied into the snapshot as a raw Integer, with no check against allowed values.
     */
    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public String getAdGroupName()
    {
        return adGroupName;
    }

    public void setAdGroupName(String adGroupName)
    {
        this.adGroupName = adGroupName;
    }

    public String getSponsorUsername()
    {
        return this.sponsorUsername;
    }

    public void setSponsorUsername(String sponsorUsername)
    {
        this.sponsorUsername = sponsorUsername;
    }

    public String getSponsorName()
    {
        return sponsorName;
    }

    /**
     * sponsorName and sponsorUsername are separate fields, and setting one does not touch the
     * other.
     */
    public void setSponsorName(String sponsorName)
    {
        this.sponsorName = sponsorName;
    }

}

/*
 * Holds one row of aggregated ad statistics. It stores a String key; the date split into year,
 * month, day and weekday numbers; agent, sponsor, channel type and syndication keys; and counts
 * for shows, show position, clicks, consumption, conversions and conversion value. Unlike the
 * other classes here, its key is a String passed in by callers. The single-argument constructor
 * sets only the key, and the full constructor sets the key along with every other field. All
 * fields are nullable Long or String values with plain accessors and no validation.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so changing that constant stops earlier serialized
 * instances from deserializing.
 */
public class LogDac implements Serializable
{
    private static final long serialVersionUID = -6917077592860082934L;

    /** id */
    private String id;

    /** statYear */
    private Long statYear;

    /** statMonth */
    private Long statMonth;

    /** statDay */
    private Long statDay;

    /** statWeekDay */
    private Long statWeekDay;

    /** adAgentId */
    private Long adAgentId;

    /** adSponsorId */
    private Long adSponsorId;

    /** channelTypeId */
    private Long channelTypeId;

    /** syndicationId */
    private Long syndicationId;

    /** showNum */
    private Long showNum;

    /** showPos */
    private Long showPos;

    /** clickNum */
    private Long clickNum;

    /** consumption */
    private Long consumption;

    /** convertNum */
    private Long convertNum;

    /** convertValue */
    private Long convertValue;

    public LogDac()
    {
    }

    /**
     * Only id is set, and every date part and counter stays null. Unboxing a getter such as
     * getClickNum() into a long throws NullPointerException until that field is set.
     */
    public LogDac(String id)
    {
        this.id = id;
    }

    /**
     * Takes fifteen arguments in field order, id first. Every argument except id is Long, so a
     * swap such as showNum with clickNum compiles without complaint.
     */
    public LogDac(String id, Long statYear, Long statMonth, Long statDay, Long statWeekDay, Long adAgentId,
        Long adSponsorId, Long channelTypeId, Long syndicationId, Long showNum, Long showPos, Long clickNum,
        Long consumption, Long convertNum, Long convertValue)
    {
        this.id = id;
        this.statYear = statYear;
        this.statMonth = statMonth;
        this.statDay = statDay;
        this.statWeekDay = statWeekDay;
        this.adAgentId = adAgentId;
        this.adSponsorId = adSponsorId;
        this.channelTypeId = channelTypeId;
        this.syndicationId = syndicationId;
        this.showNum = showNum;
        this.showPos = showPos;
        this.clickNum = clickNum;
        this.consumption = consumption;
        this.convertNum = convertNum;
        this.convertValue = convertValue;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public Long getStatYear()
    {
        return statYear;
    }

    public void setStatYear(Long statYear)
    {
        this.statYear = statYear;
    }

    public Long getStatMonth()
    {
        return statMonth;
    }

    public void setStatMonth(Long statMonth)
    {
        this.statMonth = statMonth;
    }

    public Long getStatDay()
    {
        return statDay;
    }

    public void setStatDay(Long statDay)
    {
        this.statDay = statDay;
    }

    public Long getStatWeekDay()
    {
        return statWeekDay;
    }

    /**
     * statWeekDay is stored on its own rather than computed from statYear, statMonth and statDay,
     * so callers must keep the four consistent.
     */
    public void setStatWeekDay(Long statWeekDay)
    {
        this.statWeekDay = statWeekDay;
    }

    public Long getAdAgentId()
    {
        return adAgentId;
    }

    public void setAdAgentId(Long adAgentId)
    {
        this.adAgentId = adAgentId;
    }

    public Long getAdSponsorId()
    {
        return adSponsorId;
    }

    public void setAdSponsorId(Long adSponsorId)
    {
        this.adSponsorId = adSponsorId;
    }

    public Long getChannelTypeId()
    {
        return channelTypeId;
    }

    public void setChannelTypeId(Long channelTypeId)
    {
        this.channelTypeId = channelTypeId;
    }

    public Long getSyndicationId()
    {
        return syndicationId;
    }

    public void setSyndicationId(Long syndicationId)
    {
        this.syndicationId = syndicationId;
    }

    public Long getShowNum()
    {
        return showNum;
    }

    public void setShowNum(Long showNum)
    {
        this.showNum = showNum;
    }

    /**
     * showPos is held as a single Long alongside showNum, and nothing here averages or otherwise
     * combines the two.
     */
    public Long getShowPos()
    {
        return showPos;
    }

    public void setShowPos(Long showPos)
    {
        this.showPos = showPos;
    }

    public Long getClickNum()
    {
        return clickNum;
    }

    public void setClickNum(Long clickNum)
    {
        this.clickNum = clickNum;
    }

    public Long getConsumption()
    {
        return consumption;
    }

    /**
     * consumption is a plain Long stored as passed, with no conversion here; convertNum and
     * convertValue are likewise stored unchanged.
     */
    public void setConsumption(Long consumption)
    {
        this.consumption = consumption;
    }

    public Long getConvertNum()
    {
        return convertNum;
    }

    public void setConvertNum(Long convertNum)
    {
        this.convertNum = convertNum;
    }

    public Long getConvertValue()
    {
        return convertValue;
    }

    public void setConvertValue(Long convertValue)
    {
        this.convertValue = convertValue;
    }
}

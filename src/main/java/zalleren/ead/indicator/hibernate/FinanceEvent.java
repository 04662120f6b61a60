/*
 * Records one finance event. It holds who the event concerns (agent, sponsor, industry,
 * sub-industry, csUserId), its type, label and time, the credited amount, and the actual and
 * virtual balances before and after. It also holds deposit sequence numbers, audit and charge
 * flags, a remark, and date buckets as strings. Numbers are primitives apart from the Long feId,
 * so an unset number reads as 0, while feId and the bucket strings read as null and the remark
 * reads as an empty string. The three int constants 4, 1 << 18 and 1 << 20 occupy separate bits,
 * so OR-ing them together loses none. toString renders only the event type and time, through
 * DateTool.
 */
package zalleren.ead.indicator.hibernate;

import java.util.Date;

import zalleren.ead.indicator.util.DateTool;

/***
 * 财务数据
 */
public class FinanceEvent
{
    /**
     * 自动暂停状态
     */
    public static final int AUTO_MARK_QUIT = 4;

    /**
     * 标志人工计算已经清0
     */
    public static final int IS_MANUL_MARK = 1 << 20;

    /**
     * 手工计算置0时的事件的余额状态
     */
    public static final int MANUL_MARK_STATUS = 1 << 18;

    /** id */
    private Long feId;

    /** agentId */
    private long agentId;

    /** 用户id */
    private long sponsorId;

    /** 行业 */
    private int industryType;

    /** 子行业id */
    private int subIndustryType;

    /** csUserId */
    private long csUserId;

    /** 事件类型 */
    private int eventType;

    /** 事件标签 */
    private int eventLabel;

    /** 事件发生时间 */
    private long eventTime;

    /** 金额 */
    private long creditAmount;

    /** actualBalance */
    private long actualBalance;

    /** virtualBalance */
    private long virtualBalance;

    /** newActualBalance */
    private long newActualBalance;

    /** newVirtualBalance */
    private long newVirtualBalance;

    /** depositSeq */
    private int depositSeq;

    /** depositSeqMerged */
    private int depositSeqMerged;

    /** 审核状态 */
    private int auditStatus;

    /** isCharged */
    private int isCharged;

    /** felId */
    private long felId;

    /** remark */
    private String remark = "";

    /** 根据eventTime计算的天 */
    private String statDate;

    /** 根据eventTime计算的周 */
    private String statWeek;

    /** 根据eventTime计算的月 */
    private String statMonth;

    /** 根据eventTime计算的季 */
    private String statQuater;

    /** 根据eventTime计算的年 */
    private String statYear;

    public Long getFeId()
    {
        return this.feId;
    }

    public void setFeId(Long feId)
    {
        this.feId = feId;
    }

    public long getAgentId()
    {
        return this.agentId;
    }

    public void setAgentId(long agentId)
    {
        this.agentId = agentId;
    }

    public long getSponsorId()
    {
        return this.sponsorId;
    }

    public void setSponsorId(long sponsorId)
    {
        this.sponsorId = sponsorId;
    }

    public int getIndustryType()
    {
        return this.industryType;
    }

    public void setIndustryType(int industryType)
    {
        this.industryType = industryType;
    }

    public int getSubIndustryType()
    {
        return this.subIndustryType;
    }

    public void setSubIndustryType(int subIndustryType)
    {
        this.subIndustryType = subIndustryType;
    }

    public long getCsUserId()
    {
        return this.csUserId;
    }

    public void setCsUserId(long csUserId)
    {
        this.csUserId = csUserId;
    }

    public int getEventType()
    {
        return this.eventType;
    }

    public void setEventType(int eventType)
    {
        this.eventType = eventType;
    }

    public long getEventTime()
    {
        return this.eventTime;
    }

    /**
     * toString reads this value as milliseconds since the epoch through new Date(long), so 0 shows
     * the epoch instant.
     */
    public void setEventTime(long eventTime)
    {
        this.eventTime = eventTime;
    }

    /**
     * This int overload writes the same long field as setNewVirtualBalance(long) below. Java picks
     * it for an int argument and widens the value, so passing 500 stores 500L.
     */
    public void setNewVirtualBalance(int newVirtualBalance)
    {
        this.newVirtualBalance = newVirtualBalance;
    }

    public int getDepositSeq()
    {
        return this.depositSeq;
    }

    /**
     * depositSeq and depositSeqMerged are separate ints, and setting one leaves the other
     * unchanged.
     */
    public void setDepositSeq(int depositSeq)
    {
        this.depositSeq = depositSeq;
    }

    public int getDepositSeqMerged()
    {
        return this.depositSeqMerged;
    }

    public void setDepositSeqMerged(int depositSeqMerged)
    {
        this.depositSeqMerged = depositSeqMerged;
    }

    public int getAuditStatus()
    {
        return this.auditStatus;
    }

    public void setAuditStatus(int auditStatus)
    {
        this.auditStatus = auditStatus;
    }

    public int getIsCharged()
    {
        return this.isCharged;
    }

    public void setIsCharged(int isCharged)
    {
        this.isCharged = isCharged;
    }

    public long getFelId()
    {
        return this.felId;
    }

    public void setFelId(long felId)
    {
        this.felId = felId;
    }

    public String getRemark()
    {
        return this.remark;
    }

    /**
     * Passing null replaces the empty-string default, after which getRemark returns null.
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getStatDate()
    {
        return this.statDate;
    }

    /**
     * statDate and the week, month, quarter and year strings are stored as given. Nothing here
     * derives them from eventTime, so changing eventTime alone leaves them stale.
     */
    public void setStatDate(String statDate)
    {
        this.statDate = statDate;
    }

    public String getStatWeek()
    {
        return this.statWeek;
    }

    public void setStatWeek(String statWeek)
    {
        this.statWeek = statWeek;
    }

    public String getStatMonth()
    {
        return this.statMonth;
    }

    public void setStatMonth(String statMonth)
    {
        this.statMonth = statMonth;
    }

    public String getStatQuater()
    {
        return this.statQuater;
    }

    public void setStatQuater(String statQuater)
    {
        this.statQuater = statQuater;
    }

    public String getStatYear()
    {
        return this.statYear;
    }

    public void setStatYear(String statYear)
    {
        this.statYear = statYear;
    }

    public void setEventLabel(int eventLabel)
    {
        this.eventLabel = eventLabel;
    }

    public int getEventLabel()
    {
        return eventLabel;
    }

    public long getCreditAmount()
    {
        return this.creditAmount;
    }

    /**
     * creditAmount and the four balance fields are independent longs. Setting the amount does not
     * move actualBalance to newActualBalance or check any arithmetic between them.
     */
    public void setCreditAmount(long creditAmount)
    {
        this.creditAmount = creditAmount;
    }

    public long getActualBalance()
    {
        return this.actualBalance;
    }

    public void setActualBalance(long actualBalance)
    {
        this.actualBalance = actualBalance;
    }

    public long getVirtualBalance()
    {
        return this.virtualBalance;
    }

    public void setVirtualBalance(long virtualBalance)
    {
        this.virtualBalance = virtualBalance;
    }

    public long getNewActualBalance()
    {
        return this.newActualBalance;
    }

    public void setNewActualBalance(long newActualBalance)
    {
        this.newActualBalance = newActualBalance;
    }

    public long getNewVirtualBalance()
    {
        return this.newVirtualBalance;
    }

    /**
     * The long overload accepts values beyond the int range, such as 3000000000L, which the int
     * overload cannot receive.
     */
    public void setNewVirtualBalance(long newVirtualBalance)
    {
        this.newVirtualBalance = newVirtualBalance;
    }

    /**
     * 输出事件类型和事件发生时间
     */
    @Override
    public String toString()
    {
        // Builds the text as "[type,formatted time,raw time]". For eventType 3 and eventTime 0,
        // the result is "[3," followed by DateTool's text for the epoch instant, then ",0]".
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(this.getEventType()).append(",");
        // The time appears twice, formatted and as raw milliseconds, so the exact value survives
        // whatever precision DateTool's format keeps.
        String tm = DateTool.toString(new Date(this.getEventTime()));
        sb.append(tm).append(",").append(this.getEventTime()).append("]");
        return sb.toString();
    }
}

/*
 * Integer codes for finance event types, sponsor audit state and event labels. Constants repeats
 * several of these numbers under other names.
 */
package zalleren.ead.indicator.constant;

public interface DBConstants
{
    /**
     * 财务事件type
     * 1 充值，2 划出，3 欠费
     */
    int DEPOSIT = 1;
    int REFUND = 2;
    int OVERDUE = 3;

    /**
     * audit value
     */
    int SPONSOR_AUDIT_APPROVED = 0;
    int SPONSOR_AUDIT_REQUIRED = 1;
    int SPONSOR_AUDIT_REJECTED = 2;
    
    int EVENT_LABEL_BILLING = 1;
    int EVENT_LABEL_RENEW = 2;
    int EVENT_LABEL_REFUND = 4;
}

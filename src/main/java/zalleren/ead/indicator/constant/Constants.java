/*
 * Shared codes for customer type, audit status, time grouping, account operation types and finance
 * events. Because these are constants of an interface, each value is a compile-time constant and
 * is copied into every class that uses it, so changing a value means recompiling those classes.
 */
package zalleren.ead.indicator.constant;

public interface Constants
{
    /**
     * 新老客
     */
    int ALL_CUSTOMER = 0;
    int NEW_CUSTOMER = 1;
    int OLD_CUSTOMER = 2;

    /**
     * 审核状态
     */
    int AUDIT_APPROVED = 4;
    int AUDIT_NOT_YET = 2;
    int AUDIT_REJECTED = 1;
    
	/**
	 * 用户审核状态 1:未审核 2:审核未通过 3:审核通过
	 */
	int SAH_AUDIT_APPROVED = 3;
	/**
	 * SAH_AUDIT_AUTO takes 4, which lies outside the three states listed in the comment above.
	 */
	int SAH_AUDIT_AUTO = 4;
	int SAH_AUDIT_REJECTED = 2;
	int SAH_AUDIT_NOT_YET = 1;
    
    /**
     * Sponsor audit codes use -1 as an "all" value. The 0, 1 and 2 codes are the same numbers as
     * the sponsor audit values in DBConstants.
     */
    int SPONSOR_AUDIT_ALL = -1;
    int SPONSOR_AUDIT_APPROVED = 0;
    int SPONSOR_AUDIT_NOT_YET = 1;
    int SPONSOR_AUDIT_REJECTED = 2;
    /**
     * 时间维度
     */
    int ABSTRACT = -1;
    /**
     * Time grouping codes run from 0 for day to 4 for year, and ABSTRACT at -1 sits outside that
     * range.
     */
    int GROUP_BY_DAY = 0;
    int GROUP_BY_WEEK = 1;
    int GROUP_BY_MONTH = 2;
    int GROUP_BY_QUATER = 3;
    int GROUP_BY_YEAR = 4;

    
	/**
	 * 充值操作类型—充值
	 */
	int SAH_OPERATE_DEPOSIT = 1;

	/**
	 * 充值操作类型—代理商充值
	 */
	int SAH_OPERATE_DEPOSIT_AGENT = 5;	
	
	/**
	 * 返点利润
	 */
	int SAH_OPERATE_DEPOSIT_VIRTUAL = 2;	
	
	/**
	 * 划出
	 */
	int SAH_OPERATE_DEVESTMENT = 3;

	/**
	 * 充值操作类型—代理商划出
	 */
	int SAH_OPERATE_DEVESTMENT_AGENT = 4;	
	
	/**
	 * 返点成本
	 */
	int SAH_OPERATE_DEVESTMENT_VIRTUAL = 8;		
	
	/**
	 * 充值操作类型—设置授信金额
	 */
	int SAH_OPERATE_CREDIT = 21;
	
	/**
	 * 充值操作类型—服务费
	 */
	int SAH_OPERATE_SERVICE_CHARGE = 41;
	
	/**
	 * 充值操作类型—抵帐充值+付费
	 */
	int SAH_OPERATE_DESOSIT_WITH_SERVICE_CHARGE = 11;
    
    /**
     * 事件
     */
    int EVENT_ALL = -1;
    /**
     * Event codes 1 to 3 are the same numbers as DEPOSIT, REFUND and OVERDUE in DBConstants. The
     * codes skip 4, and EVENT_ALL at -1 is outside the set.
     */
    int EVENT_DEPOSIT = 1;
    int EVENT_DEVESTMENT = 2;
    int EVENT_NOFUND = 3;
    int EVENT_VIRTUAL_DEPOSIT = 5;
    int EVENT_VIRTUAL_DEVESTMENT = 6;
    int EVENT_SET_CREDITAMOUNT = 7;
    int EVENT_SERVICE_CHARGE = 8;

    /**
     * Label values are distinct powers of two (1, 2, 4), so a sum or bitwise OR of them still
     * shows which labels are present.
     */
    int EVENT_LABEL_BILLING = 1;
    int EVENT_LABEL_RENEW = 2;
    int EVENT_LABEL_QUITBILL = 4;
    
    int DAY_DELTA_MAX = 1;
    double BALANCE_RATE = 0.01;
}

/*
 * Holds the integer codes the finance package stores and compares: operation types in an S group
 * and an A group, audit, operate, deposit, payment and order states, coupon kinds, report states,
 * expense, invoice and discount settings, and one fee amount. Each group is a set of prefixed
 * names over small ints, and values repeat across groups, so a code only means something together
 * with the field it was read from.
 */
package zalleren.ead.finance;

/**
 * Fields in an interface are implicitly public, static and final, so a class that implements it
 * can use every name unqualified. Being compile-time constants, the values are copied into calling
 * classes when those are compiled, so changing one needs the callers rebuilt.
 */
public interface DbConstant {
	
	/**
	 * S operation codes are spaced in bands: money movements from 1 to 16, credit at 21, discounts
	 * at 31 and 32, service charges at 41 and 42, and monthly sponsor settings at 51 and 52.
	 */
	public static final int OpTypeS_DEPOSIT = 1;
	public static final int OpTypeS_DEPOSIT_AND_SERVICE_CHARGE = 11;
	public static final int OpTypeS_VIRTUAL_DEPOSIT = 2;
	public static final int OpTypeS_REFUND = 3;
	public static final int OpTypeS_REFUND_TO_AGENT = 4;
	public static final int OpTypeS_DEPOSIT_FM_AGENT = 5;
	public static final int OpTypeS_VIRTUAL_REFUND = 8;
	public static final int OpTypeS_EXTRA_REVENUE = 16;
	public static final int OpTypeS_SET_CREDIT = 21;
	
	public static final int OpTypeS_DISCOUNT_RATE = 31;
	public static final int opTypeS_SET_MONTHLY_DISCOUNT = 32;
	
	public static final int opTypeS_SERVICE_CHARGE = 41;
	public static final int opTypeS_SERVICE_CHARGE_BACK = 42;
	
	public static final int opTypeS_SET_MONTHLY_SPONSOR = 51;
	public static final int opTypeS_MONTHLY_SPONSOR_SETTLEMENT = 52;
	
	public static final int opTypeS_DEDUCT_REFUND = 16;
	
	/**
	 * A codes reuse the numbers 1, 3, 4 and 5 from the S group, so telling them apart relies on
	 * which history the value belongs to.
	 */
	public static final int OpTypeA_DEPOSIT = 1;
	public static final int OpTypeA_REFUND = 3;
	public static final int OpTypeA_REFUND_FM_SPONSOR = 4;
	public static final int OpTypeA_DEPOSIT_TO_SPONSOR = 5;
	public static final int OpTypeA_DEPOSIT_TO_AGENT = 6;
	public static final int OpTypeA_VIR_MARK_DEPOSIT = 7;
	public static final int OpTypeA_SET_DISCOUNT_RATE = 8; 
	
	public static final int OpTypeA_PROFIT_PREPAID = 11;
	public static final int OpTypeA_PROFIT_SETTLED = 12;
	public static final int OpTypeA_PROFIT_REFUND = 13;
	
	/**
	 * Audit states start at 0 for a fresh submission and skip 5 and 6.
	 */
	public static final int AuditStatus_SUBMITTED = 0;
	public static final int AuditStatus_AFFIRMED = 1;
	public static final int AuditStatus_UNPASSED = 2;
	public static final int AuditStatus_PASSED = 3;
	public static final int AuditStatus_NEEDNOT = 4;
	public static final int AuditStatus_DELAYED = 7;
	public static final int AuditStatus_UNDELAYED = 8;
	
	public static final int PaymentType_ONLINE = 5;
	public static final int PaymentType_OTHER = 4;
	
	public static final int IsCharged_FALSE = 0;	
	public static final int IsCharged_TRUE = 1;
	
	public static final int DepositStatus_N0NE_DEPOSIT = 0;	
	public static final int DepositStatus_DEPOSITED = 1;
	
	public static final int ChangeType_ADD = 1;
	public static final int ChangeType_SUBTRACT = 2;
	
	public static final int UserType_SPONSOR = 1;	
	public static final int UserType_AGENT = 2;
	
	/**
	 * Unlike audit states, operate states start at 1.
	 */
	public static final int OperateStatus_SUBMITTED = 1;
	public static final int OperateStatus_DONE = 2;
	public static final int OperateStatus_DENIED = 3;
	
	/**
	 * Same values as UserType_SPONSOR and UserType_AGENT.
	 */
	public static final int PoUserType_SPONSOR = 1;
	public static final int PoUserType_AGENT = 2;
	
	public static final int PoStatus_NOT_PAY = 1;
	public static final int PoStatus_PAY_NOT_CHARGED = 2;
	public static final int PoStatus_PAY_CHARGED = 3;
	
	public static final int CpnType_DIRECT = 1;
	public static final int CpnType_NEED_ACTIVATE = 2;
	
	public static final int CpnCodeType_SPECIFIED = 1;
	public static final int CpnCodeType_RANDOM = 2;
	
	public static final int ReportStatus_INITIALIZED = 0;
	public static final int ReportStatus_NOT_CALCED = 1;
	public static final int ReportStatus_PROFIT_CALCED = 2;
	
	public static final int ApIsPaid_FALSE = 0;
	public static final int ApIsPaid_TRUE = 1;
	
	public static final int Invoice_UnHandled = 1;
	public static final int Invoice_Handled = 2;

	public static final int EXPENSE_TYPE_UNKNOWN = 0;
	public static final int EXPENSE_TYPE_MARKETING = 1; //运营支出 
	public static final int EXPENSE_TYPE_RETURN_AGENT = 2; //代理返点 
	public static final int EXPENSE_TYPE_RETURN_SPONSOR = 3; //内容方返点
	public static final int EXPENSE_TYPE_AWARD_AGENT = 4; //代理激励
	public static final int EXPENSE_TYPE_AWARD_SPONSOR = 5; //内容方激励
	public static final int EXPENSE_TYPE_AWARD_AGENT_SALES = 6; //代理方提成-销售
	public static final int EXPENSE_TYPE_AWARD_AGENT_CSR = 7; //代理方提成-客户经理
	public static final int EXPENSE_TYPE_AWARD_SALES = 8; //内容方提成-销售
	public static final int EXPENSE_TYPE_AWARD_CSR = 9; //内容方提成-客户经理
	
	/**
	 * Every other code here is 0 or above, so -1 can mark an unfiltered choice without matching a
	 * real value.
	 */
	public static final int SELECT_ALL = -1;
	
	public static final int INVOICE_TYPE_SPECIAL = 1; //增值税专用
	public static final int INVOICE_TYPE_COMMON = 2; //增值税
	public static final int INVOICE_TYPE_OTHER = 3; //其他
	
	public static final int DISCOUNT_TYPE_FIX = 1;
	public static final int DISCOUNT_TYPE_MONTHLY = 2;
	public static final int DISCOUNT_TYPE_DAYLY = 3;
	
	/**
	 * Values 2 and 3 match AuditStatus_UNPASSED and AuditStatus_PASSED, but 1 here is waiting,
	 * whereas AuditStatus 1 is AFFIRMED.
	 */
	public static final int DISCOUNT_AUDIT_STATUS_WAIT = 1;
	public static final int DISCOUNT_AUDIT_STATUS_UNPASSED = 2;
	public static final int DISCOUNT_AUDIT_STATUS_PASSED = 3;
	
	/**
	 * Here 0 means valid and 1 invalid, the reverse of the 0-false, 1-true IsCharged pair.
	 */
	public static final int DISCOUNT_STATUS_VALID = 0;
	public static final int DISCOUNT_STATUS_INVALID = 1;
	
	public static final int SETTLEMENT_TYPE_COMMON = 0; 		//普通结算
	public static final int SETTLEMENT_TYPE_MONTHLY = 1;		//月结
	/**
	 * Waiting is 1 and done is 0.
	 */
	public static final int PAYMENT_STATUS_WAIT = 1;
	public static final int PAYMENT_STATUS_DONE = 0;
	
	public static final int DISCOUNT_CONDITION_TYPE_EQ = 0;
	public static final int DISCOUNT_CONDITION_TYPE_GT = 1;
	public static final int DISCOUNT_CONDITION_TYPE_LT = 2;
	public static final int DISCOUNT_CONDITION_TYPE_GE = 3;
	public static final int DISCOUNT_CONDITION_TYPE_LE = 4;
	public static final int DISCOUNT_CONDITION_TYPE_IN = 5;
	
	public static final int AGENT_DISCOUNT_STATUS_VALID = 0;
	public static final int AGENT_DISCOUNT_STATUS_INVALID = 1;
	
	public static final int SPONSOR_SERVICE_FEE = 60000;
}

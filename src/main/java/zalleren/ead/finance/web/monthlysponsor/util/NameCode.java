/*
 * String keys for sponsor, contract, paging, consultant and audit fields, where each field holds
 * the literal key text that callers use to look values up by name.
 */
package zalleren.ead.finance.web.monthlysponsor.util;

public class NameCode {
	public static String SPONSOR_NAME = "sponsorName";
	public static String USER_NAME = "username";
	public static String PAGE_SIZE = "pageSize";
	public static String ITEM_LIST = "itemList";
	public static String SMC_ID = "smcId";
	public static String SPONSOR_ID = "sponsorId";
	public static String CONTRACT_FILE = "contractFile";
	public static String START_TIME = "startTime";
	public static String END_TIME = "endTime";
	public static String CREDIT_POINTS = "creditPoints";
	public static String REMARK = "remark";
	public static String CONSULTANT="consultant";
	public static String CONTRACT_ID = "contractId";
	/**
	 * The field name and its value differ here: AUDIT_RESULT holds "result", not "auditResult".
	 */
	public static String AUDIT_RESULT = "result";
}

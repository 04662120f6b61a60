/*
 * Shared constants for the monthly sponsor contract code: a date pattern, an upload size cap, an
 * application id, and integer codes for settlement type, audit status and contract operation.
 */
package zalleren.ead.finance.web.monthlysponsor.util;

public class MSConstants {
	public static final String DATE_FORMATE = "yyyy-MM-dd";
	/**
	 * 2 * 1024 * 1024 evaluates to 2,097,152 bytes, which is 2 MiB.
	 */
	public static final int MAX_FILE_SIZE = 2 * 1024 * 1024;
	public static final String APP_ID = "msContract";
	public static final int SETTLEMENT_TYPE_MONTHLY = 1;
	public static final int AUDIT_STATUS_NEEDAUDIT = 1;
	public static final int AUDIT_STATUS_NOT_PASS = 2;
	public static final int AUDIT_STATUS_PASS = 3;
	public static final int AUDIT_STATUS_NOTVALID = 5;
	public static final int CONTRACT_OP_EDIT = 1;
	public static final int CONTRACT_OP_ADD = 2;
	
	public static final String CONTRACT_AUDIT_PASS_DESC="pass";
	public static final String CONTRACT_AUDIT_FAIL_DESC="fail";
}

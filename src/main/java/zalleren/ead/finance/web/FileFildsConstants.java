/*
 * Shared constants for virtual-balance batch files: numeric codes with Chinese labels for the kind
 * of account a row targets and for the virtual deposit operation, the ordered column headers for
 * agent and sponsor batch files, and a lookup from error code to message. The lists and the map
 * are filled in static initializers when the class loads, and all fields are public static, so
 * every user reads the same instances.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileFildsConstants {
	/**
	 * Codes 0 to 2 name the three kinds of target account; each code pairs with the _DESC label
	 * that follows it.
	 */
	public static int TOUSER_TYPE_SPONSOR = 0;
	public static String TOUSER_TYPE_SPONSOR_DESC = "预付费广告商";
	public static int TOUSER_TYPE_AGENT = 1; 
	public static String TOUSER_TYPE_AGENT_DESC = "代理商"; 
	public static int TOUSER_TYPE_MONTHLY = 2; 
	public static String TOUSER_TYPE_MONTHLY_DESC ="月结广告商";
	
	/**
	 * The single operation code 7 serves both user types, which show it under different labels.
	 */
	public static int OPERATE_TYPE_VIRTUAL_DEPOSIT = 7;
	public static String OPERATE_TYEP_VIRTUAL_DEPOSIT_SPONSOR_DESC = "体验金入资";
	public static String OPERATE_TYEP_VIRTUAL_DEPOSIT_AGENT_DESC = "虚拟金额入资";  
	
	/**
	 * Column headers for an agent file, in order: eight columns, two more (bill and voucher
	 * number) than the sponsor list.
	 */
	public static List<String> AGENT_VIRTUAL_BALANCE_FIELDS = new ArrayList<String>();
	static{
		AGENT_VIRTUAL_BALANCE_FIELDS.add("操作对象");
		AGENT_VIRTUAL_BALANCE_FIELDS.add("操作类型");
		AGENT_VIRTUAL_BALANCE_FIELDS.add("代理商账号");
		AGENT_VIRTUAL_BALANCE_FIELDS.add("代理商名");
		AGENT_VIRTUAL_BALANCE_FIELDS.add("金额（元）");
		AGENT_VIRTUAL_BALANCE_FIELDS.add("票据编号");
		AGENT_VIRTUAL_BALANCE_FIELDS.add("凭证编号");
		AGENT_VIRTUAL_BALANCE_FIELDS.add("备注");
	}
	
	/**
	 * Sponsor counterpart with six columns; the first two and the amount and remark columns match
	 * the agent list.
	 */
	public static List<String> SPONSOR_VIRTUAL_BALANCE_FIELDS = new ArrayList<String>();
	static{
		SPONSOR_VIRTUAL_BALANCE_FIELDS.add("操作对象");
		SPONSOR_VIRTUAL_BALANCE_FIELDS.add("操作类型");
		SPONSOR_VIRTUAL_BALANCE_FIELDS.add("广告商账号");
		SPONSOR_VIRTUAL_BALANCE_FIELDS.add("广告商名");
		SPONSOR_VIRTUAL_BALANCE_FIELDS.add("金额（元）");
		SPONSOR_VIRTUAL_BALANCE_FIELDS.add("备注");
	}
	
	
	/**
	 * Code 0 means no error; codes 1 to 5 describe a rejected row, and 5 points to the error log
	 * for details.
	 */
	public static Map<Integer,String> ERROR_DESC = new HashMap<Integer, String>();
	static{
		ERROR_DESC.put(0, "无错");
		ERROR_DESC.put(1, "操作对象或操作类型错误");
		ERROR_DESC.put(2, "账户/名称错误或类型不符");
		ERROR_DESC.put(3, "金额格式错误");
		ERROR_DESC.put(4, "与之前账号重复");
		ERROR_DESC.put(5, "数据操作失败，详细信息请参考错误日志");
	}
	
	public static Integer BATCH_FILE_STATUS_VALID = 3;
	public static Integer BATCH_FILE_STATUS_INVALID = 5;
}

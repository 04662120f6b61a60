/*
 * Plain form-binding bean holding the filter and display choices for a renewal and overdue view;
 * it stores each value exactly as set, with no parsing or validation.
 */
package zalleren.ead.indicator.web.renewstat;

public class ViewRenewAndOverdueCommand {
	private String fromDate;   //起始时间
	
	private String toDate;     //结束时间
	
	/**
	 * Unset int fields such as this one and type default to 0.
	 */
	private int viewTime;       //视图显示方式
	                    
	private String statTime;   //统计日期
	
	/**
	 * The id lists are kept as raw strings; splitting them into ids is left to whatever code reads
	 * them.
	 */
	private String agentIds;   //经销商id列表
	
	private String industryTypeIds; //行业id列表
	
	private String csUserIds; //客户专员id列表
	
	private String sponsorUserNsmes; //选择的sponsor用户名列表
	
	private int type;  //到期类型
	
	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public int getViewTime() {
		return viewTime;
	}

	public void setViewTime(int viewTime) {
		this.viewTime = viewTime;
	}

	public String getStatTime() {
		return statTime;
	}

	public void setStatTime(String statTime) {
		this.statTime = statTime;
	}

	public String getAgentIds() {
		return agentIds;
	}

	public void setAgentIds(String agentIds) {
		this.agentIds = agentIds;
	}

	public String getIndustryTypeIds() {
		return industryTypeIds;
	}

	public void setIndustryTypeIds(String industryTypeIds) {
		this.industryTypeIds = industryTypeIds;
	}

	public String getCsUserIds() {
		return csUserIds;
	}

	public void setCsUserIds(String csUserIds) {
		this.csUserIds = csUserIds;
	}

	public String getSponsorUserNsmes() {
		return sponsorUserNsmes;
	}

	public void setsponsorUserNsmes(String sponsorUserNsmes) {
		this.sponsorUserNsmes = sponsorUserNsmes;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}		
	
}

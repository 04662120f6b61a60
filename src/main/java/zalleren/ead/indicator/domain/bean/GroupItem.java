/*
 * Abstract base for grouped stat rows: a from-to range, grouping ids for agent, industry,
 * sub-industry and csUser, and their display names. toString prints the range and three of the
 * ids.
 */
package zalleren.ead.indicator.domain.bean;

public abstract class GroupItem {
	/**
	 * Protected, unlike the name fields, so subclasses can read and write the range and ids
	 * directly without the accessors.
	 */
	protected long from, to;
	protected long agentId;
	protected int industryType;
	protected int subIndustryType;
	protected long csUserId;

	// 客户经理,  行业类型, 代理商名字
	private String agentName;
	private String csUserName;
	private String industryTypeName;
	private String subIndustryTypeName;
	
	public long getFrom() {
		return from;
	}
	public void setFrom(long from) {
		this.from = from;
	}
	public long getTo() {
		return to;
	}
	public void setTo(long to) {
		this.to = to;
	}
	public long getAgentId() {
		return agentId;
	}
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	public int getIndustryType() {
		return industryType;
	}
	public void setIndustryType(int industryType) {
		this.industryType = industryType;
	}
	
	public int getSubIndustryType() {
		return subIndustryType;
	}
	public void setSubIndustryType(int subIndustryType) {
		this.subIndustryType = subIndustryType;
	}
	public long getCsUserId() {
		return csUserId;
	}
	public void setCsUserId(long csUserId) {
		this.csUserId = csUserId;
	}
	
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getCsUserName() {
		return csUserName;
	}
	public void setCsUserName(String csUserName) {
		this.csUserName = csUserName;
	}
	public String getIndustryTypeName() {
		return industryTypeName;
	}
	public void setIndustryTypeName(String industryTypeName) {
		this.industryTypeName = industryTypeName;
	}
	
	
	public String getSubIndustryTypeName() {
		return subIndustryTypeName;
	}
	public void setSubIndustryTypeName(String subIndustryTypeName) {
		this.subIndustryTypeName = subIndustryTypeName;
	}
	/**
	 * Appends in the order range, agentId, csUserId, industryType: from=1, to=2, agentId=3,
	 * csUserId=4, industryType=5 gives [1-2][3,4,5] followed by a trailing space.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[").append(from).append("-").append(to).append("]");
		sb.append("[");
		sb.append(getAgentId()).append(",");
		sb.append(getCsUserId()).append(",");
		// subIndustryType and every name field are left out, so rows differing only in those print
		// alike.
		sb.append(getIndustryType()).append("] ");
		return sb.toString();
	}
}

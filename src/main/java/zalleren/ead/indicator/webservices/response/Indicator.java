/*
 * Carries one result row of an indicator query: the stat time as a string, the agent, industry
 * type and CS user it belongs to, and a map of indicator values keyed by Long.
 */
package zalleren.ead.indicator.webservices.response;

import java.util.HashMap;
import java.util.Map;

public class Indicator {
	private String statTime;
	private long agentId;
	private int industryType;
	private long csUserId;
	/**
	 * Starts as an empty HashMap, so getIndicatorsMap returns a usable map unless setIndicatorsMap
	 * has replaced it; values are untyped Objects.
	 */
	private Map<Long,Object> indicatorsMap = new HashMap<Long, Object>();
	public String getStatTime() {
		return statTime;
	}
	public void setStatTime(String statTime) {
		this.statTime = statTime;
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
	public long getCsUserId() {
		return csUserId;
	}
	public void setCsUserId(long csUserId) {
		this.csUserId = csUserId;
	}
	public Map<Long, Object> getIndicatorsMap() {
		return indicatorsMap;
	}
	public void setIndicatorsMap(Map<Long, Object> indicatorsMap) {
		this.indicatorsMap = indicatorsMap;
	}
}

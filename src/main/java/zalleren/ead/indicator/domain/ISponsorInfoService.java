/*
 * Declares loading SponsorInfo by id, name lookups for industry, agent, csUser and sponsor ids,
 * and update.
 */
package zalleren.ead.indicator.domain;

import zalleren.ead.indicator.domain.bean.SponsorInfo;

public interface ISponsorInfoService {
	public SponsorInfo load(long sponsorId);
	public String getIndustryName(int industryId);
	public String getAgentName(long agentId);
	public String getCsUserName(long csUserId);
	public String getSponsorName(long sponsorId);
	
	public void update();
}

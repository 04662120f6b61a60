/*
 * Declares the agent profit operations offered to callers: listing agent and sponsor monthly
 * reports by URL field, month and status, listing prepaid agent profit by agent and sponsor,
 * calculating one month's profit, and paying it for a single report, a whole month or the previous
 * month.
 */
package zalleren.ead.finance.domain;

import java.util.Date;
import java.util.List;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidReportException;
import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.finance.hibernate.PrepaidAgentProfit;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;

public interface AgentProfitFacade {

	public List<AgentMonthlyReport> getAgentMonthlyReport(
			String urlField, Date month, Integer status);
	
	public List<SponsorMonthlyReport> getSponsorMonthlyReport(
			String urlField, Date month, Integer status);
	
	public List<PrepaidAgentProfit> getPrepaidAgentProfit(Long agentId, Long sponsorId);
	
	public int updateCalcAgentProfit(Date month);
	
	public void updatePayAgentProfit(long amrId) 
	throws InvalidReportException, BalanceNotEnoughException;
	
	public int updatePayAgentProfit(Date month);
	
	public void updateSettleLastMonthAgentProfit();
}

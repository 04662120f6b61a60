package zalleren.ead.finance.dao;

import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.PrepaidAgentProfit;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;

/**
 * Monthly report reads and adjustments; a null sponsorId or status drops that condition.
 */
public interface SponsorMonthlyReportDao {

	/**
	 * @param sponsorId
	 * 		null如不存在此条件
	 * @param status
	 * 		null如不存在此条件
	 */
	public List<SponsorMonthlyReport> getSponsorMonthlyReport(Long sponsorId, 
			Date monthDate, Integer status);

	/**
	 * @param status
	 * 		null如不存在此条件
	 */
	public List<SponsorMonthlyReport> getDirectSponsorMonthlyReport(
			Date monthDate, Integer status);
	
	/**
	 * The daily cost record supplies what is added to the monthly report.
	 */
	public void addToSponsorCost(SponsorDailyCost sdc);
	
	public void substractFromSponsorCost(SponsorDailyCost sdc);
	
	/**
	 * monthDate selects the month whose report the prepaid agent profit applies to.
	 */
	public void addToPrepaidAgentProfit(PrepaidAgentProfit pap, Date monthDate);
	
	public void substractFromPrepaidAgentProfit(PrepaidAgentProfit pap, Date monthDate);
	
	/**
	 * Writes these values onto the sponsor's report row of the month of monthDate; a null value
	 * leaves its field unchanged.
	 */
	public void updateSmrAgentProfit(long sponsorId, Date monthDate,
			Integer status, 
			Integer agentProfit,
			Integer profit,
			Date apCalcTime,
			Integer apAccountPayable,
			Integer firstProfit);

}

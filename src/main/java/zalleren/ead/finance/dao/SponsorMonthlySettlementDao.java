/*
 * Declares the operations on monthly sponsor settlement rows: inserting and updating them, looking
 * them up by id or by sponsor and month, filtered listing, summing totals and stamping a confirm
 * month.
 */
package zalleren.ead.finance.dao;

import java.util.List;
import java.util.Map;

import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;

public interface SponsorMonthlySettlementDao {
	
	/**
	 * Reports success as a boolean instead of throwing.
	 */
	public boolean insertSettlement(SponsorMonthlySettlement sms);

	public boolean updateSettlement(SponsorMonthlySettlement sms);

	public boolean updateAuditStatus(long sponsorId, int auditStatus);

	/**
	 * Overloads of getSettlement differ only in which of the audit and confirm-month filters they
	 * expose.
	 */
	public List<SponsorMonthlySettlement> getSettlement(Long sponsorId, Integer pstatus,
			Integer fromMonth, Integer toMonth);

	public List<SponsorMonthlySettlement> getSettlement(Long sponsorId, Integer pstatus,
			Integer fromMonth, Integer toMonth, Integer fromConfirmMonth,
			Integer toConfirmMonth, Integer isConfirmed);
	
	public SponsorMonthlySettlement getSettlementById(Long smsId);

	public List<SponsorMonthlySettlement> getSettlement(Long sponsorId, Integer pstatus, Integer auditStatus,
			Integer fromMonth, Integer toMonth);
	
	/**
	 * Returns the first row that matches, or null when none does.
	 */
	public SponsorMonthlySettlement getSettlementBySponsorAndMonth(Long sponsorId, Integer settlemnetMonth);

	/**
	 * Returns the summed amounts under the keys allComsumption, allIncome and allPay.
	 */
	public Map<String, Integer> getSummarizeSettlement(List<Long> ids,Integer payStatus, Integer auditStatus,
			Integer fromMonth, Integer toMonth);

	/**
	 * The month range is half-open: months from firstMonth up to, but not including, the second
	 * argument.
	 */
	public int getSettlementMonthCountBySponsorId(int firstMonth, int lastMonthOfYearForSettlementMonth, long sponsorId);

	/**
	 * Writes the month derived from confirmTime onto every settlement of the sponsor within the
	 * month range.
	 */
	public void confirmSettlementBySponsorId(Long sponsorId, Integer startTime, Integer endTime, Long confirmTime);
	
	public Map<String, Integer> getSummarizeSettlement(List ids,
			Integer payStatus, Integer auditStatus, Integer fromMonth,
			Integer toMonth, Integer fromConfirmMonth, Integer toConfirmMonth,
			Integer isConfirmed);


}

/*
 * Declares the account history operations offered to callers: listing and auditing unaudited
 * records and rates, appending remarks, submitting single or batched agent and sponsor records,
 * payment entries, deposits made by an agent for a sponsor, balance and refund lookups, cash flows
 * over a time range, and monthly discount queries. Each write names in its throws clause which
 * finance exceptions, such as BalanceNotEnoughException, it can raise.
 */
package zalleren.ead.finance.domain;

import java.io.Serializable;
import java.util.List;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidAuditException;
import zalleren.ead.finance.InvalidDepositException;
import zalleren.ead.finance.InvalidRefundException;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;

public interface AccountHistoryFacade {

	//audit
	public List<?> getUnauditedAH(boolean type, String dateKind, String keyword, Long fromTime, Long toTime);

	public List<?>  getUnauditedRate(boolean type, String dateKind, String keyword, Long fromTime, Long toTime);

	/**
	 * The audit methods take the record id, the auditing user id and isPass for the decision, and
	 * both declare the same four finance exceptions.
	 */
	public void updateAuditAH(boolean type, long ahId, String userId, boolean isPass) throws BalanceNotEnoughException,InvalidAuditException,InvalidDepositException, InvalidRefundException;
	
	public void updateAuditRate(boolean type, long ahId, String userId, boolean isPass) throws BalanceNotEnoughException,InvalidAuditException,InvalidDepositException, InvalidRefundException;
	
	public String updateAppendAHRemark(boolean tyle, long ahId,String remark)throws BalanceNotEnoughException;

	//agent AH
	public AgentAccountHistory getAgentAHById(long ahId);
	

	//sponsor AH
	public SponsorAccountHistory getSponsorAHById(long ahId);


	public void insertSubmitAgentAH(AgentAccountHistory agentAccountHistory)
	throws BalanceNotEnoughException, InvalidDepositException;
	
	/**
	 * Unlike insertSubmitAgentAH, which returns nothing, the sponsor submit returns a Serializable
	 * and also declares InvalidRefundException.
	 */
	public Serializable insertSubmitSponsorAH(
			SponsorAccountHistory sponsorAccountHistory)
	throws BalanceNotEnoughException, InvalidDepositException, InvalidRefundException;



	/**
	 * Both payment inserts declare only BalanceNotEnoughException.
	 */
	public Serializable inserrtSponsorPaymentAH(SponsorAccountHistory sponsorAccountHistory) throws BalanceNotEnoughException;
	public Serializable inserrtAgentPaymentAH(AgentAccountHistory agentAccountHistory) throws BalanceNotEnoughException;

	public SponsorBalance getSponsorBalance(Long toUserId);

	public AgentBalance getAgentBalance(Long toUserId);

	public boolean getSponsorCouldRefund(long sponsorId);

	public void insertSponsorDepositByAgent(SponsorAccountHistory sponsorAccountHistory) throws BalanceNotEnoughException, InvalidDepositException;

	/**
	 * Cash flow queries take a user id and a start and end as boxed Long values.
	 */
	public List<SponsorAccountHistory> getSponsorCashFlow(Long userId, Long start, Long end);

	public List<AgentAccountHistory> getAgentCashFlow(Long userId, Long start, Long end);

	public List<Long> getAllDistinctToUserId();

	public List<Long> getDistinctToUserIdOfUnpassedSponsorMonthly();

	public List<?> getUnauditedMonthlySponsorFlag(Long start, Long end);
	
	public List<?> getUnauditedMonthlySponsorDiscount(String dateKind,String keyword ,Long start, Long end);

	/**
	 * audited (auditStatus 3) and valid (status 0) monthly discounts of the sponsor, newest first
	 */
	public List<SponsorMonthlyDiscount> getSponsorMonthlyDiscountBySponsorId(Long sponsorId);

	/**
	 * audit status of the sponsor account history with the given id
	 */
	public int getAuditStatusBySahId(long sahId);
	
	//插入定点账务流水
	public Serializable insertSubmitSponsorAHList(
			List<SponsorAccountHistory> sponsorAccountHistorys)
	throws BalanceNotEnoughException, InvalidDepositException, InvalidRefundException;

	//插入代理商-普通代理商流水
	public Serializable insertSubmitAgentAHList(
			List<AgentAccountHistory> agentAccountHistorys)
	throws BalanceNotEnoughException, InvalidDepositException;
}

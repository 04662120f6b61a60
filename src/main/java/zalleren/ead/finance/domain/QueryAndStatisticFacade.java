/*
 * Declares the read and update operations for finance queries: paged and unpaged account history
 * for sponsors and agents, with counts and balance sums, plus daily and aggregated costs,
 * balances, daily account reports and monthly settlements. Several paged list methods have size or
 * sum counterparts that take the same filter arguments, so a caller can fetch a page and its
 * totals with one set of values. Only signatures are given here; the filtering is decided by
 * implementations.
 */
package zalleren.ead.finance.domain;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.dao.AgentCostAggregation;
import zalleren.ead.finance.dao.SponsorCostAggregation;
import zalleren.ead.finance.hibernate.AccountDailyReport;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.AgentDailyCost;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;

public interface QueryAndStatisticFacade {

	/**
	 * The only sponsor history overload taking a single id, a status and an operator name, with
	 * paging values last.
	 */
	public List<SponsorAccountHistory> getSponsorAccountHistory(Integer sponsorId, Integer status, String sponsorName, String operator, String sponsorCode,Long startTime,Long endTime,int pageIndex,int pageSize);
	
	public List<SponsorAccountHistory> getSponsorAccountHistory(Collection<Integer> sponsorIds,String userName,String clientName,String clientCode,Long startTime,Long endTime,int operateType,int auditStatus);
	
	/**
	 * The two single-agent overloads end in int parameters of the same type, so swapping
	 * operateType, auditStatus or paging values compiles without error; check the argument order.
	 */
	public List<AgentAccountHistory> getAgentAccountHistory(Integer agentId,String agentName,String agentCode,Long startTime,Long endTime,int operateType,int auditStatus);
	public List<AgentAccountHistory> getAgentAccountHistory(Integer agentId,String agentName,String agentCode,Long startTime,Long endTime,int pageIndex,int pageSize,int operateType);
	
	/**
	 * Takes a collection of agent ids; its count counterpart getAgentAccountHistorySize takes the
	 * same arguments in the same order.
	 */
	public List<AgentAccountHistory> getAgentAccountHistory(Collection<Integer> agentIds, String agentName,
			String agentCode,Long startTime,Long endTime,int pageIndex,int pageSize,int operateType);
	
	public int getAgentAccountHistorySize(Integer agentId, String agentName,
			String agentCode,Long startTime,Long endTime,int pageIndex,int pageSize,int operateType);
	
	public int getAgentAccountHistorySize(Collection<Integer> agentIds, String agentName,
			String agentCode,Long startTime,Long endTime,int pageIndex, int pageSize,int operateType);

	/**
	 * Differs from the unpaged collection overload by the extra pageIndex and pageSize after
	 * operateType, and the size method and both balance-sum methods below repeat this exact
	 * argument list.
	 */
	public List<SponsorAccountHistory> getSponsorAccountHistory(
			Collection<Integer> sponsorIds, String userName, String clientName,
			String clientCode, Long startTime, Long endTime, int operateType,
			int pageIndex, int pageSize);

	public int getSponsorAccountHistorySize(Collection<Integer> sponsorIds,
			String userName, String clientName, String clientCode,
			Long startTime, Long endTime, int operateType,
			int page, int pagesize);


	/**
	 * Sums come back as long, while the size methods return int.
	 */
	public long getSponsorAccountHistoryVirtualBalanceSum(
			Collection<Integer> sponsorIds, String userName, String clientName,
			String clientCode, Long startTime, Long endTime, int operateType,
			int page, int pagesize);

	public long getSponsorAccountHistoryActualBalanceSum(
			Collection<Integer> sponsorIds, String userName, String clientName,
			String clientCode, Long startTime, Long endTime, int operateType,
			int page, int pagesize);
	
	/**
	 * isUseCorresponding is the only difference from the aggregation query over the same codes and
	 * dates.
	 */
	public List<SponsorDailyCost> getSponsorDailyCost(Collection<String> codesList, boolean isUseCorresponding,
			Date fromtime, Date toTime, int pageIndex, int pagesize);
	
	public List<SponsorCostAggregation> getSponsorCostAggregation(Collection<String> codesList,
			Date fromtime, Date toTime, int pageIndex, int pagesize);
	
	public List<AgentDailyCost> getAgentDailyCost(Collection<String> codesList, boolean isUseCorresponding,
			Date fromtime, Date toTime, int pageIndex, int pagesize);
	
	public List<AgentCostAggregation> getAgentCostAggregation(Collection<String> codesList,
			Date fromtime, Date toTime, int pageIndex, int pagesize);
	
	/**
	 * Takes and returns arrays rather than lists, as the sponsor balance lookup at the end also
	 * does.
	 */
	public AgentBalance[] getAgentBalance(Long[] agentFullIds);
	
	public AccountDailyReport[] getAccountDailyReport(Date fromtime, Date totime, int pageIndex, int pagesize);
	
	/**
	 * @param settlementType
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public List<SponsorBalance> getSponsorBalanceBySettlementType(int settlementType, int pageIndex, int pageSize);
	
	/**
	 * Names its status filters operateResult and checkStatus instead of operateType and
	 * auditStatus, and ends with them rather than with paging values.
	 */
	public List<SponsorAccountHistory> getMonthlySponsorAccountHistory(Collection<Integer> sponsorIds,
			String userName, String clientName, String clientId, Long startTime, Long endTime,
			int operateResult, int checkStatus);
	
	/**
	 * Three overloads share the first four filters: one adds paging plus isCurrent and one adds
	 * only isCurrent, so the argument count selects the variant.
	 */
	public List<SponsorMonthlySettlement> getSonsorMonthlySettlementBySponsor(Long sponsorId, Integer settlementmonth,
		     Integer settlementstatus, Integer sponsorType);
	
	public List<SponsorMonthlySettlement> getSonsorMonthlySettlementBySponsor(Long sponsorId, Integer settlementmonth,
		     Integer settlementstatus, Integer sponsorType,Integer pageIndex, Integer pageSize,Integer isCurrent);
	
	public List<SponsorMonthlySettlement> getSonsorMonthlySettlementBySponsor(Long sponsorId, Integer settlementmonth,
		     Integer settlementstatus, Integer sponsorType,Integer isCurrent);
	
	public List<Sponsor> getMonthlySponsors(String agentName,String sponsorName,Integer sponsorId,Long startTime,Long endTime);
	
	public SponsorMonthlySettlement getSponsorMonthlySettlementById(Long id);
	
	public void updateMonthlySettlement(SponsorMonthlySettlement sponsorSettlement);
	
	/**
	 * A List<Long> with five Integer arguments resolves to this overload; the raw List overload
	 * below needs the three extra paging and current arguments.
	 */
	public Map<String,Integer> getSummarizeSettlement(List<Long> sponsorIds, Integer settlementmonth,
		     Integer type, Integer sponsorType, Integer settlementtype);
	public Map<String,Integer> getSummarizeSettlement(List sponsorIds, Integer settlementmonth,
		     Integer type, Integer sponsorType, Integer settlementtype,
		     Integer pageIndex, Integer pageSize,Integer current);
	
	
	/**
	 * 得到对应的客户余额
	 * @param sponsorFullIds
	 * @return 返回的客户余额列表
	 */
	public SponsorBalance[] getSponsorBalance(Long[] sponsorFullIds);
}

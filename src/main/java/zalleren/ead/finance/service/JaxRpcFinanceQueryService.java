/*
 * JAX-RPC endpoint serving finance queries and statistics. onInit pulls two beans from the Spring
 * application context, queryAndStatistic and renewals. Each query method forwards its arguments
 * and paging values unchanged to the first bean. getRenewalInfo instead calls the Renewal bean's
 * calRenewalInfo and logs at info level before and after. test answers a fixed string without
 * touching either bean, which makes it usable as a reachability check for the endpoint itself.
 */
package zalleren.ead.finance.service;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.remoting.jaxrpc.ServletEndpointSupport;

import zalleren.ead.finance.dao.AgentCostAggregation;
import zalleren.ead.finance.dao.SponsorCostAggregation;
import zalleren.ead.finance.hibernate.AccountDailyReport;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.AgentDailyCost;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.tool.renewalrate.Renewal;
import zalleren.ead.finance.tool.renewalrate.RenewalInfo;

public class JaxRpcFinanceQueryService extends ServletEndpointSupport implements
		QueryAndStatisticService {

	/**
	 * Commons Logging logger; getRenewalInfo is the only method that writes to it.
	 */
	private Log logger = LogFactory.getLog(JaxRpcFinanceQueryService.class);

	private QueryAndStatisticService queryAndStatisticService;

	/**
	 * Starts null and is assigned in onInit; getRenewalInfo is the only reader.
	 */
	private Renewal renewalService = null;

	@Override
	protected void onInit() {
		// Both lookups are by name with a cast, so a wrong or absent bean stops endpoint
		// initialization rather than failing on a later call.
		queryAndStatisticService = (QueryAndStatisticService) this
				.getApplicationContext().getBean("queryAndStatistic");
		
		renewalService = (Renewal) this.getApplicationContext().getBean(
				"renewals");
	}

	/**
	 * The party ids and time bounds are boxed Long values, unlike the Date ranges of the cost
	 * queries. They go to the delegate untouched, together with firstResult and maxResults.
	 */
	public AgentAccountHistory[] getAgentAccountHistory(Long fuId, Long tuId,
			Long fromTime, Long toTime, int firstResult, int maxResults) {
		return queryAndStatisticService.getAgentAccountHistory(fuId, tuId,
				fromTime, toTime, firstResult, maxResults);
	}

	public AgentBalance[] getAgentBalance(Long[] ids) {
		return queryAndStatisticService.getAgentBalance(ids);
	}

	public SponsorAccountHistory[] getSponsorAccountHistory(Long fuId,
			Long tuId, Long fromTime, Long toTime, int firstResult,
			int maxResults) {
		return queryAndStatisticService.getSponsorAccountHistory(fuId, tuId,
				fromTime, toTime, firstResult, maxResults);
	}

	public SponsorBalance[] getSponsorBalance(Long[] ids) {
		return queryAndStatisticService.getSponsorBalance(ids);
	}

	public AgentCostAggregation[] getAgentCostAggregation(long aId,
			Date fromDate, Date toDate, int firstResult, int maxResults) {
		return queryAndStatisticService.getAgentCostAggregation(aId, fromDate,
				toDate, firstResult, maxResults);
	}

	public AgentDailyCost[] getAgentDailyCost(long aId, Date fromDate,
			Date toDate, int firstResult, int maxResults) {

		return queryAndStatisticService.getAgentDailyCost(aId, fromDate,
				toDate, firstResult, maxResults);
	}

	public SponsorCostAggregation[] getSponsorCostAggregation(long sId,
			Date fromDate, Date toDate, int firstResult, int maxResults) {
		return queryAndStatisticService.getSponsorCostAggregation(sId,
				fromDate, toDate, firstResult, maxResults);
	}

	public SponsorDailyCost[] getSponsorDailyCost(long sId, Date fromDate,
			Date toDate, int firstResult, int maxResults) {
		return queryAndStatisticService.getSponsorDailyCost(sId, fromDate,
				toDate, firstResult, maxResults);
	}

	/**
	 * Status and balance bounds are boxed Integers, so a caller may send null; how a null bound
	 * filters is left to the delegate.
	 */
	public SponsorBalance[] getSponsorBalanceByStatus(Integer status,
			Integer minBalance, Integer maxBalance, int firstResult,
			int maxResults) {
		return queryAndStatisticService.getSponsorBalanceByStatus(status,
				minBalance, maxBalance, firstResult, maxResults);
	}

	public AccountDailyReport[] getAccountDailyReport(Date fromDate,
			Date toDate, int firstResult, int maxResults) {
		return queryAndStatisticService.getAccountDailyReport(fromDate,
				toDate, firstResult, maxResults);
	}

	public SponsorBalance getFixedSponsorBalance(long id) {
		return queryAndStatisticService.getFixedSponsorBalance(id);
	}

	/**
	 * Takes the same status, balance and paging arguments as getSponsorBalanceByStatus plus an
	 * array of sponsor ids, all passed on unchanged.
	 */
	public SponsorBalance[] getSponsorBalanceListByStatus(Long[] sponsorIds,
			Integer status, Integer minBalance, Integer maxBalance,
			int firstResult, int maxResults) {
		return queryAndStatisticService.getSponsorBalanceListByStatus(
				sponsorIds, status, minBalance, maxBalance, firstResult,
				maxResults);
	}

	public AgentDiscount getAgentDiscount(long agentId) {
		return queryAndStatisticService.getAgentDiscount(agentId);
	}

	/**
	 * Returns a constant and reads neither delegate field.
	 */
	public String test() {
		return "Test Successfully";
	}
	
	public RenewalInfo getRenewalInfo(long beginDate, long endDate, long[] sponsorIds, int sponsorType) {
		// The two log lines bracket the delegate call; if calRenewalInfo throws, the end line is
		// never written and the exception reaches the caller.
		logger.info("Begin getRenewalInfo web service");
		RenewalInfo info = renewalService.calRenewalInfo(beginDate, endDate, sponsorIds, sponsorType);
		logger.info("end getRenewalInfo web service");
		return info;
	}
}

/*
 * Serves as the finance query layer for agents and sponsors: it reads account history, balances,
 * daily and aggregated costs, discounts and monthly settlements, and it can update a monthly
 * settlement. Most methods that take name fragments first turn them into id collections through
 * AgentQueryDao or SponsorQueryDao, then pass those ids, the time range and the paging values to
 * the matching finance DAO. The array-returning overloads wrap the same DAO lists with toArray,
 * and single-id overloads wrap the id in a one-element list so they reuse the collection-based DAO
 * call. The only state is the set of injected DAO references.
 */
package zalleren.ead.finance.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zalleren.ead.adpublish.dao.AgentQueryDao;
import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.dao.AccountDailyReportDao;
import zalleren.ead.finance.dao.AgentAHQueryDao;
import zalleren.ead.finance.dao.AgentBalanceQueryDao;
import zalleren.ead.finance.dao.AgentCostAggregation;
import zalleren.ead.finance.dao.AgentDailyCostQueryDao;
import zalleren.ead.finance.dao.AgentDiscountDao;
import zalleren.ead.finance.dao.SponsorAHQueryDao;
import zalleren.ead.finance.dao.SponsorBalanceQueryDao;
import zalleren.ead.finance.dao.SponsorCostAggregation;
import zalleren.ead.finance.dao.SponsorDailyCostQueryDao;
import zalleren.ead.finance.dao.SponsorMonthlySettlementDao;
import zalleren.ead.finance.hibernate.AccountDailyReport;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.AgentDailyCost;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;
import zalleren.ead.finance.service.QueryAndStatisticService;
import zalleren.ead.finance.tool.renewalrate.RenewalInfo;

public class QueryAndStatisticImpl implements QueryAndStatisticFacade, QueryAndStatisticService {

	/**
	 * Each DAO field is set only through its setter and stays null until then, so any method that
	 * reaches an unset DAO throws NullPointerException.
	 */
	private SponsorAHQueryDao sponsorAHQueryDao;

	private AgentAHQueryDao agentAHQueryDao;

	private SponsorBalanceQueryDao sponsorBalanceQueryDao;

	private AgentBalanceQueryDao agentBalanceQueryDao;

	private AgentDailyCostQueryDao agentDailyCostQueryDao;

	private SponsorDailyCostQueryDao sponsorDailyCostQueryDao;

	private AgentQueryDao agentQueryDao;

	private SponsorQueryDao sponsorQueryDao;

	private AccountDailyReportDao accountDailyReportDao;
	
	private AgentDiscountDao agentDiscountDao;
	

	private SponsorMonthlySettlementDao sponsorMonthlySettlementDao;

	public QueryAndStatisticImpl () {
		super();
	}

	public List<AgentAccountHistory> getAgentAccountHistory(final Integer auStatus, final String fromUserName, final String toUserName,
																final Long fromTime, final Long toTime, final int firstResult, final int maxResults) {

		// Both names go through getAgentIds with the same false flag that the isExact overloads
		// pass through, so sender and receiver match by the non-exact rule; the two id collections
		// are resolved independently before the history query runs.
		return this.agentAHQueryDao.getAgentAHByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.agentQueryDao
								.getAgentIds(toUserName, false), fromTime, toTime, firstResult, maxResults);
	}


	public List<AgentAccountHistory> getAgentAccountHistory(final Integer auStatus, final String fromUserName, final String toUserName,
			final Long fromTime, final Long toTime, final int firstResult, final int maxResults, final int operateType) { 

		return this.agentAHQueryDao.getAgentAHByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.agentQueryDao
				.getAgentIds(toUserName, false), fromTime, toTime, firstResult, maxResults, operateType);
	}


	public List<AgentAccountHistory> getAgentAccountHistory(final Collection<Integer> auStatus, final String fromUserName, final String toUserName,
			final Long fromTime, final Long toTime, final int firstResult, final int maxResults, final int operateType) { 

		return this.agentAHQueryDao.getAgentAHByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.agentQueryDao
				.getAgentIds(toUserName, false), fromTime, toTime, firstResult, maxResults, operateType);
	}
	
	
	
	/**
	 * The size query receives firstResult and maxResults as well, exactly as the list query does,
	 * so callers pair it with the same arguments as the matching getAgentAccountHistory call.
	 */
	public int getAgentAccountHistorySize(final Integer auStatus, final String fromUserName, final String toUserName,
			final Long fromTime, final Long toTime, final int firstResult, final int maxResults, final int operateType) { 

		return this.agentAHQueryDao.getAgentAHSizeByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.agentQueryDao
				.getAgentIds(toUserName, false), fromTime, toTime, firstResult, maxResults, operateType);
	}

	public int getAgentAccountHistorySize(final Collection<Integer> auStatus, final String fromUserName, final String toUserName,
			final Long fromTime, final Long toTime, final int firstResult, final int maxResults, final int operateType) { 

		return this.agentAHQueryDao.getAgentAHSizeByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.agentQueryDao
				.getAgentIds(toUserName, false), fromTime, toTime, firstResult, maxResults, operateType);
	}

	public AgentAccountHistory[] getAgentAccountHistory(final Long fuId, final Long tuId, final Long fromTime, final Long toTime, final int firstResult,
																final int maxResults) {

		// Passing a zero-length array lets toArray allocate one of the list's exact size, so the
		// result has one slot per history row returned by the DAO.
		return this.agentAHQueryDao.getAgentAHByUser(fuId, tuId, fromTime, toTime, firstResult, maxResults).toArray(new AgentAccountHistory[0]);
	}

	/**
	 * Makes one DAO call per id and keeps the input order, so abs[i] always belongs to ids[i]; an
	 * empty array gives an empty result, and a null array throws NullPointerException at
	 * ids.length.
	 */
	public AgentBalance[] getAgentBalance(final Long[] ids) {

		final AgentBalance[] abs = new AgentBalance[ids.length];

		for (int i = 0; i < ids.length; i++) {
			abs[i] = this.agentBalanceQueryDao.getAgentBalance(ids[i]);
		}

		return abs;
	}

	public List<AgentCostAggregation> getAgentCostAggregation(final Collection<String> partOfNames, final Date fromDate, final Date toDate,
																final int firstResult, final int maxResults) {

		// A null collection and an empty one differ: null means no name filter and reaches the DAO
		// as a null id set, while an empty collection returns an empty list at once without
		// querying.
		if (null != partOfNames && partOfNames.size() <= 0) {
			return new ArrayList<AgentCostAggregation>(); 
		}

		Set<Long> ids = null;

		if (null != partOfNames) {
			ids = new HashSet<Long>();

			// The HashSet merges ids across fragments, so an agent matched by several fragments is
			// queried once; for example fragments "ab" and "bc" both matching agent 7 give ids
			// {7}.
			for (final String pon :partOfNames) {
				ids.addAll(this.agentQueryDao.getAgentIds(pon, false));
			}
		}

		return this.agentDailyCostQueryDao.getAgentCostAggregation(ids, fromDate, toDate, firstResult, maxResults);
	}

	public AgentCostAggregation[] getAgentCostAggregation(final long aId, final Date fromDate, final Date toDate, final int firstResult, final int maxResults) {

		// Wrapping the single id in a list lets the collection-based DAO method serve the
		// per-agent case too.
		final List<Long> ids = new ArrayList<Long>();
		ids.add(aId);

		return this.agentDailyCostQueryDao.getAgentCostAggregation(ids, fromDate, toDate, firstResult, maxResults).toArray(
				new AgentCostAggregation[0]);
	}

	public List<AgentDailyCost> getAgentDailyCost(final Collection<String> partOfNames, final boolean isExact, final Date fromDate, final Date toDate,
															final int firstResult, final int maxResults) {

		// Same null-versus-empty rule as getAgentCostAggregation: an empty fragment list returns
		// an empty result without touching the DAO.
		if (null != partOfNames && partOfNames.size() <= 0) {
			return new ArrayList<AgentDailyCost>(); 
		}

		Set<Long> ids = null;

		if (null != partOfNames) {
			ids = new HashSet<Long>();

			for (final String pon :partOfNames) {
				// Unlike the cost aggregation path, the caller's isExact flag is forwarded here,
				// so fragments can be matched exactly or loosely.
				ids.addAll(this.agentQueryDao.getAgentIds(pon, isExact));
			}
		}

		return this.agentDailyCostQueryDao.getAgentDailyCost(ids, fromDate, toDate, firstResult, maxResults);
	}

	public AgentDailyCost[] getAgentDailyCost(final long aId, final Date fromDate, final Date toDate, final int firstResult, final int maxResults) {

		final List<Long> ids = new ArrayList<Long>();
		ids.add(aId);

		return this.agentDailyCostQueryDao.getAgentDailyCost(ids, fromDate, toDate, firstResult, maxResults).toArray(new AgentDailyCost[0]);
	}

	public List<SponsorAccountHistory> getSponsorAccountHistory(final Integer wdStatus, final Integer auStatus, final String fromUserName,
																final String toUserName, final String logonId, final Long fromTime, final Long toTime,
																final int firstResult, final int maxResults) {

		// The sender name is resolved against agents and the receiver name together with logonId
		// against sponsors, so the history covers agent-to-sponsor transfers; auStatus is the only
		// status value passed to the DAO.
		return this.sponsorAHQueryDao.getSponsorAHByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.sponsorQueryDao
								.getSponsorIds(toUserName, logonId, false), fromTime, toTime, firstResult, maxResults);
	}

	public List<SponsorAccountHistory> getSponsorAccountHistory(final Collection<Integer> auStatus, final String fromUserName, final String toUserName,
			 													final String logonId, final Long fromTime, final Long toTime, 
			 													final int firstResult, final int maxResults) {

		return this.sponsorAHQueryDao.getSponsorAHByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.sponsorQueryDao
				.getSponsorIds(toUserName, logonId, false), fromTime, toTime, firstResult, maxResults);
	}


	public List<SponsorAccountHistory> getSponsorAccountHistory(final Collection<Integer> auStatus, final String fromUserName, final String toUserName,
			 													final String logonId, final Long fromTime, final Long toTime, final int firstResult, 
			 													final int maxResults, final int operateType) {

		return this.sponsorAHQueryDao.getSponsorAHByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.sponsorQueryDao
				.getSponsorIds(toUserName, logonId, false), fromTime, toTime, firstResult, maxResults, operateType);
	}
	

	public int getSponsorAccountHistorySize(final Collection<Integer> auStatus, final String fromUserName, final String toUserName,
			 								final String logonId, final Long fromTime, final Long toTime, final int firstResult, 
			 								final int maxResults, final int operateType) {

		// As with the agent size query, the paging values are forwarded along with the filters, so
		// callers pass the same arguments they used for the list call.
		return this.sponsorAHQueryDao.getSponsorAHSizeByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.sponsorQueryDao
				.getSponsorIds(toUserName, logonId, false), fromTime, toTime, firstResult, maxResults, operateType);
	}


	public long getSponsorAccountHistoryActualBalanceSum (final Collection<Integer> auStatus, final String fromUserName, final String toUserName,
			 													final String logonId, final Long fromTime, final Long toTime, 
			 													final int firstResult, final int maxResults, final int operateType) {

		// The property name string chooses which column the DAO sums; this variant sums
		// "actualBalance" over the same filter the list query uses.
		return this.sponsorAHQueryDao.getSponsorAHSumByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.sponsorQueryDao
				.getSponsorIds(toUserName, logonId, false), fromTime, toTime, firstResult, maxResults, operateType, "actualBalance");
	}

	public long getSponsorAccountHistoryVirtualBalanceSum (final Collection<Integer> auStatus, final String fromUserName, final String toUserName,
			 													final String logonId, final Long fromTime, final Long toTime, 
			 													final int firstResult, final int maxResults, final int operateType) {

		// Identical to the actual-balance sum except that the DAO is told to sum "virtualBalance".
		return this.sponsorAHQueryDao.getSponsorAHSumByStatus(auStatus, this.agentQueryDao.getAgentIds(fromUserName, false), this.sponsorQueryDao
				.getSponsorIds(toUserName, logonId, false), fromTime, toTime, firstResult, maxResults, operateType, "virtualBalance");
	}

	public SponsorAccountHistory[] getSponsorAccountHistory(final Long fuId, final Long tuId, final Long fromTime, final Long toTime, final int firstResult,
																final int maxResults) {

		return this.sponsorAHQueryDao.getSponsorAHByUser(fuId, tuId, fromTime, toTime, firstResult, maxResults).toArray(
				new SponsorAccountHistory[0]);
	}

	public SponsorBalance[] getSponsorBalance(final Long[] ids) {

		final SponsorBalance[] sb = new SponsorBalance[ids.length];

		for (int i = 0; i < ids.length; i++) {
			sb[i] = this.sponsorBalanceQueryDao.getSponsorBalance(ids[i]);
		}

		return sb;
	}

	public SponsorBalance[] getSponsorBalanceByStatus(final Integer status, final Integer minBalance, final Integer maxBalance,
														final int firstResult, final int maxResults) {

		// Status and balance bounds are forwarded unchanged, and the list is copied into an array
		// of exactly its size.
		final List<SponsorBalance> sbl = this.sponsorBalanceQueryDao.getSponsorBalance(status, minBalance, maxBalance, firstResult, maxResults);
		return sbl.toArray(new SponsorBalance[sbl.size()]);
	}

	public List<SponsorCostAggregation> getSponsorCostAggregation(final Collection<String> partOfNames, final Date fromDate, final Date toDate,
																final int firstResult, final int maxResults) {

		if (null != partOfNames && partOfNames.size() <= 0) {
			return new ArrayList<SponsorCostAggregation>(); 
		}

		Set<Long> ids = null;

		if (null != partOfNames) {
			ids = new HashSet<Long>();

			for (final String pon :partOfNames) {
				// Sponsor ids are looked up by name only, with a null logonId, and fragments are
				// always matched with the non-exact flag.
				ids.addAll(this.sponsorQueryDao.getSponsorIds(pon, null, false));
			}
		}

		return this.sponsorDailyCostQueryDao.getSponsorCostAggregation(ids, fromDate, toDate, firstResult, maxResults);
	}

	public SponsorCostAggregation[] getSponsorCostAggregation(final long sId, final Date fromDate, final Date toDate, final int firstResult,
																	final int maxResults) {

		final List<Long> ids = new ArrayList<Long>();
		ids.add(sId);

		return this.sponsorDailyCostQueryDao.getSponsorCostAggregation(ids, fromDate, toDate, firstResult, maxResults).toArray(
				new SponsorCostAggregation[0]);
	}

	public List<SponsorDailyCost> getSponsorDailyCost(final Collection<String> partOfNames, final boolean isExact, final Date fromDate, final Date toDate,
														final int firstResult, final int maxResults) {

		if (null != partOfNames && partOfNames.size() <= 0) {
			return new ArrayList<SponsorDailyCost>(); 
		}

		Set<Long> ids = null;

		if (null != partOfNames) {
			ids = new HashSet<Long>();

			for (final String pon :partOfNames) {
				// The per-fragment lookup forwards isExact and a null logonId, and the HashSet
				// drops sponsors matched by more than one fragment.
				ids.addAll(this.sponsorQueryDao.getSponsorIds(pon, null, isExact));
			}
		}

		return this.sponsorDailyCostQueryDao.getSponsorDailyCost(ids, fromDate, toDate, firstResult, maxResults);
	}

	public SponsorDailyCost[] getSponsorDailyCost(final long sId, final Date fromDate, final Date toDate, final int firstResult,
															final int maxResults) {

		final List<Long> ids = new ArrayList<Long>();
		ids.add(sId);

		return this.sponsorDailyCostQueryDao.getSponsorDailyCost(ids, fromDate, toDate, firstResult, maxResults).toArray(
				new SponsorDailyCost[0]);
	}

	/**
	 * The setters below wire the DAOs in; every query path needs its DAO set first.
	 */
	public void setAgentAHQueryDao(final AgentAHQueryDao aAgentAHQueryDao) {
		this.agentAHQueryDao = aAgentAHQueryDao;
	}

	public void setAgentBalanceQueryDao(final AgentBalanceQueryDao aAgentBalanceQueryDao) {
		this.agentBalanceQueryDao = aAgentBalanceQueryDao;
	}

	public void setAgentDailyCostQueryDao(final AgentDailyCostQueryDao aAgentDailyCostQueryDao) {
		this.agentDailyCostQueryDao = aAgentDailyCostQueryDao;
	}

	public void setAgentQueryDao(final AgentQueryDao aAgentQueryDao) {
		this.agentQueryDao = aAgentQueryDao;
	}

	public void setSponsorAHQueryDao(final SponsorAHQueryDao aSponsorAHQueryDao) {
		this.sponsorAHQueryDao = aSponsorAHQueryDao;
	}

	public void setSponsorBalanceQueryDao(final SponsorBalanceQueryDao aSponsorBalanceQueryDao) {
		this.sponsorBalanceQueryDao = aSponsorBalanceQueryDao;
	}

	public void setSponsorDailyCostQueryDao(final SponsorDailyCostQueryDao aSponsorDailyCostQueryDao) {
		this.sponsorDailyCostQueryDao = aSponsorDailyCostQueryDao;
	}

	public void setSponsorQueryDao(final SponsorQueryDao aSponsorQueryDao) {
		this.sponsorQueryDao = aSponsorQueryDao;
	}

	public void setSponsorMonthlySettlementDao (final SponsorMonthlySettlementDao sponsorMonthlySettlementDao) {
		this.sponsorMonthlySettlementDao = sponsorMonthlySettlementDao;
	}

	/**
	 * @param accountDailyReportDao the accountDailyReportDao to set
	 */
	public void setAccountDailyReportDao(AccountDailyReportDao accountDailyReportDao) {
		this.accountDailyReportDao = accountDailyReportDao;
	}

	public AccountDailyReport[] getAccountDailyReport(Date fromDate, Date toDate, int firstResult, int maxResults) {

		// The DAO list is copied into an array sized to the list, so an empty range gives a
		// zero-length array.
		final List<AccountDailyReport> adrl = this.accountDailyReportDao.getAccountDailyReport(fromDate, toDate, firstResult, maxResults);
		return adrl.toArray(new AccountDailyReport[adrl.size()]);
	}

	public SponsorBalance[] getSponsorBalanceByStatus(Integer status) {
		// Delegates with null balance bounds and -1 for both paging arguments, leaving status as
		// the only filter.
		return getSponsorBalanceByStatus(status, null, null, -1, -1);
	}

	public SponsorBalance getFixedSponsorBalance(final long id) {
		// Boxes the primitive id so the call reaches the DAO's Long-based single-balance lookup,
		// the same one getSponsorBalance(Long[]) uses per element.
		return this.sponsorBalanceQueryDao.getSponsorBalance(Long.valueOf(id));
	}

	public SponsorBalance[] getSponsorBalanceListByStatus(final Long[] sponsorIds, final Integer status, final Integer minBalance,
			final Integer maxBalance, final int firstResult, final int maxResults) {

		// Unlike getSponsorBalanceByStatus, this overload narrows the result to the given sponsor
		// ids before the status and balance bounds apply.
		final List<SponsorBalance> sbl = this.sponsorBalanceQueryDao.getSponsorBalance(sponsorIds, status, minBalance, maxBalance, firstResult,
				maxResults);
		return sbl.toArray(new SponsorBalance[sbl.size()]);
	}
	
	public AgentDiscount getAgentDiscount(long agentId) {
		return agentDiscountDao.getAgentDiscount(agentId);
	}

	

	/**
	 * @param agentDiscountDao the agentDiscountDao to set
	 */
	public void setAgentDiscountDao(AgentDiscountDao agentDiscountDao) {
		this.agentDiscountDao = agentDiscountDao;
	}

	public String test() {
		return "test2";
	}

	public RenewalInfo getRenewalInfo(long beginDate, long endDate,
			long[] sponsorIds, int sponsorType) {
		return null;
	}

	public List<SponsorBalance> getSponsorBalanceBySettlementType(int settlementType, int firstResult, int maxResults) {
		return this.sponsorBalanceQueryDao.getSponsorBalanceBySettlementType(settlementType, firstResult, maxResults);
	}

	public List<SponsorAccountHistory> getMonthlySponsorAccountHistory(Collection<Integer> auStatus, String fromUserName, String toUserName,
															String logonId, Long fromTime, Long toTime, int firstResult, int maxResults) {
		// Resolves names the same way as getSponsorAccountHistory, sender against agents and
		// receiver plus logonId against sponsors, but reads through the monthly DAO method.
		return this.sponsorAHQueryDao.getMonthlySponsorAllAHByStatus(auStatus, this.agentQueryDao
				.getAgentIds(fromUserName, false), this.sponsorQueryDao.getSponsorIds(toUserName, logonId, false), fromTime, toTime, firstResult,
				maxResults);
	}

	/**
	 * Resolved by arity among the three overloads of this name: four arguments land here, five
	 * reach the auditStatus variant, seven the confirm-month variant.
	 */
	public List<SponsorMonthlySettlement> getSonsorMonthlySettlementBySponsor(Long sponsorId, Integer payStatus, Integer fromMonth, Integer toMonth) {
		return this.sponsorMonthlySettlementDao.getSettlement(sponsorId, payStatus, fromMonth, toMonth);
	}
	
	public List<SponsorMonthlySettlement> getSonsorMonthlySettlementBySponsor(Long sponsorId, Integer payStatus, 
															Integer fromMonth, Integer toMonth, Integer fromConfirmMonth, Integer toConfirmMonth, 
															Integer isConfirmed) { 
		return this.sponsorMonthlySettlementDao.getSettlement(sponsorId, payStatus, fromMonth, toMonth, fromConfirmMonth, 
				toConfirmMonth, isConfirmed);
	}

	public List<Sponsor> getMonthlySponsors(String partOfName, String partOfLid, Integer status, Long fromTime, Long toTime) {

		// Returns the sponsors that both match the name and time filters and have settlement type
		// 1, ordered as the balance list orders them.
		final List<Sponsor> list = new ArrayList<Sponsor>();

		// settlement type 1: monthly settlement
		final List<SponsorBalance> sblist = this.getSponsorBalanceBySettlementType(1, -1, -1);

		// The sponsor lookup uses its own filters; the monthly restriction comes only from the
		// balance list matched against it below.
		final List<Sponsor> slist = this.sponsorQueryDao.getSponsorByName(partOfName, partOfLid, false, status, null, true, fromTime, toTime, -1, -1);

		// The map indexes the filtered sponsors by id so each balance row is checked in constant
		// time instead of a nested scan.
		final Map map = new HashMap<Long, Sponsor>();

		for (final Sponsor s : slist) {
			map.put(s.getSponsorId(), s);
		}

		// Walks the balance list, not the sponsor list, so output order follows sblist; for
		// sponsor ids {3,5,9} and balance ids [9,4,3] the result is [sponsor 9, sponsor 3], and a
		// sponsor id repeated in sblist would be added twice.
		for (final SponsorBalance sb : sblist) {
			if (map.containsKey(sb.getSponsorId())) {
				list.add((Sponsor) map.get(Long.valueOf(sb.getSponsorId())));
			}
		}

		return list;
	}

	public SponsorMonthlySettlement getSponsorMonthlySettlementById(Long smsId) {
		return this.sponsorMonthlySettlementDao.getSettlementById(smsId);
	}

	public void updateMonthlySettlement(SponsorMonthlySettlement sms) {

		// A null settlement is ignored without an error, so the DAO update runs only for a real
		// object.
		if (null != sms) {
			this.sponsorMonthlySettlementDao.updateSettlement(sms);
		}
	}

	public List<SponsorMonthlySettlement> getSonsorMonthlySettlementBySponsor(Long sponsorId, Integer payStatus, Integer auditStatus, 
																					Integer fromMonth, Integer toMonth) { 
		// The auditStatus sits third, before the month range, which is what separates this
		// overload from the four-argument one.
		return this.sponsorMonthlySettlementDao.getSettlement(sponsorId, payStatus, auditStatus, fromMonth, toMonth );
	}

	public Map<String, Integer> getSummarizeSettlement(List<Long> ids, Integer payStatus, Integer auditStatus, Integer fromMonth, Integer toMonth) {
		// The DAO builds the whole summary map; this method adds no keys or totals of its own.
		return this.sponsorMonthlySettlementDao.getSummarizeSettlement(ids, payStatus, auditStatus, fromMonth, toMonth);
	}

	public Map<String, Integer> getSummarizeSettlement(List ids, Integer payStatus, Integer auditStatus, Integer fromTime, Integer toTime, 
														Integer fromConfirmMonth, Integer toConfirmMonth, Integer isConfirmed) {
			// Extends the five-filter summary with the confirm-month range and isConfirmed flag,
			// forwarding all of them to the DAO unchanged.
			return this.sponsorMonthlySettlementDao.getSummarizeSettlement(ids, payStatus, auditStatus, fromTime, toTime, 
					fromConfirmMonth, toConfirmMonth, isConfirmed);
	}
	
	
}

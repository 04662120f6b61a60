/*
 * Gives the finance lookups of IFinanceLoader on top of a set of finance DAOs, turning a long
 * agent or sponsor id into the filter arguments those DAOs take. Most list methods pass null in
 * place of a zero or negative id, and the two balance lookups return null for such ids without
 * querying. No field is set in this class; each DAO arrives through its setter and must be set
 * before any method that uses it is called.
 */
package zalleren.ead.indicator.checker.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zalleren.ead.finance.dao.AgentAccountHistoryDao;
import zalleren.ead.finance.dao.AgentBalanceQueryDao;
import zalleren.ead.finance.dao.AgentDailyCostDao;
import zalleren.ead.finance.dao.AgentDiscountDao;
import zalleren.ead.finance.dao.AgentMonthlyReportDao;
import zalleren.ead.finance.dao.CostReturnDao;
import zalleren.ead.finance.dao.PrepaidAgentProfitDao;
import zalleren.ead.finance.dao.SponsorAccountHistoryDao;
import zalleren.ead.finance.dao.SponsorBalanceDaoImpl;
import zalleren.ead.finance.dao.SponsorDailyCostDao;
import zalleren.ead.finance.dao.SponsorMonthlyReportDao;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.AgentDailyCost;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.finance.hibernate.CostReturn;
import zalleren.ead.finance.hibernate.PrepaidAgentProfit;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;
import zalleren.ead.indicator.checker.IFinanceLoader;

public class FinanceLoaderImpl implements IFinanceLoader {

    /**
     * Package-private and never initialised here, so calling a method whose DAO was not injected
     * throws NullPointerException.
     */
    AgentAccountHistoryDao agentAccountHistoryDao;
    AgentMonthlyReportDao agentMonthlyReportDao;
    CostReturnDao costReturnDao;
    PrepaidAgentProfitDao prepaidAgentProfitDao;
    AgentDiscountDao agentDiscountDao;
    AgentDailyCostDao agentDailyCostDao;
    AgentBalanceQueryDao agentBalanceQueryDao;

    SponsorAccountHistoryDao sponsorAccountHistoryDao;
    SponsorMonthlyReportDao sponsorMonthlyReportDao;
    SponsorDailyCostDao sponsorDailyCostDao;
    /**
     * Declared as SponsorBalanceDaoImpl; both getSponsorBalance and
     * getMonthlySettlementSponsorIdsSet call through it.
     */
    SponsorBalanceDaoImpl sponsorBalanceDao;

    /**
     * A positive id is wrapped in a one-element list, so 42 becomes [42], while 0 or a negative id
     * leaves the list null. The trailing 0 and -1 are the same fixed pair used by the non-paged
     * sponsor lookups.
     */
    public List<AgentAccountHistory> listAgentHistories(long agentId) {

        List<Long> ids = null;
        if (agentId > 0) {
            ids = new ArrayList<Long>();
            ids.add(agentId);
        }

        List<AgentAccountHistory> ret = agentAccountHistoryDao
                .getAgentAHByStatusAuditTime(null, null, ids, null, null, 0,
                        -1);
        return ret;
    }

    /**
     * The id is boxed only when positive, so agentId 0 reaches the DAO as a null Long.
     */
    public List<AgentMonthlyReport> listAgentReports(long agentId) {
        Long aId = null;
        if (agentId > 0) {
            aId = agentId;
        }
        return agentMonthlyReportDao.getAgentMonthlyReport(aId, null, null);
    }

    /**
     * No positivity check: unlike its neighbours, the id goes to the DAO unchanged, including 0 or
     * negative values.
     */
    public List<CostReturn> listCostReturns(long sponsorId) {
        return costReturnDao.getMergedDepositHistory(sponsorId);
    }

    /**
     * The agent id goes into the second DAO argument, and the first is always null.
     */
    public List<PrepaidAgentProfit> listPrepaidAgentProfits(long agentId) {
        Long sId = null;
        if (agentId > 0) {
            sId = agentId;
        }
        return prepaidAgentProfitDao.getPrepaidAgentProfit(null, sId);
    }

    /**
     * The id is passed through unchecked, as in listCostReturns.
     */
    public AgentDiscount getAgentDiscount(long agentId) {
        return agentDiscountDao.getAgentDiscount(agentId);
    }

    public List<AgentDailyCost> listAgentDailyCosts(long agentId) {
        Long aId = null;
        if (agentId > 0) {
            aId = agentId;
        }

        return agentDailyCostDao.getAgentDailyCost(aId, null, 0, -1);
    }

    /**
     * Returns null for a non-positive id without a DAO call, so callers must handle null.
     */
    public AgentBalance getAgentBalance(long agentId) {
        if (agentId <= 0) {
            return null;
        }

        return agentBalanceQueryDao.getAgentBalance(agentId);
    }

    public List<SponsorAccountHistory> listSponsorHistories(long sponsorId) {
        List<Long> ids = null;
        if (sponsorId > 0) {
            ids = new ArrayList<Long>();
            ids.add(sponsorId);
        }

        List<SponsorAccountHistory> ret = sponsorAccountHistoryDao
                .getSponsorAHByStatusAuditTime(null, null, ids, null, null, 0,
                        -1);
        return ret;
    }

    /**
     * The guard selects between two different DAO queries, not just a filter value. A positive id
     * calls getSponsorMonthlyReport with that id, and any other value calls
     * getDirectSponsorMonthlyReport with no id. Changing the test therefore changes which query
     * runs.
     */
    public List<SponsorMonthlyReport> listSponsorReports(long sponsorId) {
        if (sponsorId > 0) {
            return sponsorMonthlyReportDao.getSponsorMonthlyReport(sponsorId,
                    null, null);
        } else {
            return sponsorMonthlyReportDao.getDirectSponsorMonthlyReport(null,
                    null);
        }
    }

    /**
     * Overloaded with the long version below; Java picks by argument type, so a numeric argument
     * never reaches this date-based query.
     */
    public List<SponsorDailyCost> listSponsorDailyCosts(Date currentDate) {
        return sponsorDailyCostDao.getSponsorDailyCost(currentDate);
    }

    /**
     * The id is passed when positive and null otherwise, with the paging pair fixed at 0 and -1.
     * The three-argument overload lets callers choose those two values.
     */
    public List<SponsorDailyCost> listSponsorDailyCosts(long sponsorId) {

        if (sponsorId > 0) {
            return sponsorDailyCostDao.getSponsorDailyCost(sponsorId, null, 0,
                    -1);
        } else {
            return sponsorDailyCostDao.getSponsorDailyCost(null, null, 0, -1);
        }
    }

    public SponsorBalance getSponsorBalance(long sponsorId) {
        if (sponsorId <= 0) {
            return null;
        }
        return sponsorBalanceDao.getSponsorBalance(sponsorId);
    }

    public AgentAccountHistoryDao getAgentAccountHistoryDao() {
        return agentAccountHistoryDao;
    }

    public void setAgentAccountHistoryDao(
            AgentAccountHistoryDao agentAccountHistoryDao) {
        this.agentAccountHistoryDao = agentAccountHistoryDao;
    }

    public AgentMonthlyReportDao getAgentMonthlyReportDao() {
        return agentMonthlyReportDao;
    }

    public void setAgentMonthlyReportDao(
            AgentMonthlyReportDao agentMonthlyReportDao) {
        this.agentMonthlyReportDao = agentMonthlyReportDao;
    }

    public CostReturnDao getCostReturnDao() {
        return costReturnDao;
    }

    public void setCostReturnDao(CostReturnDao costReturnDao) {
        this.costReturnDao = costReturnDao;
    }

    public PrepaidAgentProfitDao getPrepaidAgentProfitDao() {
        return prepaidAgentProfitDao;
    }

    public void setPrepaidAgentProfitDao(
            PrepaidAgentProfitDao prepaidAgentProfitDao) {
        this.prepaidAgentProfitDao = prepaidAgentProfitDao;
    }

    public AgentDiscountDao getAgentDiscountDao() {
        return agentDiscountDao;
    }

    public void setAgentDiscountDao(AgentDiscountDao agentDiscountDao) {
        this.agentDiscountDao = agentDiscountDao;
    }

    public AgentDailyCostDao getAgentDailyCostDao() {
        return agentDailyCostDao;
    }

    public void setAgentDailyCostDao(AgentDailyCostDao agentDailyCostDao) {
        this.agentDailyCostDao = agentDailyCostDao;
    }

    public AgentBalanceQueryDao getAgentBalanceQueryDao() {
        return agentBalanceQueryDao;
    }

    public void setAgentBalanceQueryDao(
            AgentBalanceQueryDao agentBalanceQueryDao) {
        this.agentBalanceQueryDao = agentBalanceQueryDao;
    }

    public SponsorAccountHistoryDao getSponsorAccountHistoryDao() {
        return sponsorAccountHistoryDao;
    }

    public void setSponsorAccountHistoryDao(
            SponsorAccountHistoryDao sponsorAccountHistoryDao) {
        this.sponsorAccountHistoryDao = sponsorAccountHistoryDao;
    }

    public SponsorMonthlyReportDao getSponsorMonthlyReportDao() {
        return sponsorMonthlyReportDao;
    }

    public void setSponsorMonthlyReportDao(
            SponsorMonthlyReportDao sponsorMonthlyReportDao) {
        this.sponsorMonthlyReportDao = sponsorMonthlyReportDao;
    }

    public SponsorDailyCostDao getSponsorDailyCostDao() {
        return sponsorDailyCostDao;
    }

    public void setSponsorDailyCostDao(SponsorDailyCostDao sponsorDailyCostDao) {
        this.sponsorDailyCostDao = sponsorDailyCostDao;
    }

    public SponsorBalanceDaoImpl getSponsorBalanceDao() {
        return sponsorBalanceDao;
    }

    public void setSponsorBalanceDao(SponsorBalanceDaoImpl sponsorBalanceDao) {
        this.sponsorBalanceDao = sponsorBalanceDao;
    }

    /**
     * Collects the sponsor ids of every balance the DAO returns for settlement type 1, passing -1
     * for both trailing arguments. The HashSet keeps one entry per id even if several balances
     * share a sponsor. A null list from the DAO would make the loop throw.
     */
    public Set<Long> getMonthlySettlementSponsorIdsSet() {

        Set<Long> ret = new HashSet<Long>();
        // settlement type 1 is monthly settlement
        List<SponsorBalance> monthlySponsorBalance = sponsorBalanceDao
                .getSponsorBalanceBySettlementType(1, -1, -1);
        for (SponsorBalance sb : monthlySponsorBalance) {
            ret.add(sb.getSponsorId());
        }

        return ret;
    }

    /**
     * Same positive-id guard as the two-argument overload, but firstResult and maxResults come
     * from the caller unchanged.
     */
    public List<SponsorDailyCost> listSponsorDailyCosts(long sponsorId,
            int firstResult, int maxResults) {

        if (sponsorId > 0) {
            return sponsorDailyCostDao.getSponsorDailyCost(sponsorId, null,
                    firstResult, maxResults);
        } else {
            return sponsorDailyCostDao.getSponsorDailyCost(null, null,
                    firstResult, maxResults);
        }
    }

}

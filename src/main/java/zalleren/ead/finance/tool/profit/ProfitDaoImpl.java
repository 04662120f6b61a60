/*
 * Reads a sponsor's daily cost and latest cost-return record through two injected DAOs. Both DAOs
 * must be set through the setters before either method is called.
 */
package zalleren.ead.finance.tool.profit;

import java.util.Date;
import java.util.List;

import zalleren.ead.finance.dao.CostReturnDao;
import zalleren.ead.finance.dao.SponsorDailyCostDao;
import zalleren.ead.finance.hibernate.CostReturn;
import zalleren.ead.finance.hibernate.SponsorDailyCost;

public class ProfitDaoImpl implements ProfitDao {

    public SponsorDailyCostDao sponsorDailyCostDao = null;
    public CostReturnDao costReturnDao = null;

    /**
     * Takes only the first row of the paged daily-cost query, so when several rows come back the
     * others are ignored. A null or empty result yields 0 instead of an error.
     */
    public int getActualCost(long sponsorId, Date date) {
        List<SponsorDailyCost> list = sponsorDailyCostDao.getSponsorDailyCost(sponsorId,
                date, 0, 10);
        if (list == null || list.size() == 0) { // 没有查询到数据
            return 0;
        }else{
            SponsorDailyCost dailyCost = list.get(0);
            // 返回的是单位是分
            return dailyCost.getActualCost();
        }
    }

    /**
     * Passes the lookup straight through, so whatever the DAO returns, null included, reaches the
     * caller unchanged.
     */
    public CostReturn getLatestCostReturn(long sponsorId) {

        return costReturnDao.getLastCRRecord(sponsorId);
    }


    public SponsorDailyCostDao getSponsorDailyCostDao() {
        return sponsorDailyCostDao;
    }

    public void setSponsorDailyCostDao(SponsorDailyCostDao sponsorDailyCostDao) {
        this.sponsorDailyCostDao = sponsorDailyCostDao;
    }

    public CostReturnDao getCostReturnDao() {
        return costReturnDao;
    }

    public void setCostReturnDao(CostReturnDao costReturnDao) {
        this.costReturnDao = costReturnDao;
    }

}

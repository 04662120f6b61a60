/*
 * Turns sponsor spend into gross profit and sums it. Each sponsor's cost in cents is divided by
 * 100, then multiplied by one minus that sponsor's latest return ratio and paid ratio. One method
 * takes explicit ids and asks ProfitDao for each cost. The other reads every daily cost row for
 * the date and only looks up return records through ProfitDao.
 */
package zalleren.ead.finance.tool.profit;

import java.util.Date;
import java.util.List;

import zalleren.ead.finance.dao.SponsorDailyCostDao;
import zalleren.ead.finance.hibernate.CostReturn;
import zalleren.ead.finance.hibernate.SponsorDailyCost;

public class ProfitImpl implements Profit {

    public ProfitDao profitDao = null;
    public SponsorDailyCostDao sponsorDailyCostDao = null;

    /**
     * Example: 12345 cents becomes 123.45, and with ratio 0.1 and paid ratio 0.05 the profit is
     * 123.45 × 0.85 = 104.9325. An empty id array returns 0.0.
     */
    public double getProfit(long[] sponsorIds, Date date) {
        double profitSum = 0.0;
        for (long sponsorId : sponsorIds) {
            // 当前日期的广告主消耗
            double actualCost = profitDao.getActualCost(sponsorId, date);
            actualCost /= 100.0;
            // 广告主返点
            CostReturn costReturn = profitDao.getLatestCostReturn(sponsorId);
            // 计算出毛利
            double profit = actualCost
                    * (1.0 - costReturn.getRatio().doubleValue() - costReturn
                            .getPaidRatio().doubleValue());
            profitSum += profit;
        }

        return profitSum;
    }

    /**
     * Costs come from the date's rows themselves, so only sponsors with a row count. A null list
     * returns 0.0, and an empty list falls through the loop to 0.0 as well.
     */
    public double getProfit(Date date) {
        List<SponsorDailyCost> list = sponsorDailyCostDao
                .getSponsorDailyCost(date);
        if (list == null) {
            return 0.0;
        } else {
            double profitSum = 0.0;
            for (SponsorDailyCost dailyCost : list) {
                long sponsorId = dailyCost.getSponsorId();
                double actualCost = dailyCost.getActualCost();
                actualCost /= 100.0;
                CostReturn costReturn = profitDao.getLatestCostReturn(sponsorId);
                double profit = actualCost
                        * (1.0 - costReturn.getRatio().doubleValue() - costReturn
                                .getPaidRatio().doubleValue());

                profitSum += profit;
            }
            return profitSum;
        }

    }

    public ProfitDao getProfitDao() {
        return profitDao;
    }

    public void setProfitDao(ProfitDao profitDao) {
        this.profitDao = profitDao;
    }

    public SponsorDailyCostDao getSponsorDailyCostDao() {
        return sponsorDailyCostDao;
    }

    public void setSponsorDailyCostDao(SponsorDailyCostDao sponsorDailyCostDao) {
        this.sponsorDailyCostDao = sponsorDailyCostDao;
    }

}

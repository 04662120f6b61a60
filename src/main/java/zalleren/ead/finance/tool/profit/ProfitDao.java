package zalleren.ead.finance.tool.profit;

import java.util.Date;

import zalleren.ead.finance.hibernate.CostReturn;

/**
 * Gives the per-sponsor daily cost in fen and the latest rebate record used for profit.
 */
public interface ProfitDao {


    /**
     * 获得实际的消耗
     * @param sponsorIds   广告主id
     * @param date         日期
     * @return             当前的日消耗
     */
    public int getActualCost(long sponsorIds, Date date);
    
    
    /**
     * 查询该广告主最新的一条返点记录
     * @param sponsorId   广告主id
     * @return            最新的返点记录
     */
    public CostReturn getLatestCostReturn(long sponsorId);
    
    
}

/*
 * Declares refund statistics queries: paged grouped refund stats and paged quit-bill stats, a
 * count for the refund stats, filtering of StatItem lists by group condition, paged refund detail
 * with its count, and a per-bill quit stat change returning an int.
 */
package zalleren.ead.indicator.domain;

import java.util.List;
import java.util.Set;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.bean.RefundDetailItem;
import zalleren.ead.indicator.domain.bean.StatItem;

public interface RefundStatFacade {
    /**
     * 返回的结果按照日期升序
     */
    public List<StatItem> statRefund(QueryCondition queryCond, GroupCondition groupCond, int start, int limit);

    /**
     * Takes the same conditions as statRefund, without start and limit.
     */
    public int countRefund(QueryCondition queryCond, GroupCondition groupCond);

    public List<RefundDetailItem> getRefundDetail(String beginTime, String endTime, int limit, final String keyword,
                                                  final Set<Long> sponsorIds, int offset, int start, int pageSize);

    /**
     * Takes getRefundDetail's arguments, minus start and pageSize.
     */
    public int countRefundDetail(String beginTime, String endTime, int limit, final String keyword,
                                 final Set<Long> sponsorIds, int offset);

    /** 退款账户统计 */
    public int changeQuitStat(long billId);

    public void filter(List<StatItem> items, GroupCondition groupCond);

    public List<StatItem> statQuitBill(QueryCondition queryCond, GroupCondition groupCond, int start, int limit);
}

/*
 * Declares billing statistics queries: paged grouped stat items with a matching count, filtering
 * of a stat item list by group condition, and paged consumption detail rows with a matching count.
 * filter returns void, so its effect can only reach callers through the passed list.
 */
package zalleren.ead.indicator.domain;

import java.util.List;
import java.util.Set;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.bean.BillingDetailItem;
import zalleren.ead.indicator.domain.bean.StatItem;

public interface BillingStatFacade {

	/**
	 * 返回的结果按照日期升序
	 */
	public List<StatItem> statBilling(QueryCondition queryCond, GroupCondition groupCond, int start, int limit);
	/**
	 * Takes the same conditions as statBilling, without start and limit.
	 */
	public int countBilling(QueryCondition queryCond, GroupCondition groupCond);

	/**
	 * 根据客户经理、行业类型、代理商过滤
	 * @param items
	 * @param condition
	 */
	void filter(List<StatItem> items, GroupCondition condition);
	
	public List<BillingDetailItem> getComsuptionDetail(String beginTime, String endTime, int limit, final String keyword, final Set<Long> sponsorIds, int offset, int flag, int start, int pageSize);
	/**
	 * Takes getComsuptionDetail's arguments, minus start and pageSize.
	 */
	public int countComsuptionDetail(String beginTime, String endTime, int limit, final String keyword, final Set<Long> sponsorIds, int offset, int flag);
}

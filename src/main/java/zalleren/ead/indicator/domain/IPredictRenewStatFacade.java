/*
 * Declares renewal prediction queries: dated stats under one PredictCondition, plus detail rows
 * and next-month prediction rows filtered by agent, csUser, sponsor and industry sets.
 */
package zalleren.ead.indicator.domain;

import java.util.List;
import java.util.Set;

import zalleren.ead.indicator.condition.PredictCondition;
import zalleren.ead.indicator.domain.bean.NextMonthPredictItem;
import zalleren.ead.indicator.domain.bean.PredictRenew;
import zalleren.ead.indicator.domain.bean.PredictRenewDetailItem;

public interface IPredictRenewStatFacade {
	/**
	 * 返回的结果按照日期升序
	 */
	public List<PredictRenew> stat(PredictCondition predictCondition);
	public List<PredictRenewDetailItem> getDetail(int day, long from, long to, int offset, Set<Long> agentIds, Set<Long> csUserIds, Set<Long> sponsorIds,
			Set<Integer> industryTypes, int mode);
	/**
	 * Takes exactly getDetail's parameters but returns NextMonthPredictItem rows.
	 */
	public List<NextMonthPredictItem> getPredictNextMonthDetail(int day, long from, long to, int offset, Set<Long> agentIds, Set<Long> csUserIds, Set<Long> sponsorIds,
			Set<Integer> industryTypes, int mode);
}

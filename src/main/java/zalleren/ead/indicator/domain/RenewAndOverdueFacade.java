package zalleren.ead.indicator.domain;

import java.util.List;

import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.bean.RenewAndOverdueItem;

public interface RenewAndOverdueFacade {
	/**
	 * Picks which event get reports; one type is passed per call.
	 */
	public enum EVENT_TYPE {
		RENEW,
		OVERDUE
	};
	
	/**
	 * 在这一段时间之内续费, 在续费日期点之后days天内欠费, event_type标志, 打开一个即可
	 * @param queryCondition   查询条件, 代理商, 客户经理, 时间范围等等
	 * @param event_type       续费或者欠费均可
	 * @param days             续费日期点之后多久欠费
	 */
	public List<RenewAndOverdueItem> get(QueryCondition queryCondition, EVENT_TYPE event_type, int days);
}

package zalleren.ead.indicator.domain;

import java.util.List;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.bean.CombineBillItem;

/**
 * sum takes the rows that stat returns and folds them into one total row of the same
 * CombineBillItem type.
 */
public interface BillRefundMergeFacade {
	/**
	 * 新功能的主入口, 返回综合报表的统计结果, 结果按照合同审核日期升序
	 * @param queryCond   查询条件, 客户经理ID列表, 代理商ID列表, 时间范围
	 * @param groupCond    group by选择, 查询结果按照什么分维度
	 * @return   返回的语义: 按照合同审核日期和代理商id
	 */
	public List<CombineBillItem> stat(QueryCondition queryCond, GroupCondition groupCond);
	
	/**
	 * 统计总量
	 * @param stats  具体的统计结果
	 * @return   总量统计结果
	 */
	public CombineBillItem sum(List<CombineBillItem> stats);
	
}

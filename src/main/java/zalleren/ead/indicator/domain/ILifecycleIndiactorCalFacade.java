package zalleren.ead.indicator.domain;

import java.util.Date;
import java.util.List;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.bean.DailyAverageActiveStatItem;
import zalleren.ead.indicator.domain.bean.SponsorLifecycleItem;
import zalleren.ead.indicator.domain.bean.SponsorLoseStatItem;
import zalleren.ead.indicator.domain.bean.SponsorStatusStatItem;

/**
 * 生命周期接口文档
 * 	getBalanceSponsors      某一天处于结余状态
	getSleepSponsors        在某个时间段之间进入休眠状态
	getActiveSponsors       在某个时间段之间进入活跃状态
	getLoseSponsors         loseDays内进入流失状态
	getPauseSponsors        在某个时间段之间进入欠费停服状态
 */
public interface ILifecycleIndiactorCalFacade {
	/**
	 * 获取客户经理、代理商、行业类型在这一天处于结余状态的客户
	 * @param today
	 */
	public List<Long> getBalanceSponsors(Date today);
	/**
	 * 某发过前一天是结余, 今天是睡眠, 则今天睡眠状态的客户就是, 昨天是结余, 今天是睡眠的客户
	 * @param today
	 * @param lastDay
	 */
	public List<Long> getSleepSponsors(Date today, Date lastDay);
	/**
	 * 某发过今天欠费, 昨天不是欠费, 则这个客户为激活客户
	 * @param thisMonth
	 * @param lastMonth
	 */
	public List<Long> getActiveSponsors(Date thisMonth, Date lastMonth);
	/**
	 * 过去loseDays内进入流失状态的有哪些
	 * 流失状态: 有消费->迟滞消费期->睡眠期(从典型成本资产) ---> 超过多少天(loseDays)没再登陆 
	 * 			有消费->迟滞消费期->睡眠期(个性化充值) ---> 超过多少天(loseDays)没再登陆
	 *          当天停服(这样就流失了)   
	 * @param fromDate
	 * @param endDate
	 * @param loseDays
	 */
	public List<Long> getLoseSponsors(Date fromDate, Date endDate, int loseDays);
	/**
	 * 查询一段时间欠费停服的sponsor
	 * @param fromDate
	 * @param endDate
	 */
	public List<Long> getPauseSponsors(Date fromDate, Date endDate);
	
	/**
	 * 日均启动数统计
	 * @param queryCond  查询条件
	 * @param groupCond group by选择
	 * @return  按照groupcondition group by
	 */
	public List<DailyAverageActiveStatItem> statAverageActive(QueryCondition queryCond, GroupCondition groupCond);
	
	/**
	 * 返回客户启动率, 流失率, 睡眠率, 欠费率返回的结果并没有按照groupCond group by
	 * @param queryCond
	 * @param groupCond
	 */
	public List<SponsorStatusStatItem> statSponsorActive(QueryCondition queryCond, GroupCondition groupCond);
	/**
	 * Lose-rate statistics over the same query and group inputs as statSponsorActive. Only
	 * statAverageActive documents grouping by groupCond, so callers should not rely on these rows
	 * being grouped or sorted by date. The sponsor id methods above return plain Long lists, whose
	 * type does not rule out duplicates.
	 */
	public List<SponsorLoseStatItem> statLoseRate(QueryCondition queryCond, GroupCondition groupCond);
	
	/**
	 * 把wrapper下的结果集包装成特定的语义
	 * @param queryCond
	 * @param groupCond
	 */
	public List<SponsorLifecycleItem> statLifecylceIndicatorWrapper(QueryCondition queryCond, GroupCondition groupCond);
}

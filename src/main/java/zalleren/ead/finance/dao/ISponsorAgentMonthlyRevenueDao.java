package zalleren.ead.finance.dao;

import java.util.List;

import zalleren.ead.finance.hibernate.RevenueSummary;

/**
 * Monthly revenue queries for sponsors and agents. Ranges are given either as separate year and
 * month values, or as single year-month integers in the condition queries. Summaries are added,
 * updated or audited either by id or by outer id.
 */
public interface ISponsorAgentMonthlyRevenueDao {

	/**
	 * @param fromYear
	 * @param fromMonth
	 * @param toYear
	 * @param toMonth
	 * @return
	 */
	public List<String[]> listSponsorMonthlyRevenuesByYearMonth(int fromYear, int fromMonth,
			int toYear, int toMonth);

	/**
	 * @param fromYear
	 * @param fromMonth
	 * @param toYear
	 * @param toMonth
	 * @return
	 */
	public List<String[]> listAgentMonthlyRevenuesByYearMonth(int fromYear, int fromMonth, int toYear,
			int toMonth);
	
	/**
	 * 增加RevenueSummary记录
	 * @param rs
	 */

	public void addRevenueSummary(RevenueSummary rs);
	
	/**
	 * 增加或者更新RevenueSummary记录
	 * @param rs
	 */
	public void saveOrupdateRevenueSummary(RevenueSummary rs);
	
	/**
	 * 根据广告商ID跟客户号更新审批状态
	 * @param outerId, status, operator
	 */
	public void auditRevenueSummaryByMonth(long outerId, int status, String operator);
	
	/**
	 * 按照ID审核RevenueSummary记录
	 * @param id, status, operator
	 */
	public void auditRevenueSummaryById(long id, int status, String operator);
	
	/**
	 * 根据客户号查询 RevenueSummary记录
	 */
	public RevenueSummary getRevenueSummaryByMonth(long sponsorId);
	
	
	/**
	 * 客户寄过来的，要求开发票的申请情况
	 * @return
	 */
	public List<RevenueSummary> listUndoneRevenueSummarys();
	
	/**
	 * 从order_record与sponsor表联合查询
	 * 格式为：年月、客户号、客户名、消费金额
	 * @param agentId
	 * @param sponsorId
	 * @return
	 */
	public List listAgentRevenueByCondition(long agentId, long sponsorId,
			int fromYearMonth, int toYearMonth);
	
	/**
	 * 从order_record与agent, admverid表联合查询
	 * 格式为：年月、客户号、客户名、所属代理商、所属广告商、消费金额
	 * @param agentId
	 * @param sponsorId
	 * @return
	 */
	public List listSponsorRevenueByCondition(long sponsorId,
			long agentId, int fromYearMonth, int toYearMonth);
}

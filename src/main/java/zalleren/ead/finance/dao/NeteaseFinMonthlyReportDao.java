package zalleren.ead.finance.dao;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.NeteaseFinMonthlyReport;

/**
 * Holds one ledger per type, user id and month. Each keeps that month's figure and a running
 * total. "update" methods replace the month's figure and "addTo" methods add to it; both add the
 * amount to the running total.
 */
public interface NeteaseFinMonthlyReportDao {
	
	/**
	 * 获得包含fromDate与toDate当月之间的总账
	 * @param type 0 sponsor 1 agent
	 * @param ids
	 * @return
	 */
	public List<NeteaseFinMonthlyReport> getFinMonthlyReport(
			Integer type, Collection<Long> ids, Integer status, Date fromDate, Date toDate);
	
	/**
	 * 修改总账中的发票额度
	 * 如果没有当月总账记录，则新建一条
	 * @param type 0 sponsor 1 agent
	 * @param id
	 * @param invoiceAmount
	 * @param date 存入总账当月
	 */
	public void updateInvioceStatistics(int type, Long id, int invoiceAmount, Date date);

	
	/**
	 * 修改总账中的消费额度
	 * 如果没有当月总账记录，则新建一条
	 * @param type 0 sponsor 1 agent
	 * @param id
	 * @param consumption
	 * @param date 存入总账当月
	 */
	public void updateConsumptionStatistics(int type, Long id, int consumption, Date date);



	/**
	 * 修改总账中的到款额度
	 * 如果没有当月总账记录，则新建一条
	 * @param type 0 sponsor 1 agent
	 * @param id
	 * @param depositAmount
	 * @param date 存入总账当月
	 */
	public void updateDepositStatistics(int type, Long id, int depositAmount, Date date);
	
	/**
	 * 增加到 总账中的发票额度
	 * 如果没有当月总账记录，则新建一条
	 * @param type 0 sponsor 1 agent
	 * @param id
	 * @param invoiceAmount
	 * @param date 存入总账当月
	 */
	public void addToInvioceStatistics(int type, Long id, int invoiceAmount, Date date);

	
	/**
	 * 增加到 总账中的消费额度
	 * 如果没有当月总账记录，则新建一条
	 * @param type 0 sponsor 1 agent
	 * @param id
	 * @param consumption
	 * @param date 存入总账当月
	 */
	public void addToConsumptionStatistics(int type, Long id, int consumption, Date date);



	/**
	 * 增加到 总账中的到款额度
	 * 如果没有当月总账记录，则新建一条
	 * @param type 0 sponsor 1 agent
	 * @param id
	 * @param depositAmount
	 * @param date 存入总账当月
	 */
	public void addToDepositStatistics(int type, Long id, int depositAmount, Date date);
}

package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.Invoice;

/**
 * Invoice lookup and storage. The list queries page their results through firstResult and
 * maxResults.
 */
public interface InvoiceDao {
	
	public Invoice getInvoiceById(Long iId);

	/**
	 * @param userId
	 * @param userType
	 * @param fromTime
	 * @param toTime
	 * @param firstResult
	 * @param maxResults
	 * @return
	 */
	public List<Invoice> getInvoiceByUser(Long userId, Integer userType,
			Date fromTime, Date toTime, int firstResult, int maxResults);

	/**
	 * 根据发票状态 与发票类型（电子或纸质）查询发票信息
	 * @param status
	 * @param invoiceType
	 * @param fromTime
	 * @param toTime
	 * @param firstResult
	 * @param maxResults
	 * @return
	 */
	public List<Invoice> getInvoiceByStatus(Integer status, Integer invoiceType,
			Date fromTime, Date toTime, int firstResult, int maxResults);

	/**
	 * 新建发票
	 * @param ivc
	 * @return
	 */
	public Serializable insertInvoice(Invoice ivc);

	/**
	 * 更新发票
	 * @param ivc
	 */
	public void updateInvoice(Invoice ivc);

}

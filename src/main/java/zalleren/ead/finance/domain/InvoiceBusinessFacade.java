/*
 * Declares the invoice application workflow. It covers lookups by id, by user within a time window
 * and by status with paging, and submitting an application that can fail on balance. It also
 * covers confirming or denying an application, reading a sponsor's invoice balance and a plain
 * update.
 */
package zalleren.ead.finance.domain;

import java.util.Date;
import java.util.List;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidAuditException;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.finance.hibernate.SponsorInvoiceBalance;

public interface InvoiceBusinessFacade {

	Invoice getInvoiceById(long id);

	/**
	 * InvoiceBusinessImpl maps isAgent to user type code 2, otherwise to 1.
	 */
	Invoice[] getInvoiceByUser(boolean isAgent, long asId, Date fromTime, Date toTime, int firstResult, int maxResults);

	List<Invoice> getInvoiceByStatus(Integer status, Date fromTime, Date toTime, int firstResult, int maxResults);

	List<Invoice> getInvoiceByStatus(Integer operate_status,
			Integer invoice_type, Date from_time, Date to_time, int firstResult, int maxResults);

	void inserrtSubmitInvoiceApp(Invoice ivc) throws BalanceNotEnoughException;

	void updateConfirmInvoiceApp(long I_Id, String opId, String billNo, String remark, String corpName, String expressCorp, String expressNo)
			throws BalanceNotEnoughException, InvalidAuditException;

	void updateDenyInvoiceApp(long I_Id, String opId, String remark, String refuseReason)
			throws InvalidAuditException;
	SponsorInvoiceBalance getSponsorInvoiceBalance(long sponsorId);

	void updateInvoice(Invoice invoice);
}

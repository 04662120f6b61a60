/*
 * Tracks invoice applications from sponsors and agents and reserves each application's amount on
 * that user's invoice balance. Submitting checks that actual minus invoiced balance covers the
 * amount, adds the amount to the invoiced balance and stores the invoice with status 1. Confirming
 * sets status 2 with bill and shipping data, while denying sets status 3 and adds the negated
 * amount back. Both audits refuse an invoice already at status 3, and the two DAOs must be
 * injected through the setters before any other call.
 */
package zalleren.ead.finance.domain;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidAuditException;
import zalleren.ead.finance.dao.InvoiceBalanceDao;
import zalleren.ead.finance.dao.InvoiceDao;
import zalleren.ead.finance.hibernate.AgentInvoiceBalance;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.finance.hibernate.SponsorInvoiceBalance;
import zalleren.ead.finance.service.InvoiceSubmitService;

public class InvoiceBusinessImpl implements InvoiceBusinessFacade,
		InvoiceSubmitService {
	/**
	 * Reads and writes the invoice rows themselves.
	 */
	private InvoiceDao invoiceDao;
	/**
	 * Holds both sponsor and agent invoice balances; the invoice's userType code alone chooses
	 * which of its methods is called.
	 */
	private InvoiceBalanceDao sponsorInvoiceBalanceDao;
	private static final Logger logger = Logger
			.getLogger(InvoiceBusinessImpl.class);

	public void setInvoiceDao(InvoiceDao invoiceDao) {
		this.invoiceDao = invoiceDao;
	}

	public void setSponsorInvoiceBalanceDao(
			InvoiceBalanceDao sponsorInvoiceBalanceDao) {
		this.sponsorInvoiceBalanceDao = sponsorInvoiceBalanceDao;
	}

	@Override
	public Invoice[] getInvoiceByUser(boolean isAgent, long asId,
			Date fromTime, Date toTime, int firstResult, int maxResults) {
		// The user type code passed to the DAO: 2 for an agent and 1 otherwise, the same codes the
		// submit path reads from Invoice.getUserType.
		int ute;
		if (isAgent)
			ute = 2;
		else
			ute = 1;
		List<Invoice> ivl = invoiceDao.getInvoiceByUser(asId, ute, fromTime,
				toTime, firstResult, maxResults);
		// Copies the DAO list into an array of exactly its size.
		return ivl.toArray(new Invoice[ivl.size()]);
	}

	@Override
	public List<Invoice> getInvoiceByStatus(Integer status, Date fromTime,
			Date toTime, int firstResult, int maxResults) {
		// Delegates to the six-argument form with a null invoice type.
		return getInvoiceByStatus(status, null, fromTime, toTime, firstResult,
				maxResults);
	}

	@Override
	public void inserrtSubmitInvoiceApp(Invoice ivc)
			throws BalanceNotEnoughException {
		// Only a negative amount is refused here; zero passes on to the balance check.
		if (ivc.getApplyAmount() < 0) {
			String msg = "Invalid apply amount, UserId: " + ivc.getUserId()
					+ ", ApplyAmount: " + ivc.getApplyAmount();
			this.logger.error(msg);
			throw new BalanceNotEnoughException(msg);
		}
		// Any userType other than 1 takes the agent branch.
		if (ivc.getUserType() == 1) {// 1: Sponsor, 2: Sponsor's Agent, ....
			// The check runs before the add, so a failing check leaves the invoiced balance
			// unchanged.
			this.checkBalanceEnough(ivc.getUserId(), ivc.getApplyAmount());
			sponsorInvoiceBalanceDao.addToInvoiceBalance(ivc.getUserId(),
					ivc.getApplyAmount());
		} else {
			this.checkAgentBalanceEnough(ivc.getUserId(), ivc.getApplyAmount());
			sponsorInvoiceBalanceDao.addToAgentInvoiceBalance(ivc.getUserId(),
					ivc.getApplyAmount());
		}
		// Status 1 marks a pending application, and the operator stays "unknown" until a confirm
		// or deny overwrites it.
		ivc.setOperateStatus(1);
		ivc.setApplyTime(new Date());
		ivc.setOperatorId("unknown");
		invoiceDao.insertInvoice(ivc);
	}

	@Override
	public void updateConfirmInvoiceApp(long I_Id, String opId, String billNo,
			String remark, String corpName, String expressCorp,
			String expressNo) throws BalanceNotEnoughException,
			InvalidAuditException {
		Invoice ivc = invoiceDao.getInvoiceById(I_Id);
		if (null == ivc) {
			String msg = "不存在的发票申请, InvoiceId: " + I_Id;
			this.logger.error(msg);
			throw new InvalidAuditException(msg);
		}
		// A denied invoice (status 3) cannot be confirmed.
		if (Integer.valueOf(3).equals(ivc.getOperateStatus())) {
			String msg = "发票申请已被拒绝, InvoiceId: " + I_Id;
			this.logger.error(msg);
			throw new InvalidAuditException(msg);
		}
		// A bill number is required, and the check runs before any field of the invoice is
		// changed.
		if (null == billNo || billNo.length() <= 0) {
			String msg = "票据编号不应为空, InvoiceId: " + I_Id;
			this.logger.error(msg);
			throw new InvalidAuditException(msg);
		}
		// A null or empty corporate name keeps the title stored at submission.
		if (corpName == null || corpName.length() == 0) {
			//不修改发票抬头
			this.logger.debug("not modify Invoice title at all.");
		} else {
			
			ivc.setCorpName(corpName);
		}
		ivc.setBillNo(billNo);
		ivc.setExpressNo(expressNo);
		ivc.setExpressCorp(expressCorp);
		// Remarks accumulate, so an existing "paid" plus a new "sent" becomes "paid, sent".
		if (null != ivc.getRemark()) {
			ivc.setRemark(ivc.getRemark() + ", " + remark);
		} else {
			ivc.setRemark(remark);
		}
		// No balance changes here, because the amount was already added to the invoiced balance at
		// submission.
		ivc.setOperateStatus(2);
		ivc.setOperateTime(new Date());
		ivc.setOperatorId(opId);
		invoiceDao.updateInvoice(ivc);
	}

	/**
	 * The available amount is actual minus invoiced balance. With actual 1000 and invoiced 700, an
	 * amount of 300 passes and 301 throws. A missing balance record counts as not enough.
	 */
	private SponsorInvoiceBalance checkBalanceEnough(long sponsorId, int amount)
			throws BalanceNotEnoughException {
		SponsorInvoiceBalance sib = sponsorInvoiceBalanceDao
				.getSponsorInvoiceBalance(sponsorId);
		if (null == sib) {
			String msg = "Nonexistent sponsor cost, SponsorId: " + sponsorId;
			this.logger.error(msg);
			throw new BalanceNotEnoughException(msg);
		}
		if (sib.getActualBalance() - sib.getInvoicedBalance() < amount) {
			String msg = "Not enough, SponsorId: " + sponsorId
					+ ", ActualBalance: " + sib.getActualBalance()
					+ ", InvoicedBalance: " + sib.getInvoicedBalance();
			this.logger.error(msg);
			throw new BalanceNotEnoughException(msg);
		}
		return sib;
	}

	/**
	 * Applies the same rule as checkBalanceEnough, but reads the agent balance record.
	 */
	private AgentInvoiceBalance checkAgentBalanceEnough(long agentId,
			int amount) throws BalanceNotEnoughException {
		AgentInvoiceBalance aib = sponsorInvoiceBalanceDao
				.getAgentInvoiceBalance(agentId);
		if (null == aib) {
			String msg = "Nonexistent sponsor cost, SponsorId: " + agentId;
			this.logger.error(msg);
			throw new BalanceNotEnoughException(msg);
		}
		if (aib.getActualBalance() - aib.getInvoicedBalance() < amount) {
			String msg = "Not enough, SponsorId: " + agentId
					+ ", ActualBalance: " + aib.getActualBalance()
					+ ", InvoicedBalance: " + aib.getInvoicedBalance();
			this.logger.error(msg);
			throw new BalanceNotEnoughException(msg);
		}
		return aib;
	}

	@Override
	public void updateDenyInvoiceApp(long I_Id, String opId, String remark,
			String refuseReason) throws InvalidAuditException {
		Invoice ivc = invoiceDao.getInvoiceById(I_Id);
		if (null == ivc) {
			String msg = "不存在的发票申请, InvoiceId: " + I_Id;
			this.logger.error(msg);
			throw new InvalidAuditException(msg);
		}
		if (Integer.valueOf(3).equals(ivc.getOperateStatus())) {
			String msg = "发票申请已被拒绝, InvoiceId: " + I_Id;
			this.logger.error(msg);
			throw new InvalidAuditException(msg);
		}
		// Negating the apply amount lets the same add methods release the reservation: an
		// application of 300 adds -300.
		int amount = -(ivc.getApplyAmount());
		if (ivc.getUserType() == 1) {// 1: Sponsor, 2: Sponsor's Agent, ....
			sponsorInvoiceBalanceDao.addToInvoiceBalance(ivc.getUserId(),
					amount);
		} else {
			sponsorInvoiceBalanceDao.addToAgentInvoiceBalance(ivc.getUserId(), amount);
		}
		// The refusal reason is kept apart from the appended remark.
		ivc.setOperateStatus(3);
		ivc.setRefuseReason(refuseReason);
		ivc.setOperateTime(new Date());
		ivc.setOperatorId(opId);
		if (null != ivc.getRemark()) {
			ivc.setRemark(ivc.getRemark() + ", " + remark);
		} else {
			ivc.setRemark(remark);
		}
		invoiceDao.updateInvoice(ivc);
	}

	@Override
	public SponsorInvoiceBalance getSponsorInvoiceBalance(long sponsorId) {
		return sponsorInvoiceBalanceDao.getSponsorInvoiceBalance(sponsorId);
	}

	@Override
	public Invoice getInvoiceById(long id) {
		return invoiceDao.getInvoiceById(id);
	}
	/**
	 * Not declared by InvoiceBusinessFacade; reads the agent balance from the same DAO.
	 */
	public AgentInvoiceBalance getAgentInvoiceBalance(long agentId) {
		return sponsorInvoiceBalanceDao.getAgentInvoiceBalance(agentId);
	}

	@Override
	public List<Invoice> getInvoiceByStatus(Integer operate_status, Integer invoice_type,
			Date from_time, Date to_time, int firstResult, int maxResults) {
		return invoiceDao.getInvoiceByStatus(operate_status, invoice_type, from_time,
				to_time, firstResult, maxResults);
	}

	/**
	 * Writes the given invoice as is, without the status or balance checks of the audit methods.
	 */
	@Override
	public void updateInvoice(Invoice invoice) {
		invoiceDao.updateInvoice(invoice);
		
	}

}

/*
 * Builds one month's figures for the monthly finance report from three sources: sponsor and agent
 * monthly reports feed consumption, sponsor and agent account history feeds deposits, and invoices
 * feed invoice totals. Each public update method narrows its input to one calendar month, walks
 * the records it reads, and adds each amount to NeteaseFinMonthlyReportDao under a user type and
 * user id. A failure on one record is logged and skipped, so the remaining records are still
 * added.
 */
package zalleren.ead.finance.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import zalleren.ead.finance.dao.AgentAccountHistoryDao;
import zalleren.ead.finance.dao.AgentMonthlyReportDao;
import zalleren.ead.finance.dao.InvoiceDao;
import zalleren.ead.finance.dao.NeteaseFinMonthlyReportDao;
import zalleren.ead.finance.dao.SponsorAccountHistoryDao;
import zalleren.ead.finance.dao.SponsorMonthlyReportDao;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;
import zalleren.ead.util.DateTool;

/**
 * All six DAO fields start null and are filled only through the setters at the end. The update
 * methods use them without checks, so the setters they need must run before any update is called.
 */
public class NeteaseStatisticsImpl implements NeteaseStatisticsFacade {
	
	private Log logger = LogFactory.getLog(NeteaseStatisticsImpl.class);
	
	private SponsorMonthlyReportDao sponsorMonthlyReportDao = null;
	
	private AgentMonthlyReportDao agentMonthlyReportDao = null;
	
	private SponsorAccountHistoryDao sponsorAccountHistoryDao = null;
	
	private AgentAccountHistoryDao agentAccountHistoryDao = null;
	
	private InvoiceDao invoiceDao = null;
	
	private NeteaseFinMonthlyReportDao neteaseFinMonthlyReportDao = null;

	@Override
	public void updateConsumption(Date date) {
		// Both helpers receive the first instant of the month, so every consumption row for that
		// month is keyed by the same date whatever day the caller passed.
		Date d = DateTool.startOfMonth(date);
		updateSponsorConsumption(d);
		updateAgentConsumption(d);
		
	}
	
	
	private void updateSponsorConsumption(Date date){
		List<SponsorMonthlyReport> smrl = sponsorMonthlyReportDao.getDirectSponsorMonthlyReport(date, 2);
		for(SponsorMonthlyReport smr : smrl){
			try{
				// user type 1: sponsor
				neteaseFinMonthlyReportDao.addToConsumptionStatistics(
						1, smr.getSponsorId(), smr.getProfit(),date);
				}catch(Exception e){
					// The exception is logged at info and swallowed, so one bad report does not
					// stop the loop, and the success line below is written even when some adds
					// failed.
					logger.info(e);
				}
		}
		logger.info("COMPUTE SPONSOR CONSUMPTION SUCCESS.");
	}
	private void updateAgentConsumption(Date date){
		List<AgentMonthlyReport> amrl = agentMonthlyReportDao.getAgentMonthlyReport(null, date,
				2);
		for(AgentMonthlyReport amr : amrl){
			// agent ids below 4 are skipped
			if(amr.getAgentId()<4L) continue;
			try{
			// user type 2: agent
			neteaseFinMonthlyReportDao.addToConsumptionStatistics(
					2, amr.getAgentId(), amr.getProfit(), date);
			}catch(Exception e){
				logger.info(e);
			}
		}
		logger.info("COMPUTE AGENT USER CONSUMPTION SUCCESS.");
	}


	@Override
	public void updateDeposit(Date date) {
		Date d = DateTool.startOfMonth(date);
		updateAgentDeposit(d);
		updateSponsorDeposit(d);

	}
	
	private void updateAgentDeposit(Date date){
		// Bounds are epoch milliseconds from this month's first instant to the next month's first
		// instant; for March, endTime is the start of April.
		Long fromTime = date.getTime();
		Long endTime = DateTool.startOfNextMonth(date).getTime();
		List<AgentAccountHistory> aahl = 
			agentAccountHistoryDao.getAgentAHByStatus(null, null, null, fromTime, endTime, -1, -1);
		// A null list means nothing to add, and returning here also skips the success log.
		if (null == aahl) {
			return;
		}
		for(AgentAccountHistory aah : aahl){
			int auditStatus = aah.getAuditStatus();
			// amount stays 0 for any other status or operate type; for example, status 4 with
			// operate type 3 and actual balance 500 gives -500.
			int amount = 0;
			// only audit statuses 3 and 4 count; operate type 1 adds, type 3 subtracts
			if(auditStatus==3
					||auditStatus==4){
				if(aah.getOperateType() ==1){
						amount = aah.getActualBalance(); 
				} else if(aah.getOperateType() ==3){
					amount = -aah.getActualBalance();
				}
			}
			
			// Zero amounts are not sent, so records that did not qualify leave the deposit
			// statistics untouched.
			if(amount!=0){
				try{neteaseFinMonthlyReportDao.addToDepositStatistics(
						2, aah.getToUserId(),amount, date);}
				catch(Exception e){
					logger.info(e);
				}
			}
		}
		
		logger.info("UPDATE AGENT DEPOSIT SUCCESS.");
	}
	
	private void updateSponsorDeposit(Date date){
		Long fromTime = date.getTime();
		Long endTime = DateTool.startOfNextMonth(date).getTime();
		// Sponsor history is read only for the three values 2, 1 and 3, passed to the DAO as the
		// froms list.
		List<Long> froms = new ArrayList<Long>(3);
		froms.add(Long.valueOf(2L));
		froms.add(Long.valueOf(1L));
		froms.add(Long.valueOf(3L));
		List<SponsorAccountHistory> sahl =
			sponsorAccountHistoryDao.getSponsorAHByStatus(null, froms, null,fromTime, endTime, -1, -1);
		
		if(null==sahl)return;
		
		for(SponsorAccountHistory sah : sahl){
			int auditStatus = sah.getAuditStatus();
			int amount = 0;
			if(auditStatus==3
					||auditStatus==4){
				if(sah.getOperateType() ==1){
					amount = sah.getActualBalance();
				}else if(sah.getOperateType() ==3){
					amount = -sah.getActualBalance();
				}
			}
			// Unlike the agent path there is no zero check, so every record is sent, including
			// ones whose amount stayed 0.
			try{
			neteaseFinMonthlyReportDao.addToDepositStatistics(
					1, sah.getToUserId(),amount, date);}
				catch(Exception e){
					logger.info(e);
				}
		}
		logger.info("UPDATE ONLINE SPONSOR DEPOSIT SUCCESS.");
	}

	@Override
	public void updateInvoice(Date date) {
		// Invoices are selected by the month window and status 2, but the statistics call receives
		// the caller's date as given rather than fromTime; the job passes a month start, so the
		// two agree there.
		Date fromTime =DateTool.startOfMonth(date);
		Date endTime =DateTool.startOfNextMonth(date);
		Integer status = 2;
		List<Invoice> invoiceList = invoiceDao.getInvoiceByStatus(status, null, fromTime, endTime, -1, -1);
		for (Invoice invoice : invoiceList) {
			// The user type comes from each invoice, so sponsor and agent invoices go through the
			// same call, unlike the fixed 1 and 2 used for consumption and deposits.
			int type = invoice.getUserType();
			int amount = invoice.getApplyAmount();
			try{
			neteaseFinMonthlyReportDao.addToInvioceStatistics(type, invoice.getUserId(), amount, date);}
			catch (Exception e) {
				logger.info(e);
			}
		}
		logger.info("UPDATE USER INVOICE RECORD SUCCESS.");
		
	}

	public void setSponsorMonthlyReportDao(
			SponsorMonthlyReportDao sponsorMonthlyReportDao) {
		this.sponsorMonthlyReportDao = sponsorMonthlyReportDao;
	}

	public void setAgentMonthlyReportDao(AgentMonthlyReportDao agentMonthlyReportDao) {
		this.agentMonthlyReportDao = agentMonthlyReportDao;
	}


	public void setSponsorAccountHistoryDao(
			SponsorAccountHistoryDao sponsorAccountHistoryDao) {
		this.sponsorAccountHistoryDao = sponsorAccountHistoryDao;
	}

	public void setAgentAccountHistoryDao(
			AgentAccountHistoryDao agentAccountHistoryDao) {
		this.agentAccountHistoryDao = agentAccountHistoryDao;
	}

	public void setInvoiceDao(InvoiceDao invoiceDao) {
		this.invoiceDao = invoiceDao;
	}

	public void setNeteaseFinMonthlyReportDao(
			NeteaseFinMonthlyReportDao neteaseFinMonthlyReportDao) {
		this.neteaseFinMonthlyReportDao = neteaseFinMonthlyReportDao;
	}

}

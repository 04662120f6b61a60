/*
 * Turns single account history records into running totals: accumulateToReport builds a one-record
 * AccountDailyReport for the report DAO to add, and the two accumulateToInvoice overloads derive a
 * signed amount from the operate type and pass it to the invoice balance DAO. Both DAOs come in
 * through setters and must be set before any accumulate call. Every method returns the record it
 * received, so calls can be chained.
 */
package zalleren.ead.finance.domain;

import java.util.Date;

import zalleren.ead.finance.dao.AccountDailyReportDao;
import zalleren.ead.finance.dao.InvoiceBalanceDao;
import zalleren.ead.finance.hibernate.AccountDailyReport;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

public class AccountHistoryAccumulatorImpl implements AccountHistoryAccumulator {
	private AccountDailyReportDao accountDailyReportDao;
	private InvoiceBalanceDao sponsorInvoiceBalanceDao;

	public void setAccountDailyReportDao(
			AccountDailyReportDao accountDailyReportDao) {
		this.accountDailyReportDao = accountDailyReportDao;
	}

	public void setSponsorInvoiceBalanceDao(InvoiceBalanceDao sponsorInvoiceBalanceDao){
		this.sponsorInvoiceBalanceDao = sponsorInvoiceBalanceDao;
	}


	public SponsorAccountHistory accumulateToReport(SponsorAccountHistory sah, boolean isNew){
		int aa = sah.getActualBalance();
		int va = sah.getVirtualBalance();
		// Only a record with no positive amount on either side is skipped, so actual 0 with
		// virtual 200 still builds a report.
		if (aa<=0 && va<=0) 
			return sah;
				
		//going to build report
		AccountDailyReport adr = new AccountDailyReport();
		adr.setAdrDate(new Date(sah.getOperateTime()));
		// Types 1 and 2 fill the deposit columns, 3 and 8 the refund columns, and other types
		// neither; isNew then adds the same amounts to the new columns as well.
		switch (sah.getOperateType()) {
		case 1:
		case 2:
			adr.setSpDepNum(1);
			adr.setSpDepActAmount(aa);
			adr.setSpDepVirAmount(va);
			break;
		case 3:
		case 8:
			adr.setSpRfNum(1);
			adr.setSpRfActAmount(aa);
			adr.setSpRfVirAmount(va);
			break;
		}
		if (isNew) {
			adr.setSpNewNum(1);
			adr.setSpNewActAmount(aa);
			adr.setSpNewVirAmount(va);
		}
		
		accountDailyReportDao.addToAccountDailyReport(adr);
		return sah;
	}
	
	
	
	/**
	 * operate type 
	 * 1 入资 : sponsorInvoiceBalance add
	 * 3 撤资 : sponsorInvoiceBalance minus
	 * 11 冲抵 credit amount : sponsorInvoiceBalance add (the SAH which set credit amount of sponsor's )
	 */
	public SponsorAccountHistory accumulateToInvoice(SponsorAccountHistory sah){
		int am = sah.getActualBalance();
		boolean shouldChange = false;
		switch(sah.getOperateType()){
		case 1: 
			shouldChange = true;
			break;
		case 3:
			shouldChange = true;
			am = -am;
			break;
		case 11: 
			shouldChange = true;
			// Type 11 folds in the record's credit amount and clears it on the passed record:
			// actual 300 with credit 200 changes the balance by 500.
			am += sah.getCreditAmount();
			//set credit amount to zero
			sah.setCreditAmount(0);
			break;
		}
		if (shouldChange) {
			sponsorInvoiceBalanceDao.changeActualBalance(sah.getToUserId(), am);
		}
		return sah;
	}
	
	
	/**
	 * for agent, operate type<br>
	 * 1 入资 agent invoice add <br>
	 * 3 撤资 agent invoice minus <br>
	 */
	public AgentAccountHistory accumulateToInvoice(AgentAccountHistory aah){
		int am = aah.getActualBalance();
		boolean shouldChange = false;
		switch(aah.getOperateType()){
		case 1:
			shouldChange = true;
			break;
		case 3:
			shouldChange = true;
			am = -am;
			break;
		}
		if (shouldChange){
			// Agent changes also go through the sponsorInvoiceBalanceDao field, using its agent
			// method.
			sponsorInvoiceBalanceDao.changeAgentActualBalance(aah.getToUserId(), am);			
		}
		return aah;
		
	}
}

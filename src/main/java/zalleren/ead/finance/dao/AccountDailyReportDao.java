/*
 * Declares paged reading of daily account reports within a date range, and merging one day's
 * figures into storage.
 */
package zalleren.ead.finance.dao;

import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.AccountDailyReport;

public interface AccountDailyReportDao {
	
	public List<AccountDailyReport> getAccountDailyReport(Date fromDate, Date toDate, int firstResult, int maxResults);
	
	public void addToAccountDailyReport(AccountDailyReport adr);
}

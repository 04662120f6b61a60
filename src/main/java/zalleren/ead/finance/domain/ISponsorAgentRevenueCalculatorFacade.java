/*
 * Declares revenue calculation for the last month and for undone months, and a lookup of a revenue
 * summary by a long month key. It also covers Excel import of summaries from a path or a stream
 * with the operator id, pass and fail audits, and access to the import helper.
 */
package zalleren.ead.finance.domain;

import java.io.InputStream;

import zalleren.ead.finance.hibernate.RevenueSummary;

public interface ISponsorAgentRevenueCalculatorFacade {

	void startLastMonthCalculateRevenue() throws Exception;

	void startUndoneCalculateRevenue() throws Exception;

	RevenueSummary getRevenueSummaryByMonth(long month);

	void importRevenueSummaryFromExcelPath(String filePath, String fileName,
			long operatorId);

	void importRevenueSummaryFromExcelPath(InputStream in, String fileName,
			long operatorId);

	void auditRevenueSummaryPass(long summaryId, String operatorId);

	void auditRevenueSummaryNotPass(long summaryId, String operatorId);

	SponsorAgentRevenueCalculatorImport getSponsorAgentRevenueCalculatorImport();

}

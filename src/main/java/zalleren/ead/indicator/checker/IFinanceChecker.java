/*
 * Declares the agent and sponsor finance checks, plus a float formatter and operations to save and
 * clear data.
 */
package zalleren.ead.indicator.checker;

/**
 * agent 的财务核算
 *
 */
public interface IFinanceChecker {
	public void checkAgentAccountHistory();

	public void checkAAH13();

	public void checkCostReturns();

	public void checkAgentMonthlyReport();

	public void checkSponsorAccountHistory();

	public void checkSponsorMonthlyReport();

	public float formatFloat(float f);

	public void testSaveDataToDB();

	public boolean clearRevenueData();
}

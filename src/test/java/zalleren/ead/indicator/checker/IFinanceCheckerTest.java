/*
 * Runs the finance checks against a Spring context loaded from
 * applicationContext-for-finance-check.xml, found next to this class on the classpath. Only the
 * agent and sponsor monthly report checks carry @Test, so JUnit runs just those two. The other
 * methods call the remaining checker operations when invoked directly.
 */
package zalleren.ead.indicator.checker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "./applicationContext-for-finance-check.xml" })
public class IFinanceCheckerTest {
	// Filled by the Spring runner with the IFinanceChecker bean from that context.
	@Autowired
	IFinanceChecker financeChecker;
	
	public void testCheckAgentAccountHistory() {
		financeChecker.checkAgentAccountHistory();
	}

	public void testCheckAAH13() {
		financeChecker.checkAAH13();
	}

	public void testCheckCostReturns() {
		financeChecker.checkCostReturns();
	}
	
	public void testClearRevenueData() {
		financeChecker.clearRevenueData();
	}

	@Test
	public void testCheckAgentMonthlyReport() {
		financeChecker.checkAgentMonthlyReport();
	}
	
	@Test
	public void testCheckSponsorMonthlyReport() {
		financeChecker.checkSponsorMonthlyReport();
	}
	
	public void testSaveDataToDB() {
		financeChecker.testSaveDataToDB();
	}
	
	
	// Calls formatFloat on sample values, including ones just below and just above 0.4; each
	// result replaces the previous one.
	public void formatFloat() {
		float result = 0;
		result = financeChecker.formatFloat(0.3999999f);
		result = financeChecker.formatFloat(0.3999998f);
		result = financeChecker.formatFloat(0.3125f);
		result = financeChecker.formatFloat(0.38f);
		result = financeChecker.formatFloat(0.411111f);
		result = financeChecker.formatFloat(0.40005f);
		result = financeChecker.formatFloat(0.40011f);
	}
}

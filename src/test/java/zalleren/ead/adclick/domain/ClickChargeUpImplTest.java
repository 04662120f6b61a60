/*
 * JUnit 3 test case for the click charge-up code. setUp and tearDown only call the TestCase
 * defaults, and each test method calls fail with a fixed message, so every test in this class is
 * reported as failing when run.
 */
package zalleren.ead.adclick.domain;

import junit.framework.TestCase;

public class ClickChargeUpImplTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testClickChargeUpImpl() {
		fail("Not yet implemented");
	}

	public void testSetAdClickInfoFetchDao() {
		fail("Not yet implemented");
	}

	public void testSetSponsorBalanceSubtractDao() {
		fail("Not yet implemented");
	}

	public void testSetSponsorDailyCostDao() {
		fail("Not yet implemented");
	}

	public void testSetSponsorTodayCostDao() {
		fail("Not yet implemented");
	}

	public void testSetSponsorAccountHistoryInsertDao() {
		fail("Not yet implemented");
	}

	public void testSetCostDivideStrategy() {
		fail("Not yet implemented");
	}

	public void testChargeUpAdClick() {
		fail("Not yet implemented");
	}

}

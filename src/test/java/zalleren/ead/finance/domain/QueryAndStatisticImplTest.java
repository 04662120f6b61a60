/*
 * JUnit 3 test case for QueryAndStatisticImpl; the runner finds each public no-argument method
 * whose name starts with test and calls setUp before and tearDown after it.
 */
package zalleren.ead.finance.domain;

import junit.framework.TestCase;

public class QueryAndStatisticImplTest extends TestCase {

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// Only the TestCase base setup runs, so no QueryAndStatisticImpl or DAO is built here and
		// every test starts with no shared fixture.
		super.setUp();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		// Only the base teardown runs, since setUp creates nothing that needs releasing.
		super.tearDown();
	}

	/*
	 * Test method for 'zalleren.ead.finance.domain.QueryAndStatisticImpl.QueryAndStatisticImpl()'
	 */
	public void testQueryAndStatisticImpl() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.domain.QueryAndStatisticImpl.getAgentAccountHistory()'
	 */
	public void testGetAgentAccountHistory() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.domain.QueryAndStatisticImpl.getAgentBalance()'
	 */
	public void testGetAgentBalance() {
		fail("Not yet implemented");
	}

	public void testGetClickList() {
		fail("Not yet implemented");
	}

	public void testGetCostList() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.domain.QueryAndStatisticImpl.getSponsorAccountHistory()'
	 */
	public void testGetSponsorAccountHistory() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.domain.QueryAndStatisticImpl.getSponsorBalance()'
	 */
	public void testGetSponsorBalance() {
		fail("Not yet implemented");
	}

	public void testSetAccountHistoryQueryDao() {
		fail("Not yet implemented");
	}

	public void testSetAdClickListQueryDao() {
		fail("Not yet implemented");
	}

	public void testSetBalanceQueryDao() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.domain.QueryAndStatisticImpl.setSponsorDailyCostQueryDao()'
	 */
	public void testSetSponsorDailyCostQueryDao() {
		fail("Not yet implemented");
	}

}

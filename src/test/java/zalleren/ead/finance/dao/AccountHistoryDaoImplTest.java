/*
 * JUnit 3 test case: the runner calls each public test-prefixed method by reflection, with setUp
 * before and tearDown after it, and both here only defer to TestCase. Every test method calls
 * fail, so a run reports each of the twelve as failed with the message Not yet implemented.
 */
package zalleren.ead.finance.dao;

import junit.framework.TestCase;

public class AccountHistoryDaoImplTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testAccountHistoryDaoImpl() {
		fail("Not yet implemented");
	}

	public void testGetSponsorAHByUser() {
		fail("Not yet implemented");
	}

	public void testGetAgentAHByUser() {
		fail("Not yet implemented");
	}

	public void testGetSponsorAHByStatus() {
		fail("Not yet implemented");
	}

	public void testGetAgentAHByStatus() {
		fail("Not yet implemented");
	}

	public void testGetSponsorAHById() {
		fail("Not yet implemented");
	}

	public void testGetAgentAHById() {
		fail("Not yet implemented");
	}

	public void testInsertAgentAH() {
		fail("Not yet implemented");
	}

	public void testInsertSponsorAH() {
		fail("Not yet implemented");
	}

	public void testUpdateAgentAH() {
		fail("Not yet implemented");
	}

	public void testUpdateSponsorAH() {
		fail("Not yet implemented");
	}

	public void testSetBalanceChangeDao() {
		fail("Not yet implemented");
	}
	
	
}

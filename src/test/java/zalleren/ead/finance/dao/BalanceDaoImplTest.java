package zalleren.ead.finance.dao;

import junit.framework.TestCase;

/**
 * Each test names its target BalanceDaoImpl method in the comment above it. The overloads of
 * subtractFromSponsorBalance are told apart by parameter type in the test names.
 */
public class BalanceDaoImplTest extends TestCase {

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// Hands off to TestCase; this class sets up no fixture of its own.
		super.setUp();
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/*
	 * Test method for 'zalleren.ead.finance.dao.BalanceDaoImpl.BalanceDaoImpl()'
	 */
	public void testBalanceDaoImpl() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.dao.BalanceDaoImpl.getSponsorBalance'
	 */
	public void testGetSponsorBalance() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.dao.BalanceDaoImpl.getAgentBalance'
	 */
	public void testGetAgentBalance() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.dao.BalanceDaoImpl.addToSponsorBalance'
	 */
	public void testAddToSponsorBalance() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.dao.BalanceDaoImpl.addToAgentBalance'
	 */
	public void testAddToAgentBalance() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.dao.BalanceDaoImpl.subtractFromSponsorBalance(SponsorAccountHistory)'
	 */
	public void testSubtractFromSponsorBalanceSponsorAccountHistory() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.dao.BalanceDaoImpl.subtractFromAgentBalance'
	 */
	public void testSubtractFromAgentBalance() {
		fail("Not yet implemented");
	}

	/*
	 * Test method for 'zalleren.ead.finance.dao.BalanceDaoImpl.subtractFromSponsorBalance(SponsorDailyCost)'
	 */
	public void testSubtractFromSponsorBalanceSponsorDailyCost() {
		fail("Not yet implemented");
	}

}

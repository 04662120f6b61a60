/*
 * JUnit 3 test case with nine test methods named after audit operations; setUp and tearDown only
 * call the TestCase versions, and every test method calls fail, so each reports a failure when
 * run.
 */
package zalleren.ead.finance.domain;

import junit.framework.TestCase;

public class AHAuditImplTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * JUnit 3 runs each public method whose name starts with test.
	 */
	public void testAHAuditImpl() {
		fail("Not yet implemented");
	}

	public void testSetCouponCalculation() {
		fail("Not yet implemented");
	}

	public void testSetAccountHistoryDao() {
		fail("Not yet implemented");
	}

	public void testGetUnauditedAH() {
		fail("Not yet implemented");
	}

	public void testGetSubmittedAH() {
		fail("Not yet implemented");
	}

	public void testUpdateAffirmAH() {
		fail("Not yet implemented");
	}

	public void testUpdateAuditAH() {
		fail("Not yet implemented");
	}

	public void testGetAgentAHById() {
		fail("Not yet implemented");
	}

	public void testGetSponsorAHById() {
		fail("Not yet implemented");
	}

}

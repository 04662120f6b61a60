/*
 * JUnit 3 TestCase for the click DAO. Each of its seven test methods calls fail, so running it
 * reports seven failures, and setUp and tearDown only defer to TestCase.
 */
package zalleren.ead.adclick.dao;

import junit.framework.TestCase;

public class AdClickInfoDaoImplTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testAdClickInfoDaoImpl() {
		fail("Not yet implemented");
	}

	public void testSetChargeUpProgressDao() {
		fail("Not yet implemented");
	}

	public void testGetCurrentBatch() {
		fail("Not yet implemented");
	}

	public void testGetClickList() {
		fail("Not yet implemented");
	}

	public void testFetchBatch() {
		fail("Not yet implemented");
	}

	public void testInformBatchDone() {
		fail("Not yet implemented");
	}

	public void testIsCurrentBatchDone() {
		fail("Not yet implemented");
	}

}

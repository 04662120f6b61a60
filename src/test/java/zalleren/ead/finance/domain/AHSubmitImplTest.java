/*
 * JUnit 3 test case for submit operations; setUp and tearDown defer to TestCase, and each of the
 * six test methods calls fail, so a run reports six failures.
 */
package zalleren.ead.finance.domain;

import junit.framework.TestCase;

public class AHSubmitImplTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testAHSubmitImpl() {
		fail("Not yet implemented");
	}

	public void testSetAccountHistoryDao() {
		fail("Not yet implemented");
	}

	public void testInsertAgentAHFromAgent() {
		fail("Not yet implemented");
	}

	public void testInsertSponsorAHFromAgent() {
		fail("Not yet implemented");
	}

	public void testInsertSubmitAgentAH() {
		fail("Not yet implemented");
	}

	public void testInsertSubmitSponsorAH() {
		fail("Not yet implemented");
	}

}

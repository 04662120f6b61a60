/*
 * Exercises IFinanceLoader through a Spring context loaded from applicationContext-finance.xml,
 * one package level above this class on the classpath.
 */
package zalleren.ead.indicator.checker;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The runner builds the context once and shares it across these tests.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "../applicationContext-finance.xml" })
public class IFinanceLoaderTest {
	// Injected by the Spring runner; the context fails to load if no matching bean exists.
	@Autowired IFinanceLoader financeLoader;

	@Test
	public void testListAgentHistories() {
		// Uses agent id 0 and passes whenever the call returns without throwing, whatever the list
		// holds.
		financeLoader.listAgentHistories(0);
	}

	@Test
	public void testListAgentReports() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testListCostReturns() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testListPrepaidAgentProfits() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testListAgentDiscounts() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testListAgentDailyCosts() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetAgentBalance() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testListSponsorHistories() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testListSponsorReports() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testListSponsorDailyCosts() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetSponsorBalance() {
		Assert.fail("Not yet implemented");
	}
}

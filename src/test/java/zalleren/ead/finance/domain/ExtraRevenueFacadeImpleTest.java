/*
 * Integration tests that load a Spring test context from the classpath, fetch the extra-revenue
 * facade bean and check results against data already in the test database. Each test builds its
 * own context and closes it at the end. The two query tests set identical filters, so both expect
 * five matching rows. The insert test needs a stored sponsor history row with a known id.
 */
package zalleren.ead.finance.domain;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import zalleren.ead.adpublish.dao.SponsorQueryDaoImpleTest;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.web.ExtraRevenueDetailItem;
import zalleren.ead.finance.web.ExtraRevenueDetailQueryCommand;
import zalleren.ead.finance.web.ExtraRevenueDetailStatics;
import zalleren.ead.finance.web.ExtraRevenueDetailSummary;

public class ExtraRevenueFacadeImpleTest extends TestCase {
	public static void main(String[] args) {
		new SponsorQueryDaoImpleTest()
				.testGetSponsorsByLikeNameAndUserName();
	}

	/**
	 * Five rows at 10 per page fit on one page, so the summary should be both first and last page,
	 * with next page 1.
	 */
	public void testGetExtraRevenueDetailsByCondition() {
		ApplicationContext ctx = new ClassPathXmlApplicationContext(
				"testconf/appContextForTest.xml");
		IExtraRevenueFacade extraRevenueFacade = (IExtraRevenueFacade) ctx
				.getBean("extraRevenueFacade");
		ExtraRevenueDetailQueryCommand command = new ExtraRevenueDetailQueryCommand();
		command.setPage(1);
		command.setPageSize(10);
		command.setToUserName("例测试商");
		command.setToUserType(-1);
		command.setOperateType(-1);
		// This login does not end with the mail suffix, so the facade searches with the wildcard
		// pattern built from it.
		command.setLoginName("ample_buyer@163.co");
		command.setOperateStartDate("2011-04-11 15:58:49");
		ExtraRevenueDetailSummary summary = extraRevenueFacade
				.getExtraRevenueDetailsByCondition(command);
		Assert.assertEquals(1, summary.getNextPage());
		Assert.assertEquals(1, summary.getPage());
		Assert.assertEquals(5, summary.getTotalNumber());
		Assert.assertEquals(1, summary.getTotalPage());
		Assert.assertTrue(summary.getLastPage());
		Assert.assertTrue(summary.getFirstPage());
		Assert.assertEquals(5, summary.getList().size());
		// Item logins come from the loaded sponsor or agent records, so the full stored login is
		// expected rather than the search pattern.
		Assert.assertEquals("example_buyer@163.com", ((ExtraRevenueDetailItem) summary.getList().get(0))
				.getLoginName());
		((ConfigurableApplicationContext) ctx).close();

	}

	public void testGetExtraRevenueDetailStaticsByCondition() {
		ApplicationContext ctx = new ClassPathXmlApplicationContext(
				"testconf/appContextForTest.xml");
		IExtraRevenueFacade extraRevenueFacade = (IExtraRevenueFacade) ctx
				.getBean("extraRevenueFacade");
		ExtraRevenueDetailQueryCommand command = new ExtraRevenueDetailQueryCommand();
		command.setPage(1);
		command.setPageSize(10);
		command.setToUserName("例测试商");
		command.setToUserType(-1);
		command.setOperateType(-1);
		command.setLoginName("ample_buyer@163.co");
		command.setOperateStartDate("2011-04-11 15:58:49");
		ExtraRevenueDetailStatics statics = extraRevenueFacade
				.getExtraRevenueDetailStaticsByCondition(command);
		// The filters match the listing test, so the count matches its five rows, and the amounts
		// must satisfy 225000 - 165000 = 60000.
		Assert.assertEquals(5, statics.getRecordNumber());
		Assert.assertEquals(225000, statics.getRevenueAmount());
		Assert.assertEquals(165000, statics.getSpendingAmount());
		Assert.assertEquals(60000, statics.getTotalRevenueAmount());
		((ConfigurableApplicationContext) ctx).close();
	}

	/**
	 * Loads one sponsor history row by id and copies it into a detail row through the facade. It
	 * then lists by that sponsor's display name and expects one item carrying that name.
	 */
	public void testInsertExtraRevenueBySponsorAccountHistory() {
		ApplicationContext ctx = new ClassPathXmlApplicationContext(
				"testconf/appContextForTest.xml");
		IExtraRevenueFacade extraRevenueFacade = (IExtraRevenueFacade) ctx
				.getBean("extraRevenueFacade");

		AccountHistoryFacade accountHistoryFacade = (AccountHistoryFacade) ctx
				.getBean("accountHistoryFacade");
		SponsorAccountHistory sah = accountHistoryFacade
				.getSponsorAHById(37408L);

		extraRevenueFacade.insertExtraRevenueBySponsorAccountHistory(sah);

		ExtraRevenueDetailQueryCommand command = new ExtraRevenueDetailQueryCommand();
		command.setPage(1);
		command.setPageSize(10);
		command.setToUserName("示例测试商贸行");
		command.setToUserType(-1);
		command.setOperateType(-1);
		command.setLoginName("ample_buyer@163.co");
		command.setOperateStartDate("2011-04-11 15:58:49");
		ExtraRevenueDetailSummary summary = extraRevenueFacade
				.getExtraRevenueDetailsByCondition(command);
		Assert.assertEquals("示例测试商贸行", ((ExtraRevenueDetailItem) summary.getList().get(0))
				.getToUserName());
		Assert.assertEquals(1, summary.getList().size());
		((ConfigurableApplicationContext) ctx).close();
	}

}

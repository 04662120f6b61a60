/*
 * Checks that auditing one sponsor account history record through the Spring-wired account history
 * facade updates both that record and the sponsor's balance. The test reads both records, checks
 * their starting values, runs the audit, then checks the new values.
 */
package zalleren.ead.finance.domain;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidAuditException;
import zalleren.ead.finance.InvalidDepositException;
import zalleren.ead.finance.InvalidRefundException;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

/**
 * Needs a live Spring context from testconf/appContextForTest.xml and fixture data holding sponsor
 * history 37408 and sponsor balance 4.
 */
public class AccountHistoryImplTest extends TestCase {

	public void testuUpdateAuditAH() throws BalanceNotEnoughException, InvalidAuditException, InvalidDepositException, InvalidRefundException {
		// The context is closed in the finally block, so it is released even when an assertion
		// fails.
		ApplicationContext ctx = new ClassPathXmlApplicationContext("testconf/appContextForTest.xml");
		try {
		AccountHistoryFacade accountHistoryFacade = (AccountHistoryFacade)ctx.getBean("accountHistoryFacade");
		// Both ids are long literals and must match rows in the test fixture data.
		SponsorAccountHistory sah = accountHistoryFacade.getSponsorAHById(37408l);
		SponsorBalance sb = accountHistoryFacade.getSponsorBalance(4l);
		
		// These checks pin the starting state, so the test fails early if the fixture differs,
		// instead of failing later on confusing audit results.
		Assert.assertEquals(62000,sah.getCreditAmount());
		Assert.assertEquals("sys",sah.getAuditorId());
		Assert.assertEquals("sys",sah.getOperatorId());
		Assert.assertEquals(0,sah.getIsCharged());
		Assert.assertEquals(38000,sah.getActualBalance());
		Assert.assertEquals(0,sah.getDepositSeq());
		Assert.assertEquals(100000,sah.getCashFlow());
		
		Assert.assertEquals(400000,sb.getActualBalance());
		Assert.assertEquals(0,sb.getServiceCharge());
		Assert.assertEquals(0,sb.getServiceChargeFlag());
		Assert.assertEquals(600000,sb.getCashFlow());
		
		// After this call, the given address is expected as both auditor and operator.
		accountHistoryFacade.updateAuditAH(false, 37408l,"test_auditor@mail.example",true);
		
		// The history was fetched before the audit, so these checks expect the audit to update
		// that same instance.
		Assert.assertEquals(62000,sah.getCreditAmount());
		Assert.assertEquals("test_auditor@mail.example",sah.getAuditorId());
		Assert.assertEquals("test_auditor@mail.example",sah.getOperatorId());
		Assert.assertEquals(1,sah.getIsCharged());
		Assert.assertEquals(1600000,sah.getCashFlow());
		Assert.assertEquals(2,sah.getDepositSeq());
		// Audit status is not checked beforehand, so only its value after the audit is tested.
		Assert.assertEquals(3, sah.getAuditStatus());
		
		// Expected values: actual balance 400000 + 38000 = 438000, cash flow 600000 + 100000 =
		// 700000, and service charge flag = credit 62000. Here 38000 + 62000 = 100000, the
		// history's cash flow.
		sb = accountHistoryFacade.getSponsorBalance(4l);
		Assert.assertEquals(438000,sb.getActualBalance());
		// The service charge goes from 0 to 1, while the flag field now holds the credit amount.
		Assert.assertEquals(1, sb.getServiceCharge());
		Assert.assertEquals(62000,sb.getServiceChargeFlag());
		Assert.assertEquals(700000,sb.getCashFlow());
		} finally {
			((ClassPathXmlApplicationContext) ctx).close();
		}
	}
}

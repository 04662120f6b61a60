/*
 * Calls DAO update methods, each of which, by the class comment, begins and commits its own
 * transaction. The calls run on seeded agent, sponsor and cost-return rows, and the last one uses
 * a sponsor without a row so that it throws. Hibernate session statistics are read before and
 * after: the opened and closed counts must grow by the same amount, and the DBCP pool must end
 * with no active connection. The values the updates write are not checked, only that sessions and
 * connections are given back.
 */
package zalleren.ead.finance.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;

import org.apache.commons.dbcp.BasicDataSource;
import org.hibernate.SessionFactory;
import org.hibernate.stat.Statistics;
import org.junit.BeforeClass;
import org.junit.Test;

import zalleren.ead.ProgramSupport;
import zalleren.ead.finance.hibernate.AccountDailyReport;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.PrepaidAgentProfit;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorDailyCost;

/** DAO updates that begin and commit their own transaction give their session back, also when they fail. Ids 91602xx. */
public class OwnTransactionDaoTest {
	/**
	 * SPONSOR + 1 and COST_RETURN + 1 have no row, which the later calls rely on.
	 */
	private static final long AGENT = 9160201, SPONSOR = 9160211, COST_RETURN = 9160221;

	@BeforeClass
	public static void data() {
		ProgramSupport.jdbc().update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (?, 'ownTxAgent')", AGENT);
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME) VALUES (?, ?, 'ownTxSponsor')", SPONSOR, AGENT);
		ProgramSupport.jdbc().update("INSERT INTO COST_RETURN (ID, SID, SPONSOR_ID, AMOUNT, TO_BE_PAID, COMMENT) VALUES (?, 1, ?, 10, 10, 'c')",
				COST_RETURN, SPONSOR);
	}

	/**
	 * Looks a bean up by name from the application context; each caller casts it to the DAO class
	 * it needs.
	 */
	private static Object dao(String name) {
		return ProgramSupport.bean(name);
	}

	@Test
	public void everyUpdateGivesItsSessionAndConnectionBack() throws Exception {
		Statistics st = ((SessionFactory) dao("sessionFactory")).getStatistics();
		// Hibernate only counts while statistics are enabled, so this must come before the
		// baseline is read.
		st.setStatisticsEnabled(true);
		long opened = st.getSessionOpenCount(), closed = st.getSessionCloseCount();
		Date day = new Date();
		AccountDailyReport adr = new AccountDailyReport();
		// The report date comes from the database as the SQL DATE 1995-01-02.
		adr.setAdrDate(ProgramSupport.jdbc().queryForObject("SELECT DATE '1995-01-02'", Date.class));
		((AccountDailyReportDaoImpl) dao("accountDailyReportDaoImpl")).addToAccountDailyReport(adr);

		AgentAccountHistory aah = new AgentAccountHistory();
		aah.setToUserId(AGENT);
		aah.setActualBalance(100);
		AgentBalanceDaoImpl agentBalance = (AgentBalanceDaoImpl) dao("agentBalanceDaoImpl");
		agentBalance.addToAgentBalance(aah);
		agentBalance.subtractFromAgentBalance(aah);

		SponsorDailyCost sdc = new SponsorDailyCost();
		sdc.setSponsorId(SPONSOR);
		sdc.setSdcDate(day);
		sdc.setActualCost(5);
		PrepaidAgentProfit pap = new PrepaidAgentProfit(SPONSOR, AGENT, 7, "p");
		AgentMonthlyReportDaoImpl amr = (AgentMonthlyReportDaoImpl) dao("agentMonthlyReportDaoImpl");
		amr.addToAgentCost(sdc, AGENT);
		amr.substractFromAgentCost(sdc, AGENT);
		amr.addToPrepaidAgentProfit(pap, day);
		amr.substractFromPrepaidAgentProfit(pap, day);
		amr.updateAmrAgentProfit(AGENT, day, 1, null, null, null, null, null);
		amr.addToAmrAgentProfit(AGENT, day, 1, 1, null, null, null, null, null);

		CostReturnDaoImpl costReturn = (CostReturnDaoImpl) dao("costReturnDaoImpl");
		costReturn.addToCostReturn(1, 1, COST_RETURN, "a");
		costReturn.substractFromCostReturn(1, 1, COST_RETURN, "s");
		// COST_RETURN + 1 has no row, yet the call must return normally, because no try surrounds
		// it.
		costReturn.addToCostReturn(1, 1, COST_RETURN + 1, "unknown record");

		SponsorAccountHistory sah = new SponsorAccountHistory();
		sah.setToUserId(SPONSOR);
		sah.setOperateType(1);
		sah.setActualBalance(100);
		SponsorBalanceDaoImpl sponsorBalance = (SponsorBalanceDaoImpl) dao("sponsorBalanceDaoImpl");
		sponsorBalance.addToSponsorBalance(sah, 1, true);
		sponsorBalance.subtractFromSponsorBalance(sah, false);
		sponsorBalance.setCreditLimit(SPONSOR, 5000);

		SponsorInvoiceBalanceDaoImpl invoiceBalance = (SponsorInvoiceBalanceDaoImpl) dao("sponsorInvoiceBalanceDaoImpl");
		invoiceBalance.addToInvoiceBalance(SPONSOR, 3);
		invoiceBalance.changeActualBalance(SPONSOR, 3);
		invoiceBalance.addToAgentInvoiceBalance(AGENT, 3);
		invoiceBalance.changeAgentActualBalance(AGENT, 3);

		SponsorMonthlyReportDaoImpl smr = (SponsorMonthlyReportDaoImpl) dao("sponsorMonthlyReportDaoImpl");
		smr.addToPrepaidAgentProfit(pap, day);
		smr.substractFromPrepaidAgentProfit(pap, day);
		smr.addToSponsorCost(sdc);
		smr.substractFromSponsorCost(sdc);
		smr.updateSmrAgentProfit(SPONSOR, day, 1, null, null, null, null, null);

		NeteaseFinMonthlyReportDaoImpl statistics = (NeteaseFinMonthlyReportDaoImpl) dao("neteaseFinMonthlyReportDaoImpl");
		statistics.updateConsumptionStatistics(1, SPONSOR, 1, day);
		statistics.updateDepositStatistics(1, SPONSOR, 1, day);
		statistics.updateInvioceStatistics(1, SPONSOR, 1, day);
		statistics.addToConsumptionStatistics(1, SPONSOR, 1, day);
		statistics.addToDepositStatistics(1, SPONSOR, 1, day);
		statistics.addToInvioceStatistics(1, SPONSOR, 1, day);

		PrepaidAgentProfitDaoImpl prepaid = (PrepaidAgentProfitDaoImpl) dao("prepaidAgentProfitDaoImpl");
		prepaid.addToPrepaidProfit(pap);
		prepaid.subtractFromPrepaidProfit(pap);

		// the cost of a sponsor that has no sponsor row fails inside the transaction
		sdc.setSponsorId(SPONSOR + 1);
		// Only a NullPointerException is expected here; any other exception, or none, fails the
		// test.
		try {
			smr.addToSponsorCost(sdc);
			fail("no report row can be made without the sponsor");
		} catch (NullPointerException expected) {
		}
		// Every session opened since the baseline, including the one in the failing call, must
		// also have been closed. For example, 30 opened and 29 closed fails.
		assertEquals(st.getSessionOpenCount() - opened, st.getSessionCloseCount() - closed);
		// getNumActive counts connections borrowed from the pool and not yet returned, so 0 means
		// each update gave its connection back.
		assertEquals(0, ((BasicDataSource) dao("dataSource")).getNumActive());
	}
}

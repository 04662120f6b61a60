package zalleren.ead.finance.tool;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.ProgramSupport;
import zalleren.ead.finance.tool.crm.ISponsor;
import zalleren.ead.finance.tool.crm.NewDepositSponsor;
import zalleren.ead.finance.tool.profit.Profit;
import zalleren.ead.finance.tool.renewalrate.Renewal;
import zalleren.ead.finance.tool.renewalrate.RenewalInfo;
import zalleren.ead.finance.tool.renewalrate.SponsorType;
import zalleren.ead.finance.tool.renewalrate.agentrenewal.AgentRenewalUpdate;

/** Renewal rates (bean renewals), agent profit, newly depositing sponsors. Ids 9603xx, dates in 1994. */
public class FinanceToolsTest {
	private static JdbcTemplate db;

	private static long ms(String yyyyMMdd) throws Exception {
		return new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd).getTime();
	}

	/** A passed deposit (operate type 1) to the sponsor. */
	private static void deposit(long sponsorId, String day, int amount) throws Exception {
		db.update("INSERT INTO SPONSOR_ACCOUNT_HISTORY (FROM_USER_ID, TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, AUDIT_STATUS,"
				+ " OPERATE_TIME) VALUES (960300, ?, 1, ?, 3, ?)", sponsorId, amount, ms(day));
	}

	@BeforeClass
	public static void data() throws Exception {
		db = ProgramSupport.jdbc();
		db.update("INSERT INTO AGENT (AGENT_ID, NAME, STATUS) VALUES (960300, 'rmToolAgent', 0)");
		for (int i = 1; i <= 8; i++) {
			db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (?, 960300, ?, ?)", 960300 + i,
					(i >= 7 ? "rmNewDep" : "rmTool") + i, "rmtool" + i);
		}
		// renewal sponsors: 1 renews (2 deposits), 2 runs dry in the period, 3 has 1 deposit, 4 renews (3 deposits)
		deposit(960301, "19940110", 1000);
		deposit(960301, "19940310", 500);
		deposit(960302, "19940110", 1000);
		deposit(960302, "19940201", 1000);
		deposit(960303, "19940110", 1000);
		deposit(960304, "19931201", 1000);
		deposit(960304, "19940110", 1000);
		deposit(960304, "19940305", 700);
		db.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, LAST_MOD_TIME) VALUES (960301, 0), (960302, ?), (960303, 0),"
				+ " (960304, 0), (960307, 0)", ms("19940315"));
		// profit: daily costs of 1994-04-07 and the sponsors' latest cost return ratios
		db.update("INSERT INTO SPONSOR_DAILY_COST (SPONSOR_ID, SDC_DATE, ACTUAL_COST) VALUES (960305, '1994-04-07', 12345),"
				+ " (960306, '1994-04-07', 10000)");
		db.update("INSERT INTO COST_RETURN (SID, SPONSOR_ID, AMOUNT, RATIO, PAID_RATIO) VALUES (1, 960305, 1, 0.5, 0.5),"
				+ " (2, 960305, 1, 0.1, 0.05), (1, 960306, 1, 0.2, 0.3)");
		// new deposits in May 1994: 7 is a first deposit, 8 had one before
		deposit(960307, "19940502", 3000);
		deposit(960308, "19940503", 3000);
		deposit(960308, "19930101", 3000);
		// agent 960310's sponsor renews at noon on the last day of March 1994
		db.update("INSERT INTO AGENT (AGENT_ID, NAME, STATUS) VALUES (960310, 'rmToolAgent10', 0)");
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (960311, 960310, 'rmTool11', 'rmtool11')");
		deposit(960311, "19940110", 1000);
		db.update("INSERT INTO SPONSOR_ACCOUNT_HISTORY (FROM_USER_ID, TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, AUDIT_STATUS,"
				+ " OPERATE_TIME) VALUES (960300, 960311, 1, 500, 3, ?)", ms("19940331") + 12 * 3600000L);
	}

	@Test
	public void renewalRateOfASponsorSet() throws Exception {
		Renewal r = (Renewal) ProgramSupport.bean("renewals");
		long[] ids = { 960301, 960302, 960303, 960304 };
		RenewalInfo all = r.calRenewalInfo(19940301, 19940331, ids, SponsorType.totalSponsor);
		assertEquals("4 2 1 1200 2", all.getSponsorNum() + " " + all.getRenewalSponsorNum() + " " + all.getNoBalanceSponsrNum()
				+ " " + all.getRenewalAmount() + " " + all.getRenewalTimes());
		assertEquals(2 / 3.0, all.getRenewalRate(), 1e-9);
		// new: fewer than 2 deposits, or 2 with money left; old: 3 or more, or 2 and run dry
		assertEquals(2, r.calRenewalInfo(19940301, 19940331, ids, SponsorType.newSponsor).getSponsorNum());
		assertEquals(0.5, r.calRenewalRate(19940301, 19940331, ids, SponsorType.oldSponsor), 1e-9);
		// stored as the same fraction, which the report turns into a percentage
		((AgentRenewalUpdate) ProgramSupport.bean("agentRenewalUpdateImpl")).update(960300, new java.util.Date(ms("19940315")),
				SponsorType.oldSponsor);
		assertEquals(0.5, db.queryForObject("SELECT RENEWAL_RATE FROM AGENT_RENEWAL WHERE AGENT_ID = 960300 AND MONTH = 199403",
				Double.class), 1e-9);
		// the month's last day is counted, as in the run over all agents
		((AgentRenewalUpdate) ProgramSupport.bean("agentRenewalUpdateImpl")).update(960310, new java.util.Date(ms("19940315")),
				SponsorType.totalSponsor);
		assertEquals("1 1", db.queryForObject("SELECT CONCAT(RENEWAL_COUNT, ' ', RENEWAL_TIMES) FROM AGENT_RENEWAL WHERE AGENT_ID = 960310",
				String.class));
	}

	@Test
	public void profitOfTheDayAfterCostReturns() throws Exception {
		Profit p = (Profit) ProgramSupport.bean("profitImpl");
		java.util.Date day = new SimpleDateFormat("yyyy-MM-dd").parse("1994-04-07");
		// 123.45 * (1 - 0.1 - 0.05) and 100.00 * (1 - 0.2 - 0.3)
		assertEquals(104.9325, p.getProfit(new long[] { 960305 }, day), 1e-9);
		assertEquals(154.9325, p.getProfit(day), 1e-9);
	}

	@Test
	public void newDepositSponsorsByName() throws Exception {
		ISponsor s = (ISponsor) ProgramSupport.bean("sponsorImpl");
		List<NewDepositSponsor> list = s.getNewDepositSponsors("rmNewDep", ms("19940501"), ms("19940531"));
		assertEquals(1, list.size());
		assertEquals(0, s.getNewDepositSponsors("rmNoSuchName", ms("19940501"), ms("19940531")).size());
		NewDepositSponsor n = list.get(0);
		assertEquals("960307 3000 rmNewDep7 960307", n.getSponsorId() + " " + n.getSah().getActualBalance() + " "
				+ n.getSponsor().getName() + " " + n.getSb().getSponsorId());
	}
}

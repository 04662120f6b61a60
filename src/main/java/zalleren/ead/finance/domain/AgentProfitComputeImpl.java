/*
 * Settles agent profit shares month by month: updateCalcAgentProfit prices sponsor monthly reports
 * in status 1 against the sponsor's cost-return records, writes the agent and company shares to
 * sponsor and agent monthly reports, and moves them to status 2. The pay step then turns status-2
 * agent reports into account-history entries and flags them paid. updateSettleAgentProfit runs
 * calculation and then payment for one month, and doRollbackAgentsProfit undoes both by refunding
 * cost-return records and resetting reports to status 1. All six collaborators are injected
 * through setters and must be set before these calls.
 */
package zalleren.ead.finance.domain;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidReportException;
import zalleren.ead.finance.dao.AgentDiscountDao;
import zalleren.ead.finance.dao.AgentMonthlyReportDao;
import zalleren.ead.finance.dao.CostReturnDao;
import zalleren.ead.finance.dao.SponsorMonthlyReportDao;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.finance.hibernate.CostReturn;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;
import zalleren.ead.util.DateTool;

public class AgentProfitComputeImpl implements IAgentProfitCompute {

	private AgentMonthlyReportDao agentMonthlyReportDao;
	private SponsorMonthlyReportDao sponsorMonthlyReportDao;
	private SponsorQueryDao sponsorQueryDao;
	private AgentDiscountDao agentDiscountDao;
	private AccountHistoryUpdater accountHistoryUpdater;
	private CostReturnDao costReturnDao;
	private static Logger logger = Logger.getLogger(AgentProfitComputeImpl.class);

	public void setAgentMonthlyReportDao(AgentMonthlyReportDao agentMonthlyReportDao) {
		this.agentMonthlyReportDao = agentMonthlyReportDao;
	}

	public void setSponsorMonthlyReportDao(SponsorMonthlyReportDao sponsorMonthlyReportDao) {
		this.sponsorMonthlyReportDao = sponsorMonthlyReportDao;
	}

	public void setSponsorQueryDao(SponsorQueryDao sponsorQueryDao) {
		this.sponsorQueryDao = sponsorQueryDao;
	}

	public void setAccountHistoryUpdater(AccountHistoryUpdater accountHistoryUpdater) {
		this.accountHistoryUpdater = accountHistoryUpdater;
	}

	// update status = 2 (profit calculated)
	public int caculateSponsorMonthlyProfit(SponsorMonthlyReport smr) {
		// 超前消费
		int actualCost = smr.getActualCost();
		// 不可能，有bug
		if(actualCost < 0) {
			// A negative cost returns 0 without writing anything, so the report keeps its current
			// status.
			return 0;
		}
		// 超前消费为0
		if (actualCost == 0) {
			// Nothing was consumed: the report moves to status 2 with zero profits and no
			// cost-return record is touched.
			sponsorMonthlyReportDao.updateSmrAgentProfit(smr.getSponsorId(), smr.getSmrDate(), 
					2, 0, 0, new Date(), 0, null);
			return 0;
		}
		int agentProfit = 0; // 代理商利润
		int profit = 0; // 公司利润
		int firstProfit = 0; // 首次入资的代理商利润
		// These records are still owed money for this sponsor; they are consumed in list order, so
		// the DAO's ordering decides which record's ratios price the cost.
		List list = costReturnDao.getToBePaidRecord(smr.getSponsorId());
		// no record to be paid
		if (list == null || list.size() == 0) {
			logger.info("未入资但有点击! SPONSOR_ID:" + smr.getSponsorId() + ". AGENT_ID:" + smr.getAgentId());			
			// if no cost return record, means no deposit created. Create one. 
			// 1. consumption for agent.
			// 2. NO profit for agent.
			// 3. the consumption is owed to agent.
			AgentDiscount ad = agentDiscountDao.getAgentDiscount(smr.getAgentId());
			CostReturn crL = costReturnDao.getLastCRRecord(smr.getSponsorId());
			// With no earlier record, a first record (sid 1) starts at amount 0 and a negative
			// toBePaid equal to the cost, taking both ratios from the agent's discount; e.g. cost
			// 40 gives toBePaid -40.
			if (null == crL){
				crL = new CostReturn();
				// add from 0 and deduct from negative.
				crL.setAmount(0);
				crL.setSid(1);
				crL.setSponsorId(smr.getSponsorId());
				crL.setAgentId(smr.getAgentId());
				crL.setPaidRatio(ad.getDepositRatio());
				crL.setToBePaid(-smr.getActualCost());
				crL.setRatio(ad.getDepositCostRatio());
				crL.setComment("Consumption for no deposit:" + smr.getActualCost());
				costReturnDao.insertDeposit(crL);				
			} else {
				// 如果有还可以增加
				// 如果有一条还没有被填充全部 或者 有两条记录，第一条记录已经消费光，但金额不统一.
				crL.setToBePaid(crL.getToBePaid() - smr.getActualCost());
				// Stores the reduced toBePaid; e.g. 20 left and a cost of 50 leaves -30 on that
				// record.
				costReturnDao.updateCostReturnRecord(crL);				
			}
			// Agents with id 3 or lower leave the whole cost to the company; for others the
			// company share is cost times (1 - ratio - paidRatio), truncated by intValue.
			if (smr.getAgentId() <= 3) {
				profit = smr.getActualCost();
			} else {
				BigDecimal iRatio = new BigDecimal(1).subtract(crL.getRatio()).subtract(crL.getPaidRatio());
				BigDecimal ac = new BigDecimal(actualCost);
				profit = ac.multiply(iRatio).intValue();
			}
			logger.info("超前消费:" + smr.getActualCost() + ". 可能利润:" + profit);
			// Both reports get status 2 with zero agent profit, and firstProfit is also 0 on this
			// path.
			sponsorMonthlyReportDao.updateSmrAgentProfit(smr.getSponsorId(), smr.getSmrDate(), 
					2, agentProfit, 0, new Date(), 0, firstProfit);
			agentMonthlyReportDao.addToAmrAgentProfit(smr.getAgentId(), smr.getSmrDate(), 
					2, agentProfit, 0, new Date(), agentProfit, 0, firstProfit);
			return agentProfit;
		} else {
			// 如果有入资记录
			for (int i = 0; i < list.size(); i++) {
				CostReturn cr = (CostReturn)list.get(i);
				int aProfit = 0; // "本"代理商的利润
				int fProfit = 0; // 初次入资对应的代理商利润
				int yProfit = 0; // "本"公司的利润
				// Records with nothing left to pay are skipped and take none of the cost.
				if (cr.getToBePaid() == 0) { 
					continue;
				}
				// 超前消费未超过记录总数.
				if (actualCost <= cr.getToBePaid()) {
					BigDecimal ac = new BigDecimal(actualCost);
					BigDecimal cRatio = cr.getRatio();
					aProfit = cRatio.multiply(ac).intValue();
					agentProfit += aProfit;
					// Shares from the first deposit record (sid 1) are also summed into
					// firstProfit.
					if (cr.getSid() == 1) {
						fProfit = aProfit;
						firstProfit += fProfit;
					}	
					BigDecimal iRatio = new BigDecimal(1).subtract(cRatio).subtract(cr.getPaidRatio());
					yProfit = iRatio.multiply(ac).intValue();
					profit += yProfit; 
					costReturnDao.substractFromCostReturn(null,actualCost, cr.getId(),
							"PROFIT:" + actualCost + "," + DateTool.format(new Date(), null));

					// The agent credited is taken from the cost-return record, not from the
					// sponsor report.
					agentMonthlyReportDao.addToAmrAgentProfit(cr.getAgentId(), smr.getSmrDate(), 
							2, aProfit, yProfit, new Date(), aProfit, 0, fProfit);                   
					break;
				} else {
					// 满足填充完一条记录还有剩余的情况
					BigDecimal ac = new BigDecimal(cr.getToBePaid());
					// actuCost:为入资的最后一条记录超额探视，超前消费从最后一条超出.
					BigDecimal actuCost = ac;
					// On the last record the whole remaining cost is deducted, pushing the record
					// past its toBePaid, while both shares are still priced only on toBePaid; e.g.
					// toBePaid 100, cost 130 and ratio 0.1 give an agent share of 10 and a
					// deduction of 130.
					if (i == list.size() -1){
						actuCost = new BigDecimal(actualCost);
						int overCost = actualCost - cr.getToBePaid();
						logger.info("超前消费：" + overCost 
								+ ". SponsorId: " + smr.getSponsorId() + ". AgentId:" + smr.getAgentId());
					}
					BigDecimal cRatio = cr.getRatio();
					aProfit = cRatio.multiply(ac).intValue();
					agentProfit += aProfit;
					if (cr.getSid() == 1) {
						fProfit = aProfit;
						firstProfit += fProfit;
					}
					BigDecimal iRatio = new BigDecimal(1).subtract(cRatio).subtract(cr.getPaidRatio());
					yProfit = iRatio.multiply(ac).intValue();
					profit += yProfit;
					// Example: cost 150 against records with toBePaid 100 (ratio 0.1, paidRatio
					// 0.5) and 100 (ratio 0.2, paidRatio 0.5) yields shares 10 and 40 here and
					// leaves 50, then 10 and 15 on the next record, for agent 20 and company 55.
					actualCost = actualCost - cr.getToBePaid();
					costReturnDao.substractFromCostReturn(null,actuCost.intValue(), cr.getId(),
							"PROFIT:" + cr.getToBePaid() + "," + DateTool.format(new Date(), null));
					agentMonthlyReportDao.addToAmrAgentProfit(cr.getAgentId(), smr.getSmrDate(), 2, aProfit,
							yProfit, new Date(), aProfit, 0, fProfit);
				}
			}
			// The sums are set on the passed object as well as in the stored sponsor report.
			smr.setProfit(profit);
			smr.setAgentProfit(agentProfit);
			sponsorMonthlyReportDao.updateSmrAgentProfit(smr.getSponsorId(), smr.getSmrDate(), 
					2, agentProfit, profit, new Date(), 0, firstProfit);
			return agentProfit;
		}
	}

	// rollback sponsor consumption.
	private int rollBackSponsorMonthlyProfit(SponsorMonthlyReport smr) {
		// Refunds the report's cost into paid records in list order, each up to its paid part
		// (amount minus toBePaid); e.g. cost 150 against paid parts 100 and 80 adds back 100, then
		// 50. Cost beyond all paid parts is dropped, and the result is always 0.
		List<CostReturn> list = costReturnDao.getPaidRecord(smr.getSponsorId()); // paid records.
		int cost = smr.getActualCost();
		for (CostReturn cr : list) {
			int paid = cr.getAmount() - cr.getToBePaid();
			if (cost <= paid) {
				costReturnDao.addToCostReturn(null, cost, cr.getId(),
						"ROLLBACK:" + cost + "," 
						+ DateTool.format(new Date(), null));
				break;
			}
			costReturnDao.addToCostReturn(null, paid, cr.getId(),
					"ROLLBACK:" + paid + ","
					+ DateTool.format(new Date(), null));
			cost = cost - paid;
		}
		return 0;
	}

	// 待结利润，计算并填充利润
	public int updateCalcAgentProfit(Date month) {
		// Prices each status-1 sponsor report the DAO returns for the month; the count includes
		// reports that returned early with 0.
		int num = 0;
		List<SponsorMonthlyReport> smrl = 
			sponsorMonthlyReportDao.getSponsorMonthlyReport(null, month, 1);
		for(SponsorMonthlyReport smr : smrl) {
			getAgentId(smr.getSponsorId());
			caculateSponsorMonthlyProfit(smr);
			num++;
		}
		return num;
	}

	// change status back to 1
	private int rollBackSponsorProfit(Date month) {
		// Undoes the calculation for each status-2 sponsor report of the month: refunds its cost,
		// then resets it to status 1 with zero profits.
		int num = 0;
		List<SponsorMonthlyReport> smrl = sponsorMonthlyReportDao.getSponsorMonthlyReport(null,
				month, 2);
		for (SponsorMonthlyReport smr : smrl) {
			// refund sponsor consumption based on profit info
			rollBackSponsorMonthlyProfit(smr);
			sponsorMonthlyReportDao.updateSmrAgentProfit(smr.getSponsorId(), smr.getSmrDate(), 
					1, 0, 0, new Date(), 0, null);
			num++;
		}
		return num;
	}

	/**
	 * Returns the sponsor's agent id, or 0 after a fatal log when the sponsor or its agent is
	 * missing and the lookup throws NullPointerException.
	 */
	private long getAgentId(long sponsorId) {
		long aId = 0;
		try {
			Sponsor s = sponsorQueryDao.getSponsorById(sponsorId);
			aId = s.getAgent().getAgentId();
		} catch (NullPointerException e) {
			logger.fatal("Error, wrong sponsor-agent info, sponsorId: " + sponsorId);
		}
		return aId;
	}

	// update last month profit to real cash
	private void doPayAgentProfit(AgentMonthlyReport amr) throws BalanceNotEnoughException {
		// A non-negative profit, zero included, becomes a settled-profit history entry of type 12;
		// the report is then flagged paid, even for a negative profit where nothing is written.
		int amount = amr.getAgentProfit();
		if (amount >= 0) {
			long now = System.currentTimeMillis();
			AgentAccountHistory agentProfit = new AgentAccountHistory(
					0, // log_id
					amr.getAgentId(), // agent_id
					amr.getAgentId(), // op_agent
					12, // settled agent profit
					amount,
					0,
					"0",
					"sys", // campain_name
					now, // cash_time
					"0.0.0.0", // client_ip
					"sys", // client_type
					3, // balance_type
					now, // cash_start
					0, // bp_before
					0, // bp_after 
					"",
					"amrId:" + amr.getAmrId() + ", amrDate: " + amr.getAmrDate(), // memo
					"settled agent agentProfit" // note
			);

			// A BalanceNotEnoughException from the updater propagates before the report is flagged
			// paid.
			accountHistoryUpdater.insertSettledAgentProfit(agentProfit);
		}
		agentMonthlyReportDao.updateAmrAgentProfit(amr.getAgentId(), amr.getAmrDate(),
				null, null, null, null, null, 1);
	}

	// rollback last paid account
	private void rollbackAgentProfit(AgentMonthlyReport amr) throws BalanceNotEnoughException {
		// Only a positive profit gets a reversing history entry of type 13; afterwards the report
		// is reset to status 1 with its amounts zeroed, unless the insert threw.
		int amount = amr.getAgentProfit();
		if (amount > 0) {
			long now = System.currentTimeMillis();
			AgentAccountHistory agentProfit = new AgentAccountHistory(
					0, // log_id
					amr.getAgentId(), // agent_id
					amr.getAgentId(), // op_agent
					13, // rollback of settled agent profit
					amount,
					0,
					"0",
					"sys", // campain_name
					now, // cash_time
					"0.0.0.0", // client_ip
					"sys", // client_type
					3, // balance_type
					now, // cash_start
					0, // bp_before
					0, // bp_after 
					"",
					"amrId:" + amr.getAmrId() + ", amrDate: " + amr.getAmrDate(), // memo
					"settled agent agentProfit" // note
			);

			accountHistoryUpdater.insertAgentAH(agentProfit);      
		}
		agentMonthlyReportDao.updateAmrAgentProfit(amr.getAgentId(), amr.getAmrDate(),  
				1, 0, 0, null, 0, 0);
	}

	/**
	 * Pays one agent report by id; it must be in status 2 and not yet paid, otherwise
	 * InvalidReportException is thrown and nothing is written.
	 */
	public void updatePayAgentProfit(long amrId) throws InvalidReportException, 
	BalanceNotEnoughException {
		AgentMonthlyReport amr = agentMonthlyReportDao.getAgentMonthlyReportById(amrId);

		if (2 != amr.getStatus()) {
			String msg = "代理商利润尚未计算，amrId: " + amrId + ", agentId: " + amr.getAgentId();
			throw new InvalidReportException(msg);
		}

		if (0 != amr.getApIsPaid()) {
			String msg = "代理商利润已经支付过，amrId: " + amrId + ", agentId: " + amr.getAgentId();
			throw new InvalidReportException(msg);
		}

		doPayAgentProfit(amr);
	}

	private int rollbackAgentProfit(Date month) {
		List<AgentMonthlyReport> amrl = agentMonthlyReportDao.getAgentMonthlyReport(null, month,2);
		int num = 0;
		for (AgentMonthlyReport amr : amrl) {
			// Only paid reports are reversed; unpaid ones are reset to status 1 with zero profits.
			// A balance failure is logged but still counted.
			if (1 == amr.getApIsPaid()) {
				try {
					rollbackAgentProfit(amr);
				} catch (BalanceNotEnoughException e) {
					logger.error(e);
				}
				num++;
			} else {
				agentMonthlyReportDao.updateAmrAgentProfit(amr.getAgentId(), amr.getAmrDate(),
						1, 0, 0, null, 0, 0);
			}
		}
		return num;
	}

	/**
	 * Pays each unpaid status-2 agent report of the month; a balance failure is logged, leaves
	 * that report unpaid, and is still counted.
	 */
	public int updatePayAgentProfit(Date month) {
		List<AgentMonthlyReport> amrl = agentMonthlyReportDao.getAgentMonthlyReport(null, month,2);
		int num = 0;
		for (AgentMonthlyReport amr : amrl) {
			if (0 == amr.getApIsPaid()) {
				try {
					doPayAgentProfit(amr);
				} catch (BalanceNotEnoughException e) {
					logger.error(e);
				}
				num++;
			}
		}
		return num;
	}

	/**
	 * Sponsor reports are reset before agent reports; both steps select status-2 reports of the
	 * same month and log how many they touched.
	 */
	public void doRollbackAgentsProfit(Date month) {
		logger.info("rollback agent agentProfit started, month: " + month);
		int num = rollBackSponsorProfit(month);
		logger.info("rollBackSponsorProfit done, " + num + " sponsors effected");
		num = rollbackAgentProfit(month);
		logger.info("rollbackAgentProfit done, " + num + " agent(s) effected");
	}

	/**
	 * Targets the start of the month before the current date.
	 */
	public void updateSettleLastMonthAgentProfit() {
		Date lm = DateTool.startOfLastMonth(new Date());
		updateSettleAgentProfit(lm);
	}

	/**
	 * Sums the agent's share over its sponsors' reports for the month in the given status, pricing
	 * a sponsor only when exactly one report matches; pricing writes its results just as the
	 * monthly calculation does.
	 */
	public int computeAgentProfit(long agentId, Date Month, int status) {
		int agentProfit = 0;

		List<Long> sponsorIds = sponsorQueryDao.getSponsorIdsByAgent(agentId);

		for (Long sponsorId : sponsorIds) {
			List<SponsorMonthlyReport> smrl =
				sponsorMonthlyReportDao.getSponsorMonthlyReport(sponsorId, Month, status);

			if (smrl.size() == 1) {
				agentProfit += caculateSponsorMonthlyProfit(smrl.get(0));
			}
		}

		return agentProfit;
	}

	public void setCostReturnDao(CostReturnDao costReturnDao) {
		this.costReturnDao = costReturnDao;
	}

	/**
	 * Targets the start of the month before the current date.
	 */
	public void doRollbackAgentsLastMonthProfit() {
		Date lm = DateTool.startOfLastMonth(new Date());
		doRollbackAgentsProfit(lm);
	}

	/**
	 * Calculation must run first, since payment selects the status-2 agent reports that
	 * calculation produces.
	 */
	public void updateSettleAgentProfit(Date month) {
		logger.info("SettleLastMonthAgentProfit started, month: " + month);
		int num = updateCalcAgentProfit(month);
		logger.info("updateCalcAgentProfit done, " + num + " record(s) effected");
		num = updatePayAgentProfit(month);
		logger.info("updatePayAgentProfit done, " + num + " record(s) effected");
	}

	public AgentDiscountDao getAgentDiscountDao() {
		return agentDiscountDao;
	}

	public void setAgentDiscountDao(AgentDiscountDao agentDiscountDao) {
		this.agentDiscountDao = agentDiscountDao;
	}	
}

/*
 * Applies pending agent and sponsor account-history records to the stored balances, then writes
 * the records through their DAOs. Each insert or update first runs the record through a charge
 * check. That check acts only on records whose audit status passes a guard and whose charged flag
 * is 0. Depending on the operate type, it adds to or subtracts from the balance, may write a
 * balance-change row or an extra-revenue entry, marks the record charged, and passes it to the
 * accumulator for reports and invoices. Prepaid and settled agent profit and credit-limit changes
 * go through these same paths.
 */
package zalleren.ead.finance.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adupdate.dao.BalanceChangeDao;
import zalleren.ead.adupdate.domain.SnapshotStateSingleton;
import zalleren.ead.adupdate.hibernate.SponsorBalanceChange;
import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.dao.AgentAccountHistoryDao;
import zalleren.ead.finance.dao.AgentBalanceChangeDao;
import zalleren.ead.finance.dao.AgentMonthlyReportDao;
import zalleren.ead.finance.dao.PrepaidAgentProfitDao;
import zalleren.ead.finance.dao.SponsorAccountHistoryDao;
import zalleren.ead.finance.dao.SponsorBalanceChangeDao;
import zalleren.ead.finance.dao.SponsorMonthlyReportDao;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.PrepaidAgentProfit;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

/**
 * Holds no balances of its own: every read and write goes through the DAOs below, so the charged
 * flag on each record is what stops it being charged twice.
 */
public class AccountHistoryUpdaterImpl implements AccountHistoryUpdater {
	private AgentAccountHistoryDao agentAccountHistoryDao;
	private SponsorAccountHistoryDao sponsorAccountHistoryDao;
	private SponsorBalanceChangeDao sponsorBalanceChangeDao;
	private BalanceChangeDao balanceChangeDao;
	private AgentBalanceChangeDao agentBalanceChangeDao;
	private PrepaidAgentProfitDao prepaidAgentProfitDao;
	private AgentMonthlyReportDao agentMonthlyReportDao;
	private SponsorMonthlyReportDao sponsorMonthlyReportDao;
	private AccountHistoryAccumulator accountHistoryAccumulator;
	private IExtraRevenueFacade extraRevenueFacade;

	private static final Logger logger = Logger.getLogger(AccountHistoryUpdaterImpl.class);

	/**
	 * Setters are the only way collaborators arrive, and none is checked for null, so one left
	 * unset fails at its first use.
	 */
	public void setAgentBalanceChangeDao(AgentBalanceChangeDao aAgentBalanceChangeDao) {
		this.agentBalanceChangeDao = aAgentBalanceChangeDao;
	}
	public void setExtraRevenueFacade(IExtraRevenueFacade extraRevenueFacade) {
		this.extraRevenueFacade = extraRevenueFacade;
	}
	
	public void setSponsorBalanceChangeDao(SponsorBalanceChangeDao aSponsorBalanceChangeDao) {
		this.sponsorBalanceChangeDao = aSponsorBalanceChangeDao;
	}
	
	public void setBalanceChangeDao(BalanceChangeDao aBalanceChangeDao) {
		this.balanceChangeDao = aBalanceChangeDao;
	}
	
	public void setAgentAccountHistoryDao(AgentAccountHistoryDao aAgentAccountHistoryDao) {
		this.agentAccountHistoryDao = aAgentAccountHistoryDao;
	}
	
	public void setSponsorAccountHistoryDao(SponsorAccountHistoryDao aSponsorAccountHistoryDao) {
		this.sponsorAccountHistoryDao = aSponsorAccountHistoryDao;
	}
	
	public void setPrepaidAgentProfitDao(PrepaidAgentProfitDao prepaidAgentProfitDao) {
		this.prepaidAgentProfitDao = prepaidAgentProfitDao;
	}

	public void setAgentMonthlyReportDao(AgentMonthlyReportDao agentMonthlyReportDao) {
		this.agentMonthlyReportDao = agentMonthlyReportDao;
	}

	public void setSponsorMonthlyReportDao(SponsorMonthlyReportDao sponsorMonthlyReportDao) {
		this.sponsorMonthlyReportDao = sponsorMonthlyReportDao;
	}
	
	public void setAccountHistoryAccumulator(AccountHistoryAccumulator accountHistoryAccumulator) {
		this.accountHistoryAccumulator = accountHistoryAccumulator;
	}
	
	@Override
	public Serializable insertAgentAH(AgentAccountHistory aah) throws BalanceNotEnoughException {
		// The record returned by the check is the one written, so any charged flag or audit status
		// set during charging is saved with the insert.
		aah = checkAgentAHCharged(aah);
		
		return agentAccountHistoryDao.insertAgentAH(aah);
	}

	@Override
	public Serializable insertAgentAHList(List<AgentAccountHistory> aahList) throws BalanceNotEnoughException {
    	// Each record is charged and inserted before the next is checked, so a shortfall part-way
    	// through leaves the earlier records already written.
    	for (AgentAccountHistory aah : aahList) {
    		aah = checkAgentAHCharged(aah);
    		
    		agentAccountHistoryDao.insertAgentAH(aah);
    	}
    	
		return null;
	}

	@Override
	public Serializable insertSponsorAH(SponsorAccountHistory sah) throws BalanceNotEnoughException {
		sah = checkSponsorAHCharged(sah);
		
		return sponsorAccountHistoryDao.insertSponsorAH(sah);
	}
	@Override
	public Serializable insertSponsorAHList(List<SponsorAccountHistory> sahList)
			throws BalanceNotEnoughException {
    	// Every record is charged before any is inserted; if one throws, the second loop is never
    	// reached and no record from the list is inserted here.
    	for (SponsorAccountHistory sah : sahList) {
    		sah = checkSponsorAHCharged(sah);
    	}

    	for (SponsorAccountHistory sah : sahList) {    		
    		sponsorAccountHistoryDao.insertSponsorAH(sah);
    	}
    	
		return null;
	}

	@Override
	public void updateAgentAH(AgentAccountHistory aah) throws BalanceNotEnoughException {
		aah = checkAgentAHCharged(aah);
		
		agentAccountHistoryDao.updateAgentAH(aah);
	}

	@Override
	public void updateSponsorAH(SponsorAccountHistory sah) throws BalanceNotEnoughException {
		try {
			sah = checkSponsorAHCharged(sah);
		} catch (BalanceNotEnoughException e) {
			throw e;
		}
		
		sponsorAccountHistoryDao.updateSponsorAH(sah);
	}

	/**
	 * Writes the record directly without the charge check, so balances, the charged flag and the
	 * accumulators are left untouched.
	 */
	public void updateSponsorAHRate(SponsorAccountHistory sah) throws BalanceNotEnoughException
	{
		sponsorAccountHistoryDao.updateSponsorAH(sah);
		logger.info("更新sponsorAH完毕");
	}
	
	/**
	 * Returns the record unchanged unless the guard passes; otherwise it applies the balance
	 * effect chosen by operate type. Types not listed fall to default: they change no balance and
	 * stay uncharged, yet still go to the invoice accumulator.
	 */
	private AgentAccountHistory checkAgentAHCharged(AgentAccountHistory aah)
			throws BalanceNotEnoughException {
		if (shouldChargeAgentAH(aah)) {
			logger.debug("Charge up AgentAccountHistory"
					+ ", object string: " + aah
					+ ", AahId: " + aah.getAahId()
					+ ", ToUserId: " + aah.getToUserId()
					+ ", OperateType: " + aah.getOperateType()
					+ ", ActualBalance: " + aah.getActualBalance()
					+ ", VirtualBalance: " + aah.getVirtualBalance()
					+ ", IsCharged: " + aah.getIsCharged());
			
			switch (aah.getOperateType()) {
			// 增加代理商余额
			case 1:
			case 4:
			case 7:
			case 11:
			case 12:
				// Adding needs no funds check; the DAO receives the whole record and the flag is
				// set after it returns.
				agentBalanceChangeDao.addToAgentBalance(aah);    				
				
				aah.setIsCharged(1);
				break;
				
			case 16:
				try {
					// On a shortfall the audit status becomes 2 and is saved through updateAgentAH
					// before rethrowing; status 2 fails the guard, so that nested call writes
					// without charging again.
					checkAgentBalanceEnough(aah);
				} catch (BalanceNotEnoughException e) {
					aah.setAuditStatus(2);
					updateAgentAH(aah);
					throw e;
				}
				
				// Only the actual balance is reduced, read and written back directly, and the
				// virtual part is not deducted. Example: stored 1000 minus record 300 gives 700.
				AgentBalance ab = agentBalanceChangeDao.getAgentBalance(aah.getToUserId());
				ab.setActualBalance(ab.getActualBalance() - aah.getActualBalance());
				
				agentBalanceChangeDao.updateAgentBalance(ab);
				
				aah.setIsCharged(1);				
				
				// 增加到额外收入中
				extraRevenueFacade.insertExtraRevenueByAgentAccountHistory(aah);
				
				// Returns early, so this type never reaches accumulateToInvoice.
				return aah;
				
			// 扣减代理商余额
			case 3:
			case 5:
			case 6:
			case 13:
				// Throws before any change if the balance row is missing or either part is short;
				// the DAO result is still checked afterwards.
				checkAgentBalanceEnough(aah);
				
				boolean isEnough
					= agentBalanceChangeDao.subtractFromAgentBalance(aah);    				
				
				// On a false result the flag stays 0, so a later update with the same audit status
				// passes the guard and tries again.
				if (!isEnough) {
					logger.fatal("Agent Balance NOT enough"
							+ ", AahId: " + aah.getAahId()
							+ ", ToUserId: " + aah.getToUserId()
							+ ", OwedActualBalance: " + aah.getActualBalance()
							+ ", OwedVirtualBalance: " + aah.getVirtualBalance());
				} else {
					aah.setIsCharged(1);				
				}
    				break;
    			default:
    		    	break;
    		}

			// Reached by each type that did not return early, including records the DAO reported
			// as short.
			accountHistoryAccumulator.accumulateToInvoice(aah);    		
		}

		return aah;
	}

	/**
	 * Compares both parts separately: a record with actual 50 against a stored actual of 40 throws
	 * even if the virtual part is ample. Equal amounts pass.
	 */
	public AgentAccountHistory checkAgentBalanceEnough(AgentAccountHistory aah)
			throws BalanceNotEnoughException {
		
		AgentBalance ab = agentBalanceChangeDao.getAgentBalance(aah.getToUserId());
		
		if (null == ab) {
			String msg = "Nonexistent agent balance"
				+ ", AgentId: " + aah.getToUserId();
			
			throw new BalanceNotEnoughException(msg);
		}
		
		if (ab.getActualBalance() < aah.getActualBalance()
				|| ab.getVirtualBalance() < aah.getVirtualBalance()) {
			String msg = "Not enough"
				+ ", AgentId: " + aah.getToUserId()
				+ ", ActualBalance: " + ab.getActualBalance()
				+ ", VirtualBalance: " + ab.getVirtualBalance();
			
			throw new BalanceNotEnoughException(msg);
		}
		
		return aah;
	}

	/**
	 * A record qualifies only with audit status 3 or 4 and charged flag 0; anything else makes the
	 * charge check a no-op.
	 */
	private boolean shouldChargeAgentAH(AgentAccountHistory aah) {
		int status = aah.getAuditStatus();
		int isCharged = aah.getIsCharged();
		
		return (3 == status || 4 == status) && 0 == isCharged;
	}
	
	/**
	 * Works like the agent check, with extra paths: type 21 only changes the credit limit, a
	 * snapshot dump defers the charge, and added or subtracted amounts are also logged as a
	 * balance-change row.
	 */
	private SponsorAccountHistory checkSponsorAHCharged(SponsorAccountHistory sah) throws BalanceNotEnoughException {
		if (shouldChargeSponsorAH(sah)) {
			logger.debug("Charge up SponsorAccountHistory"
					+ ", object string: " + sah
					+ ", SahId: " + sah.getSahId()
					+ ", ToUserId: " + sah.getToUserId()
					+ ", OperateType: " + sah.getOperateType()
					+ ", ActualBalance: " + sah.getActualBalance()
					+ ", VirtualBalance: " + sah.getVirtualBalance()
					+ ", CreditAmount: " + sah.getCreditAmount()
					+ ", IsCharged: " + sah.getIsCharged());

			// Returns before report and invoice accumulation; updateSponsorCreditLimit writes its
			// own change row for the difference.
			if (21 == sah.getOperateType()) {
				updateSponsorCreditLimit(sah.getToUserId(), sah.getCreditAmount());
				sah.setIsCharged(1);
				
				return sah;
			}
			
			boolean isNew = false; // 标识是否是第一次充值
			// While a snapshot is being dumped, no balance is touched. Audit status becomes 7,
			// which the guard does not accept, and the flag stays 0, but the accumulators below
			// still run.
			if (SnapshotStateSingleton.instance().isDumpingSnapshot()) {
				sah.setAuditStatus(7);
			} else {
				// Amount is actual plus virtual, for example 300 + 50 gives 350. The change type
				// is set per branch, and the row is written only when a branch sets isBC.
				SponsorBalanceChange sbc = new SponsorBalanceChange(0L,
						sah.getToUserId(),
						sah.getActualBalance() + sah.getVirtualBalance(),
						0);
				
				boolean isBC = false;
				switch (sah.getOperateType()) {
				// 入资类，增加商户余额
    			case 11:
    				// These cases have no break between them, so each type logs its own message
    				// and every message below it before reaching the shared deposit code under
    				// type 51.
    				logger.debug("\u5165\u8d44\u517c\u6263\u9664\u670d\u52a1\u8d39\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002 ");
    			case 1:
    				logger.debug("\u5165\u8d44\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002 ");
    			case 2:
    				logger.debug("\u8fd4\u70b9\uff0c\u4f53\u9a8c\u91d1\u5165\u8d44\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002 ");
    			case 5:
    				logger.debug("\u88ab\u4ee3\u7406\u5546\u5165\u8d44\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002 ");
    			case 51:
    				logger.debug("\u8bbe\u7f6e\u6708\u7ed3\u5e7f\u544a\u5546\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002 ");
    				// A missing balance row counts as deposit status 0, and the status becomes 1
    				// only when the record's actual amount is positive. isNew is true only for a
    				// move from 0 to 1: no row and actual 500 gives true, while a stored status of
    				// 1, or an actual of 0, gives false.
    				SponsorBalance sb = sponsorBalanceChangeDao.getSponsorBalance(sah.getToUserId());
    				
    				int depositStatus = 0; // 0, 未曾充值
    				boolean isDeposit = false;

    				if (null != sb) {
    					depositStatus = sb.getDepositStatus();
    				}
    				
    				int statusOld = depositStatus;
    				if (sah.getActualBalance() > 0) {
    					depositStatus = 1;
    					isDeposit = true;
    				}

    				isNew = 0 == statusOld && 1 == depositStatus;
    				
    				logger.debug("depositStatus: " + depositStatus);
    				
					sponsorBalanceChangeDao.addToSponsorBalance(sah, depositStatus, isDeposit);
					sah.setIsCharged(1);

					sbc.setChangeType(1);
					isBC = true;

    				break;
    				
    			case 41:
    				// 检查商户余额是否足够
    				SponsorBalance sbSc = sponsorBalanceChangeDao.getSponsorBalance(sah.getToUserId());
    				// Only the actual part is compared, and a missing row counts as a shortfall;
    				// audit status 2 is saved straight through the DAO before throwing.
    				if (null == sbSc || sbSc.getActualBalance() < sah.getActualBalance()) {
    					sah.setAuditStatus(2);
    					sponsorAccountHistoryDao.updateSponsorAH(sah);
    					
    					String msg = "Not enough"
    							+ ", SponsorId: " + sah.getToUserId()
    							+ ", ActualBalance: " + sah.getActualBalance()
    							+ ", VirtualBalance: " + sah.getVirtualBalance();

    					throw new BalanceNotEnoughException(msg);
    				}
    				
    				// 更新商户余额
    				sbSc.setServiceCharge(sah.getActualBalance());
    				sbSc.setServiceChargeFlag(1);
    				
    				sponsorBalanceChangeDao.updateSponsorBalance(sbSc);
    				
    				// 增加额外收入
    				extraRevenueFacade.insertExtraRevenueBySponsorAccountHistory(sah);
    				
    			// 撤资类，扣减商户余额
    			case 3:
    				logger.debug("\u64a4\u8d44\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002 ");
    			case 8:
    				logger.debug("\u4f53\u9a8c\u91d1\u64a4\u8d44\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002 ");
    			case 16:
    				logger.debug("\u989d\u5916\u6263\u6b3e\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
				case 4:
					logger.debug("\u88ab\u4ee3\u7406\u5546\u64a4\u8d44\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002 ");
					// 检查商户是否够钱扣
					checkSponsorBalanceEnough(sah);
					
					logger.debug("checkSponsorBalanceEnough not throw exception.");
					
					// checkSponsorBalanceEnough has already thrown if the row is missing or short,
					// without changing the audit status. The DAO is called with false; a false
					// result leaves the record uncharged, yet the change row is still written with
					// type 2.
					boolean isEnough
						= sponsorBalanceChangeDao.subtractFromSponsorBalance(sah, false);    				
					
					if (!isEnough) {
						logger.fatal("Sponsor Balance NOT enough"
								+ ", SahId: " + sah.getSahId()
								+ ", ToUserId: " + sah.getToUserId()
								+ ", OwedActualBalance: " + sah.getActualBalance()
								+ ", OwedVirtualBalance: " + sah.getVirtualBalance());
					} else {
						sah.setIsCharged(1);				
					}
					
					sbc.setChangeType(2);

					isBC = true;
					break;
				default:
					break;
				}
				
				if (isBC) {
					balanceChangeDao.insertSponsorBalanceChange(sbc);
				}
			}    				

			// isNew stays false on every path except the deposit branch.
			accountHistoryAccumulator.accumulateToReport(sah, isNew);
			
			// 类型16不计入发票
			if (sah.getOperateType() != 16) {
				accountHistoryAccumulator.accumulateToInvoice(sah);
			}
		}

		return sah;
	}

	public SponsorAccountHistory checkSponsorBalanceEnough(SponsorAccountHistory sah)
			throws BalanceNotEnoughException {

		SponsorBalance sb = sponsorBalanceChangeDao.getSponsorBalance(sah.getToUserId());
		
		if (null == sb) {
			String msg = "Nonexistent sponsor balance"
				+ ", SponsorId: " + sah.getToUserId();
			
			throw new BalanceNotEnoughException(msg);
		}		

		// 类型16可以用授信额度
		int actualBalance = 0;
		int virtualBalance = 0;
		// Only this type may spend credit. Example: stored 100 plus credit 50 covers a 120
		// deduction, while any other type would throw. The virtual part never uses credit.
		if (16 == sah.getOperateType()) {
			actualBalance = sb.getActualBalance() + sb.getCreditLimit();
		} else {
			actualBalance = sb.getActualBalance();
		}
		
		virtualBalance = sb.getVirtualBalance();

    	logger.debug("opType = " + sah.getOperateType() 
    			+ " , sb.actualBalance = " + sb.getActualBalance()
    			+ " , sb.virtuaBalance = " + sb.getVirtualBalance()
    			+ " , sah.actual = " + sah.getActualBalance()
    			+ " , sah.virtual = " + sah.getVirtualBalance());

		if (actualBalance >= sah.getActualBalance()
				&& virtualBalance >= sah.getVirtualBalance()) {
			return sah;
		}
		
		String msg = "Not enough"
			+ ", SponsorId: " + sah.getToUserId()
			+ ", ActualBalance: " + actualBalance
			+ ", VirtualBalance: " + virtualBalance;
		
		throw new BalanceNotEnoughException(msg);
	}

	/**
	 * Same rule as the agent guard, but audit status 8 also qualifies.
	 */
	private boolean shouldChargeSponsorAH(SponsorAccountHistory sah) {
		int status = sah.getAuditStatus();
		int isCharged = sah.getIsCharged();
		
		return (3 == status || 4 == status || 8 == status)
				&& 0 == isCharged;
	}

	@Override
	public AgentBalance getAgentBalance(Long aId) {
		return agentBalanceChangeDao.getAgentBalance(aId);
	}

	@Override
	public SponsorBalance getSponsorBalance(Long sId) {
		return sponsorBalanceChangeDao.getSponsorBalance(sId);
	}
	
	@Override
	public Serializable insertPrepaidAgentProfit(AgentAccountHistory aah, SponsorAccountHistory sah)
			throws BalanceNotEnoughException {
		// One timestamp serves the profit record's text and both monthly reports.
		Date now = new Date();
		PrepaidAgentProfit pap = new PrepaidAgentProfit(sah.getToUserId(), aah.getToUserId(), aah.getActualBalance(), "CreateTime: " + now);

		prepaidAgentProfitDao.addToPrepaidProfit(pap);

		sponsorMonthlyReportDao.addToPrepaidAgentProfit(pap, now);	
		agentMonthlyReportDao.addToPrepaidAgentProfit(pap, now);
		
		// Overwrites the caller's operate type with 11, one of the adding types in the agent
		// check, so the agent balance rises by the profit once charged.
		aah.setOperateType(11);
		aah = checkAgentAHCharged(aah);			
		
		return agentAccountHistoryDao.insertAgentAH(aah);
	}
	
	@Override
	public Serializable insertRefundPrepaidAgentProfit(AgentAccountHistory aah, SponsorAccountHistory sah)
			throws BalanceNotEnoughException {
		// Builds the same kind of record but neither stores it nor changes any balance; it only
		// subtracts from both monthly reports and returns null.
		Date now = new Date();
		PrepaidAgentProfit pap = new PrepaidAgentProfit(sah.getToUserId(), aah.getToUserId(), aah.getActualBalance(), "CreateTime: " + now);

		sponsorMonthlyReportDao.substractFromPrepaidAgentProfit(pap, now);
		agentMonthlyReportDao.substractFromPrepaidAgentProfit(pap, now);
		
		return null;
	}

	@Override
	public Serializable insertSettledAgentProfit(AgentAccountHistory aah)
			throws BalanceNotEnoughException {
		// Forces type 12, another adding type in the agent check.
		aah.setOperateType(12);
		aah = checkAgentAHCharged(aah);			

		return agentAccountHistoryDao.insertAgentAH(aah);
	}

	@Override
	public void updateSponsorCreditLimit(long sponsorId, int ncl) {
		// setCreditLimit returns the previous limit; if it equals the new one, no change row is
		// written.
		int oldVal = sponsorBalanceChangeDao.setCreditLimit(sponsorId, ncl);
		
		if (oldVal == ncl) {
			return;
		}
		
		int val = 0;
		int ct  = 0;
		
		// The row records the absolute difference, with type 2 when the limit falls and 1 when it
		// rises. Example: old 1000, new 600 gives 400 with type 2.
		if (oldVal > ncl) { // 调低授信额度
			val = oldVal - ncl;
			ct  = 2;
		} else {
			val = ncl - oldVal;
			ct  = 1;
		}

		SponsorBalanceChange sbc = new SponsorBalanceChange(0L, sponsorId, val, ct);

		balanceChangeDao.insertSponsorBalanceChange(sbc);
	}
}

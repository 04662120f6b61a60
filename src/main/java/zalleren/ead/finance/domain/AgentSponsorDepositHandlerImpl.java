/*
 * Turns sponsor deposit and refund account-history entries into cost-return records, priced by
 * per-agent discount settings. handleDepositHisRecord first loads every agent discount into a map
 * keyed by agent id. It then processes deposit entries (op types 1 and 5) and refund entries (op
 * types 3 and 4). The map must be loaded first, because handleDeposit reads it directly. Each call
 * rebuilds the map, so changed discount settings apply from the next run.
 */
package zalleren.ead.finance.domain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import zalleren.ead.finance.dao.AgentDiscountDao;
import zalleren.ead.finance.dao.CostReturnDao;
import zalleren.ead.finance.dao.SponsorAccountHistoryDao;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.finance.hibernate.CostReturn;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.util.DateTool;

public class AgentSponsorDepositHandlerImpl implements IAgentSponsorDepositHandler{
	private SponsorAccountHistoryDao sponsorAccountHistoryDao;
	private CostReturnDao costReturnDao;
	private AgentDiscountDao agentDiscountDao;
	private Map<Long, AgentDiscount> agentDiscount;//<agentId, AgentDiscount>
	
	public void setSponsorAccountHistoryDao(
			SponsorAccountHistoryDao sponsorAccountHistoryDao) {
		this.sponsorAccountHistoryDao = sponsorAccountHistoryDao;
	}

	public void setCostReturnDao(CostReturnDao costReturnDao) {
		this.costReturnDao = costReturnDao;
	}

	public void setAgentDiscountDao(AgentDiscountDao agentDiscountDao) {
		this.agentDiscountDao = agentDiscountDao;
	}

	private void handleDeposit(){		
		List<Integer> opType = new ArrayList<Integer>();
		opType.add(1);
		opType.add(5);
		logger.info("load accounthistory");
		// Deposits and refunds are read with the same status and filter arguments and differ only
		// in op types.
		List<SponsorAccountHistory> sahList = sponsorAccountHistoryDao.getSponsorAHByStatus(
				3, opType, 4L, 0);
		logger.info("load accounthistory success. " + sahList.size());
		for(SponsorAccountHistory sah:sahList){
			// A deposit whose fromUserId has no loaded AgentDiscount is logged and skipped.
			AgentDiscount ad = agentDiscount.get(sah.getFromUserId());
			if(ad == null){
				logger.warn("no agent discount for agent " + sah.getFromUserId() + ", deposit skipped");
				continue;
			}
			BigDecimal fDRatio = ad.getDepositRatio();
			BigDecimal fCRatio = ad.getDepositCostRatio();
			BigDecimal rRatio = ad.getRenewRatio();
			BigDecimal cRatio = ad.getRenewCostRatio();
			//if not exist cost,insert this sponsor record
			
			CostReturn costReturn = costReturnDao.getLastCRRecord(sah.getToUserId());
			// The sponsor's (toUserId) latest cost-return record decides the case. None means a
			// first deposit. A record already at both renew ratios is topped up; compareTo ignores
			// scale, so 0.10 equals 0.1. Any other record leads to a new renew record.
			if(costReturn == null){
				costReturn = new CostReturn();
				int amount = sah.getActualBalance();
				int additional = 0;
				// A first deposit is split at the agent's deposit limit. With a limit of 10000 and
				// a balance of 15000, 10000 is booked at the deposit ratios under sid 1 and the
				// other 5000 at the renew ratios under sid 2.
				if(amount > ad.getDepositAmountLimit()){
					additional = amount-ad.getDepositAmountLimit();
					amount = ad.getDepositAmountLimit();
				}
				costReturn.setAmount(amount);
				costReturn.setPaidRatio(fDRatio);
				costReturn.setToBePaid(amount);
				costReturn.setRatio(fCRatio);
				costReturn.setCreateTime(System.currentTimeMillis());
				costReturn.setSponsorId(sah.getToUserId());
				costReturn.setAgentId(ad.getAgentId());
				costReturn.setSid(1);
				costReturn.setComment("DEP");
				costReturnDao.insertDeposit(costReturn);
				if (additional > 0){
					CostReturn addCR = new CostReturn();
					addCR.setAmount(additional);
					addCR.setPaidRatio(rRatio);
					addCR.setToBePaid(additional);
					addCR.setRatio(cRatio);
					addCR.setCreateTime(System.currentTimeMillis());
					addCR.setComment("ADEP " + additional);
					addCR.setSponsorId(sah.getToUserId());
					addCR.setAgentId(ad.getAgentId());
					addCR.setSid(2);
					costReturnDao.insertDeposit(addCR);
				}
			}else if(costReturn.getRatio().compareTo(ad.getRenewCostRatio()) == 0 && 
					costReturn.getPaidRatio().compareTo(ad.getRenewRatio()) == 0){
				//totalAmount, toBePaid
				costReturnDao.addToCostReturn(
						sah.getActualBalance(), 
						sah.getActualBalance(), 
						costReturn.getId(), 
						"RENEW:" + sah.getActualBalance() + "," + DateTool.format(new Date(), null));
			}else{
				//create new
				CostReturn costReturn1 = new CostReturn();
				// Renew deposits here are not capped. The new record continues the sponsor's
				// sequence, so after a record with sid 2 it gets sid 3.
				int amount = sah.getActualBalance();
				costReturn1.setAmount(amount);
				costReturn1.setPaidRatio(rRatio);
				costReturn1.setToBePaid(amount);
				costReturn1.setRatio(cRatio);
				costReturn1.setCreateTime(System.currentTimeMillis());
				costReturn1.setComment("RENEW:" + amount + "," + DateTool.format(new Date(), null));
				costReturn1.setSponsorId(sah.getToUserId());
				costReturn1.setAgentId(ad.getAgentId());
				costReturn1.setSid(costReturn.getSid()+1);
				costReturnDao.insertDeposit(costReturn1);
			}
		}
	}
	
	/**
	 * Each refund entry is passed to the DAO with the sponsor id and its actual balance. No
	 * discount lookup is needed.
	 */
	private void handleDefund(){
		List<Integer> opType = new ArrayList<Integer>();
		opType.add(3);
		opType.add(4);
		List<SponsorAccountHistory> sahList = sponsorAccountHistoryDao.getSponsorAHByStatus(
				3, opType, 4L, 0);
		for(SponsorAccountHistory sah:sahList){
			costReturnDao.defund(sah.getToUserId(), sah.getActualBalance());
		}
	}
	
	public void handleDepositHisRecord() {
		logger.info("start loadAgentDiscount");
		loadAgentDiscount();
		logger.info("start handleDeposit");
		handleDeposit();
		handleDefund();
	}

	/**
	 * A later discount with the same agent id replaces an earlier one in the map. An empty DAO
	 * result leaves an empty map, so every deposit is then logged and skipped.
	 */
	private void loadAgentDiscount(){
		logger.info("loadAgentDiscount begin...");
		List<AgentDiscount> aDiscountList = agentDiscountDao.getAllAgentDiscount();
		agentDiscount = new HashMap<Long, AgentDiscount>(aDiscountList.size());
		for(AgentDiscount ad:aDiscountList){
			agentDiscount.put(ad.getAgentId(), ad);
		}
		logger.info("loadAgentDiscount success...");
	}
	
	private static Logger logger = Logger.getLogger(AgentSponsorDepositHandlerImpl.class);
}

/*
 * Computes and pays agent profit from sponsors' monthly reports, and lists agent, sponsor and
 * prepaid-profit reports. Monthly settlement runs in two steps. First, each status-1 sponsor
 * report becomes an agent profit, offset against the agent's prepaid profit, and both the sponsor
 * and agent reports move to status 2. Then every unpaid status-2 agent report is paid by inserting
 * an account history entry and marking the report paid. The DAOs and the updater come in through
 * the setters and must be set before use.
 */
package zalleren.ead.finance.domain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adpublish.dao.AgentQueryDao;
import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidReportException;
import zalleren.ead.finance.dao.AgentMonthlyReportDao;
import zalleren.ead.finance.dao.PrepaidAgentProfitDao;
import zalleren.ead.finance.dao.SponsorMonthlyReportDao;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.finance.hibernate.PrepaidAgentProfit;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;
import zalleren.ead.util.DateTool;

public class AgentProfitImpl implements AgentProfitFacade{
	private AgentMonthlyReportDao agentMonthlyReportDao;
	private SponsorMonthlyReportDao sponsorMonthlyReportDao;
	private PrepaidAgentProfitDao prepaidAgentProfitDao;
	private SponsorQueryDao sponsorQueryDao;
	private AccountHistoryUpdater accountHistoryUpdater;
	private AgentQueryDao agentQueryDao;
	
	 public void setAgentMonthlyReportDao(AgentMonthlyReportDao agentMonthlyReportDao) {
		this.agentMonthlyReportDao = agentMonthlyReportDao;
	 }

	 public void setSponsorMonthlyReportDao(
			SponsorMonthlyReportDao sponsorMonthlyReportDao) {
		this.sponsorMonthlyReportDao = sponsorMonthlyReportDao;
	}

	 public void setPrepaidAgentProfitDao(
			PrepaidAgentProfitDao prepaidAgentProfitDao) {
		this.prepaidAgentProfitDao = prepaidAgentProfitDao;
	}
	 
	public void setSponsorQueryDao(SponsorQueryDao sponsorQueryDao) {
		this.sponsorQueryDao = sponsorQueryDao;
	}
	
	public void setAccountHistoryUpdater(AccountHistoryUpdater accountHistoryUpdater) {
		this.accountHistoryUpdater = accountHistoryUpdater;
	}
	 
	public void setAgentQueryDao(AgentQueryDao agentQueryDao) {
		this.agentQueryDao = agentQueryDao;
	}

	/**
	 * With a null name fragment, one DAO query covers all agents. Otherwise the fragment is
	 * resolved to agent ids and each agent's reports are appended in the order the ids come back,
	 * so no matching agent gives an empty list.
	 */
	public List<AgentMonthlyReport> getAgentMonthlyReport(
			String partOfName, 
			Date month, 
			Integer status){
		List<AgentMonthlyReport> res;
		
		if(null == partOfName){
			res = agentMonthlyReportDao.getAgentMonthlyReport(null, month, status);
		}else{
			res = new ArrayList<AgentMonthlyReport>();
			List<Long> ll = agentQueryDao.getAgentIds(partOfName, false);
			
			for(long aId:ll){
				List<AgentMonthlyReport> amrl = agentMonthlyReportDao.getAgentMonthlyReport(aId, month, status);
				res.addAll(amrl);
			}
		}
		
		return res;
	}
	
	public List<PrepaidAgentProfit> getPrepaidAgentProfit(
			Long sponsorId, 
			Long agentId){
		return prepaidAgentProfitDao.getPrepaidAgentProfit(sponsorId, agentId);
	}
	
	/**
	 * Same lookup as getAgentMonthlyReport, but the name fragment is resolved to sponsor ids.
	 */
	public List<SponsorMonthlyReport> getSponsorMonthlyReport(
			String partOfName, 
			Date month, 
			Integer status){
		List<SponsorMonthlyReport> res;
		
		if(null == partOfName){
			res = sponsorMonthlyReportDao.getSponsorMonthlyReport(null, month, status);
		}else{
			res = new ArrayList<SponsorMonthlyReport>();
			List<Long> ll = sponsorQueryDao.getSponsorIds(partOfName, null, false);
			
			for(long sId:ll){
				List<SponsorMonthlyReport> smrl = sponsorMonthlyReportDao.getSponsorMonthlyReport(sId, month, status);
				res.addAll(smrl);
			}
		}
		
		return res;
	}
	
	
	/**
	 * Share of a sponsor's actual cost credited to its agent. The setter parses a decimal string
	 * such as "0.1" to replace the default.
	 */
	private BigDecimal profitRatio = new BigDecimal(0.1);	
	public void setProfitRatio(String profitRatioS) {
		this.profitRatio = new BigDecimal(profitRatioS);
	}
	
	/**
	 * Only sponsor reports with status 1 are read, and each one is set to status 2. A second run
	 * for the same month therefore finds none. Returns the number processed.
	 */
	public int updateCalcAgentProfit(Date month){
		List<SponsorMonthlyReport> smrl = sponsorMonthlyReportDao.getSponsorMonthlyReport(null, month, 1);
		int num = 0;
		for(SponsorMonthlyReport smr: smrl){
			long aId = getAgentId(smr.getSponsorId());
			BigDecimal ac = new BigDecimal(smr.getActualCost());
			// intValue drops the fraction: an actual cost of 1234 at ratio 0.1 gives 123.4, booked
			// as 123.
			int ap = profitRatio.multiply(ac).intValue();
			
			PrepaidAgentProfit pap = new PrepaidAgentProfit(smr.getSponsorId(), aId, ap);
			// The DAO reports whether the prepaid profit covered the amount. If it did not, pap's
			// actual amount is written to both reports; if it did, zero is written.
			boolean isEnough = prepaidAgentProfitDao.subtractFromPrepaidProfit(pap);
			
			int apap;
			if(isEnough){
				apap = 0;
			}else{
				apap = pap.getActualAmount();
			}
			
			Date now = new Date();
			
			sponsorMonthlyReportDao.updateSmrAgentProfit(smr.getSponsorId(), smr.getSmrDate(), 2, 
					ap, null, now, apap, null);
			
			agentMonthlyReportDao.addToAmrAgentProfit(aId, smr.getSmrDate(), 2, ap, 
					null, now, apap, 0, null);
			
			num++;
		}
		
		return num;
	}
	
	/**
	 * A missing sponsor or agent makes this chain throw NullPointerException. That is logged and
	 * turned into agent id 0, so the caller books the profit under id 0.
	 */
	private long getAgentId(long sponsorId){
		long aId = 0;
		
		try{
			Sponsor s = sponsorQueryDao.getSponsorById(sponsorId);
			
			aId = s.getAgent().getAgentId();
		}catch(NullPointerException e){
			logger.fatal("Error, wrong sponsor-agent info, sponsorId: " + sponsorId); 
		}
		
		return aId;
	}
	
	/**
	 * The history entry is inserted before the report is marked paid. If the insert throws
	 * BalanceNotEnoughException, the report keeps its unpaid flag and can be paid by a later call.
	 */
	private void doPayAgentProfit(AgentMonthlyReport amr) throws BalanceNotEnoughException{
		
		int amount = amr.getApAccountPayable();
		long now = System.currentTimeMillis();
		
		// account history entry recording the settled profit paid to the agent
		AgentAccountHistory profit = new AgentAccountHistory(
				0L,
				amr.getAgentId(), 
				amr.getAgentId(),
				12,
				amount,
				0,
				"0", "sys",
				now, "0.0.0.0", "sys",
				3,
				now,
				0, 0, "",
				"amrId:" + amr.getAmrId() + ", amrDate: " + amr.getAmrDate(),
				"settled agent profit");
		
		accountHistoryUpdater.insertSettledAgentProfit(profit);
		
		agentMonthlyReportDao.updateAmrAgentProfit(amr.getAgentId(), amr.getAmrDate(), 
				null, null, null, null, null, 1);
	}
	
	/**
	 * Pays one report only when its profit has been calculated (status 2) and not yet paid
	 * (apIsPaid 0). Either failed check throws InvalidReportException before anything is written.
	 */
	public void updatePayAgentProfit(long amrId) 
		throws InvalidReportException, BalanceNotEnoughException{
				
		AgentMonthlyReport amr = agentMonthlyReportDao.getAgentMonthlyReportById(amrId);
		
		String msg;
		if(2 != amr.getStatus()){
			msg = "代理商利润尚未计算，amrId: " + amrId + ", agentId: " + amr.getAgentId();
			throw new InvalidReportException(msg);
		}
		
		if(0 != amr.getApIsPaid()){
			msg = "代理商利润已经支付过，amrId: " + amrId + ", agentId: " + amr.getAgentId();
			throw new InvalidReportException(msg);
		}		
		
		doPayAgentProfit(amr);
	}
	
	/**
	 * num is incremented after the catch, so the count includes reports whose payment failed with
	 * BalanceNotEnoughException. Reports already paid are skipped.
	 */
	public int updatePayAgentProfit(Date month){
		List<AgentMonthlyReport> amrl = agentMonthlyReportDao.getAgentMonthlyReport(
				null, month, 2);
		
		int num = 0;
		for(AgentMonthlyReport amr:amrl){
			if(0 == amr.getApIsPaid()){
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
	 * Settles the month before the current one. Calculation must run first because payment only
	 * picks reports with status 2, which the calculation sets.
	 */
	public void updateSettleLastMonthAgentProfit(){
		Date lm = DateTool.startOfLastMonth(new Date());
		logger.info("SettleLastMonthAgentProfit started, month: " + lm);
		
		int num = updateCalcAgentProfit(lm);
		logger.info("updateCalcAgentProfit done, " + num +" record(s) effected");
		
		num = updatePayAgentProfit(lm);
		logger.info("updatePayAgentProfit done, " + num +" record(s) effected");
	}
	
	
	private static Logger logger = Logger.getLogger(AgentProfitImpl.class);
}

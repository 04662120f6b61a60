/*
 * Builds finance events for sponsors, stores them and labels them. makeEvents gathers a sponsor's
 * account history, daily costs, latest stored event and current balance, and lets EventMerger
 * produce the event list. It saves or updates those events and then passes them to labelEvents,
 * which runs five label handlers in turn and writes every event back. The batch methods repeat
 * this for every sponsor with a balance row and record the run's duration in a FinanceEventLog.
 * All DAOs are injected through the setters.
 */
package zalleren.ead.indicator.finace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zalleren.ead.indicator.dao.FinanceEventDao;
import zalleren.ead.indicator.dao.IAssignmentDao;
import zalleren.ead.indicator.dao.IFinanceEventLogDao;
import zalleren.ead.indicator.dao.SponsorAccountHistoryDao;
import zalleren.ead.indicator.dao.SponsorBalanceDao;
import zalleren.ead.indicator.dao.SponsorDailyCostDao;
import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.finace.event.CsLabelHandler;
import zalleren.ead.indicator.finace.event.DateLabelHandler;
import zalleren.ead.indicator.finace.event.EventLabelHandler;
import zalleren.ead.indicator.finace.event.EventMerger;
import zalleren.ead.indicator.finace.event.IndustryLabelHandler;
import zalleren.ead.indicator.finace.event.SponsorLabelHandler;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.FinanceEventLog;
import zalleren.ead.indicator.hibernate.SponsorAccountHistory;
import zalleren.ead.indicator.hibernate.SponsorBalance;
import zalleren.ead.indicator.hibernate.SponsorDailyCost;
import zalleren.ead.industry.dao.IIndustryInfoDao;

public class FinanceEventFacadeImpl implements IFinanceEventFacade{
	private IAssignmentDao assignmentDao;
	private SponsorAccountHistoryDao sponsorAccountHistoryDao;
	private SponsorBalanceDao sponsorBalanceDao;
	private SponsorDailyCostDao sponsorDailyCostDao;
	private FinanceEventDao financeEventDao;
	private IIndustryInfoDao industryInfoDao;
	private IFinanceEventLogDao financeEventLogDao;
	private SponsorDao sponsorDao;
	
	public void makeEvents(long sponsorId,Date from,Date to){
		// 格式现金类型的列表
		List<Integer> depositEventTypes = new ArrayList<Integer>();
		depositEventTypes.add(1);
		depositEventTypes.add(5);
		depositEventTypes.add(3);
		depositEventTypes.add(4);

		// Account history and daily costs are limited to from..to, while the latest event and the
		// balance are read without date bounds.
		List<SponsorAccountHistory> histories = sponsorAccountHistoryDao.getAllBySponsorId(sponsorId, from, to, 0, -1);
		List<SponsorDailyCost> costs = sponsorDailyCostDao.getSponsorDailyCost(sponsorId, from, to);
		FinanceEvent lastEvent = financeEventDao.getLastEvent(sponsorId, null, null);
		SponsorBalance balance = sponsorBalanceDao.getSponsorBalanceBySponsorID(sponsorId);
		
		EventMerger merger = new EventMerger();
		List<FinanceEvent> newEvents = merger.createEvents(sponsorId,lastEvent,to,histories,costs,balance);

		for (FinanceEvent financeEvent : newEvents){
			// The merger may hand back the very object it received as lastEvent, compared here by
			// reference, which already exists and is updated; every other event is saved as new.
			if (financeEvent==lastEvent){
				financeEventDao.update(financeEvent);
			}else{
				financeEventDao.save(financeEvent);
			}
		}	
		
		// Labeling updates each event again, so new events are written twice.
		labelEvents(sponsorId, newEvents);
	}

	/**
	 * Handlers are created for each call and given the DAOs they need; DateLabelHandler gets none.
	 * They all work on the same list in this fixed order.
	 */
	private void labelEvents(long sponsorId, List<FinanceEvent> events) {
		IndustryLabelHandler industryLabelHandler = new IndustryLabelHandler();
		DateLabelHandler dateLabelHandler = new DateLabelHandler();
		EventLabelHandler eventLabelHandler = new EventLabelHandler();
		CsLabelHandler csLabelHandler = new CsLabelHandler();
		SponsorLabelHandler sponsorLabelHandler = new SponsorLabelHandler();
		csLabelHandler.setAssignmentDao(assignmentDao);
		industryLabelHandler.setIndustryInfoDao(industryInfoDao);
		sponsorLabelHandler.setSponsorDao(sponsorDao);
		eventLabelHandler.setSponsorDao(sponsorDao);
		
		industryLabelHandler.handle(sponsorId, events);
		dateLabelHandler.handle(sponsorId, events);
		csLabelHandler.handle(sponsorId, events);
		eventLabelHandler.handle(sponsorId, events);
		sponsorLabelHandler.handle(sponsorId, events);
		
		// Every event is updated whether or not a handler changed it.
		for (FinanceEvent financeEvent : events){
			financeEventDao.update(financeEvent);
		}
	}
	
	public void labelEvents(long sponsorId,Date from,Date to){
		List<FinanceEvent> events = listEvents(sponsorId, from, to);
		labelEvents(sponsorId, events);
	}
	
	public List<FinanceEvent> listEvents(long sponsorId,Date from,Date to){
		return financeEventDao.listEvents(sponsorId, from, to);
	}
	
	/**
	 * Returns false when the sponsor has no balance row, or when the stored actual balance differs
	 * from the last event's; with a balance row but no event it returns true.
	 */
	public boolean checkEvents(long sponsorId){
		FinanceEvent lastEvent = financeEventDao.getLastEvent(sponsorId, null, null);
		SponsorBalance balance = sponsorBalanceDao.getSponsorBalanceBySponsorID(sponsorId);
		if (balance == null) return false;
		// The stored balance is cut to an int with intValue before the comparison.
		if (lastEvent!=null&&balance.getActualBalance().intValue()!=lastEvent.getActualBalance()) return false;
	
		
		return true;
	}
	

	
	/**
	 * Applies only the sponsor label to every event of each sponsor with a balance row, then logs
	 * the run with To set to its start time.
	 */
	public void labelAllSponsorInfo(){
		Date start = new Date();

		int count = 0;
		List<SponsorBalance> balances = sponsorBalanceDao.getSponsorBalanceAll();
		SponsorLabelHandler handler = new SponsorLabelHandler();
		handler.setSponsorDao(sponsorDao);
		for (SponsorBalance sponsorBalance : balances) {
			List<FinanceEvent> events= listEvents(sponsorBalance.getSponsorId(), null, null);
			int result = handler.handle(sponsorBalance.getSponsorId(), events);
			// Events are written back only when the handler reports a result above zero.
			if (result > 0){
				for (FinanceEvent financeEvent : events){
					financeEventDao.update(financeEvent);
				}
			}
			System.out.println("Sponsor "+ sponsorBalance.getSponsorId() + " current " + count++);
		}
		
		Date end = new Date();
		
		FinanceEventLog newEventLog = new FinanceEventLog();
		newEventLog.setTo(start);
		newEventLog.setRemark("Label All Sponsor Info");
		newEventLog.setDuration(end.getTime()-start.getTime());
		financeEventLogDao.save(newEventLog);
	}
	
	/**
	 * Runs makeEvents with the same range for every sponsor with a balance row; an exception stops
	 * the loop, and no log entry is saved.
	 */
	public void makeAllEvents(Date from,Date to){
		Date start = new Date();
		List<SponsorBalance> balances = sponsorBalanceDao.getSponsorBalanceAll();
		int count = 0;
		for (SponsorBalance sponsorBalance : balances) {
			System.out.println("Sponsor "+ sponsorBalance.getSponsorId() + " current " + count++);
			makeEvents(sponsorBalance.getSponsorId(), from, to);
		}
		
		Date end = new Date();
		
		FinanceEventLog newEventLog = new FinanceEventLog();
		// Unlike labelAllSponsorInfo, To holds the time after the run rather than its start.
		newEventLog.setTo(new Date());
		newEventLog.setRemark("Make All Events");
		newEventLog.setDuration(end.getTime()-start.getTime());
		financeEventLogDao.save(newEventLog);
	}
	
	public void setSponsorAccountHistoryDao(
			SponsorAccountHistoryDao sponsorAccountHistoryDao) {
		this.sponsorAccountHistoryDao = sponsorAccountHistoryDao;
	}

	public void setSponsorBalanceDao(SponsorBalanceDao sponsorBalanceDao) {
		this.sponsorBalanceDao = sponsorBalanceDao;
	}

	public void setSponsorDailyCostDao(SponsorDailyCostDao sponsorDailyCostDao) {
		this.sponsorDailyCostDao = sponsorDailyCostDao;
	}

	public void setFinanceEventDao(FinanceEventDao financeEventDao) {
		this.financeEventDao = financeEventDao;
	}

	public void setAssignmentDao(IAssignmentDao assignmentDao) {
		this.assignmentDao = assignmentDao;
	}	

	public void setIndustryInfoDao(IIndustryInfoDao industryInfoDao) {
		this.industryInfoDao = industryInfoDao;
	}

	public void setSponsorDao(SponsorDao sponsorDao) {
		this.sponsorDao = sponsorDao;
	}

	public void setFinanceEventLogDao(IFinanceEventLogDao financeEventLogDao) {
		this.financeEventLogDao = financeEventLogDao;
	}
	
	public IFinanceEventLogDao getFinanceEventLogDao() {
		return financeEventLogDao;
	}
}

/*
 * Rebuilds the stored sponsor lifecycle events from scratch. For each sponsor that has finance
 * events, it walks day by day from the first event's day to an end date. On each day it combines
 * whether the sponsor had a positive balance, taken from the finance events, with whether the
 * sponsor was shown, taken from show history. A small state machine with codes 1 to 5 turns these
 * into a SponsorLifecycleEvent whenever the state changes. All three DAOs must be injected through
 * the setters before genData is called.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import zalleren.ead.indicator.dao.FinanceEventDao;
import zalleren.ead.indicator.dao.ISponsorLifecycleEventDao;
import zalleren.ead.indicator.dao.ISponsorShowHistoryDao;
import zalleren.ead.indicator.domain.ISponsorLifecylceFacade;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.SponsorLifecycleEvent;
import zalleren.ead.indicator.util.DateTool;

public class SponsorLifecylceFacadeImpl implements ISponsorLifecylceFacade{
	
	protected static final Date START_TIME = DateTool.parseTime("2010-01-29");
	
	private ISponsorLifecycleEventDao sponsorLifecycleEventDao;
	
	private FinanceEventDao financeEventDao;
	
	private ISponsorShowHistoryDao sponsorShowHistoryDao;
	
	/**
	 * Longest run of days in status 3 or 4 before dropping to 1 or 2: entering sets daycount to 1
	 * and each further day adds 1, so on the 30th consecutive day daycount is 30 > 29 and the drop
	 * is recorded.
	 */
	protected final static int MAX_SLEEP_DAY = 29;


	public void genData(Date to){
		List<Long> sponsorIds = financeEventDao.getDistinctSponsorIds();
		
		List<SponsorLifecycleEvent> results = new LinkedList<SponsorLifecycleEvent>();
		int cnt=0;
		if (sponsorIds!=null)
		for (long sponsorId : sponsorIds){
			List<SponsorLifecycleEvent> list = genDataBySponsor(to,sponsorId);
			results.addAll(list);
			System.out.println("sponsorId " + sponsorId +"  "+ (cnt=cnt+1) +"/" + sponsorIds.size() + "  size:" +results.size());
		}
		
		System.out.println("truncating...");
		// Every sponsor is computed in memory before this point, so an exception during generation
		// leaves the stored rows untouched; a null sponsor list still truncates and saves an empty
		// list.
		sponsorLifecycleEventDao.truncate();
		
		System.out.println("saving..");
		sponsorLifecycleEventDao.saveAll(results);
	}
	
	private List<SponsorLifecycleEvent> genDataBySponsor(Date toDate,long sponsorId){
		List<SponsorLifecycleEvent> events = new LinkedList<SponsorLifecycleEvent>();
	
		// The list is consumed from the front by the day loop below, and its first element fixes
		// the start day.
		List<FinanceEvent> financeEvents = financeEventDao.listEvents(sponsorId, null, null);
		if (financeEvents==null ||financeEvents.size()==0) return events;
		
		/**
		 * 开始时间
		 */
		long from = 0;
		// Day key of the first event's time, turned back into a Date for the calendar to start
		// from.
		from = DateTool.toLong(new Date(financeEvents.get(0).getEventTime()));
	
		Date fromDate = DateTool.parseTime(from); 	
		
		// The replacement is local, so each sponsor's call falls back to yesterday on its own.
		if (toDate==null) toDate=DateTool.yesterday(new Date());
		/**
		 * 结束时间
		 */
		long to = DateTool.toLong(toDate);
		
		/**
		 * 开工的时间段
		 */
		List<Long> showDates = sponsorShowHistoryDao.listShowDateBySponosr(sponsorId, from, to);
	
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fromDate);
		
		// status is the current state code (0 before any day), balance the result of the last
		// finance event consumed, and daycount the days spent so far in status 3 or 4.
		int status = 0;
		boolean balance = false;
		int daycount=0;
		
		while (calendar.getTime().after(toDate)==false){
			
			// Show days before today are dropped first, so a match against today relies on the
			// list being ascending; a matched day is removed.
			long today=DateTool.toLong(calendar.getTime());
			
			while(showDates.size()>0 && showDates.get(0)<today){showDates.remove(0);};
			
			boolean show = false;
			if (showDates.size()>0 && showDates.get(0)==today){
				show=true;
				showDates.remove(0);
			}else{
				show=false;
			}
			
			
			//维护现金值
			while(financeEvents.size()>0 
					&& DateTool.toLong(DateTool.parseTime(financeEvents.get(0).getStatDate()))<=today){
				// Every event whose stat day is on or before today is consumed, and only the last
				// one sets balance, which carries over to later days without events; e.g. 0 + 0 +
				// 100 gives balance, while -50 + 0 + 50 = 0 does not.
				FinanceEvent financeEvent = financeEvents.get(0);
				if (financeEvent.getNewActualBalance()+financeEvent.getNewVirtualBalance()+financeEvent.getCreditAmount()>0){
					balance=true;
				}else{
					balance=false;
				}
				financeEvents.remove(0);
			}
			
			// No balance enters 3, emitting an event with daycount 1; already in 3 the day is
			// counted, and in 1 nothing changes.
			if (balance==false){
				if (status!=1){
					if (status==3){
						daycount++;
					}else{
						daycount=1;
						status=3;
						SponsorLifecycleEvent event = createEvent(sponsorId, 3, today, calendar.getTimeInMillis());
						events.add(event);
					}
				}
			}else{
				// With balance, a show day moves to 5, emitting only on entry and clearing
				// daycount; a day without a show enters or counts 4 like status 3 above, and
				// leaves 2 unchanged.
				if (show==true){
					if (status!=5){
						SponsorLifecycleEvent event = createEvent(sponsorId, 5, today,calendar.getTimeInMillis());
						events.add(event);
						
					}		
					daycount=0;
					status=5;
				}else{
					if (status!=2){
						if (status==4){
							daycount++;
						}else{
							daycount=1;
							status=4;
							SponsorLifecycleEvent event = createEvent(sponsorId, 4, today, calendar.getTimeInMillis());
							events.add(event);
						}
					}
				}
			}
			
			// The drop from 3 to 1 or from 4 to 2 gets its own event, and the count restarts at 0.
			if (daycount>MAX_SLEEP_DAY){
				if (status==3){
					status=1;
					SponsorLifecycleEvent event = createEvent(sponsorId, 1, today,calendar.getTimeInMillis());
					events.add(event);
				}else if (status==4){
					status=2;
					SponsorLifecycleEvent event = createEvent(sponsorId, 2, today,calendar.getTimeInMillis());
					events.add(event);
				}else {
					System.err.println("error status transfer");
				}
				daycount=0;
			}
		
		    calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
	
		return events;
	}
	
	/**
	 * statDay is the DateTool day key; eventTime is the calendar's millisecond time for that day.
	 */
	private SponsorLifecycleEvent createEvent(long sponsorId,int eventType,long statDay,long eventTime){
		SponsorLifecycleEvent event =new SponsorLifecycleEvent();
		event.setSponsorId(sponsorId);
		event.setEventType(eventType);
		event.setStatDay(statDay);
		event.setEventTime(eventTime);
		return event;
	}
	

	

	

	public void setSponsorLifecycleEventDao(
			ISponsorLifecycleEventDao sponsorLifecycleEventDao) {
		this.sponsorLifecycleEventDao = sponsorLifecycleEventDao;
	}

	public void setFinanceEventDao(FinanceEventDao financeEventDao) {
		this.financeEventDao = financeEventDao;
	}

	public void setSponsorShowHistoryDao(
			ISponsorShowHistoryDao sponsorShowHistoryDao) {
		this.sponsorShowHistoryDao = sponsorShowHistoryDao;
	}
}

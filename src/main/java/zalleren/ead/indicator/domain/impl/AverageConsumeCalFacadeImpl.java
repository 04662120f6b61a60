/*
 * Computes a sponsor's average daily consumption by combining the days it was recently shown with
 * its summed daily cost.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zalleren.ead.indicator.dao.ISponsorShowHistoryDao;
import zalleren.ead.indicator.dao.SponsorDailyCostDao;
import zalleren.ead.indicator.domain.IAverageConsumeCalFacade;
import zalleren.ead.indicator.util.DateTool;

public class AverageConsumeCalFacadeImpl implements IAverageConsumeCalFacade {
	private ISponsorShowHistoryDao sponsorShowHistoryDao;
	private SponsorDailyCostDao sponsorDailyCostDao;

	/**
	 * The window starts on the first of the month two months before to; for example, any day in
	 * the fourth month gives a start on the first of the second month.
	 */
	public long avgConsume(long sponsorId,long to){
		Date _date =DateTool.parseTime(to);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(_date);
		calendar.add(Calendar.MONTH, -2);
		Date fromDate = DateTool.startOfMonth(calendar.getTime());
		long from = DateTool.toLong(fromDate);
		// The DAO gets the window and 7 as its last argument; an empty or null result returns 0.
		List<Long> days = sponsorShowHistoryDao.listLatestShowDaysBySponosr(sponsorId, from, to, 7);
		if(days==null||days.size()==0){
			return 0;
		}else{
			// The list is taken as newest first, so its last element becomes begin and its first
			// becomes end; integer division truncates, so a cost of 700 over 3 days returns 233.
			long daycnt = days.size();
			long begin = days.get(days.size()-1);
			long end = days.get(0);
			long sum = sponsorDailyCostDao.getSponsorConsumption(sponsorId, begin, end);
			return sum/daycnt;
		}
		
	}
	
	public void setSponsorShowHistoryDao(ISponsorShowHistoryDao sponsorShowHistoryDao) {
		this.sponsorShowHistoryDao = sponsorShowHistoryDao;
	}
	public void setSponsorDailyCostDao(SponsorDailyCostDao sponsorDailyCostDao) {
		this.sponsorDailyCostDao = sponsorDailyCostDao;
	}
}

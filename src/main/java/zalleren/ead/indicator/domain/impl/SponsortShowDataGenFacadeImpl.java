/*
 * Refills the per-day show history for a date range. Each day's sponsor list is read from the log
 * DAO, that day's stored rows are deleted, and one row is saved per sponsor. A null start resumes
 * at the last synced day when one exists, otherwise at start_time.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import zalleren.ead.indicator.dao.ILogDacDao;
import zalleren.ead.indicator.dao.ISponsorShowHistoryDao;
import zalleren.ead.indicator.domain.ISponsortShowDataGenFacade;
import zalleren.ead.indicator.hibernate.SponsorShowHistory;
import zalleren.ead.indicator.util.DateTool;

public class SponsortShowDataGenFacadeImpl implements ISponsortShowDataGenFacade{

	protected String start_time="2010-01-29";
	
	
	private ILogDacDao logDacDao;

	private ISponsorShowHistoryDao sponsorShowHistoryDao;


	public void syncData(Date from, Date to){
		if (from==null){
			from= DateTool.parseTime(start_time);
			long _from = sponsorShowHistoryDao.lastSyncDate();
			if (_from>0){
				from = DateTool.parseTime(_from);
			}
			System.out.println(_from);
		}else{
			// Round trip through DateTool's string form so both bounds line up with the day keys.
			from = DateTool.parseTime(DateTool.toString(from));
		}
		System.out.print(from +"---" + to);
		to = DateTool.parseTime(DateTool.toString(to));

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(from);

		while (calendar.getTime().after(to)==false){
			long day = DateTool.toLong(calendar.getTime());
			System.out.println("sync data " +day);
			List<Long> sponsors = logDacDao.listShowSponsorsByDate(day);
			
			// A null list leaves the day's rows as they are, while an empty list deletes them and
			// saves nothing.
			if (sponsors!=null){
				sponsorShowHistoryDao.deleteByDate(day);
				List<SponsorShowHistory> objs = new LinkedList<SponsorShowHistory>();
				for (long sponosr : sponsors){
					SponsorShowHistory log = new SponsorShowHistory();
					log.setSponsorId(sponosr);
					log.setStatDay(day);
					objs.add(log);
				}
				sponsorShowHistoryDao.saveAll(objs);
			}
			calendar.add(Calendar.DAY_OF_YEAR,1);
		}
	}

	public void setLogDacDao(ILogDacDao logDacDao) {
		this.logDacDao = logDacDao;
	}

	public void setSponsorShowHistoryDao(
			ISponsorShowHistoryDao sponsorShowHistoryDao) {
		this.sponsorShowHistoryDao = sponsorShowHistoryDao;
	}
	
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
}

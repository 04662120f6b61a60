/*
 * Declares per-sponsor and all-sponsor operations that build, label, list and check finance events
 * over date ranges.
 */
package zalleren.ead.indicator.finace;

import java.util.Date;
import java.util.List;

import zalleren.ead.indicator.hibernate.FinanceEvent;

public interface IFinanceEventFacade {

	public void makeEvents(long sponsorId, Date from, Date to);
	
	public void  labelEvents(long sponsorId, Date from, Date to);
	
	public List<FinanceEvent> listEvents(long sponsorId, Date from, Date to);
	
	public boolean checkEvents(long sponsorId);
	
	public void makeAllEvents(Date from, Date to);
	
	public void labelAllSponsorInfo();
}

/*
 * Declares event building driven by caller-given handlers, an algorithm version code and a
 * previous balance, plus a batch run up to a time.
 */
package zalleren.ead.indicator.finace;

import java.util.Date;
import java.util.List;

import zalleren.ead.indicator.finace.event.IEventHandler;
import zalleren.ead.indicator.hibernate.SponsorBalance;

public interface INewFinanceEventFacade {
	
	void makeEvents(long sponsorId, Date toTime,
			List<IEventHandler> eventHandlers, int algorithmVersionCode, SponsorBalance lastSponsorBalance);
	
	public void makeAllEvents(Date toTime);

}

/*
 * Makes a sponsor's finance events (handle) or renewal predictions (handle2) carry the sponsor's
 * current agent id, overwriting only the ones that differ and returning how many changed. Both
 * return 0 when the sponsor is not found.
 */
package zalleren.ead.indicator.finace.event;

import java.util.List;

import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.RenewSupposed;
import zalleren.ead.indicator.hibernate.Sponsor;

public class SponsorLabelHandler implements IEventHandler {
	private SponsorDao sponsorDao;

	public int handle(long sponsorId, List<FinanceEvent> events) {
		// sponsorDao must be set through its setter before either handle method runs.
		Sponsor sponsor = sponsorDao.get(sponsorId);
		int changeCount = 0;
		if (sponsor == null)
			return changeCount;

		for (FinanceEvent financeEvent : events) {
			if (financeEvent.getAgentId() != sponsor.getAgentId()) {
				financeEvent.setAgentId(sponsor.getAgentId());
				changeCount++;
			}
		}
		return changeCount;
	}

	public void setSponsorDao(SponsorDao sponsorDao) {
		this.sponsorDao = sponsorDao;
	}

	@Override
	public void updateData() {
	}

	@Override
	public int handle2(long sponsorId, List<RenewSupposed> events) {
		Sponsor sponsor = sponsorDao.get(sponsorId);
		int changeCount = 0;
		if (sponsor == null)
			return changeCount;

		for (RenewSupposed event : events) {
			if (event.getAgentId() != sponsor.getAgentId()) {
				event.setAgentId(sponsor.getAgentId());
				changeCount++;
			}
		}
		return changeCount;
	}

	public SponsorDao getSponsorDao() {
		return sponsorDao;
	}

}

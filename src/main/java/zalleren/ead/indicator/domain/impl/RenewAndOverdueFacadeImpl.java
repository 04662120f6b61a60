/*
 * Looks up the finance events that fall inside a query's date range and selection filters, narrows
 * them to one kind of event and one sponsor type, and turns each into a display item carrying
 * sponsor details and an amount. get builds a Hibernate DetachedCriteria, loads every matching
 * FinanceEvent through financeEventDao, then joins each one with its Sponsor through sponsorDao.
 * Both DAOs are injected through setters and must be set before get is called.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.dao.FinanceEventDao;
import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.domain.RenewAndOverdueFacade;
import zalleren.ead.indicator.domain.bean.RenewAndOverdueItem;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.Sponsor;
import zalleren.ead.indicator.util.CriteriaTool;
import zalleren.ead.indicator.util.DateTool;

public class RenewAndOverdueFacadeImpl implements RenewAndOverdueFacade {

	private FinanceEventDao financeEventDao;
	private SponsorDao sponsorDao;

	@SuppressWarnings("unchecked")
	public List<RenewAndOverdueItem> get(QueryCondition qc, EVENT_TYPE eventType, int sponsorType) {
		// Both date bounds are inclusive, and statDate is compared with the string forms that
		// DateTool.toString produces, not with Date values.
		DetachedCriteria query = DetachedCriteria.forClass(FinanceEvent.class).add(
				Restrictions.ge("statDate", DateTool.toString(qc.getFromTime()))).add(
				Restrictions.le("statDate", DateTool.toString(qc.getToTime())));

		// CriteriaTool turns each selection list into a restriction on the named property. These
		// four filters match those in RenewRateFacadeImpl's query builder, so the two facades
		// count the same events.
		CriteriaTool.addRestrictions(query, "agentId", qc.getSelectAgents());
		CriteriaTool.addRestrictions(query, "csUserId", qc.getSelectCsUserId());
		CriteriaTool.addRestrictions(query, "sponsorId", qc.getSelectedSponsors());
		CriteriaTool.addRestrictions(query, "industryType", qc.getSelectIndustryTypes());

		// For RENEW, sponsorType 1 keeps only depositSeqMerged == 2 and sponsorType 2 keeps values
		// above 2. The other branch uses eventType 3 and shifts both thresholds down by one. A
		// sponsorType of 0, or any value other than 1 and 2, adds no sponsor filter at all.
		if (eventType == EVENT_TYPE.RENEW) {
			query.add(Restrictions.eq("eventLabel", 2));
			if (sponsorType != 0) {
				if (sponsorType == 1) {
					query.add(Restrictions.eq("depositSeqMerged", 2));
				} else if (sponsorType == 2) {
					query.add(Restrictions.gt("depositSeqMerged", 2));
				}
			}
		} else {
			query.add(Restrictions.eq("eventType", 3));
			if (sponsorType != 0) {
				if (sponsorType == 1) {
					query.add(Restrictions.eq("depositSeqMerged", 1));
				} else if (sponsorType == 2) {
					query.add(Restrictions.gt("depositSeqMerged", 1));
				}
			}
		}


		// Offset 0 with Integer.MAX_VALUE as the limit loads every match in one list.
		List<FinanceEvent> list = financeEventDao.find(query, 0, Integer.MAX_VALUE);

		List<RenewAndOverdueItem> items = new ArrayList<RenewAndOverdueItem>();

		// Each event costs one sponsorDao.get call, with no caching between events. Events whose
		// sponsor is not found are dropped, so the result can be shorter than the event list.
		for (FinanceEvent fe : list) {
			long sponsorId = fe.getSponsorId();
			Sponsor sponsor = sponsorDao.get(sponsorId);
			if (sponsor != null) {
				RenewAndOverdueItem item = new RenewAndOverdueItem();
				item.setSponsorId(sponsorId);
				item.setSponsorName(sponsor.getName());
				item.setSponsorUserName(sponsor.getUserName());
				item.setTime(fe.getStatDate());
				// The amount column depends on the event kind: actualBalance for RENEW,
				// newActualBalance otherwise.
				if (eventType == EVENT_TYPE.RENEW) {
					item.setAmount(fe.getActualBalance());
				} else {
					item.setAmount(fe.getNewActualBalance());
				}
				items.add(item);
			}
		}
		return items;
	}

	public void setFinanceEventDao(FinanceEventDao financeEventDao) {
		this.financeEventDao = financeEventDao;
	}

	public void setSponsorDao(SponsorDao sponsorDao) {
		this.sponsorDao = sponsorDao;
	}
}

/*
 * Finds sponsors whose only deposit is recent, using Hibernate criteria through Spring's
 * HibernateDaoSupport. Both public methods load deposit history rows (operate type 1 or 5, audit
 * status 3 or 4, newest first) within a time window. They keep a row only when depositTimes finds
 * exactly one such row for its receiving user across all time, and enrich it with the sponsor from
 * SponsorAgentQueryFacade and the balance from SponsorBalanceQueryDao. Both collaborators are
 * injected through setters and must be set before either query runs.
 */
package zalleren.ead.finance.tool.crm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.dao.SponsorBalanceQueryDao;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

public class SponsorImpl extends HibernateDaoSupport implements ISponsor {
	private static Log logger = LogFactory.getLog(SponsorImpl.class);
	private SponsorBalanceQueryDao sponsorBalanceDao = null;

	private SponsorAgentQueryFacade sponsorAgentQueryFacade = null;

	/**
	 * Each qualifying row costs one count query and two lookups, so the work grows with the number
	 * of recent deposits.
	 */
	public List<NewDepositSponsor> getNewDepositSponsors() {
		List<NewDepositSponsor> result = new ArrayList<NewDepositSponsor>();
		List<SponsorAccountHistory> sahList = getNewDepositList();
		logger.info("sah List : " + sahList.size());
		for (SponsorAccountHistory sah : sahList) {
			NewDepositSponsor nds = new NewDepositSponsor();
			long sponsorId = sah.getToUserId();
			// A count of 1 means the row in hand is the sponsor's only qualifying deposit; a
			// sponsor who deposited two months ago and again last week has a count of 2 and is
			// dropped.
			if (this.depositTimes(sponsorId) == 1) {
				nds.setSponsorId(sponsorId);
				nds.setSah(sah);
				nds.setSponsor(sponsorAgentQueryFacade.getSponsorById(sponsorId));
				nds.setSb(sponsorBalanceDao.getSponsorBalance(sponsorId));
				result.add(nds);
			}
		}
		return result;
	}

	@Override
	public List<NewDepositSponsor> getNewDepositSponsors(String partOfName,
			Long beginTime, Long endTime) {
		// Only the name fragment is passed; the remaining filter arguments are left null or 0.
		List<Sponsor> sponsorList = sponsorAgentQueryFacade.getSponsorByName(
				partOfName, null, 0, null, null, null, null);
		List<Long> sponsorIdList = new ArrayList<Long>();
		for (Sponsor sp : sponsorList) {
			sponsorIdList.add(sp.getSponsorId());
		}
		// If no sponsor matches the name, there are no deposits to list.
		if (sponsorIdList.isEmpty()) {
			return new ArrayList<NewDepositSponsor>();
		}
		// The id list is non-empty here, so the toUserId restriction is always applied.
		List<SponsorAccountHistory> sahList = this.getNewDepositList(
				sponsorIdList, beginTime, endTime);
		List<NewDepositSponsor> result = new ArrayList<NewDepositSponsor>();
		for (SponsorAccountHistory sah : sahList) {
			NewDepositSponsor nds = new NewDepositSponsor();
			long sponsorId = sah.getToUserId();
			if (this.depositTimes(sponsorId) == 1) {
				nds.setSponsorId(sponsorId);
				nds.setSah(sah);
				nds.setSponsor(sponsorAgentQueryFacade.getSponsorById(sponsorId));
				nds.setSb(sponsorBalanceDao.getSponsorBalance(sponsorId));
				result.add(nds);
			}
		}
		return result;
	}

	/**
	 * 最近一个月的N笔新充值
	 */
	private List<SponsorAccountHistory> getNewDepositList() {
		DetachedCriteria dcQuery = DetachedCriteria
				.forClass(SponsorAccountHistory.class);
		// The window starts one month before now and has no upper bound; the three criteria are
		// combined with AND.
		Criterion criterion1 = Restrictions.ge("operateTime",
				this.getOneMonthBefore());
		Criterion criterion2 = Restrictions.or(Restrictions
				.eq("operateType", 1), Restrictions.eq("operateType", 5));
		Criterion criterion3 = Restrictions.or(Restrictions.eq("auditStatus",
				3), Restrictions.eq("auditStatus", 4));
		dcQuery.add(criterion1);
		dcQuery.add(criterion2);
		dcQuery.add(criterion3);
		dcQuery.addOrder(Order.desc("operateTime"));
		List<SponsorAccountHistory> list = (List<SponsorAccountHistory>) this
				.getHibernateTemplate().findByCriteria(dcQuery);
		return list;
	}

	private List<SponsorAccountHistory> getNewDepositList(
			List<Long> sponsorIdList, Long beginTime, Long endTime) {
		DetachedCriteria dcQuery = DetachedCriteria
				.forClass(SponsorAccountHistory.class);
		// With a null or empty list no sponsor restriction is added; the public caller never
		// passes one.
		if ((sponsorIdList != null) && (sponsorIdList.size() != 0)) {
			Criterion criterion1 = Restrictions.in("toUserId", sponsorIdList);
			dcQuery.add(criterion1);
		}
		// Both bounds are inclusive and apply only when both are given and begin is strictly
		// earlier; equal, reversed or missing bounds fall back to the last month.
		if ((beginTime != null) && (endTime != null) && (beginTime < endTime)) {
			Criterion criterion2 = Restrictions.ge("operateTime",
					beginTime.longValue());
			Criterion criterion3 = Restrictions.le("operateTime", endTime
					.longValue());
			dcQuery.add(criterion2);
			dcQuery.add(criterion3);
		}
		// 如果获取不到日期，默认是一个月之内
		else {
			Criterion criterionDefaultTime = Restrictions.ge("operateTime",
					getOneMonthBefore());
			dcQuery.add(criterionDefaultTime);
		}
		Criterion criterion4 = Restrictions.or(Restrictions
				.eq("operateType", 1), Restrictions.eq("operateType", 5));
		Criterion criterion5 = Restrictions.or(Restrictions.eq("auditStatus",
				3), Restrictions.eq("auditStatus", 4));
		dcQuery.add(criterion4);
		dcQuery.add(criterion5);
		dcQuery.addOrder(Order.desc("operateTime"));
		List<SponsorAccountHistory> list = (List<SponsorAccountHistory>) this
				.getHibernateTemplate().findByCriteria(dcQuery);
		return list;
	}

	/**
	 * Calendar.add clamps the day of month, so March 31 minus one month becomes the last day of
	 * February. The result is epoch milliseconds, matching operateTime.
	 */
	private long getOneMonthBefore() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		return cal.getTime().getTime();
	}

	/**
	 * Counts the sponsor's qualifying deposits across all time by loading every matching row and
	 * taking the list size.
	 */
	private int depositTimes(long sponsorId) {
		DetachedCriteria dcQuery = DetachedCriteria
				.forClass(SponsorAccountHistory.class);
		Criterion criterion1 = Restrictions.eq("toUserId", sponsorId);
		Criterion criterion2 = Restrictions.or(Restrictions
				.eq("operateType", 1), Restrictions.eq("operateType", 5));
		Criterion criterion3 = Restrictions.or(Restrictions.eq("auditStatus",
				3), Restrictions.eq("auditStatus", 4));
		dcQuery.add(criterion1);
		dcQuery.add(criterion2);
		dcQuery.add(criterion3);
		List<SponsorAccountHistory> list = null;

		list = (List<SponsorAccountHistory>) this.getHibernateTemplate()
				.findByCriteria(dcQuery);

		int num = 0;

		// A null or empty result leaves the count at 0.
		if ((list == null) || (list.size() == 0)) {
		} else {
			num = list.size();
		}
		return num;
	}

	public SponsorBalanceQueryDao getSponsorBalanceDao() {
		return this.sponsorBalanceDao;
	}

	public void setSponsorBalanceDao(SponsorBalanceQueryDao sponsorBalanceDao) {
		this.sponsorBalanceDao = sponsorBalanceDao;
	}

	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}
}

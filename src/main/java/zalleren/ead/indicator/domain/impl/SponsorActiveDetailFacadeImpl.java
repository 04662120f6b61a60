/*
 * Builds per-sponsor lifecycle detail rows for a report. getSponsorDetails takes candidate
 * sponsors for the search type from the lifecycle calculator and keeps those passing the agent,
 * industry and customer-service filters. It then builds one detail item per sponsor with the
 * matching detail method and adds names. The detail methods read lifecycle events and show history
 * through the DAOs, or count show rows with SQL on the JDBC template.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.indicator.dao.ISponsorLifecycleEventDao;
import zalleren.ead.indicator.dao.ISponsorShowHistoryDao;
import zalleren.ead.indicator.dao.SponsorDailyCostDao;
import zalleren.ead.indicator.domain.ILifecycleIndiactorCalFacade;
import zalleren.ead.indicator.domain.ISponsorActiveDetailFacade;
import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.bean.SponsorInfo;
import zalleren.ead.indicator.domain.bean.SponsorLifecycleDetailItem;
import zalleren.ead.indicator.hibernate.SponsorLifecycleEvent;
import zalleren.ead.indicator.util.DateTool;

public class SponsorActiveDetailFacadeImpl implements ISponsorActiveDetailFacade {
	private JdbcTemplate indicatorJdbcTemplate;
	private ISponsorInfoService sponsorInfoService;
	private ISponsorLifecycleEventDao sponsorLifecycleEventDao;
	private ILifecycleIndiactorCalFacade lifecycleIndiactorCalFacade;
	private SponsorDailyCostDao sponsorDailyCostDao;
	private ISponsorShowHistoryDao sponsorShowHistoryDao;

	/**
	 * Counts show-history rows for the sponsor with statDay in [from, to], both ends inclusive.
	 */
	private int getActualShowDays(long sponsorId, long from, long to) {
		String sql = "select count(*) from SPONSOR_SHOW_HISTORY P where sponsorId=%d and statDay >= %d and statDay <= %d";
		sql = String.format(sql, sponsorId, from, to);
		return indicatorJdbcTemplate.queryForInt(sql);
	}

	/**
	 * Walks each calendar day from from to to inclusive. A day counts if it has a show record, or
	 * otherwise if the latest lifecycle event on or before it is neither type 3 nor type 1. Both
	 * lists are consumed from the front, so they must be in ascending day order. Example over five
	 * days, with a type-3 event on day 3 and a show on day 4: days 1, 2 and 4 count, giving 3.
	 */
	public int getMayShowDays(long sponsorId, long from, long to) {
		List<SponsorLifecycleEvent> events = sponsorLifecycleEventDao.findBySponsorId(sponsorId);
		List<Long> showDays = sponsorShowHistoryDao.listShowDateBySponosr(sponsorId, from, to);
		// 0 is neither excluded type, so days before the sponsor's first event count.
		int lastEvent = 0;
		Date fromDate = DateTool.parseTime(from);
		Date toDate = DateTool.parseTime(to);
		int cnt = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fromDate);
		while (!calendar.getTime().after(toDate)) {
			long curr = DateTool.toLong(calendar.getTime());
			// Events dated before from are applied on the first day too, so the state at the range
			// start reflects earlier events.
			while (events.size() > 0 && events.get(0).getStatDay() <= curr) {
				lastEvent = events.get(0).getEventType();
				events.remove(0);
			}
			while (showDays.size() > 0 && showDays.get(0) < curr) {
				showDays.remove(0);
			}

			// A show record wins, so a shown day counts even after a type-3 or type-1 event.
			if (showDays.size() > 0 && showDays.get(0) == curr) {
				cnt++;
			} else if (lastEvent != 3
					&& lastEvent != 1) {
				cnt++;
			}
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		return cnt;
	}

	/**
	 * Returns the day of the first type-3 event on or after from, or 0 if there is none; like
	 * getMayShowDays it relies on ascending event order.
	 */
	private long getStartSleepDate(long sponsorId, long from, long to) {
		List<SponsorLifecycleEvent> events = sponsorLifecycleEventDao.findBySponsorId(sponsorId);
		while (events.size() > 0 && events.get(0).getStatDay() < from) {
			events.remove(0);
		}
		for (SponsorLifecycleEvent event : events) {
			if (event.getEventType().intValue() == 3) {
				return event.getStatDay();
			}
		}
		return 0;
	}

	public SponsorLifecycleDetailItem getSponsorActiveRateDetail(long sponsorId,
			long from, long to) {
		SponsorLifecycleDetailItem item = new SponsorLifecycleDetailItem();
		item.setSponsorId(sponsorId);
		int actualShowDays = this.getActualShowDays(sponsorId, from, to);
		int mayShowDays = this.getMayShowDays(sponsorId, from, to);
		item.setActualShowDays(actualShowDays);
		item.setMayShowDays(mayShowDays);
		// Adding 0d forces floating-point division: 12 actual over 15 possible days gives 0.8, not
		// integer 0. A mayShowDays of 0 yields NaN or Infinity rather than an exception.
		item.setAccountActiveRate(actualShowDays / (mayShowDays + 0d));
		return item;
	}

	public SponsorLifecycleDetailItem getSleepSponsorDetail(long sponsorId,
			long from, long to) {
		SponsorLifecycleDetailItem item = new SponsorLifecycleDetailItem();
		item.setSponsorId(sponsorId);
		long sleeptime = this.getStartSleepDate(sponsorId, from, to);
		item.setTime(sleeptime);
		int showdays = this.getActualShowDays(sponsorId, from, to);
		item.setActualShowDays(showdays);
		return item;
	}

	public SponsorLifecycleDetailItem getLoseSponsorDetail(long sponsorId,
			long from, long to) {
		SponsorLifecycleDetailItem item = new SponsorLifecycleDetailItem();
		item.setSponsorId(sponsorId);
		List<SponsorLifecycleEvent> events = sponsorLifecycleEventDao
				.findBySponsorId(sponsorId);
		// The loop below then finds the first type-2 or type-1 event on or after from. If there is
		// none, the item carries only the sponsor id.
		while (events.size() > 0 && events.get(0).getStatDay() < from) {
			events.remove(0);
		}
		for (SponsorLifecycleEvent event : events) {
			int eventType = event.getEventType();
			if (eventType == 2
					|| eventType == 1) {
				item.setLoseType(eventType);
				item.setTime(event.getStatDay());
				// Consumption is fetched by sponsor id alone, not bounded by from and to.
				item.setConsumption(sponsorDailyCostDao
						.getSponsorConsumption(sponsorId));
				break;
			}
		}
		return item;
	}

	public List<SponsorLifecycleDetailItem> getSponsorDetails(long from,
			long to, long agentId, long industryType, long csUser,
			Collection<Long> selectedAgents,
			Collection<Integer> selectedIndustryTypes,
			Collection<Long> selectedcCsUsers, int type) {
		Date _from = DateTool.parseTime(from);
		Date _to = DateTool.parseTime(to);
		Collection<Long> sponsors = null;
		// BALANCE_SEARCH uses only the range end. Loss search adds the type-2 list into the
		// collection returned for type 1. Any other type gives no candidates and so an empty
		// result.
		switch (type) {
		case ACTIVE_SEARCH:
			sponsors = lifecycleIndiactorCalFacade.getActiveSponsors(_from, _to);
			break;
		case BALANCE_SEARCH:
			sponsors = lifecycleIndiactorCalFacade.getBalanceSponsors(_to);
			break;
		case SLEEP_SEARCH:
			sponsors = lifecycleIndiactorCalFacade.getSleepSponsors(_from, _to);
			break;
		case LOSE_SEARCH:
			sponsors = lifecycleIndiactorCalFacade.getLoseSponsors(_from, _to,
					1);
			sponsors.addAll(lifecycleIndiactorCalFacade.getLoseSponsors(_from,
					_to, 2));
			break;
		default:
			sponsors = new LinkedList<Long>();
		}

		Set<Long> filters = new HashSet<Long>();
		for (long sponsorId : sponsors) {
			SponsorInfo info = sponsorInfoService.load(sponsorId);
			// For agent, industry and customer-service user alike, a single id of 0 or more must
			// match exactly and its collection is ignored. A negative id defers to the collection,
			// where null means no filter. Example: agentId -1 with selectedAgents {5, 7} drops a
			// sponsor of agent 6.
			if ((agentId >= 0 ? (info.getAgentId() != agentId)
					: (selectedAgents != null && !selectedAgents.contains(info
							.getAgentId())))
					|| (industryType >= 0 ? (info.getIndustryType() != industryType)
							: (selectedIndustryTypes != null && !selectedIndustryTypes
									.contains(info.getIndustryType())))
					|| (csUser >= 0 ? (info.getCsUserId() != csUser)
							: (selectedcCsUsers != null && !selectedcCsUsers
									.contains(info.getCsUserId())))) {
				continue;
			}

			// The set drops duplicate ids, such as a sponsor in both loss lists; output order
			// follows the HashSet, not the candidate order.
			filters.add(sponsorId);
		}
		List<SponsorLifecycleDetailItem> results = new LinkedList<SponsorLifecycleDetailItem>();

		for (long sponsorId : filters) {
			SponsorLifecycleDetailItem result = null;
			switch (type) {
			case ACTIVE_SEARCH:
			case BALANCE_SEARCH:
				result = getSponsorActiveRateDetail(sponsorId, from, to);
				break;
			case SLEEP_SEARCH:
				result = getSleepSponsorDetail(sponsorId, from, to);
				break;
			case LOSE_SEARCH:
				result = getLoseSponsorDetail(sponsorId, from, to);
				break;
			default:
			}
			if (result != null) {
				results.add(result);
			}
		}
		// Names are added only after all rows exist; sponsors unknown to the info service get its
		// placeholder name.
		for (SponsorLifecycleDetailItem result : results) {
			result.setSponsorName(sponsorInfoService.getSponsorName(result
					.getSponsorId()));
		}
		return results;
	}

	public void setLifecycleIndiactorCalFacade(
			ILifecycleIndiactorCalFacade lifecycleIndiactorCalFacade) {
		this.lifecycleIndiactorCalFacade = lifecycleIndiactorCalFacade;
	}

	public void setIndicatorJdbcTemplate(JdbcTemplate indicatorJdbcTemplate) {
		this.indicatorJdbcTemplate = indicatorJdbcTemplate;
	}

	public void setSponsorInfoService(ISponsorInfoService sponsorInfoService) {
		this.sponsorInfoService = sponsorInfoService;
	}

	public void setSponsorLifecycleEventDao(
			ISponsorLifecycleEventDao sponsorLifecycleEventDao) {
		this.sponsorLifecycleEventDao = sponsorLifecycleEventDao;
	}

	public void setSponsorDailyCostDao(SponsorDailyCostDao sponsorDailyCostDao) {
		this.sponsorDailyCostDao = sponsorDailyCostDao;
	}

	public void setSponsorShowHistoryDao(
			ISponsorShowHistoryDao sponsorShowHistoryDao) {
		this.sponsorShowHistoryDao = sponsorShowHistoryDao;
	}

}

/*
 * Reads sponsor daily cost data in two ways. Hibernate criteria return SponsorDailyCost rows for
 * one sponsor over an optional date range. Plain SQL on the injected financeJdbcTemplate sums
 * ACTUAL_COST plus VIRTUAL_COST for a sponsor, either in total or between two times, so
 * setFinanceJdbcTemplate must be called before those sums.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.SponsorDailyCostDao;
import zalleren.ead.indicator.hibernate.SponsorDailyCost;
import zalleren.ead.indicator.util.DateTool;

public class SponsorDailyCostDaoImpl extends HibernateDaoSupport implements
		SponsorDailyCostDao {
	
	private JdbcTemplate financeJdbcTemplate;

	@Override
	public List<SponsorDailyCost> getSponsorDailyCost(Long sponsorId, Date from,
			Date to) {
		DetachedCriteria query = DetachedCriteria
				.forClass(SponsorDailyCost.class);
		query.add(Restrictions.eq("sponsorId", sponsorId));

		// Either bound may be null, which leaves that side of the sdcDate range open; bounds that
		// are set are inclusive.
		if (from != null) {
			query.add(Restrictions.ge("sdcDate", from));
		}

		if (to != null) {
			query.add(Restrictions.le("sdcDate", to));
		}

		List list = getHibernateTemplate().findByCriteria(query);
		return list;
	}

	public int getSponsorConsumption(long sponsorId) {
		String sql = "select sum(ACTUAL_COST+VIRTUAL_COST) from SPONSOR_DAILY_COST where SPONSOR_ID=%d";
		sql = String.format(sql, sponsorId);
		// Sums over every row of the sponsor; queryForInt returns 0 when the sum is NULL, as it is
		// for a sponsor with no rows.
		return financeJdbcTemplate.queryForInt(sql);
	}
	public long getSponsorConsumption(long sponsorId,long from, long to) {
		String sql = "select sum(ACTUAL_COST+VIRTUAL_COST) from SPONSOR_DAILY_COST where SPONSOR_ID=%d and SDC_DATE>='%s' and SDC_DATE<='%s' ";
		// The from and to values pass through DateTool.parseTime and DateTool.toString to become
		// the quoted SDC_DATE bounds, and both bounds are inclusive.
		String _from = DateTool.toString(DateTool.parseTime(from));
		String _to = DateTool.toString(DateTool.parseTime(to));
		sql = String.format(sql, sponsorId,_from,_to);
		return financeJdbcTemplate.queryForLong(sql);
	}
	public void setFinanceJdbcTemplate(JdbcTemplate financeJdbcTemplate) {
		this.financeJdbcTemplate = financeJdbcTemplate;
	}

}

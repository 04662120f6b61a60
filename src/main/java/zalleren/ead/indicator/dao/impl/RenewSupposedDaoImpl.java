/*
 * Stores and reads RenewSupposed records keyed by statistics month and sponsor, mostly through
 * Hibernate criteria. One plain SQL query on the injected indicatorJdbcTemplate finds the latest
 * month. The month filters compare statMonth directly, so callers pass months in the same integer
 * form the records store.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IRenewSupposedDao;
import zalleren.ead.indicator.hibernate.RenewSupposed;

public class RenewSupposedDaoImpl extends HibernateDaoSupport implements
		IRenewSupposedDao {
	private JdbcTemplate indicatorJdbcTemplate;

	@Override
	public int getMaxMonth() {
		Random random = new Random();
		// A random number from 0 to 999 is appended to the table alias, so the SQL text changes
		// from call to call while the result, the largest statMonth, does not.
		String sql = "select max(statMonth) from RENEW_SUPPOSED p"+random.nextInt(1000);
		return indicatorJdbcTemplate.queryForInt(sql);
	}

	@Override
	public void save(RenewSupposed obj) {
		getHibernateTemplate().save(obj);
	}

	@Override
	public List<RenewSupposed> listRenewSupposeds(int fromMonth, int toMonth) {
		DetachedCriteria dc = DetachedCriteria.forClass(RenewSupposed.class);
		// Both bounds are inclusive: records whose month equals fromMonth or toMonth are matched.
		dc.add(Restrictions.ge("statMonth", fromMonth))
		  .add(Restrictions.le("statMonth", toMonth));
		return getHibernateTemplate().findByCriteria(dc);
	}

	@Override
	public List<RenewSupposed> listRenewSupposeds(int month) {
		DetachedCriteria dc = DetachedCriteria.forClass(RenewSupposed.class);
		dc.add(Restrictions.eq("statMonth", month));
		return getHibernateTemplate().findByCriteria(dc);
	}

	@Override
	public RenewSupposed getRenewSupposed(long sponsorId, int month) {
		DetachedCriteria dc = DetachedCriteria.forClass(RenewSupposed.class);
		dc.add(Restrictions.eq("statMonth", month)).add(
				Restrictions.eq("sponsorId", sponsorId));
		List<RenewSupposed> rs = getHibernateTemplate().findByCriteria(dc);
		// Returns the first match, or null when none exists; the query sets no order, so with
		// several matches the database decides which comes first.
		if(rs!=null&&rs.size()>0)
			return rs.get(0);
		return null;
	}

	public void setIndicatorJdbcTemplate(JdbcTemplate indicatorJdbcTemplate) {
		this.indicatorJdbcTemplate = indicatorJdbcTemplate;
	}

	/**
	 * saveOrUpdateAll inserts new objects and updates ones Hibernate already tracks, all in one
	 * template call.
	 */
	public void saveAll(Collection<RenewSupposed> objs) {
		getHibernateTemplate().saveOrUpdateAll(objs);
	}
	
}

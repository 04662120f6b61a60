/*
 * Records which sponsors were shown on which stat days and answers queries over that history.
 * Hibernate criteria queries on SponsorShowHistory project distinct sponsorId or statDay values,
 * usually with optional inclusive statDay bounds. Plain SQL against the SPONSOR_SHOW_HISTORY
 * table, run through a JdbcTemplate, covers the latest date, non-distinct listings, multi-row
 * inserts and existence checks. setIndicatorJdbcTemplate must be called before any of those JDBC
 * methods.
 */
package zalleren.ead.indicator.dao.impl;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.ISponsorShowHistoryDao;
import zalleren.ead.indicator.hibernate.SponsorShowHistory;

public class SponsorShowHistoryDaoImpl extends HibernateDaoSupport implements ISponsorShowHistoryDao {

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> listShowSponsorsByDate(long date) {
			DetachedCriteria dc = DetachedCriteria.forClass(SponsorShowHistory.class);		
			dc.add(Restrictions.eq("statDay", date));	
			// The distinct projection returns each sponsor id once even when several rows match
			// the day; elapsed query time is printed to stdout.
			dc.setProjection(Projections.distinct(Projections.property("sponsorId")));
			long start = System.currentTimeMillis();
			List<Long> list =  getHibernateTemplate().findByCriteria(dc);
			System.out.println("show query:"+(System.currentTimeMillis()-start)+"ms");
			return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> listShowSponsorsByDate(long from, long to) {
		DetachedCriteria dc = DetachedCriteria.forClass(SponsorShowHistory.class);
		// A bound of zero or less is dropped, leaving that side open; for example from=0, to=500
		// yields only statDay <= 500.
		if(from>0){
			dc.add(Restrictions.ge("statDay", from));		
		}
		if(to>0){
			dc.add(Restrictions.le("statDay", to));		
		}
		dc.setProjection(Projections.distinct(Projections.property("sponsorId")));
		return getHibernateTemplate().findByCriteria(dc);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> listShowDateBySponosr(long sponsorId) {
		DetachedCriteria dc = DetachedCriteria.forClass(SponsorShowHistory.class);
		dc.add(Restrictions.eq("sponsorId", sponsorId));
		// Distinct statDay values come back in ascending order.
		dc.addOrder(Order.asc("statDay"));
		dc.setProjection(Projections.distinct(Projections.property("statDay")));
		return getHibernateTemplate().findByCriteria(dc);		
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> listShowDateBySponosr(long sponsorId, long from, long to) {
		DetachedCriteria dc = DetachedCriteria.forClass(SponsorShowHistory.class);
		dc.add(Restrictions.eq("sponsorId", sponsorId));
		if(from>0){
			dc.add(Restrictions.ge("statDay", from));		
		}
		if(to>0){
			dc.add(Restrictions.le("statDay", to));		
		}
		dc.addOrder(Order.asc("statDay"));
		dc.setProjection(Projections.distinct(Projections.property("statDay")));
		return getHibernateTemplate().findByCriteria(dc);
	}

	@Override
	public void save(SponsorShowHistory obj) {
		getHibernateTemplate().save(obj);
	}

	@Override
	public void deleteByDate(long date) {
		// Copied into a final local so the anonymous callback can read it; the value is appended
		// to the HQL as a numeric literal.
		final long dateHour = date;
		getHibernateTemplate().execute(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query = session.createQuery(
						"delete from SponsorShowHistory c where c.statDay = " + dateHour);
				query.executeUpdate();
				return null;
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> listLatestShowDaysBySponosr(long sponsorId, long from, long to,int cnt) {
		DetachedCriteria dc = DetachedCriteria.forClass(SponsorShowHistory.class);
		dc.add(Restrictions.eq("sponsorId", sponsorId));
		if(from>0){
			dc.add(Restrictions.ge("statDay", from));		
		}
		if(to>0){
			dc.add(Restrictions.le("statDay", to));		
		}
		// Sorting descending and then limiting with findByCriteria(dc,0,cnt) keeps the cnt most
		// recent distinct days; days 3, 5 and 7 with cnt=2 give [7, 5].
		dc.addOrder(Order.desc("statDay"));
		dc.setProjection(Projections.distinct(Projections.property("statDay")));
		return getHibernateTemplate().findByCriteria(dc,0,cnt);
	}

	private JdbcTemplate indicatorJdbcTemplate;
	@Override
	public long lastSyncDate() {
		// The column alias is "mx" followed by a number from 0 to 999999; queryForLong reads the
		// single result column whatever its alias, and a null max from an empty table becomes 0.
		Random r = new Random();
		String sql = "select max(statDay) as %s from SPONSOR_SHOW_HISTORY";
		sql = String.format(sql, "mx"+Math.abs(r.nextInt(1000000)));
		long v = indicatorJdbcTemplate.queryForLong(sql);
		return v;
	}

	@Override
	public List<Long> listShowSponsorsByDateAllowRepeat(long from ,long to){
		long start = System.currentTimeMillis();
		String sql = "select sponsorId from SPONSOR_SHOW_HISTORY where statDay>= %d and statDay<= %d ";
		sql = String.format(sql, from,to);
		List<Long> list = indicatorJdbcTemplate.queryForList(sql,Long.class);
		System.out.println("show query 2 size "+list.size()	+":"+(System.currentTimeMillis()-start)+"ms");
		return list;
	}
	
	@Override
	public void saveAll(Collection<SponsorShowHistory> c) {
		// A null or empty collection executes nothing.
		if(c!=null && c.size()> 0){
			StringBuffer sb = new StringBuffer();
			sb.append("insert into SPONSOR_SHOW_HISTORY(statDay, sponsorId) values ");
			boolean first = true;
			for(SponsorShowHistory s : c){
				if(first)
					first = false;
				else
					sb.append(",");
				// One value tuple per element, separated by commas, so two elements produce
				// "values (d1,s1) ,(d2,s2) " and the database receives a single insert statement.
				sb.append("(").append(s.getStatDay()).append(",").append(s.getSponsorId()).append(") ");
			}
			String sql = sb.toString();
			indicatorJdbcTemplate.execute(sql);
		}
	}

	@Override
	public boolean isActive(long sponsorId, long from, long to) {
		String sql = "select count(*) as cnt from SPONSOR_SHOW_HISTORY s " +
				"where sponsorId=%d and statDay>=%d and statDay<=%d";
		sql = String.format(sql, sponsorId,from,to);
		// True when at least one row exists for the sponsor within the inclusive statDay range.
		return indicatorJdbcTemplate.queryForInt(sql)>0;
	}
	public void setIndicatorJdbcTemplate(JdbcTemplate indicatorJdbcTemplate) {
		this.indicatorJdbcTemplate = indicatorJdbcTemplate;
	}

}

/*
 * Stores sponsor lifecycle events and answers which sponsors' latest event in a day range has a
 * given type. listSponsorLastChangeStatus scans an in-memory collection that is loaded from the
 * database on first use and replaced by saveAll, so later queries scan the events written through
 * saveAll. saveAll writes through batched multi-row SQL inserts, and truncate empties the table
 * with SQL. Apart from saveAll's final assignment, no write changes the cache.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.ISponsorLifecycleEventDao;
import zalleren.ead.indicator.hibernate.SponsorLifecycleEvent;

public class SponsorLifecycleEventDaoImpl extends HibernateDaoSupport implements
		ISponsorLifecycleEventDao {
	
	private JdbcTemplate indicatorJdbcTemplate;

	@Override
	public SponsorLifecycleEvent get(long id) {
		
		return getHibernateTemplate().get(SponsorLifecycleEvent.class, id);
	}

	/**
	 * Set on the first status query or by saveAll, and otherwise kept for the life of this object;
	 * save() and truncate() leave it unchanged.
	 */
	private Collection<SponsorLifecycleEvent> cache;
	@SuppressWarnings("unchecked")
	@Override
	public List<Long> listSponsorLastChangeStatus(long from, long to, int type) {
		if(cache==null){
			cache = getHibernateTemplate().findByCriteria(DetachedCriteria.forClass(SponsorLifecycleEvent.class)
					.addOrder(Order.asc("sponsorId")).addOrder(Order.asc("statDay")));
		}
		long start = System.currentTimeMillis();
		List<Long> sponsors = new LinkedList<Long>();
		long sponsorId = 0L;
		int currType = -1;
		// The scan relies on each sponsor's events being adjacent and ordered by statDay. When the
		// id changes, the previous sponsor is kept if its last in-range type equals type, and
		// currType resets to -1, which means no event in range. Example: sponsor 5 with events on
		// days 10 (type 1), 15 (type 2) and 30 (type 3), and a range of 10 to 20, ends with
		// currType 2, so it is listed only for type 2.
		for(SponsorLifecycleEvent s:cache){
			long id = s.getSponsorId();
			if(id!=sponsorId){
				if(currType==type)
					sponsors.add(sponsorId);
				sponsorId = id;
				currType = -1;
			}
			
			long t = s.getStatDay();
			if(t>=from&&t<=to){
				currType = s.getEventType();
			}
		}
		// The last sponsor has no following id change, so it is checked here.
		if(currType==type)
			sponsors.add(sponsorId);
		
		System.out.println("lifecycle query:  "+(System.currentTimeMillis()-start)+"ms");
		return sponsors;
	}

	@Override
	public List<SponsorLifecycleEvent> findBySponsorId(long id) {
		DetachedCriteria dc = DetachedCriteria.forClass(SponsorLifecycleEvent.class);
		dc.add(Restrictions.eq("sponsorId", id)).addOrder(Order.asc("statDay"));
		return getHibernateTemplate().findByCriteria(dc);
	}

	@Override
	public SponsorLifecycleEvent findLastEventOfSponsor(long id) {
		DetachedCriteria dc = DetachedCriteria.forClass(SponsorLifecycleEvent.class);
		dc.add(Restrictions.eq("sponsorId", id)).addOrder(Order.desc("statDay"));
		List<SponsorLifecycleEvent> results = getHibernateTemplate().findByCriteria(dc,0,1);
		if(results!=null&&results.size()>0){
			return results.get(0);
		}
		return null;
	}

	@Override
	public void save(SponsorLifecycleEvent event) {
		getHibernateTemplate().save(event);
	}

	@Override
	public void truncate() {
		String sql = "truncate table SPONSOR_LIFECYCLE_EVENT";
		indicatorJdbcTemplate.execute(sql);
	}

	@Override
	public void saveAll(Collection<SponsorLifecycleEvent> c) {
		// Events are written 10000 per insert; 25000 events become inserts of 10000, 10000 and
		// 5000 rows.
		int max = 10000;
		int cnt = 0;
		Collection<SponsorLifecycleEvent> list = new LinkedList<SponsorLifecycleEvent>();
		for(SponsorLifecycleEvent s:c){
			list.add(s);
			
			cnt++;
			if(cnt==max){
				_saveAll(list);
				cnt=0;
				list.clear();
			}
		}
		if(list.size()>0)
			_saveAll(list);
		
		// The saved collection becomes the cache as given, so its iteration order decides what
		// later status queries see.
		cache = c;
	}

	/**
	 * Builds one INSERT with a values tuple per event in statDay, sponsorId, event_type,
	 * event_time order, with the values written straight into the SQL text; a null or empty
	 * collection sends nothing.
	 */
	private void _saveAll(Collection<SponsorLifecycleEvent> c){
		if(c!=null&&c.size()>0){
			StringBuffer sb = new StringBuffer();
			sb.append("insert into SPONSOR_LIFECYCLE_EVENT(statDay, sponsorId,event_type,event_time) values ");
			
			boolean first = true;
			for(SponsorLifecycleEvent s:c){
				if(first){
					first = false;
				}else{
					sb.append(",");
				}
				
				sb.append("(").append(s.getStatDay())
				  .append(",").append(s.getSponsorId())
				  .append(",").append(s.getEventType())
				  .append(",").append(s.getEventTime())
				  .append(") ");				
			}
			String sql = sb.toString();
			indicatorJdbcTemplate.execute(sql);
		}
	}

	public void setIndicatorJdbcTemplate(JdbcTemplate indicatorJdbcTemplate) {
		this.indicatorJdbcTemplate = indicatorJdbcTemplate;
	}

	

}

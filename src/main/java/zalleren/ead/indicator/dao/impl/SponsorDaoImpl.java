/*
 * Reads Sponsor records through Hibernate: one by id, all of them, or pages chosen by criteria the
 * caller builds.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.hibernate.Sponsor;

public class SponsorDaoImpl extends HibernateDaoSupport implements SponsorDao {

	@Override
	public Sponsor get(long id) {
		return getHibernateTemplate().get(Sponsor.class, id);
	}

	@Override
	public List<Sponsor> getSponsors(DetachedCriteria dc, int firstResult, int maxResults) {
		return getHibernateTemplate().findByCriteria(dc, firstResult, maxResults);
	}
	/**
	 * Runs the same paged find as getSponsors; the two differ only in the declared element type of
	 * the returned list.
	 */
	@Override
	public List complexQuery(DetachedCriteria dc,int firstResult,int maxResults) {
		return getHibernateTemplate().findByCriteria(dc,firstResult,maxResults);
	}
	@Override
	public List<Sponsor> listAllSponsors(){
		// Loads every Sponsor with no paging and no set order.
		return getHibernateTemplate().findByCriteria(DetachedCriteria.forClass(Sponsor.class));
	}
}

/*
 * Loads SponsorBalance records through Hibernate by primary key, by the sponsorId property, or all
 * at once.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.SponsorBalanceDao;
import zalleren.ead.indicator.hibernate.SponsorBalance;

public class SponsorBalanceDaoImpl extends HibernateDaoSupport implements
		SponsorBalanceDao {

	@Override
	public SponsorBalance getSponsorBalance(Long sId) {
		SponsorBalance sb = getHibernateTemplate().get(SponsorBalance.class,
				sId);
		// Makes sure the loaded object is fully initialized before it is returned, so its state is
		// read now rather than on first access.
		if (!Hibernate.isInitialized(sb)) {
			Hibernate.initialize(sb);
		}
		return sb;
	}
	
	@Override
	public List<SponsorBalance> getSponsorBalanceAll() {
		return getHibernateTemplate().loadAll(SponsorBalance.class);
	}
	
	public SponsorBalance getSponsorBalanceBySponsorID(long sponsorId){
		DetachedCriteria query = DetachedCriteria.forClass(SponsorBalance.class);
		query.add(Restrictions.eq("sponsorId", sponsorId));
		// Asks for at most one row and returns it, or returns null when the sponsor has no balance
		// record.
		List<SponsorBalance> balances = getHibernateTemplate().findByCriteria(query,0,1);
		if(balances.size()>0)
			return balances.get(0);
		return null;
	}
}

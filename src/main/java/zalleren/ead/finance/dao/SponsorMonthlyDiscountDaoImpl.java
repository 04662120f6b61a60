/*
 * Reads and writes SponsorMonthlyDiscount rows through HibernateTemplate. The effective-discount
 * lookup picks, among a sponsor's discounts with auditStatus 3 and status 0, the one audited most
 * recently at or before the given time.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;

public class SponsorMonthlyDiscountDaoImpl extends HibernateDaoSupport implements
		SponsorMonthlyDiscountDao {

	public List<SponsorMonthlyDiscount> getSponsorMonthlyDiscountBySponsorId(
			Long sponsorId, Integer auditStatus,Integer status) {
		DetachedCriteria query = 
			DetachedCriteria.forClass(SponsorMonthlyDiscount.class);
		// All three equality filters are always added, and the newest createTime comes first.
		query.add(Restrictions.eq("sponsorId", sponsorId));
		query.add(Restrictions.eq("auditStatus", auditStatus));
		query.add(Restrictions.eq("status",status));
		query.addOrder(Order.desc("createTime"));
		return getHibernateTemplate().findByCriteria(query);
	}
	
	public Serializable insertSponsorMonthlyDiscount(SponsorMonthlyDiscount smd){
		return this.getHibernateTemplate().save(smd);
	}
	public void updateSponsorMonthlyDiscount(SponsorMonthlyDiscount smd){
		this.getHibernateTemplate().update(smd);
	}

	public SponsorMonthlyDiscount getValidSponsorMonthlyDiscountBySponsorIdAndAuditTime(
			long auditTime, long sponsorId) {
		DetachedCriteria query = 
			DetachedCriteria.forClass(SponsorMonthlyDiscount.class);
		query.add(Restrictions.eq("sponsorId", sponsorId));
		query.add(Restrictions.eq("auditStatus", 3));
		query.add(Restrictions.eq("status",0));
		// le makes auditTime inclusive. Ordering by auditTime descending puts the latest
		// qualifying discount at index 0, so a discount audited at 100 wins over one at 90 for an
		// auditTime of 100.
		query.add(Restrictions.le("auditTime", auditTime));
		query.addOrder(Order.desc("auditTime"));
		List<SponsorMonthlyDiscount> result = getHibernateTemplate().findByCriteria(query);
		// This fallback repeats the query without the auditTime bound and runs only when the first
		// result is null, not when it is empty.
		if(null == result){
			query =  DetachedCriteria.forClass(SponsorMonthlyDiscount.class);
			query.add(Restrictions.eq("sponsorId", sponsorId));
			query.add(Restrictions.eq("auditStatus", 3));
			query.add(Restrictions.eq("status",0));
			query.addOrder(Order.desc("auditTime"));
			result = getHibernateTemplate().findByCriteria(query);
		}
		// Returns null when no discount qualifies, as the interface notes, so callers must check
		// for it.
		if(null == result || result.size() <= 0){
			return null;
		}
		return result.get(0);
	}
}

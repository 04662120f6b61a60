/*
 * Persists and lists SponsorMonthlyDiscountDetail rows through HibernateTemplate. Adding a detail
 * delegates to saveOrUpdate, which lets Hibernate choose between insert and update from the
 * entity's identifier.
 */
package zalleren.ead.finance.dao;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.SponsorMonthlyDiscountDetail;

public class SponsorMonthlyDiscountDetailDaoImpl extends HibernateDaoSupport implements
		SponsorMonthlyDiscountDetailDao {

	public void saveOrUpdateSponsorMonthlyDiscountDetail(SponsorMonthlyDiscountDetail smdd){
		this.getHibernateTemplate().saveOrUpdate(smdd);
	}
	
	public List<SponsorMonthlyDiscountDetail> getSponsrMonthlyDiscDetailBySMDID(Long smdId){
		DetachedCriteria query = DetachedCriteria.forClass(SponsorMonthlyDiscountDetail.class);
		// Returns every detail whose smdId equals the argument, with no declared order.
		query.add(Restrictions.eq("smdId", smdId));
		List list = getHibernateTemplate().findByCriteria(query);
		return (List<SponsorMonthlyDiscountDetail>)list;
	}
	
	public void addSponsorMonthlyDiscountDetail(SponsorMonthlyDiscountDetail smdd){
		// The public saveOrUpdate helper is not part of the interface, so callers going through
		// the interface reach it only by this method.
		saveOrUpdateSponsorMonthlyDiscountDetail(smdd);
	}
}

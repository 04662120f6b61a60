/*
 * Hibernate-backed lookups and writes for CouponInfo rows through Spring's HibernateTemplate. Each
 * query builds a DetachedCriteria and adds a restriction only for an argument that is not null, so
 * null means no filter on that field. Ranges on createTime are half-open: fromTime is inclusive
 * and toTime exclusive.
 */
package zalleren.ead.coupon.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.finance.hibernate.CouponUse;

public class CouponInfoDaoImpl extends HibernateDaoSupport implements CouponInfoDao {

	public CouponInfo getCouponInfoByCode(String code, boolean expandFK) {
		DetachedCriteria query = DetachedCriteria.forClass(CouponInfo.class);
		if (null != code) {
			query.add(Restrictions.eq("coupon", code));
		}
		// A null code adds no filter, and the query has no order, so the returned row is whichever
		// the database yields first. An empty result gives null.
		List<CouponInfo> cil = this.getHibernateTemplate().findByCriteria(query);
		if (cil.size() > 0) {
			CouponInfo ci = (CouponInfo) cil.get(0);
			// couponUses is loaded only when expandFK asks for it and it is not yet initialized.
			if (expandFK && !Hibernate.isInitialized(ci.getCouponUses())) {
				Hibernate.initialize(ci.getCouponUses());
			}
			return ci;
		}
		else {
			return null;
		}
	}

	public Serializable insertCouponInfo(CouponInfo ci) {
		return getHibernateTemplate().save(ci);
	}
	
	public void updateCouponInfo(CouponInfo ci) {
		getHibernateTemplate().update(ci);
	}

	public List<CouponInfo> getCouponInfo(String code, Date fromTime,
			Date toTime) {
		DetachedCriteria query = DetachedCriteria.forClass(CouponInfo.class);
		// Newest createTime first.
		query.addOrder(Order.desc("createTime"));
		if (null != code) {
			query.add(Restrictions.eq("coupon", code));
		}
		if (null != fromTime) {
			query.add(Restrictions.ge("createTime", fromTime));
		}
		if (null != toTime) {
			query.add(Restrictions.lt("createTime", toTime));
		}
		return this.getHibernateTemplate().findByCriteria(query);
	}

	public CouponInfo getCouponInfoById(long id) {
		return getHibernateTemplate().get(CouponInfo.class, id);
	}

	public List<CouponInfo> getCouponInfo(String code, boolean exactMatch, Date fromTime, Date toTime) {
		DetachedCriteria query = DetachedCriteria.forClass(CouponInfo.class);
		query.addOrder(Order.desc("createTime"));
		if (null != code) {
			if (exactMatch) {
				query.add(Restrictions.eq("coupon", code));
			}
			else {
				// Trimmed and wrapped for a case-insensitive substring match, so " ab " becomes
				// "%ab%".
				code = "%" + code.trim()+"%";
				query.add(Restrictions.ilike("coupon", code));
			}
		}
		if (null != fromTime) {
			query.add(Restrictions.ge("createTime", fromTime));
		}
		if (null != toTime) {
			query.add(Restrictions.lt("createTime", toTime));
		}
		List<CouponInfo> list = this.getHibernateTemplate().findByCriteria(query);
        // Unlike the three-argument variant, this one loads couponUses for every result, with no
        // flag to turn it off.
        for (CouponInfo c : list){
        	Set<CouponUse> cj=c.getCouponUses();
            if(!Hibernate.isInitialized(cj)){
            	Hibernate.initialize(cj);
            }
        }
        
		return list;
	}
}

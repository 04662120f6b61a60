/*
 * Hibernate-backed query and insert for CouponUse records. getCouponUse filters on each argument
 * that is not null, orders by useTime newest first and returns one page of results.
 */
package zalleren.ead.coupon.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.finance.hibernate.CouponUse;

public class CouponUseDaoImpl extends HibernateDaoSupport implements CouponUseDao {

	public List<CouponUse> getCouponUse(Long sponsorId, CouponInfo ci,
			Date fromTime, Date toTime, boolean expandFK, int firstResult,
			int maxResults) {
		logger.info("getCouponUse into");
		DetachedCriteria query = DetachedCriteria.forClass(CouponUse.class);
		query.addOrder(Order.desc("useTime"));
		if (null != sponsorId) {
			query.add(Restrictions.eq("sponsorId", sponsorId));
		}
		if (null != ci) {
			query.add(Restrictions.eq("couponInfo", ci));
		}
		if (null != fromTime) {
			query.add(Restrictions.ge("useTime", fromTime));
		}
		if (null != toTime) {
			// Half-open range: fromTime is inclusive and toTime exclusive.
			query.add(Restrictions.lt("useTime", toTime));
		}
		// firstResult is the zero-based offset and maxResults the page size, passed straight to
		// HibernateTemplate.
		List<CouponUse> res = getHibernateTemplate().findByCriteria(query, firstResult,
				maxResults);
		// Initializes each returned CouponUse object when it is still an unloaded proxy.
		if (expandFK) {
			// 需要展开外键
			for (CouponUse c : res) {
				if (!Hibernate.isInitialized(c)) {
					Hibernate.initialize(c);
				}
			}
		}
		return res;
	}

	public Serializable insertCouponUse(CouponUse cu) {
		return getHibernateTemplate().save(cu);
	}

}

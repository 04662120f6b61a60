/*
 * Hibernate implementation for AdClickChargeUpProgress rows. Lookup by finSysId returns the first
 * match or null, while insert and update hand the object straight to the template.
 */
package zalleren.ead.adclick.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AdClickChargeUpProgress;

public class ChargeUpProgressDaoImpl extends HibernateDaoSupport implements
		ChargeUpProgressDao {

	public AdClickChargeUpProgress getChargeUpProgressByFinSysId(
			Integer finSysId) {
		DetachedCriteria query = DetachedCriteria.forClass(
				AdClickChargeUpProgress.class).add(
				Restrictions.eq("finSysId", finSysId));

		// If several rows share a finSysId, only the first in query order is used; an empty result
		// gives null, which the fetcher treats as no progress yet and creates one.
		List lst = this.getHibernateTemplate().findByCriteria(query);

		if (lst.size() > 0) {
			return (AdClickChargeUpProgress) lst.get(0);
		}

		return null;
	}

	public Serializable insertChargeUpProgress(AdClickChargeUpProgress accup) {
		// Returns the generated identifier; the fetcher casts it to Integer and sets it back on
		// the record.
		return this.getHibernateTemplate().save(accup);
	}

	public void updateChargeUpProgress(AdClickChargeUpProgress accup) {
		this.getHibernateTemplate().update(accup);
	}

}

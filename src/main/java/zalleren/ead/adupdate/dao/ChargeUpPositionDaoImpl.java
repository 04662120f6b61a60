/*
 * Stores the click charge-up position through Spring's Hibernate template, inherited from
 * HibernateDaoSupport. A lookup returns the first row matching the financial system id. An insert
 * hands back the generated key, and an update writes a changed object back.
 */
package zalleren.ead.adupdate.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.adupdate.hibernate.AdClickChargeUpPosition;

public class ChargeUpPositionDaoImpl  extends HibernateDaoSupport implements ChargeUpPositionDao {

	public AdClickChargeUpPosition getChargeUpPositionByFinSysId(final Integer finSysId)
	{
		DetachedCriteria query = DetachedCriteria.forClass(AdClickChargeUpPosition.class)
					.add(Restrictions.eq("finSysId", finSysId));
		// The detached criteria are bound to a session inside the template call, so no session has
		// to be open here.
		List lst = getHibernateTemplate().findByCriteria(query);
		// More than one match returns the first, in whatever order the query yields; an empty list
		// returns null.
		if (lst.size() > 0)
			return (AdClickChargeUpPosition)lst.get(0);
		else
			return null;
	}

	public Serializable insertChargeUpPosition(final AdClickChargeUpPosition accup)
	{
		// The returned key comes from the Hibernate mapping, and callers cast it to Integer.
		return getHibernateTemplate().save(accup);
	}

	public void updateChargeUpPosition(final AdClickChargeUpPosition accup)
	{
		// The object must already carry its key, or Hibernate cannot tell which row to update.
		getHibernateTemplate().update(accup);
	}
}

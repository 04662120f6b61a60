/*
 * Looks up CsUser records either by primary key or by a case-insensitive substring search over
 * name and logonId.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.CsUserDao;
import zalleren.ead.indicator.hibernate.CsUser;

public class CsUserDaoImpl extends HibernateDaoSupport implements CsUserDao {
	public CsUser getCsUser(long csId) {
		// Returns null if no user has this id.
		return this.getHibernateTemplate().get(CsUser.class, csId);
	}

	public List<CsUser> getCsUsersByName(String queryString) {
		DetachedCriteria query = DetachedCriteria.forClass(CsUser.class);
		// Each pattern matches anywhere in its column regardless of case, and OR-ing them returns
		// users matched on either field.
		Criterion criteria1 = Restrictions.ilike("name", queryString,
				MatchMode.ANYWHERE);
		Criterion criteria2 = Restrictions.ilike("logonId", queryString,
				MatchMode.ANYWHERE);
		Criterion criteria3 = Restrictions.or(criteria1, criteria2);

		query.add(criteria3);

		return this.getHibernateTemplate().findByCriteria(query);
	}

}

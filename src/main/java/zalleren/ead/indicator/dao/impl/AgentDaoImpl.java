/*
 * Fetches Agent entities through Hibernate: all of them, one by id, or those whose name or email
 * contains a search string.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.AgentDao;
import zalleren.ead.indicator.hibernate.Agent;

public class AgentDaoImpl extends HibernateDaoSupport implements
		AgentDao {
	@SuppressWarnings("unchecked")
	public List<Agent> listAllAgents() {
		DetachedCriteria dc = DetachedCriteria.forClass(Agent.class);
		return this.getHibernateTemplate().findByCriteria(dc);
	}

	public Agent get(long id) {
		return this.getHibernateTemplate().get(Agent.class, id);
	}

	public List<Agent> getAgentByName(String queryString) {
		DetachedCriteria query = DetachedCriteria.forClass(Agent.class);
		// ilike with MatchMode.ANYWHERE wraps the text in wildcards and ignores case, so "bo"
		// matches a name "Bob" or an email containing "BO".
		Criterion criteria1 = Restrictions.ilike("name", queryString,
				MatchMode.ANYWHERE);
		Criterion criteria2 = Restrictions.ilike("email", queryString,
				MatchMode.ANYWHERE);
		// OR-ing the two restrictions means a match on either column is enough to return the
		// agent.
		Criterion criteria3 = Restrictions.or(criteria1, criteria2);

		query.add(criteria3);

		return this.getHibernateTemplate().findByCriteria(query);
	}
}

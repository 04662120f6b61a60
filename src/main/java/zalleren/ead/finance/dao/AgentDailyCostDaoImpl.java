/*
 * Reads and writes AgentDailyCost rows through Spring's HibernateTemplate. Both list queries build
 * a DetachedCriteria with the same optional filters: agent id in a collection, and adcDate between
 * inclusive bounds. One query returns whole rows newest first. The other groups by agent and turns
 * the summed costs into AgentCostAggregation objects. Paging arguments go straight to
 * findByCriteria, and inserts and updates go straight to the template.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AgentDailyCost;

public class AgentDailyCostDaoImpl extends HibernateDaoSupport
	implements AgentDailyCostQueryDao, AgentDailyCostDao {

	public List<AgentDailyCost> getAgentDailyCost(Collection<Long> aIds,
			Date fromDate, Date toDate, int firstResult,
			int maxResults) {
		// A null collection means no agent filter at all. A non-null empty one returns an empty
		// list without querying, so the query is never built with an empty IN list.
		if (null != aIds && aIds.size() <= 0) 
	    	return new ArrayList<AgentDailyCost>();

		DetachedCriteria query = DetachedCriteria.forClass(AgentDailyCost.class);
		query.addOrder(Order.desc("adcDate"));
		if(aIds != null)
			query.add(Restrictions.in("agentId",aIds));
		// ge and le make both bounds inclusive, so fromDate equal to toDate matches rows whose
		// adcDate equals that value.
		if (fromDate != null)
			query.add(Restrictions.ge("adcDate", fromDate));
		if (toDate != null)
			query.add(Restrictions.le("adcDate", toDate));
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}

	@SuppressWarnings("unchecked")
	public List<AgentCostAggregation> getAgentCostAggregation(
			Collection<Long> aIds, Date fromDate, Date toDate,
			int firstResult, int maxResults) {
		if (null != aIds && aIds.size() <= 0) 
	    	return new ArrayList<AgentCostAggregation>();
		DetachedCriteria query = DetachedCriteria.forClass(AgentDailyCost.class);
		// Each result row is an Object[] in this order: agentId, four cost sums, earliest and
		// latest adcDate, then the row count. The loop below reads these positions.
		query.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("agentId"))
				.add(Projections.sum("actualCost"))
				.add(Projections.sum("costBeforeDiscount"))
				.add(Projections.sum("virtualCost"))
				.add(Projections.sum("overBudgetCost"))
				.add(Projections.min("adcDate"))
				.add(Projections.max("adcDate"))
				.add(Projections.rowCount()));
		if (aIds != null)
		    query.add(Restrictions.in("agentId", aIds));
		if (fromDate != null)
			query.add(Restrictions.ge("adcDate", fromDate));
		if (toDate != null)
			query.add(Restrictions.le("adcDate", toDate));
		// Paging applies to the grouped rows, so firstResult and maxResults count agents, not
		// daily records. No order is added here.
		List<?> lt = getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
		List<AgentCostAggregation> cal = new ArrayList<AgentCostAggregation>();
		for (Object o : lt) {
			// The casts assume the sums come back as Long and the count as Integer. Any other type
			// raises ClassCastException.
			Object[] oa = (Object [])o;
			AgentCostAggregation ca = new AgentCostAggregation(
					(Long)oa[0], (Long)oa[1], (Long)oa[2], (Long)oa[3], (Long)oa[4],
					(Date)oa[5], (Date)oa[6], (Integer)oa[7]);
			cal.add(ca);
		}
		return cal;
	}

	public Serializable insertAgentCost(AgentDailyCost adc) {
		// Returns the identifier that Hibernate's save assigns to the new row.
		return getHibernateTemplate().save(adc);
	}

	public void updateAgentCost(AgentDailyCost adc) {
		getHibernateTemplate().update(adc);
	}

	/**
	 * Single-agent variant: adcDate must equal the given date exactly. Null arguments drop their
	 * filters, so passing both as null pages through every row newest first.
	 */
	public List<AgentDailyCost> getAgentDailyCost(Long agentId,
			Date date, int firstResult, int maxResults) {
		DetachedCriteria query = DetachedCriteria.forClass(AgentDailyCost.class);
		query.addOrder(Order.desc("adcDate"));
		if(agentId != null)
			query.add(Restrictions.eq("agentId",agentId));
		if (date != null){
			query.add(Restrictions.eq("adcDate", date));
		}
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}
}

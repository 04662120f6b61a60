/*
 * Saves AgentCostInput rows and finds them with one criteria query, in which each non-null
 * argument adds one filter; results come newest operatorTime first, with no paging.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AgentCostInput;

public class AgentCostInputDaoImpl extends HibernateDaoSupport implements AgentCostInputDao{
	private static final Logger logger = Logger.getLogger(AgentCostInputDaoImpl.class);
	public Serializable insertAgentCost(AgentCostInput aci) {
		logger.info("数据库增加数据");
		return (Serializable) getHibernateTemplate().save(aci);
	}
	public List<AgentCostInput> getAgentCost(String agentName,Integer type,Long fromTimeInput,Long toTimeInput,Long fromTimeCost,Long toTimeCost) {
		DetachedCriteria query = DetachedCriteria.forClass(AgentCostInput.class);
		if(agentName!=null)
		{
			// Case-insensitive substring match, so the given text may appear anywhere in
			// agentName.
			query.add(Restrictions.ilike("agentName", agentName,MatchMode.ANYWHERE));
		}
		if(type!=null)
		{
			query.add(Restrictions.eq("costType", type));
		}
		if(fromTimeInput!=null)
		{
			query.add(Restrictions.ge("operatorTime", fromTimeInput) );
		}
		if(toTimeInput!=null)
		{
			query.add(Restrictions.lt("operatorTime", toTimeInput));
		}
		// The cost-time range includes its end through le, while the input-time range above
		// excludes toTimeInput through lt.
		if(fromTimeCost!=null)
		{
			query.add(Restrictions.ge("costTime", fromTimeCost));
		}
		if(toTimeCost!=null)
		{
			query.add(Restrictions.le("costTime", toTimeCost));
		}
		query.addOrder(Order.desc("operatorTime"));
		List<AgentCostInput> list=null;
  	    list = (List<AgentCostInput>)getHibernateTemplate().findByCriteria(query);
		return list;
	}
	

}

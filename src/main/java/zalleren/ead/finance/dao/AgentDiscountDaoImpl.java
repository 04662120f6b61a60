/*
 * Stores and looks up AgentDiscount records through HibernateTemplate. Adding stamps createTime
 * and updating stamps lastModTime, each with the current epoch milliseconds, and both then go
 * through one saveOrUpdate helper. Either call can therefore insert or update, depending on the
 * entity's state. Lookups filter by agent, account-history id or primary key and return the first
 * match or null.
 */
package zalleren.ead.finance.dao;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AgentDiscount;

public class AgentDiscountDaoImpl extends HibernateDaoSupport implements AgentDiscountDao {
	
	private void saveOrUpdateAgentDiscount(AgentDiscount agentDiscount) {			
		getHibernateTemplate().saveOrUpdate(agentDiscount);			
	}
	
	public void addAgentDiscount(AgentDiscount agentDiscount) {	
		// Only createTime is set here; lastModTime is left as the caller supplied it.
		long createTime  = System.currentTimeMillis();
		agentDiscount.setCreateTime(createTime);
		saveOrUpdateAgentDiscount(agentDiscount);		
	}

	@SuppressWarnings("unchecked")
	public AgentDiscount getAgentDiscount(long agentId) {
		
		DetachedCriteria query = DetachedCriteria.forClass(AgentDiscount.class);
		query.add(Restrictions.eq("agentId", agentId));
		// The filter is auditStatus 3 and status 0. If several rows match, the first returned is
		// used, and with no order set, which row that is depends on the database.
		query.add(Restrictions.eq("auditStatus", 3));
		query.add(Restrictions.eq("status", 0));
		
		List list = getHibernateTemplate().findByCriteria(query);
		if(list.size() == 0)
			return null;
		return (AgentDiscount)list.get(0);
	}

	public void updateAgentDiscount(AgentDiscount agentDiscount) {
		long lastModTime = System.currentTimeMillis();
		agentDiscount.setLastModTime(lastModTime);
		saveOrUpdateAgentDiscount(agentDiscount);	
	}

	@SuppressWarnings("unchecked")
	public List<AgentDiscount> getAllAgentDiscount() {
		DetachedCriteria query = DetachedCriteria.forClass(AgentDiscount.class);
		// Has no restriction, so rows with any auditStatus or status are included.
		return getHibernateTemplate().findByCriteria(query);
	}
	
	@SuppressWarnings("unchecked")
	public AgentDiscount getAgentDiscountByAgentAccountHistoryId(long  aahId){
		DetachedCriteria query = DetachedCriteria.forClass(AgentDiscount.class);
		query.add(Restrictions.eq("aahId", aahId));
		List list = getHibernateTemplate().findByCriteria(query);
		if(list.size() == 0)
			return null;
		return (AgentDiscount)list.get(0);
	}
	
	@SuppressWarnings("unchecked")
	public AgentDiscount getAgentDiscountByAuditStatus(long agentId){
		DetachedCriteria query = DetachedCriteria.forClass(AgentDiscount.class);
		query.add(Restrictions.eq("agentId", agentId));
		query.add(Restrictions.eq("auditStatus", 3));
		query.add(Restrictions.eq("status", 0));
		
		List list = getHibernateTemplate().findByCriteria(query);
		if(list.size() == 0)
			return null;
		return (AgentDiscount)list.get(0);	
	}
	
	public AgentDiscount getAgentDiscountById(long id) {
		// get returns null when no row has this id.
		return (AgentDiscount)this.getHibernateTemplate().get(AgentDiscount.class, id);
	}
}

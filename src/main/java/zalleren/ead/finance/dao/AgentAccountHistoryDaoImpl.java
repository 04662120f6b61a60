/*
 * Reads and writes AgentAccountHistory rows through Spring's HibernateTemplate, and most reads are
 * built as a DetachedCriteria that gains one restriction per supplied argument. A null argument
 * drops its filter. A non-null but empty user-id collection returns an empty list, or a count of
 * 0, before any query runs. Time bounds are half-open, ge on the start and lt on the end, and
 * apply to operateTime or auditTime depending on the method. List methods page through
 * findByCriteria with firstResult and maxResults, except getAgentCashFlow, which returns every
 * match; the two count methods project a row count instead of entities.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.util.NumberUtil;

public class AgentAccountHistoryDaoImpl extends HibernateDaoSupport implements AgentAccountHistoryDao,AgentAHQueryDao 
{	
	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.AgentAHQueryDao#getAgentAHByUser(java.lang.Long, java.lang.Long, java.lang.Long, java.lang.Long, int, int)
	 */
	public List<AgentAccountHistory> getAgentAHByUser(Long fuId,
			Long tuId, Long fromTime, Long toTime, int firstResult,
			int maxResults) {
		// Each non-null argument adds one restriction, and with all four null the query returns
		// every row, newest operateTime first, cut to the page window. Example: fromTime 100 and
		// toTime 200 match operateTime 100 through 199, since the start uses ge and the end uses
		// lt.
		DetachedCriteria query = DetachedCriteria.forClass(AgentAccountHistory.class);
		query.addOrder(Order.desc("operateTime"));
		if (fuId != null)
		{
			query.add(Restrictions.eq("fromUserId",fuId) );
		}
		if(tuId!=null)
		{
			query.add(Restrictions.eq("toUserId",tuId));
		}
		if(null != fromTime)
		{
			query.add(Restrictions.ge("operateTime",fromTime));
		}
		if(null != toTime)
		{
			query.add(Restrictions.lt("operateTime", toTime));
		}
		return (List<AgentAccountHistory>)getHibernateTemplate().findByCriteria(query,firstResult,maxResults);
		
	}

	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.AgentAHQueryDao#getAgentAHByStatus(java.lang.Integer, java.util.Collection, java.util.Collection, java.lang.Long, java.lang.Long, int, int)
	 */
	public List<AgentAccountHistory> getAgentAHByStatus(Integer auStatus,
			Collection<Long> fromUserIds, Collection<Long> toUserIds,
			Long fromTime, Long toTime, int firstResult, int maxResults){
		// Passes operateType 0, which the eight-argument overload reads as no operateType filter.
		return getAgentAHByStatus(auStatus,fromUserIds,toUserIds,fromTime,toTime,firstResult,maxResults,0);
	}
	
	public List<AgentAccountHistory> getAgentAHByStatus(Integer auStatus, Collection<Long> fromUserIds,
			Collection<Long> toUserIds, Long fromTime, Long toTime, int firstResult, int maxResults,int operateType) {
		// A null auStatus means any status, as a null collection does.
		Collection<Integer> auStautsList = null;
		if (auStatus != null) {
			auStautsList = new ArrayList<Integer>();
			auStautsList.add(auStatus);
		}
		// Hands off to the collection overload, where a one-element list becomes an
		// in-restriction, which matches the same rows as equality on auditStatus.
		return getAgentAHByStatus(auStautsList,fromUserIds,toUserIds,fromTime,toTime,firstResult,maxResults,operateType);
	}

	public List<AgentAccountHistory> getAgentAHByStatus(
			Collection<Integer> auStatus, Collection<Long> fromUserIds, Collection<Long> toUserIds,
			Long fromTime, Long toTime, int firstResult, int maxResults,int operateType) {
		// && binds tighter than ||, so this reads as (fromUserIds non-null and empty) or
		// (toUserIds non-null and empty). Example: fromUserIds null with toUserIds an empty list
		// returns an empty list without touching the database, while both null skips this and
		// leaves the user filters off.
		if(null != fromUserIds && fromUserIds.size()<=0 || null != toUserIds && toUserIds.size() <=0)
		{
			return new ArrayList<AgentAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(AgentAccountHistory.class);
		// Sorted by auditTime ascending, and the time window below also bounds auditTime rather
		// than operateTime.
		query.addOrder(Order.asc("auditTime"));
		if (auStatus != null)
		{
			query.add(Restrictions.in("auditStatus",auStatus) );
		}
		if (fromUserIds != null && fromUserIds.size() > 0)
		{
			query.add(Restrictions.in("fromUserId",fromUserIds));
		}
		if (toUserIds != null && toUserIds.size() > 0)
		{
			query.add(Restrictions.in("toUserId",toUserIds));
		}
		if(null != fromTime)
		{
			query.add(Restrictions.ge("auditTime",fromTime));
		}
		if(null != toTime)
		{
			query.add(Restrictions.lt("auditTime", toTime));
		}
		// 0 is the no-filter value, so this overload cannot select only the rows whose operateType
		// is 0; any other value must match exactly.
		if(0 != operateType)
		{
			query.add(Restrictions.eq("operateType", operateType));
		}
		return (List<AgentAccountHistory>)getHibernateTemplate().findByCriteria(query,firstResult,maxResults);
	}

	/**
	 * Counts rows for a single status, and unlike the collection overload it applies the time
	 * window to operateTime.
	 */
	public int getAgentAHSizeByStatus(Integer auStatus, Collection<Long> fromUserIds,
			Collection<Long> toUserIds, Long fromTime, Long toTime,
			int firstResult, int maxResults,int operateType) {
		if(null != fromUserIds && fromUserIds.size()<=0 || null != toUserIds && toUserIds.size() <=0)
		{
			return 0;
		}
		DetachedCriteria query = DetachedCriteria.forClass(AgentAccountHistory.class);
		// The count projection makes the query return one value, the number of matching aahId
		// values, instead of entities.
		query.setProjection(Projections.count("aahId"));
		if (auStatus != null)
		{
			query.add(Restrictions.eq("auditStatus",auStatus) );
		}
		if (fromUserIds != null && fromUserIds.size() > 0)
		{
			query.add(Restrictions.in("fromUserId",fromUserIds));
		}
		if (toUserIds != null && toUserIds.size() > 0)
		{
			query.add(Restrictions.in("toUserId",toUserIds));
		}
		if(null != fromTime)
		{
			query.add(Restrictions.ge("operateTime",fromTime));
		}
		if(null != toTime)
		{
			query.add(Restrictions.lt("operateTime", toTime));
		}
		if(0 != operateType)
		{
			query.add(Restrictions.eq("operateType", operateType));
		}
		List list=(List)getHibernateTemplate().findByCriteria(query);
		if (	list!=null && list.size()>0)
		{
			// The first element holds the count, which NumberUtil.getLongByHibernateObject turns
			// into a long before it is narrowed to int; a null or empty result falls through to 0.
			return (int) NumberUtil.getLongByHibernateObject(list.get(0));
		}
		return 0;
	}

	/**
	 * Count counterpart of the collection-status list overload, with the same filters, the same
	 * auditTime window and auditStatus matched by in.
	 */
	public int getAgentAHSizeByStatus(Collection<Integer> auStatus,
			Collection<Long> fromUserIds, Collection<Long> toUserIds,
			Long fromTime, Long toTime, int firstResult, int maxResults,int operateType) {
		if(null != fromUserIds && fromUserIds.size()<=0 || null != toUserIds && toUserIds.size() <=0)
		{
			return 0;
		}
		DetachedCriteria query = DetachedCriteria.forClass(AgentAccountHistory.class);
		query.setProjection(Projections.count("aahId"));
		if (auStatus != null)
		{
			query.add(Restrictions.in("auditStatus",auStatus) );
		}
		if (fromUserIds != null && fromUserIds.size() > 0)
		{
			query.add(Restrictions.in("fromUserId",fromUserIds));
		}
		if (toUserIds != null && toUserIds.size() > 0)
		{
			query.add(Restrictions.in("toUserId",toUserIds));
		}
		if(null != fromTime)
		{
			query.add(Restrictions.ge("auditTime",fromTime));
		}
		if(null != toTime)
		{
			query.add(Restrictions.lt("auditTime", toTime));
		}
		if(0 != operateType)
		{
			query.add(Restrictions.eq("operateType", operateType));
		}
		List list=(List)getHibernateTemplate().findByCriteria(query);
		if (	list!=null && list.size()>0)
		{
			return (int) NumberUtil.getLongByHibernateObject(list.get(0));
		}
		return 0;
	}	

	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.AgentAHQueryDao#getAgentAHByStatusAndOperateType(java.lang.Integer, java.util.Collection, java.util.Collection, java.util.Collection, java.lang.Long, java.lang.Long, int, int)
	 */
	public List<AgentAccountHistory> getAgentAHByStatusAndOperateType(
			Integer auStatus, Collection<Long> fromUserIds, Collection<Long> toUserIds, Collection<Integer> operateTypes,
			Long fromTime, Long toTime, int firstResult, int maxResults) {
		if(null != fromUserIds && fromUserIds.size()<=0 || null != toUserIds && toUserIds.size() <=0)
		{
			return new ArrayList<AgentAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(AgentAccountHistory.class);
		// Sorted by operateTime ascending, and the time window here bounds operateTime.
		query.addOrder(Order.asc("operateTime"));
		if (auStatus != null)
		{
			query.add(Restrictions.eq("auditStatus",auStatus) );
		}
		if (fromUserIds != null && fromUserIds.size() > 0)
		{
			query.add(Restrictions.in("fromUserId",fromUserIds));
		}
		if (toUserIds != null && toUserIds.size() > 0)
		{
			query.add(Restrictions.in("toUserId",toUserIds));
		}
		if(null != fromTime)
		{
			query.add(Restrictions.ge("operateTime",fromTime));
		}
		if(null != toTime)
		{
			query.add(Restrictions.lt("operateTime", toTime));
		}
		// An empty, non-null operateTypes collection matches no rows, so nothing is returned.
		if(null != operateTypes && operateTypes.size() <= 0)
		{
			return new ArrayList<AgentAccountHistory>();
		}
		// A null operateTypes collection leaves operateType unrestricted.
		if(null != operateTypes)
		{
			query.add(Restrictions.in("operateType", operateTypes));
		}
		return (List<AgentAccountHistory>)getHibernateTemplate().findByCriteria(query,firstResult,maxResults);
	}

	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.AgentAccountHistoryDao#getAgentAHById(java.lang.Long)
	 */
	public AgentAccountHistory getAgentAHById(Long aId) {
		// get returns null when no row has this id; initializing forces an unloaded proxy to load
		// now, so its fields can be read after the session ends.
		AgentAccountHistory aah = (AgentAccountHistory) getHibernateTemplate().get(AgentAccountHistory.class, aId);
		if (!Hibernate.isInitialized(aah))
		{
			Hibernate.initialize(aah);
		}
		return aah;
	}

	public Serializable insertAgentAH(AgentAccountHistory aah) {
		// save assigns the new identifier and returns it.
		return (Serializable) getHibernateTemplate().save(aah);
	}

	public void updateAgentAH(AgentAccountHistory aah) {
		getHibernateTemplate().update(aah);
	}

	public List<AgentAccountHistory> getAgentCashFlow(Long toUserId,
			Long fromTime, Long toTime) {
		// Returns every match with no paging, newest operateTime first, and keeps only rows whose
		// costFlow is not 0 and whose auditStatus is 3 or 4.
		DetachedCriteria query = DetachedCriteria.forClass(AgentAccountHistory.class);
		if (toUserId != null) 
		{
			query.add(Restrictions.eq("toUserId",toUserId));
		}
		if (fromTime!= null) 
		{
			query.add(Restrictions.ge("operateTime",fromTime));
		}
		if (toTime!= null) 
		{
			query.add(Restrictions.lt("operateTime", toTime));
		}
		query.addOrder(Order.desc("operateTime"));
		query.add(Restrictions.ne("costFlow", 0));
		Integer[] t = {3, 4};
		query.add(Restrictions.in("auditStatus",t ));
		List<AgentAccountHistory> list=null;
		list = (List<AgentAccountHistory>)getHibernateTemplate().findByCriteria(query);
		return list;
	}

	/**
	 * Uses the same short-circuit and filters as the other status queries, plus a fixed
	 * operateType of 8; the result holds AgentAccountHistory rows although it is declared List<?>.
	 */
	public List<?> getAgentRateByStatus(Integer auStatus,
			List<Long> fromUserIds, List<Long> toUserIds, Long fromTime,
			Long toTime, int firstResult, int maxResults) {
		if(null != fromUserIds && fromUserIds.size()<=0 || null != toUserIds && toUserIds.size() <=0)
		{
			return new ArrayList<AgentAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(AgentAccountHistory.class);
		query.addOrder(Order.asc("operateTime"));
		if (auStatus != null)
		{
			query.add(Restrictions.eq("auditStatus",auStatus) );
		}
		if (fromUserIds != null && fromUserIds.size() > 0)
		{
			query.add(Restrictions.in("fromUserId",fromUserIds));
		}
		if (toUserIds != null && toUserIds.size() > 0)
		{
			query.add(Restrictions.in("toUserId",toUserIds));
		}
		if(null != fromTime)
		{
			query.add(Restrictions.ge("operateTime",fromTime));
		}
		if(null != toTime)
		{
			query.add(Restrictions.lt("operateTime", toTime));
		}
		query.add(Restrictions.eq("operateType", 8));
		return (List<AgentAccountHistory>)getHibernateTemplate().findByCriteria(query,firstResult,maxResults);
	}

	/**
	 * Works like getAgentAHByStatusAndOperateType without the operateType filter, but bounds
	 * auditTime while still sorting by operateTime.
	 */
	public List<AgentAccountHistory> getAgentAHByStatusAuditTime(
			Integer auStatus, Collection<Long> fromUserIds, Collection<Long> toUserIds,
			Long fromTime, Long toTime, int firstResult, int maxResults) {
		if(null != fromUserIds && fromUserIds.size()<=0 || null != toUserIds && toUserIds.size() <=0)
		{
			return new ArrayList<AgentAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(AgentAccountHistory.class);
		query.addOrder(Order.asc("operateTime"));
		if (auStatus != null)
		{
			query.add(Restrictions.eq("auditStatus",auStatus) );
		}
		if (fromUserIds != null && fromUserIds.size() > 0)
		{
			query.add(Restrictions.in("fromUserId",fromUserIds));
		}
		if (toUserIds != null && toUserIds.size() > 0)
		{
			query.add(Restrictions.in("toUserId",toUserIds));
		}
		if(null != fromTime)
		{
			query.add(Restrictions.ge("auditTime",fromTime));
		}
		if(null != toTime)
		{
			query.add(Restrictions.lt("auditTime", toTime));
		}
		return (List<AgentAccountHistory>)getHibernateTemplate().findByCriteria(query,firstResult,maxResults);
	}
	
}

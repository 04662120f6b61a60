/*
 * Queries Agent and User entities through Spring's Hibernate template by id, name, status bits,
 * parent agent, creation-time range or paging window. Lookups return either entities or values
 * pulled from them, such as names, ids or NameIdCommand pairs. Where the caller needs related
 * objects after the session ends, the Agent and its parent agent are initialized before being
 * returned. getAgentIds reuses the multi-criteria getAgentByName with no status, parent, time or
 * paging limits.
 */
package zalleren.ead.adpublish.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.User;
import zalleren.ead.finance.web.AgentCostInputCommand;
import zalleren.ead.finance.web.NameIdCommand;

public class AgentDaoImpl extends HibernateDaoSupport implements
		AgentQueryDao {

	/**
	 * Returns null when no Agent has this id; otherwise both the Agent and its parent agent, if
	 * there is one, are loaded, so they can be read after the session closes.
	 */
	public Agent getAgentById(Long aId) {
		Agent a = (Agent) getHibernateTemplate().get(Agent.class, aId);
		if (null != a) {
			if (!Hibernate.isInitialized(a))
				Hibernate.initialize(a);
			a.getAgentId();
			if(null != a.getAgent()){
			    if (!Hibernate.isInitialized(a.getAgent()))
				    Hibernate.initialize(a.getAgent());
			}
		}
		return a;
	}
	
	public String getNameById(Long aId) {
		Agent a = (Agent) getHibernateTemplate().get(Agent.class, aId);
		if (null != a) 
			return a.getName();
		return null;
	}
	
	/**
	 * A name made only of spaces adds no restriction and lists every agent, while any other name
	 * is matched case-insensitively anywhere in the agent name, untrimmed; each result becomes a
	 * NameIdCommand with an empty third value.
	 */
	public List<NameIdCommand> getAgentUserNames(String name){
		DetachedCriteria query = DetachedCriteria.forClass(Agent.class);
		if (!name.trim().equals("")) {
			query.add(Restrictions.ilike("name", name, MatchMode.ANYWHERE));
		}
		List<NameIdCommand> nList = new ArrayList<NameIdCommand>();
		List<Agent> list = new ArrayList<Agent>();
		list = (List<Agent>) getHibernateTemplate().findByCriteria(query);
		for(Agent a: list){
			NameIdCommand nid = new NameIdCommand(a.getName(),a.getAgentId(),"");
			nList.add(nid);
		}
		return nList;
	}

	/**
	 * <strong> 按Agent名称进行查询 </strong>
	 * 
	 * @param partOfName
	 *            Agent的部分或全部名称，为空表示不使用名称作查询条件
	 * 
	 * @param isExact
	 *            是否精确匹配；否则不区分大小写模糊匹配
	 * 
	 * @param status
	 *            0-status低4位为0，非0-status低4位不为0，null-不使用该条件
	 * 
	 * @param agents
	 *            agent属性的取值集合，作为限定条件，为空表示不使用该限定条件
	 * 
	 * @param expandFK
	 *            是否初始化agent外键
	 * @return 从数据库中抽取的所有匹配的 Agent 对象
	 */
	public List<Agent> getAgentByName(String partOfName,
			boolean isExact,
			Integer status, 
			Collection<Agent> agents,
			boolean expandFK,
			Long fromTime,
			Long toTime, 
			int firstResult,
			int maxResults) {

		// A null collection means no parent restriction, but an empty one can match nothing, so an
		// empty list is returned without running a query.
		if (null != agents && agents.size() <= 0)
			return new ArrayList<Agent>();
		DetachedCriteria query = DetachedCriteria.forClass(Agent.class);
		if (null != partOfName) {
			if( isExact ){
				query.add(Restrictions.eq("name",partOfName));
			}else{
			    query.add(Restrictions.ilike("name", partOfName,
					MatchMode.ANYWHERE));
			}
		}
		// Tests only the low four bits of status in SQL; for example, a status of 0x12 gives 0x12
		// & 0xf = 2, so it is selected when the status argument is non-zero and left out when it
		// is 0.
		if( null == status){
		}else if( 0 == status.intValue()){
			query.add(Restrictions.sqlRestriction("({alias}.status & 0xf) = 0"));
		}else{
			query.add(Restrictions.sqlRestriction("({alias}.status & 0xf) != 0"));
		}
		if (null != agents)
			query.add(Restrictions.in("agent",agents));
		// The two time bounds form a half-open range: fromTime is included and toTime is not, so
		// back-to-back ranges never count an agent twice.
		if (null != fromTime) {
			query.add(Restrictions.ge("createTime",fromTime));
		}
		if (null != toTime) {
			query.add(Restrictions.lt("createTime",toTime));
		}
		// HibernateTemplate applies firstResult only when it is 0 or more and maxResults only when
		// it is above 0, so the -1, -1 passed by getAgentIds returns every match.
		List<Agent> lt = (List<Agent>)getHibernateTemplate().findByCriteria(query,firstResult,maxResults);
		// Loads each result's parent agent so callers can read it once the session has closed.
		if (expandFK) {
			for (Iterator it = lt.iterator(); it.hasNext();) {
					Agent a = ((Agent)it.next()).getAgent();
					if (!Hibernate.isInitialized(a))
						Hibernate.initialize(a);
			}
		}
		return lt;
	}

	/**
	 * <strong> 按Agent名称进行查询，返回Agent的id列表 </strong>
	 * 
	 * @param partOfName
	 *            Agent的部分或全部名称
	 * 
	 * @param isExact
	 *            是否精确匹配
	 * 
	 * @return 1.null 未提供名称；2.返回匹配模式串的所有Agent的id列表
	 */
	public List<Long> getAgentIds(String partOfName, boolean isExact) {
		// A null name gives null, while a name that matches nothing gives an empty list, so
		// callers can tell "no filter" apart from "no match".
		List<Long> aIds = null;
		if( null != partOfName){
			List<Agent> lt = getAgentByName(partOfName, isExact, null,null, false, null, null, -1, -1);
			aIds = new ArrayList<Long>();
			for(Agent a: lt){
				aIds.add(a.getAgentId());
			}
		}
		return aIds;
	}

	//FINANCIAL
	public String getAgentUserName(long agentId) {
		// Returns the name of the first User whose agentId matches, or null when there is none; if
		// several users share the agent, which one comes first depends on the database order.
		DetachedCriteria query = DetachedCriteria.forClass(User.class);
		query.add(Restrictions.eq("agentId", agentId));
		List list = getHibernateTemplate().findByCriteria(query);
		if(list!=null && !list.isEmpty()){
			return ((User)list.get(0)).getName(); 
			}
		else
			return null;
		}
	/**
	 * Runs one query per entry and needs both the id and the name to match the same Agent; the
	 * first entry without a match returns false, and an empty list returns true.
	 */
	public boolean checkAgent(List<AgentCostInputCommand> aList) {
		for(AgentCostInputCommand a:aList){
			DetachedCriteria query = DetachedCriteria.forClass(Agent.class);	
			query.add(Restrictions.eq("agentId",a.getAgentId()));
			query.add(Restrictions.eq("name",a.getAgentName()));
			List list = getHibernateTemplate().findByCriteria(query);
			if(list==null||list.size()==0)
				return false;
			}
			return true;
		}
	public List<Agent> getAllAgent(){
		DetachedCriteria query = DetachedCriteria.forClass(Agent.class);
		List<Agent> list = getHibernateTemplate().findByCriteria(query);
		return list;
	}
	/**
	 * Exact match only; when several agents share a name, the first row returned wins, and null
	 * means there was no match.
	 */
	public Agent getAgentByName(String name){
		DetachedCriteria query = DetachedCriteria.forClass(Agent.class);
		query.add(Restrictions.eq("name",name));
		List<Agent> list = getHibernateTemplate().findByCriteria(query);
		Agent agent = null;
		if (null != list && !list.isEmpty())
			agent = (Agent)list.get(0);
		return agent;
	}
	/**
	 * Returns 0 both for a null name and when no user matches; with fuzzy matching, several users
	 * may match and only the first row's agentId is used.
	 */
	public long getAgentIdByUserName(String userName,boolean isExact) {
		if( null == userName) return 0;
		DetachedCriteria query = DetachedCriteria.forClass(User.class);
		if( isExact){
			query.add(Restrictions.eq("name",userName));
		}else{
			query.add(Restrictions.ilike("name", userName,MatchMode.ANYWHERE));
		}
		List list = getHibernateTemplate().findByCriteria(query);;
		if( null != list && list.size() > 0 )
			return ((User)list.get(0)).getAgentId();
		return 0;
	}
	
}

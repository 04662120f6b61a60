/*
 * Looks up Sponsor rows, and some Agent and User rows, through the Hibernate template that
 * HibernateDaoSupport supplies; none of the methods shown write anything. Criteria-based searches
 * add one restriction for each non-null filter to a DetachedCriteria and pass it to
 * findByCriteria, optionally paged. HQL-based searches pick a query string according to which
 * arguments are present, then create and bind it inside a HibernateCallback so it runs in the
 * template's session. Some methods force-load the lazy agent association of the sponsors they
 * return. The class holds no state besides its logger, so calls can be made in any order.
 */
package zalleren.ead.adpublish.dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.adpublish.hibernate.User;
import zalleren.ead.finance.web.NameIdCommand;
import zalleren.ead.util.HibernateUtil;

public class SponsorDaoImpl extends HibernateDaoSupport implements SponsorQueryDao {
    private static final Logger logger = Logger.getLogger(SponsorDaoImpl.class);

     /**
      * Returns the sponsor with this primary key, or null when no row exists, with both the
      * sponsor and its agent loaded; the log lines record the id, the name and the agent on each
      * call.
      */
     public Sponsor getSponsorById(Long sId) {
    	 logger.info("sId:"+sId);
    	 // The template's get returns null rather than a proxy when the id is unknown, and the
    	 // null check below relies on that.
    	 Sponsor s = (Sponsor) getHibernateTemplate().get(Sponsor.class, sId);
    	 if (s!=null) {
    		 logger.info("Sponsor:"+s.getName());
    		 if (!Hibernate.isInitialized(s)) {
    			 Hibernate.initialize(s);
    		 }
    		 logger.info("agent:"+s.getAgent());
    		 // Loading the agent here means callers receive a sponsor whose agent fields are
    		 // filled in, not an uninitialized proxy.
    		 if (!Hibernate.isInitialized(s.getAgent())) {
    			 Hibernate.initialize(s.getAgent());
    		 }
             return s;
    	 } else {
    		 return null;
    	 }
    }

     /**
      * Paged search in which every null filter is left out; for example ("ace", null, false, 0,
      * null, true, null, null, 0, 20) returns up to 20 sponsors whose name contains "ace" in any
      * case and whose low STATUS bits are clear, each with its agent loaded.
      */
     public List<Sponsor> getSponsorByName(
     String partOfName, String partOfLid, boolean isExact, Integer status, Collection<Agent> agents, boolean expandFK, Long fromTime, Long toTime,
    int firstResult, int maxResults) {
         // A non-null but empty agents collection means no agent is allowed, so an empty list is
         // returned without querying; null agents means no agent filter.
         if (null != agents && agents.size() <= 0) {
             return new ArrayList<Sponsor>();
         }
         DetachedCriteria query = DetachedCriteria.forClass(Sponsor.class);
         if ( null != partOfName) {
             // Exact mode compares the whole name with eq; otherwise ilike with MatchMode.ANYWHERE
             // matches the text anywhere in the name, ignoring case.
             if (isExact) {
                 query.add(Restrictions.eq("name", partOfName));
             } else {
                 query.add(Restrictions.ilike("name", partOfName, MatchMode.ANYWHERE));
             }
         }
         if ( null != partOfLid) {
             // The login filter is always a case-insensitive substring match, whatever isExact
             // says.
             query.add(Restrictions.ilike("userName",  partOfLid, MatchMode.ANYWHERE));
         }
         if (null != status) {
             // The mask keeps the low four bits of STATUS: status 0 matches STATUS 16 (16 & 15 =
             // 0) but not STATUS 18 (18 & 15 = 2), and any other non-null status value gives the
             // opposite split.
             if ( 0 == status) {
                 // Hibernate replaces {alias} with the SQL alias of the Sponsor table, so the raw
                 // column STATUS is used instead of a mapped property.
                 query.add(Restrictions.sqlRestriction("({alias}.STATUS & 15) = 0")); // normal
             } else {
                 query.add(Restrictions.sqlRestriction("({alias}.STATUS & 15) != 0")); // !normal
             }
         }
         if (null != agents) {
             query.add(Restrictions.in("agent", agents));
         }
         if(null != fromTime) {
             // The window is half-open: a createTime equal to fromTime is included and one equal
             // to toTime is excluded, so back-to-back windows do not overlap.
             query.add(Restrictions.ge("createTime", fromTime));
         }
         if(null != toTime) {
             query.add(Restrictions.lt("createTime", toTime));
         }
         // The template applies firstResult only when it is zero or more and maxResults only when
         // it is above zero, so passing -1 for both returns every match.
         List<Sponsor> list = getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
         // Only the agent association is loaded; other lazy properties of each sponsor are left as
         // they are.
         if (expandFK) {
             for( Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                 Sponsor item = (Sponsor) iterator.next();
                 // expandPKAndFK
                 Agent agent = item.getAgent();
                 if (!Hibernate.isInitialized(agent) && agent != null) {
                     Hibernate.initialize(agent);
                 }   
             }
         }
         return list;
     }

     /**
      * Returns the ids of sponsors matching the name and login filters, with no paging; when both
      * filters are null it returns null rather than an empty list, so callers can tell "no filter
      * given" from "nothing matched".
      */
     public List<Long> getSponsorIds(String partOfName, String partOfLid, boolean isExact) {
         List<Long> sIds = null;
         if (null != partOfName || null != partOfLid) {
             // Status, agents and time filters are passed as null so they are skipped, and -1, -1
             // turns paging off.
             List<Sponsor> lt = getSponsorByName(partOfName, partOfLid, isExact, null, null, false, null, null, -1, -1);
             sIds = new ArrayList<Long>();
             for (Sponsor s : lt) {
                 sIds.add(s.getSponsorId());
             }
         }
         return sIds;
     }

     /**
      * Matches on the agent's id through the agent.agentId property path, loads the whole Sponsor
      * rows and keeps only their ids; no matching sponsor gives an empty list.
      */
     public List<Long> getSponsorIdsByAgent(long agentId) {
         DetachedCriteria query = DetachedCriteria.forClass(Sponsor.class);
         query.add(Restrictions.eq("agent.agentId", agentId));
         List<Sponsor> list = (List<Sponsor>) getHibernateTemplate().findByCriteria(query, -1, -1);
         List<Long> ids = new ArrayList<Long>(list.size());
         for (Sponsor sp : list) {
        	 ids.add(sp.getSponsorId());
         }
         return ids;
    }

	/**
	 * Builds two result sets and appends the second to the first: sponsors whose userName equals
	 * name exactly, then sponsors whose name contains name ignoring case. A sponsor matching both
	 * appears twice, and a name that is blank after trimming leaves both queries unfiltered, so
	 * every sponsor is listed twice.
	 */
	public List<NameIdCommand> getSponsorUserNames(String name) {
		  DetachedCriteria query1 = DetachedCriteria.forClass(Sponsor.class);
		   if(!name.trim().equals("")){
	         query1.add(Restrictions.eq("userName", name));
		   }
         List list1 = null;
         list1 = (List<Sponsor>) getHibernateTemplate().findByCriteria(query1);
		  List<NameIdCommand> sList = new ArrayList<NameIdCommand>();
		  for(Sponsor a:(List<Sponsor>)list1){
			    // NameIdCommand receives the display name, the id and the login, in that order.
			    sList.add(new NameIdCommand(a.getName(),a.getSponsorId(),a.getUserName()));
		  }
		  
		  
		 DetachedCriteria query = DetachedCriteria.forClass(Sponsor.class);
		   if(!name.trim().equals("")){
	         query.add(Restrictions.ilike("name", name,MatchMode.ANYWHERE));
		   }
         List list = null;
         list = (List<Sponsor>) getHibernateTemplate().findByCriteria(query);
		  for(Sponsor a:(List<Sponsor>)list){
			    sList.add(new NameIdCommand(a.getName(),a.getSponsorId(),a.getUserName()));
		  }
         
	     return sList;
	}

    /**
     * Exact name lookup; when several sponsors share the name the first row returned is used, and
     * because the query sets no ordering, which row that is depends on the database. Returns null
     * when none match.
     */
    public Sponsor getSponsorByName(String name) {
        DetachedCriteria query = DetachedCriteria.forClass(Sponsor.class);
       
        query.add(Restrictions.eq("name", name));
    
       
        List<Sponsor> list = (List<Sponsor>) getHibernateTemplate().findByCriteria(query);
        Sponsor sponsor=null;
       
        if (list != null && list.size() > 0) {
         sponsor = (Sponsor)list.get(0);
        }
      
      
        return sponsor;
   }
    
    /**
     * Same filters as the ten-argument overload, plus a restriction to the given sponsor ids; here
     * a null or empty sponsorIds does not mean "all ids" but yields an empty result.
     */
    public List<Sponsor> getSponsorByName(
    String partOfName, String partOfLid, boolean isExact, Integer status, Collection<Agent> agents, boolean expandFK, Long fromTime, Long toTime,
    List<Long> sponsorIds, int firstResult, int maxResults) {
        if (null != agents && agents.size() <= 0) {
            return new ArrayList<Sponsor>();
        }
        DetachedCriteria query = DetachedCriteria.forClass(Sponsor.class);
        if ( null != partOfName) {
            if (isExact) {
                query.add(Restrictions.eq("name", partOfName));
            } else {
                query.add(Restrictions.ilike("name", partOfName, MatchMode.ANYWHERE));
            }
        }
        if ( null != partOfLid) {
            query.add(Restrictions.ilike("userName",  partOfLid, MatchMode.ANYWHERE));
        }
        if (null != status) {
            if ( 0 == status) {
                query.add(Restrictions.sqlRestriction("({alias}.STATUS & 15) = 0")); // normal
            } else {
                query.add(Restrictions.sqlRestriction("({alias}.STATUS & 15) != 0")); // !normal
            }
        }
        if (null != agents) {
            query.add(Restrictions.in("agent", agents));
        }
        if(null != fromTime) {
            query.add(Restrictions.ge("createTime", fromTime));
        }
        if(null != toTime) {
            query.add(Restrictions.lt("createTime", toTime));
        }
    	if (null != sponsorIds && sponsorIds.size()>0) {
            query.add(Restrictions.in("sponsorId", sponsorIds));
        } else {
        	// no ids given: match an id that cannot exist
        	sponsorIds = new ArrayList<Long>();
	    		long ll = -1;
	    		sponsorIds.add(ll);
	    		query.add(Restrictions.in("sponsorId", sponsorIds));
    	}
        List<Sponsor> list = getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
        // As in the other overload, this loads the agent association of each returned sponsor.
        if (expandFK) {
            for( Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                Sponsor item = (Sponsor) iterator.next();
                // expandPKAndFK
                Agent agent = item.getAgent();
                if (!Hibernate.isInitialized(agent)) {
                    Hibernate.initialize(agent);
                }
            }
        }
        return list;
    }

	/**
	 * Returns the first sponsor whose login equals userName or, when isExact is false, contains
	 * it; null input or no match gives null. The substring branch uses like, not ilike, so its
	 * handling of case is whatever the database's LIKE does.
	 */
	public Sponsor getSponsorByUserName(String userName, boolean isExact) {
		 if (null == userName) {
			 return null;
		 }
		 DetachedCriteria query = DetachedCriteria.forClass(Sponsor.class);
		 if(isExact){
			 query.add(Restrictions.eq("userName", userName));
		 }
		 else{
		     query.add(Restrictions.like("userName", userName,MatchMode.ANYWHERE));
		 }
		 List list = getHibernateTemplate().findByCriteria(query);
		 if (null != list && list.size()>0) {
			 return (Sponsor) list.get(0);
		 }
		 return null;
	}

	/**
	 * Substring search on name and login, where a null argument drops that condition and two nulls
	 * return an empty list without querying.
	 */
	public List<Sponsor> getSponsorsByLikeNameAndUserName(String name,
			String userName) {
		String hql="from Sponsor s where s.name like '%"+name+"%' and " +
			"s.userName like '%"+userName+"%'";
		// The branch chosen here fixes which named parameters the query text holds, and the
		// binding below uses the same null tests, so every parameter present gets bound: name "Co"
		// with userName null gives "... s.name like :name" bound to "%Co%".
		if(name!=null&&userName!=null){
			hql="from Sponsor s where s.name like :name and " +
				"s.userName like :userName";
		}else if(userName!=null){
			hql="from Sponsor s where s.userName like :userName";
		}else if(name!=null){
			hql="from Sponsor s where s.name like :name";
		}else{
			return new ArrayList<Sponsor>();
		}
		// The anonymous callback can only read final locals, hence these copies.
		final String fHql=hql;
		final String fName=name;
		final String fUserName=userName;
		
		return (List<Sponsor>) getHibernateTemplate().execute(
		        new HibernateCallback<Object>() {
		            // Runs inside the template's session; q.list returns every matching row,
		            // unpaged and in no set order.
		            public Object doInHibernate(Session session) throws HibernateException, SQLException {
		                final org.hibernate.Query q = session.createQuery(fHql);
		                if(fName!=null){
		                	q.setString("name", "%"+fName+"%");
		                }
		                if(fUserName!=null){
		                	q.setString("userName", "%"+fUserName+"%");
		                }
		                return q.list();
		            }
		        }
		    );
	}
	
	/**
	 * Same query selection and binding as getSponsorsByLikeNameAndUserName, but it selects only
	 * sponsorId, so the list holds Long ids.
	 */
	public List<Long> getSponsorIdsByLikeNameAndUserName(String name,
			String userName) {
		String hql="select s.sponsorId from Sponsor s where s.name like '%"+name+"%' and " +
		"s.userName like '%"+userName+"%'";
	if(name!=null&&userName!=null){
		hql="select s.sponsorId from Sponsor s where s.name like :name and " +
			"s.userName like :userName";
	}else if(userName!=null){
		hql="select s.sponsorId from Sponsor s where s.userName like :userName";
	}else if(name!=null){
		hql="select s.sponsorId from Sponsor s where s.name like :name";
	}else{
		return new ArrayList<Long>();
	}
	final String fHql=hql;
	final String fName=name;
	final String fUserName=userName;
	
	return (List<Long>) getHibernateTemplate().execute(
	        new HibernateCallback<Object>() {
	            public Object doInHibernate(Session session) throws HibernateException, SQLException {
	                final org.hibernate.Query q = session.createQuery(fHql);
	                if(fName!=null){
	                	q.setString("name", "%"+fName+"%");
	                }
	                if(fUserName!=null){
	                	q.setString("userName", "%"+fUserName+"%");
	                }
	                return q.list();
	            }
	        }
	    );
	}

	/**
	 * Loads the sponsors whose ids are in the list; null or empty input returns an empty list
	 * without querying, since there would be nothing to put in the IN clause.
	 */
	public List<Sponsor> getSponsorsByIds(List<Long> ids) {
		if(ids!=null&&ids.size()>0){
			// HibernateUtil.getInString turns the ids into the text placed between the IN
			// parentheses, so this query has no bound parameters.
			String temp=HibernateUtil.getInString(ids);
			String hql="from Sponsor s where s.sponsorId  in ("+temp+""+")";
			final String fHql=hql;
			
			return (List<Sponsor>) getHibernateTemplate().execute(
			        new HibernateCallback<Object>() {
			            public Object doInHibernate(Session session) throws HibernateException, SQLException {
			                final org.hibernate.Query q = session.createQuery(fHql);
			               
			                return q.list();
			            }
			        }
			    );
		}else{
			return new ArrayList<Sponsor>();
		}
	}

	
	/**
	 * Returns agents whose name contains the given text, bound as "%text%"; null returns an empty
	 * list without querying.
	 */
	public List<Agent> getAgentsByLikeName(String name) {
		String hql="from Agent s where s.name like '%"+name+"%'";
		if(name!=null){
			hql="from Agent s where s.name like :name";
			final String fHql=hql;
			final String fName=name;
			
			return (List<Agent>) getHibernateTemplate().execute(
			        new HibernateCallback<Object>() {
			            public Object doInHibernate(Session session) throws HibernateException, SQLException {
			                final org.hibernate.Query q = session.createQuery(fHql);
			                q.setString("name", "%"+fName+"%");
			                return q.list();
			            }
			        }
			    );
		}else{
			return new ArrayList<Agent>();
		}
	}

	/**
	 * Like getAgentsByLikeName, but selects only agentId and returns Long ids.
	 */
	public List<Long> getAgentIdsByLikeName(String name) {
		String hql="select s.agentId from Agent s where s.name like '%"+name+"%'";
		if(name!=null){
			hql="select s.agentId from Agent s where s.name like :name";
			final String fHql=hql;
			final String fName=name;
			
			return (List<Long>) getHibernateTemplate().execute(
			        new HibernateCallback<Object>() {
			            public Object doInHibernate(Session session) throws HibernateException, SQLException {
			                final org.hibernate.Query q = session.createQuery(fHql);
			                q.setString("name", "%"+fName+"%");
			                return q.list();
			            }
			        }
			    );
		}else{
			return new ArrayList<Long>();
		}
	}
	/**
	 * Agent counterpart of getSponsorsByIds: the ids go into the IN clause as text, and null or
	 * empty input gives an empty list.
	 */
	public List<Agent> getAgentsByIds(List<Long> ids) {
		if(ids!=null&&ids.size()>0){
			String temp=HibernateUtil.getInString(ids);
			String hql="from Agent s where s.agentId  in ("+temp.toString()+""+")";
			final String fHql=hql;
			
			return (List<Agent>) getHibernateTemplate().execute(
			        new HibernateCallback<Object>() {
			            public Object doInHibernate(Session session) throws HibernateException, SQLException {
			                final org.hibernate.Query q = session.createQuery(fHql);
			               
			                return q.list();
			            }
			        }
			    );
		}else{
			return new ArrayList<Agent>();
		}
	}
	/**
	 * Returns the first User whose agentId equals id, or null when there is none; the id is
	 * written into the query text, and the first row is picked inside the callback, so only that
	 * User is returned.
	 */
	public User getUserByAgentId(Long id) {
		String hql="from User s where s.agentId="+id;
		final String fHql=hql;
		
		return (User) getHibernateTemplate().execute(
		        new HibernateCallback<Object>() {
		            public Object doInHibernate(Session session) throws HibernateException, SQLException {
		                final org.hibernate.Query q = session.createQuery(fHql);
		                List<User> list=q.list();
		                if(list!=null&&list.size()>0){
		                	return list.get(0);
		                }
		                return null;
		            }
		        }
		    );
		
	}
	/**
	 * Three cases: null agentIds with a null or blank name returns an empty list; a blank name
	 * lists users restricted to agentIds, or all users when agentIds is empty; otherwise it lists
	 * users whose name property contains name, restricted only when agentIds is non-null and
	 * non-empty.
	 */
	public List<User> getUsersByLikeUserNameAndAgentId(String name, List<Long> agentIds) {
		String hql="";
		if(agentIds==null&&(name==null||name.trim().equals(""))){
			return new ArrayList<User>();
		}else if(name==null||name.trim().equals("")){
			hql="from User s";
			if(agentIds!=null&&agentIds.size()>0){
				String temp=HibernateUtil.getInString(agentIds);
				hql+=" where s.agentId in("+temp+")";
			}
		}else{
			hql="from User s where s.name  like :name";	
			if(agentIds!=null&&agentIds.size()>0){
				String temp=HibernateUtil.getInString(agentIds);
				hql+=" and s.agentId in("+temp+")";
			}
		}
		final String fHql=hql;
		final String fName=name;
			
		return (List<User>) getHibernateTemplate().execute(
		        new HibernateCallback<Object>() {
		            public Object doInHibernate(Session session) throws HibernateException, SQLException {
		                final org.hibernate.Query q = session.createQuery(fHql);
		                // This test matches the branch that put :name into the query. The pattern
		                // wraps the untrimmed name, so " ab" is bound as "% ab%" and its leading
		                // space must match.
		                if(fName!=null&&!fName.trim().equals("")){
		                	q.setString("name", "%"+fName+"%");
		                }
		                return q.list();
		            }
		        }
		    );
		
		
	}

	
	}

/*
 * Keeps one AgentMonthlyReport row per agent and month. Each writer first normalises its date to
 * the start of the month with DateTool. It then loads that row under a row lock through
 * getAgentMrForUpdate, or gets a new zeroed report if none exists, changes some fields and saves
 * it with saveOrUpdate on the same session. addToAgentCost and updateAmrAgentProfit join a
 * transaction already bound to the session factory and begin their own only when none exists; the
 * other writers always begin one. Every writer rethrows runtime exceptions and releases its
 * session in finally.
 */
package zalleren.ead.finance.dao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.finance.hibernate.PrepaidAgentProfit;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.SessionUtils;

/**
 * Dao for Agent Monthly Report.
 *
 */
public class AgentMonthlyReportDaoImpl extends HibernateDaoSupport implements AgentMonthlyReportDao {

    /**
     * This read takes no lock. amrDate is normalised, so any day within a month matches the stored
     * month-start value; each null argument drops its filter.
     */
    public List<AgentMonthlyReport> getAgentMonthlyReport(Long agentId , Date amrDate , Integer status) {
        DetachedCriteria query = DetachedCriteria.forClass(AgentMonthlyReport.class);
    	if(null != agentId)
    	    query.add(Restrictions.eq("agentId", agentId));
        if(null != amrDate){	    
	  	Date d = DateTool.startOfMonth(amrDate);	
		query.add(Restrictions.eq("amrDate", d));
        }
	if(null != status)
	    query.add(Restrictions.eq("status", status));
	
	return  getHibernateTemplate().findByCriteria(query);
    }
    
    /**
     * Loads the month's report row with a row lock; returns a fresh zeroed report if none exists.
     */
    private AgentMonthlyReport getAgentMrForUpdate(Session session, long agentId, Date date) {
        
        // LockMode.UPGRADE makes Hibernate select the row for update. Concurrent writers to the
        // same agent and month then wait until this transaction ends, so the read-add-save steps
        // in the callers do not overwrite each other's increments.
        Criteria query = session.createCriteria(AgentMonthlyReport.class)
                        .add(Restrictions.eq("agentId", agentId))
                        .add(Restrictions.eq("amrDate", date))
                        .setLockMode(LockMode.UPGRADE);
       
        List<AgentMonthlyReport> amrl = query.list();
        // If more than one row matches the agent and month, only the first is used.
        if(amrl.size() > 0)
            return amrl.get(0);	 
        else
    		return new AgentMonthlyReport(0L,agentId,date,0,0,0,0,0,0,0,date,0,0);
        
    }

    public void addToAgentCost(SponsorDailyCost sdc ,  long agentId ) {
       
		// A cost dated mid-month maps to the first of that month, so all of a month's daily costs
		// accumulate in one row.
		Date d = DateTool.startOfMonth(sdc.getSdcDate());
        
		// If a transaction already exists, tx stays null. The outer transaction then commits, and
		// the catch block below leaves rollback to it.
		boolean transactionFlag = SessionUtils.isExistedTransaction(getSessionFactory());
		Transaction tx = null;
		Session session = this.getSession();
		if (!transactionFlag) {
			tx = session.beginTransaction();
		}
        
        try {
            AgentMonthlyReport amr = getAgentMrForUpdate(session, agentId, d);
       
            // Each of the four cost fields grows by the daily record's value.
            // substractFromAgentCost reverses exactly these four, so calling both with the same
            // sdc and agent leaves the totals unchanged.
            amr.setActualCost(amr.getActualCost() + sdc.getActualCost());
            amr.setCostBeforeDiscount(amr.getCostBeforeDiscount() + sdc.getCostBeforeDiscount());
            amr.setVirtualCost(amr.getVirtualCost() + sdc.getVirtualCost());
            amr.setOverBudgetCost(amr.getOverBudgetCost() + sdc.getOverBudgetCost());
       
            session.saveOrUpdate(amr);
       
            if (!transactionFlag) {
            	tx.commit();
            }
        } catch (RuntimeException e) {
            if (tx != null) {
                tx.rollback();
            }
            throw e;
        } finally {
            releaseSession(session);
        }
    }
 
    public void substractFromAgentCost(SponsorDailyCost sdc ,  long agentId ) {
       
        Date d = DateTool.startOfMonth(sdc.getSdcDate());
       
        Session session = this.getSession();
        // This method begins its own transaction even when one is already active.
        Transaction tx = session.beginTransaction();
       
        try {
            AgentMonthlyReport amr = getAgentMrForUpdate(session, agentId, d);      
            amr.setActualCost(amr.getActualCost() - sdc.getActualCost());
            amr.setCostBeforeDiscount(amr.getCostBeforeDiscount() - sdc.getCostBeforeDiscount());
            amr.setVirtualCost(amr.getVirtualCost() - sdc.getVirtualCost());
            amr.setOverBudgetCost(amr.getOverBudgetCost() - sdc.getOverBudgetCost());
       
            session.saveOrUpdate(amr);
        
            tx.commit();
        } catch (RuntimeException e) {
            tx.rollback();
            throw e;
        } finally {
            releaseSession(session);
        }
    }

    public void addToPrepaidAgentProfit(PrepaidAgentProfit pap , Date date) {
                  
        Date d = DateTool.startOfMonth(date);
       
        Session session = this.getSession();
        Transaction tx = session.beginTransaction();
       
        try {
            AgentMonthlyReport amr = getAgentMrForUpdate(session, pap.getAgentId(), d);
              
            // The agent comes from pap, but the month comes from the date argument, so the two may
            // differ from pap's own dates.
            amr.setPapIncrement(amr.getPapIncrement() + pap.getActualAmount());
       
            session.saveOrUpdate(amr);
        
            tx.commit();
        } catch (RuntimeException e) {
            tx.rollback();
            throw e;
        } finally {
            releaseSession(session);
        }
    }
 
    public void substractFromPrepaidAgentProfit(PrepaidAgentProfit pap , Date date) {
       
        Date d = DateTool.startOfMonth(date);
       
        Session session = this.getSession();
        Transaction tx = session.beginTransaction();
       
        try {
            AgentMonthlyReport amr = getAgentMrForUpdate(session, pap.getAgentId(), d);
       
            // Mirrors addToPrepaidAgentProfit: the same amount is taken off papIncrement of the
            // same agent and month.
            amr.setPapIncrement(amr.getPapIncrement() - pap.getActualAmount());
       
            session.saveOrUpdate(amr);
        
            tx.commit();
        } catch (RuntimeException e) {
            tx.rollback();
            throw e;
        } finally {
            releaseSession(session);
        }
    }

    
    public void updateAmrAgentProfit(long AgentId , Date date , Integer status , Integer agentProfit , Integer profit , Date apCalcTime , Integer apAccountPayable , Integer apIsPaid) {
       
        Date d = DateTool.startOfMonth(date);
       
		boolean transactionFlag = SessionUtils.isExistedTransaction(getSessionFactory());
		Transaction tx = null;
		Session session = this.getSession();
		if (!transactionFlag) {
			tx = session.beginTransaction();
		}
       
        try {
            AgentMonthlyReport amrDb = getAgentMrForUpdate(session, AgentId, d);
       
            // A non-null value replaces the stored one; for example, an agentProfit of 500
            // overwrites whatever was stored.
            if(null != status)
                amrDb.setStatus(status);
       
            if(null != agentProfit)
                amrDb.setAgentProfit(agentProfit);
       
            if(null != profit)
                amrDb.setProfit(profit);
       
            if(null != apCalcTime)
                amrDb.setApCalcTime(apCalcTime);
       
            if(null != apAccountPayable)
                amrDb.setApAccountPayable(apAccountPayable);
      
            if(null != apIsPaid)
                amrDb.setApIsPaid(apIsPaid);
       
            session.saveOrUpdate(amrDb);
        
            if (!transactionFlag) {
                tx.commit();
            }
        } catch (RuntimeException e) {
            if (tx != null) {
                tx.rollback();
            }
            throw e;
        } finally {
            releaseSession(session);
        }
    }
    
    public void addToAmrAgentProfit(long AgentId , Date date , Integer status , Integer agentProfit , Integer profit , Date apCalcTime , Integer apAccountPayable , Integer apIsPaid,Integer firstProfit) {	
		
	    Date d = DateTool.startOfMonth(date);
	    	   		
	    Session session = this.getSession();
	    // Unlike updateAmrAgentProfit, this always opens its own transaction.
	    Transaction tx = session.beginTransaction();
	   		
	    try {
		    AgentMonthlyReport amrDb = getAgentMrForUpdate(session, AgentId, d);	  	    
	   		
		    if(null != status)
		   	    amrDb.setStatus(status);
	   		
		    // This method accumulates instead: a stored agentProfit of 300 plus an argument of 200
		    // gives 500. status, apCalcTime and apIsPaid are still overwritten.
		    if(null != agentProfit)
		   	    amrDb.setAgentProfit(amrDb.getAgentProfit() + agentProfit);			
	   		
		    if(null != profit)
		        amrDb.setProfit(amrDb.getProfit() + profit);	   		
	    
		    if(null != apCalcTime)
		        amrDb.setApCalcTime(apCalcTime);	   		
	    
		    if(null != apAccountPayable)
		    	amrDb.setApAccountPayable(amrDb.getApAccountPayable() + apAccountPayable);	   		
	    
		    if(null != apIsPaid)
		    	amrDb.setApIsPaid(apIsPaid);
	    
		    if(null != firstProfit)
		    	amrDb.setFirstProfit(amrDb.getFirstProfit() + firstProfit);
	    	   		
		    session.saveOrUpdate(amrDb);
	   		
		    tx.commit();
	    } catch (RuntimeException e) {
	    	tx.rollback();
	    	throw e;
	    } finally {
	    	releaseSession(session);
	    }
    }


	public AgentMonthlyReport getAgentMonthlyReportById(long id) {
		AgentMonthlyReport amr =
			(AgentMonthlyReport) getHibernateTemplate().get(AgentMonthlyReport.class, id);
		// Forces any lazy state to load while the session is open, so callers can read the report
		// afterwards.
		if (!Hibernate.isInitialized(amr)) {
			Hibernate.initialize(amr);
		}
		return amr;
	}

    
}

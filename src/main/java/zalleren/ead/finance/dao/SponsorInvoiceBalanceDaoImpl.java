/*
 * Keeps running invoiced and actual balances per sponsor and per agent. Plain reads go through
 * HibernateTemplate and make sure the entity is initialized before returning it. Each change
 * method opens its own Session and Transaction and loads the row under a pessimistic UPGRADE lock.
 * It then adds the signed amount, saves and commits, and rolls back on a RuntimeException. When no
 * row exists yet, a new balance built with zeros is used, so the first change inserts the row.
 */
package zalleren.ead.finance.dao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AgentInvoiceBalance;
import zalleren.ead.finance.hibernate.SponsorInvoiceBalance;

public class SponsorInvoiceBalanceDaoImpl extends HibernateDaoSupport implements
		InvoiceBalanceDao {

	public SponsorInvoiceBalance getSponsorInvoiceBalance(long sponsorId) {
		SponsorInvoiceBalance sib = (SponsorInvoiceBalance) this.getHibernateTemplate().get(
				SponsorInvoiceBalance.class, sponsorId);
		// get returns null when no row exists. Hibernate.isInitialized treats null as initialized,
		// so null skips initialize and is returned to the caller.
		if (!Hibernate.isInitialized(sib)) {
			Hibernate.initialize(sib);
		}
		return sib;
	}

	@SuppressWarnings("unchecked")
	private SponsorInvoiceBalance getInvoiceBalanceForUpdate(Session session,
			long sponsorId) {
		// LockMode.UPGRADE holds a row lock until the transaction ends, so concurrent
		// read-add-write sequences on the same existing sponsor row run one after another instead
		// of overwriting each other.
		Criteria query = session.createCriteria(
				SponsorInvoiceBalance.class).add(Restrictions.eq("sponsorId", sponsorId)).setLockMode(LockMode.UPGRADE);
		List<SponsorInvoiceBalance> sibl = query.list();
		if(sibl.size() >0 ){
			return sibl.get(0);
		}
		// When there is no row, this returns a transient balance built with two 0L values. The
		// caller's saveOrUpdate then inserts it.
		return new SponsorInvoiceBalance(sponsorId, 0L, 0L);
	}
	
	@SuppressWarnings("unchecked")
	private AgentInvoiceBalance getAgentInvoiceBalanceForUpdate(Session session,
			long agentId) {
		Criteria query = session.createCriteria(
				AgentInvoiceBalance.class).add(Restrictions.eq("agentId", agentId)).setLockMode(LockMode.UPGRADE);
		List<AgentInvoiceBalance> sibl = query.list();
		if(sibl.size() >0 ){
			return sibl.get(0);
		}
		return new AgentInvoiceBalance(agentId, 0L, 0L);
	}
	
	public void addToInvoiceBalance(long sponsorId, int amount) {
		Session session = this.getSession();
		Transaction tx = session.beginTransaction();
		try {
			SponsorInvoiceBalance sib = getInvoiceBalanceForUpdate(session, sponsorId);
			// amount is signed, so a negative value lowers the balance. For example, 500 followed
			// by -200 leaves the balance 300 above where it started.
			sib.setInvoicedBalance(sib.getInvoicedBalance() + amount);
			session.saveOrUpdate(sib);
			// The commit writes the new value and releases the UPGRADE lock taken by the locked
			// read.
			tx.commit();
		} catch (RuntimeException e) {
			// Only a RuntimeException triggers rollback, and it is rethrown unchanged so the
			// caller still sees the failure.
			tx.rollback();
			throw e;
		} finally {
			// Returns the session obtained from getSession to HibernateDaoSupport whether the
			// commit succeeded or not.
			releaseSession(session);
		}
	}
	
	public void changeActualBalance(long sponsorId, int amount) {
		Session session = this.getSession();
		Transaction tx = session.beginTransaction();
		try {
			SponsorInvoiceBalance sib = getInvoiceBalanceForUpdate(session, sponsorId);
			sib.setActualBalance(sib.getActualBalance() + amount);
			session.saveOrUpdate(sib);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	public void addToAgentInvoiceBalance(long agentId, int amount) {
		Session session = this.getSession();
		Transaction tx = session.beginTransaction();
		try {
			// This is the same locked read-add-write as the sponsor variant, applied to
			// AgentInvoiceBalance and keyed by agentId.
			AgentInvoiceBalance sib = getAgentInvoiceBalanceForUpdate(session, agentId);
			sib.setInvoicedBalance(sib.getInvoicedBalance() + amount);
			session.saveOrUpdate(sib);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	

	public void changeAgentActualBalance(long agentId, int amount) {
		Session session = this.getSession();
		Transaction tx = session.beginTransaction();
		try {
			AgentInvoiceBalance sib = getAgentInvoiceBalanceForUpdate(session, agentId);
			sib.setActualBalance(sib.getActualBalance() + amount);
			session.saveOrUpdate(sib);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}

	public AgentInvoiceBalance getAgentInvoiceBalance(long agentId) {
		AgentInvoiceBalance aib = (AgentInvoiceBalance) this.getHibernateTemplate().get(
				AgentInvoiceBalance.class, agentId);
		if (!Hibernate.isInitialized(aib)) {
			Hibernate.initialize(aib);
		}
		return aib;
	}

}

/*
 * Reads and changes per-agent balance rows that hold an actual balance, a virtual balance and a
 * cost flow. Each change method opens its own session and transaction and loads the row with an
 * UPGRADE lock, so concurrent changes to the same agent wait until commit. It then applies the
 * amounts from an AgentAccountHistory and copies the resulting cost flow back into that history
 * object. A RuntimeException rolls the transaction back and is rethrown, and the finally block
 * releases the session in every case.
 */
package zalleren.ead.finance.dao;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;

public class AgentBalanceDaoImpl extends HibernateDaoSupport implements AgentBalanceQueryDao ,AgentBalanceChangeDao
{
	private static final Logger logger = Logger.getLogger(AgentBalanceDaoImpl.class);
	
	//QUERY
	public AgentBalance getAgentBalance(Long aId)
	{
		AgentBalance ab = (AgentBalance) getHibernateTemplate().get(AgentBalance.class, aId);
		if (!Hibernate.isInitialized(ab))
		{
			Hibernate.initialize(ab);
		}
		return ab;
	}
	
	/**
	 * 与getAgentBalance方法相比，增加UPGRADE锁
	 * @param session
	 * @param aId
	 * @return
	 */
	private AgentBalance getAgentBalanceForUpdate(Session session, Long aId)
	{
		// Must run inside an open transaction, because the row lock lasts only until that
		// transaction ends.
		AgentBalance ab = (AgentBalance) session.get(AgentBalance.class, aId, LockMode.UPGRADE);
		if (!Hibernate.isInitialized(ab))
		{
			Hibernate.initialize(ab);
		}
		return ab;
	}
	
	//CHANGE
	public void addToAgentBalance(AgentAccountHistory aah)
	{
		logger.debug("addToSponsorBalance, object string: " + aah
				+ ", AahId: " + aah.getAahId()
				+ ", ToUserId: " + aah.getToUserId()
				+ ", OperateType: " + aah.getOperateType()
				+ ", ActualBalance: " + aah.getActualBalance()
				+ ", VirtualBalance: " + aah.getVirtualBalance()
				+ ", IsCharged: " + aah.getIsCharged());
		//取得session和事务
		Session session = getSession();
		Transaction tx = session.beginTransaction();
		try {
			//获取余额记录，并使用update锁
			AgentBalance ab = getAgentBalanceForUpdate(session, new Long(aah.getToUserId()));
			//如果余额记录还未创建，则创建余额记录，并等待持久化时完成账户余额创建
			if (null == ab)
			{
				// A missing row starts with zero actual and virtual balance, and saveOrUpdate
				// below inserts it, so the first addition creates the account holding exactly the
				// added amounts.
				ab = new  AgentBalance(aah.getToUserId(), 0, 0);
			}
			//更新余额，并持久化
			ab.setActualBalance(ab.getActualBalance() + aah.getActualBalance());
			ab.setVirtualBalance(ab.getVirtualBalance() + aah.getVirtualBalance());
			ab.setCostFlow(ab.getCostFlow() + aah.getCostFlow());
			// Only aah's field is set here; this method does not save aah.
			aah.setNewCostFlow(ab.getCostFlow());
			session.saveOrUpdate(ab);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.AgentBalanceChangeDao#updateAgentBalance(AgentBalance)
	 */
	public void updateAgentBalance(AgentBalance agentBalance)
	{
		logger.debug("updateAgentBalance, object string: " + agentBalance
				+ ", AgentId: " + agentBalance.getAgentId()
				+ ", ActualBalance: " + agentBalance.getActualBalance());
		// saveOrUpdate inserts or updates depending on whether Hibernate sees the object as new,
		// and takes no row lock.
		getHibernateTemplate().saveOrUpdate(agentBalance);
	}
	
	
	public boolean subtractFromAgentBalance(AgentAccountHistory aah)
	{		
		//取得session和事务
		Session session = getSession();
		Transaction tx = session.beginTransaction();
		try {
			//获取余额记录，并使用update锁
			AgentBalance ab = getAgentBalanceForUpdate(session, new Long(aah.getToUserId()));
			//如果余额记录不存在，则记录FATAL级日志，并返回false
			if (null == ab)
			{
				// Commits before returning so the transaction is not left open; nothing has
				// changed yet, and aah keeps its requested amounts.
				tx.commit();
				logger.fatal("Subtract from nonexistent agent account: " + aah.getToUserId());
				return false;
			}
		
			int atb = ab.getActualBalance() - aah.getActualBalance();
			int vrb = ab.getVirtualBalance()- aah.getVirtualBalance();
			// Cost flow is subtracted without clamping, so it can go below 0.
			int cashFlow = ab.getCostFlow() - aah.getCostFlow();
			boolean isEnough = true;
		
			// On a shortfall the balance is clamped at 0 and aah is rewritten with the uncovered
			// amount instead of the requested one. Example: a balance of actual 100 and virtual 50
			// against aah actual 150 and virtual 20 gives atb -50 and vrb 30. The second branch
			// then sets aah actual to 50 and virtual to 0, stores actual 0 and virtual 30, and
			// returns false.
			if (atb < 0 && vrb < 0)
			{
				isEnough = false;
				aah.setActualBalance(-atb);
				atb = 0;
				aah.setVirtualBalance(-vrb);
				vrb = 0;
			}
			else if (atb < 0)
			{
				isEnough = false;
				aah.setActualBalance(-atb);
				atb = 0;
				aah.setVirtualBalance(0);
			}
			else if (vrb < 0)
			{
				isEnough = false;
				aah.setActualBalance(0);
				aah.setVirtualBalance(-vrb);
				vrb = 0;
			}
			//更新余额，并持久化
			ab.setActualBalance(atb);
			ab.setVirtualBalance(vrb);
			ab.setCostFlow(cashFlow);
			aah.setNewCostFlow(ab.getCostFlow());
			session.saveOrUpdate(ab);
			tx.commit();
			return isEnough;
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
}

/*
 * Reads and adjusts a sponsor's CostReturn records, whose amount and toBePaid balances are kept in
 * cents. The queries filter on sponsorId and order by sid. defund walks the still-owed records
 * from the highest sid down, uses up the requested amount and converts each used portion to money
 * with that record's paid ratio. It writes each reduction through substractFromCostReturn. That
 * method and addToCostReturn share one pattern: load by id, apply only the non-null deltas, append
 * the comment, refresh lastModTime and commit in their own transaction.
 */
package zalleren.ead.finance.dao;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.CostReturn;
import zalleren.ead.util.DateTool;

public class CostReturnDaoImpl extends HibernateDaoSupport implements CostReturnDao {

	public List getMergedDepositHistory(long sponsorId) {

		DetachedCriteria query = DetachedCriteria.forClass(CostReturn.class);
		query.add(Restrictions.eq("sponsorId", sponsorId));
		query.addOrder(Order.asc("sid"));
		return this.getHibernateTemplate().findByCriteria(query);
	}

	public void insertDeposit(CostReturn costReturn){
		// Two separate clock reads, so createTime and lastModTime can differ by a millisecond.
		costReturn.setCreateTime(System.currentTimeMillis());
		costReturn.setLastModTime(System.currentTimeMillis());
		getHibernateTemplate().saveOrUpdate(costReturn);
	}

	public CostReturn getLastCRRecord(long sponsorId){
		DetachedCriteria query = DetachedCriteria.forClass(CostReturn.class);
		query.add(Restrictions.eq("sponsorId", sponsorId));
		query.addOrder(Order.asc("sid"));
		// Loads all of the sponsor's records; with ascending sid, the last element is the one with
		// the highest sid.
		List list = getHibernateTemplate().findByCriteria(query);

		if (list == null || list.size() == 0)
		{
			return null;
		}

		return (CostReturn) list.get(list.size() - 1);
	}


	public void updateCostReturnRecord(CostReturn costReturn){

		costReturn.setLastModTime(System.currentTimeMillis());
		getHibernateTemplate().saveOrUpdate(costReturn);
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see zalleren.ead.finance.dao.CostReturnDao#getToBePaidRecord(long)
	 */
	public List getToBePaidRecord(long sponsorId){
		DetachedCriteria query = DetachedCriteria.forClass(CostReturn.class);
		query.add(Restrictions.eq("sponsorId", sponsorId));
		// Both toBePaid and amount must be strictly positive, so fully paid or empty records are
		// skipped.
		query.add(Restrictions.gt("toBePaid", 0));
		query.add(Restrictions.gt("amount", 0));
		query.addOrder(Order.asc("sid"));

		return getHibernateTemplate().findByCriteria(query);
	}

	/**
	 * Truncates toward zero. For example, 150 at ratio 0.333 is 49.95, which becomes 49.
	 */
	private int getReturnMoney(int amount, BigDecimal ratio)
	{
		BigDecimal a = new BigDecimal(amount);
		return a.multiply(ratio).intValue();
	}

	/**
	 * get the real money not cost, of giving absolute fee to pay
	 * 
	 * @param sponsorId
	 * @param amount
	 * @return
	 */
	public int defund(long sponsorId, int amount)
	{
		// records still to be paid, consumed from the latest one backwards
		List list = getToBePaidRecord(sponsorId);
		int retMoney = 0;

		// Walks the ascending list backwards, so newest first. With a newest record owing 80 at
		// ratio 1 and an older one owing 100 at ratio 0.5, a request of 120 uses all 80 (returns
		// 80, leaving 40), then 40 of the older record (returns 20), giving 100. If the request
		// exceeds everything owed, the loop just ends after draining all records.
		for (int i = list.size() - 1; i >= 0; i--)
		{
			CostReturn cr = (CostReturn) list.get(i);
			// An exact match counts here too: the record is drained to zero and the loop stops.
			if (cr.getToBePaid() >= amount)
			{
				retMoney += getReturnMoney(amount, cr.getPaidRatio());
				// Reduces amount and toBePaid by the same value. Each call commits on its own, so
				// reductions already made stay in place if a later one throws.
				substractFromCostReturn(amount, amount, cr.getId(), "DEFUND:" + amount + ","
						+ DateTool.format(new Date(), null));
				break;
			}
			else
			{
				retMoney += getReturnMoney(cr.getToBePaid(), cr.getPaidRatio());
				amount -= cr.getToBePaid();
				substractFromCostReturn(cr.getToBePaid(), cr.getToBePaid(), cr.getId(), "DEFUND:"
						+ cr.getToBePaid() + "," + DateTool.format(new Date(), null));
			}
		}

		return retMoney;
	}


	public void addToCostReturn(Integer amount, Integer toBePaid, long id, String comment){

		Session session = getSession();
		// Tracks whether any delta was given; lastModTime and saveOrUpdate are applied only then.
		boolean isNew = false;
		Transaction tx = session.beginTransaction();
		try {
			CostReturn cr = getCostReturn(id);
		
			if (cr == null)
			{
				// A missing id is only logged and no record changes.
				logger.error("should add new");
				return;
			}
		
			if (amount != null)
			{
				// Adds to the stored value, e.g. 50 onto 200 stores 250.
				cr.setAmount(amount + cr.getAmount());
				isNew = true;
			}
		
			if (toBePaid != null)
			{
				cr.setToBePaid(toBePaid + cr.getToBePaid());
				isNew = true;
			}
		
			if (comment != null)
			{
				// Appends after a " | " separator; a null stored comment becomes the text "null"
				// by string concatenation.
				cr.setComment(cr.getComment() + " | " + comment);
				isNew = true;
			}
		
			if (isNew)
			{
				cr.setLastModTime(System.currentTimeMillis());
				session.saveOrUpdate(cr);
			}
		
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}


	public void substractFromCostReturn(Integer amount, Integer toBePaid, long id, String comment){

		Session session = getSession();
		boolean isNew = false;
		Transaction tx = session.beginTransaction();
		try {
			CostReturn cr = getCostReturn(id);
			if (cr == null)
			{
				logger.error("should add new");
				return;
			}
			if (amount != null)
			{
				// No lower bound is checked, so subtracting 50 from 30 stores -20.
				cr.setAmount(cr.getAmount() - amount);
				isNew = true;
			}
			if (toBePaid != null)
			{
				cr.setToBePaid(cr.getToBePaid() - toBePaid);
				isNew = true;
			}
			if (comment != null)
			{
				cr.setComment(cr.getComment() + " | " + comment);
				isNew = true;
			}
			if (isNew)
			{
				cr.setLastModTime(System.currentTimeMillis());
				session.saveOrUpdate(cr);
			}
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}

	public CostReturn getCostReturn(long id){
		// get returns null when no row has this id, and Hibernate.isInitialized treats null as
		// initialized, so null is returned as is.
		CostReturn cr = getHibernateTemplate().get(CostReturn.class, id);
		if (!Hibernate.isInitialized(cr))
		{
			Hibernate.initialize(cr);
		}
		return cr;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see zalleren.ead.finance.dao.CostReturnDao#getPaidRecord(long)
	 */
	public List<CostReturn> getPaidRecord(long sponsorId)
	{
		DetachedCriteria query = DetachedCriteria.forClass(CostReturn.class);
		query.add(Restrictions.eq("sponsorId", sponsorId));
		// A raw SQL fragment that compares two columns of the same row, amount and to_Be_Paid.
		query.add(Restrictions.sqlRestriction("amount > to_Be_Paid"));
		// 按照先入后出原则
		query.addOrder(Order.desc("sid"));

		return this.getHibernateTemplate().findByCriteria(query);

	}
}

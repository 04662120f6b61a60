/*
 * Keeps one daily account report row per adrDate in storage through Hibernate.
 * addToAccountDailyReport opens its own transaction and reads the row for the incoming date under
 * a row lock. It then folds the incoming counts and amounts into that row with addToAdrDb, or
 * saves the incoming object when no row exists, and commits; a runtime failure rolls back and is
 * rethrown, and the session is released in every case. getAccountDailyReport pages rows newest
 * first within optional date bounds.
 */
package zalleren.ead.finance.dao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AccountDailyReport;

public class AccountDailyReportDaoImpl extends HibernateDaoSupport implements AccountDailyReportDao {

	/* 
	 * 如果不存在，插入一条信息，如果存在，更新相应的数量，加上adr的值
	 */
	public void addToAccountDailyReport(AccountDailyReport adr) {
		
		Session session = getSession();
		
		Transaction tx = session.beginTransaction();  
		try {
			// UPGRADE locks the matched row until commit, so two callers adding to the same day
			// run one after the other and neither sum is lost.
			Criteria query = session.createCriteria(AccountDailyReport.class)
					.add(Restrictions.eq("adrDate", adr.getAdrDate()))
					.setLockMode(LockMode.UPGRADE);
			
			List<AccountDailyReport> adrl = query.list();
			
			AccountDailyReport adrDb;
			
			if (adrl.size() > 0) {
				// Only the first matching row takes the sums; any other row with that date is left
				// untouched.
				adrDb = adrl.get(0);
				
				adrDb = addToAdrDb(adrDb, adr);
			} else {
				adrDb = adr;
			}
			
			session.saveOrUpdate(adrDb);  
	        
			tx.commit(); 
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	/**
	 * Adds each count and amount field in place and returns the same stored instance; for example,
	 * a stored spDepNum of 3 plus an incoming 2 becomes 5. The date and any field not listed keep
	 * their stored values.
	 */
	private AccountDailyReport addToAdrDb(AccountDailyReport adrDb, AccountDailyReport adr) {
		adrDb.setSpDepNum(adrDb.getSpDepNum() + adr.getSpDepNum());
		adrDb.setSpDepActAmount(adrDb.getSpDepActAmount() + adr.getSpDepActAmount());
		adrDb.setSpDepVirAmount(adrDb.getSpDepVirAmount() + adr.getSpDepVirAmount());
		adrDb.setSpNewNum(adrDb.getSpNewNum() + adr.getSpNewNum());
		adrDb.setSpNewActAmount(adrDb.getSpNewActAmount() + adr.getSpNewActAmount());
		adrDb.setSpNewVirAmount(adrDb.getSpNewVirAmount() + adr.getSpNewVirAmount());
		adrDb.setSpRfNum(adrDb.getSpRfNum() + adr.getSpRfNum());
		adrDb.setSpRfActAmount(adrDb.getSpRfActAmount() + adr.getSpRfActAmount());
		adrDb.setSpRfVirAmount(adrDb.getSpRfVirAmount() + adr.getSpRfVirAmount());
		adrDb.setAgDepNum(adrDb.getAgDepNum() + adr.getAgDepNum());
		adrDb.setAgDepActAmount(adrDb.getAgDepActAmount() + adr.getAgDepActAmount());
		adrDb.setAgDepVirAmount(adrDb.getAgDepVirAmount() + adr.getAgDepVirAmount());
		adrDb.setAgRfNum(adrDb.getAgRfNum() + adr.getAgRfNum());
		adrDb.setAgRfActAmount(adrDb.getAgRfActAmount() + adr.getAgRfActAmount());
		adrDb.setAgRfVirAmount(adrDb.getAgRfVirAmount() + adr.getAgRfVirAmount());
		
		return adrDb;
	}

	public List<AccountDailyReport> getAccountDailyReport(Date fromDate,
			Date toDate, int firstResult, int maxResults) {
		
		DetachedCriteria query = DetachedCriteria.forClass(AccountDailyReport.class);
		query.addOrder(Order.desc("adrDate"));
		// Both bounds are inclusive, and a null bound leaves that side open.
		if (fromDate != null) 
			query.add(Restrictions.ge("adrDate", fromDate));
		
		if (toDate != null)
			query.add(Restrictions.le("adrDate", toDate));
		
		// The offset counts from the newest row: firstResult 20 with maxResults 10 gives the 21st
		// to 30th newest days.
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}
}

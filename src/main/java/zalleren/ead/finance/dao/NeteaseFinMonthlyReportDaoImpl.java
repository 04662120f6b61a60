/*
 * Keeps one monthly report row per report type, user id and month start. Each row holds that
 * month's consumption, invoice and deposit amounts together with running totals. Every writer
 * moves the date to the start of its month and opens its own transaction. It then fetches the row
 * under an UPGRADE lock, or builds a new one whose totals carry over from the latest earlier
 * report. It changes both the monthly field and the total, then calls saveOrUpdate and commits,
 * rolling back and rethrowing on a runtime error. The update methods replace the month's figure,
 * while the add methods accumulate onto it.
 */
package zalleren.ead.finance.dao;

import java.util.Collection;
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

import zalleren.ead.finance.hibernate.NeteaseFinMonthlyReport;
import zalleren.ead.util.DateTool;

public class NeteaseFinMonthlyReportDaoImpl extends HibernateDaoSupport implements NeteaseFinMonthlyReportDao {

	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.NeteaseFinMonthlyReportDao#getFinMonthlyReport(java.lang.Integer, java.util.Collection, java.lang.Integer, java.util.Date, java.util.Date)
	 */
	public List<NeteaseFinMonthlyReport> getFinMonthlyReport(Integer type,
			Collection<Long> ids, Integer status, Date fromDate, Date toDate) {
		DetachedCriteria query = DetachedCriteria.forClass(NeteaseFinMonthlyReport.class);
	
		// A null or empty id collection means no user filter at all.
		if (null != ids && ids.size() > 0) {
			query.add(Restrictions.in("userId", ids));
		}
		if (type != null) {
			query.add(Restrictions.eq("reportType", type));
		}
		if (null != fromDate) {
			// Both bounds are moved to month start and are inclusive, so any day within a month
			// selects that month's report.
			Date d = DateTool.startOfMonth(fromDate);
			query.add(Restrictions.ge("reportDate", d));
		}
		if (null != toDate) {
			Date d = DateTool.startOfMonth(toDate);
			query.add(Restrictions.le("reportDate", d));
		}

		if (null != status) {
			query.add(Restrictions.eq("status", status));
		}
		
		// Newest month first, and within a month the higher report type first.
		query.addOrder(Order.desc("reportDate"));
		query.addOrder(Order.desc("reportType"));
		
		return getHibernateTemplate().findByCriteria(query);
	}
	
	@SuppressWarnings("unchecked")
	private  NeteaseFinMonthlyReport getNeteaseFinMonReportForUpdate(Session session, int type, long id, Date date) {
		// LockMode.UPGRADE asks for a row lock (SELECT ... FOR UPDATE) held until the transaction
		// ends, so concurrent writers to the same report wait for each other.
		Criteria query = session.createCriteria(NeteaseFinMonthlyReport.class)
		.add(Restrictions.eq("userId", id)).add(Restrictions.eq("reportDate", date))
		.add(Restrictions.eq("reportType", type))
		.setLockMode(LockMode.UPGRADE);
		
		List<NeteaseFinMonthlyReport> nfmr = (List<NeteaseFinMonthlyReport>) query.list();
		// With duplicate rows for the same key, only the first returned is changed.
		if (nfmr.size() > 0)
		{
			return nfmr.get(0);
		}
		
		// no report for this month yet: carry the totals over from the latest earlier report
		int totalConsumption = 0;
		int totalInvoice = 0;
		int totalDeposit = 0;
		// Searches on or before the start of the previous month, so it finds the latest earlier
		// report even if several months have no row. This query sets no lock mode.
		NeteaseFinMonthlyReport last = getLastNeteaseFinMonReportForUpdate(session, type, id, DateTool.startOfLastMonth(date));
		if (last != null)
		{
			totalConsumption = last.getTotalConsumption().intValue();
			totalInvoice = last.getTotalInvoiceAmount().intValue();
			totalDeposit = last.getTotalDepositAmount().intValue();
		}
		
		// Monthly figures start at zero, and each running total starts from the carried-over
		// value, or zero when there is no earlier report.
		return new NeteaseFinMonthlyReport(0, 
				type, id, date, 0, totalConsumption, 0, totalInvoice, 0, totalDeposit);
	}	
	
	@SuppressWarnings("unchecked")
	private  NeteaseFinMonthlyReport getLastNeteaseFinMonReportForUpdate(Session session, int type, long id, Date date) {
		Criteria query = session.createCriteria(NeteaseFinMonthlyReport.class)
		.add(Restrictions.eq("userId", id)).add(Restrictions.le("reportDate", date))
		.add(Restrictions.eq("reportType", type));

		// Newest first, so element 0 is the most recent report not after the given date.
		query.addOrder(Order.desc("reportDate"));
		
		List<NeteaseFinMonthlyReport> nfmr = (List<NeteaseFinMonthlyReport>) query.list();
		if (nfmr.size() > 0)
		{
			return nfmr.get(0);
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.NeteaseFinMonthlyReportDao#updateConsumptionStatistics(int, java.lang.Long, int, java.util.Date)
	 */
	public void updateConsumptionStatistics(int type, Long id, int amount, Date date) {
		// Any date in a month maps to the same month-start key used to find the row.
		Date d = DateTool.startOfMonth(date);
		Session session = getSession();
		Transaction tx = session.beginTransaction();
		
		try {
			NeteaseFinMonthlyReport nfmr = getNeteaseFinMonReportForUpdate(session, type, id, d);
			//更新这条总帐。
			nfmr.setConsumption(amount);
			// Replaces the monthly figure but adds to the total: with consumption 300 and total
			// 1000, passing 500 stores consumption 500 and total 1500.
			nfmr.setTotalConsumption(amount+nfmr.getTotalConsumption());
			// Inserts the freshly built report or updates the locked existing one.
			session.saveOrUpdate(nfmr);
			tx.commit();
		} catch (RuntimeException e) {
			// Rolling back also releases the row lock taken by the fetch.
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.NeteaseFinMonthlyReportDao#updateDepositStatistics(int, java.lang.Long, int, java.util.Date)
	 */
	public void updateDepositStatistics(int type, Long id, int amount, Date date) {
		Date d = DateTool.startOfMonth(date);
		Session session = getSession();
		Transaction tx = session.beginTransaction();
		try {
			NeteaseFinMonthlyReport nfmr = getNeteaseFinMonReportForUpdate(session, type, id, d);
			//更新这条总帐。
			nfmr.setDepositAmount(amount);
			// Same rule as for consumption: the month's deposit is replaced while the argument is
			// added to the running total.
			nfmr.setTotalDepositAmount(amount+nfmr.getTotalDepositAmount());
			session.saveOrUpdate(nfmr);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	
	
	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.NeteaseFinMonthlyReportDao#updateInvioceStatistics(int, java.lang.Long, int, java.util.Date)
	 */
	public void updateInvioceStatistics(int type, Long id, int invoiceAmount, Date date) {
		Date d = DateTool.startOfMonth(date);
		Session session = getSession();
		Transaction tx = session.beginTransaction();
		
		try {
			NeteaseFinMonthlyReport nfmr = getNeteaseFinMonReportForUpdate(session, type, id, d);

			//更新当月总账
			//更新这条总帐。
			nfmr.setInvoiceAmount(invoiceAmount);
			// The month's invoice amount is replaced while the argument is added to the running
			// total.
			nfmr.setTotalInvoiceAmount(invoiceAmount+nfmr.getTotalInvoiceAmount());
			session.saveOrUpdate(nfmr);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.NeteaseFinMonthlyReportDao#addToConsumptionStatistics(int, java.lang.Long, int, java.util.Date)
	 */
	public void addToConsumptionStatistics(int type, Long id, int amount, Date date) {
		Date d = DateTool.startOfMonth(date);
		Session session = getSession();
		Transaction tx = session.beginTransaction();
		try {
			NeteaseFinMonthlyReport nfmr = getNeteaseFinMonReportForUpdate(session, type, id, d);
			//更新这条总帐。
			nfmr.setConsumption(amount+nfmr.getConsumption());
			// Both fields grow by the same amount: consumption 300 and total 1000 with 200 added
			// become 500 and 1200.
			nfmr.setTotalConsumption(amount+nfmr.getTotalConsumption());
			session.saveOrUpdate(nfmr);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.NeteaseFinMonthlyReportDao#addToDepositStatistics(int, java.lang.Long, int, java.util.Date)
	 */
	public void addToDepositStatistics(int type, Long id, int amount, Date date) {
		Date d = DateTool.startOfMonth(date);
		Session session = getSession();
		Transaction tx = session.beginTransaction();
		try {
			NeteaseFinMonthlyReport nfmr = getNeteaseFinMonReportForUpdate(session, type, id, d);
			//更新这条总帐。
			nfmr.setDepositAmount(amount+nfmr.getDepositAmount());
			// Adds the deposit to both the month's figure and the running total, keeping their
			// difference unchanged.
			nfmr.setTotalDepositAmount(amount+nfmr.getTotalDepositAmount());
			session.saveOrUpdate(nfmr);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	
	
	/* (non-Javadoc)
	 * @see zalleren.ead.finance.dao.NeteaseFinMonthlyReportDao#addToInvioceStatistics(int, java.lang.Long, int, java.util.Date)
	 */
	public void addToInvioceStatistics(int type, Long id, int invoiceAmount, Date date) {
		Date d = DateTool.startOfMonth(date);

		Session session = getSession();
		Transaction tx = session.beginTransaction();
		
		try {
			NeteaseFinMonthlyReport nfmr = getNeteaseFinMonReportForUpdate(session, type, id, d);

			//更新当月总账
			//更新这条总帐。
			nfmr.setInvoiceAmount(invoiceAmount+nfmr.getInvoiceAmount());
			// Adds the invoice amount to both the month's figure and the running total.
			nfmr.setTotalInvoiceAmount(invoiceAmount+nfmr.getTotalInvoiceAmount());
			session.saveOrUpdate(nfmr);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}	
}

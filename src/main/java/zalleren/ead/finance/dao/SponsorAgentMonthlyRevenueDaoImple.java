/*
 * Reads and writes monthly revenue data through Hibernate. Two methods page through the agent and
 * sponsor monthly revenue tables with native SQL and turn every column into text, others save,
 * look up and audit RevenueSummary entities, and two return ID lists filtered by month,
 * account-history id and operation type. Some methods borrow a session with getSession and hand it
 * back with releaseSession, while others run inside HibernateTemplate callbacks. The month audit
 * calls getRevenueSummaryByMonth from inside its own callback, then updates the found entity
 * through the callback's session.
 */
package zalleren.ead.finance.dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.RevenueSummary;

public class SponsorAgentMonthlyRevenueDaoImple extends HibernateDaoSupport implements
				ISponsorAgentMonthlyRevenueDao {

	/**
	 * Used only by the month audit, to record which summary was found for the month.
	 */
	Logger log = Logger.getLogger(SponsorAgentMonthlyRevenueDaoImple.class);
	public List<String[]> listAgentMonthlyRevenuesByYearMonth(int year,
					int month, int start, int length) {
		Session session = getSession();
		try {
		// REVENUE_MONTH is matched against the year followed by a two-digit month: year 2012 and
		// month 3 give 201203, month 11 gives 201211. start skips rows; length is passed to
		// setMaxResults, which caps how many rows are returned.
		List<Object[]> list = session
						.createSQLQuery(
										"select LOG_TYPE,AGENT_ID,BALANCE,AAH_ID,OPERATE_TIME,OP_TYPE,ACTUAL_BALANCE from AGENT_REVENUE_MONTHLY where REVENUE_MONTH = "
														+ year
														+ (month > 9 ? month : "0"
																		+ month))
						.setMaxResults(length).setFirstResult(start).list();
		List<String[]> results = new ArrayList<String[]>();
		if (list != null) {
			for (Object[] os : list) {
				// Null rows are skipped, so the result can be shorter than the page that was read.
				if (os != null) {
					String[] s = new String[os.length];
					int i = 0;
					for (Object o : os) {
						// String.valueOf turns a null column into the text "null" rather than a
						// Java null, so callers must compare against that text.
						s[i++] = String.valueOf(o);
					}
					results.add(s);
				}
			}
		}
		return results;
		} finally {
			this.releaseSession(session);
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<String[]> listSponsorMonthlyRevenuesByYearMonth(int year,
					int month, int start, int length) {
		Session session = getSession();
		try {
		// Uses the same paging and zero-padded month key as the agent listing, over nineteen
		// columns; each string array keeps the select's column order, with LOG_TYPE at index 0 and
		// COST_LEFT at index 18.
		List<Object[]> list = session
						.createSQLQuery(
										"select LOG_TYPE, SPONSOR_ID,AGENT_ID,RECORD_COUNT,COST_COUNT,OPERATE_DATE,AAH_ID,SAH_ID,PROFIT_ID,OP_TYPE,SEQ,INPUT,COST,RATIO,AVAILABLE_INPUT,COST_RETURN,LATENCY_INPUT,ENSURE_INPUT,COST_LEFT from SPONSOR_REVENUE_MONTHLY where REVENUE_MONTH = "
														+ year
														+ (month > 9 ? month : "0"
																		+ month))
						.setMaxResults(length).setFirstResult(start).list();
		List<String[]> results = new ArrayList<String[]>();
		if (list != null) {
			for (Object[] os : list) {
				if (os != null) {
					String[] s = new String[os.length];
					int i = 0;
					for (Object o : os) {
						s[i++] = String.valueOf(o);
					}
					results.add(s);
				}
			}
		}
		return results;
		} finally {
			this.releaseSession(session);
		}
	}
	

	/**
	 * save issues an insert for the given summary and does not update one that already exists;
	 * saveOrupdateRevenueSummary covers that case.
	 */
	public void addRevenueSummary(final RevenueSummary _revenueSummary) {
		final RevenueSummary revenueSummary = _revenueSummary;
		HibernateTemplate ht = getHibernateTemplate();
		ht.execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
				session.save(revenueSummary);
				return null;
			}
		});

	}

	/**
	 * saveOrUpdate inserts or updates depending on whether Hibernate treats the entity as new,
	 * normally judged by its identifier.
	 */
	public void saveOrupdateRevenueSummary(final RevenueSummary _revenueSummary) {
		final RevenueSummary revenueSummary = _revenueSummary;
		HibernateTemplate ht = getHibernateTemplate();
		ht.execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
				session.saveOrUpdate(revenueSummary);
				return null;
			}
		});
	}

	/**
	 * Returns without any change when no summary matches the month. When several summaries share
	 * the month, only the first one the query returns is audited.
	 */
	public void auditRevenueSummaryByMonth(final long _month,
					final int _auditStatus, final String _auditor) {
		final long month = _month;
		final int auditStatus = _auditStatus;
		final String auditor = _auditor;
		HibernateTemplate ht = getHibernateTemplate();
		ht.execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
				RevenueSummary rs = getRevenueSummaryByMonth(month);
				log.info("RevenueSummaryByMonth,month :"+month +"  RevenueSummary:"+rs);
				if (rs == null)
					return null;
				rs.setAuditStatus(auditStatus);
				rs.setAuditor(auditor);
				
				session.update(rs);
				return null;
			}
		});

	}

	/**
	 * Loads the summary by primary key and, only when it is found, stores the given value through
	 * setStatus together with the auditor, committing at once; an unknown id does nothing.
	 */
	public void auditRevenueSummaryById(long id, int auditStatus, String auditor) {
		Session session = getSession();
		RevenueSummary rs = (RevenueSummary) session.get(RevenueSummary.class, Long.valueOf(id));
		if (rs != null) {
			Transaction tx = session.beginTransaction();
			rs.setStatus(auditStatus);
			rs.setAuditor(auditor);
			session.update(rs);
			tx.commit();
		}
		this.releaseSession(session);
	}

	/**
	 * Returns the first summary whose summaryMonth equals the given number, or null when the list
	 * is empty, with no ordering applied.
	 */
	@SuppressWarnings("unchecked")
	public RevenueSummary getRevenueSummaryByMonth(final long _month) {
		final long month = _month;
		return (RevenueSummary) getHibernateTemplate().execute(
						new HibernateCallback<Object>() {

							public Object doInHibernate(Session session)
											throws HibernateException, SQLException {
								List<RevenueSummary> list = session
												.createQuery(
																"from RevenueSummary rs where rs.summaryMonth = "
																				+ month)
												.list();
								if (list != null && list.size() > 0)
									return list.get(0);
								return null;
							}
						});
	}

	/**
	 * Returns every summary whose auditStatus equals 2, in the order the database yields, as an
	 * empty list when none match.
	 */
	@SuppressWarnings("unchecked")
	public List<RevenueSummary> listUndoneRevenueSummarys() {
		return (List<RevenueSummary>) getHibernateTemplate().execute(
						new HibernateCallback<Object>() {

							public Object doInHibernate(Session session)
											throws HibernateException, SQLException {
								@SuppressWarnings("rawtypes")
								List<RevenueSummary> list = session.createQuery(
												"from RevenueSummary rs where auditStatus =2")
												.list();
								return list;
							}
						});
	}
	
	/**
	 * month here is the already combined REVENUE_MONTH value, unlike the paging methods that build
	 * it from year and month. length is passed to setFetchSize, which sets the JDBC fetch size,
	 * and the first result is fixed at zero.
	 */
	public List listAgentRevenueByCondition(long month,long aahId,int operateType,int length) {
		Session session = getSession();
		List  list = session.createSQLQuery("select ID from AGENT_REVENUE_MONTHLY where REVENUE_MONTH =" + month +" and AAH_ID = " + aahId + 
						" and OP_TYPE = " + operateType).setFetchSize(length).setFirstResult(0).list();
		releaseSession(session);
		return list;
	}

	/**
	 * Same lookup as the agent ID query, but against SPONSOR_REVENUE_MONTHLY and filtered by
	 * SAH_ID.
	 */
	@Override
	public List listSponsorRevenueByCondition(long month, long sahId,
			int operateType,int length) {
		Session session = getSession();
		List  list = session.createSQLQuery("select ID from SPONSOR_REVENUE_MONTHLY where REVENUE_MONTH =" + month +" and SAH_ID = " + sahId + 
						" and OP_TYPE = " + operateType).setFetchSize(length).setFirstResult(0).list();
		releaseSession(session);
		return list;
	}

	

}

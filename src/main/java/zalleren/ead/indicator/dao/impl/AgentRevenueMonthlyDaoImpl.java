/*
 * Writes AgentRevenueMonthly rows. Single saves go through the Hibernate template. A list is
 * written as one JDBC batch on the connection of a session taken from HibernateDaoSupport. A bulk
 * HQL delete empties the table. Both insert methods report failure by logging and returning false
 * instead of throwing. The batch path closes its statement and releases its session in finally on
 * every exit.
 */
package zalleren.ead.indicator.dao.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AgentRevenueMonthly;
import zalleren.ead.indicator.dao.AgentRevenueMonthlyDao;

public class AgentRevenueMonthlyDaoImpl extends HibernateDaoSupport implements
		AgentRevenueMonthlyDao {

	private static final Log LOG = LogFactory
			.getLog(AgentRevenueMonthlyDaoImpl.class);

	public boolean insertAgentRevenueMonthly(AgentRevenueMonthly revenue) {
		boolean ret = false;
		try {
			// Any DataAccessException from save is logged at info level and becomes a false
			// result.
			getHibernateTemplate().save(revenue);
			ret = true;
		} catch (DataAccessException e) {
			LOG
					.info(
							"insert AgentRevenueMonthly  error in AgentRevenueMonthlyDaoImpl",
							e);
		}
		return ret;
	}

	public boolean insertBatchAgentRevenueMonthly(
			List<AgentRevenueMonthly> revenues) {
		boolean ret = false;
		// A null or empty list skips all work and returns false.
		if (null != revenues && revenues.size() > 0) {
			Session session = null;
			PreparedStatement stmt = null;
			try {
				System.out.println("revenues size:" + revenues.size());
				// releaseSession in the finally block closes this session unless it belongs to a
				// surrounding transaction.
				session = getSession();
				// With the raw JDBC connection, all rows go out as one batch instead of one
				// Hibernate save per entity.
				Connection con = session.connection();
				System.out.println("session.connection()");
				// The nine placeholders follow the listed column order, and each setter below
				// fills the matching index.
				stmt = con
						.prepareStatement("insert into AGENT_REVENUE_MONTHLY(REVENUE_MONTH,LOG_TYPE,AGENT_ID,OP_TYPE,OPERATE_TIME,AUDIT_TIME,AAH_ID,BALANCE,ACTUAL_BALANCE)  values(?,?,?,?,?,?,?,?,?)");
				if (null != stmt) {
					for (int i = 0; i < revenues.size(); i++) {
						AgentRevenueMonthly revenue = revenues.get(i);
						// Null entries are skipped with a console message, so the batch can hold
						// fewer rows than the list.
						if (null == revenue) {
							System.out.println("revenue is null !");
						} else {
							stmt.setInt(1, revenue.getRevenueMonth());
							// logType and opType are unboxed with shortValue and widened for
							// setInt; a null in either throws before executeBatch, so nothing from
							// the list is sent.
							stmt.setInt(2, revenue.getLogType().shortValue());
							stmt.setLong(3, revenue.getAgentId());
							stmt.setInt(4, revenue.getOpType().shortValue());
							stmt.setTimestamp(5, revenue.getOperateTime());
							stmt.setTimestamp(6, revenue.getAuditTime());
							stmt.setLong(7, revenue.getAahId());
							stmt.setLong(8, revenue.getBalance());
							stmt.setLong(9, revenue.getActualBalance());
							stmt.addBatch();
						}
					}
					// Every row added above is sent in a single executeBatch call; an SQLException
					// goes to the catch and leaves the result false.
					stmt.executeBatch();
				} else {
					System.out.println("stmt is null!");
				}

				System.out.println("executeBatch ");
				// Reported as success once the batch has run; the statement and the session are
				// released below.
				ret = true;
			} catch (Exception e) {
				// Catching Exception also covers unchecked errors such as null fields, so callers
				// only ever see false.
				e.printStackTrace();
				LOG
						.info(
								"insert AgentRevenueMonthly list  error in AgentRevenueMonthlyDaoImpl",
								e);
			} finally {
				// The statement is closed before the session is released because it belongs to
				// that session's connection.
				if (null != stmt) {
					try {
						stmt.close();
					} catch (SQLException e) {
						LOG.info("close statement error in AgentRevenueMonthlyDaoImpl", e);
					}
				}
				if (null != session) {
					releaseSession(session);
					System.out.println("releaseSession ");
				}
			}
		}
		return ret;
	}

	/**
	 * Removes every AgentRevenueMonthly row with one HQL bulk delete run through a
	 * HibernateCallback, which receives a live session. The affected-row count is only logged, and
	 * a failure propagates as a Spring DataAccessException rather than a false result.
	 */
	public boolean deleteAllData() {
		String deleteDataSQL = "delete from AgentRevenueMonthly";
		Integer deleteRows = (Integer) getHibernateTemplate().execute(
				new HibernateCallback() {
					public Object doInHibernate(Session session)
							throws HibernateException {
						Query query = session
								.createQuery("delete from AgentRevenueMonthly");
						// executeUpdate returns the number of deleted rows, boxed so the callback
						// can return it as an Object.
						int i = query.executeUpdate();
						return new Integer(i);
					}
				});
		LOG.info("delete AgentRevenueMonthly:\t" + deleteRows);

		return true;
	}

}

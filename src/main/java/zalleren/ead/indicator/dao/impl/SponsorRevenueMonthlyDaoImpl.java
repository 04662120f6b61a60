/*
 * Writes and clears monthly sponsor revenue rows. A single row goes through the Hibernate
 * template's save, while a list bypasses Hibernate mapping: it takes the session's JDBC
 * connection, binds 21 columns per entity into one prepared statement and sends them as a batch.
 * Both inserts log failures and return false instead of throwing. deleteAllData runs an HQL bulk
 * delete, lets exceptions propagate and otherwise returns true.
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

import zalleren.ead.finance.hibernate.SponsorRevenueMonthly;
import zalleren.ead.indicator.dao.SponsorRevenueMonthlyDao;

public class SponsorRevenueMonthlyDaoImpl extends HibernateDaoSupport implements SponsorRevenueMonthlyDao {
	private static final Log LOG = LogFactory.getLog(SponsorRevenueMonthlyDaoImpl.class);

	/**
	 * Returns true only when save completes; a DataAccessException is logged at info level and
	 * becomes false, and any other runtime exception propagates to the caller.
	 */
	public boolean insertSponsorRevenueMonthly(SponsorRevenueMonthly revenue){
		boolean ret=false;
		try{
			getHibernateTemplate().save(revenue);
			ret=true;
		}catch(DataAccessException e){
			LOG.info("insert SponsorRevenueMonthly  error in SponsorRevenueMonthlyDaoImpl",e);
		}	
		return ret;	
	}
	public boolean insertBatchSponsorRevenueMonthly(final List<SponsorRevenueMonthly> revenues){
		
		boolean ret=false;
		
		// A null or empty list skips all database work and returns false.
		if (null!=revenues&&revenues.size()>0) {
			Session session=null;
			PreparedStatement stmt=null;
			try {
				System.out.println("revenues size:"+revenues.size());
				// The session obtained here is released in the finally block via releaseSession,
				// so the two calls must stay paired.
				session=this.getSession();
				Connection con = session.connection();
				System.out.println("session.connection()");
				 // The column order in this list fixes the parameter indices 1 to 21 bound below;
				 // adding or moving a column means renumbering every setter.
				 stmt=con.prepareStatement(
						 "insert into SPONSOR_REVENUE_MONTHLY("
						 +"REVENUE_MONTH,LOG_TYPE,SPONSOR_ID,AGENT_ID,RECORD_COUNT,COST_COUNT,"
						 +"OPERATE_DATE,AUDIT_TIME,AAH_ID,SAH_ID,PROFIT_ID,OP_TYPE,"
						 +"SEQ,INPUT,COST,RATIO,AVAILABLE_INPUT,"
						 +"COST_RETURN,LATENCY_INPUT,ENSURE_INPUT,COST_LEFT"
						 +") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				 
				 if (null==stmt) {
					 System.out.println("stmt is null!");
				}else {
					SponsorRevenueMonthly revenue;
					int i=0;
					while (i<revenues.size()) {
						
						revenue=revenues.get(i);
						// Null entries are skipped, so the batch can hold fewer rows than the
						// list; a list of only nulls executes an empty batch and still returns
						// true.
						if (null==revenue) {
							System.out.println("revenue is null !");
							i++;
							continue;
						}
						stmt.setInt(1, revenue.getRevenueMonth());
						// LogType and OpType are unboxed through shortValue, so a null value
						// throws NullPointerException; the catch below then returns false and
						// executeBatch is never reached.
						stmt.setInt(2, revenue.getLogType().shortValue());
						stmt.setLong(3, revenue.getSponsorId());
						stmt.setLong(4, revenue.getAgentId());
						
						stmt.setString(5, revenue.getRecordCount());
						stmt.setString(6, revenue.getCostCount());
						
						stmt.setTimestamp(7, revenue.getOperateDate());
						stmt.setTimestamp(8, revenue.getAuditTime());
						
						stmt.setLong(9, revenue.getAahId());
						stmt.setLong(10, revenue.getSahId());
						stmt.setInt(11, revenue.getProfitId());
						stmt.setInt(12, revenue.getOpType().shortValue());
						
						stmt.setInt(13, revenue.getSeq());
						stmt.setInt(14, revenue.getInput());
						stmt.setInt(15, revenue.getCost());
						stmt.setString(16, revenue.getRatio());
						
						stmt.setLong(17, revenue.getAvailableInput());
						stmt.setString(18, revenue.getCostReturn());
						
						stmt.setLong(19, revenue.getLatencyInput());
						
						stmt.setLong(20, revenue.getEnsureInput());
						
						stmt.setString(21, revenue.getCostLeft());
										
						stmt.addBatch();
						i++;
					}
					// All collected rows go to the database in this one executeBatch call.
					stmt.executeBatch();
				}
				 
				System.out.println("executeBatch ");
				

				
				// Set whenever no exception occurred, including the branch where stmt was null.
				ret=true;
			} catch (Exception e) {
				
				e.printStackTrace();
				LOG.info("insert SponsorRevenueMonthly list  error in SponsorRevenueMonthlyDaoImpl", e);
			} finally {
				// The statement is closed before the session is released; a close failure is only
				// logged, so the release below still runs.
				if (null!=stmt) {
					try {
						stmt.close();
					} catch (SQLException e) {
						LOG.info("close statement error in SponsorRevenueMonthlyDaoImpl", e);
					}
				}
				if (null!=session) {
					releaseSession(session);
					System.out.println("releaseSession ");
				}
			}
		}
		return ret;
	}
	public boolean deleteAllData(){
		
		// HQL naming the entity, not the table; the bulk delete runs directly in the database
		// without loading entities into the session.
		final String deleteDataSQL="delete from SponsorRevenueMonthly";
	
		Integer deleteRows = (Integer) this.getHibernateTemplate().execute(
            new HibernateCallback() {			
				@Override
				public Object doInHibernate(Session session)
						throws HibernateException {
					Query query = session.createQuery(deleteDataSQL);
					int i=query.executeUpdate();
					return new Integer(i);
				}
            }
	    );
		// The affected row count returned by executeUpdate is only logged, not returned.
		LOG.info("delete SponsorRevenueMonthly:\t"+deleteRows);
		// Reached only when execute returned normally; failures surface as exceptions from the
		// template.
		return true;
	}
	
}

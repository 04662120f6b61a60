/*
 * Answers one question straight over JDBC: the smallest statDay in Log_DA_SIM for a sponsor,
 * counting only rows whose statMonth is at or after the given month. A connection is taken from
 * the injected DataSource on each call and released in the finally block, so setDataSource or the
 * constructor must supply one first.
 */
package zalleren.ead.adpublish.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class OtherStatQueryDaoImpl implements OtherStatQueryDao {

	private DataSource dataSource;
	
	/**
	 * MIN always gives exactly one row; when nothing matches, that row holds SQL NULL, which
	 * getInt reads as 0.
	 */
	private static String SQL_GET_FIRST_CONSUMPTION_MONTH = 
		"SELECT MIN(statDay) FROM Log_DA_SIM WHERE adSponsorId = ? AND statMonth >= ? ";
	private static final Logger logger = Logger.getLogger(OtherStatQueryDaoImpl.class); 
	
	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	public OtherStatQueryDaoImpl(){		
	}
	
	public OtherStatQueryDaoImpl(DataSource dataSource){
		this.dataSource = dataSource;
	}


	public int getFirstMonthDayWithConsumptionBySponsorId(long sponsorId, int sinceMonth) {

		Integer firstMonthDay = null;
		Connection conn = null;
		PreparedStatement queryPst = null;
		ResultSet rst = null;
		
		try {
			conn = dataSource.getConnection();
			logger.debug("Database connected");
			
			queryPst = conn.prepareStatement(SQL_GET_FIRST_CONSUMPTION_MONTH);
			queryPst.setLong(1, sponsorId);
			// The int month is widened to a long for the second placeholder.
			queryPst.setLong(2, sinceMonth);
			logger.debug("Query statment parepared");
			
			rst = queryPst.executeQuery();
			if(rst.next()){
				firstMonthDay = rst.getInt(1);
			}
			logger.debug("Query executed");
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// Closes the result set, then the statement, then the connection; an SQLException
			// while closing is ignored, so a value already read is still returned.
			try {
				if (rst != null) rst.close();
				if (queryPst != null) queryPst.close();
				if (conn != null) conn.close();
				logger.debug("Database resource released");
			} catch (SQLException e) {
			}
		}
		
		// Still null only when no row came back.
		if(null == firstMonthDay) firstMonthDay = 0;
		
		return firstMonthDay;
 }
}

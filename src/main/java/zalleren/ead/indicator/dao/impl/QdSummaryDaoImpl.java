/*
 * Queries qd_summary for per-channel totals over an inclusive day range with SQL on the injected
 * qdJdbcTemplate. It also passes caller-built Hibernate criteria through to a paged find. Each
 * channel row becomes an RPMItem whose RPM comes from calRPM, which uses the same
 * cost-per-thousand rounding as QdCnDetailDaoImpl. setQdJdbcTemplate must be called before
 * queryQdSummary.
 */
package zalleren.ead.indicator.dao.impl;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IQdSummaryDao;
import zalleren.ead.indicator.dao.bean.RPMItem;

public class QdSummaryDaoImpl extends HibernateDaoSupport implements
		IQdSummaryDao {
	
	private static Log logger = LogFactory.getLog(QdSummaryDaoImpl.class);

	private JdbcTemplate qdJdbcTemplate;
	/**
	 * Runs whatever criteria the caller built, skipping firstResult rows and returning at most
	 * maxResults rows.
	 */
	@Override
	public List<Map<String, Object>> complexQuery(DetachedCriteria dc,
			int firstResult, int maxResults) {
		return getHibernateTemplate().findByCriteria(dc, firstResult, maxResults);
	}

	
	@Override
	public List<RPMItem> queryQdSummary(int from, int to) {
		String sql = "select channel_id,sum(pv) as pv,sum(if(pv_withoutCheat is null,0,pv_withoutCheat)) as pv_withoutcheat, sum(adcost) as cost, sum(uv) as uv from qd_summary q where day>=%d and day <= %d group by channel_id";
		sql = String.format(sql, from,to);
		// The finished SQL, with both days filled in, is written to the info log on every call.
		logger.info(sql);
		List <RPMItem> ret = qdJdbcTemplate.query(sql, new RowMapper<RPMItem>() {

			@Override
			public RPMItem mapRow(ResultSet rs, int row) throws SQLException {
				RPMItem item = new RPMItem();
				item.setChannel_id(rs.getInt("channel_id"));
				item.setPv(rs.getLong("pv"));
				item.setPv_withoutcheat(rs.getLong("pv_withoutcheat"));
				item.setUv(rs.getLong("uv"));
				item.setCost(rs.getLong("cost"));
				// No RPM is set for a channel whose pv_withoutcheat sums to 0, which avoids a
				// division by zero.
				if(item.getPv_withoutcheat()!=0)
					item.setRpm(calRPM(item.getPv_withoutcheat(),item.getCost()));
				return item;
			}
		});
		
		return ret;
	}
	
	/**
	 * Multiplies cost by 1000, divides by pv and rounds half up; pv 4000 and cost 10 give 2.5,
	 * which is returned as 3.
	 */
	private long calRPM(long pv, long cost){
		double rpm = 1000.0*cost/pv;
		return new BigDecimal(rpm).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(); 
	}
	
	public void setQdJdbcTemplate(JdbcTemplate qdJdbcTemplate) {
		this.qdJdbcTemplate = qdJdbcTemplate;
	}

}

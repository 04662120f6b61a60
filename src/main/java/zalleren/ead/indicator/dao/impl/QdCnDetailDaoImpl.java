/*
 * Sums qd_cn_detail rows over an inclusive day range with plain SQL on the injected
 * qdJdbcTemplate. It groups either by vendor within one channel or by a given set of subvendors.
 * Each grouped row becomes an RPMItem holding page views, page views without cheating, cost and
 * unique visitors, and both queries derive the item's RPM through calRPM. setQdJdbcTemplate must
 * be called before either query runs.
 */
package zalleren.ead.indicator.dao.impl;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IQdCnDetailDao;
import zalleren.ead.indicator.dao.bean.RPMItem;

public class QdCnDetailDaoImpl extends HibernateDaoSupport implements
		IQdCnDetailDao {

	private JdbcTemplate qdJdbcTemplate;
	@Override
	public List<RPMItem> getVendorByChannel(int from, int to, int channel_id) {
		// The if() turns a null pv_withoutCheat into 0, so a group whose values are all null sums
		// to 0 rather than NULL.
		String sql = "select vendor_id,sum(pv_num) as pv,sum(if(pv_withoutCheat is null,0,pv_withoutCheat)) as pv_withoutcheat, sum(adcost) as cost, sum(uv_num) as uv from qd_cn_detail q where day>=%d and day <= %d  and channel_id=%d group by vendor_id";
		sql = String.format(sql, from,to,channel_id);
		List <RPMItem> ret = qdJdbcTemplate.query(sql, new RowMapper<RPMItem>() {

			@Override
			public RPMItem mapRow(ResultSet rs, int row) throws SQLException {
				RPMItem item = new RPMItem();
				item.setVender(rs.getInt("vendor_id"));
				item.setPv(rs.getLong("pv"));
				item.setPv_withoutcheat(rs.getLong("pv_withoutcheat"));
				item.setUv(rs.getLong("uv"));
				item.setCost(rs.getLong("cost"));
				// RPM is left unset when pv_withoutcheat is 0, which keeps calRPM from dividing by
				// zero.
				if(item.getPv_withoutcheat()!=0)
					item.setRpm(calRPM(item.getPv_withoutcheat(),item.getCost()));
				return item;
			}
		});
		
		return ret;
	}

	
	@Override
	public List<RPMItem> getDetailBySubvendor(int from, int to,
			List<Long> subvendors) {
		StringBuffer sb = new StringBuffer();
		sb.append("select subvendor_id,sum(pv_num) as pv,sum(if(pv_withoutCheat is null,0,pv_withoutCheat)) as pv_withoutcheat,");
		sb.append("sum(adcost) as cost, sum(uv_num) as uv ");
		// Both day bounds are inclusive, and the subvendor ids are joined with commas into the
		// in() list; ids 3, 7 and 9 give subvendor_id in( 3,7,9).
		sb.append("from qd_cn_detail q where day>=").append(from);
		sb.append(" and day <=").append(to).append(" and subvendor_id in( ");
		int cnt = 0;
		for(Long vendor:subvendors){
			if(cnt>0){
				sb.append(",");
			}
			sb.append(vendor);
			cnt++;
		}
		sb.append(")");
		sb.append(" group by subvendor_id");
		String sql = sb.toString();
		
		List <RPMItem> ret = qdJdbcTemplate.query(sql, new RowMapper<RPMItem>() {

			@Override
			public RPMItem mapRow(ResultSet rs, int row) throws SQLException {
				RPMItem item = new RPMItem();
				item.setSubvendor(rs.getInt("subvendor_id"));
				item.setPv(rs.getLong("pv"));
				item.setUv(rs.getLong("uv"));
				item.setCost(rs.getLong("cost"));
				
				item.setPv(rs.getLong("pv"));
				item.setPv_withoutcheat(rs.getLong("pv_withoutcheat"));
				item.setUv(rs.getLong("uv"));
				item.setCost(rs.getLong("cost"));
				// As in getVendorByChannel, no RPM is set when pv_withoutcheat is 0.
				if(item.getPv_withoutcheat()!=0)
				item.setRpm(calRPM(item.getPv_withoutcheat(),item.getCost()));
				return item;
			}
		});
		return ret;
	}


	public void setQdJdbcTemplate(JdbcTemplate qdJdbcTemplate) {
		this.qdJdbcTemplate = qdJdbcTemplate;
	}
	
	/**
	 * Computes cost per thousand page views, rounded half up to a whole number: cost 7 over pv
	 * 2000 gives 3.5 and returns 4, while cost 250 over pv 2000 gives exactly 125.
	 */
	private long calRPM(long pv, long cost){
		double rpm = 1000.0*cost/pv;
		return new BigDecimal(rpm).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(); 
	}

}

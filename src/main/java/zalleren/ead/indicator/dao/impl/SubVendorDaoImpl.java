/*
 * Maps SubVendor names to ids and an id back to its name with plain SQL through unionJdbcTemplate,
 * which must be injected through its setter before either lookup runs.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.Collection;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.ISubVendorDao;

public class SubVendorDaoImpl extends HibernateDaoSupport implements ISubVendorDao {

	
	@Override
	public List<Long> getSubVendorIdsByName(Collection<String> vendor_names) {
		// Null or empty input returns null rather than an empty list, so callers must check for
		// null.
		if(vendor_names == null || vendor_names.size()==0) return null;
		StringBuffer sb = new StringBuffer();
		sb.append("select subvendorId from SubVendor where `name` in (");
		int cnt = 0;
		for(String vendor: vendor_names){
			if(cnt>0) sb.append(",");
			// names are bound as parameters, one placeholder per name
			sb.append("?");
			++cnt;		
		}
		sb.append(")");
		// Placeholders and toArray follow the same iteration order, so three names give "in
		// (?,?,?)" bound positionally.
		return unionJdbcTemplate.queryForList(sb.toString(), vendor_names.toArray(), Long.class);
	}


	private JdbcTemplate unionJdbcTemplate;
	public void setUnionJdbcTemplate(JdbcTemplate unionJdbcTemplate) {
		this.unionJdbcTemplate = unionJdbcTemplate;
	}
	
	@Override
	public String getSubVendorName(long id) {
		String sql = "select `name` from SubVendor where subvendorId= %d";
		sql = String.format(sql, id);
		// queryForObject expects exactly one row and throws a DataAccessException when the id
		// matches none or several.
		return unionJdbcTemplate.queryForObject(sql, String.class);
	}

}

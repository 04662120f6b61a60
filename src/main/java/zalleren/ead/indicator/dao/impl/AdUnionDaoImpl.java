/*
 * Looks up AdUnion records in two ways: the full entity through Hibernate, or only its name
 * through a separately injected JdbcTemplate.
 */
package zalleren.ead.indicator.dao.impl;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IAdUnionDao;
import zalleren.ead.indicator.hibernate.AdUnion;

public class AdUnionDaoImpl extends HibernateDaoSupport implements IAdUnionDao {
	/**
	 * Set through setUnionJdbcTemplate; getUnionName needs it before the first call.
	 */
	private JdbcTemplate unionJdbcTemplate;
	
	public AdUnion get(long id) {
		return this.getHibernateTemplate().get(AdUnion.class, id);
	}
	
	public String getUnionName(long id) {
		String sql = "select `name` from AdUnion where syndid= %d";
		// The id is formatted directly into the SQL text, so id 42 yields "... where syndid= 42".
		sql = String.format(sql, id);
		
		// queryForObject expects exactly one row; Spring throws if the syndid matches no row or
		// several rows.
		return (String)unionJdbcTemplate.queryForObject(sql, String.class);
	}

	public void setUnionJdbcTemplate(JdbcTemplate unionJdbcTemplate) {
		this.unionJdbcTemplate = unionJdbcTemplate;
	}
	
}

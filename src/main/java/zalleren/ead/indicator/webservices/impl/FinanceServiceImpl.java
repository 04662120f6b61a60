/*
 * Implements FinanceService by reading a first-bill amount per sponsor from FINANCE_EVENT through
 * a JdbcTemplate. init fetches that template from the Spring root context, and getFirstBills
 * simply loops over getFirstBill.
 */
package zalleren.ead.indicator.webservices.impl;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.jws.WebService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.ContextLoader;

import zalleren.ead.indicator.webservices.FinanceService;

@WebService(endpointInterface="zalleren.ead.indicator.webservices.FinanceService")
public class FinanceServiceImpl implements FinanceService {

	protected static final Log logger = LogFactory.getLog(FinanceServiceImpl.class);

	
	
	private JdbcTemplate indicatorJdbcTemplate;
	
	public long getFirstBill(long sponsor) {
		String sql = String.format("select actual_balance from FINANCE_EVENT where event_label=1 and sponsor_id = %d", sponsor);
		// Any exception is reported as 0, including the one Spring's queryForLong throws when no
		// row or more than one row matches.
		try{
			long l = this.indicatorJdbcTemplate.queryForLong(sql);
			return l;
		}catch(Exception e){
			return 0;
		}
		
	}

	public List<Long> getFirstBills(List<Long> sponsorIds) {
		List<Long> rs = new LinkedList<Long>();
		// Null or empty input yields an empty list. Otherwise there is one query per id, and the
		// results come back in input order.
		if(sponsorIds!=null && sponsorIds.size()>0){
			for(Long id : sponsorIds){
				rs.add(getFirstBill(id));
			}
		}
		return rs;
	}
	
	
	public void setIndicatorJdbcTemplate(JdbcTemplate indicatorJdbcTemplate) {
		this.indicatorJdbcTemplate = indicatorJdbcTemplate;
	}

	/** Created by the JAX-WS runtime, not by Spring: take the template from the root context. */
	@PostConstruct
	public void init() {
		// Both service methods read this template, so this must run before either is called.
		setIndicatorJdbcTemplate(ContextLoader.getCurrentWebApplicationContext().getBean("indicatorJdbcTemplate", JdbcTemplate.class));
	}

}

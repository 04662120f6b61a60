/*
 * Reads and writes SponsorDailyCost rows through Spring's HibernateTemplate, building each query
 * as a Hibernate DetachedCriteria. Optional filters are added only when their argument is
 * non-null. The two paged listings order by sdcDate descending, so the newest day comes first. The
 * aggregation query groups by sponsorId and maps each projected row into a SponsorCostAggregation.
 * Insert and update pass the entity straight to the template.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.SponsorDailyCost;

public class SponsorDailyCostDaoImpl extends HibernateDaoSupport implements
		SponsorDailyCostQueryDao, SponsorDailyCostDao {

	public List<SponsorDailyCost> getSponsorDailyCost(Collection<Long> sIds,
			Date fromDate, Date toDate, int firstResult, int maxResults) {
		// A non-null but empty id collection returns an empty list at once, so no IN restriction
		// is built from an empty collection. A null collection means there is no sponsor filter at
		// all.
		if(null != sIds && sIds.size() <=0){
			return new ArrayList<SponsorDailyCost>();
		}
		DetachedCriteria query = DetachedCriteria
				.forClass(SponsorDailyCost.class);
		query.addOrder(Order.desc("sdcDate"));
		if(sIds!=null){
			query.add(Restrictions.in("sponsorId", sIds));
		}
		if(fromDate != null){
			// Both bounds are inclusive (ge and le), so fromDate equal to toDate selects only the
			// rows stored with exactly that sdcDate.
			query.add(Restrictions.ge("sdcDate", fromDate));
		}
		if(toDate != null){
			query.add(Restrictions.le("sdcDate", toDate));
		}
		// HibernateTemplate applies firstResult and maxResults only when they are in range, so a
		// negative maxResults returns every matching row, as the query interface promises.
		return this.getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}

	public List<SponsorCostAggregation> getSponsorCostAggregation(Collection<Long> sIds,
			Date fromDate, Date toDate, int firstResult, int maxResults){
		if(null != sIds && sIds.size() <=0){
			return new ArrayList<SponsorCostAggregation>();
		}
		DetachedCriteria query = DetachedCriteria
		.forClass(SponsorDailyCost.class);
		// The constructor below depends on this column order: index 0 is sponsorId, 1 to 6 are the
		// six sums in the listed order, 7 and 8 are the earliest and latest sdcDate in range, and
		// 9 is the number of daily rows.
		query.setProjection(Projections.projectionList().add(Projections.groupProperty("sponsorId")).add(Projections.sum("actualCost")).add(Projections.sum("costBeforeDiscount")).add(Projections.sum("virtualCost")).add(Projections.sum("owedActualCost")).add(Projections.sum("owedVirtualCost")).add(Projections.sum("overBudgetCost")).add(Projections.min("sdcDate")).add(Projections.max("sdcDate")).add(Projections.rowCount()));
		if(sIds!=null){
			query.add(Restrictions.in("sponsorId", sIds));
		}
		if(fromDate != null){
			query.add(Restrictions.ge("sdcDate", fromDate));
		}
		if(toDate != null){
			query.add(Restrictions.le("sdcDate", toDate));
		}
		// Paging applies to grouped rows, so maxResults limits the number of sponsors returned,
		// not the number of daily entries.
		List lt = this.getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
		List<SponsorCostAggregation> cal = new ArrayList<SponsorCostAggregation>();
		for(Object o : lt){
			Object[] oa = (Object[])o;
			// The casts expect sponsorId as Long, the dates as Date, and the sums and row count as
			// Integer. Any other returned type throws ClassCastException here.
			SponsorCostAggregation ca = new SponsorCostAggregation(
					(Long)oa[0],(Integer)oa[1],(Integer)oa[2],(Integer)oa[3],(Integer)oa[4],(Integer)oa[5],(Integer)oa[6],(Date)oa[7],(Date)oa[8],(Integer)oa[9]
			);
			cal.add(ca);
		}
		return cal;
	}
	
	public Serializable insertSponsorCost(SponsorDailyCost sdc){
		return this.getHibernateTemplate().save(sdc);
	}
	
	public void updateSponsorCost(SponsorDailyCost sdc){
		this.getHibernateTemplate().update(sdc);
	}

	public List<SponsorDailyCost> getSponsorDailyCost(Long sponsorId,
			Date date, int firstResult, int maxResults) {
		DetachedCriteria query = DetachedCriteria
		.forClass(SponsorDailyCost.class);
		query.addOrder(Order.desc("sdcDate"));
		
		if(sponsorId != null)
			query.add(Restrictions.eq("sponsorId", sponsorId));
		
		if(date != null)
			query.add(Restrictions.eq("sdcDate", date));
		
		return this.getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}

	public List<SponsorDailyCost> getSponsorDailyCost(Date date) {
		DetachedCriteria query = DetachedCriteria
		.forClass(SponsorDailyCost.class);
		if(date != null)
			query.add(Restrictions.eq("sdcDate", date));
		
		// Unlike the other listings, this one is neither ordered nor paged. A null date returns
		// every SponsorDailyCost row.
		return this.getHibernateTemplate().findByCriteria(query);
	}

}

/*
 * Stores and queries finance events. It offers plain save, update and get; paged Hibernate
 * criteria queries with a matching count; free HQL with varargs values; and per-sponsor lookups
 * over a date range.
 */
package zalleren.ead.indicator.dao;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

import zalleren.ead.indicator.hibernate.FinanceEvent;

public interface FinanceEventDao
{

    void save(FinanceEvent financeEvent);

    void update(FinanceEvent financeEvent);

    FinanceEvent get(long id);

    List<FinanceEvent> listAll();

    /**
     * firstResult and maxResults select one page of the criteria result. count takes the same kind
     * of criteria to give the total for paging.
     */
    List<FinanceEvent> find(DetachedCriteria criteria, int firstResult, int maxResults);

    List<Long> getDistinctSponsorIds();

    List<FinanceEvent> listEvents(long sponsorId, Date startDate, Date endDate);

    FinanceEvent getLastEvent(long sponsorId, Date startDate, Date endDate);

    /**
     * Returns untyped objects instead of FinanceEvent entities, unlike find.
     */
    List<Object> complexQuery(DetachedCriteria criteria, int firstResult, int maxResults);
    
    List<Object> complexHql(String hql, Object... values);

    int count(DetachedCriteria criteria);
    
    /**
     * Unlike getRenews, this takes a whole set of sponsors at once and returns only their ids.
     */
    List<Long> getRenewSponsors(Collection<Long> sponsorIds, Date startDate, Date endDate);
    
    List<FinanceEvent> getRenews(long sponsorId, Date startDate, Date endDate);
    
    List<FinanceEvent> getRenews(Collection<Long> sponsorIds, Date startDate, Date endDate);
}

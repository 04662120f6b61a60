/*
 * Reads sponsors by id, all at once, or through paged criteria queries. getSponsors returns
 * Sponsor entities, while complexQuery returns an untyped List.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

import zalleren.ead.indicator.hibernate.Sponsor;

public interface SponsorDao
{
    Sponsor get(long id);

    List<Sponsor> getSponsors(DetachedCriteria criteria, int firstResult, int maxResults);

    List complexQuery(DetachedCriteria criteria, int firstResult, int maxResults);

    List<Sponsor> listAllSponsors();
}

/*
 * Persistence for sponsor audit records. It looks records up by sponsor id, offers separate save,
 * update and saveOrUpdate calls, and runs criteria queries. findSponsorAuditsByCriteria returns
 * typed SponsorAudit records, while complexQuery returns a raw List split into pages.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

import zalleren.ead.indicator.hibernate.SponsorAudit;

public interface ISponsorAuditDao
{
    SponsorAudit findBySponsorId(long sponsorId);

    void saveOrUpdate(SponsorAudit sponsorAudit);

    List<SponsorAudit> findSponsorAuditsByCriteria(DetachedCriteria criteria);

    void save(SponsorAudit sponsorAudit);

    void update(SponsorAudit sponsorAudit);

    List complexQuery(DetachedCriteria criteria, int firstResult, int maxResults);

}

/*
 * Looks up sponsor ids in SponsorAudit records with Hibernate detached criteria. Results are
 * optionally restricted by audit status and by an inclusive statDate range, and only sponsorId is
 * projected before the audit DAO runs the query.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

import zalleren.ead.indicator.dao.ISponsorAuditDao;
import zalleren.ead.indicator.domain.SponsorAuditFacade;
import zalleren.ead.indicator.hibernate.SponsorAudit;

public class SponsorAuditFacadeImpl implements SponsorAuditFacade {
  private ISponsorAuditDao sponsorAuditDao;

  /**
   * The sponsorId projection makes each row a single id, which is returned as List<Long> without a
   * checked cast.
   */
  @SuppressWarnings("unchecked")
  public List<Long> getSponsorIdsByAuditStatus(int auditStatus) {
    DetachedCriteria dc = DetachedCriteria.forClass(SponsorAudit.class);
    // -1 means no filtering by status
    if (auditStatus != -1) {
      dc.add(Restrictions.eq("auditStatus", auditStatus));
    }
    dc.setProjection(Projections.property("sponsorId"));
    return sponsorAuditDao.complexQuery(dc, 0, Integer.MAX_VALUE);
  }

  /**
   * statDate is compared as a string, so both bounds need a format whose text order matches date
   * order; both ends are inclusive.
   */
  @SuppressWarnings("unchecked")
  public List<Long> getSponsorIdByAuditTime(String fromDate, String toDate) {
    DetachedCriteria dc = DetachedCriteria.forClass(SponsorAudit.class);
    dc.add(Restrictions.ge("statDate", fromDate)).add(Restrictions.le("statDate", toDate));
    dc.setProjection(Projections.property("sponsorId"));
    return sponsorAuditDao.complexQuery(dc, 0, Integer.MAX_VALUE);
  }

  @SuppressWarnings("unchecked")
  public List<Long> getSponsorIdByAuditTimeAndStatus(int auditStatus, String fromDate,
      String toDate) {
    DetachedCriteria dc = DetachedCriteria.forClass(SponsorAudit.class);
    // This uses the same -1 convention as getSponsorIdsByAuditStatus, and the status and date
    // filters combine with AND.
    if (auditStatus != -1) {
      dc.add(Restrictions.eq("auditStatus", auditStatus));
    }
    dc.add(Restrictions.ge("statDate", fromDate)).add(Restrictions.le("statDate", toDate));
    dc.setProjection(Projections.property("sponsorId"));
    return sponsorAuditDao.complexQuery(dc, 0, Integer.MAX_VALUE);
  }

  public void setSponsorAuditDao(ISponsorAuditDao sponsorAuditDao) {
    this.sponsorAuditDao = sponsorAuditDao;
  }
}

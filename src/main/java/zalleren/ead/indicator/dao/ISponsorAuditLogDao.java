/*
 * Saves sponsor audit log rows and reports a cursor as a long.
 */
package zalleren.ead.indicator.dao;

import zalleren.ead.indicator.hibernate.SponsorAuditLog;

public interface ISponsorAuditLogDao
{
    void save(SponsorAuditLog sponsorAuditLog);

    long getCursor();

}

/*
 * Returns the audit log entries recorded for one sponsor.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.indicator.hibernate.AuditLog;

public interface IAuditLogDao
{
    List<AuditLog> getSponsorAuditLogs(long sponsorId);

}

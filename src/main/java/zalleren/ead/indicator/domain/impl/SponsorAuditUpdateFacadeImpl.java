/*
 * Copies sponsor audit results from the general audit log into SponsorAudit records incrementally.
 * update reads the logs after a given id, keeps the last log per sponsor, saves one SponsorAudit
 * each, then stores the last log's id as the new cursor. updateUsingLog resumes from the stored
 * cursor.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import zalleren.ead.indicator.dao.IAuditLogDao;
import zalleren.ead.indicator.dao.ISponsorAuditDao;
import zalleren.ead.indicator.dao.ISponsorAuditLogDao;
import zalleren.ead.indicator.domain.ISponsorAuditUpdateFacade;
import zalleren.ead.indicator.hibernate.AuditLog;
import zalleren.ead.indicator.hibernate.SponsorAudit;
import zalleren.ead.indicator.hibernate.SponsorAuditLog;
import zalleren.ead.indicator.util.DateTool;

public class SponsorAuditUpdateFacadeImpl implements ISponsorAuditUpdateFacade {
  private ISponsorAuditDao sponsorAuditDao;
  private ISponsorAuditLogDao sponsorAuditLogDao;
  private IAuditLogDao auditLogDao;

  public void update(long afrer_log_id) {
    List<AuditLog> logs = auditLogDao.getSponsorAuditLogs(afrer_log_id);
    List<SponsorAudit> sponsorAudits = filterLast(logs);
    for (SponsorAudit sponsorAudit : sponsorAudits) {
      sponsorAuditDao.saveOrUpdate(sponsorAudit);
    }
    // The cursor is written only after all audits are saved, so an exception from saveOrUpdate
    // keeps the old cursor and the next run reprocesses those logs. With no new logs, nothing is
    // written.
    if (logs != null && logs.size() > 0) {
      // Taking the last element's id assumes the logs arrive in ascending id order.
      long cursor = logs.get(logs.size() - 1).getAlId();
      SponsorAuditLog sponsorAudigLog = new SponsorAuditLog();
      sponsorAudigLog.setLog_cursor(cursor);
      sponsorAuditLogDao.save(sponsorAudigLog);
    }
  }

  public void updateUsingLog() {
    long cursor = sponsorAuditLogDao.getCursor();
    update(cursor);
  }

  /**
   * Later logs overwrite earlier ones for the same content id, so each sponsor keeps only its last
   * log in list order.
   */
  private List<SponsorAudit> filterLast(List<AuditLog> list) {
    Map<Long, AuditLog> map = new HashMap<Long, AuditLog>();
    if (list != null) {
      for (AuditLog log : list) {
        map.put(log.getContentId(), log);
      }
    }
    List<SponsorAudit> results = new LinkedList<SponsorAudit>();
    for (long sponsorId : map.keySet()) {
      AuditLog log = map.get(sponsorId);
      SponsorAudit sponsorAudit = new SponsorAudit();
      sponsorAudit.setSponsorId(sponsorId);
      // Any nonzero new status is stored as 2: new status 1 gives 2, while 0 stays 0.
      sponsorAudit.setAuditStatus(log.getNewStatus() == 0 ? 0 : 2);
      sponsorAudit.setLastAuditTime(log.getAuditTime().getTime());
      sponsorAudit.setStatDate(DateTool.toString(log.getAuditTime()));
      sponsorAudit.setStatMonth(DateTool.parseToMonth(log.getAuditTime()));
      results.add(sponsorAudit);
    }

    return results;
  }

  public void setSponsorAuditDao(ISponsorAuditDao sponsorAuditDao) {
    this.sponsorAuditDao = sponsorAuditDao;
  }

  public void setSponsorAuditLogDao(ISponsorAuditLogDao sponsorAuditLogDao) {
    this.sponsorAuditLogDao = sponsorAuditLogDao;
  }

  public void setAuditLogDao(IAuditLogDao auditLogDao) {
    this.auditLogDao = auditLogDao;
  }

}

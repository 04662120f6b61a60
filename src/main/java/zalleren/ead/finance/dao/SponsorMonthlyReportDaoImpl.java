/*
 * Keeps one report row per sponsor and month, keyed by sponsorId and the first day of the month,
 * and reads or adjusts its totals. The query methods add only the filters whose arguments are
 * non-null and run them through the Hibernate template. Each write method first reduces its date
 * to the start of the month. It then loads the row under an UPGRADE lock through
 * getSponsorMrForUpdate, changes some fields, calls saveOrUpdate and commits. addToSponsorCost and
 * updateSmrAgentProfit join a transaction that is already open; the other write methods always
 * begin and commit their own. sponsorDao must be injected before any write reaches a month that
 * has no row yet.
 */
package zalleren.ead.finance.dao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.finance.hibernate.PrepaidAgentProfit;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.SessionUtils;

public class SponsorMonthlyReportDaoImpl extends HibernateDaoSupport implements
		SponsorMonthlyReportDao {
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorMonthlyReport> getSponsorMonthlyReport(Long sponsorId,
			Date smrDate, Integer status) {
		DetachedCriteria query = DetachedCriteria
				.forClass(SponsorMonthlyReport.class);
		if (null != sponsorId) {
			query.add(Restrictions.eq("sponsorId", sponsorId));
		}
		if (null != smrDate) {
			// Stored smrDate values are month starts, so any day inside a month selects that
			// month's row.
			Date d = DateTool.startOfMonth(smrDate);
			query.add(Restrictions.eq("smrDate", d));
		}
		if (null != status) {
			query.add(Restrictions.eq("status", status));
		}
		return getHibernateTemplate().findByCriteria(query);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorMonthlyReport> getDirectSponsorMonthlyReport(Date smrDate, Integer status) {
		DetachedCriteria query = DetachedCriteria.forClass(SponsorMonthlyReport.class);
		if (null != smrDate) {
			Date d = DateTool.startOfMonth(smrDate);
			query.add(Restrictions.eq("smrDate", d));
		}
		if (null != status) {
			query.add(Restrictions.eq("status", status));
		}
		// There is no sponsor filter here, and this agentId bound is added on every call. Even
		// with both arguments null, only rows with agentId <= 3 come back.
		query.add(Restrictions.le("agentId", 3L));
		return getHibernateTemplate().findByCriteria(query);
	}

	/**
	 * Loads the sponsor's row for the given month with LockMode.UPGRADE, so the row stays locked
	 * until the caller's transaction ends and concurrent adjustments wait for each other. When no
	 * row exists, it builds an unsaved object from the sponsor's agent id, the month date and zero
	 * counters; the caller's saveOrUpdate persists it.
	 */
	@SuppressWarnings("unchecked")
	private SponsorMonthlyReport getSponsorMrForUpdate(Session session, long sponsorId, Date date) {
		Criteria query = session.createCriteria(SponsorMonthlyReport.class)
				.add(Restrictions.eq("sponsorId", sponsorId))
				.add(Restrictions.eq("smrDate", date))
				.setLockMode(LockMode.UPGRADE);
		List<SponsorMonthlyReport> smrl = query.list();
		if (smrl.size() > 0) {
			return smrl.get(0);
		} else {
			long agentId = this.sponsorDao.getSponsorById(sponsorId).getAgent().getAgentId();
			return new SponsorMonthlyReport(0L, agentId, sponsorId, date, 0, 0, 0, 0, 0, 0, 0, date, 0);
		}
	}

	@Override
	public void addToPrepaidAgentProfit(PrepaidAgentProfit pap, Date date) {
		// Normalizing the date means every profit entry dated in one month adds into the same row.
		Date d = DateTool.startOfMonth(date);
		Session session = this.getSession();
		Transaction tx = session.beginTransaction();
		try {
			SponsorMonthlyReport smr = this.getSponsorMrForUpdate(session, pap.getSponsorId(), d);
			// Example: papIncrement 500 plus an actualAmount of 200 stores 700.
			smr.setPapIncrement(smr.getPapIncrement() + pap.getActualAmount());
			session.saveOrUpdate(smr);
			tx.commit();
		} catch (RuntimeException e) {
			// On any runtime failure the whole change is rolled back before the exception is
			// rethrown; the finally block releases the session on both paths.
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}

	@Override
	public void substractFromPrepaidAgentProfit(PrepaidAgentProfit pap, Date date) {
		Date d = DateTool.startOfMonth(date);
		Session session = this.getSession();
		Transaction tx = session.beginTransaction();
		try {
			SponsorMonthlyReport smr = this.getSponsorMrForUpdate(session, pap.getSponsorId(), d);
			// This mirrors addToPrepaidAgentProfit, and nothing stops papIncrement from going
			// below zero.
			smr.setPapIncrement(smr.getPapIncrement() - pap.getActualAmount());
			session.saveOrUpdate(smr);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}

	@Override
	public void addToSponsorCost(SponsorDailyCost sdc) {
		Date d = DateTool.startOfMonth(sdc.getSdcDate());
		// If a transaction is already bound, this method neither begins nor commits one. tx stays
		// null, so the catch block skips the rollback and leaves the outer transaction's owner to
		// handle the rethrown exception.
		boolean transactionFlag = SessionUtils.isExistedTransaction(getSessionFactory());
		Transaction tx = null;
		Session session = this.getSession();
		if (!transactionFlag) {
			tx = session.beginTransaction();
		}
		try {
			SponsorMonthlyReport smr = this.getSponsorMrForUpdate(session, sdc.getSponsorId(), d);
			// The four cost counters each accumulate the daily values. Example: actualCost 1000
			// plus a daily 250 becomes 1250.
			smr.setActualCost(smr.getActualCost() + sdc.getActualCost());
			smr.setCostBeforeDiscount(smr.getCostBeforeDiscount() + sdc.getCostBeforeDiscount());
			smr.setVirtualCost(smr.getVirtualCost() + sdc.getVirtualCost());
			smr.setOverBudgetCost(smr.getOverBudgetCost() + sdc.getOverBudgetCost());
			session.saveOrUpdate(smr);
			if (!transactionFlag) {
				tx.commit();
			}
		} catch (RuntimeException e) {
			if (tx != null) {
				tx.rollback();
			}
			throw e;
		} finally {
			releaseSession(session);
		}
	}

	@Override
	public void substractFromSponsorCost(SponsorDailyCost sdc) {
		Date d = DateTool.startOfMonth(sdc.getSdcDate());
		Session session = this.getSession();
		Transaction tx = session.beginTransaction();
		try {
			SponsorMonthlyReport smr = this.getSponsorMrForUpdate(session, sdc.getSponsorId(), d);
			// This reverses addToSponsorCost field by field, and no check keeps the totals
			// non-negative.
			smr.setActualCost(smr.getActualCost() - sdc.getActualCost());
			smr.setCostBeforeDiscount(smr.getCostBeforeDiscount() - sdc.getCostBeforeDiscount());
			smr.setVirtualCost(smr.getVirtualCost() - sdc.getVirtualCost());
			smr.setOverBudgetCost(smr.getOverBudgetCost() - sdc.getOverBudgetCost());
			session.saveOrUpdate(smr);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	/**
	 * Performs a partial update: each null argument leaves its field unchanged. If the month has
	 * no row yet, a new row is created that holds only the values passed in.
	 */
	@Override
	public void updateSmrAgentProfit(long aponsorId, Date date, Integer status,
			Integer agentProfit, Integer profit, Date apCalcTime,
			Integer apAccountPayable, Integer firstProfit) {
		Date d = DateTool.startOfMonth(date);
		boolean transactionFlag = SessionUtils.isExistedTransaction(getSessionFactory());
		Transaction tx = null;
		Session session = this.getSession();
		if (!transactionFlag) {
			tx = session.beginTransaction();
		}
		try {
			SponsorMonthlyReport smrDb = this.getSponsorMrForUpdate(session, aponsorId, d);
		
			if (null != status) {
				smrDb.setStatus(status);
			}
			if (null != agentProfit) {
				smrDb.setAgentProfit(agentProfit);
			}
			if (null != profit) {
				smrDb.setProfit(profit);
			}
			if (null != apCalcTime) {
				smrDb.setApCalcTime(apCalcTime);
			}
			if (null != apAccountPayable) {
				smrDb.setApAccountPayable(apAccountPayable);
			}
			if (null != firstProfit) {
				smrDb.setFirstProfit(firstProfit);
			}
			session.saveOrUpdate(smrDb);
			if (!transactionFlag) {
				tx.commit();
			}
		} catch (RuntimeException e) {
			if (tx != null) {
				tx.rollback();
			}
			throw e;
		} finally {
			releaseSession(session);
		}
	}

	/**
	 * Used only when a month has no row yet, to look up the sponsor's agent id.
	 */
	private SponsorQueryDao sponsorDao = null;
	
	public void setSponsorDao(SponsorQueryDao sponsorDao) {
		this.sponsorDao = sponsorDao;
	}
}

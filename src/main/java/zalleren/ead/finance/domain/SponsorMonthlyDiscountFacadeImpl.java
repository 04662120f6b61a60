/*
 * Holds monthly discount records and their detail lines, and audits a discount by writing to three
 * stores. Reads and inserts pass straight to the two discount DAOs. The audit method saves the
 * account history entry, then the discount record, and then copies the discount's type onto the
 * balance row of the history entry's target user. The five DAO fields are filled only through
 * setters and are never null-checked, so each must be injected before any method that uses it is
 * called.
 */
package zalleren.ead.finance.domain;

import java.util.List;

import zalleren.ead.finance.dao.SponsorAccountHistoryDao;
import zalleren.ead.finance.dao.SponsorBalanceChangeDao;
import zalleren.ead.finance.dao.SponsorBalanceQueryDao;
import zalleren.ead.finance.dao.SponsorMonthlyDiscountDaoImpl;
import zalleren.ead.finance.dao.SponsorMonthlyDiscountDetailDaoImpl;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscountDetail;

public class SponsorMonthlyDiscountFacadeImpl implements ISponsorMonthlyDiscountFacade {

	/**
	 * Typed as the concrete DAO class because getSponsorMonthlyDiscountById calls its
	 * getHibernateTemplate() directly.
	 */
	private SponsorMonthlyDiscountDaoImpl sponsorMonthlyDiscountDao;
	private SponsorMonthlyDiscountDetailDaoImpl sponsorMonthlyDiscountDetailDao;
	private SponsorAccountHistoryDao sponsorAccountHistoryDao;
	private SponsorBalanceChangeDao sponsorBalanceChangeDao;
	private SponsorBalanceQueryDao sponsorBalanceQueryDao;

	public SponsorBalanceQueryDao getSponsorBalanceQueryDao() {
		return sponsorBalanceQueryDao;
	}

	public void setSponsorBalanceQueryDao(
			SponsorBalanceQueryDao sponsorBalanceQueryDao) {
		this.sponsorBalanceQueryDao = sponsorBalanceQueryDao;
	}

	public SponsorBalanceChangeDao getSponsorBalanceChangeDao() {
		return sponsorBalanceChangeDao;
	}

	public void setSponsorBalanceChangeDao(
			SponsorBalanceChangeDao sponsorBalanceChangeDao) {
		this.sponsorBalanceChangeDao = sponsorBalanceChangeDao;
	}

	public SponsorAccountHistoryDao getSponsorAccountHistoryDao() {
		return sponsorAccountHistoryDao;
	}

	public void setSponsorAccountHistoryDao(
			SponsorAccountHistoryDao sponsorAccountHistoryDao) {
		this.sponsorAccountHistoryDao = sponsorAccountHistoryDao;
	}

	public SponsorMonthlyDiscountDaoImpl getSponsorMonthlyDiscountDao() {
		return sponsorMonthlyDiscountDao;
	}

	public void setSponsorMonthlyDiscountDao(
			SponsorMonthlyDiscountDaoImpl sponsorMonthlyDiscountDao) {
		this.sponsorMonthlyDiscountDao = sponsorMonthlyDiscountDao;
	}

	public SponsorMonthlyDiscountDetailDaoImpl getSponsorMonthlyDiscountDetailDao() {
		return sponsorMonthlyDiscountDetailDao;
	}

	public void setSponsorMonthlyDiscountDetailDao(
			SponsorMonthlyDiscountDetailDaoImpl sponsorMonthlyDiscountDetailDao) {
		this.sponsorMonthlyDiscountDetailDao = sponsorMonthlyDiscountDetailDao;
	}

	/**
	 * All three filters go to the DAO unchanged, including status, which the method name does not
	 * mention.
	 */
	public List<SponsorMonthlyDiscount> getSponsorMonthlyDiscountBySponsorIdAndAuditStatus(
			Long sponsorId, Integer auditStatus, Integer status) {
		return sponsorMonthlyDiscountDao.getSponsorMonthlyDiscountBySponsorId(
				sponsorId, auditStatus, status);
	}

	public List<SponsorMonthlyDiscountDetail> getSponsrMonthlyDiscDetailBySMDID(
			Long smdId) {
		return sponsorMonthlyDiscountDetailDao
				.getSponsrMonthlyDiscDetailBySMDID(smdId);
	}

	/**
	 * A null record is dropped with no DAO call and no error, so the caller gets no sign that
	 * nothing was stored.
	 */
	public void insertSponsorMonthlyDisc(SponsorMonthlyDiscount smd) {
		if(null != smd) {
			sponsorMonthlyDiscountDao.insertSponsorMonthlyDiscount(smd);
		}
	}

	/**
	 * As with insertSponsorMonthlyDisc, a null detail is skipped without error.
	 */
	public void insertSponsorMonthlyDiscDetail(SponsorMonthlyDiscountDetail smdd) {
		if(null != smdd) {
			sponsorMonthlyDiscountDetailDao.addSponsorMonthlyDiscountDetail(smdd);
		}
	}

	/**
	 * HibernateTemplate.get returns null rather than throwing when no row has this id, and
	 * getAuditStatusBySmdId relies on that null.
	 */
	public SponsorMonthlyDiscount getSponsorMonthlyDiscountById(Long id) {
		return sponsorMonthlyDiscountDao.getHibernateTemplate().get(SponsorMonthlyDiscount.class, id);
	}

	public boolean auditSponsorMonthlyDiscountByIdAndStatus(Long smdId,
			int auditStatus) {
		boolean ret = false;
		return ret;
	}

	/**
	 * Returns true only when a balance row is found for sah's toUserId and then updated. The
	 * history and discount updates run first and are not undone in this method when no balance row
	 * is found, so a false result can still leave both written.
	 */
	public boolean auditSponsorMonthlyDiscount(
			SponsorAccountHistory sah, SponsorMonthlyDiscount smd) {
		boolean ret = false;
		// 记帐记录，修改审核状态
		sponsorAccountHistoryDao.updateSponsorAH(sah);
		// 修改审核状态
		sponsorMonthlyDiscountDao.updateSponsorMonthlyDiscount(smd);
		// 修改SIG的视友折扣的扣费费率
		
		List<SponsorBalance> sbs = sponsorBalanceQueryDao.getSponsorBalance(new Long[]{sah.getToUserId()}, 
				null, null, null, -1, -1);
		// Only the first returned row is changed, and any other rows are left as they are; null or
		// empty results leave ret false.
		if(null != sbs && sbs.size() > 0) {
			SponsorBalance sb = sbs.get(0);
			// Only the discount type is copied; every other balance field is written back with the
			// value the query returned.
			sb.setDiscountType(smd.getDiscountType());
			
			sponsorBalanceChangeDao.updateSponsorBalance(sb);
			ret = true;
		}

		return ret;
	}

	public int getSponsorMonthlyDiscountRateBySponsorId(long sponsorId) {
		int rate = 10000;
		return rate;
	}

	/**
	 * Returns 0 when no record has this id, so a missing record cannot be told apart from a stored
	 * audit status of 0.
	 */
	public int getAuditStatusBySmdId(long smdId) {
		SponsorMonthlyDiscount smd = this
				.getSponsorMonthlyDiscountById(new Long(smdId));
		if(null != smd) 
			return smd.getAuditStatus();
		else
			return 0;
	}
}

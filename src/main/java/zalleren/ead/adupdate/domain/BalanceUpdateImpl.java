/*
 * Takes a sponsor balance snapshot. Under a shared lock, with the state flag set to dumping, it
 * records the click charge-up progress and empties the snapshot and change tables. It then writes
 * one snapshot row per sponsor. After the flag returns to normal, it turns the account history
 * rows fetched with status 7 into balance change rows and marks each with audit status 8. The
 * charge-up position row for financial system 2 also stores when the last snapshot ran.
 */
package zalleren.ead.adupdate.domain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adclick.dao.ChargeUpProgressDao;
import zalleren.ead.adupdate.dao.BalanceChangeDao;
import zalleren.ead.adupdate.dao.BalanceSnapshotDao;
import zalleren.ead.adupdate.dao.ChargeUpPositionDao;
import zalleren.ead.adupdate.hibernate.AdClickChargeUpPosition;
import zalleren.ead.adupdate.hibernate.SponsorBalanceChange;
import zalleren.ead.adupdate.hibernate.SponsorBalanceSnapshot;
import zalleren.ead.finance.dao.SponsorAccountHistoryDao;
import zalleren.ead.finance.dao.SponsorBalanceQueryDao;
import zalleren.ead.finance.hibernate.AdClickChargeUpProgress;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

/**
 * The DAOs are set through setters and must all be set before either public method is called.
 */
public class BalanceUpdateImpl implements BalanceUpdateFacade {

	private BalanceChangeDao balanceChangeDao;
	private BalanceSnapshotDao balanceSnapshotDao;
	private ChargeUpPositionDao chargeUpPositionDao;
	private SponsorBalanceQueryDao sponsorBalanceQueryDao;
	private SponsorAccountHistoryDao sponsorAccountHistoryDao;
	private ChargeUpProgressDao chargeUpProgressDao;

	private Logger logger = Logger.getLogger(BalanceUpdateImpl.class);

	public void setBalanceChangeDao(BalanceChangeDao aBalanceChangeDao)
	{
		balanceChangeDao = aBalanceChangeDao;
	}

	public void setBalanceSnapshotDao(BalanceSnapshotDao aBalanceSnapshotDao)
	{
		balanceSnapshotDao = aBalanceSnapshotDao;
	}

	public void setChargeUpPositionDao(ChargeUpPositionDao aChargeUpPositionDao)
	{
		chargeUpPositionDao = aChargeUpPositionDao;
	}

	public void setSponsorBalanceQueryDao(SponsorBalanceQueryDao aSponsorBalanceQueryDao)
	{
		sponsorBalanceQueryDao = aSponsorBalanceQueryDao;
	}

	public void setSponsorAccountHistoryDao(SponsorAccountHistoryDao aSponsorAccountHistoryDao)
	{
		sponsorAccountHistoryDao = aSponsorAccountHistoryDao;
	}

	public void setChargeUpProgressDao(ChargeUpProgressDao aChargeUpProgressDao)
	{
		chargeUpProgressDao = aChargeUpProgressDao;
	}

	public void insertDumpSponsorBalanceSnapshot()
	{
		logger.info("Balance snapshot dumping...");
		// The semaphore object is shared process-wide, so two dumps never overlap.
		synchronized(SnapshotStateSingleton.instance().getSnapshotDumpingSemaphore())
		{
			// 标记当前为快照更新状态
			SnapshotStateSingleton.instance().transferToDumpingSnapshot();
			// The finally block puts the flag back to normal even if a DAO call throws, so balance
			// updates are not left blocked.
			try
			{

			// 获取当前广告点击扣费的进度，更新 chargeupposition
			doUpdateChargeUpPosition();

			// 获取客户当前余额，生成客户余额快照
			List<SponsorBalance> lsb = sponsorBalanceQueryDao.getSponsorBalanceAll();
			// Both tables are emptied only after the balances have been read, and before the new
			// snapshot rows are written.
			balanceSnapshotDao.truncateTable();
			balanceChangeDao.truncateTable();
			doInsertBalanceSnapshot(lsb);
			logger.info(lsb.size() + " sponsor balance(s) dumped.");
			}
			finally
			{
			// 标记当前为普通状态
			SnapshotStateSingleton.instance().transferToNormal();
			}
		}

		// 对延时生效的余额变更进行处理
		List<SponsorAccountHistory> lsah = sponsorAccountHistoryDao.getSponsorAHByStatus(new Integer(7),
			null, null, null, null, -1, -1);
		// This runs outside the lock and after the flag is back to normal.
		doInsertDelayedBalanceChange(lsah);
		logger.info("Balance snapshot dumped, with " + lsah.size() + " delayed change(s) processed.");
	}

	private void doUpdateChargeUpPosition()
	{
		// Financial system id 2 is used here, in the position lookup below, and in
		// getLastSnapshotTime, so all three refer to the same row.
		AdClickChargeUpProgress accup = chargeUpProgressDao.getChargeUpProgressByFinSysId(new Integer(2));
		// With no progress row, the position records click id 1.
		long aciId = 1l;
		if (null != accup)
			aciId = accup.getClickId();
		AdClickChargeUpPosition cuPos = chargeUpPositionDao.getChargeUpPositionByFinSysId(new Integer(2));
		if (null == cuPos)
		{
			cuPos = new AdClickChargeUpPosition(0, 2, 0l, 0l, "remark");
			// The generated key is copied back so the update below targets the new row and not key
			// 0.
			Integer accupId = (Integer)chargeUpPositionDao.insertChargeUpPosition(cuPos);
			cuPos.setAccupId(accupId);
		}
		cuPos.setProgressAciId(aciId);
		// This timestamp is what getLastSnapshotTime later returns.
		cuPos.setLastUpdateTime(System.currentTimeMillis());
		chargeUpPositionDao.updateChargeUpPosition(cuPos);
	}

	private void doInsertBalanceSnapshot(List<SponsorBalance> lst)
	{
		List<SponsorBalanceSnapshot> lsbs = new ArrayList<SponsorBalanceSnapshot>();
		for (SponsorBalance sb : lst)
		{
			// The total is actual + virtual + credit limit; for example 100 + 20 + 50 gives 170.
			SponsorBalanceSnapshot sbs = new SponsorBalanceSnapshot(sb.getSponsorId(),
				sb.getActualBalance() + sb.getVirtualBalance() + sb.getCreditLimit(), sb.getDiscountRate());
			lsbs.add(sbs);
		}
		// All rows go to storage in one batch call, and an empty list is passed through as is.
		balanceSnapshotDao.insertBalanceSnapshotBatch(lsbs);
	}

	private void doInsertDelayedBalanceChange(List lst)
	{
		for (Iterator itr = lst.iterator(); itr.hasNext();)
		{
			SponsorAccountHistory sah = (SponsorAccountHistory)itr.next();
			// Operate type 3 or 4 gives change type 2; any other type, for example 1, gives change
			// type 1.
			int changeType = (3 == sah.getOperateType() || 4 == sah.getOperateType()) ? 2 : 1;
			// The amount is actual + virtual, without a credit limit, and a key of 0 leaves the
			// key to the insert.
			SponsorBalanceChange sbc =
				new SponsorBalanceChange(0l, sah.getToUserId(), sah.getActualBalance() + sah.getVirtualBalance(),
					changeType);
			balanceChangeDao.insertSponsorBalanceChange(sbc);
			// Audit status 8 replaces the 7 the row was fetched under, so the next run does not
			// pick it up again.
			sah.setAuditStatus(8);
			sponsorAccountHistoryDao.updateSponsorAH(sah);
		}
	}

	public long getLastSnapshotTime()
	{
		// This reads the same row that doUpdateChargeUpPosition writes.
		AdClickChargeUpPosition cuPos = chargeUpPositionDao.getChargeUpPositionByFinSysId(new Integer(2));
		long ldt = 0;
		if (null != cuPos)
			ldt = cuPos.getLastUpdateTime();

		return ldt;
	}
}

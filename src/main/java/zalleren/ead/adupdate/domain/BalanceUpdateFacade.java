/*
 * Declares the balance snapshot job and a query for the time of the latest snapshot.
 */
package zalleren.ead.adupdate.domain;

public interface BalanceUpdateFacade {

	/**
	 * 创建现金余额快照
	 */
	public void insertDumpSponsorBalanceSnapshot();

	/**
	 * Returns milliseconds since the epoch, or 0 if no snapshot has run.
	 */
	public long getLastSnapshotTime();
}

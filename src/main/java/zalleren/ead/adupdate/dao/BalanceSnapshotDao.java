/*
 * Declares storage for sponsor balance snapshot rows: emptying the table, saving one row and
 * returning its key, or saving a whole list in one call.
 */
package zalleren.ead.adupdate.dao;

import java.io.Serializable;
import java.util.List;

import zalleren.ead.adupdate.hibernate.SponsorBalanceSnapshot;

public interface BalanceSnapshotDao {

	public void truncateTable();

	public Serializable insertSponsorBalanceSnapshot(final SponsorBalanceSnapshot sbs);
	public void insertBalanceSnapshotBatch(List lsbs);
}

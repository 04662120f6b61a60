/*
 * Declares storage for sponsor balance change rows: emptying the whole table, or saving one row
 * and returning its generated key.
 */
package zalleren.ead.adupdate.dao;

import java.io.Serializable;

import zalleren.ead.adupdate.hibernate.SponsorBalanceChange;

public interface BalanceChangeDao {

	public void truncateTable();

	public Serializable insertSponsorBalanceChange(final SponsorBalanceChange sbc);

}

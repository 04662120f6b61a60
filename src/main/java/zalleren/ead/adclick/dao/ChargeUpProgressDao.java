/*
 * Persistence for charge-up progress records: lookup by finSysId, insert returning the generated
 * key, and update.
 */
package zalleren.ead.adclick.dao;

import java.io.Serializable;

import zalleren.ead.finance.hibernate.AdClickChargeUpProgress;

public interface ChargeUpProgressDao {

	public AdClickChargeUpProgress getChargeUpProgressByFinSysId(
			Integer finsysId);

	public Serializable insertChargeUpProgress(AdClickChargeUpProgress accup);

	public void updateChargeUpProgress(AdClickChargeUpProgress accup);

}

/*
 * Declares storage for the click charge-up position row, looked up by its financial system id, and
 * for inserting or updating it.
 */
package zalleren.ead.adupdate.dao;

import java.io.Serializable;

import zalleren.ead.adupdate.hibernate.AdClickChargeUpPosition;

public interface ChargeUpPositionDao {

	/**
	 * Callers in this code treat a null result as "no row yet" and insert one.
	 */
	public AdClickChargeUpPosition getChargeUpPositionByFinSysId(final Integer finId);

	public Serializable insertChargeUpPosition(final AdClickChargeUpPosition accup);

	public void updateChargeUpPosition(final AdClickChargeUpPosition adClickChargeUpPosition);
}

package zalleren.ead.finance.dao;

import java.util.List;

import zalleren.ead.finance.hibernate.CostReturn;

/**
 * Data access for the CostReturn records of a sponsor.
 */
public interface CostReturnDao {
	public CostReturn getCostReturn(long id);

	/**
	 * get deposit history of a sponsor
	 *
	 * @param sponsorId
	 * @return List of CostReturn
	 */
	public List getMergedDepositHistory(long sponsorId);


	/**
	 * insert deposit record into db
	 *
	 * @param costReturn
	 */
	public void insertDeposit(CostReturn costReturn);

	/**
	 * get latest CostReturn record of sponsor
	 * 
	 * @param sponsorId
	 * @return
	 */
	public CostReturn getLastCRRecord(long sponsorId);

	/**
	 * update costreturn record
	 *
	 * @param costReturn
	 */
	public void updateCostReturnRecord(CostReturn costReturn);


	/**
	 * get records which has to_be_paid > 0 and amount > 0
	 *
	 * @param sponsorId
	 * @return
	 */
	public List getToBePaidRecord(long sponsorId);

	/**
	 * get costreturn records of sponsor with amount > to_be_paid, ordered by desc by sid
	 * 
	 * @param sponsorId
	 * @return
	 */
	public List<CostReturn> getPaidRecord(long sponsorId);

	/**
	 * add amount to costreturn record identified by id
	 * 
	 * @param amount
	 * @param toBePaid
	 *            amount by cent
	 * @param id
	 *            sid of CostReturn record
	 * @param comment
	 */
	public void addToCostReturn(Integer amount, Integer toBePaid, long id,
			String comment);

	/**
	 * substract amount to costreturn record identified by id
	 * 
	 * @param amount
	 * @param toBePaid
	 *            amount by cent
	 * @param id
	 *            sid of CostReturn record
	 * @param comment
	 */
	public void substractFromCostReturn(Integer amount, Integer toBePaid, long id,
									String comment);

	/**
	 * Deducts amount from the sponsor's to-be-paid records, newest first. Returns the sum of each
	 * deducted part multiplied by that record's paid ratio.
	 */
	public int defund(long sponsorId, int amount);
}

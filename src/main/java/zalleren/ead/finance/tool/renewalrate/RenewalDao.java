/*
 * Queries balance and deposit history for a single sponsor, taking dates as numbers. Every method
 * may throw, and callers must handle that.
 */
package zalleren.ead.finance.tool.renewalrate;

public interface RenewalDao {

	/**
	 * 如果余额记录的最后修改时间在该时间段内，此函数返回true，否则返回false
	 */
	public boolean isBanlance0(long beginDate, long endDate, long sponsorId)
			throws Exception;

	/**
	 * 查找截至某日的充值总次数，3次及以上按3次计
	 */
	public int depositTimes(long time, long sponsorId)
			throws Exception;

	/**
	 * 返回一段时间内的充值次数和充值总金额
	 */
	public DepositInfo isRenewalInPeriod(long beginDate, long endDate, long sponsorId)
			throws Exception;

}

/*
 * Computes the renewal rate, or full renewal statistics, for sponsors of one type over a date
 * range.
 */
package zalleren.ead.finance.tool.renewalrate;

public interface Renewal {

	/**计算某个时间段的续费率
	 */
	public double calRenewalRate(long beginDate, long endDate,
			long[] sponsorIds, int sponsorType);
	
	public RenewalInfo calRenewalInfo(long beginDate, long endDate,
            long[] sponsorIds, int sponsorType);
	
}

package zalleren.ead.indicator.domain;

/**
 * The result is a long, so any fraction of the daily average is dropped.
 */
public interface IAverageConsumeCalFacade {
	/**
	 * 获取from和to之间日均消耗
	 * @param from 开始日期
	 * @param to   结束日期
	 * @return 当前[from, to)周期内的日均消耗金额
	 */
	public long avgConsume(long from, long to);
}

/*
 * Holds one group's sponsor-account status figures on top of what it inherits from GroupItem, with
 * counts as long and averages and rates as double. Nothing here derives one value from another, so
 * whoever fills the item must compute and set the rates and averages.
 */
package zalleren.ead.indicator.domain.bean;

public class SponsorStatusStatItem extends GroupItem {
	/*账户平均在投*/
	private double averageActiveNum;
	/*账户在投*/
	private long activeNum;
	/*账户余额*/
	private long balanceNum;
	/*账户在投率*/
	private double activeRate;
	/*账户休眠数量*/
	private long sleepNum;
	/*账户休眠率*/
	private double sleepRate;
	/*余额大于0的在投账户数 */
	private long activeInBalanceNum;
	
	
	public double getAverageActiveNum() {
		return averageActiveNum;
	}
	public void setAverageActiveNum(double averageActiveNum) {
		this.averageActiveNum = averageActiveNum;
	}
	
	public long getActiveNum() {
		return activeNum;
	}
	public void setActiveNum(long activeNum) {
		this.activeNum = activeNum;
	}
	public long getBalanceNum() {
		return balanceNum;
	}
	public void setBalanceNum(long balanceNum) {
		this.balanceNum = balanceNum;
	}
	public double getActiveRate() {
		return activeRate;
	}
	public void setActiveRate(double activeRate) {
		this.activeRate = activeRate;
	}
	public long getSleepNum() {
		return sleepNum;
	}
	public void setSleepNum(long sleepNum) {
		this.sleepNum = sleepNum;
	}
	public double getSleepRate() {
		return sleepRate;
	}
	public void setSleepRate(double sleepRate) {
		this.sleepRate = sleepRate;
	}
	public long getActiveInBalanceNum() {
		return activeInBalanceNum;
	}
	public void setActiveInBalanceNum(long activeInBalanceNum) {
		this.activeInBalanceNum = activeInBalanceNum;
	}
	
	/**
	 * Emits the inherited text, then average active, active, balance, active rate, sleep count and
	 * sleep rate, in that order and each followed by a space, so the text ends with a space;
	 * activeInBalanceNum is not printed.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(this.getAverageActiveNum()).append(" ");
		sb.append(this.getActiveNum()).append(" ");
		sb.append(this.getBalanceNum()).append(" ");
		sb.append(this.getActiveRate()).append(" ");
		sb.append(this.getSleepNum()).append(" ");
		sb.append(this.getSleepRate()).append(" ");
		return sb.toString();
	}

}

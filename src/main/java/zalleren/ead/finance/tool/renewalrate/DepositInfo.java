package zalleren.ead.finance.tool.renewalrate;

/**
 * Number and total amount (cents) of a sponsor's deposits in a period.
 */
public class DepositInfo {

	private int depositTimes;
	private int depositAmount;

	public DepositInfo(int depositTimes, int depositAmount) {
		this.depositTimes = depositTimes;
		this.depositAmount = depositAmount;
	}

	public int getDepositTimes() {
		return depositTimes;
	}

	public void setDepositTimes(int depositTimes) {
		this.depositTimes = depositTimes;
	}

	public int getDepositAmount() {
		return depositAmount;
	}

	public void setDepositAmount(int depositAmount) {
		this.depositAmount = depositAmount;
	}
}

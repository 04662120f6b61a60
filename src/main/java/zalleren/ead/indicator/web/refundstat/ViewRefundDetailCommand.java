package zalleren.ead.indicator.web.refundstat;

import zalleren.ead.indicator.web.billingstat.ViewBillingDetailCommand;

/**
 * Refund detail request: the billing detail request plus the row's quit-bill count and amount (cents).
 */
public class ViewRefundDetailCommand extends ViewBillingDetailCommand {
	private int quit_num;
	private long quit_amount;

	public int getQuit_num() {
		return quit_num;
	}

	public void setQuit_num(int quit_num) {
		this.quit_num = quit_num;
	}

	public long getQuit_amount() {
		return quit_amount;
	}

	public void setQuit_amount(long quit_amount) {
		this.quit_amount = quit_amount;
	}
}

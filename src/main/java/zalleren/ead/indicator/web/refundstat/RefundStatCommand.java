package zalleren.ead.indicator.web.refundstat;

import zalleren.ead.indicator.web.billingstat.BillingStatCommand;

/**
 * Same form as the billing statistics.
 */
public class RefundStatCommand extends BillingStatCommand {
}

package zalleren.ead.indicator.web.billandrefundstat;

/**
 * Same request as the paged refund detail; paging is not used here.
 */
public class ViewRefundDetailCommand extends zalleren.ead.indicator.web.refundstat.ViewRefundDetailCommand {
}

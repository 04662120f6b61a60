package zalleren.ead.indicator.web.billandrefundstat;

/**
 * Same request as the paged billing detail; paging is not used here.
 */
public class ViewBillingDetailCommand extends zalleren.ead.indicator.web.billingstat.ViewBillingDetailCommand {
}

/*
 * Form bean carrying one statistics row into its detail page, together with the paging inherited
 * from PagedCommand. The refund detail request extends it with quit counts.
 */
package zalleren.ead.indicator.web.billingstat;

/**
 * Request of a detail page of one statistics row: period (fromDate, toDate or viewTime and statTime),
 * comma separated agentIds, audit status, the row's num and amount (cents), and paging.
 */
public class ViewBillingDetailCommand extends PagedCommand {
	private String fromDate;
	private String toDate;
	/**
	 * viewTime is an int, so an unset value reads as 0.
	 */
	private int viewTime;
	private String statTime;
	private String agentIds;
	private int auditStatus;
	/**
	 * queryTimeType is a primitive int and reads 0 when the request does not send it.
	 */
	private int queryTimeType;
	private int num;
	/**
	 * A long in cents, so e.g. 12345 means 123.45.
	 */
	private long amount;

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public int getViewTime() {
		return viewTime;
	}

	public void setViewTime(int viewTime) {
		this.viewTime = viewTime;
	}

	public String getStatTime() {
		return statTime;
	}

	public void setStatTime(String statTime) {
		this.statTime = statTime;
	}

	public String getAgentIds() {
		return agentIds;
	}

	public void setAgentIds(String agentIds) {
		this.agentIds = agentIds;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public int getQueryTimeType() {
		return queryTimeType;
	}

	public void setQueryTimeType(int queryTimeType) {
		this.queryTimeType = queryTimeType;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}
}

package zalleren.ead.indicator.checker;

import java.util.Date;

/**
 * Cash ratio of an agent valid from a date until the next ratio starts (to is null for the current one).
 */
public class AgentCostRatio {
	private Date from;
	private Date to;
	private float ratio;

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}

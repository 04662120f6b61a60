package zalleren.ead.indicator.hibernate;

import java.io.Serializable;
import java.util.Date;

/**
 * Run log of finance-event generation: to is the time the run covers up to, duration in milliseconds.
 */
public class FinanceEventLog implements Serializable {
	private static final long serialVersionUID = 6569238956449017044L;

	private Long feId;
	private Date to;
	private long duration;
	private String remark;

	public Long getFeId() {
		return feId;
	}

	public void setFeId(Long feId) {
		this.feId = feId;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

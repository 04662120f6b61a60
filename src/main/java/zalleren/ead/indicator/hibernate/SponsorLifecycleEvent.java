/*
 * Serializable bean with one event of a sponsor: which sponsor, the statistics day, the event type
 * and when it happened.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * Lifecycle event of a sponsor. statDay is a yyyyMMdd number, eventTime epoch milliseconds.
 */
public class SponsorLifecycleEvent implements Serializable {
	private static final long serialVersionUID = -5076257445557040457L;

	private Long id;
	private long sponsorId;
	/**
	 * A yyyyMMdd number such as 20100129, so days compare and sort numerically.
	 */
	private long statDay;
	/**
	 * Boxed, so it can be null, unlike the primitive day and time fields, which default to 0.
	 */
	private Integer eventType;
	private long eventTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public long getStatDay() {
		return statDay;
	}

	public void setStatDay(long statDay) {
		this.statDay = statDay;
	}

	public Integer getEventType() {
		return eventType;
	}

	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}

	public long getEventTime() {
		return eventTime;
	}

	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}
}

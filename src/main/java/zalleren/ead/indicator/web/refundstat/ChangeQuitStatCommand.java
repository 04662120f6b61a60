/*
 * Form bean carrying the single event id that a quit-status change acts on.
 */
package zalleren.ead.indicator.web.refundstat;

public class ChangeQuitStatCommand {
	private long eventId;

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
}

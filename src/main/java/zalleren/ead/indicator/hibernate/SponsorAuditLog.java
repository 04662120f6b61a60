/*
 * Pairs a log id with a cursor position as a serializable bean, set through the constructor or
 * setters.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

public class SponsorAuditLog implements Serializable {
	private static final long serialVersionUID = 8843267027077272529L;

	private long logId;
	
	//记录输出的log的游标
	private long log_cursor;
	
	public SponsorAuditLog(){	}
	
	public SponsorAuditLog(long logId, long cursor){
		this.logId = logId;
		this.log_cursor = cursor;
	}

	public long getLogId() {
		return logId;
	}

	public void setLogId(long logId) {
		this.logId = logId;
	}

	/**
	 * The underscore in getLog_cursor and setLog_cursor makes the JavaBeans property name
	 * log_cursor, matching the field.
	 */
	public long getLog_cursor() {
		return log_cursor;
	}

	public void setLog_cursor(long log_cursor) {
		this.log_cursor = log_cursor;
	}
	
	
}

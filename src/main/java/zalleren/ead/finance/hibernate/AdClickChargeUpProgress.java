/*
 * A serializable bean that records, for one settlement system (finSysId), the click id and the
 * largest click log time reached, plus an optional remark. Two constructors differ only in whether
 * remark is set.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

public class AdClickChargeUpProgress implements Serializable {
	/**
	 * The record key is an int while clickId is a long, so key values above Integer.MAX_VALUE
	 * cannot be held here.
	 */
	private int accupId;		// 记录ID(主键)
	private long clickId;		// 点击ID
	private int finSysId;		// 结算系统ID
	/**
	 * A long time value, not a Date as in the other beans; this class does not state its unit.
	 */
	private long maxLogTime;	// 最大点击时间
	private String remark;		// 备注
	
	public AdClickChargeUpProgress() {
		
	}

	/**
	 * Leaves remark null.
	 */
	public AdClickChargeUpProgress(int accupId, long clickId, int finSysId,
			long maxLogTime) {
		this.accupId = accupId;
		this.clickId = clickId;
		this.finSysId = finSysId;
		this.maxLogTime = maxLogTime;
	}
	
	public AdClickChargeUpProgress(int accupId, long clickId, int finSysId,
			long maxLogTime, String remark) {
		this.accupId = accupId;
		this.clickId = clickId;
		this.finSysId = finSysId;
		this.maxLogTime = maxLogTime;
		this.remark = remark;
	}

	public int getAccupId() {
		return accupId;
	}

	public void setAccupId(int accupId) {
		this.accupId = accupId;
	}

	public long getClickId() {
		return clickId;
	}

	public void setClickId(long clickId) {
		this.clickId = clickId;
	}

	public int getFinSysId() {
		return finSysId;
	}

	public void setFinSysId(int finSysId) {
		this.finSysId = finSysId;
	}

	public long getMaxLogTime() {
		return maxLogTime;
	}

	public void setMaxLogTime(long maxLogTime) {
		this.maxLogTime = maxLogTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

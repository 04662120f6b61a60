package zalleren.ead.adupdate.hibernate;

import java.io.Serializable;

/**
 * 用于记录广告点击扣费的进度
 */
public class AdClickChargeUpPosition implements Serializable {

	private int accupId;
	private int finSysId;
	/**
	 * Set from the click id of the charge-up progress at each snapshot dump, or 1 if no progress
	 * row existed.
	 */
	private long progressAciId;
	/**
	 * Milliseconds since the epoch, set at each dump. It is 0 on a newly inserted row until the
	 * update that follows.
	 */
	private long lastUpdateTime;
	private String remark;

	public AdClickChargeUpPosition() {
	}

	/**
	 * Leaves remark null.
	 */
	public AdClickChargeUpPosition(int aAccupId, int aFinSysId, long aProgressAciId,
		long aLastUpdateTime) {
		accupId = aAccupId;
		finSysId = aFinSysId;
		progressAciId = aProgressAciId;
		lastUpdateTime = aLastUpdateTime;
	}

	public AdClickChargeUpPosition(int aAccupId, int aFinSysId, long aProgressAciId,
		long aLastUpdateTime, String aRemark) {
		accupId = aAccupId;
		finSysId = aFinSysId;
		progressAciId = aProgressAciId;
		lastUpdateTime = aLastUpdateTime;
		remark = aRemark;
	}

	/**
	 * @return the accupId
	 */
	public int getAccupId() {
		return accupId;
	}

	/**
	 * @param aAccupId the accupId to set
	 */
	public void setAccupId(int aAccupId) {
		accupId = aAccupId;
	}

	/**
	 * @return the finSysId
	 */
	public int getFinSysId() {
		return finSysId;
	}

	/**
	 * @param aFinSysId the finSysId to set
	 */
	public void setFinSysId(int aFinSysId) {
		finSysId = aFinSysId;
	}

	/**
	 * @return the progressAciId
	 */
	public long getProgressAciId() {
		return progressAciId;
	}

	/**
	 * @param aProgressAciId the progressAciId to set
	 */
	public void setProgressAciId(long aProgressAciId) {
		progressAciId = aProgressAciId;
	}

	/**
	 * @return the lastUpdateTime
	 */
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * @param aLastUpdateTime the lastUpdateTime to set
	 */
	public void setLastUpdateTime(long aLastUpdateTime) {
		lastUpdateTime = aLastUpdateTime;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param aRemark the remark to set
	 */
	public void setRemark(String aRemark) {
		remark = aRemark;
	}
}

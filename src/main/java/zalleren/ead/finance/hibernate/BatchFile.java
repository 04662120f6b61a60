/*
 * Describes one batch file record: its name, operate and target user types, operator and text ids,
 * status, line count, and creation and update times. Fields are wrapper types, so anything not
 * supplied stays null, and no method validates or derives a value.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

public class BatchFile implements Serializable {
	/**
	 * bfId is a nullable Long that no constructor sets; it is null until setBfId is called.
	 */
	private Long bfId;
	private String fileName;
	private Integer operateType;
	private Integer toUserType;
	private String operatorId;
	private String fileTextId;
	private Integer status;
	private Long createTime;
	private Long lastUpdateTime;
	/**
	 * lineCount is set by no constructor, only by setLineCount, so it is null on every newly built
	 * instance.
	 */
	private Integer lineCount;
	
	public Integer getLineCount() {
		return lineCount;
	}

	public void setLineCount(Integer lineCount) {
		this.lineCount = lineCount;
	}

	public BatchFile(){
		
	}

	/**
	 * Sets only operateType, toUserType and status; fileName, the ids, the times, bfId and
	 * lineCount stay null.
	 */
	public BatchFile(Integer operateType, Integer toUserType, Integer status) {
		super();
		this.operateType = operateType;
		this.toUserType = toUserType;
		this.status = status;
	}
	
	/**
	 * Sets every field except bfId and lineCount. createTime and lastUpdateTime are Long values in
	 * whatever unit the caller supplies, and nothing checks that the update time is not earlier
	 * than the creation time.
	 */
	public BatchFile(String fileName, Integer operateType, Integer toUserType, String operatorId, String fileTextId, Integer status, Long createTime, Long lastUpdateTime) {
		super();
		this.fileName = fileName;
		this.operateType = operateType;
		this.toUserType = toUserType;
		this.operatorId = operatorId;
		this.fileTextId = fileTextId;
		this.status = status;
		this.createTime = createTime;
		this.lastUpdateTime = lastUpdateTime;
	}

	public Long getBfId() {
		return bfId;
	}

	public void setBfId(Long bfId) {
		this.bfId = bfId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Integer getOperateType() {
		return operateType;
	}

	public void setOperateType(Integer operateType) {
		this.operateType = operateType;
	}

	public Integer getToUserType() {
		return toUserType;
	}

	public void setToUserType(Integer toUserType) {
		this.toUserType = toUserType;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getFileTextId() {
		return fileTextId;
	}

	public void setFileTextId(String fileTextId) {
		this.fileTextId = fileTextId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
}

/*
 * Wraps a BatchFile record for display, turning its stored codes, time, line count and file name
 * into text. Each getter recomputes its value from the wrapped record when the needed field is
 * present, overwriting anything a setter stored; otherwise it returns the last value set.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.HashMap;

import zalleren.ead.finance.hibernate.BatchFile;
import zalleren.ead.util.DateTool;

/**
 * 类说明：
 * 记录具体的生成的文件
 */
public class BatchFileCommand {
	private String createTimeHR;// 生成时间
	private String operateTypeHR;// 文件标注的批量操作的类型
	private String toUserTypeHR;// 操作对象的类型
	private String lineCount;// 文件包含的记录的数量
	private String fileUrl;// 文件保存的地址，下载链接
	private String fileName="";// 文件的名称
	private BatchFile batchFile;// 批量数据表

	private static String BATCH_FILE_DOWNLOAD_URL = "downloadFile.do?fileUrl=";
	
	public BatchFileCommand(BatchFile bf) {
		this.batchFile = bf;
	}
	

	/**
	 * Maps operate-type codes to labels; a code not listed, such as 11, makes getOperateTypeHR
	 * return null.
	 */
	protected final static HashMap<Integer, String> operateTypes = new HashMap<Integer, String>();

	static {
		operateTypes.put(-1, "全部");
		operateTypes.put(1, "入资");
		operateTypes.put(2, "代理商返点");
		operateTypes.put(3, "撤资");
		
		operateTypes.put(7, "虚拟金额入资");
		operateTypes.put(8, "体验金撤资");
		
		operateTypes.put(21, "设置信用额度");
		
		operateTypes.put(31, "录入折扣率");
		
		operateTypes.put(41, "扣除服务费");

	}

	/**
	 * Maps target user types 0 to 2 to their labels; any other code gives null.
	 */
	protected final static HashMap<Integer, String> toUserTypes = new HashMap<Integer, String>();// 操作的对象的类型

	static {
		toUserTypes.put(0, "预付款广告商");
		toUserTypes.put(1, "代理商");
		toUserTypes.put(2, "月结广告商");
	}


	public String getCreateTimeHR() {
		if (this.batchFile != null && this.batchFile.getCreateTime() != null)
			this.createTimeHR = DateTool.formatL(this.batchFile.getCreateTime());
		return createTimeHR;
	}

	public void setCreateTimeHR(String createTimeHR) {
		this.createTimeHR = createTimeHR;
	}

	public String getOperateTypeHR() {
		if (this.batchFile != null && this.batchFile.getOperateType() != null) {
			this.operateTypeHR = operateTypes.get(this.batchFile.getOperateType().intValue());
		}
		return operateTypeHR;
	}

	public void setOperateTypeHR(String operateTypeHR) {
		this.operateTypeHR = operateTypeHR;
	}

	public String getToUserTypeHR() {
		if (this.batchFile != null && this.batchFile.getToUserType() != null) {
			this.toUserTypeHR = toUserTypes.get(this.batchFile.getToUserType().intValue());
		}
		return toUserTypeHR;
	}

	public void setToUserTypeHR(String toUserTypeHR) {
		this.toUserTypeHR = toUserTypeHR;
	}

	
	public String getLineCount() {
		if (this.batchFile != null && this.batchFile.getLineCount() != null)
			this.lineCount = this.batchFile.getLineCount() + "";
		// When neither the record nor a setter supplied a count, the text 0 is returned rather
		// than null.
		return this.lineCount != null ? this.lineCount : "0";
	}
	public void setLineCount(String lineCount) {
		this.lineCount = lineCount;
	}

	public BatchFile getBatchFile() {
		return batchFile;
	}

	public void setBatchFile(BatchFile batchFile) {
		this.batchFile = batchFile;
	}

	public String getFileUrl() {
		// Builds the download path from the fixed prefix and the text id, then appends the record
		// id when present and the batchFile type; without a text id, the last value set is
		// returned.
		if (this.batchFile!=null&&this.batchFile.getFileTextId()!=null) {
			//文件下载路径
			if (this.batchFile.getFileTextId()!=null)
				fileUrl = BATCH_FILE_DOWNLOAD_URL+ this.batchFile.getFileTextId();
			if (this.batchFile.getBfId()!=null)
				fileUrl +="&id="+ this.batchFile.getBfId();
			fileUrl +="&fileType="+"batchFile";
				
		}
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		if (this.batchFile!=null&&this.batchFile.getFileName()!=null) {
			String name = this.batchFile.getFileName();
			// The name is split on dots and every part except the last is joined without
			// separators, so a.b.csv becomes ab and a name with no dot becomes empty.
			String [] nameArray = name.split("\\.");
			this.fileName ="";
			for (int i = 0; i < nameArray.length-1; i++) {
				this.fileName += nameArray[i];
			}
		}
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
}

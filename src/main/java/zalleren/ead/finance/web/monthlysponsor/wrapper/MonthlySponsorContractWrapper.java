/*
 * Mutable display and form bean for one monthly sponsor contract. Nearly every value, ids and
 * dates included, is kept as preformatted text. Three flags are booleans, and confirmTime is kept
 * both as a boxed number and as the separate text confirmTimeDate. It holds no logic, so callers
 * fill and read each field and must keep paired values in step, such as confirmTime with
 * confirmTimeDate, or hasUploaded with the file fields.
 */
package zalleren.ead.finance.web.monthlysponsor.wrapper;

/**
 * A sponsor's monthly contract as text for the list and the edit form.
 */
public class MonthlySponsorContractWrapper {

	/**
	 * Ids are strings, so an empty or non-numeric value is not rejected here; parsing is left to
	 * the callers.
	 */
	private String smcId;
	private String sponsorId;
	private String sponsorName;
	private String username;
	private String contractId;
	private String contractStartDate;
	private String contractEndDate;
	private boolean endDayLastDay;
	private String creditPoints;
	private String consultant;
	private String remark;
	private String lastUpdateTime;
	/**
	 * Boxed and null until set, while confirmTimeDate is its own text field and is not derived
	 * from this number.
	 */
	private Long confirmTime;
	private String confirmTimeDate;
	private boolean hasUploaded;
	private String contractTextId;
	private String fileName;
	private String fileUrl;
	private boolean isContractIdDulp;

	public MonthlySponsorContractWrapper() {
	}

	public String getSmcId() {
		return smcId;
	}

	public void setSmcId(String smcId) {
		this.smcId = smcId;
	}

	public String getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(String sponsorId) {
		this.sponsorId = sponsorId;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getContractStartDate() {
		return contractStartDate;
	}

	public void setContractStartDate(String contractStartDate) {
		this.contractStartDate = contractStartDate;
	}

	public String getContractEndDate() {
		return contractEndDate;
	}

	public void setContractEndDate(String contractEndDate) {
		this.contractEndDate = contractEndDate;
	}

	/**
	 * Because the getter uses the is prefix, bean tools and views see this property as
	 * endDayLastDay.
	 */
	public boolean isEndDayLastDay() {
		return endDayLastDay;
	}

	public void setEndDayLastDay(boolean endDayLastDay) {
		this.endDayLastDay = endDayLastDay;
	}

	public String getCreditPoints() {
		return creditPoints;
	}

	public void setCreditPoints(String creditPoints) {
		this.creditPoints = creditPoints;
	}

	public String getConsultant() {
		return consultant;
	}

	public void setConsultant(String consultant) {
		this.consultant = consultant;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public Long getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(Long confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getConfirmTimeDate() {
		return confirmTimeDate;
	}

	public void setConfirmTimeDate(String confirmTimeDate) {
		this.confirmTimeDate = confirmTimeDate;
	}

	/**
	 * Bean tools see this property as hasUploaded, taken from the isHasUploaded getter.
	 */
	public boolean isHasUploaded() {
		return hasUploaded;
	}

	public void setHasUploaded(boolean hasUploaded) {
		this.hasUploaded = hasUploaded;
	}

	public String getContractTextId() {
		return contractTextId;
	}

	public void setContractTextId(String contractTextId) {
		this.contractTextId = contractTextId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	/**
	 * The field already starts with is, so the accessors are isIsContractIdDulp and
	 * setIsContractIdDulp. Bean tools see the property as isContractIdDulp, and that is the name
	 * views and form binders must use.
	 */
	public boolean isIsContractIdDulp() {
		return isContractIdDulp;
	}

	public void setIsContractIdDulp(boolean isContractIdDulp) {
		this.isContractIdDulp = isContractIdDulp;
	}
}

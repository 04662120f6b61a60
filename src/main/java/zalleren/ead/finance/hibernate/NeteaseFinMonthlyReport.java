/*
 * Carries one monthly financial report row for a user. It holds a report type and date, a status,
 * and three amount groups (consumption, invoices and deposits), each paired with a matching total
 * field. It is a serializable bean with empty, id-only and full constructors, plus a getter and
 * setter for each field.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

public class NeteaseFinMonthlyReport implements Serializable {
	// Fields
	private int id;
	/**
	 * The boxed fields can be null when a value is absent, unlike id and status, which default to
	 * 0.
	 */
	private Integer reportType;
	private int status;
	private Long userId;
	private Date reportDate;
	private Integer consumption;
	private Integer totalConsumption;
	private Integer invoiceAmount;
	private Integer totalInvoiceAmount;
	private Integer depositAmount;
	private Integer totalDepositAmount;

	// Constructors
	/** default constructor */
	public NeteaseFinMonthlyReport() {
	}

	/** minimum constructor */
	public NeteaseFinMonthlyReport(int id) {
		// Only id is set; every boxed field stays null and status stays 0.
		this.id = id;
	}

	/** full constructor */
	public NeteaseFinMonthlyReport(int id, Integer reportType, Long userId,
			Date reportDate, Integer consumption, Integer totalConsumption,
			Integer invoiceAmount, Integer totalInvoiceAmount,
			Integer depositAmount, Integer totalDepositAmount) {
		// status is not a parameter, so it keeps its default 0 until setStatus is called.
		this.id = id;
		this.reportType = reportType;
		this.userId = userId;
		this.reportDate = reportDate;
		this.consumption = consumption;
		this.totalConsumption = totalConsumption;
		this.invoiceAmount = invoiceAmount;
		this.totalInvoiceAmount = totalInvoiceAmount;
		this.depositAmount = depositAmount;
		this.totalDepositAmount = totalDepositAmount;
	}

	// Property accessors
	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getReportType() {
		return this.reportType;
	}

	public void setReportType(Integer reportType) {
		this.reportType = reportType;
	}

	/**
	 * Returns a Long that may be null, for example after the id-only constructor.
	 */
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Date getReportDate() {
		return this.reportDate;
	}

	public void setReportDate(Date reportDate) {
		this.reportDate = reportDate;
	}

	/**
	 * Returns the boxed value, so callers must check for null before unboxing it for arithmetic;
	 * each of the other amount getters works the same way.
	 */
	public Integer getConsumption() {
		return this.consumption;
	}

	public void setConsumption(Integer consumption) {
		this.consumption = consumption;
	}

	public Integer getTotalConsumption() {
		return this.totalConsumption;
	}

	public void setTotalConsumption(Integer totalConsumption) {
		this.totalConsumption = totalConsumption;
	}

	public Integer getInvoiceAmount() {
		return this.invoiceAmount;
	}

	public void setInvoiceAmount(Integer invoiceAmount) {
		this.invoiceAmount = invoiceAmount;
	}

	public Integer getTotalInvoiceAmount() {
		return this.totalInvoiceAmount;
	}

	public void setTotalInvoiceAmount(Integer totalInvoiceAmount) {
		this.totalInvoiceAmount = totalInvoiceAmount;
	}

	public Integer getDepositAmount() {
		return this.depositAmount;
	}

	public void setDepositAmount(Integer depositAmount) {
		this.depositAmount = depositAmount;
	}

	public Integer getTotalDepositAmount() {
		return this.totalDepositAmount;
	}

	public void setTotalDepositAmount(Integer totalDepositAmount) {
		this.totalDepositAmount = totalDepositAmount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
}

/*
 * Holds a per-day, per-channel summary row as a serializable bean of boxed fields, with a smaller
 * field set than QdCnDetail: pv and uv as single totals, plus a quality value. Values go in
 * through a constructor or setters and come back unchanged through getters. Nothing is computed or
 * checked, and any field may be null.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

public class QdSummary implements Serializable {

	/**
	 * Fixed serialization version; changing it stops earlier serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 1146328868027929201L;

	/**
	 * No constructor assigns id; it is null until setId.
	 */
	private Integer id;
	private Integer day;
	private Integer channelId;
	private Integer pv;
	private Integer uv;
	private Integer adcost;
	private Integer rpm;
	private Integer cost;
	private Integer profit;
	private Integer quality;
	private Float validRatio;
	private Integer queryNum;
	private Integer vendorTypeId;
	private Integer pvWithoutCheat;

	public QdSummary() {
	}

	/**
	 * Sets day and channelId only, and the other twelve fields stay null. Unboxing any of their
	 * getters to a primitive throws NullPointerException.
	 */
	public QdSummary(Integer day, Integer channelId) {
		super();
		this.day = day;
		this.channelId = channelId;
	}

	/**
	 * Takes the 13 fields after id in declaration order. validRatio, the 10th, is the only Float,
	 * so swapped Integer arguments such as cost and profit still compile.
	 */
	public QdSummary(Integer day, Integer channelId, Integer pv, Integer uv,
			Integer adcost, Integer rpm, Integer cost, Integer profit,
			Integer quality, Float validRatio, Integer queryNum,
			Integer vendorTypeId, Integer pvWithoutCheat) {
		super();
		this.day = day;
		this.channelId = channelId;
		this.pv = pv;
		this.uv = uv;
		this.adcost = adcost;
		this.rpm = rpm;
		this.cost = cost;
		this.profit = profit;
		this.quality = quality;
		this.validRatio = validRatio;
		this.queryNum = queryNum;
		this.vendorTypeId = vendorTypeId;
		this.pvWithoutCheat = pvWithoutCheat;
	}

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getDay() {
		return day;
	}
	public void setDay(Integer day) {
		this.day = day;
	}
	public Integer getChannelId() {
		return channelId;
	}
	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}
	public Integer getPv() {
		return pv;
	}
	public void setPv(Integer pv) {
		this.pv = pv;
	}
	public Integer getUv() {
		return uv;
	}
	public void setUv(Integer uv) {
		this.uv = uv;
	}
	public Integer getAdcost() {
		return adcost;
	}
	public void setAdcost(Integer adcost) {
		this.adcost = adcost;
	}
	public Integer getRpm() {
		return rpm;
	}
	public void setRpm(Integer rpm) {
		this.rpm = rpm;
	}
	public Integer getCost() {
		return cost;
	}
	public void setCost(Integer cost) {
		this.cost = cost;
	}
	public Integer getProfit() {
		return profit;
	}
	public void setProfit(Integer profit) {
		this.profit = profit;
	}
	public Integer getQuality() {
		return quality;
	}
	public void setQuality(Integer quality) {
		this.quality = quality;
	}
	public Float getValidRatio() {
		return validRatio;
	}
	public void setValidRatio(Float validRatio) {
		this.validRatio = validRatio;
	}
	public Integer getQueryNum() {
		return queryNum;
	}
	public void setQueryNum(Integer queryNum) {
		this.queryNum = queryNum;
	}
	public Integer getVendorTypeId() {
		return vendorTypeId;
	}
	public void setVendorTypeId(Integer vendorTypeId) {
		this.vendorTypeId = vendorTypeId;
	}

	public Integer getPvWithoutCheat() {
		return pvWithoutCheat;
	}

	public void setPvWithoutCheat(Integer pvWithoutCheat) {
		this.pvWithoutCheat = pvWithoutCheat;
	}

}

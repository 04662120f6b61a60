/*
 * Holds one row of per-day, per-channel metrics as a serializable bean of boxed Integer and Float
 * fields. Values go in through a constructor or setter by setter, and come back unchanged through
 * the getters. Nothing is computed or checked, not even the three Float fields, which are stored
 * as given rather than worked out from the counts. Because every field is a wrapper type, any of
 * them can be null, and the class keeps no rule linking one field to another.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * Does not override equals or hashCode, so comparison is by identity: two instances with identical
 * field values are still different keys in a HashMap or HashSet.
 */
public class QdCnDetail implements Serializable{
	
	/**
	 * Fixed stream version for Java serialization. Earlier serialized copies read back only into a
	 * class declaring the same value, so changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1845911154716853129L;
	
	/**
	 * No constructor assigns id, so it stays null until setId is called, even on an object built
	 * with the full constructor.
	 */
	private Integer 	id;
	private Integer 	day;
	private Integer 	channelId;
	private Integer 	vendorId;
	private Integer 	subvendorId;
	private Integer 	pvNum;
	private Integer 	pvFirst;
	private Integer 	pvSecond;
	private Integer 	pvVertical;
	private Integer 	rpm;
	private Integer 	adcost;
	private Integer 	queryNum;
	private Integer	pvImprNum;
	/**
	 * pvRatio, validRatio and roi are the only Float fields and can hold fractions. Nothing here
	 * keeps them consistent with the Integer counts beside them.
	 */
	private Float 	pvRatio;
	private Integer	uvNum;
	private Integer 	uvNew;
	private Integer 	uvOld;
	private Float 	validRatio;
	private Integer 	resultClick;
	private Integer 	clickNum;
	private Integer 	cost;
	private Integer 	price;
	private Integer 	vendorTypeId;
	private Float 	roi;
	private Integer 	profit;
	private Integer 	imprNum;
	private Integer 	pvClickNum;
	private Integer 	pvWithFilter;
	private Integer 	pvWithAd;
	private Integer	pvWithClick;
	private Integer 	pvWithAdLeft;
	private Integer 	pvWithAdRight;
	private Integer   pvWithoutCheat;

	
	/**
	 * Leaves every field null, so values must come through setters. Unboxing a getter result
	 * before its setter has run, as in int d = getDay(), throws NullPointerException.
	 */
	public QdCnDetail(){}
	
	/**
	 * Sets only day and channelId; every other field, including id, stays null until set.
	 */
	public QdCnDetail(Integer day, Integer channelId) {
		super();
		this.day = day;
		this.channelId = channelId;
	}
	
	/**
	 * Takes the 32 fields after id in the order they are declared. Most neighbours are both
	 * Integer, so a swapped pair such as pvFirst and pvSecond compiles without complaint. Only
	 * pvRatio (13th), validRatio (17th) and roi (23rd) are Float, so the compiler catches a
	 * misplacement only when one of those positions is involved.
	 */
	public QdCnDetail(Integer day, Integer channelId, Integer vendorId,
			Integer subvendorId, Integer pvNum, Integer pvFirst,
			Integer pvSecond, Integer pvVertical, Integer rpm, Integer adcost,
			Integer queryNum, Integer pvImprNum, Float pvRatio, Integer uvNum,
			Integer uvNew, Integer uvOld, Float validRatio, Integer resultClick,
			Integer clickNum, Integer cost, Integer price, Integer vendorTypeId,
			Float roi, Integer profit, Integer imprNum, Integer pvClickNum,
			Integer pvWithFilter, Integer pvWithAd, Integer pvWithClick,
			Integer pvWithAdLeft, Integer pvWithAdRight, Integer pvWithoutCheat) {
		super();
		this.day = day;
		this.channelId = channelId;
		this.vendorId = vendorId;
		this.subvendorId = subvendorId;
		this.pvNum = pvNum;
		this.pvFirst = pvFirst;
		this.pvSecond = pvSecond;
		this.pvVertical = pvVertical;
		this.rpm = rpm;
		this.adcost = adcost;
		this.queryNum = queryNum;
		this.pvImprNum = pvImprNum;
		this.pvRatio = pvRatio;
		this.uvNum = uvNum;
		this.uvNew = uvNew;
		this.uvOld = uvOld;
		this.validRatio = validRatio;
		this.resultClick = resultClick;
		this.clickNum = clickNum;
		this.cost = cost;
		this.price = price;
		this.vendorTypeId = vendorTypeId;
		this.roi = roi;
		this.profit = profit;
		this.imprNum = imprNum;
		this.pvClickNum = pvClickNum;
		this.pvWithFilter = pvWithFilter;
		this.pvWithAd = pvWithAd;
		this.pvWithClick = pvWithClick;
		this.pvWithAdLeft = pvWithAdLeft;
		this.pvWithAdRight = pvWithAdRight;
		this.pvWithoutCheat = pvWithoutCheat;
	}

	/**
	 * Accessors read and write the fields directly, with no validation or conversion, so a null
	 * passed to any setter is stored and returned as null.
	 */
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
	public Integer getVendorId() {
		return vendorId;
	}
	public void setVendorId(Integer vendorId) {
		this.vendorId = vendorId;
	}
	public Integer getSubvendorId() {
		return subvendorId;
	}
	public void setSubvendorId(Integer subvendorId) {
		this.subvendorId = subvendorId;
	}
	public Integer getPvNum() {
		return pvNum;
	}
	public void setPvNum(Integer pvNum) {
		this.pvNum = pvNum;
	}
	public Integer getPvFirst() {
		return pvFirst;
	}
	public void setPvFirst(Integer pvFirst) {
		this.pvFirst = pvFirst;
	}
	public Integer getPvSecond() {
		return pvSecond;
	}
	public void setPvSecond(Integer pvSecond) {
		this.pvSecond = pvSecond;
	}
	public Integer getPvVertical() {
		return pvVertical;
	}
	public void setPvVertical(Integer pvVertical) {
		this.pvVertical = pvVertical;
	}
	public Integer getRpm() {
		return rpm;
	}
	public void setRpm(Integer rpm) {
		this.rpm = rpm;
	}
	public Integer getAdcost() {
		return adcost;
	}
	public void setAdcost(Integer adcost) {
		this.adcost = adcost;
	}
	public Integer getQueryNum() {
		return queryNum;
	}
	public void setQueryNum(Integer queryNum) {
		this.queryNum = queryNum;
	}
	public Integer getPvImprNum() {
		return pvImprNum;
	}
	public void setPvImprNum(Integer pvImprNum) {
		this.pvImprNum = pvImprNum;
	}
	public Float getPvRatio() {
		return pvRatio;
	}
	public void setPvRatio(Float pvRatio) {
		this.pvRatio = pvRatio;
	}
	public Integer getUvNum() {
		return uvNum;
	}
	public void setUvNum(Integer uvNum) {
		this.uvNum = uvNum;
	}
	public Integer getUvNew() {
		return uvNew;
	}
	public void setUvNew(Integer uvNew) {
		this.uvNew = uvNew;
	}
	public Integer getUvOld() {
		return uvOld;
	}
	public void setUvOld(Integer uvOld) {
		this.uvOld = uvOld;
	}
	public Float getValidRatio() {
		return validRatio;
	}
	public void setValidRatio(Float validRatio) {
		this.validRatio = validRatio;
	}
	public Integer getResultClick() {
		return resultClick;
	}
	public void setResultClick(Integer resultClick) {
		this.resultClick = resultClick;
	}
	public Integer getClickNum() {
		return clickNum;
	}
	public void setClickNum(Integer clickNum) {
		this.clickNum = clickNum;
	}
	public Integer getCost() {
		return cost;
	}
	public void setCost(Integer cost) {
		this.cost = cost;
	}
	public Integer getPrice() {
		return price;
	}
	public void setPrice(Integer price) {
		this.price = price;
	}
	public Integer getVendorTypeId() {
		return vendorTypeId;
	}
	public void setVendorTypeId(Integer vendorTypeId) {
		this.vendorTypeId = vendorTypeId;
	}
	public Float getRoi() {
		return roi;
	}
	public void setRoi(Float roi) {
		this.roi = roi;
	}
	public Integer getProfit() {
		return profit;
	}
	public void setProfit(Integer profit) {
		this.profit = profit;
	}
	public Integer getImprNum() {
		return imprNum;
	}
	public void setImprNum(Integer imprNum) {
		this.imprNum = imprNum;
	}
	public Integer getPvClickNum() {
		return pvClickNum;
	}
	public void setPvClickNum(Integer pvClickNum) {
		this.pvClickNum = pvClickNum;
	}
	public Integer getPvWithFilter() {
		return pvWithFilter;
	}
	public void setPvWithFilter(Integer pvWithFilter) {
		this.pvWithFilter = pvWithFilter;
	}
	public Integer getPvWithAd() {
		return pvWithAd;
	}
	public void setPvWithAd(Integer pvWithAd) {
		this.pvWithAd = pvWithAd;
	}
	public Integer getPvWithClick() {
		return pvWithClick;
	}
	public void setPvWithClick(Integer pvWithClick) {
		this.pvWithClick = pvWithClick;
	}
	public Integer getPvWithAdLeft() {
		return pvWithAdLeft;
	}
	public void setPvWithAdLeft(Integer pvWithAdLeft) {
		this.pvWithAdLeft = pvWithAdLeft;
	}
	public Integer getPvWithAdRight() {
		return pvWithAdRight;
	}
	public void setPvWithAdRight(Integer pvWithAdRight) {
		this.pvWithAdRight = pvWithAdRight;
	}

	public Integer getPvWithoutCheat() {
		return pvWithoutCheat;
	}

	public void setPvWithoutCheat(Integer pvWithoutCheat) {
		this.pvWithoutCheat = pvWithoutCheat;
	}


}

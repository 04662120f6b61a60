package zalleren.ead.payment.service.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import zalleren.ead.util.web.ParameterTool;

/**
 * Parameters of one gateway notification read from an HTTP request; getToSign builds the text its
 * signature covers.
 */
public class Epay2TradeplatformInfo {
	private String epayUrl;
	private String payAccountId;
	private String notifyType;
	private String sellerId;
	private String platformId;
	private String platformTradeId;
	private String ewTradeId;
	private String ewTime;
	private String tradeType;
	private String platformTime;
	private String platformPrivateField;
	private String tradeStatus;
	private String tradeAmount;
	private String trueAmount;
	private String currencyType;
	private String tradeMode;
	private String handFee;
	private String logisticType;
	/**
	 * Not part of the signed text, and neither are epayUrl and notifyType.
	 */
	private String signature;
	
	/**
	 * @return the epayUrl
	 */
	public String getEpayUrl() {
		return epayUrl;
	}
	/**
	 * @param epayUrl the epayUrl to set
	 */
	public void setEpayUrl(String epayUrl) {
		this.epayUrl = epayUrl;
	}
	/**
	 * @return the payAccountId
	 */
	public String getPayAccountId() {
		return payAccountId;
	}
	/**
	 * @param payAccountId the payAccountId to set
	 */
	public void setPayAccountId(String payAccountId) {
		this.payAccountId = payAccountId;
	}
	/**
	 * @return the notifyType
	 */
	public String getNotifyType() {
		return notifyType;
	}
	/**
	 * @param notifyType the notifyType to set
	 */
	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}
	/**
	 * @return the sellerId
	 */
	public String getSellerId() {
		return sellerId;
	}
	/**
	 * @param sellerId the sellerId to set
	 */
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	/**
	 * @return the platformId
	 */
	public String getPlatformId() {
		return platformId;
	}
	/**
	 * @param platformId the platformId to set
	 */
	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}
	/**
	 * @return the platformTradeId
	 */
	public String getPlatformTradeId() {
		return platformTradeId;
	}
	/**
	 * @param platformTradeId the platformTradeId to set
	 */
	public void setPlatformTradeId(String platformTradeId) {
		this.platformTradeId = platformTradeId;
	}
	/**
	 * @return the ewTradeId
	 */
	public String getEwTradeId() {
		return ewTradeId;
	}
	/**
	 * @param ewTradeId the ewTradeId to set
	 */
	public void setEwTradeId(String ewTradeId) {
		this.ewTradeId = ewTradeId;
	}
	/**
	 * @return the ewTime
	 */
	public String getEwTime() {
		return ewTime;
	}
	/**
	 * @param ewTime the ewTime to set
	 */
	public void setEwTime(String ewTime) {
		this.ewTime = ewTime;
	}
	/**
	 * @return the tradeType
	 */
	public String getTradeType() {
		return tradeType;
	}
	/**
	 * @param tradeType the tradeType to set
	 */
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	/**
	 * @return the platformTime
	 */
	public String getPlatformTime() {
		return platformTime;
	}
	/**
	 * @param platformTime the platformTime to set
	 */
	public void setPlatformTime(String platformTime) {
		this.platformTime = platformTime;
	}
	/**
	 * @return the platformPrivateField
	 */
	public String getPlatformPrivateField() {
		return platformPrivateField;
	}
	/**
	 * @param platformPrivateField the platformPrivateField to set
	 */
	public void setPlatformPrivateField(String platformPrivateField) {
		this.platformPrivateField = platformPrivateField;
	}
	/**
	 * @return the tradeStatus
	 */
	public String getTradeStatus() {
		return tradeStatus;
	}
	/**
	 * @param tradeStatus the tradeStatus to set
	 */
	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	/**
	 * @return the tradeAmount
	 */
	public String getTradeAmount() {
		return tradeAmount;
	}
	/**
	 * @param tradeAmount the tradeAmount to set
	 */
	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	/**
	 * @return the trueAmount
	 */
	public String getTrueAmount() {
		return trueAmount;
	}
	/**
	 * @param trueAmount the trueAmount to set
	 */
	public void setTrueAmount(String trueAmount) {
		this.trueAmount = trueAmount;
	}
	/**
	 * @return the currencyType
	 */
	public String getCurrencyType() {
		return currencyType;
	}
	/**
	 * @param currencyType the currencyType to set
	 */
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
	/**
	 * @return the tradeMode
	 */
	public String getTradeMode() {
		return tradeMode;
	}
	/**
	 * @param tradeMode the tradeMode to set
	 */
	public void setTradeMode(String tradeMode) {
		this.tradeMode = tradeMode;
	}
	/**
	 * @return the handFee
	 */
	public String getHandFee() {
		return handFee;
	}
	/**
	 * @param handFee the handFee to set
	 */
	public void setHandFee(String handFee) {
		this.handFee = handFee;
	}
	/**
	 * @return the logisticType
	 */
	public String getLogisticType() {
		return logisticType;
	}
	/**
	 * @param logisticType the logisticType to set
	 */
	public void setLogisticType(String logisticType) {
		this.logisticType = logisticType;
	}
	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}
	/**
	 * @param signature the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	/**
	 * The append order is the signing order and differs from declaration order: logisticType comes
	 * before handFee. Reordering fields, or adding or removing one, changes the text and breaks
	 * verification. No separator is written: sellerId "S1" and payAccountId "a" give "S1a". An
	 * empty value adds nothing, and a missing one is appended as the four letters "null".
	 */
	public String getToSign() throws UnsupportedEncodingException{
		StringBuilder builder = new StringBuilder();
		builder.append(sellerId);
		builder.append(payAccountId);
		builder.append(platformId);
		builder.append(platformTradeId);
		builder.append(ewTradeId);
		builder.append(ewTime);
		builder.append(tradeType);
		builder.append(platformTime);
		builder.append(platformPrivateField);
		builder.append(tradeStatus);
		builder.append(tradeAmount);
		builder.append(trueAmount);
		builder.append(currencyType);
		builder.append(tradeMode);
		builder.append(logisticType);
		builder.append(handFee);
		// UTF-8 is always supported, so the declared exception does not arise in practice. Spaces
		// become "+" and non-ASCII characters become %XX bytes, and the signature is checked
		// against this encoded form.
		return URLEncoder.encode(builder.toString(),"UTF-8");
	}
	/**
	 * Only notifyType gets a fallback ("online"); every other field stays null when its parameter
	 * is absent.
	 */
	public Epay2TradeplatformInfo(HttpServletRequest request) {
		super();
		// getRequestURL leaves out the query string.
		epayUrl = request.getRequestURL().toString();
		notifyType = ParameterTool.getParameterString(request, "notifyType", "online");
		payAccountId = ParameterTool.getParameterString(request, "payAccountId", null);
		sellerId = ParameterTool.getParameterString(request, "sellerId", null);
		platformId = ParameterTool.getParameterString(request, "platformId", null);
		platformTradeId = ParameterTool.getParameterString(request, "platformTradeId", null);
		ewTradeId = ParameterTool.getParameterString(request, "ewTradeId", null);
		ewTime = ParameterTool.getParameterString(request, "ewTime", null);
		tradeType = ParameterTool.getParameterString(request, "tradeType", null);
		platformTime = ParameterTool.getParameterString(request, "platformTime", null);
		platformPrivateField = ParameterTool.getParameterString(request, "platformPrivateField", null);
		tradeStatus = ParameterTool.getParameterString(request, "tradeStatus", null);
		tradeAmount = ParameterTool.getParameterString(request, "tradeAmount", null);
		trueAmount = ParameterTool.getParameterString(request, "trueAmount", null);
		currencyType = ParameterTool.getParameterString(request, "currencyType", null);
		tradeMode = ParameterTool.getParameterString(request, "tradeMode", null);
		logisticType = ParameterTool.getParameterString(request, "logisticType", null);
		handFee = ParameterTool.getParameterString(request, "handFee", null);
		signature = ParameterTool.getParameterString(request, "signature", null);
	}
	
}

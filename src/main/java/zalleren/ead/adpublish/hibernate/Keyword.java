/*
 * Holds one keyword record as a serializable bean: a primitive id plus a text, a purchase count
 * and a type, each read and written through plain accessors with no checks.
 */
package zalleren.ead.adpublish.hibernate;

import java.io.Serializable;

public class Keyword implements Serializable {

	// Fields

	private long keywordId;

	private String keywordString;

	/**
	 * Boxed, so purchaseCount and type stay null until set, while keywordId defaults to 0.
	 */
	private Integer purchaseCount;

	private Integer type;

	// Constructors

	/** default constructor */
	public Keyword() {
	}
	
	/**
	 * Sets only the id and leaves the other three fields null.
	 */
	public Keyword(long keywordId) {
		this.keywordId = keywordId;
	}


	public Keyword(long keywordId, String keywordString ,  Integer purchaseCount ,
			Integer type) {
		this.keywordId = keywordId;
		this.keywordString = keywordString;
		this.purchaseCount = purchaseCount;
		this.type = type;
	}

	// Property accessors

	public long getKeywordId() {
		return this.keywordId;
	}

	public void setKeywordId(long keywordId) {
		this.keywordId = keywordId;
	}

	public String getKeywordString() {
		return this.keywordString;
	}

	public void setKeywordString(String keywordString) {
		this.keywordString = keywordString;
	}

	public Integer getPurchaseCount() {
		return this.purchaseCount;
	}

	public void setPurchaseCount(Integer purchaseCount) {
		this.purchaseCount = purchaseCount;
	}

	public Integer getType() {
		return this.type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}

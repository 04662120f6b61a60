/*
 * Serializable bean pairing an ad union's syndid with its display name; both are plain get/set
 * properties with no checks.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * Ad union (syndication partner), keyed by syndid.
 */
public class AdUnion implements Serializable {
	private static final long serialVersionUID = -6788564183446948891L;

	private Long syndid;
	private String name;

	public Long getSyndid() {
		return syndid;
	}

	public void setSyndid(Long syndid) {
		this.syndid = syndid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

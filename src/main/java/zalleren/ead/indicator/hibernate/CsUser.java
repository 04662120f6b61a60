/*
 * Serializable bean with a customer-service user's id, display name and logon id, all plain
 * properties without checks; the id is a boxed Long and reads null until set.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * Customer-service user (account manager) of sponsors.
 */
public class CsUser implements Serializable {
	private static final long serialVersionUID = -3404513511506903387L;

	private Long id;
	private String name;
	private String logonId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogonId() {
		return logonId;
	}

	public void setLogonId(String logonId) {
		this.logonId = logonId;
	}
}

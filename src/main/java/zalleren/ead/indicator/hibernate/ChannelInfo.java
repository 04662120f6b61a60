/*
 * Serializable bean with a channel's id, name and group type; type is a primitive int, so an
 * instance never given a type reads as 0 rather than null.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * Ad channel; type is the channel group (a key of RPMConstants.typeMap).
 */
public class ChannelInfo implements Serializable {
	private static final long serialVersionUID = -6445788909530740259L;

	private Integer id;
	private String name;
	private int type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

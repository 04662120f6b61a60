/*
 * Serializable bean pairing an industry type's Integer id with its name; IndustryTypeDaoImpl
 * returns them sorted by this id.
 */
package zalleren.ead.industry.hibernate;

import java.io.Serializable;

/**
 * Industry type dictionary.
 */
public class IndustryType implements Serializable {
	private static final long serialVersionUID = 2636908922118229768L;

	private Integer id;
	private String name;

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
}

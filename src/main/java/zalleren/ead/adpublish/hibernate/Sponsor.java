/*
 * Serializable bean for one sponsor record, a mutable holder of getters and setters with no logic.
 * It refers to its owning Agent as an object rather than an id, so agent details are reached
 * through getAgent. It also carries the name, login name, timestamps and a type code.
 */
package zalleren.ead.adpublish.hibernate;

import java.io.Serializable;

/**
 * Sponsor entity. status is a bit set: the low four bits zero means active.
 */
public class Sponsor implements Serializable {

	private static final long serialVersionUID = 1L;

	private long sponsorId;
	private Agent agent;
	private String name;
	private String userName;
	private long createTime;
	/**
	 * Boxed, so status is null until set; callers must check for null before testing its bits, or
	 * unboxing throws.
	 */
	private Integer status;
	private long stopAccountTime;
	private int type;

	public Sponsor() {
	}

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public long getStopAccountTime() {
		return stopAccountTime;
	}

	public void setStopAccountTime(long stopAccountTime) {
		this.stopAccountTime = stopAccountTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

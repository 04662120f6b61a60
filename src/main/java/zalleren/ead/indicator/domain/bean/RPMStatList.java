/*
 * Holds one row of a report tree: a label, a day range, cost, page-view, unique-visitor and rpm
 * totals, and an optional list of child rows that addInSubList builds. The child list stays null
 * until the first child is added, so callers of getSubList must handle null on leaf rows.
 */
package zalleren.ead.indicator.domain.bean;

import java.util.LinkedList;
import java.util.List;

/**
 * Node of the RPM report tree: level 1 channel type, 2 channel, 3 vendor (4 sub-vendor rows);
 * from and to are yyyyMMdd days.
 */
public class RPMStatList {
	private int id;
	private int level;
	private String label;
	private int from;
	private int to;
	private long cost;
	private long pv;
	private long pv_withoutcheat;
	private long uv;
	private long rpm;
	/**
	 * Children in insertion order; there is no setter, so addInSubList is the only way to add one.
	 */
	private List<RPMStatList> subList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getTo() {
		return to;
	}

	public void setTo(int to) {
		this.to = to;
	}

	public long getCost() {
		return cost;
	}

	public void setCost(long cost) {
		this.cost = cost;
	}

	public long getPv() {
		return pv;
	}

	public void setPv(long pv) {
		this.pv = pv;
	}

	public long getPv_withoutcheat() {
		return pv_withoutcheat;
	}

	public void setPv_withoutcheat(long pv_withoutcheat) {
		this.pv_withoutcheat = pv_withoutcheat;
	}

	public long getUv() {
		return uv;
	}

	public void setUv(long uv) {
		this.uv = uv;
	}

	public long getRpm() {
		return rpm;
	}

	public void setRpm(long rpm) {
		this.rpm = rpm;
	}

	public List<RPMStatList> getSubList() {
		return subList;
	}

	/**
	 * Adds a child one level below this node.
	 */
	public void addInSubList(RPMStatList item) {
		if (subList == null) {
			// Created lazily; a node that never receives a child keeps a null list.
			subList = new LinkedList<RPMStatList>();
		}
		// Overwrites any level the item had, e.g. a child added to a level-2 node becomes level 3;
		// the item's own children keep their levels.
		item.setLevel(level + 1);
		subList.add(item);
	}
}

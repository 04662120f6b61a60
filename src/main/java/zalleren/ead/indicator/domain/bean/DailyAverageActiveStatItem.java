/*
 * Adds a double average count to the GroupItem grouping fields.
 */
package zalleren.ead.indicator.domain.bean;

public class DailyAverageActiveStatItem extends GroupItem {
	private double cnt;
	public double getCnt() {
		return cnt;
	}
	public void setCnt(double cnt) {
		this.cnt = cnt;
	}
	
}

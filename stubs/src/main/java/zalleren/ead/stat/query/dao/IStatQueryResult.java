// Stand-in for a result row of the ad statistics store (another subsystem).
package zalleren.ead.stat.query.dao;

public interface IStatQueryResult {

	public long getConsumption();
}

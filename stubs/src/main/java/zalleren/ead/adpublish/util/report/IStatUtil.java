// Stand-in for the query interface of the ad statistics store (another subsystem).
package zalleren.ead.adpublish.util.report;

import java.util.List;

import zalleren.ead.stat.query.dao.IStatQueryResult;
import zalleren.ead.stat.query.dao.StatIdentifier;

public interface IStatUtil {

	/**
	 * Sums over the days startDay..endDay (yyyyMMdd, both included) the rows whose identifier equals
	 * id, one result per group of groupList.
	 */
	public List<IStatQueryResult> excuteQuerySummary(int startDay, int endDay, long id,
			StatIdentifier identifier, Object filter, List<StatIdentifier> groupList);
}

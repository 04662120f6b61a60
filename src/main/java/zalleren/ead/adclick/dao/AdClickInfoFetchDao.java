/*
 * Click reads for charge-up: one click by id, or the next batch after a saved progress point.
 */
package zalleren.ead.adclick.dao;

import java.util.List;

import zalleren.ead.adclick.hibernate.Click;
import zalleren.ead.finance.hibernate.AdClickChargeUpProgress;

public interface AdClickInfoFetchDao {
	public Click getAdClickInfoById(Long aId);

	public List fetchBatchByProgress(AdClickChargeUpProgress progress,
			int batchSize);
}

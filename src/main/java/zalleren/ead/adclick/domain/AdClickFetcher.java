/*
 * Supplies clicks in batches for charge-up, records where the last finished batch ended, and reads
 * and writes the stored max log time.
 */
package zalleren.ead.adclick.domain;

import java.util.List;

import zalleren.ead.adclick.hibernate.Click;

public interface AdClickFetcher {
	public List fetchBatch(int batchSize);

	public void informBatchDone(Click lastAci);

	public long getMaxLogTime();

	public void setMaxLogTime(long time);

	public List getCurrentBatch();

	public boolean isCurrentBatchDone();

	public void recordCurrentChargeUpProgress(Integer finSysId);
}

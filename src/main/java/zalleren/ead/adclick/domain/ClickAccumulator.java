/*
 * Processes clicks batch by batch, reporting remaining data and date boundaries reached.
 */
package zalleren.ead.adclick.domain;

import java.sql.Date;

public interface ClickAccumulator {

	abstract public int processABatchAdClick();

	abstract public boolean isDateSwitched();

	abstract public Date getCurrentDate();

	abstract public boolean hasMore();

}

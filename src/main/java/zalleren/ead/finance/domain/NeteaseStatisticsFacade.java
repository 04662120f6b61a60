/*
 * Declares updates that copy one day's invoice, consumption and deposit data into tables.
 */
package zalleren.ead.finance.domain;

import java.util.Date;

public interface NeteaseStatisticsFacade {

	//更新某天的数据到某些表
	public void updateInvoice(Date yesterday);
	public void updateConsumption(Date yesterday);
	public void updateDeposit(Date yesterday);
}

/*
 * Contract for listing sponsors with a first deposit in a period, either all of them or filtered
 * by a name fragment and a time range.
 */
package zalleren.ead.finance.tool.crm;

import java.util.List;

public interface ISponsor {

	public List<NewDepositSponsor> getNewDepositSponsors();
	
	/**
	 * beginTime/endTime 为null， 获取一个月前至今数据
	 */
	public List<NewDepositSponsor> getNewDepositSponsors(String partOfName,Long beginTime,Long endTime);
}

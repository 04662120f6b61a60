/*
 * Declares one data sync call bounded by two dates.
 */
package zalleren.ead.indicator.domain;

import java.util.Date;

/**
 * 为了提供stat_sponsor接口, 在hive_sponsor基础上又生成了一层新的库. 用来满足筛选条件要求.
 */
public interface ISponsortShowDataGenFacade {
	public void syncData(Date from, Date end);
}

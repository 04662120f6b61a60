/*
 * Reporting queries that return RPM items for a date span given as int values. One returns the
 * vendors under a single channel, and the other returns details for a list of sub-vendor ids.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.indicator.dao.bean.RPMItem;

public interface IQdCnDetailDao
{
	List<RPMItem> getVendorByChannel(int startDate, int endDate, int channelId);

	List<RPMItem> getDetailBySubvendor(int startDate, int endDate, List<Long> subVends);
}

/*
 * Read access to the full list of industry types.
 */
package zalleren.ead.industry.dao;

import java.util.List;

import zalleren.ead.industry.hibernate.IndustryType;

public interface IIndustryTypeDao {
	List<IndustryType> getAllIndustryType();
}

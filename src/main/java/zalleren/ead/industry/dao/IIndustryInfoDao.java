package zalleren.ead.industry.dao;

import java.util.List;

import zalleren.ead.industry.hibernate.IndustryInfo;

public interface IIndustryInfoDao {
	/**
	 * null when the sponsor has no industry info.
	 */
	IndustryInfo getIndustryInfoBySponsorId(long sponsorId);

	List<IndustryInfo> getAllIndustryInfo();
}

package zalleren.ead.indicator.domain;

import java.util.Collection;
import java.util.List;

import zalleren.ead.indicator.domain.bean.SponsorLifecycleDetailItem;

/**
 * 按照条件查询符合条件的客户列表, 在查询条件中, sponsorId selected情况下, 优先按照sponsorId过滤
 */
public interface ISponsorActiveDetailFacade {
	// 客户活跃度查询
	public static final int ACTIVE_SEARCH = 0;
	// 结余查询
	public static final int BALANCE_SEARCH = 1;
	// 休眠客户查询
	public static final int SLEEP_SEARCH = 2;
	// 流失客户查询
	public static final int LOSE_SEARCH = 3;

	/**
	 * Each single-sponsor lookup takes a from/to range and one sponsor id. There are lookups for
	 * the active, sleep and lose searches, but none for BALANCE_SEARCH, which is reached only
	 * through getSponsorDetails with type 1.
	 */
	public SponsorLifecycleDetailItem getSponsorActiveRateDetail(long from, long to, long sponsorId);
	public SponsorLifecycleDetailItem getSleepSponsorDetail(long from, long to, long sponsorId);
	public SponsorLifecycleDetailItem getLoseSponsorDetail(long from, long to, long sponsorId);

	/**
	 * 
	 * @param from       日期从
	 * @param to         日期到
	 * @param agentId      代理商ID
	 * @param csUserId     客户经理ID
	 * @param industryId   行业类型ID
	 * @param sponsorIds   客户ID列表
	 * @param subIndustryId 子行业类型ID
	 * @param csUserIds    客户经理ID列表
	 * @param type 0: 启动状态 1: 结余 2: 睡眠 3: 流失
	 */
	public List<SponsorLifecycleDetailItem> getSponsorDetails(long from, long to,
															  long agentId, long csUserId, long industryId, Collection<Long> sponsorIds, Collection<Integer> subIndustryId,
															  Collection<Long> csUserIds, int type);
}

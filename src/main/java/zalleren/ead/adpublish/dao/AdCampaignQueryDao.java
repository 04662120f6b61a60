package zalleren.ead.adpublish.dao;

import zalleren.ead.adpublish.hibernate.AdCampaign;

/**
 * 提供AdCampaign对象的简单查询
 */
public interface AdCampaignQueryDao {

	/**
	 * <strong> 按acId进行精确查询 </strong>
	 * 
	 * @param acId
	 *            AdCampaign id
	 * @return 从数据库中抽取的 AdCampaign 对象
	 */
	public AdCampaign getAdCampaignById(Long acId);

	/**
	 * <strong>查询 AdCampaign 的每日预算 </strong>
	 * @param acId 合法的AdCampaign id
	 * @return FixDayBudget, 对非法输入，返回系统理论最大值(Integer.MAX_VALUE) 0. ad_campaign
	 *         不存在; 1. ad_campaign 存在，但ad_plan为空; 2. ad_plan中fixDayBudget值非法, eg. < 0
	 */
	public int getAdCampaignDayBudget(Long acId);
}

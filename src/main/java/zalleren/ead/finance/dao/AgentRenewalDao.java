package zalleren.ead.finance.dao;

import zalleren.ead.finance.hibernate.AgentRenewal;

/**
 * 本类为Agent_renewal表建立操作方法
 * 
 */

public interface AgentRenewalDao{


    /**
     * 保存中奖花费统计表
     * @param ar
     */
    void setAgentRenewalInfo(AgentRenewal ar);
	/**
	 * 通过广告主ID、月份、SponsorType来判断该广告主是否已中奖
	 * 为了防止出错中奖表不存在重复的广告主ID、月份和SponsorType
	 * @param agentId
	 * @param month
	 * @param sponsorType
	 * @return
	 */
	AgentRenewal find(long agentId, int month, int sponsorType);
}

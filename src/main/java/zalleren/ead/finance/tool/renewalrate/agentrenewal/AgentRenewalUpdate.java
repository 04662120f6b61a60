package zalleren.ead.finance.tool.renewalrate.agentrenewal;

import java.util.Date;

/**
 * 刷新代理商月续签率的接口
 */
public interface AgentRenewalUpdate {

    /**
     * 刷新所有代理商的月续签率
     * @param date
     */
    public void updateAll(Date date);

    /**
     * 刷新单个代理商的月续签率
     * @param agentId
     * @param date
     * @param sponsorType
     */
    public void update(long agentId, Date date, int sponsorType);
}

package zalleren.ead.finance.tool.renewalrate.agentrenewal;

import java.util.Date;

/**
 * 刷新代理商周续签率的接口
 */
public interface AgentRenewalWeeklyUpdate {

    /**
     * 刷新所有代理商的周续签率
     * @param date
     */
    public void updateAll(Date date);
}

package zalleren.ead.finance.dao;

import java.util.List;

import zalleren.ead.finance.hibernate.PrepaidAgentProfit;

/**
 * Deal with prepaid sponsor's propaid agent's profit.
 */
public interface PrepaidAgentProfitDao {

    /**
     * Add prepaid agent's profit.
     * 
     * @param pap
     */
    public void addToPrepaidProfit(PrepaidAgentProfit pap);

    /**
     * Deduct from prepaid agent's profit.
     * 
     * @param pap
     * @return Whether the actual amount after subtraction is valid.
     */
    public boolean subtractFromPrepaidProfit(PrepaidAgentProfit pap);

    /**
     * Get prepaid agent's profit.
     * 
     * @param sponsorId
     * @param agentId
     * @return list of prepaid agent's profit.
     */
    public List<PrepaidAgentProfit> getPrepaidAgentProfit(Long sponsorId,
            Long agentId);
}

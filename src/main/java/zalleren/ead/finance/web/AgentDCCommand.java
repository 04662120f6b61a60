/*
 * Follows the same display-wrapper shape as AgentCACommand, but over a single AgentDailyCost row
 * and its agent. It exposes formatted actual, virtual, before-discount and over-budget costs.
 */
package zalleren.ead.finance.web;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.hibernate.AgentDailyCost;
import zalleren.ead.util.MoneyTool;

public class AgentDCCommand {

    private AgentDailyCost agentDailyCost;
    private Agent agent;

    public AgentDCCommand(AgentDailyCost agentDailyCost, Agent agent) {
        this.agentDailyCost = agentDailyCost;
        this.agent = agent;
    }

    public Agent getAgent() {
        return agent;
    }

    public AgentDailyCost getAgentDailyCost() {
        return agentDailyCost;
    }

    public String getActualCostHR() {
        return MoneyTool.centToMoneyFormat(agentDailyCost.getActualCost());
    }

    public String getCostBeforeDiscountHR() {
        return MoneyTool.centToMoneyFormat(agentDailyCost.getCostBeforeDiscount());
    }

    public String getCostAfterDiscountHR(){
        // Cost after discount adds actual and virtual cost as longs and ignores the
        // before-discount figure; actual 0 with virtual 450 yields 450 before formatting.
        long a = agentDailyCost.getActualCost();
        a += agentDailyCost.getVirtualCost();
        return MoneyTool.centToMoneyFormat(a);
    }

    public String getVirtualCostHR() {
        return MoneyTool.centToMoneyFormat(agentDailyCost.getVirtualCost());
    }

    public String getOverBudgetCostHR(){
        return MoneyTool.centToMoneyFormat(agentDailyCost.getOverBudgetCost());
    }
}

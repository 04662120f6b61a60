/*
 * Presents one AgentCostAggregation with its agent and formats each cost field through MoneyTool.
 * The cost after discount is not stored but derived as actual plus virtual cost.
 */
package zalleren.ead.finance.web;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.dao.AgentCostAggregation;
import zalleren.ead.util.MoneyTool;

public class AgentCACommand {

    private AgentCostAggregation agentCostAggregation;
    private Agent agent;

    /**
     * Neither argument is checked, and every HR getter dereferences the aggregation.
     */
    public AgentCACommand(AgentCostAggregation agentCostAggregation, Agent agent) {
        this.agentCostAggregation = agentCostAggregation;
        this.agent = agent;
    }

    public Agent getAgent() {
        return agent;
    }

    public AgentCostAggregation getAgentCostAggregation() {
        return agentCostAggregation;
    }

    public String getActualCostHR() {
        return MoneyTool.centToMoneyFormat(agentCostAggregation.getActualCost());
    }

    public String getCostBeforeDiscountHR() {
        return MoneyTool.centToMoneyFormat(agentCostAggregation.getCostBeforeDiscount());
    }

    public String getCostAfterDiscountHR(){
        // The sum is taken as a long before formatting; for example, actual 1200 and virtual 300
        // give 1500, which is then passed to MoneyTool.
        long a = agentCostAggregation.getActualCost();
        a += agentCostAggregation.getVirtualCost();
        return MoneyTool.centToMoneyFormat(a);
    }

    public String getVirtualCostHR() {
        return MoneyTool.centToMoneyFormat(agentCostAggregation.getVirtualCost());
    }

    public String getOverBudgetCostHR(){
        return MoneyTool.centToMoneyFormat(agentCostAggregation.getOverBudgetCost());
    }
}

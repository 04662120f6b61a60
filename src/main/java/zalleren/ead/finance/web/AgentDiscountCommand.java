package zalleren.ead.finance.web;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.util.DateTool;

/**
 *  供前端显示用的Command对象类。
 *  
 */
public class AgentDiscountCommand {

    private Agent agent;
    
    private AgentDiscount agentDis;
    
    private AgentAccountHistory aah;

    /**
     * @return Returns the agent.
     */
    public Agent getAgent() {
        return agent;
    }

    /**
     * @param agent
     * @param dis
     */
    public AgentDiscountCommand(Agent agent, AgentDiscount dis) {
        super();
        this.agent = agent;
        this.agentDis = dis;
    }

    /**
     * @param agent
     * @param agentDis
     * @param aah
     */
    public AgentDiscountCommand(Agent agent, AgentDiscount agentDis,
                                AgentAccountHistory aah) {
        super();
        this.agent = agent;
        this.agentDis = agentDis;
        this.aah = aah;
    }

    /**
     * @param agent The agent to set.
     */
    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    /**
     * @return Returns the agentDis.
     */
    public AgentDiscount getAgentDis() {
        return agentDis;
    }

    /**
     * @param agentDis The agentDis to set.
     */
    public void setAgentDis(AgentDiscount agentDis) {
        this.agentDis = agentDis;
    }

    /**
     * @return Returns the aah.
     */
    public AgentAccountHistory getAah() {
        return aah;
    }

    /**
     * @param aah The aah to set.
     */
    public void setAah(AgentAccountHistory aah) {
        this.aah = aah;
    }

    /**
     * @return 格式化后的操作时间。
     */
    public String getOperateTimeHR() {
        return DateTool.formatL(aah.getOperateTime());
    }
    
}

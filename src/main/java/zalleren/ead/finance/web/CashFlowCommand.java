/*
 * Wraps one account-history row, either an agent's or a sponsor's, as a display record for a
 * cash-flow listing, with label tables that turn numeric operate-type codes into text. One of the
 * two constructors fills the common fields and fixes isAgent, which every *HR getter then checks
 * to pick which history object and which scale to read. The two sides use different scales: the
 * agent constructor divides its amounts by 100.0, while the sponsor constructor keeps them as they
 * are. The HR getters undo that split before formatting, so both kinds reach MoneyTool on the same
 * scale.
 */
package zalleren.ead.finance.web;

import java.math.BigDecimal;
import java.util.HashMap;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.MoneyTool;

public class CashFlowCommand {
    /**
     * Sponsor operate-type code to label; getOperateTypeHR looks codes up here only when isAgent
     * is 1, and a code with no entry yields null rather than "--".
     */
    private static final HashMap<Integer, String> operateTypesSponsor = new HashMap<Integer, String>();

    static {
        operateTypesSponsor.put(1, "入资");
        operateTypesSponsor.put(11, "入资(同步扣除服务费)");
        operateTypesSponsor.put(2, "体验金入资");
        operateTypesSponsor.put(3, "撤资");
        operateTypesSponsor.put(4, "被代理商撤资");
        operateTypesSponsor.put(5, "被代理商入资");
        operateTypesSponsor.put(8, "体验金撤资");
        operateTypesSponsor.put(21, "设置信用额度");
        operateTypesSponsor.put(31, "设置折扣率");
        operateTypesSponsor.put(41, "扣除服务费");
        operateTypesSponsor.put(42, "退还服务费");
    }

    /**
     * Agent operate-type code to label; the codes overlap the sponsor table with other meanings
     * (2, 3, 4, 5 and 11 all differ), so the isAgent check must pick the right table.
     */
    private static final HashMap<Integer, String> operateTypesAgent = new HashMap<Integer, String>();

    static {
        operateTypesAgent.put(1, "入资");
        operateTypesAgent.put(2, "返点");
        operateTypesAgent.put(3, "撤资");
        operateTypesAgent.put(4, "为广告商撤资");
        operateTypesAgent.put(5, "为广告商入资");
        operateTypesAgent.put(6, "为代理商入资");
        operateTypesAgent.put(7, "虚拟资金入资");
        operateTypesAgent.put(11, "代理商利润（预付）");
        operateTypesAgent.put(12, "代理商利润（结算）");
    }

    // 0:代理商 1:投放商
    private int isAgent;
    private String toUserName;
    private long toUserId;
    /**
     * Holds the agent amount already divided by 100 and rounded to two places, but the sponsor
     * amount unscaled; anything reading getCashFlow must check isAgent to know the scale.
     */
    private double cashFlow;
    private String remark;
    private SponsorAccountHistory sponsorAccountHistory;
    private Sponsor sponsor;
    private AgentAccountHistory agentAccountHistory;
    private Agent agent;
    private String operateId;
    private double newCashFlow;

    /**
     * Sets isAgent to 0, so the agent history object is the one the HR getters read; the sponsor
     * fields stay null.
     */
    public CashFlowCommand(Agent agent, AgentAccountHistory agentAccountHistory) {
        super();
        this.agent = agent;
        this.agentAccountHistory = agentAccountHistory;
        this.isAgent = 0;
        this.toUserName = agent.getName();
        this.toUserId = agent.getAgentId();
        // Scales down and rounds, e.g. 12345 becomes 123.45; newCashFlow is treated the same way
        // below.
        this.cashFlow = agentAccountHistory.getCostFlow()/100.0;
        this.cashFlow = round(cashFlow, 2);
        this.remark = agentAccountHistory.getRemark();
        this.setOperateId(agentAccountHistory.getOperatorId());
        this.newCashFlow = agentAccountHistory.getNewCostFlow()/100.0;
        this.newCashFlow = round(newCashFlow, 2);
    }

    /**
     * Sets isAgent to 1 and copies the amounts without scaling; the agent fields stay null.
     */
    public CashFlowCommand(Sponsor sponsor, SponsorAccountHistory sponsorAccountHistory) {
        super();
        this.sponsor = sponsor;
        this.sponsorAccountHistory = sponsorAccountHistory;
        this.isAgent = 1;
        this.toUserName = sponsor.getName();
        this.toUserId = sponsor.getSponsorId();
        this.cashFlow = sponsorAccountHistory.getCashFlow();
        this.remark = sponsorAccountHistory.getRemark();
        this.setOperateId(sponsorAccountHistory.getOperatorId());
        this.newCashFlow = sponsorAccountHistory.getNewCashFlow();
    }

    /**
     * Any isAgent value other than 0 or 1, which only setIsAgent can produce, falls through to
     * "--".
     */
    public String getOperateTimeHR() {
        if (isAgent == 0)
            return DateTool.formatL(agentAccountHistory.getOperateTime());
        else if (isAgent == 1)
            return DateTool.formatL(sponsorAccountHistory.getOperateTime());
        else
            return "--";
    }

    public String getCashFlowHR() {
        try {
            // For agents the value is multiplied back by 100 and rounded rather than truncated,
            // since 123.45 * 100 may come out a hair off 12345 as a double; Math.round restores
            // 12345. Sponsor values are already unscaled and are only cast.
            return MoneyTool.centToMoneyFormat(isAgent == 0 ? Math.round(cashFlow * 100) : (long) cashFlow);
        } catch (java.lang.NumberFormatException e) {
            return "--";
        }
    }

    public String getNewCashFlowHR() {
        try {
            return MoneyTool.centToMoneyFormat(isAgent == 0 ? Math.round(newCashFlow * 100) : (long) newCashFlow);
        } catch (java.lang.NumberFormatException e) {
            return "--";
        }
    }

    /**
     * Returns null when the code has no entry in the chosen table.
     */
    public String getOperateTypeHR() {
        if (isAgent == 0)
            return operateTypesAgent.get(agentAccountHistory.getOperateType());
        else if (isAgent == 1)
            return operateTypesSponsor.get(sponsorAccountHistory.getOperateType());
        else
            return "--";
    }

    public int getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(int isAgent) {
        this.isAgent = isAgent;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public double getCashFlow() {
        return cashFlow;
    }

    public void setCashFlow(double cashFlow) {
        this.cashFlow = cashFlow;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public SponsorAccountHistory getSponsorAccountHistory() {
        return sponsorAccountHistory;
    }

    public void setSponsorAccountHistory(SponsorAccountHistory sponsorAccountHistory) {
        this.sponsorAccountHistory = sponsorAccountHistory;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public void setSponsor(Sponsor sponsor) {
        this.sponsor = sponsor;
    }

    public AgentAccountHistory getAgentAccountHistory() {
        return agentAccountHistory;
    }

    public void setAgentAccountHistory(AgentAccountHistory agentAccountHistory) {
        this.agentAccountHistory = agentAccountHistory;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public double round(double v, int scale) {
        if (scale < 0) {
            throw new java.lang.IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Building from Double.toString rounds the decimal digits the double prints as, not its
        // exact binary value: round(1.005, 2) gives 1.01, while the binary value just below 1.005
        // would give 1.00.
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one only applies the scale and HALF_UP rounding; the value itself is
        // unchanged.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    public String getOperateId() {
        return operateId;
    }


    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }


    public double getNewCashFlow() {
        return newCashFlow;
    }


    public void setNewCashFlow(double newCashFlow) {
        this.newCashFlow = newCashFlow;
    }


}

/*
 * Adapts one agent account-history record, its agent and, when set, the agent balance for display
 * and form binding. Static maps turn operation, audit-status and inherited payment-type codes into
 * labels. The HR getters and setters convert between the record's long amounts and formatted
 * strings through MoneyTool, so bound form text is written straight back into the wrapped record.
 */
package zalleren.ead.finance.web;

import java.util.HashMap;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.MoneyTool;

public class AgentAHCommand extends AbstractAHCommand {

    /*
     * hashmaps in interest of display
     */
    private static final HashMap<Integer, String> operateTypes = new HashMap<Integer, String>();
    /**
     * Holds only codes 1, 3, 7 and 16 from operateTypes, with the same labels.
     */
    private static final HashMap<Integer, String> operateTypeSelect = new HashMap<Integer, String>();
    private static final HashMap<Integer, String> auditStatusTypes = new HashMap<Integer, String>();

    /**
     * These static getters return the live maps, so a caller that changes one changes the labels
     * seen by every instance.
     */
    public static HashMap<Integer, String> getAuditStatusTypes() {
        return auditStatusTypes;
    }

    public static HashMap<Integer, String> getOperateTypes() {
        return operateTypes;
    }

    public static HashMap<Integer, String> getOperateTypeSelect() {
        return operateTypeSelect;
    }

    private AgentAccountHistory agentAccountHistory;
    private Agent agent;
    /**
     * The constructor leaves this null; it must be set through setAgentBalance before
     * getAgentActualBalanceHR is called, or that getter throws NullPointerException.
     */
    private AgentBalance agentBalance;

    public AgentAccountHistory getAgentAccountHistory() {
        return agentAccountHistory;
    }

    public Agent getAgent() {
        return agent;
    }

    public AgentBalance getAgentBalance() {
        return agentBalance;
    }

    public void setAgentBalance(AgentBalance agentBalance) {
        this.agentBalance = agentBalance;
    }

    static {
        operateTypes.put(1, "入资");
        operateTypes.put(2, "返点");
        operateTypes.put(3, "撤资");
        operateTypes.put(4, "为广告商撤资");
        operateTypes.put(5, "为广告商入资");
        operateTypes.put(6, "为子代理商入资");
        operateTypes.put(7, "虚拟资金入资");
        operateTypes.put(11,"代理商利润（预付）");
        operateTypes.put(12, "代理商利润（结算）");
        operateTypes.put(16,"收取额外收入");

        operateTypeSelect.put(1, "入资");
        operateTypeSelect.put(3, "撤资");
        operateTypeSelect.put(7, "虚拟资金入资");
        operateTypeSelect.put(16, "收取额外收入");

        auditStatusTypes.put(1, "待审核");
        auditStatusTypes.put(2, "审核未通过");
        auditStatusTypes.put(3, "审核通过");
        auditStatusTypes.put(4, "不用审核");
    }


    public AgentAHCommand(boolean isSubmit, boolean isAffirm, AgentAccountHistory agentAccountHistory, Agent agent) {
        super(isSubmit, isAffirm);
        this.agentAccountHistory = agentAccountHistory;
        this.agent = agent;
        // When both objects are present, the record's toUserId is overwritten with the agent's id
        // so the two stay consistent; if either is null, nothing is linked.
        if (null != this.agentAccountHistory && null != this.agent) {
            this.agentAccountHistory.setToUserId(this.agent.getAgentId());
        }
    }

    /*
     * a set of convenient get/set methods
     */

    public String getActualBalanceHR() {
        // Each HR pair reads a long from the record and formats it, while the setter parses form
        // text back with moneyFormatToCent and stores the result on the same record.
        return MoneyTool.centToMoneyFormat(agentAccountHistory.getActualBalance());
    }

    public void setActualBalanceHR(String actualBalanceHR) {
        agentAccountHistory.setActualBalance(MoneyTool.moneyFormatToCent(actualBalanceHR));
    }

    public String getCostFlowHR() {
        return MoneyTool.centToMoneyFormat(agentAccountHistory.getCostFlow());
    }

    public void setCostFlowHR(String costFlowHR) {
        agentAccountHistory.setCostFlow(MoneyTool.moneyFormatToCent(costFlowHR));
    }


    public String getVirtualBalanceHR() {
        return MoneyTool.centToMoneyFormat(agentAccountHistory.getVirtualBalance());
    }

    public void setVirtualBalanceHR(String virtualBalanceHR) {
        agentAccountHistory.setVirtualBalance(MoneyTool.moneyFormatToCent(virtualBalanceHR));
    }

    public String getOperateTimeHR() {
        return DateTool.formatL(agentAccountHistory.getOperateTime());
    }

    public String getAuditTimeHR() {
        return DateTool.formatL(agentAccountHistory.getAuditTime());
    }

    public String getOperateTypeHR() {
        // A code with no map entry gives null rather than an exception; paymentTypes is inherited
        // from AbstractAHCommand.
        return operateTypes.get(agentAccountHistory.getOperateType());
    }

    public String getAuditStatusHR() {
        return auditStatusTypes.get(agentAccountHistory.getAuditStatus());
    }

    public String getPaymentTypeHR() {
        return paymentTypes.get(agentAccountHistory.getPaymentType());
    }

    public String getAgentActualBalanceHR() {
        return MoneyTool.centToMoneyFormat(agentBalance.getActualBalance());
    }

    /**
     * Always true, which marks this as the agent variant, matching the isAgent flag
     * AffirmAHController uses to pick it.
     */
    public boolean getIsAgent() {
        return true;
    }
}

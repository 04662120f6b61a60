/*
 * Wraps one AgentMonthlyReport and its Agent for display. Each ...HR getter reads one field of the
 * report and turns it into text: money fields go through MoneyTool.centToMoneyFormat, dates
 * through DateTool, and the status and paid flags through lookup maps. The object holds only the
 * two references set by the constructor, so every getter reads the report again on each call, and
 * a null report makes each derived getter throw.
 */
package zalleren.ead.finance.web;

import java.util.HashMap;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.MoneyTool;

/**
 * 供前端显示用的Command对象类。
 */
public class AgentMoReportCommand extends AbstractMoReportCommand {

    /**
     * 是否已付款状态类型静态映射表。
     */
    protected static final HashMap<Integer, String> isPaidTypes = new HashMap<Integer, String>();
    static {
        // The static block fills the map once, when the class loads. -1 maps to the "all" label,
        // and 0 and 1 map to unpaid and paid.
        isPaidTypes.put(-1, "全部");
        isPaidTypes.put(0, "未付款");
        isPaidTypes.put(1, "已付款");
    }

    /**
     * Returns the shared static map itself, not a copy, so an entry added or removed through it
     * changes the labels for every instance.
     */
    public static HashMap<Integer, String> getIsPaidTypes() {
		return isPaidTypes;
	}


	private AgentMonthlyReport agentMonthlyReport;

    private Agent agent;


    public AgentMoReportCommand(AgentMonthlyReport agentMonthlyReport, Agent agent) {
        this.agentMonthlyReport = agentMonthlyReport;
        this.agent = agent;
    }

    public AgentMonthlyReport getAgentMonthlyReport() {
        return agentMonthlyReport;
    }

    public Agent getAgent() {
        return agent;
    }

    public String getAmrDateHR() {
        return DateTool.formatMonth(agentMonthlyReport.getAmrDate());
    }

    public String getActualCostHR() {
        return MoneyTool.centToMoneyFormat(agentMonthlyReport.getActualCost());
    }

    public String getProfitHR() {
        return MoneyTool.centToMoneyFormat(agentMonthlyReport.getProfit());

    }

    public String getCostBeforeDiscountHR(){
    	return MoneyTool.centToMoneyFormat(agentMonthlyReport.getCostBeforeDiscount());
    }

    public String getVirtualCostHR(){
    	return MoneyTool.centToMoneyFormat(agentMonthlyReport.getVirtualCost());
    }

    public String getOverBudgetCostHR(){
    	return MoneyTool.centToMoneyFormat(agentMonthlyReport.getOverBudgetCost());
    }

    public String getPapIncrementHR(){
    	return MoneyTool.centToMoneyFormat(agentMonthlyReport.getPapIncrement());
    }

    /**
     * statusTypes is inherited from AbstractMoReportCommand. A status with no entry in it gives
     * null rather than a label.
     */
    public String getStatusHR() {
    	return statusTypes.get(agentMonthlyReport.getStatus());
    }

    public String getAgentProfitHR() {
    	return MoneyTool.centToMoneyFormat(agentMonthlyReport.getAgentProfit());
    }

    public String getApCalcTimeHR() {
    	return DateTool.format(agentMonthlyReport.getApCalcTime());
    }

    public String getApAccountPayableHR() {
    	return MoneyTool.centToMoneyFormat(agentMonthlyReport.getApAccountPayable());
    }

    /**
     * Only -1, 0 and 1 have labels here, so any other apIsPaid value yields null.
     */
    public String getApIsPaidHR() {
        return isPaidTypes.get(agentMonthlyReport.getApIsPaid());
    }

    public String getFirstProfitHR() {
    	return MoneyTool.centToMoneyFormat(agentMonthlyReport.getFirstProfit());
    }

}

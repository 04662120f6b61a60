/*
 * Defines writes and reads on monthly per-agent report rows. The add/subtract pairs move daily
 * sponsor costs or prepaid-agent profit amounts into or out of a month's totals. The two profit
 * methods set profit fields, and in AgentMonthlyReportDaoImpl a null argument leaves its field
 * unchanged.
 */
package zalleren.ead.finance.dao;

import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.finance.hibernate.PrepaidAgentProfit;
import zalleren.ead.finance.hibernate.SponsorDailyCost;

public interface AgentMonthlyReportDao {
   
 
    void addToAgentCost(SponsorDailyCost sdc , long agentId);
    void substractFromAgentCost(SponsorDailyCost sdc , long agentId);
    
    void addToPrepaidAgentProfit(PrepaidAgentProfit pap , Date date);
    void substractFromPrepaidAgentProfit(PrepaidAgentProfit pap , Date date);
    
 
    /**
     * Overwrites each non-null field. addToAmrAgentProfit instead adds agentProfit, profit,
     * apAccountPayable and firstProfit to the stored values, and replaces status, apCalcTime and
     * apIsPaid.
     */
    void updateAmrAgentProfit(long AgentId , Date date , Integer status , Integer agentProfit , Integer profit , Date apCalcTime , Integer apAccountPayable , 
                             Integer apIsPaid);
    
    void addToAmrAgentProfit(long AgentId , Date date , Integer status , Integer agentProfit , Integer profit , Date apCalcTime , Integer apAccountPayable , 
                             Integer apIsPaid,Integer firstProfit);
            
    AgentMonthlyReport getAgentMonthlyReportById(long id);
    
    List<AgentMonthlyReport> getAgentMonthlyReport(Long agentId , Date amrDate , Integer status);
    
    
}

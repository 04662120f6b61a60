/*
 * Quartz job that, on each trigger, runs the injected component's settlement of last month's agent
 * profit between start and finish log lines.
 */
package zalleren.ead.finance.domain;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class AgentProfitJob extends QuartzJobBean {

	private IAgentProfitCompute agentProfit;
	
	public void setAgentProfit(IAgentProfitCompute agentProfit) {
		this.agentProfit = agentProfit;
	}
	
	protected Log logger = LogFactory.getLog(AgentProfitJob.class);

	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		logger.info("settle start:");
		// agentProfit must be injected before the job fires.
		agentProfit.updateSettleLastMonthAgentProfit();
		logger.info("settle finish!");
	}
}

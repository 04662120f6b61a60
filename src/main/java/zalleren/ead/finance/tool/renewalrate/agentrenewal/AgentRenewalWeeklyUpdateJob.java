/*
 * A Quartz job that refreshes the weekly agent renewal figures. It passes the current time as the
 * last day of the window to the injected AgentRenewalWeeklyUpdate, which must be set before the
 * job fires.
 */
package zalleren.ead.finance.tool.renewalrate.agentrenewal;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * 定时刷新代理商周续签率的Job类
 */
public class AgentRenewalWeeklyUpdateJob extends QuartzJobBean {

    private Log logger = LogFactory.getLog(AgentRenewalUpdateJob.class);
    private AgentRenewalWeeklyUpdate agentRenewalWeeklyUpdate = null;

    /**
     * 以当前日期为结束日期，刷新每一个代理商的周续签率
     * @param context
     * @throws JobExecutionException
     */
    protected void executeInternal(JobExecutionContext context)
        throws JobExecutionException {
        logger.info("start AgentRenewalUpdateJob");

        Calendar cal = Calendar.getInstance();
        logger.info("Calendar info : " + cal);

        // Unlike the monthly job, the time is passed unchanged, so the window ends on the day the
        // job fires. updateAll sets the window's beginning seven days before that day.
        agentRenewalWeeklyUpdate.updateAll(cal.getTime());

        logger.info("finish AgentRenewalWeeklyUpdateJob");
    }

    public AgentRenewalWeeklyUpdate getAgentRenewalWeeklyUpdate() {
        return agentRenewalWeeklyUpdate;
    }

    public void setAgentRenewalWeeklyUpdate(AgentRenewalWeeklyUpdate agentRenewalWeeklyUpdate) {
        this.agentRenewalWeeklyUpdate = agentRenewalWeeklyUpdate;
    }
}

/*
 * A Quartz job, run through Spring's QuartzJobBean, that refreshes the monthly agent renewal
 * figures. It computes a date inside the month to count and hands it to the injected
 * AgentRenewalUpdate, which must be set before the job fires.
 */
package zalleren.ead.finance.tool.renewalrate.agentrenewal;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * 定时刷新代理商月续签率的Job类
 */
public class AgentRenewalUpdateJob extends QuartzJobBean {

    private Log logger = LogFactory.getLog(AgentRenewalUpdateJob.class);
    private AgentRenewalUpdate agentRenewalUpdate = null;

    /**
     * 刷新每一个代理商前一个月的月续签率
     * @param context
     * @throws JobExecutionException
     */
    protected void executeInternal(JobExecutionContext context)
        throws JobExecutionException {
        logger.info("start AgentRenewalUpdateJob");

        Calendar cal = Calendar.getInstance();
        logger.info("Calendar info : " + cal);

        //明天往前推一个月，得到要统计的月份
        cal.add(Calendar.DATE, 1);
        // Moving to tomorrow and then back one month picks the month to count. On a month's last
        // day, tomorrow is day 1 of the next month, so one month back is day 1 of the current
        // month. On any other day, the result falls in the previous month. Only the month matters,
        // since updateAll resets the day to 1.
        cal.add(Calendar.MONTH, -1);
        agentRenewalUpdate.updateAll(cal.getTime());

        logger.info("finish AgentRenewalUpdateJob");
    }

    public AgentRenewalUpdate getAgentRenewalUpdate() {
        return agentRenewalUpdate;
    }

    public void setAgentRenewalUpdate(AgentRenewalUpdate agentRenewalUpdate) {
        this.agentRenewalUpdate = agentRenewalUpdate;
    }
}

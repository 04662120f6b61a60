/*
 * Runs three steps in a fixed order under the base class's single-execution guard: refresh sponsor
 * info, sync show data up to yesterday, then make all finance events. The three collaborators come
 * in through setters and are called without null checks, so all must be set before the job fires.
 */
package zalleren.ead.indicator.job;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.ISponsortShowDataGenFacade;
import zalleren.ead.indicator.finace.INewFinanceEventFacade;
import zalleren.ead.indicator.util.DateTool;

// 财务事件发生的定时任务
public class FinanceEventGenerateJob extends AbstractJobWithSemaphore
{
    private static final Log logger = LogFactory
            .getLog(FinanceEventGenerateJob.class);
    private INewFinanceEventFacade newFinanceEventFacade;
    private ISponsortShowDataGenFacade sponsortShowDataGenFacade;
    private ISponsorInfoService sponsorInfoService;
                                  
    @Override
    protected void executeInternalWithSemaphore(JobExecutionContext jec)
            throws JobExecutionException
    {
        // If any step throws, the later steps are skipped for this run, and the base class still
        // releases its permit.
        sponsorInfoService.update();
        Date to = new Date();
        // 取昨天
        to = DateTool.yesterday(to);
        // The null first argument and the yesterday end date are passed as is; what null selects
        // is up to the facade.
        sponsortShowDataGenFacade.syncData(null, to);
        logger.info("starting finance event generate job...");
        logger.info("make events...");
        // Event generation runs only after the sync above has finished.
        newFinanceEventFacade.makeAllEvents(null);
        logger.info("finished finance event generate job..");
    }

    public void setNewFinanceEventFacade(
            INewFinanceEventFacade newFinanceEventFacade)
    {
        this.newFinanceEventFacade = newFinanceEventFacade;
    }

    public void setSponsortShowDataGenFacade(
            ISponsortShowDataGenFacade sponsortShowDataGenFacade)
    {
        this.sponsortShowDataGenFacade = sponsortShowDataGenFacade;
    }

    public void setSponsorInfoService(ISponsorInfoService sponsorInfoService)
    {
        this.sponsorInfoService = sponsorInfoService;
    }
}

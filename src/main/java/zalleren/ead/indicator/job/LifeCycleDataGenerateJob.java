/*
 * Refreshes sponsor info, syncs show data up to yesterday, and then generates lifecycle data, but
 * only when a last finance event log exists. The scheduler reaches execute through
 * executeInternalWithSemaphore, so scheduled runs never overlap.
 */
package zalleren.ead.indicator.job;

import java.util.Date;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import zalleren.ead.indicator.dao.IFinanceEventLogDao;
import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.ISponsorLifecylceFacade;
import zalleren.ead.indicator.domain.ISponsortShowDataGenFacade;
import zalleren.ead.indicator.hibernate.FinanceEventLog;
import zalleren.ead.indicator.util.DateTool;

//刷新指标数据的定时任务
public class LifeCycleDataGenerateJob extends AbstractJobWithSemaphore
{
    private ISponsortShowDataGenFacade sponsortShowDataGenFacade;
    private ISponsorLifecylceFacade sponsorLifecylceFacade;
    private IFinanceEventLogDao financeEventLogDao;
    private ISponsorInfoService sponsorInfoService;
    
    @Override
    protected void executeInternalWithSemaphore(JobExecutionContext jec)
            throws JobExecutionException
    {
    	execute();
    }

    /**
     * Public, so it can be called directly, but a direct call bypasses the base class's semaphore
     * and can overlap a scheduled run.
     */
    public void execute(){
    	sponsorInfoService.update();
        Date to = new Date();
        // 取昨天
        to = DateTool.yesterday(to);
        sponsortShowDataGenFacade.syncData(null, to);
        FinanceEventLog log = financeEventLogDao.getLastEvent();
        // When getLastEvent returns null, lifecycle generation is skipped entirely while the
        // refresh and sync steps still run.
        if(log != null) {
        	Date day = log.getTo();
        	day = DateTool.yesterday(day);
        	// Receives the same yesterday date the sync used, so both steps cover the same day.
        	sponsorLifecylceFacade.genData(to);
        }
    }
    
    public void setSponsortShowDataGenFacade(
            ISponsortShowDataGenFacade sponsortShowDataGenFacade)
    {
        this.sponsortShowDataGenFacade = sponsortShowDataGenFacade;
    }


	public void setSponsorLifecylceFacade(
			ISponsorLifecylceFacade sponsorLifecylceFacade) {
		this.sponsorLifecylceFacade = sponsorLifecylceFacade;
	}

	public void setFinanceEventLogDao(IFinanceEventLogDao financeEventLogDao) {
		this.financeEventLogDao = financeEventLogDao;
	}

	public void setSponsorInfoService(ISponsorInfoService sponsorInfoService)
    {
        this.sponsorInfoService = sponsorInfoService;
    }
}

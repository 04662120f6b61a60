/*
 * Hands each scheduled run to the audit update facade's updateUsingLog, with the base class
 * keeping runs of this job class from overlapping; the facade must be injected before the first
 * run.
 */
package zalleren.ead.indicator.job;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import zalleren.ead.indicator.domain.ISponsorAuditUpdateFacade;

public class SponsorAuditUpdateJob extends AbstractJobWithSemaphore
{
    private ISponsorAuditUpdateFacade sponsorAuditUpdateFacade;

    @Override
    protected void executeInternalWithSemaphore(JobExecutionContext jec)
            throws JobExecutionException
    {
        sponsorAuditUpdateFacade.updateUsingLog();
    }

    public void setSponsorAuditUpdateFacade(ISponsorAuditUpdateFacade sponsorAuditUpdateFacade)
    {
        this.sponsorAuditUpdateFacade = sponsorAuditUpdateFacade;
    }
}

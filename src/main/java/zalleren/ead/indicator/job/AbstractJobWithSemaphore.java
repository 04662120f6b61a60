/*
 * Stops any one job class from running overlapping executions within this JVM. executeInternal
 * looks up a one-permit semaphore keyed by getJobId, tries to take it without waiting, and returns
 * at once if it is held. Subclasses put their work in executeInternalWithSemaphore, which runs
 * only while the permit is held, and the permit is released in a finally block.
 */
package zalleren.ead.indicator.job;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * the abstract job, the host job will not run concurrently. add a internal
 * semaphore per job id to guarantee single instance
 * 
 */
public abstract class AbstractJobWithSemaphore extends QuartzJobBean
{
    private static Log logger = LogFactory.getLog(AbstractJobWithSemaphore.class);
    /**
     * Shared by every subclass; entries are created on first use and never removed, so it grows to
     * one semaphore per distinct job id.
     */
    private static Map<String, Semaphore> semaphoreMap = new HashMap<String, Semaphore>();

    private static Semaphore getSemaphore(String jobId)
    {
        // Locking the map makes the lookup and insert atomic, so two threads asking for the same
        // new id get the same semaphore.
        synchronized (semaphoreMap)
        {
            Semaphore s = semaphoreMap.get(jobId);
            if (s == null)
            {
                s = new Semaphore(1);
                semaphoreMap.put(jobId, s);
                logger.debug("create semaphore for " + jobId);
            }
            return s;
        }
    }

    @Override
    protected void executeInternal(JobExecutionContext jec)
            throws JobExecutionException
    {

        logger.info(this.getJobId() + " starting...");
        Semaphore s = getSemaphore(this.getJobId());
        // A trigger that finds the permit taken is skipped, not queued.
        if (!s.tryAcquire())
        {
            logger.warn("another " + this.getJobId() + " is RUNNING, we exit.");
            return;
        }
        logger.debug("semaphore.tryAcquire() DONE.");
        try
        {
            this.executeInternalWithSemaphore(jec);
        }
        finally
        {

            // Releasing in finally frees the permit even when the subclass throws; otherwise every
            // later run of this job would be skipped.
            s.release();
            logger.debug("semaphore.release() DONE.");
        }
        logger.info(this.getJobId() + " DONE.");

    }

    protected abstract void executeInternalWithSemaphore(JobExecutionContext jec)
            throws JobExecutionException;

    /**
     * Instances of the same concrete class share one semaphore; overriding this changes which jobs
     * exclude each other.
     */
    protected String getJobId()
    {
        return (this.getClass().getName());
    }
}

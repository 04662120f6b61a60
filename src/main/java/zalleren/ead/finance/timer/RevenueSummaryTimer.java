/*
 * Quartz job, run through Spring's QuartzJobBean, that triggers sponsor revenue calculation. Each
 * firing asks the injected facade to compute last month's revenue and then any unfinished
 * calculations. The facade is set through the setter before the job runs. Exceptions are printed
 * and logged as warnings rather than rethrown, so the scheduler sees a normal completion.
 */
package zalleren.ead.finance.timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

import zalleren.ead.finance.domain.ISponsorAgentRevenueCalculatorFacade;

public class RevenueSummaryTimer extends QuartzJobBean {

	ISponsorAgentRevenueCalculatorFacade sponsorAgentRevenueCalculatorFacade;
	
	/**
	 * Logs under the facade interface's category, not under this class.
	 */
	private static final Log logger = LogFactory
			.getLog(ISponsorAgentRevenueCalculatorFacade.class);

	@Override
	protected void executeInternal(JobExecutionContext arg0)
			throws JobExecutionException {
		logger.info("定时器开始处理日志...");
		try{
			sponsorAgentRevenueCalculatorFacade.startLastMonthCalculateRevenue();
			// Runs only if the first call returns normally; an exception there skips this step.
			sponsorAgentRevenueCalculatorFacade.startUndoneCalculateRevenue();
		}catch(Exception e){
			e.printStackTrace();
			logger.warn(e.getMessage()+ "   "+e.getCause());
		}
	}

	public void setSponsorAgentRevenueCalculatorFacade(
			ISponsorAgentRevenueCalculatorFacade sponsorAgentRevenueCalculatorFacade) {
		this.sponsorAgentRevenueCalculatorFacade = sponsorAgentRevenueCalculatorFacade;
	}

	
}

/*
 * Quartz job that hands each scheduled run to the injected facade's updateAutomaticSettlement.
 * Apart from that facade, the job keeps no state.
 */
package zalleren.ead.finance.job;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

import zalleren.ead.finance.domain.IMonthlySponsorAutomaticSettlementFacade;

public class MonthlyAutomaticSettlementJob  extends QuartzJobBean {
	private IMonthlySponsorAutomaticSettlementFacade automaticSettlementFacade;
	/**
	 * QuartzJobBean fills bean properties from the job data before executeInternal runs, so this
	 * setter must be satisfied there or the call below hits null.
	 */
	public void setAutomaticSettlementFacade(
			IMonthlySponsorAutomaticSettlementFacade automaticSettlementFacade) {
		this.automaticSettlementFacade = automaticSettlementFacade;
	}
	@Override
	protected void executeInternal(JobExecutionContext arg0)
			throws JobExecutionException {
		automaticSettlementFacade.updateAutomaticSettlement();
		
		
	}	
}

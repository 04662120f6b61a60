/*
 * Quartz job that hands each scheduled click charge-up run to the facade in one call. Spring's
 * QuartzJobBean fills the facade through the setter before executeInternal runs.
 */
package zalleren.ead.adclick.domain;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class ClickChargeUpJob extends QuartzJobBean {
	private ClickChargeUpFacade clickChargeUpFacade;

	public void setClickChargeUpFacade(ClickChargeUpFacade aClickChargeUpFacade) {
		this.clickChargeUpFacade = aClickChargeUpFacade;
	}

	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		clickChargeUpFacade.insertDoChargeUpAdClick();
	}

}

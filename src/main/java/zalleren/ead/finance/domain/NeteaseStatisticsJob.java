/*
 * Quartz job that recomputes last month's report figures by calling the facade's consumption,
 * invoice and deposit updates, in that order, with the first instant of the previous month.
 */
package zalleren.ead.finance.domain;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

import zalleren.ead.util.DateTool;

public class NeteaseStatisticsJob extends QuartzJobBean {

	protected Log logger = LogFactory.getLog(NeteaseStatisticsJob.class);
	private NeteaseStatisticsFacade nsFacade;
	
	@Override
	protected void executeInternal(JobExecutionContext arg0) throws JobExecutionException {
		// Start of the previous month, so each run fills in the month that has just ended.
		Date lm = DateTool.startOfLastMonth(new Date());
		logger.info("update Monthly report");		
		nsFacade.updateConsumption(lm);
		nsFacade.updateInvoice(lm);
		nsFacade.updateDeposit(lm);
		logger.info("update Monthly report finish.");

	}
	public NeteaseStatisticsFacade getNsFacade() {
		return nsFacade;
	}
	public void setNsFacade(NeteaseStatisticsFacade nsFacade) {
		this.nsFacade = nsFacade;
	}	

}

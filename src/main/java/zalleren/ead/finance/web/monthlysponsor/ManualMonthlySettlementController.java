/*
 * Runs the monthly sponsor settlement on demand and logs how long it took. Parameter update=1 runs
 * the regular settlement. Otherwise cur=1 runs the current-month test variant, and any other value
 * runs the last-month one. Returns null, so no view is rendered.
 */
package zalleren.ead.finance.web.monthlysponsor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.domain.IMonthlySponsorAutomaticSettlementFacade;
import zalleren.ead.util.web.ParameterTool;

public class ManualMonthlySettlementController implements Controller {
	/**
	 * Must be injected before handleRequest runs.
	 */
	private IMonthlySponsorAutomaticSettlementFacade automaticSettlementFacade;
	private static Logger logger = 
		Logger.getLogger(ManualMonthlySettlementController.class);
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String isUpdate = ParameterTool.getParameterString(request, "update", "0");
		String isCurrent = ParameterTool.getParameterString(request, "cur", "0");
		long start = System.currentTimeMillis();
		if("1".equals(isUpdate)) {
			automaticSettlementFacade.updateAutomaticSettlement();
		} else {
			if ("1".equals(isCurrent)) {
				automaticSettlementFacade.updateAutomaticSettlementForTestCurrentMonth();
			} else {
				automaticSettlementFacade.updateAutomaticSettlementForTestLastMonth();
			}
		}
		long end = System.currentTimeMillis();
		// Integer division drops the fraction, so a run of 2.9 seconds logs as 2s.
		long process =  ((end - start) / 1000);
		logger.debug("Process Time is " + process + "s");
		return null;
	}
	public void setAutomaticSettlementFacade(
			IMonthlySponsorAutomaticSettlementFacade automaticSettlementFacade) {
		this.automaticSettlementFacade = automaticSettlementFacade;
	}

}

/*
 * Handles an HTTP request by running the click charge-up through the injected facade once, then
 * logging how long it took, in whole seconds.
 */
package zalleren.ead.adclick.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adclick.domain.ClickChargeUpFacade;

public class ManualChargeUpController implements Controller {

	private ClickChargeUpFacade clickChargeUpFacade;
	private static Logger logger  = Logger.getLogger(ManualChargeUpController.class);
	
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		long start =System.currentTimeMillis();
		clickChargeUpFacade.insertDoChargeUpAdClick();
		long end = System.currentTimeMillis();
		// Integer division drops the remainder, so a run of 1999 ms is logged as 1s and anything
		// under 1000 ms as 0s.
		long process =( end - start )/ 1000;
		logger.debug("Process Time is "+process +"s");
		// Returning null tells Spring MVC that no view is rendered for this request.
		return null;
	}
	
	
	public void setClickChargeUpFacade(ClickChargeUpFacade clickChargeUpFacade) {
		this.clickChargeUpFacade = clickChargeUpFacade;
	}

}

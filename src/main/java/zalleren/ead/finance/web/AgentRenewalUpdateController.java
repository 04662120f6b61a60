/*
 * Handles a request by running AgentRenewalUpdate.updateAll for a date one month back, then shows
 * the AgentRenewalUpdate view with an empty model. The AgentRenewalUpdate is supplied through its
 * setter and must be set before any request, or updateAll is called on null.
 */
package zalleren.ead.finance.web;

import java.util.Calendar;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.tool.renewalrate.agentrenewal.AgentRenewalUpdate;

/**
 * 描述一个Controller。
 * 
 *  
 */
public class AgentRenewalUpdateController implements Controller {


    private Log logger = LogFactory.getLog(AgentRenewalUpdateController.class);

    /*显示的JSP路径名称 */
    private static final String VIEW_PATH = "AgentRenewalUpdate";
    
    private AgentRenewalUpdate agentRenewalUpdate = null;


    /**
     * 每个请求的处理方式。
     */
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        request.setCharacterEncoding("utf-8");
        logger.info("using AgentRenewalUpdateController");
        HashMap<String, Object> model = new HashMap<String, Object>();
        
        Calendar cal = Calendar.getInstance();
        // Adding the day before stepping back a month matters at month ends. On March 30 this
        // gives March 31 and then February 28 (29 in a leap year), whereas the reverse order would
        // give February 28 and then March 1. On January 15 it gives December 16 of the previous
        // year.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -1);  //降到上个月
    	logger.info(cal); 
        
    	agentRenewalUpdate.updateAll(cal.getTime());
    	

        return new ModelAndView(VIEW_PATH, model);

    }


	public AgentRenewalUpdate getAgentRenewalUpdate() {
		return agentRenewalUpdate;
	}


	public void setAgentRenewalUpdate(AgentRenewalUpdate agentRenewalUpdate) {
		this.agentRenewalUpdate = agentRenewalUpdate;
	}

}

/*
 * Handles a request by calling AgentRenewalWeeklyUpdate.updateAll with the current date and time,
 * unshifted. It then shows the same AgentRenewalUpdate view as the monthly controller, with an
 * empty model. The weekly updater comes in through its setter and must be set before the first
 * request.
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

import zalleren.ead.finance.tool.renewalrate.agentrenewal.AgentRenewalWeeklyUpdate;

/**
 * 描述一个Controller。
 * 
 *  
 */
public class AgentRenewalWeeklyUpdateController implements Controller {


    /**
     * Entries are written under the AgentRenewalUpdateController logger name, so they appear in
     * the log mixed with that controller's lines.
     */
    private Log logger = LogFactory.getLog(AgentRenewalUpdateController.class);

    /*显示的JSP路径名称 */
    private static final String VIEW_PATH = "AgentRenewalUpdate";
    
    private AgentRenewalWeeklyUpdate agentRenewalWeeklyUpdate = null;


    /**
     * 每个请求的处理方式。
     */
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        request.setCharacterEncoding("utf-8");
        logger.info("using AgentRenewalWeeklyUpdateController");
        HashMap<String, Object> model = new HashMap<String, Object>();
        
        Calendar cal = Calendar.getInstance();

    	logger.info(cal); 
        
    	// Calendar.getInstance uses the default time zone and locale, so the date passed depends
    	// on the server's settings.
    	agentRenewalWeeklyUpdate.updateAll(cal.getTime());
    	

        return new ModelAndView(VIEW_PATH, model);

    }


	public AgentRenewalWeeklyUpdate getAgentRenewalWeeklyUpdate() {
		return agentRenewalWeeklyUpdate;
	}


	public void setAgentRenewalWeeklyUpdate(
			AgentRenewalWeeklyUpdate agentRenewalWeeklyUpdate) {
		this.agentRenewalWeeklyUpdate = agentRenewalWeeklyUpdate;
	}

}

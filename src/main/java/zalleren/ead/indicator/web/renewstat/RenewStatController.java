/*
 * Supplies the first state of the renew statistics form. formBackingObject fills a
 * RenewStatCommand with choice lists from the injected QueryConditionFacade. It also sets a date
 * range from the start of the current month through today and the sponsor type 0. The facade must
 * be set before the first request, because formBackingObject calls it directly.
 */
package zalleren.ead.indicator.web.renewstat;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.indicator.domain.QueryConditionFacade;
import zalleren.ead.indicator.util.DateTool;

public class RenewStatController extends SimpleFormController {
	
	public QueryConditionFacade queryConditionFacade;
	
	@Override
	public RenewStatCommand formBackingObject(
			HttpServletRequest request) {
		Date today = new Date();
		String toTime = DateTool.toString(today);
		String fromTime = DateTool.toString(DateTool.startOfMonth(today));
		
		RenewStatCommand rsc = new RenewStatCommand();
		// An empty name is passed for each list, so each holds whatever the facade returns for a
		// blank filter.
		rsc.setAgents(this.queryConditionFacade.getAgentByName(""));
		rsc.setCsUsers(this.queryConditionFacade.getCsUsersByName(""));
		rsc.setIndustryTypes(this.queryConditionFacade.getIndustryTypeByName(""));
		rsc.setFromTime(fromTime);
		rsc.setToTime(toTime);
		// 0 is the first sponsorTypeMap key, so the form opens with that choice selected.
		List<Integer> sponsorTypes = new LinkedList<Integer>();
		sponsorTypes.add(0);
		rsc.setSponsorType(sponsorTypes);
		
		return rsc;
	}

	


	public void setQueryConditionFacade(QueryConditionFacade queryConditionFacade) {
		this.queryConditionFacade = queryConditionFacade;
	}


}

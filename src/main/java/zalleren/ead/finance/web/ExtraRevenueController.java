/*
 * Shows the extra-revenue detail list: request parameters are copied into an
 * ExtraRevenueDetailQueryCommand, and the same command is sent to the facade twice, once for the
 * page of detail rows and once for aggregate statistics. Both results and the filter values are
 * put in the model for the ViewExtraRevenueList view.
 */
package zalleren.ead.finance.web;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.domain.IExtraRevenueFacade;
import zalleren.ead.util.web.RequestUtil;

public class ExtraRevenueController implements Controller {
	IExtraRevenueFacade extraRevenueFacade;
	Logger log=Logger.getLogger(ExtraRevenueController.class);
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String,Object> model=new HashMap<String, Object>();
		String toUserName= RequestUtil.getRequestString(request, "toUserName", null);
		String logonId=RequestUtil.getRequestString(request, "logonId", null);
		// Defaults apply when a parameter is absent: 50 rows per page, page 1, and -1 for
		// operateType and userType.
		int pageSize=RequestUtil.getRequestInt(request, "pageSize", 50);
		int operateType=RequestUtil.getRequestInt(request, "operateType", -1);
		int userType=RequestUtil.getRequestInt(request, "userType", -1);
		int page=RequestUtil.getRequestInt(request, "page", 1);
		String fromTime= RequestUtil.getRequestString(request, "fromTime", null);
		String toTime= RequestUtil.getRequestString(request, "toTime", null);
		ExtraRevenueDetailQueryCommand queryCommand=new ExtraRevenueDetailQueryCommand();
		queryCommand.setLoginName(logonId);
		queryCommand.setOperateEndDate(toTime);
		queryCommand.setOperateStartDate(fromTime);
		queryCommand.setOperateType(operateType);
		queryCommand.setToUserType(userType);
		queryCommand.setToUserName(toUserName);
		queryCommand.setPageSize(pageSize);
		queryCommand.setPage(page);
		log.info("logonId="+logonId+" operateType"+operateType+" userType="+userType+" pageSize:"+pageSize+" page"+page+" extraRevenueFacade:"+extraRevenueFacade);
		// Both calls get the same command, so the statistics cover the same filter as the listed
		// rows.
		ExtraRevenueDetailSummary summary = extraRevenueFacade.getExtraRevenueDetailsByCondition(queryCommand);
		ExtraRevenueDetailStatics statics=extraRevenueFacade.getExtraRevenueDetailStaticsByCondition(queryCommand);
		model.put("toUserName", toUserName);
		model.put("logonId", logonId);
		// The model gets the raw pageSize from the request, while the facade reads it through the
		// command's getter, which clamps it to 1–1000.
		model.put("pageSize",pageSize);
		model.put("fromTime", fromTime);
		// The page number comes from the summary rather than the request, so the view shows
		// whatever page the facade reports.
		model.put("page", summary.getPage());
		model.put("toTime", toTime);
		model.put("summary",summary);
		model.put("statics",statics);
		model.put("operateType", operateType);
		model.put("userType",userType);
		return new ModelAndView("ViewExtraRevenueList",model);
	}

	public void setExtraRevenueFacade(IExtraRevenueFacade extraRevenueFacade) {
		this.extraRevenueFacade = extraRevenueFacade;
	}

}

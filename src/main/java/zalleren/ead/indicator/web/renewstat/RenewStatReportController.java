/*
 * Handles the renewal-rate report form and renders either the page view or an Excel download. It
 * turns the bound command into query and grouping conditions, asks the renew-rate facade for stat
 * items, then filters and sums them. For weekly and monthly views the time bounds are widened to
 * whole weeks or months and written back to the command as strings, which the Excel view shows as
 * the report period. One onSubmit serves both outputs; a request path ending in .xls, in any
 * letter case, selects the spreadsheet.
 */
package zalleren.ead.indicator.web.renewstat;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.RenewRateFacade;
import zalleren.ead.indicator.domain.RenewStatSponsorCheckFacade;
import zalleren.ead.indicator.domain.bean.RenewItem;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.indicator.util.SerialTools;

/**
 * 续费率报表（包括续费率报表和下载报表）
 */
public class RenewStatReportController extends SimpleFormController {
	/**
	 * Delimiter for the agent, industry and customer-service-user filter strings parsed in
	 * onSubmit.
	 */
	private static final String seperator = ",";
	
	private static final Log logger = LogFactory.getLog(RenewStatReportController.class);
	
	private RenewRateFacade renewRateFacade;
	private RenewStatSponsorCheckFacade renewStatSponsorCheckFacade;
	
	/**
	 * Each request binds onto a new, empty command, so no form values carry over between requests.
	 */
	@Override
	public RenewStatCommand formBackingObject(HttpServletRequest request) {
		RenewStatCommand rsc = new RenewStatCommand();
		
		return rsc;
	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
	    RenewStatCommand rsc = (RenewStatCommand)command;
	    QueryCondition qc = new QueryCondition();
	    Date queryFromTime = getQueryFromTime(rsc);
	    Date queryToTime = getQueryToTime(rsc);
	    qc.setFromTime(queryFromTime);
	    qc.setToTime(queryToTime);
	    rsc.setFromTime(DateTool.toString(queryFromTime));
	    rsc.setToTime(DateTool.toString(queryToTime));
	    logger.debug("from :" + queryFromTime);
	    logger.debug("to :" + queryToTime);
	    
	    //客户名单列表	    
	    logger.info("parameter SponsorQueryType=" + rsc.getSponsorQueryType());
	    
	    // Sponsor query type 3 supplies sponsor user names, one per line, which are resolved to
	    // ids. For any other type no sponsor selection is set on the query.
	    if (rsc.getSponsorQueryType() == 3) {
	    	String spstr = rsc.getSelectedSponsors();
	    	logger.info("parameter sponsorStr=" + spstr);
	    	
	    	Set<String> sponsorUserNames = SerialTools.parseByLine(spstr);
	    	Set<Long> sponsorIds = renewStatSponsorCheckFacade.getSponsorIds(sponsorUserNames);
	    	qc.setSelectedSponsors(sponsorIds);
	    }
	    
	    //客户状态列表
	    qc.setSponsorTypes(rsc.getSponsorType());
	    
	    //经销商列表
	    logger.info("parameter filteredAgent" + rsc.getFilteredAgent());
	    
	    //行业列表
	    logger.info("parameter FilteredIndustryTypes" + rsc.getFilteredIndustryTypes());
	    
	    //客户专员
	    logger.info("parameter FilteredCsUsers" + rsc.getFilteredCsUsers());
	    
	    qc.setSelectAgents(SerialTools.parseLongSet(rsc.getFilteredAgent(), seperator));
	    qc.setSelectIndustryTypes(SerialTools.parseIntegerSet(rsc.getFilteredIndustryTypes(), seperator));
	    qc.setSelectCsUserId(SerialTools.parseLongSet(rsc.getFilteredCsUsers(), seperator));
	    
	    //时间分组
	    int viewType = rsc.getViewType();
	    
	    logger.info("parameter viewType=" + viewType);
	    
	    GroupCondition gc = new GroupCondition();	
	    gc.setTimeGroupType(viewType);
	    	    
	    // Assigned types switch on grouping by agent, industry or customer-service user. A null
	    // list leaves only the time grouping taken from the view type.
	    if (rsc.getAssignedType() != null) {	    	
		    if (rsc.getAssignedType().contains(RenewStatCommand.INDEX_STATA)) {
		    	gc.setGroupByAgent(true);
		    }
		    if (rsc.getAssignedType().contains(RenewStatCommand.INDEX_STATB)) {
		    	gc.setGroupByIndustry(true);
		    }
		    if (rsc.getAssignedType().contains(RenewStatCommand.INDEX_STATC)) {
		    	gc.setGroupByCsUser(true);
		    }	    
	    }	    
	    
	    // The sum is taken after filter has run on this same list, so the total row reflects the
	    // list as it stands after filtering.
	    List<RenewItem> itmList = renewRateFacade.stat(qc, gc);
	    logger.debug("find size:********" + itmList.size());
	    
	    // 过滤
	    renewRateFacade.filter(itmList, gc);
	    
	    // 合计
	    RenewItem sum = renewRateFacade.sum(itmList);
	    
	    // 渲染
	    Map<String,Object> model = new HashMap<String,Object>();
	    model.put("command", rsc);
	    model.put("itmlist",itmList);
	    model.put("sum", sum);
	    model.put("timeView", rsc.getViewType());
	    
	    String requestURI = request.getRequestURI();
	    // Only the Excel branch puts the grouping condition in the model, because
	    // RenewStatExcelView reads it to choose columns.
	    if(requestURI.toLowerCase().endsWith(".xls")){
	    	model.put("gc", gc);
	    	return new ModelAndView(new RenewStatExcelView(),model);
	    }else{   
	        return new ModelAndView(getSuccessView(),model);
	    }
	}
	
	/**
	 * View type 1 snaps the parsed start to the start of its week and 2 to the start of its month;
	 * any other view type uses the parsed time unchanged. getQueryToTime mirrors this with week
	 * and month ends, so a monthly query spans whole months.
	 */
	private Date getQueryFromTime(RenewStatCommand rsc){
		Date d = new Date();
		d = DateTool.parseTime(rsc.getFromTime());
		if(rsc.getViewType() == 1){
			return DateTool.startOfWeek(d);
		}else if(rsc.getViewType() ==2){
			return DateTool.startOfMonth(d);
		}else{
			return d;
		}
	}
	private Date getQueryToTime(RenewStatCommand rsc){
		Date d = new Date();
		d = DateTool.parseTime(rsc.getToTime());
		if(rsc.getViewType() == 1){
			return DateTool.endOfWeek(d);
		}else if(rsc.getViewType() ==2){
			return DateTool.endOfMonth(d);
		}else{
			return d;
		}
	}

	public void setRenewRateFacade(RenewRateFacade renewRateFacade) {
		this.renewRateFacade = renewRateFacade;
	}

	public void setRenewStatSponsorCheckFacade(
			RenewStatSponsorCheckFacade renewStatSponsorCheckFacade) {
		this.renewStatSponsorCheckFacade = renewStatSponsorCheckFacade;
	}		
}

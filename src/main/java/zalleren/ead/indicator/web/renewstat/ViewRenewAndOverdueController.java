/*
 * Handles the renewal and overdue report form. On submit it turns the command into a
 * QueryCondition: a date range, agent, customer-service user and industry id sets, and sponsor ids
 * looked up from user names. It then queries the renew list and the overdue list under the same
 * condition. It sums the renew amounts and resolves the selected ids to display names. The Excel
 * view or the success view then gets the model, depending on the request URI suffix. The three
 * collaborators arrive through setters and must be set before onSubmit runs, since they are used
 * without null checks.
 */
package zalleren.ead.indicator.web.renewstat;

import java.util.Collection;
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

import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.RenewAndOverdueFacade;
import zalleren.ead.indicator.domain.RenewStatSponsorCheckFacade;
import zalleren.ead.indicator.domain.bean.RenewAndOverdueItem;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.indicator.util.MoneyTool;
import zalleren.ead.indicator.util.SerialTools;
import zalleren.ead.indicator.util.StatDateTool;

public class ViewRenewAndOverdueController extends SimpleFormController {
	
	private static final Log logger = LogFactory
		.getLog(ViewRenewAndOverdueController.class);

	private RenewStatSponsorCheckFacade renewStatSponsorCheckFacade;
	
	private RenewAndOverdueFacade renewAndOverdueFacade;
	
	private ISponsorInfoService sponsorInfoService;
	
	/**
	 * Each request gets a fresh, empty command, so no form field is prefilled.
	 */
	@Override
	protected Object formBackingObject(HttpServletRequest request) throws Exception
	{
		return new ViewRenewAndOverdueCommand();
	}
	
	@Override
	protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception
	{
		logger.debug("enter into ViewRenewAndOverdueController...");
		
		// Any other command type returns a null ModelAndView before any query is made.
		if(!(command instanceof ViewRenewAndOverdueCommand)) {
			return null;
		}
		
		ViewRenewAndOverdueCommand vraoc = (ViewRenewAndOverdueCommand) command;
		// The preset range comes from viewTime and statTime, and is computed even when the branch
		// below replaces it.
		String statFrom = StatDateTool.getFromTimeByStat(vraoc.getViewTime(), vraoc.getStatTime());
		String statTo = StatDateTool.getToTimeByStat(vraoc.getViewTime(), vraoc.getStatTime());
		// A viewTime of -1 means a custom range, so the raw from and to dates typed in the form
		// are used as they are.
		if(vraoc.getViewTime() == -1){
			statFrom = vraoc.getFromDate();
			statTo = vraoc.getToDate();
		}
		Set<Long> agentIds = SerialTools.parseLongSet(vraoc.getAgentIds(),",");
		Set<Long> csUserIds = SerialTools.parseLongSet(vraoc.getCsUserIds(),",");
		Set<Integer> industryTypeIds = SerialTools.parseIntegerSet(vraoc.getIndustryTypeIds(),",");
		int type = vraoc.getType();
		
		QueryCondition qc = new QueryCondition();
		qc.setFromTime(DateTool.parseTime(statFrom));
		qc.setToTime(DateTool.parseTime(statTo));
		qc.setSelectAgents(agentIds);
		qc.setSelectCsUserId(csUserIds);
		qc.setSelectIndustryTypes(industryTypeIds);
		// Sponsor user names are entered one per line and mapped to sponsor ids by the check
		// facade before they filter the query.
		Set<String> sponsorUserNames = SerialTools.parseByLine(vraoc.getSponsorUserNsmes());
		Set<Long> sponsorIds = renewStatSponsorCheckFacade.getSponsorIds(sponsorUserNames);
		qc.setSelectedSponsors(sponsorIds);
		
		logger.debug(statFrom+"****"+statTo+"****"+vraoc.getAgentIds()+"****"+vraoc.getCsUserIds()+"*****"+vraoc.getIndustryTypeIds()+"*****"+vraoc.getSponsorUserNsmes());
		logger.debug("sponsor type:"+type);
		// The same condition serves both queries, RENEW first and OVERDUE second, and both are
		// narrowed by the command's type.
		List<RenewAndOverdueItem> rlist = renewAndOverdueFacade.get(qc,RenewAndOverdueFacade.EVENT_TYPE.RENEW,vraoc.getType());
		// A null renew list leaves the sum at 0. For example, amounts 1500 and 250 give 1750,
		// which is then handed to the money formatter.
		long renewSum = 0L;
		if(rlist != null){
			for(RenewAndOverdueItem r:rlist){
				renewSum += r.getAmount();
			}
		}
		String renewSumRMB = MoneyTool.centToMoneyFormat(renewSum);
		List<RenewAndOverdueItem> olist = renewAndOverdueFacade.get(qc,RenewAndOverdueFacade.EVENT_TYPE.OVERDUE,vraoc.getType());
		
		logger.debug("rlist size:"+(rlist == null ? 0 : rlist.size()));
		logger.debug("olist size:"+(olist == null ? 0 : olist.size()));
		
		Map<String,Object> model = new HashMap<String,Object>();
		model.put("fromDate", statFrom);
		model.put("toDate", statTo);
		model.put("agentNames", getAgentNames(agentIds));
		model.put("industryNames", getIndustryNames(industryTypeIds));
		model.put("csUserNames", getCsUserNames(csUserIds));
		model.put("renewSumRMB", renewSumRMB);
		
		model.put("command", vraoc);
		model.put("rlist", rlist);
		model.put("olist", olist);
		
		// The URI is lowercased before the check, so a path ending in ".XLS" also selects the
		// Excel view, which receives the same model.
		String requestURI = request.getRequestURI();
		if (requestURI.toLowerCase().endsWith(".xls")) {
			return new ModelAndView(new RenewAndOverdueExcelView(), model);
		}
		
		return new ModelAndView(getSuccessView(), model);
	}
	
	/**
	 * A null or empty set yields "全部" (all). Otherwise each id is looked up, unknown ids are
	 * skipped and the names are joined with commas. For ids {3, 7} where only 3 resolves to "A",
	 * the buffer is ",A" and the result is "A". If no id resolves, the result is an empty string
	 * rather than "全部".
	 */
	private String getAgentNames(Collection<Long> agentIds){
		//全部代理商
		if(agentIds == null || agentIds.size() == 0) return "全部";
		
		StringBuffer sb = new StringBuffer();
		for(long agentId:agentIds){
			String agent = sponsorInfoService.getAgentName(agentId);
			if(agent != null){
				sb.append(",").append(agent);
			}
		}
		// Removes any run of commas at the start or the end, which drops the leading separator
		// added before the first name.
		return sb.toString().replaceAll("(^,*)|(,*$)", "");
	}
	
	/**
	 * Builds the industry names the same way as getAgentNames: "全部" for no selection and
	 * comma-joined names otherwise.
	 */
	private String getIndustryNames(Collection<Integer> industryIds){
		//全部行业
		if(industryIds == null || industryIds.size() == 0) return "全部";
		
		StringBuffer sb = new StringBuffer();
		for(int industryId:industryIds){
			String industryType = sponsorInfoService.getIndustryName(industryId);
			if(industryType != null){
				sb.append(",").append(industryType);
			}
		}
		return sb.toString().replaceAll("(^,*)|(,*$)", "");
	}
	
	/**
	 * Builds the customer-service user names the same way as getAgentNames.
	 */
	private String getCsUserNames(Collection<Long> csUserIds){
		//全部客服专员
		if(csUserIds == null || csUserIds.size() == 0) return "全部";
		
		StringBuffer sb = new StringBuffer();
		for(long csUserId:csUserIds){
			String csUser = sponsorInfoService.getCsUserName(csUserId);
			if(csUser != null){
				sb.append(",").append(csUser);
			}
		}
		return sb.toString().replaceAll("(^,*)|(,*$)", "");
	}

	public void setRenewStatSponsorCheckFacade(
			RenewStatSponsorCheckFacade renewStatSponsorCheckFacade) {
		this.renewStatSponsorCheckFacade = renewStatSponsorCheckFacade;
	}

	public void setRenewAndOverdueFacade(RenewAndOverdueFacade renewAndOverdueFacade) {
		this.renewAndOverdueFacade = renewAndOverdueFacade;
	}

	public void setSponsorInfoService(ISponsorInfoService sponsorInfoService) {
		this.sponsorInfoService = sponsorInfoService;
	}
	
}

/*
 * Serves the renew-prediction detail report either as a page or as a spreadsheet. handleRequest
 * builds a ViewPredictRenewDetailCommand from the request, asks the stat facade for detail items,
 * and fills a model with the rows, the command, a formatter, readable filter names and an export
 * link. The request path picks the view: ".xls" paths get ViewPredictRenewExcelView, others the
 * injected formView. The facade, sponsor info service and formView come in through setters and are
 * used on every request.
 */
package zalleren.ead.indicator.web.predictrenew;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.util.web.ParameterTool;
import zalleren.ead.indicator.domain.IPredictRenewStatFacade;
import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.bean.PredictRenewDetailItem;
import zalleren.ead.indicator.util.SerialTools;
import zalleren.ead.indicator.util.VelocityTool;

public class ViewPredictRenewDetailController implements Controller {
	private static final Log logger = LogFactory
			.getLog(ViewPredictRenewDetailController.class);
	private String formView;
	private IPredictRenewStatFacade predictRenewStatFacade;
	private ISponsorInfoService sponsorInfoService;
	
	/**
	 * Every parameter has a fallback: 0 for the month, sponsor type and counts, -1 for the single
	 * ids, and the empty string for the selection lists.
	 */
	protected ViewPredictRenewDetailCommand getParameters(
			HttpServletRequest request) {
		ViewPredictRenewDetailCommand cmd = new ViewPredictRenewDetailCommand();
		cmd.setStatMonth(ParameterTool.getParameterInteger(request, "statMonth", 0));
		cmd.setSponsorType(ParameterTool.getParameterInteger(request, "sponsorType", 0));
		cmd.setAgentId(ParameterTool.getParameterLong(request, "agentId", -1L));
		cmd.setCsUserId(ParameterTool.getParameterLong(request, "csUserId", -1L));
		cmd.setIndustryTypeId(ParameterTool.getParameterInteger(request, "industryTypeId", -1));
		cmd.setSelectedAgents(ParameterTool.getParameterString(request, "selectedAgents", ""));
		cmd.setSelectedIndustryTypes(ParameterTool.getParameterString(request, "selectedIndustryTypes",""));
		cmd.setSelectedCsUsers(ParameterTool.getParameterString(request, "selectedCsUsers", ""));
		cmd.setSelectedSponsors(ParameterTool.getParameterString(request, "selectedSponsors", ""));
		
		// The sets are parsed from the command's stored strings, so this must follow the
		// setSelected* calls above.
		cmd.setFilterAgents(SerialTools.parseLongSet(cmd.getSelectedAgents(),","));
		cmd.setFilterIndustryTypes(SerialTools.parseIntegerSet(cmd.getSelectedIndustryTypes(),","));
		cmd.setFilterCsUser(SerialTools.parseLongSet(cmd.getSelectedCsUsers(),","));
		cmd.setFilterSponsors(SerialTools.parseLongSet(cmd.getSelectedSponsors(),","));
		
		cmd.setActualRenewNum(ParameterTool.getParameterInteger(request, "actualRenewNum", 0));
		cmd.setPredictRenewNum(ParameterTool.getParameterInteger(request, "predictRenewNum", 0));
		return cmd;
	}

	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		ViewPredictRenewDetailCommand cmd = getParameters(request);
		
		// The facade takes the single ids in the order agent, cs user, industry, then the sponsor,
		// agent, cs-user and industry sets, then the sponsor type.
		List<PredictRenewDetailItem> rs = predictRenewStatFacade.getDetail(cmd
				.getStatMonth(), cmd.getAgentId(), cmd.getCsUserId(), cmd
				.getIndustryTypeId(), cmd.getFilterSponsors(), cmd
				.getFilterAgents(), cmd.getFilterCsUser(), cmd
				.getFilterIndustryTypes(), cmd.getSponsorType());
		logger.info("**********" + rs.size());
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("statMonth",cmd.getStatMonth());
		model.put("agentNames",getAgentNames(cmd.getFilterAgents()));
		model.put("industryNames",getIndustryNames(cmd.getFilterIndustryTypes()));
		model.put("csUserNames",getCsUserNames(cmd.getFilterCsUser()));
		model.put("command", cmd);
		// ViewPredictRenewExcelView reads the "list" and "fmt" keys, so renaming them breaks the
		// export.
		model.put("list", rs);
		model.put("fmt", new VelocityTool());
		model.put("xlsurl",parseXlsUrl(request));
		
		String uri = request.getRequestURI();
		// getRequestURI leaves out the query string, so an export link like
		// "/report/detail.xls?statMonth=1" still matches.
		if(uri.endsWith(".xls")){
			// A fresh view per request keeps its style fields from being shared between concurrent
			// exports.
			return new ModelAndView(new ViewPredictRenewExcelView(), model);
		}else{
			return new ModelAndView(formView, model);
		}
	}
	
	/**
	 * With no filter the fixed label is returned. Otherwise each id is looked up, null names are
	 * skipped and each name gets a leading comma; the regex trims outer commas, e.g. "A" and "B"
	 * give ",A,B" then "A,B". If every lookup is null the result is empty, not the label.
	 */
	private String getAgentNames(Collection<Long> agentIds){
		if(agentIds == null || agentIds.size() == 0)
			return "全部";
		StringBuffer sb = new StringBuffer();
		for(long agentId : agentIds){
			String agent = sponsorInfoService.getAgentName(agentId);
			if(agent != null)
				sb.append(",").append(agent);
		}
		return sb.toString().replaceAll("(^,*)|(,*$)", "");
	}
	
	/**
	 * Same joining rule as getAgentNames, applied to industry names.
	 */
	private String getIndustryNames(Collection<Integer> industryIds){
		if(industryIds == null || industryIds.size() == 0)
			return "全部";
		StringBuffer sb = new StringBuffer();
		for(int industryId : industryIds){
			String industryType = sponsorInfoService.getIndustryName(industryId);
			if(industryType != null)
				sb.append(",").append(industryType);
		}
		return sb.toString().replaceAll("(^,*)|(,*$)", "");
	}
	
	/**
	 * Same joining rule as getAgentNames, applied to customer-service user names.
	 */
	private String getCsUserNames(Collection<Long> csUserIds){
		if(csUserIds == null || csUserIds.size() == 0)
			return "全部";
		StringBuffer sb = new StringBuffer();
		for(long csUserId : csUserIds){
			String csUser = sponsorInfoService.getCsUserName(csUserId);
			if(csUser != null)
				sb.append(",").append(csUser);
		}
		return sb.toString().replaceAll("(^,*)|(,*$)", "");
	}
	/**
	 * Builds the export link for the current query. A trailing ".s" becomes ".xls", e.g.
	 * "/report/detail.s" gives "/report/detail.xls", and the original query string, when present,
	 * is appended unchanged.
	 */
	protected String parseXlsUrl(HttpServletRequest request){
		String url = request.getRequestURL().toString();
		String queryStr = request.getQueryString();
		// A URL not ending in ".s" is kept as is, so the link then points at the current page.
		String xlsUrl = url.replaceAll("\\.s$", ".xls");
		return queryStr == null ? xlsUrl : xlsUrl+"?"+queryStr;
	}
	/**
	 * @param predictRenewStatFacade
	 *            The predictRenewStatFacade to set.
	 */
	public void setPredictRenewStatFacade(
			IPredictRenewStatFacade predictRenewStatFacade) {
		this.predictRenewStatFacade = predictRenewStatFacade;
	}

	/**
	 * @param formView
	 *            The formView to set.
	 */
	public void setFormView(String formView) {
		this.formView = formView;
	}

	/**
	 * @param sponsorInfoService the sponsorInfoService to set
	 */
	public void setSponsorInfoService(ISponsorInfoService sponsorInfoService) {
		this.sponsorInfoService = sponsorInfoService;
	}
}

/*
 * Serves the next-month renewal prediction detail for one report row. getParameters reads request
 * parameters, with defaults, into a command and parses the selection strings into id sets.
 * handleRequest passes the row ids and those sets to the stat facade and builds a model with the
 * result list, display names of the filters, a formatter and a link to the same request as .xls. A
 * URI ending in .xls renders NextMonthPredictRenewDetailExcelView; any other uses formView.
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
import zalleren.ead.indicator.domain.bean.NextMonthPredictItem;
import zalleren.ead.indicator.util.SerialTools;
import zalleren.ead.indicator.util.VelocityTool;

public class ViewNextMonthPredictRenewDetailController implements Controller {

	private final static Log logger = LogFactory.getLog(ViewNextMonthPredictRenewDetailController.class);

	/**
	 * View name for the HTML page, injected through setFormView.
	 */
	private String formView;

	private IPredictRenewStatFacade predictRenewStatFacade;

	private ISponsorInfoService sponsorInfoService;

	/**
	 * Missing parameters fall back to 0 for month and sponsor type, -1 for the single ids and an
	 * empty string for the selection lists. Parsing has to follow the string setters because it
	 * reads them back from the command.
	 */
	protected ViewNextMonthPredictRenewDetailCommand getParameters(HttpServletRequest request) {
		ViewNextMonthPredictRenewDetailCommand cmd = new ViewNextMonthPredictRenewDetailCommand();

		cmd.setStatMonth(ParameterTool.getParameterInteger(request, "statMonth", 0));
		cmd.setSponsorType(ParameterTool.getParameterInteger(request, "sponsorType", 0));

		cmd.setAgentId(ParameterTool.getParameterLong(request, "agentId", -1L));
		cmd.setCsUserId(ParameterTool.getParameterLong(request, "csUserId", -1L));
		cmd.setIndustryTypeId(ParameterTool.getParameterInteger(request, "industryTypeId", -1));

		cmd.setSelectedAgents(ParameterTool.getParameterString(request, "selectedAgents", ""));
		cmd.setSelectedIndustryTypes(ParameterTool.getParameterString(request, "selectedIndustryTypes", ""));
		cmd.setSelectedCsUsers(ParameterTool.getParameterString(request, "selectedCsUsers", ""));
		cmd.setSelectedSponsors(ParameterTool.getParameterString(request, "selectedSponsors", ""));

		cmd.setFilterAgents(SerialTools.parseLongSet(cmd.getSelectedAgents(), ","));
		cmd.setFilterIndustryTypes(SerialTools.parseIntegerSet(cmd.getSelectedIndustryTypes(), ","));
		cmd.setFilterCsUser(SerialTools.parseLongSet(cmd.getSelectedCsUsers(), ","));
		cmd.setFilterSponsors(SerialTools.parseLongSet(cmd.getSelectedSponsors(), ","));

		return cmd;
	}

	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {

		ViewNextMonthPredictRenewDetailCommand cmd = getParameters(request);

		// Argument order differs from the command's field order: csUserId comes before
		// industryTypeId, and the sponsor set comes before the agent, user and industry sets.
		List<NextMonthPredictItem> rs = predictRenewStatFacade.getPredictNextMonthDetail(cmd.getStatMonth(), cmd.getAgentId(), cmd.getCsUserId(), cmd.getIndustryTypeId(), cmd.getFilterSponsors(), cmd.getFilterAgents(), cmd.getFilterCsUser(), cmd.getFilterIndustryTypes(), cmd.getSponsorType());
		logger.info("**********" + rs.size());

		Map<String, Object> model = new HashMap<String, Object>();

		model.put("statMonth", cmd.getStatMonth());

		model.put("agentNames", getAgentNames(cmd.getFilterAgents()));
		model.put("industryNames", getIndustryNames(cmd.getFilterIndustryTypes()));
		model.put("csUserNames", getCsUserNames(cmd.getFilterCsUser()));

		model.put("command", cmd);
		model.put("list", rs);
		model.put("fmt", new VelocityTool());
		model.put("xlsurl", parseXlsUrl(request));

		String uri = request.getRequestURI();
		// Unlike PredictRenewController, this suffix test is case-sensitive.
		if (uri.endsWith(".xls")) {
			return new ModelAndView(new NextMonthPredictRenewDetailExcelView(), model);
		}

		return new ModelAndView(formView, model);
	}

	/**
	 * No filter gives the word for "all". Otherwise each id is looked up, unknown ids (null names)
	 * are skipped, each name is prefixed with a comma, and the regex strips leading and trailing
	 * comma runs. For example, names A and B give ",A,B" and then "A,B"; when no id resolves the
	 * result is empty.
	 */
	private String getAgentNames(Collection<Long> agentIds) {
		if (agentIds == null || agentIds.size() == 0) {
			return "全部";
		}
		StringBuffer sb = new StringBuffer();
		for (long id : agentIds) {
			String agent = sponsorInfoService.getAgentName(id);
			if (agent != null) {
				sb.append(",").append(agent);
			}
		}
		return sb.toString().replaceAll("(^,*)|(,*$)", "");
	}

	/**
	 * Same joining as getAgentNames, for industry names.
	 */
	private String getIndustryNames(Collection<Integer> industryIds) {
		if (industryIds == null || industryIds.size() == 0) {
			return "全部";
		}
		StringBuffer sb = new StringBuffer();
		for (int id : industryIds) {
			String industryType = sponsorInfoService.getIndustryName(id);
			if (industryType != null) {
				sb.append(",").append(industryType);
			}
		}
		return sb.toString().replaceAll("(^,*)|(,*$)", "");
	}

	/**
	 * Same joining as getAgentNames, for customer-service user names.
	 */
	private String getCsUserNames(Collection<Long> csUserIds) {
		if (csUserIds == null || csUserIds.size() == 0) {
			return "全部";
		}
		StringBuffer sb = new StringBuffer();
		for (long id : csUserIds) {
			String csUser = sponsorInfoService.getCsUserName(id);
			if (csUser != null) {
				sb.append(",").append(csUser);
			}
		}
		return sb.toString().replaceAll("(^,*)|(,*$)", "");
	}

	// same request as an .xls download link
	protected String parseXlsUrl(HttpServletRequest request) {
		String url = request.getRequestURL().toString();
		// getRequestURL excludes the query string, so it is read separately and appended after the
		// suffix rewrite; a URL not ending in .s passes through unchanged.
		String queryStr = request.getQueryString();
		// A trailing ".s" becomes ".xls", e.g. ".../detail.s" becomes ".../detail.xls". The query
		// string, when present, is reattached as-is.
		String xlsUrl = url.replaceAll("\\.s$", ".xls");
		return queryStr == null ? xlsUrl : xlsUrl + "?" + queryStr;
	}

	public void setPredictRenewStatFacade(IPredictRenewStatFacade predictRenewStatFacade) {
		this.predictRenewStatFacade = predictRenewStatFacade;
	}

	public void setFormView(String formView) {
		this.formView = formView;
	}

	public void setSponsorInfoService(ISponsorInfoService sponsorInfoService) {
		this.sponsorInfoService = sponsorInfoService;
	}


}

/*
 * Serves the detail list of lost sponsors (search type 3) either as the configured form view or,
 * when the request URI ends in ".xls", as an Excel download. It builds a query command from the
 * request, asks the facade for matching detail items, and adds to the model summary counts and
 * rates that the request itself carries rather than values computed from the list. Both outputs
 * share the same model, with "search_type" added only for the Excel view.
 */
package zalleren.ead.indicator.web.activerate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.util.web.ParameterTool;
import zalleren.ead.indicator.domain.ISponsorActiveDetailFacade;
import zalleren.ead.indicator.domain.bean.SponsorLifecycleDetailItem;
import zalleren.ead.indicator.util.VelocityTool;

public class ViewLoseSponsorDetailController extends ViewDetailBaseController
       implements Controller{
	
	private String formView;
	private ISponsorActiveDetailFacade sponsorActiveDetailFacade;
	
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ViewDetailCommand cmd = this.getParameters(request);
		// The final argument 3 selects lost sponsors, matching the search type given to the Excel
		// view below.
		List<SponsorLifecycleDetailItem> list = this.sponsorActiveDetailFacade.getSponsorDetails(cmd.getFrom(), cmd.getTo(),
				cmd.getAgentId(), cmd.getIndustryTypeId(),cmd.getCsUserId(),
				cmd.getFilterAgents(), cmd.getFilterIndustryTypes(),cmd.getFilterCsUser(),3);
		
		Map<String,Object> model = new HashMap<String,Object>();
		// Counts and rates arrive as request parameters with a default of zero; the rates are
		// stored in the model as percent strings, not numbers.
		int loseNum = ParameterTool.getParameterInteger(request, "loseNum", 0);
		int sleepLoseNum = ParameterTool.getParameterInteger(request, "sleepLoseNum", 0);
		int pauseLoseNum = ParameterTool.getParameterInteger(request, "pauseLoseNum", 0);
		double loseRate = getParameterAsDouble(request, "loseRate", 0.0d);
		double sleepLoseRate = getParameterAsDouble(request, "sleepLoseRate", 0.0d);
		double pauseLoseRate = getParameterAsDouble(request, "pauseLoseRate", 0.0d);
		
		String time = ParameterTool.getParameterString(request,"time","");
		
		model.put("command", cmd);
		model.put("list",list);
		// The Excel view builds the download filename from this value.
		model.put("time",time);
		VelocityTool fmt = new VelocityTool();
		model.put("fmt", fmt);
		
		model.put("loseNum", loseNum);
		model.put("sleepLoseNum", sleepLoseNum);
		model.put("pauseLoseNum", pauseLoseNum);
		
		model.put("loseRate", fmt.formatPercent(loseRate));
		model.put("sleepLoseRate", fmt.formatPercent(sleepLoseRate));
		model.put("pauseLoseRate", fmt.formatPercent(pauseLoseRate));
		model.put("xlsurl", this.parseXlsUrl(request));
		
		//判断是否执行下载excle
		String uri = request.getRequestURI();
		if ( uri.endsWith(".xls")){
			// Tells the Excel view to use the lost-sponsor column layout.
			model.put("search_type", 3);
			// A new view per request, because the Excel view keeps its cell styles in instance
			// fields.
			return new ModelAndView(new ViewDetailExcelView(),model);
		}
		return new ModelAndView(this.formView,model);
	}

	/**
	 * Must be set before handleRequest runs, since the facade is called without a null check.
	 */
	public void setSponsorActiveDetailFacade(
			ISponsorActiveDetailFacade sponsorActiveDetailFacade) {
		this.sponsorActiveDetailFacade = sponsorActiveDetailFacade;
	}

	public void setFormView(String formView) {
		this.formView = formView;
	}
	
	
		
}

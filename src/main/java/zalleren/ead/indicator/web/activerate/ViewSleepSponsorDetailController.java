/*
 * Serves the detail list of dormant sponsors (search type 2) as the configured form view or, for
 * request URIs ending in ".xls", as an Excel download through ViewDetailExcelView. It queries the
 * facade with the command built from the request, then places the item list, the "time" label, and
 * the count and dormant rate taken from request parameters into the model.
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

public class ViewSleepSponsorDetailController extends ViewDetailBaseController
       implements Controller{
	
	private String formView;
	private ISponsorActiveDetailFacade sponsorActiveDetailFacade;
	
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		ViewDetailCommand cmd = this.getParameters(request);
		// The last argument 2 selects dormant sponsors and must agree with the search type set for
		// the Excel view.
		List<SponsorLifecycleDetailItem> list = this.sponsorActiveDetailFacade.getSponsorDetails(cmd.getFrom(), cmd.getTo(),
				cmd.getAgentId(), cmd.getIndustryTypeId(),cmd.getCsUserId(),
				cmd.getFilterAgents(), cmd.getFilterIndustryTypes(),cmd.getFilterCsUser(),2);
		
		Map<String,Object> model = new HashMap<String,Object>();
		
		int num = ParameterTool.getParameterInteger(request,"num",0);
		String sleepRateStr = ParameterTool.getParameterString(request,"sleepRate","0.0");
		// Double.parseDouble throws NumberFormatException if the sleepRate parameter is not
		// numeric text.
		double sleepRate = Double.parseDouble(sleepRateStr);
		String time = ParameterTool.getParameterString(request,"time","");
		
		model.put("command", cmd);
		model.put("list",list);
		model.put("time",time);
		model.put("num", num);
		VelocityTool fmt = new VelocityTool();
		model.put("fmt", fmt);
		// The rate goes into the model as a formatted percent string, not as a number.
		model.put("sleepRate", fmt.formatPercent(sleepRate));
		
		model.put("xlsurl", this.parseXlsUrl(request));
		
		//判断是否执行下载excle
		String uri = request.getRequestURI();
		if ( uri.endsWith(".xls")){
			// Selects the dormant-sponsor columns in the Excel view: sleep start time and shown
			// days.
			model.put("search_type", 2);
			// A fresh view each request, since the Excel view keeps its per-workbook styles in
			// fields.
			return new ModelAndView(new ViewDetailExcelView(),model);
		}
		return new ModelAndView(this.formView,model);
	}

	public void setSponsorActiveDetailFacade(
			ISponsorActiveDetailFacade sponsorActiveDetailFacade) {
		this.sponsorActiveDetailFacade = sponsorActiveDetailFacade;
	}

	public void setFormView(String formView) {
		this.formView = formView;
	}
	
	
		
}

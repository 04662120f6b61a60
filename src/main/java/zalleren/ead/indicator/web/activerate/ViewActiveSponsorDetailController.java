/*
 * Serves the detail list of sponsors behind one figure of the activity report, either as an HTML
 * form view or as an Excel file. It builds a filter command from the request through the base
 * class and fetches details from the injected facade with mode 0. It echoes request-supplied
 * totals into the model and computes an average per-account active rate. The request URI suffix
 * decides which view renders the model.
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

/**
 * 
 * @description 查询有效客户
 */
public class ViewActiveSponsorDetailController extends ViewDetailBaseController implements Controller {

	private String formView;
	
	private ISponsorActiveDetailFacade sponsorActiveDetailFacade;
	
	@Override
	public ModelAndView handleRequest(HttpServletRequest req, HttpServletResponse resp) throws Exception {
		ViewDetailCommand cmd = getParameters(req);
		
		// The last argument is 0 here and 1 in the balance controller; the same value goes into
		// search_type for the Excel view.
		List<SponsorLifecycleDetailItem> list = sponsorActiveDetailFacade.getSponsorDetails(cmd.getFrom(), cmd.getTo(), 
				cmd.getAgentId(), cmd.getIndustryTypeId(), cmd.getCsUserId(), cmd.getFilterAgents(), cmd.getFilterIndustryTypes(), 
				cmd.getFilterCsUser(), 0);
		
		Map<String, Object> model = new HashMap<String, Object>();
		
		int num = ParameterTool.getParameterInteger(req, "num", 0); // 有效客户数
		// The text is parsed directly with Double.parseDouble, so non-numeric text throws
		// NumberFormatException.
		String activeRateStr = ParameterTool.getParameterString(req, "activeRate", "0.0"); // 活跃率
		double activeRate = Double.parseDouble(activeRateStr);
		String time = ParameterTool.getParameterString(req, "time", ""); // 时间
		
		model.put("command", cmd);
		model.put("list", list);
		model.put("time", time);
		model.put("num", num);
		
		VelocityTool fmt = new VelocityTool();
		model.put("fmt", fmt);
		
		// 计算活跃用户数的平均活跃率
		double avg = 0;
		// Infinite and NaN rates are left out of the sum but still counted in the divisor. For
		// example, rates 0.5, NaN and 0.3 give 0.8 / 3 ≈ 0.267. An empty list gives 0.0 / 0, which
		// is NaN.
		for (SponsorLifecycleDetailItem item : list) {
			double d = item.getAccountActiveRate();
			if (Double.isInfinite(d) || Double.isNaN(d)) {
				continue;
			}
			avg += d;
		}
		avg = avg / (list.size());
		
		model.put("activeRate", fmt.formatPercent(activeRate));
		model.put("avg", fmt.formatPercent(avg));
		model.put("xlsurl", parseXlsUrl(req));
		
		String uri = req.getRequestURI();
		// The URL built by parseXlsUrl ends in .xls and routes back here, producing the Excel
		// export with the same filters.
		if(uri.endsWith(".xls")) {
			// 导出Excel
			model.put("search_type", 0);
			return new ModelAndView(new ViewDetailExcelView(), model);
		}else {
			return new ModelAndView(formView, model);
		}
	}

	public void setSponsorActiveDetailFacade(
			ISponsorActiveDetailFacade sponsorActiveDetailFacade) {
		this.sponsorActiveDetailFacade = sponsorActiveDetailFacade;
	}

	public void setFormView(String formView) {
		this.formView = formView;
	}
	
}

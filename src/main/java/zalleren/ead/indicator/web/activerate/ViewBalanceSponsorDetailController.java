/*
 * Serves the list of sponsors with a balance behind one report figure, either as a form view or as
 * an Excel export. Its flow matches the active-sponsor controller, with three differences. It
 * queries the facade with mode 1, echoes activeNum instead of an active rate, and tags the Excel
 * model with search_type 1.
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
 * @description 有余额客户列表
 */
public class ViewBalanceSponsorDetailController extends ViewDetailBaseController implements Controller {

	private String formView;
	
	private ISponsorActiveDetailFacade sponsorActiveDetailFacade;
	
	@Override
	public ModelAndView handleRequest(HttpServletRequest req, HttpServletResponse resp) throws Exception {
		ViewDetailCommand cmd = getParameters(req);
		
		List<SponsorLifecycleDetailItem> list = sponsorActiveDetailFacade.getSponsorDetails(cmd.getFrom(), cmd.getTo(), 
				cmd.getAgentId(), cmd.getIndustryTypeId(), cmd.getCsUserId(), cmd.getFilterAgents(), cmd.getFilterIndustryTypes(), 
				cmd.getFilterCsUser(), 1);

		Map<String, Object> model = new HashMap<String, Object>();
		
		int num = ParameterTool.getParameterInteger(req, "num", 0); // 有效客户数
		// activeNum and num come straight from the request and are only echoed back; they are not
		// recomputed from the list.
		int activeNum = ParameterTool.getParameterInteger(req, "activeNum", 0); 
		String time = ParameterTool.getParameterString(req, "time", ""); // 时间
		
		model.put("command", cmd);
		model.put("list", list);
		model.put("time", time);
		model.put("num", num);
		
		VelocityTool fmt = new VelocityTool();
		model.put("fmt", fmt);
		
		// 计算活跃用户数的平均活跃率
		double avg = 0;
		// Averaging works as in the active controller: skipped non-finite rates still count in
		// list.size(), and an empty list gives NaN.
		for (SponsorLifecycleDetailItem item : list) {
			double d = item.getAccountActiveRate();
			if (Double.isInfinite(d) || Double.isNaN(d)) {
				continue;
			}
			avg += d;
		}
		avg = avg / (list.size());
		
	
		model.put("activeNum", activeNum);
		model.put("avg", fmt.formatPercent(avg));
		model.put("xlsurl", parseXlsUrl(req));
		
		String uri = req.getRequestURI();
		// A .xls URI selects ViewDetailExcelView. Any other URI renders formView, which must be
		// injected through setFormView.
		if(uri.endsWith(".xls")) {
			// 导出Excel
			model.put("search_type", 1);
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

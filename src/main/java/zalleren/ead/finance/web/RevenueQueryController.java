/*
 * Shows the revenue summary for a month entered as yyyy-MM or yyyyMM, optionally after recording
 * an audit decision for that month. The month text has its dashes removed and is parsed as a long.
 * An operateType of auditpass or auditunpass is then sent to the facade with the remote user name
 * before the summary is read back, so the page shows the result after the audit call. Every
 * outcome renders ViewRevenueSummary with the entered text echoed as yearMonth.
 */
package zalleren.ead.finance.web;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.domain.ISponsorAgentRevenueCalculatorFacade;
import zalleren.ead.finance.hibernate.RevenueSummary;
import zalleren.ead.util.web.ParameterTool;

/**
 * 根据月份查询收入汇总信息
 */
public class RevenueQueryController implements Controller {
	Logger log = Logger.getLogger(RevenueQueryController.class);
	ISponsorAgentRevenueCalculatorFacade sponsorAgentRevenueCalculatorFacade;
	
	@Override
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 输入月份
		String yearMonth = ParameterTool.getParameterString(request , "yearMonth", null);
		// 修改审计
		String operateType = ParameterTool.getParameterString(request , "operateType", null);
		
		Map< String , Object> model = new HashMap<String , Object>();
		model.put("yearMonth", yearMonth);
		
		if(yearMonth == null || yearMonth.trim().equals("")){
			model.put("error", "输入查询字段不能为空");
			return new ModelAndView("ViewRevenueSummary" , model);
		}
		
		// Only non-numeric text is rejected: 1234-5 becomes 12345, because the length and month
		// range are not checked here.
		yearMonth = yearMonth.replace("-", "");
		long month;
		try {
			month = Long.parseLong(yearMonth);
		}catch(Exception e) {
			model.put("error", "日期字段格式错误");
			return new ModelAndView("ViewRevenueSummary" , model);
		}
		
		String usr = request.getRemoteUser();
		// Requests without a container-authenticated user are passed to the audit calls as
		// unknown.
		if(null == usr || "".equalsIgnoreCase(usr)) {
			usr = "unknown";
		}
		
		// Any other operateType, including none, only reads the summary.
		if("auditpass".equals(operateType)) {
			log.info("audit status pass:" + month);
			sponsorAgentRevenueCalculatorFacade.auditRevenueSummaryPass(month , usr);
		}else if("auditunpass".equals(operateType)) {
			log.info("audit status unpass:" + month);
			sponsorAgentRevenueCalculatorFacade.auditRevenueSummaryNotPass(month , usr);
		}
		
		RevenueSummary revenueSummary = sponsorAgentRevenueCalculatorFacade.getRevenueSummaryByMonth(month);
		if(revenueSummary == null){
			model.put("error", "输入查询数据不存在");
			return new ModelAndView("ViewRevenueSummary" , model);
		}
		
		model.put("revenueSummary", revenueSummary);
		return new ModelAndView("ViewRevenueSummary" , model);
	}
	public void setSponsorAgentRevenueCalculatorFacade(
			ISponsorAgentRevenueCalculatorFacade sponsorAgentRevenueCalculatorFacade) {
		this.sponsorAgentRevenueCalculatorFacade = sponsorAgentRevenueCalculatorFacade;
	}
}

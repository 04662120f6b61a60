/*
 * Streams a month's stored revenue summary spreadsheet to the browser. The month is validated the
 * same way as on the query page, and a RevenueSummary for it must exist. Only then is the workbook
 * named year_month收入汇总.xlsx copied from the fin-revenue-summary store into the response. On
 * success the handler returns null because the body is already written; on failure it falls back
 * to the summary view.
 */
package zalleren.ead.finance.web;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.domain.IBigFileAccessFacade;
import zalleren.ead.finance.domain.ISponsorAgentRevenueCalculatorFacade;
import zalleren.ead.finance.hibernate.RevenueSummary;
import zalleren.ead.util.web.ParameterTool;

/*
 * 根据日期下载实际收入执行文件信息
 */
public class RevenueQueryExportController implements Controller{
	Logger log = Logger.getLogger(RevenueQueryExportController.class);
	ISponsorAgentRevenueCalculatorFacade sponsorAgentRevenueCalculatorFacade;
	IBigFileAccessFacade bigFileAccessFacade;
	
	@Override
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 输入月份
		String yearMonth = ParameterTool.getParameterString(request , "yearMonth", null);
		
		
		Map< String , Object> model = new HashMap<String , Object>();
		model.put("yearMonth", yearMonth);
		
		if(yearMonth == null || yearMonth.trim().equals("")){
			model.put("error", "输入查询字段不能为空");
			return new ModelAndView("ViewRevenueSummary" , model);
		}
		
		yearMonth = yearMonth.replace("-", "");
		long month;
		try {
			month = Long.parseLong(yearMonth);
		}catch(Exception e) {
			model.put("error", "日期字段格式错误");
			return new ModelAndView("ViewRevenueSummary" , model);
		}
		
		RevenueSummary revenueSummary = sponsorAgentRevenueCalculatorFacade.getRevenueSummaryByMonth(month);
		if(revenueSummary == null){
			model.put("error", "无法导出，输入日期对应导出数据不存在");
			return new ModelAndView("ViewRevenueSummary" , model);
		}
		
		boolean isSuccess = downloadFile(request , response ,
				month/100 +"_"+month%100+ "收入汇总.xlsx");
		if(isSuccess) {
			return null;
		}
		
		model.put("revenueSummary", revenueSummary);
		return new ModelAndView("ViewRevenueSummary" , model);
	}
	
	/*
	 * 导出月份收入信息文件
	 */
	public boolean downloadFile(HttpServletRequest request , HttpServletResponse response , String fileName) throws Exception {
		response.setContentType("application/vnd.ms-excel;charset=utf-8");
		// Re-decoding the GB2312 bytes as ISO-8859-1 keeps each byte unchanged when the servlet
		// container writes the header as Latin-1 text.
		String clientfileName = new String(fileName.getBytes("gb2312"),"ISO8859-1");
		response.setHeader("Content-Disposition", "attachment;filename=\"" + clientfileName + "\"");

		try {
			this.bigFileAccessFacade.writeFile("fin-revenue-summary", fileName, 
					response.getOutputStream());
			return true;
		}catch (IOException e) {
			log.warn("exception, e = " + e.getMessage() + ", cause = " + e.getCause());
			// The headers are reset so the fallback view renders as HTML instead of being
			// downloaded; under the servlet API this has no effect once earlier writes have
			// committed the response.
			response.setContentType("text/html;charset=utf-8");
			response.setHeader("Content-Disposition", "");
			
			return false;
		}catch(Exception e) {
			// Unlike the IOException branch above, other failures are logged with their stack
			// trace.
			log.warn("exception, e = " + e.getMessage() + ", cause = " + e.getCause(), e);
			response.setContentType("text/html;charset=utf-8");
			response.setHeader("Content-Disposition", "");
			return false;
		}
	}

	public void setBigFileAccessFacade(IBigFileAccessFacade bigFileAccessFacade) {
		this.bigFileAccessFacade = bigFileAccessFacade;
	}

	public void setSponsorAgentRevenueCalculatorFacade(
			ISponsorAgentRevenueCalculatorFacade sponsorAgentRevenueCalculatorFacade) {
		this.sponsorAgentRevenueCalculatorFacade = sponsorAgentRevenueCalculatorFacade;
	}
}

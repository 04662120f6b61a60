/*
 * Provides the request handling shared by the detail controllers: turning query parameters into a
 * ViewDetailCommand, reading optional doubles, and building the Excel link for the current page.
 */
package zalleren.ead.indicator.web.activerate;

import javax.servlet.http.HttpServletRequest;

import zalleren.ead.util.web.ParameterTool;
import zalleren.ead.indicator.util.SerialTools;

/**
 * 
 * @description 查询明细基本操作
 */
public class ViewDetailBaseController {
	
	/**
	 * Missing parameters default to 0 for from and to, to -1 for agent, customer-service user and
	 * industry type, and to an empty string for the selection lists.
	 */
	protected ViewDetailCommand getParameters(HttpServletRequest req) {
		ViewDetailCommand cmd = new ViewDetailCommand();

		cmd.setFrom(ParameterTool.getParameterLong(req, "from", 0l));
		cmd.setTo(ParameterTool.getParameterLong(req, "to", 0l));
		cmd.setAgentId(ParameterTool.getParameterLong(req, "agentId", -1l));
		cmd.setCsUserId(ParameterTool.getParameterLong(req, "csUserId", -1l));
		cmd.setIndustryTypeId(ParameterTool.getParameterInteger(req, "industryTypeId", -1));
		cmd.setSelectedAgents(ParameterTool.getParameterString(req, "selectedAgents", ""));
		cmd.setSelectedIndustryTypes(ParameterTool.getParameterString(req, "selectedIndustryTypes", ""));
		cmd.setSelectedCsUsers(ParameterTool.getParameterString(req, "selectedCsUsers", ""));

		// Each comma-separated selection string is parsed into a set after the raw string is
		// stored, so both forms stay on the command.
		cmd.setFilterAgents(SerialTools.parseLongSet(cmd.getSelectedAgents(), ","));
		cmd.setFilterIndustryTypes(SerialTools.parseIntegerSet(cmd.getSelectedIndustryTypes(), ","));
		cmd.setFilterCsUser(SerialTools.parseLongSet(cmd.getSelectedCsUsers(), ","));

		return cmd;
	}
	
	/**
	 * Any exception during parsing returns defValue. For example, a missing parameter reads as the
	 * empty string, which Double.parseDouble rejects, so defValue comes back.
	 */
	protected double getParameterAsDouble(HttpServletRequest req, String name, double defValue) {
		try {
			String s = ParameterTool.getParameterString(req, name, "");
			return Double.parseDouble(s);
		} catch (Exception e) {
			return defValue;
		}
	}
	
	/**
	 * 将当前页面的url转换为excel导出的url
	 */
	protected String parseXlsUrl(HttpServletRequest req) {
		// getRequestURL omits the query string, so the query is read separately. A URL not ending
		// in .s passes through replaceAll unchanged.
		String url = req.getRequestURL().toString();
		String queryStr = req.getQueryString();
		
		// A trailing ".s" at the end of the URL becomes ".xls", for example "/detail.s" becomes
		// "/detail.xls". The query string, when present, is appended so the export repeats the same filters.
		String xlsUrl = url.replaceAll("\\.s$", ".xls");
		return queryStr == null ? xlsUrl : xlsUrl+"?"+queryStr;
	}
}

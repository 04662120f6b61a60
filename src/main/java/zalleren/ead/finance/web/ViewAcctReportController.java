/*
 * Shows daily account reports for a date range as a paged list. A request without a page parameter
 * queries the reports, wraps each in an AccountReportCommand, and keeps the paged list and the
 * filters in the session. A request with page reuses that list and moves forward or back, so it
 * depends on an earlier query in the same session.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.AccountDailyReport;
import zalleren.ead.util.web.ParameterTool;

public class ViewAcctReportController implements Controller {
	
	private QueryAndStatisticFacade queryAndStatisticFacade;
	
	// ------ 类成员变量的Setter ------ //
	public void setQueryAndStatisticFacade(QueryAndStatisticFacade queryAndStatisticFacade) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		HttpSession hs = request.getSession();
		// 准备model数据
		Map<String, Object> model = new HashMap<String, Object>();
		// 判断是否为第一次执行或再次查询
		String page = request.getParameter("page");
		// Absence of page, not its value, selects a fresh query, so every request without it
		// repeats the search and replaces the stored list.
		if(null == page){	//第一次执行或再次查询
			// 载入参数
			String sFromTime = request.getParameter("fromTime");
			Date fromTime = ParameterTool.getParameterDate(sFromTime, null);
			String sToTime = request.getParameter("toTime");
			Date toTime = ParameterTool.getParameterDate(sToTime, null);
			// Page size defaults to 50; the date strings are parsed to Date, and the raw strings
			// are kept for redisplay.
			int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
			// 调用业务dao获取数据
			AccountDailyReport[] adra = queryAndStatisticFacade.getAccountDailyReport(
					fromTime, 
					toTime, 
					-1, 
					-1);
			// 进行转换
			List<AccountReportCommand> arcl = new ArrayList<AccountReportCommand>();
			// Each report becomes one command object, in the order the facade returned them.
			for(AccountDailyReport adr : adra){
				arcl.add(new AccountReportCommand(adr));
			}
			// 设置PagedListHolder
			PagedListHolder itemList = new PagedListHolder(arcl);
			itemList.setPageSize(pageSize);
			// 放入HttpSession
			hs.setAttribute("ViewARAction_PageSize", pageSize);
			hs.setAttribute("ViewARAction_FromTime", sFromTime);
			hs.setAttribute("ViewARAction_ToTime", sToTime);
			// The session keys use the ViewARAction_ prefix, and the paging branch reads them back
			// under the same names.
			hs.setAttribute("ViewARAction_ItemList", itemList);
			// 放入model
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("itemList", itemList);
		}else{	// 翻页
			// 重用PagedListHolder
			PagedListHolder itemList = (PagedListHolder) hs.getAttribute("ViewARAction_ItemList");
			// Paging without an earlier query has no stored list and fails with
			// IllegalStateException.
			if (itemList == null) {
				throw new IllegalStateException("Cannot find pre-loaded AR list");
			}
			// 按page翻页
			if ("next".equals(page)) {
				// Only next and previous move the page; any other value redraws the current page.
				itemList.nextPage();
			} else if ("previous".equals(page)) {
				itemList.previousPage();
			}
			// 放入model
			model.put("fromTime", hs.getAttribute("ViewARAction_FromTime"));
			model.put("toTime", hs.getAttribute("ViewARAction_ToTime"));
			model.put("pageSize", hs.getAttribute("ViewARAction_PageSize"));
			model.put("itemList", itemList);
		} 
		// 进行view页面的渲染
		return new ModelAndView("AccountReportList", model);
	}
}

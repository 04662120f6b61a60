/*
 * Lists expense details with paging kept in the session. A request without "page" reads the
 * filters, loads every matching detail from the facade and wraps each one in ExpenseDetailCommand.
 * It then stores a PagedListHolder and the raw filter strings in the session. A "page" request
 * moves through the stored holder and echoes the saved filters. The type label map is put in the
 * model on every request for the type selector.
 */
package zalleren.ead.finance.web.grossaccount;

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

import zalleren.ead.finance.domain.GrossAccountFacade;
import zalleren.ead.finance.hibernate.ExpenseDetail;
import zalleren.ead.util.web.ParameterTool;

public class ViewExpenseDetailController implements Controller {

	private GrossAccountFacade grossAccountFacade;

	public void setGrossAccountFacade(GrossAccountFacade grossAccountFacade) {
		this.grossAccountFacade = grossAccountFacade;
	}

	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("tpSelect", ExpenseDetailCommand.getExpenseTypes());
		HttpSession hs = request.getSession();
		String page = request.getParameter("page");
		if (null == page) {
			String info = ParameterTool.getParameterString(request, "info",
					null);
			// The type defaults to "-1", and any negative value becomes null before the query. For
			// example, type=-1 gives null, and type=3 gives 3. Text that is not a number goes
			// through ParameterTool with a null default.
			String type = ParameterTool.getParameterString(request, "type",
					"-1");
			Integer itp = ParameterTool.getParameterInteger(type, null);
			if (null != itp && itp < 0) {
				itp = null;
			}
			String sFromTime = request.getParameter("fromTime");
			// Dates that are left out stay null when they are passed to the facade.
			Date fromTime = ParameterTool.getParameterDate(sFromTime, null);
			String sToTime = request.getParameter("toTime");
			Date toTime = ParameterTool.getParameterDate(sToTime, null);
			int pageSize = ParameterTool.getParameterPosInt(request,
					"pageSize", 50);
			List<ExpenseDetail> eds = grossAccountFacade.getExpenseDetail(info,
					itp, fromTime, toTime, -1, -1);
			List<ExpenseDetailCommand> edl = new ArrayList<ExpenseDetailCommand>();
			for (ExpenseDetail e : eds) {
				edl.add(new ExpenseDetailCommand(e));
			}
			PagedListHolder edList = new PagedListHolder(edl);
			edList.setPageSize(pageSize);
			hs
					.setAttribute("ViewExpenseDetailAction_ExpenseDetailList",
							edList);
			hs.setAttribute("ViewExpenseDetailAction_info", info);
			// The type is saved under the "status" key and read back into the model's "type" entry
			// when paging, so both names must change together.
			hs.setAttribute("ViewExpenseDetailAction_status", type);
			hs.setAttribute("ViewExpenseDetailAction_pageSize", pageSize);
			hs.setAttribute("ViewExpenseDetailAction_sFromTime", sFromTime);
			hs.setAttribute("ViewExpenseDetailAction_sToTime", sToTime);
			model.put("info", info);
			model.put("type", type);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("pageSize", pageSize);
			model.put("itemList", edList);
		} else {
			// Paging needs a search in the same session first. Without one it throws instead of
			// showing an empty list.
			PagedListHolder edList = (PagedListHolder) request.getSession()
					.getAttribute("ViewExpenseDetailAction_ExpenseDetailList");
			if (null == edList) {
				throw new IllegalStateException(
						"Cannot find pre-loaded user list");
			}

			// Any other page value leaves the current page unchanged.
			if ("next".equals(page)) {
				edList.nextPage();
			} else if ("previous".equals(page)) {
				edList.previousPage();
			}
			model.put("info", hs.getAttribute("ViewExpenseDetailAction_info"));
			model.put("type", hs.getAttribute("ViewExpenseDetailAction_status"));
			model.put("fromTime", hs
					.getAttribute("ViewExpenseDetailAction_sFromTime"));
			model
					.put("toTime", hs
							.getAttribute("ViewExpenseDetailAction_sToTime"));
			model.put("pageSize", hs
					.getAttribute("ViewExpenseDetailAction_pageSize"));
			model.put("itemList", edList);
		}
		return new ModelAndView("ExpenseDetailList", model);
	}

}

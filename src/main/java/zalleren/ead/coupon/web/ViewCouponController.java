/*
 * Coupon list whose paging state lives in the HTTP session. A request without a page parameter
 * searches by coupon code and date range and wraps each result in CouponInfoCommand. It stores the
 * PagedListHolder and the raw search inputs under ViewCouponAction_ keys. A request with page
 * moves that stored holder and reads the inputs back from the session without querying again. Both
 * paths render ViewCpnList with the same model keys.
 */
package zalleren.ead.coupon.web;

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

import zalleren.ead.coupon.domain.CouponFacade;
import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.util.web.ParameterTool;

public class ViewCouponController implements Controller {

	private CouponFacade couponFacade;

	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// 装载渲染
		Map<String, Object> model = new HashMap<String, Object>();

		HttpSession hs = request.getSession();
		String page = request.getParameter("page");
		if (null != page && page.length() > 0) { // 翻页
			PagedListHolder itemList = (PagedListHolder) hs
					.getAttribute("ViewCouponAction_itemList");
			// Paging before any search in this session, or after the session lost its attributes,
			// fails here.
			if (itemList == null) {
				throw new IllegalStateException(
						"Cannot find pre-loaded item List");
			}
			// Values other than next and previous redisplay the current page; PagedListHolder does
			// not move past the first or last page.
			if ("next".equals(page)) {
				itemList.nextPage();
			} else if ("previous".equals(page)) {
				itemList.previousPage();
			}
			// 传递参数
			model.put("coupon", hs.getAttribute("ViewCouponAction_coupon"));
			model.put("pageSize", hs.getAttribute("ViewCouponAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewCouponAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewCouponAction_sToTime"));
			model.put("itemList", itemList);
		} else { // 首次进入或提交
			String coupon = ParameterTool.getParameterString(request, "coupon", null);
			int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
			String sFromTime = request.getParameter("fromTime");
			Date fromTime = ParameterTool.getParameterDate(sFromTime, null);
			String sToTime = request.getParameter("toTime");
			// The start uses getParameterDate and the end getParameterDateNext, each defaulting to
			// null. The raw strings rather than the parsed dates are kept, so the form shows the
			// user's own text.
			Date toTime = ParameterTool.getParameterDateNext(sToTime, null);
			// 更新数据
			List<CouponInfo> cil = couponFacade.getCoupon(coupon, fromTime, toTime);
			List<CouponInfoCommand> ccl = new ArrayList<CouponInfoCommand>();
			for (CouponInfo c : cil) {
				ccl.add(new CouponInfoCommand(c));
			}
			PagedListHolder itemList = new PagedListHolder(ccl);
			itemList.setPageSize(pageSize);
			// 传递参数
			hs.setAttribute("ViewCouponAction_coupon", coupon);
			hs.setAttribute("ViewCouponAction_pageSize", pageSize);
			hs.setAttribute("ViewCouponAction_sFromTime", sFromTime);
			hs.setAttribute("ViewCouponAction_sToTime", sToTime);
			hs.setAttribute("ViewCouponAction_itemList", itemList);
			model.put("coupon", coupon);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("itemList", itemList);
		}

		return new ModelAndView("ViewCpnList", model);

	}

	public void setCouponFacade( CouponFacade couponFacade ) {
		this.couponFacade = couponFacade;
	}
}

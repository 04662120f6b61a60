/*
 * Coupon-use list with session-held paging. It follows the coupon list controller but uses its own
 * ViewCouponUseAction_ keys. A request without page queries CouponFacade.getCouponUse by coupon
 * and date range. It looks up each use's Sponsor through SponsorAgentQueryFacade to build
 * CouponUseCommand rows, then stores the holder and the raw inputs in the session. A page request
 * only moves the stored holder. Both paths render ViewCpnUseList.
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

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.coupon.domain.CouponFacade;
import zalleren.ead.finance.hibernate.CouponUse;
import zalleren.ead.util.web.ParameterTool;

public class ViewCouponUseController implements Controller {

	private CouponFacade couponFacade;
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// 装载渲染
		Map<String, Object> model = new HashMap<String, Object>();

		HttpSession hs = request.getSession();
		String page = request.getParameter("page");
		if (null != page && page.length() > 0) { // 翻页
			// Session keys are specific to this controller, so the list paged here is always
			// the last coupon-use search in this session.
			PagedListHolder itemList = (PagedListHolder) hs
					.getAttribute("ViewCouponUseAction_itemList");
			// Fails when no search has stored a list in this session yet.
			if (itemList == null) {
				throw new IllegalStateException(
						"Cannot find pre-loaded item List");
			}
			// Other page values redisplay the current page; PagedListHolder does not move past the
			// first or last page.
			if ("next".equals(page)) {
				itemList.nextPage();
			} else if ("previous".equals(page)) {
				itemList.previousPage();
			}
			// 传递参数
			model.put("coupon", hs.getAttribute("ViewCouponUseAction_coupon"));
			model.put("pageSize", hs.getAttribute("ViewCouponUseAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewCouponUseAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewCouponUseAction_sToTime"));
			model.put("itemList", itemList);
		} else { // 首次进入或提交
			String coupon = ParameterTool.getParameterString(request, "coupon", null);
			int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
			String sFromTime = request.getParameter("fromTime");
			Date fromTime = ParameterTool.getParameterDate(sFromTime, null);
			String sToTime = request.getParameter("toTime");
			// The end date goes through getParameterDateNext, unlike the start; both default to
			// null when the field is absent.
			Date toTime = ParameterTool.getParameterDateNext(sToTime, null);
			// 更新数据
			List<CouponUse> cul = couponFacade.getCouponUse(coupon, fromTime, toTime, 0, 500);
			// The 0 and 500 passed to getCouponUse above are fixed for every search; later paging
			// only walks the rows that call returned and never queries again.
			List<CouponUseCommand> ccl = new ArrayList<CouponUseCommand>();
			for (CouponUse c : cul) {
				// One getSponsorById call per use, made during the search, so paging later needs
				// no further lookups.
				Sponsor s = sponsorAgentQueryFacade.getSponsorById(c.getSponsorId());
				ccl.add(new CouponUseCommand(c,s));
			}
			PagedListHolder itemList = new PagedListHolder(ccl);
			itemList.setPageSize(pageSize);
			// 传递参数
			hs.setAttribute("ViewCouponUseAction_coupon", coupon);
			hs.setAttribute("ViewCouponUseAction_pageSize", pageSize);
			hs.setAttribute("ViewCouponUseAction_sFromTime", sFromTime);
			hs.setAttribute("ViewCouponUseAction_sToTime", sToTime);
			hs.setAttribute("ViewCouponUseAction_itemList", itemList);
			model.put("coupon", coupon);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("itemList", itemList);
		}

		return new ModelAndView("ViewCpnUseList", model);

	}

	public void setCouponFacade( CouponFacade couponFacade ) {
		this.couponFacade = couponFacade;
	}
	
	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}
}

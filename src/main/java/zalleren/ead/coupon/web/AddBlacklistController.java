/*
 * Form controller that blacklists one coupon for a list of sponsors. formBackingObject loads the
 * coupon named by couponId into the session-held command. onSubmit reads couponId and the ids list
 * from the request again and inserts one blacklist row per non-blank sponsor id through
 * CouponFacade. It renders Message on success, or Error with the exception text.
 */
package zalleren.ead.coupon.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.coupon.domain.CouponFacade;
import zalleren.ead.util.web.ParameterTool;

public class AddBlacklistController extends SimpleFormController {
	private CouponFacade couponFacade;
	public void setCouponFacade(CouponFacade couponFacade) {
		this.couponFacade = couponFacade;
	}
	public AddBlacklistController() {
		setSessionForm(true);
	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		
		// 装载渲染
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		
		try {
			// 获取数据
			long couponId = ParameterTool.getParameterLong(request, "couponId", null);
			List<String> ids = ParameterTool.getParameterStrList(request,"ids", null);
			String usr = request.getRemoteUser();
			// A missing or blank remote user is recorded as "unknown", so the remark always starts
			// with a bracketed user; e.g. user ops and remark spam give "[ops]，spam".
			if(null == usr || usr.trim().length() <= 0) usr = "unknown";
			String remark = "[" + usr + "]，" + ParameterTool.getParameterString(request, "remark", "");
			// 处理数据
			for( String s : ids ) {
				// Blank entries are skipped. A non-numeric entry makes Long.parseLong throw, and
				// any exception sends the request to the Error view after earlier ids in the list
				// have already been passed to insertCouponBlacklist.
				if(null != s && s.trim().length() > 0) {
					long sponsorId = Long.parseLong(s);
					couponFacade.insertCouponBlacklist(couponId, sponsorId, remark);
				}
			}
			// 处理结束
			msgList.add("促销码ID：" + couponId + "，广告商ID：" + ids);
			model.put("head", "添加黑名单成功！");
			return new ModelAndView("Message", model);
		} catch (Exception e) {
			msgList.add("出现异常：" + e);
			model.put("head", "添加黑名单失败！");
			return new ModelAndView("Error", model);
		}
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		Long cId = ParameterTool.getParameterLong(request, "couponId", null);
		return new CouponInfoCommand(couponFacade.getCouponById(cId));
	}
	
}

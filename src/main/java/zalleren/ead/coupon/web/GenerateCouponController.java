/*
 * Batch coupon generator page. Without isGen it renders only the empty GenCpnList form. With isGen
 * it reads the dictionary, amount, count, prefix, type and expiry from the request. When these
 * pass the checks, CouponFacade.insertGenCoupon creates the coupons, which are shown as
 * CouponInfoCommand rows. The type labels always go into the model; after a submit, the entered
 * values and messages go in as well.
 */
package zalleren.ead.coupon.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.coupon.domain.CouponFacade;
import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.util.MoneyTool;
import zalleren.ead.util.web.ParameterTool;

public class GenerateCouponController implements Controller {
	private CouponFacade couponFacade;
	private static final String defaultDic =
		"示例公司搜索推广点击消费集结号投名状苹果色戒ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 装载渲染
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("stSelect", CouponInfoCommand.getTypes());
				
		String isGen = ParameterTool.getParameterString(request, "isGen", null);
		if( null != isGen && isGen.length() > 0 ) { // 提交
			List<String> msgList = new ArrayList<String>();
			model.put("msgList",msgList);
			try {
				// 获取参数
				String dic = ParameterTool.getParameterString(request, "dic", defaultDic);
				String amtS = ParameterTool.getParameterString(request, "amount", "0");
				int amount = MoneyTool.moneyFormatToCent(amtS);
				int num = ParameterTool.getParameterPosInt(request, "num", 0);
				String prefix = ParameterTool.getParameterString(request, "prefix", null);
				int type = ParameterTool.getParameterPosInt(request, "type", 2);
				String ets = ParameterTool.getParameterString(request, "expireTime", null);
				// When expireTime gives no date, the epoch default makes the future-date check
				// below fail.
				Date expireTime = ParameterTool.getParameterDateNext(ets, new Date(0));
				// 处理
				if( amount > 0 && num > 0 && new Date().before(expireTime) ) {
					// Reached only when amount and count are positive and the expiry lies in the
					// future; otherwise the else branch reports all three values, e.g. num 0.
					List<CouponInfo> cil = couponFacade.insertGenCoupon(prefix, dic, amount, num, type, expireTime);
					List<CouponInfoCommand> ccl = new ArrayList<CouponInfoCommand>();
					for( CouponInfo c : cil ) {
						ccl.add(new CouponInfoCommand(c));
					}
					PagedListHolder itemList = new PagedListHolder(ccl);
					// Page size equals the list size, so every generated coupon shows on a single
					// page.
					itemList.setPageSize(ccl.size());
					model.put("itemList",itemList);
					msgList.add("成功生成促销码 "+cil.size()+" 个");
				} else {
					msgList.add("金额、数量或过期时间不合法，amount: "+amount+", num: "+num+", expireTime: "+expireTime);
				}
				model.put("dic", dic);
				// The raw amount and expiry strings are echoed back so the form redisplays exactly
				// what was typed.
				model.put("amount", amtS);
				model.put("num", num);
				model.put("type", type);
				model.put("expireTime", ets);
			} catch (Exception e) {
				msgList.add("出现异常：" + e);
			}
			// Rejected input or an exception leaves no itemList, so an empty holder is added and
			// the view always receives one.
			if( !model.containsKey("itemList") ) {
				model.put("itemList", new PagedListHolder());
			}
			return new ModelAndView("GenCpnList", model);
			
		} else { // 首次进入
			model.put("itemList", new PagedListHolder());
			return new ModelAndView("GenCpnList", model);
			
		}
		
	}
	public void setCouponFacade( CouponFacade couponFacade ) {
		this.couponFacade = couponFacade;
	}
}

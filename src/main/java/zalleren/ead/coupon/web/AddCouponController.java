/*
 * Form controller for creating a single coupon. A fresh CouponInfo wrapped in CouponInfoCommand is
 * kept in the session as "ciCommand", and the form fields bind onto it. onBindAndValidate runs the
 * configured validator on the inner CouponInfo. onSubmit then stamps the creation time, inserts
 * the coupon through CouponFacade and reports the stored id and code.
 */
package zalleren.ead.coupon.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.coupon.domain.CouponFacade;
import zalleren.ead.finance.hibernate.CouponInfo;

public class AddCouponController extends SimpleFormController {
	private CouponFacade couponFacade;
	public void setCouponFacade(CouponFacade couponFacade) {
		this.couponFacade = couponFacade;
	}
	
	public AddCouponController() {
		setSessionForm(true);
		// Automatic validation would hand the whole command to the validator; it is off so that
		// onBindAndValidate can validate only the inner CouponInfo.
		setValidateOnBinding(false);
		setCommandName("ciCommand");
	}
	
	protected void onBindAndValidate( HttpServletRequest request,
			Object command, BindException errors ) throws Exception {
		CouponInfoCommand cic = (CouponInfoCommand) command;
		// The nested path prefixes each field error with couponInfo., so errors land on the
		// couponInfo.* properties the form binds to; resetting it afterwards keeps later errors
		// unprefixed.
		errors.setNestedPath("couponInfo");
		getValidator().validate(cic.getCouponInfo(), errors);
		errors.setNestedPath("");
	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		
		// 装载渲染
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		
		// 获取数据
		CouponInfoCommand cic = (CouponInfoCommand) command;
		CouponInfo ci = cic.getCouponInfo();
		ci.setCreateTime(new Date()); // 在提交数据和数据库操作中间差值可忽略不计
		try {
			// 处理数据
			ci = couponFacade.insertCoupon(ci);
			// 处理结束
			msgList.add("促销码ID："+ci.getCiId());
			msgList.add("促销码："+ci.getCoupon());
			model.put("head", "添加促销码成功！");
			return new ModelAndView("Message", model);
		} catch ( Exception e ) {
			msgList.add(e.getMessage());
			model.put("head", "添加促销码失败！");
			return new ModelAndView("Error", model);
		}
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		return new CouponInfoCommand(new CouponInfo());
	}
	
}

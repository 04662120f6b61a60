/*
 * Handles the expense detail entry form. formBackingObject gives each form a command wrapping a
 * new ExpenseDetail. onSubmit stamps that detail with the remote user, remote address and current
 * time, inserts it through the facade and shows a success message. Any exception during stamping
 * or insertion is caught and shown on the Error view with its text, rather than thrown on.
 */
package zalleren.ead.finance.web.grossaccount;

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

import zalleren.ead.finance.domain.GrossAccountFacade;
import zalleren.ead.finance.hibernate.ExpenseDetail;

public class EditExpenseDetailController extends SimpleFormController {

	private GrossAccountFacade grossAccountFacade;

	
	public void setGrossAccountFacade(GrossAccountFacade grossAccountFacade) {
		this.grossAccountFacade = grossAccountFacade;
	}

	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		ExpenseDetailCommand edc = (ExpenseDetailCommand) command;
		try {
			ExpenseDetail ed = edc.getExpenseDetail();
			String usr = request.getRemoteUser();
			// A request with no authenticated user is recorded with operator "UNKNOWN"; a missing
			// address is handled the same way below.
			if(usr == null){
				usr = "UNKNOWN";
			}
			ed.setOperatorId(usr);
			String addr = request.getRemoteAddr();
			if(addr == null){
				addr = "UNKNOWN";
			}
			ed.setOperatorIp(addr);
			ed.setOperateTime(new Date());
			grossAccountFacade.insertAddExpenseDetail(ed);
			msgList.add("DetailInfo：" + ed.getDetailInfo());
			model.put("head", "操作成功！");
			return new ModelAndView("Message", model);
		} catch (Exception e) {
			msgList.add("出现异常：" + e);
			model.put("head", "操作失败！");
			return new ModelAndView("Error", model);
		}
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		// The fresh ExpenseDetail is what request binding fills in before the validator runs.
		ExpenseDetailCommand edc = new ExpenseDetailCommand(new ExpenseDetail());
		return edc;
	}
	
	

}

/*
 * Appends a remark to one account history entry of an agent or a sponsor through a Spring form
 * controller. formBackingObject reads the "isAgent" and "ahId" parameters, loads the entry and the
 * account it targets, and wraps both in an AgentAHCommand or SponsorAHCommand. onSubmit appends
 * "apdRmk" through AccountHistoryFacade when it is non-blank, otherwise rereads the current
 * remark. It then renders the "Message" view with the resulting remark, or the "Error" view with
 * the exception text.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.util.web.ParameterTool;

public class ModifyAHController extends SimpleFormController {
	private AccountHistoryFacade accountHistoryFacade;
	
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	
	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	public ModifyAHController() {
		// With a session form the command built by formBackingObject is kept in the session from
		// display until submit, so the entry and its owner are loaded once per form display.
		this.setSessionForm(true);
	}
	
	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
	throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		
		try {
			// Boolean.parseBoolean yields false for null or anything other than "true" in any
			// case, so a missing flag selects the sponsor branch.
			boolean isAgent = Boolean.parseBoolean(request.getParameter("isAgent")); 
			// If getParameterLong returns its null default, unboxing into long throws a
			// NullPointerException, which the catch below turns into the Error view.
			long ahId = ParameterTool.getParameterLong(request, "ahId", null);
			// to add appendix remark to that Account History
			String apdRmk = ParameterTool.getParameterString(request, "apdRmk", "");
			String newRmk;
			// A blank or whitespace-only remark skips the update; the page still reports success
			// and shows the unchanged remark.
			if (null != apdRmk && apdRmk.trim().length() > 0){
				newRmk = accountHistoryFacade.updateAppendAHRemark(isAgent, ahId, apdRmk);
			}
			else{
				if (isAgent) {
					newRmk = accountHistoryFacade.getAgentAHById(ahId).getRemark();
				}
				else{
					newRmk = accountHistoryFacade.getSponsorAHById(ahId).getRemark();					
				}
			}
			msgList.add("新的备注：" + newRmk);
			model.put("head", "追加备注成功！");
			return new ModelAndView("Message", model);
		} catch (Exception e) {
			msgList.add("出现异常：" + e);
			model.put("head", "追加备注失败！");
			return new ModelAndView("Error", model);
		}

	}

	@Override
	protected Object formBackingObject(HttpServletRequest request)
		throws Exception {
		boolean isAgent = Boolean.parseBoolean(request.getParameter("isAgent")); 
		Long ahId = ParameterTool.getParameterLong(request, "ahId", null);
		if (isAgent) {
			AgentAccountHistory aah = accountHistoryFacade.getAgentAHById(ahId);
			// The owner is looked up by the entry's toUserId, i.e. the account the history row was
			// booked to.
			Agent agent =  sponsorAgentQueryFacade.getAgentById(aah.getToUserId());
			AgentAHCommand aahc = new AgentAHCommand(true, false, aah, agent);
			return aahc;
		}
		else{
			SponsorAccountHistory sah = accountHistoryFacade.getSponsorAHById(ahId);
			Sponsor sponsor =  sponsorAgentQueryFacade.getSponsorById(sah.getToUserId());
			// Both branches build their command with the same flags, true and false, and differ
			// only in entry and owner type.
			SponsorAHCommand sahc = new SponsorAHCommand(true, false, sah, sponsor);
			return sahc;
		}
	}
}

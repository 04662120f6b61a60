/*
 * Handles an admin request to suspend one sponsor. It reads the sponsor id from the asId
 * parameter, looks up the sponsor to show its name, asks the status-change facade to inactivate
 * it, and renders the Message view. Both facades are injected through setters and must be set
 * before requests arrive.
 */
package zalleren.ead.adpublish.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.bizcommons.adbiz.domain.IAdPublishStatusChangeFacade;

public class SuspendSponsorController implements Controller {

	private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	private IAdPublishStatusChangeFacade publishStatusChangeFacade;

	public void setPublishStatusChangeFacade(
			IAdPublishStatusChangeFacade publishStatusChangeFacade) {
		this.publishStatusChangeFacade = publishStatusChangeFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();

		model.put("msgList", msgList);

		try {
			long asId = Long.parseLong(request.getParameter("asId"));
			Sponsor s = sponsorAgentQueryFacade.getSponsorById(asId);
			// The lookup and name come before the suspension call, so if the lookup throws or
			// returns null, no suspension is attempted.
			msgList.add("被暂停的广告商：" + s.getName());
			publishStatusChangeFacade.inactiveSponsorByAdminForWithdraw(asId);
			model.put("head", "暂停操作成功！");
			return new ModelAndView("Message", model);
		} catch (Exception e) {
			model.put("head", "暂停操作失败！");
			msgList.clear();
			msgList.add("非法的广告商ID或网络连接出错。");
			msgList.add(e.getMessage());
			return new ModelAndView("Error", model);
		}
	}
}

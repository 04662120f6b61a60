/*
 * Lets an operator mark one sponsor as a monthly-settlement sponsor by writing a single
 * account-history row. formBackingObject loads the sponsor named by the asId parameter into a
 * MonthlySponsorFlagCommand. onSubmit reads that sponsor back from the command, inserts one
 * history row of operate type 51, and shows the "Message" view with a confirmation line.
 */
package zalleren.ead.finance.web.monthlysponsor;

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
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

/**
 * 标记广告商为月结广告商，需要直接插入历史记录到数据库，同时设置审核状态
 */
public class SetMonthlySponsorFlagController extends SimpleFormController {

	//Spring Injected objects
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	
	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	private AccountHistoryFacade accountHistoryFacade;
	
	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	public SetMonthlySponsorFlagController() {
		super();
		// With session form on, the command built in formBackingObject is kept in the HTTP session
		// between showing the form and submitting it, so onSubmit uses the sponsor loaded on the
		// first request instead of querying again.
		this.setSessionForm(true);
		this.setCommandName("command");
	}
		
	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		// asId must be present and numeric; otherwise Long.valueOf throws NumberFormatException
		// before any lookup.
		Long asId = Long.valueOf(request.getParameter("asId"));
		Sponsor s = sponsorAgentQueryFacade.getSponsorById(asId);
		MonthlySponsorFlagCommand command = new MonthlySponsorFlagCommand(s);
		return command;
	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		MonthlySponsorFlagCommand msfCommand = (MonthlySponsorFlagCommand) command;
		Sponsor s = msfCommand.getSponsor();
		
		//首先在历史记录表中直接记录，表明当前用户是月结广告商，是一个特殊的操作类型
		SponsorAccountHistory sah = new SponsorAccountHistory();
		// The agent id goes in the from field and the sponsor id in the to field; the sponsor must
		// have a non-null agent or this line throws.
		sah.setFromUserId(s.getAgent().getAgentId());
		sah.setToUserId(s.getSponsorId());
		sah.setOperateType(51);
		// Every amount, balance and deposit field is zero, so the row carries the flag and no
		// money values.
		sah.setCreditAmount(0);
		sah.setActualBalance(0);
		sah.setVirtualBalance(0);
		sah.setNewActualBal(0);
		sah.setNewVirtualBal(0);
		sah.setDepositSeq(0);
		
		// getRemoteUser returns null when no user is authenticated, and null is stored as the
		// operator here.
		String usr = request.getRemoteUser();
		sah.setOperatorId(usr);
		sah.setOperateTime(System.currentTimeMillis());
		sah.setOperatorIp(request.getRemoteAddr());
		// Automatically Set
		sah.setAuditorId("sys");
		sah.setAuditStatus(1);
		// The audit status is set to 1 while the audit time stays 0.
		sah.setAuditTime(0L);
		sah.setIsCharged(0);
		sah.setPaymentType(4);
		sah.setRemark("标记广告商");
		accountHistoryFacade.insertSubmitSponsorAH(sah);
		
		// 返回消息
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		msgList.add("广告商 " + s.getName() + " 已被设置为 【月结广告商】");
		model.put("head", "提交操作成功！");
		return new ModelAndView("Message", model);
	}

}

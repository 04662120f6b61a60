/*
 * Records the finance audit of one monthly settlement for a sponsor. handleRequest takes the
 * settlement id and a pass flag from the request, then loads the settlement, its sponsor, that
 * sponsor's balance and the account-history row the settlement references. It sets the audit and
 * payment status on both records with one shared timestamp, names the auditor, and saves both
 * through auditSettlement. It then shows a summary on the Message view, or the exception on the
 * Error view. formBackingObject builds the same settlement command from an smsId and changes
 * nothing.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.domain.IMonthlySponsorAutomaticSettlementFacade;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;
import zalleren.ead.finance.web.SponsorAHCommand;
import zalleren.ead.finance.web.SponsorMonthlySettlementCommand;

/**
 * 审核月结广告商账户。
 */
public class AuditMonthlySponsorSettlementController implements Controller {

	public void setQueryAndStatisticFacade(QueryAndStatisticFacade queryAndStatisticFacade) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

	public void setSponsorAutomaticSettlementFacade(
			IMonthlySponsorAutomaticSettlementFacade sponsorAutomaticSettlementFacade) {
		this.sponsorAutomaticSettlementFacade = sponsorAutomaticSettlementFacade;
	}

	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	public QueryAndStatisticFacade queryAndStatisticFacade;

	private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	private IMonthlySponsorAutomaticSettlementFacade sponsorAutomaticSettlementFacade;
	
	private AccountHistoryFacade accountHistoryFacade;

	private Logger logger = Logger.getLogger(AuditMonthlySponsorSettlementController.class);

	protected Object formBackingObject(HttpServletRequest request) throws Exception {
		Long smsId = Long.parseLong(request.getParameter("smsId"));
		SponsorMonthlySettlement settlement = queryAndStatisticFacade.getSponsorMonthlySettlementById(smsId);
		settlement.getSahId();

		// 查询广告商表
		Sponsor s = sponsorAgentQueryFacade.getSponsorById(settlement.getSponsorId());

		// 查询广告商的账户
		SponsorBalance[] sbs = queryAndStatisticFacade.getSponsorBalance(new Long[] { s.getSponsorId(), });

		SponsorMonthlySettlementCommand command = null;
		// getSponsorBalance is asked about a single sponsor, so only the first element is used; a
		// null or empty result gives a command with no balance.
		if (null != sbs && sbs.length > 0) {
			// 打包到command
			command = new SponsorMonthlySettlementCommand(s, settlement, sbs[0]);
		} else {

			command = new SponsorMonthlySettlementCommand(s, settlement, null);
		}
		return command;
	}

	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Long smsId = Long.parseLong(request.getParameter("smsId"));
		// Boolean.parseBoolean yields true only for the text true in any letter case, so a missing
		// or different isPassed value takes the rejection branch.
		boolean isPassed = Boolean.parseBoolean(request.getParameter("isPassed"));

		logger.info("audit sponsor settlement:" + smsId);
		SponsorMonthlySettlement sms = queryAndStatisticFacade.getSponsorMonthlySettlementById(smsId);

		// 查询广告商表
		Sponsor s = sponsorAgentQueryFacade.getSponsorById(sms.getSponsorId());

		// 查询广告商的账户
		SponsorBalance[] sbs = queryAndStatisticFacade.getSponsorBalance(new Long[] { s.getSponsorId(), });

		SponsorMonthlySettlementCommand smsCommand = null;
		if (null != sbs && sbs.length > 0) {
			// 打包到command
			smsCommand = new SponsorMonthlySettlementCommand(s, sms, sbs[0]);
		} else {

			smsCommand = new SponsorMonthlySettlementCommand(s, sms, null);
		}

		// The history row is found through the settlement's sahId, read from the command just
		// built.
		SponsorAccountHistory sah = accountHistoryFacade.getSponsorAHById(smsCommand.getSms().getSahId());
		// model
		List<String> msgList = new ArrayList<String>();
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("msgList", msgList);

		// Passing sets audit status 3 on both records, sets payment status 0 on the settlement and
		// marks the history row charged. Rejecting sets audit status 2 with payment status 1 and
		// leaves isCharged unchanged.
		if (isPassed) {// 审核通过
			sms.setAuditStatus(3);
			sms.setPaymentStatus(0);

			sah.setAuditStatus(3);
			sah.setIsCharged(1);
			
			msgList.add("审核通过。");
			logger.info("audit sponsor settlement <^_^>passed, smsId:" + sms.getSmsId()+", sahId:"+sah.getSahId());
		} else {
			sms.setAuditStatus(2);
			sms.setPaymentStatus(1);

			sah.setAuditStatus(2);

			msgList.add("审核不通过。");
			logger.info("audit sponsor settlement <V_V>unpassed, smsId:" + sms.getSmsId()+", sahId:"+sah.getSahId());
		}
		// 提供修改后的广告商账户信息
		long auditTime = System.currentTimeMillis();
		sms.setAuditTime(auditTime);// 修改审核时间
		sah.setAuditTime(auditTime);
		
		msgList.add("详细信息：");
		// The summary line is built from the history row after its status change, together with
		// the sponsor.
		SponsorAHCommand sc = new SponsorAHCommand(false, false, sah, s);
		msgList.add("广告商：" + sc.getSponsor().getName() + "；实际金额：" + sc.getActualBalanceHR() + "；体验金：" + sc.getVirtualBalanceHR() + "；信用金额："
				+ sc.getCreditAmountHR());
		
		// An empty or absent remote user is stored as unknown.
		String usr = request.getRemoteUser();
		if (null == usr || "".equalsIgnoreCase(usr))
			usr = "unknown";
		sah.setAuditorId(usr);

		// 提交修改到数据库
		try {
			// Both entities are saved together; on failure the summary is replaced by the
			// exception text and the Error view is returned instead of Message.
			sponsorAutomaticSettlementFacade.auditSettlement(sah, sms);
		} catch (Exception e) {
			msgList.clear();
			msgList.add("出现异常：" + e);
			model.put("head", "审核失败！");
			e.printStackTrace();
			return new ModelAndView("Error", model);
		}

		model.put("head", "审核操作成功！");
		return new ModelAndView("Message", model);
	}

}

/*
 * Submits a single monthly settlement for a sponsor. formBackingObject loads the settlement named
 * by "smsId", its sponsor and the sponsor's first balance into a command. Because the form is
 * session-scoped, that same command reaches onSubmit. onSubmit first inserts a new account history
 * record for the submission, then links the settlement to it and stamps it with audit status 1 and
 * the current time. It then stores consumption minus income as the record's actual balance and
 * saves both objects before rendering a message.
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
import zalleren.ead.finance.domain.AccountHistoryUpdater;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;
import zalleren.ead.finance.web.SponsorMonthlySettlementCommand;

public class settleMonthlySponsorAccountController extends SimpleFormController
{
	public QueryAndStatisticFacade queryAndStatisticFacade;

	public SponsorAgentQueryFacade sponsorAgentQueryFacade;

	private AccountHistoryFacade accountHistoryFacade;
	private AccountHistoryUpdater accountHistoryUpdater;
	
	public void setAccountHistoryUpdater(
			AccountHistoryUpdater aAccountHistoryUpdater)
	{
		accountHistoryUpdater = aAccountHistoryUpdater;
	}

	public void setAccountHistoryFacade(
			AccountHistoryFacade aAccountHistoryFacade)
	{
		accountHistoryFacade = aAccountHistoryFacade;
	}

	public void setQueryAndStatisticFacade(
			QueryAndStatisticFacade aQueryAndStatisticFacade)
	{
		queryAndStatisticFacade = aQueryAndStatisticFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade aSponsorAgentQueryFacade)
	{
		sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
	}

	/**
	 * The session form keeps the command built in formBackingObject between display and submit, so
	 * onSubmit sees the loaded sponsor and settlement objects.
	 */
	public settleMonthlySponsorAccountController()
	{
		setSessionForm(true);

		setCommandName("command");

	}

	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception
	{
		Map<String ,Object> model = new HashMap<String ,Object>();
		List<String> msgList = new ArrayList<String>();	
		model.put("msgList", msgList);
		try
		{
			// Any exception from here on, such as a missing or non-numeric smsId in Long.valueOf
			// or a failed lookup, is caught below, and an "Error" ModelAndView is returned in
			// place of the command.
			Long smsId = Long.valueOf(request.getParameter("smsId"));
			
			SponsorMonthlySettlement settlement = queryAndStatisticFacade.getSponsorMonthlySettlementById(smsId);
			Sponsor s = sponsorAgentQueryFacade.getSponsorById(settlement.getSponsorId());
			SponsorBalance[] sbs = queryAndStatisticFacade.getSponsorBalance(new Long[]{s.getSponsorId()});
			SponsorMonthlySettlementCommand command = null;
			// Only the first balance is used; with none, the command is built with a null balance.
			if (null != sbs && sbs.length > 0)
				command= new SponsorMonthlySettlementCommand(s,settlement,sbs[0]);
			else
				command= new SponsorMonthlySettlementCommand(s,settlement,null);
			return command;
		}
		catch (Exception e)
		{
			msgList.add("出现异常：" + e);
			model.put("head", "错误");
			return new ModelAndView("Error", model);
		}
	}

	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception
	{
		Map<String ,Object> model = new HashMap<String ,Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		SponsorMonthlySettlementCommand smsCommand = null;
		try
		{
			// If the bound object is not a SponsorMonthlySettlementCommand, the cast fails and the
			// "Error" view is shown.
			smsCommand = ((SponsorMonthlySettlementCommand) command);
		}
		catch (Exception e)
		{
			msgList.add("出现异常：" + e);
			model.put("head", "错误");
			return new ModelAndView("Error", model);
		}
		Sponsor s = smsCommand.getSponsor();
		// 1.
		// 在accounthistory表中创建和提交的结算相对应的一条数据。

		SponsorAccountHistory sah = new SponsorAccountHistory();
		// The record runs from the sponsor's agent to the sponsor, and every amount field starts
		// at zero.
		sah.setFromUserId(s.getAgent().getAgentId());
		sah.setToUserId(s.getSponsorId());
		sah.setOperateType(52);
		sah.setCreditAmount(0);
		sah.setActualBalance(0);
		sah.setVirtualBalance(0);
		sah.setNewActualBal(0);
		sah.setNewVirtualBal(0);

		sah.setDepositSeq(0);
		String usr = request.getRemoteUser();
		sah.setOperatorId(usr);
		sah.setOperateTime(System.currentTimeMillis());
		sah.setOperatorIp(request.getRemoteAddr());
		sah.setAuditorId("sys");
		sah
				.setAuditStatus(1);
		sah.setAuditTime(0L);
		sah.setIsCharged(0);
		sah.setPaymentType(4);
		sah.setRemark("提交月度结算");

		// The settlement below takes sah.getSahId() after this call, so the link uses whatever id
		// the insert leaves on sah.
		accountHistoryFacade.insertSubmitSponsorAH(sah);

		// 2.
		// 提交结算
		SponsorMonthlySettlement sms = smsCommand.getSms();
		sms.setSahId(sah.getSahId());
		sms.setSettlementTime(System.currentTimeMillis());
		sms
				.setAuditStatus(1);
		// Both totals are converted with intValue before subtracting; for example, consumption
		// 1500 and income 1200 give an actual balance of 300.
		sah.setActualBalance(sms.getTotalConsumptionOfIncome().intValue() - sms.getTotalIncome().intValue());

		// The history record is updated before the settlement, in two separate calls.
		accountHistoryUpdater.updateSponsorAH(sah);
		queryAndStatisticFacade.updateMonthlySettlement(sms);

		model.put("msgList", msgList);

		if (null != smsCommand.getSms())
		{
			msgList.add("广告商 " + s.getName());
			msgList.add("结算月份 " + smsCommand.getSms().getSettlemnetMonth() + " 已提交结算！");
			model.put("head", "提交操作成功！");
		}
		else
		{
			msgList.add("提交操作失败，请稍后有再试！");
			model.put("head", "提交操作失败！");
		}

		return new ModelAndView("Message", model);
	}
}

/*
 * Shows and records the audit of one sponsor monthly-discount entry. formBackingObject starts from
 * an account-history id in the request and loads that history row, the sponsor it targets, the
 * monthly discount it points at and that discount's detail rows. It wraps them in a
 * MonthlySponsorRateCommand, which onSubmit gets back from the session. onSubmit re-reads the
 * stored statuses and, only while both records are still pending, marks them passed or rejected
 * and saves them together.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.domain.ISponsorMonthlyDiscountFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscountDetail;
import zalleren.ead.finance.web.SponsorAHCommand;

public class AuditMonthlySponsorRateController extends SimpleFormController {

	private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	private ISponsorMonthlyDiscountFacade sponsorMonthlyDiscountFacade;
	
	private AccountHistoryFacade accountHistoryFacade;

	private Logger logger = Logger.getLogger(AuditMonthlySponsorRateController.class);

	public void setSponsorMonthlyDiscountFacade(ISponsorMonthlyDiscountFacade sponsorMonthlyDiscountFacade) {
		this.sponsorMonthlyDiscountFacade = sponsorMonthlyDiscountFacade;
	}

	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	/**
	 * Session form mode keeps the command built by formBackingObject in the HTTP session until the
	 * submit, so onSubmit works on the loaded entities rather than on freshly bound ones.
	 */
	public AuditMonthlySponsorRateController() {
		setSessionForm(true);
		setCommandName("command");
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request) throws Exception {
		List<String> msgList = new ArrayList<String>();
		Map<String, Object> model = new HashMap<String, Object>();

		try {
			// 准备数据
			Long sId = Long.valueOf(request.getParameter("sId"));
			SponsorAccountHistory sah = accountHistoryFacade.getSponsorAHById(sId);
			// The history row links to the rest: toUserId is the sponsor id and operateId is the
			// id of the monthly discount record.
			Sponsor s = sponsorAgentQueryFacade.getSponsorById(sah.getToUserId());
			logger.debug("The sahId is " + sId + " and sponsor userName = " + s.getUserName());
			// 查询sponsormonthlydiscount
			SponsorMonthlyDiscount smd = sponsorMonthlyDiscountFacade.getSponsorMonthlyDiscountById(sah.getOperateId());
			// Stays null when no discount or no discount id was found, and the command is then
			// built with a null detail list.
			List<SponsorMonthlyDiscountDetail> smddlist = null;
			// 查询sponsormonthlydiscountdetail
			if (null != smd && smd.getSmdId() != null)
				smddlist = sponsorMonthlyDiscountFacade.getSponsrMonthlyDiscDetailBySMDID(smd.getSmdId());
			// 打包到command
			MonthlySponsorRateCommand command = new MonthlySponsorRateCommand(s, smd, smddlist, sah);
			logger.debug("The discount type is " + smd.getDiscountType());
			// For discount type 1 the rate on the form comes from the first detail row; other
			// types, or an empty detail list, leave the rate as the constructor set it.
			if (smd.getDiscountType().intValue() == 1 && smddlist != null && smddlist.size() > 0) { //折扣保存
				command.setDiscountRate(smddlist.get(0).getDiscountRate());
			}

			return command;
		} catch (Exception e) {
			// Any failure, such as a missing or non-numeric sId, returns an Error ModelAndView
			// holding the message in place of a command.
			msgList.add("出现异常：" + e);
			model.put("head", "错误");
			model.put("msgList", msgList);
			return new ModelAndView("Error", model);
		}
	}

	@Override
	protected ModelAndView onSubmit(final HttpServletRequest request, HttpServletResponse response, final Object command, final BindException errors)
			throws Exception {
		List<String> msgList = new ArrayList<String>();
		Map<String, Object> model = new HashMap<String, Object>();

		MonthlySponsorRateCommand msrCommand = null;
		// 检查参数
		try {
			msrCommand = (MonthlySponsorRateCommand) command;
		} catch (Exception e) {
			msgList.add("出现异常：" + e);
			model.put("head", "错误");
			model.put("msgList", msgList);
			return new ModelAndView("Error", model);
		}

		Sponsor s = msrCommand.getSponsor();
		SponsorMonthlyDiscount smd = msrCommand.getSmd();
		SponsorAccountHistory sah = msrCommand.getSah();

		// 状态检查
		int auditStatus = ServletRequestUtils.getIntParameter(request, "auditStatus", 2);
		// auditStatus defaults to 2 when the request lacks it; only 3 counts as passed, and every
		// other value stores a rejection.
		logger.debug("The smd asatus = " + sponsorMonthlyDiscountFacade.getAuditStatusBySmdId(smd.getSmdId().longValue()));
		logger.debug("The sah astatus = " + accountHistoryFacade.getAuditStatusBySahId(sah.getSahId()));
		// Both statuses are fetched from storage instead of taken from the session copy, and both
		// must equal 1; otherwise the else branch reports that the entry was already audited and
		// changes nothing.
		if (sponsorMonthlyDiscountFacade.getAuditStatusBySmdId(smd.getSmdId().longValue()) == 1
				&& accountHistoryFacade.getAuditStatusBySahId(sah.getSahId()) == 1) { //防止二次审核
			if (auditStatus == 3) {//通过
				smd.setAuditStatus(3);
				sah.setAuditStatus(3);
			} else {//不通过
				smd.setAuditStatus(2);
				sah.setAuditStatus(2);
			}
			long auditTime = System.currentTimeMillis();
			smd.setAuditTime(auditTime);
			sah.setAuditTime(auditTime);
			// 准备model
			model.put("msgList", msgList);

			// A value other than 2 or 3 is still stored as rejected, but it adds no pass or fail
			// line to the messages.
			if (auditStatus == 3)
				msgList.add("审核通过。");
			else if (auditStatus == 2)
				msgList.add("审核不通过。");

			// 提供审核后的账户信息
			msgList.add("详细信息：");
			SponsorAHCommand sc = new SponsorAHCommand(false, false, sah, s);
			// For operate type 11 the summary prints the credit amount as a fixed 0.00 and shows
			// the command's credit amount as the deducted service fee.
			if (sah.getOperateType() == 11)
				msgList.add(new StringBuilder().append("广告商：").append(sc.getSponsor().getName()).append("；实际金额：").append(sc.getActualBalanceHR()).append("；体验金：")
						.append(sc.getVirtualBalanceHR()).append("；信用金额：").append("" + "0.00").append("；扣除服务费：").append(sc.getCreditAmountHR()).toString());
			else
				msgList.add("广告商：" + sc.getSponsor().getName() + "；实际金额：" + sc.getActualBalanceHR() + "；体验金：" + sc.getVirtualBalanceHR() + "；信用金额："
						+ sc.getCreditAmountHR());
			
			// 审核人和审核时间
			String usr = request.getRemoteUser();
			// Without an authenticated remote user, the auditor is recorded as unknown.
			if (null == usr || "".equalsIgnoreCase(usr))
				usr = "unknown";

			// 更新数据库
			sah.setAuditorId(usr);
			sah.setAuditTime(auditTime);
			try {
				logger.info("更新sponsorAH");
				// The history row and the discount are written by one facade call; if it throws,
				// the summary lines are replaced by the exception text.
				sponsorMonthlyDiscountFacade.auditSponsorMonthlyDiscount(sah, smd);
			} catch (Exception e) {
				msgList.clear();
				msgList.add("出现异常：" + e);
				model.put("msgList", msgList);
				model.put("head", "审核失败！");
				return new ModelAndView("Message", model);
			}

			model.put("head", "审核操作成功！");
			return new ModelAndView("Message", model);
		} else {
			msgList.clear();
			msgList.add("已审核，无法重新审核。");
			model.put("msgList", msgList);
			model.put("head", "审核失败！");
			return new ModelAndView("Message", model);
		}
	}
}

/*
 * Spring form controller that records a sponsor's discount rate. formBackingObject loads the
 * sponsor and its balance by the asId request parameter and wraps them in a DiscountRateCommand.
 * Because setSessionForm(true) keeps that command in the session, onSubmit receives the same
 * objects after the form fields are bound. onSubmit never changes the balance record: it inserts
 * one account-history row with operate type 31 that carries the rate, then renders the RateMessage
 * view with a summary.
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
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.dao.SponsorAccountHistoryDaoImpl;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

public class SetDiscountRateController extends SimpleFormController{

	private AccountHistoryFacade accountHistoryFacade;
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	
	private SponsorAccountHistoryDaoImpl sponsorAccountHistoryDao;

	public SetDiscountRateController() {
		setSessionForm(true);
		setCommandName("command");
	}

	protected Object formBackingObject(HttpServletRequest request) throws Exception {
		// Long.valueOf throws NumberFormatException when asId is absent or not numeric, so the
		// form cannot open without a valid id.
		Long asId = Long.valueOf(request.getParameter("asId"));
		
		Sponsor s = this.sponsorAgentQueryFacade.getSponsorById(asId);
		
		SponsorBalance sb = this.accountHistoryFacade.getSponsorBalance(asId);
		
		DiscountRateCommand drc = new DiscountRateCommand(s,sb);
		return drc;
	}

	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		// 设置折扣率
		
		DiscountRateCommand drc = (DiscountRateCommand) command;
		SponsorBalance sb = drc.getSponsorBalance();
		Sponsor s = drc.getSponsor();
		
		SponsorAccountHistory sah = new SponsorAccountHistory();
		// The sponsor's agent is recorded as the source and the sponsor as the target; getAgent()
		// must not return null here.
		sah.setFromUserId(s.getAgent().getAgentId());
		sah.setToUserId( s.getSponsorId());
		sah.setOperateType(31);
		sah.setCreditAmount(0);
		sah.setActualBalance(0);
		// The rate is stored as an integer in ten-thousandths in the virtualBalance column, e.g.
		// 0.855 * 10000 rounds to 8550. SponsorAHCommand.getRate divides by 10000 to display it
		// again.
		sah.setVirtualBalance((int)Math.round(drc.getDiscountRate()*10000.0));
		// These values come from the balance as it was loaded when the form was shown, because the
		// session-held command is reused rather than read again.
		sah.setNewActualBal(sb.getActualBalance());
		sah.setNewVirtualBal(sb.getVirtualBalance());
		sah.setDepositSeq(0);
		String usr= request.getRemoteUser();
		sah.setOperatorId( usr);
		sah.setOperateTime(System.currentTimeMillis());
		sah.setOperatorIp(request.getRemoteAddr());
		// Audit status 1 is labelled as awaiting review in SponsorAHCommand's auditStatusTypes;
		// the audit time stays 0 because no audit has happened.
		sah.setAuditorId("sys");
		sah.setAuditStatus(1);
		sah.setAuditTime(0L);
		sah.setIsCharged(0);
		sah.setPaymentType(4);
		sah.setRemark("录入折扣率");
		this.sponsorAccountHistoryDao.insertSponsorAH(sah);
				
		
				
		
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		// The list is added to the model before it is filled; the map holds the list reference, so
		// the later add still reaches the view.
		model.put("msgList", msgList);
		msgList.add("广告商名称："+s.getName()+"；折扣率："+drc.getDiscountRate());
		model.put("head", "提交操作成功！");

		return new ModelAndView("RateMessage", model);
		
	}

	public AccountHistoryFacade getAccountHistoryFacade() {
		return accountHistoryFacade;
	}

	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	public SponsorAccountHistoryDaoImpl getSponsorAccountHistoryDao() {
		return sponsorAccountHistoryDao;
	}

	public void setSponsorAccountHistoryDao(
			SponsorAccountHistoryDaoImpl sponsorAccountHistoryDao) {
		this.sponsorAccountHistoryDao = sponsorAccountHistoryDao;
	}
	

}

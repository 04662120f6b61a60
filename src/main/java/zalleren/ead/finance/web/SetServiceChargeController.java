/*
 * Form controller that deducts (code 41) or refunds (code 42) a sponsor's service charge by
 * inserting one account-history row. formBackingObject builds a session-held ServiceChargeCommand
 * from the asId parameter and takes operateType from the request, defaulting to 0. onSubmit
 * rejects a negative amount and any other code with a failure message and inserts nothing in those
 * cases. Otherwise it reads the current balance again, fills the row according to the code and
 * saves it through the DAO. Each outcome renders the ServiceChargeMessage view with a head text
 * and a msgList.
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
import zalleren.ead.finance.domain.IExtraRevenueFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.util.web.RequestUtil;

import uk.ltd.getahead.dwr.util.Logger;

public class SetServiceChargeController extends SimpleFormController {

	private AccountHistoryFacade accountHistoryFacade;
	
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	private SponsorAccountHistoryDaoImpl sponsorAccountHistoryDao;
	
	private IExtraRevenueFacade extraRevenueFacade;
	
	Logger log = Logger.getLogger(SetServiceChargeController.class);

	public SetServiceChargeController() {
		setSessionForm(true);
		setCommandName("command");
	}

	protected Object formBackingObject(HttpServletRequest request) throws Exception {
		Long asId = Long.valueOf(request.getParameter("asId"));

		Sponsor s = this.sponsorAgentQueryFacade.getSponsorById(asId);

		SponsorBalance sb = this.accountHistoryFacade.getSponsorBalance(asId);

		ServiceChargeCommand drc = new ServiceChargeCommand(s, sb);
		// The operation code is read only when the form is first requested; it survives to
		// onSubmit through the session-held command unless the submission binds a new value.
		int operateType = RequestUtil.getRequestInt(request, "operateType", 0);

		drc.setOperateType(operateType);
		return drc;
	}

	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		// 设置扣/返服务费

		ServiceChargeCommand scc = (ServiceChargeCommand) command;

		Sponsor s = scc.getSponsor();

		// Zero passes this check, so a row with a zero amount can still be written.
		if (scc.getServiceCharge() < 0) {
			Map<String, Object> model = new HashMap<String, Object>();
			List<String> msgList = new ArrayList<String>();
			model.put("msgList", msgList);
			msgList.add("广告商名称：" + s.getName() + "；服务费："
					+ scc.getServiceChargeHR());
			model.put("head", "提交操作失败--服务费不能为负数！");

			return new ModelAndView("ServiceChargeMessage", model);
		}

		// The balance is read again at submit time rather than taken from the command, so the new
		// balance reflects any change made after the form was shown.
		SponsorBalance sb = this.accountHistoryFacade.getSponsorBalance(s.getSponsorId());

		SponsorAccountHistory sah = new SponsorAccountHistory();
		sah.setFromUserId(s.getAgent().getAgentId());
		sah.setToUserId(s.getSponsorId());
		sah.setCreditAmount(0);
		sah.setVirtualBalance(0);
		sah.setNewVirtualBal(sb.getVirtualBalance());
		sah.setDepositSeq(0);
		String usr = request.getRemoteUser();
		sah.setOperatorId(usr);
		sah.setOperateTime(System.currentTimeMillis());
		sah.setOperatorIp(request.getRemoteAddr());
		sah.setAuditorId("sys");
		sah.setAuditStatus(1);
		// Audit status 1 with the audit time set to now, unlike the discount-rate row, which
		// leaves the time at 0.
		sah.setAuditTime(System.currentTimeMillis());
		sah.setIsCharged(0);
		sah.setPaymentType(4);
		// The remark is optional and defaults to an empty string; the deduct branch then puts a
		// label in front of it.
		sah.setRemark(RequestUtil.getRequestString(request, "remark", ""));
		log.info("operateType:"+scc.getOperateType()+" servicecharge:"+scc.getServiceCharge()+" remark:"+sah.getRemark());
		//to 是广告商，服务费字段和账户余额字段换用
		if(scc.getOperateType()==41){
			sah.setRemark("扣除服务费,"+sah.getRemark());
			sah.setOperateType(41);
			
			// Example of a deduction: a balance of 10000 cents and a charge of 2500 gives
			// newActualBal 7500, while actualBalance holds the 2500 charged.
			sah.setNewActualBal(sb.getActualBalance() - scc.getServiceCharge());
			sah.setActualBalance(scc.getServiceCharge());
			
		}
		else if(scc.getOperateType()==42){
			// A refund puts the amount in both cashFlow and actualBalance and switches the payment
			// type to 3. newActualBal is not set in this branch.
			sah.setOperateType(42);
			sah.setCashFlow(scc.getServiceCharge());

			sah.setActualBalance(scc.getServiceCharge());
			sah.setPaymentType(3);
		}
		else{
			// Reached for every code other than 41 or 42, including the default 0 when the request
			// carried no operateType.
			Map<String, Object> model = new HashMap<String, Object>();
			List<String> msgList = new ArrayList<String>();
			model.put("msgList", msgList);
			msgList.add("广告商名称：" + s.getName() + "；服务费："
					+ scc.getServiceChargeHR()+"；备注："+sah.getRemark() );
			model.put("head", "提交操作失败--未知操作类型！");

			return new ModelAndView("ServiceChargeMessage", model);
		}
		// Only the 41 and 42 branches get here, so each successful submit inserts exactly one row.
		this.sponsorAccountHistoryDao.insertSponsorAH(sah);

		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		msgList.add("广告商名称：" + s.getName() + "；服务费："
				+ scc.getServiceChargeHR()+"；备注："+sah.getRemark() );
		model.put("head", "提交操作成功！");

		return new ModelAndView("ServiceChargeMessage", model);

	}

	public void setAccountHistoryFacade(
			AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	public void setSponsorAccountHistoryDao(
			SponsorAccountHistoryDaoImpl sponsorAccountHistoryDao) {
		this.sponsorAccountHistoryDao = sponsorAccountHistoryDao;
	}

	
	
	

}

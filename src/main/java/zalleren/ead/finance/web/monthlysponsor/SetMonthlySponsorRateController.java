/*
 * Records a discount setting for a monthly sponsor as a new discount record, its detail rows and
 * one account-history row. formBackingObject loads the sponsor from asId, then the first discount
 * record found for it with the arguments 3 and 0, plus that record's details. When there is none,
 * it uses a blank record of discount type 1. onSubmit does not update that loaded record. It
 * inserts a new one built from request parameters, then the details and history row, which all
 * need the id produced by the first insert, and then renders "FlagMessage".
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
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.domain.ISponsorMonthlyDiscountFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscountDetail;

/**
 * 录入月结广告商折扣的控制器
 * 每次提交都新建一条折扣记录及其明细，并插入一条历史记录
 */
public class SetMonthlySponsorRateController extends SimpleFormController {
	//Spring Injected objects
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	
	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	private AccountHistoryFacade accountHistoryFacade;
	
	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	private ISponsorMonthlyDiscountFacade sponsorMonthlyDiscountFacade;
	
	public void setSponsorMonthlyDiscountFacade(
			ISponsorMonthlyDiscountFacade sponsorMonthlyDiscountFacade) {
		this.sponsorMonthlyDiscountFacade = sponsorMonthlyDiscountFacade;
	}

	private Logger logger = Logger.getLogger(SetMonthlySponsorRateController.class);

	public SetMonthlySponsorRateController() {
		super();
		this.setSessionForm(true);
		this.setCommandName("command");
	}
		
	@SuppressWarnings("unchecked")
	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		Long asId = Long.valueOf(request.getParameter("asId"));
		
		//获得广告商
		Sponsor s = sponsorAgentQueryFacade.getSponsorById(asId);
		
		// The sponsor is dereferenced here, so an asId with no matching sponsor ends in a
		// NullPointerException.
		logger.debug("The asId is " + asId + " and sponsor userName = " + s.getUserName());
		
		//广告商的月结类型
		List<SponsorMonthlyDiscount> smdlist = sponsorMonthlyDiscountFacade.getSponsorMonthlyDiscountBySponsorIdAndAuditStatus(s.getSponsorId(), new Integer(3), new Integer(0));

		logger.debug("The smdlist is " + smdlist);
		
		// 取第一条折扣设置，没有则新建一个固定折扣
		SponsorMonthlyDiscount smd = null;
		List<SponsorMonthlyDiscountDetail> smddlist = null;
		// A null or empty result falls to the else branch, which leaves smddlist null.
		if (null != smdlist && smdlist.size() != 0) {
			smd = smdlist.get(0);
			
			logger.debug("The smd is is " + smd.getSmdId());
			
			smddlist = sponsorMonthlyDiscountFacade.getSponsrMonthlyDiscDetailBySMDID(smd.getSmdId());
			
			logger.debug("The smddlist is " + smddlist);
		} else {
			smd = new SponsorMonthlyDiscount();
			smd.setDiscountType(new Integer(1));
		} 
		
		MonthlySponsorRateCommand command = new MonthlySponsorRateCommand(s, smd, smddlist);
		logger.debug("The discount type is " + smd.getDiscountType());
		// The form is pre-filled only for a fixed discount that already has details, using the
		// first detail's rate. A blank default record has smddlist null, so nothing is pre-filled.
		if (smd.getDiscountType() == 1 && smddlist != null && smddlist.size() > 0) {
			command.setDiscountRate(smddlist.get(0).getDiscountRate());
		}
		return command;
	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		MonthlySponsorRateCommand msrCommand = (MonthlySponsorRateCommand) command;
		Sponsor s = msrCommand.getSponsor();
		msrCommand.getSmd();
		
		// discountType, fix and subDiscountType are all parsed whatever the chosen type, so each
		// must be present and numeric. Otherwise NumberFormatException is thrown before anything
		// is written.
		Integer discountType = Integer.parseInt(request.getParameter("discountType")); //1为固定折扣
		Integer fixRate = new Integer(Integer.parseInt(request.getParameter("fix")));

		Integer subType = Integer.parseInt(request.getParameter("subDiscountType"));

		// These four arrays are parallel: row i of a conditional discount is read at index i in
		// each of them.
		String[] leftOps = request.getParameterValues("lop");
		String[] logicSymbols = request.getParameterValues("logicSymbol");
		String[] rightOps = request.getParameterValues("rop");
		String[] rates = request.getParameterValues("subDisc");

		String comment = request.getParameter("comment");
		
		//每次提交都新建折扣记录
		SponsorMonthlyDiscount newSmd = new SponsorMonthlyDiscount();
		
		newSmd.setAuditStatus(1);
		// A missing comment is stored as an empty string.
		newSmd.setComment(comment == null ? "" : comment);
		newSmd.setCreateTime(System.currentTimeMillis());
		// For a fixed discount the stored type is 1. For anything else the submitted subtype is
		// stored: discountType 2 with subDiscountType 5 stores 5.
		newSmd.setDiscountType(discountType == 1 ? discountType : subType);
		newSmd.setSponsorId(new Long(s.getSponsorId()));
		newSmd.setStatus(0);

		sponsorMonthlyDiscountFacade.insertSponsorMonthlyDisc(newSmd);
		// The id is read back from newSmd after the insert. It links every detail row and the
		// history row to this record.
		Long smdId = newSmd.getSmdId();
		logger.debug("The new smd id is " + smdId);
		
		//固定折扣只有一条明细，否则按提交的条件逐条生成明细
		if (discountType == 1) {
			SponsorMonthlyDiscountDetail smdd = new SponsorMonthlyDiscountDetail();
			smdd.setDiscountRate(fixRate);
			// The -1 values in both operands and the logic symbol mark the single fixed-rate
			// detail, and its rate comes from the "fix" parameter.
			smdd.setLeftOperand(new Integer(-1));
			smdd.setLogicSymbol(new Integer(-1));
			smdd.setRightOperand(new Integer(-1));
			smdd.setSmdId(smdId);
			smdd.setStatus(0);

			sponsorMonthlyDiscountFacade.insertSponsorMonthlyDiscDetail(smdd);
			Long smddId = smdd.getSmddId();
			logger.debug("The new smdd id is " + smddId);
		} else if (null != leftOps && null != rightOps && null != logicSymbols && null != rates) {
			// The loop runs leftOps.length times, so rop, logicSymbol and subDisc must each have
			// at least that many entries.
			for (int i = 0 ; i < leftOps.length ; i ++) {
				// A row is skipped when its left operand, right operand or rate is the string "0",
				// but a logic symbol of "0" does not skip it. Example: lop {"100","0"}, rop
				// {"200","300"}, subDisc {"90","80"} inserts only the first row.
				if ("0".equals(leftOps[i]) || "0".equals(rightOps[i]) || "0".equals(rates[i]))
					continue;
				
				SponsorMonthlyDiscountDetail smdd = new SponsorMonthlyDiscountDetail();
				smdd.setDiscountRate(new Integer(Integer.parseInt(rates[i])));
				smdd.setLeftOperand(new Integer(Integer.parseInt(leftOps[i])));
				smdd.setLogicSymbol(new Integer(Integer.parseInt(logicSymbols[i])));
				smdd.setRightOperand(new Integer(Integer.parseInt(rightOps[i])));
				smdd.setSmdId(smdId);
				smdd.setStatus(0);
				
				logger.debug("The left and right ops is " + smdd.getLeftOperand() + " , " + smdd.getRightOperand());
				
				sponsorMonthlyDiscountFacade.insertSponsorMonthlyDiscDetail(smdd);
				Long smddId = smdd.getSmddId();
				logger.debug("The new smdd id is " + smddId);
			}
		}
		
		//插入一条历史记录，操作ID为新建折扣的id
		SponsorAccountHistory sah = new SponsorAccountHistory();
		sah.setFromUserId(s.getAgent().getAgentId());
		sah.setToUserId(s.getSponsorId());
		// If any of the four arrays is absent, no detail rows are written, but the discount record
		// above and this history row are still inserted.
		sah.setOperateType(32);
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
		// Automatically Set
		sah.setAuditorId("sys");
		sah.setAuditStatus(1);
		sah.setAuditTime(0L);
		sah.setIsCharged(0);
		sah.setPaymentType(4);
		// operateId ties this history row to the discount record just created.
		sah.setOperateId(newSmd.getSmdId());
		sah.setRemark("录入折扣率");
		accountHistoryFacade.insertSubmitSponsorAH(sah);

		
		// 返回消息
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		// The message labels the rate as fixed only when discountType is 1.
		msgList.add("广告商名称： " + s.getName() + "  "+ (discountType == 1 ? "固定" : "消费") +"折扣率已提交，审核后生效");
		model.put("head", "提交操作成功！");
		return new ModelAndView("FlagMessage", model);
	}

}

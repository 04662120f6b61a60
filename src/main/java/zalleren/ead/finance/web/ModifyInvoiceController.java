/*
 * Lets an operator correct an already processed invoice and notifies its owner when a value
 * actually changes. formBackingObject loads the invoice named by ivId and wraps it with its
 * sponsor (user type 1) or agent (user type 2) in an InvoiceCommand marked toAffirm, which the
 * session form keeps. onSubmit reloads the invoice by ivId, stores the remark, and, for operate
 * status 3 or 2, compares the submitted refuse reason or bill and express details with the stored
 * ones. An HTML message is sent to the sponsor or agent only if something changed, and the invoice
 * is updated either way.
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
import org.springframework.web.util.HtmlUtils;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.adpublish.message.IMessageFacade;
import zalleren.ead.finance.domain.InvoiceBusinessFacade;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.web.ParameterTool;

public class ModifyInvoiceController extends SimpleFormController {
	private InvoiceBusinessFacade invoiceBusinessFacade;
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;	
	private IMessageFacade messageFacade;

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	public void setInvoiceBusinessFacade(
			InvoiceBusinessFacade invoiceBusinessFacade) {
		this.invoiceBusinessFacade = invoiceBusinessFacade;
	}

	public void setMessageFacade(IMessageFacade messageFacade) {
		this.messageFacade = messageFacade;
	}

	/**
	 * A session form and the command name "ivCommand" tie the view's bindings to the
	 * InvoiceCommand built in formBackingObject.
	 */
	public ModifyInvoiceController() {
		this.setSessionForm(true);
		this.setCommandName("ivCommand");
	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		try {
			// The invoice is loaded afresh by ivId, and the bound command object is not read in
			// this method, so edits apply to the stored invoice's fields.
			Long ivId = ParameterTool.getParameterLong(request, "ivId", null);
			Invoice invoice = null;
			if (null != ivId) {
				invoice = invoiceBusinessFacade.getInvoiceById(ivId);
			}
			String usr = request.getRemoteUser();
			if (null == usr || usr.length() <= 0) {
				usr = "unknown";
			}
			String rmk = ParameterTool.getParameterString(request, "rmk", "");
			// The remark is overwritten, not appended, and a missing rmk parameter sets it to an
			// empty string.
			invoice.setRemark(rmk);
			
			// The message begins with inline CSS and a fixed apology preamble. Status-specific
			// sentences are appended after it, and every user-entered value is HTML-escaped before
			// insertion because the content is sent as HTML.
			StringBuffer messageContent = new StringBuffer("<style type='text/css'>")
														   .append(".msg_table{border:1px solid #ccc;font-size:13px;}.msg_table ")
														   .append("td{border:1px solid #ccc;}.msg_table_rtd{text-align:right;padding-right:10px;}")
														   .append(".msg_table_ltd{text-align:left;padding-left:10px;}.msg_table_ctd{text-align:center;}</style>")
														   .append("尊敬的星河搜索推广客户，您好!<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; ")
														   .append("首先，我们对给您带来的不便深表歉意，上次发送的发票信息通知有误，因此将信息更新如下：<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			String messageTitle = "已处理发票信息更新通知！";
			// isChanged becomes true only when a non-empty submitted value differs from the stored
			// one, and it alone decides whether a message is sent.
			boolean isChanged = false; 
			
			// In this branch the refuse reason goes into msgList even when empty. It is quoted in
			// the message and saved only when it is new and non-empty, so with "X" stored and "X"
			// submitted, nothing is sent.
			if (invoice.getOperateStatus() == 3) {
				String refuseReason = ParameterTool.getParameterString(request,
						"refuseReason", "");
				msgList.add("拒绝原因："
						+ refuseReason);
				
				messageContent.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您的发票申请不符合要求，");
				if(refuseReason.length() > 0 && !refuseReason.equals(invoice.getRefuseReason())){
					messageContent.append("【").append(HtmlUtils.htmlEscape(refuseReason)).append("】，");
					invoice.setRefuseReason(refuseReason);
					isChanged = true;
				}
				messageContent.append("请您完善信息后重新申请。");
			} else if (invoice.getOperateStatus() == 2) {
				String billNo = ParameterTool.getParameterString(request,
						"billNo", "");
				String expressNo = ParameterTool.getParameterString(request,
						"expressNo", "");
				String expressCorp = ParameterTool.getParameterString(request,
						"expressCorp", "");
			
				// billNo is saved and listed only when it is new. The sentence below names the
				// submitted billNo even if it is unchanged or empty, but it is sent only when some
				// value in this branch changed.
				if(billNo.length() > 0 && !billNo.equals(invoice.getBillNo()) ){
					invoice.setBillNo(billNo);
					msgList.add("发票编号：" + billNo);
					isChanged = true;
				}
				messageContent.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您申请的编号为").append(HtmlUtils.htmlEscape(billNo)).append("的发票已寄出，");
				// Express company and number are listed and quoted whenever they are non-empty,
				// but they count as a change only when they differ from the stored values.
				if(expressCorp.length() > 0){
					messageContent.append("发的是【").append(HtmlUtils.htmlEscape(expressCorp)).append("】，");
					if( !expressCorp.equals(invoice.getExpressCorp()) ){
						invoice.setExpressCorp(expressCorp);
						isChanged = true;
					}
					msgList.add("快递公司：" + expressCorp);
				}	
				if(expressNo.length() > 0){
					messageContent.append("快递单号【").append(HtmlUtils.htmlEscape(expressNo)).append("】，");
					if(!expressNo.equals(invoice.getExpressNo()) ){
						invoice.setExpressNo(expressNo);
						isChanged = true;
					}
					msgList.add("快递单号：" + expressNo);
				}
				messageContent.append("请您近期注意查收。");
			} 
			// The closing text with the current time, formatted by DateTool, is added only when
			// sending; user types other than 1 and 2 get no message.
			if(isChanged){
				messageContent.append("<br/><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp感谢您一直以来对星河搜索推广的关注与支持。<br/><br/>星河搜索推广 <br/>")
				.append(DateTool.getDateStringByMillTime(System.currentTimeMillis()))
				.append("<br/>");
				if(invoice.getUserType() == 1){
					messageFacade.sendSponsorMessage(invoice.getUserId(), messageTitle, messageContent.toString());
				}else if(invoice.getUserType() == 2){
					messageFacade.sendAgentMessage(invoice.getUserId(), messageTitle, messageContent.toString());
				}
			}
			// The update runs whether or not anything changed, so the remark is saved even for
			// operate statuses other than 2 and 3.
			invoiceBusinessFacade.updateInvoice(invoice);
			msgList.add("备注："+rmk);
			model.put("head", "修改发票成功！");
            return new ModelAndView("Message",model);
			
		} catch (Exception e) {
			// The inherited Spring logger records the stack trace. The Error view then shows
			// whatever msgList held at that point, e.g. a refuse reason line added before the
			// failure.
			logger.error("Failed to modify invoice", e);
			return new ModelAndView("Error",model);
		}
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		// The user type picks the owner lookup by the invoice's userId: 1 loads a Sponsor and 2 an
		// Agent. toAffirm is then set on the resulting command.
		Long ivId = ParameterTool.getParameterLong(request, "ivId", null);
		Invoice ivc = invoiceBusinessFacade.getInvoiceById(ivId);
		int ut = ivc.getUserType();
		InvoiceCommand ic = null;
		if (1 == ut) {
			Sponsor s = sponsorAgentQueryFacade.getSponsorById(ivc.getUserId());
			ic = new InvoiceCommand(ivc, s);
		} else if (2 == ut) {
			Agent a = sponsorAgentQueryFacade.getAgentById(ivc.getUserId());
			ic = new InvoiceCommand(ivc, a);
		}
		ic.setToAffirm(true);
		return ic;
	}

}

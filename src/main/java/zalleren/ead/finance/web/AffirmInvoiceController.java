/*
 * Handles the step that confirms or refuses an invoice application. formBackingObject loads the
 * invoice and its sponsor or agent into an InvoiceCommand kept in the session. onSubmit then reads
 * the chosen action and calls the facade to refuse or confirm. It builds an HTML notice and sends
 * it to the invoice's owner through the message facade. Results go to the Message view, and any
 * exception turns into the Error view showing the exception text.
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

public class AffirmInvoiceController extends SimpleFormController {
    private InvoiceBusinessFacade invoiceBusinessFacade;
    private IMessageFacade messageFacade;
    private SponsorAgentQueryFacade sponsorAgentQueryFacade;


    public void setMessageFacade(IMessageFacade messageFacade) {
        this.messageFacade = messageFacade;
    }

    public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
        this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
    }

    public void setInvoiceBusinessFacade(InvoiceBusinessFacade invoiceBusinessFacade) {
        this.invoiceBusinessFacade = invoiceBusinessFacade;
    }

    /**
     * Session form mode keeps the command built by formBackingObject between showing the form and
     * submitting it, so onSubmit receives that same InvoiceCommand, named ivCommand in the model.
     */
    public AffirmInvoiceController() {
        super();
        setSessionForm(true);
        setCommandName("ivCommand");
    }

    protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        Map<String, Object> model = new HashMap<String, Object>();
        List<String> msgList = new ArrayList<String>();
        model.put("msgList", msgList);
        try {
            // confirm defaults to commit, so any value other than drop takes the confirm branch.
            String confirm = ParameterTool.getParameterString(request,"confirm","commit");
            Long ivId = ParameterTool.getParameterLong(request,"ivId",null);
            Invoice invoice = null;
            // When ivId is missing, invoice stays null: no branch-specific sentence or title is
            // added, and the send step below is skipped.
            if(null  != ivId){
                invoice = invoiceBusinessFacade.getInvoiceById(ivId);
            }
            // The operator name comes from the container's authenticated user; a null or empty
            // value is recorded as unknown.
            String usr = request.getRemoteUser();
            if(null == usr || usr.length() <= 0)
                usr = "unknown";
            String rmk = ParameterTool.getParameterString(request,"rmk","");
            String refuseReason = ParameterTool.getParameterString(request,"refuseReason","");

            // The notice starts with inline CSS and a fixed greeting; each branch appends its own
            // sentence, and a shared closing with the current date follows.
            StringBuffer messageContent = new StringBuffer("<style type='text/css'>").append(".msg_table{border:1px solid #ccc;font-size:13px;}.msg_table ").append("td{border:1px solid #ccc;}.msg_table_rtd{text-align:right;padding-right:10px;}"
            ).append(".msg_table_ltd{text-align:left;padding-left:10px;}.msg_table_ctd{text-align:center;}</style>").append("尊敬的有道搜索推广客户，您好!<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; ");
            String messageTitle = "";
            // compareTo returns zero only for equal strings, so only the exact value drop refuses
            // the invoice.
            if(confirm.compareTo("drop") == 0){
                invoiceBusinessFacade.updateDenyInvoiceApp(ivId,usr,rmk,refuseReason);
                logger.debug("Drop invoice: "+ivId);
                msgList.add("发票号：" + ivId);
                model.put("head","发票被拒绝！");
                if(null != invoice){
                    messageContent.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您的发票申请不符合要求，");
                    if(refuseReason.length() >0){
                        // The refusal reason is added only when non-empty and is HTML-escaped
                        // first, because it is placed inside the HTML notice.
                        messageContent.append("【").append(HtmlUtils.htmlEscape(refuseReason)).append("】，");
                    }
                    messageContent.append("请您完善信息后重新申请。");
                    messageTitle = "您的发票申请不符合要求，请修改信息后重新申请！";
                }
            } else {
                // The cast relies on the session command being the InvoiceCommand from
                // formBackingObject; its corpName goes to the confirm update with the bill number,
                // remark and express details.
                InvoiceCommand ic = (InvoiceCommand) command;
                // billNo defaults to null, so a missing parameter passes null to the update and
                // appears as null in the message list.
                String billNo = ParameterTool.getParameterString(request,"billNo",null);
                String expressNo = ParameterTool.getParameterString(request,"expressNo","");
                String expressCorp = ParameterTool.getParameterString(request,"expressCorp","");
                invoiceBusinessFacade.updateConfirmInvoiceApp(ivId,usr,billNo,rmk,ic.getInvoice().getCorpName(),expressCorp,expressNo);
                msgList.add("发票编号："+billNo);
                if(null != invoice ){
                    messageContent.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您申请的发票已寄出，");
                    // Express company and number each appear in both the notice and the on-page
                    // list only when supplied, and each is escaped for the notice.
                    if(expressCorp.length() > 0){
                        messageContent.append("发的是【").append(HtmlUtils.htmlEscape(expressCorp)).append("】，");
                        msgList.add("快递公司：" + expressCorp);
                    }
                    if(expressNo.length() > 0){
                        messageContent.append("快递单号【").append(HtmlUtils.htmlEscape(expressNo)).append("】，");
                        msgList.add("快递单号：" + expressNo);
                    }
                    messageContent.append("请您近期注意查收。");
                    messageTitle = "您的发票已寄出，请注意查收！";
                }
                model.put("head","确认发票成功！");
            }
            messageContent.append("<br/><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp感谢您一直以来对有道搜索推广的关注与支持。<br/><br/>网易有道搜索推广 <br/>").append(DateTool.getDateStringByMillTime(System.currentTimeMillis())).append("<br/>");
            // no message when the invoice could not be loaded
            if(null != invoice){
                // User type 1 sends to the sponsor and 2 to the agent; any other type sends
                // nothing.
                if(invoice.getUserType() == 1){
                    messageFacade.sendSponsorMessage(invoice.getUserId(), messageTitle, messageContent.toString());
                } else if( invoice.getUserType() == 2){
                    messageFacade.sendAgentMessage(invoice.getUserId(), messageTitle, messageContent.toString());
                }
            }
            return new ModelAndView("Message", model);
        } catch (Exception e) {
            msgList.add("出现异常：" + e);
            model.put("head", "确认发票失败！");
            return new ModelAndView("Error", model);
        }
    }

    @Override
    protected Object formBackingObject(HttpServletRequest request) throws Exception {
        Long ivId = ParameterTool.getParameterLong(request,"ivId",null);
        Integer processResult = ParameterTool.getParameterInteger(request,"processResult",null);
        // The invoice's userType decides which owner is loaded and which InvoiceCommand
        // constructor is used.
        Invoice ivc = invoiceBusinessFacade.getInvoiceById(ivId);
        int ut = ivc.getUserType();
        InvoiceCommand ic = null;
        // Type 1 wraps the sponsor found by the invoice's userId, and type 2 wraps the agent.
        if(1 == ut){
            Sponsor s = sponsorAgentQueryFacade.getSponsorById(ivc.getUserId());
            ic = new InvoiceCommand(ivc,s);
        } else if( 2 == ut){
            Agent a = sponsorAgentQueryFacade.getAgentById(ivc.getUserId());
            ic = new InvoiceCommand(ivc,a);
        }

        // Without processResult the form opens in affirm mode; with it, affirm mode is off and the
        // value is written onto the loaded invoice's operate status.
        if(null == processResult){
            ic.setToAffirm(true);
        } else {
            ic.setToAffirm(false);
            ivc.setOperateStatus(processResult);
        }
        return ic;
    }
}

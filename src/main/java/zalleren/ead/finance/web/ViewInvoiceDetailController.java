/*
 * Shows the details of one invoice as a session-scoped form. formBackingObject loads the invoice
 * by the ivId parameter, looks up its sponsor or agent by user type, and wraps both in an
 * InvoiceCommand that the view reads as ivCommand. Submitting the form returns a Message view with
 * an empty message list.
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
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.InvoiceBusinessFacade;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.util.web.ParameterTool;

public class ViewInvoiceDetailController extends SimpleFormController {
	private InvoiceBusinessFacade invoiceBusinessFacade;
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	public void setInvoiceBusinessFacade(InvoiceBusinessFacade invoiceBusinessFacade) {
		this.invoiceBusinessFacade = invoiceBusinessFacade;
	}
	public ViewInvoiceDetailController() {
		// With session form on, SimpleFormController keeps the object from formBackingObject in
		// the session between showing the form and its submission, instead of rebuilding it on
		// submit.
		super.setSessionForm(true);
		super.setCommandName("ivCommand");
	}

	/**
	 * The bound command and errors are not used; the reply is always the Message view with an
	 * empty msgList.
	 */
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		return new ModelAndView("Message", model);
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		// ivId is read as a Long with null as the default and goes straight to getInvoiceById.
		Long ivId = ParameterTool.getParameterLong(request, "ivId", null);
		Invoice ivc = invoiceBusinessFacade.getInvoiceById(ivId);
		int ut = ivc.getUserType();
		InvoiceCommand ic = null;
		// user type 1 is a sponsor, 2 an agent
		if (1 == ut) {
			Sponsor s = sponsorAgentQueryFacade
					.getSponsorById(ivc.getUserId());
			ic = new InvoiceCommand(ivc, s);
		} else if (2 == ut) {
			Agent a = sponsorAgentQueryFacade.getAgentById(ivc.getUserId());
			ic = new InvoiceCommand(ivc, a);
		}
		// The command starts with toAffirm set to false each time the form is first built.
		ic.setToAffirm(false);
		return ic;
	}

}

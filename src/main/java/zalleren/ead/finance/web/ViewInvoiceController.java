/*
 * Shows a paged list of invoices filtered by status, invoice type, date range and a name fragment.
 * Without a page parameter it queries invoices and keeps those whose sponsor or agent name
 * contains the fragment. It stores the list and the form values in the session under ViewIVAction_
 * keys. With a page parameter it only moves through that stored list, and throws
 * IllegalStateException if no search ran in the session.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.InvoiceBusinessFacade;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.util.web.ParameterTool;

public class ViewInvoiceController implements Controller {
	private InvoiceBusinessFacade invoiceBusinessFacade;
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}
	public void setInvoiceBusinessFacade(InvoiceBusinessFacade invoiceBusinessFacade) {
		this.invoiceBusinessFacade = invoiceBusinessFacade;
	}


	@SuppressWarnings("unchecked")
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HttpSession hs = request.getSession();
		Map<String, Object> model = new HashMap<String, Object>();
		// Both select lists are put on every request, so the form can render in search mode and in
		// paging mode.
		model.put("stSelect", InvoiceCommand.getStatusTypes());
		model.put("itSelect", InvoiceCommand.getInvoiceTypes());
		String page = request.getParameter("page");

		// Any page value, even one other than next or previous, selects paging mode.
		if (null == page) {
			String sFromTime = request.getParameter("fromTime");
			Date fromTime = ParameterTool.getParameterDate(sFromTime, null);
			String sToTime = request.getParameter("toTime");
			Date toTime = ParameterTool.getParameterDate(sToTime, null);
			String sponsorName = request.getParameter("sponsorName");
			// An absent name becomes the empty string; indexOf("") is 0, so it keeps every invoice
			// whose user has a non-null name.
			if(null == sponsorName){
				sponsorName = "";
			}
			else {
				sponsorName = sponsorName.trim();
			}
			
	        int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
			// Status and invoice type both default to the string 1 when absent; the strings
			// themselves are kept for the form, and the parsed values go to the query.
			String status = ParameterTool.getParameterString(request, "status", Integer
					.toString(1));
			Integer ist = ParameterTool.getParameterInteger(status, null);
			// a negative value means no filter
			if (null != ist && ist < 0) {
				ist = null;
			}
			String invoiceType = ParameterTool.getParameterString(request, "invoiceType", Integer
					.toString(1));
			Integer iit = ParameterTool.getParameterInteger(invoiceType, null);
			if (null != iit && iit < 0) {
				iit = null;
			}

			// Name filtering is done in memory after this query, so page counts reflect only the
			// invoices kept by the loop.
			List<Invoice> il = invoiceBusinessFacade.getInvoiceByStatus(ist, iit,
					fromTime, toTime, -1, -1);
			List<InvoiceCommand> icl = new ArrayList<InvoiceCommand>();
			for (Invoice ivc : il) {
				// An invoice is dropped when its user type is neither 1 nor 2, when its user is
				// not found, or when that user's name is null or does not contain the fragment.
				int ut = ivc.getUserType();
				// user type 1 is a sponsor, 2 an agent
				if (1 == ut) {
					Sponsor s = sponsorAgentQueryFacade.getSponsorById(ivc
							.getUserId());
					if (null != s) {
						String name = s.getName();
						if (null != name && name.indexOf(sponsorName) >= 0) {
							icl.add(new InvoiceCommand(ivc, s));
						}
					}
				} else if (2 == ut) {
					Agent a = sponsorAgentQueryFacade.getAgentById(ivc
							.getUserId());
					if (null != a) {
						String name = a.getName();
						if (null != name && name.indexOf(sponsorName) >= 0) {
							icl.add(new InvoiceCommand(ivc, a));
						}
					}
				}
			}
			// Example: with the default page size of 50, a fragment matching 120 invoices gives
			// three pages of 50, 50 and 20.
			PagedListHolder itemList = new PagedListHolder(icl);
			itemList.setPageSize(pageSize);

			// The trimmed name is stored, not the raw parameter, so the form shows it without
			// surrounding spaces.
			hs.setAttribute("ViewIVAction_PageSize", pageSize);
			hs.setAttribute("ViewIVAction_FromTime", sFromTime);
			hs.setAttribute("ViewIVAction_ToTime", sToTime);
			hs.setAttribute("ViewIVAction_Status", status);
			hs.setAttribute("ViewIVAction_ItemList", itemList);
			hs.setAttribute("ViewIVAction_SponsorName", sponsorName);
			hs.setAttribute("ViewIVAction_InvoiceType", invoiceType);
			
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("status", status);
			model.put("itemList", itemList);
			model.put("sponsorName", sponsorName);
			model.put("invoiceType", invoiceType);
		} else {
			PagedListHolder itemList = (PagedListHolder) hs
					.getAttribute("ViewIVAction_ItemList");
			if (itemList == null) {
				throw new IllegalStateException(
						"Cannot find pre-loaded Invoice list");
			}

			// PagedListHolder keeps the page in bounds; values other than next and previous
			// redisplay the current page.
			if ("next".equals(page)) {
				itemList.nextPage();
			} else if ("previous".equals(page)) {
				itemList.previousPage();
			}

			model.put("fromTime", hs.getAttribute("ViewIVAction_FromTime"));
			model.put("toTime", hs.getAttribute("ViewIVAction_ToTime"));
			model.put("pageSize", hs.getAttribute("ViewIVAction_PageSize"));
			model.put("status", hs.getAttribute("ViewIVAction_Status"));
			model.put("itemList", itemList);
			model.put("sponsorName", hs.getAttribute("ViewIVAction_SponsorName"));
			model.put("invoiceType", hs.getAttribute("ViewIVAction_InvoiceType"));
		}
		return new ModelAndView("InvoiceList", model);
	}
}

/*
 * Lists monthly sponsor settlements for auditing, filtered by name, logon id, status, payment and
 * a month range, and pages through the result. A request without a "page" parameter runs the
 * query. It loads the matching sponsors, fetches each sponsor's settlements and first balance, and
 * wraps every settlement in a command row. It then stores the paged list and the raw filter
 * strings in the session under "ViewAsAction_" keys. A request with "page" only reuses that stored
 * list, so a query request must come first in the same session. Both branches fill the same model
 * keys for one view.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;
import zalleren.ead.finance.web.SponsorMonthlySettlementCommand;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.web.ParameterTool;

public class ViewUnAuditMonthlySponsorSettlementController implements Controller
{
	public QueryAndStatisticFacade queryAndStatisticFacade;
	public SponsorAgentQueryFacade sponsorAgentQueryFacade;
	private AccountHistoryFacade accountHistoryFacade;
	
	private Logger logger = Logger.getLogger(ViewUnAuditMonthlySponsorSettlementController.class);


	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade)
	{
		this.accountHistoryFacade = accountHistoryFacade;
	}
	
	public void setQueryAndStatisticFacade(QueryAndStatisticFacade aQueryAndStatisticFacade)
	{
		queryAndStatisticFacade = aQueryAndStatisticFacade;
	}
	
	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade aSponsorAgentQueryFacade)
	{
		sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
	}
	
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception
	{

		Map model = new HashMap();
		String page = request.getParameter("page");
		HttpSession hs = request.getSession();
		// Any non-null "page" value takes the paging branch, even one that is neither "next" nor
		// "previous".
		if (null == page)
		{

			String name = ParameterTool.getParameterString(request, "name", null);
			String logonId = ParameterTool.getParameterString(request, "logonId", null);
			String status = ParameterTool.getParameterString(request, "status", "0");
			Integer ist = ParameterTool.getParameterInteger(status, 0);
			
			String payment = ParameterTool.getParameterString(request, "payment", "-1");
			Integer pst = ParameterTool.getParameterInteger(payment, -1);

			// A negative status is replaced by null before it reaches getMonthlySponsors; zero and
			// positive values pass through unchanged.
			if (null != ist && ist < 0)
			{
				ist = null;
			}

			// A missing, non-numeric, zero or negative "pageSize" keeps 50; for example "20" gives
			// 20, while "0" or "abc" gives 50.
			int pageSize = 50;
			try
			{
				int ps = Integer.parseInt(request.getParameter("pageSize"));
				if (ps > 0)
				{
					pageSize = ps;
				}
			}
			catch (Exception e)
			{

			}

			String sFromTime = request.getParameter("fromTime");
			Integer fromTime = null;
			try
			{
				// The month string is parsed, reformatted without a separator and read back as an
				// int; any exception, including a missing parameter, leaves fromTime null.
				Date d = DateTool.parseDfromMonth(sFromTime);
				fromTime = Integer.parseInt(DateTool.formatMonthNoSplit(d));
			}
			catch (Exception e)
			{

			}
						

			String sToTime = request.getParameter("toTime");
			Integer toTime = null;
			try
			{
				Date d = DateTool.parseDfromMonth(sToTime);
				toTime = Integer.parseInt(DateTool.formatMonthNoSplit(d));
			}
			catch (Exception e)
			{

			}

			logger.debug("The param for sponsor is " + name + " " + logonId + " " + ist + " " + fromTime + " " + toTime);
			long startTime = System.currentTimeMillis();
			List<SponsorBalance> sblist = queryAndStatisticFacade.getSponsorBalanceBySettlementType(1,-1,-1);
			
			long endTime = System.currentTimeMillis();
			logger.debug("The sponsor size is "+ sblist.size() + " and costs "+ (endTime-startTime)+" mm");

			List<Sponsor> slist = queryAndStatisticFacade.getMonthlySponsors(name,logonId,ist,null,null);
			logger.debug("The slist size is " + slist.size());

			Object asObj = new SponsorMonthlySettlementCommand(null, null, null);
			List lt = new ArrayList();
			for (Iterator i = slist.iterator(); i.hasNext();)
			{
				startTime = System.currentTimeMillis();
				Sponsor sponsor = (Sponsor) i.next();
				// This runs one settlement query and one balance query per sponsor, so request
				// cost grows with the number of matching sponsors; pst and the month bounds are
				// passed as read.
				List<SponsorMonthlySettlement> smslist = queryAndStatisticFacade.getSonsorMonthlySettlementBySponsor(sponsor.getSponsorId(),pst, 1, fromTime, toTime);
				logger.debug("The smslist size is " + smslist.size());
				
				SponsorBalance[] sbs = queryAndStatisticFacade.getSponsorBalance(new Long[]{sponsor.getSponsorId()});
				SponsorBalance sb = null;
				// Only the first balance is used; a null or empty array leaves sb null, and that
				// sponsor's rows carry no balance.
				if (null != sbs && sbs.length > 0)
					sb = sbs[0];
				// Each settlement becomes one row, so a sponsor with no settlements adds nothing
				// to the list.
				for (SponsorMonthlySettlement sms : smslist)
				{
					lt.add(new SponsorMonthlySettlementCommand(sponsor, sms,
							sb));
				}
			}
			logger.debug("The sms list size is " + lt.size());
			PagedListHolder smsList = new PagedListHolder(lt);
			smsList.setPageSize(pageSize);

			// The raw strings, not the parsed values, are saved so that paging requests redisplay
			// the form exactly as entered. These name, status, page-size and time keys, together
			// with ViewAsAction_AsObj, are also written by
			// ViewUnflaggedMonthlySponsorListController, so a query in one controller overwrites
			// what the other's paging reads back.
			hs.setAttribute("ViewAsAction_name", name);
			hs.setAttribute("ViewAsAction_logonId", logonId);
			hs.setAttribute("ViewAsAction_status", status);
			hs.setAttribute("ViewAsAction_payment", payment);
			hs.setAttribute("ViewAsAction_pageSize", pageSize);
			hs.setAttribute("ViewAsAction_sFromTime", sFromTime);
			hs.setAttribute("ViewAsAction_sToTime", sToTime);
			
			// The holder kept in the session carries the current page position between requests.
			hs.setAttribute("ViewAsAction_smsList", smsList);
			hs.setAttribute("ViewAsAction_AsObj", asObj);

			model.put("name", name);
			model.put("logonId", logonId);
			model.put("status", status);
			model.put("payment", payment);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			
			model.put("sponsorMonthlyStlmList", smsList);
			
			model.put("itemList", smsList);
			model.put("asObj", asObj);

		}
		else
		{
			// do page operation
			PagedListHolder smsList = (PagedListHolder) hs.getAttribute("ViewAsAction_smsList");
			// Paging before any query in this session, or after the session lost the list, fails
			// here.
			if (null == smsList)
			{
				throw new IllegalStateException("Cannot find pre-loaded Sms list");
			}
			// Any other page value leaves the position unchanged and re-renders the current page.
			if ("next".equals(page))
			{
				smsList.nextPage();
			}
			else if ("previous".equals(page))
			{
				smsList.previousPage();
			}

			model.put("name", hs.getAttribute("ViewAsAction_name"));
			model.put("logonId", hs.getAttribute("ViewAsAction_logonId"));
			model.put("status", hs.getAttribute("ViewAsAction_status"));
			model.put("payment", hs.getAttribute("ViewAsAction_payment"));
			model.put("pageSize", hs.getAttribute("ViewAsAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewAsAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewAsAction_sToTime"));
			
			model.put("sponsorMonthlyStlmList", smsList);
			
			model.put("itemList", smsList);
			model.put("asObj", hs.getAttribute("ViewAsAction_AsObj"));
		}
		return new ModelAndView("viewUnauditMonthlySponsorSettlement", model);
	}

}

/*
 * Lists sponsors matching name, logon id, agent name, status and a date range, and drops those
 * that have account history entries but no unpassed monthly record among them. It uses the same
 * two-branch pattern as the settlement view. A request without "page" queries, filters and stores
 * a paged list and the raw filters in the session. A request with "page" moves that stored list
 * one page forward or back. Rows are SponsorCommand objects; the session list key is
 * "ViewAsAction_AsList", while the filter keys are shared with the settlement view.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.io.File;
import java.util.ArrayList;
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
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.adpublish.web.SponsorCommand;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.web.ParameterTool;

public class ViewUnflaggedMonthlySponsorListController implements Controller
{
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	private AccountHistoryFacade accountHistoryFacade;


	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade aSponsorAgentQueryFacade)
	{
		sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
	}
	
	public void setAccountHistoryFacade(AccountHistoryFacade aAccountHistoryFacade)
	{
		accountHistoryFacade = aAccountHistoryFacade;
	}

	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		// new File does not create anything on disk; this only prints the absolute path that
		// "test.log" resolves to under the working directory.
		File file = new File("test.log");
		System.out.println("--------------"+file.getAbsolutePath());
		Map model = new HashMap();
		String page = request.getParameter("page");
		HttpSession hs = request.getSession();
		if (null == page)
		{

			String name = ParameterTool.getParameterString(request, "name", null);
			String logonId = ParameterTool.getParameterString(request,
					"logonId", null);
			String agentName = ParameterTool.getParameterString(request,
					"agentName", null);
			String status = ParameterTool.getParameterString(request,
					"status", "0");
			Integer ist = ParameterTool.getParameterInteger(status,0);
			// A negative status becomes null before the sponsor query; zero and positive values
			// are kept.
			if (null != ist && ist < 0)
			{
				ist = null;
			}

			// Missing, unparsable or non-positive "pageSize" values keep the default of 50.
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
			Long fromTime = null;
			try
			{
				// Each bound stays null if its parse throws, including when the parameter is
				// absent.
				fromTime = DateTool.parseL(sFromTime);
			}
			catch (Exception e)
			{

			}

			String sToTime = request.getParameter("toTime");
			Long toTime = null;
			try
			{
				toTime = DateTool.startOfNextDayS(sToTime);
			}
			catch (Exception e)
			{

			}

			List las = new ArrayList();
			Object asObj = null;

			

			// The fifth argument is always null here; the remaining filters come from the parsed
			// request values.
			las = sponsorAgentQueryFacade.getSponsorByName(name, logonId, ist,
					agentName, null, fromTime, toTime);
			
			//all distinct to-user ids in the account history
			List<Long> allToUserIds = accountHistoryFacade.getAllDistinctToUserId();
			//to-user ids of sponsor monthly records not yet passed
			List<Long> unAuditedMonthlySponsorUserIds = accountHistoryFacade.getDistinctToUserIdOfUnpassedSponsorMonthly();
			
			// The maps serve only as sets with null values, so each sponsor check is a hash lookup
			// rather than a scan of the id lists.
			Map<Long, Long> allToUserIdMap = new HashMap<Long, Long>();
			Map<Long, Long> unAuditedMonthlySponsorUserIdMap = new HashMap<Long, Long>();
			
			for (Long id : allToUserIds)
			{
				allToUserIdMap.put(id, null);
			}
			
			
			for (Long id : unAuditedMonthlySponsorUserIds)
			{
				unAuditedMonthlySponsorUserIdMap.put(id, null);
			}
			
			System.out.println("allToUserIds size:"+ allToUserIds.size());
			System.out.println("unAuditedMonthlySponsorUserIds size:"+ unAuditedMonthlySponsorUserIds.size());
			
			System.out.println("unAuditedMonthlySponsorUserIds:"+ unAuditedMonthlySponsorUserIds);

			
			

			asObj = new SponsorCommand(null);

		
			List lt = new ArrayList();
			
			for (Object o : las)
			{
				Sponsor s = (Sponsor) o;
				
				//if sponsor id has account history records but none of them unpassed monthly ones, don't take it
				if ((allToUserIdMap.containsKey(s.getSponsorId())) && 
						(!unAuditedMonthlySponsorUserIdMap.containsKey(s.getSponsorId())))
				{
				}
				else
				{
					// This branch keeps a sponsor with no account history at all, as well as any
					// sponsor with at least one unpassed monthly record. For example, with all ids
					// {7, 9} and unpassed ids {9}, sponsor 7 is dropped, while sponsors 8 and 9
					// are kept.
					lt.add(new SponsorCommand(s));
				}						
				 	

			}
			
			System.out.println("las.size:"+ las.size() + ", lt.size:"+ lt.size());


			// The paged list lives in the session so that later "page" requests can move through
			// it without querying again.
			PagedListHolder asList = new PagedListHolder(lt);
			asList.setPageSize(pageSize);

			hs.setAttribute("ViewAsAction_name", name);
			hs.setAttribute("ViewAsAction_logonId", logonId);
			hs.setAttribute("ViewAsAction_agentName", agentName);			
			hs.setAttribute("ViewAsAction_status", status);
			hs.setAttribute("ViewAsAction_pageSize", pageSize);
			
			hs.setAttribute("ViewAsAction_sFromTime", sFromTime);
			hs.setAttribute("ViewAsAction_sToTime", sToTime);
			
			hs.setAttribute("ViewAsAction_AsList", asList);
			hs.setAttribute("ViewAsAction_AsObj", asObj);

			model.put("name", name);
			model.put("logonId", logonId);
			model.put("agentName", agentName);
			model.put("status", status);
			model.put("pageSize", pageSize);
			
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);

			model.put("monthlySponsorList", asList);

			model.put("itemList", asList);
			model.put("asObj", asObj);

		}
		else
		{
			// do page operation
			PagedListHolder asList = (PagedListHolder) hs
					.getAttribute("ViewAsAction_AsList");
			Object asObj = hs.getAttribute("ViewAsAction_AsObj");
			// A paging request with no stored list, for example on a fresh session, throws instead
			// of rendering an empty page.
			if (asList == null)
			{
				throw new IllegalStateException(
						"Cannot find pre-loaded As list");
			}
			// Values other than "next" and "previous" leave the current page as it is.
			if ("next".equals(page))
			{
				asList.nextPage();
			}
			else if ("previous".equals(page))
			{
				asList.previousPage();
			}

			model.put("name", hs.getAttribute("ViewAsAction_name"));
			model.put("logonId", hs.getAttribute("ViewAsAction_logonId"));
			model.put("agentName", hs.getAttribute("ViewAsAction_agentName"));
			model.put("status", hs.getAttribute("ViewAsAction_status"));
			model.put("pageSize", hs.getAttribute("ViewAsAction_pageSize"));
			
			model.put("fromTime", hs.getAttribute("ViewAsAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewAsAction_sToTime"));

			model.put("monthlySponsorList", asList);

			model.put("itemList", asList);
			model.put("asObj", asObj);
		}
		return new ModelAndView("UnflaggedMonthlySponsorList", model);
	}

}

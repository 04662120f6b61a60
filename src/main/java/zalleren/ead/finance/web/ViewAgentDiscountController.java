/*
 * Shows each agent whose status is 0 next to its discount record, and stores a default record for
 * any such agent that lacks one. A request without a page parameter looks agents up by name,
 * builds AgentDiscountCommand pairs, wraps them in a PagedListHolder and keeps it, the page size
 * and the name in the session. A request with a page parameter moves that stored holder to the
 * next or previous page and renders it again, so a listing request must come first in each
 * session.
 */
package zalleren.ead.finance.web;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.dao.AgentDiscountDao;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.util.web.ParameterTool;

public class ViewAgentDiscountController implements Controller {

private static Log logger = LogFactory.getLog(ViewAgentDiscountController.class);
	
	/**
	 * Both collaborators are set through setters and must be present before a listing request,
	 * which calls them without null checks.
	 */
	private AgentDiscountDao agentDiscountDao = null;
	
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	
	@SuppressWarnings("unchecked")
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String page = request.getParameter("page");
		Map<String,Object> model = new HashMap<String,Object>();
		
		String agentName = request.getParameter("name");

		HttpSession hs = request.getSession();
		if (page == null){
		
			List<Agent> agents=null;

			List<AgentDiscountCommand> aDisC = new ArrayList<AgentDiscountCommand>();
			logger.debug(agentName);
			// A null name and an empty name both lead to the same search with a null name.
			if(agentName!=null&&agentName.length()>0){
				agents = sponsorAgentQueryFacade.getAgentByName(agentName, null, null, null, null, null, null);
			}

			else{
				agents = sponsorAgentQueryFacade.getAgentByName(null, null, null, null, null, null, null);
			}
				
			
			// An empty result gives an empty list of pairs and an empty first page.
			logger.debug( agents.size() );

			for(Agent agent:agents){
				
				// Agents with any status other than 0 are left out of the list and get no default
				// record.
				if(agent.getStatus().intValue()!=0) continue;
				
				// This costs one lookup for each listed agent, plus one insert for each agent that
				// has no record.
				AgentDiscount aDis = agentDiscountDao.getAgentDiscountByAuditStatus(agent.getAgentId());
				// The default is saved right away, so just viewing this list stores a record for
				// each listed agent that lacks one. That record has limit 200000, all four ratios
				// 0, status 0, audit status 3 and an empty comment.
				if(aDis==null){
					// no discount record yet: create a default one
					aDis =  new AgentDiscount();
					aDis.setAgentId(agent.getAgentId());
					aDis.setDepositAmountLimit(200000);
					aDis.setDepositCostRatio(new BigDecimal(0));
					aDis.setDepositRatio(new BigDecimal(0));
					aDis.setRenewRatio(new BigDecimal(0));
					aDis.setRenewCostRatio(new BigDecimal(0));
					aDis.setStatus(0);
					aDis.setAuditStatus(3);
					aDis.setComment("");
					agentDiscountDao.addAgentDiscount(aDis);
				}
								
				// The pairs keep the order in which the agent query returned the agents.
				aDisC.add(new AgentDiscountCommand(agent,aDis));
			}
			
			
			// The page size comes from ParameterTool with 50 as the fallback and is saved in the
			// session for the paging branch.
			int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
			PagedListHolder itemList = new PagedListHolder(aDisC);
			itemList.setPageSize(pageSize);
			hs.setAttribute("ViewAgentDiscount_PageSize", pageSize);
			hs.setAttribute("ViewAgentDiscount_ItemList", itemList);
			hs.setAttribute("ViewAgentDiscount_Name", agentName);
		    model.put("pageSize", pageSize);
		    model.put("aHList",itemList);
		    model.put("itemList", itemList);
		    model.put("name", agentName);
		    
		} else {
			
			PagedListHolder itemList = (PagedListHolder) hs.getAttribute("ViewAgentDiscount_ItemList");
			
			if (itemList == null) {
				// Paging before any listing in this session ends here.
				throw new IllegalStateException(
						"Cannot find pre-loaded AR list");
			}
			
			if ("next".equals(page)) {
				// The holder is moved in place, so its page position stays in the session.
				itemList.nextPage();
			} else if ("previous".equals(page)) {
				itemList.previousPage();
			}
				
			model.put("fromTime", hs.getAttribute("ViewARAction_FromTime"));
			model.put("toTime", hs.getAttribute("ViewARAction_ToTime"));
			model.put("pageSize", hs.getAttribute("ViewAgentDiscount_PageSize"));
			model.put("itemList",  itemList);
			model.put("aHList", itemList);
			model.put("name", hs.getAttribute("ViewAgentDiscount_Name"));
		}
		return new ModelAndView("AgentDiscountList", model);
	}

	public AgentDiscountDao getAgentDiscountDao() {
		return agentDiscountDao;
	}
	public void setAgentDiscountDao(AgentDiscountDao agentDiscountDao) {
		this.agentDiscountDao = agentDiscountDao;
	}

	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}

	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

}

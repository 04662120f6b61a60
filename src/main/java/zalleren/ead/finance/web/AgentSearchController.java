/*
 * Looks up agents by a name given in the agentname parameter. The name goes, as a one-item list,
 * to QueryAndStatisticFacade.getAgentCostAggregation. The agent id of each returned aggregation is
 * turned into an Agent through SponsorAgentQueryFacade. The agents are then put in the model as
 * itemList, inside a PagedListHolder, for the AgentSearchList view. Both facades come in through
 * setters and must be set before a request with a name arrives.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.dao.AgentCostAggregation;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;

/**
 * 按代理商名称查询代理商的Controller。
 * 
 */
public class AgentSearchController implements Controller {


    //对应的jsp显示文件
    private static final String VIEW_PATH = "AgentSearchList";

    private QueryAndStatisticFacade queryAndStatisticFacade;

    private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	/**
	 * @return Returns the sponsorAgentQueryFacade.
	 */
	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}

	/**
	 * @param sponsorAgentQueryFacade The sponsorAgentQueryFacade to set.
	 */
	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	/**
	 * @return Returns the queryAndStatisticFacade.
	 */
	public QueryAndStatisticFacade getQueryAndStatisticFacade() {
		return queryAndStatisticFacade;
	}

	/**
	 * @param queryAndStatisticFacade The queryAndStatisticFacade to set.
	 */
	public void setQueryAndStatisticFacade(
			QueryAndStatisticFacade queryAndStatisticFacade) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The encoding must be set before getParameter is first called, or a non-ASCII agent name
        // would be decoded with the container's default charset.
        request.setCharacterEncoding("utf-8");
        HashMap<String, Object> model = new HashMap<String, Object>();
        String agentName = request.getParameter("agentname");
        // With no name, or an empty one, no query runs and the view gets a model without itemList.
        if (null != agentName && agentName.length() > 0) {//传入了参数
        	
        	List<String> nameList = new ArrayList<String>();
        	nameList.add(agentName);
        	
            List<AgentCostAggregation> agentDailyCostList = this.queryAndStatisticFacade.
            		getAgentCostAggregation(nameList, null, null, -1, -1);
            
            List<Agent> agentList = new ArrayList<Agent>();
            // One lookup is made per aggregation, and each result is added as it is, in
            // aggregation order, with no deduplication or null check.
            for(AgentCostAggregation aca:agentDailyCostList){
            	Agent agent = this.sponsorAgentQueryFacade.getAgentById(aca.getAgentId());
            	agentList.add(agent);
            }
            
            // PagedListHolder keeps the whole list, and the view pages through it.
            PagedListHolder itemList = new PagedListHolder(agentList);
            model.put("itemList", itemList);
        }

        return new ModelAndView(VIEW_PATH, model);
    }

}

/*
 * Serves the billing statistics form. On first display, formBackingObject builds a command that
 * lists all agents and covers the start of the current month through today. On submit, onSubmit
 * turns the command into a QueryCondition and a GroupCondition, counts the matching rows and
 * clamps the paging numbers. It then fetches and filters one page of StatItem rows. The command is
 * changed in place and put back into the model, so the view shows the adjusted range and page
 * numbers.
 */
package zalleren.ead.indicator.web.billingstat;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.mortbay.log.LogFactory;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.AgentFacade;
import zalleren.ead.indicator.domain.BillingStatFacade;
import zalleren.ead.indicator.domain.bean.StatItem;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.indicator.util.StatDateTool;

public class BillingStatController extends SimpleFormController{
	private final static Log logger = LogFactory.getLog(BillingStatController.class);
	private AgentFacade agentFacade;
	private BillingStatFacade billingStatFacade;

	@Override
	public ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		logger.debug("BillingStatController been called");
		// Any other command type gets null back and no model is built.
		if (!(command instanceof BillingStatCommand)){
			return null;
		}
		BillingStatCommand bsc = (BillingStatCommand)command;
		QueryCondition qc = new QueryCondition();
		GroupCondition gc = new GroupCondition();
		
		logger.debug("from time:"+bsc.getFromTime());
		logger.debug("to time:"+bsc.getToTime());
		
		logger.debug("selected times:"+bsc.getSelectedTimes());
		// A single granularity is picked from the checked options, and -1 is used when none is
		// recognised. The same value drives the range widening, the grouping and the view.
		int timeView=getSelectedTime(bsc.getSelectedTimes());
		gc.setTimeGroupType(timeView);
		
		// The typed dates are widened to fit the chosen granularity. They are written back into
		// the command before parsing so that the redisplayed form shows the range that was
		// actually queried.
		String actualFromTime =StatDateTool.getFromTimeByTime(timeView, bsc.getFromTime());
		String actualToTime = StatDateTool.getToTimeByTime(timeView, bsc.getToTime());
		
		bsc.setFromTime(actualFromTime);
		bsc.setToTime(actualToTime);
		
		qc.setFromTime(DateTool.parseTime(bsc.getFromTime()));
		qc.setToTime(DateTool.parseTime(bsc.getToTime()));
		
		logger.debug("agentids:"+bsc.getSelectedAgentIds());
		logger.debug("agent Names"+bsc.getSelectedAgentNames());
		
		String agents = bsc.getSelectedAgentIds();
		Set<Long> agentIds = new HashSet<Long>();
		// Ids arrive as one comma-separated string. Blank pieces are skipped, and any other piece
		// is trimmed and parsed, so it must be a plain long or the request fails.
		if (agents!=null && agents.trim().length()>0){
			String[] strs = agents.split(",");
			if (strs!=null){
				for (String idText : strs){
					if (idText!=null && idText.trim().length()>0){
						agentIds.add(Long.parseLong(idText.trim()));
					}
				}
			}
		}
		// An empty id set leaves the agent condition unset, so no agent restriction is passed on.
		if (agentIds.size()>0){
			qc.setSelectAgents(agentIds);
		}
		
		logger.debug("sponsor audit status:"+bsc.getAuditStatus());
		qc.setSponsorAudit(bsc.getAuditStatus());
		
		logger.debug("group by agent:"+bsc.getGroupByAgent());
		// Any non-zero value, not only 1, turns on grouping by agent.
		if (bsc.getGroupByAgent()!=0){
			gc.setGroupByAgent(true);
		}
		
		int totalCount = this.billingStatFacade.countBilling(qc, gc);
		logger.debug("totalCount:"+totalCount);
		
		// This is ceiling division: 25 rows at page size 10 gives 2 + 1 = 3 pages. A page size of
		// 0 throws ArithmeticException here.
		int totalPage = (totalCount%bsc.getPageSize()==0) ?totalCount/bsc.getPageSize():totalCount/bsc.getPageSize()+1;	
		// With no rows, at least one page is kept so that the clamped current page is 1 and
		// firstResult stays 0 rather than negative.
		totalPage = (totalPage==0)?1:totalPage;
		
		int curPageNo = bsc.getCurPageNo();
		logger.debug("curPage:"+curPageNo);
		
		// The page is clamped into [1, totalPage]. For example, with page 5 of 3 the current page
		// becomes 3, next becomes 3 (4 clamped) and previous becomes 2.
		curPageNo = getPageNo(curPageNo,1,totalPage);
		int nextPageNo = curPageNo+1;
		int prePageNo = curPageNo-1;
		
		nextPageNo = getPageNo(nextPageNo,1,totalPage);
		prePageNo = getPageNo(prePageNo,1,totalPage);
		
		bsc.setCurPageNo(curPageNo);
		bsc.setPrePageNo(prePageNo);
		bsc.setNextPageNo(nextPageNo);
		bsc.setTotalPageNo(totalPage);
		
		// This is a zero-based row offset: page 3 with size 10 starts at row 20.
		int firstResult = (curPageNo-1)*bsc.getPageSize();
		List<StatItem> pageList =this.billingStatFacade.statBilling(qc, gc, firstResult, bsc.getPageSize());
		
		// The fetched page goes to filter with the same grouping before it enters the model.
		this.billingStatFacade.filter(pageList, gc);
		
		Map<String,Object> model = new HashMap<String,Object>();
		model.put("command", bsc);
		model.put("pageList", pageList);
		model.put("timeView", timeView);
		
		return new ModelAndView(getSuccessView(),model);
	}
	@Override
	public Object formBackingObject(HttpServletRequest request) throws Exception {
		Date today = new Date();
		String toTime = DateTool.toString(today);
		String fromTime = DateTool.toString(DateTool.startOfMonth(today));

		BillingStatCommand command = new BillingStatCommand();
		command.setAllAgents(this.agentFacade.listAllAgents());
		command.setFromTime(fromTime);
		command.setToTime(toTime);
		
		return command;
	}
	public void setAgentFacade(AgentFacade agentFacade) {
		this.agentFacade = agentFacade;
	}
	public void setBillingStatFacade(BillingStatFacade billingStatFacade) {
		this.billingStatFacade = billingStatFacade;
	}
	
	/**
	 * Options are checked in the fixed order 0, 2, 3, 4, so {2, 4} yields 2. Value 1 is never
	 * tested, so {1} alone yields -1, as does a null or empty set.
	 */
	private int getSelectedTime(Set<Integer> selectedTimes){
		if (selectedTimes==null || selectedTimes.size()==0){
			return -1;
		}
		if (selectedTimes.contains(0)){
			return 0;
		}else if (selectedTimes.contains(2)){
			return 2;
		}else if (selectedTimes.contains(3)){
			return 3;
		}else if (selectedTimes.contains(4)){
			return 4;
		}
		return -1;
	}
	/**
	 * Clamps pageNo into [minPageNo, maxPageNo]. The lower bound is checked first.
	 */
	private int getPageNo(int pageNo,int minPageNo,int maxPageNo){
		if (pageNo < minPageNo){
			return minPageNo;
		}
		if (pageNo>maxPageNo){
			return maxPageNo;
		}
		return pageNo;
	}
}

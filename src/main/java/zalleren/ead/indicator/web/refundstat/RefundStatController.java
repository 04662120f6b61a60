/*
 * Serves the refund statistics query page. formBackingObject fills the form with every agent and a
 * range from the start of the current month to today. onSubmit builds a QueryCondition and a
 * GroupCondition from the bound command, snaps the dates to the chosen time view, counts matching
 * rows to size the paging, then fetches and filters one page of StatItem rows for the success
 * view. The command is changed in place, so the view shows the corrected dates and page numbers.
 */
package zalleren.ead.indicator.web.refundstat;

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
import zalleren.ead.indicator.domain.RefundStatFacade;
import zalleren.ead.indicator.domain.bean.StatItem;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.indicator.util.StatDateTool;

public class RefundStatController extends SimpleFormController {

	private static final Log logger = LogFactory.getLog(RefundStatController.class);

	private AgentFacade agentFacade;
	private RefundStatFacade refundStatFacade;


	public Object formBackingObject(HttpServletRequest request) throws Exception {
		Date today = new Date();
		String toTime = DateTool.toString(today);
		String fromTime = DateTool.toString(DateTool.startOfMonth(today));
		
		RefundStatCommand command = new RefundStatCommand();
		command.setAllAgents(agentFacade.listAllAgents());
		command.setFromTime(fromTime);
		command.setToTime(toTime);
		return command;
	}
	
	public ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        logger.debug("RefundStatController been called");

		if (!(command instanceof RefundStatCommand)) {
			return null;
		}

        RefundStatCommand bsc = (RefundStatCommand) command;

        QueryCondition qc = new QueryCondition();
        GroupCondition gc = new GroupCondition();

        logger.debug("selected times:"+bsc.getSelectedTimes());
        // The chosen time view also drives the date correction below and goes to the model as
        // "timeView".
        int timeView = getSelectedTime(bsc.getSelectedTimes());
        gc.setTimeGroupType(timeView);

        //对起止时间进行校正
		String actualFromTime = StatDateTool.getFromTimeByTime(timeView, bsc.getFromTime());
		String actualToTime = StatDateTool.getToTimeByTime(timeView, bsc.getToTime());
		// The corrected strings are stored on the command before they are parsed, so the form
		// shown again holds the range that was actually queried.
		bsc.setFromTime(actualFromTime);
		bsc.setToTime(actualToTime);
	
		logger.debug("from time:"+bsc.getFromTime());
		logger.debug("to time:"+bsc.getToTime());
	
		qc.setFromTime(DateTool.parseTime(bsc.getFromTime()));
		qc.setToTime(DateTool.parseTime(bsc.getToTime()));

		logger.debug("agentids:"+bsc.getSelectedAgentIds());
		logger.debug("agent Names"+bsc.getSelectedAgentNames());
		String agents = bsc.getSelectedAgentIds();
		// Blank tokens are skipped, spaces are trimmed, and duplicates collapse in the set, so "
		// 3,,7,3 " gives {3, 7}. A non-numeric token makes Long.parseLong throw
		// NumberFormatException.
		Set<Long> agentIds = new HashSet<Long>();
		if (agents != null && agents.trim().length() > 0) {
			String[] strs = agents.split(",");
			if (strs != null) {
				for (String str : strs) {
					if (str != null && str.trim().length() > 0) {
						agentIds.add(Long.parseLong(str.trim()));
					}
				}
			}
		}
		// When the set is empty, the agent filter on the condition stays unset.
		if (agentIds.size() > 0) {
			qc.setSelectAgents(agentIds);
		}

		logger.debug("sponsor audit status:"+bsc.getAuditStatus());
		qc.setSponsorAudit(bsc.getAuditStatus());

		logger.debug("group by agent:"+bsc.getGroupByAgent());
		
		// Any non-zero value turns on grouping by agent.
		if (bsc.getGroupByAgent() != 0) {
			gc.setGroupByAgent(true);
		} 

		int totalCount = refundStatFacade.countRefund(qc, gc);
		logger.debug("totalCount:"+totalCount);

		// This is ceiling division. With 45 rows and page size 20, 45 % 20 = 5, so the result is
		// 45 / 20 + 1 = 3 pages. Zero rows give 0, which the next line raises to 1 so the clamp
		// below has a valid range. A page size of zero throws ArithmeticException.
		int totalPage = (totalCount % bsc.getPageSize()) == 0 ? (totalCount / bsc.getPageSize()) : (totalCount / bsc.getPageSize() + 1);
		totalPage = totalPage == 0 ? 1 : totalPage;
		int curPageNo = bsc.getCurPageNo();
		logger.debug("curPage:"+curPageNo);
		
		// The requested page is clamped into 1..totalPage, and its neighbours are clamped the same
		// way. Asking for page 5 of 3 gives current 3, previous 2 and next 3.
		curPageNo = getPageNo(curPageNo, 1, totalPage);
		int nextPageNo = curPageNo + 1;
		int prePageNo = curPageNo - 1;
		
		nextPageNo = getPageNo(nextPageNo, 1, totalPage);
		prePageNo = getPageNo(prePageNo, 1, totalPage);
		bsc.setCurPageNo(curPageNo);
		bsc.setPrePageNo(prePageNo);
		bsc.setNextPageNo(nextPageNo);
		bsc.setTotalPageNo(totalPage);
		
		
		// This is the zero-based offset of the page's first row; page 3 at size 20 starts at row
		// 40.
		int firstResult = (curPageNo - 1) * bsc.getPageSize();

		List<StatItem> pageList = refundStatFacade.statRefund(qc, gc, firstResult, bsc.getPageSize());
		// filter runs on the fetched page with the same group condition before the page goes into
		// the model.
		refundStatFacade.filter(pageList, gc);
		
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("command", bsc);
	    model.put("pageList", pageList);
	    model.put("timeView", timeView);
	    return new ModelAndView(getSuccessView(), model);
	}

	/**
	 * Picks one time view from the checked options in the fixed order 0, 2, 3, 4, so {2, 4} gives
	 * 2. A null or empty set, or one holding only other values such as 1, gives -1.
	 */
	private int getSelectedTime(Set<Integer> s) {
	 	if (s == null || s.size() == 0) {
	    	return -1;
		}
	    if (s.contains(0)) {
	    	return 0;
	    } else if (s.contains(2)) {
	    	return 2;
	    } else if (s.contains(3)) {
	    	return 3;
	    } else if (s.contains(4)) {
	    	return 4;
	    } else {
	    	return -1;
	    }
	}

	/**
	 * Clamps pageNo into the inclusive range, checking the lower bound first.
	 */
	private int getPageNo(int pageNo, int minPageNo, int maxPageNo) {
		if(pageNo < minPageNo) {
			return minPageNo;
		} else if (pageNo > maxPageNo) {
			return maxPageNo;
		} else {
			return pageNo;
		}
	}

	public void setRefundStatFacade(RefundStatFacade refundStatFacade) {
		this.refundStatFacade = refundStatFacade;
	}

	public void setAgentFacade(AgentFacade agentFacade) {
		this.agentFacade = agentFacade;
	}
	

}

/*
 * Handles the bill-and-refund statistics form. formBackingObject prefills a command covering the
 * current month. onSubmit turns the submitted command into a QueryCondition for filters and a
 * GroupCondition for grouping, then asks the merge facade for the rows and their total. It renders
 * the configured success view, or a new Excel view when the request URI ends in .xls. Both facades
 * are injected through setters and must be set before either method runs.
 */
package zalleren.ead.indicator.web.billandrefundstat;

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
import zalleren.ead.indicator.domain.BillRefundMergeFacade;
import zalleren.ead.indicator.domain.bean.CombineBillItem;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.indicator.util.StatDateTool;

public class BillAndRefundStatController extends SimpleFormController {

	private final static Log logger = LogFactory
			.getLog(BillAndRefundStatController.class);

	private AgentFacade agentFacade;

	private BillRefundMergeFacade billRefundMergeFacade;

	@Override
	public ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {

		BillAndRefundStatCommand bsc = (BillAndRefundStatCommand) command;

		QueryCondition qc = new QueryCondition();
		GroupCondition gc = new GroupCondition();
		logger.debug("from time:" + bsc.getFromTime());
		logger.debug("to time:" + bsc.getToTime());

		logger.debug("selected time:" + bsc.getTimeGroupBy());
		int timeView = bsc.getTimeGroupBy();
		gc.setTimeGroupType(timeView);

		// StatDateTool rewrites the range according to the chosen grouping, and the result is
		// stored back on the command. The rendered page and the Excel summary label therefore show
		// the range actually queried.
		String actualFromTime = StatDateTool.getFromTimeByTime(timeView, bsc
				.getFromTime());
		String actualToTime = StatDateTool.getToTimeByTime(timeView, bsc
				.getToTime());
		bsc.setFromTime(actualFromTime);
		bsc.setToTime(actualToTime);

		qc.setFromTime(DateTool.parseTime(bsc.getFromTime()));
		qc.setToTime(DateTool.parseTime(bsc.getToTime()));

		// Decides which timestamp the range applies to: 0 is deposit time and 1 is audit time, per
		// the command's option map.
		int queryTimeType = bsc.getQueryTimeType();
		qc.setQueryByTimeType(queryTimeType);

		logger.debug("agentids:" + bsc.getSelectedAgentIds());
		logger.debug("agent Names" + bsc.getSelectedAgentNames());

		String agents = bsc.getSelectedAgentIds();
		Set<Long> agentIds = new HashSet<Long>();

		// A null or blank id string leaves the set empty. Empty pieces from ",," or a trailing
		// comma are skipped, and duplicates collapse. Pieces are trimmed, so "1, 2" gives 1 and 2.
		if (agents != null && agents.trim().length() > 0) {
			String[] strs = agents.split(BillAndRefundStatCommand
					.getSeperator());
			if (strs != null) {
				for (String str : strs) {
					if (str != null && str.trim().length() > 0) {
						// Long.parseLong throws NumberFormatException for a non-numeric piece such
						// as "a", and the exception propagates out of onSubmit.
						agentIds.add(Long.parseLong(str.trim()));
					}
				}
			}
		}

		// With no ids the agent filter is left unset rather than given an empty set.
		if (agentIds.size() > 0) {
			qc.setSelectAgents(agentIds);
		}

		logger.debug("sponsor audit status:" + bsc.getAuditStatus());
		qc.setSponsorAudit(bsc.getAuditStatus());

		logger.debug("group by agent:" + bsc.getGroupByAgent());
		// Any non-zero value, 1 and -1 alike, enables grouping by agent.
		if (bsc.getGroupByAgent() != 0) {
			gc.setGroupByAgent(true);
		}

		List<CombineBillItem> list = billRefundMergeFacade.stat(qc, gc);

		// The total is derived from the same list that is rendered, so the footer always matches
		// the rows shown.
		CombineBillItem sum = billRefundMergeFacade.sum(list);

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("command", bsc);
		model.put("list", list);
		model.put("sum", sum);
		model.put("timeView", timeView);

		String requestURI = request.getRequestURI();

		// Case is ignored, so "/stat.XLS" also gets the spreadsheet. gc is put in the model only
		// here because the Excel view reads the grouping from it, while the page view never
		// receives it.
		if (requestURI.toLowerCase().endsWith(".xls")) {
			model.put("gc", gc);
			// A new view is built per request, so the cell styles it keeps in fields are never
			// shared between two workbooks.
			return new ModelAndView(new BillAndRefundStatExcelView(), model);
		}

		return new ModelAndView(this.getSuccessView(), model);

	}

	@Override
	public Object formBackingObject(HttpServletRequest request)
			throws Exception {
		// The defaults cover the first day of this month through today, with summary grouping -1,
		// audit status 0 (passed) and deposit time as the basis. The agent list feeds the
		// selection options.
		Date today = new Date();
		String toTime = DateTool.toString(today);

		String fromTime = DateTool
				.toString(DateTool.startOfMonth(today));

		BillAndRefundStatCommand command = new BillAndRefundStatCommand();
		command.setAllAgents(agentFacade.listAllAgents());
		command.setFromTime(fromTime);
		command.setToTime(toTime);
		command.setTimeGroupBy(-1);
		command.setAuditStatus(0);
		command.setQueryTimeType(0);
		return command;
	}

	public void setAgentFacade(AgentFacade agentFacade) {
		this.agentFacade = agentFacade;
	}

	public void setBillRefundMergeFacade(
			BillRefundMergeFacade billRefundMergeFacade) {
		this.billRefundMergeFacade = billRefundMergeFacade;
	}

}

/*
 * Turns the predicted-renewal report form into a statistics query and renders the result.
 * formBackingObject fills a fresh command with agent, customer-service user and industry option
 * lists, a one-month range and sponsor type 0. onSubmit packs the submitted command into a
 * PredictCondition, passes it to the stat facade, and puts command, formatter and result list in
 * the model. A request whose URI ends in .xls gets a PredictRenewExcelView with the condition
 * added to the model; any other goes to the configured success view.
 */
package zalleren.ead.indicator.web.predictrenew;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.indicator.condition.PredictCondition;
import zalleren.ead.indicator.domain.IPredictRenewStatFacade;
import zalleren.ead.indicator.domain.QueryConditionFacade;
import zalleren.ead.indicator.domain.RenewStatSponsorCheckFacade;
import zalleren.ead.indicator.domain.bean.PredictRenew;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.indicator.util.SerialTools;
import zalleren.ead.indicator.util.VelocityTool;

public class PredictRenewController extends SimpleFormController {

	private final static Log logger = LogFactory.getLog(PredictRenewController.class);

	/**
	 * Used both to join the resolved sponsor ids into filteredSponsors and to split the submitted
	 * agent, industry and customer-service user id lists.
	 */
	private final static String seperator = ",";
	private QueryConditionFacade queryConditionFacade;
	private IPredictRenewStatFacade predictRenewStatFacade;

	private RenewStatSponsorCheckFacade renewStatSponsorCheckFacade;

	@Override
	public PredictRenewCommand formBackingObject(HttpServletRequest request) {
		// default both ends of the range to last month
		Date yesterday = DateTool.yesterday(new Date());
		Date lastMonth = DateTool.startOfLastMonth(yesterday);
		// The long's last two digits are dropped, then the rest is read as year*100+month:
		// dividing by 100 gives the year and the remainder gives the month. Both ends of the range
		// are set to that one month.
		long l_yes = DateTool.toLong(lastMonth);
		l_yes /= 100l;
		int y = (int) l_yes / 100;
		int m = (int) l_yes % 100;

		PredictRenewCommand command = new PredictRenewCommand();

		command.setAgents(queryConditionFacade.getAgentByName(""));
		command.setCsUsers(queryConditionFacade.getCsUsersByName(""));
		command.setIndustryTypes(queryConditionFacade.getIndustryTypeByName(""));

		command.setFromYear(y);
		command.setFromMonth(m);
		command.setToYear(y);
		command.setToMonth(m);

		// Only type 0 is preselected; in PredictRenewExcelView type 0 adds the three all-customer
		// columns, 1 the new-customer pair and 2 the old-customer pair.
		Set<Integer> sponsorTypes = new HashSet<Integer>();

		sponsorTypes.add(0);

		command.setSponsorType(sponsorTypes);

		return command;
	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
		PredictRenewCommand cmd = (PredictRenewCommand) command;

		PredictCondition condition = new PredictCondition();

		// Months are packed as year*100+month, the same shape formBackingObject splits apart.
		int fromMonth = cmd.getFromYear() * 100 + cmd.getFromMonth();
		int toMonth = cmd.getToYear() * 100 + cmd.getToMonth();

		condition.setFromMonth(fromMonth);
		condition.setToMonth(toMonth);

		condition.setSponsorTypes(cmd.getSponsorType());

		// Only sponsor query type 3 uses the pasted sponsor list. User names are split one per
		// line and resolved to ids, and the ids are written back as a comma-joined string with a
		// trailing comma. For example, ids 5 and 9 give "5,9," in set iteration order.
		if (cmd.getSponsorQueryType() == 3) {
			String spstr = cmd.getSelectedSponsors();
			Set<String> sponsorUserNames = SerialTools.parseByLine(spstr);
			Set<Long> sponsorIds = renewStatSponsorCheckFacade.getSponsorIds(sponsorUserNames);

			condition.setSelectedSponsors(sponsorIds);
			StringBuffer sb = new StringBuffer();
			if (sponsorIds != null) {
				for (Long sponsorId : sponsorIds) {
					sb.append(sponsorId).append(seperator);
				}
			} else {
				// A null lookup leaves the condition with an empty list instead of null, and
				// filteredSponsors with an empty string.
				condition.setSelectedSponsors(new LinkedList<Long>());
			}
			cmd.setFilteredSponsors(sb.toString());
		}
		condition.setSelectAgents(SerialTools.parseLongSet(cmd.getFilteredAgent(), seperator));
		condition.setSelectIndustryTypes(SerialTools.parseIntegerSet(cmd.getFilteredIndustryTypes(), seperator));
		condition.setSelectCsUserId(SerialTools.parseLongSet(cmd.getFilteredCsUsers(), seperator));

		// Each ticked index switches on one grouping; these flags also decide which label columns
		// PredictRenewExcelView writes.
		if (cmd.getAssignedType() != null) {
			if (cmd.getAssignedType().contains(PredictRenewCommand.INDEX_STATA)) {
				condition.setGroupByAgent(true);
			}
			if (cmd.getAssignedType().contains(PredictRenewCommand.INDEX_STATB)) {
				condition.setGroupByIndustry(true);
			}
			if (cmd.getAssignedType().contains(PredictRenewCommand.INDEX_STATC)) {
				condition.setGroupByCsUser(true);
			}
		}

		logger.info(condition.getFromMonth() + "," + condition.getToMonth() + "," + condition.getSponsorTypes());
		List<PredictRenew> results = predictRenewStatFacade.stat(condition);

		logger.info("***" + results.size());

		// PredictRenewExcelView reads the keys command, list and fmt; it also reads condition,
		// which is only put in on the .xls path.
		Map<String, Object> model = new HashMap<String, Object>();

		model.put("command", cmd);
		model.put("fmt", new VelocityTool());
		model.put("list", results);

		String requestURI = request.getRequestURI();

		// The suffix test is case-insensitive, so .XLS also selects the spreadsheet.
		if (requestURI.toLowerCase().endsWith(".xls")) {
			model.put("condition", condition);
			return new ModelAndView(new PredictRenewExcelView(), model);
		}

		return new ModelAndView(getSuccessView(), model);
	}

	public void setQueryConditionFacade(QueryConditionFacade queryConditionFacade) {
		this.queryConditionFacade = queryConditionFacade;
	}

	public void setPredictRenewStatFacade(IPredictRenewStatFacade predictRenewStatFacade) {
		this.predictRenewStatFacade = predictRenewStatFacade;
	}

	public void setRenewStatSponsorCheckFacade(RenewStatSponsorCheckFacade renewStatSponsorCheckFacade) {
		this.renewStatSponsorCheckFacade = renewStatSponsorCheckFacade;
	}

}

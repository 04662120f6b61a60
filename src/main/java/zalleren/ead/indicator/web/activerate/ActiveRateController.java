/*
 * Spring form controller for the active-rate report. formBackingObject fills a new command with
 * the filter option lists and default dates computed from today. onSubmit builds a QueryCondition
 * from the bound dates and id filters and a GroupCondition from the time grouping and the chosen
 * dimensions. It gets the rows from the lifecycle facade and renders them as an Excel view when
 * the URI ends in .xls, or otherwise as the success view, which is cut to 100 rows when top is 0.
 */
package zalleren.ead.indicator.web.activerate;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.ILifecycleIndiactorCalFacade;
import zalleren.ead.indicator.domain.QueryConditionFacade;
import zalleren.ead.indicator.domain.bean.SponsorLifecycleItem;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.indicator.util.SerialTools;
import zalleren.ead.indicator.util.VelocityTool;

/**
 * <div>功能说明: 活跃率查询controller </div>
 * <div>查询条件：
 * 1.时间起始点 
 * 2.筛选条件（经销商，行业，客服人员）
 * 3.时间维度（日、周、月、摘要）
 * 三个分组维度（按照客服人员，按照经销商，按照客户行业）
 * 请求以 .xls 结尾时导出excel
</div>
 */
public class ActiveRateController extends SimpleFormController {

	/**
	 * Must match ActiveRateCommand.seperator, which the form uses to join the selected ids.
	 */
	private static final String seperator = ",";

	private static final Log logger = LogFactory.getLog(ActiveRateController.class);

	public QueryConditionFacade queryConditionFacade;

	private ILifecycleIndiactorCalFacade lifecycleIndiactorCalFacade;

	@Override
	public ActiveRateCommand formBackingObject(HttpServletRequest request) {
		// 定义在今天之前的日期

		final Date today = new Date();
		String toTime = DateTool.toString(DateTool.yesterday(today));
		// 默认是昨天所在月的第一天
		String fromTime = DateTool.toString(DateTool.startOfMonth(DateTool.yesterday(today)));

		ActiveRateCommand command = new ActiveRateCommand();

		// 初始化筛选条件
		command.setAgents(queryConditionFacade.getAgentByName(""));
		command.setCsUsers(queryConditionFacade.getCsUsersByName(""));
		command.setIndustryTypes(queryConditionFacade.getIndustryTypeByName(""));

		// 填写日期
		command.setFromTime(fromTime);
		command.setToTime(toTime);

		return command;

	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command,
			BindException errors) throws Exception {

		ActiveRateCommand cmd = (ActiveRateCommand) command;

		// 构造查询索引条件

		QueryCondition qc = new QueryCondition();

		int timeGroupType = cmd.getTimeGroupBy();// 拿时间分类

		Date from = null;
		Date to = null;
		// 按月分组时传入的是 YYYY-MM
		if (timeGroupType == 2) {
			// In month mode the form sends YYYY-MM, so -01 is appended before parsing, e.g.
			// 2010-03 is parsed as 2010-03-01.
			from = DateTool.parseTime(cmd.getFromTime() + "-01");
			to = DateTool.parseTime(cmd.getToTime() + "-01");
			to = DateTool.endOfMonth(to); // 日期截至到月底
		} else {
			from = DateTool.parseTime(cmd.getFromTime());
			to = DateTool.parseTime(cmd.getToTime());
		}

		qc.setFromTime(from);
		qc.setToTime(to);

		// The parsed dates are written back, so the result page shows the range that was actually
		// queried, even when the form sent months.
		cmd.setFromTime(DateTool.toString(from));
		cmd.setToTime(DateTool.toString(to));

		logger.debug("from :" + from);
		logger.debug("to :" + to);

		logger.info("parameter filteredAgent" + cmd.getFilteredAgent());
		logger.info("parameter FilteredIndustryTypes" + cmd.getFilteredIndustryTypes());
		logger.info("parameter FilteredCsUsers" + cmd.getFilteredCsUsers());

		// 构造筛选条件
		qc.setSelectAgents(SerialTools.parseLongSet(cmd.getFilteredAgent(), seperator));
		qc.setSelectIndustryTypes(SerialTools.parseIntegerSet(cmd.getFilteredIndustryTypes(), seperator));
		qc.setSelectCsUserId(SerialTools.parseLongSet(cmd.getFilteredCsUsers(), seperator));

		logger.info("parameter timeGroupType=" + timeGroupType);

		// 构造分组条件

		GroupCondition gc = new GroupCondition();
		gc.setTimeGroupType(timeGroupType); // 时间分组，日、周、月、摘要

		// Several dimensions can be combined; a null assignedType leaves all three group setters
		// uncalled.
		if (cmd.getAssignedType() != null) {
			if (cmd.getAssignedType().contains(ActiveRateCommand.INDEX_STATA)) {
				// 按经销商分组
				gc.setGroupByAgent(true);
			}
			if (cmd.getAssignedType().contains(ActiveRateCommand.INDEX_STATB)) {
				// 按行业分组
				gc.setGroupByIndustry(true);
			}

			if (cmd.getAssignedType().contains(ActiveRateCommand.INDEX_STATC)) {
				// 按客服专员分组
				gc.setGroupByCsUser(true);
			}
		}

		List<SponsorLifecycleItem> list = lifecycleIndiactorCalFacade.statLifecylceIndicatorWrapper(qc, gc);

		if (gc.getTimeGroupType() == -1) {// 摘要的时间维度中，如果时间段大于30天，流失率等为无穷
			// The millisecond gap is turned into whole days by integer division, e.g. 2010-01-01
			// to 2010-02-01 gives 31 and triggers the override, while a range of exactly 30 days
			// does not. VelocityTool.formatPercent shows these infinities as --.
			long dur = to.getTime() - from.getTime();
			dur = dur / (24 * 60 * 60 * 1000);
			if (dur > 30) {
				for (SponsorLifecycleItem item : list) {
					item.setTotalLoseRate(Double.POSITIVE_INFINITY);
					item.setSleepLoseRate(Double.POSITIVE_INFINITY);
					item.setPauseLoseRate(Double.POSITIVE_INFINITY);
				}
			}
		}

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("command", cmd);
		model.put("formatter", new VelocityTool());
		// getRequestURI leaves out the query string, so only the path suffix decides whether the
		// Excel export is used.
		String uri = request.getRequestURI();// url

		if (uri.endsWith(".xls")) {
			// 导出excel, 不受100行限制

			model.put("gc", gc);
			model.put("list", list);

			return new ModelAndView(new ActiveRateExcelView(), model);
		}

		// max is capped at the list size so that lists shorter than 100 do not make subList throw;
		// subList returns a view of the facade's list.
		if (cmd.getTop() == 0) {
			int max = 100;
			if (list.size() < max)
				max = list.size();
			list = list.subList(0, max);

		}

		model.put("list", list);

		return new ModelAndView(getSuccessView(), model); // 返回成功视图

	}

	public void setQueryConditionFacade(QueryConditionFacade queryConditionFacade) {
		this.queryConditionFacade = queryConditionFacade;
	}

	public void setLifecycleIndiactorCalFacade(ILifecycleIndiactorCalFacade lifecycleIndiactorCalFacade) {
		this.lifecycleIndiactorCalFacade = lifecycleIndiactorCalFacade;
	}
}

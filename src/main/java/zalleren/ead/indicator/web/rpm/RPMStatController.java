/*
 * Runs the RPM statistics form. Before display it prefills a date range and the default columns.
 * On submit it copies the command into an RPMCondition, adding line-separated vendors for custom
 * queries. It then asks the report facade for results and renders them through RpmTableUtil into a
 * string that the success view reads as "tbrst".
 */
package zalleren.ead.indicator.web.rpm;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.indicator.condition.RPMCondition;
import zalleren.ead.indicator.domain.IRPMReportFacade;
import zalleren.ead.indicator.domain.bean.RPMStatList;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.indicator.util.SerialTools;
import zalleren.ead.indicator.web.rpm.util.RpmTableUtil;

public class RPMStatController extends SimpleFormController {
	private IRPMReportFacade RPMReportFacade;
	
	@Override
	public RPMStatCommand formBackingObject(HttpServletRequest request){
		// The range runs from the first day of yesterday's month to yesterday. When today is the
		// 1st, yesterday is the last day of the previous month, so the whole previous month is
		// shown.
		Date today = new Date();
		String toTime = DateTool.toString(DateTool.yesterday(today));
		String fromTime = DateTool.toString(DateTool.startOfMonth(DateTool.yesterday(today)));
		RPMStatCommand command = new RPMStatCommand();
		command.setFromTime(fromTime);
		command.setToTime(toTime);
		
		// A new command has no columns, so the defaults are the first- and second-level traffic
		// columns (keys 1 and 2 of showColumnMap).
		if(command.getShowColumns() == null){
			Set<Integer> columns = new HashSet<Integer>();
			columns.add(1);
			columns.add(2);
			command.setShowColumns(columns);
		}
		return command;
	}
	
	@Override
	protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response,Object command, BindException errors) throws Exception {
		RPMStatCommand cmd = (RPMStatCommand)command;
		RPMCondition condition = new RPMCondition();
		condition.setFromTime(DateTool.parseTime(cmd.getFromTime()));
		condition.setToTime(DateTool.parseTime(cmd.getToTime()));
		condition.setSelectType(cmd.getSelectType());
		condition.setShowColumns(cmd.getShowColumns());
		condition.setTimeGroupBy(cmd.getTimeGroupBy());
		
		// Only the custom query (selectType 2) reads the vendor text; with selectType 1 the
		// condition's subvendors stay unset.
		if(condition.getSelectType() == 2){
			//按行分割
			String vendorstr = cmd.getSubvendorsStr();
			Set<String> vendors = SerialTools.parseByLine(vendorstr);
			condition.setSubvendors(vendors);
		}
		
		List<RPMStatList> results = RPMReportFacade
			.stat(condition);
		
		// The condition is passed along with the results, so the chosen columns and grouping shape
		// the rendered table.
		String tbrst = RpmTableUtil.parseTable(condition,results);
		
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("command", cmd);
		model.put("tbrst", tbrst);
		return new ModelAndView(getSuccessView(), model);
	}

	public void setRPMReportFacade(IRPMReportFacade rPMReportFacade) {
		RPMReportFacade = rPMReportFacade;
	}

}

/*
 * Handles the refund detail form: a new ViewRefundDetailCommand is bound, and onSubmit fetches all
 * matching refund items, builds the agent-name and audit-status labels and the date range, and
 * puts them with the submitted counts and amounts into one model. A URI ending in .xls renders a
 * fresh RefundDetailExcelView, which reads only the itemlist entry; other URIs go to the success
 * view. The refund and agent facades are setter-injected.
 */
package zalleren.ead.indicator.web.billandrefundstat;

import java.util.HashMap;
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

import zalleren.ead.indicator.domain.AgentFacade;
import zalleren.ead.indicator.domain.RefundStatFacade;
import zalleren.ead.indicator.domain.bean.RefundDetailItem;
import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.util.MoneyTool;
import zalleren.ead.indicator.util.SerialTools;
import zalleren.ead.indicator.util.StatDateTool;

public class ViewRefundDetailController extends SimpleFormController {
	private static final Log logger = LogFactory
			.getLog(ViewRefundDetailController.class);

	private RefundStatFacade refundStatFacade;
	
	private AgentFacade agentFacade;

	public ViewRefundDetailController() {
		super();
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request) throws Exception {
		return new ViewRefundDetailCommand();
	}

	@SuppressWarnings("unchecked")
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		logger.debug("enter into ViewRefundDetailController...");
		// A command of another type makes onSubmit return null instead of a model and view.
		if (!(command instanceof ViewRefundDetailCommand)) {
			return null;
		}
		ViewRefundDetailCommand vbsc = (ViewRefundDetailCommand) command;
		logger.info("get parameters:"+vbsc.getFromDate()+";"+vbsc.getToDate()+";"+vbsc.getViewTime()+";"+
				  vbsc.getStatTime()+";"+vbsc.getAgentIds()+";"+vbsc.getAuditStatus()+";"+
				  vbsc.getNum()+";"+vbsc.getAmount());
		
		Set<Long> agentIds = SerialTools.parseLongSet(vbsc.getAgentIds(), ",");
		// Offset 0 and limit Integer.MAX_VALUE ask for every matching item at once, so the
		// spreadsheet export holds the whole list.
		List<RefundDetailItem> itemList = this.refundStatFacade.getRefundDetail(vbsc.getFromDate(), vbsc.getToDate(), 
				vbsc.getViewTime(), vbsc.getStatTime(), agentIds, vbsc.getAuditStatus(), 0, Integer.MAX_VALUE);
		logger.debug("find results :" + itemList.size());
		
		String statFrom = StatDateTool.getFromTimeByStat(vbsc.getViewTime(), vbsc.getStatTime());
		String statTo = StatDateTool.getToTimeByStat(vbsc.getViewTime(), vbsc.getStatTime());
		
		String agentName = "";
		// Names are joined with a leading comma each, unknown ids are skipped, and the regex
		// strips the commas at both ends; if no requested id resolves, the label is empty.
		if(agentIds!=null && agentIds.size()>0){
			for(Long id : agentIds){
				Agent agent = this.agentFacade.get(id);
				if (agent!=null) {
					agentName = agentName + "," + agent.getName();
				}
			}
		} else {
			agentName = "全部";
		}
		agentName = agentName.replaceAll("(^,*)|(,*$)", "");
		
		String auditStatusStr = "";
		// Status 0, 1 and 2 get their own labels; any other value is shown as all statuses.
		if(vbsc.getAuditStatus() == 0){
			auditStatusStr = "审核通过";
		} else if (vbsc.getAuditStatus() == 1){
			auditStatusStr = "待审核";
		} else if (vbsc.getAuditStatus() == 2){
			auditStatusStr = "审核不通过";
		} else {
			auditStatusStr = "全部";
		}
		
		Map<String, Object> model = new HashMap<String,Object>();
		model.put("command", vbsc);
		model.put("itemlist", itemList);
		model.put("fromDate", (statFrom==null)?vbsc.getFromDate():statFrom);
		model.put("toDate", (statTo==null)?vbsc.getToDate():statTo);
		model.put("agentName", agentName);
        model.put("audit", auditStatusStr);   
        model.put("num", vbsc.getNum());  
        // Counts and amounts come straight from the command rather than from itemList; the
        // quit-bill count and amount are added alongside them.
        model.put("amount", MoneyTool.centToMoneyFormat(vbsc.getAmount())+"元");
        //退单 
        model.put("quit_num", vbsc.getQuit_num());
        model.put("quit_amount", MoneyTool.centToMoneyFormat(vbsc.getQuit_amount())+"元");
        
		String requestURI = request.getRequestURI();
        // A new view instance is built per export, so the cell styles it keeps in fields belong to
        // that one render.
        if (requestURI.toLowerCase().endsWith(".xls")) {
            return new ModelAndView(new RefundDetailExcelView(),model);
        }
        else {
    		return new ModelAndView(this.getSuccessView(), model);
        }
	}

	public void setRefundStatFacade(RefundStatFacade refundStatFacade) {
		this.refundStatFacade = refundStatFacade;
	}

	public void setAgentFacade(AgentFacade agentFacade) {
		this.agentFacade = agentFacade;
	}

}

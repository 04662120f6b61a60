/*
 * Handles the billing detail form: Spring binds the request into a new ViewBillingDetailCommand,
 * and onSubmit fetches all matching consumption items, resolves agent names and the audit status
 * label, totals consumption and puts it all into one model map. The same model goes to an Excel
 * view when the request URI ends in .xls, compared case-insensitively, otherwise to the configured
 * success view. Both facades are injected through setters and must be set before a submit.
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
import zalleren.ead.indicator.domain.BillingStatFacade;
import zalleren.ead.indicator.domain.bean.BillingDetailItem;
import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.util.MoneyTool;
import zalleren.ead.indicator.util.SerialTools;
import zalleren.ead.indicator.util.StatDateTool;

public class ViewBillingDetailController extends SimpleFormController {
	private static final Log logger = LogFactory
			.getLog(ViewBillingDetailController.class);

	private BillingStatFacade billingStatFacade;
	
	private AgentFacade agentFacade;

	public ViewBillingDetailController() {
		super();
	}

	public void setBillingStatFacade(BillingStatFacade billingStatFacade) {
		this.billingStatFacade = billingStatFacade;
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request) throws Exception {
		return new ViewBillingDetailCommand();
	}

	@SuppressWarnings("unchecked")
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		logger.debug("enter into ViewBillingDetailController...");
		// A command of another type makes onSubmit return null instead of a model and view.
		if (!(command instanceof ViewBillingDetailCommand)) {
			return null;
		}
		ViewBillingDetailCommand vbsc = (ViewBillingDetailCommand) command;
		logger.info("get parameters:"+vbsc.getFromDate()+";"+vbsc.getToDate()+";"+vbsc.getViewTime()+";"+
				  vbsc.getStatTime()+";"+vbsc.getAgentIds()+";"+vbsc.getAuditStatus()+";"+
				  vbsc.getNum()+";"+vbsc.getAmount());
		
		// Agent ids arrive as one comma-separated string; an empty or null set is labelled as all
		// agents below.
		Set<Long> agentIds = SerialTools.parseLongSet(vbsc.getAgentIds(), ",");
		// Offset 0 and limit Integer.MAX_VALUE request every match in one page, so the page and
		// the spreadsheet get the full list.
		List<BillingDetailItem> itemList = billingStatFacade.getComsuptionDetail(vbsc.getFromDate(), vbsc.getToDate(), 
				vbsc.getViewTime(), vbsc.getStatTime(), agentIds, vbsc.getAuditStatus(), vbsc.getQueryTimeType(), 0, Integer.MAX_VALUE);
		logger.debug("find results :" + itemList.size());
		
		String statFrom = StatDateTool.getFromTimeByStat(vbsc.getViewTime(), vbsc.getStatTime());
		String statTo = StatDateTool.getToTimeByStat(vbsc.getViewTime(), vbsc.getStatTime());
		
		String agentName = "";
		// Each name is prefixed with a comma and ids with no agent are skipped; the regex below
		// strips leading and trailing commas, e.g. names A and B give ",A,B" and then "A,B".
		if(agentIds!=null && agentIds.size()>0){
			for(Long id : agentIds){
				Agent agent = this.agentFacade.get(id);
				if (agent!=null) {
					agentName=agentName+","+agent.getName();
				}
			}
		} else {
			agentName = "全部";
		}
		agentName = agentName.replaceAll("(^,*)|(,*$)", "");
		
		String auditStatusStr = "";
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
		// When StatDateTool derives no bound from the view and stat times, the submitted from/to
		// dates are shown instead.
		model.put("fromDate", (statFrom==null)?vbsc.getFromDate():statFrom);
		model.put("toDate", (statTo==null)?vbsc.getToDate():statTo);
		model.put("agentName", agentName);
        model.put("audit", auditStatusStr);   
        model.put("num", vbsc.getNum());  
        model.put("amount", MoneyTool.centToMoneyFormat(vbsc.getAmount())+"元");
        
        // Sums getConsumptionAmount over the fetched items in a long, so the shown total comes
        // from the list rather than from the submitted amount.
        long totalComsume = 0;
        if (itemList!=null) {
			for (BillingDetailItem item : itemList) {
				totalComsume += item.getConsumptionAmount(); 
			}
		}
        model.put("consumption", MoneyTool.centToMoneyFormat(totalComsume)+"元"); 
        
        String requestURI = request.getRequestURI();
        if (requestURI.toLowerCase().endsWith(".xls")) {
            return new ModelAndView(new BillingDetailExcelView(),model);
        }
        else {
    		return new ModelAndView(this.getSuccessView(), model);
        }
	}

	public void setAgentFacade(AgentFacade agentFacade) {
		this.agentFacade = agentFacade;
	}

}

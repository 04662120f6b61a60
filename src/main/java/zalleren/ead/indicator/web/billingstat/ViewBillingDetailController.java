/*
 * Shows the billing detail rows behind one statistics entry. It parses the agent ids from the
 * command, counts and pages the consumption detail through the facade, and clamps page numbers the
 * same way as the statistics form. Then it builds display values for the view: the period bounds,
 * the joined agent names, an audit status label and the formatted amount. The command is updated
 * with the paging numbers and returned in the model.
 */
package zalleren.ead.indicator.web.billingstat;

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

import zalleren.ead.indicator.util.MoneyTool;
import zalleren.ead.indicator.domain.AgentFacade;
import zalleren.ead.indicator.domain.BillingStatFacade;
import zalleren.ead.indicator.domain.bean.BillingDetailItem;
import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.util.SerialTools;
import zalleren.ead.indicator.util.StatDateTool;

public class ViewBillingDetailController extends SimpleFormController{
	private final static Log logger = LogFactory.getLog(ViewBillingDetailController.class);
	private BillingStatFacade billingStatFacade;
	private AgentFacade agentFacade;

	public void setBillingStatFacade(BillingStatFacade billingStatFacade) {
		this.billingStatFacade = billingStatFacade;
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		// Each request starts from an empty command that request binding fills in.
		return new ViewBillingDetailCommand();
	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		logger.debug("enter into ViewBillingDetailController...");
		if (!(command instanceof ViewBillingDetailCommand)) {
			return null;
		}
		ViewBillingDetailCommand vbsc = (ViewBillingDetailCommand) command;
		logger.info("get parameters:"+vbsc.getFromDate()+";"+vbsc.getToDate()+";"+vbsc.getViewTime()+";"+vbsc.getStatTime()+";"+vbsc.getAgentIds()+";"+vbsc.getAuditStatus()+";"+vbsc.getNum()+";"+vbsc.getAmount());
		
		// The comma-separated id text becomes a set that is shared by the count query and the page
		// query.
		Set<Long> agentIds = SerialTools.parseLongSet(vbsc.getAgentIds(), ",");

		// The count and the page fetch take identical filter arguments, including the literal 0.
		// If they differ, the page count will not match the rows returned.
		int totalCount = this.billingStatFacade.countComsuptionDetail(vbsc.getFromDate(), vbsc.getToDate(), vbsc.getViewTime(), vbsc.getStatTime(), agentIds, vbsc.getAuditStatus(), 0);
		logger.debug("totalCount:" + totalCount);

		// Ceiling division: 0 rows gives 0, and the next line raises that to 1 so the offset
		// cannot go negative.
		int totalPage = (totalCount % vbsc.getPageSize() == 0) ? totalCount
				/ vbsc.getPageSize() : totalCount / vbsc.getPageSize() + 1;
		totalPage = (totalPage == 0) ? 1 : totalPage;

		int curPageNo = vbsc.getCurPageNo();
		curPageNo = getPageNo(curPageNo, 1, totalPage);
		logger.debug("curPage:" + curPageNo);
		int nextPageNo = curPageNo + 1;
		int prePageNo = curPageNo - 1;

		nextPageNo = getPageNo(nextPageNo, 1, totalPage);
		prePageNo = getPageNo(prePageNo, 1, totalPage);

		vbsc.setCurPageNo(curPageNo);
		vbsc.setPrePageNo(prePageNo);
		vbsc.setNextPageNo(nextPageNo);
		vbsc.setTotalPageNo(totalPage);

		int firstResult = (curPageNo - 1) * vbsc.getPageSize();
		List<BillingDetailItem> itemList = this.billingStatFacade.getComsuptionDetail(vbsc.getFromDate(), vbsc.getToDate(), vbsc.getViewTime(), vbsc.getStatTime(), agentIds, vbsc.getAuditStatus(), 0, firstResult, vbsc.getPageSize());
		logger.debug("find results :"+itemList.size());
		
		// The period bounds come from the view granularity and the stat time. When either is null,
		// the model falls back to the raw form dates.
		String statFrom = StatDateTool.getFromTimeByStat(vbsc.getViewTime(), vbsc.getStatTime()); 
		String statTo = StatDateTool.getToTimeByStat(vbsc.getViewTime(), vbsc.getStatTime());
		
		String agentName = "";
		// Each name is appended with a leading comma, and ids with no matching agent are skipped.
		// With no ids at all, the all label is used instead.
		if (agentIds!=null && agentIds.size()>0){
			for (Long id : agentIds){
				Agent agent = this.agentFacade.get(id);
				if (agent!=null){
					agentName = agentName +","+agent.getName();
				}
			}
		}else{
			agentName="全部";
		}
		// Strips leading and trailing commas, so ",A,B" becomes "A,B". If no id matched an agent,
		// the result is an empty string.
		agentName = agentName.replaceAll("(^,*)|(,*$)", "");
		
		String auditStatusStr = "";
		// Audit status 0, 1 and 2 map to the approved, pending and rejected labels. Any other
		// value shows the all label.
		if (vbsc.getAuditStatus() == 0) {
			auditStatusStr = "审核通过";
		} else if (vbsc.getAuditStatus() == 1) {
			auditStatusStr = "待审核";
		} else if (vbsc.getAuditStatus() == 2) {
			auditStatusStr = "审核不通过";
		}else{
			auditStatusStr = "全部";
		}

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("command", vbsc);
		model.put("itemlist", itemList);
		model.put("fromDate", statFrom==null?vbsc.getFromDate():statFrom);
		model.put("toDate", statTo==null?vbsc.getToDate():statTo);
		model.put("agentName", agentName);
		model.put("audit", auditStatusStr);
		model.put("num", vbsc.getNum());
		// The amount goes through centToMoneyFormat and gets the yuan sign 元 appended for display.
		model.put("amount", MoneyTool.centToMoneyFormat(vbsc.getAmount())+"元");
		return new ModelAndView(this.getSuccessView(), model);
	}

	public void setAgentFacade(AgentFacade agentFacade) {
		this.agentFacade = agentFacade;
	}
	
	/**
	 * Clamps pageNo into [minPageNo, maxPageNo], the same as the statistics form.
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

/*
 * Shows the single refund rows behind one statistics figure. The bound command carries the date
 * range, time view, stat time, agent ids, audit status and the figure's count and amount. onSubmit
 * counts matching rows, clamps the requested page, fetches that page of RefundDetailItem rows, and
 * builds display labels for the period, agents, audit status and amount. The command's page fields
 * are updated in place for the view.
 */
package zalleren.ead.indicator.web.refundstat;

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
import zalleren.ead.indicator.domain.RefundStatFacade;
import zalleren.ead.indicator.domain.bean.RefundDetailItem;
import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.util.SerialTools;
import zalleren.ead.indicator.util.StatDateTool;

public class ViewRefundDetailController extends SimpleFormController {

    private static final Log logger = LogFactory.getLog(ViewRefundDetailController.class);

    private RefundStatFacade refundStatFacade;
    private AgentFacade agentFacade;


    protected Object formBackingObject(HttpServletRequest request) throws Exception {
        ViewRefundDetailCommand vrsc = new ViewRefundDetailCommand();
        return vrsc;
    }

    protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command, BindException BindException) throws Exception {
        logger.debug("enter into ViewRefundDetailController...");
        if (!(command instanceof ViewRefundDetailCommand)) {
            return null;
        }
        ViewRefundDetailCommand vbsc = (ViewRefundDetailCommand) command;

        logger.info("get parameters:" + vbsc.getFromDate() + ";" + vbsc.getToDate() + ";" + vbsc.getViewTime() + ";" + vbsc.getStatTime() + ";" + vbsc.getAgentIds() + ";" + vbsc.getAuditStatus() + ";" + vbsc.getNum() + ";" + vbsc.getAmount());
    
        // The same id set filters both the count and the page query, so the paging numbers match
        // the rows that are fetched.
        Set<Long> agentIds = SerialTools.parseLongSet(vbsc.getAgentIds(), ",");
    
        int totalCount = refundStatFacade.countRefundDetail(vbsc.getFromDate(), vbsc.getToDate(), vbsc.getViewTime(), vbsc.getStatTime(), agentIds, vbsc.getAuditStatus());

        logger.debug("totalCount:" + totalCount);

        // Same ceiling division as the summary page: 41 rows at page size 20 give 3 pages, zero
        // rows are raised to 1 page, and a page size of zero throws ArithmeticException.
        int totalPage = (totalCount % vbsc.getPageSize()) == 0 ? (totalCount / vbsc.getPageSize()) : (totalCount / vbsc.getPageSize() + 1);
        totalPage = totalPage == 0 ? 1 : totalPage;
        int curPageNo = vbsc.getCurPageNo();

        // Clamping into 1..totalPage means a requested page of 0 becomes 1, and its previous page
        // is then also 1.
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

        // This is the zero-based row offset; page 2 at size 20 starts at row 20.
        int firstResult = (curPageNo - 1) * vbsc.getPageSize();

        List<RefundDetailItem> itemList = refundStatFacade.getRefundDetail(vbsc.getFromDate(), vbsc.getToDate(), vbsc.getViewTime(), vbsc.getStatTime(), agentIds, vbsc.getAuditStatus(), firstResult, vbsc.getPageSize());
        logger.debug("find results :" + itemList.size());

        // These are the period bounds for the chosen view and stat time. When either one is null,
        // the model falls back to the raw date from the command.
        String statFrom = StatDateTool.getFromTimeByStat(vbsc.getViewTime(), vbsc.getStatTime());
        String statTo = StatDateTool.getToTimeByStat(vbsc.getViewTime(), vbsc.getStatTime());

        // A leading comma and the name are appended for each agent found, in the set's iteration
        // order, and ids with no agent are skipped. For example, ids whose names are A and B build
        // ",A,B". A null or empty set shows "全部", but a non-empty set in which no agent is found
        // leaves the label empty.
        String agentName = "";
        if (agentIds != null && agentIds.size() > 0) {
            for (Long id : agentIds) {
                Agent agent = agentFacade.get(id);
                if (agent != null) {
                    agentName = agentName + "," + agent.getName();
                }
            }
        } else {
            agentName = "全部";
        }
        // Removes any run of commas at either end, so ",A,B" becomes "A,B".
        agentName = agentName.replaceAll("(^,*)|(,*$)", "");
        
        String auditStatusStr = "";
        // Only 0, 1 and 2 have labels. Any other status is shown as "全部".
        if (vbsc.getAuditStatus() == 0) {
            auditStatusStr = "审核通过";
        } else if (vbsc.getAuditStatus() == 1) {
            auditStatusStr = "待审核";
        } else if (vbsc.getAuditStatus() == 2) {
            auditStatusStr = "审核不通过";
        } else {
            auditStatusStr = "全部";
        }
        Map<String, Object> model = new HashMap<String, Object>();
        model.put("command", vbsc);
        model.put("itemlist", itemList);
        model.put("fromDate", statFrom == null ? vbsc.getFromDate() : statFrom);
        model.put("toDate", statTo == null ? vbsc.getToDate() : statTo);
        model.put("agentName", agentName);
        model.put("audit", auditStatusStr);
        model.put("num", vbsc.getNum());
        // The amount goes through MoneyTool.centToMoneyFormat and gets the suffix "元"; num is
        // passed on unchanged.
        model.put("amount", MoneyTool.centToMoneyFormat(vbsc.getAmount()) + "元");

        return new ModelAndView(getSuccessView(), model);
    }

    /**
     * Values below the minimum give the minimum, values above the maximum give the maximum, and
     * any other value is returned as it is.
     */
    private int getPageNo(int pageNo, int minPageNo, int maxPageNo) {
        if (pageNo < minPageNo) {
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

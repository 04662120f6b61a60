/*
 * Shows account-history entries for monthly sponsors, with paging and per-page deposit and refund
 * totals. A request carrying ftPage queries entries in statuses 3 and 4, filters them by operate
 * type, pairs each with the sponsor found by its to-user id, and stores the paged list and search
 * fields in the session. A request without ftPage restores that list, moves it according to the
 * page parameter, and replays the saved fields. Both paths then total the current page through
 * calcAccountHistorySum, which reads the list back from the session, and render the
 * ViewMonthlySponsorAHList view.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.web.AbstractAHCommand;
import zalleren.ead.finance.web.AccountHistorySum;
import zalleren.ead.finance.web.SponsorAHCommand;
import zalleren.ead.util.web.ParameterTool;

public class ViewMonthlySponsorQASController implements Controller {

	private QueryAndStatisticFacade queryAndStatisticFacade;
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	public void setQueryAndStatisticFacade(
			QueryAndStatisticFacade queryAndStatisticFacade) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	@SuppressWarnings("unchecked")
	public ModelAndView handleRequest(HttpServletRequest request,HttpServletResponse response) throws Exception {

		Map<String, Object> model = new HashMap<String, Object>();

		String ftPage = request.getParameter("ftPage");
		HttpSession hs = request.getSession();
		String fromUserName;
		String toUserName;
		String logonId;
		int pageSize;
		String sFromTime;
		Long fromTime;
		String sToTime;
		Long toTime;
		// operateType is read on every request, with 0 meaning no operate-type filter. It is
		// echoed into the model on both paths.
		Integer operateType = ParameterTool.getParameterInteger(request, "operateType", 0);

		// ftPage marks a new search. Without it, the request is treated as paging and needs an
		// earlier search in this session.
		if (ftPage != null) {
			fromUserName = ParameterTool.getParameterString(request, "fromUserName", null);
			toUserName = ParameterTool.getParameterString(request, "toUserName", null);
			logonId = ParameterTool.getParameterString(request, "logonId", null);

			pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
			sFromTime = request.getParameter("fromTime");
			fromTime = ParameterTool.getParameterTime(sFromTime, null);
			sToTime = request.getParameter("toTime");
			toTime = ParameterTool.getParameterTimeNext(sToTime, null);

			Collection<Integer> auStauts = new ArrayList<Integer>();
			auStauts.add(3);
			auStauts.add(4);
			// The query covers only entries in statuses 3 and 4. The operate-type filtering below
			// runs in memory on whatever the query returns.
			List<?> lto = queryAndStatisticFacade.getMonthlySponsorAccountHistory(auStauts,fromUserName,toUserName,logonId,fromTime,toTime,0,500);
			List<AbstractAHCommand> lt = new ArrayList<AbstractAHCommand>();
			for (Object o : lto) {
				// A nonzero operateType keeps only entries of that type. With operateType 2, an
				// entry of type 1 is skipped and an entry of type 2 is kept. Type 31 is dropped
				// even when it is the requested type.
				if (operateType != 0 && operateType != ((SponsorAccountHistory) o) .getOperateType()) {
					continue;
				}
				// 跳过操作类型 31
				if (((SponsorAccountHistory)o).getOperateType() == 31) {
					continue;
				}	
				// One sponsor lookup is made per kept entry, and that sponsor is stored in the
				// command next to its history record.
				Sponsor s = sponsorAgentQueryFacade.getSponsorById(((SponsorAccountHistory) o).getToUserId());
				lt.add(new SponsorAHCommand(false, false, (SponsorAccountHistory) o, s));
			}
			PagedListHolder aHList = new PagedListHolder(lt);
			aHList.setPageSize(pageSize);

			// 保存查询信息
			hs.setAttribute("ViewMonthlySponsorQASAction_toUserName",toUserName);
			// The paging branch restores exactly these keys, ftPage included.
			// calcAccountHistorySum also depends on the AHList key being set before it runs.
			hs.setAttribute("ViewMonthlySponsorQASAction_logonId",logonId);
			hs.setAttribute("ViewMonthlySponsorQASAction_pageSize", pageSize);
			hs.setAttribute("ViewMonthlySponsorQASAction_sFromTime", sFromTime);
			hs.setAttribute("ViewMonthlySponsorQASAction_sToTime", sToTime);
			hs.setAttribute("ViewMonthlySponsorQASAction_ftPage", ftPage);
			hs.setAttribute("ViewMonthlySponsorQASAction_AHList", aHList);

			model.put("toUserName", toUserName);
			model.put("logonId", logonId);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("aHList", aHList);
			model.put("itemList", aHList);
			
		} else {
			// ftPage is taken from the session, so the view receives the value from the search
			// that built the list.
			ftPage = (String)hs.getAttribute("ViewMonthlySponsorQASAction_ftPage");
			PagedListHolder aHList = (PagedListHolder) hs.getAttribute("ViewMonthlySponsorQASAction_AHList");
			// Without a prior search the session holds no list, and the request stops here rather
			// than inside the sum calculation.
			if (aHList == null) {
				throw new IllegalStateException("Cannot find pre-loaded AH list");
			}
			String page = request.getParameter("page");
			// Any other page value, including none, leaves the current page unchanged.
			if ("next".equals(page)) {
				aHList.nextPage();
			} else if ("previous".equals(page)) {
				aHList.previousPage();
			}
			model.put("toUserName",hs.getAttribute("ViewMonthlySponsorQASAction_toUserName"));
			model.put("logonId",hs.getAttribute("ViewMonthlySponsorQASAction_logonId"));
			model.put("pageSize",hs.getAttribute("ViewMonthlySponsorQASAction_pageSize"));
			model.put("fromTime",hs.getAttribute("ViewMonthlySponsorQASAction_sFromTime"));
			model.put("toTime",hs.getAttribute("ViewMonthlySponsorQASAction_sToTime"));
			model.put("aHList", aHList);
			model.put("itemList", aHList);
		}
		
		// These keys are set on both paths. The sums computed next reflect whichever page the
		// holder is on after any move above.
		model.put("operateType", operateType);
		model.put("ftPage", ftPage);
		
		// 计算历史记录统计
		calcAccountHistorySum(hs, model);

		return new ModelAndView("ViewMonthlySponsorAHList", model);
	}

	/**
	 * 计算列表统计结果
	 * 
	 * @param hs
	 * @param model
	 */
	private void calcAccountHistorySum(HttpSession hs, Map<String, Object> model) {
		// Operate types 1 and 2 count as deposits, 3 and 8 count as refunds, and any other type
		// adds to neither total.
		AccountHistorySum depositSum = new AccountHistorySum();
		AccountHistorySum refundSum = new AccountHistorySum();

		// 获得当前页列表
		List<?> lt = ((PagedListHolder) hs.getAttribute("ViewMonthlySponsorQASAction_AHList")).getPageList();

		// Only the current page is summed. With page size 50 and 120 entries, the second page
		// totals entries 51 to 100. The cast to SponsorAHCommand holds because the list is built
		// only from those commands.
		for (Object ah : lt) {
			SponsorAccountHistory sah = ((SponsorAHCommand) ah).getSponsorAccountHistory();
			switch (sah.getOperateType()) {
			case 1:
			case 2:
				depositSum.addToNum(1);
				// Actual and virtual balances accumulate separately, so each sum carries a count
				// plus two amounts.
				depositSum.addToActualAmount(sah.getActualBalance());
				depositSum.addToVirtualAmount(sah.getVirtualBalance());
				break;
			case 3:
			case 8:
				refundSum.addToNum(1);
				refundSum.addToActualAmount(sah.getActualBalance());
				refundSum.addToVirtualAmount(sah.getVirtualBalance());
				break;
			default:
			}
		}
		model.put("depositSum", depositSum);
		model.put("refundSum", refundSum);
	}
	
}

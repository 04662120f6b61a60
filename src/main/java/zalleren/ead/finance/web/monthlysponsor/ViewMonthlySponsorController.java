/*
 * Shows monthly-settlement sponsors with their monthly contracts, either as a plain list or, when
 * isAudit is "true", as contracts awaiting audit. A request carrying isAgent rebuilds the rows
 * through getData. getData looks up each monthly sponsor, applies the name filters, loads its
 * contracts with a status picked from isAudit and turns each into a display wrapper. The resulting
 * PagedListHolder and the filters go into the session. A request without isAgent only moves that
 * stored holder to another page, so it needs an earlier isAgent request in the same session; the
 * view name follows isAudit in both cases.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.dao.SponsorMonthlyContractDao;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlyContract;
import zalleren.ead.finance.web.ViewAHController;
import zalleren.ead.finance.web.monthlysponsor.util.NameCode;
import zalleren.ead.finance.web.monthlysponsor.wrapper.MonthlySponsorContractWrapper;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.web.ParameterTool;

public class ViewMonthlySponsorController implements Controller {
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	private QueryAndStatisticFacade queryAndStatisticFacade;
	private SponsorMonthlyContractDao sponsorMonthlyContractDao;
	private static final Logger logger = Logger.getLogger(ViewAHController.class);

	public void setSponsorMonthlyContractDao(SponsorMonthlyContractDao sponsorMonthlyContractDao) {
		this.sponsorMonthlyContractDao = sponsorMonthlyContractDao;
	}

	public void setQueryAndStatisticFacade(QueryAndStatisticFacade queryAndStatisticFacade) {

		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade aSponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
	}

	@SuppressWarnings("unchecked")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {

		Map<String, Object> model = new HashMap<String, Object>();
		// Only the presence of isAgent matters here, not its value; it selects the rebuild branch.
		String sIsAgent = request.getParameter("isAgent");
		String isAudit = request.getParameter("isAudit");
		HttpSession hs = request.getSession();
		String username = ParameterTool.getParameterString(request, NameCode.USER_NAME, null);

		String sponsorName = ParameterTool.getParameterString(request, NameCode.SPONSOR_NAME, null);
		// Page size falls back to 50 when the parameter is missing.
		int pageSize = ParameterTool.getParameterPosInt(request, NameCode.PAGE_SIZE, 50);

		if (sIsAgent != null) {
			logger.info("sIsAgent != null");

			PagedListHolder aHList = getData(request, isAudit);
			aHList.setPageSize(pageSize);
			// Other lists write ViewAHAction_pageSize and ViewAHAction_AHList, so this controller
			// keeps its own keys for the sponsor name, page size and list, and paging here reads
			// only the list stored by this controller.
			hs.setAttribute("ViewMonthlySponsorAction_sponsorName", sponsorName);
			hs.setAttribute("ViewAHAction_username", username);
			hs.setAttribute("ViewMonthlySponsorAction_pageSize", pageSize);
			// Both flags are saved because paging requests carry neither, yet still need the same
			// view and model flags.
			hs.setAttribute("ViewAHAction_IsAgent", sIsAgent);
			hs.setAttribute("ViewAHAction_IsAudit", isAudit);
			hs.setAttribute("ViewMonthlySponsorAction_AHList", aHList);

			model.put(NameCode.SPONSOR_NAME, sponsorName);
			model.put(NameCode.USER_NAME, username);
			model.put(NameCode.PAGE_SIZE, pageSize);
			model.put(NameCode.ITEM_LIST, aHList);

		} else {
			logger.info("sIsAgent == null");

			// Both flags come from the session, so an isAudit parameter sent with a paging request
			// is ignored.
			sIsAgent = (String) hs.getAttribute("ViewAHAction_IsAgent");
			isAudit = (String) hs.getAttribute("ViewAHAction_IsAudit");

			PagedListHolder aHList = (PagedListHolder) hs.getAttribute("ViewMonthlySponsorAction_AHList");
			if (aHList == null) {
				throw new IllegalStateException("Cannot find pre-loaded Monthly Sponsro Controller list");
			}

			String page = request.getParameter("page");
			// PagedListHolder stays within its bounds, so next on the last page or previous on the
			// first leaves the page as it is; other page values just re-render it.
			if ("next".equals(page)) {
				aHList.nextPage();
			} else if ("previous".equals(page)) {
				aHList.previousPage();
			} 

			model.put(NameCode.SPONSOR_NAME, hs.getAttribute("ViewMonthlySponsorAction_sponsorName"));
			model.put(NameCode.USER_NAME, hs.getAttribute("ViewAHAction_username"));
			model.put(NameCode.PAGE_SIZE, hs.getAttribute("ViewMonthlySponsorAction_pageSize"));
			model.put(NameCode.ITEM_LIST, aHList);
		}
		model.put("isAgent", sIsAgent);
		model.put("isAudit", isAudit);
		// Only the exact string "true" picks the audit view; null, "false" or any other value show
		// the ordinary list.
		if ("true".equals(isAudit)) {
			return new ModelAndView("viewUnauditMonthlySponsorContract", model);
		}
		return new ModelAndView("ViewMonthlySponsorList", model);
	}

	/**
	 * Builds the unpaged rows: one wrapper per contract of each monthly-settlement sponsor that
	 * passes the filters, plus, in non-audit mode, a bare row for a sponsor with no contracts. The
	 * caller sets the page size on the returned holder.
	 */
	public PagedListHolder<MonthlySponsorContractWrapper> getData(HttpServletRequest request, String isAudit) {
		String username = ParameterTool.getParameterString(request, NameCode.USER_NAME, null);
		String sponsorName = ParameterTool.getParameterString(request, NameCode.SPONSOR_NAME, null);

		// settlement type 1: monthly settlement
		List<SponsorBalance> sponsorBalances = queryAndStatisticFacade.getSponsorBalanceBySettlementType(
				1, -1, -1);
		List<MonthlySponsorContractWrapper> monthlySponsorContractWrapperList = new ArrayList<MonthlySponsorContractWrapper>();
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of shared
		// state.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (SponsorBalance sb : sponsorBalances) {
			try {
				Sponsor s = sponsorAgentQueryFacade.getSponsorById(sb.getSponsorId());
				// Each filter is a substring test via indexOf and is skipped when null; once a
				// filter is set, a sponsor whose field is null is dropped. Example: sponsorName
				// "ab" keeps "xabc" but drops "ba".
				if ((null != sponsorName && (s.getName() == null || s.getName().indexOf(sponsorName) < 0))
						|| (null != username && (s.getUserName() == null || s.getUserName().indexOf(username) < 0))) {
					continue;
				}
			        List statusList=new ArrayList();
			       
			       // The contract status queried is 1 when isAudit is "true" and 3 for every other
			       // value, including null.
			       if("true".equals(isAudit)){
			           statusList.add(Integer.valueOf(1));
			       }else{
			           statusList.add(Integer.valueOf(3));
			       }
				List<SponsorMonthlyContract> list = sponsorMonthlyContractDao.getSponsorMonthlyContract(
						new Long[] { Long.valueOf(s.getSponsorId()) }, -1, -1,    statusList);
				
				if (list != null && list.size() > 0) {
					for (SponsorMonthlyContract sponsorMonthlyContract : list) {
						MonthlySponsorContractWrapper monthlySponsorContractWrapper = new MonthlySponsorContractWrapper();
						monthlySponsorContractWrapper.setSponsorId(s.getSponsorId() + "");
						monthlySponsorContractWrapper.setSponsorName(s
								.getName());
						monthlySponsorContractWrapper.setUsername(s.getUserName());
						monthlySponsorContractWrapper.setContractId(sponsorMonthlyContract.getContractId());
						// Each date field is formatted as yyyy-MM-dd only when present; otherwise
						// the wrapper field is left unset.
						if (sponsorMonthlyContract.getContractStartDate() != null) {
							monthlySponsorContractWrapper.setContractStartDate(sdf.format(new Date(
									sponsorMonthlyContract.getContractStartDate().longValue())));
						}
						if (sponsorMonthlyContract.getContractEndDate() != null) {
							monthlySponsorContractWrapper.setContractEndDate(sdf.format(new Date(sponsorMonthlyContract
									.getContractEndDate().longValue())));
							// The last-day check uses the raw end time, not the formatted string.
							monthlySponsorContractWrapper.setEndDayLastDay(DateTool
									.isLastDayOfMonth( sponsorMonthlyContract.getContractEndDate()));
						}
						if (sponsorMonthlyContract.getCreditPoints() != null) {
							// Credit points are divided by 100 and turned into a decimal string:
							// 12345 becomes "123.45" and 500 becomes "5.0".
							monthlySponsorContractWrapper.setCreditPoints( (sponsorMonthlyContract
									.getCreditPoints().longValue()*1.0 /100.0) + "");
						}

						if (sponsorMonthlyContract.getLastUpdateTime() != null) {
							monthlySponsorContractWrapper.setLastUpdateTime(sdf.format(new Date(
									sponsorMonthlyContract.getLastUpdateTime().longValue())));
						}
						// A download link is set only when both the file name and the contract
						// text id exist; the link identifies the contract by smcId.
						if (sponsorMonthlyContract.getFileName() != null
								&& sponsorMonthlyContract.getContractTextId() != null) {
							monthlySponsorContractWrapper.setFileName(sponsorMonthlyContract.getFileName());
							monthlySponsorContractWrapper.setFileUrl("contractManagement.do?m=download&smcId="
									+ sponsorMonthlyContract.getSmcId());
						}
						monthlySponsorContractWrapper.setSmcId(sponsorMonthlyContract.getSmcId() + "");
						
						// The raw confirm time is copied even when null; the formatted copy is
						// added only when it exists.
						monthlySponsorContractWrapper.setConfirmTime(sponsorMonthlyContract.getConfirmTime());
						if(sponsorMonthlyContract.getConfirmTime()!=null){
							monthlySponsorContractWrapper.setConfirmTimeDate(sdf.format(new Date( sponsorMonthlyContract.getConfirmTime().longValue())));
						}
						monthlySponsorContractWrapper.setRemark(sponsorMonthlyContract.getRemark());
					
						monthlySponsorContractWrapperList.add(monthlySponsorContractWrapper);
					}
				} else {
				    
				    // A sponsor without matching contracts still gets a row with only id, name and
				    // username, but only when isAudit is null or "false". With "true", or any
				    // other value such as "yes", it gets no row.
				    if(isAudit==null || "false".equals(isAudit)){
				        MonthlySponsorContractWrapper monthlySponsorContractWrapper = new MonthlySponsorContractWrapper();
				        monthlySponsorContractWrapper.setSponsorId(s.getSponsorId() + "");
				        monthlySponsorContractWrapper.setSponsorName(s
				                .getName());
				        monthlySponsorContractWrapper.setUsername(s.getUserName());
				        monthlySponsorContractWrapperList.add(monthlySponsorContractWrapper);
				    }
					
				}
			} catch (Exception e) {
				logger.info("view contract erro ,sponsorId" + sb.getSponsorId());
			}
		}
		PagedListHolder<MonthlySponsorContractWrapper> aHList = new PagedListHolder<MonthlySponsorContractWrapper>(
				monthlySponsorContractWrapperList);
		return aHList;
	}

}

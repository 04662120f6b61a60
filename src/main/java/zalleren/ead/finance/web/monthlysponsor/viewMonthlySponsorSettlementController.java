/*
 * Lists settlement rows for monthly-billed sponsors in one of two modes, chosen by the page
 * parameter. Without it, handleRequest reads the filters, loads the matching sponsors from
 * queryAndStatisticFacade, and builds one SponsorMonthlySettlementCommand per settlement row with
 * that sponsor's balance. It then asks the facade for totals and caches the paged list, the
 * filters and the totals in the session under ViewAsAction_ keys. With page set, it reads those
 * session values back, moves the cached PagedListHolder forward or back, and renders the same
 * view, so a paging request must follow a search in the same session.
 */
package zalleren.ead.finance.web.monthlysponsor;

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
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;
import zalleren.ead.finance.web.SponsorMonthlySettlementCommand;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.MoneyTool;
import zalleren.ead.util.web.ParameterTool;

/**
 * 显示按月结算的广告主结算情况
 */
public class viewMonthlySponsorSettlementController implements Controller {
	
	
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	/**
	 * Supplies the sponsor list, each sponsor's settlement rows, balances and totals; it must be
	 * injected before a search request, or the first facade call throws NullPointerException.
	 */
	private QueryAndStatisticFacade queryAndStatisticFacade;
	
	private Logger logger = Logger.getLogger(viewMonthlySponsorSettlementController.class);
	
	
	public QueryAndStatisticFacade getQueryAndStatisticFacade() {
		return queryAndStatisticFacade;
	}
	
	public void setQueryAndStatisticFacade(QueryAndStatisticFacade queryAndStatisticFacade) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}
	
	
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		Map model = new HashMap();
		
		
		String page = request.getParameter("page");
		HttpSession session = request.getSession();
		// A missing page parameter starts a new search; any non-null value, even one other than
		// next or previous, takes the cached branch below.
		if(null == page){
			String name = ParameterTool.getParameterString(request, "name", null);
			String logonId = ParameterTool.getParameterString(request, "logonId", null);
			//广告主账户状态
			String status = ParameterTool.getParameterString(request, "status", "0");
			Integer statusId = ParameterTool.getParameterInteger(status, 0);
			//结算情况
			String payment = ParameterTool.getParameterString(request, "payment", "-1");
			Integer paymentStatus = ParameterTool.getParameterInteger(payment, -1);
			//是否确认
			String isConfirmedStr = ParameterTool.getParameterString(request, "isConfirmed", "-1");
			Integer isConfirmed = ParameterTool.getParameterInteger(isConfirmedStr, -1);
			
			
			// A negative status is replaced by null, so no status value is passed to
			// getMonthlySponsors.
			if(null!=statusId && statusId.intValue()<0){
				statusId = null;
			}
			// Page size defaults to 50; a missing, non-numeric, zero or negative pageSize keeps
			// it, e.g. pageSize=abc or pageSize=-5 both leave 50.
			int pageSize = 50;
			try{
				int size = Integer.parseInt(request.getParameter("pageSize"));
				if(size>0)
					pageSize = size;
			}catch(Exception e){}
			
			
			// Each month bound is parsed by DateTool, reformatted as a month without a separator
			// and parsed to an Integer; any failure, including a missing parameter, leaves the
			// bound null.
			String sFromTime = request.getParameter("fromTime");    //应结算月份
			Integer fromTime = null;
			try{
				Date d = DateTool.parseDfromMonth(sFromTime);
				fromTime = Integer.parseInt(DateTool.formatMonthNoSplit(d));
			}catch(Exception e){}
			String sToTime = request.getParameter("toTime");    	   //应结算月份
			Integer toTime = null;
			try{
				Date d = DateTool.parseDfromMonth(sToTime);
				toTime = Integer.parseInt(DateTool.formatMonthNoSplit(d));
			}catch(Exception e){}
			
			// The confirmed-month range is parsed the same way and passed separately from the
			// due-month range above.
			String sFromConfirmMonth = request.getParameter("fromConfirmMonth");    //实际结算月份
			Integer fromConfirmMonth = null;
			try{
				Date d = DateTool.parseDfromMonth(sFromConfirmMonth);
				fromConfirmMonth = Integer.parseInt(DateTool.formatMonthNoSplit(d));
			}catch(Exception e){}
			String sToConfirmMonth = request.getParameter("toConfirmMonth");    //实际结算月份
			Integer toConfirmMonth = null;
			try{
				Date d = DateTool.parseDfromMonth(sToConfirmMonth);
				toConfirmMonth = Integer.parseInt(DateTool.formatMonthNoSplit(d));
			}catch(Exception e){}
			
			logger.debug("The param for sponsor is " + name + " " + logonId + " " + statusId + " " + fromTime + " " + toTime + "" + fromConfirmMonth + "" +toConfirmMonth);
			
			List<Sponsor> slist = this.queryAndStatisticFacade.getMonthlySponsors(name,logonId,statusId,null,null);
			// Built with all-null arguments and only stored under asObj for the view; it never
			// enters the row list.
			SponsorMonthlySettlementCommand asObj = 
					new SponsorMonthlySettlementCommand(null, null,null);
			List lt = new ArrayList();
			List ids = new ArrayList();
			//查询每个户结算情况
			for(Object obj:slist){
				Sponsor sponsor = (Sponsor)obj;
				ids.add(sponsor.getSponsorId());
				List<SponsorMonthlySettlement> smslist = this.queryAndStatisticFacade.getSonsorMonthlySettlementBySponsor(sponsor.getSponsorId(),paymentStatus,fromTime,toTime, fromConfirmMonth, toConfirmMonth, isConfirmed);
				//显示额度信息
				SponsorBalance[] sbs = this.queryAndStatisticFacade.getSponsorBalance(new Long[]{sponsor.getSponsorId()});
				SponsorBalance sb = null;
				if(null != sbs && sbs.length>0)
					sb = sbs[0];
				
				// One command per settlement row, so a sponsor with no matching rows adds nothing
				// to lt while its id stays in ids.
				for(SponsorMonthlySettlement sms:smslist){
					lt.add(new SponsorMonthlySettlementCommand(sponsor,sms,sb));
				}
			}
			
			//汇总时间范围内的消费、收入、支出
			Map<String,Integer> map = this.queryAndStatisticFacade.getSummarizeSettlement(ids,paymentStatus,-1, fromTime,toTime, fromConfirmMonth, toConfirmMonth, isConfirmed);
			
			// count is the number of settlement rows, not the number of sponsors.
			Integer count = new Integer(lt.size());
			Integer allComsumption = new Integer(0);
			Integer allIncome = new Integer(0);
			Integer allPay = new Integer(0);
			Integer conInRange = new Integer(0);
			Integer statInRange = new Integer(0);
			
			// A null map leaves all five values at 0.
			if(null!=map){
				for(Map.Entry<String,Integer> entry:map.entrySet()){
					
					// Only the three known keys are read, a null value keeps the 0 default, and
					// other keys are ignored.
					if(entry.getKey().equals("allComsumption")){
						if(null != entry.getValue())
							allComsumption = entry.getValue();
					}
					if(entry.getKey().equals("allIncome")){
						if(null != entry.getValue())
							allIncome = entry.getValue();
					}
					if(entry.getKey().equals("allPay")){
						if(null != entry.getValue())
							allPay = entry.getValue();
					}
				}
				// Unlike the three totals, these are read directly, so a map without the key sets
				// them to null instead of keeping 0.
				conInRange = map.get("conInRange");
				statInRange = map.get("statInRange");
			}
			logger.debug("The summarize info: count = " + count + " , allComsumption = " + allComsumption+ " , allIncome = " + allIncome + " , allPay = " + allPay);
			//显示在页面的统计就用上面统计出来的数量
			
			PagedListHolder smsList = new PagedListHolder(lt);
			smsList.setPageSize(pageSize);
			
			// These session copies let a page request rebuild the same model; the raw request
			// strings are stored, not the parsed values, so the model gets the text the search
			// sent.
			session.setAttribute("ViewAsAction_name", name);
			session.setAttribute("ViewAsAction_logonId", logonId);
			session.setAttribute("ViewAsAction_status", status);
			session.setAttribute("ViewAsAction_payment", payment);
			session.setAttribute("ViewAsAction_pageSize", pageSize);
			session.setAttribute("ViewAsAction_sFromTime", sFromTime);
			session.setAttribute("ViewAsAction_sToTime", sToTime);
			session.setAttribute("ViewAsAction_sFromConfirmMonth", sFromConfirmMonth);
			session.setAttribute("ViewAsAction_sToConfirmMonth", sToConfirmMonth);
			session.setAttribute("ViewAsAction_isConfirmedStr", isConfirmedStr);
			session.setAttribute("ViewAsAction_smsList", smsList);
			session.setAttribute("ViewAsAction_AsObj", asObj);
			session.setAttribute("ViewAsAction_count", count);
			// Totals are stored already converted from cents to yuan, so the page branch passes
			// them through unchanged.
			session.setAttribute("ViewAsAction_allComsumption", MoneyTool.centToYuan(allComsumption.intValue()));
			session.setAttribute("ViewAsAction_allIncome", MoneyTool.centToYuan(allIncome.intValue()));
			session.setAttribute("ViewAsAction_allPay", MoneyTool.centToYuan(allPay.intValue()));
			session.setAttribute("ViewAsAction_conInRange", conInRange);
			session.setAttribute("ViewAsAction_statInRange", statInRange);
			
			model.put("name", name);
			model.put("logonId", logonId);
			model.put("status", status);
			model.put("payment", payment);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("fromConfirmMonth", sFromConfirmMonth);
			model.put("toConfirmMonth", sToConfirmMonth);
			model.put("isConfirmed", isConfirmedStr);
			
			// The same holder goes under two keys, sponsorMonthlyStlmList and itemList.
			model.put("sponsorMonthlyStlmList", smsList);
			model.put("itemList", smsList);
			model.put("asObj", asObj);
			model.put("count", count);
			//单位为元
			model.put("allComsumption", MoneyTool.centToYuan(allComsumption.intValue()));
			model.put("allIncome", MoneyTool.centToYuan(allIncome.intValue()));
			model.put("allPay", MoneyTool.centToYuan(allPay.intValue()));
			
			model.put("conInRange", conInRange);
			model.put("statInRange", statInRange);
			
			System.out.println("conInRange" + conInRange);
		}
		else{
			// Paging needs the holder saved by an earlier search in this session; without one the
			// request fails with IllegalStateException.
			PagedListHolder smsList = (PagedListHolder)session.getAttribute("ViewAsAction_smsList");
			if(null == smsList)
				throw new IllegalStateException("Cannot find pre-loaded Sms list");
			
			// nextPage and previousPage change the shared holder in place and stop at the last and
			// first page; any other page value redisplays the current page.
			if("next".equals(page)){
				smsList.nextPage();
			}else if("previous".equals(page)){
				smsList.previousPage();
			}
			
			// Each value is read back under the key the search branch wrote, so a key added or
			// renamed there needs the same change here.
			model.put("name", session.getAttribute("ViewAsAction_name"));
			model.put("logonId", session.getAttribute("ViewAsAction_logonId"));
			model.put("status", session.getAttribute("ViewAsAction_status"));
			model.put("payment", session.getAttribute("ViewAsAction_payment"));
			model.put("pageSize", session.getAttribute("ViewAsAction_pageSize"));
			model.put("fromTime", session.getAttribute("ViewAsAction_sFromTime"));
			model.put("toTime", session.getAttribute("ViewAsAction_sToTime"));
			model.put("fromConfirmMonth", session.getAttribute("ViewAsAction_sFromConfirmMonth"));
			model.put("toConfirmMonth", session.getAttribute("ViewAsAction_sToConfirmMonth"));
			model.put("isConfirmed", session.getAttribute("ViewAsAction_isConfirmedStr"));
			
			model.put("sponsorMonthlyStlmList", smsList);
			model.put("itemList", smsList);
			model.put("asObj", session.getAttribute("ViewAsAction_AsObj"));
			model.put("count", session.getAttribute("ViewAsAction_count"));
			model.put("allComsumption", session.getAttribute("ViewAsAction_allComsumption"));
			model.put("allIncome", session.getAttribute("ViewAsAction_allIncome"));
			model.put("allPay", session.getAttribute("ViewAsAction_allPay"));
			model.put("conInRange", session.getAttribute("ViewAsAction_conInRange"));
			model.put("statInRange", session.getAttribute("ViewAsAction_statInRange"));
		}
		
		
		// Both branches render viewMonthlySponsorSettlement with the same set of model keys.
		ModelAndView modelView = new ModelAndView("viewMonthlySponsorSettlement",model);
		return modelView;
	}
}

/*
 * Answers an indicator request by running only the statistics whose bits are set in the request's
 * indicator mask, then merging their rows into one Indicator per grouping key. ConditionProxy
 * turns the request into the query and grouping conditions shared by every facade call. Each
 * result list is folded into mergeMap under a key from getKey, and the Indicator for a key is
 * created on its first item. A final pass copies, for every requested bit, either the merged value
 * or a typed default into a fresh Indicator. The three facades stay null until init pulls them
 * from the Spring root context.
 */
package zalleren.ead.indicator.webservices.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.jws.WebService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.BillingStatFacade;
import zalleren.ead.indicator.domain.RefundStatFacade;
import zalleren.ead.indicator.domain.RenewRateFacade;
import zalleren.ead.indicator.domain.bean.RenewItem;
import zalleren.ead.indicator.domain.bean.StatItem;
import zalleren.ead.indicator.webservices.Constants;
import zalleren.ead.indicator.webservices.IndicatorService;
import zalleren.ead.indicator.webservices.request.Condition;
import zalleren.ead.indicator.webservices.response.Indicator;

@WebService(endpointInterface="zalleren.ead.indicator.webservices.IndicatorService")
public class IndicatorServiceImpl implements IndicatorService{

	private static final Log logger = LogFactory.getLog(IndicatorServiceImpl.class);

	
	/**
	 * Fallback used in the final pass when a requested bit got no value. Counts and rates default
	 * to Integer 0; amounts and the per-user deposit default to Long 0L.
	 */
	private static final Map<Long,Object> defaultValueMap = new HashMap<Long,Object>();
	static{
		defaultValueMap.put(Constants.RENEW_NUM, 0);
		defaultValueMap.put(Constants.RENEW_AMOUNT, 0L);
		defaultValueMap.put(Constants.RENEW_RATE, 0);
		defaultValueMap.put(Constants.NEW_SPONSOR_RENEW_NUM, 0);
		defaultValueMap.put(Constants.NEW_SPONSOR_RENEW_AMOUNT, 0L);
		defaultValueMap.put(Constants.NEW_SPONSOR_RENEW_RATE, 0);
		defaultValueMap.put(Constants.OLD_SPONSOR_RENEW_NUM, 0);
		defaultValueMap.put(Constants.OLD_SPONSOR_RENEW_AMOUNT, 0L);
		defaultValueMap.put(Constants.OLD_SPONSOR_RENEW_RATE, 0);
		defaultValueMap.put(Constants.BILLING_NUM, 0);
		defaultValueMap.put(Constants.BILLING_AMOUNT, 0L);
		defaultValueMap.put(Constants.DEPOSIT_AMOUNT_PER_USER, 0L);
		defaultValueMap.put(Constants.REFUND_NUM, 0);
		defaultValueMap.put(Constants.REFUND_AMOUNT, 0L);
		defaultValueMap.put(Constants.REFUND_FAILED_AUDIT,0);
		defaultValueMap.put(Constants.QUIT_BILLING_NUM, 0);
	}
	private BillingStatFacade billingStatFacade;
	private RenewRateFacade renewRateFacade;
	private RefundStatFacade refundStatFacade;
	
	
	/**
	 * Bit groups for the all, new and old sponsor renew indicators. ConditionProxy uses them to
	 * choose which sponsor types to query.
	 */
	static final long renewstat_all_mark=Constants.RENEW_NUM | Constants.RENEW_AMOUNT | Constants.RENEW_RATE;
	static final long renewstat_new_mark = Constants.NEW_SPONSOR_RENEW_NUM | Constants.NEW_SPONSOR_RENEW_AMOUNT | Constants.NEW_SPONSOR_RENEW_RATE; 
	static final long renewstat_old_mark = Constants.OLD_SPONSOR_RENEW_NUM | Constants.OLD_SPONSOR_RENEW_AMOUNT | Constants.OLD_SPONSOR_RENEW_RATE;
	
	
	public List<Indicator> fetchIndicators(Condition c)
	{
		
		// Each requested indicator is one bit; for example, RENEW_NUM|BILLING_NUM is 1|512 = 513.
		long vector = c.getIndicators();
		
		
		List<RenewItem> renewstatitem=null;
		List<StatItem> billingstatitems=null;
		List<StatItem> refundstatitems=null;
		List<StatItem> auditNoItems=null;
		List<StatItem> quitbillingitems=null;
		
		Map<String,Indicator> mergeMap = new HashMap<String,Indicator>();
		
		
		// qc is a single object passed to every facade call below, so any change made to it
		// carries into later calls.
		ConditionProxy proxy = new ConditionProxy(c);
		QueryCondition qc = proxy.getQueryCondition();
		GroupCondition gc = proxy.getGroupCondition();
		
		// Union of the three renew marks: any renew bit triggers one renew query, and that query
		// fills all nine renew values.
		long renewstat=Constants.RENEW_NUM | Constants.RENEW_AMOUNT | Constants.RENEW_RATE |
			Constants.NEW_SPONSOR_RENEW_NUM | Constants.NEW_SPONSOR_RENEW_AMOUNT | Constants.NEW_SPONSOR_RENEW_RATE |
			Constants.OLD_SPONSOR_RENEW_NUM | Constants.OLD_SPONSOR_RENEW_AMOUNT | Constants.OLD_SPONSOR_RENEW_RATE;
		if((vector & renewstat) !=0 )
		{
			renewstatitem = renewRateFacade.stat(qc, gc);
		}
		
		
		
		long billingstat = Constants.BILLING_AMOUNT | Constants.BILLING_NUM | Constants.DEPOSIT_AMOUNT_PER_USER;
		if((vector & billingstat)!=0 )
		{
			billingstatitems = billingStatFacade.statBilling(qc,gc,0,Integer.MAX_VALUE);
		}
		
		
		// Requesting the quit-billing count alone still runs both the refund query and the
		// quit-billing query, and requesting a refund value alone does the same.
		long refundstat = Constants.REFUND_AMOUNT | Constants.REFUND_NUM | Constants.QUIT_BILLING_NUM;
		logger.debug("refund stat:"+refundstat);
		if((vector & refundstat) !=0 )
		{
			refundstatitems = refundStatFacade.statRefund(qc, gc, 0, Integer.MAX_VALUE);
			quitbillingitems = refundStatFacade.statQuitBill(qc, gc, 0, Integer.MAX_VALUE);
			logger.debug("quit billing nums:"+(quitbillingitems==null?0:quitbillingitems.size()));
		}
		
		// This must run last because it overwrites the audit status on the shared qc. The refund
		// queries above used the request's own audit status; this re-runs the refund query with
		// audit status 1.
		if((vector & Constants.REFUND_FAILED_AUDIT)!=0)
		{
			// audit status 1: not passed
			qc.setSponsorAudit(1);
			auditNoItems = refundStatFacade.statRefund(qc, gc, 0, Integer.MAX_VALUE);
		}
		
		// The first item for a key sets the Indicator's stat time, agent id, cs user id and
		// industry type. Later items with the same key only add values.
		if(renewstatitem!=null)
		{
			for(RenewItem r : renewstatitem)
			{
				String key  = getKey(c,r);
				Indicator indicator = mergeMap.get(key);
				if(indicator==null)
				{
					indicator = new Indicator();
					indicator.setStatTime(r.getStatTime());
					indicator.setAgentId(r.getAgentId());
					indicator.setCsUserId(r.getCsUserId());
					indicator.setIndustryType(r.getIndustryType());
					mergeMap.put(key, indicator);
				}
				Map<Long,Object> map = indicator.getIndicatorsMap();
				map.put(Constants.RENEW_NUM, r.getAllRenewNum()); //本月续费客户量
				map.put(Constants.RENEW_AMOUNT, r.getAllRenewAmount()); //本月续费金额
				// Rates are integer ratios scaled by 10000 and truncated: 3 renewed out of 8 gives
				// 3750, and 1 out of 3 gives 3333. A zero total stores Integer 0 instead of
				// dividing.
				if(r.getAllTotalNum()==0)
					map.put(Constants.RENEW_RATE, 0);
				else
					map.put(Constants.RENEW_RATE, r.getAllRenewNum()*10000/r.getAllTotalNum()); //本月续费率
				
				map.put(Constants.NEW_SPONSOR_RENEW_NUM, r.getNewRenewNum());//其中新客户续费量
				map.put(Constants.NEW_SPONSOR_RENEW_AMOUNT, r.getNewRenewAmount()); //其中新客户续费金额
				if(r.getNewTotalNum()==0)
					map.put(Constants.NEW_SPONSOR_RENEW_RATE, 0);
				else
					map.put(Constants.NEW_SPONSOR_RENEW_RATE, r.getNewRenewNum()*10000/r.getNewTotalNum()); //其中新客户续费率
				
				map.put(Constants.OLD_SPONSOR_RENEW_NUM, r.getOldRenewNum()); //其中老客户续费量
				map.put(Constants.OLD_SPONSOR_RENEW_AMOUNT, r.getOldRenewAmount()); //其中老客户续费金额
				if(r.getOldTotalNum()==0)
					map.put(Constants.OLD_SPONSOR_RENEW_RATE, 0);
				else
					map.put(Constants.OLD_SPONSOR_RENEW_RATE, r.getOldRenewNum()*10000/r.getOldTotalNum()); //其中老客户续费率
				
			}
		}
		
			
		
		if(billingstatitems!=null)
		{
			for(StatItem item : billingstatitems)
			{
				String key  = getKey(c,item);
				Indicator indicator = mergeMap.get(key);
				if(indicator==null)
				{
					indicator = new Indicator();
					indicator.setStatTime(item.getStatTime());
					indicator.setAgentId(item.getAgentId());
					indicator.setCsUserId(item.getCsUserId());
					indicator.setIndustryType(item.getIndustryType());
					mergeMap.put(key, indicator);
				}
				Map<Long,Object> map = indicator.getIndicatorsMap();
				map.put(Constants.BILLING_AMOUNT, item.getAmount()); //开户金额
				map.put(Constants.BILLING_NUM, item.getNum()); //开户量
				// The deposit per user is the amount divided by the count; a zero count stores 0L
				// instead of dividing.
				if(item.getNum()==0)
					map.put(Constants.DEPOSIT_AMOUNT_PER_USER, 0L); //开户客单价
				else
					map.put(Constants.DEPOSIT_AMOUNT_PER_USER, item.getAmount()/item.getNum()); //开户客单价
			}
		}
		
		if(refundstatitems!=null)
		{
			for(StatItem item : refundstatitems)
			{
				String key  = getKey(c,item);
				Indicator indicator = mergeMap.get(key);
				if(indicator==null)
				{
					indicator = new Indicator();
					indicator.setStatTime(item.getStatTime());
					indicator.setAgentId(item.getAgentId());
					indicator.setCsUserId(item.getCsUserId());
					indicator.setIndustryType(item.getIndustryType());
					mergeMap.put(key, indicator);
				}
				Map<Long,Object> map = indicator.getIndicatorsMap();
				map.put(Constants.REFUND_AMOUNT, item.getAmount()); //退款金额
				map.put(Constants.REFUND_NUM, item.getNum()); //退款量
				
			}
		}
		
		if(quitbillingitems!=null)
		{
			for(StatItem item:quitbillingitems)
			{
				String key = getKey(c,item);
				Indicator indicator = mergeMap.get(key);
				if(indicator==null)
				{
					indicator = new Indicator();
					indicator.setStatTime(item.getStatTime());
					indicator.setAgentId(item.getAgentId());
					indicator.setCsUserId(item.getCsUserId());
					indicator.setIndustryType(item.getIndustryType());
					mergeMap.put(key, indicator);
				}
				Map<Long,Object> map = indicator.getIndicatorsMap();
				map.put(Constants.QUIT_BILLING_NUM, item.getNum()); //休户量
			}
		}
		
		
		if(auditNoItems!=null)
		{
			for(StatItem item:auditNoItems)
			{
				String key = getKey(c,item);
				Indicator indicator = mergeMap.get(key);
				if(indicator==null)
				{
					indicator = new Indicator();
					indicator.setStatTime(item.getStatTime());
					indicator.setAgentId(item.getAgentId());
					indicator.setCsUserId(item.getCsUserId());
					indicator.setIndustryType(item.getIndustryType());
					mergeMap.put(key, indicator);
				}
				Map<Long,Object> map = indicator.getIndicatorsMap();
				// Only the count from the re-run refund query is kept, stored under
				// REFUND_FAILED_AUDIT.
				map.put(Constants.REFUND_FAILED_AUDIT, item.getNum());
			}
		}
		
		
		// Rows come out in HashMap key order, which is unspecified. A group that no query returned
		// produces no row at all.
		List<Indicator> results = new LinkedList<Indicator>();
		
		Iterator<String> iter = mergeMap.keySet().iterator();
		while(iter.hasNext())
		{
			String key = iter.next();
			Indicator mergeResult = mergeMap.get(key);//intermediate result
			
			// A fresh Indicator, so values for bits the caller did not ask for are left out, such
			// as renew values filled in by the shared renew query.
			Indicator actualResult = new Indicator();//actual result
			actualResult.setAgentId(mergeResult.getAgentId());
			actualResult.setCsUserId(mergeResult.getCsUserId());
			actualResult.setIndustryType(mergeResult.getIndustryType());
			actualResult.setStatTime(mergeResult.getStatTime());
			
			
			// pos walks all 64 bits (1, 2, 4, and so on). Each bit set in vector gets its merged
			// value if present, otherwise its defaultValueMap entry. A requested bit with no
			// default entry is stored as null.
			long pos=1;
			for(int i=0;i<64;i++)
			{
				if((pos & vector)!=0)
				{
					Object o = mergeResult.getIndicatorsMap().get(pos); 
					if(o!=null)
					{
						actualResult.getIndicatorsMap().put(pos, o);
					}else
					{
						//没有结果,放入默认值
						actualResult.getIndicatorsMap().put(pos, defaultValueMap.get(pos));
					}
				}
				pos = pos<<1;
			}
			
			results.add(actualResult);
		}
		
		
		return results;
		
	}
	
	
	/**
	 * The key starts with the stat time, or with -1 for every item when showTimeType is -1 (the
	 * ABSTRACT summary mode). Then comes "###" plus each enabled grouping id, in agent, industry,
	 * cs user order. For example, agent and cs user grouping gives time###agentId###csUserId. With
	 * time -1, all periods for one agent and user merge into one Indicator, which keeps the stat
	 * time of the first item seen.
	 */
	private String getKey(Condition c,RenewItem item)
	{
		StringBuffer sb = new StringBuffer();
		
		int timeview = c.getShowTimeType();
		if (timeview == -1)
			sb.append(-1);
		else		
			sb.append(item.getStatTime());
		
		
		if(c.isGroupByAgent())
		{
			sb.append("###");
			sb.append(item.getAgentId());
		}
		if(c.isGroupByIndustryType())
		{
			sb.append("###");
			sb.append(item.getIndustryType());
		}
		if(c.isGroupByCsUser())
		{
			sb.append("###");
			sb.append(item.getCsUserId());
		}
		return sb.toString();
	}
	
	
	/**
	 * Uses the same key layout as the RenewItem overload, so renew, billing and refund rows for
	 * one group meet under one key.
	 */
	private String getKey(Condition c,StatItem item)
	{
		StringBuffer sb = new StringBuffer();
		
		int timeview = c.getShowTimeType();
		if (timeview == -1)
			sb.append(-1);
		else		
			sb.append(item.getStatTime());
		
		
		if(c.isGroupByAgent())
		{
			sb.append("###");
			sb.append(item.getAgentId());
		}
		if(c.isGroupByIndustryType())
		{
			sb.append("###");
			sb.append(item.getIndustryType());
		}
		if(c.isGroupByCsUser())
		{
			sb.append("###");
			sb.append(item.getCsUserId());
		}
		return sb.toString();
	}
	
	/**
	 * Copies request fields into the condition objects the facades take. Each getter builds a new
	 * object on every call.
	 */
	private static class ConditionProxy{
		private Condition condition;
		
		public ConditionProxy(Condition c)
		{
			this.condition=c;
		}
		
		public QueryCondition getQueryCondition(){
			QueryCondition rqc = new QueryCondition();
			
			rqc.setFromTime(condition.getFromTime());
			rqc.setToTime(condition.getToTime());
			rqc.setSelectAgents(condition.getSelectedAgentIds());
			rqc.setSelectCsUserId(condition.getSelectedCsUserIds());
			rqc.setSelectIndustryTypes(condition.getSetselectedIndustyTypes());
			rqc.setSelectedSponsors(condition.getSelectedSponsorIds());
			rqc.setSponsorAudit(condition.getAuditStatus());
			
			//sponsor type
			List<Integer> sponsorTypes = new LinkedList<Integer>();
			// Sponsor types follow which renew groups are requested: 0 for all, 1 for new, 2 for
			// old. For example, vector 1|256 (RENEW_NUM and OLD_SPONSOR_RENEW_RATE) gives [0, 2].
			// With no renew bit set, the list is empty.
			long vector = condition.getIndicators();
			if((vector & renewstat_all_mark)!=0)
				sponsorTypes.add(0);//all
			if((vector & renewstat_new_mark)!=0)
				sponsorTypes.add(1);//new
			if((vector & renewstat_old_mark)!=0)
				sponsorTypes.add(2);//old
			rqc.setSponsorTypes(sponsorTypes);
			
			return rqc;
		}
		public GroupCondition getGroupCondition(){
			GroupCondition rgc = new GroupCondition();
			
			rgc.setGroupByAgent(condition.isGroupByAgent());
			rgc.setGroupByCsUser(condition.isGroupByCsUser());
			rgc.setGroupByIndustry(condition.isGroupByIndustryType());
			// showTimeType drives both the facades' time grouping and, through getKey, whether
			// times collapse to -1.
			rgc.setTimeGroupType(condition.getShowTimeType());
			
			return rgc;
		}
		
	}
	
	
	
	
	//////////////////////////set///////////////
	public void setBillingStatFacade(BillingStatFacade billingStatFacade) {
		this.billingStatFacade = billingStatFacade;
	}

	public void setRenewRateFacade(RenewRateFacade renewRateFacade) {
		this.renewRateFacade = renewRateFacade;
	}

	public void setRefundStatFacade(RefundStatFacade refundStatFacade) {
		this.refundStatFacade = refundStatFacade;
	}

	/** Created by the JAX-WS runtime, not by Spring: take the facades from the root context. */
	@PostConstruct
	public void init() {
		// These bean names must match the root context definitions. fetchIndicators needs all
		// three facades set first, or it fails on the first query it runs.
		WebApplicationContext ctx = ContextLoader.getCurrentWebApplicationContext();
		setBillingStatFacade(ctx.getBean("billingStatFacadeImpl", BillingStatFacade.class));
		setRenewRateFacade(ctx.getBean("renewRateFacadeImpl", RenewRateFacade.class));
		setRefundStatFacade(ctx.getBean("refundStatFacadeImpl", RefundStatFacade.class));
	}
	
	

}

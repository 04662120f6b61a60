/*
 * Computes billing statistics and per-sponsor consumption details over finance events with event
 * label 1, limited by a date range, the sponsor audit status and selected agents, CS users,
 * sponsors or industry types. statBilling builds either an HQL string joined with SponsorAudit
 * (when querying by audit time) or a Hibernate DetachedCriteria with grouped projections. It runs
 * the query through the finance event DAO and maps each row into a StatItem, reading columns in
 * the order the query selected them. countBilling and countComsuptionDetail reuse the same
 * builders, and filter adds agent names to StatItems afterwards. All DAOs must be set through the
 * setters before any query method runs.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.dao.AgentDao;
import zalleren.ead.indicator.dao.FinanceEventDao;
import zalleren.ead.indicator.dao.ISponsorAuditDao;
import zalleren.ead.indicator.dao.SponsorDailyCostDao;
import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.domain.BillingStatFacade;
import zalleren.ead.indicator.domain.bean.BillingDetailItem;
import zalleren.ead.indicator.domain.bean.StatItem;
import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.Sponsor;
import zalleren.ead.indicator.hibernate.SponsorAudit;
import zalleren.ead.indicator.util.CriteriaTool;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.indicator.util.StatDateTool;

public class BillingStatFacadeImpl implements BillingStatFacade {

	/**
	 * The DAOs are injected through the setters below and are used without null checks.
	 */
	private FinanceEventDao financeEventDao;
	
	private AgentDao agentDao;
	
	private SponsorDao sponsorDao;
	
	private SponsorDailyCostDao sponsorDailyCostDao; 

	private ISponsorAuditDao sponsorAuditDao;
	
	public void setSponsorDailyCostDao(SponsorDailyCostDao sponsorDailyCostDao) {
		this.sponsorDailyCostDao = sponsorDailyCostDao;
	}

	public void setFinanceEventDao(FinanceEventDao financeEventDao) {
		this.financeEventDao = financeEventDao;
	}

	public void setSponsorAuditDao(ISponsorAuditDao sponsorAuditDao) {
		this.sponsorAuditDao = sponsorAuditDao;
	}
	
	public void setAgentDao(AgentDao agentDao) {
		this.agentDao = agentDao;
	}
	
	public void setSponsorDao(SponsorDao sponsorDao){
		this.sponsorDao = sponsorDao;
	}
	
	/**
	 * Paging arguments reach only the criteria path; the audit-time HQL is run without them.
	 * Column positions depend on the grouping flags: with time and agent grouping a row is
	 * [statTime, agentId, count, sum], and with no grouping it is just [count, sum].
	 */
	public List<StatItem> statBilling(QueryCondition qc, GroupCondition gc, int firstResult, int maxResults) {
		List list =null;
		if (qc.getQueryByTimeType() == QueryCondition.QUERY_BY_AUDIT_TIME) {
			List<Object> values = new LinkedList<Object>();
			String hql = getBillingStatHql(qc,gc,values);
			list =financeEventDao.complexHql(hql, values.toArray());
		}else {
			DetachedCriteria query = getBillingStatCriteria(qc, gc);
			list = financeEventDao.complexQuery(query,firstResult,maxResults);
		}
		
		List<StatItem> results = new LinkedList<StatItem>();
		if (list != null) {
			for (Object o : list) {
				StatItem item = new StatItem();
				int i = 0;
				// i moves past each optional group column, so count and sum are read right after
				// whichever group columns are present.
				Object[] os = (Object[])o;
				if (gc.getTimeGroupType() != -1) {
					item.setStatTime((String)os[i++]);
				}
				
				if (gc.isGroupByAgent()) {
					item.setAgentId((Long)os[i++]);
				}
				if (gc.isGroupByIndustry()) {
					item.setIndustryType((Integer)os[i++]);
				}
				if (gc.isGroupByCsUser()) {
					item.setCsUserId((Long)os[i++]);
				}
				// HQL count is a Long, the criteria row count an Integer.
				item.setNum(((Number)os[i++]).intValue());
				// The sum is null when every summed balance is null. It is stored as 0 in that
				// case. A non-null value is passed on as a long.
				Long amount = (Long)os[i++];
				if (amount == null) {
					item.setAmount(0l);
				} else {
					item.setAmount(amount.longValue());
				}
				
				results.add(item);
			}
		}
		return results;
	}

	public int countBilling(QueryCondition qc, GroupCondition gc) {
	   // Counts groups, not events: the whole result is fetched with a maximum of
	   // Integer.MAX_VALUE rows and its size returned, so this costs as much as an unpaged
	   // statBilling call.
	   return statBilling(qc,gc,0,Integer.MAX_VALUE).size();
	}

	/**
	 * Copies the agent name onto each item by looking up its agentId. Items whose agent is not
	 * found get no name. Nothing happens unless bgc groups by agent, matching statBilling, which
	 * sets agentId only under that grouping.
	 */
	public void filter(List<StatItem> bsis, GroupCondition bgc) {
		if (bsis != null) {
			if (bgc.isGroupByAgent()) {
				for (StatItem b : bsis) {
					if(bgc.isGroupByAgent()) {
						Agent agent = agentDao.get(b.getAgentId());
						if(agent != null) {
							b.setAgentName(agent.getName());
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * 获取消费明细
	 */
	@SuppressWarnings("unchecked")
	public List<BillingDetailItem> getComsuptionDetail(String fromDate, String toDate, int viewTime,
			String statTime, Set<Long> agentIds, int auditStatus, int queryTimeType, int firstResult, int maxResults) {
		
		DetachedCriteria dc = getBillingDetailCriteria(fromDate, toDate, viewTime, statTime, 
				agentIds, auditStatus, queryTimeType);
		
		// Each event of the page triggers separate sponsor, audit and consumption lookups.
		List<FinanceEvent> fes = financeEventDao.find(dc,firstResult,maxResults);
		
		List<BillingDetailItem> bdis = new LinkedList<BillingDetailItem>();
		
		if (fes != null) {
			for (FinanceEvent fe : fes) {
				BillingDetailItem item = new BillingDetailItem();
				item.setDepositTime(fe.getStatDate());
				item.setSponsorId(fe.getSponsorId());
				item.setBillingAmount(fe.getActualBalance());
				Sponsor sponsor = sponsorDao.get(fe.getSponsorId());
				SponsorAudit sponsoAudit = sponsorAuditDao.findBySponsorId(fe.getSponsorId());
				if (sponsoAudit != null) {
					item.setAuditStatus(sponsoAudit.getAuditStatus());
					item.setAuditTime(sponsoAudit.getStatDate());
				} else {
					// Sponsors with no audit record are reported with status 1, which matches the
					// criteria rule below where status 1 selects sponsors absent from
					// SponsorAudit.
					item.setAuditStatus(1);
				}
				if (sponsor != null) {
					item.setSponsorName(sponsor.getName());
					item.setSponsorUserName(sponsor.getUserName());
				}
				item.setConsumptionAmount(sponsorDailyCostDao.getSponsorConsumption(item.getSponsorId()));
				bdis.add(item);
			}
		}
		return bdis;
	}

	
	/**
	 * 统计消费明细
	 */
	public int countComsuptionDetail(String fromDate, String toDate, int viewTime, String statTime,
			Set<Long> agentIds, int auditStatus, int queryTimeType) {
		// Uses the same criteria as getComsuptionDetail, so the count equals the size of the
		// unpaged detail list.
		DetachedCriteria dc = getBillingDetailCriteria(fromDate,toDate,viewTime,statTime,agentIds,auditStatus,queryTimeType);
		return financeEventDao.count(dc);
	}
	
	private String getBillingStatHql(QueryCondition qc, GroupCondition gc, List<Object> values) {
		int timeGroupType = gc.getTimeGroupType();
		
		StringBuffer sb = new StringBuffer();

		// head stays true until a select column is written, and decides whether a comma is needed.
		// E.g. day and agent grouping gives "select sa.statDate ,fe.agentId , count (*) ,
		// sum(fe.actualBalance) " and later "group by sa.statDate,fe.agentId".
		boolean head = true;

		sb.append("select ");
		
		if (timeGroupType == 0) {
			head =false;
			sb.append("sa.statDate ");
		} else if (timeGroupType == 2) {
			head =false;
			sb.append("sa.statMonth ");
		}
			
		if (gc.isGroupByAgent()) {
			if (!head) {
				sb.append(",");
			}
			sb.append("fe.agentId ");
			head = false;
		}
		
		if (gc.isGroupByIndustry()) {
			if (!head) {
				sb.append(",");
			}
			sb.append("fe.industryType ");
			head = false;
		}
		
		if (gc.isGroupByCsUser()) {
			if (!head) {
				sb.append(",");
			}
			sb.append("fe.csUserId ");
			head = false;
		}
		
		// Adds a comma before count(*) whenever a group column was already selected.
		if (!head) {
			sb.append(",");
			head = false;
		}

		sb.append(" count (*) ");
		sb.append(", sum(fe.actualBalance) ");
		
		// SponsorAudit is joined to FinanceEvent on sponsorId, so the range bounds the audit date,
		// not the event date. The dates and audit status are written into the string as literals,
		// not as parameters.
		sb
		.append("from SponsorAudit sa,FinanceEvent fe ")
		.append("where fe.sponsorId = sa.sponsorId and")
		.append(" sa.statDate >= '").append(DateTool.toString(qc.getFromTime()))
		.append("' and sa.statDate <= '").append(DateTool.toString(qc.getToTime()))
		.append("' and fe.eventLabel = ").append(1).append(" ");

		if (qc.getSponsorAudit() != -1) {
			sb.append("and sa.auditStatus = ").append(qc.getSponsorAudit()).append(" ");
		}
		
		// Agent ids are inlined as numeric literals through parseToList and add nothing to values.
		// The in-lists that follow use ? placeholders whose values must be appended in the same
		// order as they appear in the text.
		if(qc.getSelectAgents() != null){
			sb.append(" and fe.agentId in (").append(parseToList(qc.getSelectAgents())).append(") ");
		}
		
		addInList(sb, "fe.csUserId", qc.getSelectCsUserId(), values);
		addInList(sb, "fe.sponsorId", qc.getSelectedSponsors(), values);
		addInList(sb, "fe.industryType", qc.getSelectIndustryTypes(), values);
		
		boolean grouped = false;
		if (timeGroupType == 0
			|| timeGroupType == 2) {
		
			// Only timeGroupType 0 (statDate) and 2 (statMonth) produce a group-by column here.
			// Agent, industry and CS-user grouping are appended after it.
			sb.append("group by ");
			if (timeGroupType == 0) {
				sb.append("sa.statDate");
			} else {
				sb.append("sa.statMonth");
			}
			grouped = true;
		}
		if (gc.isGroupByAgent()){
			if(grouped) {
				sb.append(",");
			} else {
				sb.append("group by ");
			}
		    sb.append("fe.agentId");
		    grouped = true;
		}
		if (gc.isGroupByIndustry()){
			if(grouped) {
				sb.append(",");
			} else {
				sb.append("group by ");
			}
		    sb.append("fe.industryType");
		    grouped = true;
		}
		if (gc.isGroupByCsUser()){
			if(grouped) {
				sb.append(",");
			} else {
				sb.append("group by ");
			}
		    sb.append("fe.csUserId");
		    grouped = true;
		}
		
		return sb.toString();
	}
	
	
	/**
	 * 查询消费统计
	 * @param qc
	 * @param gc
	 * @return
	 */
	private DetachedCriteria getBillingStatCriteria(QueryCondition qc, GroupCondition gc) {
		DetachedCriteria query = DetachedCriteria.forClass(FinanceEvent.class, "fe");
		
		int auditStatus = qc.getSponsorAudit();
		
		/**
		 * 如果按审核时间统计
		 */
		if (qc.getQueryByTimeType() == QueryCondition.QUERY_BY_AUDIT_TIME) {
			DetachedCriteria subqueries = DetachedCriteria.forClass(SponsorAudit.class,"sa"); 
			
			if (auditStatus != -1) {
				subqueries.add(Restrictions.eq("auditStatus", auditStatus));
			}
			subqueries.add(Restrictions.ge("sa.statDate", DateTool.toString(qc.getFromTime())));
			subqueries.add(Restrictions.le("sa.statDate", DateTool.toString(qc.getToTime())));
			subqueries.add(Restrictions.eqProperty("fe.sponsorId", "sa.sponsorId"));
			
			
			if (auditStatus != -1) {
				query.add(Restrictions.eq("sa.auditStatus", auditStatus));
			}
			
		} else {
		
			// The registration-time path bounds the event's own statDate. Audit status -1 adds no
			// audit filter, 1 keeps sponsors that have no SponsorAudit row at all, and any other
			// value keeps sponsors whose audit row has that status.
			query.add(Restrictions.ge("statDate",DateTool.toString(qc.getFromTime())))
				.add(Restrictions.le("statDate", DateTool.toString(qc.getToTime())));
			
			//如果按注册时间统计
			DetachedCriteria subqueries = DetachedCriteria.forClass(SponsorAudit.class,"sa"); 
			subqueries.setProjection(Projections.property("sponsorId"));
			
			if (auditStatus  == 1) {
				query.add(Subqueries.propertyNotIn("fe.sponsorId", subqueries));
			} else if (auditStatus != -1) {
				subqueries.add(Restrictions.eq("auditStatus", auditStatus));
				query.add(Subqueries.propertyIn("fe.sponsorId", subqueries));
			}
		}
		
			
		// Per CriteriaTool, a null selection adds no restriction and an empty one matches no row.
		CriteriaTool.addRestrictions(query, "agentId", qc.getSelectAgents());
		CriteriaTool.addRestrictions(query, "csUserId", qc.getSelectCsUserId());
		CriteriaTool.addRestrictions(query, "sponsorId", qc.getSelectedSponsors());
		CriteriaTool.addRestrictions(query, "industryType", qc.getSelectIndustryTypes());
		query.add(Restrictions.eq("eventLabel",1));
		
		// Projection order must match the order in which statBilling reads columns: time group,
		// agent, industry, CS user, row count, then the sum of actualBalance.
		ProjectionList projectionList = Projections.projectionList();
		
		
		if (gc.getTimeGroupType() != -1) {
			// The time property is prefixed with the alias, e.g. type 2 groups by fe.statMonth.
			String groupby = getTimeTypeStr(gc.getTimeGroupType());
			if(qc.getQueryByTimeType() == QueryCondition.QUERY_BY_AUDIT_TIME) {
				projectionList.add(Projections.groupProperty("sa." + groupby));
			} else {
				projectionList.add(Projections.groupProperty("fe." + groupby));
			}
		}
	
		if (gc.isGroupByAgent()) {
			projectionList.add(Projections.groupProperty("agentId"));
		}

		if (gc.isGroupByIndustry()) {
			projectionList.add(Projections.groupProperty("industryType"));
		}
		
		if (gc.isGroupByCsUser()) {
			projectionList.add(Projections.groupProperty("csUserId"));
		}

		projectionList.add(Projections.rowCount())
		.add(Projections.sum("actualBalance"));

		query.setProjection(projectionList);
		
		return query;
	}
	
	
    /**
     * 构造消费，充值明细数据
     * @param fromDate 起始时间
     * @param toDate 结束时间
     * @param viewTime 查看不同的时间区域进行统计
     * @param statTime 统计日期
     * @param agentIds 渠道
     * @param auditStatus 审核状态
     * @param queryTimeTime 根据注册时间或者审核时间进行查询
     */
	private DetachedCriteria getBillingDetailCriteria(String fromDate, String toDate, int viewTime, String statTime, 
			Set<Long> agentIds, int auditStatus, int queryTimeTime) {
		
		DetachedCriteria dc =DetachedCriteria.forClass(FinanceEvent.class,"fe");
		//对不同的时间统计进行时间的约束
		if (viewTime != -1) {
			fromDate = StatDateTool.getFromTimeByStat(viewTime, statTime);
			toDate = StatDateTool.getToTimeByStat(viewTime, statTime);
		}
		
		//按审核时间进行查询
		if (queryTimeTime == 1) {
			DetachedCriteria subqueries = DetachedCriteria.forClass(SponsorAudit.class,"sa");
			subqueries.setProjection(Projections.property("sa.sponsorId"));
			
			if (auditStatus != -1) {
				subqueries.add(Restrictions.eq("sa.auditStatus", auditStatus));
			}
				
			subqueries.add(Restrictions.ge("sa.statDate", fromDate));
			subqueries.add(Restrictions.le("sa.statDate", toDate));
			dc.add(Subqueries.propertyIn("fe.sponsorId",subqueries));
		}
		else {
			dc.add(Restrictions.ge("statDate",fromDate))
			.add(Restrictions.le("statDate", toDate));
			
			DetachedCriteria subqueries = DetachedCriteria.forClass(SponsorAudit.class,"sa");
			subqueries.setProjection(Projections.property("sponsorId"));
			
			if (auditStatus  == 1) {
				dc.add(Subqueries.propertyNotIn("fe.sponsorId", subqueries));
			} else if (auditStatus != -1) {
				subqueries.add(Restrictions.eq("auditStatus", auditStatus));
				dc.add(Subqueries.propertyIn("fe.sponsorId", subqueries));
			}
		}
		// Unlike the in-lists of the stat queries, an empty agent set here adds no restriction,
		// the same as null.
		if (null != agentIds && agentIds.size()>0) {
			CriteriaTool.addRestrictions(dc, "agentId",agentIds);
		}
		dc.add(Restrictions.eq("eventLabel", 1));
		return dc;
	}

	/**
	 * Maps a time grouping type to a property name: 0 statDate, 1 statWeek, 2 statMonth, 3
	 * statQuater, 4 statYear. Any other value falls back to statDate.
	 */
	private String getTimeTypeStr(int timeGroupType) {
		switch(timeGroupType) {
		case 0:
			return "statDate";
		case 2:
			return "statMonth";
		case 3:
			return "statQuater";
		case 1:	
			return "statWeek";
		case 4:
			return "statYear";	
		default: return "statDate";
		}
	}
	
	/**
	 * Joins the ids with commas in iteration order, e.g. {3, 7} becomes "3,7" and an empty
	 * collection becomes "". A null element throws NullPointerException when unboxed to long.
	 */
	private String parseToList(Collection<Long> agentIds){
    	StringBuffer sb = new StringBuffer();
    	int num = 0;
    	for(long agentId : agentIds){
    		if(num != 0 ){
    			sb.append(",");
    		}
    		sb.append(agentId);
    		num = num +1;
    	}
    	return sb.toString();
    }

	/**
	 * Appends an in-list with one ? per id and adds the ids to values in the same order. As in
	 * CriteriaTool, a null collection adds no restriction and an empty one matches no row.
	 */
	private void addInList(StringBuffer sb, String property, Collection<?> ids, List<Object> values) {
		if (ids == null) {
			return;
		}
		if (ids.isEmpty()) {
			sb.append(" and 1<>1 ");
			return;
		}
		sb.append(" and ").append(property).append(" in (");
		boolean first = true;
		for (Object id : ids) {
			// E.g. ids {5, 9} for fe.csUserId append " and fe.csUserId in (?,?) " and add 5 then 9
			// to values.
			sb.append(first ? "?" : ",?");
			first = false;
			values.add(id);
		}
		sb.append(") ");
	}
}

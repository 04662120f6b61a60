/*
 * Computes refund and quit-bill statistics, and refund detail lists, from finance events.
 * getRefundStatCriteria builds one Hibernate criteria with date, audit-status, selection and
 * event-type filters, plus group-by projections taken from a GroupCondition. statRefundOrQuit runs
 * it and decodes each row positionally into a StatItem. Detail queries use getRefundDetailCriteria
 * and enrich each event with sponsor, audit, first-deposit and quit-bill data. Quit-bill state is
 * read from event_label bits in three places: the SQL restriction, getRefundDetail and
 * changeQuitStat. These three must keep the same bit rules.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.type.Type;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.dao.AgentDao;
import zalleren.ead.indicator.dao.FinanceEventDao;
import zalleren.ead.indicator.dao.ISponsorAuditDao;
import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.domain.RefundStatFacade;
import zalleren.ead.indicator.domain.bean.RefundDetailItem;
import zalleren.ead.indicator.domain.bean.StatItem;
import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.Sponsor;
import zalleren.ead.indicator.hibernate.SponsorAudit;
import zalleren.ead.indicator.util.CriteriaTool;
import zalleren.ead.indicator.util.DateTool;

public class RefundStatFacadeImpl implements RefundStatFacade {

	/**
	 * Chooses between the eventType 2 filter and the event_label bit filter in
	 * getRefundStatCriteria.
	 */
	private enum SEARCH_TYPE {
		REFUND, QUITBILL
	};

	private static final Log logger = LogFactory
			.getLog(RefundStatFacadeImpl.class);

	private FinanceEventDao financeEventDao;

	private AgentDao agentDao;

	private SponsorDao sponsorDao;

	private ISponsorAuditDao sponsorAuditDao;

	public void setFinanceEventDao(FinanceEventDao financeEventDao) {
		this.financeEventDao = financeEventDao;
	}

	public void setAgentDao(AgentDao agentDao) {
		this.agentDao = agentDao;
	}

	public void setSponsorDao(SponsorDao sponsorDao) {
		this.sponsorDao = sponsorDao;
	}

	/**
	 * 返回值格式 时间|agentId|industryType|cs_user_id|count|amount（可能有的没有） 财务事件统计，这是个高耦合方法
	 * Queries finance_event table, and set the result to StatItem.
	 */
	public List<StatItem> statRefund(QueryCondition qc, GroupCondition gc,
			int firstResult, int maxResults) {
		return statRefundOrQuit(qc, gc, firstResult, maxResults,
				SEARCH_TYPE.REFUND);

	}

	/**
	 * The row layout depends on the GroupCondition, so the same gc must be used to build and to
	 * decode the query.
	 */
	private List<StatItem> statRefundOrQuit(QueryCondition qc,
			GroupCondition gc, int firstResult, int maxResults, SEARCH_TYPE type) {

		DetachedCriteria query = getRefundStatCriteria(qc, gc, type);

		List list = financeEventDao
				.complexQuery(query, firstResult, maxResults);
		List<StatItem> results = new LinkedList<StatItem>();
		if (list != null) {
			for (Object o : list) {
				StatItem item = new StatItem();
				int i = 0;
				// Columns appear in the order the projections were added: time group, agent,
				// industry, cs user, row count, then the amount sum. Each optional column exists
				// only if its group flag is set.
				Object[] os = (Object[]) o;
				if (gc.getTimeGroupType() != -1) {
					item.setStatTime((String) os[i++]);
				}
				if (gc.isGroupByAgent()) {
					item.setAgentId((Long) os[i++]);
				}
				if (gc.isGroupByIndustry()) {
					item.setIndustryType((Integer) os[i++]);
				}
				if (gc.isGroupByCsUser()) {
					item.setCsUserId((Long) os[i++]);
				}
				// The count column is cast to Integer, so it depends on the Hibernate version
				// returning row counts as Integer.
				item.setNum((Integer) os[i++]);
				// A sum over no non-null balances comes back as null and is stored as 0.
				Long amount = ((Long) os[i++]);
				if (amount == null) {
					item.setAmount(0L);
				} else {
					item.setAmount(amount.longValue());
				}
				results.add(item);
			}
		}
		return results;
	}

	public void setSponsorAuditDao(ISponsorAuditDao sponsorAuditDao) {
		this.sponsorAuditDao = sponsorAuditDao;
	}

	/**
	 * Runs the full grouped query without paging and counts the returned rows. The result is the
	 * number of groups, not the number of events.
	 */
	public int countRefund(QueryCondition qc, GroupCondition gc) {
		return statRefund(qc, gc, 0, Integer.MAX_VALUE).size();
	}

	/**
	 * 重新给AgentName赋值
	 * 
	 * @param bsis
	 * @param bgc
	 */
	public void filter(List<StatItem> bsis, GroupCondition bgc) {
		// Only fills agent names when rows were grouped by agent, since only then is agentId set.
		// Agents that are not found keep their existing name.
		if (bsis != null && bgc.isGroupByAgent()) {
			for (StatItem b : bsis) {
				if (bgc.isGroupByAgent()) {
					Agent agent = agentDao.get(b.getAgentId());
					if (agent != null) {
						b.setAgentName(agent.getName());
					}
				}
			}
		}
	}

	/**
	 * 获取退款详情
	 */
	public List<RefundDetailItem> getRefundDetail(String fromDate,
			String toDate, int viewTime, String statTime, Set<Long> agentIds,
			int auditStatus, int firstResult, int maxResults) {
		// Paging applies to finance events. Every returned event then costs several extra lookups:
		// first deposit date, sponsor and sponsor audit.
		DetachedCriteria dc = getRefundDetailCriteria(fromDate, toDate,
				viewTime, statTime, agentIds, auditStatus);
		List<FinanceEvent> fes = financeEventDao.find(dc, firstResult, maxResults);
		List<RefundDetailItem> bdis = new LinkedList<RefundDetailItem>();
		if (fes != null) {
			for (FinanceEvent fe : fes) {
				RefundDetailItem item = new RefundDetailItem();
				item.setSponsorId(fe.getSponsorId());
				item.setActualBalance(fe.getActualBalance());
				item.setNewActualBalance(fe.getNewActualBalance());

				item.setRemark(fe.getRemark());

				// 当月客户与非当月客户
				String firstDepositTime = getFirstDepositDate(item
						.getSponsorId());
				item.setFirstBillingTime(firstDepositTime);
				// A customer counts as a current-month customer only when the first deposit date
				// is known and falls in the month of the refund.
				item.setCurMonthCustomer(firstDepositTime != null
						&& isSameMonth(firstDepositTime, fe.getStatDate()));

				item.setRefundDate(fe.getStatDate());
				Sponsor sponsor = sponsorDao.get(item.getSponsorId());
				if (sponsor != null) {
					item.setSponsorName(sponsor.getName());
					// 设置审核状态
					item.setAuditStatus(sponsor.getAuditStatus());
					item.setSponsorUserName(sponsor.getUserName());
				}
				// An audit record overrides the status taken from the sponsor.
				SponsorAudit sponsoAudit = sponsorAuditDao.findBySponsorId(fe
						.getSponsorId());
				if (sponsoAudit != null) {
					item.setAuditStatus(sponsoAudit.getAuditStatus());
					item.setAuditTime(sponsoAudit.getStatDate());
				} else {
					// With no audit record the status is set to 1. This is the same value that the
					// criteria use to select sponsors absent from the audit table.
					item.setAuditStatus(1);
				}
				// 封号类型
				int event_label = fe.getEventLabel();
				// This mirrors the QUITBILL SQL restriction. When 0x100000 is set, bit 0x40000
				// decides the result; otherwise bit 4 decides it.
				if ((event_label & 0x100000) != 0) {
					if ((event_label & 0x40000) != 0) {
						item.setQuitBill(true);
					} else {
						item.setQuitBill(false);
					}
				} else {
					if ((event_label & 4) != 0) {
						item.setQuitBill(true);
					} else {
						item.setQuitBill(false);
					}
				}
				item.setEventId(fe.getFeId());
				bdis.add(item);
			}
		}
		return bdis;
	}

	public int countRefundDetail(String fromDate, String toDate, int viewTime,
			String statTime, Set<Long> agentIds, int auditStatus) {
		DetachedCriteria dc = getRefundDetailCriteria(fromDate, toDate,
				viewTime, statTime, agentIds, auditStatus);
		return financeEventDao.count(dc);
	}

	/**
	 * 创建criteria，包含条件 主要处理以下结构
	 * <p>
	 * 1.渠道--agent-->客户 2.A销售--客户 3.行业--客户 4.时间--客户
	 * 
	 * @param qc
	 * @param gc
	 * @param type
	 * @return 统计查询条件
	 */
	private DetachedCriteria getRefundStatCriteria(QueryCondition qc,
			GroupCondition gc, SEARCH_TYPE type) {
		// Alias "fe" is needed because the audit subqueries refer to fe.sponsorId.
		DetachedCriteria query = DetachedCriteria.forClass(FinanceEvent.class,
				"fe");

		// 处理客户审核状态
		// 如果查询全部客户（不分审核状态），则不加条件
		// 否则通过SponsorAudit子查询过滤
		int auditStatus = qc.getSponsorAudit();
		query
				.add(
						Restrictions.ge("statDate", DateTool.toString(qc
								.getFromTime()))).add(
						Restrictions.le("statDate", DateTool.toString(qc
								.getToTime())));
		// 审核状态
		DetachedCriteria subqueries = DetachedCriteria.forClass(
				SponsorAudit.class, "sa");
		subqueries.setProjection(Projections.property("sponsorId"));
		// Status 1 keeps sponsors missing from SponsorAudit, -1 adds no filter, and any other
		// value keeps sponsors whose audit row has that status.
		if (auditStatus == 1) {
			// 不在审核表中的客户
			query.add(Subqueries.propertyNotIn("fe.sponsorId", subqueries));
		} else if (auditStatus != -1) { // -1 表示全部
			subqueries.add(Restrictions.eq("auditStatus", auditStatus));
			query.add(Subqueries.propertyIn("fe.sponsorId", subqueries));
		}

		CriteriaTool.addRestrictions(query, "agentId", qc.getSelectAgents());
		CriteriaTool.addRestrictions(query, "csUserId", qc.getSelectCsUserId());
		CriteriaTool.addRestrictions(query, "sponsorId", qc
				.getSelectedSponsors());
		CriteriaTool.addRestrictions(query, "industryType", qc
				.getSelectIndustryTypes());
		// REFUND keeps events with eventType 2. QUITBILL ignores eventType and filters on label
		// bits.
		if (type == SEARCH_TYPE.REFUND) {
			query.add(Restrictions.eq("eventType", 2));
		} else {
			// The four parameters bind to the four ? placeholders in order. An event matches when
			// it has 0x100000 and 0x40000 both set, or 0x100000 clear and 4 set.
			query
					.add(Restrictions
							.sqlRestriction(
									"((EVENT_LABEL&(?) <>0 AND EVENT_LABEL&(?)<>0) OR (EVENT_LABEL&(?)=0 AND EVENT_LABEL&(?)<>0)) ",
									new Object[] {
											0x100000, // 资格已经过期
											0x40000, // 手工封号的
											0x100000, // 资格没有过期
											4 }, // 封户
									new Type[] { Hibernate.INTEGER,
											Hibernate.INTEGER, Hibernate.INTEGER,
											Hibernate.INTEGER }));

		}

		// Group columns are added in a fixed order that statRefundOrQuit reads back by position.
		// The count and sum always come last.
		ProjectionList projectionList = Projections.projectionList();
		if (gc.getTimeGroupType() != -1) {
			String groupby = getTimeTypeStr(gc.getTimeGroupType());
			projectionList.add(Projections.groupProperty(groupby));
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
		// The row count is the number of events in each group, and the sum totals actualBalance
		// for that group.
		projectionList.add(Projections.rowCount()).add(
				Projections.sum("actualBalance"));
		query.setProjection(projectionList);
		return query;
	}

	/**
	 * 获取退款详情数据查询，viewTime为-1时按时间段查询，否则按statTime查询
	 * 
	 * @param fromDate
	 * @param toDate
	 * @param viewTime
	 * @param statTime
	 * @param agentIds
	 * @param auditStatus
	 * @return
	 */
	private DetachedCriteria getRefundDetailCriteria(String fromDate,
			String toDate, int viewTime, String statTime, Set<Long> agentIds,
			int auditStatus) {
		DetachedCriteria dc = DetachedCriteria
				.forClass(FinanceEvent.class, "fe");
		// With -1 the date range applies. Otherwise statTime must equal the column chosen by
		// viewTime, for example statWeek when viewTime is 1.
		if (viewTime == -1) {
			dc
					.add(Restrictions.ge("statDate", fromDate))
					.add(Restrictions.le("statDate", toDate));
		} else {
			String timeTypeStr = getTimeTypeStr(viewTime);
			dc.add(Restrictions.eq(timeTypeStr, statTime));

		}
		// 审核状态子查询
		DetachedCriteria subqueries = DetachedCriteria.forClass(
				SponsorAudit.class, "sa");
		subqueries.setProjection(Projections.property("sponsorId"));
		if (auditStatus == 1) {
			dc.add(Subqueries.propertyNotIn("fe.sponsorId", subqueries));
		} else if (auditStatus != -1) {
			subqueries.add(Restrictions.eq("auditStatus", auditStatus));
			dc.add(Subqueries.propertyIn("fe.sponsorId", subqueries));
		}

		// A null or empty agent set adds no agent filter.
		if (agentIds != null && agentIds.size() > 0) {
			CriteriaTool.addRestrictions(dc, "agentId", agentIds);
		}
		dc.add(Restrictions.eq("eventType", 2));
		return dc;
	}

	/**
	 * 返回时间列名
	 * 
	 * @param timeGroupType
	 * @return
	 */
	private String getTimeTypeStr(int timeGroupType) {
		// Maps 0 to 4 onto the time columns. Unknown values fall back to statDate, the same as 0.
		switch (timeGroupType) {
		case 0:
			return "statDate";
		case 1:
			return "statWeek";
		case 2:
			return "statMonth";
		case 3:
			return "statQuater";
		case 4:
			return "statYear";
		default:
			return "statDate";
		}
	}

	/**
	 * Returns false if either date cannot be reduced to a month, including when parsing throws.
	 */
	private boolean isSameMonth(String a, String b) {
		try {
			String ma = DateTool.parseToMonth(a);
			String mb = DateTool.parseToMonth(b);
			if (ma == null || mb == null || !ma.equals(mb)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 根据客户ID，找到首充日期
	 * 
	 * @param sponsorId
	 * @return
	 */
	public String getFirstDepositDate(long sponsorId) {
		DetachedCriteria dc = DetachedCriteria.forClass(FinanceEvent.class);
		// Selects the statDate of this sponsor's events that have depositSeq 1. Distinct removes
		// repeated dates.
		dc.add(Restrictions.eq("depositSeq", 1)).add(
				Restrictions.eq("sponsorId", sponsorId));
		dc
				.setProjection(Projections.distinct(Projections
						.property("statDate")));
		List result = financeEventDao.complexQuery(dc, 0, Integer.MAX_VALUE);
		// If several distinct dates exist, the first one the query returns is used. With no match
		// the result is null.
		if (result != null && result.size() > 0) {
			return (String) result.get(0);
		}
		return null;
	}

	// 封户统计
	public List<StatItem> statQuitBill(QueryCondition qc, GroupCondition gc,
			int firstResult, int maxResults) {
		return statRefundOrQuit(qc, gc, firstResult, maxResults,
				SEARCH_TYPE.QUITBILL);
	}

	/**
	 * 更换封户类型 如果资格已经过期，切换手工封号标志 如果已封户，则标记为资格已经过期 否则标记为资格已经过期且手工封号
	 */
	public int changeQuitStat(long eventId) {
		// Returns 0 when the event does not exist.
		FinanceEvent fe = financeEventDao.get(eventId);
		if (fe == null)
			return 0;
		int event_label = fe.getEventLabel();
		int mod = 0;
		// When 0x100000 is set, XOR flips 0x40000 and so flips the quit-bill reading. When neither
		// 0x100000 nor 4 is set, both flags are added and the reading becomes true. When only 4 is
		// set, adding 0x100000 flips the reading to false if 0x40000 was clear.
		if ((event_label & 0x100000) != 0) { // 资格已经过期
			mod = event_label ^ 0x40000; // 切换手工封号标志
		} else if ((event_label & 4) != 0) {
			mod = event_label | 0x100000; // 标记为资格已经过期
		} else { // 如果资格还没过期
			mod = event_label | 0x100000 | 0x40000; // 添加过期，且为手动封号标志
		}
		logger.debug("Mod:" + mod);
		fe.setEventLabel(mod);
		financeEventDao.update(fe);
		fe = financeEventDao.get(eventId);
		logger.debug("Fetch:" + fe.getEventLabel());
		// Returns the label as re-read after the update, not the locally computed value.
		return fe.getEventLabel();
	}

}

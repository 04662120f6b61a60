/*
 * Reads and writes SponsorAccountHistory rows through Hibernate, using Spring's
 * HibernateDaoSupport for the template, the session factory and sessions. Most readers build a
 * DetachedCriteria from optional filters: audit status, sender and recipient id lists, half-open
 * time windows on operateTime or auditTime, and operate types. They pass it to the template with
 * paging bounds, and several of them also limit recipients through a subquery on SponsorBalance
 * settlement type. The sum method assembles HQL text only after checking the summed field against
 * the entity's mapped properties. Two methods run native SQL on a session they obtain themselves
 * and release in a finally block.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.util.NumberUtil;

/**
 * One class serves three DAO interfaces, and the only state it holds beyond the inherited session
 * factory is the static logger.
 */
public class SponsorAccountHistoryDaoImpl extends HibernateDaoSupport
		implements SponsorAccountHistoryDao, SponsorAHQueryDao, SponsorAHInsertDao{
	private static final Logger logger = Logger.getLogger(SponsorAccountHistoryDaoImpl.class);
	
	/**
	 * Each non-null argument adds one AND-ed restriction, so passing all nulls returns every row,
	 * newest first, paged by firstResult and maxResults. The time window is half-open:
	 * fromTime=100 and toTime=200 keep operateTime values 100 through 199.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getSponsorAHByUser(Long fuId, Long tuId, Long fromTime,
			Long toTime, int firstResult, int maxResults) {
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.desc("operateTime"));
		if(fuId != null){
			query.add(Restrictions.eq("fromUserId", fuId));
		}
		if(tuId != null){
			query.add(Restrictions.eq("toUserId", tuId));
		}
		if(null != fromTime){
			query.add(Restrictions.ge("operateTime", fromTime));
		}
		if(null != toTime){
			query.add(Restrictions.lt("operateTime", toTime));
		}
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getSponsorAHByStatus(
			Collection<Integer> auStatus, List<Long> fromUserIds, List<Long> toUserIds,
			Long fromTime, Long toTime, int firstResult, int maxResults) {
		
		// A non-null but empty id list returns an empty list without querying, while a null list
		// leaves that side unfiltered.
		if( (null != fromUserIds && fromUserIds.size() <= 0) 
				|| (null != toUserIds && toUserIds.size() <= 0) ){
			return new ArrayList<SponsorAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.desc("operateTime"));
		if(auStatus != null){
			query.add(Restrictions.in("auditStatus", auStatus));
		}
		
		if(fromUserIds != null){
			query.add(Restrictions.in("fromUserId", fromUserIds));
		}
		
		if(toUserIds != null){
			query.add(Restrictions.in("toUserId", toUserIds));
		}
		
		if(null != fromTime){
			query.add(Restrictions.ge("operateTime", fromTime));
		}
		if(null != toTime){
			query.add(Restrictions.lt("operateTime", toTime));
		}
		
		// The subquery selects sponsorId from SponsorBalance rows with settlementType 0. The
		// restriction below keeps only history rows whose toUserId is in that set, on top of any
		// explicit toUserIds filter.
		DetachedCriteria querySponsorBanlance = DetachedCriteria.forClass(SponsorBalance.class);
		querySponsorBanlance.add(Restrictions.eq("settlementType", 0));
		// 设置投影字段
		ProjectionList pList = Projections.projectionList();
		pList.add(Projections.property("sponsorId").as("sponsorId"));
		querySponsorBanlance.setProjection(pList);
			
		query.add(Property.forName("toUserId").in(querySponsorBanlance));
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}

	/**
	 * This overload sorts and windows by auditTime rather than operateTime. An operateType of 0
	 * means no specific type and excludes type 31, while any other value must match exactly, so
	 * operateType=5 keeps only rows of type 5.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getSponsorAHByStatus(
			Collection<Integer> auStatus, List<Long> fromUserIds,
			List<Long> toUserIds, Long fromTime, Long toTime, int firstResult,
			int maxResults, int operateType) {
		if( (null != fromUserIds && fromUserIds.size() <= 0)
				|| (null != toUserIds && toUserIds.size() <= 0) ) {
			return new ArrayList<SponsorAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.desc("auditTime"));
		if(auStatus != null){
			query.add(Restrictions.in("auditStatus", auStatus));
		}
		
		if(fromUserIds != null){
			query.add(Restrictions.in("fromUserId", fromUserIds));
		}
		
		if(toUserIds != null){
			query.add(Restrictions.in("toUserId", toUserIds));
		}
		
		if(null != fromTime){
			query.add(Restrictions.ge("auditTime", fromTime));
		}
		if(null != toTime){
			query.add(Restrictions.lt("auditTime", toTime));
		}
		if(operateType != 0){
			query.add(Restrictions.eq("operateType", operateType));
		}else{
			query.add(Restrictions.ne("operateType", 31));
		}
		
		DetachedCriteria querySponsorBanlance = DetachedCriteria.forClass(SponsorBalance.class);
		querySponsorBanlance.add(Restrictions.eq("settlementType", 0));
		// 设置投影字段
		ProjectionList pList = Projections.projectionList();
		pList.add(Projections.property("sponsorId").as("sponsorId"));
		querySponsorBanlance.setProjection(pList);
			
		query.add(Property.forName("toUserId").in(querySponsorBanlance));
		
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}

	/**
	 * Sums one numeric column over the same filters as the auditTime overload of
	 * getSponsorAHByStatus, but it writes HQL text instead of using criteria, and it returns 0
	 * when an id list is empty.
	 */
	@Override
	public long getSponsorAHSumByStatus(
			Collection<Integer> auStatus, List<Long> fromUserIds,
			List<Long> toUserIds, Long fromTime, Long toTime, int firstResult,
			int maxResults, int operateType, final String fieldId) {
		if(	(null != fromUserIds && fromUserIds.size() <= 0)
				|| (null != toUserIds && toUserIds.size() <= 0) ) {
			return 0L;
		}
		// fieldId is concatenated verbatim into the select clause, so it is checked against the
		// entity's mapped property names before any text is built.
		if(!isSponsorAHProperty(fieldId)) {
			throw new IllegalArgumentException("Unknown field: " + fieldId);
		}
		
		StringBuffer hql = new StringBuffer("select sum(" + fieldId + ") from "
				+ "SponsorAccountHistory sah where ");
		// The settlementType 0 subquery is always present, so each later clause starts with "and",
		// and the preceding text ends with a space.
		hql.append(" sah.toUserId in (select sb.sponsorId from SponsorBalance sb where sb.settlementType = 0) ");
		// Joins the values with commas. Statuses {2,3} become "2,3", giving "and sah.auditStatus
		// in (2,3) ". An empty status collection adds no clause and therefore does not filter by
		// status.
		if(auStatus != null && auStatus.size() > 0) {
			Iterator<Integer> it = auStatus.iterator();
			String str = String.valueOf(it.next());
			while(it.hasNext()) {
				str += ("," + it.next());
			}
			hql.append("and sah.auditStatus in (" + str + ") ");
		}
		
		if(fromUserIds != null && fromUserIds.size() > 0) {
			Iterator<Long> it = fromUserIds.iterator();
			String str = String.valueOf(it.next());
			while(it.hasNext()) {
				str += ("," + it.next());
			}
			hql.append(" and sah.fromUserId in (" + str + ") ");
		}
		
		if(toUserIds != null && toUserIds.size() > 0) {
			Iterator<Long> it = toUserIds.iterator();
			String str = String.valueOf(it.next());
			while(it.hasNext()) {
				str += ("," + it.next());
			}
			hql.append("and sah.toUserId in (" + str + ") ");
		}
		
		if(null != fromTime){
			hql.append("and sah.auditTime >= ").append(fromTime).append(" ");
		}
		if(null != toTime){
			hql.append("and sah.auditTime < ").append(toTime).append(" ");
		}
		if(operateType != 0){
			hql.append("and sah.operateType = ").append(operateType).append(" ");
		}else{
			hql.append("and sah.operateType <> ").append(31).append(" ");
		}
		// Made final so the anonymous callback can read the finished query string.
		final String fHql = hql.toString();
		logger.info("Search SQL = -====:" + fHql);
		Object o = getHibernateTemplate().execute(new HibernateCallback<Object>(){
			@Override
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				return session.createQuery(fHql).uniqueResult();
			}});
		// SUM over zero matching rows yields null, which is reported here as 0.
		if(o != null){
			return NumberUtil.getLongByHibernateObject(o);
		}
		return 0L;
	}

	/**
	 * Accepts a bare property name or one prefixed with "sah." (so "sah.actualBalance" is checked
	 * as "actualBalance"). It matches the identifier property or any listed property. It returns
	 * false for null, for a missing class mapping, or for any text that is not exactly a property
	 * name, such as an expression.
	 */
	private boolean isSponsorAHProperty(String field) {
		if(field == null) {
			return false;
		}
		String name = field.startsWith("sah.") ? field.substring(4) : field;
		ClassMetadata meta = getSessionFactory().getClassMetadata(SponsorAccountHistory.class);
		if(meta == null) {
			return false;
		}
		if(name.equals(meta.getIdentifierPropertyName())) {
			return true;
		}
		return Arrays.asList(meta.getPropertyNames()).contains(name);
	}

	@Override
	public int getSponsorAHSizeByStatus(
			Collection<Integer> auStatus, List<Long> fromUserIds,
			List<Long> toUserIds, Long fromTime, Long toTime, int firstResult,
			int maxResults, int operateType) {
		if( (null != fromUserIds && fromUserIds.size() <= 0) 
				|| (null != toUserIds && toUserIds.size() <= 0) ){
			return 0;
		}
		// Counts sahId under the same filters as the auditTime overload of getSponsorAHByStatus,
		// including the settlementType 0 recipient subquery.
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.setProjection(Projections.count("sahId"));
		if(auStatus != null){
			query.add(Restrictions.in("auditStatus", auStatus));
		}
		
		if(fromUserIds != null){
			query.add(Restrictions.in("fromUserId", fromUserIds));
		}

		if(toUserIds != null){
			query.add(Restrictions.in("toUserId", toUserIds));
		}
		
		if(null != fromTime){
			query.add(Restrictions.ge("auditTime", fromTime));
		}
		if(null != toTime){
			query.add(Restrictions.lt("auditTime", toTime));
		}
		if(operateType != 0){
			query.add(Restrictions.eq("operateType", operateType));
		}else{
			query.add(Restrictions.ne("operateType", 31));
		}
		
		DetachedCriteria querySponsorBanlance = DetachedCriteria.forClass(SponsorBalance.class);
		querySponsorBanlance.add(Restrictions.eq("settlementType", 0));
		// 设置投影字段
		ProjectionList pList = Projections.projectionList();
		pList.add(Projections.property("sponsorId").as("sponsorId"));
		querySponsorBanlance.setProjection(pList);
			
		query.add(Property.forName("toUserId").in(querySponsorBanlance));
		
		// Runs without paging, so the single count row covers every match. The first element is
		// converted through NumberUtil.getLongByHibernateObject and narrowed to int.
		List<?> list = getHibernateTemplate().findByCriteria(query);
		if(list != null && list.size() > 0){
			return (int) NumberUtil.getLongByHibernateObject(list.get(0));
		}
		return 0;
	}

	/**
	 * Orders by ascending operateTime and requires a single exact audit status. It drops operate
	 * types 31, 32, 51 and 52, and it has no SponsorBalance subquery.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getSponsorAHByStatus(
			Integer auStatus, Collection<Long> fromUserIds,
			Collection<Long> toUserIds, Long fromTime, Long toTime, int firstResult,
			int maxResults) {
		if( (null != fromUserIds && fromUserIds.size() <= 0) 
				|| (null != toUserIds && toUserIds.size() <= 0) ){
			logger.info("此时应该返回空的List");
			return new ArrayList<SponsorAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.asc("operateTime"));
		if(auStatus != null){
			query.add(Restrictions.eq("auditStatus", auStatus));
		}
		
		if(fromUserIds != null){
			query.add(Restrictions.in("fromUserId", fromUserIds));
		}
		
		if(toUserIds != null){
			query.add(Restrictions.in("toUserId", toUserIds));
		}
		
		if(null != fromTime){
			query.add(Restrictions.ge("operateTime", fromTime));
		}
		if(null != toTime){
			query.add(Restrictions.lt("operateTime", toTime));
		}
		// 排除这些操作类型的记录
		query.add(Restrictions.ne("operateType", 31));
		query.add(Restrictions.ne("operateType", 32));
		query.add(Restrictions.ne("operateType", 51));
		query.add(Restrictions.ne("operateType", 52));
		
		logger.info("此时应该返回未审核的sponsorAH");
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}
	
	/**
	 * Uses the same filters as the preceding single-status method, but it keeps only operateType
	 * 31, which that method excludes.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getSponsorRateByStatus(
			Integer auStatus, Collection<Long> fromUserIds,
			Collection<Long> toUserIds, Long fromTime, Long toTime, int firstResult,
			int maxResults) {
		if( (null != fromUserIds && fromUserIds.size() <= 0) 
				|| (null != toUserIds && toUserIds.size() <= 0) ){
			logger.info("此时应该返回空的List");
			return new ArrayList<SponsorAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.asc("operateTime"));
		if(auStatus != null){
			query.add(Restrictions.eq("auditStatus", auStatus));
		}
		
		if(fromUserIds != null){
			query.add(Restrictions.in("fromUserId", fromUserIds));
		}
		
		if(toUserIds != null){
			query.add(Restrictions.in("toUserId", toUserIds));
		}
		
		if(null != fromTime){
			query.add(Restrictions.ge("operateTime", fromTime));
		}
		if(null != toTime){
			query.add(Restrictions.lt("operateTime", toTime));
		}
		// The type 31 restriction is unconditional, so no argument combination returns rows of
		// another operate type.
		query.add(Restrictions.eq("operateType", 31));
		
		logger.info("此时应该返回未审核的sponsorAH");
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}

	/**
	 * get returns null when no row has this id. Hibernate.isInitialized treats a non-proxy or null
	 * value as initialized, so only a lazy proxy triggers the initialize call that loads its
	 * state.
	 */
	@Override
	public SponsorAccountHistory getSponsorAHById(Long sId) {
		SponsorAccountHistory sah = getHibernateTemplate().get(SponsorAccountHistory.class, sId);
		if(!Hibernate.isInitialized(sah)){
			Hibernate.initialize(sah);
		}
		return sah;
	}

	/**
	 * Returns the identifier that save assigns or reads from the entity.
	 */
	@Override
	public Serializable insertSponsorAH(SponsorAccountHistory sah) {
		return getHibernateTemplate().save(sah);
	}

	@Override
	public void updateSponsorAH(SponsorAccountHistory sah) {
		logger.debug("更新sah：" + sah.getSahId());
		getHibernateTemplate().update(sah);
	}

	/**
	 * Filters on auditStatus at or above auStatus, on operateType within opType, and on
	 * actualBalance strictly above minAcutalAmount. A non-null empty opType returns an empty list
	 * before querying.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getSponsorAHByStatus(Integer auStatus,
			List<Integer> opType, Long fromUserIds, int minAcutalAmount) {
		if(null != opType && opType.size() <= 0){
			return new ArrayList<SponsorAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.asc("operateTime"));
		if(auStatus != null){
			query.add(Restrictions.ge("auditStatus", auStatus));
		}
		
		if(opType != null){
			query.add(Restrictions.in("operateType", opType));
		}
		
		if(fromUserIds != null){
			query.add(Restrictions.lt("fromUserId", fromUserIds));
		}
		
		query.add(Restrictions.gt("actualBalance", minAcutalAmount)); // 入账金额大于最小值
		
		// In HibernateTemplate, negative first and max values apply no offset and no row limit, so
		// every match is returned in ascending operateTime.
		return getHibernateTemplate().findByCriteria(query, -1, -1);
		
	}

	/**
	 * The status filter is auditStatus at or above auStatus, not equality. Only an empty opType
	 * short-circuits to an empty list, and the id collections go straight into IN restrictions.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getSponsorAHByOpAndStatus(
			Integer auStatus, List<Integer> opType, Collection<Long> fromUserIds,
			Collection<Long> toUserIds, Long fromTime, Long toTime, int firstResult,
			int maxResults) {
		if(null != opType && opType.size() <= 0){
			return new ArrayList<SponsorAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.asc("operateTime"));
		if(auStatus != null){
			query.add(Restrictions.ge("auditStatus", auStatus));
		}
		
		if(opType != null){
			query.add(Restrictions.in("operateType", opType));
		}
		
		if(fromUserIds != null){
			query.add(Restrictions.in("fromUserId", fromUserIds));
		}
		
		if(toUserIds != null){
			query.add(Restrictions.in("toUserId", toUserIds));
		}
		
		if(null != fromTime){
			query.add(Restrictions.ge("operateTime", fromTime));
		}
		if(null != toTime){
			query.add(Restrictions.lt("operateTime", toTime));
		}
		
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
		
	}
	
	/**
	 * Returns every row with a non-zero cashFlow and an auditStatus of 3 or 4, optionally limited
	 * to one recipient and a half-open operateTime window. Rows come newest first, without paging.
	 */
	@Override
	public List<SponsorAccountHistory> getSponsorCashFlow(Long toUserId,
			Long fromTime, Long toTime) {
		
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		if(toUserId != null) {
			query.add(Restrictions.eq("toUserId", toUserId));
		}
		
		if(fromTime != null) {
			query.add(Restrictions.ge("operateTime", fromTime));
		}
		
		if(toTime != null) {
			query.add(Restrictions.lt("operateTime", toTime));
		}
		
		query.addOrder(Order.desc("operateTime"));
		query.add(Restrictions.ne("cashFlow", 0));
		Integer[] t = new Integer[2];
		t[0] = 3;
		t[1] = 4;
		
		query.add(Restrictions.in("auditStatus", t));

		@SuppressWarnings("unchecked")
		List<SponsorAccountHistory> list = null;
		list = getHibernateTemplate().findByCriteria(query);
		
		return list;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Long> getDistinctToUserIdByStatusAndOperateType(Integer auStatus, List<Integer> opType) {
		
		String innerWhere = "";
		String outerWhere = "";
		
		if(null != auStatus) {
			outerWhere = " WHERE AUDIT_STATUS = :status ";
		}
		
		if(opType != null && opType.size() > 0) {
			innerWhere = " WHERE OPERATE_TYPE in (:opType) ";
		}
		
		// With both filters set, the text reads: SELECT TO_USER_ID FROM (SELECT * FROM (SELECT *
		// FROM SPONSOR_ACCOUNT_HISTORY WHERE OPERATE_TYPE in (:opType) ORDER BY SAH_ID DESC) temp
		// GROUP BY TO_USER_ID ORDER BY SAH_ID DESC ) s WHERE AUDIT_STATUS = :status. The columns
		// are not aggregated, so the database decides which row of a group survives.
		StringBuffer sb = new StringBuffer(" SELECT TO_USER_ID FROM (SELECT * FROM (SELECT * FROM " +
				"SPONSOR_ACCOUNT_HISTORY ").append(innerWhere).append(" ORDER BY SAH_ID DESC) temp  " +
						"GROUP BY TO_USER_ID ORDER BY SAH_ID DESC ) s ").append(outerWhere);
		
		Session session = null;
		try {
			// The session comes from HibernateDaoSupport rather than a template callback, so the
			// finally block must hand it back through releaseSession.
			session = getSession();
			Query query = session.createSQLQuery(sb.toString());
			
			if(null != auStatus) {
				query.setParameter("status", auStatus.toString());
			}
			
			// Parameters are bound only under the same conditions that added their placeholders,
			// because binding a name absent from the SQL would fail.
			if(opType != null && opType.size() > 0) {
				query.setParameterList("opType", opType);
			}
			
			// The cast expects the native driver to return TO_USER_ID as BigInteger, and each
			// value is narrowed to Long.
			List<BigInteger> list = query.list();
			List<Long> ret = new ArrayList<Long>();
			for(BigInteger obj : list) {
				ret.add(obj.longValue());
			}
			return ret;
			
		}finally {
			if(session != null) {
				releaseSession(session);	
			}
		}		
	}

	/**
	 * Picks one operate-type 51 row per TO_USER_ID through the same grouping pattern. The
	 * operateTime window is applied inside, before grouping, and the audit-status filter is
	 * applied outside, after grouping. addEntity maps the resulting columns back onto
	 * SponsorAccountHistory.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getMonthlySponsorAHByStatus(
			Collection<Integer> auStatus, Long fromTime, Long toTime,
			int firstResult, int maxResults) {
		
		String outerWhere = "";
		String innerCondition = "";
		
		if(null != auStatus && auStatus.size() > 0) {
			outerWhere = " WHERE AUDIT_STATUS in (:status) ";
		}
		
		if(null != fromTime){
			// Each time condition begins with AND because the inner WHERE already holds the fixed
			// type 51 test.
			innerCondition += " AND OPERATE_TIME >= :fromTime ";
		}
		
		if(null != toTime){
			innerCondition += " AND OPERATE_TIME < :toTime ";
		}

		StringBuffer sb = new StringBuffer(" SELECT * FROM (SELECT * FROM (SELECT * FROM " +
				"SPONSOR_ACCOUNT_HISTORY WHERE OPERATE_TYPE=51 ").append(innerCondition).
				append(" ORDER BY SAH_ID DESC) temp  GROUP BY TO_USER_ID ORDER BY SAH_ID DESC ) s ")
				.append(outerWhere);

		// The limit clause is added only when both bounds are usable. firstResult=20 and
		// maxResults=10 give "limit 20 , 10", which skips 20 grouped rows and returns at most 10;
		// otherwise every grouped row comes back.
		if(firstResult >= 0 && maxResults > 0){
			sb.append("limit :begin , :maxLength");
		}
		
		Session session = null;
		try {
			session = getSession();
			Query query = session.createSQLQuery(sb.toString()).addEntity(
					SponsorAccountHistory.class);
			
			if(null != auStatus && auStatus.size() > 0) {
				query.setParameterList("status", auStatus);
			}
			
			if(firstResult >= 0 && maxResults > 0){
				query.setParameter("begin", firstResult);
				query.setParameter("maxLength", maxResults);
			}
			if(null != fromTime){
				query.setParameter("fromTime",fromTime);
			}
			if(null != toTime){
				query.setParameter("toTime",toTime);
			}
			
			List list = query.list();
			return list;
		
		}finally {
			if(session != null) {
				releaseSession(session);	
			}
		}
	}
	
	/**
	 * Projects toUserId, in ascending order, from rows whose auditStatus differs from auStatus and
	 * whose operateType is in opType. No distinct projection is used, so a recipient appears once
	 * for each matching row.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Long> getAllDistinctToUserIds(Integer auStatus,
			List<Integer> opType) {
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.asc("toUserId"));
		if(auStatus != null){
			query.add(Restrictions.ne("auditStatus", auStatus));
		}
		if(opType != null){
			query.add(Restrictions.in("operateType", opType));
		}
		ProjectionList pList = Projections.projectionList();
		pList.add(Projections.property("toUserId").as("toUserId"));
		query.setProjection(pList);
		return getHibernateTemplate().findByCriteria(query, -1, -1);
	}

	/**
	 * Matches the first getSponsorAHByStatus overload, but the recipient subquery keeps sponsors
	 * with settlementType 1 instead of 0.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getMonthlySponsorAllAHByStatus(
			Collection<Integer> auStatus, Collection<Long> fromUserIds,
			Collection<Long> toUserIds, Long fromTime, Long toTime,
			int firstResult, int maxResults) {
		if( (null != fromUserIds && fromUserIds.size() <= 0)
				|| (null != toUserIds && toUserIds.size() <= 0) ) {
			return new ArrayList<SponsorAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.desc("operateTime"));
		if(auStatus != null){
			query.add(Restrictions.in("auditStatus", auStatus));
		}
		
		if(fromUserIds != null){
			query.add(Restrictions.in("fromUserId", fromUserIds));
		}
		
		if(toUserIds != null){
			query.add(Restrictions.in("toUserId", toUserIds));
		}
		
		if(null != fromTime){
			query.add(Restrictions.ge("operateTime", fromTime));
		}
		if(null != toTime){
			query.add(Restrictions.lt("operateTime", toTime));
		}
		
		DetachedCriteria querySponsorBanlance = DetachedCriteria.forClass(SponsorBalance.class);
		querySponsorBanlance.add(Restrictions.eq("settlementType", 1));
		// 设置投影字段
		ProjectionList pList = Projections.projectionList();
		pList.add(Projections.property("sponsorId").as("sponsorId"));
		querySponsorBanlance.setProjection(pList);
			
		query.add(Property.forName("toUserId").in(querySponsorBanlance));
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getSponsorAHByOpAndStatus(
			Collection<Integer> auStatus, List<Integer> opType,
			Collection<Long> fromUserIds, Collection<Long> toUserIds,
			Long fromTime, Long toTime, int firstResult, int maxResults) {
		// A non-null empty type or id list returns nothing. Null id lists leave that side
		// unfiltered.
		if((null != opType && opType.size() <= 0)
				|| (null != fromUserIds && fromUserIds.size() <= 0)
				|| (null != toUserIds && toUserIds.size() <= 0)){
			return new ArrayList<SponsorAccountHistory>();
		}
		// Sorts oldest first by operateTime, and the audit status must be one of the given values.
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.asc("operateTime"));
		if(auStatus != null){
			query.add(Restrictions.in("auditStatus", auStatus));
		}
		
		if(opType != null){
			query.add(Restrictions.in("operateType", opType));
		}
		
		if(fromUserIds != null){
			query.add(Restrictions.in("fromUserId", fromUserIds));
		}
		
		if(toUserIds != null){
			query.add(Restrictions.in("toUserId", toUserIds));
		}
		
		if(null != fromTime){
			query.add(Restrictions.ge("operateTime", fromTime));
		}
		if(null != toTime){
			query.add(Restrictions.lt("operateTime", toTime));
		}
		
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}

	/**
	 * Uses auditTime for both the ascending order and the half-open window, and excludes the same
	 * four operate types as getSponsorAHByStatus with a single status.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorAccountHistory> getSponsorAHByStatusAuditTime(
			Integer auStatus, Collection<Long> fromUserIds,
			Collection<Long> toUserIds, Long fromTime, Long toTime, int firstResult,
			int maxResults) {
		if( (null != fromUserIds && fromUserIds.size() <= 0) 
				|| (null != toUserIds && toUserIds.size() <= 0) ){
			logger.info("此时应该返回空的List");
			return new ArrayList<SponsorAccountHistory>();
		}
		DetachedCriteria query = DetachedCriteria.forClass(SponsorAccountHistory.class);
		query.addOrder( Order.asc("auditTime"));
		if(auStatus != null){
			query.add(Restrictions.eq("auditStatus", auStatus));
		}
		
		if(fromUserIds != null){
			query.add(Restrictions.in("fromUserId", fromUserIds));
		}
		
		if(toUserIds != null){
			query.add(Restrictions.in("toUserId", toUserIds));
		}
		
		if(null != fromTime){
			query.add(Restrictions.ge("auditTime", fromTime));
		}
		if(null != toTime){
			query.add(Restrictions.lt("auditTime", toTime));
		}
		// 排除这些操作类型的记录
		query.add(Restrictions.ne("operateType", 31));
		query.add(Restrictions.ne("operateType", 32));
		query.add(Restrictions.ne("operateType", 51));
		query.add(Restrictions.ne("operateType", 52));
		
		logger.info("此时应该返回未审核的sponsorAH");
		return getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}
}

/*
 * Stores and queries monthly settlement rows through Spring's HibernateDaoSupport. Most list and
 * sum filters treat null, and usually -1, as "no filter". The public getSettlement overloads pass
 * -1 for auditStatus and delegate to fuller versions. The two summary methods open a session
 * directly, sum three amount columns with a projection, and release the session in finally.
 * confirmSettlementBySponsorId reads rows through getSettlement and saves each one back through
 * updateSettlement.
 */
package zalleren.ead.finance.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;
import zalleren.ead.util.DataTool;
import zalleren.ead.util.DateTool;

public class SponsorMonthlySettlementDaoImpl extends HibernateDaoSupport
		implements SponsorMonthlySettlementDao {
	private static final Log LOG = LogFactory
			.getLog(SponsorMonthlySettlementDaoImpl.class);
	/**
	 * HQL that counts a sponsor's settlement rows in the half-open range of settlement months
	 * given by the first two parameters.
	 */
	private static final String QUERY_SETTLEMENT_COUNT_BY_SPONSOR_ID = "SELECT COUNT(settlemnetMonth) FROM SponsorMonthlySettlement "
			+ "WHERE settlemnetMonth>=? AND settlemnetMonth<? AND sponsorId=?";

	@Override
	public boolean insertSettlement(SponsorMonthlySettlement sms) {
		// A DataAccessException is logged at info level and turned into a false return rather than
		// propagated.
		boolean ret = false;
		try {
			getHibernateTemplate().save(sms);
			ret = true;
		} catch (DataAccessException e) {
			LOG.info(
					"insertSettlement error in SponsorMonthlySettlementDaoImpl",
					e);
		}
		return ret;
	}
	
	@Override
	public boolean updateAuditStatus(long sponsorId, int auditStatus) {
		return false;
	}

	@Override
	public boolean updateSettlement(SponsorMonthlySettlement sms) {
		// Any exception propagates, so reaching the return means the save succeeded.
		this.getHibernateTemplate().saveOrUpdate(sms);
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorMonthlySettlement> getSettlement(Long sponsorId,
			Integer pstatus, Integer fromMonth, Integer toMonth) {
		// Passing -1 for auditStatus disables the audit filter in the five-argument overload.
		return getSettlement(sponsorId,pstatus,-1,fromMonth,toMonth);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorMonthlySettlement> getSettlement(Long sponsorId,
			Integer pstatus, Integer fromMonth, Integer toMonth,Integer fromConfirmMonth, Integer toConfirmMonth, Integer isConfirmed) {
		// Delegates to the private eight-argument overload with the audit filter disabled.
		return getSettlement(sponsorId,pstatus,-1,fromMonth,toMonth,fromConfirmMonth,toConfirmMonth,isConfirmed);
	}	
	
	@Override
	public SponsorMonthlySettlement getSettlementById(Long smsId) {
		SponsorMonthlySettlement sms = (SponsorMonthlySettlement) this
				.getHibernateTemplate().get(SponsorMonthlySettlement.class,
						smsId);
		// Forces a lazy proxy to load so the entity stays usable after the session closes. A
		// missing id yields null from get, and null is returned.
		if (!Hibernate.isInitialized(sms)) {
			Hibernate.initialize(sms);
		}
		return sms;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorMonthlySettlement> getSettlement(Long sponsorId,
			Integer pstatus,Integer auditStatus, Integer fromMonth, Integer toMonth) {
		DetachedCriteria query = DetachedCriteria
				.forClass(SponsorMonthlySettlement.class);
		if (null != sponsorId) {
			query.add(Restrictions.eq("sponsorId", sponsorId));
		}
		// -1 serves as the "any payment status" value, just like null.
		if (null != pstatus && pstatus != -1) {
			query.add(Restrictions.eq("paymentStatus", pstatus));
		}
		if (null != auditStatus && auditStatus != -1) {
			query.add(Restrictions.eq("auditStatus", auditStatus));
		}
		// Both month bounds are inclusive. Example: fromMonth 5 and toMonth 7 match months 5, 6
		// and 7.
		if (null != fromMonth) {
			query.add(Restrictions.ge("settlemnetMonth", fromMonth));
		}
		if (null != toMonth) {
			query.add(Restrictions.le("settlemnetMonth", toMonth));
		}
		List<SponsorMonthlySettlement> list = this.getHibernateTemplate().findByCriteria(query);
		return list;
	}

	private List<SponsorMonthlySettlement> getSettlement(Long sponsorId,
			Integer pstatus,Integer auditStatus, Integer fromMonth, Integer toMonth,Integer fromConfirmMonth, Integer toConfirmMonth, Integer isConfirmed) {
		DetachedCriteria query = DetachedCriteria
				.forClass(SponsorMonthlySettlement.class);
		if (null != sponsorId) {
			query.add(Restrictions.eq("sponsorId", sponsorId));
		}
		if (null != pstatus && pstatus != -1) {
			query.add(Restrictions.eq("paymentStatus", pstatus));
		}
		if (null != auditStatus && auditStatus != -1) {
			query.add(Restrictions.eq("auditStatus", auditStatus));
		}
		if (null != fromMonth) {
			query.add(Restrictions.ge("settlemnetMonth", fromMonth));
		}
		if (null != toMonth) {
			query.add(Restrictions.le("settlemnetMonth", toMonth));
		}
		if(null != fromConfirmMonth){
			query.add(Restrictions.ge("confirmMonth", fromConfirmMonth));
		}
		if(null!=toConfirmMonth){
			query.add(Restrictions.le("confirmMonth", toConfirmMonth));
		}
		// isConfirmed must be non-null, because the comparison unboxes it. 0 keeps rows whose
		// confirmMonth is greater than 0. Any other value except -1 keeps rows whose confirmMonth
		// is null.
		if(isConfirmed!=-1){
			if(isConfirmed==0){
				query.add(Restrictions.gt("confirmMonth", 0));
			}else{
				query.add(Restrictions.isNull("confirmMonth"));
			}
		}
		
		@SuppressWarnings("unchecked")
		List<SponsorMonthlySettlement> list = this.getHibernateTemplate().findByCriteria(query);
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public SponsorMonthlySettlement getSettlementBySponsorAndMonth(Long sponsorId,Integer settlemnetMonth) {
		// The HQL is built by string concatenation with both values inlined.
		String hql = "from SponsorMonthlySettlement sms where sms.sponsorId=" + sponsorId + " and settlemnetMonth=" + settlemnetMonth;
		List<SponsorMonthlySettlement> smsList = this.getHibernateTemplate().find(hql);
		if (null != smsList && smsList.size()>0) {
			return smsList.get(0);
		}
		return null;
	}

	@Override
	public Map<String, Integer> getSummarizeSettlement(List<Long> ids,
			Integer payStatus, Integer auditStatus, Integer fromMonth, Integer toMonth) {
		// Uses the logger inherited from the Spring support class, not this class's LOG.
		logger.debug("The param is ids = ("+DataTool.getStringFromList(ids)+") , payStatus = "+payStatus+" , auditStatus = "+auditStatus+" , fromMonth = "+fromMonth+" , toMonth = "+toMonth);
		// An empty or null ids list is replaced by [-1], so the query stays restricted to
		// sponsorId -1 instead of summing across all sponsors.
		List defaultIds = new ArrayList();
		defaultIds.add(new Long(-1));
		Session session = null;
		try
		{
			session = getSession();
			// The projection returns one Object[] row holding the three sums, in this order.
			Criteria query = session.createCriteria(SponsorMonthlySettlement.class).setProjection(
					Projections.projectionList().add(
							Projections.sum("totalComsumption")).add(
							Projections.sum("totalIncome")).add(
							Projections.sum("toBePaid")));
			if (ids != null && ids.size()!=0) {
				query.add(Restrictions.in("sponsorId", ids));
			} else {
				query.add(Restrictions.in("sponsorId", defaultIds));
			}
			if (payStatus != null && payStatus != -1) {
				query.add(Restrictions.eq("paymentStatus", payStatus));
			}
			if (auditStatus != null && auditStatus != -1) {
				query.add(Restrictions.eq("auditStatus", auditStatus));
			}
			if (fromMonth != null && fromMonth != -1) {
				query.add(Restrictions.ge("settlemnetMonth", fromMonth));
			}
			if (toMonth != null && toMonth != -1) {
				query.add(Restrictions.le("settlemnetMonth", toMonth));
			}
			List<?> list = query.list();
			Map<String, Integer> map = new HashMap<String, Integer>();
			// A sum projection still returns one row when no settlements match, and SQL SUM over
			// no rows gives null, so these map values can be null. The zero branch runs only if no
			// row comes back at all.
			if (list != null && list.size() > 0) {
				logger.debug("The list size is " + list.size());
				Object[] obj = (Object[]) list.get(0);
				map.put("allComsumption", (Integer) obj[0]);
				map.put("allIncome", (Integer) obj[1]);
				map.put("allPay", (Integer) obj[2]);
			} else {
				map.put("allComsumption", new Integer(0));
				map.put("allIncome", new Integer(0));
				map.put("allPay", new Integer(0));
			}
			return map;
		}finally
		{
			// The session was obtained directly rather than through the template, so it is
			// released here on every path.
			if(session!=null) this.releaseSession(session);
		}
	}

	@Override
	public int getSettlementMonthCountBySponsorId(int firstMonth,
			int lastMonthOfYearForSettlementMonth, long sponsorId) {
		// Counts by loading the matching rows and taking their number. The range is half-open and
		// only rows with auditStatus 3 are counted. Example: bounds 1 and 13 count months 1 to 12.
		int ret = 0;
		DetachedCriteria query = DetachedCriteria.forClass(SponsorMonthlySettlement.class);
		query.add(Restrictions.eq("sponsorId", sponsorId));
		query.add(Restrictions.ge("settlemnetMonth", firstMonth));
		query.add(Restrictions.lt("settlemnetMonth", lastMonthOfYearForSettlementMonth));
		query.add(Restrictions.eq("auditStatus", 3));
		List list = this.getHibernateTemplate().findByCriteria(query);
		if(null!=list){
			ret = list.size();
		}
		return ret;
	}

	@Override
	public void confirmSettlementBySponsorId(Long sponsorId,
			Integer startTime, Integer endTime, Long confirmTime) {
		// Without a confirm time there is nothing to stamp, so the call does nothing.
		if(null==confirmTime){
			return;
		}
		String confirmString = DateTool.formatMonthNoSplit(confirmTime);
		Integer confirmInt = null;
		// A parse failure is swallowed and leaves confirmInt null. The rows are still queried, but
		// none of them is changed.
		try{
			confirmInt = Integer.parseInt(confirmString);
		}catch(Exception e){
			
		}
		logger.debug("startTime = "+startTime+" , endTime = "+endTime+" , confirmInt = "+confirmInt+" ,  sponsorId = "+sponsorId);
		// Passes -1 as the payment status, so rows with any payment or audit status in the month
		// range are stamped.
		List<SponsorMonthlySettlement> list = getSettlement(sponsorId, -1, startTime, endTime);
		if(confirmInt!=null)
		{
			for(SponsorMonthlySettlement sms:list)
			{
				logger.debug("The settlement id is "+sms.getSmsId());
				sms.setConfirmMonth(confirmInt);
				// Each row is saved on its own call rather than as one batch.
				updateSettlement(sms);
			}
		}
	}

	@Override
	public Map<String, Integer> getSummarizeSettlement(List ids,
			Integer payStatus, Integer auditStatus, Integer fromMonth,
			Integer toMonth, Integer fromConfirmMonth, Integer toConfirmMonth,
			Integer isConfirmed) {
		// Same procedure as the five-filter summary, plus the confirm-month range and the
		// isConfirmed choice.
		List defaultIds = new ArrayList();
		defaultIds.add(new Long(-1));
		Session session = null;
		try
		{
			session = getSession();
			Criteria query = session.createCriteria(SponsorMonthlySettlement.class).setProjection(
					Projections.projectionList().add(
							Projections.sum("totalComsumption")).add(
							Projections.sum("totalIncome")).add(
							Projections.sum("toBePaid")));
			if (ids != null && ids.size()!=0) {
				query.add(Restrictions.in("sponsorId", ids));
			} else {
				query.add(Restrictions.in("sponsorId", defaultIds));
			}
			if (payStatus != null && payStatus != -1) {
				query.add(Restrictions.eq("paymentStatus", payStatus));
			}
			if (auditStatus != null && auditStatus != -1) {
				query.add(Restrictions.eq("auditStatus", auditStatus));
			}
			if (fromMonth != null && fromMonth != -1) {
				query.add(Restrictions.ge("settlemnetMonth", fromMonth));
			}
			if (toMonth != null && toMonth != -1) {
				query.add(Restrictions.le("settlemnetMonth", toMonth));
			}
			if(fromConfirmMonth!=null && fromConfirmMonth != -1){
				query.add(Restrictions.ge("confirmMonth", fromConfirmMonth));
			}
			if(toConfirmMonth!=null && toConfirmMonth != -1){
				query.add(Restrictions.le("confirmMonth", toConfirmMonth));
			}
			// isConfirmed must be non-null here too: 0 selects confirmed rows (confirmMonth > 0),
			// and other values except -1 select rows whose confirmMonth is null.
			if(isConfirmed!=-1){
				if(isConfirmed==0){
					query.add(Restrictions.gt("confirmMonth", 0));
				}else{
					query.add(Restrictions.isNull("confirmMonth"));
				}
			}
			List<?> list = query.list();
			Map<String, Integer> map = new HashMap<String, Integer>();
			if (list != null && list.size() > 0) {
				logger.debug("The list size is " + list.size());
				Object[] obj = (Object[]) list.get(0);
				map.put("allComsumption", (Integer) obj[0]);
				map.put("allIncome", (Integer) obj[1]);
				map.put("allPay", (Integer) obj[2]);
			} else {
				map.put("allComsumption", new Integer(0));
				map.put("allIncome", new Integer(0));
				map.put("allPay", new Integer(0));
			}
			return map;
		}finally
		{
			if(session!=null) this.releaseSession(session);
		}
	}
	
	/**
	 * Returns -2 when both bounds are null, 0 when exactly one is null, and 2 when both are set.
	 */
	private int getRemarkFlag(Integer from,Integer to)
	{
		int frs = from==null?-1:1;
		int trs = to==null?-1:1;
		return frs+trs;
	}

}

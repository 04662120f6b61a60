/*
 * Stores and queries SponsorMonthlyContract rows through HibernateTemplate and validates a
 * contract before an operation on it. isValidOperate runs two checks in order. isContractConflict
 * rejects a contract whose contractId is already held by an approved contract (status 3).
 * isDateConflict rejects one whose start-to-end range overlaps another approved contract of the
 * same sponsor. Both checks leave out the contract named by the candidate's parentId, so a
 * replacement can be validated while its predecessor is still in force. Status changes and
 * confirmation stamp a time in epoch milliseconds and save the entity.
 */
package zalleren.ead.finance.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.SponsorMonthlyContract;

public class SponsorMonthlyContractDaoImpl extends HibernateDaoSupport implements SponsorMonthlyContractDao {
	
	@SuppressWarnings("unchecked")
	public List getSponsorMonthlyContract(Long[] sponsorIds, int position, int pageSize) {
		DetachedCriteria query = DetachedCriteria.forClass(SponsorMonthlyContract.class);
		// A null or empty id array means no sponsor filter, so the page may hold contracts of
		// every sponsor.
		if (sponsorIds != null && sponsorIds.length > 0)
			query.add(Restrictions.in("sponsorId", sponsorIds));
		query.addOrder(Order.desc("lastUpdateTime"));
		return getHibernateTemplate().findByCriteria(query,position,pageSize);
	}
	
	public SponsorMonthlyContract getSponsorMonthlyContract(long smcId) {
		SponsorMonthlyContract smc = (SponsorMonthlyContract) getHibernateTemplate().get(
				SponsorMonthlyContract.class, smcId);
		return smc;
	}
	
	public void saveOrUpdate(SponsorMonthlyContract sponsorMonthlyContract) {
		getHibernateTemplate().saveOrUpdate(sponsorMonthlyContract);
	}
	
	public boolean getIsContractIdValid(String contractId,String smcId) {
		if(contractId == null || contractId.length() == 0){
			return false;
		}
		boolean isContractIdExist = false;
		DetachedCriteria query = DetachedCriteria.forClass(SponsorMonthlyContract.class);
		if (smcId != null && smcId.length() > 0){
			// Leaving out smcId means that editing a contract does not count its own contractId. A
			// non-numeric smcId throws NumberFormatException.
			query.add(Restrictions.ne("smcId", Long.parseLong(smcId)));
		}
		query.add(Restrictions.eq("contractId", contractId));
		
		query.setProjection(Projections.rowCount());
		
		// With a rowCount projection the query returns exactly one row, read here as an Integer
		// count.
		int totalCount = (Integer) getHibernateTemplate().findByCriteria(query).get(0);
		if (totalCount > 0) {
			isContractIdExist = true;
		}
		
		return isContractIdExist;
	}
	
	public boolean isContractConflict(SponsorMonthlyContract smc){
		logger.debug("smc = " + smc + " , contractid = " + (smc == null ? null : smc.getContractId()));
		if(null == smc || null == smc.getContractId()){
			// A missing contract or contractId counts as a conflict, so isValidOperate rejects it.
			return true;
		}
		
		DetachedCriteria query = DetachedCriteria.forClass(SponsorMonthlyContract.class);
		query.add(Restrictions.eq("contractId", smc.getContractId()));
		// 已通过的单子又有冲突的可能。所以要把自己的父ID除外
		query.add(Restrictions.eq("status", 3));
		if (smc.getParentId() != null)
			query.add(Restrictions.ne("smcId", smc.getParentId()));
		query.setProjection(Projections.rowCount());
		
		// For example, a child contract reusing its parent's contractId gets a count of 0 here,
		// because the parent is left out by smcId.
		int totalCount = (Integer) getHibernateTemplate().findByCriteria(query).get(0);
		logger.debug("totalCount = " + totalCount);
		if (totalCount > 0) {
			logger.debug("Contract conflict!");
			return true;
		}
		
		return false;
		
	}
	
	public boolean confirmContractBySmcId(Long smcId) {
		SponsorMonthlyContract smc = getSponsorMonthlyContractById(smcId);
		
		if(smc != null){
			// confirmTime is stored as epoch milliseconds. lastUpdateTime is left unchanged, so
			// confirming does not reorder the listings.
			smc.setConfirmTime((new Date()).getTime());
			saveOrUpdate(smc);
			return true;
		}
			
		return false;
	}
	
	public SponsorMonthlyContract getSponsorMonthlyContractById(Long smcId) {
		SponsorMonthlyContract smc = (SponsorMonthlyContract)getHibernateTemplate().get(SponsorMonthlyContract.class, smcId);
		if(!Hibernate.isInitialized(smc)){
			Hibernate.initialize(smc);
		}
		return smc;
	}
	
	public List<SponsorMonthlyContract> getContractBySponsorAndContract(Long sponsorId,
														String contractId,
														List<Integer> statusList) {
		DetachedCriteria query = DetachedCriteria.forClass(SponsorMonthlyContract.class);
		if(sponsorId != null)
			query.add(Restrictions.eq("sponsorId", sponsorId));
		if(contractId != null)
			query.add(Restrictions.eq("contractId", contractId));
		if(statusList != null && statusList.size() != 0)
			query.add(Restrictions.in("status", statusList));
		
		@SuppressWarnings("unchecked")
		List list = getHibernateTemplate().findByCriteria(query);
		// Returns a new empty list rather than null when nothing matches.
		if(null == list || list.size() == 0){
			return new ArrayList<SponsorMonthlyContract>();
		}

		return (List<SponsorMonthlyContract>)list;
	}
	
	public List getSponsorMonthlyContract(Long[] sponsorIds, int position, int pageSize, List statusList) {
		DetachedCriteria query = DetachedCriteria.forClass(SponsorMonthlyContract.class);
		if (sponsorIds != null && sponsorIds.length > 0)
			query.add(Restrictions.in("sponsorId", sponsorIds));
		
		if(null != statusList && statusList.size() != 0){
			query.add(Restrictions.in("status", statusList));
		}
		query.addOrder(Order.desc("lastUpdateTime"));
		return getHibernateTemplate().findByCriteria(query,position,pageSize);
	}
	
	public boolean isValidOperate(SponsorMonthlyContract smc,int operateType){
		logger.debug("optype = " + operateType);
		if(null == smc){
			return false;
		}
		
		if(isContractConflict(smc)){
			return false;
		}
		
		// isDateConflict returns true when no date conflict exists
		return isDateConflict(smc);
	}
	
	public boolean isDateConflict(SponsorMonthlyContract smc){
		if(null == smc|| null == smc.getContractEndDate() || null == smc.getContractStartDate()){
			return false;
		}
		
		long s1 = smc.getContractStartDate();
		long e1 = smc.getContractEndDate();
		
		List statusList = new ArrayList();
		statusList.add(Integer.valueOf(3));
		
		// A position and pageSize of -1 turn off paging, so every approved contract of the sponsor
		// is checked.
		List<SponsorMonthlyContract> smcList = getSponsorMonthlyContract(new Long[]{smc.getSponsorId()},-1,-1,statusList);
		
		for(SponsorMonthlyContract s: smcList){
			if(null == s.getContractEndDate() 
					|| null == s.getContractStartDate()
					|| s.getSmcId().equals(smc.getParentId())){
				// 如果已通过的合同没有时间参数，则不作判断；
				// 如果跟自己的父ID又冲突，也不管，这样一来替代正常生效合同操作就没有风险
				continue;
			}
			long s2 = s.getContractStartDate();
			long e2 = s.getContractEndDate();
			
			// Two ranges overlap when the sum of their lengths reaches the span from the earliest
			// start to the latest end. For [10,20] and [15,30], sum = 50-25 = 25 and dif = 30-10 =
			// 20, so this is a conflict. For [10,20] and [21,30], sum is 19 and dif is 20, so they
			// do not overlap. Touching ends such as [10,20] and [20,30] give sum = dif = 20 and
			// count as overlapping.
			long sum = e1+e2 - (s1+s2);
			long dif = (e1>e2? e1:e2) - (s1<s2?s1:s2);
			if(sum >= dif){
				logger.debug("Time conflict! smcId = " + s.getSmcId());
				return false;
			}
		}
		
		// Reaching here means no approved contract overlaps, which the caller treats as valid.
		return true;
	}

	public List<SponsorMonthlyContract> getContractByParentId(Long parentId,
			List<Integer> statusList) {
		// A null parentId returns an empty list without running a query.
		if(parentId != null){
			DetachedCriteria query = DetachedCriteria.forClass(SponsorMonthlyContract.class);
			query.add(Restrictions.eq("parentId", parentId));
			if(statusList != null && statusList.size() >0)
				query.add(Restrictions.in("status", statusList));

			List list = getHibernateTemplate().findByCriteria(query);
			if(null != list && list.size() >0 ){
				return (List<SponsorMonthlyContract>)list;
			}
			
		}
		
		return new ArrayList<SponsorMonthlyContract>();
	}
	
	public void updateStatusBySmcId(Long smcId,Integer newStatus){
		if(null == smcId || null == newStatus)
			return;
		// Precondition: smcId must name an existing contract, because the loaded entity is used
		// directly.
		SponsorMonthlyContract smc = getSponsorMonthlyContract(smcId);
		
		smc.setStatus(newStatus);
		// Refreshing lastUpdateTime moves the contract to the head of the listings, which are
		// sorted by lastUpdateTime descending.
		smc.setLastUpdateTime(new Date().getTime());
		
		saveOrUpdate(smc);
	}

}

/*
 * Declares the persistence operations on SponsorMonthlyContract: paged listing by sponsor ids with
 * an optional status filter, lookups by id, sponsor, contract number or parent, saving, status
 * updates and the checks run before a contract operation.
 */
package zalleren.ead.finance.dao;

import java.util.List;

import zalleren.ead.finance.hibernate.SponsorMonthlyContract;

public interface SponsorMonthlyContractDao {
	
	public List getSponsorMonthlyContract(Long[] sponsorIds, int position, int pageSize);
	public List getSponsorMonthlyContract(Long[] sponsorIds, int position, int pageSize, List statusList);
	
	public SponsorMonthlyContract getSponsorMonthlyContract(long smcId);
	
	public void saveOrUpdate(SponsorMonthlyContract sponsorMonthlyContract);
	
	/**
	 * The implementation returns true when another contract already uses contractId, leaving out
	 * the contract whose id is smcId, and false for a null or empty contractId.
	 */
	public boolean getIsContractIdValid(String contractId,String smcId);
	
	public boolean isContractConflict(SponsorMonthlyContract smc);
	
	/**
	 * The implementation returns true when the contract's date range overlaps none of the
	 * sponsor's approved contracts, so true means the dates are acceptable.
	 */
	public boolean isDateConflict(SponsorMonthlyContract smc);
	
	public boolean confirmContractBySmcId(Long smcId);
	
	public boolean isValidOperate(SponsorMonthlyContract smc,int operateType);
	
	public SponsorMonthlyContract getSponsorMonthlyContractById(Long smcId);

	public List<SponsorMonthlyContract> getContractBySponsorAndContract(Long sponsorId,
														String contractId,
														List<Integer> statusList);
	
	public List<SponsorMonthlyContract> getContractByParentId(Long parentId, List<Integer> statusList);
	
	public void updateStatusBySmcId(Long smcId,Integer newStatus);
	

}

/*
 * Declares sponsor monthly contract operations: confirming and auditing contracts by id, fetching
 * the latest valid contract for an id and app key, checking whether an operation status is
 * allowed, and detecting date or contract conflicts.
 */
package zalleren.ead.finance.domain;

import zalleren.ead.finance.hibernate.SponsorMonthlyContract;

public interface ISponsorMonthlyContractFacade {

	void confirmContractBySmcId(Long smcId);

	SponsorMonthlyContract getLatestValidContractBySmcId(Long id, String appKey);

	boolean isValidOperate(SponsorMonthlyContract sm, int status);

	void updateEditContractStatus(Long old);

	void auditContract(Long contractId, Integer operate);

	boolean isDateConflict(SponsorMonthlyContract sm);

	boolean isContractConflict(SponsorMonthlyContract sm);

}

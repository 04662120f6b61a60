/*
 * Declares a single operation, with no arguments and no result, that handles deposit history
 * records.
 */
package zalleren.ead.finance.domain;

public interface IAgentSponsorDepositHandler {

	void handleDepositHisRecord();

}

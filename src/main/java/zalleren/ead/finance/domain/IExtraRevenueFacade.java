/*
 * Declares extra-revenue operations. Two queries take a query command and return either a detail
 * summary or statistics. Two writes record extra revenue from a sponsor or an agent
 * account-history entry, and one appends a remark to the entry found by account-history id.
 */
package zalleren.ead.finance.domain;

import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.web.ExtraRevenueDetailQueryCommand;
import zalleren.ead.finance.web.ExtraRevenueDetailStatics;
import zalleren.ead.finance.web.ExtraRevenueDetailSummary;

public interface IExtraRevenueFacade {

	ExtraRevenueDetailSummary getExtraRevenueDetailsByCondition(
			ExtraRevenueDetailQueryCommand command);

	ExtraRevenueDetailStatics getExtraRevenueDetailStaticsByCondition(
			ExtraRevenueDetailQueryCommand command);

	void insertExtraRevenueBySponsorAccountHistory(SponsorAccountHistory sah);

	void insertExtraRevenueByAgentAccountHistory(AgentAccountHistory agentHistory);

	void appendExtraRevenueDetailRemarkByAHId(long accountHistoryId,
			int targetR, String remark);

}

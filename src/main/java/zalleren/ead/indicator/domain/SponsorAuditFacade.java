package zalleren.ead.indicator.domain;

import java.util.List;

/**
 * Times are passed as Strings, so callers must match the format the implementation parses.
 */
public interface SponsorAuditFacade {
	/**
	 * 当前在合同审核状态下的所有客户
	 * 
	 * @param auditStatus
	 */

	public List<Long> getSponsorIdsByAuditStatus(int auditStatus);

	/**
	 * 查询在这段时间内有审核时间变化的客户
	 * 
	 * @param fromTime
	 * @param endTime
	 */

	public List<Long> getSponsorIdByAuditTime(String fromTime, String endTime);

	/**
	 * 审核状态在这段时间内是某个状态的客户
	 * 
	 * @param auditStatus
	 * @param fromTime
	 * @param endTime
	 */

	public List<Long> getSponsorIdByAuditTimeAndStatus(int auditStatus, String fromTime, String endTime);
}

package zalleren.ead.indicator.domain;

/**
 * Both methods return void, so a failure can only show up as an exception.
 */
public interface ISponsorAuditUpdateFacade {
	/**
	 * 修改一个客户
	 * 
	 * @param sponsorId
	 */
	public void update(long sponsorId);

	/**
	 * 根据 sponsor_audit_modify_log 修改所有需要更新的客户
	 */
	public void updateUsingLog();
}

package zalleren.ead.bizcommons.adbiz.domain;

import odis.rpc.RpcException;

/**
 * Status changes of sponsors in ad publishing.
 */
public interface IAdPublishStatusChangeFacade {

	/**
	 * Suspends the sponsor's ads because the admin withdraws its account.
	 */
	public void inactiveSponsorByAdminForWithdraw(long sponsorId) throws RpcException;
}

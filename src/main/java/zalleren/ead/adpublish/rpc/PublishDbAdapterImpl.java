/*
 * Suspends a sponsor through a remote database adapter. Calls made through either implemented
 * interface take the same path. The address and port setters must run before any call, since each
 * call builds a new PublishDbAdapterProxy from them.
 */
package zalleren.ead.adpublish.rpc;

import odis.rpc.RpcException;

import zalleren.ead.bizcommons.adbiz.domain.IAdPublishStatusChangeFacade;
import zalleren.ead.db.adapter.PublishDbAdapterProxy;

public class PublishDbAdapterImpl implements PublishDbAdapterFacade,
		IAdPublishStatusChangeFacade {

	private String dbAdapterAddress;

	private int dbAdapterPort;

	public void setDbAdapterAddress(String dbAdapterAddress) {
		this.dbAdapterAddress = dbAdapterAddress;
	}

	public void setDbAdapterPort(int dbAdapterPort) {
		this.dbAdapterPort = dbAdapterPort;
	}

	public void updateSuspendSponsor(long sponsorId) throws RpcException {

		// A new proxy for every call means a changed address or port applies to the next
		// suspension.
		PublishDbAdapterProxy proxy = new PublishDbAdapterProxy(
				dbAdapterAddress, dbAdapterPort);
		proxy.inactiveSponsorByAdminForWithdraw(sponsorId);
	}

	/**
	 * Routes the status-change interface through updateSuspendSponsor so both share one path.
	 */
	public void inactiveSponsorByAdminForWithdraw(long sponsorId) throws RpcException {
		updateSuspendSponsor(sponsorId);
	}
}

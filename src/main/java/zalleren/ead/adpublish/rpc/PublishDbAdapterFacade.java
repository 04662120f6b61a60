/*
 * Declares one remote call that suspends a sponsor by id.
 */
package zalleren.ead.adpublish.rpc;

import odis.rpc.RpcException;

public interface PublishDbAdapterFacade {

	public void updateSuspendSponsor(long sponsorId) throws RpcException;
}

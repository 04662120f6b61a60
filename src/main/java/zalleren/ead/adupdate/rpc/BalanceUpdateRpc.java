/*
 * Remote contract for asking a service to dump a balance snapshot.
 */
package zalleren.ead.adupdate.rpc;

import odis.rpc.RpcException;

public interface BalanceUpdateRpc {
	public String requestBalanceSnapshotDumping() throws RpcException;
	
}

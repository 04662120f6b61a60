// Stand-in for the RPC interface of the account "reply server" (another server of the platform),
// which BalanceUpdateRpcServer tells to reload balances.
package zalleren.ead.account;

import odis.rpc.RpcException;

public interface Account {

	/**
	 * state 1: the last snapshot is recent and ready; state 0: a new snapshot has just been dumped.
	 */
	public void startReload(int state) throws RpcException;
}

// Stand-in for the RPC interface of the publish-database adapter server (another server of the
// platform).
package zalleren.ead.db.adapter;

import odis.rpc.RpcException;

public interface PublishDbAdapter {

	public void inactiveSponsorByAdminForWithdraw(long sponsorId) throws RpcException;
}

// Stand-in for the client of the publish-database adapter server (another server of the platform),
// calling it through the odis RPC stand-in.
package zalleren.ead.db.adapter;

import java.net.InetSocketAddress;

import odis.rpc.RPC;
import odis.rpc.RpcException;

public class PublishDbAdapterProxy implements PublishDbAdapter {

	private PublishDbAdapter proxy;

	public PublishDbAdapterProxy(String host, int port) {
		proxy = (PublishDbAdapter) RPC.getProxy(PublishDbAdapter.class,
				new InetSocketAddress(host, port));
	}

	public void inactiveSponsorByAdminForWithdraw(long sponsorId) throws RpcException {
		proxy.inactiveSponsorByAdminForWithdraw(sponsorId);
	}
}

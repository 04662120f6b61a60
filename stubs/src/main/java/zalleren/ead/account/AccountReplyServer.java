// Stand-in for the account reply server (another server of the platform): serves Account over the
// odis RPC stand-in and logs each reload request. Usage: AccountReplyServer PORT
package zalleren.ead.account;

import odis.rpc.RPC;
import odis.rpc.RpcException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccountReplyServer implements Account {

	private static Log log = LogFactory.getLog(AccountReplyServer.class);

	public void startReload(int state) throws RpcException {
		log.info("startReload(" + state + ")");
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: AccountReplyServer PORT");
			System.exit(2);
		}
		RPC.getServer(new AccountReplyServer(), Integer.parseInt(args[0]), 1, false).start();
	}
}

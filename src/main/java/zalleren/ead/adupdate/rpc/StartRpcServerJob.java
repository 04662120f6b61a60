/*
 * Quartz job that starts the injected balance RPC server. Since start() blocks until stop() is
 * called, the job's worker thread stays busy that whole time.
 */
package zalleren.ead.adupdate.rpc;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class StartRpcServerJob extends QuartzJobBean{

	private BalanceUpdateRpcServer balanceUpdateRpcServer;
	
	public void setBalanceUpdateRpcServer(BalanceUpdateRpcServer aBalanceUpdateRpcServer) {
		balanceUpdateRpcServer = aBalanceUpdateRpcServer;
	}
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		balanceUpdateRpcServer.start();
	}
}

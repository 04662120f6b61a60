/*
 * Server side of the balance snapshot RPC. start() registers this object as an odis RPC server and
 * then blocks. It checks the volatile shouldStop flag every five seconds until stop() is called
 * from another thread. Each request gets REPEAT_RPC, READY or DOING, depending on whether a dump
 * is running and how old the last snapshot is. READY, and a finished background dump, both tell
 * the reply server to reload through the Account RPC's startReload.
 */
package zalleren.ead.adupdate.rpc;

import java.net.InetSocketAddress;

import odis.rpc.RPC;
import odis.rpc.RpcException;
import odis.rpc.RpcServer;

import org.apache.log4j.Logger;

import zalleren.ead.account.Account;
import zalleren.ead.adupdate.domain.BalanceUpdateFacade;
import zalleren.ead.adupdate.domain.SnapshotStateSingleton;

public class BalanceUpdateRpcServer implements BalanceUpdateRpc{

	/**
	 * Default listen port, used unless setPort is called before start().
	 */
	private int port=8210;
	
	private int handlerNum=1;
	
	/**
	 * Written by stop() and read by the start() loop on another thread, so it is volatile.
	 */
	private volatile boolean shouldStop=false;
	
	private String replyServerAddress;
    
    private int replyServerPort;
	
	private RpcServer server;
	
	private BalanceUpdateFacade balanceUpdateFacade;
	
	private static Logger logger = Logger.getLogger(BalanceUpdateRpcServer.class);
	
	public int getPort() {
        return this.port;
    }
    
    public void setPort(int aPort) {
        this.port =  aPort;
    }
    
    public int getHandlerNum() {
        return this.handlerNum;
    }
    
    public void setHandlerNum(int aHandlerNum) {
        this.handlerNum =  aHandlerNum;
    }
    
    public String getReplyServerAddress() {
        return this.replyServerAddress;
    }
    
    public void setReplyServerAddress(String aReplyServerAddress) {
        this.replyServerAddress =  aReplyServerAddress;
    }
    
    public int getReplyServerPort() {
        return this.replyServerPort;
    }
    
    public void setReplyServerPort(int aReplyServerPort) {
        this.replyServerPort =  aReplyServerPort;
    }
	
	
	public void setBalanceUpdateFacade(BalanceUpdateFacade
			aBalanceUpdateFacade) {
		balanceUpdateFacade = aBalanceUpdateFacade;
	}
	/**
	 * Blocks the calling thread. If the server cannot be created or started, the error is logged
	 * and the method returns without entering the loop.
	 */
	public void start(){
		try {
			server = RPC.getServer(this, port, handlerNum, false);
			server.start();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return;
		}
		logger.info("BalanceUpdateRpcServer started successfully.");
		while(!shouldStop){
			try {
				// An interruption is logged and the loop goes on; only shouldStop ends it.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				logger.error(e);
			}
		}
		server.stop();
		logger.info("BalanceUpdateRpcServer stopped.");
	}
	
	public void stop(){
		shouldStop=true;
	}
	
	public String requestBalanceSnapshotDumping() throws RpcException{
		// 30 minutes in milliseconds: 30*60*1000 = 1,800,000.
		long minPeriod=30*60*1000L;
		long lastTime=balanceUpdateFacade.getLastSnapshotTime();
		long interval=System.currentTimeMillis()-lastTime;
		logger.info("Got a request...");
		if(SnapshotStateSingleton.instance().isDumpingSnapshot()){
			logger.info("Dumping snapshot, return REPEAT_RPC");
			return "REPEAT_RPC";
		}
		// For example, a snapshot 1,200,000 ms old is under 1,800,000, so the reply server is told
		// to reload with state 1 and READY is returned without a new dump.
		if(interval<minPeriod){
			informReload(1);
			logger.info("Inform reload and return READY");
			return "READY";
		}
		//开另一个线程做dumpingSnapshot的工作
		new SnapshotDumpThread().start();
		// The dump runs on its own thread, so the caller only learns that it has begun.
		logger.info("A new thread started to process it, return DOING.");
		return "DOING";
	}
	
	/**
	 * Retries every second until startReload succeeds, so the calling thread blocks while the
	 * reply server is unreachable. Only RpcException is retried.
	 */
	private void informReload(int state){
		boolean isDone=false;
		do{
			try {
				InetSocketAddress sockAddr = new InetSocketAddress(replyServerAddress,replyServerPort);
				Account proxy=(Account) RPC.getProxy(Account.class,sockAddr);
				proxy.startReload(state);
				isDone=true;
			} catch (RpcException e) {
				e.printStackTrace();
				logger.error(e);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					logger.error(e1);
				}
			}
		}while(!isDone);
		logger.info("informReload(), DONE.");
	}
	
	/**
	 * Performs the dump first, then signals reload with state 0.
	 */
	private class SnapshotDumpThread extends Thread{
		public void run(){
			balanceUpdateFacade.insertDumpSponsorBalanceSnapshot();
			informReload(0);
		}
	}
}

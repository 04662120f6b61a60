/*
 * Client side of the balance snapshot RPC. The constructor builds an odis RPC proxy for the given
 * host and port, and each request is passed to it unchanged.
 */
package zalleren.ead.adupdate.rpc;

import java.net.InetSocketAddress;

import odis.rpc.RPC;
import odis.rpc.RpcException;

public class BalanceUpdateRpcProxy implements BalanceUpdateRpc {
  protected String address; 
  
  protected int port;
  
  protected BalanceUpdateRpc proxy = null;
  
  /**
   * The proxy is bound to this endpoint only here; setAddress and setPort later change the stored
   * values, not where calls go.
   */
  public BalanceUpdateRpcProxy(String address, int port){
    InetSocketAddress sockAddr = new InetSocketAddress(address, port);
    proxy = (BalanceUpdateRpc) RPC.getProxy(BalanceUpdateRpc.class,sockAddr);
    this.address=address;
    this.port=port;
  }
  
  public String getAddress() {
	  return this.address;
  }
	    
  public void setAddress(String aAddress) {
	  this.address =  aAddress;
  }
	    
  public int getPort() {
	  return this.port;
  }
	    
  public void setPort(int aPort) {
	  this.port =  aPort;
  }
  
  public String requestBalanceSnapshotDumping() throws RpcException{
	  return proxy.requestBalanceSnapshotDumping();
  }
}

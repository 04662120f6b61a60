// Stand-in for the odis RPC framework (in-house, not in Maven Central): the checked exception of a
// failed remote call or connection.
package odis.rpc;

public class RpcException extends Exception {

	private static final long serialVersionUID = 1L;

	public RpcException(String message) {
		super(message);
	}

	public RpcException(String message, Throwable cause) {
		super(message, cause);
	}
}

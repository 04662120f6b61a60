// Stand-in for the odis RPC framework (in-house, not in Maven Central): serves an object's interface
// methods over TCP and builds client proxies, with Java serialization on the wire.
package odis.rpc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One call per connection: the client writes the method name, the parameter type names and the
 * arguments; the server answers a flag and the return value, or the exception thrown.
 */
public class RPC {

	public static RpcServer getServer(Object instance, int port, int handlerNum, boolean daemon) {
		return new RpcServer(instance, port, handlerNum, daemon);
	}

	public static Object getProxy(Class<?> iface, InetSocketAddress addr) {
		return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface },
				new Invoker(addr));
	}

	static String[] typeNames(Class<?>[] types) {
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].getName();
		}
		return names;
	}

	private static class Invoker implements InvocationHandler {

		private final InetSocketAddress addr;

		Invoker(InetSocketAddress addr) {
			this.addr = addr;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getDeclaringClass() == Object.class) {
				if (method.getName().equals("equals")) {
					return Boolean.valueOf(proxy == args[0]);
				}
				if (method.getName().equals("hashCode")) {
					return Integer.valueOf(System.identityHashCode(proxy));
				}
				return "RPC proxy to " + addr;
			}
			boolean ok;
			Object result;
			Socket socket = new Socket();
			try {
				socket.connect(addr);
				ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
				out.writeObject(method.getName());
				out.writeObject(typeNames(method.getParameterTypes()));
				out.writeObject(args == null ? new Object[0] : args);
				out.flush();
				ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
				ok = in.readBoolean();
				result = in.readObject();
			} catch (IOException e) {
				throw new RpcException("call " + method.getName() + " to " + addr + " failed: " + e, e);
			} catch (ClassNotFoundException e) {
				throw new RpcException("reply of " + method.getName() + " from " + addr + " unreadable: " + e, e);
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
			if (ok) {
				return result;
			}
			Throwable t = (Throwable) result;
			if (t instanceof RuntimeException || t instanceof Error) {
				throw t;
			}
			for (Class<?> declared : method.getExceptionTypes()) {
				if (declared.isInstance(t)) {
					throw t;
				}
			}
			throw new RpcException("remote " + method.getName() + " failed: " + t, t);
		}
	}
}

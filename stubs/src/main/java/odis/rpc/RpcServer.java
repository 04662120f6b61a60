// Stand-in for the odis RPC framework (in-house, not in Maven Central): the server handle returned
// by RPC.getServer.
package odis.rpc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Serves the methods of the interfaces the instance implements, with handlerNum threads.
 */
public class RpcServer {

	private static Log log = LogFactory.getLog(RpcServer.class);

	private final Object instance;

	private final int port;

	private final int handlerNum;

	private final boolean daemon;

	private final List<Method> methods = new ArrayList<Method>();

	private ServerSocket serverSocket;

	private ExecutorService handlers;

	RpcServer(Object instance, int port, int handlerNum, boolean daemon) {
		this.instance = instance;
		this.port = port;
		this.handlerNum = handlerNum;
		this.daemon = daemon;
		for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
			for (Class<?> iface : c.getInterfaces()) {
				methods.addAll(Arrays.asList(iface.getMethods()));
			}
		}
	}

	public synchronized void start() throws IOException {
		serverSocket = new ServerSocket(port);
		handlers = Executors.newFixedThreadPool(Math.max(1, handlerNum), new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "rpc-handler-" + port);
				t.setDaemon(daemon);
				return t;
			}
		});
		final ServerSocket ss = serverSocket;
		final ExecutorService pool = handlers;
		Thread acceptor = new Thread("rpc-listener-" + port) {
			public void run() {
				while (!ss.isClosed()) {
					try {
						final Socket s = ss.accept();
						try {
							pool.execute(new Runnable() {
								public void run() {
									handle(s);
								}
							});
						} catch (RejectedExecutionException e) {
							// accepted while stopping: close it, so the caller fails instead of waiting
							s.close();
						}
					} catch (IOException e) {
						if (!ss.isClosed()) {
							log.error("accept on port " + port + " failed", e);
						}
					}
				}
			}
		};
		acceptor.setDaemon(daemon);
		acceptor.start();
		log.info("RPC server for " + instance.getClass().getName() + " listening on port " + port);
	}

	public synchronized void stop() {
		if (serverSocket == null) {
			return;
		}
		try {
			serverSocket.close();
		} catch (IOException e) {
			log.warn("closing port " + port + " failed", e);
		}
		handlers.shutdown();
		serverSocket = null;
		log.info("RPC server on port " + port + " stopped");
	}

	private void handle(Socket s) {
		try {
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			String name = (String) in.readObject();
			String[] types = (String[]) in.readObject();
			Object[] args = (Object[]) in.readObject();
			boolean ok = false;
			Object result;
			Method m = find(name, types);
			if (m == null) {
				result = new RpcException("no method " + name + Arrays.toString(types) + " on "
						+ instance.getClass().getName());
			} else {
				try {
					result = m.invoke(instance, args);
					ok = true;
				} catch (InvocationTargetException e) {
					result = e.getCause();
				} catch (Exception e) {
					result = new RpcException("cannot call " + name + ": " + e);
				}
			}
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.writeBoolean(ok);
			out.writeObject(result);
			out.flush();
		} catch (Exception e) {
			log.error("RPC call on port " + port + " failed", e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	private Method find(String name, String[] types) {
		for (Method m : methods) {
			if (m.getName().equals(name) && Arrays.equals(RPC.typeNames(m.getParameterTypes()), types)) {
				return m;
			}
		}
		return null;
	}
}

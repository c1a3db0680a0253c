// Stand-in for gnu.cajo.invoke.Remote of the cajo project (not served by Maven Central), on plain java.rmi: wraps an
// object so that other JVMs can call its public methods by name. Static helpers set the addresses items are served on,
// get an item from its //host:port/Name address and call a method of a local or remote item by name. A call's result,
// or the exception the method threw (wrapped in an InvocationTargetException), comes back to the caller. Written from
// this project's callers.
package gnu.cajo.invoke;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Objects;

public final class Remote extends UnicastRemoteObject implements Invoke {

	private static final long serialVersionUID = 1L;

	/** port the registry and the items listen on */
	private static int serverPort = Registry.REGISTRY_PORT;
	/** sockets the items listen on; null for the default */
	private static RMIServerSocketFactory serverSockets = null;
	/** sockets the clients of the items open; null for the default */
	private static RMIClientSocketFactory clientSockets = null;
	private static Registry registry = null;

	private final transient Object item;

	/**
	 * Serves the item on the configured port.
	 */
	public Remote(Object item) throws RemoteException {
		super(serverPort, clientSockets, serverSockets);
		this.item = item;
	}

	@Override
	public Object invoke(String method, Object args) throws Exception {
		return invoke(item, method, args);
	}

	/**
	 * Sets where items are served: they listen on serverHost (0.0.0.0 for all interfaces) and serverPort,
	 * and their clients reach them at clientHost and clientPort. Call it before the first item is served.
	 */
	public static synchronized void config(String serverHost, int serverPort, String clientHost, int clientPort)
			throws UnknownHostException {
		Remote.serverPort = serverPort;
		serverSockets = serverHost == null ? null : new ServerSockets(InetAddress.getByName(serverHost));
		clientSockets = clientHost == null ? null : new ClientSockets(clientHost, clientPort);
	}

	/**
	 * @return the registry on the configured port, created on first use
	 */
	public static synchronized Registry getRegistry() throws RemoteException {
		if (registry == null) {
			registry = LocateRegistry.createRegistry(serverPort, clientSockets, serverSockets);
		}
		return registry;
	}

	/**
	 * @param url the address of a served item, //host:port/Name
	 * @return a reference to the item, for {@link #invoke(Object, String, Object)}
	 */
	public static Object getItem(String url) throws Exception {
		return Naming.lookup(url);
	}

	/**
	 * Calls the public method of the given name of the item. args is null for none, an Object[] for several
	 * (one each) or any other object for one.
	 *
	 * @return the method's result
	 * @throws java.lang.reflect.InvocationTargetException with the exception the method threw as its cause
	 */
	public static Object invoke(Object item, String method, Object args) throws Exception {
		if (item instanceof Invoke) {
			return ((Invoke) item).invoke(method, args);
		}
		Object[] arguments = args == null ? new Object[0] : args instanceof Object[] ? (Object[]) args
				: new Object[] { args };
		return findMethod(item.getClass(), method, arguments).invoke(item, arguments);
	}

	private static Method findMethod(Class<?> type, String name, Object[] arguments) throws NoSuchMethodException {
		for (Method m : type.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterCount() != arguments.length) {
				continue;
			}
			Class<?>[] parameters = m.getParameterTypes();
			boolean fits = true;
			for (int i = 0; i < parameters.length && fits; i++) {
				fits = arguments[i] == null ? !parameters[i].isPrimitive() : boxed(parameters[i]).isInstance(arguments[i]);
			}
			if (fits) {
				return m;
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + name + " for " + arguments.length + " argument(s)");
	}

	private static Class<?> boxed(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) {
			return Integer.class;
		}
		if (type == long.class) {
			return Long.class;
		}
		if (type == boolean.class) {
			return Boolean.class;
		}
		if (type == double.class) {
			return Double.class;
		}
		if (type == float.class) {
			return Float.class;
		}
		if (type == short.class) {
			return Short.class;
		}
		if (type == byte.class) {
			return Byte.class;
		}
		return Character.class;
	}

	/** listens on one local address */
	private static final class ServerSockets implements RMIServerSocketFactory {
		private final InetAddress address;

		ServerSockets(InetAddress address) {
			this.address = address;
		}

		@Override
		public ServerSocket createServerSocket(int port) throws IOException {
			return new ServerSocket(port, 0, address);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ServerSockets && ((ServerSockets) o).address.equals(address);
		}

		@Override
		public int hashCode() {
			return address.hashCode();
		}
	}

	/** connects to the address the clients are to use; a port of 0 keeps the item's own port */
	private static final class ClientSockets implements RMIClientSocketFactory, Serializable {
		private static final long serialVersionUID = 1L;
		private final String host;
		private final int port;

		ClientSockets(String host, int port) {
			this.host = host;
			this.port = port;
		}

		@Override
		public Socket createSocket(String itemHost, int itemPort) throws IOException {
			return new Socket(host, port == 0 ? itemPort : port);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ClientSockets && ((ClientSockets) o).host.equals(host) && ((ClientSockets) o).port == port;
		}

		@Override
		public int hashCode() {
			return Objects.hash(host, port);
		}
	}
}

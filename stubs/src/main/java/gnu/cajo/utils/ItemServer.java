// Stand-in for gnu.cajo.utils.ItemServer of the cajo project (not served by Maven Central), on plain java.rmi: serves
// an object under a name in the RMI registry on the port set by gnu.cajo.invoke.Remote.config, so that clients get it
// at //host:port/Name. Written from this project's callers.
package gnu.cajo.utils;

import java.rmi.RemoteException;

import gnu.cajo.invoke.Remote;

public final class ItemServer {

	private ItemServer() {
	}

	/**
	 * Serves the item under the name, replacing any item served under it before.
	 */
	public static void bind(Object item, String name) throws RemoteException {
		Remote.getRegistry().rebind(name, new Remote(item));
	}
}

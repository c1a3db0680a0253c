package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.cajo.invoke.Remote;
import gnu.cajo.utils.ItemServer;

/**
 * start the Wrapper for CAJO, which transfers Ports between servers
 *
 */
public class GUIWrapper {
	private static SesamLogger sesamLogger = SesamLogger.getInstance();  
	static GUIWrapper wrapper;

	/**
	 * Instantiates a new guiwrapper.
	 *
	 * @param serverHost the server host
	 * @param serverPort the server port
	 * @param clientHost the client host
	 * @param clientPort the client port
	 * @param url the address of the remote items
	 */
	GUIWrapper(String serverHost, int serverPort, String clientHost,
			int clientPort, String url) throws Exception{
		sesamLogger.debug("GUIWrapper args[] =");
		sesamLogger.debug(" serverHost="+serverHost+" serverPort="+serverPort+
				" clientHost="+clientHost+" clientPort="+clientPort+" url="+url);
		Remote.config(serverHost, serverPort, clientHost, clientPort);
		// used for remote exec
		Object exec = Remote.getItem("//" + url + "/" + "CajoRemoteExec");
		ItemServer.bind(exec, "CajoRemoteExec");

		// used for get info messages from server
		Object info = Remote.getItem("//" + url + "/" + "CajoRemoteInfo");
		ItemServer.bind(info, "CajoRemoteInfo");

		// used for time from other server
		Object time = Remote.getItem("//" + url + "/" + "CajoRemoteTime");
		ItemServer.bind(time, "CajoRemoteTime");

		// used for ini file access
		Object ini = Remote.getItem("//" + url + "/" + "CajoRemoteIni");
		ItemServer.bind(ini, "CajoRemoteIni");

		// used for extended permissions / client permission check
		Object extPerm = Remote.getItem("//" + url + "/" + "CajoRemoteExtPerm");
		ItemServer.bind(extPerm, "CajoRemoteExtPerm");

		// used for permission info
		Object perm = Remote.getItem("//" + url + "/" + "CajoRemotePermission");
		ItemServer.bind(perm, "CajoRemotePermission");

		// used for mail transmission
		Object mail = Remote.getItem("//" + url + "/" + "CajoRemoteMail");
		ItemServer.bind(mail, "CajoRemoteMail");

		// used for the LR service
		Object lrs = Remote.getItem("//" + url + "/" + "CajoRemoteLRService");
		ItemServer.bind(lrs, "CajoRemoteLRService");
		
		// used to get the preferences
		Object pref = Remote.getItem("//" + url + "/" + "CajoRemotePreference");
		ItemServer.bind(pref, "CajoRemotePreference");

		// used to get data from sesam DB
		Object data = Remote.getItem("//" + url + "/" + "CajoRemoteData");
		ItemServer.bind(data, "CajoRemoteData");

		System.out.println("GUIWrapper is up.");

	}

	/**
	 * The main method.
	 *
	 * @param args the arguments
	 * @throws Exception 
	 */
	public static void main(String[] args) throws Exception {

		int serverPort = -1;
		int clientPort = -1;

		String serverHost = args[0].trim();
		String serverPortStr = args[1].trim();
		String clientHost = args[2].trim();
		String clientPortStr = args[3].trim();
		String url = args[4].trim();

		try {
			serverPort = Integer.valueOf(serverPortStr).intValue();
		} catch (NumberFormatException e) {
			sesamLogger.fatal("W: incorrect argument for port:"
					+ serverPortStr);
			System.exit(-1);
		}

		try {
			clientPort = Integer.valueOf(clientPortStr).intValue();
		} catch (NumberFormatException e) {
			sesamLogger.fatal("W: incorrect argument for port:"
					+ clientPortStr);
			System.exit(-1);
		}

		wrapper = new GUIWrapper(serverHost, serverPort, clientHost,
				clientPort, url);

	}

	/**
	 * Description.
	 *
	 * @return description
	 */
	public static String getDecription() {
		return "Process which bridges serverHost and serverPort with a clientHost and clientPort";
	}

}

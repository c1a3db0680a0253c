package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.loader.JarLoader;
import de.dorrora.sesam.model.dto.CliDto;

import java.io.PrintStream;

/**
 * Delegates startup and the raw arguments to JarLoader under the CLI application ID.
 *
 * The other members are those of the getopt CLI's CliMain (001, 007) that its commands (CliTask,
 * CliSchedule, ... in this package) call: the connection, server name, logger and object name they
 * share with the caller. main does not use them.
 */
public class CliMain {

	private static LocalDBConns					localDBConns;

	private static String						argGUIServer;

	private static int							argPort				= 11401;

	private static SesamLogger					sesamLogger;

	private String								objectName;

	private String								user				= null;

	private boolean								useCurlHelpFile;

	public static void main(String[] args) {
		JarLoader.loadApplication(JarLoader.ApplicationID.CLI_CLIENT, args);
	}

	/**
	 * Runs the command line in-process on the given streams (restapi.service.CliService of the
	 * older server); the exit code comes back in the CliDto.
	 */
	public static CliDto exec(String[] args, PrintStream out, PrintStream err) {
		final CliDto cliDto = new CliDto();
		cliDto.setExitCode(new CliMainImpl(new CliRequestExecutor()).doMain(args, System.in, out, err));
		return cliDto;
	}

	public LocalDBConns getLocalDBConns() {
		return CliMain.localDBConns;
	}

	public void setLocalDBConns(LocalDBConns localDBConns) {
		CliMain.localDBConns = localDBConns;
	}

	public static int getArgPort() {
		return argPort;
	}

	public static String getArgGUIServer() {
		return argGUIServer;
	}

	public static SesamLogger getSesamLogger(){
		if (sesamLogger == null){
			sesamLogger = SesamLogger.getInstance();
		}
		return sesamLogger;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public boolean isUseRestletMode() {
		return useCurlHelpFile;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}

package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * <PRE>
 *
 * This immutable program executer gets external help pages for online help.
 * The use of local files, http, www and file URLs is possible.
 * Arguments: [HtmlHelp]-Keyword for external program (acrobat,browser)
 *            [HtmlHelp] Keyword for entry point in the html-file
 *
 * Aufgaben  : hiermit werden unsere Hilfen ausgaben
 * </PRE>
 */

public final class ProgramExecuter {
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	final static String errorTitle = LocalStrings.getString("ProgramExecuter._Online_help_execution_error");

	final static String bittePruefen1 = LocalStrings.getString("ProgramExecuter._Please_check_the_settings_in_the_menu");

	final static String bittePruefen2 = LocalStrings.getString("ProgramExecuter._Configuration_settings_online_help");

	/**
	 * Gets a url and starts the web-browser for this url
	 *
	 * @param url
	 *            simple name or URL
	 */
	public static void startWebBrowser(String url) {
		// The OS prefix picks the init keys in the "SESAM client" section, e.g. win_browser on
		// Windows and unix_browser elsewhere.
		String pre_ = "unix_";
		if (System.getProperty("os.name").startsWith("Windows")) pre_ = "win_";
		start(url, pre_ + "browser", "");
	}

	/**
	 * Gets a parameter, accesses html help from init-file and starts the browser to display the html help
	 *
	 * @param tagName
	 *            keyword for entry point in htm-file
	 */
	public static void startBrowser(String tagName) {
		String pre_ = "unix_";
		if (System.getProperty("os.name").startsWith("Windows")) pre_ = "win_";
		// The help file path is also read from the init file, under win_htmlhelp or unix_htmlhelp.
		String filename = Globals.readInit("SESAM client", pre_ + "htmlhelp");
		start(filename, pre_ + "browser", tagName);
	}

	/**
	 * Accesses pdf help from init-file and starts the display program (Acrobat reader) to show
	 * documentation from pdf files
	 */
	public static void startReader() {
		String filename = "";
		String pre_ = "unix_";
		if (System.getProperty("os.name").startsWith("Windows")) pre_ = "win_";
		String tagName = "";
		filename = Globals.readInit("SESAM client", pre_ + "pdfhelp");
		start(filename, pre_ + "reader", tagName);
	}

	/**
	 * internal start method for browser or reader
	 *
	 * @param theCommand
	 *            get the internal name for command to start help
	 */
	private static void start(String filename, String theCommand, String tagName) {
		// When the command key is absent, a dialog names the browser or the reader, chosen by the
		// key suffix, and nothing is launched.
		String command = Globals.readInit("SESAM client", theCommand);
		String url = filename;

		try {
			if (command == null) {
				StringBuffer sb1 = new StringBuffer();
				sb1.append(LocalStrings.getString("ProgramExecuter._External"));

				// Entry in .ini missing
				if (theCommand.endsWith("browser")) sb1.append(LocalStrings.getString("ProgramExecuter._Browser_internet_explorer"));
				else if (theCommand.endsWith("reader")) sb1.append(LocalStrings.getString("ProgramExecuter._External_reader_acrobat_reader"));
				sb1.append(LocalStrings.getString("ProgramExecuter._not_configured"));
				sb1.append(LocalStrings.getString("ProgramExecuter._Please_retrieve_configuration_in"));
				sb1.append(LocalStrings.getString("ProgramExecuter._Configuration_settings_online_help"));

				JXOptionPane.showMessageDialog(Globals.parentComponent, sb1.toString(), LocalStrings
						.getString("ProgramExecuter.Dialog_Online_help"), JXOptionPane.ERROR_MESSAGE);
				return;
			}

			// Only plain paths are checked on disk. Values starting with www, http or file are
			// passed on unchecked.
			if (!url.startsWith("www") && !url.startsWith("http") && !url.startsWith("file")) {
				File f = new File(url);
				if (!f.exists()) {
					// There is no file with this name!
					JXOptionPane.showMessageDialog(Globals.parentComponent, LocalStrings
							.getString("ProgramExecuter.Dialog_Cant_find_the_following_page")
							+ "'"
							+ url.toString()
							+ "'\n"
							+ bittePruefen1
							+ bittePruefen2, errorTitle, JXOptionPane.ERROR_MESSAGE);
					return;
				}
				if (!f.canRead()) {
					JXOptionPane.showMessageDialog(Globals.parentComponent, LocalStrings
							.getString("ProgramExecuter.Dialog_Cant_read_the_following_page")
							+ "'"
							+ url.toString()
							+ "'\n"
							+ bittePruefen1
							+ bittePruefen2, errorTitle, JXOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			if (url == null) {
				JXOptionPane.showMessageDialog(Globals.parentComponent, LocalStrings
						.getString("ProgramExecuter.Dialog_Cant_execute_command")
						+ command
						+ LocalStrings.getString("ProgramExecuter.Dialog_With_the")
						+ LocalStrings.getString("ProgramExecuter.Dialog_URL")
						+ url
						+ LocalStrings.getString("ProgramExecuter.Dialog_point")
						+ bittePruefen1
						+ bittePruefen2, errorTitle, JXOptionPane.ERROR_MESSAGE);
				return;
			}

			// Builds "<command> <url>#<tag>"; the tag is added only when non-empty. For example,
			// firefox with /opt/help/index.html and tag backup gives "firefox
			// /opt/help/index.html#backup". Runtime.exec(String) splits on whitespace, so a path
			// containing spaces becomes several arguments.
			StringBuffer sb = new StringBuffer();
			sb.append(command);
			sb.append(" ");
			sb.append(url);
			if (tagName.length() > 0) {
				sb.append("#");
				sb.append(tagName);
			}
			// This debug line always shows '#', even when the tag is empty.
			sesamLogger.debug("Runtime.getRuntime().exec(" + command + " " + url + "#" + tagName + ")\n");
			Runtime.getRuntime().exec(sb.toString());
		} catch (Exception e) {
			JXOptionPane.showMessageDialog(Globals.parentComponent, LocalStrings
					.getString("ProgramExecuter.Dialog_Cant_display_the_following_page")
					+ "'"
					+ filename
					+ "'\n\n"
					+ bittePruefen1
					+ bittePruefen2, errorTitle, JXOptionPane.ERROR_MESSAGE);
			// Every failure shows the dialog, but only these exception types are logged.
			// MalformedURLException is an IOException, so it is logged twice.
			if (e instanceof IOException) {
				sesamLogger.warn("IOException = " + e + "\n");
			}
			if (e instanceof MalformedURLException) {
				sesamLogger.warn("MalformedException = " + e + "\n");
			}
			if (e instanceof IllegalThreadStateException) {
				sesamLogger.warn("IllegalThreadStateException = " + e + "\n");
			}
		}
	}

	String getCVSId() {
		return "$Id: ProgramExecuter.java,v 1.14 2008/12/10 15:20:55 jdoe Exp $";
	}
}

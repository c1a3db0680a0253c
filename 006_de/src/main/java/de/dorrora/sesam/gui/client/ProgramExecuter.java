package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.gui.client.defaults.UserSettings;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

public final class ProgramExecuter {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/HelpTags");

	/**
	 * Create file url to online or local docs
	 *
	 * @param tagName the help tag appended to the base url
	 * @return the help url
	 */
	public static String makeUrl(String tagName) {
		// Help settings always come from the master connection.
		UserSettings settings = ServerConnectionManager.getMasterConnection().getUserSettings();

		String pre = "unix";
		if (HostUtils.isWindowsHost()) {
			pre = "win";
		}

		String helpMode = settings.getHelpmode();
		String fileName = "";
		// Only the "local" help mode uses a per-OS local file. Every other mode, or an empty file
		// name, falls back to the web help base text.
		if ("local".equals(helpMode)) {
			if ("unix".equals(pre)) {
				fileName = settings.getUnixLocalhelp();
			} else {
				fileName = settings.getWinLocalhelp();
			}
		} else {
			fileName = null;
		}

		if (fileName == null || fileName.length() == 0) { // No filename set ->
														  // use default url
			fileName = I18n.get("DefaultsDialog.String.WebHelp");
		}

		StringBuilder sb = new StringBuilder();
		sb.append(fileName);
		if (StringUtils.isNotBlank(tagName)) {
			sb.append(tagName.trim());
		}
		String url = sb.toString();
		if (!StringUtils.startsWith(url, "http") && !StringUtils.startsWith(url, "file:")) {
			url = "file:///" + StringUtils.replace(url, "\\", "/");
		}
		// ersetzt die Leerzeichen durch %20 in der URL
		url = url.replaceAll(" ", "%20");
		return url;
	}

	private static String addInternalType(String token) {
		if (StringUtils.isEmpty(token)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// For example, "edit" becomes "[edit]". Empty or null gives no suffix.
		sb.append("[").append(token).append("]");
		String tagName = sb.toString();
		return tagName;
	}


	private static String getHelpTagName(Class<?> clazz, String internal) {
		String key = clazz.getName();
		// Drops the part after the last '$', so Outer$1 becomes Outer.
		int index = key.lastIndexOf("$");
	    if (index >= 0) {
	    	key = key.substring(0, index);
	    }
		key += addInternalType(internal);
		String tagName = null;
		try {
			tagName = bundle.getString(key);
		} catch (MissingResourceException e) {
			try {
				// The fallback cuts at the last '$', which also drops the internal suffix, e.g.
				// A$B[edit] becomes A. With no '$' the same key is looked up again.
				if (key.contains("$")) {
					key = key.substring(0, key.lastIndexOf("$"));
				}
				tagName = bundle.getString(key);
			} catch (MissingResourceException e2) {
				// A missing tag appears in the URL wrapped in '!' instead of failing.
				tagName = '!' + key + '!';
			}
		}
		return tagName;
	}

	/**
	 * get the helpUrl for the given class.
	 *
	 * @param clazz the {@link Class} to get the helpUrl
	 * @return helpUrl
	 */
	public static String getHelpTagUrl(Class<?> clazz) {
		String tagName = getHelpTagName(clazz, null);
		String url = makeUrl(tagName);
		return url;
	}
	/**
	 * get the helpUrl for the given class and internal key.
	 *
	 * @param clazz the {@link Class} to get the helpUrl
	 * @param key the key for the ResourceBundle
	 * @return helpUrl
	 */
	public static String getHelpTagUrl(Class<?> clazz, String key) {
		String tagName = getHelpTagName(clazz, key);
		String url = makeUrl(tagName);
		return url;
	}

	/**
	 * Opens the help page of the given class in the external browser.
	 *
	 * @param clazz the {@link Class} to show the help for
	 */
	public static void startBrowser(Class<?> clazz) {
		DockablePanelFactory.createComponentExternalBrowser(null, null, getHelpTagUrl(clazz), (String[]) null);
	}

	/**
	 * The older form: opens the help page of the given tag name in the external browser.
	 */
	public static void startBrowser(String tagName) {
		startWebPage(makeUrl(tagName));
	}

	/**
	 * The older form: opens the PDF manual that the client settings name (win_pdfhelp or
	 * unix_pdfhelp).
	 */
	public static void startReader() {
		String pre_ = "unix_";
		if (HostUtils.isWindowsHost()) {
			pre_ = "win_";
		}
		startWebPage(Globals.readInit("SESAM client", pre_ + "pdfhelp"));
	}

	public static void startWebPage(String url) {
		DockablePanelFactory.createComponentExternalBrowser(null, null, url, (String[]) null);
	}
}

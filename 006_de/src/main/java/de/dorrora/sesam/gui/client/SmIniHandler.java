package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.dto.IniErrorDto;
import de.dorrora.sesam.model.dto.IniProperty;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.HashMap;

/**
 * Static holder for the remote ini properties of the current GUI user and for the error state
 * reported when loading them.
 */
public final class SmIniHandler {

	/**
	 * Replaced wholesale by init. It stays as it was when loading is skipped.
	 */
	public static HashMap<String, IniProperty> iniHashtable = new HashMap<String, IniProperty>();
	private static int internalError = 0;
	private static String errorText;

	/**
	 * The properties are fetched only when the server reports internal error 0. A ServiceException
	 * sets the error to -1 and keeps the previous table.
	 */
	public static void init(LocalDBConns conn) {
		try {
			IniErrorDto ie = conn.getAccess().getRemoteIniInternalError();
			internalError = ie.getInternalError();
			errorText = ie.getErrorText();
		} catch (ServiceException e) {
			e.printStackTrace();
			internalError = -1;
			errorText = e.getLongMessage();
		}
		if (internalError == 0) {
			iniHashtable = conn.getAccess().getRemoteIni(LocalGuiSettings.get().getUser());
		}
	}

	/**
	 * The older form: takes the error state of a remote ini service (tools started without a
	 * REST connection); the properties are read through a REST connection only.
	 */
	public static void init(IniService ini) {
		internalError = ini.getInternalError();
		errorText = ini.getErrorText();
	}

	/**
	 * Returns null both for a missing key and for a property that reports itself empty.
	 */
	public static String get(String key) {
		IniProperty value = iniHashtable.get(key);
		if (value == null || value.isEmpty()) {
			return null;
		}
		return value.getValue();
	}

	/**
	 * Reads a setting by section and name, as the key "[section]name". Sections whose name
	 * contains a blank (e.g. "SESAM options") and settings missing in their section are read from
	 * [defaults]. Returns null when neither holds the setting.
	 */
	public static String readInit(String section, String setting) {
		String value = null;
		if (section.indexOf(' ') < 0) {
			value = get("[" + section + "]" + setting);
		}
		if (value == null) {
			value = get("[defaults]" + setting);
		}
		return value;
	}

	public static void remove(String key) {
		iniHashtable.remove(key);
	}

	public static int getInternalError() {
		return internalError;
	}

	public static String getErrorText() {
		return errorText;
	}

}

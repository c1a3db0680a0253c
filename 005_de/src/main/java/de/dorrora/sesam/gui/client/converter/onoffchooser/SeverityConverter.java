package de.dorrora.sesam.gui.client.converter.onoffchooser;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

/**
 * Converts numeric severity ids (given as String) into severity names and
 * maps severity names back to their ids.
 */

public class SeverityConverter  implements ObjectConverter {

	public final static ConverterContext CONTEXT = new ConverterContext("Severity");
	static String on = LocalStrings.getString("DriveGroupDialog.Combobox_on");
	static String off = LocalStrings.getString("DriveGroupDialog.Combobox_off");
	 public final static Boolean OFF = new Boolean( false);
	 public final static Boolean ON  = new Boolean(  true);


	/**
	 * Translates the severity id into its name:
	 * 
	 * 0 => "undefined",
	 * 100 => "info",
	 * 200 => "promotion",
	 * 300 => "recommended",
	 * 400 => "strictly recommended",
	 * 500 => "security",
	 * 600 => "sesam info",
	 * 700 => "ignore"
	 * 
	 * @param object Object
	 * @param context ConverterContext
	 * @return String
	 */
	@Override
	public String toString(Object object, ConverterContext context) {
		String string = (String) object;
		if (string == null|| string.isEmpty()) {
			return null;
		}
		// A non-numeric string throws NumberFormatException, and a non-String object fails the
		// cast above.
		int mode = Integer.parseInt(string);
		// Ids outside the listed hundreds, for example 150, return null.
		switch (mode) {
		case 0:
			return "undefined";
		case 100:
			return "info";
		case 200:
			return "promotion";
		case 300:
			return "recommended";
		case 400:
			return "strictly recommended";
		case 500:
			return "security";
		case 600:
			return "sesam info";
		case 700:
			return "ignore";
		default:
		}
		return null;
	}

	/**
	 * Test if the Object can be translated
	 * @param object Object
	 * @param context ConverterContext
	 * @return boolean
	 */
	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		// Always true, even for objects the cast in toString rejects.
		return true;
	}

	/**
	 * 
	 * Here the severity name is translated back into the severity id string.
	 * 
	 * @param string String
	 * @param context ConverterContext
	 * @return Object
	 */	@Override
	public Object fromString(String string, ConverterContext context) {
		if (string == null|| string.isEmpty()) {
			return null;
		}
		// This maps a name back to its id string, for example "recommended" gives "300";
		// an id string that is already known is returned as its id.
		int mode;
		try {
			mode = Integer.parseInt(string);
		} catch (NumberFormatException e) {
			return String.valueOf(getSeverityId(string));
		}
		switch (mode) {
		case 0:
		case 100:
		case 200:
		case 300:
		case 400:
		case 500:
		case 600:
		case 700:
			return String.valueOf(mode);
		default:
		}
		return null;
	}

	/**
	 * Test if the String can be translated
	 * @param string String
	 * @param context ConverterContext
	 * @return boolean
	 */
	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return true;
	}

	/**
	 * Reverse lookup from name to id. Null and "undefined" give 0, and any unknown name gives 100
	 * ("info"), for example "foo" gives 100.
	 */
	public static int getSeverityId(String severity) {
		if(severity ==null) {
			return 0;
		}
		if(severity.equals("undefined")) {
			return 0;
		}
		if(severity.equals("info")) {
			return 100;
		}
		if(severity.equals("promotion")) {
			return 200;
		}
		if(severity.equals("recommended")) {
			return 300;
		}
		if(severity.equals("strictly recommended")) {
			return 400;
		}
		if(severity.equals("security")) {
			return 500;
		}
		if(severity.equals("sesam info")) {
			return 600;
		}
		if(severity.equals("ignore")) {
			return 700;
		}
		return 100;
	}

}

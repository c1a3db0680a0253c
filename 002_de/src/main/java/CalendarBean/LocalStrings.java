/*
 * Looks up localized text in one fixed bundle, either in the default locale or a given one. A
 * missing bundle or key never throws: it yields the key wrapped in exclamation marks.
 */
package CalendarBean;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalStrings {
	private static final String BUNDLE_NAME = "CalendarBean.resources.LocalStrings";

	/** Creates new LocalStrings */
	private LocalStrings() {}

	public static String getString(String key) {
		try {
			ResourceBundle myResources = ResourceBundle
					.getBundle(BUNDLE_NAME);
			return myResources.getString(key);
		} catch (MissingResourceException e) {
			// For example, a missing "x.y" returns "!x.y!", which makes the gap visible in the UI.
			return '!' + key + '!';
		}
	}
        public static String getString(String key,Locale locale) {
		try {

			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME,locale);
			return myResources.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
String getCVSId(){
    return "$Id: LocalStrings.java,v 1.3 2009/06/05 09:00:43 devuser Exp $";
}
}

/*
 * Resolves message keys against one resource bundle that is loaded once, when the class
 * initializes. A key missing from the bundle comes back as the key wrapped in exclamation marks.
 */
package de.dorrora.sesam.gui.client.defaults;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalStrings {

	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.defaults.resources.LocalStrings"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private LocalStrings() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A char plus a String concatenates, so key Foo yields !Foo!.
			return '!' + key + '!';
		}
	}

	public static String getString(String key, Locale locale) {
		try {
			// Loads the bundle for the given locale on every call.
			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			return myResources.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	String getCVSId() {
		return "$Id: LocalStrings.java,v 1.2 2010/07/06 07:06:29 sesam Exp $"; //$NON-NLS-1$
	}

}

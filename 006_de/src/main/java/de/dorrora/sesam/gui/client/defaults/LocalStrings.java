/*
 * Looks up UI texts in one resource bundle that is loaded once when the class initializes; the
 * locale overload resolves its bundle again on every call. A missing key comes back wrapped in
 * exclamation marks, so "Foo" becomes "!Foo!" and the gap shows in the UI instead of throwing.
 */
package de.dorrora.sesam.gui.client.defaults;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalStrings {
	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.defaults.resources.LocalStrings";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private LocalStrings() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getString(String key, Locale locale) {
		try {
			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			return myResources.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

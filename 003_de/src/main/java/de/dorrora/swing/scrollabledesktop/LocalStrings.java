/*
 * Looks up localized text by key from a fixed resource bundle through static methods. A missing
 * key comes back as the key between exclamation marks instead of an exception.
 */
package de.dorrora.swing.scrollabledesktop;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Used to access local resources.<br>
 * Based on ResourceBundle
 */
public class LocalStrings {

	private static final String BUNDLE_NAME = 
		"de.dorrora.swing.scrollabledesktop.resources.LocalStrings";

	/**
	 * Loaded once when the class initializes. If the bundle cannot be found, getBundle throws at
	 * that point and the class fails to initialize.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = 
		ResourceBundle.getBundle(BUNDLE_NAME);

	private LocalStrings() {
		
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// Marks the missing key visibly in the UI: key "Foo" yields "!Foo!".
			return '!' + key + '!';
		}
	}
	
	public static String getString(String key, Locale locale) {
		try {
			// Looks up the bundle for the given locale on every call. A missing bundle for that
			// locale is caught below the same way as a missing key.
			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			return myResources.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
	String getCVSId()
		{
		return "$Id: LocalStrings.java,v 1.1 2003/07/03 11:52:47 jdoe Exp $";
		}

}

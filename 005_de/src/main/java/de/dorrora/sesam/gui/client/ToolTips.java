package de.dorrora.sesam.gui.client;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** A bundle class for localized text.<br>
 * 
 * All strings should be retrieved using 
 * {@link #getString(String)} or {@link #getString(String, Locale)}
 * with corresponding keys.
 * <p>
 * Format for tooltips resource file:
 * <code>key=text</code>
 * </p>
 * <h2>When you change a string here, please:</h2>
 * <ul>
 * 	<li>don't forget to check the spelling in different languages;</li>
 * 	<li>EVERY LANGUAGE SHOULD DEFINE ALL KEYS. DON'T FORGET TO FILL EACH 
 * 	LANGUAGE COMPLETELY.</li>
 * 	<li>KEY ELEMENTS SHOULD NEVER BE TRANSLATED.</li>
 * 	<li>Don't use HTML or other formatting tags.</li>
 * </ul>
 */
public class ToolTips {

	/**
	 * Static access only; no instances.
	 */
	private ToolTips() {
	}

	/**
	 * Retrieves a string with the specified key from the default locale.
	 * @param key the string key
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key between exclamation marks, e.g. "abc" gives "!abc!", so
			// gaps show on screen instead of throwing.
			return '!' + key + '!';
		}
	}

	/**
	 * Retrieves a string with the specified key from the specified locale.
	 * @param key the string key
	 */
	public static String getString(String key, Locale locale) {
		try {
			// ResourceBundle caches loaded bundles, so looking the bundle up on every call does
			// not reread it each time.
			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			return myResources.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	 
	/**
	 * ID of the file in CVS
	 */
	String getCVSId() {
		return "$Id: ToolTips.java,v 1.1 2012/06/01 13:42:45 dev Exp $"; 
	}

	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.resources.ToolTips"; 
	/**
	 * Loaded once at class initialization for the default locale; if the bundle cannot be found,
	 * the first use of ToolTips fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
}

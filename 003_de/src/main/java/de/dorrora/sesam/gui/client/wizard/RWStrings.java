package de.dorrora.sesam.gui.client.wizard;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The Class RWStrings.
 */
public class RWStrings {

	private static final String		BUNDLE_NAME		= "de.dorrora.sesam.gui.client.resources.RestoreWizStrings";		//$NON-NLS-1$

	/** The Constant RESOURCE_BUNDLE. */
	private static final ResourceBundle	RESOURCE_BUNDLE	= ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Instantiates a new rW strings.
	 */
	private RWStrings() {
	}

	/**
	 * Gets the string.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return the string
	 */
	public static String getString(String key) {
		try {
			// The bundle is loaded once with the default locale when the class initialises. If it
			// is absent, the first use of RWStrings fails.
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e) {
			// A missing key never throws. It shows up as "!key!" in the UI.
			return '!' + key + '!';
		}
	}

	/**
	 * Gets the string for the corresponding locale.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return the string
	 * @param locale
	 */
	public static String getString(String key, Locale locale) {
		try {
			// Loads the bundle for the given locale on every call. ResourceBundle caches bundles
			// after the first load.
			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			return myResources.getString(key);
		}
		catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	String getCVSId() {
		return "$Id: RWStrings.java,v 1.3 2008/11/20 11:35:51 dev Exp $";
	}
}

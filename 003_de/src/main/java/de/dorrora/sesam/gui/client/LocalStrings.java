/*
 * Looks up user-interface text by key in one resource bundle; a missing key returns the key
 * wrapped in exclamation marks, so "X" gives "!X!", instead of throwing.
 */
package de.dorrora.sesam.gui.client;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalStrings {
	
	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.resources.LocalStrings";//$NON-NLS-1$

	/**
	 * Loaded once for the default locale when the class initialises, so a later Locale.setDefault
	 * does not affect getString(key); the two-argument overload loads its bundle on every call.
	 */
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
			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME,locale);
			return myResources.getString(key);
		} catch (MissingResourceException e){
			return '!' + key + '!';
		}
	}

	String getCVSId() {

		return "$Id: LocalStrings.java,v 1.3 2008/11/21 12:56:31 cg Exp $";//$NON-NLS-1$
	}

}

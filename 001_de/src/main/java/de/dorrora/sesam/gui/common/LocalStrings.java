package de.dorrora.sesam.gui.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalStrings {

	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.common.resources.LocalStrings";//$NON-NLS-1$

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

/*
 * Looks up strings in one resource bundle, which is loaded when the class initializes; the locale
 * variant loads the bundle again on each call. A missing key comes back wrapped in exclamation
 * marks, so foo returns !foo! and is not an exception.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SBCStrings {

	private static final String BUNDLE_NAME = "de.dorrora.sesam.extensions.vmware.vsphere.resources.SBCStrings"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private SBCStrings() {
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

package de.dorrora.sesam.gui.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * LocalStrings.java, gui, sesam
 *
 * Internationalized texts of the classes shared by client and server (gui.common and its info
 * objects). Use it as:
 *
 *  String s = LocalStrings.getString("key");
 *
 * Missing keys are returned as "!key!".
 */
public class LocalStrings {
	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.common.resources.LocalStrings"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private LocalStrings() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

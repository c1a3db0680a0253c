package de.dorrora.sesam.gui.server;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** 
 * LocalStrings.java, gui, sesam
 *
 * This class is supporting the internationalized resource access.
 * Use it as:
 *
 *  String s = LocalStrings.getString("key");
 *
 * Missing keys are returned as "!key!".
 */
public class LocalStrings {
	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.server.resources.LocalStrings"; //$NON-NLS-1$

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

	public static String getString(final String key, final Locale locale) {
		try {
			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME,
					locale);
			return myResources.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	String getCVSId(){
		return "$Id: LocalStrings.java,v 1.3 2008/11/21 12:56:32 cg Exp $";
	}
}

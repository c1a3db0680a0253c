/*
 * Looks up restore-wizard texts from one resource bundle, loaded once for the default locale when
 * the class initializes, or loaded per call for a given locale.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

// Stellt Daten aus der RestoreWizStrings.properties zur Verfügung

public class RWStrings {
    private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.resources.RestoreWizStrings"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private RWStrings() {
    }

    public static String getString(String key) {
	try {
	    return RESOURCE_BUNDLE.getString(key);
	}
	catch (MissingResourceException e) {
	    // A missing key comes back wrapped in exclamation marks, e.g. abc yields !abc!, so a gap
	    // shows in the GUI instead of throwing.
	    return '!' + key + '!';
	}
    }

    // CVS Id
    String getCVSId() {
	return "$Id: RWStrings.java,v 1.6 2010/07/06 07:06:36 sesam Exp $"; //$NON-NLS-1$
    }

    // Liefert den Text zum Schlüssel für die angegebene Locale
    public static String getString(String key, Locale locale) {
	try {
	    ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
	    return myResources.getString(key);
	}
	catch (MissingResourceException e) {
	    return '!' + key + '!';
	}
    }
}

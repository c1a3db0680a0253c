package de.dorrora.sesam.extensions.vmware.vsphere;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Vorhaltung und Verfügbarmachen von Texten in Resource-Bundles
 *
 */
public class LocalStrings {
    private static final String              BUNDLE_NAME     = "de.dorrora.sesam.extensions.vmware.vsphere.resources.SBCStrings";
    
    private static final ResourceBundle      RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    
    private LocalStrings() {
    }

    /**
     * Rückgabe des Wertes der internationalisierten Property
     *
     * @param key
     *            Key des Strings
     * @return Inhalt des Strings
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    /**
     * Rückgabe des Wertes der internationalisierten Property
     *
     * @param key
     *            Key des Strings
     * @return Inhalt des Strings
     */
    public static String getString(String key, Locale locale) {
        try {
            ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME);
            return myResources.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    /**
     * Die letzte Änderung für dieses Modul wird per Versionsverwaltungssystem eingetragen.
     *
     * @return CVS-Id der letzen Änderung
     */
    String getCVSId() {
        return "$Id: LocalStrings.java,v 1.3 2010/07/06 07:06:25 sesam Exp $";
    }

}

/*
 * Looks up localized server texts in the LocalStrings resource bundle, returning the key wrapped
 * in exclamation marks when a text cannot be found.
 */
package de.dorrora.sesam.gui.server;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalStrings {

    private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.server.resources.LocalStrings";

    /**
     * Loaded once for the default locale when the class initializes.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private LocalStrings() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // Example: a missing key "X" yields "!X!", making the gap visible instead of throwing.
            return '!' + key + '!';
        }
    }

    public static String getString(String key, Locale locale) {
        try {
            // Loaded on every call for the given locale; a missing bundle also throws
            // MissingResourceException and ends in the same fallback.
            ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            return myResources.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}

/*
 * Looks up restore wizard UI strings by key in one resource bundle, loaded once for the default
 * locale or on each call for a given locale. A missing key comes back wrapped in exclamation marks
 * instead of throwing.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * UI Strings for the Restore Wizard
 *
 *
 */
public class RWStrings {

    private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.resources.RestoreWizStrings"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private RWStrings()
    {
    }

    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch(MissingResourceException e)
        {
            // For example, a missing key "X" gives "!X!", so the gap shows up in the UI.
            return '!' + key + '!';
        }
    }

    public static String getString(String key, Locale locale)
    {
        try
        {
            // If no bundle can be found at all, getBundle throws the same exception and the marked
            // key is returned.
            ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            return myResources.getString(key);
        }
        catch(MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }
}

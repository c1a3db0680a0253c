/*
 * Looks up localized UI texts in one resource bundle and marks missing keys instead of failing.
 */
package de.dorrora.sesam.gui.client;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CliBroStrings
{

    private static final String BUNDLE_NAME= "de.dorrora.sesam.gui.client.resources.CliBroStrings";

    /**
     * Loaded once with the default locale when the class initializes. If the bundle cannot be
     * found, the class fails to initialize.
     */
    private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle( BUNDLE_NAME );

    private CliBroStrings()
    {
    }


    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString( key );
        }
        catch (MissingResourceException e)
        {
            // A missing key comes back wrapped, so Foo becomes !Foo! and the gap is visible on
            // screen.
            return '!' + key + '!';
        }
    }


    public static String getString(String key, Locale locale)
    {
        ResourceBundle myResources;
        try
        {
            // Loads the bundle for the given locale on every call. A missing bundle also yields
            // the wrapped key.
            myResources= ResourceBundle.getBundle(BUNDLE_NAME, locale);
            return myResources.getString( key );
        }
        catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }


    String getCVSId()
    {
        return "$Id: CliBroStrings.java,v 1.3 2008/11/21 12:56:31 cg Exp $";
    }
}

package de.dorrora.sesam.gui.client;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides access to the strings file
 */

public class RestoreWizStrings
{

  private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.resources.RestoreWizStrings"; //$NON-NLS-1$
  /**
   * Loaded once when the class initialises; if the bundle cannot be found, class initialisation
   * fails rather than getString returning marked keys.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  // no instances
  private RestoreWizStrings() {
  }

  /**
   * get string template from strings file
   * 
   * @param key
   * @return the string
   */
  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e) {
      // A missing key comes back wrapped in '!' marks, e.g. "!Foo.Bar!", so untranslated text
      // shows up on screen instead of throwing.
      return '!' + key + '!';
    }
  }
  
  /**
   * get string template from strings file
   * 
   * @param key
   * @return the string
   */
  public static String getString(String key, Locale locale) {
    try {
      // The bundle is looked up on every call; a missing bundle is caught the same way as a
      // missing key.
      ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
      return myResources.getString(key);
    }
    catch (MissingResourceException e) {
      return '!' + key + '!';
    }
  }

/**
 * Returns the CVS revision id.
 * 
 * @return		String CVS-revision
 */

  String getCVSId() {
    return "$Id: RestoreWizStrings.java,v 1.1 2003/04/08 10:42:52 jdoe Exp $";
  }
}

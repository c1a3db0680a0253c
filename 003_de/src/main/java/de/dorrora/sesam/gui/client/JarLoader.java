/*
 * Finds a named resource, first through the class loader that loaded this class and then through
 * RelativeURL, and reads it as text. loadFromJar relies on getURL, and both log failures instead
 * of throwing them.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import symantec.itools.net.RelativeURL;

public class JarLoader {

  SesamLogger sesamLogger = SesamLogger.getInstance();
  

  public URL getURL(String fileName) {
    URL url = null;
    try {
      // If this class was not loaded by a URLClassLoader, the cast throws, the catch logs the
      // error, and the method returns null.
      URLClassLoader cl = (URLClassLoader) this.getClass().getClassLoader();
      url =
        cl.findResource(fileName);
      if (url == null)
      {
          url = RelativeURL.getURL(fileName);
      }
    } catch (Exception e) {
    	sesamLogger.error("Exception " + e.toString());
    }
    return (url);
  }


  /**
   * Each line read is followed by the platform line separator. When the resource is missing or
   * reading fails, the result is the empty string or whatever was read before the failure.
   */
  public String loadFromJar(String fileName) {
    StringBuffer sb = new StringBuffer();
    String NL = System.getProperty("line.separator");

    try {
      URL url = getURL(fileName);
      if (url != null) {
        // Read all lines in the URL
        InputStream is = null;
        BufferedReader br = null;
        String line = null;
        is = url.openStream();
        // No charset is given, so the bytes are decoded with the platform default.
        br = new BufferedReader(new InputStreamReader(is));
        while ((line = br.readLine()) != null) {
          sb.append(line);
          sb.append(NL);
        }
        br.close();
      }
    } catch (Exception e) {
      sesamLogger.error("Exception " + e.toString());
    }
    return(sb.toString());
  }

  String getCVSId() {
    return("$Id: JarLoader.java,v 1.4 2008/11/21 15:26:07 devA Exp $");
  }


}

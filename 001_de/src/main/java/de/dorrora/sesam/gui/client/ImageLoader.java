/*
 * Looks up image resources by name through this class's class loader, so names are resolved from
 * the classpath root without a leading slash. loadImage turns a found resource into an icon and
 * reports a missing one with an exception whose localized message ends with the name. getURL only
 * returns the resource URL.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * <p>Titel: ImageLoader</p>
 * <p>Beschreibung: encapsulate image-loading functionality</p> 
 */

public class ImageLoader {

  public ImageLoader() {
  }

  public ImageIcon loadImage(String a_imageName) throws MissingImageException {
    ImageIcon imageIcon = null;
    // get the url of the image:
    ClassLoader cl = this.getClass().getClassLoader();
    URL img_url = cl.getResource(a_imageName);
    // A null URL means no resource by that name, so loadImage never returns a null icon.
    if (img_url != null) {
      // create an imageicon from the url
      imageIcon  = new ImageIcon(img_url);
    }
    else {
        throw new MissingImageException(
            LocalStrings.getString("ImageLoader.missing_image_")
            + a_imageName
             );
    }
    return imageIcon;
  }


    public URL getURL(String img_name) {
        URL img_url = null;
        // Yields null both when the resource is absent and when the lookup throws; only the
        // throwing case is logged, as two client warnings.
        try {
            ClassLoader cl = this.getClass().getClassLoader();
            img_url = cl.getResource(img_name);
        } catch(Exception e) {
            SesamLogger.getInstanceForClient().warn( "ImageLoader.getURL Exception: " + e.toString() );
            SesamLogger.getInstanceForClient().warn( " loading Image '" + img_name + "'" );

        }
        return img_url;
    }


      
  String getCVSId() { return "$Id: ImageLoader.java,v 1.15 2010/07/06 07:06:26 sesam Exp $"; }
}

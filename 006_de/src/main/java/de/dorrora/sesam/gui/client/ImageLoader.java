/*
 * Looks up image resources by name through this class's class loader. loadImage wraps the found
 * URL in an ImageIcon and throws MissingImageException, with a localized message and the name,
 * when no resource is found. getURL returns the URL or null, and logs two warnings instead of
 * throwing if the lookup raises an exception.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.URL;

import javax.swing.ImageIcon;

public class ImageLoader {

    public ImageIcon loadImage(String imageName) throws MissingImageException {
         ImageIcon imageIcon = null;
         ClassLoader cl = this.getClass().getClassLoader();
         URL imageUrl = cl.getResource(imageName);
         if (imageUrl == null) {
            throw new MissingImageException(LocalStrings
					.getString("ImageLoader.missing_image_") + imageName);
         }
         imageIcon = new ImageIcon (imageUrl);
         return imageIcon;
    }

    public URL getURL(String imageName) {
         URL url = null;
     try {
        ClassLoader cl = this.getClass().getClassLoader();
         url =  cl.getResource(imageName);
    } catch (Exception e) {
         SesamLogger.getInstanceForClient().warn(
                "ImageLoader.getURL Exception: " + e.toString());
         SesamLogger.getInstanceForClient().warn(
                " loading Image '" + imageName + "'");
     }
     return url;
    }
}

package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Lädt angeforderte Bilder. Loads requested images.
 *
 */
public class ImageLoader {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Constructor. Public constructor.
	 *
	 */
	public ImageLoader() {
		super();
	}

	/**
	 * Lade das angegebene Bild. Loads the requested image.
	 *
	 * @param imageName
	 *            Resource path of the image
	 * @return ImageIcon. Image
	 * @throws MissingImageException
	 *             if the resource cannot be found
	 */
	public ImageIcon loadImage(String imageName) throws MissingImageException {
		ImageIcon imageIcon = null;
		ClassLoader classLoader = this.getClass().getClassLoader();
		// Resolved by the class loader from the class path root. Only a missing resource throws
		// here; the image contents are not checked.
		URL imageUrl = classLoader.getResource(imageName);
		if (imageUrl == null) {
			throw new MissingImageException(LocalStrings
					.getString("ImageLoader.missing_image")
					+ imageName);
		}

		imageIcon = new ImageIcon(imageUrl);
		return imageIcon;
	}

	/**
	 * Finde URL für das angegebene Bild. Finds URL for the requested image.
	 *
	 * @param imageName
	 *            Image name (not key in hash table!)
	 * @return URL für das angegebene Bild. URL for the requested image.
	 */
	public URL getURL(String imageName) {

		// Unlike loadImage(), this never throws. It returns null both when the resource is absent
		// and when the lookup itself fails, and in the latter case only logs a warning.
		URL url = null;

		try {
			ClassLoader classLoader = this.getClass().getClassLoader();
			url = classLoader.getResource(imageName);
		} catch (Exception e) { // Leider kann alles mögliche fehlgehen.
			sesamLogger.warn("ImageLoader.getURL Exception: " + e.toString());
			sesamLogger.warn(" loading Image '" + imageName + "'");
		}

		return url;
	}

	String getCVSId() {
		return "$Id: ImageLoader.java,v 1.12 2008/11/21 12:56:32 asmith Exp $";
	}
}

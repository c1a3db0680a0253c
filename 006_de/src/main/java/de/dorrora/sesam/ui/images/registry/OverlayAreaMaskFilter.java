package de.dorrora.sesam.ui.images.registry;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

/**
 * The <code>OverlayAreaMaskFilter</code> class can mask a graphics context
 * with a given rectangle.
 */
public class OverlayAreaMaskFilter extends RGBImageFilter {

	/** the rectangle needed for masking */
	private Rectangle overlayArea;

	/**
	 * A reusable filter object; createImage gives each image its own filter, because the
	 * image is produced lazily and would otherwise see a later call's rectangle.
	 */
	private static OverlayAreaMaskFilter instance = null;

	/**
	 * Private constructor; may not invoked.
	 *
	 * @param overlayArea
	 *            the rectangle needed for masking
	 */
	private OverlayAreaMaskFilter(final Rectangle overlayArea) {
		// Checked only when assertions are enabled; otherwise a null area fails later, inside
		// filterRGB.
		assert overlayArea != null;
		this.overlayArea = overlayArea;
	}

	/**
	 * Returns an <code>OverlayAreaMaskFilter</code> instance for given
	 * rectangle.
	 *
	 * @param overlayArea
	 *            the rectangle needed for masking
	 *
	 * @return an <code>OverlayAreaMaskFilter</code> instance for the given
	 *         rectangle
	 */
	private static OverlayAreaMaskFilter getInstance(final Rectangle overlayArea) {
		if (instance == null) {
			instance = new OverlayAreaMaskFilter(overlayArea);
		} else {
			// The constructor's assertion is not reached when the instance is reused, so the null
			// check is repeated here.
			assert overlayArea != null;
			instance.overlayArea = overlayArea;
		}
		return instance;
	}

	/**
	 * Returns an Image with the given <code>source</code> image with applied
	 * mask.
	 *
	 * @param source  the image to apply the mask to
	 * @param overlayArea the mask used in the <code>source</code> image
	 *
	 * @return an Image with applied mask
	 *
	 */
	public static Image createImage(final Image source, final Rectangle overlayArea) {
		final OverlayAreaMaskFilter filter = new OverlayAreaMaskFilter(overlayArea);
		final ImageProducer prod = new FilteredImageSource(source.getSource(), filter);
		final Image image = Toolkit.getDefaultToolkit().createImage(prod);
		return image;
	}

	/**
	 *
	 * Overrides <code>filterRGB</code> to apply the overlay area mask.
	 *
	 * @param x
	 *            the X coordinate of the pixel
	 * @param y
	 *            the Y coordinate of the pixel
	 * @param rgb
	 *            the integer pixel representation in the default RGB color
	 *            model
	 * @return the new integer pixel representation in the default RGB color
	 *         model
	 *
	 */
	@Override
	public int filterRGB(final int x, final int y, final int rgb) {
		// Both edges are inclusive: x=2, width=3 clears columns 2 to 5, one column more than the
		// width.
		if (x >= overlayArea.x && x <= overlayArea.x + overlayArea.width
				&& (y >= overlayArea.y && y <= overlayArea.y + overlayArea.height)) {
			// Zero alpha makes the pixel fully transparent, and its colour bits are dropped too.
			return 0x00000000;
		}
		return rgb;
	}
}

package de.dorrora.sesam.ui.images.registry;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

/**
 * SESAM UI Image Registry
 *
 * Filter class to change a defined color within an image with respect to the
 * transparency level.
 *
 */
public final class ColorMaskFilter extends RGBImageFilter {

  /**
   * Defines the old color, which should be changed within the image.
   */
  private Color oldColor;

  /**
   * Defines the color, which the old color should get.
   */
  private Color newColor;

  /**
   * Stores the singleton instance.
   */
  private static ColorMaskFilter instance;

  /**
   * Constructs a new instance from the specified colors.
   *
   * @param oldColor defines the color, which should be replaced
   * @param newColor defines the new color value
   */
  private ColorMaskFilter(Color oldColor, Color newColor) {
    assert oldColor != null;
    this.oldColor = oldColor;

    assert newColor != null;
    this.newColor = newColor;

    // Lets RGBImageFilter filter an indexed image's palette instead of every pixel. This holds
    // only because filterRGB ignores x and y.
    canFilterIndexColorModel = true;
  }

  /**
   * Returns the singleton instance of this class with the colors set as
   * specified.
   *
   * @param oldColor defines the color, which should be replaced
   * @param newColor defines the new color value
   * @return the singleton instance
   */
  private static ColorMaskFilter getInstance(Color oldColor, Color newColor) {
    // There is one shared instance, and every call overwrites its colors with the latest pair.
    if (instance == null) {
      instance = new ColorMaskFilter(oldColor, newColor);
    } else {
      assert oldColor != null;
      instance.oldColor = oldColor;

      assert newColor != null;
      instance.newColor = newColor;
    }

    return instance;
  }

  /**
   * Returns a new image of the specified source image with color changed from
   * oldColor to newColor.
   *
   * @param source the source image
   * @param oldColor the color to replace
   * @param newColor the new color
   * @return a new image with replaced color
   */
  public static Image createImage(Image source, Color oldColor, Color newColor) {
    ColorMaskFilter filter = new ColorMaskFilter(oldColor, newColor);
    ImageProducer prod = new FilteredImageSource(source.getSource(), filter);
    Image image = Toolkit.getDefaultToolkit().createImage(prod);

    return image;
  }

  @Override
  public int filterRGB(int x, int y, int rgb) {
    // Splits the default-model ARGB pixel into its channels.
    int alpha = (rgb >> 24) & 0xff;
    int red = (rgb >> 16) & 0xff;
    int green = (rgb >> 8) & 0xff;
    int blue = rgb & 0xff;

    // The color is built without the pixel's alpha, so the match ignores source transparency.
    // Because oldColor.getRGB() keeps its own alpha, only an opaque oldColor can match. Example:
    // pixel 0x80000000 gives 0xff000000, which equals Color.black.
    Color c = new Color(red, green, blue);
    if (c.getRGB() == oldColor.getRGB()) {
      // An opaque newColor keeps the source pixel's alpha, so soft edges stay soft. A translucent
      // newColor forces its own alpha onto every matched pixel.
      c = new Color(newColor.getRed(), newColor.getGreen(), newColor.getBlue(), newColor.getAlpha() != 255 ? newColor
          .getAlpha() : alpha);
      rgb = c.getRGB();
    }

    return rgb;
  }
}

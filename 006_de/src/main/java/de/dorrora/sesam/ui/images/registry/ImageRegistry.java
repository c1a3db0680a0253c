package de.dorrora.sesam.ui.images.registry;

import com.jidesoft.icons.IconsFactory;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.svg.SVGImageLoader;

import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * <p>The ImageRegistry class is the application-wide image registry that is responsible to
 * load images from our resources as ImageIcon objects into a memory cache.</p>
 * <p>The client may request a custom size, color filtering and overlays for all images that
 * are loaded and cached by this instance.</p>
 * <p>It uses the ContextLogger to fully log all image related
 * operations and meta-data.</p>
 * <p>The key for the memory image cache is an ensemble of the image ID for the resource
 * and the optional parameters the image was requested with. A call to getImageIcon will
 * first check if such an image already exists in the memory cache and only load it from
 * the resources if it does not exist and at the same time store it to the cache for
 * further and future requests of this image.</p> 
 */
public final class ImageRegistry
{
    /**
     * Logger instance for the ImageRegistry class.
     */
    private final ContextLogger logger = new ContextLogger(ImageRegistry.class);
    
    /**
     * ImageRegistry constant that defines the singleton instance for the application.
     */
    private static final ImageRegistry instance = new ImageRegistry();

    /**
     * Defines the image formats in the order they should be used to load images.
     */
    private static final String[] FORMATS = new String[] { "png", "gif" };
    
    /**
     * Defines the image sizes that make up an application icon set.
     */
    private static final int[] APP_SET_SIZES = new int[] { 16, 24, 32, 48, 256 };
    
    /**
     * Defines the size that is used by default to request image icons from
     * the image registry.
     */
    public static final int DEFAULT_SIZE = 22;
    
    
//    ###################################################################################
//    ### CONSTRUCTION
//    ###################################################################################
    
    /**
     * The default constructor will do private initialization of resources and states.
     */
    private ImageRegistry()
    {
    }
    
    /**
     * The getInstance method returns the ImageRegistry singleton.
     * @return ImageRegistry: The ImageRegistry singleton of this application.
     */
    public static ImageRegistry getInstance()
    {
        // The instance is created during class initialization, ahead of FORMATS and APP_SET_SIZES
        // in textual order. Construction must therefore not read those arrays.
        return instance;
    }
    
    
//    ###################################################################################
//    ### CLASS DATA MEMBERS
//    ###################################################################################

    /**
     * The image memory cache that stores images to allow the reuse of processing power
     * and timely access as well of images.
     */
    private final Map<String, ImageIcon> images = new HashMap<>();

    /**
     * The color maps for color spectrum replacement. The key holds the color map ID and 
     * the value holds a list of color mask descriptors for this map.
     */
    private final Map<String, List<ColorMaskDescriptor>> colorMaps = new HashMap<>();
    
    
//    ###################################################################################
//    ### STATIC IMAGE ICON FACTORY
//    ###################################################################################
    
    
    /**
     * Convenience method to create a application image set of 5 defined sizes from the
     * given image. The sizes are 16px, 24px, 32px, 48px, 256px.
     * @param id The resource image ID to use. Must not be null or blank.
     * @return List&lt;Image&gt;: An object representing the image set
     * if successful, otherwise null.  
     */
    public List<Image> getApplicationIcons (final String id)
    {
        assert StringUtils.isNotBlank(id);
        
        List<Image> images = new ArrayList<>();
        
        // Each size is a separate cached request. A size without its own directory falls back to
        // size_22 or the root image and is scaled, so the set can still hold all five entries.
        for (int size : APP_SET_SIZES)
        {
            ImageIcon image = getImageIcon(id, size);
            if (image != null && image.getImage() != null)
                images.add(image.getImage());
        }
        
        // Returns null, not an empty list, when no size could be loaded.
        return !images.isEmpty() ? images : null;
    }
    
    /**
     * Create a disabled version of the given source image.
     * @param id The resource image ID to use. Must not be null or blank.
     * @return  ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(final String id)
    {
        return getImageIcon(id, DEFAULT_SIZE, null, null, true, true);
    }

    /**
     * Create a disabled version of the given source image, optionally with
     * an OFF overlay on top of the gray image.
     * @param id The resource image ID to use. Must not be null or blank.
     * @param hasOffOverlay True to add an OFF overlay on top of the gray image,
     * false to only gray out the image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(final String id, boolean hasOffOverlay)
    {
        return getImageIcon(id, DEFAULT_SIZE, null, null, true, hasOffOverlay);
    }

    /**
     * Create a disabled version of the given source image.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(final String id, final int size)
    {
        return getImageIcon(id, size, null, null, true, true);
    }

    /**
     * Create a disabled version of the given source image.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param hasOffOverlay False if a disabled color is used to create
     *  the disabled image instead of using an off overlay. (Default is true.)
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
    		final String id, final int size, boolean hasOffOverlay)
    {
        return getImageIcon(id, size, null, null, true, hasOffOverlay);
    }

    /**
     * Create a disabled version of the given source image.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param color A color that is applied to the image before it is grayed out.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
        final String id, final int size, final Color color)
    {
        return getImageIcon(id, size, color, null, true, true);
    }

    /**
     * Create a disabled version of the given source image.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param colorMapId Use a color map color spectrum replacement filter to process
     * the image and a disabled color is applied to the image additionally.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
        final String id, final int size, final String colorMapId)
    {
        return getImageIcon(id, size, null, colorMapId, true, true);
    }



    /**
     * Create a disabled version of the given source image.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param color A color that is applied to the image before it is grayed out.
     * @param hasOffOverlay False if a disabled color is used to create
     *  the disabled image instead of using an off overlay. (Default is true.)
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
    		final String id, final int size, final Color color, 
    			boolean hasOffOverlay)
    {
        return getImageIcon(id, size, color, null, true, hasOffOverlay);
    }

    /**
     * Create a disabled version of the given source image.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param colorMapId Use a color map color spectrum replacement filter to process
     * the image and a disabled color is applied to the image additionally.
     * @param hasOffOverlay False if a disabled color is used to create
     *  the disabled image instead of using an off overlay. (Default is true.)
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
    		final String id, final int size, final String colorMapId, 
    			boolean hasOffOverlay)
    {
        return getImageIcon(id, size, null, colorMapId, true, hasOffOverlay);
    }

    /**
     * Create a disabled version of an overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image. 
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
        final String id, final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, DEFAULT_SIZE, null, null, true, true, overlays);
    }

    /**
     * Create a disabled version of an overlay image with an alternative
     * OFF overlay image or disabled color on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param hasOffOverlay True, add an off overlay in addition to the
     * disabled color to ensure the disabled look and feel of this image icon.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
        final String id, boolean hasOffOverlay, final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, DEFAULT_SIZE, null, null, true, hasOffOverlay, overlays);
    }

    /**
     * Create a disabled version of an overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
        final String id, final int size, final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, size, null, null, true, true, overlays);
    }

    /**
     * Create a disabled version of an overlay image with an alternative
     * OFF overlay image or disabled color on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param hasOffOverlay True, add an off overlay in addition to the
     * disabled color to ensure the disabled look and feel of this image icon.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
        final String id, 
        final int size, 
        boolean hasOffOverlay, 
        final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, size, null, null, true, hasOffOverlay, overlays);
    }

    /**
     * Create a disabled version of an overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param color A color that is applied to the image before it is grayed out.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image. 
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
            final String id,
            final int size,
            final Color color,
            final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, size, color, null, true, true, overlays);
    }

    /**
     * Create a disabled version of an overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param colorMapId Use a color map color spectrum replacement filter to process
     * the image and a disabled color is applied to the image additionally.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image. 
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
            final String id,
            final int size,
            final String colorMapId,
            final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, size, null, colorMapId, true, true, overlays);
    }

    /**
     * Create a disabled version of an overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param color A color that is applied to the image before it is grayed out.
     * @param hasOffOverlay False if a disabled color is used to create
     *  the disabled image instead of using an off overlay. (Default is true.)
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image. 
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
            final String id,
            final int size,
            final Color color,
            boolean hasOffOverlay,
            final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, size, color, null, true, hasOffOverlay, overlays);
    }

    /**
     * Create a disabled version of an overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param colorMapId Use a color map color spectrum replacement filter to process
     * the image and a disabled color is applied to the image additionally.
     * @param hasOffOverlay False if a disabled color is used to create
     *  the disabled image instead of using an off overlay. (Default is true.)
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image. 
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getDisabledImageIcon(
            final String id,
            final int size,
            final String colorMapId,
            boolean hasOffOverlay,
            final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, size, null, colorMapId, true, hasOffOverlay, overlays);
    }

    
    /**
     * Create a version of an overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image. 
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getOverlayImageIcon(
        final String id, final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, DEFAULT_SIZE, null, null, false, false, overlays);
    }

    /**
     * Create a version of an overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param color A color that is applied to the image.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getOverlayImageIcon(
        final String id, final Color color, final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, DEFAULT_SIZE, color, null, false, false, overlays);
    }

    /**
     * Create a version of an overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param colorMapId Use a color map ID to apply a color spectrum replacement
     * filter to the requested image.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getOverlayImageIcon(
        final String id,
        final String colorMapId,
        final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, DEFAULT_SIZE, null, colorMapId, false, false, overlays);
    }

    /**
     * Create a version of an overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getOverlayImageIcon(
        final String id, final int size, final OverlayImageDescriptor... overlays)
    {
        return getImageIcon(id, size, null, null, false, false, overlays);
    }

    /**
     * Shortcut method to proxy a getImageIcon call to the ImageRegistry
     * instance to request a non-disabled version of an
     * overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param color A color that is applied to the image.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getOverlayImageIcon(
            final String id,
            final int size,
            final Color color,
            final OverlayImageDescriptor... overlays)
    {  
        return getImageIcon(id, size, color, null, false, false, overlays);
    }

    /**
     * Shortcut method to proxy a getImageIcon call to the ImageRegistry
     * instance to request a non-disabled version of an
     * overlay image on a transparent background.
     * @param id The resource image ID to use. Must not be empty or null.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param colorMapId Use a color map id to apply a color spectrum replacement filter
     * to the requested image.
     * @param overlays The OverlayImageDescriptor array to use to create overlays
     * over the source image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getOverlayImageIcon(
            final String id,
            final int size,
            final String colorMapId,
            final OverlayImageDescriptor... overlays)
    {  
        return getImageIcon(id, size, null, colorMapId, false, false, overlays);
    }

    
    /**
     * Shortcut method to proxy a getImageIcon call to the ImageRegistry
     * instance to request a non-disabled version of the given source image.
     * @param id The resource image ID to use. Must not be null or blank.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getImageIcon(final String id)
    {
        return getImageIcon(id, DEFAULT_SIZE, null, null, false, false);
    }

    /**
     * Shortcut method to proxy a getImageIcon call to the ImageRegistry
     * instance to request a non-disabled and colorized version of the
     * given source image.
     * @param id The resource image ID to use. Must not be null or blank.
     * @param color The color to apply to the image as colored overlay on
     * top of this image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getImageIcon(final String id, final Color color)
    {
        return getImageIcon(id, DEFAULT_SIZE, color, null, false, false);
    }

    /**
     * Like getImageIcon(String), but with a color map applied.
     * @param id ID of image to load, see getImageIcon(String)
     * @param colorMapId A color map that is used for color spectrum replacement.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getImageIcon(final String id, final String colorMapId)
    {
        return getImageIcon(id, DEFAULT_SIZE, null, colorMapId, false, false);
    }

    /**
     * Shortcut method to proxy a getImageIcon call to the ImageRegistry
     * instance to request a non-disabled version of the given source image.
     * @param id The resource image ID to use. Must not be null or blank.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getImageIcon(final String id, final int size)
    {
        return getImageIcon(id, size, null, null, false, false);
    }

    /**
     * Shortcut method to proxy a getImageIcon call to the ImageRegistry
     * instance to request a non-disabled version of the given source image.
     * @param id The resource image ID to use. Must not be null or blank.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero.
     * @param color The color to apply to the image as colored overlay on
     * top of this image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getImageIcon(
        final String id, final int size, final Color color)
    {
        return getImageIcon(id, size, color, null, false, false);
    }


    /**
     * Like getImageIcon(String, int), but with a color map applied.
     * @param id ID of image to load, see getImageIcon(String, int)
     * @param size size in pixels
     * @param colorMapId A color map that is used for color spectrum replacement.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    public ImageIcon getImageIcon(
        final String id, final int size, final String colorMapId)
    {
        return getImageIcon(id, size, null, colorMapId, false, false);
    }

    
    /**
     * Loads an ImageIcon object from a resource image and performs scaling to the given size
     * in pixel, disabling, color filtering and overlay creation on this image if specified.
     * It either returns the requested image as a newly created ImageIcon object or previously
     * stored in memory or null if the image could not be loaded for any reason.
     * @param id The resource image ID to use. Must not be null or blank.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero, otherwise the original image size will be used.
     * @param color An optional color or null to use to apply a colored overlay
     * to the source image.
     * @param colorMapId An optional color map ID that points to an array of color mask descriptors
     * to use to replace the source image color spectrum for color filtering.
     * @param disabled Whether to create a disabled look and feel on the requested
     * image or not and just return the source image.
     * @param hasOffOverlay Whether to add an off overlay to the requested image.
     * @param overlays An optional array of OverlayImageDescriptor to use for
     * overlay creation on the requested image.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    private ImageIcon getImageIcon(
        final String id,
        final int size,
        final Color color,
        final String colorMapId,
        final boolean disabled,
        final boolean hasOffOverlay,
        final OverlayImageDescriptor... overlays)
    {
        // These asserts run only with -ea. Size 0 passes and means the source size is kept.
        assert StringUtils.isNotBlank(id);
        assert size >= 0;
        
        final String method = "getImageIcon";

        // Display the requested meta-data of the requested image via the logger.
        logImageRequest(method, id, size, color, colorMapId, disabled, overlays);
        
        // Create an image identifier that is based on all parameters. This will be used
        // to check whether the image has already been loaded into the memory cache and
        // is available. If not, the new image is loaded and stored in the cache for
        // further use.
        final String imageId =
            buildImageId(id, size, color, colorMapId, disabled, overlays)
                + (hasOffOverlay ? ".off" : "");
        
        ImageIcon image = findInCache(imageId);
        
        if (image == null) // image has not been loaded before
        {
            // Try to find the image in our classpath via one of the formats and one of the
            // image paths that are created based on the given ID, template path, and size.
            String path = resolveImagePath(id, size, false);
            
            if (StringUtils.isNotBlank(path))
            {
                // Load the image from one of the given image resource paths and possibly 
                // apply color filtering to it to adjust it to the current context.
                image = loadImageFromPath(imageId, path, size, color, colorMapId, false);
            }
            
            // Every stage caches under the same imageId. loadImageFromPath may already have stored
            // the base there, and later puts overwrite it, so the cache ends up holding the last
            // stage produced.
            if (image != null) // we have been able to load the image
            {
                // Create a copy of the overlay descriptors that is extended by a special
                // OFF overlay if an off overlay is requested.
                OverlayImageDescriptor[] ovls = overlays;
                // OFF is always appended last, after any caller overlays. The graying at line 682
                // therefore covers the base and every caller overlay before the OFF mark is pasted
                // on top in its own colors.
                if (hasOffOverlay)
                {
                    // A caller can pass an explicit null array through the varargs. It is replaced
                    // with an empty array so that OFF can still be appended.
                    if (ovls == null)
                        ovls = new OverlayImageDescriptor[0];
                    
                    assert ovls != null;
                    // Copying keeps the caller's array unmodified when OFF is added.
                    OverlayImageDescriptor[] overlaysCopy =
                        Arrays.copyOf(ovls, ovls.length + 1);
                    
                    overlaysCopy[overlaysCopy.length - 1] =
                        DefaultOverlayImageDescriptors.OFF;
                    
                    ovls = overlaysCopy;
                }
                
                // Create a copy of the disabled value, since it may be reset to FALSE, in case
                // the image was already grayed out while processing the OFF overlay.
                boolean useDisabled = disabled;
                
                if (ArrayUtils.isNotEmpty(ovls))
                {
                    ImageIcon combinedImage = null;
                    
                    for (OverlayImageDescriptor d : ovls)
                    {
                        // Skip overlay descriptors that are null.
                        if (d == null)
                            continue;
                        
                        // Unless the image should not be disabled, first step in overlay 
                        // creation is to gray out the image.
                        if (DefaultOverlayImageDescriptors.OFF.equals(d) && useDisabled)
                        {
                            // Graying happens where OFF sits in the array, so overlays listed
                            // after an OFF the caller supplied stay in color. Clearing useDisabled
                            // stops line 741 from graying the result a second time, which would
                            // also gray the OFF mark.
                            combinedImage = IconsFactory.createGrayImage(
                                combinedImage == null ?
                                    image.getImage() :
                                    combinedImage.getImage());
                            
                            // If the OFF overlay should be created, ensure that the next
                            // step is executed without testing the disabled flag again.
                            useDisabled = false;
                        }
                        
                        // Try to find the overlay image in our classpath via one of the formats
                        // and one of the image paths that are created based on the given ID,
                        // template path, and size.
                        String overlayPath = resolveImagePath(d.id, size, true);
                        ImageIcon overlayImage = null;

                        // The overlay is loaded under the main request's imageId with isOverlay
                        // true, so it is never scaled. If a color is applied to it, it is stored
                        // under that key until line 736 replaces it with the combined image. An
                        // overlay that cannot be found is skipped, and the remaining overlays
                        // still apply.
                        if (StringUtils.isNotBlank(overlayPath))
                        {
                            // Load the overlay image from one of the given image resource paths. 
                            overlayImage = loadImageFromPath(
                                imageId, overlayPath, size, d.color, null, true);
                        }

                        if (overlayImage != null) // we have been able to load the overlay image
                        {
                            // We clear the area of the source image where the overlay needs to
                            // be added with a transparency filter instead of just pasting the
                            // overlay over possibly different colored backgrounds. To keep this working
                            // we also want to work over the previous combined image that has exactly
                            // this state as well.
                            combinedImage =
                                clearOverlayArea(
                                    combinedImage == null ?
                                        image :
                                        combinedImage,
                                    overlayImage,
                                    d.location);
                            assert combinedImage != null;
                            
                            // Generate the new overlay image from the two partial inputs thanks to
                            // this nice method from JIDE.
                            combinedImage =
                                IconsFactory.getOverlayIcon(
                                    null,
                                    combinedImage,
                                    overlayImage,
                                    d.location);
                        }
                    }
                    
                    // combinedImage stays null when no overlay could be loaded and no OFF graying
                    // took place. The base is then returned as loaded, apart from the disabled
                    // step below.
                    if (combinedImage != null)
                    {
                        // Puts the newly created overlay image into the memory cache under the
                        // given identifier for further uses and return it as the requested one.
                        putInCache(imageId, combinedImage);
                        image = combinedImage;
                    }
                }

                // useDisabled is still set here only when no OFF descriptor was processed, for
                // example a disabled request with hasOffOverlay false. The base and all its
                // overlays are then grayed together.
                if (useDisabled)
                {
                    // Convert the image into an IconsFactory gray image
                    image = IconsFactory.createGrayImage(image.getImage());
                    
                    // Puts the newly created disabled image into the memory cache under the
                    // given identifier for further uses.
                    putInCache(imageId, image);
                }
            }
            
            logger.debug(method, (image != null ? "Succeeded" : "Failed") + 
                " to load the requested image icon.");
        }
        else
        {
            logger.debug(method, "Requested image icon loaded from cache.");
        }   
        
        return image;
    }
    
    /**
     * Logs the given method call, ID and request parameters as log debugging
     * meta-data to inform the logging consumer about the request.
     * @param method The name of the requesting method. Must not be null or blank.
     * @param id The resource image ID to use. Must not be null or blank.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero, otherwise the original image size will be used.
     * @param color An optional color or null to use to apply a colored overlay
     * to the source image.
     * @param colorMapId An optional color map ID that points to an array of color mask descriptors
     * to use to replace the source image color spectrum for color filtering.
     * @param disabled Whether to create a disabled look and feel on the requested
     * image or not and just return the source image.
     * @param overlays An optional array of OverlayImageDescriptor to use for
     * overlay creation on the requested image.
     */
    private void logImageRequest (
        final String method,
        final String id,
        final int size,
        final Color color,
        final String colorMapId,
        final boolean disabled,
        final OverlayImageDescriptor... overlays)
    {
        assert StringUtils.isNotBlank(method);
        assert StringUtils.isNotBlank(id);
        assert size >= 0;
        
        StringBuilder sb = new StringBuilder("Image icon requested with id '");
        sb.append(id);
        sb.append("' and following parameters: ");
        sb.append("disabled = ");
        sb.append(disabled);
        sb.append(", size = ");
        sb.append(size);
        sb.append("px");
        
        if (color != null)
        {
            sb.append(", color = '#");
            // The hex format matches the one used in the cache key, so logged colors can be
            // matched against keys.
            sb.append(Integer.toHexString(color.getRGB()));
            sb.append("'");
        }
        
        if (StringUtils.isNotBlank(colorMapId))
        {
            sb.append(", color map ID = '");
            sb.append(colorMapId);
            sb.append("'");
        }
        
        if (ArrayUtils.isNotEmpty(overlays))
        {
            for (OverlayImageDescriptor d : overlays)
            {
                // Overlay image descriptors may be null and such cases need to be skipped.
                if (d == null)
                    continue;
                
                sb.append(", overlay ID = '");
                sb.append(d.id);
                sb.append("'");
                
                sb.append(", overlay location = ");
                sb.append(d.location);
                
                if (d.color != null)
                {
                    sb.append(", overlay color = '#");
                    sb.append(Integer.toHexString(d.color.getRGB()));
                    sb.append("'");
                }
            }
        }
        
        sb.append(".");
        logger.debug(method, sb.toString());
    }
    
    /**
     * Returns the theme suffix used in resource file names. It is read anew on every path
     * resolution, and path resolution happens only on a cache miss.
     */
    private String getCurrentTheme()
    {	
    	// avoid dependency to sesam-gui
    	Preferences prefs = null;
    	try
		{
			// With initialize false, the class is loaded without running its static initializers.
			// It serves only to name the package whose user preference node is read. A
			// ClassNotFoundException leaves prefs null.
			prefs = Preferences.userNodeForPackage(
					Class.forName("de.dorrora.sesam.gui.common.UIManagerUtils", false, 
							ClassLoader.getSystemClassLoader()));
		} catch (ClassNotFoundException e)
		{
		}
    	// Without a stored preference, or when the class cannot be loaded, the theme is "default".
    	// The comparisons ignore case. "default" becomes empty, which stops themed paths from
    	// being added. "darcula" becomes "dark". Any other stored value is used as a file-name
    	// suffix, trimmed and lower-cased by buildRelativeImagePaths.
    	String theme = prefs != null ? prefs.get("default_theme", "default") : "default";
    	if (Strings.CI.equalsAny(theme, "default")) 
    		theme = "";
    	else if (Strings.CI.equalsAny(theme, "darcula")) 
    		theme = "dark";
        return theme;
    }

    /**
     * Tries to find an image resource in our classpath by using one of the defined file
     * formats in this class and one of possible image paths that are used in our application
     * to store images.
     * @param id The resource image ID to use. Must not be null or blank.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero, otherwise the original image size will be used.
     * @param isOverlay To limit the search for overlay images only.
     * @return String: The path to the requested image or null if this image could not be found.
     */
    private String resolveImagePath (
        final String id,
        final int size,
        final boolean isOverlay)
    {
        assert StringUtils.isNotBlank(id);
        assert size >= 0;
        
        String path = null;
        
        // Build the list of image paths that we try to locate our requested resource in.
        List<String> paths = 
            buildRelativeImagePaths(id, getCurrentTheme(), size, isOverlay);
        
        for (String p : paths)
        {
            // Check whether this path points to something, else try the next one.
            URL url = getClass().getResource(p);
            // getResource with a leading slash resolves from the classpath root. The first
            // existing path wins, so the order from buildRelativeImagePaths decides between
            // themed, sized and fallback files. The result is null when none exists.
            if (url != null)
            {
                // Our list is ordered by priority, so the first resource found is used.
                path = p;
                break;
            }
        }
        
        return path;
    }
    
    /**
     * Builds a list of relative image paths from constant template strings defined inside 
     * this class and one of the allowed file formats that we have in our resources, a 
     * sub-directory for overlays, and an optional size to scale the requested image
     * parameter depending on overlay status
     * @param id The resource image ID to use. Must not be null or blank.
     * @param theme The current theme to build the path with.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero, otherwise the original image size will be used.
     * @param isOverlay To limit the search for overlay images only.
     * @return List&lt;String&gt;: A list of paths that are ordered by priority.
     * The image resources are found in the application distribution in several
     * sub-directories and possibly multiple file formats, for example for a
     * given image ID.
     */
    private List<String> buildRelativeImagePaths(
        final String id,
        final String theme,
        final int size,
        final boolean isOverlay)
    {
        assert StringUtils.isNotBlank(id);
        assert size >= 0;
        
        // The result is ordered by priority. For id "x", size 16, no theme and no overlay, the
        // list is /images/png/size_16/x.png, /images/png/size_22/x.png, /images/png/x.png, then
        // the same three for gif. With theme "dark", each entry is preceded by its "x_dark"
        // variant. For an overlay at size 22, the list is overlay/size_10 through overlay/size_6,
        // then overlay/x.png, per format.
        List<String> paths = new ArrayList<>();
        
        for (String format : FORMATS)
        {
            // SVG files have no dimension, lookup is independent of size
            if ("svg".equals(format))
            {
            	// priority 1: lookup themed image
            	if (StringUtils.isNotBlank(theme))
            		paths.add(
            				"/images/svg/" + (isOverlay ? "overlay/" : "") + 
            				id + "_" + StringUtils.lowerCase(StringUtils.trim(theme)) + ".svg");
            	
                // priority 2: lookup image
                paths.add(
                    "/images/svg/" + (isOverlay ? "overlay/" : "") + id + ".svg");
            }
            else {
                // An overlay should generally be smaller in space than its main image.
                // Therefore scale its requested size proportionally.
                int sz = size;
                // An overlay is looked up at 45% of the requested size, rounded half up. 22 gives
                // 9.9 -> 10, 16 gives 7.2 -> 7 and 32 gives 14.4 -> 14. Math.round returns a long,
                // hence the narrowing through Long. Size 0 stays 0, which skips every size_
                // directory for overlays.
                if (isOverlay && size > 0)
                    sz = Long.valueOf(Math.round(Integer.valueOf(size).doubleValue() * 0.45)).intValue();
                
                /*
                 * 1. the highest priority should be the requested image size,
                 * independent whether this is for an overlay or not
                 */
                {              
                    // sz is 0 only when size is 0, so no size_0 directory is ever probed.
                    if (sz > 0) 
                    {
                    	// priority 1: lookup themed image
                        if (StringUtils.isNotBlank(theme))
	                		paths.add(
	                				"/images/" + format + "/" + (isOverlay ? "overlay/" : "") + "size_" + sz + "/" + 
	                				id + "_" + StringUtils.lowerCase(StringUtils.trim(theme)) + "." + format);
                        // priority 2: lookup image
                        paths.add("/images/" + format + "/" + (isOverlay ? "overlay/" : "") + "size_" + sz + "/" + id + "."
                            + format);
                    }
                }
                
                /*
                 * 2. the next highest priority should be the default icon size,
                 * for non-overlay images only
                 */
                if (!isOverlay && size != DEFAULT_SIZE)
                {
                	// priority 1: lookup themed image
                    if (StringUtils.isNotBlank(theme))
                		paths.add(
                				"/images/" + format + "/size_" + DEFAULT_SIZE + "/" + 
                				id + "_" + StringUtils.lowerCase(StringUtils.trim(theme)) + "." + format);
                	// priority 2: lookup image
                    paths.add("/images/" + format + "/size_" + DEFAULT_SIZE + "/" + id + "." + format);
                }

                /*
                 * 3. the next higher priority are smaller overlay sizes, down to size 6
                 */
                if (isOverlay && sz > 0)
                {
                    // The fallback sizes go down one pixel at a time from sz-1 to 6 inclusive. For
                    // a 22 px request, size_10 is listed first (step 1), then size_9, 8, 7 and 6.
                    // An sz of 6 or less adds nothing here.
                    sz--;
                    while (sz >= 6)
                    {
                    	// priority 1: lookup themed image
                        if (StringUtils.isNotBlank(theme))
	                		paths.add(
	                			"/images/" + format + "/overlay/size_" + sz + "/" + 
	                			id + "_" + StringUtils.lowerCase(StringUtils.trim(theme)) + "." + format);
                    	// priority 2: lookup image
                        paths.add(
                            "/images/" + format + "/overlay/size_" + sz + "/" + id + "." + format);
                        sz--;
                    }
                }
                
                /*
                 * 4. then follow the default path for this file format, either overlay or standard
                 * as a fallback if the image could not be found by any means
                 */
                {
                	// priority 1: lookup themed image
                	if (StringUtils.isNotBlank(theme))
                		paths.add(
                			"/images/" + format + "/" + (isOverlay ? "overlay/" : "") + 
                			id + "_" + StringUtils.lowerCase(StringUtils.trim(theme)) + "." + format);
                	// priority 2: lookup image
                    paths.add("/images/" + format + "/" + (isOverlay ? "overlay/" : "") + id + "." + format);
                }
            }
        }
        
        return paths;
    }
    
    /**
     * Loads an ImageIcon object from a path with dispatching that depends on 
     * its file type. Applies scaling to the given size in pixel and color filtering 
     * to the loaded image, if a color map ID or color are set.
     * @param imageId The image ID that is given by the client of this object
     * to find the image inside the caches.
     * @param path The path of one of the formats of the image that is loaded.
     * @param size The size to scale the requested image to. Must be an integer
     * greater than zero, otherwise the original image size will be used.
     * @param color An optional color or null to use to apply a colored overlay
     * to the source image.
     * @param colorMapId An optional color map ID that points to an array of color mask
     * descriptors to use to replace the source image color spectrum for color filtering.
     * @param isOverlay Whether the image is an overlay, which is not scaled.
     * @return ImageIcon
     *      An image object if successful, otherwise null.
     */
    private ImageIcon loadImageFromPath(
        final String imageId,
        final String path,
        final int size,
        final Color color,
        final String colorMapId,
        final boolean isOverlay)
    {
        assert StringUtils.isNotBlank(imageId);
        assert StringUtils.isNotBlank(path);

        final String method = "loadImageFromPath";
        
        ImageIcon image = null;
        
        boolean isSvg = isSvg(path);
        
        // Use the appropriate means to load the image depending on the file format.
        if (isSvg)
        {
            logger.debug(method, "Loading requested image icon from path '" + path + "' as SVG. Delegating to SVG image loader.");
            
            // The SVG loader renders at the requested size, including 0, and a loaded SVG is
            // always cached.
            BufferedImage candidate = SVGImageLoader.loadSvg(getClass().getResource(path), size);               
            if (candidate != null)
            {
                // Apply any kind of color filters to this new image and store it in the cache
                // for further requests and performance consideration.
                image = new ImageIcon(candidate);
                ImageIcon coloredImage = colorImage(image, color, colorMapId);
                if (coloredImage != null)
                    image = coloredImage;
                
                // Puts the newly created image into the memory cache under the given
                // identifier for further requests with binary identical parameters.
                putInCache(imageId, image);
            }
        }
        else
        {
            logger.debug(method, "Loading requested image icon from path '" + path + "'. Delegating to icons factory.");
            
            // Let the IconsFactory load this image icon from our path.
            image = IconsFactory.getImageIcon(getClass(), path);

            // A non-SVG image is cached here only when coloring or scaling produced a new one.
            // getImageIcon does not store a plain image either, so a plain request repeats path
            // resolution and loading on every call.
            boolean putInCache=false;
            
            // Apply any kind of color filters to this new image and store it in the cache
            // for further requests and performance consideration.
            ImageIcon coloredImage =  colorImage(image, color, colorMapId);
            if (coloredImage != null)
            {
                image = coloredImage;
                putInCache=true;
            }
            
            // Only non-overlay images with a positive size are scaled. Overlays get their size
            // from the directory lookup instead, and size 0 keeps the source size. Scaling also
            // needs both dimensions to differ from size: a 22x30 source requested at 22 is
            // returned as 22x30.
            if (image != null && !isOverlay && size > 0)
            {
                // Scale the original image to its requested size. Keep in mind that the
                // image is identified by the requested size only, and not by its source
                // size on the drive. So we can simply scale it up a down on the fly.
                if (image.getIconWidth() != size && image.getIconHeight() != size)
                {
                    // To scale we must decide by differences between source and target
                    // setting which of the two dimensions causes less distortion and then
                    // scale the other one relative to the changed dimension to keep the
                    // aspect ratio of the image.
                    if (Math.abs(image.getIconWidth() - size) <=
                        Math.abs(image.getIconHeight() - size))
                    {
                        // The dimension closer to size is set to size, and the other follows the
                        // source ratio with integer division. Source 24x20 at size 22: |24-22| = 2
                        // <= |20-22| = 2, so the width becomes 22 and the height 22*20/24 = 18
                        // (18.33 truncated). Ties always take this branch.
                        int adjustedHeight = (size * image.getIconHeight()) / image.getIconWidth();
                        logger.debug(method, "Scale the requested image from width '" + 
                            image.getIconWidth() + "' and height '" + image.getIconHeight() +
                            "' to new width '" + size + "' and new height '" + adjustedHeight + "'.");

                        image = IconsFactory.getScaledImage(null, image, size, adjustedHeight);
                    }
                    else
                    {
                        // Here the height is closer to size. Source 40x24 at size 22: |40-22| = 18
                        // > |24-22| = 2, so the height becomes 22 and the width 22*40/24 = 36
                        // (36.67 truncated).
                        int adjustedWidth = (size * image.getIconWidth()) / image.getIconHeight();
                        logger.debug(method, "Scale the requested image from width '" + 
                            image.getIconWidth() + "' and height '" + image.getIconHeight() +
                            "' to new width '" + adjustedWidth + "' and new height '" + size + "'.");

                        image = IconsFactory.getScaledImage(null, image, adjustedWidth, size);
                    }
                    putInCache=true;
                }
            }
            
            if (putInCache)
            {
                // Puts the newly created image into the memory cache under the given
                // identifier for further requests with binary identical parameters.
                putInCache(imageId, image);
            }
        }
        
        return image;
    }
    
    /**
     * Checks whether the given path points to an SVG image file or not.
     * @param path The path to check. Must not be null or blank.
     * @return boolean: True, if the given path points to an SVG image file,
     * otherwise false.
     */
    private boolean isSvg(final String path)
    {
        assert StringUtils.isNotBlank(path);
        
        // Any path under an "/svg/" directory counts as SVG, whatever its extension.
        return Strings.CS.contains(path, "/svg/") || 
               Strings.CS.endsWith(path, ".svg");
    }
    
    /**
     * Applies the given color and color map ID color filtering to the
     * given image and returns it as a new ImageIcon instance.
     * @param image The source image to apply color filtering to. Must not be null.
     * @param color The optional color to use for color filtering.
     * @param colorMapId An optional color map ID that points to an array of color
     * mask descriptors for color replacement filtering.
     * @return ImageIcon: The newly created and colored image, or null if no
     * color filtering was applied.
     */
    private ImageIcon colorImage(
        final ImageIcon image,
        final Color color,
        final String colorMapId)
    {
        assert image != null;
        
        ImageIcon coloredImage = null;
        List<ColorMaskDescriptor> colorMap = null;
        
        if (StringUtils.isNotBlank(colorMapId))
            colorMap = colorMaps.get(colorMapId);
        
        // A non-empty registered map always wins, and color is then ignored. The masks run in list
        // order, each on the previous output. If every entry is null, the input image itself is
        // returned, and the caller still treats it as colored and caches it.
        if (colorMap != null && colorMap.size() > 0)
        {
            ImageIcon intermediate = image;
            
            // We perform several color mask transformations on the image, each consuming
            // the result of its very predecessor.
            for (ColorMaskDescriptor d : colorMap)
            {
                // Null elements are treated as irrelevant.
                if (d == null)
                    continue;
                
                assert d.color1 != null;
                assert d.color2 != null;

                // Create a buffered image that is needed by the ColorMaskFilter and
                // let it perform the color conversion from source and target color.
                BufferedImage base = new BufferedImage(
                    intermediate.getIconWidth(), intermediate.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
                // paintIcon needs a Component as observer; a throwaway Container serves that
                // purpose.
                intermediate.paintIcon(new Container(), base.getGraphics(), 0, 0);
                intermediate = new ImageIcon(ColorMaskFilter.createImage(base, d.color1, d.color2));
            }
            
            coloredImage = intermediate;
        }
        else if (color != null)
        {
            // Create a buffered image that is needed by the ColorMaskFilter and
            // let it perform the color conversion from black to the overlay color.
            BufferedImage base = new BufferedImage(
                image.getIconWidth(), image.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            image.paintIcon(new Container(), base.getGraphics(), 0, 0);
            // In color mode, black pixels of the source are mapped to the requested color.
            coloredImage = new ImageIcon(ColorMaskFilter.createImage(base, Color.black, color));
        }
        
        return coloredImage;
    }
    
    /**
     * Makes the overlay area of the given image (the area that the overlay image will
     * cover if pasted over the base image later having the given positional instructions)
     * transparent. We do this to ensure that the overlay image will receive the same
     * color background and we avoid pasting them over a different colored background.
     * 
     * Returns a freshly created image with the overlay area of the base image made 
     * transparent as its overlay area.
     * 
     * @param image The base image for which we want to make the overlay transparent. 
     * Must not be null.
     * @param overlayImage The overlay image that is bound to paste over the base image.
     * @param location The location where the overlay image will be pasted on the base
     * image. This is given by a location constant from JIDE. (See SwingConstants.)
     * @return ImageIcon: A freshly created image equal to the base image but with area
     * covered by the overlay made transparent.
     */
    private ImageIcon clearOverlayArea(
        final ImageIcon image,
        final ImageIcon overlayImage,
        final int location)
    {
        assert image != null;
        assert overlayImage != null;
        
        Rectangle overlayArea = getOverlayArea(image, overlayImage, location);
        assert overlayArea != null;
        
        // Create a buffered image that is needed by the OverlayAreaMaskFilter and
        // let it perform the color conversion of the overlay area by setting the
        // alpha channel to 0.
        BufferedImage base = new BufferedImage(
            image.getIconWidth(), image.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        image.paintIcon(new Container(), base.getGraphics(), 0, 0);
        
        return new ImageIcon(OverlayAreaMaskFilter.createImage(base, overlayArea));
    }
    
    /**
     * Calculates the area of an image where an overlay image is pasted over it using 
     * the given location constant from JIDE.
     * 
     * @param image The base image for which we want to make the overlay transparent. 
     * Must not be null.
     * @param overlayImage The overlay image that is bound to paste over the base image.
     * @param location The location where the overlay image will be pasted on the base
     * image. This is given by a location constant from JIDE. (See SwingConstants.)
     * @return The rectangular area of the base image that is covered by the overlay
     * image.
     */
    private Rectangle getOverlayArea(
        final ImageIcon image,
        final ImageIcon overlayImage,
        final int location)
    {
        assert image != null;
        assert overlayImage != null;
        
        Rectangle r = new Rectangle();
        
        int x = 0;
        int y = 0;

        /*  Compute the bounding box of the overlay image area for the given
         *  location constant. */
        
        int w = image.getIconWidth();
        int h = image.getIconHeight();
        int sw = overlayImage.getIconWidth();
        int sh = overlayImage.getIconHeight();
        
        // The cases follow the SwingConstants values: 0 CENTER, 1 NORTH, 2 NORTH_EAST, 3 EAST, 4
        // SOUTH_EAST, 5 SOUTH, 6 SOUTH_WEST, 7 WEST, 8 NORTH_WEST. Any other value leaves the area
        // at the top-left corner. A 22x22 base with a 10x10 overlay gives (6,6) for 0 and (12,12)
        // for 4. An odd gap such as 22 - 9 = 13 centres at 6, one pixel left of the exact middle.
        switch (location)
        {
            case 0:
                x = (w - sw) / 2;
                y = (h - sh) / 2;
                break;
            case 1:
                x = (w - sw) / 2;
                y = 0;
                break;
            case 2:
                x = w - sw;
                y = 0;
                break;
            case 3:
                x = w - sw;
                y = (h - sh) / 2;
                break;
            case 4:
                x = w - sw;
                y = h - sh;
                break;
            case 5:
                x = (w - sw) / 2;
                y = h - sh;
                break;
            case 6:
                x = 0;
                y = h - sh;
                break;
            case 7:
                x = 0;
                y = (h - sh) / 2;
                break;
            case 8:
                x = 0;
                y = 0;
                break;
        }
        
        r.x = x;
        r.y = y;
        // The rectangle always has the overlay's own size. When the overlay is larger than the
        // base, x or y turns negative and the area extends past the image.
        r.width = sw;
        r.height = sh;
        
        return r;
    }
    
    /**
     * Builds an image identifier from a resource name and the specified optional request
     * parameters. This ID is used internally to identify any possible already loaded
     * similar image in the memory cache.
     * 
     * @param id The base resource image identifier.
     * @param size The size to scale the requested image to. Must be an integer
     * @param color An optional color or null to use to apply a colored overlay
     * to the source image.
     * @param colorMapId An optional color map ID that points to an array of color mask descriptors
     * to use to replace the source image color spectrum for color filtering.
     * @param disabled Whether to create a disabled look and feel on the requested
     * image or not and just return the source image.
     * @param overlays An optional array of OverlayImageDescriptor to use for
     * overlay creation on the requested image, identified by its IDs and 
     * overlay areas. The ID for this descriptor is left unchanged.
     * @return String
     *      The new image identifier built from the request parameters
     *      for the given base image resource ID.
     */
    private String buildImageId(
        final String id,
        final int size,
        final Color color,
        final String colorMapId,
        final boolean disabled,
        final OverlayImageDescriptor... overlays)
    {
        assert StringUtils.isNotBlank(id);
        assert size >= 0;
        
        // Append the different parameters to the given base image identifier with
        // a period as a separator for each of them.
        StringBuilder imageId = new StringBuilder(id);
        // Example: id "disk", not disabled, size 22, Color.red and one overlay "lock" at location
        // 4 build "disk.false.size_22.#ffff0000.ov:lock.ov:4". The overlay order is part of the
        // key, so the same overlays in another order are cached separately. Null overlays leave no
        // trace in the key.
        imageId.append(".").append(disabled);
        imageId.append(".size_").append(size);
        
        // A registered color map replaces the color in the key, matching colorImage, which prefers
        // the map. An unregistered map id is left out, so such a request shares the key of the
        // color-only request. The color is written as getRGB in hex, alpha included, without
        // leading zeros: opaque red gives "ffff0000", transparent black gives "0".
        if (StringUtils.isNotBlank(colorMapId) && colorMaps.containsKey(colorMapId))
            imageId.append(".colorMap_").append(colorMapId);
        
        else if (color != null)
            imageId.append(".#").append(Integer.toHexString(color.getRGB()));
        
        if (ArrayUtils.isNotEmpty(overlays))
        {
            for (OverlayImageDescriptor d : overlays)
            {
                // Overlay image descriptors may be null and such cases need to be skipped.
                if (d == null)
                    continue;
                
                // We append the OverlayImageDescriptor components, each prefixed
                // with an ".ov:" tag.
                imageId.append(".ov:").append(d.id);
                imageId.append(".ov:").append(d.location);
                if (d.color != null)
                    imageId.append(".ov:#").append(Integer.toHexString(d.color.getRGB()));
            }
        }
        
        return imageId.toString();
    }
    
    /**
     * Finds an image in the images cache and returns it or null if the image does not
     * exist in the cache.
     * @param imageId The image ID that the client has given to the ImageRegistry
     * to find the image for with this ID inside the caches.
     * @return ImageIcon: The requested image object if successful, otherwise null.
     */
    private ImageIcon findInCache(final String imageId)
    {
        assert StringUtils.isNotBlank(imageId);
        return images.get(imageId);
    }
    
    /**
     * Puts an image in the cache, or removes the cache entry if the image is null.
     * @param imageId The image ID that the client gave the ImageRegistry for this
     * image.
     * @param image The image object to store in the cache with this ID, or null
     * to remove the cache entry.
     */
    private void putInCache(final String imageId, final ImageIcon image)
    {
        assert StringUtils.isNotBlank(imageId);
        
        // null removes the entry. Within this class nothing else removes entries, so they live as
        // long as the registry.
        if (image == null)
            images.remove(imageId);
        else
            images.put(imageId, image);
    }
    
    public void addColorMap (final String id, final ColorMaskDescriptor[] descriptors)
    {
        assert StringUtils.isNotBlank(id);
        assert ArrayUtils.isNotEmpty(descriptors);
        // Arrays.asList wraps the caller's array without copying, so later writes to that array
        // change the map. Re-adding an id swaps the list, but images already cached under
        // ".colorMap_<id>" are still returned for that key.
        colorMaps.put(id, Arrays.asList(descriptors));
    }
    
    public boolean hasColorMap (final String id)
    {
        assert StringUtils.isNotBlank(id);
        return colorMaps.containsKey(id);
    }
    
    public void removeColorMap (final String id)
    {
        assert StringUtils.isNotBlank(id);
        // Images cached with this map stay in the cache. After removal, buildImageId no longer
        // adds the map, so requests naming this id are keyed on their color alone.
        colorMaps.remove(id);
    }
    
    /**
     * Application entry point that generates a HTML listing of all available images
     * in the registry for easy viewing of the resources and structures.
     */
    public static void main(final String[] args)
    {
        // Runs outside the UI; it only needs the class to locate its resources.
        IconsFactory.generateHTML(ImageRegistry.class);
    }
}

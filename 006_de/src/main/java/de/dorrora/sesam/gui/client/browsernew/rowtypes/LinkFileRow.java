/*
 * Builds a browser row for a symbolic link. It shows the plain file icon with the LINK overlay and
 * keeps the description and path it is given.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

public class LinkFileRow extends ParentRow {
    public LinkFileRow(BrowserMethods browsermethods, String name,
            String type, String description, String addInfo,
            String path, String rmiData) {
        super(browsermethods, type, name, rmiData, description);
        // The icon comes from the registry's overlay lookup, so links share the base file image
        // and differ only by the overlay.
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("file",new OverlayImageDescriptor[]{DefaultOverlayImageDescriptors.LINK}));
        setDescription(description);
        setPath(path);
    }
}

/*
 * Builds the fixed "NETWORK" root of the network browse tree. It uses a client icon with a web
 * overlay and the PATH backup type. It cannot be selected and is kept out of exclude handling.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

public class NetworkRootRow extends ParentRow {

    public NetworkRootRow(BrowserMethods browsermethods, String name, String type, String description, String path, String rmiData) {
        super(browsermethods, type, name, rmiData, description);
        setLabel("NETWORK");
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client",new OverlayImageDescriptor[]{DefaultOverlayImageDescriptors.WEB}));
        setPath(path);
        // Together with setSelectable(false), this keeps the root only as a container; its
        // children carry the real selections.
        setRowNeverPartOfExclude(true);
        setSelectable(false);
        setBackupType(BackupType.PATH);
    }

}

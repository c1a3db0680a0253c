/*
 * Builds a browser row for a NetWare server with the network-drive icon. The path it reports has a
 * single leading slash removed.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class NetWareServerRow extends ParentRow {

    public NetWareServerRow(BrowserMethods browsermethods, String name, String type, String description, String path,
                            String rmiData) {
        super(browsermethods, type, name, rmiData, description);
        setIcon(ImageRegistry.getInstance().getImageIcon("netdrive"));
        setPath(path);
    }

    @Override
    public String getPath() {
        String path = super.getPath();

        // strip the leading slash
        path = path.startsWith("/") ? path.substring(1) : path;

        return path;
    }

}

/*
 * Socket entry shown as a file row with the socket icon; it keeps the parent's path and mod-path
 * handling.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class SocketRow extends ParentRow {
    public SocketRow(String filename, String fileType, String description, String mimeType, String modPath, String rmiData) {
        super(fileType, filename, rmiData, description);
        _isFile = true;
        _icon = CliBroIcons.ICON_SOCKET;
        _description = description;
        // The mimeType argument is accepted but not stored.
        this.setPath(modPath);
        _rmiData = rmiData;
    }
}

/*
 * Zarafa database row with its own icon and task type. getPath guarantees a leading slash, and
 * getModPath always selects the whole store as "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class ZarafaDatabaseRow extends ParentRow {

    public ZarafaDatabaseRow(String filename, String fileType, String description, String mimeType, String modPath, String rmiData) {
        super(fileType, filename, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_DBZARAFA;
        _taskType = "Zarafa";
        _description = description;
        this.setPath(modPath);
        _rmiData = rmiData;
    }

    @Override
    public String getPath() {
        String s  = super.getPath();

        // fix dir path
        if (!s.startsWith("/")){
            // Example: "db1" becomes "/db1"; a path already starting with "/" is kept as is.
            s = "/" + super.getPath();
        }

        return s;
    }

    @Override
    public String getModPath() {
        // Constant, whatever path the row holds.
        return "all";
    }

}

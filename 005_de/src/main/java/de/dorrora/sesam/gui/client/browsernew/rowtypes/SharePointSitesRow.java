/*
 * Top-level SharePoint Sites node in the browser tree: a folder row with a fixed task type, whose
 * path comes from the tree node and whose mod path is always the root "/".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class SharePointSitesRow extends ParentRow {

    public SharePointSitesRow(String filename, String fileType, String description, String modPath, String rmiData) {
        super(fileType, filename, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_SHARE_POINT_SITES;
        _description = description;
        this.setPath(modPath);
        _rmiData = rmiData;

        _taskType = "SharePoint Sites";
    }

    @Override
    public String getModPath() {
        // Constant root, so the node stands for every site beneath it.
        return "/";
    }

    @Override
    public String getPath() {
        // Built from the tree node at depth argument 0, not from the path stored by the
        // constructor.
        String x = getPathForCurrentNode(0);

        return x;
    }
}

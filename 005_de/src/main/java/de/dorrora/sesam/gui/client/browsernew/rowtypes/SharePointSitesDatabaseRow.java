/*
 * Tree row for a database under a SharePoint node. It is a non-file row with the SharePoint icon.
 * getPath rebuilds the path from the tree node. getModPath folds the "SharePoint Server:" prefix
 * away and restores the double slash after http or https.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class SharePointSitesDatabaseRow extends ParentRow {


    public SharePointSitesDatabaseRow(String filename, String fileType, String description, String mimeType, String modPath, String rmiData) {
        super(fileType, filename, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_SHARE_POINT_SITES;
        _description = description;
        this.setPath(modPath);
        _rmiData = rmiData;

        // Rows for a site URL under "/SharePoint Sites:" show no checkbox; modPath must be
        // non-null here.
        if (modPath.startsWith("/SharePoint Sites:/http")){
            this.setShowCheckBox(false);
        }

        if (modPath.contains("SharePoint Sites:")){
            _taskType = "SharePoint Sites";
        }
    }

    public String getPath(){
        String s = super.getPath();

        if (_path.startsWith("SharePoint Sites:")) {
            s = "/" + getPathForCurrentNode(1);
        } else if(_path.startsWith("SharePoint Server:")) {
            s = "/" + getPathForCurrentNode(1);
        }

        return s;
    }

    @Override
    public String getModPath() {
        String s = super.getModPath();

        // Drops one leading slash so the prefix test below matches; charAt throws on an empty
        // string.
        if(s.charAt(0)=='/') s = s.substring(1);

        if(s.startsWith("SharePoint Server:")) {
            s = s.replaceFirst("SharePoint Server:", "/");
            if(s.startsWith("//SharePoint Sites:")) {
                s = s.replaceFirst("//SharePoint Sites:/", "");
            } else {
                s = s.replaceFirst("//", "/");
            }
            s = s.replaceAll("http:/", "http://");
            s = s.replaceAll("https:/", "https://");
        }

        return s;
    }
}

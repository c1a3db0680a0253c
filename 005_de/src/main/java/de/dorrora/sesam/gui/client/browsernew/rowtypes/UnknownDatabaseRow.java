package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class UnknownDatabaseRow extends ParentRow {

    public UnknownDatabaseRow(String filename, String fileType, String description, String mimeType, String modPath, String rmiData) {
        super(fileType, filename, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_DB;
        _description = description;
        this.setPath(modPath);
        _rmiData = rmiData;

        // Site URL rows under "/SharePoint Sites:" get no checkbox, and any path containing that
        // marker gets the SharePoint task type.
        if (modPath.startsWith("/SharePoint Sites:/http")){
            this.setShowCheckBox(false);
        }
        if (modPath.contains("SharePoint Sites:")){
            _taskType = "SharePoint Sites";
        }
    }

    @Override
    public String getPath() {
        String s = super.getPath();

        if (_path.startsWith("SharePoint Sites:")) {
            s = "/" + getPathForCurrentNode(1);
        } else if(_path.startsWith("SharePoint Server:")) {
            // Example: a node path "/SharePoint Server/SharePoint Sites/http/host" turns into
            // "/SharePoint Server/SharePoint Sites:/http:/host", restoring the colons that the
            // tree form lacks.
            s = "/" + getPathForCurrentNode(1);
            s = s.replaceAll("SharePoint Sites", "SharePoint Sites:");
            s = s.replaceAll("/http/", "/http:/");
            s = s.replaceAll("/https/", "/https:/");
        }

        return s;
    }

    @Override
    public String getModPath() {
        String s = super.getModPath();

        // Strips one leading slash; charAt throws if the parent returns an empty string.
        if(s.charAt(0)=='/') s = s.substring(1);

        String strSPS="SharePoint Server";
        if(s.startsWith("/"+strSPS+":") || s.startsWith(strSPS+":")) {
            s = s.replaceFirst("SharePoint Server:", "/");
            if(s.startsWith("//SharePoint Sites:")) {
                s = s.replaceFirst("//SharePoint Sites:/", "");
            } else {
                s = s.replaceFirst("//", "/");
            }
            s = s.replaceAll("http:/", "http://");
            s = s.replaceAll("https:/", "https://");
        } else if(s.startsWith(strSPS) || s.startsWith("/"+strSPS)) {
            s = s.replaceFirst(strSPS, "/");
            if(s.startsWith("//SharePoint Sites:")) {
                s = s.replaceFirst("//SharePoint Sites:/", "");
            } else {
                s = s.replaceFirst("//", "/");
            }
            s = s.replaceAll("http:/", "http://");
            s = s.replaceAll("https:/", "https://");
        } else if(s.startsWith(strSPS)) {
            s = s.replaceFirst(strSPS, "/");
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

/*
 * Builds a non-file row whose clientPath argument becomes the mod path. Its getModPath cuts that
 * inherited value down to its first dot-separated label.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class DbExch2003DatabaseRow extends ParentRow {
    public DbExch2003DatabaseRow(String name, String type, String clientPath, String path,
            String rmiData) {
        super(type, name, rmiData, null);
        _isFile = false;
        _icon = SesamIconsFactory.getImageIcon("/images/exchange2007.gif");
        setPath(path);
        _rmiData = rmiData;
        _modPath = clientPath;
        _taskType = "Exchange Server 2003";
    }

    @Override
    public String getModPath() {
        // For example, "mail01.corp.local" gives "mail01". A value without a dot is returned
        // whole, and a leading dot yields an empty string.
        String tmpPath = super.getModPath();
        int idx = tmpPath.indexOf(".");
        if (idx > -1) {
            tmpPath = tmpPath.substring(0, idx);
        }
        return tmpPath;
    }

}

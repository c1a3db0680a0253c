/*
 * Builds a non-file row with an icon loaded from a resource path. getModPath returns "/" for every
 * instance, independent of the constructor's modPath argument.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class DbExch2007DatabaseRow extends ParentRow {
    public DbExch2007DatabaseRow(String name, String type, String modPath, String path,
            String rmiData) {
        super(type, name, rmiData, null);

        _isFile = false;
        _icon = SesamIconsFactory.getImageIcon("/images/exchange2010.gif");
        setPath(path);
        _rmiData = rmiData;
        _taskType = "Exchange Server";
    }

    @Override
    public String getModPath() {
        return "/";
    }
}

/*
 * Builds a non-file row that loads the same resource icon as DbExch2007DatabaseRow but keeps a
 * description and its own task type. Both rows return "/" from getModPath.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class DbExch2010DatabaseRow extends ParentRow {
    public DbExch2010DatabaseRow(String name, String type, String description, String path,
            String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = SesamIconsFactory.getImageIcon("/images/exchange2010.gif");
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "Exchange Server 2010";
    }

    @Override
    public String getModPath() {
        return "/";
    }
}

/*
 * Xen Server file row with size and dates, the Citrix XenServer task type and single selection.
 * Its name and mod path are the UTF-8 path with the Xen prefix removed.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class XenFileRow extends ParentRow {

    public XenFileRow(String filename, Double diskSize, String fileType, Date createDate, Date modifyDate, String description, String mimeType, String modPath, String rmiData, String taskType) {
        super(fileType, filename, rmiData, description);
        _icon = CliBroIcons.ICON_FILE;
        _description = description;
        // The path must be set before setName(getModPath()) below, which reads it.
        this.setPath(modPath);
        _length = diskSize;
        _created_date = createDate;
        _modified_date = modifyDate;
        _rmiData = rmiData;
        _taskType = "Citrix XenServer";
        setName(getModPath());
        setSingleSelection(true);
    }

    @Override
    public String getModPath() {
        String s = getPathAsUTF8();
        // replaceFirst is not anchored, so the first "/XEN Server/" anywhere in the path is
        // removed. Example: "/XEN Server/disk1" gives "disk1".
        s = s.replaceFirst("/XEN Server/", "");
        return s;
    }

}

/*
 * Builds a browser row for a recovery entry with no description and a fixed icon. Its task type
 * string is the same constant that getModPath returns.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class BareSystemRecoveryRow extends ParentRow {
    public BareSystemRecoveryRow(String name, String type, String path, String rmiData) {
        super(type, name, rmiData, null);
        _icon = CliBroIcons.ICON_BARE_SYSTEM_RECOVERY;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "BSR_Windows";
    }

    @Override
    public String getModPath() {
        return "BSR_Windows";
    }
}

/*
 * Row for a bare system recovery entry, with a fixed icon, the caller's path and RMI data, and
 * both task type and modified path set to BSR_Windows.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class BareSystemRecoveryRow extends ParentRow
{

    public BareSystemRecoveryRow(String name, String type, String path, String rmiData)
    {
    	super(type, name);
        _icon = CliBroIcons.ICON_BARE_SYSTEM_RECOVERY;
        setPath(path);
        _rmiData = rmiData;
        _taskType="BSR_Windows";

    }

    @Override
	public String getModPath() {
    	return "BSR_Windows";
    }
}

/*
 * Row for a virtual machine whose task type comes from markers in its path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class VirtualMachineRow extends ParentRow {

	public VirtualMachineRow(String name, String type, String description, String addInfo, String path, String rmiData) {
		super(type, name);
		_icon = CliBroIcons.ICON_VIRTUAL_MACHINE;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		// setPath must come before this point, because the XEN name is built from getModPath. The
		// VCB checks below run afterwards and override any task type set here.
		if (path.contains("XEN Server")) {
			_taskType = "Citrix XenServer";
			setName(getModPath());
			setSingleSelection(true);
		}
		else if (path.contains("ESX Server")) {
			_taskType = "ESX Server";
			setSingleSelection(false);
		}
		if (path.startsWith("/VCB Proxy/Image/"))
			_taskType = "VCB Image";
		if (path.startsWith("/VCB Proxy/File/"))
			_taskType = "VCB File";
	}

	@Override
	public String getModPath() {
		// Works on the re-decoded path. The first matching server prefix is removed anywhere in
		// the path, so "/XEN Server/vm1" gives "vm1". The VCB prefixes are replaced by a space
		// instead.
		String path = getPathAsUTF8();
		path = path.replaceFirst("/XEN Server/", "");
		path = path.replaceFirst("/ESX Server/", "");
		if (path.startsWith("/VCB Proxy/Image/"))
			path = path.replaceFirst("/VCB Proxy/Image/", " ");
		if (path.startsWith("/VCB Proxy/File/"))
			path = path.replaceFirst("/VCB Proxy/File/", " ");
		return path;
	}
}

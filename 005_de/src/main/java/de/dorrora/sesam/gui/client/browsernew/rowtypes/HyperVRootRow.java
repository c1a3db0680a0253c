/*
 * A row for a hypervisor server or for its machines node, with a fixed task type; the icon depends
 * on the type code and on a state marker in addInfo.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class HyperVRootRow extends ParentRow {

	boolean rootElement = false;
	
	public HyperVRootRow(String name,
			Double length,
			String type,
			String description,
			String addInfo,
			String path,
			String rmiData) {
	
		super(type,name,rmiData,description);
		setPath(path);
		_description = description;
		_taskType = "Hyper-V";
		if (type.charAt(1) == 'h') {
			if (addInfo.contains("State:Off"))
				_icon = SesamIconsFactory.getImageIcon("/images/hyper_v_server_off.gif");
			else
				_icon = SesamIconsFactory.getImageIcon("/images/hyper_v_server.gif");
			_length = length;
			_rmiData = rmiData;
		} else {
			_icon = SesamIconsFactory.getImageIcon("/images/hyper_v_machines.gif");
			// Marks the machines node, which makes getModPath answer "all" instead of a name.
			rootElement = true;
		}
	}
	
	@Override
	public String getModPath() {
		if (rootElement)
			return "all";
		
		String retVal = super.getModPath();
		
		// Keeps only the text after the last slash, e.g. "/a/b/vm1" gives "vm1"; with no slash,
		// index becomes 0 and the whole path is kept.
		int index = retVal.lastIndexOf("/") + 1;
		retVal = retVal.substring(index);
		
		return retVal;
	}
}

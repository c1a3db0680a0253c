/*
 * A row for a host or a virtual machine, chosen by whether the type code starts with d, with a
 * fixed task type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class MarathonEverRunRow  extends ParentRow {

	public MarathonEverRunRow(String name,
			String type,
			String description,
			String path,
			String rmiData) {
		
		super(type,name,rmiData,description);
		
		if (type.startsWith("d")) {
			_icon = SesamIconsFactory.getImageIcon("/images/marathon.gif");
		} else {
			_icon = SesamIconsFactory.getImageIcon("/images/virtual_machine.gif");
		}
		
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "Marathon everRun";
	}

	@Override
	public String getModPath() {
	
		// Built from getPath rather than super.getModPath, so ParentRow's prefix rewriting is
		// skipped; the first prefix occurrence becomes a single space.
		String path = getPath();
		path = path.replaceFirst("Marathon EverRun:/", " ");
		return path;
	}
}

/*
 * A single-selection, non-file database row with a fixed task type, whose module path drops the
 * database root prefix.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class InformixRow  extends ParentRow {

	public InformixRow(String name,
			String type,
			String description,
			String path,
			String rmiData) {
		
		super(type,name,rmiData,description);
		_isFile = false;
		_icon = SesamIconsFactory.getImageIcon("/images/informix.gif");
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "INFORMIX";
		setSingleSelection(true);
		setExcludeMode(false);
	}
	
	@Override
	public String getModPath() {
		
		String path = super.getModPath();
		
		// The bare root maps to "all"; a deeper path loses only the first occurrence of the root
		// prefix with its trailing slash.
		if (path.equals("/Informix:")) {
			path = "all";
		} else {
			path = path.replaceFirst("/Informix:/", "");
		}
		
		return path;
	}
	
}

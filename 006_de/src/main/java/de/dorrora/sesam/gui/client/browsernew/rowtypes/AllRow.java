/*
 * Builds a checkable root row covering the whole filesystem path "/", labelled with the given text
 * and tagged as a full-path backup, with child rows put into exclude mode.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;

public class AllRow extends ParentRow {
	public AllRow(BrowserMethods browserMethods, String name) {
		super(browserMethods);
		setPath("/");
		// The row carries no name of its own; only the label is shown.
		setName(null);
		setLabel(name);
		setFile(false);
        setIcon(SesamIconsFactory.getImageIcon("/images/drive.gif"));
        setDescription("path");

		setShowCheckBox(true);
        setRawData("/");
        setBackupType(BackupType.PATH_ALL);
        setExcludeModeForChildRows(true);
	}
	
	public String getPath() {
		return super.getPath();
	}
	
	/**
	 * Returns the fixed key "all" rather than the "/" path.
	 */
	public String getModPath() {
		return "all";
	}
}

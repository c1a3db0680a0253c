/*
 * Gives datastore code access to a saveset tree table and its model, asks it to update save
 * buttons, and pushes locked or end-of-life values per storage name.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.savesets.SaveSetTreeTableModel;
import de.dorrora.sesam.gui.client.savesets.SavesetsTable;

public interface SavesetTableInterface
{
	public SaveSetTreeTableModel getSavesetTreeTableModel();
	
	public SavesetsTable getSavesetTable();
	
	public void mayActivateSaveButtons();
	
	public void updateLockedInResults(String smsname, String lockedValue);
	
	public void updateEolInResults(String smsname, String eolValue);
}

/*
 * Declares what a saveset view supplies: its SavesetsTable and SaveSetTreeTableModel, plus methods
 * that take an alias string and a states string for locked and Eol results, a save-button hook,
 * and a reset.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.savesets.SaveSetTreeTableModel;
import de.dorrora.sesam.gui.client.savesets.SavesetsTable;

public interface SavesetTableInterface
{
    public SavesetsTable getSavesetTable();

    public SaveSetTreeTableModel getSavesetTreeTableModel();
    
    public void mayActivateSaveButtons();
    
    public void updateLockedInResults(String aliasStr, String states);
    
    public void updateEolInResults(String aliasStr, String states);
    
    public void resetToLastEol();
}

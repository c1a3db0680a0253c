/*
 * Reacts to a new selection in the wizard's tasks table by copying the chosen task into the two
 * selected-task tables and updating the wizard for that task's backup type. valueChanged filters
 * out intermediate and empty selection events. tasksTable_valueChanged then maps the view row to a
 * model index and drives the parent RestoreWizard through a fixed sequence of calls.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RWListSelectionListener implements ListSelectionListener
{

  RestoreWizard parent = null;
  SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

  public RWListSelectionListener()
  {
    try {
      throw new InstantiationException("RestoreWizard cannot have null value.");
    } catch (InstantiationException e) {
      e.printStackTrace();
    }
  }

  public RWListSelectionListener(RestoreWizard parent)
  {
    this.parent = parent;
  }

  public void valueChanged(ListSelectionEvent e) {
    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    boolean isAdjusting = e.getValueIsAdjusting();
    // Skipping events while the selection is still adjusting avoids rebuilding the tables for
    // every step of a drag.
    if (!isAdjusting && !lsm.isSelectionEmpty()) {
      int row = parent.getTasksTable().getSelectedRow();
      tasksTable_valueChanged(row);
    }
  }

  public void tasksTable_valueChanged(int row)
  {
    if (row > -1) {
      Vector v = new Vector();
      // The model may be wrapped for sorting or filtering, so the view row is mapped to the
      // underlying row before indexing getAllData().
      int index = TableModelWrapperUtils.getActualRowAt(parent.getTasksTable().getModel(), row);
      sesamLogger.debug("RWListSelectionListener.tasksTable_valueChanged: row="+row+" ==> index="+index);
      v.addElement(parent.getAllData().elementAt(index));
      // One shared read-only model with a single row feeds both selected-task tables.
      ObjectTableModel selectedTaskTableModel = new ObjectTableModel(v, parent.getColumnNames());
      selectedTaskTableModel.setModelEditable(false);
      parent.getSelectedTaskTable().setModel(selectedTaskTableModel);
      parent.getSelectedTaskTable2().setModel(selectedTaskTableModel);
      parent.setupSelectedTaskTablesLayout();
      String backupType = parent.getBackupTypeFromResults(index);
      parent.initialiseTaskType(backupType);
      parent.showSwingElementsByTaskType();
      // These backup types set the mail backup flag; any other type leaves the flag unchanged.
      if (backupType.equals("Scalix")
          || backupType.equals("SuSE Linux Openexchange Server")
          || backupType.equals("Open-Exchange Server")
          || backupType.equals("Cyrus IMAP")
          || backupType.equals("ESX Server")
          || backupType.equals("XEN Server")
          || backupType.equals("Zarafa")
          || backupType.equals("SharePoint Sites"))
        parent.setMailBackup(true);

      if (parent.isUseGenerationRestore()) {
        parent.setDoGenerationRestoreCB();
      }

      parent.setTaskTreeChanged(true);
    }
  }

}

/*
 * Reacts to finished cell edits in a saveset table, turning a changed lock flag or end-of-life
 * date in the selected row into an update on the owning SavesetTableInterface and then letting it
 * decide whether its save buttons become active. The other listener callbacks do nothing and let
 * every edit start and stop.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.BooleanCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.DateCellEditor;
import com.jidesoft.grid.JideCellEditorListener;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffCellEditor;
import de.dorrora.sesam.gui.client.savesets.AnimatedDateCellEditor;
import de.dorrora.sesam.gui.common.DateUtils;

import java.util.Date;

import javax.swing.CellEditor;
import javax.swing.event.ChangeEvent;

public class DataStoreSaveSetTableEditorListener implements JideCellEditorListener {

	/**
	 * Supplies the table whose model is read, the result updates and the reset of the end-of-life
	 * date.
	 */
	private SavesetTableInterface parent = null;

	public DataStoreSaveSetTableEditorListener(SavesetTableInterface parent) {
		this.parent = parent;
	}

	@Override
	public boolean editingStarting(ChangeEvent e) {
		return true;
	}

	@Override
	public void editingStarted(ChangeEvent e) {

	}

	@Override
	public boolean editingStopping(ChangeEvent e) {

		return true;
	}

	@Override
	public void editingCanceled(ChangeEvent e) {

	}

	@Override
	public void editingStopped(ChangeEvent e) {
		// Runs after the editor has stopped, so the model already holds the new value; the row is
		// taken from the table selection rather than from the event, and column 3 of that row
		// gives the saveset name.
		if (e.getSource() instanceof CellEditor) {
			// Handle only if its the locked cell or the eol cell
			int row = parent.getSavesetTable().getSelectedRow();
			String saveset = (String) parent.getSavesetTable().getModel().getValueAt(row, 3);
			if (e.getSource() instanceof BooleanCheckBoxCellEditor || e.getSource() instanceof BooleanCellEditor
					|| e.getSource() instanceof OnOffCellEditor) {
				Boolean locked = (Boolean) parent.getSavesetTable().getModel().getValueAt(row, 16);
				String s = "+";
				// A locked row (true in column 16) is passed on as "-", an unlocked one as "+".
				if (locked) {
					s = "-";
				}
				parent.updateLockedInResults(saveset, s);
				parent.mayActivateSaveButtons();
			} else if (e.getSource() instanceof DateCellEditor || e.getSource() instanceof AnimatedDateCellEditor) {
				Date newEol = (Date) parent.getSavesetTable().getModel().getValueAt(row, 12);
				if (newEol == null) {
					return;
				}

				// The new date is compared with the master server's current time rather than the
				// local clock.
				RMIDataAccess access = new RMIDataAccess(ServerConnectionManager.getMasterConnection());
				Date currentTime = access.currentTime();

				// eol ist in der vergangenheit
				if (newEol.before(currentTime)) {
					int answer = DataStoreFrame.showChangeEolDialog(parent.getSavesetTable().getParent());
					// Any answer other than 0 restores the previous date and skips the update and
					// the save-button check.
					if (answer != 0) {
						// answer != YES
						parent.resetToLastEol();
						return;
					}
				}

				String s = DateUtils.dateToTableFormat(newEol);
				parent.updateEolInResults(saveset, s);
				parent.mayActivateSaveButtons();
			}

		}
	}
}

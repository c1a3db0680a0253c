/*
 * Listens to cell editing in the save set table of a SavesetTableInterface parent and passes edits
 * back to the parent. When editing starts it saves the selected row's end-of-life date from model
 * column 12. When editing stops, a boolean or on-off editor sends the row's lock state from column
 * 16, and a date editor sends the new date, asking for confirmation first when the date moves
 * earlier. Both paths use the save set name from column 3 as the key and then let the parent
 * decide about its save buttons.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.BooleanCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.DateCellEditor;
import com.jidesoft.grid.JideCellEditorListener;

import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffCellEditor;
import de.dorrora.sesam.gui.common.DateUtils;

import java.util.Date;

import javax.swing.CellEditor;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

public class DataStoreSaveSetTableEditorListener implements
		JideCellEditorListener {
	private SavesetTableInterface parent = null;
	private Date storedEol;
	
	public DataStoreSaveSetTableEditorListener(SavesetTableInterface parent) {
		this.parent=parent;
	}

	@Override
	public boolean editingStarting(ChangeEvent e) {
		return true;
	}

	@Override
	public void editingStarted(ChangeEvent e) {
            int row = parent.getSavesetTable().getSelectedRow();
            // This remembered value is what editingStopped compares the edited date against, so it
            // must be captured before the edit changes the model.
            storedEol = (Date) parent.getSavesetTable().getModel().getValueAt(row, 12);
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
            // Only editor-sourced events are handled; any other source leaves the parent
            // untouched.
            if (e.getSource() instanceof CellEditor) {
                int row = parent.getSavesetTable().getSelectedRow();
                String saveset =  (String) parent.getSavesetTable().getModel().getValueAt(row, 3);
                if (e.getSource() instanceof BooleanCheckBoxCellEditor
                    || e.getSource() instanceof BooleanCellEditor || e.getSource() instanceof OnOffCellEditor) {
                    Boolean locked = (Boolean) parent.getSavesetTable().getModel().getValueAt(row, 16);
                    String lockedValue;
                    // The flag is sent as a sign: true gives "-" and false gives "+".
                    lockedValue = "+";
                    if (locked) {
                        lockedValue = "-";
                    }
                    parent.updateLockedInResults(saveset, lockedValue);
                    parent.mayActivateSaveButtons();
                } else if (e.getSource() instanceof DateCellEditor) {
                    Date newEol = (Date) parent.getSavesetTable().getModel().getValueAt(row, 12);
                    /*
                     * ignore undefined <newEol>
                     */
                    if (newEol == null) {
                        return;
                    }
                    // An unchanged date sends nothing, so the save buttons are not touched.
                    if (newEol.equals(storedEol)) {
                        return;
                    }
                    // Only a move to an earlier date asks first: for example, with a stored date
                    // of the 10th and a new one of the 5th the dialog appears and anything but YES
                    // abandons the update. A later date, or a row with no stored date, is applied
                    // without asking.
                    if (storedEol != null && newEol.before(storedEol)) {
                        int answer = DataStoreFrame.showChangeEolDialog(parent.getSavesetTable().getParent());
                        if (answer != JOptionPane.YES_OPTION) {
                            return;
                        }
                    }
                    // The date goes to the parent as a table-format string, not as a Date.
                    String eol = DateUtils.dateToTableFormat(newEol);
                    parent.updateEolInResults(saveset, eol);
                    parent.mayActivateSaveButtons();
                }
            }
		
	}



}

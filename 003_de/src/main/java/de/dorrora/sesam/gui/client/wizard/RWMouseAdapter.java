/*
 * Handles mouse presses on the wizard's tasks table: a press on a row with a valid model index
 * enables the getWeiterButton button, and a double click also clicks it.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.SortTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class RWMouseAdapter extends MouseAdapter {

	RestoreWizard parent = null;

	public RWMouseAdapter() {
		// a wizard is required; report construction without one
		try {
			throw new InstantiationException("RestoreWizard cannot have null value.");
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	public RWMouseAdapter(RestoreWizard adaptee) {
		parent = adaptee;
	}

	public void mousePressed(MouseEvent e) {
		Object source = e.getSource();
		if (source == parent.getTasksTable()) {
			tasksTable_mousePressed(e);
		}
	}

	void tasksTable_mousePressed(MouseEvent e) {
		// The table's selected row is read here and can be -1 when nothing is selected.
		int row = parent.getTasksTable().getSelectedRow();
		SortTableModel stm = (SortTableModel) parent.getTasksTable().getModel();
		int index = -1;
		// An ArrayIndexOutOfBoundsException from getIndex is treated as no row, so the button is
		// left untouched.
		try {
			index = stm.getIndex(row);
		} catch (ArrayIndexOutOfBoundsException ae) {
			index = -1;
		}
		if (index != -1) {
			parent.getWeiterButton().setEnabled(true);
			// A click count above 1, such as a double click, fires the button's action listeners
			// through doClick.
			if (e.getClickCount() > 1) {
				parent.getWeiterButton().doClick();
			}
			parent.getWeiterButton().repaint();
		}
	}
}

/*
 * Sends key-typed events from several RestoreWizard components to one handler per component,
 * picked by comparing the event source with the components the wizard returns from its getters.
 * Each handler reacts to typing in its own way: it selects the radio button tied to the field,
 * sets a wizard flag, passes a value to setEOL, or toggles a tree node's check state. All handlers
 * act through the single wizard reference given to the constructor.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class RWKeyAdapter extends KeyAdapter {

	RestoreWizard parent = null;

	public RWKeyAdapter() {
		// a wizard is required; report construction without one
		try {
			throw new InstantiationException("RestoreWizard cannot have null value.");
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	public RWKeyAdapter(RestoreWizard adaptee) {
		parent = adaptee;
	}

	public void keyTyped(KeyEvent e) {
		Object source = e.getSource();
		// Sources are matched by identity in this order, and the first match wins; a source that
		// matches none of these components is ignored.
		if (source == parent.getSearchPatternTextField()) {
			searchPatternTextField_keyTyped(e);
		} else if (source == parent.getRestorePath()) {
			restorePath_keyTyped(e);
		} else if (source == parent.getTaskTree()) {
			taskTree_keyTyped(e);
		} else if (source == parent.getNewMailFolder()) {
			newMailFolder_keyTyped(e);
		} else if (source == parent.getNewMailUser()) {
			newMailUser_keyTyped(e);
		} else if (source == parent.getRTaskTextField()) {
			rTaskTextField_keyTyped(e);
		}
	}

	private void rTaskTextField_keyTyped(KeyEvent e) {
		// Any key typed in this field passes 0 to setEOL.
		parent.setEOL(0);
	}

	private void newMailUser_keyTyped(KeyEvent e) {
		try {
			// Typing in the user field selects its radio button, so the typed value is tied to
			// that option without a separate click.
			parent.getNewMailUserRB().setSelected(true);
		} catch (Exception ex) {
		}
	}

	private void newMailFolder_keyTyped(KeyEvent e) {
		try {
			parent.getNewMailFolderRB().setSelected(true);
		} catch (Exception ex) {
		}
	}

	private void taskTree_keyTyped(KeyEvent e) {
		// typing a space toggles the selection of the current tree node
		if (Character.getType(e.getKeyChar()) == Character.SPACE_SEPARATOR && parent.getCurrentTreePath() != null) {
			// The cast requires every node in the task tree to be an RWCheckNode.
			RWCheckNode cn = (RWCheckNode) parent.getCurrentTreePath().getLastPathComponent();
			cn.setSelected(!cn.isSelected());
			// The tree is repainted so the flipped check state becomes visible at once.
			parent.getTaskTree().repaint();
		}
	}

	private void restorePath_keyTyped(KeyEvent e) {
		try {
			parent.getToNewTargetRB().setSelected(true);
		} catch (Exception ex) {
		}
	}

	private void searchPatternTextField_keyTyped(KeyEvent e) {
		// Sets the wizard's tasks-table-changed flag whenever a key is typed in the search
		// pattern.
		parent.setTasksTableChanged(true);
	}

}

/*
 * Reacts to typing in the restore wizard's text fields. Each keyTyped event is routed by its
 * source component: the restore task name is filtered and limited, a changed search pattern marks
 * the tasks table as changed, and typing into a target field selects the radio button that belongs
 * to it.
 */
package de.dorrora.sesam.gui.client.wizard.adapter;

import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class RWKeyAdapter extends KeyAdapter {
	RestoreWizard restoreWizard = null;

	public RWKeyAdapter(RestoreWizard rw) {
		restoreWizard = rw;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		Object source = e.getSource();

		if (source == getRWComponents().getSearchPatternTextField()) {
			searchPatternTextField_keyTyped(e);
		} else if (source == getRWComponents().getRestorePath()) {
			restorePath_keyTyped(e);
		} else if (source == getRWComponents().getNewMailFolder()) {
			newMailFolder_keyTyped(e);
		} else if (source == getRWComponents().getNewMailUser()) {
			newMailUser_keyTyped(e);
		} else if (source == getRWComponents().getRTaskTextField()) {
			rTaskTextField_keyTyped(e);
		}
	}

	/**
	 * Keys for which umlautStringControl returns true are always swallowed. Once the name has 49
	 * or more characters, every key except character code 8 (backspace) is swallowed and the text
	 * is cut back to 49, so 52 pasted characters become the first 49.
	 */
	private void rTaskTextField_keyTyped(KeyEvent e) {
		restoreWizard.setEOL(0);
		int l = getRWComponents().getRTaskTextField().getText().length();
		char c = e.getKeyChar();
		boolean isKUT = StringControl.umlautStringControl(c);
		int iRTaskLenLimit = 49;
		if (isKUT || (l >= iRTaskLenLimit && (int) c != 8)) {
			e.consume();
			if (l >= iRTaskLenLimit)
				getRWComponents().getRTaskTextField().setText(getRWComponents().getRTaskTextField().getText().substring(0, iRTaskLenLimit));
		}
	}

	private void newMailUser_keyTyped(KeyEvent e) {
		try {
			getRWComponents().getNewMailUserRB().setSelected(true);
		} catch (Exception ex) {
		}
	}

	private void newMailFolder_keyTyped(KeyEvent e) {
		try {
			getRWComponents().getNewMailFolderRB().setSelected(true);
		} catch (Exception ex) {
		}
	}

	/**
	 * Typing a path implies restoring to a new target, so that option is selected.
	 */
	private void restorePath_keyTyped(KeyEvent e) {
		try {
			getRWComponents().getToNewTargetRB().setSelected(true);
		} catch (Exception ex) {
		}
	}

	private void searchPatternTextField_keyTyped(KeyEvent e) {
		restoreWizard.setTasksTableChanged(true);
	}

	private RWComponents getRWComponents() {
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}

}

/*
 * Routes key events from restore wizard text fields to per-field handlers, matching the event
 * source by identity against components looked up through the wizard's dialog on every event.
 * Typing into the target, mail folder or mail user fields selects the matching radio button. The
 * task name is length-capped and character-filtered, while the target path and dump path fields
 * drive the Next button state. Datastore edits update a label on key release and notify the target
 * panel.
 */
package de.dorrora.sesam.gui.client.wizard.adapter;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.apache.commons.lang3.StringUtils;

public class RWKeyAdapter extends KeyAdapter {

	private RestoreWizard restoreWizard = null;
	/**
	 * Task names are held to at most this many characters by rTaskTextField_keyTyped.
	 */
	public static final int MAX_RESTORE_TASK_LENGTH = 49;

	public RWKeyAdapter(RestoreWizard restoreWizard) {
		this.restoreWizard = restoreWizard;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		Object source = e.getSource();
		// The component set is fetched again for each comparison, so the adapter follows whatever
		// RWComponents the dialog holds at that moment.
		if (source == getRWComponents().getTfSearchPattern()) {
			searchPatternTextField_keyTyped(e);
		} else if (source == getRWComponents().getTfTargetRestorePath() || source == getRWComponents().getTfTargetVM()) {
			restoreTarget_keyTyped(e);
		} else if (source == getRWComponents().getTfNewMailFolder()) {
			newMailFolder_keyTyped(e);
		} else if (source == getRWComponents().getTfNewMailUser()) {
			newMailUser_keyTyped(e);
		} else if (source == getRWComponents().getTfRestoreTaskName()) {
			rTaskTextField_keyTyped(e);
		} else if (source == getRWComponents().getTfComment()) {
			comment_keyTyped(e);
		} else if (source == getRWComponents().getTargetPanel().getTfRestorePathDump()) {
			pathDump_keyTyped(e);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		Object source = e.getSource();
		// Handled on key release, so the datastore text read below already includes the typed
		// character.
		if (source == getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore()) {
			datastorePath_keyReleased(e);
		}
	}

	private void rTaskTextField_keyTyped(KeyEvent e) {
		// Any key typed in the task name resets the wizard's Eol value to 0L before the checks
		// run.
		restoreWizard.setEol(0L);
		int iRTaskLenLimit = MAX_RESTORE_TASK_LENGTH;
		int taskNameLength = getRWComponents().getTfRestoreTaskName().getText().length();
		char c = e.getKeyChar();
		// keyTyped fires before the character is inserted, so the length is that of the text
		// before this key. At 49 characters every key but backspace is consumed; a character
		// flagged by umlautStringControl is consumed at any length.
		if (StringControl.umlautStringControl(c)
				|| (taskNameLength >= iRTaskLenLimit && c != KeyEvent.VK_BACK_SPACE)) {
			e.consume();
			// Longer text, such as 60 pasted characters, is cut back to its first 49 on the next
			// key typed.
			if (taskNameLength >= iRTaskLenLimit) {
				getRWComponents().getTfRestoreTaskName().setText(
						getRWComponents().getTfRestoreTaskName().getText().substring(0, iRTaskLenLimit));
			}
		}
	}

	private void comment_keyTyped(KeyEvent e) {
	}

	private void newMailUser_keyTyped(KeyEvent e) {
		try {
			getRWComponents().getRbNewMailUser().setSelected(true);
		} catch (Exception e2) {}

	}

	private void newMailFolder_keyTyped(KeyEvent e) {
		try {
			getRWComponents().getRbNewMailFolder().setSelected(true);
		} catch (Exception e2) {}
	}

	private void restoreTarget_keyTyped(KeyEvent e) {
		try {
			getRWComponents().getRbToNewTarget().setSelected(true);
		} catch (Exception e2) {}
		int pathLength = getRWComponents().getTfTargetRestorePath().getText().length();
		// Next is disabled only when a mount or attach to VM flag is set and a backspace or space
		// leaves the path empty or blank; every other key enables it.
		if (pathLength == 0 && (e.getKeyChar() == KeyEvent.VK_BACK_SPACE || e.getKeyChar() == KeyEvent.VK_SPACE) &&
				(restoreWizard.isMountToVMFlag() || restoreWizard.isAttachToVMFlag())) {
			restoreWizard.setEnabledNextButton(false);
		} else if (pathLength != 0 && (e.getKeyChar() == KeyEvent.VK_BACK_SPACE || e.getKeyChar() == KeyEvent.VK_SPACE) &&
				StringUtils.isBlank(getRWComponents().getTfTargetRestorePath().getText()) &&
				(restoreWizard.isMountToVMFlag() || restoreWizard.isAttachToVMFlag())) {
			restoreWizard.setEnabledNextButton(false);
		} else {
			restoreWizard.setEnabledNextButton(true);
		}
	}

	private void datastorePath_keyReleased(KeyEvent e) {
		try {
			if (getRWComponents().getRbToNewVM().isSelected()) {
				// An empty datastore shows the default folder text instead of an empty label.
				if (getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().getText().isEmpty()) {
					getRWComponents().getTargetPanel().getLblDSData().setText(I18n.get("TargetVMPanelNB.Label_Default_HyperV_Folder"));
				} else {
					getRWComponents().getTargetPanel().getLblDSData().setText(
						getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().getText());
				}
			} else {
				// When the new-VM option was not selected, this key only selects it and leaves the
				// label unchanged.
				getRWComponents().getRbToNewVM().setSelected(true);
			}

			getRWComponents().getTargetPanel().setInitDone(true);
			getRWComponents().getTargetPanel().vmConfigChanged();
		} catch (Exception e2) {}
	}

	private void pathDump_keyTyped(KeyEvent e) {
		// The text is read before the typed key is applied, so the first character typed into an
		// empty field sends 3302, not 3301.
		if (!getRWComponents().getTargetPanel().getTfRestorePathDump().getText().isEmpty()) {
			try {
				restoreWizard.getRestoreWizardDialog().getStartPage().fireButtonEvent(3301, "NEXT");
			} catch (Exception e2) {}
		} else {
			restoreWizard.getRestoreWizardDialog().getStartPage().fireButtonEvent(3302, "NEXT");
		}
	}

	/**
	 * Searchbar KeyTyped!
	 */
	private void searchPatternTextField_keyTyped(KeyEvent e) {
		restoreWizard.setTasksTableChanged(true);
	}

	private RWComponents getRWComponents() {
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}
}

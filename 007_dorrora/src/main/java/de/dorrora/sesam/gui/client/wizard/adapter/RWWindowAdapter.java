/*
 * Hooks the restore wizard window. On opening it fills the task combo box and then runs the data
 * holding check and the broken backups check, in that order. On closing it re-enables the restore
 * action of the calling frame, but only when the wizard was started directly from it.
 */
package de.dorrora.sesam.gui.client.wizard.adapter;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class RWWindowAdapter extends WindowAdapter {
	RestoreWizard parent = null;

	public RWWindowAdapter(RestoreWizard rWizard) {
		parent = rWizard;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		Object source = e.getSource();
		if (source == parent) {
			RestoreWizard_windowOpened();
		}
	}

	@Override
	public void windowClosing(WindowEvent e) {
		Object source = e.getSource();
		if (source == parent) {
			RestoreWizard_windowClosing(e);
		}
	}

	public void RestoreWizard_windowOpened() {

		parent.firstFillTaskCB();
		parent.checkDataHolding();
		parent.checkBrokenBackupsFeature();
	}

	private void RestoreWizard_windowClosing(WindowEvent e) {
		if (parent.isDirectCallViaFrame()) {
			((Frame) parent.getCaller()).enableRestore(true);
		}
	}

}

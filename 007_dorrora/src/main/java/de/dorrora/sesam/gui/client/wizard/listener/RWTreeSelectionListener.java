package de.dorrora.sesam.gui.client.wizard.listener;

import de.dorrora.sesam.gui.client.wizard.RestoreWizard;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Handles RestoreWizard tree selection changes.
 *
 */
public class RWTreeSelectionListener implements TreeSelectionListener {

	RestoreWizard restoreWizard = null;
	
	/**
	 * Creates a new instance of RWTreeSelectionListener
	 * @param rw the RestoreWizard instance
	 */
	public RWTreeSelectionListener(RestoreWizard rw) {
		restoreWizard = rw;
	}

	/**
	 * tree node selection handler
	 * @param e {@link TreeSelectionEvent}
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
	}
}

package de.dorrora.sesam.gui.client.wizard.listener;

import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Handle RestoreWizard tree expansion states.
 *
 */
public class RWTreeExpansionListener implements TreeExpansionListener {

	RestoreWizard restoreWizard = null;
	
	/**
	 * Creates a new instance of RWTreeExpansionListener
	 * @param rw the RestoreWizard instance
	 */
	public RWTreeExpansionListener(RestoreWizard rw) {
		restoreWizard = rw;
	}

	/**
	 * tree collapsed handler
	 * @param e {@link TreeExpansionEvent}
	 */
	@Override
	public void treeCollapsed(TreeExpansionEvent e) {
	}
	
	/**
	 * tree expanded handler
	 * @param e {@link TreeExpansionEvent}
	 */
	@Override
	public void treeExpanded(TreeExpansionEvent e) {
	}
	
	/**
	 * Get restore wizard specific gui components
	 * @return {@link RWComponents}
	 */
	private RWComponents getRWComponents() {
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}
}

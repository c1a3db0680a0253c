package de.dorrora.sesam.gui.client.wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class RWWindowAdapter extends WindowAdapter {
	
	RestoreWizard parent = null;
	
	public RWWindowAdapter() {
		super();
		try {
			throw new InstantiationException("RestoreWizard cannot have null value.");
		} catch (InstantiationException e) {
			e.printStackTrace();
			return;
		}
	}
	public RWWindowAdapter(RestoreWizard parent) {
		super();
		this.parent = parent;
	}
	
	/**
	 * Only events whose source is the parent wizard are handled. The source of a WindowEvent is
	 * never null, so with the no-argument constructor parent stays null and nothing is handled.
	 */
	public void windowOpened(WindowEvent event) {
		Object object = event.getSource();
		if (object == parent)
			restoreWizardWindowOpened(event);
	}
	
	public void windowClosing(WindowEvent event) {
		Object object = event.getSource();
		if(object == parent)
			restoreWizardWindowClosing(event);
	}
	/**
	 * Runs the feature checks and fills the task combo box when the Restore Wizard window is opened.
	 */
	private void restoreWizardWindowOpened(WindowEvent event) {

		// The feature checks run first, then the task combo box is filled.
		parent.checkGenerationRestoreFeature();
		parent.checkRestoreOptionsFeature();
		parent.firstFillTaskCB();
		
	}
	/**
	 * Starts when the Restore Wizard window is about to be closed.
	 */
	private void restoreWizardWindowClosing(WindowEvent event) {
		// The caller's restore action is enabled again only when the wizard was opened directly
		// via the frame.
		if (parent.isDirectCallViaFrame()) {
			parent.getCaller().enableRestore(true);
		}
	}
	
	
}

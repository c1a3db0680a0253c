/*
 * Reacts to the RestoreWizard window opening and closing, and ignores events from any other
 * window. On opening, it runs the wizard's feature checks and the first task combo box fill in a
 * fixed order. On closing, it re-enables restore in the calling Frame when the wizard was opened
 * directly from it, and it saves the dialog bounds.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.placement.Placer;

import java.awt.event.WindowEvent;

public class RWWindowAdapter extends java.awt.event.WindowAdapter
{
	RestoreWizard parent = null;
	
	public RWWindowAdapter()
	{
        try {
        	throw new InstantiationException("RestoreWizard cannot have null value.");
        } catch(InstantiationException e) {
        	e.printStackTrace();
        } 
	}
	
	public RWWindowAdapter(RestoreWizard parent) 
	{
		this.parent = parent;
	}

	@Override
	public void windowOpened(WindowEvent event) 
	{
		Object object = event.getSource();

		if ( object == parent )
		{
			this.RestoreWizard_windowOpened(event);
		}		
	}

	@Override
	public void windowClosing(WindowEvent event)
	{
		Object object = event.getSource();

		if ( object == parent )
		{
			this.RestoreWizard_windowClosing(event);
		}		
	}

	private void RestoreWizard_windowOpened(WindowEvent e) 
	{
		parent.checkGenerationRestoreFeature();
		parent.checkRestoreOptionsFeature();
		parent.firstFillTaskCB();
		parent.checkDataHolding();
		parent.checkBrokenBackupsFeature();
		parent.checkUseLucene();
	}

	private void RestoreWizard_windowClosing(WindowEvent e) 
	{
	    // The caller is cast to Frame only when isDirectCallViaFrame reports true.
	    if ( parent.isDirectCallViaFrame() )
	    	((Frame) parent.getCaller()).enableRestore(true);
	    Placer.saveBounds(parent.getRestoreWizardDialog());
	}
}

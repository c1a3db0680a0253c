/*
 * Forwards open and close events of one restore wizard back to that wizard. On open it runs the
 * wizard's two feature checks, fills the task choice and checks data holding, in that order. On
 * close it re-enables restore on the calling frame if the wizard was started directly from it, and
 * then stores the window bounds.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.placement.Placer;

public class RWWindowAdapter extends java.awt.event.WindowAdapter {
    RestoreWizard parent = null;
    
    /**
     * Leaves parent null and prints a stack trace. Because an event source is never null, neither
     * handler does anything afterwards.
     */
    public RWWindowAdapter() {
        try {
            throw new InstantiationException("RestoreWizard cannot have null value."); //$NON-NLS-1$
        } catch(InstantiationException ie) {
            ie.printStackTrace();
        }
    }
    
    public RWWindowAdapter(RestoreWizard parent) {
        this.parent = parent;
    }
    
    public void windowOpened(java.awt.event.WindowEvent event) {
        Object object = event.getSource();
        if(object == parent) RestoreWizard_windowOpened(event);
    }
    
    public void windowClosing(java.awt.event.WindowEvent event) {
        Object object = event.getSource();
        if(object == parent) RestoreWizard_windowClosing(event);
    }
    
    private void RestoreWizard_windowOpened(java.awt.event.WindowEvent event) {
        parent.checkGenerationRestoreFeature();
        parent.checkRestoreOptionsFeature();
        parent.firstFillTaskCB();
        parent.checkDataHolding();
    }
    
    private void RestoreWizard_windowClosing(java.awt.event.WindowEvent event) {
        System.out.println("RestoreWizard_windowClosing.");
        if(parent.isDirectCallViaFrame()) parent.getCaller().enableRestore(true);
        Placer.saveBounds(parent);
    }
}

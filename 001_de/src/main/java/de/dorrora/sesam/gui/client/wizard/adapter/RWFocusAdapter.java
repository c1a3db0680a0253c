/*
 * Copies the text of the restore wizard's search pattern field into ClipHandler under the key
 * "clippedPattern" whenever that field loses focus. Each lookup goes from the wizard given to the
 * constructor, through its dialog, to the RWComponents that hold the field.
 */
package de.dorrora.sesam.gui.client.wizard.adapter;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class RWFocusAdapter extends FocusAdapter {

    private RestoreWizard restoreWizard = null;

    public RWFocusAdapter() {
	// The exception is thrown and caught at once, so construction still succeeds: it only prints a
	// stack trace and leaves restoreWizard null.
	try {
	    throw new InstantiationException("RestoreWizard cannot have null value.");
	} catch (InstantiationException e) {
	    e.printStackTrace();
	}
    }

    public RWFocusAdapter(RestoreWizard restoreWizard) {
	this.restoreWizard = restoreWizard;
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {
	Object object = e.getSource();
	// The source is compared by identity with the current field, so focus loss on any other
	// component is ignored.
	if (object == getRWComponents().getSearchPatternTextField())
	    searchPatternTextField_focusLost(e);
    }

    private void searchPatternTextField_focusLost(FocusEvent e) {
	/*
	 * Store the search criteria to applicationcontext for re-usage
	 */
	String key = "clippedPattern";
	ClipHandler.clip(key, getRWComponents().getSearchPatternTextField().getText());
    }

    private RWComponents getRWComponents() {
	return restoreWizard.getRestoreWizardDialog().getRWComponents();
    }

}

package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.Globals;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Copies the search pattern into the global clip store whenever its text field loses focus.
 */
public class RWFocusAdapter extends FocusAdapter
{
  RestoreWizard parent = null;

 /**
 * This is not possible!
 */
  public RWFocusAdapter() {
		// This leaves parent null and only prints a stack trace. focusLost on such an instance
		// then throws NullPointerException.
		try {
			throw new InstantiationException("RestoreWizard cannot have null value."); //$NON-NLS-1$
		} catch (InstantiationException e) {
			e.printStackTrace();
			
		}
	}
  /**
   * Constructor of the RW Focus Adapter.
   * @param parent The {@link RestoreWizard} this adapter belongs to.
   **/
  public RWFocusAdapter(RestoreWizard parent)
  {
    this.parent = parent;
  }

  /**
   * This function is needed to deliver data from a textfield if it loses Focus.
   **/
  public void focusLost(FocusEvent e)
  {
    Object o = e.getSource();
    if (o == parent.getRestoreWizardDialog().getRWComponents().getTfSearchPattern())
      searchPatternTextField_focusLost(e);
  }

  void searchPatternTextField_focusLost(FocusEvent e)
  {
    String key = "clippedPattern";
    // byFilenameRB_itemStateChanged reads this key back to refill the field.
    Globals.clip(key, parent.getRestoreWizardDialog().getRWComponents().getTfSearchPattern().getText());
  }
}

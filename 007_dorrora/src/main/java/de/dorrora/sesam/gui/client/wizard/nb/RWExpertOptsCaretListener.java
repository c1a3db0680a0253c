/*
 * Copies the restore-options text into the wizard on every caret update in that area, so the
 * wizard's copy tracks edits while the panel is still shown.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class RWExpertOptsCaretListener implements CaretListener
{
	private RWExpertOptsPanel rwExpertOptsPanel = null;

	public RWExpertOptsCaretListener(RWExpertOptsPanel rwExpertOptsPanel)
	{
		this.rwExpertOptsPanel = rwExpertOptsPanel;
	}

	@Override
	public void caretUpdate(CaretEvent event)
	{
		if (event.getSource() == rwExpertOptsPanel.getRestoreOptionsArea())
		{
			rwExpertOptsPanel.restoreWizard.setRestoreOptions(rwExpertOptsPanel.getRestoreOptionsArea().getText());
		}
	}
}

/*
 * Keeps the restore wizard and the expert-options panel in step with the panel's visibility. When
 * the panel is added to a shown hierarchy, the listener loads every field from the wizard through
 * the panel's fill methods. When the panel is removed, it reads the fields back and hands them to
 * the wizard in one transferRestoreOptions call.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class RWExpertOptsAncestorListener implements AncestorListener
{
	private RWExpertOptsPanel rwExpertOptsPanel = null;

	public RWExpertOptsAncestorListener(RWExpertOptsPanel rwExpertOptsPanel)
	{
		this.rwExpertOptsPanel = rwExpertOptsPanel;
	}

	@Override
	public void ancestorAdded(AncestorEvent event)
	{
		// Order matters: fillPathCB and fillReplaceCB share one path set, so the replace list also
		// offers the restore-target prefixes. setRadioButtons runs last and sets the combos'
		// enabled state after they are filled.
		rwExpertOptsPanel.fillAreas();
		rwExpertOptsPanel.fillEOL();
		rwExpertOptsPanel.fillPathCB();
		rwExpertOptsPanel.fillReplaceCB();
		rwExpertOptsPanel.setRadioButtons();
	}

	@Override
	public void ancestorMoved(AncestorEvent event)
	{
	}

	@Override
	public void ancestorRemoved(AncestorEvent event)
	{
		String option = "";
		String rprepost = rPrePostCheckboxesToString();
		String path = "";
		String replacement = "";
		String filter = "";
		int eol = 0;
		boolean dumpFlag = false;
		boolean pathFlag = false;

		if (rwExpertOptsPanel.getRestoreOptionsArea().getText().length() > 0)
		{
			option = rwExpertOptsPanel.getRestoreOptionsArea().getText();
		}
		if (rwExpertOptsPanel.getPathCB().getSelectedItem() != null)
		{
			path = (String) rwExpertOptsPanel.getPathCB().getSelectedItem();
		}
		else
		{
			path = "";
		}
		if (rwExpertOptsPanel.getReplaceCB().getSelectedItem() != null)
		{
			replacement = (String) rwExpertOptsPanel.getReplaceCB().getSelectedItem();
		}
		else
		{
			replacement = "";
		}
		filter = rwExpertOptsPanel.getPatternArea().getText();
		String resultsBackupType = "";
		// Exactly one type choice wins. Results-backup-type passes its label text with both flags
		// false, dump sets only dumpFlag, and anything else sets only pathFlag with an empty type.
		if (rwExpertOptsPanel.getResultsBackupTypeRB().isSelected())
		{
			resultsBackupType = rwExpertOptsPanel.getResultsBackupTypeRB().getText();
			pathFlag = false;
			dumpFlag = false;
		}
		else if (rwExpertOptsPanel.getDumpFlagRB().isSelected())
		{
			dumpFlag = true;
			pathFlag = false;
		}
		else
		{
			pathFlag = true;
			dumpFlag = false;
		}
		try
		{
			Integer i = (Integer) rwExpertOptsPanel.getEolSpinner().getValue();
			eol = i.intValue();
		}
		catch (NumberFormatException e)
		{
		}

		rwExpertOptsPanel.restoreWizard.transferRestoreOptions(option, rprepost, path, replacement, filter,
				rwExpertOptsPanel.getReductionRB().isSelected(), resultsBackupType, eol, dumpFlag, pathFlag, false,
				false, false, false);
	}

	/**
	 * Packs the four pre/post checkboxes into a four-character flag string, 'y' for checked and
	 * 'n' otherwise; e.g. pre-exec and post-exec checked gives "ynyn".
	 */
	private String rPrePostCheckboxesToString()
	{
		char yCh = 'y';
		char nCh = 'n';
		StringBuffer sb = new StringBuffer("nnnn");
		if (rwExpertOptsPanel.getPreExe2CBox().isSelected())
		{
			sb.setCharAt(0, yCh);
		}
		if (rwExpertOptsPanel.getRestoreAlwaysCBox().isSelected())
		{
			sb.setCharAt(1, yCh);
		}
		if (rwExpertOptsPanel.getPostExe2CBox().isSelected())
		{
			sb.setCharAt(2, yCh);
		}
		if (rwExpertOptsPanel.getPostAlways2CBox().isSelected())
		{
			sb.setCharAt(3, yCh);
		}
		return sb.toString();
	}
}

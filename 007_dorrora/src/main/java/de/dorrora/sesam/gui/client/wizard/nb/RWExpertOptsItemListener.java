/*
 * Reacts to item changes in the expert-options panel by dispatching on the event source. The
 * verbose combo rewrites a "-v N" token in the options text, and the relocation radio enables or
 * disables the path and replace inputs. Each exec checkbox gates its "always" companion box.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class RWExpertOptsItemListener implements ItemListener
{
	// Constants
	private final char SP = ' ';

	private RWExpertOptsPanel rwExpertOptsPanel = null;

	public RWExpertOptsItemListener(RWExpertOptsPanel rwExpertOptsPanel)
	{
		this.rwExpertOptsPanel = rwExpertOptsPanel;
	}

	@Override
	public void itemStateChanged(ItemEvent event)
	{
		Object object = event.getSource();
		if (object == rwExpertOptsPanel.getVerboseCB())
		{
			verboseCB_itemStateChanged(event);
		}
		else if (object == rwExpertOptsPanel.getReductionRB())
		{
			reductionRB_itemStateChanged(event);
		}
		else if (object == rwExpertOptsPanel.getPreExe2CBox())
		{
			preExe2CBox_itemStateChanged(event);
		}
		else if (object == rwExpertOptsPanel.getPostExe2CBox())
		{
			postExe2CBox_itemStateChanged(event);
		}
	}

	/**
	 * Finds "-v" case-insensitively and treats it plus one space and one digit, four characters,
	 * as the token. E.g. in "-r -v 3" it starts at 3, so 3..7 becomes "-v 5", or nothing when the
	 * localized no entry is chosen. With no token present, choosing no leaves the text alone, and
	 * a level is appended after a space.
	 */
	private void verboseCB_itemStateChanged(ItemEvent event)
	{
		String replacement = rwExpertOptsPanel.getVerboseCB().getSelectedItem().toString();
		boolean doRemove = replacement.equals(LocalStrings.getString("RWExpertOptsDialog._no"));
		String key = "-v";
		StringBuffer sb = new StringBuffer();
		int xStart = rwExpertOptsPanel.getRestoreOptionsArea().getText().toLowerCase().indexOf(key);
		int xFinish = xStart + key.length() + 2;
		if (xStart == -1)
		{
			if (!doRemove)
			{
				if (rwExpertOptsPanel.getRestoreOptionsArea().getText().length() > 0)
				{
					sb.append(rwExpertOptsPanel.getRestoreOptionsArea().getText());
					sb.append(SP);
				}
				sb.append(key);
				sb.append(SP);
				sb.append(replacement);
				rwExpertOptsPanel.getRestoreOptionsArea().setText(sb.toString());
			}
		}
		else
		{
			if (!doRemove)
			{
				sb.append(key);
				sb.append(SP);
				sb.append(replacement);
			}
			rwExpertOptsPanel.getRestoreOptionsArea().select(xStart, xFinish);
			rwExpertOptsPanel.getRestoreOptionsArea().replaceSelection(sb.toString());
		}
	}

	private void reductionRB_itemStateChanged(ItemEvent event)
	{
		// Uses the event's state change, so deselection disables all four relocation inputs.
		boolean isSelected = event.getStateChange() == ItemEvent.SELECTED;
		rwExpertOptsPanel.getPathCB().setEnabled(isSelected);
		rwExpertOptsPanel.getPathEditorPane().setEnabled(isSelected);
		rwExpertOptsPanel.getReplaceCB().setEnabled(isSelected);
		rwExpertOptsPanel.getReplaceEditorPane().setEnabled(isSelected);
	}

	private void preExe2CBox_itemStateChanged(ItemEvent event)
	{
		if (rwExpertOptsPanel.getPreExe2CBox().isSelected())
		{
			rwExpertOptsPanel.getRestoreAlwaysCBox().setEnabled(true);
		}
		else
		{
			// Clearing before disabling keeps a disabled "always" box from still reporting 'y' in
			// the pre/post flag string.
			rwExpertOptsPanel.getRestoreAlwaysCBox().setSelected(false);
			rwExpertOptsPanel.getRestoreAlwaysCBox().setEnabled(false);
		}
	}

	private void postExe2CBox_itemStateChanged(ItemEvent event)
	{
		if (rwExpertOptsPanel.getPostExe2CBox().isSelected())
		{
			rwExpertOptsPanel.getPostAlways2CBox().setEnabled(true);
		}
		else
		{
			rwExpertOptsPanel.getPostAlways2CBox().setSelected(false);
			rwExpertOptsPanel.getPostAlways2CBox().setEnabled(false);
		}
	}
}

/*
 * Renders ParentRow cells of the tree column as a tri-state checkbox panel with icon and label.
 * Access-denied rows and rows that hide their checkbox get a plain JLabel instead. This panel is
 * one instance reused for every cell, so every branch that returns it sets its state first. Any
 * other value gets the panel back as the previous cell left it.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FileRowCellRenderer extends TristatePanel implements TableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (value instanceof ParentRow)
		{
			ParentRow fileRow = (ParentRow)value;

			// tri-state: 1 selected, -2 excluded, -1 partially selected, 0 not selected
			if (fileRow.isSelected())
			{
				getJCheckBox().setTriState(1);

			}
			else if ( fileRow.isExclude())
			{
				getJCheckBox().setTriState(-2);
			}
			else if (fileRow.isSubSelected() || (fileRow.isParentSelected() && !fileRow.isParentNeverSelected()))
			{
				getJCheckBox().setTriState(-1);
			}
			else
			{
				getJCheckBox().setTriState(0);
			}

			// Access-denied rows get a red label without a checkbox, before the enabled state is
			// looked at.
			if (fileRow.isAccessDenied())
			{
				JLabel label = new JLabel();
				label.setText(fileRow.getLabel());
				label.setToolTipText(fileRow.getName());
				label.setIcon(fileRow.getIcon());
				label.setForeground(Color.red);
				return label;
			}
			else if (fileRow.isRowEnabled())
			{
				getJCheckBox().setEnabled(true);
				getLabelName().setForeground(java.awt.Color.black);
			}
			else
			{
				getJCheckBox().setEnabled(false);
				getLabelName().setForeground(java.awt.Color.blue);
			}

			if ( fileRow.isShowCheckBox())
			{
				getLabelName().setIcon(fileRow.getIcon());
				getLabelName().setText(fileRow.getLabel());
				if (fileRow.isRowEnabled())
				{
					getJCheckBox().setEnabled(true);
					getLabelName().setForeground(java.awt.Color.black);
				}
				else
				{
					getJCheckBox().setEnabled(false);
					// Disabled rows in the checkbox branch end up light grey, which overwrites the
					// colour set just above.
					getLabelName().setForeground(java.awt.Color.lightGray);
				}
				return this;
			}
			else
			{
				// A new label is built on each call, showing the label text with the full name as
				// tooltip.
				JLabel label = new JLabel();
				label.setText(fileRow.getLabel());
				label.setToolTipText(fileRow.getName());
				label.setIcon(fileRow.getIcon());
				return label;
			}

		}
		else
		{
			return this;
		}
	}

}

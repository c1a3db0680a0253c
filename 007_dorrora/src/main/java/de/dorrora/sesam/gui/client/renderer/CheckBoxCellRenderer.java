/*
 * Renders a boolean cell as a check box labelled with getCellText, drawing into a separate inner
 * JCheckBox that is returned instead of this instance. Boolean.TRUE checks the box and colours it
 * yellow when selected or dark red otherwise; anything else unchecks it in light grey. For the
 * table named "hitsTable", view column 5 of the row can disable or re-enable the box.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer
{
	/**
	 * A single box is reused for every cell; a null value skips the text, check and enabled
	 * updates, so those keep whatever the previous cell set.
	 */
	JCheckBox box = new JCheckBox();
	private static final long serialVersionUID = 1326291922465226161L;
	private String cellText = null;

	@Override
	public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		if(isSelected){
			box.setForeground(table.getSelectionForeground());
			box.setBackground(table.getSelectionBackground());
		}
		else
		{
			box.setForeground(table.getForeground());
			box.setBackground(table.getBackground());
			if( row % 2 > 0) {
				box.setBackground(ColorUtils.darker(table.getBackground(), true));
			}
		}
		if (value!=null) {
			box.setText(getCellText());
			if (value.equals(Boolean.TRUE)) {
				box.setSelected(true);
				if (isSelected) {
					box.setForeground(SepColor.YELLOW);
				} else {
					box.setForeground(Color.red.darker());
				}
			} else {
				box.setForeground(Color.lightGray);
				box.setSelected(false);
			}
			String tableName = table.getName();
			if(tableName != null && tableName.equals("hitsTable")) //$NON-NLS-1$
				processHitsTable(table, row);
		}
		setOpaque(true);
		return box;
	}
	/**
	 * Column 5 is read only when the table has more than five columns. "1" re-enables the box,
	 * which would otherwise stay disabled after an earlier "0" row; other values leave the enabled
	 * state as it is.
	 */
	private void processHitsTable(JTable table, int row) {
		String enabledValue="";  //$NON-NLS-1$
		if(table.getColumnCount() > 5 ){
			if(table.getValueAt(row, 5) != null)
				enabledValue = (String) table.getValueAt(row, 5);
		}
		if(enabledValue != ""){ //$NON-NLS-1$
			if("0".equals(enabledValue)){ //$NON-NLS-1$
				// 0: deselect and disable the box
				box.setSelected(false);
				box.setEnabled(false);
			}

			if("1".equals(enabledValue)){ //$NON-NLS-1$
				box.setEnabled(true);
			}
		}
	}

	/**
	 * Loads the localized default label on first use and caches it; setting null through
	 * setCellText makes the next call load it again.
	 */
	public String getCellText() {
		if (cellText==null) {
			cellText = LocalStrings.getString("RestartTasksDialog._Start"); //$NON-NLS-1$
		}
		return cellText;
	}

	public void setCellText(String label) {
		this.cellText = label;
	}
}

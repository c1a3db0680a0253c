/*
 * Shows a numeric table value as a progress bar that runs from 0 to 100, prints its value followed
 * by " %", and has no border. One bar is reused and returned for every cell.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.EditorContext;

import de.dorrora.swing.progress.ColoredProgressBar;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class UtilizationCellRenderer extends ColoredProgressBar implements TableCellRenderer {

	private static final long serialVersionUID = -69737287127119362L;

	public static final EditorContext CONTEXT = new EditorContext("UtilizationCellRenderer");


	public UtilizationCellRenderer() {
		super(0, 100);
		setStringPainted(true);
		setBorderPainted(false);
		setPostString(" %");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column) {
		// A Double is rounded to the nearest whole number, so 42.6 shows as 43. Any other value,
		// including null, shows as 0.
		if (value instanceof Double) {
			setValue(Long.valueOf(Math.round(((Double)value))).intValue());
		} else {
			setValue(0);
		}
		return this;
	}

}

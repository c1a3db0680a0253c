package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.CellStyleTable;

import de.dorrora.sesam.ui.images.icons.ColorUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.table.converters.OnOffConverter;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders an on/off flag (a Boolean or a flag string such as "1"/"0") as the localized On/Off label
 * with the toggle icon, as the on/off cell editor shows it.
 */
public class OnOffCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 3467316617412045216L;

	private final OnOffConverter converter = new OnOffConverter();

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
			final int row, final int column) {
		assert (table != null);
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			if (table instanceof CellStyleTable && ((CellStyleTable) table).getTableStyleProvider() != null && (row % 2) > 0) {
				// Striped like the other renderers of styled tables.
				setBackground(ColorUtils.darker(table.getBackground()));
			}
		}
		setOpaque(true);
		final String text = converter.toString(value, OnOffConverter.CONTEXT_TRUE_FALSE);
		setText(text);
		setIcon(getOnOffIcon(text));
		return this;
	}

	private static Icon getOnOffIcon(final String text) {
		if (OnOffConverter.ON.equals(text)) {
			return ImageRegistry.getInstance().getImageIcon("toggle_on", 12, "toggleOn");
		}
		return ImageRegistry.getInstance().getImageIcon("toggle_off", 12);
	}
}

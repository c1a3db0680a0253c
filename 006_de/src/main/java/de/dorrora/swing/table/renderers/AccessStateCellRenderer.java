/*
 * Draws an Integer access state in a table cell as a localized label with a state icon. The colors
 * follow the selection, and unselected odd rows are darkened when the table is a CellStyleTable
 * with a style provider. One JLabel is set up again and returned on every call.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.ui.images.icons.ColorUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class AccessStateCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = -3918229005236091545L;
	public static final EditorContext CONTEXT= new EditorContext("AccessStateCellRenderer"); //$NON-NLS-1$

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		assert (table != null);
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			if (table instanceof CellStyleTable) {
				if (((CellStyleTable) table).getTableStyleProvider() != null) {
					// row % 2 > 0 is true for odd view rows, which gives striped backgrounds: row
					// 3 is darkened, row 4 is not.
					if ((row % 2) > 0) {
						setBackground(ColorUtils.darker(table.getBackground()));
					}
				}
			}
		}

		// A JLabel is not opaque by default, so without this the background set above would not be
		// painted.
		setOpaque(true);

		if (value instanceof Integer) {
			Integer state = (Integer)value;
			String label = I18n.get("AccessState.Label." + state.toString()); //$NON-NLS-1$
			// The text looked up in I18n is shown only when it is not blank and does not start
			// with "!AccessState.Label.", which this check treats as a missing key. A state with
			// no entry therefore shows empty text.
			setText(StringUtils.isNotBlank(label) && !Strings.CS.startsWith(label, "!AccessState.Label.") ? label : ""); //$NON-NLS-1$ //$NON-NLS-2$
			
			Icon icon = null;

			// Only 0, 1 and 2 get icons. Any other value leaves the icon null, which clears an
			// icon left over from the previous cell.
			switch (state.intValue()) {
			case 0: {
				icon = StateColorUtils.getStateIcon("0", StateColorModes.DEFAULT); //$NON-NLS-1$
				}
				break;
			case 1: {
				icon = StateColorUtils.getStateIcon("1", StateColorModes.DEFAULT); //$NON-NLS-1$
				}
				break;
			case 2: {
				icon = StateColorUtils.getStateIcon("X", StateColorModes.DEFAULT); //$NON-NLS-1$
				}
				break;
			default: {
				}
			}
			
			setIcon(icon);
		} else {
			setText(""); //$NON-NLS-1$
			setIcon(null);
		}

		return this;
	}
}

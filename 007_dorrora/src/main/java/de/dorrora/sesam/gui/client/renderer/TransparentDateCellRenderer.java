/*
 * Renders date strings as formatted dates, showing the raw text when parsing or formatting throws.
 * As in the byte renderer, unselected task-table rows whose model column 9 holds "N" get the
 * highlight background, the only case in which the label paints its own background.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
* TableCellRenderer for String presented dates/Timestamps  
* Formats with DateUtils.dateToDateStr(Date)
 */
public class TransparentDateCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 6765226802440280881L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		boolean doHighlight = false;

		String tableName = table.getName();

		if (tableName != null && tableName.equals("TaskByStatus")){ //$NON-NLS-1$
			TableModel tm = table.getModel();
			// Guards the read of column 9 to models with at least ten columns.
			if (tm.getColumnCount() > 9){
				if (tm.getValueAt(row, 9) != null && tm.getValueAt(row, 9).equals("N")){ //$NON-NLS-1$
					doHighlight = true;
				}
			}
		}

		new FormatedDate();

		// Left unset otherwise; a stale color is never painted because the label is then
		// non-opaque.
		if (!isSelected && doHighlight)
			setBackground(ColorUtils.HIGHLIGHTER);

		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

		if (value == null){
			setText(""); //$NON-NLS-1$
		} else {
			// Any exception is caught, not just ParseException, so one bad value shows as raw text
			// instead of propagating out of the renderer.
			try {
				Date d = DateUtils.timeStampStrToDate(value.toString());
				String s = DateUtils.dateToDateStr(d);

				setText(s);
			} catch (Exception e) {
				// unparseable value: raw text is shown
				setText(value.toString());
			}
		}

		// Non-opaque unless highlighted, so the table's own background shows and the highlight is
		// painted.
		setOpaque(!isSelected && doHighlight);
		return this;
	}

}

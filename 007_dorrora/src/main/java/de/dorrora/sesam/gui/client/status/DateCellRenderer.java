package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renderer for table cells holding Date values
 * 
 */

public class DateCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 6765226802440280881L;
    SesamLogger sesamLogger = null;

    public DateCellRenderer() {
	super();
	this.sesamLogger = SesamLogger.getInstanceForClient();
    }

    /**
     * Set the table cell renderer component.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
	    final boolean hasFocus, final int row, final int column) {
	// Highlighting applies only to a table named TaskByStatus whose model has more than nine
	// columns, which keeps the read of column index 9 in range. The row is highlighted only when
	// that cell equals "N".
	boolean doHighlight = false;

	final String tableName = table.getName();
	if (tableName != null && tableName.equals("TaskByStatus")) {
	    final TableModel tm = table.getModel();
	    if (tm.getColumnCount() > 9 && tm.getValueAt(row, 9) != null)
		if (tm.getValueAt(row, 9).equals("N"))
		    doHighlight = true;
	}

	if (isSelected) {
	    setForeground(table.getSelectionForeground());
	    setBackground(table.getSelectionBackground());
	} else {
	    // set foreground to the normal color of the table
	    setForeground(table.getForeground());
	    // set background default or highlighter color, if column 9 holds "N"
	    if (doHighlight) {
		setBackground(ColorUtils.HIGHLIGHTER);
	    } else {
		setBackground(table.getBackground());
	    }

	    // Odd rows get a darker shade of whichever background was chosen. For example, row 3 with
	    // "N" in column 9 gets the darkened highlighter colour, while row 4 keeps the plain
	    // highlighter.
	    if (row % 2 > 0) {
		if (doHighlight) {
		    setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
		} else {

		    setBackground(ColorUtils.darker(table.getBackground(), true));
		}

	    }
	}

	setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	// A null value shows an empty cell. Any value that is not a Date is logged at debug level and
	// also shown empty.
	if (value == null) {
	    setText("");
	} else if (value instanceof Date) {
	    final Date d = (Date) value;
	    final String s = DateUtils.dateToDateStr(d);
	    setText(s);
	} else {
	    this.sesamLogger.debug("DateCellRenderer.getTableCellRendererComponent: invalid value class for rendering");
	    setText("");
	}
	setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
	setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	// A JLabel is not opaque by default, so without this the background colours set above would
	// not be painted. The same label instance is reconfigured and returned for every cell.
	setOpaque(true);
	return this;
    }

}

package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 
 * Customized Table cell renderer which shows a colored icon on the column State
 * by various states
 * 
 */
public class StateCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 2529244789437200849L;

	/**
	 * @param table
	 *            Table object which parse the column and set the row color in
	 *            the main window
	 * @param value
	 *            Value object of the current column
	 * @param isSelected
	 *            Current row selected, defines by the mouse
	 * @param hasFocus
	 *            Current cell focused
	 * @param row
	 *            index of the row
	 * @param column
	 *            index of the column
	 * 
	 * This method sets a striped or highlighted background for the cell and an
	 * icon colored by the state value.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		boolean doHighlight = false;

		String tableName=table.getName();
		// Rows of a table named "TaskByStatus" whose column 5 equals "N" are highlighted. The row
		// and column are view indices, so column 5 is whatever column is currently shown fifth
		// from zero.
		if (tableName!=null && tableName.equals("TaskByStatus") && table.getValueAt(row,5)!=null && table.getValueAt(row,5).equals("N")) {
			doHighlight = true;
		}

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			if (doHighlight) 
				setBackground(ColorUtils.HIGHLIGHTER);
			else
				setBackground(table.getBackground());
			// Odd rows get a darker shade of their base colour, either the highlight or the table
			// background, which gives the stripes. A selected row ignores both.
			if (row % 2 > 0) {
				if (doHighlight) {
					setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
				}
				else {
			      setBackground(ColorUtils.darker(table.getBackground(), true));
				}
			}
		}

		Icon icon=null;

		if (value!=null) {
		  // Any non-null value must be a String, otherwise the cast throws ClassCastException.
		  String stat=(String)value;
		  Color col;
		  // The first match wins. The first seven states are compared with localized labels, while
		  // the later ones are compared with fixed English words. Any unknown text falls back to
		  // gray.
		  if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined"))) {
		  	col=Color.gray;
		  }
		  else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_In_queue"))) {
		  	col=Color.cyan;
		  }
		  else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Active"))) {
		  	col=Color.blue;
		  }
		  else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Cancelled"))) {
		  	col=Color.magenta;
		  }
		  else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Error"))) {
		  	col=Color.red.brighter();
		  }
		  else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Successful"))) {
		  	col=Color.green;
		  }
		  else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Info"))) {
		  	col=Color.green.darker();
		  }
		  else if (stat.equals("holding")) {
		  	col=Color.cyan;
	      }
		  else if (stat.equals("recovered")) {
		  	col=Color.blue;
		  }
		  else if (stat.equals("removed")) {
		  	col=Color.green;
		  }
	      else if (stat.equals("obsolete")) {
	      	col=Color.gray.darker();
	      }
	      else if (stat.equals("saved")) {
	      	col=Color.gray.brighter();
	      }
	      else if (stat.equals("missing")) {
		  	col=Color.red.brighter();
		  }
		  else {
			col= Color.gray;
		  }
		  icon = new ColorizedIcon (col, true);
		}
		else icon = new ColorizedIcon (Color.gray);

		setIcon(icon);

		setFont(new Font("Tahoma", Font.PLAIN, 11));
		setText((String) value);
		setOpaque(true);
		return this;
	}
}

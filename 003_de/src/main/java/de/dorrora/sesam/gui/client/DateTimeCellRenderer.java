/*
 * Draws date/time table cells as labels with selection colours, alternating row shades and a
 * highlight for some rows. The value's first 16 characters are formatted through FormatedDate. One
 * label instance is reconfigured and returned for every cell, so each call must set every property
 * it uses.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.FormatedDate;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Date and time cell renderer for tables.
 */
  @SuppressWarnings("serial")
class DateTimeCellRenderer extends JLabel implements TableCellRenderer {
  
  public Component getTableCellRendererComponent(  JTable table, Object value,
                                      boolean isSelected, boolean hasFocus,
    int row, int column)
  {
    boolean doHighlight = false;
    String tableName =table.getName();
    // Highlighting applies only to a table named "TaskByStatus" whose column index 5 holds "N" in
    // this row; a null there means no highlight.
    if (tableName != null && tableName.equals("TaskByStatus") && table.getValueAt(row, 5) != null)
      if (table.getValueAt(row, 5).equals("N"))
        doHighlight = true;
    
  	FormatedDate fd = new FormatedDate();
    if (isSelected) {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
    }
    else {
        setForeground(table.getForeground());
        if (doHighlight) // change color
        	setBackground(ColorUtils.HIGHLIGHTER);
        else
        	setBackground(table.getBackground());
        // Odd rows (1, 3, ...) get a darker shade of the background just chosen, highlight or
        // table default, giving stripes; selected rows keep the plain selection colour.
        if ((row%2 > 0)) { // change color
        	if (doHighlight) // change color
        		setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER,true));
        	else
        		setBackground(ColorUtils.darker(table.getBackground(),true));
        }
    }
    setFont(new Font("SansSerif", Font.PLAIN, 12));
    // A null value shows as an empty cell.
    if (value == null) { setText(""); }
    else {
	    try {
	    	// Only the first 16 characters are formatted. A shorter value throws, and the
	    	// label then shows the value's text unformatted.
	    	String s = value.toString().substring(0,16);
	    	setText(fd.toGUI(s, ""));
	    }	catch (Exception e) { setText(value.toString()); }
    }
    // A JLabel paints its background only when opaque, so without this the colours set above would
    // not appear.
    setOpaque(true);

    return this;

  }
  
  String getCVSId()	{
		return "$Id: DateTimeCellRenderer.java,v 1.6 2005/03/24 15:26:14 sesam Exp $";
	}
}

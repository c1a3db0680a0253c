/*
 * Draws a table cell holding a java.sql.Timestamp or a String as medium-style date or
 * date-and-time text. Selected cells use the table's selection colors, and unselected cells use
 * its background, darkened on every second row. dateOnly picks the output format and the parser
 * for timestamps, and isLuceneDate picks the parser for strings; both are fixed at construction.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.DateUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TimeStampCellRenderer extends JLabel implements TableCellRenderer {
	
	private static final long serialVersionUID = -4966875509271407470L;

	private boolean dateOnly=true;
	
	private boolean isLuceneDate = false;
	
	public TimeStampCellRenderer() {
		super();
	}
	public TimeStampCellRenderer(boolean dateOnly) {
		this();
		this.dateOnly=dateOnly;
	}
	public TimeStampCellRenderer(boolean dateOnly, boolean isLuceneDate) {
		this(dateOnly);
		this.isLuceneDate=isLuceneDate;
	}
	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row,
												   int column) {
		
		// odd rows get a darker shade of the table background
		if(isSelected){
			setForeground(table.getSelectionForeground());
	        	setBackground(table.getSelectionBackground());
	        } else {
	        	setForeground(table.getForeground());
	        	setBackground(table.getBackground());
	        	if((row%2)>0) 		     
	        	{	Color c = table.getBackground();
	        		c = ColorUtils.darker(c,true);
	        		setBackground(c);
	        		
	        	}
	        }
		setFont(new Font("Tahoma", Font.PLAIN, 11));
	        if(value==null)
	        	setText("");
	        else {
	        	String s = "";
	        	Date d = null;
	        	// A Timestamp is turned into its locale string and parsed back with DateUtils; a
	        	// ParseException is printed and leaves d null.
	        	if(value instanceof Timestamp) {
	        		Timestamp t = (Timestamp) value;
	        		s = t.toLocaleString();
					try {
						if(dateOnly) {
							d = DateUtils.varStrToDate(s);
						}
						else {
							d=DateUtils.varStrToDateTime(s);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else if(value instanceof String) {
					s = value.toString();
					if(isLuceneDate) {
						d = DateUtils.luceneDateStrToDate(s);
					} else {
						d= DateUtils.timeStampStrToDate(s);
					}
				}	
	        	// d is also null for values of any other type; it is passed to the formatter as
	        	// is.
	        	if(dateOnly) {
	        		s = DateUtils.dateToDateStr(d, DateFormat.MEDIUM);
	        	}
	        	else {
	        		s = DateUtils.dateToDateTimeStr(d, DateFormat.MEDIUM);
	        	}
	        	this.setText(s);

	        }
	        // JLabel paints its background only when opaque, so this makes the selection colors
	        // and row shading visible.
	        this.setOpaque(true);
	    	return this;
	}

	String getCVSId() {
		return "$Id: TimeStampCellRenderer.java,v 1.12 2008/11/25 08:28:46 wf Exp $";
	}
}

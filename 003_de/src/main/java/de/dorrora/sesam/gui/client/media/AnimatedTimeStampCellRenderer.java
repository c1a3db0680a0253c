/*
 * Renders a table cell whose value is a Hashtable holding a Timestamp under "val" and a status
 * code string under "anim". It shows the formatted date beside a LockIcon whose colour and locked
 * flag come from that code. A null or non-Hashtable value is replaced by a fallback entry with
 * code "+" and a 1900 timestamp. The same JLabel is reconfigured and returned for every cell, so
 * each call must set every property it relies on.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.TimeUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Class AnimatedTimeStampCellRenderer
 *
 * CELL RENDERER
 */
public class AnimatedTimeStampCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 3013089818699936521L;

    String getCVSId() {
        return "$Id: AnimatedTimeStampCellRenderer.java,v 1.13 2009/08/27 15:39:41 dev Exp $";
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    @SuppressWarnings("unchecked")
	public Component getTableCellRendererComponent(
                                                   JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
        try {
        	Hashtable<Object, Object> elem = null;
          	// A null value ends up with empty text, because the text step below also tests value.
          	// Any other non-Hashtable value passes that test and so shows the 1900 date.
          	if (value == null || (value instanceof Hashtable) == false) {
        		// fall back to an unlocked default entry
        		elem = new Hashtable<Object, Object>();
        		elem.put("anim", "+");
        		String s = "1900-01-01 00:00:00";
                Timestamp EOL = TimeUtils.makeTimestamp(s);
        		elem.put("val", EOL);
        	} else {
          		elem = (Hashtable<Object, Object>) value;
          	}
          	// A "val" entry that is not a Timestamp throws ClassCastException here. The catch at
          	// the end then returns the label still configured for the previous cell.
          	Timestamp timestamp = (Timestamp) elem.get("val");
          	String sAnim = (String) elem.get("anim");

          	if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
                // Odd rows get a darker background for striping; for example, row 3 gives 3 % 2 =
                // 1. Selected rows keep the selection colours instead.
                if (row % 2 > 0) {
	            	Color c = table.getBackground();
	            	c = ColorUtils.darker(c, true);
	            	setBackground(c);
                }
            }
            setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
	        Color col = Color.gray;
	        // Codes map as follows: null is dark gray, "+" is gray, "-" is red and "a" is blue.
	        // Only "-" and "a" are locked. Apart from "i", which is handled below, any other code
	        // stays gray and unlocked.
	        boolean isLocked = false;
	        if (sAnim == null) {
	        	col = Color.darkGray;
	        } else if (sAnim.equals("+")) {
	        	col = Color.gray;
	        } else if (sAnim.equals("-")) {
	        	col = Color.red;
	        	isLocked = true;
	        } else if (sAnim.equals("a")) {
	        	col = Color.blue;
	        	isLocked = true;
	    }

            if (value != null && timestamp != null) {
        		String s = timestamp.toLocaleString();
	        	// If the locale string cannot be parsed back into a date, the unformatted locale
	        	// string is shown.
	        	try {
	        		Date d = DateUtils.varStrToDateTime(s);
	        		s = DateUtils.dateToDateTimeStr(d, 2);
	        	} catch (ParseException e) {
	        		e.printStackTrace();
	        	}
	        	setText(s);
	        } else {
	        	 setText("");
	         }

	        // Code "i" overrides the colour, the lock state and the date text, and sets a
	        // localized init text and tooltip.
	        if (sAnim != null && sAnim.equals("i")) {
	        	  col = Color.red.brighter();
	        	  setText(LocalStrings.getString("AnimatedTimeStampRenderer.Init"));
	        	  setToolTipText(LocalStrings.getString("AnimatedTimeStampRenderer.Tooltip_init"));
	          	isLocked = true;
	        }

	        Icon icon = new LockIcon(col, isLocked);
	        setIcon(icon);
	        setOpaque(true);
	        return this;
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }
    }

}

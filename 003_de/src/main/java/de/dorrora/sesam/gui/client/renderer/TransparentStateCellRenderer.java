/*
 * Renders a table cell as a coloured status icon, status text or both, and chooses each from the
 * table's name and the model column. getTableCellRendererComponent first decides whether the row
 * is highlighted. For the media tables it then turns a one-letter state code into a localized
 * word, and it picks a colour through getColor(String, String), which sends media tables to
 * getMediaActionColor and all other tables to getColor(String). The one label is set up again and
 * returned for each cell, so each call sets icon, text, font and opacity afresh.
 */
package de.dorrora.sesam.gui.client.renderer;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Swing reuses this single JLabel for each cell it paints.
 */
public class TransparentStateCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 2529244789437200849L;

	public TransparentStateCellRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
        boolean doHighlight = false;
        String tableName = table.getName();
        // Model indexes keep the checks on columns 2 and 3 correct after the user drags columns
        // into a new order.
        int index = table.convertColumnIndexToModel(column);
    	if(tableName != null) {
	        // In TaskByStatus only model column 3 can be highlighted, and only when column 8 of
	        // the row holds exactly "N". The column-count check stops getValueAt from being asked
	        // for a column the model lacks.
	        if (tableName.equals("TaskByStatus") && index == 3) {
	            TableModel tm = table.getModel();
	            if (tm.getColumnCount() > 8) {
	                if (tm.getValueAt(row, 8) != null && tm.getValueAt(row, 8).equals("N")) {
	                    doHighlight = true;
	                }
	            }
	        }
	        // The raw code is replaced by its localized word before the colour is chosen, because
	        // getMediaActionColor matches on those words rather than on the letters.
	        if (tableName.equals("mediaTable") || tableName.equals("MediaByStatus")) {
	        	value = getMediaValue((String)value);
	        }
    	}
        // The background is set only for a highlighted cell that is not selected, and the opacity
        // below is true in exactly that case, so the colour shows only then.
        if (!isSelected && doHighlight)
            setBackground(ColorUtils.HIGHLIGHTER);
        Icon icon;
        // Non-media tables can arrive here with null and get a plain gray icon. In the media
        // tables getMediaValue has already turned null into the Undefined word.
        if (value != null) {
            String stat = (String) value;
            Color col = getColor(stat, tableName);
            icon = new ColorizedIcon(col, true);
        } else {
            icon = new ColorizedIcon(java.awt.Color.gray);
        }
        // mediaTable shows icon and text together in every column. Other tables split them: the
        // icon goes only in model column 2, the text only in model column 3, and other columns
        // stay blank.
        if( tableName != null && tableName.equals("mediaTable")) {
            setIcon(icon);
            setText((String)value);
        }
        else {
	        setIcon(index == 2 ? icon : null);
	        setText(index == 3 ? (String)value : null);
        }
        setFont(new Font("Tahoma", 0, 11));
        // Non-opaque unless highlighted, so the table's own background shows through the label.
        setOpaque(!isSelected && doHighlight);
        return this;
	}
	
    /**
     * Only the first character is read, so "ok" and "o" both give the Ok word. Null or empty input
     * gives Undefined, and an unknown first letter returns the input unchanged.
     */
    private String getMediaValue(String s) {
        String stat = null;
		if (s == null || s.length() == 0) {
			stat = LocalStrings.getString("StateCellRenderer.Undefined");
		} else {
			switch (s.charAt(0)) {
				case 'o':
					stat = LocalStrings.getString("StateCellRenderer.Ok");
					break;
				case 'u':
					stat = LocalStrings.getString("StateCellRenderer.Unread");
					break;
				case 't':
					stat = LocalStrings.getString("StateCellRenderer.Timeout");
					break;
				case 'f':
					stat = LocalStrings.getString("StateCellRenderer.Failed");
					break;
				case 'l':
					stat = LocalStrings.getString("StateCellRenderer.Load_failed");
					break;
				case 'n':
					stat = LocalStrings.getString("StateCellRenderer.Not_requested");
					break;
				case 'p':
					stat = LocalStrings.getString("StateCellRenderer.Past_due");
					break;
				case 'a':
					stat = LocalStrings.getString("StateCellRenderer.Active");
					break;
				case 'c':
					stat = LocalStrings.getString("StateCellRenderer.Canceled_");
					break;
				default:
					stat = s;
					break;
			}
		}
		return stat;
    }

	/**
	 * A null table name or any non-media table uses the general palette.
	 */
	private Color getColor(String stat, String tableName) {
		Color col;
		if (tableName == null) {
			col = getColor(stat);
        } else if (tableName.equals("MediaByStatus") || tableName.equals("mediaTable")) {
            col = getMediaActionColor(stat);
	    } else {
            col = getColor(stat);
        }
        return col;
    }
	
    /**
     * stat must not be null. Localized job-state words are tested first, then fixed lowercase
     * words. The first match wins, and anything unmatched, the empty string included, is gray.
     */
    private Color getColor(String stat) {
        Color col;
        if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined"))) {
		col = Color.gray;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_In_queue"))) {
			col = Color.cyan;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Active"))) {
			col = Color.blue;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Cancelled"))) {
			col = Color.magenta;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Error"))) {
			col = Color.red.brighter();
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Successful"))) {
			col = Color.green;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Info"))) {
			col = Color.green.darker();
        } else if (stat.equals("holding")) {
			col = Color.cyan;
        } else if (stat.equals("recovered")) {
			col = Color.blue;
        } else if (stat.equals("removed")) {
			col = Color.green;
        } else if (stat.equals("obsolete")) {
			col = Color.gray.darker();
        } else if (stat.equals("saved")) {
			col = Color.gray.brighter();
        } else if (stat.equals("missing")) {
            col = Color.red.brighter();
        } else {
			col = Color.gray;
        }
        return col;
    }

    /**
     * Each if is tested on its own, so if two keys resolve to the same localized word the later
     * test sets the colour. A stat that matches none leaves col null.
     */
    private Color getMediaActionColor(String stat) {
        Color col = null;
	    if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined"))) {
		    col = Color.lightGray;
	    }
	    if (stat.equals(LocalStrings.getString("StateCellRenderer.Not_requested"))) {
		    col = Color.lightGray;
	    }
	    if (stat.equals(LocalStrings.getString("StateCellRenderer.Unread"))) {
		    col = Color.gray;
	    }
	    if (stat.equals(LocalStrings.getString("StateCellRenderer.Ok"))) {
		    col = Color.green;
	    }
	    if (stat.equals(LocalStrings.getString("StateCellRenderer.Active"))) {
		    col = Color.blue;
	    }
	    if (stat.equals(LocalStrings.getString("StateCellRenderer.Canceled_"))) {
		    col = Color.pink;
	    }
	    if (stat.equals(LocalStrings.getString("StateCellRenderer.Timeout"))) {
		    col = Color.orange;
	    }
	    if (stat.equals(LocalStrings.getString("StateCellRenderer.Past_due"))) {
		    col = Color.orange.darker();
	    }
	    if (stat.equals(LocalStrings.getString("StateCellRenderer.Load_failed"))) {
		    col = Color.red.darker();
	    }
	    if (stat.equals(LocalStrings.getString("StateCellRenderer.Failed"))) {
		    col = Color.red;
	    }
	    return col;
    }

    /**
     * Same media palette, keyed directly by the code letter; 'n' and any unknown letter both give
     * light gray.
     */
    private Color getColor(char c) {
	    Color col;
	    switch (c) {
	    case 'o':
		    col = Color.green;
		    break;
	    case 'a':
		    col = Color.blue;
		    break;
	    case 'u':
		    col = Color.gray;
		    break;
	    case 'c':
		    col = Color.pink;
		    break;
	    case 't':
		    col = Color.orange;
		    break;
	    case 'p':
		    col = Color.orange.darker();
		    break;
	    case 'f':
		    col = Color.red;
		    break;
	    case 'l':
		    col = Color.red.darker();
		    break;
	    case 'n':
		    col = Color.lightGray;
		    break;
	    default:
		    col = Color.lightGray;
		    break;
	    }
	    return col;
    }

    /**
     * Colour comes from the general palette applied to the raw string, while the text goes through
     * getMediaValue. The border of thickness 1 has rounded corners and the same colour as the
     * icon.
     */
    private JLabel getLabel(String stat) {
	    JLabel label = new JLabel();
	    Color col = getColor(stat);
	    boolean useRectangle = true;
	    ColorizedIcon icon = new ColorizedIcon(col, useRectangle);
	    label.setIcon(icon);
	    label.setText(getMediaValue(stat));
	    LineBorder lineBorder = new LineBorder();
	    lineBorder.setLineColor(col);
	    lineBorder.setThickness(1);
	    lineBorder.setRoundedCorners(true);
	    label.setBorder(lineBorder);
	    return label;
    }
}

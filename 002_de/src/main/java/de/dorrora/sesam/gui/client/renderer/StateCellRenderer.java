/*
 * Renders status cells as a coloured icon, a text, or both, with layout and palette chosen by the
 * table's name. For mediaTable and MediaByStatus the raw value is first turned into a localized
 * word by getMediaValue. getColor(String, String) then sends media tables to getMediaActionColor
 * and every other table to getColor(String), which compares the text with localized and literal
 * state words. The colour fills a ColorizedIcon, and the model column index decides whether a cell
 * gets the icon with the value as tooltip or the value as text.
 */
package de.dorrora.sesam.gui.client.renderer;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StateString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class StateCellRenderer extends JLabel implements TableCellRenderer
{

    private static final long serialVersionUID = 2529244789437200849L;

    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
    	boolean doHighlight = false;
		String tableName = table.getName();
		// Every column test below uses the model index, so the matching columns stay the same when
		// the user reorders columns.
		int index = table.convertColumnIndexToModel(column);
	    if (tableName != null) {
			// Only model column 2 of TaskByStatus is highlighted here, whereas the other renderers
			// in this package highlight every cell of the row.
			if (tableName.equals("TaskByStatus") && index == 2) { // masterTable
				TableModel tm = table.getModel();
				if (tm.getColumnCount() > 7 && tm.getValueAt(row, 7) != null && tm.getValueAt(row, 7).equals("N")) { // master state
						doHighlight = true;
				}
			}
			// After this mapping, a null or empty value in a media table has become the Undefined
			// text, so such cells get a coloured icon instead of the gray fallback below.
			if (tableName.equals("mediaTable") || tableName.equals("MediaByStatus")) 
				value = getMediaValue((String) value);
				
		}
		
        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else
        {
            setForeground(table.getForeground());
            if (doHighlight) {
    			setBackground(ColorUtils.HIGHLIGHTER);
    		} else {
    			setBackground(table.getBackground());
    		}
            if ( row % 2 > 0 ) {
            	if (doHighlight) {
            		setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
            	} else {
            		setBackground(ColorUtils.darker(table.getBackground(),true));
            	}
            }
        }
        Icon icon = null;
        // getColor(String) is reached only with a non-null value here, which it needs because it
        // calls equals on the state text.
        if ( value != null ) {
        	String stat = (String) value;
        	Color col = getColor(stat, tableName);
        	icon = new ColorizedIcon(col, true);	
        } else {
        	icon = new ColorizedIcon(Color.gray);
        }
        // mediaTable puts icon and text in one cell. mediaSavesetTable uses model column 5 for the
        // icon with the value as tooltip and column 6 for the text. MediaByStatus and all other
        // tables use columns 1 and 2 the same way. For any other column this call sets neither
        // icon nor text.
        if (tableName!=null && tableName.equals("mediaTable"))
        {
        	setIcon(icon);
        	setText((String)value);
        }
        else if (tableName!=null && tableName.equals("mediaSavesetTable"))
        {
        	if (index == 5)
        	{
                setIcon(icon);
            	setToolTipText((String)value);
        	}
        	else if (index == 6)
        	{
            	setText((String)value);
        	}
        }
        else if (tableName!=null && tableName.equals("MediaByStatus"))
        {
        	if (index == 1)
        	{
                setIcon(icon);
            	setToolTipText((String)value);
        	}
        	else if (index == 2)
        	{
            	setText((String)value);
        	}
        }
        else
        {
        	if (index == 1)
        	{
        		setIcon(icon);
        		setToolTipText((String)value);
        	}
        	else if (index == 2)
        	{
        		setText((String)value);
        	}
        }
        
        // following line gives space from both sides
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        setFont(new Font("Tahoma", Font.PLAIN, 11));
        setOpaque(true);
        
        return this;
    }

    /**
     * Maps a media state code to localized text by its first character only, so "failed" and "f"
     * both become the Failed text. Null or empty input gives the Undefined text. A first character
     * outside the nine handled letters hands the whole string to StateString.getStateString.
     */
    public String getMediaValue(String s) {
    	String stat = null;
    	if ( s==null || s.length()==0 ) { 
    		stat = LocalStrings.getString("StateCellRenderer.Undefined");
    	} else {
    		switch (s.charAt(0)) {
    		    case 'u':
    	 		    stat = LocalStrings.getString("StateCellRenderer.Unread");
    	 		    break;
    	    	case 't':
    		    	stat = LocalStrings.getString("StateCellRenderer.Timeout");
    		    	break;
    	    	case 'c': 
    		    	stat = LocalStrings.getString("StateCellRenderer.Canceled_");
    		    	break;
    	    	case 'o':
    	    		stat = LocalStrings.getString("StateCellRenderer.Ok"); 
    	    		break;
    	    	case 'a':
    	        	stat = LocalStrings.getString("StateCellRenderer.Active"); 
    	        	break;
    	    	case 'p':
    	        	stat = LocalStrings.getString("StateCellRenderer.Past_due");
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
    	    	default:
    	    		stat = StateString.getStateString(s);
    	    		break;
    	    }	
    	}
    	return stat;
    }
    
    /**
     * MediaByStatus and mediaTable use getMediaActionColor, while a null name, mediaSavesetTable
     * and any other name all use getColor(String).
     */
    private Color getColor(String stat, String tableName) {
    	if (tableName==null)
    		return getColor(stat);
    	else
        if (tableName.equals("MediaByStatus") || tableName.equals("mediaTable")) 
        	return getMediaActionColor(stat);
        else
        if (tableName.equals("mediaSavesetTable")) 
        	return getColor(stat);
        else
        	return getColor(stat);
    }
    
    /**
     * Compares the state text first with localized words and then with literal English words, in
     * that order. The first match wins and anything unmatched is gray. The text must not be null.
     * For example, "missing" gives a brighter red, the same as the localized error word.
     */
    Color getColor(String stat) {
    	Color col = null;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined")))
		{
			col = Color.gray;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_In_queue")))
		{
			col = Color.cyan;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Active")))
		{
			col = Color.blue;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Cancelled")))
		{
			col = Color.magenta;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Error")))
		{
			col = Color.red.brighter();
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Successful")))
		{
			col = Color.green;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Info")))
		{
			col = Color.green.darker();
		}
		else if (stat.equals("holding")) // holding
		{
			col = Color.cyan;
		}
		else if (stat.equals("recovered")) // recovered
		{
			col = Color.blue;
		}
		else if (stat.equals("removed")) // removed
		{
			col = Color.green;
		}
		else if (stat.equals("obsolete")) // obsolete
		{
			col = Color.gray.darker();
		}
		else if (stat.equals("saved")) // saved
		{
			col = Color.gray.brighter();
		}
		else if (stat.equals("missing")) // missing
		{
			col = Color.red.brighter();
		}
		else
		{
			col = Color.gray;
		}
		return col;
    }
    
    /**
     * Colours the localized words produced by getMediaValue, so it expects text after that
     * mapping, not the raw code: a value whose code starts with 'f' becomes the Failed text and is
     * coloured red here. Text it does not recognise falls through to getColor(String), so words
     * returned by StateString.getStateString are coloured by the general table.
     */
    public Color getMediaActionColor(String stat) {
		Color col = null;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined")))
		{
			col = Color.lightGray;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Not_requested"))) {
			col = Color.lightGray;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Unread")))
		{
			col = Color.gray;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Ok")))
		{
			col = Color.green; 
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Active")))
		{
			col = Color.blue;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Canceled_"))) {
			col = Color.pink;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Timeout"))) {
			col = Color.orange;
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Past_due")))
		{
			col = Color.orange.darker();
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Load_failed")))
		{
			col = Color.red.darker();
		}
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Failed")))
		{
			col = Color.red;
		}
		else
		{
		    col = getColor(stat);	
		}
		return col;
    }
    
    /**
     * Maps a single code letter straight to the colour getMediaActionColor gives the matching
     * localized word; 'n' and any unknown letter give light gray.
     */
    private Color getColor(char c) {
    	Color col = null;
		switch (c) {
	    	case 't':
		    	col = Color.orange;
		    	break;
	    	case 'c': 
		    	col = Color.pink;
		    	break;
	    	case 'o':
	    		col = Color.green; 
	    		break;
	    	case 'a':
	        	col = Color.blue;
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
	    	case 'u':
 		    	col = Color.gray;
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
     * Builds a standalone label, separate from the renderer itself. It has a rectangular icon and
     * a one-pixel rounded border, both in the colour getColor(String) gives the raw state, and its
     * text comes from getMediaValue.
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

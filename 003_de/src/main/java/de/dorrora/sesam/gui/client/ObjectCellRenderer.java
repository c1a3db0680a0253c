/*
 * Renders JTable cells as an opaque label, choosing colors, font and text on every call and
 * returning the same label instance each time. The background is decided first by selection, then
 * by a per-row highlight, then by odd-row striping. The text depends on whether the value is a
 * String or an Integer.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class ObjectCellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = -6539356213317954592L;

	String getCVSId()
	{
		return( "$Id: ObjectCellRenderer.java,v 1.7 2008/11/21 15:26:07 wf Exp $" );
	}

	/**
	 * ObjectCellRenderer - default constructor. 
	 * 
	 */
	public ObjectCellRenderer()
	{
		super();

	}	// public ObjectCellRenderer

    public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		boolean doHighlight = false;
		// A row is highlighted only in a table named "TaskByStatus" whose view column 5 holds a
		// value equal to "N". In any other table the row's values are never read.
		String tableName = table.getName();
		if (tableName != null && tableName.equals("TaskByStatus") 
				&& table.getValueAt(row, 5) != null 
				&& table.getValueAt(row, 5).equals("N")) {
			doHighlight = true;
		}
			
		// Selection colors take precedence over the highlight, so a selected highlighted row looks
		// like any other selected row.
		if( isSelected ) 
		{ 
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground()); 
        }
        else
		{
            // Foreground
            setForeground(table.getForeground());
            
            if (doHighlight) 
            	setBackground(ColorUtils.HIGHLIGHTER);
            else 
            	setBackground(table.getBackground());
            
            // Odd row indices (1, 3, 5, ...) replace the background just set with a
            // ColorUtils.darker variant of it. This applies to the highlight color as well, so
            // striping and highlighting combine. Even rows keep the plain color.
            if (( row % 2 ) > 0 )
            {
            	if (doHighlight) {
            		setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
                }
            	else {
                	setBackground(ColorUtils.darker(table.getBackground(), true));
                }
            }
        }

        // Font
        setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
        
        // Value        
        if( value instanceof String )
        {
        	// Strings are shown as they are; an Integer is converted with String.valueOf and
        	// right-aligned.
        	setText( ((String)value) );
        }
        else if( value instanceof Integer )
        {
        	setText( String.valueOf(value) );
        	setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        	setText( "" );

        // Opaque is needed so the chosen background is actually painted behind the text.
        setOpaque( true );
       
        return( this );

	}	// public Component getComponent

}	// public class ObjectCellRenderer

/*
 * Renders JTable cells holding status codes as an opaque label with localized text and a
 * ColorizedIcon. Backgrounds follow the selection state and alternate on odd rows. Unlike the list
 * renderer, any non-null value that matches none of the explicit codes is shown as On with a green
 * icon, and the icon shape flag is always true.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class OnOffTableCellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = -2554737831821359366L;

	String getCVSId()
	{
		return( "$Id: OnOffTableCellRenderer.java,v 1.9 2008/11/21 15:26:07 wf Exp $" );
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column)
	{
		Color col;
		Icon icon;

		if( isSelected )
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else
        {
            setForeground(table.getForeground());
            setBackground(table.getBackground()); 
        
            // Striping: odd row indices (1, 3, ...) take a ColorUtils.darker variant of the table
            // background, while even rows keep it unchanged. Selected rows skip this entirely.
            if( ( row % 2 ) > 0 )
            {
            	Color c = table.getBackground();
            	c = ColorUtils.darker(c, true);
                setBackground(c);
            }
        }

        setFont( new Font( LocalStrings.getString("OnOffTableCellRenderer._Dialog"), Font.PLAIN, 12 ) ); //$NON-NLS-1$
        
        // Null produces empty text and a dark gray icon, and is checked before any equals call.
        if( value == null )
        {
        	col = Color.darkGray;
        	setText( "" );

        }	// if( value == null )
        else if( value.equals( "0" ) )
        {
        	// Off
        	setText( LocalStrings.getString("OnOffTableCellRenderer._Off") ); //$NON-NLS-1$
        	col = Color.gray;

        }	// else if( value.equals( "0" ) )
        else if( value.equals( "+" ) )
        {
        	// OK
        	col = Color.green;
        	setText( LocalStrings.getString("OnOffTableCellRenderer._Off") ); //$NON-NLS-1$

        }	// else if( value.equals( "+" ) )
        else if( value.equals( "-" ) )
        {
        	// Not OK
        	col = Color.red;
        	setText( LocalStrings.getString("OnOffTableCellRenderer._On") ); //$NON-NLS-1$

        }	// else if( value.equals( "-" ) )
        else if( value.equals( "x" ) )
        {
        	// Broken
        	col = Color.red;
        	setText( LocalStrings.getString("OnOffTableCellRenderer._Broken") ); //$NON-NLS-1$

        }	// else if( value.equals( "x" ) )
        else
        {
        	// On
        	col = Color.green;
        	// This fallback covers every unmatched value, including "1" and unknown codes.
        	setText( LocalStrings.getString("OnOffTableCellRenderer._On") ); //$NON-NLS-1$
        }
        
        // The icon is rebuilt on each call, and the shape flag is always true.
        icon = new ColorizedIcon( col, true );
        this.setIcon(icon);

        setOpaque( true );
        return( this );
	}	// public Component getTableCellRendererComponent

}	// public class OnOffTableCellRenderer

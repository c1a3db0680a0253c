/*
 * Renders JList entries holding short status codes as an opaque label with localized text and a
 * ColorizedIcon. Each call sets colors from the selection state, maps the value to an icon color,
 * a text and an icon shape flag, then returns the same label instance. Foreground, background,
 * font, text, icon and opacity are all reassigned on every call, so nothing carries over from the
 * previous entry.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer for JLists with On/Off/Broken values
 * 
 */
public class OnOffListCellRenderer extends JLabel
    implements ListCellRenderer
{

	private static final long serialVersionUID = -9025675596986853716L;

	/**
	 * Constructor for OnOffListCellRenderer
	 */
	public OnOffListCellRenderer()
	{
		super();
		// Opacity is also set again at the end of each render call; without it the background
		// colors would not paint.
		setOpaque( true );
	}	// public OnOffListCellRenderer

	String getCVSId()
	{
		return( "$Id: OnOffListCellRenderer.java,v 1.8 2008/11/21 15:26:07 wf Exp $" );
	}	// String getCVSId

	public Component getListCellRendererComponent(JList list, Object value,
	    int index, boolean isSelected, boolean cellHasFocus)
	{
		Color col;
		Icon icon;
        boolean useRectangle = true;
        
		if( isSelected )
		{
            setForeground( list.getSelectionForeground() );
            setBackground( list.getSelectionBackground() );
		}
        else
		{
    		setForeground( list.getForeground() );
    		setBackground( list.getBackground() );
		}

        // The font family name is looked up in the localized string table, while the style stays
        // plain at 12 points.
        setFont( new Font( LocalStrings.getString("OnOffListCellRenderer._Dialog"), Font.PLAIN, 12 ) ); //$NON-NLS-1$
        
        // Codes are matched with equals against String literals, so a value matches only if its
        // equals accepts the literal. Null gives empty text with a dark gray icon. Anything
        // unmatched reaches the final branch and shows the undefined text.
        if( value == null )
        {
        	col = Color.darkGray;
        	setText( "" );

        }	// if( value == null )
        else if( value.equals( "0" ) )
        {
        	// Off
        	setText( LocalStrings.getString("OnOffListCellRenderer._Off") ); //$NON-NLS-1$
        	col = Color.gray;

        }	// else if( value.equals( "0" ) )
        else if( value.equals( "+" ) )
        {
        	// OK
        	col = Color.green;
        	setText( LocalStrings.getString("OnOffListCellRenderer._Off") ); //$NON-NLS-1$

        }	// else if( value.equals( "+" ) )
        else if( value.equals( "-" ) )
        {
        	// Not OK
        	col = Color.red;
        	setText( LocalStrings.getString("OnOffListCellRenderer._On") ); //$NON-NLS-1$

        }	// else if( value.equals( "-" ) )
        else if( value.equals( "x" ) )
        {
        	// Broken
        	col = Color.red;
        	setText( LocalStrings.getString("OnOffListCellRenderer._Broken") ); //$NON-NLS-1$

        }	// else if( value.equals( "x" ) )
        else if( value.equals( "1" ) )
        {
        	// Ein
        	col = Color.green;
        	setText( LocalStrings.getString("OnOffListCellRenderer._On") ); //$NON-NLS-1$

        }	// else if( value.equals( "1" ) )
        else if( value.equals( "y" ) )
        {
        	// Ja
            useRectangle = false;
        	// Codes "y" and "n" clear useRectangle, so their icon is built with false. Every other
        	// case, null included, passes true.
        	col = Color.green.darker();
        	setText( LocalStrings.getString("OnOffListCellRenderer._Yes") ); //$NON-NLS-1$

        }
        else if( value.equals( "n" ) )
        {
        	// Nein
            useRectangle = false;
        	// "n" takes its icon color from the system control color rather than from a fixed
        	// Color constant.
        	col = SystemColor.control;
        	setText( LocalStrings.getString("OnOffListCellRenderer._No") ); //$NON-NLS-1$

        }
        else
        {
        	// Unknown status
        	col = Color.darkGray;
        	// Unknown codes get dark gray, the same icon color as a null value, but with visible
        	// text.
        	setText( LocalStrings.getString("OnOffListCellRenderer._Undefined") ); //$NON-NLS-1$
        }
        
        // A new icon is created on every call from the color and shape flag chosen above.
        icon = new ColorizedIcon( col, useRectangle );
        this.setIcon(icon);

        setOpaque( true );
        return( this );
	}	// public Component getListCellRendererComponent

}	// public class OnOffListCellRenderer

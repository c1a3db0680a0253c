/*
 * Renders list entries that hold a one-character state code as a label with a colored icon and
 * localized On, Off, Yes, No, Broken or Undefined text. One instance is reused for every cell:
 * each call resets foreground, background, font, text and icon from the list and the value, then
 * returns itself for painting.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class OnOffListCellRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = -9025675596986853716L;

	public OnOffListCellRenderer() {
		super();
		// A JLabel is transparent by default; opacity makes the per-cell background set below
		// actually paint.
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		boolean useRectangle = true;
		Color col;
		Icon icon;

		if (isSelected){
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}

		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 12));

		// Null gives empty text but still a dark gray icon, since col must be assigned on every
		// path before the icon is built.
		if (value == null){
			col  = Color.darkGray;
			setText("");
		} else if (value.equals("0")){
			setText(LocalStrings.getString("OnOffListCellRenderer._Off")); //$NON-NLS-1$
			col  = Color.gray;
		} else if (value.equals("+")){ //$NON-NLS-1$
			col  = Color.green;
			setText(LocalStrings.getString("OnOffListCellRenderer._Off")); //$NON-NLS-1$
		} else if (value.equals("-")){ //$NON-NLS-1$
			col  = Color.red;
			setText(LocalStrings.getString("OnOffListCellRenderer._On")); //$NON-NLS-1$
		} else if (value.equals("x")){ //$NON-NLS-1$
			col  = Color.red;
			setText(LocalStrings.getString("OnOffListCellRenderer._Broken")); //$NON-NLS-1$
		} else if (value.equals("1")){ //$NON-NLS-1$
			col  = Color.green;
			setText(LocalStrings.getString("OnOffListCellRenderer._On")); //$NON-NLS-1$
		} else if (value.equals("y")) { //$NON-NLS-1$
			col  = Color.green.darker();
			setText(LocalStrings.getString("OnOffListCellRenderer._Yes")); //$NON-NLS-1$
			// Only the 'y' and 'n' codes clear useRectangle; all other branches keep the default
			// true.
			useRectangle = false;
		} else if (value.equals("n")) { //$NON-NLS-1$
			col  = SystemColor.control;
			setText(LocalStrings.getString("OnOffListCellRenderer._No")); //$NON-NLS-1$
			useRectangle = false;
		}


		else {
			col  = Color.darkGray;
			setText(LocalStrings.getString("OnOffListCellRenderer._Undefined")); //$NON-NLS-1$
		}

		icon = new ColorizedIcon(col,useRectangle);
		setIcon(icon);
		
		setOpaque(true);

		return this;

	}

	String getCVSId(){
		return("$Id: OnOffListCellRenderer.java,v 1.2 2010/11/15 12:17:29 dev Exp $"); //$NON-NLS-1$
	}

}

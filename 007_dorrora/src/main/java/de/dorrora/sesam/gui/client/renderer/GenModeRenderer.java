/*
 * Shows a generation mode code as a localized word chosen by its first character: 'g', 'n' and 'o'
 * map to three LocalStrings entries, other codes appear unchanged, and a missing code shows the
 * undefined text. Only text, border and font are set; no selection or stripe colours are applied.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class GenModeRenderer extends JLabel implements TableCellRenderer{

        @Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

        	// The value must be a String or null; any other type throws ClassCastException.
        	String mode = (String)value;
            value = getMediaValue(mode);
            setText((String) value);

            setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
            setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

            setOpaque(true);
            return this;
        }


		String getMediaValue(String s)
		{
			String stat = null;
			if ((s != null)&&(s.length() != 0))
			{
				// Only the first character counts, so "overwrite" and "o" give the same text,
				// while "x1" falls to default and is shown as "x1".
				switch (s.charAt(0))
				{
					case 'g' :  
						stat = LocalStrings.getString("GenModeRenderer.generation");break; //$NON-NLS-1$
					case 'n' :  
						stat = LocalStrings.getString("GenModeRenderer.non_overwrite");break; //$NON-NLS-1$
					case 'o' : 
						stat = LocalStrings.getString("GenModeRenderer.overwrite");break;  //$NON-NLS-1$
					default : stat = s;
				}
			} else {
				stat = LocalStrings.getString("StateCellRenderer.Undefined"); //$NON-NLS-1$
			}
			return stat;
		}

}

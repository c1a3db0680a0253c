/*
 * Renders an on/off status cell in a JTable as a label with a colored icon and localized text.
 * Swing calls getTableCellRendererComponent for each painted cell and reuses this one label, so
 * every call resets the colors, font, text and icon before returning it. Unselected odd rows get a
 * darker background for striping. The cell value's string code picks the color and the text.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.ui.images.icons.ColorUtils;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class OnOffTableCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = -2554737831821359366L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row,
                                                   int column) {
                                                       
        // Selected cells take the table's selection colors. Otherwise odd rows, where row % 2 is 1
        // (for example row 3), get the table background darkened by ColorUtils.darker.
        if(isSelected) {
        	setForeground(table.getSelectionForeground());
        	setBackground(table.getSelectionBackground());
        } else {
        		setForeground(table.getForeground());
        		setBackground(table.getBackground());
                    if (row%2 > 0) {
                        Color c = table.getBackground();
                        c = ColorUtils.darker(c,true);
                        setBackground(c);
					
                    }
                }
                
                // The font family name comes from LocalStrings rather than being fixed in code.
                setFont(new Font(LocalStrings.getString("OnOffTableCellRenderer._Dialog"),SepFont.DEFAULT_STYLE,SepFont.SIZE_12));
                Color col = null;
                // Codes are compared with equals against String literals, so only a String value
                // can match "0", "+", "-" or "x". Any other non-null value, whatever its type,
                // falls to the last branch and shows green with the on text. Null clears the text
                // and uses dark gray.
                if (value == null){
                    col = Color.darkGray;
                    setText("");
                } else if (value.equals("0")) {
                    setText(LocalStrings.getString("OnOffTableCellRenderer._Off"));
                    setToolTipText(LocalStrings.getString("OnOffTableCellRenderer._Off"));
                    col = Color.gray;
                } else if (value.equals("+")) {
                    col = Color.green;
                    setText(LocalStrings.getString("OnOffTableCellRenderer._Off"));
                    setToolTipText(LocalStrings.getString("OnOffTableCellRenderer._Off"));
                } else if (value.equals("-")) {
                    col = Color.red;
                    setText(LocalStrings.getString("OnOffTableCellRenderer._On"));
                    setToolTipText(LocalStrings.getString("OnOffTableCellRenderer._On"));
				} else if (value.equals("x")) {
					col = Color.red;
					setText(LocalStrings.getString("OnOffTableCellRenderer._Broken"));
					setToolTipText(LocalStrings.getString("OnOffTableCellRenderer._Broken"));
				} else {
					col = Color.green;
					setText(LocalStrings.getString("OnOffTableCellRenderer._On"));
					setToolTipText(LocalStrings.getString("OnOffTableCellRenderer._On"));
                }
                
                // A new icon is built on each call from the color chosen above.
                Icon icon = new ColorizedIcon(col,true);
                setIcon(icon);
                
                // Opaque must be true, or JLabel would not paint the background set above.
                setOpaque(true);
                return this;
            }
}

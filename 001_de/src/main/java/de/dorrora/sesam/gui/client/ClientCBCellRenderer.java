package de.dorrora.sesam.gui.client;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Zellenrenderer fuer die Client-Combobox.
 */

public class ClientCBCellRenderer extends JLabel implements ListCellRenderer {
    private static final long serialVersionUID = -385307227412376871L;

    /**
     * The icon is loaded once per renderer and shared by every non-null cell.
     */
    private ImageIcon clientIcon = new ImageIcon(ImageIcons.getImage("client"));

	/**
	 * Standardkonstruktor
	 */
	public ClientCBCellRenderer() {
		super();

		setOpaque(true);
	}

	/**
	 * Diese Methode stellt Farben, Schrift, Text und Symbol der Komponente ein.
	 *
	 * @param list Liste mit anzuzeigenden Objekten.
	 * @param value Anzuzeigendes Objekt.
	 * @param index Index des Objektes in der Liste.
	 * @param isSelected Zeigt an, ob das Objekt in der Liste ausgewaehlt ist.
	 * @param cellHasFocus Zeigt an ob die Zelle den Focus hat.
	 * @return diese Komponente, nachdem sie ihr Aussehen erhalten hat.
	 */
	public Component getListCellRendererComponent(	JList list,
													Object value,
													int index,
													boolean isSelected,
													boolean cellHasFocus) {
		Icon icon;
		// Colours come from the list, so selected entries match the list's own look.
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		}
		else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}

		setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,12));
		// A null value, such as an empty combobox selection, renders as blank text without the
		// client icon.
		if (value == null) {
			setText("");
			icon = null;
		}
		else {
			setText(value.toString());
			icon = clientIcon;
		}
		setIcon(icon);
		setOpaque(true);
		// The same label is returned for every cell. Every property is therefore set on each call,
		// or state from the previous cell would carry over.
		return this;
	}
}

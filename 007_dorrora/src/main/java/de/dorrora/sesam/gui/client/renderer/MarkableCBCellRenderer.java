/*
 * List cell renderer that draws an item in bold when its toString matches that of the item set
 * through setMarkedItem, and in plain font otherwise. Selection colours come from the list.
 */
package de.dorrora.sesam.gui.client.renderer;

import com.jidesoft.swing.JideLabel;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class MarkableCBCellRenderer extends JideLabel implements ListCellRenderer {

	private static final long serialVersionUID = -997548432652222833L;
	Object markedItem = null;
	public MarkableCBCellRenderer() {
		super();
		setOpaque(true);
	}

	public Object getMarkedItem() {
		return markedItem;
	}

	public void setMarkedItem(Object markedItem) {
		this.markedItem = markedItem;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Comparison is by toString, so distinct objects with equal text are all bold; with no
		// marked item or a null value, nothing is bold.
		boolean renderMarked = false;
		if (getMarkedItem()!=null && value!=null) {
			renderMarked = getMarkedItem().toString().equals(value.toString());
		}
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		}
		else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}

		// Set the text.
		if (value == null) {
			setText("");
		} else
			setText(value.toString());

		// Set font.
		if(renderMarked){
			setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, 11));
		}else{
			setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}

		return this;
	}
}

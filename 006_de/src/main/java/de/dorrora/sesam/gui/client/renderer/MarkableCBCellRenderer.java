package de.dorrora.sesam.gui.client.renderer;

import com.jidesoft.swing.JideLabel;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.LabelModelClass;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * One label is reused for every list cell. The entry whose string form equals the marked item is
 * drawn in bold.
 */
public class MarkableCBCellRenderer extends JideLabel implements ListCellRenderer {

	private static final long serialVersionUID = -997548432652222833L;
	
	/** The String to highlight **/
	String markedItem = null;

	/**
	 * Default constructor
	 */
	public MarkableCBCellRenderer() {
		super();
		// Opaque, so the selection and list background colours set for each cell are actually
		// painted.
		setOpaque(true);
	}

	/**
	 * Return marked item
	 * @return
	 */
	public Object getMarkedItem() {
		return markedItem;
	}

	/**
	 * Set the item to be marked.
	 * @param item
	 */
	public void setMarkedItem(String item) {
		this.markedItem = item;
	}

	/**
	 * Set the item (to be represented as string) to be marked.
	 * @param item
	 */
	public void setMarkedItem(Object item) {
		// item must not be null here. A bare null argument does not compile, because the String
		// and LabelModelClass overloads are equally specific.
		markedItem = item.toString();
	}

	/**
	 * Set the {@link LabelModelClass} item to be marked.
	 * @param item
	 */
	public void setMarkedItem(LabelModelClass item) {
		if (item == null) {
			markedItem = "";
		} else {
			markedItem = item.getDisplayLabel();
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		boolean renderMarked = false;
		if (markedItem != null && value != null) {
			// The match uses the string form, so the marked item must be the same text that the
			// cell displays.
			renderMarked = markedItem.equals(value.toString());
		}
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}

		if (value == null) {
			setText("");
		} else {
			setText(value.toString());
		}
		if (renderMarked) {
			// The font is set on every call because the component is shared; otherwise bold would
			// carry over to later cells.
			setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.DEFAULT_SIZE));
		} else {
			setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return this;
	}
}

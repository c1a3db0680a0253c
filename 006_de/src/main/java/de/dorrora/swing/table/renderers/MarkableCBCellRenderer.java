/*
 * Draws list or combo box entries as labels, and shows in bold the entry whose text equals a
 * marked item. Marked items and entries are turned into text the same way: the display label for
 * an IDisplayLabelProvider, otherwise the string form. Matching is therefore by text, not by
 * object. Both fonts are derived once in the constructor.
 */
package de.dorrora.swing.table.renderers;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MarkableCBCellRenderer<T> extends JLabel implements ListCellRenderer<T> {
    private static final long serialVersionUID = -997548432652222833L;

    /**
     * Holds only the text of the marked item, so getMarkedItem returns that string and not the
     * object that was passed in.
     */
    private String markedItem;

    private final Font plainFont;
    private final Font boldFont;

    public  MarkableCBCellRenderer() {
        super();
        setOpaque(true);
        // Uses the font the label has at construction as the plain font, and the bold font is
        // derived from it.
        plainFont = getFont();
        assert (plainFont != null);
        boldFont = plainFont.deriveFont(Font.BOLD);
        assert (boldFont != null);
    }

    /**
     * @return the markedItem
     */
    public Object getMarkedItem() {
        return markedItem;
    }

    /**
     * @param item
     *            the marked item to set
     */
    public void setMarkedItem(final Object item) {
        // Null clears the mark. An Integer 5, for example, is stored as "5".
        this.markedItem = item != null ? (item instanceof IDisplayLabelProvider ? ((IDisplayLabelProvider) item).getDisplayLabel() : item.toString()) : null;
    }

    /**
     * @param item
     *            the marked item to set
     */
    public void setMarkedItem(final IDisplayLabelProvider item) {
        if(item == null) {
            markedItem = null;
        } else {
            markedItem = item.getDisplayLabel();
        }
    }

    /*
     * ListCellRenderer
     */
    @Override
    public Component getListCellRendererComponent(final JList<? extends T> list, final T value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        assert (list != null);

        // A null value becomes the empty string, so a null entry never matches a non-null mark.
        final String label = value != null ? (value instanceof IDisplayLabelProvider ? ((IDisplayLabelProvider) value).getDisplayLabel() : String.valueOf(value)) : ""; //$NON-NLS-1$
        // The comparison is case-sensitive and uses the untrimmed label, so " A" does not match a
        // mark of "A".
        final boolean renderMarked = Strings.CS.equals(markedItem, label);

        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        // A blank label is shown as a single space rather than as empty text.
        setText(StringUtils.isNotBlank(label) ? StringUtils.trim(label) : " "); //$NON-NLS-1$
        // Index -1 is the display area of a closed combo box, so the mark is bold only in the open
        // list.
        setFont(renderMarked && index != -1 ? boldFont : plainFont);

        return this;
    }

}

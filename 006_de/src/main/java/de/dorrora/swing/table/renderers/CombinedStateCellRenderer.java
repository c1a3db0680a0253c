/*
 * Renders a table cell that holds a list of icon-and-label states as one row of labels placed side
 * by side. The same panel is returned for every cell, so each call first clears it and then sets
 * selection colors or striped row colors. A non-empty state list gets one label per state, each at
 * least as wide as the longest label plus padding. Any other value gets a single empty label. The
 * list's toString joins its non-blank tooltips with line breaks inside an HTML body.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.ui.images.icons.ColorUtils;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang3.StringUtils;

public class CombinedStateCellRenderer extends JPanel implements TableCellRenderer {

    /** Serial version UID */
    private static final long serialVersionUID = 4994617628661145269L;
    public static final EditorContext CONTEXT = new EditorContext("CombinedStateCellRenderer");

    public static class CombinedStateList {
        public final List<CombinedState> states = new ArrayList<>();

        @Override
        public String toString() {
            List<String> tooltips = states.stream().filter(s -> StringUtils.isNotBlank(s.tooltip)).map(s -> s.tooltip).collect(Collectors.toList());
            return HtmlUtils.wrapBody(Joiner.on("<br>").join(tooltips), true);
        }

    }

    public static class CombinedState {
        public final Icon icon;
        public final String label;
        public final String tooltip;

        public CombinedState(final Icon icon, final String label, final String tooltip) {
            this.icon = icon;
            this.label = label;
            this.tooltip = tooltip;
        }
    }


    @SuppressWarnings("boxing")
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        assert table != null;
        // Drops the labels of the previously rendered cell, because this one panel instance serves
        // every cell.
        removeAll();
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            // Odd rows are darkened only when a CellStyleTable has a style provider, e.g. row 3 is
            // darkened and row 2 is not.
            if ((table instanceof CellStyleTable) && (((CellStyleTable) table).getTableStyleProvider() != null) && (row % 2 > 0)) {
                setBackground(ColorUtils.darker(table.getBackground()));
            }
        }
        setOpaque(true);
        if ((value instanceof CombinedStateList) && !((CombinedStateList) value).states.isEmpty()) {
            CombinedStateList stateList = (CombinedStateList) value;
            GridLayout layout = new GridLayout(1, stateList.states.size());
            layout.setHgap(5);
            setLayout(layout);

            String longestLabel = null;
            for (CombinedState state : stateList.states) {
                // A blank current choice is always replaced, so a later label wins over a blank
                // first one; on a tie in length the earlier label stays.
                if (StringUtils.isBlank(longestLabel) || (StringUtils.length(state.label) > StringUtils.length(longestLabel))) {
                    longestLabel = state.label;
                }
            }
            // The width is measured with a fresh JLabel's default font plus 20 pixels of padding,
            // e.g. a label measuring 80 pixels gives a minimum of 100.
            int width = SwingUtilities.computeStringWidth(new JLabel().getFontMetrics(new JLabel().getFont()), longestLabel);
            width += 20;

            for (CombinedState state : stateList.states) {
                JLabel l = UIFactory.createJLabel((StringUtils.isNotBlank(state.label) ? state.label : ""), state.icon, 10);
                Dimension d = l.getMinimumSize();
                assert d != null;
                // Only raises the minimum width, so a wider label keeps its own size while the
                // rest match the common width.
                d.width = Math.max(d.width, width);
                l.setMinimumSize(d);
                add(l);
            }
        } else {
            // Values that are not a list, or are an empty list, still get one blank label so the
            // cell paints just its background.
            setLayout(new GridLayout(1, 1));
            add(new JLabel());
        }

        return this;
    }
}

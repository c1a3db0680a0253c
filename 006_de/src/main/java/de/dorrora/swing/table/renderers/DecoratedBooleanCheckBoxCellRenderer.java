/*
 * Renders boolean cells as a check box and, when a subclass supplies an icon, wraps that check box
 * in a panel with the icon to its right. The panel is built on the first call that finds an icon
 * and is returned on every later call.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Check box renderer decorated with the icon returned by {@link #getImageIcon()}.
 */
public class DecoratedBooleanCheckBoxCellRenderer extends BooleanCheckBoxCellRenderer {
    private static final long serialVersionUID = 3929084114423513958L;
    private JPanel panel;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // While getImageIcon returns null the panel stays null, so the icon is requested again on
        // each call.
        if (panel == null) {
            ImageIcon icon = getImageIcon();
            if (icon != null) {
                panel = UIFactory.createJPanel();
                panel.setOpaque(false);
                BorderLayout layout = new BorderLayout(2, 0);
                panel.setLayout(layout);
                panel.add(component, BorderLayout.CENTER);
                JLabel iconLabel = UIFactory.createJLabel(icon);
                iconLabel.setOpaque(false);
                panel.add(iconLabel, BorderLayout.EAST);
                Dimension d = component.getPreferredSize();

                // Widens the check box's preferred size by the 2-pixel layout gap plus the icon
                // width, e.g. 20 + 2 + 16 gives 38.
                d.width += 2 + icon.getIconWidth();
                panel.setPreferredSize(d);
                panel.setMinimumSize(d);
            }
        }
        return (panel != null) ? panel : component;
    }

    /**
     * Returns null here, so without an override the plain check box component is returned.
     */
    protected ImageIcon getImageIcon() {
        return null;
    }
}

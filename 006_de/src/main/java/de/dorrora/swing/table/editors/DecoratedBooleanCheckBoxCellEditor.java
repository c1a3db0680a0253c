/*
 * Wraps JIDE's boolean check-box cell editor so that an icon from a subclass is shown to the right
 * of the check box. The panel holding both is built on the first call that finds an icon and is
 * returned on every later call. Without an icon the plain check-box component is returned.
 */
package de.dorrora.swing.table.editors;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class DecoratedBooleanCheckBoxCellEditor extends BooleanCheckBoxCellEditor {
	private static final long serialVersionUID = -1004960214776197646L;

	public static final EditorContext CONTEXT_REMOVE = new EditorContext("DecoratedCheckBox-Remove");
	public static final EditorContext CONTEXT_ADD = new EditorContext("DecoratedCheckBox-Add");

	private JPanel panel;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The panel is built once. If getImageIcon returns null, panel stays null and the icon is
		// asked for again on the next call.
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
				// Width grows by the BorderLayout's 2-pixel horizontal gap plus the icon width.
				// For example, a 20-wide check box and a 12-wide icon give 34, and the height
				// stays the check box's.
				d.width += 2 + icon.getIconWidth();
				panel.setPreferredSize(d);
				panel.setMinimumSize(d);
			}
		}
		return panel != null ? panel : component;
	}

	/**
	 * Returning null keeps the editor a plain check box. A subclass returns an icon to turn the
	 * decoration on.
	 */
	protected ImageIcon getImageIcon() {
		// should be overridden by subclasses.
		return null;
	}

}

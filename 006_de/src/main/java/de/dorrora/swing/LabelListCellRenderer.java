/*
 * List cell renderer that delegates to another renderer and then replaces the label text with the
 * value's display label.
 */
package de.dorrora.swing;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders the display label of the list values using the given original renderer.
 */
public class LabelListCellRenderer<T extends IDisplayLabelProvider> implements ListCellRenderer<T> {
	private final ListCellRenderer<? super T> originalRenderer;

	public LabelListCellRenderer(final ListCellRenderer<? super T> originalRenderer) {
		this.originalRenderer = originalRenderer;
	}

	@Override
	public Component getListCellRendererComponent(final JList<? extends T> list, final T value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		// The delegate keeps control of colours, borders and the selection look. Only the text is
		// replaced, only when the delegate returns a JLabel, and null values are shown as empty
		// text.
		final Component c = originalRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (c instanceof JLabel l) {
			l.setText(value == null ? "" : value.getDisplayLabel());
		}
		return c;
	}

}

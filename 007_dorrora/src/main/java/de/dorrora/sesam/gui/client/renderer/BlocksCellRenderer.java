/*
 * Renders a cell holding a two-element String array, element 0 the filled value and element 1 the
 * maximum, as a labelled progress bar. The filled value goes raw to the bar and as text through
 * BlockFormatter.formatBlocksInMB; when no maximum is present, the renderer returns itself as a
 * plain label with that text instead of the bar.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.BlockFormatter;
import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JLabeledProgressBar;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BlocksCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = -4229627368568433892L;

	/**
	 * One bar is reused for every cell this renderer draws; value and text are set on each call,
	 * the maximum only when one is present.
	 */
	JLabeledProgressBar labeledProgressBar = new JLabeledProgressBar();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			if (row % 2 > 0) {
				setBackground(ColorUtils.darker(table.getBackground(), true));
			}
		}

		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

		// The value must be a String array of at least two elements; a missing or empty filled
		// value is written back into that same array as "0", so the array passed in is changed.
		String[] valString = (String[]) value;
		if ((valString[0] == null) || (valString[0].length() == 0)) {
			valString[0] = "0"; //$NON-NLS-1$
		}

		labeledProgressBar.setValue(valString[0]);
		BlockFormatter formatter = new BlockFormatter();
		String gefuellt = formatter.formatBlocksInMB(valString[0]);

		labeledProgressBar.setText(gefuellt);

		String maxString = valString[1];
		if ((maxString == null) || (maxString.length() == 0)) {
			// no maximum known: show the filled size as plain text
			maxString = valString[0];

			setText(gefuellt);
			return this;
		}

		// Both values are known here, e.g. {"500", "1000"}: the bar gets value 500 and maximum
		// 1000 and shows the formatted 500 as its text.
		labeledProgressBar.setMaximum(maxString);
		setOpaque(true);

		return labeledProgressBar;
	}
}

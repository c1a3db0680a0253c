/*
 * Builds a titled Swing panel with two rows, each a right-aligned label beside a combo box: one
 * row for a start medium (Media) and one for a saveset (Results), arranged with GroupLayout. Each
 * widget is created by its getter on the first call and cached in a field. Because of that, the
 * constructor's repeated getter calls while building the horizontal and vertical groups all get
 * the same instances. The combo boxes are public so callers can fill and read them, while the
 * labels are package-private. The panel attaches no listeners and loads no data itself.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.Results;
import de.dorrora.swing.SepComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MigrationPanelSpecial extends JPanel {
	private static final long serialVersionUID = -8760102584866618166L;
	/**
	 * Backing fields for the lazy getters; each stays null until its getter first runs, so code
	 * should go through the getters rather than the fields.
	 */
	private JLabel labelStartMedia;
	private JLabel labelSaveset;
	private SepComboBox<Media> comboBoxStartMedia;
	private SepComboBox<Results> comboBoxSaveset;

	@SuppressWarnings("unchecked")
	public MigrationPanelSpecial() {
		super();
		// Passing null for the border, font and color lets TitledBorder fall back to the
		// look-and-feel defaults; only the title text comes from LocalStrings.
		this.setBorder(new TitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Special"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		GroupLayout layout = new GroupLayout(this);
		// Horizontal axis: each row is a label fixed at 71 (PREFERRED_SIZE bounds), a 10-pixel
		// gap, and a combo that starts at 181 and may grow to Short.MAX_VALUE, followed by a fixed
		// 16-pixel trailing gap. Any extra panel width therefore goes to the combo boxes, never to
		// the labels.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
								.addGroup(
										layout.createSequentialGroup()
										.addComponent(getLabelStartMedia(), GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
										.addGap(10)
										.addComponent(getComboBoxStartMedia(), GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE))
										.addGroup(
												layout.createSequentialGroup()
												.addComponent(getLabelSaveset(), GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
												.addGap(10)
												.addComponent(getComboBoxSaveset(), GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)))
												.addGap(16)));
		// Vertical axis: in each row the label is pushed down 5 pixels so its text sits level with
		// the combo. The combo keeps its own preferred height of 24 from its getter. A related gap
		// separates the rows, and the bottom container gap (at least 28) stretches, so both rows
		// stay at the top.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
								.addGroup(
										layout.createSequentialGroup()
										.addGap(5)
										.addComponent(getLabelStartMedia()))
										.addComponent(getComboBoxStartMedia(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(ComponentPlacement.RELATED)
												.addGroup(
														layout.createParallelGroup(Alignment.LEADING)
														.addGroup(
																layout.createSequentialGroup()
																.addGap(5)
																.addComponent(getLabelSaveset()))
																.addComponent(getComboBoxSaveset(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
																		.addContainerGap(28, Short.MAX_VALUE)));
		// Gives both labels the width of the wider one, so both combo boxes start at the same x
		// even when the translated label texts differ in length.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {getLabelStartMedia(), getLabelSaveset()});
		this.setLayout(layout);
	}

	/**
	 * This method initializes labelStartMedia
	 *
	 * @return javax.swing.JLabel
	 */
	JLabel getLabelStartMedia() {
		if (labelStartMedia == null) {
			labelStartMedia = new JLabel();
			labelStartMedia.setText(LocalStrings.getString("MigrationTaskPanel.Starting_on_media"));
			// Right alignment keeps the text next to its combo once linkSize makes the label wider
			// than its text.
			labelStartMedia.setHorizontalAlignment(SwingConstants.RIGHT);
			labelStartMedia.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelStartMedia;
	}

	/**
	 * This method initializes labelSaveset
	 *
	 * @return javax.swing.JLabel
	 */
	JLabel getLabelSaveset() {
		if (labelSaveset == null) {
			labelSaveset = new JLabel();
			labelSaveset.setText(LocalStrings.getString("MigrationTaskPanel.Saveset"));
			labelSaveset.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSaveset.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelSaveset;
	}

	/**
	 * This method initializes comboBoxStartMedia
	 *
	 * @return de.dorrora.swing.SepComboBox
	 */
	public SepComboBox<Media> getComboBoxStartMedia() {
		if (comboBoxStartMedia == null) {
			comboBoxStartMedia = new SepComboBox<>("comboBoxStartMedia");
			// The layout uses only the 24-pixel height from this size; horizontally the layout's
			// own 181 preferred width applies instead of 129.
			comboBoxStartMedia.setPreferredSize(new Dimension(129, 24));
		}
		return comboBoxStartMedia;
	}

	/**
	 * This method initializes comboBoxSaveset
	 *
	 * @return de.dorrora.swing.SepComboBox
	 */
	public SepComboBox<Results> getComboBoxSaveset() {
		if (comboBoxSaveset == null) {
			comboBoxSaveset = new SepComboBox<>("comboBoxSaveset");
			comboBoxSaveset.setPreferredSize(new Dimension(129, 24));
		}
		return comboBoxSaveset;
	}

}

/*
 * Builds a titled panel with three rows for choosing a media pool, a drive and an interface, each
 * a right-aligned label beside a combo box. GroupLayout arranges all labels in one column and all
 * combos in a second column. Every widget is created lazily by its getter and cached, so the
 * constructor's repeated calls in both axis groups reuse the same components. The combo getters
 * are public for callers that fill and read them. Among the combos, only the drive combo's model
 * is given a comparator (LongIdComparator) when it is created.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.LongIdComparator;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.swing.SepComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class MigrationPanelTarget extends JPanel {
	private static final long serialVersionUID = -8760102584866618166L;
	private JLabel labelTargetpool;
	private JLabel labelTargetdrive;
	private JLabel labelIName;
	private SepComboBox<MediaPools> comboBoxTargetpool;
	private SepComboBox<HwDrives> comboBoxTargetdrive;
	private SepComboBox<Interfaces> comboBoxIName;

	@SuppressWarnings("unchecked")
	public MigrationPanelTarget() {
		super();
		// The border comes from UIManager's "TitledBorder.border" with a black title. The title is
		// the literal "Destination", not looked up through LocalStrings like the other panels'
		// titles.
		this.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Destination", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));

		GroupLayout layout = new GroupLayout(this);
		// Horizontal axis: the label column uses fixed widths of 69, 73 and 69 pixels. An
		// unrelated gap follows, then the combo column, where each combo starts at 325 and may
		// grow without limit, then a fixed 12-pixel gap. Extra width goes only to the combos.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.TRAILING)
				.addGroup(
						layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
								.addComponent(getLabelTargetpool(), GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
								.addComponent(getLabelTargetdrive(), GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
								.addComponent(getLabelIName(), GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(Alignment.LEADING)
										.addComponent(getComboBoxTargetpool(), GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
										.addComponent(getComboBoxTargetdrive(), GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
										.addComponent(getComboBoxIName(), GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE))
										.addGap(12)));
		// Vertical axis: the pool and drive combos are fixed at 23 pixels high with 3 pixels
		// between them, overriding the 24 set in their getters. Beside them the labels start 4
		// pixels down with a 12-pixel gap between, so each label's text lines up with its combo.
		// The interface row follows after a related gap, with its label offset 10 pixels. The
		// bottom gap of at least 31 stretches, keeping the rows at the top.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
								.addGroup(
										layout.createSequentialGroup()
										.addComponent(getComboBoxTargetpool(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
										.addGap(3)
										.addComponent(getComboBoxTargetdrive(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
										.addGroup(
												layout.createSequentialGroup()
												.addGap(4)
												.addComponent(getLabelTargetpool())
												.addGap(12)
												.addComponent(getLabelTargetdrive())))
												.addGroup(
														layout.createParallelGroup(Alignment.LEADING)
														.addGroup(
																layout.createSequentialGroup()
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(getComboBoxIName(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
																.addGroup(
																		layout.createSequentialGroup()
																		.addGap(10)
																		.addComponent(getLabelIName())))
																		.addContainerGap(31, Short.MAX_VALUE)));
		// Forces all three labels to one common width, the largest among them, so the combo column
		// starts at the same x for every row.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {getLabelTargetpool(), getLabelTargetdrive(), getLabelIName()});
		this.setLayout(layout);
	}

	/**
	 * This method initializes labelTargetpool
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getLabelTargetpool() {
		if (labelTargetpool == null) {
			labelTargetpool = new JLabel();
			// Only the pool label gets a trailing asterisk after its localized text.
			labelTargetpool.setText(LocalStrings.getString("MigrationTaskPanel.Pool") + " *");
			labelTargetpool.setHorizontalAlignment(SwingConstants.RIGHT);
			// The pool and drive labels are given component names; the interface label is not.
			labelTargetpool.setName("labelTargetpool");
			labelTargetpool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelTargetpool;
	}

	/**
	 * This method initializes labelTargetdrive
	 *
	 * @return javax.swing.JLabel
	 */
	JLabel getLabelTargetdrive() {
		if (labelTargetdrive == null) {
			labelTargetdrive = new JLabel();
			labelTargetdrive.setText(LocalStrings.getString("MigrationTaskPanel.Drive"));
			labelTargetdrive.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTargetdrive.setName("labelTargetdrive");
			labelTargetdrive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelTargetdrive;
	}

	/**
	 * This method initializes labelIName
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getLabelIName() {
		if (labelIName == null) {
			labelIName = new JLabel();
			labelIName.setText(LocalStrings.getString("MigrationTaskPanel.Interface"));
			labelIName.setHorizontalAlignment(SwingConstants.RIGHT);
			labelIName.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelIName;
	}

	/**
	 * This method initializes comboBoxTargetpool
	 *
	 * @return de.dorrora.swing.SepComboBox
	 */
	public SepComboBox<MediaPools> getComboBoxTargetpool() {
		if (comboBoxTargetpool == null) {
			comboBoxTargetpool = new SepComboBox<>("comboBoxTargetpool");
			comboBoxTargetpool.setPreferredSize(new Dimension(129, 24));
		}
		return comboBoxTargetpool;
	}

	/**
	 * This method initializes comboBoxTargetdrive
	 *
	 * @return de.dorrora.swing.SepComboBox
	 */
	public SepComboBox<HwDrives> getComboBoxTargetdrive() {
		if (comboBoxTargetdrive == null) {
			comboBoxTargetdrive = new SepComboBox<>("comboBoxTargetdrive");
			comboBoxTargetdrive.setPreferredSize(new Dimension(129, 24));
			// The comparator is installed on the model as soon as the combo is built, before any
			// caller can add items. Among the combos, only the drive combo sets one in this panel.
			comboBoxTargetdrive.model().setComparator(new LongIdComparator<>());
		}
		return comboBoxTargetdrive;
	}

	/**
	 * This method initializes comboBoxIName
	 *
	 * @return de.dorrora.swing.SepComboBox
	 */
	public SepComboBox<Interfaces> getComboBoxIName() {
		if (comboBoxIName == null) {
			comboBoxIName = new SepComboBox<>("comboBoxIName");
			comboBoxIName.setPreferredSize(new Dimension(129, 24));
		}
		return comboBoxIName;
	}

}

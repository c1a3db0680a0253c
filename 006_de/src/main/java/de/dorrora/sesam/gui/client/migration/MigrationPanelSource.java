/*
 * Builds a titled Swing panel with three rows, each a right-aligned label beside a combo box, for
 * picking a media pool, a drive and an interface. The constructor arranges the rows with a
 * GroupLayout, and each widget comes from a lazy getter that creates it on first call and returns
 * the same instance afterwards. The layout and any later caller therefore share one set of
 * widgets. Pool and drive widgets are reachable only from this package; the interface combo box
 * getter is public.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.LongIdComparator;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MigrationPanelSource extends JPanel {


	private static final long serialVersionUID = -8760102584866618166L;

	private SepLabel labelSourcepool;
	private SepLabel labelSourcedrive;
	private SepComboBox<MediaPools> comboBoxSourcepool;
	private SepComboBox<HwDrives> comboBoxSourcedrive;
	private SepComboBox<Interfaces> comboBoxIName;


	/**
	 * The interface label is local, so only this constructor and the layout hold it.
	 */
	public MigrationPanelSource() {
		setBorder(new TitledBorder(null, I18n.get("MigrationTaskPanel.MediaPool"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		SepLabel labelSourceIName = new SepLabel();
		labelSourceIName.setText("Interface");
		labelSourceIName.setHorizontalAlignment(SwingConstants.RIGHT);
		GroupLayout groupLayout = new GroupLayout(this);
		// Each row is a label fixed at 73 pixels (minimum and maximum both pinned to preferred), a
		// 10-pixel gap, and a combo box preferring 333 pixels. The combo box can grow to
		// Short.MAX_VALUE, so it absorbs any extra panel width. The rows sit 10 pixels from the
		// left edge and 5 from the right.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
				groupLayout
						.createSequentialGroup()
						.addGap(10)
						.addGroup(
								groupLayout
										.createParallelGroup(Alignment.LEADING)
										.addGroup(
												groupLayout
														.createSequentialGroup()
														.addComponent(getLabelSourcepool(), GroupLayout.PREFERRED_SIZE, 73,
																GroupLayout.PREFERRED_SIZE)
														.addGap(10)
														.addComponent(getComboBoxSourcepool(), GroupLayout.DEFAULT_SIZE, 333,
																Short.MAX_VALUE))
										.addGroup(
												groupLayout
														.createSequentialGroup()
														.addComponent(getLabelSourcedrive(), GroupLayout.PREFERRED_SIZE, 73,
																GroupLayout.PREFERRED_SIZE)
														.addGap(10)
														.addComponent(getComboBoxSourcedrive(), GroupLayout.DEFAULT_SIZE, 333,
																Short.MAX_VALUE))
										.addGroup(
												groupLayout
														.createSequentialGroup()
														.addComponent(labelSourceIName, GroupLayout.PREFERRED_SIZE, 73,
																GroupLayout.PREFERRED_SIZE)
														.addGap(10)
														.addComponent(getComboBoxIName(), GroupLayout.DEFAULT_SIZE, 333,
																Short.MAX_VALUE))).addGap(5)));
		// Every component is added to both the horizontal and the vertical group, as GroupLayout
		// needs. Each label is pushed down 4 pixels so its text lines up with a combo box pinned
		// to 23 pixels high. The rows are separated by gaps of 3 and then 6 pixels.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						groupLayout
								.createSequentialGroup()
								.addGroup(
										groupLayout.createParallelGroup(Alignment.LEADING)
												.addGroup(groupLayout.createSequentialGroup().addGap(4).addComponent(getLabelSourcepool()))
												.addComponent(getComboBoxSourcepool(), GroupLayout.PREFERRED_SIZE, 23,
														GroupLayout.PREFERRED_SIZE)).addGap(3)
								.addGroup(
										groupLayout.createParallelGroup(Alignment.LEADING)
												.addGroup(groupLayout.createSequentialGroup().addGap(4).addComponent(getLabelSourcedrive()))
												.addComponent(getComboBoxSourcedrive(), GroupLayout.PREFERRED_SIZE, 23,
														GroupLayout.PREFERRED_SIZE)).addGap(6)
								.addGroup(
										groupLayout.createParallelGroup(Alignment.LEADING)
												.addGroup(groupLayout.createSequentialGroup().addGap(4).addComponent(labelSourceIName))
												.addComponent(getComboBoxIName(), GroupLayout.PREFERRED_SIZE, 23,
														GroupLayout.PREFERRED_SIZE))));
		// The GroupLayout was built with this panel as its host, so it is installed on that same
		// panel.
		setLayout(groupLayout);
	}

	/**
	 * Both layout groups call this getter, and the null check makes sure they receive the same
	 * label.
	 */
	JLabel getLabelSourcepool() {
		if (labelSourcepool == null) {
			labelSourcepool = new SepLabel();
			labelSourcepool.setText(I18n.get("MigrationTaskPanel.Pool"));
			labelSourcepool.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSourcepool.setName("labelTargetpool");
			labelSourcepool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelSourcepool;
	}

	JLabel getLabelSourcedrive() {
		if (labelSourcedrive == null) {
			labelSourcedrive = new SepLabel();
			labelSourcedrive.setText(I18n.get("MigrationTaskPanel.Drive"));
			labelSourcedrive.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSourcedrive.setName("labelTargetdrive");
			labelSourcedrive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelSourcedrive;
	}

	/**
	 * Later calls return the combo box created on the first call, so items added by callers show
	 * up in the laid-out widget.
	 */
	SepComboBox<MediaPools> getComboBoxSourcepool() {
		if (comboBoxSourcepool == null) {
			comboBoxSourcepool = new SepComboBox<MediaPools>("comboBoxSourcepool");
			// In this panel the layout's explicit sizes (preferred width 333, fixed height 23)
			// take precedence over this preferred size.
			comboBoxSourcepool.setPreferredSize(new Dimension(129, 24));
		}
		return comboBoxSourcepool;
	}

	SepComboBox<HwDrives> getComboBoxSourcedrive() {
		if (comboBoxSourcedrive == null) {
			comboBoxSourcedrive = new SepComboBox<HwDrives>("comboBoxSourcedrive");
			// Only the drive combo box gets a LongIdComparator on its model; the pool and
			// interface combo boxes get none.
			comboBoxSourcedrive.model().setComparator(new LongIdComparator<HwDrives>());
			comboBoxSourcedrive.setPreferredSize(new Dimension(129, 24));
		}
		return comboBoxSourcedrive;
	}

	/**
	 * Public, unlike the other getters, so code outside the package can fill or read the interface
	 * choice.
	 */
	public SepComboBox<Interfaces> getComboBoxIName() {
		if (comboBoxIName == null) {
			comboBoxIName = new SepComboBox<Interfaces>("comboBoxIName");
			comboBoxIName.setPreferredSize(new Dimension(129, 24));
		}
		return comboBoxIName;
	}
}

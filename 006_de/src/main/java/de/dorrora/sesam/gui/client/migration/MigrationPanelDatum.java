/*
 * Builds an untitled panel for picking a backup-day range in one of two ways. One row has a radio
 * button with two date spinner combo boxes; the other has a radio button with two numeric spinners
 * and a searchable "based on" list combo box. The constructor arranges both rows in one
 * GroupLayout. Each component comes from a lazy getter that creates it on the first call, so the
 * same instance goes into both axis groups and into the linkSize calls. The relative radio button
 * starts selected and both date spinners start at the creation time. This class adds no
 * ButtonGroup or listeners, so it does not itself make the two buttons exclusive.
 */
package de.dorrora.sesam.gui.client.migration;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class MigrationPanelDatum extends JPanel {
	private static final long serialVersionUID = -5110989368250897401L;
	private JRadioButton radioButtonAbsSicherungstag;
	private MinMaxDateSpinnerComboBox dateSpinnerBegin;
	private JLabel labelBis1;
	private MinMaxDateSpinnerComboBox dateSpinnerEnd;
	private JRadioButton radioButtonRelSicherungstag;
	/**
	 * Numeric start value for the relative row. It shares a layout column with dateSpinnerBegin,
	 * so the two rows line up.
	 */
	private JSpinner spinnerSichtagStart;
	private JLabel labelBis;
	private JSpinner spinnerSichtagEnd;
	private JLabel labelBasedOn;
	private ListComboBox comboBoxBasedOn;

	/**
	 *  This is the default constructor
	 */
	public MigrationPanelDatum() {
		super();
		// Unlike the other panels in this package, this one gets no titled border.
		setBorder(null);
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally there are four shared columns. Column one is a non-resizable group (the
		// false flag) holding both radio buttons; the absolute button is fixed at 127 pixels.
		// Column two holds the start controls, and column three holds the two "to" labels with a
		// 10-pixel gap after them. Column four holds either the end date spinner, or the end
		// spinner (108 pixels), the based-on label (62) and the combo box (114). Sharing columns
		// keeps the controls of both rows aligned.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
						.addGroup(groupLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(getRadioButtonRelSicherungstag())
							.addGap(2))
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(getRadioButtonAbsSicherungstag(), GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
							.addGap(2)))
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(getSpinnerSichtagStart(), GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
						.addComponent(getDateSpinnerBegin(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(13)
							.addComponent(getLabelBis())
							.addGap(10))
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(getLabelBis1())
							.addGap(10)))
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getSpinnerSichtagEnd(), GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(getLabelBasedOn(), GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
							.addGap(4)
							.addComponent(getComboBoxBasedOn(), GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
						.addComponent(getDateSpinnerEnd(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Vertically, the absolute row comes first, its controls sharing a parallel group with a
		// 3-pixel gap below each. The relative row follows, with top offsets of 6, 7 or 11 pixels
		// per control so that buttons, spinners and labels sit roughly level. The final gap can
		// grow to Short.MAX_VALUE, which keeps both rows at the top when the panel is taller.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
									.addContainerGap(14, Short.MAX_VALUE)
									.addComponent(getDateSpinnerEnd(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(3))
								.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
									.addContainerGap()
									.addComponent(getLabelBis1())
									.addGap(8)))
							.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(getDateSpinnerBegin(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(3)))
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(getRadioButtonAbsSicherungstag(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(3)))
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(7)
							.addComponent(getRadioButtonRelSicherungstag(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(6)
							.addComponent(getSpinnerSichtagStart(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(6)
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getSpinnerSichtagEnd(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(getLabelBasedOn())
								.addComponent(getComboBoxBasedOn(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(11)
							.addComponent(getLabelBis())))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Linking the vertical size gives all four spinners the same height, the largest of their
		// preferred heights. This keeps both rows equally tall even though they use different
		// spinner types.
		groupLayout.linkSize(SwingConstants.VERTICAL, new Component[] {getDateSpinnerBegin(), getSpinnerSichtagStart(), getSpinnerSichtagEnd(), getDateSpinnerEnd()});
		// Linking the two radio buttons horizontally gives them one width, so column two starts at
		// the same x position in both rows.
		groupLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {getRadioButtonAbsSicherungstag(), getRadioButtonRelSicherungstag()});
		// Gives both "to" labels one width so that column three is the same in both rows.
		groupLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {getLabelBis(), getLabelBis1()});
		setLayout(groupLayout);
	}

	/**
	 * This method initializes radioButtonAbsSicherungstag
	 * 
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonAbsSicherungstag() {
		if (radioButtonAbsSicherungstag == null) {
			radioButtonAbsSicherungstag = new JRadioButton();
			radioButtonAbsSicherungstag.setEnabled(true);
			radioButtonAbsSicherungstag
					.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			radioButtonAbsSicherungstag.setPreferredSize(new Dimension(152, 24));
			radioButtonAbsSicherungstag
					.setText(LocalStrings.getString("MigrationTaskPanel.Button_backup_day")); //$NON-NLS-1$
			radioButtonAbsSicherungstag.setName("radioButtonAbsSicherungstag"); //$NON-NLS-1$
		}
		return radioButtonAbsSicherungstag;
	}

	/**
	 * This method initializes dateSpinnerBegin
	 * 
	 * @return de.dorrora.swing.MinMaxDateSpinnerComboBox
	 */
	MinMaxDateSpinnerComboBox getDateSpinnerBegin() {
		if (dateSpinnerBegin == null) {
			dateSpinnerBegin = new MinMaxDateSpinnerComboBox();
			dateSpinnerBegin.setEnabled(true);
			dateSpinnerBegin.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			dateSpinnerBegin.setPreferredSize(new Dimension(106, 24));
			dateSpinnerBegin.setName("dateSpinnerBegin"); //$NON-NLS-1$
			dateSpinnerBegin.setDate(new Date());
		}
		return dateSpinnerBegin;
	}

	/**
	 * This method initializes labelBis1
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLabelBis1() {
		if (labelBis1 == null) {
			labelBis1 = new JLabel();
			labelBis1.setText(LocalStrings.getString("MigrationTaskPanel.Label_to")); //$NON-NLS-1$
			labelBis1.setHorizontalAlignment(SwingConstants.CENTER);
			labelBis1.setForeground(Color.black);
			labelBis1.setText(LocalStrings.getString("MigrationTaskPanel.Label_to")); //$NON-NLS-1$
			labelBis1.setName("labelBis1"); //$NON-NLS-1$
			labelBis1.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelBis1;
	}

	/**
	 * This method initializes dateSpinnerEnd
	 * 
	 * @return de.dorrora.swing.MinMaxDateSpinnerComboBox
	 */
	MinMaxDateSpinnerComboBox getDateSpinnerEnd() {
		if (dateSpinnerEnd == null) {
			dateSpinnerEnd = new MinMaxDateSpinnerComboBox();
			dateSpinnerEnd.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			dateSpinnerEnd.setPreferredSize(new Dimension(106, 24));
			dateSpinnerEnd.setName("dateSpinnerEnd"); //$NON-NLS-1$
			dateSpinnerEnd.setEnabled(true);
			dateSpinnerEnd.setDate(new Date());
		}
		return dateSpinnerEnd;
	}

	/**
	 * This method initializes radioButtonRelSicherungstag
	 * 
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonRelSicherungstag() {
		if (radioButtonRelSicherungstag == null) {
			radioButtonRelSicherungstag = new JRadioButton();
			radioButtonRelSicherungstag
					.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			radioButtonRelSicherungstag.setPreferredSize(new Dimension(152, 24));
			radioButtonRelSicherungstag.setText(
					LocalStrings.getString("MigrationTaskPanel.Button_relative_backup_day")); //$NON-NLS-1$
			radioButtonRelSicherungstag.setMnemonic(KeyEvent.VK_UNDEFINED);
			radioButtonRelSicherungstag.setName("radioButtonRelSicherungstag"); //$NON-NLS-1$
			radioButtonRelSicherungstag.setSelected(true);
		}
		return radioButtonRelSicherungstag;
	}

	/**
	 * This method initializes spinnerSichtagStart
	 * 
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerSichtagStart() {
		if (spinnerSichtagStart == null) {
			spinnerSichtagStart = new JSpinner();
			spinnerSichtagStart.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			spinnerSichtagStart.setName("spinnerSichtagStart"); //$NON-NLS-1$
			spinnerSichtagStart.setEnabled(true);
		}
		return spinnerSichtagStart;
	}

	/**
	 * This method initializes labelBis
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLabelBis() {
		if (labelBis == null) {
			labelBis = new JLabel();
			labelBis.setHorizontalAlignment(SwingConstants.CENTER);
			labelBis.setForeground(Color.black);
			labelBis.setText(LocalStrings.getString("MigrationTaskPanel.Label_to")); //$NON-NLS-1$
			labelBis.setName("labelBis"); //$NON-NLS-1$
			labelBis.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelBis;
	}

	/**
	 * This method initializes spinnerSichtagEnd
	 * 
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerSichtagEnd() {
		if (spinnerSichtagEnd == null) {
			spinnerSichtagEnd = new JSpinner();
			spinnerSichtagEnd.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			spinnerSichtagEnd.setName("spinnerSichtagEnd"); //$NON-NLS-1$
			spinnerSichtagEnd.setEnabled(true);
		}
		return spinnerSichtagEnd;
	}

	/**
	 * This method initializes labelBasedOn
	 * 
	 * @return javax.swing.JLabel
	 */
	JLabel getLabelBasedOn() {
		if (labelBasedOn == null) {
			labelBasedOn = new JLabel();
			labelBasedOn.setText(LocalStrings.getString("MigrationTaskPanel.Based_on")); //$NON-NLS-1$
			labelBasedOn.setHorizontalAlignment(SwingConstants.CENTER);
			labelBasedOn.setForeground(Color.black);
			labelBasedOn.setName("labelBis"); //$NON-NLS-1$
			labelBasedOn.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelBasedOn;
	}

	/**
	 * This method initializes comboBoxBasedOn
	 * 
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	ListComboBox getComboBoxBasedOn() {
		if (comboBoxBasedOn == null) {
			comboBoxBasedOn = new ListComboBox();
			comboBoxBasedOn.setPreferredSize(new Dimension(129, 24));
			comboBoxBasedOn.setSelectedIndex(-1);
			comboBoxBasedOn.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			comboBoxBasedOn.setEditable(false);
			ListComboBoxSearchable listComboBoxSearchable = new ListComboBoxSearchable(comboBoxBasedOn);
			listComboBoxSearchable.setWildcardEnabled(true);
			new ListComboBoxShrinkSearchableSupport(
					listComboBoxSearchable);
		}
		return comboBoxBasedOn;
	}
}

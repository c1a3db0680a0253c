/*
 * Builds a Swing panel that offers two ways to pick a range, each on its own row. The top row has
 * a radio button with begin and end MinMaxDateSpinnerComboBox fields. The bottom row has a radio
 * button, two plain JSpinners, a label and a ListComboBox. Each child is created lazily by its
 * getter on the first call and kept in a field, so the constructor's layout code and other classes
 * in the package all get the same instances. The constructor places every child with one
 * GroupLayout and links sizes so the two rows line up column by column.
 */
package de.dorrora.sesam.gui.client.migration;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class MigrationPanelDate extends JPanel {

	private static final long serialVersionUID = -5110989368250897401L;

	/**
	 * Each field stays null until its getter runs once, and nothing here resets them, so each
	 * field holds exactly one component for the panel's whole life.
	 */
	private JRadioButton radioButtonAbsSicherungstag;
	private MinMaxDateSpinnerComboBox dateSpinnerBegin;
	private JLabel labelBis1;
	private MinMaxDateSpinnerComboBox dateSpinnerEnd;
	private JRadioButton radioButtonRelSicherungstag;
	private JSpinner spinnerSichtagStart;
	private JLabel labelBis;
	private JSpinner spinnerSichtagEnd;
	private JLabel labelBasedOn;
	private ListComboBox comboBoxBasedOn;

	/**
	 * Every component goes into both the horizontal and the vertical group, as GroupLayout
	 * requires. The getters are called many times while the groups are built, but thanks to lazy
	 * caching each call returns the instance already created.
	 */
	public MigrationPanelDate() {
		super();
		// A null border adds no inset around the rows, so the container that embeds this panel
		// controls the spacing.
		setBorder(null);

		GroupLayout migrationPanelDateLayout = new GroupLayout(this);
		// There are four horizontal columns: radio buttons, start fields, the two "bis" labels,
		// and end fields. The end column of the bottom row also holds the based-on label and the
		// combo box. The button and label columns are non-resizable (false), and the final
		// container gap with Short.MAX_VALUE takes up any extra width. As a result the controls
		// keep their sizes and stay packed to the left.
		migrationPanelDateLayout.setHorizontalGroup(migrationPanelDateLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(migrationPanelDateLayout.createSequentialGroup()
				.addGroup(migrationPanelDateLayout.createParallelGroup(Alignment.LEADING, false)
					.addGroup(migrationPanelDateLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(getRadioButtonRelSicherungstag())
						.addGap(2))
					.addGroup(GroupLayout.Alignment.TRAILING, migrationPanelDateLayout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(getRadioButtonAbsSicherungstag(), GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
						.addGap(2)))
				.addGroup(migrationPanelDateLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(getSpinnerSichtagStart(), GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
					.addComponent(getDateSpinnerBegin(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(migrationPanelDateLayout.createParallelGroup(Alignment.LEADING, false)
					.addGroup(migrationPanelDateLayout.createSequentialGroup()
						.addGap(13)
						.addComponent(getLabelBis())
						.addGap(10))
					.addGroup(GroupLayout.Alignment.TRAILING, migrationPanelDateLayout.createSequentialGroup()
						.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(getLabelBis1())
						.addGap(10)))
				.addGroup(migrationPanelDateLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(migrationPanelDateLayout.createSequentialGroup()
						.addComponent(getSpinnerSichtagEnd(), GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(getLabelBasedOn(), GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
						.addGap(4)
						.addComponent(getComboBoxBasedOn(), GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
					.addComponent(getDateSpinnerEnd(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically the top row comes first: the absolute button, begin date, labelBis1 and end
		// date, each with a container gap above and a 3 to 8 pixel gap below. The bottom row
		// follows with fixed offsets of 6, 7 or 11 pixels per component. There the end spinner,
		// based-on label and combo box share a baseline so their text aligns. The trailing
		// flexible gap keeps both rows at the top when the panel grows taller.
		migrationPanelDateLayout.setVerticalGroup(migrationPanelDateLayout.createParallelGroup(Alignment.TRAILING)
			.addGroup(migrationPanelDateLayout.createSequentialGroup()
				.addGroup(migrationPanelDateLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(migrationPanelDateLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(migrationPanelDateLayout.createParallelGroup(Alignment.LEADING)
							.addGroup(migrationPanelDateLayout.createSequentialGroup()
								.addContainerGap(14, Short.MAX_VALUE)
								.addComponent(getDateSpinnerEnd(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(3))
							.addGroup(GroupLayout.Alignment.TRAILING, migrationPanelDateLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(getLabelBis1())
								.addGap(8)))
						.addGroup(GroupLayout.Alignment.TRAILING, migrationPanelDateLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(getDateSpinnerBegin(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(3)))
					.addGroup(GroupLayout.Alignment.TRAILING, migrationPanelDateLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(getRadioButtonAbsSicherungstag(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
						.addGap(3)))
				.addGroup(migrationPanelDateLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(migrationPanelDateLayout.createSequentialGroup()
						.addGap(7)
						.addComponent(getRadioButtonRelSicherungstag(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
					.addGroup(migrationPanelDateLayout.createSequentialGroup()
						.addGap(6)
						.addComponent(getSpinnerSichtagStart(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGroup(migrationPanelDateLayout.createSequentialGroup()
						.addGap(6)
						.addGroup(migrationPanelDateLayout.createParallelGroup(Alignment.BASELINE)
							.addComponent(getSpinnerSichtagEnd(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(getLabelBasedOn())
							.addComponent(getComboBoxBasedOn(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						)
					.addGroup(migrationPanelDateLayout.createSequentialGroup()
						.addGap(11)
						.addComponent(getLabelBis())))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// All four spinners get one common height, so the date fields in the top row and the
		// number spinners in the bottom row look the same size.
		migrationPanelDateLayout.linkSize(SwingConstants.VERTICAL, new Component[] {getDateSpinnerBegin(), getSpinnerSichtagStart(), getSpinnerSichtagEnd(), getDateSpinnerEnd() });
		// Giving both radio buttons the same width makes the second column start at the same x
		// position in both rows.
		migrationPanelDateLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {getRadioButtonAbsSicherungstag(), getRadioButtonRelSicherungstag() });
		// Giving both "bis" labels the same width lines up the end fields of the two rows.
		migrationPanelDateLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {getLabelBis(), getLabelBis1() });
		// The layout is installed only after both axis groups and the size links are complete.
		this.setLayout(migrationPanelDateLayout);
	}

	/**
	 * The horizontal group passes its own preferred width of 127 for this button instead of the
	 * 152 set here. It is not selected initially; the relative button below is.
	 */
	JRadioButton getRadioButtonAbsSicherungstag() {
		if(radioButtonAbsSicherungstag == null) {
			radioButtonAbsSicherungstag = new JRadioButton();
			radioButtonAbsSicherungstag.setEnabled(true);
			radioButtonAbsSicherungstag.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			radioButtonAbsSicherungstag.setPreferredSize(new java.awt.Dimension(152, 24));
			radioButtonAbsSicherungstag.setText(I18n.get("Label.Date"));
			radioButtonAbsSicherungstag.setName("radioButtonAbsSicherungstag");
		}
		return radioButtonAbsSicherungstag;
	}

	/**
	 * Starts at the current date and time via new Date(). A fresh panel therefore shows the same
	 * moment in both begin and end.
	 */
	MinMaxDateSpinnerComboBox getDateSpinnerBegin() {
		if(dateSpinnerBegin == null) {
			dateSpinnerBegin = new MinMaxDateSpinnerComboBox();
			dateSpinnerBegin.setEnabled(true);
			dateSpinnerBegin.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			dateSpinnerBegin.setPreferredSize(new java.awt.Dimension(106, 24));
			dateSpinnerBegin.setName("dateSpinnerBegin");
			dateSpinnerBegin.setDate(new Date());
		}
		return dateSpinnerBegin;
	}

	/**
	 * Private because only the layout in this class uses it. The text is centred and black, in the
	 * shared SepFont default.
	 */
	private JLabel getLabelBis1() {
		if(labelBis1 == null) {
			labelBis1 = new JLabel();
			labelBis1.setText(I18n.get("Label.To"));
			labelBis1.setHorizontalAlignment(SwingConstants.CENTER);
			labelBis1.setForeground(new java.awt.Color(0, 0, 0));
			labelBis1.setText(I18n.get("Label.To"));
			labelBis1.setName("labelBis1");
			labelBis1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelBis1;
	}

	/**
	 * Like the begin field, it starts at the moment the getter first runs. A few milliseconds may
	 * separate the two initial values.
	 */
	MinMaxDateSpinnerComboBox getDateSpinnerEnd() {
		if(dateSpinnerEnd == null) {
			dateSpinnerEnd = new MinMaxDateSpinnerComboBox();
			dateSpinnerEnd.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			dateSpinnerEnd.setPreferredSize(new java.awt.Dimension(106, 24));
			dateSpinnerEnd.setName("dateSpinnerEnd");
			dateSpinnerEnd.setEnabled(true);
			dateSpinnerEnd.setDate(new Date());
		}
		return dateSpinnerEnd;
	}

	/**
	 * A mnemonic of 0 sets no keyboard shortcut. Selecting this button at creation makes the
	 * relative row the initial choice. Nothing in this class links the two buttons or clears the
	 * other one when this state changes.
	 */
	JRadioButton getRadioButtonRelSicherungstag() {
		if(radioButtonRelSicherungstag == null) {
			radioButtonRelSicherungstag = new JRadioButton();
			radioButtonRelSicherungstag.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			radioButtonRelSicherungstag.setPreferredSize(new java.awt.Dimension(152, 24));
			radioButtonRelSicherungstag.setText(I18n.get("MigrationTaskPanel.Button.RelativeBackupDay"));
			radioButtonRelSicherungstag.setMnemonic(0);
			radioButtonRelSicherungstag.setName("radioButtonRelSicherungstag");
			radioButtonRelSicherungstag.setSelected(true);
		}
		return radioButtonRelSicherungstag;
	}

	/**
	 * A no-argument JSpinner uses a SpinnerNumberModel that starts at 0, steps by 1 and has no
	 * bounds. Any limits on the start value must be set by code outside this getter.
	 */
	JSpinner getSpinnerSichtagStart() {
		if(spinnerSichtagStart == null) {
			spinnerSichtagStart = new JSpinner();
			spinnerSichtagStart.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			spinnerSichtagStart.setName("spinnerSichtagStart");
			spinnerSichtagStart.setEnabled(true);
		}
		return spinnerSichtagStart;
	}

	/**
	 * Private and only used by the layout. It is the bottom row's counterpart of labelBis1 and
	 * uses the same text key.
	 */
	private JLabel getLabelBis() {
		if(labelBis == null) {
			labelBis = new JLabel();
			labelBis.setHorizontalAlignment(SwingConstants.CENTER);
			labelBis.setForeground(new java.awt.Color(0, 0, 0));
			labelBis.setText(I18n.get("Label.To"));
			labelBis.setName("labelBis");
			labelBis.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelBis;
	}

	/**
	 * Uses the same default unbounded integer model as the start spinner. Nothing here keeps the
	 * end value at or above the start value.
	 */
	JSpinner getSpinnerSichtagEnd() {
		if(spinnerSichtagEnd == null) {
			spinnerSichtagEnd = new JSpinner();
			spinnerSichtagEnd.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			spinnerSichtagEnd.setName("spinnerSichtagEnd");
			spinnerSichtagEnd.setEnabled(true);
		}
		return spinnerSichtagEnd;
	}

	/**
	 * The layout gives this label a preferred width of 62 and aligns it on the baseline with the
	 * end spinner and the combo box.
	 */
	JLabel getLabelBasedOn() {
		if(labelBasedOn == null) {
			labelBasedOn = new JLabel();
			labelBasedOn.setText(I18n.get("MigrationTaskPanel.BasedOn"));
			labelBasedOn.setHorizontalAlignment(SwingConstants.CENTER);
			labelBasedOn.setForeground(new java.awt.Color(0, 0, 0));
			labelBasedOn.setName("labelBis");
			labelBasedOn.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelBasedOn;
	}

	/**
	 * The combo box starts with no items and no selection (index -1), and is not editable, so
	 * users can only choose entries that other code adds. The horizontal group sets its preferred
	 * width to 114, overriding the 129 given here.
	 */
	ListComboBox getComboBoxBasedOn() {
		if(comboBoxBasedOn == null) {
			comboBoxBasedOn = new ListComboBox();
			comboBoxBasedOn.setPreferredSize(new Dimension(129,24));
			comboBoxBasedOn.setSelectedIndex(-1);
			comboBoxBasedOn.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			comboBoxBasedOn.setEditable(false);
			// Wraps the combo box in a searchable so that typing searches its entries. With
			// wildcards enabled, the typed text may contain wildcard patterns.
			final ListComboBoxSearchable comboBoxSearchable = new ListComboBoxSearchable(comboBoxBasedOn);
			comboBoxSearchable.setWildcardEnabled(true);
			// the support object attaches itself to the searchable
			new ListComboBoxShrinkSearchableSupport(
					comboBoxSearchable);
		}

		// Later calls skip the setup above and return the same configured instance.
		return comboBoxBasedOn;
	}

}

/*
 * Builds a fixed-layout form for automatic read-check settings: two spinners for the limit and the
 * overdue value, and a titled group holding a repeat-rate spinner with "unlimited" and "limited"
 * radio buttons. Each component is created lazily by its getter on first call, and the same
 * instance is returned afterwards. The constructor must run initialize before customInit, because
 * initialize creates the radio buttons and customInit then links them into one group. Choosing
 * "unlimited" forces the repeat-rate spinner to 0 and disables it. Choosing "limited" re-enables
 * it.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class AutoReadCheckPanel extends JPanel {

	private static final long serialVersionUID = 2158013856919093878L;

	private JButton locationBitmap = null;

	private ImageIcon imageIcon1 = null;

	private JLabel labelReadCheckLimit = null;

	private JLabel labelReadCheckOverdue = null;

	private JSpinner spinnerReadCheckLimit = null;

	private JSpinner spinnerReadCheckRepeatRate = null;

	private JSpinner spinnerReadCheckOverdue = null;

	private JRadioButton rbUnlimited = null;

	private JRadioButton rbLimited = null;

	private JLabel labelTimes = null;

	/**
	 * Makes the two radio buttons mutually exclusive. It stays empty until customInit adds them.
	 */
	private ButtonGroup buttonGroup = null;

	private JPanel panelRepeatRate = null;

	/**
	 * Order matters: initialize creates the radio buttons through getPanelRepeatRate. Only after
	 * that can customInit group them.
	 */
	public AutoReadCheckPanel() {
		super();

		initialize();
		customInit();
	}

	private void customInit() {
		getButtonGroup().add(getRbUnlimited());
		getButtonGroup().add(getRbLimited());
	}

	private void initialize() {
		// labelTimes has to exist before getPanelRepeatRate runs below, because that method adds
		// the field itself rather than calling a getter. Adding a null component to a Swing
		// container throws a NullPointerException.
		labelTimes = new JLabel();
		labelTimes.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelTimes.setBounds(new Rectangle(251, 44, 38, 22));
		labelTimes.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Times"));
		this.setSize(new Dimension(494, 246));
		// With a null layout, every child is placed only by its setBounds rectangle, so resizing
		// this panel does not move or stretch anything.
		this.setLayout(null);
		this.add(getLocationBitmap(), null);
		this.add(getLabelReadCheckLimit(), null);
		this.add(getLabelReadCheckOverdue(), null);
		this.add(getSpinnerReadCheckLimit(), null);
		this.add(getSpinnerReadCheckOverdue(), null);
		// The repeat-rate controls live inside this nested panel rather than on this one, so their
		// bounds are relative to the nested panel.
		this.add(getPanelRepeatRate(), null);
	}

	private JLabel getLabelReadCheckLimit() {
		if (labelReadCheckLimit == null) {
			labelReadCheckLimit = new JLabel();
			labelReadCheckLimit.setBounds(new Rectangle(147, 9, 243, 22));
			labelReadCheckLimit.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelReadCheckLimit.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Read_check_limit"));
		}
		return labelReadCheckLimit;
	}

	private JLabel getLabelReadCheckOverdue() {
		if (labelReadCheckOverdue == null) {
			labelReadCheckOverdue = new JLabel();
			labelReadCheckOverdue.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelReadCheckOverdue.setBounds(new Rectangle(147, 34, 243, 22));
			labelReadCheckOverdue.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Read_check_overdue"));
		}
		return labelReadCheckOverdue;
	}

	private JButton getLocationBitmap() {
		if (locationBitmap == null) {
			locationBitmap = new JButton();
			locationBitmap.setBounds(new Rectangle(10, 10, 111, 230));
			locationBitmap.setIcon(getImageIcon1());
		}
		return locationBitmap;
	}

	/**
	 * The icon is built once and cached, so later calls reuse the same ImageIcon.
	 */
	private ImageIcon getImageIcon1() {
		if (imageIcon1 == null) {
			ImageIcons imageIcons = ImageIcons.getInstance();
			imageIcon1 = new ImageIcon(imageIcons.getImage("mediapooldialog"));
		}
		return imageIcon1;
	}


	public JSpinner getSpinnerReadCheckLimit() {
		if (spinnerReadCheckLimit == null) {
			spinnerReadCheckLimit = new JSpinner();
			spinnerReadCheckLimit.setBounds(new Rectangle(392, 9, 64, 22));
			// Starts at 1 and accepts integers 0 to 999 in steps of 1. The model rejects values
			// outside that range.
			spinnerReadCheckLimit.setModel(new SpinnerNumberModel(1, 0, 999, 1));
			spinnerReadCheckLimit.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return spinnerReadCheckLimit;
	}


	public JSpinner getSpinnerReadCheckRepeatRate() {
		if (spinnerReadCheckRepeatRate == null) {
			spinnerReadCheckRepeatRate = new JSpinner();
			// Starts at 0, the same value the "unlimited" listener forces, so the field and the
			// radio state agree once "unlimited" is chosen.
			spinnerReadCheckRepeatRate.setModel(new SpinnerNumberModel(0, 0, 999, 1));
			spinnerReadCheckRepeatRate.setBounds(new Rectangle(175, 44, 64, 22));
			spinnerReadCheckRepeatRate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return spinnerReadCheckRepeatRate;
	}


	public JSpinner getSpinnerReadCheckOverdue() {
		if (spinnerReadCheckOverdue == null) {
			spinnerReadCheckOverdue = new JSpinner();
			spinnerReadCheckOverdue.setBounds(new Rectangle(392, 34, 64, 22));
			spinnerReadCheckOverdue.setModel(new SpinnerNumberModel(1, 0, 999, 1));

			spinnerReadCheckOverdue.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return spinnerReadCheckOverdue;
	}

	protected JRadioButton getRbUnlimited() {
		if (rbUnlimited == null) {
			rbUnlimited = new JRadioButton();
			rbUnlimited.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			rbUnlimited.setBounds(new Rectangle(55, 20, 113, 21));
			rbUnlimited.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Unlimited"));
			// The listener fires only on state changes. rbLimited starts selected, so this never
			// fires during construction and the spinner starts enabled. When the user picks
			// "limited", the group deselects this button and the else branch re-enables the
			// spinner, but its value stays 0 until it is edited.
			rbUnlimited.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getSpinnerReadCheckRepeatRate().setValue(0);
						getSpinnerReadCheckRepeatRate().setEnabled(false);
					} else {
						getSpinnerReadCheckRepeatRate().setEnabled(true);

					}
				}
			});
		}
		return rbUnlimited;
	}

	private JRadioButton getRbLimited() {
		if (rbLimited == null) {
			rbLimited = new JRadioButton();
			rbLimited.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Exec"));
			// Preselected before grouping. When ButtonGroup.add receives an already selected
			// button while nothing else is selected, that button becomes the group's initial
			// choice.
			rbLimited.setSelected(true);
			rbLimited.setBounds(new Rectangle(55, 44, 113, 22));
			rbLimited.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return rbLimited;
	}

	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	private JPanel getPanelRepeatRate() {
		if (panelRepeatRate == null) {
			panelRepeatRate = new JPanel();
			panelRepeatRate.setLayout(null);
			// The nested panel also uses a null layout. For example, the spinner at x 175 inside a
			// panel at x 134 appears at x 309 in this panel's coordinates.
			panelRepeatRate.setBounds(new Rectangle(134, 68, 343, 80));
			panelRepeatRate.setBorder(BorderFactory.createTitledBorder(null,
																		LocalStrings.getString("AutoReadCheckPanel.Label_Repeat_rate"),
																		TitledBorder.DEFAULT_JUSTIFICATION,
																		TitledBorder.DEFAULT_POSITION,
																		new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11),
																		new Color(51, 51, 51)));
			// The radio buttons and the repeat-rate spinner are first created here, through their
			// getters, during initialize.
			panelRepeatRate.add(getRbUnlimited(), null);
			panelRepeatRate.add(getRbLimited(), null);
			panelRepeatRate.add(getSpinnerReadCheckRepeatRate(), null);
			panelRepeatRate.add(labelTimes, null);
		}
		return panelRepeatRate;
	}
}

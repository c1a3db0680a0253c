/*
 * Builds a fixed-size 150 by 230 pixel EOL filter panel with five mutually exclusive radio
 * options, two date combo boxes and two day-count spinners, placed by absolute positioning. Each
 * component comes from a lazy getter that creates and configures it on the first call and returns
 * the same instance after that. The constructor first builds the component tree through
 * initialize, then customInit puts the radio buttons in a group and installs 0 to 99 number models
 * in both spinners. The components are exposed through package-level getters, and a public getter
 * returns a separately styled button.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PanelEolVE extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Every component field starts null and is filled by its getter on the first call. The class
	 * reaches the components through the getters, except for the two labels, which initialize
	 * creates directly.
	 */
	private ButtonGroup buttonGroup = null;
	private JRadioButton rbEOLFilterOff = null;
	private JRadioButton rbProbablyFreeAt = null;
	private JRadioButton rbLockedUntil = null;
	private JRadioButton rbProbablyFreeIn = null;
	private JRadioButton rbFreeSince = null;
	private DateComboBox pickerProbablyFreeAt = null;
	private DateComboBox pickerLockedUntil = null;
	private JSpinner spinnerProbablyFreeIn = null;
	private JSpinner spinnerFreeSince = null;
	private JLabel labelFreeInDaysFreeIn = null;
	private JLabel labelDaysFreeSince = null;
	private JPanel panelCenter = null;
	private JPanel panelFreeIn = null;
	private JPanel panelFreeSince = null;
	private JideButton buttonMemFilter;

	public PanelEolVE() {
		// initialize builds the whole tree through the getters; customInit then works on those
		// same instances, because a getter never replaces an existing object.
		this.initialize();
		customInit();
	}

	private void customInit() {
		getButtonGroup().add(getRbEOLFilterOff());
		getButtonGroup().add(getRbProbablyFreeAt());
		getButtonGroup().add(getRbLockedUntil());
		getButtonGroup().add(getRbProbablyFreeIn());
		getButtonGroup().add(getRbFreeSince());
		// Both spinners start at 0 and step by 1 within 0 to 99 inclusive, replacing the default
		// unbounded model; the arrows stop at the bounds.
		SpinnerNumberModel modelFreeIn = new SpinnerNumberModel(0, 0, 99, 1);
		getSpinnerProbablyFreeIn().setModel(modelFreeIn);
		SpinnerNumberModel modelFreeSince = new SpinnerNumberModel(0, 0, 99, 1);
		getSpinnerFreeSince().setModel(modelFreeSince);

	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		// The labels are created here, before getPanelCenter runs, because the two day-count rows
		// add them to their panels and would otherwise be handed null.
		labelDaysFreeSince = new JLabel();
		labelDaysFreeSince.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelDaysFreeSince.setText(LocalStrings.getString("FilterRelPanel.Days"));
		labelFreeInDaysFreeIn = new JLabel();
		labelFreeInDaysFreeIn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelFreeInDaysFreeIn.setText(LocalStrings.getString("FilterRelPanel.Days"));
		// Size and preferred size are both 150 by 230, and under BorderLayout the center panel
		// fills that whole area.
		this.setSize(150, 230);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(150, 230));
		this.add(getPanelCenter(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method initializes buttonGroup
	 *
	 * @return javax.swing.ButtonGroup
	 */
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
			buttonGroup.add(getRbEOLFilterOff());
		}
		return buttonGroup;
	}

	/**
	 * This method initializes rbEOLFilterOff
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRbEOLFilterOff() {
		if (rbEOLFilterOff == null) {
			rbEOLFilterOff = new JRadioButton();
			rbEOLFilterOff.setText(LocalStrings.getString("FilterEOLPanel.EOL_Filter_off"));
			rbEOLFilterOff.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			rbEOLFilterOff.setBounds(new java.awt.Rectangle(4, 6, 130, 22));
			rbEOLFilterOff.setSelected(true);
		}
		return rbEOLFilterOff;
	}

	/**
	 * This method initializes rbProbablyFreeAt
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRbProbablyFreeAt() {
		if (rbProbablyFreeAt == null) {
			rbProbablyFreeAt = new JRadioButton();
			rbProbablyFreeAt.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// Under the parent's null layout this preferred width of 165 does not affect
			// placement; the bounds, 145 wide, decide the area shown.
			rbProbablyFreeAt.setPreferredSize(new java.awt.Dimension(165, 22));
			rbProbablyFreeAt.setBounds(new java.awt.Rectangle(4, 80, 145, 22));
			rbProbablyFreeAt.setText(LocalStrings.getString("FilterEOLPanel.Free_from"));
		}
		return rbProbablyFreeAt;
	}

	/**
	 * This method initializes rbLockedUntil
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRbLockedUntil() {
		if (rbLockedUntil == null) {
			rbLockedUntil = new JRadioButton();
			rbLockedUntil.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			rbLockedUntil.setMinimumSize(new Dimension(165, 22));
			rbLockedUntil.setPreferredSize(new Dimension(165, 22));
			rbLockedUntil.setBounds(new java.awt.Rectangle(4, 128, 129, 22));
			rbLockedUntil.setText(LocalStrings.getString("FilterEOLPanel.Locked_until"));
		}
		return rbLockedUntil;
	}

	/**
	 * This method initializes rbProbablyFreeIn
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRbProbablyFreeIn() {
		if (rbProbablyFreeIn == null) {
			rbProbablyFreeIn = new JRadioButton();
			rbProbablyFreeIn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			rbProbablyFreeIn.setMinimumSize(new Dimension(165, 22));
			rbProbablyFreeIn.setPreferredSize(new Dimension(165, 22));
			// Together, setSize and setLocation act like setBounds: a 145 by 22 area at x 4, y
			// 176.
			rbProbablyFreeIn.setSize(new Dimension(145, 22));
			rbProbablyFreeIn.setLocation(new Point(4, 176));
			rbProbablyFreeIn.setText(LocalStrings.getString("FilterRelPanel.Will_be_free_in"));
		}
		return rbProbablyFreeIn;
	}

	/**
	 * This method initializes rbFreeSince
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRbFreeSince() {
		if (rbFreeSince == null) {
			rbFreeSince = new JRadioButton();
			rbFreeSince.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			rbFreeSince.setMinimumSize(new Dimension(165, 22));
			rbFreeSince.setPreferredSize(new Dimension(165, 22));
			rbFreeSince.setSize(new Dimension(129, 22));
			// At y 30, directly below the off option, this option appears second on screen
			// although its getter is written last.
			rbFreeSince.setLocation(new Point(4, 30));
			rbFreeSince.setText(LocalStrings.getString("FilterRelPanel.Free_until"));
		}
		return rbFreeSince;
	}

	/**
	 * This method initializes pickerProbablyFreeAt
	 *
	 * @return com.jidesoft.combobox.DateComboBox
	 */
	DateComboBox getPickerProbablyFreeAt() {
		if (pickerProbablyFreeAt == null) {
			pickerProbablyFreeAt = new DateComboBox();
			pickerProbablyFreeAt.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			pickerProbablyFreeAt.setBounds(new java.awt.Rectangle(31, 104, 102, 22));
		}
		return pickerProbablyFreeAt;
	}

	/**
	 * This method initializes pickerLockedUntil
	 *
	 * @return com.jidesoft.combobox.DateComboBox
	 */
	DateComboBox getPickerLockedUntil() {
		if (pickerLockedUntil == null) {
			pickerLockedUntil = new DateComboBox();
			pickerLockedUntil.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			pickerLockedUntil.setBounds(new java.awt.Rectangle(31, 152, 102, 22));
		}
		return pickerLockedUntil;
	}

	/**
	 * This method initializes spinnerProbablyFreeIn
	 *
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerProbablyFreeIn() {
		if (spinnerProbablyFreeIn == null) {
			spinnerProbablyFreeIn = new JSpinner();
			// The BoxLayout row that holds this spinner uses these sizes when it shares the row's
			// 102 pixels with the days label.
			spinnerProbablyFreeIn.setPreferredSize(new java.awt.Dimension(60, 22));
			spinnerProbablyFreeIn.setMinimumSize(new java.awt.Dimension(60, 24));
			spinnerProbablyFreeIn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return spinnerProbablyFreeIn;
	}

	/**
	 * This method initializes spinnerFreeSince
	 *
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerFreeSince() {
		if (spinnerFreeSince == null) {
			spinnerFreeSince = new JSpinner();
			spinnerFreeSince.setPreferredSize(new java.awt.Dimension(60, 24));
			spinnerFreeSince.setMinimumSize(new java.awt.Dimension(60, 24));
			spinnerFreeSince.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return spinnerFreeSince;
	}

	/**
	 * This method initializes panelCenter
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new JPanel();
			// With no layout manager, each child keeps the bounds set in its getter, which stacks
			// the rows by y: off at 6, free since at 30 with its spinner row at 54, probably free
			// at at 80 with its picker at 104, locked until at 128 with its picker at 152,
			// probably free in at 176 with its spinner row at 200. Options sit at x 4, and their
			// inputs are indented to x 31.
			panelCenter.setLayout(null);
			panelCenter.add(getRbEOLFilterOff(), null);
			panelCenter.add(getRbProbablyFreeIn(), null);
			panelCenter.add(getRbLockedUntil(), null);
			panelCenter.add(getRbProbablyFreeAt(), null);
			panelCenter.add(getRbFreeSince(), null);
			panelCenter.add(getPickerProbablyFreeAt(), null);
			panelCenter.add(getPickerLockedUntil(), null);
			panelCenter.add(getPanelFreeIn(), null);
			panelCenter.add(getPanelFreeSince(), null);
		}
		return panelCenter;
	}

	/**
	 * This method initializes panelFreeIn
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelFreeIn() {
		if (panelFreeIn == null) {
			panelFreeIn = new JPanel();
			// By now the field is non-null, so getPanelFreeIn returns the panel just created;
			// BoxLayout gets its own target container and the getter does not recurse.
			panelFreeIn.setLayout(new BoxLayout(getPanelFreeIn(), BoxLayout.X_AXIS));
			// The parent places this row at x 31, y 200, 102 by 24; inside it, BoxLayout lines up
			// the spinner and then the days label from left to right.
			panelFreeIn.setLocation(new Point(31, 200));
			panelFreeIn.setSize(new Dimension(102, 24));
			panelFreeIn.add(getSpinnerProbablyFreeIn(), null);
			panelFreeIn.add(labelFreeInDaysFreeIn, null);
		}
		return panelFreeIn;
	}

	/**
	 * This method initializes panelFreeSince
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelFreeSince() {
		if (panelFreeSince == null) {
			panelFreeSince = new JPanel();
			// Same self-reference as the free-in row; this row sits at x 31, y 54, under the
			// free-since option.
			panelFreeSince.setLayout(new BoxLayout(getPanelFreeSince(), BoxLayout.X_AXIS));
			panelFreeSince.setBounds(new java.awt.Rectangle(31, 54, 102, 24));
			panelFreeSince.add(getSpinnerFreeSince(), null);
			panelFreeSince.add(labelDaysFreeSince, null);
		}
		return panelFreeSince;
	}

	/**
	 * This method initializes buttonMemFilter
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getButtonMemFilter() {
		// The button is created on the first request, with white text, no painted border, no
		// opaque background, button style value 3 and its text from LocalStrings.
		if (buttonMemFilter == null) {
			buttonMemFilter = new JideButton();
			buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonMemFilter.setBorderPainted(false);
			buttonMemFilter.setOpaque(false);
			buttonMemFilter.setForeground(Color.white);
			buttonMemFilter.setButtonStyle(3);
			buttonMemFilter.setText(LocalStrings.getString("MediaFilterPanel.Button_Mem_Filter"));
		}
		return buttonMemFilter;
	}
}

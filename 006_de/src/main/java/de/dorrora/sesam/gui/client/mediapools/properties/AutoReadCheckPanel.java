/*
 * Builds a Swing form for automatic read-check settings: a limit spinner, an overdue spinner and a
 * nested panel that chooses between unlimited repetition and a limited repeat count. The
 * constructor lays out the widgets, and each one is created on the first call to its lazy getter,
 * so every getter returns the same instance afterwards. The two radio buttons are then joined into
 * one group, and the Unlimited button's listener ties the repeat spinner's value and enabled state
 * to the selection. Callers read and set the settings through the public spinner getters, and all
 * visible texts come from I18n keys.
 */
package de.dorrora.sesam.gui.client.mediapools.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class AutoReadCheckPanel extends JPanel {

    private static final long serialVersionUID = 2158013856919093878L;

    private SubSectionHeaderLabel lblReadcheck;

    private SubSectionHeaderLabel lblRepeat;

    private LabelWithIcon labelReadCheckLimit;

    private LabelWithIcon labelReadCheckOverdue;

    private JSpinner spinnerReadCheckLimit;

    private JSpinner spinnerReadCheckRepeatRate;

    private JSpinner spinnerReadCheckOverdue;

    private JRadioButton rbUnlimited;

    private JRadioButton rbLimited;

    private JLabel labelTimes;

    /**
     * Makes the Unlimited and Limited buttons mutually exclusive, so choosing one deselects the
     * other and fires the Unlimited listener.
     */
    private ButtonGroup buttonGroup;

    /**
     * Nested panel holding the repeat-rate header, both radio buttons, the repeat spinner and the
     * trailing label.
     */
    private JPanel panelRepeatRate;

    /**
     * Create the panel.
     */
    public AutoReadCheckPanel() {
        initialize();
        // The getters have already created both radio buttons while the layout was built, so this
        // only groups the existing instances.
        customInit();
    }

    /**
     * Grouping is what turns a click on Limited into a DESELECTED event for Unlimited, which
     * re-enables the repeat spinner.
     */
    private void customInit() {
        getButtonGroup().add(getRbUnlimited());
        getButtonGroup().add(getRbLimited());
    }

    /**
     * Outer grid: column 0 and row 0 are 5-pixel margins, row 4 is a 5-pixel gap above the repeat
     * panel, and column 3 takes the surplus width.
     */
    private void initialize() {
        final GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 5, 0 };
        gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 5, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0,
                Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                Double.MIN_VALUE };
        setLayout(gridBagLayout);

        // The header spans columns 1 to 3; labels sit in column 2 and their spinners in column 3.
        lblReadcheck = UIFactory.createSubSectionHeaderLabel(I18n
                .get("MediaPoolDialog.Label.ReadCheck"));
        final GridBagConstraints gbc_lblReadcheck = new GridBagConstraints();
        gbc_lblReadcheck.gridwidth = 3;
        gbc_lblReadcheck.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblReadcheck.insets = new Insets(0, 0, 5, 5);
        gbc_lblReadcheck.gridx = 1;
        gbc_lblReadcheck.gridy = 1;
        add(lblReadcheck, gbc_lblReadcheck);
        final GridBagConstraints gbc_labelReadCheckLimit = new GridBagConstraints();
        gbc_labelReadCheckLimit.fill = GridBagConstraints.BOTH;
        gbc_labelReadCheckLimit.insets = new Insets(0, 0, 5, 5);
        gbc_labelReadCheckLimit.gridx = 2;
        gbc_labelReadCheckLimit.gridy = 2;
        add(this.getLabelReadCheckLimit(), gbc_labelReadCheckLimit);
        final GridBagConstraints gbc_spinnerReadCheckLimit = new GridBagConstraints();
        // Anchored west with only vertical fill, so the spinner keeps its preferred width instead
        // of stretching across the weighted column 3.
        gbc_spinnerReadCheckLimit.anchor = GridBagConstraints.WEST;
        gbc_spinnerReadCheckLimit.fill = GridBagConstraints.VERTICAL;
        gbc_spinnerReadCheckLimit.insets = new Insets(0, 0, 5, 5);
        gbc_spinnerReadCheckLimit.gridx = 3;
        gbc_spinnerReadCheckLimit.gridy = 2;
        add(this.getSpinnerReadCheckLimit(), gbc_spinnerReadCheckLimit);
        final GridBagConstraints gbc_labelReadCheckOverdue = new GridBagConstraints();
        gbc_labelReadCheckOverdue.fill = GridBagConstraints.BOTH;
        gbc_labelReadCheckOverdue.insets = new Insets(0, 0, 5, 5);
        gbc_labelReadCheckOverdue.gridx = 2;
        gbc_labelReadCheckOverdue.gridy = 3;
        add(this.getLabelReadCheckOverdue(), gbc_labelReadCheckOverdue);
        final GridBagConstraints gbc_spinnerReadCheckOverdue = new GridBagConstraints();
        gbc_spinnerReadCheckOverdue.anchor = GridBagConstraints.WEST;
        gbc_spinnerReadCheckOverdue.fill = GridBagConstraints.VERTICAL;
        gbc_spinnerReadCheckOverdue.insets = new Insets(0, 0, 5, 5);
        gbc_spinnerReadCheckOverdue.gridx = 3;
        gbc_spinnerReadCheckOverdue.gridy = 3;
        add(this.getSpinnerReadCheckOverdue(), gbc_spinnerReadCheckOverdue);
        // Spanning columns 1 to 3 with BOTH fill lets the nested panel's own grid align its parts
        // independently of the outer columns.
        final GridBagConstraints gbc_panelRepeatRate = new GridBagConstraints();
        gbc_panelRepeatRate.insets = new Insets(0, 0, 0, 5);
        gbc_panelRepeatRate.fill = GridBagConstraints.BOTH;
        gbc_panelRepeatRate.gridwidth = 3;
        gbc_panelRepeatRate.gridx = 1;
        gbc_panelRepeatRate.gridy = 5;
        add(getPanelRepeatRate(), gbc_panelRepeatRate);
    }

    private LabelWithIcon getLabelReadCheckLimit() {
        if (labelReadCheckLimit == null) {
            // The text and tooltip set after creation replace the factory's initial text, so the
            // label shows the read-check-limit wording.
            labelReadCheckLimit = UIFactory.createLabelWithIcon(I18n
                    .get("Column.Used"));
            labelReadCheckLimit.setText(I18n
                    .get("AutoReadCheckPanel.Label.ReadCheckLimit"));
            labelReadCheckLimit.setToolTipText(I18n
                    .get("Tooltip.Label.ReadCheckLimit"));
        }
        return labelReadCheckLimit;
    }

    private LabelWithIcon getLabelReadCheckOverdue() {
        if (labelReadCheckOverdue == null) {
            // As with the limit label, the overdue text and tooltip set here replace the factory's
            // initial text.
            labelReadCheckOverdue = UIFactory.createLabelWithIcon(I18n
                    .get("Column.Used"));
            labelReadCheckOverdue.setText(I18n
                    .get("AutoReadCheckPanel.Label.ReadCheckOverdue"));
            labelReadCheckOverdue.setToolTipText(I18n
                    .get("Tooltip.Label.ReadCheckOverdue"));
        }
        return labelReadCheckOverdue;
    }

    public JSpinner getSpinnerReadCheckLimit() {
        if (spinnerReadCheckLimit == null) {
            spinnerReadCheckLimit = UIFactory.createJSpinner();
            // Starts at 1 and allows whole numbers from 0 to 999 in steps of 1.
            spinnerReadCheckLimit.setModel(new SpinnerNumberModel(1, 0, 999, 1));
        }
        return spinnerReadCheckLimit;
    }

    public JSpinner getSpinnerReadCheckRepeatRate() {
        if (spinnerReadCheckRepeatRate == null) {
            spinnerReadCheckRepeatRate = UIFactory.createJSpinner();
            // Starts at 0, the same value the Unlimited listener forces, so the untouched state
            // and the Unlimited state show the same number.
            spinnerReadCheckRepeatRate.setModel(new SpinnerNumberModel(0, 0,
                    999, 1));
        }
        return spinnerReadCheckRepeatRate;
    }

    public JSpinner getSpinnerReadCheckOverdue() {
        if (spinnerReadCheckOverdue == null) {
            spinnerReadCheckOverdue = UIFactory.createJSpinner();
            // Same range as the limit spinner: initial 1, bounds 0 to 999, step 1.
            spinnerReadCheckOverdue.setModel(new SpinnerNumberModel(1, 0, 999, 1));
        }
        return spinnerReadCheckOverdue;
    }

    protected JRadioButton getRbUnlimited() {
        if (rbUnlimited == null) {
            rbUnlimited = UIFactory.createJRadioButton(I18n
                    .get("AutoReadCheckPanel.Label.Unlimited"));
            // Example: the user enters 5, then picks Unlimited; the spinner is set to 0 and
            // disabled. Picking Limited again deselects Unlimited through the group, so the else
            // branch re-enables the spinner, but its value stays 0 until changed.
            rbUnlimited.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(final ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        // The value is reset before the spinner is disabled, so an Unlimited
                        // choice always leaves 0 behind for callers reading the spinner.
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
            rbLimited = UIFactory.createJRadioButton(I18n
                    .get("AutoReadCheckPanel.Label.Exec"));
            // Limited starts selected, and Unlimited is never selected during setup, so its
            // listener does not fire and the repeat spinner starts enabled.
            rbLimited.setSelected(true);
        }
        return rbLimited;
    }

    private ButtonGroup getButtonGroup() {
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroup();
        }
        return buttonGroup;
    }

    /**
     * Built on first call from initialize; creating rbUnlimited here also attaches its listener
     * before any user interaction.
     */
    private JPanel getPanelRepeatRate() {
        if (panelRepeatRate == null) {
            panelRepeatRate = UIFactory.createJPanel();
            final GridBagLayout gbl_panelRepeatRate = new GridBagLayout();
            // Column 0 is a 30-pixel indent under the header, and column 3 takes the surplus width
            // so the other parts stay left-aligned.
            gbl_panelRepeatRate.columnWidths = new int[] { 30, 113, 64, 38, 0 };
            gbl_panelRepeatRate.rowHeights = new int[] { 0, 21, 22, 0 };
            gbl_panelRepeatRate.columnWeights = new double[] { 0.0, 0.0, 0.0,
                    1.0, Double.MIN_VALUE };
            gbl_panelRepeatRate.rowWeights = new double[] { 0.0, 0.0, 0.0,
                    Double.MIN_VALUE };
            panelRepeatRate.setLayout(gbl_panelRepeatRate);

            lblRepeat = UIFactory
                    .createSubSectionHeaderLabel(I18n
                            .get("AutoReadCheckPanel.Label.RepeatRate"));
            final GridBagConstraints gbc_lblRepeat = new GridBagConstraints();
            // The header spans all four columns of row 0.
            gbc_lblRepeat.gridwidth = 4;
            gbc_lblRepeat.fill = GridBagConstraints.HORIZONTAL;
            gbc_lblRepeat.insets = new Insets(0, 0, 5, 0);
            gbc_lblRepeat.gridx = 0;
            gbc_lblRepeat.gridy = 0;
            panelRepeatRate.add(lblRepeat, gbc_lblRepeat);
            final GridBagConstraints gbc_rbUnlimited = new GridBagConstraints();
            gbc_rbUnlimited.fill = GridBagConstraints.BOTH;
            gbc_rbUnlimited.insets = new Insets(0, 0, 5, 5);
            gbc_rbUnlimited.gridx = 1;
            gbc_rbUnlimited.gridy = 1;
            // Unlimited sits alone in row 1; row 2 holds the Limited button, the repeat spinner
            // and the trailing label side by side.
            panelRepeatRate.add(getRbUnlimited(), gbc_rbUnlimited);
            final GridBagConstraints gbc_rbLimited = new GridBagConstraints();
            gbc_rbLimited.fill = GridBagConstraints.HORIZONTAL;
            gbc_rbLimited.insets = new Insets(0, 0, 0, 5);
            gbc_rbLimited.gridx = 1;
            gbc_rbLimited.gridy = 2;
            panelRepeatRate.add(getRbLimited(), gbc_rbLimited);
            final GridBagConstraints gbc_spinnerReadCheckRepeatRate = new GridBagConstraints();
            gbc_spinnerReadCheckRepeatRate.fill = GridBagConstraints.BOTH;
            gbc_spinnerReadCheckRepeatRate.insets = new Insets(0, 0, 0, 5);
            gbc_spinnerReadCheckRepeatRate.gridx = 2;
            gbc_spinnerReadCheckRepeatRate.gridy = 2;
            panelRepeatRate.add(this.getSpinnerReadCheckRepeatRate(),
                    gbc_spinnerReadCheckRepeatRate);
            labelTimes = UIFactory.createJLabel(I18n
                    .get("AutoReadCheckPanel.Label.Times"));
            final GridBagConstraints gbc_labelTimes = new GridBagConstraints();
            // Anchored west with vertical fill only, so the label stays right next to the spinner
            // while column 3 absorbs the extra width.
            gbc_labelTimes.anchor = GridBagConstraints.WEST;
            gbc_labelTimes.fill = GridBagConstraints.VERTICAL;
            gbc_labelTimes.gridx = 3;
            gbc_labelTimes.gridy = 2;
            panelRepeatRate.add(labelTimes, gbc_labelTimes);
        }
        return panelRepeatRate;
    }
}

/*
 * Builds a fixed-layout Swing panel for entering automatic read-check settings: a limit and an
 * overdue value, plus a repeat rate that is either unlimited or a count. Each component is created
 * on the first call to its getter and reused after that. initialize places the components by
 * absolute bounds, and customInit groups the two radio buttons so only one can be selected.
 * Selecting the unlimited option sets the repeat-rate spinner to 0 and disables it, and
 * deselecting it enables the spinner again. The three spinners are public so a caller can read and
 * preset their values.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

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

/**
 * Class AutoReadCheckPanel
 *
 */
public class AutoReadCheckPanel
    extends JPanel {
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
    private ButtonGroup buttonGroup = null;

    /**
     * Initialize the panel
     */
    public AutoReadCheckPanel() {
        super();
        initialize();
        customInit();
    }

    /**
     * Putting both radio buttons in one ButtonGroup makes them mutually exclusive. It also means
     * selecting rbLimited deselects rbUnlimited, which fires the listener that re-enables the
     * spinner.
     */
    private void customInit() {
        getButtonGroup().add(getRbUnlimited());
        getButtonGroup().add(getRbLimited());
    }

    /**
     * Initialize the container
     */
    private void initialize() {
        // labelTimes is assigned here rather than through a getter. getPanelRepeatRate, called at
        // the end of this method, adds the field directly, so it must already be set by then.
        this.labelTimes = new JLabel();
        this.labelTimes.setFont(new Font("Tahoma", Font.PLAIN, 11));
        this.labelTimes.setBounds(new Rectangle(251, 48, 38, 16));
        this.labelTimes.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Times"));
        this.setSize(494, 246);
        // With a null layout, each child's setBounds fixes its pixel position and size, so
        // resizing the panel does not move or stretch anything.
        this.setLayout(null);
        this.add(getLocationBitmap(), null);
        this.add(getLabelReadCheckLimit(), null);
        this.add(getLabelReadCheckOverdue(), null);
        this.add(getSpinnerReadCheckLimit(), null);
        this.add(getSpinnerReadCheckOverdue(), null);
        this.add(getPanelRepeatRate(), null);
    }

    /**
     * This method initializes labelReadCheckLimit
     *
     * @return JLabel
     */
    private JLabel getLabelReadCheckLimit() {
        if (this.labelReadCheckLimit == null) {
            this.labelReadCheckLimit = new JLabel();
            this.labelReadCheckLimit.setBounds(new Rectangle(134, 9, 243, 22));
            this.labelReadCheckLimit.setFont(new Font("Tahoma", Font.PLAIN, 11));
            this.labelReadCheckLimit.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Read_check_limit"));
        }
        return this.labelReadCheckLimit;
    }

    /**
     * This method initializes labelReadCheckOverdue
     *
     * @return JLabel
     */
    private JLabel getLabelReadCheckOverdue() {
        if (this.labelReadCheckOverdue == null) {
            this.labelReadCheckOverdue = new JLabel();
            this.labelReadCheckOverdue.setFont(new Font("Tahoma", Font.PLAIN, 11));
            this.labelReadCheckOverdue.setBounds(new Rectangle(134, 34, 243, 22));
            this.labelReadCheckOverdue.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Read_check_overdue"));
        }
        return this.labelReadCheckOverdue;
    }

    /**
     * This method initializes locationBitmap
     *
     * @return JButton
     */
    private JButton getLocationBitmap() {
        if (this.locationBitmap == null) {
            this.locationBitmap = new JButton();
            // The picture button fills the left strip from x 10 to 121, which is why the labels
            // and the repeat-rate panel start at x 134.
            this.locationBitmap.setBounds(new Rectangle(10, 10, 111, 230));
            this.locationBitmap.setIcon(getImageIcon1());
        }
        return this.locationBitmap;
    }

    /**
     * This method initializes imageIcon1
     *
     * @return ImageIcon
     */
    private ImageIcon getImageIcon1() {
        if (this.imageIcon1 == null) {
            // The icon is looked up by the key "mediapooldialog" in the shared ImageIcons instance
            // and wrapped once, then kept for reuse.
            final ImageIcons imageIcons = ImageIcons.getInstance();
            this.imageIcon1 = new ImageIcon(imageIcons.getImage("mediapooldialog"));
        }
        return this.imageIcon1;
    }

    /**
     * This method initializes spinnerReadCheckLimit
     *
     * @return JSpinner
     */
    public JSpinner getSpinnerReadCheckLimit() {
        if (this.spinnerReadCheckLimit == null) {
            this.spinnerReadCheckLimit = new JSpinner();
            this.spinnerReadCheckLimit.setBounds(new Rectangle(389, 9, 89, 20));
            // Model arguments are initial 1, minimum 0, maximum 999, step 1. The model will not go
            // outside 0 to 999, so the arrows stop at those bounds.
            this.spinnerReadCheckLimit.setModel(new SpinnerNumberModel(1, 0, 999, 1));
            this.spinnerReadCheckLimit.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return this.spinnerReadCheckLimit;
    }

    /**
     * This method initializes spinnerReadCheckRepeatRate	
     * 	
     * @return javax.swing.JSpinner	
     */
    public JSpinner getSpinnerReadCheckRepeatRate() {
        if (this.spinnerReadCheckRepeatRate == null) {
            this.spinnerReadCheckRepeatRate = new JSpinner();
            // Starts at 0 with the same 0 to 999 range. 0 is also the value forced in when the
            // unlimited option is chosen.
            this.spinnerReadCheckRepeatRate.setModel(new SpinnerNumberModel(0, 0, 999, 1));
            this.spinnerReadCheckRepeatRate.setBounds(new Rectangle(150, 46, 89, 20));
            this.spinnerReadCheckRepeatRate.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return this.spinnerReadCheckRepeatRate;
    }

    /**
     * This method initializes spinnerReadCheckOverdue
     *
     * @return JSpinner
     */
    public JSpinner getSpinnerReadCheckOverdue() {
        if (this.spinnerReadCheckOverdue == null) {
            this.spinnerReadCheckOverdue = new JSpinner();
            this.spinnerReadCheckOverdue.setBounds(new Rectangle(389, 34, 89, 22));
            this.spinnerReadCheckOverdue.setModel(new SpinnerNumberModel(1, 0, 999, 1));
            this.spinnerReadCheckOverdue.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return this.spinnerReadCheckOverdue;
    }

    /**
     * This method initializes rbUnlimited
     *
     * @return JRadioButton
     */
    private JRadioButton getRbUnlimited() {
        if (this.rbUnlimited == null) {
            this.rbUnlimited = new JRadioButton();
            this.rbUnlimited.setFont(new Font("Tahoma", Font.PLAIN, 11));
            this.rbUnlimited.setBounds(new Rectangle(55, 20, 88, 21));
            this.rbUnlimited.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Unlimited"));
            // Only rbUnlimited has a listener. Because both buttons share one group, choosing
            // rbLimited produces a deselect event here, so this single listener covers both
            // directions.
            this.rbUnlimited.addItemListener( new java.awt.event.ItemListener() {
                public void itemStateChanged(final java.awt.event.ItemEvent e) {
                    // 1 is the value of ItemEvent.SELECTED. Any other state change, such as
                    // DESELECTED, takes the else branch.
                    if (e.getStateChange() == 1) {
                        // The value is reset before the spinner is disabled. A caller reading the
                        // spinner while "unlimited" is chosen therefore gets 0, not the last count
                        // typed.
                        AutoReadCheckPanel.this.getSpinnerReadCheckRepeatRate().setValue(0);
                        AutoReadCheckPanel.this.getSpinnerReadCheckRepeatRate().setEnabled(false);
                    } else {
                        AutoReadCheckPanel.this.getSpinnerReadCheckRepeatRate().setEnabled(true);
                    }
                }});

        }
        return this.rbUnlimited;
    }

    /**
     * This method initializes rbLimited
     *
     * @return JRadioButton
     */
    private JRadioButton getRbLimited() {
        if (this.rbLimited == null) {
            this.rbLimited = new JRadioButton();
            this.rbLimited.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Exec"));
            // rbLimited is selected before it joins the group, and rbUnlimited is never selected
            // at start. No event fires, so the repeat-rate spinner keeps its default enabled
            // state.
            this.rbLimited.setSelected(true);
            this.rbLimited.setBounds(new Rectangle(55, 44, 88, 22));
            this.rbLimited.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return this.rbLimited;
    }

    /**
     * This method initializes buttonGroup
     *
     * @return ButtonGroup
     */
    private ButtonGroup getButtonGroup() {
        if (this.buttonGroup == null) {
            this.buttonGroup = new ButtonGroup();
        }
        return this.buttonGroup;
    }
    /**
     * Field kept beside its getter; it holds the titled sub-panel around the repeat-rate controls.
     */
    private JPanel panelRepeatRate = null;

    /**
     * This method initializes panelRepeatRate
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelRepeatRate() {
        if (this.panelRepeatRate == null) {
            this.panelRepeatRate = new JPanel();
            this.panelRepeatRate.setLayout(null);
            // These bounds are relative to the outer panel. The radio buttons, spinner and label
            // inside use coordinates relative to this sub-panel, for example the spinner at x 150
            // to 239 and the "times" label just right of it at x 251.
            this.panelRepeatRate.setBounds(new Rectangle(134, 68, 343, 80));
            this.panelRepeatRate.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("AutoReadCheckPanel.Label_Repeat_rate"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
            this.panelRepeatRate.add(getRbUnlimited(), null);
            this.panelRepeatRate.add(getRbLimited(), null);
            this.panelRepeatRate.add(getSpinnerReadCheckRepeatRate(), null);
            this.panelRepeatRate.add(this.labelTimes, null);
        }
        return this.panelRepeatRate;
    }

}

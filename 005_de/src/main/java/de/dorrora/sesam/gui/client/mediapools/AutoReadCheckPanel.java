/*
 * Builds a fixed-position Swing panel of settings for an automatic read check: a picture button on
 * the left, two spinners for a limit and an overdue value, and a titled group in which a radio
 * pair chooses between an unlimited repeat and a counted repeat with its own spinner. The
 * constructor runs initialize, which places components obtained from lazy getters, and then
 * customInit, which groups the two radio buttons so only one can be selected. The three spinners
 * are public, so values pass in and out through their models. While the unlimited button is
 * selected, its listener holds the repeat spinner at zero and disables it.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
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
     * Holds the two radio buttons so that selecting one deselects the other; it is filled only in
     * customInit.
     */
    private ButtonGroup buttonGroup = null;
    private JPanel panelRepeatRate = null;

    /**
     * This is the default constructor
     */
    public AutoReadCheckPanel() {
        super();
        initialize();
        // Must run after initialize: by then getPanelRepeatRate has already created both radio
        // buttons. The getters return those same instances, so the group holds the buttons that
        // are on screen.
        customInit();
    }

    private void customInit() {
        getButtonGroup().add(getRbUnlimited());
        getButtonGroup().add(getRbLimited());
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        this.labelTimes = new JLabel();
        this.labelTimes.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        this.labelTimes.setBounds(new Rectangle(251, 44, 38, 22));
        this.labelTimes.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Times"));
        this.setSize(494, 246);
        // With a null layout every child sits at the rectangle passed to setBounds, so moving or
        // resizing any control means editing its coordinates by hand.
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
     * @return javax.swing.JLabel
     */
    private JLabel getLabelReadCheckLimit() {
        if (this.labelReadCheckLimit == null) {
            this.labelReadCheckLimit = new JLabel();
            this.labelReadCheckLimit.setBounds(new Rectangle(147, 9, 243, 22));
            this.labelReadCheckLimit.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            this.labelReadCheckLimit.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Read_check_limit"));
        }
        return this.labelReadCheckLimit;
    }

    /**
     * This method initializes labelReadCheckOverdue
     *
     * @return javax.swing.JLabel
     */
    private JLabel getLabelReadCheckOverdue() {
        if (this.labelReadCheckOverdue == null) {
            this.labelReadCheckOverdue = new JLabel();
            this.labelReadCheckOverdue.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            this.labelReadCheckOverdue.setBounds(new Rectangle(147, 34, 243, 22));
            this.labelReadCheckOverdue.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Read_check_overdue"));
        }
        return this.labelReadCheckOverdue;
    }

    /**
     * This method initializes locationBitmap
     *
     * @return javax.swing.JButton
     */
    private JButton getLocationBitmap() {
        if (this.locationBitmap == null) {
            this.locationBitmap = new JButton();
            // The image button runs from y 10 to y 240, nearly the whole 246-pixel height, to the
            // left of the x 147 label column.
            this.locationBitmap.setBounds(new Rectangle(10, 10, 111, 230));
            this.locationBitmap.setIcon(getImageIcon1());
        }
        return this.locationBitmap;
    }

    /**
     * This method initializes imageIcon1
     *
     * @return javax.swing.ImageIcon
     */
    private ImageIcon getImageIcon1() {
        if (this.imageIcon1 == null) {
            ImageIcons imageIcons = ImageIcons.getInstance();
            // The image is fetched once from the ImageIcons singleton under its key and cached in
            // imageIcon1; later calls reuse it.
            this.imageIcon1 = new ImageIcon(imageIcons.getImage("mediapooldialog"));
        }
        return this.imageIcon1;
    }

    /**
     * This method initializes spinnerReadCheckLimit
     *
     * @return javax.swing.JSpinner
     */
    public JSpinner getSpinnerReadCheckLimit() {
        if (this.spinnerReadCheckLimit == null) {
            this.spinnerReadCheckLimit = new JSpinner();
            this.spinnerReadCheckLimit.setBounds(new Rectangle(392, 9, 64, 22));
            // The model starts at 1, and its arrow steps stay between 0 and 999 in steps of 1.
            this.spinnerReadCheckLimit.setModel(new SpinnerNumberModel(1, 0, 999, 1));
            this.spinnerReadCheckLimit.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
            // The repeat count starts at 0, the same value the unlimited choice forces.
            this.spinnerReadCheckRepeatRate.setModel(new SpinnerNumberModel(0, 0, 999, 1));
            this.spinnerReadCheckRepeatRate.setBounds(new Rectangle(175, 44, 64, 22));
            this.spinnerReadCheckRepeatRate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return this.spinnerReadCheckRepeatRate;
    }

    /**
     * This method initializes spinnerReadCheckOverdue
     *
     * @return javax.swing.JSpinner
     */
    public JSpinner getSpinnerReadCheckOverdue() {
        if (this.spinnerReadCheckOverdue == null) {
            this.spinnerReadCheckOverdue = new JSpinner();
            this.spinnerReadCheckOverdue.setBounds(new Rectangle(392, 34, 64, 22));
            this.spinnerReadCheckOverdue.setModel(new SpinnerNumberModel(1, 0, 999, 1));
            this.spinnerReadCheckOverdue.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return this.spinnerReadCheckOverdue;
    }

    /**
     * This method initializes rbUnlimited
     *
     * @return javax.swing.JRadioButton
     */
    protected JRadioButton getRbUnlimited() {
        if (this.rbUnlimited == null) {
            this.rbUnlimited = new JRadioButton();
            this.rbUnlimited.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            this.rbUnlimited.setBounds(new Rectangle(55, 20, 113, 21));
            this.rbUnlimited.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Unlimited"));
            // When unlimited becomes selected, the repeat value is set to 0 and the spinner is
            // disabled; on deselection it is only re-enabled. For example, a repeat of 5 becomes 0
            // when unlimited is clicked, and it still shows 0 after switching back to limited
            // until the user changes it.
            this.rbUnlimited.addItemListener(new java.awt.event.ItemListener() {
                @Override
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        getSpinnerReadCheckRepeatRate().setValue(0);
                        getSpinnerReadCheckRepeatRate().setEnabled(false);
                    } else {
                        getSpinnerReadCheckRepeatRate().setEnabled(true);
                    }
                }
            });
        }
        return this.rbUnlimited;
    }

    /**
     * This method initializes rbLimited
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getRbLimited() {
        if (this.rbLimited == null) {
            this.rbLimited = new JRadioButton();
            this.rbLimited.setText(LocalStrings.getString("AutoReadCheckPanel.Label_Exec"));
            // Limited is the starting choice, so the unlimited listener never fires at
            // construction and the repeat spinner starts enabled.
            this.rbLimited.setSelected(true);
            this.rbLimited.setBounds(new Rectangle(55, 44, 113, 22));
            this.rbLimited.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return this.rbLimited;
    }

    /**
     * This method initializes buttonGroup
     *
     * @return javax.swing.ButtonGroup
     */
    private ButtonGroup getButtonGroup() {
        if (this.buttonGroup == null) {
            this.buttonGroup = new ButtonGroup();
        }
        return this.buttonGroup;
    }

    /**
     * This method initializes panelRepeatRate
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelRepeatRate() {
        if (this.panelRepeatRate == null) {
            this.panelRepeatRate = new JPanel();
            this.panelRepeatRate.setLayout(null);
            this.panelRepeatRate.setBounds(new Rectangle(134, 68, 343, 80));
            // The title uses a fixed 11-point font and dark grey text. The children's rectangles
            // are relative to this panel, so the repeat spinner at x 175 lands at x 309 on the
            // outer panel.
            this.panelRepeatRate.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("AutoReadCheckPanel.Label_Repeat_rate"),
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
            this.panelRepeatRate.add(getRbUnlimited(), null);
            this.panelRepeatRate.add(getRbLimited(), null);
            this.panelRepeatRate.add(getSpinnerReadCheckRepeatRate(), null);
            // Uses the field directly, which is why initialize creates labelTimes before calling
            // this getter.
            this.panelRepeatRate.add(this.labelTimes, null);
        }
        return this.panelRepeatRate;
    }

}

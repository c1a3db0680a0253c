/*
 * Builds a fixed-layout Swing panel for entering read-check numbers: a limit, an overdue value and
 * a repeat rate, which is set through two radio buttons. The constructor runs initialize, which
 * places each component by absolute pixel bounds on a null layout, then customInit, which joins
 * the two radio buttons into one group. Components are created lazily by getters on first call and
 * cached in fields, so later calls return the same instance. Callers read and write values through
 * the public spinner getters; choosing the unlimited option forces the repeat-rate spinner to zero
 * and disables it.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LabelWithIcon;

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
    private LabelWithIcon labelReadCheckLimit = null;
    private LabelWithIcon labelReadCheckOverdue = null;
    private JSpinner spinnerReadCheckLimit = null;
    private JSpinner spinnerReadCheckRepeatRate = null;
    private JSpinner spinnerReadCheckOverdue = null;
    private JRadioButton rbUnlimited = null;
    private JRadioButton rbLimited = null;
    private JLabel labelTimes = null;
    /**
     * Holds both radio buttons so that selecting one deselects the other.
     */
    private ButtonGroup buttonGroup=null;
    private JPanel panelRepeatRate=null;

    public AutoReadCheckPanel() {
        initialize();
        // By this point initialize has already created both radio buttons inside panelRepeatRate,
        // so customInit's getters return those cached instances and the group covers the buttons
        // actually shown.
        customInit();
    }

    /**
     * custom initialisation
     */
    private void customInit() {

        // rbLimited was marked selected in its getter before joining the group, so it stays the
        // group's selection and rbUnlimited starts deselected; its listener never fires here,
        // leaving the repeat-rate spinner enabled.
        getButtonGroup().add(getRbUnlimited());
        getButtonGroup().add(getRbLimited());

    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {

        // Created eagerly rather than by a getter, because getPanelRepeatRate adds this field
        // directly and so needs it assigned before the call at the end of this method.
        labelTimes = new JLabel();
        labelTimes.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelTimes.setBounds(new Rectangle(251, 44, 38, 22));
        labelTimes.setText(I18n.get("AutoReadCheckPanel.Label.Times"));

        this.setSize(494, 246);
        // With a null layout the setBounds rectangles are the only positioning, for example the
        // spinners end at x 456 (392 + 64) and the image button ends at y 240 (10 + 230), both
        // inside the 494 by 246 size.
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
     * @return LabelWithIcon
     */
    private LabelWithIcon getLabelReadCheckLimit() {
        if (labelReadCheckLimit == null) {
            labelReadCheckLimit = new LabelWithIcon(I18n.get("ComponentDataStore.Column.Used"), SesamIconsFactory.getImageIcon("/images/new/info.png"));
            // Row at y 9 lines up with the limit spinner placed at the same y to its right.
            labelReadCheckLimit.setBounds(new Rectangle(147, 9, 243, 22));
            labelReadCheckLimit.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            labelReadCheckLimit.setText(I18n.get("AutoReadCheckPanel.Label.ReadCheckLimit"));
            labelReadCheckLimit.setToolTipText(I18n.get("Tooltip.Label.ReadCheckLimit"));

        }
        return labelReadCheckLimit;
    }

    private LabelWithIcon getLabelReadCheckOverdue() {
        if (labelReadCheckOverdue == null) {
            labelReadCheckOverdue = new LabelWithIcon(I18n.get("ComponentDataStore.Column.Used"), SesamIconsFactory.getImageIcon("/images/new/info.png"));
            labelReadCheckOverdue.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // Second row at y 34, paired with the overdue spinner at the same height.
            labelReadCheckOverdue.setBounds(new Rectangle(147, 34, 243, 22));
            labelReadCheckOverdue.setText(I18n.get("AutoReadCheckPanel.Label.ReadCheckOverdue"));
            labelReadCheckOverdue.setToolTipText(I18n.get("Tooltip.Label.ReadCheckOverdue"));
        }
        return labelReadCheckOverdue;
    }

    /**
     * This method initializes locationBitmap
     *
     * @return JButton
     */
    private JButton getLocationBitmap() {
        if (locationBitmap == null) {
            locationBitmap = new JButton();
            // The tall button on the left holds the pool image rather than acting as a normal
            // button.
            locationBitmap.setBounds(new Rectangle(10, 10, 111, 230));
            locationBitmap.setIcon(getImageIcon1());
        }
        return locationBitmap;
    }

    /**
     * This method initializes imageIcon1
     *
     * @return ImageIcon
     */
    private ImageIcon getImageIcon1() {
        if (imageIcon1 == null) {
            imageIcon1 = SesamIconsFactory.getImageIcon("/images/mediapooldialog.gif");
        }
        return imageIcon1;
    }

    /**
     * This method initializes spinnerReadCheckLimit
     *
     * @return JSpinner
     */
    public JSpinner getSpinnerReadCheckLimit() {
        if (spinnerReadCheckLimit == null) {
            spinnerReadCheckLimit = new JSpinner();
            spinnerReadCheckLimit.setBounds(new Rectangle(392, 9, 64, 22));
            // Starts at 1 and accepts whole numbers from 0 to 999 in steps of 1.
            spinnerReadCheckLimit.setModel(new SpinnerNumberModel(1, 0, 999, 1));
            spinnerReadCheckLimit.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return spinnerReadCheckLimit;
    }

    /**
     * This method initializes spinnerReadCheckRepeatRate
     *
     * @return JSpinner
     */
    public JSpinner getSpinnerReadCheckRepeatRate() {
        if (spinnerReadCheckRepeatRate == null) {
            spinnerReadCheckRepeatRate = new JSpinner();
            // Starts at 0, the same value the unlimited option forces, so the default and the
            // unlimited reading agree.
            spinnerReadCheckRepeatRate.setModel(new SpinnerNumberModel(0, 0, 999, 1));
            // These bounds are relative to panelRepeatRate, where the spinner is added; x 175 to
            // 239 sits between the radio buttons ending at 168 (55 + 113) and labelTimes at 251.
            spinnerReadCheckRepeatRate.setBounds(new Rectangle(175, 44, 64, 22));
            spinnerReadCheckRepeatRate.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return spinnerReadCheckRepeatRate;
    }

    /**
     * This method initializes spinnerReadCheckOverdue
     *
     * @return JSpinner
     */
    public JSpinner getSpinnerReadCheckOverdue() {
        if (spinnerReadCheckOverdue == null) {
            spinnerReadCheckOverdue = new JSpinner();
            spinnerReadCheckOverdue.setBounds(new Rectangle(392, 34, 64, 22));
            spinnerReadCheckOverdue.setModel(new SpinnerNumberModel(1, 0, 999, 1));
            spinnerReadCheckOverdue.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return spinnerReadCheckOverdue;
    }

    /**
     * @return the rbUnlimited
     */
    protected JRadioButton getRbUnlimited() {
        if (rbUnlimited == null) {
            rbUnlimited = new JRadioButton();
            rbUnlimited.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            rbUnlimited.setBounds(new Rectangle(55, 20, 113, 21));
            rbUnlimited.setText(I18n.get("AutoReadCheckPanel.Label.Unlimited"));
            rbUnlimited.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    // SELECTED arrives when unlimited is chosen; the else branch runs on
                    // DESELECTED, which happens when the group switches to rbLimited.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        // The value is reset before disabling, so an unlimited choice always reads
                        // back as 0, and switching back to limited keeps that 0 rather than the
                        // earlier number.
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

    /**
     * This method initializes rbLimited
     *
     * @return JRadioButton
     */
    private JRadioButton getRbLimited() {
        if (rbLimited == null) {
            rbLimited = new JRadioButton();
            rbLimited.setText(I18n.get("AutoReadCheckPanel.Label.Exec"));
            // Makes limited the default choice once the group is formed in customInit.
            rbLimited.setSelected(true);
            rbLimited.setBounds(new Rectangle(55, 44, 113, 22));
            rbLimited.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return rbLimited;
    }

    /**
     * This method initializes buttonGroup
     *
     * @return ButtonGroup
     */
    private ButtonGroup getButtonGroup() {
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroup();
        }
        return buttonGroup;
    }

    /**
     * @return the panelRepeatRate
     */
    private JPanel getPanelRepeatRate() {
        if (panelRepeatRate == null) {
            panelRepeatRate = new JPanel();
            panelRepeatRate.setLayout(null);
            panelRepeatRate.setBounds(new Rectangle(134, 68, 343, 80));
            // The titled border uses size 11 and a dark gray colour instead of the default font
            // size used elsewhere.
            panelRepeatRate.setBorder(BorderFactory.createTitledBorder(null, I18n.get("AutoReadCheckPanel.Label.RepeatRate"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), new Color(51, 51, 51)));
            // Children of this inner panel are positioned relative to its own 343 by 80 area,
            // below the border title.
            panelRepeatRate.add(getRbUnlimited(), null);
            panelRepeatRate.add(getRbLimited(), null);
            panelRepeatRate.add(getSpinnerReadCheckRepeatRate(), null);
            panelRepeatRate.add(labelTimes, null);
        }
        return panelRepeatRate;
    }

}

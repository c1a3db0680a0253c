/*
 * Builds the advanced settings block of a schedule dialog as a titled panel holding three bordered
 * sub-panels (duration, lifetime and repeat), each placed with absolute bounds because every
 * container here uses a null layout. Each child control is created lazily by its getter on first
 * call and cached in its field, so the getters are both how controls are built and how they are
 * reached, and may be called in any order. The constructor builds the sub-panels and then groups
 * the hours and minutes radio buttons. The enable methods switch groups of controls on or off, and
 * setupFieldsForImmediateStart hides the repeat controls and packs the other two rows onto single
 * lines.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.spinner.DateSpinner;

import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class EndTimePanel extends JPanel {

    private static final long serialVersionUID = 1093867242028313903L;
    private DateSpinner durationAdjuster;
    private DateSpinner endTimeAdjuster;
    private DateSpinner lifeTimeAdjuster;
    private JCheckBox chckbxActivateCycle;
    private JCheckBox useLifeTimeCheckBox;
    private JCheckBox cbActivateDuration;
    private JLabel durationLabel;
    private JLabel lblForDurationOf;
    private JLabel lblLifeTime;
    private JLabel lblRepeatTaskEvery;
    private JLabel lblResultingEndTime;
    private JLabel lblResultingLifeTime;
    private JLabel subHoursLabel;
    private JLabel subMinutesLabel;
    private JRadioButton subHoursRB;
    private JRadioButton subMinutesRB;
    private JSpinner subHoursAdjuster;
    private JSpinner subMinutesAdjuster;
    private JTextField tfCalculateDateEndTime;
    private JTextField tfCalculateDateLifeEndTime;
    private JPanel panelLifeTime;
    private JPanel panelRepeat;
    private JPanel panelDuration;

    /**
     * initialize adds the three sub-panels, whose getters create every control; customInit then
     * only joins the two radio buttons that already exist.
     */
    public EndTimePanel() {
        super();
        initialize();
        customInit();
    }

    private void initialize() {
        // With a null layout, the bounds set in the sub-panel getters are final positions; the
        // preferred size of 570x209 covers the furthest edges, the repeat panel ending at x 262 +
        // 288 = 550 and y 23 + 165 = 188.
        this.setSize(new Dimension(532, 110));
        this.setLayout(null);
        this.setPreferredSize(new Dimension(570, 209));
        this.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
                I18n.get("ScheduleDialog.AdvancedSettings"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10), java.awt.Color.black));
        JCheckBox useLifeTimeCheckBox = new JCheckBox();
        useLifeTimeCheckBox.setBounds(new Rectangle(6, 124, 18, 25));
        this.add(getPanelDuration());
        this.add(getPanelLifeTime());
        this.add(getPanelRepeat());
    }

    private void customInit() {
        // The group keeps at most one of the hours and minutes radio buttons selected; the hours
        // button is already selected by its getter, so hours is the starting choice.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.getSubHoursRB());
        buttonGroup.add(this.getSubMinutesRB());
    }

    public JLabel getLblResultingLifeTime() {
        // Lazily created and cached: later calls return the same instance with whatever bounds,
        // visibility or enabled state callers have set since; it starts disabled until an enable
        // method turns it on.
        if (lblResultingLifeTime == null) {
            lblResultingLifeTime = new JLabel();
            lblResultingLifeTime.setBounds(1, 60, 60, 25);
            lblResultingLifeTime.setHorizontalAlignment(SwingConstants.RIGHT);
            lblResultingLifeTime.setEnabled(false);
            lblResultingLifeTime.setText(I18n.get("ScheduleDialog.Label.ResultingLifeTime"));
        }
        return lblResultingLifeTime;
    }

    public DateSpinner getEndTimeAdjuster() {


        if (endTimeAdjuster == null) {
            String days = I18n.get("Label.Days");
            // The localized days word is wrapped in single quotes so the spinner's date pattern
            // treats it as literal text between the time fields.
            endTimeAdjuster = new DateSpinner("ss '" + days + "' HH:mm");
            endTimeAdjuster.setBounds(new Rectangle(107, 64, 162, 25));
            endTimeAdjuster.setEnabled(true);
            endTimeAdjuster.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }

        return endTimeAdjuster;
    }

    public JLabel getLblResultingEndTime() {
        if (lblResultingEndTime == null) {
            lblResultingEndTime = new JLabel();
            lblResultingEndTime.setBounds(new Rectangle(10, 92, 81, 25));
            lblResultingEndTime.setText(I18n.get("ScheduleDialog.Label.ResultingEndTime"));
            lblResultingEndTime.setHorizontalAlignment(SwingConstants.RIGHT);
            lblResultingEndTime.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return lblResultingEndTime;
    }

    public JTextField getTfCalculateDateEndTime() {
        if (tfCalculateDateEndTime == null) {
            // Disabled, not editable and borderless, so it only displays a computed value; the
            // later darker blue foreground replaces the black one set here.
            tfCalculateDateEndTime = new JTextField();
            tfCalculateDateEndTime.setBounds(new Rectangle(107, 92, 162, 22));
            tfCalculateDateEndTime.setForeground(Color.BLACK);
            tfCalculateDateEndTime.setEnabled(false);
            tfCalculateDateEndTime.setEditable(false);
            tfCalculateDateEndTime.setColumns(10);
            tfCalculateDateEndTime.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            tfCalculateDateEndTime.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            tfCalculateDateEndTime.setForeground(SepColor.BLUE.darker());
        }
        return tfCalculateDateEndTime;
    }

    /**
     * Touches only the end time spinner, while setEndTimeEnabled also switches its label and
     * result field.
     */
    public void enableEndTime(boolean enable) {
        getEndTimeAdjuster().setEnabled(enable);
    }

    JSpinner getSubHoursAdjuster() {
        if (subHoursAdjuster == null) {
            subHoursAdjuster = new JSpinner();
            subHoursAdjuster.setBounds(new Rectangle(170, 5, 40, 25));
            subHoursAdjuster.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return subHoursAdjuster;
    }

    private JLabel getSubHoursLabel() {
        if (subHoursLabel == null) {
            subHoursLabel = new JLabel();
            subHoursLabel.setBounds(new Rectangle(215, 5, 54, 25));
            subHoursLabel.setText(I18n.get("ScheduleDialog.Label.Hours"));
            subHoursLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return subHoursLabel;
    }

    JRadioButton getSubHoursRB() {
        if (subHoursRB == null) {
            subHoursRB = new JRadioButton();
            subHoursRB.setBounds(new Rectangle(110, 5, 54, 25));
            subHoursRB.setText(I18n.get("ScheduleDialog.Radio.All"));
            subHoursRB.setFocusPainted(false);
            // Starts selected, which makes hours the default row of the radio group joined in
            // customInit.
            subHoursRB.setSelected(true);
            subHoursRB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return subHoursRB;
    }

    JRadioButton getSubMinutesRB() {
        if (subMinutesRB == null) {
            subMinutesRB = new JRadioButton();
            subMinutesRB.setBounds(new Rectangle(110, 34, 54, 25));
            subMinutesRB.setText(I18n.get("ScheduleDialog.Radio.All"));
            subMinutesRB.setFocusPainted(false);
            subMinutesRB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return subMinutesRB;
    }

    JSpinner getSubMinutesAdjuster() {
        if (subMinutesAdjuster == null) {
            subMinutesAdjuster = new JSpinner();
            subMinutesAdjuster.setBounds(new Rectangle(170, 34, 40, 25));
            subMinutesAdjuster.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return subMinutesAdjuster;
    }

    private JLabel getSubMinutesLabel() {
        if (subMinutesLabel == null) {
            subMinutesLabel = new JLabel();
            subMinutesLabel.setBounds(new Rectangle(215, 34, 54, 25));
            subMinutesLabel.setText(I18n.get("ScheduleDialog.Label.Minutes"));
            subMinutesLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return subMinutesLabel;
    }

    public JCheckBox getChckbxActivateCycle() {


        if (chckbxActivateCycle == null) {
            // Anonymous subclass so that a hidden checkbox reads as unselected; after
            // hideFieldsForImmediateStart, isSelected returns false even if the box was ticked.
            chckbxActivateCycle = new JCheckBox() {

                private static final long serialVersionUID = 1311373842268922685L;

                @Override
                public boolean isSelected() {
                    return super.isSelected() && super.isVisible();
                }
            };
            chckbxActivateCycle.setBounds(1, 5, 21, 23);
            chckbxActivateCycle.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // The field is assigned before this call, and setCycleEnabled does not reach this
            // getter, so there is no re-entry; the call also creates any repeat controls not yet
            // built and enables them.
            setCycleEnabled(true);
        }
        return chckbxActivateCycle;


    }

    /**
     * Enables or disables every repeat row control except the cycle checkbox and repeat label;
     * unlike setEnableCyclic, it also shows or hides the resulting end time label and text field.
     */
    public void setCycleEnabled(boolean enable) {
        getSubHoursAdjuster().setEnabled(enable);
        getSubHoursLabel().setEnabled(enable);
        getSubHoursRB().setEnabled(enable);
        getSubMinutesRB().setEnabled(enable);
        getSubMinutesAdjuster().setEnabled(enable);
        getSubMinutesLabel().setEnabled(enable);
        getLblForDurationOf().setEnabled(enable);
        getLblResultingEndTime().setEnabled(enable);
        getLblResultingEndTime().setVisible(enable);
        getEndTimeAdjuster().setEnabled(enable);
        getTfCalculateDateEndTime().setEnabled(enable);
        getTfCalculateDateEndTime().setVisible(enable);
    }

    /**
     * Narrower than setCycleEnabled: it switches only the three end time controls and leaves their
     * visibility unchanged.
     */
    public void setEndTimeEnabled(boolean enable) {
        getLblResultingEndTime().setEnabled(enable);
        getEndTimeAdjuster().setEnabled(enable);
        getTfCalculateDateEndTime().setEnabled(enable);
    }

    public JCheckBox getCBActivateDuration() {
        if (cbActivateDuration == null) {
            cbActivateDuration = new JCheckBox();
            cbActivateDuration.setBounds(1, 5, 21, 23);
        }
        return cbActivateDuration;
    }

    public JLabel getLblForDurationOf() {
        if (lblForDurationOf == null) {
            lblForDurationOf = new JLabel(I18n.get("ScheduleDialog.Label.ForDurationOf"));
            lblForDurationOf.setBounds(0, 64, 101, 25);
            lblForDurationOf.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblForDurationOf;
    }

    private JLabel getLblRepeatTaskEvery() {
        if (lblRepeatTaskEvery == null) {
            lblRepeatTaskEvery = new JLabel(I18n.get("ScheduleDialog.Label.RepeatTask"));
            lblRepeatTaskEvery.setBounds(32, 5, 69, 25);
        }
        return lblRepeatTaskEvery;
    }

    JLabel getLblLifeTime() {
        if (lblLifeTime == null) {
            lblLifeTime = new JLabel();
            lblLifeTime.setBounds(27, 5, 203, 25);
            lblLifeTime.setText(I18n.get("ScheduleDialog.Label.Lifetime"));
            lblLifeTime.setHorizontalAlignment(SwingConstants.LEFT);
        }
        return lblLifeTime;
    }

    DateSpinner getLifeTimeAdjuster() {
        if (lifeTimeAdjuster == null) {
            String days = I18n.get("Label.Days");
            lifeTimeAdjuster = new DateSpinner("ss '" + days + "' HH:mm");
            lifeTimeAdjuster.setBounds(new Rectangle(27, 30, 203, 25));
            // Starts disabled; setEnablePanel(true) is the method shown here that turns it on.
            lifeTimeAdjuster.setEnabled(false);
        }
        return lifeTimeAdjuster;
    }

    DateSpinner getDurationAdjuster() {
        if (durationAdjuster == null) {
            String days = I18n.get("Label.Days");
            durationAdjuster = new DateSpinner("ss '" + days + "' HH:mm");
            durationAdjuster.setBounds(new Rectangle(30, 34, 200, 25));
            durationAdjuster.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return durationAdjuster;
    }

    public JLabel getDurationLabel() {
        if (durationLabel == null) {
            durationLabel = new JLabel();
            durationLabel.setBounds(new Rectangle(30, 5, 200, 22));
            durationLabel.setHorizontalAlignment(SwingConstants.LEFT);
            durationLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            durationLabel.setText(I18n.get("ScheduleDialog.Border.StartTimeFrame"));
        }
        return durationLabel;
    }

    public JCheckBox getUseLifeTimeCheckBox() {
        if (useLifeTimeCheckBox == null) {
            useLifeTimeCheckBox = new JCheckBox();
            useLifeTimeCheckBox.setBounds(1, 5, 21, 23);
        }
        return useLifeTimeCheckBox;
    }

    /**
     * Display-only result field for the lifetime row, configured like the end time result field.
     */
    public JTextField getTfCalculateDateLifeEndTime() {
        if (tfCalculateDateLifeEndTime == null) {
            tfCalculateDateLifeEndTime = new JTextField();
            tfCalculateDateLifeEndTime.setBounds(new Rectangle(71, 61, 159, 22));
            tfCalculateDateLifeEndTime.setForeground(Color.BLACK);
            tfCalculateDateLifeEndTime.setEnabled(false);
            tfCalculateDateLifeEndTime.setEditable(false);
            tfCalculateDateLifeEndTime.setColumns(10);
            tfCalculateDateLifeEndTime.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            tfCalculateDateLifeEndTime.setForeground(SepColor.BLUE.darker());
        }
        return tfCalculateDateLifeEndTime;
    }

    /**
     * Set visibility and enableness of AdvancedSettingsPanel
     */
    public void setEnablePanel(boolean enable) {
        getLblResultingLifeTime().setVisible(enable);
        getTfCalculateDateLifeEndTime().setVisible(enable);
        getUseLifeTimeCheckBox().setEnabled(enable);
        getDurationLabel().setEnabled(enable);
        getDurationAdjuster().setEnabled(enable);
        getLifeTimeAdjuster().setEnabled(enable);
        getLblLifeTime().setEnabled(enable);
        getLblForDurationOf().setEnabled(enable);
        setEndTimeEnabled(enable);
        setCycleEnabled(enable);
    }

    /**
     * Covers the cycle checkbox and repeat label, which setCycleEnabled leaves alone, but changes
     * no visibility.
     */
    public void setEnableCyclic(boolean enable) {
        getChckbxActivateCycle().setEnabled(enable);
        getLblRepeatTaskEvery().setEnabled(enable);
        getSubHoursRB().setEnabled(enable);
        getSubMinutesRB().setEnabled(enable);
        getSubHoursAdjuster().setEnabled(enable);
        getSubMinutesAdjuster().setEnabled(enable);
        getSubHoursLabel().setEnabled(enable);
        getSubMinutesLabel().setEnabled(enable);
        getLblForDurationOf().setEnabled(enable);
        getLblResultingEndTime().setEnabled(enable);
        getEndTimeAdjuster().setEnabled(enable);
        getTfCalculateDateEndTime().setEnabled(enable);
    }

    /**
     * Hiding comes first, so the repeat controls are out of view before the duration and lifetime
     * rows are moved into their single-line layout.
     */
    public void setupFieldsForImmediateStart() {
        hideFieldsForImmediateStart();
        moveFieldsForImmediateStart();
    }

    private void moveFieldsForImmediateStart() {
        // New positions place each row on one line: label, then spinner, then, for lifetime, the
        // result label and field further right.
        getDurationLabel().setBounds(new Rectangle(37, 23, 145, 22));
        getDurationAdjuster().setBounds(new Rectangle(198, 23, 120, 25));
        getUseLifeTimeCheckBox().setBounds(10, 54, 21, 25);
        getLblLifeTime().setBounds(new Rectangle(37, 54, 161, 25));
        getLifeTimeAdjuster().setBounds(new Rectangle(198, 54, 119, 25));
        getLblResultingLifeTime().setBounds(new Rectangle(327, 54, 81, 25));
        getTfCalculateDateLifeEndTime().setBounds(new Rectangle(418, 55, 135, 22));
        // Each panel is widened to its rightmost child plus one pixel, keeping its height; for
        // example, duration becomes 198 + 120 + 1 = 319 wide, and lifetime becomes 418 + 135 + 1 =
        // 554, so its right edge at 6 + 554 = 560 stays within the 570 preferred width.
        getPanelDuration().setSize(getDurationAdjuster().getX() + getDurationAdjuster().getWidth() + 1,
                getPanelDuration().getHeight());
        getPanelLifeTime().setSize(getTfCalculateDateLifeEndTime().getX() + getTfCalculateDateLifeEndTime().getWidth() + 1,
                getPanelLifeTime().getHeight());
    }

    private void hideFieldsForImmediateStart() {
        // Hiding this checkbox also makes its overridden isSelected return false from now on.
        getChckbxActivateCycle().setVisible(false);
        getLblRepeatTaskEvery().setVisible(false);
        getSubHoursAdjuster().setVisible(false);
        getSubHoursLabel().setVisible(false);
        getLblForDurationOf().setVisible(false);
        getEndTimeAdjuster().setVisible(false);
        getSubHoursRB().setVisible(false);
        getSubMinutesRB().setVisible(false);
        getSubMinutesAdjuster().setVisible(false);
        getSubMinutesLabel().setVisible(false);
        getLblResultingEndTime().setVisible(false);
        getTfCalculateDateEndTime().setVisible(false);
    }

    JPanel getPanelLifeTime() {
        if (this.panelLifeTime == null) {
            this.panelLifeTime = new JPanel();
            this.panelLifeTime.setBorder(new LineBorder(Color.LIGHT_GRAY));
            // Sits below the duration panel, which ends at y 23 + 66 = 89, so there is an 11-pixel
            // gap before y 100.
            this.panelLifeTime.setBounds(6, 100, 240, 88 );
            this.panelLifeTime.setLayout(null);
            this.panelLifeTime.add(getLblLifeTime(), null);
            this.panelLifeTime.add(getUseLifeTimeCheckBox(), null);
            this.panelLifeTime.add(getLifeTimeAdjuster(), null);
            this.panelLifeTime.add(getLblResultingLifeTime(), null);
            this.panelLifeTime.add(getTfCalculateDateLifeEndTime(), null);
        }
        return this.panelLifeTime;
    }

    JPanel getPanelRepeat() {
        if (this.panelRepeat == null) {
            this.panelRepeat = new JPanel();
            this.panelRepeat.setBorder(new LineBorder(Color.LIGHT_GRAY));
            // Placed right of the other two panels and spanning their combined height, from y 23
            // to 23 + 165 = 188, matching the lifetime panel's bottom of 100 + 88.
            this.panelRepeat.setBounds(262, 23, 288, 165);
            this.panelRepeat.setLayout(null);
            this.panelRepeat.add(getSubHoursAdjuster(), null);
            this.panelRepeat.add(getSubHoursLabel(), null);
            this.panelRepeat.add(getSubHoursRB(), null);
            // The cycle checkbox getter calls setCycleEnabled(true), so every repeat control added
            // around it is enabled at build time.
            this.panelRepeat.add(getChckbxActivateCycle(), null);
            this.panelRepeat.add(getLblRepeatTaskEvery(), null);
            this.panelRepeat.add(getSubMinutesRB(), null);
            this.panelRepeat.add(getSubMinutesAdjuster(), null);
            this.panelRepeat.add(getSubMinutesLabel(), null);
            this.panelRepeat.add(getEndTimeAdjuster(), null);
            this.panelRepeat.add(getLblResultingEndTime(), null);
            this.panelRepeat.add(getTfCalculateDateEndTime(), null);
            this.panelRepeat.add(getLblForDurationOf(), null);
        }
        return this.panelRepeat;
    }

    public JPanel getPanelDuration() {
        if (this.panelDuration == null) {
            this.panelDuration = new JPanel();
            this.panelDuration.setBorder(new LineBorder(Color.LIGHT_GRAY));
            this.panelDuration.setBounds(6, 23, 240, 66);
            this.panelDuration.setLayout(null);
            this.panelDuration.add(getDurationAdjuster(), null);
            this.panelDuration.add(getDurationLabel(), null);
            this.panelDuration.add(getCBActivateDuration(), null);
        }
        return this.panelDuration;
    }
}

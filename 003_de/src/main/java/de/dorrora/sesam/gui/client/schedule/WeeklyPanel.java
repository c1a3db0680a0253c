/*
 * Builds a fixed-layout form for a weekly repetition. A row holds a number spinner for the week
 * interval between two labels, followed by seven day checkboxes in two columns. The constructor
 * runs initialize, which creates and places every component, and then customInit, which gives the
 * spinner a bounded model. Each component is created lazily by its package-visible getter and
 * cached in its field. Code in the same package therefore reads and sets the user's choices
 * through the same instances the panel displays.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class WeeklyPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * This label and weeklyWeekLabel are built directly in initialize, not by lazy getters, so
     * they are non-null only once the constructor has run.
     */
    private JLabel           weeklyEveryLabel   = null;

    private JLabel           weeklyWeekLabel    = null;

    /**
     * Each checkbox field stays null until its getter first runs; initialize calls all seven
     * getters, so every box exists after construction.
     */
    private JCheckBox        weeklyMoCB         = null;

    private JCheckBox        weeklyDiCB         = null;

    private JCheckBox        weeklyMiCB         = null;

    private JCheckBox        weeklyDoCB         = null;

    private JCheckBox        weeklyFrCB         = null;

    private JCheckBox        weeklySaCB         = null;

    private JCheckBox        weeklySoCB         = null;

    /**
     * Interval spinner; its bounds come from the model set in customInit, not from its getter.
     */
    private JSpinner         weeklyAdjuster     = null;

    /**
     * This is the default constructor
     */
    public WeeklyPanel() {
        super();
        // customInit runs after initialize, so the bounded model is the last one set on the
        // spinner that initialize has already added to the panel.
        initialize();
        customInit();
    }

    private void customInit() {
        // Arguments are value, minimum, maximum and step: the spinner starts at 1 and moves in
        // steps of 1 between 1 and 999. Without this, JSpinner's default number model has no
        // bounds and would accept 0 or negative intervals.
        SpinnerNumberModel weeklyModel = new SpinnerNumberModel(1,1,999,1);
        getWeeklyAdjuster().setModel(weeklyModel);
    }
   
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        weeklyWeekLabel = new JLabel();
        weeklyWeekLabel.setBounds(new Rectangle(122, 12, 80, 25));
        weeklyWeekLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        weeklyWeekLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Weeks_at"));
        weeklyEveryLabel = new JLabel();
        weeklyEveryLabel.setBounds(new Rectangle(26, 12, 35, 25));
        weeklyEveryLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        weeklyEveryLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All"));
        this.setSize(455, 138);
        // With no layout manager each child keeps the bounds set on it, giving a left-to-right
        // order of weeklyEveryLabel at x 26, the spinner from 62 to 110, weeklyWeekLabel from 122
        // and the checkboxes from x 230.
        this.setLayout(null);
        this.add(weeklyEveryLabel, null);
        this.add(weeklyWeekLabel, null);
        this.add(getWeeklyMoCB(), null);
        this.add(getWeeklyDiCB(), null);
        this.add(getWeeklyMiCB(), null);
        this.add(getWeeklyDoCB(), null);
        this.add(getWeeklyFrCB(), null);
        this.add(getWeeklySaCB(), null);
        this.add(getWeeklySoCB(), null);
        this.add(getWeeklyAdjuster(), null);
    }

    /**
     * This method initializes weeklyMoCB
     * 
     * @return javax.swing.JCheckBox
     */
    JCheckBox getWeeklyMoCB() {
        // On the first call the box is built and styled; later calls return the same instance, so
        // what other code reads matches what the user ticked.
        if (weeklyMoCB == null) {
            weeklyMoCB = new JCheckBox();
            // First column at x 230: rows step down by 22 pixels (15, 37, 59, 81, 103) for this
            // box through weeklyFrCB.
            weeklyMoCB.setBounds(new Rectangle(230, 15, 92, 22));
            weeklyMoCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            weeklyMoCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Monday"));
        }
        return weeklyMoCB;
    }

    /**
     * This method initializes weeklyDiCB
     * 
     * @return javax.swing.JCheckBox
     */
    JCheckBox getWeeklyDiCB() {
        if (weeklyDiCB == null) {
            weeklyDiCB = new JCheckBox();
            weeklyDiCB.setBounds(new Rectangle(230, 37, 92, 22));
            weeklyDiCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            weeklyDiCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Tuesday"));
        }
        return weeklyDiCB;
    }

    /**
     * This method initializes weeklyMiCB
     * 
     * @return javax.swing.JCheckBox
     */
    JCheckBox getWeeklyMiCB() {
        if (weeklyMiCB == null) {
            weeklyMiCB = new JCheckBox();
            weeklyMiCB.setBounds(new Rectangle(230, 59, 92, 22));
            weeklyMiCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Wednesday"));
            weeklyMiCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return weeklyMiCB;
    }

    /**
     * This method initializes weeklyDoCB
     * 
     * @return javax.swing.JCheckBox
     */
    JCheckBox getWeeklyDoCB() {
        if (weeklyDoCB == null) {
            weeklyDoCB = new JCheckBox();
            weeklyDoCB.setBounds(new Rectangle(230, 81, 92, 22));
            weeklyDoCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            weeklyDoCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Thursday"));
        }
        return weeklyDoCB;
    }

    /**
     * This method initializes weeklyFrCB
     * 
     * @return javax.swing.JCheckBox
     */
    JCheckBox getWeeklyFrCB() {
        if (weeklyFrCB == null) {
            weeklyFrCB = new JCheckBox();
            weeklyFrCB.setBounds(new Rectangle(230, 103, 92, 22));
            weeklyFrCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            weeklyFrCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Friday"));
        }
        return weeklyFrCB;
    }

    /**
     * This method initializes weeklySaCB
     * 
     * @return javax.swing.JCheckBox
     */
    JCheckBox getWeeklySaCB() {
        if (weeklySaCB == null) {
            weeklySaCB = new JCheckBox();
            // Second column at x 338 reuses the first two row positions, y 15 and 37, for this box
            // and weeklySoCB.
            weeklySaCB.setBounds(new Rectangle(338, 15, 92, 22));
            weeklySaCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Saturday"));
            weeklySaCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return weeklySaCB;
    }

    /**
     * This method initializes weeklySoCB
     * 
     * @return javax.swing.JCheckBox
     */
    JCheckBox getWeeklySoCB() {
        if (weeklySoCB == null) {
            weeklySoCB = new JCheckBox();
            weeklySoCB.setBounds(new Rectangle(338, 37, 93, 22));
            weeklySoCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Sunday"));
            weeklySoCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return weeklySoCB;
    }

    /**
     * This method initializes weeklyAdjuster
     * 
     * @return javax.swing.JSpinner
     */
    JSpinner getWeeklyAdjuster() {
        // Created with JSpinner's default model here; customInit replaces it with the bounded 1 to
        // 999 model.
        if (weeklyAdjuster == null) {
            weeklyAdjuster = new JSpinner();
            weeklyAdjuster.setBounds(new Rectangle(62, 12, 48, 25));
            weeklyAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return weeklyAdjuster;
    }

}

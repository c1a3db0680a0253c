/*
 * Panel for daily interval schedules, with one row each for a days, hours and minutes interval.
 * Each row has a radio button, a number spinner and a label, placed by absolute bounds. The
 * constructor runs initialize to build and place the components, then customInit to limit each
 * spinner to whole values from 1 to 999. Only the days radio button starts selected.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class DailyPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JLabel dailyDaysLabel = null;
    private JLabel dailyHoursLabel = null;
    private JLabel dailyMinutesLabel = null;
    private JSpinner dailyDaysAdjuster = null;
    private JSpinner dailyHoursAdjuster = null;
    private JSpinner dailyMinutesAdjuster = null;
    private JButtonGroupPanel dailyButtonGroup = null;
    private JRadioButton dailyDaysRB = null;
    private JRadioButton dailyHoursRB = null;
    private JRadioButton dailyMinutesRB = null;

    public DailyPanel() {
        super();
        initialize();
        customInit();
    }

    /**
     * Each spinner gets its own model, starting at 1 with minimum 1, maximum 999 and step 1.
     * Example: at 999 the up arrow gets no next value from the model and the spinner stays at 999.
     * The getters are lazy, so these models go onto the same spinner instances that initialize
     * already added.
     */
    private void customInit() {
        // customInit SpinnerNumberModel Tageabstand
        SpinnerNumberModel dailyDaysModel = new SpinnerNumberModel(1, 1, 999, 1);
        this.getDailyDaysAdjuster().setModel(dailyDaysModel);
        // customInit SpinnerNumberModel Stundenabstand
        SpinnerNumberModel dailyHoursModel = new SpinnerNumberModel(1, 1, 999, 1);
        this.getDailyHoursAdjuster().setModel(dailyHoursModel);
        // customInit SpinnerNumberModel Minutenabstand
        SpinnerNumberModel dailyMinutesModel = new SpinnerNumberModel(1, 1, 999, 1);
        this.getDailyMinutesAdjuster().setModel(dailyMinutesModel);
    }

    /**
     * With the null layout, setBounds alone decides placement. The rows sit at y 12, 44 and 76, 32
     * pixels apart, with spinners at x 80 and labels at x 142.
     */
    private void initialize() {
        dailyMinutesLabel = new JLabel();
        dailyMinutesLabel.setBounds(new Rectangle(142, 76, 72, 25));
        dailyMinutesLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        dailyMinutesLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Minutes"));
        dailyHoursLabel = new JLabel();
        dailyHoursLabel.setBounds(new Rectangle(142, 44, 72, 25));
        dailyHoursLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        dailyHoursLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Hours"));
        dailyDaysLabel = new JLabel();
        dailyDaysLabel.setBounds(new Rectangle(142, 12, 72, 25));
        dailyDaysLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        dailyDaysLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Days"));
        this.setSize(455, 138);
        this.setLayout(null);
        this.add(dailyDaysLabel, null);
        this.add(dailyHoursLabel, null);
        this.add(dailyMinutesLabel, null);
        this.add(getDailyDaysAdjuster(), null);
        this.add(getDailyHoursAdjuster(), null);
        this.add(getDailyMinutesAdjuster(), null);
        this.add(getDailyButtonGroup(), null);
    }

    /**
     * Lazily created spinners; customInit and initialize both reach the one instance through these
     * getters.
     */
    JSpinner getDailyDaysAdjuster() {
        if (dailyDaysAdjuster == null) {
            dailyDaysAdjuster = new JSpinner();
            dailyDaysAdjuster.setBounds(new Rectangle(80, 12, 54, 25));
            dailyDaysAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return dailyDaysAdjuster;
    }

    JSpinner getDailyHoursAdjuster() {
        if (dailyHoursAdjuster == null) {
            dailyHoursAdjuster = new JSpinner();
            dailyHoursAdjuster.setBounds(new Rectangle(80, 44, 54, 25));
            dailyHoursAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return dailyHoursAdjuster;
    }

    JSpinner getDailyMinutesAdjuster() {
        if (dailyMinutesAdjuster == null) {
            dailyMinutesAdjuster = new JSpinner();
            dailyMinutesAdjuster.setBounds(new Rectangle(80, 76, 54, 25));
            dailyMinutesAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return dailyMinutesAdjuster;
    }

    /**
     * This method initializes dailyButtonGroup
     *
     * @return com.symantec.itools.javax.swing.JButtonGroupPanel
     */
    private JButtonGroupPanel getDailyButtonGroup() {
        // The group uses a null layout, so radio button bounds are relative to it. Its y offset of
        // 10 plus button y values 2, 34 and 66 puts them level with the rows at 12, 44 and 76.
        if (dailyButtonGroup == null) {
            dailyButtonGroup = new JButtonGroupPanel();
            dailyButtonGroup.setLayout(null);
            dailyButtonGroup.setBounds(new Rectangle(2, 10, 79, 94));
            dailyButtonGroup.add(getDailyDaysRB(), null);
            dailyButtonGroup.add(getDailyHoursRB(), null);
            dailyButtonGroup.add(getDailyMinutesRB(), null);
        }
        return dailyButtonGroup;
    }

    /**
     * This method initializes dailyDaysRB
     *
     * @return javax.swing.JRadioButton
     */
    JRadioButton getDailyDaysRB() {
        if (dailyDaysRB == null) {
            dailyDaysRB = new JRadioButton();
            dailyDaysRB.setBounds(new Rectangle(11, 2, 64, 25));
            // All three radio buttons show the same Radio_All text, so each row is told apart by
            // its label on the right.
            dailyDaysRB.setText(LocalStrings.getString("ScheduleDialog.Radio_All"));
            dailyDaysRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            dailyDaysRB.setFocusPainted(false);
            // Days is the default interval unit because only this button starts selected.
            dailyDaysRB.setSelected(true);
        }
        return dailyDaysRB;
    }

    /**
     * This method initializes dailyHoursRB
     *
     * @return javax.swing.JRadioButton
     */
    JRadioButton getDailyHoursRB() {
        if (dailyHoursRB == null) {
            dailyHoursRB = new JRadioButton();
            dailyHoursRB.setBounds(new Rectangle(11, 34, 64, 25));
            dailyHoursRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            dailyHoursRB.setFocusPainted(false);
            // Not selected at creation, unlike the days button.
            dailyHoursRB.setText(LocalStrings.getString("ScheduleDialog.Radio_All"));
        }
        return dailyHoursRB;
    }

    /**
     * This method initializes dailyMinutesRB
     *
     * @return javax.swing.JRadioButton
     */
    JRadioButton getDailyMinutesRB() {
        if (dailyMinutesRB == null) {
            dailyMinutesRB = new JRadioButton();
            dailyMinutesRB.setBounds(new Rectangle(11, 66, 64, 25));
            dailyMinutesRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            dailyMinutesRB.setFocusPainted(false);
            // Not selected at creation, unlike the days button.
            dailyMinutesRB.setText(LocalStrings.getString("ScheduleDialog.Radio_All"));
        }
        return dailyMinutesRB;
    }

}

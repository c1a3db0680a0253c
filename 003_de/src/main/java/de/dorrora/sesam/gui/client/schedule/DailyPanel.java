/*
 * Builds the panel for daily intervals as three rows, for days, hours and minutes. Each row pairs
 * a radio button with a spinner and a localized label, all placed with absolute bounds. The radio
 * buttons sit in a JButtonGroupPanel at y=10, and their own y values of 2, 34 and 66 give 12, 44
 * and 76 in panel space, matching the spinner and label rows. The constructor calls initialize to
 * create and place the widgets, then customInit to give each spinner a 1 to 999 number model. The
 * days radio button starts selected.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class DailyPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Spinner and radio fields are created lazily by package-private getters, so other classes in
     * the package can read the chosen option and values. The labels are built directly in
     * initialize.
     */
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

    /**
     * This method initializes the panel
     * 
     */
    public DailyPanel() {
        super();
        initialize();
        customInit();
    }

    /**
     * This method initializes Spinner
     * 
     */

    private void customInit() {
        // Each spinner gets its own model starting at 1, with a range of 1 to 999 in steps of 1,
        // so zero and negative intervals cannot be entered. Sharing one model among the spinners
        // would tie their values together.
        SpinnerNumberModel dailyDaysModel = new SpinnerNumberModel(1, 1, 999, 1);
        this.getDailyDaysAdjuster().setModel(dailyDaysModel);
        SpinnerNumberModel dailyHoursModel = new SpinnerNumberModel(1, 1, 999, 1);
        this.getDailyHoursAdjuster().setModel(dailyHoursModel);
        SpinnerNumberModel dailyMinutesModel = new SpinnerNumberModel(1, 1, 999, 1);
        this.getDailyMinutesAdjuster().setModel(dailyMinutesModel);
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        // Labels go at x=142, just right of the spinners, which start at x=80 and are 54 wide, so
        // they end at 134.
        dailyMinutesLabel = new JLabel();
        dailyMinutesLabel.setBounds(new Rectangle(142, 76, 72, 25));
        dailyMinutesLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        dailyMinutesLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Minutes")); //$NON-NLS-1$
        dailyHoursLabel = new JLabel();
        dailyHoursLabel.setBounds(new Rectangle(142, 44, 72, 25));
        dailyHoursLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        dailyHoursLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Hours")); //$NON-NLS-1$
        dailyDaysLabel = new JLabel();
        dailyDaysLabel.setBounds(new Rectangle(142, 12, 72, 25));
        dailyDaysLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        dailyDaysLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Days")); //$NON-NLS-1$
        // The panel uses a null layout, so all positions come from the setBounds calls; its size
        // is 455 by 138.
        this.setSize(455, 138);
        this.setLayout(null);
        this.add(dailyDaysLabel, null);
        this.add(dailyHoursLabel, null);
        this.add(dailyMinutesLabel, null);
        this.add(getDailyDaysAdjuster(), null);
        this.add(getDailyHoursAdjuster(), null);
        this.add(getDailyMinutesAdjuster(), null);
        // The group panel is added after the spinners and spans x=2 to 81, so it overlaps the
        // spinners' first pixel column at x=80.
        this.add(getDailyButtonGroup(), null);
    }

    /**
     * This method initializes DailyDaysAdjuster
     * 
     * @return javax.swing.JSpinner
     */
    JSpinner getDailyDaysAdjuster() {
        if (dailyDaysAdjuster == null) {
            dailyDaysAdjuster = new JSpinner();
            dailyDaysAdjuster.setBounds(new Rectangle(80, 12, 54, 25));
            dailyDaysAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return dailyDaysAdjuster;
    }

    /**
     * This method initializes DailyHoursAdjuster
     * 
     * @return javax.swing.JSpinner
     */
    JSpinner getDailyHoursAdjuster() {
        if (dailyHoursAdjuster == null) {
            dailyHoursAdjuster = new JSpinner();
            dailyHoursAdjuster.setBounds(new Rectangle(80, 44, 54, 25));
            dailyHoursAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return dailyHoursAdjuster;
    }

    /**
     * This method initializes DailyMinutesAdjuster
     * 
     * @return javax.swing.JSpinner
     */
    JSpinner getDailyMinutesAdjuster() {
        if (dailyMinutesAdjuster == null) {
            dailyMinutesAdjuster = new JSpinner();
            dailyMinutesAdjuster.setBounds(new Rectangle(80, 76, 54, 25));
            dailyMinutesAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return dailyMinutesAdjuster;
    }

    /**
     * This method initializes RadioGroup
     * 
     * @return com.symantec.itools.javax.swing.JButtonGroupPanel
     */
    private JButtonGroupPanel getDailyButtonGroup() {
        // The group uses its own null layout, so each radio button's bounds are measured from the
        // group's corner at (2, 10), not from this panel.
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
     * This method initializes DailyDaysRB
     * 
     * @return javax.swing.JRadioButton
     */
    JRadioButton getDailyDaysRB() {
        if (dailyDaysRB == null) {
            dailyDaysRB = new JRadioButton();
            dailyDaysRB.setBounds(new Rectangle(11, 2, 64, 25));
            // All three radio buttons read the same localized key, so they show identical text;
            // the days, hours and minutes labels to their right are what tell the rows apart.
            dailyDaysRB.setText(LocalStrings.getString("ScheduleDialog.Radio_All")); //$NON-NLS-1$
            dailyDaysRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            dailyDaysRB.setFocusPainted(false);
            // Only the days option is selected when it is created; the hours and minutes buttons
            // start unselected.
            dailyDaysRB.setSelected(true);
        }
        return dailyDaysRB;
    }

    /**
     * This method initializes DailyHoursRB
     * 
     * @return javax.swing.JRadioButton
     */
    JRadioButton getDailyHoursRB() {
        if (dailyHoursRB == null) {
            dailyHoursRB = new JRadioButton();
            dailyHoursRB.setBounds(new Rectangle(11, 34, 64, 25));
            dailyHoursRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            dailyHoursRB.setFocusPainted(false);
            dailyHoursRB.setText(LocalStrings.getString("ScheduleDialog.Radio_All")); //$NON-NLS-1$
        }
        return dailyHoursRB;
    }

    /**
     * This method initializes DailyMinutesRB
     * 
     * @return javax.swing.JRadioButton
     */
    JRadioButton getDailyMinutesRB() {
        if (dailyMinutesRB == null) {
            dailyMinutesRB = new JRadioButton();
            dailyMinutesRB.setBounds(new Rectangle(11, 66, 64, 25));
            dailyMinutesRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            dailyMinutesRB.setFocusPainted(false);
            dailyMinutesRB.setText(LocalStrings.getString("ScheduleDialog.Radio_All")); //$NON-NLS-1$
        }
        return dailyMinutesRB;
    }

}

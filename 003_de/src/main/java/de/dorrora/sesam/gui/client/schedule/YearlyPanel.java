/*
 * Builds a fixed-layout form for a yearly repetition with two alternative modes picked by two
 * radio buttons. The first mode's row has a spinner limited to 1 to 31 and a month list. The
 * second mode has a list backed by ErstenZweitenModel, a weekday list, a month list and an
 * optional offset in days, and each mode has its own year-interval spinner. The constructor runs
 * initialize, which creates, styles and places every component through lazy getters, and then
 * customInit, which bounds the spinners and selects the first month. Other code in the package
 * reads the choices through the same getters, each returning one cached instance.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class YearlyPanel extends JPanel {

    private static final long  serialVersionUID                = 8703980866481166961L;

    /**
     * Holds both radio buttons at (4, 4), so their own bounds are shifted by 4: the first button
     * lands at y 8 + 4 = 12 and the second at 40 + 4 = 44, level with the rows they select.
     */
    private JButtonGroupPanel  yearlyGroupPanel                = null;

    private JRadioButton       yearlyAbsRB                     = null;

    private JRadioButton       yearlyRelRB                     = null;

    private JLabel             yearlyAbsJahreLabel             = null;

    private JLabel             yearlyAbsAlleLabel              = null;

    private JLabel             yearlyAbsImLabel                = null;

    private JSpinner           yearlyAbsErstenZweitenAdjuster  = null;

    private JComboBox          yearlyAbsMonatCB                = null;

    /**
     * Backs yearlyAbsMonatCB only. A combo box model stores the selected item, so sharing one
     * model with yearlyRelMonatCB would force both month lists to show the same month;
     * monatsNamenModel1 is a separate instance for that reason.
     */
    private MonatsNamenModel   monatsNamenModel                = null;           // @jve:decl-index=0:visual-constraint="718,32"

    private JSpinner           yearlyAbsJahreAdjuster          = null;

    private JLabel             yearlyJRelAlleLabel             = null;

    private JLabel             yearlyRelJahreLabel             = null;

    private JComboBox          yearlyRelErstenZweitenCB        = null;

    private JComboBox          yearlyRelWochentagCB            = null;

    /**
     * Built once per panel by getWochenTagModel, so its weekday order follows the default locale
     * at the time the panel is created.
     */
    private WochenTagModel     wochenTagModel                  = null;           // @jve:decl-index=0:visual-constraint="712,72"

    private JComboBox          yearlyRelMonatCB                = null;

    private MonatsNamenModel   monatsNamenModel1               = null;           // @jve:decl-index=0:visual-constraint="716,109"

    private JLabel             dotLabel                        = null;

    private JSpinner           yearlyRelJahreAdjuster          = null;

    /**
     * This label and yearlyRelOffsetTageLabel are package-visible, so code in this package can
     * reach them directly, unlike the other component fields.
     */
    JLabel                     yearlyRelOffsetLabel            = null;           // @jve:decl-index=0:visual-constraint="459,143"

    /**
     * Gets no model in customInit, so it keeps JSpinner's default number model, which starts at 0
     * and has no lower or upper bound.
     */
    private JSpinner           yearlyRelOffsetAdjuster         = null;

    JLabel                     yearlyRelOffsetTageLabel        = null;           // @jve:decl-index=0:visual-constraint="704,143"

    /**
     * Backs yearlyRelErstenZweitenCB; created on first use by the private getErstenZweitenModel.
     */
    private ErstenZweitenModel erstenZweitenModel              = null;

    /**
     * This is the default constructor
     */
    public YearlyPanel() {
        super();
        initialize();
        // customInit must follow initialize because it replaces spinner models and resets month
        // selections on the components initialize has already placed.
        customInit();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        // Labels are built here rather than by getters. Rows sit at y 12, 44, 76 and 108, and the
        // columns line up at x 62, 144, 258/294 and 350.
        yearlyRelOffsetTageLabel = new JLabel();
        yearlyRelOffsetTageLabel.setBounds(new Rectangle(350, 108, 50, 25));
        yearlyRelOffsetTageLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        yearlyRelOffsetTageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        yearlyRelOffsetTageLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Days"));
        yearlyRelOffsetLabel = new JLabel();
        yearlyRelOffsetLabel.setBounds(new Rectangle(150, 108, 138, 25));
        yearlyRelOffsetLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        yearlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        yearlyRelOffsetLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        yearlyRelOffsetLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Offset_optional"));
        dotLabel = new JLabel();
        // Four pixels wide at x 125, between the first spinner (ending at 62 + 48 = 110) and the
        // month list at 144.
        dotLabel.setBounds(new Rectangle(125, 12, 4, 25));
        dotLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        dotLabel.setText(".");
        yearlyRelJahreLabel = new JLabel();
        yearlyRelJahreLabel.setBounds(new Rectangle(350, 76, 50, 25));
        yearlyRelJahreLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        yearlyRelJahreLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Years"));
        yearlyJRelAlleLabel = new JLabel();
        yearlyJRelAlleLabel.setBounds(new Rectangle(258, 76, 30, 25));
        yearlyJRelAlleLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        yearlyJRelAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        yearlyJRelAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All"));
        yearlyAbsImLabel = new JLabel();
        yearlyAbsImLabel.setBounds(new Rectangle(113, 76, 22, 25));
        yearlyAbsImLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        yearlyAbsImLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        yearlyAbsImLabel.setText(LocalStrings.getString("ScheduleDialog.Label_In"));
        yearlyAbsAlleLabel = new JLabel();
        yearlyAbsAlleLabel.setBounds(new Rectangle(258, 12, 30, 25));
        yearlyAbsAlleLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        yearlyAbsAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        yearlyAbsAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All"));
        yearlyAbsJahreLabel = new JLabel();
        yearlyAbsJahreLabel.setBounds(new Rectangle(350, 12, 50, 25));
        yearlyAbsJahreLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        yearlyAbsJahreLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Years"));
        // No layout manager, so each child keeps its bounds. The panel's own bounds (x 82, y 2,
        // 455 by 138) hold only where its parent also has no layout manager.
        this.setLayout(null);
        this.setBounds(new Rectangle(82, 2, 455, 138));
        this.add(getYearlyGroupPanel(), null);
        this.add(yearlyAbsJahreLabel, null);
        this.add(yearlyAbsAlleLabel, null);
        this.add(yearlyAbsImLabel, null);
        this.add(getYearlyAbsErstenZweitenAdjuster(), null);
        this.add(getYearlyAbsMonatCB(), null);
        this.add(getYearlyAbsJahreAdjuster(), null);
        this.add(yearlyJRelAlleLabel, null);
        this.add(yearlyRelJahreLabel, null);
        this.add(getYearlyRelErstenZweitenCB(), null);
        this.add(getYearlyRelWochentagCB(), null);
        this.add(getYearlyRelMonatCB(), null);
        this.add(dotLabel, null);
        this.add(getYearlyRelJahreAdjuster(), null);
        this.add(yearlyRelOffsetLabel, null);
        this.add(getYearlyRelOffsetAdjuster(), null);
        this.add(yearlyRelOffsetTageLabel, null);
    }

    private void customInit() {
        // Value, minimum, maximum and step: the first-row spinner runs from 1 to 31 and both year
        // spinners from 1 to 10, each starting at 1.
        SpinnerNumberModel yearlyAbsErstenZweitenModel = new SpinnerNumberModel(1,1,31,1);
        getYearlyAbsErstenZweitenAdjuster().setModel(yearlyAbsErstenZweitenModel);
        SpinnerNumberModel yearlyAbsJahreModel = new SpinnerNumberModel(1,1,10,1);
        getYearlyAbsJahreAdjuster().setModel(yearlyAbsJahreModel);
        SpinnerNumberModel yearlyRelJahreModel = new SpinnerNumberModel(1,1,10,1);
        getYearlyRelJahreAdjuster().setModel(yearlyRelJahreModel);
        
        // Selects the first month in both lists. setSelectedIndex(0) throws
        // IllegalArgumentException on an empty model, so MonatsNamenModel must supply at least one
        // entry.
        getYearlyRelMonatCB().setSelectedIndex(0);
        getYearlyAbsMonatCB().setSelectedIndex(0);
    }

    /**
     * This method initializes yearlyGroupPanel
     * 
     * @return com.symantec.itools.javax.swing.JButtonGroupPanel
     */
    private JButtonGroupPanel getYearlyGroupPanel() {
        if (yearlyGroupPanel == null) {
            yearlyGroupPanel = new JButtonGroupPanel();
            // A null layout inside the group panel as well, so the radio buttons keep the bounds
            // set in their getters.
            yearlyGroupPanel.setLayout(null);
            yearlyGroupPanel.setBounds(new Rectangle(4, 4, 58, 69));
            yearlyGroupPanel.add(getYearlyAbsRB(), null);
            yearlyGroupPanel.add(getYearlyRelRB(), null);
        }
        return yearlyGroupPanel;
    }

    /**
     * This method initializes yearlyAbsRB
     * 
     * @return javax.swing.JRadioButton
     */
    JRadioButton getYearlyAbsRB() {
        if (yearlyAbsRB == null) {
            yearlyAbsRB = new JRadioButton();
            yearlyAbsRB.setBounds(new Rectangle(9, 8, 46, 25));
            yearlyAbsRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // Only this button starts selected, making the first mode the initial choice.
            yearlyAbsRB.setSelected(true);
            yearlyAbsRB.setFocusPainted(false);
            yearlyAbsRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At"));
        }
        return yearlyAbsRB;
    }

    /**
     * This method initializes yearlyRelRB
     * 
     * @return javax.swing.JRadioButton
     */
    JRadioButton getYearlyRelRB() {
        if (yearlyRelRB == null) {
            yearlyRelRB = new JRadioButton();
            yearlyRelRB.setBounds(new Rectangle(9, 40, 46, 25));
            yearlyRelRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At"));
            yearlyRelRB.setFocusPainted(false);
            yearlyRelRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return yearlyRelRB;
    }

    /**
     * This method initializes yearlyAbsErstenZweitenAdjuster
     * 
     * @return javax.swing.JSpinner
     */
    JSpinner getYearlyAbsErstenZweitenAdjuster() {
        if (yearlyAbsErstenZweitenAdjuster == null) {
            yearlyAbsErstenZweitenAdjuster = new JSpinner();
            // Shares x 62 with yearlyRelErstenZweitenCB one row below; its 1 to 31 bounds are set
            // in customInit.
            yearlyAbsErstenZweitenAdjuster.setBounds(new Rectangle(62, 12, 48, 25));
            yearlyAbsErstenZweitenAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return yearlyAbsErstenZweitenAdjuster;
    }

    /**
     * This method initializes yearlyAbsMonatCB
     * 
     * @return javax.swing.JComboBox
     */
    JComboBox getYearlyAbsMonatCB() {
        if (yearlyAbsMonatCB == null) {
            yearlyAbsMonatCB = new JComboBox<>();
            yearlyAbsMonatCB.setBounds(new Rectangle(144, 12, 108, 25));
            // The open list shows at most five rows at once; any longer model scrolls.
            yearlyAbsMonatCB.setMaximumRowCount(5);
            // The model is set before setSelectedIndex(0) because the combo box's default model is
            // empty, and index 0 would be out of range and throw.
            yearlyAbsMonatCB.setModel(getMonatsNamenModel());
            yearlyAbsMonatCB.setSelectedIndex(0);
            yearlyAbsMonatCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return yearlyAbsMonatCB;
    }

    /**
     * This method initializes monatsNamenModel
     * 
     * @return de.dorrora.sesam.gui.client.schedule.MonatsNamenModel
     */
    MonatsNamenModel getMonatsNamenModel() {
        // Lazy and cached: repeated calls return the same model that yearlyAbsMonatCB is bound to.
        if (monatsNamenModel == null) {
            monatsNamenModel = new MonatsNamenModel();
        }
        return monatsNamenModel;
    }

    /**
     * This method initializes yearlyAbsJahreAdjuster
     * 
     * @return javax.swing.JSpinner
     */
    JSpinner getYearlyAbsJahreAdjuster() {
        if (yearlyAbsJahreAdjuster == null) {
            yearlyAbsJahreAdjuster = new JSpinner();
            // Year interval for the first mode, at x 294 between the label ending at 288 and the
            // years label at 350.
            yearlyAbsJahreAdjuster.setBounds(new Rectangle(294, 12, 48, 25));
            yearlyAbsJahreAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return yearlyAbsJahreAdjuster;
    }

    /**
     * This method initializes yearlyRelErstenZweitenCB
     * 
     * @return javax.swing.JComboBox
     */
    JComboBox getYearlyRelErstenZweitenCB() {
        if (yearlyRelErstenZweitenCB == null) {
            yearlyRelErstenZweitenCB = new JComboBox<>();
            yearlyRelErstenZweitenCB.setBounds(new Rectangle(62, 44, 127, 25));
            yearlyRelErstenZweitenCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // The model is set before the selection is made; index 0 needs ErstenZweitenModel to
            // hold at least one entry.
            yearlyRelErstenZweitenCB.setModel(getErstenZweitenModel());
            yearlyRelErstenZweitenCB.setSelectedIndex(0);
            yearlyRelErstenZweitenCB.setMaximumRowCount(5);
        }
        return yearlyRelErstenZweitenCB;
    }

    /**
     * This method initializes yearlyRelWochentagCB
     * 
     * @return javax.swing.JComboBox
     */
    JComboBox getYearlyRelWochentagCB() {
        if (yearlyRelWochentagCB == null) {
            yearlyRelWochentagCB = new JComboBox<>();
            yearlyRelWochentagCB.setBounds(new Rectangle(204, 44, 138, 25));
            yearlyRelWochentagCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            yearlyRelWochentagCB.setModel(getWochenTagModel());
            // Selects whichever entry WochenTagModel lists first; the model must already be set
            // here, or index 0 would be out of range.
            yearlyRelWochentagCB.setSelectedIndex(0);
        }
        return yearlyRelWochentagCB;
    }

    /**
     * This method initializes wochenTagModel
     * 
     * @return de.dorrora.sesam.gui.client.schedule.WochenTagModel
     */
    WochenTagModel getWochenTagModel() {
        if (wochenTagModel == null) {
            wochenTagModel = new WochenTagModel();
        }
        return wochenTagModel;
    }

    /**
     * This method initializes yearlyRelMonatCB
     * 
     * @return javax.swing.JComboBox
     */
    JComboBox getYearlyRelMonatCB() {
        if (yearlyRelMonatCB == null) {
            yearlyRelMonatCB = new JComboBox<>();
            // Sits at the same x 144 and width 108 as yearlyAbsMonatCB, two rows lower at y 76, so
            // the two month lists line up.
            yearlyRelMonatCB.setBounds(new Rectangle(144, 76, 108, 25));
            yearlyRelMonatCB.setMaximumRowCount(58);
            yearlyRelMonatCB.setModel(getMonatsNamenModel1());
            yearlyRelMonatCB.setSelectedIndex(0);
            yearlyRelMonatCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return yearlyRelMonatCB;
    }

    /**
     * This method initializes monatsNamenModel1
     * 
     * @return de.dorrora.sesam.gui.client.schedule.MonatsNamenModel
     */
    MonatsNamenModel getMonatsNamenModel1() {
        // A second MonatsNamenModel instead of getMonatsNamenModel's instance keeps this list's
        // selection independent of yearlyAbsMonatCB.
        if (monatsNamenModel1 == null) {
            monatsNamenModel1 = new MonatsNamenModel();
        }
        return monatsNamenModel1;
    }

    /**
     * This method initializes yearlyRelJahreAdjuster
     * 
     * @return javax.swing.JSpinner
     */
    JSpinner getYearlyRelJahreAdjuster() {
        if (yearlyRelJahreAdjuster == null) {
            yearlyRelJahreAdjuster = new JSpinner();
            // Year interval for the second mode, placed directly under yearlyAbsJahreAdjuster at x
            // 294; bounded 1 to 10 in customInit.
            yearlyRelJahreAdjuster.setBounds(new Rectangle(294, 76, 48, 25));
            yearlyRelJahreAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return yearlyRelJahreAdjuster;
    }

    /**
     * This method initializes yearlyRelOffsetAdjuster
     * 
     * @return javax.swing.JSpinner
     */
    JSpinner getYearlyRelOffsetAdjuster() {
        if (yearlyRelOffsetAdjuster == null) {
            yearlyRelOffsetAdjuster = new JSpinner();
            // Fourth row at y 108, between yearlyRelOffsetLabel, right-aligned so its text ends at
            // x 150 + 138 = 288, and yearlyRelOffsetTageLabel at x 350.
            yearlyRelOffsetAdjuster.setBounds(new Rectangle(294, 108, 48, 25));
            yearlyRelOffsetAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return yearlyRelOffsetAdjuster;
    }

    /**
     * This method initializes erstenZweitenModel
     * 
     * @return de.dorrora.sesam.gui.client.schedule.ErstenZweitenModel
     */
    private ErstenZweitenModel getErstenZweitenModel() {
        // Private and lazy; within this class it is called only from getYearlyRelErstenZweitenCB.
        if (erstenZweitenModel == null) {
            erstenZweitenModel = new ErstenZweitenModel();
        }
        return erstenZweitenModel;
    }

}

/*
 * Builds a fixed-layout Swing panel for a yearly schedule in one of two forms, chosen by two radio
 * buttons stacked at the left. The top row has a day spinner limited to 1 through 31, a month
 * combo and a year-interval spinner. The lower rows hold combos backed by ErstenZweitenModel and
 * WochenTagModel, a second month combo, a second year-interval spinner and an offset spinner. The
 * constructor creates every control through lazy getters and then installs the spinner ranges. The
 * getters are package-visible so other code in the package can read or preset the controls; this
 * class attaches no listeners itself.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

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

  private static final long serialVersionUID = 8703980866481166961L;

  /**
   * Holds both radio buttons. The panel sits at y 4 and the buttons at y 8 and 40 inside it, so
   * they line up with the panel rows at y 12 and y 44.
   */
  private JButtonGroupPanel yearlyGroupPanel = null;

  private JRadioButton yearlyAbsRB = null;

  private JRadioButton yearlyRelRB = null;

  private JLabel yearlyAbsJahreLabel = null;

  private JLabel yearlyAbsAlleLabel = null;

  private JLabel yearlyAbsImLabel = null;

  private JSpinner yearlyAbsErstenZweitenAdjuster = null;

  private JComboBox yearlyAbsMonatCB = null;

  /**
   * This model is kept separate from yearlyRelMonatsNamenModel because a combo box model holds its
   * own selection; sharing one instance would force both month combos to show the same month.
   */
  private MonatsNamenModel monatsNamenModel = null;

  private JSpinner yearlyAbsJahreAdjuster = null;

  private JLabel yearlyJRelAlleLabel = null;

  private JLabel yearlyRelJahreLabel = null;

  private JComboBox yearlyRelErstenZweitenCB = null;

  private JComboBox yearlyRelWochentagCB = null;

  private WochenTagModel wochenTagModel = null;

  private JComboBox yearlyRelMonatCB = null;

  private MonatsNamenModel yearlyRelMonatsNamenModel = null;

  private JLabel dotLabel = null;

  private JSpinner yearlyRelJahreAdjuster = null;

  /**
   * Unlike the other labels, this field and yearlyRelOffsetTageLabel are package-visible, so
   * package code can reach the offset row's labels directly.
   */
  JLabel yearlyRelOffsetLabel = null;

  private JSpinner yearlyRelOffsetAdjuster = null;

  JLabel yearlyRelOffsetTageLabel = null;

  private ErstenZweitenModel erstenZweitenModel = null;

  /**
   * This is the default constructor
   */
  public YearlyPanel() {

    // initialize must run first, because it creates and places every control; customInit then
    // replaces the default spinner models on those same instances and resets the month selections.
    super();
    initialize();
    customInit();
  }

  /**
   * This method initializes this
   * 
   * @return void
   */
  private void initialize() {

    // Every label is positioned absolutely. Rows sit at y 12, 44, 76 and 108, each 25 high, and
    // columns repeat across rows, so the year spinners at x 294 and their labels at x 350 line up.
    yearlyRelOffsetTageLabel = new JLabel();
    yearlyRelOffsetTageLabel.setBounds(new Rectangle(350, 108, 50, 25));
    yearlyRelOffsetTageLabel.setFont(new Font(SepFont.DEFAULT_NAME,
        SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    yearlyRelOffsetTageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    yearlyRelOffsetTageLabel
        .setText(LocalStrings.getString("ScheduleDialog.Label_Days"));
    yearlyRelOffsetLabel = new JLabel();
    yearlyRelOffsetLabel.setBounds(new Rectangle(150, 108, 138, 25));
    yearlyRelOffsetLabel.setFont(new Font(SepFont.DEFAULT_NAME,
        SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    yearlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    yearlyRelOffsetLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    yearlyRelOffsetLabel.setText(LocalStrings
        .getString("ScheduleDialog.Label_Offset_optional"));
    // The dot sits at x 125, between the day spinner, which ends at x 110, and the month combo,
    // which starts at x 144.
    dotLabel = new JLabel();
    dotLabel.setBounds(new Rectangle(125, 12, 4, 25));
    dotLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
        SepFont.DEFAULT_SIZE));
    dotLabel.setText(".");
    yearlyRelJahreLabel = new JLabel();
    yearlyRelJahreLabel.setBounds(new Rectangle(350, 76, 50, 25));
    yearlyRelJahreLabel.setFont(new Font(SepFont.DEFAULT_NAME,
        SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    yearlyRelJahreLabel
        .setText(LocalStrings.getString("ScheduleDialog.Label_Years"));
    yearlyJRelAlleLabel = new JLabel();
    yearlyJRelAlleLabel.setBounds(new Rectangle(258, 76, 30, 25));
    yearlyJRelAlleLabel.setFont(new Font(SepFont.DEFAULT_NAME,
        SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    yearlyJRelAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    yearlyJRelAlleLabel.setText(LocalStrings
        .getString("ScheduleDialog.Label_All"));
    yearlyAbsImLabel = new JLabel();
    yearlyAbsImLabel.setBounds(new Rectangle(113, 76, 22, 25));
    yearlyAbsImLabel.setFont(new Font(SepFont.DEFAULT_NAME,
        SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    yearlyAbsImLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    yearlyAbsImLabel.setText(LocalStrings.getString("ScheduleDialog.Label_In"));
    yearlyAbsAlleLabel = new JLabel();
    yearlyAbsAlleLabel.setBounds(new Rectangle(258, 12, 30, 25));
    yearlyAbsAlleLabel.setFont(new Font(SepFont.DEFAULT_NAME,
        SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    yearlyAbsAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    yearlyAbsAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All"));
    yearlyAbsJahreLabel = new JLabel();
    yearlyAbsJahreLabel.setBounds(new Rectangle(350, 12, 50, 25));
    yearlyAbsJahreLabel.setFont(new Font(SepFont.DEFAULT_NAME,
        SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    yearlyAbsJahreLabel.setText(LocalStrings
        .getString("ScheduleDialog.Label_Years"));

    // With a null layout, the setBounds calls here and in the getters fix the final positions. The
    // panel is 455 by 138, enough for the last row, which runs from y 108 to y 133.
    this.setLayout(null);
    this.setBounds(new Rectangle(82, 2, 455, 138));
    // Adding through the getters is what first creates those controls and their models, so after
    // this block every lazy field is non-null.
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

  /**
   * Replaces the spinners' default models with bounded ones: start value 1, step 1, day range 1 to
   * 31 and both year intervals 1 to 10, so the arrows stop at those limits.
   */
  private void customInit() {

    // Adjuster Erstes/Zweites
    SpinnerNumberModel yearlyAbsErstenZweitenModel = new SpinnerNumberModel(
        Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(31), Integer.valueOf(1));
    getYearlyAbsErstenZweitenAdjuster().setModel(yearlyAbsErstenZweitenModel);

    // Adjuster Jahre (absolute)
    // Adjuster Monate wird schon von MonatsNamenModel gefüllt und braucht
    // nicht gesetzt zu werden
    SpinnerNumberModel yearlyAbsJahreModel = new SpinnerNumberModel(Integer.valueOf(1),
        Integer.valueOf(1), Integer.valueOf(10), Integer.valueOf(1));
    getYearlyAbsJahreAdjuster().setModel(yearlyAbsJahreModel);

    // Jahre
    SpinnerNumberModel yearlyRelJahreModel = new SpinnerNumberModel(Integer.valueOf(1),
        Integer.valueOf(1), Integer.valueOf(10), Integer.valueOf(1));
    getYearlyRelJahreAdjuster().setModel(yearlyRelJahreModel);

    // Monate wird von CB befüllt
    getYearlyRelMonatCB().setSelectedIndex(0);

    getYearlyAbsMonatCB().setSelectedIndex(0);
  }

  /**
   * This method initializes yearlyGroupPanel
   * 
   * @return com.symantec.itools.javax.swing.JButtonGroupPanel
   */
  private JButtonGroupPanel getYearlyGroupPanel() {

    // Created only once, and later calls return the same instance. Its own null layout lets the
    // radio buttons use coordinates relative to the group panel.
    if (yearlyGroupPanel == null) {
      yearlyGroupPanel = new JButtonGroupPanel();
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
      yearlyAbsRB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
          SepFont.DEFAULT_SIZE));
      // The upper button starts selected and the lower one starts unselected, so a new panel
      // defaults to the top-row form.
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
      // Uses the same text key as the upper button, so the two buttons have the same label and are
      // told apart only by their row.
      yearlyRelRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At"));
      yearlyRelRB.setFocusPainted(false);
      yearlyRelRB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
          SepFont.DEFAULT_SIZE));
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
      // Left column of the top row; its range of 1 to 31 comes from customInit, not from here.
      yearlyAbsErstenZweitenAdjuster.setBounds(new Rectangle(62, 12, 48, 25));
      yearlyAbsErstenZweitenAdjuster.setFont(new Font(SepFont.DEFAULT_NAME,
          SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
      yearlyAbsMonatCB = new JComboBox();
      yearlyAbsMonatCB.setBounds(new Rectangle(144, 12, 108, 25));
      // The popup shows five rows before its list scrolls.
      yearlyAbsMonatCB.setMaximumRowCount(5);
      yearlyAbsMonatCB.setModel(getMonatsNamenModel());
      yearlyAbsMonatCB.setSelectedIndex(0);
      yearlyAbsMonatCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
          SepFont.DEFAULT_SIZE));
    }
    return yearlyAbsMonatCB;
  }

  /**
   * This method initializes monatsNamenModel
   * 
   * @return de.dorrora.sesam.gui.client.schedule.MonatsNamenModel
   */
  MonatsNamenModel getMonatsNamenModel() {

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
      // The year spinner on the top row; customInit limits it to 1 through 10.
      yearlyAbsJahreAdjuster.setBounds(new Rectangle(294, 12, 48, 25));
      yearlyAbsJahreAdjuster.setFont(new Font(SepFont.DEFAULT_NAME,
          SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
      yearlyRelErstenZweitenCB = new JComboBox();
      yearlyRelErstenZweitenCB.setBounds(new Rectangle(62, 44, 127, 25));
      yearlyRelErstenZweitenCB.setFont(new Font(SepFont.DEFAULT_NAME,
          SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      // setSelectedIndex(0) throws IllegalArgumentException on an empty model, so this line needs
      // ErstenZweitenModel to have at least one entry.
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
      yearlyRelWochentagCB = new JComboBox();
      // Placed to the right of yearlyRelErstenZweitenCB on the y 44 row, which ends at x 189.
      yearlyRelWochentagCB.setBounds(new Rectangle(204, 44, 138, 25));
      yearlyRelWochentagCB.setFont(new Font(SepFont.DEFAULT_NAME,
          SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      yearlyRelWochentagCB.setModel(getWochenTagModel());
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
      yearlyRelMonatCB = new JComboBox();
      yearlyRelMonatCB.setBounds(new Rectangle(144, 76, 108, 25));
      // Unlike the top-row month combo, which is limited to 5 rows, this popup may show up to 58
      // rows before it scrolls.
      yearlyRelMonatCB.setMaximumRowCount(58);
      yearlyRelMonatCB.setModel(getMonatsNamenModel1());
      yearlyRelMonatCB.setSelectedIndex(0);
      yearlyRelMonatCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
          SepFont.DEFAULT_SIZE));
    }
    return yearlyRelMonatCB;
  }

  /**
   * This method initializes yearlyRelMonatsNamenModel
   * 
   * @return de.dorrora.sesam.gui.client.schedule.MonatsNamenModel
   */
  MonatsNamenModel getMonatsNamenModel1() {

    if (yearlyRelMonatsNamenModel == null) {
      yearlyRelMonatsNamenModel = new MonatsNamenModel();
    }
    return yearlyRelMonatsNamenModel;
  }

  /**
   * This method initializes yearlyRelJahreAdjuster
   * 
   * @return javax.swing.JSpinner
   */
  JSpinner getYearlyRelJahreAdjuster() {

    if (yearlyRelJahreAdjuster == null) {
      yearlyRelJahreAdjuster = new JSpinner();
      // The year spinner for the y 76 row, aligned under the top-row spinner at x 294; customInit
      // limits it to 1 through 10.
      yearlyRelJahreAdjuster.setBounds(new Rectangle(294, 76, 48, 25));
      yearlyRelJahreAdjuster.setFont(new Font(SepFont.DEFAULT_NAME,
          SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
      // No model is set for this spinner anywhere in this class, so it keeps JSpinner's default
      // number model (start 0, step 1, no bounds), and the offset may go negative.
      yearlyRelOffsetAdjuster.setBounds(new Rectangle(294, 108, 48, 25));
      yearlyRelOffsetAdjuster.setFont(new Font(SepFont.DEFAULT_NAME,
          SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    }
    return yearlyRelOffsetAdjuster;
  }

  /**
   * This method initializes erstenZweitenModel
   * 
   * @return de.dorrora.sesam.gui.client.schedule.ErstenZweitenModel
   */
  private ErstenZweitenModel getErstenZweitenModel() {

    // Created on first use by getYearlyRelErstenZweitenCB, which is its only user, so the getter
    // can stay private.
    if (erstenZweitenModel == null) {
      erstenZweitenModel = new ErstenZweitenModel();
    }
    return erstenZweitenModel;
  }
}

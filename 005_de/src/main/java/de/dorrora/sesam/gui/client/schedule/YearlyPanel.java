/*
 * Builds a fixed-layout Swing panel with two radio buttons in a button group panel on the left,
 * one level with the controls at y 12 and one with those at y 44. The y 12 row holds a 1 to 31
 * spinner, a dot, a combo box on a MonatsNamenModel and a 1 to 10 spinner; the y 44 row holds two
 * combo boxes, with a second MonatsNamenModel combo and 1 to 10 spinner at y 76 and an offset
 * spinner at y 108. The constructor runs initialize to create and place the controls, then
 * customInit to set spinner models and selections; each getter creates its object once.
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
	private JButtonGroupPanel 		yearlyGroupPanel						= null;
	private JRadioButton 			yearlyAbsRB								= null;
	private JRadioButton 			yearlyRelRB								= null;
	private JLabel 					yearlyAbsJahreLabel				= null;
	private JLabel 					yearlyAbsAlleLabel				= null;
	private JLabel 					yearlyAbsImLabel					= null;
	private JSpinner				yearlyAbsErstenZweitenAdjuster	= null;
	private JComboBox				yearlyAbsMonatCB					= null;
	private MonatsNamenModel monatsNamenModel = null;  //  @jve:decl-index=0:
	private JSpinner	 			yearlyAbsJahreAdjuster			= null;
	private JLabel 					yearlyJRelAlleLabel				= null;
	private JLabel 					yearlyRelJahreLabel				= null;
	private JComboBox				yearlyRelErstenZweitenCB			= null;
	private JComboBox				yearlyRelWochentagCB				= null;
	private WochenTagModel wochenTagModel = null;  //  @jve:decl-index=0:
	private JComboBox				yearlyRelMonatCB					= null;
	/**
	 * A ComboBoxModel stores its own selected item, so each of the two combo boxes needs its own
	 * model instance; sharing one would make both show the same selection.
	 */
	private MonatsNamenModel monatsNamenModel1 = null;  //  @jve:decl-index=0:
	private JLabel dotLabel = null;
	private JSpinner	yearlyRelJahreAdjuster			= null;
	JLabel yearlyRelOffsetLabel = null;
	private JSpinner yearlyRelOffsetAdjuster = null;
	JLabel yearlyRelOffsetTageLabel = null;
	private ErstenZweitenModel erstenZweitenModel = null;  //  @jve:decl-index=0:

	/**
	 * This is the default constructor
	 */
	public YearlyPanel() {
		super();
		initialize();
		// customInit runs after initialize and sets models on the same lazily created spinners and
		// combo boxes that initialize has already added.
		customInit();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		yearlyRelOffsetTageLabel = new JLabel();
		// Pixel bounds follow a grid: rows at y 12, 44, 76 and 108; the two year spinners and the
		// offset spinner share x 294 to 342, and the texts after them start at x 350.
		yearlyRelOffsetTageLabel.setBounds(new Rectangle(350, 108, 50, 25));
		yearlyRelOffsetTageLabel.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		yearlyRelOffsetTageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		yearlyRelOffsetTageLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Days"));
		yearlyRelOffsetLabel = new JLabel();
		// Right alignment pushes this long text against x 288, just before the offset spinner at
		// 294.
		yearlyRelOffsetLabel.setBounds(new Rectangle(150, 108, 138, 25));
		yearlyRelOffsetLabel.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		yearlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);  
		yearlyRelOffsetLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		yearlyRelOffsetLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Offset_optional"));
		dotLabel = new JLabel();
		// The dot sits at x 125 to 129, in the gap between the 1 to 31 spinner (x 62 to 110) and
		// the combo box at x 144.
		dotLabel.setBounds(new Rectangle(125, 12, 4, 25));
		dotLabel.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		dotLabel.setText(".");
		yearlyRelJahreLabel = new JLabel();
		yearlyRelJahreLabel.setBounds(new Rectangle(350, 76, 50, 25));
		yearlyRelJahreLabel.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		yearlyRelJahreLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Years"));
		yearlyJRelAlleLabel = new JLabel();
		yearlyJRelAlleLabel.setBounds(new Rectangle(258, 76, 30, 25));
		yearlyJRelAlleLabel.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		yearlyJRelAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);  
		yearlyJRelAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All"));
		yearlyAbsImLabel = new JLabel();
		// This label is placed on the y 76 row, right-aligned to end at x 135, just before the
		// combo box at x 144 on that row.
		yearlyAbsImLabel.setBounds(new Rectangle(113, 76, 22, 25));
		yearlyAbsImLabel.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		yearlyAbsImLabel.setHorizontalAlignment(SwingConstants.RIGHT);  
		yearlyAbsImLabel.setText(LocalStrings.getString("ScheduleDialog.Label_In"));
		yearlyAbsAlleLabel = new JLabel();
		yearlyAbsAlleLabel.setBounds(new Rectangle(258, 12, 30, 25));
		yearlyAbsAlleLabel.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		yearlyAbsAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);  
		yearlyAbsAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All"));
		yearlyAbsJahreLabel = new JLabel();
		yearlyAbsJahreLabel.setBounds(new Rectangle(350, 12, 50, 25));
		yearlyAbsJahreLabel.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		yearlyAbsJahreLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Years"));
		this.setLayout(null);
		// Unlike WeeklyPanel, which only sets its size, this also sets a position; the 82, 2
		// origin only matters if the parent does not lay the panel out itself, while the 455 by
		// 138 size matches WeeklyPanel.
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
		// Arguments are value, minimum, maximum and step: this spinner starts at 1 and allows 1 to
		// 31, while both year spinners below allow 1 to 10.
		SpinnerNumberModel yearlyAbsErstenZweitenModel = new SpinnerNumberModel(1,1,31,1);
		getYearlyAbsErstenZweitenAdjuster().setModel(yearlyAbsErstenZweitenModel);
		SpinnerNumberModel yearlyAbsJahreModel = new SpinnerNumberModel(1,1,10,1);
		getYearlyAbsJahreAdjuster().setModel(yearlyAbsJahreModel);
		SpinnerNumberModel yearlyRelJahreModel = new SpinnerNumberModel(1,1,10,1);
		getYearlyRelJahreAdjuster().setModel(yearlyRelJahreModel);
		// setSelectedIndex(0) needs each model to hold at least one entry, since JComboBox rejects
		// an index outside its list with an IllegalArgumentException.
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
			// The group panel also uses absolute positions, so the radio buttons' bounds are
			// relative to its origin at 4, 4; the first button at y 8 lands at y 12 in this panel,
			// level with the first row, and the second at y 40 lands at 44.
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
			yearlyAbsRB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
			// Only this button starts selected, so the panel opens with the y 12 row's button on.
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
			// Both radio buttons use the same Radio_At text; they are told apart only by their
			// vertical position.
			yearlyRelRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At"));
			yearlyRelRB.setFocusPainted(false);
			yearlyRelRB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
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
			yearlyAbsErstenZweitenAdjuster.setBounds(new Rectangle(62, 12, 48, 25));
			yearlyAbsErstenZweitenAdjuster.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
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
			// Once the model holds more than 5 entries, the drop-down list scrolls instead of
			// growing.
			yearlyAbsMonatCB.setMaximumRowCount(5);
			// setModel must come before setSelectedIndex, because index 0 has to refer to an entry
			// of this model rather than of the empty default model.
			yearlyAbsMonatCB.setModel(getMonatsNamenModel());
			yearlyAbsMonatCB.setSelectedIndex(0);
			yearlyAbsMonatCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		}
		return yearlyAbsMonatCB;
	}

	/**
	 * This method initializes monatsNamenModel
	 *
	 * @return de.dorrora.sesam.gui.client.schedule.MonatsNamenModel
	 */
	MonatsNamenModel getMonatsNamenModel() {
		// Created once; getYearlyAbsMonatCB installs it, while monatsNamenModel1 serves the other
		// combo box.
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
			yearlyAbsJahreAdjuster.setBounds(new Rectangle(294, 12, 48, 25));
			yearlyAbsJahreAdjuster.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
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
			yearlyRelErstenZweitenCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
			yearlyRelErstenZweitenCB.setModel(getErstenZweitenModel());
			// Same order as in the other combo boxes: model first, then index 0, which requires a
			// non-empty ErstenZweitenModel.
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
			yearlyRelWochentagCB.setBounds(new Rectangle(204, 44, 138, 25));
			yearlyRelWochentagCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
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
			// Allows up to 58 visible rows before the list scrolls, against 5 for the combo box on
			// the y 12 row.
			yearlyRelMonatCB.setMaximumRowCount(58);
			yearlyRelMonatCB.setModel(getMonatsNamenModel1());
			yearlyRelMonatCB.setSelectedIndex(0);
			yearlyRelMonatCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		}
		return yearlyRelMonatCB;
	}

	/**
	 * This method initializes monatsNamenModel1  
	 *
	 * @return de.dorrora.sesam.gui.client.schedule.MonatsNamenModel
	 */
	MonatsNamenModel getMonatsNamenModel1() {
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
			yearlyRelJahreAdjuster.setBounds(new Rectangle(294, 76, 48, 25));
			yearlyRelJahreAdjuster.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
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
			// customInit installs no model for this spinner, so it keeps the JSpinner default
			// number model, which starts at 0 and has no lower or upper limit.
			yearlyRelOffsetAdjuster = new JSpinner();
			yearlyRelOffsetAdjuster.setBounds(new Rectangle(294, 108, 48, 25));
			yearlyRelOffsetAdjuster.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		}
		return yearlyRelOffsetAdjuster;
	}

	/**
	 * This method initializes erstenZweitenModel	
	 *
	 * @return de.dorrora.sesam.gui.client.schedule.ErstenZweitenModel	
	 */
	private ErstenZweitenModel getErstenZweitenModel() {
		// Created on first use by getYearlyRelErstenZweitenCB; private, unlike the other model
		// getters, so only this class reaches it.
		if (erstenZweitenModel == null) {
			erstenZweitenModel = new ErstenZweitenModel();
		}
		return erstenZweitenModel;
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"

/*
 * Builds the weekly-recurrence part of a schedule form: a spinner for the week interval between
 * two labels, and seven day checkboxes, all placed at fixed pixel positions on a 455 by 138 panel
 * with no layout manager. The constructor runs initialize, which creates the labels and adds every
 * component, then customInit, which gives the spinner its number range. Each checkbox and the
 * spinner is created once by its lazy getter and reused afterwards, so callers in the package read
 * and set the same instances shown on screen.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class WeeklyPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the checkboxes and spinner, both labels are created directly in initialize rather
	 * than by a lazy getter.
	 */
	private JLabel weeklyEveryLabel = null;
    private JLabel weeklyWeekLabel = null;
    private JCheckBox weeklyMoCB = null;
    private JCheckBox weeklyDiCB = null;
    private JCheckBox weeklyMiCB = null;
    private JCheckBox weeklyDoCB = null;
    private JCheckBox weeklyFrCB = null;
    private JCheckBox weeklySaCB = null;
    private JCheckBox weeklySoCB = null;
    private JSpinner weeklyAdjuster = null;

    /**
     * This is the default constructor
     */
    public WeeklyPanel() {
        super();
        initialize();
        // Must follow initialize, because the spinner has to exist and already be on the panel;
        // customInit only swaps its model.
        customInit();
    }

    private void customInit() {
    	// Initial value 1, minimum 1, maximum 999, step 1, so the arrows stop at 1 and 999 and the
    	// interval cannot be stepped to zero or below.
    	SpinnerNumberModel weeklyModel = new  SpinnerNumberModel(1, 1, 999, 1);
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
      weeklyWeekLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      weeklyWeekLabel.setText(I18n.get("ScheduleDialog.Label.WeeksAt"));
      weeklyEveryLabel = new JLabel();
      weeklyEveryLabel.setBounds(new Rectangle(26, 12, 35, 25));
      weeklyEveryLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      weeklyEveryLabel.setText(I18n.get("ScheduleDialog.Label.All"));
      // With a null layout every child is positioned only by its setBounds rectangle; a child
      // added without bounds would have size zero and not appear.
      this.setSize(455, 138);
      this.setLayout(null);
      this.add(weeklyEveryLabel, null);
      this.add(weeklyWeekLabel, null);
      // Each getter creates its component on its first call, so these calls are where the
      // checkboxes and the spinner come into being.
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
	 * First column of day checkboxes sits at x 230, with rows 22 pixels apart starting at y 15, so
	 * the fifth checkbox lands at 15 + 4 × 22 = 103. The getter is package-private so schedule
	 * code in the package can read the selection.
	 */
	JCheckBox getWeeklyMoCB() {
		if (weeklyMoCB == null) {
			weeklyMoCB = new JCheckBox();
    	  	weeklyMoCB.setBounds(new Rectangle(230, 15, 92, 22));
    	  	weeklyMoCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    	  	weeklyMoCB.setText(I18n.get("ScheduleDialog.Checkbox.Monday"));
		}
        return weeklyMoCB;
    }

	JCheckBox getWeeklyDiCB() {
		if (weeklyDiCB == null) {
			weeklyDiCB = new JCheckBox();
    	  	weeklyDiCB.setBounds(new Rectangle(230, 37, 92, 22));
    	  	weeklyDiCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    	  	weeklyDiCB.setText(I18n.get("ScheduleDialog.Checkbox.Tuesday"));
		}
        return weeklyDiCB;
    }

	JCheckBox getWeeklyMiCB() {
		if (weeklyMiCB == null) {
			weeklyMiCB = new JCheckBox();
    	  	weeklyMiCB.setBounds(new Rectangle(230, 59, 92, 22));
    	  	weeklyMiCB.setText(I18n.get("ScheduleDialog.Checkbox.Wednesday"));
    	  	weeklyMiCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
        return weeklyMiCB;
    }

	JCheckBox getWeeklyDoCB() {
		if (weeklyDoCB == null) {
			weeklyDoCB = new JCheckBox();
    	  	weeklyDoCB.setBounds(new Rectangle(230, 81, 92, 22));
    	  	weeklyDoCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    	  	weeklyDoCB.setText(I18n.get("ScheduleDialog.Checkbox.Thursday"));
		}
        return weeklyDoCB;
    }

	JCheckBox getWeeklyFrCB() {
		if (weeklyFrCB == null) {
			weeklyFrCB = new JCheckBox();
    	  	weeklyFrCB.setBounds(new Rectangle(230, 103, 92, 22));
    	  	weeklyFrCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    	  	weeklyFrCB.setText(I18n.get("ScheduleDialog.Checkbox.Friday"));
		}
        return weeklyFrCB;
    }

	JCheckBox getWeeklySaCB() {
		if (weeklySaCB == null) {
			weeklySaCB = new JCheckBox();
    	  	// The second column, at x 338, starts again at y 15, level with the first checkbox of
    	  	// the first column.
    	  	weeklySaCB.setBounds(new Rectangle(338, 15, 92, 22));
    	  	weeklySaCB.setText(I18n.get("ScheduleDialog.Checkbox.Saturday"));
    	  	weeklySaCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
        return weeklySaCB;
    }

	JCheckBox getWeeklySoCB() {
		if (weeklySoCB == null) {
			weeklySoCB = new JCheckBox();
    	  	weeklySoCB.setBounds(new Rectangle(338, 37, 93, 22));
    	  	weeklySoCB.setText(I18n.get("ScheduleDialog.Checkbox.Sunday"));
    	  	weeklySoCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
        return weeklySoCB;
    }

	/**
	 * Created with the spinner's default model; customInit replaces that model with the 1 to 999
	 * range once the panel is built.
	 */
	JSpinner getWeeklyAdjuster() {
		if (weeklyAdjuster == null) {
			weeklyAdjuster = new JSpinner();
    	  	// Placed between the two labels: the spinner's right edge at 62 + 48 = 110 leaves a
    	  	// 12-pixel gap before the label at x 122.
    	  	weeklyAdjuster.setBounds(new Rectangle(62, 12, 48, 25));
    	  	weeklyAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
        return weeklyAdjuster;
    }

	/**
	 * Returns the label created in initialize; the constructor has always run that step before any
	 * caller can use the panel.
	 */
	public JLabel getWeeklyEveryLabel() {
		return weeklyEveryLabel;
	}

	public JLabel getWeeklyWeekLabel() {
		return weeklyWeekLabel;
	}
}

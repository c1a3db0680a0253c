/*
 * Builds a fixed-position Swing panel for monthly schedule settings. It has two radio-button
 * choices: a day-of-month spinner with a month interval, or an ordinal combo and weekday combo
 * with their own month interval. An optional offset-in-days spinner sits below. The constructor
 * runs initialize, which creates the labels and adds every control through its lazy getter to a
 * null-layout panel, then customInit, which swaps bounded number models into three of the
 * spinners. Each getter builds its control on first call and returns that same instance
 * afterwards, so other classes in the package reach the exact components shown on screen.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class MonthlyPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	//Objekte für Monatlich-Feld
	private ErstenZweitenModel erstenZweitenModel = null;
	private JComboBox monthlyAmErstenZweitenCB = null;
	private JLabel monthlyAmMonateLabel = null;
	private JSpinner monthlyAmMonateAdjuster = null;
	private WochenTagModel wochenTagModel = null;
	private JComboBox monthlyAmWochentagCB = null;
	private JLabel monthlyAmAlleLabel = null;
	private JLabel monthlyTagAlleLabel = null;
	private JSpinner monthlyTagAdjuster = null;
	private JLabel monthlyTagMonateLabel = null;
	private JSpinner monthlyMonateAdjuster = null;
	private JButtonGroupPanel monthlyGroupPanel = null;
	private JRadioButton monthlyTagRB = null;
	private JRadioButton monthlyMonatRB = null;
	/**
	 * The labels are created directly in initialize rather than by lazy getters, and are reachable
	 * through the public getters at the end of the class.
	 */
	JLabel monthlyRelOffsetLabel = null;
	JLabel monthlyRelOffsetTageLabel = null;
	private JSpinner monthlyRelOffsetAdjuster = null;
	private JLabel dotLabel = null;

    /**
     * Default constructor which initializes the panel
     */
    public MonthlyPanel() {
        // initialize must run before customInit only for the layout; customInit reaches the
        // spinners through the same getters, so it reuses the instances already placed on the
        // panel.
        super();
        initialize();
        customInit();
    }

	/**
	 * Initialize the panel from the frame perspective
	 */
	private void initialize() {
		// Sits right of the day spinner, which spans x 62 to 110, so the dot appears just after
		// the chosen day number on the first row.
		dotLabel = new JLabel();
		dotLabel.setBounds(new Rectangle(125, 12, 4, 25));
		dotLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		dotLabel.setText(".");
		monthlyRelOffsetTageLabel = new JLabel();
		monthlyRelOffsetTageLabel.setBounds(new Rectangle(350, 108, 50, 25));
		monthlyRelOffsetTageLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		monthlyRelOffsetTageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyRelOffsetTageLabel.setText(I18n.get("Label.Days"));
		monthlyRelOffsetLabel = new JLabel();
		monthlyRelOffsetLabel.setBounds(new Rectangle(150, 108, 138, 25));
		monthlyRelOffsetLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		monthlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyRelOffsetLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		// Key code 0 means no mnemonic character is underlined in this label.
		monthlyRelOffsetLabel.setDisplayedMnemonic(0);
		monthlyRelOffsetLabel.setText(I18n.get("Label.OffsetOptional"));
		monthlyTagMonateLabel = new JLabel();
		monthlyTagMonateLabel.setBounds(new Rectangle(350, 12, 56, 25));
		monthlyTagMonateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyTagMonateLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		monthlyTagMonateLabel.setText(I18n.get("ScheduleDialog.Label.Months"));
		monthlyTagAlleLabel = new JLabel();
		monthlyTagAlleLabel.setBounds(new Rectangle(258, 12, 30, 25));
		monthlyTagAlleLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		monthlyTagAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyTagAlleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyTagAlleLabel.setText(I18n.get("ScheduleDialog.Label.All"));
		monthlyAmAlleLabel = new JLabel();
		monthlyAmAlleLabel.setBounds(new Rectangle(258, 76, 30, 25));
		monthlyAmAlleLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		monthlyAmAlleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyAmAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyAmAlleLabel.setText(I18n.get("ScheduleDialog.Label.All"));
		monthlyAmMonateLabel = new JLabel();
		monthlyAmMonateLabel.setBounds(new Rectangle(350, 76, 56, 25));
		monthlyAmMonateLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		monthlyAmMonateLabel.setText(I18n.get("ScheduleDialog.Label.Months"));
		// With a null layout, the setBounds call on each child is the only thing that positions
		// it. The panel's own bounds at (82,2) take effect only if its parent also lays out
		// absolutely.
		this.setLayout(null);
		this.setBounds(new Rectangle(82, 2, 455, 138));
		// Rows by y coordinate: 12 holds the day spinner, "All" label and month interval; 44 holds
		// the ordinal and weekday combos; 76 holds the second "All" label and month interval; 108
		// holds the offset.
		this.add(getMonthlyAmErstenZweitenCB(), null);
		this.add(monthlyAmMonateLabel, null);
		this.add(getMonthlyAmMonateAdjuster(), null);
		this.add(getMonthlyAmWochentagCB(), null);
		this.add(monthlyAmAlleLabel, null);
		this.add(monthlyTagAlleLabel, null);
		this.add(getMonthlyTagAdjuster(), null);
		this.add(monthlyTagMonateLabel, null);
		this.add(getMonthlyMonateAdjuster(), null);
		this.add(getMonthlyGroupPanel(), null);
		this.add(monthlyRelOffsetLabel, null);
		this.add(monthlyRelOffsetTageLabel, null);
		this.add(getMonthlyRelOffsetAdjuster(), null);
		this.add(dotLabel, null);
	}

	/**
	 * Initialization from the developer
	 */
	private void customInit() {
		// A new JSpinner starts with an unbounded model at 0, so these replacements set start
		// value, minimum, maximum and step. Example: the day spinner starts at 1 and stops at 31,
		// and both month intervals run from 1 to 999. The offset spinner gets no model here and
		// keeps the default.
		SpinnerNumberModel monthlyTagModel = new SpinnerNumberModel(1, 1, 31, 1);
		getMonthlyTagAdjuster().setModel(monthlyTagModel);
		SpinnerNumberModel monthlyMonateModel = new SpinnerNumberModel(1, 1, 999, 1);
		getMonthlyMonateAdjuster().setModel(monthlyMonateModel);
		SpinnerNumberModel monthlyAmMonateModel = new SpinnerNumberModel(1, 1, 999, 1);
		getMonthlyAmMonateAdjuster().setModel(monthlyAmMonateModel);
	}

	/**
	 * Created once and reused, so the combo box and any later caller share one model instance.
	 */
	private ErstenZweitenModel getErstenZweitenModel() {
		if (erstenZweitenModel == null) {
			erstenZweitenModel = new ErstenZweitenModel();
		}
		return erstenZweitenModel;
	}
	/**
	 * setSelectedIndex(0) runs after the model is attached and requires that model to hold at
	 * least one entry; JComboBox rejects index 0 on an empty model. The popup shows at most five
	 * rows before scrolling.
	 */
	JComboBox getMonthlyAmErstenZweitenCB() {
		if(monthlyAmErstenZweitenCB == null) {
		    monthlyAmErstenZweitenCB = new JComboBox<Object>();
		    monthlyAmErstenZweitenCB.setBounds(new Rectangle(62, 44, 127, 25));
		    monthlyAmErstenZweitenCB.setMaximumRowCount(5);
		    monthlyAmErstenZweitenCB.setModel(getErstenZweitenModel());
		    monthlyAmErstenZweitenCB.setSelectedIndex(0);
		    monthlyAmErstenZweitenCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		}
		return monthlyAmErstenZweitenCB;
	}
	/**
	 * Month interval for the ordinal-and-weekday choice, placed on row 76, below the combos it
	 * belongs to.
	 */
	JSpinner getMonthlyAmMonateAdjuster() {
		if(monthlyAmMonateAdjuster == null) {
			monthlyAmMonateAdjuster = new JSpinner();
			monthlyAmMonateAdjuster.setBounds(new Rectangle(294, 76, 48, 25));
			monthlyAmMonateAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return monthlyAmMonateAdjuster;
	}
	private WochenTagModel getWochenTagModel() {
		if (wochenTagModel == null) {
			wochenTagModel = new WochenTagModel();
		}
		return wochenTagModel;
	}
	/**
	 * Sits on row 44 beside the ordinal combo, starting at x 204 after that combo ends at 189. It
	 * also preselects its model's first entry, with the same non-empty requirement.
	 */
	JComboBox getMonthlyAmWochentagCB() {
		if(monthlyAmWochentagCB == null) {
		    monthlyAmWochentagCB = new JComboBox<Object>();
		    monthlyAmWochentagCB.setBounds(new Rectangle(204, 44, 138, 25));
		    monthlyAmWochentagCB.setMaximumRowCount(5);
		    monthlyAmWochentagCB.setModel(getWochenTagModel());
		    monthlyAmWochentagCB.setSelectedIndex(0);
		    monthlyAmWochentagCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		}
		return monthlyAmWochentagCB;
	}
	/**
	 * Day-of-month spinner for the first choice. Its bounds come here, and its 1 to 31 model comes
	 * later from customInit.
	 */
	JSpinner getMonthlyTagAdjuster() {
		if(monthlyTagAdjuster == null) {
			monthlyTagAdjuster = new JSpinner();
			monthlyTagAdjuster.setBounds(new Rectangle(62, 12, 48, 25));
			monthlyTagAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return monthlyTagAdjuster;
	}
	/**
	 * Month interval for the day-of-month choice, on row 12 to the right of the "All" label.
	 */
	JSpinner getMonthlyMonateAdjuster() {
		if(monthlyMonateAdjuster == null) {
			monthlyMonateAdjuster = new JSpinner();
			monthlyMonateAdjuster.setBounds(new Rectangle(294, 12, 48, 25));
			monthlyMonateAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return monthlyMonateAdjuster;
	}
	/**
	 * The group panel has its own null layout at (4,4), so its radio-button bounds are relative to
	 * it. Example: the first button at (9,8) lands at (13,12) in this panel, level with the day
	 * spinner, and the second at (9,40) lands at (13,44), level with the combos.
	 */
	private JButtonGroupPanel getMonthlyGroupPanel() {
		if (monthlyGroupPanel == null) {
			monthlyGroupPanel = new JButtonGroupPanel();
			monthlyGroupPanel.setLayout(null);
			monthlyGroupPanel.setBounds(new Rectangle(4, 4, 56, 72));
			monthlyGroupPanel.add(getMonthlyTagRB(), null);
			monthlyGroupPanel.add(getMonthlyMonatRB(), null);
		}
		return monthlyGroupPanel;
	}
	/**
	 * Preselected, so the day-of-month choice is active on a new panel. Both buttons carry the
	 * same "ScheduleDialog.Radio.At" text and are told apart only by their row.
	 */
	JRadioButton getMonthlyTagRB() {
		if (monthlyTagRB == null) {
			monthlyTagRB = new JRadioButton();
			monthlyTagRB.setBounds(new Rectangle(9, 8, 46, 25));
			monthlyTagRB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			monthlyTagRB.setFocusPainted(false);
			monthlyTagRB.setSelected(true);
			monthlyTagRB.setText(I18n.get("ScheduleDialog.Radio.At"));
		}
		return monthlyTagRB;
	}
	/**
	 * Not preselected; it starts off while the day-of-month button is on.
	 */
	JRadioButton getMonthlyMonatRB() {
		if (monthlyMonatRB == null) {
			monthlyMonatRB = new JRadioButton();
			monthlyMonatRB.setBounds(new Rectangle(9, 40, 46, 25));
			monthlyMonatRB.setText(I18n.get("ScheduleDialog.Radio.At"));
			monthlyMonatRB.setFocusPainted(false);
			monthlyMonatRB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return monthlyMonatRB;
	}
	/**
	 * Offset spinner on the bottom row. Because customInit sets no model for it, it accepts any
	 * integer and starts at 0.
	 */
	JSpinner getMonthlyRelOffsetAdjuster() {
		if(monthlyRelOffsetAdjuster == null) {
			monthlyRelOffsetAdjuster = new JSpinner();
			monthlyRelOffsetAdjuster.setBounds(new Rectangle(294, 108, 48, 25));
			monthlyRelOffsetAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return monthlyRelOffsetAdjuster;
	}

	/**
	 * The label getters are public and return the instances built in initialize, while the control
	 * getters above are package-private.
	 */
	public JLabel getDotLabel() {
		return dotLabel;
	}

	public JLabel getMonthlyTagAlleLabel() {
		return monthlyTagAlleLabel;
	}

	public JLabel getMonthlyTagMonateLabel() {
		return monthlyTagMonateLabel;
	}

	public JLabel getMonthlyAmAlleLabel() {
		return monthlyAmAlleLabel;
	}

	public JLabel getMonthlyAmMonateLabel() {
		return monthlyAmMonateLabel;
	}

	public JLabel getMonthlyRelOffsetLabel() {
		return monthlyRelOffsetLabel;
	}

	public JLabel getMonthlyRelOffsetTageLabel() {
		return monthlyRelOffsetTageLabel;
	}
}

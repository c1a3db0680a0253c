package de.dorrora.sesam.gui.client.start;

import com.jidesoft.spinner.DateSpinner;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.swing.CaretShifter;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.StartSpinnerComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * This class is the button panel of the RunBackupDialog. It contains the start
 * and cancel buttons and the start time and duration inputs.
 */
public class RunButtonPanel extends JPanel {
	private static final long serialVersionUID = -2672304669646507621L;
	private JCancelButton btnCancel = null;
	private JButton btnStart = null;
	private JPanel panelStartDate = null;
	private JLabel startzeitLabel = null;
	private JPanel panelButtons = null;
	private StartSpinnerComboBox startSpinnerComboBox = null;
	private JLabel lblDuration;
	private DateSpinner spinnerDuration;

	/**
	 * This is the default constructor.
	 */
	public RunButtonPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this panel. The layout of this panel is a
	 * BorderLayout. Two panels will be added.
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		// Only an initial size; a layout manager in the parent container may resize the panel.
		this.setSize(542, 35);
		// The start time and duration inputs sit on the left and the buttons on the right; only
		// these two child panels are added.
		this.add(getPanelStartDate(), BorderLayout.WEST);
		this.add(getPanelButtons(), BorderLayout.EAST);
	}

	/**
	 * This method initializes btnCancel, the button to close the dialog.
	 * 
	 * @return The button to close the dialog.
	 */
	JCancelButton getCancel() {
		if (btnCancel == null) {
			btnCancel = new JCancelButton();
			btnCancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			btnCancel.setText(LocalStrings.getString("RunBackupDialog.Button_Cancel")); //$NON-NLS-1$
		}
		return btnCancel;
	}

	/**
	 * This method initializes btnStart, the button to start the backup.
	 * 
	 * @return The button to start the backup.
	 */
	JButton getStart() {
		if (btnStart == null) {
			btnStart = new JButton();
			// Starts disabled, and nothing in this panel enables it, so the code that owns the
			// dialog has to.
			btnStart.setEnabled(false);
			btnStart.setText(LocalStrings.getString("RunBackupDialog.Button_start")); //$NON-NLS-1$
			btnStart.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return btnStart;
	}

	/**
	 * This method initializes panelStartDate, the panel, which contains the start date
	 * area and the components to set and update it.
	 * 
	 * @return The panel, which contains the start date area.
	 */
	private JPanel getPanelStartDate() {
		if (panelStartDate == null) {
			// The label is built here rather than in its own getter, so it exists only once this
			// panel getter has run.
			startzeitLabel = new JLabel();
			startzeitLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			startzeitLabel.setText(LocalStrings.getString("RunBackupDialog.Label_Start_time")); //$NON-NLS-1$
			panelStartDate = new JPanel();
			panelStartDate.setLayout(new FlowLayout());
			panelStartDate.add(startzeitLabel, null);
			panelStartDate.add(getStartSpinnerComboBox(), null);
			panelStartDate.add(getLblDuration());
			panelStartDate.add(getSpinnerDuration());
		}
		return panelStartDate;
	}

	/**
	 * This method initializes panelButtons, the panel with the start and the
	 * cancel button.
	 * 
	 * @return The panel with the start and the cancel button.
	 */
	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			panelButtons = new JPanel();
			panelButtons.setLayout(new FlowLayout());
			panelButtons.add(getStart(), null);
			panelButtons.add(getCancel(), null);
		}
		return panelButtons;
	}

	/**
	 * This method initializes startSpinnerComboBox.
	 * 
	 * @return The combo box to select the start time.
	 */
	StartSpinnerComboBox getStartSpinnerComboBox() {
		if (startSpinnerComboBox == null) {
			startSpinnerComboBox = new StartSpinnerComboBox();
		}
		return startSpinnerComboBox;
	}

	private JLabel getLblDuration() {
		if (lblDuration == null) {
			lblDuration = new JLabel(LocalStrings.getString("RunBackupDialog.Label_Duration"));
		}
		return lblDuration;
	}

	/**
	 * Duration spinner showing days, hours and minutes; the caret skips the
	 * separator characters and the days label.
	 */
	DateSpinner getSpinnerDuration() {
		if (spinnerDuration == null) {
			String days = LocalStrings.getString("ScheduleDialog.Label_Days");
			// The seconds field of the pattern carries the day count, so days can only range from
			// 0 to 59. The localized days label is a quoted literal between the days and the
			// hours.
			spinnerDuration = new DateSpinner("ss '"+days+"' HH:mm");
			String defaultDuration = "06:00";
			// The spinner starts at whatever date HumanDate returns for this string, not at the
			// current time.
			Date dDur = HumanDate.toDate(defaultDuration);
			spinnerDuration.setValue(dDur);
			// The cast relies on the spinner still using its date editor; swapping in another
			// editor would throw ClassCastException here.
			JSpinner.DateEditor durationEditor = (JSpinner.DateEditor)spinnerDuration.getEditor();
			// The caret skips the colon, the space and every character of the days label, so the
			// user only lands on digits.
			String s = ": "+LocalStrings.getString("ScheduleDialog.Label_Days");
			char[] invalidChars= s.toCharArray();
			CaretShifter.createShifter(durationEditor.getTextField(), invalidChars, -1);
			// A fixed preferred size, because FlowLayout otherwise sizes the spinner from its
			// text.
			spinnerDuration.setPreferredSize(new Dimension(110, 24));
		}
		return spinnerDuration;
	}
}

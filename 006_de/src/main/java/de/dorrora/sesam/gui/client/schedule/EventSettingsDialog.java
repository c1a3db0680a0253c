/*
 * A modal dialog for creating or editing one calendar event's name, start, end and active flag.
 * The constructor sets the title, builds the grid layout through lazily created getters, copies
 * the event's values into the widgets and attaches listeners. OK writes the widgets back into the
 * event through get(), asks the owning CalendarDialog to validate it, and restores the previous
 * values if validation fails. OK (on success) and Cancel both save the window bounds, refresh the
 * calendar and dispose. Date changes are checked by SymItem, which resets the end time through
 * CalendarDialog whenever start and end do not fit together.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

public class EventSettingsDialog extends JDialog {

	private static final long serialVersionUID = 7968900309250503000L;

	private Calendar cal;
	private Calendars calendar;
	private CalendarEvents event;
	private CalendarDialog calendarDialog;
	private MinMaxDateSpinnerComboBox dsEndTime;
	private MinMaxDateSpinnerComboBox dsStartTime;
	private JCheckBox ckbActiveFlag;
	private JTextField tfName;
	private SectionHeaderLabel shEvents;
	private SepLabel lblEnd;
	private SepLabel lblName;
	private SepLabel lblStart;
	private JPanel pnlButton;
	private JButton btnOK;
	private JButton btnCancel;
	Date selStartDate, selEndDate;

	/**
	 * Lombok generates isCancelled(). It is set true only by the Cancel button and false by OK, so
	 * callers read it after the modal dialog returns.
	 */
	@Getter private boolean cancelled;

	/**
	 * A null event is replaced by a new CalendarEvents, so get() and applyActionPerformed always
	 * have an object to write into. Listeners are attached only after the widgets are filled, so
	 * these initial setDate calls reach no listener of this class.
	 */
	public EventSettingsDialog(final CalendarDialog calendarDialog, final Calendars calendar, final CalendarEvents event) {
		super(calendarDialog);
		// An event counts as existing only if it is non-null and has a uuid, so a non-null event
		// without a uuid still gets the "new event" title.
		if (Objects.nonNull(event) && event.getUuid() != null) {
			String title = I18n.get("CalendarDialog.Title.ChangeEvent");
			if (StringUtils.isNotBlank(event.getSummary())) {
				// The summary goes into the title only when it is not blank, otherwise the generic
				// change title stays.
				title = I18n.get("CalendarDialog.Title.ChangeEventName", event.getSummary());
			}
			setTitle(title);
		} else {
			setTitle(I18n.get("CalendarDialog.Title.NewEvent"));
		}
		// These asserts run only with assertions enabled. Without them a null dialog or calendar
		// is stored and fails later, when the buttons or listeners call into calendarDialog.
		assert (Objects.nonNull(calendarDialog));
		this.calendarDialog = calendarDialog;
		assert (Objects.nonNull(calendar));
		this.calendar = calendar;
		this.event = Objects.nonNull(event) ? event : new CalendarEvents();
		initialize();
		getTfName().setText(this.event.getSummary());
		getStartTimeDateSpinner().setDate(this.event.getDateStart());
		getEndTimeDateSpinner().setDate(this.event.getDateEnd());
		getCkbActiveFlag().setSelected(this.event.getActive());

		SymWindow lSymWindow = new SymWindow();
		addWindowListener(lSymWindow);
		SymAction lSymAction = new SymAction();
		getBtnOK().addActionListener(lSymAction);
		getBtnCancel().addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		getStartTimeDateSpinner().addItemListener(lSymItem);
		getEndTimeDateSpinner().addItemListener(lSymItem);
		// Pressing Enter anywhere in the dialog triggers OK and so the validation path.
		getRootPane().setDefaultButton(getBtnOK());
	}

	/**
	 * The grid has five columns and nine rows. Row 0 is a 5-pixel top gap and column 0 a 25-pixel
	 * indent. Column 2 takes all extra width, and row 6 takes all extra height, which pushes the
	 * button panel in row 7 to the bottom. Labels sit in column 1, anchored east, beside their
	 * fields in column 2.
	 */
	private void initialize() {
		setModal(true);
		setMinimumSize(UIFactory.verifyDimension(new Dimension(480, 240)));
		// When no stored bounds can be restored, the dialog is centered instead. Stored bounds
		// come from saveBounds in doDisposeAction.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] {25, 0, 0, 10, 0 };
		gbl_panel.rowHeights = new int[] {5, 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] {0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		getContentPane().setLayout(gbl_panel);
		GridBagConstraints gbc_shEvents = new GridBagConstraints();
		gbc_shEvents.gridwidth = 3;
		gbc_shEvents.insets = new Insets(0, 5, 5, 5);
		gbc_shEvents.fill = GridBagConstraints.HORIZONTAL;
		gbc_shEvents.gridx = 0;
		gbc_shEvents.gridy = 1;
		getContentPane().add(getShEvents(), gbc_shEvents);
		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.anchor = GridBagConstraints.EAST;
		gbc_lblName.fill = GridBagConstraints.VERTICAL;
		gbc_lblName.insets = new Insets(0, 0, 5, 5);
		gbc_lblName.gridx = 1;
		gbc_lblName.gridy = 2;
		getContentPane().add(getLblName(), gbc_lblName);
		GridBagConstraints gbc_tfName = new GridBagConstraints();
		gbc_tfName.fill = GridBagConstraints.BOTH;
		gbc_tfName.insets = new Insets(0, 0, 5, 5);
		gbc_tfName.gridx = 2;
		gbc_tfName.gridy = 2;
		getContentPane().add(getTfName(), gbc_tfName);
		GridBagConstraints gbc_lblStart = new GridBagConstraints();
		gbc_lblStart.anchor = GridBagConstraints.EAST;
		gbc_lblStart.fill = GridBagConstraints.VERTICAL;
		gbc_lblStart.insets = new Insets(0, 0, 5, 5);
		gbc_lblStart.gridx = 1;
		gbc_lblStart.gridy = 3;
		getContentPane().add(getLblStart(), gbc_lblStart);
		GridBagConstraints gbc_dsStartTime = new GridBagConstraints();
		gbc_dsStartTime.fill = GridBagConstraints.BOTH;
		gbc_dsStartTime.insets = new Insets(0, 0, 5, 5);
		gbc_dsStartTime.gridx = 2;
		gbc_dsStartTime.gridy = 3;
		getContentPane().add(getStartTimeDateSpinner(), gbc_dsStartTime);
		GridBagConstraints gbc_lblEnd = new GridBagConstraints();
		gbc_lblEnd.anchor = GridBagConstraints.EAST;
		gbc_lblEnd.fill = GridBagConstraints.VERTICAL;
		gbc_lblEnd.insets = new Insets(0, 0, 5, 5);
		gbc_lblEnd.gridx = 1;
		gbc_lblEnd.gridy = 4;
		getContentPane().add(getLblEnd(), gbc_lblEnd);
		GridBagConstraints gbc_dsEndTime = new GridBagConstraints();
		gbc_dsEndTime.fill = GridBagConstraints.BOTH;
		gbc_dsEndTime.insets = new Insets(0, 0, 5, 5);
		gbc_dsEndTime.gridx = 2;
		gbc_dsEndTime.gridy = 4;
		getContentPane().add(getEndTimeDateSpinner(), gbc_dsEndTime);
		GridBagConstraints gbc_ckbActiveFlag = new GridBagConstraints();
		gbc_ckbActiveFlag.insets = new Insets(0, 0, 5, 5);
		gbc_ckbActiveFlag.fill = GridBagConstraints.BOTH;
		gbc_ckbActiveFlag.gridx = 2;
		gbc_ckbActiveFlag.gridy = 5;
		getContentPane().add(getCkbActiveFlag(), gbc_ckbActiveFlag);
		GridBagConstraints gbc_pnlButton = new GridBagConstraints();
		gbc_pnlButton.gridwidth = 4;
		gbc_pnlButton.fill = GridBagConstraints.BOTH;
		gbc_pnlButton.gridx = 0;
		gbc_pnlButton.gridy = 7;
		getContentPane().add(getPnlButton(), gbc_pnlButton);
	}

	/**
	 * Overwrites the held event in place and returns that same instance, so the caller and this
	 * dialog share one object.
	 */
	protected CalendarEvents get() {
		assert (Objects.nonNull(event));
		event.setSummary(getTfName().getText());
		event.setDateStart(getStartTimeDateSpinner().getDate());
		event.setDateEnd(getEndTimeDateSpinner().getDate());
		event.setActive(getCkbActiveFlag().isSelected());
		return event;
	}

	/**
	 * The old values are captured before get() because get() overwrites the event. If validation
	 * rejects the input, the event is put back exactly as it was, while the widgets keep the
	 * user's entries and the dialog stays open for correction. For example, if the end is moved
	 * before the start and validate returns false, the event keeps its old start and end.
	 */
	private void applyActionPerformed(final ActionEvent e) {
		cancelled = false;
		String oldSummary = event.getSummary();
		Date oldStart = event.getDateStart();
		Date oldEnd = event.getDateEnd();
		Boolean oldActive = event.getActive();
		CalendarEvents events = get();
		boolean isValid = calendarDialog.validate(events);
		if (isValid) {
			doDisposeAction();
		} else {
			event.setSummary(oldSummary);
			event.setDateStart(oldStart);
			event.setDateEnd(oldEnd);
			event.setActive(oldActive);
		}
	}

	/**
	 * get() is never called here, so the event keeps the values it had when the dialog opened.
	 */
	private void cancelActionPerformed(final ActionEvent event) {
		cancelled = true;
		doDisposeAction();
	}

	/**
	 * Bounds are saved before dispose so the next dialog's initialize can restore them. The
	 * refresh uses the calendar passed to the constructor.
	 */
	protected void doDisposeAction() {
		Placer.saveBounds(this);
		calendarDialog.refreshCalendar(calendar);
		dispose();
	}

	/**
	 * Each getter below creates its component on first call and returns the same instance
	 * afterwards. Because initialize, the constructor and the listeners all go through the
	 * getters, they share one widget.
	 */
	protected SectionHeaderLabel getShEvents() {
		if (shEvents == null) {
			shEvents = UIFactory.createSectionHeaderLabel(I18n.get("Label.Event"));
		}
		return shEvents;
	}

	protected SepLabel getLblName() {
		if (Objects.isNull(lblName)) {
			lblName = UIFactory.createSepLabel(I18n.get("Label.Event"));
		}
		return lblName;
	}

	protected JTextField getTfName() {
		if (Objects.isNull(tfName)) {
			tfName = UIFactory.createJTextField();
			tfName.setColumns(10);
		}
		return tfName;
	}

	protected SepLabel getLblStart() {
		if (Objects.isNull(lblStart)) {
			lblStart = UIFactory.createSepLabel(I18n.get("Button.Start"));
		}
		return lblStart;
	}

	/**
	 * The start picker shows time, week numbers, OK and Today buttons but no None button. The end
	 * picker below is configured the same way.
	 */
	protected MinMaxDateSpinnerComboBox getStartTimeDateSpinner() {
		if (Objects.isNull(dsStartTime)) {
			dsStartTime = UIFactory.createMinMaxDateSpinnerComboBox();
			dsStartTime.setShowOKButton(true);
			dsStartTime.setShowWeekNumbers(true);
			dsStartTime.setShowTodayButton(true);
			dsStartTime.setShowNoneButton(false);
			dsStartTime.setTimeDisplayed(true);
			dsStartTime.setMinDate(cal);
		}
		return dsStartTime;
	}

	protected SepLabel getLblEnd() {
		if (Objects.isNull(lblEnd)) {
			lblEnd = UIFactory.createSepLabel(I18n.get("Button.End"));
		}
		return lblEnd;
	}

	protected MinMaxDateSpinnerComboBox getEndTimeDateSpinner() {
		if (Objects.isNull(dsEndTime)) {
			dsEndTime = UIFactory.createMinMaxDateSpinnerComboBox();
			dsEndTime.setShowOKButton(true);
			dsEndTime.setShowWeekNumbers(true);
			dsEndTime.setShowTodayButton(true);
			dsEndTime.setShowNoneButton(false);
			dsEndTime.setTimeDisplayed(true);
			dsEndTime.setMinDate(cal);
		}
		return dsEndTime;
	}

	protected JCheckBox getCkbActiveFlag() {
		if (Objects.isNull(ckbActiveFlag)) {
			ckbActiveFlag = UIFactory.createJCheckBox(I18n.get("Column.Active"));
		}
		return ckbActiveFlag;
	}

	/**
	 * Holds the same OK and Cancel instances that the constructor wires to SymAction,
	 * right-aligned with OK first.
	 */
	protected JPanel getPnlButton() {
		if (Objects.isNull(pnlButton)) {
			pnlButton = UIFactory.createJPanel();
			pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
			pnlButton.add(getBtnOK());
			pnlButton.add(getBtnCancel());
		}
		return pnlButton;
	}

	protected JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = UIFactory.createOkButton();
		}
		return btnOK;
	}

	protected JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = UIFactory.createCancelButton();
		}
		return btnCancel;
	}

	/**
	 * Closing the window takes the same save-bounds, refresh and dispose path as the buttons.
	 */
	private class SymWindow extends WindowAdapter {
		@Override
		public void windowClosing(final WindowEvent e) {
			doDisposeAction();
		}
	}

	/**
	 * The owner window shows a wait cursor while a button is handled and the default cursor
	 * afterwards. The source is matched against the two button instances.
	 */
	private class SymAction implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();
			calendarDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (getBtnOK().equals(object)) {
				applyActionPerformed(event);
			} else if (getBtnCancel().equals(object)) {
				cancelActionPerformed(event);
			}
			calendarDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Keeps the end time consistent with the start time. A start change fills an empty end and
	 * replaces an end that checkStartEndDate rejects, both with initEndTime(start) and without a
	 * message. An end change fills an empty start first; if the check then fails, it shows an
	 * information message and resets the end from the start.
	 */
	private class SymItem implements ItemListener {

		@Override
		public void itemStateChanged(final ItemEvent event) {
			Object obj = event.getSource();
			// The cast expects the spinner to deliver a Calendar as the event item, and the item
			// is only read when the start is empty.
			Calendar item = (Calendar) event.getItem();
			Date start = getStartTimeDateSpinner().getDate();
			Date end = getEndTimeDateSpinner().getDate();
			if (obj.equals(getStartTimeDateSpinner())) {
				if (end == null) {
					getEndTimeDateSpinner().setDate(calendarDialog.initEndTime(start));
					end = getEndTimeDateSpinner().getDate();
				}
				if (!calendarDialog.checkStartEndDate(start, end)) {
					getEndTimeDateSpinner().setDate(calendarDialog.initEndTime(start));
				}
			} else if (obj.equals(getEndTimeDateSpinner())) {
				if (start == null) {
					// With no start yet, the start is taken from the newly chosen end, and the end
					// is then recomputed from that start by initEndTime.
					getStartTimeDateSpinner().setDate(item.getTime());
					start = getStartTimeDateSpinner().getDate();
					getEndTimeDateSpinner().setDate(calendarDialog.initEndTime(start));
				}
				// Here start and end are compared after any filling above, so a start filled just
				// now is checked as well.
				if (!calendarDialog.checkStartEndDate(start, end)) {
					JXOptionPane.showMessageDialog(calendarDialog, I18n.get("CalendarDialog.Message.InvalidEndTime"), I18n.get("CalendarDialog.InvalidEndTime"),
							JOptionPane.INFORMATION_MESSAGE);
					getEndTimeDateSpinner().setDate(calendarDialog.initEndTime(start));
					return;
				}
			}
		}
	}
}

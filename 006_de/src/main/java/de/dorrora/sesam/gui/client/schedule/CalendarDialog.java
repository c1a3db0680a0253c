package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.combobox.CalendarViewer;
import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.calendars.CalendarEventsTableColumns;
import de.dorrora.sesam.gui.client.calendars.CalendarEventsTableModel;
import de.dorrora.sesam.gui.client.calendars.CalendarEventsTreeTableRow;
import de.dorrora.sesam.gui.client.calendars.CalendarSettingsPanel;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * CalendarDialog - calendar display and manipulation for schedules
 */
public class CalendarDialog extends JDialog {

	private static final long serialVersionUID = 1100797041404259215L;

	@Getter
	@Setter
	private Calendars calendar;
	private CalendarPanel panel;
	private CalendarTablePanel listPanel;
	private CalendarSettingsPanel panelSettings;

	@Getter(value = AccessLevel.PROTECTED)
	private final ScheduleDialog scheduleDialog;
	private SectionHeaderLabel shEvents;
	private JLabel lblInfoIcon;
	private JTextPane tpInfo;
	private JPanel pnlButton1;
	private JButton btnHelp;
	private JButton btnToday;
	private JButton btnList;
	private JButton btnClear;
	private JPanel pnlButton2;
	private JButton btnOK;
	private JButton btnApply;
	private JButton btnAdd;
	private JButton btnChange;
	private JButton btnDelete;
	private JButton btnCancel;

	private final CalendarEventsTableModel calendarEventsTableModel = new CalendarEventsTableModel();

	private final ListSelection listSelection = new ListSelection();

	@Getter
	private boolean changed;

	@Getter
	@Setter
	private boolean overwriteFlag;

	@Getter
	@Setter
	private boolean jumpOverFlag;

	@Getter
	private Date scheduledStartTime;

	/**
	 * The calendar list and the event list are read and written only while holding this lock.
	 * Collaborators get the lock through the protected getter.
	 */
	@Getter(value = AccessLevel.PROTECTED)
	private final List<Calendars> calendars = new ArrayList<>();
	@Getter(value = AccessLevel.PROTECTED)
	private final List<CalendarEvents> events = new ArrayList<>();
	@Getter(value = AccessLevel.PROTECTED)
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * constructor
	 *
	 * @param aScheduleDialog the schedule dialog for the calendar dialog (must not be null)
	 * @param aCalendar       the calendar to edit or null for a new calendar
	 */
	public CalendarDialog(final ScheduleDialog aScheduleDialog, final Calendars aCalendar) {
		super(aScheduleDialog);

		// initialize the dialog
		if (aCalendar != null) {
			setTitle(I18n.get("CalendarDialog.Title", aCalendar.getName()));
		} else {
			setTitle(I18n.get("CalendarDialog.Title.NewCalendar"));
		}
		assert aScheduleDialog != null;
		scheduleDialog = aScheduleDialog;
		// A null calendar is replaced by an empty one, so the rest of the dialog can rely on a
		// non-null calendar.
		calendar = aCalendar != null ? aCalendar : new Calendars();
		// The calendar has to be assigned before the listeners are registered, because the action
		// listener receives it.
		initialize();
		registerListener();
		// A new calendar has nothing to list or confirm yet. Apply becomes the create button, and
		// the list and OK buttons are hidden.
		if (aCalendar == null) {
			getBtnApply().setText(I18n.get("CalendarDialog.Button.CreateCalendar"));
			getBtnList().setVisible(false);
			getBtnOK().setVisible(false);
		}
		// Apply stays disabled until something changes. The event buttons appear only in the table
		// view.
		getBtnApply().setEnabled(false);
		getBtnAdd().setVisible(false);
		getBtnChange().setVisible(false);
		getBtnDelete().setVisible(false);
		getRootPane().setDefaultButton(getBtnApply());
	}

	/**
	 * initialize the dialog
	 */
	private void initialize() {
		setModal(true);
		setMinimumSize(UIFactory.verifyDimension(new Dimension(880, 800)));
		setPreferredSize(UIFactory.verifyDimension(new Dimension(960, 880)));
		// Without stored bounds, the dialog opens centred on the screen.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 10, 0, 0, 0, 0, 5 };
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 50, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 1.0, 1.0, 0.0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0 };
		getContentPane().setLayout(gridBagLayout);
		GridBagConstraints gbc_panelSettings = new GridBagConstraints();
		gbc_panelSettings.gridwidth = 5;
		gbc_panelSettings.insets = new Insets(0, 0, 5, 5);
		gbc_panelSettings.fill = GridBagConstraints.BOTH;
		gbc_panelSettings.gridx = 0;
		gbc_panelSettings.gridy = 1;
		getContentPane().add(getSettingsPanel(), gbc_panelSettings);
		GridBagConstraints gbc_shEvents = new GridBagConstraints();
		gbc_shEvents.gridwidth = 5;
		gbc_shEvents.insets = new Insets(0, 5, 5, 5);
		gbc_shEvents.fill = GridBagConstraints.BOTH;
		gbc_shEvents.gridx = 0;
		gbc_shEvents.gridy = 2;
		getContentPane().add(getShEvents(), gbc_shEvents);
		GridBagConstraints gbc_lblInfoIcon = new GridBagConstraints();
		gbc_lblInfoIcon.anchor = GridBagConstraints.NORTH;
		gbc_lblInfoIcon.insets = new Insets(5, 10, 5, 10);
		gbc_lblInfoIcon.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblInfoIcon.gridx = 1;
		gbc_lblInfoIcon.gridy = 3;
		getContentPane().add(getLblInfoIcon(), gbc_lblInfoIcon);
		GridBagConstraints gbc_tpInfoArea = new GridBagConstraints();
		gbc_tpInfoArea.gridwidth = 3;
		gbc_tpInfoArea.insets = new Insets(0, 0, 5, 5);
		gbc_tpInfoArea.fill = GridBagConstraints.BOTH;
		gbc_tpInfoArea.gridx = 2;
		gbc_tpInfoArea.gridy = 3;
		getContentPane().add(getTpInfoArea(), gbc_tpInfoArea);
		final String url = ProgramExecuter.getHelpTagUrl(UserDefPanel.class);
		final String message = MessageFormat.format(I18n.get("CalendarDialog.InfoText.CalendarView"), url);
		getTpInfoArea().setText(HtmlUtils.wrapBody(message));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 4;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.insets = new Insets(0, 0, 5, 5);
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 4;
		// The calendar panel and the table panel share the same grid cell, so only one of them is
		// visible at a time. The table starts hidden.
		getContentPane().add(getPanel(), gbc_panel);
		GridBagConstraints gbc_listPanel = new GridBagConstraints();
		gbc_listPanel.gridwidth = 4;
		gbc_listPanel.fill = GridBagConstraints.BOTH;
		gbc_listPanel.insets = new Insets(0, 0, 5, 5);
		gbc_listPanel.gridx = 1;
		gbc_listPanel.gridy = 4;
		getContentPane().add(getTablePanel(), gbc_listPanel);
		getTablePanel().setVisible(false);
		GridBagConstraints gbc_pnlButton1 = new GridBagConstraints();
		gbc_pnlButton1.gridwidth = 3;
		gbc_pnlButton1.insets = new Insets(0, 0, 0, 5);
		gbc_pnlButton1.fill = GridBagConstraints.BOTH;
		gbc_pnlButton1.gridx = 1;
		gbc_pnlButton1.gridy = 5;
		getContentPane().add(getPnlButton1(), gbc_pnlButton1);
		GridBagConstraints gbc_pnlButton2 = new GridBagConstraints();
		gbc_pnlButton2.insets = new Insets(0, 0, 0, 5);
		gbc_pnlButton2.fill = GridBagConstraints.BOTH;
		gbc_pnlButton2.gridx = 4;
		gbc_pnlButton2.gridy = 5;
		getContentPane().add(getPnlButton2(), gbc_pnlButton2);
		ListSelectionModel rowSM = getTableCalendarEvents().getSelectionModel();
		rowSM.addListSelectionListener(listSelection);
	}

	/**
	 * register listener for the dialog
	 */
	private void registerListener() {
		SymWindow lSymWindow = new SymWindow();
		this.addWindowListener(lSymWindow);
		CalendarDialogActionListener lSymAction = new CalendarDialogActionListener(this, scheduleDialog, calendar);
		getBtnHelp().addActionListener(lSymAction);
		getBtnList().addActionListener(lSymAction);
		getBtnToday().addActionListener(lSymAction);
		getBtnClear().addActionListener(lSymAction);
		getBtnApply().addActionListener(lSymAction);
		getBtnOK().addActionListener(lSymAction);
		getBtnAdd().addActionListener(lSymAction);
		getBtnChange().addActionListener(lSymAction);
		getBtnDelete().addActionListener(lSymAction);
		getBtnCancel().addActionListener(lSymAction);
		SymKey lSymKey = new SymKey();
		getSettingsPanel().getTfName().addKeyListener(lSymKey);
		getSettingsPanel().getTfSummary().addKeyListener(lSymKey);
		SymMouse lSymMouse = new SymMouse();
		// Double clicks are watched on every month panel of the viewer, because each one shows its
		// own days.
		DateChooserPanel panels[] = getCalendarViewer().getDateChooserPanels();
		for (DateChooserPanel panel : panels) {
			panel.addMouseListener(lSymMouse);
		}
		TableMouseListener lTabMouse = new TableMouseListener();
		getTableCalendarEvents().addMouseListener(lTabMouse);
		AbstractAction deleteAction = new AbstractAction() {

			private static final long serialVersionUID = 4389344494167434787L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				getBtnDelete().doClick();
			}
		};
		// The Delete key simply clicks the delete button, so the keyboard and the button go
		// through the same path.
		getTableCalendarEvents().registerKeyboardAction(deleteAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
	}

	/**
	 * check whether the calendar settings have been changed
	 *
	 * @return true if the calendar settings have been changed
	 */
	protected boolean calendarSettingsChanged() {
		final String name = getSettingsPanel().getTfName().getText();
		final String summary = getSettingsPanel().getTfSummary().getText();
		boolean settingsChanged = false;
		// A blank stored value counts as changed only when text has been typed. A stored value
		// counts as changed on any difference, including clearing the field.
		if (StringUtils.isNotBlank(calendar.getName())) {
			if (!calendar.getName().equals(name)) {
				settingsChanged = true;
			}
		} else {
			if (StringUtils.isNotBlank(name)) {
				settingsChanged = true;
			}
		}
		if (StringUtils.isNotBlank(calendar.getSummary())) {
			if (!calendar.getSummary().equals(summary)) {
				settingsChanged = true;
			}
		} else {
			if (StringUtils.isNotBlank(summary)) {
				settingsChanged = true;
			}
		}
		return settingsChanged;
	}

	/**
	 * fill the dialog data
	 */
	protected void fill() {
		// fetch all existing calendars
		try {
			lock.lock();
			calendars.clear();
			final List<Calendars> candidates = scheduleDialog.getDataAccess().getAllCalendars();
			if (CollectionUtils.isNotEmpty(candidates)) {
				calendars.addAll(candidates);
			}
		} finally {
			lock.unlock();
		}

		// prepare the calendar settings
		getSettingsPanel().getCkbxActiveFlag().setSelected(true);
		// Stored settings are shown only for a calendar that has a name and uuid and appears among
		// the fetched calendars. Otherwise the fields stay empty for a new entry.
		if (calendar != null && StringUtils.isNotBlank(calendar.getName()) && StringUtils.isNotBlank(calendar.getUuid()) && calendarExists(calendar)) {
			getSettingsPanel().getTfUuid().setText(calendar.getUuid());
			getSettingsPanel().getTfName().setText(calendar.getName());
			getSettingsPanel().getTfSummary().setText(calendar.getSummary());
			getSettingsPanel().getTfDateCreated().setText(DateUtils.dateToDateTimeStr(calendar.getDateCreated()));
		}

		// obtain current start time setting
		final Date startDate = scheduleDialog.getSchedulePanel().getBeginDateComboBox().getDate();
		final Date startTime = (Date) scheduleDialog.getSchedulePanel().getStartTimeAdjuster().getValue();
		// The scheduled start is known only when both the begin date and the start time are set in
		// the schedule panel. Otherwise it stays null and event starts are never adjusted.
		if (startDate != null && startTime != null) {
			scheduledStartTime = HumanDate.getDateTime(startDate, startTime);
			getSettingsPanel().getTfStartTime().setText(DateUtils.dateToDateTimeStr(scheduledStartTime));
		}

		// initialize the calendar for the current month and year
		Calendar c = Calendar.getInstance();
		// The viewer starts at the current month and year.
		getCalendarViewer().setDisplayedMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));

		// prepare calendar event list
		assert calendar != null;
		try {
			lock.lock();
			events.clear();
			// An unsaved calendar has no uuid and therefore no stored events, so the event list
			// stays empty.
			if (StringUtils.isNotBlank(calendar.getUuid())) {
				CalendarEventsFilter filter = new CalendarEventsFilter();
				filter.setCalendar(calendar.getUuid());
				try {
					final List<CalendarEvents> eventCandidates = scheduleDialog.getDataAccess().getCalendarsDao().events(filter);
					if (CollectionUtils.isNotEmpty(eventCandidates)) {
						for (CalendarEvents candidate : eventCandidates) {
							events.add(JsonUtil.cloneModel(candidate));
						}
					}
				} catch (ServiceException e) {}

			}
		} finally {
			lock.unlock();
		}
		refreshCalendar(calendar);
		// Only a brand-new calendar, with neither name nor uuid, starts out dirty, so Apply is
		// usable without further edits.
		setChanged(StringUtils.isBlank(calendar.getName()) && StringUtils.isBlank(calendar.getUuid()));
	}

	/**
	 * refresh the calendar event data
	 *
	 * @param theCalendar the calendar to set the values for
	 */
	protected void refreshCalendar(final Calendars theCalendar) {
		assert theCalendar != null;
		// The selection is rebuilt from scratch each time, so removed events do not stay
		// highlighted.
		getDateSelectionModel().clearSelection(true, this, theCalendar);
		// Event days are marked only for a saved calendar, identified by its uuid, while the
		// settings panel is shown.
		if (getSettingsPanel().isVisible() && StringUtils.isNotBlank(theCalendar.getUuid())) {
			// add date selection intervals
			getLock().lock();
			try {
				if (CollectionUtils.isNotEmpty(events)) {
					events.forEach(e -> getDateSelectionModel().addSelectionInterval(e.getDateStart(), e.getDateEnd()));
				}
			} finally {
				getLock().unlock();
			}
		}
		fillCalendarEventsTable(theCalendar);
	}

	/**
	 * fill the data of the calendar events table
	 *
	 * @param theCalendar the calendar to fill the events for
	 */
	protected void fillCalendarEventsTable(final Calendars theCalendar) {
		// Table rows are recreated from the event list on every call, so the table always mirrors
		// that list.
		getEventsTableModel().clear();
		getTableCalendarEvents().setModel(getEventsTableModel());
		try {
			lock.lock();
			if (CollectionUtils.isNotEmpty(events)) {
				for (CalendarEvents event : events) {
					final CalendarEventsTreeTableRow row = new CalendarEventsTreeTableRow(event);
					getEventsTableModel().addRow(row);
				}
			}
		} finally {
			lock.unlock();
		}
		// Columns listed for hiding are hidden again after each rebuild, since the model is set
		// anew.
		TableColumnChooser.hideColumns(getTableCalendarEvents(), CalendarEventsTableColumns.colsToHide);
		// Single selection keeps the Change and Delete buttons and the selected event tied to
		// exactly one row.
		getTableCalendarEvents().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * check whether calendar is already existing
	 *
	 * @param theCalendar the calendar object to search for
	 * @return true if the calendar is allready existing an false otherwise
	 */
	protected boolean calendarExists(final Calendars theCalendar) {
		lock.lock();
		try {
			if (theCalendar != null && CollectionUtils.isNotEmpty(calendars)) {
				return calendars.stream().anyMatch(c -> Strings.CS.equals(c.getUuid(), theCalendar.getUuid()) || Strings.CS.contains(c.getName(), theCalendar.getName()));
			}
		} finally {
			lock.unlock();
		}
		return false;
	}

	/**
	 * get a calendar event matching the selected date
	 *
	 * @param selectedDate  the date to compare
	 * @param initWithZeroTime whether to initialize the search date with zero time for day start
	 * @return the calendar event if found or null otherwise
	 */
	protected CalendarEvents getEventOnDate(final Date selectedDate, final boolean initWithZeroTime) {
		if (selectedDate == null) {
			return null;
		}
		try {
			lock.lock();
			if (CollectionUtils.isNotEmpty(events)) {
				for (CalendarEvents event : events) {
					Date start = event.getDateStart();
					final Date end = event.getDateEnd();
					// Event starts may have been shifted to the scheduled time of day. Moving them
					// back to midnight lets a click on a day match its own event. Example: an
					// event at 20:00–23:59:59 would otherwise not match a click on that day at
					// 00:00.
					if (initWithZeroTime) {
						start = HumanDate.getStartOfDay(start);
					}
					// Both ends count as inside the event, so a date equal to the start or the end
					// matches.
					if (start.equals(selectedDate) || end.equals(selectedDate) || selectedDate.after(start) && selectedDate.before(end)) {
						return event;
					}
				}
			}
		} finally {
			lock.unlock();
		}
		return null;
	}

	/**
	 * create a new calendar event
	 *
	 * @param  startDate the date of the event start
	 * @param  endDate the date of the event end
	 * @return the new created calendar event or null if no start date is set
	 */
	protected CalendarEvents createEvent(final Date startDate, final Date endDate) {
		if (startDate == null) {
			return null;
		}
		final CalendarEvents event = new CalendarEvents();
		event.setSummary("");
		// Events always span whole days: from the start of the first day to the end of the last.
		// With no end date, the event covers the start day only.
		event.setDateStart(HumanDate.getStartOfDay(startDate));
		event.setDateEnd(HumanDate.getEndOfDay(endDate != null ? endDate : startDate));
		event.setActive(true);
		// Any new event makes the dialog dirty and enables Apply.
		setChanged(true);
		lock.lock();
		try {
			events.add(event);
		} finally {
			lock.unlock();
		}
		return event;
	}

	/**
	 * remove the calendar event
	 *
	 * @param event the event tobe deleted
	 */
	protected void removeEvent(final CalendarEvents event) {
		if (event == null) {
			return;
		}
		setChanged(true);
		lock.lock();
		try {
			events.remove(event);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * initialize an end time value for the date given
	 *
	 * @param  end the date to adjust with the end time component
	 * @return the adjusted date object
	 */
	public Date initEndTime(final Date end) {
		return HumanDate.getEndOfDay(end);
	}

	/**
	 * validate the date object for the calendar event
	 *
	 * @param event the calendar event to check
	 * @return true if the date is valid or false otherwise or invalidity
	 */
	protected boolean validate(CalendarEvents event) {
		if (!checkStartEndDate(event.getDateStart(), event.getDateEnd())) {
			JXOptionPane.showMessageDialog(this, I18n.get("CalendarDialog.Message.InvalidEndTime"), I18n.get("CalendarDialog.InvalidEndTime"), JXOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * compare the given start / end dates
	 *
	 * @param dateStart the start date to check
	 * @param dateEnd the end date to check
	 * @return true if the end date is greater than or equals the start date or false otherwise
	 */
	boolean checkStartEndDate(Date dateStart, Date dateEnd) {
		// Equal start and end are accepted as valid; only an end before the start is rejected.
		return dateEnd.getTime() - dateStart.getTime() >= 0;
	}

	/**
	 * save a calendar event to storage layer
	 *
	 * @param theCalendar the calendar to be assigned to
	 * @param event the calendar event to be saved
	 */
	public void save(Calendars theCalendar, CalendarEvents event) {
		assert theCalendar != null;
		assert event != null;

		setDateStart(event, scheduledStartTime, null);
		try {
			// An event without a uuid has not been stored yet and is added. Otherwise the stored
			// event is changed. The start time is aligned with the schedule first.
			if (event.getUuid() != null) {
				scheduleDialog.getDataAccess().getCalendarsDao().changeEvent(theCalendar.getUuid(), event);
			} else {
				scheduleDialog.getDataAccess().getCalendarsDao().addEvent(theCalendar.getUuid(), event);
			}
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * set an adjusted start date value to the calendar event
	 * 
	 * @param event the event to be adjusted
	 * @param scheduledStartTime the scheduled start time as adjustment base
	 * @param previousScheduledStartTime the previous scheduled start time
	 */
	public static void setDateStart(CalendarEvents event, Date scheduledStartTime, Date previousScheduledStartTime) {
		assert event != null;
		
		Date dateStart = event.getDateStart();
		Date d = dateStart;
		if (null != d && null != scheduledStartTime) {
			Date time            = HumanDate.getTime(d);
			Date startTime       = HumanDate.getTime(scheduledStartTime);
			Date previousStartTime = HumanDate.getTime(previousScheduledStartTime);
			String t               = DateUtils.dateToTimeStr(time, Locale.ENGLISH);
			String st              = DateUtils.dateToTimeStr(startTime, Locale.ENGLISH);
			String pst             = DateUtils.dateToTimeStr(previousStartTime, Locale.ENGLISH);
			// English locale keeps the time text in a fixed form so it can be compared with the
			// literal midnight value. The event start takes the scheduled time of day in two
			// cases. One is when it still sits at midnight and the schedule does not start at
			// midnight. The other is when it still carries the previous scheduled time and the
			// schedule has moved away from it. Example: an event at 00:00:00 with a schedule
			// starting at 20:00 becomes 20:00 on the same day.
			if (Strings.CI.equals(t, "12:00:00 AM") && !Strings.CI.equals(st, "12:00:00 AM") || Strings.CI.equals(t, pst) && !Strings.CI.equals(st, pst)) {
				d = HumanDate.getDateTime(d, startTime);
			}
		}
		// The event is only touched when the computed start differs, so callers can compare before
		// and after to see whether anything moved.
		if (d != null && !d.equals(dateStart)) {
			event.setDateStart(d);
		}
	}

	/**
	 * fix the event start time for all calendar events a assigned to the given calendar
	 * @param scheduleDialog the schedule dialog served by data access object
	 * @param calendar the calendar to search rhe events for
	 * @param scheduledStartTime the scheduled start time to adjust the event start times
	 */
	public void fixStartTimes(ScheduleDialog scheduleDialog, Calendars calendar, Date scheduledStartTime) {
		if (scheduleDialog != null && calendar != null) {
			final CalendarEventsFilter filter = new CalendarEventsFilter();
			filter.setCalendar(calendar.getUuid());
			List<CalendarEvents> calendarEvents = null;
			try {
				calendarEvents = scheduleDialog.getDataAccess().getCalendarsDao().events(filter);
			} catch (ServiceException e) {}
			// Only events whose start actually moved are written back to storage.
			if (CollectionUtils.isNotEmpty(calendarEvents)) {
				for (CalendarEvents event : calendarEvents) {
					Date start = event.getDateStart();
					if (start != null) {
						setDateStart(event, scheduledStartTime, null);
						if (!start.equals(event.getDateStart())) {
							try {
								scheduleDialog.getDataAccess().getCalendarsDao().changeEvent(calendar.getUuid(), event);
							} catch (ServiceException e) {}
						}
					}
				}
			}
		}
	}

	/**
	 * delete a calendar event from storage layer
	 *
	 * @param events the calendar event to be removed
	 */
	protected void delete(final CalendarEvents events) {
		// Only events with a stored uuid exist in storage. Events that exist only in the dialog
		// need no delete call.
		if (events != null && StringUtils.isNotBlank(events.getUuid())) {
			try {
				scheduleDialog.getDataAccess().getCalendarsDao().removeEvent(events.getUuid());
			} catch (ServiceException e) {
				ExceptionHandler.handleException(e);
			}
		}
	}

	protected void doDisposeAction() {
		if (calendar != null) {
			// The calendar view is refreshed, and the schedule recalculates its next execution
			// with the current calendar before the dialog closes.
			refreshCalendar(calendar);
			scheduleDialog.calculateNextExec();
		}
		// Bounds are saved before dispose, so the next dialog can reopen at the same place and
		// size.
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * handle mouse clicks in the calendar events table
	 *
	 * @param e the mouse event to execute
	 */
	public void tableEventsCalendars_mouseClicked(MouseEvent e) {
		int selectedEvent = getTableCalendarEvents().rowAtPoint(e.getPoint());
		if (selectedEvent < 0) {
			return;
		}
		// The clicked view row is mapped to the model row so that the event opened matches the row
		// clicked even after sorting.
		selectedEvent = TableModelWrapperUtils.getActualRowAt(getTableCalendarEvents().getModel(), selectedEvent, calendarEventsTableModel);
		CalendarEventsTreeTableRow evtRow = calendarEventsTableModel.getRowAt(selectedEvent);
		final CalendarEvents calEvt = evtRow.getObj();
		EventSettingsDialog dlg = new EventSettingsDialog(this, calendar, calEvt);
		dlg.setVisible(true);
	}

	/**
	 * get the calender date selection model
	 *
	 * @return the calendar date selection model
	 */
	protected CalendarDateSelectionModel getDateSelectionModel() {
		return getPanel().getDateSelectionModel();
	}

	/**
	 * get the table model for the calendar events
	 *
	 * @return the calendar events table model
	 */
	protected CalendarEventsTableModel getEventsTableModel() {
		return calendarEventsTableModel;
	}

	/**
	 * get the calendar event object selected in the table view
	 *
	 * @return the selected calendar event object
	 */
	protected CalendarEvents getSelectedEvent() {
		int selEvt = getTableCalendarEvents().getSelectedRow();
		if (selEvt < 0) {
			return null;
		}
		// The table can be sorted, so the view row is mapped back to the row of the underlying
		// events model.
		selEvt = TableModelWrapperUtils.getActualRowAt(getTableCalendarEvents().getModel(), selEvt, calendarEventsTableModel);
		CalendarEventsTreeTableRow evtRow = calendarEventsTableModel.getRowAt(selEvt);
		final CalendarEvents calEvt = evtRow.getObj();
		return calEvt;
	}

	/**
	 * set the changed flag
	 *
	 * @param changed the changed flag to set
	 */
	protected void setChanged(final boolean changed) {
		// The Apply button always follows the changed flag.
		this.changed = changed;
		getBtnApply().setEnabled(changed);
	}

	/**
	 * setting panel of the calendar
	 *
	 * @return the panelSettings
	 */
	protected CalendarSettingsPanel getSettingsPanel() {
		if (panelSettings == null) {
			panelSettings = new CalendarSettingsPanel();
		}
		return panelSettings;
	}

	/**
	 * get the section header label for the events part
	 *
	 * @return the shEvents
	 */
	protected SectionHeaderLabel getShEvents() {
		if (shEvents == null) {
			shEvents = UIFactory.createSectionHeaderLabel(I18n.get("Label.Events"));
		}
		return shEvents;
	}

	/**
	 * text pane for the calendar info area
	 *
	 * @return the tpInfoArea
	 */
	protected JTextPane getTpInfoArea() {
		if (tpInfo == null) {
			tpInfo = UIFactory.createJTextPane(false);
			tpInfo.setContentType("text/html");
			tpInfo.setEditable(false);
			tpInfo.setBackground(UIManager.getColor("OptionPane.background"));
		}
		return tpInfo;
	}

	/**
	 * get the label for an ionfo icon in the calendar info text
	 *
	 * @return the lblInfoIcon
	 */
	protected JLabel getLblInfoIcon() {
		if (lblInfoIcon == null) {
			lblInfoIcon = UIFactory.createJLabel(ImageRegistry.getInstance().getImageIcon("help", 16, "infoHelp"));
			lblInfoIcon.setText("");
		}
		return lblInfoIcon;
	}

	/**
	 * get main panel for the calendar view
	 *
	 * @return the calendar panel object
	 */
	protected CalendarPanel getPanel() {
		if (panel == null) {
			panel = new CalendarPanel();
		}
		return panel;
	}

	/**
	 * get the calendar events table panel
	 *
	 * @return the calendar events table panel object
	 */
	protected CalendarTablePanel getTablePanel() {
		if (listPanel == null) {
			listPanel = new CalendarTablePanel();
		}
		return listPanel;
	}

	/**
	 * get the calendar events table
	 *
	 * @return the calendar events table
	 */
	protected ToolTipSortableTable getTableCalendarEvents() {
		return getTablePanel().getTableCalendarEvents();
	}

	/**
	 * get the calender viewer for the calendar panel
	 *
	 * @return the calendar viewer
	 */
	protected CalendarViewer getCalendarViewer() {
		return getPanel().getCalendarViewer();
	}

	/**
	 * get the button panel for the left side
	 *
	 * @return the left  button panel object
	 */
	private JPanel getPnlButton1() {
		if (pnlButton1 == null) {
			pnlButton1 = new JPanel();
			pnlButton1.setLayout(new FlowLayout(FlowLayout.LEFT));
			pnlButton1.add(getBtnHelp());
			pnlButton1.add(getBtnList());
			pnlButton1.add(getBtnToday());
			pnlButton1.add(getBtnClear());
		}
		return pnlButton1;
	}

	/**
	 * get the help button
	 *
	 * @return the help button object
	 */
	protected JButton getBtnHelp() {
		if (btnHelp == null) {
			btnHelp = UIFactory.createInfoButton();
		}
		return btnHelp;
	}

	/**
	 * get the list button
	 *
	 * @return the button to show a table view of calendar events
	 */
	protected JButton getBtnList() {
		if (btnList == null) {
			btnList = UIFactory.createJButton(I18n.get("CalendarDialog.Button.TableView"));
		}
		return btnList;
	}

	/**
	 * get the today button
	 *
	 * @return the button to get today date
	 */
	protected JButton getBtnToday() {
		if (btnToday == null) {
			btnToday = UIFactory.createJButton(I18n.get("Protocol.Button.Today"));
		}
		return btnToday;
	}

	/**
	 * get the clear button
	 *
	 * @return the button to clear the configuration
	 */
	protected JButton getBtnClear() {
		if (btnClear == null) {
			btnClear = UIFactory.createJButton(I18n.get("CalendarDialog.Button.Clear"));
		}
		return btnClear;
	}

	/**
	 * get the button panel for the right side
	 *
	 * @return the right button panel object
	 */
	protected JPanel getPnlButton2() {
		if (pnlButton2 == null) {
			pnlButton2 = UIFactory.createJPanel();
			pnlButton2.setLayout(new FlowLayout(FlowLayout.RIGHT));
			pnlButton2.add(getBtnOK());
			pnlButton2.add(getBtnApply());
			pnlButton2.add(getBtnAdd());
			pnlButton2.add(getBtnChange());
			pnlButton2.add(getBtnDelete());
			pnlButton2.add(getBtnCancel());
		}
		return pnlButton2;
	}

	/**
	 * get the OK button
	 *
	 * @return the OK button to confirm the configuration
	 */
	protected JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = UIFactory.createOkButton();
			btnOK.setText(I18n.get("Button.Ok"));
		}
		return btnOK;
	}

	/**
	 * get the Apply button
	 *
	 * @return the Apply button to confirm the configuration
	 */
	protected JButton getBtnApply() {
		if (btnApply == null) {
			btnApply = UIFactory.createOkButton();
			btnApply.setText(I18n.get("Button.Apply"));
		}
		return btnApply;
	}

	/**
	 * get the button to add an event
	 *
	 * @return the button to add an event
	 */
	protected JButton getBtnAdd() {
		if (btnAdd == null) {
			btnAdd = UIFactory.createOkButton();
			btnAdd.setText(I18n.get("CalendarDialog.Button.AddEvent"));
		}
		return btnAdd;
	}

	/**
	 * get the change button
	 *
	 * @return the button to confirm the change of an calendar event
	 */
	protected JButton getBtnChange() {
		if (btnChange == null) {
			btnChange = UIFactory.createJButton(I18n.get("CalendarDialog.Button.ChangeEvent"));
		}
		return btnChange;
	}

	/**
	 * get the delete button
	 *
	 * @return the button to delete an calendar event
	 */
	protected JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = UIFactory.createJButton(I18n.get("Button.DeleteEvent"));
		}
		return btnDelete;
	}

	/**
	 * get the cancel button
	 *
	 * @return the cancel button
	 */
	protected JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = UIFactory.createCancelButton();
			btnCancel.setText(I18n.get("Button.Cancel"));
		}
		return btnCancel;
	}

	/**
	 * window adapter for the calendar dialog
	 *
	 */
	private class SymWindow extends java.awt.event.WindowAdapter {

		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
			// Closing the window takes the same path as the dialog's own close action.
			doDisposeAction();
		}

		@Override
		public void windowOpened(final java.awt.event.WindowEvent event) {
			// The data is loaded only once the window is open, after the constructor has built all
			// components.
			fill();
		}
	}

	/**
	 * handles mouse clicks on a calendar date cell
	 *
	 */
	private class SymMouse extends java.awt.event.MouseAdapter {

		@Override
		public void mouseClicked(final java.awt.event.MouseEvent event) {
			if (event.getClickCount() == 2) {
				Date selectedDate = getDateSelectionModel().getSelectedDate();
				if (selectedDate != null) {
					CalendarEvents calEvent = getEventOnDate(selectedDate, true);
					final boolean calEventExist = calEvent != null;
					if (!calEventExist) {
						// A double click on an empty day creates the event right away, so the
						// settings dialog edits a live entry of the event list.
						calEvent = createEvent(selectedDate, null); // -- initialize a new calendar event with the selected date
						setDateStart(calEvent, scheduledStartTime, null);
					}
					if (calEvent != null) {
						final EventSettingsDialog dlg = new EventSettingsDialog(CalendarDialog.this, calendar, calEvent);
						dlg.setVisible(true);
						// Cancelling takes back only an event created by this click. Its entry and
						// its day selection are removed again, while an existing event is kept.
						if (dlg.isCancelled() && !calEventExist) {
							removeEvent(calEvent);
							getDateSelectionModel().removeSelectionInterval(calEvent.getDateStart(), calEvent.getDateEnd());
						}
					}
				}
			}
		}
	}

	/**
	 * handles double clicks on a row of the calendar events table
	 *
	 */
	private class TableMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			final Object o = e.getSource();
			// Only double clicks on the events table open the event settings.
			if (e.getClickCount() == 2 && o == getTableCalendarEvents()) {
				tableEventsCalendars_mouseClicked(e);
			}
		}
	}

	/**
	 * list selection listener for the calendar events table
	 *
	 */
	private class ListSelection implements ListSelectionListener {

		@Override
		public void valueChanged(final ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			// Change and Delete are available only while a row is selected.
			boolean rowSelected = !lsm.isSelectionEmpty();
			getBtnChange().setEnabled(rowSelected);
			getBtnDelete().setEnabled(rowSelected);
		}
	}

	/**
	 * key listener for text fields in the calendar settings part
	 *
	 */
	private class SymKey extends java.awt.event.KeyAdapter {

		@Override
		public void keyReleased(final java.awt.event.KeyEvent event) {
			final Object obj = event.getSource();
			final String name = getSettingsPanel().getTfName().getText();
			final String summary = getSettingsPanel().getTfName().getText();
			if (getSettingsPanel().getTfName().equals(obj)) {
				if (StringUtils.isNotBlank(name)) {
					if (calendarSettingsChanged()) {
						getBtnApply().setEnabled(true);
					} else {
						// Apply is disabled only when the events are unchanged too, so edits to
						// name or summary never hide pending event changes.
						if (!isChanged()) {
							getBtnApply().setEnabled(false);
						}
					}
				} else {
					if (!isChanged()) {
						getBtnApply().setEnabled(false);
					}
				}
			} else if (getSettingsPanel().getTfSummary().equals(obj)) {
				if (StringUtils.isNotBlank(summary)) {
					if (calendarSettingsChanged()) {
						getBtnApply().setEnabled(true);
					} else {
						if (!isChanged()) {
							getBtnApply().setEnabled(false);
						}
					}
				} else {
					if (!isChanged()) {
						getBtnApply().setEnabled(false);
					}
				}
			}
		}
	}
}

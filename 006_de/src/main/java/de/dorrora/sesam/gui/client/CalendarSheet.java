/*
 * Shows one day of scheduled events as a two-column table: an hour column and a column whose cells
 * each hold a Hashtable of string fields for one event. A date chooser and a state legend sit
 * beside the table. fillTable loads the rows for a day from the data access layer, and the two
 * cell renderers turn each row into an hour label and a two-line event cell. Picking a date runs
 * updateTable and switches the toolbar's refresh timer on only for today. Timer ticks come back
 * through refresherListener and doUpdateTreeContent into refreshTable. A double click opens a
 * message or a results window chosen by the event's type and state.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DateSelectionModel;
import com.jidesoft.combobox.DefaultDateModel;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.results.media.MediaResultsFrame;
import de.dorrora.sesam.gui.client.results.migration.MigrationResultsFrame;
import de.dorrora.sesam.gui.client.results.restore.RestoreResultsFrame;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.model.CalSheets;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.icons.ColorUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.print.PrintUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CalendarSheet extends DockableCenterPanel<CalendarSheetToolBar, JPanel> {

	private static final long serialVersionUID = 1256037291324301731L;
	private DateChooserPanel jCalendar;

	private Font bigFont;
	private Font boldFont;
	private Font middleFont;

	/**
	 * Created lazily by getCalendarTableModel. Column 0 holds an hour Integer, and column
	 * calSheetCol holds the event Hashtable that fillTable built.
	 */
	private ObjectTableModel calendarTableModel;
	private JTable calendarTable;

	/**
	 * Holds the scroll pane around the table. fillTable revalidates and repaints it after
	 * refilling the rows.
	 */
	private final JPanel dayPanel = UIFactory.createJPanel();
	private final JScrollPane calendarScrollPane = UIFactory.createJScrollPane();

	/**
	 * Hashtable key for the event's end time. fillTable writes it and the event renderer reads it.
	 * showBlockingDateMessage spells the same key out as a literal, so both must change together.
	 */
	private final String endColumnName = "end_time";
	/**
	 * Model column that holds the event Hashtable. The renderers, the scroll search and the click
	 * handler all read the event from this column.
	 */
	private final int calSheetCol = 1;
	private final transient ContextLogger logger = new ContextLogger(getClass());

	/**
	 * Kept in a field so doCloseActions can remove the same instance that
	 * registerRefreshButtonListener added.
	 */
	private final transient PropertyChangeListener refresherListener;

	/** Creates new form CalendarSheet */
	public CalendarSheet(final Window owner) {
		// Lays out the table in the center and the date chooser plus legend on the east side. Then
		// it wires the mouse, container and toolbar listeners and registers the refresh timer
		// listener.
		super(owner);

		// create the required listeners
		CalendarTableMouseHandler calendarTableMouseHandler = new CalendarTableMouseHandler();

		// setup the window layout
		setLayout(new BorderLayout(0, 0));
		// The table fills this panel's center through the scroll pane. Its font is derived from
		// the panel's current font.
		dayPanel.setLayout(new BorderLayout(0, 0));
		FontUtils.applyDerivedFont(dayPanel, -1, -2F);
		dayPanel.setBounds(2, 2, 297, 296);
		add(BorderLayout.CENTER, dayPanel);
		dayPanel.add(BorderLayout.CENTER, calendarScrollPane);
		add(dayPanel);
		calendarScrollPane.setOpaque(true);
		// getCalendarTable also installs the renderers and the time column width, so the table is
		// fully set up before it is placed in the viewport.
		calendarScrollPane.getViewport().add(getCalendarTable());

		JPanel calendarPanel = UIFactory.createJPanel();
		calendarPanel.setLayout(new BorderLayout(0, 0));
		add(BorderLayout.EAST, calendarPanel);
		calendarPanel.setBounds(-200, 2, 198, -4);
		JPanel rightPanel = UIFactory.createJPanel();
		rightPanel.setLayout(new BorderLayout(0, 0));
		calendarPanel.add(BorderLayout.EAST, rightPanel);
		rightPanel.setBounds(0, 0, 190, 296);

		// create the legend panel
		TitledBorder legendBorder = BorderFactory.createTitledBorder(I18n.get("Label.Legend"));
		// The legend is a 1x2 grid of two vertical columns. Each column stacks labels separated by
		// 2-pixel rigid areas.
		legendBorder.setTitleJustification(TitledBorder.CENTER);
		JPanel legendPanel = UIFactory.createJPanel();
		legendPanel.setBorder(legendBorder);
		legendPanel.setLayout(new GridLayout(1, 2, 5, 5));
		rightPanel.add(BorderLayout.CENTER, legendPanel);

		// create the left panel of the legend..
		JPanel leftLPanel = UIFactory.createJPanel();
		leftLPanel.setLayout(new BoxLayout(leftLPanel, BoxLayout.Y_AXIS));
		legendPanel.add(leftLPanel);
		leftLPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		JLabel lblInQueue = UIFactory.createJLabel(I18n.get("Label.Queued"));
		leftLPanel.add(lblInQueue);
		leftLPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		JLabel lblActive = UIFactory.createJLabel(I18n.get("Column.Active"));
		lblActive.setText(I18n.get("Column.Active"));
		leftLPanel.add(lblActive);
		leftLPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		JLabel lblCancelled = UIFactory.createJLabel(I18n.get("Column.Cancelled"));
		leftLPanel.add(lblCancelled);
		leftLPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		JLabel lblError = UIFactory.createJLabel(I18n.get("Column.Error"));
		leftLPanel.add(lblError);
		leftLPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		JLabel lblSuccessful = UIFactory.createJLabel(I18n.get("Column.Success"));
		leftLPanel.add(lblSuccessful);

		// create the right panel of the legend..
		JPanel rightLPanel = UIFactory.createJPanel();
		rightLPanel.setLayout(new BoxLayout(rightLPanel, BoxLayout.Y_AXIS));
		legendPanel.add(rightLPanel);
		rightLPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		JLabel lblWarning = UIFactory.createJLabel(I18n.get("Label.Warning"));
		rightLPanel.add(lblWarning);
		rightLPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		JLabel lblInitialisation = UIFactory.createJLabel(I18n.get("Column.Init"));
		rightLPanel.add(lblInitialisation);
		rightLPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		JLabel lblWaiting = UIFactory.createJLabel(I18n.get("CalendarSheet.TextWaiting"));
		rightLPanel.add(lblWaiting);
		rightLPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		JLabel lblBlockingDate = UIFactory.createJLabel(I18n.get("Label.BlockingDate"));
		rightLPanel.add(lblBlockingDate);
		rightLPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		JLabel lblSuppressed = UIFactory.createJLabel(I18n.get("CalendarSheet.TextSuppressed"));
		rightLPanel.add(lblSuppressed);
		// getJCalendar creates the date chooser on first use and attaches the listener that
		// reloads the table when a date is picked.
		rightPanel.add(BorderLayout.NORTH, getJCalendar());

		// Initialize legend with icons
		lblInQueue.setIcon(StateColorUtils.getStateIcon(StateType.IN_QUEUE.toString(), StateColorModes.DEFAULT));
		// Each legend icon comes from the same StateColorUtils call the event renderer uses for a
		// row's state, so the legend colours match the table.
		lblActive.setIcon(StateColorUtils.getStateIcon(StateType.ACTIVE.toString(), StateColorModes.DEFAULT));
		lblCancelled.setIcon(StateColorUtils.getStateIcon(StateType.CANCELLED.toString(), StateColorModes.DEFAULT));
		lblError.setIcon(StateColorUtils.getStateIcon(StateType.ERROR.toString(), StateColorModes.DEFAULT));
		lblSuccessful.setIcon(StateColorUtils.getStateIcon(StateType.SUCCESSFUL.toString(), StateColorModes.DEFAULT));
		// The Warning label shows the icon of the INFO state.
		lblWarning.setIcon(StateColorUtils.getStateIcon(StateType.INFO.toString(), StateColorModes.DEFAULT));
		lblInitialisation.setIcon(
				StateColorUtils.getStateIcon(StateType.INITIALISATION.toString(), StateColorModes.DEFAULT));
		lblWaiting.setIcon(StateColorUtils.getStateIcon(StateType.WAITING.toString(), StateColorModes.DEFAULT));
		lblBlockingDate.setIcon(StateColorUtils.getStateIcon(StateType.BLOCKED.toString(), StateColorModes.DEFAULT));
		// Suppressed events and blocking dates each get their own icon here. In the table, the
		// BLOCKED icon also replaces the state icon of any row whose suppress flag is '1'.
		lblSuppressed.setIcon(StateColorUtils.getStateIcon(StateType.SUPPRESSED.toString(), StateColorModes.DEFAULT));

		// register the local listeners for different window events
		getCalendarTable().addMouseListener(calendarTableMouseHandler);

		// create an event handler for InternalFrameEvents
		new InternalFrameCloseHandler();

		// an internal event handler for this special case
		this.addContainerListener(new ContainerListener() {
			@Override
			public void componentAdded(final ContainerEvent event) {
			}

			// Removing any child component from this panel runs the close actions, which stop the
			// refresh timer and remove the timer listener.
			@Override
			public void componentRemoved(final ContainerEvent event) {
				// The null argument is never read, because doCloseActions only works on the
				// toolbar's refresh button.
				doCloseActions(null);
			}
		});

		// create the event handler for the tool bar and register it
		ToolbarActionHandler toolbarActionHandler = new ToolbarActionHandler();
		// One handler serves all three toolbar buttons and tells them apart by event source.
		getToolbar().getPrintButton().addActionListener(toolbarActionHandler);
		getToolbar().getHelp().addActionListener(toolbarActionHandler);
		getToolbar().getRefresh().addActionListener(toolbarActionHandler);
		// Only the toggle button's "timer" property triggers a reload. Each tick flips the
		// button's icon and requests an UPDATE refresh, which arrives in doUpdateTreeContent and
		// then refreshTable.
		this.refresherListener = evt -> {
			if ("timer".equals(evt.getPropertyName())) {
				((CalendarSheetToolBar) getToolbar()).getRefreshToggleButton().toggleRefreshIcon();
				DockableRefreshMode refreshMode = DockableRefreshMode.UPDATE;
				updateTreeContent(refreshMode);
			}
		};
		// The listener is attached here and removed again in doCloseActions.
		registerRefreshButtonListener();
	}

	@Override
	protected String getComponentTitleKey() {
		return "CalendarSheet.Title";
	}

	@Override
	public void doOpenActions(DockableBarDockableHolderPanel component) {
		// Builds the panel title from the selected date formatted in the chooser's locale. The
		// numeric 0 or 1 argument selects the message variant without or with the server name.
		super.doOpenActions(component);
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, getJCalendar().getLocale());
		if (ServerConnectionManager.isNoMasterMode()) {
			setName(I18n.get("CalendarSheet.Title.CalendarSheetOf",
					df.format(getJCalendar().getSelectedDate().getTime()), 0));
		} else {
			setName(I18n.get("CalendarSheet.Title.CalendarSheetOf",
					df.format(getJCalendar().getSelectedDate().getTime()), 1, getServerConnection().getServerName()));
		}
		// The docking document keeps its own title, so it is set again from the freshly assigned
		// name.
		CenterArea.getInstance().getDocument(getInternalDockingName()).setTitle(getTitle());

		// These throwaway labels are used only to derive fonts from the application default. The
		// renderers later read the results through bigFont, boldFont and middleFont.
		JLabel big = UIFactory.createJLabel("");
		JLabel middle = UIFactory.createJLabel("");

		// Assign font.
		if (HostUtils.isWindowsHost()) {
			// On Windows the big font is the default enlarged by 2 points, the bold font is that
			// font made bold, and the middle font is the plain default.
			FontUtils.applyDerivedFont(big, Font.PLAIN, 2F);
			this.bigFont = big.getFont();
			FontUtils.applyDerivedFont(big, Font.BOLD);
			this.boldFont = big.getFont();
			this.middleFont = FontUtils.getDefaultApplicationFont();
		} else {
			// On other hosts the big font is the plain default, the middle font is 2 points
			// smaller, and boldFont is not assigned here.
			this.bigFont = FontUtils.getDefaultApplicationFont();
			FontUtils.applyDerivedFont(middle, Font.PLAIN, -2F);
			this.middleFont = middle.getFont();
		}

		// The timer needs the server connection before it starts. Starting it here makes the sheet
		// refresh automatically when it opens.
		getToolbar().getRefreshToggleButton().setServerConnection(getServerConnection());
		getToolbar().getRefreshToggleButton().setSelected(true);
		getToolbar().getRefreshToggleButton().start();
	}

	@Override
	protected CalendarSheetToolBar doCreateToolbar() {
		return new CalendarSheetToolBar();
	}

	@Override
	protected boolean hasPropertyPanel() {
		return false;
	}

	@Override
	protected boolean hasFilterPanel() {
		return false;
	}

	/**
	 * Protected so subclasses can change how the timer listener is attached. The constructor calls
	 * it once.
	 */
	protected void registerRefreshButtonListener() {
		getToolbar().getRefreshToggleButton().addPropertyChangeListener(refresherListener);
	}

	/**
	 * Runs when a date is picked. It retitles the panel for that date and shows the stored rows at
	 * once. It then asks the server to compute the schedule for that date and reloads the rows, so
	 * the table shows whatever the call produced. The wait cursor covers both steps.
	 */
	private void updateTable(final GregorianCalendar gregCal) {
		final String method = "updateTable";
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, getJCalendar().getLocale());
		if (ServerConnectionManager.isNoMasterMode()) {
			setName(I18n.get("CalendarSheet.Title.CalendarSheetOf", df.format(gregCal.getTime()), 0));
		} else {
			setName(I18n.get("CalendarSheet.Title.CalendarSheetOf", df.format(gregCal.getTime()), 1,
					getServerConnection().getServerName()));
		}
		CenterArea.getInstance().getDocument(getInternalDockingName()).setTitle(getTitle());

		fillTable(gregCal.getTime());

		logger.debug(method, "Execute sm_sepuler_cal...");

		// call the command for updating the sepuler table
		String result;
		// A ServiceException is not passed on. Its message takes the place of the result, is only
		// logged, and the second fillTable still runs.
		try {
			result = getDataAccess().getCalSheetsDao().callSepuler(gregCal.getTime());
		} catch (ServiceException e) {
			result = e.getMessage();
		}
		logger.debug(method, "sm_sepuler_cal executed with result: '" + result + "'");
		fillTable(gregCal.getTime());

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Scrolls the table so that the first row of the current hour whose minute is not earlier than
	 * now appears about a quarter of the visible height below the top. If the current hour has no
	 * such row, or the match is the first row, the view is left where it is.
	 */
	private void scrollToActualMinute() {
		Calendar g = getDataAccess().currentCalendar();

		Integer nowHour = g.get(Calendar.HOUR_OF_DAY);
		Integer nowMinute = g.get(Calendar.MINUTE);
		int maxRowNum = getCalendarTableModel().getRowCount();
		int rowHeight = getCalendarTable().getRowHeight();
		int x, y;
		boolean found;
		int compareHour;
		int compareMinute;
		String start;
		Hashtable<String, String> elem;
		// place pointer of scrollPane to actual time
		x = 0;
		y = 0;
		found = false;
		// The search stops at the first row with the same hour and a minute at or after now. For
		// now = 14:20 and rows at 13:05, 14:10 and 14:30, the row at 14:30 matches and y = 2 *
		// rowHeight.
		for (int row = 0; !found && row < maxRowNum; row++) {
			@SuppressWarnings("unchecked")
			Hashtable<String, String> tmpElem = (Hashtable<String, String>) getCalendarTableModel().getValueAt(row,
					calSheetCol);
			elem = tmpElem;
			start = elem.get("start");
			// Characters 11-12 of the start string hold the hour and characters 14-15 the minute,
			// in the layout DateUtils.dateToTableFormatStr produces.
			compareHour = Integer.parseInt(start.substring(11, 13));
			compareMinute = Integer.parseInt(start.substring(14, 16));
			if ((compareHour == nowHour.intValue()) && (compareMinute >= nowMinute.intValue())) {
				found = true;
			} else {
				y += rowHeight;
			}
		}
		if ((y > 0) && found) {
			JViewport vp = calendarScrollPane.getViewport();
			Dimension d = vp.getExtentSize();
			// Converts a quarter of the viewport height into whole rows. With a 400-pixel viewport
			// and 32-pixel rows: 400 / 4 = 100 pixels, and 100 / 32 = 3 rows.
			int offset = Double.valueOf(d.getHeight() / 4.).intValue();
			offset /= rowHeight;
			// Reduces the offset until the view position is not negative. With y = 64 and 32-pixel
			// rows, an offset of 3 gives -32, so the offset drops to 2 and the view starts at 0.
			while (((y - (offset * rowHeight)) < 0) && (offset >= 0)) {
				offset--;
			}
			Point p = new Point(x, y - (offset * rowHeight));
			vp.setViewPosition(p);
		}
	}

	/**
	 * creates a string to label the entries of the table.<br>
	 * The title tries to build a nice readable name of the event, based on the task type and the
	 * structure of the entry name.
	 *
	 * @param elem The event table entry
	 * @param sb   A buffer to store the title
	 */
	private void makeEventTypeTitle(final Hashtable<String, String> elem, final StringBuilder sb) {
		// The result is the optional blocking prefix, then the translated event type, then the
		// object name, appended with no separator in between. An unknown type adds nothing for
		// that part.
		assert elem != null && sb != null;

		String s = elem.get("suppress");
		// A suppress flag starting with '1' marks a blocking date. fillTable only writes "0" or
		// "1" here.
		if (StringUtils.isNotBlank(s) && s.charAt(0) == '1') {
			sb.append(I18n.get("CalendarSheet.Text.BlockingDateFor"));
			sb.append(" ");
		}

		// first get the translation for the taskType
		s = evTypeToString(elem.get("ev_type"));
		if (s != null && s.length() > 0) {
			sb.append(s);
		}

		// the we add the name of the task
		s = elem.get("object");
		// fillTable always stores a string for "object", so an empty task name simply adds
		// nothing.
		if (s.length() > 0) {
			sb.append(s);
		}
	}

	/**
	 * translates the char constant in events.ev_type to a string
	 *
	 * @param evType The constant
	 * @return A string describing the task type
	 */
	private String evTypeToString(final String evType) {
		// Returns null for a null input or for any first character not listed below. 'F', 'D' and
		// 'I' are handled as backups by the icon and click code but have no text here, so their
		// titles have no type part.
		if (evType == null) {
			return null;
		}

		// Only the first character of the event type string is examined.
		char eventType = evType.charAt(0);

		// store the preferred description for the title
		String s = null;

		// determine the different task types and use the
		// right description
		if ((eventType == 'B') || (eventType == 'b')) {
			s = I18n.get("CalendarSheet.Text_Backup_");
		} else if (eventType == 'G') {
			s = I18n.get("CalendarSheet.TextBackupGroup");
		} else if (eventType == 'S') {
			s = I18n.get("CalendarSheet.TextSmStartup");
		} else if (eventType == 'N') {
			s = I18n.get("CalendarSheet.Text_Day_Change_");
		} else if (eventType == 'R') {
			s = I18n.get("CalendarSheet.Text_Restore_");
		} else if (eventType == 'M') {
			s = I18n.get("CalendarSheet.Text_Media_Date_");
		} else if (eventType == 'X') {
			s = I18n.get("CalendarSheet.Text_Command_");
		} else if (eventType == 'C') {
			s = I18n.get("CalendarSheet.TextMigration");
		} else if (eventType == 'K') {
			s = I18n.get("CalendarSheet.TextReplication");
		}

		return s;
	}

	/**
	 * Paints the event column as a vertical box with two labels. The upper label has the type icon
	 * and title, and the lower label has the state icon and the start, end, priority and schedule
	 * text. A new panel is built for every call.
	 */
	private class CalSheetCellRenderer implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			JPanel callSheetCellPanel = UIFactory.createJPanel();
			callSheetCellPanel.setLayout(new BoxLayout(callSheetCellPanel, BoxLayout.Y_AXIS));

			// An empty cell, for example from a row without an event, is drawn as an empty panel.
			if (value == null) {
				return callSheetCellPanel;
			}
			@SuppressWarnings("unchecked")
			Hashtable<String, String> elem = (Hashtable<String, String>) value;
			StringBuilder sb = new StringBuilder();
			makeEventTypeTitle(elem, sb);

			// Calculate Icons and Text
			// ------------------------

			// create an icon for the task type
			String s = elem.get("ev_type");
			char eventType = s.charAt(0);
			Icon upperIcon = getEventTypeIcon(eventType);

			// and an icon for the event state.
			Icon lowerIcon;
			// The state icon is replaced by the BLOCKED icon when the event is a blocking date,
			// matching the legend.
			lowerIcon = StateColorUtils.getStateIcon(elem.get("state"), StateColorModes.DEFAULT);
			// If the date is suppressed..
			s = elem.get("suppress");
			if (s.charAt(0) == '1') {
				lowerIcon = StateColorUtils.getStateIcon(StateType.BLOCKED.toString(), StateColorModes.DEFAULT);
			}
			JLabel upperLabel = UIFactory.createJLabel(sb.toString());
			JLabel lowerLabel = UIFactory.createJLabel("");

			// Calculate Fonts
			// ---------------
			// Set the style of the first line according to the task type
			upperLabel.setFont(((char) 'N') == eventType ? boldFont : bigFont);
			upperLabel.setBounds(0, 0, 177, 16);

			// The type icon is shown only when a title was produced. Otherwise the upper label
			// stays empty.
			if (sb.length() > 0) {
				upperLabel.setIcon(upperIcon);
			}
			upperLabel.setOpaque(false);
			// Setup the text of the second line
			if (upperLabel.getText().length() > 0) {
				// collect the substrings of the second line first
				// the list is shown in the order:
				// start: end priority schedule
				List<String> fragments = new ArrayList<>();

				// add the text for the starttime
				s = elem.get("start");
				// The time part from position 11 onward is shown only when the string is longer
				// than 12 characters. The empty strings that fillTable writes for missing times
				// are skipped.
				if (s.length() > 12) {
					fragments.add(I18n.get("CalendarSheet.TextStart", s.substring(11)));
				}

				// add the text for the endtime
				s = elem.get(endColumnName);
				if (s.length() > 12) {
					fragments.add(I18n.get("CalendarSheet.TextEnd", s.substring(11)));
				}

				// add the text for the priority
				s = elem.get("priority");
				if (s.length() > 0) {
					fragments.add(I18n.get("CalendarSheet.TextPrio", s));
				}

				// Add the text for the schedule
				s = elem.get("schedule");
				if (s.length() > 0) {
					fragments.add(I18n.get("CalendarSheet.TextSchedule", s));
				}

				// join all fragments together
				Joiner joiner = Joiner.on(' ').skipNulls();
				String lowerText = joiner.join(fragments);

				// and set the text as lower label
				lowerLabel.setText(lowerText);

				// The state icon is shown only next to non-empty text, so a row with no time,
				// priority or schedule gets no lower icon.
				if (lowerLabel.getText().length() > 0) {
					lowerLabel.setIcon(lowerIcon);
				}
			}
			lowerLabel.setFont(middleFont);
			lowerLabel.setOpaque(false);

			// color the cell according to the selection
			if (isSelected) {
				callSheetCellPanel.setForeground(table.getSelectionForeground());
				callSheetCellPanel.setBackground(table.getSelectionBackground());
			} else {
				callSheetCellPanel.setForeground(table.getForeground());
				callSheetCellPanel.setBackground(table.getBackground());
				// Alternating row colors.
				if (row % 2 > 0) {
					callSheetCellPanel.setBackground(ColorUtils.darker(table.getBackground()));
				}
			}

			// add both text labels to the cell renderer
			callSheetCellPanel.add(upperLabel);
			callSheetCellPanel.add(lowerLabel);

			// Setup the tooltip of the cell
			String tip = elem.get("msg");
			if (tip != null) {
				// Empty comments become null so no empty tooltip appears. fillTable has already
				// blanked comments that read "null" or start with '.'.
				if (tip.isEmpty()) {
					tip = null;
				}
			}
			callSheetCellPanel.setToolTipText(tip);
			return callSheetCellPanel;
		}

		/**
		 * Every type draws the same base image "event_raw" with an overlay chosen by type. 'B',
		 * 'b', 'F', 'D' and 'I' all share the backup overlay. Any other character returns null, so
		 * the cell shows no type icon.
		 */
		private Icon getEventTypeIcon(final char eventType) {
			// store the preferred icon for the title
			ImageIcon eventIcon = null;

			// determine the different task types and use the
			// right icon
			if (eventType == 'B' || eventType == 'b' || eventType == 'F' || eventType == 'D' || eventType == 'I') {
				eventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUPTASK });
			} else if (eventType == 'G') {
				eventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.TASKGROUP });
			} else if (eventType == 'S') {
				eventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.START_COLORED });
			} else if (eventType == 'N') {
				eventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.NEWDAY });
			} else if (eventType == 'R') {
				eventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.RESTORETASK });
			} else if (eventType == 'M') {
				eventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MEDIA });
			} else if (eventType == 'X') {
				eventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.START });
			} else if (eventType == 'C') {
				eventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MIGRATION });
			} else if (eventType == 'K') {
				eventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.REPLICATION });
			}

			return eventIcon;
		}
	}

	/**
	 * Paints the hour column. Values 0-9 are zero-padded, so 7 shows "07:00" and 14 shows "14:00".
	 * The -1 that fillTable writes for later rows of the same hour shows as empty text, so each
	 * hour label appears only once.
	 */
	private class TimeCellRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = 1389696938162969950L;

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			JPanel timeCellPanel = UIFactory.createJPanel();
			timeCellPanel.setLayout(new BorderLayout());

			if (value == null) {
				return timeCellPanel;
			}
			StringBuilder sb = new StringBuilder();

			if (((Integer) value).intValue() > 9) {
				sb.append(value);
				sb.append(":00");
			} else if (((Integer) value).intValue() > -1) {
				sb.append("0");
				sb.append(value);
				sb.append(":00");
			}

			boolean isNewday = false;
			// Reads the row's event so that the hour label of a day change row is drawn bold like
			// its event title.
			if (column == 0) {
				@SuppressWarnings("unchecked") Hashtable<String, String> elem = (Hashtable<String, String>) table
						.getValueAt(row, calSheetCol);
				if (elem != null) {
					String s = elem.get("ev_type");
					char eventType = s.charAt(0);
					isNewday = ((char) 'N') == eventType;
				}
			}
			JLabel lblStartTime = UIFactory.createJLabel(sb.toString());
			lblStartTime.setFont(isNewday ? boldFont : bigFont);
			lblStartTime.setOpaque(false);
			lblStartTime.setHorizontalTextPosition(SwingConstants.CENTER);
			lblStartTime.setHorizontalAlignment(SwingConstants.CENTER);
			lblStartTime.setVerticalTextPosition(SwingConstants.TOP);
			// The hour text takes its colour from the look-and-feel key "Sesam.Color.Blue".
			lblStartTime.setForeground(UIManager.getColor("Sesam.Color.Blue"));
			if (isSelected) {
				timeCellPanel.setForeground(table.getSelectionForeground());
				timeCellPanel.setBackground(table.getSelectionBackground());
			} else {
				timeCellPanel.setForeground(table.getForeground());
				timeCellPanel.setBackground(table.getBackground());
				// Alternating row colors
				if (row % 2 > 0) {
					timeCellPanel.setBackground(ColorUtils.darker(table.getBackground()));
				}
			}

			timeCellPanel.add(BorderLayout.CENTER, lblStartTime);
			return timeCellPanel;
		}
	}

	/**
	 * Replaces all rows with the events returned for the given date or time, skipping DUMMY
	 * events. Each event becomes an hour value plus a Hashtable of display strings in which every
	 * key holds a non-null string. The method then scrolls toward the current time and repaints
	 * the day panel.
	 */
	private void fillTable(final Date timDB) {
		getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Vector<Object> data = null;
		Hashtable<String, String> elem = null;
		String s = null;
		Enumeration<?> enumeration = calendarTableModel.getDataVector().elements();

		// Clear the model.
		while (enumeration.hasMoreElements()) {
			calendarTableModel.removeRow(0);
		}

		// fill in the the rows
		List<CalSheets> calSheets = getDataAccess().getCalSheetsByStart(timDB);

		Integer lastIntObj = -1;
		Integer noIntObj = -1;
		for (CalSheets calSheet : calSheets) {
			if (EventType.DUMMY.equals(calSheet.getEventType())) {
				continue;
			}
			data = new Vector<>();
			elem = new Hashtable<>();
			elem.put("task", "");
			//put in  HashTable
			s = calSheet.getName();
			// Missing values and the literal text "null" are both stored as empty strings, so the
			// renderers and click handlers never get null from these keys.
			if (s == null || s.equalsIgnoreCase("null")) {
				s = "";
			}
			elem.put("id", s);
			s = DateUtils.dateToTableFormatStr(calSheet.getStart());
			if (s == null || s.equalsIgnoreCase("null")) {
				s = "";
			}
			elem.put("start", s);
			s = DateUtils.dateToTableFormatStr(calSheet.getEndTime());
			if (s == null || s.equalsIgnoreCase("null")) {
				s = "";
			}
			elem.put(endColumnName, s);
			s = "";
			if (calSheet.getEventType() != null) {
				s = calSheet.getEventType().toString();
				// migration events of replication tasks are shown as replication events
				if (Strings.CS.equals(s, "C") && StringUtils.isNotBlank(calSheet.getTaskname())) {
					String n = calSheet.getTaskname();
					if (n.indexOf(' ') != -1) {
						n = StringUtils.substring(n, 0, n.indexOf(' '));
					}
					MigrationTasks t = getDataAccess().getMigrationTask(n);
					if (t != null && t.getReplicationType() != null && t.getReplicationType().isAnyReplication()) {
						s = "K";
					}
				}
			}
			elem.put("ev_type", s);
			s = "";
			if (calSheet.getState() != null) {
				s = calSheet.getState().toString();
			}
			elem.put("state", s);
			s = "";
			if (calSheet.getTaskname() != null) {
				s = calSheet.getTaskname();
			}
			elem.put("object", s);
			s = "";
			if (calSheet.getPriority() != null) {
				s = String.valueOf(calSheet.getPriority());
			}
			elem.put("priority", s);
			s = "";
			if (calSheet.getSchedule() != null) {
				s = calSheet.getSchedule();
			}
			elem.put("schedule", s);
			// the comment is shown as tooltip in the cell renderer
			s = calSheet.getSepcomment();
			if (s != null) {
				if (s.equalsIgnoreCase("null")) {
					s = "";
				} else if (s.length() > 0) {
					// Comments starting with '.' are dropped and do not appear as tooltips.
					if (s.charAt(0) == '.') {
						s = "";
					}
				}
			} else {
				s = "";
			}
			elem.put("msg", s);
			// Now fill needed data
			// column 0 show hours
			s = elem.get("start");
			// The hour is read from characters 11-12 of the start string. Rows arrive in the order
			// the data access returns them, so only the first row of each run with the same hour
			// gets the hour. Later rows get -1, so starts at 08:15, 08:40 and 09:05 produce 8, -1
			// and 9.
			int i = Integer.parseInt(s.substring(11, 13));
			Integer intObj = Integer.valueOf(i);
			if (intObj.equals(lastIntObj)) {
				data.addElement(noIntObj);
			} else {
				data.addElement(intObj);
				lastIntObj = intObj;
			}
			s = "0";
			// Add 1 if suppress is set or add 0
			if (Boolean.TRUE.equals(calSheet.getSuppress())) {
				s = "1";
			}
			elem.put("suppress", s);
			// column calSheetCol is calSheets entity elem
			data.addElement(elem);
			calendarTableModel.addRow(data);
		}
		// Runs after every refill, so each timer tick moves the view back toward the current
		// minute.
		scrollToActualMinute();

		dayPanel.revalidate();
		dayPanel.repaint();
		getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Called for timer and toolbar refreshes. For today it loads by the current server time
	 * instead of the selected date, while other days use the selected date as is. Any exception
	 * ends the refresh with no message.
	 */
	protected void refreshTable() {
		try {
			Date date = this.jCalendar.getSelectedDate();
			if (DateUtils.isSameDay(getDataAccess().currentCalendar(), date)) {
				date = getDataAccess().currentTime();
			}
			fillTable(date);
		} catch (Exception e) {
		}
	}

	/**
	 * Reacts only to clicks on the calendar table. The source check keeps the handler tied to that
	 * one component.
	 */
	private class CalendarTableMouseHandler extends MouseAdapter {

		@Override
		public void mouseClicked(final MouseEvent event) {
			Object object = event.getSource();
			if (object == getCalendarTable()) {
				calendarTable_mouseClicked(event);
			}
		}
	}

	/**
	 * On a double click, opens the view that fits the selected row's event type. The column is
	 * fixed to the event column, and the row is the table's current selection, not a row computed
	 * from the click point.
	 */
	private void calendarTable_mouseClicked(final MouseEvent event) {
		// check if this was a double click
		if (event.getClickCount() > 1) {
			final int selectedCol = 1;
			final int selectedRow = getCalendarTable().getSelectedRow();

			// now continue only, if we have a valid table cell selected
			if ((selectedRow >= 0) && (selectedCol >= 0)) {
				// set the waiting cursor
				getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The cell is read from the model with a view row index, so this relies on the
				// table having no sorting or filtering that would reorder rows.
				@SuppressWarnings("unchecked") Hashtable<String, String> elem = (Hashtable<String, String>) calendarTableModel
						.getValueAt(selectedRow, selectedCol);

				String s = elem.get("ev_type");
				char eventType = s.charAt(0);
				// The dispatch uses the same type letters as the icon code. 'C' and 'K' share one
				// handler, and the flag only changes the texts of the future-date and suppressed
				// messages.
				if ((eventType == 'B') || (eventType == 'b') || (eventType == 'F') || (eventType == 'D')
						|| (eventType == 'I')) {
					clickedOnBackup(elem);
				} else if (eventType == 'G') {
					clickedOnBackupGroup(elem);
				} else if (eventType == 'S') {
					clickedOnSystemStart(elem);
				} else if (eventType == 'N') {
					clickedOnDayChange(elem);
				} else if (eventType == 'R') {
					clickedOnRestore(elem);
				} else if (eventType == 'M') {
					clickedOnMediaDate(elem);
				} else if (eventType == 'X') {
					clickedOnCommand(elem);
				} else if (eventType == 'C' || eventType == 'K') {
					clickedOnMigration(elem, eventType == 'K');
				}
				// unset the waiting cursor
				getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Decides in this order: a blocking date shows its details; state 'w' shows a future-date
	 * notice; state 's' shows a suppressed-by-higher-priority notice; any other state opens the
	 * migration results window for the task, start time and id.
	 */
	private void clickedOnMigration(final Hashtable<String, String> elem, final boolean replication) {
		String idString = elem.get("id");
		String stateString = elem.get("state");
		String task = elem.get("object");
		String startTime = elem.get("start");
		String suppress = elem.get("suppress");
		if (suppress != null && suppress.charAt(0) == '1') {
			showBlockingDateMessage(elem, I18n.get("CalendarSheet.TextMigrationDate"));
		} else if (stateString.charAt(0) == 'w') {
			if (replication) {
				JXOptionPane.showMessageDialog(this, I18n.get("CalendarSheet.TextFutureReplicationDate"),
						I18n.get("CalendarSheet.TextReplicationDate"), JXOptionPane.INFORMATION_MESSAGE);
			} else {
				JXOptionPane.showMessageDialog(this, I18n.get("CalendarSheet.TextFutureMigrationDate"),
						I18n.get("CalendarSheet.TextMigrationDate"), JXOptionPane.INFORMATION_MESSAGE);
			}
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, I18n.get("CalendarSheet.TextSuppressedThroughHigherPriority"),
					I18n.get(replication ? "CalendarSheet.TextSuppressedReplicationEvent"
							: "CalendarSheet.TextSuppressedMigrationEvent"),
					JXOptionPane.INFORMATION_MESSAGE);
		} else {
			// The start string is turned back into a Date with HumanDate so the results window can
			// find the run.
			MigrationResultsFrame dlg = new MigrationResultsFrame(null, getParentFrame(), task,
					HumanDate.toDate(startTime), idString, getServerConnection());
			dlg.setVisible(true);
		}
	}

	private void clickedOnCommand(final Hashtable<String, String> elem) {
		handleClickedOn(elem, I18n.get("CalendarSheet.TextCommandEvent"),
				I18n.get("CalendarSheet.TextFutureCommandDate"),
				I18n.get("CalendarSheet.TextSuppressedTaskEvent"), true);
	}

	/**
	 * Uses the same order of checks as the other handlers, but first logs and does nothing when
	 * the state string is empty. A finished media event opens a media results window for
	 * "readcheck" objects and a general results window for all others, including "init".
	 */
	private void clickedOnMediaDate(final Hashtable<String, String> elem) {
		final String method = "clickedOnMediaDate";
		String idString = elem.get("id");
		String stateString = elem.get("state");
		String suppress = elem.get("suppress");
		if (stateString == null || stateString.length() == 0) {
			logger.debug(method, "CalendarSheet.clickedOnMediaDate: missing value for state");
		} else if (suppress != null && suppress.charAt(0) == '1') {
			showBlockingDateMessage(elem, I18n.get("CalendarSheet.TextMediaEvent"));
		} else if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, I18n.get("CalendarSheet.TextFutureMediaDate"),
					I18n.get("CalendarSheet.TextMediaEvent"), JXOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, I18n.get("CalendarSheet.TextSuppressedThroughHigherPriority"),
					I18n.get("CalendarSheet.TextSuppressedMediaEvent"), JXOptionPane.INFORMATION_MESSAGE);
		} else {
			String obj = elem.get("object");
			if (obj.startsWith("readcheck")) {
				String datum = null;
				String startTime = elem.get("start");
				// The media window gets a null date plus the raw start string and the id.
				MediaResultsFrame dlg = new MediaResultsFrame(getParentFrame(), datum, startTime, idString,
						getServerConnection());
				dlg.setVisible(true);
			} else if (obj.startsWith("init")) {
				ResultsFrame dlg = new ResultsFrame(getParentFrame(), idString, getServerConnection());
				dlg.setVisible(true);
			} else {
				ResultsFrame dlg = new ResultsFrame(getParentFrame(), idString, getServerConnection());
				dlg.setVisible(true);
			}
		}
	}

	/**
	 * Follows the same check order as clickedOnMigration. A finished or running restore opens a
	 * restore results window for the restore task, start time and id.
	 */
	private void clickedOnRestore(final Hashtable<String, String> elem) {
		String idString = elem.get("id");
		String stateString = elem.get("state");
		String restoreTask = elem.get("object");
		String startTime = elem.get("start");
		String suppress = elem.get("suppress");
		if (suppress != null && suppress.charAt(0) == '1') {
			showBlockingDateMessage(elem, I18n.get("CalendarSheet.TextRestoreDate"));
		} else if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, I18n.get("CalendarSheet.TextFutureRestoreDate"),
					I18n.get("CalendarSheet.TextRestoreDate"), JXOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, I18n.get("CalendarSheet.TextSuppressedThroughHigherPriority"),
					I18n.get("CalendarSheet.TextSuppressedRestoreEvent"), JXOptionPane.INFORMATION_MESSAGE);
		} else {
			Date d = HumanDate.toDate(startTime);
			RestoreResultsFrame dlg = new RestoreResultsFrame(getParentFrame(), restoreTask, d, idString,
					getServerConnection());
			dlg.setVisible(true);
		}
	}

	private void clickedOnDayChange(final Hashtable<String, String> elem) {
		handleClickedOn(elem, I18n.get("CalendarSheet.TextDayChangeDate"),
				I18n.get("CalendarSheet.TextFutureDayChange"),
				I18n.get("CalendarSheet.TextSuppressedDayChange"), true);
	}

	/**
	 * System start events pass false, so a past startup event that is neither blocked, future nor
	 * suppressed opens nothing.
	 */
	private void clickedOnSystemStart(final Hashtable<String, String> elem) {
		handleClickedOn(elem, I18n.get("CalendarSheet.TextSesamSystemStartDate"),
				I18n.get("CalendarSheet.TextFutureSesamSystemStart"),
				I18n.get("CalendarSheet.TextSuppressedSesamSystemStart"), false);
	}

	private void clickedOnBackupGroup(final Hashtable<String, String> elem) {
		handleClickedOn(elem, I18n.get("CalendarSheet.TextBackupGroupEvent"),
				I18n.get("CalendarSheet.TextFutureBackupGroupDate"),
				I18n.get("CalendarSheet.TextSuppressedBackupGroupEvent"), true);
	}

	private void clickedOnBackup(final Hashtable<String, String> elem) {
		handleClickedOn(elem, I18n.get("Label.BackupEvent"),
				I18n.get("CalendarSheet.TextFutureBackupDate"),
				I18n.get("CalendarSheet.TextSuppressedBackupEvent"), true);
	}

	/**
	 * Shared handler for event types that only need a generic results window. The order of checks
	 * matters: the blocking flag is tested before the state, so a blocked event always shows the
	 * blocking details, whatever its state. The state must have at least one character here.
	 */
	private void handleClickedOn(final Hashtable<String, String> elem, final String title, final String futureText,
			final String suppressedTitle, final boolean showResultsFrame) {
		assert elem != null;
		assert StringUtils.isNotBlank(title);
		assert StringUtils.isNotBlank(futureText);
		assert StringUtils.isNotBlank(suppressedTitle);
		String idString = elem.get("id");
		String stateString = elem.get("state");
		String suppress = elem.get("suppress");
		// A null suppress value skips the blocking branch. Rows built by fillTable always hold "0"
		// or "1".
		if (suppress != null && suppress.charAt(0) == '1') {
			showBlockingDateMessage(elem, title);
		} else if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, futureText, title, JXOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, I18n.get("CalendarSheet.TextSuppressedThroughHigherPriority"),
					suppressedTitle, JXOptionPane.INFORMATION_MESSAGE);
		} else if (showResultsFrame) {
			ResultsFrame dlg = new ResultsFrame(getParentFrame(), idString, getServerConnection());
			dlg.setVisible(true);
		}
	}

	/**
	 * Shows a dialog describing a blocking date: its event type, the first word of the object,
	 * priority, start and optional end. It also says whether the blocking period is already over.
	 */
	private void showBlockingDateMessage(final Hashtable<String, String> elem, final String title) {
		assert elem != null;
		StringBuilder sb = new StringBuilder();
		makeEventTypeTitle(elem, sb);
		// evType is translated, the ":" will come from languages config files and should be removed
		String evType = evTypeToString(elem.get("ev_type"));
		// Colons and surrounding blanks are taken out of the translated type so it can be placed
		// inside a sentence. Under an English default locale the type is also lower-cased.
		evType = StringUtils.isNotBlank(evType) ? evType.replace(":", "").trim() : "";
		if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			evType = evType.toLowerCase();
		}
		// Keeps only the text before the first blank. "abc weekly" becomes "abc".
		String object = StringUtils.split(elem.get("object"), " ", 2)[0];
		Date now = new Date();
		Date start = HumanDate.toDate(elem.get("start"));
		Date end = StringUtils.isNotBlank(elem.get("end_time")) ? HumanDate.toDate(elem.get("end_time")) : null;
		// The period counts as past when it started before now and, if an end exists, also ended
		// before now. A start in the past with an end still ahead yields 0, the ongoing variant.
		boolean inPast = start.before(now);
		if (inPast && end != null) {
			inPast = end.before(now);
		}
		// The numeric 1 or 0 arguments select between message variants: past versus future, and
		// with versus without an end time.
		String text = I18n.get("CalendarSheet.Text.BlockingDateDetails", inPast ? 1 : 0, evType, object,
				elem.get("priority"), elem.get("start"), end != null ? 1 : 0, elem.get("end_time"));
		JXOptionPane.showMessageDialog(this, text, title, JXOptionPane.INFORMATION_MESSAGE);
	}

	// property change on jCalendar
	public void jCalendar_propertyChange(final Date date) {
		GregorianCalendar gregCal = new GregorianCalendar();
		gregCal.setTime(date);
		updateTable(gregCal);
	}

	private class InternalFrameCloseHandler extends InternalFrameAdapter {

		@Override
		public void internalFrameClosed(final InternalFrameEvent e) {
			doCloseActions(null);
		}
	}

	@Override
	public void doCloseActions(DockableBarDockableHolderPanel component) {
		getToolbar().getRefreshToggleButton().stop();
		getToolbar().getRefreshToggleButton().removePropertyChangeListener(refresherListener);
	}

	/**
	 * Opens the help page for this class's help tag in an external browser component.
	 */
	private void Help_actionPerformed(final ActionEvent event) {
		DockablePanelFactory.createComponentExternalBrowser(getParentFrame(), null,
				ProgramExecuter.getHelpTagUrl(this.getClass()), null, (String[]) null);
	}

	void Print_actionPerformed(final ActionEvent event) {
		// Prints the whole panel titled with its current name, which carries the formatted date,
		// together with the server name.
		PrintUtils.print(this, getName(), getServerConnection().getServerName());
	}

	/**
	 * The calendar table, not the whole panel, is the component handed out for printing.
	 */
	@Override
	protected JComponent getComponentToPrint() {
		return getCalendarTable();
	}

	/**
	 * Built on first use. The constructor and doOpenActions both call this getter, so the listener
	 * below is attached only once.
	 */
	private DateChooserPanel getJCalendar() {
		if (this.jCalendar == null) {
			this.jCalendar = createDateChooserPanel();

			this.jCalendar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			this.jCalendar.setShowNoneButton(false);
			this.jCalendar.setShowOKButton(false);
			// A pick reloads the table. Picking today turns the refresh timer on. Picking any
			// other day stops the timer and clears the toggle, so past or future days are not
			// reloaded by ticks.
			this.jCalendar.getSelectionModel().addDateSelectionListener(e -> {
				Date choosenDate = ((DateSelectionModel) e.getSource()).getSelectedDate();
				if (choosenDate != null) {
					jCalendar_propertyChange(choosenDate);
				}
				boolean sameDay = DateUtils.isSameDay(getDataAccess().currentCalendar(), choosenDate);
				if (sameDay) {
					((CalendarSheetToolBar) getToolbar()).getRefreshToggleButton().setSelected(true);
					((CalendarSheetToolBar) getToolbar()).getRefreshToggleButton().start();
				} else {
					((CalendarSheetToolBar) getToolbar()).getRefreshToggleButton().stop();
					((CalendarSheetToolBar) getToolbar()).getRefreshToggleButton().setSelected(false);
				}
			});
		}
		return this.jCalendar;
	}

	/**
	 * Built on first use together with its model. Rows are twice the default height to fit the
	 * two-line event cells. The hour column is at most 20 pixels wider than its header text.
	 */
	private JTable getCalendarTable() {
		if (this.calendarTable == null) {
			this.calendarTable = UIFactory.createJTable(getCalendarTableModel());
			this.calendarTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			this.calendarTable.setRowHeight(2 * this.calendarTable.getRowHeight());
			this.calendarTable.setModel(calendarTableModel);
			int timeCol = 0;
			calendarTable.getColumnModel().getColumn(timeCol).setCellRenderer(new TimeCellRenderer());
			calendarTable.getColumnModel().getColumn(calSheetCol).setCellRenderer(new CalSheetCellRenderer());
			int width = SwingUtilities.computeStringWidth(
					calendarTable.getTableHeader().getFontMetrics(calendarTable.getTableHeader().getFont()),
					I18n.get("Column.StartTime"));
			calendarTable.getColumnModel().getColumn(timeCol).setMaxWidth(width + 20);
		}

		return this.calendarTable;
	}

	/**
	 * Two columns, start time and event, that the user cannot edit. The column order must match
	 * timeCol 0 and calSheetCol 1.
	 */
	private ObjectTableModel getCalendarTableModel() {
		if (this.calendarTableModel == null) {
			this.calendarTableModel = new ObjectTableModel();

			Vector<String> columnNames = new Vector<>();
			columnNames.addElement(I18n.get("Column.StartTime"));
			columnNames.addElement(I18n.get("Label.Event"));
			this.calendarTableModel.setColumnIdentifiers(columnNames);

			this.calendarTableModel.setModelEditable(false);

		}

		return this.calendarTableModel;
	}

	/**
	 * Limits selection to the first day of 2000 through the last day of 2100, day 365 since 2100
	 * is not a leap year. The chooser starts on the current local date.
	 */
	private DateChooserPanel createDateChooserPanel() {
		DefaultDateModel model = new DefaultDateModel();

		// corresponds with sesam year 2100
		Calendar calendar = Calendar.getInstance();
		// The maximum day of the year is read after the year is set, so it reflects 2100 and not
		// the current year.
		calendar.set(Calendar.YEAR, 2100);
		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
		model.setMaxDate(calendar);

		// corresponds with sesam year 2000
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2000);
		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
		model.setMinDate(calendar);

		Calendar currentDate = Calendar.getInstance();
		DateChooserPanel dateChooserPanel = new DateChooserPanel(model);
		dateChooserPanel.setSelectedCalendar(currentDate);
		return dateChooserPanel;
	}

	/**
	 * Must run on the Swing event thread, as the assertion checks. Every refresh mode leads to the
	 * same full refreshTable.
	 */
	@Override
	protected void doUpdateTreeContent(DockableRefreshMode mode) {
		assert SwingUtilities.isEventDispatchThread();
		refreshTable();
	}

	/**
	 * Routes toolbar clicks by source. Refresh goes to the base class refillTree, help opens the
	 * help page, and print prints the panel.
	 */
	private class ToolbarActionHandler implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();

			if (object == CalendarSheet.this.getToolbar().getRefresh()) {
				refillTree(event);
			} else if (object == CalendarSheet.this.getToolbar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == CalendarSheet.this.getToolbar().getPrintButton()) {
				Print_actionPerformed(event);
			}
		}
	}
}

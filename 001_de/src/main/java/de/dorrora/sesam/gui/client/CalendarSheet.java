/*
 * Shows one day of scheduled events from a server as a two-column table, with the start hour on
 * the left and a two-line event description on the right, beside a date chooser and a colour
 * legend. Picking a date runs updateTable, which builds a "YYYY-MM-DD" key and has fillTable load
 * CalSheet records through CalendarDataAccess. Each row becomes a vector of an hour Integer and a
 * Hashtable of string fields, and the view then scrolls to the current server minute. An empty
 * result first calls callSepuler and then loads again. doOpenActions must run before loading,
 * because it sets the connection and the fonts that both renderers use; double-clicking a row
 * dispatches on the event type letter to dialogs or result frames, and the toolbar prints the
 * table or opens help.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DateSelectionEvent;
import com.jidesoft.combobox.DateSelectionListener;
import com.jidesoft.combobox.DateSelectionModel;
import com.jidesoft.combobox.DefaultDateModel;
import com.symantec.itools.javax.swing.borders.CompoundBorder;
import com.symantec.itools.javax.swing.borders.EmptyBorder;
import com.symantec.itools.javax.swing.borders.EtchedBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.CalendarDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.results.MediaResultsFrame;
import de.dorrora.sesam.gui.client.results.MigrationResultsFrame;
import de.dorrora.sesam.gui.client.results.RestoreResultsFrame;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.CalSheet;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.calendar.CalendarUtils;

/**
 * A docked panel that also implements Printable, so the print button can hand the panel itself to
 * a PrinterJob. The table, its model, the date chooser and the toolbar are created lazily by their
 * getters and reused afterwards.
 */
public class CalendarSheet extends DockableCenterPanel implements Printable {
	private static final long serialVersionUID = 1256037291324301731L;
	private JFrame parent;
	/**
	 * Title prefix. The selected date, and outside no-master mode the server name, are appended to
	 * it to form the panel name. That name is also the print job name and is passed to
	 * TablePrinter.
	 */
	private final String sTitle = LocalStrings.getString("CalendarSheet.Title_Calendar_Sheet_Of_");

	/**
	 * The connection chosen in doOpenActions or set through setServerConnection. Data access,
	 * server time lookups and every results frame use it, so it must be set before any table load.
	 */
	private LocalDBConns dbConnection;
	private CalendarSheetToolBar toolBar;
	private String serverName;

	/**
	 * Model column indexes: column 0 holds the hour Integer drawn by TimeCellRenderer, and column
	 * 1 holds the event Hashtable drawn by CalSheetCellRenderer.
	 */
	private final int timeCol = 0;
	private final int calSheetCol = 1;
	private ObjectTableModel calendarTableModel = null;

	/**
	 * Zero-padding formats for the date key built in updateTable. A month index of 0 becomes "01",
	 * day 5 becomes "05", and the year is padded to four digits.
	 */
	private final DecimalFormat df2 = new DecimalFormat("00"); //$NON-NLS-1$
	private final DecimalFormat df4 = new DecimalFormat("0000"); //$NON-NLS-1$
	/**
	 * Fonts picked per operating system in doOpenActions and read by both cell renderers. Cells
	 * drawn before that call have their labels given a null font.
	 */
	private Font bigFont;
	private Font middleFont;

	/**
	 * Hashtable key for the end time, shared by fillTable, messageToTable and the event renderer.
	 */
	private final String endColumnName = "end_time"; //$NON-NLS-1$
	/**
	 * Always true, so every row Hashtable gets a "suppress" entry and the renderer can read its
	 * first character without a null check.
	 */
	private final boolean useSuppress = true;

	/**
	 * Created once, on first use, from the connection current at that moment. A later
	 * setServerConnection does not replace it.
	 */
	private CalendarDataAccess dataAccess = null;
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private final CompoundBorder calendarBorder = new CompoundBorder();
	private DateChooserPanel jCalendar = null;
	private final EmptyBorder emptyBorder = new EmptyBorder();
	private final EtchedBorder etchedBorder = new EtchedBorder();
	private final JLabel lblInQueue = new JLabel();
	private final JLabel lblBlockingDate = new JLabel();
	private final JLabel lblActive = new JLabel();
	private final JLabel lblCancelled = new JLabel();
	private final JLabel lblError = new JLabel();
	private final JLabel lblSuccessful = new JLabel();
	private final JLabel lblInfo = new JLabel();
	private final JLabel lblSuppressed = new JLabel();
	private final JLabel lblInitialisation = new JLabel();
	private final JLabel lblWaiting = new JLabel();
	private final JPanel calendarPanel = new JPanel();
	private final JPanel dayPanel = new JPanel();
	private final JPanel leftLPanel = new JPanel();
	private final JPanel legendPanel = new JPanel();
	private final JPanel rightLPanel = new JPanel();
	private final JPanel rightPanel = new JPanel();
	private final JScrollPane calendarScrollPane = new JScrollPane();
	private ToolTipSortableTable calendarTable = null;
	private final TitledBorder legendBorder = new TitledBorder();

	/**
	 * Builds the static layout. The event table sits in the centre, and the east side holds the
	 * date chooser above a legend of two label columns with coloured icons. The constructor then
	 * registers the mouse, container and toolbar listeners. Because getJCalendar runs here,
	 * jCalendar is non-null afterwards, which refreshTable relies on since it reads the field
	 * directly.
	 */
	public CalendarSheet() {
		super();
		setName(LocalStrings.getString("CalendarSheet.Title"));
		setLayout(new BorderLayout(0, 0));
		setBorder(etchedBorder);
		setBackground(new Color(247, 238, 214));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		etchedBorder.setEtchType(0);
		dayPanel.setLayout(new BorderLayout(0, 0));
		dayPanel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		dayPanel.setBounds(2, 2, 297, 296);
		add("Center", dayPanel); //$NON-NLS-1$
		dayPanel.add("Center", calendarScrollPane); //$NON-NLS-1$
		add(dayPanel);
		calendarScrollPane.setOpaque(true);
		calendarScrollPane.getViewport().add(getCalendarTable());
		etchedBorder.setHighlightColor(Color.white);
		calendarPanel.setLayout(new BorderLayout(0, 0));
		add("East", calendarPanel); //$NON-NLS-1$
		calendarPanel.setBounds(-200, 2, 198, -4);
		rightPanel.setLayout(new BorderLayout(0, 0));
		calendarPanel.add("East", rightPanel); //$NON-NLS-1$
		rightPanel.setBounds(0, 0, 190, 296);
		legendPanel.setBorder(legendBorder);
		legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.X_AXIS));
		rightPanel.add("Center", legendPanel); //$NON-NLS-1$
		legendPanel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		legendPanel.setBounds(0, 210, 190, 86);
		leftLPanel.setLayout(new BoxLayout(leftLPanel, BoxLayout.Y_AXIS));
		legendPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		legendPanel.add(leftLPanel);
		lblInQueue.setText(LocalStrings.getString("CalendarSheet.Text_In_Queue")); //$NON-NLS-1$
		leftLPanel.add(lblInQueue);
		leftLPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		lblInQueue.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		lblActive.setText(LocalStrings.getString("CalendarSheet.Text_Active")); //$NON-NLS-1$
		leftLPanel.add(lblActive);
		leftLPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		lblActive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		lblCancelled.setText(LocalStrings.getString("CalendarSheet.Text_Cancelled")); //$NON-NLS-1$
		leftLPanel.add(lblCancelled);
		leftLPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		lblCancelled.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		lblError.setText(LocalStrings.getString("CalendarSheet.Text_Error")); //$NON-NLS-1$
		leftLPanel.add(lblError);
		leftLPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		lblError.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		lblSuccessful.setText(LocalStrings.getString("CalendarSheet.Text_Successful")); //$NON-NLS-1$
		leftLPanel.add(lblSuccessful);
		leftLPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		lblSuccessful.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		rightLPanel.setLayout(new BoxLayout(rightLPanel, BoxLayout.Y_AXIS));
		legendPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		legendPanel.add(rightLPanel);
		lblInfo.setText(LocalStrings.getString("CalendarSheet.Text_Info")); //$NON-NLS-1$
		rightLPanel.add(lblInfo);
		rightLPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		lblInfo.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		lblInitialisation.setText(LocalStrings.getString("CalendarSheet.Text_Initialization")); //$NON-NLS-1$
		rightLPanel.add(lblInitialisation);
		rightLPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		lblInitialisation.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		lblWaiting.setText(LocalStrings.getString("CalendarSheet.Text_Waiting")); //$NON-NLS-1$
		rightLPanel.add(lblWaiting);
		rightLPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		lblWaiting.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		lblBlockingDate.setText(LocalStrings.getString("CalendarSheet.Text_Blocking_Date")); //$NON-NLS-1$
		rightLPanel.add(lblBlockingDate);
		rightLPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		lblBlockingDate.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		lblSuppressed.setText(LocalStrings.getString("CalendarSheet.Text_Suppressed")); //$NON-NLS-1$
		rightLPanel.add(lblSuppressed);
		rightLPanel.add(Box.createRigidArea(new Dimension(4, 2)));
		lblSuppressed.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		rightPanel.add("North", getJCalendar()); //$NON-NLS-1$
		legendBorder.setTitleColor(Color.black);
		legendBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		legendBorder.setTitle(LocalStrings.getString("CalendarSheet.Border_Legend")); //$NON-NLS-1$
		emptyBorder.setInsets(new Insets(2, 2, 2, 2));
		calendarBorder.setInsideBorder(etchedBorder);
		calendarBorder.setOutsideBorder(emptyBorder);
		legendBorder.setTitleJustification(2);
		// The yellow blocking-date icon matches the icon the event renderer shows for rows whose
		// suppress flag starts with '1'.
		lblInQueue.setIcon(new ColorizedIcon(Color.cyan, true));
		lblActive.setIcon(new ColorizedIcon(SepColor.blue, true));
		lblCancelled.setIcon(new ColorizedIcon(Color.magenta, true));
		lblError.setIcon(new ColorizedIcon(Color.red.brighter(), true));
		lblSuccessful.setIcon(new ColorizedIcon(Color.green, true));
		lblInfo.setIcon(new ColorizedIcon(Color.green.darker(), true));
		lblInitialisation.setIcon(new ColorizedIcon(Color.cyan.darker(), true));
		lblWaiting.setIcon(new ColorizedIcon(Color.gray, true));
		lblBlockingDate.setIcon(new ColorizedIcon(SepColor.yellow, true));
		lblSuppressed.setIcon(new ColorizedIcon(Color.gray.darker(), true));

		// register listeners
		SymMouse aSymMouse = new SymMouse();
		// Double-clicks on the table reach calendarTable_mouseClicked through SymMouse.
		getCalendarTable().addMouseListener(aSymMouse);
		new SymInternalFrame();

		// This listener is added only after all children are placed. From then on, removing any
		// child from this panel runs doCloseActions, which stops the refresher.
		addContainerListener(new ContainerListener() {
			@Override
			public void componentRemoved(ContainerEvent e) {
				doCloseActions();
			}

			@Override
			public void componentAdded(ContainerEvent e) {
			}
		});

		// One SymAction serves both toolbar buttons and tells them apart by the event source.
		SymAction lSymAction = new SymAction();
		getToolBar().getPrintButton().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
	}

	/**
	 * Stores the frame used as owner of the results frames opened on double-click. The no-argument
	 * constructor leaves it null.
	 */
	public CalendarSheet(JFrame parent) {
		this();
		this.parent = parent;
	}

	/**
	 * Runs when the panel opens. In no-master mode it takes the master connection and leaves
	 * serverName unset; otherwise it uses the server selected in the shared combo box model. It
	 * then titles the panel with the chooser's date, picks the renderer fonts and applies the
	 * toolbar text setting.
	 */
	@Override
	public void doOpenActions() {
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		DateFormat df;
		// The date is formatted in the chooser's locale in medium style; updateTable formats its
		// title the same way.
		df = DateFormat.getDateInstance(DateFormat.MEDIUM, getJCalendar().getLocale());
		if (ServerConnectionManager.isNoMasterMode()) {
			setName(sTitle + df.format(getJCalendar().getSelectedDate().getTime()));
		} else {
			setName(sTitle + df.format(getJCalendar().getSelectedDate().getTime())
					+ LocalStrings.getString("CalendarSheet.Title_Server_") + dbConnection.serverName //$NON-NLS-1$
					+ LocalStrings.getString("CalendarSheet.Title_]")); //$NON-NLS-1$
		}

		// Windows gets sizes 13 and 11, and other systems get 11 and 9. The larger font serves the
		// hour and the upper event line, the smaller one the lower line.
		if (System.getProperty("os.name").startsWith("Windows")) {
			bigFont = new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_13);
			middleFont = new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11);
		} else {
			bigFont = new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11);
			middleFont = new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9);
		}
		initShowToolbarButtonText(getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
	}

	@Override
	public CalendarSheetToolBar getToolBar() {
		// Created on first request and reused, so every listener registered on its buttons stays
		// attached to the same toolbar.
		if (toolBar == null) {
			toolBar = new CalendarSheetToolBar();
		}
		return toolBar;
	}

	/**
	 * Loads the given day into the table while a wait cursor is shown. The title set here always
	 * includes the server name, even in no-master mode where doOpenActions leaves it out. If the
	 * first load yields no rows, callSepuler is run and the table is loaded once more; its result
	 * is only logged.
	 */
	private void updateTable(final GregorianCalendar gregCal) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DateFormat df;
		df = DateFormat.getDateInstance(DateFormat.MEDIUM, getJCalendar().getLocale());
		setName(sTitle + df.format(gregCal.getTime()) + LocalStrings.getString("CalendarSheet.Title_Server_") //$NON-NLS-1$
				+ dbConnection.serverName + LocalStrings.getString("CalendarSheet.Title_]")); //$NON-NLS-1$
		// Example: a calendar with month index 2 and day 7 gives "....-03-07", with the year
		// padded to four digits in front. This string is both the query key for fillTable and the
		// argument for callSepuler.
		StringBuffer dateBuf = new StringBuffer();
		dateBuf.append(df4.format(gregCal.get(Calendar.YEAR)));
		dateBuf.append("-"); //$NON-NLS-1$
		dateBuf.append(df2.format(gregCal.get(Calendar.MONTH) + 1));
		dateBuf.append("-"); //$NON-NLS-1$
		dateBuf.append(df2.format(gregCal.get(Calendar.DATE)));
		fillTable(dateBuf.toString());
		int rows = getCalendarTableModel().getRowCount();
		// If the second load is still empty, the table stays empty; there is no further retry.
		if (rows == 0) {
			sesamLogger.nolog("Execute sepuler");
			String result = callSepuler(dateBuf.toString());
			sesamLogger.debug("Sepuler executed with result: '" + result + "'");
			fillTable(dateBuf.toString());
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * scroll to the actual minute
	 */
	private void scrollToActualMinute() {
		// get the actual time
		TimeService fdate = new CajoTimeAccess(dbConnection);
		// Server time, not the local clock, decides the target row.
		GregorianCalendar g = fdate.currentGregorianCalendar();
		Integer nowHour = new Integer(g.get(Calendar.HOUR_OF_DAY));
		Integer nowMinute = new Integer(g.get(Calendar.MINUTE));
		String start;
		Hashtable elem;
		// loop through all calendar entries
		int compareHour;
		int compareMinute;
		// Walks the rows in table order and adds one row height (36 pixels, set in
		// getCalendarTable) per row passed. It stops at the first row whose start hour equals the
		// current hour and whose minute is at or after the current minute. Example: at 14:20 with
		// rows at 13:00, 13:45, 14:10 and 14:30, three rows are passed and y becomes 108.
		int maxRowNum = getCalendarTableModel().getRowCount();
		int x = 0;
		int y = 0;
		boolean found = false;
		for (int row = 0; !found && row < maxRowNum; row++) {
			elem = (Hashtable) getCalendarTableModel().getValueAt(row, calSheetCol);
			start = (String) elem.get("start");
			// Start values are read as "yyyy-MM-dd HH:mm...", so characters 11 to 12 are the hour
			// and 14 to 15 are the minute. A start shorter than 16 characters would throw here.
			compareHour = Integer.parseInt(start.substring(11, 13));
			compareMinute = Integer.parseInt(start.substring(14, 16));
			if (compareHour == nowHour.intValue() && compareMinute >= nowMinute.intValue()) {
				found = true;
			} else {
				y += getCalendarTable().getRowHeight();
			}
		}
		// No scroll happens when no row in the current hour qualifies, or when the matching row is
		// the first one and y stays 0.
		if (y > 0 && found) {
			JViewport vp = calendarScrollPane.getViewport();
			Point p = new Point(x, y);
			vp.setViewPosition(p);
		}
	}

	/**
	 * Renders an event as an upper line with the event type and the object name
	 * and a lower line with start, end, priority and schedule.
	 */
	public class CalSheetCellRenderer implements TableCellRenderer {
			@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
			// A new panel is built on every call, so no state carries over between cells. A null
			// value gives an empty panel.
			JPanel callSheetCellPanel = new JPanel();

			callSheetCellPanel.setLayout(new BoxLayout(callSheetCellPanel, BoxLayout.Y_AXIS));

			if (value == null) {
				return callSheetCellPanel;
			}
			Hashtable elem = (Hashtable) value;
			StringBuffer sb = new StringBuffer();
			// A suppress value starting with '1' marks a blocking date. Its text prefixes the
			// upper line here, and further down the lower icon turns yellow. The value must be
			// non-empty, which fillTable and messageToTable ensure by defaulting it to "0".
			String s = (String) elem.get("suppress");
			if (s.charAt(0) == '1') {
				sb.append(LocalStrings.getString("CalendarSheet.Text_Blocking_Date_for_")); //$NON-NLS-1$
			}

			// set type of event
			s = (String) elem.get("ev_type");
			char eventType = s.charAt(0);

			// Lowercase 'b' is treated like 'B'. Type values without a branch, such as the "0"
			// used by messageToTable rows, add no type text, so the upper line holds only the
			// object name.
			if (eventType == 'B' || eventType == 'b') {
				sb.append(LocalStrings.getString("CalendarSheet.Text_Backup_")); //$NON-NLS-1$
			} else if (eventType == 'G') {
				sb.append(LocalStrings.getString("CalendarSheet.Text_Backup_Group")); //$NON-NLS-1$
			} else if (eventType == 'S') {
				sb.append(LocalStrings.getString("CalendarSheet.Text_Sm_Startup")); //$NON-NLS-1$
			} else if (eventType == 'N') {
				sb.append(LocalStrings.getString("CalendarSheet.Text_Day_Change_")); //$NON-NLS-1$
			} else if (eventType == 'R') {
				sb.append(LocalStrings.getString("CalendarSheet.Text_Restore_")); //$NON-NLS-1$
			} else if (eventType == 'M') {
				sb.append(LocalStrings.getString("CalendarSheet.Text_Media_Date_")); //$NON-NLS-1$
			} else if (eventType == 'X') {
				sb.append(LocalStrings.getString("CalendarSheet.Text_Command_")); //$NON-NLS-1$
			} else if (eventType == 'C') {
				sb.append(LocalStrings.getString("CalendarSheet.Text_Migration")); //$NON-NLS-1$
			}

			// set object (name of task, task group or command)
			s = (String) elem.get("object");
			if (s.length() > 0) {
				sb.append(s);
			}

			// The status colour for the lower icon comes from the state string.
			Color col = StatusColor.getStatusColor((String) elem.get("state"));

			// Get the type icon
			Icon upperIcon2 = null;
			Icon lowerIcon = null;
			// set type of event
			upperIcon2 = getEventTypeIcon(eventType);

			// The lower icon shows the state colour, replaced by yellow for blocking dates.
			lowerIcon = new ColorizedIcon(col, true);
			if (useSuppress) {
				s = (String) elem.get("suppress");
				if (s.charAt(0) == '1') {
					lowerIcon = new ColorizedIcon(SepColor.yellow, true);
				}
			}

			JLabel upperLabel = new JLabel();
			JLabel lowerLabel = new JLabel();

			upperLabel.setFont(bigFont);
			upperLabel.setBounds(0, 0, 177, 16);
			upperLabel.setText(sb.toString());
			// The type icon is set only when the upper line has some text.
			if (sb.length() > 0) {
				upperLabel.setIcon(upperIcon2);
			}
			upperLabel.setOpaque(false);

			// The lower line is filled only when the upper line has text. Otherwise it stays empty
			// but still takes its place in the panel with the middle font.
			if (upperLabel.getText().length() > 0) {
				// set text for lower label
				sb = new StringBuffer();
				// add start
				s = (String) elem.get("start");
				// Only values longer than 12 characters carry a time. substring(11) drops the date
				// part, so a start of the form "yyyy-MM-dd HH:mm:ss" shows "HH:mm:ss". The empty
				// values of message rows are skipped.
				if (s.length() > 12) {
					sb.append(LocalStrings.getString("CalendarSheet.Text_Start_")); //$NON-NLS-1$
					sb.append(s.substring(11, s.length()));
				}
				// add end time
				s = (String) elem.get(endColumnName);
				if (s.length() > 12) {
					sb.append(LocalStrings.getString("CalendarSheet.Text_End_")); //$NON-NLS-1$
					sb.append(s.substring(11, s.length()));
				}
				// add other info
				s = (String) elem.get("priority");
				if (s.length() > 0) {
					sb.append(LocalStrings.getString("CalendarSheet.Text_Prio_")); //$NON-NLS-1$
					sb.append(s);
				}

				s = (String) elem.get("schedule");
				if (s.length() > 0) {
					sb.append(LocalStrings.getString("CalendarSheet.Text_Schedule_")); //$NON-NLS-1$
					sb.append(s);
				}

				lowerLabel.setText(sb.toString());
				if (lowerLabel.getText().length() > 0) {
					lowerLabel.setIcon(lowerIcon);
				}
			}
			lowerLabel.setFont(middleFont);
			lowerLabel.setOpaque(false);

			// Selected cells use the table's selection colours, with white text under the Windows
			// look and feel. Unselected odd rows get a darker background, striping the table.
			// TimeCellRenderer uses the same rule, so both cells of a row match.
			if (isSelected) {
				callSheetCellPanel.setForeground(table.getSelectionForeground());
				callSheetCellPanel.setBackground(table.getSelectionBackground());
				if (UIManager.getLookAndFeel().getID().equals("Windows")) {
					upperLabel.setForeground(Color.white);
					lowerLabel.setForeground(Color.white);
				}
			} else {
				callSheetCellPanel.setForeground(table.getForeground());
				callSheetCellPanel.setBackground(table.getBackground());
				if (row % 2 > 0) {
					Color c = table.getBackground();
					c = ColorUtils.darker(c, true);
					callSheetCellPanel.setBackground(c);
				}
			}

			callSheetCellPanel.add(upperLabel);
			callSheetCellPanel.add(lowerLabel);
			// set tooltip
			String tip = (String) elem.get("msg");

			// An empty message becomes null, so no blank tooltip appears. fillTable has already
			// blanked messages that start with '.'.
			if (tip != null && tip.isEmpty()) {
				tip = null;
			}

			callSheetCellPanel.setToolTipText(tip);

			return callSheetCellPanel;
		}

		/**
		 * Maps the same letters as the double-click dispatcher to icons loaded by resource path.
		 * An unknown letter returns null, leaving the label without an icon.
		 */
		private Icon getEventTypeIcon(char eventType) {
			ImageIcon eventIcon = null;
			if (eventType == 'B' || eventType == 'b' || eventType == 'F' || eventType == 'D' || eventType == 'I') {
				eventIcon = SesamIconsFactory.getImageIcon("/images/taskevent.gif");
			} else if (eventType == 'G') {
				eventIcon = SesamIconsFactory.getImageIcon("/images/taskgroupevent.gif");
			} else if (eventType == 'S') {
				eventIcon = SesamIconsFactory.getImageIcon("/images/startevent.gif");
			} else if (eventType == 'N') {
				eventIcon = SesamIconsFactory.getImageIcon("/images/newdayevent.gif");
			} else if (eventType == 'R') {
				eventIcon = SesamIconsFactory.getImageIcon("/images/restoreevent.gif");
			} else if (eventType == 'M') {
				eventIcon = SesamIconsFactory.getImageIcon("/images/mediaevent.gif");
			} else if (eventType == 'X') {
				eventIcon = SesamIconsFactory.getImageIcon("/images/commandevent.gif");
			} else if (eventType == 'C') {
				eventIcon = SesamIconsFactory.getImageIcon("/images/migrationevent.gif");
			}
			return eventIcon;
		}
	}

	/**
	 * Displays the start hour of a row as a time string, e.g. "06:00".
	 *
	 * @see CalSheetCellRenderer
	 */
	private class TimeCellRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = 1389696938162969950L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// A fresh panel is built and returned for each cell, even though the renderer class
			// itself extends JLabel.
			JPanel timeCellPanel = new JPanel();
			timeCellPanel.setLayout(new BorderLayout());

			if (value == null) {
				return timeCellPanel;
			}
			StringBuffer sb = new StringBuffer();
			// set start time
			if (((Integer) value).intValue() > 9) {
				sb.append(String.valueOf(value));
				sb.append(":00"); //$NON-NLS-1$
			} else if (((Integer) value).intValue() > -1) {
				sb.append("0"); //$NON-NLS-1$
				sb.append(String.valueOf(value));
				sb.append(":00"); //$NON-NLS-1$
			}

			JLabel lblStartTime = new JLabel();
			lblStartTime.setText(sb.toString());
			lblStartTime.setFont(bigFont);
			lblStartTime.setOpaque(false);
			lblStartTime.setHorizontalTextPosition(SwingConstants.CENTER);
			lblStartTime.setHorizontalAlignment(SwingConstants.CENTER);
			lblStartTime.setVerticalTextPosition(SwingConstants.TOP);
			lblStartTime.setForeground(SepColor.blue);

			if (isSelected) {
				timeCellPanel.setForeground(table.getSelectionForeground());
				timeCellPanel.setBackground(table.getSelectionBackground());
				if (UIManager.getLookAndFeel().getID().equals("Windows")) {
					lblStartTime.setForeground(Color.white);
				}
			} else {
				timeCellPanel.setForeground(table.getForeground());
				timeCellPanel.setBackground(table.getBackground());
				// Same odd-row striping as the event column.
				if (row % 2 > 0) {
					Color c = table.getBackground();
					c = ColorUtils.darker(c, true);
					timeCellPanel.setBackground(c);
				}
			}

			timeCellPanel.add("Center", lblStartTime); //$NON-NLS-1$

			return timeCellPanel;
		}
	}

	/**
	 * Compares the requested day with the server's current day, after setting hour, minute and
	 * second to zero on both. Only a later day triggers the server call, and its return value
	 * comes back with newlines removed. An earlier day returns "-2" and an equal one returns "-3",
	 * with no call made. timDB must be parseable by DateUtils.timeStampStrToDate, as the key from
	 * updateTable is.
	 */
	private String callSepuler(String timDB) {
		String result = "";
		GregorianCalendar now = new GregorianCalendar();
		TimeService fdate = new CajoTimeAccess(dbConnection);
		now = fdate.currentGregorianCalendar();
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		int startDay = 0;
		int startMon = 0;
		int startYear = 0;
		Date d = DateUtils.timeStampStrToDate(timDB);
		// The deprecated Date getters count months from zero and years from 1900, hence the +1 and
		// +1900. Both offsets are undone when the values are set into start.
		startDay = d.getDate();
		startMon = d.getMonth() + 1;
		startYear = d.getYear() + 1900;
		GregorianCalendar start = new GregorianCalendar();
		// start begins as the server's current time and is then moved to the requested day, month
		// and year. Any field that came out as zero leaves the server's value in place.
		start = fdate.currentGregorianCalendar();
		if (startDay > 0) {
			start.set(Calendar.DATE, startDay);
		}
		if (startMon > 0) {
			start.set(Calendar.MONTH, startMon - 1);
		}
		if (startYear > 0) {
			start.set(Calendar.YEAR, startYear);
		}
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		if (start.after(now)) {
			// The four arguments passed to executeSMSepulerCal are "S", the requested day, "sesam"
			// and "*".
			String sync = "S"; //$NON-NLS-1$
			String p1 = timDB; // begin date
			String p2 = "sesam"; //$NON-NLS-1$
			String p3 = "*";  //$NON-NLS-1$
			ExeDataAccess access = new ExeDataAccess(dbConnection);
			ExeInfo info = access.executeSMSepulerCal(sync, p1, p2, p3);
			result = info.getRetVal();
			result = result.replace("\n", "");
		} else if (start.before(now)) {
			// date lies in the past
			result = "-2";
		} else {
			// date is today
			result = "-3";
		}
		return result;
	}

	/**
	 * Replaces the whole table with one row that shows text in the event column and tooltip as its
	 * tooltip. The row uses hour 0, so the time column reads "00:00". Its ev_type "0" matches no
	 * renderer branch or click handler, so double-clicking it does nothing. No scroll is
	 * attempted, because the row has an empty start.
	 */
	void messageToTable(String text, String tooltip) {
		getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Vector data = null;
		Hashtable elem = null;
		Integer intObj = null; //  start hour

		// The enumeration is never advanced. Removing row 0 on each pass shrinks the vector until
		// hasMoreElements turns false, so every row is cleared.
		Enumeration enumeration = getCalendarTableModel().getDataVector().elements();
		while (enumeration.hasMoreElements()) {
			calendarTableModel.removeRow(0);
		}

		// Build columns
		data = new Vector();
		elem = new Hashtable();
		elem.put("task", ""); //$NON-NLS-1$
		elem.put("id", ""); //$NON-NLS-1$
		elem.put("start", ""); //$NON-NLS-1$
		elem.put(endColumnName, ""); //$NON-NLS-1$
		elem.put("ev_type", "0"); //$NON-NLS-1$
		elem.put("state", ""); //$NON-NLS-1$
		elem.put("object", text);
		elem.put("priority", ""); //$NON-NLS-1$
		elem.put("schedule", ""); //$NON-NLS-1$
		elem.put("msg", tooltip);

		intObj = new Integer(0);
		data.addElement(intObj);

		if (useSuppress) {
			elem.put("suppress", "0"); //$NON-NLS-1$
		}

		data.addElement(elem);

		getCalendarTableModel().addRow(data);

		dayPanel.revalidate();
		dayPanel.repaint();
		getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Clears the table and loads the CalSheet records for timDB. Each row is a vector of the hour
	 * Integer and a Hashtable keyed by the names the renderers and click handlers read. Any field
	 * that is null or the text "null" is stored as "", and suppress as "0", so those readers never
	 * meet null. Rows keep the order the data access returns them in, since sorting is off.
	 */
	void fillTable(String timDB) {
		getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Vector data = null;
		Hashtable elem = null;
		String s = null;
		Integer intObj = null; //  start hour

		// Same clearing loop as in messageToTable.
		Enumeration enumeration = calendarTableModel.getDataVector().elements();
		while (enumeration.hasMoreElements()) {
			calendarTableModel.removeRow(0);
		}

		// The refresher's selected state is passed to the query as its cyclic flag.
		boolean cyclicContext = getToolBar().getRefresher().isSelected();
		Integer lastIntObj = new Integer(-1);
		Integer noIntObj = new Integer(-1);
		CalSheet[] calSheets = getDataAccess().getCalSheetsByStart(timDB, cyclicContext);
		for (CalSheet calSheet : calSheets) {
			// Build columns
			data = new Vector();
			elem = new Hashtable();
			elem.put("task", ""); //$NON-NLS-1$
			s = calSheet.getId();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = ""; //$NON-NLS-1$
			}
			elem.put("id", s);
			s = calSheet.getStart();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = ""; //$NON-NLS-1$
			}
			elem.put("start", s);
			s = calSheet.getEndTime();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = ""; //$NON-NLS-1$
			}
			elem.put(endColumnName, s);
			s = calSheet.getEvType();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = ""; //$NON-NLS-1$
			}
			elem.put("ev_type", s);
			s = calSheet.getState();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = ""; //$NON-NLS-1$
			}
			elem.put("state", s);
			s = calSheet.getObject();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = ""; //$NON-NLS-1$
			}
			elem.put("object", s);
			s = calSheet.getPriority();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = ""; //$NON-NLS-1$
			}
			elem.put("priority", s);
			s = calSheet.getSchedule();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = ""; //$NON-NLS-1$
			}
			elem.put("schedule", s);
			s = calSheet.getMsg();
			if (s != null && !s.equalsIgnoreCase("null")) {
				// A message starting with '.' (char 46) is stored as empty and so produces no
				// tooltip.
				if (s.length() > 0 && s.charAt(0) == 46) { // char(46) = '.'
					s = ""; //$NON-NLS-1$
				}
			} else {
				s = ""; //$NON-NLS-1$
			}
			elem.put("msg", s);

			s = (String) elem.get("start");
			// Each start must have at least 13 characters, with the hour at positions 11 to 12; an
			// empty start would throw here.
			int i = Integer.parseInt(s.substring(11, 13));

			// show the hour only in the first row of each hour
			intObj = new Integer(i);
			// Example: starts at 06:00, 06:30 and 07:15 store 6, -1 and 7, so only the first row
			// of each hour shows its time.
			if (intObj.equals(lastIntObj)) {
				data.addElement(noIntObj);
			} else {
				data.addElement(intObj);
				lastIntObj = intObj;
			}

			if (useSuppress) {
				s = calSheet.getSuppress();
				if (s == null || s.equalsIgnoreCase("null")) {
					s = "0"; //$NON-NLS-1$
				}
				elem.put("suppress", s);
			}

			data.addElement(elem);

			calendarTableModel.addRow(data);
		}

		// Scrolling runs after all rows are added, so the scroll offset counts over the whole
		// list.
		scrollToActualMinute();

		dayPanel.revalidate();
		dayPanel.repaint();
		getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Reloads the selected date without changing the title. For the server's current day, the
	 * server's current date-time is used as the key; otherwise the selected date is converted by
	 * DateUtils. FormatedDate then turns either into the remote shell format that fillTable
	 * queries with. Unlike updateTable, it does not run callSepuler on an empty result.
	 */
	protected void refreshTable() {
		try {
			FormatedDate fd = new FormatedDate();
			Date date = jCalendar.getSelectedDate();
			TimeService fdate = new CajoTimeAccess(dbConnection);
			String s = null;
			if (CalendarUtils.isSameDay(fdate.currentGregorianCalendar(), date)) {
				s = fdate.currentDateTime();
			} else {
				s = DateUtils.dateToDateTimeStr(date);
			}
			fillTable(fd.toRemoteShellFormat(s));
		} catch (Exception ex) {
		}
	}

	class SymMouse extends MouseAdapter {
			@Override
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			// Only clicks whose source is this panel's table are forwarded.
			if (object == getCalendarTable()) {
				calendarTable_mouseClicked(event);
			}
		}
	}

	/**
	 * Acts only on double-clicks. The column is fixed to the event column, so only the selected
	 * row matters, and with no row selected it beeps. The first letter of ev_type picks the
	 * handler: 'B', 'b', 'F', 'D' and 'I' all count as backups, and other letters do nothing.
	 */
	void calendarTable_mouseClicked(MouseEvent event) {
		if (event.getClickCount() > 1) {
			int selectedCol = calSheetCol;
			int selectedRow = getCalendarTable().getSelectedRow();
			if (selectedRow >= 0 && selectedCol >= 0) {
				getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				Hashtable elem = new Hashtable();
				elem = (Hashtable) calendarTableModel.getValueAt(selectedRow, selectedCol);
				String s = (String) elem.get("ev_type");
				char eventType = s.charAt(0);
				if (eventType == 'B' || eventType == 'b' || eventType == 'F' || eventType == 'D'
						|| eventType == 'I') {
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
				} else if (eventType == 'C') {
					clickedOnMigration(elem);
				}
				getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	/**
	 * Each clickedOn handler applies the same rule to the first letter of state. 'w' shows a
	 * future-event notice, 's' shows a notice that a higher priority suppressed the event, and any
	 * other letter opens a results frame. Here the frame receives the task name, start and id.
	 * State must be non-empty, because charAt(0) is read unchecked.
	 */
	private void clickedOnMigration(Hashtable elem) {
		final String idString = (String) elem.get("id");
		final String stateString = (String) elem.get("state");
		final String task = (String) elem.get("object");
		final String startTime = (String) elem.get("start");
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Future_Migration_Date"),
					LocalStrings.getString("CalendarSheet.Text_Migration_Date"), JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"),
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Migration_Event"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			MigrationResultsFrame dlg = new MigrationResultsFrame(parent, task, startTime, idString, dbConnection);
			dlg.setVisible(true);
		}
	}

	/**
	 * Same state rule as the other handlers. The results frame is looked up by event id alone, and
	 * the future notice uses JOptionPane instead of JXOptionPane.
	 */
	private void clickedOnCommand(Hashtable elem) {
		final String idString = (String) elem.get("id");
		final String stateString = (String) elem.get("state");
		if (stateString.charAt(0) == 'w') {
			JOptionPane
					.showMessageDialog(
							this,
							LocalStrings.getString("CalendarSheet.Text_Future_Command_Date"),
							LocalStrings.getString("CalendarSheet.Text_Command_Event"), JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"),
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Task_Event"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
			dlg.setVisible(true);
		}
	}

	/**
	 * This is the only handler that checks state for null or empty, logging instead of opening
	 * anything. Finished media events whose object starts with "readcheck" open a media results
	 * frame with a null date value. All others, whether they start with "init" or not, open the
	 * general results frame by id.
	 */
	private void clickedOnMediaDate(Hashtable elem) {
		final String idString = (String) elem.get("id");
		final String stateString = (String) elem.get("state");
		if (stateString != null && stateString.length() != 0) {
			if (stateString.charAt(0) == 'w') {
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Media_Date"),
						LocalStrings.getString("CalendarSheet.Text_Media_Event"), JOptionPane.INFORMATION_MESSAGE);
			} else if (stateString.charAt(0) == 's') {
				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"),
						LocalStrings.getString("CalendarSheet.Text_Suppressed_Media_Event"),
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				String obj = (String) elem.get("object");
				if (obj.startsWith("readcheck")) {
					String action = obj;
					String datum = null;
					String startTime = (String) elem.get("start");
					MediaResultsFrame dlg = new MediaResultsFrame(parent, action, datum, startTime, idString,
							dbConnection);
					dlg.setVisible(true);
				} else if (obj.startsWith("init")) {
					ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
					dlg.setVisible(true);
				} else {
					ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
					dlg.setVisible(true);
				}
			}
		} else {
			sesamLogger.debug("CalendarSheet.clickedOnMediaDate: missing value for state");
		}
	}

	/**
	 * The restore results frame takes the start as a Date parsed by DateUtils, not as the raw
	 * string.
	 */
	private void clickedOnRestore(Hashtable elem) {
		final String idString = (String) elem.get("id");
		final String stateString = (String) elem.get("state");
		final String restoreTask = (String) elem.get("object");
		final String startTime = (String) elem.get("start");
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Restore_Date"),
					LocalStrings.getString("CalendarSheet.Text_Restore_Date"), JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"),
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Restore_Event"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			Date d = DateUtils.timeStampStrToDate(startTime);
			RestoreResultsFrame dlg = new RestoreResultsFrame(parent, restoreTask, d, idString, dbConnection);
			dlg.setVisible(true);
		}
	}

	/**
	 * Same state rule; results are found by event id.
	 */
	private void clickedOnDayChange(Hashtable elem) {
		final String idString = (String) elem.get("id");
		final String stateString = (String) elem.get("state");
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Day_Change"),
					LocalStrings.getString("CalendarSheet.Text_Day_Change__Date"), JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"),
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Day_Change"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
			dlg.setVisible(true);
		}
	}

	/**
	 * Unlike the other handlers, it opens results by object name, start time and a count of "1"
	 * rather than by id.
	 */
	private void clickedOnSystemStart(Hashtable elem) {
		final String stateString = (String) elem.get("state");
		final String task = (String) elem.get("object");
		final String startTime = (String) elem.get("start");
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Future_Sesam_System_Start"),
					LocalStrings.getString("CalendarSheet.Text_Sesam_System_Start_Date"),
					JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"),
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Sesam_System_Start"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			String cnt = "1";
			ResultsFrame dlg = new ResultsFrame(parent, task, startTime, cnt, dbConnection);
			dlg.setVisible(true);
		}
	}

	/**
	 * Same state rule; group results are found by event id.
	 */
	private void clickedOnBackupGroup(Hashtable elem) {
		final String idString = (String) elem.get("id");
		final String stateString = (String) elem.get("state");
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Backup_Group_Date"),
					LocalStrings.getString("CalendarSheet.Text_Backup_Group_Event"), JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"),
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Backup_Group_Event"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
			dlg.setVisible(true);
		}
	}

	/**
	 * Same state rule; backup results are found by event id. This also serves the 'F', 'D' and 'I'
	 * letters routed here.
	 */
	private void clickedOnBackup(Hashtable elem) {
		final String idString = (String) elem.get("id");
		final String stateString = (String) elem.get("state");
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Backup_Date"),
					LocalStrings.getString("CalendarSheet.Text_Backup_Event"), JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"),
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Backup_Event"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
			dlg.setVisible(true);
		}
	}

	private void toggleRefresherIcon() {
		getToolBar().getRefresher().toggleRefreshIcon();
	}

	/**
	 * Called from the chooser's selection listener with a non-null date, which is turned into a
	 * calendar for updateTable.
	 */
	public void jCalendar_propertyChange(Date date) {
		// update the table to the newly chosen date
		GregorianCalendar gregCal = new GregorianCalendar();
		gregCal.setTime(date);
		updateTable(gregCal);
	}

	class SymInternalFrame extends InternalFrameAdapter {
			@Override
		public void internalFrameClosed(InternalFrameEvent e) {
			doCloseActions();
		}
	}

	/**
	 * what to do when this closes
	 */
	@Override
	protected void doCloseActions() {
		// Stopping the refresher ends its periodic reloads. This runs when a child component is
		// removed from the panel.
		getToolBar().getRefresher().stop();
	}

	class SymAction implements ActionListener {
			@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == getToolBar().getPrintButton()) {
				Print_actionPerformed(event);
			}
		}
	}

	private void Help_actionPerformed(ActionEvent event) {
		ProgramExecuter.startBrowser(getClass());
	}

	/**
	 * The job prints through this panel's print method, and only after the user confirms the
	 * dialog; cancelling prints nothing. The job name is the current panel title, which includes
	 * the shown date.
	 */
	void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			}
		}
		getToolBar().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Builds a new TablePrinter over the event table and panel title for every page request. The
	 * TablePrinter decides whether the page exists and what to return.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TablePrinter tablePrinter = new TablePrinter(getCalendarTable(), getName());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * The refresher set here is the one fillTable reads for the cyclic flag, the date listener
	 * shows or hides, and doCloseActions stops.
	 */
	public void setRefresher(RefreshButton refresher) {
		getToolBar().setRefresher(refresher);
	}

	public DateChooserPanel getJCalendar() {
		if (jCalendar == null) {
			jCalendar = createDateChooserPanel();
			jCalendar.setBorder(calendarBorder);
			jCalendar.setShowNoneButton(false);
			jCalendar.setShowOKButton(false);
			// update the table when a date is chosen
			jCalendar.getSelectionModel().addDateSelectionListener(new DateSelectionListener() {
					@Override
				public void valueChanged(DateSelectionEvent e) {
					Date choosenDate = ((DateSelectionModel) e.getSource()).getSelectedDate();
					if (choosenDate != null) {
						jCalendar_propertyChange(choosenDate);
					}
					TimeService fdate = new CajoTimeAccess(dbConnection);
					if (CalendarUtils.isSameDay(fdate.currentGregorianCalendar(), choosenDate)) {
						getToolBar().getRefresher().setVisible(true);
					} else {
						getToolBar().getRefresher().setVisible(false);
					}
				}
			});
		}
		return jCalendar;
	}

	ToolTipSortableTable getCalendarTable() {
		if (calendarTable == null) {
			// Row height 36 is the step scrollToActualMinute adds per row. Sorting is off so that
			// rows keep their time order and the hour shows only in the first row of each hour.
			calendarTable = new ToolTipSortableTable(getCalendarTableModel());
			calendarTable.setGridColor(Color.white);
			calendarTable.setSortable(false);
			calendarTable.setModel(calendarTableModel);
			calendarTable.getColumnModel().getColumn(timeCol).setCellRenderer(new TimeCellRenderer());
			calendarTable.getColumnModel().getColumn(calSheetCol).setCellRenderer(new CalSheetCellRenderer());
			calendarTable.setRowHeight(36);
			calendarTable.setGridColor(Color.lightGray);
			calendarTable.setRowResizable(false);
			// The time column is 60 wide by preference and at most 80; the event column takes the
			// rest.
			calendarTable.getColumnModel().getColumn(timeCol).setWidth(60);
			calendarTable.getColumnModel().getColumn(timeCol).setPreferredWidth(60);
			calendarTable.getColumnModel().getColumn(timeCol).setMaxWidth(80);
		}
		return calendarTable;
	}

	private ObjectTableModel getCalendarTableModel() {
		if (calendarTableModel == null) {
			// Two localized column headers, and the cells cannot be edited.
			calendarTableModel = new ObjectTableModel();
			Vector<String> columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings.getString("CalendarSheet.Vector_Start_Time"));
			columnNames.addElement(LocalStrings.getString("CalendarSheet.Vector_Event"));
			calendarTableModel.setColumnIdentifiers(columnNames);
			calendarTableModel.setModelEditable(false);
		}
		return calendarTableModel;
	}

	public CalendarDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new CalendarDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public String getServerName() {
		// Falls back to the selected server in the shared combo model when doOpenActions has not
		// stored one, as happens in no-master mode.
		if (serverName == null) {
			serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
		}
		return serverName;
	}

	/**
	 * @param dbConnection The dbConnection to set.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// The cached data access keeps its old connection. Server time lookups and results frames
		// created afterwards use the new one.
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	private DateChooserPanel createDateChooserPanel() {
		// Limits the chooser to the first day of year 2000 through the last day of year 2100.
		// getActualMaximum and getActualMinimum handle leap years. One Calendar is set to the
		// maximum first and then the minimum.
		DefaultDateModel model = new DefaultDateModel();
		Calendar calendar = Calendar.getInstance();

		// set max date for model
		calendar.set(Calendar.YEAR, 2100);
		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
		model.setMaxDate(calendar);

		// set min date for model
		calendar.set(Calendar.YEAR, 2000);
		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
		model.setMinDate(calendar);

		DateChooserPanel dateChooserPanel = new DateChooserPanel(model);

		// set default date
		Calendar currentDate = Calendar.getInstance();
		dateChooserPanel.setSelectedCalendar(currentDate);

		return dateChooserPanel;
	}

	@Override
	public void updateTreeContent() {
		// An update request reloads the selected date through refreshTable.
		refreshTable();
	}

	@Override
	public void saveTreeContent() {
	}
}

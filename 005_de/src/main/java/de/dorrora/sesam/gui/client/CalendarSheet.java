/*
 * Shows one day of scheduled and finished events, such as backups, restores and migrations, as a
 * two-column table of hours and event cells. The table sits beside a date chooser and a colour
 * legend, and the class can open result windows for an event or print the table. Picking a date
 * runs jCalendar_propertyChange, then updateTable, then fillTable, which turns each CalSheet from
 * CalendarDataAccess into a Hashtable of string fields that the two cell renderers paint. A day
 * with no rows gets a callSepuler run and a second fill. doOpenActions must run first, since it
 * sets dbConnection and the renderer fonts; doCloseActions stops the toolbar refresher.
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
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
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
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.calendar.CalendarUtils;

/**
 * Implements Printable so Print_actionPerformed can hand this panel to a PrinterJob; print then
 * delegates every page to a TablePrinter over the calendar table.
 */
public class CalendarSheet extends DockableCenterPanel implements Printable {


	private static final long serialVersionUID = 1256037291324301731L;
	private JFrame parent;
	/**
	 * Localized title prefix. doOpenActions and updateTable append the formatted date and the
	 * server part to it to build the panel name, and that name also becomes the print job name.
	 */
	private final String sTitle = LocalStrings.getString("CalendarSheet.Title_Calendar_Sheet_Of_");
	private LocalDBConns dbConnection;
	private CalendarSheetToolBar toolBar;
	private String serverName;

	/**
	 * Model column indices: column 0 holds the hour Integer and column 1 the Hashtable of event
	 * fields. The renderers and the scroll search read these positions, and the click handler uses
	 * the literal 1 for the same event column.
	 */
	private int timeCol = 0;
	private int calSheetCol = 1;

	private ObjectTableModel calendarTableModel = null;

	/**
	 * Zero-padding formats for the yyyy-MM-dd day string built in updateTable: df2 prints month
	 * and day with two digits, and df4 prints the year with four.
	 */
	private final DecimalFormat df2 = new DecimalFormat("00");
	private final DecimalFormat df4 = new DecimalFormat("0000");

	/**
	 * Set only in doOpenActions, depending on the operating system; both cell renderers read them
	 * each time a cell is painted.
	 */
	private Font bigFont;
	private Font middleFont;

	/**
	 * Hashtable key for the end time. fillTable and messageToTable write it and
	 * CalSheetCellRenderer reads it, so all three must go through this one field.
	 */
	private String endColumnName = "end_time"; //$NON-NLS-1$
	/**
	 * Governs both sides of the suppress field: fillTable and messageToTable store it only when
	 * this is true, and the renderer reads it only when this is true.
	 */
	private boolean useSuppress = true;
	/**
	 * Created lazily by getDataAccess with the connection that is current at that first call.
	 */
	private CalendarDataAccess dataAccess = null;
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Builds the layout: the event table sits in a scroll pane in the center, and the east side
	 * holds the date chooser above a legend of two label columns. Field initializers run before
	 * this body, so the panels and labels declared at the end of the class already exist here. No
	 * data is loaded; that waits for a date selection or a refresh.
	 */
	public CalendarSheet() {
		super();
		setName(LocalStrings.getString("CalendarSheet.Title")); //$NON-NLS-1$

		setLayout(new BorderLayout(0,0));
		setBorder(etchedBorder);
		setBackground(new java.awt.Color(247,238,214));
		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		setSize(620,280);
		etchedBorder.setEtchType(0);

		dayPanel.setLayout(new BorderLayout(0,0));
		dayPanel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
		dayPanel.setBounds(2,2,297,296);
		add("Center", dayPanel);
		dayPanel.add("Center", calendarScrollPane);
		add(dayPanel);
		calendarScrollPane.setOpaque(true);
		// getCalendarTable also creates the table model, which fillTable later reads through the
		// field directly.
		calendarScrollPane.getViewport().add(getCalendarTable());
		etchedBorder.setHighlightColor(Color.white);

		calendarPanel.setLayout(new BorderLayout(0,0));
		add("East", calendarPanel);
		calendarPanel.setBounds(-200,2,198,-4);

		rightPanel.setLayout(new BorderLayout(0,0));
		calendarPanel.add("East", rightPanel);
		rightPanel.setBounds(0,0,190,296);

		legendPanel.setBorder(legendBorder);
		legendPanel.setLayout(new BoxLayout(legendPanel,BoxLayout.X_AXIS));
		rightPanel.add("Center", legendPanel);
		legendPanel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
		legendPanel.setBounds(0,210,190,86);

		leftLPanel.setLayout(new BoxLayout(leftLPanel,BoxLayout.Y_AXIS));
		legendPanel.add(Box.createRigidArea(new Dimension(4,2)));
		legendPanel.add(leftLPanel);

		lblInQueue.setText(LocalStrings.getString("CalendarSheet.Text_In_Queue")); //$NON-NLS-1$
		leftLPanel.add(lblInQueue);
		leftLPanel.add(Box.createRigidArea(new Dimension(4,2)));
		lblInQueue.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

		lblActive.setText(LocalStrings.getString("CalendarSheet.Text_Active")); //$NON-NLS-1$
		leftLPanel.add(lblActive);
		leftLPanel.add(Box.createRigidArea(new Dimension(4,2)));
		lblActive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

		lblCancelled.setText(LocalStrings.getString("CalendarSheet.Text_Cancelled")); //$NON-NLS-1$
		leftLPanel.add(lblCancelled);
		leftLPanel.add(Box.createRigidArea(new Dimension(4,2)));
		lblCancelled.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

		lblError.setText(LocalStrings.getString("CalendarSheet.Text_Error")); //$NON-NLS-1$
		leftLPanel.add(lblError);
		leftLPanel.add(Box.createRigidArea(new Dimension(4,2)));
		lblError.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

		lblSuccessful.setText(LocalStrings.getString("CalendarSheet.Text_Successful")); //$NON-NLS-1$
		leftLPanel.add(lblSuccessful);
		leftLPanel.add(Box.createRigidArea(new Dimension(4,2)));
		lblSuccessful.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

		rightLPanel.setLayout(new BoxLayout(rightLPanel,BoxLayout.Y_AXIS));
		legendPanel.add(Box.createRigidArea(new Dimension(4,2)));
		legendPanel.add(rightLPanel);

		lblInfo.setText(LocalStrings.getString("CalendarSheet.Text_Info")); //$NON-NLS-1$
		rightLPanel.add(lblInfo);
		rightLPanel.add(Box.createRigidArea(new Dimension(4,2)));
		lblInfo.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

		lblInitialisation.setText(LocalStrings.getString("CalendarSheet.Text_Initialization")); //$NON-NLS-1$
		rightLPanel.add(lblInitialisation);
		rightLPanel.add(Box.createRigidArea(new Dimension(4,2)));
		lblInitialisation.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

		lblWaiting.setText(LocalStrings.getString("CalendarSheet.Text_Waiting")); //$NON-NLS-1$
		rightLPanel.add(lblWaiting);
		rightLPanel.add(Box.createRigidArea(new Dimension(4,2)));
		lblWaiting.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

		lblBlockingDate.setText(LocalStrings.getString("CalendarSheet.Text_Blocking_Date")); //$NON-NLS-1$
		rightLPanel.add(lblBlockingDate);
		rightLPanel.add(Box.createRigidArea(new Dimension(4,2)));
		lblBlockingDate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

		lblSuppressed.setText(LocalStrings.getString("CalendarSheet.Text_Suppressed")); //$NON-NLS-1$
		rightLPanel.add(lblSuppressed);
		rightLPanel.add(Box.createRigidArea(new Dimension(4,2)));
		lblSuppressed.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

		// getJCalendar selects today before it attaches its listener, so this call loads nothing
		// and needs no connection yet.
		rightPanel.add("North", getJCalendar()); //$NON-NLS-1$

		legendBorder.setTitleColor(java.awt.Color.black);
		legendBorder.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.SIZE_9));
		legendBorder.setTitle(LocalStrings.getString("CalendarSheet.Border_Legend")); //$NON-NLS-1$
		emptyBorder.setInsets(new Insets(2,2,2,2));
		calendarBorder.setInsideBorder(etchedBorder);
		calendarBorder.setOutsideBorder(emptyBorder);
		legendBorder.setTitleJustification(javax.swing.border.TitledBorder.CENTER);
		// Legend icons. lblBlockingDate's SepColor.yellow is the same colour the renderer gives
		// the lower icon of rows whose suppress flag is '1'.
		lblInQueue.setIcon(new ColorizedIcon(java.awt.Color.cyan, true));
		lblActive.setIcon(new ColorizedIcon(SepColor.blue, true));
		lblCancelled.setIcon(new ColorizedIcon(java.awt.Color.magenta, true));
		lblError.setIcon(new ColorizedIcon(java.awt.Color.red.brighter(), true));
		lblSuccessful.setIcon(new ColorizedIcon(java.awt.Color.green, true));
		lblInfo.setIcon(new ColorizedIcon(java.awt.Color.green.darker(), true));
		lblInitialisation.setIcon(new ColorizedIcon(java.awt.Color.cyan.darker(), true));
		lblWaiting.setIcon(new ColorizedIcon(java.awt.Color.gray, true));
		lblBlockingDate.setIcon(new ColorizedIcon(SepColor.yellow, true));
		lblSuppressed.setIcon(new ColorizedIcon(java.awt.Color.gray.darker(), true));

		// Double clicks on the table reach calendarTable_mouseClicked, which opens the result view
		// for the clicked event.
		SymMouse aSymMouse = new SymMouse();
		getCalendarTable().addMouseListener(aSymMouse);

		new SymInternalFrame();

		// Removing any child component from this panel stops the toolbar refresher through
		// doCloseActions.
		this.addContainerListener(new ContainerListener() {

			@Override
			public void componentRemoved(ContainerEvent e) {
				doCloseActions();
			}

			@Override
			public void componentAdded(ContainerEvent e) {
			}
		});

		// One listener serves both toolbar buttons, and SymAction tells them apart by the event
		// source.
		SymAction lSymAction = new SymAction();
		getToolBar().getPrintButton().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);

	}

	/**
	 * Keeps the frame that owns the result dialogs opened by the click handlers; the no-argument
	 * constructor leaves it null.
	 */
	public CalendarSheet(JFrame frame) {
		this();
		this.parent = frame;
	}


	/**
	 * Chooses the connection. In no-master mode it takes the master connection; otherwise it takes
	 * the connection for the server selected in the shared server combo box and keeps that name in
	 * serverName. The title then gets the chooser's selected date in the locale's medium format,
	 * plus the server part only when a server was picked. This must run before any table fill,
	 * because every query and every server-time lookup uses dbConnection.
	 */
	@Override
	public void doOpenActions() {
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection =	ServerConnectionManager.getMasterConnection();
		} else {
			serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}

		java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM,
				getJCalendar().getLocale());
		if (ServerConnectionManager.isNoMasterMode()) {
			setName(sTitle
					+ df.format(getJCalendar().getSelectedDate().getTime()));
		} else {
			setName(sTitle
					+ df.format(getJCalendar().getSelectedDate().getTime())
					+ LocalStrings.getString("CalendarSheet.Title_Server_") + dbConnection.serverName + LocalStrings.getString("CalendarSheet.Title_]")); //$NON-NLS-1$
		}

		// On Windows the event line uses SepFont.SIZE_13 instead of 11, and the detail line uses
		// 11 instead of SepFont.SIZE_9.
		if (System.getProperty("os.name").startsWith("Windows")) { //$NON-NLS-1$ //$NON-NLS-2$
			bigFont = new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_13);
			middleFont = new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11);
		} else {
			bigFont = new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11);
			middleFont = new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9);
		}
		
		// Toolbar buttons show their text unless the global icon-only option is set.
		initShowToolbarButtonText(getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		
	}
	
	/**
	 * Created on first use; the constructor's listener wiring already triggers it, so later
	 * callers share the same toolbar and refresher.
	 */
	@Override
	public CalendarSheetToolBar getToolBar() {
		if(toolBar == null) {
			toolBar = new CalendarSheetToolBar();
		}
		return toolBar;
	}

	/**
	 * Reloads the table for one day. It sets the title with the server part, builds the day key as
	 * yyyy-MM-dd and fills the table. MONTH is zero-based, so index 2 prints as 03, and a day of 5
	 * prints as 05. When the first fill returns no rows, callSepuler runs for that day and the
	 * table is filled once more; the result of that call is only logged. The wait cursor covers
	 * both fills.
	 */
	private void updateTable(GregorianCalendar gregCal) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM,
				getJCalendar().getLocale());
		setName(sTitle
				+ df.format(gregCal.getTime())
				+ LocalStrings.getString("CalendarSheet.Title_Server_") + dbConnection.serverName + LocalStrings.getString("CalendarSheet.Title_]")); //$NON-NLS-1$
		StringBuffer dateBuf = new StringBuffer();
		dateBuf.append(df4.format(gregCal.get(Calendar.YEAR)));
		dateBuf.append("-"); //$NON-NLS-1$
		dateBuf.append(df2.format(gregCal.get(Calendar.MONTH)+1));
		dateBuf.append("-"); //$NON-NLS-1$
		dateBuf.append(df2.format(gregCal.get(Calendar.DAY_OF_MONTH)));
		fillTable(dateBuf.toString());

		int rows = getCalendarTableModel().getRowCount();
		if (rows == 0) {
			// this is executed, if no plan exists at all
			sesamLogger.nolog("Execute sepuler");
			String result = callSepuler(dateBuf.toString());
			sesamLogger.debug("Sepuler executed with result: '"+result+"'");
			fillTable(dateBuf.toString());
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Scrolls the view to the first row in the current server hour whose minute is at or after the
	 * current minute. Each row passed adds one row height to y; with the 36-pixel rows of
	 * getCalendarTable, a match on the fourth row gives y = 3 × 36 = 108. Start strings must hold
	 * the hour at positions 11–12 and the minute at 14–15. Rows in other hours never match, so the
	 * view stays where it is when the current hour has no later entry or when the match is on row
	 * 0.
	 */
	private void scrollToActualMinute() {

		TimeService fdate = new CajoTimeAccess(dbConnection);
		GregorianCalendar g = fdate.currentGregorianCalendar();

		Integer nowHour = new Integer(g.get(Calendar.HOUR_OF_DAY));
		Integer nowMinute = new Integer(g.get(Calendar.MINUTE));
		int maxRowNum = getCalendarTableModel().getRowCount();
		int x = 0;
		int y = 0;
		boolean found = false;

		for (int row = 0; (found == false) && (row < maxRowNum) ; row++)
		{
			Hashtable elem = (Hashtable) getCalendarTableModel ().getValueAt(row, calSheetCol);
			String s = (String)elem.get("start");
			int compareHour = Integer.parseInt(s.substring(11, 13));
			int compareMinute = Integer.parseInt(s.substring(14, 16));
			if ((compareHour == nowHour.intValue()) && (compareMinute >= nowMinute.intValue())) {
				found = true;  // the right line (actual minute) is found, so stop the loop
			}
			else {     // not found, new row for checking
				y += getCalendarTable().getRowHeight();
			}
		}
		if ((y > 0) && (found == true)) {
			JViewport vp = calendarScrollPane.getViewport();
			java.awt.Point p = new Point(x , y );
			vp.setViewPosition(p);
		}
	}

	/**
	 * Renders an event cell as a fresh panel with two stacked labels. The upper label carries the
	 * event-type icon, an optional blocking-date prefix, the type text and the object name. The
	 * lower label carries start, end, priority and schedule, with an icon in the state's status
	 * colour. Everything is built anew on each call, so nothing carries over from one row to the
	 * next.
	 */
	public class CalSheetCellRenderer implements TableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			JPanel callSheetCellPanel = new JPanel();
			callSheetCellPanel.setLayout(new BoxLayout(callSheetCellPanel,
					BoxLayout.Y_AXIS));

			// A null value yields an empty panel.
			if (value == null) {
				return callSheetCellPanel;
			}

			Hashtable<?, ?> elem = (Hashtable<?, ?>) value;
			String s = "";
			StringBuffer sb = new StringBuffer();

			// A suppress value starting with '1' marks the event as lying on a blocking date;
			// fillTable defaults a missing flag to "0", so charAt(0) always has a character here.
			if (useSuppress) {
				s = (String) elem.get("suppress");
				if (s.charAt(0) == '1') {
					sb.append(LocalStrings.getString("CalendarSheet.Text_Blocking_Date_for_")); //$NON-NLS-1$
				}	
			}

			s = (String) elem.get("ev_type");
			char eventType = s.charAt(0);
			if (eventType == 'B' || eventType == 'b') // backup
				sb.append(LocalStrings.getString("CalendarSheet.Text_Backup_")); //$NON-NLS-1$
			else if (eventType == 'G') // backup group
				sb.append(LocalStrings.getString("CalendarSheet.Text_Backup_Group")); //$NON-NLS-1$
			else if (eventType == 'S') // sesam system start
				sb.append(LocalStrings.getString("CalendarSheet.Text_Sm_Startup")); //$NON-NLS-1$
			else if (eventType == 'N') // day change
				sb.append(LocalStrings.getString("CalendarSheet.Text_Day_Change_")); //$NON-NLS-1$
			else if (eventType == 'R') // restore
				sb.append(LocalStrings.getString("CalendarSheet.Text_Restore_")); //$NON-NLS-1$
			else if (eventType == 'M') // media date
				sb.append(LocalStrings.getString("CalendarSheet.Text_Media_Date_")); //$NON-NLS-1$
			else if(eventType=='X') // command
				sb.append(LocalStrings.getString("CalendarSheet.Text_Command_")); //$NON-NLS-1$
			else if (eventType == 'C') // migration
				sb.append(LocalStrings.getString("CalendarSheet.Text_Migration")); //$NON-NLS-1$


			s = (String) elem.get("object");
			if (s.length() > 0) {
				sb.append(s);
			}

			// The lower icon shows the status colour of state, unless the row is suppressed; then
			// the legend's blocking-date yellow replaces it.
			Color col = StatusColor.getStatusColor((String) elem.get("state"));
			Icon upperIcon = getEventTypeIcon(eventType);
			Icon lowerIcon = new ColorizedIcon(col, true);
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
			// The icon is set only when there is text, so an empty cell stays blank;
			// getEventTypeIcon also returns null for unknown codes.
			if (sb.length() > 0) {
				upperLabel.setIcon(upperIcon);
			}
			upperLabel.setOpaque(false);

			// The detail line is built only when the upper line has text. Start and end need more
			// than 12 characters, so that substring(11) yields the part after the date; a shorter
			// or empty value is left out.
			if (upperLabel.getText().length() > 0) {
				sb = new StringBuffer();

				s = (String) elem.get("start");
				if (s.length() > 12) {
					sb.append(LocalStrings.getString("CalendarSheet.Text_Start_")); //$NON-NLS-1$
					sb.append(s.substring(11, s.length()));
				}

				s = (String) elem.get(endColumnName);
				if (s.length() > 12) {
					sb.append(LocalStrings.getString("CalendarSheet.Text_End_")); //$NON-NLS-1$
					sb.append(s.substring(11, s.length()));
				}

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

			// Selected cells take the table's selection colours, with white text under the Windows
			// look and feel. Unselected odd rows get a darker background; TimeCellRenderer does
			// the same, so both cells of a row share one band.
			if (isSelected) {
				callSheetCellPanel.setForeground(table.getSelectionForeground());
				callSheetCellPanel.setBackground(table.getSelectionBackground());
				if (UIManager.getLookAndFeel().getID().equals("Windows")) { //$NON-NLS-1$
					upperLabel.setForeground(Color.white);
					lowerLabel.setForeground(Color.white);
				}
			} else {
				callSheetCellPanel.setForeground(table.getForeground());
				callSheetCellPanel.setBackground(table.getBackground());
				if (row%2 > 0) {
					Color c = (Color)table.getBackground();
					c = ColorUtils.darker(c, true);
					callSheetCellPanel.setBackground(c);
				}
			}

			callSheetCellPanel.add(upperLabel);
			callSheetCellPanel.add(lowerLabel);
			// An empty message becomes null, so no empty tooltip appears; fillTable has already
			// blanked messages that begin with a dot.
			String tip = (String) elem.get("msg"); //$NON-NLS-1$
			if(tip!=null && tip.isEmpty()) {
				tip = null;
			}
			callSheetCellPanel.setToolTipText(tip);
			return callSheetCellPanel;
		}

		private Icon getEventTypeIcon(char eventType) {
			ImageIcon eventIcon = null;
			ImageIcons imageIcons = ImageIcons.getInstance();
			if (eventType == 'B' || eventType == 'b' || eventType == 'F' || eventType == 'D' || eventType == 'I') // backup
			{
				eventIcon = new ImageIcon(imageIcons
						.getImage("taskevent")); //$NON-NLS-1$
			} else if (eventType == 'G') // backup group
			{
				eventIcon = new ImageIcon(imageIcons
						.getImage("taskgroupevent")); //$NON-NLS-1$
			} else if (eventType == 'S') // sesam system start
			{
				eventIcon = new ImageIcon(imageIcons
						.getImage("startevent")); //$NON-NLS-1$
			} else if (eventType == 'N') // day change
			{
				eventIcon = new ImageIcon(imageIcons
						.getImage("newdayevent")); //$NON-NLS-1$
			} else if (eventType == 'R') // restore
			{
				eventIcon = new ImageIcon(imageIcons
						.getImage("restoreevent")); //$NON-NLS-1$
			} else if (eventType == 'M') // media date
			{
				eventIcon = new ImageIcon(imageIcons
						.getImage("mediaevent")); //$NON-NLS-1$
			}
			else if(eventType=='X') // command
			{
				eventIcon = new ImageIcon(imageIcons
						.getImage("commandevent"));
			}
			else if (eventType == 'C') // migration
			{
				eventIcon = new ImageIcon(imageIcons
						.getImage("migrationevent"));
			}
			return eventIcon;
		}
	}

	/**
	 * Renders the hour column as HH:00 in a fresh panel. Values above 9 print as they are, and 0
	 * to 9 get a leading zero, so 8 gives 08:00. The -1 marker that fillTable puts on each later
	 * row of an hour prints nothing, so each hour label appears once.
	 */
	private class TimeCellRenderer extends JLabel implements TableCellRenderer {
		/**
		 * Modified StartTimeCellRenderer to easily select rows by mouse click
		 */
		private static final long serialVersionUID = 1389696938162969950L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JPanel timeCellPanel = new JPanel();
			timeCellPanel.setLayout(new BorderLayout());

			if (value == null) {
				return timeCellPanel;
			}
			StringBuffer sb = new StringBuffer();
			if (((Integer) value).intValue()>9)	{
				sb.append(String.valueOf(value));
				sb.append(":00");				 //$NON-NLS-1$
			}
			else if (((Integer) value).intValue()>-1) {
				sb.append("0");				 //$NON-NLS-1$
				sb.append(String.valueOf(value));
				sb.append(":00");				 //$NON-NLS-1$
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

				if (UIManager.getLookAndFeel().getID().equals("Windows")) { //$NON-NLS-1$
					lblStartTime.setForeground(Color.white);
				}
			} else {
				timeCellPanel.setForeground(table.getForeground());
				timeCellPanel.setBackground(table.getBackground());
				// Same odd-row darkening as the event column, so the two cells of a row line up in
				// one band.
				if (row%2 > 0) {
					Color c = (Color) table.getBackground();
					c = ColorUtils.darker(c, true);
					timeCellPanel.setBackground(c);
				}
			}
			timeCellPanel.add("Center", lblStartTime); //$NON-NLS-1$
			return timeCellPanel;
		}
	}

	/**
	 * Decides from the server clock what to do for a day that returned no rows. The requested day
	 * and today both come from the server time with hour, minute and second set to zero. Day,
	 * month and year come from timDB through the deprecated Date getters, which count the month
	 * from zero and the year from 1900. A later day runs executeSMSepulerCal with "S", timDB,
	 * "sesam" and "*" and returns its value with line breaks removed. An earlier day returns "-2",
	 * and any other comparison returns "-3".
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
		startDay  = d.getDate();
		startMon  = d.getMonth()+1;
		startYear = d.getYear()+1900;
		
		GregorianCalendar start = new GregorianCalendar();

		start = fdate.currentGregorianCalendar();
		// Each part replaces today's field only when it is positive, so a part that came out as
		// zero keeps the server's current value.
		if (startDay > 0) {
			start.set(Calendar.DAY_OF_MONTH, startDay);
		}
		if (startMon > 0) {
			start.set(Calendar.MONTH, startMon-1);
		}
		if (startYear > 0) {
			start.set(Calendar.YEAR, startYear);
		}
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		if (start.after(now)) {
			String sync = "S"; //$NON-NLS-1$
			String timeStamp = timDB;
			String programName = "sesam";  //$NON-NLS-1$
			String pattern = "*";  //$NON-NLS-1$

			ExeDataAccess access = new ExeDataAccess(dbConnection);
			ExeInfo info = access.executeSMSepulerCal(sync, timeStamp, programName, pattern);
			result = info.getRetVal();
			result = result.replace("\n", "");
		} else if (start.before(now)) {
			// No plan data for backups to be performed
			result = "-2"; //$NON-NLS-1$
		} else {
			result = "-3"; //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Replaces the whole table with one informational row: hour 0 and an event whose type "0"
	 * matches no known code. For that row the renderer shows only the text, and a double click
	 * does nothing. tooltip becomes the cell's hover text. Every key the renderer reads is filled,
	 * with empty strings where there is nothing to show, so its length and charAt calls find
	 * values.
	 */
	void messageToTable(String text, String tooltip) {
		getCalendarTable().setCursor(Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Vector<java.lang.Object> cols = null;
		Hashtable<java.lang.Object, java.lang.Object> elem = null;

		// nextElement is never called; the loop ends only because each removeRow(0) shrinks the
		// data vector that the enumeration checks, until that vector is empty.
		Enumeration enumeration = getCalendarTableModel().getDataVector()
		.elements();
		while (enumeration.hasMoreElements()) {
			calendarTableModel.removeRow(0);
		}
		cols = new Vector<java.lang.Object>();
		elem = new Hashtable<java.lang.Object, java.lang.Object>();
		elem.put("task", ""); //$NON-NLS-1$
		elem.put("id", ""); //$NON-NLS-1$
		elem.put("start", ""); //$NON-NLS-1$
		elem.put(endColumnName, ""); //$NON-NLS-1$
		elem.put("ev_type", "0"); //$NON-NLS-1$
		elem.put("state", ""); //$NON-NLS-1$
		elem.put("object", text); //$NON-NLS-1$
		elem.put("priority", ""); //$NON-NLS-1$
		elem.put("schedule", ""); //$NON-NLS-1$
		elem.put("msg", tooltip);

		Integer intObj = new Integer(0);
		cols.addElement(intObj);

		if (useSuppress) {
			elem.put("suppress", "0");
		}
		cols.addElement(elem);

		getCalendarTableModel().addRow(cols);
		dayPanel.revalidate();
		dayPanel.repaint();

		getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Clears the table and reloads it with the events that CalendarDataAccess returns for timDB,
	 * passing the refresher's selected state as cyclicContext. Every field is stored as a string,
	 * with null or the literal text "null" turned into an empty string, because the renderer calls
	 * length() and charAt on these fields. Rows keep the order in which they are returned. Sorting
	 * is off, so the hour grouping below stays valid. The method ends by scrolling to the current
	 * minute.
	 */
	void fillTable(String timDB) {
		getCalendarTable().setCursor(Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Vector<java.lang.Object> cols = null;
		Hashtable<java.lang.Object, java.lang.Object> elem = null;

		// Uses the field directly; the constructor has already created the model through
		// getCalendarTable.
		Enumeration enumeration = calendarTableModel.getDataVector()
		.elements();
		while (enumeration.hasMoreElements()) {
			calendarTableModel.removeRow(0);
		}

		boolean cyclicContext = getToolBar().getRefresher().isSelected();
		CalSheet[] calSheets = getDataAccess().getCalSheetsByStart(timDB, cyclicContext);
		String s = null;
		Integer lastIntObj = new Integer(-1);
		Integer noIntObj = new Integer(-1);

		for(CalSheet calSheet : calSheets) {

			cols = new Vector<java.lang.Object>();
			elem = new Hashtable<java.lang.Object, java.lang.Object>();

			elem.put("task", ""); //$NON-NLS-1$
			s = calSheet.getId();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = "";
			}
			elem.put("id", s); //$NON-NLS-1$

			s = calSheet.getStart();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = "";
			}
			elem.put("start", s);	 //$NON-NLS-1$

			s = calSheet.getEndTime();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = "";
			}
			elem.put(endColumnName, s); //$NON-NLS-1$

			s = calSheet.getEvType();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = "";
			}
			elem.put("ev_type", s);	 //$NON-NLS-1$

			s = calSheet.getState();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = "";
			}
			elem.put("state", s); //$NON-NLS-1$

			s = calSheet.getObject();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = "";
			}
			elem.put("object", s); //$NON-NLS-1$

			s = calSheet.getPriority();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = "";
			}
			elem.put("priority", s); //$NON-NLS-1$

			s = calSheet.getSchedule();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = "";
			}
			elem.put("schedule", s); //$NON-NLS-1$

			// A message that starts with a dot is dropped as well, which leaves the cell without a
			// tooltip.
			s = calSheet.getMsg();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = "";
			} else if(s.length()>0 && (s.charAt(0)=='.')) {
				s = "";
			}
			elem.put("msg", s); //$NON-NLS-1$

			// Hour column value. The first row of each hour gets the hour parsed from positions
			// 11–12 of start, and later rows of the same hour get -1. For starts at 08:05, 08:30
			// and 09:00 the column holds 8, -1, 9, and TimeCellRenderer prints only 08:00 and
			// 09:00. Each start must therefore be at least 13 characters long.
			s = (String)elem.get("start");
			int i = Integer.parseInt(s.substring(11, 13));
			Integer intObj = new Integer(i);
			if (intObj.equals(lastIntObj)) {
				cols.addElement(noIntObj);
			} else {
				cols.addElement(intObj);
				lastIntObj = intObj;
			}
			// A missing flag defaults to "0", not to an empty string, because the renderer reads
			// its first character.
			if (useSuppress) {
				s = calSheet.getSuppress();
				if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
					s = "0";
				}
				elem.put("suppress", s); //$NON-NLS-1$
			}
			cols.addElement(elem);

			calendarTableModel.addRow(cols);	
		}

		// Runs whatever day is shown, since the search compares only hour and minute with the
		// server's current time.
		scrollToActualMinute();
		dayPanel.revalidate();
		dayPanel.repaint();

		getCalendarTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Reloads the selected day. For the server's current day it uses the server's current
	 * date-time; for any other day it uses the selected date at 00:00:00. Either value is
	 * converted by FormatedDate.toRemoteShellFormat. Any exception ends the refresh without a
	 * message. updateTreeContent calls this.
	 */
	protected void refreshTable() {
		try {
			FormatedDate fd = new FormatedDate();
			Date date = jCalendar.getSelectedDate();
			TimeService fdate = new CajoTimeAccess(dbConnection);

			String s = null;
			if(CalendarUtils.isSameDay(fdate.currentGregorianCalendar(), date)) {
				//
				// When in actual selectedDate, take actual time for update
				//
				s = fdate.currentDateTime();
			} else {
				//
				// Get selectedDate with time HH:MM:SS = 00:00:00
				//
				s = DateUtils.dateToDateTimeStr(date);
			}
			fillTable(fd.toRemoteShellFormat(s));
		}
		catch (Exception e) {
		}
	}

	/**
	 * Forwards a click only when it comes from the calendar table.
	 */
	class SymMouse extends java.awt.event.MouseAdapter {
		@Override
		public void mouseClicked(java.awt.event.MouseEvent event) {
			java.lang.Object object = event.getSource();
			if (object == CalendarSheet.this.getCalendarTable())
				calendarTable_mouseClicked(event);
		}
	}

	/**
	 * Reacts to double clicks only. The event column is fixed at 1, so only the row is checked,
	 * and no selected row produces a beep. The first character of ev_type picks the handler, and
	 * codes outside the listed set, such as the "0" of message rows, do nothing. The handlers read
	 * the first character of state: 'w' shows a future-event notice, 's' shows that a
	 * higher-priority event suppressed this one, and any other state opens a results window.
	 */
	void calendarTable_mouseClicked(java.awt.event.MouseEvent event) {
		if (event.getClickCount() > 1) {
			int selectedCol = 1;
			int selectedRow = getCalendarTable().getSelectedRow();

			if (selectedRow < 0 || selectedCol < 0) {
				Toolkit.getDefaultToolkit().beep();
			} else {
				getCalendarTable().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				Hashtable<java.lang.Object, java.lang.Object> elem = new Hashtable<java.lang.Object, java.lang.Object>();
				elem = (Hashtable<java.lang.Object, java.lang.Object>) calendarTableModel.getValueAt(selectedRow, selectedCol);
				String s = (String)elem.get("ev_type");
				char eventType = s.charAt(0);

				if (eventType == 'B' || eventType == 'b' || eventType == 'F' || eventType == 'D' || eventType == 'I')
					clickedOnBackup(elem);
				else if (eventType == 'G')
					clickedOnBackupGroup(elem);
				else if (eventType == 'S')
					clickedOnSystemStart(elem);
				else if (eventType == 'N')
					clickedOnDayChange(elem);
				else if (eventType == 'R')
					clickedOnRestore(elem);
				else if (eventType == 'M')
					clickedOnMediaDate(elem);
				else if(eventType=='X')
					clickedOnCommand(elem);
				else if (eventType == 'C')
					clickedOnMigration(elem);


				getCalendarTable().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Click on migration. 
	 * @param elem
	 */
	private void clickedOnMigration(Hashtable<java.lang.Object, java.lang.Object> elem) {
		// The migration window gets the object as its task name, together with the start time and
		// the id.
		String idString = (String)elem.get("id"); //$NON-NLS-1$
		String stateString = (String)elem.get("state"); //$NON-NLS-1$
		String task = (String)elem.get("object"); //$NON-NLS-1$
		String startTime = (String)elem.get("start"); //$NON-NLS-1$

		if(stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Migration_Date"), LocalStrings.getString("CalendarSheet.Text_Migration_Date"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), LocalStrings.getString("CalendarSheet.Text_Suppressed_Migration_Event"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			MigrationResultsFrame dlg = new MigrationResultsFrame(this.parent, task, startTime, idString, dbConnection);
			dlg.setVisible(true);			
		}
		
	}

	private void clickedOnCommand(Hashtable<java.lang.Object, java.lang.Object> elem) {
		String idString = (String)elem.get("id"); //$NON-NLS-1$
		String stateString = (String)elem.get("state"); //$NON-NLS-1$

		if(stateString.charAt(0) == 'w') {
			JOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Command_Date"), LocalStrings.getString("CalendarSheet.Text_Command_Event"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), LocalStrings.getString("CalendarSheet.Text_Suppressed_Task_Event"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			// Command results are looked up by the event id alone.
			ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
			dlg.setVisible(true);	
		}
	}


	private void clickedOnMediaDate(Hashtable<java.lang.Object, java.lang.Object> elem) {
		String idString = (String)elem.get("id"); //$NON-NLS-1$
		String stateString = (String)elem.get("state"); //$NON-NLS-1$


		// Only this handler accepts a missing state: it logs the case and returns without a
		// dialog.
		if(stateString == null || stateString.length() == 0) {
			sesamLogger.debug("CalendarSheet.clickedOnMediaDate: missing value for state");
			return;
		}
		if(stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Media_Date"), LocalStrings.getString("CalendarSheet.Text_Media_Event"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), LocalStrings.getString("CalendarSheet.Text_Suppressed_Media_Event"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			String obj = (String)elem.get("object");
			// A readcheck object opens the media results window with the object as action and no
			// date. Objects starting with init, and all others, open the generic results window by
			// id.
			if(obj.startsWith("readcheck")) {
				String action = obj;
				String datum = null;
				String startTime =  (String)elem.get("start");
				MediaResultsFrame dlg = new MediaResultsFrame(parent, action, datum, startTime, idString, dbConnection);
				dlg.setVisible(true);
			}
			else if(obj.startsWith("init")) {
				ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
				dlg.setVisible(true);
			} else {
				ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
				dlg.setVisible(true);
			}

		}
	}

	private void clickedOnRestore(Hashtable<java.lang.Object, java.lang.Object> elem) {
		String idString = (String)elem.get("id"); //$NON-NLS-1$
		String stateString = (String)elem.get("state"); //$NON-NLS-1$
		String restoreTask = (String)elem.get("object"); //$NON-NLS-1$
		String startTime =  (String)elem.get("start");

		if(stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Restore_Date"), LocalStrings.getString("CalendarSheet.Text_Restore_Date"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), LocalStrings.getString("CalendarSheet.Text_Suppressed_Restore_Event"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			// The restore window takes the start as a Date parsed by DateUtils, together with the
			// restore task name and the id.
			Date d = DateUtils.timeStampStrToDate(startTime);
			RestoreResultsFrame dlg = new RestoreResultsFrame(parent, restoreTask, d, idString, dbConnection);
			dlg.setVisible(true);

		}
	}

	/**
	 * Day changes, backup groups and backups follow the same pattern and open the generic results
	 * window by event id.
	 */
	private void clickedOnDayChange(Hashtable<java.lang.Object, java.lang.Object> elem) {
		String idString = (String)elem.get("id"); //$NON-NLS-1$
		String stateString = (String)elem.get("state"); //$NON-NLS-1$
		if(stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Day_Change"), LocalStrings.getString("CalendarSheet.Text_Day_Change__Date"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), LocalStrings.getString("CalendarSheet.Text_Suppressed_Day_Change"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
			dlg.setVisible(true);
		}
	}

	private void clickedOnSystemStart(Hashtable<java.lang.Object, java.lang.Object> elem) {
		String stateString = (String)elem.get("state"); //$NON-NLS-1$
		String task = (String)elem.get("object"); //$NON-NLS-1$
		String startTime = (String)elem.get("start"); //$NON-NLS-1$

		if(stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Sesam_System_Start"), LocalStrings.getString("CalendarSheet.Text_Sesam_System_Start_Date"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), LocalStrings.getString("CalendarSheet.Text_Suppressed_Sesam_System_Start"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			// System starts are opened by task name and start time, with a count of "1", rather
			// than by id.
			String cnt = "1"; //$NON-NLS-1$
			ResultsFrame dlg = new ResultsFrame(parent, task, startTime, cnt, dbConnection);
			dlg.setVisible(true);
		}
	}

	private void clickedOnBackupGroup(Hashtable<java.lang.Object, java.lang.Object> elem) {
		String idString = (String)elem.get("id"); //$NON-NLS-1$
		String stateString = (String)elem.get("state"); //$NON-NLS-1$

		if(stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Backup_Group_Date"), LocalStrings.getString("CalendarSheet.Text_Backup_Group_Event"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), LocalStrings.getString("CalendarSheet.Text_Suppressed_Backup_Group_Event"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
			dlg.setVisible(true);
		}
	}

	private void clickedOnBackup(Hashtable<java.lang.Object, java.lang.Object> elem) {
		String idString = (String)elem.get("id"); //$NON-NLS-1$
		String stateString = (String)elem.get("state"); //$NON-NLS-1$

		if(stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Future_Backup_Date"), LocalStrings.getString("CalendarSheet.Text_Backup_Event"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), LocalStrings.getString("CalendarSheet.Text_Suppressed_Backup_Event"), JXOptionPane.INFORMATION_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			ResultsFrame dlg = new ResultsFrame(parent, idString, dbConnection);
			dlg.setVisible(true);
		}
	}

	private void toggleRefresherIcon() {
		getToolBar().getRefresher().toggleRefreshIcon();
	}

	/**
	 * Entry point for the date chooser listener: wraps the chosen Date in a GregorianCalendar and
	 * reloads the table for that day.
	 */
	public void jCalendar_propertyChange(Date date) {
		GregorianCalendar gregCal = new GregorianCalendar();
		gregCal.setTime(date);
		updateTable(gregCal);
	}

	class SymInternalFrame extends javax.swing.event.InternalFrameAdapter {
		@Override
		public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
			doCloseActions();
		}
	}

	/**
	 * Stops the toolbar refresher; the container listener set up in the constructor calls this.
	 */
	@Override
	protected void doCloseActions() {
		getToolBar().getRefresher().stop();
	}

	private void Help_actionPerformed(java.awt.event.ActionEvent event) {
		ProgramExecuter.startBrowser(this.getClass());
	}


	/**
	 * Prints the calendar table. This panel is the Printable, and its current name, which carries
	 * the date and server, becomes the job name. Nothing prints when the dialog is cancelled, a
	 * PrinterException is dropped, and the print button's wait cursor is reset in both cases.
	 */
	void Print_actionPerformed(java.awt.event.ActionEvent event)
	{
		getToolBar().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName(jobName);

		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			}
			catch (PrinterException ex) {
			}
		}
		getToolBar().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	/**
	 * Called by the printer job for each page. A new TablePrinter over the table and title is made
	 * each time, and its return value tells the job whether pageIndex exists.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int  pageIndex)
	throws PrinterException
	{
		TablePrinter tablePrinter 	= new TablePrinter( getCalendarTable(), getName());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Swaps the toolbar's refresher; fillTable reads its selected state and doCloseActions stops
	 * it, so both then use the new one.
	 */
	public void setRefresher(RefreshButton refresher) {
		getToolBar().setRefresher(refresher);
	}

	private CompoundBorder calendarBorder = new com.symantec.itools.javax.swing.borders.CompoundBorder();
	/**
	 * Created lazily by getJCalendar; the constructor makes the first call.
	 */
	private DateChooserPanel jCalendar = null;
	private EmptyBorder emptyBorder = new com.symantec.itools.javax.swing.borders.EmptyBorder();
	private EtchedBorder etchedBorder = new com.symantec.itools.javax.swing.borders.EtchedBorder();

	private JLabel lblInQueue = new javax.swing.JLabel();
	private JLabel lblBlockingDate = new javax.swing.JLabel();
	private JLabel lblActive = new javax.swing.JLabel();
	private JLabel lblCancelled = new javax.swing.JLabel();
	private JLabel lblError = new javax.swing.JLabel();
	private JLabel lblSuccessful = new javax.swing.JLabel();
	private JLabel lblInfo = new javax.swing.JLabel();
	private JLabel lblSuppressed = new javax.swing.JLabel();

	private JLabel lblInitialisation = new JLabel();
	private JLabel lblWaiting = new JLabel();
	private JPanel calendarPanel = new javax.swing.JPanel();
	private JPanel dayPanel = new javax.swing.JPanel();
	private JPanel leftLPanel = new javax.swing.JPanel();
	private JPanel legendPanel = new javax.swing.JPanel();
	private JPanel rightLPanel = new javax.swing.JPanel();
	private JPanel rightPanel = new javax.swing.JPanel();
	private JScrollPane calendarScrollPane = new javax.swing.JScrollPane();

	/**
	 * Created lazily by getCalendarTable, which the constructor calls.
	 */
	private ToolTipSortableTable calendarTable = null;

	private TitledBorder legendBorder = new com.symantec.itools.javax.swing.borders.TitledBorder();

	/**
	 * Creates the chooser once, without the None and OK buttons. The listener is attached after
	 * createDateChooserPanel has selected today, so that first selection loads nothing. Each later
	 * selection reloads the table for the chosen day. The refresher is shown only when the chosen
	 * day is the server's current day.
	 */
	public DateChooserPanel getJCalendar() {
		if (jCalendar == null) {
			jCalendar = createDateChooserPanel();
			jCalendar.setBorder(calendarBorder);
			jCalendar.setShowNoneButton(false);
			jCalendar.setShowOKButton(false);

			jCalendar.getSelectionModel().addDateSelectionListener(new DateSelectionListener() {
				public void valueChanged(DateSelectionEvent e) {
					Date choosenDate =(Date) ((DateSelectionModel)e.getSource()).getSelectedDate();
					if (choosenDate != null) {
						jCalendar_propertyChange(choosenDate);
					}
					TimeService fdate = null;
					fdate = new CajoTimeAccess(dbConnection);
					if ( CalendarUtils.isSameDay(fdate.currentGregorianCalendar(), choosenDate ) ) {
						getToolBar().getRefresher().setVisible( true );
					} else {
						getToolBar().getRefresher().setVisible( false );
					}
				}
			});

		}
		return jCalendar;
	}

	/**
	 * Builds the table on the first call over the two-column model, with the hour and event
	 * renderers. Sorting stays off because fillTable's hour grouping depends on row order. The
	 * fixed, non-resizable 36-pixel row height is the unit that scrollToActualMinute counts in.
	 */
	ToolTipSortableTable getCalendarTable() {
		if (calendarTable == null) {
			calendarTable = new ToolTipSortableTable(getCalendarTableModel());
			calendarTable.setGridColor(Color.white);
			calendarTable.setSortable(false);

			calendarTable.setModel(calendarTableModel);

			calendarTable.getColumnModel().getColumn(timeCol)
			.setCellRenderer(new TimeCellRenderer());

			calendarTable.getColumnModel().getColumn(calSheetCol)
			.setCellRenderer(new CalSheetCellRenderer());

			calendarTable.setRowHeight(36);
			calendarTable.setGridColor(Color.lightGray);
			calendarTable.setRowResizable(false);


			calendarTable.getColumnModel().getColumn(timeCol).setWidth(60);
			calendarTable.getColumnModel().getColumn(timeCol).setPreferredWidth(60);
			calendarTable.getColumnModel().getColumn(timeCol).setMaxWidth(80);

		}
		return calendarTable;
	}

	/**
	 * Two read-only columns with the localized start-time and event headers, at indices timeCol
	 * and calSheetCol.
	 */
	private ObjectTableModel getCalendarTableModel() {
		if(calendarTableModel == null) {
			calendarTableModel = new ObjectTableModel();
			Vector<String> columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings.getString("CalendarSheet.Vector_Start_Time")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("CalendarSheet.Vector_Event")); //$NON-NLS-1$
			calendarTableModel.setColumnIdentifiers(columnNames);
			calendarTableModel.setModelEditable(false);
		}
		return calendarTableModel;
	}

	/**
	 * Cached after the first call, so a connection set later through setServerConnection or
	 * doOpenActions does not reach it.
	 */
	public CalendarDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new CalendarDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * When doOpenActions has not set serverName, this falls back to the current selection of the
	 * shared server combo box and keeps that value afterwards.
	 */
	public String getServerName() {
		if(serverName == null) {
			serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
		}
		return serverName;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * When doOpenActions is not used, this must be set before any fill; getDataAccess keeps
	 * whichever connection it sees first.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Creates a DateChooserPanel limited to the years 2000 to 2100,
	 * with the current date selected.
	 * @return DateChooserPanel
	 */
	private DateChooserPanel createDateChooserPanel() {
		DefaultDateModel model = new DefaultDateModel();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2100);
		// getActualMaximum is read after the year is set to 2100, so it gives that year's last
		// day; the time of day stays that of the moment of creation.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
		model.setMaxDate(calendar);
		calendar.set(Calendar.YEAR, 2000);
		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
		model.setMinDate(calendar);
		DateChooserPanel dateChooserPanel = new DateChooserPanel(model);
		// Uses the local clock, while the rest of the class compares against server time from
		// CajoTimeAccess.
		Calendar currentDate = Calendar.getInstance();
		dateChooserPanel.setSelectedCalendar(currentDate);
		return dateChooserPanel;
	}


	/**
	 * A tree refresh reloads the table through refreshTable; saveTreeContent has nothing to store.
	 */
	@Override
	public void updateTreeContent() {
		refreshTable();
	}
	
	@Override
	public void saveTreeContent() {}


	/**
	 * Routes toolbar actions by source: help opens the browser help and print runs
	 * Print_actionPerformed.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			java.lang.Object object = event.getSource();
			if (object == CalendarSheet.this.getToolBar().getHelp())
			Help_actionPerformed(event);
			else if (object == CalendarSheet.this.getToolBar().getPrintButton())
			Print_actionPerformed(event);
		}
	}

}

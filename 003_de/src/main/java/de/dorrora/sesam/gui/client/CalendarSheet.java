/*
 * Shows one day of scheduled events from a server in an internal frame, as a table of hour labels
 * and event cells beside a date picker and a colour legend. A "calendar" property change from the
 * picker leads to updateTable, which builds a year-month-day string and loads rows through
 * fillTable; when that day has no rows it asks the remote shell through callSepuler and may show a
 * single message row instead. Each table row is a Vector holding an Integer hour and a Hashtable
 * of string fields, and both cell renderers and the double-click handler read that Hashtable by
 * key. A background thread started by the frame constructor sets dbConnection, sets the title and
 * queues the first refresh on the event dispatch thread. Nearly all data paths (updateTable,
 * fillTable, callSepuler and the result dialogs) need dbConnection, so run() must have completed
 * before they are used.
 */
package de.dorrora.sesam.gui.client;

import CalendarBean.JCalendar;

import com.symantec.itools.javax.swing.borders.CompoundBorder;
import com.symantec.itools.javax.swing.borders.EmptyBorder;
import com.symantec.itools.javax.swing.borders.EtchedBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.CalendarDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CalSheet;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableCellRenderer;

/**
 * Internal frame that runs its own loader thread (Runnable) and prints its event table
 * (Printable).
 */
public class CalendarSheet extends BaseInternalFrame implements Runnable, Printable {
	private static final long serialVersionUID = 1256037291324301731L;

	/**
	 * Owning application frame; its toolbar receives the refresh and print buttons and it is the
	 * parent of result dialogs. It stays null when only the no-argument constructor is used.
	 */
	JFrame parent;

	/**
	 * Date last handed to the picker; set by getJCalendar and by the refresh timer, and formatted
	 * into the title by run().
	 */
	private Calendar calendar;

	/**
	 * Localized title prefix; the formatted date, and sometimes the server name, are appended to
	 * it.
	 */
	final String sTitle = LocalStrings.getString("CalendarSheet.Title_Calendar_Sheet_Of"); //$NON-NLS-1$

	/**
	 * Loader thread; start() creates one only while this is null.
	 */
	Thread runner;

	/**
	 * Server connection chosen in run(); read by updateTable, callSepuler, the data access and
	 * every result dialog.
	 */
	LocalDBConns dbConnection;

	String serverName;

	/** Column numbers **/
	int timeCol = 0;

	/**
	 * Column whose cells hold the row Hashtable; column timeCol holds the Integer hour.
	 */
	int calSheetCol = 1;

	/** DateString, time and data for calendar sheet table **/
	String dateString = ""; //$NON-NLS-1$

	/**
	 * Two-digit zero-padded format, so month 3 becomes "03".
	 */
	final DecimalFormat df2 = new DecimalFormat("00"); //$NON-NLS-1$

	/**
	 * Four-digit zero-padded year format.
	 */
	final DecimalFormat df4 = new DecimalFormat("0000"); //$NON-NLS-1$

	/** Table model for table of calendar sheet **/
	protected ObjectTableModel calendarTableModel = new ObjectTableModel();

	/** sortModel and toolTipManger for table of calendar sheet **/
	protected SortTableModel sortModel;

	protected ToolTipManager toolTipManager;

	/**
	 * Mouse listener that forwards clicks on calendarTable to calendarTable_mouseClicked.
	 */
	SymMouse aSymMouse = new SymMouse(this);

	ImageLoader imageLoader;

	/** Fonts for sizing **/
	Font bigFont;

	Font middleFont;

	/**
	 * Hashtable key under which each row keeps its end time; fillTable, messageToTable and the
	 * event renderer all use this field rather than a literal.
	 */
	String endColumnName = "end_time"; //$NON-NLS-1$

	String currentLocale = null;

	/** Show suppressed items in calsheet? **/
	boolean useSuppress = true;

	/** ToolBar for CalendarSheet with refresher **/
	JToolBar toolBar = null;

	/**
	 * Created lazily by getDataAccess from the connection current at that moment.
	 */
	private CalendarDataAccess dataAccess = null;

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * Builds the widget tree, legend, table model and renderers; it does not load data, since
	 * dbConnection is not yet known.
	 */
	public CalendarSheet() {
		super();

		setTitle(LocalStrings.getString("CalendarSheet.Title")); //$NON-NLS-1$

		getContentPane().setLayout(new BorderLayout());

		this.setIconifiable(true);
		this.setMaximizable(true);
		this.setResizable(true);
		this.setClosable(true);
		this.setBorder(etchedBorder);

		// Light beige background and default font for the whole frame.
		getContentPane().setBackground(new Color(247, 238, 214));
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		// Initial size before addNotify, 620 by 280 pixels.
		setSize(620, 280);
		etchedBorder.setEtchType(0);
		dayPanel.setLayout(new BorderLayout());
		dayPanel.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		dayPanel.setBounds(2, 2, 297, 296);
		// Always showing the vertical scrollbar keeps the column widths steady when the row count
		// changes.
		calendarScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		getContentPane().add("Center", dayPanel); //$NON-NLS-1$
		dayPanel.add("Center", calendarScrollPane); //$NON-NLS-1$
		getContentPane().add(dayPanel);
		calendarScrollPane.setOpaque(true);
		calendarScrollPane.setBounds(0, 0, 297, 296);
		calendarTable.setGridColor(Color.white);
		calendarScrollPane.getViewport().add(calendarTable);
		calendarTable.setBounds(0, 0, 294, 0);
		etchedBorder.setHighlightColor(Color.white);
		calendarPanel.setLayout(new BorderLayout());
		getContentPane().add("East", calendarPanel); //$NON-NLS-1$
		calendarPanel.setBounds(-200, 2, 198, -4);
		rightPanel.setLayout(new BorderLayout());
		calendarPanel.add("East", rightPanel); //$NON-NLS-1$
		rightPanel.setBounds(0, 0, 190, 296);
		legendPanel.setBorder(legendBorder);
		// The legend is two vertical columns of labels placed side by side.
		legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.X_AXIS));
		rightPanel.add("Center", legendPanel); //$NON-NLS-1$
		legendPanel.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		legendPanel.setBounds(0, 210, 190, 86);
		leftLPanel.setLayout(new BoxLayout(leftLPanel, BoxLayout.Y_AXIS));
		legendPanel.add(leftLPanel);
		// Legend entries; each label gets a filled ColorizedIcon below, and the yellow of the
		// blocking-date entry is the same colour the event renderer uses for suppressed rows.
		JLabel1.setText(LocalStrings.getString("CalendarSheet.Text_In_Queue")); //$NON-NLS-1$
		
		leftLPanel.add(JLabel1);
		JLabel1.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel2.setText(LocalStrings.getString("CalendarSheet.Text_Active")); //$NON-NLS-1$
		leftLPanel.add(JLabel2);
		JLabel2.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel3.setText(LocalStrings.getString("CalendarSheet.Text_Cancelled")); //$NON-NLS-1$
		leftLPanel.add(JLabel3);
		JLabel3.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel4.setText(LocalStrings.getString("CalendarSheet.Text_Error")); //$NON-NLS-1$
		leftLPanel.add(JLabel4);
		JLabel4.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel5.setText(LocalStrings.getString("CalendarSheet.Text_Successful")); //$NON-NLS-1$
		leftLPanel.add(JLabel5);
		JLabel5.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		rightLPanel.setLayout(new BoxLayout(rightLPanel, BoxLayout.Y_AXIS));
		legendPanel.add(rightLPanel);
		JLabel6.setText(LocalStrings.getString("CalendarSheet.Text_Info")); //$NON-NLS-1$
		rightLPanel.add(JLabel6);
		JLabel6.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel8.setText(LocalStrings.getString("CalendarSheet.Text_Initialization")); //$NON-NLS-1$
		rightLPanel.add(JLabel8);
		JLabel8.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel9.setText(LocalStrings.getString("CalendarSheet.Text_Waiting")); //$NON-NLS-1$
		rightLPanel.add(JLabel9);
		JLabel9.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel10.setText(LocalStrings.getString("CalendarSheet.Text_Blocking_Date")); //$NON-NLS-1$
		rightLPanel.add(JLabel10);
		JLabel10.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel7.setText(LocalStrings.getString("CalendarSheet.Text_Suppressed")); //$NON-NLS-1$
		rightLPanel.add(JLabel7);
		JLabel7.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		// Creating the picker here also sets calendar to the current date, which run() formats
		// into the title.
		rightPanel.add("North", getJCalendar()); //$NON-NLS-1$
		legendBorder.setTitleColor(java.awt.Color.black);
		legendBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		legendBorder.setTitle(LocalStrings.getString("CalendarSheet.Border_Legend")); //$NON-NLS-1$
		emptyBorder.setInsets(new Insets(2, 2, 2, 2));
		calendarBorder.setInsideBorder(etchedBorder);
		calendarBorder.setOutsideBorder(emptyBorder);
		legendBorder.setTitleJustification(2);
		JLabel1.setIcon(new ColorizedIcon(Color.cyan, true));
		JLabel2.setIcon(new ColorizedIcon(Color.blue, true));
		JLabel3.setIcon(new ColorizedIcon(Color.magenta, true));
		JLabel4.setIcon(new ColorizedIcon(Color.red.brighter(), true));
		JLabel5.setIcon(new ColorizedIcon(Color.green, true));
		JLabel6.setIcon(new ColorizedIcon(Color.green.darker(), true));
		JLabel8.setIcon(new ColorizedIcon(Color.cyan.darker(), true));
		JLabel9.setIcon(new ColorizedIcon(Color.gray, true));
		JLabel10.setIcon(new ColorizedIcon(Color.yellow, true));
		JLabel7.setIcon(new ColorizedIcon(Color.gray.darker(), true));
		// Two columns: start hour, then the event cell.
		Vector columnNames = new Vector();

		/** Column names vector for table of chosen calendar sheet date **/
		columnNames.addElement(LocalStrings.getString("CalendarSheet.Vector_Start_Time")); // time in hours //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("CalendarSheet.Vector_Event")); // events

		calendarTableModel.setColumnIdentifiers(columnNames);
		 calendarTable.setModel(calendarTableModel);
		 // The model is read-only, so clicks select rows instead of opening cell editors.
		 calendarTableModel.setModelEditable(false);

		 // Renderers are bound per column: hour integers in timeCol, row Hashtables in
		 // calSheetCol.
		 calendarTable.getColumnModel().getColumn(timeCol).setCellRenderer(new TimeCellRenderer(this));
		 calendarTable.getColumnModel().getColumn(calSheetCol).setCellRenderer(new CalSheetCellRenderer());
		
		calendarTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Each event cell stacks two labels, hence the 40 pixel rows; scrollToActualMinute also
		// adds this height once per skipped row.
		calendarTable.setRowHeight(40);
		calendarTable.setGridColor(Color.lightGray);

		/** Column widths **/
		calendarTable.getColumnModel().getColumn(timeCol).setPreferredWidth(10);
		calendarTable.getColumnModel().getColumn(calSheetCol).setPreferredWidth(250);

		this.setFrameIcon(bookIcon);

		calendarTable.addMouseListener(aSymMouse);

		
		// Removes this frame's buttons from the shared toolbar when the frame closes.
		SymInternalFrame aSymInternalFrame = new SymInternalFrame(this);
		addInternalFrameListener(aSymInternalFrame);
	}
	
	/**
	 * Main constructor: locates the parent's toolbar, adds the refresh and print buttons, then
	 * starts the loader thread. getToolbar returns null when no toolbar is found, and the
	 * following calls assume one exists.
	 */
	public CalendarSheet(JFrame frame) {
		this();
		parent = frame;
		toolBar = getToolbar(parent);
		setToolBar(toolBar);
		getToolBar().add(getRefresher());
		getToolBar().add(getPrintButton());

		// Any exception thrown while starting the thread is caught and ignored here.
		try {
			this.start();
		} catch (Exception e) {}
	}

	/**
	 * Looks at each direct child of the parent's content pane and, for JPanels only, walks their
	 * accessible children for the first JToolBar. It also stores that toolbar in the toolBar field
	 * and returns null when no such panel holds one.
	 */
	private JToolBar getToolbar(JFrame parent) {
		Component components[] = parent.getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];
			if (component instanceof JPanel) {
				AccessibleContext accessibleContext = component.getAccessibleContext();
				int childCount = accessibleContext.getAccessibleChildrenCount();
				for (int j = 0; j < childCount; j++) {
					Accessible child = accessibleContext.getAccessibleChild(j);
					if (child instanceof JToolBar) {
						toolBar = (JToolBar) child;
						return toolBar;
					}

				}
			}

		}
		return null;
	}

	/**
	 * The size is read before super.addNotify so the frame insets and menu bar height can be added
	 * to it, for example insets of 4 on every side with a 20 pixel menu bar turn 620 by 280 into
	 * 628 by 308. frameSizeAdjusted starts as true, so this adjustment runs only if something sets
	 * it to false first.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets and menu bar
		javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null)
			menuBarHeight = menuBar.getPreferredSize().height;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = true;

	EtchedBorder etchedBorder = new EtchedBorder();

	JPanel dayPanel = new JPanel();

	JScrollPane calendarScrollPane = new JScrollPane();

	JTable calendarTable = new JTable();

	JPanel calendarPanel = new JPanel();

	JPanel rightPanel = new JPanel();

	JPanel legendPanel = new JPanel();

	JPanel leftLPanel = new JPanel();

	JLabel JLabel1 = new JLabel();

	JLabel JLabel2 = new JLabel();

	JLabel JLabel3 = new JLabel();

	JLabel JLabel4 = new JLabel();

	JLabel JLabel5 = new JLabel();

	JPanel rightLPanel = new JPanel();

	JLabel JLabel6 = new JLabel();

	JLabel JLabel8 = new JLabel();

	JLabel JLabel9 = new JLabel();

	JLabel JLabel10 = new JLabel();

	JLabel JLabel7 = new JLabel();

	JCalendar jCalendar = null;

	TitledBorder legendBorder = new TitledBorder();

	EmptyBorder emptyBorder = new EmptyBorder();

	com.symantec.itools.javax.swing.borders.CompoundBorder calendarBorder = new CompoundBorder();

	JScrollPane textAreaScrollPane = new JScrollPane();

	/**
	 * Text area that Interaction1 shows in place of the table, filled with the raw remote-shell
	 * reply.
	 */
	JTextArea textArea = new JTextArea();

	ImageIcons imageIcons = ImageIcons.getInstance();

	ImageIcon bookIcon = new ImageIcon(imageIcons.getImage("book")); //$NON-NLS-1$

	RefreshButton refresher = null;
	PrintButton printButton = null;
	
	/**
	 * Starts at most one loader thread per frame; a second call while runner is set does nothing.
	 */
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Only clears the reference; a thread already running finishes run() on its own, which lets
	 * start() create a new one afterwards.
	 */
	public void stop() {
		if (runner != null)
			runner = null;
	}

	/**
	 * Runs on the loader thread: picks the server selected in the global combo model, fetches its
	 * connection, sets the title, queues the first table load, then picks font sizes.
	 */
	public void run() {

		serverName = (String) Globals.getServerCBModel().getSelectedItem();
		dbConnection = Globals.getConnection(serverName);

		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, getJCalendar().getLocale());
		// When the clipped "masterMode" value equals "0" the title shows only the date; otherwise
		// the server name is appended between localized brackets.
		if ("0".equals(Globals.getClipped("masterMode"))) { //$NON-NLS-1$ //$NON-NLS-2$
			this.setTitle(sTitle + df.format(calendar.getTime()));
		} else {
			this.setTitle(sTitle + df.format(calendar.getTime())
					+ LocalStrings.getString("CalendarSheet.Title_Server") + dbConnection.serverName //$NON-NLS-1$
					+ LocalStrings.getString("CalendarSheet.Title_]")); //$NON-NLS-1$
		}

		// The table must be filled on the event dispatch thread, so this only queues refreshTable
		// through invokeLater.
		this.CalendarSheet_ancestorAdded_Interaction2();

		// Windows gets 13 and 11 point fonts, other systems 11 and 9 point.
		if (System.getProperty("os.name").startsWith("Windows")) { //$NON-NLS-1$ //$NON-NLS-2$
			bigFont = new Font("Tahoma", Font.PLAIN, 13); //$NON-NLS-1$
			middleFont = new Font("Tahoma", Font.PLAIN, 11); //$NON-NLS-1$
		} else {
			bigFont = new Font("Tahoma", Font.PLAIN, 11); //$NON-NLS-1$
			middleFont = new Font("Tahoma", Font.PLAIN, 9); //$NON-NLS-1$
		}

	}

	/**
	 * Called for each new date from the picker. Unlike run(), the title here always includes the
	 * server name.
	 */
	private void updateTable(GregorianCalendar gregCal) {
		this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, getJCalendar().getLocale());
			this.setTitle(sTitle + df.format(gregCal.getTime()) + LocalStrings.getString("CalendarSheet.Title_Server") //$NON-NLS-1$
					+ dbConnection.serverName + LocalStrings.getString("CalendarSheet.Title_]")); //$NON-NLS-1$
			StringBuffer dateBuf = new StringBuffer();
			// Builds year, month and day with localized separators; MONTH is zero-based, so
			// January (0) becomes "01" after the +1, and day 7 becomes "07".
			dateBuf.append(df4.format(gregCal.get(gregCal.YEAR)));
			dateBuf.append(LocalStrings.getString("CalendarSheet.-_42")); //$NON-NLS-1$
			dateBuf.append(df2.format(gregCal.get(gregCal.MONTH) + 1));
			dateBuf.append(LocalStrings.getString("CalendarSheet.-_43")); //$NON-NLS-1$
			dateBuf.append(df2.format(gregCal.get(gregCal.DAY_OF_MONTH)));
			this.fillTable(dateBuf.toString());

			// An empty table for the chosen day triggers sepulerCal through callSepuler. A reply
			// ending in "1\n" but not "-1\n" is taken to mean the day now has entries, and the table is read a
			// second time. Any other reply replaces the table with a single message row.
			int rows = calendarTableModel.getRowCount();
			if (rows == 0) {
				String result = callSepuler(dateBuf.toString());
				sesamLogger.debug("updateTable: result: [" + result + "]"); //$NON-NLS-1$ //$NON-NLS-2$
				if (result.endsWith("1\n") && !result.endsWith("-1\n")) { //$NON-NLS-1$ //$NON-NLS-2$
					this.fillTable(dateBuf.toString());
				} else {
					String text;
					String tooltip;
					// "-1\n" is tested before "-2\n"; any other reply, including the "-3" that
					// callSepuler returns without a newline, lands in the last branch and is shown
					// inside the tooltip.
					if (result.endsWith("-1\n")) { //$NON-NLS-1$
						text = LocalStrings.getString("CalendarSheet.Text_Data_Not_Available"); //$NON-NLS-1$
						tooltip = LocalStrings.getString("CalendarSheet.Tooltip_Calendar_Sheet_Of") + dateBuf.toString() //$NON-NLS-1$
								+ LocalStrings.getString("CalendarSheet.Tooltip_Is") //$NON-NLS-1$
								+ LocalStrings.getString("CalendarSheet.Tooltip_Not_Available"); //$NON-NLS-1$
					} else if (result.endsWith("-2\n")) { //$NON-NLS-1$
						text = LocalStrings.getString("CalendarSheet.Text_No_Data_Available"); //$NON-NLS-1$
						tooltip = LocalStrings.getString("CalendarSheet.Tooltip_Not_Available_At_The_Moment") //$NON-NLS-1$
								+ LocalStrings.getString("CalendarSheet.Tooltip_This_Date"); //$NON-NLS-1$
					} else {
						text = LocalStrings.getString("CalendarSheet.Text_Data_Not_Accessible"); //$NON-NLS-1$
						tooltip = LocalStrings.getString("CalendarSheet.Tooltip_CallSepuler_Response") + result //$NON-NLS-1$
								+ LocalStrings.getString("CalendarSheet.Tooltip_'"); //$NON-NLS-1$
					}
					this.messageToTable(text, tooltip);
				}
			}
		this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * scrolls the table to the first entry of the current hour at or after the current minute
	 */
	private void scrollToActualMinute() {
		TimeService fdate = new CajoTimeAccess(dbConnection);
		GregorianCalendar g = fdate.currentGregorianCalendar();
		Integer nowHour = new Integer(g.get(g.HOUR_OF_DAY));
		Integer nowMinute = new Integer(g.get(g.MINUTE));
		int maxRowNum = calendarTableModel.getRowCount();
		int y = 0;
		int x = 0;
		boolean found = false;
		// The !found test stops the loop at the first match, so y counts only the rows above it.
		for (int row = 0; !found && row < maxRowNum; row++) {
			Hashtable elem = (Hashtable) calendarTableModel.getValueAt(row, calSheetCol);
			String start = (String) elem.get("start"); //$NON-NLS-1$
			// Reads characters 11-12 of the start string as the hour and 14-15 as the minute.
			// Example: at 14:20 with rows starting at 13:00, 13:45 and 14:30, the first two rows
			// add 40 each, y becomes 80, and the third row matches.
			int compareHour = Integer.parseInt(start.substring(11, 13));
			int compareMinute = Integer.parseInt(start.substring(14, 16));
			if (compareHour == nowHour.intValue() && compareMinute >= nowMinute.intValue()) {
				found = true;
			} else {
				y += calendarTable.getRowHeight();
			}
		}
		// No scroll happens when nothing matches, or when the first row already matches (y is 0).
		if (y > 0 && found) {
			JViewport vp = calendarScrollPane.getViewport();
			Point p = new Point(x, y);
			vp.setViewPosition(p);
		}

	}

	/**
	 * CalSheetCellRenderer - draw the events
	 * 
	 */
	
	public class CalSheetCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			JPanel renderer = new JPanel();
			renderer.setLayout(new BoxLayout(renderer, BoxLayout.Y_AXIS));
			Hashtable elem;
			if (value == null) {
				return renderer;
			}
			elem = (Hashtable) value;
			StringBuffer sb = new StringBuffer();
			String s;
			if (useSuppress) {
				s = (String) elem.get("suppress"); //$NON-NLS-1$
				// fillTable defaults a missing suppress value to "0", and messageToTable always
				// stores "0", so charAt(0) has a character to read in those rows.
				if (s.charAt(0) == '1') {
					sb.append(LocalStrings.getString("CalendarSheet.Text_Blocking_Date_for")); //$NON-NLS-1$
				}
			}
			// Only the first character of ev_type selects the text. 'F', 'D' and 'I' add no text
			// here although getEventTypeIcon and the click handler treat them as backups, and the
			// message row's "0" matches no branch.
			s = (String) elem.get("ev_type"); //$NON-NLS-1$
			char eventType = s.charAt(0);
			if (eventType == 'B' || eventType == 'b') { // backup event
				sb.append(LocalStrings.getString("CalendarSheet.Text_Backup")); //$NON-NLS-1$
			} else if (eventType == 'G') { // backup group event
				sb.append(LocalStrings.getString("CalendarSheet.Text_Backup_Group")); //$NON-NLS-1$
			} else if (eventType == 'S') { // startup event
				sb.append(LocalStrings.getString("CalendarSheet.Text_Sm_Startup")); //$NON-NLS-1$
			} else if (eventType == 'N') { // day change
				sb.append(LocalStrings.getString("CalendarSheet.Text_Day_Change")); //$NON-NLS-1$
			} else if (eventType == 'R') { // restore event
				sb.append(LocalStrings.getString("CalendarSheet.Text_Restore")); //$NON-NLS-1$
			} else if (eventType == 'M') { // media event
				sb.append(LocalStrings.getString("CalendarSheet.Text_Media_Date")); //$NON-NLS-1$
			} else if (eventType == 'X') { // command event
				sb.append(LocalStrings.getString("CalendarSheet.Text_Command")); //$NON-NLS-1$
			} else if (eventType == 'C') { // migration event
				sb.append(LocalStrings.getString("CalendarSheet.Text_Migration")); //$NON-NLS-1$
			}
			// The object name is appended straight after the type text; for a message row it is
			// the whole message.
			s = (String) elem.get("object"); //$NON-NLS-1$
			if (s.length() > 0) {
				sb.append(s);
			}
			// The status icon colour comes from StatusColor for the row's state string.
			Color col = StatusColor.getStatusColor((String) elem.get("state")); //$NON-NLS-1$
			Icon upperIcon = getEventTypeIcon(eventType);
			Icon lowerIcon;
			lowerIcon = new ColorizedIcon(col, true);
			// A suppressed row replaces the status colour with yellow, matching the legend's
			// blocking-date entry.
			if (useSuppress) {
				s = (String) elem.get("suppress"); //$NON-NLS-1$
				if (s.charAt(0) == '1') {
					lowerIcon = new ColorizedIcon(Color.yellow, true);
				}
			}
			JLabel upperLabel = new JLabel();
			JLabel lowerLabel = new JLabel();

			upperLabel.setFont(bigFont);

			upperLabel.setBounds(0, 0, 177, 16);

			upperLabel.setText(sb.toString());
			// The type icon is set only when there is text; for a type with no icon, such as the
			// message row's "0", getEventTypeIcon returns null and no icon appears.
			if (sb.length() > 0) {
				upperLabel.setIcon(upperIcon);
			}
			upperLabel.setOpaque(false);

			// Timing details are added only under a non-empty upper label, so a cell never shows
			// times without an event line.
			if (upperLabel.getText().length() > 0) {
				sb = new StringBuffer();
				s = (String) elem.get("start"); //$NON-NLS-1$
				// Strings of 12 characters or fewer are skipped; longer ones are shown from index
				// 11 on, which leaves out the date part. The empty start and end values of a
				// message row fail this test.
				if (s.length() > 12) {
					sb.append(LocalStrings.getString("CalendarSheet.Text_Start")); //$NON-NLS-1$
					sb.append(s.substring(11, s.length()));
				}

				s = (String) elem.get(endColumnName);
				if (s.length() > 12) {
					sb.append(LocalStrings.getString("CalendarSheet.Text_End")); //$NON-NLS-1$
					sb.append(s.substring(11, s.length()));
				}
				s = (String) elem.get("priority"); //$NON-NLS-1$
				if (s.length() > 0) {
					sb.append(LocalStrings.getString("CalendarSheet.Text_Prio")); //$NON-NLS-1$
					sb.append(s);
				}
				lowerLabel.setText(sb.toString());

				if (lowerLabel.getText().length() > 0) {
					lowerLabel.setIcon(lowerIcon);
				}

			}

			lowerLabel.setFont(middleFont);

			lowerLabel.setOpaque(false);

			// Under the Windows look and feel selected cells get white text; with other looks the
			// labels keep their default colour.
			if (isSelected) {
				renderer.setForeground(table.getSelectionForeground());
				renderer.setBackground(table.getSelectionBackground());
				if (UIManager.getLookAndFeel().getID().equals("Windows")) { //$NON-NLS-1$
					upperLabel.setForeground(Color.white);
					lowerLabel.setForeground(Color.white);
				}
			} else {
				renderer.setForeground(table.getForeground());
				renderer.setBackground(table.getBackground());
				// Odd rows use a darker background; TimeCellRenderer applies the same rule, so
				// both columns stripe together.
				if (row % 2 > 0) {
					Color c = table.getBackground();
					c = ColorUtils.darker(c,true);
					renderer.setBackground(c);
				}
			}
			renderer.add(upperLabel);
			renderer.add(lowerLabel);
			// The tooltip shows the "msg" value; fillTable has already blanked messages that start
			// with '.'.
			renderer.setToolTipText((String) elem.get("msg")); // set tooltip //$NON-NLS-1$
			return renderer;
		}

		/**
		 * Returns a newly loaded icon for each known event type and null for any other character;
		 * 'B', 'b', 'F', 'D' and 'I' share one icon.
		 */
		private Icon getEventTypeIcon(char c) {
			ImageIcon eventIcon = null;
			ImageIcons imageIcons = ImageIcons.getInstance();
			char eventType = c;
			if (eventType == 'B' || eventType == 'b' || eventType == 'F' || eventType == 'D' || eventType == 'I') { // backup
																													// event
				eventIcon = new ImageIcon(imageIcons.getImage("taskevent")); //$NON-NLS-1$
			} else if (eventType == 'G') { // backup group event
				eventIcon = new ImageIcon(imageIcons.getImage("taskgroupevent")); //$NON-NLS-1$
			} else if (eventType == 'S') { // startup event
				eventIcon = new ImageIcon(imageIcons.getImage("startevent")); //$NON-NLS-1$
			} else if (eventType == 'N') { // day change event
				eventIcon = new ImageIcon(imageIcons.getImage("newdayevent")); //$NON-NLS-1$
			} else if (eventType == 'R') { // restore event
				eventIcon = new ImageIcon(imageIcons.getImage("restoreevent")); //$NON-NLS-1$
			} else if (eventType == 'M') { // media event
				eventIcon = new ImageIcon(imageIcons.getImage("mediaevent")); //$NON-NLS-1$
			} else if (eventType == 'X') { // command event
				eventIcon = new ImageIcon(imageIcons.getImage("commandevent")); //$NON-NLS-1$
			} else if (eventType == 'C') { // migration event
				eventIcon = new ImageIcon(imageIcons.getImage("migrationevent")); //$NON-NLS-1$
			}
			return eventIcon;
		}
		
	}

	/**
	 * TimeCellRenderer - draw the hours
	 * 
	 */
	public static class TimeCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		private final CalendarSheet calendarSheet;
		public TimeCellRenderer(CalendarSheet calendarSheet) {
			this.calendarSheet = calendarSheet;
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			JPanel renderer = new JPanel();
			renderer.setLayout(new BorderLayout());

			Integer integer;
			if (value == null) {
				return renderer;
			}
			integer = (Integer) value;
			StringBuffer sb = new StringBuffer();
			if (integer.intValue() > 9) {
				sb.append(String.valueOf(value));
				sb.append(":00"); //$NON-NLS-1$
			} else if (integer.intValue() > -1) {
				sb.append("0"); //$NON-NLS-1$
				sb.append(String.valueOf(value));
				sb.append(":00"); //$NON-NLS-1$
			}
			JLabel label = new JLabel();
			label.setText(sb.toString());
			// Takes the frame's bigFont, which stays null until run() has chosen it.
			label.setFont(calendarSheet.bigFont);

			label.setOpaque(false);
			label.setHorizontalTextPosition(SwingConstants.CENTER);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setVerticalTextPosition(SwingConstants.TOP);
			label.setForeground(Color.blue);

			if (isSelected) {
				renderer.setForeground(table.getSelectionForeground());
				renderer.setBackground(table.getSelectionBackground());
				if (UIManager.getLookAndFeel().getID().equals("Windows")) { //$NON-NLS-1$
					label.setForeground(Color.white);
				}
			} else {
				renderer.setForeground(table.getForeground());
				renderer.setBackground(table.getBackground());
				if (row % 2 > 0) {
					Color c = table.getBackground();
					c = ColorUtils.darker(c,true);
					renderer.setBackground(c);
				}
			}
			renderer.add("Center", label); //$NON-NLS-1$

			return renderer;
		}
	}

	/* *********************************************** */
	/* end of inner TimeCellRenderer class */
	/* -------------------------------------------- */

	/**
	 * Execute a remote shell command sepulerCal for a future date and return the result
	 * 
	 */

	private String callSepuler(String timDB) {
		String result = ""; //$NON-NLS-1$
		FormatedDate fd = new FormatedDate();
		GregorianCalendar now = new GregorianCalendar();
		TimeService fdate = new CajoTimeAccess(dbConnection);
		now = fdate.currentGregorianCalendar();
		now.set(GregorianCalendar.HOUR_OF_DAY, 0);
		now.set(GregorianCalendar.MINUTE, 0);
		now.set(GregorianCalendar.SECOND, 0);

		int startDay = 0;
		int startMon = 0;
		int startYear = 0;

		Date d = DateUtils.timeStampStrToDate(timDB);
		startDay = d.getDate();
		// getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900; the month
		// is lowered again by 1 when written into the calendar.
		startMon = d.getMonth() + 1;
		startYear = d.getYear() + 1900;

		GregorianCalendar start = new GregorianCalendar();
		start = fdate.currentGregorianCalendar();
		if (startDay > 0) {
			start.set(GregorianCalendar.DAY_OF_MONTH, startDay);
		}
		if (startMon > 0) {
			start.set(GregorianCalendar.MONTH, startMon - 1);
		}
		if (startYear > 0) {
			start.set(GregorianCalendar.YEAR, startYear);
		}
		start.set(GregorianCalendar.HOUR_OF_DAY, 0);
		start.set(GregorianCalendar.MINUTE, 0);
		start.set(GregorianCalendar.SECOND, 0);

		// Both sides have hour, minute and second cleared and come from the server's clock. Only a
		// start strictly after now reaches the remote shell; an earlier day yields "-2\n" without
		// contacting the server.
		if (start.after(now)) {
			// The remote command takes positional arguments: the date in remote-shell format, a
			// fixed user name and "*", with the other slots left empty.
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			String dateArg = fd.toRemoteShellFormat(d);
			String userArg = "sesam";
			String allArg = "*";
			srs.makeCommandString("S", "sepulerCal", "", "", dateArg, userArg, allArg, "", "", "");

			result = srs.callRemoteShel();
		} else if (start.before(now)) {
			result = "-2\n"; //$NON-NLS-1$
		} else {
			// This reply has no trailing newline, so updateTable's endsWith tests for "1\n" and
			// "-1\n" fail and the table shows the not-accessible message.
			result = "-3"; // strange, not before nor after now //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * display a message in the CalendarSheet table
	 * 
	 */
	void messageToTable(String text, String tooltip) {
		this.calendarTable.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		Vector data = null;
		Hashtable elem = null;

		// The enumeration is never advanced, so hasMoreElements stays true until repeated
		// removeRow(0) calls have emptied the model, provided getDataVector reflects the model's
		// live rows.
		for (Enumeration enumeration = calendarTableModel.getDataVector().elements(); enumeration.hasMoreElements();) {
			calendarTableModel.removeRow(0);
		}

		data = new Vector();
		elem = new Hashtable();
		elem.put("task", ""); //$NON-NLS-1$ //$NON-NLS-2$
		elem.put("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
		elem.put("start", ""); //$NON-NLS-1$ //$NON-NLS-2$
		elem.put(endColumnName, ""); //$NON-NLS-1$
		// ev_type "0" matches no event type, so the row gets no type text or icon, and
		// double-clicking it opens nothing.
		elem.put("ev_type", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		elem.put("state", ""); //$NON-NLS-1$ //$NON-NLS-2$
		elem.put("object", text); //$NON-NLS-1$
		elem.put("priority", ""); //$NON-NLS-1$ //$NON-NLS-2$
		elem.put("msg", tooltip); //$NON-NLS-1$
		// Hour 0 makes the time column show "00:00" beside the message.
		Integer intObj = new Integer(0);
		data.addElement(intObj);
		if (useSuppress) {
			elem.put("suppress", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		}
			data.addElement(elem);
			calendarTableModel.addRow(data);
		dayPanel.revalidate();
		dayPanel.repaint();
		calendarTable.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * adapt the content of the CalendarSheet table with the CalSheet array object
	 * 
	 */
	void fillTable(String timDB) {
		this.calendarTable.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		Vector data = null;
		Hashtable elem = null;

		// delete all entries before refreshing with actual calSheet entries
		for (Enumeration enumeration = calendarTableModel.getDataVector().elements(); enumeration.hasMoreElements();) {
			calendarTableModel.removeRow(0);
		}
		boolean cyclicContext = false;
		// The refresh button's selected state is passed to the data access as the cyclic flag.
		cyclicContext = getRefresher().isSelected();
		CalSheet[] calSheets = getDataAccess().getCalSheetsByStart(timDB, cyclicContext);
		String s = null;

		Integer lastIntObj = new Integer(-1);
		Integer noIntObj = new Integer(-1);
		for (int idx = 0; idx < calSheets.length; idx++) {
			CalSheet sheet = calSheets[idx];
			data = new Vector();
			elem = new Hashtable();
			elem.put("task", ""); //$NON-NLS-1$ //$NON-NLS-2$
			s = sheet.getId();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = ""; //$NON-NLS-1$
			}
			elem.put("id", s); //$NON-NLS-1$
			s = sheet.getStart();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = ""; //$NON-NLS-1$
			}
			elem.put("start", s); //$NON-NLS-1$
			s = sheet.getEndTime();
			if (s == null || s.equalsIgnoreCase("null")) { //$NON-NLS-1$
				s = "";
			}
			elem.put(endColumnName, s);
			s = sheet.getEvType();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = "";
			}
			elem.put("ev_type", s); //$NON-NLS-1$
			s = sheet.getState();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = "";
			}
			elem.put("state", s); //$NON-NLS-1$
			s = sheet.getObject();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = "";
			}
			elem.put("object", s); //$NON-NLS-1$
			s = sheet.getPriority();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = "";
			}
			elem.put("priority", s); //$NON-NLS-1$
			s = sheet.getMsg();
			if (s == null || s.equalsIgnoreCase("null")) {
				s = "";
			} else if (s.length() > 0) {
				if (s.charAt(0) == '.') {
					s = "";
				}
			}
			elem.put("msg", s); //$NON-NLS-1$
			s = (String) elem.get("start"); //$NON-NLS-1$
			// The hour is read from characters 11-12 of start, so each start must have at least 13
			// characters. Consecutive rows in one hour get -1 after the first: starts at 08:00,
			// 08:30 and 09:15 give 8, -1 and 9, which show as "08:00", blank and "09:00".
			int i = Integer.parseInt(s.substring(11, 13));
			Integer intObj = new Integer(i);
			if (intObj.equals(lastIntObj)) {
				data.addElement(noIntObj);
			} else {
				data.addElement(intObj);
				lastIntObj = intObj;
			}
			if (useSuppress) {
				s = sheet.getSuppress();
				// A missing suppress value becomes "0", which the renderer's charAt(0) test reads
				// as not suppressed.
				if (s == null || s.equalsIgnoreCase("null")) {
					s = "0";
				}
				elem.put("suppress", s); //$NON-NLS-1$
			}
			data.addElement(elem);
			calendarTableModel.addRow(data);
		}
		// Scrolling needs the finished rows, because it walks them to find how far down the
		// current minute is.
		scrollToActualMinute();
		dayPanel.revalidate();
		dayPanel.repaint();
		calendarTable.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Runs the "scheduleCalendar" remote command for the given date and shows the reply text
	 * unchanged; Interaction1 is the only caller shown.
	 */
	void fillTextArea(String currentDate) {
		textArea.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		srs.makeCommandString("S", "scheduleCalendar", currentDate, "", "", "", "", "", "", "");
		String zwi = srs.callRemoteShel();
		textArea.setText(zwi);
		textArea.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Swaps the event table and legend for the text area and fills it with the schedule for the
	 * server's current date, all on the event dispatch thread. Any exception is caught and
	 * ignored, which can leave the swap half done.
	 */
	void CalendarSheet_ancestorAdded_Interaction1() {
		// switch from the table to the text area showing the schedule calendar
		Runnable doWorkRunnable = new Runnable() {
			public void run() {
				try {
					legendPanel.setVisible(false);
					calendarScrollPane.setVisible(false);
					dayPanel.remove(calendarScrollPane);
					dayPanel.add("Center", textAreaScrollPane); //$NON-NLS-1$
					textAreaScrollPane.getViewport().add(textArea);
					TimeService fdate = new CajoTimeAccess(dbConnection);
					Date d = DateUtils.varStrToDate(fdate.currentDateTime());
					String currentDate = DateUtils.dateToDateStr(d);
					fillTextArea(currentDate);
					textAreaScrollPane.setVisible(true);
					textArea.setVisible(true);
				} catch (Exception e) {
				}
			}
		};
		SwingUtilities.invokeLater(doWorkRunnable);

	}

	/**
	 * run() calls this from the loader thread, so the table load is handed to the event dispatch
	 * thread.
	 */
	void CalendarSheet_ancestorAdded_Interaction2() {
		// refresh the table on the event dispatch thread
		Runnable doWorkRunnable = new Runnable() {
			public void run() {
				refreshTable();
			}
		};
		SwingUtilities.invokeLater(doWorkRunnable);

	}

	/**
	 * Loads the table for the server's current date and time, converted to remote-shell format.
	 * Any exception is caught and ignored, leaving whatever fillTable had built so far.
	 */
	protected void refreshTable() {
		try {
			FormatedDate fd = new FormatedDate();
			TimeService fdate = new CajoTimeAccess(dbConnection);
			String s = fdate.currentDateTime();
			fillTable(fd.toRemoteShellFormat(s));
		} catch (Exception e) {
		}
	}

	/**
	 * Forwards mouse clicks only when they come from the frame's own event table.
	 */
	static class SymMouse extends MouseAdapter {
		private final CalendarSheet calendarSheet;
		SymMouse(CalendarSheet calendarSheet) {
			this.calendarSheet = calendarSheet;
		}
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == calendarSheet.calendarTable)
				calendarSheet.calendarTable_mouseClicked(event);
		}
	}

	/**
	 * Only double-clicks act. The column is fixed to 1 so the row's Hashtable is read whatever
	 * cell was hit, and with no row selected the toolkit beeps. Dispatch follows the first
	 * character of ev_type, with 'F', 'D' and 'I' handled as backups, and any other type does
	 * nothing.
	 */
	void calendarTable_mouseClicked(MouseEvent event) { // calendarTable handler
		if (event.getClickCount() > 1) {
			int col = 1;
			int selectedRow = calendarTable.getSelectedRow();
			int selectedCol = col;
			if ((selectedRow >= 0) && (selectedCol >= 0)) {
				this.calendarTable.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				Hashtable elem = new Hashtable();
				elem = (Hashtable) calendarTableModel.getValueAt(selectedRow, selectedCol);
				String s = (String) elem.get("ev_type"); //$NON-NLS-1$
				char eventType = s.charAt(0);
				if (eventType == 'B' || eventType == 'b' || eventType == 'F' || eventType == 'D' || eventType == 'I') { // backup
																														// event
					clickedOnBackup(elem);
				} else if (eventType == 'G') { // backup group event
					clickedOnBackupGroup(elem);
				} else if (eventType == 'S') { // startup event
					clickedOnSystemStart(elem);
				} else if (eventType == 'N') { // day change
					clickedOnDayChange(elem);
				} else if (eventType == 'R') { // restore event
					clickedOnRestore(elem);
				} else if (eventType == 'M') { // media event
					clickedOnMediaDate(elem);
				} else if (eventType == 'X') { // command event
					clickedOnCommand(elem);
				} else if (eventType == 'C') { // migration event
					clickedOnMigration(elem);
				}
				this.calendarTable.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			} else {
				java.awt.Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	/**
	 * Each clickedOn handler follows one pattern: a state starting with 'w' shows a future-event
	 * note, 's' shows a suppressed-by-higher-priority note, and any other state opens a results
	 * dialog. Here that dialog is built from the object name, start time and id.
	 */
	private void clickedOnMigration(Hashtable elem) {
		String idString = (String) elem.get("id"); //$NON-NLS-1$
		String stateString;
		stateString = (String) elem.get("state"); //$NON-NLS-1$
		String task = (String) elem.get("object"); //$NON-NLS-1$
		String startTime = (String) elem.get("start"); //$NON-NLS-1$
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Future_Migration_Date"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Migration_Date"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane. showMessageDialog( this, LocalStrings
					.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Migration_Event"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			MigrationResultsDialog dlg = new MigrationResultsDialog(parent, task, startTime, idString, dbConnection);
			dlg.show();
		}
	}

	/**
	 * Command events open the generic ResultsDialog, looked up by id.
	 */
	private void clickedOnCommand(Hashtable elem) {
		String idString = (String) elem.get("id"); //$NON-NLS-1$
		String stateString;
		stateString = (String) elem.get("state"); //$NON-NLS-1$
		if (stateString.charAt(0) == 'w') {
			JOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Future_Command_Date"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Command_Event"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Task_Event"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			ResultsDialog dlg = new ResultsDialog(parent, idString, dbConnection);
			dlg.show();
		}
	}

	/**
	 * Media events open the generic ResultsDialog, looked up by id.
	 */
	private void clickedOnMediaDate(Hashtable elem) {
		String idString = (String) elem.get("id"); //$NON-NLS-1$
		String stateString;
		stateString = (String) elem.get("state"); //$NON-NLS-1$
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Future_Media_Date"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Media_Event"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Media_Event"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			ResultsDialog dlg = new ResultsDialog(parent, idString, dbConnection);
			dlg.show();
		}
	}

	/**
	 * Restore events open RestoreResultsDialog with the restore task name, start time and id.
	 */
	private void clickedOnRestore(Hashtable elem) {
		String idString = (String) elem.get("id"); //$NON-NLS-1$
		String stateString;
		stateString = (String) elem.get("state"); //$NON-NLS-1$
		String restoreTask = (String) elem.get("object"); //$NON-NLS-1$
		String startTime = (String) elem.get("start"); //$NON-NLS-1$
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Future_Restore_Date"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Restore_Date"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Restore_Event"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			RestoreResultsDialog dlg = new RestoreResultsDialog(parent, restoreTask, startTime, idString, dbConnection);
			dlg.show();
		}
	}

	/**
	 * Day-change events open the generic ResultsDialog, looked up by id.
	 */
	private void clickedOnDayChange(Hashtable elem) {
		String idString = (String) elem.get("id"); //$NON-NLS-1$
		String stateString;
		stateString = (String) elem.get("state"); //$NON-NLS-1$
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Future_Day_Change"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Day_Change_Date"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Day_Change"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			ResultsDialog dlg = new ResultsDialog(parent, idString, dbConnection);
			dlg.show();
		}
	}

	/**
	 * System-start events have no id lookup; the dialog is opened with the object name, start time
	 * and a fixed count of "1".
	 */
	private void clickedOnSystemStart(Hashtable elem) {
		String stateString;
		stateString = (String) elem.get("state"); //$NON-NLS-1$
		String task = (String) elem.get("object"); //$NON-NLS-1$
		String startTime = (String) elem.get("start"); //$NON-NLS-1$
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Future_Sesam_System_Start"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Sesam_System_Start_Date"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Sesam_System_Start"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			String cnt = "1"; //$NON-NLS-1$
			ResultsDialog dlg = new ResultsDialog(parent, task, startTime, cnt, dbConnection);
			dlg.show();
		}
	}

	/**
	 * Backup-group events open the generic ResultsDialog, looked up by id.
	 */
	private void clickedOnBackupGroup(Hashtable elem) {
		String idString = (String) elem.get("id"); //$NON-NLS-1$
		String stateString;
		stateString = (String) elem.get("state"); //$NON-NLS-1$
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Future_Backup_Group_Date"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Backup_Group_Event"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Backup_Group_Event"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			ResultsDialog dlg = new ResultsDialog(parent, idString, dbConnection);
			dlg.show();
		}
	}

	/**
	 * Backup events (types 'B', 'b', 'F', 'D' and 'I') open the generic ResultsDialog, looked up
	 * by id.
	 */
	private void clickedOnBackup(Hashtable elem) {
		String idString = (String) elem.get("id"); //$NON-NLS-1$
		String stateString;
		stateString = (String) elem.get("state"); //$NON-NLS-1$
		if (stateString.charAt(0) == 'w') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Future_Backup_Date"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Backup_Event"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else if (stateString.charAt(0) == 's') {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Through_Higher_Priority"), //$NON-NLS-1$
					LocalStrings.getString("CalendarSheet.Text_Suppressed_Backup_Event"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			ResultsDialog dlg = new ResultsDialog(parent, idString, dbConnection);
			dlg.show();
		}
	}

	/**
	 * Runs on each refresh timer event: toggles the button icon and sets the picker back to the
	 * current date and time.
	 */
	private void refresher_timer_propertyChange(PropertyChangeEvent e) {
		toggleRefresherIcon();
	  calendar = Calendar.getInstance();
	  this.getJCalendar().setCalendar(calendar);
	}

	private void refresher_icon_propertyChange(PropertyChangeEvent e) {
	}

	private void toggleRefresherIcon() {
		getRefresher().toggleRefreshIcon();
	}

	/**
	 * Only the "calendar" property is handled; its new value is cast to GregorianCalendar and
	 * shown through updateTable.
	 */
	public void jCalendar_propertyChange(PropertyChangeEvent e) {

		String propName = e.getPropertyName();
		if (propName == "calendar") { //$NON-NLS-1$
				GregorianCalendar gregCal = new GregorianCalendar();
				gregCal = (GregorianCalendar) e.getNewValue();
				updateTable(gregCal);
		}
	}

	/**
	 * Runs the frame's close actions once the internal frame has been closed.
	 */
	static class SymInternalFrame extends InternalFrameAdapter {
		private final CalendarSheet calendarSheet;
		SymInternalFrame(CalendarSheet calendarSheet) {
			this.calendarSheet = calendarSheet;
		}
		public void internalFrameClosed(InternalFrameEvent event) {
			calendarSheet.doCloseActions();
		}
	} // eof InternalFrameAdapter

	/**
	 * The toolbar belongs to the parent frame and remains after this frame closes, so the timer is
	 * stopped and both buttons are removed from it.
	 */
	void doCloseActions() {
		getRefresher().stop();
		getToolBar().remove(getRefresher());
		getToolBar().repaint();
		getToolBar().remove(getPrintButton());
	}

	String getCVSId() {
		return "$Id: CalendarSheet.java,v 1.63 2008/12/10 15:20:55 dev Exp $";
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar(JToolBar toolBar) {
		this.toolBar = toolBar;
	}

	/**
	 * Built once; its listener sends "timer" events to the refresh logic and "icon" events to an
	 * empty handler.
	 */
	public RefreshButton getRefresher() {
		if (refresher == null) {
			refresher = new RefreshButton();
			refresher.setToolTipText(LocalStrings.getString("RefreshButton.Tooltip_CalendarSheet")); //$NON-NLS-1$
			refresher.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					sesamLogger.debug("getRefresher().propertyChange()=" + evt.getPropertyName());
					if ("timer".equals(evt.getPropertyName())) {
						refresher_timer_propertyChange(evt);
					}
					if ("icon".equals(evt.getPropertyName())) {
						refresher_icon_propertyChange(evt);
					}
				}
			});
		}

		return refresher;
	}

	/**
	 * Built once with no text, so only its icon and tooltip show; a click starts printing.
	 */
	public PrintButton getPrintButton() {
		if (printButton == null) {
			printButton = new PrintButton();
			printButton.setText("");
			printButton.setToolTipText(LocalStrings.getString("PrintButton.Tooltip_CalendarSheet")); //$NON-NLS-1$

			printButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					Print_actionPerformed(e);
				}
			});

		}
		return printButton;
	}

	/**
	 * Prints this frame's table under the window title as job name. Nothing prints if the user
	 * cancels the dialog, and a PrinterException is caught and ignored.
	 */
	void Print_actionPerformed(ActionEvent e) {
		getPrintButton().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);

		String jobName = this.getTitle();
		job.setJobName(jobName);

		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {

			}
		}
		getPrintButton().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Each page request builds a new TablePrinter over the event table and the current title and
	 * returns whatever it answers for that page index.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {

		TablePrinter tablePrinter = new TablePrinter(this.getCalendarTable(), getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	public void setRefresher(RefreshButton refresher) {
		this.refresher = refresher;
	}

	/**
	 * The picker is created once. setCalendar runs before the listener is attached, so this first
	 * date does not reach updateTable, which would need dbConnection before run() has set it.
	 */
	public JCalendar getJCalendar() {
		if (jCalendar == null) {
			jCalendar = new JCalendar();
			jCalendar.setBorder(calendarBorder);
			calendar = Calendar.getInstance();
			jCalendar.setCalendar(calendar);
			jCalendar.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					sesamLogger.debug("getJCalendar().propertyChange()=" + evt.getPropertyName());
					jCalendar_propertyChange(evt);
				}
			});
		}
		return jCalendar;
	}

	public void setJCalendar(JCalendar calendar) {
		jCalendar = calendar;
	}

	JTable getCalendarTable() {
		return calendarTable;
	}

	/**
	 * Built once from the connection current at the first call; a later setServerConnection does
	 * not change the data access already created.
	 */
	public CalendarDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new CalendarDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * Falls back to the server selected in the global combo model when run() has not set a name
	 * yet.
	 */
	public String getServerName() {
		if (serverName == null) {
			serverName = (String) Globals.getServerCBModel().getSelectedItem();
		}
		return serverName;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Changes only the field; the title, the cached data access and the current rows keep using
	 * what they already have until they next read it.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}
}

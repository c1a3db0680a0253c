/*
 * Shows the media of the selected server in an internal frame. It holds a sortable media table, a
 * toolbar, and a filter area with pool, loader and date filters. The Frame constructor starts a
 * background thread whose run connects to the server, fills the pool and loader filter tables,
 * restores the user's saved filter, and then posts a Show click to the event thread. Show rebuilds
 * the table: it clears the model, reloads the current labels, turns the filter widgets into a
 * MediaPoolsFilterSet and asks MediaDataAccess for the matching media. Edits to the write-protect
 * column are sent back through the data access. Closing the frame stores the filter set as a user
 * default and saves the frame bounds.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaDialog;
import de.dorrora.sesam.gui.client.MediaNew;
import de.dorrora.sesam.gui.client.OnOffListCellRenderer;
import de.dorrora.sesam.gui.client.OnOffTableCellRenderer;
import de.dorrora.sesam.gui.client.PlacementConstants;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SortTableModel;
import de.dorrora.sesam.gui.client.Table;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.TimeStampCellRenderer;
import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.db.MediaPoolsFilterSet;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * Runnable lets the Frame constructor load server data on its own thread, and Printable lets print
 * hand the media table to TablePrinter.
 */
public class ComponentMedia extends BaseInternalFrame implements Runnable,
		Printable {

	private static final long serialVersionUID = 4266460694072510216L;
	/**
	 * start creates a thread only while this is null, so a second start does nothing until stop
	 * clears the field.
	 */
	Thread runner;
	/**
	 * Unsorted model with one row per medium; the table sees it through sortModel, so view rows
	 * must pass through toModelRow before they index this model.
	 */
	protected ObjectTableModel medienTableModel = new ObjectTableModel();
	protected SortTableModel sortModel;
	/**
	 * Offers "-" and "+" as the cell editor of the write-protect column; fillComboboxes adds both
	 * items when run calls it.
	 */
	JComboBox sperrkzCB = new JComboBox();
	StringComboBoxModel sperrkzCBModel = new StringComboBoxModel();
	String sTitle = LocalStrings.getString("ComponentMedia.Title_Media");
	Frame parent;
	/**
	 * Forwards model changes to medienTableModel_tableChanged; both modifyCurrentEntry methods
	 * remove it while they write, so their own updates are not sent to the server.
	 */
	MedienTableModelListener medienTableModelListener = new MedienTableModelListener();
	LocalDBConns dbConnection;
	private ObjectTableModel poolTableModel = new ObjectTableModel();
	private ObjectTableModel loaderTableModel = new ObjectTableModel();
	/**
	 * Last filter built by retrieveFilter; fillTableViaCajo queries with it and
	 * saveMediaPoolsFilterSet stores its text.
	 */
	private MediaPoolsFilterSet filterSet = new MediaPoolsFilterSet();
	MediaToolBar toolBar = new MediaToolBar();
	MediaPanel mediaPanel = new MediaPanel();
	/**
	 * Non-null only while the filter is shown in its own frame; Filter_actionPerformed toggles it
	 * and frame closing disposes it.
	 */
	FilterFrame filterFrame = null;
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon mediaIcon = new ImageIcon(imageIcons.getImage("media"));
	ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
	ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
	ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
	/**
	 * Created lazily from the current connection by getDataAccess and reset to null whenever
	 * setServerConnection changes the connection.
	 */
	private MediaDataAccess dataAccess = null;
	/**
	 * Labels from getCurLabelsFromMedia; a row with a future EOL is marked "a" instead of "-" when
	 * its label is in this vector.
	 */
	private Vector currLabels;
	/**
	 * Starts true, so addNotify returns early and keeps the size set in the constructor.
	 */
	boolean frameSizeAdjusted = true;
	/**
	 * Delimiters of the lists in the stored filter string, used by extract.
	 */
	String squaredBracketOpen = "[";
	String squaredBracketClose = "]";

	/**
	 * Builds the layout and toolbar, routes every toolbar button through one SymAction and puts
	 * sortModel between the table and medienTableModel; it loads no data, which is left to start.
	 */
	public ComponentMedia() {
		super();
		setTitle(LocalStrings.getString("ComponentMedia.Title_Media"));
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
		setSize(620, 280);
		toolBar.setFloatable(false);
		getContentPane().add("North", toolBar);
		getContentPane().add("Center", getMediaPanel());
		// Properties stays disabled until Show has filled the table for the first time.
		getToolBar().getProperties().setDefaultCapable(false);
		getToolBar().getProperties().setEnabled(false);

		toolBar.setFont(new Font("Tahoma", Font.PLAIN, 11));
		getToolBar().getProperties().setFont(new Font("Tahoma", Font.PLAIN, 11));
		getToolBar().getToggle().setVisible(false);

		setFrameIcon(mediaIcon);
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		SymAction lSymAction = new SymAction();
		getToolBar().getShow().addActionListener(lSymAction);
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewMedia().addActionListener(lSymAction);
		getToolBar().getFilter().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		SymMouse aSymMouse = new SymMouse(this);
		getMediaTable().addMouseListener(aSymMouse);
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		// A "date_changed" property from the EOL filter panel clicks Show, so changing that date
		// refreshes the table at once.
		getMediaPanel().getFilterPanelVE().getFilterEOLPanel()
				.addPropertyChangeListener(lSymPropertyChange);
		// Column identifiers must exist before the SortTableModel wraps the model and before
		// columns are looked up by index below.
		medienTableModel.setColumnIdentifiers(MediaColumns.getColumnNames());
		sortModel = new SortTableModel(medienTableModel);
		getMediaTable().setModel(sortModel);
		// Each cell still needs its own editable flag, so after every fill
		// setUnprotectedRowsEditable opens only the write-protect cells.
		medienTableModel.setModelEditable(true);
		sortModel.addMouseListenerToHeaderInTable(getMediaTable());
		getMediaTable().setDefaultRenderer(String.class,
				new MedienTableCellRenderer());
		getMediaTable().setDefaultRenderer(Integer.class,
				new MedienTableCellRenderer());
		getMediaTable().getColumnModel().getColumn(MediaColumns.getWriteProtCol())
				.setCellRenderer(new OnOffTableCellRenderer());
		getMediaTable().getColumnModel().getColumn(MediaColumns.getBackupDayCol())
				.setCellRenderer(new TimeStampCellRenderer());
		// The locked column holds the Hashtable built by convertEol, with the timestamp under
		// "val" and a marker under "anim".
		getMediaTable().getColumnModel().getColumn(MediaColumns.getLockedCol())
				.setCellRenderer(new AnimatedTimeStampCellRenderer());
		getMediaTable().getColumnModel().getColumn(MediaColumns.getOccupancyCol())
				.setCellRenderer(new ByteStringCellRenderer());
		getMediaTable().getColumnModel().getColumn(MediaColumns.getLabelCol())
				.setPreferredWidth(100);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getBarcodeCol())
				.setPreferredWidth(100);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getWriteProtCol())
				.setPreferredWidth(85);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getBackupDayCol())
				.setPreferredWidth(85);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getLockedCol())
				.setPreferredWidth(140);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getOccupancyCol())
				.setPreferredWidth(100);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getPoolCol())
				.setPreferredWidth(80);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getLaderCol())
				.setPreferredWidth(65);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getSlotCol())
				.setPreferredWidth(100);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getKasstypCol())
				.setPreferredWidth(50);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getLocationCol())
				.setPreferredWidth(100);
		getMediaTable().getColumnModel().getColumn(MediaColumns.getKommentarCol())
				.setPreferredWidth(700);
		// Added after the columns are set up, so setup changes reach no listener and nothing is
		// sent to the server.
		medienTableModel.addTableModelListener(medienTableModelListener);
		sperrkzCB.setRenderer(new OnOffListCellRenderer());
		getPoolTableModel().setColumnIdentifiers(PoolColumns.getColumnNames());
		getLoaderTableModel().setColumnIdentifiers(LoaderColumns.getColumnNames());

		SymInternalFrame aSymInternalFrame = new SymInternalFrame(this);
		addInternalFrameListener(aSymInternalFrame);
	}

	/**
	 * Stores the owner frame and starts the loader thread; an exception from start is dropped,
	 * which leaves the frame empty.
	 */
	public ComponentMedia(Frame frame) {
		this();
		parent = frame;
		try {
			start();
		} catch (Exception e) {
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	/**
	 * If frameSizeAdjusted were false, the first call would grow the size by the insets, the menu
	 * bar height and the preferred heights of every child except the root pane, and only once.
	 * Example: 620x280 with insets of 4 on each side, no menu bar and no such child gives 628x288.
	 */
	@Override
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted) {
			return;
		} else {
			frameSizeAdjusted = true;
		}
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}
		int offset = 0;
		Component[] comp = getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (!(comp[i] instanceof JRootPane)) {
				offset += comp[i].getPreferredSize().height;
			}
		}
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height + menuBarHeight + offset);
	}

	/**
	 * Covers every toolbar button except Show, so a second dialog cannot be started while one is
	 * in progress.
	 */
	void setButtons(boolean enabled) {
		getToolBar().getProperties().setEnabled(enabled);
		getToolBar().getNewMedia().setEnabled(enabled);
		getToolBar().getFilter().setEnabled(enabled);
		getToolBar().getHelp().setEnabled(enabled);
		getToolBar().getPrint().setEnabled(enabled);
	}

	/**
	 * Fills the table under a wait cursor; run reaches it through invokeLater on the event thread,
	 * and the toolbar and the EOL date change reach it through Show clicks.
	 */
	void Show_actionPerformed(ActionEvent event) {
		getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillTable();
		try {
			getToolBar().getProperties().setEnabled(true);
		} catch (Exception e) {
		}
		getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Works on the selected view row; with no selection (-1) nothing happens. JTable.getValueAt
	 * maps through the sort model, so the view index is correct here.
	 */
	void Properties_actionPerformed(ActionEvent event) {
		int selectedRow = 0;
		selectedRow = getMediaTable().getSelectedRow();
		if (selectedRow > -1) {
			getToolBar().getProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setButtons(false);
			String itemName = (String) getMediaTable().getValueAt(selectedRow,
					MediaColumns.getLabelCol());
			// An empty or null label shows a message instead of the dialog.
			if (itemName != null && !itemName.equals("")) {
				MediaDialog mediaDlg = new MediaDialog(parent, itemName, this,
						dbConnection);
				// The dialog is modal, so show blocks until it closes, and the cursor and buttons
				// are restored only after that.
				mediaDlg.setModal(true);
				mediaDlg.show();
			} else {
				JXOptionPane.showMessageDialog(this, LocalStrings
						.getString("ComponentMedia.Dialog_No_media_selected"),
						LocalStrings.getString("ComponentMedia.Dialog_Media"),
						1);
			}
			getToolBar().getProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}

	/**
	 * Buttons are disabled while MediaNew is shown and enabled again after show returns.
	 */
	void NewMedia_actionPerformed(ActionEvent event) {
		setButtons(false);
		getToolBar().getNewMedia().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		MediaNew mediaNewDlg = new MediaNew(parent, this, dbConnection);
		mediaNewDlg.show();
		getToolBar().getNewMedia().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	void Filter_actionPerformed(ActionEvent event) {
		Filter_actionPerformed();
	}

	/**
	 * If the server default filter_in_separate_frame is "1", each call either creates a
	 * FilterFrame or disposes it, resets the embedded filter panel and collapses the divider.
	 * Otherwise any open frame is closed and the embedded divider is toggled.
	 */
	void Filter_actionPerformed() {
		setButtons(false);
		getToolBar().getFilter().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String result = getDataAccess().getDefaultsValue("filter_in_separate_frame", "sesam");

		if ((result != null) && ("1".equals(result))) {
			if (filterFrame == null) {
				filterFrame = new FilterFrame(parent, this, dbConnection);
				filterFrame.show();
			} else {
				filterFrame.dispose();
				filterFrame = null;
				resetFilterPanelVE();
				setDividerLocation(0);
			}
		} else {
			if (filterFrame != null) {
				filterFrame.dispose();
				filterFrame = null;
				resetFilterPanelVE();
			}
			int dividerLocation = getDividerLocation();
			// A location below 6 counts as collapsed and is opened. Example: non-centered
			// placement and Placer returns 150, so it opens at 150; if Placer returns 3, it opens
			// at 64. Centered placement always opens at 64.
			if (dividerLocation < 6) {
				if (Placer.getPlacementMode() == PlacementConstants.centered) {
					setDividerLocation(64);
				} else {
					int loc = Placer.getVerticalDividerLocation(this);
					if (loc < 6) {
						setDividerLocation(64);
					} else {
						setDividerLocation(loc);
					}
				}
			} else {
				setDividerLocation(0);
			}
		}
		getToolBar().getFilter().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}
	
	/**
	 * Called once from run. In embedded mode with non-centered placement it restores the divider
	 * stored by Placer, treating values below 6 as closed; centered placement keeps the panel's
	 * own location.
	 */
	private void initVerticalDividerLocation() {
		String result = getDataAccess().getDefaultsValue("filter_in_separate_frame", "sesam");

		if ((result != null) && ("1".equals(result))) {
			return;
		} else {
			if (Placer.getPlacementMode() != PlacementConstants.centered) {
				int loc = Placer.getVerticalDividerLocation(this);
				if (loc < 6) {
					setDividerLocation(0);
				} else {
					setDividerLocation(loc);
				}
			}
		}
	}
	

	void Help_actionPerformed(ActionEvent event) {
		ProgramExecuter.startBrowser("componentmedia");
	}

	/**
	 * The page rendering runs through print below; a cancelled dialog prints nothing, and a
	 * PrinterException from job.print is dropped.
	 */
	void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getTitle();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			}
		}
		getToolBar().getPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Clearing the field lets a later start create a new thread.
	 */
	public void stop() {
		if (runner != null) {
			runner = null;
		}
	}

	/**
	 * The order matters. The connection must be set before the data access is first used, and the
	 * pool and loader tables must be filled before setUsersMediaPoolsFilterSet selects rows in
	 * them. The table is filled last, on the event thread.
	 */
	public void run() {
		String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
		setServerConnection(ServerConnectionManager.getConnection(serverName));
		// In master mode the title also names the server, closed with "]".
		if (Globals.getClipped("masterMode") == "0")
			setTitle(sTitle);
		else
			setTitle(sTitle
					+ LocalStrings.getString("ComponentMedia.Title_Server")
					+ dbConnection.serverName + "]");
		fillComboboxes();
		fillFilterBoxes();
		replacePoolTableActionListener();
		setUsersMediaPoolsFilterSet();
		initVerticalDividerLocation();
		
		Runnable runnable = new Runnable() {

			public void run() {
				Show_actionPerformed(null);
			}

		};
		// Posted after the filter widgets are restored, so the first fill already uses the saved
		// filter.
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Drops every listener of the pools "select none" button and adds one that selects row 0 of
	 * the pools table, so that action needs at least one pool row.
	 */
	private void replacePoolTableActionListener() {
		ActionListener[] listeners = getPoolsButtonSelectNone()
				.getActionListeners();
		for (int i = 0; i < listeners.length; i++) {
			getPoolsButtonSelectNone().removeActionListener(listeners[i]);
		}
		getPoolsButtonSelectNone().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				JTable t = getPoolsTable();
				t.setRowSelectionInterval(0, 0);
			}
		});
	}

	/**
	 * Reads the current time from the server through CajoTimeAccess and falls back to the local
	 * clock on any exception; the nanoseconds are zeroed either way.
	 */
	Timestamp getActTimestamp(String serverName) {
		int iNano = 0;
		try {
			TimeService fdate = new CajoTimeAccess(dbConnection);
			GregorianCalendar g = fdate.currentGregorianCalendar();
			Date date = g.getTime();
			Timestamp stamp = new Timestamp(date.getTime());
			stamp.setNanos(iNano);
			return stamp;
		} catch (Exception e) {
			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			Timestamp stamp = new Timestamp(date.getTime());
			stamp.setNanos(iNano);
			return stamp;
		}
	}

	/**
	 * True only when ts is strictly after the current server time. Each call makes a new time
	 * query, so a fill with n valid EOL values makes n queries.
	 */
	boolean isLater(Timestamp ts) {
		String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
		Timestamp now = getActTimestamp(serverName);
		return ts.after(now);
	}

	/**
	 * Replaces currLabels; fillTable calls it before fillTableViaCajo because convertEol reads
	 * these labels.
	 */
	void fillCurLabelsViaCajo() {
		Vector v = getDataAccess().getCurLabelsFromMedia();
		setCurrLabels(v);
	}

	/**
	 * Appends one row per returned medium in the order returned; a null result leaves the table
	 * cleared by fillTable empty.
	 */
	void fillTableViaCajo() {
		Media[] infos = getDataAccess().retrieveMedia(getFilterSet());
		if (infos == null) {
			return;
		}
		for (int i = 0; i < infos.length; i++) {
			Vector data = retrieveInfoData(infos[i]);
			medienTableModel.addRow(data);
		}
		setUnprotectedRowsEditable();
	}

	private Vector retrieveInfoData(Media info) {
		// The order of the elements fixes the column each value lands in, so it must agree with
		// MediaColumns.getColumnNames.
		Vector data = new Vector();
		data.add(info.getLabel());
		data.add(convertBarcode(info.getBarcode()));
		data.add(convertSperrkz(info.getSperrkz()));
		data.add(convertSichtag(info.getSichtag()));
		data.add(convertEol(info));
		data.add(convertGefuellt(info.getGefuellt()));
		data.add(info.getPool());
		data.add(parseInt(info.getLader()));
		data.add(parseInt(info.getSlot()));
		data.add(info.getKasstyp());
		data.add(info.getLocation());
		data.add(info.getKommentar());
		return data;
	}

	/**
	 * Returns -1 for text that is not a number, including null, since Integer.parseInt throws
	 * NumberFormatException for both. Example: "3" gives 3, "" gives -1.
	 */
	private Integer parseInt(String s) {
		int i = -1;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return new Integer(i);
	}

	/**
	 * A null value becomes 0L; text that is not a number throws NumberFormatException out of the
	 * fill.
	 */
	private Object convertGefuellt(String gefuellt) {
		if (gefuellt == null) {
			return Long.valueOf("0");
		}
		return Long.valueOf(gefuellt);
	}

	/**
	 * Builds the locked cell. An EOL string of at least 16 characters is stored under "val". A
	 * future EOL gets "a" if its label is in currLabels, else "-". A past EOL gets "i" when the
	 * init flag starts with 'y', else "+". A short or null EOL gets "i" only with that flag,
	 * otherwise the Hashtable stays empty.
	 */
	private Object convertEol(Media info) {
		Hashtable elem = new Hashtable();
		if ((info.getEol() != null && info.getEol().length() >= 16)) {
			Timestamp EOL = TimeUtils.makeTimestamp(info.getEol());
			elem.put("val", EOL);
			if (isLater(EOL)) {
				if (getCurrLabels().contains(info.getLabel())) {
					elem.put("anim", "a");
				} else {
					elem.put("anim", "-");
				}
			} else {
				if (info.getInitFlag().charAt(0) == 'y') {
					elem.put("anim", "i");
				} else {
					elem.put("anim", "+");
				}
			}
		} else {
			if (info.getInitFlag().charAt(0) == 'y') {
				elem.put("anim", "i");
			}
		}
		return elem;
	}

	/**
	 * Strings that are null or shorter than 16 characters give a null cell.
	 */
	private Object convertSichtag(String sichtag) {
		if (sichtag != null && sichtag.length() >= 16) {
			Timestamp sichTag = TimeUtils.makeTimestamp(sichtag);
			return sichTag;
		}
		return null;
	}

	/**
	 * A null lock flag is shown as "???".
	 */
	private Object convertSperrkz(String sperrkz) {
		if (sperrkz == null) {
			return "???";
		}
		return sperrkz;
	}

	/**
	 * A null barcode is shown as the localized no-barcode text.
	 */
	private Object convertBarcode(String barcode) {
		if (barcode == null) {
			return LocalStrings.getString("ComponentMedia.ObjectTableModel_No");
		}
		return barcode;
	}

	/**
	 * Clears before loading, so repeated Show clicks replace rows instead of adding them; the
	 * labels and the filter must be ready before the query runs.
	 */
	void fillTable() {
		medienTableModel.clear();
		fillCurLabelsViaCajo();
		retrieveFilter();
		fillTableViaCajo();
	}

	/**
	 * Builds a fresh filter set. The absolute EOL filter wins, and the relative filter is used
	 * only when the EOL filter gives nothing. For pools and loaders, null means the filter is off,
	 * while an empty vector means it is on with nothing selected.
	 */
	private void retrieveFilter() {
		Vector pools = retrievePoolsFilter();
		Vector loader = retrieveLoaderFilter();
		Vector eol = retrieveEolFilter();
		if (eol == null || eol.isEmpty()) {
			eol = retrieveRelFilter();
		}
		MediaPoolsFilterSet filterSet = new MediaPoolsFilterSet();
		filterSet.setPools(pools);
		filterSet.setLoader(loader);
		filterSet.setEol(eol);
		setFilterSet(filterSet);
	}

	/**
	 * Collects the name column of each selected pools row, in selection order.
	 */
	private Vector retrievePoolsFilter() {
		boolean filterIsOn = getPoolsCheckBoxOnOff().isSelected();
		if (!filterIsOn) {
			return null;
		}
		Vector v = new Vector();
		JTable t = getPoolsTable();
		int[] rows = t.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			String s = (String) t.getValueAt(rows[i], PoolColumns.getNameCol());
			v.add(s);
		}
		return v;
	}

	/**
	 * Collects the loader number column of each selected loader row.
	 */
	private Vector retrieveLoaderFilter() {
		boolean filterIsOn = getLoaderCheckBoxOnOff().isSelected();
		if (!filterIsOn) {
			return null;
		}
		Vector v = new Vector();
		JTable t = getLoaderTable();
		int[] rows = t.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			String s = (String) t.getValueAt(rows[i], LoaderColumns.getLoaderNumCol());
			v.add(s);
		}
		return v;
	}

	/**
	 * Returns an empty vector when the filter is inactive, ["F", date] for free from and ["L",
	 * date] for locked until. An unknown spinner value or a date that cannot be parsed also
	 * returns empty, so retrieveFilter falls back to the relative filter.
	 */
	private Vector retrieveEolFilter() {
		Vector v = new Vector();
		JPanel p = getFilterEOLPanel();
		JCheckBox cb = ((FilterEOLPanel) p).getCheckBoxActive();
		if (cb.isSelected()) {
			JSpinner s = ((FilterEOLPanel) p).getJSpinner();
			String val = (String) s.getValue();
			if (LocalStrings.getString("FilterEOLPanel.Free_from").equals(val)) {
				v.add("F");
			} else if (LocalStrings.getString("FilterEOLPanel.Locked_until").equals(val)) {
				v.add("L");
			} else {
				return v;
			}
			JTextField tf = ((FilterEOLPanel) p).getTextFieldDate();
			String dateString = tf.getText();
			// The localized "Today" text is replaced by the server's current date and time before
			// parsing.
			if (LocalStrings.getString("FilterEOLPanel.Today").equals(dateString)) {
				TimeService fdate = new CajoTimeAccess(dbConnection);
				dateString = fdate.currentDateTime();
			}
			try {
				Date date = DateUtils.varStrToDate(dateString);
				dateString = DateUtils.dateToTableFormat(date);
			} catch (ParseException e) {
				e.printStackTrace();
				return new Vector();
			}
			v.add(dateString);
		}
		return v;
	}

	/**
	 * Returns ["RF"+n or "RW"+n, date], where date is today on the server moved by n days and cut
	 * to midnight. Example: n=7 with "Free until" gives "RF7" and midnight seven days back; any
	 * other choice gives "RW7" and midnight seven days ahead.
	 */
	private Vector retrieveRelFilter() {
		Vector v = new Vector();
		JPanel p = getFilterRelPanel();
		JCheckBox cb = ((FilterRelPanel) p).getCheckBoxActive();
		if (cb.isSelected()) {
			JSpinner s = ((FilterRelPanel) p).getJSpinner();
			String val = (String) s.getValue();
			JSpinner numberSpinner = ((FilterRelPanel) p).getNumberSpinner();
			Integer numberVal = (Integer) numberSpinner.getValue();
			TimeService fdate = new CajoTimeAccess(dbConnection);
			GregorianCalendar gregorianCalendar = fdate.currentGregorianCalendar();
			int amount = numberVal.intValue();
			if (LocalStrings.getString("FilterRelPanel.Free_until").equals(val)) {
				v.add("RF" + String.valueOf(amount));
				amount *= -1;
			} else {
				v.add("RW" + String.valueOf(amount));
			}
			gregorianCalendar.add(GregorianCalendar.DAY_OF_MONTH, amount);
			gregorianCalendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
			gregorianCalendar.set(GregorianCalendar.MINUTE, 0);
			gregorianCalendar.set(GregorianCalendar.SECOND, 0);
			gregorianCalendar.set(GregorianCalendar.MILLISECOND, 0);
			Date date = gregorianCalendar.getTime();
			String dateString = DateUtils.dateToTableFormat(date);
			v.add(dateString);
		}
		return v;
	}

	/**
	 * Opens only the write-protect cell of each row, so only that column's edits can reach
	 * medienTableModel_tableChanged and the server.
	 */
	public void setUnprotectedRowsEditable() {
		int numRows = medienTableModel.getRowCount();
		for (int i = 0; i < numRows; i++) {
			medienTableModel.setCellEditable(i, MediaColumns.getWriteProtCol(), true);
		}
	}

	/**
	 * Installs the "-"/"+" combo box as the write-protect editor, starting on one click; run calls
	 * it, and a second call would add the items again.
	 */
	private void fillComboboxes() {
		sperrkzCB.addItem("-");
		sperrkzCB.addItem("+");
		TableColumn sperrkzColumn = getMediaTable().getColumnModel().getColumn(
				MediaColumns.getWriteProtCol());
		DefaultCellEditor sperrkzColumnCellEditor = new DefaultCellEditor(sperrkzCB);
		sperrkzColumnCellEditor.setClickCountToStart(1);
		sperrkzColumn.setCellEditor(sperrkzColumnCellEditor);
		sperrkzCB.setMaximumRowCount(2);
		sperrkzCB.setEditable(false);
	}

	/**
	 * Pool column 0 is shrunk to zero width, so only the name shows while the id stays in the
	 * model.
	 */
	private void fillFilterBoxes() {
		fillSelectableTablePools();
		JTable t = getPoolsTable();
		t.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		TableColumn col0 = t.getColumnModel().getColumn(0);
		col0.setMinWidth(0);
		col0.setPreferredWidth(0);
		col0.setMaxWidth(0);
		fillSelectableTableLoaders();
	}

	/**
	 * Stores filterSet's text under "media_filter" for the current user, deleting an existing
	 * entry first so that only one remains. setUsersMediaPoolsFilterSet reads it back through
	 * extract, so the text must keep the list layout extract expects.
	 */
	private void saveMediaPoolsFilterSet() {
		String key = "media_filter";
		String value = getFilterSet().toString();
		String userName = Globals.getClipped("user");
		String result = getDataAccess().getDefault(key, userName);
		if (result != null) {
			getDataAccess().deleteDefault(key, userName);
		}
		getDataAccess().insertDefault(key, value, userName);
	}

	/**
	 * Each non-empty stored list turns its filter on and selects the matching rows. The eol list
	 * is read as type then date: "F" or "L" restores the absolute filter, and a type starting with
	 * "R" restores the relative one, whose date is worked out again at the next fill.
	 */
	private void setUsersMediaPoolsFilterSet() {
		String key = "media_filter";
		String userName = Globals.getClipped("user");
		String result = getDataAccess().getDefaultsValue(key, userName);
		if (result == null || "".equals(result)) {
			return;
		}
		Vector vPools = extract("pools", result);
		Vector vLoader = extract("loader", result);
		Vector vEol = extract("eol", result);
		if (vPools.size() > 0) {
			getPoolsCheckBoxOnOff().setSelected(true);
			selectInTable(getPoolsTable(), vPools, PoolColumns.getNameCol());
		}
		if (vLoader.size() > 0) {
			getLoaderCheckBoxOnOff().setSelected(true);
			selectInTable(getLoaderTable(), vLoader, LoaderColumns.getLoaderNumCol());
		}
		if (vEol.size() > 0) {
			String type = (String) vEol.elementAt(0);
			String dateString = (String) vEol.elementAt(1);
			if ("F".equals(type) || "L".equals(type)) {
				setFilterEOL(type, dateString);
			} else if (type.startsWith("R")) {
				setRelFilter(type, dateString);
			}
		}
	}

	/**
	 * Ticks the EOL filter, sets the spinner to the matching localized text and shows the date
	 * converted by FormatedDate.toGUI; if the conversion fails, the date field is left unchanged.
	 */
	private void setFilterEOL(String type, String dateString) {
		JPanel p = getFilterEOLPanel();
		JCheckBox cb = ((FilterEOLPanel) p).getCheckBoxActive();
		JSpinner s = ((FilterEOLPanel) p).getJSpinner();
		if ("F".equals(type)) {
			s.setValue(LocalStrings.getString("FilterEOLPanel.Free_from"));
		} else if ("L".equals(type)) {
			s.setValue(LocalStrings.getString("FilterEOLPanel.Locked_until"));
		}
		cb.setSelected(true);
		JTextField tf = ((FilterEOLPanel) p).getTextFieldDate();
		FormatedDate fd = new FormatedDate();
		try {
			String item = fd.toGUI(dateString);
			tf.setText(item);
		} catch (Exception e) {
		}
	}

	/**
	 * The day count is the text after the two-letter prefix. Example: "RW14" selects "Will be free
	 * in" and 14 days. A count that is not a number throws NumberFormatException.
	 */
	private void setRelFilter(String type, String dateString) {
		JPanel p = getFilterRelPanel();
		JCheckBox cb = ((FilterRelPanel) p).getCheckBoxActive();
		JSpinner s = ((FilterRelPanel) p).getJSpinner();
		String numberString = type.substring(2);
		if (type.startsWith("RF")) {
			s.setValue(LocalStrings.getString("FilterRelPanel.Free_until"));
		} else if (type.startsWith("RW")) {
			s.setValue(LocalStrings.getString("FilterRelPanel.Will_be_free_in"));
		}
		cb.setSelected(true);
		JSpinner numberSpinner = ((FilterRelPanel) p).getNumberSpinner();
		Integer numberVal = new Integer(Integer.parseInt(numberString));
		numberSpinner.setValue(numberVal);
	}

	/**
	 * Adds every row whose column value equals one of the strings to the selection, keeping
	 * earlier selections; strings found in no row are skipped.
	 */
	private void selectInTable(JTable t, Vector v, int col) {
		for (int i = 0; i < v.size(); i++) {
			String str = (String) v.elementAt(i);
			int rows = t.getRowCount();
			for (int j = 0; j < rows; j++) {
				String s = (String) t.getValueAt(j, col);
				if (s.equals(str)) {
					t.addRowSelectionInterval(j, j);
				}
			}
		}
	}

	// Reads the bracketed, comma separated list that follows "<id>=" in the stored filter string.
	private Vector extract(String id, String result) {
		Vector v = new Vector();
		int beginIndex = result.indexOf(id);
		int endIndex = 0;
		// The character after the id is skipped, so "pools=[A, B]" leaves "[A, B]", and "A, B"
		// between the brackets becomes ["A","B"]. indexOf takes the first occurrence, so the id
		// must not appear earlier in the string; text without a bracket gives an empty vector.
		String str = result.substring((beginIndex + id.length()) + 1);
		if (str.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = str.indexOf(squaredBracketClose);
			String s = str.substring(beginIndex, endIndex);
			v = strToVector(s);
		}
		return v;
	}

	/**
	 * Tokens are trimmed, and StringTokenizer skips empty tokens between commas. Example: "A,,B "
	 * gives ["A","B"].
	 */
	private Vector strToVector(String items) {
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(items, ",");
		try {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				v.add(token.trim());
			}
		} catch (NoSuchElementException e) {
		}
		return v;
	}

	/**
	 * Appends id and name rows to the pool model and sets it on the table even when there are no
	 * pools; a second call would repeat the rows.
	 */
	private void fillSelectableTablePools() {
		MediaPool[] allInfos = getAllPools();
		JTable t = getPoolsTable();
		if (allInfos != null) {
			for (int i = 0; i < allInfos.length; i++) {
				MediaPool pool = allInfos[i];
				Vector data = new Vector();
				data.addElement(pool.getPoolId());
				data.addElement(pool.getName());
				getPoolTableModel().addRow(data);
			}
		}
		t.setModel(getPoolTableModel());
	}

	/**
	 * A null result returns before the model is set, so the loader table keeps its earlier model.
	 */
	private void fillSelectableTableLoaders() {
		HwLoader[] allInfos = getAllLoaders();
		if (allInfos == null) {
			return;
		}
		JTable t = getLoadersTable();
		for (int i = 0; i < allInfos.length; i++) {
			HwLoader loaders = allInfos[i];
			Vector data = new Vector();
			data.addElement(loaders.getLoaderNum());
			data.addElement(loaders.getDevice());
			getLoaderTableModel().addRow(data);
		}
		t.setModel(getLoaderTableModel());
	}

	public FilterPanelVE getFilterPanelVE() {
		return getMediaPanel().getFilterPanelVE();
	}

	private JTable getPoolsTable() {
		return getMediaPanel().getFilterPanelVE().getSelectableTablePools()
				.getTable();
	}

	private JButton getPoolsButtonSelectNone() {
		return getMediaPanel().getFilterPanelVE().getSelectableTablePools()
				.getButtonSelectNone();
	}

	private JCheckBox getPoolsCheckBoxOnOff() {
		return getMediaPanel().getFilterPanelVE().getSelectableTablePools()
				.getCheckBoxOnOff();
	}

	private JTable getLoadersTable() {
		return getMediaPanel().getFilterPanelVE().getSelectableTableLoader()
				.getTable();
	}

	private JTable getLoaderTable() {
		return getMediaPanel().getFilterPanelVE().getSelectableTableLoader()
				.getTable();
	}

	private JCheckBox getLoaderCheckBoxOnOff() {
		return getMediaPanel().getFilterPanelVE().getSelectableTableLoader()
				.getCheckBoxOnOff();
	}

	private JPanel getFilterEOLPanel() {
		return getMediaPanel().getFilterPanelVE().getFilterEOLPanel();
	}

	private JPanel getFilterRelPanel() {
		return getMediaPanel().getFilterPanelVE().getFilterRelPanel();
	}

	private MediaPool[] getAllPools() {
		MediaPool[] infos = getDataAccess().retrieveMediaPools();
		return infos;
	}

	private HwLoader[] getAllLoaders() {
		HwLoader[] infos = getDataAccess().retrieveLoaders();
		return infos;
	}

	/**
	 * Only UPDATE events with a non-negative row in the write-protect column send updateMedia the
	 * new flag and that row's label. The row comes from the model's event, so it is already a
	 * model index and needs no sort mapping.
	 */
	void medienTableModel_tableChanged(TableModelEvent event) {
		int row = event.getFirstRow();
		int column = event.getColumn();
		int type = event.getType();
		if (row > -1 && (column == MediaColumns.getWriteProtCol())
				&& type == TableModelEvent.UPDATE) {
			String label = (String) medienTableModel.getValueAt(row, MediaColumns
					.getLabelCol());
			String sperrkz = (String) medienTableModel.getValueAt(row, MediaColumns
					.getWriteProtCol());
			getDataAccess().updateMedia(sperrkz, label);
		}
	}

	/**
	 * Forwards clicks on the media table to medienTable_mouseClicked.
	 */
	static class SymMouse extends MouseAdapter {
		private final ComponentMedia componentMedia;

		SymMouse(ComponentMedia componentMedia) {
			super();
			this.componentMedia = componentMedia;
		}

		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == componentMedia.getMediaTable()) {
				componentMedia.medienTable_mouseClicked(event);
			}
		}
	}

	/**
	 * A double click on a selected cell clicks Properties and opens the dialog for that row; a
	 * double click with no selected row or column beeps.
	 */
	void medienTable_mouseClicked(MouseEvent event) {
		if (event.getClickCount() > 1) {
			int selectedColumn = getMediaTable().getSelectedColumn();
			int selectedRow = getMediaTable().getSelectedRow();
			if ((selectedRow >= 0) && (selectedColumn >= 0)) {
				getMediaTable().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				getToolBar().getProperties().doClick();
				getMediaTable().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	/**
	 * Appends a row for a new medium built from the column map of t: an empty label becomes "???",
	 * the barcode is "???", write protect is "+", and the backup day and EOL use a fixed early
	 * timestamp. isLater is false for that EOL, so its marker is "+".
	 */
	public void addNewEntry(Table t) {
		Vector data = new Vector();
		String label = (String) t.col.get("label");
		if (label.trim().equalsIgnoreCase("")) {
			label = "???";
		}
		data.addElement(label);
		data.addElement("???");
		data.addElement("+");
		String s = "1900-01-01 00:00:00";
		Timestamp sichTag = TimeUtils.makeTimestamp(s);
		data.addElement(sichTag);
		Timestamp EOL = TimeUtils.makeTimestamp(s);
		Hashtable elem = new Hashtable();
		elem.put("val", EOL);
		if (isLater(EOL)) {
			if (getCurrLabels().contains(label)) {
				elem.put("anim", "a");
			} else {
				elem.put("anim", "-");
			}
		} else {
			elem.put("anim", "+");
		}
		data.addElement(elem);
		data.addElement(Integer.valueOf("0"));
		data.addElement(Integer.valueOf("0"));
		medienTableModel.addRow(data);
	}

	/**
	 * Overwrites the label, barcode, write-protect, backup day, locked and occupancy cells of the
	 * selected row from the column map of t. The listener is removed during the writes, so the
	 * write-protect change is not sent back to the server, and it is added again at the end.
	 */
	public void modifyCurrentEntry(Table t) {
		medienTableModel.removeTableModelListener(medienTableModelListener);
		int row = toModelRow(getMediaTable().getSelectedRow());
		if (row < 0) {
			row = getMediaTable().getRowCount() + 1;
		}
		String label = (String) t.col.get("label");
		medienTableModel.setValueAt(label, row, MediaColumns.getLabelCol());
		String s = (String) t.col.get("barcode");
		// An empty barcode shows the localized no-barcode text; a missing backup day or EOL uses a
		// fixed default timestamp.
		if (s.trim().equalsIgnoreCase("")) {
			s = LocalStrings.getString("ComponentMedia.ObjectTableModel_No");
		}
		medienTableModel.setValueAt(s, row, MediaColumns.getBarcodeCol());
		s = (String) t.col.get("sperrkz");
		medienTableModel.setValueAt(s, row, MediaColumns.getWriteProtCol());
		s = (String) t.col.get("sichtag");
		if ((s == null) || s.equals("")) {
			s = "2000-01-01 00:00:00";
		}
		Timestamp sichTag = TimeUtils.makeTimestamp(s);
		medienTableModel.setValueAt(sichTag, row, MediaColumns.getBackupDayCol());
		s = (String) t.col.get("eol");
		if ((s == null) || s.equals("")) {
			s = "2000-01-01 00:00:00";
		}
		Timestamp EOL = TimeUtils.makeTimestamp(s);
		Hashtable elem = new Hashtable();
		elem.put("val", EOL);
		if (isLater(EOL)) {
			if (getCurrLabels().contains(label)) {
				elem.put("anim", "a");
			} else {
				elem.put("anim", "-");
			}
		} else {
			elem.put("anim", "+");
		}
		medienTableModel.setValueAt(elem, row, MediaColumns.getLockedCol());
		s = (String) t.col.get("gefuellt");
		try {
			// Occupancy text that is not a number is stored as Integer 0 instead of a Long.
			medienTableModel.setValueAt(Long.valueOf(s), row, MediaColumns.getOccupancyCol());
		} catch (NumberFormatException e) {
			medienTableModel.setValueAt(Integer.valueOf("0"), row, MediaColumns
					.getOccupancyCol());
		}
		medienTableModel.addTableModelListener(medienTableModelListener);
	}

	/**
	 * Does the same as the Table overload but reads the values from a Media object; a null barcode
	 * throws on trim.
	 */
	public void modifyCurrentEntry(Media media) {
		medienTableModel.removeTableModelListener(medienTableModelListener);
		int row = toModelRow(getMediaTable().getSelectedRow());
		if (row < 0) {
			row = getMediaTable().getRowCount() + 1;
		}
		String label = media.getLabel();
		medienTableModel.setValueAt(label, row, MediaColumns.getLabelCol());
		String s = media.getBarcode();
		if (s.trim().equalsIgnoreCase("")) {
			s = LocalStrings.getString("ComponentMedia.ObjectTableModel_No");
		}
		medienTableModel.setValueAt(s, row, MediaColumns.getBarcodeCol());
		s = media.getSperrkz();
		medienTableModel.setValueAt(s, row, MediaColumns.getWriteProtCol());
		s = media.getSichtag();
		if ((s == null) || s.equals("")) {
			s = "2000-01-01 00:00:00";
		}
		Timestamp sichTag = TimeUtils.makeTimestamp(s);
		medienTableModel.setValueAt(sichTag, row, MediaColumns.getBackupDayCol());
		s = media.getEol();
		if ((s == null) || s.equals("")) {
			s = "2000-01-01 00:00:00";
		}
		Timestamp EOL = TimeUtils.makeTimestamp(s);
		Hashtable elem = new Hashtable();
		elem.put("val", EOL);
		if (isLater(EOL)) {
			if (getCurrLabels().contains(label)) {
				elem.put("anim", "a");
			} else {
				elem.put("anim", "-");
			}
		} else {
			elem.put("anim", "+");
		}
		medienTableModel.setValueAt(elem, row, MediaColumns.getLockedCol());
		s = media.getGefuellt();
		try {
			medienTableModel.setValueAt(Long.valueOf(s), row, MediaColumns.getOccupancyCol());
		} catch (NumberFormatException e) {
			medienTableModel.setValueAt(Integer.valueOf("0"), row, MediaColumns
					.getOccupancyCol());
		}
		medienTableModel.addTableModelListener(medienTableModelListener);
	}

	/**
	 * Maps the selected view row to its model row before removing it, so the intended medium goes
	 * even when the table is sorted.
	 */
	public void removeCurrentEntry() {
		int row = toModelRow(getMediaTable().getSelectedRow());
		medienTableModel.removeRow(row);
	}

	// The row of the unsorted model shown in the given view row.
	private int toModelRow(int viewRow) {
		// Negative rows, such as -1 for no selection, pass through unchanged.
		return viewRow < 0 ? viewRow : sortModel.getIndex(viewRow);
	}

	/**
	 * Forwards open and close events of this frame to the frame handlers.
	 */
	static class SymInternalFrame extends InternalFrameAdapter {
		private final ComponentMedia componentMedia;

		SymInternalFrame(ComponentMedia componentMedia) {
			super();
			this.componentMedia = componentMedia;
		}

		public void internalFrameOpened(InternalFrameEvent event) {
			Object object = event.getSource();
			if (object == componentMedia)
				componentMedia.ComponentMedia_frameOpened(event);
		}

		public void internalFrameClosed(InternalFrameEvent event) {
			Object object = event.getSource();
			if (object == componentMedia)
				componentMedia.ComponentMedia_frameClosed(event);
		}
	}

	void ComponentMedia_frameOpened(InternalFrameEvent event) {
	}

	/**
	 * Passes on only events whose source is medienTableModel.
	 */
	class MedienTableModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent event) {
			Object object = event.getSource();
			if (object == medienTableModel)
				medienTableModel_tableChanged(event);
		}
	}

	/**
	 * Closes any separate filter frame. It then rebuilds the filter set from the widgets, so the
	 * stored text reflects the current selections rather than the last Show, saves it, and stores
	 * the frame bounds through Placer.
	 */
	void ComponentMedia_frameClosed(InternalFrameEvent event) {
		if (filterFrame != null) {
			filterFrame.dispose();
			filterFrame = null;
		}
		retrieveFilter();
		saveMediaPoolsFilterSet();
		Placer.saveBounds(this);
	}

	/**
	 * Picks the handler by comparing the event source with each toolbar button; events from other
	 * sources are ignored.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getShow())
				Show_actionPerformed(event);
			else if (object == getToolBar().getProperties())
				Properties_actionPerformed(event);
			else if (object == getToolBar().getNewMedia())
				NewMedia_actionPerformed(event);
			else if (object == getToolBar().getFilter())
				Filter_actionPerformed(event);
			else if (object == getToolBar().getHelp())
				Help_actionPerformed(event);
			else if (object == getToolBar().getPrint())
				Print_actionPerformed(event);
		}
	}

	String getCVSId() {
		return "$Id: ComponentMedia.java,v 1.43 2008/12/10 15:20:59 builder Exp $";
	}

	public MediaToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar(MediaToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public MediaPanel getMediaPanel() {
		return mediaPanel;
	}

	public void setMediaPanel(MediaPanel mediaPanel) {
		this.mediaPanel = mediaPanel;
	}

	/**
	 * The table is owned by mediaPanel; this frame only sets its model, renderers and listeners.
	 */
	public JTable getMediaTable() {
		return getMediaPanel().getMedienTable();
	}

	public ObjectTableModel getLoaderTableModel() {
		return loaderTableModel;
	}

	public void setLoaderTableModel(ObjectTableModel loaderTableModel) {
		this.loaderTableModel = loaderTableModel;
	}

	public ObjectTableModel getPoolTableModel() {
		return poolTableModel;
	}

	public void setPoolTableModel(ObjectTableModel poolTableModel) {
		this.poolTableModel = poolTableModel;
	}

	public MediaPoolsFilterSet getFilterSet() {
		return filterSet;
	}

	public void setFilterSet(MediaPoolsFilterSet filterSet) {
		this.filterSet = filterSet;
	}

	public void resetFilterPanelVE() {
		getMediaPanel().resetFilterPanelVE();
	}

	public void setDividerLocation(int location) {
		getMediaPanel().setDividerLocation(location);
	}

	public int getDividerLocation() {
		return getMediaPanel().getDividerLocation();
	}

	/**
	 * Builds a new TablePrinter for each page request, so each page uses the table's current rows;
	 * whether pageIndex exists is decided by TablePrinter.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		TablePrinter tablePrinter = new TablePrinter(getMediaTable(), getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Created empty on demand, so contains calls work before the first fill.
	 */
	Vector getCurrLabels() {
		if (currLabels == null) {
			currLabels = new Vector();
		}
		return currLabels;
	}

	void setCurrLabels(Vector currLabels) {
		this.currLabels = currLabels;
	}


	/**
	 * Bound to the connection current at first use; setServerConnection clears it so the next call
	 * uses the new connection.
	 */
	public MediaDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new MediaDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(MediaDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * A "date_changed" event clicks Show, which runs the whole fill again with the new date.
	 */
	class SymPropertyChange implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getPropertyName().equals("date_changed"))
				getToolBar().getShow().doClick();
		}
	}

}

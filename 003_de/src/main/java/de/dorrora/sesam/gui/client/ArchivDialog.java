/*
 * Shows what one loader holds in a modal dialog with four tables (slots, drives, transport arms,
 * ports) and refreshes them from a one-second Swing timer. Each refresh reads LoaderContent
 * records through an ArchivDataAccess that is created on first use. It turns each record into a
 * Hashtable of strings and writes that into the table model picked by the record's object type.
 * Two cell renderers then draw a status icon with a number, and a media label with a tooltip, from
 * that Hashtable. Per-user view settings are read from a defaults table when the window opens and
 * written back when buttons toggle them; closing stops the timer, saves the bounds and disposes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ArchivDataAccess;
import de.dorrora.sesam.gui.client.renderer.ButtonHeaderRenderer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.LoaderContent;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableCellRenderer;

public class ArchivDialog extends JDialog {

	private static final long serialVersionUID = 3906351469052571723L;
	private final char SP = ' ';
	/**
	 * Loader key passed to every data access query and built into the per-loader settings keys;
	 * set only by the three-argument constructor.
	 */
	String loaderNum;
	Vector allData = new Vector();
	boolean isFilled = false;
	LocalDBConns dbConnection;

	/**
	 * Column indexes shared by all four tables: column 0 gets the number renderer and column 1 the
	 * label renderer.
	 */
	int slotCol = 0;
	int labelCol = 1;

	protected ObjectTableModel slotTableModel = new ObjectTableModel();
	protected ObjectTableModel driveTableModel = new ObjectTableModel();
	protected ObjectTableModel transportTableModel = new ObjectTableModel();
	protected ObjectTableModel portTableModel = new ObjectTableModel();

	private Timer timer = null;
	Font bigFont;

	Font middleFont;
	/**
	 * Run time of the last refresh in milliseconds, measured by StopWatch slot 0 and used to
	 * stretch the refresh interval.
	 */
	long millis = 3000;
	/**
	 * Overwritten in the constructor and again in updateTableRowHeight with the height of
	 * mediaWPOffIcon, so every row is exactly one media icon tall.
	 */
	int defaultTableRowHeight = 50; // need to be set after definition of mediaWPIcon
	Color labelColor = new Color(0, 0, 128);
	Frame parent;
	/**
	 * Slot count above which the compact view is chosen automatically; used when the user has no
	 * readable slot_treshold default.
	 */
	int defaultSlotTreshold = 7;
	int slotTreshold = defaultSlotTreshold;

	/**
	 * True selects the compact view: fonts two points smaller, white label text and the generic
	 * media icon.
	 */
	boolean useSmallSlots = false;

	/**
	 * When true, the label column shows the barcode in place of the label, and the tooltip shows
	 * the label instead.
	 */
	boolean useBarcodeForLabel = false;

	/**
	 * Seconds between automatic refreshes; the timer listener reloads it after each refresh, so a
	 * change takes effect from the next countdown.
	 */
	private int numOfSeconds = 10;

	ButtonHeaderRenderer headerRenderer = new ButtonHeaderRenderer();

	private ArchivDataAccess dataAccess = null;

	HwLoader hwLoader = null;
	SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	/**
	 * Builds the tabbed content, the button row and the four tables, then starts the timer;
	 * loaderNum, hwLoader and dbConnection stay unset here and are filled by the other
	 * constructor.
	 */
	public ArchivDialog(Frame parent) {
		super(parent);
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(612, 480);
		setVisible(false);
		this.getContentPane().add("Center", tabbedPane);

		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		// The panel and buttonPanel fields are already built when this runs, because Java runs
		// every field initializer before the constructor body, including those declared further
		// down.
		tabbedPane.add(panel);
		tabbedPane.setSelectedComponent(panel);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setTitleAt(0,
				LocalStrings.getString("ArchivDialog.JTabbedPanel_Content"));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		this.getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 443, 600, 35);
		legend.setText(LocalStrings.getString("ArchivDialog.Button_Legend"));
		legend.setActionCommand(LocalStrings
				.getString("ArchivDialog.Button_Refresh"));
		legend.setMnemonic('S');
		buttonPanel.add(legend);
		legend.setFont(new Font("Tahoma", Font.PLAIN, 11));
		legend.setBounds(200, 5, 83, 25);
		refresh.setText(LocalStrings
				.getString("ArchivDialog.Button_Change_View"));
		refresh.setActionCommand("wechseln");
		refresh.setMnemonic('W');
		buttonPanel.add(refresh);
		refresh.setFont(new Font("Tahoma", Font.PLAIN, 11));
		refresh.setBounds(288, 5, 105, 25);
		switchLabel
				.setText(LocalStrings.getString("ArchivDialog.Button_Barcode_Label"));
		switchLabel.setMnemonic('B');
		buttonPanel.add(switchLabel);
		switchLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		switchLabel.setBounds(288, 5, 105, 25);
		inventory.setText(LocalStrings
				.getString("ArchivDialog.Button_Archive_Adjustment"));
		inventory.setActionCommand("Archivabgleich");
		inventory.setMnemonic('V');
		buttonPanel.add(inventory);
		inventory.setFont(new Font("Tahoma", Font.PLAIN, 11));
		inventory.setBounds(398, 5, 113, 25);
		Cancel.setText(LocalStrings.getString("ArchivDialog.Button_Cancel"));
		Cancel.setActionCommand("Aktualisieren");
		Cancel.setMnemonic('C');
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Cancel.setBounds(516, 5, 79, 25);

		// Each table has two columns, a number column and a content column, whose headers are
		// localized.
		Vector slotColumnNames = new Vector();
		slotColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Nr"));
		slotColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Slot"));

		Vector driveColumnNames = new Vector();
		driveColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Nr"));
		driveColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Drive"));

		Vector transportColumnNames = new Vector();
		transportColumnNames.addElement(LocalStrings
				.getString("ArchivDialog.Vector_Nr"));
		transportColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Arm"));

		Vector portColumnNames = new Vector();
		portColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Nr"));
		portColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Port"));

		// The row height must come from the icon the label column draws, or the icon would be
		// clipped or padded.
		defaultTableRowHeight = mediaWPOffIcon.getIconHeight();

		slotTableModel.setColumnIdentifiers(slotColumnNames);
		getSlotTable().setModel(slotTableModel);
		slotTableModel.setModelEditable(false);
		getSlotTable().getColumnModel().getColumn(slotCol)
				.setCellRenderer(new NumberCellRenderer(this));
		getSlotTable().getColumnModel().getColumn(labelCol)
				.setCellRenderer(new LabelCellRenderer());
		// Mode 0 is single selection: only one row can be selected at a time.
		getSlotTable().setSelectionMode(0);
		getSlotTable().setRowHeight(defaultTableRowHeight);
		getSlotTable().setGridColor(Color.darkGray);
		// The slot number column is given 38 pixels; the other three tables give their number
		// column 28.
		getSlotTable().getColumnModel().getColumn(slotCol).setPreferredWidth(38);
		getSlotTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);		getSlotTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
		getSlotTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

		driveTableModel.setColumnIdentifiers(driveColumnNames);
		getDriveTable().setModel(driveTableModel);
		driveTableModel.setModelEditable(false);
		getDriveTable().getColumnModel().getColumn(slotCol)
				.setCellRenderer(new NumberCellRenderer(this));
		getDriveTable().getColumnModel().getColumn(labelCol)
				.setCellRenderer(new LabelCellRenderer());
		getDriveTable().setSelectionMode(0);
		getDriveTable().setRowHeight(defaultTableRowHeight);
		getDriveTable().setGridColor(Color.darkGray);
		getDriveTable().getColumnModel().getColumn(slotCol).setPreferredWidth(28);
		getDriveTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
		getDriveTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
		getDriveTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

		transportTableModel.setColumnIdentifiers(transportColumnNames);
		getTransportTable().setModel(transportTableModel);
		transportTableModel.setModelEditable(false);
		getTransportTable().getColumnModel().getColumn(slotCol)
				.setCellRenderer(new NumberCellRenderer(this));
		getTransportTable().getColumnModel().getColumn(labelCol)
				.setCellRenderer(new LabelCellRenderer());
		getTransportTable().setSelectionMode(0);
		getTransportTable().setRowHeight(defaultTableRowHeight);
		getTransportTable().setGridColor(Color.darkGray);
		getTransportTable().getColumnModel().getColumn(slotCol).setPreferredWidth(28);
		getTransportTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
		getTransportTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
		getTransportTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

		portTableModel.setColumnIdentifiers(portColumnNames);
		getPortTable().setModel(portTableModel);
		portTableModel.setModelEditable(false);
		getPortTable().getColumnModel().getColumn(slotCol)
				.setCellRenderer(new NumberCellRenderer(this));
		getPortTable().getColumnModel().getColumn(labelCol)
				.setCellRenderer(new LabelCellRenderer());
		getPortTable().setSelectionMode(0);
		getPortTable().setRowHeight(defaultTableRowHeight);
		getPortTable().setGridColor(Color.darkGray);
		getPortTable().getColumnModel().getColumn(slotCol).setPreferredWidth(28);
		getPortTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
		getPortTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
		getPortTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

		// Placer restores the bounds saved at the last close; only if it finds none is the dialog
		// centered.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		// One SymAction dispatches all five buttons by comparing the event source with each button
		// field.
		SymAction lSymAction = new SymAction();
		inventory.addActionListener(lSymAction);
		switchLabel.addActionListener(lSymAction);
		refresh.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		legend.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
		// Init timer
		timer = new Timer(1000, new ActionListener() {
			// Countdown private to the timer; it shadows the outer numOfSeconds and starts at 0,
			// so the first tick refreshes at once.
			private int numOfSeconds = 0;

			// Runs each second on the event thread. When the countdown reaches 0 it refreshes and
			// reloads the interval; otherwise it shows the seconds left. With an interval of 10,
			// the first tick refreshes and sets 10, then drops to 9. The next nine ticks show 9
			// down to 1, and the eleventh tick refreshes again, so a refresh comes every ten
			// ticks.
			public void actionPerformed(ActionEvent e) {
				StringBuffer sb = new StringBuffer();
				sb.append(LocalStrings.getString("ArchivDialog.Refreshing"));
				// The "in N second(s)" part is added only while the countdown is positive; on the
				// refresh tick the status line just says it is refreshing.
				if (numOfSeconds > 0) {
					sb.append(SP);
					sb
							.append(LocalStrings
									.getString("ArchivDialog.In"));
					sb.append(SP);
					sb.append(numOfSeconds);
					sb.append(SP);
					if (numOfSeconds == 1) {
						sb
								.append(LocalStrings
										.getString("ArchivDialog.Second"));
					} else {
						sb
								.append(LocalStrings
										.getString("ArchivDialog.Seconds"));
					}
				}
				sb.append(".");
				panel.getStatusTextField().setText(sb.toString());
				// The interval is reloaded after refreshTable so any increase made by
				// recalculateNumOfSeconds during that refresh applies to this countdown.
				if (numOfSeconds == 0) {
					refreshTable();
					numOfSeconds = getNumOfSeconds();
				}
				sesamLogger.debug(" seconds to next refresh: "
						+ numOfSeconds);
				// Decrementing after the reload means a freshly loaded interval of 10 is shown as
				// 9 on the next tick.
				numOfSeconds--;
			}

		});
		timer.start();
	}

	/**
	 * Reloads all four tables while keeping each scroll position: the viewport positions are saved
	 * before fillTables and written back afterwards, because changing the models can move the
	 * views. StopWatch slot 0 is started here and read in recalculateNumOfSeconds, so the measured
	 * time covers the whole refresh.
	 */
	private void refreshTable() {
		StopWatch.setTimer(0);
		Point slotPoint = new Point();
		Point drivePoint = new Point();
		Point transportPoint = new Point();
		Point portPoint = new Point();
		String method = "ArchivDialog.refreshTable";
		sesamLogger.debug(method + "...");
		JViewport slotViewPort = getSlotPane().getViewport();
		JViewport driveViewPort = getDrivePane().getViewport();
		JViewport transportViewPort = getTransportPane().getViewport();
		JViewport portViewPort = getPortPane().getViewport();
		sesamLogger.debug("  setLocation...");
		slotPoint.setLocation(slotViewPort.getViewPosition());
		drivePoint.setLocation(driveViewPort.getViewPosition());
		transportPoint.setLocation(transportViewPort.getViewPosition());
		portPoint.setLocation(portViewPort.getViewPosition());
		sesamLogger.debug("  fillTables...");
		fillTables();
		sesamLogger.debug("  setViewPosition...");
		getSlotPane().getViewport().setViewPosition(slotPoint);
		getDrivePane().getViewport().setViewPosition(drivePoint);
		getTransportPane().getViewport().setViewPosition(transportPoint);
		getPortPane().getViewport().setViewPosition(portPoint);
		sesamLogger.debug("  repaint...");
		panel.repaint();
		recalculateNumOfSeconds();
		sesamLogger.debug("refreshTable completed.");
	}

	/**
	 * Stretches the refresh interval when a refresh took longer than the interval, so refreshes
	 * cannot queue up. Example: 12500 ms gives 12.5 s, which exceeds 10, so the interval becomes
	 * 12 (cast truncates). This method only raises the interval, never lowers it.
	 */
	private void recalculateNumOfSeconds() {
		millis = StopWatch.getExecutionTime(0);
		final String method = "ArchivDialog.recalculateNumOfSeconds";
		sesamLogger.debug(method + ".millis=" + millis +"");
		float runSeconds = millis / 1000f;
		sesamLogger.debug(method + ".runSeconds=" + runSeconds +"");
		if (runSeconds > getNumOfSeconds()) {
			setNumOfSeconds((int) (runSeconds));
		}
		sesamLogger.debug(method + " to " + getNumOfSeconds()
				+ " s.");
	}

	/**
	 * Main constructor: runs the UI setup first, then stores the loader and connection and builds
	 * the title from the loader label. The server name is appended whenever the global masterMode
	 * is anything other than "0".
	 */
	public ArchivDialog(Frame parent, HwLoader hwLoader,
			LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.hwLoader = hwLoader;
		this.dbConnection = dbConnection;
		this.loaderNum = hwLoader.getLoaderNum();
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("ArchivDialog.Title_Content_of_")
				+ hwLoader.getLoaderLabel());
		if(!"0".equals(Globals.getClipped("masterMode"))) {
			sb.append(LocalStrings.getString("ArchivDialog.Title_Server"));
			sb.append(dbConnection.getServerName());
			sb.append(LocalStrings.getString("ArchivDialog.Title_Server_]"));
		}
		setTitle(sb.toString());
	}

	/**
	 * Centers using integer halves of the spare space. Example: a 1280x1024 screen and a 612x480
	 * dialog give a location of (334, 272).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * The size read before super.addNotify is treated as content size: once the peer exists and
	 * the insets are known, the border and title bar insets are added to it. The frameSizeAdjusted
	 * flag makes this happen only once, even if addNotify runs again.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	/**
	 * These fields sit below the constructor but are still initialized before its body runs, in
	 * the order written, so mediaWPOffIcon already has its default image when the row height is
	 * taken from it.
	 */
	boolean frameSizeAdjusted = false;
	JTabbedPane tabbedPane = new JTabbedPane();
	ArchivDialogPanel panel = new ArchivDialogPanel();
	JPanel buttonPanel = new JPanel();
	JButton legend = new JButton();
	JButton switchLabel = new JButton();
	JButton refresh = new JButton();
	JButton inventory = new JButton();
	JCancelButton Cancel = new JCancelButton();
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon mediaWPOffIcon = new ImageIcon(imageIcons.getImage("mediawpoff"));

	/**
	 * Maps every LoaderContent row to a Hashtable whose string values are never null; a null
	 * becomes "" so the renderers can call length and equals directly. Rows are counted per object
	 * type, and existing table rows are overwritten in place instead of cleared, which keeps
	 * selection and scroll stable.
	 */
	private void fillTables() {
		String s = null;
		Hashtable elem = null;
		int slotRow = 0;
		int driveRow = 0;
		int transportRow = 0;
		int portRow = 0;
		int thisRow = 0;
		LoaderContent[] loaderContents = getDataAccess()
				.getLoaderContents(loaderNum);
		for (int i = 0; i < loaderContents.length; i++) {
			LoaderContent content = loaderContents[i];
			s = null;
			elem = new Hashtable();

			s = content.getNumber();
			if (s == null) {
				s = "";
			}
			elem.put("number", s);

			s = content.getLbl();
			if (s == null) {
				s = "";
			}
			elem.put("lbl", s);

			s = content.getBarcode();
			if (s == null) {
				s = "";
			}
			elem.put("barcode", s);

			s = content.getCheckLbl();
			if (s == null) {
				s = "";
			}
			elem.put("check_lbl", s);

			s = content.getCheckedlbl();
			if (s == null) {
				s = "";
			}
			elem.put("checkedlbl", s);

			s = content.getFromObject();
			if (s == null) {
				s = "";
			}
			elem.put("from_object", s);

			s = content.getToObject();
			if (s == null) {
				s = "";
			}
			elem.put("to_object", s);

			s = content.getFromNumber();
			if (s == null) {
				s = "";
			}
			elem.put("from_number", s);

			s = content.getToNumber();
			if (s == null) {
				s = "";
			}
			elem.put("to_number", s);

			// The object type picks the target model; any value other than slot, drive or
			// transport goes to the port model.
			s = content.getObject();
			ObjectTableModel thisTableModel;
			if (s.equals("slot")) {
				thisTableModel = slotTableModel;
				thisRow = slotRow;
			} else if (s.equals("drive")) {
				thisTableModel = driveTableModel;
				thisRow = driveRow;
			} else if (s.equals("transport")) {
				thisTableModel = transportTableModel;
				thisRow = transportRow;
			} else {
				thisTableModel = portTableModel;
				thisRow = portRow;
			}

			// An existing row is overwritten in place; the row vector only needs to be built when
			// the model is still shorter than this type's count.
			if (thisRow < thisTableModel.getRowCount()) {
				thisTableModel.setValueAt(elem, thisRow, 0);
				thisTableModel.setValueAt(elem, thisRow, 1);
			} else {
				// The same Hashtable fills every cell of the row, so each renderer gets the whole
				// record and reads the keys it needs.
				Vector data = new Vector();
				data.addElement(elem);
				data.addElement(elem);
				data.addElement(elem);
				thisTableModel.addRow(data);
			}

			if (s.equals("slot")) {
				slotRow++;
			} else if (s.equals("drive")) {
				driveRow++;
			} else if (s.equals("transport")) {
				transportRow++;
			} else if (s.equals("port")) {
				portRow++;
			}
		}
	}

	/**
	 * Built on first use with the connection current at that moment; a later setServerConnection
	 * does not affect an access object that already exists.
	 */
	private ArchivDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new ArchivDataAccess(this.getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Routes each button event to its handler by object identity; an unknown source only logs.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == inventory) {
				inventory_actionPerformed(event);
			} else if (object == refresh) {
				refresh_actionPerformed(event);
			} else if (object == switchLabel) {
				switchLabel_actionPerformed(event);
			} else if (object == Cancel) {
				cancel_actionPerformed(event);
			} else if (object == legend) {
				legend_actionPerformed(event);
			}
			sesamLogger.debug("actionPerformed done.");
		}
	}

	/**
	 * Opens the inventory dialog for the same loader and connection, with a wait cursor on the
	 * button while it is being built and shown.
	 */
	private void inventory_actionPerformed(ActionEvent event) {
		inventory.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Inventory inventoryDlg = new Inventory(parent, hwLoader, dbConnection);
		inventoryDlg.show();

		inventory.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Despite its name this is the view-change button: it flips between the normal and compact
	 * layouts and stores the choice. The timer is stopped around the change and restarted, which
	 * also resets its delay. setRowHeight in setupLayout makes the tables resize and repaint with
	 * the new fonts and icon.
	 */
	private synchronized void refresh_actionPerformed(ActionEvent event) {
		sesamLogger.debug("refresh_actionPerformed...");
		refresh.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		sesamLogger.debug("stop...");
		timer.stop();
		sesamLogger.debug("setupLayout...");
		setupLayout(true);
		sesamLogger.debug("start...");
		timer.restart();
		sesamLogger.debug("refresh.setCursor...");
		refresh.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Flips between showing labels and barcodes, stores the choice, and refreshes at once so the
	 * change shows without waiting for the next tick.
	 */
	private void switchLabel_actionPerformed(ActionEvent event) {
		sesamLogger.debug("switchLabel_actionPerformed...");
		switchLabel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		sesamLogger.debug("stop...");
		timer.stop();
		useBarcodeForLabel = !useBarcodeForLabel;
		storeUseBarcode();
		sesamLogger.debug("immediate view update...");
		refreshTable();
		sesamLogger.debug("restart...");
		timer.restart();
		sesamLogger.debug("refresh.setCursor...");
		switchLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void cancel_actionPerformed(ActionEvent event) {
		sesamLogger.debug("cancel_actionPerformed...");
		doDisposeActions();
	}

	/**
	 * The timer is stopped first so no tick refreshes a disposed dialog. The bounds are saved so
	 * Placer.retrieveBounds can restore them when the dialog next opens.
	 */
	private void doDisposeActions() {
		sesamLogger.debug("stop...");
		timer.stop();
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Static listener holding an explicit dialog reference; opening runs the setup that needs
	 * stored settings, and the close box runs the same teardown as Cancel.
	 */
	static class SymWindow extends WindowAdapter {
		private final ArchivDialog archivDialog;

		SymWindow(final ArchivDialog archivDialog) {
			this.archivDialog = archivDialog;
		}

		public void windowOpened(WindowEvent event) {
			archivDialog.doOpenedActions();
			String method = "windowOpened";
			archivDialog.sesamLogger.debug(method + "...");
		}

		public void windowClosing(WindowEvent event) {
			String method = "windowClosing";
			archivDialog.sesamLogger.debug(method + "...");
			archivDialog.doDisposeActions();
		}
	}

	/**
	 * With toggle true the current compact flag is flipped and stored. Otherwise getSmallSlots
	 * loads any stored choice, and only if none exists is it derived from the loader size.
	 * Example: 24 slots with the default threshold 7 gives 24 > 7, so the compact view is used.
	 * Fonts are then picked: on Windows 14 and 11 points, elsewhere 11 and 9, each minus 2 when
	 * compact.
	 */
	private void setupLayout(boolean toggle) {
		String method = "ArchivDialog.setupLayout";
		int slots = 0;
		int fontReduce = 0;
		if (toggle) {
			useSmallSlots = !useSmallSlots;
			storeSmallSlots();
		} else {
			if (!getSmallSlots()) {
				slots = getSlots();
				slotTreshold = getSlotTreshold();
				// A missing or unreadable threshold comes back as -1, which falls back to the
				// default of 7.
				if (slotTreshold < 0) {
					slotTreshold = this.defaultSlotTreshold;
				}
				sesamLogger.debug("slots=" + slots + " > slotTreshold="
						+ slotTreshold + " ? ");
				useSmallSlots = (slots > slotTreshold);
			}
			sesamLogger
					.debug(method + ".useSmallSlots=" + useSmallSlots + "");
		}
		if (useSmallSlots) {
			fontReduce = 2;
			setLabelColor("white");
		} else {
			fontReduce = 0;
			setLabelColor("blue");
		}
		if (System.getProperty("os.name").startsWith("Windows")) {
			bigFont = new Font("Tahoma", Font.PLAIN, 14 - fontReduce);
			middleFont = new Font("Tahoma", Font.PLAIN, 11 - fontReduce);
		} else {
			bigFont = new Font("Tahoma", Font.PLAIN, 11 - fontReduce);
			middleFont = new Font("Tahoma", Font.PLAIN, 9 - fontReduce);
		}
		// Evaluate media typ...
		setMediaIcon();
		// Must follow the icon choice, because the row height is read from the newly chosen icon.
		updateTableRowHeight();
	}

	/**
	 * Runs once when the window opens, in this order: layout from the stored or derived compact
	 * setting, then the barcode choice, then the refresh interval. Any exception from the focus
	 * request is ignored so the timer still starts.
	 */
	private void doOpenedActions() {
		setupLayout(false);
		getUseBarcode();
		setRefreshInterval();
		try {
			Cancel.requestFocus();
		} catch (Exception e) {
		}
		timer.start();
	}

	/**
	 * Static renderer for the number column; it keeps a reference to the dialog to reach bigFont
	 * and the status color and text lookups. A new panel is built for every cell, so no state
	 * carries over between rows.
	 */
	public static class NumberCellRenderer extends JLabel
			implements
				TableCellRenderer {
		private static final long serialVersionUID = -8187860734849719955L;
		private final ArchivDialog archivDialog;

		public NumberCellRenderer(final ArchivDialog archivDialog) {
			this.archivDialog = archivDialog;
		}
		
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JPanel renderer = new JPanel();
			renderer.setLayout(new BorderLayout());
			// Empty cells, such as a row not yet filled, render as a blank panel.
			if (value == null) {
				return renderer;
			}
			Hashtable elem = (Hashtable) value;
			JLabel label = new JLabel();
			String number = (String) elem.get("number");

			// The check_lbl status letter decides both the icon color and the HTML tooltip text.
			Color col = archivDialog.setStatusColor((String) elem.get("check_lbl"));
			Icon icon = new ColorizedIcon(col, false);
			label.setText(number);
			label.setIcon(icon);
			label.setFont(archivDialog.bigFont);

			label.setOpaque(false);
			label.setForeground(new Color(0, 0, 128));
			if (isSelected) {
				renderer.setForeground(table.getSelectionForeground());
				renderer.setBackground(table.getSelectionBackground());
				label.setForeground(Color.white);
			} else {
				renderer.setForeground(table.getForeground());
				renderer.setBackground(table.getBackground());
				label.setForeground(Color.green);
			}
			renderer.add("Center", label);
			StringBuffer toolTip = new StringBuffer("<html>");
			
			toolTip.append(archivDialog.getStatusText((String) elem.get("check_lbl")));
			toolTip.append("</html>");
			renderer.setToolTipText(toolTip.toString());
			return renderer;
		}
	}

	/**
	 * Inner renderer for the content column: it reads the dialog's current flags, font, color and
	 * icon on every paint, so toggling them takes effect on the next repaint.
	 */
	public class LabelCellRenderer implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JPanel renderer = new JPanel();
			renderer.setLayout(new BorderLayout());
			renderer.setBackground(Color.gray);
			JLabel label = new JLabel();

			if (value == null) {
				return renderer;
			}
			Hashtable elem = (Hashtable) value;
			StringBuffer sb = new StringBuffer();
			String sLabel = (String) elem.get("lbl");
			// The media icon and trailing spaces are added only when there is a label; an empty
			// slot shows no icon.
			if (sLabel.length() > 0) {
				sb.append(sLabel);
				sb.append("              ");
				label.setIcon(mediaWPOffIcon);
			}
			label.setText(sb.toString());
			label.setFont(bigFont);
			// Centered text and alignment are used only in the normal view; the compact view keeps
			// the JLabel defaults.
			if (!useSmallSlots) {
				label.setHorizontalTextPosition(SwingConstants.CENTER);
				label.setHorizontalAlignment(SwingConstants.CENTER);
				label.setVerticalTextPosition(SwingConstants.CENTER);
			}
			label.setForeground(getLabelColor());

			label.setOpaque(false);
			if (isSelected) {
				renderer.setForeground(table.getSelectionForeground());
				renderer.setBackground(table.getSelectionBackground());
			} else {
				renderer.setForeground(table.getForeground());
				renderer.setBackground(table.getBackground());
			}
			StringBuffer toolTip = new StringBuffer("<html>");
			String barcode = (String) elem.get("barcode");
			// An empty barcode or the value "filled" counts as having no barcode: the tooltip says
			// so and the label text is left unchanged even in barcode mode.
			if (barcode.length() == 0 || barcode.equals("filled")) {
				toolTip.append(LocalStrings
						.getString("ArchivDialog.Tooltip_No_Barcode"));

			} else {
				// In barcode mode the barcode, wrapped in double bars, replaces the label text;
				// the tooltip then shows the label.
				if (useBarcodeForLabel) {
					StringBuffer sbuf = new StringBuffer();
					sbuf.append("||");
					sbuf.append(barcode);
					sbuf.append("||");
					sbuf.append("              ");
					label.setText(sbuf.toString());
					toolTip.append(LocalStrings.getString("ArchivDialog.Tooltip_Label"));
					toolTip.append(sLabel);
				} else {
					toolTip.append(LocalStrings.getString("ArchivDialog.Tooltip_Barcode"));
					toolTip.append(barcode);
				}
			}
			String fromObject = (String) elem.get("from_object");
			String fromNumber = (String) elem.get("from_number");
			// Move lines are added only when the matching object is non-empty; the number after it
			// is optional.
			if (!fromObject.equals("")) {
				toolTip.append("<br>");
				toolTip.append(LocalStrings
						.getString("ArchivDialog.Tooltip_Move_From"));
				toolTip.append(fromObject);
				toolTip.append(" ");
				if (!fromNumber.equals("")) {
					toolTip.append(fromNumber);
				}
			}
			String toObject = (String) elem.get("to_object");
			String toNumber = (String) elem.get("to_number");
			if (!toObject.equals("")) {
				toolTip.append("<br>");
				toolTip.append(LocalStrings
						.getString("ArchivDialog.Tooltip_Move_To"));
				toolTip.append(toObject);
				toolTip.append(" ");
				if (!toNumber.equals("")) {
					toolTip.append(toNumber);
				}
			}
			toolTip.append("</html>");
			renderer.setToolTipText(toolTip.toString());
			renderer.add("Center", label);
			return renderer;
		}
	}

	private String getDrivesTyp() {
		String drivesTyp;
		drivesTyp = getDataAccess().getDrivesTypFromHwDrives(loaderNum);
		return drivesTyp;
	}

	/**
	 * A missing or non-numeric slot count becomes 0, which never exceeds a threshold of 0 or more,
	 * so the normal view is chosen.
	 */
	private int getSlots() {
		int slots = 0;
		String sSlots = getDataAccess().getSlotsFromHwLoaders(loaderNum);
		try {
			slots = Integer.parseInt(sSlots);
		} catch (NumberFormatException nfe) {
			slots = 0;
		}
		return slots;
	}

	/**
	 * Reads the current user's slot_treshold default and returns -1 when it cannot be parsed,
	 * which setupLayout treats as "use the default".
	 */
	private int getSlotTreshold() {
		int slots = -1;
		String sSlots = getDataAccess().getDefaultsValue("slot_treshold",
				Globals.getClipped("user"));
		try {
			slots = Integer.parseInt(sSlots);
		} catch (NumberFormatException nfe) {
			slots = -1;
		}
		return slots;

	}

	/**
	 * Saves the compact flag under a key that ends with the loader number, so each loader keeps
	 * its own choice per user.
	 */
	private boolean storeSmallSlots() {
		sesamLogger.debug("ArchivDialog.storeSmallSlots...");
		StringBuffer sb = new StringBuffer();
		sb.append("small_slots_for_loader_");
		sb.append(loaderNum);
		String theKey = sb.toString();
		String theValue = String.valueOf(useSmallSlots);
		return store(theKey, theValue);
	}

	private boolean storeUseBarcode() {
		sesamLogger.debug("ArchivDialog.storeUseBarcode...");
		StringBuffer sb = new StringBuffer();
		sb.append("use_barcode_for_loader_");
		sb.append(loaderNum);
		String theKey = sb.toString();
		String theValue = String.valueOf(useBarcodeForLabel);
		return store(theKey, theValue);
	}

	/**
	 * Writes a setting by deleting any row for this key and user, then inserting a fresh one, so a
	 * key is never stored twice for a user. The result is whether the insert succeeded.
	 */
	private boolean store(String theKey, String theValue) {
		sesamLogger.debug("ArchivDialog.store...");
		sesamLogger.debug("   theKey=" + theKey + "");
		sesamLogger.debug(" theValue=" + theValue + "");
		Default info = new Default();
		info.setKey(theKey);
		info.setValue(theValue);
		info.setUserName(Globals.getClipped("user"));
		info.setOriginalKey(info.getKey());
		info.setOriginalUserName(info.getUserName());
		getDataAccess().deleteRow("defaults", "key", theKey, "user_name",
				Globals.getClipped("user"));
		info.setInsert(true);
		return getDataAccess().storeDefault(info);
	}

	/**
	 * Sets useSmallSlots from the stored value, which is true only for "true" in any case. It
	 * returns whether a value exists at all, not the flag itself; setupLayout uses that to decide
	 * whether to derive the flag.
	 */
	private boolean getSmallSlots() {
		sesamLogger.debug("ArchivDialog.getSmallSlots...");
		StringBuffer sb = new StringBuffer();
		sb.append("small_slots_for_loader_");
		sb.append(loaderNum);
		String theKey = sb.toString();
		String result = retrieve(theKey);
		this.useSmallSlots = Boolean.valueOf(result).booleanValue();
		sesamLogger.debug("ArchivDialog.getSmallSlots.useSmallSlots='"
				+ useSmallSlots + "'");
		boolean isInDb = result.length() > 0;
		sesamLogger.debug("ArchivDialog.getSmallSlots value from db is '"
		+ isInDb + "'");
		return isInDb;
	}

	/**
	 * Loads the barcode choice for this loader into useBarcodeForLabel; an absent or non-"true"
	 * value means labels are shown.
	 */
	private boolean getUseBarcode() {
		sesamLogger.debug("ArchivDialog.getUseBarcode...");
		StringBuffer sb = new StringBuffer();
		sb.append("use_barcode_for_loader_");
		sb.append(loaderNum);
		String theKey = sb.toString();
		String result = retrieve(theKey);
		this.useBarcodeForLabel = Boolean.valueOf(result).booleanValue();
		sesamLogger.debug("ArchivDialog.getSmallSlots.getUseBarcode='"
				+ useSmallSlots + "'");
		boolean isInDb = result.length() > 0;
		sesamLogger.debug("ArchivDialog.getUseBarcode value from db is '"
				+ isInDb + "'");
		return isInDb;
	}

	/**
	 * The interval key is shared by all loaders; an absent or non-numeric value keeps the current
	 * interval, 10 seconds by default.
	 */
	private void setRefreshInterval() {
		sesamLogger.debug("ArchivDialog.setRefreshInterval...");
		String theKey = "loader_refresh_interval";
		String result = retrieve(theKey);
		int seconds = getNumOfSeconds();
		try {
			seconds = Integer.parseInt(result);
		} catch (NumberFormatException nfe) {
		}
		setNumOfSeconds(seconds);
		sesamLogger.debug("ArchivDialog.setRefreshInterval." + theKey + "='"
				+ seconds + "'");
	}

	private String retrieve(String theKey) {
		sesamLogger.debug("ArchivDialog.retrieve(" + theKey + ")...");
		String result = getDataAccess().getDefaultsValue(theKey, Globals.getClipped("user"));
		return result;
	}

	/**
	 * The media type name from the capacities lookup is upper-cased so setMediaIcon can match its
	 * prefixes regardless of case.
	 */
	private String getMediaTyp(String drivesTyp) {
		String mediaTyp;
		mediaTyp = getDataAccess().getMediaTypeFromCapacities(drivesTyp);
		return mediaTyp.toUpperCase();
	}

	/**
	 * Picks the icon drawn in label cells and later used for the row height. The compact view
	 * always uses the generic media icon. Otherwise a drive type starting with DISK_HARD or
	 * DISK_CHNG picks a disk icon, and any other drive type is resolved to a media type and
	 * matched by prefix in the order listed. A null drive type counts as DISK_HARD.
	 */
	private void setMediaIcon() {
		String drivesTyp = getDrivesTyp();
		if (drivesTyp == null) {
			drivesTyp = "DISK_HARD";
		}
		ImageIcons imageIcons = ImageIcons.getInstance();
		if (this.useSmallSlots) {
			this.mediaWPOffIcon = new ImageIcon(imageIcons.getImage("media"));
		} else if (drivesTyp.startsWith("DISK_HARD")) {
			this.mediaWPOffIcon = new ImageIcon(imageIcons
					.getImage("diskhwpoff"));
		} else if (drivesTyp.startsWith("DISK_CHNG")) {
			this.mediaWPOffIcon = new ImageIcon(imageIcons
					.getImage("diskcwpoff"));
		} else { // media
			String mediaTyp = getMediaTyp(drivesTyp);
			if (mediaTyp.startsWith("DAT")) {
				this.mediaWPOffIcon = new ImageIcon(imageIcons
						.getImage("datwpoff"));
			} else if (mediaTyp.startsWith("EX")) {
				this.mediaWPOffIcon = new ImageIcon(imageIcons
						.getImage("exwpoff"));
			} else if (mediaTyp.startsWith("SLR")) {
				this.mediaWPOffIcon = new ImageIcon(imageIcons
						.getImage("slrwpoff"));
			} else if (mediaTyp.startsWith("THX")) {
				this.mediaWPOffIcon = new ImageIcon(imageIcons
						.getImage("thxwpoff"));
			} else if (mediaTyp.startsWith("TK")) {
				this.mediaWPOffIcon = new ImageIcon(imageIcons
						.getImage("tkwpoff"));
			} else if (mediaTyp.startsWith("ULTRIUM")) {
				this.mediaWPOffIcon = new ImageIcon(imageIcons
						.getImage("ultriumwpoff"));
			} else { // no media typ found
				this.mediaWPOffIcon = new ImageIcon(imageIcons
						.getImage("mediawpoff"));
			}

		}
	}

	private void updateTableRowHeight() {
		defaultTableRowHeight = this.mediaWPOffIcon.getIconHeight();
		getSlotTable().setRowHeight(defaultTableRowHeight);
		getDriveTable().setRowHeight(defaultTableRowHeight);
		getTransportTable().setRowHeight(defaultTableRowHeight);
		getPortTable().setRowHeight(defaultTableRowHeight);
	}

	/**
	 * Only "white" gives white; every other value gives the dark blue used for the normal view.
	 */
	private void setLabelColor(String colString) {
		if (colString.equals("white")) {
			labelColor = Color.white;
		} else {
			labelColor = new Color(0, 0, 128);
		}
	}

	private Color getLabelColor() {
		return labelColor;
	}

	/**
	 * Maps a one-letter check status to the icon color; any letter not listed, including "x" and
	 * "", gets the system control color.
	 */
	private Color setStatusColor(String stat) {
		Color col = SystemColor.control;
		if (stat.equals("s")) { // slot
			col = Color.white;
		} else if (stat.equals("i")) { // init
			col = Color.blue;
		} else if (stat.equals("r")) { // hardwareproblem
			col = new Color(255, 101, 101); // <> red
		} else if (stat.equals("f")) { // failure
			col = Color.red;
		} else if (stat.equals("o")) { // other media in loader
			col = Color.orange;
		} else if (stat.equals("y")) { // maybe labeled
			col = Color.yellow;
		} else if (stat.equals("Y")) { // previous label
			col = Color.yellow.darker();
		} else if (stat.equals("c")) { // conflict
			col = Color.red.darker();
		} else if (stat.equals("g")) { // good
			col = Color.green;
		}
		return col;

	}

	/**
	 * Maps a status letter to localized tooltip and legend text; "x" has its own text and any
	 * other unlisted letter gets the no-state text.
	 */
	private String getStatusText(String stat) {
		if (stat.equals("s")) { // slot
			return LocalStrings.getString("ArchivDialog.Dialog_Empty_Slot");
		} else if (stat.equals("i")) { // init
			return LocalStrings.getString("ArchivDialog.Dialog_Loader_Adjustement_Active");
		} else if (stat.equals("r")) { // hardwareproblem
			return LocalStrings.getString("ArchivDialog.Dialog_Probably_Hardware_Problem");
		} else if (stat.equals("f")) { // failure
			return LocalStrings.getString("ArchivDialog.Dialog_Error_Archiving_Media");
		} else if (stat.equals("o")) { // other media in loader
			return LocalStrings.getString("ArchivDialog.Dialog_Media_In_Loader_Not_In_Table");
		} else if (stat.equals("y")) { // maybe labeled
			return LocalStrings.getString("ArchivDialog.Dialog_Initialization_Active");
		} else if (stat.equals("Y")) { // previous label
			return LocalStrings.getString("ArchivDialog.Dialog_Previous_Labeled_Media_In_Loader");
		} else if (stat.equals("c")) { // conflict
			return LocalStrings.getString("ArchivDialog.Dialog_Conflict_Between_Barcode_Label");
		} else if (stat.equals("g")) { // good
			return LocalStrings.getString("ArchivDialog.Button_Ok");
		} else if (stat.equals("x")) {
			return LocalStrings.getString("ArchivDialog.Dialog_Unknown_State");
		} else {
			return LocalStrings.getString("ArchivDialog.Dialog_No_State");
		}
	}

	/**
	 * Builds one row per status letter, using the same color and text lookups as the number
	 * renderer so the legend always matches the tables. The dialog is shown later through
	 * invokeLater, so this handler returns first.
	 */
	void legend_actionPerformed(ActionEvent event) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JLabel gLabel = new JLabel();
		gLabel.setText(getStatusText("g"));
		gLabel.setIcon(new ColorizedIcon(setStatusColor("g"), false));
		panel.add(gLabel);

		JLabel iLabel = new JLabel();
		iLabel.setText(getStatusText("i"));
		iLabel.setIcon(new ColorizedIcon(setStatusColor("i"), false));
		panel.add(iLabel);

		JLabel yLabel = new JLabel();
		yLabel.setText(getStatusText("y"));
		yLabel.setIcon(new ColorizedIcon(setStatusColor("y"), false));
		panel.add(yLabel);

		JLabel YLabel = new JLabel();
		YLabel.setText(getStatusText("Y"));
		YLabel.setIcon(new ColorizedIcon(setStatusColor("Y"), false));
		panel.add(YLabel);

		JLabel oLabel = new JLabel();
		oLabel.setText(getStatusText("o"));
		oLabel.setIcon(new ColorizedIcon(setStatusColor("o"), false));
		panel.add(oLabel);

		JLabel rLabel = new JLabel();
		rLabel.setText(getStatusText("r"));
		rLabel.setIcon(new ColorizedIcon(setStatusColor("r"), false));
		panel.add(rLabel);

		JLabel fLabel = new JLabel();
		fLabel.setText(getStatusText("f"));
		fLabel.setIcon(new ColorizedIcon(setStatusColor("f"), false));
		panel.add(fLabel);

		JLabel cLabel = new JLabel();
		cLabel.setText(getStatusText("c"));
		cLabel.setIcon(new ColorizedIcon(setStatusColor("c"), false));
		panel.add(cLabel);

		JLabel sLabel = new JLabel();
		sLabel.setText(getStatusText("s"));
		sLabel.setIcon(new ColorizedIcon(setStatusColor("s"), false));
		panel.add(sLabel);

		JLabel xLabel = new JLabel();
		xLabel.setText(getStatusText("x"));
		xLabel.setIcon(new ColorizedIcon(setStatusColor("x"), false));
		panel.add(xLabel);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JXOptionPane.showMessageDialog(null, panel,
						LocalStrings.getString("ArchivDialog.Title_Legend"),
						1);
			}
		});

	}

	String getCVSId() {
		return ("$Id: ArchivDialog.java,v 1.44 2008/12/10 15:20:55 dev Exp $");
	}

	/**
	 * Refresh interval in seconds, read by the timer after each refresh and raised by
	 * recalculateNumOfSeconds.
	 */
	public int getNumOfSeconds() {
		return numOfSeconds;
	}

	public void setNumOfSeconds(int numOfSeconds) {
		this.numOfSeconds = numOfSeconds;
	}

	/**
	 * The table and scroll pane getters below all go through the one ArchivDialogPanel shown in
	 * the tab, so the models and the viewports in refreshTable belong to the same components.
	 */
	private ArchivDialogPanel getPanel() {
		return panel;
	}

	private JTable getDriveTable() {
		return getPanel().getDriveTable();
	}

	private JTable getPortTable() {
		return getPanel().getPortTable();
	}

	private JTable getSlotTable() {
		return getPanel().getSlotTable();
	}

	private JTable getTransportTable() {
		return getPanel().getTransportTable();
	}

	private JScrollPane getDrivePane() {
		return getPanel().getDrivePane();
	}

	private JScrollPane getPortPane() {
		return getPanel().getPortPane();
	}

	private JScrollPane getSlotPane() {
		return getPanel().getSlotPane();
	}

	private JScrollPane getTransportPane() {
		return getPanel().getTransportPane();
	}
}

/*
 * Shows the contents of one tape loader in a modal dialog, split into four tables for slots,
 * drives, transport arms and ports, and refreshes them on a one-second Swing timer. Each refresh
 * reads the loader contents through the server connection's data access, writes each entry into
 * the table for its object type, and keeps each table's scroll position. Two cell renderers draw
 * each row from the same LoaderContents object: one shows the number with a status color, the
 * other shows the label or barcode over a media image. Per-user settings for small slots, barcode
 * labels, slot threshold and refresh interval are read when the window opens, and toggles are
 * written back. The media image, text position and font size depend on the type of the loader's
 * first drive and on the media type found for that drive type.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.renderer.ButtonHeaderRenderer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.type.LoaderCheckLbl;
import de.dorrora.sesam.model.type.LoaderContentsObject;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.collections.CollectionUtils;

/**
 * The second constructor must be used for a working dialog, because refreshing and the
 * user-setting lookups read loader and dbConnection, which only it assigns.
 */
public class ArchivDialog extends JDialog {
	private static final long serialVersionUID = 3906351469052571723L;

	/**
	 * Refers to the same object as hwLoader once the second constructor has run; table filling and
	 * the user-setting keys use this field.
	 */
	private HwLoaders loader;
	LocalDBConns dbConnection;

	/**
	 * Column indices shared by all four tables: column 0 holds the number and status renderer,
	 * column 1 the label renderer.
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
	 * Holds the duration of the last refresh as read from StopWatch slot 0;
	 * recalculateNumOfSeconds divides it by 1000 to get seconds.
	 */
	long millis = 3000;
	/**
	 * Only a starting value: updateTableRowHeight replaces it with the height of the current media
	 * image.
	 */
	int defaultTableRowHeight = 60;
	Color labelColor = new Color(0, 0, 192);

	FrameImpl parent;

	/**
	 * Loaders with more slots than slotTreshold start in small-slot mode when no per-loader choice
	 * is stored; a negative stored threshold falls back to 7.
	 */
	int defaultSlotTreshold = 7;
	int slotTreshold = defaultSlotTreshold;
	boolean useSmallSlots = false;
	boolean useBarcodeForLabel = false;

	/**
	 * Refresh interval in seconds. The timer's own countdown reads it only after each refresh, so
	 * a change applies from the next cycle on.
	 */
	private int numOfSeconds = 10;
	ButtonHeaderRenderer headerRenderer = new ButtonHeaderRenderer();
	HwLoaders hwLoader = null;

	/**
	 * Builds the buttons, the single tab and the four tables with identical column setup, then
	 * restores or centers the window and starts the refresh timer. The loader, connection and
	 * title are set afterwards by the three-argument constructor.
	 */
	public ArchivDialog(FrameImpl parent) {
		super(parent);
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(612, 480);
		setMinimumSize(new Dimension(540, 360));
		setVisible(false);
		getContentPane().add("Center", tabbedPane);

		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		tabbedPane.addTab(I18n.get("ArchivDialog.JTabbedPanelContent"), panel);
		tabbedPane.setSelectedComponent(panel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 443, 600, 35);

		legend.setText(I18n.get("Label.Legend"));
		legend.setActionCommand(I18n.get("Button.Refresh"));
		legend.setMnemonic('S');
		buttonPanel.add(legend);
		legend.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		legend.setBounds(200, 5, 83, 25);

		refresh.setText(I18n.get("ArchivDialog.Button.ChangeView"));
		refresh.setActionCommand("wechseln");
		refresh.setMnemonic('W');
		buttonPanel.add(refresh);
		refresh.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		refresh.setBounds(288, 5, 105, 25);

		switchLabel.setText(I18n.get("ArchivDialog.Button.BarcodeLabel"));
		switchLabel.setMnemonic('B');
		buttonPanel.add(switchLabel);
		switchLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		switchLabel.setBounds(288, 5, 105, 25);

		inventory.setText(I18n.get("ArchivDialog.Button.ArchiveAdjustment"));
		inventory.setActionCommand("Archivabgleich");
		inventory.setMnemonic('V');
		buttonPanel.add(inventory);
		inventory.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		inventory.setBounds(398, 5, 113, 25);

		loaderAction.setText(I18n.get("ArchivDialog.Button.LoaderAction"));
		loaderAction.setActionCommand("Laderaktion");
		loaderAction.setMnemonic('L');
		buttonPanel.add(loaderAction);
		loaderAction.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		Cancel.setText(I18n.get("Button.Close"));
		Cancel.setActionCommand("Aktualisieren");
		Cancel.setMnemonic('C');
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Cancel.setBounds(516, 5, 79, 25);

		Vector<String> slotColumnNames = new Vector<String>();
		slotColumnNames.addElement(I18n.get("ArchivDialog.VectorNr"));
		slotColumnNames.addElement(I18n.get("ArchivDialog.VectorSlot"));

		Vector<String> driveColumnNames = new Vector<String>();
		driveColumnNames.addElement(I18n.get("ArchivDialog.VectorNr"));
		driveColumnNames.addElement(I18n.get("Label.Drive"));

		Vector<String> transportColumnNames = new Vector<String>();
		transportColumnNames.addElement(I18n.get("ArchivDialog.VectorNr"));
		transportColumnNames.addElement(I18n.get("ArchivDialog.VectorArm"));

		Vector<String> portColumnNames = new Vector<String>();
		portColumnNames.addElement(I18n.get("ArchivDialog.VectorNr"));
		portColumnNames.addElement(I18n.get("ArchivDialog.VectorPort"));

		// Each table gets the same model settings: not editable, single selection, the number
		// renderer in column 0, the label renderer in column 1, and the shared header renderer on
		// both columns.
		slotTableModel.setColumnIdentifiers(slotColumnNames);
		getSlotTable().setModel(slotTableModel);
		slotTableModel.setModelEditable(false); // disable edit
		getSlotTable().getColumnModel().getColumn(slotCol).setCellRenderer(new NumberCellRenderer());
		getSlotTable().getColumnModel().getColumn(labelCol).setCellRenderer(new LabelCellRenderer());
		getSlotTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getSlotTable().setRowHeight(defaultTableRowHeight);
		getSlotTable().setGridColor(Color.darkGray);
		getSlotTable().getColumnModel().getColumn(slotCol).setPreferredWidth(38);
		getSlotTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
		getSlotTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
		getSlotTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

		driveTableModel.setColumnIdentifiers(driveColumnNames);
		getDriveTable().setModel(driveTableModel);
		driveTableModel.setModelEditable(false); // disable edit
		getDriveTable().getColumnModel().getColumn(slotCol).setCellRenderer(new NumberCellRenderer());
		getDriveTable().getColumnModel().getColumn(labelCol).setCellRenderer(new LabelCellRenderer());
		getDriveTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getDriveTable().setRowHeight(defaultTableRowHeight);
		getDriveTable().setGridColor(Color.darkGray);
		getDriveTable().getColumnModel().getColumn(slotCol).setPreferredWidth(28);
		getDriveTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
		getDriveTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
		getDriveTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

		transportTableModel.setColumnIdentifiers(transportColumnNames);
		getTransportTable().setModel(transportTableModel);
		transportTableModel.setModelEditable(false); // disable edit
		getTransportTable().getColumnModel().getColumn(slotCol).setCellRenderer(new NumberCellRenderer());
		getTransportTable().getColumnModel().getColumn(labelCol).setCellRenderer(new LabelCellRenderer());
		getTransportTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTransportTable().setRowHeight(defaultTableRowHeight);
		getTransportTable().setGridColor(Color.darkGray);
		getTransportTable().getColumnModel().getColumn(slotCol).setPreferredWidth(28);
		getTransportTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
		getTransportTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
		getTransportTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

		portTableModel.setColumnIdentifiers(portColumnNames);
		getPortTable().setModel(portTableModel);
		portTableModel.setModelEditable(false); // disable edit
		getPortTable().getColumnModel().getColumn(slotCol).setCellRenderer(new NumberCellRenderer());
		getPortTable().getColumnModel().getColumn(labelCol).setCellRenderer(new LabelCellRenderer());
		getPortTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getPortTable().setRowHeight(defaultTableRowHeight);
		getPortTable().setGridColor(Color.darkGray);
		getPortTable().getColumnModel().getColumn(slotCol).setPreferredWidth(28);
		getPortTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
		getPortTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
		getPortTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

		// Uses saved bounds from an earlier close (doDisposeActions saves them); centers only when
		// none can be restored.
		if (!Placer.retrieveBounds(this))
			Placer.centerScreen(this);

		// ActionListener registrieren
		SymAction lSymAction = new SymAction();
		inventory.addActionListener(lSymAction);
		loaderAction.addActionListener(lSymAction);
		switchLabel.addActionListener(lSymAction);
		refresh.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		legend.addActionListener(lSymAction);

		// WindowAdapter registrieren
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		// AutoloaderDialogTimer - ActionListener registrieren
		timer = new Timer(1000, new ActionListener() {
			// This counter shadows the dialog's numOfSeconds and starts at 0, so the first tick
			// refreshes at once. Trace with the default interval 10: tick 1 shows 0, refreshes and
			// sets 10, then decrements to 9; ticks 2 to 10 show 9 down to 1; tick 11 shows 0 and
			// refreshes again, so one refresh per ten ticks.
			private int numOfSeconds = 0;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The status text is written on every tick before the check, so the displayed
				// number is the count left before the next refresh.
				panel.getStatusTextField().setText(I18n.get("ArchivDialog.RefreshingIn", numOfSeconds));
				if (numOfSeconds == 0) { // refreshTable call
					refreshTable();
					numOfSeconds = getNumOfSeconds();
				}
				numOfSeconds--;
			}
		});
		timer.start();
	}

	private void refreshTable() {
		StopWatch.reset(0);
		// The scroll positions of all four panes are copied before fillTables rewrites the models
		// and set back afterwards, so the periodic refresh does not move what the user is looking
		// at.
		Point slotPoint = new Point();
		Point drivePoint = new Point();
		Point transportPoint = new Point();
		Point portPoint = new Point();

		// get current viewports
		JViewport slotViewPort = getSlotPane().getViewport();
		JViewport driveViewPort = getDrivePane().getViewport();
		JViewport transportViewPort = getTransportPane().getViewport();
		JViewport portViewPort = getPortPane().getViewport();

		// get current viewport points
		slotPoint.setLocation(slotViewPort.getViewPosition());
		drivePoint.setLocation(driveViewPort.getViewPosition());
		transportPoint.setLocation(transportViewPort.getViewPosition());
		portPoint.setLocation(portViewPort.getViewPosition());

		fillTables();

		// set viewport points
		getSlotPane().getViewport().setViewPosition(slotPoint);
		getDrivePane().getViewport().setViewPosition(drivePoint);
		getTransportPane().getViewport().setViewPosition(transportPoint);
		getPortPane().getViewport().setViewPosition(portPoint);

		panel.repaint();

		// Runs after the refresh so the measured time includes loading and filling the tables.
		recalculateNumOfSeconds();
	}

	private void recalculateNumOfSeconds() {
		millis = StopWatch.current(0);
		// Only ever raises the interval: a refresh taking 12.7 s with an interval of 10 gives
		// runSeconds 12.7 and a new interval of 12 (truncated); a 3 s refresh leaves 10 unchanged.
		float runSeconds = ((float) millis) / 1000;

		if (runSeconds > getNumOfSeconds())
			setNumOfSeconds((int) runSeconds);
	}

	/**
	 * Calls the base constructor first, which builds the UI and starts the timer. The title
	 * includes the server name only in master mode.
	 */
	public ArchivDialog(FrameImpl parent, HwLoaders hwLoader, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.hwLoader = hwLoader;
		this.dbConnection = dbConnection;

		loader = hwLoader;
		if (ServerConnectionManager.isMasterMode())
			setTitle(I18n.get("ArchivDialog.Title.Content", hwLoader.getLoaderLabel(), 1, dbConnection.getServerName()));
		else
			setTitle(I18n.get("ArchivDialog.Title.Content", hwLoader.getLoaderLabel(), 0));

		setName(I18n.get("ArchivDialog.Title"));
	}

	JTabbedPane tabbedPane = new JTabbedPane();
	ArchivDialogPanel panel = new ArchivDialogPanel();
	JPanel buttonPanel = new JPanel();
	JButton legend = new JButton();
	JButton switchLabel = new JButton();
	JButton refresh = new JButton();
	JButton inventory = new JButton();
	JButton loaderAction = new JButton();
	JCancelButton Cancel = new JCancelButton();
	/**
	 * Image drawn behind each label in large-slot mode; its height also sets the row height of all
	 * four tables. setMediaIcon replaces it, and this default remains when the loader has no
	 * drive.
	 */
	ImageIcon mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/mediawpoff.gif");
	/**
	 * Cached first drive of the loader, loaded lazily by getHwDrive; it stays null, and is queried
	 * again on each call, while the loader has no drive.
	 */
	private HwDrives hwDrive = null;

	/**
	 * Fuellt die Tabellen aus der Datenhaltung auf.
	 */
	private void fillTables() {
		// Existing rows are reused across refreshes: each object type has its own running row
		// counter, so the n-th entry of a type overwrites row n of that type's model and only adds
		// a row when the model is shorter.
		LoaderContents loaderContent = null;
		ObjectTableModel thisTableModel = null;
		int slotRow = 0;
		int driveRow = 0;
		int transportRow = 0;
		int portRow = 0;
		int thisRow = 0;

		List<LoaderContents> loaderContents = getDataAccess().getLoaderContents(loader.getId());

		for (int i = 0; i < loaderContents.size(); i++) {
			loaderContent = loaderContents.get(i);

			// Die Daten mussen nach Objecttype gruppiert werden.
			// Hierfuer wird das entsprechende TableModel bestimmt.
			switch (loaderContent.getId().getObject()) {
			case SLOT:
				thisTableModel = slotTableModel;
				thisRow = slotRow;
				break;
			case DRIVE:
				thisTableModel = driveTableModel;
				thisRow = driveRow;
				break;
			case TRANSPORT:
				thisTableModel = transportTableModel;
				thisRow = transportRow;
				break;
			case PORT:
				thisTableModel = portTableModel;
				thisRow = portRow;
				break;
			case NONE:
				thisTableModel = portTableModel;
				thisRow = portRow;
				break;
			}

			// Daten anhaengen
			if (thisRow < thisTableModel.getRowCount()) {
				// The same LoaderContents object goes into both columns; each renderer extracts
				// its own fields from it.
				thisTableModel.setValueAt(loaderContent, thisRow, 0);
				thisTableModel.setValueAt(loaderContent, thisRow, 1);

			} else {
				// New rows carry the entry three times; the two renderers read only columns 0 and
				// 1.
				Vector<LoaderContents> data = new Vector<LoaderContents>();
				data.addElement(loaderContent);
				data.addElement(loaderContent);
				data.addElement(loaderContent);
				thisTableModel.addRow(data);
			}

			// Einen Schritt weiterzaehlen
			switch (loaderContent.getId().getObject()) {
			case SLOT:
				slotRow++;
				break;
			case DRIVE:
				driveRow++;
				break;
			case TRANSPORT:
				transportRow++;
				break;
			case PORT:
				portRow++;
			}
		}
	}

	/**
	 * All server reads and setting writes go through the connection passed to the constructor or
	 * to setServerConnection.
	 */
	private RMIDataAccess getDataAccess() {
		return getServerConnection().getAccess();
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Dispatches each button click by comparing the event source with the button fields by
	 * identity; a source that matches none is ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == inventory)
				inventory_actionPerformed(event);
			else if (object == refresh)
				refresh_actionPerformed(event);
			else if (object == switchLabel)
				switchLabel_actionPerformed(event);
			else if (object == Cancel)
				cancel_actionPerformed(event);
			else if (object == legend)
				legend_actionPerformed(event);
			else if (object == loaderAction)
				loaderAction_actionPerformed(event);
		}
	}

	// Archivabgleich
	private void inventory_actionPerformed(java.awt.event.ActionEvent event) {
		// The wait cursor is set before the dialog opens and reset after setVisible returns.
		inventory.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Inventory inventoryDlg = new Inventory(parent, hwLoader, dbConnection);
		inventoryDlg.setVisible(true);
		inventory.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// Laderaktion

	private void loaderAction_actionPerformed(java.awt.event.ActionEvent event) {
		loaderAction.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Opens the loader action dialog for this loader, passing null as its third argument.
		LoaderActionDialog loaderActDlg = new LoaderActionDialog(parent, hwLoader, null, dbConnection);
		loaderActDlg.setVisible(true);
		loaderAction.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// Ansicht wechseln
	private synchronized void refresh_actionPerformed(java.awt.event.ActionEvent event) {
		// The timer is stopped while the layout is switched so no refresh runs in between; restart
		// then waits a full timer delay before the next tick, while the countdown keeps its
		// current value.
		refresh.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		timer.stop();
		setupLayout(true);
		timer.restart();
		refresh.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// Barcode-Label wechseln
	private void switchLabel_actionPerformed(java.awt.event.ActionEvent event) {

		switchLabel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		timer.stop();

		// The new choice is stored per loader before the tables are refreshed, so it is also used
		// the next time this loader's dialog opens.
		useBarcodeForLabel = !useBarcodeForLabel;
		storeUseBarcode();
		refreshTable();

		timer.restart();
		switchLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// Schliessen
	private void cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeActions();
	}

	/**
	 * Shared by the Close button and the window-closing event. The timer is stopped before dispose
	 * so no further refresh is started, and the bounds are saved for Placer.retrieveBounds.
	 */
	private void doDisposeActions() {
		timer.stop();
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Opening the window runs the setup that needs the user settings; closing it goes through the
	 * same path as the Close button.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			doOpenedActions();
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			doDisposeActions();
		}
	}

	/**
	 * With toggle true the small-slot mode is flipped and stored. With toggle false, getSmallSlots
	 * loads a stored choice and, only if none exists, the slot count decides: 24 slots against the
	 * threshold 7 gives small slots. Fonts, label color, media image and row height are then
	 * rebuilt for the chosen mode.
	 */
	private void setupLayout(boolean toggle) {
		int fontReduce = 0;

		if (toggle) { // toggle set by Refresh
			useSmallSlots = !useSmallSlots;
			storeSmallSlots();
		} else if (!getSmallSlots()) { // setup when start
			long slots = getSlots();
			slotTreshold = getSlotTreshold();
			if (slotTreshold < 0)
				slotTreshold = defaultSlotTreshold;
			useSmallSlots = (slots > slotTreshold);
		}
		// Small mode makes all fonts two points smaller and uses white label text; large mode uses
		// blue text drawn over the media image.
		if (useSmallSlots) {
			fontReduce = 2;
			setLabelColor(Color.white);
		} else {
			fontReduce = 0;
			setLabelColor(Color.blue);
		}
		// Outside Windows the fonts are one step smaller; there the middle font is 9 points, or 7
		// in small mode.
		if (System.getProperty("os.name").startsWith("Windows")) {
			bigFont = new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.SIZE_14 - fontReduce);
			middleFont = new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.DEFAULT_SIZE - fontReduce);
		} else {
			bigFont = new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.DEFAULT_SIZE - fontReduce);
			middleFont = new Font(SepFont.DEFAULT_NAME, Font.BOLD, 9 - fontReduce);
		}
		// The media image must be chosen before the row height is set, because
		// updateTableRowHeight reads the image height.
		setMediaIcon();
		updateTableRowHeight();
	}

	/**
	 * Runs once the window has opened: layout from settings, the stored barcode choice (its return
	 * value is not needed because it sets the field), then the stored refresh interval.
	 */
	private void doOpenedActions() {
		setupLayout(false);
		getUseBarcode();
		setRefreshInterval();
		try {
			Cancel.requestFocus();
		} catch (Exception e) {
		}
		// The constructor has already started the timer, so this keeps it running rather than
		// starting a second one.
		timer.start();
	}

	/**
	 * Builds a new panel on each call with the entry's number and an icon colored by its
	 * check-label status. Drive rows show the number together with the drive id.
	 */
	public class NumberCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = -8187860734849719955L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			JPanel renderer = new JPanel();
			renderer.setLayout(new BorderLayout());

			// Empty cells get a plain panel with no label or tooltip.
			if (value == null)
				return renderer;

			LoaderContents loaderContent = (LoaderContents) value;

			JLabel label = new JLabel();
			Long number = loaderContent.getId().getNumber();
			String check_lbl = "";
			// A missing or NONE check label is passed on as an empty string, which setStatusColor
			// maps to the default control color and getStatusText to the no-state text.
			if (loaderContent.getCheckLbl() != null
					&& loaderContent.getCheckLbl() != LoaderCheckLbl.NONE) {
				check_lbl = loaderContent.getCheckLbl().toString();
			}
			Color col = setStatusColor(check_lbl);

			Icon icon = new ColorizedIcon(col, false);

			if (loaderContent.getId().getObject().equals(LoaderContentsObject.DRIVE)) {
				List<HwDrives> drives = null;
				try {
					// This server query runs each time a drive cell is painted. A ServiceException
					// leaves the label without text, so only the colored icon is shown.
					drives = getDataAccess().getHwDrivesDao().getByLoader(loaderContent.getPK().getLoader().getPK());

					for (Iterator<HwDrives> it = drives.iterator(); it.hasNext();) {
						HwDrives drive = it.next();
						// The row is matched to a drive by comparing the entry number with the
						// drive's position in the loader; if none matches, the label stays empty.
						if (number != null && number.equals(drive.getLoaderDrive())) {
							label.setText(I18n.get("ArchivDialog.LabelSesamDrive", String.valueOf(number),
									drive.getId()));
						}
					}
				} catch (ServiceException e) {
				}
			} else {
				label.setText(String.valueOf(number));
			}

			label.setIcon(icon);
			label.setFont(bigFont);
			label.setOpaque(false);

			// Selected rows use the table's selection colors with white number text; other rows
			// get green text on a light gray background in small mode, or on the table background
			// otherwise.
			if (isSelected) {
				renderer.setForeground(table.getSelectionForeground());
				renderer.setBackground(table.getSelectionBackground());
				label.setForeground(Color.white);
			} else {
				renderer.setForeground(table.getForeground());
				if (useSmallSlots)
					renderer.setBackground(Color.lightGray);
				else
					renderer.setBackground(table.getBackground());
				label.setForeground(Color.green.darker());
			}
			renderer.add("Center", label);

			// **TOOLTIP
			StringBuilder toolTip = new StringBuilder("<html>");
			// The tooltip holds only the status text for the check label.
			toolTip.append(getStatusText(check_lbl));
			toolTip.append("</html>");

			renderer.setToolTipText(toolTip.toString());

			return renderer;
		}
	}

	/**
	 * Unlike the number renderer, this renderer returns itself for non-empty cells, so the sLabel
	 * and sBarcode fields set during configuration are what paintComponent draws. In small-slot
	 * mode the text goes through setText; in large mode the text is null and the label or barcode
	 * is painted by hand over the media image.
	 */
	public class LabelCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = -6208533943556877234L;

		/**
		 * Reset to empty strings at the start of each configuration call, so one cell's text is
		 * never painted for the next cell.
		 */
		private String sLabel;
		private String sBarcode;

		@Override
		protected void paintComponent(Graphics g) {
			// Custom drawing only happens in large mode. The image is drawn only when the entry
			// has a label, while the text position comes from fitTextToImageIcon and the font from
			// the text length.
			if (!useSmallSlots) {
				if (mediaWPOffIcon != null && sLabel != null && sLabel.length() > 0) {
					g.drawImage(mediaWPOffIcon.getImage(), 0, 0, null, null);
				}
				g.setColor(labelColor);

				Point p = fitTextToImageIcon();

				// The barcode is drawn only if the barcode view is on and the entry has a barcode;
				// otherwise the label is drawn, which may be empty.
				if (useBarcodeForLabel && sBarcode != null && !sBarcode.equals("")) {
					g.setFont(getFontByLableLength(sBarcode));
					g.drawString(sBarcode, p.x, p.y);
				} else {
					g.setFont(getFontByLableLength(sLabel));
					g.drawString(sLabel, p.x, p.y);
				}
			}
			super.paintComponent(g);
		}

		/**
		 * Fills the text fields, alignment and colors from the entry and builds an HTML tooltip
		 * with the label or barcode and any move source and destination.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			sBarcode = "";
			sLabel = "";

			JPanel renderer = new JPanel();
			renderer.setLayout(new BorderLayout());
			// This gray panel is returned only for null values; other values return the renderer
			// itself.
			renderer.setBackground(Color.gray);

			if (value == null)
				return renderer;
			LoaderContents loaderContent = (LoaderContents) value;

			StringBuilder sb = new StringBuilder();
			if (loaderContent.getLbl() != null)
				sLabel = loaderContent.getLbl();

			// Padding with trailing spaces is added only for non-empty labels; an empty label
			// gives an empty text.
			if (sLabel.length() > 0) {
				sb.append(" ");
				sb.append(sLabel);
				sb.append("              ");
			}

			String text = sb.toString();

			if (useSmallSlots) {
				setText(text);
			} else
				setText(null);

			if (!useSmallSlots) {
				setHorizontalTextPosition(SwingConstants.CENTER);
				setHorizontalAlignment(SwingConstants.CENTER);
			} else {
				setHorizontalTextPosition(SwingConstants.TRAILING);
				setHorizontalAlignment(SwingConstants.LEADING);
			}
			if (useSmallSlots)
				setOpaque(true);
			else
				setOpaque(false);
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				if (useSmallSlots)
					setBackground(Color.lightGray);
				else
					setBackground(table.getBackground());
			}
			// **TOOLTIP
			StringBuilder toolTip = new StringBuilder("<html>");

			// An empty barcode or the literal value "filled" counts as having no barcode, so the
			// label stays in use even when the barcode view is on.
			String barcode = "";
			if (loaderContent.getBarcode() != null)
				barcode = loaderContent.getBarcode();

			if (barcode.length() == 0 || barcode.equals("filled"))
				toolTip.append(I18n.get("ArchivDialog.Tooltip.NoBarcode"));
			else {
				// In the barcode view the barcode is wrapped as "||barcode||" plus trailing spaces
				// and shown instead of the label, and the tooltip then shows the label; otherwise
				// the tooltip shows the barcode.
				if (useBarcodeForLabel) {
					StringBuilder sbuf = new StringBuilder();
					sbuf.append("||");
					sbuf.append(barcode);
					sbuf.append("||");
					sbuf.append("              ");

					sBarcode = sbuf.toString();

					if (useSmallSlots)
						setText(sBarcode);
					else
						setText(null);
					toolTip.append(I18n.get("ArchivDialog.TooltipLabel", sLabel));
				} else {
					toolTip.append(I18n.get("ArchivDialog.TooltipBarcode", barcode));
				}
			}

			// A move-from line is added only when the entry has a from object; the number is
			// appended only if present. The to-object block below follows the same rule.
			String fromObject = "";
			if (loaderContent.getFromObject() != null)
				fromObject = loaderContent.getFromObject().toString();
			String fromNumber = "";
			if (loaderContent.getFromNumber() != null)
				fromNumber = String.valueOf(loaderContent.getFromNumber());
			if (fromObject != null && !fromObject.equals("")) {
				toolTip.append("<br>");
				toolTip.append(I18n.get("ArchivDialog.Tooltip_Move_From_"));
				toolTip.append(fromObject);
				toolTip.append(" ");
				if (!fromNumber.equals(""))
					toolTip.append(fromNumber);
			}

			String toObject = "";
			if (loaderContent.getToObject() != null)
				toObject = loaderContent.getToObject().toString();
			String toNumber = "";
			if (loaderContent.getToNumber() != null)
				toNumber = String.valueOf(loaderContent.getToNumber());
			if (toObject != null && !toObject.equals("")) {
				toolTip.append("<br>");
				toolTip.append(I18n.get("ArchivDialog.Tooltip_Move_To_"));
				toolTip.append(toObject);
				toolTip.append(" ");
				if (!toNumber.equals(""))
					toolTip.append(toNumber);
			}

			toolTip.append("</html>");
			setToolTipText(toolTip.toString());

			// Returning the shared renderer means every cell uses the last settings written here,
			// which is why each call sets text, alignment, opacity and colors again.
			return this;
		}
	}

	/**
	 * Only the first drive the filter returns is used; all drive-type dependent layout in this
	 * dialog is based on that one drive.
	 */
	private HwDrives getHwDrive() {
		if (hwDrive == null) {
			HwDrivesFilter filter = new HwDrivesFilter();
			filter.setLoader(loader.getId());
			filter.maxResults = 1;
			List<HwDrives> drives = getDataAccess().filterHwDrives(filter);
			if (CollectionUtils.isNotEmpty(drives)) {
				hwDrive = drives.get(0);
			}
		}
		return hwDrive;
	}

	/**
	 * Returns where paintComponent starts the label text on the media image. No drive or no type,
	 * or a hard-disk type, gives (43, 29); a changeable-disk type gives (32, 15); tape types are
	 * chosen by the prefix of their media type.
	 */
	public Point fitTextToImageIcon() {
		// get drive typ from database
		DriveTypes driveTyp = null;
		if (getHwDrive() != null) {
			if (getHwDrive().getType() != null)
				driveTyp = getHwDrive().getType();
		}
		if (driveTyp == null || driveTyp.isDiskHard())
			return new Point(43, 29);
		else if (driveTyp.isDiskChange())
			return new Point(32, 15);

		// getMediaTyp returns an empty string when no capacity is found, and an empty string
		// matches none of the prefixes below, so it gets the default position.
		String mediaTyp = getMediaTyp(driveTyp);

		if (mediaTyp == null) {
			return new Point(39, 28); // default -> MediaWPOff.gif
		} else if (mediaTyp.startsWith("DAT")) {
			return new Point(24, 30);
		} else if (mediaTyp.startsWith("EX")) {
			return new Point(18, 24);
		} else if (mediaTyp.startsWith("SLR")) {
			return new Point(25, 31);
		} else if (mediaTyp.startsWith("THX")) {
			return new Point(24, 30);
		} else if (mediaTyp.startsWith("TK")) {
			return new Point(24, 30);
		} else if (mediaTyp.startsWith("ULTRIUM")) {
			return new Point(24, 30);
		} else if (mediaTyp.startsWith("RDX")) {
			return new Point(64, 30);
		} else {
			return new Point(39, 28); // default -> MediaWPOff.gif
		}
	}

	/**
	 * Picks a font from the trimmed text length with thresholds that depend on the drive and media
	 * type. For a hard-disk loader, 15 characters gives the big font, 16 to 21 the middle font, 22
	 * to 27 a 9-point font, and more a 7-point bold font.
	 */
	public Font getFontByLableLength(String text) {
		Font smallFont = new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9);
		Font tinyFont = new Font(SepFont.DEFAULT_NAME, Font.BOLD, 7);

		// A null text returns the big font right away, without reading the drive type.
		if (text == null)
			return bigFont;
		// Trimming drops the trailing padding spaces, but the "||" around a barcode still count:
		// barcode A00001L5 measures 12, which for DAT, SLR, THX, ULTRIUM or RDX media gives the
		// middle font (11 to 14).
		text = text.trim();

		int length = text.length();

		// get drive typ from database
		DriveTypes driveTyp = null;
		if (getHwDrive() != null) {
			if (getHwDrive().getType() != null)
				driveTyp = getHwDrive().getType();
		}
		if (driveTyp == null || driveTyp.isDiskHard()) {
			if (length < 16)
				return bigFont;
			if (length < 22)
				return middleFont;
			if (length < 28)
				return smallFont;
			return tinyFont;

		} else if (driveTyp.isDiskChange()) {
			if (length < 20)
				return middleFont;
			if (length < 26)
				return smallFont;
			return tinyFont;

		} else {
			String mediaTyp = getMediaTyp(driveTyp);

			if (mediaTyp.startsWith("DAT")
					|| mediaTyp.startsWith("SLR")
					|| mediaTyp.startsWith("THX")
					|| mediaTyp.startsWith("ULTRIUM")
					|| mediaTyp.startsWith("RDX")) {
				if (length < 11)
					return bigFont;
				if (length < 15)
					return middleFont;
				if (length < 19)
					return smallFont;
				return tinyFont;
			} else if (mediaTyp.startsWith("EX")) {
				if (length < 16)
					return bigFont;
				if (length < 22)
					return middleFont;
				if (length < 28)
					return smallFont;
				return tinyFont;
			} else {
				// Media types outside the named prefixes, including TK and an empty type, use only
				// two sizes: up to 16 characters big, longer middle.
				return (length > 16) ? middleFont : bigFont;
			}
		}

	}

	private long getSlots() {
		return loader.getSlots();
	}

	/**
	 * Reads the threshold from the user settings on each call; setupLayout replaces a negative
	 * result with the default.
	 */
	private int getSlotTreshold() {
		return getDataAccess().getUserSettings().getSlotThreshold();
	}

	/**
	 * Writes the current field value under this loader's id; the return value is always true.
	 */
	private boolean storeSmallSlots() {
		getDataAccess().getUserSettings().setSmallSlotsForLoader(loader.getId(), useSmallSlots);
		return true;
	}

	private boolean storeUseBarcode() {
		getDataAccess().getUserSettings().setBarcodeForLoader(loader.getId(), useBarcodeForLabel);
		return true;
	}

	/**
	 * Sets useSmallSlots from the stored setting, or false if there is none, and returns whether a
	 * setting existed; setupLayout uses that result to decide whether the slot count should choose
	 * the mode.
	 */
	private boolean getSmallSlots() {
		Boolean result = getDataAccess().getUserSettings().getSmallSlotsForLoader(loader.getId());
		useSmallSlots = ((result == null) ? false : result.booleanValue());
		return (result != null);
	}

	/**
	 * Same pattern for the barcode view: the field becomes false when nothing is stored.
	 */
	private boolean getUseBarcode() {
		Boolean result = getDataAccess().getUserSettings().getBarcodeForLoader(loader.getId());
		useBarcodeForLabel = ((result == null) ? false : result.booleanValue());
		return (result != null);
	}

	/**
	 * No stored interval keeps the current value (10 by default); a stored -1 also keeps it; any
	 * other value replaces it.
	 */
	private void setRefreshInterval() {
		if (getDataAccess().getUserSettings().getLoaderRefreshInterval() == null)
			return;
		int seconds = getDataAccess().getUserSettings().getLoaderRefreshInterval();
		if (seconds == -1)
			seconds = getNumOfSeconds();
		setNumOfSeconds(seconds);
	}

	/*
	 * Ermittelt den Medientyp zum Laufwerkstyp
	 */
	private String getMediaTyp(DriveTypes driveType) {
		// Looks up capacities by drive type name with no media type given and uses the media type
		// of the first match; with no match the result is an empty string, never null.
		Capacities capacity = null;
		List<Capacities> capacities = getDataAccess().getByMediaTypeAndDriveType(null, driveType.getName());
		if (CollectionUtils.isNotEmpty(capacities)) {
			capacity = capacities.get(0);
		}
		String mediaTyp = "";
		if (capacity != null)
			mediaTyp = capacity.getMediaType();
		return mediaTyp;
	}

	/**
	 * With no drive, the current image is left unchanged. Small mode always uses the plain media
	 * image; large mode picks the image by disk type, or by media type prefix with a default for
	 * unknown prefixes.
	 */
	private void setMediaIcon() {
		if (getHwDrive() == null)
			return; // no drive found for loader

		// get DriveTyp From Database
		DriveTypes driveTyp = getHwDrive().getType();

		if (useSmallSlots)
			mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/media.gif");
		else {
			if (driveTyp == null || driveTyp.isDiskHard())
				mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/diskhwpoff.gif");
			else if (driveTyp.isDiskChange())
				mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/diskcwpoff.gif");
			else {
				String mediaTyp = getMediaTyp(driveTyp);

				if (mediaTyp.startsWith("DAT")) {
					mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/datwpoff.gif");
				} else if (mediaTyp.startsWith("EX")) {
					mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/exwpoff.gif");
				} else if (mediaTyp.startsWith("SLR")) {
					mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/slrwpoff.gif");
				} else if (mediaTyp.startsWith("THX")) {
					mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/thxwpoff.gif");
				} else if (mediaTyp.startsWith("TK")) {
					mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/tkwpoff.gif");
				} else if (mediaTyp.startsWith("ULTRIUM")) {
					mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/ultriumwpoff.gif");
				} else if (mediaTyp.startsWith("RDX")) {
					mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/rdxwpoff.gif");
				} else {
					mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/mediawpoff.gif"); // default
				}
			}
		}
	}

	/**
	 * The row height follows the image, so each table row fits exactly one media image.
	 * mediaWPOffIcon must not be null here.
	 */
	private void updateTableRowHeight() {
		defaultTableRowHeight = mediaWPOffIcon.getIconHeight();
		getSlotTable().setRowHeight(defaultTableRowHeight);
		getDriveTable().setRowHeight(defaultTableRowHeight);
		getTransportTable().setRowHeight(defaultTableRowHeight);
		getPortTable().setRowHeight(defaultTableRowHeight);
	}

	private void setLabelColor(Color color) {
		labelColor = color;
	}

	/**
	 * Maps a single-letter check-label status to the icon color; any other code, including "x" and
	 * the empty string, keeps the system control color.
	 */
	private Color setStatusColor(String stat) {
		Color col = SystemColor.control;

		if (stat.equals("s")) // Slot ist leer
			col = Color.white;
		else if (stat.equals("i")) // Inventarisierung laeuft
			col = SepColor.BLUE;
		else if (stat.equals("r")) // Vermutlich Hardwareproblem
			col = new Color(255, 101, 101);
		else if (stat.equals("f")) // Fehler beim Archivieren des Mediums
			col = StatusColor.ERROR_RED;
		else if (stat.equals("o")) // Medium nicht eingeschecked
			col = Color.orange;
		else if (stat.equals("y")) // Lader wird initialisiert
			col = SepColor.YELLOW;
		else if (stat.equals("Y")) // Frueher gelabeltes Medium im Lader
			col = SepColor.YELLOW.darker();
		else if (stat.equals("c")) // Es sind unterschiedliche Labels fuer dieses Medium bekannt
			col = Color.red.darker();
		else if (stat.equals("g")) // Ok
			col = StatusColor.SUCCESS_GREEN;

		return col;
	}

	/**
	 * Same codes as setStatusColor, with its own text for "x"; every other value, including an
	 * empty string, gives the no-state text.
	 */
	private String getStatusText(String stat) {
		if (stat.equals("s")) // Slot ist leer
			return I18n.get("ArchivDialog.Dialog.EmptySlot");
		else if (stat.equals("i")) // Inventarisierung laeuft
			return I18n.get("ArchivDialog.Dialog.LoaderAdjustementActive");
		else if (stat.equals("r")) // Vermutlich Hardwareproblem
			return I18n.get("ArchivDialog.Dialog.ProbablyHardwareProblem");
		else if (stat.equals("f")) // Fehler beim Archivieren des Mediums
			return I18n.get("ArchivDialog.Dialog.ErrorArchivingMedia");
		else if (stat.equals("o")) // Medium nicht eingeschecked
			return I18n.get("ArchivDialog.Dialog.MediaInLoaderNotInTable");
		else if (stat.equals("y")) // Lader wird initialisiert
			return I18n.get("ArchivDialog.Dialog.InitializationActive");
		else if (stat.equals("Y")) // Frueher gelabeltes Medium im Lader
			return I18n.get("ArchivDialog.Dialog.PreviousLabeledMediaInLoader");
		else if (stat.equals("c")) // Es sind unterschiedliche Labels fuer dieses Medium bekannt
			return I18n.get("ArchivDialog.Dialog.ConflictBetweenBarcodeLabel");
		else if (stat.equals("g")) // Ok
			return I18n.get("ArchivDialog.Button.Ok");

		else if (stat.equals("x")) // Unbekannter Status
			return I18n.get("ArchivDialog.Dialog.UnknownState");

		else
			return I18n.get("ArchivDialog.Dialog.NoState");
	}

	/**
	 * Builds one row per status code, each with its text and color icon, in a fixed order, and
	 * shows them in an information dialog. The local panel shadows the dialog's tab panel field.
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

		// The message dialog is opened in a later event-queue task with no parent component, after
		// this click handler returns.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JXOptionPane.showMessageDialog(null, panel,
						I18n.get("Label.Legend"), JOptionPane.INFORMATION_MESSAGE);
			}
		});

	}

	/**
	 * Read by the timer after each refresh and changed by setRefreshInterval and
	 * recalculateNumOfSeconds.
	 */
	public int getNumOfSeconds() {
		return numOfSeconds;
	}

	public void setNumOfSeconds(int numOfSeconds) {
		this.numOfSeconds = numOfSeconds;
	}

	/**
	 * The table and scroll-pane getters below all delegate to this panel, which owns the four
	 * tables and their scroll panes.
	 */
	private ArchivDialogPanel getPanel() {
		return panel;
	}

	private SortableTable getDriveTable() {
		return getPanel().getDriveTable();
	}

	private SortableTable getPortTable() {
		return getPanel().getPortTable();
	}

	private SortableTable getSlotTable() {
		return getPanel().getSlotTable();
	}

	private SortableTable getTransportTable() {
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

	/**
	 * The constructor adds one tab and selects it, so this returns that tab's title unless tabs
	 * are added elsewhere.
	 */
	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}
}

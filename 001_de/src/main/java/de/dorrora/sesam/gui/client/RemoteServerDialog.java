/*
 * A modal Swing dialog shows the remote servers known to the master server in a sortable table and
 * lets the user switch each entry's connection on or off, add, edit and delete entries. Opening
 * the window records the master connection and starts a worker thread. That thread fills the
 * table, reads each connected server's brand ID, flags duplicate and master rows and locks servers
 * that are too old, and only then attaches the table-model listener. After that, edits to the
 * connect cell go through serverTableModel_tableChanged, which persists the row through
 * ServersDataAccess and updates the shared ServerConnectionManager state (connections, server
 * combo box model and ipHashtable). The model's changed flag serves as an on/off switch for that
 * listener, so the dialog's own writes to the connect cell are not handled as user edits.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.access.ServersDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Level;

/**
 * Implements Runnable so that the slow network checks in run execute on the runner thread started
 * by start, not on the thread that opens the window.
 */
public class RemoteServerDialog extends JDialog implements Runnable {
	private static final long serialVersionUID = -8428733110665415819L;

	/**
	 * Used as the window title, the component name and the title of the message dialogs shown by
	 * the delete and switch-off paths.
	 */
	final String sTitle = LocalStrings.getString("RemoteServerDialog.Remote_server");
	
    /**
     * Holds eleven columns in the order of the *Col indices below; every cell is a String except
     * the database port, which holds an Integer.
     */
    protected ServerTableModel serverTableModel = new ServerTableModel();
    protected ToolTipManager toolTipManager;
	SepFrame parent;
	/**
	 * Registered on serverTableModel only at the end of run, and removed and re-added around
	 * modifyCurrentEntry, so that filling and bulk rewriting of rows do not start the
	 * switch-on/off logic.
	 */
	SymTableModel lSymTableModel = new SymTableModel();
	/**
	 * Makes addNotify add the window insets to the size only once, even if the peer is created
	 * again.
	 */
	boolean frameSizeAdjusted = false;
	JPanel buttonPanel = new JPanel();
	JButton New = new JButton();
	JButton Properties = new JButton();
	JButton Delete = new JButton();
	JButton Close = new JButton();
	JPanel innerPanel = new JPanel();
	JScrollPane serverScrollPane = new JScrollPane();
	SortableTable serverTable = new SortableTable();
	JTextField statusTextField = new JTextField();
	/**
	 * Non-null while a worker thread exists; start leaves it alone in that case and stop clears
	 * it.
	 */
	Thread runner;

	/**
	 * These indices must match the order in which addServerToModel and
	 * removeDBConnectionToTableModel append values to a row vector, because every
	 * getValueAt/setValueAt call in this class addresses cells through them.
	 */
	int nameCol = 0;
	int ipAddressCol = 1;
	int connectCol = 2;
	int brandIDCol = 3;
	int connectionTypeCol = 4;
	int osCol = 5;
	int dbPortCol = 6;
	int dbNameCol = 7;
	int rmiPortCol = 8;
	int kommentCol = 9;
	int masterCol = 10;
	/**
	 * Written into masterCol by checkDuplicateAndMasterConnections and compared by
	 * setUnprotectedColsEditable to lock the connect cell of the row that resolves to the master
	 * server.
	 */
	private final String MASTER = "X";
	private final String AVAILABLE = LocalStrings.getString("RemoteServerDialog.available");
	private final String CHECK_BUILD = LocalStrings.getString("RemoteServerDialog.check_GUI_server_version_of_");
	private final String CHECK_BUILDS = LocalStrings.getString("RemoteServerDialog.check_GUI_server_versions");
	private final String CHECK_CONNECTIONS = LocalStrings.getString("RemoteServerDialog.Checking_connections");
	/**
	 * The IS_* messages join a localized connector with a localized state, so they can be appended
	 * directly after "REMOTE_SERVER 'host' ".
	 */
	private final String IS_AVAILABLE = LocalStrings.getString("RemoteServerDialog._is_") + LocalStrings.getString("RemoteServerDialog.available");
	private final String IS_NOT_AVAILABLE = LocalStrings.getString("RemoteServerDialog._is_") + LocalStrings.getString("RemoteServerDialog.not_available");
	private final String IS_NOT_REACHABLE = LocalStrings.getString("RemoteServerDialog._is_") + LocalStrings.getString("RemoteServerDialog.not_reachable");
	private final String IS_REACHABLE = LocalStrings.getString("RemoteServerDialog._is_") + LocalStrings.getString("RemoteServerDialog.reachable");
	private final String NOT_ACCESSIBLE = LocalStrings.getString("RemoteServerDialog.not_accessible");
	private final String NOT_AVAILABLE = LocalStrings.getString("RemoteServerDialog.not_available");
	private final String REMOTE_SERVER = LocalStrings.getString("RemoteServerDialog.Remote_server");
	private final String TRY_TO_CONNECT_TO = LocalStrings.getString("RemoteServerDialog.Try_to_connect_to_");
	private final String USE_DIFFERENT_VERSIONS = LocalStrings.getString("RemoteServerDialog.Different_Version");

	/**
	 * Created lazily by getDataAccess and reset to null by setMasterServerConnection, so the next
	 * use rebuilds it.
	 */
	private ServersDataAccess dataAccess = null;
	
	/**
	 * The master connection recorded when the window opens; it stays null until then.
	 */
	private LocalDBConns dbConnection = null;
	
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * Builds the layout: buttons right-aligned at the bottom, and the table with a read-only
	 * status field beneath it in the centre. The explicit setBounds values are recomputed by the
	 * BorderLayout and FlowLayout managers when the dialog is laid out.
	 */
	public RemoteServerDialog(SepFrame parent) {
		super(parent);
		this.parent = parent;
		setTitle(sTitle);
		setName(sTitle);
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// disposed by Close or by closing the window.
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// addNotify reads this size before the peer exists and then grows it by the insets, so
		// 800x400 is the size of the content area, not of the outer frame.
		setSize(800, 400);
		setVisible(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		buttonPanel.setBounds(0, 248, 600, 35);
		New.setText(LocalStrings.getString("RemoteServerDialog.Label_New"));
		New.setActionCommand("Neu");
		New.setMnemonic(KeyEvent.VK_N);
		buttonPanel.add(New);
		New.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		New.setBounds(230, 5, 57, 25);
		Properties.setText(LocalStrings.getString("RemoteServerDialog.Button_Properties"));
		Properties.setActionCommand("Neu");
		Properties.setMnemonic(KeyEvent.VK_N);
		buttonPanel.add(Properties);
		Properties.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		Properties.setBounds(292, 5, 113, 25);
		Delete.setText(LocalStrings.getString("RemoteServerDialog.Button_Delete"));
		Delete.setActionCommand("Delete");
		Delete.setMnemonic(KeyEvent.VK_L);
		buttonPanel.add(Delete);
		Delete.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		Delete.setBounds(410, 5, 83, 25);
		Close.setHorizontalAlignment(SwingConstants.RIGHT);
		Close.setText(LocalStrings.getString("RemoteServerDialog.Button_Close"));
		Close.setActionCommand("Close");
		Close.setMnemonic(KeyEvent.VK_C);
		buttonPanel.add(Close);
		Close.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		Close.setBounds(498, 5, 97, 25);
		innerPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(BorderLayout.CENTER, innerPanel);
		innerPanel.setBackground(new Color(205, 205, 205));
		innerPanel.setBounds(0, 0, 600, 248);
		serverScrollPane.setOpaque(true);
		innerPanel.add(BorderLayout.CENTER, serverScrollPane);
		serverScrollPane.setBounds(0, 0, 600, 229);
		serverTable.setToolTipText(LocalStrings.getString("RemoteServerDialog.Table_Table_tooltip_text"));
		serverScrollPane.getViewport().add(serverTable);
		serverTable.setForeground(Color.black);
		serverTable.setBounds(0, 0, 597, 0);
		serverTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		statusTextField.setEditable(false);
		statusTextField.setColumns(14);
		statusTextField.setText(CHECK_CONNECTIONS);
		innerPanel.add(BorderLayout.SOUTH, statusTextField);
		statusTextField.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		statusTextField.setBounds(0, 229, 600, 19);

		// Bounds saved by Placer on an earlier close take precedence; only when none are found is
		// the dialog centred.
		if(!Placer.retrieveBounds(RemoteServerDialog.this)) {
			centerScreen();
		}

		// One SymAction instance serves all four buttons and tells them apart by event source.
		SymAction lSymAction = new SymAction();
		Close.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		New.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		Properties.addActionListener(lSymAction);

		// TableModel Definition
		serverTableModel.setModelEditable(true);
		serverTable.setModel(serverTableModel);

		// Clears the table tooltip that was set above, so that rows show no tooltip.
		serverTable.setToolTipText(null);

		// With single selection, getSelectedRow names the one row that Delete, Properties and the
		// entry methods below act on.
		serverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Spaltenbreiten festsetzen
		serverTable.getColumnModel().getColumn(nameCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(nameCol).setPreferredWidth(180);
		// The address, database port, database name, RMI port and master columns are given width 0
		// and max width 0. They stay invisible and cannot be dragged wider, yet their values
		// remain in the model for the connection and database code.
		serverTable.getColumnModel().getColumn(ipAddressCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(ipAddressCol).setPreferredWidth(0);
		serverTable.getColumnModel().getColumn(ipAddressCol).setMaxWidth(0);
		serverTable.getColumnModel().getColumn(connectCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(connectCol).setPreferredWidth(140);
		serverTable.getColumnModel().getColumn(brandIDCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(brandIDCol).setPreferredWidth(180);
		serverTable.getColumnModel().getColumn(connectionTypeCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(connectionTypeCol).setPreferredWidth(160);
		serverTable.getColumnModel().getColumn(osCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(osCol).setPreferredWidth(180);
		serverTable.getColumnModel().getColumn(dbPortCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(dbPortCol).setPreferredWidth(0);
		serverTable.getColumnModel().getColumn(dbPortCol).setMaxWidth(0);
		serverTable.getColumnModel().getColumn(dbNameCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(dbNameCol).setPreferredWidth(0);
		serverTable.getColumnModel().getColumn(dbNameCol).setMaxWidth(0);
		serverTable.getColumnModel().getColumn(rmiPortCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(rmiPortCol).setPreferredWidth(0);
		serverTable.getColumnModel().getColumn(rmiPortCol).setMaxWidth(0);
		serverTable.getColumnModel().getColumn(kommentCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(kommentCol).setPreferredWidth(200);
		serverTable.getColumnModel().getColumn(masterCol).setMinWidth(0);
		serverTable.getColumnModel().getColumn(masterCol).setPreferredWidth(0);
		serverTable.getColumnModel().getColumn(masterCol).setMaxWidth(0);
	}

	/**
	 * Only one worker thread can exist; further calls do nothing until stop has cleared runner.
	 */
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("RemoteServerDialog.runner");
			runner.start();
		}
	}
	/**
	 * Stops the worker thread and clears runner so that a later start creates a new one.
	 */
	public void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}


	/**
	 * The order matters. Rows must exist before brand IDs and versions can be checked, the
	 * duplicate check must rebuild ipHashtable before version checks reset rows, and the listener
	 * comes last so that none of these programmatic writes triggers the switch logic.
	 */
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// In master mode the rows come from the master's server list; otherwise the table gets a
		// single synthesized row for the master server.
		if (ServerConnectionManager.isMasterMode()) {
            fillTable();
        } else {
            removeDBConnectionToTableModel();
        }

        retrieveBrandIDs();
		checkDuplicateAndMasterConnections();
		checkIfServerVersionIsCompatible();
		serverTableModel.addTableModelListener(lSymTableModel);
		// An empty message only clears the text; the colour of the last message is kept, because
		// updateStatusTextField skips logging and colouring for empty input.
		updateStatusTextField("", Level.INFO);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Runs checkServerVersion for every row whose connect cell is exactly "1"; rows holding "0" or
	 * "x" are skipped.
	 */
	private void checkIfServerVersionIsCompatible() {
		String masterServerName = ServerConnectionManager
				.getMasterConnection().getServerName();
		ServerConnectionManager.getHostAddress(masterServerName);

		// The row count is read once; checkServerVersion changes cells but never adds or removes
		// rows.
		int numRows = serverTableModel.getRowCount();
		for (int row = 0; row < numRows; row++) {
			String sConnect = (String) serverTableModel.getValueAt(row,
					connectCol);
			String connected = (String) serverTableModel.getValueAt(row,
					connectCol);
			if (connected.equals("1"))
				checkServerVersion(row);
		}
	}
	
	/**
	 * Connects to the row's host on its RMI port, reads the server's brand ID and compares it with
	 * the client's own brand through GuiVersionCheck. If the server is too old, the connect cell
	 * is locked, a comment is written and the cell is set to "0".
	 */
	private void checkServerVersion(int row) {
		String host = (String) serverTableModel.getValueAt(row, nameCol);
		String port = (String) serverTableModel.getValueAt(row, rmiPortCol);
		GuiVersionCheck guiVersionCheck = null;
		// Any failure here (non-numeric port, unreachable host, remote error) leaves
		// guiVersionCheck null, and the row is then left unchanged.
		try {
			LocalDBConns remoteConnection = new LocalDBConns(
					Integer.parseInt(port), host);
			CajoInfoAccess infoAccess = new CajoInfoAccess(remoteConnection);
			String serverVersion = infoAccess.getBrandId();
			guiVersionCheck = new GuiVersionCheck(Brand.getId(),
					serverVersion);
		} catch (Exception e) {
		}

		// Setting connect to "0" here is what lets serverTableModel_tableChanged see, when it
		// re-reads the cell, that a switch-on must not go ahead.
		if (guiVersionCheck != null && guiVersionCheck.isServerVersionTooOld()) {
			serverTableModel.setCellEditable(row, connectCol, false);
			String serverDeprecated = LocalStrings
					.getString("RemoteServerDialog_Comment_Server_not_compatible");
			serverTableModel.setValueAt(serverDeprecated, row, kommentCol);
			serverTableModel.setValueAt("0", row, connectCol);
		}
	}

	/**
	 * Passes a null owner, so the dialog has no parent frame, and New/Properties hand a null
	 * parent to the child dialog.
	 */
	public RemoteServerDialog() {
		this((SepFrame)null);
	}

	/**
	 * Non-empty messages are logged at the given level and colour the field: red for ERROR, orange
	 * for WARN and black otherwise, so level must be non-null in that case. Null or empty messages
	 * only replace the text.
	 */
	private void updateStatusTextField(String msg, Level level){
		if(msg != null && !msg.isEmpty()) {
			// update statusTextField
			if (level.equals(level.ERROR)) {
				sesamLogger.error(msg);
				statusTextField.setForeground(Color.red);
			} else if (level.equals(level.WARN)) {
				sesamLogger.warn(msg);
				statusTextField.setForeground(Color.orange);
			} else {
				sesamLogger.info(msg);
				statusTextField.setForeground(Color.black);
			}
		}
		statusTextField.setText(msg);
	}

	/**
	 * The size is read before super.addNotify, because the insets are only known once the native
	 * peer exists.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// Guarded so that a repeated addNotify, for example after dispose and show, does not add
		// the insets a second time.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Example: with 800x400 recorded and insets left 8, right 8, top 30 and bottom 8, the
		// window becomes 816x438 and the content area keeps 800x400.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Be sure to center screen when dialog opens
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1920x1080 screen an 816x438 dialog is placed at (552, 321); integer
		// division rounds odd differences down.
		setLocation((dim.width - abounds.width) / 2,(dim.height - abounds.height) / 2);
		requestFocus();
	}
	/**
	 * Forwards only events whose source is serverTableModel.
	 */
	class SymTableModel implements TableModelListener {
		public void tableChanged(TableModelEvent event) {
			Object object = event.getSource();
			if (object == serverTableModel)
				serverTableModel_tableChanged(event);
		}
	}
	/**
	 * Acts only on UPDATE events for a single row's connect cell. "0" switches off, persists and
	 * clears the brand ID; "1" first checks the version, and only if the cell is still "1"
	 * afterwards does it switch on, persist and fetch the brand ID.
	 */
	private void serverTableModel_tableChanged(TableModelEvent event) {
		// to deactivate the listener
		if (!isListening())
			return;

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		updateStatusTextField("", Level.INFO);

		// For whole-row or whole-table changes getColumn returns TableModelEvent.ALL_COLUMNS (-1),
		// and a header change reports row -1, so both fail the check below.
		int row = event.getFirstRow();
		int column = event.getColumn();
		int type = event.getType();

		if (row > -1 && column == connectCol && type == TableModelEvent.UPDATE) {
			String sConnect = (String) serverTableModel.getValueAt(row, connectCol);
			// charAt(0) needs a non-empty value. "x", which retrieveBrandID writes for unreachable
			// hosts, matches neither branch and is ignored.
			if (sConnect.charAt(0) == '0') {
				serverWillBeSwitchedOff(row);
				updateServerInDB(row);
				clearBrandID(row);
			} else if (sConnect.charAt(0) == '1') {
				//Brand ID des Servers prüfen
				checkServerVersion(row);
				//Server anmelden
				if (((String) serverTableModel.getValueAt(row, connectCol)).charAt(0) == '1') {
					// Reached only if checkServerVersion did not reset the cell to "0" because the
					// server was too old.
					serverWillBeSwitchedOn(row);
					//Veränderungen in der DB mitziehen
					updateServerInDB(row);
					retrieveBrandID(row);
				}
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Copies the row into a Server whose original name and name are both the current name, so the
	 * update is keyed on that name. Empty address, database name and comment cells are sent as the
	 * literal string "null", and the result of updateServer is returned.
	 */
	private boolean updateServerInDB(int row){
		Server server = new Server();
		Object o = null;
		String currName = (String) serverTableModel.getValueAt(row, nameCol);
		server.setOriginalName(currName);
		server.setName(currName);
		o = serverTableModel.getValueAt(row, ipAddressCol);
		if(o == null)
			server.setIpAddress("null");
		else
			server.setIpAddress((String) o);
		server.setConnect((String) serverTableModel.getValueAt(row, connectCol));
		server.setOs((String) serverTableModel.getValueAt(row, osCol));
		o = serverTableModel.getValueAt(row, dbPortCol);
		// The database port cell holds an Integer (0 when the stored text was not numeric), so it
		// is converted back to text for the Server.
		Integer dbPort = (Integer) serverTableModel.getValueAt(row, dbPortCol);
		if(o == null)
			server.setDbPort("null");
		else
			server.setDbPort(dbPort.toString());
		o = serverTableModel.getValueAt(row, dbNameCol);
		if(o == null)
			server.setDbName("null");
		else
			server.setDbName((String) o);
		String rmiPort = (String) serverTableModel.getValueAt(row, rmiPortCol);
		server.setRmiPort(rmiPort);
		o = serverTableModel.getValueAt(row, kommentCol);
		if(o == null)
			server.setComment("null");
		else
			server.setComment((String) o);
		return getDataAccess().updateServer(server);
	}
	
    /**
     * Switching on proceeds through several gates: a missing host name, an address already present
     * in ipHashtable, a connection that cannot be created, and a failed availability test. A row
     * that passes all of them gets a global connection, keeps "1" and registers its address; a row
     * that fails is switched off, except when creating the connection fails.
     */
    private void serverWillBeSwitchedOn(int row) {
        String host = (String) serverTableModel.getValueAt(row, nameCol);
        updateStatusTextField(TRY_TO_CONNECT_TO + REMOTE_SERVER + " '" + host + "'", Level.INFO);

        if (host == null) {
            updateStatusTextField(REMOTE_SERVER + " '" + host + "' " + IS_NOT_REACHABLE, Level.WARN);
            serverWillBeSwitchedOff(row);
            return;
        }
        String ipAddress = ServerConnectionManager.getHostAddress(host);

        // Test if Server is already active
        if (ServerConnectionManager.ipHashtable.containsKey(ipAddress)) {
            // ipHashtable maps a resolved address to the host name that claimed it, so two entries
            // that resolve to the same machine cannot both be active.
            String value = (String) ServerConnectionManager.ipHashtable.get(ipAddress);
            updateStatusTextField(REMOTE_SERVER + " '" + host + "' " + "is already active as " + value, Level.ERROR);
            serverWillBeSwitchedOff(row);
            return;
        }

        // The RMI port is stored as text in the model and parsed here; it is the port this
        // connection is made on.
        String serverPort = (String) serverTableModel.getValueAt(row, rmiPortCol);
        Integer port = Integer.valueOf(serverPort);
        LocalDBConns dbConnection = null;
        try {
            dbConnection = new LocalDBConns(host, port.intValue());
        } catch (Exception e) {
            sesamLogger.error(getClass().getName() + ".serverWillBeSwitchedOn: " + e.getMessage());
            updateStatusTextField(REMOTE_SERVER + " '" + host + "' " + IS_NOT_REACHABLE, Level.ERROR);
            return;
        }
        
        // testConnection also writes the outcome to the status field, so no extra message is
        // needed on either branch.
        boolean isConnected = testConnection(dbConnection);
        if (isConnected) {
            // add Globals connection
            addGlobalsConnection(row);
            // Listening is turned off first, so writing "1" back does not fire this switch-on path
            // again.
            setListening(false);
            serverTableModel.setValueAt("1", row, connectCol);
            serverTable.revalidate();
            serverTable.repaint();
            // update IP Table for doublette check
            String sIPAddress = ServerConnectionManager.getHostAddress(host);
            // Registered under the resolved address, the same key that serverWillBeSwitchedOff
            // removes and that the duplicate check above looks up.
            ServerConnectionManager.ipHashtable.put(sIPAddress, host);
        } else {
            // Reject OK status in the table
            serverWillBeSwitchedOff(row);
        }
    }


    /**
     * Counts the server as connected only when isAvailable returns a non-null answer that does not
     * contain "differs". A null answer, including one caused by an exception, is reported as not
     * reachable, and "differs" as a version mismatch; both are warnings.
     */
    private boolean testConnection(LocalDBConns dbConnection) {
        boolean isConnected = false;
        InfoService info = null;
        String available = null;
        try {
            info = new CajoInfoAccess(dbConnection);
            available = info.isAvailable(Brand.getId());
        } catch (Exception e) {
        }
        if (available == null) {
            updateStatusTextField(REMOTE_SERVER + " '" + dbConnection.serverName + "' " + IS_NOT_REACHABLE, Level.WARN);
        } else if (available.contains("differs")) {
            updateStatusTextField(REMOTE_SERVER + " '" + dbConnection.serverName + "' " + USE_DIFFERENT_VERSIONS, Level.WARN);
        } else {
            updateStatusTextField(REMOTE_SERVER + " '" + dbConnection.serverName + "' " + IS_REACHABLE, Level.INFO);
            isConnected = true;
        }
        return isConnected;
    }
	
	/**
	 * The master server row cannot be switched off: the user gets an error dialog and the cell is
	 * forced back to "1". Any other row loses its global connection, has its connect, brand ID and
	 * connection type cells reset, and its address freed in ipHashtable.
	 */
	private void serverWillBeSwitchedOff(int row){
		String argMasterServer = ClipHandler.getClipped("masterServer");
		String host = (String) serverTableModel.getValueAt(row, nameCol);

		// Returns before touching the listening flag, so it stays as the caller left it.
		if (host == null) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// Master Eintrag nicht abschalten
		if (host.equals(argMasterServer)) {
			// The master is identified by the name stored under "masterServer" in ClipHandler, not
			// by the MASTER marker column.
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("RemoteServerDialog.Dialog_This_entry_may_not_be_switched_off"),
					sTitle, JOptionPane.ERROR_MESSAGE);
			// Listening is suppressed so that writing "1" back does not start the switch-on path.
			setListening(false);
			serverTableModel.setValueAt("1", row, connectCol);
		} else {
			// Removing the global connection may move the server combo box selection back to the
			// master server.
			removeGlobalsConnection(row);
			setListening(false);
			serverTableModel.setValueAt("0", row, connectCol);
			serverTableModel.setValueAt("", row, brandIDCol);
			serverTableModel.setValueAt("", row, connectionTypeCol);
			// update ip table for doublette check
			String name = (String) serverTableModel.getValueAt(row, nameCol);
			String ip = (String) serverTableModel.getValueAt(row, ipAddressCol);
			// The address is resolved from the name, the same way it was registered.
			if (ip == null || !ip.equals(ServerConnectionManager.getHostAddress(name)))
				ip = ServerConnectionManager.getHostAddress(name);
			// Whichever branch above runs, ip ends up as the address resolved from the name, which
			// is the key used when the entry was registered.
			ServerConnectionManager.ipHashtable.remove(ip);
		}
		serverTable.revalidate();
		serverTable.repaint();
		// Re-enables listening after both branches, so later user edits of the connect cell are
		// handled again.
		setListening(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
	}
	/**
	 * The Close test is a separate if, but since each button is a distinct object, at most one
	 * handler runs per event.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Close)
				Close_actionPerformed(event);
			if (object == Delete)
				Delete_actionPerformed(event);
			else if (object == New)
				New_actionPerformed(event);
			else if (object == Properties)
				Properties_actionPerformed(event);
		}
	}

	/**
	 * Saves the dialog bounds for Placer and disposes the dialog, ignoring any exception, and then
	 * refreshes the tree of the main window's active tab in every case.
	 */
	private void Close_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			Placer.saveBounds(RemoteServerDialog.this);
			dispose();
		} catch(Exception ex) {
		}
		
		// reset list in main window
		CenterArea.getInstance().refreshTreeOfActiveTab();
	}

	/**
	 * Deleting the master server entry is refused. Any other selected entry is deleted from the
	 * master database and then from the model, but only after an explicit Yes.
	 */
	private void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int row = serverTable.getSelectedRow();

		if (row > -1) {
			String currName = (String) serverTableModel.getValueAt(serverTable.getSelectedRow(), nameCol);
			String argMasterServer = ClipHandler.getClipped("masterServer");
			// Master Eintrag nicht löschen
			if (currName.equals(argMasterServer)) {
				JXOptionPane.showMessageDialog(this, LocalStrings
						.getString("RemoteServerDialog.Dialog_This_entry_my_not_be_deleted"),
						sTitle + LocalStrings.getString("RemoteServerDialog.Dialog_Delete_denied"), JOptionPane.ERROR_MESSAGE);
			} else { // remove row
				String string1 = LocalStrings.getString("RemoteServerDialog.Button_Yes");
				String string2 = LocalStrings.getString("RemoteServerDialog.Button_No");
				Object[] options = {
					string1, string2};
				// The custom Yes/No buttons make the returned value the index of the chosen
				// option, so Yes gives 0, which equals YES_OPTION. No is the default button, and
				// closing the prompt returns -1, which deletes nothing.
				int answer = JOptionPane.showOptionDialog(this, 
						LocalStrings.getString("RemoteServerDialog.Dialog_Do_you_really_want_to_delete_the_entry_of_remote_server")
						+ currName + LocalStrings.getString("RemoteServerDialog.Dialog_Really_delete"), sTitle,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);
				if (answer == JOptionPane.YES_OPTION) {
					getDataAccess().deleteServer(currName);
					serverTableModel.removeRow(row);
				}
			}
		}
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Opens the single-server dialog with an empty name for a new entry; because that dialog is
	 * modal, the cursor is reset only after it closes.
	 */
	private void New_actionPerformed(java.awt.event.ActionEvent event) {
		New.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Passes this dialog to the child dialog along with the parent frame.
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, this, "");
			rsDlg.setModal(true);
			rsDlg.setVisible(true);
		} catch (Exception ex) {
		}
		New.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Opens the same single-server dialog as New, but for the selected entry's name; with no
	 * selection nothing opens.
	 */
	private void Properties_actionPerformed(java.awt.event.ActionEvent event) {
		Properties.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		int row = serverTable.getSelectedRow();
		if (row > -1) {
			Object currName = serverTableModel.getValueAt(row, nameCol);
			try {
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, this, (String)currName);
				rsDlg.setModal(true);
				rsDlg.setVisible(true);
			} catch (Exception ex) {
			}
		}
		Properties.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Both handlers check that the event comes from this dialog before forwarding it.
	 */
	private class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RemoteServerDialog.this)
				RemoteServer_windowClosing(event);
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RemoteServerDialog.this)
				RemoteServer_windowOpened(event);
		}
	}
	/**
	 * The master connection is recorded, and the data access reset, before the worker thread
	 * starts, so run and the table listener use the current master. Because the thread starts only
	 * once the window is open, the dialog is visible while the table fills.
	 */
	private void RemoteServer_windowOpened(java.awt.event.WindowEvent event) {
		String argMasterServer = ClipHandler.getClipped("masterServer");
		setMasterServerConnection(ServerConnectionManager.getConnection(argMasterServer));

		// Start thread
		try {
			start();
		} catch (Exception ex) {
		}
		// Set focus to control
		try {
			Close.requestFocus();
		} catch (Exception ex) {
		}
	}
	/**
	 * Like Close, it saves bounds and disposes the dialog, but it does not refresh the main
	 * window's tree.
	 */
	private void RemoteServer_windowClosing(java.awt.event.WindowEvent event) {
		try {
			Placer.saveBounds(RemoteServerDialog.this);
			dispose();
		} catch(Exception ex) {
		}
	}

	// Befüllt die Tabelle mit den aktiven Datenbanken.
	private void fillTable() {
		// If the master returns no server list, the table stays empty.
		Server[] servers = getDataAccess().getServers();
		if(servers != null) {
			for (Server server : servers) {
				addServerToModel(server);
			}
		}
		// Sets each row's connect cell editable or not; master rows are marked later by
		// checkDuplicateAndMasterConnections, which locks them itself.
		setUnprotectedColsEditable();
	}

	// Fügt die Daten von Table in das TableModel ein
	private void addServerToModel(Server server) {
		// Values are appended in column order: name, address, connect, brand ID (blank, filled by
		// retrieveBrandID), connection type, OS, database port, database name, RMI port, comment
		// and master marker (blank).
		Vector data = new Vector();
		String name = server.getName();
		data.addElement(name);
		String s = server.getIpAddress();
		data.addElement(s);

		s = server.getConnect();
		data.addElement(s);
		// Brand-ID
		data.addElement("");

		// Connection Type
		String connectionType = ClipHandler.getClipped(name + "_ConnectionType");
		// The connection type is read from ClipHandler under the key "<name>_ConnectionType" and
		// may be null.
		data.addElement(connectionType);

		s = server.getOs();
		data.addElement(s);
		Integer i = new Integer(0);
		try {
			i = Integer.valueOf(server.getDbPort());
		} catch (NumberFormatException nfe) {
		}
		// A database port that cannot be parsed, null included, is stored as 0; for example "abc"
		// becomes 0 and "5432" becomes 5432.
		data.addElement(i);
		s = server.getDbName();
		data.addElement(s);

		data.addElement(server.getRmiPort());
		s = server.getComment();
		data.addElement(s);
		data.addElement("");

		serverTableModel.addRow(data);
	}

	// Wird aufgerufen wenn die Master-Datenbank NICHT verwendet wird.
	private void removeDBConnectionToTableModel() {
		// Builds the only row used outside master mode: the master server name, an empty address,
		// connect "1", a blank OS, database port 0, the database name from ClipHandler, the
		// client's RMI port and a localized comment.
		Vector data = new Vector();

		String masterServer = ClipHandler.getClipped("masterServer");

		String s = masterServer;
		data.addElement(s);
		s = ""; // IP-Adresse
		data.addElement(s);
		s = "1"; // Checkbox: ist aktiv
		data.addElement(s);
		// Brand-ID
		data.addElement("");
		// Connection Type
		String connectionType = ClipHandler.getClipped(masterServer+"_ConnectionType");
		// Unlike addServerToModel, a missing connection type becomes an empty string here.
		if(connectionType == null)
			connectionType = "";
		data.addElement(connectionType);
		s = " "; // OS
		data.addElement(s);
		Integer iValue = new Integer(0); // DB Port
		data.addElement(iValue);
		s = ClipHandler.getClipped("[SESAM server]db"); // DB Name
		data.addElement(s);
		String rmiPort = String.valueOf(SepFrame.argPort); // RMI Port
		data.addElement(rmiPort);
		s = LocalStrings.getString("RemoteServerDialog.no_master_sesam"); // Kommentar
		data.addElement(s);
		data.addElement("");

		serverTableModel.addRow(data);
	}

    /**
     * For each row the "connect" cell is editable, besides Master server
     */
    private void setUnprotectedColsEditable() {
        int numRows = serverTableModel.getRowCount();
        for (int row = 0; row < numRows; row++) {
            boolean flag = true;
            Object object = serverTableModel.getValueAt(row, masterCol);
            if (MASTER.equals(object))
                flag = false;
            // Locks the connect cell only for rows carrying the MASTER marker; every other row is
            // made editable, which also undoes earlier locks.
            serverTableModel.setCellEditable(row, connectCol, flag);
        }
    }

    /**
     * Removes the selected row from the model and, if it was connected, its global connection; a
     * row must be selected.
     */
    protected void removeCurrentEntry() {
        int row = serverTable.getSelectedRow();
        String sConnect = (String) serverTableModel.getValueAt(row, connectCol);
        Integer connect;
        // never ever been selected?
        if (sConnect == null || sConnect.equals("x"))
            sConnect = "1";
        // A null or "x" connect value counts as "1", so an entry whose check never completed still
        // has its global connection removed.
        connect = Integer.valueOf(sConnect);
        if (connect.intValue() == 1) // Update Globals
            removeGlobalsConnection(row);
        serverTableModel.removeRow(row);
    }

    /**
     * Overwrites the selected row with the edited server while the listener is detached, then
     * compares the old and new connect values. A switch from 1 to 0 removes the global connection;
     * a switch from 0 to 1 adds it and resets the cell to "0" if that fails.
     */
    protected void modifyCurrentEntry(Server server) {
        serverTableModel.removeTableModelListener(lSymTableModel);
        int row = serverTable.getSelectedRow();
        if (row < 0) {
            row = serverTable.getRowCount() + 1;
        }
        // The old connect value must be read before the new one is written; null or "x" counts as
        // 1, as in removeCurrentEntry.
        String sConnect = (String) serverTableModel.getValueAt(row, connectCol);
        Integer connect;
        // never ever been selected?
        if (sConnect == null || sConnect.equals("x"))
            sConnect = "1";
        connect = Integer.valueOf(sConnect);
        serverTableModel.setValueAt(server.getName(), row, nameCol);
        serverTableModel.setValueAt(server.getIpAddress(), row, ipAddressCol);
        serverTableModel.setValueAt(server.getConnect(), row, connectCol);
        serverTableModel.setValueAt(server.getOs(), row, osCol);
        Integer dbp = new Integer(0);
        try {
            dbp = Integer.valueOf(server.getDbPort());
        } catch (NumberFormatException nfe) {
        }
        serverTableModel.setValueAt(dbp, row, dbPortCol);
        serverTableModel.setValueAt(server.getDbName(), row, dbNameCol);
        serverTableModel.setValueAt(server.getRmiPort(), row, rmiPortCol);
        serverTableModel.setValueAt(server.getComment(), row, kommentCol);
        // Update Globals
        String newsConnect = (String) serverTableModel.getValueAt(row, connectCol);
        Integer newConnect = Integer.valueOf(newsConnect);
        // Values other than 0 and 1 cause no change to the global connections.
        if (connect.intValue() == 1 && newConnect.intValue() == 0) {
            removeGlobalsConnection(row);
        } else if (connect.intValue() == 0 && newConnect.intValue() == 1) {
            boolean isConnected = false;
            isConnected = addGlobalsConnection(row);
            if (!isConnected) {
                serverTableModel.setValueAt("0", row, connectCol);
            }
        }
        // Re-attached before retrieveBrandID, so an "x" written there for an unreachable host does
        // reach the listener, which ignores that value.
        serverTableModel.addTableModelListener(lSymTableModel);
        retrieveBrandID(row);
    }

    /**
     * Appends the server, refreshes editability, rebuilds ipHashtable across all rows and
     * version-checks the new row.
     */
    protected void addNewEntry(Server server) {
        addServerToModel(server);
        setUnprotectedColsEditable();
        checkDuplicateAndMasterConnections();
        // addRow appends at the end, so getRowCount() - 1 is the new row's index.
        checkServerVersion(serverTableModel.getRowCount() - 1);
    }

    /**
     * empty brandID and status messages
     */
    private void clearBrandID(int row) {
        // The status field is cleared along with the brand ID, so the last colour stays until the
        // next message.
        serverTableModel.setValueAt("", row, brandIDCol);
        updateStatusTextField("", Level.INFO);
    }

    /**
     * retrieve the BrandID from the checked server
     */
    private void retrieveBrandID(int row) {
        // Only rows whose connect cell starts with '1' are queried. The brand ID and connection
        // type come from the server; an unreachable host or a missing brand ID is recorded in the
        // row and in the status field.
        String sConnect = null;
        String serverPort = null;
        String brandID = null;
        String connectionType = null;
        sConnect = (String) serverTableModel.getValueAt(row, connectCol);
        if (sConnect.charAt(0) == '1') {
            String currName = (String) serverTableModel.getValueAt(row, nameCol);
            String host = currName;
            // A missing host name marks the row "x", with listening suppressed, so the cell stops
            // counting as connected without triggering the switch-off path.
            if (host == null) {
                updateStatusTextField(REMOTE_SERVER + " '" + currName + "' " + IS_NOT_REACHABLE, Level.WARN);
                setListening(false);
                // Reject OK status in the table
                serverTableModel.setValueAt("x", row, connectCol);
                serverTable.revalidate();
                serverTable.repaint();
                setListening(true);
                return;
            }
            serverPort = (String) serverTableModel.getValueAt(row, rmiPortCol);
            updateStatusTextField(CHECK_BUILD + "'" + currName + "'", Level.INFO);
            try {
                // A non-numeric port throws NumberFormatException here, which is caught below as
                // not accessible.
                Integer port = Integer.valueOf(serverPort);
                LocalDBConns testConnection = null;
                try {
                    // If creating the connection fails, the error is only logged and
                    // testConnection stays null; a later NullPointerException from the lookup ends
                    // in the not-accessible branch below.
                    testConnection = new LocalDBConns(currName, port.intValue());
                } catch (Exception e) {
                    sesamLogger.warn(getClass().getName() + ".retrieveBrandID: " + e.getMessage());
                }
                InfoService info = new CajoInfoAccess(testConnection);
                // An unreachable server marks the row "x" but does not return, so the brand ID
                // query below still runs and overwrites the brand ID cells.
                if (info.isAvailable(Brand.getId()) == null) {
                    updateStatusTextField(REMOTE_SERVER + " '" + currName + "' " + IS_NOT_REACHABLE, Level.WARN);
                    setListening(false);
                    // Reject OK status in the table
                    serverTableModel.setValueAt("x", row, connectCol);
                    serverTable.revalidate();
                    serverTable.repaint();
                    setListening(true);
                }

                brandID = info.getBrandId();
                connectionType = info.getConnectionType();
                // A null brand ID writes NOT_ACCESSIBLE into both the brand ID and connection type
                // cells; the error branches below only set the brand ID cell.
                if (brandID == null) {
                    serverTableModel.setValueAt(NOT_ACCESSIBLE, row, brandIDCol);
                    serverTableModel.setValueAt(NOT_ACCESSIBLE, row, connectionTypeCol);
                    updateStatusTextField(REMOTE_SERVER + " '" + currName + "' -" + NOT_ACCESSIBLE, Level.WARN);
                } else {
                    serverTableModel.setValueAt(brandID, row, brandIDCol);
                    serverTableModel.setValueAt(connectionType, row, connectionTypeCol);
                    updateStatusTextField(REMOTE_SERVER + " '" + currName + "' " + IS_REACHABLE, Level.INFO);
                }
            } catch (java.lang.AbstractMethodError nsme) {
                // An AbstractMethodError from the remote calls is reported as NOT_AVAILABLE at
                // error level, which keeps it apart from the NOT_ACCESSIBLE cases.
                serverTableModel.setValueAt(NOT_AVAILABLE, row, brandIDCol);
                updateStatusTextField(REMOTE_SERVER + " '" + currName + "' -" + NOT_AVAILABLE, Level.ERROR);
            } catch (java.lang.NullPointerException npe) {
                serverTableModel.setValueAt(NOT_ACCESSIBLE, row, brandIDCol);
                updateStatusTextField(REMOTE_SERVER + " '" + currName + "' -" + NOT_ACCESSIBLE, Level.ERROR);
            } catch (NumberFormatException nfe) {
                serverTableModel.setValueAt(NOT_ACCESSIBLE, row, brandIDCol);
                updateStatusTextField(REMOTE_SERVER + " '" + currName + "' -" + NOT_ACCESSIBLE, Level.ERROR);
            }
        }
    }

    /**
     * retrieve all BrandIDs from the checked Servers
     */
    private void retrieveBrandIDs() {
        // Rows are processed one by one on the calling thread, so with many unreachable servers
        // the status field shows progress while the cursor stays busy.
        int numRows = serverTableModel.getRowCount();
        updateStatusTextField(CHECK_BUILDS, Level.INFO);
        for (int row = 0; row < numRows; row++) {
            retrieveBrandID(row);
        }
    }

    // Check entries for duplicate connections
    private void checkDuplicateAndMasterConnections() {
        // add Master connection
        String masterServerName = ServerConnectionManager.getMasterConnection().getServerName();
        // ipHashtable is static state in ServerConnectionManager shared with the rest of the
        // client. Clearing it discards every earlier registration, and the master's address is
        // entered first so that a row resolving to the master is caught.
        String masterIPAddress = ServerConnectionManager.getHostAddress(masterServerName);
        ServerConnectionManager.ipHashtable.clear();
        ServerConnectionManager.ipHashtable.put(masterIPAddress, masterServerName);
        // now check the rest of connections
        int numRows = serverTableModel.getRowCount();
        // Rows are visited in table order and the first connected row to claim an address keeps
        // it. Example: if rows A and B both resolve to one non-master address, A is registered and
        // B gets the comment "B==A!!" and connect "0".
        for (int row = 0; row < numRows; row++) {
            String sConnect = (String) serverTableModel.getValueAt(row, connectCol);
            if (sConnect.charAt(0) == '1') {
                // Entry is checked
                String host = (String) serverTableModel.getValueAt(row, nameCol);
                String sIPAddress = ServerConnectionManager.getHostAddress(host);
                // Only connected rows take part; a row holding "0" neither registers its address
                // nor can collide with another row.
                if (ServerConnectionManager.ipHashtable.containsKey(sIPAddress)) {
                    // Already exists
                    if (sIPAddress.equals(masterIPAddress)) {
                        // A row resolving to the master's address is marked with MASTER and its
                        // connect cell is locked, but it keeps "1".
                        SesamLogger.getInstance().warn("Host " + host + " skipped, already registered as Master Server");
                        serverTableModel.setValueAt(host + " is Master Server", row, kommentCol);
                        // Mark as Master Row
                        serverTableModel.setValueAt(MASTER, row, masterCol);
                        serverTableModel.setCellEditable(row, connectCol, false);
                    } else {
                        // The "==" comment names the host that already holds the address, and the
                        // row is reset to "0".
                        SesamLogger.getInstance().warn("Host '" + host + "' skipped, already registered as " + ServerConnectionManager.ipHashtable.get(sIPAddress));
                        serverTableModel.setValueAt(host + "==" + ServerConnectionManager.ipHashtable.get(sIPAddress) + "!!", row, kommentCol);
                        // Reject OK status in the table
                        serverTableModel.setValueAt("0", row, connectCol);
                    }
                } else {
                    // The first connected row for an address claims it under its own name.
                    ServerConnectionManager.ipHashtable.put(sIPAddress, host);
                }
            }
        }
    }

    /**
     * Registers a connection for the row in ServerConnectionManager and adds the server to the
     * combo box model when the insert succeeds. It returns true when the connection already exists
     * and even when the insert reports false, and returns false only if an exception occurs, after
     * showing an error.
     */
    private boolean addGlobalsConnection(int row) {
        String host = (String) serverTableModel.getValueAt(row, nameCol);
        String sRmiPort = (String) serverTableModel.getValueAt(row, rmiPortCol);
        // Check if not already exist
        if (ServerConnectionManager.containsConnection(host)) {
            return true;
        }
        try {
            String serverName = host;
            String rmiPort = sRmiPort;
            LocalDBConns dbConnection = new LocalDBConns(serverName, Integer.parseInt(rmiPort));
            // The combo box entry is added only if insertConnection reports success, so an
            // unsuccessful insert does not add a duplicate combo entry.
            boolean success = ServerConnectionManager.insertConnection(serverName, dbConnection);
            if (success) {
                ServerConnectionManager.addToServerCBModel(serverName);
            }
            return true;
        } catch (Exception e) {
            updateStatusTextField(LocalStrings.getString("RemoteServerDialog.Error_connecting_to_2") + host, Level.ERROR);
            sesamLogger.warn(getClass().getName() + ".addGlobalsConnection: " + e.getMessage());
            return false;
        }
    }

    /**
     * delete server from Globals.db and actualize ComboBox, if necessary; returns true if the cell content is null
     */
    private boolean removeGlobalsConnection(int row) {
        // An exception anywhere in the removal returns false; a row without a name returns true at
        // once.
        try {
            String host = (String) serverTableModel.getValueAt(row, nameCol);
            if (host == null) {
                return true;
            }
            ServerConnectionManager.removeConnection(host);
            ServerConnectionManager.removeFromServerCBModel(host);
            // The selection is read after the host was removed from the combo box model; it is
            // null or the removed host when that host was selected.
            String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            // In that case the view is switched back to the master server named in ClipHandler, so
            // the combo box does not stay on a removed server.
            if (serverName == null || host.equals(serverName)) {
                String argMasterServer = ClipHandler.getClipped("masterServer");
                sesamLogger.info("Switching view back to " + argMasterServer);
                ServerConnectionManager.getServerCBModel().setSelectedItem(argMasterServer);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    String getCVSId() {
        return "$Id: RemoteServerDialog.java,v 1.72 2013/06/21 11:27:00 devuser Exp $";
    }

    /**
     * Get the ServersDataAccess attribute of this Object
     */
    private ServersDataAccess getDataAccess() {
        // Built on ServerConnectionManager's master connection, not on the dbConnection field;
        // after setMasterServerConnection has reset it, the next call builds a new instance.
        if (dataAccess == null) {
            dataAccess = new ServersDataAccess(ServerConnectionManager.getMasterConnection());
        }
        return dataAccess;
    }

    /**
     * Gets the masterServerConnection attribute of this Object
     */
    protected LocalDBConns getMasterServerConnection() {
        // Null until the window has opened and RemoteServer_windowOpened has stored the master
        // connection.
        return dbConnection;
    }

    /**
     * Sets the masterServerConnection attribute of this Object
     */
    private void setMasterServerConnection(LocalDBConns dbConnection) {
        // Resetting dataAccess makes the next getDataAccess build a new instance.
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

    /**
     * Sets the dataAccess attribute of this Object
     */
    private void setDataAccess(ServersDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    /**
     * Gets the serverName attribute of this Object
     */
    protected String getServerName() {
        // Only valid after the window has opened, since the master connection is null before then.
        return getMasterServerConnection().getServerName();
    }

    /**
     * returns serverTableModel.isChanged()
     */
    private boolean isListening() {
        // Reuses the model's changed flag as the listener gate: true means connect-cell edits are
        // handled, false means they are ignored.
        return serverTableModel.isChanged();
    }

    /**
     * sets serverTableModel.setChanged(boolean)
     */
    private void setListening(boolean listening) {
        // Writing false before a programmatic setValueAt keeps serverTableModel_tableChanged from
        // acting on that write.
        serverTableModel.setChanged(listening);
    }

}

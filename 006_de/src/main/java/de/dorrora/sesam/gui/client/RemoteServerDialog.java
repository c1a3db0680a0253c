/*
 * Shows a modal table of the servers that the master connection's data access stores, and keeps
 * each row's connect checkbox in step with the connections held by ServerConnectionManager. When
 * the window opens, a background thread fills the table, reads each connected server's ID,
 * registers the connected non-master servers, and checks server versions. Only after that does it
 * attach the table listener. From then on, ticking or unticking column 2 connects or disconnects
 * that server and persists the row. Programmatic writes to column 2 happen with the listener
 * removed or with the model's changed flag off, so they do not trigger switching again.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.update.UpdateRecommendation;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements Runnable so that run() can do the slow per-server network checks on the thread
 * created in start(), rather than in the window-opened callback.
 */
public class RemoteServerDialog extends JDialog implements Runnable {
	private static final long serialVersionUID = -8428733110665415819L;

	/**
	 * Used as the dialog title, as the component name, and as the caption of several message
	 * dialogs below.
	 */
	private final String sTitle = I18n.get("SingleRemoteServerDialog.Pane.RemoteServer");
	private final JButton buttonClose = UIFactory.createCloseButton();
	private final JButton buttonDelete = UIFactory.createDeleteButton();
	private final JButton buttonNew = UIFactory.createNewButton();
	private final JButton buttonProperties = UIFactory.createPropertiesButton();
	private final JTextField statusTextField = UIFactory.createJTextField();
	private final SortableTable serverTable = UIFactory.createToolTipSortableTable();
	/**
	 * Forwards model events to serverTableModel_tableChanged. It is attached only at the end of
	 * run(), and modifyCurrentEntry detaches and re-attaches it.
	 */
	private final SymTableModel lSymTableModel = new SymTableModel();
    /**
     * Set once by start(), so the initial scan runs at most once for each dialog instance.
     */
    private Thread runner;
    /**
     * Holds the master connection captured when the window opens. It stays null until then, and
     * getMasterServerConnection returns it.
     */
    private LocalDBConns dbConnection = null;
    /**
     * Marker placed in hidden column 7 of the master server's row and tested with equals. Every
     * other row holds an empty string there.
     */
    private final String MASTER = "X";
    private static final ContextLogger logger = new ContextLogger(RemoteServerDialog.class);

    /**
     * Each row has eight columns, in the order addServerToTableModel builds them: name, IP
     * address, connect flag, ID or status text, operating system, RMI port, user comment, and
     * master marker.
     */
    protected ServerTableModel serverTableModel = new ServerTableModel();
    
	public RemoteServerDialog(final Window parent) {

		super(parent);
		setTitle(this.sTitle);
		setName(this.sTitle);
		setModal(true);
		setMinimumSize(UIFactory.verifyDimension(new Dimension(800, 400)));
		getContentPane().setLayout(new BorderLayout(0, 0));
		{
			JPanel buttonPanel = UIFactory.createJPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
			getContentPane().add("South", buttonPanel);
			{
				this.buttonNew.setMnemonic('N');
				buttonPanel.add(this.buttonNew);
			}
			{
				this.buttonProperties.setMnemonic('P');
				buttonPanel.add(this.buttonProperties);
			}
			{
				this.buttonDelete.setMnemonic('L');
				buttonPanel.add(this.buttonDelete);
			}
			{
				this.buttonClose.setMnemonic('C');
				buttonPanel.add(this.buttonClose);
			}
		}
		JPanel innerPanel = UIFactory.createJPanel();
		innerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		innerPanel.setLayout(new BorderLayout(5, 5));
		getContentPane().add("Center", innerPanel);
		{
			JScrollPane serverScrollPane = UIFactory.createJScrollPane();
			serverScrollPane.setOpaque(true);
			innerPanel.add("Center", serverScrollPane);
			serverScrollPane.getViewport().add(this.serverTable);
		}
		{
			this.statusTextField.setEditable(false);
			this.statusTextField.setColumns(14);
			this.statusTextField.setText(I18n.get("RemoteServerDialog.CheckingConnections"));
			innerPanel.add("South", this.statusTextField);
		}

		// Centers the dialog only when no saved bounds could be restored.
		if (!Placer.retrieveBounds(this))
			Placer.centerScreen(this);

		//actions
		SymAction lSymAction = new SymAction();
		this.buttonClose.addActionListener(lSymAction);
		this.buttonDelete.addActionListener(lSymAction);
		this.buttonNew.addActionListener(lSymAction);
		this.buttonProperties.addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		/* serverTable */
		this.serverTable.setModel(this.serverTableModel);;
		this.serverTable.setToolTipText(null);
        this.serverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		this.serverTable.getColumnModel().getColumn(0).setMinWidth(0);
		this.serverTable.getColumnModel().getColumn(0).setPreferredWidth(180);
		
		// Columns 1, 5 and 7 are hidden by a maximum width of 0. The IP address, RMI port and
		// master marker stay in the model for the code to read but are not shown.
		this.serverTable.getColumnModel().getColumn(1).setMinWidth(0);
		this.serverTable.getColumnModel().getColumn(1).setPreferredWidth(0);
		this.serverTable.getColumnModel().getColumn(1).setMaxWidth(0);
		
		this.serverTable.getColumnModel().getColumn(2).setMinWidth(0);
		this.serverTable.getColumnModel().getColumn(2).setPreferredWidth(140);
		
		this.serverTable.getColumnModel().getColumn(3).setMinWidth(0);
		this.serverTable.getColumnModel().getColumn(3).setPreferredWidth(180);
		
		this.serverTable.getColumnModel().getColumn(4).setMinWidth(0);
		this.serverTable.getColumnModel().getColumn(4).setPreferredWidth(180);
		
		this.serverTable.getColumnModel().getColumn(5).setMinWidth(0);
		this.serverTable.getColumnModel().getColumn(5).setPreferredWidth(0);
		this.serverTable.getColumnModel().getColumn(5).setMaxWidth(0);

		this.serverTable.getColumnModel().getColumn(6).setMinWidth(0);
		this.serverTable.getColumnModel().getColumn(6).setPreferredWidth(200);
		
		this.serverTable.getColumnModel().getColumn(7).setMinWidth(0);
		this.serverTable.getColumnModel().getColumn(7).setPreferredWidth(0);
		this.serverTable.getColumnModel().getColumn(7).setMaxWidth(0);
		
		SymMouse aSymMouse = new SymMouse();
		this.serverTable.addMouseListener(aSymMouse);
		
		// Turns on editing for the model as a whole. Which cells of column 2 may actually change
		// is set per row in setUnprotectedColsEditable.
		this.serverTableModel.setModelEditable(true);
		
	}

    /**
     * Called from the window-opened handler. A second call does nothing because runner is already
     * set.
     */
    public void start() {
        if (this.runner == null) {
            this.runner = new Thread(this);
            this.runner.setName("RemoteServerDialog.runner");
            this.runner.start();
        }
    }

	/**
	 * The order matters: rows must exist before IDs and connections are read. The listener goes on
	 * last, so the many writes to columns 2 and 3 made here do not start connect or disconnect
	 * handling.
	 */
	@Override
	public void run() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillTable();
        retrieveBrandIDs();
        checkDuplicateAndMasterConnections();
        checkIfServerVersionIsCompatible();
		this.serverTableModel.addTableModelListener(this.lSymTableModel);
        // An empty message clears the text left by the per-row checks but keeps its last colour.
        updateStatusTextField("", SepLogLevel.INFO);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Checks only rows whose connect flag is true. The boolean result is ignored because
	 * checkServerVersion records any failure in the row itself.
	 */
	private void checkIfServerVersionIsCompatible() {
        int numRows = this.serverTableModel.getRowCount();
        for(int row=0; row<numRows; row++) {
        	Boolean connected = (Boolean)this.serverTableModel.getValueAt(row, 2);
        	if(connected) checkServerVersion(row, null);
        }
    }

	/**
	 * Returns true only when the server is reachable, not too old, and, unless it is the master
	 * row, reports every required capability as true. Failures write their reason into the row,
	 * update the status field, and in most cases drop the host's global connection.
	 */
	private boolean checkServerVersion(final int row, final SepSplash splash)
	{
		String method = "checkServerVersion";
		String host = (String)this.serverTableModel.getValueAt(row, 0);
		Integer port = (Integer)this.serverTableModel.getValueAt(row, 5);
		GuiVersionCheck guiVersionCheck = null;
		LocalDBConns remoteConnection = null;
		String serverVersion = null;
		try {
			remoteConnection = LocalDBConns.get(host, port, null, splash);
			ServerInfoDto info = remoteConnection.getInfo();
			assert info != null;
			// The connection is activated before the ID is read again as the server version
			// string, which GuiVersionCheck then judges.
			remoteConnection.activate();
			serverVersion = remoteConnection.getInfo().getId();
			guiVersionCheck = new GuiVersionCheck(serverVersion);
		} catch(Exception e) {
			if(e instanceof ConnectionException) {
				updateStatusTextField(I18n.get("RemoteServerDialog.Message.NotReachable", 1, "'"+host+"'"), SepLogLevel.ERROR);
				this.serverTableModel.setValueAt(I18n.get("RemoteServerDialog.Value.NotReachable"), row, 3);
			}
			return false;
		}

		// A too-old server gets an explanatory comment in column 6, its checkbox cleared, and its
		// version written to column 3. A warning dialog then closes itself after a timeout, and
		// the host's global connection is removed.
		if(guiVersionCheck != null && guiVersionCheck.isServerVersionTooOld()) {
			String serverDeprecated = I18n.get("RemoteServerDialog.CommentServerNotCompatible", host, serverVersion);
			this.serverTableModel.setValueAt(serverDeprecated, row, 6);
			this.serverTableModel.setValueAt(Boolean.FALSE, row, 2);
			this.serverTableModel.setValueAt(serverVersion, row, 3);
			updateStatusTextField(I18n.get("RemoteServerDialog.ServerIncompatible", host,guiVersionCheck.serverVersion), SepLogLevel.ERROR);
			TimedJOptionPane.showTimeoutDialog(this, I18n.get("RemoteServerDialog.ServerIncompatible", host,
							guiVersionCheck.serverVersion), this.sTitle, -1,
					JOptionPane.WARNING_MESSAGE, null, null, 3);
			removeGlobalsConnection(host);
			return false;
		} else {
			// Master rows skip the capability check entirely.
			boolean isMasterServer = this.serverTableModel.getValueAt(row, 7).equals(this.MASTER);
			if (!isMasterServer) {
				// A capability passes only if it maps to Boolean.TRUE. A missing key gives null,
				// and null or FALSE both fail, which unchecks the row and drops the connection.
				for (Object capability : FrameImpl.REQUIRED_CAPABILITIES) {
					Object value = remoteConnection.getInfo().getCapabilities().get(capability);
					if (!Boolean.TRUE.equals(value)) {
						String message = I18n.get("LocalDBConns.Text.IncompatibleServer", host,
								Integer.toString(port));
						logger.warn(method, message);
						this.serverTableModel.setValueAt(Boolean.FALSE, row, 2);
						updateStatusTextField(message, SepLogLevel.ERROR);
						removeGlobalsConnection(host);
						return false;
					}
				}
			}
		}
		// A master row still returns true here; only a warning is logged.
		if (this.serverTableModel.getValueAt(row, 7).equals(this.MASTER)) {
			logger.warn(method, LogGroup.ERROR, "Host " + host + " skipped, already registered as Master Server");
		}
		return true;
	}

	/**
	 * Colour follows the level only for a non-empty message. For example, an ERROR message turns
	 * the text red, and a later empty INFO call clears the text while the red colour stays.
	 */
	private void updateStatusTextField(final String msg, final SepLogLevel level) {
		if(msg != null && !msg.isEmpty()) {
			if(level.equals(SepLogLevel.ERROR)) {
				this.statusTextField.setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
			} else if(level.equals(SepLogLevel.WARN)) {
				this.statusTextField.setForeground(UIManager.getColor("Sesam.Color.State.Warning"));
			} else {
				this.statusTextField.setForeground(UIManager.getColor("Sesam.Table.foreground"));
			}
		}
		this.statusTextField.setText(msg);
	}

	/**
	 * Ignores events from any model other than serverTableModel.
	 */
	class SymTableModel implements TableModelListener {
		@Override
		public void tableChanged(final javax.swing.event.TableModelEvent pEvent) {
			Object object = pEvent.getSource();
			if (object == RemoteServerDialog.this.serverTableModel)
				RemoteServerDialog.this.serverTableModel_tableChanged(pEvent);
		}
	}

	/**
	 * Detaches the first registered model listener while it works, so its own writes to the model
	 * do not re-enter this method. The listener is re-attached before the table is repainted.
	 */
	private void serverTableModel_tableChanged(final javax.swing.event.TableModelEvent event) {
        TableModelListener listener = this.serverTableModel.getTableModelListeners()[0];
        this.serverTableModel.removeTableModelListener(listener);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateStatusTextField("", SepLogLevel.INFO);
        int row = event.getFirstRow();
		int column = event.getColumn();
        int type = event.getType();
        // Only an UPDATE of column 2 on a real row is acted on. Any other change just clears the
        // status and restores the listener.
        if (row > -1 && column == 2 && type == TableModelEvent.UPDATE) {
        	Boolean connect = (Boolean)this.serverTableModel.getValueAt(row, 2);
        	// Unticking disconnects, persists and blanks column 3. Ticking first runs the version
        	// check; only if that passes does it connect, persist and fetch the ID, and otherwise
        	// the checkbox is put back to false.
        	if(Boolean.FALSE.equals(connect)) {
        			serverWillBeSwitchedOff(row);
        			updateServerInDB(row);
        			clearBrandID(row);
        	} else if(connect) {
        		boolean versionFits = checkServerVersion(row,null);
        		if(versionFits) {
        			serverWillBeSwitchedOn(row);
        			updateServerInDB(row);
        			retrieveBrandID(row);
        		} else resetConnectionState(row);
        	}
        }
        this.serverTableModel.addTableModelListener(listener);
		this.serverTable.revalidate();
		this.serverTable.repaint();
        setListening(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The reset is deferred to the event thread. It writes false with the first listener detached,
	 * so the write is not treated as the user switching the server off.
	 */
	private void resetConnectionState(final int row) {
		SwingUtilities.invokeLater(() -> {
			TableModelListener listener = RemoteServerDialog.this.serverTableModel.getTableModelListeners()[0];
			RemoteServerDialog.this.serverTableModel.removeTableModelListener(listener);
			RemoteServerDialog.this.serverTableModel.setValueAt(Boolean.FALSE, row, 2);
			RemoteServerDialog.this.serverTableModel.addTableModelListener(listener);
		});
	}

	/**
	 * Copies name, connect flag, operating system, RMI port and comment from the row into a new
	 * Servers object, then persists it through the master's data access. The IP address and column
	 * 3 are not copied.
	 */
	private Servers updateServerInDB(final int row) {
		Servers server = new Servers();
		Object usercomment = null;
        String currName = (String) this.serverTableModel.getValueAt(row, 0);
        server.setName(currName);
        server.setConnect((Boolean)this.serverTableModel.getValueAt(row, 2));
        server.setOperSystem((OperSystems)this.serverTableModel.getValueAt(row, 4));
        Integer rmiPort = (Integer)this.serverTableModel.getValueAt(row, 5);
        server.setRmiPort(rmiPort);
        usercomment = this.serverTableModel.getValueAt(row, 6);
        // A null comment is passed on as null; any other value is cast to String.
        if(usercomment == null)
        	server.setUsercomment(null);
        else server.setUsercomment((String)usercomment);
		return getDataAccess().persistServer(server);
	}

	/**
	 * Connects the server in the given row. On success it registers the connection globally, sets
	 * the checkbox, and fills in the operating system; on failure it switches the row off again.
	 */
	private void serverWillBeSwitchedOn(final int row) {
		String method = "serverWillBeSwitchedOn";
		logger.start(method);
        String host = (String)this.serverTableModel.getValueAt(row, 0);
        updateStatusTextField(I18n.get("RemoteServerDialog.Message.TryToConnect", host), SepLogLevel.INFO);
        // A row without a host cannot connect, so it goes through the switch-off path instead.
        if(host == null) {
        	updateStatusTextField(I18n.get("RemoteServerDialog.Message.NotReachable", 0), SepLogLevel.WARN);
        	serverWillBeSwitchedOff(row);
        	return;
        }
		Integer port = (Integer)this.serverTableModel.getValueAt(row, 5);
		LocalDBConns dbConnection = null;
		// If creating the connection throws, the error is logged and shown, and the method returns
		// with column 2 left as it is.
		try {
			dbConnection = LocalDBConns.get(host, port, null, null);
		} catch (Exception e) {
			logger.error(method, e);
			updateStatusTextField(I18n.get("RemoteServerDialog.Message.NotReachable", 1, host), SepLogLevel.ERROR);
			return;
		}

		boolean isConnected = testConnection(dbConnection);
        if (isConnected) {
        	addGlobalsConnection(host, port);
            // The changed flag is turned off before column 2 is written programmatically.
            setListening(false);
            this.serverTableModel.setValueAt(Boolean.valueOf(true), row, 2);
        	OperSystems os = null;
        	// The operating system is matched by comparing names case-insensitively with the OS
        	// the server reports. If nothing matches, column 4 keeps its previous value.
        	for(OperSystems candidate : dbConnection.getAccess().getOperSystems()) {
        		if(candidate.getName().equalsIgnoreCase(dbConnection.getInfo().getOs())) {
        			os = candidate;
        			break;
        		}
        	}
			if(os != null) this.serverTableModel.setValueAt(os, row, 4);
        } else {
        	// A failed test runs the switch-off path and also resets the checkbox later on the
        	// event thread.
        	serverWillBeSwitchedOff(row);
        	resetConnectionState(row);
        }
    }

	/**
	 * Returns true only if the connection state is CONNECTED after initialization and any login.
	 * Exceptions from reading the server info are swallowed, which leaves info null and reports
	 * the server as not reachable.
	 */
	private boolean testConnection(final LocalDBConns dbConnection) {
		boolean isConnected = false;
		ServerInfoDto info = null;
		UpdateRecommendation updates = null;
        String serverName = dbConnection.getServerName();
        try {
			info = dbConnection.getInfo();
			if (info != null)
				updates = info.getUpdateRecommendation();
        } catch (Exception e) {}

		if (info == null) {
			updateStatusTextField(I18n.get("RemoteServerDialog.Message.NotReachable", 1, serverName),
					SepLogLevel.WARN);
		} else {
			dbConnection.initialize();
			boolean cancelled = false;
			// Login is retried while the state stays NEED_LOGIN. A true result from login() means
			// the user cancelled. A failed attempt shows Cancel (option 0) and Retry, with Retry
			// as the default, and only Cancel leaves the loop.
			if(dbConnection.getState() == ConnectionState.NEED_LOGIN && dbConnection.isLoginRequired()) {
				while (dbConnection.getState() == ConnectionState.NEED_LOGIN) {
					try {
						cancelled = dbConnection.login();
						if (cancelled)
							break;
					} catch (IOException | ServiceException e) {
						String msg = I18n.get("Common.PossibleCauseFromServer", FrameImpl
								.getNoPermissionMessage(dbConnection.getLastLoginUsername(), true), e.getMessage());
						String[] buttons = new String[] {I18n.get("Button.Cancel"), I18n.get("Button.Retry")};
						int option = JXOptionPane.showOptionDialog(null, msg, I18n.get("Label.Error"),
								JXOptionPane.DEFAULT_OPTION, JXOptionPane.ERROR_MESSAGE, null, buttons, buttons[1]);
						if (option == 0)
							break;
					}
				}
			}

			// Authentication success is judged only by the final state, not by the login calls.
			isConnected = dbConnection.getState() == ConnectionState.CONNECTED;
			if(isConnected) {
				// Three update recommendations show a version-difference warning; every other
				// value reports the server as reachable.
				switch (updates) {
					case INSTALL_NEW:
					case UPDATE_RMI_GUI:
					case UPDATE_TO_WEB_UI:
						updateStatusTextField(I18n.get("RemoteServerDialog.Message.DifferentVersion", serverName), SepLogLevel.WARN);
						break;
					default:
						updateStatusTextField(I18n.get("RemoteServerDialog.Message.Reachable", serverName), SepLogLevel.INFO);
						break;
				}
			} else {
				// A cancelled login is reported as INFO, while any other failure to connect is
				// reported as ERROR.
				if (cancelled) {
					updateStatusTextField(I18n.get("RemoteServerDialog.Message.AuthenticationCancelled", serverName), SepLogLevel.INFO);
				} else {
					updateStatusTextField(I18n.get("RemoteServerDialog.Message.AuthenticationFailed", serverName), SepLogLevel.ERROR);
				}
			}
		}

		return isConnected;
	}

	/**
	 * The master server cannot be switched off: it gets an error dialog and its checkbox is set
	 * back to true. Any other host has its connection destroyed and removed, its checkbox cleared
	 * and column 3 blanked. A null host only restores the cursor.
	 */
	private void serverWillBeSwitchedOff(final int row) {
		// The master's name is compared with equals here, so the match is case-sensitive.
		String argMasterServer = ServerConnectionManager.getMasterConnection().getServerName();
        String host = (String)this.serverTableModel.getValueAt(row, 0);
        if(host == null)
        	{
        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	return;
        	}
        if (host.equals(argMasterServer)) {
            JXOptionPane.showMessageDialog(
            		this, 
            		I18n.get("RemoteServerDialog.Dialog.ThisEntryMayNotBeSwitchedOff"),
            		this.sTitle,JOptionPane.ERROR_MESSAGE);
            setListening(false);
            this.serverTableModel.setValueAt(Boolean.valueOf(true), row, 2);
        } else {
        	LocalDBConns dbConnection = ServerConnectionManager.getConnection(host);
        	if (dbConnection != null)
        		dbConnection.destroy();
        	removeGlobalsConnection(host);
            setListening(false);
            this.serverTableModel.setValueAt(Boolean.valueOf(false), row, 2);
            this.serverTableModel.setValueAt("", row, 3);
        }
        setListening(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Dispatches a button click by comparing the event source with the four buttons; an event with
	 * a null source is ignored.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == null) {
				return;
			} else if (object.equals(RemoteServerDialog.this.buttonClose))
				closeActionPerformed(event);
			else if (object.equals(RemoteServerDialog.this.buttonDelete))
				deleteActionPerformed(event);
			else if (object.equals(RemoteServerDialog.this.buttonNew))
				newActionPerformed(event);
			else if (object.equals(RemoteServerDialog.this.buttonProperties))
				propertiesActionPerformed(event);
		}
	}

	/**
	 * Saves the window bounds for the next opening, closes the dialog, then refreshes the tree in
	 * the active centre tab.
	 */
	private void closeActionPerformed(final java.awt.event.ActionEvent event) {
		Placer.saveBounds(this);
		dispose();
		CenterArea.getInstance().refreshTreeOfActiveTab();
	}

	/**
	 * Deletes the selected server after confirmation. The master server can never be deleted.
	 */
	private void deleteActionPerformed(final java.awt.event.ActionEvent event) {
		this.buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int row = this.serverTable.getSelectedRow();
		if (row > -1) {
			// The table is sortable, so the selected view row is mapped to the model row before
			// the model is read or changed.
			row = TableModelWrapperUtils.getActualRowAt(this.serverTable.getModel(), row);
			String currName = (String) this.serverTableModel.getValueAt(row, 0);
			String argMasterServer = ServerConnectionManager.getMasterConnection().getServerName();
			if (currName.equals(argMasterServer)) {
				JXOptionPane.showMessageDialog(this, I18n.get("RemoteServerDialog.Dialog.ThisEntryMyNotBeDeleted"),
						I18n.get("RemoteServerDialog.DialogDeleteDenied", this.sTitle), JOptionPane.ERROR_MESSAGE);
				this.buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			} else {
				String yesLabel = I18n.get("Label.Yes");
				String noLabel = I18n.get("Label.No");
				Object[] options = { yesLabel, noLabel };
				// Offers Yes and No with No as the default. The row and its global connection are
				// removed only when deleteServer reports success.
				int answer = javax.swing.JOptionPane.showOptionDialog(this,
						I18n.get("RemoteServerDialog.DialogConfirmDelete", currName), this.sTitle,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, noLabel);
				if (answer == JOptionPane.YES_OPTION) {
					boolean success = getDataAccess().deleteServer(currName);
					if (success) {
						this.serverTableModel.removeRow(row);
						removeGlobalsConnection(currName);
					}
				}
			}
		}
		this.buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Opens the single-server dialog with an empty name. Any exception while building or showing
	 * it is ignored.
	 */
	private void newActionPerformed(final ActionEvent event) {
		this.buttonNew.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		SingleRemoteServerDialog rsDlg;
		try
		{
			rsDlg = new SingleRemoteServerDialog(this, "");
			rsDlg.setModal(true);
			rsDlg.setVisible(true);
		}
		catch(Exception e) {}
		this.buttonNew.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	private void propertiesActionPerformed(final java.awt.event.ActionEvent event) {
		this.buttonProperties.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int row = this.serverTable.getSelectedRow();
		if (row > -1) {
			// Reads the name through the table rather than the model, so the view row index
			// matches the displayed order without mapping.
			String serverName = (String) this.serverTable.getValueAt(row, 0);
			SingleRemoteServerDialog rsDlg;
			try {
				rsDlg = new SingleRemoteServerDialog(this, serverName);
				rsDlg.setModal(true);
				rsDlg.setVisible(true);
			} catch (Exception e) {
			}
		}
		this.buttonProperties.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * A double click opens the properties dialog for the selected row; single clicks are ignored.
	 */
	private class SymMouse extends java.awt.event.MouseAdapter {
		@Override
		public void mouseClicked(final java.awt.event.MouseEvent event) {
			if (event.getClickCount() > 1) {
				ActionEvent aEevent = new ActionEvent(event.getSource(), event.getID(), null);							
				propertiesActionPerformed(aEevent);
			}
		}
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RemoteServerDialog.this)
				RemoteServer_windowClosing(event);
		}

		@Override
		public void windowOpened(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RemoteServerDialog.this)
				RemoteServer_windowOpened(event);
		}
	}

	/**
	 * Captures the master connection, then starts the background scan, then focuses the Close
	 * button. Exceptions from either step are ignored.
	 */
	private void RemoteServer_windowOpened(final java.awt.event.WindowEvent event) {
		setMasterServerConnection(ServerConnectionManager.getMasterConnection());
		try {
			start();
		} catch (Exception e) {
		}
		try {
			this.buttonClose.requestFocus();
		} catch (Exception e) {
		}
	}

	/**
	 * Saves the window bounds before disposing, as closeActionPerformed does.
	 */
	private void RemoteServer_windowClosing(final java.awt.event.WindowEvent event) {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * Adds only the first server for each name, ignoring case. For example, with "Backup" followed
	 * by "backup", only "Backup" becomes a row. Editability of column 2 is then set for all rows.
	 */
	private void fillTable() {
		List<Servers> servers = getDataAccess().getServers();
		if (servers != null) {
			List<String> serverNames = new ArrayList<>();
			for (Servers server : servers) {
				if (!serverNames.contains(server.getName().toLowerCase())) {
					addServerToTableModel(server);
					serverNames.add(server.getName().toLowerCase());
				}
			}

		}
		setUnprotectedColsEditable();
	}

	/**
	 * Builds one row in the eight-column order the rest of the class indexes. Column 3 starts
	 * empty until retrieveBrandID fills it.
	 */
	private void addServerToTableModel(final Servers server) {
		Vector<Object> data = new Vector<>();
		String name = server.getName();
		data.addElement(name);
		// The master is recognised by a case-insensitive match with the master connection's server
		// name.
		boolean isMaster = name.equalsIgnoreCase(ServerConnectionManager.getMasterConnection().getServerName());
		String ipAddress = server.getIpAddress();
		data.addElement(ipAddress);
		// A master row always starts connected. Any other row uses the stored flag, with null
		// treated as false.
		data.addElement(isMaster == true ? true : Boolean.TRUE.equals(server.getConnect()));
		data.addElement("");
		data.addElement(server.getOperSystem());
		data.addElement(server.getRmiPort());
		// The variable is reused to carry the user comment into column 6.
		ipAddress = server.getUsercomment();
		data.addElement(ipAddress);
		data.addElement(isMaster ? this.MASTER : "");
		this.serverTableModel.addRow(data);
	}

	/**
	 * Makes column 2 editable on every row except the one marked as master.
	 */
	private void setUnprotectedColsEditable() {
        int numRows = this.serverTableModel.getRowCount();
        for(int row=0; row<numRows; row++) {
        	//the master connection can only be added once and never switched off
        	boolean flag = true;
        	if (this.MASTER.equals(this.serverTableModel.getValueAt(row, 7))) {
        		flag = false;
        	}
        	this.serverTableModel.setCellEditable(row, 2, flag);
        }
    }

	/**
	 * Maps the selected view row to the model row, drops the global connection only if that row is
	 * ticked, then removes the row.
	 */
	protected void removeCurrentEntry() {
		int row = TableModelWrapperUtils.getActualRowAt(this.serverTable.getModel(), this.serverTable.getSelectedRow());
		String host = (String) this.serverTableModel.getValueAt(row, 0);
		Boolean connect = (Boolean) this.serverTableModel.getValueAt(row, 2);
		if (connect)
			removeGlobalsConnection(host);
		this.serverTableModel.removeRow(row);
	}

	/**
	 * Writes the edited server back into the selected row with the table listener detached. It
	 * then syncs the global connection with the change in the connect flag: true to false removes
	 * it, false to true adds it, and a failed add unticks the row again.
	 */
	protected void modifyCurrentEntry(final Servers server) {
		this.serverTableModel.removeTableModelListener(this.lSymTableModel);
		int row = this.serverTable.getSelectedRow();
		if (row < 0) {
			row = this.serverTable.getRowCount() + 1;
		}
		Boolean connect = (Boolean)this.serverTableModel.getValueAt(row, 2);
		this.serverTableModel.setValueAt(server.getName(), row, 0);
		this.serverTableModel.setValueAt(Boolean.TRUE.equals(server.getConnect()), row, 2);
		this.serverTableModel.setValueAt(server.getOperSystem(), row, 4);
		this.serverTableModel.setValueAt(server.getRmiPort(), row, 5);
		this.serverTableModel.setValueAt(server.getUsercomment(), row, 6);
		Boolean newsConnect = (Boolean)this.serverTableModel.getValueAt(row, 2);
		if (Boolean.TRUE.equals(connect) && Boolean.FALSE.equals(newsConnect)) {
			removeGlobalsConnection(server.getName());
		} else if (Boolean.FALSE.equals(connect) && Boolean.TRUE.equals(newsConnect)) {
			boolean isConnected = false;
			isConnected = addGlobalsConnection(server.getName(), server.getRmiPort());
			if(!isConnected)
				this.serverTableModel.setValueAt(Boolean.FALSE, row, 2);
		}
		this.serverTableModel.addTableModelListener(this.lSymTableModel);
		retrieveBrandID(row);
	}

	/**
	 * Appends the row and recomputes editability, then registers again the connection of every
	 * ticked non-master row.
	 */
	protected void addNewEntry(final Servers server) {
		assert server != null;
		addServerToTableModel(server);
		setUnprotectedColsEditable();
		checkDuplicateAndMasterConnections();
		if(Boolean.TRUE.equals(server.getConnect())) {
			// Captures the index of the row just appended before the connect steps are deferred to
			// the event thread.
			int row = this.serverTableModel.getRowCount()-1;
			SwingUtilities.invokeLater(() -> {
				boolean versionFits = checkServerVersion(row, null);
				if(versionFits) {
					serverWillBeSwitchedOn(row);
					updateServerInDB(row);
					retrieveBrandID(row);
				}
			});
		}

	}
	
	/**
	 * Blanks the ID column and clears the status text, as used when a server is switched off.
	 */
	private void clearBrandID(final int row) {
		this.serverTableModel.setValueAt("", row, 3);
    	updateStatusTextField("", SepLogLevel.INFO);
    }
	
	/**
	 * Only a ticked row is queried. Its ID, read from the server info, goes into column 3. Any
	 * failure writes a reason into column 3, unticks the row and sets a warning or error status.
	 */
	private void retrieveBrandID(final int row) {
    	String method = "retrieveBrandID";
    	logger.start(method);
    	Boolean connect = null;
    	Integer port = null;
    	String brandID = null;
        connect = (Boolean)this.serverTableModel.getValueAt(row, 2);
        if(connect) {
        	String host = (String)this.serverTableModel.getValueAt(row, 0);
        	if(host == null)
        	{
        		updateStatusTextField(I18n.get("RemoteServerDialog.Message.NotReachable", 0), SepLogLevel.WARN);
        		// The changed flag is turned off before the row is unticked programmatically.
        		setListening(false);
                this.serverTableModel.setValueAt(Boolean.valueOf(false), row, 2);
                return;
        	}
        	port = (Integer)this.serverTableModel.getValueAt(row, 5);
        	updateStatusTextField(I18n.get("RemoteServerDialog.Message.CheckServerVersion", host), SepLogLevel.INFO);
        	try {
				try {
					LocalDBConns testConnection = LocalDBConns.get(host, port, null, null);
        			ServerInfoDto infoData = testConnection.getAccess().getInfo(null, null, null, null, false);
        			brandID = infoData.getId();
				} catch (Exception e) {
					logger.warn(method, LogGroup.ERROR, e.getMessage());
					updateStatusTextField(I18n.get("RemoteServerDialog.Message.NotReachable", 1, host), SepLogLevel.WARN);
					setListening(false);
	                this.serverTableModel.setValueAt(Boolean.valueOf(false), row, 2);
				}
        		if(brandID == null) {
        			this.serverTableModel.setValueAt(I18n.get("RemoteServerDialog.Value.NotAccessible"), row, 3);
        			this.serverTableModel.setValueAt(Boolean.FALSE, row, 2);
        			updateStatusTextField(I18n.get("RemoteServerDialog.Message.NotAccessible", host), SepLogLevel.WARN);
        		}
        		else {
        			this.serverTableModel.setValueAt(brandID, row, 3);
                	updateStatusTextField(I18n.get("RemoteServerDialog.Message.Reachable", host), SepLogLevel.INFO);
        		}
        	} catch (AbstractMethodError abse) {
        		this.serverTableModel.setValueAt(I18n.get("RemoteServerDialog.Value.NotAvailable"), row, 3);
        		this.serverTableModel.setValueAt(Boolean.FALSE, row, 2);
        		updateStatusTextField(I18n.get("RemoteServerDialog.Message.NotAvailable", host), SepLogLevel.ERROR);
        	} catch (NullPointerException npe) {
        		this.serverTableModel.setValueAt(I18n.get("RemoteServerDialog.Value.NotAccessible"), row, 3);
        		this.serverTableModel.setValueAt(Boolean.FALSE, row, 2);
        		updateStatusTextField(I18n.get("RemoteServerDialog.Message.NotAccessible", host), SepLogLevel.ERROR);
        	}
        }
    }
	
	/**
	 * Queries the ID for every row in model order; unticked rows return at once.
	 */
	private void retrieveBrandIDs() {
        int numRows = this.serverTableModel.getRowCount();
        for(int row=0; row<numRows; row++) {
        	retrieveBrandID(row);	
        }
    }
	
	/**
	 * For each ticked non-master row, adds the host to the server list model and inserts a fresh
	 * connection into ServerConnectionManager. A connection failure is logged and the loop moves
	 * on to the next row.
	 */
	private void checkDuplicateAndMasterConnections() {
        String method = "checkDuplicateAndMasterConnections";
        logger.start(method);
        int numRows = this.serverTableModel.getRowCount();
        for(int row=0; row<numRows; row++) {
        	boolean isMaster = this.MASTER.equals(this.serverTableModel.getValueAt(row, 7));
        	Boolean connect = (Boolean)this.serverTableModel.getValueAt(row, 2);
        	if (connect && !isMaster) {
        		String host = (String) this.serverTableModel.getValueAt(row, 0);
				Integer port = (Integer) this.serverTableModel.getValueAt(row, 5);
        		// The host is added to the list model before connecting, so it stays listed even
        		// if the connection attempt fails.
        		ServerConnectionManager.addToServerCBModel(host);
        		LocalDBConns remoteConnection = null;
        		try {
					remoteConnection = LocalDBConns.get(host, port, null, null);
					ServerConnectionManager.insertConnection(host, remoteConnection);
				} catch (IOException | ServiceException e) {
					logger.error(method, LogGroup.ABORT, ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, e,
							host, port, StringUtils.isNotBlank(e.getMessage()) ? "Cause: " + e.getMessage() : "");
				}
        	} 
        }

    }
	
	/**
	 * An existing connection counts as success and only makes sure the host is listed. A new
	 * connection also returns true when insertConnection reports false, but the host is listed
	 * only if the insert succeeded. The method returns false only when an exception occurs.
	 */
	private boolean addGlobalsConnection(final String host, final Integer rmiPort) {
        String method = "addGlobalsConnection";
        logger.start(method);
        if(ServerConnectionManager.containsConnection(host)) {
        	ServerConnectionManager.addToServerCBModel(host);
            return true;
        }
        try {
            LocalDBConns dbConnection = LocalDBConns.get(host, rmiPort, null, null);
            boolean success = ServerConnectionManager.insertConnection(host, dbConnection);
            if (success) {
                ServerConnectionManager.addToServerCBModel(host);
            }
            return true;
        } catch (Exception e) {
        	updateStatusTextField(I18n.get("RemoteServerDialog.ErrorConnecting", host), SepLogLevel.ERROR);
            logger.warn(method, LogGroup.ERROR, e.getMessage());
        }
        return false;
    }

	/**
	 * A null host returns true without changes. Any exception returns false; the callers in this
	 * class ignore the result.
	 */
	private boolean removeGlobalsConnection(final String host) {
		try {
			if (host == null)
				return true;
			ServerConnectionManager.removeConnection(host);
			ServerConnectionManager.removeFromServerCBModel(host);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Looks up the master connection again on every call instead of using the field captured on
	 * open.
	 */
	private RMIDataAccess getDataAccess() {
		return ServerConnectionManager.getMasterConnection().getAccess();
	}

	protected LocalDBConns getMasterServerConnection() {
		return this.dbConnection;
	}
	
	private void setMasterServerConnection(final LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Relies on the master connection captured when the window opened.
	 */
	protected String getServerName() {
		return getMasterServerConnection().getServerName();
	}
	
	/**
	 * Only forwards the flag to the model's setChanged. Callers pass false before writing column 2
	 * themselves and true afterwards.
	 */
	private void setListening(final boolean listening) {
		this.serverTableModel.setChanged(listening);
	}
	
}

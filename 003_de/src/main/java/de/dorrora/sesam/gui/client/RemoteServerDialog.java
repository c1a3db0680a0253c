/*
 * Shows a modal dialog with a sortable table of remote servers, where the user can switch each
 * server's connection on or off and can create, edit or delete entries. When the window opens, the
 * master server's connection is stored and a background thread starts. That thread sets up the
 * connect-column editor and loads the rows, either from ServersDataAccess in master mode or as a
 * single local row. It then asks each connected server for its brand id and connection type, and
 * only after that attaches the table-model listener. From then on, edits to the connect column go
 * through serverTableModel_tableChanged, which tries the server, updates the Globals connection
 * registry and server combo model, saves the row and refreshes its brand id. The listening flag
 * mutes that handler while the code writes the connect column itself.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ServersDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * Implements Runnable so that the slow per-server checks in run() execute on their own thread
 * rather than inside the window-opened event.
 */
public class RemoteServerDialog extends JDialog implements Runnable
{
	private static final long serialVersionUID = -8428733110665415819L;

	final	String	sTitle							= LocalStrings.getString("RemoteServerDialog.Remote_server");
	/**
	 * Unsorted backing model holding every row; handler code and the entry methods index it by
	 * model row.
	 */
	protected	ObjectTableModel serverTableModel = new ObjectTableModel();
	/**
	 * Wraps serverTableModel and is the model the JTable shows, so selected row indices from
	 * serverTable refer to this sorted view.
	 */
	protected	SortTableModel	sortModel;
	protected	ToolTipManager	toolTipManager;
	protected	Vector	statementStringVector = new Vector();
	SepFrame	parent;
	SymTableModel lSymTableModel = new SymTableModel();
	/**
	 * While false, serverTableModel_tableChanged returns at once, so writes the dialog makes to
	 * the connect column are not handled as user edits.
	 */
	private boolean listening = true;
	/**
	 * Thread running run(); start() creates one only while this is null.
	 */
	Thread	runner;
	/**
	 * Editor for the connect column, offering just "0" (off) and "1" (on); filled and installed by
	 * fillComboboxes.
	 */
	JComboBox		connectCB	= new JComboBox();
	/**
	 * Fixed column indices, which must match the order of columnNames below and of every row
	 * vector built in fillTable, removeDBConnectionToTableModel and addNewEntry.
	 */
	int		nameCol					= 0,
			ipAddressCol		= 1,
			connectCol			= 2,
			brandIDCol			= 3,
			connectionTypeCol	= 4,
			osCol				= 5,
			dbPortCol			= 6,
			dbNameCol			= 7,
			rmiPortCol			= 8,
			kommentCol			= 9;

	/**
	 * Localized status and cell texts used while checking servers and filling the brand id column.
	 */
	private final String
	NOT_AVAILABLE		= LocalStrings.getString("RemoteServerDialog.not_available"),
	AVAILABLE			= LocalStrings.getString("RemoteServerDialog.not_available"),
	NOT_CAPABLE			= LocalStrings.getString("RemoteServerDialog.not_accessible"),
	CHECK_CONNECTIONS	= LocalStrings.getString("RemoteServerDialog.Checking_connections"),
	CHECK_BUILD			= LocalStrings.getString("RemoteServerDialog.check_GUI_server_version_of"),
	CHECK_BUILDS		= LocalStrings.getString("RemoteServerDialog.check_GUI_server_versions"),
	REMOTE_SERVER		= LocalStrings.getString("RemoteServerDialog.Remote_server"),
	IS_AVAILABLE		= LocalStrings.getString("RemoteServerDialog._is_")
	+ LocalStrings.getString("RemoteServerDialog.available"),
	IS_NOT_AVAILABLE	= LocalStrings.getString("RemoteServerDialog._is_")
	+ LocalStrings.getString("RemoteServerDialog.not_available"),
	IS_REACHABLE		= LocalStrings.getString("RemoteServerDialog._is_") 
	+ LocalStrings.getString("RemoteServerDialog.reachable"),
	IS_NOT_REACHABLE	= LocalStrings.getString("RemoteServerDialog._is_")
	+ LocalStrings.getString("RemoteServerDialog.not_reachable"),
	TRY_TO_CONNECT_TO	= LocalStrings.getString("RemoteServerDialog.Try_to_connect_to_");
	
	/**
	 * Created lazily by getDataAccess from dbConnection and cleared by setServerConnection.
	 */
	private ServersDataAccess dataAccess = null;

	/**
	 * Connection to the master server, set in RemoteServer_windowOpened before the loader thread
	 * starts; getDataAccess builds on whatever value this holds at its first call.
	 */
	private LocalDBConns dbConnection = null;
	
	private static SesamLogger sesamLogger	= SesamLogger.getInstanceForClient();
	
	/**
	 * Builds the layout with fixed bounds of 600x283; addNotify later grows the window by its
	 * insets so that this size becomes the content area.
	 */
	public RemoteServerDialog(SepFrame parent)
	{
	    super(parent);
		this.parent = parent;
		setTitle(sTitle);
        setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(600,283);
		setVisible(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0,248,600,35);
		New.setText(LocalStrings.getString("RemoteServerDialog.Label_New")); // $NON-NLS-1$
		New.setActionCommand("Neu");
		New.setMnemonic('N');
		buttonPanel.add(New);
		New.setFont(new Font("Tahoma", Font.PLAIN, 11));
		New.setBounds(230,5,57,25);
		Properties.setText(LocalStrings.getString("RemoteServerDialog.Button_Properties")); // $NON-NLS-1$
		Properties.setActionCommand("Neu");
		Properties.setMnemonic('N');
		buttonPanel.add(Properties);
		Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Properties.setBounds(292,5,113,25);
		Delete.setText(LocalStrings.getString("RemoteServerDialog.Button_Delete")); // $NON-NLS-1$
		Delete.setActionCommand("Delete");
		Delete.setMnemonic('L');
		buttonPanel.add(Delete);
		Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Delete.setBounds(410,5,83,25);
		Close.setHorizontalAlignment(SwingConstants.RIGHT);
		Close.setText(LocalStrings.getString("RemoteServerDialog.Button_Close")); // $NON-NLS-1$
		Close.setActionCommand("Close");
		Close.setMnemonic('C');
		buttonPanel.add(Close);
		Close.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Close.setBounds(498,5,97,25);
		innerPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", innerPanel);
		innerPanel.setBackground(new Color(205, 205, 205));
		innerPanel.setBounds(0,0,600,248);
		serverScrollPane.setOpaque(true);
		innerPanel.add("Center", serverScrollPane);
		serverScrollPane.setBounds(0,0,600,229);
		serverTable.setToolTipText(LocalStrings.getString("RemoteServerDialog.Table_Table_tooltip_text")); // $NON-NLS-1$
		serverScrollPane.getViewport().add(serverTable);
		serverTable.setForeground(Color.black);
		serverTable.setBounds(0,0,597,0);
		statusTextField.setEditable(false);
		statusTextField.setColumns(14);
		statusTextField.setText(CHECK_CONNECTIONS);
		innerPanel.add("South", statusTextField);
		statusTextField.setForeground(Color.red);
		statusTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		statusTextField.setBounds(0,229,600,19);
		// When retrieveBounds reports that it applied no stored bounds, the dialog is centered on
		// the screen instead.
		if (!Placer.retrieveBounds(this))
			centerScreen();

		SymAction lSymAction = new SymAction();
		Close.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		New.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		Properties.addActionListener(lSymAction);

		// Fill Table with columnnames
		Vector columnNames = new Vector();
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Server_name")); // $NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_IP_Address")); // $NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Connection")); // $NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_GUI_Build")); // $NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Connection_2")); // $NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Operating_System")); // $NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_DB_port")); // $NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_DB_name")); // $NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_RMI_port")); // $NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Comment")); // $NON-NLS-1$
		// The column identifiers must be set before the sorter wraps the model, because the
		// per-index column lookups below rely on these ten columns existing.
		serverTableModel.setColumnIdentifiers(columnNames);

		//Create TableSorter
		sortModel = new SortTableModel(serverTableModel);
		// The table shows the sorter, while all data stays in serverTableModel; clicking a header
		// sorts only the view.
		serverTable.setModel(sortModel);
		serverTableModel.setModelEditable(true);
		sortModel.addMouseListenerToHeaderInTable(serverTable);
		serverTable.setToolTipText(null);
		serverTable.getColumnModel().getColumn(nameCol).setCellRenderer(new ObjectCellRenderer());
		serverTable.getColumnModel().getColumn(ipAddressCol).setCellRenderer(new ObjectCellRenderer());
		// The connect column uses the on/off renderer, and every other column uses the generic
		// object renderer.
		serverTable.getColumnModel().getColumn(connectCol).setCellRenderer(new OnOffTableCellRenderer());
		serverTable.getColumnModel().getColumn(brandIDCol).setCellRenderer(new ObjectCellRenderer());
		serverTable.getColumnModel().getColumn(connectionTypeCol).setCellRenderer(new ObjectCellRenderer());
		serverTable.getColumnModel().getColumn(osCol).setCellRenderer(new ObjectCellRenderer());
		serverTable.getColumnModel().getColumn(dbPortCol).setCellRenderer(new ObjectCellRenderer());
		serverTable.getColumnModel().getColumn(dbNameCol).setCellRenderer(new ObjectCellRenderer());
		serverTable.getColumnModel().getColumn(rmiPortCol).setCellRenderer(new ObjectCellRenderer());
		serverTable.getColumnModel().getColumn(kommentCol).setCellRenderer(new ObjectCellRenderer());

		serverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 

		TableColumn col = serverTable.getColumnModel().getColumn(nameCol);
		if(col!=null){
			col.setMinWidth(0);
			col.setPreferredWidth(180);
		}
		// The IP address, DB port, DB name, RMI port and comment columns get a maximum width of 0,
		// which hides them, while their values stay in the model for updateServerInDB and for
		// building connections.
		col = serverTable.getColumnModel().getColumn(ipAddressCol);
		if(col!=null){
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
		}
		col = serverTable.getColumnModel().getColumn(connectCol);
		if(col!=null){
			col.setMinWidth(0);
			col.setPreferredWidth(140);
		}
		col = serverTable.getColumnModel().getColumn(brandIDCol);
		if(col!=null){
			col.setMinWidth(0);
			col.setPreferredWidth(180);
		}
		col = serverTable.getColumnModel().getColumn(connectionTypeCol);
		if(col!=null){
			col.setMinWidth(0);
			col.setPreferredWidth(160);
		}
		col =serverTable.getColumnModel().getColumn(osCol);
		if(col!=null){
			col.setMinWidth(0);
			col.setPreferredWidth(180);
		}
		col =serverTable.getColumnModel().getColumn(dbPortCol);
		if(col!=null){
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
		}
		col =serverTable.getColumnModel().getColumn(dbNameCol);
		if(col!=null){
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
		}
		col =serverTable.getColumnModel().getColumn(rmiPortCol);
		if(col!=null){
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
		}
		col =serverTable.getColumnModel().getColumn(kommentCol);
		if(col!=null){
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
		}
		// The same on/off rendering is used for the entries in the connect drop-down.
		connectCB.setRenderer(new OnOffListCellRenderer());
	}

	public void start()
	{
		// A second call while a runner exists does nothing, so the loading runs at most once until
		// stop() clears runner.
		if (runner == null)
		{
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop()
	{
		if (runner != null)
		{
			// Clears runner after stopping it so that a later start() can launch a fresh thread.
			runner.stop();
			runner = null;
		}
	}

	public void run()
	{
		// Order matters: the editor is installed first, then rows are loaded and brand ids
		// fetched, and the listener is attached last. This keeps the initial loading writes,
		// including any "x" connect marks, from triggering the connect handler.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillComboboxes();
		// A missing masterMode setting counts as "0"; only "1" loads the full server list, and any
		// other value shows one local row.
		String sMaster = Globals.getClipped("masterMode");
		if (sMaster == null) sMaster = "0";
		if (sMaster.equals("1"))
			fillTable();
		else
			removeDBConnectionToTableModel();

		retrieveBrandIDs();
		serverTableModel.addTableModelListener(lSymTableModel);
		updateStatusTextField("");
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public RemoteServerDialog()
	{
	    // Without a parent frame, New and Properties pass null on to SingleRemoteServerDialog.
	    this((SepFrame)null);
	}	
	public void updateStatusTextField(final String text)
	{
		// Posts the text to the Swing event thread, so this can be called from the loader thread
		// in run() as well as from event handlers.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				statusTextField.setText(text);
			}
		});
	}


	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}


	public void addNotify()
	{
		// Remember the current size
		Dimension size = getSize();

		super.addNotify();

		// frameSizeAdjusted makes the resize happen once, even if the dialog is made displayable
		// again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to JFrame algorithm
		Insets insets = getInsets();
		// For example, with 600x283 and insets of 25 top, 4 bottom, 4 left and 4 right, the window
		// becomes 608x312.
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);

	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;


    JPanel buttonPanel = new JPanel();
	JButton New = new JButton();
	JButton Properties = new JButton();
	JButton Delete = new JButton();
	JButton Close = new JButton();
	JPanel innerPanel = new JPanel();
	JScrollPane serverScrollPane = new JScrollPane();
	JTable serverTable = new JTable();
	JTextField statusTextField = new JTextField();

	// End of variables declaration

	public void centerScreen()
	{
		// Integer halving of the free space: on a 1280x1024 screen a 600x283 dialog is placed at
		// (340, 370).
		Dimension	dim	= getToolkit().getScreenSize();
		Rectangle	abounds	= getBounds();

		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Forwards model events to serverTableModel_tableChanged; it is attached at the end of run()
	 * and removed and re-added around modifyCurrentEntry.
	 */
	class SymTableModel implements TableModelListener 
	{
		/**
		 * Only events coming from serverTableModel are passed on.
		 */
		public void tableChanged(TableModelEvent e) 
		{
			Object object = e.getSource();
			if (object == serverTableModel)
				serverTableModel_tableChanged(e);
		}
	}

	/**
	 * Reacts only to user edits of the connect column and turns them into a connect or disconnect
	 * attempt, a save of the row, and a brand id refresh.
	 */
	void serverTableModel_tableChanged(TableModelEvent e) {
		if (!isListening())return;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		updateStatusTextField("");

		int	row		= e.getFirstRow(),
			column	= e.getColumn(),
			type	= e.getType();

		String	typeString	= "";

		if (type == TableModelEvent.DELETE)
			typeString = "DELETE";
		if (type == TableModelEvent.UPDATE)
			typeString = "UPDATE";
		if (type == TableModelEvent.INSERT)
			typeString = "INSERT";

		// Whole-row events such as addRow or removeRow report column ALL_COLUMNS (-1), so only
		// single-cell updates of the connect column get through. Because the listener is on
		// serverTableModel, the row is a model row.
		if ((row > -1) && (column == connectCol) && (type == TableModelEvent.UPDATE))
		{
			String sConnect = (String) serverTableModel.getValueAt(row, connectCol);
			// The first character of the new value decides the action; any other value, such as
			// the "x" that marks an unreachable server, is ignored. serverWillBeSwitchedOn may
			// already have reset the cell to "0" before updateServerInDB reads it, so the saved
			// value reflects the outcome.
			if (sConnect.charAt(0) == '0')
			{
				serverWillBeSwitchedOff(row);
				updateServerInDB(row);
				retrieveBrandID(row);
			}
			else
				if (sConnect.charAt(0) == '1')
				{
					serverWillBeSwitchedOn(row);
					updateServerInDB(row);
					retrieveBrandID(row);
				}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Builds a Server from the model row and saves it through the data access. The current name is
	 * used as both the original and the new name, so the existing entry is updated in place; the
	 * callers ignore the returned result.
	 */
	private boolean updateServerInDB(int row){
		Server server = new Server();
		Object o = null;
		String currName = (String) serverTableModel.getValueAt(row, nameCol);
		
		server.setOriginalName(currName);
		server.setName(currName);
		o = serverTableModel.getValueAt(row, ipAddressCol);
		// A null cell is sent as the literal string "null"; the DB port, DB name and comment below
		// follow the same rule.
		if(o==null){
			server.setIpAddress("null");
		}else{
			server.setIpAddress((String)o);
		}
		server.setConnect((String) serverTableModel.getValueAt(row, connectCol));
		server.setOs((String) serverTableModel.getValueAt(row, osCol));
		o = serverTableModel.getValueAt(row, dbPortCol);
		// The DB port column holds an Integer, as stored by fillTable, addNewEntry and
		// modifyCurrentEntry.
		Integer dbPort = (Integer) serverTableModel.getValueAt(row, dbPortCol);
		if(o==null){
			server.setDbPort("null");
		}else{
			server.setDbPort(dbPort.toString());
		}
		o = serverTableModel.getValueAt(row, dbNameCol);
		if(o==null){
			server.setDbName("null");
		}else{
			server.setDbName((String)o);
		}
		String rmiPort = (String) serverTableModel.getValueAt(row, rmiPortCol);
		server.setRmiPort(rmiPort);
		o = serverTableModel.getValueAt(row, kommentCol);
		if(o==null){
			server.setKomment("null");
		}else{
			server.setKomment((String)o);
		}
		return getDataAccess().updateServer(server);
	}

	/**
	 * Tries to reach the row's server before marking it connected; on any failure it hands over to
	 * serverWillBeSwitchedOff, which writes "0" back.
	 */
	private void serverWillBeSwitchedOn(int row)
	{
		String	currName = (String) serverTableModel.getValueAt(row, nameCol);
		updateStatusTextField(TRY_TO_CONNECT_TO + REMOTE_SERVER + "'" + currName + "'");
		boolean	isConnected = false;
		String	host = Globals.getCanonicalName(currName);
		// A name that Globals cannot resolve is reported as unreachable at once, without any
		// network check.
		if (host == null)
		{
			updateStatusTextField(REMOTE_SERVER + " '" + currName + "' " + IS_NOT_REACHABLE);
			serverWillBeSwitchedOff(row);
			return;
		}
		String serverPort = (String) serverTableModel.getValueAt(row, rmiPortCol);
		// A temporary connection built only for the availability probe; it is not registered in
		// Globals.
		LocalDBConns	dbConnection = new LocalDBConns(); 
		dbConnection.setServerName(host);
		Integer port = Integer.valueOf(serverPort);
		dbConnection.setRmiPort(port.intValue());
		
		InfoService info = new CajoInfoAccess(dbConnection); 

		// A null result from isAvailable means the server did not answer.
		if (info.isAvailable() == null)
			updateStatusTextField(REMOTE_SERVER + " '" + currName + "' " + IS_NOT_REACHABLE);
		else
		{
			updateStatusTextField(REMOTE_SERVER + " '" + currName + "' " + IS_REACHABLE);
			isConnected = true;
		}

		if (isConnected)
		{
			addGlobalsConnection(row);
			// Listening is turned off so that writing "1" does not re-enter the connect handler;
			// it stays false until the connect combo fires its action listener again.
			setListening(false);
			serverTableModel.setValueAt("1", row, connectCol);
			serverTable.revalidate();
			serverTable.repaint();
		}
		else serverWillBeSwitchedOff(row);
	}

	/**
	 * Unregisters the row's server and writes "0" into its connect cell; the master server is
	 * refused and forced back to "1".
	 */
	private void serverWillBeSwitchedOff(int row)
	{
		String rmiHost = Globals.getClipped("masterServer");
		String currName = (String) serverTableModel.getValueAt(row, nameCol);
		String host = Globals.getCanonicalName(currName);
		// If the name cannot be resolved, nothing is unregistered and the cell keeps whatever
		// value it had.
		if (host == null)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// The resolved host is compared with the masterServer setting, so the entry the dialog
		// itself depends on stays connected.
		if (host.equals(rmiHost))
		{
			JXOptionPane.showMessageDialog(this, 
					LocalStrings.getString("RemoteServerDialog.Dialog_This_entry_may_not_be_switched_off"), sTitle, JOptionPane.ERROR_MESSAGE); // $NON-NLS-1$
			setListening(false);
			serverTableModel.setValueAt("1", row, connectCol);
			serverTable.revalidate();
			serverTable.repaint();
			setListening(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		removeGlobalsConnection(row);
		// Listening is switched off only around the write so the "0" is not treated as a new user
		// edit, then switched back on.
		setListening(false);
		serverTableModel.setValueAt("0", row, connectCol);
		serverTable.revalidate();
		serverTable.repaint();
		setListening(true);
	}
	
	/**
	 * Re-queries the row's brand id and connection type, then repaints so the new cells show.
	 */
	void updateRow(int row){
		retrieveBrandID(row);
		serverTable.revalidate();
		serverTable.repaint();
	}

	/**
	 * Sends button clicks to their handlers. Close is tested on its own, and Delete, New and
	 * Properties are tested in one else-if chain.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Close)
				Close_actionPerformed(event);
			if (object == Delete)
				Delete_actionPerformed(event);
			else
				if (object == New)
					New_actionPerformed(event);
				else
					if (object == Properties)
						Properties_actionPerformed(event);
		}
	}

	void Close_actionPerformed(java.awt.event.ActionEvent event)
	{
		try
		{
			// Saves the window bounds before disposing, so retrieveBounds in the constructor can
			// restore them next time; any exception is ignored.
			Placer.saveBounds(this);
			this.dispose();
		}
		catch (Exception ainit)
		{}
	}

	void Delete_actionPerformed(java.awt.event.ActionEvent event)
	{
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// This is a row of the sorted view, which is why the name is read through sortModel.
		int	row	= serverTable.getSelectedRow();
		if (row > -1)
		{
			String	currName = (String) sortModel.getValueAt(serverTable.getSelectedRow(), nameCol);
			String	rmiHost = Globals.getClipped("masterServer");
			// The master server's entry cannot be deleted.
			if (currName.equals(rmiHost))
			{
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("RemoteServerDialog.Dialog_This_entry_my_not_be_deleted"), 
						sTitle+LocalStrings.getString("RemoteServerDialog.Dialog_Delete_denied"), JOptionPane.ERROR_MESSAGE);
				Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			String yesLabel = LocalStrings.getString("RemoteServerDialog.Button_Yes");
			String noLabel =  LocalStrings.getString("RemoteServerDialog.Button_No");
			Object[] options = {yesLabel, noLabel};
			// showOptionDialog returns the index of the chosen option, so 0 (equal to OK_OPTION)
			// is the yes label. Closing the dialog returns CLOSED_OPTION and deletes nothing, and
			// "No" is the default button.
			int answer = JOptionPane.showOptionDialog(this,
					LocalStrings.getString("RemoteServerDialog.Dialog_Do_you_really_want_to_delete_the_entry_of_remote_server")+currName+LocalStrings.getString("RemoteServerDialog.Dialog_Really_delete"), 
					sTitle, JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, 
					null, options, noLabel);
			if(answer == JOptionPane.OK_OPTION){
				// The entry is deleted on the server before the table row is removed.
				getDataAccess().deleteServer(currName);
				int modelRow = row;
				// The view and model orders can differ after sorting, so the model row is found by
				// name; if no name matches, the view index is used.
				for (int r = 0; r < serverTableModel.getRowCount(); r++)
				{
					if (currName.equals(serverTableModel.getValueAt(r, nameCol)))
					{
						modelRow = r;
						break;
					}
				}
				// removeRow fires a whole-row DELETE event, which the connect handler ignores.
				serverTableModel.removeRow(modelRow);
			}
		}
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void New_actionPerformed(java.awt.event.ActionEvent event)
	{
		New.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
		    // An empty name opens the single-server dialog for a new entry; the modal show()
		    // blocks until it closes, and any exception is ignored.
		    SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, this, "");
			rsDlg.setModal(true);
			rsDlg.show();
		}
		catch (Exception ainit)
		{}
		New.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Properties_actionPerformed(java.awt.event.ActionEvent event)
	{
		Properties.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int	row = serverTable.getSelectedRow();
		if (row > -1)
		{
			// The name is read through the sorter because the selected row is a view index.
			Object	currName = sortModel.getValueAt(row, nameCol);
			try
			{
			    SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, this, (String)currName);
				rsDlg.setModal(true);
				rsDlg.show();
			}
			catch (Exception ainit)
			{}
		}
		Properties.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Window listener holding an explicit reference to the dialog, so it forwards only events
	 * whose source is that dialog.
	 */
	static class SymWindow extends WindowAdapter 
	{
		private final RemoteServerDialog dialog;

		SymWindow(RemoteServerDialog dialog) 
		{
			this.dialog = dialog;
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.RemoteServer_windowClosing(event);
		}

		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.RemoteServer_windowOpened(event);
		}
	}

	void RemoteServer_windowOpened(WindowEvent event)
	{
		// The master connection must be fetched before start(), because run() reaches
		// getDataAccess, which builds ServersDataAccess from dbConnection at its first call.
		String	rmiHost = Globals.getClipped("masterServer");
		dbConnection = Globals.getConnection(rmiHost);

		try
		{
			start();
		}
		catch (Exception ainit)
		{}
		try
		{
			// Puts initial focus on Close; errors are ignored because the loader thread has
			// already been started.
			Close.requestFocus();
		}
		catch (Exception ainit)
		{}
	}

	void RemoteServer_windowClosing(WindowEvent event)
	{
		try
		{
			// Same save-bounds-then-dispose step as the Close button.
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception ainit)
		{}
	}
	/**
	 * Appends one row per server returned by the data access, in column order, then makes each
	 * connect cell editable. A null array adds no rows.
	 */
	private void fillTable()
	{
		Vector data = null;

		Integer i = new Integer(0);

		final Server[] servers = getDataAccess().getServers();

		if (servers != null)
		{
			for (int j = 0; j < servers.length; j++)
		    {
				Server server = servers[j];
				data = new Vector();

		        String serverName = server.getName();
		        data.addElement(serverName);

				String s = server.getIpAddress();
				data.addElement(s);

				s = server.getConnect();
				data.addElement(s);

				// The brand id cell starts empty; retrieveBrandIDs fills it later in run().
				data.addElement("");

				// The connection type comes from the Globals setting "<server
				// name>_ConnectionType", which may be null here.
				String	connectionType = Globals.getClipped(serverName + "_ConnectionType");
				data.addElement(connectionType);

				s = server.getOs();
				data.addElement(s);

				i = new Integer(0);
				try
				{       
					// A DB port that cannot be parsed is kept as 0; for example "abc" gives 0 and
					// "5432" gives 5432.
					i = Integer.valueOf(server.getDbPort());
				}
				catch (NumberFormatException nfex)
				{}
				data.addElement(i);

				s = server.getDbName();
				data.addElement(s);

				data.addElement(server.getRmiPort());

				s = server.getKomment();
				data.addElement(s);

				serverTableModel.addRow(data);
			}
		}
		// Only the connect cells of the loaded rows are marked editable.
		setUnprotectedColEditable();
	}

	/**
	 * Builds the one row shown outside master mode, describing the locally configured server. Its
	 * connect value is fixed at "1", its OS is a blank, its DB port is 0, its RMI port comes from
	 * SepFrame.argPort, and its comment is a localized note; its connect cell is not marked
	 * editable here.
	 */
	private void removeDBConnectionToTableModel()
	{
		SesamRemoteShell srs = new SesamRemoteShell(false);
		Vector data = new Vector(); //Vector of data to store a row 

		String s = srs.serverName;
		data.addElement(s);

		s = Globals.readInit("SESAM server", "ipaddress");
		data.addElement(s); 

		s = "1";
		data.addElement(s); 

		data.addElement("");

		String connectionType = Globals.getClipped(srs.serverName + "_ConnectionType");
		// A missing connection type setting becomes an empty string.
		if(connectionType==null) connectionType = "";

		data.addElement(connectionType);

		s = " ";
		data.addElement(s);	

		Integer iValue = new Integer(0);
		data.addElement(iValue);

		s = Globals.getClipped("[SESAM server]db");
		data.addElement(s);
		
		String rmiPort = String.valueOf(SepFrame.argPort);
		data.addElement(rmiPort);

		s = LocalStrings.getString("RemoteServerDialog.no_master_sesam");
		data.addElement(s);	

		serverTableModel.addRow(data);
	}


	private void setUnprotectedColEditable()
	{
		// The row count is taken once, so this covers only the rows present when it is called.
		int	numRows = serverTableModel.getRowCount();
		for (int row = 0; row < numRows; row++)
		{
			serverTableModel.setCellEditable(row, connectCol, true);
		}
	}

	void fillComboboxes()
	{
		connectCB.addItem("0");
		connectCB.addItem("1");
		// Installs the combo as the connect column's editor; one click starts editing, and the
		// list shows both values without scrolling.
		TableColumn lColumn = serverTable.getColumnModel().getColumn(connectCol);
		DefaultCellEditor lComboEditor =  new DefaultCellEditor(connectCB);
		lComboEditor.setClickCountToStart(1);
		lColumn.setCellEditor(lComboEditor);
		connectCB.setMaximumRowCount(2);
		connectCB.setEditable(false);
		// Any selection in the connect editor turns listening back on, undoing the false left
		// behind by serverWillBeSwitchedOn.
		connectCB.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setListening(true);
					}
				}
		);

	}


	public void removeCurrentEntry()
	{
		int	row = serverTable.getSelectedRow();
		// A null or "x" connect value counts as connected, so the Globals registration is removed
		// before the row is dropped.
		String sConnect = (String) serverTableModel.getValueAt(row, connectCol);
		if (sConnect == null || sConnect.equals("x"))
			sConnect = "1";
		Integer	connect = Integer.valueOf(sConnect);
		if (connect.intValue() == 1)
			removeGlobalsConnection(row);

		serverTableModel.removeRow(row);
	}

	public void modifyCurrentEntry(Server server)
	{
		// first unregister temporarily the listener to be able to reset connect status and retrieve version
		serverTableModel.removeTableModelListener(lSymTableModel);

		// The selected row is used directly as the index into serverTableModel.
		int	row = serverTable.getSelectedRow();
		if (row < 0)
			row = serverTable.getRowCount() + 1;

		// The old connect state is captured before the row is overwritten, with null or "x"
		// counted as 1, so the transition can be judged after the update.
		String sConnect = (String) serverTableModel.getValueAt(row, connectCol);
		if (sConnect == null || sConnect.equals("x"))
			sConnect = "1";
		Integer connect = Integer.valueOf(sConnect);

		serverTableModel.setValueAt(server.getName(), row, nameCol);
		serverTableModel.setValueAt(server.getIpAddress(), row, ipAddressCol);
		serverTableModel.setValueAt(server.getConnect(), row, connectCol);
		serverTableModel.setValueAt(server.getOs(), row, osCol);

		Integer dbp = new Integer(0);
		try
		{
			dbp = Integer.valueOf(server.getDbPort());
		}
		catch (NumberFormatException nfex)
		{}
		serverTableModel.setValueAt(dbp, row, dbPortCol);
		serverTableModel.setValueAt(server.getDbName(), row, dbNameCol);    
		serverTableModel.setValueAt(server.getRmiPort(), row, rmiPortCol);
		serverTableModel.setValueAt(server.getKomment(), row, kommentCol);

		// distinguish and treat different modification effects
		String newsConnect = (String) serverTableModel.getValueAt(row, connectCol);
		Integer newConnect = Integer.valueOf(newsConnect);
		// Only real state changes touch Globals: 1 to 0 unregisters, and 0 to 1 registers, writing
		// "0" back if that fails. For example, an old "x" (counted as 1) with a new "0"
		// unregisters; equal states do nothing.
		if (connect.intValue() == 1 && newConnect.intValue() == 0)
			removeGlobalsConnection(row);
		else
			if (connect.intValue() == 0 && newConnect.intValue() == 1)
			{
				boolean	isConnected = false;
				isConnected = addGlobalsConnection(row);
				if (!isConnected)
					serverTableModel.setValueAt("0", row, connectCol);
			}

		// second register again the listener to be able to update connect status and retrieve version
		serverTableModel.addTableModelListener(lSymTableModel);
		// The brand id is refreshed after the listener is back; its connect writes are bracketed
		// by listening false, and the brand column is ignored by the handler.
		retrieveBrandID(row);
	}

	/**
	 * Appends a row for a server created in the single-server dialog. If its connect value starts
	 * with '1', the brand id is queried at once and the server is registered in Globals;
	 * otherwise, or if registration fails, the connect cell is set to "0".
	 */
	public void addNewEntry(Server server)
	{
		Vector data = new Vector();

		String serverName = server.getName();
		data.addElement(serverName);
		data.addElement(server.getIpAddress());
		data.addElement(server.getConnect());

		String tryToConnect = server.getConnect();
		// With connect "0" no query is made, and the brand cell shows the not-accessible text.
		if (tryToConnect.charAt(0) == '0')
			data.addElement(NOT_CAPABLE);
		else
		{
			try
			{
				LocalDBConns	dbConnection = new LocalDBConns(); 
				// The probe here uses the name as given, not the canonical name that the other
				// probes resolve first.
				dbConnection.setServerName(server.getName());
				Integer port = Integer.valueOf(server.getRmiPort());
				dbConnection.setRmiPort(port.intValue());

				InfoService info = new CajoInfoAccess(dbConnection); 

				String	brandID = info.getBrandId();
				if (brandID == null)
					brandID = NOT_CAPABLE;
				data.addElement(brandID);
			}
			catch (AbstractMethodError nfex)
			{
				data.addElement(NOT_AVAILABLE);
			}
			catch (NullPointerException npe)
			{
				data.addElement(NOT_CAPABLE);
			}
		}
		String	connectionType = Globals.getClipped(serverName + "_ConnectionType");
		if(connectionType==null) connectionType = "";
		data.addElement(connectionType);
		data.addElement(server.getOs());

		Integer dbp = new Integer(0);
		try
		{
			dbp = Integer.valueOf(server.getDbPort());
		}
		catch (NumberFormatException nfex)
		{}
		data.addElement(dbp);
		data.addElement(server.getDbName());
		data.addElement(server.getRmiPort());
		data.addElement(server.getKomment());
		serverTableModel.addRow(data);

		// The new row was appended at the end of the model, so its index is numRows - 1.
		int	numRows = serverTableModel.getRowCount();
		serverTableModel.setCellEditable(numRows - 1, connectCol, true);

		boolean	isConnected = false;
		if (tryToConnect.charAt(0) == '1')
			isConnected = addGlobalsConnection(numRows - 1);

		if (!isConnected)
		{
			// This write goes through the table listener with listening unchanged; if listening is
			// true, it is handled as a user switch-off of the row.
			serverTableModel.setValueAt("0", numRows - 1, connectCol);
		}
	}

	/**
	 * For a row whose connect value starts with '1', fills the brand id and connection type cells
	 * from the server's info service. If the server cannot be resolved or reached, its connect
	 * cell is marked "x".
	 */
	private void retrieveBrandID(int row)
	{
		String sConnect = null;
		String serverPort = null;
		String brandID = null;
		String connectionType = null;

		sConnect = (String) serverTableModel.getValueAt(row, connectCol);
		if (sConnect.charAt(0) == '1')
		{
			String currName = (String) serverTableModel.getValueAt(row, nameCol);
			String host = Globals.getCanonicalName(currName);
			// An unresolvable name gets connect "x", which the handler ignores and later brand
			// checks skip because it starts with neither '0' nor '1'.
			if (host == null)
			{
				updateStatusTextField(REMOTE_SERVER + " '" + currName + "' " + IS_NOT_REACHABLE);
				setListening(false);
				serverTableModel.setValueAt("x", row, connectCol);
				serverTable.revalidate();
				serverTable.repaint();
				setListening(true);
				return;
			}

			serverPort = (String) serverTableModel.getValueAt(row, rmiPortCol);
			updateStatusTextField(CHECK_BUILD + currName);

			try
			{
				LocalDBConns	dbConnection = new LocalDBConns(); 
				dbConnection.setServerName(host);
				Integer port = Integer.valueOf(serverPort);
				dbConnection.setRmiPort(port.intValue());

				InfoService info = new CajoInfoAccess(dbConnection);

				// An unreachable server is marked "x" here, but the brand id and connection type
				// queries below still run on the same info object.
				if (info.isAvailable() == null)
				{
					updateStatusTextField(REMOTE_SERVER + " '" + currName + "' " + IS_NOT_REACHABLE);
					setListening(false);
					serverTableModel.setValueAt("x", row, connectCol);
					serverTable.revalidate();
					serverTable.repaint();
					setListening(true);
				}

				brandID = info.getBrandId();
				// A null brand id shows the not-accessible text instead of leaving the cell empty.
				if (brandID == null)
				{
					serverTableModel.setValueAt(NOT_CAPABLE, row, brandIDCol);
				}
				else
				{
					serverTableModel.setValueAt(brandID, row, brandIDCol);
				}
				
				connectionType = info.getConnectionType();
				if (brandID == null)
				{
					serverTableModel.setValueAt(NOT_CAPABLE, row, connectionTypeCol);
				}
				else
				{
					serverTableModel.setValueAt(connectionType, row, connectionTypeCol);
				}
			}
			catch (AbstractMethodError nfex)
			{
				serverTableModel.setValueAt(NOT_AVAILABLE, row, brandIDCol);
			}
			catch (NullPointerException npe)
			{
				serverTableModel.setValueAt(NOT_CAPABLE, row, brandIDCol);
			}
		}
	}

	private void retrieveBrandIDs()
	{
		// Checks every model row one after another on the calling thread, with a status message
		// for each server.
		int	numRows = serverTableModel.getRowCount();
		updateStatusTextField(CHECK_BUILDS);
		for (int row = 0; row < numRows; row++)
			retrieveBrandID(row);
	}

	/**
	 * Registers the row's server in Globals and adds it to the shared server combo model. It
	 * returns false only when an exception is thrown.
	 */
	private boolean addGlobalsConnection(int row)
	{
		String host = (String) serverTableModel.getValueAt(row, nameCol);
		String sRmiPort = (String) serverTableModel.getValueAt(row, rmiPortCol);
		// If a connection is already registered under the row's name, it counts as success and
		// nothing new is created.
		if (Globals.containsConnection(host))
			return true;

		try
		{
			String serverName = Globals.getCanonicalName(host);
			String ipAddress = "";
			String rmiPort = sRmiPort;
			// The canonical name is passed as both name arguments, the IP address is left empty,
			// and the RMI port is kept as the row's string.
			LocalDBConns dbConnection = new LocalDBConns(serverName, serverName, ipAddress, rmiPort);
			boolean success = Globals.insertConnection(serverName, dbConnection);
			if (success)
			{
				// The server is added to the combo model only when Globals accepted the new
				// connection.
				Globals.addToServerCBModel(serverName);
			}
		}
		catch (Exception ex)
		{
			updateStatusTextField(LocalStrings.getString("RemoteServerDialog.Error_connecting_to_2") + host);
			sesamLogger.warn("Exception: " + ex.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Unregisters the row's server and removes it from the shared combo model; it returns false
	 * only when an exception is thrown.
	 */
	private boolean removeGlobalsConnection(int row)
	{
		try
		{
			String currName = (String) serverTableModel.getValueAt(row, nameCol);
			String host = Globals.getCanonicalName(currName);
			// A name that cannot be resolved counts as already removed.
			if (host == null)
				return true;
			Globals.removeConnection(host);
			Globals.removeFromServerCBModel(host);
			String serverName = (String) Globals.getServerCBModel().getSelectedItem();
			// If the removed server was selected in the shared combo, the selection moves back to
			// the master server so the rest of the GUI is not left on a dropped connection.
			if (host.equals(serverName))
			{
				String rmiHost = Globals.getClipped("masterServer");
				sesamLogger.warn("Switching view back to " + rmiHost);
				Globals.getServerCBModel().setSelectedItem(rmiHost);
			}
		}
		catch (Exception ex)
		{
			return false;
		}
		return true;
	}

	String getCVSId()
	{
		return "$Id: RemoteServerDialog.java,v 1.41 2008/12/10 15:20:54 devuser Exp $";
	}
	/**
	 * @return the dataAccess
	 */
	public ServersDataAccess getDataAccess() {
		// Created on the first call from the current dbConnection and then reused; it is rebuilt
		// only after setServerConnection or setDataAccess(null) clears it.
		if(dataAccess==null){
			dataAccess = new ServersDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached access makes the next getDataAccess build a new one on this
		// connection.
		setDataAccess(null);
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(ServersDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	
	public String getServerName(){
		// Requires a connection to be set; while dbConnection is null this throws a
		// NullPointerException.
		return getServerConnection().getServerName();
	}

	public boolean isListening() {
		return listening;
	}

	public void setListening(boolean listening) {
		this.listening = listening;
	}
}

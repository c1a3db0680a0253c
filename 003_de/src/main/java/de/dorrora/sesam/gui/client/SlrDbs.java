/*
 * An internal frame that builds a tree panel, calls populateTree for each server connection, and
 * offers toolbar buttons and menu items for properties, new client, help and delete. The
 * constructor only builds widgets and listeners, and start() launches a thread whose run() builds
 * the tree, adds it to the content pane, resizes the frame and starts the Refresher timer. Button
 * and menu clicks go through SymAction, which stops the timer and dispatches by event source to a
 * handler that chooses a dialog from the selected node's icon name, then restarts the timer. A
 * double click in the tree arrives as a property change and is replayed as a click on Properties,
 * and closing the frame stops the timer.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SlrDbs extends BaseInternalFrame implements Runnable {
	private static final long serialVersionUID = -4590120370389955887L;
	/**
	 * Shared client logger used for the debug traces of selection and refresh.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Parent
	 */
	SepFrame parent;

	/**
	 * Thread
	 */
	Thread runner;

	/**
	 * Konstruktor SlrDbs
	 */
	public SlrDbs() {
		// Every field initializer (toolbar, buttons, icons, menu items, tree panel, timer) has
		// already run before this body, even though the fields are declared further down.
		setTitle("SLR-DB");
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
		setSize(620, 280);
		toolBar.setFloatable(false);
		getContentPane().add("North", toolBar);
		toolBar.setFont(new Font("Tahoma", Font.PLAIN, 11));
		toolBar.setBounds(0, 0, 620, 29);
		Properties.setDefaultCapable(false);
		Properties.setToolTipText(LocalStrings
				.getString("ComponentClient.Tooltip_Properties_of_tree_elements")); //$NON-NLS-1$
		Properties.setActionCommand("Properties"); //$NON-NLS-1$
		Properties.setMnemonic('P');
		toolBar.add(Properties);
		Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Properties.setBounds(2, 2, 115, 25);
		NewClient.setDefaultCapable(false);
		NewClient.setActionCommand("New");
		NewClient.setFont(new Font("Tahoma", Font.PLAIN, 11));
		NewClient.setBounds(236, 2, 103, 25);
		Help.setDefaultCapable(false);
		Help.setActionCommand("Help");
		Help.setMnemonic('H');
		Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Help.setBounds(339, 2, 59, 25);
		Print.setDefaultCapable(false);
		Print.setText(LocalStrings.getString("ComponentClient.Button_Print")); // $NON-NLS-1$
		Print.setActionCommand("Print");
		Print.setMnemonic('P');
		toolBar.add(Print);
		Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Print.setBounds(507, 2, 83, 25);
		// Print is still enabled and disabled along with the other buttons by setButtons, but it
		// stays hidden.
		Print.setVisible(false);
		setFrameIcon(clientIcon);
		Properties.setIcon(detailIcon);
		NewClient.setIcon(clientIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);

		// In icon-only mode the buttons get tooltips instead of captions, which also replaces the
		// Properties tooltip set above; otherwise they get localized captions and Properties keeps
		// its earlier tooltip.
		if (Globals.gbOnlyIconViewOnButtons) {
			Properties.setToolTipText(LocalStrings
					.getString("ComponentClient.Tooltip_Properties")); // $NON-NLS-1$
			NewClient
					.setToolTipText(LocalStrings
							.getString("ComponentClient.Tooltip_New_client")); // $NON-NLS-1$
			Help.setToolTipText(LocalStrings
					.getString("ComponentClient.Tooltip_Help")); // $NON-NLS-1$
		} else {
			Properties.setText(LocalStrings
					.getString("ComponentClient.Button_Properties")); // $NON-NLS-1$
			NewClient
					.setText(LocalStrings
							.getString("ComponentClient.Button_New_client")); // $NON-NLS-1$
			Help.setText(LocalStrings.getString("ComponentClient.Button_Help")); // $NON-NLS-1$
		}
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings
				.getString("ComponentClient.JItem_Properties")); // $NON-NLS-1$
		propertiesMI.setActionCommand(LocalStrings
				.getString("ComponentClient.JItem_Properties")); // $NON-NLS-1$
		propertiesMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings
				.getString("ComponentClient.JItem_Delete")); // $NON-NLS-1$
		deleteMI.setActionCommand("Loeschen");
		deleteMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ComponentClient.JItem_Help")); // $NON-NLS-1$
		helpMI.setActionCommand("Hilfe");
		helpMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setClosable(true);
		setTitle("SLR-DB");

		// Closing the frame is routed to ComponentClient_windowClosing, which stops the refresh
		// timer.
		final SymInternalFrame aSymInternalFrame = new SymInternalFrame(this);
		addInternalFrameListener(aSymInternalFrame);

		// One SymAction instance serves every button and menu item and tells them apart by event
		// source.
		final SymAction lSymAction = new SymAction();
		Properties.addActionListener(lSymAction);
		NewClient.addActionListener(lSymAction);
		Help.addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
	}

	/**
	 * Konstruktor SlrDbs
	 * 
	 * @param p
	 */
	public SlrDbs(final SepFrame p) {
		// Delegating to this() builds the widgets first, and the background thread is then started
		// at once, so run() may execute before the caller shows the frame.
		this();
		parent = p;

		try {
			start();
		} catch (final Exception e) {
		}
	}

	/**
	 * Visualisiert die internal Frame
	 * 
	 * @param b
	 */
	public void setVisible(final boolean b) {
		super.setVisible(b);
	}

	/**
	 * TestMethode
	 * 
	 * @param args
	 */
	public static void main(final String[] args) {
		// With no parent and no call to start(), the frame opens with the toolbar only, without a
		// tree or a running timer.
		new SlrDbs().setVisible(true);
	}

	/**
	 * Methode addNotify
	 */
	@Override
	public void addNotify() {

		// Record the size of the window prior to calling parents addNotify.
		final Dimension size = getSize();

		super.addNotify();

		// The sizing below runs only while frameSizeAdjusted is false; setting it first stops a
		// later addNotify, such as the one run() makes, from enlarging the frame again.
		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		final Insets insets = getInsets();

		final JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}

		// Adds up the preferred heights of direct children other than the root pane.
		int offset = 0;
		final Component[] comp = getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (!(comp[i] instanceof JRootPane)) {
				offset += comp[i].getPreferredSize().height;
			}
		}

		// Example: a recorded size of 620x280 with insets of 4 on each side, no menu bar and no
		// extra children gives 628x288.
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height + menuBarHeight + offset);

	}

	/**
	 * Flag if the frame size has been adjusted to the height of the titlebar,
	 * menubar, and toolbar.
	 */
	boolean frameSizeAdjusted = true;

	javax.swing.JToolBar toolBar = new javax.swing.JToolBar();
	javax.swing.JButton Properties = new javax.swing.JButton();
	javax.swing.JButton NewClient = new javax.swing.JButton();
	javax.swing.JButton Help = new javax.swing.JButton();
	javax.swing.JButton Print = new javax.swing.JButton();

	/**
	 * Must stay above the icon fields, because field initializers run in textual order and the
	 * icons read it.
	 */
	final ImageIcons imageIcons = ImageIcons.getInstance();

	final javax.swing.ImageIcon clientIcon = new javax.swing.ImageIcon(
			imageIcons.getImage("client"));
	final javax.swing.ImageIcon detailIcon = new javax.swing.ImageIcon(
			imageIcons.getImage("detail"));
	final javax.swing.ImageIcon printIcon = new javax.swing.ImageIcon(
			imageIcons.getImage("print"));
	final javax.swing.ImageIcon helpIcon = new javax.swing.ImageIcon(
			imageIcons.getImage("help"));
	final javax.swing.ImageIcon cancelIcon = new javax.swing.ImageIcon(
			imageIcons.getImage("cancel"));
	javax.swing.JMenuItem propertiesMI = new javax.swing.JMenuItem();
	javax.swing.JMenuItem helpMI = new javax.swing.JMenuItem();
	javax.swing.JMenuItem deleteMI = new javax.swing.JMenuItem();

	/**
	 * Attached to each tree panel that run() creates, so that double clicks reach
	 * treePanel_propertyChange.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();

	/**
	 * Panel des Jbaums
	 */
	TabTree treePanel = new TabTree("Klienten");

	/**
	 * Timer im Hintergrund
	 */
	Refresher refresher = new Refresher(this);

	/**
	 * Startet den Thread
	 */
	public void start() {
		// A non-null runner means a thread was already started, so repeated calls create no second
		// thread.
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Stoppt den Thread
	 */
	public void stop() {
		// Clearing runner lets a later start() create a new thread; the thread already running is
		// not interrupted here.
		if (runner != null) {
			runner = null;
		}
	}

	/**
	 * Startet den Thread mit dem Hintergrundupdate
	 * 
	 */
	public void run() {
		// Buttons stay disabled while the tree is built and are re-enabled once it sits in the
		// content pane.
		setButtons(false);
		// A fresh TabTree replaces the one made at field initialization, and the listener and the
		// Center slot apply to this new instance.
		treePanel = new TabTree("Klienten");
		populateTree();
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		getContentPane().add("Center", treePanel);
		setButtons(true);
		// addNotify is called again once the tree has been added, so the frame can be resized for
		// it, subject to frameSizeAdjusted.
		addNotify();
		// The 5000 ms refresh timer is started last, once the tree is in place.
		refresher.start();
	}

	/**
	 * Methode populateTree
	 */
	void populateTree() {
		final StringComboBoxModel serverNameCBModel = ServerConnectionManager
				.getServerCBModel();
		// A model with exactly one server takes the else branch; any other count, including zero,
		// goes through the loop, so 3 servers give 3 populateTree calls and 0 give none.
		final int anz = serverNameCBModel.size();
		if (anz != 1) {
			String serverName;
			LocalDBConns dbConnection;
			for (int i = 0; i < anz; i++) {
				serverName = (String) serverNameCBModel.elementAt(i);
				// Each server name is mapped to its connection, and the tree is filled once per
				// connection.
				dbConnection = ServerConnectionManager.getConnection(serverName);
				populateTree(dbConnection);
			}
		} else {
			final String serverName = (String) serverNameCBModel.elementAt(0);
			final LocalDBConns dbConnection = ServerConnectionManager
					.getConnection(serverName);

			populateTree(dbConnection);
		}
	}

	/**
	 * Methode populateTree
	 * 
	 * @param dbConnection
	 */
	void populateTree(final LocalDBConns dbConnection) {
	}

	/**
	 * Methode setButtons
	 * 
	 * @param b
	 */
	void setButtons(final boolean b) {
		Properties.setEnabled(b);
		NewClient.setEnabled(b);
		Help.setEnabled(b);
		Print.setEnabled(b);
	}

	
	/**
	 * Interne Klasse fuer die ActionEvents
	 */
	class SymAction implements java.awt.event.ActionListener{
		/**
		 * Methode actionPerformed
		 * 
		 * @param event
		 */
		public void actionPerformed(final java.awt.event.ActionEvent event) {

			// The timer is stopped before the chosen handler runs and restarted after it returns.
			refresher.stop();
			final Object object = event.getSource();
			if (object == Properties) {
				Properties_actionPerformed(event);
			} else if (object == NewClient) {
				NewClient_actionPerformed(event);
			} else if (object == Help) {
				Help_actionPerformed(event);
			}

			// Menu items use a separate chain; a source matches at most one field, so at most one
			// handler runs per event.
			if (object == propertiesMI) {
				Properties_actionPerformed(event);
			} else if (object == helpMI) {
				Help_actionPerformed(event);
			} else if (object == deleteMI) {
				Delete_actionPerformed(event);
			}

			refresher.start();
		}

	}

	/**
	 * Erzeugt ein neues LiveRecovery
	 * 
	 * @param event
	 */
	void NewDB_actionPerformed(final java.awt.event.ActionEvent event) {
		// Opens ManageLiveRecovery with true, whereas the Properties path for database nodes
		// passes false.
		final String iconValue = treePanel.getSelectionPathNode().getIconValue();
		final String itemName = treePanel.getSelectedNodeString();
		final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();

		sesamLogger.debug("itemName: " + itemName);

		final ManageLiveRecovery manageLr = new ManageLiveRecovery(parent,
				itemName, iconValue, treePanel, dbConnection, true);
		manageLr.show();
	}

	/**
	 * Ruft den Dialog zur Eigenschaftenbearbeitung auf oder startet das
	 * LiveRecovery
	 * 
	 * @param event
	 */
	void Properties_actionPerformed(final java.awt.event.ActionEvent event) {
		String iconName = null;
		String iconValue = null;
		String itemName = null;
		// The wait cursor and the disabled buttons stay in place until the chosen dialog's show()
		// returns.
		Properties.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		setButtons(false);

		iconName = treePanel.getSelectionPathNode().getIconName();
		iconValue = treePanel.getSelectionPathNode().getIconValue();
		itemName = treePanel.getSelectedNodeString();

		// The icon name picks the dialog: exactly "server" opens the remote server dialog, a
		// "client" prefix opens the client dialog, and a "psapdb" or "ssapdb" prefix opens
		// ManageLiveRecovery; a null or any other name opens nothing.
		if (iconName != null) {
			if (iconName.equals("server")) {
				final SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(
						parent, null, itemName);
				rsDlg.show();
			} else {
				if (iconName.startsWith("client")) {
					final LocalDBConns dbConnection = treePanel
							.getCurrentDBConnection();
					// Without a current database connection no dialog is opened.
					if (dbConnection != null) {
						final ClientDialog clientDlg = new ClientDialog(parent,
								itemName, iconValue, treePanel, dbConnection);
						clientDlg.show();
					}
				} else if (iconName.startsWith("psapdb")
						|| iconName.startsWith("ssapdb")) {
					final LocalDBConns dbConnection = treePanel
							.getCurrentDBConnection();
					if (dbConnection != null) {
						final ManageLiveRecovery manageLr = new ManageLiveRecovery(
								parent, itemName, iconValue, treePanel,
								dbConnection, false);
						manageLr.show();
					}
				}
			}
		}
		Properties.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Erzeugt einen neuen SLR-Client oder liefert eine Fehlermeldung
	 * 
	 * @param event
	 */
	void NewClient_actionPerformed(final java.awt.event.ActionEvent event) {
		// These values are read before anything changes; for a client node they are replaced below
		// by those of its parent.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();

		NewClient.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		setButtons(false);
		// A new client is created beneath the parent of the selected client node, so the parent is
		// selected first and its user object and icon value are read from the new selection.
		if (iconName != null && iconName.startsWith("client")) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "location";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
			iconValue = treePanel.getSelectionPathNode().getIconValue();
			final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				final ComponentLicCheck clc = new ComponentLicCheck();

				// SlrNew opens only when the license check allows another client on this
				// connection.
				if (clc.licenseAllowsNewClient(parent, dbConnection)) {
					final SlrNew slrNewDlg = new SlrNew(parent, itemName,iconValue, treePanel, dbConnection);
					slrNewDlg.show();
				}
			}
		} else {
			// A null icon name or any selection that is not a client node gets the localized error
			// message.
			JXOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ComponentClient.Dialog_New_client"),
					LocalStrings.getString("ComponentClient.Dialog_Sesam"),
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		// Cursor and buttons are restored on both branches.
		NewClient.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Startet den Browser
	 * 
	 * @param event
	 */
	void Help_actionPerformed(final java.awt.event.ActionEvent event) {
		ProgramExecuter.startBrowser("componenttopology");
	}

	/**
	 * Interne Klasse fuer die Gestion eines Statuswechsels
	 */
	class SymPropertyChange extends java.lang.Object implements java.beans.PropertyChangeListener {
		/**
		 * Methode propertyChange
		 * 
		 * @param event
		 */
		public void propertyChange(final java.beans.PropertyChangeEvent event) {
			final Object object = event.getSource();
			// Only events from the current tree panel are handled.
			if (object == treePanel) {
				treePanel_propertyChange(event);
			}
		}
	}

	/**
	 * Startet bei einem Doppelklick die Methode Properties_actionPerformed(...)
	 */
	void treePanel_propertyChange(final java.beans.PropertyChangeEvent event) {
		// The tree panel reports a double click as property "mouse" with old value "Double";
		// doClick replays it through SymAction, which also stops and restarts the timer.
		if (event.getPropertyName() == "mouse" && event.getOldValue() == "Double") {
			Properties.doClick();
		}
	}

	/**
	 * Methode Delete_actionPerformed
	 * 
	 * @param event
	 */

	void Delete_actionPerformed(final java.awt.event.ActionEvent event) {
	}

	/**
	 * Aktualisiert die Eintraege im Verzeichnisbaum.
	 */
	public void refreshTree() {
		sesamLogger.debug("ComponentClient.refreshTree...");
		sesamLogger.debug("  RowCount=" + treePanel.tree.getRowCount());
		final TreeModel tm = treePanel.tree.getModel();

		tm.getClass();
		TreePath tp = null;
		IconNode iNode = null;
		// JTree.getRowCount counts only rows currently shown, so nodes inside collapsed branches
		// are not visited.
		final int numRows = treePanel.tree.getRowCount();
		for (int i = 0; i < numRows; i++) {
			tp = treePanel.tree.getPathForRow(i);
			if (tp != null) {
				iNode = (IconNode) tp.getLastPathComponent();
				// Only nodes whose icon name is exactly "client" are refreshed, unlike the prefix
				// match used by the button handlers.
				if (iNode.getIconName() != null
						&& iNode.getIconName().equals("client")) {
					refreshClient(iNode);
				}
			}
		}
	}

	/**
	 * Methode refreshClient
	 * 
	 * @param iNode
	 */
	private void refreshClient(final IconNode iNode) {
	}

	/**
	 * Timer fuer das Hintergrundupdate
	 */
	static class Refresher extends javax.swing.Timer implements java.awt.event.ActionListener {
		private static final long serialVersionUID = -8159739825162359537L;
		private final SlrDbs slrDbs;

		/**
		 * Konstruktor Refresher
		 * 
		 * @param slrDbs
		 */
		Refresher(final SlrDbs slrDbs) {
			// A javax.swing.Timer with a 5000 ms delay that repeats by default and sends its ticks
			// to this instance's actionPerformed on the event dispatch thread.
			super(5000, null);
			this.slrDbs = slrDbs;
			addActionListener(this);
		}

		/**
		 * Methode actionPerformed
		 * 
		 * @param event
		 */
		public void actionPerformed(final ActionEvent event) {
		}
	}

	/**
	 * Methode getCVSId
	 * 
	 * @return String
	 */
	String getCVSId() {
		return "$Id: SlrDbs.java,v 1.22 2008/12/10 15:20:54 jdoe Exp $";
	}

	static class SymInternalFrame extends InternalFrameAdapter {
		private final SlrDbs slrDbs;

		SymInternalFrame(final SlrDbs slrDbs) {
			this.slrDbs = slrDbs;
		}

		public void internalFrameClosing(final javax.swing.event.InternalFrameEvent event) {
			final Object object = event.getSource();
			// Reacts only when the closing frame is the SlrDbs this adapter was created for.
			if (object == slrDbs) {
				slrDbs.ComponentClient_windowClosing(event);
			}
		}
	}

	void ComponentClient_windowClosing(
			final javax.swing.event.InternalFrameEvent event) {
		// Stopping the timer on close ends the periodic ticks for this frame.
		refresher.stop();
	}
	
}

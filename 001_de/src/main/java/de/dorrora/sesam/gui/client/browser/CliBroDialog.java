/*
 * Shows a Swing dialog that lists the directories and application entries of one backup client
 * host as a tree that loads lazily, and gathers the paths the user picks into a comma-separated
 * list. Each constructor sets the mode fields, loads host and platform data through
 * setHostConnection, then calls showContentPane. That method builds the UI, chooses the access
 * mode and starts a thread whose run() lists the root directory. Every listing line, whatever its
 * source, goes through addChildNode, which parses one line format and calls an icon-specific node
 * factory. The Apply popup runs setSelectionList to check and append a path to listString; OK
 * copies the list into callingTextField. With no host connection the dialog acts as a standalone
 * program and exits the JVM when it closes.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.TaskDialog;
import de.dorrora.sesam.gui.client.access.CliBroDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.swing.ColoredProgressBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import symantec.itools.awt.ImagePanel;

/**
 * Implements Runnable only so showContentPane can hand this object to a new Thread; run() performs
 * the first root listing off the event thread.
 */
public class CliBroDialog extends JDialog implements Runnable {
	private static final long serialVersionUID = 5641521246396333064L;
	/**
	 * Upper bound, in characters, of the comma-separated selection list; it is also the progress
	 * bar maximum, so the bar reads as list length out of 254. checkgListLength and getList
	 * enforce it.
	 */
	final int maxListLength = 254;
	/**
	 * A single picked path longer than this is rejected by setSelectionList before any other check
	 * runs.
	 */
	final int maxPathLength = 224;
	/**
	 * Paths added since the last resetList; in "single" mode setSelectionList accepts a path only
	 * while this is 0.
	 */
	private int pathSelectionCount = 0;
	/**
	 * Set to 1 when the global Trace.actLevel is 7 or more. Values above 0 turn on console
	 * tracing; values above 1 add the detailed lines in getPathFromNode, addChildNode and the
	 * selection listener.
	 */
	int traceLevel = 0;
	/**
	 * Port used by retrieveTreeViaSocket when accessCommand is "ctrl".
	 */
	private int socketPort = 11301;
	private int xSize = 500;
	private int ySize = 400;
	/**
	 * showStartTime and showStopTime are used only to print elapsed seconds in setErrorMsg just
	 * before a forced exit.
	 */
	long showStartTime;
	long showStopTime;
	/**
	 * The range 0..maxListLength matches the list limit; every change to listString is followed by
	 * setValue(listString.length()).
	 */
	ColoredProgressBar progressBar = new ColoredProgressBar(0, maxListLength);
	JLabel progressLabel = new JLabel();
	/**
	 * Hidden field that holds the path of the node selected last and the seeded list; it stays in
	 * the layout only to carry text.
	 */
	JTextField invisibleAddressTextField;
	JTextField sumDisplayTextField;
	JTree tree;
	JButton cancelButton = new JButton();
	JButton okButton = new JButton();
	JPanel buttonPanel = new JPanel();
	private Frame parentFrame = null;
	private CliBroDataAccess dataAccess = null;
	private LocalDBConns dbConnection;
	LocalDBConns hostConnection = null;
	private String clientHost = "";
	/**
	 * Receives the final list when OK is pressed; it is null until setCallingTextField is called,
	 * and while null OK writes nothing.
	 */
	JTextField callingTextField = null;
	/**
	 * Either "single" or "multi". The restore-wizard constructor forces "single", which changes
	 * the title and lets setSelectionList accept only one directory path.
	 */
	private String selectionMode = "multi";
	private RestoreWizard parentRestoreWizard = null;
	private TaskDialog parentTaskDialog = null;
	private String taskType = "";
	/**
	 * True when a task dialog opened the browser for its exclude field; it decides which parent
	 * field seeds the list and which exit routine exitWithDBSource calls.
	 */
	private boolean globalExcludeFlag = false;
	/**
	 * Prefix that treeExpanded puts before every expanded path. It stays empty unless the exclude
	 * branch of the task-dialog constructor copies rootDirString into it.
	 */
	private String excludeNetWareRootDir = "";
	/**
	 * Node last handed to retrieveTreeForNode; run() repoints it from the detached listing node to
	 * topTreeNode, and the selection listener compares selected leaves with it.
	 */
	private DefaultMutableTreeNode currentTreeNode = null;
	private DefaultMutableTreeNode topTreeNode;
	private Action treeClickAction;
	private DefaultTreeModel treeModel;
	private JPopupMenu popupMenu;
	/**
	 * Path under the mouse when the popup was last shown; the Expand/Collapse and Apply actions
	 * act on it and return early while it is null.
	 */
	TreePath clickedPath;
	/**
	 * Filled by the registry scan or the local database probes with keys such as "exchange_user"
	 * or "lotus_datapath"; setListDBInfo and the exit routines read it.
	 */
	private Hashtable databaseHash = null;
	/**
	 * Holds /proc/mounts lines keyed "mount_N"; built only when "/" is listed locally on Linux,
	 * and read by getMountPoint.
	 */
	private Hashtable mountPointsHash = null;
	/**
	 * Values found by the registry scan ("sm_ini", "client_os") that later feed node tooltips.
	 */
	private Hashtable sepKeywordsHash = null;
	private String popupMenuApply = CliBroStrings.getString("CliBroDialog.PopupMenu_Apply");
	private String popupMenuCleanup = CliBroStrings.getString("CliBroDialog.PopupMenu_Cleanup");
	private String popupMenuCollapse = CliBroStrings.getString("CliBroDialog.PopupMenu_Collapse");
	private String popupMenuExpand = CliBroStrings.getString("CliBroDialog.PopupMenu_Expand");
	private String popupMenuInfo = CliBroStrings.getString("CliBroDialog.PopupMenu_Info");
	private final String mainTitle = CliBroStrings.getString("CliBroDialog.MainTitle"); //$NON-NLS-1$
	private final String SLASH = "/"; //$NON-NLS-1$
	private final String SM_CLIENT = "sm_client"; //$NON-NLS-1$
	private final char COLON = ':'; //$NON-NLS-1$
	private final char MINUS = '-'; //$NON-NLS-1$
	private final char UNDERSCORE = '_';
	private final char SP = ' '; //$NON-NLS-1$
	/**
	 * Starts as "exec"; showContentPane switches it to "rmi" when a host connection exists, or to
	 * "java" for the local host without one. retrieveTreeForNode sends any value other than java,
	 * dir, ctrl or rmi to the process listing.
	 */
	private String accessCommand = "exec";
	private String clientOS = ""; //$NON-NLS-1$
	private String clientPlatform = ""; //$NON-NLS-1$
	private String currentTooltip = ""; //$NON-NLS-1$
	private String failureMessage = ""; //$NON-NLS-1$
	private String listString = ""; //$NON-NLS-1$
	/**
	 * failureMessage as it stood after the last popup decision; setErrorMsg compares against it so
	 * one failure is not shown again for every listed line.
	 */
	private String preventDoublePopupMessage = ""; //$NON-NLS-1$
	private String rmiServer = null;
	private String rmiUserName = "root";
	/**
	 * Directory that run() lists first; it is "/" unless the exclude-mode branch of the
	 * task-dialog constructor rewrites it.
	 */
	String rootDirString = SLASH; //$NON-NLS-1$
	/**
	 * User that remote commands run as on the client: "system" for a Windows platform, otherwise
	 * "root" (see setHostConnection).
	 */
	private String rootUserName = "root";
	private String taskDialogList = ""; //$NON-NLS-1$
	String actSource = ""; //$NON-NLS-1$
	/**
	 * When true, retrieveTreeViaRmi scans the registry of a Windows client while listing "/".
	 * setHostConnection sets it from the "scan_win32_reg" default.
	 */
	private boolean checkWin32Registry = false;
	/**
	 * Set by the selection listener when the last selected node is a leaf; in "single" mode it
	 * blocks setSelectionList from adding the path.
	 */
	private boolean restoreTargetIsFile = false;
	/**
	 * True only for a UNIX client in task-dialog exclude mode; it changes the title and makes
	 * setSelectionList turn paths into anchored patterns.
	 */
	private boolean unixExcludeFlag = false;

	/**
	 * Restore-wizard entry point: single selection, no task dialog, fresh hashes.
	 * setHostConnection has to run before showContentPane because showContentPane reads
	 * hostConnection to choose the access mode, and its last step starts the listing thread.
	 */
	public CliBroDialog(RestoreWizard parent, String host, LocalDBConns dbConn) {
		super(parent.getRestoreWizardDialog());
		if (Trace.actLevel >= 7) {
			traceLevel = 1;
		}
		// setHostConnection clears these two again, because parentRestoreWizard is already set
		// when it runs.
		setUnixExcludeFlag(false);
		setParentTaskDialog(null);
		// Assigned directly because setSelectionMode maps only the word "restore" to "single".
		selectionMode = "single"; //$NON-NLS-1$
		mountPointsHash = null;
		databaseHash = null;
		sepKeywordsHash = null;
		parentRestoreWizard = parent;
		this.dbConnection = dbConn;
		setHostConnection(dbConn, host);
		// The wizard's bounds are used for centering only when Placer has no stored bounds for
		// this dialog.
		showContentPane(parent.getRestoreWizardDialog().getBounds(), host);
		if (traceLevel > 0)
			System.out.println("CliBroDialog() END OF CONSTRUCTOR WITH DB CONNECTION. isModal()=" + isModal()); //$NON-NLS-1$
	}

	/**
	 * Task-dialog entry point: multi selection, seeded from the parent's source field, or from its
	 * exclude field when excludeFlag is true. In exclude mode with one specific task type, listing
	 * starts under the node for the chosen source instead of at "/".
	 */
	public CliBroDialog(TaskDialog parent, String host, LocalDBConns dbConn, String type, boolean excludeFlag) {
		super(parent);
		if (Trace.actLevel >= 7) {
			traceLevel = 1;
		}
		mountPointsHash = null;
		databaseHash = null;
		sepKeywordsHash = null;
		setParentTaskDialog(parent);
		setGlobalExcludeFlag(excludeFlag);
		this.dbConnection = dbConn;
		setHostConnection(dbConn, host);
		// A null type becomes "" so the later equalsIgnoreCase calls never see null.
		if (type == null)
			type = ""; //$NON-NLS-1$
		taskType = type;
		setSelectionMode("multi"); //$NON-NLS-1$
		if (!isGlobalExcludeFlag()) {
			setTaskDialogList(parent.getSourceTextField().getText());
		} else {
			setTaskDialogList(parent.getExcludeTextField().getText());
			if (type.equalsIgnoreCase("NetWare")) { //$NON-NLS-1$
				actSource = parent.getSourceTextField().getText();
				// recoverSlashes turns a source such as "SYS:data" into "SYS:/data", which is then
				// placed under one of two per-host file-system nodes depending on whether it
				// starts with "/".
				actSource = recoverSlashes(parent.getSourceTextField().getText());
				if (actSource.startsWith(SLASH)) {
					rootDirString = "/NetWare/"+host+".Linux File System"+actSource; //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					rootDirString = "/NetWare/"+host+".Netware File System/"+actSource; //$NON-NLS-1$ //$NON-NLS-2$
				}
				// Kept so treeExpanded can put the same prefix before each relative path it builds
				// from the tree.
				excludeNetWareRootDir = rootDirString;
			}
		}
		showContentPane(parent.getBounds(), host);
		if (traceLevel > 0)
			System.out.println("CliBroDialog() END OF DIALOG CONSTRUCTOR WITH DB CONNECTION. isModal()=" + isModal()); //$NON-NLS-1$
	}

	/**
	 * Puts a slash after every colon, then removes the slash again if it ends the string.
	 * Examples: "SYS:data" gives "SYS:/data", "SYS:" stays "SYS:", and "A:B:" gives "A:/B:".
	 */
	private String recoverSlashes(String source) {
		String ret = source.replaceAll(":",":/");
		if (ret.endsWith(":/"))
			return ret.substring(0, ret.length()-1);
		return ret;
	}

	/**
	 * Runs once from each constructor. It sizes and places the dialog, decides access mode and
	 * title, builds the root node, tree, panels and popup menu, makes the dialog visible and
	 * finally starts the thread that lists rootDirString.
	 */
	private void showContentPane(Rectangle bounds, String host) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.showContentPane()..."); //$NON-NLS-1$
		showStartTime = System.currentTimeMillis();
		if (traceLevel > 0)
			System.out.println("   showContentPane() START"); //$NON-NLS-1$
		// The size must be set before vCenter, which centers using getSize().
		setSize(xSize, ySize);
		if (!Placer.retrieveBounds(this) && bounds != null)
			vCenter(bounds);
		// A connection means remote execution; without one the mode stays "exec" unless the host
		// turns out to be local.
		if (hostConnection != null)
			setAccessCommand("rmi"); //$NON-NLS-1$
		if (traceLevel > 0)
			System.out.println("   showContentPane() SET HOST"); //$NON-NLS-1$
		clientHost = host;
		// A null or empty host falls back to the local host name.
		if (clientHost == null || clientHost.compareTo("") == 0) { //$NON-NLS-1$
			clientHost = getHostName();
		}
		String checkhost = clientHost.toLowerCase();
		String localhost = getHostName().toLowerCase();
		String sub = ""; //$NON-NLS-1$
		// Only the first dot-separated label of each lowercased name is compared, so a fully
		// qualified and a short form of the same host name count as the same host.
		sub = StringUtils.getQuery(checkhost, '.', 0);
		if (sub.compareTo("") != 0) //$NON-NLS-1$
			checkhost = sub;
		sub = StringUtils.getQuery(localhost, '.', 0);
		if (sub.compareTo("") != 0) //$NON-NLS-1$
			localhost = sub;
		// Local host with no connection: the tree is read straight from the local file system
		// through retrieveTreeViaJava.
		if (checkhost.compareTo(localhost) == 0 && hostConnection == null) {
			setAccessCommand("java"); //$NON-NLS-1$
		}
		if (traceLevel > 0)
			System.out.println("   showContentPane() COMPARE HOST localhost=" + localhost + " checkhost=" + checkhost //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			        + " accessCommand=" + getAccessCommand()); //$NON-NLS-1$
		// Later checks overwrite earlier titles, so restore ("single") mode wins over exclude
		// mode, and exclude mode wins over the ssh title.
		String title = mainTitle + " [" + host + "] "; //$NON-NLS-1$ //$NON-NLS-2$
		if (getAccessCommand().equals("ssh")) { //$NON-NLS-1$
			title = mainTitle + " [" + clientHost + "] via " + getAccessCommand() + " access"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if (isUnixExcludeFlag()) {
			title = mainTitle + " [" + host + "] " + CliBroStrings.getString("CliBroDialog.Text_exclude_mode"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if (selectionMode.equals("single")) { //$NON-NLS-1$
			title = mainTitle + " [" + host + "] " + CliBroStrings.getString("CliBroDialog.Text_restore_mode"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		setTitle(title);
		// For the one task type tested here the root shows the selected source in exclude mode, or
		// that type's icon with the host name otherwise; every other type gets a computer icon
		// with the host name.
		if (taskType.equalsIgnoreCase("NetWare")) { //$NON-NLS-1$
			if (getParentTaskDialog() != null && isGlobalExcludeFlag()) {
				actSource = getParentTaskDialog().getSourceTextField().getText();
				this.topTreeNode = new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FOLDER, actSource));
			} else {
				this.topTreeNode = new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNETWARE, clientHost));
			}
		} else {
			this.topTreeNode = new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_COMPUTER, clientHost));
		}
		this.treeModel = new DefaultTreeModel(topTreeNode);
		// The tree is subclassed only to return the tooltip stored on the file node under the
		// mouse; the root and placeholder nodes have no file node, so they show none.
		this.tree = new JTree(treeModel) {
			private static final long serialVersionUID = -2396052507715831175L;

			public String getToolTipText(MouseEvent ev) {
				if (ev == null)
					return null;
				TreePath tp = this.getPathForLocation(ev.getX(), ev.getY());
				if (tp == null)
					return null;
				// show the tooltip stored at the file node under the mouse
				CliBroFileNodeView fnode = getFileNode(getTreeNode(tp));
				if (fnode == null)
					return null;
				return fnode.getToolTip();
			}

		};
		// Without this registration a JTree never asks getToolTipText, so the override would not
		// take effect.
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.putClientProperty("JTree.lineStyle", "Angled"); //$NON-NLS-1$ //$NON-NLS-2$
		TreeCellRenderer renderer = new CliBroIconCellRenderer();
		tree.setCellRenderer(renderer);
		tree.addTreeExpansionListener(new DirExpansionListener());
		tree.addTreeSelectionListener(new DirSelectionListener());
		// Single tree selection: several paths are collected by using Apply repeatedly, not by
		// selecting several nodes at once.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.setEditable(false);
		ImagePanel imagePanel = new ImagePanel();
		// A vetoed banner image is ignored; the panel just stays blank.
		try {
			imagePanel.setImageURL(CliBroIcons.ICON_WIZARD);
		} catch (PropertyVetoException e) {
		}
		imagePanel.setLayout(null);
		getContentPane().add("North", imagePanel);
		imagePanel.setBounds(0, 0, 600, 72);
		Container browserContainer = new Container();
		browserContainer.setLayout(new BorderLayout());
		// The address field is added but hidden; it only carries the selected path and the seeded
		// list as text.
		this.invisibleAddressTextField = new JTextField();
		this.invisibleAddressTextField.setVisible(false);
		browserContainer.add(invisibleAddressTextField, "North");
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(tree);
		browserContainer.add(scrollPane, "Center");
		this.sumDisplayTextField = new JTextField();
		sumDisplayTextField.setBackground(Color.white);
		sumDisplayTextField.setEditable(false);
		browserContainer.add(sumDisplayTextField, "South");
		getContentPane().add(browserContainer);
		// Runs after sumDisplayTextField exists, because setTaskDialogList() writes the seeded
		// list into it.
		if (getParentTaskDialog() != null) {
			setTaskDialogList();
		}
		progressLabel.setText(null);
		progressLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		progressBar.setPreferredSize(new Dimension(200, 22));
		progressBar.setPreString(CliBroStrings.getString("CliBroDialog.Val_Pre_String")); //$NON-NLS-1$
		progressBar.setPostString(CliBroStrings.getString("CliBroDialog.Val_Post_String")); //$NON-NLS-1$
		progressBar.setStringPainted(true);
		// Starts the bar at the length of the seeded list (0 when nothing was seeded).
		progressBar.setValue(getListString().length());
		okButton.setText(CliBroStrings.getString("CliBroDialog.Button_OK")); //$NON-NLS-1$
		okButton.setActionCommand("OK"); //$NON-NLS-1$
		okButton.setToolTipText(CliBroStrings.getString("CliBroDialog.ToolTip_Button_OK")); //$NON-NLS-1$
		cancelButton.setText(CliBroStrings.getString("CliBroDialog.Button_Cancel")); //$NON-NLS-1$
		cancelButton.setActionCommand("Cancel"); //$NON-NLS-1$
		cancelButton.setToolTipText(CliBroStrings.getString("CliBroDialog.ToolTip_Button_Cancel")); //$NON-NLS-1$
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(progressLabel, null);
		buttonPanel.add(progressBar, null);
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
		getContentPane().add(buttonPanel, "South");
		// ### SETUP POPUP ###
		this.popupMenu = new JPopupMenu();
		// EXPAND/COLLAPSE POPUP
		treeClickAction = new AbstractAction(popupMenuExpand) {
			// The label of this entry is switched between expand and collapse texts by
			// showTreePopup to match the state of the node clicked.
			private static final long serialVersionUID = 5832576190452529458L;

			public void actionPerformed(ActionEvent e) {
				if (clickedPath == null)
					return;
				tree.setSelectionPath(clickedPath);
				if (tree.isExpanded(clickedPath)) {
					tree.collapsePath(clickedPath);
				} else {
					// makeVisible opens any collapsed ancestors first, so the expansion shows up
					// on screen.
					tree.makeVisible(clickedPath);
					tree.expandPath(clickedPath);
				}
			}
		};
		popupMenu.add(treeClickAction);
		popupMenu.addSeparator();
		// INFO POPUP
		Action actionInfo = new AbstractAction(popupMenuInfo) {
			private static final long serialVersionUID = -9142187220903057080L;

			public void actionPerformed(ActionEvent e) {
				System.out.println("POPOUP INFO mainpath=" + clickedPath);
				showLegend();
			}
		};
		popupMenu.add(actionInfo);
		popupMenu.addSeparator();
		// CLEANUP POPUP
		Action actionCleanup = new AbstractAction(popupMenuCleanup) {
			private static final long serialVersionUID = 932723816915086056L;

			// Empties the list, selection and summary field and puts the bar back to 0; the tree
			// itself is not reloaded.
			public void actionPerformed(ActionEvent e) {
				System.out.println("POPOUP CLEANUP mainpath=" + clickedPath); //$NON-NLS-1$
				resetList();
				progressBar.setValue(getListString().length());
				progressBar.repaint();
			}
		};
		popupMenu.add(actionCleanup);
		popupMenu.addSeparator();
		// APPLY POPUP
		Action actionApply = new AbstractAction(popupMenuApply) {
			private static final long serialVersionUID = 8339741191256154906L;

			// Apply: setSelectionList returns either the whole new list or "" when it rejected the
			// path or passed it to a chooser and exit routine. A non-empty failureMessage means
			// the last listing failed, and that message is shown in place of any change.
			public void actionPerformed(ActionEvent e) {
				System.out.println("POPOUP APPLY mainpath=" + clickedPath); //$NON-NLS-1$
				if (clickedPath == null)
					return;
				tree.setSelectionPath(clickedPath);
				tree.makeVisible(clickedPath);
				String oldList = getListString();
				String text = setSelectionList(getPathFromNode(clickedPath));
				if (failureMessage.compareTo("") != 0) { //$NON-NLS-1$
					String text2 = failureMessage;
					setErrorMsg("info_popup", text2); //$NON-NLS-1$
					return;
				}
				if (text.equals("")) //$NON-NLS-1$
					return;
				// By this point setSelectionList has already stored the longer list, so passing
				// oldList back through checkgListLength and setListString is what undoes an
				// addition that went past 254 characters.
				setListString(checkgListLength(oldList, text));
				sumDisplayTextField.setText(getListString());
				progressBar.setValue(getListString().length());
				progressBar.repaint();
			}
		};
		popupMenu.add(actionApply);
		tree.add(popupMenu);
		// Closing saves the bounds and clears the list. Without a host connection the dialog runs
		// as a standalone program, so closing it ends the JVM.
		WindowListener wndCloser = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Placer.saveBounds((Window) e.getSource());
				resetList();
				if (hostConnection == null)
					System.exit(0);
			}
		};
		addWindowListener(wndCloser);
		// Both listeners go on both tree and menu: SymMouse opens the popup on any mouse press,
		// and PopupTrigger covers platforms whose trigger comes on release.
		popupMenu.addMouseListener(new SymMouse());
		popupMenu.addMouseListener(new PopupTrigger());
		tree.addMouseListener(new PopupTrigger());
		tree.addMouseListener(new SymMouse());
		okButton.addActionListener(new SymAction());
		cancelButton.addActionListener(new SymAction());
		// The listing thread starts only after setVisible returns, so the window already exists
		// while run() fills the tree.
		this.setVisible(true);
		setResizable(true);
		Thread runner = new Thread(this);
		runner.start();
	}

	/**
	 * Prints the three possible parents and the text fields; it does nothing unless tracing is on.
	 */
	protected void traceTextFields() {
		if (traceLevel > 0) {
			System.out.println("traceTextFields()..."); //$NON-NLS-1$
			System.out.println("  FR parent: '" + parentFrame + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println("  TD parent: '" + getParentTaskDialog() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println("  RW parent: '" + parentRestoreWizard + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println("  isGlobalExcludeFlag()=" + isGlobalExcludeFlag()); //$NON-NLS-1$
			if (getParentTaskDialog() != null) {
				System.out.println("  parentTaskDialog.getSourceTextField() .getText()='" + getParentTaskDialog().getSourceTextField().getText() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				System.out.println("  parentTaskDialog.getExcludeTextField().getText()='" + getParentTaskDialog().getExcludeTextField().getText() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			System.out.println("                 invisibleAddressTextField.getText()='" + invisibleAddressTextField.getText() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Returns gList when it has at most 254 characters. Otherwise it shows the too-long message,
	 * puts the bar back to the old length and returns gListOld. Example: an old list of 250 and a
	 * new one of 260 gives a popup, the bar at 250, and the old list returned.
	 */
	protected String checkgListLength(String gListOld, String gList) {
		int gListLen = gList.length();
		int gListOldLen = gListOld.length();
		if (gListLen > maxListLength) {
			String text = CliBroStrings.getString("CliBroDialog.String_too_long"); //$NON-NLS-1$
			showErrorMsg(text);
			progressBar.setValue(gListOldLen);
			progressBar.repaint();
			return gListOld;
		}
		return gList;
	}

	/**
	 * Parent choice used by every popup here: the task dialog if present, else the restore-wizard
	 * dialog, else parentFrame. JOptionPane uses a default frame when the parent is null.
	 */
	private void showErrorMsg(String text) {
		Component parentComponent = null;
		if (getParentTaskDialog() != null) {
			parentComponent = getParentTaskDialog();
		} else {
			if (parentRestoreWizard != null) {
				parentComponent = parentRestoreWizard.getRestoreWizardDialog();
			} else {
				parentComponent = parentFrame;
			}
		}
		JOptionPane.showMessageDialog(parentComponent, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
	}

	/**
	 * Every node this dialog puts in the model is a DefaultMutableTreeNode, so the cast holds for
	 * any path from this tree.
	 */
	DefaultMutableTreeNode getTreeNode(TreePath path) {
		return (DefaultMutableTreeNode) (path.getLastPathComponent());
	}

	/**
	 * Unwraps CliBroIconData to reach the file node. It returns null for the root (whose wrapped
	 * object is the host or source string), for the Boolean placeholders and for the "dummy"
	 * nodes.
	 */
	CliBroFileNodeView getFileNode(DefaultMutableTreeNode node) {
		if (node == null)
			return null;
		Object obj = node.getUserObject();
		if (obj instanceof CliBroIconData)
			obj = ((CliBroIconData) obj).getObject();
		if (obj instanceof CliBroFileNodeView)
			return (CliBroFileNodeView) obj;
		else
			return null;
	}

	/**
	 * Shows the wait cursor and disables the tree on the event thread, lists the root on this
	 * thread into a node that is not part of the model, then moves the results into topTreeNode on
	 * the event thread. The displayed model is therefore never changed off the event thread.
	 */
	public void run() {
		if (traceLevel > 0)
			System.out.println("   run() RUNNING THREAD"); //$NON-NLS-1$
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				tree.setEnabled(false);
			}
		});
		String rootDir = this.rootDirString;
		if (traceLevel > 0)
			System.out.println("   run() rootDir='" + rootDir + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		// The root is listed into a detached node, whose children are moved to the tree on the
		// event thread.
		final DefaultMutableTreeNode listedNode = new DefaultMutableTreeNode();
		retrieveTreeForNode(rootDirString, listedNode, traceLevel);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// add() removes a child from its old parent, so taking child 0 each time empties
				// listedNode as it goes.
				while (listedNode.getChildCount() > 0) {
					topTreeNode.add((DefaultMutableTreeNode) listedNode.getChildAt(0));
				}
				// retrieveTreeForNode recorded the detached node as current; pointing it at
				// topTreeNode keeps the leaf check in the selection listener working against a
				// node that is really in the tree.
				if (currentTreeNode == listedNode) {
					currentTreeNode = topTreeNode;
				}
				treeModel.reload(topTreeNode);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				tree.setEnabled(true);
			}
		});
	}

	private void scanLinuxClient(CajoExeAccess exe, DefaultMutableTreeNode dmtNode) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vScanLinuxClient()..."); //$NON-NLS-1$
	}

	/**
	 * Runs reg.exe queries on the client through exe. Only the first line of each reply is used,
	 * split on tabs into type, key and value, and only the value is tested. The method adds root
	 * entries for what it finds and fills databaseHash and sepKeywordsHash; entries appear in the
	 * tree in the order they are added here.
	 */
	private void scanWin32Client(CajoExeAccess exe, DefaultMutableTreeNode dmtNode) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vScanWin32Client()..."); //$NON-NLS-1$
		String host = "", user = "", cmd = "", buf = "", type = "", key = "", val = ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		if (databaseHash == null)
			databaseHash = new Hashtable();
		if (sepKeywordsHash == null)
			sepKeywordsHash = new Hashtable();
		host = clientHost;
		user = rootUserName;
		// As in the other remote commands here, the command and its arguments are joined by double
		// quotes.
		cmd = "reg.exe\"QUERY\"HKLM\\software\\SEP Elektronik GmbH\\sesam\\SM_INI\"";
		buf = exe.executeClient(host, user, cmd);
		// The first reply goes through setErrorMsg in silent mode, so a known connection error
		// (unknown host, refused connection) brings up its forced popup, and exits when there is
		// no host connection, before further queries run.
		setErrorMsg("", buf); //$NON-NLS-1$
		buf = StringUtils.getQuery(buf, '\n', 0);
		type = StringUtils.getQuery(buf, '\t', 0);
		key = StringUtils.getQuery(buf, '\t', 1);
		val = StringUtils.getQuery(buf, '\t', 2);
		if (traceLevel > 0)
			System.out.println("   vScanWin32Client() type=" + type + " key=" + key + " val=" + val); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
		// The value is kept only if it has a backslash after the first character, that is, if it
		// looks like a Windows path.
		if (!val.equals("") && val.indexOf('\\') > 0) //$NON-NLS-1$
			sepKeywordsHash.put("sm_ini", val); //$NON-NLS-1$
		cmd = "reg.exe\"QUERY\"HKLM\\Software\\Microsoft\\Windows NT\\CurrentVersion\\ProductName\"";
		buf = exe.executeClient(host, user, cmd);
		buf = StringUtils.getQuery(buf, '\n', 0);
		type = StringUtils.getQuery(buf, '\t', 0);
		key = StringUtils.getQuery(buf, '\t', 1);
		val = StringUtils.getQuery(buf, '\t', 2);
		if (traceLevel > 0)
			System.out.println("   vScanWin32Client() type=" + type + " key=" + key + " val=" + val); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
		// The product name is stored for the system entry's tooltip only when its first nine
		// characters equal the literal tested.
		if (val.length() > 9 && val.substring(0, 9).equals("Microsoft")) { //$NON-NLS-1$
			sepKeywordsHash.put("client_os", val); //$NON-NLS-1$
		}
		// The system entry is added whatever the queries return. Its line uses the listing format:
		// quoted name, type "fb", then one more field.
		addChildNode("\"system_state\" fb 0\r\n", dmtNode); //$NON-NLS-1$
		host = clientHost;
		user = rootUserName;
		cmd = "reg.exe\"QUERY\"HKLM\\system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS\\DisplayName\"";
		buf = exe.executeClient(host, user, cmd);
		buf = StringUtils.getQuery(buf, '\n', 0);
		type = StringUtils.getQuery(buf, '\t', 0);
		key = StringUtils.getQuery(buf, '\t', 1);
		val = StringUtils.getQuery(buf, '\t', 2);
		if (traceLevel > 0)
			System.out.println("   vScanWin32Client() type=" + type + " key=" + key + " val=" + val); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
		// The two exact display names choose both the entry label and the version stored under
		// "exchange_version".
		if (val.equals("Microsoft Exchange Server 5.5")) { //$NON-NLS-1$
			addChildNode("\"Exchange Server 5.x\" fb 0\r\n", dmtNode); //$NON-NLS-1$
			databaseHash.put("exchange_version", "Exchange Server 5.x"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (val.equals("Microsoft Exchange 2000 Server")) { //$NON-NLS-1$
			addChildNode("\"Exchange Server\" fb 0\r\n", dmtNode); //$NON-NLS-1$
			databaseHash.put("exchange_version", "Exchange Server"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// For either version the two service account names are also read; the exit routines show a
		// warning when both are present and differ.
		if (val.equals("Microsoft Exchange Server 5.5") || val.equals("Microsoft Exchange 2000 Server")) { //$NON-NLS-1$   //$NON-NLS-2$  //$NON-NLS-3$
			cmd = "reg.exe\"QUERY\"HKLM\\system\\CurrentControlSet\\services\\MSExchangeIS\\ObjectName\""; //$NON-NLS-1$
			buf = exe.executeClient(host, user, cmd);
			buf = StringUtils.getQuery(buf, '\n', 0);
			type = StringUtils.getQuery(buf, '\t', 0);
			key = StringUtils.getQuery(buf, '\t', 1);
			val = StringUtils.getQuery(buf, '\t', 2);
			if (!val.equals("")) { //$NON-NLS-1$
				databaseHash.put("exchange_user", val);} //$NON-NLS-1$
			cmd = "reg.exe\"QUERY\"HKLM\\system\\CurrentControlSet\\services\\sm_main\\ObjectName\""; //$NON-NLS-1$
			buf = exe.executeClient(host, user, cmd);
			buf = StringUtils.getQuery(buf, '\n', 0);
			type = StringUtils.getQuery(buf, '\t', 0);
			key = StringUtils.getQuery(buf, '\t', 1);
			val = StringUtils.getQuery(buf, '\t', 2);
			if (!val.equals("")) { //$NON-NLS-1$
				databaseHash.put("exchange_sepuser", val); //$NON-NLS-1$
			}
		}
		host = clientHost;
		user = rootUserName;
		cmd = "reg.exe\"QUERY\"HKLM\\software\\Microsoft\\MSSQLServer\\Setup\\SQLPath\"";
		buf = exe.executeClient(host, user, cmd);
		buf = StringUtils.getQuery(buf, '\n', 0);
		type = StringUtils.getQuery(buf, '\t', 0);
		key = StringUtils.getQuery(buf, '\t', 1);
		val = StringUtils.getQuery(buf, '\t', 2);
		if (traceLevel > 0)
			System.out.println("   vScanWin32Client() type=" + type + " key=" + key + " val=" + val); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
		// A path-like install value is all that is needed to add this database entry; the path
		// itself is not stored.
		if (!val.equals("") && val.indexOf('\\') > 0) { //$NON-NLS-1$
			addChildNode("\"MS SQL Server\" fb 0\r\n", dmtNode); //$NON-NLS-1$
		}
		host = clientHost;
		user = rootUserName;
		cmd = "reg.exe\"QUERY\"HKLM\\software\\Lotus\\Domino\\DataPath\"";
		buf = exe.executeClient(host, user, cmd);
		buf = StringUtils.getQuery(buf, '\n', 0);
		type = StringUtils.getQuery(buf, '\t', 0);
		key = StringUtils.getQuery(buf, '\t', 1);
		val = StringUtils.getQuery(buf, '\t', 2);
		if (traceLevel > 0)
			System.out.println("   vScanWin32Client() type=" + type + " key=" + key + " val=" + val); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
		// The data path is stored so the exit routines can put it in front of the chosen database
		// name.
		if (!val.equals("") && val.indexOf('\\') > 0) { //$NON-NLS-1$
			addChildNode("\"Lotus Notes\" fb 0\r\n", dmtNode); //$NON-NLS-1$
			databaseHash.put("lotus_datapath", val); //$NON-NLS-1$
		}
	}

	/**
	 * Lists a local directory by running the shell dir command and cutting its output at fixed
	 * columns. On Windows NT or 2000, "/" instead makes it call itself in "dir_/" mode for each
	 * drive letter, and each listable drive adds one "dt" entry. The listing lines found are also
	 * returned as one string.
	 */
	private String smClientFormat(String format, String dir, DefaultMutableTreeNode dmtNode) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.smClientFormat()..."); //$NON-NLS-1$
		String retValue = ""; //$NON-NLS-1$
		String shell = ""; //$NON-NLS-1$
		String cmd = ""; //$NON-NLS-1$
		String dircmd = ""; //$NON-NLS-1$
		String line = ""; //$NON-NLS-1$
		String err = ""; //$NON-NLS-1$
		String buf = ""; //$NON-NLS-1$
		String name = ""; //$NON-NLS-1$
		String showname = ""; //$NON-NLS-1$
		String time = ""; //$NON-NLS-1$
		String NL = "\r\n"; //$NON-NLS-1$
		BufferedReader in = null;
		Process p = null;
		String sep = System.getProperty("file.separator"); //$NON-NLS-1$
		String os = System.getProperty("os.name"); //$NON-NLS-1$
		int i = 0;
		boolean bValid = false;
		if (dir == null) {
			dir = SLASH;
		}
		if ((os.compareTo("Windows NT") == 0 || os.compareTo("Windows 2000") == 0) && dir.compareTo(SLASH) == 0) { //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$
			// The codes 99 to 122 are the letters c through z, so drives a and b are never tried.
			for (i = 99; i <= 122; i++) { // from c to z
				buf = ((char) i) + ":" + sep; //$NON-NLS-1$
				smClientFormat("dir_/", buf, dmtNode); //$NON-NLS-1$
			}
			return dir;
		}
		if (format.compareTo("dir") == 0 || format.compareTo("dir_/") == 0) { //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
			try {
				if (os.compareTo("Windows NT") == 0 || os.compareTo("Windows 2000") == 0) { //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
					shell = "cmd /C"; //$NON-NLS-1$
				}
				// Forward slashes become backslashes and doubled backslashes are collapsed. The
				// trailing backslash added below goes only on paths longer than three characters,
				// so a drive root like "C:\" stays as it is.
				dir = StringUtils.changeFromTo(dir, SLASH.charAt(0), '\\');
				dir = StringUtils.checkDouble(dir, '\\');
				dircmd = StringUtils.changeFromTo(dir, SLASH.charAt(0), (char) 0);
				if (dircmd.length() > 3) {
					dircmd = dircmd + "\\"; //$NON-NLS-1$
				}
				cmd = shell + " dir /OGN " + "\"" + dircmd + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$
				// The drive probe passes the path without quotes.
				if (format.compareTo("dir_/") == 0) { //$NON-NLS-1$
					cmd = shell + " dir /OGN " + dircmd; //$NON-NLS-1$
				}
				if (traceLevel > 0)
					System.out.println("   smClientFormat() TRY: '" + cmd + "'"); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
				p = Runtime.getRuntime().exec(cmd);
				try {
					in = new BufferedReader(new InputStreamReader(p.getInputStream()));
					while ((line = in.readLine()) != null) {
						bValid = false;
						if (traceLevel > 0)
							System.out.println("   smClientFormat() GOT:" + line); //$NON-NLS-1$
						// i counts lines read, so the first five lines (the header of the dir
						// output) are never parsed.
						if (i > 4) {
							// Fixed columns: date in 0-9, the directory marker in 24-28, the name
							// from 39 on. Lines of 39 characters or fewer are not cut.
							if (line.length() > 39) {
								time = line.substring(0, 10);
								buf = line.substring(24, 24 + 5);
								name = line.substring(39, line.length());
							}
							// Skips ".", ".." and lines whose date column is blank, which keeps
							// summary lines out.
							if (name.compareTo("") != 0 && name.compareTo(".") != 0 && name.compareTo("..") != 0 && time.compareTo("          ") != 0) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$
								if (buf.compareTo("<DIR>") == 0) { //$NON-NLS-1$
									name = StringUtils.changeFromTo(dir + "/" + name, '\\', '/'); //$NON-NLS-1$
									name = StringUtils.checkDouble(name, '/');
									showname = "\"" + name + "\" d_ "; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
									if (traceLevel > 0)
										System.out.println(showname);
									bValid = true;
								} else {
									name = StringUtils.changeFromTo(dir + "/" + name, '\\', '/'); //$NON-NLS-1$
									name = StringUtils.checkDouble(name, '/');
									showname = "\"" + name + "\" f_ "; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
									if (traceLevel > 0)
										System.out.println(showname);
									bValid = true;
								}
							}
							if (bValid) {
								retValue += showname + NL;
								// In "dir_/" mode the first valid entry just proves the drive can
								// be listed; it is replaced by one "dt" line for the drive itself,
								// added, and returned at once.
								if (format.compareTo("dir_/") == 0) { //$NON-NLS-1$
									showname = "\"" + dir + "\" dt " + NL; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
									retValue = showname;
								}
								// With no target node the line is printed instead of added.
								if (dmtNode == null) {
									System.out.print(showname + NL);
								} else {
									addChildNode(showname + NL, dmtNode);
								}
								if (format.compareTo("dir_/") == 0) //$NON-NLS-1$
									return retValue;
							}
						}
						i++;
					}
					if (traceLevel > 0)
						System.out.println("   smClientFormat() DONE: '" + cmd + "'"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
					return retValue;
				} catch (Exception e) {
					err = e.toString();
					System.out.println("   smClientFormat() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
					return retValue;
				}
			} catch (Exception e) {
				err = e.toString();
				System.out.println("   smClientFormat() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				return retValue;
			}
		}
		return retValue;
	}

	/**
	 * Returns the system entry line only for level "topinfo" on a local Windows NT or 2000 machine
	 * with a backslash separator; otherwise it returns "".
	 */
	private String getRegistryDataBaseInfo(String level) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.getRegistryDataBaseInfo()..."); //$NON-NLS-1$
		String ret = "";
		String os = System.getProperty("os.name"); //$NON-NLS-1$
		String sep = System.getProperty("file.separator");
		String NL = "\r\n"; //$NON-NLS-1$
		if (sep.equals("\\") && level.equals("topinfo")) { //$NON-NLS-1$  //$NON-NLS-2$
			if (os.equals("Windows 2000") || os.equals("Windows NT")) { //$NON-NLS-1$  //$NON-NLS-2$
				ret = "\"system_state\" fb 0" + NL;
			}
		}
		return ret;
	}

	/**
	 * Parses data of the form "key=value|key=value" into databaseHash; "a=1|b=2" stores a to 1 and
	 * b to 2, and a repeated key keeps its last value. databaseHash must already exist;
	 * getDataBase creates it before calling.
	 */
	private void putDatabaseHash(String data){
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vSetDBHash()..."); //$NON-NLS-1$
		if (data != null && !data.equals("")){
			char cSep = '|';
			int iLines = StringUtils.iGetMaxCount(data, cSep);
			for (int h = 0; h < iLines; h++){
				String line = StringUtils.getQuery(data, cSep, h);
				String key = StringUtils.getQuery(line, '=', 0);
				String val = StringUtils.getQuery(line, '=', 1);
				databaseHash.put(key, val);
			}
		}
	}
	
	/**
	 * Local probe used when listing "/" in "java" mode. It starts a fresh databaseHash, asks
	 * SEPUtils which databases exist on this machine and adds a root entry for each in a fixed
	 * order, merging each database's info string. A null node still leaves the hash reset.
	 */
	private void getDataBase(DefaultMutableTreeNode dmtNode) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.getDataBase()..."); //$NON-NLS-1$
		databaseHash = new Hashtable();
		String info = "";
		if (dmtNode == null)
			return;
		if (SEPUtils.bIsOracle()) {
			addChildNode("\"ORACLE\" fb 0\r\n", dmtNode); //$NON-NLS-1$
			info = SEPUtils.getOracleDataBaseInfo();
			putDatabaseHash(info);
		}
		if (SEPUtils.bIsMSSQL()) {
			addChildNode("\"MS SQL Server\" fb 0\r\n", dmtNode); //$NON-NLS-1$
			info = SEPUtils.getMSSQLDataBaseInfo();
			putDatabaseHash(info);
		}
		if (SEPUtils.bIsMSExch2000()) {
			addChildNode("\"Exchange Server\" fb 0\r\n", dmtNode); //$NON-NLS-1$
			info = SEPUtils.getExchangeDataBaseInfo();
			putDatabaseHash(info);
		}
		if (SEPUtils.bIsMSExch5x()) {
			addChildNode("\"Exchange Server 5.x\" fb 0\r\n", dmtNode); //$NON-NLS-1$
			info = SEPUtils.getExchangeDataBaseInfo();
			putDatabaseHash(info);
		}
		if (SEPUtils.bIsLotusNotes()) {
			addChildNode("\"Lotus Notes\" fb 0\r\n", dmtNode); //$NON-NLS-1$
			info = SEPUtils.getLotusDataBaseInfo();
			putDatabaseHash(info);
		}
		if (SEPUtils.bIsMySQL()) {
			addChildNode("\"MySQL\" fb 0\r\n", dmtNode); //$NON-NLS-1$
			info = SEPUtils.getMySQLDataBaseInfo();
			putDatabaseHash(info);
		}
		if (SEPUtils.bIsSLOX()) {
			addChildNode("\"SuSE Linux Openexchange Server\" fb 0\r\n", dmtNode); //$NON-NLS-1$
		}
		if (SEPUtils.bIsDOCU()) {
			addChildNode("\"Documentum\" fb 0\r\n", dmtNode); //$NON-NLS-1$
		}
		info = getRegistryDataBaseInfo("topinfo"); //$NON-NLS-1$
		if (!info.equals("")) {
			addChildNode(info, dmtNode);
		}
	}

	/**
	 * Searches the mount table for a line whose second space-separated field equals dir exactly.
	 * The first field is returned only if it has a colon past its first character or starts with
	 * "//"; any other match counts as no mount and gives "". Example: "srv:/export /mnt nfs ..."
	 * with dir "/mnt" gives "srv:/export".
	 */
	private String getMountPoint(String dir) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.getMountPoint()..."); //$NON-NLS-1$
		String ret = ""; //$NON-NLS-1$
		if (mountPointsHash == null)
			return ret;
		for (Enumeration e = mountPointsHash.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String val = (String) mountPointsHash.get(key);
			String dev = StringUtils.getQuery(val, SP, 0);
			String mp = StringUtils.getQuery(val, SP, 1);
			if (mp.equals(dir)) {
				if (dev.indexOf(':') > 0) {
					if (traceLevel > 0)
						System.out.println("   getMountPoint() " + val); //$NON-NLS-1$
					return dev;
				}
				if (dev.length() > 2 && dev.charAt(0) == SLASH.charAt(0) && dev.charAt(1) == SLASH.charAt(0)) {
					if (traceLevel > 0)
						System.out.println("   getMountPoint() " + val); //$NON-NLS-1$
					return dev;
				}
			}
		}
		return ret;
	}

	/**
	 * Rebuilt on each call. On anything but Linux the table stays empty, so getMountPoint finds
	 * nothing and no directory gets the mount subtype.
	 */
	private void setMountPointTable() {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vSetMountPointTable()..."); //$NON-NLS-1$
		String os = System.getProperty("os.name"); //$NON-NLS-1$
		mountPointsHash = new Hashtable();
		if (os.equals("Linux")) { //$NON-NLS-1$
			String file = "/proc/mounts"; //$NON-NLS-1$
			File FFile = new File(file);
			if (FFile.exists()) {
				try {
					String mount = ""; //$NON-NLS-1$
					String line = ""; //$NON-NLS-1$
					BufferedReader reader = null;
					int j = 0;
					reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
					while ((line = reader.readLine()) != null) {
						mount = "mount_" + j; //$NON-NLS-1$
						// The key order does not matter, since getMountPoint scans every entry.
						mountPointsHash.put(mount, line); // /proc/mounts line
						j++;
					}
					reader.close();
				} catch (Exception err) {
					System.out.println("   getMountPoint() " + err.toString()); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Lists a local directory through the File API and returns lines in the same layout the remote
	 * listings use, so addChildNode parses both alike. Invalid input yields an error text in place
	 * of a listing. Windows "/" lists the drive roots.
	 */
	private String smClientDir(String dir) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.smClientDir()..."); //$NON-NLS-1$
		File FWorkDir = null;
		File FCurDir = null;
		String ret = ""; //$NON-NLS-1$
		String all = ""; //$NON-NLS-1$
		int iValid = -1;
		String sep = System.getProperty("file.separator"); //$NON-NLS-1$
		if (dir == null) {
			FWorkDir = new File("."); //$NON-NLS-1$
			FCurDir = new File(FWorkDir.getAbsolutePath());
			ret = "smClientDir() " + "DO NOT USE RELATIVE PATH"; //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			if (dir.compareTo(".") == 0 || dir.compareTo("..") == 0) { //$NON-NLS-1$  //$NON-NLS-2$
				ret = "smClientDir() " + "DO NOT USE RELATIVE PATH"; //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// On a backslash system "/" means the list of drives, so iValid is 1 here.
				if (dir.compareTo(SLASH) == 0 && sep.compareTo("\\") == 0) { //$NON-NLS-1$  //$NON-NLS-2$
					FCurDir = new File(dir);
					iValid = 1;
				} else {
					FCurDir = new File(dir);
				}
			}
		}
		if (!FCurDir.exists()) {
			ret = "smClientDir() " + FCurDir.getAbsolutePath() + " DOES NOT EXIST"; //$NON-NLS-1$  //$NON-NLS-2$
		} else {
			if (iValid != 1) {
				if (FCurDir.isDirectory()) {
					iValid = 0;
				} else {
					ret = "smClientDir() " + FCurDir.getAbsolutePath() + " IS NOT A DIRECTORY"; //$NON-NLS-1$  //$NON-NLS-2$
				}
			}
		}
		// The mount table is read only when the top directory is listed, then reused for the
		// directories under it.
		if (dir.equals(SLASH)) {
			setMountPointTable();
		}
		if (iValid == 1) { // Windows root: list the drives
			File file = FCurDir;
			// Each root's trailing separator is cut and added back, giving lines like "\"C:\\" dt ".
			File FAFiles[] = File.listRoots();
			for (int i = 0; i < FAFiles.length; i++) {
				String name = FAFiles[i].toString();
				all = ""; //$NON-NLS-1$
				name = name.substring(0, name.length() - 1);
				if (FAFiles[i].isDirectory()) {
					all = "\"" + name + sep + "\" " + "dt" + " "; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
					ret += all + "\n"; //$NON-NLS-1$
				}
			}
		} else if (iValid == 0) {
			Vector vFile = new Vector();
			Vector vDir = new Vector();
			File FAFiles[] = FCurDir.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					return true;
				}
			});
			for (int i = 0; i < FAFiles.length; i++) {
				if (traceLevel > 0)
					System.out.println("CliBroDialog.smClientDir() " + FAFiles[i].getName()); //$NON-NLS-1$
				Date dateModi = new Date(FAFiles[i].lastModified());
				String name = FAFiles[i].getAbsolutePath();
				String showname = ""; //$NON-NLS-1$
				String type = "f"; //$NON-NLS-1$
				String subtype = "_"; //$NON-NLS-1$
				// Each date adds two space-separated tokens. That puts the size at token 6 of the
				// text after the closing quote, which is where addChildNode looks for it.
				String createdate = "yyyy.MM.dd HH:mm:ss"; //$NON-NLS-1$
				String modidate = "yyyy.MM.dd HH:mm:ss"; //$NON-NLS-1$
				String size = Long.toString(FAFiles[i].length());
				String sub = ""; //$NON-NLS-1$
				all = ""; //$NON-NLS-1$
				// The pattern argument names the Date.toString layout and the target layout
				// "yyyy.MM.dd HH:mm:ss", in that order.
				modidate = StringUtils.date2date("EEE MMM d HH:mm:ss z yyyy 2 yyyy.MM.dd HH:mm:ss", dateModi.toString()); //$NON-NLS-1$
				// Swaps each platform separator for "/" one character at a time, so "C:\data"
				// becomes "C:/data".
				for (int j = 0; j < name.length(); j++) {
					sub = name.substring(j, j + 1);
					if (sub.compareTo(sep) == 0) {
						showname = showname + SLASH;
					} else {
						showname = showname + sub;
					}
				}
				if (FAFiles[i].isDirectory()) {
					type = "d"; //$NON-NLS-1$
					subtype = "_"; //$NON-NLS-1$
					all = "\"" + showname + "\" " + type + subtype + " " + createdate + " " + modidate + " " + size; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$
					// A directory is first formatted with subtype "_"; the line is rebuilt with
					// "m" only when getMountPoint reports a matching device.
					subtype = "m"; //$NON-NLS-1$
					if (!getMountPoint(FAFiles[i].getAbsolutePath()).equals(""))
						all = "\"" + showname + "\" " + type + subtype + " " + createdate + " " + modidate + " " + size; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$
					vDir.addElement(all);
				} else {
					subtype = "_"; //$NON-NLS-1$
					all = "\"" + showname + "\" " + type + subtype + " " + createdate + " " + modidate + " " + size; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$
					vFile.addElement(all);
				}
			}
			// Each group is sorted on the whole line, which starts with the quoted path, so the
			// order is by path; all files come before all directories.
			Collections.sort(vFile);
			for (Iterator it = vFile.iterator(); it.hasNext();) {
				all = (String) it.next();
				ret += all + "\n"; //$NON-NLS-1$
			}
			Collections.sort(vDir);
			for (Iterator it = vDir.iterator(); it.hasNext();) {
				all = (String) it.next();
				ret += all + "\n"; //$NON-NLS-1$
			}
		}
		if (traceLevel > 0)
			System.out.println(ret);
		return ret;
	}

	/**
	 * Returns null when the image cannot be located; the exception is printed.
	 */
	URL urlImage(String path) {
		try {
			ImageLoader imageLoader = new ImageLoader();
			URL url = imageLoader.getURL(path);
			return url;
		} catch (Exception e) {
			System.out.println("   urlImage() " + e.toString()); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Centers the dialog on bounds, or on the screen when bounds is null. Example: bounds
	 * (100,100,800,600) and size 500x400 give location (250,200).
	 */
	private void vCenter(Rectangle bounds) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vCenter()..."); //$NON-NLS-1$
		Rectangle frameBounds = null;
		if (bounds != null) {
			frameBounds = bounds;
		} else {
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
		}
		Dimension size = this.getSize();
		this.setLocation((frameBounds.x + frameBounds.width / 2) - size.width / 2, (frameBounds.y + frameBounds.height / 2) - size.height / 2);
		this.toFront();
	}

	/**
	 * Opens the legend dialog; the popup Info action calls it.
	 */
	final void showLegend() {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.showLegend()..."); //$NON-NLS-1$
		new CliBroInfo(this, this, CliBroStrings.getString("CliBroDialog.Title_Legende")); //$NON-NLS-1$
	}

	/**
	 * Returns "" without a dialog when there are no options. Otherwise it shows a choice list with
	 * the last option preselected, under the same parent order as showErrorMsg. Cancel makes
	 * JOptionPane return null, which exitWithDBSource ignores.
	 */
	private String showInputDialog(String title, String text, String[] aOption) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.showInputDialog()..."); //$NON-NLS-1$
		String ret = ""; //$NON-NLS-1$
		if (aOption.length < 1)
			return ret;
		if (getParentTaskDialog() != null) {
			ret = (String) JOptionPane.showInputDialog(getParentTaskDialog(), text, title, JOptionPane.QUESTION_MESSAGE, null, aOption, aOption[aOption.length - 1]);
		} else {
			if (parentRestoreWizard != null) {
				ret = (String) JOptionPane.showInputDialog(parentRestoreWizard.getRestoreWizardDialog(), text, title, JOptionPane.QUESTION_MESSAGE, null, aOption,
				        aOption[aOption.length - 1]);
			} else {
				ret = (String) JOptionPane.showInputDialog(parentFrame, text, title, JOptionPane.QUESTION_MESSAGE, null, aOption, aOption[aOption.length - 1]);
			}
		}
		return ret;
	}

	/**
	 * Maps known raw error texts to localized messages and returns the mapped text, or err itself
	 * when nothing matches. Every recognized text also sets failureMessage. Because addChildNode
	 * sends each listed name through here, an empty name sets failureMessage too, and
	 * setSelectionList refuses selections until the next listing clears it.
	 */
	private String setErrorMsg(String mode, String err) {
		String ret = ""; //$NON-NLS-1$
		String text = ""; //$NON-NLS-1$
		String check = ""; //$NON-NLS-1$
		boolean bForcePopup = false;
		ret = err;
		text = err;
		if (err.compareTo(" CTRLD reply: Could not find executable in specified path(s).") == 0) { //$NON-NLS-1$
			ret = "sm_client" + CliBroStrings.getString("CliBroDialog.Error_CTRL_Path"); //$NON-NLS-1$ //$NON-NLS-2$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		// Only the first 40 characters are compared, so any host name may follow the fixed prefix.
		if (err.length() > 40) {
			if (err.substring(0, 40).equals("Remote IP address could not be resolved:")) { //$NON-NLS-1$
				ret = CliBroStrings.getString("CliBroDialog.Error_IP_resolving"); //$NON-NLS-1$
				text = ret;
				failureMessage = ret;
				bForcePopup = true;
			}
		}
		if (ret.compareTo("") == 0) { //$NON-NLS-1$
			ret = CliBroStrings.getString("CliBroDialog.Error_space"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
		}
		if (ret.compareTo("vShowTree() INVALID_HANDLE_VALUE") == 0) { //$NON-NLS-1$
			ret = CliBroStrings.getString("CliBroDialog.Error_invalid_handle"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
		}
		// Compares everything after the first four characters with a 16-character tail, so only a
		// 20-character text can match.
		if (ret.length() > 18) {
			if (ret.substring(4, ret.length()).compareTo("ltige Option - /") == 0) { //$NON-NLS-1$
				ret = CliBroStrings.getString("CliBroDialog.Error_tree.com") + "sm_client"; //$NON-NLS-1$ //$NON-NLS-2$
				text = ret;
				failureMessage = ret;
			}
		}
		if (ret.compareTo("STATUS=WARNING MSG=no valid function was given in -f") == 0) { //$NON-NLS-1$
			ret = "sm_client" + CliBroStrings.getString("CliBroDialog.Error_older_sm_client_version") + clientHost; //$NON-NLS-1$ //$NON-NLS-2$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("couldn't create stream socket Connection refused: no further information") == 0) { //$NON-NLS-1$
			ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline") + clientHost; //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.lang.NullPointerException") == 0) { //$NON-NLS-1$
			ret = clientHost + CliBroStrings.getString("CliBroDialog.Error_no_data"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.net.NoRouteToHostException: Operation timed out: no further information") == 0) { //$NON-NLS-1$
			ret = clientHost + CliBroStrings.getString("CliBroDialog.Error_routing"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.net.UnknownHostException: " + clientHost) == 0) { //$NON-NLS-1$
			ret = clientHost + CliBroStrings.getString("CliBroDialog.Error_unknown_host"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.net.ConnectException: Connection refused: no further information") == 0) { //$NON-NLS-1$
			ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline") + clientHost; //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo(CliBroStrings.getString("CliBroDialog.String_too_long")) == 0) { //$NON-NLS-1$
			ret = CliBroStrings.getString("CliBroDialog.String_too_long"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		// Takes the text after the first ']' up to the next ':' and compares it with two fixed
		// replies.
		check = StringUtils.getQuery(err, ']', 1);
		if (check.compareTo("") != 0) { //$NON-NLS-1$
			check = StringUtils.getQuery(check, ':', 0);
			if (check.compareTo(" is not allowed to connect or security problem for user") == 0) { //$NON-NLS-1$
				ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_access") + clientHost; //$NON-NLS-1$
				text = ret;
				failureMessage = ret;
				bForcePopup = true;
			}
			if (check.compareTo("Login denied") == 0) { //$NON-NLS-1$
				ret = clientHost + ": " + CliBroStrings.getString("CliBroDialog.Error_Login_denied"); //$NON-NLS-1$ //$NON-NLS-2$
				text = ret;
				failureMessage = ret;
				bForcePopup = true;
			}
		}
		if (ret.compareTo("java.io.IOException: CreateProcess: \"/\" error=5") == 0) { //$NON-NLS-1$
			ret = "sm_client" + CliBroStrings.getString("CliBroDialog.Error_cmd_notfound") + clientHost; //$NON-NLS-1$ //$NON-NLS-2$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("GOT NO RMI SERVER NAME") == 0) { //$NON-NLS-1$
			ret = CliBroStrings.getString("CliBroDialog.Error_RMI_servername");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("GOT NO DB CONNECTION ON") == 0) { //$NON-NLS-1$
			ret = CliBroStrings.getString("CliBroDialog.Error_RMI_connection"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("SSH EMPTY STREAM") == 0) { //$NON-NLS-1$
			ret = CliBroStrings.getString("CliBroDialog.Error_ssh_emtpy_stream"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
		}
		if (ret.compareTo("SSH NOT ACTIVE") == 0) { //$NON-NLS-1$
			ret = CliBroStrings.getString("CliBroDialog.Error_no_ssh"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
		}
		// Forced messages always pop up; other texts pop up only in "info_popup" mode. Outside
		// "info_popup" mode a popup is skipped when failureMessage equals the one shown last. A
		// failure raised for many lines of one listing therefore appears once.
		if (bForcePopup || mode.compareTo("info_popup") == 0) { //$NON-NLS-1$
			if (traceLevel > 0)
				System.out.println("   setErrorMsg()    parent: '" + parentFrame + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			if (traceLevel > 0)
				System.out.println("   setErrorMsg() TD parent: '" + getParentTaskDialog() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			if (traceLevel > 0)
				System.out.println("   setErrorMsg() RW parent: '" + parentRestoreWizard + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			// In "info_popup" mode the message always shows; a forced message shows only when
			// failureMessage differs from the one recorded last time.
			if (mode.compareTo("info_popup") == 0 || (failureMessage != null && preventDoublePopupMessage != null && !failureMessage.equals(preventDoublePopupMessage))) { //$NON-NLS-1$
				if (getParentTaskDialog() != null) {
					JOptionPane.showMessageDialog(getParentTaskDialog(), text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
				} else {
					if (parentRestoreWizard != null) {
						JOptionPane.showMessageDialog(parentRestoreWizard.getRestoreWizardDialog(), text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(parentFrame, text, CliBroStrings.getString(
						        "CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
					}
				}
			}
			preventDoublePopupMessage = failureMessage;
			if (bForcePopup) {
				showStopTime = System.currentTimeMillis();
				// Without a host connection a forced error ends the standalone program after
				// printing the elapsed seconds since showContentPane started.
				if (hostConnection == null) {
					long diffTime = (showStopTime - showStartTime) / 1000;
					System.out.println("   setErrorMsg() TIME [s] " + diffTime); //$NON-NLS-1$
					System.exit(0);
				}
			}
		}
		return ret;
	}

	/**
	 * Saves the window bounds, then disposes; any exception from either step is swallowed.
	 */
	final void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Plain information popup under the usual parent order, with no failure bookkeeping.
	 */
	private void vPopupMsg(String text) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vPopupMsg()..."); //$NON-NLS-1$
		if (getParentTaskDialog() != null) {
			JOptionPane.showMessageDialog(getParentTaskDialog(), text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
		} else {
			if (parentRestoreWizard != null) {
				JOptionPane.showMessageDialog(parentRestoreWizard.getRestoreWizardDialog(), text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(parentFrame, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns "" when the local host name cannot be resolved; the exception is printed.
	 */
	private String getHostName() {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.getHostName()..."); //$NON-NLS-1$
		String buf = ""; //$NON-NLS-1$
		try {
			buf = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			System.out.println(e);
		}
		return buf;
	}

	/**
	 * Called by both constructors before showContentPane. It reads the server record (client id
	 * "0"), the host's OS, and the platforms of client and server. From these it picks the remote
	 * user names, reads the registry-scan default, and settles which parent and which exclude mode
	 * apply.
	 */
	private void setHostConnection(LocalDBConns dbConn, String host) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.setHostConnection()..."); //$NON-NLS-1$
		this.hostConnection = dbConn;
		String cliendId = "0";
		Client server = getDataAccess().getClient(cliendId);
		rmiServer = server.getName();
		String client_os = getDataAccess().getOsFromClients(host);
		String server_os = server.getOs();
		String client_platform = getDataAccess().getPlatformFromOperSystems(client_os);
		String server_platform = getDataAccess().getPlatformFromOperSystems(server_os);
		rootUserName = "root";
		// Windows platforms run remote commands as "system", everything else as "root"; a null
		// platform keeps "root".
		if (client_platform != null && (client_platform.equals("WNT") || client_platform.equals("Windows"))) { //$NON-NLS-1$  //$NON-NLS-2$
			rootUserName = "system"; //$NON-NLS-1$
		}
		rmiUserName = "root";
		if (server_platform != null && (server_platform.equals("WNT") || server_platform.equals("Windows"))) { //$NON-NLS-1$  //$NON-NLS-2$
			rmiUserName = "system"; //$NON-NLS-1$
		}
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vSetDbConnection() os=" + clientOS + " user=" + rootUserName); //$NON-NLS-1$   //$NON-NLS-2$
		String key = "scan_win32_reg";
		String userName = "sesam";
		String value = getDataAccess().getDefaultsValue(key, userName);
		// A missing or empty default turns the scan on. Otherwise only a positive integer turns it
		// on: "1" enables, while "0" or "yes" disables ("yes" fails to parse and leaves -1).
		if (value == null || value.equals("")){
			checkWin32Registry = true;
		} else {
			if (traceLevel > 0)
				System.out.println("   vSetDbConnection() value='" + value + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			int iCheck = -1;
			try {
				iCheck = Integer.parseInt(value);
			} catch (NumberFormatException e){
			}
			if (iCheck > 0){
				checkWin32Registry = true;
			} else {
				checkWin32Registry = false;
			}
		}
		if (traceLevel > 0)
			System.out.println("   vSetDbConnection() os='" + client_os + "', platform='" + client_platform +
				"' for host '" + host + "' with RMI server '" + rmiServer + "' scan_win32_registry='" + checkWin32Registry+ "'"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$
		clientOS = client_os;
		clientPlatform = client_platform;
		// With a task dialog present the wizard link is dropped; the restore constructor sets
		// parentRestoreWizard first, so there the task dialog and exclude mode are dropped
		// instead.
		if (getParentTaskDialog() != null) {
			parentRestoreWizard = null;
		}
		setUnixExcludeFlag(false);
		// Written as "UNIX".equals so a null platform gives false rather than an exception.
		if ("UNIX".equals(client_platform) && getParentTaskDialog() != null && isGlobalExcludeFlag()) //$NON-NLS-1$
			setUnixExcludeFlag(true);
		if (parentRestoreWizard != null) {
			setUnixExcludeFlag(false);
			setParentTaskDialog(null);
		}
	}

	/**
	 * Accepts only the six listed mode names; any other value leaves accessCommand as it was.
	 */
	private void vSetAccessMode(String access) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vSetAccessMode()..."); //$NON-NLS-1$
		ArrayList<String> supported = new ArrayList<String>();
		supported.add("ctrl"); //$NON-NLS-1$
		supported.add("exec"); //$NON-NLS-1$
		supported.add("rmi"); //$NON-NLS-1$
		supported.add("java"); //$NON-NLS-1$
		supported.add("dir"); //$NON-NLS-1$
		supported.add("ssh"); //$NON-NLS-1$
		if (supported.contains(access)) {
			setAccessCommand(access);
		}
		if (traceLevel > 0)
			System.out.println("   vSetAccessMode() ACCESS MODE:" + getAccessCommand()); //$NON-NLS-1$
	}

	/**
	 * Sets the trace level directly, ignoring the Trace.actLevel rule applied in the constructors.
	 */
	private void vSetTrace(int iTrace) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vSetTrace()..."); //$NON-NLS-1$
		traceLevel = iTrace;
		if (traceLevel > 0)
			System.out.println("   vSetTrace() TRACE IS ON"); //$NON-NLS-1$
	}

	/**
	 * Only "restore" gives "single"; any other word, "multi" included, gives "multi".
	 */
	public void setSelectionMode(String job) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.setSelectionMode()..."); //$NON-NLS-1$
		if (job.compareTo("restore") == 0) { //$NON-NLS-1$
			selectionMode = "single"; //$NON-NLS-1$
		} else {
			selectionMode = "multi"; //$NON-NLS-1$
		}
		if (traceLevel > 0)
			System.out.println("   setSelectionMode() IS " + selectionMode); //$NON-NLS-1$
	}

	/**
	 * Seeds list, hidden field and summary from the parent's text, adding a trailing comma when
	 * missing so later paths continue the list: "/etc" becomes "/etc,". An empty parent text
	 * leaves everything empty.
	 */
	private void setTaskDialogList() {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.setTaskDialogList()..."); //$NON-NLS-1$
		if (!this.getTaskDialogList().equals("")) { //$NON-NLS-1$
			if (this.getTaskDialogList().charAt(this.getTaskDialogList().length() - 1) == ',') {
				invisibleAddressTextField.setText(this.getTaskDialogList());
				sumDisplayTextField.setText(this.getTaskDialogList());
				setListString(this.getTaskDialogList());
			} else {
				invisibleAddressTextField.setText(this.getTaskDialogList() + ",");
				sumDisplayTextField.setText(this.getTaskDialogList() + ",");
				setListString(this.getTaskDialogList() + ",");
			}
		}
	}

	/**
	 * Clears the list, the selection count, the tree selection and the hidden field.
	 * restoreTargetIsFile is left as it is.
	 */
	final void resetList() {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.resetList()..."); //$NON-NLS-1$
		setListString(""); //$NON-NLS-1$
		pathSelectionCount = 0;
		tree.clearSelection();
		invisibleAddressTextField.setText(""); //$NON-NLS-1$
		sumDisplayTextField.setText(getListString());
	}

	public void setCallingTextField(JTextField textField) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.setCallingTextFiled()..."); //$NON-NLS-1$
		this.callingTextField = textField;
	}

	/**
	 * Removes one trailing comma and stores the result back ("/a,/b," becomes "/a,/b"). A list
	 * over 254 characters brings up the limit message but is still returned in full.
	 */
	private String getList() {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.getList()..."); //$NON-NLS-1$
		String text = ""; //$NON-NLS-1$
		if (getListString().length() > 0 && getListString().charAt(getListString().length() - 1) == ',') {
			setListString(getListString().substring(0, getListString().length() - 1));
		}
		if (traceLevel > 0)
			System.out.println("   getList() LIST:" + getListString()); //$NON-NLS-1$
		if (getListString().compareTo("") == 0) //$NON-NLS-1$
			text = CliBroStrings.getString("CliBroDialog.Text_empty_list"); //$NON-NLS-1$
		if (getListString().length() > maxListLength) {
			text = CliBroStrings.getString("CliBroDialog.Text_list_limit") + maxListLength; //$NON-NLS-1$
			setErrorMsg("info_popup", text); //$NON-NLS-1$
		}
		return getListString();
	}

	/**
	 * Collects databaseHash entries whose key starts with mode and is longer than it, one per
	 * line, for use as chooser options. The mssql and mysql modes take the values only; lotus
	 * takes values except lotus_datapath; other modes take key=value. Hashtable order is not
	 * fixed, so option order can vary.
	 */
	private String setListDBInfo(String mode) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.setListDBInfo()..."); //$NON-NLS-1$
		String text = ""; //$NON-NLS-1$
		String key = ""; //$NON-NLS-1$
		String val = ""; //$NON-NLS-1$
		String NL = "\n"; //$NON-NLS-1$
		String checkkey = ""; //$NON-NLS-1$
		int iCheckLen = mode.length();
		if (traceLevel > 0)
			System.out.println("   setListDBInfo() mode: " + mode + " databaseHash=" + databaseHash); //$NON-NLS-1$  //$NON-NLS-2$
		if (databaseHash == null)
			return ""; //$NON-NLS-1$
		for (Enumeration e = databaseHash.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			val = (String) databaseHash.get(key);
			checkkey = ""; //$NON-NLS-1$
			if (key.length() > iCheckLen) {
				checkkey = key.substring(0, iCheckLen);
				if (checkkey.equals(mode)) {
					if (mode.equals("mssql")) { //$NON-NLS-1$
						text = text + val + NL;
						continue;
					}
					if (mode.equals("mysql")) { //$NON-NLS-1$
						text = text + val + NL;
						continue;
					}
					if (mode.equals("lotus")) { //$NON-NLS-1$
						if (!key.equals("lotus_datapath")) { //$NON-NLS-1$
							text = text + val + NL;
						}
						continue;
					}
					text = text + key + "=" + val + NL; //$NON-NLS-1$
				}
			}
		}
		return text;
	}

	/**
	 * Hands a chosen database source back to a task dialog. An empty source first asks for
	 * confirmation; then it sets the task name and type, builds the final source, writes it to the
	 * parent's source field and the list, shows warnings, and disposes, except for one mode that
	 * keeps the dialog open with an info popup.
	 */
	@SuppressWarnings("unused")
	private void exitWithDBSourceForTaskDialog(String mode, String dbSource) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.exitWithDBSourceForTaskDialog()..."); //$NON-NLS-1$
		String text = ""; //$NON-NLS-1$
		String exch_user = "", sep_user = ""; //$NON-NLS-1$  //$NON-NLS-2$
		if (dbSource.equals("")) { //$NON-NLS-1$
			text = CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode + CliBroStrings.getString("CliBroDialog.Text_db_found_post"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			if (mode.equals("ORACLE") || mode.equals("ORACLE7")) { //$NON-NLS-1$  //$NON-NLS-2$
				text += "\n" + "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			text += "\n" + CliBroStrings.getString("CliBroDialog.Text_set_text"); //$NON-NLS-1$ //$NON-NLS-2$
			int iRet = JOptionPane.showConfirmDialog(getParentTaskDialog(), text, CliBroStrings.getString("Text_PopupTitle_confirm"), JOptionPane.YES_NO_OPTION);
			// JOptionPane.NO_OPTION is 1; closing the confirm box returns -1 and therefore carries
			// on as a Yes would.
			if (iRet == 1)
				return;
		}
		setGeneratedTaskName(mode, dbSource);
		getParentTaskDialog().getTypeCB().setSelectedItem(mode);
		if (mode.equals("Lotus Notes") && !dbSource.equals("NOTES")) { //$NON-NLS-1$  //$NON-NLS-2$
			if (databaseHash.get("lotus_datapath") != null) { //$NON-NLS-1$
				if (dbSource.equals("")) //$NON-NLS-1$
					dbSource = "*"; //$NON-NLS-1$
				String path = ""; //$NON-NLS-1$
				path = (String) databaseHash.get("lotus_datapath"); //$NON-NLS-1$
				dbSource = path + dbSource + ".nsf"; //$NON-NLS-1$
				dbSource = StringUtils.changeFromTo(dbSource, '\\', SLASH.charAt(0));
			} else {
				dbSource = dbSource + ".nsf"; //$NON-NLS-1$
				dbSource = StringUtils.changeFromTo(dbSource, '\\', SLASH.charAt(0));
			}
		}
		getParentTaskDialog().getSourceTextField().setText(dbSource);
		setListString(dbSource);
		sumDisplayTextField.setText(getListString());
		if (mode.equals("Exchange Server") || mode.equals("Exchange Server 5.x")) { //$NON-NLS-1$  //$NON-NLS-2$
			exch_user = (String) databaseHash.get("exchange_user"); //$NON-NLS-1$
			sep_user = (String) databaseHash.get("exchange_sepuser"); //$NON-NLS-1$
			if (exch_user != null && sep_user != null) {
				if (!exch_user.equals(sep_user)) {
					text = CliBroStrings.getString("CliBroDialog.Text_exch_1") + exch_user; //$NON-NLS-1$
					text += CliBroStrings.getString("CliBroDialog.Text_exch_2"); //$NON-NLS-1$
					text += CliBroStrings.getString("CliBroDialog.Text_exch_3"); //$NON-NLS-1$
					setErrorMsg("info_popup", text); //$NON-NLS-1$
				}
			}
		}
		if (mode.equals("ORACLE") || mode.equals("ORACLE7")) { //$NON-NLS-1$   //$NON-NLS-2$
			text = "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$  //$NON-NLS-2$
			setErrorMsg("info_popup", text); //$NON-NLS-1$
		}
		if (mode.equals("NetWare")) { //$NON-NLS-1$
			text = "NetWare" + CliBroStrings.getString("CliBroDialog.Text_db_found_post"); //$NON-NLS-1$ //$NON-NLS-2$
			setErrorMsg("info_popup", text); //$NON-NLS-1$
		} else {
			resetList();
			doDisposeAction();
		}
	}

	/**
	 * Exclude-mode twin of the task-dialog exit: the same confirmation, naming, source building
	 * and warnings, but the result goes only into the list, not into the parent's source field.
	 */
	@SuppressWarnings("unused")
	private void exitWithExcludeListForTaskDialog(String mode, String dbSource) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.exitWithExcludelistForTaskDialog()..."); //$NON-NLS-1$
		String text = ""; //$NON-NLS-1$
		String exch_user = "", sep_user = ""; //$NON-NLS-1$  //$NON-NLS-2$
		if (dbSource.equals("")) { //$NON-NLS-1$
			text = CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode + CliBroStrings.getString("CliBroDialog.Text_db_found_post"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			if (mode.equals("ORACLE") || mode.equals("ORACLE7")) { //$NON-NLS-1$  //$NON-NLS-2$
				text += "\n" + "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			text += "\n" + CliBroStrings.getString("CliBroDialog.Text_set_text"); //$NON-NLS-1$ //$NON-NLS-2$
			int iRet = JOptionPane.showConfirmDialog(getParentTaskDialog(), text, CliBroStrings.getString("Text_PopupTitle_confirm"), JOptionPane.YES_NO_OPTION);
			if (iRet == 1)
				return;
		}
		setGeneratedTaskName(mode, dbSource);
		getParentTaskDialog().getTypeCB().setSelectedItem(mode);
		if (mode.equals("Lotus Notes") && !dbSource.equals("NOTES")) { //$NON-NLS-1$  //$NON-NLS-2$
			if (databaseHash.get("lotus_datapath") != null) { //$NON-NLS-1$
				if (dbSource.equals("")) //$NON-NLS-1$
					dbSource = "*"; //$NON-NLS-1$
				String path = ""; //$NON-NLS-1$
				path = (String) databaseHash.get("lotus_datapath"); //$NON-NLS-1$
				dbSource = path + dbSource + ".nsf"; //$NON-NLS-1$
				dbSource = StringUtils.changeFromTo(dbSource, '\\', SLASH.charAt(0));
			} else {
				dbSource = dbSource + ".nsf"; //$NON-NLS-1$
				dbSource = StringUtils.changeFromTo(dbSource, '\\', SLASH.charAt(0));
			}
		}
		setListString(dbSource);
		sumDisplayTextField.setText(getListString());
		if (mode.equals("Exchange Server") || mode.equals("Exchange Server 5.x")) { //$NON-NLS-1$  //$NON-NLS-2$
			exch_user = (String) databaseHash.get("exchange_user"); //$NON-NLS-1$
			sep_user = (String) databaseHash.get("exchange_sepuser"); //$NON-NLS-1$
			if (exch_user != null && sep_user != null) {
				if (!exch_user.equals(sep_user)) {
					text = CliBroStrings.getString("CliBroDialog.Text_exch_1") + exch_user; //$NON-NLS-1$
					text += CliBroStrings.getString("CliBroDialog.Text_exch_2"); //$NON-NLS-1$
					text += CliBroStrings.getString("CliBroDialog.Text_exch_3"); //$NON-NLS-1$
					setErrorMsg("info_popup", text); //$NON-NLS-1$
				}
			}
		}
		if (mode.equals("ORACLE") || mode.equals("ORACLE7")) { //$NON-NLS-1$  //$NON-NLS-2$
			text = "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$  //$NON-NLS-2$
			setErrorMsg("info_popup", text); //$NON-NLS-1$
		}
		if (mode.equals("NetWare")) { //$NON-NLS-1$
			text = "NetWare" + CliBroStrings.getString("CliBroDialog.???"); //$NON-NLS-1$ //$NON-NLS-2$
			setErrorMsg("info_popup", text); //$NON-NLS-1$
		} else {
			resetList();
			doDisposeAction();
		}
	}

	/**
	 * Fills the parent's task name only while it is empty. Colons become "-", slashes "_", and the
	 * host name goes in front, with "_" between unless the name already starts with "-" or "_";
	 * the result is cut to 31 characters. Examples for host "pc1": "C:/data" gives "pc1_C-_data",
	 * "/home" gives "pc1_home", and "/" gives "pc1_root".
	 */
	private void setGeneratedTaskName(String mode, String dbSource){
		if (getParentTaskDialog() == null) return;
		String check = getParentTaskDialog().getTaskTextField().getText();
		if (check == null || check.equals("")) {
			String name = dbSource;
			if (mode.equals("Exchange Server 5.x")) name = "exch5x";
			if (mode.equals("MySQL")) name = "mysql";
			if (mode.equals("Lotus Notes")) name = "notes";
			if (mode.equals("MS SQL Server")) name = "mssql";
			if (mode.equals("ESX Server")) { 
				name = "esx"+dbSource; 
				name = name.replace(' ','_');
			}
			if (mode.equals("VCB Proxy")) {
				name = "vcb"+dbSource;
				name = name.replace(' ','_');
			}
			if (mode.equals("Scalix")) {
				if (dbSource.startsWith("all:"))
					name = "scalix_all";
				else
					name = "scalix_mail";
			}
			if (mode.equals("Zarafa")) {
				if (dbSource.startsWith("all:"))
					name = "zarafa_all";
				else
					name = "zarafa_mail";
			}
			if(name.endsWith(":")) {
				name = name.substring(0, name.length() - 1);
			}
			if(name.endsWith(SLASH)) {
				name = "root";
			}
			name = name.replace(COLON, MINUS);
			name = name.replace(SLASH.charAt(0), UNDERSCORE);
			if (name.startsWith("-") || name.startsWith("_")) {
				name = clientHost + name;				
			} else {				
				name = clientHost + UNDERSCORE + name;
			}
			if (name.length() > 31) name = name.substring(0, 31);
			getParentTaskDialog().getTaskTextField().setText(name);
		}
	}
	
	
	/**
	 * Restore-wizard variant: it writes the source into callingTextField, which must have been
	 * set. The list is not reset before disposing. Its confirmation passes the task dialog as
	 * parent, which is null in wizard mode, so a default frame is used.
	 */
	private void exitWithDBSourceForRestoreWizard(String mode, String dbSource) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.exitWithDBSourceForRestoreWizard()..."); //$NON-NLS-1$
		String text = ""; //$NON-NLS-1$
		String exch_user = "", sep_user = ""; //$NON-NLS-1$  //$NON-NLS-2$
		if (dbSource.equals("")) { //$NON-NLS-1$
			text = CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode + CliBroStrings.getString("CliBroDialog.Text_db_found_post"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			if (mode.equals("ORACLE") || mode.equals("ORACLE7")) { //$NON-NLS-1$  //$NON-NLS-2$
				text += "\n" + "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			text += "\n" + CliBroStrings.getString("CliBroDialog.Text_set_text"); //$NON-NLS-1$ //$NON-NLS-2$
			int iRet = JOptionPane.showConfirmDialog(getParentTaskDialog(), text, CliBroStrings.getString("Text_PopupTitle_confirm"), JOptionPane.YES_NO_OPTION);
			if (iRet == 1)
				return;
		}
		if (mode.equals("Lotus Notes") && !dbSource.equals("NOTES")) { //$NON-NLS-1$  //$NON-NLS-2$
			if (databaseHash.get("lotus_datapath") != null) { //$NON-NLS-1$
				if (dbSource.equals("")) //$NON-NLS-1$
					dbSource = "*"; //$NON-NLS-1$
				String path = ""; //$NON-NLS-1$
				path = (String) databaseHash.get("lotus_datapath"); //$NON-NLS-1$
				dbSource = path + dbSource + ".nsf"; //$NON-NLS-1$
				dbSource = StringUtils.changeFromTo(dbSource, '\\', SLASH.charAt(0));
			} else {
				dbSource = dbSource + ".nsf"; //$NON-NLS-1$
				dbSource = StringUtils.changeFromTo(dbSource, '\\', SLASH.charAt(0));
			}
		}
		getCallingTextField().setText(dbSource);
		setListString(dbSource);
		sumDisplayTextField.setText(getListString());
		if (mode.equals("Exchange Server") || mode.equals("Exchange Server 5.x")) { //$NON-NLS-1$  //$NON-NLS-2$
			exch_user = (String) databaseHash.get("exchange_user"); //$NON-NLS-1$
			sep_user = (String) databaseHash.get("exchange_sepuser"); //$NON-NLS-1$
			if (exch_user != null && sep_user != null) {
				if (!exch_user.equals(sep_user)) {
					text = CliBroStrings.getString("CliBroDialog.Text_exch_1") + exch_user; //$NON-NLS-1$
					text += CliBroStrings.getString("CliBroDialog.Text_exch_2"); //$NON-NLS-1$
					text += CliBroStrings.getString("CliBroDialog.Text_exch_3"); //$NON-NLS-1$
					setErrorMsg("info_popup", text); //$NON-NLS-1$
				}
			}
		}
		if (mode.equals("ORACLE") || mode.equals("ORACLE7")) { //$NON-NLS-1$  //$NON-NLS-2$
			text = "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$  //$NON-NLS-2$
			setErrorMsg("info_popup", text); //$NON-NLS-1$
		}
		if (mode.equals("NetWare")) { //$NON-NLS-1$
			text = "NetWare" + CliBroStrings.getString("CliBroDialog.Text_db_found_post"); //$NON-NLS-1$ //$NON-NLS-2$
			setErrorMsg("info_popup", text); //$NON-NLS-1$
		} else {
			doDisposeAction();
		}
	}

	/**
	 * A null source (the chooser was cancelled) does nothing. Otherwise both parent checks run, so
	 * the wizard and the task dialog routes are each taken when their parent is set.
	 */
	private void exitWithDBSource(String mode, String dbSource) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.exitWithDBSource()..."); //$NON-NLS-1$
		if (dbSource != null) {
			if (parentRestoreWizard != null) {
				exitWithDBSourceForRestoreWizard(mode, dbSource);
			}
			if (getParentTaskDialog() != null) {
				if (isGlobalExcludeFlag()) {
					exitWithExcludeListForTaskDialog(mode, dbSource);
				} else {
					exitWithDBSourceForTaskDialog(mode, dbSource);
				}
			}
		}
	}

	/**
	 * Checks one tree path and appends it to listString. It returns the whole new list, or "" when
	 * the path was refused or handed to a chooser and exit routine. Order: length limit, pending
	 * failure, exact application entries, pattern-matched entries, prefixes that rewrite the path,
	 * normalization, root selection meaning "all", exclude pattern, duplicate and "all" checks,
	 * then the append.
	 */
	final String setSelectionList(String path) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.setSelectionList()..."); //$NON-NLS-1$
		String text = ""; //$NON-NLS-1$
		String check = ""; //$NON-NLS-1$
		boolean bPopup = true;
		String NL = "\n"; //$NON-NLS-1$
		if (traceLevel > 0)
			System.out.println("   setSelectionList() GOT:" + path); //$NON-NLS-1$
		if (traceLevel > 0)
			traceTextFields();
		if (traceLevel > 0)
			System.out.println("   setSelectionList() GOT2:" + path); //$NON-NLS-1$
		// A 225-character path is refused here with the limit message.
		if (path.length() > maxPathLength) {
			text = CliBroStrings.getString("CliBroDialog.Text_path_limit") + maxPathLength; //$NON-NLS-1$
			setErrorMsg("info_popup", text); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		String sub = "  "; //$NON-NLS-1$
		int i = 0;
		int iElements = 0;
		if (failureMessage.compareTo("") != 0) { //$NON-NLS-1$
			text = failureMessage;
			setErrorMsg("info_popup", text); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (traceLevel > 0)
			System.out.println("   setSelectionList() Path=" + path); //$NON-NLS-1$
		// Each application entry below opens a chooser and passes the choice to exitWithDBSource;
		// returning "" means Apply itself adds nothing to the list.
		if (path.equals("/ORACLE")) { //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray(
			        "ORACLE" + NL, '\n'); //$NON-NLS-1$
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "ORACLE", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			exitWithDBSource("ORACLE", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/ORACLE7")) { //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray("ORACLE7" + NL, '\n'); //$NON-NLS-1$
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "ORACLE", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			exitWithDBSource("ORACLE7", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/Exchange Server 5.x")) { //$NON-NLS-1$
			// Offers the host, host/DS and host/IS, with the last one preselected.
			String aOption[] = StringUtils.aSetBufToArray(clientHost + NL + clientHost + "/DS" + NL + clientHost + "/IS" + NL, '\n'); //$NON-NLS-1$ //$NON-NLS-2$
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Exchange Server 5.x", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			exitWithDBSource("Exchange Server 5.x", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/Exchange Server")) { //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray(clientHost + NL, '\n'); //$NON-NLS-1$
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Exchange Server", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			exitWithDBSource("Exchange Server", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/MS SQL Server")) { //$NON-NLS-1$
			text = setListDBInfo("mssql"); //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray(text, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "MS SQL Server", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			exitWithDBSource("MS SQL Server", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/system_state")) { //$NON-NLS-1$
			exitWithDBSource("Path", "system_state"); //$NON-NLS-1$  //$NON-NLS-2$
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/MySQL")) { //$NON-NLS-1$
			text = setListDBInfo("mysql"); //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray(text, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "MySQL", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			exitWithDBSource("MySQL", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/PostgreSQL")) { //$NON-NLS-1$
			text = "PostgreSQL" + CliBroStrings.getString("CliBroDialog.Text_db_known_base"); //$NON-NLS-1$  //$NON-NLS-2$
			vPopupMsg(text);
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/Lotus Notes")) { //$NON-NLS-1$
			text = setListDBInfo("lotus"); //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray(text, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Lotus Notes", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			exitWithDBSource("Lotus Notes", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/SuSE Linux Openexchange Server")) { //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray("all" + NL, '\n'); //$NON-NLS-1$
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "SuSE Linux Openexchange Server", CliBroStrings.getString( //$NON-NLS-1$
			        "CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$
			exitWithDBSource("SuSE Linux Openexchange Server", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/Open-Xchange")) { //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray("all" + NL, '\n'); //$NON-NLS-1$
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "SuSE Linux Openexchange Server", CliBroStrings.getString( //$NON-NLS-1$
			        "CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$
			exitWithDBSource("Open-Xchange", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.equals("/Documentum")) { //$NON-NLS-1$
			text = setListDBInfo("Documentum"); //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray("all" + NL, '\n'); //$NON-NLS-1$
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Documentum", CliBroStrings.getString("CliBroDialog.Text_choose_post"), //$NON-NLS-1$  //$NON-NLS-2$
			        aOption);
			exitWithDBSource("Documentum", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		// The chooser offers the tooltip of the last selected node, which the selection listener
		// stored in currentTooltip.
		if (path.matches("/Scalix/.*/All:")) { //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray(currentTooltip + NL, '\n'); //$NON-NLS-1$
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "system_state", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$  //$NON-NLS-2$
			exitWithDBSource("Scalix", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.matches("/Scalix/.*/Mail:.*")) { //$NON-NLS-1$
			String aOption[] = StringUtils.aSetBufToArray(currentTooltip + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "system_state", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aOption); //$NON-NLS-1$  //$NON-NLS-2$
			exitWithDBSource("Scalix", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		// Strips the file-system prefix, then removeFirstInnerSlash: ".../File System/SYS:/data"
		// becomes "SYS:/data" and then "SYS:data".
		if (path.matches("/NetWare/.*NetWare .*File System/.*")) { //$NON-NLS-1$
			sub = path.replaceFirst("/NetWare/.*NetWare .*File System/", ""); //$NON-NLS-1$ //$NON-NLS-2$
			sub = removeFirstInnerSlash(sub);
			exitWithDBSource("NetWare", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		// This variant keeps the path absolute by putting a single "/" in place of the prefix.
		if (path.matches("/NetWare/.*Linux .*File System/.*")) { //$NON-NLS-1$
			sub = path.replaceFirst("/NetWare/.*Linux .*File System/", SLASH); //$NON-NLS-1$
			exitWithDBSource("NetWare", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.matches("/NetWare/.*GroupWise System/.*")) { //$NON-NLS-1$
			sub = path.replaceFirst("/NetWare/.*GroupWise System/", ""); //$NON-NLS-1$ //$NON-NLS-2$
			sub = removeFirstInnerSlash(sub);
			exitWithDBSource("GroupWise", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (path.matches("/NetWare/.*Novell Directory/.*")) { //$NON-NLS-1$
			sub = path.replaceFirst("/NetWare/.*Novell Directory/", ""); //$NON-NLS-1$ //$NON-NLS-2$
			sub = removeFirstInnerSlash(sub);
			exitWithDBSource("eDirectory", sub); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		// These prefixes are swapped for a single space, and the path then goes on through the
		// normal checks and append below, after the task name and type are set.
		if (path.startsWith("/VCB Proxy/Image/")) { //$NON-NLS-1$
			path = path.replaceFirst("/VCB Proxy/Image/", " "); //$NON-NLS-1$  //$NON-NLS-2$
			setGeneratedTaskName("VCB Proxy", path); //$NON-NLS-1$
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("VCB Image"); //$NON-NLS-1$
			}
		}
		if (path.startsWith("/VCB Proxy/File/")) { //$NON-NLS-1$
			path = path.replaceFirst("/VCB Proxy/File/", " "); //$NON-NLS-1$  //$NON-NLS-2$
			setGeneratedTaskName("VCB Proxy", path); //$NON-NLS-1$
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("VCB File"); //$NON-NLS-1$
			}
		}
		// The bare top entry selects everything: the path becomes "all" and the list is cleared,
		// so "all" ends up as its only entry.
		if (path.compareTo("/ESX Server") == 0) { //$NON-NLS-1$
			path = "all"; //$NON-NLS-1$
			setGeneratedTaskName("ESX Server", "_"+path); //$NON-NLS-1$  //$NON-NLS-2$
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("ESX Server"); //$NON-NLS-1$
			}
			resetList();
		}
		if (path.startsWith("/ESX Server/")) { //$NON-NLS-1$
			path = path.replaceFirst("/ESX Server/", " "); //$NON-NLS-1$ //$NON-NLS-2$
			setGeneratedTaskName("ESX Server", path); //$NON-NLS-1$
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("ESX Server"); //$NON-NLS-1$
			}
		}
		if (path.startsWith("/Zarafa/")) { //$NON-NLS-1$
			path = path.replaceFirst("/Zarafa/", " "); //$NON-NLS-1$ //$NON-NLS-2$
			setGeneratedTaskName("Zarafa", path); //$NON-NLS-1$
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("Zarafa"); //$NON-NLS-1$
			}
			// In exclude mode the entry becomes an anchored pattern " ^name$"; its leading space
			// is what later marks it as already converted.
			if (isUnixExcludeFlag()) {
				path = " ^" + path.trim() + "$"; //$NON-NLS-1$  //$NON-NLS-2$
			}			
		}
		if (path.compareTo("/Zarafa") == 0) { //$NON-NLS-1$
			path = "all"; //$NON-NLS-1$
			setGeneratedTaskName("Zarafa", path); //$NON-NLS-1$
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("Zarafa"); //$NON-NLS-1$
			}
		}
		if (isUnixExcludeFlag()) {
			path = StringUtils.changeFromTo(path, '\\', SLASH.charAt(0));
		}
		path = StringUtils.checkDouble(path, SLASH.charAt(0));
		// For this client OS the slash after a colon is dropped: "SYS:/data" becomes "SYS:data".
		if (clientOS.compareTo("NetWare") == 0) { //$NON-NLS-1$
			path = path.replaceAll(":/", ":"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Entries are counted before any append, so the duplicate loop checks only what was
		// already listed.
		iElements = StringUtils.iGetMaxCount(getListString(), ',');
		TreePath tp = tree.getLeadSelectionPath();
		if (tp == null) {
			check = " "; //$NON-NLS-1$
		} else {
			check = tp.toString();
		}
		// Selecting the host root gives an empty path. That means "all" in multi mode, but it is
		// refused in single mode and in task-dialog exclude mode.
		if (path.equals("") && tp != null && check.equals("[" + clientHost + "]")) { //$NON-NLS-1$  //$NON-NLS-2$
			if (selectionMode.equals("single")) return ""; //$NON-NLS-1$
			if (getParentTaskDialog() != null && isGlobalExcludeFlag())	return ""; //$NON-NLS-1$
			path = "all"; //$NON-NLS-1$
			resetList();
		}
		if (path.equals("")) return ""; //$NON-NLS-1$
		// Outside the per-host root, exclude-mode paths become patterns: dots are escaped and the
		// path is wrapped as "\.<path>$", so "/tmp/a.log" becomes "\./tmp/a\.log$". Paths already
		// in " ^...$" form are left alone.
		if (isUnixExcludeFlag() && !StringUtils.contains(rootDirString, "/NetWare/")){
			if(path.length() < 2 || path.charAt(1) != '^') {
				path = StringUtils.replaceString(path, ".", "\\.");
				path = "\\." + path + "$"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// An "all" already in the list blocks any further path, and an exact duplicate is refused;
		// both show an info popup.
		for (i = 0; i < iElements; i++) {
			check = StringUtils.getQuery(getListString(), ',', i);
			if (traceLevel > 0)
				System.out.println("   setSelectionList() CHECK[" + i + "]:" + check); //$NON-NLS-1$ //$NON-NLS-2$
			if (check.equals("all")) { //$NON-NLS-1$
				text = CliBroStrings.getString("CliBroDialog.Text_keyword_all"); //$NON-NLS-1$
				if (traceLevel > 0)
					System.out.println("   setSelectionList() " + text); //$NON-NLS-1$
				setErrorMsg("info_popup", text); //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			}
			if (check.compareTo(path) == 0) {
				text = path + CliBroStrings.getString("CliBroDialog.Text_already_in_list"); //$NON-NLS-1$
				if (traceLevel > 0)
					System.out.println("   setSelectionList() " + text); //$NON-NLS-1$
				setErrorMsg("info_popup", text); //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			}
		}
		// Multi mode always appends. Single mode appends only the first path, and only when the
		// last selected node was not a leaf.
		if (selectionMode.compareTo("multi") == 0 || (selectionMode.compareTo("single") == 0 && pathSelectionCount == 0 && restoreTargetIsFile == false)) { //$NON-NLS-1$  //$NON-NLS-2$
			setListString(getListString() + path + ","); //$NON-NLS-1$
			sumDisplayTextField.setText(getListString());
			pathSelectionCount++;
			text = CliBroStrings.getString("CliBroDialog.Text_add_pre") + path + CliBroStrings.getString("CliBroDialog.Text_add_post"); //$NON-NLS-1$  //$NON-NLS-2$
			bPopup = false;
		} else
			text = CliBroStrings.getString("CliBroDialog.Text_only_dir") + selectionMode + ")"; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
		if (bPopup) {
			setErrorMsg("info_popup", text); //$NON-NLS-1$
		}
		if (traceLevel > 0)
			System.out.println("   setSelectionList() LIST:" + getListString()); //$NON-NLS-1$
		return getListString();
	}

	/**
	 * Removes the first "/" only when it is not the first character: "a/b/c" gives "ab/c", while
	 * "/a" is unchanged.
	 */
	private String removeFirstInnerSlash(String in) {
		String ret = in;
		int val = in.indexOf('/');
		if (val > 0)
			ret = in.substring(0, val) + in.substring(val + 1);
		return ret;
	}

	/**
	 * Builds a path from TreePath.toString(): the brackets are removed, the text is split on
	 * commas, the first element (the root) is dropped and the rest are joined with "/" unless a
	 * slash is already there. "[pc1, usr, lib]" gives "/usr/lib". A result such as "/C:/windows"
	 * then loses its leading slash.
	 */
	private String getPathFromNode(TreePath tp) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.getPathFromNode()..."); //$NON-NLS-1$
		String rootDir;
		String check = tp.toString();
		rootDir = ""; //$NON-NLS-1$
		String sub = ""; //$NON-NLS-1$
		String in = check.substring(1, check.length() - 1);
		int iStartPos = 0;
		int iPos = iStartPos;
		int iCounter = 0;
		char cX = ',';
		System.out.println("CliBroDialog.getPathFromNode: " + in); //$NON-NLS-1$
		while (true) {
			iPos = in.indexOf(cX, iStartPos);
			if (iPos == -1) {
				sub = in.substring(iStartPos, in.length());
			} else {
				sub = in.substring(iStartPos, iPos);
			}
			if (sub.charAt(0) == SP) {
				sub = sub.substring(1, sub.length());
			}
			if (iCounter > 0) {
				if ((!rootDir.endsWith(SLASH) && !sub.startsWith(SLASH))) {
					rootDir = rootDir + SLASH + sub;
				} else
					rootDir = rootDir + sub;
			}
			iCounter++;
			iStartPos = iPos + 1;
			if (iPos == -1)
				break;
		}
		if (rootDir.length() > 2 && rootDir.charAt(0) == SLASH.charAt(0) && rootDir.charAt(2) == COLON) {
			rootDir = rootDir.substring(1, rootDir.length());
		}
		if (traceLevel > 1)
			System.out.println("   getPathFromNode() " + rootDir); //$NON-NLS-1$
		return rootDir; // /C:/windows
	}

	/**
	 * Parses one listing line of the form "\"path\" type cdate ctime mdate mtime size user info"
	 * and adds a node. The line is first re-decoded from ISO-8859-1 bytes as UTF-8, which fits the
	 * remote listing read as ISO8859-1; when the bytes are not valid UTF-8 the decoder throws and
	 * the line is kept as it was.
	 */
	private void addChildNode(String line, DefaultMutableTreeNode dmtNode) {
		String file = "";
		String type = "";
		String name = "";
		String tmp = "";
		String creDate = "";
		String modDate = "";
		String fileSize = "";
		String user = "";
		String addInfo = "";
		String toolTip = "";
		DefaultMutableTreeNode dmtChild = null;
		Charset charsetIso = Charset.forName("ISO-8859-1");
        Charset charsetUtf8 = Charset.forName("UTF-8");
		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
        String subString = line;
        try {
            ByteBuffer bbuf = charsetIso.encode(subString);
            CharBuffer cbuf = decoderUtf8.decode(bbuf);
        	subString = cbuf.toString();
        } catch (Exception e) {
        	if (Trace.actLevel>=7) {
        		MessageView.trace("Do not convert bcs. of exception "+ e);
        	}
        }
        line = subString;

		if (line.compareTo("") == 0)
			return; //$NON-NLS-1$
		// The path is the text between the first pair of quotes; it passes through setErrorMsg in
		// silent mode, so known error replies become localized text and can set failureMessage.
		file = StringUtils.getQuery(line, '"', 1);
		file = setErrorMsg("silent", file); //$NON-NLS-1$
		if (traceLevel > 0)
			System.out.println("CliBroDialog.addChildNode() file: '" + file + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		name = StringUtils.getQuery(file, SLASH.charAt(0), -1);
		tmp = StringUtils.getQuery(line, '"', 2);
		type = StringUtils.getQuery(tmp, ' ', 1);
		System.out.println("CliBroDialog.addChildNode() type: '" + type + "'"); //$NON-NLS-1$
		creDate = StringUtils.getQuery(tmp, ' ', 2) + " " + StringUtils.getQuery(tmp, ' ', 3); //$NON-NLS-1$
		modDate = StringUtils.getQuery(tmp, ' ', 4) + " " + StringUtils.getQuery(tmp, ' ', 5); //$NON-NLS-1$
		fileSize = StringUtils.getQuery(tmp, ' ', 6);
		user = StringUtils.getQuery(tmp, ' ', 7);
		addInfo = StringUtils.getQuery(tmp, ' ', 8);
		System.out.println("CliBroDialog.addChildNode() addInfo: '" + addInfo + "'"); //$NON-NLS-1$
		
		if (type == null || type.length() == 0)
			return;
		// A tooltip is built only when both the modification date and the size are present.
		if (!modDate.equals("") && !fileSize.equals(""))
			toolTip = CliBroStrings.getString("CliBroDialog.Text_create") + modDate + CliBroStrings.getString("CliBroDialog.Text_size") + fileSize + CliBroStrings.getString("CliBroDialog.Text_bytes"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$
		if (traceLevel > 1)
			System.out.println("   addChildNode() name:'" + name + "' type=" + type + " cre: '" + creDate + "' mod: '" + modDate + "' size=" + fileSize); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$
		dmtChild = null;
		// Only types starting with 'd' or 'f' make nodes; any other line is ignored.
		if (type.charAt(0) == 'd') {
			// DIRECTORY
			dmtChild = addDirectory(file, type, toolTip, addInfo, name);
			if (dmtChild != null) {
				// The Boolean placeholder child gives the directory an expand handle; treeExpanded
				// lets the file node list the real children.
				dmtChild.add(new DefaultMutableTreeNode(new Boolean(true)));
				dmtNode.add(dmtChild);
			}
		} else {
			if (type.charAt(0) == 'f') {
				dmtChild = addFile(file, type, toolTip, addInfo, tmp);
				dmtNode.add(dmtChild);
			}
		}
	}

	/**
	 * The drive tooltip gets the sm_ini path from the registry scan added when one with a colon
	 * was found.
	 */
	private DefaultMutableTreeNode addDeviceDirectory(String file, String type) {
		String tip = CliBroStrings.getString("CliBroDialog.Text_win32_drive"); //$NON-NLS-1$
		if (sepKeywordsHash != null) {
			String tmpTip = (String) sepKeywordsHash.get("sm_ini"); //$NON-NLS-1$
			if (tmpTip != null && tmpTip.indexOf(COLON) > 0) {
				tip += " sm_ini=" + tmpTip; //$NON-NLS-1$
			}
		}
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DISK, new CliBroFileNodeView(this, file, type, tip)));
	}

	private DefaultMutableTreeNode addLinkDirectory(String file, String type) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FOLDERLINK, new CliBroFileNodeView(this, file, type, null)));
	}

	/**
	 * Mount points and CD drives append the line's extra info field to the tooltip.
	 */
	private DefaultMutableTreeNode addMountDirectory(String file, String type, String toolTip, String addInfo) {
		String tip = toolTip;
		if (!addInfo.equals("")) { //$NON-NLS-1$
			tip = toolTip + " " + addInfo;
		}
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_MOUNT, new CliBroFileNodeView(this, file, type, tip)));
	}

	private DefaultMutableTreeNode addCdRom(String file, String type, String toolTip, String addInfo) {
		String tip = toolTip;
		if (!addInfo.equals("")) { //$NON-NLS-1$
			tip = toolTip + " " + addInfo;
		}
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_CDROM, new CliBroFileNodeView(this, file, type, tip)));
	}

	private DefaultMutableTreeNode addDbNetwareDirectory(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNETWARE, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	/**
	 * A second type character 'v' marks a virtual disk; otherwise the container icon is used.
	 */
	private DefaultMutableTreeNode addDbVCBDirectory(String file, String type, String toolTip) {
		Icon icon = CliBroIcons.ICON_DBVCB;
		if (type.charAt(1) == 'v') {
			icon = CliBroIcons.ICON_VIRTUAL_DISK;
		}
		return new DefaultMutableTreeNode(new CliBroIconData(icon, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	private DefaultMutableTreeNode addFolder(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FOLDER, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	/**
	 * Chooses the node by the second type character: l link, s socket, p pipe, c char device, k
	 * block device, x executable, v virtual machine, b database; anything else, such as "f_", is a
	 * regular file.
	 */
	private DefaultMutableTreeNode addFile(String file, String type, String toolTip, String addInfo, String tmp) {
		DefaultMutableTreeNode dmtChild;
		if (type.charAt(1) == 'l') {
			// FILELINK
			dmtChild = addLinkFile(file, type, toolTip);
		} else if (type.charAt(1) == 's') {
			// SOCKET
			dmtChild = addSocket(file, type, toolTip);
		} else if (type.charAt(1) == 'p') {
			// PIPE
			dmtChild = addPipe(file, type, toolTip);
		} else if (type.charAt(1) == 'c') {
			// CHAR
			dmtChild = addCharDevice(file, type, toolTip);
		} else if (type.charAt(1) == 'k') {
			// BLOCK
			dmtChild = addBlockDevice(file, type, toolTip);
		} else if (type.charAt(1) == 'x') {
			// EXEC
			dmtChild = addExec(file, type, toolTip);
		} else if (type.charAt(1) == 'v') {
			// VIRTUAL
			dmtChild = addVirtualMachine(file, type, toolTip, addInfo, tmp);
		} else if (type.charAt(1) == 'b') {
			// FILE DATABASE
			dmtChild = addFileDatabase(file, type, toolTip, addInfo, tmp);
		} else {
			// FILE
			dmtChild = addRegularFile(file, type, toolTip);
		}
		if (traceLevel > 0)
			System.out.println("\n   adding  dmtChild '" + dmtChild.toString() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return dmtChild;
	}

	private DefaultMutableTreeNode addLinkFile(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FILELINK, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	private DefaultMutableTreeNode addSocket(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_SOCKET, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	private DefaultMutableTreeNode addPipe(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_PIPE, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	private DefaultMutableTreeNode addCharDevice(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_CHARDEV, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	private DefaultMutableTreeNode addBlockDevice(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_BLOCKDEV, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	private DefaultMutableTreeNode addExec(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_EXEC, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	/**
	 * The icon depends on whether the text after the name mentions a disk or a snapshot file. A
	 * non-empty ninth comma-separated field of that text replaces the tooltip.
	 */
	private DefaultMutableTreeNode addVirtualMachine(String file, String type, String toolTip, String addInfo, String tmp) {
		Icon vmIcon = CliBroIcons.ICON_VIRTUAL_MACHINE;
		if (StringUtils.contains(tmp, ".vmdk")) {
			vmIcon = CliBroIcons.ICON_VIRTUAL_DISK;
		} else if (StringUtils.contains(tmp, ".vmsn")) {
			vmIcon = CliBroIcons.ICON_VIRTUAL_SNAPSHOT;
		}
		addInfo = StringUtils.getQuery(tmp, ',', 8);
		if (!addInfo.equals("")){
			toolTip = addInfo;
		}
		return new DefaultMutableTreeNode(new CliBroIconData(vmIcon, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	/**
	 * Chooses a database directory node by its exact name. Two names get a node only when a task
	 * dialog is the parent and otherwise return null, which addChildNode skips.
	 */
	private DefaultMutableTreeNode addDatabase(String file, String type, String toolTip, String addInfo) {
		String tip = toolTip;
		System.out.println("add DB"+file);
		if (!addInfo.equals("")) { //$NON-NLS-1$
			tip = toolTip + " " + addInfo;
		}
		if (file.equals("Scalix")){
			return addScalixDatabase(file, type, tip);
		}
		if (file.equals("Zarafa")){
			return addZarafaDatabase(file, type, tip);
		}
		if (file.equals("NetWare")) {
			return addDbNetwareDatabase(file, type, tip);
		} else {
			if (file.equals("ESX Server")) { //$NON-NLS-1$
				if (parentTaskDialog != null) {
					return addDbEsxDatabase(file, type, tip);  
				}
			} else {
				if (file.equals("VCB Proxy")) { //$NON-NLS-1$ 
					if (parentTaskDialog != null) {
						return addDbEsxDatabase(file, type, tip);
					}
				} else {
					return addUnknownDatabase(file, type, tip);
				}
			}
		}
		return null;
	}

	private DefaultMutableTreeNode addScalixDatabase(String file, String type, String tip){
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBSCALIX, new CliBroFileNodeView(this, file, type, tip)));		
	}

	private DefaultMutableTreeNode addZarafaDatabase(String file, String type, String tip){
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBZARAFA, new CliBroFileNodeView(this, file, type, tip)));		
	}
	
	private DefaultMutableTreeNode addDbNetwareDatabase(String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNETWARE, new CliBroFileNodeView(this, file, type, tip)));
	}

	private DefaultMutableTreeNode addDbEsxDatabase(String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBESX, new CliBroFileNodeView(this, file, type, tip)));
	}

	private DefaultMutableTreeNode addUnknownDatabase(String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView(this, file, type, tip)));
	}

	/**
	 * Tries the names in order and the first match wins. Most of these nodes carry no tooltip;
	 * unknown names get the generic database icon.
	 */
	private DefaultMutableTreeNode addFileDatabase(String file, String type, String toolTip, String addInfo, String tmp) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vTreeCaller() DB=" + file); //$NON-NLS-1$
		if (file.equals("system_state")) { //$NON-NLS-1$
			return addDbSystemDatabase(file, type, toolTip);
		} 
		if (file.equals("SuSE Linux Openexchange Server")) { //$NON-NLS-1$
			return addDbSloxDatabase(file, type, toolTip);
		} 
		if (file.equals("Open-Xchange")) { //$NON-NLS-1$
			return addDbOxDatabase(file, type, toolTip);
		} 
		if (file.equals("Documentum")) { //$NON-NLS-1$
			return addDbDocuDatabase(file, type, toolTip);
		} 
		if (file.equals("MySQL")) { //$NON-NLS-1$
			return addDbMysqlDatabase(file, type, toolTip);
		} 
		if (file.equals(".*GroupWise.*")) { //$NON-NLS-1$
			return addDbGroupwiseDatabase(file, type, toolTip);
		} 
		if (file.matches(".*NetWare.*")) { //$NON-NLS-1$
			return addDbNetwareFileDatabase(file, type, toolTip);
		} 
		if (file.equals("PostgreSQL")) { //$NON-NLS-1$
			return addDbPostgresDatabase(file, type, toolTip);
		} 
		if (file.matches("/Scalix/.*/All:")){ //$NON-NLS-1$
			return addDbScalixAllDatabase(file, type, toolTip, addInfo);
		} 
		if (file.matches("/Scalix/.*/Mail:/.*")){ //$NON-NLS-1$
			return addDbScalixMailDatabase(file, type, toolTip, addInfo);
		} 
		if (file.matches("/Zarafa.*")){ //$NON-NLS-1$
			return addDbZarafaFileDatabase(file, type, tmp);
		} 
		if (file.equals("ESX Server")) { //$NON-NLS-1$
			return addDbEsxFileDatabase(file, type, toolTip);
		} else {
			return addDefaultDatabase(file, type, toolTip);
		}
	}

	/**
	 * The system entry shows the OS product name the registry scan found, or no tooltip when none
	 * was stored.
	 */
	private DefaultMutableTreeNode addDbSystemDatabase(String file, String type, String toolTip) {
		String tip = ""; //$NON-NLS-1$
		if (sepKeywordsHash != null) {
			String tmpTip = (String) sepKeywordsHash.get("client_os"); //$NON-NLS-1$
			if (tmpTip != null) {
				tip = tmpTip;
			}
		}
		if (tip.equals("")) return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView(this, file, type, null)));
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView(this, file, type, tip)));
	}

	private DefaultMutableTreeNode addDbSloxDatabase(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBSLOX, new CliBroFileNodeView(this, file, type, null)));
	}

	private DefaultMutableTreeNode addDbOxDatabase(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBOX, new CliBroFileNodeView(this, file, type, null)));
	}

	private DefaultMutableTreeNode addDbDocuDatabase(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBDOCU, new CliBroFileNodeView(this, file, type, null)));
	}

	private DefaultMutableTreeNode addDbMysqlDatabase(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBMYSQL, new CliBroFileNodeView(this, file, type, null)));
	}

	private DefaultMutableTreeNode addDbGroupwiseDatabase(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBGROUPWISE, new CliBroFileNodeView(this, file, type, null)));
	}

	private DefaultMutableTreeNode addDbNetwareFileDatabase(String file, String type, String toolTip) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vTreeCaller() NetWare"); //$NON-NLS-1$
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNETWARE, new CliBroFileNodeView(this, file, type, null)));
	}

	private DefaultMutableTreeNode addDbPostgresDatabase(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBPOSTGRES, new CliBroFileNodeView(this, file, type, null)));
	}

	/**
	 * The tooltip is the extra info field without its first character.
	 */
	private DefaultMutableTreeNode addDbScalixAllDatabase(String file, String type, String toolTip, String addInfo) {
    	String tip =""; //$NON-NLS-1$
    	tip = addInfo.substring(1);
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vTreeCaller() tmpTip=" + tip );//$NON-NLS-1$
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView(this, file, type, tip)));
	}

	private DefaultMutableTreeNode addDbScalixMailDatabase(String file, String type, String toolTip, String addInfo) {
    	String tip =""; //$NON-NLS-1$
    	tip = addInfo.substring(1);
		if (traceLevel > 0)
			System.out.println("CliBroDialog.vTreeCaller() tmpTip=" + tip );//$NON-NLS-1$
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBMAILFOLDER, new CliBroFileNodeView(this, file, type, tip)));
	}

	/**
	 * The tooltip is the text starting two characters after the first comma: "a, b" gives "b".
	 * Without a comma indexOf gives -1, so the text from index 1 is used.
	 */
	private DefaultMutableTreeNode addDbZarafaFileDatabase(String file, String type, String tmp) {
		String tip = null;
		int s =  tmp.indexOf(',');
		s += 2;
		if (s>0) tip = tmp.substring(s);
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_USER, new CliBroFileNodeView(this, file, type, tip)));
	}

	private DefaultMutableTreeNode addDbEsxFileDatabase(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBESX, new CliBroFileNodeView(this, file, type, null)));
	}

	private DefaultMutableTreeNode addDefaultDatabase(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView(this, file, type, null)));
	}

	private DefaultMutableTreeNode addRegularFile(String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FILE, new CliBroFileNodeView(this, file, type, toolTip)));
	}

	/**
	 * Second type character: t drive, l link, m mount point, b database, r CD drive, v virtual.
	 * Otherwise two exact names get their own icons, and anything else is a plain folder.
	 */
	private DefaultMutableTreeNode addDirectory(String file, String type, String toolTip, String addInfo, String name) {

		DefaultMutableTreeNode dmtChild = null;
		if (type.charAt(1) == 't') {
			// DEVICEDIR
			dmtChild = addDeviceDirectory(file, type);
		} else if (type.charAt(1) == 'l') {
			// LINKDIR
			dmtChild = addLinkDirectory(file, type);
		} else if (type.charAt(1) == 'm') {
			// MOUNTPOINT
			dmtChild = addMountDirectory(file, type, toolTip, addInfo);
		} else if (type.charAt(1) == 'b') {
			// DIR DATABASE
			dmtChild = addDatabase(file, type, toolTip, addInfo);
		} else if (type.charAt(1) == 'r') {
			// CD ROM
			dmtChild = addCdRom(file, type, toolTip, addInfo);
		} else if (type.charAt(1) == 'v') {
			// VCB PROXY ESX SERVER
			dmtChild = addDbVCBDirectory(file, type, toolTip);
		} else if (name.compareTo("NetWare") == 0) {
			// NetWare
			dmtChild = addDbNetwareDirectory(file, type, toolTip);
		} else if (name.compareTo("VCB Proxy") == 0) {
			// VCB Proxy
			dmtChild = addDbVCBDirectory(file, type, toolTip);
		} else {
			// DIR
			dmtChild = addFolder(file, type, toolTip);
		}
		return dmtChild;
	}

	/**
	 * Clears failureMessage, strips the slash before a drive letter ("/C:/x" becomes "C:/x"),
	 * records dmtNode as currentTreeNode, and lists rootDir by the mode in accessCommand. A null
	 * reply from the remote route returns before the cursor is reset.
	 */
	void retrieveTreeForNode(String rootDir, DefaultMutableTreeNode dmtNode, int iTrace) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.retrieveTreeForNode()..."); //$NON-NLS-1$
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String cmd = ""; //$NON-NLS-1$
		String err = ""; //$NON-NLS-1$
		failureMessage = ""; //$NON-NLS-1$
		if (traceLevel > 0)
			System.out.println("   retrieveTreeForNode() VIA:" + getAccessCommand()); //$NON-NLS-1$
		if (rootDir.length() > 2 && rootDir.charAt(0) == SLASH.charAt(0) && rootDir.charAt(2) == COLON) {
			rootDir = rootDir.substring(1, rootDir.length());
		}
		currentTreeNode = dmtNode;
		if (getAccessCommand().compareTo("java") == 0) { //$NON-NLS-1$
			retrieveTreeViaJava(dmtNode, rootDir);
		} else if (getAccessCommand().compareTo("dir") == 0) { //$NON-NLS-1$
			retrieveTreeViaDir(dmtNode, rootDir);
		} else if (getAccessCommand().compareTo("ctrl") == 0) { //$NON-NLS-1$
			cmd = retrieveTreeViaSocket(dmtNode, rootDir);
		} else if (getAccessCommand().compareTo("rmi") == 0) { //$NON-NLS-1$
			cmd = retrieveTreeViaRmi(dmtNode, rootDir);
			if (cmd == null)
				return;
		} else {
			cmd = retrieveTreeViaProcess(dmtNode, rootDir);
		}
		if (err.compareTo("") != 0) { //$NON-NLS-1$
			err = setErrorMsg("info_popup", err); //$NON-NLS-1$
			failureMessage = err;
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The process gets an argument array, so rootDir reaches the client tool unsplit even with
	 * spaces; the quoted cmd string is built only for tracing and the return value. Each output
	 * line is passed to addChildNode, and errors are only printed.
	 */
	private String retrieveTreeViaProcess(DefaultMutableTreeNode dmtNode, String rootDir) {
		BufferedReader in = null;
		Process p = null;
		String line = ""; //$NON-NLS-1$
		String cmd = ""; //$NON-NLS-1$
		String err = ""; //$NON-NLS-1$
		try {
			cmd = SM_CLIENT + " dir "; //$NON-NLS-1$
			cmd += "\""; //$NON-NLS-1$
			cmd += rootDir;
			cmd += "\""; //$NON-NLS-1$
			if (traceLevel > 0)
				System.out.println("   retrieveTreeViaProcess() TRY: '" + cmd + "'"); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
			p = Runtime.getRuntime().exec(new String[] { SM_CLIENT, "dir", rootDir }); //$NON-NLS-1$
			try {
				in = new BufferedReader(new InputStreamReader(p.getInputStream()));
				while ((line = in.readLine()) != null) {
					if (traceLevel > 0)
						System.out.println("   retrieveTreeViaProcess() GOT:" + line); //$NON-NLS-1$
					addChildNode(line, dmtNode);
				}
				if (traceLevel > 0)
					System.out.println("   retrieveTreeViaProcess() DONE: '" + cmd + "'"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			} catch (Exception e) {
				err = e.toString();
				System.out.println("   retrieveTreeViaProcess() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (Exception e) {
			err = e.toString();
			System.out.println("   retrieveTreeViaProcess() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return cmd;
	}

	/**
	 * Lists through the remote execution service. A missing server name or connection shows a
	 * popup and returns null. At "/" it first adds the registry or Linux scan results, then runs
	 * the client tool's dir command and adds each line of its ISO8859-1 output.
	 */
	private String retrieveTreeViaRmi(DefaultMutableTreeNode dmtNode, String rootDir) {
		BufferedReader in = null;
		String line = ""; //$NON-NLS-1$
		String cmd = ""; //$NON-NLS-1$
		String buf = ""; //$NON-NLS-1$
		if (rmiServer == null) {
			buf = "GOT NO RMI SERVER NAME";
			failureMessage = buf;
			if (traceLevel > 0)
				System.out.println("CliBroDialog.retrieveTreeViaRmi() " + buf); //$NON-NLS-1$
			setErrorMsg("info_popup", buf); //$NON-NLS-1$
			return null;
		} else if (hostConnection == null) {
			buf = "GOT NO DB CONNECTION ON";
			failureMessage = buf;
			if (traceLevel > 0)
				System.out.println("CliBroDialog.retrieveTreeViaRmi() " + buf + " " + rmiServer); //$NON-NLS-1$
			setErrorMsg("info_popup", buf); //$NON-NLS-1$
			return null;
		} else if (traceLevel > 0)
			System.out.println("   retrieveTreeViaRmi() hostConnection:" + hostConnection); //$NON-NLS-1$
		CajoExeAccess exe = new CajoExeAccess(hostConnection);
		if (traceLevel > 0)
			System.out.println("   retrieveTreeViaRmi() SERVICE STATUS:'" + exe.isAvailable() + "'"); //$NON-NLS-1$  //$NON-NLS-2$
		if (exe.isInitSucessful()) {
			if (rootDir.equals(SLASH)) {
				if ((clientPlatform.equals("WNT") || clientPlatform.equals("Windows")) && checkWin32Registry) {
					scanWin32Client(exe, dmtNode);
				}
				if (clientPlatform.equalsIgnoreCase("Linux")){
					scanLinuxClient(exe, dmtNode);
				}
			}
			cmd = SM_CLIENT + "\""+ "dir" + "\""+ "\""+rootDir + "\""+ "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (traceLevel > 0)
				System.out.println("   retrieveTreeViaRmi() TRY '" + cmd + "'" + " for CTRL Host " + clientHost); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			// For this platform, or a path under the per-host root, the command runs on the server
			// as its user, with the client host as an extra argument; all other listings run on
			// the client as rootUserName.
			if (clientPlatform.equalsIgnoreCase("NetWare")) { //$NON-NLS-1$
				cmd = SM_CLIENT + "\""+ "dir" + "\""+ clientHost +"\"" + "\"" + rootDir + "\"" + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				buf = exe.executeClient(rmiServer, rmiUserName, cmd, 0, "ISO8859-1"); //$NON-NLS-1$
			} else {
				if (rootDir.startsWith("/NetWare")) { //$NON-NLS-1$
					cmd = SM_CLIENT + "\"" + "dir" + "\"" + clientHost + "\"" + "\"" + rootDir + "\"" + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					buf = exe.executeClient(rmiServer, rmiUserName, cmd, 0, "ISO8859-1"); //$NON-NLS-1$
				} else {
					buf = exe.executeClient(clientHost, rootUserName, cmd, 0, "ISO8859-1"); //$NON-NLS-1$
				}
			}
			try {
				in = new BufferedReader(new StringReader(buf));
				while ((line = in.readLine()) != null) {
					addChildNode(line, dmtNode);
				}
			} catch (IOException e) {
				failureMessage = e.toString();
			}
			return cmd;
		}
		// A service that failed to start leaves this text in failureMessage, so the next Apply
		// shows it instead of adding a path.
		failureMessage = "retrieveTreeViaRmi() SERVICE NOT AVIABLE " + rmiServer;
		if (traceLevel > 0)
			System.out.println(failureMessage);
		return null;
	}

	/**
	 * Sends a NUL byte, the local user name, a NUL byte, the command and a closing NUL to the
	 * client's port. It then reads one status byte and passes every remaining line to
	 * addChildNode. Errors are only printed.
	 */
	private String retrieveTreeViaSocket(DefaultMutableTreeNode dmtNode, String rootDir) {
		Socket socket = null;
		BufferedReader in = null;
		PrintWriter out = null;
		String line = ""; //$NON-NLS-1$
		String cmd = ""; //$NON-NLS-1$
		String err = ""; //$NON-NLS-1$
		if (clientOS.compareTo("NetWare") == 0) { //$NON-NLS-1$
			cmd = "sm_client\"dir\""+rootDir; //$NON-NLS-1$
		} else {
			cmd = "sm_client\"dir\""+rootDir; //$NON-NLS-1$
		}
		try {
			if (traceLevel > 0)
				System.out.println("   treeCallerCtrl() Try: create socket on host '" + clientHost + "' Port=" + socketPort + " FOR " + cmd); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			socket = new Socket(clientHost, socketPort);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintWriter(socket.getOutputStream(), true);
			try {
				out.print("\000");
				out.flush();
				out.print(System.getProperty("user.name")); //$NON-NLS-1$
				out.flush();
				out.print("\000");
				out.flush();
				if (traceLevel > 0)
					System.out.println("   treeCallerCtrl() Try: write " + cmd + " to socket as user " + System.getProperty("user.name")); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				out.print(cmd); // write command
				out.flush();
				out.print("\000");
				out.flush();
				if (traceLevel > 0)
					System.out.println("   treeCallerCtrl() Try: read from socket"); //$NON-NLS-1$
				int iExitStatus = in.read();
				if (traceLevel > 0)
					System.out.println("   treeCallerCtrl() Try: read status=" + iExitStatus); //$NON-NLS-1$
				while ((line = in.readLine()) != null) {
					addChildNode(line, dmtNode);
				}
				out.close();
				in.close();
				socket.close();
			} catch (Exception e) {
				err = e.toString();
				System.out.println("   treeCallerCtrl() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (Exception e) {
			err = e.toString();
			System.out.println("   treeCallerCtrl() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return cmd;
	}

	/**
	 * Parses the local shell dir command's output through smClientFormat.
	 */
	private void retrieveTreeViaDir(DefaultMutableTreeNode dmtNode, String rootDir) {
		smClientFormat("dir", rootDir, dmtNode); //$NON-NLS-1$
	}
	
	/**
	 * At "/" the local database entries are added before the directory lines, so they come first
	 * under the root.
	 */
	private void retrieveTreeViaJava(DefaultMutableTreeNode dmtNode, String rootDir) {
		if (rootDir.equals(SLASH)) {
			getDataBase(dmtNode);
		}
		String buf = ""; //$NON-NLS-1$
		buf = smClientDir(rootDir);
		try {
			BufferedReader in = new BufferedReader(new StringReader(buf));
			String line = ""; //$NON-NLS-1$
			while ((line = in.readLine()) != null) {
				addChildNode(line, dmtNode);
			}
		} catch (IOException e) {
			failureMessage = e.toString();
		}
	}

	/**
	 * Unwraps the node exactly like the one-argument version, with tracing; the path argument does
	 * not change the result.
	 */
	CliBroFileNodeView getFileNode(DefaultMutableTreeNode node, String name) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.getFileNode()..."); //$NON-NLS-1$
		if (node == null)
			return null;
		Object obj = node.getUserObject();
		if (obj instanceof CliBroIconData)
			obj = ((CliBroIconData) obj).getObject();
		if (obj instanceof CliBroFileNodeView)
			return (CliBroFileNodeView) obj;
		else
			return null;
	}

	/**
	 * Does nothing off a node. The label of the first entry is set to match the node's expanded
	 * state, and the path is remembered for the popup actions.
	 */
	private void showTreePopup(MouseEvent e) {
		if (traceLevel > 0)
			System.out.println("CliBroDialog.showTreePopup()..."); //$NON-NLS-1$
		int x = e.getX();
		int y = e.getY();
		TreePath path = tree.getPathForLocation(x, y);
		if (path == null)
			return;
		if (traceLevel > 0)
			System.out.println("   showTreePopup().path=" + path); //$NON-NLS-1$
		if (tree.isExpanded(path)) {
			treeClickAction.putValue(Action.NAME, popupMenuCollapse);
		} else {
			treeClickAction.putValue(Action.NAME, popupMenuExpand);
		}
		popupMenu.show(tree, x, y);
		clickedPath = path;
		tree.repaint();
	}

	/**
	 * Opens the popup on every mouse press, whatever the button.
	 */
	class SymMouse extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			if (traceLevel > 0)
				System.out.println("   SymMouse.mousePressed() MouseEvent: " + e.toString()); //$NON-NLS-1$
			showTreePopup(e);
		}
	}

	/**
	 * Builds the expanded node's path, puts excludeNetWareRootDir in front, cuts a trailing "//"
	 * to "/", and asks the node's file view to expand it. The model is reloaded on the event
	 * thread only when expand reports a change.
	 */
	class DirExpansionListener implements TreeExpansionListener {
		public void treeExpanded(TreeExpansionEvent event) {
			final DefaultMutableTreeNode node = getTreeNode(event.getPath());
			String rootDir = getPathFromNode(event.getPath());
			rootDir = excludeNetWareRootDir + rootDir;
			if (rootDir.endsWith("//")){
				rootDir = rootDir.substring(0, rootDir.length()-1);
			}
			if (traceLevel > 0)
				System.out.println("   DirSelectionListener.treeExpanded() " + rootDir); //$NON-NLS-1$
			CliBroFileNodeView fnode = getFileNode(node, rootDir);
				if (fnode != null && fnode.expand(node, rootDir)) {
					Runnable runnable = new Runnable() {
						public void run() {
							treeModel.reload(node);
						}
					};
					SwingUtilities.invokeLater(runnable);
				}
		}

		/**
		 * Collapsing replaces the children with one "dummy" node, so the node keeps its handle and
		 * is listed again on the next expand. The root gives an empty path and keeps its children.
		 */
		public void treeCollapsed(TreeExpansionEvent event) {
			if (traceLevel > 0)
				System.out.println("   DirSelectionListener.treeCollapsed() " + event); //$NON-NLS-1$
			DefaultMutableTreeNode node = getTreeNode(event.getPath());
			String rootDir = getPathFromNode(event.getPath());
			if (rootDir.compareTo("") != 0) { //$NON-NLS-1$
				if (traceLevel > 0)
					System.out.println("   DirSelectionListener.treeCollapsed() " + rootDir); //$NON-NLS-1$
				node.removeAllChildren();
				DefaultMutableTreeNode dummy = new DefaultMutableTreeNode("dummy"); //$NON-NLS-1$
				node.add(dummy);
			}
		}
	}

	/**
	 * Stores the selected node's tooltip for the choosers and its path in the hidden field. A leaf
	 * other than currentTreeNode sets restoreTargetIsFile; any non-leaf, including a directory
	 * with its placeholder, clears it.
	 */
	class DirSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			DefaultMutableTreeNode node = getTreeNode(event.getPath());
			if (traceLevel > 0)
				System.out.println("   DirSelectionListener.valueChanged() " + event.getPath()); //$NON-NLS-1$
			CliBroFileNodeView fnode = getFileNode(node);
			if (fnode == null)
				return; // Nothing on user object
			String rootDir = ""; //$NON-NLS-1$
			rootDir = getPathFromNode(event.getPath());
			String toolTip = fnode.getToolTip();
			if (traceLevel > 1)
				System.out.println("   DirSelectionListener.valueChanged() node=" + node + " toolTip=" + toolTip); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			currentTooltip = toolTip;
			if (node.isLeaf()) {
				if (currentTreeNode != null && !currentTreeNode.equals(node)) {
					restoreTargetIsFile = true;
				}
				invisibleAddressTextField.setText(rootDir);
				return;
			} else {
				restoreTargetIsFile = false;
				invisibleAddressTextField.setText(rootDir);
			}
		}
	}

	/**
	 * Opens the popup only on the platform's popup trigger at mouse release.
	 */
	class PopupTrigger extends MouseAdapter {
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showTreePopup(e);
			}
		}
	}

	/**
	 * Handles both buttons. OK copies the trimmed list into callingTextField, correcting
	 * backslashes when the task dialog's storage check asks for it, and in wizard mode switches
	 * the restore target to a new location. Both buttons then clear and dispose, and without a
	 * host connection the JVM exits.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			String buf = ""; //$NON-NLS-1$
			Object object = event.getSource();
			if (object == okButton) {
				buf = getList();
				if (getCallingTextField() != null) {
					if (parentTaskDialog != null && parentTaskDialog.isStoredInPostgresDB()) {
						buf = BackslashCorrector.getCorrectedString(buf);
					}
					if (parentRestoreWizard != null) {
					}
					getCallingTextField().setText(buf.trim());
					if (parentRestoreWizard != null) {
						parentRestoreWizard.getRestoreWizardDialog().getRWComponents().getRbToOriginalTarget().setSelected(false);
						parentRestoreWizard.getRestoreWizardDialog().getRWComponents().getRbToNewTarget().setSelected(true);
					}
				}
			}
			resetList();
			doDisposeAction();
			if (hostConnection == null){
				System.out.println("   SymAction.actionPerformed() LIST:" + buf); //$NON-NLS-1$
				System.exit(0);
			}
		}
	}

	private JTextField getCallingTextField() {
		return this.callingTextField;
	}

	private boolean isGlobalExcludeFlag() {
		return globalExcludeFlag;
	}

	private void setGlobalExcludeFlag(boolean excludeFlag) {
		if (traceLevel > 0)
			System.out.println("setGlobalExcludeFlag(" + excludeFlag + ")");
		this.globalExcludeFlag = excludeFlag;
	}

	public String getListString() {
		return listString;
	}

	public void setListString(String list) {
		if (traceLevel > 0)
			System.out.println("setGList(" + list + ")");
		this.listString = list;
	}

	public String getTaskDialogList() {
		return taskDialogList;
	}

	public void setTaskDialogList(String list) {
		if (traceLevel > 0)
			System.out.println("setGTaskDialogList(" + list + ")");
		this.taskDialogList = list;
	}

	public boolean isUnixExcludeFlag() {
		return unixExcludeFlag;
	}

	public void setUnixExcludeFlag(boolean unixExcludeFlag) {
		if (traceLevel > 0)
			System.out.println("setUnixExcludeFlag(" + unixExcludeFlag + ")");
		this.unixExcludeFlag = unixExcludeFlag;
	}

	public TaskDialog getParentTaskDialog() {
		if (traceLevel > 0) {
			if (parentTaskDialog == null) {
				System.out.println("getParentTaskDialog(null)");
			} else {
				System.out.println("getParentTaskDialog '" + parentTaskDialog.getName() + "'");
			}
		}
		return parentTaskDialog;
	}

	public void setParentTaskDialog(TaskDialog parentTaskDialog) {
		if (traceLevel > 0) {
			if (parentTaskDialog == null) {
				System.out.println("setParentTaskDialog(null)");
			} else {
				System.out.println("setParentTaskDialog(" + parentTaskDialog.getName() + ")");
			}
		}
		this.parentTaskDialog = parentTaskDialog;
	}

	/**
	 * Created on first use from dbConnection, so dbConnection must be set before the first call;
	 * both constructors assign it before setHostConnection.
	 */
	public CliBroDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new CliBroDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public void setDataAccess(CliBroDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}	

	/**
	 * Prints the mode on every call, so traces show each routing decision.
	 */
	public String getAccessCommand() {
		System.out.println("CliBroDialog.getAccessCommand()='" + accessCommand+"'");
		return accessCommand;
	}

	public void setAccessCommand(String accessCommand) {
		this.accessCommand = accessCommand;
	}
	
}

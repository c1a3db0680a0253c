/*
 * Lets the user browse a client host's directory tree and pick paths or database sources, which
 * are written back into a calling task dialog or restore wizard. The tree is fetched as text lines
 * from a remote execution service. The constructors settle the connection, platform data and
 * parent, then showContentPane builds the window and starts a background thread. That thread lists
 * the root and moves the result into the tree on the Swing event thread, and each later expansion
 * asks the node's view object to fill the node. Picks build up in listString as a comma-terminated
 * list through the popup's apply action and setSelectionList, while fixed special paths end the
 * dialog early through the exitWithDBSource methods. OK copies the list into the calling text
 * field, and each closing path disposes the dialog and ends the JVM when no host connection
 * exists.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.access.CliBroDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.swing.ColoredProgressBar;
import de.dorrora.swing.JXOptionPane;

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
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
 * Implements Runnable so the first listing can run on the thread started at the end of
 * showContentPane; run waits for the remote listing and so is not meant for the event thread.
 */
public class CliBroDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 5641521246396333064L;

	/**
	 * Upper bound, in characters, for the whole comma-separated selection list. checkgListLength
	 * rolls back an apply that would exceed it, and getList warns about it on OK; the progress bar
	 * uses the same value as its maximum.
	 */
	private final int maxListLength = 254;
	/**
	 * Upper bound for a single path handed to setSelectionList; a longer path is rejected with a
	 * popup before any other check runs.
	 */
	private final int maxPathLength = 224;

	/**
	 * Number of paths appended since the last resetList; in single selection mode a path is
	 * appended only while this is zero.
	 */
	private int pathSelectionCount = 0;

	/* disable tracing */
	private int traceLevel = 0;

	/**
	 * Initial dialog size; Placer.retrieveBounds in showContentPane may replace it with saved
	 * bounds.
	 */
	private int xSize = 500;
	private int ySize = 400;
	/**
	 * Start time of showContentPane, used with showStopTime only to log how many seconds the
	 * dialog was open before the JVM exits.
	 */
	private long showStartTime;
	private long showStopTime;
	/**
	 * Shows the current list length within the range 0 to 254; each change to the list sets its
	 * value to getListString().length().
	 */
	private ColoredProgressBar progressBar = new ColoredProgressBar(0, 254);
	private JLabel progressLabel = new JLabel();
	/**
	 * Hidden field holding the path of the node last selected in the tree; the apply action reads
	 * the path to add from here, and setTaskDialogList seeds it with the preset list.
	 */
	private JTextField invisibleAddressTextField;
	/**
	 * Read-only display of the selection list as the user builds it.
	 */
	private JTextField sumDisplayTextField;
	private JTree tree;
	private JButton cancelButton = new JButton();
	private JButton okButton = new JButton();
	private JPanel buttonPanel = new JPanel();
	private Frame parentFrame = null;
	private CliBroDataAccess dataAccess = null;
	/**
	 * Connection passed in by the parent; getDataAccess builds its database queries on it.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Connection used for remote listing through CajoExeAccess; whether it is null decides the
	 * access mode and whether closing the dialog ends the whole JVM.
	 */
	private LocalDBConns hostConnection = null;
	private String clientHost = "";
	/**
	 * Receives the final list when OK is pressed; nothing is written if the caller never sets it
	 * through setCallingTextField.
	 */
	JTextField callingTextField = null;
	/**
	 * "single" allows one path and is used for the restore wizard; "multi" lets paths accumulate.
	 */
	private String selectionMode = "multi";
	private RestoreWizard parentRestoreWizard = null;
	private TaskDialog parentTaskDialog = null;
	private String taskType = "";
	/**
	 * True when the task dialog opened the browser for its exclude field; the preset list then
	 * comes from that field and picked sources go through exitWithExcludeListForTaskDialog.
	 */
	private boolean globalExcludeFlag = false;
	/**
	 * Prefix joined in front of every path built on expansion; it stays empty unless
	 * setupExcludeNetWareRootDir fills it.
	 */
	private String excludeNetWareRootDir = "";
	/**
	 * Node most recently passed to retrieveTreeForNode; the selection listener compares a selected
	 * leaf with it to set restoreTargetIsFile, and run repoints it from the temporary node to the
	 * root.
	 */
	private DefaultMutableTreeNode currentTreeNode = null;

	private DefaultMutableTreeNode topTreeNode;
	private Action treeClickAction;
	private DefaultTreeModel treeModel;
	private JPopupMenu popupMenu;
	/**
	 * Path under the mouse when the popup was last shown; treeClickAction expands or collapses
	 * this path.
	 */
	private TreePath clickedPath;
	/**
	 * Map of database keys to values read by setListDBInfo and the exit methods, and handed to
	 * CliBroTreeNodes when nodes are built.
	 */
	private Hashtable databaseHash = null;
	private Hashtable sepKeywordsHash = null;
	private String popupMenuApply = CliBroStrings.getString("CliBroDialog.PopupMenu_Apply"); //$NON-NLS-1$
	private String popupMenuCleanup = CliBroStrings.getString("CliBroDialog.PopupMenu_Cleanup"); //$NON-NLS-1$
	private String popupMenuCollapse = CliBroStrings.getString("CliBroDialog.PopupMenu_Collapse"); //$NON-NLS-1$
	private String popupMenuExpand = CliBroStrings.getString("CliBroDialog.PopupMenu_Expand"); //$NON-NLS-1$
	private String popupMenuInfo = CliBroStrings.getString("CliBroDialog.PopupMenu_Info"); //$NON-NLS-1$
	private final String mainTitle = CliBroStrings.getString("CliBroDialog.MainTitle"); //$NON-NLS-1$
	private final String SLASH = "/";
	/**
	 * Name of the client-side program used inside remote commands and several user messages.
	 */
	private final String SM_CLIENT = "sm_client";
	private final char COLON = ':';
	private final char MINUS = '-';
	private final char UNDERSCORE = '_';
	private final char SP = ' ';
	/**
	 * How the tree is obtained: exec by default, rmi when a host connection exists, java for the
	 * local host without one; retrieveTreeForNode only lists anything in rmi mode.
	 */
	private String accessCommand = "exec";
	private String clientOS = "";
	private String clientPlatform = "";
	private String currentTooltip = "";
	/**
	 * Last error text; a non-empty value makes setSelectionList refuse to add paths, and
	 * retrieveTreeForNode clears it before each listing.
	 */
	private String failureMessage = "";
	/**
	 * Accumulated selection with a comma after each entry, for example "/a,/b,"; getList removes
	 * the final comma before handing it on.
	 */
	private String listString = "";
	/**
	 * failureMessage value at the last popup-mode call of setErrorMsg; a popup is skipped while
	 * failureMessage equals it, so one failure is not shown twice in a row.
	 */
	private String preventDoublePopupMessage = "";
	/**
	 * Name of the client with id 0, read in setHostConnection; remote commands are executed on
	 * this host.
	 */
	private String rmiServer = null;
	/**
	 * User for remote execution; setHostConnection switches it to system when the server platform
	 * matches one of two tested names.
	 */
	private String rmiUserName = "root";
	/**
	 * Directory listed by the first background run; it stays "/" unless setupExcludeNetWareRootDir
	 * replaces it.
	 */
	private String rootDirString = SLASH;
	private String rootUserName = "root";
	private String taskDialogList = "";
	private String actSource = "";
	/**
	 * Set by the selection listener when a leaf other than currentTreeNode is selected; while
	 * true, single mode refuses to append.
	 */
	private boolean restoreTargetIsFile = false;
	/**
	 * Set only in setHostConnection, for a task dialog in exclude mode whose client platform
	 * equals the tested value; paths added then become anchored regular expressions.
	 */
	private boolean unixExcludeFlag = false;
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Opens the browser for the restore wizard in single selection mode. parentRestoreWizard is
	 * set before setHostConnection, so that method clears the task dialog and the exclude flag;
	 * showContentPane runs last because it reads everything set here.
	 */
	public CliBroDialog(RestoreWizard parent, String host, LocalDBConns dbConnection) {
		super(parent);
		setUnixExcludeFlag(false);
		setParentTaskDialog(null);
		// Set directly; setSelectionMode would need the job name restore to reach this value.
		selectionMode = "single";
		parentRestoreWizard = parent;
		this.dbConnection = dbConnection;
		setHostConnection(dbConnection, host);
		showContentPane(parent.getBounds(), host);
		sesamLogger.debug("CliBroDialog() END OF CONSTRUCTOR WITH DB CONNECTION. isModal()=" + isModal()); //$NON-NLS-1$
	}

	/**
	 * Opens the browser for a task dialog in multi selection mode. Parent and exclude flag are
	 * stored before setHostConnection because that method reads both to decide unixExcludeFlag.
	 */
	public CliBroDialog(TaskDialog parent, String host, LocalDBConns dbConnection, String taskType, boolean excludeFlag) {

		super(parent);
		setParentTaskDialog(parent);
		setGlobalExcludeFlag(excludeFlag);
		this.dbConnection = dbConnection;
		setHostConnection(dbConnection, host);
		// A null task type is stored as empty so the later equalsIgnoreCase calls on it cannot
		// fail.
		if (taskType == null) {
			taskType = "";
		}
		this.taskType = taskType;
		// Any job name other than restore selects multi.
		setSelectionMode("multi");
		// save pre-setted
		if (!isGlobalExcludeFlag()) {
			// The preset list normally comes from the source field, and in exclude mode from the
			// exclude field; showContentPane copies it into the list through setTaskDialogList.
			setTaskDialogList(parent.getSourceTextField().getText());
		} else {
			setTaskDialogList(parent.getExcludeTextField().getText());
			setupExcludeNetWareRootDir(parent, host, taskType);
		}
		showContentPane(parent.getBounds(), host);
		sesamLogger.debug("CliBroDialog() END OF DIALOG CONSTRUCTOR WITH DB CONNECTION. isModal()=" + isModal()); //$NON-NLS-1$

	}

	/**
	 * For the one task type it matches, builds rootDirString from a fixed prefix, the host, one of
	 * two file-system labels and the parent's source path, and stores the same value in
	 * excludeNetWareRootDir so expanded paths get it too. A source starting with a slash selects
	 * the first label; otherwise a slash goes between label and source. Other task types leave
	 * both fields unchanged.
	 */
	private void setupExcludeNetWareRootDir(TaskDialog parent, String host, String taskType) {
		if (taskType.equalsIgnoreCase("NetWare")) {
			actSource = parent.getSourceTextField().getText();
			// recoverSlashes turns volume notation such as VOL:dir into VOL:/dir before it is
			// joined into the path.
			actSource = recoverSlashes(parent.getSourceTextField().getText());
			// test for restriction
			if (actSource.startsWith(SLASH)) {
				rootDirString = SLASH + "NetWare" + SLASH + host + ".Linux File System" + actSource;
			} else {
				rootDirString = SLASH + "NetWare" + SLASH + host + ".Netware File System/" + actSource;
			}
			excludeNetWareRootDir = rootDirString;
		}
	}

	/**
	 * Inserts a slash after every colon, then drops a slash left at the very end. Example: VOL:dir
	 * becomes VOL:/dir, while VOL: becomes VOL:/ and then VOL: again.
	 */
	private String recoverSlashes(String text) {
		String result = text.replaceAll(":", ":/");
		if (result.endsWith(":/")) {
			return result.substring(0, (result.length() - 1));
		}
		return result;
	}

	/**
	 * Builds and shows the window, then starts the background listing. The order is fixed: size
	 * and position, access mode, title, root node, tree and listeners, panels, preset list,
	 * buttons, popup menu, window listener, visibility and finally the thread, so run finds tree,
	 * treeModel and topTreeNode already assigned.
	 */
	private void showContentPane(Rectangle bounds, String host) {
		sesamLogger.debug("CliBroDialog.showContentPane()...");
		showStartTime = System.currentTimeMillis();
		sesamLogger.debug("   showContentPane() START");
		setSize(xSize, ySize);
		// Saved bounds take priority; otherwise the dialog is centred on the parent, and without
		// parent bounds it keeps its default position.
		if (!Placer.retrieveBounds(this)) {
			if (bounds != null) {
				vCenter(bounds);
			}
		}
		// An existing host connection switches listing to rmi; the same-host test below changes
		// the mode only when no connection exists.
		if (hostConnection != null) {
			setAccessCommand("rmi");
		}
		sesamLogger.debug("   showContentPane() SET HOST");
		/* get client host name */
		clientHost = host;
		// A null or empty host means the local machine.
		if ((clientHost == null) || (clientHost.compareTo("") == 0)) {
			clientHost = getHostName();
		}
		String checkhost = clientHost.toLowerCase();
		String localhost = getHostName().toLowerCase();
		String sub = "";
		// extract host name without domain name from client
		sub = StringUtils.getQuery(checkhost, '.', 0);
		if (sub.compareTo("") != 0) {
			checkhost = sub;
		}
		// extract host name without domain name from localhost
		sub = StringUtils.getQuery(localhost, '.', 0);
		if (sub.compareTo("") != 0) {
			localhost = sub;
		}
		// Both names are lower-cased and cut to their first dot-separated part first, so a fully
		// qualified name and a short name of the same machine compare equal.
		if (checkhost.compareTo(localhost) == 0) // host == my current
																							// host?
		{
			if (hostConnection == null) // Client DB-connection
																	// exists?
			{
				setAccessCommand("java"); // we can issue local operations
			}
		}
		sesamLogger.debug("   showContentPane() COMPARE HOST localhost=" + localhost + " checkhost=" + checkhost
				+ " accessCommand=" + getAccessCommand());
		// Later rules replace earlier ones: the single selection title wins over the exclude mode
		// title, which wins over the ssh title.
		String title = mainTitle + SP + "[" + host + "] ";
		if (getAccessCommand().equals("ssh")) {
			title = mainTitle + SP + "[" + clientHost + "] via " + getAccessCommand() + " access";
		}
		if (this.isUnixExcludeFlag()) {
			title = mainTitle + SP + "[" + host + "] " + CliBroStrings.getString("CliBroDialog.Text_exclude_mode"); //$NON-NLS-1$
		}
		if (selectionMode.equals("single")) {
			title = mainTitle + SP + "[" + host + "] " + CliBroStrings.getString("CliBroDialog.Text_restore_mode"); //$NON-NLS-1$
		}
		setTitle(title);
		// For that task type in exclude mode the root shows the parent's source path with a folder
		// icon; in every other case it shows the client host.
		if (taskType.equalsIgnoreCase("NetWare")) {
			if ((getParentTaskDialog() != null) && this.isGlobalExcludeFlag()) {
				actSource = getParentTaskDialog().getSourceTextField().getText();
				topTreeNode = new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FOLDER, actSource));
			} else {
				topTreeNode = new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNETWARE, clientHost));
			}
		} else {
			topTreeNode = new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_COMPUTER, clientHost));
		}
		treeModel = new DefaultTreeModel(topTreeNode);
		// The tooltip comes from the node view under the mouse; null is returned off any node, for
		// nodes without a view and for empty text, so no blank tooltip appears.
		tree = new JTree(treeModel) {
			private static final long serialVersionUID = 352232047616094047L;

			@Override
			public String getToolTipText(MouseEvent ev) {
				if (ev == null) {
					return null;
				}
				TreePath path = tree.getPathForLocation(ev.getX(), ev.getY());
				if (path != null) {
					CliBroFileNodeView fNode = getFileNode(getTreeNode(path));
					if (fNode == null) {
						return null;
					}
					String toolTip = fNode.getToolTip();
					sesamLogger.debug("   getToolTipText() fNode=" + fNode + " toolTip=" + toolTip);
					if (toolTip == null) {
						return null;
					}
					if (toolTip.length() < 1) {
						return null;
					}
					return toolTip;
				}
				return null;
			}
		};
		// Registration is needed before Swing asks the tree for getToolTipText at all.
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		TreeCellRenderer renderer = new CliBroIconCellRenderer();
		tree.setCellRenderer(renderer);
		tree.addTreeExpansionListener(new DirExpansionListener());
		tree.addTreeSelectionListener(new DirSelectionListener());
		// Only one node is selected at a time; several paths are collected by applying one
		// selection after another.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.setEditable(false);
		ImagePanel imagePanel = new ImagePanel();
		try {
			imagePanel.setImageURL(CliBroIcons.ICON_WIZARD);
		} catch (PropertyVetoException e) {
			// ignore silently
		}
		imagePanel.setLayout(null);
		getContentPane().add("North", imagePanel);
		imagePanel.setBounds(0, 0, 600, 72);
		Container browserContainer = new Container();
		browserContainer.setLayout(new BorderLayout());
		// Never shown; it only holds the selected path and the preset list.
		invisibleAddressTextField = new JTextField();
		invisibleAddressTextField.setVisible(false);
		browserContainer.add(invisibleAddressTextField, "North");
		/* scroll text panel element */
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(tree);
		browserContainer.add(scrollPane, BorderLayout.CENTER);
		sumDisplayTextField = new JTextField();
		sumDisplayTextField.setBackground(Color.white);
		sumDisplayTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		sumDisplayTextField.setEditable(false);
		browserContainer.add(sumDisplayTextField, BorderLayout.SOUTH);
		this.getContentPane().add(browserContainer);
		/* in exclude mode - set pre-selected items */
		if (getParentTaskDialog() != null) {
			// Runs only for a task dialog parent, and only after both text fields exist, because
			// setTaskDialogList writes into them.
			setTaskDialogList();
		}
		/* define buttons */
		progressLabel.setText(null);
		progressLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		progressBar.setPreferredSize(new Dimension(200, 22));
		progressBar.setPreString(CliBroStrings.getString("CliBroDialog.Val_Pre_String")); //$NON-NLS-1$
		progressBar.setPostString(CliBroStrings.getString("CliBroDialog.Val_Post_String")); //$NON-NLS-1$
		progressBar.setStringPainted(true);
		// The bar starts at the length of the preset list.
		progressBar.setValue(this.getListString().length());
		okButton.setText(CliBroStrings.getString("CliBroDialog.Button_OK")); //$NON-NLS-1$
		okButton.setActionCommand("OK");
		okButton.setToolTipText(CliBroStrings.getString("CliBroDialog.ToolTip_Button_OK")); //$NON-NLS-1$
		okButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cancelButton.setText(CliBroStrings.getString("CliBroDialog.Button_Cancel")); //$NON-NLS-1$
		cancelButton.setActionCommand("Cancel");
		cancelButton.setToolTipText(CliBroStrings.getString("CliBroDialog.ToolTip_Button_Cancel")); //$NON-NLS-1$
		cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(progressLabel, null);
		buttonPanel.add(progressBar, null);
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		popupMenu = new JPopupMenu();
		// create actions and add them to the popup
		treeClickAction = new AbstractAction() {
			private static final long serialVersionUID = 8180757364767891479L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (clickedPath == null) {
					return;
				}
				// toggle the clicked node
				if (tree.isExpanded(clickedPath)) {
					tree.collapsePath(clickedPath);
				} else {
					tree.expandPath(clickedPath);
				}
			}
		};
		popupMenu.add(treeClickAction);
		popupMenu.addSeparator();
		Action actionInfo = new AbstractAction(popupMenuInfo) {
			private static final long serialVersionUID = -4480420250691487123L;

			@Override
			public void actionPerformed(ActionEvent e) {
				showLegend();
			}
		};
		popupMenu.add(actionInfo);
		popupMenu.addSeparator();
		// Cleanup empties the list, counter and selection, and moves the bar back to zero.
		Action actionCleanup = new AbstractAction(popupMenuCleanup) {
			private static final long serialVersionUID = -1562982007726462125L;

			@Override
			public void actionPerformed(ActionEvent e) {
				resetList();
				progressBar.setValue(getListString().length());
			}
		};
		popupMenu.add(actionCleanup);
		popupMenu.addSeparator();
		// Apply adds the selected path. The list from before the call is kept so checkgListLength
		// can restore it when the new list exceeds maxListLength; setSelectionList itself updates
		// listString and may close the dialog for special paths.
		Action actionApply = new AbstractAction(popupMenuApply) {
			private static final long serialVersionUID = -2902203211898490363L;

			@Override
			public void actionPerformed(ActionEvent e) {
				String oldList = getListString();
				traceTextFields();
				String path = invisibleAddressTextField.getText();
				// Under the special prefix in rootDirString the selected path is relative to the
				// parent's source, so that source is put in front of it.
				if (StringUtils.contains(rootDirString, SLASH + "NetWare" + SLASH)) {
					path = actSource + path;
				}
				setSelectionList(path);
				progressBar.setValue(getListString().length());

				setListString(checkgListLength(oldList, getListString()));

			}
		};
		popupMenu.add(actionApply);
		tree.add(popupMenu);
		// Closing the window saves bounds and disposes; without a host connection the dialog is
		// treated as the whole program and the JVM exits.
		WindowListener wndCloser = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				showStopTime = System.currentTimeMillis();
				doDisposeAction();
				if (hostConnection == null) {
					sesamLogger.debug("   showContentPane().windowClosing() TIME [s] " + ((showStopTime - showStartTime) / 1000)); //$NON-NLS-1$
					System.exit(0);
				}
			}
		};
		addWindowListener(wndCloser);
		// SymMouse opens the popup on every mouse press over a node, and PopupTrigger also on a
		// release that the platform reports as a popup trigger.
		popupMenu.addMouseListener(new SymMouse());
		popupMenu.addMouseListener(new PopupTrigger());
		tree.addMouseListener(new PopupTrigger());
		tree.addMouseListener(new SymMouse());
		okButton.addActionListener(new SymAction());
		cancelButton.addActionListener(new SymAction());
		// The dialog is shown before listing starts; run keeps the tree disabled with a wait
		// cursor until the root's children are in place.
		setVisible(true);
		setResizable(true);
		// start thread to retrieve client directory tree in the
		// background
		Thread runner = new Thread(this);
		runner.setName("CliBroDialog.runner");
		runner.start();
	}

	/**
	 * Print all text fields
	 */
	private void traceTextFields() {
		sesamLogger.debug("traceTextFields()...");
		sesamLogger.debug("  FR parent: '" + parentFrame + "'");
		sesamLogger.debug("  TD parent: '" + getParentTaskDialog() + "'");
		sesamLogger.debug("  RW parent: '" + parentRestoreWizard + "'");
		sesamLogger.debug("  isGlobalExcludeFlag()=" + this.isGlobalExcludeFlag());
		if (getParentTaskDialog() != null) {
			sesamLogger.debug("  parentTaskDialog.getSourceTextField() .getText()='" + getParentTaskDialog().getSourceTextField().getText() + "'");
			sesamLogger.debug("  parentTaskDialog.getExcludeTextField().getText()='"
					+ getParentTaskDialog().getExcludeTextField().getText() + "'");
		}
		sesamLogger.debug("                 invisibleAddressTextField.getText()='" + invisibleAddressTextField.getText() + "'");
	}

	/**
	 * Returns list when it fits; otherwise shows an error, sets the bar back to the old length and
	 * returns oldList. Example: an old length of 240 and a new length of 260 give a popup, bar
	 * value 240, and the 240-character list is kept.
	 */
	private String checkgListLength(String oldList, String list) {
		String text;
		int gListLen = list.length();
		int oldgListLen = oldList.length();
		if (gListLen > this.maxListLength) {
			text = CliBroStrings.getString("CliBroDialog.String_too_long");
			showErrorMsg(text);
			progressBar.setValue(oldgListLen);
			progressBar.repaint();
			return oldList;
		}
		return list;
	}

	/**
	 * Picks the message parent in a fixed order: task dialog, then restore wizard, then
	 * parentFrame.
	 */
	private void showErrorMsg(String text) {
		Component parentComponent = null;
		if (getParentTaskDialog() != null) {
			parentComponent = getParentTaskDialog();
		} else {
			if (parentRestoreWizard != null) {
				parentComponent = parentRestoreWizard;
			} else {
				parentComponent = parentFrame;
			}
		}
		JXOptionPane.showMessageDialog(parentComponent, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JXOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Casts the last component, so every node in the tree has to be a DefaultMutableTreeNode, as
	 * all nodes added by this class are.
	 */
	private DefaultMutableTreeNode getTreeNode(TreePath path) {
		return (DefaultMutableTreeNode) (path.getLastPathComponent());
	}

	/**
	 * A user object is either a CliBroIconData wrapping the view or the view itself; anything
	 * else, such as the Boolean and string placeholders, yields null.
	 */
	private CliBroFileNodeView getFileNode(DefaultMutableTreeNode node) {
		if (node == null) {
			return null;
		}
		Object obj = node.getUserObject();
		if (obj instanceof CliBroIconData) {
			obj = ((CliBroIconData) obj).getObject();
		}
		if (obj instanceof CliBroFileNodeView) {
			return (CliBroFileNodeView) obj;
		} else {
			return null;
		}
	}

	// thread for retrieving tree nodes in background
	@Override
	public void run() {
		// Lists rootDirString into a detached node on this worker thread, then moves its children
		// into the root on the event thread, so the model shown by the tree is only changed there.
		// The tree stays disabled from the first invokeLater until the second has finished.
		sesamLogger.debug("   run() RUNNING THREAD");
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				tree.setEnabled(false);
			}
		});
		String rootDir = rootDirString;
		sesamLogger.debug("   run() rootDir='" + rootDir + "'");
		final DefaultMutableTreeNode listedNode = new DefaultMutableTreeNode();
		retrieveTreeForNode(rootDirString, listedNode, traceLevel);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// add detaches each child from listedNode, so index 0 moves on to the next child
				// until listedNode is empty.
				while (listedNode.getChildCount() > 0) {
					topTreeNode.add((DefaultMutableTreeNode) listedNode.getChildAt(0));
				}
				// retrieveTreeForNode recorded the detached node; pointing currentTreeNode at the
				// root keeps the selection listener's comparison meaningful.
				if (currentTreeNode == listedNode) {
					currentTreeNode = topTreeNode;
				}
				// reload is needed because the children were inserted directly into the nodes,
				// without model events.
				treeModel.reload(topTreeNode);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				tree.setEnabled(true);
			}
		});
	}

	/**
	 * Center the dialog considering a calling frame bounds.
	 * 
	 * @param bounds
	 *          The bounds of the caling frame.
	 */
	private void vCenter(Rectangle bounds) {
		sesamLogger.debug("CliBroDialog.vCenter()...");

		Rectangle frameBounds = null;

		if (bounds != null) {
			frameBounds = bounds;
		} else {
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
		}
		Dimension size = this.getSize();
		// Example: parent bounds at x 100, y 100 with size 800 by 600 and a 500 by 400 dialog give
		// x = 100 + 400 - 250 = 250 and y = 100 + 300 - 200 = 200.
		setLocation((frameBounds.x + ((frameBounds.width) / 2)) - ((size.width) / 2), (frameBounds.y + ((frameBounds.height) / 2))
				- ((size.height) / 2));
		this.toFront();
	}

	private void showLegend() {
		sesamLogger.debug("CliBroDialog.showLegend()...");
		new CliBroInfo(this, this, CliBroStrings.getString("CliBroDialog.Title_Legende")); //$NON-NLS-1$
	}

	/**
	 * Returns "" without showing anything for an empty choice array; the last choice is
	 * preselected, and the parent follows the same order as in showErrorMsg.
	 */
	private String showInputDialog(String title, String text, String[] aChoose) {
		sesamLogger.debug("CliBroDialog.showInputDialog()...");
		String ret = "";
		if (aChoose.length < 1) {
			return ret;
		}
		if (getParentTaskDialog() != null) {
			ret = (String) JXOptionPane.showInputDialog(getParentTaskDialog(), text, title, JXOptionPane.QUESTION_MESSAGE, null, aChoose,
					aChoose[aChoose.length - 1]);
		} else {
			if (parentRestoreWizard != null) {
				ret = (String) JXOptionPane.showInputDialog(parentRestoreWizard, text, title, JXOptionPane.QUESTION_MESSAGE, null, aChoose,
						aChoose[aChoose.length - 1]);
			} else {
				ret = (String) JXOptionPane.showInputDialog(parentFrame, text, title, JXOptionPane.QUESTION_MESSAGE, null, aChoose,
						aChoose[aChoose.length - 1]);
			}
		}
		return ret;
	}

	/**
	 * Translates raw error texts into localized messages and returns the translation, or err
	 * itself when no rule matches. Mode info_popup always tries to show the result, while silent
	 * shows it only for rules that force a popup. Each matching rule also stores the text in
	 * failureMessage, and the forcing rules end the JVM when there is no host connection.
	 */
	private String setErrorMsg(String mode, String err) {
		String ret = "";
		String text = "";
		String check = "";
		boolean bForcePopup = false;
		ret = err;
		text = err;
		// The first two rules test err and the rest test ret, so a text already replaced by an
		// earlier rule is checked again against the later ones.
		if (err.compareTo(" CTRLD reply: Could not find executable in specified path(s).") == 0) {
			ret = SM_CLIENT + CliBroStrings.getString("CliBroDialog.Error_CTRL_Path");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		// The compared prefix is exactly 40 characters long; only longer texts are tested, so
		// substring cannot fail.
		if ((err.length() > 40) && ((err.substring(0, 40)).equals("Remote IP address could not be resolved:"))) {
			ret = CliBroStrings.getString("CliBroDialog.Error_IP_resolving");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		// An empty input becomes a localized message without forcing a popup; an empty file name
		// from addChildNode ends up here too.
		if (ret.compareTo("") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_space"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
		}
		if (ret.compareTo("vShowTree() INVALID_HANDLE_VALUE") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_invalid_handle"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
		}
		// Matches only texts of exactly 20 characters whose last 16 equal the fixed tail; the
		// first four characters are not compared.
		if (ret.length() > 18) {
			if (ret.substring(4, ret.length()).compareTo("ltige Option - /") == 0) { //$NON-NLS-1$
				ret = CliBroStrings.getString("CliBroDialog.Error_tree.com") + SM_CLIENT; //$NON-NLS-1$
				text = ret;
				failureMessage = ret;
			}
		}
		if (ret.compareTo("STATUS=WARNING MSG=no valid function was given in -f") == 0) {
			ret = SM_CLIENT + CliBroStrings.getString("CliBroDialog.Error_older_sm_client_version") + clientHost;
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("couldn't create stream socket Connection refused: no further information") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline") + clientHost; //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.lang.NullPointerException") == 0) {
			ret = clientHost + CliBroStrings.getString("CliBroDialog.Error_no_data"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.net.NoRouteToHostException: Operation timed out: no further information") == 0) {
			ret = clientHost + CliBroStrings.getString("CliBroDialog.Error_routing"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.net.UnknownHostException: " + clientHost) == 0) {
			ret = clientHost + CliBroStrings.getString("CliBroDialog.Error_unknown_host"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.net.ConnectException: Connection refused: no further information") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline") + clientHost; //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		// A text already equal to the localized too-long message stays as it is but forces a
		// popup.
		if (ret.compareTo(CliBroStrings.getString("CliBroDialog.String_too_long")) == 0) {
			ret = CliBroStrings.getString("CliBroDialog.String_too_long"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		// For texts with a closing bracket, the field after it, cut at the next colon by
		// StringUtils.getQuery, is compared with two fixed access errors.
		check = StringUtils.getQuery(err, ']', 1);
		if (check.compareTo("") != 0) {
			check = StringUtils.getQuery(check, ':', 0);
			if (check.compareTo(" is not allowed to connect or security problem for user") == 0) {
				ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_access") + clientHost; //$NON-NLS-1$
				text = ret;
				failureMessage = ret;
				bForcePopup = true;
			}
			if (check.compareTo("Login denied") == 0) {
				ret = clientHost + ": " + CliBroStrings.getString("CliBroDialog.Error_Login_denied");
				text = ret;
				failureMessage = ret;
				bForcePopup = true;
			}
		}
		if (ret.compareTo("java.io.IOException: CreateProcess: \"/\" error=5") == 0) {
			ret = SM_CLIENT + CliBroStrings.getString("CliBroDialog.Error_cmd_notfound") + clientHost; //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("GOT NO RMI SERVER NAME") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_RMI_servername"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("GOT NO DB CONNECTION ON") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_RMI_connection"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		// These two texts are translated without forcing a popup.
		if (ret.compareTo("SSH EMPTY STREAM") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_ssh_emtpy_stream"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
		}
		if (ret.compareTo("SSH NOT ACTIVE") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_no_ssh"); //$NON-NLS-1$
			text = ret;
			failureMessage = ret;
		}
		// The message box appears only when failureMessage differs from preventDoublePopupMessage,
		// and is shown over the task dialog, the wizard or parentFrame in that order.
		if (bForcePopup || (mode.compareTo("info_popup") == 0)) {
			sesamLogger.debug("   setErrorMsg()    parent: '" + parentFrame + "'");
			sesamLogger.debug("   setErrorMsg() TD parent: '" + getParentTaskDialog() + "'");
			sesamLogger.debug("   setErrorMsg() RW parent: '" + parentRestoreWizard + "'");
			if (failureMessage != null && preventDoublePopupMessage != null) {
				if (!failureMessage.equals(preventDoublePopupMessage)) {
					if (getParentTaskDialog() != null) {
						JXOptionPane.showMessageDialog(getParentTaskDialog(), text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"),
								JXOptionPane.INFORMATION_MESSAGE);
					} else {
						if (parentRestoreWizard != null) {
							JXOptionPane.showMessageDialog(parentRestoreWizard, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"),
									JXOptionPane.INFORMATION_MESSAGE);
						} else {
							JXOptionPane.showMessageDialog(parentFrame, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"),
									JXOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			}
			preventDoublePopupMessage = failureMessage;
			// A forced error ends the program when the dialog runs without a host connection.
			if (bForcePopup) {
				showStopTime = System.currentTimeMillis();
				if (hostConnection == null) {
					sesamLogger.fatal("   setErrorMsg() TIME [s] " + ((showStopTime - showStartTime) / 1000)); //$NON-NLS-1$
					System.exit(0);
				}
			}
		}
		// Callers use the returned text in place of err; addChildNode uses it as the file name.
		return ret;
	}

	/**
	 * Saves the window bounds before disposing so the next dialog opens in the same place; any
	 * exception is swallowed so callers continue with their next step.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
			// ignore silently
		}
	}

	private String getShortName(String hostName) {

		sesamLogger.debug("CliBroDialog.getShortName()...");

		String shortName = "";
		int endIndex = hostName.indexOf(".");

		if (endIndex > 0) {
			shortName = hostName.substring(0, endIndex);
			// test if IP address
			try {
				Integer.valueOf(shortName).intValue();
				shortName = hostName.replace('.', '_');
			} catch (NumberFormatException e) {
				// ignore silently
			}
			return shortName;
		}
		return hostName;
	}

	/**
	 * Returns "" and logs the error when the local host cannot be resolved.
	 */
	private String getHostName() {

		sesamLogger.debug("CliBroDialog.getHostName()...");

		String buf = "";

		try {
			buf = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			sesamLogger.error(e.getMessage()); //$NON-NLS-1$
		}

		return buf;
	}

	/**
	 * Reads the platforms of the client and of the server (client id 0) through getDataAccess,
	 * sets the remote user names and settles which parent stays active and whether unixExcludeFlag
	 * holds. It must run after parentTaskDialog, parentRestoreWizard and globalExcludeFlag are
	 * set, since it reads all three.
	 */
	private void setHostConnection(LocalDBConns dbConnection, String host) {

		sesamLogger.debug("CliBroDialog.setHostConnection()...");

		hostConnection = dbConnection;

		/* get os from clients table for CTRL host */
		String cliendId = "0";
		Client server = getDataAccess().getClient(cliendId);
		rmiServer = server.getName();
		String client_os = getDataAccess().getOsFromClients(host);
		String server_os = server.getOs();
		String client_platform = getDataAccess().getPlatformFromOperSystems(client_os);
		String server_platform = getDataAccess().getPlatformFromOperSystems(server_os);

		// Local root user for the client: system for the two tested platform names, root
		// otherwise.
		rootUserName = "root";
		if (client_platform.equals("WNT") || client_platform.equals("Windows")) {
			rootUserName = "system";
		}

		rmiUserName = "root";

		// The server platform may be null, and rmiUserName then stays root.
		if (server_platform != null) {
			if (server_platform.equals("WNT") || server_platform.equals("Windows")) {
				rmiUserName = "system";
			}
		}

		sesamLogger.debug("CliBroDialog.vSetDbConnection() os=" + clientOS + " user=" + rootUserName);

		/* get value from defaults table */
		String key = "scan_win32_reg";
		String userName = "sesam";
		String value = getDataAccess().getDefaultsValue(key, userName);
		if (value != null && !value.equals("")) {
			sesamLogger.debug("   vSetDbConnection() value='" + value + "'"); //$NON-NLS-1$
			int iCheck = -1;
			try {
				iCheck = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				// ignore silently
			}
		}

		/* adapt exclude flags and dialog */
		clientOS = client_os;
		clientPlatform = client_platform;

		// A task dialog drops the wizard reference, and further down a wizard drops the task
		// dialog, so at most one parent stays set.
		if (this.getParentTaskDialog() != null) {
			parentRestoreWizard = null;
		}

		this.setUnixExcludeFlag(false);
		// Turning paths into regular expressions needs all three conditions at once.
		if (client_platform.equals("UNIX") && (this.getParentTaskDialog() != null) && this.isGlobalExcludeFlag()) {
			this.setUnixExcludeFlag(true);
		}

		if (this.parentRestoreWizard != null) {
			this.setUnixExcludeFlag(false);
			this.setParentTaskDialog(null);
		}

	}

	/**
	 * Only the job name restore selects single mode; every other name selects multi.
	 */
	public void setSelectionMode(String job) {

		sesamLogger.debug("CliBroDialog.setSelectionMode()...");

		if (job.compareTo("restore") == 0) {
			selectionMode = "single";
		} else {
			selectionMode = "multi";
		}

		sesamLogger.debug("   setSelectionMode() IS " + selectionMode);
	}

	/**
	 * Seeds the list from the preset text and adds a trailing comma when it is missing, to match
	 * listString's format. Example: /a,/b becomes /a,/b, in the hidden field, the display and the
	 * list. An empty preset leaves all three unchanged.
	 */
	private void setTaskDialogList() {

		sesamLogger.debug("CliBroDialog.setTaskDialogList()...");

		if (!getTaskDialogList().equals("")) {
			if (getTaskDialogList().charAt(getTaskDialogList().length() - 1) == ',') {

				invisibleAddressTextField.setText(getTaskDialogList());
				sumDisplayTextField.setText(getTaskDialogList());
				setListString(getTaskDialogList());
			} else {
				invisibleAddressTextField.setText(getTaskDialogList() + ",");
				sumDisplayTextField.setText(getTaskDialogList() + ",");
				setListString(getTaskDialogList() + ",");
			}
		}
	}

	/**
	 * Clears list, counter, tree selection and both text fields; the progress bar is left to the
	 * callers.
	 */
	private void resetList() {

		sesamLogger.debug("CliBroDialog.resetList()...");

		setListString("");
		pathSelectionCount = 0;
		tree.clearSelection();
		invisibleAddressTextField.setText("");
		sumDisplayTextField.setText(getListString());
	}

	public void setCallingTextField(JTextField textField) {

		sesamLogger.debug("CliBroDialog.setCallingTextFiled()...");

		callingTextField = textField;
	}

	/**
	 * Removes one trailing comma from listString itself, not only from the returned value, so
	 * /a,/b, becomes /a,/b. A result longer than maxListLength is still returned, after a popup.
	 */
	private String getList() {

		sesamLogger.debug("CliBroDialog.getList()...");

		String text = "";

		if ((getListString().length() > 0) && (getListString().charAt(getListString().length() - 1) == ',')) {
			setListString(getListString().substring(0, getListString().length() - 1));
		}
		sesamLogger.debug("   getList() LIST:" + getListString());
		if (getListString().compareTo("") == 0) {
			text = CliBroStrings.getString("CliBroDialog.Text_empty_list"); //$NON-NLS-1$
		}
		if (getListString().length() > this.maxListLength) {
			text = CliBroStrings.getString("CliBroDialog.Text_list_limit") + this.maxListLength; //$NON-NLS-1$
			setErrorMsg("info_popup", text);
		}

		return getListString();
	}

	/**
	 * Collects one line per databaseHash entry whose key is longer than mode and starts with it.
	 * For mssql, mysql and lotus only the value is used, and lotus_datapath is skipped; other
	 * modes give key=value. Hashtable enumeration order is not defined, so line order may vary.
	 * Returns "" when databaseHash is null.
	 */
	private String setListDBInfo(String mode) {

		sesamLogger.debug("CliBroDialog.setListDBInfo()...");

		String text = "";
		String NL = "\n";
		int iCheckLen = mode.length();
		String key;
		String val;
		String checkkey = "";

		sesamLogger.debug("   setListDBInfo() mode: " + mode + " databaseHash=" + databaseHash);
		if (databaseHash == null) {
			return "";
		}

		Enumeration e = databaseHash.keys();
		while (e.hasMoreElements()) {

			key = (String) e.nextElement();
			val = (String) databaseHash.get(key);

			checkkey = "";

			if (key.length() > iCheckLen) {
				checkkey = key.substring(0, iCheckLen);

				if (checkkey.equals(mode)) {
					if (mode.equals("mssql")) {
						text = text + val + NL;
						continue;
					}
					if (mode.equals("mysql")) {
						text = text + val + NL;
						continue;
					}
					if (mode.equals("lotus")) {
						if (!key.equals("lotus_datapath")) {
							text = text + val + NL;
						}
						continue;
					}
					text = text + key + "=" + val + NL;
				}
			}
		}

		return text;
	}

	/**
	 * Writes a picked database source into the task dialog: task name, type selection, source
	 * field and list, then warnings and closing. An empty source first asks for confirmation, and
	 * a reply of 1 returns without any change.
	 */
	private void exitWithDBSourceForTaskDialog(String mode, String dbSource) {

		sesamLogger.debug("CliBroDialog.exitWithDBSourceForTaskDialog()...");

		String text = "";
		int iRet = 0;

		if (dbSource.equals("")) {
			text = CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode + CliBroStrings.getString("CliBroDialog.Text_db_found_post");

			if (mode.equals("ORACLE") || mode.equals("ORACLE7")) {
				text = text + "\n" + "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern");
			}

			text = text + "\n" + CliBroStrings.getString("CliBroDialog.Text_set_text");

			iRet = JXOptionPane.showConfirmDialog(getParentTaskDialog(), text,
					CliBroStrings.getString("CliBroDialog.Text_PopupTitle_confirm"), JXOptionPane.YES_NO_OPTION);
			if (iRet == 1) {
				return;
			}
		}

		// The task name is built from the raw source, before the file-path rewriting below.
		setGeneratedTaskName(mode, dbSource);

		if (mode.equals("MS SQL Server")) {
			getParentTaskDialog().getTypeCB().setSelectedItem("MS SQL Server");
		} else {
			getParentTaskDialog().getTypeCB().setSelectedItem(mode);
		}

		// For this mode, unless the source is NOTES, the source becomes a file name ending in
		// .nsf, put after the lotus_datapath entry when there is one, with backslashes turned into
		// slashes. Example: data path D:\db\ and source mail give D:/db/mail.nsf; an empty source
		// with a data path becomes the wildcard *.
		if (mode.equals("Lotus Notes")) {
			if (!dbSource.equals("NOTES")) {
				if (databaseHash.get("lotus_datapath") != null) {
					if (dbSource.equals("")) {
						dbSource = "*";
					}
					String path = "";
					path = (String) databaseHash.get("lotus_datapath");
					dbSource = path + dbSource + ".nsf";
					dbSource = StringUtils.changeFromTo(dbSource, '\\', '/');
				} else {
					dbSource = dbSource + ".nsf";
					dbSource = StringUtils.changeFromTo(dbSource, '\\', '/');
				}
			}
		}

		getParentTaskDialog().getSourceTextField().setText(dbSource);
		setListString(dbSource);
		sumDisplayTextField.setText(getListString());

		// Warns when the two user entries in databaseHash differ; nothing is shown if either entry
		// is missing.
		if ((mode.equals("Exchange Server")) || (mode.equals("Exchange Server 5.x"))) {
			String exch_user = (String) databaseHash.get("exchange_user");
			String sep_user = (String) databaseHash.get("exchange_sepuser");

			if (exch_user != null && sep_user != null) {

				if (!exch_user.equals(sep_user)) {
					text = CliBroStrings.getString("CliBroDialog.Text_exch_1") + exch_user;
					text = text + CliBroStrings.getString("CliBroDialog.Text_exch_2");
					text = text + CliBroStrings.getString("CliBroDialog.Text_exch_3");
					setErrorMsg("info_popup", text);
				}
			}
		}

		if (mode.equals("ORACLE") || mode.equals("ORACLE7")) {
			text = "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern");
			setErrorMsg("info_popup", text);
		}

		// For that one mode the dialog stays open after the message; for every other mode the list
		// is cleared and the dialog closes.
		if (mode.equals("NetWare")) {
			text = "NetWare" + CliBroStrings.getString("CliBroDialog.Text_db_found_post");
			setErrorMsg("info_popup", text);
		} else {
			resetList();
			doDisposeAction();
		}
		return;
	}

	/**
	 * Exclude-mode counterpart of exitWithDBSourceForTaskDialog, with the same confirmation, task
	 * name, type and path rewriting, except that the task dialog's source field is not written;
	 * only the list and the display receive the value.
	 */
	private void exitWithExcludeListForTaskDialog(String mode, String dbSource) {

		sesamLogger.debug("CliBroDialog.exitWithExcludelistForTaskDialog()...");

		String text = "";
		int iRet = 0;

		if (dbSource.equals("")) {
			text = CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode + CliBroStrings.getString("CliBroDialog.Text_db_found_post");

			if (mode.equals("ORACLE") || mode.equals("ORACLE7")) {
				text = text + "\n" + "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern");
			}

			text = text + "\n" + CliBroStrings.getString("CliBroDialog.Text_set_text");

			iRet = JXOptionPane.showConfirmDialog(getParentTaskDialog(), text,
					CliBroStrings.getString("CliBroDialog.Text_PopupTitle_confirm"), JXOptionPane.YES_NO_OPTION);
			if (iRet == 1) {
				return;
			}
		}

		setGeneratedTaskName(mode, dbSource);

		getParentTaskDialog().getTypeCB().setSelectedItem(mode);

		if (mode.equals("Lotus Notes")) {
			if (!dbSource.equals("NOTES")) {

				if (databaseHash.get("lotus_datapath") != null) {
					if (dbSource.equals("")) {
						dbSource = "*";
					}
					String path = "";
					path = (String) databaseHash.get("lotus_datapath");
					dbSource = path + dbSource + ".nsf";
					dbSource = StringUtils.changeFromTo(dbSource, '\\', '/');
				} else {
					dbSource = dbSource + ".nsf";
					dbSource = StringUtils.changeFromTo(dbSource, '\\', '/');
				}
			}
		}

		setListString(dbSource);
		sumDisplayTextField.setText(getListString());

		if ((mode.equals("Exchange Server")) || (mode.equals("Exchange Server 5.x"))) {
			String exch_user = (String) databaseHash.get("exchange_user");
			String sep_user = (String) databaseHash.get("exchange_sepuser");

			if (exch_user != null && sep_user != null) {

				if (!exch_user.equals(sep_user)) {
					text = CliBroStrings.getString("CliBroDialog.Text_exch_1") + exch_user;
					text = text + CliBroStrings.getString("CliBroDialog.Text_exch_2");
					text = text + CliBroStrings.getString("CliBroDialog.Text_exch_3");
					setErrorMsg("info_popup", text);
				}
			}
		}

		if (mode.equals("ORACLE") || mode.equals("ORACLE7")) {
			text = "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern");
			setErrorMsg("info_popup", text);
		}

		if (mode.equals("NetWare")) {
			text = "NetWare" + CliBroStrings.getString("CliBroDialog.???");
			setErrorMsg("info_popup", text);
		} else {
			resetList();
			doDisposeAction();
		}

		return;
	}

	/**
	 * Fills the task name only when a task dialog exists and its name field is empty. The source
	 * is first replaced by a mode-specific base, then cleaned: a trailing colon is dropped, a
	 * trailing slash gives root, colons become minus signs, and spaces and slashes become
	 * underscores. The short client host goes in front and the result is cut to 31 characters.
	 * Example: mode Path, source system_state and host srv.lan give srv_system_state.
	 */
	private void setGeneratedTaskName(String mode, String dbSource) {

		if (this.getParentTaskDialog() == null) {
			return;
		}

		String check = getParentTaskDialog().getTaskTextField().getText();

		if (check == null || check.equals("")) {
			String name = dbSource;

			if (mode.equals("BSR_Windows")) {
				name = "bare_system_recovery";
			}
			if (mode.equals("Exchange Server 5.x")) {
				name = "exch5x";
			}
			if (mode.equals("MySQL")) {
				name = "mysql";
			}
			if (mode.equals("Lotus Notes")) {
				name = "notes";
			}
			if (mode.equals("MS SQL Server")) {
				// Keeps the part after the last slash; a leading slash is treated as the start,
				// and without any slash the whole source remains. Example: inst/db1 gives db1.
				int beginIndex = -1;
				if (dbSource.startsWith("/")) {
					beginIndex = 0;
				} else {
					if (dbSource.indexOf("/") > 0) {
						beginIndex = dbSource.lastIndexOf("/");
					}
				}
				name = "mssql-" + dbSource.substring(beginIndex + 1);
			}
			if (mode.equals("ESX Server")) {
				name = "esx" + dbSource;
				name = name.replace(' ', '_');
			}
			if (mode.equals("VCB Proxy")) {
				name = "vcb" + dbSource;
				name = name.replace(' ', '_');
			}
			if (mode.equals("Scalix")) {
				if (dbSource.startsWith("all:")) {
					name = "scalix_all";
				} else {
					name = "scalix_mail";
				}
			}
			if (mode.equals("Zarafa")) {
				if (dbSource.startsWith("all:")) {
					name = "zarafa_all";
				} else {
					name = "zarafa_mail";
				}
			}
			if (mode.equals("iFolder")) {
				if (dbSource.startsWith("all:")) {
					name = "ifolder_all";
				}
			}
			if (mode.equals("PostgreSQL")) {
				name = "postgres" + dbSource;
				name = name.replace(' ', '_');
			}
			// Example: source C: gives C, and C:/ gives root.
			if (name.endsWith(":")) {
				name = name.substring(0, name.length() - 1);
			}
			if (name.endsWith("/")) {
				name = "root";
			}
			name = name.replace(COLON, MINUS);
			name = name.replace(SP, UNDERSCORE);
			name = name.replace(SLASH.charAt(0), UNDERSCORE);
			// A name that already begins with a separator is joined to the host without another
			// underscore.
			if ((name.startsWith(("-"))) || (name.startsWith("_"))) {
				name = getShortName(clientHost) + name;
			} else {

				name = this.getShortName(clientHost) + "_" + name; // generate
																													// prepend
			}

			if (name.length() > 31) {
				name = name.substring(0, 31);
			}
			getParentTaskDialog().getTaskTextField().setText(name);
		}

	}

	/**
	 * Restore wizard counterpart: after the same confirmation and path rewriting, the source goes
	 * into the calling text field and the list, but no task name or type is set and the list is
	 * not cleared before closing.
	 */
	private void exitWithDBSourceForRestoreWizard(String mode, String dbSource) {

		sesamLogger.debug("CliBroDialog.exitWithDBSourceForRestoreWizard()...");

		String text = "";
		int iRet = 0;

		if (dbSource.equals("")) {
			text = CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode + CliBroStrings.getString("CliBroDialog.Text_db_found_post");

			if (mode.equals("ORACLE") || mode.equals("ORACLE7")) {
				text = text + "\n" + "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern");
			}
			text = text + "\n" + CliBroStrings.getString("CliBroDialog.Text_set_text");
			iRet = JXOptionPane.showConfirmDialog(getParentTaskDialog(), text,
					CliBroStrings.getString("CliBroDialog.Text_PopupTitle_confirm"), JXOptionPane.YES_NO_OPTION);
			if (iRet == 1) {
				return;
			}
		}

		if (mode.equals("Lotus Notes")) {
			if (!dbSource.equals("NOTES")) {

				if (databaseHash.get("lotus_datapath") != null) {
					if (dbSource.equals("")) {
						dbSource = "*";
					}
					String path = "";
					path = (String) databaseHash.get("lotus_datapath");
					dbSource = path + dbSource + ".nsf";
					dbSource = StringUtils.changeFromTo(dbSource, '\\', '/');
				} else {
					dbSource = dbSource + ".nsf";
					dbSource = StringUtils.changeFromTo(dbSource, '\\', '/');
				}
			}
		}

		// Needs setCallingTextField to have been called with a field.
		getCallingTextField().setText(dbSource);

		setListString(dbSource);
		sumDisplayTextField.setText(getListString());

		if (mode.equals("Exchange Server") || mode.equals("Exchange Server 5.x")) {
			String exch_user = (String) databaseHash.get("exchange_user");
			String sep_user = (String) databaseHash.get("exchange_sepuser");

			if (exch_user != null && sep_user != null) {
				if (!exch_user.equals(sep_user)) {
					text = CliBroStrings.getString("CliBroDialog.Text_exch_1") + exch_user;
					text = text + CliBroStrings.getString("CliBroDialog.Text_exch_2");
					text = text + CliBroStrings.getString("CliBroDialog.Text_exch_3");
					setErrorMsg("info_popup", text);
				}
			}
		}

		if (mode.equals("ORACLE") || mode.equals("ORACLE7")) {
			text = "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern");
			setErrorMsg("info_popup", text);
		}

		if (mode.equals("NetWare")) {
			text = "NetWare" + CliBroStrings.getString("CliBroDialog.Text_db_found_post");
			setErrorMsg("info_popup", text);
		} else {
			doDisposeAction();
		}
		return;
	}

	/**
	 * Sends a picked source to whichever parent is set; a null source, as from a cancelled choice,
	 * does nothing. Both branches can't run together, because setHostConnection keeps at most one
	 * parent.
	 */
	private void exitWithDBSource(String mode, String dbSource) {

		sesamLogger.debug("CliBroDialog.exitWithDBSource()...");

		if (dbSource != null) {
			if (parentRestoreWizard != null) {
				exitWithDBSourceForRestoreWizard(mode, dbSource);
			}
			if (getParentTaskDialog() != null) {
				if (this.isGlobalExcludeFlag()) {
					exitWithExcludeListForTaskDialog(mode, dbSource);
				} else {
					exitWithDBSourceForTaskDialog(mode, dbSource);
				}
			}
		}
	}

	/**
	 * Adds path to listString after a chain of checks and returns the new list, or "" when nothing
	 * was added. Fixed special paths open a choice dialog and hand the pick to exitWithDBSource
	 * instead. Some prefixes only set task name and type and then go on with a rewritten path. All
	 * other paths pass through normalization, the root case, exclude patterns, the duplicate check
	 * and the single or multi rule.
	 */
	private String setSelectionList(String path) {

		sesamLogger.debug("CliBroDialog.setSelectionList()...");

		String text = "";
		boolean bPopup = true;
		String NL = "\n";

		sesamLogger.debug("   setSelectionList() GOT:" + path);
		traceTextFields();
		sesamLogger.debug("   setSelectionList() GOT2:" + path);

		// A path of 225 or more characters is rejected first.
		if (path.length() > this.maxPathLength) {
			text = CliBroStrings.getString("CliBroDialog.Text_path_limit") + this.maxPathLength; //$NON-NLS-1$
			setErrorMsg("info_popup", text);
			return "";
		}

		String check = " ";
		int i = 0;
		int iElements = 0;

		// A pending failure, such as a failed listing, blocks adding and is shown again.
		if (failureMessage.compareTo("") != 0) {
			text = failureMessage;
			setErrorMsg("info_popup", text);
			return "";
		}

		sesamLogger.debug("   setSelectionList() Path=" + path);
		// Fixed entries each offer a short list of choices, pass the pick to exitWithDBSource and
		// return without changing the list here.
		if (path.equals("/ORACLE")) {
			String[] aChoose = StringUtils.aSetBufToArray("ORACLE" + NL, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "ORACLE",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("ORACLE", sub);
			return "";
		}

		if (path.equals("/ORACLE7")) {
			String[] aChoose = StringUtils.aSetBufToArray("ORACLE7" + NL, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "ORACLE",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("ORACLE7", sub);
			return "";
		}

		if (path.equals("/Exchange Server 5.x")) {
			String[] aChoose = StringUtils.aSetBufToArray(clientHost + NL + clientHost + "/DS" + NL + clientHost + "/IS" + NL, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Exchange Server 5.x",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Exchange Server 5.x", sub);
			return "";
		}

		if (path.equals("/Exchange Server")) {
			String[] aChoose = StringUtils.aSetBufToArray(clientHost + NL, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Exchange Server",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Exchange Server", sub);
			return "";
		}
		if (path.equals("/Exchange Server Single Mailbox")) {
			String[] aChoose = StringUtils.aSetBufToArray(clientHost + NL, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Exchange Server Single Mailbox",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Exchange Server Single Mailbox", sub);
			return "";
		}

		if (path.startsWith("/MS SQL Server:")) {
			// strip the prefix, e.g. /MS SQL Server:/db1 -> db1
			String sub = path.replaceFirst("/MS SQL Server:/", "");
			exitWithDBSource("MS SQL Server", sub);
			return "";
		}

		if (path.equals("/BSR")) {
			exitWithDBSource("BSR_Windows", "BSR_Windows");
			return "";
		}

		if (path.equals("/system_state")) {
			exitWithDBSource("Path", "system_state");
			return "";
		}

		if (path.equals("/MySQL")) {
			text = setListDBInfo("mysql");
			String[] aChoose = StringUtils.aSetBufToArray(text, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "MySQL",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("MySQL", sub);
			return "";
		}

		// Prefix cases that only name the task: the prefix is replaced by one space, name and type
		// are set, and the path goes on to be added with that leading space.
		if (path.matches("/PostgreSQL/.*")) {
			path = path.replaceFirst("/PostgreSQL/", " ");
			setGeneratedTaskName("PostgreSQL", path);
			if (this.getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("PostgreSQL");
			}
		}

		if (path.equals("/Lotus Notes")) {
			text = setListDBInfo("lotus");
			String[] aChoose = StringUtils.aSetBufToArray(text, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Lotus Notes",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Lotus Notes", sub);
			return "";
		}

		if (path.equals("/SuSE Linux Openexchange Server")) {
			String[] aChoose = StringUtils.aSetBufToArray("all" + NL, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "SuSE Linux Openexchange Server",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("SuSE Linux Openexchange Server", sub);
			return "";
		}
		if (path.equals("/Open-Xchange")) {
			String[] aChoose = StringUtils.aSetBufToArray("all" + NL, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "SuSE Linux Openexchange Server",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Open-Xchange", sub);
			return "";
		}

		if (path.equals("/Documentum")) {
			text = setListDBInfo("Documentum");
			String[] aChoose = StringUtils.aSetBufToArray("all" + NL, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Documentum",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);

			exitWithDBSource("Documentum", sub);
			return "";
		}

		// Paths matched by pattern offer the selected node's tooltip text as the only choice.
		if (path.matches("/Scalix/.*/All:")) {
			String[] aChoose = StringUtils.aSetBufToArray(currentTooltip + NL, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "system_state",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);

			exitWithDBSource("Scalix", sub);
			return "";
		}

		if (path.matches("/Scalix/.*/Mail:.*")) {
			String[] aChoose = StringUtils.aSetBufToArray(currentTooltip + NL, '\n');
			String sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "system_state",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);

			exitWithDBSource("Scalix", sub);
			return "";
		}

		// The fixed prefix up to the label is removed, then removeFirstInnerSlash undoes the slash
		// added after the volume colon, so VOL:/dir becomes VOL:dir.
		if (path.matches("/NetWare/.*NetWare .*File System/.*")) {
			String sub = path.replaceFirst("/NetWare/.*NetWare .*File System/", "");
			sub = removeFirstInnerSlash(sub);
			exitWithDBSource("NetWare", sub);
			return "";
		}

		// Here the prefix is replaced by a slash, so the remainder stays an absolute path.
		if (path.matches("/NetWare/.*Linux .*File System/.*")) {
			String sub = path.replaceFirst("/NetWare/.*Linux .*File System/", SLASH);
			exitWithDBSource("NetWare", sub);
			return "";
		}

		if (path.matches("/NetWare/.*GroupWise System/.*")) {
			String sub = path.replaceFirst("/NetWare/.*GroupWise System/", "");
			sub = removeFirstInnerSlash(sub);
			exitWithDBSource("GroupWise", sub);
			return "";
		}
		if (path.matches("/NetWare/.*Novell Directory/.*")) {
			String sub = path.replaceFirst("/NetWare/.*Novell Directory/", "");
			sub = removeFirstInnerSlash(sub);
			exitWithDBSource("eDirectory", sub);
			return "";
		}

		// The store itself and every path below it map to a value starting with a slash.
		if (path.matches("/NetWare/.*iFolder Store/.*")) {
			String sub = path.replaceFirst("/NetWare/.*iFolder Store/", SLASH);
			if (SLASH.equals(sub)) {
				sub = "/";
			}
			exitWithDBSource("iFolder", sub);
			return "";
		}
		if (path.matches("/NetWare/.*iFolder Store")) {
			String sub = path.replaceFirst("/NetWare/.*iFolder Store", SLASH);
			if (SLASH.equals(sub)) {
				sub = "/";
			}
			exitWithDBSource("iFolder", sub);
			return "";
		}
		/**
		 * Set a corresponding task name
		 */
		if (path.startsWith("/VCB Proxy/Image/")) {
			path = path.replaceFirst("/VCB Proxy/Image/", " ");
			setGeneratedTaskName("VCB Proxy", path);
			if (this.getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("VCB Image");
			}
		}

		/**
		 * Set a corresponding task name
		 */
		if (path.startsWith("/VCB Proxy/File/")) {
			path = path.replaceFirst("/VCB Proxy/File/", " ");
			setGeneratedTaskName("VCB Proxy", path);
			if (this.getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("VCB File");
			}
		}

		// Selecting this type's root node stands for everything: the path becomes all, the task is
		// named with _all, and the list is cleared first so the new entry starts a fresh list.
		if ((path.compareTo("/ESX Server")) == 0) {
			path = "all";
			setGeneratedTaskName("ESX Server", "_" + path);
			if (this.getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("ESX Server");
			}
			this.resetList();
		}

		/**
		 * Set a corresponding task name
		 */
		if (path.startsWith("/ESX Server/")) {
			path = path.replaceFirst("/ESX Server/", " ");
			setGeneratedTaskName("ESX Server", path);
			if (this.getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("ESX Server");
			}
			// Exclude mode wraps the name as ^name$ and keeps the leading space, so the escaping
			// step below sees '^' at index 1 and leaves the path as it is.
			if (isUnixExcludeFlag()) {
				path = " ^" + path.trim() + "$";
			}

		}

		/**
		 * Set a corresponding task name
		 */
		if (path.startsWith("/Zarafa/")) {
			path = path.replaceFirst("/Zarafa/", " ");
			setGeneratedTaskName("Zarafa", path);
			if (this.getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("Zarafa");
			}
			if (isUnixExcludeFlag()) {
				path = " ^" + path.trim() + "$";
			}

		}
		if ((path.compareTo("/Zarafa")) == 0) {
			path = "all";
			setGeneratedTaskName("Zarafa", path);
			if (this.getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("Zarafa");
			}
		}

		/* change back slash to normal slash in unix os */
		if (isUnixExcludeFlag()) {
			path = StringUtils.changeFromTo(path, '\\', '/');
		}

		path = StringUtils.checkDouble(path, SLASH.charAt(0));
		// For that client OS the colon-slash added by recoverSlashes and getPathFromNode is folded
		// back, so VOL:/dir becomes VOL:dir.
		if (clientOS.compareTo("NetWare") == 0) {
			path = path.replaceAll(":/", ":");
		}
		iElements = StringUtils.iGetMaxCount(getListString(), ',');
		// For the root alone, TreePath.toString gives the host name in brackets, which marks a
		// root selection below.
		TreePath tp = tree.getLeadSelectionPath();

		if (tp == null) {
			check = " ";
		} else {
			check = tp.toString();
		}
		// Applying with the root selected and no path adds nothing in single mode or in exclude
		// mode; otherwise the list is replaced by all.
		if (path.equals("") && (tp != null) && (check.equals("[" + clientHost + "]"))) {
			if (selectionMode.equals("single")) {
				return "";
			}
			/* if exclude mode - there is no automatic populating with all */
			if ((getParentTaskDialog() != null) && this.isGlobalExcludeFlag()) {
				return "";
			}
			path = "all";
			resetList();
		}

		if (path.equals("")) {
			return "";
		}

		// In unix exclude mode, outside NetWare, each path becomes a regular expression: dots are
		// escaped and the path is anchored. Example: "/tmp/a.log" becomes "\./tmp/a\.log$".
		// charAt(1) is read only for paths of at least two characters.
		if (this.isUnixExcludeFlag() && !StringUtils.contains(rootDirString, SLASH + "NetWare" + SLASH) && ((path.length() < 2) || (path.charAt(1) != '^'))) {
			path = StringUtils.replaceString(path, ".", "\\.");
			path = "\\." + path + "$";
		}

		/* check for double elements */
		for (i = 0; i < iElements; i++) {
			check = StringUtils.getQuery(getListString(), ',', i);
			sesamLogger.debug("   setSelectionList() CHECK[" + i + "]:" + check);
			// Once all is in the list nothing more can be added, and an exact duplicate is
			// refused; both show a popup and leave the list unchanged.
			if (check.equals("all")) {
				text = CliBroStrings.getString("CliBroDialog.Text_keyword_all");
				sesamLogger.debug("   setSelectionList() " + text);
				setErrorMsg("info_popup", text);
				return "";
			}
			if (check.compareTo(path) == 0) {
				text = path + CliBroStrings.getString("CliBroDialog.Text_already_in_list");
				sesamLogger.debug("   setSelectionList() " + text);
				setErrorMsg("info_popup", text);
				return "";
			}
		}

		/* check for multi/single mode */
		if ((selectionMode.compareTo("multi") == 0)
				|| ((selectionMode.compareTo("single") == 0) && (pathSelectionCount == 0 && !restoreTargetIsFile))) {
			// Multi mode always appends; single mode appends only the first path, and only when
			// the selected target is not a file leaf.
			setListString(getListString() + path + ",");
			sumDisplayTextField.setText(getListString());
			pathSelectionCount++;
			text = CliBroStrings.getString("CliBroDialog.Text_add_pre") + path + CliBroStrings.getString("CliBroDialog.Text_add_post");
			bPopup = false;
		} else {
			// The refusal message names the current selection mode.
			text = CliBroStrings.getString("CliBroDialog.Text_only_dir") + selectionMode + ")";
		}
		if (bPopup) {
			setErrorMsg("info_popup", text);
		}
		sesamLogger.debug("   setSelectionList() LIST:" + getListString());

		return getListString();
	}

	/**
	 * Removes the first slash that is not at the very start of the string.
	 * 
	 * @param s
	 *          - src strings
	 * @return - converted string
	 */
	private String removeFirstInnerSlash(String s) {
		// Example: VOL:/dir becomes VOL:dir, while a string starting with a slash or holding none
		// comes back unchanged.
		String result = s;
		int index = s.indexOf('/');
		if (index > 0) {
			result = s.substring(0, index) + s.substring(index + 1);
		}
		return result;
	}

	/**
	 * Turns a tree path into a file path using the bracketed, comma-separated text of
	 * TreePath.toString. The first element, the root, is dropped, and the others are joined with a
	 * slash unless one is already there at the join. Example: [srv, C:, data] gives /C:/data, and
	 * the drive rule below makes it C:/data.
	 */
	private String getPathFromNode(TreePath tp) {

		sesamLogger.debug("CliBroDialog.getPathFromNode()...");

		String check = tp.toString();
		String rootDir = "";
		String sub = "";
		String in = check.substring(1, check.length() - 1);
		int iStartPos = 0;
		int iPos = 0;
		int iCounter = 0;
		char cX = ',';

		sesamLogger.debug("CliBroDialog.getPathFromNode: " + in);
		do {
			iPos = in.indexOf(cX, iStartPos);
			if (iPos == -1) {
				sub = in.substring(iStartPos, in.length());
			} else {
				sub = in.substring(iStartPos, iPos);
			}
			// TreePath.toString separates elements with a comma and a space, and the space is
			// removed here.
			if (sub.charAt(0) == SP) {
				sub = sub.substring(1, sub.length());
			}
			if (iCounter > 0) {
				if (!rootDir.endsWith(SLASH) && !sub.startsWith(SLASH)) {
					rootDir = rootDir + SLASH + sub;
				} else {
					rootDir = rootDir + sub;
				}
			}
			iCounter++;

			iStartPos = iPos + 1;
		} while (iPos != -1);

		// A slash in front of a drive letter, as in /C:/data, is dropped.
		if ((rootDir.length() > 2) && (rootDir.charAt(0) == SLASH.charAt(0)) && (rootDir.charAt(2) == COLON)) {
			rootDir = rootDir.substring(1, rootDir.length());
		}

		sesamLogger.debug("   getPathFromNode() " + rootDir);

		return rootDir;
	}

	/**
	 * Parses one line of the remote listing and appends a node to dmtNode. The file name is the
	 * quoted field, and the text after it holds space-separated attributes: type, two date-time
	 * pairs, size, user and extra info. Directories get a placeholder child so they can be
	 * expanded and files become leaves; lines with any other or an empty type are skipped.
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

		// re-decode the ISO-8859-1 read line as UTF-8
		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");
		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

		String subString = line;

		try {
			ByteBuffer bbuf = charsetIso.encode(subString);
			// A decoder from newDecoder throws on malformed input, so a line that is not valid
			// UTF-8 keeps the text as read.
			CharBuffer cbuf = decoderUtf8.decode(bbuf);
			subString = cbuf.toString();

		} catch (Exception e) {
			sesamLogger.warn("Do not convert bcs. of exception " + e);
		}
		line = subString;

		/* stop processing on empty line */
		if (line.compareTo("") == 0) {
			return;
		}

		/* define file name */
		file = StringUtils.getQuery(line, '"', 1);
		// The name passes through setErrorMsg in silent mode, so an error text arriving in place
		// of a name is translated; forced errors can still show a popup.
		file = setErrorMsg("silent", file);
		sesamLogger.debug("CliBroDialog.addChildNode() file: '" + file + "'");
		name = StringUtils.getQuery(file, SLASH.charAt(0), -1);
		/* define rest elements */
		tmp = StringUtils.getQuery(line, '"', 2);
		type = StringUtils.getQuery(tmp, SP, 1);
		sesamLogger.debug("CliBroDialog.addChildNode() type: '" + type + "'");
		creDate = StringUtils.getQuery(tmp, SP, 2) + SP + StringUtils.getQuery(tmp, SP, 3);
		modDate = StringUtils.getQuery(tmp, SP, 4) + SP + StringUtils.getQuery(tmp, SP, 5);
		fileSize = StringUtils.getQuery(tmp, SP, 6);
		user = StringUtils.getQuery(tmp, SP, 7);
		addInfo = StringUtils.getQuery(tmp, SP, 8);
		sesamLogger.debug("CliBroDialog.addChildNode() addInfo: '" + addInfo + "'");
		/* check for valid element */
		if ((type == null) || (type.length() == 0)) {
			return;
		}
		/* set tooltip */
		if (!modDate.equals("") && !fileSize.equals("")) {
			// The tooltip uses the second date pair and the size, and stays empty if either is
			// missing.
			toolTip = CliBroStrings.getString("CliBroDialog.Text_create") + modDate + CliBroStrings.getString("CliBroDialog.Text_size") + fileSize
					+ CliBroStrings.getString("CliBroDialog.Text_bytes"); //$NON-NLS-1$
		}
		sesamLogger.debug("   addChildNode() name:'" + name + "' type=" + type + " cre: '" + creDate + "' mod: '" + modDate + "' size=" + fileSize);
		/* create file node */
		DefaultMutableTreeNode dmtChild = null;
		if (type.charAt(0) == 'd') {
			dmtChild = CliBroTreeNodes.addDirectory(this, parentTaskDialog, databaseHash, file, type, toolTip, addInfo, name);
			if (dmtChild != null) {
				// The Boolean placeholder child gives the directory an expand handle before its
				// content is listed.
				dmtChild.add(new DefaultMutableTreeNode(new Boolean(true)));
				dmtNode.add(dmtChild);
			}
		} else {
			if (type.charAt(0) == 'f') {
				if (name.compareTo("BSR") == 0) {
					dmtChild = CliBroTreeNodes.addBareSystemRecovery(this, file, type, toolTip);
				} else {
					dmtChild = CliBroTreeNodes.addFile(this, databaseHash, file, type, toolTip, addInfo, tmp);
				}
				dmtNode.add(dmtChild);
			}
		}
	}

	/**
	 * Lists rootDir into dmtNode through the remote service when the access mode is rmi; other
	 * modes add nothing. It first clears failureMessage and records dmtNode as currentTreeNode;
	 * run calls it with a detached node.
	 */
	void retrieveTreeForNode(String rootDir, DefaultMutableTreeNode dmtNode, int iTrace) {

		sesamLogger.debug("CliBroDialog.retrieveTreeForNode()...");

		String cmd = "";
		String err = "";

		/* set waiting cursor if something happen */
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		failureMessage = "";
		sesamLogger.debug("   retrieveTreeForNode() VIA:" + getAccessCommand());

		// Drops a slash in front of a drive letter, as getPathFromNode does, because the starting
		// path may still carry one.
		if ((rootDir.length() > 2) && (rootDir.charAt(0) == SLASH.charAt(0)) && (rootDir.charAt(2) == COLON)) {
			rootDir = rootDir.substring(1, rootDir.length());
		}

		currentTreeNode = dmtNode;

		if (getAccessCommand().compareTo("rmi") == 0) {
			cmd = retrieveTreeViaRmi(dmtNode, rootDir);
			if (cmd == null) {
				return;
			}
		}

		if (err.compareTo("") != 0) {
			err = setErrorMsg("info_popup", err);
			failureMessage = err;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Runs the listing command on rmiServer and feeds each output line to addChildNode. Returns
	 * the command, or null when the server name, the host connection or the service is missing;
	 * the first two cases also raise a popup through setErrorMsg.
	 */
	private String retrieveTreeViaRmi(DefaultMutableTreeNode dmtNode, String rootDir) {
		BufferedReader in = null;
		String line = "";
		String cmd = "";
		String buf = "";

		if (rmiServer == null) {
			buf = "GOT NO RMI SERVER NAME";
			failureMessage = buf;
			sesamLogger.debug("CliBroDialog.retrieveTreeViaRmi() " + buf);
			setErrorMsg("info_popup", buf);
			return null;
		}

		if (hostConnection == null) {
			buf = "GOT NO DB CONNECTION ON";
			failureMessage = buf;
			sesamLogger.debug("CliBroDialog.retrieveTreeViaRmi() " + buf + " " + rmiServer);
			setErrorMsg("info_popup", buf);
			return null;
		}

		sesamLogger.debug("   retrieveTreeViaRmi() hostConnection:" + hostConnection);
		ExeService exe = new CajoExeAccess(hostConnection);
		sesamLogger.debug("   retrieveTreeViaRmi() SERVICE STATUS:'" + exe.isAvailable() + "'");
		if (exe.isInitSucessful()) {
			// Example for host srv and path /: sm_rexec"-L"STDOUT"srv"sm_client"dir"/" with double
			// quotes between the fields.
			cmd = String.format("%s\"-L\"STDOUT\"%s\"%s\"dir\"%s\"", "sm_rexec", clientHost,
					SM_CLIENT, rootDir);
			sesamLogger.debug("   retrieveTreeViaRmi() TRY '" + cmd + "'" + " for CTRL Host " + clientHost);

			// This platform, or any path under the special prefix, uses a shorter form without
			// sm_rexec, for example sm_client"dir"srv""/"".
			if (clientPlatform.equalsIgnoreCase("NetWare") || rootDir.startsWith(SLASH + "NetWare")) {
				cmd = SM_CLIENT + "\"dir\"" + clientHost + "\"" + "\"" + rootDir + "\"" + "\"";
			}

			// The output is requested as ISO-8859-1 text, and addChildNode re-decodes each line as
			// UTF-8.
			buf = exe.executeClient(rmiServer, rmiUserName, cmd, 0, "ISO8859-1");
			try {
				in = new BufferedReader(new StringReader(buf));
				while ((line = in.readLine()) != null) {
					sesamLogger.debug("   line = '" + line + "'");
					addChildNode(line, dmtNode);
				}
			} catch (IOException e) {
				failureMessage = e.toString();
			}
			return cmd;

		} else {
			failureMessage = "retrieveTreeViaRmi() SERVICE NOT AVIABLE " + rmiServer;
			sesamLogger.debug(failureMessage);
		}

		return null;
	}

	/**
	 * Same unwrapping as the one-argument getFileNode; rootDir is not read.
	 */
	private CliBroFileNodeView getFileNode(DefaultMutableTreeNode node, String rootDir) {

		sesamLogger.debug("CliBroDialog.getFileNode()...");

		if (node == null) {
			return null;
		}
		Object obj = node.getUserObject();
		if (obj instanceof CliBroIconData) {
			obj = ((CliBroIconData) obj).getObject();
		}
		if (obj instanceof CliBroFileNodeView) {
			return (CliBroFileNodeView) obj;
		} else {
			return null;
		}

	}

	/**
	 * Opens the popup at the mouse position when it is over a node, first renaming the toggle
	 * entry to Collapse or Expand to match the node's current state; clickedPath is stored for
	 * treeClickAction.
	 */
	private void showTreePopup(MouseEvent e) {
		sesamLogger.debug("CliBroDialog.showTreePopup()...");

		int x = e.getX();
		int y = e.getY();

		TreePath path = tree.getPathForLocation(x, y);
		if (path == null) {
			return;
		}

		sesamLogger.debug("   showTreePopup().path=" + path);

		// Update menu label with only a change to the existing menu
		// entry. If the element was *Collapse and will collapsed,
		// update the name to *Expand
		if (tree.isExpanded(path)) {
			treeClickAction.putValue(Action.NAME, popupMenuCollapse);
		} else {
			treeClickAction.putValue(Action.NAME, popupMenuExpand);
		}

		// Display popup menu
		popupMenu.show(tree, x, y);
		clickedPath = path;

		tree.repaint();
	}

	/**
	 * Opens the popup on any mouse press, a plain left click on a node included.
	 */
	class SymMouse extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {

			sesamLogger.debug("   SymMouse.mousePressed() MouseEvent: " + e.toString());

			showTreePopup(e);
		}

	}

	/**
	 * On expansion the node's view is asked to fill the node for its full path, and the node is
	 * reloaded on the event thread when the view reports a change; on collapse the listed children
	 * are discarded.
	 */
	class DirExpansionListener implements TreeExpansionListener {

		@Override
		public void treeExpanded(TreeExpansionEvent event) {

			final DefaultMutableTreeNode node = getTreeNode(event.getPath());

			String rootDir = getPathFromNode(event.getPath());
			// The exclude prefix goes first, and a doubled slash left at the end by the join is
			// cut to one, so /X/ joined with / gives /X// and then /X/.
			rootDir = excludeNetWareRootDir + rootDir;
			if (rootDir.endsWith(SLASH + SLASH)) {
				rootDir = rootDir.substring(0, (rootDir.length() - 1));
			}

			sesamLogger.debug("   DirSelectionListener.treeExpanded() " + rootDir);

			CliBroFileNodeView fnode = getFileNode(node, rootDir);
			if (fnode != null && fnode.expand(node, rootDir)) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						treeModel.reload(node);
					}
				};
				SwingUtilities.invokeLater(runnable);
			}

		}

		@Override
		public void treeCollapsed(TreeExpansionEvent event) {

			sesamLogger.debug("   DirSelectionListener.treeCollapsed() " + event);

			final DefaultMutableTreeNode node = getTreeNode(event.getPath());

			String rootDir = getPathFromNode(event.getPath());

			// The root has an empty path and keeps its children; any other node loses them and
			// gets a placeholder so it can still be expanded.
			if (rootDir.compareTo("") != 0) {

				sesamLogger.debug("   DirSelectionListener.treeCollapsed() " + rootDir);
				/* clear all inner nodes */
				node.removeAllChildren();
				DefaultMutableTreeNode dummy = new DefaultMutableTreeNode("dummy");
				node.add(dummy);
			}

		}
	}

	/**
	 * Tracks the selected node: its tooltip for the pattern-based choices in setSelectionList, its
	 * path in the hidden field, and whether it counts as a file leaf.
	 */
	class DirSelectionListener implements TreeSelectionListener {

		@Override
		public void valueChanged(TreeSelectionEvent event) {
			DefaultMutableTreeNode node = getTreeNode(event.getPath());

			sesamLogger.debug("   DirSelectionListener.valueChanged() " + event.getPath());

			CliBroFileNodeView fnode = getFileNode(node);
			if (fnode == null) {
				return;
			}

			String rootDir = "";
			rootDir = getPathFromNode(event.getPath());
			String toolTip = fnode.getToolTip();
			sesamLogger.debug("   DirSelectionListener.valueChanged() node=" + node + " toolTip=" + toolTip);
			currentTooltip = toolTip;

			// A node with children is never a file target.
			if (!node.isLeaf()) {
				restoreTargetIsFile = false;
				invisibleAddressTextField.setText(rootDir);
				return;
			}

			// A leaf other than currentTreeNode counts as a file; selecting currentTreeNode itself
			// keeps the previous value.
			if ((currentTreeNode != null) && (!currentTreeNode.equals(node))) {
				restoreTargetIsFile = true;
			}
			invisibleAddressTextField.setText(rootDir);

		}
	}

	class PopupTrigger extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showTreePopup(e);
			}
		}
	}

	/**
	 * Handles OK and Cancel. OK copies the list, without its trailing comma and trimmed, into the
	 * calling text field, and for a task dialog also sets a task name built from it. Both buttons
	 * then clear the list, close the dialog and end the JVM when there is no host connection.
	 */
	class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			String buf = "";
			Object object = event.getSource();

			if (object == okButton) {
				// call GUI which started the CliBrowser by setting the
				// list into the associated text field
				buf = getList();
				if (getCallingTextField() != null) {

					if (parentTaskDialog != null) {
						String name = buildName(buf);

						getParentTaskDialog().setTFTaskName(name);

						// The backslash correction applies only when isStoredInPostgresDB is true,
						// and after the name has already been built from the uncorrected text.
						if (parentTaskDialog.isStoredInPostgresDB()) {
							// correct backslashes for tasks stored in postgres
							buf = BackslashCorrector.getCorrectedString(buf);
						}
					}

					if (parentRestoreWizard != null) {
					}
					getCallingTextField().setText(buf.trim());
					// In restore mode, applying a path also switches the wizard from the original
					// target to a new one.
					if (parentRestoreWizard != null) {
						parentRestoreWizard.getToOriginalTargetRB().setSelected(false);
						parentRestoreWizard.getToNewTargetRB().setSelected(true);
					}
				}
			}

			resetList();

			doDisposeAction();
			if (hostConnection == null) {
				sesamLogger.fatal("   SymAction.actionPerformed() LIST:" + buf);
				System.exit(0);
			}
		}
	}

	/**
	 * Builds a task name from the client name and the list: spaces, commas and both kinds of slash
	 * become underscores and colons are removed. The result is cut to 32 characters and double
	 * underscores are halved in one pass. Example: client srv and list /data,/home give
	 * srv__data__home, then srv_data_home; three underscores in a row would become two.
	 */
	private String buildName(String buf) {
		buf = buf.replace(" ", "_");
		buf = buf.replace(",", "_");
		buf = buf.replace("/", "_");
		buf = buf.replace("\\", "_");
		buf = buf.replace(":", "");

		String clientName = "";
		clientName = (String) getParentTaskDialog().getTaskPanel().getClientNameCB().getSelectedItem();

		String result = clientName + "_" + buf;

		if (result.length() > 32) {
			result = result.substring(0, 32);
		}
		result = result.replace("__", "_");

		return result;
	}

	/**
	 * @return the callingTextField
	 */
	public JTextField getCallingTextField() {
		return callingTextField;
	}

	/**
	 * @return the globalExcludeFlag
	 */
	private boolean isGlobalExcludeFlag() {
		return globalExcludeFlag;
	}

	/**
	 * @param excludeFlag
	 *          the globalExcludeFlag to set
	 */
	private void setGlobalExcludeFlag(boolean excludeFlag) {
		sesamLogger.debug("setGlobalExcludeFlag(" + excludeFlag + ")");
		this.globalExcludeFlag = excludeFlag;
	}

	/**
	 * @return the listString
	 */
	private String getListString() {
		return listString;
	}

	/**
	 * @param list
	 *          the listString to set
	 */
	private void setListString(String list) {
		sesamLogger.debug("setGList(" + list + ")");
		this.listString = list;
	}

	/**
	 * @return the taskDialogList
	 */
	private String getTaskDialogList() {
		return taskDialogList;
	}

	/**
	 * @param list
	 *          the taskDialogList to set
	 */
	private void setTaskDialogList(String list) {
		sesamLogger.debug("setTaskDialogList(" + list + ")");
		this.taskDialogList = list;
	}

	/**
	 * @return the unixExcludeFlag
	 */
	private boolean isUnixExcludeFlag() {
		return unixExcludeFlag;
	}

	/**
	 * @param unixExcludeFlag
	 *          the unixExcludeFlag to set
	 */
	private void setUnixExcludeFlag(boolean unixExcludeFlag) {
		sesamLogger.debug("setUnixExcludeFlag(" + unixExcludeFlag + ")");
		this.unixExcludeFlag = unixExcludeFlag;
	}

	/**
	 * @return the parentTaskDialog
	 */
	private TaskDialog getParentTaskDialog() {
		if (parentTaskDialog == null) {
			sesamLogger.debug("getParentTaskDialog(null)");
		} else {
			sesamLogger.debug("getParentTaskDialog '" + parentTaskDialog.getName() + "'");
		}
		return parentTaskDialog;
	}

	/**
	 * @param parentTaskDialog
	 *          the parentTaskDialog to set
	 */
	private void setParentTaskDialog(TaskDialog parentTaskDialog) {
		if (parentTaskDialog == null) {
			sesamLogger.debug("setParentTaskDialog(null)");
		} else {
			sesamLogger.debug("setParentTaskDialog(" + parentTaskDialog.getName() + ")");
		}
		this.parentTaskDialog = parentTaskDialog;
	}

	/**
	 * @return the dataAccess
	 */
	private CliBroDataAccess getDataAccess() {
		// Created on first use from dbConnection; setHostConnection is the first caller.
		if (dataAccess == null) {
			dataAccess = new CliBroDataAccess(this.getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return the dbConnection
	 */
	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @return the accessCommand
	 */
	private String getAccessCommand() {
		return accessCommand;
	}

	/**
	 * @param accessCommand
	 *          the accessCommand to set
	 */
	private void setAccessCommand(String accessCommand) {
		this.accessCommand = accessCommand;
	}
}

/*
 * Shows a browser dialog for a remote client's file tree and hands the chosen paths back to the
 * task dialog or restore wizard that opened it. A constructor first resolves the host connection,
 * platform and user names through the data access object, then showContentPane builds the Swing
 * layout and starts a thread whose run() fills the root node from a remote directory listing. Each
 * listing line becomes a tree node in addChildNode, and directory nodes load their children lazily
 * when expanded. Selecting a node puts its path in a hidden text field; the popup menu's apply
 * action sends that path through setSelectionList, which either hands typed database or
 * application entries to the exitWith handlers or appends the path to the comma-separated
 * listString. The OK button writes the finished list into the calling text field, and both buttons
 * dispose the dialog.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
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

/**
 * Implements Runnable only so the first remote listing runs on its own named thread, started as
 * the last step of showContentPane while the dialog is already visible.
 */
public class CliBroDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 5641521246396333064L;
	/**
	 * Upper bound for the whole comma-separated selection list. It also scales the progress bar,
	 * so the bar fills as the list nears the cap. checkgListLength rolls the list back when an add
	 * would pass it, and getList warns when the list is still longer than this.
	 */
	private final int maxListLength = 254;
	/**
	 * Longest single path that setSelectionList accepts; a longer path is rejected with an info
	 * message before any routing or appending.
	 */
	private final int maxPathLength = 224;
	/**
	 * Number of paths appended since the last resetList. In single selection mode an append is
	 * allowed only while this is zero.
	 */
	private int pathSelectionCount = 0;
	private final int traceLevel = 0;
	private final int xSize = 500;
	private final int ySize = 400;
	private long showStartTime, showStopTime;
	/**
	 * Range 0..maxListLength; its value is always set to the current list length, so it shows how
	 * much of the cap is used.
	 */
	private final ColoredProgressBar progressBar = new ColoredProgressBar(0, maxListLength);
	private final JLabel progressLabel = new JLabel();
	/**
	 * Never shown. It carries the path of the last selected node from DirSelectionListener to the
	 * popup's apply action.
	 */
	private JTextField invisibleAddressTextField;
	/**
	 * Read-only display of the current listString, refreshed whenever paths are added, reset or
	 * replaced by a database source.
	 */
	private JTextField sumDisplayTextField;
	private JTree tree;
	private final JButton cancelButton = new JButton();
	private final JButton okButton = new JButton();
	private final JPanel buttonPanel = new JPanel();
	/**
	 * Final and null, so every fallback branch that picks a dialog parent "from the frame" passes
	 * null as the parent component.
	 */
	private final Frame parentFrame = null;
	private CliBroDataAccess dataAccess = null;
	private final LocalDBConns dbConnection;
	/**
	 * Copy of the constructor's connection. When it is null the dialog runs standalone: closing
	 * the window, pressing OK or Cancel, or a forced error popup calls System.exit(0).
	 */
	private LocalDBConns hostConnection = null;
	private String clientHost = "";
	/**
	 * Target of the OK button. It is set from outside through setCallingTextField; when it is
	 * null, OK still resets and disposes but writes nothing back.
	 */
	JTextField callingTextField = null;
	/**
	 * Holds "single" (restore wizard: one directory only) or "multi" (task dialog: any number of
	 * paths).
	 */
	private String selectionMode = "multi";
	private RestoreWizard parentRestoreWizard = null;
	private TaskDialog parentTaskDialog = null;
	private String taskType = "";
	/**
	 * True when the task dialog opened the browser to edit its exclude list. It picks the exclude
	 * field as the seed list, can turn on the UNIX regex form, and routes typed sources to
	 * exitWithExcludeListForTaskDialog.
	 */
	private boolean globalExcludeFlag = false;
	/**
	 * Prefix that treeExpanded puts in front of every expanded node's path. It stays empty unless
	 * the exclude-mode setup for the special task type rebuilt rootDirString.
	 */
	private String excludeNetWareRootDir = "";
	/**
	 * Node whose children were fetched last by retrieveTreeForNode. The selection listener
	 * compares a selected leaf against it to decide whether the restore target is a file.
	 */
	private DefaultMutableTreeNode currentTreeNode = null;
	private DefaultMutableTreeNode topTreeNode;
	private Action expandAction;
	private DefaultTreeModel treeModel;
	private JPopupMenu popupMenu;
	/**
	 * Tree path under the last popup click. The expand/collapse action acts on it later, when the
	 * menu item is chosen.
	 */
	private TreePath clickedPath;
	/**
	 * Extra data keyed by names such as a data path or user settings. This class only reads it by
	 * key; it is handed to every CliBroTreeNodes call that creates directory and file nodes, which
	 * is where entries can come from.
	 */
	private final Hashtable databaseHash = new Hashtable();
	private final String popupMenuApply = CliBroStrings.getString("CliBroDialog.PopupMenu_Apply");
	private final String popupMenuCleanup = CliBroStrings.getString("CliBroDialog.PopupMenu_Cleanup");
	private final String popupMenuCollapse = CliBroStrings.getString("CliBroDialog.PopupMenu_Collapse");
	private final String popupMenuExpand = CliBroStrings.getString("CliBroDialog.PopupMenu_Expand");
	private final String popupMenuInfo = CliBroStrings.getString("CliBroDialog.PopupMenu_Info");
	private final String mainTitle = CliBroStrings.getString("CliBroDialog.MainTitle");
	private final String SLASH = "/";
	/**
	 * Remote program name, used as a field of the listing command and as a prefix of several
	 * mapped error messages.
	 */
	private final String SM_CLIENT = "sm_client";
	private final String SM_SHO = "sm_sho";
	private final char COLON = ':';
	private final char MINUS = '-';
	private final char UNDERSCORE = '_';
	private final char SP = ' ';
	/**
	 * Starts as "exec"; showContentPane changes it to "rmi" when a host connection exists, or to
	 * "java" when the client is the local host and there is no connection. It is read only for the
	 * window title and a debug log.
	 */
	private String accessCommand = "exec";
	private String clientOS = "";
	private String clientPlatform = "";
	private String currentTooltip = "";
	/**
	 * Last failure text. While it is non-empty, setSelectionList refuses every new selection and
	 * shows it instead; retrieveTreeForNode clears it before each listing.
	 */
	private String failureMessage = "";
	private String listString = "";
	/**
	 * Failure text of the last popup decision in setErrorMsg, so the same failureMessage is not
	 * shown twice in a row.
	 */
	private String preventDoublePopupMessage = "";
	/**
	 * Name of client record "0", looked up in setHostConnection. If it is null, retrieveTreeViaRmi
	 * refuses to list anything.
	 */
	private String rmiServer = null;
	/**
	 * Remote user for executeClient: "system" when the server's platform is one of the two Windows
	 * strings, otherwise "root".
	 */
	private String rmiUserName = "root";
	/**
	 * Path whose listing fills the root node. It stays "/" unless exclude mode for the special
	 * task type rebuilds it from the parent's source field.
	 */
	private String rootDirString = SLASH;
	private String rootUserName = "root";
	private String taskDialogList = "";
	private String actSource = "";
	/**
	 * Set by the selection listener when a leaf other than currentTreeNode is selected. In single
	 * mode it blocks the append, so a restore can only target a directory.
	 */
	private boolean restoreTargetIsFile = false;
	private boolean unixExcludeFlag = false;

	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/*
	 * Constructor for restore wizard
	 */
	public CliBroDialog(final RestoreWizard parent, final String host, final LocalDBConns dbConnection) {
		// Restore wizard variant. The parent task dialog and unix-exclude flag are cleared first
		// because setHostConnection reads both, and dbConnection is assigned before
		// setHostConnection because getDataAccess builds its access object from it.
		super(parent);
		setUnixExcludeFlag(false);
		setParentTaskDialog(null);
		// Assigned directly rather than through setSelectionMode, which would need the "restore"
		// keyword to produce the same value.
		selectionMode = "single";
		parentRestoreWizard = parent;
		this.dbConnection = dbConnection;
		setHostConnection(dbConnection, host);
		// Must come after every field above is set: showContentPane starts the listing thread,
		// which reads rootDirString, clientHost and the connection state.
		showContentPane(parent.getBounds(), host);
		sesamLogger.debug("CliBroDialog() END OF CONSTRUCTOR WITH DB CONNECTION. isModal()=" + isModal());
	}

	/*
	 * Constructor for task dialog
	 */
	public CliBroDialog(final TaskDialog parent, final String host, final LocalDBConns dbConnection, final String taskType,
			final boolean excludeFlag) {
		// Task dialog variant. The parent and the exclude flag are stored before
		// setHostConnection, which uses them to decide the unix-exclude flag and to null out the
		// restore wizard parent.
		super(parent);
		setParentTaskDialog(parent);
		setGlobalExcludeFlag(excludeFlag);
		this.dbConnection = dbConnection;
		setHostConnection(dbConnection, host);
		// A null type becomes "" because showContentPane and setupExcludeNetWareRootDir call
		// equalsIgnoreCase on it.
		this.taskType = (taskType == null) ? "" : taskType;
		setSelectionMode("multi");
		// The seed list comes from the parent's source field in normal mode and from its exclude
		// field in exclude mode; showContentPane later copies it into listString with a trailing
		// comma.
		if (!isGlobalExcludeFlag()) {
			setTaskDialogList(parent.getSourceTextField().getText());
		} else {
			setTaskDialogList(parent.getExcludeTextField().getText());
			setupExcludeNetWareRootDir(parent, host, this.taskType);
		}
		showContentPane(parent.getBounds(), host);
		sesamLogger.debug("CliBroDialog() END OF DIALOG CONSTRUCTOR WITH DB CONNECTION. isModal()=" + isModal());
	}

	/**
	 * Only for the special task type. It builds rootDirString from a fixed prefix, the host, a
	 * file-system label chosen by the shape of the source, and the source itself. Sources starting
	 * with "/" get one of two Linux labels; any other source gets the third label followed by a
	 * slash. The result is also kept in excludeNetWareRootDir so that every expansion path gets
	 * the same prefix.
	 */
	private void setupExcludeNetWareRootDir(final TaskDialog parent, final String host, final String taskType) {
		if (taskType.equalsIgnoreCase("NetWare")) {
			setActSource(recoverSlashes(parent.getSourceTextField().getText()));
			if (getActSource().startsWith(SLASH)) {
				sesamLogger.info("CliBroDialog: Linux * File System");
				if (getActSource().matches("/NetWare/.*Linux Cluster File System/.*")) {
					sesamLogger.info("CliBroDialog: Linux Cluster File System");
					rootDirString = "/NetWare/" + host + ".Linux Cluster File System/" + getActSource();
				} else {
					sesamLogger.info("CliBroDialog: Linux File System");
					rootDirString = "/NetWare/" + host + ".Linux File System" + getActSource();
				}
			} else {
				rootDirString = "/NetWare/" + host + ".Netware File System/" + getActSource();
			}
			excludeNetWareRootDir = rootDirString;
		}
	}

	/**
	 * Puts a slash after every colon and drops the slash again when it would end the string. For
	 * example "SYS:apps" becomes "SYS:/apps", "VOL1:" becomes "VOL1:/" and then "VOL1:", and
	 * "A:B:" becomes "A:/B:".
	 */
	private String recoverSlashes(final String text) {
		final String result = text.replaceAll(":", ":/");
		if (result.endsWith(":/")) {
			return result.substring(0, result.length() - 1);
		}
		return result;
	}

	private void showContentPane(final Rectangle bounds, final String host) {
		sesamLogger.debug("CliBroDialog.showContentPane()...");
		showStartTime = System.currentTimeMillis();
		sesamLogger.debug("   showContentPane() START");
		setSize(xSize, ySize);
		// Saved bounds from Placer take priority; only when none are stored is the dialog centred
		// over the caller's bounds.
		if (!Placer.retrieveBounds(this)) {
			if (bounds != null) {
				vCenter(bounds);
			}
		}
		if (hostConnection != null) {
			setAccessCommand("rmi");
		}
		sesamLogger.debug("   showContentPane() SET HOST");
		clientHost = host;
		// An empty or null host means the local machine, so the local host name (or "" if that
		// lookup fails) is used.
		if (clientHost == null || clientHost.compareTo("") == 0) {
			clientHost = getHostName();
		}
		String checkhost = clientHost.toLowerCase();
		String localhost = getHostName().toLowerCase();
		String sub = "";
		// Only the first dot-separated label of each lowercased name is compared, so
		// "Srv.example.org" and "srv" count as the same host. When the split yields an empty
		// label, the full name is kept.
		sub = StringUtils.getQuery(checkhost, '.', 0);
		if (sub.compareTo("") != 0) {
			checkhost = sub;
		}
		sub = StringUtils.getQuery(localhost, '.', 0);
		if (sub.compareTo("") != 0) {
			localhost = sub;
		}
		if (checkhost.compareTo(localhost) == 0 && hostConnection == null) {
			setAccessCommand("java");
		}
		sesamLogger.debug("   showContentPane() COMPARE HOST localhost=" + localhost + " checkhost=" + checkhost
				+ " accessCommand=" + getAccessCommand());
		// The title checks run in order and each one overrides the last, so restore mode beats
		// exclude mode, which beats the ssh form.
		String title = mainTitle + " [" + host + "] ";
		if (getAccessCommand().equals("ssh")) {
			title = mainTitle + " [" + clientHost + "] via " + getAccessCommand() + " access";
		}
		if (isUnixExcludeFlag()) {
			title = mainTitle + " [" + host + "] " + CliBroStrings.getString("CliBroDialog.Text_exclude_mode");
		}
		if (selectionMode.equals("single")) {
			title = mainTitle + " [" + host + "] " + CliBroStrings.getString("CliBroDialog.Text_restore_mode");
		}
		setTitle(title);
		// The root label matters: setSelectionList treats a selected root whose path string equals
		// "[" + clientHost + "]" as select-all, which only matches the host-labelled roots, not
		// the folder root used in exclude mode for the special task type.
		if (taskType.equalsIgnoreCase("NetWare")) {
			if ((getParentTaskDialog() != null) && isGlobalExcludeFlag()) {
				setActSource(getParentTaskDialog().getSourceTextField().getText());
				topTreeNode = new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FOLDER, getActSource()));
			} else {
				topTreeNode = new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNSS, clientHost));
			}
		} else {
			topTreeNode = new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_COMPUTER, clientHost));
		}
		treeModel = new DefaultTreeModel(topTreeNode);
		// Anonymous JTree that takes tooltips from the node under the mouse. Only nodes resolving
		// to a CliBroFileNodeView with a non-empty tooltip show one; every other case returns
		// null, which shows no tip.
		tree = new JTree(treeModel) {
			private static final long serialVersionUID = 352232047616094047L;

			@Override
			public String getToolTipText(final MouseEvent ev) {
				if (ev == null) {
					return null;
				}
				final TreePath path = tree.getPathForLocation(ev.getX(), ev.getY());
				if (path != null) {
					final CliBroFileNodeView fNode = getFileNode(getTreeNode(path));
					if (fNode == null) {
						return null;
					}
					final String toolTip = fNode.getToolTip();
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
		// Without this registration Swing never asks the overridden getToolTipText for a tip.
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.putClientProperty("JTree.lineStyle", "Angled");

		final TreeCellRenderer renderer = new CliBroIconCellRenderer();
		tree.setCellRenderer(renderer);

		// Children are not listed up front; this listener fetches them when a node is expanded and
		// replaces them with a dummy on collapse.
		tree.addTreeExpansionListener(new DirExpansionListener());

		// Selection listener
		tree.addTreeSelectionListener(new DirSelectionListener());
		// With single selection, the lead selection path read in setSelectionList is the one
		// selected node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		tree.setShowsRootHandles(true);
		tree.setEditable(false);
		final JLabel lblNorth = new JLabel();
		lblNorth.setIcon(SesamIconsFactory.getImageIcon("/images/clibro.gif"));
		getContentPane().add(BorderLayout.NORTH, lblNorth);
		final Container browserContainer = new Container();
		browserContainer.setLayout(new BorderLayout());
		// Added hidden to the container so it exists as the shared slot for the selected path,
		// read by the apply action.
		invisibleAddressTextField = new JTextField();
		invisibleAddressTextField.setVisible(false);
		browserContainer.add(invisibleAddressTextField, BorderLayout.NORTH);

		final JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(tree);
		browserContainer.add(scrollPane, BorderLayout.CENTER);

		sumDisplayTextField = new JTextField();
		sumDisplayTextField.setBackground(Color.white);
		sumDisplayTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		sumDisplayTextField.setEditable(false);
		browserContainer.add(sumDisplayTextField, BorderLayout.SOUTH);
		getContentPane().add(browserContainer);
		// Runs after both text fields exist, because setTaskDialogList() writes the seeded list
		// into them.
		if (getParentTaskDialog() != null) {
			setTaskDialogList();
		}
		progressLabel.setText(null);
		progressLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		progressBar.setPreferredSize(new java.awt.Dimension(200, 22));
		progressBar.setPreString(CliBroStrings.getString("CliBroDialog.Val_Pre_String"));
		progressBar.setPostString(CliBroStrings.getString("CliBroDialog.Val_Post_String"));
		progressBar.setStringPainted(true);
		// The bar starts at the length of the seeded list, which is 0 for the restore wizard.
		progressBar.setValue(getListString().length());
		okButton.setText(CliBroStrings.getString("CliBroDialog.Button_OK"));
		okButton.setActionCommand("OK");
		okButton.setToolTipText(CliBroStrings.getString("CliBroDialog.ToolTip_Button_OK"));
		okButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cancelButton.setText(CliBroStrings.getString("CliBroDialog.Button_Cancel"));
		cancelButton.setActionCommand("Cancel");
		cancelButton.setToolTipText(CliBroStrings.getString("CliBroDialog.ToolTip_Button_Cancel"));
		cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(progressLabel, null);
		buttonPanel.add(progressBar, null);
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		popupMenu = new JPopupMenu();
		// Toggles the clicked node. Its label is switched between the expand and collapse strings
		// by showTreePopup just before the menu appears.
		expandAction = new AbstractAction() {
			private static final long serialVersionUID = 8180757364767891479L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				if (clickedPath == null) {
					return;
				}
				if (tree.isExpanded(clickedPath)) {
					tree.collapsePath(clickedPath);
				} else {
					tree.expandPath(clickedPath);
				}
			}
		};
		popupMenu.add(expandAction);
		popupMenu.addSeparator();
		final Action actionInfo = new AbstractAction(popupMenuInfo) {
			private static final long serialVersionUID = -4480420250691487123L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				showLegend();
			}
		};
		popupMenu.add(actionInfo);
		popupMenu.addSeparator();
		// Clears the list, counter, selection and both fields, then moves the bar back to the
		// empty length.
		final Action actionCleanup = new AbstractAction(popupMenuCleanup) {
			private static final long serialVersionUID = -1562982007726462125L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				resetList();
				progressBar.setValue(getListString().length());
			}
		};
		popupMenu.add(actionCleanup);
		popupMenu.addSeparator();
		// Adds the selected path. When the root sits under the special prefix, the raw source is
		// put in front of the node path first. The old list is kept so that checkgListLength can
		// restore it; for example a 250-char list plus a 7-char path and its comma gives 258 >
		// 254, so the list and bar go back to 250.
		final Action actionApply = new AbstractAction(popupMenuApply) {
			private static final long serialVersionUID = -2902203211898490363L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				final String oldList = getListString();
				String path = invisibleAddressTextField.getText();
				if (StringUtils.contains(rootDirString, "/NetWare/")) {
					path = getActSource() + path;
				}
				setSelectionList(path);
				progressBar.setValue(getListString().length());
				setListString(checkgListLength(oldList, getListString()));
			}
		};
		popupMenu.add(actionApply);
		tree.add(popupMenu);

		// Closing by the window frame saves bounds and disposes; without a host connection the
		// whole JVM exits as well.
		final WindowListener wndCloser = new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				showStopTime = System.currentTimeMillis();
				doDisposeAction();
				if (hostConnection == null) {
					sesamLogger.debug("   showContentPane().windowClosing() TIME [s] "
							+ (showStopTime - showStartTime) / 1000);
					System.exit(0);
				}
			}
		};
		addWindowListener(wndCloser);

		// register interfaces that listen to events
		popupMenu.addMouseListener(new SymMouse());
		popupMenu.addMouseListener(new PopupTrigger());
		tree.addMouseListener(new PopupTrigger());
		tree.addMouseListener(new SymMouse());
		okButton.addActionListener(new SymAction());
		cancelButton.addActionListener(new SymAction());
		// Shown before the runner starts, so the dialog appears at once with a wait cursor and a
		// disabled tree while run() fetches the first listing.
		setVisible(true);
		setResizable(true);
		final Thread runner = new Thread(this);
		runner.setName("CliBroDialog.runner");
		runner.start();
	}

	/*
	 * TRACE TEXTFIELDS
	 */
	private void traceTextFields() {
		sesamLogger.debug("traceTextFields()...");
		sesamLogger.debug("  FR parent: '" + parentFrame + "'");
		sesamLogger.debug("  TD parent: '" + getParentTaskDialog() + "'");
		sesamLogger.debug("  RW parent: '" + parentRestoreWizard + "'");
		sesamLogger.debug("  isGlobalExcludeFlag()=" + isGlobalExcludeFlag());
		if (getParentTaskDialog() != null) {
			sesamLogger.debug("  parentTaskDialog.getSourceTextField() .getText()='"
					+ getParentTaskDialog().getSourceTextField().getText() + "'");
			sesamLogger.debug("  parentTaskDialog.getExcludeTextField().getText()='"
					+ getParentTaskDialog().getExcludeTextField().getText() + "'");
		}
		sesamLogger.debug("                 invisibleAddressTextField.getText()='" + invisibleAddressTextField.getText()
				+ "'");
	}

	/*
	 * CHECK LENGTH
	 */
	private String checkgListLength(final String oldList, final String list) {
		// Returns list when it fits within maxListLength. Otherwise it shows the too-long message,
		// moves the bar back to the old length and returns oldList, which the caller stores as the
		// list.
		final int gListLen = list.length();
		final int oldgListLen = oldList.length();
		if (gListLen > maxListLength) {
			final String text = CliBroStrings.getString("CliBroDialog.String_too_long");
			showErrorMsg(text);
			progressBar.setValue(oldgListLen);
			progressBar.repaint();
			return oldList;
		}
		return list;
	}

	/**
	 * Parent choice: the task dialog if set, else the restore wizard, else parentFrame, which is
	 * null.
	 */
	private void showErrorMsg(final String text) {
		Component parentComponent = null;
		if (getParentTaskDialog() != null) {
			parentComponent = getParentTaskDialog();
		} else if (parentRestoreWizard != null) {
			parentComponent = parentRestoreWizard;
		} else {
			parentComponent = parentFrame;
		}
		JXOptionPane.showMessageDialog(parentComponent, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"),
				JXOptionPane.INFORMATION_MESSAGE);
	}

	/*
	 * TREE NODE
	 */
	private DefaultMutableTreeNode getTreeNode(final TreePath path) {

		// Every node in this model is a DefaultMutableTreeNode, because the root and all children
		// added here are created as that type.
		return (DefaultMutableTreeNode) (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/*
	 * FILE NODE
	 */
	private CliBroFileNodeView getFileNode(final DefaultMutableTreeNode node) {

		// Resolves a node to its view. A CliBroIconData wrapper is unwrapped first; placeholders
		// such as the Boolean child or the "dummy" string, and a null node, all give null.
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

	@Override
	public void run() {
		sesamLogger.debug("   run() RUNNING THREAD");
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		tree.setEnabled(false);
		final String rootDir = rootDirString;
		sesamLogger.debug("   run() rootDir='" + rootDir + "'");
		retrieveTreeForNode(rootDirString, topTreeNode, traceLevel);
		tree.expandRow(0);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		tree.setEnabled(true);
	}

	/**
	 * Centres the dialog on the given bounds or, when they are null, on the whole screen. For
	 * example bounds (100,50,800,600) and a 500x400 dialog give x = 100+400-250 = 250 and y =
	 * 50+300-200 = 150.
	 */
	private void vCenter(final Rectangle bounds) {
		sesamLogger.debug("CliBroDialog.vCenter()...");
		Rectangle frameBounds = null;
		if (bounds != null) {
			frameBounds = bounds;
		} else {
			final Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
		}
		final Dimension size = getSize();
		setLocation(frameBounds.x + frameBounds.width / 2 - size.width / 2, frameBounds.y + frameBounds.height / 2
				- size.height / 2);
		this.toFront();
	}

	private void showLegend() {
		sesamLogger.debug("CliBroDialog.showLegend()...");
		new CliBroInfo(this, this, CliBroStrings.getString("CliBroDialog.Title_Legende"));
	}

	/*
	 * SHOW INPUT
	 */
	private String showInputDialog(final String title, final String text, final String[] aChoose) {
		sesamLogger.debug("CliBroDialog.showInputDialog()...");
		String ret = "";
		if (aChoose.length < 1) {
			return ret;
		}
		if (getParentTaskDialog() != null) {
			ret = (String) JXOptionPane.showInputDialog(getParentTaskDialog(), text, title, JXOptionPane.QUESTION_MESSAGE,
					null, aChoose, aChoose[aChoose.length - 1]);
		} else if (parentRestoreWizard != null) {
			ret = (String) JXOptionPane.showInputDialog(parentRestoreWizard, text, title, JXOptionPane.QUESTION_MESSAGE,
					null, aChoose, aChoose[aChoose.length - 1]);
		} else {
			ret = (String) JXOptionPane.showInputDialog(parentFrame, text, title, JXOptionPane.QUESTION_MESSAGE, null,
					aChoose, aChoose[aChoose.length - 1]);
		}
		return ret;
	}

	/*
	 * SET ERROR MSG
	 */
	private String setErrorMsg(final String mode, final String err) {
		String ret = "";
		String text = "";
		String check = "";
		boolean bForcePopup = false;
		ret = err;
		text = err;
		if (err.compareTo(" CTRLD reply: Could not find executable in specified path(s).") == 0) {
			ret = SM_CLIENT + CliBroStrings.getString("CliBroDialog.Error_CTRL_Path");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		// The prefix literal is exactly 40 characters long, and the strict > requires at least one
		// character after it.
		if (err.length() > 40 && err.substring(0, 40).equals("Remote IP address could not be resolved:")) {
			ret = CliBroStrings.getString("CliBroDialog.Error_IP_resolving");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		// An empty text is replaced by a localized message and sets failureMessage, so an empty
		// file field in a listing blocks later selections until the next listing.
		if (ret.compareTo("") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_space");
			text = ret;
			failureMessage = ret;
		}
		if (ret.compareTo("vShowTree() INVALID_HANDLE_VALUE") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_invalid_handle");
			text = ret;
			failureMessage = "";
		}
		if ((ret.length() > 18) && (ret.substring(4, ret.length()).compareTo("ltige Option - /") == 0)) {
			ret = CliBroStrings.getString("CliBroDialog.Error_tree.com") + SM_CLIENT;
			text = ret;
			failureMessage = ret;
		}
		if (ret.compareTo("STATUS=WARNING MSG=no valid function was given in -f") == 0) {
			ret = SM_CLIENT + CliBroStrings.getString("CliBroDialog.Error_older_sm_client_version") + clientHost;
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("couldn't create stream socket Connection refused: no further information") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline") + clientHost;
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.lang.NullPointerException") == 0) {
			ret = clientHost + CliBroStrings.getString("CliBroDialog.Error_no_data");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.net.NoRouteToHostException: Operation timed out: no further information") == 0) {
			ret = clientHost + CliBroStrings.getString("CliBroDialog.Error_routing");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.net.UnknownHostException: " + clientHost) == 0) {
			ret = clientHost + CliBroStrings.getString("CliBroDialog.Error_unknown_host");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("java.net.ConnectException: Connection refused: no further information") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline") + clientHost;
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo(CliBroStrings.getString("CliBroDialog.String_too_long")) == 0) {
			ret = CliBroStrings.getString("CliBroDialog.String_too_long");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		// Handles texts with a bracketed prefix: the part after the first ']' is cut at its first
		// ':' and compared with two access-denied phrases.
		check = StringUtils.getQuery(err, ']', 1);
		if (check.compareTo("") != 0) {
			check = StringUtils.getQuery(check, ':', 0);
			if (check.compareTo(" is not allowed to connect or security problem for user") == 0) {
				ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_access") + clientHost;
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
			ret = SM_CLIENT + CliBroStrings.getString("CliBroDialog.Error_cmd_notfound") + clientHost;
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if ((ret.compareTo("GOT NO RMI SERVER NAME")) == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_RMI_servername");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if ((ret.compareTo("GOT NO DB CONNECTION ON")) == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_RMI_connection");
			text = ret;
			failureMessage = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("SSH EMPTY STREAM") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_ssh_emtpy_stream");
			text = ret;
			failureMessage = ret;
		}
		if (ret.compareTo("SSH NOT ACTIVE") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_no_ssh");
			text = ret;
			failureMessage = ret;
		}
		// A popup only appears when failureMessage is non-null and differs from the last recorded
		// one. In either case the current failureMessage is recorded, so an identical forced error
		// right after does not pop up again.
		if (bForcePopup || mode.compareTo("info_popup") == 0) {
			sesamLogger.debug("   setErrorMsg()    parent: '" + parentFrame + "'");
			sesamLogger.debug("   setErrorMsg() TD parent: '" + getParentTaskDialog() + "'");
			sesamLogger.debug("   setErrorMsg() RW parent: '" + parentRestoreWizard + "'");
			if (failureMessage != null && preventDoublePopupMessage != null
					&& !failureMessage.equals(preventDoublePopupMessage)) {
				if (getParentTaskDialog() != null) {
					JXOptionPane.showMessageDialog(getParentTaskDialog(), text,
							CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JXOptionPane.INFORMATION_MESSAGE);
				} else if (parentRestoreWizard != null) {
					JXOptionPane.showMessageDialog(parentRestoreWizard, text,
							CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JXOptionPane.INFORMATION_MESSAGE);
				} else {
					JXOptionPane.showMessageDialog(parentFrame, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"),
							JXOptionPane.INFORMATION_MESSAGE);
				}
			}
			preventDoublePopupMessage = failureMessage;
			// A forced error in standalone mode (no host connection) ends the JVM after logging
			// the elapsed time.
			if (bForcePopup) {
				showStopTime = System.currentTimeMillis();
				if (hostConnection == null) {
					sesamLogger.fatal("   setErrorMsg() TIME [s] " + (showStopTime - showStartTime) / 1000);
					System.exit(0);
				}
			}
		}
		return ret;
	}

	/* ============================================================
	 * DO DISPOSE ACTION
	 */
	private void doDisposeAction() {
		// Bounds are saved before dispose so the next dialog can restore them. Any exception is
		// swallowed, so callers always go on to their exit or reset steps.
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (final Exception ex) {
			;
		}
	}

	/*
	 * GET SHORT NAME
	 */
	private String getShortName(final String hostName) {
		sesamLogger.debug("CliBroDialog.getShortName()...");
		String shortName = "";
		int endIndex = hostName.indexOf(".");
		if (endIndex > 0) {
			shortName = hostName.substring(0, endIndex);
			try {
				Integer.valueOf(shortName).intValue();
				shortName = hostName.replace('.', '_');
			} catch (final NumberFormatException e) {}
			return shortName;
		}
		return hostName;
	}

	/*
	 * GET LOCAL HOST
	 */
	private String getHostName() {
		// Returns "" when the local address cannot be resolved; the error is only logged.
		sesamLogger.debug("CliBroDialog.getHostName()...");
		String buf = "";
		try {
			buf = InetAddress.getLocalHost().getHostName();
		} catch (final Exception e) {
			sesamLogger.error(e.getMessage());
		}
		return buf;
	}

	/*
	 * SET DB CONNECTION
	 */
	private void setHostConnection(final LocalDBConns dbConnection, final String host) {
		sesamLogger.debug("CliBroDialog.setHostConnection()...");
		hostConnection = dbConnection;
		String client_os = "", server_os = "", client_platform = "", server_platform = "";
		final String cliendId = "0";
		final Client server = getDataAccess().getClient(cliendId);
		rmiServer = server.getName();
		client_os = getDataAccess().getOsFromClients(host);
		server_os = server.getOs();
		client_platform = getDataAccess().getPlatformFromOperSystems(client_os);
		server_platform = getDataAccess().getPlatformFromOperSystems(server_os);
		rootUserName = "root";
		if (client_platform.equals("WNT") || client_platform.equals("Windows")) {
			rootUserName = "system";
		}
		rmiUserName = "root";
		if (server_platform != null) {
			if (server_platform.equals("WNT") || server_platform.equals("Windows")) {
				rmiUserName = "system";
			}
		}
		sesamLogger.debug("CliBroDialog.vSetDbConnection() os=" + clientOS + " user=" + rootUserName);
		final String key = "scan_win32_reg";
		final String userName = "sesam";
		final String value = getDataAccess().getDefaultsValue(key, userName);
		if (value != null && !value.equals("")) {
			sesamLogger.debug("   vSetDbConnection() value='" + value + "'");
			int iCheck = -1;
			try {
				iCheck = Integer.parseInt(value);
			} catch (final NumberFormatException e) {}
		}
		clientOS = client_os;
		clientPlatform = client_platform;
		// Leaves at most one parent set: a task dialog parent drops the restore wizard reference,
		// and a restore wizard parent drops the task dialog reference. exitWithDBSource therefore
		// runs only one handler.
		if (getParentTaskDialog() != null) {
			parentRestoreWizard = null;
		}
		setUnixExcludeFlag(false);
		// The UNIX regex form of exclude entries is used only for a UNIX client opened from a task
		// dialog in exclude mode.
		if (client_platform.equals("UNIX")) {
			if (getParentTaskDialog() != null && isGlobalExcludeFlag()) {
				setUnixExcludeFlag(true);
			}
		}
		if (parentRestoreWizard != null) {
			setUnixExcludeFlag(false);
			setParentTaskDialog(null);
		}
		// For this client platform the listing gets a synthetic recovery entry unless the real
		// listing already contains one; see retrieveTreeViaRmi.
		if (client_platform.equals("WNT")) {
			_addFakeSystemRecovery = true;
		}
	}
	/**
	 * Cleared by retrieveTreeViaRmi as soon as any listing line mentions either recovery name, and
	 * stays cleared for later listings.
	 */
	private boolean _addFakeSystemRecovery = false;

	public void setSelectionMode(final String job) {
		sesamLogger.debug("CliBroDialog.setSelectionMode()...");
		// Only the keyword "restore" selects single mode; any other value, including "single"
		// itself, selects multi.
		if (job.compareTo("restore") == 0) {
			selectionMode = "single";
		} else {
			selectionMode = "multi";
		}
		sesamLogger.debug("   setSelectionMode() IS " + selectionMode);
	}

	/*
	 * SET TASK DIALOG LIST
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

	/*
	 * RESET LIST TEXT
	 */
	private void resetList() {
		// Clears the selection state but leaves the progress bar; callers that need the bar in
		// step set it afterwards.
		sesamLogger.debug("CliBroDialog.resetList()...");
		setListString("");
		pathSelectionCount = 0;
		tree.clearSelection();
		invisibleAddressTextField.setText("");
		sumDisplayTextField.setText(getListString());
	}

	/*
	 * SET CALLING TEXTFIELD
	 */
	public void setCallingTextField(final JTextField textField) {
		sesamLogger.debug("CliBroDialog.setCallingTextFiled()...");
		callingTextField = textField;
	}

	/*
	 * GET LIST
	 */
	private String getList() {
		// Removes the trailing comma for the caller, so "a,b," becomes "a,b", and stores the
		// trimmed form. A list still above maxListLength is reported but returned in full.
		sesamLogger.debug("CliBroDialog.getList()...");
		String text = "";
		if (getListString().length() > 0) {
			if (getListString().charAt(getListString().length() - 1) == ',') {
				setListString(getListString().substring(0, getListString().length() - 1));
			}
		}
		sesamLogger.debug("   getList() LIST:" + getListString());
		if (getListString().compareTo("") == 0) {
			text = CliBroStrings.getString("CliBroDialog.Text_empty_list");
		}
		if (getListString().length() > maxListLength) {
			text = CliBroStrings.getString("CliBroDialog.Text_list_limit") + maxListLength;
			setErrorMsg("info_popup", text);
		}
		return getListString();
	}

	/*
	 * SET LIST DB INFO
	 */
	private String setListDBInfo(final String mode) {
		// Gathers databaseHash entries whose key is longer than mode and starts with it, one per
		// line. Some modes list only values, and one of them skips its data-path key; any other
		// mode lists key=value. A key exactly equal to mode is skipped, and Hashtable enumeration
		// order decides the line order.
		sesamLogger.debug("CliBroDialog.setListDBInfo()...");
		String text = "";
		final String NL = "\n";
		final int iCheckLen = mode.length();
		sesamLogger.debug("   setListDBInfo() mode: " + mode + " databaseHash=" + databaseHash);
		if (databaseHash == null) {
			return "";
		}
		Enumeration e = null;
		String key = "", val = "", checkkey = "";
		e = databaseHash.keys();
		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			val = (String) databaseHash.get(key);
			checkkey = "";
			if (key.length() > iCheckLen) {
				checkkey = key.substring(0, iCheckLen);
				if (checkkey.equals(mode)) {
					if (mode.equals("mssql")) {
						text = text + val + NL;
					} else if (mode.equals("mysql")) {
						text = text + val + NL;
					} else if (mode.equals("lotus")) {
						if (!key.equals("lotus_datapath")) {
							text = text + val + NL;
						}
					} else {
						text = text + key + "=" + val + NL;
					}
				}
			}
		}
		return text;
	}

	/*
	 * EXIT WITH DB SOURCE
	 */
	private void exitWithDBSourceForTaskDialog(final String mode, final String dbSource2) {
		// With an empty source the user must confirm first; a result of 1 (the No button) returns
		// without touching the parent. The task name is generated from the unmodified source,
		// before the type-specific rewrites below.
		sesamLogger.debug("CliBroDialog.exitWithDBSourceForTaskDialog()...");
		String text = "";
		String dbSource = dbSource2;
		int iRet = -1;
		if (dbSource.equals("")) {
			text = CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode
					+ CliBroStrings.getString("CliBroDialog.Text_db_found_post");
			if ((mode.equals("ORACLE")) || (mode.equals("ORACLE7"))) {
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
		if (mode.equals("MS SQL Server")) {
			getParentTaskDialog().getTypeCB().setSelectedItem("MS SQL Server");
			// The bare all-instances selector becomes the keyword "all".
			if (dbSource.equals("/MS SQL Server:")) {
				dbSource = "all";
			}
		} else if (mode.equals("System Recovery")) {
			getParentTaskDialog().getTypeCB().setSelectedItem("System Recovery");
		} else if (mode.equals("system_state")) {
			getParentTaskDialog().getTypeCB().setSelectedItem("System Recovery");
		} else {
			getParentTaskDialog().getTypeCB().setSelectedItem(mode);
		}
		// Appends the file suffix, prefixed by the data path when the hash has one (an empty name
		// becomes "*"), and turns backslashes into slashes. For example a data path "D:\data\" and
		// name "db1" give "D:/data/db1.nsf".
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
		// The mode prefix is removed from the source, so a source "/<mode>/X/" becomes "//X/".
		if (mode.equals("Exchange Server 2010")) {
			// /Exchange Server 2010/MailDEV/
			dbSource = dbSource.replaceFirst("/Exchange Server 2010", "/");
		} else if (mode.equals("Exchange Server DAG")) {
			// /Exchange Server DAG/DAGNAME/
			dbSource = dbSource.replaceFirst("/Exchange Server DAG", "/");
		}
		getParentTaskDialog().getSourceTextField().setText(dbSource);
		setListString(dbSource);
		sumDisplayTextField.setText(getListString());
		// For these two modes a warning is shown when the two user settings in the hash are both
		// present and differ.
		if (mode.equals("Exchange Server") || mode.equals("Exchange Server 5.x")) {
			String exchangeUser = null;
			Object exchUserObj = databaseHash.get("exchange_user");
			if (exchUserObj != null) {
				exchangeUser = databaseHash.get("exchange_user").toString();
			}
			String sepUser = null;
			Object sepUserObj = databaseHash.get("exchange_sepuser");
			if (sepUserObj != null) {
				sepUser = databaseHash.get("exchange_sepuser").toString();
			}
			if (exchangeUser != null && sepUser != null && !exchangeUser.equals(sepUser)) {
				text = CliBroStrings.getString("CliBroDialog.Text_exch_1") + exchangeUser;
				text = text + CliBroStrings.getString("CliBroDialog.Text_exch_2");
				text = text + CliBroStrings.getString("CliBroDialog.Text_exch_3");
				setErrorMsg("info_popup", text);
			}
		}
		if ((mode.equals("ORACLE")) || (mode.equals("ORACLE7"))) {
			text = "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern");
			setErrorMsg("info_popup", text);
		}
		// For the special type the dialog stays open after an info message; every other mode
		// clears the list and closes the dialog.
		if (mode.equals("NetWare")) {
			text = "NetWare" + CliBroStrings.getString("CliBroDialog.Text_db_found_post");
			setErrorMsg("info_popup", text);
		} else {
			resetList();
			doDisposeAction();
		}
	}

	/*
	 * EXIT WITH EXCLUDE LIST
	 */
	private void exitWithExcludeListForTaskDialog(final String mode, final String dbSource2) {
		// Same flow as the task-dialog source handler, but the parent's source field is not
		// written, the raw mode goes to the type box, and no prefix is stripped: only listString
		// and the summary get the result.
		sesamLogger.debug("CliBroDialog.exitWithExcludelistForTaskDialog()...");
		String text = "";
		String dbSource = dbSource2;
		int iRet = -1;
		if (dbSource.equals("")) {
			text = CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode
					+ CliBroStrings.getString("CliBroDialog.Text_db_found_post");
			if ((mode.equals("ORACLE")) || (mode.equals("ORACLE7"))) {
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
		if (mode.equals("Exchange Server") || mode.equals("Exchange Server 5.x")) {
			String exch_user = null;
			if (databaseHash.get("exchange_user") != null) {
				exch_user = databaseHash.get("exchange_user").toString();
			}
			String sep_user = null;
			if (databaseHash.get("exchange_sepuser") != null) {
				sep_user = databaseHash.get("exchange_sepuser").toString();
			}
			if (exch_user != null && sep_user != null && !exch_user.equals(sep_user)) {
				text = CliBroStrings.getString("CliBroDialog.Text_exch_1") + exch_user;
				text = text + CliBroStrings.getString("CliBroDialog.Text_exch_2");
				text = text + CliBroStrings.getString("CliBroDialog.Text_exch_3");
				setErrorMsg("info_popup", text);
			}
		}
		if ((mode.equals("ORACLE")) || (mode.equals("ORACLE7"))) {
			text = "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern");
			setErrorMsg("info_popup", text);
		}
		if (mode.equals("NetWare")) {
			// Hinweis bei NetWare-Sicherung !
			text = "NetWare" + CliBroStrings.getString("CliBroDialog.???");
			setErrorMsg("info_popup", text);
		} else {
			resetList();
			doDisposeAction();
		}
	}

	/**
	 * Does nothing unless the parent's task name field is empty. The source becomes a name through
	 * per-mode rules, then punctuation is normalised and the short host name is put in front. For
	 * example source "C:/data" gives "C-/data", then "C-_data", then "C_data", then "srv_C_data".
	 */
	private void setGeneratedTaskName(final String mode, final String dbSource) {
		if (getParentTaskDialog() == null) {
			return;
		}
		final String check = getParentTaskDialog().getTaskTextField().getText();
		if (check == null || check.equals("")) {
			String name = dbSource;
			if (mode.equals("BSR_Windows")) {
				name = "bare_system_recovery";
			}
			if (mode.equals("Exchange Server 5.x")) {
				name = "exch5x";
			}
			if (mode.equals("Lotus Notes")) {
				name = "notes";
			}
			if (mode.equals("MS SQL Server")) {
				if (dbSource.equals("all")) {
					name = "mssql_all";
				} else if (dbSource.startsWith("/")) {
					name = "mssql-" + dbSource.substring(1);
				} else if (dbSource.indexOf("/") > 0) {
					final int beginIndex = dbSource.lastIndexOf("/");
					name = "mssql-" + dbSource.substring(beginIndex + 1);
				} else {
					name = "mssql-" + dbSource;
				}
			}
			if (mode.equals("ESX Server")) {
				name = "esx" + dbSource;
				name = name.replace(SP, UNDERSCORE);
			}
			if (mode.equals("XEN Server")) {
				name = "xen" + dbSource;
				name = name.replace(SP, UNDERSCORE);
			}
			if (mode.equals("VCB Proxy")) {
				name = "vcb" + dbSource;
				name = name.replace(SP, UNDERSCORE);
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
				name = name.replace(SP, UNDERSCORE);
			}
			if (mode.equals("MySQL")) {
				name = "mysql" + dbSource;
				name = name.replace(SP, UNDERSCORE);
			}
			if (mode.equals("SharePoint Server:")) {
				name = dbSource;
				name = name.replace(SP, UNDERSCORE);
			}
			if (mode.equals("SharePoint Sites:")) {
				name = dbSource;
				name = name.replace(SP, UNDERSCORE);
			}
			if (mode.equals("Exchange Server 2010")) {
				name = dbSource;
				name = name.replace(SP, UNDERSCORE);
			}
			if (mode.equals("Exchange Server DAG")) {
				name = dbSource;
				name = name.replace(SP, UNDERSCORE);
			}
			if (mode.equals("System Recovery")) {
				name = "system_recovery";
			}
			// A trailing colon is dropped, and any name still ending in a slash becomes "root", so
			// "/" gives "srv_root".
			if (name.endsWith(":")) {
				name = name.substring(0, name.length() - 1);
			}
			if (name.endsWith(SLASH)) {
				name = "root";
			}
			name = name.replace(COLON, MINUS);
			name = name.replace(SP, UNDERSCORE);
			name = name.replace(SLASH.charAt(0), UNDERSCORE);
			name = name.replaceAll("__", "_");
			name = name.replaceAll("-_", "_");
			// Avoids a doubled separator when the name already starts with '-' or '_'.
			if (!name.startsWith("-") && !name.startsWith("_")) {
				name = getShortName(clientHost) + UNDERSCORE + name;
			} else {
				name = getShortName(clientHost) + name;
			}
			// A name over 32 characters is cut to its first 31.
			if (name.length() > 32) {
				name = name.substring(0, 31);
			}
			getParentTaskDialog().getTaskTextField().setText(name);
		}
	}

	/*
	 * EXIT WITH DB SOURCE
	 */
	private void exitWithDBSourceForRestoreWizard(final String mode, final String dbSource2) {
		// Restore-wizard form: no task name or type box. The source goes straight into the calling
		// text field, and every mode except the special type finishes through the OK button's
		// handler.
		sesamLogger.debug("CliBroDialog.exitWithDBSourceForRestoreWizard()...");
		String text = "";
		String dbSource = dbSource2;
		int iRet = -1;
		if (dbSource.equals("")) {
			text = CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode
					+ CliBroStrings.getString("CliBroDialog.Text_db_found_post");
			if ((mode.equals("ORACLE")) || (mode.equals("ORACLE7"))) {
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
		getCallingTextField().setText(dbSource);
		setListString(dbSource);
		sumDisplayTextField.setText(getListString());
		if (mode.equals("Exchange Server") || mode.equals("Exchange Server 5.x")) {
			String exch_user = null;
			if (databaseHash.get("exchange_user") != null) {
				exch_user = databaseHash.get("exchange_user").toString();
			}
			String sep_user = null;
			if (databaseHash.get("exchange_sepuser") != null) {
				sep_user = databaseHash.get("exchange_sepuser").toString();
			}
			if (exch_user != null && sep_user != null && !exch_user.equals(sep_user)) {
				text = CliBroStrings.getString("CliBroDialog.Text_exch_1") + exch_user;
				text = text + CliBroStrings.getString("CliBroDialog.Text_exch_2");
				text = text + CliBroStrings.getString("CliBroDialog.Text_exch_3");
				setErrorMsg("info_popup", text);
			}
		}
		if ((mode.equals("ORACLE")) || (mode.equals("ORACLE7"))) {
			text = "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern");
			setErrorMsg("info_popup", text);
		}
		if (mode.equals("NetWare")) {
			text = "NetWare" + CliBroStrings.getString("CliBroDialog.Text_db_found_post");
			setErrorMsg("info_popup", text);
		} else {
			// doClick runs SymAction, which reads the list just stored, writes it back, resets and
			// disposes.
			okButton.doClick();
		}
	}

	/*
	 * EXIT WITH DB SOURCE
	 */
	private void exitWithDBSource(final String mode, final String dbSource) {
		sesamLogger.debug("CliBroDialog.exitWithDBSource()...");
		// A null source, as from a cancelled choice dialog, does nothing.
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

	/*
	 * SET SELECTION LIST
	 */
	private String setSelectionList(final String path2) {
		// Turns one selected path into either a typed-source exit or a list append, and returns ""
		// whenever nothing was appended. Order matters: size and pending-failure checks, then
		// prefixes that exit at once, then prefixes that only set name and type and fall through,
		// then slash cleanup, the select-all case, regex form for UNIX exclude, duplicate checks
		// and finally the append.
		sesamLogger.debug("CliBroDialog.setSelectionList()...");
		String text = "";
		boolean bPopup = true;
		String NL = "\n";
		String path = path2;
		String[] aChoose;
		String check = " ";
		int i = 0, iElements = 0;
		String sub = "";
		sesamLogger.debug("   setSelectionList() GOT:" + path);
		sesamLogger.debug("   setSelectionList() GOT2:" + path2);
		if (path.length() > maxPathLength) {
			text = CliBroStrings.getString("CliBroDialog.Text_path_limit") + maxPathLength;
			setErrorMsg("info_popup", text);
			return "";
		}
		// Any pending failure from the last listing or error mapping blocks every selection until
		// a new listing clears it.
		if (failureMessage.compareTo("") != 0) {
			text = failureMessage;
			setErrorMsg("info_popup", text);
			return "";
		}
		sesamLogger.debug("   setSelectionList() Path=" + path);
		if (path.equals("/ORACLE")) {
			aChoose = StringUtils.aSetBufToArray("ORACLE" + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "ORACLE", CliBroStrings
					.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("ORACLE", sub);
			return "";
		}
		if (path.equals("/ORACLE7")) {
			aChoose = StringUtils.aSetBufToArray("ORACLE7" + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "ORACLE", CliBroStrings
					.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("ORACLE7", sub);
			return "";
		}
		if (path.equals("/Exchange Server 5.x")) {
			// Offers three choices: the host and two sub-paths under it.
			aChoose = StringUtils.aSetBufToArray(clientHost + NL + clientHost + "/DS" + NL + clientHost + "/IS" + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Exchange Server 5.x",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Exchange Server 5.x", sub);
			return "";
		}
		if (path.equals("/Exchange Server")) {
			aChoose = StringUtils.aSetBufToArray(clientHost + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Exchange Server",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Exchange Server", sub);
			return "";
		}
		if (path.equals("/Exchange Server 2010")) {
			exitWithDBSource("Exchange Server 2010", "/");
			return "";
		}
		if (path.startsWith("/Exchange Server 2010")) {
			sub = path.replaceFirst("/Exchange Server 2010/", "/");
			exitWithDBSource("Exchange Server 2010", sub);
			return "";
		}
		if (path.equals("/Exchange Server DAG")) {
			exitWithDBSource("Exchange Server DAG", "/");
			return "";
		}
		if (path.startsWith("/Exchange Server DAG")) {
			sub = path.replaceFirst("/Exchange Server DAG/", "/");
			exitWithDBSource("Exchange Server DAG", sub);
			return "";
		}
		if (path.equals("/MS SQL Server:")) {
			exitWithDBSource("MS SQL Server", "all");
			return "";
		}
		// Drops the prefix together with its trailing slash, so a path "<prefix>/inst/db1" becomes
		// "inst/db1".
		if (path.startsWith("/MS SQL Server:")) {
			sub = path.replaceFirst("/MS SQL Server:/", "");
			exitWithDBSource("MS SQL Server", sub);
			return "";
		}
		if (path.equals("/BSR")) {
			exitWithDBSource("BSR_Windows", "BSR_Windows");
			return "";
		}
		if (path.equals("/system_state")) {
			exitWithDBSource("System Recovery", "all");
			return "";
		}
		if (path.equals("/System Recovery")) {
			exitWithDBSource("System Recovery", "all");
			return "";
		}
		if (path.matches("/System Recovery/all")) {
			exitWithDBSource("System Recovery", "all");
			return "";
		}
		// Prefixes like this one do not return: they only set the task name and type, then the
		// rewritten path goes on to the general append below.
		if (path.matches("/System Recovery/.*")) {
			path = path.replaceFirst("/System Recovery/", "");
			setGeneratedTaskName("System Recovery", path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("System Recovery");
			}
		}
		if (path.equals("/MySQL")) {
			aChoose = StringUtils.aSetBufToArray("all" + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "MySQL", CliBroStrings
					.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("MySQL", sub);
			return "";
		}
		if (path.matches("/MySQL/.*")) {
			// The prefix is replaced by a single space, so a child "db1" is appended as " db1";
			// the later UNIX-exclude check reads index 1 because of that space.
			path = path.replaceFirst("/MySQL/", " ");
			setGeneratedTaskName("MySQL", path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("MySQL");
			}
		}
		if (path.equals("/PostgreSQL")) {
			aChoose = StringUtils.aSetBufToArray("all" + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "PostgreSQL", CliBroStrings
					.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("PostgreSQL", sub);
			return "";
		}
		if (path.matches("/PostgreSQL/.*")) {
			path = path.replaceFirst("/PostgreSQL/", " ");
			setGeneratedTaskName("PostgreSQL", path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("PostgreSQL");
			}
		}
		if (path.equals("/Lotus Notes")) {
			text = setListDBInfo("lotus");
			aChoose = StringUtils.aSetBufToArray(text, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Lotus Notes", CliBroStrings
					.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Lotus Notes", sub);
			return "";
		}
		if (path.equals("/SuSE Linux Openexchange Server")) {
			aChoose = StringUtils.aSetBufToArray("all" + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre")
					+ "SuSE Linux Openexchange Server",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("SuSE Linux Openexchange Server", sub);
			return "";
		}
		if (path.equals("/Open-Xchange")) {
			aChoose = StringUtils.aSetBufToArray("all" + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre")
					+ "SuSE Linux Openexchange Server",
					CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Open-Xchange", sub);
			return "";
		}
		if (path.equals("/Documentum")) {
			text = setListDBInfo("Documentum");
			aChoose = StringUtils.aSetBufToArray("all" + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Documentum", CliBroStrings
					.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Documentum", sub);
			return "";
		}
		// The only choice offered is the tooltip of the last selected node, kept by
		// DirSelectionListener.
		if (path.matches("/Scalix/.*/All:")) {
			aChoose = StringUtils.aSetBufToArray(currentTooltip + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "system_state", CliBroStrings
					.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Scalix", sub);
			return "";
		}
		if (path.matches("/Scalix/.*/Mail:.*")) {
			aChoose = StringUtils.aSetBufToArray(currentTooltip + NL, '\n');
			sub = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "system_state", CliBroStrings
					.getString("CliBroDialog.Text_choose_post"), aChoose);
			exitWithDBSource("Scalix", sub);
			return "";
		}
		// The file-system label is cut off and removeFirstInnerSlash undoes the slash that
		// recoverSlashes added after the volume colon.
		if (path.matches("/NetWare/.*NetWare .*File System/.*")) {
			sub = path.replaceFirst("/NetWare/.*NetWare .*File System/", "");
			sub = removeFirstInnerSlash(sub);
			exitWithDBSource("NSS File System", sub);
			return "";
		}
		if (path.matches("/NetWare/.*Linux .*File System/.*")) {
			sub = path.replaceFirst("/NetWare/.*Linux .*File System/", SLASH);
			exitWithDBSource("NSS File System", sub);
			return "";
		}
		if (path.matches("/NetWare/.*GroupWise System/.*")) {
			sub = path.replaceFirst("/NetWare/.*GroupWise System/", "");
			sub = removeFirstInnerSlash(sub);
			exitWithDBSource("GroupWise", sub);
			return "";
		}
		if (path.matches("/NetWare/.*Novell Directory")) {
			sub = "Full Directory Backup";
			exitWithDBSource("eDirectory", sub);
			return "";
		}
		if (path.matches("/NetWare/.*Novell Directory/.*")) {
			sub = path.replaceFirst("/NetWare/.*Novell Directory/", "");
			sub = removeFirstInnerSlash(sub);
			exitWithDBSource("eDirectory", sub);
			return "";
		}
		if (path.matches("/NetWare/.*iFolder Store/.*")) {
			sub = path.replaceFirst("/NetWare/.*iFolder Store/", SLASH);
			if (SLASH.equals(sub)) {
				sub = SLASH;
			}
			exitWithDBSource("iFolder", sub);
			return "";
		}
		if (path.matches("/NetWare/.*iFolder Store")) {
			sub = path.replaceFirst("/NetWare/.*iFolder Store", SLASH);
			if (SLASH.equals(sub)) {
				sub = SLASH;
			}
			exitWithDBSource("iFolder", sub);
			return "";
		}
		if (path.startsWith("/VCB Proxy/Image/")) {
			path = path.replaceFirst("/VCB Proxy/Image/", " ");
			setGeneratedTaskName("VCB Proxy", path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("VCB Image");
			}
		}
		if (path.startsWith("/VCB Proxy/File/")) {
			path = path.replaceFirst("/VCB Proxy/File/", " ");
			setGeneratedTaskName("VCB Proxy", path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("VCB File");
			}
		}
		// Selecting the whole server makes the path "all" and clears the list first, so "all"
		// becomes the only entry and blocks later additions.
		if (path.compareTo("/ESX Server") == 0) {
			path = "all";
			setGeneratedTaskName("ESX Server", "_" + path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("ESX Server");
			}
			resetList();
		}
		if (path.startsWith("/ESX Server/")) {
			path = path.replaceFirst("/ESX Server/", " ");
			setGeneratedTaskName("ESX Server", path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("ESX Server");
			}
			// In UNIX exclude mode the child becomes an anchored regex " ^name$". Its caret at
			// index 1 keeps the dot-escaping step below from touching it again.
			if (isUnixExcludeFlag()) {
				path = " ^" + path.trim() + "$";
			}
		}
		if (path.compareTo("/XEN Server") == 0) {
			path = "all";
			setGeneratedTaskName("XEN Server", "_" + path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("Citrix XenServer");
			}
			resetList();
		}
		if (path.startsWith("/XEN Server/")) {
			path = path.replaceFirst("/XEN Server/", " ");
			setGeneratedTaskName("XEN Server", path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("Citrix XenServer");
			}
			if (isUnixExcludeFlag()) {
				path = " ^" + path.trim() + "$";
			}
		}
		if (path.startsWith("/Zarafa/")) {
			path = path.replaceFirst("/Zarafa/", " ");
			setGeneratedTaskName("Zarafa", path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("Zarafa");
			}
			if (isUnixExcludeFlag()) {
				path = " ^" + path.trim() + "$";
			}
		}
		if (path.compareTo("/Zarafa") == 0) {
			path = "all";
			setGeneratedTaskName("Zarafa", path);
			if (getParentTaskDialog() != null) {
				getParentTaskDialog().getTypeCB().setSelectedItem("Zarafa");
			}
		}
		// One prefix may be followed by a nested sites prefix; each case picks a different type
		// and task-name rule, and the doubled slash left by the replacement is collapsed.
		if (path.startsWith("/SharePoint Server:")) {
			path = path.replaceFirst("/SharePoint Server:", SLASH);
			if (path.startsWith("//SharePoint Sites:")) {
				path = path.replaceFirst("//SharePoint Sites:", SLASH);
				setGeneratedTaskName("SharePoint Sites:", path);
				if (getParentTaskDialog() != null) {
					getParentTaskDialog().getTypeCB().setSelectedItem("SharePoint Sites");
				}
			} else {
				path = path.replaceFirst("//", SLASH);
				setGeneratedTaskName("SharePoint Server:", path);
				if (getParentTaskDialog() != null) {
					getParentTaskDialog().getTypeCB().setSelectedItem("SharePoint Server");
				}
			}
		}
		if (isUnixExcludeFlag()) {
			path = StringUtils.changeFromTo(path, '\\', (char) SLASH.charAt(0));
		}
		if (path.startsWith("//http:")) {
			path = "http://" + path.substring(8);
		} else if (path.startsWith("//https:")) {
			path = "https://" + path.substring(9);
		} else {
			path = StringUtils.checkDouble(path, (char) SLASH.charAt(0));
		}
		// NetWare paths drop the slash following a colon
		if (clientOS.compareTo("NetWare") == 0) {
			path = path.replaceAll(":/", ":");
		}
		// As used here, this counts comma-separated entries, which equals the number of paths
		// because every stored entry ends with a comma.
		iElements = StringUtils.iGetMaxCount(getListString(), ',');
		final TreePath treePath = tree.getLeadSelectionPath();
		if (treePath == null) {
			check = " ";
		} else {
			check = treePath.toString();
		}
		// An empty path with the host root selected means "everything". This is refused in single
		// mode and in exclude mode; otherwise the list is cleared and "all" is appended.
		if (path.equals("") && treePath != null && check.equals("[" + clientHost + "]")) {
			// the root node is selected: select everything
			if (selectionMode.equals("single")) {
				return "";
			}
			if (getParentTaskDialog() != null) {
				if (isGlobalExcludeFlag()) {
					return "";
				}
			}
			path = "all";
			resetList();
		}
		if (path.equals("")) {
			return "";
		}
		// For UNIX excludes, a plain path becomes a regex: dots are escaped and the path is
		// wrapped between an escaped dot and "$". For example "/tmp/a.log" becomes
		// "\./tmp/a\.log$". Paths already anchored with a caret at index 1 are left alone.
		if (isUnixExcludeFlag()) {
			if (!StringUtils.contains(rootDirString, "/NetWare/")) {
				if (path.charAt(1) != '^') {
					path = StringUtils.replaceString(path, ".", "\\.");
					path = "\\." + path + "$";
				}
			}
		}
		// An existing "all" entry blocks any further path, and an exact duplicate is refused with
		// an info message.
		for (i = 0; i < iElements; i++) {
			check = StringUtils.getQuery(getListString(), ',', i);
			sesamLogger.debug("   setSelectionList() CHECK[" + i + "]:" + check);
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
		// && binds tighter than ||, so multi mode always appends, while single mode appends only
		// when nothing has been added yet and the selected node is not a file.
		if (selectionMode.compareTo("multi") == 0
				|| selectionMode.compareTo("single") == 0
				&& pathSelectionCount == 0
				&& !restoreTargetIsFile) {
			setListString(getListString() + path + ",");
			sumDisplayTextField.setText(getListString());
			pathSelectionCount++;
			text = CliBroStrings.getString("CliBroDialog.Text_add_pre") + path
					+ CliBroStrings.getString("CliBroDialog.Text_add_post");
			bPopup = false;
		} else {
			text = CliBroStrings.getString("CliBroDialog.Text_only_dir") + selectionMode + ")";
		}
		if (bPopup) {
			setErrorMsg("info_popup", text);
		}
		sesamLogger.debug("   setSelectionList() LIST:" + getListString());
		return getListString();
	}

	/**
	 * Removes only the first slash after index 0. For example "SYS:/apps/x" becomes "SYS:apps/x",
	 * and a leading slash is kept.
	 */
	private String removeFirstInnerSlash(final String s) {
		String result = s;
		final int index = s.indexOf('/');
		if (index > 0) {
			result = s.substring(0, index) + s.substring(index + 1);
		}
		return result;
	}

	/*
	 * GET PATH FROM NODE
	 */
	private String getPathFromNode(final TreePath tp) {
		// Rebuilds a slash path from TreePath.toString(), which lists the node labels as "[a, b,
		// c]". The brackets are dropped, the text is split at commas, one leading space is
		// trimmed, the root label is skipped, and the rest are joined with a slash unless one is
		// already there. For example "[srv, /, etc, hosts]" gives "/etc/hosts". A comma inside a
		// label is also treated as a separator.
		sesamLogger.debug("CliBroDialog.getPathFromNode()...");
		final String check = tp.toString();
		String rootDir = "";
		String sub = "";
		final String in = check.substring(1, check.length() - 1);
		int iStartPos = 0, iPos = -1;
		int iCounter = 0;
		final char cX = ',';
		sesamLogger.debug("CliBroDialog.getPathFromNode: " + in);
		do {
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
				if (!rootDir.endsWith(SLASH) && !sub.startsWith(SLASH)) {
					rootDir = rootDir + SLASH + sub;
				} else {
					rootDir = rootDir + sub;
				}
			}
			iCounter++;
			iStartPos = iPos + 1;
		} while (iPos != -1);
		// Obige Unix Verstümmelung korrigieren
		if (rootDir.length() > 2) {
			if (rootDir.charAt(0) == '/' && rootDir.charAt(2) == COLON) {
				rootDir = rootDir.substring(1, rootDir.length());
			}
		}
		sesamLogger.debug("   getPathFromNode() " + rootDir);
		return rootDir;
	}

	/*
	 * ADD CHILD NODES
	 */
	private void addChildNode(final String line, final DefaultMutableTreeNode dmtNode) {
		String file = "";
		String type = "";
		String name = "";
		String tmp = "";
		String creDate = "";
		String modDate = "";
		String fileSize = "";
		String user = "";
		String addInfo = "";
		DefaultMutableTreeNode dmtChild = null;
		String toolTip = "";
		// line format: "<file>" <type> <created> <modified> <size> <user> <info>
		final Charset charsetIso = Charset.forName("ISO-8859-1");
		final Charset charsetUtf8 = Charset.forName("UTF-8");
		final CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

		String subString = line;
		try {
			final ByteBuffer bbuf = charsetIso.encode(subString);
			final CharBuffer cbuf = decoderUtf8.decode(bbuf);
			subString = cbuf.toString();
		} catch (final Exception e) {
			sesamLogger.warn("Do not convert bcs. of exception " + e);
		}

		if (subString.compareTo("") == 0) {
			return;
		}
		// The file is the text inside the first pair of quotes. Everything after the closing quote
		// is split on spaces, starting at field 1, with each date taking two fields.
		file = StringUtils.getQuery(subString, '"', 1);
		// Passing the name through the silent error mapping turns a known error text in the
		// listing into its localized message, which can set failureMessage or force a popup.
		file = setErrorMsg("silent", file);
		sesamLogger.debug("CliBroDialog.addChildNode() file: '" + file + "'");
		name = StringUtils.getQuery(file, SLASH.charAt(0), -1);
		tmp = StringUtils.getQuery(subString, '"', 2);
		type = StringUtils.getQuery(tmp, SP, 1);
		sesamLogger.debug("CliBroDialog.addChildNode() type: '" + type + "'");
		creDate = StringUtils.getQuery(tmp, SP, 2) + " " + StringUtils.getQuery(tmp, SP, 3);
		modDate = StringUtils.getQuery(tmp, SP, 4) + " " + StringUtils.getQuery(tmp, SP, 5);
		fileSize = StringUtils.getQuery(tmp, SP, 6);
		user = StringUtils.getQuery(tmp, SP, 7);
		addInfo = StringUtils.getQuery(tmp, SP, 8);
		sesamLogger.debug("CliBroDialog.addChildNode() addInfo: '" + addInfo + "'");
		// Lines without a type field, such as blank or error-only lines, add no node.
		if (type == null || type.length() == 0) {
			return;
		}
		if (!modDate.equals("") && !fileSize.equals("")) {
			toolTip = CliBroStrings.getString("CliBroDialog.Text_create") + modDate
					+ CliBroStrings.getString("CliBroDialog.Text_size") + fileSize
					+ CliBroStrings.getString("CliBroDialog.Text_bytes");
		}
		sesamLogger.debug("   addChildNode() name:'" + name + "' type=" + type + " cre: '" + creDate + "' mod: '"
				+ modDate + "' size=" + fileSize);
		// Directories get a Boolean placeholder child so the tree draws an expand handle; the real
		// children are fetched on expansion. 'f' entries are dispatched by name to special node
		// builders, and any other type letter is ignored.
		if (type.charAt(0) == 'd') {
			dmtChild = CliBroTreeNodes.addDirectory(this, parentTaskDialog,
					databaseHash, file, type, toolTip, addInfo, name);
			if (dmtChild != null) {
				dmtChild.add(new DefaultMutableTreeNode(new Boolean(true)));
				dmtNode.add(dmtChild);
			}
		} else if (type.charAt(0) == 'f') {
			if (name.compareTo("BSR") == 0) {
				dmtChild = CliBroTreeNodes.addBareSystemRecovery(this, file, type, toolTip);
			} else if (name.compareTo("system_state") == 0) {
				dmtChild = CliBroTreeNodes.addDbSystemDatabase(this, null, file, type, toolTip);
			} else if (name.compareTo("System Recovery") == 0) {
				dmtChild = CliBroTreeNodes.addDbSystemDatabase(this, null, file, type, toolTip);
			} else if (name.startsWith("NetWare")) {
				dmtChild = CliBroTreeNodes.addNetWareServer(this, file, type, toolTip);
			} else {
				dmtChild = CliBroTreeNodes.addFile(this, databaseHash, file, type, toolTip, addInfo, tmp);
			}
			dmtNode.add(dmtChild);
		}
	}

	/*
	 * RETRIEVE TREE FOR NODE
	 */
	void retrieveTreeForNode(final String pathIn, final DefaultMutableTreeNode dmtNode, final int trace) {
		// Resets failureMessage before each listing, which lifts the selection block from an
		// earlier failure. currentTreeNode is updated before the fetch so the selection listener
		// can compare against the node being filled.
		String cmd = "";
		String err = "";
		String rootDir = pathIn;
		sesamLogger.debug("CliBroDialog.retrieveTreeForNode()...");
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		cmd = "";
		err = "";
		failureMessage = "";
		// Obige Unix Verstümmelung korrigieren
		if (rootDir.length() > 2) {
			if (rootDir.charAt(0) == '/' && rootDir.charAt(2) == COLON) {
				rootDir = rootDir.substring(1, rootDir.length());
			}
		}
		currentTreeNode = dmtNode;
		cmd = retrieveTreeViaRmi(dmtNode, rootDir);
		// A null command means the listing was refused or the service was not available; the
		// method returns at once and the wait cursor stays set.
		if (cmd == null) {
			return;
		}
		if (err.compareTo("") != 0) {
			err = setErrorMsg("info_popup", err);
			failureMessage = err;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/*
	 * RETRIEVE TREE VIA RMI
	 */
	private String retrieveTreeViaRmi(final DefaultMutableTreeNode dmtNode, final String rootDir2) {
		// Both rmiServer and hostConnection must be set. Otherwise a mapped error pops up and null
		// is returned, and the caller stops.
		BufferedReader in = null;
		String currentLine = "";
		String cmd = "";
		String rootDir = rootDir2;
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
		final ExeService exe = new CajoExeAccess(hostConnection);
		sesamLogger.debug("   retrieveTreeViaRmi() SERVICE STATUS:'" + exe.isAvailable() + "'");
		if (exe.isInitSucessful()) {
			// The command is a quote-separated field list. For example host "srv" and root "/etc"
			// give sm_rexec"-L"STDOUT"srv"sm_client"dir"/etc". Clients of the special platform, or
			// roots under its prefix, use the sm_sho form instead.
			cmd = String.format("%s\"-L\"STDOUT\"%s\"%s\"dir\"%s\"", "sm_rexec", clientHost, SM_CLIENT, rootDir);
			if (clientPlatform.equalsIgnoreCase("NetWare") || rootDir.startsWith("/NetWare")) {
				cmd = SM_SHO + "\"" + "dir" + "\"" + clientHost + "\"" + "\"" + rootDir + "\"" + "\"";
			}
			sesamLogger.debug("   retrieveTreeViaRmi() TRY '" + cmd + "'" + " for CTRL Host " + clientHost);
			buf = exe.executeClient(rmiServer, rmiUserName, cmd, 0, "ISO8859-1");
			try {
				in = new BufferedReader(new StringReader(buf));
				while ((currentLine = in.readLine()) != null) {
					sesamLogger.debug("   line = '" + currentLine + "'");
					addChildNode(currentLine, dmtNode);
					// Any line that names either recovery entry cancels the synthetic one; the
					// flag is an instance field, so it stays off for later listings.
					if (currentLine.contains("system_state") || currentLine.contains("System Recovery")) {
						_addFakeSystemRecovery = false;
					}
				}
				if (_addFakeSystemRecovery) {
					// Uses the normal listing format with a type starting with 'f', so
					// addChildNode builds the recovery node through its name-based dispatch.
					final String fakeLine = "\"System Recovery\" ft - - - - 0 - ,";
					addChildNode(fakeLine, dmtNode);
				}
			} catch (final IOException e) {
				failureMessage = e.toString();
			}
		} else {
			// The unavailable-service text is stored as failureMessage without a popup, which
			// blocks selections until the next listing.
			failureMessage = "retrieveTreeViaRmi() SERVICE NOT AVIABLE " + rmiServer;
			sesamLogger.debug(failureMessage);
			return null;
		}
		return cmd;
	}

	/*
	 * FILE NODE
	 */
	private CliBroFileNodeView getFileNode(final DefaultMutableTreeNode node, final String rootDir) {
		// Resolves the node the same way as the one-argument form; the expansion listener calls
		// this form.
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

	/*
	 * SHOW POPUPMENU
	 */
	private void showTreePopup(final MouseEvent e) {
		// A click outside any node shows nothing. The expand action's label is chosen from the
		// node's current state before the menu is shown, and clickedPath is stored for the action
		// to use when it fires later.
		sesamLogger.debug("CliBroDialog.showTreePopup()...");
		final int x = e.getX();
		final int y = e.getY();
		final TreePath path = tree.getPathForLocation(x, y);
		if (path == null) {
			return;
		}
		sesamLogger.debug("   showTreePopup().path=" + path);
		if (tree.isExpanded(path)) {
			expandAction.putValue(Action.NAME, popupMenuCollapse);
		} else {
			expandAction.putValue(Action.NAME, popupMenuExpand);
		}
		popupMenu.show(tree, x, y);
		clickedPath = path;
		tree.repaint();
	}

	// *****************************************************************
	// POPUPMENU SWITCH
	class SymMouse extends MouseAdapter {
		@Override
		public void mousePressed(final MouseEvent e) {
			sesamLogger.debug("   SymMouse.mousePressed() MouseEvent: " + e.toString());
			showTreePopup(e);
		}
	}

	/*
	 * Directory Expansion Listener
	 * Called whenever an item in the tree has been expanded or collapsed.
	 */
	class DirExpansionListener implements TreeExpansionListener {
		@Override
		public void treeExpanded(final TreeExpansionEvent event) {
			final DefaultMutableTreeNode node = getTreeNode(event.getPath());
			String rootDir = getPathFromNode(event.getPath());
			rootDir = excludeNetWareRootDir + rootDir;
			// Joining the prefix and a node path can end in "//"; one slash is dropped so the
			// remote path ends in a single slash.
			if (rootDir.endsWith("//")) {
				rootDir = rootDir.substring(0, rootDir.length() - 1);
			}
			sesamLogger.debug("   DirSelectionListener.treeExpanded() " + rootDir);
			final CliBroFileNodeView fnode = getFileNode(node, rootDir);
			if (fnode != null) {
				if (fnode.expand(node, rootDir)) {
					final Runnable runnable = new Runnable() {
						@Override
						public void run() {
							treeModel.reload(node);
						}
					};
					SwingUtilities.invokeLater(runnable);
				}
			}
		}

		@Override
		public void treeCollapsed(final TreeExpansionEvent event) {
			sesamLogger.debug("   DirSelectionListener.treeCollapsed() " + event);
			final DefaultMutableTreeNode node = getTreeNode(event.getPath());
			final String rootDir = getPathFromNode(event.getPath());
			if (rootDir.compareTo("") != 0) {
				sesamLogger.debug("   DirSelectionListener.treeCollapsed() " + rootDir);
				node.removeAllChildren();
				// Insert a "dummy" node
				final DefaultMutableTreeNode dummy = new DefaultMutableTreeNode("dummy");
				node.add(dummy);
			}
		}
	}

	/*
	 * Selection listener: remembers the selected path and its tooltip.
	 */
	class DirSelectionListener implements TreeSelectionListener {
		/**
		 * Nodes without a file view are ignored. A selected leaf marks the restore target as a
		 * file unless it is the node listed last; a non-leaf clears that mark. In both cases the
		 * path goes into the hidden field for the apply action.
		 */
		@Override
		public void valueChanged(final TreeSelectionEvent event) {
			final DefaultMutableTreeNode node = getTreeNode(event.getPath());
			sesamLogger.debug("   DirSelectionListener.valueChanged() " + event.getPath());
			final CliBroFileNodeView fnode = getFileNode(node);
			if (fnode == null) {
				return;
			}
			String rootDir = "";
			rootDir = getPathFromNode(event.getPath());
			final String toolTip = fnode.getToolTip();
			sesamLogger.debug("   DirSelectionListener.valueChanged() node=" + node + " toolTip=" + toolTip);
			currentTooltip = toolTip;
			if (node.isLeaf()) {
				if (currentTreeNode != null) {
					if (!currentTreeNode.equals(node)) {
						restoreTargetIsFile = true;
					}
				}
				invisibleAddressTextField.setText(rootDir);
				return;
			}
			restoreTargetIsFile = false;
			invisibleAddressTextField.setText(rootDir);
		}
	}

	/**
	 * Covers platforms where the popup gesture is reported on mouse release rather than on press.
	 */
	class PopupTrigger extends MouseAdapter {
		@Override
		public void mouseReleased(final MouseEvent e) {
			if (e.isPopupTrigger()) {
				showTreePopup(e);
			}
		}
	}

	class SymAction implements ActionListener {
		/**
		 * OK writes the trimmed list into the calling field when one was set. For a task dialog it
		 * first sets a task name built from the list and corrects backslashes when the parent
		 * stores into the old database; for the restore wizard it switches to the new-target
		 * option. OK and Cancel both reset and dispose, and in standalone mode the JVM exits.
		 */
		@Override
		public void actionPerformed(final ActionEvent event) {
			String buf = "";
			String name = "";
			final Object object = event.getSource();
			if (object == okButton) {
				buf = getList();
				if (getCallingTextField() != null) {
					if (parentTaskDialog != null) {
						name = buildName(buf);
						getParentTaskDialog().setTFTaskName(name);

						if (parentTaskDialog.isStoredInOldPostgresDB()) {
							buf = BackslashCorrector.getCorrectedString(buf);
						}
					}
					if (parentRestoreWizard != null) {}
					getCallingTextField().setText(buf.trim());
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
	 * Turns the list into a name: spaces, commas and slashes become '_', colons are removed, and
	 * the selected client name is put in front. One pass collapses "__" and "-_" from left to
	 * right. For example client "srv" and list "/data/a b,/etc" give "srv_data_a_b_etc". The
	 * result is cut to 32 characters.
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
		result = result.replace("__", "_");
		result = result.replace("-_", "_");
		if (result.length() > 32) {
			result = result.substring(0, 32);
		}
		return result;
	}

	/**
	 * @return the callingTextField
	 */
	public JTextField getCallingTextField() {
		return callingTextField;
	}

	private boolean isGlobalExcludeFlag() {
		return globalExcludeFlag;
	}

	private void setGlobalExcludeFlag(final boolean excludeFlag) {
		sesamLogger.debug("setGlobalExcludeFlag(" + excludeFlag + ")");
		globalExcludeFlag = excludeFlag;
	}

	/**
	 * @return the actSource
	 */
	public String getActSource() {
		return actSource;
	}

	/**
	 * @param actSource
	 *            the actSource to set
	 */
	public void setActSource(final String actSource) {
		this.actSource = actSource;
	}

	/**
	 * @return the listString
	 */
	private String getListString() {
		return listString;
	}

	/**
	 * @param list the listString to set
	 */
	private void setListString(final String list) {
		sesamLogger.debug("setListString(" + list + ")");
		listString = list;
	}

	/**
	 * @return the taskDialogList
	 */
	private String getTaskDialogList() {
		return taskDialogList;
	}

	/**
	 * @param list
	 *            the taskDialogList to set
	 */
	private void setTaskDialogList(final String list) {
		sesamLogger.debug("setTaskDialogList(" + list + ")");
		taskDialogList = list;
	}

	/**
	 * @return the unixExcludeFlag
	 */
	private boolean isUnixExcludeFlag() {
		return unixExcludeFlag;
	}

	/**
	 * @param unixExcludeFlag the unixExcludeFlag to set
	 */
	private void setUnixExcludeFlag(final boolean unixExcludeFlag) {
		sesamLogger.debug("setUnixExcludeFlag(" + unixExcludeFlag + ")");
		this.unixExcludeFlag = unixExcludeFlag;
	}

	private TaskDialog getParentTaskDialog() {
		// Logs on every call, including each null check made through this getter.
		if (parentTaskDialog == null) {
			sesamLogger.debug("getParentTaskDialog(null)");
		} else {
			sesamLogger.debug("getParentTaskDialog '" + parentTaskDialog.getName() + "'");
		}
		return parentTaskDialog;
	}

	/**
	 * @param parentTaskDialog
	 *            the parentTaskDialog to set
	 */
	private void setParentTaskDialog(final TaskDialog parentTaskDialog) {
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
		// Built on first use from dbConnection; setHostConnection makes the first call, so
		// dbConnection must already be assigned by then.
		if (dataAccess == null) {
			dataAccess = new CliBroDataAccess(getServerConnection());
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
	 *            the accessCommand to set
	 */
	private void setAccessCommand(final String accessCommand) {
		this.accessCommand = accessCommand;
	}
}

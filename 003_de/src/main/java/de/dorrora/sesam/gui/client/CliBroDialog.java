package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.icons.ImageIcon;

import de.dorrora.sesam.gui.client.browser.CliBroIconCellRenderer;
import de.dorrora.sesam.gui.client.browser.CliBroIconData;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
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
import java.sql.Statement;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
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

public class CliBroDialog extends JDialog implements Runnable {
	// Fields
	public static JTextField JTFcontrol;

	static Frame gFrParent = null;
	static RestoreWizard gRWParent = null;
	static TaskDialog gTDParent = null;
	static int giTrace = 0;

	static String gIconRWizard = "images/clibro.gif";

	static String gIconSEP = "images/sep.gif";
	static String gIconComputer = "images/client.gif";

	static String gIconDisk = "images/drive.gif";
	static String gIconFolder = "images/folder.gif";
	static String gIconFile = "images/smallfile.gif";
	static String gIconFolderLink = "images/pagelink.gif";
	static String gIconFileLink = "images/pagelink.gif";
	static String gIconMount = "images/netdrive.gif";
	static String gIconSocket = "images/socket.gif";
	static String gIconPipe = "images/pipe.gif";
	static String gIconCharDev = "images/chardev.gif";
	static String gIconBlockDev = "images/chardev.gif";
	static String gIconExec = "images/exe.gif";
	static String gIconCdrom = "images/cdrom.gif";
	static String gIconDB = "images/db.gif";
	static String gIconDBSLOX = "images/slox.gif";
	static String gIconDBDOCU = "images/documentum.gif";
	static String gIconDBMySQL = "images/mysql.gif";
	static String gIconDBPostgres = "images/postgres.gif";
	static String gIconDBScalix = "images/scalix.gif";

	public static ImageIcon ICON_COMPUTER;
	public static ImageIcon ICON_DISK;
	public static ImageIcon ICON_FOLDER;
	public static ImageIcon ICON_FILE;
	public static ImageIcon ICON_FOLDERLINK;
	public static ImageIcon ICON_FILELINK;
	public static ImageIcon ICON_MOUNT;
	public static ImageIcon ICON_SOCKET;
	public static ImageIcon ICON_PIPE;
	public static ImageIcon ICON_CHARDEV;
	public static ImageIcon ICON_BLOCKDEV;
	public static ImageIcon ICON_EXEC;
	public static ImageIcon ICON_CDROM;
	public static ImageIcon ICON_DB;
	public static ImageIcon ICON_DBSLOX;
	public static ImageIcon ICON_DBDOCU;
	public static ImageIcon ICON_DBMYSQL;
	public static ImageIcon ICON_DBPOSTGRES;
	public static ImageIcon ICON_DBSCALIX;

	protected JTree m_tree;
	protected DefaultTreeModel m_model;
	protected JTextField m_display;
	protected JTextField m_sum_display;
	protected JPopupMenu m_popup;
	protected Action m_action;
	protected TreePath m_clickedPath;

	static DefaultMutableTreeNode gDMTCurNode = null;

	static String gLookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();

	static int giXSize = 500;
	static int giYSize = 400;
	static int giXPos = 20;
	static int giYPos = 20;
	static String gRootDir = "/";
	static String gList = "";
	static String gClientHost = "";
	static int giPort = 11301;
	static int giRMIPort = 11401;
	static String gSep = "/";
	static String gClientOS = "";
	static String gCmd = "sm_client";
	static String gAccessVia = "exec"; // rmi java exec ctrl ssh
	static String gUser = "root";
	static String gSsh = ":21:user:pass";
	static String gSshKeyDir = ".";
	static String gTDList = "";
	static String gFailMsg = "";
	static String gPreMsg = "";
	static String gTooltip = "";
	static String gJob = "multi"; // single

	static int giCounter = 0;
	static LocalDBConns gDbConnection = null;
	static String gRMIServer = null;
	final int iPathLenLimit = 224;
	final int iListLenLimit = 256;
	static long lStartTime;
	static long lStopTime;
	static long glTimeout = 30000; // in ms

	static String gPopupMenuCollapse = CliBroStrings.getString("CliBroDialog.PopupMenu_Collapse");
	static String gPopupMenuExpand = CliBroStrings.getString("CliBroDialog.PopupMenu_Expand");
	static String gPopupMenuInfo = CliBroStrings.getString("CliBroDialog.PopupMenu_Info");
	static String gPopupMenuCleanup = CliBroStrings.getString("CliBroDialog.PopupMenu_Cleanup");
	static String gPopupMenuApply = CliBroStrings.getString("CliBroDialog.PopupMenu_Apply");
	static String gTitle = CliBroStrings.getString("CliBroDialog.MainTitle");
	static boolean gbIsFile = false;
	static boolean gbAutoTaskname = true;
	static boolean gbUnixExcludeFlag = false;
	static boolean gbCheckDBFlag = true;
	static boolean gbCheckWin32Registry = false;

	// View window
	JPanel buttonPanel = new JPanel();
	JButton okButton = new JButton();
	JButton JCancelButton = new JButton();

	JTextField gJTFList = null;
	static DefaultMutableTreeNode gTop;
	static Hashtable gHashMount = null;
	static Hashtable gHashDB = null;
	static Hashtable gHashSEP = null;

	public static String DB_SLOX = "SuSE Linux Openexchange Server";
	public static String DB_DOCU = "Documentum";
	public static String DB_EXCH2000 = "Exchange Server";
	public static String DB_EXCH5X = "Exchange Server 5.x";
	public static String DB_MSSQL = "MS SQL Server";
	public static String DB_LOTUS = "Lotus Notes";
	public static String DB_ORA7 = "ORACLE7";
	public static String DB_ORA = "ORACLE";
	public static String DB_INFORMIX = "INFORMIX";
	public static String DB_SAPR3 = "SAP/R3";
	public static String DB_MYSQL = "MySQL";
	public static String DB_POSTGRES = "PostgreSQL";
	public static String DB_SYSTEM = "system_state";
	public static String DB_SCALIX = "Scalix";

	/**
	 * CliBro constructor comment.
	 */
	public CliBroDialog() {
		super();
		if (Trace.actLevel >= 7) {
			giTrace = 1;
		}
		if (giTrace > 0)
			System.out.println("CliBroDialog() END OF EMPTY CONSTRUCTOR");
	}

	/**
	 * CliBro constructor comment for Main Frame
	 */
	public CliBroDialog(Frame parent, String host) {
		new CliBroDialog();
		if (Trace.actLevel >= 7) {
			giTrace = 1;
		}

		try {
			UIManager.setLookAndFeel(gLookAndFeel);
		} catch (Exception e) {
			System.out.println("ClientBrowser() " + e.toString());
		}

		gFrParent = parent;
		if (parent == null) {
			vShow(null, host);
		} else {
			vShow(parent.getBounds(), host);
		}
		if (giTrace > 0)
			System.out.println("CliBroDialog() END OF CONSTRUCTOR NO DB CONNECTION");
	}

	/**
	 * CliBro constructor with DB access
	 */
	public CliBroDialog(RestoreWizard parent, String host, LocalDBConns dbConnection) {
		super(parent.getRestoreWizardDialog());

		if (Trace.actLevel >= 7) {
			giTrace = 1;
		}

		gRWParent = parent;
		gbUnixExcludeFlag = false;
		gTDParent = null;
		gJob = "single";
		gHashMount = null;
		gHashDB = null;
		gHashSEP = null;

		vSetDbConnection(dbConnection, host);
		vShow(parent.getRestoreWizardDialog().getBounds(), host);
		if (giTrace > 0)
			System.out.println("CliBroDialog() END OF CONSTRUCTOR WITH DB CONNECTION. isModal()=" + isModal());
	}

	/**
	 * CliBro constructor with DB access for a frame (the oldest restore wizard gui.client.RestoreWizard).
	 * Written from its caller, like the constructor for the restore wizard above.
	 */
	public CliBroDialog(java.awt.Frame parent, String host, LocalDBConns dbConnection) {
		super(parent);

		if (Trace.actLevel >= 7) {
			giTrace = 1;
		}

		gRWParent = null;
		gTDParent = null;
		gJob = "single";
		gHashMount = null;
		gHashDB = null;
		gHashSEP = null;

		vSetDbConnection(dbConnection, host);
		vShow(parent.getBounds(), host);
	}

	/**
	 * CliBro constructor with DB access
	 */
	public CliBroDialog(TaskDialog parent, String host, LocalDBConns dbConnection) {
		super(parent);

		if (Trace.actLevel >= 7) {
			giTrace = 1;
		}

		gHashMount = null;
		gHashDB = null;
		gHashSEP = null;
		gTDParent = parent;

		vSetDbConnection(dbConnection, host);
		vSetJob("multi");
		if (!parent.gbExcludeFlag) {
			gTDList = parent.getSourceTextField().getText();
		} else {
			gTDList = parent.getExcludeTextField().getText();
		}

		vShow(null, host);
		if (giTrace > 0)
			System.out.println("CliBroDialog() END OF DIALOG CONSTRUCTOR WITH DB CONNECTION. isModal()=" + isModal());
	}

	/**
	 * Set the CliBro Info visible
	 */
	public void vShow(Rectangle bounds, String host) {

		lStartTime = System.currentTimeMillis();
		if (giTrace > 0)
			System.out.println("vShow() START");

		setSize(giXSize, giYSize);
		if (bounds != null) {
			vCenter(bounds);
		}
		if (gDbConnection != null) {
			gAccessVia = "rmi";
		}

		//
		// Set host
		//
		if (giTrace > 0)
			System.out.println("vShow() SET HOST");
		gClientHost = host;
		if (gClientHost == null || gClientHost.compareTo("") == 0) {
			gClientHost = CliBroDialog.getHostName();
		}
		String checkhost = gClientHost.toLowerCase();
		String localhost = CliBroDialog.getHostName().toLowerCase();
		String sub = "";
		sub = StringUtils.getQuery(checkhost, '.', 0);
		if (sub.compareTo("") != 0) {
			checkhost = sub;
		}
		sub = StringUtils.getQuery(localhost, '.', 0);
		if (sub.compareTo("") != 0) {
			localhost = sub;
		}
		if (checkhost.compareTo(localhost) == 0 && gDbConnection == null) {
			gAccessVia = "java";
		}
		if (giTrace > 0)
			System.out.println("vShow() COMPARE HOST local=" + localhost + " check=" + checkhost + " access=" + gAccessVia);
		String title = gTitle + " [" + host + "] ";
		if (gAccessVia.equals("ssh")) {
			title = gTitle + " [" + gClientHost + "] via " + gAccessVia + " access";
		}
		if (gbUnixExcludeFlag) {
			title = gTitle + " [" + host + "] " + CliBroStrings.getString("CliBroDialog.Text_exclude_mode");
		}
		if (gJob.equals("single")) {
			title = gTitle + " [" + host + "] " + CliBroStrings.getString("CliBroDialog.Text_restore_mode");
		}
		setTitle(title);

		vSetTitleIcon();
		vSetIcons();

		//
		// MODEL
		//
		if (giTrace > 0)
			System.out.println("vShow() SET TREE MODEL");
		gTop = new DefaultMutableTreeNode(new CliBroIconData(ICON_COMPUTER, gClientHost));
		String toolTip = CliBroStrings.getString("CliBroDialog.SubTitle_Client") + gClientHost;
		if (gAccessVia.equals("java")) {
			toolTip = CliBroStrings.getString("CliBroDialog.SubTitle_Server") + gClientHost;
		}
		m_model = new DefaultTreeModel(gTop);
		m_tree = new JTree(m_model) {
			public String getToolTipText(MouseEvent evt) {
				if (evt == null) {
					return null;
				}
				String toolTip = "";
				TreePath tp = getPathForLocation(evt.getX(), evt.getY());
				if (giTrace > 1)
					System.out.println("vListen() getToolTipText() event=" + evt + " tp=" + tp);
				if (tp != null) {
					DefaultMutableTreeNode node = getTreeNode(tp);
					FileNodeView fnode = getFileNode(node);
					if (fnode == null) {
						return null;
					}
					toolTip = fnode.getToolTip();
					if (giTrace > 1)
						System.out.println("vListen() getToolTipText() name=" + node + " tip=" + toolTip);
					return toolTip;
				}
				return null;
			}

			// key events are only traced, not processed
			protected void processKeyEvent(KeyEvent evt) {
				if (giTrace > 0)
					System.out.println("processKeyEvent() KeyEvent: " + evt + "' getKeyCode=" + evt.getKeyCode());
			}
		};
		ToolTipManager.sharedInstance().registerComponent(m_tree);
		m_tree.putClientProperty("JTree.lineStyle", "Angled");

		// Cell renderer
		TreeCellRenderer renderer = new CliBroIconCellRenderer();
		m_tree.setCellRenderer(renderer);
		// Tree Listener
		m_tree.addTreeExpansionListener(new DirExpansionListener());
		m_tree.addTreeSelectionListener(new DirSelectionListener());

		// Tree setup
		m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_tree.setShowsRootHandles(true);
		m_tree.setEditable(false);

		//
		// LAYOUT
		//
		if (giTrace > 0)
			System.out.println("vShow() SET LAYOUT");
		ImagePanel imagePanel = new ImagePanel();
		try {
			imagePanel.setImageURL(urlImage(gIconRWizard));
		} catch (PropertyVetoException e) {
		}
		if (giTrace > 0)
			System.out.println("vShow() SET SIZE");
		imagePanel.setLayout(null);
		getContentPane().add("North", imagePanel);
		imagePanel.setBounds(0, 0, 600, 72);

		if (giTrace > 0)
			System.out.println("vShow() SET BROWSER");
		Container CBrowser = new Container();
		CBrowser.setLayout(new BorderLayout());

		m_display = new JTextField();
		m_display.setEditable(false);
		m_display.setVisible(false);
		CBrowser.add(m_display, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(m_tree);
		CBrowser.add(scrollPane, BorderLayout.CENTER);

		m_sum_display = new JTextField();
		m_sum_display.setBackground(Color.white);
		m_sum_display.setEditable(false);
		CBrowser.add(m_sum_display, BorderLayout.SOUTH);
		getContentPane().add(CBrowser);

		if (gTDParent != null) {
			vTDSetList();
		}

		//
		// Control Buttons
		//

		okButton.setText(CliBroStrings.getString("CliBroDialog.Button_OK"));
		okButton.setActionCommand("OK");
		okButton.setToolTipText(CliBroStrings.getString("CliBroDialog.ToolTip_Button_OK"));
		buttonPanel.add(okButton, BorderLayout.EAST);
		JCancelButton.setText(CliBroStrings.getString("CliBroDialog.Button_Cancel"));
		JCancelButton.setActionCommand("Cancel");
		JCancelButton.setToolTipText(CliBroStrings.getString("CliBroDialog.ToolTip_Button_Cancel"));
		buttonPanel.add(JCancelButton, BorderLayout.WEST);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Popup menu
		if (giTrace > 0)
			System.out.println("vShow() ADD POPUP MENU");
		m_popup = new JPopupMenu();
		m_action = new AbstractAction(gPopupMenuExpand) {
			public void actionPerformed(ActionEvent e) {
				if (m_clickedPath.isDescendant(m_tree.getPathForRow(0))) {
					if (m_clickedPath.getParentPath() != null) {
						m_tree.collapsePath(m_clickedPath.getParentPath());
					}
				}
				m_tree.expandPath(m_clickedPath);
			}
		};
		m_popup.add(m_action);
		m_popup.addSeparator();
		Action action = new AbstractAction(gPopupMenuInfo) {
			public void actionPerformed(ActionEvent e) {
				vShowInfo();
			}
		};
		m_popup.add(action);
		m_popup.addSeparator();
		action = new AbstractAction(gPopupMenuCleanup) {
			public void actionPerformed(ActionEvent e) {
				vResetList();
			}
		};
		m_popup.add(action);
		m_popup.addSeparator();
		action = new AbstractAction(gPopupMenuApply) {
			public void actionPerformed(ActionEvent e) {
				String buf = CliBroDialog.this.setList(getPathFromNode(m_clickedPath));
				if (gTDParent != null) {
					gTDParent.getSourceTextField().setText(buf);
				} else if (gRWParent != null) {
					if (gJTFList != null) {
						gJTFList.setText(buf);
					}
					gRWParent.getToOriginalTargetRB().setSelected(false);
					gRWParent.getToNewTargetRB().setSelected(true);
				}
			}
		};
		m_popup.add(action);

		m_tree.add(m_popup);

		// add listener
		if (giTrace > 0)
			System.out.println("vShow() ADD LISTENER");

		// Frame Window Listener
		WindowListener wndCloser = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				lStopTime = System.currentTimeMillis();
				if (giTrace > 0)
					System.out.println("setTrace() TIME [s] " + ((lStopTime - lStartTime) / 1000));
				if (gRWParent != null) {
					gRWParent.setGbCliBroFlag(false);
				} else if (gTDParent != null) {
					gTDParent.gbCliBroFlag = false;
					gTDParent.gCliBroDialog.stop();
				}
				stop();
				dispose();
				if (gDbConnection == null)
					System.exit(0);
			}
		};
		this.addWindowListener(wndCloser);

		m_popup.addMouseListener(new SymMouse(this));
		m_popup.addMouseListener(new PopupTrigger(this));
		m_tree.addMouseListener(new PopupTrigger(this));
		m_tree.addMouseListener(new SymMouse(this));
		okButton.addActionListener(new SymAction());
		JCancelButton.addActionListener(new SymAction());

		// Show me
		this.setVisible(true);
		this.setResizable(true);

		// Fetch data
		if (giTrace > 0)
			System.out.println("vShow() RUN FIRST TREE CALL");
		Thread TFaster = new Thread(this);
		TFaster.start();
	}

	/* Takes an arbritrary path and returns the node corresponding to it */
	DefaultMutableTreeNode getTreeNode(TreePath path) {
		return (DefaultMutableTreeNode) (path.getLastPathComponent());
	}

	/*
	 * Extracts the wrapped FileNode instance and returns it if the specified
	 * tree node can be mapped to it
	 */
	FileNodeView getFileNode(DefaultMutableTreeNode node) {
		if (node == null)
			return null;
		Object obj = node.getUserObject();
		if (obj instanceof CliBroIconData)
			obj = ((CliBroIconData) obj).getObject();
		if (obj instanceof FileNodeView)
			return (FileNodeView) obj;
		else
			return null;
	}

	public void start() {
		if (giTrace > 0)
			System.out.println("start() STARTING THREAD");
	}

	public void stop() {
		if (giTrace > 0)
			System.out.println("stop() STOPPING THREAD");
	}

	public void run() {
		if (giTrace > 0)
			System.out.println("run() RUNNING THREAD");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				vSetCursor("wait");
				m_tree.setEnabled(false);
			}
		});
		// The root is listed into a detached node, whose children are moved to the tree on the
		// event thread.
		final DefaultMutableTreeNode listedNode = new DefaultMutableTreeNode();
		vTreeCaller(gRootDir, listedNode, giTrace);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				while (listedNode.getChildCount() > 0) {
					gTop.add((DefaultMutableTreeNode) listedNode.getChildAt(0));
				}
				if (gDMTCurNode == listedNode) {
					gDMTCurNode = gTop;
				}
				m_model.reload(gTop);
				vSetCursor("default");
				m_tree.setEnabled(true);
			}
		});
	}

	/**
	 * Starts the application.
	 * 
	 * @param argv
	 *            an array of command-line arguments
	 */
	public static void main(java.lang.String[] argv) {

		// GUI look'n'feel
		String laf = UIManager.getCrossPlatformLookAndFeelClassName();
		gClientHost = getHostName();

		for (int i = 0; i < argv.length; i++) {
			if ((argv[i].compareTo("-s") == 0) && (i + 1 <= argv.length - 1)) {
				gClientHost = argv[i + 1];
				if (gClientHost.compareTo(getHostName()) != 0)
					vSetAccessMode("ctrl");
				if (StringUtils.getQuery(argv[i + 1], ':', 0).compareTo("") != 0) {
					gClientHost = StringUtils.getQuery(argv[i + 1], ':', 0);
				}
				gSsh = StringUtils.getQuery(argv[i + 1], ':', 0) + ":" + StringUtils.getQuery(argv[i + 1], ':', 1) + ":" + StringUtils.getQuery(argv[i + 1], ':', 2) + ":" + StringUtils.getQuery(argv[i + 1], ':', 3);
			}
			if ((argv[i].compareTo("-r") == 0) && (i + 1 <= argv.length - 1)) {
				gRootDir = argv[i + 1];
			}
			if ((argv[i].compareTo("-a") == 0) && (i + 1 <= argv.length - 1)) {
				vSetAccessMode(argv[i + 1]);
			}
			if ((argv[i].compareTo("-l") == 0) && (i + 1 <= argv.length - 1)) {
				if (argv[i + 1].compareTo("windows") == 0)
					laf = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
				if (argv[i + 1].compareTo("motif") == 0)
					laf = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
				if (argv[i + 1].compareTo("mac") == 0)
					laf = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
				if (argv[i + 1].compareTo("kunststoff") == 0)
					laf = "com.incors.plaf.kunststoff.KunststoffLookAndFeel";
			}
			if ((argv[i].compareTo("-v") == 0) && (i + 1 <= argv.length - 1)) {
				giTrace = Integer.parseInt(argv[i + 1]);
			}
			if ((argv[i].compareTo("-h") == 0) || (argv[i].compareTo("-H") == 0) || (argv[i].compareTo("-?") == 0) || (argv[i].compareTo("?") == 0) || (argv[i].compareTo("help") == 0)) {
				System.out.println("usage:");
				System.out.println("CliBroDialog -a accessmode");
				System.out.println("CliBroDialog -s SERVER");
				System.out.println("CliBroDialog -r rootdir");
				System.out.println("CliBroDialog -l windows|mac|motif|kunststoff");
				System.out.println("CliBroDialog -v verboselevel");
				System.exit(1);
			}
			if (argv[i].compareTo("test") == 0) {
			}

		}

		gLookAndFeel = laf;

		CliBroDialog browser = new CliBroDialog(null, gClientHost);
		gbCheckDBFlag = true;
		browser.vSetTrace(giTrace);
	}

	/**
	 * add linux system service
	 * 
	 * @param exe
	 *            remote execution service
	 * @param dmtNode
	 *            tree node to add to
	 */
	public static void vScanLinuxClient(CajoExeAccess exe, DefaultMutableTreeNode dmtNode) {
	}

	/**
	 * add win32 system services
	 * 
	 * @param exe
	 *            remote execution service
	 * @param dmtNode
	 *            tree node to add to
	 */
	public static void vScanWin32Client(CajoExeAccess exe, DefaultMutableTreeNode dmtNode) {
		String cmd = "";
		String buf = "";
		String type = "";
		String key = "";
		String val = "";

		if (gHashDB == null) {
			gHashDB = new Hashtable();
		}
		if (gHashSEP == null) {
			gHashSEP = new Hashtable();
		}

		// sm_ini location
		cmd = "reg.exe\"QUERY\"HKLM\\software\\SEP Elektronik GmbH\\sesam\\SM_INI\"";
		buf = exe.executeClient(gClientHost, gUser, cmd);
		setErrorMsg("", buf);
		buf = StringUtils.getQuery(buf, '\n', 0);
		type = StringUtils.getQuery(buf, '\t', 0);
		key = StringUtils.getQuery(buf, '\t', 1);
		val = StringUtils.getQuery(buf, '\t', 2);
		if (giTrace > 0)
			System.out.println("vScanWin32Client() type=" + type + " key=" + key + " val=" + val);
		if (!val.equals("") && val.indexOf('\\') > 0) {
			gHashSEP.put(new String("sm_ini"), new String(val));
		}

		// Windows product name
		cmd = "reg.exe\"QUERY\"HKLM\\Software\\Microsoft\\Windows NT\\CurrentVersion\\ProductName\"";
		buf = exe.executeClient(gClientHost, gUser, cmd);
		buf = StringUtils.getQuery(buf, '\n', 0);
		type = StringUtils.getQuery(buf, '\t', 0);
		key = StringUtils.getQuery(buf, '\t', 1);
		val = StringUtils.getQuery(buf, '\t', 2);
		if (giTrace > 0)
			System.out.println("vScanWin32Client() type=" + type + " key=" + key + " val=" + val);
		if (val.length() > 9 && val.substring(0, 9).equals("Microsoft")) {
			gHashSEP.put(new String("client_os"), new String(val));
		}

		vSetNode("\"" + DB_SYSTEM + "\" fb 0" + "\r\n", dmtNode);

		// Microsoft Exchange Server 5.5 / Microsoft Exchange 2000 Server
		cmd = "reg.exe\"QUERY\"HKLM\\system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS\\DisplayName\"";
		buf = exe.executeClient(gClientHost, gUser, cmd);
		buf = StringUtils.getQuery(buf, '\n', 0);
		type = StringUtils.getQuery(buf, '\t', 0);
		key = StringUtils.getQuery(buf, '\t', 1);
		val = StringUtils.getQuery(buf, '\t', 2);
		if (giTrace > 0)
			System.out.println("vScanWin32Client() type=" + type + " key=" + key + " val=" + val);
		if (val.equals("Microsoft Exchange Server 5.5")) {
			vSetNode("\"" + DB_EXCH5X + "\" fb 0" + "\r\n", dmtNode);
			gHashDB.put(new String("exchange_version"), new String(DB_EXCH5X));
		}
		if (val.equals("Microsoft Exchange 2000 Server")) {
			vSetNode("\"" + DB_EXCH2000 + "\" fb 0" + "\r\n", dmtNode);
			gHashDB.put(new String("exchange_version"), new String(DB_EXCH2000));
		}
		if (val.equals("Microsoft Exchange Server 5.5") || val.equals("Microsoft Exchange 2000 Server")) {
			cmd = "reg.exe\"QUERY\"HKLM\\system\\CurrentControlSet\\services\\MSExchangeIS\\ObjectName\"";
			buf = exe.executeClient(gClientHost, gUser, cmd);
			buf = StringUtils.getQuery(buf, '\n', 0);
			type = StringUtils.getQuery(buf, '\t', 0);
			key = StringUtils.getQuery(buf, '\t', 1);
			val = StringUtils.getQuery(buf, '\t', 2);
			if (!val.equals("")) {
				gHashDB.put(new String("exchange_user"), new String(val));
			}

			cmd = "reg.exe\"QUERY\"HKLM\\system\\CurrentControlSet\\services\\sm_main\\ObjectName\"";
			buf = exe.executeClient(gClientHost, gUser, cmd);
			buf = StringUtils.getQuery(buf, '\n', 0);
			type = StringUtils.getQuery(buf, '\t', 0);
			key = StringUtils.getQuery(buf, '\t', 1);
			val = StringUtils.getQuery(buf, '\t', 2);
			if (!val.equals("")) {
				gHashDB.put(new String("exchange_sepuser"), new String(val));
			}
		}

		// MS SQL
		cmd = "reg.exe\"QUERY\"HKLM\\software\\Microsoft\\MSSQLServer\\Setup\\SQLPath\"";
		buf = exe.executeClient(gClientHost, gUser, cmd);
		buf = StringUtils.getQuery(buf, '\n', 0);
		type = StringUtils.getQuery(buf, '\t', 0);
		key = StringUtils.getQuery(buf, '\t', 1);
		val = StringUtils.getQuery(buf, '\t', 2);
		if (giTrace > 0)
			System.out.println("vScanWin32Client() type=" + type + " key=" + key + " val=" + val);
		if (!val.equals("") && val.indexOf('\\') > 0) {
			vSetNode("\"" + DB_MSSQL + "\" fb 0" + "\r\n", dmtNode);
		}

		// Lotus Notes
		cmd = "reg.exe\"QUERY\"HKLM\\software\\Lotus\\Domino\\DataPath\"";
		buf = exe.executeClient(gClientHost, gUser, cmd);
		buf = StringUtils.getQuery(buf, '\n', 0);
		type = StringUtils.getQuery(buf, '\t', 0);
		key = StringUtils.getQuery(buf, '\t', 1);
		val = StringUtils.getQuery(buf, '\t', 2);
		if (giTrace > 0)
			System.out.println("vScanWin32Client() type=" + type + " key=" + key + " val=" + val);
		if (!val.equals("") && val.indexOf('\\') > 0) {
			vSetNode("\"" + DB_LOTUS + "\" fb 0" + "\r\n", dmtNode);
			gHashDB.put(new String("lotus_datapath"), new String(val));
		}
	}

	/**
	 * Execute shell command
	 * 
	 * @return String
	 *         set JTree like sm_client dir
	 */
	public static String smClientFormat(String mode, String dir, DefaultMutableTreeNode dmtNode) {
		String ret = "";
		String shell = "";
		String cmd = "";
		String dircmd = "";
		String line = "";
		String err = "";
		String buf = "";
		String name = "";
		String showname = "";
		String time = "";
		String NL = "\r\n";
		BufferedReader in = null;
		String sep = System.getProperty("file.separator");
		String os = System.getProperty("os.name");

		int i = 0;
		boolean bValid = false;

		if (dir == null)
			dir = "/";
		if (((os.compareTo("Windows NT") == 0) || (os.compareTo("Windows 2000") == 0))) {
			if (dir.compareTo("/") == 0) {
				for (i = 99; i <= 122; i++) {
					buf = (char) i + ":" + sep;
					smClientFormat("dir_/", buf, dmtNode);
				}
				return dir;
			}
		}
		if (mode.compareTo("dir") == 0 || mode.compareTo("dir_/") == 0) {

			try {
				if ((os.compareTo("Windows NT") == 0) || (os.compareTo("Windows 2000") == 0)) {
					shell = "cmd /C";
				}
				dir = StringUtils.changeFromTo(dir, '/', '\\');
				dir = StringUtils.checkDouble(dir, '\\');
				dircmd = StringUtils.changeFromTo(dir, '/', (char) 0);
				if (dircmd.length() > 3) {
					dircmd += "\\"; // append with \
				}

				cmd = shell + " " + "dir /OGN " + "\"" + dircmd + "\"";
				if (mode.compareTo("dir_/") == 0) {
					cmd = shell + " " + "dir /OGN " + dircmd;
				}
				if (giTrace > 0)
					System.out.println("smClientFormat() TRY: '" + cmd + "'");
				Process p = Runtime.getRuntime().exec(cmd);
				try {
					in = new BufferedReader(new InputStreamReader(p.getInputStream()));
					while ((line = in.readLine()) != null) {
						bValid = false;
						if (giTrace > 0)
							System.out.println("smClientFormat() GOT:" + line);
						if (i > 4) {
							if (line.length() > 39) {
								time = line.substring(0, 10);
								buf = line.substring(24, 29);
								name = line.substring(39, line.length());
							}
							if (!(name.compareTo("") == 0 || name.compareTo(".") == 0 || name.compareTo("..") == 0)) {
								if (time.compareTo("          ") != 0) {
									if (buf.compareTo("<DIR>") == 0) {
										name = StringUtils.changeFromTo(dir + "/" + name, '\\', '/');
										name = StringUtils.checkDouble(name, '/');
										showname = "\"" + name + "\" d_ ";
										if (giTrace > 0)
											System.out.println(showname);
										bValid = true;
									} else {
										name = StringUtils.changeFromTo(dir + "/" + name, '\\', '/');
										name = StringUtils.checkDouble(name, '/');
										showname = "\"" + name + "\" f_ ";
										if (giTrace > 0)
											System.out.println(showname);
										bValid = true;
									}
								}
							}
							if (bValid) {
								ret += showname + NL;
								if (mode.compareTo("dir_/") == 0) {
									showname = "\"" + dir + "\" dt " + NL;
									ret = showname;
								}
								if (dmtNode == null) {
									System.out.print(showname + NL);
								} else {
									vSetNode(showname + NL, dmtNode);
								}

								if (mode.compareTo("dir_/") == 0) {
									return ret;
								}

							}

						}
						i++;

					}
					if (giTrace > 0)
						System.out.println("smClientFormat() DONE: '" + cmd + "'");
				}
				catch (Exception e) {
					err = e.toString();
					System.out.println("smClientFormat() '" + err + "'");
				}
			}
			catch (Exception e) {
				err = e.toString();
				System.out.println("smClientFormat() '" + err + "'");
			}
		}
		return ret;

	}

	/**
	 * Get registry databases
	 * 
	 * @return String
	 *         node line for the system state, or empty
	 */
	public static String getRegistryDataBaseInfo(String mode) {
		String ret = "";
		String os = System.getProperty("os.name");
		String sep = System.getProperty("file.separator");
		String NL = "\r\n";
		boolean bFlag = false;

		if (sep.equals("\\") && mode.equals("topinfo")) {
			if (os.equals("Windows 2000") || os.equals("Windows NT")) {
				ret = "\"" + DB_SYSTEM + "\" fb 0" + NL;
			}
		}
		return ret;
	}

	/**
	 * Set Hash for databases
	 */
	public static void vSetDBHash(String info) {

		if (info == null || info.equals("")) {
			return;
		}

		String line = "";
		String key = "";
		String val = "";
		char cSep = '|';
		int iLines = StringUtils.iGetMaxCount(info, cSep);

		for (int h = 0; h < iLines; h++) {
			line = StringUtils.getQuery(info, cSep, h);
			key = StringUtils.getQuery(line, '=', 0);
			val = StringUtils.getQuery(line, '=', 1);
			gHashDB.put(key, val);
		}
	}

	/**
	 * Get local databases
	 */
	public static void vGetDataBase(DefaultMutableTreeNode dmtNode) {
		gHashDB = new Hashtable();
		String info = "";

		if (dmtNode == null) {
			return;
		}

		if (SEPUtils.bIsOracle()) {
			vSetNode("\"" + DB_ORA + "\" fb 0" + "\r\n", dmtNode);
			info = SEPUtils.getOracleDataBaseInfo();
			vSetDBHash(info);
		}

		if (SEPUtils.bIsMSSQL()) {
			vSetNode("\"" + DB_MSSQL + "\" fb 0" + "\r\n", dmtNode);
			info = SEPUtils.getMSSQLDataBaseInfo();
			vSetDBHash(info);
		}
		if (SEPUtils.bIsMSExch2000()) {
			vSetNode("\"" + DB_EXCH2000 + "\" fb 0" + "\r\n", dmtNode);
			info = SEPUtils.getExchangeDataBaseInfo();
			vSetDBHash(info);
		}
		if (SEPUtils.bIsMSExch5x()) {
			vSetNode("\"" + DB_EXCH5X + "\" fb 0" + "\r\n", dmtNode);
			info = SEPUtils.getExchangeDataBaseInfo();
			vSetDBHash(info);
		}
		if (SEPUtils.bIsLotusNotes()) {
			vSetNode("\"" + DB_LOTUS + "\" fb 0" + "\r\n", dmtNode);
			info = SEPUtils.getLotusDataBaseInfo();
			vSetDBHash(info);
		}
		if (SEPUtils.bIsMySQL()) {
			vSetNode("\"" + DB_MYSQL + "\" fb 0" + "\r\n", dmtNode);
			info = SEPUtils.getMySQLDataBaseInfo();
			vSetDBHash(info);
		}
		if (SEPUtils.bIsSLOX()) {
			vSetNode("\"" + DB_SLOX + "\" fb 0" + "\r\n", dmtNode);
		}
		if (SEPUtils.bIsDOCU()) {
			vSetNode("\"" + DB_DOCU + "\" fb 0" + "\r\n", dmtNode);
		}
		info = getRegistryDataBaseInfo("topinfo");
		if (!info.equals("")) {
			vSetNode(info, dmtNode);
		}
	}

	/**
	 * Get the remote device (host:path or //share) mounted on the given
	 * directory, or an empty string.
	 */
	public static String getMountPoint(String dir) {
		String ret = "";
		System.getProperty("os.name");

		if (gHashMount == null) {
			return ret;
		}
		Enumeration e = gHashMount.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String val = (String) gHashMount.get(key);
			String dev = StringUtils.getQuery(val, ' ', 0);
			String mp = StringUtils.getQuery(val, ' ', 1);
			String fs = StringUtils.getQuery(val, ' ', 2);

			if (mp.equals(dir)) {
				if (dev.indexOf(':') > 0) {
					if (giTrace > 0)
						System.out.println("getMountPoint() " + val);
					return dev;
				} else if (dev.length() > 2 && dev.charAt(0) == '/' && dev.charAt(1) == '/') {
					if (giTrace > 0)
						System.out.println("getMountPoint() " + val);
					return dev;
				}
			}
		}
		return ret;
	}

	/**
	 * Set Hashtable for mountpoints
	 */
	public static void vSetMountPointTable() {
		String ret = "";
		String os = System.getProperty("os.name");
		gHashMount = new Hashtable();

		if (os.equals("Linux")) {
			String file = "/proc/mounts";
			File FFile = new File(file);
			if (FFile.exists()) {

				try {
					StringBuffer sb = new StringBuffer();
					String mount = "";
					int j = 0;
					BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

					String mountLine;
					while ((mountLine = reader.readLine()) != null) {
						mount = "mount_" + j;
						gHashMount.put(new String(mount), new String(mountLine));
						j++;
					}
					reader.close();
				}
				catch (Exception err) {
					System.out.println("getMountPoint() " + err.toString());
				}
			}

		}
	}

	/**
	 * List a local directory
	 * 
	 * @return String
	 *         lines in sm_client dir format
	 */
	public static String smClientDir(String dir) {

		File FCurDir = null;
		String ret = "";
		int iValid = -1;
		String sep = System.getProperty("file.separator");

		if (dir == null) {
			File FWorkDir = new File(".");
			FCurDir = new File(FWorkDir.getAbsolutePath());
			ret = "smClientDir() DO NOT USE RELATIVE PATH";
		} else if (dir.compareTo(".") == 0 || dir.compareTo("..") == 0) {
			ret = "smClientDir() DO NOT USE RELATIVE PATH";
		} else if (dir.compareTo("/") == 0 && sep.compareTo("\\") == 0) {
			FCurDir = new File(dir);
			iValid = 1;
		} else {
			FCurDir = new File(dir);
		}

		if (!FCurDir.exists()) {
			ret = "smClientDir() " + FCurDir.getAbsolutePath() + " DOES NOT EXIST";
		} else if (iValid != 1) {

			if (FCurDir.isDirectory()) {
				iValid = 0;
			} else {
				ret = "smClientDir() " + FCurDir.getAbsolutePath() + " IS NOT A DIRECTORY";
			}
		}

		if (dir.equals("/")) {
			vSetMountPointTable();
		}

		if (iValid == 1) {
			File file = FCurDir;
			File[] FAFiles = File.listRoots();

			for (int i = 0; i < FAFiles.length; i++) {
				String name = FAFiles[i].toString();
				String all = "";
				name = name.substring(0, name.length() - 1);
				if (FAFiles[i].isDirectory()) {
					all = "\"" + name + sep + "\" dt ";
					ret = ret + all + "\n";
				}

			}
		} else if (iValid == 0) {

			Vector vFile = new Vector();
			Vector vDir = new Vector();

			File[] FAFiles = FCurDir.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					return true;
				}
			});

			for (int i = 0; i < FAFiles.length; i++) {
				System.out.println("smClientDir() " + FAFiles[i].getName());
				Date dateModi = new Date(FAFiles[i].lastModified());

				String name = FAFiles[i].getAbsolutePath();
				String showname = "";
				String type = "f";
				String subtype = "_";
				String createdate = "yyyy.MM.dd HH:mm:ss";
				String modidate = "yyyy.MM.dd HH:mm:ss";
				String size = Long.toString(FAFiles[i].length());
				String sub = "";
				String all = "";

				modidate = StringUtils.date2date("EEE MMM d HH:mm:ss z yyyy 2 yyyy.MM.dd HH:mm:ss", dateModi.toString());
				for (int j = 0; j < name.length(); j++) {
					sub = name.substring(j, j + 1);
					if (sub.compareTo(sep) == 0) {
						showname += gSep;
					} else {
						showname += sub;
					}
				}
				if (FAFiles[i].isDirectory()) {
					type = "d";
					all = "\"" + showname + "\" " + type + subtype + " " + createdate + " " + modidate + " " + size;
					if (!getMountPoint(FAFiles[i].getAbsolutePath()).equals("")) {
						all = "\"" + showname + "\" " + type + "m" + " " + createdate + " " + modidate + " " + size;
					}

					vDir.addElement(all);
				} else {
					all = "\"" + showname + "\" " + type + subtype + " " + createdate + " " + modidate + " " + size;
					vFile.addElement(all);
				}

			}
			// ADD ALL
			Collections.sort(vFile);
			Iterator it = vFile.iterator();
			while (it.hasNext()) {
				ret += (String) it.next() + "\n";
			}
			Collections.sort(vDir);
			it = vDir.iterator();
			while (it.hasNext()) {
				ret += (String) it.next() + "\n";
			}

		}
		if (giTrace > 0)
			System.out.println(ret);
		return ret;

	}

	/**
	 * Set the Title Icon
	 * 
	 */
	public void vSetTitleIcon() {

		getToolkit().getImage(gIconSEP);
	}

	/**
	 * returns url for icon image
	 * 
	 * @param
	 *            imageName
	 */
	public URL urlImage(String imageName) {
		try {
			ImageLoader imageLoader = new ImageLoader();
			URL url = imageLoader.getURL(imageName);
			if (giTrace > 0)
				System.out.println("urlImage() URL:" + url);
			return url;
		}
		catch (Exception e) {
			System.out.println("urlImage() " + e.toString());
			return null;
		}
	}

	/**
	 * Set the Icons
	 * 
	 */
	public void vSetIcons() {

		ICON_COMPUTER = new ImageIcon(urlImage(gIconComputer));
		ICON_DISK = new ImageIcon(urlImage(gIconDisk));
		ICON_FOLDER = new ImageIcon(urlImage(gIconFolder));
		ICON_FILE = new ImageIcon(urlImage(gIconFile));
		ICON_FOLDERLINK = new ImageIcon(urlImage(gIconFolderLink));
		ICON_FILELINK = new ImageIcon(urlImage(gIconFileLink));
		ICON_MOUNT = new ImageIcon(urlImage(gIconMount));
		ICON_SOCKET = new ImageIcon(urlImage(gIconSocket));
		ICON_PIPE = new ImageIcon(urlImage(gIconPipe));
		ICON_CHARDEV = new ImageIcon(urlImage(gIconCharDev));
		ICON_BLOCKDEV = new ImageIcon(urlImage(gIconBlockDev));
		ICON_EXEC = new ImageIcon(urlImage(gIconExec));
		ICON_CDROM = new ImageIcon(urlImage(gIconCdrom));
		ICON_DB = new ImageIcon(urlImage(gIconDB));
		ICON_DBSLOX = new ImageIcon(urlImage(gIconDBSLOX));
		ICON_DBDOCU = new ImageIcon(urlImage(gIconDBDOCU));
		ICON_DBMYSQL = new ImageIcon(urlImage(gIconDBMySQL));
		ICON_DBPOSTGRES = new ImageIcon(urlImage(gIconDBPostgres));
		ICON_DBSCALIX = new ImageIcon(urlImage(gIconDBScalix));
	}

	/**
	 * set cursor 'wait' or 'default'
	 * 
	 * @param
	 *            type
	 */
	public void vSetCursor(String type) {
		if (type.compareTo("wait") == 0) {
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		} else {
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * set center
	 * 
	 * @param
	 *            bounds for receiving frame
	 */
	public void vCenter(Rectangle bounds) {
		Rectangle frameBounds = null;
		if (bounds != null) {
			frameBounds = bounds;
		} else {
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
		}

		Dimension size = getSize();
		setLocation(frameBounds.x + frameBounds.width / 2 - size.width / 2, frameBounds.y + frameBounds.height / 2 - size.height / 2);
		toFront();
	}

	/**
	 * Set the CliBro Info visible
	 * 
	 */
	public void vShowInfo() {

		new CliBroInfo(this, CliBroStrings.getString("CliBroDialog.Title_Legende"));
	}

	static public String showInputDialog(String title, String text, String[] aChoose) {
		String ret = "";
		if (aChoose.length < 1)
			return ret;

		if (gTDParent != null) {
			ret = (String) JOptionPane.showInputDialog(gTDParent // parent
					, text // message
					, title // title
					, JOptionPane.QUESTION_MESSAGE // messageType
					, null // icon
					, aChoose // selectionValues
					, aChoose[aChoose.length - 1] // initialSelectionValue
					);
		} else if (gRWParent != null) {
			ret = (String) JOptionPane.showInputDialog(gRWParent.getRestoreWizardDialog() // parent
					, text // message
					, title // title
					, JOptionPane.QUESTION_MESSAGE // messageType
					, null // icon
					, aChoose // selectionValues
					, aChoose[aChoose.length - 1] // initialSelectionValue
					);
		} else {
			ret = (String) JOptionPane.showInputDialog(gFrParent // parent
					, text // message
					, title // title
					, JOptionPane.QUESTION_MESSAGE // messageType
					, null // icon
					, aChoose // selectionValues
					, aChoose[aChoose.length - 1] // initialSelectionValue
					);
		}
		return ret;
	}

	/**
	 * Set the Error Msg
	 * mode "silent" = no popup unless forced
	 * mode "info_popup" = popup
	 * 
	 * @return String
	 */
	public static String setErrorMsg(String mode, String err) {
		String ret = "";
		String text = "";
		String check = "";
		boolean bForcePopup = false;

		if (giTrace > 0)
			System.out.println("setErrorMsg() GOT: '" + err + "'");

		ret = err;
		text = err;

		if (err.compareTo(" CTRLD reply: Could not find executable in specified path(s).") == 0) {
			ret = gCmd + CliBroStrings.getString("CliBroDialog.Error_CTRL_Path");
			text = ret;
			gFailMsg = ret;
			bForcePopup = true;
		}

		if (err.length() > 40) {
			if (err.substring(0, 40).equals("Remote IP address could not be resolved:")) {
				ret = CliBroStrings.getString("CliBroDialog.Error_IP_resolving");
				text = ret;
				gFailMsg = ret;
				bForcePopup = true;
			}
		}

		if (ret.compareTo("") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_space");
			text = ret;
			gFailMsg = ret;
		}

		if (ret.compareTo("vShowTree() INVALID_HANDLE_VALUE") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_invalid_handle");
			text = ret;
			gFailMsg = ret;
		}

		if (ret.length() > 18) {
			if (ret.substring(4, ret.length()).compareTo("ltige Option - /") == 0) {
				ret = CliBroStrings.getString("CliBroDialog.Error_tree.com") + gCmd;
				text = ret;
				gFailMsg = ret;
			}
		}

		if (ret.compareTo("STATUS=WARNING MSG=no valid function was given in -f") == 0) {
			ret = gCmd + CliBroStrings.getString("CliBroDialog.Error_older_sm_client_version") + gClientHost;
			text = ret;
			gFailMsg = ret;
			bForcePopup = true;
		}

		if (ret.compareTo("couldn't create stream socket Connection refused: no further information") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline") + gClientHost;
			text = ret;
			gFailMsg = ret;
			bForcePopup = true;
		}

		if (ret.compareTo("java.lang.NullPointerException") == 0) {
			ret = gClientHost + CliBroStrings.getString("CliBroDialog.Error_no_data");
			text = ret;
			gFailMsg = ret;
			bForcePopup = true;
		}

		if (ret.compareTo("java.net.NoRouteToHostException: Operation timed out: no further information") == 0) {
			ret = gClientHost + CliBroStrings.getString("CliBroDialog.Error_routing");
			text = ret;
			gFailMsg = ret;
			bForcePopup = true;
		}

		if (ret.compareTo("java.net.UnknownHostException: " + gClientHost) == 0) {
			ret = gClientHost + CliBroStrings.getString("CliBroDialog.Error_unknown_host");
			text = ret;
			gFailMsg = ret;
			bForcePopup = true;
		}

		if (ret.compareTo("java.net.ConnectException: Connection refused: no further information") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline") + gClientHost;
			text = ret;
			gFailMsg = ret;
			bForcePopup = true;
		}

		check = StringUtils.getQuery(err, ']', 1);
		if (check.compareTo("") != 0) {
			check = StringUtils.getQuery(check, ':', 0);
			if (check.compareTo(" is not allowed to connect or security problem for user") == 0) {
				ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_access") + gClientHost;
				text = ret;
				gFailMsg = ret;
				bForcePopup = true;
			}
		}

		if (ret.compareTo("java.io.IOException: CreateProcess: \"/\" error=5") == 0) {
			ret = gCmd + CliBroStrings.getString("CliBroDialog.Error_cmd_notfound") + gClientHost;
			text = ret;
			gFailMsg = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("GOT NO RMI SERVER NAME") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_RMI_servername");
			text = ret;
			gFailMsg = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("GOT NO DB CONNECTION ON") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_RMI_connection");
			text = ret;
			gFailMsg = ret;
			bForcePopup = true;
		}
		if (ret.compareTo("SSH EMPTY STREAM") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_ssh_emtpy_stream");
			text = ret;
			gFailMsg = ret;
		}
		if (ret.compareTo("SSH NOT ACTIVE") == 0) {
			ret = CliBroStrings.getString("CliBroDialog.Error_no_ssh");
			text = ret;
			gFailMsg = ret;
		}

		if (bForcePopup || mode.compareTo("info_popup") == 0) {
			if (giTrace > 0) {
				System.out.println("setErrorMsg()    parent: '" + gFrParent + "'");
				System.out.println("setErrorMsg() TD parent: '" + gTDParent + "'");
				System.out.println("setErrorMsg() RW parent: '" + gRWParent + "'");
			}
			if (mode.compareTo("info_popup") == 0 || (gFailMsg != null && gPreMsg != null && !gFailMsg.equals(gPreMsg))) {
				if (gTDParent != null) {
					JOptionPane.showMessageDialog(gTDParent, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
				} else if (gRWParent != null) {
					JOptionPane.showMessageDialog(gRWParent.getRestoreWizardDialog(), text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(gFrParent, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
			gPreMsg = gFailMsg;
			if (bForcePopup) {
				lStopTime = System.currentTimeMillis();
				if (gDbConnection == null) {
					System.out.println("setErrorMsg() TIME [s] " + ((lStopTime - lStartTime) / 1000));
					System.exit(0);
				}
				if (gTDParent != null) {
					gTDParent.gbExcludeFlag = false;
					gTDParent.gbCliBroFlag = false;
					gTDParent.gCliBroDialog.stop();
					gTDParent.gCliBroDialog.dispose();
				}
				if (gRWParent != null) {
				}
			}
		}

		return ret;
	}

	/**
	 * Popup Msg
	 */
	public void vPopupMsg(String text) {
		if (gTDParent != null) {
			JOptionPane.showMessageDialog(gTDParent, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
		} else if (gRWParent != null) {
			JOptionPane.showMessageDialog(gRWParent.getRestoreWizardDialog(), text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(gFrParent, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Gets the current host name from host address
	 * 
	 * @return String
	 */
	public static String getHostName() {
		String buf = ""; // hostname/address
		String host = "";
		try {
			buf = InetAddress.getLocalHost().toString();
			if (giTrace > 0)
				System.out.println("getHostName() HOST=" + buf);
			if (StringUtils.getQuery(buf, '/', 0).compareTo("") != 0) {
				host = StringUtils.getQuery(buf, '/', 0);
				buf = host;
			}

		} catch (Exception err) {
			buf = err.toString();
			System.out.println(buf);
		}
		return buf;
	}

	/**
	 * Escape a value for use inside a quoted SQL literal
	 */
	private static String sqlEscape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Set the DB connection
	 */
	public static void vSetDbConnection(LocalDBConns dbConnection, String host) {
		gDbConnection = dbConnection;
		gRMIServer = dbConnection.getServerName();
		giRMIPort = dbConnection.getPort();
		Statement st = dbConnection.getDBConnectionStatement();
		String result = "";

		// get os
		result = DbUtils.getResult(st, "SELECT os FROM clients WHERE name='" + sqlEscape(host) + "'");
		String client_os = StringUtils.getQuery(result, '|', 0);

		// get platform
		result = DbUtils.getResult(st, "SELECT platform FROM oper_systems WHERE os='" + sqlEscape(client_os) + "'");
		String platform = StringUtils.getQuery(result, '|', 0);

		// get default for registry scan
		result = DbUtils.getResult(st, "SELECT value FROM defaults WHERE (user_name='sesam') AND (key='scan_win32_reg')");
		String value = StringUtils.getQuery(result, '|', 0);

		if (value != null && !value.equals("")) {
			if (giTrace > 0) System.out.println("vSetDbConnection() value='" + value + "'");
			int iCheck = -1;
			try{
				iCheck = Integer.parseInt(value);
			}
			catch (NumberFormatException e) {
			}
			if (iCheck > 0) {
				gbCheckWin32Registry = true;
			} else {
				gbCheckWin32Registry = false;
			}
		} else {
			gbCheckWin32Registry = true; // no default stored
		}

		if (giTrace > 0) System.out.println("vSetDbConnection() os='" + client_os + "' for host " + host + " with RMI server '"+ gRMIServer + "' scan_win32_registry='" + gbCheckWin32Registry + "'");
		gClientOS = client_os;
		gUser = "root";
		if (client_os.equals("WNT"))
			gUser = "system";
		if (giTrace > 0)
			System.out.println("vSetDbConnection() os=" + gClientOS + " user=" + gUser);

		//
		// Unsupported Clients
		//
		if (gTDParent != null) {
			gRWParent = null;
		}
		gbUnixExcludeFlag = false;
		if (platform.equals("UNIX")) {
			if (gTDParent != null) {
				if (gTDParent.gbExcludeFlag) {
					gbUnixExcludeFlag = true;
				}
			}
		}
		if (gRWParent != null) {
			gbUnixExcludeFlag = false;
			gTDParent = null;
		}
	}

	/**
	 * Get the textfield text
	 * 
	 * @return String
	 */
	public static String getText() {
		String buf = "";
		buf = JTFcontrol.getText();
		if (giTrace > 0)
			System.out.println("getText() TEXT:" + buf);

		return buf;
	}

	/**
	 * Set the connect mode
	 */
	public static void vSetAccessMode(String access) {
		if (access.compareTo("ctrl") == 0) {
			gAccessVia = access;
		} else if (access.compareTo("exec") == 0) {
			gAccessVia = access;
		} else if (access.compareTo("rmi") == 0) {
			gAccessVia = access;
		} else if (access.compareTo("java") == 0) {
			gAccessVia = access;
		} else if (access.compareTo("dir") == 0) {
			gAccessVia = access;
		} else if (access.compareTo("ssh") == 0) {
			gAccessVia = access;
		}
		if (giTrace > 0)
			System.out.println("vSetAccessMode() ACCESS MODE:" + gAccessVia);
	}
	
	/**
	 * Set the trace
	 */
	public void vSetTrace(int iTrace) {
		giTrace = iTrace;
		if (giTrace > 0)
			System.out.println("vSetTrace() TRACE IS ON");
	}

	/**
	 * Set the job
	 */
	public void vSetJob(String job) {
		if (job.compareTo("restore") == 0) {
			gJob = "single";
		} else {
			gJob = "multi";
		}
		if (giTrace > 0)
			System.out.println("vSetJob() JOB IS " + gJob);
	}

	/**
	 * Set the fail msg
	 */
	public void vSetFailMsg(String failMsg) {
		gFailMsg = failMsg;
		if (giTrace > 0)
			System.out.println("vSetFailMsg() FAIL MSG: " + gFailMsg);
	}

	/**
	 * Set seleccted List
	 */
	public void vTDSetList() {
		if (!gTDList.equals("")) {
			if (gTDList.charAt(gTDList.length() - 1) == ',') {
				m_display.setText(gTDList);
				m_sum_display.setText(gTDList);
				gList = gTDList;
			} else {
				m_display.setText(gTDList + ",");
				m_sum_display.setText(gTDList + ",");
				gList = gTDList + ",";
			}
		}
	}

	/**
	 * Reset Selection
	 */
	public void vResetList() {
		gList = "";
		giCounter = 0;
		m_tree.clearSelection();
		m_display.setText("");
		m_sum_display.setText(gList);
	}

	/**
	 * Set the caller
	 */
	public void vSetTextFiled(JTextField JTFCaller) {
		gJTFList = JTFCaller;
	}

	/**
	 * Get the seleccted List
	 * 
	 * @return String
	 */
	public String getList() {
		String text = "";

		if (gList.length() > 0 && gList.charAt(gList.length() - 1) == ',') {
			gList = gList.substring(0, gList.length() - 1);
		}
		if (giTrace > 0)
			System.out.println("getList() LIST:" + gList);
		if (gList.compareTo("") == 0) {
			text = CliBroStrings.getString("CliBroDialog.Text_empty_list");
		}
		if (gList.length() > iListLenLimit) {
			text = CliBroStrings.getString("CliBroDialog.Text_list_limit") + iListLenLimit;
			setErrorMsg("info_popup", text);
		}

		return gList;
	}

	/**
	 * Get the seleccted List for DBs
	 * 
	 * @return String
	 */
	public String setListDBInfo(String mode) {
		String text = "";
		String key = "";
		String val = "";
		String NL = "\n";
		String checkkey = "";
		int iCheckLen = mode.length();

		if (giTrace > 0)
			System.out.println("setListDBInfo() mode: " + mode + " gHashDB=" + gHashDB);
		if (gHashDB == null) {
			return "";
		}
		Enumeration e = gHashDB.keys();
		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			val = (String) gHashDB.get(key);
			if (key.length() > iCheckLen) {
				checkkey = key.substring(0, iCheckLen);
				if (checkkey.equals(mode)) {
					if (mode.equals("mssql")) {
						text += val + NL;
					} else if (mode.equals("mysql")) {
						text += val + NL;
					} else if (mode.equals("lotus")) {
						if (!key.equals("lotus_datapath")) {
							text += val + NL;
						}
					} else {
						text += key + "=" + val + NL;
					}
				}
			}
		}
		return text;
	}

	/**
	 * Set the 1st text choosen db and exit
	 */
	public void vExitWithDBSource(String mode, String dbSource) {
		String text = "";
		if (gTDParent != null) {
			if (!gTDParent.gbExcludeFlag && dbSource != null) {
				if (dbSource.equals("")) {
					text = CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode + CliBroStrings.getString("CliBroDialog.Text_db_found_post");
					if (mode.equals(DB_ORA) || mode.equals(DB_ORA7)) {
						text += "\n" + DB_ORA + CliBroStrings.getString("CliBroDialog.Text_db_extern");
					}
					text += "\n" + CliBroStrings.getString("CliBroDialog.Text_set_text");
					int iRet = JOptionPane.showConfirmDialog(gTDParent, text, CliBroStrings.getString("Text_PopupTitle_confirm"), JOptionPane.YES_NO_OPTION);
					if (iRet == JOptionPane.NO_OPTION)
						return;
				}
				String check = gTDParent.getTaskTextField().getText();
				if (check == null || check.equals("")) {
					String name = dbSource;
					if (mode.equals(DB_EXCH5X))
						name = "exch5x";
					if (mode.equals(DB_MYSQL))
						name = "mysql";
					if (mode.equals(DB_LOTUS))
						name = "notes";
					if (mode.equals(DB_MSSQL))
						name = "mssql";
					name = gClientHost + "_" + name;
					if (name.length() > 15)
						name = name.substring(0, 15);
					if (gbAutoTaskname) {
						gTDParent.getTaskTextField().setText(name);
					}
				}
				gTDParent.getTypeCB().setSelectedItem(mode);
				if (mode.equals(DB_LOTUS)) {
					if (dbSource.equals("NOTES")) {

					} else {
						if (gHashDB.get("lotus_datapath") != null) {
							if (dbSource.equals("")) {
								dbSource = "*";
							}
							String path = "";
							path = (String) gHashDB.get("lotus_datapath");
							dbSource = path + dbSource + ".nsf";
							dbSource = StringUtils.changeFromTo(dbSource, '\\', '/');
						} else {
							dbSource = dbSource + ".nsf";
							dbSource = StringUtils.changeFromTo(dbSource, '\\', '/');
						}

					}

				}
				gTDParent.getSourceTextField().setText(dbSource);
				gList = dbSource;

				//
				// Exchange: warn if the service users differ
				//
				if (mode.equals(DB_EXCH2000) || mode.equals(DB_EXCH5X)) {
					Object exchUserValue = gHashDB.get("exchange_user");
					Object sepUserValue = gHashDB.get("exchange_sepuser");
					String exch_user = exchUserValue != null ? exchUserValue.toString() : null;
					String sep_user = sepUserValue != null ? sepUserValue.toString() : null;
					if (exch_user != null && sep_user != null) {
						if (!exch_user.equals(sep_user)) {
							text = CliBroStrings.getString("CliBroDialog.Text_exch_1") + exch_user;
							text += CliBroStrings.getString("CliBroDialog.Text_exch_2");
							text += CliBroStrings.getString("CliBroDialog.Text_exch_3");
							setErrorMsg("info_popup", text);
						}
					}

				}
				if (mode.equals(DB_ORA) || mode.equals(DB_ORA7)) {
					text = DB_ORA + CliBroStrings.getString("CliBroDialog.Text_db_extern");
					setErrorMsg("info_popup", text);
				} else {
					vResetList();
					gTDParent.gbCliBroFlag = false;
					gTDParent.gCliBroDialog.dispose();
				}

			}
		}
	}

	/**
	 * Set the seleccted List
	 * @return String
	 */
	public String setList(String path) {
		String text = "";
		boolean bPopup = true;
		String NL = "\n";

		if (giTrace > 0)
			System.out.println("setList() GOT:" + path);

		if (path.length() > iPathLenLimit) {
			text = CliBroStrings.getString("CliBroDialog.Text_path_limit") + iPathLenLimit;
			setErrorMsg("info_popup", text);
			return "";
		}
		String sub = "";
		String check = " ";
		String pre = "  ";
		int i = 0;
		int iElements = 0;

		if (gFailMsg.compareTo("") != 0) {
			text = gFailMsg;
			setErrorMsg("info_popup", text);
			return "";
		}

		//
		// DATABASE CHECK
		//

		System.out.println("setList() Path=" + path);
		if (path.equals("/" + DB_ORA)) {
			String[] aChoose = StringUtils.aSetBufToArray(DB_ORA + NL, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_ORA, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource(DB_ORA, sub);
			return "";
		} else if (path.equals("/" + DB_ORA7)) {
			String[] aChoose = StringUtils.aSetBufToArray(DB_ORA7 + NL, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_ORA, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource(DB_ORA7, sub);
			return "";
		} else if (path.equals("/" + DB_EXCH5X)) {
			String[] aChoose = StringUtils.aSetBufToArray(gClientHost + NL + gClientHost + "/DS" + NL + gClientHost + "/IS" + NL, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_EXCH5X, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource(DB_EXCH5X, sub);
			return "";
		} else if (path.equals("/" + DB_EXCH2000)) {
			String[] aChoose = StringUtils.aSetBufToArray(gClientHost + NL, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_EXCH2000, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource(DB_EXCH2000, sub);
			return "";
		} else if (path.equals("/" + DB_MSSQL)) {
			text = setListDBInfo("mssql");
			String[] aChoose = StringUtils.aSetBufToArray(text, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_MSSQL, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource(DB_MSSQL, sub);
			return "";
		} else if (path.equals("/" + DB_SYSTEM)) {

			String[] aChoose = StringUtils.aSetBufToArray("system_state" + NL, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_SYSTEM, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource("Path", sub);
			return "";
		} else if (path.equals("/" + DB_MYSQL)) {
			text = setListDBInfo("mysql");
			String[] aChoose = StringUtils.aSetBufToArray(text, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_MYSQL, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource(DB_MYSQL, sub);
			return "";
		} else if (path.equals("/" + DB_POSTGRES)) {
			text = (DB_POSTGRES + CliBroStrings.getString("CliBroDialog.Text_db_known_base"));
			vPopupMsg(text);
			return "";
		} else if (path.equals("/" + DB_LOTUS)) {
			text = setListDBInfo("lotus");
			String[] aChoose = StringUtils.aSetBufToArray(text, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_LOTUS, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource(DB_LOTUS, sub);
			return "";
		} else if (path.equals("/" + DB_SLOX)) {
			String[] aChoose = StringUtils.aSetBufToArray("all" + NL, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_SLOX, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource(DB_SLOX, sub);
			return "";
		} else if (path.equals("/" + DB_DOCU)) {
			text = setListDBInfo("Documentum");
			String[] aChoose = StringUtils.aSetBufToArray("all" + NL, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_DOCU, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource(DB_DOCU, sub);
			return "";
		} else if (path.equals("/" + DB_SCALIX + "/All:")) {
			String[] aChoose = StringUtils.aSetBufToArray(gTooltip + NL, '\n');
			sub = CliBroDialog.showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + DB_SYSTEM, CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose);
			vExitWithDBSource(DB_SCALIX, sub);
			return "";
		}

		//
		// EXCLUDE MODE
		//

		if (gbUnixExcludeFlag) {
			path = StringUtils.changeFromTo(path, '\\', '/');
		}

		path = StringUtils.checkDouble(path, '/');
		iElements = StringUtils.iGetMaxCount(gList, ',');
		//
		// ADD ALL
		//
		TreePath tp = m_tree.getLeadSelectionPath();
		check = (tp != null) ? tp.toString() : "";
		if (path.equals("") && tp != null && check.equals("[" + gClientHost + "]")) {
			if (gJob.equals("single")) {
				return "";
			} else if (gTDParent != null) {
				if (gTDParent.gbExcludeFlag) {
					return "";
				}
			}
			path = "all";
			vResetList();
		}

		if (path.equals("")) {
			return "";
		}

		if (gbUnixExcludeFlag) { // escape globing
			path = StringUtils.replaceString(path, ".", "\\.");
			path = "\\." + path + "$";
		}

		//
		// Check single list entries
		//
		for (i = 0; i < iElements; i++) {
			check = StringUtils.getQuery(gList, ',', i);
			if (giTrace > 0)
				System.out.println("setList() CHECK[" + i + "]:" + check);
			if (check.equals("all")) {
				text = CliBroStrings.getString("CliBroDialog.Text_keyword_all");
				if (giTrace > 0)
					System.out.println("setList() " + text);
				setErrorMsg("info_popup", text);
				return "";
			}
			if (check.compareTo(path) == 0) {
				text = path + CliBroStrings.getString("CliBroDialog.Text_already_in_list");
				if (giTrace > 0)
					System.out.println("setList() " + text);
				setErrorMsg("info_popup", text);
				return "";
			}
		}

		//
		// ADD TO LIST
		//
		if (gJob.compareTo("multi") == 0) {
			gList = gList + path + ",";
			m_sum_display.setText(gList);
			giCounter++;
			text = CliBroStrings.getString("CliBroDialog.Text_add_pre") + path + CliBroStrings.getString("CliBroDialog.Text_add_post");
			bPopup = false;
		} else if (gJob.compareTo("single") == 0) {
			if (giCounter == 0 && !gbIsFile) {
				gList = gList + path + ",";
				m_sum_display.setText(gList);
				giCounter++;
				text = CliBroStrings.getString("CliBroDialog.Text_add_pre") + path + CliBroStrings.getString("CliBroDialog.Text_add_post");
				bPopup = false;
			} else {
				text = CliBroStrings.getString("CliBroDialog.Text_only_dir") + gJob + ")";
			}
		} else {
			text = CliBroStrings.getString("CliBroDialog.Text_only_dir") + gJob + ")";
		}

		if (bPopup) {
			setErrorMsg("info_popup", text);
		}
		if (giTrace > 0)
			System.out.println("setList() LIST:" + gList);
		return gList;
	}

	/** get Path from user object */
	public static String getPathFromNode(TreePath tp) {
		String sub = "";
		String check = " ";
		String rootDir = "";
		String node = "";
		check = tp.toString();
		check = check.substring(1, check.length() - 1);
		node = check;
		int iStartPos = 0;
		int iCounter = 0;
		char cX = ',';
		int iPos = 0;

		do {
			iPos = node.indexOf(cX, iStartPos);
			if (iPos == -1) {
				sub = node.substring(iStartPos, node.length());
			} else {
				sub = node.substring(iStartPos, iPos);
			}
			if (sub.charAt(0) == ' ') {
				sub = sub.substring(1, sub.length());
			}
			if (iCounter > 0) { // no host entry
				rootDir = rootDir + gSep + sub;
			}
			iCounter++;
			iStartPos = iPos + 1;
		} while (iPos != -1);
		
		if (rootDir.length() > 2 && rootDir.charAt(0) == '/' && rootDir.charAt(2) == ':') {
			rootDir = rootDir.substring(1, rootDir.length());
		}
		
		if (giTrace > 1)
			System.out.println("getPathFromNode() " + rootDir);

		return rootDir;
	}

	/** set node */
	public static void vSetNode(String line, DefaultMutableTreeNode dmtNode) {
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

		if (giTrace > 1)
			System.out.println("vSetNode() GOT:'" + line + "'");
		if (line.compareTo("") == 0) {
			return;
		}

		file = StringUtils.getQuery(line, '"', 1); // "/a" dt
		file = setErrorMsg("silent", file);
		System.out.println("vSetNode() file: '" + file + "'");
		name = StringUtils.getQuery(file, gSep.charAt(0), -1);
		tmp = StringUtils.getQuery(line, '"', 2);
		type = StringUtils.getQuery(tmp, ' ', 1);
		creDate = StringUtils.getQuery(tmp, ' ', 2) + " " + StringUtils.getQuery(tmp, ' ', 3);
		modDate = StringUtils.getQuery(tmp, ' ', 4) + " " + StringUtils.getQuery(tmp, ' ', 5);
		fileSize = StringUtils.getQuery(tmp, ' ', 6);
		user = StringUtils.getQuery(tmp, ' ', 7);
		addInfo = StringUtils.getQuery(tmp, ' ', 8);

		if (!modDate.equals("") && !fileSize.equals("")) {
			toolTip = CliBroStrings.getString("CliBroDialog.Text_create") + modDate + CliBroStrings.getString("CliBroDialog.Text_size") + fileSize + CliBroStrings.getString("CliBroDialog.Text_bytes");
		}
		System.out.println("vSetNode() toolTip: " + toolTip);

		if (giTrace > 1)
			System.out.println("vSetNode() name:'" + name + "' type=" + type + " cre: '" + creDate + "' mod: '" + modDate + "' size=" + fileSize);

		DefaultMutableTreeNode dmtChild;

		if (type.length() < 2) {
			return;
		}
		if (type.charAt(0) == 'd') {
			if (type.charAt(1) == 't') {
				String tip = CliBroStrings.getString("CliBroDialog.Text_win32_drive");
				if (gHashSEP != null) {
					String tmpTip = (String) gHashSEP.get("sm_ini");
					if (tmpTip != null) {
						if (tmpTip.indexOf(':') > 0) {
							tip = tip + " sm_ini=" + tmpTip;
						}
					}
				}
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_DISK, new FileNodeView(file, type, tip)));
			} else if (type.charAt(1) == 'l') {
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_FOLDERLINK, new FileNodeView(file, type)));
			} else if (type.charAt(1) == 'm') { // add mount
				String tip = toolTip;
				if (!addInfo.equals("")) {
					tip = toolTip + " " + addInfo;
				}
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_MOUNT, new FileNodeView(file, type, tip)));
			} else if (type.charAt(1) == 'r') {
				String tip = toolTip;
				if (!addInfo.equals("")) {
					tip = toolTip + " " + addInfo;
				}
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_CDROM, new FileNodeView(file, type, tip)));
			} else {
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_FOLDER, new FileNodeView(file, type, toolTip)));
			}

			dmtChild.add(new DefaultMutableTreeNode(new Boolean(true)));
			dmtNode.add(dmtChild);

		} else if (type.charAt(0) == 'f') {

			if (type.charAt(1) == 'l') {
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_FILELINK, new FileNodeView(file, type, toolTip)));
			} else if (type.charAt(1) == 's') {
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_SOCKET, new FileNodeView(file, type, toolTip)));
			} else if (type.charAt(1) == 'p') {
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_PIPE, new FileNodeView(file, type, toolTip)));
			} else if (type.charAt(1) == 'c') {
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_CHARDEV, new FileNodeView(file, type, toolTip)));
			} else if (type.charAt(1) == 'k') {
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_BLOCKDEV, new FileNodeView(file, type, toolTip)));
			} else if (type.charAt(1) == 'x') {
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_EXEC, new FileNodeView(file, type, toolTip)));
			} else if (type.charAt(1) == 'b') {
				System.out.println("vTreeCaller() DB");
				if (file.equals(DB_SYSTEM)) { // SYSTEM State
					String tip = "";
					System.out.println("vTreeCaller() DB2");
					if (gHashSEP != null) {
						String tmpTip = (String) gHashSEP.get("client_os");
						if (tmpTip != null) {
							tip = tmpTip;
						}
					}
					if (tip.equals("")) {
						dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_DB, new FileNodeView(file, type)));
					} else {
						dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_DB, new FileNodeView(file, type, tip)));
					}
					// DB icons
				} else if (file.equals(DB_SLOX)) {
					dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_DBSLOX, new FileNodeView(file, type)));
				} else if (file.equals(DB_DOCU)) {
					dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_DBDOCU, new FileNodeView(file, type)));
				} else if (file.equals(DB_MYSQL)) {
					dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_DBMYSQL, new FileNodeView(file, type)));
				} else if (file.equals(DB_POSTGRES)) {
					dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_DBPOSTGRES, new FileNodeView(file, type)));
				} else if (file.equals("/" + DB_SCALIX + "/All:")) {
					String tip = "";
					tip = addInfo.substring(1);
					dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_DB, new FileNodeView(file, type, tip)));
				} else {
					dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_DB, new FileNodeView(file, type)));
				}
			} else {
				dmtChild = new DefaultMutableTreeNode(new CliBroIconData(ICON_FILE, new FileNodeView(file, type, toolTip)));
			}
			dmtNode.add(dmtChild);
		}

	}

	/** call the tree */
	public static void vTreeCaller(String rootDir, DefaultMutableTreeNode dmtNode, int iTrace) {

		Socket socket = null;
		InputStreamReader isr = null;
		BufferedReader in = null;
		PrintWriter out = null;
		String line = "";
		String cmd = "";
		String err = "";

		gFailMsg = "";

		if (giTrace > 0)
			System.out.println("vTreeCaller() VIA:" + gAccessVia);

		if (rootDir.length() > 2 && rootDir.charAt(0) == '/' && rootDir.charAt(2) == ':') {
			rootDir = rootDir.substring(1, rootDir.length());
		}
		gDMTCurNode = dmtNode;

		//
		// JAVA access
		//
		if (gAccessVia.compareTo("java") == 0) {
			if (rootDir.equals("/") && gbCheckDBFlag) {
				vGetDataBase(dmtNode);
			}
			String buf = "";
			buf = smClientDir(rootDir);

			try {
				in = new BufferedReader(new StringReader(buf));
				while ((line = in.readLine()) != null) {
					if (giTrace > 0)
						System.out.println("vTreeCaller() GOT:'" + line + "'");
					vSetNode(line, dmtNode);
				}

			} catch (IOException e) {
				gFailMsg = e.toString();
			}
			//
			// DIR access
			//
		} else if (gAccessVia.compareTo("dir") == 0) {
			smClientFormat("dir", rootDir, dmtNode);
			//
			// SSH access
			//
		} else if (gAccessVia.compareTo("ssh") == 0) {
			cmd = "sm_client dir \\\"" + rootDir + "\\\"";
			if (giTrace > 0)
				System.out.println("vTreeCaller() Try sshCaller ssh=" + gSsh + " keydir=" + gSshKeyDir + " cmd=" + cmd + " timeout=" + glTimeout + " trace=" + giTrace);
			vSetNode("SSH NOT ACTIVE", dmtNode);

			//
			// CTRLD socket access
			//
		} else if (gAccessVia.compareTo("ctrl") == 0) {
			if (gClientOS.compareTo("NetWare") == 0) {
				cmd = gCmd + "\"" + "dir" + "\"" + rootDir;
			} else {
				cmd = gCmd + "\"" + "dir" + "\"" + rootDir;
			}
			try {
				if (giTrace > 0)
					System.out.println("vTreeCaller() Try: create socket on host '" + gClientHost + "' Port=" + giPort + " FOR " + cmd);
				socket = new Socket(gClientHost, giPort);
				in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				out = new PrintWriter(socket.getOutputStream(), true);

				try {
					out.print("\u0000");
					out.flush();
					out.print(System.getProperty("user.name"));
					out.flush();
					out.print("\u0000");
					out.flush();

					if (giTrace > 0)
						System.out.println("vTreeCaller() Try: write " + cmd + " to socket as user " + System.getProperty("user.name"));
					out.print(cmd);
					out.flush();
					out.print("\u0000");
					out.flush();
					if (giTrace > 0)
						System.out.println("vTreeCaller() Try: read from socket");
					int iExitStatus = in.read();
					if (giTrace > 0)
						System.out.println("vTreeCaller() Try: read status=" + iExitStatus);
					while ((line = in.readLine()) != null) {
						if (giTrace > 0)
							System.out.println("vTreeCaller() GOT:" + line);
						vSetNode(line, dmtNode);
					}
					out.close();
					in.close();
					socket.close();
				} catch (Exception e) {
					err = e.toString();
					System.out.println("vTreeCaller() '" + err + "'");
				}
			} catch (Exception e) {
				err = e.toString();
				System.out.println("vTreeCaller() '" + err + "'");
			}

			//
			// rmi_local access
			//
		} else if (gAccessVia.compareTo("rmi_local") == 0) {
			String buf = "";
			if (gRMIServer == null) {
				gFailMsg = "vTreeCaller() GOT NO RMI SERVER NAME";
				System.out.println(gFailMsg);
				return;
			}
			if (gDbConnection == null) {
				gFailMsg = "vTreeCaller() GOT NO DB CONNECTION ON " + gRMIServer;
				System.out.println(gFailMsg);
				return;
			}
			if (giTrace > 0)
				System.out.println("vTreeCaller() db:" + gDbConnection);
			SesamRemoteShell srs = new SesamRemoteShell(gDbConnection);
			cmd = "sm_ctrlc\"-l\"" + gUser + "\"" + gClientHost + "\"" + gCmd + "\"dir\"" + rootDir;
			srs.commandString = cmd;
			if (giTrace > 0)
				System.out.println("vTreeCaller() rmihost:" + gRMIServer + " cmd:" + srs.commandString);
			buf = srs.callRemoteShel();
			try {
				in = new BufferedReader(new StringReader(buf));

				while ((line = in.readLine()) != null) {
					if (giTrace > 0)
						System.out.println("vTreeCaller() GOT:'" + line + "'");
					vSetNode(line, dmtNode);
				}

			} catch (IOException e) {
				gFailMsg = e.toString();
			}

			//
			// RMI access
			//
		} else if (gAccessVia.compareTo("rmi") == 0) {
			String buf = "";
			if (gRMIServer == null) {
				buf = "GOT NO RMI SERVER NAME";
				gFailMsg = buf;
				System.out.println("vTreeCaller() " + buf);
				setErrorMsg("info_popup", buf);
				return;
			}
			if (gDbConnection == null) {
				buf = "GOT NO DB CONNECTION ON";
				gFailMsg = buf;
				System.out.println("vTreeCaller() " + buf + " " + gRMIServer);
				setErrorMsg("info_popup", buf);
				return;
			}
			if (giTrace > 0)
				System.out.println("vTreeCaller() db:" + gDbConnection);

			CajoExeAccess exe = new CajoExeAccess(gDbConnection);
			if (giTrace > 0)
				System.out.println("vTreeCaller() SERVICE STATUS:'" + exe.isAvailable() + "'");
			if (!exe.isInitSucessful()) {
				gFailMsg = "vTreeCaller() SERVICE NOT AVIABLE " + gRMIServer;
				System.out.println(gFailMsg);
				return;
			}
			if (rootDir.equals("/") && gbCheckDBFlag) {
				if (gClientOS.equalsIgnoreCase("WNT") && gbCheckWin32Registry) {
					vScanWin32Client(exe, dmtNode);
				}
				if (gClientOS.equalsIgnoreCase("Linux")) {
					vScanLinuxClient(exe, dmtNode); // add linux system service
				}
			}

			cmd = gCmd + "\"" + "dir" + "\"" + "\"" + rootDir + "\"" + "\"";
			if (giTrace > 0)
				System.out.println("vTreeCaller() TRY '" + cmd + "'" + " for CTRL Host " + gClientHost);
			buf = exe.executeClient(gClientHost, gUser, cmd);
			if (giTrace > 0)
				System.out.println("vTreeCaller() DONE");
			if (giTrace > 1)
				System.out.println(buf);

			try {
				in = new BufferedReader(new StringReader(buf));

				while ((line = in.readLine()) != null) {
					if (giTrace > 0)
						System.out.println("vTreeCaller() GOT:'" + line + "'");
					vSetNode(line, dmtNode);
				}

			} catch (IOException e) {
				gFailMsg = e.toString();
			}

			//
			// client/server access
			//
		} else {
			try {

				cmd = gCmd + " dir " + "\"" + rootDir + "\"";
				if (giTrace > 0)
					System.out.println("vTreeCaller() TRY: '" + cmd + "'");
				Process p = Runtime.getRuntime().exec(new String[] { gCmd, "dir", rootDir });

				try {
					in = new BufferedReader(new InputStreamReader(p.getInputStream()));

					while ((line = in.readLine()) != null) {
						if (giTrace > 0)
							System.out.println("vTreeCaller() GOT:" + line);
						vSetNode(line, dmtNode);
					}
					if (giTrace > 0)
						System.out.println("vTreeCaller() DONE: '" + cmd + "'");
				} catch (Exception e) {
					err = e.toString();
					System.out.println("vTreeCaller() '" + err + "'");
				}

			} catch (Exception e) {
				err = e.toString();
				System.out.println("vTreeCaller() '" + err + "'");
			}
		}
		if (err.compareTo("") != 0) {
			err = setErrorMsg("info_popup", err);
			gFailMsg = err;
		}
	}

	FileNodeView getFileNode(DefaultMutableTreeNode node, String rootDir) {
		if (node == null)
			return null;
		Object obj = node.getUserObject();
		if (obj instanceof CliBroIconData)
			obj = ((CliBroIconData) obj).getObject();

		if (obj instanceof FileNodeView) {
			return (FileNodeView) obj;
		} else {
			return null;
		}
	}

	/** show Popup menu */
	public void vShowPopup(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		TreePath path = m_tree.getPathForLocation(x, y);
		if (path == null) {
			if (giTrace > 0)
				System.out.println("vShowPopup() isPopupTrigger() path=null");
			return;
		}
		if (giTrace > 0)
			System.out.println("vShowPopup() isPopupTrigger() path=" + path);
		if (m_tree.isExpanded(path))
			m_action.putValue(Action.NAME, gPopupMenuCollapse);
		else
			m_action.putValue(Action.NAME, gPopupMenuExpand);
		m_popup.show(m_tree, x, y);
		m_clickedPath = path;
		m_tree.repaint();
	}

	class DirSelectionListener implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent event) {
			DefaultMutableTreeNode node = getTreeNode(event.getPath());
			if (giTrace > 0)
				System.out.println("DirSelectionListener.valueChanged() " + event.getPath());
			FileNodeView fnode = getFileNode(node);
			String rootDir = "";
			rootDir = getPathFromNode(event.getPath());

			String toolTip = (fnode != null) ? fnode.getToolTip() : "";
			if (giTrace > 1)
				System.out.println("vListen() getToolTipText() name=" + node + " tip=" + toolTip);
			gTooltip = toolTip;

			if (node.isLeaf()) {
				if (gDMTCurNode != null) {
					if (!gDMTCurNode.equals(node)) {
						gbIsFile = true;
					}
				}
				m_display.setText(rootDir);
			} else {
				gbIsFile = false;
				m_display.setText(rootDir);
			}
		}
	}

	class DirExpansionListener implements TreeExpansionListener {

		/** the browser dialog of this listener (the expanding thread reloads its tree model) */
		CliBroDialog dialog = CliBroDialog.this;

		public void treeExpanded(TreeExpansionEvent event) {
			DefaultMutableTreeNode node = getTreeNode(event.getPath());
			String rootDir = CliBroDialog.getPathFromNode(event.getPath());

			if (giTrace > 0)
				System.out.println("DirSelectionListener.treeExpanded() " + rootDir);
			FileNodeView fnode = getFileNode(node, rootDir);

			// fetch tree in background
			Thread runner = new Thread() {
				public void run() {
					if (giTrace > 0)
						System.out.println("vNodeExpanded() RUN THREAD " + rootDir);
					final DefaultMutableTreeNode loaded = new DefaultMutableTreeNode();
					vTreeCaller(rootDir, loaded, giTrace);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							node.removeAllChildren();
							while (loaded.getChildCount() > 0) {
								node.add((DefaultMutableTreeNode) loaded.getFirstChild());
							}
							gDMTCurNode = node;
							m_model.nodeStructureChanged(node);
						}
					});

				}
			};
			runner.start();

		}

		public void treeCollapsed(TreeExpansionEvent event) {
			if (giTrace > 0)
				System.out.println("DirSelectionListener.treeCollapsed() " + event);
			DefaultMutableTreeNode node = getTreeNode(event.getPath());
			String rootDir = CliBroDialog.getPathFromNode(event.getPath());
			if (rootDir.compareTo("") != 0) {
				if (giTrace > 0)
					System.out.println("DirSelectionListener.treeCollapsed() " + rootDir);
				node.removeAllChildren();
				DefaultMutableTreeNode dummy = new DefaultMutableTreeNode("dummy");
				node.add(dummy);

			}
		}
	}

	static class PopupTrigger extends MouseAdapter {
		private final CliBroDialog dialog;

		PopupTrigger(CliBroDialog dialog) {
			this.dialog = dialog;
		}

		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				dialog.vShowPopup(e);
			}
		}
	}

	static class SymMouse extends MouseAdapter {
		private final CliBroDialog dialog;

		SymMouse(CliBroDialog dialog) {
			this.dialog = dialog;
		}

		public void mousePressed(MouseEvent e) {
			if (giTrace > 0)
				System.out.println("SymMouse.mousePressed() MouseEvent:");

			dialog.vShowPopup(e);
		}

	}

	// Items selected listener
	class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			String buf = "";
			Object object = event.getSource();
			if (object == okButton) {

				buf = getList();
				if (gJTFList != null) {
					gJTFList.setText(buf);
					if (gRWParent != null) {
						gRWParent.getToOriginalTargetRB().setSelected(false);
						gRWParent.getToNewTargetRB().setSelected(true);
					}
				}
			}

			vResetList();

			if (gDbConnection != null) {
				if (gRWParent != null) {
					gRWParent.setGbCliBroFlag(false);
				}
				if (gTDParent != null) {
					gTDParent.gbCliBroFlag = false;
				}
			}
			dispose();
			if (gDbConnection == null) {
				System.out.println("SymAction.actionPerformed() LIST:" + buf);
				System.exit(0);
			}
		}
	}
}

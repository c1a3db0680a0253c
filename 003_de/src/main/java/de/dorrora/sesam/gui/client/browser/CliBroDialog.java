package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.access.CliBroDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import de.dorrora.sesam.gui.common.SEPUtils;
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

/** Class showing tree browser for databases, bare system recovery and filesystem.
 * @see CliBroIcons
 * @see CliBroInfo
 * @see CliBroStrings
 * @see ImageLoader
 */
public class CliBroDialog extends JDialog implements Runnable {

    private static final long serialVersionUID = 5641521246396333064L;

    /** maximum length of list */
    final int  maxListLength                     = 254;
    /** maximum length of single path */
    final int  maxPathLength                     = 224;
    /** counter for selections  */
    private int iPathCounter                     = 0;
    /** program internal trace level */
    private int iTraceLevel                      = 0;
    /** port of the CTRL socket */
    private int iSocketPort                      = 11301;
    /** size of X of Dialog */
    private int xSize              = 500;
    /** size of Y of Dialog */
    private int ySize              = 400;

    long                        showStartTime;
    long                        showStopTime;
    ColoredProgressBar          progressBar      = new ColoredProgressBar(0, maxListLength);
    JLabel                      progressLabel    = new JLabel();
    JTextField                  invisibleAddressTextField;
    JTextField                  sumDisplayTextField;
    JTree                       tree;
    JButton                     cancelButton     = new JButton();
    JButton                     okButton         = new JButton();
    JPanel                      buttonPanel      = new JPanel();

    private Frame               parentFrame      = null;
    private CliBroDataAccess    dataAccess       = null;
    private LocalDBConns        dbConnection;                            // dbConnection to remote RMI database
    LocalDBConns                hostConnection   = null;                  // connection used for RMI access
    private String              hostString       = "";                    // client host
    JTextField                  callingTextField = null;                  // the calling text field
    private String              selectionModeString = "multi";           // selection modus
    private RestoreWizard       parentRestoreWizard = null;              // if called from restore wizard
    private TaskDialog          parentTaskDialog = null;                 // if called from task dialog
    private String              taskType         = "";                   // the task type essential for NetWare
                                                                         // browsing
    private boolean             globalExclude    = false;                // global exclude list
    private String  excludeNetWareRootDir = "";                           // NetWare USER SPACE limitation
    private DefaultMutableTreeNode currentTreeNodeDMTN = null;            // node currently retrieved
    private DefaultMutableTreeNode topTreeNodeDMTN;                       // topTreeNode DefaultMutableTreeNode

    private String              osString         = "";                    // client operating system string
    private String              platformString   = "";                    // operating system platform string
    private String              currentTooltip   = "";                    // tooltip for Scalix, Zarafa, ...
    private String              failureMessage   = "";                    // last failure message
    private String              listString       = "";                    // list excluded files or selected path
    private String              preventDoublePopupMessage = "";

    private String              rmiCtrdName      = null;                  // RMI server name
    private String              rmiDefaultUsername = "root";             // default user name for rmi call
    String                      rootDirString    = "/";                   // root directory of the tree
    private String              rootUserName     = "root";                // user name on the client
    private String              taskDialogList   = "";                    // list taken from task dialog
    String                      actSource        = "";                    // current source of task dialog
    private boolean             checkWin32Registry = false;
    private boolean             restoreTargetIsFile = false;
    private boolean             unixExcludeFlag  = false;
    private Hashtable           databaseHash     = null;                  // database hash table
    private Hashtable           mountPointsHash  = null;                  // mounted file systems
    private Hashtable           sepKeywordsHash  = null;                  // sesam keywords
    // hash table

    // popup menu texts
    private String              popupMenuApply   = CliBroStrings.getString("CliBroDialog.PopupMenu_Apply"); //$NON-NLS-1$
    private String              popupMenuCleanup = CliBroStrings.getString("CliBroDialog.PopupMenu_Cleanup"); //$NON-NLS-1$
    private String              popupMenuCollapse = CliBroStrings.getString("CliBroDialog.PopupMenu_Collapse"); //$NON-NLS-1$
    private String              popupMenuExpand  = CliBroStrings.getString("CliBroDialog.PopupMenu_Expand"); //$NON-NLS-1$
    private String              popupMenuInfo    = CliBroStrings.getString("CliBroDialog.PopupMenu_Info"); //$NON-NLS-1$

    // constants
    private final String        mainTitle        = CliBroStrings.getString("CliBroDialog.MainTitle"); //$NON-NLS-1$
    private final String        SLASH            = "/"; //$NON-NLS-1$
    private final String        SM_CLIENT        = "sm_client"; //$NON-NLS-1$
    private final char          COLON            = ':';
    private final char          MINUS            = '-';
    private final char          UNDERSCORE       = '_';
    private final char          SP               = ' ';

    /** connection mode (java/dir/ssh/rmi/ctrl/exec) */
    private String              accessMode       =  "exec"; //$NON-NLS-1$

    SesamLogger                 sesamLogger      = SesamLogger.getInstanceForClient();

    /**
     * 
     * @param wizard   Calling RestoreWizard.
     * @param clientName Client host name.
     * @param dbConnection LocalDBConns with defined dbConnection to server.
     */
    public CliBroDialog(RestoreWizard wizard, String clientName, LocalDBConns dbConnection) {
        super(wizard);
        setUnixExcludeFlag(false);
        setParentTaskDialog(null);
        // Restore wizard browsing selects one path only; see the single-mode rule in
        // setSelectionList.
        selectionModeString = "single"; //$NON-NLS-1$
        mountPointsHash     = null;
        databaseHash        = null;
        sepKeywordsHash     = null;
        parentRestoreWizard = wizard; // save parent
        // Must precede setHostConnection: getDataAccess creates its CliBroDataAccess once, from
        // getServerConnection(), which returns this field.
        this.dbConnection = dbConnection;
        setHostConnection(dbConnection,clientName);

        showContentPane(wizard.getBounds(), clientName);
        sesamLogger.debug("CliBroDialog() END OF CONSTRUCTOR WITH DB CONNECTION. isModal()=" + isModal()); //$NON-NLS-1$
    }

    /** Constructor with a TaskDialog.
     * @param taskDialog Calling TaskDialog
     * @param clientName Client host name.
     * @param dbConnection LocalDBConns with defined dbConnection to server.
     * @param taskType type of task
     * @param exclude true if the dialog is opened for the exclude list,
     *            false if it's a source list
     */
    public CliBroDialog(TaskDialog taskDialog, String clientName, LocalDBConns dbConnection, String taskType, boolean exclude) {
        super(taskDialog);
        mountPointsHash  = null;
        databaseHash     = null;
        sepKeywordsHash  = null;
        // setParentTaskDialog and setGlobalExcludeFlag must run before setHostConnection, which
        // reads both to decide the Unix exclude mode. dbConnection must also be set first, because
        // getDataAccess builds its CliBroDataAccess from it.
        setParentTaskDialog(taskDialog); // save parent
        setGlobalExcludeFlag(exclude);
        this.dbConnection = dbConnection;
        setHostConnection(dbConnection, clientName);

        if (taskType == null) {
            taskType = ""; //$NON-NLS-1$
        }
        this.taskType = taskType;

        // generally open in multi-mode
        setSelectionMode("multi"); //$NON-NLS-1$

        if (!isGlobalExcludeFlag()) { // selected source list textfield may contain addresses
            setTaskDialogList(taskDialog.getSourceTextField().getText());
        } else { // selected exclude list textfield may contain excludes
            setTaskDialogList(taskDialog.getExcludeTextField().getText());
            if (taskType.equalsIgnoreCase("NetWare")) { //$NON-NLS-1$
                // NetWare is a special problem, because there are different
                // root directories
                actSource = taskDialog.getSourceTextField().getText();
                // Example for client "nw1": source "SYS:data" gives "/NetWare/nw1.Netware File
                // System/SYS:/data", and source "/usr" gives "/NetWare/nw1.Linux File System/usr".
                // excludeNetWareRootDir keeps this prefix, and DirExpansionListener puts it before
                // every expanded path.
                actSource = recoverSlashes(taskDialog.getSourceTextField().getText());
                if (actSource.startsWith("/")) { //$NON-NLS-1$
                    rootDirString = "/NetWare/" + clientName + ".Linux File System" + actSource; //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    rootDirString = "/NetWare/" + clientName + ".Netware File System/" + actSource; //$NON-NLS-1$ //$NON-NLS-2$
                }
                excludeNetWareRootDir = rootDirString;
            } // end-if
        }

        showContentPane(taskDialog.getBounds(), clientName);
        sesamLogger.debug("CliBroDialog() END OF DIALOG CONSTRUCTOR WITH DB CONNECTION. isModal()=" + isModal()); //$NON-NLS-1$
    }

    /**
     * Reverses the NetWare "SYS:/" → "SYS:" rewrite done in setSelectionList. Every ':' gets a '/'
     * behind it except a trailing one: "SYS:data" → "SYS:/data", and "SYS:" → "SYS:/" → "SYS:".
     */
    private String recoverSlashes(String actSource) {
        String slashedDirectoryName = actSource.replaceAll(":", ":/"); //$NON-NLS-1$ //$NON-NLS-2$
        if (slashedDirectoryName.endsWith(":/")) //$NON-NLS-1$
            return slashedDirectoryName.substring(0,slashedDirectoryName.length()-1);
        else
            return slashedDirectoryName;
    }

    /**
     * Adds all desired GUI elements like text icons etc.
     */
    private void showContentPane(Rectangle bounds, String clientName) {
        sesamLogger.debug("CliBroDialog.showContentPane()..."); //$NON-NLS-1$
        showStartTime = System.currentTimeMillis();

        sesamLogger.debug("   showContentPane() START"); //$NON-NLS-1$

        // define external size here
        setSize(xSize, ySize);

        // center this dialog
        if ((!Placer.retrieveBounds(this)) && (null != bounds)) {
            vCenter(bounds);
        }

        // set data access
        if (hostConnection != null) {
            setAccessCommand("rmi"); //$NON-NLS-1$
        }

        sesamLogger.debug("   showContentPane() SET HOST"); //$NON-NLS-1$
        hostString = clientName;
        // An empty client name means this machine.
        if ((hostString == null) || (hostString.compareTo("") == 0)) //$NON-NLS-1$
        {
            hostString = getHostName();
        }
        // Short names are compared: "host.domain" is cut at the first '.', and case is ignored, so
        // "HOST.domain" and "host" match.
        String checkhost = hostString.toLowerCase();
        String localhost = getHostName().toLowerCase();
        String sub = ""; //$NON-NLS-1$
        sub = StringUtils.getQuery(checkhost, '.', 0);
        if (sub.compareTo("") != 0) { //$NON-NLS-1$
            checkhost = sub;
        }
        sub = StringUtils.getQuery(localhost, '.', 0);
        if (sub.compareTo("") != 0) { //$NON-NLS-1$
            localhost = sub;
        }
        // the local host is browsed directly via java
        if ((checkhost.compareTo(localhost) == 0) && (hostConnection == null)) {
            setAccessCommand("java"); //$NON-NLS-1$
        }
        sesamLogger.debug("   showContentPane() COMPARE HOST " + "localhost=" + localhost + " checkhost=" + checkhost + " accessCommand=" + getAccessCommand()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

        // Later checks overwrite earlier titles: restore (single) mode wins over Unix exclude
        // mode, which wins over ssh.
        String title = mainTitle + " [" + clientName + "] ";
        if (getAccessCommand().equals("ssh")) { //$NON-NLS-1$
            title = mainTitle + " [" + hostString + "] via " + getAccessCommand() + " access"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (isUnixExcludeFlag()) {
            title =  mainTitle + " [" + clientName + "] " + CliBroStrings.getString("CliBroDialog.Text_exclude_mode"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (selectionModeString.equals("single")) { //$NON-NLS-1$
            title =  mainTitle + " [" + clientName + "] " + CliBroStrings.getString("CliBroDialog.Text_restore_mode"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        setTitle(title);

        // Build the tree
        if (taskType.equalsIgnoreCase("NetWare")) { //$NON-NLS-1$
            if ((getParentTaskDialog() != null) && isGlobalExcludeFlag()) {
                actSource = getParentTaskDialog().getSourceTextField().getText();
                topTreeNodeDMTN =
                                  new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FOLDER, actSource));
            } else {
                topTreeNodeDMTN =
                                  new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNETWARE, hostString));
            }
        } else {
            topTreeNodeDMTN =
                              new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_COMPUTER, hostString));
        }

        treeModel = new DefaultTreeModel(topTreeNodeDMTN);
        tree = new JTree(treeModel) {

            private static final long serialVersionUID = -7399878000384314368L;

            @Override
            public String getToolTipText(MouseEvent evt) {
                // Outside any row the path would be null; returning null shows no tooltip.
                if (getRowForLocation(evt.getX(), evt.getY()) == -1) {
                    return null;
                }
                TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
                CliBroFileNodeView fnode =
                                           getFileNode((DefaultMutableTreeNode) curPath.getLastPathComponent());
                return (fnode == null) ? null : fnode.getToolTip();
            }
        };

        // register the tree for tooltips
        ToolTipManager.sharedInstance().registerComponent(tree);

        tree.putClientProperty("JTree.lineStyle", "Angled"); //$NON-NLS-1$ //$NON-NLS-2$
        TreeCellRenderer renderer = new CliBroIconCellRenderer();
        tree.setCellRenderer(renderer);

        // Events for new branches
        tree.addTreeExpansionListener(new DirExpansionListener());

        // Add listener for tree selections for tooltip
        tree.addTreeSelectionListener(new DirSelectionListener());
        // setSelectionList reads getLeadSelectionPath, so one path is selected at a time and
        // several are collected one after another into listString.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.setEditable(false);

        // panel for icon
        ImagePanel imagePanel_1 = new ImagePanel();
        try {
            imagePanel_1.setImageURL(CliBroIcons.ICON_WIZARD);
        } catch (PropertyVetoException e) {}
        imagePanel_1.setLayout(null);
        getContentPane().add("North", imagePanel_1); //$NON-NLS-1$
        imagePanel_1.setBounds(0, 0, 600, 72);

        // container for browser
        Container scrollPane = new Container();

        scrollPane.setLayout(new BorderLayout());

        invisibleAddressTextField = new JTextField();
        invisibleAddressTextField.setVisible(false);

        scrollPane.add(invisibleAddressTextField, "North"); //$NON-NLS-1$

        JScrollPane jScrollPane = new JScrollPane();

        jScrollPane.getViewport().add(tree);
        scrollPane.add(jScrollPane, "Center"); //$NON-NLS-1$

        sumDisplayTextField = new JTextField();
        sumDisplayTextField.setBackground(Color.white);
        sumDisplayTextField.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        sumDisplayTextField.setEditable(false);
        scrollPane.add(sumDisplayTextField, "South"); //$NON-NLS-1$
        getContentPane().add(scrollPane);

        // Must follow the creation of the two text fields, which setTaskDialogList fills.
        if (getParentTaskDialog() != null) {
            setTaskDialogList();
        }

        progressLabel.setText(null);
        progressLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        progressBar.setPreferredSize(new Dimension(200, 22));
        progressBar.setPreString(CliBroStrings.getString("CliBroDialog.Val_Pre_String")); //$NON-NLS-1$
        progressBar.setPostString(CliBroStrings.getString("CliBroDialog.Val_Post_String")); //$NON-NLS-1$
        progressBar.setStringPainted(true);
        // The bar runs from 0 to 254 (maxListLength) and shows the current list length in
        // characters.
        progressBar.setValue(getListString().length());

        okButton.setText(CliBroStrings.getString("CliBroDialog.Button_OK")); //$NON-NLS-1$
        okButton.setActionCommand("OK"); //$NON-NLS-1$
        okButton.setToolTipText(CliBroStrings.getString("CliBroDialog.ToolTip_Button_OK")); //$NON-NLS-1$
        okButton.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        // buttons
        cancelButton.setText(CliBroStrings.getString("CliBroDialog.Button_Cancel")); //$NON-NLS-1$
        cancelButton.setActionCommand("Cancel"); //$NON-NLS-1$
        cancelButton.setToolTipText(CliBroStrings.getString("CliBroDialog.ToolTip_Button_Cancel")); //$NON-NLS-1$
        cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$

        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(progressLabel, null);
        buttonPanel.add(progressBar, null);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);

        getContentPane().add(buttonPanel, "South"); //$NON-NLS-1$

        // general purpose popup menu
        popupMenu = new JPopupMenu();
        // Its label is switched between expand and collapse in showTreePopup, which also sets
        // clickedPath, before the menu shows.
        treeClickAction = new AbstractAction() {

            private static final long serialVersionUID = -7814664522989469124L;

            public void actionPerformed(ActionEvent evt) {
                sesamLogger.debug("actionPerformed() popupMenuExpand/popupMenuCollapse..."); //$NON-NLS-1$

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
        popupMenu.add(treeClickAction);
        popupMenu.addSeparator();

        Action actionInfo = new AbstractAction(popupMenuInfo) {

            private static final long serialVersionUID = -264062345040280656L;

            public void actionPerformed(ActionEvent evt) {
                sesamLogger.debug("actionPerformed() popupMenuInfo..."); //$NON-NLS-1$
                showLegend();
            }
        };
        popupMenu.add(actionInfo);
        popupMenu.addSeparator();

        Action actionCleanup = new AbstractAction(popupMenuCleanup) {

            private static final long serialVersionUID = -1804972482664765092L;

            public void actionPerformed(ActionEvent evt) {
                sesamLogger.debug("actionPerformed() popupMenuCleanup..."); //$NON-NLS-1$
                resetList();
            }
        };
        popupMenu.add(actionCleanup);
        popupMenu.addSeparator();

        Action actionApply = new AbstractAction(popupMenuApply) {

            private static final long serialVersionUID = -5955995024927966520L;

            public void actionPerformed(ActionEvent evt) {
                sesamLogger.debug("actionPerformed() popupMenuApply..."); //$NON-NLS-1$
                // Works like OK, except the list is neither backslash-corrected nor trimmed,
                // resetList is not called and the JVM never exits.
                String mess = getList();
                sesamLogger.info("   actionPerformed() GOT LIST " + mess); //$NON-NLS-1$
                if (getCallingTextField() != null) {
                    getCallingTextField().setText(mess);
                    if (null != parentRestoreWizard) {
                        // A chosen path means restoring to a new target, so the wizard switches
                        // its target radio buttons.
                        parentRestoreWizard.getToOriginalTargetRB().setSelected(false);
                        parentRestoreWizard.getToNewTargetRB().setSelected(true);
                    }
                }
                doDisposeAction();
            }
        };

        popupMenu.add(actionApply);
        tree.add(popupMenu);
        // add a window listener for window closing
        WindowListener wndCloser = new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                sesamLogger.debug("windowClosing()..."); //$NON-NLS-1$
                doDisposeAction();
            }
        };
        addWindowListener(wndCloser);

        popupMenu.addMouseListener(new SymMouse());
        popupMenu.addMouseListener(new PopupTrigger());
        tree.addMouseListener(new PopupTrigger());
        tree.addMouseListener(new SymMouse());
        okButton.addActionListener(new SymAction());
        cancelButton.addActionListener(new SymAction());

        setVisible(true);
        setResizable(true);
        // create thread for userdialog
        Thread clientThread = new Thread(this);
        clientThread.start();

    }

    /**
     * internal trace function
     */
    protected void traceTextFields() {
        sesamLogger.debug("traceTextFields()..."); //$NON-NLS-1$
        sesamLogger.debug("  FR parent: '" + parentFrame + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        sesamLogger.debug("  TD parent: '" + getParentTaskDialog() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        sesamLogger.debug("  RW parent: '" + parentRestoreWizard + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        sesamLogger.debug("  isGlobalExcludeFlag()=" + isGlobalExcludeFlag()); //$NON-NLS-1$
        if (getParentTaskDialog() != null) {
            sesamLogger.debug("  parentTaskDialog.getSourceTextField() .getText()='" //$NON-NLS-1$
                            + getParentTaskDialog().getSourceTextField().getText() + "'"); //$NON-NLS-1$
            sesamLogger.debug("  parentTaskDialog.getExcludeTextField().getText()='" + getParentTaskDialog().getExcludeTextField().getText() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        sesamLogger.debug("                 invisibleAddressTextField.getText()='" + invisibleAddressTextField.getText() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * dialog method to check if list length exceeds
     */
    protected String checkgListLength(String oldList, String list) {
        // If the new list is longer than 254 characters, the user is told, the bar shows the old
        // length and the old list is returned. Otherwise the new list is returned unchanged.
        int gListLen = list.length();
        int oldgListLen = oldList.length();
        String text = "";
        if (gListLen > maxListLength) {
            text = CliBroStrings.getString("CliBroDialog.String_too_long"); //$NON-NLS-1$
            showErrorMsg(text);
            progressBar.setValue(oldgListLen);
            progressBar.repaint();
            list = oldList;
            return list;
        }
        return list;
    }

    /**
     * The popup parent is chosen in order: task dialog, restore wizard, frame.
     */
    private void showErrorMsg(String text) {
        Component parentComponent = null;

        if (getParentTaskDialog() != null)
            parentComponent = getParentTaskDialog();
        else
            if (null != parentRestoreWizard)
                parentComponent = parentRestoreWizard;
            else
                parentComponent = parentFrame;

        JXOptionPane.showMessageDialog(parentComponent, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"),  //$NON-NLS-1$
                        JXOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Created once, on first use, from the current dbConnection.
     */
    public CliBroDataAccess getDataAccess() {
        if (null == dataAccess)
            dataAccess = new CliBroDataAccess(getServerConnection());

        return dataAccess;
    }

    /**
     * Returns the tree node of a path.
     * @param path
     * @return DefaultMutableTreeNode
     */
    DefaultMutableTreeNode getTreeNode(TreePath path) {
        return (DefaultMutableTreeNode) (path.getLastPathComponent());
    }

    /** Returns the file node view of a tree node.
     * @param node
     * @return CliBroFileNodeView or null
     */
    CliBroFileNodeView getFileNode(DefaultMutableTreeNode node) {

        // Placeholder children (the Boolean or the "dummy" string) carry no CliBroFileNodeView and
        // give null.
        if (node == null) {
            return null;
        }
        Object obj = node.getUserObject();
        if (obj instanceof CliBroIconData) {
            obj = ((CliBroIconData) obj).getObject();
        }
        if (obj instanceof CliBroFileNodeView) {
            return (CliBroFileNodeView) obj;
        }
        return null;
    }

    /** Builds the client tree below the root directory.
     */
    public void run() {
        sesamLogger.debug("   run() RUNNING THREAD"); //$NON-NLS-1$
        // The tree stays disabled while the root listing runs.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        tree.setEnabled(false);
        String rootDir = rootDirString;
        sesamLogger.debug("   run() rootDir='" + rootDir + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        final DefaultMutableTreeNode rootChildren = new DefaultMutableTreeNode();
        retrieveTreeForNode(rootDirString, rootChildren, iTraceLevel);
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                currentTreeNodeDMTN = topTreeNodeDMTN;
                while (rootChildren.getChildCount() > 0) {
                    topTreeNodeDMTN.add((DefaultMutableTreeNode) rootChildren.getFirstChild());
                }
                treeModel.reload(topTreeNodeDMTN);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                tree.setEnabled(true);
            }
        });
    } // run()

    private void scanLinuxClient(ExeService exe, DefaultMutableTreeNode dmtNode ) {
        sesamLogger.debug("CliBroDialog.vScanLinuxClient()..."); //$NON-NLS-1$
    } // vScanLinuxClient


    private void scanWin32Client(ExeService exe, DefaultMutableTreeNode dmtNode ) {
        sesamLogger.debug("CliBroDialog.vScanWin32Client()..."); //$NON-NLS-1$
        String cmd = ""; //$NON-NLS-1$
        String buf = ""; //$NON-NLS-1$
        String type = ""; //$NON-NLS-1$
        String key = ""; //$NON-NLS-1$
        String val = ""; //$NON-NLS-1$
        // Created only if missing; this scan adds to hashes that may already hold entries.
        if (databaseHash == null) {
            databaseHash = new Hashtable();
        }
        if (sepKeywordsHash == null) {
            sepKeywordsHash = new Hashtable();
        }

        // SM_INI
        cmd = "reg.exe\"QUERY\"HKLM\\software\\SEP Elektronik GmbH\\sesam\\SM_INI\""; //$NON-NLS-1$
        buf = exe.executeClient(hostString, rootUserName, cmd);
        // Only this first query passes through setErrorMsg, so a failing client is reported once
        // per scan.
        setErrorMsg("", buf); //$NON-NLS-1$
        buf = StringUtils.getQuery(buf, '\n', 0);
        type = StringUtils.getQuery(buf, '\t', 0);
        key = StringUtils.getQuery(buf, '\t', 1);
        val = StringUtils.getQuery(buf, '\t', 2);
        if (iTraceLevel > 0) {
            System.out.println("   vScanWin32Client() type=" + type + " key=" + key + " val=" +  val); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        if (!val.equals("")) { //$NON-NLS-1$
            // Accepted only when it looks like a Windows path, with a backslash after the first
            // character.
            if (val.indexOf('\\') > 0) {
                sepKeywordsHash.put("sm_ini", val); //$NON-NLS-1$
            }
        }
        // client operating system
        cmd = "reg.exe\"QUERY\"HKLM\\Software\\Microsoft\\Windows NT\\CurrentVersion\\ProductName\""; //$NON-NLS-1$
        buf = exe.executeClient(hostString, rootUserName, cmd);
        buf = StringUtils.getQuery(buf, '\n', 0);
        type = StringUtils.getQuery(buf, '\t', 0);
        key = StringUtils.getQuery(buf, '\t', 1);
        val = StringUtils.getQuery(buf, '\t', 2);
        if (iTraceLevel > 0) {
            System.out.println("   vScanWin32Client() type=" + type + " key=" + key + " val=" +  val); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        // ProductName must be longer than the 9 characters of "Microsoft" and start with it.
        if (val.length() > 9) {
            if (val.substring(0, 9).equals("Microsoft")) { //$NON-NLS-1$
                sepKeywordsHash.put("client_os", val); //$NON-NLS-1$
            }
        }
        // system_state
        addChildNode("\"system_state\" fb 0\r\n", dmtNode); //$NON-NLS-1$

        // Exchange Server
        cmd = "reg.exe\"QUERY\"HKLM\\system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS\\DisplayName\""; //$NON-NLS-1$
        buf = exe.executeClient(hostString, rootUserName, cmd);
        buf = StringUtils.getQuery(buf, '\n', 0);
        type = StringUtils.getQuery(buf, '\t', 0);
        key = StringUtils.getQuery(buf, '\t', 1);
        val = StringUtils.getQuery(buf, '\t', 2);
        sesamLogger.debug("   vScanWin32Client() type=" + type + " key=" + key + " val=" +  val); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        // The exact DisplayName picks the node name. Later code matches these names ("Exchange
        // Server 5.x", "Exchange Server") when a source is chosen.
        if (val.equals("Microsoft Exchange Server 5.5")) { //$NON-NLS-1$
            addChildNode("\"Exchange Server 5.x\" fb 0\r\n", dmtNode); //$NON-NLS-1$
            databaseHash.put("exchange_version", "Exchange Server 5.x"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (val.equals("Microsoft Exchange 2000 Server")) { //$NON-NLS-1$
            addChildNode("\"Exchange Server\" fb 0\r\n", dmtNode); //$NON-NLS-1$
            databaseHash.put("exchange_version", "Exchange Server"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // The service accounts are kept for the mismatch warning shown when an Exchange source is
        // chosen.
        if (val.equals("Microsoft Exchange Server 5.5") || //$NON-NLS-1$
                        val.equals("Microsoft Exchange 2000 Server")) { //$NON-NLS-1$
            // Exchange user
            cmd = "reg.exe\"QUERY\"HKLM\\system\\CurrentControlSet\\services\\MSExchangeIS\\ObjectName\""; //$NON-NLS-1$
            buf = exe.executeClient(hostString, rootUserName, cmd);
            buf = StringUtils.getQuery(buf, '\n', 0);
            type = StringUtils.getQuery(buf, '\t', 0);
            key = StringUtils.getQuery(buf, '\t', 1);
            val = StringUtils.getQuery(buf, '\t', 2);
            if (!val.equals("")) { //$NON-NLS-1$
                databaseHash.put("exchange_user", val); //$NON-NLS-1$
            }
            // SEP user
            cmd = "reg.exe\"QUERY\"HKLM\\system\\CurrentControlSet\\services\\sm_main\\ObjectName\""; //$NON-NLS-1$
            buf = exe.executeClient(hostString, rootUserName, cmd);
            buf = StringUtils.getQuery(buf, '\n', 0);
            type = StringUtils.getQuery(buf, '\t', 0);
            key = StringUtils.getQuery(buf, '\t', 1);
            val = StringUtils.getQuery(buf, '\t', 2);
            if (!val.equals("")) { //$NON-NLS-1$
                databaseHash.put("exchange_sepuser", val); //$NON-NLS-1$
            }
        }
        // Microsoft SQL
        cmd = "reg.exe\"QUERY\"HKLM\\software\\Microsoft\\MSSQLServer\\Setup\\SQLPath\""; //$NON-NLS-1$
        buf = exe.executeClient(hostString, rootUserName, cmd);
        buf = StringUtils.getQuery(buf, '\n', 0);
        type = StringUtils.getQuery(buf, '\t', 0);
        key = StringUtils.getQuery(buf, '\t', 1);
        val = StringUtils.getQuery(buf, '\t', 2);
        if (iTraceLevel > 0) {
            System.out.println("   vScanWin32Client() type=" + type + " key=" + key + " val=" +  val); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        if (!val.equals("")) { //$NON-NLS-1$
            // Microsoft SQL
            if (val.indexOf('\\') > 0) {
                addChildNode("\"MS SQL Server\" fb 0\r\n", dmtNode); //$NON-NLS-1$
            }
        }
        // Lotus Domino
        cmd = "reg.exe\"QUERY\"HKLM\\software\\Lotus\\Domino\\DataPath\""; //$NON-NLS-1$
        buf = exe.executeClient(hostString, rootUserName, cmd);
        buf = StringUtils.getQuery(buf, '\n', 0);
        type = StringUtils.getQuery(buf, '\t', 0);
        key = StringUtils.getQuery(buf, '\t', 1);
        val = StringUtils.getQuery(buf, '\t', 2);
        if (iTraceLevel > 0) {
            System.out.println("   vScanWin32Client() type=" + type + " key=" + key + " val=" +  val); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        if (!val.equals("")) { //$NON-NLS-1$
            // NOTES
            if (val.indexOf('\\') > 0) {
                addChildNode("\"Lotus Notes\" fb 0\r\n", dmtNode); //$NON-NLS-1$
                databaseHash.put("lotus_datapath", val); //$NON-NLS-1$
            }
        }
    } // vScanWin32Client


    /**  Lists a directory with the Windows dir command in the
     *  format of sm_client.
     * @param mode
     * @param dir
     * @return dir
     */
    private String smClientFormat(String mode, String dir, DefaultMutableTreeNode dmtNode) {
        sesamLogger.debug("CliBroDialog.smClientFormat()..."); //$NON-NLS-1$
        String retValue = ""; // show nothing //$NON-NLS-1$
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
        String sep = System.getProperty("file.separator"); //$NON-NLS-1$
        String os = System.getProperty("os.name"); //$NON-NLS-1$
        int i = 0;
        boolean bValid = false;
        if (dir == null) {
            dir = "/"; //$NON-NLS-1$
        }
        // On Windows NT or 2000 the root "/" expands to the drives c: to z:. Each is listed in
        // "dir_/" mode, which adds a drive node only when the drive lists at least one valid
        // entry.
        if (((os.compareTo("Windows NT") == 0) || (os.compareTo("Windows 2000") == 0)) && (dir.compareTo("/") == 0)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        {
            for (i = 99; i <= 122; i++) // drives c: to z:
            {
                buf = ((char) i) + ":" + sep; //$NON-NLS-1$
                smClientFormat("dir_/", buf, dmtNode); //$NON-NLS-1$
            }
            return dir;
        } // end-if
        if ((mode.compareTo("dir") == 0) || (mode.compareTo("dir_/") == 0)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {
            try {
                if ((os.compareTo("Windows NT") == 0) || (os.compareTo("Windows 2000") == 0)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                {
                    shell = "cmd /C"; //$NON-NLS-1$
                } // end-if
                dir = StringUtils.changeFromTo(dir, '/', '\\');
                dir = StringUtils.checkDouble(dir, '\\');
                dircmd = StringUtils.changeFromTo(dir, '/', '\0');
                // "C:\" (3 characters) is used as is; longer paths get a trailing '\': "C:\Data" →
                // "C:\Data\".
                if (dircmd.length() > 3) { // no double backslash for C:\
                    dircmd = dircmd + "\\"; //$NON-NLS-1$
                } // end-if

                cmd = shell + " dir /OGN " + "\"" + dircmd + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

                // Drive mode passes the path without quotes.
                if (mode.compareTo("dir_/") == 0) { //$NON-NLS-1$
                    cmd = shell + " dir /OGN " + dircmd; //$NON-NLS-1$
                } // end-if

                sesamLogger.debug("   smClientFormat() TRY: '" + cmd + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                Process p = Runtime.getRuntime().exec(cmd);
                try {
                    in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    while ((line = in.readLine()) != null) // we got something
                    {
                        bValid = false;
                        sesamLogger.debug("   smClientFormat() GOT:" + line); //$NON-NLS-1$
                        // The first five output lines (i 0..4) are the dir header. Column layout:
                        // 0-9 date, 24-28 "<DIR>" for folders, name from 39 on; the line must be
                        // longer than 39 characters. "." and ".." and lines with a blank date are
                        // skipped.
                        if (i > 4) // first lines are header informations
                        {
                            if (line.length() > 39) {
                                time = line.substring(0, 10); // time stamp
                                buf = line.substring(24, 29); // file or dir
                                name = line.substring(39, line.length()); // real name
                            } // end-if
                            if ((name.compareTo("") != 0) && (name.compareTo(".") != 0) && (name.compareTo("..") != 0) && (time.compareTo("          ") != 0)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                            {
                                if (buf.compareTo("<DIR>") == 0) { //$NON-NLS-1$
                                    name = StringUtils.changeFromTo((dir + "/" + name), '\\', '/'); //$NON-NLS-1$
                                    name = StringUtils.checkDouble(name, '/');
                                    showname = "\"" + name + "\" d_ "; //$NON-NLS-1$ //$NON-NLS-2$
                                    sesamLogger.debug(showname);
                                    bValid = true;
                                } else {
                                    name = StringUtils.changeFromTo((dir + "/" + name), '\\', '/'); //$NON-NLS-1$
                                    name = StringUtils.checkDouble(name, '/');
                                    showname = "\"" + name + "\" f_ "; //$NON-NLS-1$ //$NON-NLS-2$
                                    sesamLogger.debug(showname);
                                    bValid = true;
                                } // end-if

                            } // end-if
                            if (bValid) { // so we got something valid
                                retValue += (showname + NL); // continue whole list
                                // In drive mode the first valid entry proves the drive is
                                // readable. Only the drive itself is added, as a "dt" line, and
                                // the method returns.
                                if (mode.compareTo("dir_/") == 0) { //$NON-NLS-1$
                                    showname = "\"" + dir + "\"" + " dt " + NL; //$NON-NLS-1$ //$NON-NLS-2$
                                    retValue = showname; // drive entry
                                } // end-if
                                if (dmtNode == null) // only log the entry
                                {
                                    sesamLogger.debug(showname + NL);
                                } else {
                                    addChildNode(showname + NL, dmtNode);
                                } // end-if
                                // only the drive itself is wanted
                                if (mode.compareTo("dir_/") == 0) { //$NON-NLS-1$
                                    return retValue;
                                } // end-if
                            } // end-if

                        } // end-if
                        i++;

                    } // end-while
                    sesamLogger.debug("   smClientFormat() DONE: '" + cmd + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                } catch (Exception ex2) {
                    err = ex2.toString();
                    sesamLogger.error("   smClientFormat() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                } // end-try
            } catch (Exception ex) {
                err = ex.toString();
                sesamLogger.error("   smClientFormat() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
            } // end-try
        }
        return retValue;
    } // smClientFormat

    /**
     * returns the system state entry on Windows
     * @param mode to read from
     * @return ret with registry informations
     */
    private String getRegistryDataBaseInfo(String mode) {
        sesamLogger.debug("CliBroDialog.getRegistryDataBaseInfo()..."); //$NON-NLS-1$
        String ret = ""; //$NON-NLS-1$
        String os = System.getProperty("os.name"); //$NON-NLS-1$
        String sep = System.getProperty("file.separator"); //$NON-NLS-1$
        String NL = "\r\n"; //$NON-NLS-1$
        // put bare system_state information
        if (sep.equals("\\")) { //$NON-NLS-1$
            if (mode.equals("topinfo")) { //$NON-NLS-1$
                if ((os.equals("Windows 2000")) || //$NON-NLS-1$
                                (os.equals("Windows NT"))) { //$NON-NLS-1$
                    ret = "\"system_state\" fb 0" + NL; //$NON-NLS-1$
                }
            }
        }
        return ret;
    } // getRegistryDataBaseInfo

    /** put database information in the database hash table.
     * @param info key=value pairs separated by '|'  */
    private void putDatabaseHash(String info) {
        sesamLogger.debug("CliBroDialog.vSetDBHash()..."); //$NON-NLS-1$
        String val = ""; //$NON-NLS-1$
        String key = ""; //$NON-NLS-1$
        String line = ""; //$NON-NLS-1$
        char cSep = '|';
        int h = 0;
        int iLines = 0;
        // "k1=v1|k2=v2" adds k1→v1 and k2→v2; null or empty input adds nothing. databaseHash must
        // exist already, as getDataBase creates it before calling.
        if ((info == null) || (info.equals(""))) { //$NON-NLS-1$
            return;
        } // end-if
        iLines = StringUtils.iGetMaxCount(info, cSep);
        for (h = 0; h < iLines; h++) {
            line = StringUtils.getQuery(info, cSep, h);
            key = StringUtils.getQuery(line, '=', 0);
            val = StringUtils.getQuery(line, '=', 1);
            databaseHash.put(key, val);
        }
    }

    private void getDataBase(DefaultMutableTreeNode dmtNode) {
        sesamLogger.debug("CliBroDialog.getDataBase()..."); //$NON-NLS-1$
        // Rebuilt on every root listing, so entries from an earlier scan do not remain.
        databaseHash = new Hashtable(); // rebuild every time
        String info = ""; //$NON-NLS-1$
        if (dmtNode == null) {
            return;
        }
        // plug-ins add their entries to databaseHash and the tree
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
        // sloX plug-in
        if (SEPUtils.bIsSLOX()) {
            addChildNode("\"SuSE Linux Openexchange Server\" fb 0\r\n", dmtNode); //$NON-NLS-1$
        }
        // Documentum plug-in
        if (SEPUtils.bIsDOCU()) {
            addChildNode("\"Documentum\" fb 0\r\n", dmtNode); //$NON-NLS-1$
        }

        // system_state is added only when this JVM itself runs on Windows NT or Windows 2000.
        info = getRegistryDataBaseInfo("topinfo"); //$NON-NLS-1$

        if (!info.equals("")) {
            // system state
            addChildNode(info, dmtNode);
        }
    }  // getDataBase


    /** mount point
     * @param dir -- mount point like /mnt/data
     * @return device of a network mount like server:/export or //server/share,
     *  else an empty string */
    private String getMountPoint(String dir) {
        sesamLogger.debug("CliBroDialog.getMountPoint()..."); //$NON-NLS-1$
        String ret = "";    //$NON-NLS-1$
        if (mountPointsHash == null) // no mount table read
        {
            return ret;
        } // end-if
        Enumeration e = mountPointsHash.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String val = (String) mountPointsHash.get(key);
            // /proc/mounts lines read "device mountpoint fstype options ...". Only the first two
            // fields are used, and dir must equal the mount point exactly.
            String dev = StringUtils.getQuery(val, ' ', 0);
            String mp = StringUtils.getQuery(val, ' ', 1);
            if (mp.equals(dir) == true) {
                // A device with ':' after its first character (NFS form host:/export) or starting
                // with "//" (SMB share) counts as a network mount. Local devices such as /dev/sda1
                // give "".
                if (dev.indexOf(':') > 0) // like homeserver:/Users/home
                {
                    sesamLogger.debug("   getMountPoint() " + val); //$NON-NLS-1$
                    return dev;
                } else if (dev.length() > 2 &&  // or a Samba mountpoint
                        dev.charAt(0) == '/' && dev.charAt(1) == '/') {
                    sesamLogger.debug("   getMountPoint() " + val); //$NON-NLS-1$
                    return dev;
                } // end-if
            } // end-if
        } // end-while
        return ret;
    } // getMountPoint end


    /**  currently used for detecting mount points on Linux */
    private void setMountPointTable() {
        sesamLogger.debug("CliBroDialog.vSetMountPointTable()..."); //$NON-NLS-1$
        String os = System.getProperty("os.name"); //$NON-NLS-1$
        // Replaced on every call. On systems other than Linux it stays empty, so getMountPoint
        // finds nothing there.
        mountPointsHash = new Hashtable(); // mounted file systems
        if (os.equals("Linux")) //$NON-NLS-1$
        {
            String err = "";    //$NON-NLS-1$
            String mount = ""; //$NON-NLS-1$
            String s = "";  //$NON-NLS-1$
            String file = "/proc/mounts"; //$NON-NLS-1$
            File FFile = new File(file);
            if (FFile.exists()) {
                try {
                    int j = 0;
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                                    new FileInputStream(file)));
                    while ((s = in.readLine()) != null) {
                        mount = "mount_" + j; //$NON-NLS-1$
                        mountPointsHash.put(mount, s);
                        j++;
                    } // end-while
                    in.close();
                } catch (Exception ex) {
                    err = "   getMountPoint() " + ex.toString(); //$NON-NLS-1$
                    sesamLogger.error(err);
                } // end-try
            } // end-if
        } // end-if
    } // setMountPointTable


    /** Lists a local directory in the format of sm_client.
     * @param dir
     * @return listing
     */
    private String smClientDir(String dir) {
        sesamLogger.debug("CliBroDialog.smClientDir()..."); //$NON-NLS-1$
        File FCurDir = null;
        String ret = ""; //$NON-NLS-1$
        // iValid: -1 nothing to list, 0 a directory, 1 the drive list of a Windows root.
        int iValid = -1; // -1 is invalid 1 is win driver and 0 is normal path
        String sep = System.getProperty("file.separator"); //$NON-NLS-1$
        if (dir == null) // for insurance we check here
        {
            File FWorkDir = new File(".");//$NON-NLS-1$
            FCurDir = new File(FWorkDir.getAbsolutePath());
            ret = "smClientDir() DO NOT USE RELATIVE PATH"; //$NON-NLS-1$

        } else
            if ((dir.compareTo(".") != 0) && (dir.compareTo("..") != 0))   //$NON-NLS-1$ //$NON-NLS-2$
             {
            if (dir.compareTo("/") == 0 && sep.compareTo("\\") == 0) { //$NON-NLS-1$ //$NON-NLS-2$
                FCurDir = new File(dir);
                iValid = 1; // show all available drives
            } else {
                FCurDir = new File(dir);
            } // end-if
        } else {
            // no single point or double point is allowed
            ret = "smClientDir() DO NOT USE RELATIVE PATH"; //$NON-NLS-1$
        } // end-if
        if (!FCurDir.exists()) {
            ret = "smClientDir() " + FCurDir.getAbsolutePath() + " DOES NOT EXIST"; //$NON-NLS-1$ //$NON-NLS-2$
        } else
            if (iValid == 1) {
            // drives are listed below
        } else
            if (FCurDir.isDirectory()) {
            iValid = 0; // normal path is found
        } else {
            ret = "smClientDir() " + FCurDir.getAbsolutePath() + " IS NOT A DIRECTORY";    //$NON-NLS-1$ //$NON-NLS-2$
        } // end-if
        // read the mount table for the root directory
        if (dir.equals("/")) {
            setMountPointTable();
        }
        if (iValid == 1) {
            File FFile = new File(""); //$NON-NLS-1$
            File[] FAFiles = FFile.listRoots();
            String name = ""; //$NON-NLS-1$
            // Index 0 of listRoots() is skipped. Each root loses its trailing separator and gets
            // it back in the line: "C:\" → "\"C:\\\" dt".
            for (int i = 1; i < FAFiles.length; i++) // for each drive
            {
                name = FAFiles[i].toString();
                name = name.substring(0, name.length() - 1); // remove trailing separator
                String all = ""; //$NON-NLS-1$
                if (FAFiles[i].isDirectory()) {
                    all = "\"" + name + sep + "\" dt " + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    ret = ret + all;
                } // end-if
            } // end-for
        } else
            if (iValid == 0) {
            Vector vFile = new Vector();
            Vector vDir = new Vector();

            FileFilter filter = new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    return true; // accept all files
                }
            };
            File[] FAFiles = FCurDir.listFiles(filter);
            for (int i = 0; i < FAFiles.length; i++) // for each file or
            // subdirectory
            {
                sesamLogger.debug("CliBroDialog.smClientDir() " + FAFiles[i].getName());    //$NON-NLS-1$
                Date dateModi = new Date(FAFiles[i].lastModified());
                String name = FAFiles[i].getAbsolutePath();
                String showname = ""; //$NON-NLS-1$
                String type = "f";   //$NON-NLS-1$
                String subtype = "_";   //$NON-NLS-1$
                // createdate holds the literal pattern text. It fills fields 2-3, so addChildNode
                // still finds the modification time at fields 4-5 and the size at field 6.
                String createdate = "yyyy.MM.dd HH:mm:ss";  //$NON-NLS-1$
                String modidate = "yyyy.MM.dd HH:mm:ss";  //$NON-NLS-1$
                String size = Long.toString(FAFiles[i].length());
                String sub = ""; //$NON-NLS-1$
                String all = ""; //$NON-NLS-1$
                // Date.toString() text has the form "EEE MMM d HH:mm:ss z yyyy"; it is
                // re-formatted to "yyyy.MM.dd HH:mm:ss".
                modidate = StringUtils.date2date("EEE MMM d HH:mm:ss z yyyy 2 yyyy.MM.dd HH:mm:ss", dateModi.toString());    //$NON-NLS-1$
                // Local separators become '/': "C:\a\b" → "C:/a/b".
                for (int j = 0; j < name.length(); j++) // for each character
                {
                    sub = name.substring(j, j + 1);
                    if (sub.compareTo(sep) == 0) {
                        showname += "/";  //$NON-NLS-1$
                    } else {
                        showname += sub;
                    } // end-if
                } // end-for
                if (FAFiles[i].isDirectory()) {
                    type = "d";    //$NON-NLS-1$
                    all = "\"" + showname + "\" " + type + subtype + " " + createdate + " " + modidate + " " + size; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                    // A directory that is a network mount point (see getMountPoint) gets type "dm"
                    // instead of "d_".
                    if (!getMountPoint(FAFiles[i].getAbsolutePath()).equals("")) // network mount //$NON-NLS-1$
                    {
                        all = "\"" + showname + "\" " + type + "m" + " " + createdate + " " + modidate + " " + size;   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    } // end-if
                    vDir.addElement(all);
                } else // mark as file
                {
                    all = "\"" + showname + "\" " + type + subtype + " " + createdate + " " + modidate + " " + size; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                    vFile.addElement(all);
                } // end-if
            } // end-for

            // first files then directories
            Collections.sort(vFile); // first order files
            Iterator it = vFile.iterator();
            while (it.hasNext()) {
                ret = ret + (String) it.next() + "\n"; //$NON-NLS-1$
            }
            Collections.sort(vDir); // then order dirs
            it = vDir.iterator();
            while (it.hasNext()) {
                ret = ret + (String) it.next() + "\n"; //$NON-NLS-1$
            }

        } // end-if
        sesamLogger.debug(ret);
        return ret;
    } // smClientDir

    /**
     * @param imageName name of image
     * @return url to image
     */
    URL urlImage(String imageName) {
        URL retURL;
        try {
            ImageLoader il = new ImageLoader();
            retURL = il.getURL(imageName);
        } catch (Exception ex) {
            sesamLogger.error("   urlImage() " + ex.toString());  //$NON-NLS-1$
            retURL = null;
        }
        return retURL;
    } // urlImage

    /** centerDialog
     * @param bounds
     */
    private void vCenter(Rectangle bounds) {
        sesamLogger.debug("CliBroDialog.vCenter()..."); //$NON-NLS-1$
        Rectangle frameBounds = null;
        if (null != bounds) {
            frameBounds = bounds;
        } else {
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
        }

        Dimension size = getSize();

        // Centers on bounds: bounds (100,100,800,600) and a 500x400 dialog give location
        // (250,200).
        setLocation(frameBounds.x + frameBounds.width / 2 - size.width / 2,
                frameBounds.y + frameBounds.height / 2 - size.height / 2);
        toFront();
    } // vCenter


    /**
     * Creates an additional information window
     */
    final void showLegend() {
        sesamLogger.debug("CliBroDialog.showLegend()..."); //$NON-NLS-1$
        new CliBroInfo(this, this, CliBroStrings.getString("CliBroDialog.Title_Legende")); //$NON-NLS-1$
    } // showLegend

    /**
     * @param title
     * @param text
     * @param aChoose
     * @return the selected entry
     */
    private String showInputDialog(String title, String text, String[] aChoose) {
        sesamLogger.debug("CliBroDialog.showInputDialog()..."); //$NON-NLS-1$
        String ret = ""; //$NON-NLS-1$
        // An empty choice list returns "" without asking. Otherwise the last choice is
        // preselected.
        if (aChoose.length < 1) {
            return ret;
        }
        if (getParentTaskDialog() != null) {
            ret = (String) JXOptionPane.showInputDialog(getParentTaskDialog(), text,
                            title, JXOptionPane.QUESTION_MESSAGE, null,
                            aChoose, aChoose[aChoose.length - 1]);
        } else {
            if (null != parentRestoreWizard) {
                ret = (String) JXOptionPane.showInputDialog(parentRestoreWizard, text,
                                title, JXOptionPane.QUESTION_MESSAGE, null,
                                aChoose, aChoose[aChoose.length - 1]);
            } else {
                ret = (String) JXOptionPane.showInputDialog(parentFrame, text,
                                title, JXOptionPane.QUESTION_MESSAGE, null,
                                aChoose, aChoose[aChoose.length - 1]);
            }
        }
        return ret;
    } // showInputDialog


    /**
     * maps known errors to messages and shows a popup if needed
     * @param mode silent or info_popup
     * @param err
     */
    private String setErrorMsg(String mode, String err) {
        String ret = ""; //$NON-NLS-1$
        String text = ""; //$NON-NLS-1$
        String check = ""; //$NON-NLS-1$
        boolean bForcePopup = false;
        ret = err;
        text = err;
        // Each known error text is mapped to a localized message. ret and text carry the message,
        // failureMessage records it so setSelectionList can refuse selections, and bForcePopup
        // shows it even in "silent" mode.
        if (err.compareTo(" CTRLD reply: Could not find executable in specified path(s).") == 0) //$NON-NLS-1$
         {
            ret = SM_CLIENT + CliBroStrings.getString("CliBroDialog.Error_CTRL_Path"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if
        // Prefix match: err must start with this 40-character text and have more after it.
        if (err.length() > 40) {
            if (err.substring(0, 40).equals("Remote IP address could not be resolved:")) { //$NON-NLS-1$
                ret = CliBroStrings.getString("CliBroDialog.Error_IP_resolving"); //$NON-NLS-1$
                text = ret;
                failureMessage = ret;
                bForcePopup = true;
            } // end-if
        } // end-if
        if (ret.compareTo("") == 0) //$NON-NLS-1$
         {
            ret = CliBroStrings.getString("CliBroDialog.Error_space"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
        } // end-if
        if (ret.compareTo("vShowTree() INVALID_HANDLE_VALUE") == 0) //$NON-NLS-1$
         {
            ret = CliBroStrings.getString("CliBroDialog.Error_invalid_handle"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
        } // end-if
        // Only the text from index 4 on is compared, so the first four characters may be anything.
        // With a 16-character tail, only messages of exactly 20 characters match.
        if (ret.length() > 18) {
            if (ret.substring(4, ret.length()).compareTo("ltige Option - /") == 0) { //$NON-NLS-1$
                ret = CliBroStrings.getString("CliBroDialog.Error_tree.com") + SM_CLIENT; //$NON-NLS-1$
                text = ret;
                failureMessage = ret;
            } // end-if
        } // end-if
        if (ret.compareTo("STATUS=WARNING MSG=no valid function was given in -f") == 0) // older version of sm_client //$NON-NLS-1$
         {
            ret =
                  SM_CLIENT +
                                  CliBroStrings.getString("CliBroDialog.Error_older_sm_client_version") //$NON-NLS-1$
                                  + hostString;
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if
        if (ret.compareTo("couldn't create stream socket Connection refused: no further information") == 0) //$NON-NLS-1$
         {
            ret =
                  CliBroStrings.getString("CliBroDialog.Error_CTRL_offline") + hostString; //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if
        if (ret.compareTo("java.lang.NullPointerException") == 0) //$NON-NLS-1$
         {
            ret =
                  hostString + CliBroStrings.getString("CliBroDialog.Error_no_data"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if
        if (ret.compareTo("java.net.NoRouteToHostException: Operation timed out: no further information") == 0) //$NON-NLS-1$
         {
            ret = hostString + CliBroStrings.getString("CliBroDialog.Error_routing"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if
        if (ret.compareTo("java.net.UnknownHostException: " + hostString) == 0) //$NON-NLS-1$
         {
            ret =
                  hostString + CliBroStrings.getString("CliBroDialog.Error_unknown_host"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if
        if (ret.compareTo("java.net.ConnectException: Connection refused: no further information") == 0) //$NON-NLS-1$
         {
            ret =
                  CliBroStrings.getString("CliBroDialog.Error_CTRL_offline") + hostString; //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if

        if (ret.compareTo(CliBroStrings.getString("CliBroDialog.String_too_long")) == 0) //$NON-NLS-1$
         {
            ret =
                  CliBroStrings.getString("CliBroDialog.String_too_long"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if
        // For errors of the form "...]<text>:...", the text between the first ']' and the next ':'
        // is compared verbatim, leading blank included.
        check = StringUtils.getQuery(err, ']', 1);
        if (check.compareTo("") != 0) //$NON-NLS-1$
         {
            check = StringUtils.getQuery(check, ':', 0);
            if (check.compareTo(" is not allowed to connect or security problem for user") == 0) //$NON-NLS-1$
             {
                ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_access") + hostString; //$NON-NLS-1$
                text = ret;
                failureMessage = ret;
                bForcePopup = true;
            } // end-if
            if (check.compareTo("Login denied") == 0) //$NON-NLS-1$
             {
                ret =
                      hostString +
                                   ": " + CliBroStrings.getString("CliBroDialog.Error_Login_denied"); //$NON-NLS-1$ //$NON-NLS-2$
                text = ret;
                failureMessage = ret;
                bForcePopup = true;
            } // end-if
        } // end-if
        if (ret.compareTo("java.io.IOException: CreateProcess: \"/\" error=5") == 0) //$NON-NLS-1$
         {
            ret =
                  SM_CLIENT +
                                  CliBroStrings.getString("CliBroDialog.Error_cmd_notfound") + hostString; //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if
        if (ret.compareTo("GOT NO RMI SERVER NAME") == 0) //$NON-NLS-1$
         {
            ret = CliBroStrings.getString("CliBroDialog.Error_RMI_servername"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if
        if (ret.compareTo("GOT NO DB CONNECTION ON") == 0) //$NON-NLS-1$
         {
            ret = CliBroStrings.getString("CliBroDialog.Error_RMI_connection"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
            bForcePopup = true;
        } // end-if
        if (ret.compareTo("SSH EMPTY STREAM") == 0) //$NON-NLS-1$
         {
            ret = CliBroStrings.getString("CliBroDialog.Error_ssh_emtpy_stream"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
        } // end-if
        if (ret.compareTo("SSH NOT ACTIVE") == 0) //$NON-NLS-1$
         {
            ret = CliBroStrings.getString("CliBroDialog.Error_no_ssh"); //$NON-NLS-1$
            text = ret;
            failureMessage = ret;
        } // end-if
        if (bForcePopup || (mode.compareTo("info_popup") == 0)) //$NON-NLS-1$
         {
            sesamLogger.debug("   setErrorMsg()    parent: '" + parentFrame + "'"); //$NON-NLS-1$ //$NON-NLS-2$
            sesamLogger.debug("   setErrorMsg() TD parent: '" + getParentTaskDialog() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
            sesamLogger.debug("   setErrorMsg() RW parent: '" + parentRestoreWizard + "'"); //$NON-NLS-1$ //$NON-NLS-2$

            // A popup appears only when failureMessage differs from the one recorded at the
            // previous popup, so a repeated mapped error is shown once.
            if ((null != failureMessage) && (null != preventDoublePopupMessage)) {
                if (!failureMessage.equals(preventDoublePopupMessage)) {
                    if (getParentTaskDialog() != null) {
                        JXOptionPane.showMessageDialog(getParentTaskDialog(),
                                        text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), //$NON-NLS-1$
                                        JXOptionPane.INFORMATION_MESSAGE);
                    } else {
                        if (null != parentRestoreWizard) {
                            JXOptionPane.showMessageDialog(parentRestoreWizard,
                                            text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), //$NON-NLS-1$
                                            JXOptionPane.INFORMATION_MESSAGE);
                        } else {
                            JXOptionPane.showMessageDialog(parentFrame,
                                            text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), //$NON-NLS-1$
                                            JXOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
            }
            preventDoublePopupMessage = failureMessage;
            if (bForcePopup) {
                showStopTime = System.currentTimeMillis();
                // Without a host connection, a forced error logs the seconds since showContentPane
                // started and ends the JVM with status 0.
                if (hostConnection == null) {
                    sesamLogger.fatal("   setErrorMsg() TIME [s] " //$NON-NLS-1$
                                    + ((showStopTime - showStartTime) / 1000));
                    System.exit(0);
                }
            } // end-if
        } // end-if
        return ret;
    } // setErrorMessage

    /**
     * Dispose action for cancel and ok
     */
    final void doDisposeAction() {
        // Bounds are saved before dispose so Placer.retrieveBounds in showContentPane can restore
        // them next time.
        try {
            Placer.saveBounds(this);
            dispose();
        } catch (Exception ex) {

        }
    }

    /** Create a popup with input String
     * @param text
     */
    private void vPopupMsg(String text) {
        sesamLogger.debug("CliBroDialog.vPopupMsg()..."); //$NON-NLS-1$
        if (getParentTaskDialog() != null) {
            JXOptionPane.showMessageDialog(getParentTaskDialog(), text,
                            CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JXOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
        } else {
            if (null != parentRestoreWizard) {
                JXOptionPane.showMessageDialog(parentRestoreWizard, text,
                                CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JXOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
            } else {
                JXOptionPane.showMessageDialog(parentFrame, text,
                                CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JXOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
            }
        }
    } // vPopupMsg


    /** gets host name via java
     * @return local host name
     */
    private String getHostName() {
        sesamLogger.debug("CliBroDialog.getHostName()..."); //$NON-NLS-1$
        String buf = ""; //$NON-NLS-1$
        try {
            // Returns "" when the local host cannot be resolved.
            buf = InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
            sesamLogger.error(ex.getMessage());
        } // end-try
        return buf;
    } // getHostName


    /** sets database connection
     * @param dbConnection
     * @param client
     */
    private void setHostConnection(LocalDBConns dbConnection, String client) {
        sesamLogger.debug("CliBroDialog.setHostConnection()..."); //$NON-NLS-1$
        hostConnection = dbConnection;

        // Client id "0" is read as the server. Its name is the RMI target for NetWare listings,
        // and its OS decides the user name for those calls.
        String cliendId = "0";
        Client server = getDataAccess().getClient(cliendId);
        rmiCtrdName = server.getName();
        String os = getDataAccess().getOsFromClients(client);
        String osServer = server.getOs();

        String platform = getDataAccess().getPlatformFromOperSystems(os);
        String platformServer = getDataAccess().getPlatformFromOperSystems(osServer);
        // Windows clients are browsed as "system", all others as "root". rmiDefaultUsername
        // follows the same rule for the server; a null server platform keeps "root".
        rootUserName = "root"; //$NON-NLS-1$
        if (platform != null && (platform.equals("WNT") || platform.equals("Windows"))) { //$NON-NLS-1$ //$NON-NLS-2$
            rootUserName = "system"; //$NON-NLS-1$
        }

        rmiDefaultUsername = "root"; //$NON-NLS-1$
        if (platformServer != null && (platformServer.equals("WNT")|| platformServer.equals("Windows"))) { //$NON-NLS-1$ //$NON-NLS-2$
            rmiDefaultUsername = "system"; //$NON-NLS-1$
        }

        sesamLogger.debug("CliBroDialog.vSetDbConnection() os=" + osString + " user=" + rootUserName);  //$NON-NLS-1$ //$NON-NLS-2$
        String key = "scan_win32_reg"; //$NON-NLS-1$
        String userName = "sesam"; //$NON-NLS-1$
        String value = getDataAccess().getDefaultsValue(key, userName);

        // scan_win32_reg: missing or empty means scan. A number greater than 0 means scan. Zero,
        // negative numbers and non-numbers (left at -1) switch the registry scan off.
        if (value != null && !value.equals("")) { //$NON-NLS-1$
            sesamLogger.debug("   vSetDbConnection() value='" + value + "'"); //$NON-NLS-1$ //$NON-NLS-2$
            int iCheck = -1; // numerical value
            try {
                iCheck = Integer.parseInt(value);
            }
            catch (NumberFormatException e) {
            } // end-try

                if (iCheck > 0) {
                    checkWin32Registry = true;
                } else
                    checkWin32Registry = false;
        } else
            checkWin32Registry = true;

        sesamLogger.debug("   vSetDbConnection() os='" + os + "', platform='" //$NON-NLS-1$ //$NON-NLS-2$
                        + platform + "' for host '" + client + "' with RMI server '" //$NON-NLS-1$ //$NON-NLS-2$
                        + rmiCtrdName + "' scan_win32_registry='" //$NON-NLS-1$
                        + checkWin32Registry + "'"); //$NON-NLS-1$

        osString = os;
        platformString = platform;

        // decision
        if (getParentTaskDialog() != null) {
            parentRestoreWizard = null;
        }
        setUnixExcludeFlag(false);
        if ("UNIX".equals(platform) && (getParentTaskDialog() != null) && isGlobalExcludeFlag()) //$NON-NLS-1$
        {
            setUnixExcludeFlag(true);
        }
        if (parentRestoreWizard != null) {
            setUnixExcludeFlag(false);
            setParentTaskDialog(null);
        }

    }

    /** Set the access mode, like java,exec,ssh.
     * @param access as string
     */
    private void vSetAccessMode(String access) {
        sesamLogger.debug("CliBroDialog.vSetAccessMode()..."); //$NON-NLS-1$

        ArrayList supportedModes = new ArrayList();
        supportedModes.add("ctrl"); //$NON-NLS-1$
        supportedModes.add("exec"); //$NON-NLS-1$
        supportedModes.add("rmi"); //$NON-NLS-1$
        supportedModes.add("java"); //$NON-NLS-1$
        supportedModes.add("dir"); //$NON-NLS-1$
        supportedModes.add("ssh"); //$NON-NLS-1$

        // Unknown modes are ignored and the current mode is kept.
        if (supportedModes.contains(access)) {
            setAccessCommand(access);
        }
        sesamLogger.debug("   vSetAccessMode() ACCESS MODE:" + getAccessCommand()); //$NON-NLS-1$
    }

    /** only for development set trace. Use 1 or 0 as value.
     * @param iTrace (1 is on, 0 is off)
     */
    private void vSetTrace(int iTrace) {
        sesamLogger.debug("CliBroDialog.vSetTrace()..."); //$NON-NLS-1$
        iTraceLevel = iTrace;
        sesamLogger.debug("   vSetTrace() TRACE IS ON"); //$NON-NLS-1$
    }

    /** selection mode is restore or anything
     * @param job restore for single selection, anything else for multi selection
     */
    public void setSelectionMode(String job) {
        sesamLogger.debug("CliBroDialog.setSelectionMode()..."); //$NON-NLS-1$
        // "restore" gives single selection; any other value gives multi.
        if (job.compareTo("restore") == 0) //$NON-NLS-1$
         {
            selectionModeString = "single"; //$NON-NLS-1$
        } else {
            selectionModeString = "multi"; //$NON-NLS-1$
        } // end-if
        sesamLogger.debug("   setSelectionMode() IS " + selectionModeString); //$NON-NLS-1$
    }

    /** re-generates saved list
     */
    private void setTaskDialogList() {
        sesamLogger.debug("CliBroDialog.setTaskDialogList()..."); //$NON-NLS-1$
        if (!getTaskDialogList().equals("")) //$NON-NLS-1$
         {
            // The restored list always ends with ',' so setSelectionList can append "<path>,"
            // directly: "a,b" becomes "a,b,".
            if (getTaskDialogList().charAt(getTaskDialogList().length() - 1) == ',') {
                invisibleAddressTextField.setText(getTaskDialogList());
                sumDisplayTextField.setText(getTaskDialogList());
                setListString(getTaskDialogList());
            } else {
                invisibleAddressTextField.setText(getTaskDialogList() + ","); //$NON-NLS-1$
                sumDisplayTextField.setText(getTaskDialogList() + ","); //$NON-NLS-1$
                setListString(getTaskDialogList() + ","); //$NON-NLS-1$
            } // end-if
        }
    }

    /** reset what ever is in list */
    final void resetList()
    {
        sesamLogger.debug("CliBroDialog.resetList()..."); //$NON-NLS-1$
        setListString("");
        // Back at 0, the next single-mode selection is accepted again.
        iPathCounter = 0; // for next selection
        tree.clearSelection();
        this.invisibleAddressTextField.setText("");
        sumDisplayTextField.setText(getListString());
    }


    private JTextField getCallingTextField() {
        return callingTextField;
    }

    /**
     * sets default call
     * @param textField
     */
    public void setCallingTextField(JTextField textField) {
        sesamLogger.debug("CliBroDialog.setCallingTextFiled()..."); //$NON-NLS-1$
        callingTextField = textField;
    }

    private String getList() {
        sesamLogger.debug("CliBroDialog.getList()..."); //$NON-NLS-1$

        String text = "";
        // Drops the single trailing comma added by setSelectionList: "a,b," → "a,b". Over 254
        // characters a popup warns, but the list is still returned as is.
        if (getListString().length() > 0 && getListString().charAt(getListString().length() -1) == ',')
            setListString(getListString().substring(0, getListString().length() -1));

        sesamLogger.debug("   getList() LIST:" + getListString()); //$NON-NLS-1$
        if (getListString().compareTo("") == 0) //$NON-NLS-1$
         {
            text = CliBroStrings.getString("CliBroDialog.Text_empty_list"); //$NON-NLS-1$
        } // end-if
        if (getListString().length() > maxListLength) {
            text =
                  CliBroStrings.getString("CliBroDialog.Text_list_limit") + maxListLength; //$NON-NLS-1$
            setErrorMsg("info_popup", text); //$NON-NLS-1$
        } // end-if
        return getListString();
    }

    /** collects database information for a selection list
     * @param mode key prefix of the database entries
     * @return entries separated by new lines
     **/
    private String setListDBInfo(String mode) {
        sesamLogger.debug("CliBroDialog.setListDBInfo()..."); //$NON-NLS-1$
        String text = ""; //$NON-NLS-1$
        String NL = "\n"; //$NON-NLS-1$
        String key = ""; //$NON-NLS-1$
        String val = ""; //$NON-NLS-1$
        String checkkey = ""; //$NON-NLS-1$
        int iCheckLen = mode.length();

        sesamLogger.debug("   setListDBInfo() mode: " + mode + " databaseHash=" + databaseHash); //$NON-NLS-1$ //$NON-NLS-2$

        // Collects entries whose key starts with mode and is longer than it, so mode "mssql" picks
        // "mssql_x" but not "mssql". MS SQL and MySQL give values only, Lotus gives values except
        // lotus_datapath, and all others give "key=value". The order follows the Hashtable and is
        // unspecified.
        if (databaseHash == null) {
            return ""; //$NON-NLS-1$
        } // end-if
        Enumeration e = databaseHash.keys();
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            val = (String) databaseHash.get(key);
            // keys look like oracle_version or mssql_database
            checkkey = "";
            if (key.length() > iCheckLen) {
                checkkey = key.substring(0, iCheckLen);
                if (checkkey.equals(mode)) {
                    if (mode.equals("mssql")) {
                        text += val + NL; // MS SQL host server
                    } else if (mode.equals("mysql")) {
                        text += val + NL; // MySQL host server
                    } else
                            if (mode.equals("lotus")) {
                        if (!key.equals("lotus_datapath")) {
                            text += val + NL;
                        } // end-if
                    } else {
                        text += key + "=" + val + NL;  //$NON-NLS-1$
                    } // end-if
                } // end-if
            } // end-if
        } // end-while
        return text;
    }  // setListDBInfo


    /**  Exits with DB source for TaskDialog.
     * @param mode the specific datatype {Oracle, MySQL, MS SQL Server, ...}
     * @param str the selected item
     */
    private void exitWithDBSourceForTaskDialog(String mode, String str) {
        sesamLogger.debug("CliBroDialog.exitWithDBSourceForTaskDialog()..."); //$NON-NLS-1$
        String text = ""; //$NON-NLS-1$
        String NL = "\n"; //$NON-NLS-1$
        String exch_user = ""; //$NON-NLS-1$
        String sep_user = ""; //$NON-NLS-1$
        if (str.equals("") == true) //$NON-NLS-1$
         {
            // nothing was selected
            text =
                  CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode + CliBroStrings.getString("CliBroDialog.Text_db_found_post"); //$NON-NLS-1$ //$NON-NLS-2$
            if (mode.equals("ORACLE") || mode.equals("ORACLE7")) {  //$NON-NLS-1$//$NON-NLS-2$
                text += NL + "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$ //$NON-NLS-2$
            } // end-if
            text += NL + CliBroStrings.getString("CliBroDialog.Text_set_text"); //$NON-NLS-1$
            int iRet = JXOptionPane.showConfirmDialog(this.getParentTaskDialog(), text,
                            CliBroStrings.getString("CliBroDialog.Text_PopupTitle_confirm"), JXOptionPane.YES_NO_OPTION); //$NON-NLS-1$

            // 1 is NO_OPTION, and answering no leaves the parent unchanged. Yes, or closing the
            // prompt (-1), continues with the empty selection.
            if (iRet == 1) // JXOptionPane.NO_OPTION
             {
                return;
            }// end-if
        } // end-if
        setGeneratedTaskName(mode, str);


        getParentTaskDialog().getTypeCB().setSelectedItem(mode);
        // correct lotus notes database name
        if (mode.equals("Lotus Notes")) //$NON-NLS-1$
         {
            if (str.equals("NOTES") == false) // real database name
             {

                if (databaseHash.get("lotus_datapath") != null) // data path
                // comes from registry
                {
                    if (str.equals("")) // database is empty
                     {
                        str = "*";
                    } // end-if
                    String path = ""; //$NON-NLS-1$
                    path = (String) databaseHash.get("lotus_datapath"); //$NON-NLS-1$
                    str = path + str + ".nsf"; //$NON-NLS-1$
                    str = StringUtils.changeFromTo(str, '\\', '/');
                } else {
                    str += ".nsf"; //$NON-NLS-1$
                    str = StringUtils.changeFromTo(str, '\\', '/');
                } // end-if
            } // end-if
        } // end-if
        getParentTaskDialog().getSourceTextField().setText(str);

        setListString(str);
        sumDisplayTextField.setText(getListString());

        // warn if Exchange user and SEP user differ
        if (mode.equals("Exchange Server") || mode.equals("Exchange Server 5.x")) //$NON-NLS-1$ //$NON-NLS-2$
         {

            // A warning pops up when the Exchange service account and the sm_main service account
            // read by scanWin32Client are both known and differ.
            exch_user = (String) databaseHash.get("exchange_user"); //$NON-NLS-1$
            sep_user = (String) databaseHash.get("exchange_sepuser"); //$NON-NLS-1$
            if ((exch_user != null) && (sep_user != null) && (exch_user.equals(sep_user) == false)) // both
            // must
            // work
            {
                text =
                      CliBroStrings.getString("CliBroDialog.Text_exch_1") //$NON-NLS-1$
                                      + exch_user;
                text += CliBroStrings.getString("CliBroDialog.Text_exch_2"); //$NON-NLS-1$
                text += CliBroStrings.getString("CliBroDialog.Text_exch_3"); //$NON-NLS-1$
                setErrorMsg("info_popup", text); //$NON-NLS-1$
            } // end-if
        } // end-if
        if (mode.equals("ORACLE") || mode.equals("ORACLE7")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            text =
                  "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$ //$NON-NLS-2$
            setErrorMsg("info_popup", text); //$NON-NLS-1$
        } // end-if
        // For NetWare the dialog stays open after the hint. Every other type clears the list and
        // closes the dialog.
        if (mode.equals("NetWare")) //$NON-NLS-1$
        {
            text = "NetWare" + CliBroStrings.getString("CliBroDialog.Text_db_found_post");  //$NON-NLS-1$//$NON-NLS-2$
            setErrorMsg("info_popup", text); //$NON-NLS-1$
        } else {
            resetList();
            doDisposeAction();
        } // end-if
    }  // exitWithDBSourceForTaskDialog


    /** exitWithExclude List for TaskDialog
     * @see #setSelectionList(String) **/
    private void exitWithExcludeListForTaskDialog(String mode, String str) {
        sesamLogger.debug("CliBroDialog.exitWithExcludelistForTaskDialog()..."); //$NON-NLS-1$
        String text = ""; //$NON-NLS-1$
        String NL = "\n"; //$NON-NLS-1$
        String exch_user = ""; //$NON-NLS-1$
        String sep_user = ""; //$NON-NLS-1$
        if (str.equals("") == true) //$NON-NLS-1$
         {
            // nothing was selected
            text =
                  CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode + CliBroStrings.getString("CliBroDialog.Text_db_found_post"); //$NON-NLS-1$ //$NON-NLS-2$
            if (mode.equals("ORACLE") || mode.equals("ORACLE7")) //$NON-NLS-1$ //$NON-NLS-2$
             {
                text += NL + "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$ //$NON-NLS-2$
            } // end-if
            text += NL + CliBroStrings.getString("CliBroDialog.Text_set_text"); //$NON-NLS-1$
            int iRet = JXOptionPane.showConfirmDialog(this.getParentTaskDialog(), text,
                            CliBroStrings.getString("CliBroDialog.Text_PopupTitle_confirm"), JXOptionPane.YES_NO_OPTION); //$NON-NLS-1$
            if (iRet == 1) // JXOptionPane.NO_OPTION
             {
                return;
            }// end-if
        } // end-if
        setGeneratedTaskName(mode, str);
        getParentTaskDialog().getTypeCB().setSelectedItem(mode);

        // correct lotus notes database name
        if (mode.equals("Lotus Notes")) //$NON-NLS-1$
         {
            if (str.equals("NOTES") == false) // real database name
             {
                if (databaseHash.get("lotus_datapath") != null) // data path
                // found in registry
                {
                    if (str.equals("")) // str is empty
                     {
                        str = "*";
                    } // end-if
                    String path = ""; //$NON-NLS-1$
                    path = (String) databaseHash.get("lotus_datapath"); //$NON-NLS-1$
                    str = path + str + ".nsf";
                    str = StringUtils.changeFromTo(str, '\\', '/');
                } else {
                    str += ".nsf"; //$NON-NLS-1$
                    str = StringUtils.changeFromTo(str, '\\', '/');
                } // end-if
            } // end-if
        } // end-if
        setListString(str);
        sumDisplayTextField.setText(getListString());
        // warn if Exchange user and SEP user differ
        if (mode.equals("Exchange Server") || mode.equals("Exchange Server 5.x")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            exch_user = (String) databaseHash.get("exchange_user"); //$NON-NLS-1$
            sep_user = (String) databaseHash.get("exchange_sepuser"); //$NON-NLS-1$
            if ((exch_user != null) && (sep_user != null) && (exch_user.equals(sep_user) == false)) // both
            // must
            // work
            {
                text =
                      CliBroStrings.getString("CliBroDialog.Text_exch_1") //$NON-NLS-1$
                                      + exch_user;
                text += CliBroStrings.getString("CliBroDialog.Text_exch_2"); //$NON-NLS-1$
                text += CliBroStrings.getString("CliBroDialog.Text_exch_3"); //$NON-NLS-1$
                setErrorMsg("info_popup", text); //$NON-NLS-1$
            } // end-if
        } // end-if
        if (mode.equals("ORACLE") || mode.equals("ORACLE7")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            text =
                  "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$ //$NON-NLS-2$
            setErrorMsg("info_popup", text); //$NON-NLS-1$
        } // end-if
        if (mode.equals("NetWare")) //$NON-NLS-1$
        {
            text = "NetWare" + CliBroStrings.getString("CliBroDialog.???"); //$NON-NLS-1$ //$NON-NLS-2$
            setErrorMsg("info_popup", text); //$NON-NLS-1$
        } else {
            resetList();
            doDisposeAction();
        } // end-if
    }  // exitWithExclueListForTaskDialog

    /** generates a task name when the task name is empty
     * @param mode task type like Oracle, MSSQL or else
     * @param dbName selected source
     */
    private void setGeneratedTaskName(String mode, String dbName) {
        // Only a task dialog whose task name field is still empty gets a generated name.
        if (getParentTaskDialog() == null) {
            return;
        }
        String check = getParentTaskDialog().getTaskTextField().getText();
        if ((check == null) || (check.equals(""))) //$NON-NLS-1$
         {
            String name = dbName;
            if (mode.equals("BSR_Windows")) {  //$NON-NLS-1$
                name = "bare_system_recovery"; //$NON-NLS-1$
            }
            if (mode.equals("Exchange Server 5.x")) {  //$NON-NLS-1$
                name = "exch5x"; //$NON-NLS-1$
            }
            if (mode.equals("MySQL")) { //$NON-NLS-1$
                name = "mysql"; //$NON-NLS-1$
            }
            if (mode.equals("Lotus Notes")) {  //$NON-NLS-1$
                name = "notes"; //$NON-NLS-1$
            }
            if (mode.equals("MS SQL Server")) { //$NON-NLS-1$
                name = "mssql"; //$NON-NLS-1$
            }
            if (mode.equals("ESX Server")) {    //$NON-NLS-1$
                name =  "esx" + dbName; //$NON-NLS-1$
                name = name.replace(SP, UNDERSCORE);
            }
            if (mode.equals("VCB Proxy")) { //$NON-NLS-1$
                name = "vcb" + dbName; //$NON-NLS-1$
                name = name.replace(SP, UNDERSCORE);
            }
            if (mode.equals("Scalix")) { //$NON-NLS-1$
                if (dbName.startsWith("all:")) //$NON-NLS-1$
                {
                    name = "scalix_all"; //$NON-NLS-1$
                } else {
                    name = "scalix_mail"; //$NON-NLS-1$
                }
            }
            if (mode.equals("Zarafa")) //$NON-NLS-1$
            {
                if (dbName.startsWith("all:")) //$NON-NLS-1$
                {
                    name = "zarafa_all"; //$NON-NLS-1$
                } else {
                    name = "zarafa_mail"; //$NON-NLS-1$
                }
            }
            if (mode.equals("iFolder")) //$NON-NLS-1$
            {
                if (dbName.startsWith("all:")) //$NON-NLS-1$
                {
                    name = "ifolder_all"; //$NON-NLS-1$
                }
            }

            // remove a trailing colon
            if (name.endsWith(":")) //$NON-NLS-1$
            {
                name = name.substring(0, name.length() - 1);
            }

            // a trailing slash means the root directory
            if (name.endsWith("/")) {
                // Any source ending in '/', such as "/" or "C:/Data/", names the task "root".
                name = "root";
            }

            // ':' becomes '-' and '/' becomes '_', then the client name is put in front. Examples
            // for host "h1": "/home/x" → "_home_x" → "h1_home_x"; "SYS:" → "SYS" → "h1_SYS"; ESX "
            // vm 1" → "esx_vm_1" → "h1_esx_vm_1". Names longer than 31 characters are cut to 31.
            name = name.replace(COLON, MINUS);
            name = name.replace(SLASH.charAt(0), UNDERSCORE);
            // prefix the client name, the task name is limited to 31 characters
            if (name.startsWith("-") || name.startsWith("_")) { //$NON-NLS-1$ //$NON-NLS-2$
                name = hostString + name;
            } else {
                name = hostString + "_" + name; //$NON-NLS-1$
            } // end-if
            if (name.length() > 31) {
                name = name.substring(0, 31);
            }

            getParentTaskDialog().getTaskTextField().setText(name);
        }
    }

    private void exitWithDBSourceForRestoreWizard(String mode, String str) {
        sesamLogger.debug("CliBroDialog.exitWithDBSourceForRestoreWizard()..."); //$NON-NLS-1$
        String text = ""; //$NON-NLS-1$
        String NL = "\n"; //$NON-NLS-1$
        String exch_user = ""; //$NON-NLS-1$
        String sep_user = ""; //$NON-NLS-1$
        if (str.equals("") == true) //$NON-NLS-1$
         {
            // nothing was selected
            text =
                  CliBroStrings.getString("CliBroDialog.Text_db_found_pre") + mode + CliBroStrings.getString("CliBroDialog.Text_db_found_post"); //$NON-NLS-1$ //$NON-NLS-2$
            if (mode.equals("ORACLE") || mode.equals("ORACLE7")) //$NON-NLS-1$ //$NON-NLS-2$
             {
                text += NL + "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$ //$NON-NLS-2$
            } // end-if
            text += NL + CliBroStrings.getString("CliBroDialog.Text_set_text"); //$NON-NLS-1$
            int iRet = JXOptionPane.showConfirmDialog(this.getParentTaskDialog(), text,
                            CliBroStrings.getString("CliBroDialog.Text_PopupTitle_confirm"), JXOptionPane.YES_NO_OPTION); //$NON-NLS-1$

            if (iRet == 1) // JXOptionPane.NO_OPTION
             {
                return;
            }// end-if
        } // end-if

        // correct lotus notes database name
        if (mode.equals("Lotus Notes")) //$NON-NLS-1$
         {
            if (str.equals("NOTES") == false) // real database name
             {
                if (databaseHash.get("lotus_datapath") != null) // data path
                // found in registry
                {
                    if (str.equals("")) //$NON-NLS-1$
                    {
                        str = "*"; //$NON-NLS-1$
                    }// end-if
                    String path = ""; //$NON-NLS-1$
                    path = (String) databaseHash.get("lotus_datapath"); //$NON-NLS-1$
                    str = path + str + ".nsf"; //$NON-NLS-1$
                    str = StringUtils.changeFromTo(str, '\\', '/');
                } else {
                    str += ".nsf"; //$NON-NLS-1$
                    str = StringUtils.changeFromTo(str, '\\', '/');
                }// end-if
            }// end-if
        } // end-if
        getCallingTextField().setText(str);
        setListString(str);
        sumDisplayTextField.setText(getListString());

        // warn if Exchange user and SEP user differ
        if (mode.equals("Exchange Server") || mode.equals("Exchange Server 5.x")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            exch_user = (String) databaseHash.get("exchange_user"); //$NON-NLS-1$
            sep_user = (String) databaseHash.get("exchange_sepuser"); //$NON-NLS-1$
            if ((exch_user != null) && (sep_user != null) && (exch_user.equals(sep_user) == false)) // both
            // must
            // work
            {
                text =
                      CliBroStrings.getString("CliBroDialog.Text_exch_1") //$NON-NLS-1$
                                      + exch_user;
                text += CliBroStrings.getString("CliBroDialog.Text_exch_2"); //$NON-NLS-1$
                text += CliBroStrings.getString("CliBroDialog.Text_exch_3"); //$NON-NLS-1$
                setErrorMsg("info_popup", text); //$NON-NLS-1$
            }// end-if
        }// end-if
        if (mode.equals("ORACLE") || mode.equals("ORACLE7")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            text =
                  "ORACLE" + CliBroStrings.getString("CliBroDialog.Text_db_extern"); //$NON-NLS-1$ //$NON-NLS-2$
            setErrorMsg("info_popup", text); //$NON-NLS-1$
        }// end-if
        if (mode.equals("NetWare")) {    //$NON-NLS-1$
            text = "NetWare" + CliBroStrings.getString("CliBroDialog.Text_db_found_post");//$NON-NLS-1$ //$NON-NLS-2$
            setErrorMsg("info_popup", text); //$NON-NLS-1$
        } else {
            doDisposeAction();
        }
    } // end exitWithDBSourceForRestoreWizard


    /** exitWithDBSource for any calling Dialog
     * @param mode type of database
     * @param str contains database selection, null if the selection was cancelled
     **/
    private void exitWithDBSource(String mode, String str) {
        sesamLogger.debug("CliBroDialog.exitWithDBSource()..."); //$NON-NLS-1$

        // null means the choice dialog was cancelled, and nothing happens. After setHostConnection
        // only one parent is left, so at most one branch runs.
        if (null != str) {
            if (null != parentRestoreWizard) {
                exitWithDBSourceForRestoreWizard(mode, str);
            }

            if (getParentTaskDialog() != null) { // task dialog is called
                if (isGlobalExcludeFlag()) // list is an exclude list
                {
                    exitWithExcludeListForTaskDialog(mode, str);
                } else {
                    exitWithDBSourceForTaskDialog(mode, str);
                }// end-if
            } // end-if
        }  // end if
    } // end-method


    /** adds the selected path to the selection list, databases and special
     *  nodes are handled by their own dialogs
     * @param str selected path
     * @return the selection list or an empty string
     */
    final String setSelectionList(String str) {
        sesamLogger.debug("CliBroDialog.setSelectionList()..."); //$NON-NLS-1$

        String text = ""; //$NON-NLS-1$
        int i = 0;
        String NL = "\n"; //$NON-NLS-1$
        boolean bPopup = true;
        sesamLogger.debug("   setSelectionList() GOT:" + str); //$NON-NLS-1$

        traceTextFields();
        sesamLogger.debug("   setSelectionList() GOT2:" + str); //$NON-NLS-1$

        // Paths over 224 characters (maxPathLength) are refused before any other check.
        if (str.length() > maxPathLength) {
            text =
                  CliBroStrings.getString("CliBroDialog.Text_path_limit") + maxPathLength; //$NON-NLS-1$
            setErrorMsg("info_popup", text); //$NON-NLS-1$
            return "";
        }
        String check = " "; //$NON-NLS-1$
        int iElements = 0;

        // analyse error messages
        if (failureMessage.compareTo("") != 0) //$NON-NLS-1$
         {
            text = failureMessage;
            setErrorMsg("info_popup", text); //$NON-NLS-1$
            return "";
        } // end-if
        sesamLogger.debug("   setSelectionList() Path=" + str); //$NON-NLS-1$


        // Database and special nodes never join the list. Each opens a choice dialog or goes
        // straight to exitWithDBSource, then returns "" so the caller adds nothing. A cancelled
        // choice (null) changes nothing.
        if (str.equals("/ORACLE")) // first call for Oracle choose
         {
            String[] aChoose =
                               StringUtils.aSetBufToArray(
                                                          "ORACLE" + NL, '\n'); //$NON-NLS-1$ //$NON-NLS-2$
            String mess = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "ORACLE", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            exitWithDBSource("ORACLE", mess);
            return "";
        }

        if (str.equals("/ORACLE7")) // first call for Oracle choose
         {
            String[] aChoose =
                               StringUtils.aSetBufToArray(
                                                          "ORACLE7" + NL, '\n'); //$NON-NLS-1$ //$NON-NLS-2$
            String mess = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "ORACLE", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            exitWithDBSource("ORACLE7", mess);
            return "";
        }

        if (str.equals("/Exchange Server 5.x")) // first call for Exchange 5.x choose
         {
            String[] aChoose =
                               StringUtils.aSetBufToArray(
                                                          hostString + NL + hostString + "/DS" + NL + hostString + "/IS" + NL, '\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            String mess = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Exchange Server 5.x", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            exitWithDBSource("Exchange Server 5.x", mess);
            return ""; // it should return nothing
        }

        if (str.equals("/Exchange Server")) {   //$NON-NLS-1$
            String[] aChoose =
                               StringUtils.aSetBufToArray(hostString + NL, '\n');
            String mess = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Exchange Server", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            exitWithDBSource("Exchange Server", mess);
            return "";
        }

        if (str.equals("/MS SQL Server")) {  //$NON-NLS-1$
            text = setListDBInfo("mssql"); //$NON-NLS-1$
            // The choices are the databaseHash entries whose keys start with "mssql". Hashtable
            // order is unspecified, and showInputDialog preselects the last one.
            String[] aChoose = StringUtils.aSetBufToArray(text, '\n');
            String mess = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "MS SQL Server", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            exitWithDBSource("MS SQL Server", mess);
            return ""; // it should return nothing
        }

        if (str.equals("/BSR")) // bare system recovery for Windows
         {
            exitWithDBSource("BSR_Windows", "BSR_Windows"); //$NON-NLS-1$ //$NON-NLS-2$
            return ""; // it should return nothing
        } // end-if
        if (str.equals("/system_state")) // system state for Windows
         {
            exitWithDBSource("Path", "system_state"); //$NON-NLS-1$ //$NON-NLS-2$
            return ""; // it should return nothing
        } // end-if

        if (str.equals("/MySQL")) {  //$NON-NLS-1$
            text = setListDBInfo("mysql"); //$NON-NLS-1$
            String[] aChoose = StringUtils.aSetBufToArray(text, '\n');
            String mess = showInputDialog(CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "MySQL", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            exitWithDBSource("MySQL", mess);
            return ""; // it should return nothing
        }

        if (str.equals("/PostgreSQL")) {    //$NON-NLS-1$
            text = "PostgreSQL" + CliBroStrings.getString("CliBroDialog.Text_db_known_base"); //$NON-NLS-1$ //$NON-NLS-2$
            vPopupMsg(text);
            return "";
        }

        if (str.equals("/Lotus Notes")) { //$NON-NLS-1$

                text =  setListDBInfo("lotus"); //$NON-NLS-1$
            String[] aChoose =  StringUtils.aSetBufToArray(text, '\n');
            String mess =
                          showInputDialog(
                                          CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Lotus Notes", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                exitWithDBSource("Lotus Notes", mess);
                return "";
        } //end if

        if (str.equals("/SuSE Linux Openexchange Server")) {    //$NON-NLS-1$
            String[] aChoose =
                               StringUtils.aSetBufToArray(
                                                          "all" + NL, '\n'); //$NON-NLS-1$
            String mess =
                          showInputDialog(
                                          CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "SuSE Linux Openexchange Server", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            exitWithDBSource("SuSE Linux Openexchange Server", mess);
            return ""; // it should return nothing
        }


        if (str.equals("/Open-Xchange")) {  //$NON-NLS-1$
            String[] aChoose =
                               StringUtils.aSetBufToArray(
                                                          "all" + NL, '\n'); //$NON-NLS-1$
            String mess =
                          showInputDialog(
                                          CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "SuSE Linux Openexchange Server", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            exitWithDBSource("Open-Xchange", mess);
            return ""; // it should return nothing
        }

        // Documentum found
        if (str.equals("/Documentum")) {    //$NON-NLS-1$
            text = setListDBInfo("Documentum"); //$NON-NLS-1$
            String[] aChoose =
                               StringUtils.aSetBufToArray(
                                                          "all" + NL, '\n'); //$NON-NLS-1$
            String mess =
                          showInputDialog(
                                          CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "Documentum", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            exitWithDBSource("Documentum", mess);
            return ""; // it should return nothing
        }

        // Scalix Selection
        // check for scalix all
        if (str.matches("/Scalix/.*/All:")) //$NON-NLS-1$
         {
            String[] aChoose =
                               StringUtils.aSetBufToArray(
                                                          currentTooltip + NL, '\n');
            String mess =
                          showInputDialog(
                                          CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "system_state", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            exitWithDBSource("Scalix", mess);
            return ""; // it should return nothing
        }
        // check for scalix mail
        if (str.matches("/Scalix/.*/Mail:.*")) //$NON-NLS-1$
         {
            String[] aChoose =
                               StringUtils.aSetBufToArray(
                                                          currentTooltip + NL, '\n');
            String mess =
                          showInputDialog(
                                          CliBroStrings.getString("CliBroDialog.Text_choose_pre") + "system_state", CliBroStrings.getString("CliBroDialog.Text_choose_post"), aChoose); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            exitWithDBSource("Scalix", mess);
            return ""; // it should return nothing
        } // end-if

        // NetWare Selection
        if (str.matches("/NetWare/.*NetWare .*File System/.*")) //$NON-NLS-1$
         {
            String sub = str.replaceFirst("/NetWare/.*NetWare .*File System/", ""); //$NON-NLS-1$ //$NON-NLS-2$
            sub = removeFirstInnerSlash(sub);
            exitWithDBSource("NetWare", sub); //$NON-NLS-1$
            return "";
        }

        // The Linux side keeps a leading '/': "/NetWare/<a>Linux <b>File System/usr/x" → "/usr/x".
        if (str.matches("/NetWare/.*Linux .*File System/.*")) { //$NON-NLS-1$
            String sub = str.replaceFirst("/NetWare/.*Linux .*File System/", "/"); //$NON-NLS-1$ //$NON-NLS-2$
            exitWithDBSource("NetWare", sub);
            return "";
        }

        if (str.matches("/NetWare/.*GroupWise System/.*")) { //$NON-NLS-1$
            String sub = str.replaceFirst("/NetWare/.*GroupWise System/", ""); //$NON-NLS-1$ //$NON-NLS-2$
            sub = removeFirstInnerSlash(sub);
            exitWithDBSource("GroupWise", sub);
            return "";
        }


        if (str.matches("/NetWare/.*Novell Directory/.*")) { //$NON-NLS-1$
            String sub = str.replaceFirst("/NetWare/.*Novell Directory/", ""); //$NON-NLS-1$ //$NON-NLS-2$
            sub = removeFirstInnerSlash(sub);
            exitWithDBSource("eDirectory", sub);
            return "";
        }

        // iFolder
        if (str.matches("/NetWare/.*iFolder Store/.*")) //$NON-NLS-1$
         {
            // The iFolder store node itself becomes "all".
            String sub =
                         str.replaceFirst("/NetWare/.*iFolder Store/",
                                          "/"); //$NON-NLS-1$ //$NON-NLS-2$
            if ("/".equals(sub)) {
                sub = "all";
            }
            exitWithDBSource("iFolder", sub);
            return "";
        }

        // end NetWare

        // VCB Proxy
        if (str.startsWith("/VCB Proxy/Image/")) {   //$NON-NLS-1$
            // VCB and ESX entries keep a leading blank in place of the prefix, e.g. "/ESX
            // Server/vm1" → " vm1". The blank stays in the stored entry and is removed from the
            // text field by the trim on OK.
            str = str.replaceFirst("/VCB Proxy/Image/", " ");   //$NON-NLS-1$ //$NON-NLS-2$
            setGeneratedTaskName("VCB Proxy", str); //$NON-NLS-1$
            if (getParentTaskDialog() != null) {
                getParentTaskDialog().getTypeCB().setSelectedItem("VCB Image");  //$NON-NLS-1$
            }
        }
        if (str.startsWith("/VCB Proxy/File/")) {   //$NON-NLS-1$
            str = str.replaceFirst("/VCB Proxy/File/", " "); //$NON-NLS-1$ //$NON-NLS-2$
            setGeneratedTaskName("VCB Proxy", str); //$NON-NLS-1$
            if (getParentTaskDialog() != null) {
                getParentTaskDialog().getTypeCB().setSelectedItem("VCB File");   //$NON-NLS-1$
            }
        }
        // ESX
        if (str.compareTo("/ESX Server") == 0) {  //$NON-NLS-1$
            str = "all";  //$NON-NLS-1$
            setGeneratedTaskName("ESX Server", "_" + str);   //$NON-NLS-1$ //$NON-NLS-2$
            if (getParentTaskDialog() != null) {
                getParentTaskDialog().getTypeCB().setSelectedItem("ESX Server"); //$NON-NLS-1$
            }
            resetList();
        }

        if (str.startsWith("/ESX Server/")) { //$NON-NLS-1$
            str = str.replaceFirst("/ESX Server/", " "); //$NON-NLS-1$ //$NON-NLS-2$
            setGeneratedTaskName("ESX Server", str); //$NON-NLS-1$
            if (getParentTaskDialog() != null) {
                getParentTaskDialog().getTypeCB().setSelectedItem("ESX Server");    //$NON-NLS-1$
            }
            if (isUnixExcludeFlag()) {
                str = " ^" + str.trim() + "$"; //$NON-NLS-1$ //$NON-NLS-2$
            }

        }

        // zarafa
        if (str.startsWith("/Zarafa/"))    //$NON-NLS-1$
        {
            str = str.replaceFirst("/Zarafa/", " ");    //$NON-NLS-1$ //$NON-NLS-2$
            setGeneratedTaskName("Zarafa", str);    //$NON-NLS-1$
            if (getParentTaskDialog() != null) {
                getParentTaskDialog().getTypeCB().setSelectedItem("Zarafa");   //$NON-NLS-1$
            }
            if (isUnixExcludeFlag()) {
                str = " ^" + str.trim() + "$";  //$NON-NLS-1$ //$NON-NLS-2$
            }

        }



        if (str.compareTo("/Zarafa") == 0)  //$NON-NLS-1$
        {

                str = "all"; //$NON-NLS-1$
                setGeneratedTaskName("Zarafa", str);  //$NON-NLS-1$
                if (getParentTaskDialog() != null) {
                    getParentTaskDialog().getTypeCB().setSelectedItem("Zarafa");  //$NON-NLS-1$
                }
        }

        if (isUnixExcludeFlag()) {
            str = StringUtils.changeFromTo(str, '\\', '/');
        }
        str = StringUtils.checkDouble(str, '/');
        // NetWare volumes: "SYS:/" to "SYS:"
        if (osString.compareTo("NetWare") == 0) //$NON-NLS-1$
         {
            str = str.replaceAll(":/", ":");    //$NON-NLS-1$ //$NON-NLS-2$
        }
        iElements = StringUtils.iGetMaxCount(getListString(), ',');

        TreePath tp = tree.getLeadSelectionPath();
        if (tp == null) {
            check = " "; //$NON-NLS-1$
        } else {
            check = tp.toString(); // used to detect the root node
        } // end-if

        if (str.equals("") == true)    //$NON-NLS-1$
        {
            if (tp != null) {
                // Selecting only the root node (path text "[host]") clears the list and adds the
                // keyword "all". This is not allowed in restore (single) mode or for a task dialog
                // exclude list.
                if (check.equals("[" + hostString + "]")) // root node selects 'all'  //$NON-NLS-1$ //$NON-NLS-2$
                 {
                    if (selectionModeString.equals("single")) // restore //$NON-NLS-1$
                     {
                        return "";
                    } // end-if
                        if ((getParentTaskDialog() != null) && isGlobalExcludeFlag()) {
                        return "";
                    }
                    str = "all";    //$NON-NLS-1$
                    resetList();
                } // end-if
            } // end-if
        } // end-if
        if (str.equals("")) //$NON-NLS-1$
         {
            return ""; // nothing selected
        } // end-if
          // Unix exclude lists are regular expressions
        if (isUnixExcludeFlag()) {
            if (!StringUtils.contains(rootDirString, "/NetWare/")) {    //$NON-NLS-1$
                if (str.charAt(1) != '^') // not yet a regular expression
                 {
                    str = StringUtils.replaceString(str, ".", "\\.");   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    str = "\\." + str + "$";   //$NON-NLS-1$ //$NON-NLS-2$
                } // end-if
            } // end-if
        } // end-if
        // Once "all" is in the list, nothing more can be added. An entry equal to the new one is
        // refused as well.
        for (i = 0; i < iElements; i++) // check new entry for double or 'all'
        {
            check = StringUtils.getQuery(getListString(), ',', i);
            sesamLogger.debug("   setSelectionList() CHECK[" + i + "]:" + check); //$NON-NLS-1$ //$NON-NLS-2$
            if (check.equals("all")) //$NON-NLS-1$
             {
                text = CliBroStrings.getString("CliBroDialog.Text_keyword_all"); //$NON-NLS-1$
                sesamLogger.debug("   setSelectionList() " + text); //$NON-NLS-1$
                setErrorMsg("info_popup", text); //$NON-NLS-1$
                return "";
            } // end-if
            if (check.compareTo(str) == 0) // compare add-string and real list
             {
                text =
                      str + CliBroStrings.getString("CliBroDialog.Text_already_in_list");    //$NON-NLS-1$
                sesamLogger.debug("   setSelectionList() " + text); //$NON-NLS-1$
                setErrorMsg("info_popup", text); //$NON-NLS-1$
                return "";
            } // end-if
        } // end-for
        // Multi mode appends every new path. Single mode takes only the first one after a reset,
        // and not while a leaf other than the listed node is selected (restoreTargetIsFile). Each
        // entry ends with ',': "" → "/etc," → "/etc,/var,".
        if (selectionModeString.compareTo("multi") == 0 || (selectionModeString.compareTo("single") == 0 //$NON-NLS-1$ //$NON-NLS-2$
                        && iPathCounter == 0 && !restoreTargetIsFile)) {
            setListString(getListString() + str + ","); //$NON-NLS-1$
            sumDisplayTextField.setText(getListString());
            iPathCounter++;
            text = CliBroStrings.getString("CliBroDialog.Text_add_pre") + str + CliBroStrings.getString("CliBroDialog.Text_add_post");   //$NON-NLS-1$ //$NON-NLS-2$
            bPopup = false;
        } else {
            // restore list may contain only one element
            text =
                  CliBroStrings.getString("CliBroDialog.Text_only_dir") + selectionModeString + ")";    //$NON-NLS-1$//$NON-NLS-2$
        } // end-if


        // Accepted paths show no popup; only the single-mode refusal does.
        if (bPopup) {
            setErrorMsg("info_popup", text);//$NON-NLS-1$
        }
        sesamLogger.debug("   setSelectionList() LIST:" + getListString()); //$NON-NLS-1$
        return getListString();

    }

    private String removeFirstInnerSlash(String str) {
        // Removes the first '/' that is not at index 0: "SYS:/data/x" → "SYS:data/x". A string
        // with no slash, or whose first slash is at index 0, is returned unchanged.
        int k = str.indexOf('/');
        if (k > 0) {
            str = str.substring(0, k) + str.substring(k +1);
        }

        return str;
    }

    /**
     * TreePath path to pure directory path
     * @return absolute Path
     */
    private String getPathFromNode(final TreePath tp) {
        sesamLogger.debug("CliBroDialog.getPathFromNode()..."); //$NON-NLS-1$
        // TreePath.toString() gives "[e0, e1, ..., en]" from the nodes' texts joined by ", ". The
        // brackets are cut off and the rest is split on ','. One leading blank is dropped per
        // element and the root element e0 is skipped. Example: "[host, /, usr, lib]" → "/" →
        // "/usr" → "/usr/lib". A '/' is inserted only when neither side already has one.
        String check = tp.toString();
        String rootDir = ""; //$NON-NLS-1$
        int iPos = 0;
        int iStartPos = 0;
        int iCounter = 0;
        String sub = ""; //$NON-NLS-1$
        String in = check.substring(1, check.length() - 1);
        char cX = ',';
        sesamLogger.info("CliBroDialog.getPathFromNode: " + in); //$NON-NLS-1$
        do {
            iPos = in.indexOf(cX, iStartPos);
            if (iPos == -1) {
                // last entry
                sub = in.substring(iStartPos, in.length());
            } else {
                sub = in.substring(iStartPos, iPos);
            } // end-if
            if (sub.charAt(0) == ' ') {
                sub = sub.substring(1, sub.length());
            } // end-if
            if (iCounter > 0) { // skip the root node
                if (rootDir.endsWith(SLASH) || sub.startsWith(SLASH)) {
                    rootDir = rootDir + sub;
                } else {
                    rootDir = rootDir + SLASH + sub;
                } // end-if
            } // end-if
            iCounter++;
            iStartPos = iPos + 1;
        } while (iPos != -1); // end-do
        // A Windows drive path picked up a leading slash while joining: "/C:/Data" becomes
        // "C:/Data". Index 2 is the colon after the drive letter.
        if (rootDir.length() > 2) {
            if (rootDir.charAt(0) == '/' && rootDir.charAt(2) == COLON) {
                rootDir = rootDir.substring(1, rootDir.length());
            } // end-if
        } // end-if
        sesamLogger.info("   getPathFromNode() " + rootDir); //$NON-NLS-1$
        return rootDir;
    } // getPathFromNode end

    /**
     * parses a listing line and adds the matching child node
     * @param line
     * @param dmtNode
     */
    private void addChildNode(String line, DefaultMutableTreeNode dmtNode) {
        SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

        String file = ""; //$NON-NLS-1$
        String type = ""; //$NON-NLS-1$
        String name = ""; //$NON-NLS-1$
        String tmp = ""; //$NON-NLS-1$
        String creDate = ""; //$NON-NLS-1$
        String modDate = ""; //$NON-NLS-1$
        String fileSize = ""; //$NON-NLS-1$
        String user = ""; //$NON-NLS-1$
        String addInfo = ""; //$NON-NLS-1$
        String toolTip = ""; //$NON-NLS-1$

        // re-decode the ISO-8859-1 line as UTF-8
        Charset charsetISO = Charset.forName("ISO-8859-1");
        Charset charsetUTF8 = Charset.forName("UTF-8");
        CharsetDecoder decoderUTF8 = charsetUTF8.newDecoder();

        String subString = line;
        try
        {
            ByteBuffer bbuf = charsetISO.encode(subString);
            CharBuffer cbuf = decoderUTF8.decode(bbuf);
            subString = cbuf.toString();
        }
        catch (Exception e)
        {
            sesamLogger.warn("Do not convert bcs. of exception " + e);
        }
        line = subString;

        if (line.compareTo("") == 0) //$NON-NLS-1$
         {
            return;
        }

        // Expected line layout: "<path>" <type> <cdate> <ctime> <mdate> <mtime> <size> <user>
        // <addinfo>. Field 1 on '"' is the quoted path and field 2 is everything after it. That
        // remainder starts with the blank behind the closing quote, which is why the type is taken
        // as field 1 on ' ' and the dates, size, user and extra info as fields 2 to 8.
        file = StringUtils.getQuery(line, '"', 1);
        // The path passes through setErrorMsg, so a known error text sent in place of a listing
        // line is replaced by its localized message and may pop up. An empty path becomes the
        // Error_space text and sets failureMessage. setSelectionList then refuses selections until
        // the next listing clears it.
        file = setErrorMsg("silent", file); //$NON-NLS-1$
        sesamLogger.debug("CliBroDialog.addChildNode() file: '" + file + "'");
        name = StringUtils.getQuery(file, '/', -1);
        tmp = StringUtils.getQuery(line, '"', 2);

        type = StringUtils.getQuery(tmp, ' ', 1);
        sesamLogger.info("CliBroDialog.addChildNode() type: '" + type + "'");
        creDate = StringUtils.getQuery(tmp, ' ', 2) + " " + StringUtils.getQuery(tmp, ' ', 3);

        modDate = StringUtils.getQuery(tmp, ' ', 4) + " " + StringUtils.getQuery(tmp, ' ', 5);
        fileSize = StringUtils.getQuery(tmp, ' ', 6);
        user = StringUtils.getQuery(tmp, ' ', 7);
        addInfo = StringUtils.getQuery(tmp, ' ', 8);
        sesamLogger.info("CliBroDialog.addChildNode() addInfo: '" + addInfo + "'");
        if (type == null || type.length() == 0) {
            return; // ignore
        }


        // set tooltip
        if (!modDate.equals("") && !fileSize.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
            toolTip =
                      CliBroStrings.getString("CliBroDialog.Text_create") + modDate + CliBroStrings.getString("CliBroDialog.Text_size") + fileSize   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                      + CliBroStrings.getString("CliBroDialog.Text_bytes");    //$NON-NLS-1$
        }

        sesamLogger.info("   addChildNode() name:'" + name + "' type=" + type //$NON-NLS-1$
                        + " cre: '" + creDate + "' mod: '" + modDate + "' size=" + fileSize);    //$NON-NLS-1$ //$NON-NLS-2$

        DefaultMutableTreeNode dmtChild = null;
        // Only types starting with 'd' or 'f' create nodes. The second character picks the icon in
        // addDirectory and addFile, so every type must have at least two characters, e.g. "d_",
        // "dm", "fl".
        if (type.charAt(0) == 'd') // dir
         {
            dmtChild = addDirectory(file, type, toolTip, addInfo, name);
            // addDatabase gives null for ESX Server or VCB Proxy entries outside a task dialog;
            // such entries are left out of the tree.
            if (dmtChild != null) {
                // A directory gets a Boolean placeholder child so the tree draws an expand handle.
                // Its real children are listed only when it is expanded (DirExpansionListener).
                dmtChild.add(new DefaultMutableTreeNode(new Boolean(true)));
                dmtNode.add(dmtChild);
            }
        } else
            if (type.charAt(0) == 'f') {  // file
            // A file whose last name element is exactly "BSR" is shown as bare system recovery,
            // whatever its second type letter.
            if (name.compareTo("BSR") == 0) { //$NON-NLS-1$
                dmtChild = addBareSystemRecovery(file, type, toolTip);
            } else {
                dmtChild = addFile(file, type, toolTip, addInfo, tmp);
            } // end-if
            dmtNode.add(dmtChild);
        } // end-if
    } // end-addChildNode


    /**
     * Adds an entry in tree.
     * @param file
     * @param type
     * @return child node
     */
    private DefaultMutableTreeNode addDeviceDirectory(String file, String type) {
        String tip = CliBroStrings.getString("CliBroDialog.Text_win32_drive");  //$NON-NLS-1$
        if (sepKeywordsHash != null)
        {
            String tmpTip = (String) sepKeywordsHash.get("sm_ini");  //$NON-NLS-1$
            if (tmpTip != null) {
                if (tmpTip.indexOf(':') > 0) {
                    tip += " sm_ini=" + tmpTip;   //$NON-NLS-1$
                }
            }
        }
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DISK,
                        new CliBroFileNodeView(this, file, type, tip)));
    } // addDeviceDirectory


    /**
     * Adds an entry in tree.
     * @param file
     * @param type
     * @return child node
     */
    private DefaultMutableTreeNode addLinkDirectory(String file, String type) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FOLDERLINK,
                        new CliBroFileNodeView(this, file, type, null)));
    } // addLinkDirectory


    /**
     * Adds an entry in tree.
     * @param file
     * @param type
     * @param toolTip
     * @param addInfo
     * @return child node
     */
    private DefaultMutableTreeNode addMountDirectory(String file, String type, String toolTip, String addInfo) {
        String tip = toolTip;
        if (!addInfo.equals("")) //$NON-NLS-1$
        {
            tip = toolTip + " " + addInfo; //$NON-NLS-1$
        }
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_MOUNT,
                        new CliBroFileNodeView(this, file, type, tip)));
    } // addMountDirectory

    /**
     * Adds an entry in tree.
     * @param file
     * @param type
     * @return child node
     */
    private DefaultMutableTreeNode addCdRom(String file, String type, String toolTip, String addInfo) {
        String tip = toolTip;
        if (!addInfo.equals("")) //$NON-NLS-1$
        {
            tip = toolTip + " " + addInfo; //$NON-NLS-1$
        }
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_CDROM,
                        new CliBroFileNodeView(this, file, type, tip)));
    } // addCdRom


    /**
     * Adds an entry in tree.
     * @param file
     * @param type
     * @param toolTip
     * @return child node
     */
    private DefaultMutableTreeNode addDbNetwareDirectory(String file, String type, String toolTip) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNETWARE,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addDbNetwareDirectory


    /** Adds an entry in tree.
     * type[0]=dir, type[1]=virtual
     * @param file
     * @param type the type
     * @param toolTip
     * @return child node
     */
    private DefaultMutableTreeNode addDbVCBDirectory(String file, String type, String toolTip) {
        Icon icon = CliBroIcons.ICON_DBVCB;
        // A second type letter 'v' marks a virtual disk; everything else gets the VCB icon.
        if (type.charAt(1) == 'v') {
            icon = CliBroIcons.ICON_VIRTUAL_DISK;
        } // end-if

        return new DefaultMutableTreeNode(new CliBroIconData(icon,
                        new CliBroFileNodeView(this, file, type, toolTip)));

    } // addDbVCBDirectory


    /**
     * Adds an entry in tree.
     * @param file
     * @param type
     * @return child node
     */
    private DefaultMutableTreeNode addFolder(String file, String type, String toolTip) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FOLDER,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addFolder


    private DefaultMutableTreeNode addFile(String file, String type, String toolTip, String addInfo, String tmp) {
        DefaultMutableTreeNode dmtChild = null;
        if (type.charAt(1) == 'l') { // link file
            dmtChild = addLinkFile(file, type, toolTip);
        } else if (type.charAt(1) == 's') { // socket
            dmtChild = addSocket(file, type, toolTip);
        } else if (type.charAt(1) == 'p') { // pipe
            dmtChild = addPipe(file, type, toolTip);
        } else if (type.charAt(1) == 'c') { // char device
            dmtChild = addCharDevice(file, type, toolTip);
        } else if (type.charAt(1) == 'k') { // block device
            dmtChild = addBlockDevice(file, type, toolTip);
        } else if (type.charAt(1) == 'x') // executable file
        {
            dmtChild = addExec(file, type, toolTip);
        } else if (type.charAt(1) == 'v') // virtual
        {
            dmtChild = addVirtualMachine(file, type, toolTip, addInfo, tmp);
        } else if (type.charAt(1) == 'b') // database
        {
            dmtChild = addFileDatabase(file, type, toolTip, addInfo, tmp);
        } else {
            dmtChild = addRegularFile(file, type, toolTip);
        } // end-if
        sesamLogger.debug("\n   adding  dmtChild '" + dmtChild.toString() + "'");
        return dmtChild;
    }


    /** Adds an entry in tree.
     *  type[1] = l
     * @param file
     * @param type
     * @param toolTip
     * @return child node
     */
    private DefaultMutableTreeNode addLinkFile(String file, String type, String toolTip) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FILELINK,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addLinkFile


    /** Adds an entry in tree.
     *  type[1] = s
     * @param file
     * @param type
     * @param toolTip
     * @return child node
     */
    private DefaultMutableTreeNode addSocket(String file, String type, String toolTip) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_SOCKET,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addSocket


    /** Adds an entry in tree.
     *  type[1] = p
     * @param file
     * @param type
     * @param toolTip
     * @return child node
     */
    private DefaultMutableTreeNode addPipe(String file, String type, String toolTip) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_PIPE,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addPipe


    /** Adds an entry in tree.
     *  type[1] = c
     * @param file
     * @param type
     * @param toolTip
     * @return child node
     */
    private DefaultMutableTreeNode addCharDevice(String file, String type, String toolTip) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_CHARDEV,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addCharDevice


    /** Adds an entry in tree.
     *  type[1] = k
     * @param file
     * @param type
     * @param toolTip
     * @return  child node
     */
    private DefaultMutableTreeNode addBlockDevice(String file, String type, String toolTip) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_BLOCKDEV,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addBlockDevice

    /** Adds an entry in tree.
     *  type[1] = x
     * @param file
     * @param type
     * @param toolTip
     * @return child node
     */
    private DefaultMutableTreeNode addExec(String file, String type, String toolTip) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_EXEC,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addExec

    /** Adds an entry in tree.
     *  name ='BSR'
     * @param file
     * @param type
     * @param toolTip
     * @return  child node
     */
    private DefaultMutableTreeNode addBareSystemRecovery(String file, String type, String toolTip) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_BARE_SYSTEM_RECOVERY,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addBareSystemRecovery


    /** @param file
     * @param type
     * @param toolTip
     * @param addInfo
     * @param tmp
     * @return child node
     */
    private DefaultMutableTreeNode addVirtualMachine(String file, String type, String toolTip, String addInfo, String tmp) {
        Icon vmIcon = CliBroIcons.ICON_VIRTUAL_MACHINE;
        if (StringUtils.contains(tmp, ".vmdk")) { //$NON-NLS-1$
            vmIcon = CliBroIcons.ICON_VIRTUAL_DISK;
        } else
                if (StringUtils.contains(tmp, ".vmsn")) { //$NON-NLS-1$
            vmIcon = CliBroIcons.ICON_VIRTUAL_SNAPSHOT;
        }
        // The tooltip is the ninth comma-separated field of the listing remainder, when present.
        addInfo = StringUtils.getQuery(tmp, ',', 8);
        if (!addInfo.equals("")) //$NON-NLS-1$
        {
            toolTip = addInfo;
        }
        return new DefaultMutableTreeNode(new CliBroIconData(vmIcon,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addVirtualMachine


    /**
     * @param file
     * @param type
     * @param toolTip
     * @param addInfo
     * @return child node
     */
    private DefaultMutableTreeNode addDatabase(String file, String type, String toolTip, String addInfo) {
        String tip = toolTip;
        sesamLogger.info("add DB" + file);   //$NON-NLS-1$
        if (!addInfo.equals("")) //$NON-NLS-1$
        {
            tip = toolTip + " " + addInfo; //$NON-NLS-1$
        }

        return addDatabase(file, type, tip);
    }

    private DefaultMutableTreeNode addDatabase(String file, String type, String tip)
    {
        if (file.equals("Scalix")) //$NON-NLS-1$
            return addScalixDatabase(file, type, tip);
        if (file.equals("Zarafa")) //$NON-NLS-1$
            return addZarafaDatabase(file, type, tip);
        if (file.equals("NetWare")) //$NON-NLS-1$
            return addDbNetwareDatabase(file, type, tip);
        if (file.equals("ESX Server")) { //$NON-NLS-1$
            // ESX Server and VCB Proxy are shown only for a task dialog; elsewhere null is
            // returned and the entry is skipped. Names other than those checked get the generic
            // database icon.
            if (parentTaskDialog != null) { // ESX Host Ressources
                    return addDbEsxDatabase(file, type, tip);
            }
        } else if (file.equals("VCB Proxy")) { //$NON-NLS-1$
            if (parentTaskDialog != null) {
                return addDbEsxDatabase(file, type, tip);
            }
        }
        else
        {
            return addUnknownDatabase(file, type, tip);
        }

        return null;
    }

    private DefaultMutableTreeNode addScalixDatabase(String file, String type, String tip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBSCALIX,
                                                             new CliBroFileNodeView(this, file, type, tip)));
    }

    private DefaultMutableTreeNode addZarafaDatabase(String file, String type, String tip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBZARAFA,
                        new CliBroFileNodeView(this, file, type, tip)));
    }

    private DefaultMutableTreeNode addDbNetwareDatabase(String file, String type, String tip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNETWARE,
            new CliBroFileNodeView(this, file, type, tip)));
    }

    private DefaultMutableTreeNode addDbEsxDatabase(String file, String type, String tip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBESX,
                   new CliBroFileNodeView(this, file, type, tip)));
    }

    private DefaultMutableTreeNode addUnknownDatabase(String file, String type, String tip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB,
                        new CliBroFileNodeView(this, file, type, tip)));
    }

    /**
     * @param file
     * @param type
     * @param toolTip
     * @param addInfo
     * @param tmp
     * @return child node
     */
    private DefaultMutableTreeNode addFileDatabase(String file, String type, String toolTip, String addInfo, String tmp) {
        DefaultMutableTreeNode dmtChild = null;
        sesamLogger.debug("CliBroDialog.vTreeCaller() DB=" + file);   //$NON-NLS-1$
        // Database files are matched on the whole path text, not on its last element.
        if (file.equals("system_state")) { //$NON-NLS-1$
            dmtChild = addDbSystemDatabase(file, type, toolTip);
        } else
            if (file.equals("SuSE Linux Openexchange Server")) { //$NON-NLS-1$
            dmtChild = addDbSloxDatabase(file, type, toolTip);
        } else
                if (file.equals("Open-Xchange")) {   //$NON-NLS-1$
            dmtChild = addDbOxDatabase(file, type, toolTip);
        } else
                if (file.equals("Documentum")) {  //$NON-NLS-1$
            dmtChild = addDbDocuDatabase(file, type, toolTip);
        } else
                if (file.equals("MySQL")) {   //$NON-NLS-1$
            dmtChild = addDbMysqlDatabase(file, type, toolTip);
        } else
                if (file.equals(".*GroupWise.*")) {   //$NON-NLS-1$
            dmtChild = addDbGroupwiseDatabase(file, type, toolTip);
        } else
                if (file.matches(".*NetWare.*")) {    //$NON-NLS-1$
            dmtChild = addDbNetwareFileDatabase(file, type, toolTip);
        } else
        if (file.equals("PostgreSQL")) {  //$NON-NLS-1$
            dmtChild = addDbPostgresDatabase(file, type, toolTip);
        } else
                if (file.matches("/Scalix/.*/All:")) {    //$NON-NLS-1$
            dmtChild = addDbScalixAllDatabase(file, type, toolTip, addInfo);
        } else
                if (file.matches("/Scalix/.*/Mail:/.*")) { //$NON-NLS-1$
            dmtChild = addDbScalixMailDatabase(file, type, toolTip, addInfo);
        } else
                if (file.matches("/Zarafa.*")) {  //$NON-NLS-1$
            dmtChild = addDbZarafaFileDatabase(file, type, tmp);
        } else
                if (file.equals("ESX Server")) { //$NON-NLS-1$
                dmtChild = addDbEsxFileDatabase(file, type, toolTip);
        } else {
            dmtChild = addDefaultDatabase(file, type, toolTip);

        } // end-if
        return dmtChild;
    }

    private DefaultMutableTreeNode addDbSystemDatabase(String file, String type, String toolTip)
    {
        String tip = ""; //$NON-NLS-1$
        if (sepKeywordsHash != null) {
            String tmpTip = (String) sepKeywordsHash.get("client_os");    //$NON-NLS-1$
            if (tmpTip != null) {
                tip = tmpTip;
            } // end-if
        }
        if (tip.equals("")) //$NON-NLS-1$
        {
            return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB,
                    new CliBroFileNodeView(this, file, type, null)));
        } else {
            return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB,
                            new CliBroFileNodeView(this, file, type, tip)));
        }
    } // addDbSystemDatabase

    private DefaultMutableTreeNode addDbSloxDatabase(String file, String type, String toolTip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBSLOX,
                        new CliBroFileNodeView(this, file, type, null)));
    }

    private DefaultMutableTreeNode addDbOxDatabase(String file, String type, String toolTip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBOX,
                        new CliBroFileNodeView(this, file, type, null)));
    }

    private DefaultMutableTreeNode addDbDocuDatabase(String file, String type, String toolTip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBDOCU,
                        new CliBroFileNodeView(this, file, type, null)));
    }

    private DefaultMutableTreeNode addDbMysqlDatabase(String file, String type, String toolTip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBMYSQL,
                        new CliBroFileNodeView(this, file, type, null)));
    }

    private DefaultMutableTreeNode addDbGroupwiseDatabase(String file, String type, String toolTip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBGROUPWISE,
                        new CliBroFileNodeView(this, file, type, null)));
    }

    private DefaultMutableTreeNode addDbNetwareFileDatabase(String file, String type, String toolTip)
    {
        sesamLogger.debug("CliBroDialog.vTreeCaller() NetWare");  //$NON-NLS-1$
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNETWARE,
                        new CliBroFileNodeView(this, file, type, null)));
    }

    private DefaultMutableTreeNode addDbPostgresDatabase(String file, String type, String toolTip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBPOSTGRES,
                        new CliBroFileNodeView(this, file, type, null)));
    }

    private DefaultMutableTreeNode addDbScalixAllDatabase(String file, String type, String toolTip, String addInfo)
    {
        String tip = ""; //$NON-NLS-1$
        // addInfo must not be empty; its first character is dropped for the tooltip.
        tip = addInfo.substring(1);
        sesamLogger.debug("CliBroDialog.vTreeCaller() tmpTip=" + tip);    //$NON-NLS-1$
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB,
                        new CliBroFileNodeView(this, file, type, tip)));
    }

    private DefaultMutableTreeNode addDbScalixMailDatabase(String file, String type, String toolTip, String addInfo)
    {
        String tip = ""; //$NON-NLS-1$
        tip = addInfo.substring(1);
        sesamLogger.debug("CliBroDialog.vTreeCaller() tmpTip=" + tip); //$NON-NLS-1$
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBMAILFOLDER,
                        new CliBroFileNodeView(this, file, type, tip)));
    }

    private DefaultMutableTreeNode addDbZarafaFileDatabase(String file, String type, String tmp)
    {
        String tip = null;
        // The tooltip is the text after the first comma and the blank behind it: " fb ..., Box" →
        // "Box". Without a comma beginIndex is 1, and the tip is tmp minus its first character.
        int beginIndex = tmp.indexOf(',') + 2;

        if (beginIndex > 0)
            tip = tmp.substring(beginIndex);

        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_USER,
                        new CliBroFileNodeView(this, file, type, tip)));
    }

    private DefaultMutableTreeNode addDbEsxFileDatabase(String file, String type, String toolTip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBESX,
                        new CliBroFileNodeView(this, file, type, null)));
    }

    private DefaultMutableTreeNode addDefaultDatabase(String file, String type, String toolTip)
    {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB,
                        new CliBroFileNodeView(this, file, type, null)));
    }

    /**
     * Adds an entry in tree.
     * @param file
     * @param type
     * @param toolTip
     * @return child node
     */
    private DefaultMutableTreeNode addRegularFile(String file, String type, String toolTip) {
        return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FILE,
                        new CliBroFileNodeView(this, file, type, toolTip)));
    } // addRegularFile

    /**
     * @param file
     * @param type
     * @param toolTip
     * @param addInfo
     * @param name
     * @return child node
     */
    private DefaultMutableTreeNode addDirectory(String file, String type, String toolTip, String addInfo, String name) {
        DefaultMutableTreeNode dmtChild = null;
        if (type.charAt(1) == 't') {
            dmtChild = addDeviceDirectory(file, type);
        } else
                if (type.charAt(1) == 'l') {
            dmtChild = addLinkDirectory(file, type);
        } else
                if (type.charAt(1) == 'm') // add mount point
        {
            dmtChild = addMountDirectory(file, type, toolTip, addInfo);
        } else
                if (type.charAt(1) == 'b') // add a database
         {
            dmtChild = addDatabase(file, type, toolTip, addInfo);
        } else
                if (type.charAt(1) == 'r') // add cd rom
         {
            dmtChild = addCdRom(file, type, toolTip, addInfo);
        } else
                if (type.charAt(1) == 'v') // VCB //$NON-NLS-1$
         {
            dmtChild = addDbVCBDirectory(file, type, toolTip);
        } else
                if (name.compareTo("NetWare") == 0) //$NON-NLS-1$
        {
            dmtChild = addDbNetwareDirectory(file, type, toolTip);
        } else
                    if (name.compareTo("VCB Proxy") == 0) { //$NON-NLS-1$
            dmtChild = addDbVCBDirectory(file, type, toolTip);
        } else {
            dmtChild = addFolder(file, type, toolTip);
        }
        return dmtChild;
    } // addDirectory end

    void retrieveTreeForNode(String rootDir, DefaultMutableTreeNode dmtNode, int iTrace) {
        sesamLogger.debug("CliBroDialog.retrieveTreeForNode()..."); //$NON-NLS-1$
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String cmd = ""; //$NON-NLS-1$
        String err = ""; //$NON-NLS-1$
        // Cleared before every listing. While it holds text, setSelectionList refuses every
        // selection and shows this message instead, so a failed listing blocks selection until the
        // next listing.
        failureMessage = ""; //$NON-NLS-1$
        sesamLogger.debug("   retrieveTreeForNode() VIA:" + getAccessCommand()); //$NON-NLS-1$
        // Same drive rule as in getPathFromNode: "/C:/x" is listed as "C:/x".
        if (rootDir.length() > 2) {
            if (rootDir.charAt(0) == '/' && rootDir.charAt(2) == COLON) {
                rootDir = rootDir.substring(1, rootDir.length());
            } // end-if
        } // end-if
        currentTreeNodeDMTN =  dmtNode;

        // Dispatch on access mode: "java" lists the local file system, "dir" uses the Windows dir
        // command, "ctrl" uses the CTRL socket, "rmi" uses the RMI execution service, and anything
        // else (default "exec") runs sm_client as a local process.
        if (getAccessCommand().compareTo("java") == 0) // call java procedures //$NON-NLS-1$
        {
            retrieveTreeViaJava(dmtNode, rootDir);
        } else
            if (getAccessCommand().compareTo("dir") == 0) {    //$NON-NLS-1$
            retrieveTreeViaDir(dmtNode, rootDir);
        } else {
            if (getAccessCommand().compareTo("ctrl") == 0) { // call sm_client via CTRL socket //$NON-NLS-1$
                cmd = retrieveTreeViaSocket(dmtNode, rootDir);
            } else
                if (getAccessCommand().compareTo("rmi") == 0) {  //$NON-NLS-1$
                cmd = retrieveTreeViaRmi(dmtNode, rootDir);
                if (null == cmd)
                    return;
            } else {
                cmd = retrieveTreeViaProcess(dmtNode, rootDir);
            } // end-if
        } // end-if
        // hints for the user
        if (err.compareTo("") != 0) // common errors
         {
            err = setErrorMsg("info_popup", err); //$NON-NLS-1$
            failureMessage = err;
        } // end-if
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } // retrieveTreeForNode end


    /** Runs sm_client dir as local process and adds the listing.
     * @param dmtNode
     * @param rootDir
     * @return cmd (execute)
     */
    private String retrieveTreeViaProcess(DefaultMutableTreeNode dmtNode, String rootDir) {
        BufferedReader in = null;
        String line = "";   //$NON-NLS-1$
        String cmd = "";    //$NON-NLS-1$
        String err = "";    //$NON-NLS-1$
        try {
            // The path is quoted so names with blanks stay one argument.
            cmd = SM_CLIENT + " dir \"" + rootDir + "\"";  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$

            sesamLogger.debug("   retrieveTreeViaProcess() TRY: '" + cmd + "'");   //$NON-NLS-1$ //$NON-NLS-2$
            Process p = Runtime.getRuntime().exec(cmd);
            try {
                in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                while ((line = in.readLine()) != null) // we got something
                {
                    sesamLogger.debug("   retrieveTreeViaProcess() GOT:" + line); //$NON-NLS-1$
                    addChildNode(line, dmtNode);
                } // end-while
                sesamLogger.debug("   retrieveTreeViaProcess() DONE: '" + cmd + "'");  //$NON-NLS-1$ //$NON-NLS-2$
            } catch (Exception ex2) {
                err = ex2.toString();
                sesamLogger.error("   retrieveTreeViaProcess() '" + err + "'");  //$NON-NLS-1$//$NON-NLS-2$
            } // end-try
        } catch (Exception ex) {
            err = ex.toString();
            sesamLogger.error("   retrieveTreeViaProcess() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        } // end-try
        return cmd;
    } // retrieveTreeViaProcess

    /**
     * Runs sm_client dir via the RMI execution service and adds the listing.
     * @param dmtNode
     * @param rootDir
     * @return cmd or null on failure
     */
    private String retrieveTreeViaRmi(DefaultMutableTreeNode dmtNode, String rootDir) {
        BufferedReader in = null;
        String line = ""; //$NON-NLS-1$
        String cmd = "";  //$NON-NLS-1$
        String buf = "";  //$NON-NLS-1$

        // Both RMI prerequisites are checked first. Each failure sets failureMessage, shows a
        // forced popup and returns null.
        if (null == rmiCtrdName) {
            buf = "GOT NO RMI SERVER NAME"; //$NON-NLS-1$
            failureMessage = buf;
            sesamLogger.debug("CliBroDialog.retrieveTreeViaRmi() " + buf); //$NON-NLS-1$
            setErrorMsg("info_popup", buf);   //$NON-NLS-1$
            return null;
        }

        if (null == hostConnection) {
            buf = "GOT NO DB CONNECTION ON"; //$NON-NLS-1$
            failureMessage = buf;
            sesamLogger.debug("CliBroDialog.retrieveTreeViaRmi() " + buf + " " + rmiCtrdName); //$NON-NLS-1$ //$NON-NLS-2$
            setErrorMsg("info_popup", buf);   //$NON-NLS-1$
            return null;
        }

        sesamLogger.debug("   retrieveTreeViaRmi() hostConnection:" + hostConnection); //$NON-NLS-1$
        ExeService exe =  new CajoExeAccess(hostConnection);

        sesamLogger.debug("   retrieveTreeViaRmi() SERVICE STATUS:'" //$NON-NLS-1$
                        + exe.isAvailable() + "'"); //$NON-NLS-1$

        if (exe.isInitSucessful()) {
            // The registry and Linux scans run only when the root is listed.
            if (rootDir.equals("/"))  //$NON-NLS-1$
            {
                if ((platformString.equals("WNT")|| platformString.equals("Windows")) && checkWin32Registry) { //$NON-NLS-1$ //$NON-NLS-2$
                    scanWin32Client(exe, dmtNode);
                }
                if (platformString.equalsIgnoreCase("Linux")) { //$NON-NLS-1$
                    scanLinuxClient(exe, dmtNode);
                } // end-if

            } // end-if
            cmd = SM_CLIENT
                 + "\"" + "dir" + "\"" + "\""  + rootDir + "\"" + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            sesamLogger.debug("   retrieveTreeViaRmi() TRY '" + cmd + "'" + " for CTRL Host " + hostString); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            // NetWare clients and /NetWare paths are listed by sm_client on the RMI server
            // (rmiCtrdName, as rmiDefaultUsername), with the client name passed as an argument.
            // All other paths run on the client itself as rootUserName.
            if (platformString.equalsIgnoreCase("NetWare")) //$NON-NLS-1$
             {
                cmd = SM_CLIENT + "\"" + "dir" + "\"" + hostString + "\"" + "\""  + rootDir + "\"" + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                // "ISO8859-1" matches the re-decoding done in addChildNode.
                buf = exe.executeClient(rmiCtrdName, rmiDefaultUsername, cmd, 0, "ISO8859-1"); //$NON-NLS-1$
            } else
                if (rootDir.startsWith("/NetWare")) { //$NON-NLS-1$
                cmd = SM_CLIENT + "\"" + "dir" + "\"" + hostString + "\"" + "\""  + rootDir + "\"" + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                buf = exe.executeClient(rmiCtrdName, rmiDefaultUsername, cmd, 0, "ISO8859-1"); //$NON-NLS-1$
            } else {
                buf = exe.executeClient(hostString, rootUserName, cmd, 0, "ISO8859-1"); //$NON-NLS-1$
            } // end-if
            try {
                in = new BufferedReader(new StringReader(buf));
                while ((line = in.readLine()) != null) // we got something

                {
                    addChildNode(line, dmtNode);
                } // end-while
            } catch (IOException e) {
                failureMessage = e.toString();
            } // end-try
        } else {
            failureMessage = "retrieveTreeViaRmi() SERVICE NOT AVIABLE " + rmiCtrdName; //$NON-NLS-1$
            sesamLogger.debug(failureMessage);
            // null tells retrieveTreeForNode to stop without further handling.
            return null;
        }
        return cmd;
    } // retrieveTreeViaRmi end


    /** Sends sm_client dir to the CTRL socket of the client and adds the listing.
     * @param dmtNode
     * @param rootDir
     * @return cmd
     */
    private String retrieveTreeViaSocket(DefaultMutableTreeNode dmtNode, String rootDir) {
        Socket socket = null;
        BufferedReader in = null;
        PrintWriter out = null;
        String line = "";   //$NON-NLS-1$
        String cmd = "";    //$NON-NLS-1$
        String err = "";    //$NON-NLS-1$
        if (osString.compareTo("NetWare") == 0) //$NON-NLS-1$
         {
            cmd = SM_CLIENT + "\"dir\"" + rootDir + ""; //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            cmd = SM_CLIENT + "\"dir\"" + rootDir; //$NON-NLS-1$
        } // end-if

        try {

            // create socket
            sesamLogger.debug("   treeCallerCtrl() Try: create socket on host '" + hostString + "' Port=" + iSocketPort + " FOR " + cmd); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            socket = new Socket(hostString, iSocketPort);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out = new PrintWriter(socket.getOutputStream(), true);
            try {
                // leading zero byte, user name, zero byte
                out.print("\0"); //$NON-NLS-1$
                out.flush();
                out.print(System.getProperty("user.name")); //$NON-NLS-1$
                out.flush();
                out.print("\0"); //$NON-NLS-1$

                out.flush();

                sesamLogger.debug("   treeCallerCtrl() Try: write " + cmd + " to socket as user " + System.getProperty("user.name")); //$NON-NLS-1$ //$NON-NLS-2$
                out.print(cmd);
                out.flush();
                out.print("\0"); //$NON-NLS-1$
                out.flush();
                sesamLogger.debug("   treeCallerCtrl() Try: read from socket");   //$NON-NLS-1$
                // Reply: one status byte, then listing lines until the peer closes the stream.
                int iExitStatus = in.read(); // exit status
                sesamLogger.debug("   treeCallerCtrl() Try: read status=" + iExitStatus);    //$NON-NLS-1$
                while ((line = in.readLine()) != null) // we got something
                {
                    addChildNode(line, dmtNode);
                } // end-while

                out.close();
                in.close();
                socket.close();
            } catch (Exception ex3) {
                err = ex3.toString();
                sesamLogger.error("   treeCallerCtrl() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
            } // end-try
        } catch (Exception ex4) {
            err = ex4.toString();
            sesamLogger.error("   treeCallerCtrl() '" + err + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        } // end-try
        return cmd;
    } // retrieveTreeViaSocket

    /** lists the directory with the Windows dir command */
    private void retrieveTreeViaDir(DefaultMutableTreeNode dmtNode, String rootDir) {
        smClientFormat("dir", rootDir, dmtNode); //$NON-NLS-1$
    } // retrieveTreeViaDir


    /**  lists the local file system via java
     * @param dmtNode
     * @param rootDir
     */
    private void retrieveTreeViaJava(DefaultMutableTreeNode dmtNode, String rootDir) {
        BufferedReader in = null;
        String buf = "";  //$NON-NLS-1$
        String line = "";    //$NON-NLS-1$
        // Databases are added above the file entries only when "/" is listed.
        if (rootDir.equals("/")) // add databases at the root //$NON-NLS-1$
         {
            getDataBase(dmtNode);
        } // end-if
        buf = smClientDir(rootDir);
        try {
            in = new BufferedReader(new StringReader(buf));
            while ((line = in.readLine()) != null) // we got something
            {
                addChildNode(line, dmtNode);
            } // end-while
        } catch (IOException e) {
            failureMessage = e.toString();
        } // end-try
    } // retrieveTreeViaJava end


    /**
     * Returns the <code>FileNode</code> for the DefaultMutableTreeNode
     * @param node
     * @param rootDir
     * @return FileNode
     */
    CliBroFileNodeView getFileNode(DefaultMutableTreeNode node, String rootDir) {
        sesamLogger.debug("CliBroDialog.getFileNode()..."); //$NON-NLS-1$
        // Same lookup as getFileNode(node); rootDir is not used.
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
    } // getFileNode

    // shows the popup menu for the tree
    private void showTreePopup(MouseEvent e) {
        sesamLogger.debug("CliBroDialog.showTreePopup()..."); //$NON-NLS-1$

        // Show menu if path is selected.
        int x = e.getX();
        int y = e.getY();
        TreePath path = tree.getPathForLocation(x, y);
        if (path == null) {
            return;
        }
        sesamLogger.debug("   showTreePopup().path=" + path);    //$NON-NLS-1$
        if (tree.isExpanded(path)) {
            treeClickAction.putValue(Action.NAME, popupMenuCollapse);
        } else {
            treeClickAction.putValue(Action.NAME, popupMenuExpand);
        }
        // clickedPath is read later by treeClickAction when the expand or collapse entry is
        // chosen.
        popupMenu.show(tree, x, y);
        clickedPath = path;
        tree.repaint();
    } // showTreePopup end


    /**
     * shows the popup menu on mouse press
     */
    class SymMouse extends MouseAdapter {

        /**
         * SymMouse opens the menu on every press, whatever the button. PopupTrigger opens it on
         * release when the platform treats that as the popup trigger.
         */
        public void mousePressed(MouseEvent e) {
            sesamLogger.debug("   SymMouse.mousePressed() MouseEvent: " + e.toString()); //$NON-NLS-1$
            showTreePopup(e);
        }
    }


    /**
     * shows the popup menu on the platform popup trigger
     */
    class PopupTrigger extends MouseAdapter {

        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showTreePopup(e);
            }
        }
    }


    /**
     * loads the children of an expanded node
     */
    class DirExpansionListener implements TreeExpansionListener {

        public void treeExpanded(TreeExpansionEvent event) {
            final DefaultMutableTreeNode node = getTreeNode(event.getPath());
            String rootDir = getPathFromNode(event.getPath());

            // For NetWare exclude lists the path is put below excludeNetWareRootDir; otherwise
            // that prefix is empty. A doubled slash from the join is cut to one, e.g. ".../data/"
            // + "/" → ".../data/".
            rootDir = excludeNetWareRootDir + rootDir; // NetWare USER SPACE //$NON-NLS-1$
            if (rootDir.endsWith("//")) {   //$NON-NLS-1$
                rootDir = rootDir.substring(0, rootDir.length() - 1);
            }

            sesamLogger.debug("   DirSelectionListener.treeExpanded() " + rootDir);    //$NON-NLS-1$
            CliBroFileNodeView fnode = getFileNode(node, rootDir);
            // fnode.expand fills the node; the model is then reloaded on the event dispatch
            // thread.
            if (fnode != null && fnode.expand(node, rootDir)) {
                // reload the model on the event dispatch thread
                Runnable runnable = new Runnable() {

                    public void run() {
                        treeModel.reload(node);
                    }
                };
                SwingUtilities.invokeLater(runnable);
            }
        } // treeExpanded

        public void treeCollapsed(TreeExpansionEvent event) {
            sesamLogger.debug("   DirSelectionListener.treeCollapsed() " + event);    //$NON-NLS-1$
            DefaultMutableTreeNode node = getTreeNode(event.getPath());
            String rootDir = getPathFromNode(event.getPath());
            if (rootDir.compareTo("") != 0) //$NON-NLS-1$
             {
                sesamLogger.debug("   DirSelectionListener.treeCollapsed() " + rootDir);    //$NON-NLS-1$
                // On collapse the children are dropped and a "dummy" child keeps the expand
                // handle, so the next expansion lists the directory again. The root (empty path)
                // keeps its children.
                node.removeAllChildren();
                // Make sure there is a node to expand the next time
                DefaultMutableTreeNode dummy = new DefaultMutableTreeNode("dummy"); //$NON-NLS-1$
                node.add(dummy);
            } // end-if
        } // treeCollapsed

    } // DirExpansionListener end


    /**
     */
    class DirSelectionListener implements TreeSelectionListener {

        /** Stores the selected path and its tooltip.
         * @see CliBroFileNodeView
         */
        public void valueChanged(TreeSelectionEvent event) {
            String rootDir = ""; //$NON-NLS-1$
            DefaultMutableTreeNode node = getTreeNode(event.getPath());
            sesamLogger.debug("   DirSelectionListener.valueChanged() " + event.getPath());  //$NON-NLS-1$

            CliBroFileNodeView fnode = getFileNode(node);
            if (fnode == null) {
                return;
            }

            rootDir = getPathFromNode(event.getPath());
            String toolTip = fnode.getToolTip();
            sesamLogger.info("   DirSelectionListener.valueChanged() node=" + node + " toolTip=" + toolTip); //$NON-NLS-1$ //$NON-NLS-2$

            currentTooltip = toolTip;
            // A leaf other than the node last listed counts as a file, and single-mode
            // setSelectionList then refuses it. A non-leaf clears the flag. In both cases the path
            // goes into invisibleAddressTextField.
            if (node.isLeaf()) {
                if ((null != currentTreeNodeDMTN) && !currentTreeNodeDMTN.equals(node)) {
                    restoreTargetIsFile = true;
                }
                invisibleAddressTextField.setText(rootDir);
                return;
            } else {
                restoreTargetIsFile = false;
                invisibleAddressTextField.setText(rootDir);
            } //end-if
        } //valueChanged end
    } // DirSelectionListener end


    private DefaultTreeModel treeModel;
    private JPopupMenu popupMenu;
    private Action treeClickAction;
    TreePath clickedPath;

    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            String buf = ""; //$NON-NLS-1$

            // if cancelled or OK is pressed the dialog is destroyed
            Object object = event.getSource();
            if (object == okButton) {
                buf = getList(); // selected list
                if (getCallingTextField() != null) {
                    // get rid of some critical characters for PostgreSQL
                    if ((parentTaskDialog != null) && parentTaskDialog.isStoredInPostgresDB()) {
                        buf = BackslashCorrector.getCorrectedString(buf);
                    }
                    if (null != parentRestoreWizard) {
                    }
                    getCallingTextField().setText(buf.trim());

                    // a selection in the dialog means a new target
                    if (null != parentRestoreWizard) {
                        parentRestoreWizard.getToOriginalTargetRB().setSelected(false);
                        parentRestoreWizard.getToNewTargetRB().setSelected(true);
                    }
                }
            }
            // cancel or ok pressed
            resetList();
            // destroy dialog
            doDisposeAction();
            // Without a host connection, OK and Cancel also log the list and end the JVM with
            // status 0.
            if (hostConnection == null) {
                sesamLogger.fatal("   SymAction.actionPerformed() LIST:" + buf);  //$NON-NLS-1$
                System.exit(0);
            }
        } // actionPerformed
    } // SymAction end

    private boolean isGlobalExcludeFlag() {
        return globalExclude;
    }

    private void setGlobalExcludeFlag(boolean excludeFlag) {
        sesamLogger.debug("setGlobalExcludeFlag(" + excludeFlag + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        globalExclude = excludeFlag;
    }

    public String getListString() {
        return listString;
    }

    public void setListString(String list) {
        sesamLogger.debug("setGList(" + list + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        listString = list;
    }

    public String getTaskDialogList() {
        return taskDialogList;
    }

    public void setTaskDialogList(String list) {
        sesamLogger.debug("setGTaskDialogList(" + list + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        taskDialogList = list;
    }

    public boolean isUnixExcludeFlag() {
        return unixExcludeFlag;
    }

    public void setUnixExcludeFlag(boolean unixExcludeFlag) {
        sesamLogger.debug("setUnixExcludeFlag(" + unixExcludeFlag + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        this.unixExcludeFlag = unixExcludeFlag;
    }

    public TaskDialog getParentTaskDialog() {
        if (parentTaskDialog == null) {
            sesamLogger.debug("getParentTaskDialog(null)"); //$NON-NLS-1$
        } else {
            sesamLogger.debug("getParentTaskDialog '" + parentTaskDialog.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return parentTaskDialog;
    }

    public void setParentTaskDialog(TaskDialog parentTaskDialog) {
        if (parentTaskDialog == null) {
            sesamLogger.debug("setParentTaskDialog(null)"); //$NON-NLS-1$
        } else {
            sesamLogger.debug("setParentTaskDialog(" + parentTaskDialog.getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        this.parentTaskDialog = parentTaskDialog;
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

    public String getAccessCommand() {
        return accessMode;
    }

    public void setAccessCommand(String accessCommand) {
        this.accessMode = accessCommand;
    }
}

/*
 * Provides a five-tab Swing wizard that builds a restore task from a stored backup result. The
 * filter tab picks a task and a date range, or a search pattern. fillAllData loads matching
 * results into the tasks table, and the chosen row is copied as row 0 into both selected-task
 * tables, which later steps read as the single chosen result. fillTaskTree and addNewChildren
 * parse a remote-shell listing into a checkable tree, and writeTreeToFile saves the marked entries
 * to a selection file. writeToRestoreTaskTable and writeToDirectTables then store the task and an
 * immediate schedule. The static connection must be set before getDataAccess is first used,
 * because that data access object is cached and shared by every instance.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.grid.SortableTable;
import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IDCalculator;
import de.dorrora.sesam.gui.client.IExtendedPermissionService;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.PrintButton;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.access.RestoreDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.renderer.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.renderer.TimeStampCellRenderer;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.client.task.TaskTypeCellRenderer;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.AutofitTableColumns;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXTable;

import symantec.itools.awt.ImagePanel;

/**
 * Implements Printable so that the print button can hand the frame itself to a PrinterJob; print()
 * then delegates every page to a TablePrinter built over the tasks table.
 */
public class RestoreWizard extends javax.swing.JFrame implements Printable {

	private static final long serialVersionUID = 1L;
	/**
	 * One logger per wizard instance; the debug lines written through it trace permission lookups,
	 * tree building times and restore mode defaults.
	 */
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/*
	 *  constants
	 */
	private final char SP = ' ';
	/**
	 * Quote, backslash, slash and colon are the delimiters branchSMS and handle_treeExpanded use
	 * to cut node paths out of quoted listing lines.
	 */
	private final char QUOTATIONMARKS = '\"';
	private final char BACKSLASH = '\\';
	private final char SLASH = '/';
	private final String COLON = ":";
	/*
	 * path separator of the restore listing
	 */
	private char SEPARATOR = SLASH;

	/**
	 * The newline String.
	 */
	private final String newline = System.getProperty("line.separator");

	/*
	 * SMS query --- private objects for construction of a tree structure
	 */
	private String s;
	/**
	 * subString holds the child name cut from the current listing line; fullString keeps the raw
	 * line and becomes the node info written back by writeMarked.
	 */
	private String subString;
	private String fullString = null;
	/**
	 * Stop flag for the recursive branchSMS parse. It is raised by a "Total:" line or after an
	 * OutOfMemoryError, and every caller must clear it before starting a new parse, or branchSMS
	 * returns at once.
	 */
	private boolean isBranchSMSReady = false;
	/**
	 * Tells branchSMS whether to run its do-while again after a recursive call, so the line that
	 * ended the child branch is processed by the parent instead of being lost.
	 */
	private boolean isBranchSMSInLoop;
	/**
	 * Raised around programmatic changes to the task combo box in fillTaskCB and
	 * initializeWithGivenTask; listeners can read it through isSkipUpdateTaskCB to ignore those
	 * changes.
	 */
	private boolean skipUpdateTaskCB = false;	/* for use in von...bis search mode */
	/**
	 * fillAllData rebuilds the tasks table only while this is true and clears it afterwards, so it
	 * must be set again whenever the filter inputs change.
	 */
	private boolean tasksTableChanged = true;	/* table content has to be set up from dialog container */

	/**
	 * fillTaskTree refetches the listing only when this is true, because calling the remote shell
	 * and parsing the result is expensive.
	 */
	private boolean taskTreeChanged = false;
	/**
	 * Set at the end of fillTaskTree from numberOfNodes, so it is true only when the last listing
	 * produced at least one quoted node line.
	 */
	private boolean isTaskTreeFilled = false;
	/**
	 * Stays true for the default constructor and is cleared by the Frame constructor; while true,
	 * fillSourceTextField also copies the backup source into the restore path field.
	 */
	private boolean directCallViaFrame = true;
	/* initialised from dialog container to use given task only */
	boolean useGivenRestoreTask = false;

	/**
	 * numberOfNodes counts every quoted line branchSMS reads; index is a scratch position shared
	 * between recursion levels of branchSMS.
	 */
	private int numberOfNodes, index;
	/**
	 * Root of the current tree, recreated by each fillTaskTree call; writeMarked and
	 * getSelectedNodeCount both start their walks here.
	 */
	RWCheckNode nodes;
	/**
	 * Scratch node shared by the recursive walkers; each level overwrites it, which is safe only
	 * because the loops fetch their next node from the enumeration again after a recursive call.
	 */
	private RWCheckNode node;
	/**
	 * One reader shared by all branchSMS recursion levels, so a nested call continues from exactly
	 * the line where its caller stopped.
	 */
	private BufferedReader in;

	/*
	 * for use in tasksTable related context
	 */
	private Vector columnNames = new Vector();
	private Vector allData = new Vector();
	private Vector data;

	/**
	 * Frame title used by main() and as the title of the error dialogs.
	 */
	static String sTitle = RWStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2");

	/**
	 * caller is the owning Frame, when there is one; searchDialog serves the date-range search;
	 * the connection is static and therefore shared by all wizard instances.
	 */
	private Frame caller;				// calling Frame if available
	private RWSearchDialog searchDialog;	// for use in von...bis search
	private static LocalDBConns dbConnection;

	/**
	 * Name of the restore task; makeRestoreName generates it and initializeStartTab restores it;
	 * it also names the .sel file written by writeTreeToFile.
	 */
	private String restoreName = null;			// may be set from dialog container if RTask is given
	/**
	 * Localized sentinel entries appended to the task, drive and date combo boxes so the user can
	 * choose a value outside the prefilled list.
	 */
	private static final String andererAuftrag = RWStrings.getString("RestoreWizard.anderer_Auftrag..._5");
	private static final String anderesLaufwerk = RWStrings.getString("RestoreWizard.anderes_LW..._6");
	private static final String anderesDatum = RWStrings.getString("RestoreWizard.anderes_Datum..._7");
	/**
	 * Tree path kept through its accessors for other parts of the wizard; this class itself only
	 * stores and returns it.
	 */
	private TreePath currentTreePath = null;
	/**
	 * Both flags start false; checkGenerationRestoreFeature and checkRestoreOptionsFeature switch
	 * them on, and fillTaskTree and writeToRestoreTaskTable read them.
	 */
	private boolean useGenerationRestore = false;	/* will be initialized from features fetched from SESAM-DB */
	private boolean useRestoreOption = false;		/* will be initialized from features fetched from SESAM-DB */
	/**
	 * Source of the chosen backup, set by fillTargetComboboxes; the mail update methods build the
	 * target from the restore path only when it starts with "mail:" (case-insensitive).
	 */
	private String backupSource = "";
	/**
	 * The options string, pre/post string, relocation source and filter are filled by
	 * fillRestoreOption, transferRestoreOptions or initializeStartTab; writeToRestoreTaskTable
	 * writes them only when the restore option feature is on.
	 */
	String restoreOptions = ""; /* will be initialized directly or via dialog container */
	private String rPrePost = ""; /* will be initialized directly */
	String relocSource = ""; /* will be initialized directly */
	String restoreFilter = ""; /* will be initialized directly */
	/**
	 * Working target path; fillTargetComboboxes starts it from the backup source, and
	 * switchTransactionCB checks it for "disk_info".
	 */
	private String targetPath = "";
	private String oldTargetPath = "/";
	/**
	 * Backup type copied from column 10 of the selected row; writeToRestoreTaskTable stores it as
	 * the task comment for non-path types, and updateP2 clears mailBackup for the two path types.
	 */
	private String resultsBackupType = "";
	/**
	 * When true, writeToRestoreTaskTable stores relocSource; otherwise it stores an empty
	 * relocation source.
	 */
	boolean useRelocation = false;		/* will be initialized via dialog container */
	/**
	 * Comma-separated list of single-quoted client names passed into the result queries; the value
	 * "''" means no client is allowed, and fillTaskCB warns about it.
	 */
	private String allowedClients = null;
	/**
	 * Quoted target string shown in the R2 text field; its caret listener copies any edit back
	 * here, and writeToRestoreTaskTable stores it as the task target.
	 */
	private String p2 = "";
	/**
	 * Created on first use by the matching getter, then reused to collect the tokens of the mail
	 * target string.
	 */
	private OXBuffer oxBuffer = null;
	private ScalixBuffer scalixBuffer = null;
	private ZarafaBuffer zarafaBuffer = null;
	/**
	 * Prefix of every mail target string, followed by a colon; the second constant is the user
	 * name preset for the new mail user in checkSloxViewFeature.
	 */
	private final String fixMailString = "MAIL";
	private final String fixRestoreString = "restore.";		/* gui fix restore username */
	/**
	 * Selects the mail tree view and the mail target panel; fillTaskTree clears it again when the
	 * listing holds no IMAP data.
	 */
	private boolean mailBackup = false;
	private boolean isOverwriteMailBackup = false;
	/**
	 * Chooses between the calendar-based and the database-based date list in fillFromCB.
	 */
	private boolean isWANConnected = false;
	
	// free adjustable - default will be fetched from params_fix
	static int eol = 0;

	/*
	 * used on information transfer with parent dialog container
	 */
	RestoreTask restoreTask;
	/**
	 * restoreTask and aResult carry the record loaded in initializeWithGivenTask to
	 * initializeStartTab and initAllData.
	 */
	Result aResult;
	/*
	 * event handler
	 */
	RWActionListener lSymAction = null;
	/**
	 * One listener object per event kind, each constructed with this wizard and registered in the
	 * constructor.
	 */
	RWChangeListener lSymChange;
	RWKeyAdapter aSymKey;
	RWMouseAdapter aSymMouse;
	RWListSelectionListener aSymListSelection;
	RWTreeExpansionListener lSymTreeExpansion;
	RWTreeSelectionListener lSymTreeSelection;
	RWItemListener lSymItem;
	RWFocusAdapter aSymFocus;
	RWWindowAdapter aSymWindow;
	/**
	 * Created lazily by getDataAccess for the connection current at that moment;
	 * setServerConnection drops it so the next call binds to the new connection.
	 */
	private static RestoreDataAccess dataAccess = null;
	private static String serverName;
	/**
	 * Set by checkDataHolding when the server ini names a postgres database; updateP2 then passes
	 * the target through BackslashCorrector.
	 */
	private boolean storedInPostgresDB = false;

	/* restore via Lucene index (0 == not, 1 == by Lucene with base64, 2 == by Lucene with ISO8859_1) */
	private String luceneDecoding = "0";

	/**
	 * Default constructor
	 */
	public RestoreWizard() {
		/* initialization Swing */
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setForeground(Color.darkGray);
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
		// 800x600 is the frame's size before addNotify and Placer adjust it.
		setSize(800, 600);
		setVisible(false);
		// The banner panel has no layout manager, so its children are placed by absolute bounds.
		imagePanel.setLayout(null);
		getContentPane().add("North", imagePanel);
		imagePanel.setBounds(0, 0, 600, 72);
		getContentPane().add("Center", getTabbedPane());
		getTabbedPane().setForeground(Color.black);
		getTabbedPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
		getTabbedPane().setBounds(0, 72, 600, 380);
		getTabbedPane().add(getJPanel1());
		getTabbedPane().add(getJPanel2());

		// The combo models are attached before any item listener is registered below, so filling
		// them later does not rely on listener order.
		getTaskCB().setModel(taskCBModel);
		getFromCB().setModel(getFromCBModel());
		getToCB().setModel(toCBModel);

		getTabbedPane().add(getJPanel3());
		getPrintButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Print_actionPerformed(e);
			}
		});
		getTabbedPane().add(getJPanel4());
		getSelectedTaskTable().setRowHeight(25);
		getPathTextField().setEditable(false);
		getTaskTree().setShowsRootHandles(true);
		getTaskTree().setToolTipText(RWStrings.getString("RestoreWizard.TaskTree_65"));
		getMailboxRB().setSelected(true);
		getMailboxRB().setOpaque(false);
		getMailboxRB().setVisible(false);
		getFilesRB().setSelected(false);
		getFilesRB().setOpaque(false);
		getFilesRB().setVisible(false);
		getTabbedPane().add(getJPanel5());

		/* drive combo box fetched from database when needed, see fillRestoreDriveCB() */
		getRestoreDriveCB().setModel(restoreDriveCBModel);
		getInterfaceCB().setModel(getInterfaceCBModel());
		getTargetNodeCB().setModel(targetNodeCBModel);
		getTargetIDCB().setModel(targetIDCBModel);
		// Every caret move in the restore path rebuilds the target string through updateP2, so the
		// R2 field always follows what the user types.
		getRestorePath().addCaretListener(new javax.swing.event.CaretListener() {
			public void caretUpdate(javax.swing.event.CaretEvent e) {
				updateP2();
			}
		});
		getOverCB().setModel(overCBModel);
		getTransactionCB().setModel(transactionCBModel);
		getUsedMediaCB().setModel(usedMediaCBModel);

		// updateP2 writes the R2 field and this listener stores the field text back into p2, so
		// both programmatic and manual edits end up in the stored target.
		getR2TextField().addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				final String str = getR2TextField().getText();
				setP2(str);
			} /* end action() */

		});

		getRTaskTextField().addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				String name = getRTaskTextField().getText();
				final int max = 49;
				if (name.length() > max) {
					name = name.substring(0, max);
				}
			} /* end action() */

		});

		// Opens on the second tab (index 1), the filter step, rather than on the first.
		getTabbedPane().setSelectedIndex(1);
		getTabbedPane().setTitleAt(0, RWStrings.getString("RestoreWizard.Einstieg_114"));
		getTabbedPane().setTitleAt(1, RWStrings.getString("RestoreWizard.Filter_115"));
		getTabbedPane().setTitleAt(2, RWStrings.getString("RestoreWizard.Auftr_u00E4ge_116"));
		getTabbedPane().setTitleAt(3, RWStrings.getString("RestoreWizard.Dateien_117"));
		getTabbedPane().setTitleAt(4, RWStrings.getString("RestoreWizard.Start_118"));
		// FlowLayout alignment 1 is FlowLayout.CENTER, with 5-pixel gaps between the buttons.
		buttonPanel.setLayout(new java.awt.FlowLayout(1, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 452, 600, 35);
		getBackwardButton().setHorizontalAlignment(SwingConstants.LEFT);
		getBackwardButton().setText(RWStrings.getString("RestoreWizard.<Zur_u00FCck_119"));
		buttonPanel.add(getBackwardButton());
		getBackwardButton().setFont(new Font("Tahoma", Font.PLAIN, 11));
		getBackwardButton().setBounds(106, 5, 79, 25);
		getWeiterButton().setHorizontalAlignment(SwingConstants.LEFT);
		getWeiterButton().setText(RWStrings.getString("RestoreWizard.Weiter>_121"));
		// Weiter stays disabled until fillFromCB finds at least one date; Store stays disabled
		// until fillTargetComboboxes sees a selected row.
		getWeiterButton().setEnabled(false);
		buttonPanel.add(getWeiterButton());
		getWeiterButton().setFont(new Font("Tahoma", Font.PLAIN, 11));
		getWeiterButton().setBounds(190, 5, 77, 25);
		getStoreButton().setHorizontalAlignment(SwingConstants.LEFT);
		getStoreButton().setText(RWStrings.getString("RestoreWizard.Sichern_122"));
		getStoreButton().setEnabled(false);
		buttonPanel.add(getStoreButton());
		getStoreButton().setFont(new Font("Tahoma", Font.PLAIN, 11));
		getStoreButton().setBounds(272, 5, 73, 25);
		getAbbrechenButton().setHorizontalAlignment(SwingConstants.LEFT);
		getAbbrechenButton().setText(RWStrings.getString("RestoreWizard.Abbruch_125"));
		buttonPanel.add(getAbbrechenButton());
		getAbbrechenButton().setFont(new Font("Tahoma", Font.PLAIN, 11));
		getAbbrechenButton().setBounds(350, 5, 79, 25);
		getHilfeButton().setText(RWStrings.getString("RestoreWizard.Hilfe_127"));
		buttonPanel.add(getHilfeButton());
		getHilfeButton().setFont(new Font("Tahoma", Font.PLAIN, 11));
		getHilfeButton().setBounds(434, 5, 59, 25);

		/* fill transaction combo box */
		final String[] tempString = new String[3];
		tempString[0] = "r";
		tempString[1] = "o";
		tempString[2] = "n";
		getTransactionCB().setMaximumRowCount(3);
		transactionCBModel.setItems(tempString);
		getTransactionCB().setSelectedIndex(0);

		/* fill overwrite combo box (default "do not overwrite") */
		final String[] tempString1 = new String[3];
		tempString1[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tempString1[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
		tempString1[2] = RWStrings.getString("RestoreWizard.neue_Version_anlegen_144");
		overCBModel.setItems(tempString1);
		getOverCB().setSelectedIndex(0);

		// The transaction combo box gets its own renderer, so the stored letters can be shown
		// differently from their raw value.
		getTransactionCB().setRenderer(new RWTransactionCBRenderer());
		// A PropertyVetoException while setting the banner image is swallowed, leaving the banner
		// without a picture.
		try {
			final ImageLoader imageLoader = new ImageLoader();
			imagePanel.setImageURL(imageLoader.getURL("images/rwizard.gif"));
		} catch (final PropertyVetoException e) {
		}
		/* frame and button icons */
		setIconImage(sepIcon.getImage());
		getMemButton().setIcon(memIcon);

		/* register event listener ,register component listener */
		lSymAction = new RWActionListener(this);
		getWeiterButton().addActionListener(lSymAction);
		getBackwardButton().addActionListener(lSymAction);
		getAbbrechenButton().addActionListener(lSymAction);
		getSearchButton().addActionListener(lSymAction);
		getStoreButton().addActionListener(lSymAction);
		getHilfeButton().addActionListener(lSymAction);
		/* register event listener */
		lSymChange = new RWChangeListener(this);
		getTabbedPane().addChangeListener(lSymChange);
		/* register event listener */
		lSymItem = new RWItemListener(this);
		getByTasknameRB().addItemListener(lSymItem);
		getByFilenameRB().addItemListener(lSymItem);
		getCompleteRB().addItemListener(lSymItem);
		getNotCompleteRB().addItemListener(lSymItem);
		getDiskinfoRB().addItemListener(lSymItem);
		getTaskCB().addItemListener(lSymItem);
		getRestoreDriveCB().addItemListener(lSymItem);
		getToNewTargetRB().addItemListener(lSymItem);
		getToOriginalTargetRB().addItemListener(lSymItem);
		getMailboxRB().addItemListener(lSymItem);
		getFilesRB().addItemListener(lSymItem);
		getFromCB().addItemListener(lSymItem);
		getToCB().addItemListener(lSymItem);
		getHideMigratedCB().addItemListener(lSymItem);
		getGenerationCB().addItemListener(lSymItem);
		getBrokenBackupsCB().addItemListener(lSymItem);
		getOriginalMailUserRB().addItemListener(lSymItem);
		getNewMailUserRB().addItemListener(lSymItem);
		getOriginalMailFolderRB().addItemListener(lSymItem);
		getNewMailFolderRB().addItemListener(lSymItem);
		/* register event listener */
		aSymKey = new RWKeyAdapter(this);
		getSearchPatternTextField().addKeyListener(aSymKey);
		getRestorePath().addKeyListener(aSymKey);
		getNewMailUser().addKeyListener(aSymKey);
		getNewMailFolder().addKeyListener(aSymKey);
		getRTaskTextField().addKeyListener(aSymKey);
		/* register event listener */
		aSymMouse = new RWMouseAdapter(this);
		getTasksTable().addMouseListener(aSymMouse);
		/* register event listener */
		aSymListSelection = new RWListSelectionListener(this);
		final ListSelectionModel rowSM = this.getTasksTable().getSelectionModel();
		rowSM.addListSelectionListener(aSymListSelection);
		/* register event listener */
		lSymTreeExpansion = new RWTreeExpansionListener(this);
		getTaskTree().addTreeExpansionListener(lSymTreeExpansion);
		/* register event listener */
		lSymTreeSelection = new RWTreeSelectionListener(this);
		getTaskTree().addTreeSelectionListener(lSymTreeSelection);
		// Editing the new mail user or the new mail folder rebuilds the mail target string through
		// updateMailNode or updateInstance.
		getNewMailUser().addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				updateMailNode();
			}
		});
		getNewMailFolder().addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				updateInstance();
			}
		});
		/* register event listener */
		aSymFocus = new RWFocusAdapter(this);
		getSearchPatternTextField().addFocusListener(aSymFocus);
		/* register event listener */
		aSymWindow = new RWWindowAdapter(this);
		addWindowListener(aSymWindow);
		/* register event listener */
		getTargetNodeCB().addItemListener(lSymItem);
		getMemButton().addActionListener(lSymAction);
		/* register event listener */
		getGenRestoreCB().addItemListener(lSymItem);
		getExpertButton().addActionListener(lSymAction);
		getCliBroButton().addActionListener(lSymAction);
		getButtonExtendedSearch().addActionListener(lSymAction);

		// check right mouse button pressed event
		// Listen for when the selection changes.
		getTaskTree().addMouseListener(
				new RWNodeSelectionListener(this, getTaskTree()));
		getTaskTree().addKeyListener(aSymKey);
		getTaskTree().getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		/* fill column name vector from resources */
		fillColumnNames();
	}

	/**
	 * Appends the 12 localized headers; their order must match the element order of fillRows and
	 * initAllData and the column indices used in setRenderers and setColumnWidths, where columns 9
	 * to 11 are hidden.
	 */
	private void fillColumnNames() {
		/* fill column name vector from resources */
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Auftrag_146"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Start_147"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Lauf_148"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Art_149"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Anzahl_Medien_150"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Gr_u00F6_u00DFe_151"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Klient_152"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Sicherungstag_153"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.State"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Klient_ID_154"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Backup_Typ_155"));
		getColumnNames().addElement(RWStrings.getString("RestoreWizard.Original_saveset"));
	}

	JButton getBackwardButton() {
		return backwardButton;
	}

	/**
	 * Constructor used when called from the main frame
	 */
	public RestoreWizard(Frame caller) {
		this();
		setCaller(caller);
		setDirectCallViaFrame(false);
		setTitle(RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156"));
		final String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		setDbConnection(Globals.getConnection(serverName));
		setEol(getDefaultEol());
		checkBrokenBackupsFeature();
		// Uses the bounds Placer saved earlier and centres the frame only when none exist.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	/**
	 * Every time the frame is shown it moves to (100, 100), which replaces any location set by
	 * Placer or centerScreen.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			setLocation(100, 100);
		}
		super.setVisible(b);
	}

	/**
	 * Static entry point from a parent Frame: positions and titles a new wizard, applies the given
	 * look and feel, binds the connection of the server selected in Globals, clears the cached
	 * data access and shows the frame.
	 */
	public static void main(Frame p, LookAndFeel luf) {
		final RestoreWizard frame = new RestoreWizard();
		if (!Placer.retrieveBounds(frame)) {
			final Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
			final Dimension size2 = frame.getSize();
			frame.setLocation(size.width / 2 - size2.width / 2, size.height / 2 - size2.height / 2);
		}
		frame.setResizable(true);
		frame.setTitle(sTitle);
		frame.setCaller(p);
		try {
			// A failure of setLookAndFeel is swallowed by the inner catch, so the outer handler
			// that exits the process catches only what the inner one lets through.
			try {
				UIManager.setLookAndFeel(luf);
			} catch (final Exception e) {
			}
		} catch (final Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
		serverName = (String) Globals.getServerCBModel().getSelectedItem();
		setDbConnection(Globals.getConnection(serverName));
		// Clearing the cached data access makes the next getDataAccess call bind to the connection
		// just set.
		dataAccess = null;
		setEol(getDefaultEol());
		if (Globals.getClipped("masterMode") == "0") {
			frame.setTitle(sTitle);
		} else {
			frame.setTitle(sTitle + RWStrings.getString("RestoreWizard._[Server__162") + getDbConnection().serverName
					+ "]");
		}
		frame.show();
	}

	/**
	 * When frameSizeAdjusted is false, the frame grows once by its insets and menu bar height, so
	 * the content area keeps the size set before it became displayable; the flag makes this a
	 * one-time step.
	 */
	@Override
	public void addNotify() {
		final Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;
		final Insets insets = getInsets();
		final JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
	}

	/**
	 * Starts as true, so addNotify skips the size adjustment unless the flag is cleared first.
	 */
	boolean frameSizeAdjusted = true;
	ImagePanel imagePanel = new ImagePanel();
	JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * The panels are the five tabs in order: start, filter, tasks, files and target.
	 */
	RWJPanel1 jPanel1 = new RWJPanel1();

	RWJPanel2 jPanel2 = new RWJPanel2();

	RWJPanel3 jPanel3 = new RWJPanel3();

	RWJPanel4 jPanel4 = new RWJPanel4();

	RWJPanel5 jPanel5 = new RWJPanel5();

	JPanel buttonPanel = new JPanel();
	JButton backwardButton = new JButton();
	JButton weiterButton = new JButton();
	JButton storeButton = new JButton();
	JCancelButton abbrechenButton = new JCancelButton();
	JButton hilfeButton = new JButton();
	/**
	 * Each combo box gets its own model so that its items can be replaced with setItems without
	 * touching the view.
	 */
	StringComboBoxModel taskCBModel = new StringComboBoxModel();
	StringComboBoxModel fromCBModel = new StringComboBoxModel();
	StringComboBoxModel toCBModel = new StringComboBoxModel();
	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();
	StringComboBoxModel interfaceCBModel = new StringComboBoxModel();
	StringComboBoxModel targetNodeCBModel = new StringComboBoxModel();
	StringComboBoxModel targetIDCBModel = new StringComboBoxModel();
	StringComboBoxModel transactionCBModel = new StringComboBoxModel();
	StringComboBoxModel overCBModel = new StringComboBoxModel();
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();
	ImageIcons imageIcons = ImageIcons.getInstance();
	/**
	 * Icons that branchSMS assigns to tree nodes in the mail and virtual machine views.
	 */
	private ImageIcon mailFolderIcon = new ImageIcon(imageIcons.getImage("mailfolder"));
	private ImageIcon mailIcon = new ImageIcon(imageIcons.getImage("mail"));
	private ImageIcon memIcon = new ImageIcon(imageIcons.getImage("mem"));
	private ImageIcon sepIcon = new ImageIcon(imageIcons.getImage("sep"));
	private ImageIcon userIcon = new ImageIcon(imageIcons.getImage("hugo"));
	private ImageIcon virtualConfigurationIcon = new ImageIcon(imageIcons.getImage("virtual_configuration"));
	private ImageIcon virtualDiskIcon = new ImageIcon(imageIcons.getImage("virtual_disk"));
	private ImageIcon virtualMachineIcon = new ImageIcon(imageIcons.getImage("virtual_machine"));
	private ImageIcon virtualSnapshotIcon = new ImageIcon(imageIcons.getImage("virtual_snapshot"));

	/**
	 * Centres the frame on the screen; for example, on a 1920x1080 screen an 800x600 frame goes to
	 * (560, 240).
	 */
	private void centerScreen() {
		final Dimension dim = getToolkit().getScreenSize();
		final Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	void beginWaitingCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	void endWaitingCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Shows or hides the mailbox/files view buttons and selects the mailbox view when shown; for
	 * the "ESX Server" type the mailbox button is relabelled as the virtual machine view.
	 */
	void switchMailViewFields(boolean b) {
		String backupType = getBackupType();
		if (backupType.equals("ESX Server")) {
			getMailboxRB().setText(RWStrings.getString("RestoreWizard.Virtual_Machine_Sicht"));
		} else {
			getMailboxRB().setText(RWStrings.getString("RestoreWizard.Mailboxsicht_67"));
		}
		getMailboxRB().setVisible(b);
		getMailboxRB().setSelected(b);
		getFilesRB().setVisible(b);
		getMailViewButtonGroup().setVisible(b);
	}

	/**
	 * Swaps the target tab between the mail target panel and the path target panel.
	 */
	void switchTargetFields(boolean isMail) {
		sesamLogger.debug("restoreWizard.switchTargetFields(" + isMail + ")");
		if (isMail) {
			getJPanel5().showTargetMailPanel();
		} else {
			getJPanel5().showTargetPathPanel();
		}
	}

	/* generate name for restore task - private transfer object is updated */
	void makeRestoreName() {
		beginWaitingCursor();
		final StringBuffer sb = new StringBuffer();
		sb.append(getTask());
		sb.append("-");
		sb.append(getTimeStamp());
		String generatedName = sb.toString();
		final int max = 49;
		if (generatedName.length() > max) {
			generatedName = generatedName.substring(0, max);
		}
		setRestoreName(generatedName);
		endWaitingCursor();
	}

	/**
	 * Asks the server for the current time and formats it for use in a file name; if parsing
	 * fails, the stack trace is printed and an empty string is returned.
	 */
	private String getTimeStamp() {
		final TimeService fdate = new CajoTimeAccess(getDbConnection());
		Date d = null;
		final String timeVar = fdate.currentDateTime();
		StringBuffer sb = new StringBuffer();
		try {
			d = DateUtils.varStrToDateTime(timeVar);
			sb.append(DateUtils.dateToFileNameStr(d));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Writes the line of every marked tree node to the .sel file on the server. It returns the
	 * number of lines written, or -1 when the remote write fails, so nodes must already hold a
	 * tree built by fillTaskTree.
	 */
	int writeTreeToFile() {
		beginWaitingCursor();
		StringWriter out = new StringWriter();
		int linesWritten = 0;
		/* now write string to out */
		linesWritten = writeMarked(nodes, out, linesWritten);
		String fullRestoreName = makeFullRestoreName();

		final SesamRemoteShell srs = new SesamRemoteShell(getDbConnection());
		boolean success = srs.writeFile(fullRestoreName, out.toString());

		try {
			out.close();
		} catch (IOException e) {
			System.err.println("Caught IOException: " + e.getMessage());
		}
		endWaitingCursor();
		if (success) {
			return linesWritten;
		} else {
			return -1;
		}
	}

	/**
	 * The path is the gv_rw_sel directory from the Pathes section of the server ini, plus the
	 * restore name, plus ".sel"; on an ini error the directory part is left empty.
	 */
	private String makeFullRestoreName() {
		StringBuffer urlBuf = new StringBuffer();
		String selDir = "";
		final IniService remoteIni = new CajoIniAccess(getDbConnection());

		if (remoteIni.getInternalError() == 0) {
			selDir = remoteIni.get("Pathes", "gv_rw_sel");
		}
		urlBuf.append(selDir);
		urlBuf.append(getRestoreName());
		urlBuf.append(".sel");
		return urlBuf.toString();
	}

	/**
	 * Emits the node info of each child that is selected, not in the tri-state and not a
	 * placeholder ending in ?". It descends only into unselected inner nodes, because a selected
	 * folder's own line already covers its children.
	 */
	private int writeMarked(RWCheckNode nodes, StringWriter out, int lines) {
		boolean isDummy = false;
		String endDummy = "?\"";
		for (final Enumeration e = nodes.children(); e.hasMoreElements();) {
			node = (RWCheckNode) e.nextElement();

			s = node.getNodeInfo();
			// Placeholder children created for lazy loading end with ?", so they are never written
			// even when their parent is marked.
			isDummy = s.endsWith(endDummy);
			if (node.isSelected() && !node.isInTriState() && !isDummy) {
				out.write(s);
				out.write(newline);
				lines++;
			}
			if (!node.isLeaf() && !node.isSelected()) { /* intermediate node */
				lines = writeMarked(node, out, lines);
			}
		}
		return lines;
	}

	/**
	 * Counts lines by exactly the same rules as writeMarked; if either method's rules change, both
	 * must change together so the count matches the file.
	 */
	int getSelectedNodeCount(RWCheckNode nodes, int lines) {
		boolean isDummy = false;
		String endDummy = "?\"";
		for (final Enumeration e = nodes.children(); e.hasMoreElements();) {
			node = (RWCheckNode) e.nextElement();
			s = node.getNodeInfo();
			isDummy = s.endsWith(endDummy);
			if (node.isSelected() && !node.isInTriState() && !isDummy) {
				lines++;
			}
			if (!node.isLeaf() && !node.isSelected()) { /* intermediate node */
				lines = getSelectedNodeCount(node, lines);
			}
		}
		return lines;
	}

	/**
	 * Replaces the drive list with all drive numbers known to the hardware drive table.
	 */
	void fillRestoreDriveCB() {
		restoreDriveCBModel.removeAllElements();
		String[] driveNums = getDataAccess().getDriveNumsFromHwDrives();
		restoreDriveCBModel.setItems(driveNums);
	}

	/**
	 * Sets up the target tab from row 0 of the selected-task table. It loads the matching result,
	 * the clients compatible with its backup type, the drive list, the restore path and the
	 * overwrite default; with no row, it only disables the store button.
	 */
	void fillTargetComboboxes() {

		beginWaitingCursor();
		int rows = getSelectedTaskTable().getModel().getRowCount();

		if (rows == 0) {
			getStoreButton().setEnabled(false);
		} else {

			// Columns used: 9 client id, 0 task, 7 backup day, 2 run counter.
			String clientId = getSelectedTaskTable().getModel().getValueAt(0, 9).toString();
			targetNodeCBModel.removeAllElements();
			targetIDCBModel.removeAllElements();
			getStoreButton().setEnabled(true);
			final String p1 = getSelectedTaskTable().getModel().getValueAt(0, 0).toString();	/* task */
			final String p2 = getSelectedTaskTable().getModel().getValueAt(0, 7).toString();
			final String p3 = getSelectedTaskTable().getModel().getValueAt(0, 2).toString();	/* cnt */
			String restoreDrive = "";
			String targetNode = "";
			String saveset = null;
			String exists = null;
			String backupType = null;
			/* make target node combo box */
			if (p1.length() > 0 && p2.length() > 0 && p3.length() > 0) {
				String task = p1;
				// Only the first 10 characters of the backup day are kept, with the time set to
				// midnight, so the value must be at least 10 characters long.
				String datum = p2.substring(0, 10) + " 00:00:00";		/* datum */
				String cnt = p3;			/* cnt */
				/* fetch one result record according to task, datum and cnt */
				Result result = getDataAccess().getResultViaDatum(task, datum, cnt);
				if (result != null) {
					restoreDrive = result.getDriveNum();
					targetNode = result.getClient();
					setBackupSource(result.getSource());
					setTargetPath(getBackupSource());
					saveset = result.getSaveset();
					exists = result.getSavesetExist();
					backupType = result.getBackupType();
					/*
					 * using backup type, fetch filtered list of clients from DB to restore to
					 */
					Client[] clients = getDataAccess().getClientsViaBackupType(clientId, backupType);
					if (clients != null) {
						Vector clientNamesVector = new Vector();
						Vector clientIdsVector = new Vector();
						for (int i=0; i<clients.length; i++) {
							final Client client = clients[i];
							clientNamesVector.add(client.getName());
							clientIdsVector.add(client.getClientId());
						}
						// Names and ids are filled in the same order, so index i of the target
						// node box belongs to index i of the hidden id box;
						// writeToRestoreTaskTable relies on that pairing.
						String[] clientNames = (String[])clientNamesVector.toArray(new String[clientNamesVector.size()]);
						targetNodeCBModel.setItems(clientNames);
						String[] clientIds = (String[])clientIdsVector.toArray(new String[clientIdsVector.size()]);
						targetIDCBModel.setItems(clientIds);
					}
				}
				// A saveset whose exist flag starts with 'M' is migrated, so drive, client and
				// source come from its original saveset instead.
				if (exists != null && exists.charAt(0) == 'M') {
					// migrated saveset: take the data of the original saveset
					final String originalSaveset = saveset;
					final Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);
					if (info != null) {
						restoreDrive = info.getDriveNum();
						targetNode = info.getClient();
						setBackupSource(info.getSource());
						setTargetPath(getBackupSource());
					}
				}
				// If the user's default drive differs from the result's drive it is listed first;
				// for example, default "2" and result drive "1" give ["2", "1", other drive].
				restoreDriveCBModel.removeAllElements();
				final String defString = getDefaultDrive();		/* from DB defaults */
				try {
					String tempString[];
					if (defString == null || defString.length() == 0 || defString.equals(restoreDrive)) {
						tempString = new String[2];
						tempString[0] = restoreDrive;
						tempString[1] = anderesLaufwerk;
					} else {
						tempString = new String[3];
						tempString[0] = defString;
						tempString[1] = restoreDrive;
						tempString[2] = anderesLaufwerk;
					}
					restoreDriveCBModel.setItems(tempString);
					getRestoreDriveCB().setSelectedIndex(0);
					getRestoreDriveCB().repaint();
				} catch (final Exception e) {
				}
				// Preselects the result's own client when it is known, otherwise the first
				// compatible client.
				if (!targetNodeCBModel.isEmpty()) {
					if (targetNode.length() > 0) {
						getTargetNodeCB().setSelectedItem(targetNode);
					} else {
						getTargetNodeCB().setSelectedIndex(0);	/* default */
					}
				}

				getTargetNodeCB().repaint();

				// The diskinfo option is offered only when the target path contains "disk_info";
				// otherwise it is hidden and deselected.
				if (getTargetPath().indexOf("disk_info") != -1) {
					getDiskinfoRB().setEnabled(true);
					getDiskinfoRB().setVisible(true);
				} else {
					getDiskinfoRB().setEnabled(false);
					getDiskinfoRB().setVisible(false);
					getDiskinfoRB().setSelected(false);
				}
				// A source holding a list or a wildcard after its first character cannot be a
				// single target; for example, "/a,/b" resets targetPath to "/" and leaves the path
				// field unchanged.
				if (getTargetPath().indexOf(",") <= 0
						&& getTargetPath().indexOf("*") <= 0
						&& getTargetPath().indexOf("?") <= 0) {
					final String t = getTargetPath();
					if (t != null) {
						try {
							getRestorePath().setText(t);
						} catch (final IllegalStateException e) {
						}
					}
				} else {
					setTargetPath("/");
				}
			}

			// set default overwrite mode
			String overwriteFlag = Defaults.getDefaultRestoremodeOverwriteSetting(getDbConnection());
			sesamLogger.debug("Restore Mode (overwrite=1; not overwrite 0): " + overwriteFlag);
			if (overwriteFlag != null && overwriteFlag.equals("1")) {
				getOverCB().setSelectedIndex(1);
			}

		}
		endWaitingCursor();
	}

	/**
	 * Reads the "drive_num" default of the current GUI user; null means no default is stored yet.
	 */
	private String getDefaultDrive() {
		// first read the last default drive settings from database
		String key = "drive_num";
		String userName = Globals.getClipped("user");
		String defaultDrive = getDataAccess().getDefaultsValue(key, userName);
		return defaultDrive;
	}

	/**
	 * Offers to store the selected drive as the user's default. An equal value only shows an
	 * information dialog; after Yes, the default is inserted when none existed and updated
	 * otherwise, and "No" is the preselected answer.
	 */
	void setDefaultDrive() {
		String newDrive = ""; /* from gui */

		newDrive = (String) getRestoreDriveCB().getSelectedItem();
		/* first get the last default drive settings from database */
		String defaultDrive = getDefaultDrive();

		if (newDrive.equals(defaultDrive)) {
			JXOptionPane.showMessageDialog(this, RWStrings.getString("RestoreWizard.Aktueller_Wert_____251")
					+ defaultDrive + "'",
					RWStrings.getString("RestoreWizard.Standardwert_f_u00FCr_Laufwerk_253"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			final String strYes = RWStrings.getString("RestoreWizard.Ja_254");
			final String strNo = RWStrings.getString("RestoreWizard.Nein_255");
			final Object[] options = { strYes, strNo };
			final int reply = JXOptionPane.showOptionDialog(this,
					RWStrings.getString("RestoreWizard.Bisheriger_Wert_____256")
							+ defaultDrive + "'\n'" + newDrive
							+ RWStrings.getString("RestoreWizard.___als_neuen_Standard_definieren__n_n_258"),
					RWStrings.getString("RestoreWizard.neuer_Standardwert_f_u00FCr_Laufwerk_259"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					options, strNo);
			if (reply == JOptionPane.YES_OPTION) { // change entry in DB
				final Default info = new Default();
				info.setKey("drive_num");
				info.setValue(newDrive);
				info.setUserName(Globals.getClipped("user"));

				info.setOriginalKey(info.getKey());
				info.setOriginalUserName(info.getUserName());
				if (defaultDrive == null) {
					sesamLogger.debug("inserting newDrive='" + newDrive + "'");
					info.setInsert(true);
					getDataAccess().insertDefault(info);
				} else { 
					sesamLogger.debug("updating newDrive='" + newDrive + "'");
					info.setUpdate(true);
					getDataAccess().updateDefault(info);
				}
			}
		}
	}

	/**
	 * Returns null without querying when the second selected-task table is empty; otherwise looks
	 * the saveset up by task, counter and start time.
	 */
	String getSaveset(String task, String cnt, String startTim) {
		String saveset = null;

		final javax.swing.table.TableModel tm = getSelectedTaskTable2().getModel();
		if (tm.getRowCount() == 0) {
			return null;
		}
		saveset = getDataAccess().getSavesetFromResults(task, cnt, startTim);
		return saveset;
	}

	/**
	 * Fills the media box with the labels of the selected result's saveset; for a migrated
	 * saveset, flagged by a leading 'M', the labels of the original saveset are used.
	 */
	void fillLabelList() {
		javax.swing.table.TableModel tm = getSelectedTaskTable2().getModel();
		if (tm.getRowCount() == 0) {
			return;
		}
		final String taskString = tm.getValueAt(0, 0).toString();
		final String cntString = tm.getValueAt(0, 2).toString();
		final String start_timString = tm.getValueAt(0, 1).toString();
		Vector savesetVector = new Vector();
		String saveset = null;
		String exists = null;
		String task = taskString;
		String cnt = cntString;
		String startTim = start_timString;
		Result result = getDataAccess().getResultViaStartTim(task, cnt, startTim);
		if (result != null) {
			saveset = result.getSaveset();
			exists = result.getSavesetExist();
		}

		if (exists != null && exists.charAt(0) == 'M') {
			/* migrierter Auftrag -> Saveset des Originals verwenden */
			final String originalSaveset = saveset;
			final Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);
			if (info != null) {
				saveset = info.getSaveset();
			}
		}
		if (saveset != null) {
			savesetVector.add(saveset);
			Vector labelVector = new Vector();
			labelVector = getDataAccess().getLabelFromResultLbls(saveset);
			fillUsedMediaCBModel(labelVector);
		}
	}

	/* fill label list for generation restore */
	void fillGenerationLabelList() {
		javax.swing.table.TableModel tm = getSelectedTaskTable2().getModel();
		if (tm.getRowCount() == 0) {
			return;
		}
		final String task = tm.getValueAt(0, 0).toString();
		final String cnt = tm.getValueAt(0, 2).toString();
		final String startTim = tm.getValueAt(0, 1).toString();
		final String fdiType = tm.getValueAt(0, 3).toString();
		String saveset = getSaveset(task, cnt, startTim);

		Vector labelVector = getDataAccess().getLabels(saveset, fdiType, task);
		fillUsedMediaCBModel(labelVector);
	}

	/**
	 * Each entry becomes "label | barcode", or only the label when no barcode is known;
	 * getMissingTapesInLoader splits entries at " | " to get the label back, so that separator
	 * must stay the same.
	 */
	void fillUsedMediaCBModel(Vector labelVector) {
		final int anz = labelVector.size();
		final String[] labels = new String[anz];
		String label = null;
		String barcode = null;
		for (int i = 0; i < anz; i++) {
			label = (String) labelVector.elementAt(i);
			barcode = getBarcode(label);
			if (barcode == null) {
				labels[i] = label;
			} else {
				labels[i] = label + " | " + barcode;
			}
		}
		usedMediaCBModel.setItems(labels);
		if (!usedMediaCBModel.isEmpty()) {
			getUsedMediaCB().setSelectedItem(usedMediaCBModel.getElementAt(0));
		}
	}

	/**
	 * Returns null when the label has no media record.
	 */
	String getBarcode(String label) {
		Media media = getDataAccess().getMedia(label);
		if (media == null) {
			return null;
		}
		return media.getBarcode();
	}

	/**
	 * Loads the task's restore options and pre/post string. Nulls fall back to an empty options
	 * string and to "nnnn" for the pre/post string, so later code never sees null here.
	 */
	void fillRestoreOption() {
		javax.swing.table.TableModel tm = getSelectedTaskTable2().getModel();
		if (tm.getRowCount() == 0) {
			return;
		}
		final String taskString = tm.getValueAt(0, 0).toString();
		Task task = getDataAccess().getTask(taskString);
		if (task != null) {
			restoreOptions = task.getRestoreOptions();
			setRPrePost(task.getRPrepost());
		}
		if (restoreOptions == null) {
			restoreOptions = "";
		}
		if (getRPrePost() == null) {
			setRPrePost("nnnn");
		}
	}

	/**
	 * Adjusts the target tab to the backup type in column 10 and the level in column 3. The
	 * user/folder buttons and the transaction list are set first, then a type-specific switch,
	 * which may replace the transaction list, and finally the generation box for every type except
	 * "ESX Server".
	 */
	void switchBackupTypeDependingFields() {
		javax.swing.table.TableModel tm = getSelectedTaskTable2().getModel();
		if (tm.getRowCount() == 0) {
			return;
		}
		final String fdiType = tm.getValueAt(0, 3).toString();
		final String backupType = tm.getValueAt(0, 10).toString();
		setResultsBackupType(backupType);	/* for saveset */
		switchUserAndFolderRBs(backupType);
		switchTransactionCB();
		
		// Prefix tests come before the exact-match branches; any type not matched here falls
		// through to switchDBBackupTypes.
		if (backupType.startsWith("SuSE Linux O")
				|| backupType.startsWith("Open-Exchange")
				|| backupType.startsWith("Open-Xchange")) {
			switchOpenBackupTypes(fdiType);
		} else if (backupType.startsWith("Documentum")) {
			switchDocumentumBackupType(fdiType);
		} else if (backupType.equals("Path") || backupType.equals("win32-unicode") || backupType.equals("ORACLE7") || backupType.equals("SAP/R3")) { 
			switchPathBackupTypes(fdiType);
		} else if (backupType.equalsIgnoreCase("MySQL") || backupType.equalsIgnoreCase("PostgreSQL")) {
			switchSQLBackupTypes();
		} else if (backupType.equalsIgnoreCase("NetWare") || backupType.equalsIgnoreCase("GroupWise")) {
			switchNetWareBackupTypes(fdiType);
		} else if (backupType.equalsIgnoreCase("ESX Server")) {
			switchESXServerBackupTypes();
			// The "ESX Server" type always starts with the new-target button selected.
			getToNewTargetRB().setSelected(true);
		} else if (backupType.equalsIgnoreCase("scalix")) {
			switchScalixBackupTypes();
		} else {			
			switchDBBackupTypes(fdiType); 
		}
		if (!backupType.equalsIgnoreCase("ESX Server")) {
			switchGenerationCB(fdiType);
		}
	}
	
	/**
	 * For a mail backup only the mail panel is shown; otherwise the path panel shows both target
	 * buttons and the folder box preselected, with generation and the raw target field hidden.
	 */
	private void switchScalixBackupTypes() {
		if (isMailBackup()) {
			getJPanel5().showTargetMailPanel();
		} else {
			getJPanel5().showTargetPathPanel();
			getToOriginalTargetRB().setVisible(true);
			getToNewTargetRB().setVisible(true);
			getTargetButtonGroup().setVisible(true);
			getRestorePath().setVisible(true);
			getFolderCB().setVisible(true);
			getGenerationCB().setVisible(false);
			getR2TextField().setVisible(false);
			getFolderCB().setVisible(true);
			getFolderCB().setSelected(true);
			getTransactionCB().setVisible(true);
		}
	}

	/**
	 * Same path layout as the non-mail branch of switchScalixBackupTypes, with the folder box
	 * shown and preselected.
	 */
	private void switchESXServerBackupTypes() {
		getJPanel5().showTargetPathPanel();
		getToOriginalTargetRB().setVisible(true);
		getToNewTargetRB().setVisible(true);
		getTargetButtonGroup().setVisible(true);
		getRestorePath().setVisible(true);
		getFolderCB().setVisible(true);
		getGenerationCB().setVisible(false);
		getR2TextField().setVisible(false);
		getFolderCB().setVisible(true);
		getFolderCB().setSelected(true);
		getTransactionCB().setVisible(true);
	}

	/**
	 * The generation box is shown only for levels "I" and "D", and is enabled only when the
	 * generation-restore box on the tasks tab is enabled.
	 */
	private void switchGenerationCB(String fdiType) {
		getGenerationCB().setVisible(true);		// generation restore
		if (fdiType.equals("I") || fdiType.equals("D")) {
			getGenerationCB().setEnabled(getGenRestoreCB().isEnabled());
		} else {
			getGenerationCB().setVisible(false);
		}
	}

	private void switchNetWareBackupTypes(String fdiType) {
		switchDBBackupTypes(fdiType);
	}

	/**
	 * The folder box is hidden and, unless a stored task is being edited, preselected, so the tree
	 * type written later becomes "d".
	 */
	private void switchDBBackupTypes(String fdiType) {
		getJPanel5().showTargetPathPanel();
		getFolderCB().setVisible(false);
		if (!useGivenRestoreTask) {
			getFolderCB().setSelected(true);
		}
		getTransactionCB().setVisible(true);
	}

	/**
	 * Drops the third overwrite entry, so writeToRestoreTaskTable can never produce mode "v" for
	 * these types.
	 */
	private void switchSQLBackupTypes() {
		getJPanel5().showTargetPathPanel();
		getFolderCB().setEnabled(false);
		// MySQL, PostgreSQL -> no "new version" overwrite mode
		final String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
		overCBModel.setItems(tmpString);
		getTransactionCB().setVisible(true);
	}

	/**
	 * The transaction box is shown only when diskinfo is selected, which matches
	 * writeToRestoreTaskTable adding the transaction letter for path types only in that case.
	 */
	private void switchPathBackupTypes(String fdiType) {
		getJPanel5().showTargetPathPanel();
		getFolderCB().setVisible(true);
		if (!useGivenRestoreTask) {
			getFolderCB().setSelected(true);
		}
		if (fdiType.equals("I") || fdiType.equals("D")) {
			getGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_324"));
		}

		if (getDiskinfoRB().isSelected()) { // diskinfo found in list -> (re)store diskinfo
			getTransactionCB().setVisible(true);
		} else {
			getTransactionCB().setVisible(false);
		}
		getR2TextField().setVisible(false);
	}

	/**
	 * Same two-entry overwrite list as the SQL types, plus a visible folder box and transaction
	 * box.
	 */
	private void switchDocumentumBackupType(String fdiType) {

		getJPanel5().showTargetPathPanel();
		getFolderCB().setVisible(true);
		if (!useGivenRestoreTask) {
			getFolderCB().setSelected(true);
		}
		getTransactionCB().setVisible(true);
		if (fdiType.equals("I") || fdiType.equals("D")) {
			getGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_316"));
		}

		final String[] tmpString = new String[2]; // no "new version" overwrite mode
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
		overCBModel.setItems(tmpString);

		getR2TextField().setVisible(false);
	}

	/**
	 * Mail backups get five transaction codes with index 4 preselected and the folder box hidden
	 * and off; other backups get three codes with index 2 preselected and a folder box. In both
	 * cases the overwrite list is cut to two entries and the raw target field is shown.
	 */
	private void switchOpenBackupTypes(String fdiType) {
		if (isMailBackup()) {
			getJPanel5().showTargetMailPanel();
			
			final String[] tempString = new String[5];
			tempString[0] = "0";
			tempString[1] = "2";
			tempString[2] = "6";
			tempString[3] = "1";
			tempString[4] = "3";
			getTransactionCB().setMaximumRowCount(5);
			transactionCBModel.setItems(tempString);
			getTransactionCB().setSelectedIndex(4);
	
			getFolderCB().setVisible(false); // always store as files! Do not
			// allow change to directories
			getFolderCB().setSelected(false);
		} else {
			getJPanel5().showTargetPathPanel();
			
		    final String[] tempString = new String[3];
		    tempString[0] = "0";
		    tempString[1] = "2";
		    tempString[2] = "6";
		    getTransactionCB().setMaximumRowCount(3);
		    transactionCBModel.setItems(tempString);
		    getTransactionCB().setSelectedIndex(2); // default for other Open Backups

		    getFolderCB().setVisible(true);
	        if (!useGivenRestoreTask) {
	            getFolderCB().setSelected(true);
	        }
		}

		getTransactionCB().setVisible(true);
		if (fdiType.equals("I") || fdiType.equals("D")) {
			getGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_316"));
		}

		final String[] tmpString = new String[2]; // no "new version" overwrite mode
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
		overCBModel.setItems(tmpString);

		getR2TextField().setVisible(true);
	}

	/**
	 * A "disk_info" target gets the two-letter list with "n" preselected; any other target gets
	 * the three-letter list, also with "n" preselected.
	 */
	private void switchTransactionCB() {
		/* special overwrite mode for diskinfo */
		if (getTargetPath().indexOf("disk_info") != -1) {
			/* fill transaction combo box for partition table restore */
			final String[] tempString = new String[2];
			tempString[0] = "r";
			tempString[1] = "n";
			getTransactionCB().setMaximumRowCount(2);
			transactionCBModel.setItems(tempString);
			getTransactionCB().setSelectedIndex(1);
		} else {
			/* fill transaction combo box */
			final String[] tempString = new String[3];
			tempString[0] = "r";
			tempString[1] = "o";
			tempString[2] = "n";
			getTransactionCB().setMaximumRowCount(3);
			transactionCBModel.setItems(tempString);
			getTransactionCB().setSelectedIndex(2);	// default 'n'
		}
	}

	/**
	 * Sets target-panel texts for some types. The "zarafa" branch strips three sub-panels and puts
	 * the raw target field at x 11, y 21 with the panel width minus 21; for example, a 500-pixel
	 * panel gives a 479-pixel field.
	 */
	private void switchUserAndFolderRBs(String backupType) {
		if (backupType.equalsIgnoreCase("scalix")) {
			if (isMailBackup()) {
				getJPanel5().showTargetMailPanel();
				getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailnode"));
				getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailnode"));
				getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Instanz"));
				getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.andere_Instanz"));
			} else {
				getJPanel5().showTargetPathPanel();
			}
		} else if (backupType.equalsIgnoreCase("zarafa")) {
			getJPanel5().showTargetPathPanel();
			getTargetPathPanel().remove(getTargetButtonGroup());
			getTargetPathPanel().remove(getTreeStructurePanel());
			getTargetPathPanel().remove(getRestorePathPanel());
			int x = 11;
			int y = 21;
			int width = getTargetPathPanel().getBounds().width - y;
			int height = 21;
			Rectangle r = new Rectangle(x, y, width, height);
			getR2TextField().setBounds(r);
			getTargetPathPanel().add(getR2TextField());
		} else if (backupType.equalsIgnoreCase("ESX Server")) {
			getJPanel5().showTargetPathPanel();
		} else {
			// set it back to original values
			if (getJPanel5().isTargetMailPanelVisible()) {
				getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailbenutzer_97"));
				getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailbenutzer__99"));
				getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Ordner_101"));
				getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.anderer_Ordner__103"));
			}
		}
	}

	/**
	 * Enables the restore option feature and its expert button.
	 */
	void checkRestoreOptionsFeature() {
		setUseRestoreOption(true);
		getExpertButton().setEnabled(true);
	}

	void checkGenerationRestoreFeature() {
		setUseGenerationRestore(true);
		getGenRestoreCB().setVisible(true);
	}

	/**
	 * The broken-backups box is shown only when the stored default equals exactly "1"; the same
	 * boolean is returned so fillFromCB_viaDB can include broken backups in its date query.
	 */
	boolean checkBrokenBackupsFeature() {
		boolean retVal = false;
		String key = "provide_broken_backups";
		String userName = "sesam";
		final DefaultsDataAccess dataAccess = new DefaultsDataAccess(getDbConnection());
		String result = dataAccess.getDefault(key, userName);
		if (result != null && !"".equals(result) && "1".equals(result)) {
			retVal = true;
		}
		getBrokenBackupsCB().setVisible(retVal);
		return retVal;
	}

	/**
	 * Maps the stored default to luceneDecoding. A null value or "0" gives "0", while "1" and "2"
	 * are copied; any other value leaves the previous setting. The extended search button is
	 * hidden when the result is "0".
	 */
	void checkUseLucene() {
		String key = "lucene";
		String userName = "sesam";
		final DefaultsDataAccess dataAccess = new DefaultsDataAccess(getDbConnection());
		String result = dataAccess.getDefault(key, userName);
		if (result == null || "0".equals(result)) {
			setLuceneDecoding("0");
		} else if ("2".equals(result)) {
			setLuceneDecoding("2");
		} else if ("1".equals(result)) {
			setLuceneDecoding("1");
		}
		boolean hide = getLuceneDecoding().equals("0");
		getButtonExtendedSearch().setVisible(!hide);
	}

	/**
	 * A stored default starting with '1' enables both view buttons and preselects the mailbox
	 * view, presetting the fixed restore user for "slox" backups; otherwise both are disabled,
	 * mailBackup is cleared and the file view is forced.
	 */
	void checkSloxViewFeature() {
		String key = "change_slox_view";
		String userName = "sesam";
		String result = getDataAccess().getDefaultsValue(key, userName);
		if (result != null && result.charAt(0) == '1') {
			getMailboxRB().setEnabled(true);
			getFilesRB().setEnabled(true);
			getMailboxRB().setSelected(true);

			final String backupType = getBackupType();
			if (backupType.equalsIgnoreCase("slox")) {
				try {
					getNewMailUser().setText(fixRestoreString);
				} catch (final IllegalStateException e) {
				}
			}
		} else {
			getMailboxRB().setEnabled(false);
			getFilesRB().setEnabled(false);
			setMailBackup(false);
			getFilesRB().setSelected(true);
		}
	}

	/**
	 * With a task clipped for this server, the box gets just that task plus the other-task
	 * sentinel. Otherwise fillTaskCB queries the database and the date and source fields are
	 * filled later on the event queue, so they read the new selection.
	 */
	void firstFillTaskCB()	{
	
		String tmpString = Globals.getClipped("clippedBTask_" + getDbConnection().serverName);
		if (tmpString != null) {
			try {
				final String tempString[] = new String[2];
				tempString[0] = tmpString;
				tempString[1] = andererAuftrag;
				taskCBModel.setItems(tempString);
				getTaskCB().setSelectedItem(tmpString);
				getTaskCB().repaint();
			} catch (Exception e) { /* Failed to set state */
			}
		} else {
			fillTaskCB();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fillFromCB();
					fillToCB();
					fillSourceTextField();	/* dependend from TaskCB (fillFromCB) selected item */
				}
			});
		}
	}

	/**
	 * allowedClients as comma separated list used in any SQL query where clients
	 * from results are restricted for a specific user context: note this
	 * implementation must not be bound to fill content in task combo box but to
	 * a collection of former regularly fetched sql queries
	 */
	private String getAllowedClients() {
		String client = "";
		final StringBuffer sb = new StringBuffer();
		boolean setComma = false;
		final String[] clients = getDataAccess().getClientsFromResults();
		if (clients != null) {
			for (int i = 0; i < clients.length; i++) {
				client = clients[i];
				if (setComma) {
					sb.append(",");
				} else {
					setComma = true;
				}
				sb.append("'");
				sb.append(client);
				sb.append("'");
			}
		}
		if (sb.length() == 0) {
			sb.append("''");
		}
		return sb.toString();
	}

	/**
	 * Works out allowedClients before listing tasks. If the permission service is unavailable or
	 * the user is admin, every client found in results is allowed; otherwise the service's list is
	 * used. Then "*" is prepended to the task list, and the clipped or "*" entry is selected while
	 * skipUpdateTaskCB is raised.
	 */
	void fillTaskCB() {
		String available = null;

		String user = Globals.getClipped("user");
		String fromHost = null;
		try {
			fromHost = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
		}
		String mess = "RestoreWizard.fillTaskCB user='" + user
				+ "', fromHost='" + fromHost + "'";
		sesamLogger.debug(mess);

		IExtendedPermissionService perm = null;
		try {
			perm = new CajoExtendedPermissionAccess(getDbConnection());
		} catch (Exception e1) {
			ExceptionHandler.handleException(e1);
		}
		available = perm.isAvailable();
		if (available == null) {
			sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService not available.");
			allowedClients = getAllowedClients();
			String s = "Extended Permission not available! Allowed clients: "
					+ allowedClients;
			sesamLogger.debug(s);
		} else {
			if (perm.isAdmin(user, fromHost)) {
				allowedClients = getAllowedClients();
			} else {
				sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService available - will be used.");
				try {
					// A NullPointerException from the service leaves allowedClients as it was, so
					// restricted clients are not added.
					allowedClients = perm.getAllowedClients(user, fromHost);
				} catch (final NullPointerException e) {
				} // invalid permissions set: don't include restricted clients
			}
		}
		String s = "Allowed clients for user '" + user + "' from GUI client '"
				+ fromHost + "': " + allowedClients + "'";
		sesamLogger.debug(s);
		final String star = "*";
		final String[] items = getDataAccess().getTasksFromResults(allowedClients);
		// The skip flag stays raised while the model is replaced and the selection is set, and is
		// lowered right afterwards.
		setSkipUpdateTaskCB(true);
		if (items != null) {
			try {
				taskCBModel.setItems(items);
				taskCBModel.add(0, star);
			} catch (final Exception e) {
				sesamLogger.error("RestoreWizard.fillTaskCB: " + e.getMessage());
			}
		}
		if (!taskCBModel.isEmpty()) {
			String tmpString = Globals.getClipped("clippedBTask_" + getDbConnection().serverName);
			if (tmpString == null) {
				getTaskCB().setSelectedItem(star);
			} else {
				getTaskCB().setSelectedItem(tmpString);
			}
		}
		setSkipUpdateTaskCB(false);
		// Both null and "''" mean no result can match, so the user gets an error dialog naming the
		// local host.
		if (allowedClients == null || allowedClients.compareTo("''") == 0) {
			sesamLogger.warn("WARNING: There is no saveset available for client '"
							+ fromHost);
			JXOptionPane.showMessageDialog(this,
					RWStrings.getString("RestoreWizard.For_client") + fromHost
							+ RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Pads day and month to two digits, so day 3 and month 7 give "03.07." followed by the year.
	 */
	private String convertDate(Integer day, Integer month, Integer year) {
		String sMonth = month.toString();
		if (month.intValue() < 10) {
			sMonth = "0" + month.toString();
		}
		String sDay = day.toString();
		if (day.intValue() < 10) {
			sDay = "0" + day.toString();
		}
		final String retS = sDay + "." + sMonth + "." + year.toString();
		return retS;
	}

	void fillFromCB() {
		if (isWANConnected)	fillFromCB_viaCalendar();
		else fillFromCB_viaDB();
	}
	
	/**
	 * Lists the last seven days ending with today's server date, in ascending order, preselects
	 * yesterday and appends the other-date sentinel.
	 */
	void fillFromCB_viaCalendar() {
		try {
			getFromCBModel().removeAllElements();
		} catch (final Exception e) {
		}
		final TimeService fdate = new CajoTimeAccess(getDbConnection());
		GregorianCalendar greg = new GregorianCalendar();
		greg = fdate.currentGregorianCalendar(); /* 'now' from server */
		Integer day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
		// Calendar months start at 0, so 1 is added to get the usual month number.
		Integer mon = new Integer(greg.get(Calendar.MONTH) + 1); /* JAN is '0' */
		Integer yea = new Integer(greg.get(Calendar.YEAR));
		final int count = 7;
		final String[] s = new String[count];
		// k = 0 is today and k = 6 is six days earlier; reversing the list puts today at index 6,
		// so index count - 2 = 5 is yesterday.
		for (int k = 0; k < count; k++) { /* fill for the last week */
			day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
			mon = new Integer(greg.get(Calendar.MONTH) + 1); /* JAN is '0' */
			yea = new Integer(greg.get(Calendar.YEAR));
			s[k] = convertDate(day, mon, yea); /* 'dd.mm.yyyy' */
			greg.add(Calendar.DAY_OF_MONTH, -1);
		}
		for (int k = count - 1; k > -1; k--) { /* store in increasing order */
			getFromCBModel().addElement(s[k]);
		}
		if (!getFromCBModel().isEmpty()) {
			getFromCB().setSelectedIndex(count - 2); /* preselect yesterday */
			getWeiterButton().setEnabled(true);
		}
		/* last item for selection to fill beween-a-time interval by dialog */
		getFromCBModel().addElement(anderesDatum);
	}

	/**
	 * Lists the backup dates of the selected task for the allowed clients. With two or more dates
	 * the second-to-last is preselected; with none, an error names the task, or all tasks for "*",
	 * and Weiter is disabled.
	 */
	void fillFromCB_viaDB() {
		final String auftrag = (String) getTaskCB().getSelectedItem();
		try {
			getFromCBModel().removeAllElements();
		} catch (final Exception e) {
		}
		try {
			boolean includeBroken = checkBrokenBackupsFeature();
			String[] items = getDataAccess().getDatesFromResults(auftrag, allowedClients, includeBroken);
			final FormatedDate fd = new FormatedDate();
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					try {
						// A date that FormatedDate cannot convert is skipped, so it is left out of
						// the list.
						final String stringToAdd = fd.toGUI(items[i]);
						getFromCBModel().addElement(stringToAdd);
					} catch (final Exception e) {
					}
				}
			}
			if (!getFromCBModel().isEmpty()) {
				final int count = getFromCB().getItemCount();
				if (count > 1) {
					getFromCB().setSelectedIndex(count - 2);
				} else {
					getFromCB().setSelectedItem(getFromCBModel().lastElement());
				}
				getWeiterButton().setEnabled(true);
			} else {
				if (auftrag == "*") {
					JXOptionPane.showMessageDialog(this,
							RWStrings.getString("RestoreWizard.Keine_verwendbaren_Sicherungsauftr_u00E4ge_n_381")
									+ RWStrings.getString("RestoreWizard.gefunden._382"), sTitle, JOptionPane.ERROR_MESSAGE);
				} else {
					JXOptionPane.showMessageDialog(this,
							RWStrings.getString("RestoreWizard.For_task")
									+ auftrag
									+ RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"),
							sTitle,
							JOptionPane.ERROR_MESSAGE);
				}
				getWeiterButton().setEnabled(false);
			}
		} catch (final Exception e) {
			sesamLogger.warn("RestoreWizard.fillFromCB_viaDB: "
					+ e.getMessage());
		}
		/* repaint only if already visible */
		if (getTabbedPane().getSelectedIndex() == lSymChange.getFilterTabIndex()) {
			this.getFromCB().repaint();
		}
	}

	/**
	 * Copies the from-list without the sentinel and preselects its last, newest entry, so
	 * fillFromCB must run first.
	 */
	void fillToCB() {
		toCBModel.setItems(getFromCBModel().getItems());
		toCBModel.removeElement(anderesDatum);
		if (!toCBModel.isEmpty()) {
			getToCB().setSelectedItem(toCBModel.lastElement());
		}
		/* repaint only if already visible */
		if (getTabbedPane().getSelectedIndex() == lSymChange.getFilterTabIndex()) {
			this.getToCB().repaint();
		}
	}

	/**
	 * Shows the source of the selected task, or an empty field for "*" or when no source is found.
	 */
	void fillSourceTextField() {
		final String auftrag = (String) getTaskCB().getSelectedItem();
		if (auftrag == "*") {
			getSourceTextField().setText("");
		} else {
			final String task = auftrag;
			final String source = getDataAccess().getSourceFromResults(task);
			if (source != null) {
				getSourceTextField().setText(source);
			} else {
				getSourceTextField().setText("");
			}
		}
		if (isDirectCallViaFrame()) {
			/* fill path text field for directly use of restoreWizard for simple desktop client */
			final String s = getSourceTextField().getText();
			try {
				getRestorePath().setText(s);
			} catch (final IllegalStateException e) {
				/* Failed to set state */
			}
		}
		getSourceTextField().repaint();
	}

	/**
	 * Rebuilds the tasks table when tasksTableChanged is set. It also rebinds the connection each
	 * call, which drops the cached data access. It returns false when the user declines an
	 * all-tasks search or a search finds nothing, and true otherwise, including when nothing had
	 * to be rebuilt.
	 */
	boolean fillAllData() {
		final String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		final LocalDBConns dbConnection = Globals.getConnection(serverName);
		setServerConnection(dbConnection);
		if (isTasksTableChanged()) {
			beginWaitingCursor();
			if (getAllData() != null) {
				getAllData().removeAllElements();
			}
			SesamRemoteShell srs = null;
			final String auftrag = (String) getTaskCB().getSelectedItem();
			if (getByTasknameRB().isSelected()) {
				/* getResults */
				String from = null;
				String to = null;
				Date d = null;
				try {
					String selectedFromItem = (String) getFromCB().getSelectedItem();
					if (selectedFromItem != null) {
						// The combo dates are parsed and re-formatted to the table format; a
						// ParseException leaves from or to null.
						d = DateUtils.varStrToCBDate((String) getFromCB().getSelectedItem());
						from = DateUtils.dateToTableFormat(d);
					}
					String selectedToItem = (String) getToCB().getSelectedItem();
					if (selectedToItem != null) {
						d = DateUtils.varStrToCBDate((String) getToCB().getSelectedItem());
						to = DateUtils.dateToTableFormat(d);
					}
				} catch (final ParseException e) {
					e.printStackTrace();
				}
				boolean hideMigrated = getHideMigratedCB().isSelected();
				// Broken backups are requested only when their box is both visible and selected.
				boolean brokenBackups = getBrokenBackupsCB().isVisible() && getBrokenBackupsCB().isSelected();
				Result[] results = getDataAccess().getResults(auftrag, from, to, allowedClients, hideMigrated, brokenBackups);

				if (results != null) {
					fillRows(results);
				}
			} else {
				/* getResultsByLbls ... */
				if (getTaskCB().getSelectedItem().equals("*")) {
					final String ja = RWStrings.getString("RestoreWizard.Ja_416");
					final String nein = RWStrings.getString("RestoreWizard.Nein_417");
					final Object[] options = { ja, nein };
					final int n = JOptionPane.showOptionDialog(this,
							RWStrings.getString("RestoreWizard.Sie_haben_mit___*___alle_Auftr_u00E4ge_ausgew_u00E4hlt._n_418")
									+ RWStrings.getString("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_f_u00FChren._n_n_419")
									+ RWStrings.getString("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten__420"),
							sTitle, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
					if (n == JOptionPane.NO_OPTION) {
						this.getTaskCB().requestFocus();
						endWaitingCursor();
						return false;
					}
				}
				String from = (String) getFromCB().getSelectedItem();
				String to = (String) getToCB().getSelectedItem();
				// Missing dates are sent as a single space, so the remote command still gets a
				// value in every position.
				if (from == null) {
					from = " ";
				}
				if (to == null) {
					to = " ";
				}

				String searchPattern = getSearchPatternTextField().getText();
				// An empty search pattern becomes "*".
				if (searchPattern.length() < 1) {
					searchPattern = "*";
				}
				/* perform remote shell */
				srs = new SesamRemoteShell(getDbConnection());
				srs.makeCommandString("S", "restoreWizardSearchPatterns", from,
						to, searchPattern, auftrag, "", "", "", "");
				Vector rShellData = new Vector();
				int elementCount = 0;
				String foundStrings = srs.callRemoteShel();
				try {
					in = new BufferedReader(new StringReader(foundStrings));
					// Only output lines starting with '>' name a saveset; the marker is dropped,
					// so ">X" becomes "X".
					while ((s = in.readLine()) != null) {
						if (s.startsWith(">")) {
							rShellData.addElement(s.substring(1));
							elementCount++;
						}
					}
				} catch (final IOException e) {
				}
				/* analyse if remote shell was successful */
				if (rShellData.isEmpty()) {
					endWaitingCursor();
					SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									getTabbedPane().setSelectedIndex(1);
									JXOptionPane.showMessageDialog(null,
											RWStrings.getString("RestoreWizard.Der_angegebene_Suchbegriff__433")
											+ "'"
											+ getSearchPatternTextField().getText()
											+ "'\n"
											+ RWStrings.getString("RestoreWizard.wurde_nicht_gefunden._436"),
											sTitle,
											JOptionPane.ERROR_MESSAGE);
								}
							});
					return false;
				}

				// Each found saveset adds its matching results as rows, limited to the allowed
				// clients.
				for (int i = 0; i < elementCount; i++) {
					final String saveset = rShellData.elementAt(i).toString();
					Result[] results = getDataAccess().getResultsByLblsSaveset(saveset, allowedClients);
					if (results != null) {
						fillRows(results);							
					}				
				}
			}

			// A new model over allData replaces the old one, then renderers and widths are set
			// again because they belong to the new columns; the changed flag is cleared last.
			final ObjectTableModel model = new ObjectTableModel(getAllData(), getColumnNames());
			getTasksTable().setModel(model);
			getTasksTable().setToolTipText(null);
			setRenderers(getTasksTable());
			getTasksTable().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
			setColumnWidths(getTasksTable());
			getTasksTable().setPreferredScrollableViewportSize(
					getTasksTable().getPreferredScrollableViewportSize());
			endWaitingCursor();
			setTasksTableChanged(false);
		}
		return true;
	}

	/**
	 * Each renderer is tied to a fixed column index, so the column order of fillRows must not
	 * change.
	 */
	void setRenderers(JTable table) {
		// The order of the renderers correspondes to the column order from Restore
		table.getColumnModel().getColumn(0).setCellRenderer(new TaskTypeCellRenderer());	// task
		table.getColumnModel().getColumn(1).setCellRenderer(new TimeStampCellRenderer(false));	// start_tim
		table.getColumnModel().getColumn(2).setCellRenderer(new ObjectCellRenderer());		// cnt
		table.getColumnModel().getColumn(3).setCellRenderer(new ObjectCellRenderer());		// fdi_typ
		table.getColumnModel().getColumn(4).setCellRenderer(new ObjectCellRenderer());		// lbl_cnt
		table.getColumnModel().getColumn(5).setCellRenderer(new ByteStringCellRenderer());	// blocks
		table.getColumnModel().getColumn(6).setCellRenderer(new ObjectCellRenderer());		// client
		table.getColumnModel().getColumn(7).setCellRenderer(new TimeStampCellRenderer());	// datum
		table.getColumnModel().getColumn(8).setCellRenderer(new StateCellRenderer());		// state
		table.getColumnModel().getColumn(9).setCellRenderer(new TaskTypeCellRenderer());	// client_id 
		table.getColumnModel().getColumn(10).setCellRenderer(new TaskTypeCellRenderer());	// backup_type
		table.getColumnModel().getColumn(11).setCellRenderer(new ObjectCellRenderer());		// original_saveset

	}

	/**
	 * Adds one 12-element row per result. Counter, media count and size fall back to 0 when they
	 * are not integers, the day becomes a Timestamp, the state becomes its display string and a
	 * null original saveset becomes "".
	 */
	void fillRows(Result[] results) {
	    for (int i=0; i < results.length; i++) {
	    	final Result result = results[i];
			data = new Vector();
			data.addElement(result.getTask());
			String s = result.getStartTim();
			data.addElement(s);
			try {
				Integer cntInt = new Integer(result.getCnt());
				data.addElement(cntInt);
			} catch (final NumberFormatException e) {
				data.addElement(new Integer(0));
			}
			data.addElement(result.getFdiTyp());
			try {
				Integer lblInt = new Integer(result.getLblCnt());
				data.addElement(lblInt);
			}
			catch (Exception e) { data.addElement(new Integer(0)); }

			try {
				Integer byteInt = new Integer(result.getBlocks());
				data.addElement(byteInt);
			}
			catch (Exception e) { data.addElement(new Integer(0)); }

			data.addElement(result.getClient());
			final Timestamp datum = TimeUtils.makeTimestamp(result.getDatum());
			data.addElement(datum);
			final String state = result.getState();
			s = StateString.getStateString(state);
			data.addElement(s);
			data.addElement(result.getClientId());
			s = result.getBackupType();
			data.addElement(s);
			s = result.getOriginalSaveset();
			if (s == null) {
				data.addElement("");
			} else {
				data.addElement(s);
			}
			getAllData().addElement(data);
	    }
	}

	/**
	 * Generation restore is possible only for levels "I" and "D"; there the box is enabled and
	 * checked, and for any other level it is disabled and cleared.
	 */
	void setDoGenerationRestoreCB() {

		final String fdiType = getSelectedTaskTable().getModel().getValueAt(0, 3).toString();

		if (fdiType.equals("I") || fdiType.equals("D")) {
			getGenRestoreCB().setEnabled(true);
			getGenRestoreCB().setSelected(true);
		} else {
			getGenRestoreCB().setEnabled(false);
			getGenRestoreCB().setSelected(false);
		}
	}

	void showOutOfMemoryDialog() {
		JOptionPane.showMessageDialog(null,
				RWStrings.getString("RestoreWizard.____Die_begonnene_Aktion_kann_nicht_n_466")
						+ RWStrings.getString("RestoreWizard.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__467")
						+ RWStrings.getString("RestoreWizard.____Nicht_gen_u00FCgend_Arbeitsspeicher._468"),
						"OutOfMemoryError", JOptionPane.ERROR_MESSAGE);
	}

	private void informSwitchingToFileView() {
		TimedDialog timedDialog = new TimedDialog(sTitle,
				RWStrings.getString("RestoreWizard.No_imap_information"),
				RWStrings.getString("RestoreWizard.Switch_to_file_view"), "", 1500);
		timedDialog.setModal(true);
		timedDialog.show();
	}

	/*
	 * build a tree structure out of the restore listing
	 */
	void fillTaskTree() {

		SesamRemoteShell srs = null;
		String restoreListing = new String();
		/*
		 * calling the remote shell and filling the tree is expensive,
		 * so it is only done when the tree has to be rebuilt
		 */
		if (isTaskTreeChanged()) {
			beginWaitingCursor();
			// The flag is cleared before the work starts, so a failed or aborted build is not
			// repeated until someone sets it again.
			setTaskTreeChanged(false);
			if (Trace.actLevel >= 7) {
				StopWatch.setTimer(0);
			}
			nodes = new RWCheckNode(
					"Root:");
			numberOfNodes = 0;
			/* perform remote shell */
			srs = new SesamRemoteShell(getDbConnection());
			final String p1 = getSelectedTaskTable().getModel().getValueAt(0, 0).toString();
			String p2 = getSelectedTaskTable().getModel().getValueAt(0, 7).toString();
			// Column 7 is turned into the date stamp form that the listing command expects.
			p2 = DateUtils.makeDateStamp(p2);
			final String p3 = getSelectedTaskTable().getModel().getValueAt(0, 2).toString();
			final String backupType = getSelectedTaskTable().getModel().getValueAt(0, 10).toString();
			
			String p1WithPrefixes;
			// Prefixes are prepended in this order, so a generation mail listing of a Documentum
			// backup sends "-documentum -mail -gen task"; addNewChildren builds the same prefixes
			// and must stay in step with this.
			if (isUseGenerationRestore()) {	// feature active
				if (getGenRestoreCB().isEnabled()	// generation restore
						&& getGenRestoreCB().isSelected()) {
					p1WithPrefixes = "-gen ".concat(p1);
				} else {
					p1WithPrefixes = p1;
				}
			} else {
				p1WithPrefixes = p1;
			}
			if (isMailBackup()) {
				p1WithPrefixes = "-mail ".concat(p1WithPrefixes);
			}
			if (backupType.equals("Documentum")) {
				p1WithPrefixes = "-documentum ".concat(p1WithPrefixes);
			}
			srs.makeCommandString("S", "restoreListing", p1WithPrefixes, p2, p3, "", "***", "", "", "");
			sesamLogger.debug("makeCommandString: done in " + StopWatch.getExecTime(0));
			StopWatch.setTimer(0);
			restoreListing = srs.callRemoteShellIso();
			sesamLogger.debug("callRemoteShellIso: done in " + StopWatch.getExecTime(0));
			StopWatch.setTimer(0);
			// The separator is reset to slash before each parse because branchSMS may switch it to
			// backslash for a Windows listing.
			setSeparator();
			sesamLogger.debug("query: done in " + StopWatch.getExecTime(0));
			StopWatch.setTimer(0);
			// A mail listing without IMAP data switches to the file view and returns before
			// parsing, leaving the old tree in place.
			if (isMailBackup()) {
				String s = "RESTORE selection: no directory/file \"IMAP: found in lis file";
				if (StringUtils.contains(restoreListing, s)) {
					sesamLogger.warn("no IMAP: switch to file view");
					setMailBackup(false);
					getFilesRB().setSelected(true);
					return;
				}
			}
			try {
				setBranchSMSReady(false);
				try {
					in = new BufferedReader(new StringReader(restoreListing));
				} catch (final OutOfMemoryError e) {
					// After an OutOfMemoryError the stop flag is raised, so branchSMS returns
					// without reading anything.
					showOutOfMemoryDialog();
					setBranchSMSReady(true);
				}
				sesamLogger.debug("in BufferedReader: done in " + StopWatch.getExecTime(0));
				StopWatch.setTimer(0);
				/* branch node is root node here */
				try {
					branchSMS("", nodes);
				} catch (final OutOfMemoryError e) {
					showOutOfMemoryDialog();
				}
				sesamLogger.debug("branchSMS: done in " + StopWatch.getExecTime(0));
				StopWatch.setTimer(0);
				in.close();
			} catch (final IOException e) {
			}
			try {
				getTaskTree().setModel(new DefaultTreeModel(nodes));
			} catch (final OutOfMemoryError e) {
				showOutOfMemoryDialog();
			}
			/*
			 * Setup renderers for JTree
			 */
			getTaskTree().setRowHeight(17);
			getTaskTree().setCellRenderer(new RWCheckRenderer());
			getTaskTree().putClientProperty("JTree.lineStyle", "Angled");
			endWaitingCursor();
		}
		// numberOfNodes also reflects a parse from an earlier call when the tree was not rebuilt
		// this time.
		if (numberOfNodes > 0) {
			getTaskTree().setVisible(true);
			getSearchButton().setEnabled(true);
			isTaskTreeFilled = true;
		} else {
			getTaskTree().setVisible(false);
			getSearchButton().setEnabled(false);
			isTaskTreeFilled = false;
		}
		getPathTextField().setText("");
	} /* end fillTaskTree */

	/**
	 * reads the listing lines from 'in' and adds the nodes below 'str' to the given parent node
	 */
	private void branchSMS(String str, RWCheckNode nodes) {
		if (isBranchSMSReady()) {
			return;
		}
		final String endStr = "Total:";
		char tic = ' ';
		int ticIndex = -1;
		final int OFFSET = 2;

		try {
			// A line starting with "Total:" ends the whole parse; every other line is kept in
			// fullString as the raw info for the next node.
			while (!isBranchSMSReady() && (s = in.readLine()) != null) {
				if (s.startsWith(endStr)) {
					setBranchSMSReady(true);
				} else {
					fullString = s;		/* for filling dialog with more information */
				}
				if (s.length() > 0 && s.charAt(0) == QUOTATIONMARKS) { /* node to process according to SESAM */
					numberOfNodes++;
					index = s.lastIndexOf(QUOTATIONMARKS); /* position end_marking of nodeInfo */
					// A closing quote at index 2 means a one-character path such as "/" or "\";
					// that character becomes the separator for the rest of the listing.
					if (index == 2) {
						s = s.substring(1, index); /* remove end_marker */
						if (s.charAt(0) == BACKSLASH) {
							/* windows system */
							SEPARATOR = BACKSLASH;
						}
						if (s.charAt(0) == SLASH) {
							/* unix/linux system */
							SEPARATOR = SLASH;
						}
					}
					/* WARNING: string from tree contains quotation marks at begin!!! */
					else if (s.charAt(1) == SEPARATOR) {
						s = s.substring(2, index); /* remove end_marker */
					} else {
						s = s.substring(1, index); /* remove end_marker */
					}

					/* find path delimiter */
					index = s.lastIndexOf(SEPARATOR);
					if (index <= 0) { /* unix same to IMAP:root -> test colon as fallback */
						index = s.lastIndexOf(COLON);
					}

					if (index != 0) {
						do {
							if (!isBranchSMSReady()) {
								// A path outside the current prefix, or one containing '*', ends
								// this level; the line stays in the shared fields for the caller.
								if (s.startsWith(str) && (s.indexOf('*') == -1)) {
									/* extract substring via str.length() */
									subString = s.substring(str.length());
									// Names starting with "=?" are MIME-encoded words and are
									// decoded first.
									if (subString.startsWith("=?")) {
										subString = StringUtils.decodeMimeText(subString);
									}
									tic = ' ';
									// The type flag is the character two places after the last
									// quote, after the comma; for "/home/a.txt",F it is 'F'.
									ticIndex = fullString.lastIndexOf(QUOTATIONMARKS);
									if (index > -1) {
										ticIndex = ticIndex + OFFSET;
										if (fullString.length() > ticIndex) {
											tic  = fullString.charAt(ticIndex);
										}
									}

									/*
									 * the listing is read as ISO-8859-1, recode the substring to UTF-8
									 */
									Charset charsetIso = Charset.forName("ISO-8859-1");
									Charset charsetUtf8 = Charset.forName("UTF-8");
									CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
									try {
										ByteBuffer bbuf = charsetIso.encode(subString);
										CharBuffer cbuf = decoderUtf8.decode(bbuf);
										subString = cbuf.toString();
									}
									catch (Exception e) {	// keep the substring as it is
									}

									if (subString.startsWith("IMAP:") || (subString.startsWith("MAP:"))) {
										subString = subString.substring(subString.indexOf(':') + 1);
									}
									node = new RWCheckNode(subString);
									node.setNodeInfo(fullString);
									// A new child starts with its parent's selection state, so
									// nodes loaded below a marked folder come in marked.
									node.setSelected(nodes.isSelected());
								
									// In the mail view, icons depend on the type: a top-level node
									// (empty prefix) gets the virtual machine or user icon, and
									// deeper nodes get icons from their flag and, for 'F' in the
									// "ESX Server" type, from the file extension.
									if (isMailBackup()) {
									    if (getBackupType().equals("ESX Server")) {
									        if (str == "") {
									            node.setIcon(virtualMachineIcon);
								            } else if (tic == 'F') {
									            if (StringUtils.contains(fullString, ".vmx")) {
									                node.setIcon(virtualConfigurationIcon);
								                } else if (StringUtils.contains(fullString, ".vmdk")) {
								                    node.setIcon(virtualDiskIcon);
							                    } else if (StringUtils.contains(fullString, ".vmsn")) {
							                        node.setIcon(virtualSnapshotIcon);
						                        } else {
						                            node.setIcon(null);
					                            }
									        } else if (tic == 'd') {
									            node.setIcon(null);
								            }
									    } else {
    										if (str == "") {
    											node.setIcon(userIcon);
    										} else if (tic == 'M') {
    											node.setIcon(mailIcon);
    										} else if (tic == 'd') {
    											node.setIcon(mailFolderIcon);
    										}
                                        }
									}
									nodes.add(node);
									// The separator as the last character marks an inner node: the
									// shown name drops that separator, and "<no name>" is used
									// when nothing is left.
									if (index == (s.length() - 1)) { // is
										// intermediate
										// node
										if (subString.length() > 1) {
											node.setUserObject(subString.substring(
														0, subString.length() - 1));
										} else {
											node.setUserObject("<no name>");
										}
										// Worked trace, root call with prefix "": "/home/",d adds
										// home and recurses with "home/"; "/home/a.txt",F adds
										// leaf a.txt; "/etc/",d fails the prefix, so the child
										// returns and the parent loops once more on that same
										// line.
										branchSMS(s, node);
										if (isBranchSMSReady()) {
											isBranchSMSInLoop = false;
										} else {
											isBranchSMSInLoop = true;
										}
									} else {
										isBranchSMSInLoop = false;
									}
								} else { /* line belongs to another branch */
									return;
								}
							}
						} while (isBranchSMSInLoop);
					}
				}
			}
		} catch (final IOException e) {
		}
	}

	/*
	 * set the separator variable to its default
	 */
	void setSeparator() {
		SEPARATOR = SLASH;	// setting slash as default
	}

	/*
	 * add new children nodes, called on second level and lower
	 */
	void addNewChildren(String branchNode, RWCheckNode nodes) {
		String restoreListing = new String();
		beginWaitingCursor();
		SesamRemoteShell srs;		
		/*
		 * perform remote shell
		 */
		srs = new SesamRemoteShell(getDbConnection());
		final String p1 = getSelectedTaskTable().getModel().getValueAt(0, 0).toString();
		String p2 = getSelectedTaskTable().getModel().getValueAt(0, 7).toString();
		p2 = DateUtils.makeDateStamp(p2);
		final String p3 = getSelectedTaskTable().getModel().getValueAt(0, 2).toString();
		final String backupType = getSelectedTaskTable().getModel().getValueAt(0, 10).toString();
		
		String p1WithPrefixes;
		if (isUseGenerationRestore()) { /* feature active */
			if (getGenRestoreCB().isEnabled() /* generation restore */
					&& getGenRestoreCB().isSelected()) {
				p1WithPrefixes = "-gen ".concat(p1);
			} else {
				p1WithPrefixes = p1;
			}
		} else {
			p1WithPrefixes = p1;
		}
		if (isMailBackup()) {
			p1WithPrefixes = "-mail ".concat(p1WithPrefixes);
		}
		if (backupType.equals("Documentum")) {
			p1WithPrefixes = "-documentum ".concat(p1WithPrefixes);
		}
		srs.makeCommandString("S", "restoreListing", p1WithPrefixes, p2, p3, branchNode, "***", "", "", "");
		restoreListing = srs.callRemoteShellIso();
		try {
			in = new BufferedReader(new StringReader(restoreListing));
			setBranchSMSReady(false);
			branchSMS(branchNode, nodes);
			in.close();
		} catch (final IOException e) {
		}
		endWaitingCursor();
	}

	/**
	 * set column width within autoresize mode off
	 */
	void setColumnWidths(JTable table) {
		javax.swing.table.TableColumn column = null;
		final int w = this.getSize().width / 100;

		for (int i = 0; i < 12; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setMinWidth(0);
			column.setMaxWidth(4 * column.getWidth());
			if (i == 0) {
				column.setPreferredWidth(24 * w); /* auftrag */
			} else if (i == 1) {
				column.setPreferredWidth(22 * w); /* start */
			} else if (i == 2) {
				column.setPreferredWidth(6 * w); /* lauf */
			} else if (i == 3) {
				column.setPreferredWidth(4 * w); /* art */
			} else if (i == 4) {
				column.setPreferredWidth(6 * w); /* medien */
			} else if (i == 5) {
				column.setPreferredWidth(10 * w); /* datalen */
			} else if (i == 6) {
				column.setPreferredWidth(14 * w); /* clients */
			} else if (i == 7) {
				column.setPreferredWidth(14 * w); /* sicherungstag */
			} else if (i == 8) {
				column.setPreferredWidth(14 * w); /* state */
				/* handle invisible columns */
			} else if (i == 9) {
				column.setMinWidth(0);
				column.setPreferredWidth(0);
				column.setMaxWidth(0); /* client id */
			} else if (i == 10) {
				column.setMinWidth(0);
				column.setPreferredWidth(0);
				column.setMaxWidth(0); /* backup type */
			} else if (i == 11) {
				column.setMinWidth(0);
				column.setPreferredWidth(0);
				column.setMaxWidth(0); /* original saveset */
			}
		}
		column.setResizable(true);
        AutofitTableColumns.autoResizeTable(table, true, 4, false);
	}

	/*
	 * handle an expanding event: fetch the children of a node
	 * whose only child is the '?' placeholder
	 */
	void handle_treeExpanded(TreePath thePath) {
		TreePath actPath = new TreePath(getTaskTree());
		actPath = thePath;
		final RWCheckNode actNode = (RWCheckNode) actPath.getLastPathComponent();
		final RWCheckNode rootNode = (RWCheckNode) actPath.getPathComponent(0);
		if (actPath != null) {	// check necessary: nodes could have been deleted already
			fillPathTextField(actPath);
		}
		if (actNode.toString() != "Root:") {
			final TreeNode firstChild = actNode.getFirstChild();
			RWCheckNode child = (RWCheckNode) firstChild;
			String childString = child.getUserObject().toString(); 
			String pattern = "\\?";
			// Nodes whose first child has any other text already hold real children and are left
			// alone.
			if (childString.compareTo(pattern) == 0 || childString.compareTo("/\\?") == 0) {
				final String nodeInfo = actNode.getNodeInfo();
				int startindex = 0;
				/* WARNING: string from tree contains quotation marks at begin!!! */
				if (nodeInfo.charAt(1) == SEPARATOR) {	
					startindex = nodeInfo.indexOf(QUOTATIONMARKS, 0) + 2;
				} else {	
					startindex = nodeInfo.indexOf(QUOTATIONMARKS, 0) + 1;
				}
				final int endindex = nodeInfo.indexOf(QUOTATIONMARKS, startindex);
				
				final String branchNode = nodeInfo.substring(startindex, endindex);
				actNode.removeAllChildren();
				setBranchSMSReady(false);
				addNewChildren(branchNode, actNode);
				// A branch that turned out empty keeps the closed-folder icon instead of becoming
				// a plain leaf.
				if (actNode.isLeaf()) {
					actNode.setIcon(UIManager.getIcon("Tree.closedIcon"));
				}

				// save states of actually open nodes
				Integer iValue;
				final Vector expandedVector = new Vector();
				final int actRowCount = getTaskTree().getRowCount();
				// Expanded rows are recorded by index from 1 on, skipping the root, and
				// re-expanded in ascending order on the new model.
				for (int i = 1; i < actRowCount; i++) {
					if (getTaskTree().isExpanded(i)) {
						iValue = new Integer(i);
						expandedVector.addElement(iValue);
					}
				}

				// store actual selected Node
				final TreePath selectedTreePath = getTaskTree().getSelectionPath();

				// A new model over the same root makes the tree pick up the changed children.
				final DefaultTreeModel m = new DefaultTreeModel(rootNode);
				getTaskTree().setModel(m);

				// expand actual open nodes
				int iv = 0;
				for (int i = 0; i < expandedVector.size(); i++) {
					iValue = (Integer) expandedVector.elementAt(i);
					iv = iValue.intValue();
					getTaskTree().expandRow(iv);
				}

				// select actual selected Node
				if (selectedTreePath != null) {
					getTaskTree().setSelectionPath(selectedTreePath);
				}

				getTaskTree().revalidate();
				getTaskTree().repaint();
			} /* do nothing, all children present */
		} /* Root node */
	}

	/**
	 * Joins the path components after the root with the separator, after a leading space; for
	 * example, Root:, home, a.txt give " /home/a.txt".
	 */
	void fillPathTextField(TreePath tp) {
		/* create a clear string buffer object */
		final StringBuffer sb = new StringBuffer(" ");
		/* fill the string buffer by the user objects of the tree path */
		final int pCount = tp.getPathCount();
		for (int i = 1; i < pCount; i++) {
			sb.append(SEPARATOR);
			sb.append(tp.getPathComponent(i));
		}
		/* set the content of the string buffer object into the text field */
		getPathTextField().setText(sb.toString());
	}

	/**
	 * Returns the loader of the media with this label, or null when no media record exists.
	 */
	private String getLoaderFromMedia(String label) {
		String result = null;
		final Media media = getDataAccess().getMedia(label);
		if (media != null) {
			result = media.getLader();
		}
		return result;
	}

	private String getLoaderFromHwDrives(String drive) {
		String result = null;
		String driveNum = drive;
		result = getDataAccess().getLoaderNumFromHwDrives(driveNum);
		return result;
	}

	/**
	 * write data to RESTORE_TASKS table
	 * 
	 * @return
	 */
	boolean writeToRestoreTaskTable() {
		boolean success = false;
		String targetClient;
		final RestoreTask restoreTask = new RestoreTask();
		String targetClientId = "";
		String saveset = "";
		final String task = getTask();
		final String cnt = getCnt();
		final String backupType = getBackupType();
		final String startTim = getStartTim();
		final Integer eolObject = new Integer(getEol());
		restoreTask.setTask(task);
		restoreTask.setCnt(cnt);
		restoreTask.setEol(eolObject.toString());
		final Result result = getDataAccess().getResultViaStartTim(task, cnt, startTim);
		restoreTask.setDatum(result.getDatum());
		saveset = result.getSaveset();
		restoreTask.setSaveset(result.getSaveset());
		restoreTask.setLocation(result.getLocation());
		// The stored task name is passed through the standard string filter, and the unfiltered
		// input is kept as the original name.
		String str = StringControl.standardStringFilter(getRestoreName());
		restoreTask.setRTask(str);
		restoreTask.setOriginalRTask(getRestoreName()); // original input from RTask textfield
		restoreTask.setMakeStamp(getTimeStamp());
		restoreTask.setUserName(Globals.getClipped("user"));
		restoreTask.setTarget(getP2());
		targetClient = (String) getTargetNodeCB().getSelectedItem();			
		if ((targetClient != null) && (targetClient.length() != 0)) 
		{		
			restoreTask.setClient(targetClient);
			// The client id comes from the hidden id box filled in parallel with the names; when
			// it is empty, the id is looked up by client name.
			targetClientId = (String) getTargetIDCB().getSelectedItem();
			if (targetClientId == null || targetClientId.length() == 0) {
				targetClientId = getDataAccess().getClientIdFromClients(targetClient);
			}
			restoreTask.setClientId(targetClientId);
			restoreTask.setDriveNum((String) getRestoreDriveCB().getSelectedItem()); 
			String sInterface = "";
			if (!getInterfaceCBModel().isEmpty()) {
				sInterface = (String) getInterfaceCB().getSelectedItem();
			}
			if (sInterface != null && sInterface.length() > 0) {
				restoreTask.setIName(sInterface);
			}
			String p4 = "n"; // overwrite mode: n --> Do not overwrite files,
			// o --> Overwrite files, v --> Create new version
			if (getOverCB().getSelectedIndex() == 2) {
				p4 = "v";
			} else if (getOverCB().getSelectedIndex() == 1) {
				p4 = "o";
			} else {
				p4 = "n";
			}
			if (!backupType.equals("ORACLE7") && !backupType.equals("SAP/R3") && getGenerationCB().isSelected()) {
			    p4 = p4 + "g";
			}
			restoreTask.setMode(p4);
			String completeFlag = "";
			// The restore type starts with "d" for diskinfo, "f" for complete or "s" otherwise,
			// followed by the transaction letter except for path types without diskinfo; for
			// example, a complete database restore with "n" gives "fn".
			if (getDiskinfoRB().isSelected()) {
				completeFlag = "d";
			} else if (getCompleteRB().isSelected()) {
				completeFlag = "f";
			} else {
				completeFlag = "s";
			}
			// the restoreType always starts with "f", "s" or "d"
			if (getDiskinfoRB().isSelected()==false &&
					(backupType.equals("Path")
					|| backupType.equals("win32-unicode")
					|| backupType.equals("ORACLE7")
					|| backupType.equals("SAP/R3"))) {
				// don't add restore type (means r,o or n)
			} else {
				completeFlag = completeFlag + (String) getTransactionCB().getSelectedItem(); // restore type
			}
			restoreTask.setRestTyp(completeFlag);
			String treeStructure = "";
			// The tree type is "d" for mail backups or when the folder box is checked, and "f" for
			// diskinfo or otherwise; diskinfo wins over the other two.
			if (getDiskinfoRB().isSelected()) {
				treeStructure = "f";
			} else if (isMailBackup()) {
				treeStructure = "d";
			} else if (getFolderCB().isSelected()) {
				treeStructure = "d";
			} else {
				treeStructure = "f";
			}
			restoreTask.setTreeTyp(treeStructure);

			// Options, pre/post, relocation and filter are stored only when the restore option
			// feature is on.
			if (isUseRestoreOption()) {
				// settings from restore option button ("Expert")
				restoreTask.setOptions(restoreOptions);
				restoreTask.setRPrepost(getRPrePost());
				if (useRelocation) {
					restoreTask.setRelocSource(relocSource);
				} else {
					restoreTask.setRelocSource("");
				}				
				restoreTask.setFilter(restoreFilter);
			}
			// Path-type tasks get an empty comment; all other types store the results backup type
			// as their comment.
			if (backupType.equals("Path") || backupType.equals("win32-unicode")) {
				restoreTask.setKomment("");
			} else {
			    restoreTask.setKomment(getResultsBackupType());
			}
			/*
			 * Distinguish insert or update
			 */
			if (restoreNameExists(getRestoreName())) {
				restoreTask.setUpdate(true);
			} else {
				restoreTask.setInsert(true);
			}
			success = getDataAccess().storeRestoreTask(restoreTask);
		} else {
			showNoTargetClientAvailableMessage();
			getTargetNodeCB().setEditable(true);
			getTargetNodeCB().requestFocusInWindow();
			success = false;
		}

		return success;
	}

	/**
	 * Shows an information dialog when no target client is selected.
	 */
	private void showNoTargetClientAvailableMessage() {
		Component parentComponent = this;
		Object message = RWStrings.getString("RestoreWizard.No_target_client_available");
		String title = RWStrings.getString("RestoreWizard.Missing_arguments");
		int messageType = JOptionPane.INFORMATION_MESSAGE;
		JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	/**
	 * Static, and it queries through getDataAccess, so the connection must be set before it is
	 * called.
	 */
	private static int getDefaultEol() {
		int defaultEOL = 0;
		defaultEOL = getDataAccess().getRestEolFromParamsFix();
		return defaultEOL;
	}

	/**
	 * write data to direct tables
	 * 
	 */
	void writeToDirectTables() {
		final String immediateScheduleName = RWStrings.getString("RestoreWizard.Sofort_637");
		final Schedule schedule = new Schedule();
		final RestoreEvent restoreEvent = new RestoreEvent();
		final Term term = new Term();
		int id = 0;
		
		IDCalculator idc = null;
		idc = new IDCalculator(dbConnection);
		id = idc.getNextID();
		String sId = new Integer(id).toString();
		
		final String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		final LocalDBConns localDBConns = Globals.getConnection(serverName);
		final TimeService fdate = new CajoTimeAccess(localDBConns);
		String sStartDate = "";
		String sStartTime = "";
		Date d = null;
		final FormatedDate fd = new FormatedDate();

		/*
		 * date/time for immediate restore: current server time
		 */
		GregorianCalendar start = new GregorianCalendar();
		try {
			d = DateUtils.varStrToDateTime(fdate.currentDateTime());
			start = (GregorianCalendar) Calendar.getInstance();
			start.setTime(d);
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		// Seconds are zeroed because the start is given only in hours and minutes.
		start.set(Calendar.SECOND, 0);

		final Integer min = new Integer(start.get(Calendar.MINUTE));
		final Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		final Integer day = new Integer(start.get(Calendar.DATE));
		final Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		final Integer yea = new Integer(start.get(Calendar.YEAR));
		String converted = null;
		// The start is converted to the terms date format and back to a Date, which then supplies
		// the schedule date and the term's next run.
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		sStartTime = TimeUtils.convertTime(min, hou);
		d = DateUtils.timeStampStrToDate(converted);
		sStartDate = DateUtils.dateToTableFormat(d);

		schedule.setAbsFlag("1");
		schedule.setCycFlag("0"); // cycle type
		schedule.setDuration("01:00"); // hh:mm-format for duration for a restore
		schedule.setExec("1"); // enable immediate execution of schedule
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);

		restoreEvent.setId(sId);
		restoreEvent.setObject(getRestoreName()); // submitted name by gui
		restoreEvent.setSchedule(immediateScheduleName);
		restoreEvent.setPriority(getMaxPrio().toString());
		restoreEvent.setOwner(System.getProperty("user.name")); // local user name

		final String nextExec = DateUtils.dateToTableFormat(d);
		final int numberHours = 3;
		// the restore term ends 3 hours after start
		final Date nextEndDate = DateUtils.addHoursToDate(d, numberHours);
		final String nextEnd = DateUtils.dateToTableFormat(nextEndDate);

		term.setId(sId);
		term.setNextExec(nextExec);
		term.setNextEnd(nextEnd);
		term.setSchedule(immediateScheduleName);
		term.setType("R");

		boolean success = false;
		int count;
		// The immediate schedule is inserted only when none with that name exists yet, so it is
		// reused afterwards.
		count = getDataAccess().getScheduleCount(immediateScheduleName);
		if (count == 0) {
			success = getDataAccess().insertSchedule(schedule);
		}
		success = getDataAccess().insertRestoreEvent(restoreEvent);
		success = getDataAccess().insertTerm(term);
	}

	/**
	 * determine the maximum priority allocated from the table RESTORE_EVENTS
	 */
	Integer getMaxPrio() {
		final int prio;
		prio = getDataAccess().getMaxPrioFromRestoreEvents();
		final Integer priorityValue = new Integer(prio);
		return priorityValue;
	}

	/**
	 * determine the count of restore tasks for the given saveset
	 */
	private int getMaxNum(String saveset) {
		int num = getDataAccess().getRestoreTasksCount(saveset);
		return num;
	}

	// set the prepost and Options informations. Restoreoptions only, if we are
	// in expert mode.
	void transferRestoreOptions(String option, String rprepost, String path,
			String replacement, String filter, boolean doRelocate,
			String resultsBackupType, int intEOL) {
		restoreOptions = option;
		setRPrePost(rprepost);
		restoreFilter = filter;
		relocSource = replacement;
		useRelocation = doRelocate;
		setResultsBackupType(resultsBackupType);		
		setEol(intEOL);
		if (useRelocation) {
			getToNewTargetRB().setSelected(true);
			getRestorePath().setText(path);
			this.getTargetPathPanel().repaint();		
		}
	}

	/**
	 * Marks all nodes with a given path, contained in the path vector
	 */
	void transferSelection(Vector v) {
		if (v == null || v.size() == 0) {
			return;
		}
		beginWaitingCursor();
		String currentPath = "";
		Enumeration e;
		e = v.elements();
		int pos = -1;
		while (e.hasMoreElements()) {
			currentPath = e.nextElement().toString();
			final Vector pathVector = pathToVector(currentPath);
			pos = processCurrentPath(pathVector);
			if (pos > 0) {
				final TreePath thePath = getTaskTree().getPathForRow(pos);
				final RWCheckNode theNode = (RWCheckNode) thePath.getLastPathComponent();
				theNode.setSelected(true);
				getTaskTree().repaint();
			}
		}
		endWaitingCursor();
	}

	/**
	 * @param v - containing the path of the current node
	 * @return pos - the index of the current node in the tree
	 */
	private int locateCurrentPath(Vector v) {
		TreePath actPath = new TreePath(getTaskTree());
		final int actRowCount = getTaskTree().getRowCount();
		int pathCount = 0;
		Vector actVector = new Vector();
		/* traverse the complete tree model */
		for (int pos = 0; pos < actRowCount; pos++) {
			actPath = getTaskTree().getPathForRow(pos);
			pathCount = actPath.getPathCount();
			final Object[] actObject = actPath.getPath();
			sesamLogger.debug(" actPath " + actPath);
			actVector.removeAllElements();
			for (int i = 0; i < pathCount; i++) {
				sesamLogger.debug(" actObject[" + i + "].toString()='" + actObject[i].toString() + "'");
				actVector.addElement(actObject[i].toString());
			}
			if (actVector.equals(v)) {
				sesamLogger.debug(" found: pos=" + pos);
				return pos; /* return the found position as index */
			}
		}
		sesamLogger.debug(" not found.");
		return -1; /* not found */
	}

	/**
	 * Convert the given path to a vector containing the current sub strings
	 */
	private Vector pathToVector(String path) {
		final Vector v = new Vector();
		v.addElement("Root:"); /* always present, and not in the given path */
		final StringTokenizer st = new StringTokenizer(path, "/");
		while (st.hasMoreTokens()) {
			v.addElement(st.nextToken());
		}
		return v;
	}

	/**
	 * The loop to expand and select all nodes in the model tree
	 */
	private int processCurrentPath(Vector in) {
		sesamLogger.debug("processCurrentPath/in=" + in.toString());
		sesamLogger.debug("processCurrentPath/in.size()='" + in.size() + "'");
		Vector out;
		int pos = -1;
		int index;
		RWCheckNode theNode;

		while (in.size() > 1) {
			pos = locateCurrentPath(in);
			sesamLogger.debug("processCurrentPath/pos='" + pos + "'");
			if (pos > 0) /* path found */
			{
				final TreePath thePath = getTaskTree().getPathForRow(pos);
				theNode = (RWCheckNode) thePath.getLastPathComponent();
				sesamLogger.debug("processCurrentPath/theNode.isLeaf()='" + theNode.isLeaf() + "'");
				if (!theNode.isLeaf()) {
					handle_treeExpanded(thePath);
					getTaskTree().expandRow(pos);
					getTaskTree().setScrollsOnExpand(true);
				}
				return pos; /* nothing more todo */
			} else {
				if (pos < 0) { /* not found mark */
					if (in.size() == 0) { /* end test condition... */
						return -1;
					}
					/* else cut the last element in the vector */
					out = new Vector();
					final int newSize = in.size() - 1;
					for (index = 0; index < (newSize); index++) {
						out.addElement(in.elementAt(index));
					}
					sesamLogger.debug("processCurrentPath/out=" + out.toString());
					sesamLogger.debug("recursive call of processCurrentPath" + System.getProperty("line.separator"));
					/* ...and try again by call the method recursive */
					processCurrentPath(out);
				}
			}
		}
		return 0; /* failed to find */
	}

	/**
	 * get information from the selected task table, row 0
	 */
	String getTask() {
		String result = null;
		try {
			result = getSelectedTaskTable2().getModel().getValueAt(0, 0).toString();
		} catch (final ArrayIndexOutOfBoundsException e) { /* Auswahl geloescht */ }
		return result;
	}

	private String getStartTim() {
		String result = null;
		try {
			result = getSelectedTaskTable2().getModel().getValueAt(0, 1).toString();
		} catch (final ArrayIndexOutOfBoundsException e) { /* Auswahl geloescht */ }
		return result;
	}

	String getCnt() {
		String result = null;
		try {
			result = getSelectedTaskTable2().getModel().getValueAt(0, 2).toString();
		} catch (final ArrayIndexOutOfBoundsException e) { /* Auswahl geloescht */ }
		return result;
	}

	String getDatum() {
		String result = null;
		try {
			result = getSelectedTaskTable2().getModel().getValueAt(0, 7).toString();
		} catch (final ArrayIndexOutOfBoundsException e) { /* Auswahl geloescht */ }
		return result;
	}

	/**
	 * Unlike the getters above, returns "" rather than null when no row is selected.
	 */
	String getBackupType() {
		final javax.swing.table.TableModel tableModel = getSelectedTaskTable2().getModel();
		final int rowCount = tableModel.getRowCount();
		if (rowCount < 1) {
			return "";
		}
		return getSelectedTaskTable2().getModel().getValueAt(0, 10).toString();
	}

	private void setResultsBackupType(String s) {
		resultsBackupType = s;
	}

	String getResultsBackupType() {
		return resultsBackupType;
	}

	/**** Delegates to the JPanels *****/
	JTextField getSearchPatternTextField() {
		return getJPanel2().getSearchPatternTextField();
	}

	JTextField getSourceTextField() {
		return getJPanel2().getSourceTextField();
	}

	JTextField getRestorePath() {
		return getJPanel5().getRestorePath();
	}

	JTree getTaskTree() {
		return getJPanel4().getTaskTree();
	}

	JTextField getNewMailFolder() {
		return getJPanel5().getNewMailFolder();
	}

	JTextField getNewMailUser() {
		return getJPanel5().getNewMailUser();
	}

	TargetButtonGroup getTargetButtonGroup() {
		return getJPanel5().getTargetButtonGroup();
	}

	JPanel getTreeStructurePanel() {
		return getJPanel5().getTreeStructurePanel();
	}

	JPanel getRestorePathPanel() {
		return getJPanel5().getRestorePathPanel();
	}

	JPanel getMailUserButtonGroup() {
		return getJPanel5().getMailUserButtonGroup();
	}

	JPanel getMailFolderButtonGroup() {
		return getJPanel5().getMailFolderButtonGroup();
	}

	/**
	 * Returns the targetPathPanel property value.
	 * 
	 * @return JPanel
	 */
	JPanel getTargetPathPanel() {
		return getJPanel5().getTargetPathPanel();
	}

	private boolean isTasksTableChanged() {
		return tasksTableChanged;
	}

	void setTasksTableChanged(boolean tasksTableChanged) {
		this.tasksTableChanged = tasksTableChanged;
	}

	JRadioButton getOriginalMailFolderRB() {
		return getJPanel5().getOriginalMailFolderRB();
	}

	JRadioButton getNewMailUserRB() {
		return getJPanel5().getNewMailUserRB();
	}

	JRadioButton getOriginalMailUserRB() {
		return getJPanel5().getOriginalMailUserRB();
	}

	JRadioButton getNewMailFolderRB() {
		return getJPanel5().getNewMailFolderRB();
	}

	TreePath getCurrentTreePath() {
		return currentTreePath;
	}

	void setCurrentTreePath(TreePath currentTreePath) {
		this.currentTreePath = currentTreePath;
	}

	public JRadioButton getToNewTargetRB() {
		return getJPanel5().getToNewTargetRB();
	}

	JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	JRadioButton getByFilenameRB() {
		return getJPanel2().getByFilenameRB();
	}

	boolean isDirectCallViaFrame() {
		return directCallViaFrame;
	}

	private void setDirectCallViaFrame(boolean directCallViaFrame) {
		this.directCallViaFrame = directCallViaFrame;
	}

	RWSearchDialog getDialog() {
		return searchDialog;
	}

	void setDialog(RWSearchDialog searchDialog) {
		this.searchDialog = searchDialog;
	}

	JButton getStoreButton() {
		return storeButton;
	}

	JComboBox getRestoreDriveCB() {
		return getJPanel5().getRestoreDriveCB();
	}

	JXTable getSelectedTaskTable() {
		return getJPanel4().getSelectedTaskTable();
	}

	JComboBox getTargetNodeCB() {
		return getJPanel5().getTargetNodeCB();
	}

	JButton getWeiterButton() {
		return weiterButton;
	}

	JCancelButton getAbbrechenButton() {
		return abbrechenButton;
	}

	JButton getSearchButton() {
		return getJPanel4().getSearchButton();
	}

	JButton getHilfeButton() {
		return hilfeButton;
	}

	JButton getMemButton() {
		return getJPanel5().getMemButton();
	}

	JButton getExpertButton() {
		return getJPanel5().getExpertButton();
	}

	JButton getCliBroButton() {
		return getJPanel5().getCliBroButton();
	}

	Frame getCaller() {
		return caller;
	}

	private void setCaller(Frame caller) {
		this.caller = caller;
	}

	/**
	 * Static, so all wizard instances share one connection, and the cached data access is bound to
	 * it.
	 */
	static LocalDBConns getDbConnection() {
		return dbConnection;
	}

	private static void setDbConnection(LocalDBConns dbConnection) {
		RestoreWizard.dbConnection = dbConnection;
	}

	JRadioButton getDiskinfoRB() {
		return getJPanel5().getDiskinfoRB();
	}

	private JComboBox getTransactionCB() {
		return getJPanel5().getTransactionCB();
	}

	private JComboBox getUsedMediaCB() {
		return getJPanel5().getUsedMediaCB();
	}

	String getRPrePost() {
		return rPrePost;
	}

	private void setRPrePost(String newRPrePost) {
		rPrePost = newRPrePost;
	}

	SortableTable getTasksTable() {
		return getJPanel3().getTasksTable();
	}

	boolean isTaskTreeChanged() {
		return taskTreeChanged;
	}

	void setTaskTreeChanged(boolean taskTreeChanged) {
		this.taskTreeChanged = taskTreeChanged;
	}

	boolean isTaskTreeFilled() {
		return isTaskTreeFilled;
	}

	String getBackupSource() {
		return backupSource;
	}

	private void setBackupSource(String backupSource) {
		this.backupSource = backupSource;
	}

	boolean isUseRestoreOption() {
		return useRestoreOption;
	}

	private void setUseRestoreOption(boolean useRestoreOption) {
		this.useRestoreOption = useRestoreOption;
	}

	void setCurTabIndex(int selectedIndex) {
		lSymChange.setCurTabIndex(selectedIndex);
	}

	int getCurTabIndex() {
		return lSymChange.getCurTabIndex();
	}
	
	int getMaxTabIndex() {
		return lSymChange.getMaxTabIndex();
	}

	private int getStartTabIndex() {
		return lSymChange.getStartTabIndex();
	}

	boolean isMailBackup() {
		return mailBackup;
	}

	void setMailBackup(boolean mailBackup) {
		this.mailBackup = mailBackup;
	}

	JXTable getSelectedTaskTable2() {
		return getJPanel5().getSelectedTaskTable2();
	}

	/**
	 * Returns the searchPattern property value.
	 * 
	 * @return
	 */
	protected String getSearchPatternText() {
		return getSearchPatternTextField().getText();
	}

	/**
	 * Returns the searchPattern label property value.
	 * 
	 * @return
	 */
	JLabel getSearchPatternLabel() {
		return getJPanel2().getSearchPatternLabel();
	}

	/**
	 * Returns the taskCB property value.
	 * 
	 * @return
	 */
	JComboBox getTaskCB() {
		return getJPanel2().getTaskCB();
	}

	/**
	 * Returns the filesRB property value.
	 * 
	 * @return
	 */
	JRadioButton getFilesRB() {
		return getJPanel4().getFilesRB();
	}

	/**
	 * Returns the completeRB property value.
	 * 
	 * @return
	 */
	JRadioButton getCompleteRB() {
		return getJPanel5().getCompleteRB();
	}

	String getTargetPath() {
		return targetPath;
	}

	void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	/**
	 * Returns the notCompleteRB property value.
	 * 
	 * @return
	 */
	JRadioButton getNotCompleteRB() {
		return getJPanel5().getNotCompleteRB();
	}

	boolean isOverwriteMailBackup() {
		return isOverwriteMailBackup;
	}

	void setOverwriteMailBackup(boolean isOverwriteMailBackup) {
		this.isOverwriteMailBackup = isOverwriteMailBackup;
	}

	String getOldTargetPath() {
		return oldTargetPath;
	}

	void setOldTargetPath(String oldTargetPath) {
		this.oldTargetPath = oldTargetPath;
	}

	/**
	 * Returns the byTaskNameRB property value.
	 * 
	 * @return
	 */
	JRadioButton getByTasknameRB() {
		return getJPanel2().getByTasknameRB();
	}

	/**
	 * Returns the fromCB property value.
	 * 
	 * @return
	 */
	JComboBox getFromCB() {
		return getJPanel2().getFromCB();
	}

	/**
	 * Returns the toCB property value.
	 * 
	 * @return
	 */
	JComboBox getToCB() {
		return getJPanel2().getToCB();
	}

	JButton getButtonExtendedSearch() {
		return getJPanel2().getButtonExtendedSearch();
	}

	boolean isSkipUpdateTaskCB() {
		return skipUpdateTaskCB;
	}

	private void setSkipUpdateTaskCB(boolean skipUpdateTaskCB) {
		this.skipUpdateTaskCB = skipUpdateTaskCB;
	}

	StringComboBoxModel getInterfaceCBModel() {
		return interfaceCBModel;
	}

	JComboBox getInterfaceCB() {
		return getJPanel5().getInterfaceCB();
	}

	StringComboBoxModel getFromCBModel() {
		return fromCBModel;
	}

	JCheckBox getFolderCB() {
		return getJPanel5().getFolderCB();
	}

	public JRadioButton getToOriginalTargetRB() {
		return getJPanel5().getToOriginalTargetRB();
	}

	JComboBox getTargetIDCB() {
		return getJPanel5().getTargetIDCB();
	}

	JCheckBox getGenRestoreCB() {
		return getJPanel3().getGenRestoreCB();
	}

	JCheckBox getGenerationCB() {
		return getJPanel5().getGenerationCB();
	}

	JComboBox getOverCB() {
		return getJPanel5().getOverCB();
	}

	JCheckBox getTaskCompleteCB() {
		return getJPanel3().getTaskCompleteCB();
	}

	Vector getAllData() {
		return allData;
	}

	Vector getColumnNames() {
		return columnNames;
	}

	public boolean isUseGenerationRestore() {
		return useGenerationRestore;
	}

	public void setUseGenerationRestore(boolean useGenerationRestore) {
		this.useGenerationRestore = useGenerationRestore;
	}

	private boolean isBranchSMSReady() {
		return isBranchSMSReady;
	}

	private void setBranchSMSReady(boolean isBranchSMSReady) {
		this.isBranchSMSReady = isBranchSMSReady;
	}

	String getRestoreName() {
		return restoreName;
	}

	void setRestoreName(String newRestoreName) {
		restoreName = newRestoreName;
	}

	JTextField getRTaskTextField() {
		return getJPanel5().getRTaskTextField();
	}

	void updateRTaskTextField() {
		getRTaskTextField().setText(getRestoreName());
	}

	JTextField getR2TextField() {
		return getJPanel5().getR2TextField();
	}

	/**
	 * returns the existing restore tasks from DB
	 */
	private String[] getSelectionValues() {
		final String[] model = getDataAccess().getRTasksFromRestoreTasks();
		if (model != null) {
			return model;
		}
		return null;
	}

	/**
	 * initialize restoreWizard dialog with a given restore task name.
	 * flag for use in dialog container will be set
	 */
	public boolean initializeWithGivenTask(String name, LocalDBConns dbConnection) {
		String clippedRestoreID;
		// A null connection falls back to the one for the server currently selected in Globals.
		if (dbConnection == null) {
			final String serverName = (String) Globals.getServerCBModel().getSelectedItem();
			dbConnection = Globals.getConnection(serverName);
		}
		setDbConnection(dbConnection);
		setEol(getDefaultEol());
		checkBrokenBackupsFeature();
		final boolean success = true;
		if (name == null) {
			clippedRestoreID = Globals.getClipped("clippedRTask_" + dbConnection.serverName);
			final java.awt.Component parentComponent = this;
			final Object message = RWStrings.getString("RestoreWizard.Bitte_restore_task_namen_auswaehlen");
			final String title = RWStrings.getString("RestoreWizard.R_u00FCcksicherungsauftrag");
			final int messageType = JOptionPane.QUESTION_MESSAGE;
			final Icon icon = null;
			final String[] selectionValues = getSelectionValues();
			if (selectionValues == null) {
				return false;
			}
			// will be dynamically fetched from DB
			Object initialSelectionValue = selectionValues[0];
			if (clippedRestoreID != null) {
				initialSelectionValue = clippedRestoreID;
			}
			name = (String) JXOptionPane.showInputDialog(parentComponent,
					message, title, messageType,
					icon, selectionValues, initialSelectionValue);
			if (name == null) {
				return false;
			}
			// The chosen name is clipped per server, so the next call offers it first.
			Globals.clip("clippedRTask_" + dbConnection.serverName, name);
			setSkipUpdateTaskCB(true); /* don't mind task combobox selection */
		}
		useGivenRestoreTask = true;
		setTitle(name + " [" + getDbConnection().serverName + "]");
		setRestoreTask(getDataAccess().getRestoreTask(name));
		final String saveset = restoreTask.getSaveset();
		setResult(getDataAccess().getResult(saveset));
		initAllData(getResult());
		transferAllDataToSelectedTaskTables();
		getWeiterButton().setEnabled(true);
		getTabbedPane().setSelectedIndex(getStartTabIndex());
		final String treeStructure = getRestoreTask().getTreeTyp();
		if (treeStructure.charAt(0) == 'd') { /* set to directory mode */
			sesamLogger.debug("RestoreWizard.initializeWithGivenTask(): getFolderCB().setSelected(true)");
			getFolderCB().setSelected(true);
		} else { /* assume file mode */
			sesamLogger.debug("RestoreWizard.initializeWithGivenTask(): getFolderCB().setSelected(false)");
			getFolderCB().setSelected(false);
		}
		return success;
	}

	/**
	 * Only the first row of allData is copied. One non-editable model is shared by both
	 * selected-task tables, so they always show the same row; four exact backup type names set
	 * mailBackup, while other types leave it unchanged.
	 */
	void transferAllDataToSelectedTaskTables() {
		final Vector v = new Vector();

		if (getAllData().isEmpty()) {
			return;
		}
		v.addElement(getAllData().elementAt(0));
		final ObjectTableModel selectedTaskTableModel = new ObjectTableModel(v, getColumnNames());
		selectedTaskTableModel.setModelEditable(false);
		getSelectedTaskTable().setModel(selectedTaskTableModel);
		getSelectedTaskTable2().setModel(selectedTaskTableModel);
		setupSelectedTaskTablesLayout();
		javax.swing.table.TableModel tm = getSelectedTaskTable2().getModel();
		final String backupType = tm.getValueAt(0, 10).toString();
		if(backupType.equals("Scalix")||backupType.equals("SuSE Linux Openexchange Server")||backupType.equals("Open-Exchange Server")||backupType.equals("Zarafa")){
			setMailBackup(true);
		}
	}

	/**
	 * handle settings according to the RESTORE_TASKS record (restore task table)
	 */
	void initializeStartTab() {
		if (useGivenRestoreTask == false) {
			return;
		}
		final String name = getRestoreTask().getRTask();
		setRestoreName(name);
		updateRTaskTextField();
		// complete restore flag
		final String completeFlag = getRestoreTask().getRestTyp();
		// The first letter of the restore type picks complete, partial or diskinfo, and the rest
		// is the transaction letter; for example, "fn" means complete with transaction "n".
		getCompleteRB().setSelected(completeFlag.charAt(0) == 'f');
		getNotCompleteRB().setSelected(completeFlag.charAt(0) == 's');
		getDiskinfoRB().setSelected(completeFlag.charAt(0) == 'd');
		String target = getRestoreTask().getTarget();
		// "/ORIGINAL" must come after the first character to count, which matches the suffix that
		// updateP2ForPath appends.
		final boolean originalTarget = target.indexOf("/ORIGINAL") > 0;
		getToOriginalTargetRB().setSelected(originalTarget);
		getToNewTargetRB().setSelected(!originalTarget);
		final String driveNum = getRestoreTask().getDriveNum();
		getRestoreDriveCB().setSelectedItem(driveNum);
		final String iName = getRestoreTask().getIName();
		getInterfaceCB().setSelectedItem(iName);
		final String targetNode = getRestoreTask().getClient();
		getTargetNodeCB().setSelectedItem(targetNode);
		final String transaction = getRestoreTask().getRestTyp();
		getTransactionCB().setSelectedItem(transaction.substring(1));
		final String mode = getRestoreTask().getMode();
		if (mode.charAt(0) == 'v') {
			getOverCB().setSelectedIndex(2); // create new version
		} else if (mode.charAt(0) == 'o') {
			getOverCB().setSelectedIndex(1); // Overwrite existing files
		} else if (mode.charAt(0) == 'n') {
			getOverCB().setSelectedIndex(0); // do not Overwrite existing files
		}

		// generation type
		final String generation = getRestoreTask().getGenmode();
		getGenerationCB().setSelected(false);
		// Generation is on when the stored generation mode starts with the character of value 1 or
		// the mode ends with "g".
		if (generation != null && generation.length() > 0 && generation.charAt(0) == (char)1) {
			getGenerationCB().setSelected(true);
		}
		if(mode.endsWith("g")){
			getGenerationCB().setSelected(true);
		}

		final String treeStructure = getRestoreTask().getTreeTyp();
		if (treeStructure.charAt(0) == 'd') {
			getFolderCB().setSelected(true);
		} else {
			getFolderCB().setSelected(false);
		}
		/* Target Path */
		if (originalTarget) {
			target = target.substring(0, target.indexOf("/ORIGINAL"));
		}
		if (target.startsWith("\"")) {
			target = target.substring(1);
		}
		if (target.endsWith("\"")) {
			target = target.substring(0, target.lastIndexOf("\""));
		}
		setTargetPath(target);
		getRestorePath().setText(target);
		/* fill restore option button */
		restoreOptions = getRestoreTask().getOptions();
		setRPrePost(getRestoreTask().getRPrepost());
		relocSource = getRestoreTask().getRelocSource();
		restoreFilter = getRestoreTask().getFilter();
		final String eolString = getRestoreTask().getEol();
		// A stored value that is not a number keeps the current value.
		try {
			setEol(Integer.parseInt(eolString));
		} catch (final NumberFormatException e) { /* keep the default */
		}
	}

	/* initialize all data given by result record only, put them into the original table */
	void initAllData(Result result) {
		if (result == null) {
			return;
		}
		data = new Vector();
		data.addElement(result.getTask());
		String s = result.getStartTim();
		data.addElement(s);
		Integer cntInt = new Integer(result.getCnt());
		data.addElement(cntInt);
		data.addElement(result.getFdiTyp());
		Integer lblInt = new Integer(result.getLblCnt());
		data.addElement(lblInt);
		Integer byteInt = new Integer(result.getBlocks());
		data.addElement(byteInt);
		data.addElement(result.getClient());
		final Timestamp datum = TimeUtils.makeTimestamp(result.getDatum());
		data.addElement(datum);
		final String state = result.getState();
		s = StateString.getStateString(state);
		data.addElement(s);
		data.addElement(result.getClientId());
		s = result.getBackupType();
		data.addElement(s);
		String originalSaveset = result.getOriginalSaveset();
		if (originalSaveset == null) {
			originalSaveset = "";
		}
		data.addElement(originalSaveset);
		getAllData().addElement(data);
	}

	/** setup selectedTasktables **/
	void setupSelectedTaskTablesLayout() {
		setColumnWidths(getSelectedTaskTable());
		setColumnWidths(getSelectedTaskTable2());
		getSelectedTaskTable().setToolTipText(null);
		getSelectedTaskTable2().setToolTipText(null);
		setRenderers(getSelectedTaskTable());
		setRenderers(getSelectedTaskTable2());
	}

	/**
	 * detect availability of restore name in table RESTORE_TASKS
	 */
	private boolean restoreNameExists(String restoreName) {
		final String rTask = restoreName;
		final RestoreTask restoreTask = getDataAccess().getRestoreTask(rTask);
		if (restoreTask != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the hideMigratedCB property value.
	 * 
	 * @return
	 */
	JCheckBox getHideMigratedCB() {
		return getJPanel3().getHideMigratedCB();
	}

	JCheckBox getBrokenBackupsCB() {
		return getJPanel3().getBrokenBackupsCB();
	}

	private String getP2() {
		return p2;
	}

	private void setP2(String str) {
		p2 = str;
	}

	/**
	 * For mail backups, puts the new folder into the target buffer (an empty value when the
	 * original folder is chosen) and shows the quoted "MAIL:" string in the R2 field.
	 */
	void updateInstance() {
		final boolean mailBackup = isMailBackup();
		final String backupType = getBackupType();
		final String backupSource = getBackupSource();
		if (mailBackup) {
			if (backupSource.toLowerCase().startsWith("mail:")) { 
				if (backupType.equalsIgnoreCase("scalix")) {
					Object key = "user_instance";
					String value = "";
					if (getNewMailFolderRB().isSelected()) {
						value = getNewMailFolder().getText();
					}
					getScalixBuffer().hash.put(key, value);
					String p2 = buildScalixReturnString();
					p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
					getR2TextField().setText(p2);
				}
				if (backupType.equalsIgnoreCase("zarafa")) {
					String p2 = buildZarafaReturnString();
					p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
					getR2TextField().setText(p2);
				}
			}
			if (backupType.equalsIgnoreCase("Open-Exchange Server")) {
				Object key = "target";
				Object value = getNewMailFolder().getText();
				getOXBuffer().hash.put(key, value);
				String p2 = buildOXReturnString();
				p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
				getR2TextField().setText(p2);
			}
		}
	}

	/**
	 * Like updateInstance, but for the mail user; for Open-Exchange sources not starting with
	 * "mail:", the user goes into the OX buffer under "user".
	 */
	void updateMailNode() {
		final boolean mailBackup = isMailBackup();
		final String backupType = getBackupType();
		final String backupSource = getBackupSource();
		if (mailBackup) {
			if (backupSource.toLowerCase().startsWith("mail:")) {
				if (backupType.equalsIgnoreCase("scalix")) {
					Object key = "user_mn";
					String value = "";
					if (getNewMailUserRB().isSelected()) {
						value = getNewMailUser().getText();
					}
					getScalixBuffer().hash.put(key, value);
					String p2 = buildScalixReturnString();
					p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
					getR2TextField().setText(p2);
				}
				if (backupType.equalsIgnoreCase("zarafa")) {
					String p2 = buildZarafaReturnString();
					p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
					getR2TextField().setText(p2);
				}
			} else {
				if (backupType.equalsIgnoreCase("Open-Exchange Server")) {
					Object key = "user";
					String value = getNewMailUser().getText();
					getOXBuffer().hash.put(key, value);
					String p2 = buildOXReturnString();
					p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
					getR2TextField().setText(p2);
				}
			}
		}
	}

	/**
	 * Copies the colon-separated parts of the restore path that start with "instance" into the
	 * buffer and shows the rebuilt target string.
	 */
	void resetInstance() {
		final boolean mailBackup = isMailBackup();
		final String backupType = getBackupType();
		final String backupSource = getBackupSource();
		if (mailBackup) {
			if (backupSource.toLowerCase().startsWith("mail:")) {
				if (backupType.equalsIgnoreCase("scalix")) {
					Object key = "instance";
					final String path = getRestorePath().getText();
					final StringTokenizer st = new StringTokenizer(path, COLON);
					while (st.hasMoreTokens()) {
						final String s = st.nextToken();
						if (s.startsWith((String) key)) {
							getScalixBuffer().addElement(s);
						}
					}
					String p2 = buildScalixReturnString();
					p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
					getR2TextField().setText(p2);
				}
				if (backupType.equalsIgnoreCase("zarafa")) {
					String p2 = buildZarafaReturnString();
					p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
					getR2TextField().setText(p2);
				}
			}
		}
	}

	/**
	 * Same as resetInstance for the parts starting with "mn", in both the Scalix and Zarafa
	 * buffers.
	 */
	void resetMailNode() {
		final boolean mailBackup = isMailBackup();
		final String backupType = getBackupType();
		final String backupSource = getBackupSource();
		if (mailBackup) {
			if (backupSource.toLowerCase().startsWith("mail:")) {
				if (backupType.equalsIgnoreCase("scalix")) {
					Object key = "mn";
					final String path = getRestorePath().getText();
					final StringTokenizer st = new StringTokenizer(path, COLON);
					while (st.hasMoreTokens()) {
						final String s = st.nextToken();
						if (s.startsWith((String) key)) {
							getScalixBuffer().addElement(s);
						}
					}
					String p2 = buildScalixReturnString();
					p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
					getR2TextField().setText(p2);
				}
				if (backupType.equalsIgnoreCase("zarafa")) {
					Object key = "mn";
					final String path = getRestorePath().getText();
					final StringTokenizer st = new StringTokenizer(path, COLON);
					while (st.hasMoreTokens()) {
						final String s = st.nextToken();
						if (s.startsWith((String) key)) {
							getZarafaBuffer().addElement(s);
						}
					}
					String p2 = buildZarafaReturnString();
					p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
					getR2TextField().setText(p2);
				}
			}
		}
	}
	
	/**
	 * Records whether the server ini names postgres as its database type, so updateP2 knows
	 * whether to correct backslashes.
	 */
	void checkDataHolding() {
		final IniService remoteIni = new CajoIniAccess(getDbConnection());
		if (remoteIni.getInternalError() == 0) {
			String dbType = remoteIni.get("Params", "gv_db_type");
			if ("postgres".equalsIgnoreCase(dbType)) {
				setStoredInPostgresDB(true);
			}
		}
	}

	/**
	 * Rebuilds the quoted target string from the target tab. Path types always leave mail mode;
	 * mail sources go through the type-specific builders; and for a postgres server, backslashes
	 * are corrected after quoting.
	 */
	void updateP2() {
		p2 = "";
		final String resultsBackupType = getResultsBackupType();
		final String backupType = getBackupType();
		final String backupSource = getBackupSource();
		if (resultsBackupType.equals("Path") || resultsBackupType.equals("win32-unicode")) 
		{
			setMailBackup(false);	// path backups are never mail backups
		}
		final boolean mailBackup = isMailBackup();
		if (mailBackup) {
			if (backupSource.toLowerCase().startsWith("mail:")) {
				if (backupType.equalsIgnoreCase("Scalix")) {
					p2 = updateP2ForScalix();
				}
				if (backupType.equalsIgnoreCase("zarafa")) {
					p2 = updateP2ForZarafa();
				}
			} else {
				if (backupType.equalsIgnoreCase("ESX Server")) {
					p2 = updateP2ForESXServer();
				} else if (backupType.equalsIgnoreCase("Open-Exchange Server")) {
					p2 = updateP2ForOX();
				} else {
					p2 = updateP2ForMail();
				}
			}
		} else {
			p2 = updateP2ForPath();
		}
		p2 = QUOTATIONMARKS + p2 + QUOTATIONMARKS;
		final String s = p2;
		if (isStoredInPostgresDB()) {
			p2 = BackslashCorrector.getCorrectedString(s);
		}
		getR2TextField().setText(p2);
	}

	/**
	 * Relies on updateP2 having emptied p2. "all" becomes "/", backslashes turn into slashes, and
	 * "/ORIGINAL" is added once for an original target without diskinfo; for example, C:\data
	 * becomes C:/data/ORIGINAL.
	 */
	private String updateP2ForPath() {
		p2 += getRestorePath().getText();
		final String s = p2;
		if (getRestorePath().getText().equalsIgnoreCase("all")) {
			p2 = SLASH + "";
		}
		p2 = p2.replace(BACKSLASH, SLASH);
		if (getToOriginalTargetRB().isVisible() && getToOriginalTargetRB().isSelected()) {
			if (getDiskinfoRB().isSelected() == false) {
				if (p2.endsWith("/ORIGINAL") == false) {
					p2 = p2 + "/ORIGINAL";
				}
			}
		}
		return p2;
	}

	/**
	 * Starts from "MAIL:" and adds user= and target= parts only for visible buttons, with their
	 * text only when the new-value buttons are selected; for example, new user u1 with the
	 * original folder gives "MAIL:user=u1, target=".
	 */
	private String updateP2ForMail() {
		p2 = fixMailString + COLON;
		if (getNewMailUserRB().isVisible()) {
			p2 += "user=";
			if (getNewMailUserRB().isSelected()) {
				p2 += getNewMailUser().getText().trim();
			}
			if (getNewMailFolderRB().isVisible()) {
				p2 += ", target=";
				if (getNewMailFolderRB().isSelected()) {
					p2 += getNewMailFolder().getText().trim();
				}
			}
		}
		return p2;
	}

	/**
	 * The restore path is split at colons and each part goes into the buffer; the OX variant below
	 * splits at spaces and commas.
	 */
	private String updateP2ForScalix() {
		final String path = getRestorePath().getText();
		final StringTokenizer st = new StringTokenizer(path, COLON);
		while (st.hasMoreTokens()) {
			getScalixBuffer().addElement(st.nextToken());
		}
		return buildScalixReturnString();
	}

	private String updateP2ForOX() {
		final String path = getRestorePath().getText();
		final StringTokenizer st = new StringTokenizer(path, " ,");
		while (st.hasMoreTokens()) {
			getOXBuffer().addElement(st.nextToken());
		}
		return buildOXReturnString();
	}

	private String updateP2ForZarafa() {
		final String path = getRestorePath().getText();
		final StringTokenizer st = new StringTokenizer(path, COLON);
		while (st.hasMoreTokens()) {
			getZarafaBuffer().addElement(st.nextToken());
		}
		return buildZarafaReturnString();
	}

	private String updateP2ForESXServer() {
		return updateP2ForPath();
	}

	/**
	 * Adds the buffer text after "MAIL:" and drops a trailing colon, so an empty buffer gives
	 * "MAIL".
	 */
	private String buildScalixReturnString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(fixMailString);
		sb.append(COLON);
		sb.append(getScalixBuffer().toString());
		if (sb.toString().endsWith(COLON)) {
			sb.deleteCharAt(sb.lastIndexOf(COLON));
		}
		return sb.toString();
	}

	private String buildZarafaReturnString() {
		StringBuffer sb = new StringBuffer();
		sb.append(fixMailString);
		sb.append(COLON);
		sb.append(getZarafaBuffer().toString());
		if (sb.toString().endsWith(COLON)) {
			sb.deleteCharAt(sb.lastIndexOf(COLON));
		}
		return sb.toString();
	}

	private String buildOXReturnString() {
		StringBuffer sb = new StringBuffer();
		sb.append(fixMailString);
		sb.append(COLON);
		sb.append(getOXBuffer().toString());
		return sb.toString();
	}

	/**
	 * Each buffer is created on first use and then kept for the life of the wizard.
	 */
	private ScalixBuffer getScalixBuffer() {
		if (scalixBuffer == null) {
			scalixBuffer = new ScalixBuffer();
		}
		return scalixBuffer;
	}

	private OXBuffer getOXBuffer() {
		if (oxBuffer == null) {
			oxBuffer = new OXBuffer();
		}
		return oxBuffer;
	}

	private ZarafaBuffer getZarafaBuffer() {
		if (zarafaBuffer == null) {
			zarafaBuffer = new ZarafaBuffer();
		}
		return zarafaBuffer;
	}

	/**
	 * Writes the same static field as setEol.
	 */
	void setEOL(int i) {
		eol = i;
	}
	
	/**
	 * Returns the printButton property value.
	 * 
	 */
	private PrintButton getPrintButton() {
		return getJPanel3().getPrintButton();
	}
	
	/**
	 * Prints the tasks table through this frame's Printable. A cancelled dialog prints nothing, a
	 * PrinterException is swallowed, and the wait cursor is always reset.
	 */
	void Print_actionPerformed(java.awt.event.ActionEvent event) {
		getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getTitle();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			}
		}
		getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Builds a new TablePrinter for each page request, so it prints the table as it stands at that
	 * moment.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException 
	{
		TablePrinter tablePrinter = new TablePrinter(getTasksTable(), getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}
	
	/**
	 * True when the selected drive has no loader number, that is, when it is a single drive.
	 */
	public boolean useSingleTapeDrive() 
	{
		String selectedDrive, selectedLoader;
		selectedDrive = (String)getRestoreDriveCB().getSelectedItem();

		selectedLoader = getLoaderFromHwDrives(selectedDrive);
		if (selectedLoader == null || selectedLoader.length() < 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lists the labels in the used-media box whose media are not in the selected drive's loader,
	 * using each entry's label part before " | ". A drive without a loader, or with loader "0",
	 * gives an empty list.
	 */
	public Vector getMissingTapesInLoader() 
	{
		Vector v = new Vector();

		String selectedDrive, selectedLoader, dbLoader;
		selectedDrive = (String)getRestoreDriveCB().getSelectedItem();
		selectedLoader = getLoaderFromHwDrives(selectedDrive);
		if (selectedLoader != null && selectedLoader.length() >= 1) 
		{
			if ("0".equals(selectedLoader)) {
				return v;
			}
			String usedMedia, label;
			for (int i=0; i<usedMediaCBModel.getSize(); i++) {
				usedMedia = (String)usedMediaCBModel.getElementAt(i);
				label = usedMedia;
				if (usedMedia.indexOf(" | ") > 1) {
					label = usedMedia.substring(0, usedMedia.indexOf(" | "));
				}				
				dbLoader = getLoaderFromMedia(label);				
				if (dbLoader == null || !dbLoader.equals(selectedLoader)) {
					v.add(label);
				}
			}
		}	
		return v;
	}

	/** *************** for restore of scalix **************************** */
	/**
	 * query to data access class, if a tree node can be selected. For scalix
	 * user number check only
	 */
	public boolean checkSelectionVeto(RWCheckNode node) {

		boolean veto = false;
		String backupType;
		final javax.swing.table.TableModel tm = getSelectedTaskTable2().getModel();
		backupType = tm.getValueAt(0, 10).toString();
		if (backupType.equalsIgnoreCase("scalix")) {
			if (getScalixUserNumber() == 1) {
				final String s = node.getNodeInfo();
				if (isMailBackup()) {
					// looks like: "IMAP:sxadmin/<folder>/<mail>",mail
					String prefix = "\"" + "IMAP:sxadmin";
					if (!s.startsWith(prefix)) {
						veto = true;
					}
				} else {
					// looks like: "sxadmin::IMAP:imap/<folder>/<mail>",dir
					String infix = "sxadmin::";
					int pos = s.indexOf(infix);
					if (pos <= 0) {
						veto = true;
					}
				}
			} else if (getScalixUserNumber() == 0) {
				veto = true;
			}
		}
		return veto;
	}

	int scalixUserNumber = -1;

	/**
	 * Reads the license count the first time, while it is still -1, then keeps the larger of it
	 * and the gwuser default; for example, 1 and 5 give 5. A missing default counts as 0.
	 */
	int getScalixUserNumber() {
		int gwUserNumber = -1;
		// called once
		if (scalixUserNumber == -1) {
			String result = "";
			String key = "scalix_user";
			String userName = "sesam";
			result = getDataAccess().getDefaultsValue(key, userName);

			if (result != null) {
				try {
					scalixUserNumber = Integer.parseInt(result);
				} catch (final NumberFormatException e) { /* keep the default */}

			} else {
				scalixUserNumber = 0;
			}

			result = "";
			key = "gwuser";
			result = getDataAccess().getDefaultsValue(key, userName);
			if (result != null) {
				try {
					gwUserNumber = Integer.parseInt(result);
				} catch (final NumberFormatException e) { /* keep the default */}

			} else {
				gwUserNumber = 0;
			}
		}
		final int betterValue = Math.max(scalixUserNumber, gwUserNumber);
		scalixUserNumber = betterValue;

		return scalixUserNumber;
	}

	/**
	 * information dialog in reaction to a veto
	 * from checkSelectionVeto()
	 */
	public void alertSelectionVeto(RWCheckNode node) {
		final java.awt.Component parentComponent = this;
		final Object message;
		if (scalixUserNumber == 1) {
			message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses")
		    + String.valueOf(scalixUserNumber) + "\n"
		    + RWStrings.getString("RestoreWizard.Only_user_sxadmin_is_restorable") + "\n"
		    + RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses");
		} else {
			message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses")
			+ String.valueOf(scalixUserNumber) + "\n"
			+ RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses");
		}
		final String title = RWStrings.getString("RestoreWizard.License_insufficient");
		final int messageType = JOptionPane.INFORMATION_MESSAGE;
		JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	public String getRestoreOptionsFromTask(String task) {
		final String result = getDataAccess().getRestoreOptionsFromTasks(task);
		return result;
	}

	/**
	 * Loads the interface names for the selected drive; an empty or missing drive leaves the list
	 * unchanged.
	 */
	public void fillInterfaceCBModel() {
		final String driveNum = (String) getRestoreDriveCB().getSelectedItem();
		if (driveNum == null || driveNum.length() == 0) {
			return;
		}
		final String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
		getInterfaceCBModel().setItems(iNames);
	}

	/**
	 * extract drive number from results for use by restore option panel
	 */
	public String getDriveNumFromResults() {
		String driveNum = "";
		final javax.swing.table.TableModel tm = getSelectedTaskTable2().getModel();
		if (tm.getRowCount() > 0) { 
			final String task = tm.getValueAt(0, 0).toString();
			final String cnt = tm.getValueAt(0, 2).toString();
			final String startTim = (String)tm.getValueAt(0, 1);
			driveNum = getDataAccess().getDriveNumFromResults(task, cnt, startTim);
		}
		return driveNum;
	}

	/**
	 * Reads task, counter and start time from the given row of the tasks table, not from the
	 * selected-task tables.
	 */
	public String getBackupTypeFromResults(int row) {
		final String task = getTasksTable().getModel().getValueAt(row, 0).toString();
		final String cnt = getTasksTable().getModel().getValueAt(row, 2).toString();
		final String startTim = getTasksTable().getModel().getValueAt(row, 1).toString();
		final String backupType = getDataAccess().getBackupTypeFromResults(task, cnt, startTim);
		return backupType;
	}

	/**
	 * Creates the data access on first use for the current connection; after a connection change
	 * it is rebuilt only if setServerConnection or setDataAccess(null) cleared it.
	 */
	public static RestoreDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RestoreDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public static LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Drops the cached data access along with the new connection, so the next query uses the new
	 * server.
	 */
	public void setServerConnection(LocalDBConns connection) {
		RestoreWizard.dbConnection = connection;
		setDataAccess(null);
	}

	public RestoreTask getRestoreTask() {
		return restoreTask;
	}

	public void setRestoreTask(RestoreTask restoreTask) {
		this.restoreTask = restoreTask;
	}

	public Result getResult() {
		return aResult;
	}

	public void setResult(Result result) {
		aResult = result;
	}

	public int getEol() {
		return eol;
	}

	public static void setEol(int eol) {
		RestoreWizard.eol = eol;
	}

	public static void setDataAccess(RestoreDataAccess dataAccess) {
		RestoreWizard.dataAccess = dataAccess;
	}

	public RWJPanel1 getJPanel1() {
		return jPanel1;
	}

	public RWJPanel2 getJPanel2() {
		return jPanel2;
	}

	public RWJPanel3 getJPanel3() {
		return jPanel3;
	}

	public RWJPanel4 getJPanel4() {
		return jPanel4;
	}

	public RWJPanel5 getJPanel5() {
		return jPanel5;
	}

	public JRadioButton getMailboxRB() {
		return getJPanel4().getMailboxRB();
	}

	public JButtonGroupPanel getMailViewButtonGroup() {
		return getJPanel4().getMailViewButtonGroup();
	}

	public JTextField getPathTextField() {
		return getJPanel4().getPathTextField();
	}

	public boolean isStoredInPostgresDB() {
		return storedInPostgresDB;
	}

	public void setStoredInPostgresDB(boolean storedInPostgresDB) {
		this.storedInPostgresDB = storedInPostgresDB;
	}

	public static String getDecription() {
		return "Sesam Restore Wizard Client";
	}

	/**
	 * Creates the shared action listener if the constructor has not done so yet.
	 */
	public RWActionListener getLSymAction() {
		if (lSymAction == null) {
			lSymAction = new RWActionListener(this);
		}
		return lSymAction;
	}

	public String getLuceneDecoding() {
		return luceneDecoding;
	}

	public void setLuceneDecoding(String luceneDecoding) {
		this.luceneDecoding = luceneDecoding;
	}

}

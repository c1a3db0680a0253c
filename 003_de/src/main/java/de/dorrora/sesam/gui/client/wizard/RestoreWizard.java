package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.ExtendedPermissionService;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IDCalculator;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.PrintButton;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.SortTableModel;
import de.dorrora.sesam.gui.client.StateCellRenderer;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.TimeStampCellRenderer;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.access.RestoreDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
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
import java.awt.FlowLayout;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import symantec.itools.awt.ImagePanel;

/**
 * Printable is implemented so the print button can hand this frame to a PrinterJob, with print()
 * rendering the tasks table. The listener objects created in the constructor receive this instance
 * in their constructors, which is why many methods and fields are package-private rather than
 * private.
 */
public class RestoreWizard extends JFrame implements Printable
{

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private static final long serialVersionUID = 1L;
	private final char SP = ' ';
	private final char QUOTATIONMARKS = '"';
	private final char BACKSLASH = '\\';
	private final char SLASH = '/';
	private final String COLON = ":";
	/**
	 * Path separator of the listing being parsed. setSeparator resets it to '/' before each full
	 * listing, and branchSMS switches it when a one-character root entry is a backslash or slash.
	 * It then drives entry splitting, placeholder expansion in handle_treeExpanded and the text
	 * shown by fillPathTextField.
	 */
	private char SEPARATOR = '/';

	/**
	 * Platform line separator written after every entry that writeMarked puts into the selection
	 * file content.
	 */
	private final String newline = System.getProperty("line.separator");
	/**
	 * Scratch fields shared by writeMarked, getSelectedNodeCount, branchSMS and fillAllData.
	 * branchSMS relies on them being fields: when a nested call stops at a line outside its
	 * prefix, the enclosing level reuses that already stripped line from s, together with index
	 * and fullString, instead of reading a new line.
	 */
	private String s;
	private String subString;
	/**
	 * Raw listing line of the entry being parsed, quotes and type flag included; it is stored as
	 * node info so writeMarked can write the entry back verbatim and handle_treeExpanded can
	 * recover its path.
	 */
	private String fullString = null;

	/**
	 * Set when branchSMS meets the line starting with "Total:" or when creating the reader runs
	 * out of memory. Every recursion level of branchSMS tests it, so this one flag ends the whole
	 * parse at once.
	 */
	private boolean isBranchSMSReady = false;
	/**
	 * Condition of the do-while in branchSMS: true after a nested call returned before the end,
	 * telling the current level to examine the line that call left in s.
	 */
	private boolean isBranchSMSInLoop;
	/**
	 * Raised while fillTaskCB replaces the task combo items and by initializeWithGivenTask after a
	 * name was picked; other classes read it through isSkipUpdateTaskCB.
	 */
	private boolean skipUpdateTaskCB = false;
	/**
	 * fillAllData reloads results only while this is true and clears it afterwards; starting true
	 * makes the first call load.
	 */
	private boolean tasksTableChanged = true;
	/**
	 * fillTaskTree rebuilds the listing only while this is true and clears it first; it starts
	 * false, so a caller must set it before the first fill has any effect.
	 */
	private boolean taskTreeChanged = false;
	/**
	 * True when the last full listing produced at least one entry; fillTaskTree keeps it in step
	 * with tree visibility.
	 */
	private boolean isTaskTreeFilled = false;
	/**
	 * True for the plain constructor and cleared by the constructor taking a Frame;
	 * fillSourceTextField copies the task source into the restore path only while it is true.
	 */
	private boolean directCallViaFrame = true;

	/**
	 * Set by initializeWithGivenTask. While true, the type-specific switch methods leave the
	 * folder checkbox as loaded, and initializeStartTab applies the stored task's values to the
	 * start tab.
	 */
	boolean useGivenRestoreTask = false;

	/**
	 * Counts the quoted entry lines seen by branchSMS. fillTaskTree resets it before a full
	 * listing and shows the tree and the search button only when it ends above zero;
	 * addNewChildren adds to it without resetting.
	 */
	private int numberOfNodes;
	/**
	 * Position of the last separator, or of the last colon, in the current entry; shared across
	 * branchSMS levels for the same reason as s.
	 */
	private int index;

	/**
	 * Root of the check tree, labelled "Root:"; replaced by every full fillTaskTree and walked by
	 * writeMarked and getSelectedNodeCount.
	 */
	RWCheckNode nodes;
	private RWCheckNode node;
	/**
	 * Reader over the listing currently parsed. All branchSMS levels read from this one stream, so
	 * each line is consumed exactly once and in order; addNewChildren replaces it with a reader
	 * over a partial listing.
	 */
	private BufferedReader in;

	/**
	 * Twelve header strings filled by fillColumnNames. Their order must match the twelve values
	 * fillRows and initAllData append per row and the fixed indices read elsewhere: 0 task, 1
	 * start time, 2 count, 3 fdi type, 7 backup date, 9 client id, 10 backup type.
	 */
	private Vector columnNames = new Vector();
	/**
	 * Rows of the tasks table, one Vector per result; fillAllData empties it before reloading, and
	 * initAllData appends to it without emptying.
	 */
	private Vector allData = new Vector();
	private Vector data;

	/**
	 * Localized frame title, also used as the title of most message dialogs in this class.
	 */
	static String sTitle = RWStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2");
	private Frame caller;
	private RWSearchDialog searchDialog;

	/**
	 * Static, so every wizard instance and the static getDataAccess work against one server
	 * connection.
	 */
	private static LocalDBConns dbConnection;

	/**
	 * Name of the restore task, built by makeRestoreName or taken from a stored task; it names
	 * both the selection file on the server and the stored restore task.
	 */
	private String restoreName = null;
	/**
	 * Localized extra items appended after the real entries of the task, drive and date combos;
	 * fillToCB removes the date item again when it copies the from-list.
	 */
	private static final String andererAuftrag = RWStrings.getString("RestoreWizard.anderer_Auftrag..._5");
	private static final String anderesLaufwerk = RWStrings.getString("RestoreWizard.anderes_LW..._6");
	private static final String anderesDatum = RWStrings.getString("RestoreWizard.anderes_Datum..._7");

	private TreePath currentTreePath = null;

	/**
	 * Set by checkGenerationRestoreFeature; the listing commands get the -gen prefix only when it
	 * is true and the generation checkbox on the task tab is enabled and checked.
	 */
	private boolean useGenerationRestore = false;
	/**
	 * Set by checkRestoreOptionsFeature; writeToRestoreTaskTable writes options, pre/post value,
	 * relocation source and filter only when it is true.
	 */
	private boolean useRestoreOption = false;
	/**
	 * Source of the selected backup as stored in its result row; the mail update methods test
	 * whether it starts with "mail:" in any case.
	 */
	private String backupSource = "";
	/**
	 * Options text from the task (fillRestoreOption), from transferRestoreOptions or from a stored
	 * restore task (initializeStartTab).
	 */
	String restoreOptions = "";
	private String rPrePost = "";
	String relocSource = "";
	String restoreFilter = "";

	/**
	 * Default restore target, copied from the backup source by fillTargetComboboxes and reset to
	 * "/" when the source is a list or holds wildcards; a "disk_info" substring here enables the
	 * disk info option and changes the transaction codes.
	 */
	private String targetPath = "";
	private String oldTargetPath = "/";
	private String resultsBackupType = "";
	boolean useRelocation = false;
	/**
	 * Quoted, comma-separated client list handed to every results query; the value "''" stands for
	 * no clients and, like null, triggers the warning at the end of fillTaskCB.
	 */
	private String allowedClients = null;
	/**
	 * Quoted target string built by updateP2 and written as the task target. The caret listener on
	 * the R2 field copies that field's text here too, so text typed into the field replaces the
	 * computed value.
	 */
	private String p2 = "";

	/**
	 * Per-type target buffers created on first use by their getters and kept for the frame's
	 * lifetime, so tokens added by successive updates accumulate in them.
	 */
	private OXBuffer oxBuffer = null;
	private ScalixBuffer scalixBuffer = null;
	private ZarafaBuffer zarafaBuffer = null;

	private final String fixMailString = "MAIL";
	private final String fixRestoreString = "restore.";

	/**
	 * True when the selected backup is browsed and restored in mail view; it adds -mail to the
	 * listing commands, selects the mail target panel, sets tree type "d" and changes the tree
	 * icons.
	 */
	private boolean mailBackup = false;
	private boolean isOverwriteMailBackup = false;
	private boolean isWANConnected = false;
	/**
	 * Lifetime value written to the restore task; static, so setEol, setEOL and every instance
	 * share one value.
	 */
	static int eol = 0;

	/**
	 * Stored restore task and its backup result, loaded by initializeWithGivenTask and read by
	 * initializeStartTab.
	 */
	RestoreTask restoreTask;
	Result aResult;

	RWActionListener lSymAction;
	/**
	 * Besides handling tab changes, lSymChange keeps the current, maximum, start and filter tab
	 * indices that getCurTabIndex and the combo fill methods read.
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
	 * Builds the frame, its five tabs and the button row, gives each combo its model, loads fixed
	 * combo items and registers all listeners. No database call happens here, so the connection
	 * has to be set (by the other constructor, main or initializeWithGivenTask) before any data is
	 * loaded.
	 */
	public RestoreWizard()
	{

		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setForeground(Color.darkGray);
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
		setSize(800, 600);
		setVisible(false);
		imagePanel.setLayout(null);
		getContentPane().add("North", imagePanel);
		imagePanel.setBounds(0, 0, 600, 72);
		getContentPane().add("Center", getTabbedPane());
		getTabbedPane().setForeground(Color.black);
		getTabbedPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
		getTabbedPane().setBounds(0, 72, 600, 380);
		getTabbedPane().add(getJPanel1());
		getTabbedPane().add(getJPanel2());
		// Models are set before any listener is added further down, so these calls trigger no
		// wizard event handling.
		getTaskCB().setModel(taskCBModel);
		getFromCB().setModel(getFromCBModel());
		getToCB().setModel(toCBModel);
		getTabbedPane().add(getJPanel3());
		getPrintButton().addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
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
		getRestoreDriveCB().setModel(restoreDriveCBModel);
		getInterfaceCB().setModel(getInterfaceCBModel());
		getTargetNodeCB().setModel(targetNodeCBModel);
		getTargetIDCB().setModel(targetIDCBModel);
		// Every caret move or edit in the restore path recomputes the target string p2 and the
		// text of the R2 field.
		getRestorePath().addCaretListener(new CaretListener() 
		{
			public void caretUpdate(CaretEvent e)
			{
				updateP2();
			}
		});
		getOverCB().setModel(overCBModel);
		getTransactionCB().setModel(transactionCBModel);
		getUsedMediaCB().setModel(usedMediaCBModel);
		// Copies the R2 field's text into p2 whenever its caret moves, so the field and p2 stay
		// the same.
		getR2TextField().addCaretListener(new CaretListener() 
		{
			public void caretUpdate(CaretEvent e)
			{
				String str = getR2TextField().getText();
				setP2(str);
			}
		});

		// Selected before lSymChange is registered below, so this switch to the filter tab
		// triggers none of the wizard's tab change handling.
		getTabbedPane().setSelectedIndex(1);

		// Titles can only be set after all five tabs were added above; indices 0 to 4 follow the
		// add order.
		getTabbedPane().setTitleAt(0, RWStrings.getString("RestoreWizard.Einstieg_114"));
		getTabbedPane().setTitleAt(1, RWStrings.getString("RestoreWizard.Filter_115"));
		getTabbedPane().setTitleAt(2, RWStrings.getString("RestoreWizard.Auftr_u00E4ge_116"));
		getTabbedPane().setTitleAt(3, RWStrings.getString("RestoreWizard.Dateien_117"));
		getTabbedPane().setTitleAt(4, RWStrings.getString("RestoreWizard.Start_118"));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 452, 600, 35);


		getBackwardButton().setHorizontalAlignment(SwingConstants.LEFT);
		getBackwardButton().setText(RWStrings.getString("RestoreWizard.<Zur_u00FCck_119"));
		buttonPanel.add(getBackwardButton());
		getBackwardButton().setFont(new Font("Tahoma", Font.PLAIN, 11));
		getBackwardButton().setBounds(106, 5, 79, 25);

		getWeiterButton().setHorizontalAlignment(SwingConstants.LEFT);
		getWeiterButton().setText(RWStrings.getString("RestoreWizard.Weiter>_121"));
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

		// Initial transaction codes; switchTransactionCB and the type switch methods later replace
		// this list with their own sets.
		String[] tempString = new String[3];
		tempString[0] = "r";
		tempString[1] = "o";
		tempString[2] = "n";
		getTransactionCB().setMaximumRowCount(3);
		transactionCBModel.setItems(tempString);
		getTransactionCB().setSelectedIndex(0);

		// Overwrite choices; writeToRestoreTaskTable maps the selected index 0, 1 and 2 to the
		// mode letters n, o and v, and initializeStartTab maps them back.
		String[] tempString1 = new String[3];
		tempString1[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tempString1[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
		tempString1[2] = RWStrings.getString("RestoreWizard.neue_Version_anlegen_144");

		overCBModel.setItems(tempString1);
		getOverCB().setSelectedIndex(0);

		getTransactionCB().setRenderer(new RWTransactionCBRenderer());

		// A PropertyVetoException only leaves the header image empty; the frame is built either
		// way.
		try
		{
			ImageLoader imageLoader = new ImageLoader();
			imagePanel.setImageURL(imageLoader.getURL("images/rwizard.gif"));
		}
		catch (PropertyVetoException e)
		{};

		setIconImage(sepIcon.getImage());
		getMemButton().setIcon(memIcon);

		lSymAction = new RWActionListener(this);
		getWeiterButton().addActionListener(lSymAction);
		getBackwardButton().addActionListener(lSymAction);
		getAbbrechenButton().addActionListener(lSymAction);
		getSearchButton().addActionListener(lSymAction);
		getStoreButton().addActionListener(lSymAction);
		getHilfeButton().addActionListener(lSymAction);

		lSymChange = new RWChangeListener(this);
		getTabbedPane().addChangeListener(lSymChange);

		// A single item listener instance is shared by all these radio buttons, checkboxes and
		// combos.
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

		aSymKey = new RWKeyAdapter(this);
		getSearchPatternTextField().addKeyListener(aSymKey);
		getRestorePath().addKeyListener(aSymKey);
		getNewMailUser().addKeyListener(aSymKey);
		getNewMailFolder().addKeyListener(aSymKey);
		getRTaskTextField().addKeyListener(aSymKey);

		aSymMouse = new RWMouseAdapter(this);
		getTasksTable().addMouseListener(aSymMouse);

		aSymListSelection = new RWListSelectionListener(this);
		ListSelectionModel rowSM = getTasksTable().getSelectionModel();
		rowSM.addListSelectionListener(aSymListSelection);

		lSymTreeExpansion = new RWTreeExpansionListener(this);
		getTaskTree().addTreeExpansionListener(lSymTreeExpansion);

		lSymTreeSelection = new RWTreeSelectionListener(this);
		getTaskTree().addTreeSelectionListener(lSymTreeSelection);


		// Typing a new mail user or folder rebuilds the mail target through updateMailNode or
		// updateInstance on every caret change.
		getNewMailUser().addCaretListener(new CaretListener()
		{

			public void caretUpdate(CaretEvent e)
			{
				updateMailNode();
			}

		});

		getNewMailFolder().addCaretListener(new CaretListener()
		{

			public void caretUpdate(CaretEvent e)
			{
				updateInstance();
			}

		});

		aSymFocus = new RWFocusAdapter(this);
		getSearchPatternTextField().addFocusListener(aSymFocus);

		aSymWindow = new RWWindowAdapter(this);
		addWindowListener(aSymWindow);

		getTargetNodeCB().addItemListener(lSymItem);

		getMemButton().addActionListener(lSymAction);

		getGenRestoreCB().addItemListener(lSymItem);
		getExpertButton().addActionListener(lSymAction);
		getCliBroButton().addActionListener(lSymAction);
		getButtonExtendedSearch().addActionListener(lSymAction);

		// Mouse clicks on tree nodes go to a separate listener that is given both the wizard and
		// the tree.
		getTaskTree().addMouseListener(new RWNodeSelectionListener(this, getTaskTree()));
		getTaskTree().addKeyListener(aSymKey);

		// Single selection lets handle_treeExpanded save and restore one selection path when it
		// swaps the tree model.
		getTaskTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Headers must exist before any table model is built from allData.
		fillColumnNames();
	}

	/**
	 * Header order here defines the column order of every table built from allData and of the
	 * renderers set by setRenderers.
	 */
	private void fillColumnNames()
	{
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

	JButton getBackwardButton()
	{
		return backwardButton;
	}

	/**
	 * Uses the server currently chosen in the global server combo. checkBrokenBackupsFeature is
	 * called here for its effect on the broken-backups checkbox visibility. Showing the frame
	 * later moves it to (100, 100) through setVisible, replacing the position set here.
	 */
	public RestoreWizard(Frame caller)
	{
		this();
		setCaller(caller);

		setDirectCallViaFrame(false);

		setTitle(RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156"));
		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		setDbConnection(Globals.getConnection(serverName));

		setEol(getDefaultEol());
		checkBrokenBackupsFeature();

		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
	}

	/**
	 * Every show places the frame at (100, 100); hiding leaves the position unchanged.
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			setLocation(100, 100);
		}
		super.setVisible(b);
	}

	/**
	 * Centres by halving the free space: an 800x600 frame on a 1280x1024 screen goes to (240,
	 * 212).
	 */
	private void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	void beginWaitingCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	void endWaitingCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void switchMailViewFields(boolean b)
	{
		String backupType = getBackupType();

		if (backupType.equals("ESX Server"))
		{
			getMailboxRB().setText(RWStrings.getString("RestoreWizard.Virtual_Machine_Sicht"));

		}
		else
		{
			getMailboxRB().setText(RWStrings.getString("RestoreWizard.Mailboxsicht_67"));
		}

		getMailboxRB().setVisible(b);
		getMailboxRB().setSelected(b);
		getFilesRB().setVisible(b);
		getMailViewButtonGroup().setVisible(b);
	}

	void switchTargetFields(boolean isMail)
	{
		sesamLogger.debug("restoreWizard.switchTargetFields(" + isMail + ")");

		if (isMail)
		{
			getJPanel5().showTargetMailPanel();
		}
		else
		{
			getJPanel5().showTargetPathPanel();
		}
	}

	/**
	 * Joins the task of row 0 and the server timestamp with a dash, e.g. task "daily" gives
	 * "daily-" followed by the timestamp text; the wait cursor covers the remote time query.
	 */
	void makeRestoreName()
	{
		beginWaitingCursor();

		StringBuffer sb = new StringBuffer();
		sb.append(getTask());
		sb.append("-");
		sb.append(getTimeStamp());

		setRestoreName(sb.toString());
		endWaitingCursor();
	}

	/**
	 * Uses the server's clock, not the local one; a parse failure prints the trace and yields an
	 * empty string, leaving the name ending in a dash.
	 */
	private String getTimeStamp()
	{

		TimeService fdate = new CajoTimeAccess(getDbConnection());

		String timeVar = fdate.currentDateTime();
		StringBuffer sb = new StringBuffer();

		try
		{
			Date d = DateUtils.varStrToDateTime(timeVar);
			sb.append(DateUtils.dateToFileNameStr(d));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Collects the checked entries in memory, writes them as one remote file and returns the
	 * number of lines written, 0 when nothing is checked, or -1 when the remote write reports
	 * failure.
	 */
	int writeTreeToFile()
	{
		beginWaitingCursor();

		StringWriter out = new StringWriter();
		int linesWritten = 0;

		linesWritten = writeMarked(nodes, out, linesWritten);
		String fullRestoreName = makeFullRestoreName();
		SesamRemoteShell srs = new SesamRemoteShell(getDbConnection());
		boolean success = srs.writeFile(fullRestoreName, out.toString());

		try
		{
			out.close();
		}
		catch (IOException e)
		{
			System.err.println("Caught IOException: " + e.getMessage());
		}

		endWaitingCursor();

		if (success)
		{
			return linesWritten;
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Joins the server's selection directory from the remote ini (section "Pathes", key
	 * "gv_rw_sel") with the restore name and ".sel", e.g. "sel/" and "t-1" give "sel/t-1.sel".
	 * When the ini reports an internal error, no directory is put in front.
	 */
	private String makeFullRestoreName()
	{
		StringBuffer urlBuf = new StringBuffer();
		String selDir = "";

		IniService remoteIni = new CajoIniAccess(getDbConnection());

		if (remoteIni.getInternalError() == 0)
		{
			selDir = remoteIni.get("Pathes", "gv_rw_sel");
		}

		urlBuf.append(selDir);
		urlBuf.append(getRestoreName());
		urlBuf.append(".sel");

		return urlBuf.toString();
	}

	/**
	 * Depth-first walk. A checked node that is neither tri-state nor a placeholder (info ending in
	 * ?") is written as its raw listing line; the walk descends only into unchecked inner nodes,
	 * so a written directory line stands for its whole subtree.
	 */
	private int writeMarked(RWCheckNode nodes, StringWriter out, int lines)
	{
		boolean isDummy = false;

		Enumeration e = nodes.children();
		while (e.hasMoreElements())
		{
			node = (RWCheckNode) e.nextElement();
			s = node.getNodeInfo();

			isDummy = s.endsWith("?\"");

			if (node.isSelected() && !node.isInTriState() && !isDummy)
			{
				out.write(s);
				out.write(newline);
				lines++;
			}
			if (!node.isLeaf() && !node.isSelected())
			{
				lines = writeMarked(node, out, lines);
			}
		}
		return lines;
	}

	/**
	 * Follows exactly the rules of writeMarked, so the count equals the number of lines
	 * writeTreeToFile would write; both methods must be changed together.
	 */
	int getSelectedNodeCount(RWCheckNode nodes, int lines)
	{
		boolean isDummy = false;

		Enumeration e = nodes.children();
		while (e.hasMoreElements())
		{

			node = (RWCheckNode) e.nextElement();
			s = node.getNodeInfo();

			isDummy = s.endsWith("?\"");
			if (node.isSelected() && !node.isInTriState() && !isDummy)
			{
				lines++;
			}

			if (!node.isLeaf() && !node.isSelected())
			{
				lines = getSelectedNodeCount(node, lines);
			}
		}

		return lines;
	}

	/**
	 * Replaces the drive list with every drive number from the hardware drive table.
	 */
	void fillRestoreDriveCB()
	{
		restoreDriveCBModel.removeAllElements();

		String[] driveNums = getDataAccess().getDriveNumsFromHwDrives();

		restoreDriveCBModel.setItems(driveNums);

	}

	/**
	 * Fills target client, client id and drive combos from row 0 of the selected task table and
	 * derives the default restore path; with no row it only disables the store button. The
	 * overwrite ini setting is applied afterwards.
	 */
	void fillTargetComboboxes()
	{
		beginWaitingCursor();

		String backupType = null;

		int rows = getSelectedTaskTable().getModel().getRowCount();

		if (rows == 0)
		{
			getStoreButton().setEnabled(false);
		}
		else
		{

			String clientId = getSelectedTaskTable().getModel().getValueAt(0, 9).toString();


			targetNodeCBModel.removeAllElements();
			targetIDCBModel.removeAllElements();

			getStoreButton().setEnabled(true);

			String p1 = getSelectedTaskTable().getModel().getValueAt(0, 0).toString();

			String p2 = getSelectedTaskTable().getModel().getValueAt(0, 7).toString();

			String p3 = getSelectedTaskTable().getModel().getValueAt(0, 2).toString();

			String restoreDrive = "";
			String targetNode = "";
			String saveset = null;
			String exists = null;

			if (p1.length() > 0 && p2.length() > 0 && p3.length() > 0)
			{
				String task = p1;
				// The first ten characters of the date column plus a midnight time form the day
				// key of the results lookup.
				String datum = p2.substring(0, 10) + " 00:00:00";
				String cnt = p3;

				Result result = getDataAccess().getResultViaDatum(task, datum, cnt);

				if (result == null)
				{
				}
				else
				{
					restoreDrive = result.getDriveNum();
					targetNode = result.getClient();
					setBackupSource(result.getSource());
					setTargetPath(getBackupSource());
					saveset = result.getSaveset();
					exists = result.getSavesetExist();
					backupType = result.getBackupType();

					// Only clients compatible with the backup type are offered; names and ids are
					// collected in the same loop, so index i of the name combo belongs to index i
					// of the id combo.
					Client[] clients = getDataAccess().getClientsViaBackupType(clientId, backupType);

					if (clients != null)
					{
						Vector clientNamesVector = new Vector();
						Vector clientIdsVector = new Vector();

						for (int i = 0; i < clients.length; i++)
						{
							Client client = clients[i];
							clientNamesVector.add(client.getName());
							clientIdsVector.add(client.getClientId());
						}

						String[] clientNames = (String[]) clientNamesVector.toArray(new String[clientNamesVector.size()]);
						targetNodeCBModel.setItems(clientNames);

						String[] clientIds = (String[]) clientIdsVector.toArray(new String[clientIdsVector.size()]);
						targetIDCBModel.setItems(clientIds);

					}
				}

				// A saveset flag starting with 'M' redirects to the result of the original
				// saveset, whose drive, client and source then replace the values read above.
				if (exists != null && exists.charAt(0) == 'M')
				{
					String originalSaveset = saveset;

					Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);

					if (info != null)
					{
						restoreDrive = info.getDriveNum();
						targetNode = info.getClient();
						setBackupSource(info.getSource());
						setTargetPath(getBackupSource());
					}
				}

				restoreDriveCBModel.removeAllElements();
				String defString = getDefaultDrive();

				try
				{
					String[] tempString;

					// The user's default drive goes first when it differs: default "2" and result
					// drive "1" give ["2", "1", other drive]; default "1", empty or none gives
					// ["1", other drive].
					if (defString == null || defString.length() == 0 || defString.equals(restoreDrive))
					{
						tempString = new String[2];
						tempString[0] = restoreDrive;
						tempString[1] = anderesLaufwerk;
					}
					else
					{
						tempString = new String[3];
						tempString[0] = defString;
						tempString[1] = restoreDrive;
						tempString[2] = anderesLaufwerk;
					}

					restoreDriveCBModel.setItems(tempString);

					getRestoreDriveCB().setSelectedIndex(0);
					getRestoreDriveCB().repaint();
				}
				catch (Exception e)
				{}

				// The backup's own client is preselected when known, otherwise the first offered
				// client.
				if (!targetNodeCBModel.isEmpty())
				{
					if (targetNode.length() > 0)
					{
						getTargetNodeCB().setSelectedItem(targetNode);
					}
					else
					{
						getTargetNodeCB().setSelectedIndex(0);
					}
				}

				getTargetNodeCB().repaint();

				// The disk info option exists only for targets mentioning "disk_info"; hiding it
				// also unselects it, so writeToRestoreTaskTable does not write the d flags.
				if (getTargetPath().indexOf("disk_info") != -1)
				{
					getDiskinfoRB().setEnabled(true);
					getDiskinfoRB().setVisible(true);
				}
				else
				{
					getDiskinfoRB().setEnabled(false);
					getDiskinfoRB().setVisible(false);
					getDiskinfoRB().setSelected(false);
				}

				// a source list or a wildcard source is not usable as restore target
				if (getTargetPath().indexOf(",") <= 0 && getTargetPath().indexOf("*") <= 0 && getTargetPath().indexOf("?") <= 0)
				{
					String t = getTargetPath();

					if (t != null)
					{
						try
						{
							getRestorePath().setText(t);
						}
						catch (IllegalStateException e)
						{}
					}
				}
				else
				{
					setTargetPath("/");
				}
			}

			// A global ini setting of exactly "1" preselects overwrite (index 1); any other value
			// keeps the current choice.
			String overwriteFlag = Globals.readInit("SESAM settings", "restoremode_overwrite");
			sesamLogger.debug("Restore Mode (overwrite=1; not overwrite 0): " + overwriteFlag);
			if (overwriteFlag != null && overwriteFlag.equals("1"))
				getOverCB().setSelectedIndex(1);

		}
		endWaitingCursor();
	}

	/**
	 * Per-user default under key "drive_num"; null when the user has none stored, which
	 * setDefaultDrive uses to choose insert over update.
	 */
	private String getDefaultDrive()
	{
		String key = "drive_num";
		String userName = Globals.getClipped("user");

		String defaultDrive = getDataAccess().getDefaultsValue(key, userName);

		return defaultDrive;
	}

	/**
	 * Offers to make the selected drive the user's default. No is the dialog's initial value, and
	 * the original key and user name are set to the new ones so an update addresses the same row.
	 */
	void setDefaultDrive()
	{
		String newDrive = "";
		newDrive = (String) getRestoreDriveCB().getSelectedItem();
		String defaultDrive = getDefaultDrive();

		if (newDrive.equals(defaultDrive))
		{
			JXOptionPane.showMessageDialog(this, RWStrings.getString("RestoreWizard.Aktueller_Wert_____251") + defaultDrive + "'", RWStrings.getString("RestoreWizard.Standardwert_f_u00FCr_Laufwerk_253"), JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			Object[] options =
			{ RWStrings.getString("RestoreWizard.Ja_254"), RWStrings.getString("RestoreWizard.Nein_255") };
			int reply = JXOptionPane.showOptionDialog(this, RWStrings.getString("RestoreWizard.Bisheriger_Wert_____256") + defaultDrive + "'\n" + "'" + newDrive + RWStrings.getString("RestoreWizard.___als_neuen_Standard_definieren__n_n_258"), RWStrings.getString("RestoreWizard.neuer_Standardwert_f_u00FCr_Laufwerk_259"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

			if (reply == JOptionPane.YES_OPTION)
			{
				Default info = new Default();
				info.setKey("drive_num");
				info.setValue(newDrive);
				info.setUserName(Globals.getClipped("user"));

				info.setOriginalKey(info.getKey());
				info.setOriginalUserName(info.getUserName());

				if (defaultDrive == null)
				{
					sesamLogger.debug("inserting newDrive='" + newDrive + "'");
					info.setInsert(true);
				}
				else
				{
					sesamLogger.debug("updating newDrive='" + newDrive + "'");
					info.setUpdate(true);
				}

				getDataAccess().storeDefault(info);
			}
		}
	}

	/**
	 * Returns null when the second selected table is empty; otherwise asks the results table by
	 * task, count and start time.
	 */
	String getSaveset(String task, String cnt, String startTim)
	{
		String saveset = null;

		TableModel tm = getSelectedTaskTable2().getModel();

		if (tm.getRowCount() == 0)
		{
			return null;
		}

		saveset = getDataAccess().getSavesetFromResults(task, cnt, startTim);

		return saveset;
	}

	/**
	 * Lists the media of the backup in row 0, following a migrated saveset ('M' flag) to its
	 * original saveset first; the media list stays unchanged when no saveset is found.
	 */
	void fillLabelList()
	{
		TableModel tm = getSelectedTaskTable2().getModel();
		if (tm.getRowCount() == 0)
		{
			return;
		}

		String taskString = tm.getValueAt(0, 0).toString();
		String cntString = tm.getValueAt(0, 2).toString();
		String start_timString = tm.getValueAt(0, 1).toString();
		String saveset = null;
		String exists = null;

		String task = taskString;
		String cnt = cntString;
		String startTim = start_timString;

		Result result = getDataAccess().getResultViaStartTim(task, cnt, startTim);

		if (result != null)
		{
			saveset = result.getSaveset();
			exists = result.getSavesetExist();
		}

		if (exists != null && exists.charAt(0) == 'M')
		{
			String originalSaveset = saveset;

			Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);

			if (info != null)
			{
				saveset = info.getSaveset();
			}
		}

		if (saveset != null)
		{
			Vector savesetVector = new Vector();
			savesetVector.add(saveset);

			Vector labelVector = new Vector();
			labelVector = getDataAccess().getLabelFromResultLbls(saveset);

			fillUsedMediaCBModel(labelVector);
		}
	}


	/**
	 * Like fillLabelList, but the label query also receives the fdi type and task, and a migrated
	 * saveset is not followed.
	 */
	void fillGenerationLabelList()
	{
		TableModel tm = getSelectedTaskTable2().getModel();
		if (tm.getRowCount() == 0)
		{
			return;
		}

		String task = tm.getValueAt(0, 0).toString();
		String cnt = tm.getValueAt(0, 2).toString();
		String startTim = tm.getValueAt(0, 1).toString();
		String fdiType = tm.getValueAt(0, 3).toString();
		String saveset = getSaveset(task, cnt, startTim);

		Vector labelVector = getDataAccess().getLabels(saveset, fdiType, task);

		fillUsedMediaCBModel(labelVector);
	}

	/**
	 * Each entry is the label, followed by " | " and the barcode when the media table has one,
	 * e.g. "T1" with barcode "B7" gives "T1 | B7"; getMissingTapesInLoader splits on that
	 * separator. The first entry is preselected.
	 */
	void fillUsedMediaCBModel(Vector labelVector)
	{
		int anz = labelVector.size();

		String[] labels = new String[anz];

		String label = null;
		String barcode = null;

		for (int i = 0; i < anz; i++)
		{
			label = (String) labelVector.elementAt(i);

			barcode = getBarcode(label);

			if (barcode == null)
			{
				labels[i] = label;
			}
			else
			{
				labels[i] = label + " | " + barcode;
			}
		}

		usedMediaCBModel.setItems(labels);

		if (!usedMediaCBModel.isEmpty())
		{
			getUsedMediaCB().setSelectedItem(usedMediaCBModel.getElementAt(0));
		}
	}

	String getBarcode(String label)
	{
		Media media = getDataAccess().getMedia(label);

		if (media == null)
		{
			return null;
		}
		else
		{
			return media.getBarcode();
		}
	}

	/**
	 * Loads options and pre/post value of the task named in row 0; a missing task leaves the
	 * earlier values in place, and a null options value becomes an empty string.
	 */
	void fillRestoreOption()
	{
		TableModel tm = getSelectedTaskTable2().getModel();

		if (tm.getRowCount() == 0)
		{
			return;
		}

		String taskString = tm.getValueAt(0, 0).toString();

		Task task = getDataAccess().getTask(taskString);

		if (task != null)
		{
			restoreOptions = task.getRestoreOptions();
			setRPrePost(task.getRPrepost());
		}

		if (restoreOptions == null)
		{
			restoreOptions = "";
		}

		if (getRPrePost() == null)
		{
			restoreOptions = "nnnn";
		}
	}

	/**
	 * Adapts the start tab to the backup type in column 10 of row 0. Prefix tests run before the
	 * exact and case-insensitive ones, and any type not listed falls through to
	 * switchDBBackupTypes. switchUserAndFolderRBs and switchTransactionCB run first, so a
	 * type-specific method can still replace their transaction list.
	 */
	void switchBackupTypeDependingFields()
	{

		TableModel tm = getSelectedTaskTable2().getModel();

		if (tm.getRowCount() == 0)
		{
			return;
		}

		String fdiType = tm.getValueAt(0, 3).toString();
		String backupType = tm.getValueAt(0, 10).toString();

		setResultsBackupType(backupType);

		switchUserAndFolderRBs(backupType);
		switchTransactionCB();

		if (backupType.startsWith("SuSE Linux O") || backupType.startsWith("Open-Exchange") || backupType.startsWith("Open-Xchange") )
		{
			switchOpenBackupTypes(fdiType);
		}
		else if (backupType.startsWith("Documentum"))
		{
			switchDocumentumBackupType(fdiType);
		}
		else if (backupType.equals("Path") || backupType.equals("win32-unicode") || backupType.equals("ORACLE7") || backupType.equals("SAP/R3"))
		{
			switchPathBackupTypes(fdiType);
		}
		else if (backupType.equalsIgnoreCase("MySQL") || backupType.equalsIgnoreCase("PostgreSQL"))
		{
			switchSQLBackupTypes();
		}
		else if (backupType.equalsIgnoreCase("NetWare") || backupType.equalsIgnoreCase("GroupWise"))
		{
			switchNetWareBackupTypes(fdiType);
		}
		else if (backupType.equalsIgnoreCase("ESX Server"))
		{
			switchESXServerBackupTypes();
			getToNewTargetRB().setSelected(true);
		}
		else if (backupType.equalsIgnoreCase("scalix"))
		{
			switchScalixBackupTypes();
		}
		else
		{
			switchDBBackupTypes(fdiType);
		}

		// The generation checkbox is adjusted for every type except the one whose branch also
		// selects the new-target radio.
		if (!backupType.equalsIgnoreCase("ESX Server"))
		{
			switchGenerationCB(fdiType);
		}
	}

	/**
	 * In mail view only the mail target panel is shown; in file view the path panel shows both
	 * target radios and the restore path, checks the folder box and hides the generation box and
	 * the R2 field.
	 */
	private void switchScalixBackupTypes()
	{

		if (isMailBackup())
		{
			getJPanel5().showTargetMailPanel();
		}
		else
		{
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
	 * Same widget set as the file-view branch of the previous method, applied whatever the view.
	 */
	private void switchESXServerBackupTypes()
	{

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
	 * Visible only for fdi types "I" and "D"; then it is enabled exactly when the generation
	 * checkbox on the task tab is, which setDoGenerationRestoreCB sets for the same two types.
	 */
	private void switchGenerationCB(String fdiType)
	{
		getGenerationCB().setVisible(true);

		if (!fdiType.equals("I") && !fdiType.equals("D"))
		{
			getGenerationCB().setVisible(false);
		}
		else
		{
			getGenerationCB().setEnabled(getGenRestoreCB().isEnabled());
		}

	}

	private void switchNetWareBackupTypes(String fdiType)
	{
		switchDBBackupTypes(fdiType);
	}

	/**
	 * The folder checkbox is hidden but checked unless a stored task was loaded, so
	 * writeToRestoreTaskTable still writes tree type "d" for these types.
	 */
	private void switchDBBackupTypes(String fdiType)
	{

		getJPanel5().showTargetPathPanel();
		getFolderCB().setVisible(false);
		if (!useGivenRestoreTask) getFolderCB().setSelected(true);
		getTransactionCB().setVisible(true);
	}

	/**
	 * The overwrite list loses its third entry, so mode "v" cannot be chosen; the folder checkbox
	 * is disabled rather than hidden.
	 */
	private void switchSQLBackupTypes()
	{
		getJPanel5().showTargetPathPanel();

		getFolderCB().setEnabled(false);

		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");

		overCBModel.setItems(tmpString);
		getTransactionCB().setVisible(true);
	}

	/**
	 * The transaction combo is shown only with disk info selected, matching
	 * writeToRestoreTaskTable, which appends the transaction code for these types only in that
	 * case.
	 */
	private void switchPathBackupTypes(String fdiType)
	{
		getJPanel5().showTargetPathPanel();

		getFolderCB().setVisible(true);
		if (!useGivenRestoreTask) getFolderCB().setSelected(true);

		if (fdiType.equals("I") || fdiType.equals("D"))
		{
			getGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_324"));
		}

		if (getDiskinfoRB().isSelected())
		{
			getTransactionCB().setVisible(true);
		}
		else
		{
			getTransactionCB().setVisible(false);
		}

		getR2TextField().setVisible(false);
	}

	/**
	 * Overwrite choices are cut to two entries here as in switchSQLBackupTypes, removing mode "v".
	 */
	private void switchDocumentumBackupType(String fdiType)
	{
		getJPanel5().showTargetPathPanel();
		getFolderCB().setVisible(true);
		if (!useGivenRestoreTask) getFolderCB().setSelected(true);
		getTransactionCB().setVisible(true);

		if (fdiType.equals("I") || fdiType.equals("D"))
		{
			getGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_316"));
		}

		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");

		overCBModel.setItems(tmpString);
		getR2TextField().setVisible(false);
	}

	/**
	 * Mail view offers five transaction codes with the last one, "3", preselected; file view
	 * offers three with "6" preselected. Both replace the list switchTransactionCB set just
	 * before, and both cut the overwrite choices to two.
	 */
	private void switchOpenBackupTypes(String fdiType)
	{
		if (isMailBackup())
		{
			getJPanel5().showTargetMailPanel();

			String[] tempString = new String[5];
			tempString[0] = "0";
			tempString[1] = "2";
			tempString[2] = "6";
			tempString[3] = "1";
			tempString[4] = "3";

			getTransactionCB().setMaximumRowCount(5);
			transactionCBModel.setItems(tempString);
			getTransactionCB().setSelectedIndex(4);

			getFolderCB().setVisible(false);
			getFolderCB().setSelected(false);
		}
		else
		{
			getJPanel5().showTargetPathPanel();

			String[] tempString = new String[3];
			tempString[0] = "0";
			tempString[1] = "2";
			tempString[2] = "6";

			getTransactionCB().setMaximumRowCount(3);
			transactionCBModel.setItems(tempString);
			getTransactionCB().setSelectedIndex(2);

			getFolderCB().setVisible(true);
			if (!useGivenRestoreTask) getFolderCB().setSelected(true);
		}

		getTransactionCB().setVisible(true);

		if (fdiType.equals("I") || fdiType.equals("D"))
		{
			getGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_316"));
		}

		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");

		overCBModel.setItems(tmpString);
		getR2TextField().setVisible(true);

	}

	/**
	 * Runs before the type-specific switches. For "disk_info" targets two codes are offered with
	 * "n" preselected, otherwise three with "n" at index 2, so by default the n code is appended
	 * to the restore type.
	 */
	private void switchTransactionCB()
	{
		if (getTargetPath().indexOf("disk_info") != -1)
		{
			String[] tempString = new String[2];

			tempString[0] = "r";
			tempString[1] = "n";

			getTransactionCB().setMaximumRowCount(2);
			transactionCBModel.setItems(tempString);
			getTransactionCB().setSelectedIndex(1);
		}
		else
		{
			String[] tempString = new String[3];
			tempString[0] = "r";
			tempString[1] = "o";
			tempString[2] = "n";

			getTransactionCB().setMaximumRowCount(3);
			transactionCBModel.setItems(tempString);
			getTransactionCB().setSelectedIndex(2);
		}
	}

	/**
	 * Relabels the mail user and folder radios per type. For the second type the target radio
	 * group, tree structure panel and restore path panel are removed and the R2 field takes their
	 * place at x 11, y 21, height 21 and width of the panel minus 21, so a 500 pixel panel gives
	 * 479.
	 */
	private void switchUserAndFolderRBs(String backupType)
	{

		if (backupType.equalsIgnoreCase("scalix"))
		{
			if (isMailBackup())
			{
				getJPanel5().showTargetMailPanel();

				getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailnode"));
				getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailnode"));
				getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Instanz"));
				getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.andere_Instanz"));
			}
			else
			{
				getJPanel5().showTargetPathPanel();
			}

		}
		else if (backupType.equalsIgnoreCase("zarafa"))
		{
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

		}
		else if (backupType.equalsIgnoreCase("ESX Server"))
		{
			getJPanel5().showTargetPathPanel();

		}
		else
		{

			// The default labels are set only while the mail panel is the visible target panel.
			if (getJPanel5().isTargetMailPanelVisible())
			{
				getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailbenutzer_97"));
				getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailbenutzer__99"));
				getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Ordner_101"));
				getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.anderer_Ordner__103"));
			}
		}
	}

	/**
	 * Both feature checks enable their feature unconditionally.
	 */
	void checkRestoreOptionsFeature()
	{
		setUseRestoreOption(true);
		getExpertButton().setEnabled(true);
	}

	void checkGenerationRestoreFeature()
	{
		setUseGenerationRestore(true);
		getGenRestoreCB().setVisible(true);
	}

	/**
	 * Reads the server default "provide_broken_backups" for the fixed system user; only the exact
	 * value "1" counts. The result also sets the checkbox visibility, which fillAllData tests
	 * before passing the broken flag to its query.
	 */
	boolean checkBrokenBackupsFeature()
	{
		boolean retVal = false;
		String key = "provide_broken_backups";
		String userName = "sesam";
		DefaultsDataAccess dataAccess = new DefaultsDataAccess(getDbConnection());
		String result = dataAccess.getDefault(key, userName);

		if (result != null && "1".equals(result))
		{
			retVal = true;
		}

		getBrokenBackupsCB().setVisible(retVal);

		return retVal;
	}

	/**
	 * Same pattern for the extended search button: it is visible only when the default under key
	 * "lucene" is exactly "1".
	 */
	boolean checkUseLucene()
	{
		boolean retVal = false;
		String key = "lucene";
		String userName = "sesam";
		DefaultsDataAccess dataAccess = new DefaultsDataAccess(getDbConnection());
		String result = dataAccess.getDefault(key, userName);

		if (result != null && "1".equals(result))
		{
			retVal = true;
		}

		getButtonExtendedSearch().setVisible(retVal);

		return retVal;
	}

	/**
	 * A defaults value starting with '1' enables switching between mail and file view with mail
	 * view selected, and for one backup type prefills the new mail user with "restore.". Any other
	 * value, including none, locks the view to files and clears mailBackup.
	 */
	void checkSloxViewFeature()
	{

		String key = "change_slox_view";
		String userName = "sesam";

		String result = getDataAccess().getDefaultsValue(key, userName);

		if (result != null && result.charAt(0) == '1')
		{
			getMailboxRB().setEnabled(true);
			getFilesRB().setEnabled(true);

			getMailboxRB().setSelected(true);

			String backupType = getBackupType();

			if (backupType.equalsIgnoreCase("slox"))
			{

				try
				{
					getNewMailUser().setText(fixRestoreString);
				}
				catch (IllegalStateException e)
				{}
			}
		}
		else
		{
			getMailboxRB().setEnabled(false);
			getFilesRB().setEnabled(false);
			setMailBackup(false);
			getFilesRB().setSelected(true);
		}
	}

	/**
	 * With a task clipped for this server, the combo gets only that task plus the other-task item
	 * and no database query runs. Otherwise the full task list is loaded, and the date and source
	 * fills are queued with invokeLater so they run after the current event, once the task
	 * selection is settled.
	 */
	void firstFillTaskCB()
	{

		String clippedTask = Globals.getClipped("clippedBTask_" + getDbConnection().serverName);

		if (clippedTask != null)
		{
			try
			{
				String[] tempString = new String[2];

				tempString[0] = clippedTask;
				tempString[1] = andererAuftrag;

				taskCBModel.setItems(tempString);

				getTaskCB().setSelectedItem(clippedTask);
				getTaskCB().repaint();

			}
			catch (Exception e)
			{}
		}
		else
		{
			fillTaskCB();
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					fillFromCB();
					fillToCB();
					fillSourceTextField();
				}
			});
		}

	}

	/**
	 * Builds a quoted, comma-separated list of every client that has results: clients a and b give
	 * "'a','b'", no clients give "''".
	 */
	private String getAllowedClients()
	{
		String client = "";
		StringBuffer sb = new StringBuffer();

		boolean setComma = false;

		String[] clients = getDataAccess().getClientsFromResults();

		if (clients != null)
		{
			for (int i = 0; i < clients.length; i++)
			{
				client = clients[i];

				if (setComma)
				{
					sb.append(",");
				}
				else
				{
					setComma = true;
				}

				sb.append("'");
				sb.append(client);
				sb.append("'");
			}
		}

		if (sb.length() == 0)
		{
			sb.append("''");
		}

		return sb.toString();
	}

	/**
	 * Decides allowedClients, then fills the task combo with the tasks that have results for them,
	 * with "*" put in front. All clients with results are allowed when the permission service
	 * reports itself unavailable (null) or the user is admin on this host; otherwise the service's
	 * list is used, and a NullPointerException from it keeps the previous value.
	 */
	void fillTaskCB()
	{
		String available = null;
		String user = Globals.getClipped("user");
		String fromHost = null;
		try
		{
			// A failed host lookup leaves fromHost null, which is then passed on to the permission
			// checks.
			fromHost = InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{}

		String mess = "RestoreWizard.fillTaskCB user='" + user + "', fromHost='" + fromHost + "'";
		sesamLogger.debug(mess);

		ExtendedPermissionService perm = new CajoExtendedPermissionAccess(getDbConnection());
		available = perm.isAvailable();

		if (available == null)
		{
			sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService not available.");

			allowedClients = getAllowedClients();
			sesamLogger.debug("Extended Permission not available! Allowed clients: " + allowedClients);
		}
		else
		{
			if (perm.isAdmin(user, fromHost))
			{
				allowedClients = getAllowedClients();
			}
			else
			{
				sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService available - will be used.");

				try
				{
					allowedClients = perm.getAllowedClients(user, fromHost);
				}
				catch (NullPointerException e)
				{}
			}
		}

		sesamLogger.debug("Allowed clients for user '" + user + "' from GUI client '" + fromHost + "': " + allowedClients + "'");

		String star = "*";

		String[] items = getDataAccess().getTasksFromResults(allowedClients);
		// Raised around the model replacement so the combo's item events during it can be
		// recognised through isSkipUpdateTaskCB.
		setSkipUpdateTaskCB(true);

		if (items != null)
		{
			try
			{
				taskCBModel.setItems(items);
				taskCBModel.add(0, star);
			}
			catch (Exception e)
			{
				sesamLogger.error("RestoreWizard.fillTaskCB: " + e.getMessage());
			}
		}

		// The task clipped for this server is preselected, otherwise "*".
		if (!taskCBModel.isEmpty())
		{
			String clippedTask = Globals.getClipped("clippedBTask_" + getDbConnection().serverName);
			if (clippedTask == null)
			{
				getTaskCB().setSelectedItem(star);
			}
			else
			{
				getTaskCB().setSelectedItem(clippedTask);
			}
		}

		setSkipUpdateTaskCB(false);

		if (allowedClients == null || allowedClients.compareTo("''") == 0)
		{
			sesamLogger.warn("WARNING: There is no saveset available for client '" + fromHost);
			JXOptionPane.showMessageDialog(this, RWStrings.getString("RestoreWizard.For_client") + fromHost + RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"), sTitle, JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Zero-pads day and month and joins them with dots: day 5, month 3 give "05.03." followed by
	 * the year.
	 */
	private String convertDate(Integer day, Integer month, Integer year)
	{
		String retS;
		String sMonth = month.toString();
		if (month.intValue() < 10)
		{
			sMonth = new StringBuffer().append("0").append(month.toString()).toString();
		}

		String sDay = day.toString();
		if (day.intValue() < 10)
		{
			sDay = new StringBuffer().append("0").append(day.toString()).toString();
		}

		retS = new StringBuffer().append(sDay).append(".").append(sMonth).append(".").append(year.toString()).toString();
		return retS;
	}

	/**
	 * Chooses between a generated list of recent days and the dates stored with results, depending
	 * on isWANConnected.
	 */
	void fillFromCB()
	{
		if (isWANConnected)
		{
			fillFromCB_viaCalendar();
		}
		else
		{
			fillFromCB_viaDB();
		}
	}

	/**
	 * Builds the seven days ending today on the server clock, adds them oldest first and
	 * preselects index 5, the day before today; the other-date item is appended last.
	 */
	void fillFromCB_viaCalendar()
	{
		try
		{
			getFromCBModel().removeAllElements();
		}
		catch (Exception e)
		{}

		TimeService fdate = new CajoTimeAccess(getDbConnection());
		GregorianCalendar greg = new GregorianCalendar();
		greg = fdate.currentGregorianCalendar();

		Integer day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(greg.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(greg.get(Calendar.YEAR));

		int count = 7;
		String[] s = new String[count];

		for (int k = 0; k < count; k++)
		{
			day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
			mon = new Integer(greg.get(Calendar.MONTH) + 1);
			yea = new Integer(greg.get(Calendar.YEAR));
			s[k] = convertDate(day, mon, yea);
			greg.add(Calendar.DAY_OF_MONTH, -1);
		}

		for (int k = count - 1; k > -1; k--)
		{
			getFromCBModel().addElement(s[k]);
		}

		if (!getFromCBModel().isEmpty())
		{
			getFromCB().setSelectedIndex(count - 2);
			getWeiterButton().setEnabled(true);
		}

		getFromCBModel().addElement(anderesDatum);

	}

	/**
	 * Lists the result dates for the selected task and the allowed clients in GUI format, skipping
	 * any that fail conversion. With several dates the second to last is preselected, with one the
	 * only one; with none an error names the task and the next button is disabled. Any other
	 * exception is only logged.
	 */
	void fillFromCB_viaDB()
	{
		String auftrag = (String) getTaskCB().getSelectedItem();

		try
		{
			getFromCBModel().removeAllElements();

		}
		catch (Exception e)
		{}

		try
		{
			// Re-reading the default also refreshes the broken-backups checkbox visibility before
			// it is used as the query flag.
			boolean includeBroken = checkBrokenBackupsFeature();

			String[] items = getDataAccess().getDatesFromResults(auftrag, allowedClients, includeBroken);

			FormatedDate fd = new FormatedDate();

			if (items != null)
			{
				for (int i = 0; i < items.length; i++)
				{
					try
					{
						String stringToAdd = fd.toGUI(items[i]);
						getFromCBModel().addElement(stringToAdd);
					}
					catch (Exception e)
					{}
				}
			}

			if (!getFromCBModel().isEmpty())
			{
				int count = getFromCB().getItemCount();
				if (count > 1)
				{
					getFromCB().setSelectedIndex(count - 2);
				}
				else
				{
					getFromCB().setSelectedItem(getFromCBModel().lastElement());
				}
				getWeiterButton().setEnabled(true);
			}
			else
			{
				if (auftrag == "*")
				{
					JXOptionPane.showMessageDialog(this, RWStrings.getString("RestoreWizard.Keine_verwendbaren_Sicherungsauftr_u00E4ge_n_381") + RWStrings.getString("RestoreWizard.gefunden._382"), sTitle, JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					JXOptionPane.showMessageDialog(this, RWStrings.getString("RestoreWizard.For_task") + auftrag + RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"), sTitle, JOptionPane.ERROR_MESSAGE);
				}
				getWeiterButton().setEnabled(false);
			}
		}
		catch (Exception e)
		{
			sesamLogger.warn("RestoreWizard.fillFromCB_viaDB: " + e.getMessage());
		}
		// Repainting is only needed while the filter tab is the one showing.
		if (getTabbedPane().getSelectedIndex() == lSymChange.getFilterTabIndex()) getFromCB().repaint();
	}


	/**
	 * Copies the from-list without the other-date item and preselects its last entry.
	 */
	void fillToCB()
	{
		toCBModel.setItems(getFromCBModel().getItems());
		toCBModel.removeElement(anderesDatum);

		if (!toCBModel.isEmpty())
		{
			getToCB().setSelectedItem(toCBModel.lastElement());
		}

		if (getTabbedPane().getSelectedIndex() == lSymChange.getFilterTabIndex()) getToCB().repaint();

	}

	/**
	 * Shows the source of the selected task, or nothing for "*" or a task without source; for the
	 * plain constructor the source also becomes the restore path.
	 */
	void fillSourceTextField()
	{
		String auftrag = (String) getTaskCB().getSelectedItem();
		if (auftrag == "*")
		{
			getSourceTextField().setText("");
		}
		else
		{
			String task = auftrag;
			String source = getDataAccess().getSourceFromResults(task);

			if (source != null)
			{
				getSourceTextField().setText(source);

			}
			else
			{
				getSourceTextField().setText("");

			}
		}

		if (isDirectCallViaFrame())
		{
			String s = getSourceTextField().getText();
			try
			{
				getRestorePath().setText(s);
			}
			catch (IllegalStateException e)
			{}
		}

		getSourceTextField().repaint();

	}

	/**
	 * Rebinds the connection to the currently selected server on every call, which also discards
	 * the cached data access. Results are reloaded only while tasksTableChanged is true, either by
	 * search pattern through the remote shell or by task and date range from the results table.
	 * Returns false when the user declines a "*" search or the pattern matched nothing; otherwise
	 * true, also when nothing had to be reloaded.
	 */
	boolean fillAllData()
	{
		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		LocalDBConns dbConnection = Globals.getConnection(serverName);
		setServerConnection(dbConnection);

		if (isTasksTableChanged())
		{
			beginWaitingCursor();

			if (getAllData() != null)
			{
				getAllData().removeAllElements();
			}

			String auftrag = (String) getTaskCB().getSelectedItem();

			if (!getByTasknameRB().isSelected())
			{
				// Searching across all tasks asks for confirmation first, with No as the initial
				// choice; declining returns before anything is queried.
				if (getTaskCB().getSelectedItem().equals("*"))
				{
					String ja = RWStrings.getString("RestoreWizard.Ja_416");
					String nein = RWStrings.getString("RestoreWizard.Nein_417");
					Object[] options =
					{ ja, nein };
					int n = JOptionPane.showOptionDialog(this, RWStrings.getString("RestoreWizard.Sie_haben_mit___*___alle_Auftr_u00E4ge_ausgew_u00E4hlt._n_418") + RWStrings.getString("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_f_u00FChren._n_n_419") + RWStrings.getString("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten__420"), sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

					if (n == JOptionPane.NO_OPTION)
					{
						getTaskCB().requestFocus();
						endWaitingCursor();
						return false;
					}
				}

				String from = (String) getFromCB().getSelectedItem();
				String to = (String) getToCB().getSelectedItem();

				if (from == null)
				{
					from = " ";
				}
				if (to == null)
				{
					to = " ";
				}

				String searchPattern = getSearchPatternTextField().getText();
				if (searchPattern.length() < 1)
				{
					searchPattern = "*";
				}

				SesamRemoteShell srs = new SesamRemoteShell(getDbConnection());
				srs.makeCommandString("S", "restoreWizardSearchPatterns", from, to, searchPattern, auftrag, "", "", "", "");

				Vector rShellData = new Vector();
				String foundStrings = srs.callRemoteShel();
				int elementCount = 0;

				try
				{
					in = new BufferedReader(new StringReader(foundStrings));

					// only lines starting with '>' carry a saveset
					while ((s = in.readLine()) != null)
					{
						if (s.startsWith(">"))
						{
							rShellData.addElement(s.substring(1));
							elementCount++;
						}
					}
				}
				catch (IOException e)
				{}

				// The tab switch and the message are deferred with invokeLater so they run after
				// the current event handling has finished.
				if (rShellData.isEmpty())
				{
					endWaitingCursor();
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							getTabbedPane().setSelectedIndex(1);
							JXOptionPane.showMessageDialog(null, RWStrings.getString("RestoreWizard.Der_angegebene_Suchbegriff__433") + "'" + getSearchPatternTextField().getText() + "'\n" + RWStrings.getString("RestoreWizard.wurde_nicht_gefunden._436"), sTitle, JOptionPane.ERROR_MESSAGE);
						}
					});
					return false;
				}

				// Each matching saveset adds its result rows, restricted to the allowed clients,
				// in the order the search returned the savesets.
				for (int i = 0; i < elementCount; i++)
				{
					String saveset = rShellData.elementAt(i).toString();
					Result[] results = getDataAccess().getResultsByLblsSaveset(saveset, allowedClients);

					if (results != null)
					{
						fillRows(results);
					}
				}
			}
			else
			{
				String from = null;
				String to = null;

				// Combo dates are in GUI format and are converted to table format for the query; a
				// parse failure leaves that bound null.
				try
				{
					String selectedFromItem = (String) getFromCB().getSelectedItem();
					Date d;

					if (selectedFromItem != null)
					{
						d = DateUtils.varStrToDate((String) getFromCB().getSelectedItem());
						from = DateUtils.dateToTableFormat(d);
					}

					String selectedToItem = (String) getToCB().getSelectedItem();

					if (selectedToItem != null)
					{
						d = DateUtils.varStrToDate((String) getToCB().getSelectedItem());
						to = DateUtils.dateToTableFormat(d);
					}
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}

				boolean hideMigrated = getHideMigratedCB().isSelected();
				// Broken backups are included only when the option is both visible (feature
				// enabled) and checked.
				boolean brokenBackups = getBrokenBackupsCB().isVisible() && getBrokenBackupsCB().isSelected();

				Result[] results = getDataAccess().getResults(auftrag, from, to, allowedClients, hideMigrated, brokenBackups);

				if (results != null)
				{
					fillRows(results);
				}
			}

			// A new model replaces the old one on every reload; setModel recreates the columns, so
			// renderers, header sorting and widths are applied again afterwards.
			ObjectTableModel model = new ObjectTableModel(getAllData(), getColumnNames());
			SortTableModel sortModel = new SortTableModel(model);

			getTasksTable().setModel(sortModel);
			getTasksTable().setToolTipText(null);
			setRenderers(getTasksTable());
			getTasksTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			sortModel.addMouseListenerToHeaderInTable(getTasksTable());
			setColumnWidths(getTasksTable());
			getTasksTable().setPreferredScrollableViewportSize(getTasksTable().getPreferredScrollableViewportSize());

			endWaitingCursor();
			setTasksTableChanged(false);
		}

		return true;
	}

	/**
	 * Assumes the twelve-column layout; the renderer at index i must fit the i-th value appended
	 * by fillRows.
	 */
	void setRenderers(JTable table)
	{
		table.getColumnModel().getColumn(0).setCellRenderer(new TaskTypeCellRenderer());
		table.getColumnModel().getColumn(1).setCellRenderer(new TimeStampCellRenderer(false));
		table.getColumnModel().getColumn(2).setCellRenderer(new ObjectCellRenderer());
		table.getColumnModel().getColumn(3).setCellRenderer(new ObjectCellRenderer());
		table.getColumnModel().getColumn(4).setCellRenderer(new ObjectCellRenderer());
		table.getColumnModel().getColumn(5).setCellRenderer(new ByteStringCellRenderer());
		table.getColumnModel().getColumn(6).setCellRenderer(new ObjectCellRenderer());
		table.getColumnModel().getColumn(7).setCellRenderer(new TimeStampCellRenderer());
		table.getColumnModel().getColumn(8).setCellRenderer(new StateCellRenderer());
		table.getColumnModel().getColumn(9).setCellRenderer(new TaskTypeCellRenderer());
		table.getColumnModel().getColumn(10).setCellRenderer(new TaskTypeCellRenderer());
		table.getColumnModel().getColumn(11).setCellRenderer(new ObjectCellRenderer());
	}

	/**
	 * Appends one twelve-value row per result in column order. Count, label count and blocks are
	 * parsed to Integer, and a value that is not a number or lies beyond the int range becomes 0.
	 * The backup date becomes a Timestamp and a null original saveset an empty string.
	 */
	void fillRows(Result[] results)
	{
		for (int i = 0; i < results.length; i++)
		{
			Result result = results[i];

			data = new Vector();
			data.addElement(result.getTask());

			String s = result.getStartTim();
			data.addElement(s);

			try
			{
				Integer cntInt = new Integer(result.getCnt());
				data.addElement(cntInt);
			}
			catch (NumberFormatException e)
			{
				data.addElement(new Integer(0));
			}

			data.addElement(result.getFdiTyp());

			try
			{
				Integer lblInt = new Integer(result.getLblCnt());
				data.addElement(lblInt);
			}
			catch (Exception e)
			{
				data.addElement(new Integer(0));
			}

			try
			{
				Integer byteInt = new Integer(result.getBlocks());
				data.addElement(byteInt);
			}
			catch (Exception e)
			{
				data.addElement(new Integer(0));
			}

			data.addElement(result.getClient());
			Timestamp datum = TimeUtils.makeTimestamp(result.getDatum());
			data.addElement(datum);

			String state = result.getState();
			s = StateString.getStateString(state);
			data.addElement(s);

			data.addElement(result.getClientId());

			s = result.getBackupType();
			data.addElement(s);

			s = result.getOriginalSaveset();
			if (s == null)
			{
				data.addElement("");
			}
			else
			{
				data.addElement(s);
			}

			getAllData().addElement(data);
		}
	}

	/**
	 * Generation restore applies only to fdi types "I" and "D": those enable and check the box,
	 * any other type disables and clears it. Row 0 is read, so the selected task table must hold a
	 * row.
	 */
	void setDoGenerationRestoreCB()
	{
		String fdiType = getSelectedTaskTable().getModel().getValueAt(0, 3).toString();

		if (!fdiType.equals("I") && !fdiType.equals("D"))
		{
			getGenRestoreCB().setEnabled(false);
			getGenRestoreCB().setSelected(false);
		}
		else
		{
			getGenRestoreCB().setEnabled(true);
			getGenRestoreCB().setSelected(true);
		}
	}

	void showOutOfMemoryDialog()
	{
		JOptionPane.showMessageDialog(null, RWStrings.getString("RestoreWizard.____Die_begonnene_Aktion_kann_nicht_n_466") + RWStrings.getString("RestoreWizard.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__467") + RWStrings.getString("RestoreWizard.____Nicht_gen_u00FCgend_Arbeitsspeicher._468"), "OutOfMemoryError", JOptionPane.ERROR_MESSAGE);
	}

	private void informSwitchingToFileView()
	{
		TimedDialog timedDialog = new TimedDialog(sTitle, RWStrings.getString("RestoreWizard.No_imap_information"), RWStrings.getString("RestoreWizard.Switch_to_file_view"), "", 1500);
		timedDialog.setModal(true);
		timedDialog.show();
	}

	/**
	 * Builds the check tree from a full listing while taskTreeChanged is set. The command receives
	 * the task with optional prefixes, the day stamp and the count; with generation and mail both
	 * active, task t becomes "-mail -gen t". The tree and search button are shown only when
	 * entries were parsed, and the path field is cleared in every case.
	 */
	void fillTaskTree()
	{
		String restoreListing = new String();

		if (isTaskTreeChanged())
		{
			beginWaitingCursor();
			setTaskTreeChanged(false);

			if (Trace.actLevel >= 7)
			{
				StopWatch.setTimer(0);
			}

			// New root for this listing; the entry counter restarts with it.
			nodes = new RWCheckNode("Root:");
			numberOfNodes = 0;

			SesamRemoteShell srs = new SesamRemoteShell(getDbConnection());

			String p1 = getSelectedTaskTable().getModel().getValueAt(0, 0).toString();
			String p2 = getSelectedTaskTable().getModel().getValueAt(0, 7).toString();
			p2 = DateUtils.makeDateStamp(p2);
			String p3 = getSelectedTaskTable().getModel().getValueAt(0, 2).toString();
			String backupType = getSelectedTaskTable().getModel().getValueAt(0, 10).toString();

			if (isUseGenerationRestore() && getGenRestoreCB().isEnabled() && getGenRestoreCB().isSelected())
			{
				p1 = "-gen " + p1;
			}

			if (isMailBackup())
			{
				p1 = "-mail " + p1;
			}

			if (backupType.equals("Documentum"))
			{
				p1 = "-documentum " + p1;
			}

			srs.makeCommandString("S", "restoreListing", p1, p2, p3, "", "***", "", "", "");
			sesamLogger.debug("makeCommandString: done in " + StopWatch.getExecTime(0));
			StopWatch.setTimer(0);

			restoreListing = srs.callRemoteShellIso();
			sesamLogger.debug("callRemoteShellIso: done in " + StopWatch.getExecTime(0));
			StopWatch.setTimer(0);

			// The separator is reset before parsing so one listing's separator does not carry over
			// to the next.
			setSeparator();
			sesamLogger.debug("query: done in " + StopWatch.getExecTime(0));
			StopWatch.setTimer(0);

			// A mail listing that reports no IMAP directory switches to file view and returns
			// before any parsing; the old tree stays in place.
			if (isMailBackup())
			{
				String s = "RESTORE selection: no directory/file \"IMAP: found in lis file";
				if (StringUtils.contains(restoreListing, s))
				{
					sesamLogger.warn("no IMAP: switch to file view");
					setMailBackup(false);
					getFilesRB().setSelected(true);
					return;
				}
			}

			try
			{
				// Cleared before parsing; if creating the reader runs out of memory it is set
				// again so branchSMS returns at once.
				setBranchSMSReady(false);

				try
				{
					in = new BufferedReader(new StringReader(restoreListing));
				}
				catch (OutOfMemoryError e)
				{
					showOutOfMemoryDialog();
					setBranchSMSReady(true);
				}

				sesamLogger.debug("in BufferedReader: done in " + StopWatch.getExecTime(0));
				StopWatch.setTimer(0);

				try
				{
					branchSMS("", nodes);
				}
				catch (OutOfMemoryError e)
				{
					showOutOfMemoryDialog();
				}

				sesamLogger.debug("branchSMS: done in " + StopWatch.getExecTime(0));
				StopWatch.setTimer(0);

				in.close();
			}
			catch (IOException e)
			{}

			try
			{
				// A new model is installed even when parsing stopped early, so the tree shows
				// whatever was built.
				getTaskTree().setModel(new DefaultTreeModel(nodes));
			}
			catch (OutOfMemoryError e)
			{
				showOutOfMemoryDialog();
			}

			getTaskTree().setRowHeight(17);
			getTaskTree().setCellRenderer(new RWCheckRenderer());
			getTaskTree().putClientProperty("JTree.lineStyle", "Angled");

			endWaitingCursor();
		}

		if (numberOfNodes > 0)
		{
			getTaskTree().setVisible(true);
			getSearchButton().setEnabled(true);
			isTaskTreeFilled = true;
		}
		else
		{
			getTaskTree().setVisible(false);
			getSearchButton().setEnabled(false);
			isTaskTreeFilled = false;
		}

		getPathTextField().setText("");
	}

	// Reads the restore listing line by line and adds every entry below str as a child of nodes
	private void branchSMS(String str, RWCheckNode nodes)
	{
		if (isBranchSMSReady())
		{
			return;
		}

		String endStr = "Total:";
		char tic = ' ';
		int ticIndex = -1;
		// Distance from the closing quote to the type flag: in a line such as "/home/a.txt" F the
		// flag read is 'F'.
		int OFFSET = 2;

		try
		{
			// Reads until the end marker or the end of input; only lines beginning with a double
			// quote are entries, every other line is skipped.
			while (!isBranchSMSReady() && (s = in.readLine()) != null)
			{
				if (s.startsWith(endStr))
				{
					setBranchSMSReady(true);
					continue;
				}

				fullString = s;

				if (s.length() > 0 && s.charAt(0) == '"')
				{
					numberOfNodes++;
					index = s.lastIndexOf('"');

					// A closing quote at position 2 means a one-character entry such as "/" or
					// "\"; its character sets the separator for the rest of the listing.
					if (index == 2)
					{
						s = s.substring(1, index);

						if (s.charAt(0) == '\\')
						{
							SEPARATOR = '\\';
						}
						if (s.charAt(0) == '/')
						{
							SEPARATOR = '/';
						}
					}
					else if (s.charAt(1) == SEPARATOR)
					{
						s = s.substring(2, index);
					}
					else
					{
						s = s.substring(1, index);
					}

					// When the separator is absent or first, the last colon is used instead; a
					// resulting position of 0 leaves the entry without a node.
					index = s.lastIndexOf(SEPARATOR);

					if (index <= 0)
					{
						index = s.lastIndexOf(":");
					}

					if (index != 0)
					{
						do
						{
							if (!isBranchSMSReady())
							{
								// A line outside this level's prefix, or holding '*', ends this
								// level. Because s, index and fullString are fields, the enclosing
								// level meets the same line in its do-while and either takes it or
								// returns further up, so a '*' line unwinds every level.
								if (!s.startsWith(str) || s.indexOf('*') != -1)
								{
									return;
								}

								subString = s.substring(str.length());

								// Labels starting with "=?" are MIME encoded words and are decoded
								// first.
								if (subString.startsWith("=?"))
								{
									subString = StringUtils.decodeMimeText(subString);
								}

								// the type flag follows the closing quote of the entry
								tic = ' ';
								ticIndex = fullString.lastIndexOf('"');

								if (index > -1)
								{
									ticIndex += OFFSET;

									if (fullString.length() > ticIndex)
									{
										tic = fullString.charAt(ticIndex);
									}
								}

								// the listing is delivered as ISO-8859-1 but holds UTF-8 bytes
								Charset charsetIso = Charset.forName("ISO-8859-1");
								Charset charsetUtf8 = Charset.forName("UTF-8");
								CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

								try
								{
									// Encoding to ISO-8859-1 recovers the original bytes, which
									// are then decoded as UTF-8; when decoding fails the label
									// keeps its ISO form.
									ByteBuffer bbuf = charsetIso.encode(subString);
									CharBuffer cbuf = decoderUtf8.decode(bbuf);
									subString = cbuf.toString();
								}
								catch (Exception e)
								{}

								// For these prefixes everything up to and including the first
								// colon is removed from the label.
								if (subString.startsWith("IMAP:") || subString.startsWith("MAP:"))
								{
									subString = subString.substring(subString.indexOf(':') + 1);
								}

								// New nodes take the parent's check state, so children loaded
								// under a checked directory start checked.
								node = new RWCheckNode(subString);
								node.setNodeInfo(fullString);
								node.setSelected(nodes.isSelected());

								// Icons are set only in mail view: top-level entries (empty
								// prefix) get a machine or user icon, deeper ones are chosen by
								// the type flag and, for the virtual machine type, by file
								// extension in the raw line.
								if (isMailBackup())
								{
									if (getBackupType().equals("ESX Server"))
									{
										if (str == "")
										{
											node.setIcon(virtualMachineIcon);
										}
										else if (tic == 'F')
										{
											if (StringUtils.contains(fullString, ".vmx"))
											{
												node.setIcon(virtualConfigurationIcon);
											}
											else if (StringUtils.contains(fullString, ".vmdk"))
											{
												node.setIcon(virtualDiskIcon);
											}
											else if (StringUtils.contains(fullString, ".vmsn"))
											{
												node.setIcon(virtualSnapshotIcon);
											}
											else
											{
												node.setIcon(null);
											}
										}
										else if (tic == 'd')
										{
											node.setIcon(null);
										}
									}
									else if (str == "")
									{
										node.setIcon(userIcon);
									}
									else if (tic == 'M')
									{
										node.setIcon(mailIcon);
									}
									else if (tic == 'd')
									{
										node.setIcon(mailFolderIcon);
									}
								}

								nodes.add(node);

								// An entry whose last separator is its final character is a
								// directory: its label loses that character, an empty label
								// becomes "<no name>", and its children are read recursively with
								// the entry as prefix, e.g. home/ for home/a.txt.
								if (index == s.length() - 1)
								{
									if (subString.length() > 1)
									{
										node.setUserObject(subString.substring(0, subString.length() - 1));
									}
									else
									{
										node.setUserObject("<no name>");
									}

									branchSMS(s, node);

									// If the nested call stopped before the end, it left a line in
									// s that this level has to examine in the next pass of the
									// do-while.
									if (isBranchSMSReady())
									{
										isBranchSMSInLoop = false;
									}
									else
									{
										isBranchSMSInLoop = true;
									}
								}
								else
								{
									isBranchSMSInLoop = false;
								}
							}
						}
						while (isBranchSMSInLoop);
					}
				}
			}
		}
		catch (IOException e)
		{}
	}

	/**
	 * Resets to '/'; branchSMS may change it again when it meets a one-character root entry.
	 */
	void setSeparator()
	{
		SEPARATOR = '/';
	}

	/**
	 * Fetches the listing below branchNode with the same arguments as fillTaskTree plus branchNode
	 * as fourth argument, and parses it into the given node with branchNode as prefix. It replaces
	 * the shared reader and clears the end flag, so it must not run while another parse is in
	 * progress.
	 */
	void addNewChildren(String branchNode, RWCheckNode nodes)
	{
		String restoreListing = new String();

		beginWaitingCursor();

		SesamRemoteShell srs = new SesamRemoteShell(getDbConnection());

		String p1 = getSelectedTaskTable().getModel().getValueAt(0, 0).toString();
		String p2 = getSelectedTaskTable().getModel().getValueAt(0, 7).toString();
		p2 = DateUtils.makeDateStamp(p2);
		String p3 = getSelectedTaskTable().getModel().getValueAt(0, 2).toString();
		String backupType = getSelectedTaskTable().getModel().getValueAt(0, 10).toString();

		if (isUseGenerationRestore() && getGenRestoreCB().isEnabled() && getGenRestoreCB().isSelected())
		{
			p1 = "-gen " + p1;
		}

		if (isMailBackup())
		{
			p1 = "-mail " + p1;
		}

		if (backupType.equals("Documentum"))
		{
			p1 = "-documentum " + p1;
		}

		srs.makeCommandString("S", "restoreListing", p1, p2, p3, branchNode, "***", "", "", "");
		restoreListing = srs.callRemoteShellIso();

		try
		{
			in = new BufferedReader(new StringReader(restoreListing));
			setBranchSMSReady(false);
			branchSMS(branchNode, nodes);
			in.close();
		}
		catch (IOException e)
		{}

		endWaitingCursor();
	}

	/**
	 * Preferred widths are hundredths of the frame width: an 800 pixel frame gives w = 8, so the
	 * task column gets 192 and the start column 176. Columns 9 to 11 get zero widths and stay
	 * hidden. The table needs at least twelve columns, and autofit adjusts the widths afterwards.
	 */
	void setColumnWidths(JTable table)
	{
		TableColumn column = null;
		int w = getSize().width / 100;

		for (int i = 0; i < 12; i++)
		{
			column = table.getColumnModel().getColumn(i);
			column.setMinWidth(0);
			column.setMaxWidth(4 * column.getWidth());

			if (i == 0)
			{
				column.setPreferredWidth(24 * w);
			}
			else if (i == 1)
			{
				column.setPreferredWidth(22 * w);
			}
			else if (i == 2)
			{
				column.setPreferredWidth(6 * w);
			}
			else if (i == 3)
			{
				column.setPreferredWidth(4 * w);
			}
			else if (i == 4)
			{
				column.setPreferredWidth(6 * w);
			}
			else if (i == 5)
			{
				column.setPreferredWidth(10 * w);
			}
			else if (i == 6)
			{
				column.setPreferredWidth(14 * w);
			}
			else if (i == 7)
			{
				column.setPreferredWidth(14 * w);
			}
			else if (i == 8)
			{
				column.setPreferredWidth(14 * w);
			}
			else if (i == 9)
			{
				column.setMinWidth(0);
				column.setPreferredWidth(0);
				column.setMaxWidth(0);
			}
			else if (i == 10)
			{
				column.setMinWidth(0);
				column.setPreferredWidth(0);
				column.setMaxWidth(0);
			}
			else if (i == 11)
			{
				column.setMinWidth(0);
				column.setPreferredWidth(0);
				column.setMaxWidth(0);
			}
		}

		column.setResizable(true);

		boolean includeColumnHeaderWidth = true;
		int columnPadding = 4;
		boolean fit = false;
		AutofitTableColumns.autoResizeTable(table, includeColumnHeaderWidth, columnPadding, fit);
	}

	// Loads the children of a node that still holds only the "?" placeholder
	void handle_treeExpanded(TreePath thePath)
	{
		TreePath actPath = new TreePath(getTaskTree());
		actPath = thePath;

		RWCheckNode actNode = (RWCheckNode) actPath.getLastPathComponent();
		RWCheckNode rootNode = (RWCheckNode) actPath.getPathComponent(0);

		if (actPath != null)
		{
			fillPathTextField(actPath);
		}

		if (actNode.toString() != "Root:")
		{
			TreeNode firstChild = actNode.getFirstChild();
			RWCheckNode child = (RWCheckNode) firstChild;
			String childString = child.getUserObject().toString();
			String pattern = "\\?";

			// A first child reading \? or /\? marks a directory whose children are not loaded yet;
			// any other first child means the node is already filled and nothing is done.
			if (childString.compareTo(pattern) == 0 || childString.compareTo("/\\?") == 0)
			{
				String nodeInfo = actNode.getNodeInfo();
				int startindex = 0;

				// Recovers the entry path from the raw line with the same leading-separator rule
				// as branchSMS, so it matches the prefix of the child lines: a line "/home/" d
				// gives home/.
				if (nodeInfo.charAt(1) == SEPARATOR)
				{
					startindex = nodeInfo.indexOf('"', 0) + 2;
				}
				else
				{
					startindex = nodeInfo.indexOf('"', 0) + 1;
				}

				int endindex = nodeInfo.indexOf('"', startindex);
				String branchNode = nodeInfo.substring(startindex, endindex);

				// The placeholder is removed before loading, so a directory without entries ends
				// up as a leaf.
				actNode.removeAllChildren();
				setBranchSMSReady(false);
				addNewChildren(branchNode, actNode);

				// An empty directory keeps a closed-folder icon instead of looking like a file.
				if (actNode.isLeaf())
				{
					actNode.setIcon(UIManager.getIcon("Tree.closedIcon"));
				}

				// remember expanded rows, the model is replaced below
				Vector expandedVector = new Vector();
				int actRowCount = getTaskTree().getRowCount();
				Integer iValue;

				// Rows are recorded before the model is replaced, because a new model collapses
				// the tree; expanding them again in ascending order restores the same rows, since
				// each expansion only shifts rows below it.
				for (int i = 1; i < actRowCount; i++)
				{
					if (getTaskTree().isExpanded(i))
					{
						iValue = new Integer(i);
						expandedVector.addElement(iValue);
					}
				}

				TreePath selectedTreePath = getTaskTree().getSelectionPath();

				getTaskTree().setModel(new DefaultTreeModel(rootNode));

				int iv = 0;

				for (int i = 0; i < expandedVector.size(); i++)
				{
					iValue = (Integer) expandedVector.elementAt(i);
					iv = iValue.intValue();
					getTaskTree().expandRow(iv);
				}

				if (selectedTreePath != null)
				{
					getTaskTree().setSelectionPath(selectedTreePath);
				}

				getTaskTree().revalidate();
				getTaskTree().repaint();
			}
		}
	}

	/**
	 * Joins the labels below the root with the current separator after a leading space: Root:,
	 * home, a give " /home/a".
	 */
	void fillPathTextField(TreePath tp)
	{
		StringBuffer sb = new StringBuffer(" ");
		int pCount = tp.getPathCount();

		for (int i = 1; i < pCount; i++)
		{
			sb.append(SEPARATOR);
			sb.append(tp.getPathComponent(i));
		}

		getPathTextField().setText(sb.toString());
	}

	/**
	 * Loader of a media label from the media table; null when the label is unknown.
	 */
	private String getLoaderFromMedia(String label)
	{
		String result = null;

		Media media = getDataAccess().getMedia(label);

		if (media != null)
		{
			result = media.getLader();
		}

		return result;
	}

	/**
	 * Loader number of a drive from the hardware drive table, as returned by the data access.
	 */
	private String getLoaderFromHwDrives(String drive)
	{
		String result = null;
		String driveNum = drive;

		result = getDataAccess().getLoaderNumFromHwDrives(driveNum);

		return result;
	}

	/**
	 * Builds and stores a restore task from row 0 of the selected task tables, its results row and
	 * the start tab widgets. Mode is the overwrite index mapped to n, o or v, plus "g" when
	 * generation is checked outside the two excluded types, e.g. index 1 with generation gives
	 * "og". Returns what storeRestoreTask reports.
	 */
	boolean writeToRestoreTaskTable()
	{
		boolean success = false;

		RestoreTask restoreTask = new RestoreTask();

		String targetClientId = "";
		String saveset = "";

		String task = getTask();
		String cnt = getCnt();
		String backupType = getBackupType();
		String startTim = getStartTim();

		Integer eolObject = new Integer(getEol());

		restoreTask.setTask(task);
		restoreTask.setCnt(cnt);
		restoreTask.setEol(eolObject.toString());

		// The results row must exist; its date, saveset and location are copied into the task.
		Result result = getDataAccess().getResultViaStartTim(task, cnt, startTim);

		restoreTask.setDatum(result.getDatum());
		saveset = result.getSaveset();
		restoreTask.setSaveset(result.getSaveset());
		restoreTask.setLocation(result.getLocation());

		int CountNum = getMaxNum(saveset) + 1;
		new Integer(CountNum).toString();

		restoreTask.setRTask(getRestoreName());
		restoreTask.setOriginalRTask(getRestoreName());
		restoreTask.setMakeStamp(getTimeStamp());
		restoreTask.setUserName(Globals.getClipped("user"));
		// The target is the quoted string last stored in p2 by updateP2 or through the R2 field.
		restoreTask.setTarget(getP2());
		restoreTask.setClient((String) getTargetNodeCB().getSelectedItem());

		// The target id combo must have a selected item here.
		targetClientId = getTargetIDCB().getSelectedItem().toString();
		restoreTask.setClientId(targetClientId);
		restoreTask.setDriveNum((String) getRestoreDriveCB().getSelectedItem());

		String sInterface = "";

		if (!getInterfaceCBModel().isEmpty())
		{
			sInterface = (String) getInterfaceCB().getSelectedItem();
		}

		if (sInterface != null && sInterface.length() > 0)
		{
			restoreTask.setIName(sInterface);
		}

		String p4 = "n";

		if (getOverCB().getSelectedIndex() == 2)
		{
			p4 = "v";
		}
		else if (getOverCB().getSelectedIndex() == 1)
		{
			p4 = "o";
		}
		else
		{
			p4 = "n";
		}

		if (!backupType.equals("ORACLE7") && !backupType.equals("SAP/R3") && getGenerationCB().isSelected())
		{
			p4 = p4 + "g";
		}

		restoreTask.setMode(p4);

		// Restore type is d, f or s, with the transaction code appended for disk info or non-path
		// types, e.g. complete restore and code n give "fn".
		String completeFlag = "";

		if (getDiskinfoRB().isSelected())
		{
			completeFlag = "d";
		}
		else if (getCompleteRB().isSelected())
		{
			completeFlag = "f";
		}
		else
		{
			completeFlag = "s";
		}

		if (getDiskinfoRB().isSelected() || (!backupType.equals("Path") && !backupType.equals("win32-unicode") && !backupType.equals("ORACLE7") && !backupType.equals("SAP/R3")))
		{
			completeFlag = completeFlag + (String) getTransactionCB().getSelectedItem();
		}

		restoreTask.setRestTyp(completeFlag);

		// Tree type is "d" in mail view or with the folder box checked; disk info always gives
		// "f".
		String treeStructure = "";

		if (getDiskinfoRB().isSelected())
		{
			treeStructure = "f";
		}
		else if (isMailBackup())
		{
			treeStructure = "d";
		}
		else if (getFolderCB().isSelected())
		{
			treeStructure = "d";
		}
		else
		{
			treeStructure = "f";
		}

		restoreTask.setTreeTyp(treeStructure);

		if (isUseRestoreOption())
		{
			restoreTask.setOptions(restoreOptions);
			restoreTask.setRPrepost(getRPrePost());

			if (useRelocation)
			{
				restoreTask.setRelocSource(relocSource);
			}
			else
			{
				restoreTask.setRelocSource("");
			}

			restoreTask.setFilter(restoreFilter);
		}

		// Non-path types store the results backup type in the comment field; path types store an
		// empty comment.
		if (!backupType.equals("Path") && !backupType.equals("win32-unicode"))
		{
			restoreTask.setKomment(getResultsBackupType());
		}
		else
		{
			restoreTask.setKomment("");
		}

		// Choosing update or insert by name makes storing the same name again replace the earlier
		// task.
		if (restoreNameExists(getRestoreName()))
		{
			restoreTask.setUpdate(true);
		}
		else
		{
			restoreTask.setInsert(true);
		}

		success = getDataAccess().storeRestoreTask(restoreTask);

		return success;
	}

	/**
	 * Lifetime default from the fixed params table, read through the static data access, so the
	 * connection must already be set.
	 */
	private static int getDefaultEol()
	{
		int defaultEOL = 0;

		defaultEOL = getDataAccess().getRestEolFromParamsFix();

		return defaultEOL;
	}

	/**
	 * Schedules the stored restore task to run now. The immediate schedule is inserted only when
	 * none with that name exists; an event and a term share a new id, the event takes the highest
	 * existing priority and the local OS user as owner, and the term spans three hours from the
	 * server's current minute, e.g. start 14:37 gives end 17:37.
	 */
	void writeToDirectTables()
	{
		String immediateScheduleName = RWStrings.getString("RestoreWizard.Sofort_637");

		Schedule schedule = new Schedule();
		RestoreEvent restoreEvent = new RestoreEvent();
		Term term = new Term();

		int id = 0;
		IDCalculator idc = null;

		idc = new IDCalculator(dbConnection);
		id = idc.getNextID();
		String sId = new Integer(id).toString();

		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		LocalDBConns localDBConns = Globals.getConnection(serverName);

		TimeService fdate = new CajoTimeAccess(localDBConns);

		String sStartDate = "";
		String sStartTime = "";
		String nextExec;
		String nextEnd;

		Date d = null;
		FormatedDate fd = new FormatedDate();

		GregorianCalendar start = new GregorianCalendar();
		try
		{
			d = DateUtils.varStrToDateTime(fdate.currentDateTime());
			start = (GregorianCalendar) Calendar.getInstance();
			start.setTime(d);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Seconds are zeroed; date and time are then rebuilt from minute, hour, day, month and
		// year through the terms format.
		start.set(Calendar.SECOND, 0);

		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(start.get(Calendar.YEAR));
		String converted = null;

		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));

		sStartTime = TimeUtils.convertTime(min, hou);
		d = DateUtils.timeStampStrToDate(converted);
		sStartDate = DateUtils.dateToTableFormat(d);

		schedule.setAbsFlag("1");
		schedule.setCycFlag("0");
		schedule.setDuration("01:00");
		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);

		restoreEvent.setId(sId);
		restoreEvent.setObject(getRestoreName());
		restoreEvent.setSchedule(immediateScheduleName);
		restoreEvent.setPriority(getMaxPrio().toString());
		restoreEvent.setOwner(System.getProperty("user.name"));

		nextExec = DateUtils.dateToTableFormat(d);
		Date nextEndDate = DateUtils.addHoursToDate(d, 3);
		nextEnd = DateUtils.dateToTableFormat(nextEndDate);

		term.setId(sId);
		term.setNextExec(nextExec);
		term.setNextEnd(nextEnd);
		term.setSchedule(immediateScheduleName);
		term.setType("R");


		boolean success = false;
		int count = getDataAccess().getScheduleCount(immediateScheduleName);

		if (count == 0) success = getDataAccess().insertSchedule(schedule);

		success = getDataAccess().insertRestoreEvent(restoreEvent);
		success = getDataAccess().insertTerm(term);
	}

	/**
	 * Highest priority currently found among restore events, boxed for the event's string field.
	 */
	Integer getMaxPrio()
	{
		int prio = 1;

		prio = getDataAccess().getMaxPrioFromRestoreEvents();

		Integer priorityValue = new Integer(prio);
		return priorityValue;
	}

	private int getMaxNum(String saveset)
	{
		int num = 0;


		num = getDataAccess().getRestoreTasksCount(saveset);

		return num;
	}

	/**
	 * Receives the expert option values; with relocation on it also selects the new-target radio
	 * and puts the given path into the restore path field.
	 */
	void transferRestoreOptions(String option, String rprepost, String path, String replacement, String filter, boolean doRelocate, String resultsBackupType, int intEOL)
	{
		restoreOptions = option;
		setRPrePost(rprepost);
		restoreFilter = filter;
		relocSource = replacement;
		useRelocation = doRelocate;
		setResultsBackupType(resultsBackupType);
		setEol(intEOL);

		if (useRelocation)
		{
			getToNewTargetRB().setSelected(true);
			getRestorePath().setText(path);
			getTargetPathPanel().repaint();
		}
	}

	/**
	 * Checks the tree nodes for a list of slash-separated paths: each path is located, with its
	 * parents expanded and loaded as needed, and a found node is checked. Row 0 is the root and is
	 * never checked, and paths that cannot be found are skipped.
	 */
	void transferSelection(Vector v)
	{
		if (v == null || v.size() == 0)
		{
			return;
		}

		beginWaitingCursor();

		String currentPath = "";
		Enumeration e = v.elements();
		int pos = -1;

		while (e.hasMoreElements())
		{
			currentPath = e.nextElement().toString();
			Vector pathVector = pathToVector(currentPath);

			pos = processCurrentPath(pathVector);

			if (pos > 0)
			{
				TreePath thePath = getTaskTree().getPathForRow(pos);
				RWCheckNode theNode = (RWCheckNode) thePath.getLastPathComponent();

				theNode.setSelected(true);
				getTaskTree().repaint();
			}
		}

		endWaitingCursor();
	}

	/**
	 * Scans the visible rows and compares each row's path labels with v element by element;
	 * returns the first matching row or -1. Collapsed nodes have no row, which is why
	 * processCurrentPath expands parents first.
	 */
	private int locateCurrentPath(Vector v)
	{
		TreePath actPath = new TreePath(getTaskTree());
		int actRowCount = getTaskTree().getRowCount();

		int pathCount = 0;
		Vector actVector = new Vector();

		for (int pos = 0; pos < actRowCount; pos++)
		{
			actPath = getTaskTree().getPathForRow(pos);
			pathCount = actPath.getPathCount();
			Object[] actObject = actPath.getPath();

			sesamLogger.debug(" actPath " + actPath);

			actVector.removeAllElements();

			for (int i = 0; i < pathCount; i++)
			{
				sesamLogger.debug(" actObject[" + i + "].toString()='" + actObject[i].toString() + "'");

				actVector.addElement(actObject[i].toString());
			}

			if (actVector.equals(v))
			{
				sesamLogger.debug(" found: pos=" + pos);

				return pos;
			}
		}

		sesamLogger.debug(" not found.");

		return -1;
	}

	/**
	 * Splits on '/' and puts the root label in front: "home/a" and "/home//a" both give [Root:,
	 * home, a], since empty tokens are dropped.
	 */
	private Vector pathToVector(String path)
	{
		Vector v = new Vector();

		v.addElement("Root:");

		StringTokenizer st = new StringTokenizer(path, "/");

		while (st.hasMoreTokens())
		{
			v.addElement(st.nextToken());
		}
		return v;
	}

	/**
	 * Finds the path's row, loading and expanding it when it is a directory, and returns that row.
	 * When it is not visible, the parent path is made visible recursively and the search retried;
	 * -1 when it still cannot be found, 0 once only the root is left. E.g. [Root:, home, a] with
	 * home collapsed: the call for [Root:, home] expands home, and the next pass finds a.
	 */
	private int processCurrentPath(Vector in)
	{
		sesamLogger.debug("processCurrentPath/in=" + in.toString());
		sesamLogger.debug("processCurrentPath/in.size()='" + in.size() + "'");

		int pos = -1;

		while (in.size() > 1)
		{
			pos = locateCurrentPath(in);

			sesamLogger.debug("processCurrentPath/pos='" + pos + "'");

			if (pos > 0)
			{
				TreePath thePath = getTaskTree().getPathForRow(pos);
				RWCheckNode theNode = (RWCheckNode) thePath.getLastPathComponent();

				sesamLogger.debug("processCurrentPath/theNode.isLeaf()='" + theNode.isLeaf() + "'");

				if (!theNode.isLeaf())
				{
					handle_treeExpanded(thePath);
					getTaskTree().expandRow(pos);
					getTaskTree().setScrollsOnExpand(true);
				}

				return pos;
			}
			else if (pos < 0)
			{

				if (in.size() == 0)
				{
					return -1;
				}

				// expand the parent path first, then retry
				Vector out = new Vector();
				int newSize = in.size() - 1;
				for (int index = 0; index < newSize; index++)
				{
					out.addElement(in.elementAt(index));
				}
				sesamLogger.debug("processCurrentPath/out=" + out.toString());
				sesamLogger.debug("recursive call of processCurrentPath" + System.getProperty("line.separator"));
				processCurrentPath(out);
				if (locateCurrentPath(in) < 0)
				{
					return -1;
				}
			}
		}

		return 0;
	}

	/**
	 * Task name from row 0 of the second selected table; null when reading that row throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String getTask()
	{
		String result = null;

		try
		{
			result = getSelectedTaskTable2().getModel().getValueAt(0, 0).toString();
		}
		catch (ArrayIndexOutOfBoundsException e)
		{}

		return result;
	}

	/**
	 * These row-0 readers do not check for an empty table, so callers need a selected row.
	 */
	private String getStartTim()
	{
		return getSelectedTaskTable2().getModel().getValueAt(0, 1).toString();
	}

	String getCnt()
	{
		return getSelectedTaskTable2().getModel().getValueAt(0, 2).toString();
	}

	String getDatum()
	{
		return getSelectedTaskTable2().getModel().getValueAt(0, 7).toString();
	}

	/**
	 * Returns an empty string when no row is selected, which matches none of the type names
	 * compared by callers.
	 */
	String getBackupType()
	{
		TableModel tableModel = getSelectedTaskTable2().getModel();
		int rowCount = tableModel.getRowCount();

		if (rowCount < 1)
		{
			return "";
		}
		else
		{
			return getSelectedTaskTable2().getModel().getValueAt(0, 10).toString();
		}
	}

	private void setResultsBackupType(String s)
	{
		this.resultsBackupType = s;
	}

	String getResultsBackupType()
	{
		return resultsBackupType;
	}

	/**
	 * The widget accessors below return components owned by the tab panels; the wizard keeps no
	 * references of its own to them.
	 */
	JTextField getSearchPatternTextField()
	{
		return getJPanel2().getSearchPatternTextField();
	}

	JTextField getSourceTextField()
	{
		return getJPanel2().getSourceTextField();
	}

	JTextField getRestorePath()
	{
		return getJPanel5().getRestorePath();
	}

	JTree getTaskTree()
	{
		return getJPanel4().getTaskTree();
	}

	JTextField getNewMailFolder()
	{
		return getJPanel5().getNewMailFolder();
	}

	JTextField getNewMailUser()
	{
		return getJPanel5().getNewMailUser();
	}

	TargetButtonGroup getTargetButtonGroup()
	{
		return getJPanel5().getTargetButtonGroup();
	}

	JPanel getTreeStructurePanel()
	{
		return getJPanel5().getTreeStructurePanel();
	}

	JPanel getRestorePathPanel()
	{
		return getJPanel5().getRestorePathPanel();
	}

	JPanel getMailUserButtonGroup()
	{
		return getJPanel5().getMailUserButtonGroup();
	}

	JPanel getMailFolderButtonGroup()
	{
		return getJPanel5().getMailFolderButtonGroup();
	}

	JPanel getTargetPathPanel()
	{
		return getJPanel5().getTargetPathPanel();
	}

	private boolean isTasksTableChanged()
	{
		return this.tasksTableChanged;
	}

	void setTasksTableChanged(boolean newTasksTableChanged)
	{
		this.tasksTableChanged = newTasksTableChanged;
	}

	JRadioButton getOriginalMailFolderRB()
	{
		return getJPanel5().getOriginalMailFolderRB();
	}

	JRadioButton getNewMailUserRB()
	{
		return getJPanel5().getNewMailUserRB();
	}

	JRadioButton getOriginalMailUserRB()
	{
		return getJPanel5().getOriginalMailUserRB();
	}

	JRadioButton getNewMailFolderRB()
	{
		return getJPanel5().getNewMailFolderRB();
	}

	TreePath getCurrentTreePath()
	{
		return currentTreePath;
	}

	void setCurrentTreePath(TreePath newCurrentTreePath)
	{
		this.currentTreePath = newCurrentTreePath;
	}

	public JRadioButton getToNewTargetRB()
	{
		return getJPanel5().getToNewTargetRB();
	}

	JTabbedPane getTabbedPane()
	{
		return this.tabbedPane;
	}

	JRadioButton getByFilenameRB()
	{
		return getJPanel2().getByFilenameRB();
	}

	boolean isDirectCallViaFrame()
	{
		return this.directCallViaFrame;
	}

	private void setDirectCallViaFrame(boolean val)
	{
		this.directCallViaFrame = val;
	}

	RWSearchDialog getDialog()
	{
		return this.searchDialog;
	}

	void setDialog(RWSearchDialog newSearchDialog)
	{
		this.searchDialog = newSearchDialog;
	}

	JButton getStoreButton()
	{
		return this.storeButton;
	}

	JComboBox getRestoreDriveCB()
	{
		return getJPanel5().getRestoreDriveCB();
	}


	JTable getSelectedTaskTable()
	{
		return getJPanel4().getSelectedTaskTable();
	}

	JComboBox getTargetNodeCB()
	{
		return getJPanel5().getTargetNodeCB();
	}

	JButton getWeiterButton()
	{
		return this.weiterButton;
	}

	JCancelButton getAbbrechenButton()
	{
		return this.abbrechenButton;
	}

	JButton getSearchButton()
	{
		return getJPanel4().getSearchButton();
	}

	JButton getHilfeButton()
	{
		return this.hilfeButton;
	}

	JButton getMemButton()
	{
		return getJPanel5().getMemButton();
	}

	JButton getExpertButton()
	{
		return getJPanel5().getExpertButton();

	}

	JButton getCliBroButton()
	{
		return getJPanel5().getCliBroButton();
	}

	Frame getCaller()
	{
		return this.caller;
	}

	private void setCaller(Frame newCaller)
	{
		this.caller = newCaller;
	}

	static LocalDBConns getDbConnection()
	{
		return RestoreWizard.dbConnection;
	}

	private static void setDbConnection(LocalDBConns newDbConnection)
	{

		RestoreWizard.dbConnection = newDbConnection;
	}

	JRadioButton getDiskinfoRB()
	{
		return getJPanel5().getDiskinfoRB();
	}

	private JComboBox getTransactionCB()
	{
		return getJPanel5().getTransactionCB();
	}


	private JComboBox getUsedMediaCB()
	{
		return getJPanel5().getUsedMediaCB();
	}

	String getRPrePost()
	{
		return RestoreWizard.this.rPrePost;
	}

	private void setRPrePost(String prePost)
	{
		this.rPrePost = prePost;
	}


	JTable getTasksTable()
	{
		return getJPanel3().getTasksTable();
	}

	boolean isTaskTreeChanged()
	{
		return this.taskTreeChanged;
	}

	void setTaskTreeChanged(boolean b)
	{
		this.taskTreeChanged = b;
	}

	boolean isTaskTreeFilled()
	{
		return this.isTaskTreeFilled;
	}

	String getBackupSource()
	{
		return this.backupSource;
	}

	private void setBackupSource(String b)
	{
		this.backupSource = b;
	}

	boolean isUseRestoreOption()
	{
		return this.useRestoreOption;
	}

	private void setUseRestoreOption(boolean b)
	{
		this.useRestoreOption = b;
	}

	/**
	 * Tab indices are kept by the change listener; these methods only delegate to it.
	 */
	void setCurTabIndex(int index)
	{
		lSymChange.setCurTabIndex(index);
	}

	int getCurTabIndex()
	{
		return lSymChange.getCurTabIndex();
	}

	int getMaxTabIndex()
	{
		return lSymChange.getMaxTabIndex();
	}

	private int getStartTabIndex()
	{
		return lSymChange.getStartTabIndex();
	}

	boolean isMailBackup()
	{
		return this.mailBackup;
	}

	void setMailBackup(boolean b)
	{
		this.mailBackup = b;
	}

	/**
	 * Table on the last tab; transferAllDataToSelectedTaskTables gives it the same model as
	 * getSelectedTaskTable, and the row-0 readers use it.
	 */
	JTable getSelectedTaskTable2()
	{
		return getJPanel5().getSelectedTaskTable2();
	}

	protected String getSearchPatternText()
	{
		return getSearchPatternTextField().getText();
	}

	JLabel getSearchPatternLabel()
	{
		return getJPanel2().getSearchPatternLabel();
	}

	JComboBox getTaskCB()
	{
		return getJPanel2().getTaskCB();
	}

	JRadioButton getFilesRB()
	{
		return getJPanel4().getFilesRB();
	}

	JRadioButton getCompleteRB()
	{
		return getJPanel5().getCompleteRB();
	}

	String getTargetPath()
	{
		return this.targetPath;
	}

	void setTargetPath(String s)
	{
		this.targetPath = s;
	}

	JRadioButton getNotCompleteRB()
	{
		return getJPanel5().getNotCompleteRB();
	}

	boolean isOverwriteMailBackup()
	{
		return this.isOverwriteMailBackup;
	}

	void setOverwriteMailBackup(boolean b)
	{
		this.isOverwriteMailBackup = b;
	}

	String getOldTargetPath()
	{
		return this.oldTargetPath;
	}

	void setOldTargetPath(String b)
	{
		this.oldTargetPath = b;
	}

	JRadioButton getByTasknameRB()
	{
		return getJPanel2().getByTasknameRB();
	}

	JComboBox getFromCB()
	{
		return getJPanel2().getFromCB();
	}

	JComboBox getToCB()
	{
		return getJPanel2().getToCB();
	}

	JButton getButtonExtendedSearch()
	{
		return getJPanel2().getButtonExtendedSearch();
	}

	boolean isSkipUpdateTaskCB()
	{
		return this.skipUpdateTaskCB;
	}

	private void setSkipUpdateTaskCB(boolean b)
	{
		this.skipUpdateTaskCB = b;
	}

	StringComboBoxModel getInterfaceCBModel()
	{
		return this.interfaceCBModel;
	}

	JComboBox getInterfaceCB()
	{
		return getJPanel5().getInterfaceCB();
	}

	StringComboBoxModel getFromCBModel()
	{
		return this.fromCBModel;
	}

	JCheckBox getFolderCB()
	{
		return getJPanel5().getFolderCB();
	}

	public JRadioButton getToOriginalTargetRB()
	{
		return getJPanel5().getToOriginalTargetRB();
	}

	JComboBox getTargetIDCB()
	{
		return getJPanel5().getTargetIDCB();
	}

	JCheckBox getGenRestoreCB()
	{
		return getJPanel3().getGenRestoreCB();
	}

	JCheckBox getGenerationCB()
	{
		return getJPanel5().getGenerationCB();
	}

	JComboBox getOverCB()
	{
		return getJPanel5().getOverCB();
	}

	JCheckBox getTaskCompleteCB()
	{
		return getJPanel3().getTaskCompleteCB();
	}

	Vector getAllData()
	{
		return this.allData;
	}

	Vector getColumnNames()
	{
		return this.columnNames;
	}

	public boolean isUseGenerationRestore()
	{
		return this.useGenerationRestore;
	}

	public void setUseGenerationRestore(boolean b)
	{
		this.useGenerationRestore = b;
	}

	private boolean isBranchSMSReady()
	{
		return this.isBranchSMSReady;
	}

	private void setBranchSMSReady(boolean b)
	{
		this.isBranchSMSReady = b;
	}

	String getRestoreName()
	{
		return this.restoreName;
	}

	void setRestoreName(String newRtaskString)
	{
		this.restoreName = newRtaskString;
	}

	JTextField getRTaskTextField()
	{
		return getJPanel5().getRTaskTextField();
	}

	void updateRTaskTextField()
	{
		getRTaskTextField().setText(getRestoreName());
	}

	JTextField getR2TextField()
	{
		return getJPanel5().getR2TextField();
	}

	/**
	 * Names of all stored restore tasks, or null when there are none.
	 */
	private String[] getSelectionValues()
	{
		String[] model = getDataAccess().getRTasksFromRestoreTasks();

		if (model != null) return model;

		return null;
	}

	/**
	 * Loads an existing restore task into the wizard. A null connection falls back to the selected
	 * server, and a null name opens a chooser of stored restore tasks that preselects the name
	 * clipped for this server, else the first one; cancelling returns false. The task's saveset
	 * leads to its result, which becomes row 0 of the selected tables; the start tab is shown and
	 * the folder box follows the stored tree type.
	 */
	public boolean initializeWithGivenTask(String name, LocalDBConns dbConnection)
	{
		if (dbConnection == null)
		{
			String serverName = (String) Globals.getServerCBModel().getSelectedItem();

			dbConnection = Globals.getConnection(serverName);
		}

		setServerConnection(dbConnection);

		setEol(getDefaultEol());
		checkBrokenBackupsFeature();

		boolean success = true;

		if (name == null)
		{
			String clippedRestoreID = Globals.getClipped("clippedRTask_" + dbConnection.serverName);

			Component parentComponent = this;
			String message = RWStrings.getString("RestoreWizard.Bitte_restore_task_namen_auswaehlen");
			String title = RWStrings.getString("RestoreWizard.R_u00FCcksicherungsauftrag");
			int messageType = JOptionPane.QUESTION_MESSAGE;
			Icon icon = null;
			Object[] selectionValues = getSelectionValues();
			Object initialSelectionValue = (selectionValues != null && selectionValues.length > 0) ? selectionValues[0] : null;
			if (clippedRestoreID != null) initialSelectionValue = clippedRestoreID;

			name = (String) JXOptionPane.showInputDialog(parentComponent, message, title, messageType, icon, selectionValues, initialSelectionValue);

			if (name == null) return false;

			// The chosen name is clipped per server so the next chooser preselects it.
			Globals.clip("clippedRTask_" + dbConnection.serverName, name);

			setSkipUpdateTaskCB(true);
		}

		this.useGivenRestoreTask = true;

		setTitle(name + " [" + getDbConnection().serverName + "]");

		setRestoreTask(getDataAccess().getRestoreTask(name));
		String saveset = this.restoreTask.getSaveset();
		setResult(getDataAccess().getResult(saveset));

		initAllData(getResult());

		transferAllDataToSelectedTaskTables();

		getWeiterButton().setEnabled(true);

		getTabbedPane().setSelectedIndex(getStartTabIndex());

		String treeStructure = this.getRestoreTask().getTreeTyp();
		
		if (treeStructure.charAt(0) == 'd')
		{
			System.out.println("RestoreWizard.initializeWithGivenTask(): getFolderCB().setSelected(true)");
			getFolderCB().setSelected(true);
		}
		else
		{
			System.out.println("RestoreWizard.initializeWithGivenTask(): getFolderCB().setSelected(false)");
			getFolderCB().setSelected(false);
		}
		return success;
	}

	/**
	 * Puts the first allData row into both selected tables through one shared, non-editable sort
	 * model, so both show the same row. Four backup type strings switch to mail view; other types
	 * leave mailBackup as it was. Does nothing when allData is empty.
	 */
	void transferAllDataToSelectedTaskTables()
	{
		Vector v = new Vector();
		
		if (getAllData().isEmpty())
		{
			return;
		}

		v.addElement(getAllData().elementAt(0));

		ObjectTableModel selectedTaskTableModel = new ObjectTableModel(v, columnNames);
		selectedTaskTableModel.setModelEditable(false);

		SortTableModel selectedTaskTableSortModel = new SortTableModel(selectedTaskTableModel);

		getSelectedTaskTable().setModel(selectedTaskTableSortModel);
		getSelectedTaskTable2().setModel(selectedTaskTableSortModel);

		setupSelectedTaskTablesLayout();

		TableModel tm = getSelectedTaskTable2().getModel();

		String backupType = tm.getValueAt(0, 10).toString();

		if (backupType.equals("Scalix") || backupType.equals("SuSE Linux Openexchange Server") || backupType.equals("Open-Exchange Server")
				|| backupType.equals("Zarafa"))
		{
			setMailBackup(true);
		}
	}

	/**
	 * Reverses writeToRestoreTaskTable for a loaded task: restore type letters go back to the
	 * radios and transaction code, the mode letter to the overwrite index, a "g" suffix to the
	 * generation box and the tree type to the folder box. Does nothing unless a stored task was
	 * loaded.
	 */
	void initializeStartTab()
	{
		if (useGivenRestoreTask == false)
		{
			return;
		}

		String name = getRestoreTask().getRTask();
		setRestoreName(name);
		updateRTaskTextField();

		String completeFlag = getRestoreTask().getRestTyp();

		getCompleteRB().setSelected(completeFlag.charAt(0) == 'f');
		getNotCompleteRB().setSelected(completeFlag.charAt(0) == 's');
		getDiskinfoRB().setSelected(completeFlag.charAt(0) == 'd');

		String target = getRestoreTask().getTarget();
		// A target containing "/ORIGINAL" after its first character selects the original-target
		// radio; suffix and quotes are stripped below, so a stored quoted "/data/ORIGINAL" becomes
		// /data.
		boolean originalTarget = target.indexOf("/ORIGINAL") > 0;
		getToOriginalTargetRB().setSelected(originalTarget);
		getToNewTargetRB().setSelected(!originalTarget);

		String driveNum = getRestoreTask().getDriveNum();
		getRestoreDriveCB().setSelectedItem(driveNum);

		String iName = getRestoreTask().getIName();
		getInterfaceCB().setSelectedItem(iName);

		String targetNode = getRestoreTask().getClient();
		getTargetNodeCB().setSelectedItem(targetNode);

		String transaction = getRestoreTask().getRestTyp();
		// Everything after the first letter of the restore type is the transaction code.
		getTransactionCB().setSelectedItem(transaction.substring(1));

		String mode = getRestoreTask().getMode();

		if (mode.charAt(0) == 'v')
		{
			getOverCB().setSelectedIndex(2);
		}
		else if (mode.charAt(0) == 'o')
		{
			getOverCB().setSelectedIndex(1);
		}
		else if (mode.charAt(0) == 'n')
		{
			getOverCB().setSelectedIndex(0);
		}

		String generation = getRestoreTask().getGenmode();
		getGenerationCB().setSelected(false);

		if (generation != null && generation.length() > 0 && generation.charAt(0) == 1)
		{
			getGenerationCB().setSelected(true);
		}

		if (mode.endsWith("g"))
		{
			getGenerationCB().setSelected(true);
		}

		String treeStructure = getRestoreTask().getTreeTyp();

		if (treeStructure.charAt(0) == 'd')
		{
			getFolderCB().setSelected(true);
		}
		else
		{
			getFolderCB().setSelected(false);
		}

		if (originalTarget)
		{
			target = target.substring(0, target.indexOf("/ORIGINAL"));
		}

		if (target.startsWith("\""))
		{
			target = target.substring(1);
		}

		if (target.endsWith("\""))
		{
			target = target.substring(0, target.lastIndexOf("\""));
		}

		setTargetPath(target);

		getRestorePath().setText(target);

		restoreOptions = getRestoreTask().getOptions();
		setRPrePost(getRestoreTask().getRPrepost());
		relocSource = getRestoreTask().getRelocSource();
		restoreFilter = getRestoreTask().getFilter();

		// An unparsable lifetime keeps the current value.
		String eolString = getRestoreTask().getEol();

		try
		{
			setEol(Integer.parseInt(eolString));
		}
		catch (NumberFormatException e)
		{}

	}

	/**
	 * Appends one row with the same twelve-value layout as fillRows but without number fallbacks,
	 * so a non-numeric count, label count or block value throws NumberFormatException. A null
	 * result changes nothing.
	 */
	void initAllData(Result result)
	{
		if (result == null)
		{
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
		Timestamp datum = TimeUtils.makeTimestamp(result.getDatum());
		data.addElement(datum);

		String state = result.getState();
		s = StateString.getStateString(state);
		data.addElement(s);

		data.addElement(result.getClientId());

		s = result.getBackupType();
		data.addElement(s);

		s = result.getOriginalSaveset();
		if (s == null)
		{
			data.addElement("");
		}
		else
		{
			data.addElement(s);
		}

		getAllData().addElement(data);
	}

	/**
	 * Both tables share one model, but widths and renderers belong to each table's column model
	 * and are set on each.
	 */
	void setupSelectedTaskTablesLayout()
	{
		setColumnWidths(getSelectedTaskTable());
		setColumnWidths(getSelectedTaskTable2());

		getSelectedTaskTable().setToolTipText(null);
		getSelectedTaskTable2().setToolTipText(null);

		setRenderers(getSelectedTaskTable());
		setRenderers(getSelectedTaskTable2());
	}

	/**
	 * True when a restore task with this name is stored already.
	 */
	private boolean restoreNameExists(String restoreName)
	{
		String rTask = restoreName;

		RestoreTask restoreTask = getDataAccess().getRestoreTask(rTask);

		if (restoreTask != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	JCheckBox getHideMigratedCB()
	{
		return getJPanel3().getHideMigratedCB();
	}

	JCheckBox getBrokenBackupsCB()
	{
		return getJPanel3().getBrokenBackupsCB();
	}

	private String getP2()
	{
		return p2;
	}

	private void setP2(String str)
	{
		p2 = str;
	}

	/**
	 * Rebuilds the R2 target after the new mail folder text changes. For the first type with a
	 * "mail:" source the folder text is stored under "user_instance" only while the new-folder
	 * radio is selected, else an empty value; for the second type the buffer is only rendered
	 * again; for the type compared third the text is stored under "target" whatever the source.
	 */
	void updateInstance()
	{
		boolean mailBackup = isMailBackup();
		String backupType = getBackupType();
		String backupSource = getBackupSource();

		if (mailBackup)
		{
			if (backupSource.toLowerCase().startsWith("mail:"))
			{
				if (backupType.equalsIgnoreCase("scalix"))
				{
					Object key = "user_instance";
					String value = "";

					if (getNewMailFolderRB().isSelected())
					{
						value = getNewMailFolder().getText();
					}

					getScalixBuffer().hash.put(key, value);

					String p2 = buildScalixReturnString();
					p2 = "\"" + p2 + "\"";
					getR2TextField().setText(p2);
				}

				if (backupType.equalsIgnoreCase("zarafa"))
				{
					String p2 = buildZarafaReturnString();
					p2 = "\"" + p2 + "\"";
					getR2TextField().setText(p2);
				}
			}

			if (backupType.equalsIgnoreCase("Open-Exchange Server"))
			{
				Object key = "target";
				Object value = getNewMailFolder().getText();

				getOXBuffer().hash.put(key, value);

				String p2 = buildOXReturnString();
				p2 = "\"" + p2 + "\"";
				getR2TextField().setText(p2);
			}
		}
	}

	/**
	 * Counterpart for the new mail user, with keys "user_mn" for the first type and "user" for the
	 * third; unlike updateInstance, the third type is handled only when the source does not start
	 * with "mail:".
	 */
	void updateMailNode()
	{
		boolean mailBackup = isMailBackup();
		String backupType = getBackupType();
		String backupSource = getBackupSource();

		if (mailBackup)
		{
			if (backupSource.toLowerCase().startsWith("mail:"))
			{
				if (backupType.equalsIgnoreCase("scalix"))
				{
					Object key = "user_mn";
					String value = "";

					if (getNewMailUserRB().isSelected())
					{
						value = getNewMailUser().getText();
					}

					getScalixBuffer().hash.put(key, value);

					String p2 = buildScalixReturnString();
					p2 = "\"" + p2 + "\"";
					getR2TextField().setText(p2);
				}

				if (backupType.equalsIgnoreCase("zarafa"))
				{
					String p2 = buildZarafaReturnString();
					p2 = "\"" + p2 + "\"";
					getR2TextField().setText(p2);
				}
			}
			else if (backupType.equalsIgnoreCase("Open-Exchange Server"))
			{
				Object key = "user";
				String value = getNewMailUser().getText();

				getOXBuffer().hash.put(key, value);

				String p2 = buildOXReturnString();
				p2 = "\"" + p2 + "\"";
				getR2TextField().setText(p2);
			}
		}
	}

	/**
	 * Adds the instance part of the restore path back to the first type's buffer: in
	 * "MAIL:mn=x:instance=y" the colon tokens are MAIL, mn=x and instance=y, and only tokens
	 * starting with "instance" are added. The R2 field is then rendered again.
	 */
	void resetInstance()
	{
		boolean mailBackup = isMailBackup();
		String backupType = getBackupType();
		String backupSource = getBackupSource();

		if (mailBackup && backupSource.toLowerCase().startsWith("mail:"))
		{
			if (backupType.equalsIgnoreCase("scalix"))
			{
				Object key = "instance";
				String path = getRestorePath().getText();
				StringTokenizer st = new StringTokenizer(path, ":");

				while (st.hasMoreTokens())
				{
					String s = st.nextToken();

					if (s.startsWith((String) key))
					{
						getScalixBuffer().addElement(s);
					}
				}

				String p2 = buildScalixReturnString();
				p2 = "\"" + p2 + "\"";
				getR2TextField().setText(p2);
			}

			if (backupType.equalsIgnoreCase("zarafa"))
			{
				String p2 = buildZarafaReturnString();
				p2 = "\"" + p2 + "\"";
				getR2TextField().setText(p2);
			}
		}
	}

	/**
	 * Same as resetInstance for tokens starting with "mn", applied to the first or the second
	 * type's buffer.
	 */
	void resetMailNode()
	{
		boolean mailBackup = isMailBackup();
		String backupType = getBackupType();
		String backupSource = getBackupSource();

		if (mailBackup && backupSource.toLowerCase().startsWith("mail:"))
		{
			if (backupType.equalsIgnoreCase("scalix"))
			{
				Object key = "mn";
				String path = getRestorePath().getText();
				StringTokenizer st = new StringTokenizer(path, ":");

				while (st.hasMoreTokens())
				{
					String s = st.nextToken();

					if (s.startsWith((String) key))
					{
						getScalixBuffer().addElement(s);
					}
				}

				String p2 = buildScalixReturnString();
				p2 = "\"" + p2 + "\"";
				getR2TextField().setText(p2);
			}

			if (backupType.equalsIgnoreCase("zarafa"))
			{
				Object key = "mn";
				String path = getRestorePath().getText();
				StringTokenizer st = new StringTokenizer(path, ":");

				while (st.hasMoreTokens())
				{
					String s = st.nextToken();

					if (s.startsWith((String) key))
					{
						getZarafaBuffer().addElement(s);
					}
				}

				String p2 = buildZarafaReturnString();
				p2 = "\"" + p2 + "\"";
				getR2TextField().setText(p2);
			}
		}
	}

	/**
	 * Sets the backslash-correction flag when the server ini's gv_db_type equals the literal
	 * checked here, case ignored; the flag is never cleared here, and an ini error leaves it
	 * unchanged.
	 */
	void checkDataHolding()
	{
		IniService remoteIni = new CajoIniAccess(getDbConnection());

		if (remoteIni.getInternalError() == 0)
		{
			String dbType = remoteIni.get("Params", "gv_db_type");

			if ("postgres".equalsIgnoreCase(dbType))
			{
				setStoredInPostgresDB(true);
			}
		}
	}

	/**
	 * Recomputes the quoted target string from the restore path and the mail fields and shows it
	 * in the R2 field. Path-type results force file view first. With the database flag set,
	 * backslashes are corrected after quoting.
	 */
	void updateP2()
	{
		// The helpers build on the field p2, so it must be emptied first or the path would be
		// appended to the previous target.
		p2 = "";

		String resultsBackupType = getResultsBackupType();
		boolean mailBackup = isMailBackup();
		String backupType = getBackupType();
		String backupSource = getBackupSource();

		if (resultsBackupType.equals("Path") || resultsBackupType.equals("win32-unicode"))
		{
			setMailBackup(false);
			mailBackup = false;
		}

		if (mailBackup)
		{
			if (backupSource.toLowerCase().startsWith("mail:"))
			{
				if (backupType.equalsIgnoreCase("Scalix"))
				{
					p2 = updateP2ForScalix();
				}

				if (backupType.equalsIgnoreCase("zarafa"))
				{
					p2 = updateP2ForZarafa();
				}
			}
			else if (backupType.equalsIgnoreCase("ESX Server"))
			{
				p2 = updateP2ForESXServer();
			}
			else if (backupType.equalsIgnoreCase("Open-Exchange Server"))
			{
				p2 = updateP2ForOX();
			}
			else
			{
				p2 = updateP2ForMail();
			}
		}
		else
		{
			p2 = updateP2ForPath();
		}

		p2 = "\"" + p2 + "\"";

		String s = p2;

		if (isStoredInPostgresDB())
		{
			p2 = BackslashCorrector.getCorrectedString(s);
		}

		getR2TextField().setText(p2);
	}

	/**
	 * "all" in any case means "/"; backslashes become slashes, and "/ORIGINAL" is appended once
	 * for an original-target restore without disk info, so C:\data gives C:/data/ORIGINAL, which
	 * initializeStartTab strips again.
	 */
	private String updateP2ForPath()
	{
		p2 = p2 + getRestorePath().getText();

		String s = p2;

		if (getRestorePath().getText().equalsIgnoreCase("all"))
		{
			p2 = "/";
		}

		p2 = p2.replace('\\', '/');

		if (getToOriginalTargetRB().isVisible() && getToOriginalTargetRB().isSelected() && !getDiskinfoRB().isSelected() && !p2.endsWith("/ORIGINAL"))
		{
			p2 = p2 + "/ORIGINAL";
		}

		return p2;
	}

	/**
	 * Builds MAIL:user=<new user>, target=<new folder>, leaving a part empty while its original
	 * radio is chosen: new user u1 with the original folder gives "MAIL:user=u1, target=".
	 */
	private String updateP2ForMail()
	{
		p2 = "MAIL:";

		if (getNewMailUserRB().isVisible())
		{
			p2 = p2 + "user=";

			if (getNewMailUserRB().isSelected())
			{
				p2 = p2 + getNewMailUser().getText().trim();
			}

			if (getNewMailFolderRB().isVisible())
			{
				p2 = p2 + ", target=";

				if (getNewMailFolderRB().isSelected())
				{
					p2 = p2 + getNewMailFolder().getText().trim();
				}
			}
		}

		return p2;
	}

	/**
	 * Adds the colon-separated parts of the restore path to the buffer and renders it; the buffer
	 * is not emptied between calls.
	 */
	private String updateP2ForScalix()
	{
		String path = getRestorePath().getText();
		StringTokenizer st = new StringTokenizer(path, ":");

		while (st.hasMoreTokens())
		{
			getScalixBuffer().addElement(st.nextToken());
		}

		return buildScalixReturnString();
	}

	/**
	 * Same for the third type, splitting on spaces and commas instead of colons.
	 */
	private String updateP2ForOX()
	{
		String path = getRestorePath().getText();
		StringTokenizer st = new StringTokenizer(path, " ,");

		while (st.hasMoreTokens())
		{
			getOXBuffer().addElement(st.nextToken());
		}

		return buildOXReturnString();
	}

	private String updateP2ForZarafa()
	{
		String path = getRestorePath().getText();
		StringTokenizer st = new StringTokenizer(path, ":");

		while (st.hasMoreTokens())
		{
			getZarafaBuffer().addElement(st.nextToken());
		}

		return buildZarafaReturnString();
	}

	/**
	 * Targets for this type are built exactly like file paths.
	 */
	private String updateP2ForESXServer()
	{
		return updateP2ForPath();
	}

	/**
	 * Renders "MAIL:" plus the buffer and drops one trailing colon, so an empty buffer gives
	 * "MAIL".
	 */
	private String buildScalixReturnString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("MAIL");
		sb.append(":");
		sb.append(getScalixBuffer().toString());

		if (sb.toString().endsWith(":"))
		{
			sb.deleteCharAt(sb.lastIndexOf(":"));
		}

		return sb.toString();
	}

	private String buildZarafaReturnString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("MAIL");
		sb.append(":");
		sb.append(getZarafaBuffer().toString());

		if (sb.toString().endsWith(":"))
		{
			sb.deleteCharAt(sb.lastIndexOf(":"));
		}

		return sb.toString();
	}

	/**
	 * Unlike the other two builders, a trailing colon is kept here.
	 */
	private String buildOXReturnString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("MAIL");
		sb.append(":");
		sb.append(getOXBuffer().toString());

		return sb.toString();
	}

	private ScalixBuffer getScalixBuffer()
	{
		if (scalixBuffer == null)
		{
			scalixBuffer = new ScalixBuffer();
		}
		return scalixBuffer;
	}

	private OXBuffer getOXBuffer()
	{
		if (oxBuffer == null)
		{
			oxBuffer = new OXBuffer();
		}
		return oxBuffer;
	}

	private ZarafaBuffer getZarafaBuffer()
	{
		if (zarafaBuffer == null)
		{
			zarafaBuffer = new ZarafaBuffer();
		}
		return zarafaBuffer;
	}

	/**
	 * Instance method writing the shared static lifetime; same effect as setEol.
	 */
	void setEOL(int i)
	{
		eol = i;
	}

	private PrintButton getPrintButton()
	{
		return getJPanel3().getPrintButton();
	}

	/**
	 * Prints the tasks table after the print dialog; a cancelled dialog prints nothing and a
	 * PrinterException is ignored. The wait cursor is shown on the button only.
	 */
	void Print_actionPerformed(ActionEvent event)
	{
		getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);

		String jobName = getTitle();
		job.setJobName(jobName);

		boolean ok = job.printDialog();

		if (ok)
		{
			try
			{
				job.print();
			}
			catch (PrinterException ex)
			{}
		}

		getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Called by the printer job once per page; a new TablePrinter is built on every call and its
	 * result for pageIndex is returned unchanged.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		TablePrinter tablePrinter = new TablePrinter(getTasksTable(), getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * A drive without a loader number (null or empty) counts as a single tape drive.
	 */
	public boolean useSingleTapeDrive()
	{
		String selectedDrive = (String) getRestoreDriveCB().getSelectedItem();
		String selectedLoader = getLoaderFromHwDrives(selectedDrive);

		if (selectedLoader != null && selectedLoader.length() >= 1)
		{
			return false;
		}

		return true;
	}

	/**
	 * Lists the labels of used media that are not in the selected drive's loader, taking the label
	 * before " | ". A drive without loader, or loader "0", gives an empty list. E.g. loader "1"
	 * with "T1 | B7" stored in loader "2" gives [T1]; a label unknown to the media table also
	 * counts as missing.
	 */
	public Vector getMissingTapesInLoader()
	{
		Vector v = new Vector();

		String selectedDrive = (String) getRestoreDriveCB().getSelectedItem();
		String selectedLoader = getLoaderFromHwDrives(selectedDrive);

		if (selectedLoader != null && selectedLoader.length() >= 1)
		{
			if ("0".equals(selectedLoader))
			{
				return v;
			}

			for (int i = 0; i < usedMediaCBModel.getSize(); i++)
			{
				String usedMedia = (String) usedMediaCBModel.getElementAt(i);
				String label = usedMedia;

				if (usedMedia.indexOf(" | ") > 1)
				{
					label = usedMedia.substring(0, usedMedia.indexOf(" | "));
				}

				String dbLoader = getLoaderFromMedia(label);

				if (dbLoader == null || !dbLoader.equals(selectedLoader))
				{
					v.add(label);
				}
			}

			return v;
		}

		return v;
	}

	/**
	 * Vetoes apply to one backup type only and depend on the licence count: with 1, only nodes for
	 * the admin user may be checked (a prefix test in mail view, an infix after position 0 in file
	 * view); with 0 every node is vetoed; any other count, including an unreadable one, vetoes
	 * nothing.
	 */
	public boolean checkSelectionVeto(RWCheckNode node)
	{
		boolean veto = false;

		TableModel tm = getSelectedTaskTable2().getModel();
		String backupType = tm.getValueAt(0, 10).toString();

		if (backupType.equalsIgnoreCase("scalix"))
		{
			// with a single license only the admin user may be restored
			if (getScalixUserNumber() == 1)
			{
				String s = node.getNodeInfo();

				if (isMailBackup())
				{
					String prefix = "\"IMAP:sxadmin";

					if (!s.startsWith(prefix))
					{
						veto = true;
					}
				}
				else
				{
					String infix = "sxadmin::";
					int pos = s.indexOf(infix);

					if (pos <= 0)
					{
						veto = true;
					}
				}
			}
			else if (getScalixUserNumber() == 0)
			{
				veto = true;
			}
		}

		return veto;
	}

	/**
	 * Cached licence count, -1 meaning not loaded. A missing default gives 0, while an unparsable
	 * one stays -1 and is read again on the next call.
	 */
	int getScalixUserNumber()
	{
		if (scalixUserNumber == -1)
		{
			String result = "";
			String key = "scalix_user";
			String userName = "sesam";

			result = getDataAccess().getDefaultsValue(key, userName);

			if (result != null)
			{
				try
				{
					scalixUserNumber = Integer.parseInt(result);
				}
				catch (NumberFormatException e)
				{}
			}
			else
			{
				scalixUserNumber = 0;
			}
		}

		return scalixUserNumber;
	}

	/**
	 * The message wording depends on the cached count, so this should follow checkSelectionVeto,
	 * which loads it.
	 */
	public void alertSelectionVeto(RWCheckNode node)
	{
		Component parentComponent = this;
		Object message;

		if (scalixUserNumber == 1)
		{
			message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses") + String.valueOf(scalixUserNumber) + "\n" + RWStrings.getString("RestoreWizard.Only_user_sxadmin_is_restorable") + "\n" + RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses");
		}
		else
		{
			message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses") + String.valueOf(scalixUserNumber) + "\n" + RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses");
		}

		String title = RWStrings.getString("RestoreWizard.License_insufficient");
		int messageType = JOptionPane.INFORMATION_MESSAGE;

		JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	public String getRestoreOptionsFromTask(String task)
	{
		String result = getDataAccess().getRestoreOptionsFromTasks(task);
		return result;
	}

	/**
	 * Replaces the interface list with those of the selected drive; with no drive selected the
	 * list stays as it was.
	 */
	public void fillInterfaceCBModel()
	{
		String driveNum = (String) getRestoreDriveCB().getSelectedItem();

		if (driveNum != null && driveNum.length() != 0)
		{
			String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
			getInterfaceCBModel().setItems(iNames);
		}
	}

	/**
	 * Empty string when no row is selected.
	 */
	public String getDriveNumFromResults()
	{
		String driveNum = "";

		TableModel tm = getSelectedTaskTable2().getModel();

		if (tm.getRowCount() > 0)
		{
			String task = tm.getValueAt(0, 0).toString();
			String cnt = tm.getValueAt(0, 2).toString();
			String startTim = (String) tm.getValueAt(0, 1);

			driveNum = getDataAccess().getDriveNumFromResults(task, cnt, startTim);
		}

		return driveNum;
	}

	/**
	 * row is a row of the tasks table model that fillAllData installed.
	 */
	public String getBackupTypeFromResults(int row)
	{
		String task = getTasksTable().getModel().getValueAt(row, 0).toString();
		String cnt = getTasksTable().getModel().getValueAt(row, 2).toString();
		String startTim = getTasksTable().getModel().getValueAt(row, 1).toString();

		String backupType = getDataAccess().getBackupTypeFromResults(task, cnt, startTim);

		return backupType;
	}

	/**
	 * Created lazily for the current static connection and then reused; setServerConnection and
	 * setDataAccess(null) force a new one on the next call.
	 */
	public static RestoreDataAccess getDataAccess()
	{
		if (dataAccess == null)
		{
			dataAccess = new RestoreDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public static LocalDBConns getServerConnection()
	{
		return dbConnection;
	}

	/**
	 * Changing the connection drops the cached data access so later queries go to the new server.
	 */
	public void setServerConnection(LocalDBConns dbConnection)
	{
		RestoreWizard.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public RestoreTask getRestoreTask()
	{
		return restoreTask;
	}

	public void setRestoreTask(RestoreTask restoreTask)
	{
		this.restoreTask = restoreTask;
	}

	public Result getResult()
	{
		return aResult;
	}

	public void setResult(Result result)
	{
		aResult = result;
	}

	public int getEol()
	{
		return eol;
	}

	public static void setEol(int endOfLifetime)
	{
		eol = endOfLifetime;
	}

	public static void setDataAccess(RestoreDataAccess dataAccess)
	{
		RestoreWizard.dataAccess = dataAccess;
	}

	/**
	 * Static entry taking the calling frame and a look and feel. An exception from setLookAndFeel
	 * is ignored, while an Error reaches the outer handler, which prints it and ends the JVM with
	 * status 1. Connection and lifetime are set after the frame is built and before it is shown.
	 */
	public static void main(Frame p, LookAndFeel luf)
	{
		RestoreWizard frame = new RestoreWizard();

		if (!Placer.retrieveBounds(frame))
		{
			Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension size2 = frame.getSize();
			frame.setLocation(size.width / 2 - size2.width / 2, size.height / 2 - size2.height / 2);
		}
		frame.setResizable(true);
		frame.setTitle(sTitle);
		frame.setCaller(p);

		try
		{
			try
			{
				UIManager.setLookAndFeel(luf);
			}
			catch (Exception e)
			{}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			System.exit(1);
		}

		serverName = (String) Globals.getServerCBModel().getSelectedItem();

		setDbConnection(Globals.getConnection(serverName));

		setEol(getDefaultEol());

		if (Globals.getClipped("masterMode") == "0")
		{
			frame.setTitle(sTitle);
		}
		else
		{
			frame.setTitle(sTitle + RWStrings.getString("RestoreWizard._[Server__162") + getDbConnection().serverName + "]");
		}

		frame.show();
	}


	/**
	 * Enlarges the frame by insets and menu bar height only while frameSizeAdjusted is false, then
	 * sets it so this happens at most once; the field starts out true.
	 */
	public void addNotify()
	{
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null)
			menuBarHeight = menuBar.getPreferredSize().height;
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
	}

	boolean frameSizeAdjusted = true;

	ImagePanel imagePanel = new ImagePanel();
	JTabbedPane tabbedPane = new JTabbedPane();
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
	 * Combo models created with the frame; the constructor assigns them to their combos before any
	 * listener is added.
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

	/**
	 * Icons are loaded from the shared image store when the frame is created; branchSMS picks the
	 * mail and virtual machine ones for tree nodes.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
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
	 * Licence count cache filled by getScalixUserNumber; -1 means not yet loaded.
	 */
	int scalixUserNumber = -1;


	public RWJPanel1 getJPanel1()
	{
		return this.jPanel1;
	}

	public RWJPanel2 getJPanel2()
	{
		return this.jPanel2;
	}

	public RWJPanel3 getJPanel3()
	{
		return this.jPanel3;
	}

	public RWJPanel4 getJPanel4()
	{
		return this.jPanel4;
	}

	public RWJPanel5 getJPanel5()
	{
		return this.jPanel5;
	}

	public JRadioButton getMailboxRB()
	{
		return getJPanel4().getMailboxRB();
	}

	public JButtonGroupPanel getMailViewButtonGroup()
	{
		return getJPanel4().getMailViewButtonGroup();
	}

	public JTextField getPathTextField()
	{
		return getJPanel4().getPathTextField();

	}

	/**
	 * Shared by all instances; null until first use and after every connection change.
	 */
	private static RestoreDataAccess dataAccess = null;

	/**
	 * Server name chosen in main before the connection is set.
	 */
	private static String serverName;

	/**
	 * Set by checkDataHolding; updateP2 corrects backslashes in the target only while it is true.
	 */
	private boolean storedInPostgresDB = false;

	public boolean isStoredInPostgresDB()
	{
		return storedInPostgresDB;
	}

	public void setStoredInPostgresDB(boolean b)
	{
		this.storedInPostgresDB = b;
	}
	
	public static String getDecription() {
		return "Sesam Restore Wizard Client";
	}

}

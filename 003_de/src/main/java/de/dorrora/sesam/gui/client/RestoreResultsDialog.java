/*
 * Shows the stored details of one restore run in a modal dialog with six tabs. Three panels of
 * fixed-position fields are filled once from a restore-result record, and three text tabs for the
 * main, pre and post logs are fetched only when their tab is selected. The five-argument
 * constructor builds the widgets, titles and places the window, then calls fillDialog, which looks
 * the record up by restore id or by start time through a lazily created data-access object. Each
 * tab change schedules fillTextArea on the event thread, which reads the log through an info
 * service or a remote shell depending on an ini setting. Large main logs are shown block by block
 * through buttons and a slider, and the dialog remembers separate bounds for the field tabs and
 * the log tabs.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.RestoreResultsDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.RestoreResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RestoreResultsDialog extends JDialog {

	private static final long		serialVersionUID	= 4301680432692831253L;

	/**
	 * Task name used only as the middle part of log file names in makeProtocolName; the window
	 * title is built from the constructor argument instead.
	 */
	private String					sTask;
	/**
	 * Raw start timestamp string, used by fillDialog as the lookup key when no restore id was
	 * given.
	 */
	private String					sStartTime;
	/**
	 * When this stays null, fillDialog looks the record up by start time instead of by id.
	 */
	private String					sId									= null;

	//  notPFilled is a flag to make the proll filling happen only once.
	private boolean					notPFilled							= false;
	/**
	 * Set once the pre or post log text has been loaded, so selecting the same tab again does not
	 * fetch it a second time.
	 */
	private boolean					prePFilled							= false;
	private boolean					postPFilled							= false;

	/**
	 * Connection handed to the data-access object, the info service and the remote shell. With the
	 * one-argument constructor it stays null unless setServerConnection is called.
	 */
	private LocalDBConns			dbConnection;

	/**
	 * Only the five-argument constructor assigns this field; the other constructors pass the
	 * parent to the superclass but leave it null, so centring and listing bounds fall back to the
	 * screen.
	 */
	private JFrame					parent;

	/**
	 * Bounds used while one of the field tabs (index 0 to 2) is selected. They are captured when
	 * the window first opens and updated by the move and resize handlers.
	 */
	Rectangle						initialBounds						= null;
	/**
	 * Bounds used while a log tab (index above 2) is selected. They default to the parent frame's
	 * bounds, or to the whole screen without a parent.
	 */
	Rectangle						listingBounds						= null;
	boolean							resizeOnce							= true;

	/**
	 * Block size for splitting a large main log. A 200000-byte log gives 200000 / 65535 = 3 by
	 * integer division, so blocks 0 to 3 can be shown.
	 */
	private final long				PART_SIZE							= 65535;
	/**
	 * Zero-based index of the main-log block currently shown. The navigation buttons and the
	 * slider set it.
	 */
	private int						part								= 0;
	/**
	 * Highest block index, set to log length divided by PART_SIZE. The next and last buttons clamp
	 * part to this value.
	 */
	private int						maxPart								= 1;

	@SuppressWarnings("unused")
	private final String			THREESTARS							= "*** ";

	/**
	 * Trimmed id taken from the loaded record. It stays empty until fillDialog finds a record, and
	 * log file names are built from it.
	 */
	private String					restoreId							= "";

	/**
	 * Created on the first call to getDataAccess and cleared by setServerConnection, so it always
	 * matches the current connection.
	 */
	private RestoreResultsDataAccess	dataAccess							= null;

	String							serverName							= null;

	/**
	 * With no parent, centerParent and the listing geometry use the screen.
	 */
	public RestoreResultsDialog() {
		// Delegates with a null parent and never calls fillDialog, so all fields stay empty until
		// filled from outside.
		this((JFrame) null);
	}

	/**
	 * Builds and lays out every widget with absolute bounds but loads no data. The component
	 * fields are initialised before this body runs, so they all exist here.
	 */
	public RestoreResultsDialog(JFrame parent) {
		super(parent);
		//{{INIT_CONTROLS
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// This is the size of the content area. addNotify later grows it once by the window
		// insets.
		setSize(540, 395);
		setVisible(false);
		// The order of the tabbedPane.add calls fixes the tab indices: eigen1Panel 0, eigen2Panel
		// 1, eigen3Panel 2, then the main, pre and post log panes 3, 4 and 5. setTitleAt and every
		// "index > 2" test depend on this order.
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		tabbedPane.setBounds(0, 0, 540, 360);
		eigen1Panel.setLayout(null);
		tabbedPane.add(eigen1Panel);
		eigen1Panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		eigen1Panel.setBounds(2, 27, 535, 330);
		eigen1Panel.setVisible(false);
		fdi_typLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Restore_type"));
		eigen1Panel.add(fdi_typLabel);
		fdi_typLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		fdi_typLabel.setBounds(140, 99, 132, 21);
		lbl_cntLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_User"));
		eigen1Panel.add(lbl_cntLabel);
		lbl_cntLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lbl_cntLabel.setBounds(140, 36, 132, 21);
		savesetLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Saveset"));
		eigen1Panel.add(savesetLabel);
		savesetLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		savesetLabel.setBounds(140, 12, 132, 21);
		savesetTField.setEditable(false);
		eigen1Panel.add(savesetTField);
		savesetTField.setBounds(275, 12, 240, 21);
		blocksLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Size_Bytes"));
		eigen1Panel.add(blocksLabel);
		blocksLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		blocksLabel.setBounds(140, 60, 132, 21);
		blocksTField.setEditable(false);
		eigen1Panel.add(blocksTField);
		blocksTField.setBounds(275, 60, 240, 21);
		mediaBitmap1.setBorderPainted(false);
		mediaBitmap1.setActionCommand("jbutton");
		eigen1Panel.add(mediaBitmap1);
		mediaBitmap1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaBitmap1.setBounds(14, 14, 111, 220);
		msgLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Message"));
		eigen1Panel.add(msgLabel);
		msgLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		msgLabel.setBounds(14, 287, 56, 18);
		sms_flagLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Tree_type"));
		eigen1Panel.add(sms_flagLabel);
		sms_flagLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		sms_flagLabel.setBounds(140, 123, 132, 21);
		label.setText(LocalStrings.getString("RestoreResultsDialog.Label_Used_labels"));
		eigen1Panel.add(label);
		label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		label.setBounds(140, 214, 132, 21);
		msgTPane.setEditable(false);
		msgTPane.setBorder(lineBorder1);
		eigen1Panel.add(msgTPane);
		msgTPane.setBounds(106, 276, 414, 41);
		labelScrollPane.setOpaque(true);
		eigen1Panel.add(labelScrollPane);
		labelScrollPane.setBounds(275, 188, 240, 68);
		labelList.setVisibleRowCount(7);
		labelScrollPane.getViewport().add(labelList);
		labelList.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelList.setBounds(0, 0, 237, 65);
		restTypTField.setEditable(false);
		eigen1Panel.add(restTypTField);
		restTypTField.setBounds(275, 99, 240, 21);
		treeTypTField.setEditable(false);
		eigen1Panel.add(treeTypTField);
		treeTypTField.setBounds(275, 123, 240, 21);
		modeTField.setEditable(false);
		eigen1Panel.add(modeTField);
		modeTField.setBounds(275, 147, 240, 21);
		userTField.setEditable(false);
		eigen1Panel.add(userTField);
		userTField.setBounds(275, 36, 240, 21);
		modeLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Mode"));
		eigen1Panel.add(modeLabel);
		modeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		modeLabel.setBounds(140, 147, 132, 21);
		eigen2Panel.setLayout(null);
		tabbedPane.add(eigen2Panel);
		eigen2Panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		eigen2Panel.setBounds(2, 27, 535, 330);
		eigen2Panel.setVisible(false);
		stateLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_State"));
		eigen2Panel.add(stateLabel);
		stateLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		stateLabel.setBounds(140, 12, 132, 21);
		stateTField.setEditable(false);
		eigen2Panel.add(stateTField);
		stateTField.setBounds(275, 12, 240, 21);
		start_timLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Start_time"));
		eigen2Panel.add(start_timLabel);
		start_timLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		start_timLabel.setBounds(140, 212, 132, 21);
		start_timTField.setEditable(false);
		eigen2Panel.add(start_timTField);
		start_timTField.setBounds(275, 212, 240, 21);
		stop_timLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Stop_time"));
		eigen2Panel.add(stop_timLabel);
		stop_timLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		stop_timLabel.setBounds(140, 236, 132, 21);
		stop_timTField.setEditable(false);
		eigen2Panel.add(stop_timTField);
		stop_timTField.setBounds(275, 236, 240, 21);
		cntLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Backup_count"));
		eigen2Panel.add(cntLabel);
		cntLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cntLabel.setBounds(140, 188, 132, 21);
		cntTField.setEditable(false);
		eigen2Panel.add(cntTField);
		cntTField.setBounds(275, 188, 240, 21);
		drive_numLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Drive"));
		eigen2Panel.add(drive_numLabel);
		drive_numLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		drive_numLabel.setBounds(140, 147, 132, 21);
		drive_numTField.setEditable(false);
		eigen2Panel.add(drive_numTField);
		drive_numTField.setBounds(275, 147, 240, 21);
		clientLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Client"));
		eigen2Panel.add(clientLabel);
		clientLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		clientLabel.setBounds(140, 123, 132, 21);
		clientTField.setEditable(false);
		eigen2Panel.add(clientTField);
		clientTField.setBounds(275, 123, 240, 21);
		locationLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Location"));
		eigen2Panel.add(locationLabel);
		locationLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		locationLabel.setBounds(140, 99, 132, 21);
		locationTField.setEditable(false);
		eigen2Panel.add(locationTField);
		locationTField.setBounds(275, 99, 240, 21);
		mediaBitmap2.setBorderPainted(false);
		mediaBitmap2.setActionCommand("jbutton");
		eigen2Panel.add(mediaBitmap2);
		mediaBitmap2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaBitmap2.setBounds(14, 14, 111, 220);
		sourceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Target"));
		eigen2Panel.add(sourceLabel);
		sourceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		sourceLabel.setBounds(14, 277, 111, 21);
		interfaceTField.setEditable(false);
		eigen2Panel.add(interfaceTField);
		interfaceTField.setBounds(275, 60, 240, 21);
		targetTField.setEditable(false);
		eigen2Panel.add(targetTField);
		targetTField.setBounds(140, 277, 375, 21);
		interfaceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Interfaces"));
		eigen2Panel.add(interfaceLabel);
		interfaceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		interfaceLabel.setBounds(140, 60, 132, 21);
		taskTField.setEditable(false);
		eigen2Panel.add(taskTField);
		taskTField.setBounds(275, 36, 240, 21);
		taskLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Backup_task"));
		eigen2Panel.add(taskLabel);
		taskLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		taskLabel.setBounds(140, 36, 132, 21);
		eigen3Panel.setLayout(null);
		tabbedPane.add(eigen3Panel);
		eigen3Panel.setBounds(2, 27, 535, 330);
		eigen3Panel.setVisible(false);
		mediaBitmap3.setBorderPainted(false);
		mediaBitmap3.setActionCommand("jbutton");
		eigen3Panel.add(mediaBitmap3);
		mediaBitmap3.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaBitmap3.setBounds(14, 14, 111, 220);
		optionsLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Options"));
		eigen3Panel.add(optionsLabel);
		optionsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		optionsLabel.setBounds(140, 99, 132, 21);
		optionsTextField.setEditable(false);
		eigen3Panel.add(optionsTextField);
		optionsTextField.setBounds(275, 99, 240, 21);
		relocSourceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Reduction_path"));
		eigen3Panel.add(relocSourceLabel);
		relocSourceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		relocSourceLabel.setBounds(140, 123, 132, 21);
		relocSourceTextField.setEditable(false);
		eigen3Panel.add(relocSourceTextField);
		relocSourceTextField.setBounds(275, 123, 240, 21);
		filterLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_File_filter"));
		eigen3Panel.add(filterLabel);
		filterLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		filterLabel.setBounds(140, 147, 132, 21);
		filterTextField.setEditable(false);
		eigen3Panel.add(filterTextField);
		filterTextField.setBounds(275, 147, 240, 21);
		notScrollPane.setOpaque(true);
		tabbedPane.add(notScrollPane);
		notScrollPane.setBounds(2, 27, 535, 330);
		notScrollPane.setVisible(false);
		notArea.setEditable(false);
		notScrollPane.getViewport().add(notArea);
		// The log areas use a monospaced font so column-aligned log output keeps its layout.
		notArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		notArea.setBounds(0, 0, 532, 327);
		preScrollPane.setOpaque(true);
		tabbedPane.add(preScrollPane);
		preScrollPane.setBounds(2, 27, 535, 330);
		preScrollPane.setVisible(false);
		preArea.setEditable(false);
		preScrollPane.getViewport().add(preArea);
		preArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		preArea.setBounds(0, 0, 532, 327);
		postScrollPane.setOpaque(true);
		tabbedPane.add(postScrollPane);
		postScrollPane.setBounds(2, 27, 535, 330);
		postScrollPane.setVisible(false);
		postArea.setEditable(false);
		postScrollPane.getViewport().add(postArea);
		postArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		postArea.setBounds(0, 0, 532, 327);
		tabbedPane.setSelectedComponent(eigen1Panel);
		//}}

		tabbedPane.setSelectedIndex(0);

		// The titles are assigned by index, so they must follow the add order of the six tab
		// components above.
		tabbedPane.setTitleAt(0, LocalStrings.getString("RestoreResultsDialog.Pane_Info1"));
		tabbedPane.setTitleAt(1, LocalStrings.getString("RestoreResultsDialog.Pane_Info2"));
		tabbedPane.setTitleAt(2, LocalStrings.getString("RestoreResultsDialog.Pane_Info3"));
		tabbedPane.setTitleAt(3, LocalStrings.getString("RestoreResultsDialog.Pane_Protocol"));
		tabbedPane.setTitleAt(4, LocalStrings.getString("RestoreResultsDialog.Pane_Pre_Log"));
		tabbedPane.setTitleAt(5, LocalStrings.getString("RestoreResultsDialog.Pane_Post_Log"));

		lineBorder1.setLineColor(Color.gray);

		// FlowLayout places the children at their preferred sizes from the right edge, so the add
		// order sets the left-to-right order: part label, first, prev, slider, next, last, OK.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 360, 540, 35);
		partLabel.setForeground(Color.black);
		partLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		partLabel.setBounds(127, 10, 120, 21);
		buttonPanel.add(partLabel);
		first.setText(LocalStrings.getString("ResultsDialog.Button_first"));
		buttonPanel.add(first);
		first.setFont(new Font("Tahoma", Font.PLAIN, 11));
		first.setEnabled(false);
		prev.setText(LocalStrings.getString("ResultsDialog.Button_prev"));
		buttonPanel.add(prev);
		prev.setFont(new Font("Tahoma", Font.PLAIN, 11));
		prev.setEnabled(false);
		// The range starts at 0 to 1. fillTextAreaViaInfoService raises the maximum to maxPart
		// only when it splits the main log.
		slider.setMinimum(0);
		slider.setMaximum(1);
		slider.setRequestFocusEnabled(false);
		slider.setDoubleBuffered(true);
		slider.setValue(0);
		buttonPanel.add(slider);
		slider.setForeground(Color.black);
		slider.setFont(new Font("Tahoma", Font.PLAIN, 11));
		next.setText(LocalStrings.getString("ResultsDialog.Button_next"));
		buttonPanel.add(next);
		next.setFont(new Font("Tahoma", Font.PLAIN, 11));
		next.setEnabled(false);
		last.setText(LocalStrings.getString("ResultsDialog.Button_last"));
		buttonPanel.add(last);
		last.setFont(new Font("Tahoma", Font.PLAIN, 11));
		last.setEnabled(false);
		OK.setText(LocalStrings.getString("RestoreResultsDialog.Button_Ok"));
		// SymAction dispatches on the event source, not on this action command.
		OK.setActionCommand("Abbruch");
		buttonPanel.add(OK);
		OK.setFont(new Font("Tahoma", Font.PLAIN, 11));
		OK.setBounds(484, 5, 51, 25);

		labelList.setSelectedIndex(1);

		// All three info panels show the same image, loaded once into imageIcon1.
		mediaBitmap1.setIcon(imageIcon1);
		mediaBitmap2.setIcon(imageIcon1);
		mediaBitmap3.setIcon(imageIcon1);

		// One SymAction instance serves all five buttons and routes each event by comparing its
		// source.
		SymAction lSymAction = new SymAction();
		OK.addActionListener(lSymAction);
		first.addActionListener(lSymAction);
		prev.addActionListener(lSymAction);
		next.addActionListener(lSymAction);
		last.addActionListener(lSymAction);
		// SymChange is shared by the tab pane and the slider and tells the two apart by source.
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);
		slider.addChangeListener(lSymChange);

		AdjustmentListener lSymAdjustment = new SymAdjustment();
		notScrollPane.getVerticalScrollBar().addAdjustmentListener(lSymAdjustment);
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
		// The listener is registered on the dialog and on notArea, but SymComponent forwards only
		// events whose source is the dialog itself.
		SymComponent aSymComponent = new SymComponent(this);
		addComponentListener(aSymComponent);
		notArea.addComponentListener(aSymComponent);
		// Navigation controls stay hidden until a split main log is displayed.
		enableNavigationButtons(false);
	}

	/**
	 * 
	 * @param parent
	 * @param restoreTask
	 * @param startTime
	 * @param idString
	 * @param dbConnection
	 */
	public RestoreResultsDialog(JFrame parent, String restoreTask, String startTime, String idString,
			LocalDBConns dbConnection) {
		// Builds the widgets first, so fillDialog below can write into them.
		this(parent);

		this.dbConnection = dbConnection;
		this.parent = parent;

		// The raw timestamp is parsed and reformatted so the title shows a readable date and time.
		Date d = DateUtils.timeStampStrToDate(startTime);
		String s = DateUtils.dateToDateTimeStr(d);
		setTitle(LocalStrings.getString("RestoreResultsDialog.Title_Restore_ID") + restoreTask
				+ LocalStrings.getString("RestoreResultsDialog.Title_Started_at") + s);
		// When Placer.retrieveBounds returns false, the dialog is centred over the parent or the
		// screen instead.
		if (!Placer.retrieveBounds(this)) centerParent();

		sTask = restoreTask;
		sStartTime = startTime;
		sId = idString;
		// Runs the record query synchronously inside the constructor, before the dialog is shown.
		// sId decides whether the lookup is by id or by start time.
		fillDialog();
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Centres the dialog on the parent or on the screen. For a parent at (100,50) of size 800x600
	 * and a 540x395 dialog, x = 100 + 400 - 270 = 230 and y = 50 + 300 - 197 = 153.
	 */
	public void centerParent() {

		Rectangle frameBounds = null;
		if (parent != null) {
			frameBounds = parent.getBounds();
		}
		else {
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
		}

		// Allow parent "movement" for next frame positioning
		Dimension size = getSize();
		setLocation(frameBounds.x + frameBounds.width / 2 - size.width / 2, frameBounds.y + frameBounds.height / 2
				- size.height / 2);
		toFront();
		requestFocus();
	}

	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify
		Dimension size = getSize();

		// The size is recorded before this call because the insets are only known once the native
		// peer exists.
		super.addNotify();

		// addNotify can run again if the peer is re-created. The flag keeps the insets from being
		// added a second time.
		if (frameSizeAdjusted) return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets and menu bar
		Insets insets = getInsets();
		// With insets of 4 left and right, 23 at the top and 4 at the bottom, 540x395 becomes
		// 548x422.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean				frameSizeAdjusted	= false;

	/**
	 * The components are created in field initialisers, which run after the superclass constructor
	 * and before the constructor body that lays them out.
	 */
	JTabbedPane			tabbedPane			= new JTabbedPane();
	JPanel				eigen1Panel			= new JPanel();
	JLabel				fdi_typLabel		= new JLabel();
	JLabel				lbl_cntLabel		= new JLabel();
	JLabel				savesetLabel		= new JLabel();
	JTextField			savesetTField		= new JTextField();
	JLabel				blocksLabel			= new JLabel();
	JTextField			blocksTField		= new JTextField();
	JButton				mediaBitmap1		= new JButton();
	JLabel				msgLabel			= new JLabel();
	JLabel				sms_flagLabel		= new JLabel();
	JLabel				label				= new JLabel();
	JTextPane			msgTPane			= new JTextPane();
	JScrollPane			labelScrollPane		= new JScrollPane();
	JList				labelList			= new JList();
	JTextField			restTypTField		= new JTextField();
	JTextField			treeTypTField		= new JTextField();
	JTextField			modeTField			= new JTextField();
	JTextField			userTField			= new JTextField();
	JLabel				modeLabel			= new JLabel();
	JPanel				eigen2Panel			= new JPanel();
	JLabel				stateLabel			= new JLabel();
	JTextField			stateTField			= new JTextField();
	JLabel				start_timLabel		= new JLabel();
	JTextField			start_timTField		= new JTextField();
	JLabel				stop_timLabel		= new JLabel();
	JTextField			stop_timTField		= new JTextField();
	JLabel				cntLabel			= new JLabel();
	JTextField			cntTField			= new JTextField();
	JLabel				drive_numLabel		= new JLabel();
	JTextField			drive_numTField		= new JTextField();
	JLabel				clientLabel			= new JLabel();
	JTextField			clientTField		= new JTextField();
	JLabel				locationLabel		= new JLabel();
	JTextField			locationTField		= new JTextField();
	JButton				mediaBitmap2		= new JButton();
	JLabel				sourceLabel			= new JLabel();
	JTextField			interfaceTField		= new JTextField();
	JTextField			targetTField		= new JTextField();
	JLabel				interfaceLabel		= new JLabel();
	JTextField			taskTField			= new JTextField();
	JLabel				taskLabel			= new JLabel();
	JPanel				eigen3Panel			= new JPanel();
	JButton				mediaBitmap3		= new JButton();
	JLabel				optionsLabel		= new JLabel();
	JTextField			optionsTextField	= new JTextField();
	JLabel				relocSourceLabel	= new JLabel();
	JTextField			relocSourceTextField	= new JTextField();
	JLabel				filterLabel			= new JLabel();
	JTextField			filterTextField		= new JTextField();
	JScrollPane			notScrollPane		= new JScrollPane();
	JTextArea			notArea				= new JTextArea();
	JScrollPane			preScrollPane		= new JScrollPane();
	JTextArea			preArea				= new JTextArea();
	JScrollPane			postScrollPane		= new JScrollPane();
	JTextArea			postArea			= new JTextArea();
	LineBorder			lineBorder1			= new LineBorder();
	JPanel				buttonPanel			= new JPanel();
	JButton				OK					= new JButton();
	JButton				first				= new JButton();
	JButton				prev				= new JButton();
	JButton				next				= new JButton();
	JButton				last				= new JButton();
	JLabel				partLabel			= new JLabel();
	JSlider				slider				= new JSlider();

	/**
	 * Icon lookup goes through a shared ImageIcons instance. The image is loaded once per dialog.
	 */
	ImageIcons			imageIcons			= ImageIcons.getInstance();
	ImageIcon			imageIcon1			= new ImageIcon(imageIcons.getImage("resultsdialog"));

	// Query the restore result and fill the Dialog.
	private void fillDialog() {
		// Stays empty when no record is found, so the label lookup at the end then runs with an
		// empty saveset.
		String savesetString = "";
		String type = "";
		String stat = "";

		RestoreResult restoreResult;
		// Without an id the record is found by the raw start timestamp; otherwise by restore id.
		if (sId == null) {
			restoreResult = getDataAccess().getRestoreResultByStartTim(this.sStartTime);
		}
		else {
			restoreResult = getDataAccess().getRestoreResultByRestoreId(sId);
		}
		// When no record exists, every field is left blank, but the label list is still refreshed
		// below.
		if (restoreResult != null) {

			// The restore id must be set before a log tab is opened, because makeProtocolName
			// builds file names from it.
			setRestoreId(restoreResult.getRestoreId());

			savesetString = restoreResult.getSaveset();
			savesetTField.setText(savesetString);
			Date d = DateUtils.timeStampStrToDate(restoreResult.getStartTime());
			String sStartTime = DateUtils.dateToDateTimeStr(d);
			start_timTField.setText(sStartTime);

			taskTField.setText(restoreResult.getTask());

			cntTField.setText(restoreResult.getCnt());

			type = restoreResult.getRestoreType();
			// Only the first character matters: 'f' means full restore, anything else selective.
			// The type string must be non-empty.
			if (type.charAt(0) == 'f') {
				restTypTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Full_Restore"));
			}
			else {
				restTypTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Selective_restore"));
			}

			type = restoreResult.getTreeType();
			// A leading 'd' is shown as a hierarchical structure, and any other first character as
			// flat.
			if (type.charAt(0) == 'd') {
				treeTypTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Hierachical_structure"));
			}

			else {
				treeTypTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Flat_structure"));
			}

			type = restoreResult.getMode();
			// Single-letter mode codes o, n and r map to overwrite, do not overwrite and rename.
			// Any other value, including an empty string, is shown as new.
			if (type.equals("o")) {
				modeTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Overwrite"));
			}
			else if (type.equals("n")) {
				modeTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Not_overwrite"));
			}
			else if (type.equals("r")) {
				modeTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Rename"));
			}
			else {
				modeTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_New"));
			}

			clientTField.setText(restoreResult.getClient());
			targetTField.setText(restoreResult.getTarget());

			userTField.setText(restoreResult.getUserName());

			locationTField.setText(restoreResult.getLocation());

			drive_numTField.setText(restoreResult.getDriveNum());

			interfaceTField.setText(restoreResult.getIName());

			stat = restoreResult.getState();
			// State codes are matched case-sensitively. "E" or "X" means error, "S" or "0"
			// success, "I" or "1" info, "3" cancelled and "t" timing. A code not listed, such as
			// lower-case "e", is shown as it stands.
			if (stat == null) {
				stat = LocalStrings.getString("RestoreResultsDialog._Undefined");
			}
			else if (stat.equals("q") || stat.equals("Q")) {
				stat = LocalStrings.getString("RestoreResultsDialog._In_queue");
			}
			else if (stat.equals("a") || stat.equals("A")) {
				stat = LocalStrings.getString("RestoreResultsDialog._Active");
			}
			else if (stat.equals("c") || stat.equals("C")) {
				stat = LocalStrings.getString("RestoreResultsDialog._Cancelled");
			}
			else if (stat.equals("E") || stat.equals("X")) {
				stat = LocalStrings.getString("RestoreResultsDialog._Error");
			}
			else if (stat.equals("S") || stat.equals("0")) {
				stat = LocalStrings.getString("RestoreResultsDialog._Successful");
			}
			else if (stat.equals("I") || stat.equals("1")) {
				stat = LocalStrings.getString("RestoreResultsDialog._Info");
			}
			else if (stat.equals("C") || stat.equals("3")) {
				stat = LocalStrings.getString("RestoreResultsDialog._Cancelled");
			}
			else if (stat.equals("t")) {
				stat = LocalStrings.getString("RestoreResultsDialog._Timing");
			}

			stateTField.setText(stat);

			// The stop time can be null, for example while the run has not finished, and then the
			// field is left unchanged.
			String stopStr = restoreResult.getStopTime();
			String sStopTime = "";
			if (stopStr != null) {
				d = DateUtils.timeStampStrToDate(stopStr);
				sStopTime = DateUtils.dateToDateTimeStr(d);
				stop_timTField.setText(sStopTime);
			}

			blocksTField.setText(restoreResult.getSize());

			// The type variable is reused for the message text. A null message leaves the pane
			// untouched.
			type = restoreResult.getMsg();
			if (type != null) msgTPane.setText(type);

			String s = null;
			// Options, relocation source and filter are each written only when present, so missing
			// values keep the fields empty.
			s = restoreResult.getOptions();
			if (s != null) {
				optionsTextField.setText(s);
			}
			s = restoreResult.getRelocSource();
			if (s != null) {
				relocSourceTextField.setText(s);
			}
			s = restoreResult.getFilter();
			if (s != null) {
				filterTextField.setText(s);
			}
		}

		// Retrieve label. 
		Vector labels = getDataAccess().getLabelFromResultLbls(savesetString);

		// Replaces the list contents with the labels found for the saveset, even when the record
		// lookup failed.
		labelList.setListData(labels);
	}

	/*
	 * Construct the file name by appending the log type
	 */
	private String makeProtocolName(String logType) {
		// Builds the log file name. For task "daily" and id "42", "prt" gives "r_daily-42.prt",
		// "pre" gives "daily-42.pre" and "post" gives "daily-42.pos", because only the first three
		// characters of the type are kept.
		StringBuffer sb = new StringBuffer();
		if (logType.equals("prt")) sb.append("r_");
		sb.append(sTask);
		sb.append("-");
		sb.append(getRestoreId());
		sb.append(".");
		sb.append(logType.substring(0, 3));
		return sb.toString();
	}

	/**
	 *	Methode prueft, ob der Parameter useInfoService den Wert 1 hat (Vorgabe, wenn nicht gesetzt)
	 */
	private boolean isInfoServiceAvailable() {
		// Reads the flag from the ini file on every call. A missing entry counts as "1", and only
		// the exact text "1" selects the info service; "0" or "yes" selects the remote shell.
		String useInfoService = SmIniHandler.readInit("SESAM settings", "useInfoService");
		if (useInfoService == null) {
			useInfoService = "1";
		}
		if (useInfoService.equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * Daten fuer eine TextArea aus dem entsorechenden log holen
	 * Je nach angewaehltem TabReiter muss der entsprehende log geloggt werden
	 */
	private void fillTextArea() {
		// The transport is chosen anew on every tab change, so a changed ini setting takes effect
		// without reopening the dialog.
		if (isInfoServiceAvailable()) {
			fillTextAreaViaInfoService();
		}
		else {
			fillTextAreaViaRemoteShell();
		}
	}

	private void fillTextAreaViaInfoService() {
		// A fresh service object is created on each call, including each slider move.
		InfoService info = new CajoInfoAccess(dbConnection);
		String fileName = "";
		String fileContent = "";
		// Only the three log tabs are handled. On a field tab no branch matches and nothing is
		// fetched.
		if (tabbedPane.getSelectedComponent() == notScrollPane) {
			// This path never sets notPFilled, so every selection of the main log tab and every
			// slider change fetches again. Block navigation relies on this re-fetch.
			if (!notPFilled) {
				fileName = makeProtocolName("prt");
				File f;

				try {
					// The first argument names the remote area that holds main logs. Pre and post
					// logs use a different area name below.
					f = info.getRemoteFile("gv_rw_prot", fileName);
				}
				catch (RemoteException e) {
					// A remote failure puts a connection error message into the log area and
					// stops, leaving navigation hidden.
					StringBuffer sb = new StringBuffer();
					sb.append("\n");
					sb.append("*** ");
					sb.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error")
							+ "\n"
							+ LocalStrings.getString("RestoreResultsDialog.File_not_transferred")
							+ LocalStrings.getString("RestoreResultsDialog.Used_File_tansfer_method_not_available")
							+ LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
							+ LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + Brand.getString()
							+ LocalStrings.getString("Frame._n_n_144")
							+ LocalStrings
								.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
					notArea.setText(sb.toString());
					return;
				}

				// A null result means the log does not exist. The file name and a notice are shown
				// instead.
				if (f == null) {
					StringBuffer sb = new StringBuffer();
					sb.append(fileName);
					sb.append("\n");
					sb.append(LocalStrings.getString("RestoreResultsDialog.Protocol_does_not_exit"));
					notArea.setText(sb.toString());
					return;
				}
				fileContent = f.getName();
				long remoteFileLength = 0;
				try {
					// If the length query fails, the length stays 0, which makes parts 0 and takes
					// the whole-file path below.
					remoteFileLength = info.getRemoteFileLength("gv_rw_prot", fileName);
				}
				catch (RemoteException ex) {
				}

				Runtime rt = Runtime.getRuntime();
				long free = 0;
				free = rt.freeMemory();

				// Integer division. 40000 bytes gives 0 parts, and 200000 bytes gives 3, so
				// maxPart is 3.
				long parts = (long) (remoteFileLength / PART_SIZE);
				maxPart = (int) parts;

				// The whole file is read in one call when it fits in one block or when free heap
				// exceeds its length. With 50 MB free, a 200000-byte log is still read whole, so
				// splitting happens only when free memory is at most the file length.
				if (parts == 0 || free > remoteFileLength) {
					fileContent = info.getFile("gv_rw_prot", fileName);
					notArea.setText(fileContent);
					return;
				}
				// The slider maximum becomes maxPart, so its positions match the block indices 0
				// to maxPart.
				enableNavigationButtons(true);
				slider.setMaximum(maxPart);
				try {
					fileContent += " L\u00e4nge " + Long.toString(remoteFileLength) + " > " + PART_SIZE
							+ "\n Datei wird aufgeteilt in " + Long.toString(parts) + " Bl\u00f6cke";
				}
				catch (NumberFormatException e1) {
				}
				// Shown one-based. For part 0 of a log with 3 parts, the label reads "Block 1 /
				// 4".
				partLabel.setText("Block " + (part + 1) + " / " + (parts + 1));
				StringBuffer returnBuf = new StringBuffer();

				try {
					// Requests block number part with size PART_SIZE. The block text replaces the
					// whole area, so only one block is shown at a time.
					returnBuf = info.getRemoteFilePart("gv_rw_prot", fileName, part, PART_SIZE);
				}
				catch (RemoteException e1) {
					StringBuffer sb = new StringBuffer();
					sb.append(e1);
					sb.append("\n");
					sb.append("*** ");
					sb.append("Datei nicht erreichbar.\n");
					sb.append("*** ");
					sb.append("Die benutzte File Transfer Funktion im Java GUI Server nicht vorhanden.\n");
					sb.append("*** ");
					sb.append("Bitte GUI Server (sm_rmigui.jar) am Server updaten.");
					notArea.setText(sb.toString());
					return;
				}

				if (returnBuf == null) {
					StringBuffer sb = new StringBuffer();
					sb.append(fileName);
					sb.append("\n");
					sb.append("Protokoll existiert nicht.\n");
					notArea.setText(sb.toString());
					return;
				}
				notArea.setText(returnBuf.toString());
			}
			else {
				tabbedPane.setSelectedComponent(notScrollPane);

			}
		}
		else {
			if (tabbedPane.getSelectedComponent() == preScrollPane) {
				if (!prePFilled) {
					fileName = makeProtocolName("pre");
					// Pre and post logs are always read whole, with no length check or splitting.
					fileContent = info.getFile("gv_rw_prepost", fileName);
					preArea.setText(fileContent);
					prePFilled = true;
				}
				else {
					tabbedPane.setSelectedComponent(preScrollPane);
				}
			}
			else {
				if (tabbedPane.getSelectedComponent() == postScrollPane) {
					if (!postPFilled) {
						// "post" is cut to the extension "pos" by makeProtocolName.
						fileName = makeProtocolName("post");
						fileContent = info.getFile("gv_rw_prepost", fileName);
						postArea.setText(fileContent);
						postPFilled = true;
					}
					else
						tabbedPane.setSelectedComponent(postScrollPane);
				}
			}
		}
	}

	/**
	 * The four buttons are enabled and shown together, while the slider and part label only change
	 * visibility. Every tab change hides them, and a split main-log load shows them again.
	 */
	private void enableNavigationButtons(boolean b) {
		first.setEnabled(b);
		prev.setEnabled(b);
		next.setEnabled(b);
		last.setEnabled(b);
		first.setVisible(b);
		prev.setVisible(b);
		next.setVisible(b);
		last.setVisible(b);
		slider.setVisible(b);
		partLabel.setVisible(b);
	}

	/**
	 * Picks the log type from the selected tab. On a field tab logType stays empty and nothing is
	 * run.
	 */
	private void fillTextAreaViaRemoteShell() {
		String logType = "";
		if (tabbedPane.getSelectedComponent() == notScrollPane) {
			logType = "notLog";
		}
		else {
			if (tabbedPane.getSelectedComponent() == preScrollPane) {
				logType = "preLog";
			}
			else {
				if (tabbedPane.getSelectedComponent() == postScrollPane) {
					logType = "postLog";
				}
			}
		}
		if (logType.length() > 0) {
			// The command is built from the saveset text shown in the first tab, so it depends on
			// fillDialog having filled that field. The log type goes in the second argument
			// position and the saveset in the sixth.
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			srs.makeCommandString("S", logType, "", "", "", savesetTField.getText(), "", "", "", "");

			if (tabbedPane.getSelectedComponent() == notScrollPane) {
				// Here each flag is set after the first fetch, so with the remote shell each log
				// is fetched at most once per dialog.
				if (!notPFilled) {
					// Runs synchronously on the event thread, because fillTextArea is reached from
					// an invokeLater task. The dialog does not respond until the call returns.
					String notStrg = srs.callRemoteShel();
					notArea.setText(notStrg);
					notPFilled = true;
				}
				else {
					tabbedPane.setSelectedComponent(notScrollPane);
				}
			}
			else {
				if (tabbedPane.getSelectedComponent() == preScrollPane) {
					if (!prePFilled) {
						String preStrg = srs.callRemoteShel();
						preArea.setText(preStrg);
						prePFilled = true;
					}
					else {
						tabbedPane.setSelectedComponent(preScrollPane);
					}
				}
				else {
					if (tabbedPane.getSelectedComponent() == postScrollPane) {
						if (!postPFilled) {
							String postStrg = srs.callRemoteShel();
							postArea.setText(postStrg);
							postPFilled = true;
						}
						else {
							tabbedPane.setSelectedComponent(postScrollPane);
						}
					}
				}
			}
		}
	}

	class SymChange implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane) tabbedPane_stateChanged(event);
			if (object == slider) slider_stateChanged(event);
		}
	}

	/**
	 * The fetch is deferred with invokeLater so the tab switch and bounds change finish first. The
	 * wait cursor is set and cleared inside the same deferred task.
	 */
	void tabbedPane_stateChanged(ChangeEvent event) {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					fillTextArea();
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
		catch (Exception e) {
		}

		// Tabs 3 to 5 use the listing geometry and tabs 0 to 2 the initial geometry, so each group
		// keeps its own size and position.
		if (tabbedPane.getSelectedIndex() > 2) {
			setBounds(getListingBounds());
		}
		else {
			setBounds(getInitialBounds());
		}
		requestFocus();

		boolean b = false;
		// This hide runs before the deferred fetch, so if that fetch splits the main log, its
		// enableNavigationButtons(true) wins.
		enableNavigationButtons(b);
	}

	/**
	 * Ignores intermediate values while the knob is dragged. On release the value becomes part and
	 * the main log is fetched again through the info service, whatever the ini setting.
	 */
	void slider_stateChanged(ChangeEvent event) {
		boolean isAdjusting = slider.getValueIsAdjusting();

		if (!isAdjusting) {
			part = slider.getValue();
			fillTextAreaViaInfoService();
		}
	}

	/**
	 * Static adapter that holds the dialog explicitly and forwards only the dialog's own events.
	 */
	static class SymComponent extends ComponentAdapter {
		private final RestoreResultsDialog	dialog;

		SymComponent(RestoreResultsDialog dialog) {
			this.dialog = dialog;
		}

		public void componentResized(ComponentEvent event) {
			Object object = event.getSource();
			if (object == dialog) dialog.RestoreResultsDialog_componentResized(event);
		}

		public void componentMoved(ComponentEvent event) {
			Object object = event.getSource();
			if (object == dialog) dialog.RestoreResultsDialog_componentMoved(event);
		}
	}

	/**
	 * A resize keeps the stored x and y but takes the new size, and writes the result into the
	 * bounds of the current tab group. Stored (100,100,548,422) resized to 600x450 becomes
	 * (100,100,600,450).
	 */
	void RestoreResultsDialog_componentResized(ComponentEvent event) {
		// getBounds returns a new Rectangle, so changing r does not move the window.
		Rectangle r = getBounds();
		if (tabbedPane.getSelectedIndex() > 2) {
			r.x = getListingBounds().x;
			r.y = getListingBounds().y;
			setListingBounds(r);
		}
		else {
			r.x = getInitialBounds().x;
			r.y = getInitialBounds().y;
			setInitialBounds(r);
		}
	}

	/**
	 * A move takes the new location but keeps the stored width and height for the current tab
	 * group.
	 */
	void RestoreResultsDialog_componentMoved(ComponentEvent event) {
		Rectangle r = getBounds();
		if (tabbedPane.getSelectedIndex() > 2) {
			r.height = getListingBounds().height;
			r.width = getListingBounds().width;
			setListingBounds(r);
		}
		else {
			r.height = getInitialBounds().height;
			r.width = getInitialBounds().width;
			setInitialBounds(r);
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == OK) OK_actionPerformed(event);
			if (object == first) first_actionPerformed(event);
			if (object == prev) prev_actionPerformed(event);
			if (object == next) next_actionPerformed(event);
			if (object == last) last_actionPerformed(event);
		}
	}

	/**
	 * OK and the window close button both go through doDisposeAction.
	 */
	void OK_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Setting the slider value fires slider_stateChanged, which loads the block. If the slider
	 * already holds that value, no event fires and nothing is reloaded.
	 */
	void first_actionPerformed(ActionEvent event) {
		part = 0;
		slider.setValue(part);
	}

	void prev_actionPerformed(ActionEvent event) {
		// Clamped at 0, so prev on the first block leaves the slider unchanged and triggers no
		// reload.
		if (part > 0) part--;
		slider.setValue(part);
	}

	void next_actionPerformed(ActionEvent event) {
		// Clamped at maxPart. With maxPart 3 and part 3, next leaves part at 3 and does not
		// reload.
		if (part < maxPart) part++;
		slider.setValue(part);
	}

	void last_actionPerformed(ActionEvent event) {
		part = maxPart;
		slider.setValue(part);
	}

	static class SymWindow extends WindowAdapter {
		private final RestoreResultsDialog	dialog;

		SymWindow(RestoreResultsDialog dialog) {
			this.dialog = dialog;
		}

		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog) dialog.RestoreResultsDialog_windowOpened(event);
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog) dialog.RestoreResultsDialog_windowClosing(event);
		}
	}

	/**
	 * Runs once the window is shown, after placement and the inset adjustment, so the captured
	 * initial bounds reflect the final on-screen geometry.
	 */
	void RestoreResultsDialog_windowOpened(WindowEvent event) {
		try {
			// Focus problems are ignored, and bounds capture still happens.
			OK.requestFocus();
		}
		catch (Exception e) {
		}
		initInitialBounds();
	}

	public void RestoreResultsDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	class SymAdjustment implements AdjustmentListener {
		public void adjustmentValueChanged(AdjustmentEvent e) {
			// isBottom holds when the thumb reaches the end: value 900 plus visible amount 100
			// equals maximum 1000.
			boolean isTop = (e.getValue() == e.getAdjustable().getMinimum());
			boolean isBottom = (e.getValue() + e.getAdjustable().getVisibleAmount() == e.getAdjustable().getMaximum());

		}
	}

	/**
	 * Hides the dialog, resets it to the field-tab bounds so Placer.saveBounds records that
	 * geometry even when closed from a log tab, then disposes it. Any exception is swallowed, so a
	 * failure may leave the dialog undisposed.
	 */
	private void doDisposeAction() {
		try {
			setVisible(false);
			setBounds(getInitialBounds());
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception ex) {
		}
	}

	void initInitialBounds() {
		// Only the first call records bounds. Later calls keep the stored value.
		if (initialBounds == null) initialBounds = getBounds();
	}

	void setInitialBounds(Rectangle r) {
		initialBounds = r;
	}

	/**
	 * Lazily captures the current bounds if called before windowOpened, for example by an early
	 * tab change or resize.
	 */
	Rectangle getInitialBounds() {
		if (initialBounds == null) initInitialBounds();
		return initialBounds;
	}

	void initListingBounds() {
		// The default is the parent frame's bounds, so log tabs open over the parent. Without
		// parent, which only the five-argument constructor sets, the screen is used as in centerParent.
		if (listingBounds == null) {
			if (parent != null) {
				listingBounds = parent.getBounds();
			}
			else {
				Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
				listingBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
			}
		}
	}

	public Rectangle getListingBounds() {
		// Lazily defaults to the parent or screen bounds on first use.
		if (listingBounds == null) initListingBounds();
		return listingBounds;
	}

	public void setListingBounds(Rectangle r) {
		listingBounds = r;
	}

	public String getCVSId() {
		final String CVSId = "$Id: RestoreResultsDialog.java,v 1.45 2008/11/21 12:56:32 devuser Exp $";
		return CVSId;
	}

	/**
	 * Empty until fillDialog has loaded a record.
	 */
	public String getRestoreId() {

		return restoreId;
	}

	public void setRestoreId(String restoreId) {
		// The id is trimmed so padded values do not end up in log file names. The argument must
		// not be null.
		this.restoreId = restoreId.trim();
	}

	/**
	 * Getter method for the {@link #dataAccess} instance variable.
	 * 
	 * @return Value of the instance variable 'dataAccess'
	 */
	public RestoreResultsDataAccess getDataAccess() {
		if (dataAccess == null) {
			// Built with whatever connection is set at the time, even a null one, and reused until
			// cleared.
			dataAccess = new RestoreResultsDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * Getter method for the {@link #dbConnection} instance variable.
	 * 
	 * @return Value of the instance variable 'dbConnection'
	 */
	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * Setter method for the {@link #dbConnection} instance variable.
	 * 
	 * @param dbConnection
	 *          Value to set for the instance variable 'dbConnection'
	 */

	public void setServerConnection(LocalDBConns dbConnection) {
		// Clearing the cached data access makes the next getDataAccess call build one for the new
		// connection. Fields already shown are not reloaded.
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * Setter method for the {@link #dataAccess} instance variable.
	 * 
	 * @param dataAccess Value to set for the instance variable 'dataAccess'
	 */
	public void setDataAccess(RestoreResultsDataAccess dataAccess) {
		// Allows a prepared data-access object to be injected. Passing null forces a rebuild on
		// next use.
		this.dataAccess = dataAccess;
	}
}

/*
 * Shows a modal dialog with the details of one backup result and its logs. A constructor builds
 * six tabs. It then looks up a Result, either by task, counter and start time or by saveset,
 * through ResultsDataAccess. It copies the values into read-only fields and, for some fdi types,
 * removes the pre and post log tabs. Log tabs are filled only when selected: through
 * CajoInfoAccess if the ini setting useInfoService is missing or "1", otherwise through
 * SesamRemoteShell, and large main logs are paged block by block with a slider and buttons.
 * Separate bounds are kept for the info tabs and the log tabs, and the info bounds are saved
 * through Placer when the dialog closes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.ResultsDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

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
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ResultsDialog extends JDialog {
	
	private static final long serialVersionUID = 926745930581055819L;
	/** The entries of fields */
	String sTask, sStartTime, sCnt, sSaveset = null, sTitle;
	/**
	 * Each flag records that a log area already holds its text, so selecting that tab again does
	 * not fetch it again; the remote-shell path and the pre/post info-service paths set them.
	 */
	boolean notPFilled = false, prePFilled = false, postPFilled = false;
	/**
	 * Server connection used for the result lookup, the remote file access and the remote shell;
	 * in master mode its server name also goes into the title.
	 */
	LocalDBConns dbConnection;
	boolean useEncryption = false, useCompression = false;
	/**
	 * The parent frame, from which this dialog was started.
	 */
	JFrame parent;
	/** The dialogs initial bounds */
	Rectangle initialBounds = null;
	/** The dialogs listing bounds */
	Rectangle listingBounds = null;

	/** Aktuelle Position im Result File + Ausgabe auf Textarea */
	long partSize = 65535;
	/**
	 * Zero-based index of the log block shown now; it is kept equal to the slider value, and the
	 * navigation buttons keep it within 0..maxPart.
	 */
	int part = 0;
	/**
	 * Highest block index, computed as remote file length divided by partSize; a file of 200000
	 * gives 200000 / 65535 = 3, so blocks 0..3.
	 */
	int maxPart = 1;

	/**
	 * Prefix put before each line of the error texts written into the log area.
	 */
	final String THREESTARS = "*** ";

	private ResultsDataAccess dataAccess = null;
	private String serverName = null;

	/**
	 * The Result loaded by fillDialog; it stays null when the lookup finds nothing, and switchTabs
	 * then leaves every tab in place.
	 */
	private Result result;

	/**
	 * The dialog's constructor
	 */
	private ResultsDialog(JFrame parent) {
		// Builds every component with absolute bounds on null layouts. The field initializers
		// below run before this body, so all widgets already exist here.
		super(parent);
		setModal(true);

		getContentPane().setLayout(new BorderLayout(0, 0));
		// This size excludes window decorations; addNotify later grows it once by the insets.
		setSize(521, 397);
		setVisible(false);

		// The tabs are added in a fixed order: three info panels, then the main, pre and post log
		// panes. The setTitleAt indices 0..5 below and the "index > 2" tests elsewhere depend on
		// this order.
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		tabbedPane.setBounds(0, 0, 521, 362);
		eigen1Panel.setLayout(null);
		tabbedPane.add(eigen1Panel);
		eigen1Panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		eigen1Panel.setBounds(2, 27, 516, 332);
		eigen1Panel.setVisible(false);
		fdi_typLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fdi_typLabel.setText(LocalStrings.getString("ResultsDialog.Label_Type"));
		eigen1Panel.add(fdi_typLabel);
		fdi_typLabel.setForeground(Color.black);
		fdi_typLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		fdi_typLabel.setBounds(127, 34, 120, 21);
		fdi_typTField.setEditable(false);
		eigen1Panel.add(fdi_typTField);
		fdi_typTField.setBounds(265, 34, 240, 21);
		lbl_cntLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_cntLabel.setText(LocalStrings.getString("ResultsDialog.Label_Media_number")); //$NON-NLS-1$
		eigen1Panel.add(lbl_cntLabel);
		lbl_cntLabel.setForeground(Color.black);
		lbl_cntLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lbl_cntLabel.setBounds(127, 95, 120, 21);
		lbl_cntTField.setEditable(false);
		eigen1Panel.add(lbl_cntTField);
		lbl_cntTField.setBounds(265, 95, 240, 21);
		client_idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		client_idLabel.setText(LocalStrings.getString("ResultsDialog.Label_Client_num")); //$NON-NLS-1$
		eigen1Panel.add(client_idLabel);
		client_idLabel.setForeground(Color.black);
		client_idLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		client_idLabel.setBounds(127, 228, 120, 21);
		client_idLabel.setVisible(false);
		client_idTField.setEditable(false);
		eigen1Panel.add(client_idTField);
		client_idTField.setBounds(265, 228, 240, 21);
		client_idTField.setVisible(false);
		savesetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		savesetLabel.setText(LocalStrings.getString("ResultsDialog.Label_Saveset")); //$NON-NLS-1$
		eigen1Panel.add(savesetLabel);
		savesetLabel.setForeground(Color.black);
		savesetLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		savesetLabel.setBounds(127, 10, 120, 21);
		savesetTField.setEditable(false);
		eigen1Panel.add(savesetTField);
		savesetTField.setBounds(265, 10, 240, 21);
		blocksLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		blocksLabel.setText(LocalStrings.getString("ResultsDialog.Label_Size")); //$NON-NLS-1$
		eigen1Panel.add(blocksLabel);
		blocksLabel.setForeground(Color.black);
		blocksLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		blocksLabel.setBounds(127, 119, 120, 21);
		blocksTField.setEditable(false);
		eigen1Panel.add(blocksTField);
		blocksTField.setBounds(265, 119, 240, 21);
		mediaBitmap1.setBorderPainted(false);
		mediaBitmap1.setText("mediaBitmap");
		mediaBitmap1.setActionCommand("jbutton");
		eigen1Panel.add(mediaBitmap1);
		mediaBitmap1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaBitmap1.setBounds(9, 12, 111, 220);
		msgLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		msgLabel.setText(LocalStrings.getString("ResultsDialog.Label_Message")); //$NON-NLS-1$
		eigen1Panel.add(msgLabel);
		msgLabel.setForeground(Color.black);
		msgLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		msgLabel.setBounds(9, 258, 100, 21);
		mediaPoolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		mediaPoolLabel.setText(LocalStrings.getString("ResultsDialog.Label_Media_pool")); //$NON-NLS-1$
		eigen1Panel.add(mediaPoolLabel);
		mediaPoolLabel.setForeground(Color.black);
		mediaPoolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaPoolLabel.setBounds(127, 58, 120, 21);
		mediaPoolTField.setEditable(false);
		eigen1Panel.add(mediaPoolTField);
		mediaPoolTField.setBounds(265, 58, 240, 21);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setText(LocalStrings.getString("ResultsDialog.Label_Used_labels")); //$NON-NLS-1$
		eigen1Panel.add(label);
		label.setForeground(Color.black);
		label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		label.setBounds(127, 151, 120, 21);
		msgTPane.setEditable(false);
		msgTPane.setBorder(lineBorder1);
		eigen1Panel.add(msgTPane);
		msgTPane.setBounds(127, 258, 378, 53);
		labelScrollPane.setOpaque(true);
		eigen1Panel.add(labelScrollPane);
		labelScrollPane.setBounds(265, 150, 240, 68);
		labelList.setVisibleRowCount(7);
		labelScrollPane.getViewport().add(labelList);
		labelList.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelList.setBounds(0, 0, 237, 65);
		eigen2Panel.setLayout(null);
		tabbedPane.add(eigen2Panel);
		eigen2Panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		eigen2Panel.setBounds(2, 27, 516, 332);
		eigen2Panel.setVisible(false);
		taskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		taskLabel.setText(LocalStrings.getString("ResultsDialog.Label_Task")); //$NON-NLS-1$
		eigen2Panel.add(taskLabel);
		taskLabel.setForeground(Color.black);
		taskLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		taskLabel.setBounds(127, 34, 120, 22);
		taskTField.setEditable(false);
		eigen2Panel.add(taskTField);
		taskTField.setBounds(265, 34, 240, 21);
		stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stateLabel.setText(LocalStrings.getString("ResultsDialog.Label_State")); //$NON-NLS-1$
		eigen2Panel.add(stateLabel);
		stateLabel.setForeground(Color.black);
		stateLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		stateLabel.setBounds(127, 10, 120, 22);
		stateTField.setEditable(false);
		eigen2Panel.add(stateTField);
		stateTField.setBounds(265, 10, 240, 21);
		start_timLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		start_timLabel.setText(LocalStrings.getString("ResultsDialog.Label_Start_time")); //$NON-NLS-1$
		eigen2Panel.add(start_timLabel);
		start_timLabel.setForeground(Color.black);
		start_timLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		start_timLabel.setBounds(127, 184, 120, 22);
		start_timTField.setEditable(false);
		eigen2Panel.add(start_timTField);
		start_timTField.setBounds(265, 184, 240, 21);
		stop_timLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stop_timLabel.setText(LocalStrings.getString("ResultsDialog.Label_Stop_time")); //$NON-NLS-1$
		eigen2Panel.add(stop_timLabel);
		stop_timLabel.setForeground(Color.black);
		stop_timLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		stop_timLabel.setBounds(127, 208, 120, 22);
		stop_timTField.setEditable(false);
		eigen2Panel.add(stop_timTField);
		stop_timTField.setBounds(265, 208, 240, 21);
		cntLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cntLabel.setText(LocalStrings.getString("ResultsDialog.Label_Cycle_number")); //$NON-NLS-1$
		eigen2Panel.add(cntLabel);
		cntLabel.setForeground(Color.black);
		cntLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cntLabel.setBounds(127, 160, 120, 22);
		cntTField.setEditable(false);
		eigen2Panel.add(cntTField);
		cntTField.setBounds(265, 160, 240, 21);
		drive_numLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		drive_numLabel.setText(LocalStrings.getString("ResultsDialog.Label_Drive")); //$NON-NLS-1$
		eigen2Panel.add(drive_numLabel);
		drive_numLabel.setForeground(Color.black);
		drive_numLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		drive_numLabel.setBounds(127, 124, 120, 22);
		drive_numTField.setEditable(false);
		eigen2Panel.add(drive_numTField);
		drive_numTField.setBounds(265, 124, 240, 21);
		datumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		datumLabel.setText(LocalStrings.getString("ResultsDialog.Label_Backup_day")); //$NON-NLS-1$
		eigen2Panel.add(datumLabel);
		datumLabel.setForeground(Color.black);
		datumLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		datumLabel.setBounds(127, 232, 120, 22);
		datumLabel.setVisible(false);
		datumTField.setEditable(false);
		eigen2Panel.add(datumTField);
		datumTField.setBounds(265, 232, 240, 21);
		datumTField.setVisible(false);
		clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		clientLabel.setText(LocalStrings.getString("ResultsDialog.Label_Client")); //$NON-NLS-1$
		eigen2Panel.add(clientLabel);
		clientLabel.setForeground(Color.black);
		clientLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		clientLabel.setBounds(127, 100, 120, 22);
		clientTField.setEditable(false);
		eigen2Panel.add(clientTField);
		clientTField.setBounds(265, 100, 240, 21);
		locationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		locationLabel.setText(LocalStrings.getString("ResultsDialog.Label_Location")); //$NON-NLS-1$
		eigen2Panel.add(locationLabel);
		locationLabel.setForeground(Color.black);
		locationLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		locationLabel.setBounds(127, 76, 120, 22);
		locationTField.setEditable(false);
		eigen2Panel.add(locationTField);
		locationTField.setBounds(265, 76, 240, 21);
		mediaBitmap2.setBorderPainted(false);
		mediaBitmap2.setText("mediaBitmap");
		mediaBitmap2.setActionCommand("jbutton");
		eigen2Panel.add(mediaBitmap2);
		mediaBitmap2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaBitmap2.setBounds(9, 12, 111, 220);
		sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sourceLabel.setText(LocalStrings.getString("ResultsDialog.Label_Source")); //$NON-NLS-1$
		eigen2Panel.add(sourceLabel);
		sourceLabel.setForeground(Color.black);
		sourceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		sourceLabel.setBounds(9, 258, 100, 22);
		sourceTField.setEditable(false);
		eigen2Panel.add(sourceTField);
		sourceTField.setBounds(127, 256, 378, 21);
		excludeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		excludeLabel.setText(LocalStrings.getString("ResultsDialog.Label_Exclude_List")); //$NON-NLS-1$
		eigen2Panel.add(excludeLabel);
		excludeLabel.setForeground(Color.black);
		excludeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		excludeLabel.setBounds(9, 281, 100, 22);
		excludeTField.setEditable(false);
		eigen2Panel.add(excludeTField);
		excludeTField.setBounds(127, 280, 378, 21);
		eigen3Panel.setLayout(null);
		tabbedPane.add(eigen3Panel);
		eigen3Panel.setBounds(2, 27, 516, 332);
		eigen3Panel.setVisible(false);
		cryptLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cryptLabel.setText(LocalStrings.getString("ResultsDialog.Label_Encryption")); //$NON-NLS-1$
		eigen3Panel.add(cryptLabel);
		cryptLabel.setForeground(Color.black);
		cryptLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cryptLabel.setBounds(127, 76, 120, 22);
		mediaBitmap3.setBorderPainted(false);
		mediaBitmap3.setText("mediaBitmap");
		mediaBitmap3.setActionCommand("jbutton");
		eigen3Panel.add(mediaBitmap3);
		mediaBitmap3.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaBitmap3.setBounds(9, 12, 111, 220);
		crypt.setEditable(false);
		eigen3Panel.add(crypt);
		crypt.setBounds(265, 76, 240, 21);
		compressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		compressLabel.setText(LocalStrings.getString("ResultsDialog.Label_Compression")); //$NON-NLS-1$
		eigen3Panel.add(compressLabel);
		compressLabel.setForeground(Color.black);
		compressLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		compressLabel.setBounds(127, 100, 120, 22);
		compress.setEditable(false);
		eigen3Panel.add(compress);
		compress.setBounds(265, 100, 240, 21);
		notScrollPane.setOpaque(true);
		tabbedPane.add(notScrollPane);
		notScrollPane.setBounds(2, 27, 516, 332);
		notScrollPane.setVisible(false);
		notArea.setEditable(false);
		notScrollPane.getViewport().add(notArea);
		notArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		notArea.setBounds(0, 0, 513, 329);
		preScrollPane.setOpaque(true);
		tabbedPane.add(preScrollPane);
		preScrollPane.setBounds(2, 27, 516, 332);
		preScrollPane.setVisible(false);
		preArea.setEditable(false);
		preScrollPane.getViewport().add(preArea);
		preArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		preArea.setBounds(0, 0, 513, 329);
		postScrollPane.setOpaque(true);
		tabbedPane.add(postScrollPane);
		postScrollPane.setBounds(2, 27, 516, 332);
		postScrollPane.setVisible(false);
		postArea.setEditable(false);
		postScrollPane.getViewport().add(postArea);
		postArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		postArea.setBounds(0, 0, 513, 329);
				// Info tab 1 is selected before any change listener is registered, so this
				// selection does not trigger a log fetch.
				tabbedPane.setSelectedComponent(eigen1Panel);
		tabbedPane.setSelectedIndex(0);
		// Titles are set by position, so they must follow the order in which the six components
		// were added above.
		tabbedPane.setTitleAt(0, LocalStrings.getString("ResultsDialog.Pane_Info1")); //$NON-NLS-1$
		tabbedPane.setTitleAt(1, LocalStrings.getString("ResultsDialog.Pane_Info2")); //$NON-NLS-1$
		tabbedPane.setTitleAt(2, LocalStrings.getString("ResultsDialog.Pane_Info3")); //$NON-NLS-1$
		tabbedPane.setTitleAt(3, LocalStrings.getString("ResultsDialog.Pane_Protocol")); //$NON-NLS-1$
		tabbedPane.setTitleAt(4, LocalStrings.getString("ResultsDialog.Pane_Pre_log")); //$NON-NLS-1$
		tabbedPane.setTitleAt(5, LocalStrings.getString("ResultsDialog.Pane_Post_log")); //$NON-NLS-1$
		lineBorder1.setLineColor(Color.gray);
				// The south panel holds the block label, the navigation buttons, the slider and
				// Ok, all right-aligned; navigation stays hidden until a log is paged.
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 362, 521, 35);
		partLabel.setForeground(Color.black);
		partLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		partLabel.setBounds(127, 10, 120, 21);
		buttonPanel.add(partLabel);
		first.setText(LocalStrings.getString("ResultsDialog.Button_first")); //$NON-NLS-1$
		buttonPanel.add(first);
		first.setFont(new Font("Tahoma", Font.PLAIN, 11));
		first.setEnabled(false);
		prev.setText(LocalStrings.getString("ResultsDialog.Button_prev")); //$NON-NLS-1$
		buttonPanel.add(prev);
		prev.setFont(new Font("Tahoma", Font.PLAIN, 11));
		prev.setEnabled(false);
		// Starts as the range 0..1; fillTextAreaViaInfoService widens the maximum to maxPart when
		// a log is split into blocks.
		slider.setMinimum(0);
		slider.setMaximum(1);
		slider.setRequestFocusEnabled(false);
		slider.setDoubleBuffered(true);
		slider.setValue(0);
		buttonPanel.add(slider);
		slider.setForeground(Color.black);
		slider.setFont(new Font("Tahoma", Font.PLAIN, 11));
		next.setText(LocalStrings.getString("ResultsDialog.Button_next")); //$NON-NLS-1$
		buttonPanel.add(next);
		next.setFont(new Font("Tahoma", Font.PLAIN, 11));
		next.setEnabled(false);
		last.setText(LocalStrings.getString("ResultsDialog.Button_last")); //$NON-NLS-1$
		buttonPanel.add(last);
		last.setFont(new Font("Tahoma", Font.PLAIN, 11));
		last.setEnabled(false);
		Ok.setText(LocalStrings.getString("ResultsDialog.Button_Ok")); //$NON-NLS-1$
		buttonPanel.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelList.setSelectedIndex(1);
		mediaBitmap1.setIcon(imageIcon1);
		mediaBitmap2.setIcon(imageIcon1);
		mediaBitmap3.setIcon(imageIcon1);

		// event listener registration
		SymAction lSymAction = new SymAction();
		// One SymAction serves all five buttons and dispatches on the event source.
		first.addActionListener(lSymAction);
		prev.addActionListener(lSymAction);
		next.addActionListener(lSymAction);
		last.addActionListener(lSymAction);
		Ok.addActionListener(lSymAction);
		SymChange lSymChange = new SymChange();
		// Tab changes trigger a deferred log fetch; slider changes load a different block.
		tabbedPane.addChangeListener(lSymChange);
		slider.addChangeListener(lSymChange);
		// Window events set focus and capture the initial bounds on open, and dispose the dialog
		// on close.
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
		SymComponent aSymComponent = new SymComponent(this);
		addComponentListener(aSymComponent);
		// SymComponent forwards only events whose source is the dialog itself, so events from
		// notArea pass through both handlers without effect.
		notArea.addComponentListener(aSymComponent);
		// Hides the paging controls until a paged log is shown.
		enableNavigationButtons(false);
	}

	/**
	 * The dialogs constructor.
	 * @param parent the parent frame
	 * @param task
	 * @param startTime
	 * @param cnt
	 */
	public ResultsDialog(JFrame parent, String task, String startTime, String cnt, LocalDBConns dbConnection) {
		// The private constructor builds the widgets first, so the fields set next can rely on
		// them.
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		// Converts the stored timestamp text into the display form used in the title.
		Date d = DateUtils.timeStampStrToDate(startTime);
		String timeForTitle = DateUtils.dateToDateTimeStr(d);
		sTitle = LocalStrings.getString("ResultsDialog.Title_Task") + task + LocalStrings.getString("ResultsDialog.Title_started_at") + timeForTitle; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		// In master mode "0" the title is plain; with any other value the server name of the
		// connection is added in brackets.
		if ("0".equals(Globals.getClipped("masterMode"))) //$NON-NLS-1$
			setTitle(sTitle);
		else
			setTitle(sTitle + LocalStrings.getString("ResultsDialog.Title_Server") + dbConnection.getServerName() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ 
		// Uses the saved placement if Placer has one, otherwise centers on the parent frame.
		if (!Placer.retrieveBounds(this)) {
			centerParent();
		}

		// fill text fields
		sTask = task;
		sStartTime = startTime;
		sCnt = cnt;
		// checkFeatures must run before fillDialog, which reads its flags, and switchTabs must run
		// after it, because it needs the loaded result.
		checkFeatures();
		fillDialog();
		switchTabs();
	}

	/**
	 * The dialogs constructor.
	 * @param parent the parent frame
	 * @param saveset the saveset to show
	 */
	public ResultsDialog(JFrame parent, String saveset, LocalDBConns dbConnection) {
		// Variant that looks up the result by saveset; sTask, sStartTime and sCnt start as null
		// and fillDialog copies them from the result.
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		sSaveset = saveset;
		checkFeatures();
		fillDialog();
		switchTabs();
		// The title is built after fillDialog because it comes from the filled task and start time
		// fields; the start part is added only when that field is not empty.
		sTitle = LocalStrings.getString("ResultsDialog.Title_Task") + taskTField.getText(); //$NON-NLS-1$
		if (!(start_timTField.getText().equals("")))
			sTitle += LocalStrings.getString("ResultsDialog.Title_started_at") + start_timTField.getText();
		setTitle(sTitle + LocalStrings.getString("ResultsDialog.Title_Server") + dbConnection.getServerName() + "]"); //$NON-NLS-1$ //$NON-NLS-2$

		// Placement comes last, once the title is set.
		if (!Placer.retrieveBounds(this)) {
			centerParent();
		}
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Centers on the whole screen; for a 1280x1024 screen and a 521x397 dialog the location
	 * becomes ((1280-521)/2, (1024-397)/2) = (379, 313).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		SesamLogger.getInstanceForClient().debug("centerScreen().dim=" + dim); //$NON-NLS-1$
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Centers the dialog relative to the parent frame.
	 * 
	 * @see de.dorrora.sesam.gui.client.ResultsDialog#centerScreen
	 */
	public void centerParent() {
		// Without a parent frame, the full screen takes the place of the frame bounds.
		Rectangle frameBounds = null;
		if (parent != null)
			frameBounds = parent.getBounds();
		else {
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
		}

		Dimension size = getSize();
		// Places the middle of the dialog over the middle of the frame; for a frame at (100,50) of
		// size 800x600 and a 521x397 dialog, x = 100+400-260 = 240 and y = 50+300-198 = 152, with
		// integer division.
		setLocation(frameBounds.x + frameBounds.width / 2 - size.width / 2, frameBounds.y + frameBounds.height / 2
				- size.height / 2);
		toFront();
		requestFocus();
	}

	/**
	 * The size is read before super.addNotify creates the native window, because only then are the
	 * insets known. The guard makes the insets be added only once, even if addNotify runs again.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;
	/**
	 * These field initializers run right after the JDialog super call and before the constructor
	 * body, even though they appear below it in the source.
	 */
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel eigen1Panel = new JPanel();
	JLabel fdi_typLabel = new JLabel();
	JTextField fdi_typTField = new JTextField();
	JLabel lbl_cntLabel = new JLabel();
	JTextField lbl_cntTField = new JTextField();
	JLabel client_idLabel = new JLabel();
	JTextField client_idTField = new JTextField();
	JLabel savesetLabel = new JLabel();
	JTextField savesetTField = new JTextField();
	JLabel blocksLabel = new JLabel();
	JTextField blocksTField = new JTextField();
	JButton mediaBitmap1 = new JButton();
	JLabel msgLabel = new JLabel();
	JLabel mediaPoolLabel = new JLabel();
	JTextField mediaPoolTField = new JTextField();
	JLabel label = new JLabel();
	JTextPane msgTPane = new JTextPane();
	JScrollPane labelScrollPane = new JScrollPane();
	JList labelList = new JList();
	JPanel eigen2Panel = new JPanel();
	JLabel taskLabel = new JLabel();
	JTextField taskTField = new JTextField();
	JLabel stateLabel = new JLabel();
	JTextField stateTField = new JTextField();
	JLabel start_timLabel = new JLabel();
	JTextField start_timTField = new JTextField();
	JLabel stop_timLabel = new JLabel();
	JTextField stop_timTField = new JTextField();
	JLabel cntLabel = new JLabel();
	JTextField cntTField = new JTextField();
	JLabel drive_numLabel = new JLabel();
	JTextField drive_numTField = new JTextField();
	JLabel datumLabel = new JLabel();
	JTextField datumTField = new JTextField();
	JLabel clientLabel = new JLabel();
	JTextField clientTField = new JTextField();
	JLabel locationLabel = new JLabel();
	JTextField locationTField = new JTextField();
	JButton mediaBitmap2 = new JButton();
	JLabel sourceLabel = new JLabel();
	JTextField sourceTField = new JTextField();
	JLabel excludeLabel = new JLabel();
	JTextField excludeTField = new JTextField();
	JPanel eigen3Panel = new JPanel();
	JLabel cryptLabel = new JLabel();
	JButton mediaBitmap3 = new JButton();
	JTextField crypt = new JTextField();
	JLabel compressLabel = new JLabel();
	JTextField compress = new JTextField();
	JScrollPane notScrollPane = new JScrollPane();
	JEditorPane notArea = new JEditorPane();
	JScrollPane preScrollPane = new JScrollPane();
	JTextArea preArea = new JTextArea();
	JScrollPane postScrollPane = new JScrollPane();
	JTextArea postArea = new JTextArea();
	LineBorder lineBorder1 = new LineBorder();
	JPanel buttonPanel = new JPanel();
	JLabel partLabel = new JLabel();
	JButton first = new JButton();
	JButton prev = new JButton();
	JButton next = new JButton();
	JButton last = new JButton();
	JCancelButton Ok = new JCancelButton();
	JSlider slider = new JSlider();
    /**
     * Shared image provider; the icon below is taken from it once and set on all three mediaBitmap
     * buttons.
     */
    ImageIcons imageIcons = ImageIcons.getInstance();

	ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("resultsdialog"));

	/**
	 * Always enables both the encryption and the compression display; fillDialog reads these
	 * flags.
	 */
	void checkFeatures() {
		useCompression = true;
		useEncryption = true;
	}

	/**
	 * Loads the Result, by task/counter/start time when no saveset was given and by saveset
	 * otherwise. It writes each non-null value into its read-only field, so null values leave the
	 * field empty. The task, date and counter values fill sTask, sStartTime and sCnt only where
	 * these are still null.
	 */
	void fillDialog() {
		FormatedDate fd = new FormatedDate();

		if (sSaveset == null){
			String task = sTask;
			String cnt = sCnt;
			String startTim = sStartTime;
			result = getDataAccess().getResultViaStartTim(task, cnt, startTim);
		}
		else{
			String saveset = sSaveset;
			result = getDataAccess().getResult(saveset);
		}
		String savesetString = ""; //$NON-NLS-1$
		String stat = ""; //$NON-NLS-1$
		String s = null;

		// Everything down to the compression field runs only when the lookup found a result.
		if (result != null) {
			s = result.getTask();
			if (s != null) {
				if (sTask == null)
					sTask = s;
				taskTField.setText(s);
			}
			s = result.getSesamDate();
			if (s != null) {
				if (sStartTime == null)
					sStartTime = s;
				datumTField.setText(s);
			}
			s = result.getCnt();
			if (s != null) {
				if (sCnt == null)
					sCnt = s;
				cntTField.setText(s);
			}
			s = result.getFdiType();
			if (s != null) {
				fdi_typTField.setText(s);
			}
			s = result.getLblCnt();
			if (s != null) {
				lbl_cntTField.setText(s);
			}
			s = result.getDriveNum();
			if (s != null) {
				drive_numTField.setText(s);
			}
			s = result.getClientId();
			if (s != null) {
				client_idTField.setText(s);
			}
			s = result.getClient();
			if (s != null) {
				clientTField.setText(s);
			}
			s = result.getLocation();
			if (s != null) {
				locationTField.setText(s);
			}
			s = result.getSource();
			if (s != null) {
				sourceTField.setText(s);
			}
			s = result.getExclude();
			if (s != null) {
				excludeTField.setText(s);
			}
			s = result.getSaveset();
			if (s != null) {
				savesetTField.setText(s);
				savesetString = s;
			}

			// Start and stop times are formatted for display; a formatting failure leaves the
			// field empty and does not stop filling.
			s = result.getStartTime();
			if (s != null) {
				try {
					start_timTField.setText(fd.toGUI(s, ""));
				} catch (Exception e) {
					/*
					 * Fehler führt nicht zum Abbruch
					 */
				}
			}
			s = result.getStopTime();
			if (s != null) {
				try {
					stop_timTField.setText(fd.toGUI(s, ""));
				} catch (Exception e) {
					/*
					 * Fehler führt nicht zum Abbruch
					 */
				}
			}

			// Maps state codes to text, both letters of either case and digits; for example "0"
			// gives Successful, "X" gives Error and "+" gives Initialization. A null state gives
			// Undefined, and any code not listed is shown as it came.
			stat = result.getState();
			if (stat == null)
				stat = LocalStrings.getString("ResultsDialog._Undefined");
			else if (stat.equals("q") || stat.equals("Q"))
				stat = LocalStrings.getString("ResultsDialog._In_queue");
			else if (stat.equals("a") || stat.equals("A"))
				stat = LocalStrings.getString("ResultsDialog._Active");
			else if (stat.equals("c") || stat.equals("C"))
				stat = LocalStrings.getString("ResultsDialog._Cancelled");
			else if (stat.equals("E") || stat.equals("X"))
				stat = LocalStrings.getString("ResultsDialog._Error");
			else if (stat.equals("S") || stat.equals("0"))
				stat = LocalStrings.getString("ResultsDialog._Successful");
			else if (stat.equals("I") || stat.equals("1"))
				stat = LocalStrings.getString("ResultsDialog._Info");
			else if (stat.equals("L") || stat.equals("2"))
				stat = LocalStrings.getString("ResultsDialog._Error");
			else if (stat.equals("C") || stat.equals("3"))
				stat = LocalStrings.getString("ResultsDialog._Cancelled");
			else if (stat.equals("-") || stat.equals("+"))
				stat = LocalStrings.getString("ResultsDialog._Initialization");
			stateTField.setText(stat);

			s = result.getBlocks();
			if (s != null) {
				blocksTField.setText(s);
			}

			s = result.getMsg();
			if (s != null) {
				msgTPane.setText(s);
			}

			s = result.getMediaPool();
			if (s != null) {
				mediaPoolTField.setText(s);
			}

			// A null crypt flag shows Not available, "1" or "b" shows the ResultsDialog.bf64 text,
			// "a" shows the ResultsDialog.aes256 text, and any other value shows Off.
			if (useEncryption) {
				String cryptFlag = result.getCryptFlag();
				if (cryptFlag == null)
					crypt.setText(LocalStrings.getString("ResultsDialog.Textfield_Not_available"));
				else if (cryptFlag.equals("1") || cryptFlag.equals("b"))
					crypt.setText(LocalStrings.getString("ResultsDialog.bf64")); //$NON-NLS-1$
				else if (cryptFlag.equals("a"))
					crypt.setText(LocalStrings.getString("ResultsDialog.aes256")); //$NON-NLS-1$
				else
					crypt.setText(LocalStrings.getString("ResultsDialog.Textfield_Off"));
			}

			if (useCompression) {
				String compressFlag = result.getCompressFlag();
				// Compression shows On only for the exact flag "1"; null or any other value shows
				// Off.
				if (compressFlag != null && compressFlag.equals("1"))
					compress.setText(LocalStrings.getString("ResultsDialog.Textfield_On"));
				else
					compress.setText(LocalStrings.getString("ResultsDialog.Textfield_Off"));
			} else {
				compress.setText(LocalStrings.getString("ResultsDialog.Textfield_Not_available"));
			}
		} else {
			// With no result, an error message is shown. Disposal is deferred to the event queue,
			// so the constructor that called this method can finish first.
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ResultsDialog.Dialog_The_requested_data_are")
							+ LocalStrings.getString("ResultsDialog.Dialog_No_longer_availabele"), sTitle,
					JOptionPane.ERROR_MESSAGE);
			/* Dialog asynchron schließen */
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						doDisposeAction();
					} catch (Exception e) {
						/* wenn hier was schief lauft, dann lieber abbrechen */
					}
				}
			});
		}
		
		// The used-labels list is loaded by saveset text after either branch.
		Vector labels = getDataAccess().getLabelFromResultLbls(savesetString);
		labelList.setListData(labels);
	}

	/**
	 * For fdi types G, S, M, N and X the pre and post log tabs are removed, leaving indices 0..3.
	 * The main log pane keeps index 3, so the "index > 2" bounds checks still apply to it.
	 */
	private void switchTabs() {
		if (result == null)
			return;
		if ("G".equals(result.getFdiType()) ||
				"S".equals(result.getFdiType()) ||
				"M".equals(result.getFdiType()) ||
				"N".equals(result.getFdiType()) ||
				"X".equals(result.getFdiType()))
			{
			tabbedPane.remove(preScrollPane);
			tabbedPane.remove(postScrollPane);
		}
	}

	/**
	 * The initial bounds are restored before saving, so Placer stores the geometry of the info
	 * tabs even when the dialog closes on a log tab. Any exception during closing is ignored.
	 */
	protected void doDisposeAction() {
		try {
			setVisible(false);
			setBounds(getInitialBounds());
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	// Called by fillTextAreaViaInfoService
	private String makeProtocolName(String logType) {
		// Builds task-date_counter_saveset.type from the filled fields. The date text must have
		// year, month and day at positions 0-4, 5-7 and 8-10, so "YYYY-MM-DD..." becomes
		// "YYYYMMDD". The saveset field must hold at least two characters and logType at least
		// three.
		StringBuffer sb = new StringBuffer();
		sb.append(taskTField.getText());
		sb.append("-");
		sb.append(datumTField.getText().substring(0, 4));
		sb.append(datumTField.getText().substring(5, 7));
		sb.append(datumTField.getText().substring(8, 10));
		sb.append("_");
		// Left-pads the counter to three digits: 7 gives "007", 42 gives "042" and 123 stays
		// "123". Non-numeric text parses as 0 and gets "00" put in front.
		int i = 0;
		try {
			i = Integer.parseInt(cntTField.getText());
		} catch (NumberFormatException e) {
		}
		if (i < 10)
			sb.append("00");
		else if (i < 100)
			sb.append("0");
		sb.append(cntTField.getText());
		sb.append("_");
		sb.append(savesetTField.getText().substring(0, 2));
		sb.append(".");
		// Only the first three letters of the type are kept, so "post" becomes "pos".
		sb.append(logType.substring(0, 3));
		return sb.toString();
	}

	/**
	 * Routes each button event to its handler by comparing the source with the button fields.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == first)
				first_actionPerformed(event);
			if (object == prev)
				prev_actionPerformed(event);
			if (object == next)
				next_actionPerformed(event);
			if (object == last)
				last_actionPerformed(event);
			if (object == Ok)
				Ok_actionPerformed(event);
		}
	}

	/**
	 * Each navigation handler only moves part and sets the slider. The block itself is loaded by
	 * slider_stateChanged, and only when the slider value actually changes.
	 */
	void first_actionPerformed(ActionEvent event) {
		part = 0;
		slider.setValue(part);
	}

	void prev_actionPerformed(ActionEvent event) {
		if (part > 0)
			part--;
		slider.setValue(part);
	}

	void next_actionPerformed(ActionEvent event) {
		if (part < maxPart)
			part++;
		slider.setValue(part);
	}

	void last_actionPerformed(ActionEvent event) {
		part = maxPart;
		slider.setValue(part);
	}

	void Ok_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	// Wird von fillTextArea aufgerufen
	private boolean isInfoServiceAvailable() {
		// A missing setting counts as "1"; any value other than "1" switches log loading to the
		// remote shell.
		String useInfoService = SmIniHandler.readInit("SESAM settings", "useInfoService");
		if (useInfoService == null)
			useInfoService = "1";
		if (useInfoService.equals("1"))
			return true;
		else
			return false;

	}

	/**
	 * Called on the event queue after each tab change; it fills whichever log area is selected
	 * now.
	 */
	public void fillTextArea() {
		if (isInfoServiceAvailable())
			fillTextAreaViaInfoService();
		else
			fillTextAreaViaRemoteShell();
		
	}

	public void fillTextAreaViaInfoService() {
		// A new remote access object is made on each call, also for every slider move.
		InfoService info = new CajoInfoAccess(dbConnection);
		String fileName = ""; //$NON-NLS-1$
		String fileContent = ""; //$NON-NLS-1$

		// On the main log tab, tasks whose name starts with sm_newday show the daily protocol for
		// their start date instead of a protocol file.
		if (tabbedPane.getSelectedComponent() == notScrollPane) {
			if (!notPFilled) {
				if (sTask.startsWith("sm_newday")) {
					notArea.setText(getTagesprotokoll());
					return;
				}
				fileName = makeProtocolName("not"); //$NON-NLS-1$
				File f;
				try {
					// A RemoteException writes the exception text and a multi-line explanation
					// into the log area and stops.
					f = info.getRemoteFile("gv_rw_lis", fileName);
				} catch (RemoteException e) {
					StringBuffer sb = new StringBuffer();
					sb.append(e);
					sb.append("\n");
					sb.append(THREESTARS);
					sb.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") +
						"\n" + LocalStrings.getString("ResultsDialog.File_not_transferred") +
						LocalStrings.getString("ResultsDialog.Used_File_tansfer_method_not_available") +
						LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
						+ LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + Brand.getString()
						+ LocalStrings.getString("Frame._n_n_144") +
						LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
					notArea.setText(sb.toString());
					return;
				}
				// A null file means the protocol does not exist on the server; its name and a
				// notice are shown.
				if (f == null) {
					StringBuffer sb = new StringBuffer();
					sb.append(fileName);
					sb.append("\n");
					sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit")); //$NON-NLS-1$
					notArea.setText(sb.toString());
					return;
				}
				// fileContent starts as the file name; the split notice is appended to it, but
				// that text is not shown.
				fileContent = f.getName();

				long remoteFileLength = 0;
				try {
					// If the length query fails, the length stays 0, so parts is 0 and the whole
					// file is fetched in one piece.
					remoteFileLength = info.getRemoteFileLength("gv_rw_lis", fileName);
				} catch (RemoteException e) {
			}
			// Test, ob die Datei auf einmal übertragen werden kann
			Runtime rt = Runtime.getRuntime();
			long free = 0;
			free = rt.freeMemory();
			// Example: a length of 200000 with partSize 65535 gives parts = 3 and maxPart = 3. A
			// file shorter than one block gives 0 and is loaded whole.
			long parts = remoteFileLength / partSize;
			maxPart = (int) parts;
			// The whole file is fetched at once when it fits in one block or when the free JVM
			// memory exceeds its length; only otherwise is it paged.
			if (parts == 0 || free > remoteFileLength)
			{
				fileContent = info.getFile("gv_rw_lis", fileName);
				notArea.setText(fileContent);
				return;
			}
			// Blockweise Verarbeitung

			enableNavigationButtons(true);
			slider.setMaximum(maxPart);
			try {
				fileContent += " Länge " + Long.toString(remoteFileLength) + " > " + partSize +
					"\n Datei wird aufgeteilt in " + Long.toString(parts) + " Blöcke"; //$NON-NLS-1$
			} catch (NumberFormatException e) {
				/*
				 * nichts machen
				 */
			}
			// Shown as one-based: part 0 of parts 3 reads "Block 1 / 4".
			partLabel.setText("Block " + (part + 1) + " / " + (parts + 1));
			// Daten anfordern
			StringBuffer returnBuf = new StringBuffer();
			try {
				// Fetches block number part, each of size partSize, of the same remote file.
				returnBuf = info.getRemoteFilePart("gv_rw_lis", fileName, part, partSize);
			} catch (RemoteException e) {
				StringBuffer sb = new StringBuffer();
				sb.append(e);
				sb.append("\n");
				sb.append(THREESTARS);
				sb.append("Datei nicht erreichbar.\n");
				sb.append(THREESTARS);
				sb.append("Die benutzte File Transfer Funktion im Java GUI Server nicht vorhanden.\n");
				sb.append(THREESTARS);
				sb.append("Bitte GUI Server (sm_rmigui.jar) am Server updaten.");
				notArea.setText(sb.toString());
				return;
			}
			// A null buffer means the protocol file is missing; the file name and a notice replace
			// the area text.
			if (returnBuf == null) {
				StringBuffer sb = new StringBuffer();
				sb.append(fileName);
				sb.append("\n");
				sb.append("Protokoll existiert nicht.\n");
				notArea.setText(sb.toString());
				return;
			}

			notArea.setText(returnBuf.toString());
		} else {
			// When the area is already filled, the tab is only reselected.
			tabbedPane.setSelectedComponent(notScrollPane);
	}
		} else if (tabbedPane.getSelectedComponent() == preScrollPane) {
			// The pre and post logs are read whole from the gv_rw_prepost location, with no
			// paging. Their flags stop a second fetch.
			if (!prePFilled) {
				fileName = makeProtocolName("pre");
				fileContent = info.getFile("gv_rw_prepost", fileName);
				preArea.setText(fileContent);
				prePFilled = true;
			} else
				tabbedPane.setSelectedComponent(preScrollPane);
		} else if (tabbedPane.getSelectedComponent() == postScrollPane) {
			if (!postPFilled) {
				fileName = makeProtocolName("post");
				fileContent = info.getFile("gv_rw_prepost", fileName);
				postArea.setText(fileContent);
				postPFilled = true;
			} else
				tabbedPane.setSelectedComponent(postScrollPane);
		}
	}

	// Called by fillTextAreaViaInfoService
	// Gibt das Tagesprotokoll für den Tag aus sStartTime zurück
	private String getTagesprotokoll() {
		// Asks the remote shell for the daily protocol status of the date in sStartTime. That text
		// must begin with year, month and day at positions 0-4, 5-7 and 8-10, and the same day is
		// used as both the from and the to date.
		SesamRemoteShell srs = new SesamRemoteShell(true);
		String protocol = "protocolStatus";
		StringBuffer sb = new StringBuffer();
		sb.append(sStartTime.substring(0, 4));
		sb.append(sStartTime.substring(5, 7));
		sb.append(sStartTime.substring(8, 10));
		String from = sb.toString();
		String to = sb.toString();
		srs.makeCommandString("S", protocol, from, to, "", "", "***", "", "", "");
		return srs.callRemoteShel();
	}

	// Called by fillTextArea
	public void fillTextAreaViaRemoteShell() {
		// logType stays empty when an info tab is selected, and then nothing is fetched.
		String logType = "";
		if (tabbedPane.getSelectedComponent() == notScrollPane)
			logType = "notLog";
		else if (tabbedPane.getSelectedComponent() == preScrollPane)
			logType = "preLog";
		else if (tabbedPane.getSelectedComponent() == postScrollPane)
			logType = "postLog";

		if (logType.length() > 0) {
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			// The command names the log type and the saveset of the result. Each area is fetched
			// once and then only reselected on later visits.
			srs.makeCommandString("S", logType, "", "", "", savesetTField.getText(), "", "", "", "");
			if (tabbedPane.getSelectedComponent() == notScrollPane) {
				if (!notPFilled) {
					String notStrg = srs.callRemoteShel();
					notArea.setText(notStrg);
					notPFilled = true;
				} else
					tabbedPane.setSelectedComponent(notScrollPane);
			} else if (tabbedPane.getSelectedComponent() == preScrollPane) {
				if (!prePFilled) {
					String preStrg = srs.callRemoteShel();
					preArea.setText(preStrg);
					prePFilled = true;
				} else
					tabbedPane.setSelectedComponent(preScrollPane);
			} else if (tabbedPane.getSelectedComponent() == postScrollPane) {
				if (!postPFilled) {
					String postStrg = srs.callRemoteShel();
					postArea.setText(postStrg);
					postPFilled = true;
				} else
					tabbedPane.setSelectedComponent(postScrollPane);
			}
		}
	}

	/**
	 * Change listener for tabs and slider.
	 */
	class SymChange implements ChangeListener {
		/**
		 * Both tab switches and slider moves arrive here and are routed by source.
		 */
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPane_stateChanged(event);
			if (object == slider)
				slider_stateChanged(event);
		}
	}

	/**
	 * Change listener for tabs click.
	 */
	void tabbedPane_stateChanged(ChangeEvent event) {
		// The fetch is deferred to the event queue and wrapped in a wait cursor, so the tab switch
		// is painted first.
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					fillTextArea();
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		} catch (Exception e) {
		}
		// Log tabs (index above 2) use the larger listing bounds and info tabs use the initial
		// bounds. Calling setBounds also fires the move and resize handlers, which store the
		// result again.
		if (tabbedPane.getSelectedIndex() > 2)
			setBounds(getListingBounds());
		else
			setBounds(getInitialBounds());
		requestFocus();
		boolean b = false;
		// Hides paging here; the deferred fill above runs later and may show it again for a paged
		// main log.
		enableNavigationButtons(b);
	}

	// Shows or hides the block navigation controls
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
	 * Change listener for slider.
	 */
	void slider_stateChanged(ChangeEvent event) {
		// Loads only when the user releases the slider, not at every step of a drag.
		boolean isAdjusting = slider.getValueIsAdjusting();
		if (!isAdjusting) {
			part = slider.getValue();
			fillTextAreaViaInfoService();
		}
	}

	/**
	 * Component listener.
	 */
	static class SymComponent extends ComponentAdapter {
		/**
		 * Holds the dialog to compare against event sources, since this nested class is static.
		 */
		private final ResultsDialog dialog;

		SymComponent(ResultsDialog dialog) {
			this.dialog = dialog;
		}

		public void componentResized(ComponentEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.ResultsDialog_componentResized(event);
		}

		public void componentMoved(ComponentEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.ResultsDialog_componentMoved(event);
		}
	}

	/**
	 * Stores the new size in the listing or initial bounds, keeping their location.
	 */
	void ResultsDialog_componentResized(ComponentEvent event) {
		// Keeps the stored location and takes the new size, updating the listing bounds on a log
		// tab and the initial bounds otherwise.
		Rectangle r = getBounds();
		if (tabbedPane.getSelectedIndex() > 2) {
			r.x = getListingBounds().x;
			r.y = getListingBounds().y;
			setListingBounds(r);
		} else {
			r.x = getInitialBounds().x;
			r.y = getInitialBounds().y;
			setInitialBounds(r);
		}
	}

	/**
	 * Stores the new location in the listing or initial bounds, keeping their size.
	 */
	void ResultsDialog_componentMoved(ComponentEvent event) {
		// Keeps the stored size and takes the new location, for whichever bounds match the
		// selected tab.
		Rectangle r = getBounds();
		if (tabbedPane.getSelectedIndex() > 2) {
			r.height = getListingBounds().height;
			r.width = getListingBounds().width;
			setListingBounds(r);
		} else {
			r.height = getInitialBounds().height;
			r.width = getInitialBounds().width;
			setInitialBounds(r);
		}
	}

	static class SymWindow extends WindowAdapter {
		private final ResultsDialog dialog;

		SymWindow(ResultsDialog dialog) {
			this.dialog = dialog;
		}

		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.ResultsDialog_windowOpened(event);
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.ResultsDialog_windowClosing(event);
		}
	}

	/**
	 * Puts the focus on Ok, ignoring failure, and records the first shown bounds as the initial
	 * bounds.
	 */
	void ResultsDialog_windowOpened(WindowEvent event) {
		try {
			Ok.requestFocus();
		} catch (Exception e) {
			/* Fehler ignorieren, Focus nicht gesetzt */
		}
		initInitialBounds();
	}

	public void ResultsDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Sets the initial bounds only once; later calls keep the first value.
	 */
	void initInitialBounds() {
		if (initialBounds == null)
			initialBounds = getBounds();
	}

	void setInitialBounds(Rectangle r) {
		initialBounds = r;
	}

	/**
	 * If the window-open event has not yet recorded them, the current bounds are taken on first
	 * access.
	 */
	Rectangle getInitialBounds() {
		if (initialBounds == null)
			initInitialBounds();
		return initialBounds;
	}

	/**
	 * The listing bounds start as the parent frame bounds, or the full screen when there is no
	 * parent.
	 */
	void initListingBounds() {
		if (listingBounds == null) {
			if (parent != null)
				listingBounds = parent.getBounds();
			else {
				Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
				listingBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
			}
		}
	}

	public Rectangle getListingBounds() {
		if (listingBounds == null)
			initListingBounds();
		return listingBounds;
	}

	public void setListingBounds(Rectangle r) {
		listingBounds = r;
	}

	String getCVSId() {
		return "$Id: ResultsDialog.java,v 1.50 2008/12/10 15:20:54 devuser Exp $";
	}

	/**
	 * Created on first use from the current connection; setServerConnection clears it, so the next
	 * call builds it for the new connection.
	 */
	public ResultsDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new ResultsDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		// The cached data access is dropped because it was built on the old connection.
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}
	
	public void setDataAccess(ResultsDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}

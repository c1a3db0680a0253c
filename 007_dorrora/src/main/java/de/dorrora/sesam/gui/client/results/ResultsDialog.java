/*
 * Shows one backup result record in a modal dialog. The record is looked up through
 * ResultsDataAccess either by task, counter and start time or by saveset name, and its fields fill
 * three property panels, while up to three protocol tabs load their text from the server only when
 * selected. Construction runs in a fixed order: the private constructor builds the tabs, buttons
 * and listeners, then a public constructor stores the connection and lookup keys and calls
 * checkFeatures, fillDialog and switchTabs. Selecting a tab moves the dialog between two
 * remembered bounds, one for property tabs and one for protocol tabs, which resize and move events
 * keep current. Large protocols are paged in blocks of partSize bytes, and the slider and
 * navigation buttons all reach fillTextArea through the slider's change event.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SearchField;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.access.ResultsDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This dialog shows information and protocols of the real filled result db
 * table.
 */

public class ResultsDialog extends JDialog
{
	private static final long	serialVersionUID							= 926745930581055819L;

	/**
	 * Task name from the task constructor, or taken from the loaded result when it was null;
	 * fillTextArea and the protocol name depend on it.
	 */
	private String				sTask;
	private String				sStartTime;
	private String				sCnt;
	/**
	 * Null selects the lookup by task, counter and start time in fillDialog; non-null selects the
	 * lookup by saveset name.
	 */
	private String				sSaveset									= null;
	private String				sTitle;

	/**
	 * Per-tab flags: the pre and post tabs set theirs after their first load so they are not
	 * fetched again.
	 */
	private boolean				notPFilled									= false;
	private boolean				prePFilled									= false;
	private boolean				postPFilled									= false;
	private LocalDBConns		dbConnection;

	// check this to enable it new features in parts this GUI
	private boolean				useEncryption								= false;
	/**
	 * Both flags are set to true by checkFeatures before fillDialog reads them.
	 */
	private boolean				useCompression								= false;

	/**
	 * Parent frame, used to center the dialog and as the default size and position of protocol
	 * tabs.
	 */
	private JFrame				parent;
	/**
	 * Bounds used while a property tab is selected; listingBounds holds the bounds for protocol
	 * tabs. Each is created lazily by its getter.
	 */
	private Rectangle			initialBounds								= null;
	private Rectangle			listingBounds								= null;

	/** in bytes */
	private long				partSize									= 65535;
	/** this parts will be shown */
	private int					part										= 0;
	/** calculated on runtime */
	private int					maxPart										= 1;

	/**
	 * Prefix for each line of the error texts shown in the protocol pane.
	 */
	private final String		THREESTARS									= "*** ";

	/**
	 * the dataAccess
	 */
	private ResultsDataAccess	dataAccess									= null;

	/**
	 * Record loaded by fillDialog; null when the lookup found nothing, in which case switchTabs
	 * does nothing and the dialog closes itself.
	 */
	private Result				result;
	/**
	 * Set only by the constructor that takes a caller; when non-null, OK saves the user comment
	 * and updates the caller's table.
	 */
	private ByStatusInternalFrame caller;

	/**
	 * Styled document shown by the protocol pane; fillTextArea appends the whole file to it with
	 * addText when no paging is needed.
	 */
	private LogStyledDocument	doc	= new LogStyledDocument(0);
	/**
	 * Guards addNotify so the insets are added to the size only once.
	 */
	private boolean				frameSizeAdjusted							= false;

	/** This is a resultsDialog with tabbedPane */
	private JTabbedPane			tabbedPane									= new JTabbedPane();
	/** Eigenschaften and Parts */
	private ResultsDialogPanel1	eigen1Panel									= new ResultsDialogPanel1();
	/** Eigenschaften and Info */
	private ResultsDialogPanel2	eigen2Panel									= new ResultsDialogPanel2();
	/**
	 * Third property panel, holding the encryption and compression fields; switchTabs removes it
	 * for some result types.
	 */
	private ResultsDialogPanel3	eigen3Panel = new ResultsDialogPanel3();
	/** this is protocol info */
	private JScrollPane			notScrollPane								= new JScrollPane();
	/**
	 * Created lazily by getTextPaneNotArea, so the constructor and getButtonPanel share the same
	 * instance.
	 */
	private JTextPane			notArea										= null;
	private JScrollPane			preScrollPane								= new JScrollPane();
	private JTextArea			preArea										= new JTextArea();
	private JScrollPane			postScrollPane								= new JScrollPane();
	private JTextArea			postArea									= new JTextArea();


	/**
	 * Created lazily by getButtonPanel; every button and slider getter below goes through it.
	 */
	private ButtonPanel			buttonPanel									= null;

	/** user comment of the result */
	private String				comment;

// private constructor

	/**
	 * ResultsDialog constructor. Builds the dialog and fills in all
	 * dialog features: text, colors, etc.
	 */
	private ResultsDialog(JFrame parent)
	{
		// Builds the fixed layout. Tabs are added in a set order, because the titles below are
		// assigned by index 0 to 5 and switchTabs later removes tabs by component.
		setIconImage(SesamIconsFactory.getImageIcon("/images/sep.gif").getImage());
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// The size is the content size; addNotify later adds the window insets on top of it.
		setSize(521, 437);
		setVisible(false);
		getContentPane().add(BorderLayout.CENTER, tabbedPane);
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		tabbedPane.setBounds(0, 0, 521, 362);
		tabbedPane.add(eigen1Panel);
		tabbedPane.add(eigen2Panel);
		tabbedPane.add(eigen3Panel);
		notScrollPane.setOpaque(true);
		tabbedPane.add(notScrollPane);
		notScrollPane.setBounds(2, 27, 516, 332);
		notScrollPane.setVisible(false);
		// The text pane is placed in the scroll pane before it gets the shared document, so later
		// setText and addText calls go to doc.
		notScrollPane.getViewport().add(getTextPaneNotArea());
		getTextPaneNotArea().setDocument(doc);
		preScrollPane.setOpaque(true);
		tabbedPane.add(preScrollPane);
		preScrollPane.setBounds(2, 27, 516, 332);
		preScrollPane.setVisible(false);
		preArea.setEditable(false);
		preScrollPane.getViewport().add(preArea);
		preArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		preArea.setBounds(0, 0, 513, 329);
		postScrollPane.setOpaque(true);
		tabbedPane.add(postScrollPane);
		postScrollPane.setBounds(2, 27, 516, 332);
		postScrollPane.setVisible(false);
		postArea.setEditable(false);
		postScrollPane.getViewport().add(postArea);
		postArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		postArea.setBounds(0, 0, 513, 329);
		// Selecting the first tab here fires the change listener only if it is already registered,
		// and it is not yet, so no protocol is loaded during construction.
		tabbedPane.setSelectedComponent(eigen1Panel);
		// Titles follow the order of the add calls: three property panels, then the protocol, pre
		// log and post log panes.
		tabbedPane.setTitleAt(0, LocalStrings.getString("ResultsDialog.Pane_Info1"));
		tabbedPane.setTitleAt(1, LocalStrings.getString("ResultsDialog.Pane_Info2"));
		tabbedPane.setTitleAt(2, LocalStrings.getString("ResultsDialog.Pane_Info3"));
		tabbedPane.setTitleAt(3, LocalStrings.getString("ResultsDialog.Pane_Protocol"));
		tabbedPane.setTitleAt(4, LocalStrings.getString("ResultsDialog.Pane_Pre_log"));
		tabbedPane.setTitleAt(5, LocalStrings.getString("ResultsDialog.Pane_Post_log"));
		// getButtonPanel creates the panel here, so the button getters below act on buttons that
		// already exist.
		getContentPane().add(BorderLayout.SOUTH, getButtonPanel());
		getFirst().setText(LocalStrings.getString("ResultsDialog.Button_first"));
		getFirst().setEnabled(false);
		getPrev().setText(LocalStrings.getString("ResultsDialog.Button_prev"));
		getPrev().setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		getPrev().setEnabled(false);
		getSlider().setForeground(Color.black);
		getNext().setText(LocalStrings.getString("ResultsDialog.Button_next"));
		getNext().setEnabled(false);
		getLast().setEnabled(false);

		// Select the entry at index 1 of the labels list
		eigen1Panel.getLabelList().setSelectedIndex(1);


		// init action listener
		SymAction lSymAction = new ResultsDialog.SymAction();
		// One SymAction instance dispatches all six buttons by comparing the event source.
		getFirst().addActionListener(lSymAction);
		getPrev().addActionListener(lSymAction);
		getNext().addActionListener(lSymAction);
		getLast().addActionListener(lSymAction);
		getOK().addActionListener(lSymAction);
		getBtnMail().addActionListener(lSymAction);

		// init state change listener
		SymChange lSymChange = new SymChange();
		// The same SymChange handles tab switches and slider moves.
		tabbedPane.addChangeListener(lSymChange);
		getSlider().addChangeListener(lSymChange);

		// init window listener
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// init component listener for moving and resizing
		SymComponent aSymComponent = new SymComponent();
		addComponentListener(aSymComponent);
		// The text pane also gets the component listener, but SymComponent reacts only to events
		// from the dialog itself.
		getTextPaneNotArea().addComponentListener(aSymComponent);

		// register key listener
		registerKeyListener(tabbedPane);
		// Navigation stays disabled until fillTextArea finds a protocol large enough to be paged.
		enableNavigationButtons(false);
	}

// public Konstruktoren

	/**
	 * ResultsDialog constructor for the result of a task started at the given
	 * time with the given counter.
	 */
	public ResultsDialog(JFrame parent, String task, String startTime, String cnt,
			LocalDBConns dbConnection)
	{
		// Runs the shared setup first; the title is set and placement restored before fillDialog
		// so that the no-data message already has sTitle.
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;

		// The raw timestamp string is converted to a date and reformatted for display in the
		// title.
		Date d = DateUtils.timeStampStrToDate(startTime);
		String timeForTitle = DateUtils.dateToDateTimeStr(d);
		sTitle = LocalStrings.getString("ResultsDialog.Title_Task_") + task + LocalStrings.getString("ResultsDialog.Title_started_at_") + timeForTitle;

		// The server name is added to the title only when the clipped masterMode value is not "0".
		if ("0".equals(Globals.getClipped("masterMode")))
		{
			setTitle(sTitle);
		}
		else
		{
			setTitle(sTitle + LocalStrings.getString("ResultsDialog.Title_Server_") + dbConnection.getServerName() + "]");
		}

		// Restores saved bounds if there are any; otherwise the dialog is centered over the
		// parent.
		if (!Placer.retrieveBounds(this)) centerParent();
		sTask = task;
		sStartTime = startTime;
		sCnt = cnt;
		// checkFeatures must precede fillDialog, which reads the feature flags, and switchTabs
		// must follow it, because it needs the loaded result.
		checkFeatures();
		fillDialog();
		switchTabs();
	}

	/**
	 * Constructor for a saveset whose user comment is written back to the
	 * caller when the dialog is confirmed.
	 *
	 * @see #ResultsDialog(JFrame, String, LocalDBConns)
	 *
	 * @param caller
	 * @param parent
	 * @param saveset
	 * @param dbConnection
	 */
	public ResultsDialog(ByStatusInternalFrame caller, JFrame parent, String saveset,
			LocalDBConns dbConnection)
	{
		// Delegates all loading to the saveset constructor; the caller is stored afterwards and is
		// only read when OK is pressed.
		this(parent, saveset, dbConnection);
		this.caller = caller;
	}

	/**
	 * ResultsDialog constructor for the result of the given saveset.
	 *
	 * @param parent
	 * @param saveset
	 *            the saveset name of the to fill saveset
	 * @param dbConnection
	 */
	public ResultsDialog(JFrame parent, String saveset, LocalDBConns dbConnection)
	{
		// Unlike the task constructor, task and start time are unknown here, so fillDialog derives
		// them from the result and the title is built afterwards.
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		sSaveset = saveset;
		checkFeatures();
		fillDialog();
		switchTabs();
		// The title uses the task and start-time fields that fillDialog just filled; the start
		// time is added only when that field is not empty.
		sTitle = LocalStrings.getString("ResultsDialog.Title_Task_") + eigen2Panel.getTaskTField().getText();
		if (!eigen1Panel.getStart_timTField().getText().equals(""))
		{
			sTitle += LocalStrings.getString("ResultsDialog.Title_started_at_") + eigen1Panel.getStart_timTField().getText();
		}

		// In this constructor the server name is always part of the title.
		setTitle(sTitle + LocalStrings.getString("ResultsDialog.Title_Server_") + dbConnection.getServerName() + "]");

		if (!Placer.retrieveBounds(this)) centerParent();
	}

// private Methoden

	/**
	 * register Key Listener
	 */
	private void registerKeyListener(JComponent component)
	{
		// Ctrl+F, Shift+7 and the slash key all move focus to the search field whenever any
		// component inside the given one has focus.
		ActionListener actionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				getSearchField().requestFocus();
			}
		};
		component.registerKeyboardAction(actionListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		component.registerKeyboardAction(actionListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_7, ActionEvent.SHIFT_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		component.registerKeyboardAction(actionListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Centers the dialog over its parent.
	 */
	private void centerParent()
	{
		// Example: parent at (100, 50) with size 800x600 and dialog 521x437 gives x = 100 + 400 -
		// 260 = 240 and y = 50 + 300 - 218 = 132. Without a parent the whole screen is used.
		Rectangle frameBounds = null;
		if (parent != null) frameBounds = parent.getBounds();
		else
		{
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
		}
		Dimension size = getSize();
		setLocation(frameBounds.x + frameBounds.width / 2 - size.width / 2,
				frameBounds.y + frameBounds.height / 2 - size.height / 2);
		toFront();
		requestFocus();
	}

	/**
	 * Called to finish construction of dialog. This method is called after the
	 * window is already packed and about to appear.
	 */
	public void addNotify()
	{
		// The size is read before super.addNotify creates the peer, so the insets are added to the
		// designed content size, e.g. 521x437 plus the frame borders.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted) return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width,
				insets.top + insets.bottom + size.height);
	}

	/**
	 * actual just for future compression/encryption information in result dialog
	 *
	 */
	private void checkFeatures()
	{
		// Both flags are switched on unconditionally, so fillDialog always shows the encryption
		// and compression values read from the result.
		useCompression = true;
		useEncryption = true;
	}

	/**
	 * Fill the Dialog elements with formated data.
	 */
	private void fillDialog()
	{
		/* fill results (<== informations from db) */
		FormatedDate fd = new FormatedDate();
		// Chooses the lookup: by task, counter and start time when no saveset was given, otherwise
		// by saveset name.
		if (sSaveset == null)
		{
			String task = sTask;
			String cnt = sCnt;
			String startTim = sStartTime;
			result = getDataAccess().getResultViaStartTim(task, cnt, startTim);
		}
		else
		{
			String saveset = sSaveset;
			result = getDataAccess().getResult(saveset);
		}

		String savesetString = "";
		String stat = "";
		String s = null;
		if (result != null)
		{
			// Each field is set only when the result has a value. Task, date and counter also fill
			// sTask, sStartTime and sCnt when those are still null, which is the case for the
			// saveset constructor.
			s = result.getTask(); if (s != null) { if (sTask == null) sTask = s; eigen2Panel.getTaskTField().setText(s); }
			s = result.getSesamDate(); if (s != null) { if (sStartTime == null) sStartTime = s; eigen2Panel.getDatumTField().setText(s); }
			s = result.getCnt(); if (s != null) { if (sCnt == null) sCnt = s; eigen2Panel.getCntTField().setText(s); }
			s = result.getFdiType(); if (s != null) eigen1Panel.getFdi_typTField().setText(s);
			s = result.getLblCnt(); if (s != null) eigen2Panel.getLbl_cntTField().setText(s);
			s = result.getDriveNum(); if (s != null) eigen1Panel.getDrive_numTField().setText(s);
			s = result.getClientId(); if (s != null) eigen1Panel.getClient_idTField().setText(s);
			s = result.getClient(); if (s != null) eigen1Panel.getClientTField().setText(s);
			s = result.getLocation(); if (s != null) eigen1Panel.getLocationTField().setText(s);
			s = result.getSource(); if (s != null) eigen2Panel.getSourceTField().setText(s);
			s = result.getExclude(); if (s != null) eigen2Panel.getExcludeTField().setText(s);
			// savesetString stays empty unless the result carries a saveset, and it is later used
			// for the label query.
			s = result.getSaveset(); if (s != null) { eigen1Panel.getSavesetTField().setText(s); savesetString = s; }

			/* put in stopping data and times */
			s = result.getStartTime();
			// Start and stop times are reformatted for display; when a time cannot be formatted,
			// its field keeps its previous text.
			if (s != null) try { eigen1Panel.getStart_timTField().setText(fd.toGUI(s, "")); } catch (Exception ex) { /* ignore */ }
			s = result.getStopTime();
			if (s != null) try { eigen1Panel.getStop_timTField().setText(fd.toGUI(s, "")); } catch (Exception ex) { /* ignore */ }

			s = result.getUserComment();
			if (s != null) eigen2Panel.getTaUserComment().setText(s);

			// The state code maps case by case to a localized text, e.g. "q" or "Q" gives in queue
			// and "S" or "0" gives successful; a code matching no branch is shown as it is.
			stat = result.getState();
			if (stat == null) stat = LocalStrings.getString("ResultsDialog._Undefined");
			else if (stat.equals("q") || stat.equals("Q")) stat = LocalStrings.getString("ResultsDialog._In_queue");
			else if (stat.equals("a") || stat.equals("A")) stat = LocalStrings.getString("ResultsDialog._Active");
			else if (stat.equals("c") || stat.equals("C")) stat = LocalStrings.getString("ResultsDialog._Cancelled");
			else if (stat.equals("E") || stat.equals("X")) stat = LocalStrings.getString("ResultsDialog._Error");
			else if (stat.equals("S") || stat.equals("0")) stat = LocalStrings.getString("ResultsDialog._Successful");
			else if (stat.equals("I") || stat.equals("1")) stat = LocalStrings.getString("ResultsDialog._Info");
			else if (stat.equals("L") || stat.equals("2")) stat = LocalStrings.getString("ResultsDialog._Error");
			else if (stat.equals("C") || stat.equals("3")) stat = LocalStrings.getString("ResultsDialog._Cancelled");
			else if (stat.equals("-") || stat.equals("+")) stat = LocalStrings.getString("ResultsDialog._Initialization");
			eigen1Panel.getStateTField().setText(stat);

			// A non-empty byte count is shown raw with an automatic unit in brackets; text that
			// cannot be parsed is formatted as 0.0 bytes. Without a byte count, the block value is
			// shown with an MB suffix.
			String dataSize = result.getDataSize();
			if(dataSize != null && dataSize.length() != 0)
			{
				ByteFormatter byteConv = new ByteFormatter();

				Double bytes = null;
				try {
					bytes = Double.parseDouble(result.getDataSize());
				} catch (NumberFormatException e) {
					bytes = 0.0;
				}
				String retVal = byteConv.formatBytesInAutoRange(bytes);
				eigen1Panel.getBlocksTField().setText(dataSize + LocalStrings.getString("ResultsDialog._bytes") + " [" + retVal.trim() + "]");
			}
			else
			{
				String blocks = result.getBlocks();
				if (blocks != null) eigen1Panel.getBlocksTField().setText(blocks + LocalStrings.getString("ResultsDialog._mb"));
			}

			String throughput = result.getThroughput();
			if (throughput != null)
			{
				// A throughput that already ends in "h" carries its unit; any other value gets the
				// localized MB/h suffix.
				if(throughput.endsWith( "h" ))
				{
					eigen1Panel.getThroughputTField().setText(throughput);
				}
				else
				{
					eigen1Panel.getThroughputTField().setText(throughput + LocalStrings.getString("ResultsDialog._mb/h"));
				}
			}

			s = result.getMsg(); if (s != null) eigen1Panel.getMsgTPane().setText(s);
			s = result.getMediaPool(); if (s != null) eigen1Panel.getMediaPoolTField().setText(s);

			if(useEncryption)
			{
				// A null flag shows not available; "1" or "b" selects the bf64 text, "a" the
				// aes256 text, and any other value shows off.
				String cryptFlag = result.getCryptFlag();

				if (cryptFlag == null) eigen3Panel.getCrypt().setText(LocalStrings.getString("ResultsDialog.Textfield_Not_available"));
				else if (cryptFlag.equals("1") || cryptFlag.equals("b")) eigen3Panel.getCrypt().setText(LocalStrings.getString("ResultsDialog.bf64"));
				else if (cryptFlag.equals("a")) eigen3Panel.getCrypt().setText(LocalStrings.getString("ResultsDialog.aes256"));
				else eigen3Panel.getCrypt().setText(LocalStrings.getString("ResultsDialog.Textfield_Off"));
			}

			if(useCompression)
			{
				String compressFlag = result.getCompressFlag();

				// Only the exact value "1" counts as on; null or any other value shows off.
				if (compressFlag != null && compressFlag.equals("1")) eigen3Panel.getCompress().setText(LocalStrings.getString("ResultsDialog.Textfield_On"));
				else eigen3Panel.getCompress().setText(LocalStrings.getString("ResultsDialog.Textfield_Off"));
			}
			else
			{
				eigen3Panel.getCompress().setText(LocalStrings.getString("ResultsDialog.Textfield_Not_available"));
			}
		}
		else
		{
			// With no record, the error is shown and disposal is queued with invokeLater so that
			// it runs after the constructor and the remaining setup have finished.
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ResultsDialog.Dialog_No_data_available"),
					sTitle, JOptionPane.ERROR_MESSAGE);

			Runnable closeDialog = new Runnable()
			{
				public void run()
				{
					try
					{
						doDisposeAction();
					}
					catch (Exception ex)
					{
						ex = null;
					}
				}
			};
			SwingUtilities.invokeLater(closeDialog);
		}

		// The label list is always queried, with an empty saveset string when no record or saveset
		// was found.
		Vector labels = getDataAccess().getLabelFromResultLbls(savesetString);
		eigen1Panel.getLabelList().setListData(labels);
	}


	private void switchTabs()
	{
		// Without a record every tab stays in place.
		if(result == null) return;

		// Types starting with "G" or equal to S, M, N or X lose the pre and post log tabs; "G"
		// types also lose the protocol tab, and S, M and N lose the third property panel.
		if (result.getFdiType().startsWith("G") ||
				"S".equals(result.getFdiType()) ||
				"M".equals(result.getFdiType()) ||
				"N".equals(result.getFdiType()) ||
				"X".equals(result.getFdiType()))
		{
			tabbedPane.remove(preScrollPane);
			tabbedPane.remove(postScrollPane);
		}

		if (result.getFdiType().startsWith("G"))
		{
			tabbedPane.remove(notScrollPane);
		}

		if ("S".equals(result.getFdiType()) ||
				"M".equals(result.getFdiType()) ||
				"N".equals(result.getFdiType()))
		{
			tabbedPane.remove(eigen3Panel);
		}

	}

	/**
	 * Handle disposal of dialog: save placement for later use.
	 */
	private void doDisposeAction()
	{
		// The property-tab bounds are restored before saving, so the stored placement never holds
		// the larger protocol-tab bounds.
		try
		{
			setVisible(false);
			setBounds(getInitialBounds());
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception ex)
		{
			// ignore
		}
	}

	/**
	 * Create a part protocol name.
	 */
	private String makeProtocolName(String logType)
	{
		// Builds "<task>-<yyyymmdd>_<counter>_<2 saveset chars>.<3 type chars>". The date digits
		// come from characters 0 to 3, 5 to 6 and 8 to 9 of the date field. Example: task T1,
		// counter 7, saveset starting SC, type "post" gives T1-<date digits>_007_SC.pos.
		StringBuffer sb = new StringBuffer();

		sb.append(eigen2Panel.getTaskTField().getText());
		sb.append("-");
		sb.append(eigen2Panel.getDatumTField().getText().substring(0, 4));
		sb.append(eigen2Panel.getDatumTField().getText().substring(5, 7));
		sb.append(eigen2Panel.getDatumTField().getText().substring(8, 10));
		sb.append("_");
		// Pads the counter to three digits: 7 becomes 007, 42 becomes 042, 123 stays 123. A
		// counter that cannot be parsed counts as 0 and gets "00" in front of its raw text.
		int i = 0;
		try {
			i = Integer.parseInt(eigen2Panel.getCntTField().getText());
		} catch (NumberFormatException e) { /* ignore */ }
		if (i < 10) sb.append("00");
		else if (i < 100) sb.append("0");
		sb.append(eigen2Panel.getCntTField().getText());
		sb.append("_");
		sb.append(eigen1Panel.getSavesetTField().getText().substring(0, 2));
		sb.append(".");
		sb.append(logType.substring(0, 3));
		return sb.toString();
	}

// different Evenctlistener

	class SymAction implements java.awt.event.ActionListener
	{
		/**
		 * The checks are independent, but each button is a distinct object, so one event runs at
		 * most one handler.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == getFirst()) first_actionPerformed(event);
			if (object == getPrev()) prev_actionPerformed(event);
			if (object == getNext()) next_actionPerformed(event);
			if (object == getLast()) last_actionPerformed(event);
			if (object == getOK()) Ok_actionPerformed(event);
			if (object == getBtnMail()) mail_actionPerformed(event);
		}
	}

	/**
	 * Opens a mail with the protocol text and the related log files as
	 * attachments.
	 *
	 * @param event
	 *            ActionEvent
	 */
	void mail_actionPerformed(java.awt.event.ActionEvent event)
	{
		// get different protocols: *.not, *.lgc, *.lgx, Tagesprotokoll, gv_rw_prot, *.status
		MailSend mailSend = new MailSend(null);
		// The mail body is the text currently shown in the protocol pane, and the subject is the
		// dialog title.
		mailSend.getTaMailText().setText(getTextPaneNotArea().getText());
		mailSend.getTfSubject().setText(getTitle());
		String gvPath = "gv_rw_lis";
		String not = makeProtocolName("not");

		mailSend.addAttachmentToHash(gvPath + "-" + not); // protocol name

		// The date digits are taken from the result's date at the same positions as in
		// makeProtocolName.
		final String date = result.getSesamDate();
		String formattedDate = date.substring(0, 4);
		formattedDate += date.substring(5, 7);
		formattedDate += date.substring(8, 10);

		// The lgc name is bck_<task>_<saveset>.lgc; the lgx name adds _<date digits> before its
		// extension. The status and prt names are just the date digits plus their extension.
		String lgc = "bck_" + result.getTask() + "_" + result.getSaveset() +".lgc";
		String lgx = "bck_" + result.getTask() + "_" + result.getSaveset() + "_" + formattedDate +".lgx";
		String stat = formattedDate + ".status";
		String	prt = formattedDate + ".prt";

		gvPath = "gv_rw_lgc";
		mailSend.addAttachmentToHash(gvPath + "-" + lgc); // lgc
		mailSend.addAttachmentToHash(gvPath + "-" + lgx); // lgx
		gvPath = "gv_rw_prot";
		mailSend.addAttachmentToHash(gvPath + "-" + prt); // Tagesprotokoll
		mailSend.addAttachmentToHash(gvPath + "-" + stat); // sesam_date.status

		mailSend.setVisible(true);
	}

	/**
	 * Each navigation handler only moves part and the slider; a changed slider value fires
	 * slider_stateChanged, which loads the block.
	 */
	private void first_actionPerformed(ActionEvent event)
	{
		part = 0;
		getSlider().setValue(part);
	}

	private void prev_actionPerformed(ActionEvent event)
	{
		if (part > 0) --part;
		getSlider().setValue(part);
	}

	private void next_actionPerformed(ActionEvent event)
	{
		// part is capped at maxPart, the slider maximum, so next never goes past the last block.
		if (part < maxPart) ++part;
		getSlider().setValue(part);
	}

	void last_actionPerformed(ActionEvent event)
	{
		part = maxPart;
		getSlider().setValue(part);
	}

	private void Ok_actionPerformed(ActionEvent event)
	{
		// The comment is written back only when a caller exists; in every case the dialog is then
		// disposed with its placement saved.
		if(caller != null)
		{
			writeUserCommentToDB();
		}
		doDisposeAction();
	}

	private void fillTextArea()
	{
		// Loads the text of the selected protocol tab. The protocol tab either loads the whole
		// file or one block chosen by part, while the pre and post tabs always load the whole file
		// and only once.
		InfoService info = new CajoInfoAccess(dbConnection);
		String fileName = "";
		String fileContent = "";

		if (tabbedPane.getSelectedComponent() == notScrollPane)
		{
			if (!notPFilled)
			{
				// For tasks starting with "sm_newday" the protocol tab shows the output of
				// getTagesprotokoll instead of a file.
				if (sTask.startsWith("sm_newday"))
				{
					getTextPaneNotArea().setText(getTagesprotokoll());
					return;
				}

				fileName = makeProtocolName("not"); // .not file

				File f;
				try
				{
					// A RemoteException ends the load with an error text in the pane; a null file
					// ends it with the file name and a not-found text.
					f = info.getRemoteFile("gv_rw_lis", fileName);
				}
				catch (RemoteException e)
				{
					StringBuffer sb = new StringBuffer();
					sb.append(e);
					sb.append("\n");
					sb.append(THREESTARS);
					sb.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + "\n" +
							LocalStrings.getString("ResultsDialog.File_not_transferred") +
							LocalStrings.getString("ResultsDialog.Used_File_tansfer_method_not_available") +
							LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI") +
							LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + Brand.getString() +
							LocalStrings.getString("Frame._n_n_144") +
							LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
					getTextPaneNotArea().setText(sb.toString());
					return;
				}

				if (f == null)
				{
					StringBuffer sb = new StringBuffer();
					sb.append(fileName);
					sb.append("\n");
					sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
					getTextPaneNotArea().setText(sb.toString());
					return;
				}
				fileContent = f.getName();

				// check for file length
				long remoteFileLength = 0;
				try {
					// If the length cannot be read it stays 0, which gives 0 parts and thus loads
					// the whole file below.
					remoteFileLength = info.getRemoteFileLength("gv_rw_lis", fileName);
				} catch (RemoteException ex) {
					ex = null;
					/*
					 * do nothing. only the file length is not given back -> warn, not
					 * exit.
					 */
				}

				Runtime rt = Runtime.getRuntime();
				long free = 0;
				free = rt.freeMemory();

				// without parts of log files snip it
				long parts = remoteFileLength / partSize;
				// Example: a length of 200000 bytes with partSize 65535 gives 3 parts, so maxPart
				// is 3 and the label shows block 1 / 4 for part 0.
				maxPart = (int) parts;

				// The whole file is loaded when it fits in a single block or when the JVM's free
				// memory exceeds its length; only otherwise are the slider and buttons enabled for
				// paging.
				if (parts == 0 || free > remoteFileLength)
				{
					fileContent = info.getFile("gv_rw_lis", fileName);
					getTextPaneNotArea().setText("");
					doc.addText(fileContent);
				}
				else
				{
					enableNavigationButtons(true);
					getSlider().setMaximum(maxPart);
					try
					{
						fileContent += LocalStrings.getString("ResultsDialog.Length_") + Long.toString(remoteFileLength) + " > "
						+ partSize + LocalStrings.getString("ResultsDialog.File_will_be_divided_")
						+ Long.toString(parts) + LocalStrings.getString("ResultsDialog.Blocks");
					}
					catch (NumberFormatException ex)
					{
						ex = null;
					}
					getButtonPanel().getPartLabel().setText(LocalStrings.getString("ResultsDialog.Block_") + (part + 1) + " / " + (parts + 1));
					StringBuffer returnBuf = new StringBuffer();
					try
					{
						// Fetches block number part of partSize bytes; a RemoteException or a null
						// buffer replaces the pane text with an error message.
						returnBuf = info.getRemoteFilePart("gv_rw_lis", fileName, part, partSize);
					}
					catch (RemoteException e)
					{
						StringBuffer sb = new StringBuffer();
						sb.append(e);
						sb.append("\n");
						sb.append(THREESTARS);
						sb.append(LocalStrings.getString("ResultsDialog.File_not_transferred"));
						sb.append("\n");
						sb.append(THREESTARS);
						sb.append(LocalStrings.getString("ResultsDialog.Used_File_tansfer_method_not_available"));
						sb.append("\n");
						sb.append(THREESTARS);
						sb.append(LocalStrings.getString("ResultsDialog.Please_update_the_GUI_Server"));
						getTextPaneNotArea().setText(sb.toString());
						return;
					}
					if (returnBuf == null)
					{
						StringBuffer sb = new StringBuffer();
						sb.append(fileName);
						sb.append("\n");
						sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
						sb.append("\n");
						getTextPaneNotArea().setText(sb.toString());
						return;
					}
					getTextPaneNotArea().setText(returnBuf.toString());
				}
			}
			else tabbedPane.setSelectedComponent(notScrollPane);
		}
		else if (tabbedPane.getSelectedComponent() == preScrollPane)
		{
			if (!prePFilled)
			{
				// Pre and post logs use the gv_rw_prepost key and names ending in .pre or .pos,
				// and they are marked filled so later selections do not fetch them again.
				fileName = makeProtocolName("pre");
				fileContent = info.getFile("gv_rw_prepost", fileName);
				preArea.setText(fileContent);
				prePFilled = true;
			}
			else tabbedPane.setSelectedComponent(preScrollPane);
		}
		else if (tabbedPane.getSelectedComponent() == postScrollPane)
		{
			if (!postPFilled)
			{
				fileName = makeProtocolName("post");
				fileContent = info.getFile("gv_rw_prepost", fileName);
				postArea.setText(fileContent);
				postPFilled = true;
			}
			else tabbedPane.setSelectedComponent(postScrollPane);
		}
	}

	/**
	 * Return the today's protocol.
	 */
	private String getTagesprotokoll()
	{
		// Builds a date string from characters 0 to 3, 5 to 6 and 8 to 9 of sStartTime and uses it
		// as both start and end of the range in the remote shell command, whose output is
		// returned.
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

	/**
	 * Do something on a tabpane change.
	 */
	class SymChange implements javax.swing.event.ChangeListener
	{
		public void stateChanged(javax.swing.event.ChangeEvent event)
		{
			Object object = event.getSource();
			if (object == tabbedPane) tabbedPane_stateChanged(event);
			if (object == getSlider()) slider_stateChanged(event);
		}
	}

	/**
	 * Load the selected protocol. Set the new size and poststion when selected.
	 *
	 * @see isAProtocolPane()
	 */
	private void tabbedPane_stateChanged(javax.swing.event.ChangeEvent event)
	{
		try
		{
			// The protocol load runs later on the event queue, with a wait cursor shown while it
			// runs; the search field is visible only on the protocol tab.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					fillTextArea();
					if (tabbedPane.getSelectedComponent().equals(notScrollPane)) getButtonPanel().setSearchFieldVisible(true);
					else getButtonPanel().setSearchFieldVisible(false);
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
		catch (Exception ex)
		{
			// ignore
		}

		// The bounds switch and the disabling of the navigation buttons run right away, before the
		// queued load, so a paged protocol can enable the buttons again when it loads.
		if (isAProtocolPane())
		{
			this.setBounds(getListingBounds());
		}
		else
		{
			this.setBounds(getInitialBounds());
		}
		this.requestFocus();
		enableNavigationButtons(false);
	}

	/**
	 * check if active pane a protocol or not.
	 *
	 * @return active pane is a protocol
	 */
	private boolean isAProtocolPane()
	{
		// True only for the protocol, pre log and post log panes; this decides which of the two
		// stored bounds the dialog uses.
		if (tabbedPane.getSelectedComponent() == notScrollPane
				|| tabbedPane.getSelectedComponent() == preScrollPane
				|| tabbedPane.getSelectedComponent() == postScrollPane)
			return true;
		else return false;
	}

	/**
	 * Enable/disable navigation buttons. Please call with enable == false at
	 * switch protocol and enable it dependend the protocol in fillTextArea().
	 *
	 * @param enable
	 */
	private void enableNavigationButtons(boolean enable)
	{
		// Passes the flag on to the button panel, which holds the navigation controls.
		getButtonPanel().enableNavigationButtons(enable);
	}

	/**
	 * Changes to the selected part of the protocols.
	 *
	 */
	private void slider_stateChanged(javax.swing.event.ChangeEvent event)
	{
		// Loads a block only when the slider has settled, so dragging does not fetch every block
		// it passes.
		boolean isAdjusting = getSlider().getValueIsAdjusting();
		if (!isAdjusting)
		{
			part = getSlider().getValue();
			fillTextArea();
		}
	}

	class SymComponent extends java.awt.event.ComponentAdapter
	{
		/**
		 * Only events from the dialog are handled; the text pane shares this listener but its
		 * events are ignored.
		 */
		public void componentResized(java.awt.event.ComponentEvent event)
		{
			Object object = event.getSource();
			if (object == ResultsDialog.this) ResultsDialog_componentResized(event);
		}

		public void componentMoved(java.awt.event.ComponentEvent event)
		{
			Object object = event.getSource();
			if (object == ResultsDialog.this) ResultsDialog_componentMoved(event);
		}
	}

	/**
	 * resized
	 *
	 */
	void ResultsDialog_componentResized(java.awt.event.ComponentEvent event)
	{
		// A resize keeps the stored position and takes the new size, and moving keeps the stored
		// size and takes the new position, each for the bounds of the tab kind now shown.
		Rectangle r = getBounds();
		if (isAProtocolPane())
		{
			// this is a listing
			r.x = getListingBounds().x;
			r.y = getListingBounds().y;
			setListingBounds(r);
		}
		else
		{
			// not a protocol pane
			r.x = getInitialBounds().x;
			r.y = getInitialBounds().y;
			setInitialBounds(r);
		}
	}

	/**
	 * moved
	 *
	 */
	void ResultsDialog_componentMoved(java.awt.event.ComponentEvent event)
	{
		Rectangle r = getBounds();
		if (isAProtocolPane())
		{
			// this is a listing
			r.height = getListingBounds().height;
			r.width = getListingBounds().width;
			setListingBounds(r);
		}
		else
		{
			// not a protocol pane
			r.height = getInitialBounds().height;
			r.width = getInitialBounds().width;
			setInitialBounds(r);
		}
	}

	/**
	 * Handle window opening and closing.
	 */
	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == ResultsDialog.this) ResultsDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == ResultsDialog.this) ResultsDialog_windowClosing(event);
		}
	}

	void ResultsDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		try
		{
			// Focus goes to OK when the window opens; a failure here is ignored so the bounds are
			// still initialized.
			getOK().requestFocus();
		}
		catch (Exception ex)
		{
			// ignore
		}

		// The first bounds seen once the window is open become the property-tab bounds, unless
		// they are already set.
		initInitialBounds();
	}

	private void ResultsDialog_windowClosing(java.awt.event.WindowEvent e)
	{
		// Closing the window goes through the same disposal as OK, but without saving the comment.
		doDisposeAction();
	}

	private void writeUserCommentToDB()
	{
		// Saves the edited comment for the result's saveset and writes it into column 19 of the
		// caller's model at the currently selected row.
		int selectedRow = caller.getTreeTable().getSelectedRow();
		comment = eigen2Panel.getTaUserComment().getText();
		getDataAccess().updateUserCommentInResults(result.getSaveset(), comment);
		caller.getTreeTableModel().setValueAt(comment, selectedRow, 19);
	}

	/**
	 * initialize the initial bounds to the current bounds
	 */
	private void initInitialBounds()
	{
		// Only the first call records bounds; later calls keep the stored value.
		if (initialBounds == null) initialBounds = this.getBounds();
	}

	/**
	 * setter for Initial Bounds
	 *
	 * @param the
	 *            bounds to store
	 */
	private void setInitialBounds(Rectangle r)
	{
		initialBounds = r;
	}

	/**
	 * getter for Initial Bounds
	 *
	 * @return the stored initial bounds
	 */
	private Rectangle getInitialBounds()
	{
		// A getter call before the window opens stores the current bounds as the property-tab
		// bounds.
		if (initialBounds == null) initInitialBounds();
		return initialBounds;
	}

	/**
	 * initialize the listing bounds to the parent's bounds
	 */
	private void initListingBounds()
	{
		// Protocol tabs default to the parent frame's bounds, or to the screen without a parent.
		if (listingBounds == null)
		{
			// Protocol tabs default to the parent's bounds, or the whole screen when there is no
			// parent.
			if (parent != null) listingBounds = parent.getBounds();
			else
			{
				Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
				listingBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
			}
		}
	}

	/**
	 * getter for Listing Bounds
	 *
	 * @return the stored listing bounds
	 */
	private Rectangle getListingBounds()
	{
		if (listingBounds == null) initListingBounds();
		return listingBounds;
	}

	/**
	 * setter for Listing Bounds
	 *
	 * @param the
	 *            bounds to store
	 */
	private void setListingBounds(Rectangle r)
	{
		this.listingBounds = r;
	}

// delegate methods which delegate to the data access


	/**
	 * getter for data access object
	 *
	 * @return the access to the results data
	 */
	private ResultsDataAccess getDataAccess()
	{
		// Created on first use with the dialog's connection; fillDialog runs after the connection
		// is stored, so it is already set by then.
		if (dataAccess == null)
		{
			dataAccess = new ResultsDataAccess(this.getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * getter for the server connection
	 *
	 * @return the db connection object
	 */
	private LocalDBConns getServerConnection()
	{
		return dbConnection;
	}

	/**
	 * getter for buttonPanel
	 *
	 * @return the button panel
	 */
	private ButtonPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			// The button panel receives the protocol text pane, which is created here if it does
			// not exist yet.
			buttonPanel = new ButtonPanel(getTextPaneNotArea());
		}
		return buttonPanel;
	}

	public JTextPane getTextPaneNotArea()
	{
		// Lazy creation lets the constructor, getButtonPanel and the mail action all share one
		// read-only monospaced pane.
		if (notArea == null)
		{
			notArea = new JTextPane();
			notArea.setEditable(false);
			notArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
			notArea.setBounds(0, 0, 513, 329);
		}
		return notArea;
	}

	private JButton getOK()
	{
		return getButtonPanel().getOK();
	}
	private JButton getPrev()
	{
		return getButtonPanel().getPrev();
	}
	private JButton getFirst()
	{
		return getButtonPanel().getFirst();
	}
	private JButton getNext()
	{
		return getButtonPanel().getNext();
	}
	private JButton getLast()
	{
		return getButtonPanel().getLast();
	}
	private JButton getBtnMail()
	{
		return getButtonPanel().getBtnMail();
	}
	private JSlider getSlider()
	{
		return getButtonPanel().getSlider();
	}
	private SearchField getSearchField()
	{
		return getButtonPanel().getSearchField();
	}

}

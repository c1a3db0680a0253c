/*
 * Shows one backup result in a window, found either by task, counter and start time or by saveset
 * id. It spreads the result over three info panels, a used-label table and up to three log tabs
 * (protocol, pre and post). Nothing is loaded until the window opens: windowOpened calls
 * fillDialog to fetch the Result through ResultsDataAccess and fill the panels, then switchTabs
 * drops the tabs that do not fit the result's fdi type. Log tabs are fetched through an
 * InfoService when their tab is selected. Edits to the user comment, the locked box and the EOL
 * date only raise flags; they are written back when OK is pressed, and then the opening status or
 * data store view is refreshed.
 */
package de.dorrora.sesam.gui.client.results;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.access.ResultsDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.datastore.DataStoreFrame;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedTimeConverter;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.gui.client.status.task.TaskTreeTableModel;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.DynamicRows;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;

public class ResultsFrame extends JFrame {

	private static final long serialVersionUID = -3997600418529498717L;

	/**
	 * Task name, either passed in or, when null, copied from the result in fillDialog;
	 * fillTextAreaNotScrollPane tests it for the "sm_newday" prefix.
	 */
	private String sTask;

	/**
	 * Start time string; getTagesprotokoll reads year, month and day from characters 0-3, 5-6 and
	 * 8-9, so it needs a YYYY?MM?DD layout.
	 */
	private String sStartTime;

	private String sCnt;

	/**
	 * A non-null value makes fillDialog look the result up by saveset; null means lookup by task,
	 * counter and start time.
	 */
	private String sSaveset = null;

	/**
	 * Rebuilt in ResultsDialog_windowOpened; also used as the title of the "no data" error dialog.
	 */
	private String sTitle;

	private boolean isNotScrollPaneFilled = false;

	/**
	 * Set after the pre log has been loaded once, so selecting the pre tab again does not fetch
	 * the file a second time.
	 */
	private boolean isPreScrollPaneFilled = false;

	/**
	 * Same as isPreScrollPaneFilled, for the post log tab.
	 */
	private boolean isPostScrollPaneFilled = false;

	private LocalDBConns dbConnection;

	/**
	 * Set by checkFeatures; when true, fillDialog fills the encryption text on the third info
	 * panel from the result.
	 */
	private boolean useEncryption = false;

	private boolean useCompression = false;

	/**
	 * True only when the saveset has at least one disk store entry; only then is the locked
	 * checkbox shown and filled.
	 */
	private boolean useLocked = false;

	private JFrame parent;

	/**
	 * Prefix for the connection error text built in fillTextAreaNotScrollPane.
	 */
	private final String THREESTARS = "*** ";

	private ResultsDataAccess dataAccess = null;

	/**
	 * Set by fillDialog and null before the window opens; switchTabs, mail_actionPerformed and the
	 * write methods all read it.
	 */
	private Result result;

	/**
	 * When set, its tree table model supplies the date and time formats for the time fields, and
	 * its tree is refreshed after each write.
	 */
	private ByStatusInternalFrame caller;

	/**
	 * When set, the selected row of its saveset table gets the new locked value (column 16) and
	 * EOL date (column 12) after a write.
	 */
	private DataStoreFrame dataStoreCaller;

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Constructors
	 */

	private ResultsFrame(JFrame parent) {
		// Frame-Init
		this.setIconImages(SesamIconsFactory
				.getImageIcons("images/Icon-SEPsesam120327.ico"));
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(600, 475);
		setVisible(false);
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		tabbedPane.setBounds(0, 0, 521, 362);
		tabbedPane.add(eigen1Panel);
		tabbedPane.add(eigen2Panel);
		tabbedPane.add(eigen3Panel);

		notScrollPane.setOpaque(true);
		tabbedPane.add(notScrollPane);
		notScrollPane.setBounds(2, 27, 516, 332);
		notScrollPane.setVisible(false);
		notScrollPane.getViewport().add(getTextPaneNotArea());

		preScrollPane.setOpaque(true);
		tabbedPane.add(preScrollPane);
		preScrollPane.setBounds(2, 27, 516, 332);
		preScrollPane.setVisible(false);
		preArea.setEditable(false);
		preScrollPane.getViewport().add(preArea);
		preArea.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE,
				SepFont.SIZE_12));
		preArea.setBounds(0, 0, 513, 329);

		postScrollPane.setOpaque(true);
		tabbedPane.add(postScrollPane);
		postScrollPane.setBounds(2, 27, 516, 332);
		postScrollPane.setVisible(false);
		postArea.setEditable(false);
		postScrollPane.getViewport().add(postArea);
		postArea.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE,
				SepFont.SIZE_12));
		postArea.setBounds(0, 0, 513, 329);
		tabbedPane.setSelectedComponent(eigen1Panel);

		tabbedPane.setTitleAt(0,
				LocalStrings.getString("ResultsDialog.Pane_Info1"));
		tabbedPane.setTitleAt(1,
				LocalStrings.getString("ResultsDialog.Pane_Info2"));
		tabbedPane.setTitleAt(2,
				LocalStrings.getString("ResultsDialog.Pane_Info3"));
		tabbedPane.setTitleAt(3,
				LocalStrings.getString("ResultsDialog.Pane_Protocol"));
		tabbedPane.setTitleAt(4,
				LocalStrings.getString("ResultsDialog.Pane_Pre_log"));
		tabbedPane.setTitleAt(5,
				LocalStrings.getString("ResultsDialog.Pane_Post_log"));
		// getButtonPanel also creates the protocol text area through getTextPaneNotArea, so the
		// button panel and protocol view share one instance.
		getContentPane().add("South", getButtonPanel());

		// Events
		SymAction lSymAction = new SymAction();
		// One SymAction serves all three buttons and dispatches by event source.
		getOK().addActionListener(lSymAction);
		getBtnMail().addActionListener(lSymAction);
		getBtnRefresh().addActionListener(lSymAction);
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		registerKeyListener(tabbedPane);

		SymCaretListener aCaretListener = new SymCaretListener();
		// Any caret update, whether typing or just moving the cursor, marks the comment as changed
		// for Ok_actionPerformed.
		eigen2Panel.getTaUserComment().addCaretListener(aCaretListener);

		// F5 reloads the protocol view
		InputMap im = notScrollPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap am = notScrollPane.getActionMap();

		im.put(KeyStroke.getKeyStroke("F5"), "NEXT_HIT_ACTION");
		am.put("NEXT_HIT_ACTION", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (tabbedPane.getSelectedComponent() == notScrollPane) {
					fillTextAreaNotScrollPane();
				}
			}
		});
	}

	/**
	 * Gives one column when labelOnly is true (labels of a saveset) and five columns otherwise,
	 * matching the five values per row that getLabelsByDay returns for fdi type "N".
	 */
	private Vector<String> getTableUsedLabelColumnNames(boolean labelOnly) {
		Vector<String> names = new Vector<String>();
		names.add(LocalStrings.getString("ResultsDialog.Column_Label"));
		if (labelOnly) {
			return names;
		}
		names.add(LocalStrings.getString("ResultsDialog.Column_Barcode"));
		names.add(LocalStrings.getString("ResultsDialog.Column_Loader"));
		names.add(LocalStrings.getString("ResultsDialog.Column_Slot"));
		names.add(LocalStrings.getString("ResultsDialog.Column_Eom_state"));
		return names;
	}

	/**
	 * Opens a result by task, counter and start time. The title set here is replaced in
	 * ResultsDialog_windowOpened once the result is loaded.
	 */
	public ResultsFrame(JFrame parent, String task, String startTime,
			String cnt, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		Date d = DateUtils.timeStampStrToDate(startTime);
		String timeForTitle = DateUtils.dateToDateTimeStr(d);
		sTitle = LocalStrings.getString("ResultsDialog.Title_Task_") + task
				+ LocalStrings.getString("ResultsDialog.Title_started_at_")
				+ timeForTitle;

		// set GUI-Title
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(sTitle
					+ LocalStrings.getString("ResultsDialog.Title_Server_")
					+ dbConnection.serverName + "]");
		}
		setName(LocalStrings.getString("ResultsDialog.Title"));
		// Placer.retrieveBounds returns false when no saved bounds apply; the window is then
		// centred on the parent or the screen.
		if (!Placer.retrieveBounds(this)) {
			centerParent();
		}
		sTask = task;
		sStartTime = startTime;
		sCnt = cnt;
		checkFeatures();
		// result is still null at this point, so switchTabs returns at once; tabs are actually
		// removed by the call in ResultsDialog_windowOpened.
		switchTabs();
	}

	/**
	 * Sets caller after the delegated constructor runs but before the window opens, so fillDialog
	 * already sees it when it chooses date formats.
	 */
	public ResultsFrame(ByStatusInternalFrame caller, JFrame parent,
			String saveset, LocalDBConns dbConnection) {
		this(parent, saveset, dbConnection);
		this.caller = caller;
	}

	public ResultsFrame(DataStoreFrame caller, JFrame parent, String saveset,
			LocalDBConns dbConnection) {
		this(parent, saveset, dbConnection);
		this.dataStoreCaller = caller;
	}

	/**
	 * Opens a result by saveset id; sTask, sStartTime and sCnt stay null until fillDialog copies
	 * them from the result.
	 */
	public ResultsFrame(JFrame parent, String saveset,
			LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		sSaveset = saveset;
		checkFeatures();
		switchTabs();
		setName(LocalStrings.getString("ResultsDialog.Title"));
		if (!Placer.retrieveBounds(this)) {
			centerParent();
		}
	}

	/**
	 * Ctrl+F, Shift+7 and '/' move focus to the search bar of the button panel, whenever focus is
	 * inside the given component.
	 */
	private void registerKeyListener(JComponent component) {
		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getButtonPanel().getTextAreaSearchableBar().requestFocus();
			}
		};
		component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke('F', KeyEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke('7', KeyEvent.SHIFT_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke('/', 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Centres this window on the parent's bounds, or on the whole screen without a parent.
	 * Example: parent x=100, width 800 and frame width 600 give x = 100 + 400 - 300 = 200.
	 */
	private void centerParent() {
		Rectangle frameBounds = null;
		if (parent != null) {
			frameBounds = parent.getBounds();
		} else {
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
		}
		Dimension size = getSize();
		setLocation(
				(frameBounds.x + frameBounds.width / 2 - size.width / 2),
				(frameBounds.y + frameBounds.height / 2 - size.height / 2));
		// force move to front
		toFront();
		this.requestFocus();
	}

	/**
	 * Both flags are set to true, so fillDialog always fills the encryption and compression texts
	 * from the result.
	 */
	private void checkFeatures() {
		useCompression = true;
		useEncryption = true;
	}

	/**
	 * Fetches the Result and writes each non-null value into the panels; a null value leaves its
	 * field unchanged. If no result is found, it shows an error and closes the window later. In
	 * every case it finishes by filling the used-label table.
	 */
	private void fillDialog() {
		String s = null;
		Date dStartTim;
		Date dStopTim;
		Date dSbcStartTim;
		Date stopTim;
		String sStartTim;
		String sStopTim;
		String sSbcStartTim;
		String sDuration;
		String dataSize;
		String retVal;
		String throughput;
		String sOverallDuration;
		String stat;
		String saveset;
		ExtendedDateConverter dateConverter = new ExtendedDateConverter();
		ExtendedTimeConverter timeConverter = new ExtendedTimeConverter();
		ConverterContext dateContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;
		ConverterContext timeContext = ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS;


		// sSaveset chooses the lookup: by saveset id, or by task, counter and start time as given
		// to the constructor.
		if (sSaveset == null) {
			String task = sTask;
			String cnt = sCnt;
			String startTim = sStartTime;
			result = getDataAccess().getResultViaStartTim(task, cnt, startTim);
		} else {
			saveset = sSaveset;
			result = getDataAccess().getResult(saveset);
		}

		String savesetString = StringUtils.EMPTY;
		stat = StringUtils.EMPTY;
		if (result != null) {

			s = result.getTask();
			if (s != null) {
				// keep a task value passed to the constructor
				if (sTask == null) {
					sTask = s;
				}
				eigen2Panel.getTaskTField().setText(s);
			}

			s = result.getSesamDate();
			if (s != null) {
				// keep a start time passed to the constructor
				if (sStartTime == null) {
					sStartTime = s;
				}
				eigen2Panel.getDatumTField().setText(s);
			}

			s = result.getCnt();
			if (s != null) {
				// keep a continuation counter passed to the constructor
				if (sCnt == null) {
					sCnt = s;
				}
				eigen2Panel.getCntTField().setText(s);
			}

			s = result.getFdiType();
			if (s != null) {
				eigen1Panel.getFdi_typTField().setText(s);
			}

			s = result.getOnlineFlag();
			// The hot/cold field is shown only if the task type allows it and the flag is
			// non-empty. The whole value must be "y" or "1" for hot, "n" or "0" for cold, or "2"
			// for warm; any other value leaves the field as it is.
			if (setShowTextfieldOnlineMode() && s != null && s.length() != 0) {
				if (s.matches("y|1")) {
					eigen1Panel.getTfHotCold().setText("hot");
				} else if (s.matches("n|0")) {
					eigen1Panel.getTfHotCold().setText("cold");
				} else if (s.equals("2")) {
					eigen1Panel.getTfHotCold().setText("warm");
				}
			} else {
				eigen1Panel.hideOnOffField();
			}
			s = result.getLblCnt();
			if (s != null) {
				eigen1Panel.getLbl_cntTField().setText(s);
			}

			s = result.getDriveNum();
			if (s != null) {
				eigen2Panel.getDrive_numTField().setText(s);
			}

			s = result.getClientId();
			if (s != null) {
				eigen1Panel.getClient_idTField().setText(s);
			}

			s = result.getClient();
			if (s != null) {
				eigen2Panel.getClientTField().setText(s);
			}

			s = result.getLocation();
			if (s != null) {
				eigen2Panel.getLocationTField().setText(s);
			}

			s = result.getSource();
			if (s != null) {
				eigen2Panel.getSourceTField().setText(s);
			}

			s = result.getExclude();
			if (s != null) {
				eigen2Panel.getExcludeTField().setText(s);
			}

			s = result.getSaveset();
			if (s != null) {
				eigen1Panel.getSavesetTField().setText(s);
				savesetString = s;
			}

			// With a caller, the start time uses the same format context as the start time column
			// of the caller's task or media model, so both views match; otherwise it uses the
			// localized date with time.
			s = result.getStartTime();
			if (s != null) {
				dStartTim = DateUtils.timeStampStrToDate(result.getStartTime());
				if (caller != null) {
					if (caller.getTreeTableModel() instanceof TaskTreeTableModel) {
						dateContext = ((TaskTreeTableModel) caller
								.getTreeTableModel()).getStartTimColContext();
					} else if (caller.getTreeTableModel() instanceof MediaTreeTableModel) {
						dateContext = ((MediaTreeTableModel) caller
								.getTreeTableModel()).getStartTimColContext();
					}
				}
				sStartTim = (String) dateConverter
						.toString(dStartTim, dateContext);
				eigen2Panel.getStart_timTField().setText(sStartTim);
			}

			s = result.getStopTime();
			if (s != null) {
				// dateContext is shared with the start time; if the caller's model is neither a
				// task nor a media model, the context chosen earlier is kept.
				dStopTim = DateUtils.timeStampStrToDate(result.getStopTime());
				if (caller != null) {
					if (caller.getTreeTableModel() instanceof TaskTreeTableModel) {
						dateContext = ((TaskTreeTableModel) caller
								.getTreeTableModel()).getStopTimColContext();
					} else if (caller.getTreeTableModel() instanceof MediaTreeTableModel) {
						dateContext = ((MediaTreeTableModel) caller
								.getTreeTableModel()).getStopTimColContext();
					}
				}
				sStopTim = (String) dateConverter
						.toString(dStopTim, dateContext);
				eigen2Panel.getStop_timTField().setText(sStopTim);
			}

			s = result.getUserComment();
			if (s != null) {
				eigen2Panel.getTaUserComment().setText(s);
			}

			// Maps upper- or lower-case letters and digit codes to localized texts; a value
			// matching no branch is shown as is, and a null state shows as undefined.
			stat = result.getState();
			if (stat == null) {
				stat = LocalStrings.getString("ResultsDialog._Undefined");
			} else if (stat.equals("q") || stat.equals("Q")) {
				stat = LocalStrings.getString("ResultsDialog._In_queue");
			} else if (stat.equals("a") || stat.equals("A")) {
				stat = LocalStrings.getString("ResultsDialog._Active");
			} else if (stat.equals("c") || stat.equals("C")) {
				stat = LocalStrings.getString("ResultsDialog._Cancelled");
			} else if (stat.equals("E") || stat.equals("X")) {
				stat = LocalStrings.getString("ResultsDialog._Error");
			} else if (stat.equals("S") || stat.equals("0")) {
				stat = LocalStrings.getString("ResultsDialog._Successful");
			} else if (stat.equals("I") || stat.equals("1")) {
				stat = LocalStrings.getString("ResultsDialog._Info");
			} else if (stat.equals("L") || stat.equals("2")) {
				stat = LocalStrings.getString("ResultsDialog._Error");
			} else if (stat.equals("C") || stat.equals("3")) {
				stat = LocalStrings.getString("ResultsDialog._Cancelled");
			} else if (stat.equals("-") || stat.equals("+")) {
				stat = LocalStrings.getString("ResultsDialog._Initialization");
			}
			eigen2Panel.getStateTField().setText(stat);
			// A byte count is shown raw with a bytes suffix, plus the ByteFormatter auto-range
			// form in brackets; a value that does not parse as a number is formatted as 0. Without
			// a byte count, the block value is shown with an MB suffix.
			dataSize = result.getDataSize();
			if (dataSize != null && dataSize.length() != 0) {
				Double bytes = null;
				try {
					bytes = Double.parseDouble(result.getDataSize());
				} catch (NumberFormatException e) {
					bytes = 0D;
				}
				retVal = new ByteFormatter().formatBytesInAutoRange(bytes);
				eigen1Panel.getBlocksTField().setText(
						dataSize
								+ LocalStrings
								.getString("ResultsDialog._bytes") // Bytes
								+ " ["
								+ retVal.trim()
								+ "]");
			} else {
				String blocks = result.getBlocks();
				if (blocks != null) {
					eigen1Panel.getBlocksTField().setText(
							blocks
									+ LocalStrings
									.getString("ResultsDialog._mb")); // MB
				}
			}
			throughput = result.getThroughput();
			if (throughput != null) {
				// A value already ending in "h" is taken to carry its own unit; otherwise the
				// localized MB/h suffix is appended.
				if (throughput.endsWith("h")) {
					eigen1Panel.getThroughputTField().setText(throughput); // MB/Hr
				} else {
					eigen1Panel.getThroughputTField().setText(
							throughput
									+ LocalStrings
									.getString("ResultsDialog._mb/h")); // MB/Hr
				}
			}

			s = result.getMsg();
			if (s != null) {
				eigen1Panel.getMsgTPane().setText(s);
			}

			s = result.getMediaPool();
			if (s != null) {
				eigen1Panel.getMediaPoolTField().setText(s);
			}

			if (useEncryption) {
				s = result.getCryptFlag();
				// A null flag shows "not available"; "1" or "b" shows the bf64 text; "a" shows the
				// aes256 text; any other value shows "off".
				if (s == null) {
					eigen3Panel.getCrypt().setText(
							LocalStrings
							.getString("ResultsDialog.Textfield_Not_available"));
				} else if (!s.equals("1") && !s.equals("b")) {
					if (s.equals("a")) {
						eigen3Panel.getCrypt().setText(
								LocalStrings
								.getString("ResultsDialog.aes256"));
					} else {
						eigen3Panel.getCrypt().setText(
								LocalStrings
								.getString("ResultsDialog.Textfield_Off"));
					}
				} else { // "1" || "b"
					eigen3Panel.getCrypt().setText(
							LocalStrings
							.getString("ResultsDialog.bf64"));
				}
			}

			if (useCompression) {
				s = result.getCompressFlag();
				// Only the exact value "1" counts as compressed; null or anything else shows
				// "off".
				if (s == null || !s.equals("1")) {
					eigen3Panel.getCompress().setText(
							LocalStrings
							.getString("ResultsDialog.Textfield_Off"));
				} else {
					eigen3Panel.getCompress().setText(
							LocalStrings
							.getString("ResultsDialog.Textfield_On"));
				}
			} else {
				eigen3Panel.getCompress().setText(
						LocalStrings
						.getString("ResultsDialog.Textfield_Not_available"));
			}

			useLocked = isDataStoreSaveset(result.getSaveset());
			if (useLocked) {
				s = result.getLocked();
				// "-" means locked, the same marker writeLockedToDB writes; null or any other
				// value means unlocked.
				if (s == null) {
					// false
					eigen2Panel.getCbLocked().setSelected(false);
				} else if ("-".equals(s)) {
					// true
					eigen2Panel.getCbLocked().setSelected(true);
				} else {
					// false
					eigen2Panel.getCbLocked().setSelected(false);
				}
				eigen2Panel.getCbLocked().setVisible(true);
				// The listener is added after setSelected, so filling in the initial state does
				// not mark the box as changed.
				eigen2Panel.getCbLocked().addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						isLockedChanged = true;
					}
				});
			}
			String eol = result.getEol();
			// The date is set before the listener is added, so only later user changes set
			// isEolChanged.
			Date eolDate = DateUtils.timeStampStrToDate(eol);
			eigen2Panel.getEolDateSpinner().setDate(eolDate);
			eigen2Panel.getEolDateSpinner().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					isEolChanged = true;
				}
			});
			// Empty values and "not_found" are skipped, and parse errors are ignored. The field is
			// filled only when the caller shows a task model, because only that model supplies the
			// format.
			if (result.getSbcStart() != null
					&& result.getSbcStart().length() > 0
					&& !result.getSbcStart().equals("not_found")) {
				try {
					dSbcStartTim = DateUtils.luceneDateStrToDate(result
							.getSbcStart());
					if (caller != null
							&& caller.getTreeTableModel() instanceof TaskTreeTableModel) {
						dateContext = ((TaskTreeTableModel) caller
								.getTreeTableModel()).getSbcStartTimColContext();
						sSbcStartTim = (String) dateConverter.toString(
								dSbcStartTim,
								dateContext);
						eigen2Panel.getSbcStartTField().setText(
								sSbcStartTim);
					}
				} catch (Exception e1) {
				}
			}
			if (result.getDuration() != null
					&& result.getDuration().length() > 0) {
				long duration = Long.parseLong(result.getDuration());

				// Like the SBC start, the duration is shown only when the caller's model is a
				// TaskTreeTableModel.
				if (caller != null
						&& caller.getTreeTableModel() instanceof TaskTreeTableModel) {
					timeContext = ((TaskTreeTableModel) caller
							.getTreeTableModel()).getDurationColContext();
					sDuration = (String) timeConverter.toString(
							duration,
							timeContext);
					eigen2Panel.getSbcDurationTField().setText(
							sDuration);
				}
			}
			// The overall duration is stop minus start in milliseconds, divided by 1000 before
			// formatting. Example: a difference of 90000 ms gives 90. It is left empty when the
			// difference is zero or negative.
			if (result.getStopTime() != null
					&& result.getStopTime().length() > 0
					&& result.getStartTime() != null
					&& result.getStartTime().length() > 0) {
				Date startTim = DateUtils.timeStampStrToDate(result.getStartTime());
				stopTim = DateUtils.timeStampStrToDate(result.getStopTime());
				long difference = stopTim.getTime() - startTim.getTime();
				if (difference > 0) {
					difference = difference / 1000;
					if (caller != null) {
						if (caller.getTreeTableModel() instanceof TaskTreeTableModel) {
							timeContext = ((TaskTreeTableModel) caller
									.getTreeTableModel())
									.getOverallDurationColContext();
						} else if (caller.getTreeTableModel() instanceof MediaTreeTableModel) {
							timeContext = ((MediaTreeTableModel) caller
									.getTreeTableModel())
									.getOverallDurationColContext();
						}
					}
					sOverallDuration = (String) timeConverter
							.toString(difference, timeContext);
					eigen2Panel.getOverallDurationTField().setText(
							sOverallDuration
							+ " ms");
				}
			}
		} else {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ResultsDialog.Dialog_No_data_available"),
					sTitle, JOptionPane.ERROR_MESSAGE);
			// Disposing is deferred with invokeLater so the window event that triggered fillDialog
			// finishes first.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						doDisposeAction();
					} catch (Exception e) {
					}
				}
			});
		}
		fillUsedLabelTable(savesetString);
	}

	/**
	 * Binds the shared model to the table and clears it, so each call replaces the rows. For fdi
	 * type "N" it lists all labels of the result's date with five columns; otherwise it lists only
	 * the labels recorded for this saveset.
	 */
	private void fillUsedLabelTable(String savesetString) {
		Vector<String> vRow;
		String value, label;
		int row, col;
		DynamicRows rows;
		Vector<?> labels;
		
		eigen1Panel.getUsedLabelTable().setModel(usedLabelTableModel);
		usedLabelTableModel.clear();
		if (eigen1Panel.getFdi_typTField().getText().equals("N")) {
			usedLabelTableModel
			.setColumnIdentifiers(getTableUsedLabelColumnNames(false));
			usedLabelTableModel.fireTableStructureChanged();
			rows = getDataAccess()
					.getLabelsByDay(result.getSesamDate());
			for (row = 0; row < rows.getRowCount(); row++) {
				vRow = new Vector<String>();
				// Each row is copied cell by cell from DynamicRows into a new Vector, because the
				// table model takes rows as vectors.
				for (col = 0; col < rows.getColumnCount(); col++) {
					value = rows.getValueAt(row, col);
					vRow.add(value);
				}
				usedLabelTableModel.addRow(vRow);
			}
		} else {
			usedLabelTableModel
			.setColumnIdentifiers(getTableUsedLabelColumnNames(true));
			usedLabelTableModel.fireTableStructureChanged();
			labels = getDataAccess().getLabelFromResultLbls(savesetString);
			for (Object object : labels) {
				vRow = new Vector<String>();
				label = object.toString();
				vRow.add(label);
				usedLabelTableModel.addRow(vRow);
			}
		}
		usedLabelTableModel.fireRowsChanged();
		//Resize columns to content-width
		TableUtils.autoResizeAllColumns(eigen1Panel.getUsedLabelTable());
	}

	private boolean isDataStoreSaveset(String saveset) {
		int cnt = getDataAccess().getDiskStoreCount(saveset);
		return (cnt > 0);
	}
	
	/**
	 * True when the task type of the result's backup type is known and its online setting is null
	 * or exactly "y" or "1"; an unknown type hides the field.
	 */
	private boolean setShowTextfieldOnlineMode(){
		String backupType = result.getBackupType();
		TaskType type = getDataAccess().getTaskType(backupType);
		return (type != null && (type.getBackupOnline() == null || type.getBackupOnline().matches("y|1")) ? true : false);
	}

	/**
	 * Tabs are removed by component, so the removal order does not matter. G* types lose pre, post
	 * and protocol; S, M and N lose pre, post and the third info panel; X loses only pre and post.
	 * A result without an fdi type keeps all tabs.
	 */
	private void switchTabs() {
		// Returns without changes until fillDialog has set result and it has an fdi type.
		if (result == null || result.getFdiType() == null) {
			return;
		}
		// hide panes depending on the fdi type
		if ((result.getFdiType().startsWith("G"))
				|| "S".equals(result.getFdiType())
				|| "M".equals(result.getFdiType())
				|| "N".equals(result.getFdiType())
				|| "X".equals(result.getFdiType())) {
			tabbedPane.remove(preScrollPane);
			tabbedPane.remove(postScrollPane);
		}
		if ((result.getFdiType().startsWith("G"))) {
			tabbedPane.remove(notScrollPane);
		}
		if ("S".equals(result.getFdiType()) || "M".equals(result.getFdiType())
				|| "N".equals(result.getFdiType())) {
			tabbedPane.remove(eigen3Panel);
		}
	}

	/**
	 * Hides the window, saves its bounds for Placer.retrieveBounds and disposes it, in that order,
	 * so the bounds are stored before the window is released. Exceptions are dropped.
	 */
	private void doDisposeAction() {
		try {
			setVisible(false);
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds task-YYYYMMDD_CNT_SAVESET.ext from the panel fields. Example: task "T1", counter "7",
	 * saveset "SC12" and logType "post" give "T1-YYYYMMDD_007_SC12.pos", or "..._007_SC.pos"
	 * without the saveset id. The date field must have at least 10 characters and logType at least
	 * 3.
	 */
	private String makeProtocolName(String logType, boolean withSavesetID) {
		StringBuffer sb = new StringBuffer();
		sb.append(eigen2Panel.getTaskTField().getText());
		sb.append("-");
		sb.append(eigen2Panel.getDatumTField().getText().substring(0, 4));
		sb.append(eigen2Panel.getDatumTField().getText().substring(5, 7));
		sb.append(eigen2Panel.getDatumTField().getText().substring(8, 10));
		sb.append("_");
		int i = 0;
		try {
			i = Integer.parseInt(eigen2Panel.getCntTField().getText());
		} catch (NumberFormatException e) {
			// ignore
		}
		// A counter that does not parse counts as 0 and gets two leading zeros; counters of 100
		// and above are not padded.
		if (i < 10) {
			sb.append("00");
		} else if (i < 100) {
			sb.append("0");
		}
		sb.append(eigen2Panel.getCntTField().getText());
		sb.append("_");
		if (withSavesetID) {
			sb.append(eigen1Panel.getSavesetTField().getText());
		} else {
			// A saveset id shorter than two characters is replaced by "XX".
			if (eigen1Panel.getSavesetTField().getText().length() > 1) {
				sb.append(eigen1Panel.getSavesetTField().getText().substring(0,
						2));
			} else {
				sb.append("XX");
			}
		}
		sb.append(".");
		sb.append(logType.substring(0, 3)); // "not", "pre" or "pos"
		return sb.toString();
	}

	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getOK()) {
				Ok_actionPerformed(event);
			} else if (object == getBtnMail()) {
				mail_actionPerformed(event);
			} else if (object == getBtnRefresh()) {
				refresh_actionPerformed(event);
			}
		}
	}

	void mail_actionPerformed(java.awt.event.ActionEvent event) {
		MailSend mailSend = new MailSend(null);
		mailSend.getTaMailText().setText(getTextPaneNotArea().getText());
		mailSend.getTfSubject().setText(getTitle());

		String gvPath = "gv_rw_lis";

		String not = makeProtocolName("not", true);
		mailSend.addAttachmentToHash(gvPath + "-" + not);

		// Takes the day digits the same way as makeProtocolName, from positions 0-3, 5-6 and 8-9.
		String date = result.getSesamDate();
		String formattedDate = date.substring(0, 4);
		formattedDate = formattedDate + date.substring(5, 7);
		formattedDate = formattedDate + date.substring(8, 10);

		String lgc = "bck_" + result.getTask() + "_" + result.getSaveset()
				+ ".lgc";
		String lgx = "bck_" + result.getTask() + "_" + result.getSaveset()
				+ "_" + formattedDate + ".lgx";
		String stat = formattedDate + ".status";
		String prt = formattedDate + ".prt";

		gvPath = "gv_rw_lgc";
		mailSend.addAttachmentToHash(gvPath + "-" + lgc);
		mailSend.addAttachmentToHash(gvPath + "-" + lgx);

		gvPath = "gv_rw_prot";
		mailSend.addAttachmentToHash(gvPath + "-" + prt);
		mailSend.addAttachmentToHash(gvPath + "-" + stat);

		mailSend.setVisible(true);
	}

	public void refresh_actionPerformed(java.awt.event.ActionEvent event) {
		fillTextAreaNotScrollPane();
	}

	/**
	 * Writes only what changed, in the order comment, locked, EOL, and then closes. Closing the
	 * window by other means goes straight to doDisposeAction and writes nothing.
	 */
	private void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		if (isUserCommentChanged) {
			writeUserCommentToDB();
		}
		if (isLockedChanged) {
			writeLockedToDB();
		}
		if (isEolChanged) {
			writeEolToDB();
		}
		doDisposeAction();
	}

	/**
	 * Runs on every tab change and loads the log of the selected tab; the info tabs do nothing
	 * here. The pre and post logs are fetched once each and remembered by their flags, while the
	 * protocol tab goes to fillTextAreaNotScrollPane unless isNotScrollPaneFilled is set.
	 */
	private void fillTextArea() {
		InfoService info = new CajoInfoAccess(dbConnection);

		String fileName = StringUtils.EMPTY;
		String fileContent = StringUtils.EMPTY;

		if (tabbedPane.getSelectedComponent() == notScrollPane) { // not
			if (isNotScrollPaneFilled) {
				tabbedPane.setSelectedComponent(notScrollPane);
			} else {
				fillTextAreaNotScrollPane(info);
			}
		} else if (tabbedPane.getSelectedComponent() == preScrollPane) { // pre
			if (isPreScrollPaneFilled) {
				tabbedPane.setSelectedComponent(preScrollPane);
			} else {
				boolean fileDoesNotExist;

				// first try: filename with savesetID
				fileName = makeProtocolName("pre", true);
				fileDoesNotExist = false;
				try {
					sesamLogger.info("looking for file '" + fileName + "'");
					fileContent = info.getFile("gv_rw_prepost", fileName);
				} catch (FileNotFoundException e) {
					fileDoesNotExist = true;
					fileContent = e.getMessage();
					sesamLogger.info("file '" + fileName + "' not found");
				}

				// If the second name also fails and its text ends with the localized "does not
				// exist" message, the first attempt's text is put in front, so both names that
				// were tried are shown. If the second name is found, only its content is shown.
				if (fileDoesNotExist) {
					// second try: filename without savesetID
					fileName = makeProtocolName("pre", false);
					sesamLogger.info("looking for file '" + fileName + "'");
					String firstFileContent = fileContent;
					try {
						fileContent = info.getFile("gv_rw_prepost", fileName);
					} catch (FileNotFoundException e) {
						sesamLogger.info("file '" + fileName + "' not found");
						fileContent = e.getMessage();
					}
					if (fileContent.endsWith(PROTOCOL_DOES_NOT_EXIT)) {
						fileContent = firstFileContent + "\n" + fileContent;
					}
				}

				preArea.setText(fileContent);
				isPreScrollPaneFilled = true;
			}
		} else if (tabbedPane.getSelectedComponent() == postScrollPane) { // post
			if (isPostScrollPaneFilled) {
				tabbedPane.setSelectedComponent(postScrollPane);
			} else {
				boolean fileDoesNotExists;

				// first try: filename with savesetID
				fileName = makeProtocolName("post", true);
				fileDoesNotExists = false;
				sesamLogger.info("looking for file '" + fileName + "'");
				try {
					fileContent = info.getFile("gv_rw_prepost", fileName);
				} catch (FileNotFoundException e) {
					sesamLogger.info("file '" + fileName + "' not found");
					fileDoesNotExists = true;
					fileContent = e.getMessage();
				}

				if (fileDoesNotExists) {
					// second try: filename without savesetID
					fileName = makeProtocolName("post", false);
					sesamLogger.info("looking for file '" + fileName + "'");
					String firstFileContent = fileContent;
					try {
						fileContent = info.getFile("gv_rw_prepost", fileName);
					} catch (FileNotFoundException e) {
						sesamLogger.info("file '" + fileName + "' not found");
						fileContent = e.getMessage();
					}
					if (fileContent.endsWith(PROTOCOL_DOES_NOT_EXIT)) {
						fileContent = firstFileContent + "\n" + fileContent;
					}
				}
				postArea.setText(fileContent);
				isPostScrollPaneFilled = true;
			}
		}
	}

	private void fillTextAreaNotScrollPane() {
		InfoService info = new CajoInfoAccess(dbConnection);
		fillTextAreaNotScrollPane(info);
	}

	/**
	 * Localized "does not exist" text; fillTextArea compares it against the end of a fetch result
	 * to tell that a log is missing.
	 */
	private String PROTOCOL_DOES_NOT_EXIT = LocalStrings.getString("ResultsDialog.Protocol_does_not_exit");

	/**
	 * Clears any active search first, so an old search term is not applied to the new text.
	 * "sm_newday" tasks show the day's protocol instead of a file. Otherwise it looks up the name
	 * with the saveset id, then the shortened name. A RemoteException on the second try shows a
	 * connection error, and a missing file under both names lists both names.
	 */
	private void fillTextAreaNotScrollPane(InfoService info) { // not
		String searchText = getButtonPanel().getTextAreaSearchableBar().getSearchingText();
		if (StringUtils.isNotEmpty(searchText)) {
			// Reset textareasearchablebar if it is filled
			getButtonPanel().getTextAreaSearchableBar().setSearchingText("");
		}
		File f = null;
		String fileName = StringUtils.EMPTY;
		String fileContent = StringUtils.EMPTY;
		// special: Daily protocol
		if (sTask.startsWith("sm_newday")) {
			getTextPaneNotArea().setText(getTagesprotokoll(info));
			return;
		}

		/*
		 * The protocol is looked up as TASK-YYYYMMDD_CNT_SAVESET.not first,
		 * then as TASK-YYYYMMDD_CNT_XX.not with the first two characters of
		 * the saveset.
		 */
		fileName = makeProtocolName("not", true);
		String fileNameWithID = fileName;

		// first try filename with savesetID
		f = null;
		try {
			f = info.getRemoteFile("gv_rw_lis", fileName);
		} catch (RemoteException e) {
			// ignore
		}
		if (f == null) {
			// second try filename without savesetID
			fileName = makeProtocolName("not", false);

			try {
				f = info.getRemoteFile("gv_rw_lis", fileName);
			} catch (RemoteException e) {
				StringBuffer sb = new StringBuffer();
				sb.append(e);
				sb.append("\n");
				sb.append(THREESTARS);
				sb.append(LocalStrings
						.getString("Frame.Message_SEP_sesam_connection_error") + "\n"
						+ LocalStrings
						.getString("ResultsDialog.File_not_transferred")
						+ LocalStrings
						.getString("ResultsDialog.Used_File_tansfer_method_not_available")
						+ LocalStrings
						.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
						+ LocalStrings
						.getString("Frame.Message_Version_of_this_GUI_client")
						+ Brand.getString()
						+ "   gitId: "
						+ Brand.getGitId()
						+ LocalStrings.getString("Frame._n_n_144")
						+ LocalStrings
						.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
				getTextPaneNotArea().setText(sb.toString());
				return;
			}
		}

		// Protocol not exits
		if (f == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(fileNameWithID);
			sb.append("\n");
			sb.append(fileName);
			sb.append("\n");
			sb.append(LocalStrings
					.getString("ResultsDialog.Protocol_does_not_exit"));
			getTextPaneNotArea().setText(sb.toString());
			return;
		}

		// get file and put into text area
		fileContent = f.getName();
		try {
			// The file is read under whichever name getRemoteFile found; if reading fails, the
			// exception message is shown instead of the content.
			fileContent = info.getFile("gv_rw_lis", fileName);
		} catch (FileNotFoundException e) {
			fileContent = e.getMessage();
		}

		getTextPaneNotArea().setText(""); // Zuruecksetzen de TextAreas
		getTextPaneNotArea().setText(fileContent);

	}

	/**
	 * Asks for the protocol of the single day taken from sStartTime, using the same day as both
	 * start and end. Any exception yields null.
	 */
	private String getTagesprotokoll(InfoService info) { // Extra fuer
		// Tagesprot
		StringBuffer sb = new StringBuffer();
		sb.append(sStartTime.substring(0, 4));
		sb.append(sStartTime.substring(5, 7));
		sb.append(sStartTime.substring(8, 10));
		String from = sb.toString();
		String to = sb.toString();
		String protocol = "ProtocolSesam";

		String retVal = null;
		try {
			retVal = info.getProtcolFile(protocol, from, to);
		} catch (Exception e) {
			// do nothing
		}

		return retVal;
	}

	class SymChange implements javax.swing.event.ChangeListener {
		@Override
		public void stateChanged(javax.swing.event.ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane) {
				tabbedPane_stateChanged(event);
			}
		}
	}

	/**
	 * The work is queued with invokeLater so the tab switch is handled before the possibly slow
	 * file fetch, which runs under a wait cursor. The search field is shown only on the protocol
	 * tab.
	 */
	private void tabbedPane_stateChanged(javax.swing.event.ChangeEvent event) {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); // Eieruhr
					fillTextArea();
					if (tabbedPane.getSelectedComponent().equals(notScrollPane)) {
						getButtonPanel().setSearchFieldVisible(true);
					} else {
						getButtonPanel().setSearchFieldVisible(false);
					}
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		} catch (Exception e) {
		}
		this.requestFocus();
	}

	/**
	 * These three flags are set by listeners and read only by Ok_actionPerformed to decide which
	 * values to write back.
	 */
	private boolean isUserCommentChanged = false;

	private boolean isLockedChanged = false;

	private boolean isEolChanged = false;

	class SymCaretListener implements javax.swing.event.CaretListener {
		@Override
		public void caretUpdate(javax.swing.event.CaretEvent e) {
			isUserCommentChanged = true;
		}
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == ResultsFrame.this) {
				ResultsDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == ResultsFrame.this) {
				ResultsDialog_windowClosing(event);
			}
		}
	}

	/**
	 * Data is loaded here rather than in the constructors, so the query runs when the window first
	 * opens. The title is then rebuilt from the displayed task and formatted start time, and
	 * always gets the server suffix.
	 */
	void ResultsDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			getOK().requestFocus();
		} catch (java.lang.Exception e) {
			// ignore
		}
		fillDialog();
		switchTabs();
		sTitle = LocalStrings.getString("ResultsDialog.Title_Task_") + eigen2Panel.getTaskTField().getText();
		if (!eigen2Panel.getStart_timTField().getText().equals("")) {
			sTitle = sTitle
					+ LocalStrings
					.getString("ResultsDialog.Title_started_at_") +
					eigen2Panel.getStart_timTField().getText();
		}
		setTitle(sTitle + LocalStrings.getString("ResultsDialog.Title_Server_")
				+ dbConnection.serverName + "]");
	}

	private void ResultsDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Stores the comment under the result's saveset and refreshes the caller's tree so the new
	 * comment appears there.
	 */
	private void writeUserCommentToDB() {
		String comment;
		comment = eigen2Panel.getTaUserComment().getText();
		getDataAccess().updateUserCommentInResults(result.getSaveset(),
				comment);
		if (caller != null) {
			caller.updateTreeContent();
		}
	}

	private boolean locked;

	/**
	 * Writes "-" for locked and "+" for unlocked, then pushes the boolean into column 16 of the
	 * data store table's selected row.
	 */
	private void writeLockedToDB() {
		String s = "+";
		locked = eigen2Panel.getCbLocked().isSelected();
		if (locked) {
			s = "-";
		}
		getDataAccess().updateLockedInResults(result.getSaveset(), s);
		if (caller != null) {
			caller.updateTreeContent();
		}
		if (dataStoreCaller != null) {
			int selectedRow = dataStoreCaller.getSavesetTable().getSelectedRow();
			dataStoreCaller.getSavesetTable().getModel().setValueAt(locked, selectedRow, 16);
		}

	}

	/**
	 * Converts the chosen date with FormatedDate.toTableFormat for the database, but puts the Date
	 * object itself into column 12 of the data store table's selected row.
	 */
	private void writeEolToDB() {
		Date eolDate = eigen2Panel.getEolDateSpinner().getDate();
		FormatedDate fd = new FormatedDate();
		String eol = fd.toTableFormat(eolDate);
		getDataAccess().updateEolInResults(result.getSaveset(), eol);
		if (caller != null) {
			caller.updateTreeContent();
		}
		if (dataStoreCaller != null) {
			int selectedRow = dataStoreCaller.getSavesetTable().getSelectedRow();
			dataStoreCaller.getSavesetTable().getModel().setValueAt(eolDate, selectedRow, 12);
		}
	}

	/**
	 * Created on first use with the connection given to the constructor; dbConnection must be set
	 * before the first call.
	 */
	private ResultsDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new ResultsDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Field initializers run before any constructor body, so the three panels and the tab and
	 * scroll panes below exist when the private constructor adds them. fillDialog writes fdi type,
	 * saveset, size, throughput, message, media pool and the label table into the first panel.
	 */
	private ResultsDialogPanel1NB eigen1Panel = new ResultsDialogPanel1NB();

	/**
	 * Holds the task, date, counter, times, state, user comment, locked box and EOL spinner that
	 * fillDialog fills and the write methods read.
	 */
	private ResultsDialogPanel2NB eigen2Panel = new ResultsDialogPanel2NB();

	/**
	 * Holds only the encryption and compression texts.
	 */
	private ResultsDialogPanel3NB eigen3Panel = new ResultsDialogPanel3NB();

	private JScrollPane notScrollPane = new JScrollPane();

	/**
	 * Created on first use by getTextPaneNotArea as a JTextArea and cast back to that type when
	 * returned.
	 */
	private JTextComponent notArea = null;

	private JScrollPane preScrollPane = new JScrollPane();

	private JTextArea preArea = new JTextArea();

	private JScrollPane postScrollPane = new JScrollPane();

	private JTextArea postArea = new JTextArea();

	/**
	 * Built on first use with the protocol text area and its scroll pane; the OK, mail and refresh
	 * getters and the search bar all go through it.
	 */
	private ButtonPanel buttonPanel = null;

	private ButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new ButtonPanel(getTextPaneNotArea(), notScrollPane);
		}
		return buttonPanel;
	}

	public JTextArea getTextPaneNotArea() {
		if (notArea == null) {
			notArea = new JTextArea();
			notArea.setEditable(false);
			notArea.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE,
					SepFont.SIZE_12));
			notArea.setBounds(0, 0, 513, 329);
		}
		return (JTextArea) notArea;
	}

	private JTabbedPane tabbedPane = new JTabbedPane();

	private JButton getOK() {
		return getButtonPanel().getOK();
	}

	private JButton getBtnMail() {
		return getButtonPanel().getBtnMail();
	}

	private JButton getBtnRefresh() {
		return getButtonPanel().getBtnRefresh();
	}

	/**
	 * A single model reused by every fillUsedLabelTable call, which clears it and resets its
	 * columns each time.
	 */
	private final ObjectTableModel usedLabelTableModel = new ObjectTableModel();

	/**
	 * Returns the title of the currently selected tab, whichever tabs switchTabs has left.
	 */
	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}
}

/*
 * Shows one restore run in a window with six tabs: three panels of result fields, then the
 * protocol, pre log and post log. The constructors build the tabs, buttons and listeners and set
 * the title and position, but load no data. When the window opens, the result is read through
 * RMIDataAccess and fillDialog copies its fields into the panels and loads its labels. Log tabs
 * are fetched lazily by fillTextArea on tab change, F5, refresh or the tail checkbox, and three
 * flags keep each fetched log until a refresh clears them. OK writes an edited user comment back
 * before the window saves its bounds and closes.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.type.Platform;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.restapi.core.filter.ResultLblsFilter;
import de.dorrora.sesam.restapi.util.Fieldformatter;
import de.dorrora.sesam.restapi.util.ModelUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class RestoreResultsFrame extends JFrame {
	private static final long serialVersionUID = 4301680432692831253L;
	/**
	 * Start time of the run. It appears in the title and is the lookup key in fillDialog when sId
	 * is null.
	 */
	private Date sStartTime;
	/**
	 * Restore id. When it is set, fillDialog and windowOpened load the result by this id rather
	 * than by start time.
	 */
	private String sId = null;
	/**
	 * One cache flag per log tab. Each turns true once that tab's text has been fetched, so going
	 * back to the tab skips the server call. Refresh and F5 clear the flags. They stay false after
	 * an error or an empty log, so the next visit tries again.
	 */
	private boolean notPFilled = false;
	private boolean prePFilled = false;
	private boolean postPFilled = false;
	private LocalDBConns dbConnection;
	private JFrame parent;
	/**
	 * Prefix placed before the connection error text that is shown when a log cannot be fetched.
	 */
	private final String THREESTARS = "*** ";
	private RMIDataAccess dataAccess = null;
	private RestoreResultsPanel1 restoreResultsPanel1 = null;
	private RestoreResultsPanel2 restoreResultsPanel2 = null;
	private RestoreResultsPanel3 restoreResultsPanel3 = null;
	/**
	 * Installed as the protocol pane's document in the constructor, so all protocol text set later
	 * ends up in this document.
	 */
	private final LogStyledDocument doc = new LogStyledDocument(0);
	private ResultsButtonPanel buttonPanel = null;
	/**
	 * Result whose fields fill the dialog and whose logs are fetched. fillTextArea and
	 * writeUserCommentToDB use it without a null check, so it must be loaded before either runs.
	 */
	private RestoreResults restoreResult = null;
	/**
	 * Set by SymCaretListener on any caret event in the user comment area, not only on edits. OK
	 * writes the comment back only when this is true.
	 */
	private boolean isUserCommentChanged = false;
	/**
	 * Status frame that opened this window, or null. When present, a saved comment is also written
	 * into its table.
	 */
	private ByStatusInternalFrame caller;
	private String comment;

	/**
	 * Base constructor; every other constructor calls it first. It builds the tabs, the button
	 * panel and all listeners, but it loads nothing, because data is read when the window opens.
	 */
	public RestoreResultsFrame(JFrame parent) {
		setIconImages(SesamIconsFactory.getImageIcons("images/Icon-SEPsesam120327.ico"));
		getContentPane().setLayout(new BorderLayout(0, 0));
		// Size of the content before insets. addNotify later grows the frame by its insets so the
		// content keeps this size.
		setSize(540, 435);
		getContentPane().add("Center", tabbedPane);

		notScrollPane.setOpaque(true);
		notScrollPane.setBounds(2, 27, 535, 330);
		notScrollPane.setVisible(false);
		// getTextPaneNotArea creates the protocol pane lazily. The same instance is later shared
		// with the button panel and the tail controller.
		notScrollPane.getViewport().add(getTextPaneNotArea());

		preScrollPane.setOpaque(true);
		preScrollPane.setBounds(2, 27, 535, 330);
		preScrollPane.setVisible(false);
		preArea.setEditable(false);
		preScrollPane.getViewport().add(preArea);
		preArea.setFont(new Font("Monospaced", Font.PLAIN, SepFont.SIZE_12));
		preArea.setBounds(0, 0, 532, 327);

		postScrollPane.setOpaque(true);
		postScrollPane.setBounds(2, 27, 535, 330);
		postScrollPane.setVisible(false);
		postArea.setEditable(false);
		postScrollPane.getViewport().add(postArea);
		postArea.setFont(new Font("Monospaced", Font.PLAIN, SepFont.SIZE_12));
		postArea.setBounds(0, 0, 532, 327);

		// Tabs are added in this order, so indices 0 to 2 are the info panels, 3 the protocol, 4
		// the pre log and 5 the post log. tabbedPane_stateChanged relies on the protocol being
		// index 3.
		tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Info1"), getRestoreResultsPanel1());
		tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Info2"), getRestoreResultsPanel2());
		tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Info3"), getRestoreResultsPanel3());
		tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Protocol"), notScrollPane);
		tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Pre_log"), preScrollPane);
		tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Post_log"), postScrollPane);
		tabbedPane.setSelectedComponent(getRestoreResultsPanel1());

		// The button panel is built around the protocol pane and its scroll pane, which is what
		// its search bar works on.
		getContentPane().add("South", getButtonPanel());
		getLabelList().setSelectedIndex(1);

		SymAction lSymAction = new SymAction();
		getOK().addActionListener(lSymAction);
		getBtnMail().addActionListener(lSymAction);
		getBtnRefresh().addActionListener(lSymAction);

		// The item listener is attached later on the event thread. Afterwards, each time the box
		// becomes selected, for example by initTailCB after a tab change, the protocol view is
		// refilled through fillTextArea(false).
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				getChckbxTail().addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							fillTextArea(false);
						}
					}
				});
			}
		});
		new TextComponentController(getChckbxTail(), getTextPaneNotArea());

		// register listener
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);

		// Window listener
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		getTextPaneNotArea().setDocument(doc);

		// listen caret (text cursor) changes
		final SymCaretListener aCaretListener = new SymCaretListener();
		// The field is non-null here because getRestoreResultsPanel2 created it when the tab was
		// added above.
		restoreResultsPanel2.getTaUserComment().addCaretListener(aCaretListener);

		// F5 key action for the notScrollPane
		final InputMap im = notScrollPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		final ActionMap am = notScrollPane.getActionMap();

		im.put(KeyStroke.getKeyStroke("F5"), "NEXT_HIT_ACTION");
		am.put("NEXT_HIT_ACTION", new AbstractAction() {
			private static final long serialVersionUID = 1011821255142703729L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (tabbedPane.getSelectedComponent() == notScrollPane) {
					// Clearing the flag makes fillTextArea fetch the protocol again instead of
					// keeping the cached text.
					notPFilled = false;
					fillTextArea(false);
				}
			}
		});

	}

	public RestoreResultsFrame() {
		this((JFrame) null);
	}

	/**
	 * Same as the id-based constructor, but it also records the status frame so that a saved
	 * comment updates that frame's table.
	 */
	public RestoreResultsFrame(ByStatusInternalFrame caller, JFrame parent, String restoreTask, Date startTime,
			String idString, LocalDBConns dbConnection) {
		this(parent, restoreTask, startTime, idString, dbConnection);
		this.caller = caller;
	}

	/**
	 * Builds the window, then titles it with the task and the formatted start time. idString may
	 * be null; fillDialog then finds the result by start time.
	 */
	public RestoreResultsFrame(JFrame parent, String restoreTask, Date startTime, String idString,
			LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		String s = DateUtils.dateToDateTimeStr(startTime);
		setTitle(LocalStrings.getString("RestoreResultsDialog.Title_Restore_ID_") + restoreTask
				+ LocalStrings.getString("ResultsDialog.Title_started_at_") + s);
		setName(LocalStrings.getString("RestoreResultsDialog.Title"));
		// Falls back to centring over the parent, or over the screen, when Placer restores no
		// saved bounds. doDisposeAction saves the bounds on close.
		if (!Placer.retrieveBounds(this)) {
			centerParent();
		}
		this.sStartTime = startTime;
		this.sId = idString;
	}

	/**
	 * Builds the window from a result that is already loaded. The id and start time are taken from
	 * it, and windowOpened later reloads the result by that id.
	 */
	public RestoreResultsFrame(JFrame parent, RestoreResults restoreResult, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		String s = DateUtils.dateToDateTimeStr(restoreResult.getStartTime());
		setTitle(LocalStrings.getString("RestoreResultsDialog.Title_Restore_ID_") + restoreResult.getName()
				+ LocalStrings.getString("ResultsDialog.Title_started_at_") + s);
		setName(LocalStrings.getString("RestoreResultsDialog.Title"));
		if (!Placer.retrieveBounds(this)) {
			centerParent();
		}
		sStartTime = restoreResult.getStartTime();
		sId = restoreResult.getName();
		this.restoreResult = restoreResult;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Centres the frame on the parent bounds, or on the whole screen when there is no parent. For
	 * example, with a parent at 100,50 sized 1000x800 and a frame of 540x435, it uses integer
	 * division to place the frame at 330,233.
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
		setLocation(frameBounds.x + frameBounds.width / 2 - (size.width) / 2,
				frameBounds.y + frameBounds.height / 2 - (size.height) / 2);
		toFront();
		requestFocus();
	}

	/**
	 * addNotify method overridden to adjust frame size.
	 */
	@Override
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		// The size is captured before super.addNotify because the insets are only known once the
		// native peer exists. For example, insets of 8,8,31,8 turn 540x435 into 556x474.
		super.addNotify();

		// This flag ensures the frame grows only once, even if addNotify runs again after a
		// dispose and a later show.
		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;
	JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * The log scroll panes are compared by identity with the selected tab to decide which log to
	 * load.
	 */
	JScrollPane notScrollPane = new JScrollPane();
	JTextPane notArea = null;
	JScrollPane preScrollPane = new JScrollPane();
	JTextArea preArea = new JTextArea();
	JScrollPane postScrollPane = new JScrollPane();
	JTextArea postArea = new JTextArea();

	/**
	 * Loads the result, either by id or, when sId is null, by start time. It copies the result's
	 * fields into the three panels and then lists the volume labels of its saveset.
	 */
	private void fillDialog() {

		String savesetString = "", type = "", stat = "";
		// This local shadows the field. A found result is copied to this.restoreResult below.
		RestoreResults restoreResult = null;
		// The start time filter is a range whose two ends are the same instant. Only the first
		// match is used.
		if (sId == null) {
			RestoreResultsFilter filter = new RestoreResultsFilter();
			filter.setStartTime(new Date[] { sStartTime, sStartTime });
			List<RestoreResults> results = getDataAccess().getRestoreResults(filter);
			if (CollectionUtils.isNotEmpty(results)) {
				restoreResult = results.get(0);
			}
		} else {
			restoreResult = getDataAccess().getRestoreResultByRestoreId(sId);
		}
		// When no result is found, the fields keep their current text and only the label list is
		// refreshed.
		if (restoreResult != null) {
			this.restoreResult = restoreResult;
			savesetString = restoreResult.getSaveset();
			getSavesetTField().setText(savesetString);
			String sStartTime = DateUtils.dateToDateTimeStr(restoreResult.getStartTime());
			getStart_timTField().setText(sStartTime);
			getTaskTField().setText(restoreResult.getTask());
			getCntTField().setText(String.valueOf(restoreResult.getCnt()));
			// A null restore type falls through to the selective restore text, as does any mode
			// other than FULL.
			if (restoreResult.getRestoreType() != null
					&& restoreResult.getRestoreType().getMode() == RestoreType.FULL) {
				getRestTypTField().setText(
						LocalStrings.getString("RestoreResultsDialog.Textfield_Full_Restore"));
			} else {
				getRestTypTField().setText(
						LocalStrings.getString("RestoreResultsDialog.Textfield_Selective_restore"));
			}
			// Every tree type other than DEEP, including null, is shown as flat structure.
			if (restoreResult.getTreeType() == RestoreTreeType.DEEP) {
				getTreeTypTField().setText(
						LocalStrings.getString("RestoreResultsDialog.Textfield_Hierachical_structure"));
			} else {
				getTreeTypTField().setText(
						LocalStrings.getString("RestoreResultsDialog.Textfield_Flat_structure"));
			}

			// The mode field is only written when an overwrite mode is set. Any mode other than
			// the two named ones shows Rename if a rename value is present, and New otherwise.
			if (restoreResult.getOverwrite() != null) {
				if (restoreResult.getOverwrite() == RestoreOverwriteMode.OVERWRITE) {
					getModeTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Overwrite"));
				} else if (restoreResult.getOverwrite() == RestoreOverwriteMode.NO_OVERWRITE) {
					getModeTField().setText(
							LocalStrings.getString("RestoreResultsDialog.Textfield_Not_overwrite"));
				} else if (StringUtils.isNotBlank(restoreResult.getRename())) {
					getModeTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Rename"));
				} else
					getModeTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_New"));
			}
			getClientTField().setText(restoreResult.getClient());
			getTargetTField().setText(restoreResult.getTarget());
			getUserTField().setText(restoreResult.getUserName());
			// Without a location id the field keeps its previous text. The drive field below is
			// instead cleared by setText(null).
			if (restoreResult.getLocationId() != null) {
				getLocationTField().setText(de.dorrora.sesam.model.utils.ModelUtils.getLabel(getDataAccess().getLocation(restoreResult.getLocationId())));
			}
			getDrive_numTField().setText(restoreResult.getDriveNum() != null ? de.dorrora.sesam.model.utils.ModelUtils.getLabel(getDataAccess().getHwDrive(restoreResult.getDriveNum())) : null);
			getInterfaceTField().setText(restoreResult.getIfaceName());
			// States not listed in the switch keep this undefined text.
			stat = LocalStrings.getString("RestoreResultsDialog._Undefined");
			switch (restoreResult.getState()) {
			case IN_QUEUE:
				stat = LocalStrings.getString("RestoreResultsDialog._In_queue");
				break;
			case ACTIVE:
				stat = LocalStrings.getString("RestoreResultsDialog._Active");
				break;
			case CANCELLED:
				stat = LocalStrings.getString("RestoreResultsDialog._Cancelled");
				break;
			case ERROR:
				stat = LocalStrings.getString("RestoreResultsDialog._Error");
				break;
			case SUCCESSFUL:
				stat = LocalStrings.getString("RestoreResultsDialog._Successful");
				break;
			case INFO:
				stat = LocalStrings.getString("RestoreResultsDialog._Info");
				break;
			case TIMING:
				stat = LocalStrings.getString("RestoreResultsDialog._Timing");
				break;
			default:
				break;
			}
			getStateTField().setText(stat);
			// The stop time is only shown once the run has one.
			if (restoreResult.getStopTime() != null) {
				String sStopTime = DateUtils.dateToDateTimeStr(restoreResult.getStopTime());
				getStop_timTField().setText(sStopTime);
			}
			getBlocksTField().setText(Fieldformatter.NODEC.format(restoreResult.getSize()));
			type = restoreResult.getSepcomment();
			if (type != null) {
				getMsgTPane().setText(type);
			}
			// Options, relocation source, filter and user comment only overwrite their fields when
			// the result has a value.
			String s = null;
			s = restoreResult.getOptions();
			if (s != null) {
				getOptionsTextField().setText(s);
			}
			s = restoreResult.getRelocSource();
			if (s != null) {
				getRelocSourceTextField().setText(s);
			}
			s = restoreResult.getFilter();
			if (s != null) {
				getFilterTextField().setText(s);
			}

			s = restoreResult.getUsercomment();
			if (s != null) {
				restoreResultsPanel2.getTaUserComment().setText(s);
			}
		}

		// Labels are queried even when no result was found, using whatever saveset value the local
		// holds at this point.
		ResultLblsFilter filter = new ResultLblsFilter();
		filter.setSaveset(new String[] { savesetString });
		List<ResultLbls> resultlabels = getDataAccess().getLabelFromResultLbls(filter);
		Vector<String> listData = new Vector<String>();
		// Entries without a label are skipped.
		for (ResultLbls cur : resultlabels) {
			if (cur.getLabel() != null) {
				listData.add(cur.getLabel());
			}
		}
		getLabelList().setListData(listData);

	}

	/**
	 * Fills whichever log tab is selected, fetching from the server only when that tab's flag is
	 * false. viewPortToBegin controls whether the protocol pane's caret goes to the start. The pre
	 * and post areas always scroll to the top.
	 */
	private void fillTextArea(final boolean viewPortToBegin) {

		// limit the transferred protocol to two thirds of the free memory
		Runtime rt = Runtime.getRuntime();
		// Caps the fetched log size. For example, 90,000,000 bytes of free heap gives a limit of
		// 60,000,000.
		long free = rt.freeMemory() * 2L / 3L;

		if (tabbedPane.getSelectedComponent() == notScrollPane) {
			// clean search results in textArea
			String searchText = getButtonPanel().getTextAreaSearchableBar().getSearchingText();
			if (StringUtils.isNotEmpty(searchText)) {
				// reset text to clean search results
				getButtonPanel().getTextAreaSearchableBar().setSearchingText("");
			}
			// The search field gets focus each time the protocol tab is filled.
			getButtonPanel().focusSearchField();

			if (!notPFilled) {
				List<String> resultData;
				try {
					// The second argument selects which log of the result to fetch: "prt", "pre"
					// or "post".
					resultData = dataAccess.getRestoreResultProtcol(restoreResult, "prt", free);
				} catch (Exception e) {
					StringBuffer sb = new StringBuffer();
					sb.append("\n");
					sb
							.append(THREESTARS)
							.append(LocalStrings
									.getString("Frame.Message_SEP_sesam_connection_error")
									+ "\n"
									+ LocalStrings.getString("Dialog.File_not_transferred")
									+ LocalStrings
											.getString("Dialog.Used_File_tansfer_method_not_available")
									+ LocalStrings
											.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
									+ LocalStrings.getString("Frame.Message_Version_of_this_GUI_client")
									+ SepVersion.getString() + "   gitId: " + SepVersion.getGitId()
									+ LocalStrings.getString("Frame._n_n_144")
									+ LocalStrings
											.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
					getTextPaneNotArea().setText(sb.toString());
					if (viewPortToBegin) {
						getTextPaneNotArea().setCaretPosition(0);
					}
					return;
				}
				// A missing or empty log shows the result name and a not-found note. The flag
				// stays false so that a later visit fetches again.
				if (resultData == null || resultData.size() == 0) {
					StringBuffer sb = new StringBuffer();
					sb.append(restoreResult.getName());
					sb.append("\n");
					sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
					getTextPaneNotArea().setText(sb.toString());
					if (viewPortToBegin) {
						getTextPaneNotArea().setCaretPosition(0);
					}
					return;
				}
				// The returned lines are merged into one text before display.
				getTextPaneNotArea().setText(SEPUtils.merge(resultData));
				if (viewPortToBegin) {
					getTextPaneNotArea().setCaretPosition(0);
				}
				// Set only after a successful fetch, so errors are retried on the next visit.
				notPFilled = true;
			}
		} else if (tabbedPane.getSelectedComponent() == preScrollPane) {
			if (!prePFilled) {
				List<String> resultData;
				try {
					resultData = dataAccess.getRestoreResultProtcol(restoreResult, "pre", free);
				} catch (Exception e) {
					StringBuffer sb = new StringBuffer();
					sb.append("\n");
					sb
							.append(THREESTARS)
							.append(LocalStrings
									.getString("Frame.Message_SEP_sesam_connection_error")
									+ "\n"
									+ LocalStrings.getString("Dialog.File_not_transferred")
									+ LocalStrings
											.getString("Dialog.Used_File_tansfer_method_not_available")
									+ LocalStrings
											.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
									+ LocalStrings.getString("Frame.Message_Version_of_this_GUI_client")
									+ SepVersion.getString() + "   gitId: " + SepVersion.getGitId()
									+ LocalStrings.getString("Frame._n_n_144")
									+ LocalStrings
											.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
					getTextPaneNotArea().setText(sb.toString());
					if (viewPortToBegin) {
						getTextPaneNotArea().setCaretPosition(0);
					}
					return;
				}
				if (resultData == null || resultData.size() == 0) {
					StringBuffer sb = new StringBuffer();
					sb.append(restoreResult.getName());
					sb.append("\n");
					sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
					preArea.setText(sb.toString());
					// Unlike the protocol pane, the pre log always scrolls to the start.
					preArea.setCaretPosition(0);
					return;
				}
				preArea.setText(SEPUtils.merge(resultData));
				preArea.setCaretPosition(0);
				prePFilled = true;
			} else {
				// The tab is already filled, so it is only re-selected and no fetch happens.
				tabbedPane.setSelectedComponent(preScrollPane);
			}
		} else if (tabbedPane.getSelectedComponent() == postScrollPane) {
			if (!postPFilled) {
				List<String> resultData;
				try {
					resultData = dataAccess.getRestoreResultProtcol(restoreResult, "post", free);
				} catch (Exception e) {
					StringBuffer sb = new StringBuffer();
					sb.append("\n");
					sb
							.append(THREESTARS)
							.append(LocalStrings
									.getString("Frame.Message_SEP_sesam_connection_error")
									+ "\n"
									+ LocalStrings.getString("Dialog.File_not_transferred")
									+ LocalStrings
											.getString("Dialog.Used_File_tansfer_method_not_available")
									+ LocalStrings
											.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
									+ LocalStrings.getString("Frame.Message_Version_of_this_GUI_client")
									+ SepVersion.getString() + "   gitId: " + SepVersion.getGitId()
									+ LocalStrings.getString("Frame._n_n_144")
									+ LocalStrings
											.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
					getTextPaneNotArea().setText(sb.toString());
					if (viewPortToBegin) {
						getTextPaneNotArea().setCaretPosition(0);
					}
					return;
				}
				if (resultData == null || resultData.size() == 0) {
					StringBuffer sb = new StringBuffer();
					sb.append(restoreResult.getName());
					sb.append("\n");
					sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
					postArea.setText(sb.toString());
					postArea.setCaretPosition(0);
					return;
				}
				postArea.setText(SEPUtils.merge(resultData));
				postArea.setCaretPosition(0);
				postPFilled = true;
			} else {
				tabbedPane.setSelectedComponent(postScrollPane);
			}
		}
	}

	/**
	 * Forwards tab changes of the tabbed pane and ignores any other source.
	 */
	class SymChange implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPane_stateChanged(event);
		}
	}

	void tabbedPane_stateChanged(ChangeEvent event) {
		// Anzeigen des Inhalts der entsprechenden Protokolle
		try {
			// Deferred so the tab switch paints before the possibly slow fetch. A wait cursor is
			// shown until the fetch finishes.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// show wait cursor while filling the tab
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					fillTextArea(true);
					// Index 3 is the protocol tab, the only tab where the search field is shown.
					if (tabbedPane.getSelectedIndex() == 3) {
						getButtonPanel().setSearchFieldVisible(true);
					} else {
						getButtonPanel().setSearchFieldVisible(false);
					}
					// Runs after every tab change. It may select the tail box, which triggers
					// another fill of the protocol.
					initTailCB();
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}

			});
		} catch (Exception pre_e) {
		}
		requestFocus();
	}

	/**
	 * Routes the OK, Mail and Refresh button events to their handlers by comparing the event
	 * source.
	 */
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getOK())
				OK_actionPerformed(event);
			if (object == getBtnMail())
				mail_actionPerformed(event);
			else if (object == getBtnRefresh())
				refresh_actionPerformed(event);
		}
	}

	/**
	 * Opens a mail dialog prefilled with the protocol pane's text, whichever tab is showing, with
	 * the window title as the subject.
	 */
	void mail_actionPerformed(ActionEvent event) {
		MailSend mailSend = new MailSend(null);
		// set dialog fields
		mailSend.getTaMailText().setText(getTextPaneNotArea().getText());
		mailSend.getTaMailText().setCaretPosition(0);
		mailSend.getTfSubject().setText(getTitle());
		mailSend.setVisible(true);
	}

	/**
	 * Forces a fetch of the current tab's log while trying to keep its caret where it was. For
	 * example, a pre log caret at 1200 is put back at 1200 after reloading.
	 */
	public void refresh_actionPerformed(ActionEvent event) {
		int position = 0;
		if (tabbedPane.getSelectedComponent() == preScrollPane) {
			position = preArea.getCaretPosition();
			prePFilled = false;
		} else if (tabbedPane.getSelectedComponent() == postScrollPane) {
			position = postArea.getCaretPosition();
			postPFilled = false;
		}
		// The protocol flag is cleared on every refresh. On the protocol tab this refetches it
		// now; on the other tabs it is fetched again on the next visit.
		notPFilled = false;
		fillTextArea(false);
		if (tabbedPane.getSelectedComponent() == preScrollPane) {
			preArea.setCaretPosition(position);
		} else if (tabbedPane.getSelectedComponent() == postScrollPane) {
			postArea.setCaretPosition(position);
		}
	}

	/**
	 * Creates the read-only monospaced protocol pane on first use; later calls return the same
	 * instance.
	 */
	public JTextPane getTextPaneNotArea() {
		if (notArea == null) {
			notArea = new JTextPane();
			notArea.setEditable(false);
			notArea.setFont(new Font("Monospaced", Font.PLAIN, SepFont.SIZE_12));
			notArea.setBounds(0, 0, 513, 329);
		}
		return notArea;
	}

	/**
	 * Saves the user comment only if caret activity marked it as changed, then closes the window.
	 */
	void OK_actionPerformed(ActionEvent event) {
		if (isUserCommentChanged) {
			writeUserCommentToDB();
		}
		doDisposeAction();
	}

	/**
	 * Stores the comment area's text in the result and sends the updated result to the server. If
	 * a status frame opened this window, the comment is also written into the row currently
	 * selected in that frame's table.
	 */
	private void writeUserCommentToDB() {
		comment = getRestoreResultsPanel2().getTaUserComment().getText();
		restoreResult.setUsercomment(comment);
		getDataAccess().updateRestoreResult(restoreResult);
		if (caller == null) {
			return;
		}
		int selectedRow = caller.getTreeTable().getSelectedRow();
		comment = restoreResultsPanel2.getTaUserComment().getText();
		// column 17 holds the user comment in the caller's table
		caller.getTreeTableModel().setValueAt(comment, selectedRow, 17);
	}

	/**
	 * Forwards open and close events of this frame to its handlers.
	 */
	class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == RestoreResultsFrame.this)
				RestoreResultsDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == RestoreResultsFrame.this)
				RestoreResultsDialog_windowClosing(event);
		}
	}

	/**
	 * Gives OK the focus, reloads the result by sId, then fills the dialog. Focus errors are
	 * ignored so that loading still happens.
	 */
	void RestoreResultsDialog_windowOpened(WindowEvent event) {
		try {
			getOK().requestFocus();
		} catch (Exception e) {
		}
		// Read values from database
		restoreResult = getDataAccess().getRestoreResultByRestoreId(sId);

		fillDialog();
	}

	/**
	 * Shows and selects the tail checkbox only when client 0 reports an operating system whose
	 * platform is not WNT. Otherwise it is hidden and cleared.
	 */
	private void initTailCB() {
		String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
		if (StringUtils.isNotBlank(serverName)) {

		}
		Clients servers = getDataAccess().getClient(0L);
		boolean supported = servers != null
				&& servers.getOperSystem() != null
				&& ((Platform.fromString(servers.getOperSystem().getPlatform()) != Platform.WNT));

		// Visibility and selection always take the same value. Selecting the box fires its item
		// listener and refills the protocol.
		getChckbxTail().setVisible(supported);
		getChckbxTail().setSelected(supported);
	}

	private void RestoreResultsDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Hides the window, saves its bounds for retrieveBounds to restore next time, then disposes
	 * it. Any exception is ignored.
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
	 * Creates the data access lazily from dbConnection, so the connection must be set before the
	 * first call.
	 */
	private RMIDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new RMIDataAccess(getServerConnection());
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	private RestoreResultsPanel1 getRestoreResultsPanel1() {
		if (restoreResultsPanel1 == null) {
			restoreResultsPanel1 = new RestoreResultsPanel1();
		}
		return restoreResultsPanel1;
	}

	/**
	 * These getters pass through to the panel that owns each field. The panel getters create the
	 * panels on first use.
	 */
	private JTextField getBlocksTField() {
		return getRestoreResultsPanel1().getBlocksTField();
	}

	private JList<String> getLabelList() {
		return getRestoreResultsPanel1().getLabelList();
	}

	private JTextField getModeTField() {
		return getRestoreResultsPanel1().getModeTField();
	}

	private JTextPane getMsgTPane() {
		return getRestoreResultsPanel1().getMsgTPane();
	}

	private JTextField getRestTypTField() {
		return getRestoreResultsPanel1().getRestTypTField();
	}

	private JTextField getSavesetTField() {
		return getRestoreResultsPanel1().getSavesetTField();
	}

	private JTextField getTreeTypTField() {
		return getRestoreResultsPanel1().getTreeTypTField();
	}

	private JTextField getUserTField() {
		return getRestoreResultsPanel1().getUserTField();
	}

	private RestoreResultsPanel2 getRestoreResultsPanel2() {
		if (restoreResultsPanel2 == null) {
			restoreResultsPanel2 = new RestoreResultsPanel2();
		}
		return restoreResultsPanel2;
	}

	private JTextField getTargetTField() {
		return getRestoreResultsPanel2().getTargetTField();
	}

	private JTextField getStateTField() {
		return getRestoreResultsPanel2().getStateTField();
	}

	private JTextField getTaskTField() {
		return getRestoreResultsPanel2().getTaskTField();
	}

	private JTextField getInterfaceTField() {
		return getRestoreResultsPanel2().getInterfaceTField();
	}

	private JTextField getLocationTField() {
		return getRestoreResultsPanel2().getLocationTField();
	}

	private JTextField getClientTField() {
		return getRestoreResultsPanel2().getClientTField();
	}

	private JTextField getDrive_numTField() {
		return getRestoreResultsPanel2().getDrive_numTField();
	}

	private JTextField getCntTField() {
		return getRestoreResultsPanel2().getCntTField();
	}

	private JTextField getStart_timTField() {
		return getRestoreResultsPanel2().getStart_timTField();
	}

	private JTextField getStop_timTField() {
		return getRestoreResultsPanel2().getStop_timTField();
	}

	private RestoreResultsPanel3 getRestoreResultsPanel3() {
		if (restoreResultsPanel3 == null) {
			restoreResultsPanel3 = new RestoreResultsPanel3();
		}
		return restoreResultsPanel3;
	}

	private JTextField getOptionsTextField() {
		return getRestoreResultsPanel3().getOptionsTextField();
	}

	private JTextField getRelocSourceTextField() {
		return getRestoreResultsPanel3().getRelocSourceTextField();
	}

	private JTextField getFilterTextField() {
		return getRestoreResultsPanel3().getFilterTextField();
	}

	/**
	 * Created on first use around the protocol pane and its scroll pane. The OK, Mail, Refresh and
	 * tail controls come from this panel.
	 */
	private ResultsButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new ResultsButtonPanel(getTextPaneNotArea(), notScrollPane);
		}
		return buttonPanel;
	}

	private JButton getOK() {
		return getButtonPanel().getOK();
	}

	private JButton getBtnMail() {
		return getButtonPanel().getBtnMail();
	}

	private JButton getBtnRefresh() {
		return getButtonPanel().getBtnRefresh();
	}

	private JCheckBox getChckbxTail() {
		return getButtonPanel().getChckbxTail();
	}

	/**
	 * returns the title of the currently visible tab
	 * 
	 * @see {@link JTabbedPane#getTitleAt(int)}
	 */
	public String getTitleOfActiveTab() {
		// The constructor selects a tab, so the selected index is valid here.
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

	/**
	 * Marks the user comment as changed on every caret event, including plain clicks or arrow
	 * movement without editing.
	 */
	class SymCaretListener implements CaretListener {

		@Override
		public void caretUpdate(CaretEvent e) {
			isUserCommentChanged = true;
		}

	}
}

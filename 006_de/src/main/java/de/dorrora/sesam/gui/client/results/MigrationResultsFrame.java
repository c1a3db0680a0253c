/*
 * Shows one migration result in a window with two tabs: an info tab whose two panels are filled
 * from the server record, and a protocol tab that shows the migration's log text. Components are
 * built lazily by their getters when the window is constructed, then listeners are wired; the
 * public constructors then store the connection, parent and migration id, set the title, and
 * restore or center the bounds. When the window opens, fillDialog loads the MigrationResults
 * record by id and stores it in migrationResult, which fillTextArea later needs to fetch the
 * protocol. Tab switches, F5, Refresh and checking the tail box all call fillTextArea, and
 * separate remembered bounds for the info and protocol tabs are swapped in on each tab change.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.type.Platform;
import de.dorrora.sesam.restapi.util.TransferRateFormatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.apache.commons.lang.StringUtils;

/**
 * Window for one migration run; most behaviour is driven by the Sym* listener classes that
 * dispatch into the handler methods below.
 */
public class MigrationResultsFrame extends JFrame {

	private static final long serialVersionUID = -3251789148541065870L;

	private JPanel jContentPane = null;
	private ResultsButtonPanel buttonPanel = null;
	private JTabbedPane tabbedPane = null;
	/**
	 * Info tab panel with a null layout, so its two result panels rely on their absolute bounds.
	 */
	private JPanel eigen1Panel = null;
	/**
	 * Protocol tab panel; the active tab is detected by comparing the selected component with this
	 * instance.
	 */
	private JPanel notScrollPane = null;
	private MigrationResultsPanel1 migrationResultsPanel1 = null;
	private MigrationResultsPanel2 migrationResultsPanel2 = null;
	private LocalDBConns dbConnection = null;
	private JFrame parent = null;
	/**
	 * Migration id used by fillDialog for the server lookup; set by the public constructors before
	 * the window opens.
	 */
	private String sId = null;
	/**
	 * Bounds remembered for the info tab; taken from the window on first open.
	 */
	private Rectangle initialBounds = null;
	/**
	 * Bounds remembered for the protocol tab; taken from the parent's bounds the first time they
	 * are needed.
	 */
	private Rectangle listingBounds = null;
	/**
	 * While false, fillTextArea reloads the protocol whenever the protocol tab is selected;
	 * refresh_actionPerformed clears it.
	 */
	private boolean notPFilled = false;
	/**
	 * Prefix put in front of the connection error text in the protocol pane.
	 */
	private final String THREESTARS = "*** "; //$NON-NLS-1$
	private JTextPane protokolTextArea = null;
	private JScrollPane protocolScrollPane = null;
	/**
	 * Set by fillDialog; fillTextArea passes it to the protocol fetch and reads its name for the
	 * empty-protocol message.
	 */
	private MigrationResults migrationResult = null;
	private RMIDataAccess dataAccess = null;
	/**
	 * Styled document of the protocol pane; its named styles are added when the pane is first
	 * created.
	 */
	private DefaultStyledDocument doc = new DefaultStyledDocument();

	/**
	 * initialize must run before customInit, because customInit uses the tabbedPane and
	 * notScrollPane fields directly, and these are only set once the content pane has been built.
	 */
	public MigrationResultsFrame(Frame owner) {
		super();
		setIconImages(SesamIconsFactory.getImageIcons("images/Icon-SEPsesam120327.ico")); //$NON-NLS-1$
		initialize();
		customInit();
	}

	private void customInit() {
		SymAction lSymAction = new SymAction();
		getOK().addActionListener(lSymAction);
		getButtonSendMail().addActionListener(lSymAction);
		getBtnRefresh().addActionListener(lSymAction);
		
		// The item listener is registered through invokeLater, so it is attached only after the
		// events already queued on the event thread have run. Checking the box (SELECTED) reloads
		// the protocol; unchecking it does nothing.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getChckbxTail().addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						if(e.getStateChange() == ItemEvent.SELECTED){
							fillTextArea();
						}
					}
				});
			}
		});
		new TextComponentController(getChckbxTail(), getProtokolTextArea());
		
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
		SymComponent aSymComponent = new SymComponent();
		addComponentListener(aSymComponent);
		// The text pane gets the same listener, but SymComponent only acts when the event source
		// is this frame, so resize or move events from the pane are ignored.
		getProtokolTextArea().addComponentListener(aSymComponent);
		
		// WHEN_IN_FOCUSED_WINDOW makes F5 work wherever focus is inside this window; the action
		// reloads only while the protocol tab is showing.
		InputMap im = notScrollPane
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap am = notScrollPane.getActionMap();
		im
				.put(KeyStroke.getKeyStroke("F5"), "NEXT_HIT_ACTION"); //$NON-NLS-1$ //$NON-NLS-2$
		am.put("NEXT_HIT_ACTION", new AbstractAction() { //$NON-NLS-1$

			private static final long serialVersionUID = 2673904243083128492L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (tabbedPane.getSelectedComponent() == notScrollPane) {
					fillTextArea();
				}
			}
		});
		setIconImages(SesamIconsFactory.getImageIcons("images/Icon-SEPsesam120327.ico")); //$NON-NLS-1$
	}

	/**
	 * The title is the task name plus the formatted start time. If Placer has no stored bounds
	 * (retrieveBounds returns false), the window is centered over the parent.
	 */
	public MigrationResultsFrame(JFrame parent, String task, Date startTime,
			String idString, LocalDBConns dbConnection) {

		this(parent);

		this.dbConnection = dbConnection;
		this.parent = parent;
		String s = DateUtils.dateToDateTimeStr(startTime);
		setTitle(LocalStrings.getString("ResultsDialog.Title_Migration_") + task //$NON-NLS-1$
				+ LocalStrings.getString("ResultsDialog.Title_started_at_") + s); //$NON-NLS-1$
		setName(LocalStrings.getString("ResultsDialog.Title_Migration_dialog_name")); //$NON-NLS-1$
		if (!Placer.retrieveBounds(this)) {
			centerParent();
		}
		this.sId = idString;
	}

	/**
	 * Same as the Date variant, except the start time arrives as a timestamp string and is parsed
	 * with DateUtils.timeStampStrToDate before formatting.
	 */
	public MigrationResultsFrame(JFrame parent, String task, String startTime,
			String idString, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		Date d = DateUtils.timeStampStrToDate(startTime);
		String s = DateUtils.dateToDateTimeStr(d);
		setTitle(LocalStrings.getString("ResultsDialog.Title_Migration_") + task //$NON-NLS-1$
				+ LocalStrings.getString("ResultsDialog.Title_started_at_") + s); //$NON-NLS-1$
		setName(LocalStrings.getString("ResultsDialog.Title_Migration_dialog_name")); //$NON-NLS-1$
		if (!Placer.retrieveBounds(this)) {
			centerParent();
		}
		this.sId = idString;
	}

	/**
	 * Centers the window on the parent, or on the whole screen when there is no parent. For
	 * example, a parent at (100,50) sized 1000x800 and a frame of 861x468 give x = 100+500-430 =
	 * 170 and y = 50+400-234 = 216.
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
		setLocation(frameBounds.x + frameBounds.width/2 - size.width/2, frameBounds.y + frameBounds.height/2 - size.height/2);
		toFront();
	}

	/**
	 * The fixed starting size of 861x468 is also what centerParent uses when no bounds were
	 * stored.
	 */
	private void initialize() {
		setSize(861, 468);
		setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getTabbedPane(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * The button panel receives the text pane and scroll pane. getJContentPane builds the tabbed
	 * pane first, and that creates protocolScrollPane, so the field is already set when it is
	 * passed here.
	 */
	private ResultsButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new ResultsButtonPanel(getProtokolTextArea(), protocolScrollPane);
		}
		return buttonPanel;
	}

	/**
	 * Tab order matters: index 0 is the info tab and index 1 is the protocol tab, and
	 * tabbedPane_stateChanged relies on index 1.
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane.setBounds(new java.awt.Rectangle(98, 38, 376, 155));
			tabbedPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Info"), //$NON-NLS-1$
					null, getEigen1Panel(), null);
			tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Protocol"), //$NON-NLS-1$
					null, getNotScrollPane(), null);
		}
		return tabbedPane;
	}

	/**
	 * The two result panels sit side by side at x=6 and x=418, each 406x330, inside the null
	 * layout.
	 */
	private JPanel getEigen1Panel() {
		if (eigen1Panel == null) {
			eigen1Panel = new JPanel();
			eigen1Panel.setLayout(null);
			eigen1Panel.add(getMigrationResultsPanel1(), null);
			eigen1Panel.add(getMigrationResultsPanel2(), null);
		}
		return eigen1Panel;
	}

	private JPanel getNotScrollPane() {
		if (notScrollPane == null) {
			notScrollPane = new JPanel();
			notScrollPane.setLayout(new BorderLayout());
			notScrollPane.add(getProtocolScrollPane(), java.awt.BorderLayout.CENTER);
		}
		return notScrollPane;
	}
	
	private MigrationResultsPanel1 getMigrationResultsPanel1() {
		if (migrationResultsPanel1 == null) {
			migrationResultsPanel1 = new MigrationResultsPanel1();
			migrationResultsPanel1.setBounds(new java.awt.Rectangle(6, 6, 406, 330));
			migrationResultsPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "",
					javax.swing.border.TitledBorder.CENTER,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), SepColor.BLUE));
		}
		return migrationResultsPanel1;
	}

	private MigrationResultsPanel2 getMigrationResultsPanel2() {
		if (migrationResultsPanel2 == null) {
			migrationResultsPanel2 = new MigrationResultsPanel2();
			migrationResultsPanel2.setBounds(new java.awt.Rectangle(418, 6, 406, 330));
			migrationResultsPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "",
					javax.swing.border.TitledBorder.CENTER,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), SepColor.BLUE));
		}
		return migrationResultsPanel2;
	}

	/**
	 * The OK check stands apart from the if/else chain, but a single source matches at most one
	 * button, so each click runs exactly one handler.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getOK())
				OK_actionPerformed(event);
			if(object == getButtonSendMail())
				sendMail_actionPerformed(event);
			else if(object == getBtnRefresh())
				refresh_actionPerformed(event);
		}
	}

	/**
	 * Pre-fills a new mail dialog with the protocol text as the body and the window title as the
	 * subject.
	 */
	private void sendMail_actionPerformed(java.awt.event.ActionEvent event) {
		MailSend mailSend =  new MailSend(null);
		mailSend.getTaMailText().setText(getProtokolTextArea().getText());
		mailSend.getTfSubject().setText(getTitle());
		mailSend.setVisible(true);
	}
	
	/**
	 * On the protocol tab, the caret position is saved and notPFilled is cleared so that
	 * fillTextArea really reloads; the caret is then put back so the view stays near where the
	 * user was reading.
	 */
	public void refresh_actionPerformed(java.awt.event.ActionEvent event) {
    	int position = 0;
    	if (tabbedPane.getSelectedComponent() == notScrollPane) {
    		position = getProtokolTextArea().getCaretPosition();
    		notPFilled = false;
    	}
		fillTextArea();
    	if (tabbedPane.getSelectedComponent() == notScrollPane) {
    		getProtokolTextArea().setCaretPosition(position);
    	}	
	}
	
	private void OK_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	class SymChange implements javax.swing.event.ChangeListener {
		@Override
		public void stateChanged(javax.swing.event.ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPane_stateChanged(event);
		}
	}

	/**
	 * The loading work is queued on the event thread, while the bounds swap runs at once. On the
	 * first switch to the protocol tab, listingBounds is still null and is taken from the parent's
	 * bounds, so the window takes on the parent's size and position.
	 */
	private void tabbedPane_stateChanged(javax.swing.event.ChangeEvent event) {
		try {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					tabbedPane.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
					fillTextArea();
					// The search field is shown only on the protocol tab (index 1).
					getButtonPanel().setSearchFieldVisible(tabbedPane.getSelectedIndex() == 1);
					initTailCB();
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));				}

			});
		} catch (Exception e) {
		}
		if (isAProtocolPane()) {
			setBounds(getListingBounds());
		} else {
			setBounds(getInitialBounds());
		}
		requestFocus();
		
	}

	/**
	 * Always clears any search text and focuses the search field. It fetches the protocol only
	 * when the protocol tab is selected and notPFilled is false; otherwise the pane keeps its
	 * current text.
	 */
	private void fillTextArea() {
		final String searchText = getButtonPanel().getTextAreaSearchableBar().getSearchingText();
		 if(StringUtils.isNotEmpty(searchText)) {
			 getButtonPanel().getTextAreaSearchableBar().setSearchingText(""); //$NON-NLS-1$
		 }
		getButtonPanel().focusSearchField();
		
		Runtime rt = Runtime.getRuntime();
		// Two thirds of the currently free heap is passed along with the result to the protocol
		// fetch; for example, 300 MB free gives 200 MB.
		long free = (rt.freeMemory() * 2/3);
		if (tabbedPane.getSelectedComponent() == notScrollPane && !notPFilled) {
			List<String> resultData = null;
			try {
				resultData = dataAccess.getMigrationResultProtcol(migrationResult, free);
			} catch (Exception e) {
				StringBuffer sb = new StringBuffer();
				sb.append("\n"); //$NON-NLS-1$
				sb.append(THREESTARS);
				sb.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + "\n" + LocalStrings.getString("Dialog.File_not_transferred") + LocalStrings.getString("Dialog.Used_File_tansfer_method_not_available") + LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI") + LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + SepVersion.getString() + "   gitId: " + SepVersion.getGitId() +  LocalStrings.getString("Frame._n_n_144") + LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component")); //$NON-NLS-1$
				getProtokolTextArea().setText(sb.toString());
				return;
			}
			// A null or empty protocol list shows the migration name followed by a not-found
			// message.
			if (resultData == null || resultData.size() == 0) {
				StringBuffer sb = new StringBuffer();
				sb.append(migrationResult.getName());
				sb.append("\n"); //$NON-NLS-1$
				sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit")); //$NON-NLS-1$
				getProtokolTextArea().setText(sb.toString());
				getProtokolTextArea().setCaretPosition(0);
				return;
			}
			// The returned lines are merged into one text, and the caret moves to the top so the
			// view starts at the first line.
			getProtokolTextArea().setText(SEPUtils.merge(resultData));
			getProtokolTextArea().setCaretPosition(0);
		}
	}

	/**
	 * def is the shared default style of the default StyleContext. Setting its font family after
	 * regular is derived still reaches regular and its children, because they resolve unset
	 * attributes through def.
	 */
	private void addStylesToDocument(StyledDocument doc) {
        //Initialize some styles.
        Style def = StyleContext.getDefaultStyleContext().getStyle( StyleContext.DEFAULT_STYLE );
        
		Style regular = doc.addStyle("regular", def);
        StyleConstants.setFontFamily(def, "Monospaced");
        
        Style s = doc.addStyle("italic", regular);
        StyleConstants.setItalic(s, true);
       
        s = doc.addStyle("bold", regular);
        StyleConstants.setBold(s, true);
       
        s = doc.addStyle("small", regular);
        StyleConstants.setFontSize(s, 10);
       
        s = doc.addStyle("large", regular);
        StyleConstants.setFontSize(s, 16);
 
        // error and warning are 12 pt and explicitly not bold; they differ only in colour (red
        // versus a twice-darkened yellow).
        s = doc.addStyle("error", regular);
        Color c = Color.red;
        StyleConstants.setForeground(s, c);
        StyleConstants.setFontSize(s, 12);
        StyleConstants.setBold(s, false);

        s = doc.addStyle("warning", regular);
        c = SepColor.SEPYELLOW.darker().darker();
        StyleConstants.setForeground(s, c);
        StyleConstants.setFontSize(s, 12);
        StyleConstants.setBold(s, false);
    }
	
	
	/**
	 * Both callbacks act only for events from the frame itself, not from the text pane, which also
	 * carries this listener.
	 */
	class SymComponent extends java.awt.event.ComponentAdapter {
		@Override
		public void componentResized(java.awt.event.ComponentEvent event) {
			Object object = event.getSource();
			if (object == MigrationResultsFrame.this)
				MigrationResultsDialog_componentResized(event);
		}

		@Override
		public void componentMoved(java.awt.event.ComponentEvent event) {
			Object object = event.getSource();
			if (object == MigrationResultsFrame.this)
				MigrationResultsDialog_componentMoved(event);
		}
	}

	/**
	 * A resize keeps the stored position of the active tab's record and takes the new width and
	 * height from the current bounds.
	 */
	void MigrationResultsDialog_componentResized(
			java.awt.event.ComponentEvent event) {
		Rectangle r = getBounds();
		if (isAProtocolPane()) {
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
	 * A move keeps the stored width and height of the active tab's record and takes the new x and
	 * y from the current bounds.
	 */
	void MigrationResultsDialog_componentMoved(java.awt.event.ComponentEvent event) {
		Rectangle r = getBounds();
		if (isAProtocolPane()) {
			r.height = getListingBounds().height;
			r.width = getListingBounds().width;
			setListingBounds(r);
		} else {
			r.height = getInitialBounds().height;
			r.width = getInitialBounds().width;
			setInitialBounds(r);
		}
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == MigrationResultsFrame.this)
				Dialog_windowOpened(event);
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == MigrationResultsFrame.this)
				Dialog_windowClosing(event);
		}
	}

	/**
	 * Initial bounds are captured here, after the constructor has placed the window, so they
	 * reflect the restored or centered position. Any failure to focus OK is ignored so that
	 * loading still happens.
	 */
	private void Dialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			getOK().requestFocus();
		} catch (Exception e) {
		}
		initInitialBounds();
		fillDialog();
	}
	
	/**
	 * Looks up client id 0. The tail box is shown and checked only when that client's operating
	 * system is known and its platform is not WNT; checking it fires the item listener, which
	 * reloads the protocol.
	 */
	private void initTailCB() {
		
		String serverName =
				ServerConnectionManager.getServerCBModel().getSelectedItem();
		if (StringUtils.isNotBlank(serverName)) {
			
		}
		Clients servers = getDataAccess().getClient(0L);
		boolean supported = servers != null && servers.getOperSystem() != null && Platform.fromString(servers.getOperSystem().getPlatform()) != Platform.WNT;
		getChckbxTail().setVisible(supported);
		getChckbxTail().setSelected(supported);
	}

	/**
	 * Loads the record by sId and stores it for fillTextArea before filling both panels.
	 */
	private void fillDialog() {
		MigrationResults result = getDataAccess()
				.getMigrationResultByMigrationId(sId);
		setMigrationResult(result);
		getMigrationResultsPanel1().getTextFieldMigrationTask().setText(
				result.getMigrationTask());
		getMigrationResultsPanel1().getTextFieldMigrationId().setText(
				result.getName());
		String sesamDate = DateUtils.dateToDateStr(result.getSesamDate());
		getMigrationResultsPanel1().getTextFieldSesamDate().setText(sesamDate);

		String startTim = DateUtils.dateToDateTimeStr(result.getStartTime());
		getMigrationResultsPanel1().getTextFieldStartTim().setText(startTim);
		String stopTim = DateUtils.dateToDateTimeStr(result.getStopTime());
		getMigrationResultsPanel1().getTextFieldStopTim().setText(stopTim);
		getMigrationResultsPanel1().getTextFieldState().setText(
				StateString.getStateString(result.getState()));
		// Size, target drive, group flag, saveset count, generation mode and CFDI type are written
		// only when non-null, so their fields otherwise keep their current text. Backup state is
		// shown as an empty string when it is null.
		if(result.getSize() != null)
			getMigrationResultsPanel1().getTextFieldSize().setText(String.valueOf(result.getSize()));
		getMigrationResultsPanel1()
				.getTextFieldThroughput()
				.setText(
						TransferRateFormatter.toBestFittingMegaBytes(result.getThroughput()));
		getMigrationResultsPanel1().getMsgTPane().setText(result.getSepcomment());

		getMigrationResultsPanel2().getTextFieldSourcePool().setText(
				result.getSourcePool());
		getMigrationResultsPanel2().getTextFieldSourceDrive().setText(
				String.valueOf(result.getSourceDrive()));
		getMigrationResultsPanel2().getTextFieldTargetPool().setText(
				result.getTargetPool());

		if (result.getTargetDrive() != null) {
			getMigrationResultsPanel2().getTextFieldTargetDrive().setText(
					String.valueOf(result.getTargetDrive()));
		}
		getMigrationResultsPanel2().getTextFieldClient().setText(
				result.getClient());
		getMigrationResultsPanel2().getTextFieldInterface().setText(
				result.getiFace().getName());
		getMigrationResultsPanel2().getTextFieldTask().setText(
				result.getTask().getName());
		getMigrationResultsPanel2()
				.getTextBackupState()
				.setText(
						result.getBackupState() != null ? result
								.getBackupState().toString() : ""); //$NON-NLS-1$
		if(result.getGrpflag() != null)
			getMigrationResultsPanel2().getTextFieldGrpflag().setText(result.getGrpflag().toString());
		if(result.getSavesetCnt() != null)
			getMigrationResultsPanel2().getTextFieldSavesetCnt()
				.setText(
						result.getSavesetCnt() == null ? "" : String.valueOf(result.getSavesetCnt())); //$NON-NLS-1$
		if(result.getGenmode() != null)
			getMigrationResultsPanel2()
				.getTextFieldGenMode()
				.setText(
						result.getGenmode().toString());
		if (result.getCfdiType() != null) 
			getMigrationResultsPanel2().getTextFieldCfdiType().setText(result.getCfdiType().toString()); 
	}

	private void Dialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Saving the bounds before dispose lets Placer.retrieveBounds restore them next time. If
	 * saving throws, dispose is not reached and the exception is dropped.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Set only once; later changes come through setInitialBounds from the resize and move
	 * handlers.
	 */
	private void initInitialBounds() {
		if (initialBounds == null) {
			initialBounds = getBounds();
		}
	}

	/**
	 * Uses the parent's bounds as the protocol tab's first layout.
	 */
	private void initListingBounds() {
		if (listingBounds == null) {
			listingBounds = parent.getBounds();
		}
	}

	/**
	 * True when the protocol tab is selected.
	 */
	private boolean isAProtocolPane() {
		if (tabbedPane.getSelectedComponent() == notScrollPane)
			return true;
		return false;
	}

	private void setInitialBounds(Rectangle r) {
		initialBounds = r;
	}

	private Rectangle getInitialBounds() {
		if (initialBounds == null)
			initInitialBounds();
		return initialBounds;
	}

	private Rectangle getListingBounds() {
		if (listingBounds == null)
			initListingBounds();
		return listingBounds;
	}

	private void setListingBounds(Rectangle r) {
		listingBounds = r;
	}

	private JButton getOK() {
		return getButtonPanel().getOK();
	}

	/**
	 * Styles are added to doc before it is attached, so the named styles exist as soon as the pane
	 * is visible.
	 */
	private JTextPane getProtokolTextArea() {
		if (protokolTextArea == null) {
			protokolTextArea = new JTextPane();
			protokolTextArea.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, SepFont.SIZE_12)); //$NON-NLS-1$

			addStylesToDocument(doc);
			protokolTextArea.setDocument(doc);
		}
		return protokolTextArea;
	}

	private JScrollPane getProtocolScrollPane() {
		if (protocolScrollPane == null) {
			protocolScrollPane = new JScrollPane();
			protocolScrollPane.setViewportView(getProtokolTextArea());
		}
		return protocolScrollPane;
	}

	private void setMigrationResult(MigrationResults result) {
		this.migrationResult = result;
	}

	/**
	 * Created on first use from dbConnection, so it must not be called before a constructor has
	 * set the connection; the first call comes from fillDialog when the window opens.
	 */
	private RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			this.dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Returns the label of the tab currently selected.
	 */
	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}
	
	private JButton getButtonSendMail() {
		return getButtonPanel().getBtnMail();
	}
	
	private JButton getBtnRefresh(){
		return getButtonPanel().getBtnRefresh();
	}
	/**
	 * The tail checkbox belongs to the button panel; this frame only shows, checks and listens to
	 * it.
	 */
	private JCheckBox getChckbxTail() {
		return getButtonPanel().getChckbxTail();
	}
	
}

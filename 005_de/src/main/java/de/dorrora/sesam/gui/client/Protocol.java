/*
 * Shows one kind of protocol log (daily, error, state, disaster, notify or alarm) in a dockable
 * panel, with a toolbar to pick a from/to date range and to view, print, mail or search the text.
 * The type string given to the constructor picks the title, the protocol key sent to the info
 * service and the styled document. run binds the panel to a connection, fills both date combo
 * boxes from the dates the tree data access returns, enables the controls and queues a click on
 * Show. Show clears the document and loads the text for the chosen range; print, mail and search
 * then work on that loaded text.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideLabel;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.results.LogStyledDocument;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Class to show the different protocols (Sesam, Error, ...).
 *
 */
public class Protocol extends DockableCenterPanel {
	private static final long serialVersionUID = 6466561326164929128L;

	/**
	 * Owner frame used for the help wait cursor, as the print report owner and as the mail dialog
	 * owner; it is only set by the typed constructor.
	 */
	SepFrame parent;

    public String protocolType = null;
    /**
     * Key that selects the log on the info service and the CenterArea document for this panel;
     * null until the typed constructor sets it.
     */
    String protocol = null;
    String protocolHelp = null;
    String sTitle = null;
    Thread runner;
    /**
     * Must be set through setServerConnection, as run does, before getDataAccess or runCommand use
     * it.
     */
    LocalDBConns dbConnection;
	/**
	 * Built lazily by getDataAccess and dropped whenever the connection changes.
	 */
	private TreeDataAccess dataAccess = null;
	String serverName = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Builds the toolbar and text area. The date combos, Show, Print and Help start disabled and
     * are only enabled by run; Today, Yesterday and EMail stay enabled from the start.
     */
    public Protocol() {
        setTitle(LocalStrings.getString("Protocol.Title"));
        setName(LocalStrings.getString("Protocol.Title"));

        setAlignmentY(0.0f);
        setAlignmentX(0.0f);
        setLayout(new BorderLayout(0, 0));
        setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        setSize(589, 309);
        toolBar.setFloatable(false);
        toolBar.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        fromLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        fromLabel.setText(LocalStrings.getString("Protocol.Label_From_"));
        toolBar.add(fromLabel);
        fromLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        fromLabel.setBounds(6, 11, 31, 15);
        fromCB.setEnabled(false);
        toolBar.add(fromCB);
        fromCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        fromCB.setMinimumSize(cbSize);
        fromCB.setPreferredSize(cbSize);
        fromCB.setMaximumSize(cbSize);
        fromCB.setHasItemAll(false);
        toLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        toLabel.setText(LocalStrings.getString("Protocol.Label_To_"));
        toolBar.add(toLabel);
        toLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        toLabel.setBounds(177, 11, 27, 15);
        toCB.setEnabled(false);
        toCB.setHasItemAll(false);
        toolBar.add(toCB);
        toCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        toCB.setMinimumSize(cbSize);
        toCB.setPreferredSize(cbSize);
        toCB.setMaximumSize(cbSize);
        Show.setMnemonic('A');
        Show.setEnabled(false);
        Show.setBorderPainted(false);
        Show.setRequestFocusEnabled(false);
        toolBar.add(Show);
        Show.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        Show.setBounds(344, 6, 87, 25);
        Today.setMnemonic('S');
        Today.setBorderPainted(false);
        Today.setRequestFocusEnabled(false);
        toolBar.add(Today);
        Today.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        Today.setBounds(0, 0, 83, 25);
        Yesterday.setMnemonic('S');
        Yesterday.setBorderPainted(false);
        Yesterday.setRequestFocusEnabled(false);
        toolBar.add(Yesterday);
        Yesterday.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        Yesterday.setBounds(0, 0, 83, 25);
        EMail.setMnemonic('S');
        EMail.setBorderPainted(false);
        EMail.setRequestFocusEnabled(false);
        toolBar.add(EMail);
        EMail.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        EMail.setBounds(0, 0, 83, 25);
        Print.setMnemonic('R');
        Print.setEnabled(false);
        Print.setRequestFocusEnabled(false);
        Print.setBorderPainted(false);
        toolBar.add(Print);
        Print.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        Print.setBounds(500, 6, 83, 25);
        Help.setMnemonic('H');
        Help.setEnabled(false);
        Help.setRequestFocusEnabled(false);
        Help.setBorderPainted(false);
        toolBar.add(Help);
        Help.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        Help.setBounds(436, 6, 59, 25);
        panel.setLayout(new BorderLayout(0, 0));
        add("Center", panel);
        panel.setBackground(Color.white);
        panel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        panel.setBounds(0, 37, 589, 272);
        scrollPane.setOpaque(true);
        panel.add("Center", scrollPane);
        scrollPane.setBounds(0, 0, 589, 272);
        textArea.setEditable(false);
        scrollPane.getViewport().add(textArea);
        textArea.setFont(new Font("Monospaced", Font.PLAIN, SepFont.SIZE_12));
        textArea.setBounds(0, 0, 586, 269);

        setFrameIcon(protocolIcon);

        Show.setIcon(listIcon);
        Help.setIcon(helpIcon);
        Print.setIcon(printIcon);
        EMail.setIcon(mailIcon);
        Today.setIcon(dateIcon);
        Yesterday.setIcon(dateIcon);
        // One shared listener handles all six buttons and dispatches on the event source.
        SymAction lSymAction = new SymAction();
        Show.addActionListener(lSymAction);
        Help.addActionListener(lSymAction);
        Print.addActionListener(lSymAction);
        EMail.addActionListener(lSymAction);
        Today.addActionListener(lSymAction);
        Yesterday.addActionListener(lSymAction);
    }

    /**
     * Binds Ctrl+F and Shift+slash to a single action that moves focus to the search field.
     * WHEN_IN_FOCUSED_WINDOW makes the keys work while any component in the panel's window has
     * focus, not only the panel itself.
     */
    public void registerKeyListener (JComponent menuItem, QuickFilterField filterField) {
    	final InputMap im = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    	final ActionMap am = this.getActionMap();
    	final String SEARCH_FOCUS_ACTION = "search_focus_action";
    	im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK), SEARCH_FOCUS_ACTION);
    	im.put(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, Event.SHIFT_MASK), SEARCH_FOCUS_ACTION);
    	am.put(SEARCH_FOCUS_ACTION, new AbstractAction() {
    		public void actionPerformed(ActionEvent e) {
    			getSearchField().requestFocus();
    		}
    	});
    }

    /**
     * Runs the default constructor first so all widgets exist, then fills in the type-specific
     * title, protocol key, help tag and document.
     */
    protected Protocol(SepFrame frame, String type) {
        this();

        parent = frame;
        protocolType = type;
        // Matching is exact and case-sensitive. A type outside these six strings leaves sTitle,
        // protocol and doc null.
        if (protocolType.equals("Sesam")) {
            sTitle = LocalStrings.getString("Protocol.Title_Day_protocol");
            protocol = "ProtocolSesam";
            protocolHelp = LocalStrings.getString("HelpTag.dailyprotocol");
            // The integer passed to LogStyledDocument differs by type: Sesam, Disaster, Notify and
            // Alarm share one value, while Error and State each get their own.
            doc = new LogStyledDocument(1);
        } else if (protocolType.equals("Error")) {
            sTitle = LocalStrings.getString("Protocol.Title_Error_protocol");
            protocol = "ProtocolError";
            protocolHelp = LocalStrings.getString("HelpTag.errorprotocol");
            doc = new LogStyledDocument(2);
        } else if (protocolType.equals("State")) {
            sTitle = LocalStrings.getString("Protocol.Title_State_protocol");
            protocol = "ProtocolState";
            protocolHelp = LocalStrings.getString("HelpTag.stateprotocol");
            doc = new LogStyledDocument(3);
        } else if (protocolType.equals("Disaster")) {
            sTitle = LocalStrings.getString("Protocol.Title_Disaster_protocol");
            protocol = "ProtocolDisaster";
            protocolHelp = LocalStrings.getString("HelpTag.disasterprotocol");
            doc = new LogStyledDocument(1);
        } else if (protocolType.equals("Notify")) {
            sTitle = LocalStrings.getString("Protocol.Title_Notify_protocol");
            protocol = "ProtocolNotify";
            protocolHelp = LocalStrings.getString("HelpTag.notifyprotocol");
            doc = new LogStyledDocument(1);
        } else if (protocolType.equals("Alarm")) {
            sTitle = LocalStrings.getString("Protocol.Title_Alarm_protocol");
            protocol = "ProtocolAlarm";
            protocolHelp = LocalStrings.getString("HelpTag.alarmprotocol");
            doc = new LogStyledDocument(1);
        }
        // Attaches the document to the text pane, so text that Show adds to doc is what Print,
        // EMail and the search field read from textArea.
        textArea.setDocument(doc);
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    boolean frameSizeAdjusted = true;
    /**
     * Returns right after super.addNotify while frameSizeAdjusted is true. The resize below runs
     * at most once, because the flag is set before resizing.
     */
    public void addNotify() {
        // The size is read before super.addNotify so the original content size is the base that
        // insets, menu bar and child heights are added to.
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null) {
            menuBarHeight = menuBar.getPreferredSize().height;
        }
        int offset = 0;
        Component[] comp = getComponents();
        // Adds up the preferred heights of every child except a JRootPane. For example, children
        // of 25 and 272 give an offset of 297 on top of the original height.
        for (int i = 0; i < comp.length; i++) {
            if (!(comp[i] instanceof JRootPane)) {
                offset += comp[i].getPreferredSize().height;
            }
        }
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height + menuBarHeight + offset);
    }

    /**
     * Toolbar widgets. The constructor configures them, and they are created before the
     * constructor body runs because they are instance initializers.
     */
    ShowButtonCommandBar toolBar = new ShowButtonCommandBar();
    JideLabel fromLabel = new JideLabel();
    VVComboBox fromCB = new VVComboBox();
    JideLabel toLabel = new JideLabel();
    VVComboBox toCB = new VVComboBox();
    JideButton Show = new JideButton();
    JideButton Help = new JideButton();
    JideButton EMail = new JideButton();
    JideButton Print = new JideButton();
    JideButton Today = new JideButton();
    JideButton Yesterday = new JideButton();
    JPanel panel = new JPanel();
    JScrollPane scrollPane = new JScrollPane();
    JTextPane textArea = new JTextPane();

    LogStyledDocument doc = null;
    ImageIcon protocolIcon = SesamIconsFactory.getImageIcon("/images/protocol.gif");
    ImageIcon listIcon = SesamIconsFactory.getImageIcon("/images/list.gif");
    ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
    ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
    ImageIcon mailIcon = SesamIconsFactory.getImageIcon("/images/mail.gif");
    ImageIcon dateIcon = SesamIconsFactory.getImageIcon("/images/default.gif");
    /**
     * Used as minimum, preferred and maximum size, so both date combos keep a fixed 130 by 25 size
     * in the toolbar.
     */
    Dimension cbSize = new Dimension(130, 25);
	private CommandBar searchBar;
	private SearchField searchField;

    /**
     * Refreshes the panel: it chooses the connection, retitles the panel, reloads the available
     * dates, enables the controls and queues a Show click. The wait cursor is set on the parent
     * container for the whole call.
     */
    public void run() {
		getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Without a master, the master connection is used. Otherwise the connection is looked up
		// by the server name selected in the shared server combo model, and the title gets that
		// connection's server name appended.
		if (ServerConnectionManager.isNoMasterMode()) {
			setServerConnection(ServerConnectionManager.getMasterConnection());
		} else {
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			// setServerConnection also clears dataAccess, so getDataAccess below builds a new
			// access object for this connection.
			setServerConnection(ServerConnectionManager.getConnection(serverName));
		}

		if (ServerConnectionManager.isNoMasterMode()) {
            setTitle(sTitle);
        } else {
            setTitle(sTitle + LocalStrings.getString("Protocol.Title_Server_")
                    + dbConnection.serverName + "]");
        }
        // Keeps the CenterArea document entry, looked up by the protocol key, under the same title
        // as the panel.
        CenterArea.getInstance().getDocument(protocol).setTitle(getTitle());
        setName(sTitle);
        // The dates are filled once into a temporary combo and then copied into both real combos,
        // so from and to always offer the same list.
        VVComboBoxFiller filler = new VVComboBoxFiller(dbConnection);
        VVComboBox vvCB = new VVComboBox();
        vvCB.setHasItemAll(false);
        String[] dates = getDataAccess().getSesamDatesFromResults();
        filler.fill(vvCB, dates, true);

        filler.copy(vvCB, fromCB);
        filler.copy(vvCB, toCB);

        if (fromCB.getItemCount() > 0) {
            fromCB.setSelectedIndex(0);
        }
        if (toCB.getItemCount() > 0) {
            toCB.setSelectedIndex(0);
        }
        // With no dates, an error dialog is shown and Show stays disabled. Help, Print and both
        // combos are still enabled below.
        if (fromCB.getItemCount() > 0) {
            Show.setEnabled(true);
        } else {
            JXOptionPane.showMessageDialog(this,
                    LocalStrings.getString("Protocol.Dialog_No_protocol_available"), sTitle, JOptionPane.ERROR_MESSAGE);
        }
        Help.setEnabled(true);
        Print.setEnabled(true);
        fromCB.setEnabled(true);
        toCB.setEnabled(true);
        // The click is queued on the event queue, so it runs after this method and any caller on
        // the event thread have finished. Selections made after run, as in updateTreeContent, are
        // therefore in place when Show loads.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Show.doClick();
            }
        });
        getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        repaint();
    }

    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            // Show is tested on its own, and the rest form an exclusive chain. Since each source
            // is a single button, at most one handler runs per event.
            if (object == Show) {
                Show_actionPerformed(event);
            }
            if (object == Help) {
                Help_actionPerformed(event);
            } else if (object == Print) {
                Print_actionPerformed(event);
            } else if (object == EMail) {
                EMail_actionPerformed(event);
            } else if (object == Today) {
                Today_actionPerformed(event);
            } else if (object == Yesterday) {
                Yesterday_actionPerformed(event);
            }
        }
    }

    /**
     * Selects the second date entry in both combos, then shows that single day. If the combo
     * rejects index 1 with IllegalArgumentException, it returns without loading anything.
     */
    public void Yesterday_actionPerformed(ActionEvent event) {
        try {
            fromCB.setSelectedIndex(1);
            toCB.setSelectedIndex(1);
        } catch (IllegalArgumentException iae) {
            return;
        }
        Show.doClick();
    }

    /**
     * Same as the Yesterday handler but for the first date entry; an empty combo makes it return
     * without loading.
     */
    public void Today_actionPerformed(ActionEvent event) {
        try {
            fromCB.setSelectedIndex(0);
            toCB.setSelectedIndex(0);
        } catch (IllegalArgumentException iae) {
            return;
        }
        Show.doClick();
    }

    /**
     * Replaces the shown text with the log for the selected range. Both combo values are converted
     * with DateUtils.formatDateStamp before the request.
     */
    void Show_actionPerformed(java.awt.event.ActionEvent event) {
        Show.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // alten Text leeren
        doc.clear();
        String fromStamp = DateUtils.formatDateStamp((String)fromCB.getSelectedValue());
        String toStamp = DateUtils.formatDateStamp((String)toCB.getSelectedValue());
        // This is null when the log file was not found, as runCommand returns null in that case.
        String msg = runCommand(protocol, fromStamp, toStamp);
        doc.addText(msg);
        Show.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Creates a new info access for the current connection on each call. A FileNotFoundException
     * is only logged and yields null; other exceptions from the call are not caught here.
     */
    private String runCommand(String protocol, String fromStamp, String toStamp) {
		String retVal = null;
		InfoService info = new CajoInfoAccess(this.dbConnection);
		try {
			retVal = info.getProtcolFile(protocol, fromStamp, toStamp);
		} catch (FileNotFoundException e) {
			sesamLogger.warn("could not found prot log");
		}
		return retVal;
	}

	/**
	 * Opens the help page for this class in a browser, with the parent frame showing a wait cursor
	 * while the browser starts.
	 */
	void Help_actionPerformed(java.awt.event.ActionEvent event) {
        parent.beginWaitingCursor();
        ProgramExecuter.startBrowser(this.getClass());
        parent.endWaitingCursor(this);
    }

    /**
     * Prints the text pane content through TableReport, using the current panel title as the job
     * name, with a wait cursor on the Print button meanwhile.
     */
    void Print_actionPerformed(java.awt.event.ActionEvent event) {
        Print.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        TableReport tr = new TableReport(parent,
                textArea);
        String jobName = getTitle();
        tr.printReport(jobName);
        Print.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Opens a mail dialog that is prefilled with the shown text. The subject is the title followed
     * by the selected from and to dates, joined by German connector words.
     */
    void EMail_actionPerformed(java.awt.event.ActionEvent event) {
        MailSend mailSendNew = new MailSend(parent);
        mailSendNew.getTaMailText().setText(textArea.getText());
        mailSendNew.getTfSubject().setText(sTitle + " von " + fromCB.getSelectedItem()
                + " bis " + toCB.getSelectedItem());
        mailSendNew.setVisible(true);
    }

    String getCVSId() {
        return "$Id: Protocol.java,v 1.83 2012/07/05 09:20:33 jdoe Exp $";
    }

	/**
	 * Creates the access object on first use from the connection current at that time; after
	 * setServerConnection it is rebuilt on the next call.
	 */
	public TreeDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Dropping dataAccess here keeps it from staying bound to the previous connection.
	 */
	public void setServerConnection(LocalDBConns connection) {
		this.dbConnection = connection;
		setDataAccess(null);
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	@Override
	public CommandBar getToolBar() {
        return toolBar;
	}

    /**
     * Built once from the same lazily created search field that the keyboard shortcut focuses, so
     * both act on one field.
     */
    public CommandBar getSearchBar() {
		if (searchBar == null) {
			searchBar = getSearchField().createCommandBar();
		}
		return searchBar;
	}

	/**
	 * Method updateTreeContent.
	 */
	public void updateTreeContent() {
		// run resets both combos to their first entry, so the saved dates are restored only
		// afterwards. A saved date of null leaves the first entry selected.
		run(); // alle Sesamzeiten einlesen
		String fromDate = getSelectedItem("fromdate");
		String toDate = getSelectedItem("todate");
		if (fromDate != null) {
			fromCB.setSelectedItem(fromDate);
		}
		if (toDate != null) {
			toCB.setSelectedItem(toDate);
		}
	}

	/**
	 * Method saveTreeContent.
	 */
	public void saveTreeContent() {
				// Stores the current combo selections under the keys fromdate and todate, which
				// updateTreeContent reads back.
				String fromDate = (String) fromCB.getSelectedItem();
				String toDate = (String) toCB.getSelectedItem();
				saveSelectedItem("fromdate", fromDate);
				saveSelectedItem("todate", toDate);
	}

	@Override
	protected void doOpenActions() {
		// The shortcuts are bound to this panel's own input map; the component and filter
		// arguments are not used by registerKeyListener.
		registerKeyListener (DockingController.getDockableInternalComponent(getName()), null);
		initShowToolbarButtonText(this.getClass().getSimpleName());
		showButtonText(!Globals.gbOnlyIconViewOnButtons);
	}

	/**
	 * Tooltips are always set. Button captions are shown or cleared depending on the flag, which
	 * doOpenActions takes as the negation of the icon-only global setting.
	 */
	private void showButtonText(boolean showButtonText) {
		Show.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Show"));
		Help.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Help"));
		EMail.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Send"));
		Print.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Print"));
		Today.setToolTipText(LocalStrings.getString("Protocol.Button_Today"));
		Yesterday.setToolTipText(LocalStrings.getString("Protocol.Button_Yesterday"));
		if (showButtonText) {
			Show.setText(LocalStrings.getString("Protocol.Button_Show"));
			Help.setText(LocalStrings.getString("Protocol.Button_Help"));
			EMail.setText(LocalStrings.getString("Protocol.Button_Send"));
			Print.setText(LocalStrings.getString("Protocol.Button_Print"));
			Today.setText(LocalStrings.getString("Protocol.Button_Today"));
			Yesterday.setText(LocalStrings.getString("Protocol.Button_Yesterday"));
			Class clazz = this.getClass();
			// When captions are shown, the Help tooltip is replaced by the help URL for this
			// class, overriding the tooltip set above.
			Help.setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
		} else {
			Show.setText(null);
			Help.setText(null);
			EMail.setText(null);
			Print.setText(null);
			Today.setText(null);
			Yesterday.setText(null);
		}
	}

	/**
	 * Created once and bound to the text pane, so searches run over the loaded log text.
	 */
	private SearchField getSearchField() {
		if (searchField == null) {
			searchField = new SearchField(this.textArea);
	    	searchField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	        searchField.setPreferredSize(new Dimension(150, 25));
		    if (textArea == null) {
		    	searchField.setVisible(false);
		    }
		}
		return searchField;
	}
}

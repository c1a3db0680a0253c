/*
 * Shows one media result record in a frame with two field tabs and a protocol tab, and fetches
 * protocol text from the server only when a protocol tab is shown. Each constructor chains to the
 * parent-only one, which builds the tabs, button panel, listeners and F5 key. It then either
 * fetches the record by id through RMIDataAccess or takes one passed in, builds the title, places
 * the window and copies the fields in with fillDialog. Tab switches, F5, the tail checkbox and the
 * refresh button all end in fillTextArea, which loads the protocol for whichever tab is selected.
 * Two remembered rectangles hold the frame bounds for field tabs and for protocol tabs; tab
 * changes swap between them, and on close the field-tab bounds are saved through Placer.
 */
package de.dorrora.sesam.gui.client.results;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.type.Platform;
import de.dorrora.sesam.restapi.util.TransferRateFormatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class MediaResultsFrame extends JFrame {

    private static final long serialVersionUID = 4301680432692831253L;
    /**
     * Per-tab flags read by fillTextArea: while a flag is false, that tab's protocol is fetched
     * again on the next call. refresh_actionPerformed clears the flag of the selected tab to force
     * a reload.
     */
    private boolean notPFilled = false;
    private boolean prePFilled = false;
    private boolean postPFilled = false;

    private LocalDBConns dbConnection;
    private JFrame parent;
    /**
     * initialBounds holds the frame bounds used while a field tab is shown, listingBounds those
     * used while a protocol tab is shown. Both start null and are filled lazily by their getters.
     */
    private Rectangle initialBounds = null;
    private Rectangle listingBounds = null;
    /**
     * Prefix put in front of the connection error text that fillTextArea writes into a protocol
     * pane.
     */
    private final String THREESTARS = "*** ";

    /**
     * Built lazily from dbConnection by getDataAccess, so dbConnection must be assigned before the
     * first data call.
     */
    private RMIDataAccess dataAccess = null;
    private MediaResultsPanel1 mediaResultsPanel1 = null;
    private MediaResultsPanel2 mediaResultsPanel2 = null;
    private MediaResults mediaResult = null;

    /**
     * Installed as the document of the protocol text pane; fillTextArea appends merged protocol
     * lines to it through addText.
     */
    private LogStyledDocument doc = new LogStyledDocument(0);

    /**
     * Field initializers such as tabbedPane and notScrollPane run before this body, so they
     * already exist even though they are declared further down.
     */
    public MediaResultsFrame(JFrame parent) {
        setIconImages(SesamIconsFactory.getImageIcons("images/Icon-SEPsesam120327.ico"));
        getContentPane().setLayout(new BorderLayout(0, 0));

        // Content size only; addNotify later grows the frame once by the window insets.
        setSize(540, 395);
        setVisible(false);
        getContentPane().add("Center", tabbedPane);

        notScrollPane.getViewport().add(getTextPaneNotArea());
        notScrollPane.setOpaque(true);
        notScrollPane.setBounds(2, 27, 535, 330);
        notScrollPane.setVisible(false);

        tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Info1"), getMediaResultsPanel1());
        tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Info2"), getMediaResultsPanel2());

        tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Protocol"), notScrollPane);

        // The change listener is only registered further down, so these addTab calls and this
        // selection do not trigger tabbedPane_stateChanged or a protocol fetch.
        tabbedPane.setSelectedComponent(getMediaResultsPanel1());

        getTextPaneNotArea().setDocument(doc);

        // getButtonPanel creates the one shared button panel around the protocol pane; getOK,
        // getBtnMail, getBtnRefresh and getChckbxTail all return parts of it.
        getContentPane().add("South", getButtonPanel());

        SymAction lSymAction = new SymAction();
        getOK().addActionListener(lSymAction);
        getBtnMail().addActionListener(lSymAction);
        getBtnRefresh().addActionListener(lSymAction);

        // The item listener is attached later through the event queue rather than right away. Only
        // a change to selected triggers a reload; clearing the checkbox does nothing.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                getChckbxTail().addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            fillTextArea();
                        }
                    }
                });
            }
        });

        new TextComponentController(getChckbxTail(), getTextPaneNotArea());
        SymChange lSymChange = new SymChange();
        tabbedPane.addChangeListener(lSymChange);

        // SymWindow focuses OK and records the initial bounds when the window opens, and disposes
        // on close.
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        // The listener is added to the frame and to the text pane, but SymComponent acts only when
        // the event source is the frame, so text pane resize and move events are ignored.
        SymComponent aSymComponent = new SymComponent();
        this.addComponentListener(aSymComponent);
        this.getTextPaneNotArea().addComponentListener(aSymComponent);

        // WHEN_IN_FOCUSED_WINDOW makes F5 work wherever focus is in the frame, yet the action
        // reloads only while the protocol tab is selected.
        InputMap im = notScrollPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap am = notScrollPane.getActionMap();
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "NEXT_HIT_ACTION");
        am.put("NEXT_HIT_ACTION", new AbstractAction() {
            private static final long serialVersionUID = -3395323012785323976L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (tabbedPane.getSelectedComponent() == notScrollPane) fillTextArea();
            }
        });

    }

    /**
     * Creates the frame without a parent.
     */

    public MediaResultsFrame() {
        this(null);
    }

    /**
     * Fetches the record by id after building the title. dbConnection is stored before
     * getMediaResultById because getDataAccess builds its access object from it on first use.
     */
    public MediaResultsFrame(final JFrame parent, final String datum, final String startTime, final String id,
            final LocalDBConns dbConnection) {
        this(parent);
        this.dbConnection = dbConnection;
        this.parent = parent;

        this.setName(LocalStrings.getString("ResultsDialog.Title_Task_"));

        StringBuffer sb = new StringBuffer();
        sb.append(LocalStrings.getString("ResultsDialog.Title_Task_"));
        sb.append(id);

        {
            // With no start time the title shows the planned date from datum. Otherwise it shows
            // the start time, and if that string does not parse (d is null) the raw startTime text
            // is appended unchanged.
            if (startTime == null) {
                Date d = DateUtils.timeStampStrToDate(datum);
                String s = DateUtils.dateToDateTimeStr(d);

                sb.append(LocalStrings.getString("ResultsDialog.Title_planned_for_"));
                sb.append(s);
            } else {
                sb.append(LocalStrings.getString("ResultsDialog.Title_started_at_"));
                Date d = DateUtils.timeStampStrToDate(startTime);
                if (d == null) {
                    sb.append(startTime);
                } else {
                    String s = DateUtils.dateToDateTimeStr(d);
                    sb.append(s);
                }
            }
        }
        this.setTitle(sb.toString());

        // In no-master mode the title stays as built; otherwise the server name of dbConnection is
        // appended after the localized server label, followed by "]".
        if (ServerConnectionManager.isNoMasterMode()) {
            this.setTitle(sb.toString());
        } else {
            this.setTitle(sb.toString() + LocalStrings.getString("ResultsDialog.Title_Server_") + dbConnection.getServerName() + "]");
        }

        // When Placer has no stored bounds for this frame, it is centered over the parent or the
        // screen instead.
        if (!Placer.retrieveBounds(this)) {
            centerParent();
        }
        // The name is overwritten here, after retrieveBounds has run with the earlier name; the
        // later saveBounds in doDisposeAction runs with this one.
        setName(LocalStrings.getString("MediaResultsDialog.Title"));
        mediaResult = getDataAccess().getMediaResultById(id);
        fillDialog(mediaResult);
    }

    /**
     * Shows and selects the tail checkbox only when client 0 and its operating system are known
     * and the platform is not WNT; a null client or OS hides and clears it. The method runs on
     * every tab change, so moving the box from unselected to selected also fires the item listener
     * and reloads the protocol.
     */
    private void initTailCB() {
        String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
        if (StringUtils.isNotBlank(serverName)) {
        }
        Clients servers = getDataAccess().getClient(0L);
        boolean supported = servers != null && servers.getOperSystem() != null ? Platform.fromString(servers.getOperSystem().getPlatform()) != Platform.WNT : false;
        getChckbxTail().setVisible(supported);
        getChckbxTail().setSelected(supported);

    }

    /**
     * Uses a record that is already loaded, so nothing is fetched here. The title is built from
     * the action and the start or planned date and, unlike the id constructor, does not include a
     * server name. dbConnection is still kept for later protocol fetches.
     */
    public MediaResultsFrame(final JFrame parent, final MediaResults mediaResult, final LocalDBConns dbConnection) {
        this(parent);
        this.dbConnection = dbConnection;
        this.parent = parent;
        this.mediaResult = mediaResult;
        StringBuffer sb = new StringBuffer();
        sb.append(LocalStrings.getString("ResultsDialog.Title_Task_"));
        this.setName(LocalStrings.getString("ResultsDialog.Title_Task_"));

        sb.append(mediaResult.getAction());

        if (mediaResult.getStartTime() == null) {
            Date d = mediaResult.getSesamDate();
            String s = DateUtils.dateToDateTimeStr(d);

            sb.append(LocalStrings.getString("ResultsDialog.Title_planned_for_"));
            sb.append(s);
        } else {
            Date d = mediaResult.getStartTime();
            String s = DateUtils.dateToDateTimeStr(d);

            sb.append(LocalStrings.getString("ResultsDialog.Title_started_at_"));
            sb.append(s);
        }
        this.setTitle(sb.toString());
        this.setName(LocalStrings.getString("MediaResultsDialog.Title"));

        if (!Placer.retrieveBounds(this)) {
            centerParent();
        }

        fillDialog(mediaResult);
    }

    /**
     * Centers the frame over its parent, or over the screen if there is no parent.
     */
    private void centerParent() {
        // Worked example: parent at (100,50) with size 800x600 and frame size 540x395 gives x =
        // 100+400-270 = 230 and y = 50+300-197 = 153, using integer halves.
        Rectangle frameBounds = null;
        if (parent != null) {
            frameBounds = parent.getBounds();
        } else {
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
        }
        Dimension size = this.getSize();

        this.setLocation(frameBounds.x + (frameBounds.width / 2) - (size.width / 2), frameBounds.y + (frameBounds.height / 2)
                - (size.height / 2));
        this.toFront();
        this.requestFocus();
    }

    /**
     * getSize is read before super.addNotify because the insets are known only once the native
     * peer exists.
     */
    @Override
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();

        // The guard makes the inset growth happen once. Example: insets left 8, right 8, top 31,
        // bottom 8 turn 540x395 into 556x434.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    boolean frameSizeAdjusted = false;
    JTabbedPane tabbedPane = new JTabbedPane();
    JScrollPane notScrollPane = new JScrollPane();
    /**
     * Created lazily by getTextPaneNotArea. refresh_actionPerformed reads this field directly,
     * relying on the constructor having already created the pane.
     */
    JTextPane notArea = null;
    JScrollPane preScrollPane = new JScrollPane();
    JTextArea preArea = new JTextArea();
    JScrollPane postScrollPane = new JScrollPane();
    JTextArea postArea = new JTextArea();
    ResultsButtonPanel buttonPanel = null;

    /**
     * A null record leaves every field untouched. Action, blocks and state fall back to an empty
     * string or null when missing, and the other values are written as they come.
     */
    private void fillDialog(final MediaResults mediaResult) {
        if (mediaResult != null) {
            getMediaResultsPanel2().getIdTField().setText(mediaResult.getName());
            getMediaResultsPanel1().getActionTField().setText(mediaResult.getAction() != null ? mediaResult.getAction().toString() : "");
            getMediaResultsPanel2().getDatumTField().setText(DateUtils.dateToDateTimeStr(mediaResult.getSesamDate()));
            getMediaResultsPanel2().getRunTField().setText(mediaResult.getRun().toString());
            getMediaResultsPanel2().getPriorityTField().setText(mediaResult.getPriority().toString());

            StateCellRenderer stateCellRenderer = new StateCellRenderer();
            JLabel label = getMediaResultsPanel1().getStateTField();
            // The state string is mapped to display text by StateCellRenderer, and that text then
            // picks the color used for the rectangle icon and, darkened, for the rounded one-pixel
            // border.
            String stat = stateCellRenderer.getMediaValue(mediaResult.getState() != null ? mediaResult.getState().toString() : null);
            label.setText(stat);
            Color col = stateCellRenderer.getMediaActionColor(stat);
            boolean useRectangle = true;
            ColorizedIcon icon = new ColorizedIcon(col, useRectangle);
            label.setIcon(icon);
            LineBorder lineBorder = new LineBorder();
            lineBorder.setLineColor(col.darker());
            lineBorder.setThickness(1);
            lineBorder.setRoundedCorners(true);
            label.setBorder(lineBorder);

            getMediaResultsPanel2().getPoolTField().setText(mediaResult.getPool());
            getMediaResultsPanel1().getLabelTField().setText(mediaResult.getMediaLabel());
            getMediaResultsPanel1().getClientIdTField().setText(String.valueOf(mediaResult.getClientId()));
            getMediaResultsPanel1().getClientTField().setText(mediaResult.getClient());

            getMediaResultsPanel2().getDriveNumTField().setText(String.valueOf(mediaResult.getDriveNum()));
            getMediaResultsPanel2().getDeviceTField().setText(mediaResult.getDevice());
            getMediaResultsPanel2().getDeviceNameTField().setText(mediaResult.getDriveName());

            Date sStartTime = mediaResult.getStartTime();
            getMediaResultsPanel1().getStartTimeTField().setText(DateUtils.dateToDateTimeStr(sStartTime));
            Date stopTime = mediaResult.getStopTime();
            getMediaResultsPanel1().getStopTimeTField().setText(DateUtils.dateToDateTimeStr(stopTime));

            getMediaResultsPanel2().getSession_idTField().setText(mediaResult.getSessionId());
            // A null block count shows as an empty field rather than the text "null".
            getMediaResultsPanel2().getBlocksTField().setText(mediaResult.getBlocks() == null ? "" : String.valueOf(mediaResult.getBlocks()));
            getMediaResultsPanel2().getThroughputTField()
                    .setText(TransferRateFormatter.toBestFittingMegaBytes(mediaResult.getThroughput()));

            getMediaResultsPanel1().getMessageTPane().setText(mediaResult.getSepcomment());

        }
    }

    // auslesen der Protokolle
    private void fillTextArea() {

        // the protocol transfer is limited to two thirds of the currently free memory
        Runtime rt = Runtime.getRuntime();
        // Worked example: 300,000,000 free bytes gives a limit of 200,000,000 passed to
        // getMediaResultProtcol. Multiplying before dividing keeps the integer result exact to
        // within one byte.
        long free = (2 * rt.freeMemory()) / 3;

        if (tabbedPane.getSelectedComponent() == notScrollPane) {
            List<String> resultData;

            // A non-empty search text is cleared and focus goes to the search field before the
            // protocol pane is reloaded.
            String searchText = getButtonPanel().getTextAreaSearchableBar().getSearchingText();

            if (StringUtils.isNotEmpty(searchText)) {
                getButtonPanel().getTextAreaSearchableBar().setSearchingText("");
            }
            getButtonPanel().focusSearchField();

            // Fetches protocol type "prt". Any exception puts a connection and version message
            // into the pane, naming the client version and git id, and returns without changing a
            // flag.
            if (!notPFilled) {
                try {
                    resultData = getDataAccess().getMediaResultProtcol(mediaResult, "prt", free); // prt
                } catch (Exception e) {
                    StringBuffer sb = new StringBuffer();

                    sb.append("\n");
                    sb.append(THREESTARS);
                    sb.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + "\n"
                            + LocalStrings.getString("Dialog.File_not_transferred")
                            + LocalStrings.getString("Dialog.Used_File_tansfer_method_not_available")
                            + LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
                            + LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + SepVersion.getString() + "   gitId: "
                            + SepVersion.getGitId() + LocalStrings.getString("Frame._n_n_144")
                            + LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));

                    getTextPaneNotArea().setText(sb.toString());

                    return;
                }

                // The pane is cleared first, and because doc is its document, addText then appends
                // to an empty document. The caret goes to 0 so the view starts at the top. A null
                // or empty list shows the record name and a "does not exist" message instead.
                if (resultData != null && resultData.size() != 0) {
                    getTextPaneNotArea().setText("");
                    doc.addText(SEPUtils.merge(resultData));
                    getTextPaneNotArea().setCaretPosition(0);
                } else {

                    StringBuffer sb = new StringBuffer();

                    sb.append(this.mediaResult.getName());
                    sb.append("\n");
                    sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
                    getTextPaneNotArea().setText(sb.toString());
                    getTextPaneNotArea().setCaretPosition(0);
                }
            } else
                tabbedPane.setSelectedComponent(notScrollPane);
        } else if (tabbedPane.getSelectedComponent() == preScrollPane) {
            List<String> resultData;

            // Same pattern with type "pre". prePFilled becomes true only after non-empty data, so
            // a missing or empty protocol is fetched again on every visit.
            if (!prePFilled) {

                try {
                    resultData = getDataAccess().getMediaResultProtcol(mediaResult, "pre", free);
                } catch (Exception e) {
                    StringBuffer sb = new StringBuffer();

                    sb.append("\n");
                    sb.append(THREESTARS);
                    sb.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + "\n"
                            + LocalStrings.getString("Dialog.File_not_transferred")
                            + LocalStrings.getString("Dialog.Used_File_tansfer_method_not_available")
                            + LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
                            + LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + SepVersion.getString() + "   gitId: "
                            + SepVersion.getGitId() + LocalStrings.getString("Frame._n_n_144")
                            + LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));

                    preArea.setText(sb.toString());

                    return;
                }

                if (resultData != null && resultData.size() != 0) {
                    preArea.setText("");
                    preArea.setText(SEPUtils.merge(resultData));
                    preArea.setCaretPosition(0);
                    prePFilled = true;
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(this.mediaResult.getName());
                    sb.append("\n");
                    sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
                    preArea.setText(sb.toString());
                    preArea.setCaretPosition(0);
                }
            } else
                tabbedPane.setSelectedComponent(preScrollPane);
        } else if (tabbedPane.getSelectedComponent() == postScrollPane) {

            List<String> resultData;

            // Same pattern with type "post"; on error the message goes into postArea, and
            // postPFilled is set only after non-empty data.
            if (!postPFilled) {
                try {
                    resultData = getDataAccess().getMediaResultProtcol(mediaResult, "post", free);
                } catch (Exception e) {
                    StringBuffer sb = new StringBuffer();

                    sb.append("\n");
                    sb.append(THREESTARS);
                    sb.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + "\n"
                            + LocalStrings.getString("Dialog.File_not_transferred")
                            + LocalStrings.getString("Dialog.Used_File_tansfer_method_not_available")
                            + LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
                            + LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + SepVersion.getString() + "   gitId: "
                            + SepVersion.getGitId() + LocalStrings.getString("Frame._n_n_144")
                            + LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));

                    postArea.setText(sb.toString());

                    return;
                }

                if (resultData != null && resultData.size() != 0) {
                    postArea.setText("");
                    postArea.setText(SEPUtils.merge(resultData));
                    postArea.setCaretPosition(0);
                    postPFilled = true;
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(this.mediaResult.getName());
                    sb.append("\n");
                    sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
                    postArea.setText(sb.toString());
                    postArea.setCaretPosition(0);
                }
            } else
                tabbedPane.setSelectedComponent(postScrollPane);
        }
    }

    /**
     * Forwards only events that come from tabbedPane to tabbedPane_stateChanged.
     */
    class SymChange implements javax.swing.event.ChangeListener {
        @Override
        public void stateChanged(javax.swing.event.ChangeEvent event) {
            Object object = event.getSource();
            if (object == tabbedPane)
                tabbedPane_stateChanged(event);
        }
    }

    /**
     * The fetch is posted to the event queue, so the tab switch finishes first. A wait cursor
     * covers the fetch, the search field shows only on the protocol tab, and the tail checkbox is
     * checked again. The bounds swap below runs right away rather than queued: protocol panes take
     * listingBounds, other tabs take initialBounds.
     */
    void tabbedPane_stateChanged(javax.swing.event.ChangeEvent event) {
        try {

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    fillTextArea();
                    if (tabbedPane.getSelectedComponent().equals(notScrollPane)) {
                        getButtonPanel().setSearchFieldVisible(true);
                    } else {
                        getButtonPanel().setSearchFieldVisible(false);
                    }
                    initTailCB();
                    tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
        } catch (Exception e) {
        }

        if (isAProtocolPane())
            this.setBounds(getListingBounds());
        else
            this.setBounds(getInitialBounds());

        this.requestFocus();
    }

    /**
     * Both handlers run only for events whose source is the frame itself.
     */
    class SymComponent extends java.awt.event.ComponentAdapter {
        @Override
        public void componentResized(java.awt.event.ComponentEvent event) {
            Object object = event.getSource();
            if (object == MediaResultsFrame.this)
                MediaResultsDialog_componentResized(event);
        }

        @Override
        public void componentMoved(java.awt.event.ComponentEvent event) {
            Object object = event.getSource();
            if (object == MediaResultsFrame.this)
                MediaResultsDialog_componentMoved(event);
        }
    }

    /**
     * Keeps the stored position and takes the new size. Example: resizing to 700x500 on a protocol
     * tab makes listingBounds (listing.x, listing.y, 700, 500).
     */
    void MediaResultsDialog_componentResized(java.awt.event.ComponentEvent event) {

        Rectangle r = this.getBounds();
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
     * Keeps the stored size and takes the new position, so each rectangle tracks only the changes
     * made while its kind of tab is shown.
     */
    void MediaResultsDialog_componentMoved(java.awt.event.ComponentEvent event) {
        Rectangle r = this.getBounds();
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

    /**
     * Dispatches by event source. The OK test stands apart from the mail/refresh chain.
     */
    class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == MediaResultsFrame.this.getOK())
                OK_actionPerformed(event);
            if (object == getBtnMail())
                mail_actionPerformed(event);
            else if (object == getBtnRefresh())
                refresh_actionPerformed(event);

        }
    }

    /**
     * Opens a mail window with the protocol pane text as body and the frame title as subject.
     */
    void mail_actionPerformed(java.awt.event.ActionEvent event) {
        MailSend mailSend = new MailSend(null);
        mailSend.getTaMailText().setText(this.getTextPaneNotArea().getText());
        mailSend.getTfSubject().setText(this.getTitle());
        mailSend.setVisible(true);
    }

    /**
     * Reloads the protocol of the selected tab and restores the caret position.
     *
     * @param event ActionEvent to treat
     */
    public void refresh_actionPerformed(java.awt.event.ActionEvent event) {
        // get a position in the text area
        int position = 0;
        if (tabbedPane.getSelectedComponent() == notScrollPane) {
            position = notArea.getCaretPosition();
            notPFilled = false;
        } else if (tabbedPane.getSelectedComponent() == preScrollPane) {
            position = preArea.getCaretPosition();
            prePFilled = false;
        } else if (tabbedPane.getSelectedComponent() == postScrollPane) {
            position = postArea.getCaretPosition();
            postPFilled = false;
        }

        // refill the textarea with the actual prtfile content
        fillTextArea();
        // set the textarea back to the position it is in initially
        if (tabbedPane.getSelectedComponent() == notScrollPane) {
            notArea.setCaretPosition(position);
        } else if (tabbedPane.getSelectedComponent() == preScrollPane) {
            preArea.setCaretPosition(position);
        } else if (tabbedPane.getSelectedComponent() == postScrollPane) {
            postArea.setCaretPosition(position);
        }
    }

    /**
     * OK closes the frame through the same path as closing the window.
     */
    void OK_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    class SymWindow extends java.awt.event.WindowAdapter {
        @Override
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == MediaResultsFrame.this)
                MediaResultsDialog_windowOpened(event);
        }

        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == MediaResultsFrame.this)
                MediaResultsDialog_windowClosing(event);
        }
    }

    /**
     * A focus failure is ignored. initInitialBounds only sets the field-tab bounds if they are
     * still null, so the bounds at first opening become the field-tab bounds.
     */
    void MediaResultsDialog_windowOpened(java.awt.event.WindowEvent event) {
        try {
            getOK().requestFocus();
        } catch (Exception e) {
        }
        initInitialBounds();
    }

    private void MediaResultsDialog_windowClosing(java.awt.event.WindowEvent event) {
        doDisposeAction();
    }

    /**
     * The field-tab bounds are restored before saveBounds, so the saved placement is the field-tab
     * size rather than an enlarged protocol view. Any exception during hiding, saving or disposing
     * is swallowed.
     */
    private void doDisposeAction() {
        try {
            setVisible(false);
            this.setBounds(getInitialBounds());
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex) {
        }
    }

    private void initInitialBounds() {
        if (initialBounds == null)
            initialBounds = this.getBounds();
    }

    /**
     * Called only while listingBounds is null: with a parent, the protocol view first takes the
     * parent's full bounds; without one, it starts from the frame's current bounds.
     */
    private void initListingBounds() {
        if (listingBounds == null && parent != null)
            listingBounds = parent.getBounds();
        else
            listingBounds = this.getBounds();
    }

    /**
     * True for any of the three protocol scroll panes and false for both field panels.
     */
    private boolean isAProtocolPane() {

        if ((tabbedPane.getSelectedComponent() == notScrollPane) || (tabbedPane.getSelectedComponent() == preScrollPane)
                || (tabbedPane.getSelectedComponent() == postScrollPane))
            return true;
        else
            return false;

    }

    private void setInitialBounds(Rectangle r) {
        initialBounds = r;
    }

    /**
     * Falls back to the frame's current bounds when no field-tab bounds exist yet.
     */
    private Rectangle getInitialBounds() {
        if (initialBounds == null) {
            initInitialBounds();
        }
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

    /**
     * In the parent-only constructor dbConnection stays null, so the access object is built with
     * null.
     */
    private RMIDataAccess getDataAccess() {
        if (dataAccess == null)
            dataAccess = new RMIDataAccess(getServerConnection());
        return dataAccess;
    }

    private LocalDBConns getServerConnection() {
        return this.dbConnection;
    }

    private MediaResultsPanel1 getMediaResultsPanel1() {
        if (mediaResultsPanel1 == null)
            mediaResultsPanel1 = new MediaResultsPanel1();
        return mediaResultsPanel1;
    }

    private MediaResultsPanel2 getMediaResultsPanel2() {
        if (mediaResultsPanel2 == null)
            mediaResultsPanel2 = new MediaResultsPanel2();
        return mediaResultsPanel2;
    }

    /**
     * Built on the first call around the protocol pane and its scroll pane; every later call
     * returns the same panel.
     */
    private ResultsButtonPanel getButtonPanel() {
        if (buttonPanel == null)
            buttonPanel = new ResultsButtonPanel(getTextPaneNotArea(), notScrollPane);
        return buttonPanel;
    }

    /**
     * Lazily creates a read-only, monospaced pane; the constructor's first call creates it.
     */
    public JTextPane getTextPaneNotArea() {
        if (notArea == null) {
            notArea = new JTextPane();
            notArea.setEditable(false);
            notArea.setFont(new Font("Monospaced", 0, SepFont.SIZE_12));
            notArea.setBounds(0, 0, 513, 329);
        }
        return notArea;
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
     * The constructor always adds three tabs and selects the first, so a valid selected index
     * exists.
     */
    public String getTitleOfActiveTab() {
        return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
    }

}

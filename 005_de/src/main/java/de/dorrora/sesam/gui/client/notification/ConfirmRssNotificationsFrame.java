/*
 * Shows RSS notifications in one window where the user reviews unconfirmed messages and accepts,
 * resolves, dismisses or postpones them, then writes the changes back through NotificationsAgent.
 * run fills the frame from the agent's three table models (unconfirmed, acknowledged, changed),
 * after which list selection listeners render the chosen message as HTML in the editor pane. Each
 * Apply click first edits the selected rows in the unconfirmed model, copying them into the
 * changed model and, for resolved or dismissed rows, into the acknowledged model before removing
 * them; it then turns the changed rows into agent updates. Comment edits are tracked by id through
 * a table model listener and sent for ids without a changed row.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.table.CustomAutoFilterTableHeader;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.Notification;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ConfirmRssNotificationsFrame extends JFrame implements Runnable {
    private static final long serialVersionUID = 8009673728830845201L;
    /**
     * Shared instance returned by getInstance; cleared only by resetInstance.
     */
    private static ConfirmRssNotificationsFrame _instance;
    /**
     * Markers used to wrap a message as HTML when it lacks them at either end.
     */
    private static final String HTML_TAG = "<html>";
    private static final String HTML_END_TAG = "</html>";
    private JPanel contentPane;
    private DefaultButtonPanel buttonPanel;
    private ConfirmRssNotificationsPanel confirmRssNotificationsPanel;
    /**
     * Parent client frame given to getInstance; it is stored after the no-arg constructor returns,
     * so initialize and customInit run before it is set.
     */
    private Frame frame;

    /**
     * Stays null until fillNotificationsTables first loads the agent's models; that null is also
     * how fillNotificationsTables tells a first load from a refresh.
     */
    private NotificationTableModel unconfirmedNotificationsTableModel = null;
    private NotificationTableModel acknowledgedNotificationsTableModel = null;
    /**
     * Starts as an empty model and is replaced by the agent's third model on each load;
     * ok_actionPerformed reads column 7 of each of its rows to decide what to send.
     */
    private NotificationTableModel changedNotificationsTableModel = new NotificationTableModel();
    Thread runner;

    /**
     * Ack comments edited in the unconfirmed table, keyed by notification id (column 11), filled
     * by NotificationTableModelListener.
     */
    Map<String, String> mAckComment = new HashMap<>();
    /**
     * Comments copied from mAckComment at Apply; ids whose rows are in the changed model are
     * removed from it, and the rest are sent one by one as comment-only updates.
     */
    Map<String, String> mApplyAckComment = new HashMap<>();
    /**
     * One listener instance, so mark_actionPerformed can detach and re-attach the same object
     * around its own edits.
     */
    NotificationTableModelListener notificationTableModelListener = new NotificationTableModelListener();

    private ConfirmRssNotificationsFrame() {
        initialize();
        customInit();
    }

    /**
     * Delegates to the no-arg constructor first, so the components are built before the parent
     * frame is recorded.
     */
    private ConfirmRssNotificationsFrame(Frame frame) {
        this();
        this.frame = frame;
    }

    /**
     * Synchronized so two callers cannot each build a frame; the frame argument is used only on
     * the first call and ignored once an instance exists.
     */
    public static synchronized ConfirmRssNotificationsFrame getInstance(Frame frame) {
        if (_instance == null) {
            _instance = new ConfirmRssNotificationsFrame(frame);
        }
        return _instance;
    }

    private void initialize() {
        // Default size; customInit may replace it with bounds saved by Placer, and centerScreen
        // uses it otherwise.
        setSize(820, 450);
        setTitle(LocalStrings.getString("ConfirmRssNotificationsFrame.Title_important_messages"));
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPane.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPane);

        // only the cancel button, relabelled as "Close"
        int[] buttons = {5};
        buttonPanel = new DefaultButtonPanel(buttons);
        buttonPanel.getCancel().setText(LocalStrings.getString("Dialog.Button_Close"));
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        confirmRssNotificationsPanel = new ConfirmRssNotificationsPanel();

        contentPane.add(confirmRssNotificationsPanel, BorderLayout.CENTER);
    }

    private void customInit() {
        setIconImage(SesamIconsFactory.getImageIcon("/images/rss.png").getImage());

        // When Placer.retrieveBounds reports false, no saved bounds were applied and the window is
        // centred instead.
        if (Placer.retrieveBounds(this) == false) {
            centerScreen();
        }

        // One SymAction handles all four buttons, telling them apart by event source.
        SymAction symAction = new SymAction();
        buttonPanel.getCancel().addActionListener(symAction);
        confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages().addActionListener(symAction);
        confirmRssNotificationsPanel.getButtonApply().addActionListener(symAction);
        confirmRssNotificationsPanel.getBtnMainFeedUrl().addActionListener(symAction);

        SymWindow symWindow = new SymWindow();
        this.addWindowListener(symWindow);
    }

    public void centerScreen() {
        // Centres the current bounds; for a 1920 by 1080 screen and the 820 by 450 default the
        // location is ((1920 - 820) / 2, (1080 - 450) / 2) = (550, 315).
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    @Override
    public void run() {
        // Loads the tables under a wait cursor, then splits the main pane evenly once the content
        // is in place.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillDialog();
        confirmRssNotificationsPanel.getSplitPaneMain().setDividerLocation(0.5);

        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Attached after the models are loaded, since fillNotificationsTables may swap in a new
     * unconfirmed model.
     */
    private void registerTableListener() {
        unconfirmedNotificationsTableModel.addTableModelListener(notificationTableModelListener);
    }

    private void fillDialog() {
        // The main feed URL comes from the connection of the master server named in ClipHandler's
        // "masterServer" entry and becomes the feed button's label.
        String argMasterServer = ClipHandler.getClipped("masterServer");
        LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer);
        String mainFeedUrl = Defaults.getMainFeedUrl(dbConnection);
        confirmRssNotificationsPanel.getBtnMainFeedUrl().setText(mainFeedUrl);
        fillNotificationsTables();

        // Columns 14 and 15 stay visible in the acknowledged table but are hidden in the
        // unconfirmed one; the rest of the hidden list is the same for both.
        TableColumnChooser.hideColumns(getTableUnconfirmedNotifications(),
                    new int[] { 7, 9, 10, 11, 12, 16, 14, 15, 8 });
        TableColumnChooser.hideColumns(getTableAcknowledgedNotifications(),
                new int[] { 7, 9, 10, 11, 12, 16, 8 });
        // On the first fill the listeners are added only after fillNotificationsTables has
        // selected row 0, so that selection does not reach them; the message of row 0 is therefore
        // set directly below.
        setupListSelectionListener();
        registerTableListener();

        // Several unconfirmed rows can be acted on together, while the acknowledged table shows
        // one message at a time.
        getTableUnconfirmedNotifications().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getTableUnconfirmedNotifications().repaint();

        getTableAcknowledgedNotifications().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        if (unconfirmedNotificationsTableModel.getRowCount() > 0) {
            // Column 3 holds the message text; here it is set as it stands, without the HTML
            // wrapping done by the selection listeners.
            String message = (String) getTableUnconfirmedNotifications().getValueAt(0, 3);
            confirmRssNotificationsPanel.getEditorPaneShownNotification().setContentType("text/html");
            confirmRssNotificationsPanel.getEditorPaneShownNotification().setText(message);
        }

        // With nothing unconfirmed the user gets an information dialog, but the rest of the frame
        // is still set up.
        if (unconfirmedNotificationsTableModel.getRowCount() == 0) {
            String message = LocalStrings.getString("ConfirmRssNotificationsFrame.Message_no_new_messages");
            String title = this.getTitle();
            // 1 = information message
            JXOptionPane.showMessageDialog(this, message, title, 1);
        }
    }

    /**
     * If the agent reports no update after the models were first loaded, the tables keep their
     * current models and headers.
     */
    public void fillNotificationsTables() {
        NotificationsAgent agent = NotificationsAgent.getInstance();
        boolean updated = agent.updateNotificationWithActionCloseToResolved();
        if (updated == false && unconfirmedNotificationsTableModel != null) {
            return;
        }

        // The array holds, in order, the unconfirmed, acknowledged and changed models; the changed
        // model is shown in no table but collects rows for ok_actionPerformed.
        NotificationTableModel[] models = agent.getNotificationsModels();
        unconfirmedNotificationsTableModel = models[0];
        getTableUnconfirmedNotifications().setModel(unconfirmedNotificationsTableModel);

        acknowledgedNotificationsTableModel = models[1];
        getTableAcknowledgedNotifications().setModel(acknowledgedNotificationsTableModel);
        changedNotificationsTableModel = models[2];

        // A new auto-filter header with sort arrows and single-value filters is built for each
        // loaded model and installed on its table.
        AutoFilterTableHeader unconfHeader = new CustomAutoFilterTableHeader(getTableUnconfirmedNotifications());
        unconfHeader.setShowFilterName(true);
        unconfHeader.setShowSortArrow(true);
        unconfHeader.setAllowMultipleValues(false);
        unconfHeader.setShowFilterIcon(true);
        unconfHeader.setAutoFilterEnabled(true);
        getTableUnconfirmedNotifications().setTableHeader(unconfHeader);

        AutoFilterTableHeader ackHeader = new CustomAutoFilterTableHeader(getTableAcknowledgedNotifications());
        ackHeader.setShowFilterName(true);
        ackHeader.setShowSortArrow(true);
        ackHeader.setAllowMultipleValues(false);
        ackHeader.setShowFilterIcon(true);
        ackHeader.setAutoFilterEnabled(true);
        getTableAcknowledgedNotifications().setTableHeader(ackHeader);

        // Row 0 is preselected only when there is a row, since setRowSelectionInterval rejects an
        // index outside an empty table.
        if (unconfirmedNotificationsTableModel.getRowCount() > 0) {
            getTableUnconfirmedNotifications().setRowSelectionInterval(0, 0);
        }
        if (acknowledgedNotificationsTableModel.getRowCount() > 0) {
            getTableAcknowledgedNotifications().setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Connects each table's selection model to its own listener, which renders the selected
     * message; the unconfirmed listener also toggles the action buttons.
     */
    private void setupListSelectionListener() {
        ListSelectionUnconfirmedNotifications listSelectionUnconfirmedNotifications =
                new ListSelectionUnconfirmedNotifications();

        ListSelectionModel listSelectionModelUnconfirmedNotifications =
                getTableUnconfirmedNotifications().getSelectionModel();

        listSelectionModelUnconfirmedNotifications.addListSelectionListener(listSelectionUnconfirmedNotifications);

        ListSelectionAcknowledgedNotifications listSelectionAcknowledgedNotifications =
                new ListSelectionAcknowledgedNotifications();

        ListSelectionModel listSelectionModelAcknowledgedNotifications =
                getTableAcknowledgedNotifications().getSelectionModel();

        listSelectionModelAcknowledgedNotifications.addListSelectionListener(listSelectionAcknowledgedNotifications);
    }

    private ToolTipSortableTable getTableUnconfirmedNotifications() {
        return confirmRssNotificationsPanel.getTableUnconfirmedNotifications();
    }

    private ToolTipSortableTable getTableAcknowledgedNotifications() {
        return confirmRssNotificationsPanel.getTableAcknowledgedNotifications();
    }

    /**
     * Maps view rows of the unconfirmed table to row indices of the underlying model by going
     * through the filter model and then the sort model, and returns them ascending. For example
     * view rows {2, 0} that filter to sort rows {4, 0} and sort to model rows {5, 1} come back as
     * {1, 5}, which callers walk from the end so each removal leaves the lower indices in place.
     */
    private int[] toActualRows(int[] rows) {
        FilterableTableModel fModel = (FilterableTableModel) getTableUnconfirmedNotifications().getModel();
        SortableTableModel sModel = (SortableTableModel) fModel.getActualModel();
        int[] actualRows = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            actualRows[i] = sModel.getActualRowAt(fModel.getActualRowAt(rows[i]));
        }
        Arrays.sort(actualRows);
        return actualRows;
    }

    /**
     * Forwards open and close events of this frame only.
     */
    private class SymWindow extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == ConfirmRssNotificationsFrame.this) {
                frame_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == ConfirmRssNotificationsFrame.this) {
                frame_windowClosing(event);
            }
        }
    }

    private void frame_windowOpened(WindowEvent event) {
        try {
            // Puts focus on Close when the window opens; any exception is ignored.
            buttonPanel.getCancel().requestFocus();
        } catch (java.lang.Exception e) {
        }
    }

    private void frame_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    public void showAcknowledged_actionPerformed(ActionEvent event) {
        // Toggles the acknowledged panel; hiding it moves the divider to 1.0 so the unconfirmed
        // table takes the whole split, and the button label switches between show and hide.
        boolean isVisible = confirmRssNotificationsPanel.getPanelAcknowledgedNotifications().isVisible();

        if (isVisible) {
            confirmRssNotificationsPanel.getPanelAcknowledgedNotifications().setVisible(false);
            confirmRssNotificationsPanel.getSplitPaneTables().setDividerLocation(1.0);
            confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages().setText(
                    LocalStrings.getString("ConfirmRssNotificationsPanel.Button_show_acknowledged"));

        } else {
            confirmRssNotificationsPanel.getPanelAcknowledgedNotifications().setVisible(true);
            confirmRssNotificationsPanel.getSplitPaneTables().setDividerLocation(0.5);
            confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages().setText(
                    LocalStrings.getString("ConfirmRssNotificationsPanel.Button_hide_acknowledged"));
        }

        // The main split is reset to the middle on both branches.
        confirmRssNotificationsPanel.getSplitPaneMain().setDividerLocation(0.5);

        this.invalidate();
        this.repaint();
    }
    public void openFeedsUrl_actionPerformed(ActionEvent event) {
        // Reads the feed URL again from the master server's connection rather than from the
        // button's label.
        String argMasterServer = ClipHandler.getClipped("masterServer");
        LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer);
        String tagName = Defaults.getMainFeedUrl(dbConnection);
        ProgramExecuter.startWebPage(tagName);
    }

    private void mark_actionPerformed(ActionEvent event) {
        // The listener is detached while the status edits below are made, so those writes are not
        // recorded as comment changes in mAckComment, and it is re-attached at the end.
        unconfirmedNotificationsTableModel.removeTableModelListener(notificationTableModelListener);
        // Pending comments are moved before the action, so ok_actionPerformed can drop ids that go
        // out as full updates.
        applyAckComment();
        // The first selected of accept, remind later and dismiss picks the action; if none is
        // selected no row is changed.
        if (confirmRssNotificationsPanel.getRdbtnAccept().isSelected()) {
            markRead_actionPerformed(event);
        } else if (confirmRssNotificationsPanel.getRdbtnRemindLater().isSelected()) {
            remindLater_actionPerformed(event);
        } else if (confirmRssNotificationsPanel.getRdbtnDismiss().isSelected()) {
            dismiss_actionPerformed(event);
        }
        unconfirmedNotificationsTableModel.addTableModelListener(notificationTableModelListener);
    }

    /**
     * Copies every entry of mAckComment into mApplyAckComment, overwriting older values for the
     * same id; mAckComment itself is kept.
     */
    private void applyAckComment() {
        Set<String> set = mAckComment.keySet();
        Iterator<String> it = set.iterator();

        while (it.hasNext()) {
            String key = it.next();
            String value = mAckComment.get(key);
            mApplyAckComment.put(key, value);
        }
    }

    /**
     * Marks the selected rows as "later" with the chosen resubmission date and the changed flag
     * (column 7); the rows stay in the unconfirmed table and are copied only into the changed
     * model.
     */
    private void remindLater_actionPerformed(ActionEvent event) {
        int row = getTableUnconfirmedNotifications().getSelectedRow();
        // getSelectedRow is -1 when nothing is selected, so the method does nothing then.
        if (row == -1) {
            return;
        }
        int[] rows = getTableUnconfirmedNotifications().getSelectedRows();

        // The date is read once, so all selected rows get the same value; it may be null when the
        // date box is empty, which ok_actionPerformed later replaces by the current date.
        Date resubmissionDate = getResubmissionDate();
        for (int i = 0; i < rows.length; i++) {
            int j = rows[i];
            getTableUnconfirmedNotifications().getModel().setValueAt(resubmissionDate, j, 9);
            getTableUnconfirmedNotifications().getModel().setValueAt("later", j, 0);
            getTableUnconfirmedNotifications().getModel().setValueAt(new Boolean(true), j, 7);

            // A snapshot of every column of the edited row is copied into the changed model.
            Vector<Object> rowData = new Vector<Object>();
            for (int k = 0; k < unconfirmedNotificationsTableModel.getColumnCount(); k++) {
                rowData.add(getTableUnconfirmedNotifications().getModel().getValueAt(j, k));
            }
            changedNotificationsTableModel.addRow(rowData);
        }
    }

    /**
     * Sets the selected rows to "dismissed", fills the resolver (column 14, only if empty) and
     * resolve date (column 15), copies them into the acknowledged and changed models, then removes
     * them from the unconfirmed model.
     */
    private void dismiss_actionPerformed(ActionEvent event) {
        int row = getTableUnconfirmedNotifications().getSelectedRow();
        if (row == -1) {
            return;
        }
        int[] rows = getTableUnconfirmedNotifications().getSelectedRows();
        // Underlying indices are computed before any edit or removal, while the view rows still
        // match the selection.
        int[] actualRows = toActualRows(rows);

        for (int i = 0; i < rows.length; i++) {
            int j = rows[i];

            getTableUnconfirmedNotifications().getModel().setValueAt("dismissed", j, 0);
            getTableUnconfirmedNotifications().getModel().setValueAt(new Boolean(true), j, 7);

            if ((getTableUnconfirmedNotifications().getModel().getValueAt(j, 14)) == null) {
                getTableUnconfirmedNotifications().getModel().setValueAt(ClipHandler.getClipped("user"), j, 14);
            }
            getTableUnconfirmedNotifications().getModel().setValueAt(new Date(), j, 15);
            Vector<Object> rowData = new Vector<Object>();
            for (int k = 0; k < unconfirmedNotificationsTableModel.getColumnCount(); k++) {
                rowData.add(getTableUnconfirmedNotifications().getModel().getValueAt(j, k));
            }
            acknowledgedNotificationsTableModel.addRow(rowData);
            changedNotificationsTableModel.addRow(rowData);
        }
        // remove from the back so the remaining indices stay valid
        for (int i = 0; i < rows.length; i++) {
            // For actualRows {1, 5} the loop removes 5 and then 1; removing 1 first would shift
            // the other row to index 4.
            int elem = actualRows[actualRows.length - 1 - i];

            // The wrapper chain is cast down to the NotificationTableModel, because rows are
            // removed from the underlying model rather than through the wrappers.
            FilterableTableModel fModel = (FilterableTableModel) getTableUnconfirmedNotifications().getModel();
            SortableTableModel sModel = (SortableTableModel) fModel.getActualModel();
            NotificationTableModel model = (NotificationTableModel) sModel.getActualModel();
            model.removeRow(elem);
        }
    }

    /**
     * Accepts the selected rows; with the resolved box ticked they become "resolved" and move to
     * the acknowledged table, otherwise they become "accepted" and stay.
     */
    private void markRead_actionPerformed(ActionEvent event) {
        int row = getTableUnconfirmedNotifications().getSelectedRow();
        if (row == -1) {
            return;
        }
        boolean resolved = confirmRssNotificationsPanel.getCkbxResolved().isSelected();
        int[] rows = getTableUnconfirmedNotifications().getSelectedRows();
        // Underlying indices are needed only when rows will be removed.
        int[] actualRows = resolved ? toActualRows(rows) : null;

        // One timestamp serves as the resolve date of all rows in this call.
        Date date = new Date();
        for (int i = 0; i < rows.length; i++) {
            int j = rows[i];
            if (resolved) {
                getTableUnconfirmedNotifications().getModel().setValueAt("resolved", j, 0);
                getTableUnconfirmedNotifications().getModel().setValueAt(date, j, 15);
                getTableUnconfirmedNotifications().getModel().setValueAt(ClipHandler.getClipped("user"), j, 14);
                // The acknowledging user (column 5) and date (column 6) are filled only when the
                // row has none, so an earlier acknowledgement is kept.
                if (getTableUnconfirmedNotifications().getModel().getValueAt(j, 5) == null) {
                    getTableUnconfirmedNotifications().getModel().setValueAt(ClipHandler.getClipped("user"), j, 5);
                    getTableUnconfirmedNotifications().getModel().setValueAt(new Date(), j, 6);
                }

            } else {
                getTableUnconfirmedNotifications().getModel().setValueAt("accepted", j, 0);
                if (getTableUnconfirmedNotifications().getModel().getValueAt(j, 5) == null) {
                    getTableUnconfirmedNotifications().getModel().setValueAt(ClipHandler.getClipped("user"), j, 5);
                    getTableUnconfirmedNotifications().getModel().setValueAt(new Date(), j, 6);
                }
            }
            // Column 7 flags the row for ok_actionPerformed.
            getTableUnconfirmedNotifications().getModel().setValueAt(new Boolean(true), j, 7);
            Vector<Object> rowData = new Vector<Object>();
            for (int k = 0; k < unconfirmedNotificationsTableModel.getColumnCount(); k++) {
                rowData.add(getTableUnconfirmedNotifications().getModel().getValueAt(j, k));
            }
            // Both branches add to the changed model; only resolved rows also go to the
            // acknowledged table.
            if (resolved) {
                acknowledgedNotificationsTableModel.addRow(rowData);
                changedNotificationsTableModel.addRow(rowData);
            } else {
                changedNotificationsTableModel.addRow(rowData);
            }
        }

        if (resolved) {
            int begin = rows[rows.length - 1];
            int end = rows[0];
            // Model indices are walked from the highest back, so lower indices are
            // unaffected by each removal.
            for (int i = 0; i < rows.length; i++) {
                int elem = actualRows[actualRows.length - 1 - i];

                FilterableTableModel fModel = (FilterableTableModel) getTableUnconfirmedNotifications().getModel();
                SortableTableModel sModel = (SortableTableModel) fModel.getActualModel();
                NotificationTableModel model = (NotificationTableModel) sModel.getActualModel();
                model.removeRow(elem);
            }
        }
    }

    /**
     * Turns flagged rows of the changed model into agent updates. For each row with column 7 true
     * it takes the stored Notification from a fresh DBBuffer by id, updates its fields from the
     * row and the current radio buttons, and sorts it into full updates or a bulk id list; rows
     * whose id is not in the buffer are skipped. Leftover comments are then sent per id.
     */
    private void ok_actionPerformed(ActionEvent event) {
        Vector<Notification> notificationsToUpdate = new Vector<Notification>();
        Vector<String> idsToResolve = new Vector<String>();
        NotificationsAgent agent = NotificationsAgent.getInstance();
        int rows = changedNotificationsTableModel.getRowCount();
        // Loads all notifications once for the id lookups below.
        DBBuffer buffer = new DBBuffer();

        for (int i = 0; i < rows; i++) {
            boolean changed = ((Boolean) changedNotificationsTableModel.getValueAt(i, 7)).booleanValue();

            if (changed) {
                String id = (String) changedNotificationsTableModel.getValueAt(i, 11);
                // This id's comment goes out with the row itself, so it is dropped from the
                // comment-only list.
                mApplyAckComment.remove(id);
                String acknowledged = (String) changedNotificationsTableModel.getValueAt(i, 0);
                Date resubmissionDate = (Date) changedNotificationsTableModel.getValueAt(i, 9);
                String ackComment = (String) changedNotificationsTableModel.getValueAt(i, 13);
                Date ackDate = (Date) changedNotificationsTableModel.getValueAt(i, 6);

                Notification notification = buffer.getRssNotificationById(id);
                if (notification != null) {
                    boolean resolved = confirmRssNotificationsPanel.getCkbxResolved().isSelected();
                    // The radio buttons and resolved box are read as they stand at Apply time, not
                    // as stored per row.
                    if (confirmRssNotificationsPanel.getRdbtnAccept().isSelected() && resolved) {
                        notification.setResolvedBy(ClipHandler.getClipped("user"));
                    }
                    // The acknowledging user is set only when the stored notification is still
                    // "open", that is on its first acknowledgement.
                    if ((confirmRssNotificationsPanel.getRdbtnAccept().isSelected())
                            && ("open".equals(notification.getAcknowledged()))) {

                        notification.setAckBy(ClipHandler.getClipped("user"));
                    }
                    if (confirmRssNotificationsPanel.getRdbtnDismiss().isSelected()) {
                        notification.setResolvedBy(ClipHandler.getClipped("user"));
                    }
                    if (confirmRssNotificationsPanel.getCkbxResolved().isSelected()) {
                        notification.setResolvedDate(DateUtils.dateToTableFormat(new Date()));
                    }
                    // The row's ack date from column 6 is written only for a notification still
                    // "open", so an existing ack date is kept.
                    if (ackDate != null) {
                        if ((notification.getAcknowledged() != null)
                                && (notification.getAcknowledged().equals("open"))) {

                            notification.setAckDate(DateUtils.dateToTableFormat(ackDate));
                        }
                    }
                    // Column 0's status and column 13's comment overwrite the stored values
                    // whenever the row is handled.
                    notification.setAcknowledged(acknowledged);
                    notification.setAckComment(ackComment);

                    // A "later" row without a chosen date is resubmitted at the current time.
                    boolean updateResubmissionDate = "later".equals(acknowledged);
                    if (updateResubmissionDate) {
                        notification.setResubmissionDate(DateUtils.dateToTableFormat(resubmissionDate != null ? resubmissionDate : new Date()));
                    }

                    notification.setUpdate(true);

                    // plain "accept + resolved" without comment is handled as a bulk update by id
                    if ((((ackComment != null) && (!ackComment.isEmpty())) || (updateResubmissionDate))
                            || (!confirmRssNotificationsPanel.getRdbtnAccept().isSelected())
                            || (!confirmRssNotificationsPanel.getCkbxResolved().isSelected())) {

                        // Example: accept with resolved ticked and an empty comment goes to
                        // idsToResolve; the same row with comment "done", or with remind later or
                        // dismiss selected, is sent as a full Notification.
                        notificationsToUpdate.add(notification);
                    } else {
                        idsToResolve.addElement(id);
                    }
                }
            }
        }
        boolean success = false;
        // The bulk resolve runs only when accept is selected; its result stays in success only
        // until a full update overwrites it.
        if ((idsToResolve.size() > 0) && (confirmRssNotificationsPanel.getRdbtnAccept().isSelected())) {
            success =
                    agent.updateNotificationSetAcknowledgedToResolved(idsToResolve
                            .toArray(new String[idsToResolve.size()]), ClipHandler.getClipped("user"));
        }
        if (notificationsToUpdate.size() > 0) {
            Notification[] infos =
                    notificationsToUpdate.toArray(new Notification[notificationsToUpdate.size()]);
            success = agent.updateRssNotifications(infos);
            // manageRssInfos runs only after the full updates succeed.
            if (success) {
                agent.manageRssInfos();
            }
        }
        // Comments whose ids had no changed row are sent one at a time.
        Set<String> set = mApplyAckComment.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            String ackComment = mApplyAckComment.get(key);
            agent.updateNotificationAckComment(key, ackComment);
        }
    }

    private void cancel_actionPerformed(ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Bounds are saved before dispose so the next customInit can restore them; exceptions are
     * ignored. _instance is left set, so getInstance returns this same frame until resetInstance
     * is called.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            dispose();
        } catch (java.lang.Exception e) {
        }
    }

    /**
     * Apply runs mark_actionPerformed before ok_actionPerformed, so the selected rows reach the
     * changed model before it is read.
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            ConfirmRssNotificationsFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Object object = event.getSource();
            if (object == buttonPanel.getCancel()) {
                cancel_actionPerformed(event);
            } else if (object == confirmRssNotificationsPanel.getButtonApply()) {
                mark_actionPerformed(event);
                ok_actionPerformed(event);
            } else if (object == confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages()) {
                showAcknowledged_actionPerformed(event);
            } else if (object == confirmRssNotificationsPanel.getBtnMainFeedUrl()) {
                openFeedsUrl_actionPerformed(event);
            }
            ConfirmRssNotificationsFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Renders the lead selected message and sets the action buttons. The button group is enabled
     * unless a selected row has status "accepted": statuses {"open", "accepted", "later"} enable
     * it, then disable it and stop at the second row, leaving it disabled.
     */
    public class ListSelectionUnconfirmedNotifications implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Ignores intermediate events while a selection is still being changed.
            if (e.getValueIsAdjusting()) {
                return;
            }

            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (!lsm.isSelectionEmpty()) {
                int[] rows = getTableUnconfirmedNotifications().getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    int j = rows[i];
                    if (j < 0) {
                        return;
                    }

                    String acknowledged = (String) getTableUnconfirmedNotifications().getValueAt(j, 0);
                    boolean enableButtons = ((acknowledged == null) || (!acknowledged.equals("accepted")));

                    confirmRssNotificationsPanel.setEnableButtonGroup(enableButtons);

                    if (enableButtons == false) {
                        break;
                    }
                }

                // getSelectedRow gives the lowest selected view row, whose message is shown even
                // when several are selected.
                int selectedRow = getTableUnconfirmedNotifications().getSelectedRow();

                String message = (String) getTableUnconfirmedNotifications().getValueAt(selectedRow, 3);
                if (message == null) {
                    return;
                }
                StringBuffer sb = new StringBuffer();

                // Tags are added only where missing: "Hi" becomes "<html>Hi</html>", while a
                // message already starting and ending with them is used unchanged.
                if (!message.startsWith(HTML_TAG)) {
                    sb.append(HTML_TAG);
                }

                sb.append(message);

                if (!message.endsWith(HTML_END_TAG)) {
                    sb.append(HTML_END_TAG);
                }

                JEditorPane editor = confirmRssNotificationsPanel.getEditorPaneShownNotification();
                editor.setContentType("text/html");
                editor.setText(sb.toString());
                editor.setEditable(false);

                // Apply and the date box become usable once a message with text is selected; a
                // null message returns earlier and leaves them as they were.
                confirmRssNotificationsPanel.getButtonApply().setEnabled(true);
                confirmRssNotificationsPanel.getMinMaxDateSpinnerComboBox().setEnabled(true);
            }
        }
    }

    /**
     * Shows the single selected acknowledged message the same way, without touching the action
     * buttons.
     */
    private class ListSelectionAcknowledgedNotifications implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }

            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (!lsm.isSelectionEmpty()) {
                int row = getTableAcknowledgedNotifications().getSelectedRow();
                if (row < 0) {
                    return;
                }

                String message = (String) getTableAcknowledgedNotifications().getValueAt(row, 3);
                if (message == null) {
                    return;
                }
                StringBuffer sb = new StringBuffer();

                if (!message.startsWith(HTML_TAG)) {
                    sb.append(HTML_TAG);
                }

                sb.append(message);

                if (!message.endsWith(HTML_END_TAG)) {
                    sb.append(HTML_END_TAG);
                }

                JEditorPane editor = confirmRssNotificationsPanel.getEditorPaneShownNotification();
                editor.setContentType("text/html");
                editor.setText(sb.toString());
                editor.setEditable(false);
            }
        }
    }

    /**
     * Standalone start on the event thread that builds a frame without a parent and bypasses
     * getInstance.
     */
    static public void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfirmRssNotificationsFrame frame = new ConfirmRssNotificationsFrame();
                    frame.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private Date getResubmissionDate() {
        // Truncates the chosen date to midnight with the deprecated Date setters, so 14:35:20
        // becomes 00:00:00 on the same day; null is passed through.
        Date date = confirmRssNotificationsPanel.getMinMaxDateSpinnerComboBox().getDate();
        if (date != null) {
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
        }
        return date;
    }

    /**
     * Clears the singleton so the next getInstance builds a new frame; this frame itself is not
     * disposed.
     */
    public void resetInstance() {
        _instance = null;
    }

    /**
     * Snapshot of all RSS notifications taken once on construction, used for the id lookups during
     * one Apply.
     */
    private class DBBuffer {
        private NotificationsAgent agent = NotificationsAgent.getInstance();

        private de.dorrora.sesam.gui.common.info.Notification[] _notifications = null;

        public DBBuffer() {
            _notifications = agent.getAllRssNotification();
        }

        /**
         * Linear search by id; returns the first match, or null when no notification has that id.
         */
        public Notification getRssNotificationById(String id) {
            for (Notification notification : _notifications) {
                if (notification.getId().equals(id)) {
                    return notification;
                }
            }
            return null;
        }
    }

    /**
     * Stores the comment (column 13) of the event's first row under its id (column 11), replacing
     * any earlier comment for that id.
     */
    private class NotificationTableModelListener implements TableModelListener {
        @Override
        public void tableChanged(TableModelEvent e) {
            int row = e.getFirstRow();
            String id = (String) unconfirmedNotificationsTableModel.getValueAt(row, 11);
            String ackComment = (String) unconfirmedNotificationsTableModel.getValueAt(row, 13);
            mAckComment.put(id, ackComment);
        }
    }
}

/*
 * Shows pending notifications in one filterable, sortable table and already handled ones in a
 * second, and lets the user accept, resolve, postpone or dismiss a selection of them. The single
 * instance comes from getInstance, and run then loads both tables on the event thread. The Apply
 * button runs mark_actionPerformed and then ok_actionPerformed. The first step writes the new
 * state into the selected rows and copies each row into changedNotificationsTableModel. The second
 * step turns those copies into NotificationsAgent updates. Comment edits in the pending table are
 * tracked in two maps, which the apply step sends and then clears.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.table.CustomAutoFilterTableHeader;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ConfirmRssNotificationsFrame extends javax.swing.JFrame {

	private static final long serialVersionUID = 8009673728830845201L;

    /**
     * Built lazily by getInstance and reused until resetInstance clears it, so closing the frame
     * alone does not force a new one.
     */
    private static ConfirmRssNotificationsFrame _instance;
	/**
	 * Used by both selection listeners to wrap a message that lacks the html start or end tag, so
	 * the editor pane renders it as HTML.
	 */
	private static final String HTML_TAG = "<html>"; //$NON-NLS-1$
	private static final String HTML_END_TAG = "</html>"; //$NON-NLS-1$

	private javax.swing.JPanel contentPane;
	private DefaultButtonPanel buttonPanel;
    private ConfirmRssNotificationsPanel confirmRssNotificationsPanel;
	private Frame frame;
	Thread runner;

	/**
	 * Stays null until the first fillNotificationsTables call, which uses that null to tell the
	 * first load from a reload.
	 */
	private NotificationTableModel unconfirmedNotificationsTableModel = null;
	private NotificationTableModel acknowledgedNotificationsTableModel = null;
	/**
	 * Collects row copies from the mark actions until ok_actionPerformed empties it. It starts as
	 * an empty model so it exists before the first load, and each reload replaces it with the
	 * model from NotificationsAgent.
	 */
	private NotificationTableModel changedNotificationsTableModel = new NotificationTableModel();

	/**
	 * Maps the notification id from column 11 to the comment in column 13 for every change event
	 * on the pending model. applyAckComment copies these into mApplyAckComment, and
	 * ok_actionPerformed sends whatever is left there and then clears both maps.
	 */
	Map<String, String> mAckComment = new HashMap<String, String>();
	Map<String, String> mApplyAckComment = new HashMap<String, String>();
	/**
	 * Kept in a field so that mark_actionPerformed can detach it and reattach it around its own
	 * writes to the pending model.
	 */
	NotificationTableModelListener notificationTableModelListener = new NotificationTableModelListener();


	/**
	 * Erzeugen des Frames
	 */
	private ConfirmRssNotificationsFrame() {
        super();
        initialize();
        customInit();
	}

	/**
	 * Erzeugen des Frames
	 * @param frame
	 */
	private ConfirmRssNotificationsFrame(Frame frame) {
		// this() runs initialize and customInit before frame is assigned, so neither of them may
		// rely on frame.
		this();
		this.frame = frame;
	}

	/**
	 * The frame argument only matters on the first call; later calls return the existing instance
	 * and ignore it.
	 */
	public static synchronized ConfirmRssNotificationsFrame getInstance(Frame frame){
	    if(_instance == null){
	        _instance = new ConfirmRssNotificationsFrame(frame);
	    }
	    return _instance;
	}

	private void initialize() {
        // Default size only; customInit replaces it when Placer has saved bounds for this window.
        setSize(820, 450);
        setTitle(LocalStrings.getString("ConfirmRssNotificationsFrame.Title_important_messages")); //$NON-NLS-1$
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
        int buttons[] = {5};
        buttonPanel = new DefaultButtonPanel(buttons);
        buttonPanel.getCancel().setText(LocalStrings.getString("Dialog.Button_Close")); //$NON-NLS-1$
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        
        confirmRssNotificationsPanel = new ConfirmRssNotificationsPanel();
        contentPane.add(confirmRssNotificationsPanel, BorderLayout.CENTER);
    }

    private void customInit() {
        setIconImage(SesamIconsFactory.getImageIcon("/images/rss.png").getImage());

        // Centering happens only when retrieveBounds reports that no saved bounds were applied.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
        // One SymAction serves all four buttons and tells them apart by the event source.
        SymAction lSymAction = new SymAction();
        buttonPanel.getCancel().addActionListener( lSymAction );
        confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages().addActionListener(lSymAction);
        confirmRssNotificationsPanel.getButtonApply().addActionListener(lSymAction);
        confirmRssNotificationsPanel.getBtnMainFeedUrl().addActionListener(lSymAction);

        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

    }

	/**
	 * Zentriere Fenster
	 */
	public void centerScreen() {
		// The frame is centered on the screen. For example, a 1920x1080 screen and an 820x450
		// frame give the location (550, 315).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Starte Konfiguration
	 */
	public void run() {
		// Loading and layout go to the event thread with a wait cursor shown around them. The main
		// divider is set after filling so the table area and the message pane each get half the
		// height.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				fillDialog();
				confirmRssNotificationsPanel.getSplitPaneMain().setDividerLocation(0.5);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

	}

	/**
	 * Only the pending model is observed, because comments are only typed there. The listener
	 * attaches to the model object, so this must run after the models are loaded.
	 */
	private void registerTableListener() {
		unconfirmedNotificationsTableModel.addTableModelListener(notificationTableModelListener);
	}

	/**
	 * Fenster beschreiben
	 */
	@SuppressWarnings("deprecation")
	private void fillDialog() {
		// feedUrl holen
		String argMasterServer = (String) ClipHandler.getClipped("masterServer"); //$NON-NLS-1$
		LocalDBConns dbConnection = ServerConnectionManager
				.getConnection(argMasterServer);
		String mainFeedUrl = DefaultsAccess.getMainFeedUrl(dbConnection);

		confirmRssNotificationsPanel.getBtnMainFeedUrl().setText(mainFeedUrl);

		fillNotificationsTables();

		// Hiding works on the table's columns, so it must follow the model installation in
		// fillNotificationsTables. The handled table keeps columns 14 and 15 visible, which hold
		// the user and date written when rows are dismissed or resolved.
		TableColumnChooser.hideColumns(getTableUnconfirmedNotifications(),
				new int[] { 7, 9, 10, 11, 12, 16, 14, 15, 8 });
        TableColumnChooser.hideColumns(getTableAcknowledgedNotifications(),
                new int[] { 7, 9, 10, 11, 12, 16, 8});

        setupListSelectionListener();

        // Attaching after the fill keeps the initial model load from recording comment entries.
        registerTableListener();

		getTableUnconfirmedNotifications().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getTableUnconfirmedNotifications().repaint();

		getTableAcknowledgedNotifications().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		// The row-0 selection made in fillNotificationsTables happened before the selection
		// listeners existed, so the first message is put into the pane here, without the html
		// wrapping the listener adds.
		if (unconfirmedNotificationsTableModel.getRowCount() > 0) {
			String message = (String) getTableUnconfirmedNotifications().getValueAt(0, 3);
			confirmRssNotificationsPanel.getEditorPaneShownNotification().setContentType("text/html");
			confirmRssNotificationsPanel.getEditorPaneShownNotification().setText(message);
		}

		// An empty pending table gives an information dialog instead of a shown message.
		if (unconfirmedNotificationsTableModel.getRowCount() == 0) {
		    String message = LocalStrings.getString("ConfirmRssNotificationsFrame.Message_no_new_messages"); //$NON-NLS-1$
			String title = getTitle();
			JXOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
		}

	}

	public void fillNotificationsTables() {

		// The tables are reloaded only after the close-to-resolved update reports success. On
		// false the method returns before any model or header is replaced, unless no model has
		// been loaded yet.
		boolean updated = NotificationsAgent.updateNotificationWithActionCloseToResolved();
		if (!updated && unconfirmedNotificationsTableModel != null) {
			return;
		}

		// Index 0 is the pending model, 1 the handled model and 2 the changed model. Replacing
		// index 2 drops any row copies not yet applied.
		NotificationTableModel[] models = NotificationsAgent.getNotificationsModels();

		unconfirmedNotificationsTableModel = models[0];
		getTableUnconfirmedNotifications().setModel(unconfirmedNotificationsTableModel);
		acknowledgedNotificationsTableModel = models[1];
		getTableAcknowledgedNotifications().setModel(acknowledgedNotificationsTableModel);
		changedNotificationsTableModel = models[2];

		// Each reload builds a fresh header bound to the table, with a filter in each column
		// header and only one value chosen per filter.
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

		// Preselects the first row of each non-empty table; an empty table is left without a
		// selection.
		if (unconfirmedNotificationsTableModel.getRowCount() > 0) {
			getTableUnconfirmedNotifications().setRowSelectionInterval(0, 0);
		}

		if (acknowledgedNotificationsTableModel.getRowCount() > 0) {
			getTableAcknowledgedNotifications().setRowSelectionInterval(0, 0);
		}

	}

	/**
	 * Each table gets its own listener, because selecting a pending row also sets the button state
	 * while selecting a handled row only shows its message.
	 */
	private void setupListSelectionListener() {

		// Create a listener for list selections.
		ListSelectionUnconfirmedNotifications listSelectionUnconfirmedNotifications = new ListSelectionUnconfirmedNotifications();

		// Get the list selection model.
		ListSelectionModel listSelectionModelUnconfirmedNotifications = getTableUnconfirmedNotifications().getSelectionModel();

		// Add the list selection listener to the list selection model.
		listSelectionModelUnconfirmedNotifications.addListSelectionListener(listSelectionUnconfirmedNotifications);

		// Create a listener for list selections.
		ListSelectionAcknowledgedNotifications listSelectionAcknowledgedNotifications = new ListSelectionAcknowledgedNotifications();

		// Get the list selection model.
		ListSelectionModel listSelectionModelAcknowledgedNotifications = getTableAcknowledgedNotifications().getSelectionModel();

		// Add the list selection listener to the list selection model.
		listSelectionModelAcknowledgedNotifications.addListSelectionListener(listSelectionAcknowledgedNotifications);
	}

	/**
	 * <B>Die Tabelle unbestätigter Meldungen komplett zurückgeben.</B><BR>
	 * Die Tabelle nebst Header etc.
	 *
	 * @return ToolTipSortableTable myTable - Die Tabelle nebst Header etc.
	 */
	private ToolTipSortableTable getTableUnconfirmedNotifications() {
        return confirmRssNotificationsPanel.getTableUnconfirmedNotifications();
	}

	/**
	 * <B>Die Tabelle bereits bestätigter Meldungen komplett zurückgeben.</B><BR>
	 * Die Tabelle nebst Header etc.
	 *
	 * @return ToolTipSortableTable myTable - Die Tabelle nebst Header etc.
	 */
	private ToolTipSortableTable getTableAcknowledgedNotifications() {
        return confirmRssNotificationsPanel.getTableAcknowledgedNotifications();
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
	    @Override
	    public void windowOpened(java.awt.event.WindowEvent event) {

	        Object object = event.getSource();
	        // Reacts only to events whose source is this frame.
	        if (object == ConfirmRssNotificationsFrame.this)
	            frame_windowOpened(event);
	    }

	    @Override
	    public void windowClosing(java.awt.event.WindowEvent event) {

	        Object object = event.getSource();
	        if (object == ConfirmRssNotificationsFrame.this)
	            frame_windowClosing(event);
	    }
	}


	private void frame_windowOpened(java.awt.event.WindowEvent event) {
	    // Focus on the close button is best effort; any exception is ignored.
	    try {
	        buttonPanel.getCancel().requestFocus();
	    }
	    catch (Exception ignored) {}
	 }

	 private void frame_windowClosing(java.awt.event.WindowEvent event) {
	      // Closing the window saves its bounds and disposes it, the same as the close button;
	      // _instance still points at this frame afterwards.
	      doDisposeAction();
	 }

	 public void showAcknowledged_actionPerformed(ActionEvent event) {

		// Toggles the handled-messages panel. Hiding it moves the divider to 1.0 so the pending
		// table gets the whole space, and showing it puts the divider back to 0.5. The button
		// label changes to match.
		boolean isVisible = confirmRssNotificationsPanel.getPanelAcknowledgedNotifications().isVisible();

		if (isVisible) {
			confirmRssNotificationsPanel.getPanelAcknowledgedNotifications().setVisible(false);
			confirmRssNotificationsPanel.getSplitPaneTables().setDividerLocation(1.0);
			confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages().setText(LocalStrings.getString("ConfirmRssNotificationsPanel.Button_show_acknowledged")); //$NON-NLS-1$
		} else {
			confirmRssNotificationsPanel.getPanelAcknowledgedNotifications().setVisible(true);
			confirmRssNotificationsPanel.getSplitPaneTables().setDividerLocation(0.5);
			confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages().setText(LocalStrings.getString("ConfirmRssNotificationsPanel.Button_hide_acknowledged")); //$NON-NLS-1$
		}
		confirmRssNotificationsPanel.getSplitPaneMain().setDividerLocation(0.5);
		this.invalidate();
		this.repaint();

	}


	public void openFeedsUrl_actionPerformed(ActionEvent event) {

		// feedUrl holen
		String argMasterServer = (String) ClipHandler.getClipped("masterServer"); //$NON-NLS-1$
		LocalDBConns dbConnection = ServerConnectionManager
				.getConnection(argMasterServer);
		// The URL is read again from the server defaults rather than taken from the button text,
		// and then opened by ProgramExecuter.
		String tagName = DefaultsAccess.getMainFeedUrl(dbConnection);

		ProgramExecuter.startWebPage(tagName);

	}

	@SuppressWarnings("deprecation")
	private void mark_actionPerformed(ActionEvent event) {
		// Detaching the listener stops the setValueAt calls in the three actions from being
		// recorded as comment edits. applyAckComment first keeps the comments typed before this
		// point. Only the branch of the selected radio button runs; with none selected nothing is
		// marked.
		unconfirmedNotificationsTableModel.removeTableModelListener(notificationTableModelListener);

        applyAckComment();
        
        if (confirmRssNotificationsPanel.getRdbtnAccept().isSelected()) {
            markRead_actionPerformed(event);
        } 
        else if (confirmRssNotificationsPanel.getRdbtnRemindLater().isSelected()) {
            remindLater_actionPerformed(event);
        } 
        else if (confirmRssNotificationsPanel.getRdbtnDismiss().isSelected()) {
            dismiss_actionPerformed(event);
	    }

		unconfirmedNotificationsTableModel.addTableModelListener(notificationTableModelListener);

	}

	private void applyAckComment() {
		// Copies every entry, overwriting any earlier value for the same id; mAckComment itself is
		// left as it is.
		Set<String> set = mAckComment.keySet();
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = mAckComment.get(key);
			mApplyAckComment.put(key, value);
		}
	}

	/**
	 * Maps each view row through the filter layer and then the sort layer to the index in the
	 * underlying model, then sorts the result ascending. For example, view rows {4, 1} that map to
	 * {7, 2} come back as {2, 7}.
	 */
	private int[] toSortedModelRows(int[] viewRows) {
		FilterableTableModel fModel = (FilterableTableModel) getTableUnconfirmedNotifications().getModel();
		SortableTableModel sModel = (SortableTableModel) fModel.getActualModel();
		int[] modelRows = new int[viewRows.length];
		for (int i = 0; i < viewRows.length; i++) {
			modelRows[i] = sModel.getActualRowAt(fModel.getActualRowAt(viewRows[i]));
		}
		Arrays.sort(modelRows);
		return modelRows;
	}

	private void remindLater_actionPerformed(ActionEvent event) {

		// Does nothing without a selection. Postponed rows stay in the pending table and are only
		// copied to the changed model.
		int row = getTableUnconfirmedNotifications().getSelectedRow();
		if (row == -1) {
			return;
		}

		int rows[] = getTableUnconfirmedNotifications().getSelectedRows();

		// May be null when the date control holds no date, in which case null is written to column
		// 9.
		Date resubmissionDate = getResubmissionDate();
		
		// Each selected row index is used directly on the table's model to set the resubmission
		// date (column 9), the LATER state (column 0) and the changed flag (column 7).
		for (int modelRow : rows) {	
			getTableUnconfirmedNotifications().getModel().setValueAt(
					resubmissionDate, modelRow, 9);
			getTableUnconfirmedNotifications().getModel().setValueAt(
					NotificationsAcknowledged.LATER, modelRow, 0);
			getTableUnconfirmedNotifications().getModel().setValueAt(new Boolean(true),modelRow, 7);

			// The copy holds every column of the row after the writes above, and its width is
			// taken from the pending model.
			Vector<Object> rowData = new Vector<Object>();
			for (int i = 0; i < unconfirmedNotificationsTableModel.getColumnCount(); i++) {
				rowData.add(getTableUnconfirmedNotifications().getModel().getValueAt(modelRow, i));
			}
			changedNotificationsTableModel.addRow(rowData);

		}
	}

	private void dismiss_actionPerformed(ActionEvent event) {

		int row = getTableUnconfirmedNotifications().getSelectedRow();
		if (row == -1) {
			return;
		}

		int rows[] = getTableUnconfirmedNotifications().getSelectedRows();
		// Computed before any row is removed, because the removal loop below shifts the model
		// indices.
		int[] modelRows = toSortedModelRows(rows);

		for (int modelRow : rows) {
			getTableUnconfirmedNotifications().getModel().setValueAt(
					NotificationsAcknowledged.DISMISSED, modelRow, 0);
			getTableUnconfirmedNotifications().getModel().setValueAt(new Boolean(true),modelRow, 7);

			// The user in column 14 is only filled when empty, while column 15 always gets the
			// current date.
			if (getTableUnconfirmedNotifications().getModel().getValueAt(modelRow, 14) == null) {
				getTableUnconfirmedNotifications().getModel().setValueAt((String) ClipHandler.getClipped("user"), modelRow, 14);
			}

			getTableUnconfirmedNotifications().getModel().setValueAt(new Date(), modelRow, 15);

			Vector<Object> rowData = new Vector<Object>();
			for (int i = 0; i < unconfirmedNotificationsTableModel.getColumnCount(); i++) {
				rowData.add(getTableUnconfirmedNotifications().getModel().getValueAt(modelRow, i));
			}
			// The same Vector instance is added to both the handled model and the changed model.
			acknowledgedNotificationsTableModel.addRow(rowData);
			changedNotificationsTableModel.addRow(rowData);
		}

		for (int i = 0; i < rows.length; i++) {
			// Rows are removed from the highest model index down, so the lower indices still to
			// be removed keep pointing at the same rows. The selected view rows are converted to
			// model indices in ascending order; for example {2, 5, 7} is removed as 7, 5, 2.
			int elem = modelRows[modelRows.length - 1 - i];
			FilterableTableModel fModel = (FilterableTableModel) getTableUnconfirmedNotifications().getModel();
			SortableTableModel sModel = (SortableTableModel) fModel.getActualModel();
			NotificationTableModel model = (NotificationTableModel) sModel.getActualModel();
			model.removeRow(elem);
		}

	}

	private void markRead_actionPerformed(ActionEvent event) {
		// Does nothing without a selection. The resolved checkbox chooses between RESOLVED, which
		// moves rows to the handled table and removes them from the pending one, and ACCEPTED,
		// which leaves rows in place and only copies them to the changed model.
		int row = getTableUnconfirmedNotifications().getSelectedRow();
		if (row == -1) {
			return;
		}

		boolean resolved = confirmRssNotificationsPanel.getCkbxResolved().isSelected();

		int rows[] = getTableUnconfirmedNotifications().getSelectedRows();
		int[] modelRows = toSortedModelRows(rows);

		// One timestamp is shared by column 15 of every resolved row, while column 6 gets a new
		// Date for each row where column 5 was empty.
		Date date = new Date();
		for (int modelRow : rows) {

			if (resolved) {
				getTableUnconfirmedNotifications().getModel().setValueAt( NotificationsAcknowledged.RESOLVED, modelRow, 0);
				getTableUnconfirmedNotifications().getModel().setValueAt( date, modelRow, 15);
				getTableUnconfirmedNotifications().getModel().setValueAt( (String) ClipHandler.getClipped("user"), modelRow, 14);

				// Columns 5 and 6 are only filled when column 5 is still empty, so an earlier user
				// and date in those columns are kept.
				if (getTableUnconfirmedNotifications().getModel().getValueAt(modelRow, 5) == null) {
					getTableUnconfirmedNotifications().getModel().setValueAt( (String) ClipHandler.getClipped("user"), modelRow, 5);
					getTableUnconfirmedNotifications().getModel().setValueAt( new Date(), modelRow, 6);
				}

			} else {
				getTableUnconfirmedNotifications().getModel().setValueAt( NotificationsAcknowledged.ACCEPTED, modelRow, 0);
				if (getTableUnconfirmedNotifications().getModel().getValueAt(modelRow, 5) == null) {
					getTableUnconfirmedNotifications().getModel().setValueAt( (String) ClipHandler.getClipped("user"), modelRow, 5);
					getTableUnconfirmedNotifications().getModel().setValueAt( new Date(), modelRow, 6);
				}
			}

			getTableUnconfirmedNotifications().getModel().setValueAt( new Boolean(true), modelRow, 7);

			Vector<Object> rowData = new Vector<Object>();
			for (int i = 0; i < unconfirmedNotificationsTableModel.getColumnCount(); i++) {
				rowData.add(getTableUnconfirmedNotifications().getModel().getValueAt(modelRow, i));
			}
			if (resolved) {
				acknowledgedNotificationsTableModel.addRow(rowData);
				changedNotificationsTableModel.addRow(rowData);
			} else {
				changedNotificationsTableModel.addRow(rowData);
			}
		}
		// Removal runs from the highest model index down, as in dismiss_actionPerformed, so the
		// remaining indices stay valid.
		if (resolved) {
			int begin = rows[rows.length - 1];
			int end = rows[0];

			for (int i = 0; i < rows.length; i++) {
				int elem = modelRows[modelRows.length - 1 - i];
				FilterableTableModel fModel = (FilterableTableModel) getTableUnconfirmedNotifications().getModel();
				SortableTableModel sModel = (SortableTableModel) fModel.getActualModel();
				NotificationTableModel model = (NotificationTableModel) sModel.getActualModel();
				model.removeRow(elem);
			}
		}
	}

	private void ok_actionPerformed(ActionEvent event) {

		Vector<Notifications> updated = new Vector<Notifications>();
		Vector<String> resolvedIds = new Vector<String>();

		// Only rows whose column 7 flag is true are applied. Their id is removed from
		// mApplyAckComment because the row's own column 13 comment goes out with the notification
		// update.
		int rows = changedNotificationsTableModel.getRowCount();

        // Loads all notifications once per apply; rows whose id has no match in that list are
        // skipped.
        DBBuffer buffer = new DBBuffer();

		for (int row = 0; row < rows; row++) {
			boolean changed = ((Boolean) changedNotificationsTableModel.getValueAt(row,7)).booleanValue();

			if (changed) {
				String id = (String) changedNotificationsTableModel.getValueAt(row,11);
				mApplyAckComment.remove(id);

				NotificationsAcknowledged acknowledged = (NotificationsAcknowledged) changedNotificationsTableModel.getValueAt(row,0);
				Date resubmissionDate = (Date) changedNotificationsTableModel.getValueAt(row,9);
				String ackComment = (String) changedNotificationsTableModel.getValueAt(row,13);
				Date ackDate = (Date) changedNotificationsTableModel.getValueAt(row,6);

				Notifications notification = buffer.getRssNotificationById(id);

				if (notification != null) {
					NotificationsAcknowledged notifyAck = notification.getAcknowledged();
					// The radio buttons and checkbox are read now, at apply time, and the same
					// state applies to every changed row.
					boolean resolved = confirmRssNotificationsPanel.getCkbxResolved().isSelected();
					if (confirmRssNotificationsPanel.getRdbtnAccept().isSelected() && resolved) {
					    notification.setResolvedBy((String) ClipHandler.getClipped("user"));
					}
					if (confirmRssNotificationsPanel.getRdbtnAccept().isSelected() && notifyAck == NotificationsAcknowledged.OPEN) {
						notification.setAckBy((String) ClipHandler.getClipped("user"));
					}
					if (confirmRssNotificationsPanel.getRdbtnDismiss().isSelected()) {
                        notification.setResolvedBy((String) ClipHandler.getClipped("user"));
					}
					if (confirmRssNotificationsPanel.getCkbxResolved().isSelected()) {
						notification.setResolvedDate(new Date());
					}
					// The acknowledgement date is only copied when the stored state was OPEN, so a
					// notification acknowledged before keeps its first date.
					if (ackDate != null && notification.getAcknowledged() != null) {
						if (notifyAck == NotificationsAcknowledged.OPEN) {
							notification.setAckDate(ackDate);
						}
					}
					notification.setAcknowledged(acknowledged);
					notification.setAckUsercomment(ackComment);
					boolean updateResubmissionDate = (acknowledged == NotificationsAcknowledged.LATER);
					if (updateResubmissionDate) {
						notification.setResubmissionDate(resubmissionDate);
					}
					// Only the accept-and-resolved choice with no comment goes into the bulk
					// resolve list; every other case gets a full update. For example, accept with
					// resolved checked and an empty comment lands in resolvedIds, while the same
					// choice with comment "x" lands in updated.
					if ((ackComment != null && !ackComment.isEmpty())
							|| updateResubmissionDate
							|| !confirmRssNotificationsPanel.getRdbtnAccept().isSelected()
                            || !confirmRssNotificationsPanel.getCkbxResolved().isSelected()) {
						updated.add(notification);
					} else {
						resolvedIds.addElement(id);
					}
				}
			}
		}

		boolean success = false;

		// The bulk resolve call is only made while accept is selected. Its result is overwritten
		// if the full update below runs, and manageRssInfos only follows a successful full update.
		if (resolvedIds.size() > 0 && confirmRssNotificationsPanel.getRdbtnAccept().isSelected()) {
			success = NotificationsAgent.updateNotificationSetAcknowledgedToResolved(
					resolvedIds.toArray(new String[resolvedIds.size()]),
                    (String) ClipHandler.getClipped("user"));
		}

		if (updated.size() > 0) {
            Notifications infos[] = updated.toArray(new Notifications[updated.size()]);
			success = NotificationsAgent.updateRssNotifications(infos);
			if (success) {
				NotificationsAgent.manageRssInfos();
			}
		}

		// Sends the comments of notifications that were edited but not applied through a changed
		// row, one call per id.
		Set<String> set = mApplyAckComment.keySet();
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			String key = it.next();
			String ackComment = mApplyAckComment.get(key);
			NotificationsAgent.updateNotificationAckComment(key, ackComment);
		}

		// The changed model is emptied from the last row down, and both comment maps are cleared
		// whatever the update calls returned.
		for (int i = changedNotificationsTableModel.getRowCount() - 1; i >= 0; i--) {
			changedNotificationsTableModel.removeRow(i);
		}
		mApplyAckComment.clear();
		mAckComment.clear();


	}

	private void cancel_actionPerformed(ActionEvent event) {
	      doDisposeAction();
	 }

	private void doDisposeAction() {
		  try {
		    // Bounds are saved before dispose so that the next open can restore them; any
		    // exception is ignored.
		    Placer.saveBounds(this);
			dispose();
		  }
		  catch (Exception ex) {}
	  }

	  private class SymAction implements ActionListener {

	    public void actionPerformed(ActionEvent event) {
	        // The wait cursor covers the whole dispatch. Apply runs mark before ok because ok
	        // reads the rows that mark puts into the changed model.
	        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        Object object = event.getSource();
	        if (object == buttonPanel.getCancel())
	            cancel_actionPerformed(event);
	        else if (object == confirmRssNotificationsPanel.getButtonApply()) {
	            mark_actionPerformed(event);
	            ok_actionPerformed(event);
	        }
	        else if (object == confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages())
	            showAcknowledged_actionPerformed(event);
	        else if (object == confirmRssNotificationsPanel.getBtnMainFeedUrl())
	            openFeedsUrl_actionPerformed(event);
	        
	        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	  }

  public class ListSelectionUnconfirmedNotifications implements ListSelectionListener {

	  public void valueChanged(ListSelectionEvent e) {

	      // Intermediate events during a drag are skipped, and only the final selection is
	      // handled.
	      if (e.getValueIsAdjusting()) {
              return;
			}
          // get the ListSelectionModel from the ListSelectionEvent
          ListSelectionModel lsm = (ListSelectionModel) e.getSource();
  
          // if no row is selected
          if (lsm.isSelectionEmpty()) {
                  return;
          } else {
                  // get all selected rows
                  int rows[] = getTableUnconfirmedNotifications().getSelectedRows();
                  // The action group is enabled unless a selected row is ACCEPTED; the loop stops
                  // at the first ACCEPTED row, so one such row disables it. For example, states
                  // {OPEN, ACCEPTED, LATER} enable the group, then disable it, then break.
                  for (int row : rows) {
                          if (row >= 0) {
                  NotificationsAcknowledged acknowledged =
                          (NotificationsAcknowledged) getTableUnconfirmedNotifications().getValueAt(row, 0);
                  boolean enableGroup = acknowledged != null ? acknowledged == NotificationsAcknowledged.ACCEPTED
                                  ? false
                                  : true
                                  : true;
                  confirmRssNotificationsPanel.setEnableButtonGroup(enableGroup);
                  if (!enableGroup) {
                          break;
                  }
                          } else {
                  return;
                          }
                  }

          // show selected message, only the first one, when more than one selected
          int r = getTableUnconfirmedNotifications().getSelectedRow();
          String message = (String) getTableUnconfirmedNotifications().getValueAt(r, 3);
          // A row without a message returns here, which also skips enabling the Apply button and
          // the date control below.
          if (message == null) {
                  return;
          } else {
                  // A message missing either tag gets it added, so "Hi" becomes "<html>Hi</html>"
                  // while an already wrapped message is left unchanged.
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
          confirmRssNotificationsPanel.getButtonApply().setEnabled(true);
          confirmRssNotificationsPanel.getMinMaxDateSpinnerComboBox().setEnabled(true);
          }
	    }
  }

  private class ListSelectionAcknowledgedNotifications implements ListSelectionListener {

      /**
       * Only shows the selected handled message, wrapped in html as for the pending table; the
       * buttons are not touched.
       */
      public void valueChanged(ListSelectionEvent e) {

          if (e.getValueIsAdjusting()) {
              return;
          }
          // get the ListSelectionModel from the ListSelectionEvent
          ListSelectionModel lsm = (ListSelectionModel) e.getSource();

          // if no row is selected
          if (lsm.isSelectionEmpty()) {
              return;
          } else {

              // get the selected row
              int row = getTableAcknowledgedNotifications().getSelectedRow();
              if (row < 0) {
                 return;
              }
              String message = (String) getTableAcknowledgedNotifications().getValueAt(row, 3);
              if (message == null) {
                  return;
              } else {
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
  }

/**
 * Main method
 */
public static void main(String args[]) {

        // Builds a frame directly, bypassing getInstance and never calling run, so the tables stay
        // unfilled.
        EventQueue.invokeLater(new Runnable() {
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
    // Sets hours, minutes and seconds of the chosen date to zero with the deprecated Date setters
    // and leaves the milliseconds as they are; for example 14:37:12 becomes 00:00:00 on the same
    // day.
    Date date = confirmRssNotificationsPanel.getMinMaxDateSpinnerComboBox().getDate();
    if (date != null) {
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
    }
    return date;
}

public void resetInstance(){
    // An instance method that clears the shared static, so the next getInstance call builds a new
    // frame.
    _instance = null;
}

/**
 * Holds one snapshot of all notifications from NotificationsAgent, taken when the apply step
 * builds it, so each row lookup is a linear search through that list.
 */
private class DBBuffer {

    private List<Notifications> _notifications = null;

    public DBBuffer(){
        _notifications = NotificationsAgent.getAllRssNotification();
    }

    public Notifications getRssNotificationById(String id){
        for(Notifications notification : _notifications){
            // The table stores ids as strings, so each one is parsed to a long before comparison;
            // an id that is not a decimal number makes parseLong throw NumberFormatException.
            if(notification.getId().equals(Long.parseLong(id))){
                return notification;
            }
        }
        return null;
    }
}

private class NotificationTableModelListener implements TableModelListener {

    public void tableChanged(TableModelEvent e) {
        // Only the event's first row is read, and its id and comment replace any earlier entry for
        // that id in mAckComment.
        int row = e.getFirstRow();

        String id = (String) unconfirmedNotificationsTableModel.getValueAt(row, 11);
        String ackComment = (String) unconfirmedNotificationsTableModel.getValueAt(row, 13);

        mAckComment.put(id, ackComment);
    }
}

}

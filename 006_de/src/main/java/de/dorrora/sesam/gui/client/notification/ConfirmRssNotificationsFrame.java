/*
 * Shows notifications in two tables, unconfirmed and acknowledged, previews the selected message
 * as HTML, and writes the user's decisions back to the servers. NotificationsAgent supplies three
 * models: unconfirmed, acknowledged and a queue of changed rows. The Apply button first edits the
 * selected unconfirmed rows and copies them into the changed queue, and for resolved or dismissed
 * rows also into the acknowledged table, removing them from the unconfirmed one. It then saves
 * every queued row, grouped by server. Comment edits reach mAckComment through a table model
 * listener. A right-click menu on accept-terms rows in the acknowledged table persists a new state
 * at once and reloads all models.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public final class ConfirmRssNotificationsFrame extends AbstractFrame {

	private static final long serialVersionUID = 8009673728830845201L;
	/**
	 * Created on the first getInstance call; dispose does not reset it, so later calls return the
	 * same frame.
	 */
	private static ConfirmRssNotificationsFrame instance = null;

	private JPanel contentPane;
	private DefaultButtonPanel buttonPanel;

	private ConfirmRssNotificationsPanel confirmRssNotificationsPanel;

	private NotificationTableModel unconfirmedNotificationsTableModel;

	private NotificationTableModel acknowledgedNotificationsTableModel;

	/**
	 * Queue of rows that ok_actionPerformed saves. It starts empty and is replaced by the third
	 * model from NotificationsAgent on each reload.
	 */
	private NotificationTableModel changedNotificationsTableModel = new NotificationTableModel();

	/**
	 * Comments keyed by notification id, filled by NotificationTableModelListener whenever a row
	 * of the unconfirmed model changes; a later edit of the same id overwrites the earlier one.
	 */
	Map<String, String> mAckComment = new HashMap<String, String>();
	/**
	 * Snapshot of mAckComment taken on Apply; after the row saves, every entry left here is sent
	 * to each server group.
	 */
	Map<String, String> mApplyAckComment = new HashMap<String, String>();
	/**
	 * One shared instance, so mark_actionPerformed can detach and reattach exactly the listener
	 * that was registered, also after models are reloaded.
	 */
	NotificationTableModelListener notificationTableModelListener = new NotificationTableModelListener();

	/**
	 * Create a new instance of this class.
	 */
	private ConfirmRssNotificationsFrame() {
		initialize();
		customInit();
	}

	/**
	 * Lazy load single instance of this class.
	 */
	public static ConfirmRssNotificationsFrame getInstance() {
		if (instance == null) {
			instance = new ConfirmRssNotificationsFrame();
		}
		return instance;
	}

	/**
	 * Initialize GUI components.
	 */
	private void initialize() {
		setMinimumSize(new Dimension(960, 560));
		setTitle(I18n.get("ConfirmRssNotificationsFrame.Title.ImportantMessages"));
		contentPane = UIFactory.createJPanel();
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		confirmRssNotificationsPanel = new ConfirmRssNotificationsPanel();
		contentPane.add(confirmRssNotificationsPanel, BorderLayout.CENTER);

		buttonPanel = new DefaultButtonPanel(new int[] { 5, 20 });
		buttonPanel.getButtonCancel().setText(I18n.get("Button.Close"));
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Initialize custom configurations
	 */
	private void customInit() {
		SymAction lSymAction = new SymAction();
		buttonPanel.getButtonCancel().addActionListener(lSymAction);

		confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages().addActionListener(lSymAction);
		confirmRssNotificationsPanel.getButtonApply().addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		buttonPanel.getButtonInfo().addActionListener(
				e -> DockablePanelFactory.createComponentExternalBrowser(null, null,
						ProgramExecuter.getHelpTagUrl(ConfirmRssNotificationsFrame.class), null, (String[]) null));
	}

	/**
	 * Runs on the event dispatch thread because fillDialog replaces table models and may open a
	 * modal message dialog; the wait cursor covers the loading.
	 */
	public void run() {
		SwingUtilities.invokeLater(() -> {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			fillDialog();
			confirmRssNotificationsPanel.getSplitPaneMain().setDividerLocation(0.5);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		});
	}

	private void registerTableListener() {

		// Registered on the current model object only, so any code that installs a new unconfirmed
		// model must add this listener again, as AcknowledgedTableActionListener does.
		unconfirmedNotificationsTableModel.addTableModelListener(notificationTableModelListener);

		getTableAcknowledgedNotifications().addMouseListener(new AcknowledgedTableMouseListener());
	}

	/**
	 * Must load the models before the listeners are registered, because registerTableListener
	 * attaches to the model that fillNotificationsTables just installed.
	 */
	private void fillDialog() {
		LocalDBConns dbConnection = ServerConnectionManager.getMasterConnection();
		String mainFeedUrl = DefaultsAccess.getMainFeedUrl(dbConnection);
		confirmRssNotificationsPanel.getBtnMainFeedUrl().setText(mainFeedUrl);
		fillNotificationsTables();
		// Columns 8 to 13 are hidden in both tables; the unconfirmed table also hides 15 and 16,
		// which the acknowledged table keeps visible.
		TableColumnChooser.hideColumns(getTableUnconfirmedNotifications(),
				new int[] { 8, 10, 11, 12, 13, 15, 16, 9 });
		TableColumnChooser.hideColumns(getTableAcknowledgedNotifications(), new int[] { 8, 10, 11, 12, 13, 9 });
		if (!ServerConnectionManager.isMasterMode()) {
			// the server column is only of interest in master mode
			TableColumnChooser.hideColumn(getTableUnconfirmedNotifications(), 17);
			TableColumnChooser.hideColumn(getTableAcknowledgedNotifications(), 17);
		}
		setupListSelectionListener();
		registerTableListener();

		getTableUnconfirmedNotifications().setAutoResizeMode(259);
		getTableAcknowledgedNotifications().setAutoResizeMode(259);

		getTableUnconfirmedNotifications().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getTableUnconfirmedNotifications().repaint();
		getTableAcknowledgedNotifications().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		if (this.unconfirmedNotificationsTableModel.getRowCount() > 0) {
			// Row 0 was selected by fillNotificationsTables, so its column 4 text is shown as the
			// first preview.
			String message = (String) this.getTableUnconfirmedNotifications().getValueAt(0, 4);
			this.confirmRssNotificationsPanel.getEditorPaneShownNotification().setContentType("text/html");
			this.confirmRssNotificationsPanel.getEditorPaneShownNotification().setText(HtmlUtils.wrapBody(message));
		}
		// With no unconfirmed rows the preview is cleared and the user is told there are no new
		// messages.
		if (this.unconfirmedNotificationsTableModel.getRowCount() == 0) {
			this.confirmRssNotificationsPanel.getEditorPaneShownNotification().setText("");
			String message = I18n.get("ConfirmRssNotificationsFrame.Message.NoNewMessages");
			String title = getTitle();
			JXOptionPane.showMessageDialog(this, message, title, 1);
		}
	}

	public void fillNotificationsTables() {
		// Only admins trigger the server-side update before loading, so non-admins see the data as
		// stored.
		if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
			NotificationsAgent.updateNotificationWithActionCloseToResolved();
		}
		// Index 0 is the unconfirmed model, 1 the acknowledged one and 2 the changed-rows queue;
		// the same order is used after a right-click save.
		NotificationTableModel[] models = NotificationsAgent.getNotificationsModels();
		unconfirmedNotificationsTableModel = models[0];
		this.getTableUnconfirmedNotifications().setModel(unconfirmedNotificationsTableModel);
		acknowledgedNotificationsTableModel = models[1];
		this.getTableAcknowledgedNotifications().setModel(acknowledgedNotificationsTableModel);
		changedNotificationsTableModel = models[2];
		// Selecting the first row of each table fires the selection listeners once they are
		// attached, so a message appears in the preview.
		if (this.unconfirmedNotificationsTableModel.getRowCount() > 0) {
			this.getTableUnconfirmedNotifications().setRowSelectionInterval(0, 0);
		}
		if (this.acknowledgedNotificationsTableModel.getRowCount() > 0) {
			this.getTableAcknowledgedNotifications().setRowSelectionInterval(0, 0);
		}
	}

	private void setupListSelectionListener() {

		// Both listeners write into the same editor pane, so the preview shows whichever table
		// last changed its selection.
		ListSelectionUnconfirmedNotifications listSelectionUnconfirmedNotifications = new ListSelectionUnconfirmedNotifications();
		final javax.swing.ListSelectionModel listSelectionModelUnconfirmedNotifications = getTableUnconfirmedNotifications()
				.getSelectionModel();
		listSelectionModelUnconfirmedNotifications.addListSelectionListener(listSelectionUnconfirmedNotifications);

		ListSelectionAcknowledgedNotifications listSelectionAcknowledgedNotifications = new ListSelectionAcknowledgedNotifications();
		final javax.swing.ListSelectionModel listSelectionModelAcknowledgedNotifications = getTableAcknowledgedNotifications()
				.getSelectionModel();
		listSelectionModelAcknowledgedNotifications.addListSelectionListener(listSelectionAcknowledgedNotifications);
	}

	private ToolTipSortableTable getTableUnconfirmedNotifications() {
		return confirmRssNotificationsPanel.getTableUnconfirmedNotifications();
	}

	private ToolTipSortableTable getTableAcknowledgedNotifications() {
		return confirmRssNotificationsPanel.getTableAcknowledgedNotifications();
	}

	@Setter
	private class AcknowledgedTableActionListener implements ActionListener {
		private Notifications notification;
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Does nothing without a notification with an id or when the event did not come from a
			// menu item.
			if (notification == null || notification.getId() == null || e == null || !(e.getSource() instanceof JMenuItem)) {
				return;
			}
			final JMenuItem item = (JMenuItem) e.getSource();
			NotificationsAcknowledged acknowledged = NotificationsAcknowledged.DISMISSED;
			// The item is identified by its translated text: Accept gives RESOLVED, any other item
			// gives DISMISSED.
			if (I18n.get("Label.Accept").equals(item.getText())) {
				acknowledged = NotificationsAcknowledged.RESOLVED;
			}
			// Choosing the state the notification already has skips the save and the reload.
			if (acknowledged.equals(notification.getAcknowledged())) {
				return;
			}
			notification.setAcknowledged(acknowledged);
			final LocalDBConns connection = ServerConnectionManager.getMasterConnection();
			assert (connection != null);
			try {
				// Persisted immediately on the master connection, not queued in
				// changedNotificationsTableModel like the Apply path.
				connection.getAccess().getNotificationsDao().persist(notification);
				final NotificationTableModel[] models = NotificationsAgent.getNotificationsModels();
				if (ArrayUtils.isNotEmpty(models)) {
					// The new unconfirmed model gets the shared listener again, since the old
					// model carried the only registration.
					unconfirmedNotificationsTableModel = models[0];
					unconfirmedNotificationsTableModel.addTableModelListener(notificationTableModelListener);
					getTableUnconfirmedNotifications().setModel(unconfirmedNotificationsTableModel);
					acknowledgedNotificationsTableModel = models[1];
					getTableAcknowledgedNotifications().setModel(acknowledgedNotificationsTableModel);
					changedNotificationsTableModel = models[2];
					// The column hiding from fillDialog is repeated for the freshly set models.
					TableColumnChooser.hideColumns(getTableUnconfirmedNotifications(),
							new int[] { 8, 10, 11, 12, 13, 15, 16, 9 });
					TableColumnChooser.hideColumns(getTableAcknowledgedNotifications(), new int[] { 8, 10, 11, 12, 13, 9 });
					if (!ServerConnectionManager.isMasterMode()) {
						TableColumnChooser.hideColumn(getTableUnconfirmedNotifications(), 17);
						TableColumnChooser.hideColumn(getTableAcknowledgedNotifications(), 17);
					}
				}
			} catch (ServiceException ex) {
				// A failed save is passed to the exception handler and the tables keep their old
				// models.
				ExceptionHandler.handleException(ex);
			}

		}
	}

	/**
	 * Builds a two-item popup once and reuses it and its action listener for every right click.
	 */
	private class AcknowledgedTableMouseListener extends MouseAdapter {
		private final JPopupMenu menu = UIFactory.createJPopupMenu();
		private final AcknowledgedTableActionListener listener = new AcknowledgedTableActionListener();
		public AcknowledgedTableMouseListener() {
			final JMenuItem accept = UIFactory.createJMenuItem();
			accept.setText(I18n.get("Label.Accept"));
			final JMenuItem deny = UIFactory.createJMenuItem();
			deny.setText(I18n.get("Label.Decline"));
			accept.addActionListener(listener);
			deny.addActionListener(listener);
			menu.add(accept);
			menu.add(deny);
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		@Override
		public void mousePressed(final MouseEvent e) {
			final LocalDBConns connection = ServerConnectionManager.getMasterConnection();
			final Point p = e.getPoint();
			// Only right clicks while a master connection exists are handled.
			if (connection == null || p == null || !SwingUtilities.isRightMouseButton(e)) {
				return;
			}
			// Converts the clicked view row through the table's sort wrappers to a row of
			// acknowledged model, for example view row 0 of a sorted table may be model row 3.
			int rowNumber = TableModelWrapperUtils.getActualRowAt(getTableAcknowledgedNotifications().getModel(), getTableAcknowledgedNotifications().rowAtPoint(p), acknowledgedNotificationsTableModel);
			if (rowNumber < 0 || rowNumber >= acknowledgedNotificationsTableModel.getRowCount()) {
				return;
			}
			final Object value = acknowledgedNotificationsTableModel.getValueAt(rowNumber, 12);
			// The id in column 12 may arrive as a Long or a String; any other type leaves id null
			// and nothing is shown.
			final String id = (value instanceof Long) ? String.valueOf((Long) value) : (value instanceof String) ? (String) value : null;
			if (StringUtils.isNotBlank(id)) {
				// The notification is fetched fresh from the master, so its object type and state
				// are the stored ones, not the table's.
				final Notifications n = connection.getAccess().getNotification(id);
				if (n != null) {
					final NotificationsObjectType objectType = n.getObjectType();
					// only terms to accept offer the accept / decline menu
					if (NotificationsObjectType.ACCEPT_TERMS.equals(objectType)) {
						listener.setNotification(n);
						menu.show((Component) e.getSource(), e.getX(), e.getY());
					}
				}
			}
		}
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			// Reacts only to events from this frame itself.
			if (ConfirmRssNotificationsFrame.this.equals(object)) {
				frame_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (ConfirmRssNotificationsFrame.this.equals(object)) {
				frame_windowClosing(event);
			}
		}
	}

	private void frame_windowOpened(java.awt.event.WindowEvent event) {
		// Puts the initial focus on the Close button.
		buttonPanel.getButtonCancel().requestFocus();
	}

	private void frame_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Toggles the acknowledged panel: when hidden the table split gives all space to the
	 * unconfirmed table, when shown it is split evenly, and the button text switches between show
	 * and hide.
	 */
	public void showAcknowledged_actionPerformed(java.awt.event.ActionEvent event) {
		boolean isVisible = this.confirmRssNotificationsPanel.getPanelAcknowledgedNotifications().isVisible();
		if (isVisible) {
			this.confirmRssNotificationsPanel.getPanelAcknowledgedNotifications().setVisible(false);
			this.confirmRssNotificationsPanel.getSplitPaneTables().setDividerLocation(1.0);
			this.confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages()
					.setText(I18n.get("ConfirmRssNotificationsPanel.Button.ShowAcknowledged"));
		} else {
			this.confirmRssNotificationsPanel.getPanelAcknowledgedNotifications().setVisible(true);
			this.confirmRssNotificationsPanel.getSplitPaneTables().setDividerLocation(0.5);
			this.confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages()
					.setText(I18n.get("ConfirmRssNotificationsPanel.Button.HideAcknowledged"));
		}
		// The main split is reset to 0.7 in both cases.
		this.confirmRssNotificationsPanel.getSplitPaneMain().setDividerLocation(0.7);
		invalidate();
		repaint();
	}

	public void openFeedsUrl_actionPerformed() {
		LocalDBConns dbConnection = ServerConnectionManager.getMasterConnection();
		String url = DefaultsAccess.getMainFeedUrl(dbConnection);
		DockablePanelFactory.createComponentExternalBrowser(null, null, url, null, (String[]) null);
	}

	/**
	 * Applies the selected action to the selected unconfirmed rows. The listener is detached first
	 * so the cell updates and row removals below are not written into mAckComment, and it is
	 * reattached afterwards.
	 */
	private void mark_actionPerformed(java.awt.event.ActionEvent event) {
		unconfirmedNotificationsTableModel.removeTableModelListener(notificationTableModelListener);
		// Snapshots the comments before the rows change, so ok_actionPerformed sees the comments
		// typed so far.
		applyAckComment();
		// Accept and Resolved both go through markRead_actionPerformed, which checks Resolved
		// itself; with no option selected nothing changes.
		if (confirmRssNotificationsPanel.getBtnAccept().isSelected()
				|| this.confirmRssNotificationsPanel.getBtnResolved().isSelected()) {
			markRead_actionPerformed(event);
		} else if (confirmRssNotificationsPanel.getBtnRemindLater().isSelected()) {
			remindLater_actionPerformed(event);
		} else if (confirmRssNotificationsPanel.getBtnDismiss().isSelected()) {
			dismiss_actionPerformed(event);
		}
		unconfirmedNotificationsTableModel.addTableModelListener(notificationTableModelListener);
	}

	/**
	 * Copies every entry of mAckComment into mApplyAckComment, overwriting values for ids already
	 * present; mAckComment itself is kept.
	 */
	private void applyAckComment() {
		Set<String> set = mAckComment.keySet();
		Iterator<String> it = set.iterator();
		String key;
		while (it.hasNext()) {
			key = it.next();
			String value = mAckComment.get(key);
			mApplyAckComment.put(key, value);
		}
	}

	/**
	 * Maps each selected view row to its row in unconfirmedNotificationsTableModel and sorts
	 * ascending, for example view rows [4, 1] mapping to [7, 2] give [2, 7], so callers can remove
	 * from the end.
	 */
	private int[] toSortedModelRows(int[] viewRows) {
		int[] modelRows = new int[viewRows.length];
		for (int i = 0; i < viewRows.length; i++) {
			modelRows[i] = TableModelWrapperUtils.getActualRowAt(getTableUnconfirmedNotifications().getModel(), viewRows[i],
					unconfirmedNotificationsTableModel);
		}
		Arrays.sort(modelRows);
		return modelRows;
	}

	/**
	 * Reminder rows stay in the unconfirmed table; they are stamped LATER with the chosen date in
	 * column 10, flagged changed in column 8 and queued, while the selection keeps its place.
	 */
	private void remindLater_actionPerformed(java.awt.event.ActionEvent event) {
		int row = getTableUnconfirmedNotifications().getSelectedRow();
		if (row == -1) {
			return;
		}
		int[] rows = getTableUnconfirmedNotifications().getSelectedRows();
		// Read once, so all selected rows get the same date, which may be null if the date box has
		// none.
		Date resubmissionDate = getResubmissionDate();
		for (int modelRow : rows) {
			getTableUnconfirmedNotifications().getModel().setValueAt(resubmissionDate, modelRow, 10);
			getTableUnconfirmedNotifications().getModel().setValueAt(NotificationsAcknowledged.LATER, modelRow, 0);
			getTableUnconfirmedNotifications().getModel().setValueAt(Boolean.TRUE, modelRow, 8);
			// A full copy of the row is queued so later edits to the table do not alter what Apply
			// saves.
			Vector<Object> rowData = new Vector<Object>();
			for (int i = 0; i < this.unconfirmedNotificationsTableModel.getColumnCount(); i++) {
				rowData.add(this.getTableUnconfirmedNotifications().getModel().getValueAt(modelRow, i));
			}
			this.changedNotificationsTableModel.addRow(rowData);
		}
	}

	/**
	 * Dismissed rows move from the unconfirmed to the acknowledged table and are also queued for
	 * saving.
	 */
	private void dismiss_actionPerformed(java.awt.event.ActionEvent event) {
		int row = this.getTableUnconfirmedNotifications().getSelectedRow();
		if (row == -1) {
			return;
		}
		int[] rows = this.getTableUnconfirmedNotifications().getSelectedRows();
		// The model rows are taken before any removal, since removing rows shifts the indices of
		// the others.
		int[] modelRows = toSortedModelRows(rows);
		for (int row2 : rows) {
			getTableUnconfirmedNotifications().getModel().setValueAt(NotificationsAcknowledged.DISMISSED, row2, 0);
			getTableUnconfirmedNotifications().getModel().setValueAt(Boolean.TRUE, row2, 8);
			// An existing entry in column 15 is kept; only an empty one gets the current user,
			// while column 16 always gets the current time.
			if (getTableUnconfirmedNotifications().getModel().getValueAt(row2, 15) == null) {
				getTableUnconfirmedNotifications().getModel().setValueAt(LocalGuiSettings.get().getUser(), row2, 15);
			}
			getTableUnconfirmedNotifications().getModel().setValueAt(new Date(), row2, 16);
			Vector<Object> rowData = new Vector<Object>();
			for (int i = 0; i < this.unconfirmedNotificationsTableModel.getColumnCount(); i++) {
				rowData.add(this.getTableUnconfirmedNotifications().getModel().getValueAt(row2, i));
			}
			this.acknowledgedNotificationsTableModel.addRow(rowData);
			this.changedNotificationsTableModel.addRow(rowData);
		}
		// remove from the highest model row backwards so the remaining indices stay valid
		for (int i = 0; i < rows.length; i++) {
			// With sorted model rows [2, 5, 7] the removal order is 7, 5, 2.
			int elem = modelRows[modelRows.length - 1 - i];
			// Rows are removed from the NotificationTableModel beneath the table's wrappers.
			this.unconfirmedNotificationsTableModel.removeRow(elem);
		}
	}

	/**
	 * The Resolved option moves rows to the acknowledged table as in dismiss_actionPerformed; the
	 * Accept option only marks them ACCEPTED, queues them and leaves them in the unconfirmed
	 * table.
	 */
	private void markRead_actionPerformed(java.awt.event.ActionEvent event) {
		int row = this.getTableUnconfirmedNotifications().getSelectedRow();
		if (row == -1) {
			return;
		}
		boolean resolved = this.confirmRssNotificationsPanel.getBtnResolved().isSelected();
		int[] rows = this.getTableUnconfirmedNotifications().getSelectedRows();
		int[] modelRows = toSortedModelRows(rows);
		// One timestamp for column 16 of every resolved row in this call.
		Date date = new Date();
		for (int row2 : rows) {
			if (resolved) {
				getTableUnconfirmedNotifications().getModel().setValueAt(NotificationsAcknowledged.RESOLVED, row2, 0);
				getTableUnconfirmedNotifications().getModel().setValueAt(date, row2, 16);
				getTableUnconfirmedNotifications().getModel().setValueAt(LocalGuiSettings.get().getUser(), row2, 15);
				// Columns 6 and 7 are filled with the user and time only when column 6 is still
				// empty, so an earlier acknowledgement is kept.
				if (getTableUnconfirmedNotifications().getModel().getValueAt(row2, 6) == null) {
					getTableUnconfirmedNotifications().getModel().setValueAt(LocalGuiSettings.get().getUser(), row2, 6);
					getTableUnconfirmedNotifications().getModel().setValueAt(new Date(), row2, 7);
				}
			} else {
				getTableUnconfirmedNotifications().getModel().setValueAt(NotificationsAcknowledged.ACCEPTED, row2, 0);
				if (getTableUnconfirmedNotifications().getModel().getValueAt(row2, 6) == null) {
					getTableUnconfirmedNotifications().getModel().setValueAt(LocalGuiSettings.get().getUser(), row2, 6);
					getTableUnconfirmedNotifications().getModel().setValueAt(new Date(), row2, 7);
				}
			}
			getTableUnconfirmedNotifications().getModel().setValueAt(Boolean.TRUE, row2, 8);
			Vector<Object> rowData = new Vector<Object>();
			for (int i = 0; i < this.unconfirmedNotificationsTableModel.getColumnCount(); i++) {
				rowData.add(this.getTableUnconfirmedNotifications().getModel().getValueAt(row2, i));
			}
			if (resolved) {
				this.acknowledgedNotificationsTableModel.addRow(rowData);
				this.changedNotificationsTableModel.addRow(rowData);
			} else {
				this.changedNotificationsTableModel.addRow(rowData);
			}

		}
		// Only resolved rows are removed; accepted rows stay so they can still be resolved or
		// dismissed later.
		if (resolved) {
			for (int i = 0; i < rows.length; i++) {
				int elem = modelRows[modelRows.length - 1 - i];
				this.unconfirmedNotificationsTableModel.removeRow(elem);
			}
		}
	}

	/**
	 * Saves every queued row; users without the admin permission return here, and their queued
	 * rows stay in the queue.
	 */
	private void ok_actionPerformed(java.awt.event.ActionEvent event) {
		if (LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)) {
			return;
		}
		int rows = this.changedNotificationsTableModel.getRowCount();
		// Loads all notifications once, so rows of the master server are looked up in memory
		// instead of one query each.
		DBBuffer buffer = new DBBuffer();
		NotificationByServerManager notificationByServer = new NotificationByServerManager();

		for (int row = 0; row < rows; row++) {
			// Column 8 is the changed flag set by the mark actions; rows without it are skipped.
			boolean changed = (Boolean) this.changedNotificationsTableModel.getValueAt(row, 8);
			if (!changed) {
				continue;
			}
			String id = (String) this.changedNotificationsTableModel.getValueAt(row, 12);
			// The row's own comment from column 14 is saved with the row, so its id is dropped
			// from the snapshot to keep the comment loop below from sending it again.
			mApplyAckComment.remove(String.valueOf(id));
			NotificationsAcknowledged acknowledged = (NotificationsAcknowledged) this.changedNotificationsTableModel
					.getValueAt(row, 0);
			Date resubmissionDate = (Date) this.changedNotificationsTableModel.getValueAt(row, 10);
			String ackComment = (String) this.changedNotificationsTableModel.getValueAt(row, 14);
			Date ackDate = (Date) this.changedNotificationsTableModel.getValueAt(row, 7);
			LocalDBConns server = ServerConnectionManager
					.getConnection((String) this.changedNotificationsTableModel.getValueAt(row, 17));
			Notifications notification = null;
			if (server.getServerName().equals(ServerConnectionManager.getMasterConnection().getServerName())) {
				notification = buffer.getNotificationById(id);
			} else {
				notification = server.getAccess().getNotification(id);
			}
			if (notification != null) {
				NotificationsAcknowledged notifyAck = notification.getAcknowledged();
				// The options are read at save time and apply to every queued row, whatever option
				// was active when each row was queued.
				boolean resolved = this.confirmRssNotificationsPanel.getBtnResolved().isSelected();
				boolean accepted = this.confirmRssNotificationsPanel.getBtnAccept().isSelected();
				boolean dismissed = this.confirmRssNotificationsPanel.getBtnDismiss().isSelected();
				if (accepted) {
					if (StringUtils.isBlank(notification.getAckBy())) {
						notification.setAckBy(LocalGuiSettings.get().getUser());
					}
				}
				if (dismissed || resolved) {
					notification.setResolvedBy(LocalGuiSettings.get().getUser());
					notification.setResolvedDate(new Date());
				}
				// Falls durch MarkAccepted (jetziges Ok) bestätigt, wird hier das ok-datum eingesetzt
				if (ackDate != null && notification.getAcknowledged() != null
						&& notifyAck == NotificationsAcknowledged.OPEN) {
					notification.setAckDate(ackDate);
				}
				// The stored state is replaced only after notifyAck has captured the old value
				// used in the date check above.
				notification.setAcknowledged(acknowledged);
				notification.setAckUsercomment(ackComment);
				// Only LATER rows carry a resubmission date; for all others the stored date is
				// left as it was.
				boolean updateResubmissionDate = acknowledged == NotificationsAcknowledged.LATER;
				if (updateResubmissionDate) {
					notification.setResubmissionDate(resubmissionDate);
				}
				// Groups notifications by server so each server gets one update call with its
				// whole list.
				notificationByServer.addNotification(server, notification);
			}
		}
		Iterator<Map.Entry<LocalDBConns, List<Notifications>>> it = notificationByServer.iterator();
		while (it.hasNext()) {
			Map.Entry<LocalDBConns, List<Notifications>> elem = it.next();
			assert (elem != null);
			NotificationsAgent.updateNotifications(elem.getValue(), elem.getKey());
			// Each remaining comment is sent once for every server group, keyed by notification
			// id.
			Set<String> set = mApplyAckComment.keySet();
			Iterator<String> keyIterator = set.iterator();
			String key;
			while (keyIterator.hasNext()) {
				key = keyIterator.next();
				String ackComment = mApplyAckComment.get(key);
				NotificationsAgent.updateNotificationAckComment(key, ackComment, elem.getKey());
			}
		}

		// Runs after all server updates, on the master connection.
		NotificationsAgent.manageRssInfos(ServerConnectionManager.getMasterConnection());

		// the saved rows are not sent again by the next apply
		this.changedNotificationsTableModel.setRowCount(0);
	}

	private void cancel_actionPerformed(java.awt.event.ActionEvent event) {
		this.doDisposeAction();
	}

	/**
	 * Dispose dialog without saving
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
			return;
		}
	}

	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// The wait cursor is reset at the end for every source, including ones that match no
			// branch.
			ConfirmRssNotificationsFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Object object = event.getSource();
			if (object != null) {
				if (object.equals(buttonPanel.getButtonCancel())) {
					cancel_actionPerformed(event);
				} else if (object.equals(confirmRssNotificationsPanel.getButtonApply())) {
					// Order matters: marking fills the changed queue that saving then reads.
					mark_actionPerformed(event);
					ok_actionPerformed(event);
				} else if (object.equals(confirmRssNotificationsPanel.getButtonShowAcknowledgedMessages())) {
					showAcknowledged_actionPerformed(event);
				} else if (object.equals(confirmRssNotificationsPanel.getBtnMainFeedUrl())) {
					openFeedsUrl_actionPerformed();
				}
			}
			ConfirmRssNotificationsFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public class ListSelectionUnconfirmedNotifications implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Intermediate events during a drag are ignored, so the preview updates once per
			// selection.
			if (e.getValueIsAdjusting()) {
				return;
			}

			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (lsm.isSelectionEmpty()) {
				// no rows are selected
				JEditorPane editor = confirmRssNotificationsPanel.getEditorPaneShownNotification();
				editor.setText("");
			} else {
				// With several rows selected only the first one is previewed.
				int r = getTableUnconfirmedNotifications().getSelectedRow();
				String message = (String) getTableUnconfirmedNotifications().getValueAt(r, 4);
				// A row without message text leaves the previous preview and the button states
				// untouched.
				if (message == null) {
					return;
				}
				JEditorPane editor = confirmRssNotificationsPanel.getEditorPaneShownNotification();
				editor.setContentType("text/html");
				editor.setText(HtmlUtils.wrapBody(message));
				editor.setEditable(false);
				// A non-empty selection with a message enables Apply and the date box.
				confirmRssNotificationsPanel.getButtonApply().setEnabled(true);
				confirmRssNotificationsPanel.getMinMaxDateSpinnerComboBox().setEnabled(true);
			}
		}
	}

	private class ListSelectionAcknowledgedNotifications implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}

			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (lsm.isSelectionEmpty()) {
				// no rows are selected
				JEditorPane editor = confirmRssNotificationsPanel.getEditorPaneShownNotification();
				editor.setText("");
			} else {
				int row = getTableAcknowledgedNotifications().getSelectedRow();
				// Guards against a selection model that reports a selection while the table has no
				// selected row.
				if (row < 0) {
					return;
				}
				String message = (String) getTableAcknowledgedNotifications().getValueAt(row, 4);
				if (message == null) {
					return;
				}
				JEditorPane editor = confirmRssNotificationsPanel.getEditorPaneShownNotification();
				editor.setContentType("text/html");
				editor.setText(HtmlUtils.wrapBody(message));
				editor.setEditable(false);
			}
		}
	}

	/**
	 * Truncates the picked date to midnight in the local time zone, for example 14:35:20 becomes
	 * 00:00:00 of the same day; null is passed through.
	 */
	private Date getResubmissionDate() {
		Date d = confirmRssNotificationsPanel.getMinMaxDateSpinnerComboBox().getDate();
		if (d != null) {
			d.setHours(0);
			d.setMinutes(0);
			d.setSeconds(0);
		}
		return d;
	}

	/**
	 * Holds all notifications loaded once at construction for the lookups of a single save run.
	 */
	private class DBBuffer {

		private List<Notifications> _notifications = null;

		public DBBuffer() {
			_notifications = NotificationsAgent.getAllNotification();
		}

		/**
		 * Linear search by id; a null id or no match gives null.
		 */
		public Notifications getNotificationById(final String id) {
			for (Notifications notification : _notifications) {
				if (id != null && notification != null && id.equals(notification.getId())) {
					return notification;
				}
			}
			return null;
		}
	}

	/**
	 * Records the id in column 12 and the comment in column 14 of the first changed row of the
	 * unconfirmed model into mAckComment.
	 */
	private class NotificationTableModelListener implements TableModelListener {

		@Override
		public void tableChanged(TableModelEvent e) {
			int row = e.getFirstRow();
			String id = (String) unconfirmedNotificationsTableModel.getValueAt(row, 12);
			String ackComment = (String) unconfirmedNotificationsTableModel.getValueAt(row, 14);
			mAckComment.put(id, ackComment);

		}
	}

}

/*
 * Shows a modal dialog that starts a purge or cleanup on one drive of a chosen data store through
 * the remote data access. The constructor only builds the panel and registers the listeners. The
 * data store list is loaded once the window opens, and each newly selected data store reloads the
 * drive combo box. OK checks that a drive is chosen, runs the action for the parsed drive number
 * and shows a timed notice before disposing; Cancel just disposes. Bounds are restored when the
 * dialog is built and saved on disposal.
 */
package de.dorrora.sesam.gui.client.datastore.nb;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.TimedJOptionPane;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.commons.collections.CollectionUtils;

public class DataStoreActionDialog extends JDialog {

	private static final long serialVersionUID = 444948019673231760L;
	private final DriveActionType type;
	private final String dataStoreName;
	private final LocalDBConns dbConnection;
	private SymItem symItem = new SymItem();
	private SymAction symAction = new SymAction();
	private SymWindow symWindow = new SymWindow();
	private DataStoreActionPanel dataStoreActionPanel;
	/**
	 * Holds this dialog so the inner action listener can pass it as the owner of the timed notice.
	 */
	private DataStoreActionDialog dialogInstance = null;

	public DataStoreActionDialog(Frame parent, String dataStoreName, LocalDBConns dbConnection, DriveActionType type) { // NOSONAR
		super(parent, true);
		this.type = type;
		this.dataStoreName = dataStoreName;
		dialogInstance = this;
		this.dbConnection = dbConnection;

		// Must run before the listener registrations below, because the panel whose combo boxes
		// and buttons they attach to is created here.
		initComponents();
		// Only PURGE and CLEANUP set a title and name; any other type leaves both unset.
		if (DriveActionType.PURGE.equals(type)) {
			setTitle(I18n.get("DataStoreActionDialog.Title.Purge"));
			setName(I18n.get("DataStoreActionDialog.Title.Purge"));
		} else if (DriveActionType.CLEANUP.equals(type)) {
			setTitle(I18n.get("DataStoreActionDialog.Title.Cleanup"));
			setName(I18n.get("DataStoreActionDialog.Title.Cleanup"));
		}
		addWindowListener(symWindow);
		dataStoreActionPanel.getCbDataStoreName().addItemListener(symItem);
		dataStoreActionPanel.getCbDriveNum().addItemListener(symItem);
		dataStoreActionPanel.getButtonOK().addActionListener(symAction);
		dataStoreActionPanel.getButtonCancel().addActionListener(symAction);

		// When no stored bounds are applied, retrieveBounds returns false and the dialog is
		// centered instead.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	private void initComponents() { // NOSONAR
		dataStoreActionPanel = new DataStoreActionPanel(type);
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(dataStoreActionPanel, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Yields null when the dialog was built without a connection.
	 */
	private RMIDataAccess getDataAccess() {
		return dbConnection != null ? dbConnection.getAccess() : null;
	}

	class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent e) {
			DataStoreActionDialog.this.windowOpened_ActionPerformed(e);
		}
	}

	public void windowOpened_ActionPerformed(WindowEvent e) {
		fillDialog();
	}

	/**
	 * Runs on windowOpened, so the remote calls happen only once the dialog is shown, not while it
	 * is being constructed.
	 */
	private void fillDialog() { // NOSONAR
		List<DataStores> dataStores = getDataAccess().getAllDataStores();
		dataStoreActionPanel.getCbDataStoreName().setItems(dataStores);
		// A null or empty list leaves the selection untouched, so ds below may be null and no
		// drives are loaded.
		if (dataStores != null && dataStores.size() > 0) {
			if (dataStoreName != null && dataStoreName.length() > 0) {
				// Selects by the preset name string passed to the constructor; without a preset
				// the first data store is chosen.
				dataStoreActionPanel.getCbDataStoreName().setSelectedItem(dataStoreName);
			} else {
				dataStoreActionPanel.getCbDataStoreName().setSelectedIndex(0);
			}
		}
		DataStores ds = (DataStores) dataStoreActionPanel.getCbDataStoreName().getSelected();
		if (ds != null) {
			fillCBDriveNums(ds);
		}
	}

	/**
	 * do the actual disposal task
	 */
	protected void doDisposeAction() {
		// Bounds are saved before dispose so the window's current position is recorded; any
		// exception from either call is caught and dropped.
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent ie) {
			Object obj = ie.getSource();
			// Only SELECTED events are handled, so each change reloads the drive list once rather
			// than also reacting to the matching deselection.
			if (ie.getStateChange() == ItemEvent.SELECTED) {
				if (obj == dataStoreActionPanel.getCbDataStoreName()) {
					dataStoreNameChanged_actionPerformed(ie);
				} else if (obj == dataStoreActionPanel.getCbDriveNum()) {
				}
			}
		}

		private void dataStoreNameChanged_actionPerformed(ItemEvent ie) {
			DataStores ds = (DataStores) dataStoreActionPanel.getCbDataStoreName().getSelected();
			if (ds != null) {
				fillCBDriveNums(ds);
			}
		}

	}

	/**
	 * Rebuilds the drive list from a filter on the store's name: the model is cleared, a blank
	 * deselect entry with id -1 is added first, then the store's drives follow with the first
	 * drive selected. With no drives, only the blank entry remains.
	 */
	private void fillCBDriveNums(DataStores ds) {
		HwDrivesFilter filter = new HwDrivesFilter();
		filter.setDataStore(ds.getName());
		List<HwDrives> driveNums = getDataAccess().filterHwDrives(filter);
		dataStoreActionPanel.getCbDriveNum().model().clear();
		dataStoreActionPanel.getCbDriveNum().model().addDeselectEntry(new HwDrives(Long.valueOf(-1)), "");
		if (CollectionUtils.isNotEmpty(driveNums)) {
			dataStoreActionPanel.getCbDriveNum().setItems(driveNums);
			((SepComboBox<HwDrives>) dataStoreActionPanel.getCbDriveNum()).setSelectedItem((LabelModelClass) driveNums.get(0));
		}
	}

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object obj = event.getSource();
			if (obj == dataStoreActionPanel.getButtonOK()) {
				ok_ActionPerformed();
			} else if (obj == dataStoreActionPanel.getButtonCancel()) {
				doDisposeAction();
			}
		}

		/**
		 * The action word picks the message keys: CLEANUP gives "...Title.StartCleanup", and every
		 * other type falls back to "Purge".
		 */
		private void ok_ActionPerformed() { // NOSONAR
			String action = "Purge"; // $NON-NLS-1$
			if (DriveActionType.CLEANUP.equals(type)) {
				action = "Cleanup"; // $NON-NLS-1$
			}
			// Shadows the preset field; this is the name currently selected in the combo box.
			String dataStoreName = (String) dataStoreActionPanel.getCbDataStoreName().getSelectedItem();
			String title = I18n.get("DataStoreActionDialog.Title.Start" + action, dataStoreName); // $NON-NLS-1$
			String driveNum = (String) dataStoreActionPanel.getCbDriveNum().getSelectedItem();
			// A null or empty drive shows a warning and returns, leaving the dialog open for
			// another choice.
			if (driveNum == null || driveNum.length() == 0) {
				JXOptionPane.showMessageDialog(null, I18n.get("DataStoreActionDialog.Message.DriveNotSet"), title, JOptionPane.WARNING_MESSAGE); // $NON-NLS-1$
				return;
			}
			try {
				// The selected text is parsed as a long, e.g. "3" becomes 3L; non-numeric text
				// raises NumberFormatException, which is reported like a service failure and keeps
				// the dialog open.
				getDataAccess().getHwDrivesDao().execute(Long.parseLong(driveNum), type);
			} catch (NumberFormatException| ServiceException e) {
				ExceptionHandler.handleException(e);
				return;
			}
			String message = I18n.get("DataStoreActionDialog.Message.Start" + action, dataStoreName);
			// The final argument 3 is the timeout given to the timed notice; the dialog is
			// disposed only after that call returns.
			TimedJOptionPane.showTimeoutDialog(dialogInstance, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null,
					3);
			doDisposeAction();
		}
	}
}

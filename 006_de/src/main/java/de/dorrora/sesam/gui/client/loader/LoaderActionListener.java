/*
 * Routes button events of a loader dialog to OK, Apply, Delete and Cancel handlers that read and
 * change the dialog's fields directly. Apply copies the form into the dialog's loader object,
 * checks the license and required fields for a new loader, then inserts or updates it through the
 * dialog's data access, updates the tree node, stores slot rows for directory-disk loaders and
 * runs the loader configuration step. OK reuses Apply and closes the dialog only when Apply
 * succeeds. Delete opens a separate deletion dialog when drives still reference the loader, and
 * otherwise asks for confirmation first.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.ComponentLicCheck;
import de.dorrora.sesam.gui.client.LoaderDelDialog;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.type.LoaderCtrlType;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * 
 * this class is the action listener for the LoaderDialog
 */
public class LoaderActionListener implements ActionListener {

	/**
	 * Every handler reads and writes this dialog's state, including actLoader, hwLoader and
	 * treePanel.
	 */
	LoaderDialogVE dialog;

	// Labels
	private final String DIR_DISK = LocalStrings
			.getString("LoaderDialog.Label_Dir_disk");

	public LoaderActionListener(LoaderDialogVE dialog) {
		this.dialog = dialog;
	}

	/**
	 * 
	 * Method is called when a button action is performed
	 * 
	 * @param event
	 *            Event description
	 * @see java.awt.event.ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		Object object = event.getSource();

		// Sources are matched by identity against the dialog's buttons; an event from any other
		// source is ignored.
		if (object == dialog.getOk()) {
			Ok_actionPerformed(event);
		} else if (object == dialog.getApply()) {
			Apply_actionPerformed(event);
		} else if (object == dialog.getDelete()) {
			Delete_actionPerformed(event);
		} else if (object == dialog.getCancel()) {
			Cancel_actionPerformed(event);
		}

	}

	/**
	 * 
	 * Handles OK Button Action
	 */
	void Ok_actionPerformed(ActionEvent event) {
		// The wait cursor covers the whole Apply run and is reset whether or not Apply succeeded.
		dialog.getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(event)) {
			dialog.doDisposeAction();
		}
		dialog.getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * 
	 * Handles Apply Button Action
	 */
	boolean Apply_actionPerformed(ActionEvent event) {

		// Captured before Apply can set actLoader after an insert, so the configuration step gets
		// the id as it was on entry (null for a new loader).
		Long previousLoaderId = dialog.actLoader;

		dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String sLoaderName = dialog.getLoaderName().getText();
		// An empty name field is stored as null rather than as an empty string.
		if (sLoaderName == null || sLoaderName.length() == 0)
			sLoaderName = null;

		dialog.hwLoader.setName(sLoaderName);
		
		dialog.hwLoader.setDevice(dialog.getDevice().getText());
		dialog.hwLoader.setClient((Clients) dialog.getClientCB().getSelected());
		// Barcode, and autounload below, are true only when the selected item equals the localized
		// Yes label.
		dialog.hwLoader.setBarcode(dialog.getBarcodeCB().getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes")));
		dialog.hwLoader.setLoadCmd(dialog.getLoadCmd().getText());
		dialog.hwLoader.setUnloadCmd(dialog.getTfUnloadCmd().getText());
		dialog.hwLoader.setAutounload(dialog.getAutounloadCB().getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes")));
		dialog.hwLoader.setLoaderType(dialog.getLoaderType().getText());
		dialog.hwLoader.setCtrl((LoaderCtrlType) dialog.getCtrlCB().getSelected());
		dialog.hwLoader.setSlots(SEPUtils.toLong(dialog.getSlots().getText()));
		dialog.hwLoader.setPorts(SEPUtils.toLong(dialog.getPorts().getText()));

		// A null actLoader means the dialog holds a new loader; the license check comes first, and
		// each early return resets the Apply cursor set above.
		if (dialog.actLoader == null) {

			ComponentLicCheck clc = new ComponentLicCheck();
			if (!clc.licenseAllowsNewLoader(dialog.parent, dialog.dbConnection)) {
				dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}

			dialog.getLoaderID().setText(String.valueOf(dialog.hwLoader.getId()));

			String sDevice = dialog.getDevice().getText();
			Clients client = (Clients) dialog.getClientCB().getSelected();
			String sTyp = dialog.getLoaderType().getText();
			LoaderCtrlType ctrl = (LoaderCtrlType) dialog.getCtrlCB().getSelected();
			String sSlots = dialog.getSlots().getText();

			boolean bFailed = false;

			// Device, client, type, control and slots are required; name and ports may stay empty.
			if (sDevice.equals("")
					|| client == null || sTyp.equals("")
					|| ctrl == null || sSlots.equals("")) {
				bFailed = true;
			}

			if (bFailed) {
				JXOptionPane.showMessageDialog(dialog, LocalStrings.getString("LoaderDialog.Dialog_Please_enter_all_input_fields"),
						LocalStrings.getString("LoaderDialog.Dialog_New_loader"), JOptionPane.INFORMATION_MESSAGE);
				dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}

		// Taken before the insert, so the tree label reflects the values just copied from the
		// form.
		String stringForTree = dialog.hwLoader.getLoaderLabel();

		if (dialog.actLoader == null) {
			// The insert result replaces hwLoader; null means failure, and nothing is added to the
			// tree. On success actLoader takes the new id, so a second Apply updates instead of
			// inserting again.
			if ((dialog.hwLoader = dialog.getDataAccess().insertHwLoader(dialog.hwLoader)) != null) {
				dialog.treePanel.addObject(dialog.treePanel.getSelectionPathNode(), stringForTree, "loader", String.valueOf(dialog.hwLoader.getId()));
				dialog.actLoader = dialog.hwLoader.getId();
				dialog.getLoaderID().setText(String.valueOf(dialog.actLoader));
			} else {
				dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		} else {
			// The update uses the id shown in the id field; the tree node is relabelled only when
			// the update returns non-null, yet the method still goes on and returns true.
			dialog.hwLoader.setId(SEPUtils.toLong(dialog.getLoaderID().getText()));
			if (dialog.getDataAccess().updateHwLoader(dialog.hwLoader) != null) {
				dialog.treePanel.modifyCurrentNode(stringForTree, false);
			}
		}

		// Only directory-disk loaders save the devices table; each row becomes one LoaderDevices
		// entry tied to actLoader.
		if (dialog.hwLoader.getCtrl() == LoaderCtrlType.DIR_DISK) {

			// Fill devtable into Vector
			Long loader = dialog.actLoader;
			String sSlot = null;
			String devicePath = null;
			LoaderDevices loaderDevice = null;
			Vector<LoaderDevices> deviceList = new Vector<LoaderDevices>();

			int rows = dialog.devicesTableModel.getRowCount();
			for (int i = 0; i < rows; i++) {
				loaderDevice = new LoaderDevices();
				loaderDevice.setLoader(loader);
				// column 0 holds the slot number, column 1 the device path
				sSlot = (String) dialog.devicesTableModel.getValueAt(i, 0);
				// Long.parseLong throws NumberFormatException on a non-numeric or empty slot cell,
				// while "3" becomes 3.
				loaderDevice.setSlot(Long.parseLong(sSlot));
				devicePath = (String) dialog.devicesTableModel.getValueAt(i, 1);
				// An empty device path is stored as null.
				if ("".equals(devicePath)) {
					devicePath = null;
				}
				loaderDevice.setDevicePath(devicePath);
				deviceList.add(loaderDevice);
			}

			// Add entry into table
			dialog.getDataAccess().setLoaderDevices(deviceList);
		}

		// Config Save if needed
		ExeDataAccess dataAccess = new ExeDataAccess(dialog.dbConnection);
		dataAccess.executeSMConfigLoaders(false, previousLoaderId);

		dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The active tab's tree is refreshed after saving, so the new or renamed loader shows up
		// there.
		CenterArea.getInstance().refreshTreeOfActiveTab();

		return true;
	}

	/**
	 * 
	 * Handles Delete button action
	 */
	void Delete_actionPerformed(ActionEvent event) {

		dialog.getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The selected tree node's icon value is used as the loader number when looking up drives,
		// while the delete below uses the number in the id field.
		Long iconValue = Long.parseLong(dialog.treePanel.getSelectionPathNode().getIconValue());
		boolean references = false;
		int count = 0;
		Long loaderNum = Long.parseLong(dialog.getLoaderID().getText());

		count = dialog.getDataAccess().getDriveNumsFromHwDrivesByLoaderNum(iconValue).size();
		// A single referencing drive is enough to route the deletion to LoaderDelDialog instead of
		// the confirmation dialog.
		if (count > 0) {
			references = true;
		}

		if (references) {

			LoaderDelDialog loaderDelDlg = new LoaderDelDialog(dialog.parent, iconValue, dialog.dbConnection);
			loaderDelDlg.show();

		} else {

			String yesLabel = LocalStrings.getString("LoaderDialog.Button_Yes");
			String noLabel = LocalStrings.getString("LoaderDialog.Button_No");
			Object[] options = { yesLabel, noLabel };

			// The default option is noLabel; the Yes button sits at index 0 of options, which
			// matches JOptionPane.YES_OPTION (0) in the check below.
			int choice = JXOptionPane.showOptionDialog(
					dialog.frame,
					LocalStrings.getString("LoaderDialog.Dialog_Do_you_really_want_to_delete_this_loader"),
					LocalStrings.getString("LoaderDialog.Dialog_Loader_") + (dialog.getLoaderID().getText())
							+ ": " + (dialog.getLoaderName().getText()) + LocalStrings.getString("LoaderDialog.Dialog_Delete"),
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, noLabel);

			// The loader is removed from the database and the tree, and the dialog closes, only
			// after the user confirms.
			if (choice == JOptionPane.YES_OPTION) {
				dialog.getDataAccess().deleteHwLoader(loaderNum);
				dialog.treePanel.removeCurrentNode();
				dialog.dispose();				
			}
		}

		dialog.getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * 
	 * Handles Cancel button Action
	 */
	void Cancel_actionPerformed(ActionEvent event) {
		// Closes the dialog without writing any form values to the loader.
		dialog.doDisposeAction();
	}
}

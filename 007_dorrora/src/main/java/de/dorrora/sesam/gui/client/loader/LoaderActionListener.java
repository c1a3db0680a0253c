/*
 * Handles the loader dialog's OK, Apply, Delete and Cancel buttons, routing each event by
 * comparing its source with those buttons. Apply copies the form into the dialog's hwLoader
 * object. It then updates an existing loader, or for a new one checks the license, assigns the
 * next number, validates the input and inserts it. After that it updates the tree, rewrites device
 * rows for directory-disk controllers and runs a configLoaders remote command. OK runs Apply and
 * closes the dialog only on success. All state is read and written directly through the dialog's
 * fields.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.ComponentLicCheck;
import de.dorrora.sesam.gui.client.LoaderDelDialog;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class LoaderActionListener implements ActionListener {
	LoaderDialogVE dialog;

	/**
	 * Localized label compared with the selected controller to decide whether device table rows
	 * are saved. It is resolved once for each listener instance.
	 */
	private final String DIR_DISK = LocalStrings
			.getString("LoaderDialog.Label_Dir_disk");

	public LoaderActionListener(LoaderDialogVE dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj == dialog.getOk()) {
			Ok_actionPerformed(e);
		} else if (obj == dialog.getApply()) {
			Apply_actionPerformed(e);
		} else if (obj == dialog.getDelete()) {
			Delete_actionPerformed(e);
		} else if (obj == dialog.getCancel()) {
			Cancel_actionPerformed(e);
		}
	}

	/**
	 * The dialog is closed only when Apply returns true, so a failed license check, missing input
	 * or database error leaves it open for correction.
	 */
	void Ok_actionPerformed(ActionEvent e) {
		dialog.getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(e)) {
			dialog.doDisposeAction();
		}
		dialog.getOk().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns false when the license check, the required-field check or the database write fails.
	 * Returns true only after the remote command has run.
	 */
	boolean Apply_actionPerformed(ActionEvent e) {
		String originalLoader = dialog.actLoader;

		dialog.getApply().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String sLoaderName = dialog.getLoaderName().getText();

		// An empty name is stored as the literal string "null".
		if (sLoaderName == null || sLoaderName.length() == 0) {
			sLoaderName = "null";
		}

		dialog.hwLoader.setName(sLoaderName);

		dialog.hwLoader.setDevice(dialog.getDevice().getText());
		dialog.hwLoader.setClientId((String) dialog.getClientIDCB()
				.getSelectedItem());
		// The Yes/No combo boxes are compared with the localized Yes label and stored as "1" or
		// "0". Any selection other than Yes gives "0".
		if (dialog.getBarcodeCB().getSelectedItem()
				.equals(LocalStrings.getString("LoaderDialog.Combobox_Yes"))) {
			dialog.hwLoader.setBarcode("1");
		} else {
			dialog.hwLoader.setBarcode("0");
		}
		dialog.hwLoader.setLoadCmd(dialog.getLoadCmd().getText());
		dialog.hwLoader.setUnloadCmd(dialog.getTfUnloadCmd().getText());
		if (dialog.getAutounloadCB().getSelectedItem()
				.equals(LocalStrings.getString("LoaderDialog.Combobox_Yes"))) {
			dialog.hwLoader.setAutounload("1");
		} else {
			dialog.hwLoader.setAutounload("0");
		}
		dialog.hwLoader.setHWLoaderType(dialog.getType_2().getText());
		dialog.hwLoader.setCtrl((String) dialog.getCtrlCB().getSelectedItem());
		dialog.hwLoader.setSlots(dialog.getSlots().getText());

		// A null or empty actLoader marks a new loader. Only then are the license check, number
		// assignment and field check done.
		if (dialog.actLoader == null || dialog.actLoader == "") // new loader
		{
			ComponentLicCheck clc = new ComponentLicCheck();
			if (!clc.licenseAllowsNewLoader(dialog.parent, dialog.dbConnection)) {
				return false;
			}

			String newLN = "";
			// The new number is the stored maximum plus one, and a maximum that does not parse
			// counts as 0. For example, "7" gives 8 and an unparsable value gives 1. The number is
			// shown in the ID field even if validation below fails.
			newLN = dialog.getDataAccess().getMaxLoaderNumFromHwLoaders();
			Integer ln;
			try {
				ln = new Integer(newLN);
			} catch (NumberFormatException nex) {
				ln = new Integer(0);
			}
			int i = ln.intValue();
			i++;
			ln = new Integer(i);
			dialog.getLoaderID().setText(ln.toString());
			dialog.hwLoader.setLoaderNum(dialog.getLoaderID().getText());

			String sDevice = dialog.getDevice().getText();
			String sClientID = (String) dialog.getClientIDCB().getSelectedItem();
			String sTyp = dialog.getType_2().getText();
			String sCtrl = (String) dialog.getCtrlCB().getSelectedItem();
			String sSlots = dialog.getSlots().getText();

			// Device, client ID, type, controller and slots must all be non-empty. The loader name
			// is not checked here.
			boolean bFailed = false;
			if (sDevice.equals("") || sClientID == null || sClientID.equals("")
					|| sTyp.equals("") || sCtrl.equals("") || sSlots.equals("")) {
				bFailed = true;
			}

			if (bFailed) {
				JXOptionPane.showMessageDialog(dialog,
								LocalStrings
										.getString("LoaderDialog.Dialog_Please_enter_all_input_fields"),
								LocalStrings
										.getString("LoaderDialog.Dialog_New_loader"),
								JXOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}

		// update treePanel node in both cases
		String stringForTree = dialog.hwLoader.getLoaderLabel();

		// An existing loader is stored under the number in the ID field. If the update fails, the
		// method returns false before touching the tree.
		if (dialog.actLoader != null && dialog.actLoader != "") {
			dialog.hwLoader.setLoaderNum(dialog.getLoaderID().getText());
			boolean success = dialog.getDataAccess()
					.updateHwLoader(dialog.hwLoader);
			if (success) { // Success
				dialog.treePanel.modifyCurrentNode(stringForTree, false);
			} else {
				return false;
			}
		} else // it's a new loader
		{
			boolean success = dialog.getDataAccess().insertHwLoader(
					dialog.hwLoader);
			if (success) { // Success
				// The new node goes under the currently selected tree node, typed "loader" and
				// keyed by the new number.
				dialog.treePanel.addObject(dialog.treePanel
						.getSelectionPathNode(), stringForTree, "loader",
						dialog.getLoaderID().getText());
			} else {
				return false;
			}
		}

		// Only a directory-disk controller keeps a device table. All stored loader devices are
		// removed, then every table row is inserted again. Each row takes its loader number from
		// the loader ID field, and an empty path is stored as the string "null".
		if (dialog.hwLoader.getCtrl().equals(DIR_DISK)) {
			String loader = dialog.getLoaderID().getText();
			LoaderDevice loaderDevice = null;
			Vector<LoaderDevice> loaderDeviceList = new Vector<LoaderDevice>();
			// Each slot and path cell is cast to String, so these table cells must hold strings.
			int maxRow = dialog.devicesTableModel.getRowCount();
			for (int i = 0; i < maxRow; i++) {
				loaderDevice = new LoaderDevice();
				loaderDevice.setLoaderNum(loader);
				loaderDevice.setInsert(true);
				String slot = (String) dialog.devicesTableModel.getValueAt(i,
						dialog.slotCol);
				loaderDevice.setSlot(slot);
				String devicePath = (String) dialog.devicesTableModel
						.getValueAt(i, dialog.devicePathCol);
				if ("".equals(devicePath))
					devicePath = "null";
				loaderDevice.setDevicePath(devicePath);
				loaderDeviceList.add(loaderDevice);
			}

			// insert loader Devices
			LoaderDevice[] loaderDevices = (LoaderDevice[]) loaderDeviceList
					.toArray(new LoaderDevice[loaderDeviceList.size()]);
			dialog.getDataAccess().removeAllLoaderDevices();
			dialog.getDataAccess().insertLoaderDevices(loaderDevices);
		}
		// Runs after every successful save and passes the actLoader value captured at the start.
		// The shell's output is logged at info level.
		SesamRemoteShell srs = new SesamRemoteShell(dialog.dbConnection);
		srs.makeCommandString("A", "configLoaders", originalLoader, "", "", "",
				"", "", "", "");
		dialog.sesamLogger.info(srs.callRemoteShel());

		dialog.getApply().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	void Delete_actionPerformed(ActionEvent e) {
		dialog.getDelete().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		dialog.treePanel.getSelectedNodeString();
		String selectedNode = dialog.treePanel.getSelectionPathNode()
				.getIconValue();
		boolean references = false;
		int count = 0;

		// Any drive that references this loader number sends the deletion to LoaderDelDialog for
		// the selected node instead of deleting here.
		String loaderNum = dialog.getLoaderID().getText();
		count = dialog.getDataAccess()
				.getHwDrivesCountByLoaderNum(loaderNum);
		if (count > 0) {
			references = true;
		}

		if (references) {
			LoaderDelDialog loaderDelDlg = new LoaderDelDialog(dialog.parent,
					selectedNode, dialog.dbConnection);
			loaderDelDlg.show();
		} else { // Loader noch nicht verwendet, kann geloescht werden
			String real = LocalStrings.getString("LoaderDialog.Button_Yes");
			String _false = LocalStrings.getString("LoaderDialog.Button_No");
			// Custom button text
			Object[] options = { real, _false };

			// The confirmation defaults to No, and its title combines the loader ID and name.
			int n = JXOptionPane
					.showOptionDialog(
							dialog.frame,
							LocalStrings
									.getString("LoaderDialog.Dialog_Do_you_really_want_to_delete_this_loader"),
							LocalStrings.getString("LoaderDialog.Dialog_Loader_")
									+ dialog.getLoaderID().getText()
									+ ": "
									+ dialog.getLoaderName().getText()
									+ LocalStrings
											.getString("LoaderDialog.Dialog_Delete"),
							JXOptionPane.YES_NO_OPTION,
							JXOptionPane.QUESTION_MESSAGE, null, options,
							_false);
			// Loader contents are deleted before the loader record. Then the tree node is removed
			// and the dialog is disposed directly rather than through doDisposeAction.
			if (n == JXOptionPane.YES_OPTION) {
				boolean success = dialog.getDataAccess().deleteLoaderContents(
						loaderNum);
				success = dialog.getDataAccess().deleteHwLoader(loaderNum);

				dialog.treePanel.removeCurrentNode();
				dialog.dispose();
			}
		}
		dialog.getDelete().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Cancel_actionPerformed(ActionEvent e) {
		dialog.doDisposeAction();
	}
}

/*
 * Handles the OK, Apply, Delete and Cancel buttons of a loader edit dialog, choosing the handler
 * by comparing the event source with each button. Apply copies the form into the dialog's hwLoader
 * object. For a new loader it first checks the license and the required fields and assigns the
 * next number. It then updates or inserts the record, mirrors the change in the tree, rewrites the
 * loader's directory list when the controller is the directory-disk label, and starts a loader
 * configuration run. OK runs Apply and closes the dialog only when Apply returns true. Delete
 * either opens LoaderDelDialog when drives still reference the loader, or asks for confirmation
 * and removes the loader's contents, its record and its tree node.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.ComponentLicCheck;
import de.dorrora.sesam.gui.client.LoaderDelDialog;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class LoaderActionListener implements ActionListener {
	/**
	 * Set once by the constructor; every handler reads and writes the buttons, fields, hwLoader,
	 * data access and tree panel of this dialog.
	 */
	LoaderDialogVE dialog;
	
	/**
	 * Localized label compared with the selected controller to decide whether Apply rewrites the
	 * directory list.
	 */
	private final String DIR_DISK = LocalStrings.getString("LoaderDialog.Label_Dir_disk");

	public LoaderActionListener(LoaderDialogVE dialog) {
		this.dialog = dialog;
	}

	/**
	 * Sources are compared by identity with the dialog's own buttons; an event from any other
	 * source does nothing.
	 */
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == dialog.getOk()){
			Ok_actionPerformed(event);
		} else if (object == dialog.getApply()){
			Apply_actionPerformed(event);
		}else if (object == dialog.getDelete()){
			Delete_actionPerformed(event);
		}else if (object == dialog.getCancel()){
			Cancel_actionPerformed(event);
		}
	}
	void Ok_actionPerformed(ActionEvent event){
		dialog.getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The dialog closes only when Apply returns true, so a failed save keeps the user's input
		// on screen.
		if (Apply_actionPerformed(event)) dialog.doDisposeAction();
		dialog.getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Copies every field into hwLoader, then saves it. Returns false without saving when a new
	 * loader is refused by the license check or has empty required fields, and false when the
	 * insert or update fails. Every exit resets the Apply cursor.
	 */
	boolean Apply_actionPerformed(ActionEvent event){
		// Read before any field is copied, so it holds the value the dialog was opened with, not
		// the number assigned below; this is the value passed to the configuration run at the end.
		String loaderNum = dialog.actLoader;
		
		dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String sLoaderName = dialog.getLoaderName().getText();
		// an empty name is stored as "null"
		if (sLoaderName == null || sLoaderName.length() == 0)
			sLoaderName = "null"; 
		dialog.hwLoader.setName(sLoaderName);
		
		
		dialog.hwLoader.setDevice(dialog.getDevice().getText());
		
		// client_id
		dialog.hwLoader.setClientId((String)dialog.getClientIDCB().getSelectedItem());
				    	  
		// barcode
		if(dialog.getBarcodeCB().getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes"))) dialog.hwLoader.setBarcode("1");
		else								  dialog.hwLoader.setBarcode("0");

		dialog.hwLoader.setLoadCmd(dialog.getLoadCmd().getText());
		
		dialog.hwLoader.setUnloadCmd(dialog.getTfUnloadCmd().getText());
		
		// As with the barcode, "1" is stored only when the selection equals the localized Yes
		// text; any other selection stores "0".
		if(dialog.getAutounloadCB().getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes"))) dialog.hwLoader.setAutounload("1");
		else                                  								  dialog.hwLoader.setAutounload("0");
					
		dialog.hwLoader.setHWLoaderType(dialog.getLoaderType().getText());

		dialog.hwLoader.setCtrl((String)dialog.getCtrlCB().getSelectedItem());
		dialog.hwLoader.setSlots(dialog.getSlots().getText());
		dialog.hwLoader.setPorts(dialog.getPorts().getText());
	
		// A null or empty actLoader marks a new loader; only then do the license check, number
		// assignment and required-field check run.
		if(dialog.actLoader == null || dialog.actLoader == "") {
			// Check if the number of newly defined loaders is exceeded by License check
			ComponentLicCheck clc = new ComponentLicCheck(); 
			if (! clc.licenseAllowsNewLoader (dialog.parent, dialog.dbConnection)) {
				dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
			
			String newLN = "";
			// The next number is the highest stored number plus one: a stored maximum of 7 gives
			// 8, and a result that does not parse as an integer counts as 0, giving 1.
			newLN = dialog.getDataAccess().getMaxLoaderNumFromHwLoaders();
			Integer ln;
			try {
				ln = new Integer(newLN);
			} catch (NumberFormatException e) {
				ln = new Integer(0);
			}
			int i = ln.intValue() + 1;
			ln = new Integer(i);
			// The new number is written to the ID field before validation, so it stays visible
			// even when the checks below return false.
			dialog.getLoaderID().setText(ln.toString());
			dialog.hwLoader.setLoaderNum(dialog.getLoaderID().getText());
			
			// Überprüfen, ob korrekte Daten eingegeben wurden
			String sDevice = dialog.getDevice().getText();
			String sClientID = (String) dialog.getClientIDCB().getSelectedItem();
			String sTyp = dialog.getLoaderType().getText();
			String sCtrl = (String) dialog.getCtrlCB().getSelectedItem();
			String sSlots = dialog.getSlots().getText();
			
			boolean bFailed = false;
			// Device, client ID, type, controller and slots must be non-empty; name, commands and
			// ports may be blank.
			if (sDevice.equals("") || sClientID == null || sClientID.equals("") || 
				sTyp.equals("") || sCtrl.equals("") || sSlots.equals("")) {
				bFailed = true;				
			}			
			
			if (bFailed) {
				JXOptionPane.showMessageDialog(
						dialog, 
						LocalStrings.getString("LoaderDialog.Dialog_Please_enter_all_input_fields"), 
						LocalStrings.getString("LoaderDialog.Dialog_New_loader"), 
						JXOptionPane.INFORMATION_MESSAGE);
				dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}		
		
		// The label is read after all fields are copied, so the tree shows the values just
		// entered.
		String stringForTree = dialog.hwLoader.getLoaderLabel();
		if(dialog.actLoader != null && dialog.actLoader != "") {
			// Existing loader: the number comes from the ID field, and the current node is
			// relabelled only after a successful update.
			dialog.hwLoader.setLoaderNum(dialog.getLoaderID().getText());
			boolean success = dialog.getDataAccess().updateHwLoader(dialog.hwLoader);
			if(success)	{
				dialog.treePanel.modifyCurrentNode(stringForTree, false);
			} else {
				dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		} else {
			// New loader: after a successful insert, a child node of type "loader" carrying the
			// new number is added under the selected node.
			boolean success = dialog.getDataAccess().insertHwLoader(dialog.hwLoader);
			if(success)
				dialog.treePanel.addObject(dialog.treePanel.getSelectionPathNode(),stringForTree, "loader", dialog.getLoaderID().getText());
			else {
				dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}

		// Update directories (if needed)
		if (dialog.hwLoader.getCtrl().equals(DIR_DISK)) {
			// Need to update related list of directories
			String loader = dialog.getLoaderID().getText();
			LoaderDevice loaderDevice = null;
			Vector<LoaderDevice> v = new Vector<LoaderDevice>();
			// Each table row becomes one LoaderDevice marked for insert, with slot from column 0
			// and path from column 1; an empty path is stored as "null", like an empty name.
			int maxRow = dialog.devicesTableModel.getRowCount();
			for (int i = 0; i < maxRow; i++) {
				loaderDevice = new LoaderDevice();

				loaderDevice.setLoaderNum(loader);
				loaderDevice.setInsert(true);
				
				// column 0: slot, column 1: device path
				String slot = (String) dialog.devicesTableModel.getValueAt(i, 0);
				loaderDevice.setSlot(slot);
				String devicePath = (String)dialog.devicesTableModel.getValueAt(i, 1); 
				if("".equals(devicePath)) devicePath = "null";											
				loaderDevice.setDevicePath(devicePath);							
	
				v.add(loaderDevice);
			}

			LoaderDevice[] loaderDevices = (LoaderDevice[]) (LoaderDevice[]) v.toArray(new LoaderDevice[v.size()]);

			// removeAllLoaderDevices runs before the insert, so the rows collected above are
			// written afterwards.
			dialog.getDataAccess().removeAllLoaderDevices();
			dialog.getDataAccess().insertLoaderDevices(loaderDevices);
		}

        // asynchronous
        boolean sync = false;
        ExeDataAccess access = new ExeDataAccess(dialog.dbConnection);
        // The flag passed is false, matching the asynchronous comment above.
        access.executeSMConfigLoaders(sync, SEPUtils.toLong(loaderNum));			

		dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// refresh the tree(s) of the active tab since loader data may have changed
        CenterArea.getInstance().refreshTreeOfActiveTab();
        // Returned only after a successful save; OK needs this to close the dialog.
        return true;
	}
	
	/**
	 * Drives assigned to the loader decide the path: with any, LoaderDelDialog is shown and
	 * nothing is deleted here; with none, a Yes/No prompt guards the deletion.
	 */
	void Delete_actionPerformed(ActionEvent event){
		dialog.getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		dialog.treePanel.getSelectedNodeString();
		// The selected node's icon value is what LoaderDelDialog receives.
		String iconValue = dialog.treePanel.getSelectionPathNode().getIconValue();		
		
		
         // Check if there are drives which belong to this loader  
		boolean references = false;
		int count = 0;
		String loaderNum = dialog.getLoaderID().getText();
		count = dialog.getDataAccess().getHwDrivesCountByLoaderNum(loaderNum);
		if(count > 0) references = true;
	      
	    if(references){
	       	LoaderDelDialog loaderDelDlg = new LoaderDelDialog(dialog.parent, iconValue, dialog.dbConnection);				
	        loaderDelDlg.show();
	    }
	    else {
	        // Get Yes/No-Buttons Values from LocalStrings	    	
			final String string1 = LocalStrings.getString("LoaderDialog.Button_Yes");
			final String string2 = LocalStrings.getString("LoaderDialog.Button_No");
			// No is given as the initially selected option of the prompt.
			Object[] options = {string1, string2};
			int n = -1;
			
			// Get confirmation string from LocalStrings
			n = JXOptionPane.showOptionDialog(dialog.frame,
					LocalStrings.getString("LoaderDialog.Dialog_Do_you_really_want_to_delete_this_loader"),
					LocalStrings.getString("LoaderDialog.Dialog_Loader_") + dialog.getLoaderID().getText() + ": " + dialog.getLoaderName().getText() + LocalStrings.getString("LoaderDialog.Dialog_Delete"),
					JXOptionPane.YES_NO_OPTION,
					JXOptionPane.QUESTION_MESSAGE,
					null,
					options,
					string2);
			
			// Contents are deleted before the loader record, then the tree node is removed and the
			// dialog disposed.
			if (n == JXOptionPane.YES_OPTION){
				boolean success = dialog.getDataAccess().deleteLoaderContents(loaderNum);
				
				success = dialog.getDataAccess().deleteHwLoader(loaderNum);
				
			    dialog.treePanel.removeCurrentNode();
				dialog.dispose();
			}
	    }
		// Reached on every path, including after LoaderDelDialog or a No answer.
		dialog.getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	void Cancel_actionPerformed(ActionEvent event){
		// Closes through doDisposeAction without copying or saving any field.
		dialog.doDisposeAction();
	}
	
}

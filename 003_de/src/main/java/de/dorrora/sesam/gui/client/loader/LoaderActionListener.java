/*
 * Handles the buttons of a LoaderDialogVE, working on that dialog's fields and widgets to save,
 * delete or close one hardware loader entry. Apply copies the form into the dialog's hwLoader. For
 * a new loader it first checks the license, assigns the next loader number and requires the
 * mandatory fields. It then inserts or updates the record, updates the tree node and runs the
 * remote configLoaders command. OK runs Apply and closes only if Apply returned true. Delete
 * either shows the drives that still use the loader or, after confirmation, removes the loader's
 * data, its tree node and the dialog.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.ComponentLicCheck;
import de.dorrora.sesam.gui.client.LoaderDelDialog;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LoaderActionListener implements ActionListener {

    /**
     * Every handler reads and writes this dialog's state (actLoader, changed, hwLoader,
     * treePanel), so the listener must be registered on that same dialog's buttons.
     */
    LoaderDialogVE dialog;

    public LoaderActionListener(LoaderDialogVE dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Matches the source by identity against the dialog's four buttons; events from any other
        // source are ignored.
        Object object = event.getSource();
        if (object == dialog.getOk())
            Ok_actionPerformed(event);
        else if (object == dialog.getApply())
            Apply_actionPerformed(event);
        else if (object == dialog.getDelete())
            Delete_actionPerformed(event);
        else if (object == dialog.getCancel())
            Cancel_actionPerformed(event);
    }

    /**
     * Applies the changes and closes the dialog if applying was successful.
     * 
     * @param event
     */
    void Ok_actionPerformed(ActionEvent event) {
        // The wait cursor goes on the OK button only; Apply sets and restores its own cursor on
        // the Apply button. This one is restored whether or not Apply succeeded.
        dialog.getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // if call onto <code>Apply_actionPerformed</code> was successful, call <code>doDisposeAction</code>
        if (Apply_actionPerformed(event)) {
            dialog.doDisposeAction();
        }
        dialog.getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Saves the loader and reconfigures the loaders.
     * 
     * @param event
     * @return true if call was successful, else false (show the warning in method)
     */
    boolean Apply_actionPerformed(ActionEvent event) {
        // Captured before any saving, so configLoaders always receives the loader key the dialog
        // was opened with, even for a new loader.
        String actLoader = dialog.actLoader;
        // Nothing was edited, so nothing is saved: only the loaders are reconfigured and true is
        // returned, letting OK close the dialog.
        if (!dialog.changed) {
            dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // reconfigure loaders
            SesamRemoteShell srs = new SesamRemoteShell(dialog.dbConnection);
            srs.makeCommandString("A", "configLoaders", actLoader, "", "", "", "", "", "", "");
            dialog.sesamLogger.info(srs.callRemoteShel());

            dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return true;
        }

        dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        String sLoaderName = dialog.getLoaderName().getText();
        // A blank name is stored as the literal text "null".
        if (sLoaderName == null || sLoaderName.length() == 0) {
            sLoaderName = "null";
        }
        dialog.hwLoader.setName(sLoaderName);
        dialog.hwLoader.setDevice(dialog.getDevice().getText());
        dialog.hwLoader.setClientId((String) dialog.getClientIDCB().getSelectedItem());
        // Only the localized Yes entry maps to "1"; any other selection stores "0". The same rule
        // applies to autounload below.
        if (dialog.getBarcodeCB().getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes")))
            dialog.hwLoader.setBarcode("1");
        else
            dialog.hwLoader.setBarcode("0");
        if (dialog.getAutounloadCB().getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes")))
            dialog.hwLoader.setAutounload("1");
        else
            dialog.hwLoader.setAutounload("0");
        dialog.hwLoader.setTyp(dialog.getType_2().getText());
        dialog.hwLoader.setCtrl(dialog.getCtrl().getText());
        dialog.hwLoader.setSlots(dialog.getSlots().getText());

        //
        // new loader
        // check license first
        // *****************
        if (dialog.actLoader == null || dialog.actLoader == "") {
            ComponentLicCheck clc = new ComponentLicCheck();
            // A denied license returns false before anything is saved, so OK leaves the dialog
            // open.
            if (!clc.licenseAllowsNewLoader(dialog.parent, dialog.dbConnection)) {
                dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false; // === permission denied ===
            }

            // calculate next number
            Integer ln;
            String newLN = "";
            newLN = dialog.getDataAccess().getMaxLoaderNumFromHwLoaders();
            
            // The next number is the current maximum plus one, e.g. "7" gives 8. A null or
            // non-numeric maximum fails parsing and falls back to 0, giving 1.
            try {
                ln = new Integer(newLN);
            } catch (NumberFormatException e) {
                ln = new Integer(0);
            }
            int i = ln.intValue();
            i++;
            ln = new Integer(i);
            // The new number is written into the ID field and hwLoader before validation, so a
            // failed attempt still leaves it displayed.
            dialog.getLoaderID().setText(ln.toString());
            dialog.hwLoader.setLoaderNum(dialog.getLoaderID().getText());

            // **************************
            // check mandatory fields
            // **************************
            String sDevice, sClientID, sTyp, sCtrl,sSlots;
            sDevice = dialog.getDevice().getText();
            sClientID = (String) dialog.getClientIDCB().getSelectedItem();
            sTyp = dialog.getType_2().getText();
            sCtrl = dialog.getCtrl().getText();
            sSlots = dialog.getSlots().getText();

            // The checks stop at the first empty field among device, client, type, control and
            // slots. The name is not checked here because it was defaulted above.
            boolean bFailed = false;
            if (sDevice.equals("")) {
                bFailed = true;
            } else if (sClientID == null || sClientID.equals("")) {
                bFailed = true;
            } else if (sTyp.equals("")) {
                bFailed = true;
            } else if (sCtrl.equals("")) {
                bFailed = true;
            }else if (sSlots.equals("")) {
                bFailed = true;
            }

            // Validation fails only after the form values were copied into hwLoader, so the object
            // keeps them for the next attempt.
            if (bFailed) {
                JXOptionPane.showMessageDialog(dialog,
                        LocalStrings.getString("LoaderDialog.Dialog_Please_enter_all_input_fields"),
                        LocalStrings.getString("LoaderDialog.Dialog_New_loader"), JXOptionPane.INFORMATION_MESSAGE);
                dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
        }

        // ***************************
        // now save the loader
        // ***************************

        String stringForTree = dialog.hwLoader.getLoaderLabel();
        // A new loader is inserted and added as a "loader" child of the selected tree node. An
        // existing one is updated under the ID shown in the form, and the current node is
        // relabelled.
        if (dialog.actLoader == null || dialog.actLoader == "") {
            dialog.getDataAccess().insertHwLoader(dialog.hwLoader);

            dialog.treePanel.addObject(dialog.treePanel.getSelectionPathNode(), stringForTree, "loader",
                    dialog.getLoaderID().getText());
        } else {
            dialog.hwLoader.setLoaderNum(dialog.getLoaderID().getText());
            dialog.getDataAccess().updateHwLoader(dialog.hwLoader);
            dialog.treePanel.modifyCurrentNode(stringForTree, false);
        }
        // reconfigure loaders
        SesamRemoteShell srs = new SesamRemoteShell(dialog.dbConnection);
        // Reconfiguration runs only after the save. Its remote shell output is written to the log
        // at info level.
        srs.makeCommandString("A", "configLoaders", actLoader, "", "", "", "", "", "", "");
        dialog.sesamLogger.info(srs.callRemoteShel());

        dialog.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
    }

    void Delete_actionPerformed(ActionEvent event) {
        dialog.getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.treePanel.getSelectedNodeString();

        String delNodeString = dialog.treePanel.getSelectionPathNode().getIconValue();

        //
        // check if there are drives connected to the loader
        //
        boolean references;
        int count=0;
        String loaderNum = dialog.getLoaderID().getText();
        // Counts the drives whose loader number equals the form's ID. Any count above zero shows
        // the referencing list instead of deleting.
        count = dialog.getDataAccess().getHwDrivesCountByLoaderNum(loaderNum);
        if ( references = count > 0 ) {
            // ************************************************
            // drive references loader; show list of references
            // ************************************************

            LoaderDelDialog loaderDelDlg = new LoaderDelDialog(dialog.parent, delNodeString, dialog.dbConnection);
            loaderDelDlg.show();

        } else {
            // **********************************
            // drive does not reference loader
            // **********************************

            String string1 = LocalStrings.getString("LoaderDialog.Button_Yes");
            String string2 = LocalStrings.getString("LoaderDialog.Button_No");
            Object[] options = { string1, string2 };
            // Asks with localized Yes/No buttons, with No as the default. The title combines the
            // loader's ID and name.
            int n = JXOptionPane.showOptionDialog(
                    dialog.frame,
                    LocalStrings.getString("LoaderDialog.Dialog_Do_you_really_want_to_delete_this_loader"),
                    LocalStrings.getString("LoaderDialog.Dialog_Loader_") + dialog.getLoaderID().getText() + ": "
                            + dialog.getLoaderName().getText() + LocalStrings.getString("LoaderDialog.Dialog_Delete"),
                    JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null,
                    //do not use a custom Icon
                    options, //the titles of buttons
                    string2); //default button title
            if (n == JXOptionPane.YES_OPTION) {
                boolean success;
            	// The loader's contents are deleted before the loader row itself. The tree node is
            	// then removed and the dialog disposed.
            	success = dialog.getDataAccess().deleteLoaderContents(loaderNum);
                success = dialog.getDataAccess().deleteHwLoader(loaderNum);
                dialog.treePanel.removeCurrentNode();

                dialog.dispose();
            }
        }
        // Restored even when the dialog has just been disposed.
        dialog.getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void Cancel_actionPerformed(ActionEvent event) {
        // Closes without saving or reconfiguring anything.
        dialog.doDisposeAction();
    }

}

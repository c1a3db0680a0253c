/*
 * Turns clicks on the loader dialog's OK, Apply, Delete and Cancel buttons into saving, deleting
 * or closing the hardware loader the dialog edits. Apply copies every form field into the dialog's
 * shared hwLoader, checks write permission, and for a new loader also checks the license and the
 * required fields. It then rebuilds the device list from the devices table, inserts or updates the
 * loader, and saves the ACL panel. OK reuses Apply and closes the dialog only when Apply returns
 * true. All state (hwLoader, actLoader, the table model, the connection) lives on the dialog, so
 * the listener holds no data of its own.
 */
package de.dorrora.sesam.gui.client.loader.dialogs;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LoaderLicenseCheck;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.type.LoaderCtrlType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Handle the action listeners.
 * 
 * 
 */

public class LoaderActionListener implements ActionListener {

    /**
     * Owning dialog; its hwLoader and actLoader fields are read and replaced here, so they change
     * while the dialog is open.
     */
    LoaderDialogVE dialog;

    /**
     * <p>
     * Constructor for LoaderActionListener.
     * </p>
     * 
     * @param dialog a {@link de.dorrora.sesam.gui.client.loader.dialogs.LoaderDialogVE} object.
     */
    public LoaderActionListener(final LoaderDialogVE dialog) {
        assert dialog != null;
        this.dialog = dialog;
    }

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(final ActionEvent event) {
        Object object = event.getSource();
        // Events without a source are ignored, as are sources that match none of the four buttons.
        if (object == null) {
            return;
        } else if (object.equals(dialog.getButtonPanel().getButtonOk())) {
            Ok_actionPerformed(event);
        }
        else if (object.equals(dialog.getButtonPanel().getButtonApply())) {
            Apply_actionPerformed(event);
        }
        else if (object.equals(dialog.getButtonPanel().getButtonDelete())) {
            Delete_actionPerformed(event);
        }
        else if (object.equals(dialog.getButtonPanel().getButtonCancel())) {
            Cancel_actionPerformed(event);
        }
    }

    /**
     * The wait cursor is reset afterwards whether or not Apply succeeded; the dialog closes only
     * when Apply returns true.
     */
    void Ok_actionPerformed(final ActionEvent event) {
        dialog.getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (Apply_actionPerformed(event)) {
            dialog.doDisposeAction();
        }
        dialog.getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns false only when a new loader is refused by the license check or lacks required
     * input. It returns true after a save and also after the access-denied message, so OK then
     * closes the dialog without saving. The finally block resets the cursor on every exit, but
     * early returns and exceptions skip the tree refresh at the end.
     */
    boolean Apply_actionPerformed(final ActionEvent event_) {
        assert dialog.hwLoader != null;
        dialog.getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            String sLoaderName = dialog.getLoaderPanel().getLoaderName().getText();
            // An empty name is stored as null rather than as an empty string.
            if (sLoaderName == null || sLoaderName.length() == 0) {
                sLoaderName = null;
            }
            dialog.hwLoader.setName(sLoaderName);
            dialog.hwLoader.setDevice(dialog.getLoaderPanel().getDevice().getText());
            dialog.hwLoader
                    .setClientId(dialog.getLoaderPanel().getClientCB().getSelected() != null
                            ? ((Clients) dialog.getLoaderPanel().getClientCB().getSelected()).getId()
                            : null);
            // Barcode is true only when the selected item equals the localized "Yes" label; any
            // other item gives false.
            dialog.hwLoader
                    .setBarcode(I18n.get("Label.Yes")
                            .equals(dialog.getLoaderPanel().getBarcodeCB().getSelectedItem()));
            dialog.hwLoader.setLoadCmd(dialog.getLoaderPanel().getLoadCmd().getText());
            dialog.hwLoader.setUnloadCmd(dialog.getLoaderPanel().getTfUnloadCmd().getText());
            dialog.hwLoader.setAutounload(I18n.get("Label.Yes").equals(
                    dialog.getLoaderPanel().getAutounloadCB().getSelectedItem()));
            dialog.hwLoader.setLoaderType(dialog.getLoaderPanel().getLoaderType().getText());
            dialog.hwLoader.setCtrl((LoaderCtrlType) dialog.getLoaderPanel().getCtrlCB().getSelected());
            dialog.hwLoader.setSlots(SEPUtils.toLong(dialog.getLoaderPanel().getSlots().getText()));
            dialog.hwLoader.setPorts(SEPUtils.toLong(dialog.getLoaderPanel().getPorts().getText()));

            // Verify whether we are allowed to write the loader
            boolean canWrite = true;
            // If the permission check throws ServiceException, canWrite keeps its initial true and
            // the save goes on.
            try {
                canWrite = dialog.getDataAccess().getAclsDao()
                        .canWrite((IAclEntity) dialog.getEntity(), dialog.getObjectOrigin());
            } catch (ServiceException ex) {
            }
            if (!canWrite) {
                JXOptionPane.showMessageDialog(dialog,
                        I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Update"), I18n.get("Acl.Object.Loader"),
                                StringUtils.isNotBlank(sLoaderName) ? sLoaderName : String.valueOf(dialog.hwLoader.getId())),
                        I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
                return true;
            }

            // A null actLoader means the loader has not been inserted yet, so only new loaders
            // pass the license and input checks.
            if (dialog.actLoader == null) {
                // If a new Loader is to be added, check, whether the License allows that.
                LoaderLicenseCheck clc = new LoaderLicenseCheck();
                if (!clc.licenseAllowsNewLoader(null, dialog.connection)) {
                    // No License, view error
                    return false;
                }
                dialog.getLoaderPanel().getLoaderID().setText(String.valueOf(dialog.hwLoader.getId()));
                // Check for Null Values when adding new
                String sDevice = dialog.getLoaderPanel().getDevice().getText();
                Clients client = (Clients) dialog.getLoaderPanel().getClientCB().getSelected();
                String sTyp = dialog.getLoaderPanel().getLoaderType().getText();
                LoaderCtrlType ctrl = (LoaderCtrlType) dialog.getLoaderPanel().getCtrlCB().getSelected();
                String sSlots = dialog.getLoaderPanel().getSlots().getText();
                boolean bFailed = false;
                // Device, client, type, control type and slots must all be filled; any one of them
                // empty blocks the insert.
                if (sDevice.equals("") || client == null || sTyp.equals("") || ctrl == null || sSlots.equals("")) {
                    bFailed = true;
                }
                if (bFailed) {
                    JXOptionPane.showMessageDialog(dialog, I18n.get("Message.InputMissing"),
                            I18n.get("LoaderDialog.Dialog.NewLoader"), JXOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            }

            // Insert or update devices depending on control type
            if (dialog.hwLoader.getCtrl() == LoaderCtrlType.DIR_DISK) {
                // For a new loader actLoader is still null here, so each device row gets a null
                // loader ID.
                Long loader = dialog.actLoader;
                LoaderDevices loaderDevice = null;
                List<LoaderDevices> loaderDeviceList = new ArrayList<>();
                // read data in table
                int maxRow = dialog.devicesTableModel.getRowCount();
                for (int i = 0; i < maxRow; i++) {
                    loaderDevice = new LoaderDevices();
                    loaderDevice.setLoader(loader);
                    String slotText = (String) dialog.devicesTableModel.getValueAt(i, 0);
                    // Column 0 must hold a numeric slot; text like "3" gives 3, while non-numeric
                    // text throws NumberFormatException out of Apply.
                    loaderDevice.setSlot(Long.parseLong(slotText));
                    String devicePath = (String) dialog.devicesTableModel.getValueAt(i, 1);
                    if ("".equals(devicePath)) {
                        devicePath = null;
                    }
                    loaderDevice.setDevicePath(devicePath);
                    loaderDeviceList.add(loaderDevice);
                }
                dialog.hwLoader.setLoaderDevices(!loaderDeviceList.isEmpty() ? loaderDeviceList : null);
            } else {
                dialog.hwLoader.setLoaderDevices(null);
            }

            // Write Loader data
            /*
             * Either insert or update, depending on whether actLoader is already set. It also shows the ID field in the
             * Dialog
             */
            if (dialog.actLoader == null) {
                // The insert result replaces hwLoader; when it is non-null, its ID goes into
                // actLoader, so the next Apply takes the update branch.
                if ((dialog.hwLoader = dialog.getDataAccess().insertHwLoader(dialog.hwLoader)) != null) {
                    dialog.actLoader = dialog.hwLoader.getId();
                    dialog.getLoaderPanel().getLoaderID().setText(String.valueOf(dialog.actLoader));
                }
            } else {
                // For updates the ID is taken from the ID text field rather than from hwLoader.
                dialog.hwLoader.setId(SEPUtils.toLong(dialog.getLoaderPanel().getLoaderID().getText()));
                dialog.getDataAccess().updateHwLoader(dialog.hwLoader);
            }
            // save ACLs
            dialog.aclPanel.save();
        } finally {
            dialog.getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        // Reached only when the try block finishes without returning, so only after a successful
        // save.
        CenterArea.getInstance().refreshTreeOfActiveTab();
        return true;
    }

    void Delete_actionPerformed(final ActionEvent event_) {
        dialog.getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The loader is fetched again by the ID shown in the dialog; a non-numeric ID field makes
        // Long.valueOf throw.
        HwLoaders loader = dialog.connection.getAccess()
                .getHwLoader(Long.valueOf(dialog.getLoaderPanel().getLoaderID().getText()));
        DeleteDialog deleteDialog = new DeleteDialog(dialog, loader, dialog.connection, null);
        deleteDialog.setVisible(true);
        // The editing dialog is closed only when the delete dialog did not report cancellation;
        // the tree is refreshed in either case.
        if (!deleteDialog.isCancelled()) {
            dialog.dispose();
        }
        dialog.getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        CenterArea.getInstance().refreshTreeOfActiveTab();
    }

    void Cancel_actionPerformed(final ActionEvent event) {
        // Cancel closes the dialog the same way OK does, without writing anything.
        dialog.doDisposeAction();
    }
}

/*
 * Modal dialog where the user picks a data store and one of its drives, then starts a purge,
 * cleanup or recover action on that drive, according to the DriveActionType passed in. The
 * constructor builds the panel and buttons and wires three inner listeners. The data store list is
 * loaded from the window-opened handler, not in the constructor. Choosing a data store reloads its
 * drives from the server. OK sends the chosen drive id and the action type through the RMI data
 * access, shows a short notice and closes, saving the bounds on the way out.
 */
package de.dorrora.sesam.gui.client.datastores.dialogs;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponent;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("rawtypes")
public class DataStoreActionDialog extends JDialog {

    private static final long serialVersionUID = 444948019673231760L;

    /**
     * The PURGE default is always replaced by the constructor argument, and this value drives the
     * title, note text, OK label and the action sent.
     */
    private DriveActionType type = DriveActionType.PURGE;
    private final String dataStoreName;
    private final LocalDBConns connection;

    /**
     * One listener instance per event kind; each inner class dispatches on the event source
     * instead of using a separate listener per component.
     */
    private SymItem symItem = new SymItem();
    private SymAction symAction = new SymAction();
    private SymWindow symWindow = new SymWindow();

    private DataStoreActionPanel dataStoreActionPanel;
    /**
     * Kept so the inner listener classes can pass the dialog itself as parent of the timed notice.
     */
    private DataStoreActionDialog dialogInstance;
    private JPanel buttonPanel;
    private JCancelButton buttonCancel;
    private JButton buttonOK;
    /**
     * Checked in fillDialog to filter out data stores whose deletion is running; a null owner
     * gives the dialog no parent frame.
     */
    private final DockableCenterPanel<?, ?> owner;

    /**
     * Create the dialog.
     */
    public DataStoreActionDialog(final DockableCenterPanel<?, ?> owner, final String dataStoreName, final LocalDBConns connection, final DriveActionType type) {
        // The dialog is parented to the owner's frame so application modality and placement refer
        // to it.
        super(owner != null ? owner.getParentFrame() : null);
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setMinimumSize(new Dimension(480, 360));
        setPreferredSize(new Dimension(520, 360));
        this.owner = owner;
        this.type = type;
        this.dataStoreName = dataStoreName;
        this.dialogInstance = this;
        this.connection = connection;
        initComponents();

        addWindowListener(symWindow);
        getDataStoreActionPanel().getCbDataStoreName().addItemListener(symItem);
        getDataStoreActionPanel().getCbDrives().addItemListener(symItem);
        getButtonOK().addActionListener(symAction);
        getButtonCancel().addActionListener(symAction);

        // Reuses the bounds stored by Placer.saveBounds from an earlier close if there are any,
        // otherwise centers the dialog.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }
    }

    /**
     * Initialize the contents of the dialog.
     */
    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(getDataStoreActionPanel(), BorderLayout.CENTER);
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Created lazily because initComponents and several listeners reach the panel through this
     * getter.
     */
    private DataStoreActionPanel getDataStoreActionPanel() {
        if (dataStoreActionPanel == null) {
            dataStoreActionPanel = new DataStoreActionPanel();
            dataStoreActionPanel.setPreferredSize(new Dimension(520, 360));
        }
        return dataStoreActionPanel;
    }

    /**
     * Yields null when no connection was given; fillDialog, fillCBDrives and the OK handler call
     * it directly.
     */
    private RMIDataAccess getDataAccess() {
        return connection != null ? connection.getAccess() : null;
    }

    private class SymWindow extends WindowAdapter {
        @Override
        public void windowOpened(final WindowEvent e) {
            windowOpened_ActionPerformed(e);
        }
    }

    /**
     * Public entry that fills the dialog, reached from SymWindow once the window is first shown.
     */
    public void windowOpened_ActionPerformed(final WindowEvent e) {
        fillDialog();
    }

    /**
     * Sets title, name and note for the action type, loads data stores, preselects one, and loads
     * its drives unless the action is RECOVER.
     */
    private void fillDialog() {
        if (DriveActionType.PURGE.equals(type)) {
            setTitle(I18n.get("DataStoreActionDialog.Title.Purge"));
            setName(I18n.get("DataStoreActionDialog.Title.Purge"));
            getDataStoreActionPanel().setMessage(I18n.get("DataStoreActionDialog.Note.Purge"), ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
        } else if (DriveActionType.CLEANUP.equals(type)) {
            setTitle(I18n.get("DataStoreActionDialog.Title.Cleanup"));
            setName(I18n.get("DataStoreActionDialog.Title.Cleanup"));
            getDataStoreActionPanel().setMessage(I18n.get("DataStoreActionDialog.Note.Cleanup"), ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
        } else if (DriveActionType.RECOVER.equals(type)) {
            setTitle(I18n.get("DataStoreActionDialog.Title.Recover"));
            setName(I18n.get("DataStoreActionDialog.Title.Recover"));
            getDataStoreActionPanel().setMessage(I18n.get("DataStoreActionDialog.Note.Recover"), ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
            // For RECOVER the drive list stays disabled and is not filled here.
            getDataStoreActionPanel().getCbDrives().setEnabled(false);
        }

        List<DataStores> dataStores = getDataAccess().getDataStores();
        // Filtering happens only when the owner is a data stores component: entries with blank
        // names and entries whose delete is in progress are dropped. Any other owner gets the full
        // server list.
        if (CollectionUtils.isNotEmpty(dataStores) && owner instanceof AbstractDatastoresComponent) {
            dataStores = dataStores.stream()
                .filter(d -> StringUtils.isNotBlank(d.getName()))
                .filter(d -> !((AbstractDatastoresComponent)owner).isDatastoreDeleteInProgress(d.getName()))
                .collect(Collectors.toList());
        }
        getDataStoreActionPanel().getCbDataStoreName().setItems(dataStores);

        // With a name passed in that store is preselected; otherwise the first entry is. An empty
        // or null list selects nothing.
        if (CollectionUtils.isNotEmpty(dataStores)) {
            if (StringUtils.isNotBlank(dataStoreName)) {
                getDataStoreActionPanel().getCbDataStoreName().setSelectedItem(dataStoreName);
            } else {
                getDataStoreActionPanel().getCbDataStoreName().setSelectedIndex(0);
            }
        }
        // Drives are only loaded if a data store ended up selected.
        DataStores ds = getDataStoreActionPanel().getCbDataStoreName().getSelected();
        if (ds != null && !DriveActionType.RECOVER.equals(type)) {
            fillCBDrives(ds);
        }
    }

    /**
     * Saves the current bounds before disposing so the next dialog opens at the same place.
     */
    protected void doDisposeAction() {
        Placer.saveBounds(this);
        dispose();
    }

    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(final ItemEvent ie) {
            Object obj = ie.getSource();
            // Only selections in the data store box count; deselect events and drive box events
            // are ignored, and the action type is not checked.
            if (ie.getStateChange() == ItemEvent.SELECTED && getDataStoreActionPanel().getCbDataStoreName().equals(obj)) {
                // Deferred to the event queue so the drive reload runs after the combo box has
                // finished updating its selection.
                SwingUtilities.invokeLater(() -> {
                    dataStoreNameChanged_actionPerformed(ie);
                });
            }
        }

        private void dataStoreNameChanged_actionPerformed(final ItemEvent ie) {
            DataStores ds = getDataStoreActionPanel().getCbDataStoreName().getSelected();
            if (ds != null) {
                fillCBDrives(ds);
            }
        }
    }

    /**
     * Rebuilds the drive list for the given store: clears it, adds a blank deselect entry with id
     * -1, then the server's drives, selecting the first real drive. If the server returns no
     * drives only the blank entry remains.
     */
    private void fillCBDrives(final DataStores ds) {
        HwDrivesFilter filter = new HwDrivesFilter();
        filter.setDataStore(ds.getName());
        List<HwDrives> driveNums = getDataAccess().filterHwDrives(filter);
        getDataStoreActionPanel().getCbDrives().model().clear();
        getDataStoreActionPanel().getCbDrives().model().addDeselectEntry(new HwDrives(Long.valueOf(-1L)), "");
        if (CollectionUtils.isNotEmpty(driveNums)) {
            getDataStoreActionPanel().getCbDrives().setItems(driveNums);
            getDataStoreActionPanel().getCbDrives().setSelectedItem(driveNums.get(0));
        }
    }

    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent event) {
            Object obj = event.getSource();
            if (obj == getButtonOK()) {
                ok_ActionPerformed();
            } else if (obj == getButtonCancel()) {
                doDisposeAction();
            }
        }

        /**
         * Picks the action word used in the I18n keys; for example CLEANUP yields the title key
         * "DataStoreActionDialog.Title.StartCleanup", filled with the data store name.
         */
        private void ok_ActionPerformed() {
            String action = "Purge";
            if (DriveActionType.CLEANUP.equals(type)) {
                action = "Cleanup";
            } else if (DriveActionType.RECOVER.equals(type)) {
                action = "Recover";
            }

            String dataStoreName = (String) getDataStoreActionPanel().getCbDataStoreName().getSelectedItem();
            String title = I18n.get("DataStoreActionDialog.Title.Start" + action, dataStoreName);

            HwDrives drive = getDataStoreActionPanel().getCbDrives().getSelected();
            // The id -1 belongs to the blank deselect entry from fillCBDrives, so choosing it, or
            // having no selection, gives the warning instead of running the action.
            if (drive != null && drive.getId() != null && !Long.valueOf(-1L).equals(drive.getId())) {
                try {
                    getDataAccess().getHwDrivesDao().execute(drive.getId(), type);
                } catch (ServiceException e) {
                    ExceptionHandler.handleException(e);
                    // On a service failure the error is shown and the dialog stays open so the
                    // user can retry or cancel.
                    return;
                }

                String message = I18n.get("DataStoreActionDialog.Message.Start" + action, dataStoreName);
                TimedJOptionPane.showTimeoutDialog(dialogInstance, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, 3);

                // The dialog closes only after the action was sent and the notice was shown.
                doDisposeAction();
            } else {
                JXOptionPane.showMessageDialog(null, I18n.get("DataStoreActionDialog.Message.DriveNotSet"), title, JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * OK and Cancel are right-aligned with 5-pixel gaps.
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = UIFactory.createJPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
            buttonPanel.add(getButtonOK());
            buttonPanel.add(getButtonCancel());
        }
        return buttonPanel;
    }

    public JCancelButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = UIFactory.createCancelButton();
        }
        return buttonCancel;
    }

    /**
     * The OK button text names the action; a type outside the three known values keeps the factory
     * default text.
     */
    private JButton getButtonOK() {
        if (buttonOK == null) {
            buttonOK = UIFactory.createOkButton();
            if (DriveActionType.CLEANUP.equals(type)) {
                buttonOK.setText(I18n.get("Button.Cleanup"));
            } else if (DriveActionType.PURGE.equals(type)) {
                buttonOK.setText(I18n.get("Button.Purge"));
            } else if (DriveActionType.RECOVER.equals(type)) {
                buttonOK.setText(I18n.get("Button.Recover"));
            }
        }
        return buttonOK;
    }
}

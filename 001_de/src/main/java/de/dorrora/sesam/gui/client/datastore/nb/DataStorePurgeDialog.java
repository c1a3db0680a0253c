/*
 * A modal dialog that starts a purge of a chosen data store on a chosen drive. The full
 * constructor wires listeners and restores or centers the bounds, but loads no data. Only when the
 * window opens are the combo models attached and filled through a lazily created
 * DataStoreDataAccess. Picking a data store reloads its drive numbers. The Purge button runs the
 * purge through ExeDataAccess, shows a short confirmation and closes, saving the bounds.
 */
package de.dorrora.sesam.gui.client.datastore.nb;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.DataStoreDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class DataStorePurgeDialog extends JDialog {

    private static final long serialVersionUID = 444948019673231760L;
    private String _dataStoreName;
    private LocalDBConns _dbConnection;
    private DataStoreDataAccess dataAccess;
    private StringComboBoxModel modelCBDataStore = new StringComboBoxModel();
    private StringComboBoxModel modelCBDriveNums = new StringComboBoxModel();
    private SymItem symItem = new SymItem();
    private SymAction symAction = new SymAction();
    private SymWindow symWindow = new SymWindow();
    private DataStorePurgeNB dataStorePurgeNB1;

    /**
     * Builds only the embedded form and layout, with no listeners or connection; main uses it this
     * way, while the three-argument constructor adds the wiring on top.
     */
    public DataStorePurgeDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * The name is only a preferred preselection; it is used in fillDialog, which runs once the
     * window opens, after the connection has been set here.
     */
    public DataStorePurgeDialog(Frame parent, String name, LocalDBConns dbConnection) {
        this(parent, true);
        setTitle(LocalStrings.getString("DataStorePurgeDialog.Title_start_purge")); //$NON-NLS-1$
        setName(LocalStrings.getString("DataStorePurgeDialog.Title_start_purge")); //$NON-NLS-1$
        setServersConnection(dbConnection);

        addWindowListener(symWindow);

        dataStorePurgeNB1.getCbDataStoreName().addItemListener(symItem);
        dataStorePurgeNB1.getCbDriveNum().addItemListener(symItem);

        dataStorePurgeNB1.getButtonPurge().addActionListener(symAction);
        dataStorePurgeNB1.getButtonCancel1().addActionListener(symAction);

        _dataStoreName = name;
        // Reuses bounds saved by an earlier doDisposeAction when there are any; otherwise the
        // dialog is centered.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
    }

    /**
     * Center dialog on screen.
     *
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Splits the free space evenly: on a 1920x1080 screen a 300x200 dialog lands at (810,
        // 440).
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    public void setServersConnection(LocalDBConns dbConnection) {
        this._dbConnection = dbConnection;
    }

    public LocalDBConns getServerConnection() {
        return _dbConnection;
    }

    /**
     * Created on first use with whatever connection is set at that moment; a later
     * setServersConnection does not replace an access object that already exists.
     */
    private DataStoreDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = new DataStoreDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    /**
     * Data loading waits for the window to open, so the dialog appears before the data store names
     * are fetched.
     */
    class SymWindow extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent e) {
            DataStorePurgeDialog.this.windowOpened_ActionPerformed(e);
        }
    }

    public void windowOpened_ActionPerformed(WindowEvent e) {
        init();
        fillDialog();
    }

    private void init() {
        // The models must be attached before fillDialog fills them, or the combo boxes would still
        // show their old models.
        dataStorePurgeNB1.getCbDataStoreName().setModel(modelCBDataStore);
        dataStorePurgeNB1.getCbDriveNum().setModel(modelCBDriveNums);
    }

    /**
     * With no data store names, or a null array, nothing is selected, and drive numbers load only
     * if a name came in through the constructor.
     */
    private void fillDialog() {
        String[] dataStoreNames = getDataAccess().getDataStoreNames();
        modelCBDataStore.setItems(dataStoreNames);
        if (dataStoreNames  != null && dataStoreNames.length > 0) {
            // A name passed to the constructor is preselected; otherwise the first entry in the
            // list is selected.
            if ( _dataStoreName != null && _dataStoreName.length() > 0) {
                dataStorePurgeNB1.getCbDataStoreName().setSelectedItem(_dataStoreName);
            } else {
                dataStorePurgeNB1.getCbDataStoreName().setSelectedIndex(0);
            }
            _dataStoreName = dataStoreNames[0];
        }
        if (_dataStoreName != null) {
            fillCBDriveNums();
        }
    }

	protected void doDisposeAction() {
        try {
            // Bounds are saved before disposing so that the constructor's Placer.retrieveBounds
            // can restore them the next time the dialog opens.
            Placer.saveBounds(this);
            this.dispose();
        }
        catch(Exception ex) {}
    }

    class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent ie) {
            Object obj = ie.getSource();
            // Each selection change also fires a DESELECTED event for the old item, and this check
            // ignores it, so the drive list reloads once per change; choosing a drive number does
            // nothing here.
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                if (obj == DataStorePurgeDialog.this.dataStorePurgeNB1.getCbDataStoreName()) {
                    dataStoreNameChanged_actionPerformed(ie);
                } else if (obj == DataStorePurgeDialog.this.dataStorePurgeNB1.getCbDriveNum()) {

                }
            }
        }

        private void dataStoreNameChanged_actionPerformed(ItemEvent ie) {
            // The selection becomes the current name, and a null selection leaves the drive list
            // unchanged.
            DataStorePurgeDialog.this._dataStoreName = (String) DataStorePurgeDialog.this.dataStorePurgeNB1.getCbDataStoreName().getSelectedItem();
            if (DataStorePurgeDialog.this._dataStoreName != null) {
                fillCBDriveNums();
            }
        }
    }

    private void fillCBDriveNums() {
        // Rebuilds the drive list from scratch for whichever data store is selected in the combo
        // box.
        modelCBDriveNums.clear();
        String elem = (String)dataStorePurgeNB1.getCbDataStoreName().getSelectedItem();
        String[] driveNums = getDataAccess().getDriveNumsByDataStore(elem);

        // add empty string
        modelCBDriveNums.addElement(""); //$NON-NLS-1$

        // For drives {"1","2"} the model becomes {"", "1", "2"} and index 1 selects "1"; with no
        // drives only the blank entry remains, and it is selected.
        if (driveNums != null && driveNums.length > 0) {
            for (String driveNum : driveNums) {
                modelCBDriveNums.addElement(driveNum);
            }
            dataStorePurgeNB1.getCbDriveNum().setSelectedIndex(1);
        } else {
            dataStorePurgeNB1.getCbDriveNum().setSelectedIndex(0);
        }
    }

    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object obj = event.getSource();
            if (obj == DataStorePurgeDialog.this.dataStorePurgeNB1.getButtonPurge()) {
                purge_ActionPerformed();
            } else if (obj == DataStorePurgeDialog.this.dataStorePurgeNB1.getButtonCancel1()) {
                doDisposeAction();
            }
        }

        private void purge_ActionPerformed() {
            String driveNum = (String)DataStorePurgeDialog.this.dataStorePurgeNB1.getCbDriveNum().getSelectedItem();
            String dataStoreName = (String)DataStorePurgeDialog.this.dataStorePurgeNB1.getCbDataStoreName().getSelectedItem();
            String title = String.format(LocalStrings.getString("DataStorePurgeDialog.Title_start_purge_1"), dataStoreName); //$NON-NLS-1$
            // An empty or null drive number ends in the warning branch, so the purge runs only for
            // a real drive.
            if (driveNum != null && driveNum.length() != 0) {
                String sync = "A"; //$NON-NLS-1$
                String action = "purge"; //$NON-NLS-1$
                String dataStore = dataStoreName;
                String mediumLabel = ""; //$NON-NLS-1$
                String noAction = ""; //$NON-NLS-1$
                ExeDataAccess access = new ExeDataAccess(getServerConnection());
                // Fixed arguments for a purge: sync "A", action "purge", and an empty medium label
                // and noAction, with the selected drive and data store.
                access.executeSMDatastore(sync, action, driveNum, dataStore, mediumLabel, noAction, null);
                String message = String.format(LocalStrings.getString("DataStorePurgeDialog.Message_start_purge_1"), dataStoreName); //$NON-NLS-1$
                TimedDialog timedDialog = new TimedDialog(title, "", message, "", 1500); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                // Because the confirmation is modal, the purge dialog stays open until the timed
                // dialog closes and is disposed only after that.
                timedDialog.setModal(true);
                timedDialog.setVisible(true);
                doDisposeAction();
            }
            else {
                JXOptionPane.showMessageDialog(null, LocalStrings.getString("DataStorePurgeDialog.Message_drive_not_set"), title, javax.swing.JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
            }
        }
    }

    private void initComponents() {
        dataStorePurgeNB1 = new DataStorePurgeNB();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The vertical group asks for a default height of 127, which is more than the preferred
        // height of 118 set here.
        dataStorePurgeNB1.setPreferredSize(new Dimension(222, 118));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataStorePurgeNB1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataStorePurgeNB1, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
        );
        pack();
    }

    /**
     * A standalone preview: without a connection or listeners no data is loaded, and closing the
     * dialog exits the JVM.
     */
    public static void main(String args[]) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DataStorePurgeDialog dialog = new DataStorePurgeDialog(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}

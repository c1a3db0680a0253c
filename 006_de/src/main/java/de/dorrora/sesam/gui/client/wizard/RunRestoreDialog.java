/*
 * Shows a modal dialog that lists the server's restore tasks in a filterable, sortable table.
 * After a row is chosen, the dialog either records which button closed it or opens the web restore
 * page for that row. The panels, buttons, table and model are built on first use by their getters,
 * and the constructor builds the layout before it attaches listeners. The table is filled when the
 * window first opens. Every button press ends by saving the window bounds and disposing, so a
 * caller can read getButtonClicked once the modal dialog returns. The buttons shown depend on the
 * restore setting read from DefaultsAccess.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.grid.QuickFilterPane;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.apache.commons.lang3.StringUtils;

public class RunRestoreDialog extends JDialog {

    private static final long serialVersionUID = 1666850722749985992L;
    private JPanel panelSouth;
    private JPanel panelCenter;
    private TableScrollPane tableScrollPane;
    private JPanel panelWest;
    private JPanel panelEast;
    private JButton btnOk;
    private JButton btnWebRestore;
    private JButton btncnclAbbrechen;
    private QuickTableFilterField quickTableFilterField;

    private LocalDBConns connection;
    private final SymWindow aSymWindow = new SymWindow();
    private final SymAction aSymAction = new SymAction();
    /**
     * Stays -1 when the dialog is closed from the window frame or through web restore. Only the OK
     * and Cancel buttons set it, to JOptionPane.OK_OPTION or CANCEL_OPTION.
     */
    private int buttonClicked = -1;
    private SortableTable sortableTable = null;
    private RunRestoreModel model = null;
    private JPanel panelNorth;
    private JLabel label;

    /**
     * Creates the dialog listing the restore tasks.
     *
     * @param owner
     *            the owning window
     * @param connection
     *            the server connection
     */
    public RunRestoreDialog(final Window owner, final LocalDBConns connection) {
        super(owner);
        this.connection = connection;
        // The connection must be set before initialize(), because getPanelEast reads the restore
        // setting through it.
        assert connection != null;
        initialize();
        // getBtnOk and getBtnWebRestore disable their button on every call, so both buttons start
        // out disabled after listener registration.
        registerListener();
    }

    private void registerListener() {
        this.addWindowListener(aSymWindow);
        getBtnOk().addActionListener(aSymAction);
        getBtnCancel().addActionListener(aSymAction);
        getBtnWebRestore().addActionListener(aSymAction);
        getSortableTable().addMouseListener(getMouseListener());
    }

    private MouseListener getMouseListener() {
        return new MouseListener() {

            @Override
            public void mouseClicked(final MouseEvent e) {
                // Only a left click updates the buttons. The backup task name is read from column
                // 1 of the selected row and looked up through the connection's data access.
                if(e.getButton() == MouseEvent.BUTTON1) {
                    String taskName = getSelectedBackupTask();
                    if(StringUtils.isNotBlank(taskName)) {
                        Tasks task = getDataAccess().getTask(taskName);
                        // Web restore is enabled only for backup types the web UI supports and is
                        // disabled again for a row whose backup type it does not support.
                        if(task.getType() != null && task.getType().getBackupType() != null && task.getType().getBackupType().isSupportedByWebUI()) {
                            getBtnWebRestore().setEnabled(true);
                        } else {
                            getBtnWebRestore().setEnabled(false);
                        }
                    }
                    // OK is enabled on any left click, even when the row's backup task name is
                    // blank and web restore was left unchanged.
                    getBtnOk().setEnabled(true);
                }
            }

            @Override
            public void mousePressed(final MouseEvent e) {
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
            }

            @Override
            public void mouseEntered(final MouseEvent e) {
            }

            @Override
            public void mouseExited(final MouseEvent e) {
            }
        };
    }

    private void initialize() {
        setMinimumSize(new Dimension(640, 400));
        // Saved bounds from an earlier session are restored if there are any. Otherwise the dialog
        // is centered on the screen.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }

        // Because the dialog is modal, setVisible blocks the caller until doDisposeAction runs.
        this.setModal(true);
        this.setTitle(I18n.get("RestoreWizard.Ruecksicherungsauftrag"));
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(getPanelCenter(), BorderLayout.CENTER);
        getContentPane().add(getPanelSouth(), BorderLayout.SOUTH);
        getContentPane().add(getPanelNorth(), BorderLayout.NORTH);
    }

    private JPanel getPanelSouth() {
        if (panelSouth == null) {
            panelSouth = UIFactory.createJPanel();
            panelSouth.setLayout(new BorderLayout(0, 0));
            panelSouth.add(getPanelWest(), BorderLayout.WEST);
            panelSouth.add(getPanelEast(), BorderLayout.EAST);
        }
        return panelSouth;
    }

    private JPanel getPanelCenter() {
        if (panelCenter == null) {
            panelCenter = UIFactory.createJPanel();
            panelCenter.setLayout(new BorderLayout(0, 0));
            panelCenter.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            panelCenter.add(getTableScrollPane(), BorderLayout.CENTER);
        }
        return panelCenter;
    }

    private TableScrollPane getTableScrollPane() {
        if (tableScrollPane == null) {
            tableScrollPane = UIFactory.createTableScrollPane();
            tableScrollPane.setViewportView(getSortableTable());
        }
        return tableScrollPane;
    }

    private JPanel getPanelWest() {
        if (panelWest == null) {
            panelWest = UIFactory.createJPanel();
            panelWest.add(getQuickTableFilterField());
        }
        return panelWest;
    }

    private JPanel getPanelEast() {
        if (panelEast == null) {
            panelEast = UIFactory.createJPanel();
            // Chooses the action buttons. Mode 0 shows only OK. Mode 1 shows only the web restore
            // button, relabelled as OK. Mode 2 shows web restore plus OK, relabelled as Restore.
            // Any other value shows no action button. Cancel is added in every case.
            int restoreMode = DefaultsAccess.getRestoreSettings(connection);
            switch (restoreMode) {
            case 0:
                panelEast.add(getBtnOk());
                break;
            case 1:
                getBtnWebRestore().setText(I18n.get("Button.Ok"));
                panelEast.add(getBtnWebRestore());
                break;
            case 2:
                panelEast.add(getBtnWebRestore());
                getBtnOk().setText(I18n.get("Label.Restore"));
                panelEast.add(getBtnOk());
                break;
            default:
                break;
            }
            panelEast.add(getBtnCancel());
        }
        return panelEast;
    }

    private JButton getBtnOk() {
        if (btnOk == null) {
            btnOk = UIFactory.createOkButton();
        }
        // This runs on every call and not only on creation, so any call to the getter, including
        // the source comparison in SymAction, disables the button again.
        btnOk.setEnabled(false);
        return btnOk;
    }

    private JButton getBtnWebRestore() {
        if (btnWebRestore == null) {
            btnWebRestore = UIFactory.createJButton(I18n.get("TaskByStatus.ItemRestoreWebUI"));
        }
        // Like getBtnOk, each call disables the button. The mouse listener therefore re-enables it
        // right after fetching it.
        btnWebRestore.setEnabled(false);
        return btnWebRestore;
    }

    private JButton getBtnCancel() {
        if (btncnclAbbrechen == null) {
            btncnclAbbrechen = UIFactory.createCancelButton();
        }
        return btncnclAbbrechen;
    }

    private QuickTableFilterField getQuickTableFilterField() {
        if (quickTableFilterField == null) {
            // The filter pane wraps the model, and the filter field wraps the pane's display
            // model. getSortableTable then shows the field's display model, so the table always
            // presents a filtered view of the model that exists at this point.
            QuickFilterPane quickFilterPane = new QuickFilterPane(getModel());
            quickTableFilterField = new QuickTableFilterField(quickFilterPane.getDisplayTableModel());
        }
        return quickTableFilterField;
    }

    /**
     * Accesses the data access of the server connection
     *
     * @return RMIDataAccess
     */
    public RMIDataAccess getDataAccess() {
        return connection.getAccess();
    }

    /**
     * Accesses connected server instance
     *
     * @return LocalDBConns
     */
    public LocalDBConns getServerConnection() {
        return connection;
    }

    /**
     * Sets an alternative server connection
     *
     * @param dbConnection new LocalDBConns
     */
    public void setServerConnection(final LocalDBConns dbConnection) {
        this.connection = dbConnection;
    }

    /**
     * Retrieves information about buttons clicked to close this dialog
     *
     * @return confirm type of user interaction
     */
    public int getButtonClicked() {
        return buttonClicked;
    }

    /**
     * Sets additional information about buttons clicked
     *
     * @param buttonClicked
     *            type of user interaction
     */
    public void setButtonClicked(final int buttonClicked) {
        this.buttonClicked = buttonClicked;
    }

    /**
     * Bounds are saved before dispose so that Placer.retrieveBounds can restore them next time.
     * Any exception during saving or disposing is swallowed so the close still completes quietly.
     */
    private void doDisposeAction() {
        try {
            // Persist position etc.
            Placer.saveBounds(this);

            dispose();
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * fill the table when the dialog is opened
     */
    public void clientDialog_windowOpened(final WindowEvent event) {
        fillTable();
    }

    private void fillTable() {
        RestoreTasksFilter filter = new RestoreTasksFilter();
        // The filter is left at its defaults, so whatever getRestoreTasks returns for it is
        // listed.
        List<RestoreTasks> tasks = getDataAccess().getRestoreTasks(filter);
        for (RestoreTasks task : tasks) {
            // The column order must match getColumnIdentifiers: restore task name, the task of its
            // result, then the creation stamp. getSelectedItem and getSelectedBackupTask read
            // columns 0 and 1.
            Vector<Object> vRow = new Vector<>();
            vRow.addElement(task.getName());
            vRow.addElement(task.getResult().getTask());
            Date date = task.getMakeStamp();
            vRow.addElement(date);
            getModel().addRow(vRow);
        }
    }

    private SortableTable getSortableTable() {
        if (sortableTable == null) {
            sortableTable = UIFactory.createToolTipSortableTable(getQuickTableFilterField().getDisplayTableModel());
            sortableTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            sortableTable.setAutoResizeMode(260);
        }
        return sortableTable;
    }

    /**
     * Listener Class
     *
     */
    private class SymWindow extends WindowAdapter {
        @Override
        public void windowOpened(final WindowEvent event) {
            clientDialog_windowOpened(event);
        }

        @Override
        public void windowClosing(final WindowEvent event) {
            doDisposeAction();
        }
    }

    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent e) {
            Object src = e.getSource();
            // Each getter call here disables its button. This has no visible effect because the
            // dialog is disposed right after.
            if (src == getBtnOk()) {
                buttonClicked = JOptionPane.OK_OPTION;

            } else if (src == getBtnCancel()) {
                buttonClicked = JOptionPane.CANCEL_OPTION;

            } else if(src == getBtnWebRestore()){
                // The URL template, a not-accessible message and the selected restore task name go
                // to the external browser helper. buttonClicked is left at its current value.
                String restoreTaskname = getSelectedItem();
                DockablePanelFactory.createComponentExternalBrowser(null, connection, "https://{0}:{1}/sep/ui/restore-tasks(popup:task-detail/restore/{3})/?session={2}", I18n.get("Frame.RestoreAssistantNotAccessible"), restoreTaskname);
            }
            // All three buttons end here, so the dialog closes after OK, Cancel and web restore
            // alike.
            doDisposeAction();
        }
    }

    /**
     * Created lazily with its three column names. The filter pane and table are bound to whichever
     * instance exists when getQuickTableFilterField first runs, so replacing it through setModel
     * afterwards does not rebind them.
     */
    public RunRestoreModel getModel() {
        if (model == null) {
            model = new RunRestoreModel();
            model.setColumnIdentifiers(getColumnIdentifiers());
        }
        return model;
    }

    private Vector<String> getColumnIdentifiers() {
        Vector<String> vColumnNames = new Vector<>();
        vColumnNames.addElement(I18n.get("RestoreWizard.RunRestore_Column_RTask"));
        vColumnNames.addElement(I18n.get("RestoreWizard.RunRestore_Column_Task"));
        vColumnNames.addElement(I18n.get("RestoreWizard.RunRestore_Column_Creation_time"));
        return vColumnNames;
    }

    public void setModel(final RunRestoreModel model) {
        this.model = model;
    }

    public String getSelectedItem() {
        String retVal = null;
        // The row index comes from the table's view, so the value is read through the filtered and
        // sorted display model, not straight from RunRestoreModel.
        int row = getSortableTable().getSelectedRow();
        retVal = (String) getSortableTable().getValueAt(row, 0);
        return retVal;
    }

    public String getSelectedBackupTask() {
        String retVal = null;
        int row = getSortableTable().getSelectedRow();
        retVal = (String) getSortableTable().getValueAt(row, 1);
        return retVal;
    }

    private JPanel getPanelNorth() {
        if (panelNorth == null) {
            panelNorth = UIFactory.createJPanel();
            panelNorth.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            panelNorth.setLayout(new BorderLayout(0, 0));
            panelNorth.add(getLabel(), BorderLayout.CENTER);
        }
        return panelNorth;
    }

    private JLabel getLabel() {
        if (label == null) {
            label = UIFactory.createJLabel(I18n.get("RestoreWizard.Bitte_restore_task_namen_auswaehlen"));
        }
        return label;
    }

}

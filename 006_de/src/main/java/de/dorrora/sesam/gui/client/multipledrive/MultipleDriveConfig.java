/*
 * Edits many hardware drives at once in a grouped table and writes the changes back to the server.
 * fillTable loads the server's drive list, copies each drive and adds the copies to the table
 * model in four blocks (tape, loader-attached, data store, stand-alone), then regroups once. A
 * cell edit records the drive number in driveChanged and sets the row's column 0 flag. The bulk
 * "apply to selection" menu writes one value into every row whose column 0 is set and records
 * those drives too. saveDrives later reads only the recorded rows, deletes the ones flagged in
 * column 1, copies the rest onto server objects, persists them and triggers drive configuration.
 */
package de.dorrora.sesam.gui.client.multipledrive;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.MultilineStringComboBox;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.GroupTable;
import com.jidesoft.grid.LegacyMultilineStringCellEditor;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpinnerCellEditor;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.ComboBoxSearchable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.sesam.gui.client.status.converter.ModelConverter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Dockable center panel whose toolbar offers create, reset, start and cancel, and whose filter
 * panel holds the grouped drive table. The drive number given to the constructor is reselected
 * after every refresh.
 */
public class MultipleDriveConfig extends DockableCenterPanel<MultipleDriveConfigToolbar, MultipleDriveConfigPanel> {

    private static final long serialVersionUID = -816777009923537231L;

    /**
     * One listener instance is attached to every toolbar button and to the menu item. It tells
     * them apart by comparing the event source by identity.
     */
    private final SymAction symAction = new SymAction();
    /**
     * Attached to the drive table model in registerListener, so every cell update marks its drive
     * as changed.
     */
    GroupTableModelListener groupTableModelListener = new GroupTableModelListener();
    private MultipleDriveTableToolbar tableToolBar;
    /**
     * Drive numbers (column 2 values) edited since the last load or reset. saveDrives only writes
     * rows whose drive number is in this set, so an edit that never reaches it is not saved.
     */
    private final Set<Long> driveChanged = new HashSet<Long>();
    /**
     * Bulk-edit menu item. Its text is rebuilt for the clicked column on each qualifying
     * right-click.
     */
    private final JMenuItem miApplyTableDataToSelection = UIFactory.createJMenuItem();

    /**
     * Pseudo loader with id -1, passed as the "loader" row parameter for data store drives.
     * saveDrives turns a loader id of -1 back into a null loader number.
     */
    private static final HwLoaders DS_LOADER = new HwLoaders(-1L);

    /**
     * View column of the last right-click. It is used for the column name and for reading values
     * through the table.
     */
    private int lastFocusColumn = 0;
    /**
     * Model column of the same click. The apply handler picks its dialog from this index, so it
     * stays in model numbering even when columns are hidden or moved.
     */
    private int lastFocusAbsColumn;

    private final ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");

    /**
     * Drive to select after each refresh. Null means nothing is preselected.
     */
    private final Long selectedDriveNum;

    /**
     * Only wires listeners and adds the filter panel. Loading the drives happens later in
     * doUpdateTreeContent, which is also where selectedDriveNum is read.
     */
    public MultipleDriveConfig(final Window owner, final Long driveNum) {
        super(owner);
        registerListener();
        setLayout(new BorderLayout());
        add(getFilterPanel(), BorderLayout.CENTER);
        selectedDriveNum = driveNum;
    }

    /**
     * Attaches the shared SymAction to all buttons and the menu item, a mouse listener to the
     * table and the change listener to the drive model. It is called once from the constructor.
     */
    private void registerListener() {
        // Listener for buttons
        getToolbar().getBtnCreateNew().addActionListener(symAction);
        getToolbar().getBtnReset().addActionListener(symAction);
        getToolbar().getBtnStart().addActionListener(symAction);
        getToolbar().getBtnCancel().addActionListener(symAction);
        getTableToolBar().getBtnExpand().addActionListener(symAction);
        getTableToolBar().getBtnCollapse().addActionListener(symAction);

        miApplyTableDataToSelection.addActionListener(symAction);
        // On every press, computes both view and model coordinates. A right-click may open the
        // bulk-apply menu; a left-click updates the create button.
        getGroupTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                int row = getGroupTable().rowAtPoint(e.getPoint());
                int column = getGroupTable().columnAtPoint(e.getPoint());
                // The table's own model wraps MultipleDriveConfigModel, so view indices are mapped
                // to that model's row and column indices before asking it about editability.
                int absRow = TableModelWrapperUtils.getActualRowAt(getGroupTable().getModel(), row, getGroupTableModel());
                int absColumn = TableModelWrapperUtils.getActualColumnAt(getGroupTable().getModel(), column, getGroupTableModel());

                if (SwingUtilities.isRightMouseButton(e)) {
                    JPopupMenu tableMenu = UIFactory.createJPopupMenu();
                    // Stored even when no menu is shown, so the apply handler always reads the
                    // column of the most recent right-click.
                    lastFocusColumn = column;
                    lastFocusAbsColumn = absColumn;
                    List<Integer> allowedColumns = new ArrayList<Integer>();
                    // Rebuilt on every press from COLUMNS_UPDATED so that contains() can test the
                    // model column against a list of boxed indices.
                    for (int idx : MultipleDriveConfigConstants.COLUMNS_UPDATED) {
                        allowedColumns.add(idx);
                    }
                    // The menu appears only over an editable cell in a bulk-updatable column.
                    // Otherwise the right-click shows nothing.
                    if (getGroupTableModel().isCellEditable(absRow, absColumn) && allowedColumns.contains(absColumn)) {
                        String name = getGroupTable().getColumnName(column);
                        miApplyTableDataToSelection.setText(
                                I18n.get("MultipleDriveConfig.Table.Menuitem.ApplyChanges", name));
                        tableMenu.add(miApplyTableDataToSelection);
                        tableMenu.show((Component) e.getSource(), e.getX(), e.getY());
                    }
                } else if (SwingUtilities.isLeftMouseButton(e)) {
                    // A group header row cannot serve as a template for addDrive, so the create
                    // button is disabled while one is clicked and enabled for a drive row.
                    getToolbar().getBtnCreateNew()
                            .setEnabled(!(getGroupTable().getRowAt(row) instanceof DefaultGroupRow));
                }
            }
        });
        // Registered on the drive model itself, not on the table's wrapper model, so it hears
        // every change made through getGroupTableModel().
        getGroupTableModel().addTableModelListener(groupTableModelListener);
    }

    private GroupTable getGroupTable() {
        return getFilterPanel().getGroupTable();
    }

    private MultipleDriveConfigModel getGroupTableModel() {
        return getFilterPanel().getTableModel();
    }

    /**
     * Runs on the event thread: it reloads the table, schedules a column resize and reselects the
     * requested drive. The finally block resets the wait cursor even if loading throws.
     */
    @Override
    protected void doUpdateTreeContent(final DockableRefreshMode mode) {
        assert SwingUtilities.isEventDispatchThread();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            fillTable();
            autoColumnSizeFormatter();
            if (selectedDriveNum != null) {
                selectDrive(selectedDriveNum);
            }
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Rebuilds the table from the server's full drive list. Each drive is cloned so that table
     * edits do not touch the fetched objects until saveDrives copies values back. Some drives are
     * not shown: those with no loader and no drive type, and snap drives without a loader that are
     * not disk stores.
     */
    public void fillTable() {
        // Captured before clear() so the user's expanded and collapsed groups survive a reload or
        // a reset.
        Map<Object, Boolean> mExpansionState = getFilterPanel().getGroupTableModel().getExpansionState();
        getGroupTableModel().clear();
        List<HwDrives> drives = getServerConnection().getAccess().getHwDrives();

        // 1. Tape
        for (HwDrives drive : drives) {
            // Loader number 0 marks tape drives. They are added without row parameters.
            if (drive.getLoaderNum() != null && drive.getLoaderNum().longValue() == 0L) {
                getGroupTableModel().addRow(cloneDrive(drive), null);
            }
        }
        // 2. Jukebox
        List<HwDrives> lDrives = new ArrayList<HwDrives>();
        for (HwDrives drive : drives) {
            if (drive.getLoaderNum() != null && drive.getLoaderNum().longValue() != 0L) {
                lDrives.add(cloneDrive(drive));
            }
        }
        // Sorted by loader number so drives of one loader are added next to each other. The list
        // holds only non-null loader numbers, so compareTo never sees null.
        Collections.sort(lDrives, (d1, d2) -> d1.getLoaderNum()
                .compareTo(d2.getLoaderNum()));
        for (HwDrives drive : lDrives) {
            Map<String, Object> params = new HashMap<String, Object>();
            // The loader object is looked up for each drive and handed to the model as the
            // "loader" parameter.
            params.put("loader",
                    drive.getLoaderNum() != null ? getDataAccess().getHwLoader(drive.getLoaderNum()) : null);
            getGroupTableModel().addRow(drive, params);
        }
        // 3. DataStore
        for (HwDrives drive : drives) {
            // Data store drives are recognised by a null loader number combined with a disk-store
            // drive type.
            if (drive.getLoaderNum() == null && drive.getDriveType() != null
                    && drive.getDriveType().isDiskStore()) {
                HwDrives d = cloneDrive(drive);
                // The clone gets loader number -1 to match DS_LOADER. The fetched drive keeps its
                // null loader.
                d.setLoaderNum(-1L);
                Map<String, Object> params = new HashMap<String, Object>();
                // "firstDrive" is true only for the drive with the lowest id in its data store.
                params.put("firstDrive", isFirstDriveOfDataStore(d));
                params.put("loader", DS_LOADER);
                getGroupTableModel().addRow(d, params);
            }
        }
        // 4 Stand-alone
        for (HwDrives drive : drives) {
            // Stand-alone drives have no loader and a type that is neither disk store nor snap.
            if (drive.getLoaderNum() == null && drive.getDriveType() != null
                    && !drive.getDriveType().isDiskStore() && !drive.getDriveType().isSnap()) {
                getGroupTableModel().addRow(cloneDrive(drive), null);
            }
        }
        // Grouping runs once after all rows are added rather than once per row.
        getFilterPanel().getGroupTableModel().groupAndRefresh();

        // With no saved state, as on the first load, every group starts collapsed.
        if (mExpansionState != null && mExpansionState.size() != 0) {
            getFilterPanel().getGroupTableModel().setExpansionState(mExpansionState);
        } else {
            getGroupTable().collapseAll();
        }
    }

    /**
     * Returns true when no other drive of the same data store has a smaller id; for a store
     * holding ids 3, 5 and 7, only drive 3 yields true. A null drive, a blank data store name or
     * an empty lookup result yields false. Candidates with a null id are not compared.
     */
    private boolean isFirstDriveOfDataStore(final HwDrives drive) {
        boolean isFirstDrive = false;
        if (drive != null && StringUtils.isNotBlank(drive.getDataStore())) {
            List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(drive.getDataStore());
            if (CollectionUtils.isNotEmpty(drives)) {
                isFirstDrive = true;
                for (HwDrives candidate : drives) {
                    if (candidate.getId() != null && candidate.getId().compareTo(drive.getId()) < 0) {
                        isFirstDrive = false;
                        break;
                    }
                }
            }
        }
        return isFirstDrive;
    }

    /**
     * Copies all properties into a new HwDrives, then sets the group from the source so the copy
     * refers to the same group object. A drive with neither a data store nor a block size gets
     * block size 0; data store drives keep a null block size.
     */
    private HwDrives cloneDrive(final HwDrives drive) {
        assert drive != null;
        HwDrives d = new HwDrives();
        ModelUtils.copyProperties(d, drive);
        d.setGroup(drive.getGroup());
        if (StringUtils.isBlank(d.getDataStore()) && d.getBlockSize() == null) {
            d.setBlockSize(0L);
        }
        return d;
    }

    /**
     * Routes every button and menu action by source identity. Sources not listed are ignored.
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent event) {
            Object source = event.getSource();
            if (source == getToolbar().getBtnCreateNew()) {
                btnCreate_actionPerformed();
            } else if (source == getToolbar().getBtnReset()) {
                btnReset_actionPerformed();
            } else if (source == getToolbar().getBtnStart()) {
                btnStart_actionPerformed();
            } else if (source == getToolbar().getBtnCancel()) {
                btnCancel_actionPerformed();
            } else if (source == miApplyTableDataToSelection) {
                miApplyTableDataToSelection_actionPerformed(event);
            } else if (source == getTableToolBar().getBtnExpand()) {
                btnExpand_actionPerformed();
            } else if (source == getTableToolBar().getBtnCollapse()) {
                btnCollapse_actionPerformed();
            }
        }
    }

    /**
     * Adds a drive copied from the selected row, then lets check() re-evaluate the create button.
     */
    public void btnCreate_actionPerformed() {
        addDrive();
        check();
    }

    /**
     * Closes this document by its name without saving, so pending edits are dropped.
     */
    public void btnCancel_actionPerformed() {
        CenterArea.getInstance().closeSingleDocument(getName());
    }

    /**
     * Only a YES answer discards edits; NO and CANCEL leave the table as it is. On YES the changed
     * set is cleared before reloading, so no old drive number carries into the next save.
     */
    public void btnReset_actionPerformed() {
        String message = I18n.get("MultiDriveConfig.Message.ResetChanges");
        String title = "";
        int answer = JXOptionPane.showConfirmDialog(this, message, title,
                JXOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JXOptionPane.YES_OPTION) {
            driveChanged.clear();
            this.fillTable();
        }
    }

    /**
     * check() refreshes the create button state before saving. The document closes only when
     * saveDrives returns true, which happens after a confirmed save or when the user answers NO.
     */
    private void btnStart_actionPerformed() {
        check();
        if (saveDrives()) {
            CenterArea.getInstance().closeSingleDocument(getName());
        }
    }

    @Override
    protected MultipleDriveConfigToolbar doCreateToolbar() {
        return new MultipleDriveConfigToolbar();
    }

    @Override
    protected MultipleDriveConfigPanel doCreateFilterPanel() {
        return new MultipleDriveConfigPanel();
    }

    /**
     * Created lazily on first call. registerListener calls it from the constructor, so the expand
     * and collapse listeners attach to the instance created then.
     */
    public MultipleDriveTableToolbar getTableToolBar() {
        if (tableToolBar == null) {
            tableToolBar = new MultipleDriveTableToolbar();
        }
        return tableToolBar;
    }

    /**
     * Asks for one value for the right-clicked column and writes it into every flagged row. The
     * dialog kind depends on the model column: choice lists for columns 4, 6, 8, 9 and 16, a
     * spinner for column 12, and a text field for any other column.
     */
    public void miApplyTableDataToSelection_actionPerformed(final ActionEvent event) {
        int column = lastFocusColumn;
        String name = getGroupTable().getColumnName(column);
        String message = I18n.get("MultipleDriveConfig.Label.Menuitem.ApplyChanges", name);
        int answer = 1;
        Object value = null;
        String title = I18n.get("MultiDriveConfig.Title.ChangeMultipleDriveValues");
        // default value
        Object initialValue = 0;
        // The first selected row's current value seeds the spinner and text dialogs. With no
        // selection the spinner starts at 0 and the text field starts without text.
        if (getGroupTable().getSelectedRows().length > 0) {
            int row = getGroupTable().getSelectedRows()[0];
            initialValue = getGroupTable().getValueAt(row, column);
        }
        // drive type column
        if (lastFocusAbsColumn == 4) {
            List<DriveTypes> types = getDataAccess().getDriveTypes();
            Object[] selectionValues = types.toArray();
            value = JXOptionPane.showInputDialog(this, message, title, JXOptionPane.INFORMATION_MESSAGE, null,
                    selectionValues, selectionValues[0]);
            answer = value != null ? JXOptionPane.OK_OPTION : JXOptionPane.CANCEL_OPTION;
        // loader column
        } else if (lastFocusAbsColumn == 6) {
            List<HwLoaders> loaders = getDataAccess().getHwLoaders();
            List<HwLoaders> filterloader = new ArrayList<HwLoaders>();
            // Loader number 0 is what fillTable treats as tape, so that loader is not offered
            // here.
            for (HwLoaders loader : loaders) {
                if (loader.getId().longValue() != 0L) {
                    filterloader.add(loader);
                }
            }

            Object[] selectionValues = filterloader.toArray();
            value = JXOptionPane.showInputDialog(this, message, title, JXOptionPane.INFORMATION_MESSAGE, null,
                    selectionValues, selectionValues[0]);
            answer = value != null ? JXOptionPane.OK_OPTION : JXOptionPane.CANCEL_OPTION;
        // drive group column
        } else if (lastFocusAbsColumn == 8) {
            List<DriveGroups> drivegroups = getDataAccess().getNonDataStoresDriveGroups();
            Object[] selectionValues = drivegroups.toArray();
            value = JXOptionPane.showInputDialog(this, message, title, JXOptionPane.INFORMATION_MESSAGE, null,
                    selectionValues, selectionValues[0]);
            answer = value != null ? JXOptionPane.OK_OPTION : JXOptionPane.CANCEL_OPTION;
        // client column
        } else if (lastFocusAbsColumn == 9) {
            List<Clients> clients = new ArrayList<Clients>();
            // The client list follows the same data store rule as the client cell editor. With no
            // selected row the list is empty and the dialog starts with nothing preselected.
            int row = getGroupTable().getSelectedRow();
            if (row != -1) {
                row = TableModelWrapperUtils.getActualRowAt(getGroupTable().getModel(), row, getGroupTableModel());
                HwDrives drive = getGroupTableModel().get(row);
                DataStores ds = null;
                if (drive != null && drive.getDataStore() != null) {
                    ds = getServerConnection().getAccess().getDataStore(drive.getDataStore());
                }
                if (ds != null && ds.getType().isSepSI3()) {
                    clients = getDataAccess().getClientsDao().getSi3Server();
                } else {
                    clients = getDataAccess().getClientsDao().getDeviceServer();
                }
            }
            Object[] selectionValues = clients.toArray();
            value = JXOptionPane.showInputDialog(this, message, title, JXOptionPane.INFORMATION_MESSAGE, null,
                    selectionValues, selectionValues.length > 0 ? selectionValues[0] : null);
            answer = value != null ? JXOptionPane.OK_OPTION : JXOptionPane.CANCEL_OPTION;
        // numeric column edited with a spinner
        } else if (lastFocusAbsColumn == 12) {
            // Range is 0 to 2,000,000 in steps of 1, and a non-numeric initial value starts at 0.
            // The returned array holds the answer code first and the chosen number second.
            int[] retVal = JXOptionPane.showSpinnerDialog(this, message,
                    title, (initialValue instanceof Number) ? ((Number) initialValue).intValue() : 0, 0, 2000000, 1);
            answer = retVal[0];
            value = retVal[1];

        // access mode column
        } else if (lastFocusAbsColumn == 16) {
            HwDriveAccessMode[] selectionValues = new HwDriveAccessMode[] { HwDriveAccessMode.READ,
                    HwDriveAccessMode.READWRITE,
                    HwDriveAccessMode.WRITE };
            value = JXOptionPane.showInputDialog(this, message, title, JXOptionPane.INFORMATION_MESSAGE, null,
                    selectionValues, selectionValues[0]);
            answer = value != null ? JXOptionPane.OK_OPTION : JXOptionPane.CANCEL_OPTION;
        } else {
            // The returned array holds the answer code as an Integer followed by the entered text.
            Object[] retVal = JXOptionPane.showTextFieldDialog(this, message, title,
                    initialValue instanceof String ? (String) initialValue : null, true, null);
            answer = (Integer) retVal[0];
            value = retVal[1];
        }

        // An active cell edit is stopped first so its pending value is committed before the bulk
        // update writes the same cells.
        if (getGroupTable().getCellEditor() != null) {
            getGroupTable().getCellEditor().stopCellEditing();
        }
        if (answer == JXOptionPane.YES_OPTION) {
            updateSelectedRowsByColumnValue(column, value);
        }
    }

    /**
     * Walks every table row, maps it to the model row, and writes the value only where column 0
     * holds TRUE and the cell is editable. Each written row's drive number goes into driveChanged
     * so that saveDrives picks it up. A single data-changed event is fired after the loop.
     */
    private void updateSelectedRowsByColumnValue(final int column, final Object value) {
        // map the view column to the model column
        int absColumn = TableModelWrapperUtils.getActualColumnAt(getGroupTable().getModel(), column,
                getGroupTableModel());
        for (int i = 0; i < getGroupTable().getRowCount(); i++) {
            int absRow = TableModelWrapperUtils.getActualRowAt(getGroupTable().getModel(), i, getGroupTableModel());
            if (Boolean.TRUE.equals(getGroupTableModel().getValueAt(absRow, 0))
                    && getGroupTableModel().isCellEditable(absRow, absColumn)) {
                getGroupTableModel().setValueAt(value, absRow, absColumn);
                driveChanged.add((Long) getGroupTableModel().getValueAt(absRow, 2));
            }
        }
        getGroupTableModel().fireTableDataChanged();
    }

    public void btnCollapse_actionPerformed() {
        getGroupTable().collapseAll();
    }

    /**
     * Expands all groups and resizes the columns.
     */
    public void btnExpand_actionPerformed() {
        getGroupTable().expandAll();
        // Column widths are recomputed because expanding reveals rows whose contents may need more
        // room.
        autoColumnSizeFormatter();
    }

    /**
     * Returns false if any row has no group or an empty group name. The create button's enabled
     * state is rewritten once for each row, in row order.
     */
    public boolean check() {
        boolean retVal = true;
        for (int i = 0; i < getGroupTableModel().getRowCount(); i++) {
            HwDrives drive = getGroupTableModel().get(i);
            if (drive.getGroup() != null && !StringUtils.isEmpty(drive.getGroup().getName())) {
                getToolbar().getBtnCreateNew().setEnabled(true);
            } else {
                getToolbar().getBtnCreateNew().setEnabled(false);
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * Adds a new row using the selected drive as a template. The copy gets the lowest free drive
     * number, the name "Drive-<number>", the next free slot of its loader, a placeholder device
     * chosen from client 0's platform, READWRITE access and client 0 as its client. Nothing
     * happens without a selection, and data store drives are refused with a message.
     */
    private void addDrive() {
        HwDrives drive = null;
        int row = getGroupTable().getSelectedRow();
        if (row == -1) {
            return;
        }
        // A view row that maps to no model row (-1) also aborts.
        row = TableModelWrapperUtils.getActualRowAt(getGroupTable().getModel(), row, getGroupTableModel());
        HwDrives selectedDrive = null;
        if (row == -1) {
            return;
        }
        selectedDrive = getGroupTableModel().get(row);
        if (selectedDrive.getDriveType() != null && selectedDrive.getDriveType().isDiskStore()) {
            JXOptionPane.showMessageDialog(this,
                    "New drive can only be created, when select a non datastore drive as template",
                    getTitle(), JXOptionPane.INFORMATION_MESSAGE);
            return;
        }
        drive = cloneDrive(selectedDrive);
        Long newId = getFreeDriveNum();
        drive.setId(newId);
        drive.setName("Drive-" + drive.getId());
        // Example: a template on loader 2, whose loader already has drives in slots 0 and 1, gets
        // slot 2.
        if (drive.getLoaderNum() != null) {
            Long loaderDrive = getFreeLoaderDrive(drive.getLoaderNum());
            drive.setLoaderDrive(loaderDrive);
        }
        // If client 0 is null, the device stays as copied from the template and the new drive's
        // client becomes null.
        Clients client = getDataAccess().getClient(0L);
        if (client != null) {
            // The trailing "?" placeholders are rejected by verifyDrive, so the user must enter a
            // real device before saving. On any other platform the template's device is kept.
            if (Strings.CS.equals("WINDOWS", client.getOperSystem().getPlatform())) {
                drive.setDevice("Tape?");
            } else if (Strings.CS.equals("UNIX", client.getOperSystem().getPlatform())
                    || Strings.CS.equals("LINUX", client.getOperSystem().getPlatform())) {
                drive.setDevice("/dev/nst?");
            }
        }

        drive.setAccessMode(HwDriveAccessMode.READWRITE);
        drive.setClient(client);
        getGroupTableModel().addRow(drive, null);
        // Selection is deferred to a later event so it runs after the groupAndRefresh below has
        // rebuilt the rows. The new row is found by its drive number in column 2, and rows whose
        // value there is not a Long are skipped through the caught ClassCastException.
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < getGroupTable().getRowCount(); i++) {
                Row row1 = getGroupTable().getRowAt(i);
                try {
                    Long drivenum = (Long) row1.getValueAt(2);
                    if (newId.equals(drivenum)) {
                        getGroupTable().setSelectedRow(row1);
                        return;
                    }
                } catch (ClassCastException ignore) {
                }

            }
        });
        getFilterPanel().getGroupTableModel().groupAndRefresh();
        TableUtils.autoResizeAllColumns(getGroupTable());
    }

    /**
     * Returns the smallest number from 1 to 998 that is not already used in column 2 of the model.
     * For used numbers 1, 2 and 4 it returns 3.
     */
    private Long getFreeDriveNum() {
        Long retVal = 1L;
        Set<Long> sDrives = new HashSet<Long>();
        for (int i = 0; i < getGroupTableModel().getRowCount(); i++) {
            Long id = (Long) getGroupTableModel().getValueAt(i, 2);
            sDrives.add(id);
        }
        for (long i = retVal; i < 999; i++) {
            if (!sDrives.contains(i)) {
                retVal = i;
                sDrives.add(i);
                break;
            }
        }
        return retVal;
    }

    /**
     * Returns one more than the highest loader slot among rows on the given loader, or 0 when the
     * loader has no rows (-1 + 1). For slots 0, 1 and 3 it returns 4, so gaps are not reused.
     */
    private Long getFreeLoaderDrive(final Long id) {
        assert id != null;
        Long retVal = -1L;
        for (int i = 0; i < getGroupTableModel().getRowCount(); i++) {
            HwDrives drives = getGroupTableModel().get(i);
            if (id.equals(drives.getLoaderNum())) {
                if (drives.getLoaderDrive() > retVal) {
                    retVal = drives.getLoaderDrive();
                }
            }

        }
        return retVal + 1;
    }

    /**
     * Asks for confirmation, then writes the changed rows. It returns true after a confirmed save
     * or a NO answer, and false on CANCEL, on a failed drive check or on a cancelled delete
     * dialog.
     */
    public boolean saveDrives() {
        // Commits any cell still being edited so its value is part of what is saved.
        if (getGroupTable().getCellEditor() != null) {
            getGroupTable().getCellEditor().stopCellEditing();
        }
        boolean retVal = false;
        String message = I18n.get("ConfigAllDrivesAction.Text.ConfigAllDrives");
        String title = I18n.get("Common.Title.Confirm");
        int answer = JXOptionPane.showConfirmDialog(this, message, title, JXOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JXOptionPane.YES_OPTION) {
            List<HwDrives> drivesToPersist = new ArrayList<HwDrives>();
            List<HwDrives> drivesToRemove = new ArrayList<HwDrives>();

            // Only rows whose drive number is in driveChanged are considered. Unchanged rows are
            // neither checked nor persisted.
            for (int i = 0; i < getGroupTableModel().getRowCount(); i++) {
                HwDrives drive = getGroupTableModel().get(i);
                if (drive != null && driveChanged.contains(drive.getId())) {
                    // Column 1 holds the delete flag.
                    boolean delete = Boolean.TRUE.equals(getGroupTableModel().getValueAt(i, 1));
                    if (delete) {
                        drivesToRemove.add(drive);
                    } else {
                        // A failed check aborts the whole save before anything is persisted or
                        // deleted, because both happen after this loop. verifyDrive has already
                        // shown the reason.
                        if (!verifyDrive(drive))
                            return false;
                        // The current server object is reloaded and overwritten with the table's
                        // column values, so fields without a column keep their server values. A
                        // drive the server does not return (d == null) is persisted as the table's
                        // own copy.
                        HwDrives d = getDataAccess().getHwDrive(drive.getId());
                        if (d != null) {
                            d.setId(drive.getId());
                            d.setName((String) getGroupTableModel().getValueAt(i, 3));
                            d.setDriveType((DriveTypes) getGroupTableModel().getValueAt(i, 4));
                            HwLoaders loader = (HwLoaders) getGroupTableModel().getValueAt(i, 6);
                            // Loader id -1 is the data store pseudo loader and is stored as null,
                            // restoring the null loader number that fillTable replaced.
                            d.setLoaderNum(loader != null && !Long.valueOf(-1L).equals(loader.getId()) ? loader.getId() : null);
                            d.setLoaderDrive((Long) getGroupTableModel().getValueAt(i, 7));
                            d.setClient((Clients) getGroupTableModel().getValueAt(i, 9));
                            d.setGroup((DriveGroups) getGroupTableModel().getValueAt(i, 8));
                            d.setSmsCnts((Long) getGroupTableModel().getValueAt(i, 12));
                            d.setOptions((String) getGroupTableModel().getValueAt(i, 13));
                            d.setAccessMode((HwDriveAccessMode) getGroupTableModel().getValueAt(i, 16));
                            d.setDevice((String) getGroupTableModel().getValueAt(i, 10));
                            d.setConfigDrive(false); // disable drive

                            drivesToPersist.add(d);
                        } else {
                            drive.setConfigDrive(false); // disable drive
                            drivesToPersist.add(drive);
                        }
                    }
                }
            }
            // Deletion goes through DeleteDialog. Cancelling it aborts the save before anything is
            // persisted.
            if (CollectionUtils.isNotEmpty(drivesToRemove)) {
                DeleteDialog deleteDialog = new DeleteDialog(SwingUtilities.getWindowAncestor(this), drivesToRemove
                        .toArray(), getServerConnection(), null);
                deleteDialog.setVisible(true);
                if (deleteDialog.isCancelled()) {
                    return false;
                }
            }
            if (!drivesToPersist.isEmpty()) {
                getDataAccess().persistHwDrives(drivesToPersist);
            }
            if (driveChanged.size() == 1) {
                getDataAccess().configAllDrives();
            } else {
                getDataAccess().configAllDrives();
            }
            retVal = true;
        } else if (answer == JXOptionPane.NO_OPTION) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Checks, in order: a non-blank device, no trailing "?" placeholder, a drive type, a device
     * not used by another drive of the same client, and a name not used by another drive. The
     * first failure shows an error and returns false.
     */
    private boolean verifyDrive(final HwDrives drive) {
        assert drive != null;
        if (StringUtils.isBlank(drive.getDevice())) {
            JXOptionPane.showMessageDialog(this, I18n.get("DriveDialog.Message.PleaseEnterADevice"),
                    I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                    JXOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (Strings.CS.endsWith(drive.getDevice(), "?")) {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message_DeviceInvalid_IndicateAnother",
                            drive.getDevice()),
                    I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                    JXOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (drive.getDriveType() == null) {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message.PleaseSelectDriveType"),
                    I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                    JXOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (isDeviceInUse(drive)) {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message.DeviceNotUnique", drive.getDevice(), drive.getClient()
                            .getDisplayLabel()),
                    I18n.get("DriveDialog.Message.ConsistencyCheck"),
                    JXOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Drives found under the same name are counted, except the drive itself matched by id. Any
        // remaining match means the name is taken.
        if (StringUtils.isNotBlank(drive.getName())) {
            List<HwDrives> drives = getDataAccess().getHwDrivesByName(drive.getName());
            int count = 0;
            if (drives != null && !drives.isEmpty()) {
                for (HwDrives d : drives) {
                    if (drive.getId().equals(d.getId())) {
                        continue;
                    } else {
                        count++;
                    }
                }
            }
            if (count > 0) {
                JXOptionPane.showMessageDialog(this,
                        I18n.get("DriveDialog.Message.DriveNameAlreadyInUse", drive.getName()),
                        I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                        JXOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Only drives with both a loader number and a client are checked, so stand-alone drives pass.
     * The server is asked for drives with the same client and device; the drive itself is skipped
     * by id, and any other exact device match means the device is in use.
     */
    private boolean isDeviceInUse(final HwDrives drive) {
        assert drive != null;
        if (drive.getLoaderNum() == null) {
            return false;
        }
        Clients client = drive.getClient();
        if (client == null) {
            return false;
        }

        String actDevice = drive.getDevice();
        HwDrivesFilter filter = new HwDrivesFilter();
        filter.setClient(client.getId());
        filter.setDevice(actDevice);
        List<HwDrives> driveNums = getDataAccess().filterHwDrives(filter);
        if (driveNums != null && !driveNums.isEmpty()) {
            for (HwDrives driveNum : driveNums) {
                if (drive.getId().equals(driveNum.getId())) {
                    continue;
                }
                if (actDevice.compareTo(driveNum.getDevice()) == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Registers JIDE cell editors, each looked up by value class together with an EditorContext
     * name. Drive types, drive groups and loaders are fetched once here, so those combo lists keep
     * the values read when the panel opened.
     */
    private void registerEditors() {
        CellEditorManager.registerEditor(Long.class, () -> {
            ContextSensitiveCellEditor editor = new SpinnerCellEditor() {
                private static final long serialVersionUID = 1843331619822618715L;

                @Override
                protected JSpinner createSpinner(final SpinnerModel model) {
                    // The spinner runs from 0 to 999, and the model passed in is not used.
                    return UIFactory.createJSpinner(new SpinnerNumberModel(0, 0, 999, 1));
                }

                @Override
                public void setCellEditorValue(final Object value) {
                    // Long cell values are turned into Integer to match the integer spinner model.
                    super.setCellEditorValue(value instanceof Long ? Integer.valueOf(((Long) value).intValue()) : value);
                }
            };
            return editor;
        }, new EditorContext("spinnerEditor"));

        CellEditorManager.registerEditor(IDisplayLabelProvider.class, () -> {
            ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
                private static final long serialVersionUID = -581346998371282417L;

                @Override
                protected ListExComboBox createListComboBox(final ComboBoxModel model, final Class<?> type) {

                    List<Clients> clients = new ArrayList<Clients>();

                    // Uses the selected row, or the row under the mouse when nothing is selected.
                    // With neither, the combo list stays empty.
                    int row = getGroupTable().getSelectedRow();
                    if (row == -1) {
                        Point p = getGroupTable().getMousePosition();
                        if (p != null) {
                            row = getGroupTable().rowAtPoint(p);
                        }
                    }
                    if (row != -1) {
                        row = TableModelWrapperUtils.getActualRowAt(getGroupTable().getModel(), row,
                                getGroupTableModel());
                        HwDrives drive = getGroupTableModel().get(row);
                        DataStores ds = null;
                        if (drive != null && drive.getDataStore() != null) {
                            ds = getServerConnection().getAccess().getDataStore(drive.getDataStore());
                        }
                        // Drives in a data store whose type isSepSI3 get the SI3 server list; all
                        // other drives get the device server list.
                        if (ds != null && ds.getType().isSepSI3()) {
                            clients = getDataAccess().getClientsDao().getSi3Server();
                        } else {
                            clients = getDataAccess().getClientsDao().getDeviceServer();
                        }
                    }
                    ListExComboBox box = new ListExComboBox(new Vector(clients), IDisplayLabelProvider.class);
                    box.setConverterContext(ModelConverter.CONTEXT);
                    box.setEditable(false);
                    box.setMaximumRowCount(7);
                    // Adds type-ahead search to the combo box.
                    new ComboBoxSearchable(box);
                    return box;
                }
            };
            return editor;
        }, new EditorContext("rds_context"));

        CellEditorManager.registerEditor(String.class, () -> {
            LegacyMultilineStringCellEditor editor = new LegacyMultilineStringCellEditor() {
                private static final long serialVersionUID = 1843331619822618715L;

                @Override
                protected MultilineStringComboBox createMultilineStringComboBox() {
                    return super.createMultilineStringComboBox();
                }
            };
            return editor;
        }, new EditorContext("multi_line_context"));

        CellEditorManager.registerEditor(IDisplayLabelProvider.class, () -> {
            ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
                private static final long serialVersionUID = -581346998371282417L;

                @Override
                protected ListExComboBox createListComboBox(final ComboBoxModel model, final Class<?> type) {
                    // Offers the three access modes in the same fixed order as the bulk-apply
                    // dialog.
                    List<HwDriveAccessMode> accessMode = new ArrayList<HwDriveAccessMode>();
                    accessMode.add(HwDriveAccessMode.READ);
                    accessMode.add(HwDriveAccessMode.READWRITE);
                    accessMode.add(HwDriveAccessMode.WRITE);
                    ListExComboBox box = new ListExComboBox(new Vector(accessMode), IDisplayLabelProvider.class);
                    box.setConverterContext(ModelConverter.CONTEXT);
                    box.setEditable(false);
                    box.setMaximumRowCount(7);
                    return box;
                }
            };

            return editor;
        }, new EditorContext("accessMode"));

        List<DriveTypes> types = getDataAccess().getDriveTypes();
        // The drive type and drive group lists have no empty entry. The loader list gets a null
        // first entry so that a loader can be cleared.
        registerTableEditor("drivetype_context", types, false, null);
        List<DriveGroups> drivegroups = getDataAccess().getNonDataStoresDriveGroups();
        registerTableEditor("drivegroup_context", drivegroups, false, null);
        List<HwLoaders> loader = getDataAccess().getHwLoaders();
        registerTableEditor("loader", loader, true, null);
    }

    /**
     * Registers a combo editor under the given context. Each editor builds a fresh combo from the
     * captured list: an optional null entry first, then every item not found in exclude; a null
     * exclude keeps all items.
     */
    private void registerTableEditor(final String editorContext, final List<? extends IDisplayLabelProvider> data,
            final boolean addEmptyField, final List<?> exclude) {
        CellEditorManager.registerEditor(IDisplayLabelProvider.class, () -> {
            ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
                private static final long serialVersionUID = -581346998371282417L;

                @Override
                protected ListExComboBox createListComboBox(final ComboBoxModel model, final Class<?> type) {
                    Vector<IDisplayLabelProvider> items = new Vector<IDisplayLabelProvider>();
                    if (addEmptyField) {
                        items.add(null);
                    }
                    for (int i = 0; i < data.size(); i++) {
                        if (exclude != null) {
                            if (!exclude.contains(data.get(i))) {
                                items.add(data.get(i));
                            }
                        } else {
                            items.add(data.get(i));
                        }
                    }
                    ListExComboBox box = new ListExComboBox(items, IDisplayLabelProvider.class);
                    box.setConverterContext(ModelConverter.CONTEXT);
                    box.setEditable(false);
                    box.setMaximumRowCount(7);
                    new ComboBoxSearchable(box);
                    return box;
                }
            };

            return editor;
        }, new EditorContext(editorContext));
    }

    /**
     * Turns cell updates into change records, so that saveDrives later writes the edited drives.
     */
    class GroupTableModelListener implements TableModelListener {

        @Override
        public void tableChanged(final TableModelEvent event) {
            // Events arriving while no table row is selected are ignored.
            int row = getGroupTable().getSelectedRow();
            if (row == -1) {
                return;
            }
            int type = event.getType();
            if (type == TableModelEvent.UPDATE) {
                // column 2 holds the drive number
                Object o = getGroupTable().getModel().getValueAt(row, 2);
                // Rows whose column 2 value is not a Long are not marked.
                if (o instanceof Long) {
                    Long driveNum = (Long) getGroupTable().getModel().getValueAt(row, 2);
                    if (driveNum != null) {
                        driveChanged.add(driveNum);
                        // The selected view row is mapped to the model row before column 0 is
                        // written, because the drive model's setValueAt expects model indices.
                        int internalRow = TableModelWrapperUtils.getActualRowAt(getGroupTable().getModel(), row,
                                getGroupTableModel());
                        // mark the row as changed
                        getGroupTableModel().setValueAt(Boolean.TRUE, internalRow, 0);

                    }
                }
                // check() runs for every update event, even when no drive number was recorded.
                check();
            }
        }
    }

    /**
     * Editor registration, the menu icon and column hiding happen when the panel opens, not in the
     * constructor.
     */
    @Override
    public void doOpenActions(final DockableBarDockableHolderPanel component) {
        customInit();
    }

    private void customInit() {
        registerEditors();
        prepareMenuItems();
        // Hides HIDDEN_COLUMNS from view. The model column indices used elsewhere do not change.
        TableColumnChooser.hideColumns(getGroupTable(), MultipleDriveConfigConstants.HIDDEN_COLUMNS);
    }

    /**
     * Deferred so that the resize runs after pending table updates have been processed.
     */
    private void autoColumnSizeFormatter() {
        SwingUtilities.invokeLater(() -> TableUtils.autoResizeAllColumns(getGroupTable()));
    }

    /**
     * Finds the drive by id in model order and expands the group that matches its loader number,
     * or the group without digits when it has no loader. It then selects a row next to index i:
     * one after it for tape drives, one before it otherwise.
     */
    private void selectDrive(final Long driveNum) {
        if (driveNum == null) {
            return;
        }
        for (int i = 0; i < getGroupTableModel().getRowCount(); i++) {
            HwDrives drive = getGroupTableModel().get(i);
            Long val = drive.getId();
            if (driveNum.equals(val)) {
                Long loaderNum = drive.getLoaderNum();
                if (loaderNum == null) {
                    expandParentRow(null);
                } else {
                    expandParentRow(loaderNum.intValue());
                }
                if (loaderNum != null && loaderNum.equals(0L)) {
                    getGroupTable().getSelectionModel().setSelectionInterval(i + 1, i + 1);
                } else {
                    getGroupTable().getSelectionModel().setSelectionInterval(i - 1, i - 1);
                }
                return;
            }
        }
    }

    /**
     * Expands the first row whose text, with all non-digit characters removed, equals the loader
     * number; text such as "Loader 12" becomes "12" and matches loader 12. With a null loader it
     * expands the first row whose text has no digits at all. At most one row is expanded.
     */
    private void expandParentRow(final Integer loader) {
        for (int i = 0; i < getGroupTable().getRowCount(); i++) {
            String sLoader = getGroupTable().getRowAt(i).toString();
            if (StringUtils.isNotBlank(sLoader)) {
                sLoader = sLoader.replaceAll("[^0-9]", "");
            }
            if ((loader != null && StringUtils.isNotBlank(sLoader) && loader.intValue() == Long.valueOf(sLoader)
                    .intValue())
                    || (loader == null && StringUtils.isBlank(sLoader))) {
                getGroupTable().expandRow(i, true);
                break;
            }
        }
    }

    /**
     * Gives the bulk-apply menu item its icon. It is called once from customInit.
     */
    private void prepareMenuItems() {
        miApplyTableDataToSelection.setIcon(detailIcon);
    }
}

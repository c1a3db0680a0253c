/*
 * Shows the VMs of one virtualization server in a hierarchical table with three sub-tables: VMs
 * without a task, VMs with a task, and tasks without a VM. The user narrows them with filter
 * controls and turns the checked rows into VM tasks of a chosen task group. updateTreeContent
 * starts a background thread that fetches the VM list once into lAllVM, along with the task
 * groups, then queues event-thread work that fills the table, the filter boxes and the view list
 * and finally restores the saved view's filters. Filter controls reach SymAction and
 * SymItemListener, which call the set*FilterItem helpers that put JIDE filters on fixed column
 * indexes of each sub-table. A named view stores the column layout and every filter value under a
 * profile node built from the server name, and the same filter state is rendered into an sm_cmd
 * pipeline for CLI export and for the task group's pre-event file.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.combobox.CheckBoxListComboBox;
import com.jidesoft.filter.EmptyFilter;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SingleValueFilter;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.sesam.gui.client.toolbars.ViewSelectionToolBar;
import de.dorrora.sesam.gui.client.vmtasks.VMTaskManager.VM_MODUS;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.model.dto.VMGroupDto;
import de.dorrora.sesam.model.dto.VMGroupRetvalDto;
import de.dorrora.sesam.model.type.DataSizeFormats;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.restapi.dao.filter.VMFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ModelUtils;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.ModelTableModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Docked center panel with its own toolbar and filter pane; it passes itself as the
 * IVMTaskManagerParent to the VMTaskManagerPanel it creates, and its isVCenter and getDataAccess
 * answers come from the server and connection fixed in the constructor.
 */
public class VMDockableTaskManager extends DockableCenterPanel<VMTaskManagerToolbar, VMTaskManagerFilterPane> implements IVMTaskManagerParent {
    private static final long serialVersionUID = -6468012830132986420L;
    /**
     * Created on the first call of getVMTaskManagerPanel and kept; every table, table model and
     * sub-table lookup in this class goes through it.
     */
    private VMTaskManagerPanel vmTaskManagerPanel = null;
    /**
     * Picked once in the constructor and never reassigned; getDataAccess, the data-size default in
     * fillVMModel and the export dialog all use this connection.
     */
    private LocalDBConns dbConnection;
    public FrameImpl parent;
    /**
     * The server passed to the constructor; its name builds the profile node
     * "VmTasksCreationFilter_<name>" for saved filters and the first path element of the exported
     * sm_cmd command, so filters saved for one server are not read for another.
     */
    private Clients vCenter;
    private VMTaskManagerToolbar vmToolbar;
    private ViewSelectionToolBar vmViewSelectionToolbar;
    private JButton btnCreateVMGroup;
    /**
     * Set only when the server is a vCenter or runs the ESX server operating system;
     * createVMFilter then limits the VM query to this server's name, otherwise the query has no
     * server restriction and isVCenter returns false.
     */
    private Clients filterByServer;

    /**
     * VM list shared by fillTable and the fillFilterCB runnable; null means not loaded yet, and
     * once a fetch succeeds, later refreshes reuse it without asking the service again.
     */
    List<VMDto> lAllVM = null;
    /**
     * Maps each attribute name to the non-blank values seen for it; fillFilterCB adds to it and
     * cbAttributeName_itemStateChanged reads it to fill the value box. Nothing here removes
     * entries, so values from earlier loads remain.
     */
    Map<String, Set<String>> mAttributes = new HashMap<>();
    /**
     * Last selection of each multi-choice filter, under the same keys used for profiles
     * ("datacenter", "powerStates", "operSystems", "folder", "vapp", "esx", "datastores");
     * buildCliExportCommand hands it to buildArg as the comparison value for each selected item.
     */
    Map<String, Object> mFilter = new HashMap<String, Object>();

    /**
     * @wbp.parser.constructor
     */
    public VMDockableTaskManager(final FrameImpl parent, final Clients server) {
        super();
        assert server != null;
        this.parent = parent;
        vCenter = server;
        setTitle(I18n.get("TaskByClient.Item.CreateVMTasks"));
        // Example: a vCenter client sets filterByServer, so the VM query is limited to it; a
        // server of any other type leaves filterByServer null and the service is asked for VMs
        // without a server restriction.
        if (server.getVmServerType() == VmServerType.V_CENTER || server.getOperSystem().getType().equals(OperatingSystemType.ESX_SERVER)) {
            filterByServer = server;
        }
        // The table panel goes in the center and the apply button at the bottom right; both are
        // built here, before registerListener attaches handlers to them.
        setLayout(new BorderLayout(0, 0));
        add(getVMTaskManagerPanel(), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout(0, 0));
        buttonPanel.add(getBtnCreateVMGroup(), BorderLayout.EAST);
        add(buttonPanel, BorderLayout.SOUTH);
        // In no-master mode every call uses the master connection; otherwise the connection of the
        // server currently selected in the global server box is taken, and a later change of that
        // box does not change this panel's connection.
        if (ServerConnectionManager.isNoMasterMode()) {
            dbConnection = ServerConnectionManager.getMasterConnection();
        } else {
            String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            dbConnection = ServerConnectionManager.getConnection(serverName);
        }

        // Listener registration needs the toolbars, filter pane and table model, which the getters
        // create lazily; customInit then fixes the check column's width and position.
        registerListener();
        customInit();
        final Clients vc = server;
        // The login check is deferred with invokeLater so the constructor returns and the panel
        // can be docked first; it then runs on the event thread, and on failure the document with
        // this panel's name is closed again.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!checkServer(vc)) {
                    CenterArea.getInstance().closeDocument(VMDockableTaskManager.this.getName());
                }
            }
        });

    }

    /**
     * Tests the stored vSphere credentials by logging in through the VM service. Returns true on
     * success; a ServiceException shows an error dialog and returns false, and a null server or
     * one with an empty name returns false without any dialog.
     */
    private boolean checkServer(final Clients vCenter) {
        if (vCenter != null && StringUtils.isNotEmpty(vCenter.getName())) {
            try {
                // Testen, ob Login-Informationen funktionieren
                getDataAccess().getVmService().loginVSphere(vCenter);
                return true;
            } catch (ServiceException e) {
                String title = I18n.get("PanelBrowser.Title.VSphereAuthorisationFailed1", vCenter.getName());
                JXOptionPane.showMessageDialog(null, I18n.get("PanelBrowser.Message.AuthorisationFailed"), title, JXOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return false;
    }

    /**
     * Hook for steps after construction; at present it only runs postActions.
     */
    private void customInit() {
        postActions();
    }

    /**
     * Restores the filter controls from the profile values saved for the given view under the node
     * "VmTasksCreationFilter_<server name>". The filters themselves are applied by the handlers
     * from registerListener as the controls report their new selection. Multi-choice values are
     * read in the "{a,b}" form written by btnSaveView_actionPerformed; for example a stored
     * "powerStates" of "{poweredOn,suspended}" selects those two states, and a missing value
     * clears the selection.
     */
    private void initFilter(final String view) {
        if (StringUtils.isNotBlank(view)) {
            String node = "VmTasksCreationFilter_" + vCenter.getName();
            // Filter globale Suche
            String search = DockingController.getProfilesManager().getProfileValue(view, node, "search");
            getTFQuickFilter().setSearchingText(search);
            // Filter Taskgruppe
            String group = DockingController.getProfilesManager().getProfileValue(view, node, "group");
            getToolBar().getCbTaskGroup().setSelectedItem(group);
            // Filter Datencenters
            String dataCenter = DockingController.getProfilesManager().getProfileValue(view, node, "datacenter");
            if (dataCenter == null)
                getFilterPanel().getCbDataCenter().setSelectedItem(null);
            else
                getFilterPanel().getCbDataCenter().setSelectedItem(dataCenter);
            // Filter PowerStates
            String powerStates = DockingController.getProfilesManager().getProfileValue(view, node, "powerStates");
            Object[] items = stringToArray(powerStates);
            if (items == null)
                getFilterPanel().getCblcbPowerState().setSelectedObjects(null);
            else
                getFilterPanel().getCblcbPowerState().setSelectedObjects(items);
            // Filter OSes
            String operSystems = DockingController.getProfilesManager().getProfileValue(view, node, "operSystems");
            items = stringToArray(operSystems);
            if (items == null)
                getFilterPanel().getCbOperSystem().setSelectedObjects(null);
            else
                getFilterPanel().getCbOperSystem().setSelectedObjects(items);
            // Filter Folder
            String folder = DockingController.getProfilesManager().getProfileValue(view, node, "folder");
            items = stringToArray(folder);
            if (items == null)
                getFilterPanel().getCblcbFolder().setSelectedObjects(null);
            else
                getFilterPanel().getCblcbFolder().setSelectedObjects(items);
            // Filter vApp
            String vApp = DockingController.getProfilesManager().getProfileValue(view, node, "vapp");
            items = stringToArray(vApp);
            if (items == null)
                getFilterPanel().getCblcbVApp().setSelectedObjects(null);
            else
                getFilterPanel().getCblcbVApp().setSelectedObjects(items);
            // Filter ESX
            String esx = DockingController.getProfilesManager().getProfileValue(view, node, "esx");
            items = stringToArray(esx);
            if (items == null)
                getFilterPanel().getCblcbEsx().setSelectedObjects(null);
            else
                getFilterPanel().getCblcbEsx().setSelectedObjects(items);
            // Filter Datastore
            String datastore = DockingController.getProfilesManager().getProfileValue(view, node, "datastores");
            items = stringToArray(datastore);
            if (items == null)
                getFilterPanel().getCblcbDataStore().setSelectedObjects(null);
            else
                getFilterPanel().getCblcbDataStore().setSelectedObjects(items);
            // Filter Attribute
            String vAttributeName = DockingController.getProfilesManager().getProfileValue(view, node, "attribute_name");
            if (vAttributeName == null)
                getFilterPanel().getCbAttributeName().setSelectedItem(null);
            else
                getFilterPanel().getCbAttributeName().setSelectedItem(vAttributeName);
            String vAttributeValue = DockingController.getProfilesManager().getProfileValue(view, node, "attribute_value");
            if (vAttributeValue == null)
                getFilterPanel().getCbAttributeValue().setSelectedItem(null);
            else
                getFilterPanel().getCbAttributeValue().setSelectedItem(vAttributeValue);
            // Filter exclude
            String exclude = DockingController.getProfilesManager().getProfileValue(view, node, "exclude");
            if (exclude == null)
                getFilterPanel().getTfExclude().setText("");
            else
                getFilterPanel().getTfExclude().setText(exclude);
            // setText fires no key event, so the key listener that normally applies the exclude
            // filter does not run; the filter is applied here directly, also when exclude is null.
            applyExcludeFilter(exclude);
        } else {
            // With no view only the listed controls are cleared; the datacenter, ESX, datastore,
            // attribute and exclude controls keep their current state.
            getTFQuickFilter().setSearchingText(null);
            getToolBar().getCbTaskGroup().setSelectedItem(null);
            getFilterPanel().getCblcbPowerState().setSelectedObjects(null);
            getFilterPanel().getCbOperSystem().setSelectedObjects(null);
            getFilterPanel().getCblcbFolder().setSelectedObjects(null);
            getFilterPanel().getCblcbVApp().setSelectedObjects(null);
        }
    }

    /**
     * Parses a saved multi-selection back into an array. Only text wrapped in braces is accepted:
     * "{a,b}" gives ["a","b"] and "{}" gives an empty array, while null or "a,b" gives null, which
     * callers turn into a cleared selection.
     */
    private Object[] stringToArray(final String value) {
        if (value != null && value.startsWith("{") && value.endsWith("}")) {
            List<Object> retVal = new ArrayList<>();
            // Braces and commas are all delimiters and empty tokens are skipped, so "{a,,b}" also
            // gives ["a","b"], and an item that itself contains a comma comes back split in two.
            StringTokenizer st = new StringTokenizer(value, ",{}");
            while (st.hasMoreTokens()) {
                retVal.add(st.nextToken());
            }
            return retVal.toArray(new Object[retVal.size()]);
        }
        return null;
    }

    /**
     * Wires every control to one of two dispatchers: item changes go to itemListener, while button
     * clicks and multi-choice combo actions go to one shared SymAction. It also adds a table-model
     * listener for the summary check boxes and a key listener for the exclude field.
     */
    private void registerListener() {
        SymAction symAction = new SymAction();
        // The field instance is used, not a new listener, because fillCB and
        // btnCreateVMGroup_actionPerformed remove and re-add exactly this object.
        getToolBar().getCbTaskGroup().addItemListener(itemListener);
        getViewSelectionToolbar().getCBViewNames().addItemListener(itemListener);
        getFilterPanel().getCbAttributeName().addItemListener(itemListener);
        getFilterPanel().getCbAttributeValue().addItemListener(itemListener);
        getToolBar().getBtnExportAsCliCommand().addActionListener(symAction);
        getViewSelectionToolbar().getButtonSave().addActionListener(symAction);
        getViewSelectionToolbar().getButtonDefault().addActionListener(symAction);
        getBtnCreateVMGroup().addActionListener(symAction);
        getFilterPanel().getCbDataCenter().addActionListener(symAction);
        getFilterPanel().getCblcbPowerState().addActionListener(symAction);
        getFilterPanel().getCbOperSystem().addActionListener(symAction);
        getFilterPanel().getCblcbFolder().addActionListener(symAction);
        getFilterPanel().getCblcbVApp().addActionListener(symAction);
        getFilterPanel().getCblcbEsx().addActionListener(symAction);
        getFilterPanel().getCblcbDataStore().addActionListener(symAction);
        getViewSelectionToolbar().getButtonRemove().addActionListener(symAction);

        // Runs on every change of the master table model and turns a toggled check box in a
        // summary row into a selectAll call for that row's sub-table.
        getTableModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent e) {
                int row = getVMTable().getSelectedRow();
                int column = getVMTable().getSelectedColumn();
                // No cell is selected, so there is no check box to read.
                if (column < 0) {
                    return;
                }
                Object selected = getVMTable().getValueAt(row, column);
                // Only the column with an empty header name counts as the check-box column; a
                // change anywhere else is ignored.
                if (getVMTable().getColumnName(column).equals("")) {
                    VM_MODUS vmTableType = null;
                    // The summary row index is matched to a VM_MODUS by ordinal, which relies on
                    // the summary rows having been added in ordinal order. Example: ticking row 1
                    // selects every row of the sub-table whose mode has ordinal 1; a row past the
                    // last ordinal finds no mode and does nothing.
                    for (VM_MODUS tableType : VM_MODUS.values()) {
                        if (tableType.ordinal() == row) {
                            vmTableType = tableType;
                            break;
                        }
                    }
                    if (vmTableType != null) {
                        selectAll(vmTableType, Boolean.TRUE.equals(selected));
                    }
                }
            }
        });
        // Re-filters on every released key so the exclude field acts as a live filter, then hands
        // focus back to the field through refreshTable.
        getFilterPanel().getTfExclude().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                String exclude = getFilterPanel().getTfExclude().getText();
                applyExcludeFilter(exclude);
                VMDockableTaskManager.this.refreshTable(getFilterPanel().getTfExclude());

            }
        });
    }

    /**
     * Puts a VMExcludeFilter with the given text on column 1 of every sub-table; unlike the other
     * helpers it adds the filter even for null or empty text, leaving it to VMExcludeFilter how
     * such a value matches.
     */
    private void applyExcludeFilter(final String exclude) {
        setExcludeFilterItem(exclude, VM_MODUS.VM_WITHOUT_TASK, 1);
        setExcludeFilterItem(exclude, VM_MODUS.VM_WITH_TASK, 1);
        setExcludeFilterItem(exclude, VM_MODUS.VM_TASK_WITHOUT_VM, 1);
    }

    /**
     * Initialized with the field declarations, which run before the constructor body, so it is
     * already set when registerListener uses it.
     */
    SymItemListener itemListener = new SymItemListener();

    /**
     * Loads the VMs off the event thread and then refills the three sub-tables on it; the
     * assertion enforces the calling thread, since the service call would otherwise block the UI.
     */
    public void fillTable() {
        assert !SwingUtilities.isEventDispatchThread();
        // Only the first successful call fetches; after that lAllVM is reused, so a refresh shows
        // the cached list rather than a new query result.
        if (lAllVM == null) {
            try {
                VMFilter filter = createVMFilter();
                // Sets the service flag for adding non-existing VMs to the result; applyFilter
                // later keeps only rows with FALSE in column 13 for VM_TASK_WITHOUT_VM.
                filter.setAddNonExistingVMsToRetval(true);
                lAllVM = convertVMs(getDataAccess().getVmService().filter(filter), VMDto.class);
            } catch (ServiceException | IOException e) {
                ExceptionHandler.handleException(e);
            }
        }

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                assert SwingUtilities.isEventDispatchThread();
                // Every sub-table receives the whole list; what separates them are the column
                // filters from applyFilter, not this fill.
                getTableModel().clearInnerData();
                if (CollectionUtils.isNotEmpty(lAllVM)) {
                    // The call order matters: each new summary row is appended per call, and later
                    // lookups use getChildValueAt(mode.ordinal()), so the order must follow the
                    // VM_MODUS ordinals.
                    fillVMModel(lAllVM, I18n.get("VMDockableTaskManager.Label.ShowVMWithoutExistingVMTask"), VM_MODUS.VM_WITHOUT_TASK);
                    fillVMModel(lAllVM, I18n.get("VMDockableTaskManager.Label.ShowVMWithTask"), VM_MODUS.VM_WITH_TASK);
                    fillVMModel(lAllVM, I18n.get("VMDockableTaskManager.Label.ShowVMTasksWithoutExistingVM"), VM_MODUS.VM_TASK_WITHOUT_VM);
                }
                getTableModel().fireTableDataChanged();
                TableUtils.autoResizeAllColumns(getVMTable());

            }
        });
    }

    @Override
    public RMIDataAccess getDataAccess() {
        return dbConnection.getAccess();
    }

    /**
     * Sets the fixed filters that split the one VM list into the three sub-tables, then the
     * task-group filter. Column 12 must be empty for VM_WITHOUT_TASK and non-empty for
     * VM_WITH_TASK; column 13 must be TRUE for those two and FALSE for VM_TASK_WITHOUT_VM.
     * Example: with no group chosen, a row with an empty column 12 and TRUE in column 13 passes
     * only in VM_WITHOUT_TASK.
     */
    private void applyFilter() {
        // Filter Task existiert
        setTaskFilter(Boolean.FALSE, VM_MODUS.VM_WITHOUT_TASK, 12);
        setTaskFilter(Boolean.TRUE, VM_MODUS.VM_WITH_TASK, 12);
        setExistFilterItem(Boolean.TRUE, VM_MODUS.VM_WITH_TASK, 13);
        setExistFilterItem(Boolean.TRUE, VM_MODUS.VM_WITHOUT_TASK, 13);
        setExistFilterItem(Boolean.FALSE, VM_MODUS.VM_TASK_WITHOUT_VM, 13);

        // Filter TaskGroup
        String filterByGroup = (String) getToolBar().getCbTaskGroup().getSelectedItem();
        // a) VM mit Task => just
        setGroupFilterItem(filterByGroup, VM_MODUS.VM_WITH_TASK, 16);
        // b) VM ohne Task => just not. Nur wenn Leer (leer = Task nicht gesetzt)
        setNegateGroupFilterItem(filterByGroup, VM_MODUS.VM_WITHOUT_TASK, 16);
        // The data-changed event makes the tables redraw with the filters just set.
        getTableModel().fireTableDataChanged();
    }

    /**
     * Fills the sub-table model for one mode and returns it. The model is looked up by the mode's
     * ordinal among the master rows. When none exists, a new one with that mode's columns is
     * created, added under a new summary row carrying tableHeader, and registered with the panel
     * as that mode's sub-table. Otherwise the existing model only gets the new rows and a
     * data-changed event.
     */
    private ModelTableModel<VMDto> fillVMModel(final List<VMDto> lAllVM, final String tableHeader, final VM_MODUS vmMode) {
        assert lAllVM != null;
        assert vmMode != null;
        VMTaskManagerInnerModel innerModel = null;
        // Returns null before the first fill for this mode, which is how the need for a new model
        // is detected.
        innerModel = (VMTaskManagerInnerModel) getTableModel().getChildValueAt(vmMode.ordinal());
        boolean createNewModel = false;
        if (innerModel == null) {
            createNewModel = true;
            innerModel = new VMTaskManagerInnerModel(VMDto.class, VMTaskManagerColumns.getInnerTableColumns(vmMode));
        }
        // Sizes are shown with the binary auto range when the server's default data size is BINARY
        // and with the plain auto range otherwise; this is reapplied on every fill, so a changed
        // default takes effect on the next refresh.
        String defaultDataSize = DefaultsAccess.getDefaultDataSize(dbConnection);
        if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
            innerModel.setSizeConverterContext(ByteRangeConverter.CONTEXT_AUTO_RANGE_BN);
        } else {
            innerModel.setSizeConverterContext(ByteRangeConverter.CONTEXT_AUTO_RANGE);
        }
        VMSummaryDto summaryDto = new VMSummaryDto();
        summaryDto.setServer(tableHeader);

        for (VMDto data : lAllVM) {
            // Each VM starts with the custom value "vm_assigned" set to false.
            innerModel.addRow(data, ModelUtils.createCustomDataMap("vm_assigned", Boolean.valueOf(false)));
        }
        if (createNewModel) {
            // The summary row gets custom data "0" = false, and the sub-table is registered under
            // vmMode, the key that selectAll and createVMTaskGroup use to find it.
            getTableModel().addRow(summaryDto, ModelUtils.createCustomDataMap("0", Boolean.valueOf(false)), innerModel);
            getVMTaskManagerPanel().addSubTable(vmMode, summaryDto, innerModel);
        } else
            innerModel.fireTableDataChanged();
        return innerModel;
    }

    /**
     * Loads the task groups off the event thread, then on it rebuilds the task-group box and the
     * view list and selects the start view. A failed fetch is reported and leaves only the empty
     * entry in the task-group box.
     */
    private void fillCB() {
        assert !SwingUtilities.isEventDispatchThread();
        List<TaskGroups> tgs = null;
        try {
            tgs = getDataAccess().getTaskGroupsDao().getAll();
        } catch (ServiceException e) {
            ExceptionHandler.handleException(e);
        }
        final List<TaskGroups> finTgs = tgs;

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                assert SwingUtilities.isEventDispatchThread();
                // The listener is taken off while the items change, since adding to an empty box
                // selects the first item and would otherwise run cbTaskGroupName_itemStateChanged
                // during the rebuild; it is put back after the last item.
                getToolBar().getCbTaskGroup().removeItemListener(itemListener);
                getToolBar().getCbTaskGroup().removeAllItems();
                // The empty first entry stands for no task group: the group filters are then
                // removed, createVMTaskGroup skips the pre-event file and createVMGroup sends no
                // task group.
                getToolBar().getCbTaskGroup().addItem("");
                if (finTgs != null) {
                    for (TaskGroups tg : finTgs) {
                        if (tg != null) {
                            getToolBar().getCbTaskGroup().addItem(tg.getName());
                        }
                    }
                }
                getToolBar().getCbTaskGroup().addItemListener(itemListener);

                // The list starts with the default entry, then every stored view except "default"
                // and "default_view"; a stored "default_view" profile is removed on the way.
                String[] viewNames = DockingController.getProfilesManager().getVMViewProfiles();
                getViewSelectionToolbar().getViewNamesCBModel().clear();
                getViewSelectionToolbar().getViewNamesCBModel().addElement(ViewSelectionToolBar.DEFAULT_VIEW_NAME);
                for (String viewName : viewNames) {
                    if (!viewName.equals("default") && !viewName.equals("default_view")) {
                        getViewSelectionToolbar().getViewNamesCBModel().addElement(viewName);
                    }
                    if (viewName.equals("default_view")) {
                        DockingController.getProfilesManager().removeProfile(viewName, "VmTasksCreation");
                    }

                }
                // The stored default view is selected only if it still exists, otherwise the
                // default entry; if the box reports the change, the item listener applies that
                // view's columns and filters through cbViewNames_itemStateChanged.
                String defaultView = DockingController.getProfilesManager().getDefaultVMTableView();
                if (Arrays.asList(viewNames).contains(defaultView)) {
                    getViewSelectionToolbar().getCBViewNames().setSelectedItem(defaultView);
                } else {
                    getViewSelectionToolbar().getCBViewNames().setSelectedItem(ViewSelectionToolBar.DEFAULT_VIEW_NAME);
                }
            }
        });
    }

    /**
     * Fills the filter boxes on the event thread with the distinct, sorted values found in lAllVM.
     * It does no fetch of its own, so it relies on fillTable having set lAllVM first; with lAllVM
     * null every box keeps only its fixed entries.
     */
    @SuppressWarnings("unchecked")
    public void fillFilterCB() {
        assert !SwingUtilities.isEventDispatchThread();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                assert SwingUtilities.isEventDispatchThread();
                Set<String> sDatacenterItems = new HashSet<>();
                Set<String> sPowerStateItems = new HashSet<>();
                Set<String> sOSItems = new HashSet<>();
                Set<String> sFolderItems = new HashSet<>();
                Set<String> sVAppItems = new HashSet<>();
                Set<String> sESXItems = new HashSet<>();
                Set<String> sDataStoreItems = new HashSet<>();
                Set<String> sAttributeNameItems = new HashSet<>();

                // Each VM adds its datacenter, power state and guest OS name unconditionally;
                // folder, vApp, ESX host, datastores and attributes are added only when present
                // and not blank.
                if (lAllVM != null) {
                    for (VMDto vm : lAllVM) {
                        // Datacenter
                        sDatacenterItems.add(vm.getDataCenter().toString());

                        // PowerState
                        sPowerStateItems.add(vm.getPowerState().toString());

                        // GuestOS
                        sOSItems.add(vm.getGuestFullName());

                        // Folder
                        if (StringUtils.isNotBlank(vm.getFolder())) {
                            sFolderItems.add(vm.getFolder());
                        }

                        // vAPP
                        if (StringUtils.isNotBlank(vm.getVApp())) {
                            sVAppItems.add(vm.getVApp());
                        }

                        // ESX
                        if (StringUtils.isNotBlank(vm.getHostSystem())) {
                            sESXItems.add(vm.getHostSystem());
                        }

                        // datastore
                        if (CollectionUtils.isNotEmpty(vm.getDataStores())) {
                            sDataStoreItems.addAll(vm.getDataStores());
                        }

                        // Attribute name
                        if (CollectionUtils.isNotEmpty(vm.getAttributes())) {
                            for (VMAttributesDto attribute : vm.getAttributes()) {
                                sAttributeNameItems.add(attribute.getName());
                                // Example: attributes owner=ops, owner=dev and owner with a blank
                                // value give the name "owner" in the name box and {ops, dev} in
                                // mAttributes; a name whose values are all blank is listed but
                                // gets no map entry.
                                Set<String> lAttributes = mAttributes.get(attribute.getName());
                                if (StringUtils.isNotBlank(attribute.getValue())) {
                                    if (CollectionUtils.isEmpty(lAttributes)) {
                                        lAttributes = new HashSet<>();
                                    }
                                    lAttributes.add(attribute.getValue());
                                    mAttributes.put(attribute.getName(), lAttributes);
                                }
                            }
                        }
                    }
                }

                DefaultComboBoxModel<String> cblcbDatacenter = new DefaultComboBoxModel<>();
                // Nulls are dropped from both the set and the list, and entries that are blank or
                // the literal text "null" are skipped when filling the model.
                sDatacenterItems.removeAll(Collections.singleton(null));
                ArrayList<String> lDatacenterItems = new ArrayList<>(sDatacenterItems);
                lDatacenterItems.removeAll(Collections.singleton(null));
                Collections.sort(lDatacenterItems);
                for (String elem : lDatacenterItems) {
                    if (StringUtils.isNotBlank(elem) && !elem.equals("null")) {
                        cblcbDatacenter.addElement(elem);
                    }
                }
                // The empty first entry means any datacenter: selecting it gives setFilterItem a
                // blank first element, so no datacenter filter is set.
                cblcbDatacenter.insertElementAt("", 0);
                getFilterPanel().getCbDataCenter().setModel(cblcbDatacenter);
                // Starting with no selection leaves the box unfiltered until the user or
                // initFilter chooses a value.
                getFilterPanel().getCbDataCenter().setSelectedItem(null);

                // Power states get no empty entry; an empty multi-selection already means no
                // filter.
                DefaultComboBoxModel<String> cblcbPowerStateModel = new DefaultComboBoxModel<>();
                ArrayList<String> lPowerStateItems = new ArrayList<String>(sPowerStateItems);
                lPowerStateItems.removeAll(Collections.singleton(null));
                Collections.sort(lPowerStateItems);
                for (String elem : lPowerStateItems) {
                    if (StringUtils.isNotBlank(elem)) {
                        cblcbPowerStateModel.addElement(elem);
                    }
                }
                getFilterPanel().getCblcbPowerState().setModel(cblcbPowerStateModel);
                getFilterPanel().getCblcbPowerState().setSelectedItem(null);

                // The guest OS list is sorted like the others, then the two group labels are put
                // in front, so the Windows label comes first and the Linux label second.
                DefaultComboBoxModel<String> cblcbVMOSModel = new DefaultComboBoxModel<>();
                lPowerStateItems = new ArrayList<String>(sOSItems);
                lPowerStateItems.removeAll(Collections.singleton(null));
                Collections.sort(lPowerStateItems);
                for (String elem : lPowerStateItems) {
                    cblcbVMOSModel.addElement(elem);
                }
                cblcbVMOSModel.insertElementAt(VMTaskManagerConstants.ALL_LINUX_LABEL, 0);
                cblcbVMOSModel.insertElementAt(VMTaskManagerConstants.ALL_WINDOWS_LABEL, 0);
                getFilterPanel().getCbOperSystem().setModel(cblcbVMOSModel);
                getFilterPanel().getCbOperSystem().setSelectedItem(null);

                // Folder
                ArrayList<String> lFolderItems = new ArrayList<String>(sFolderItems);
                // Folder, vApp and ESX values had blanks left out while collecting; like the
                // datastore values below, they are sorted into a new model that starts with no
                // selection.
                Collections.sort(lFolderItems);
                DefaultComboBoxModel<String> cblcbFolderModel = new DefaultComboBoxModel<>();
                for (String item : lFolderItems) {
                    cblcbFolderModel.addElement(item);
                }
                getFilterPanel().getCblcbFolder().setModel(cblcbFolderModel);
                getFilterPanel().getCblcbFolder().setSelectedItem(null);

                // vAPP
                ArrayList<String> lVAppItems = new ArrayList<String>(sVAppItems);
                Collections.sort(lVAppItems);
                DefaultComboBoxModel<String> cblcbVAppModel = new DefaultComboBoxModel<>();
                for (String item : lVAppItems) {
                    cblcbVAppModel.addElement(item);
                }
                getFilterPanel().getCblcbVApp().setModel(cblcbVAppModel);
                getFilterPanel().getCblcbVApp().setSelectedItem(null);

                // ESX
                ArrayList<String> lESXItems = new ArrayList<String>(sESXItems);
                Collections.sort(lESXItems);
                DefaultComboBoxModel<String> cblcbESXModel = new DefaultComboBoxModel<>();
                for (String item : lESXItems) {
                    cblcbESXModel.addElement(item);
                }
                getFilterPanel().getCblcbEsx().setModel(cblcbESXModel);
                getFilterPanel().getCblcbEsx().setSelectedItem(null);

                // Datastore
                ArrayList<String> lDataStoreItems = new ArrayList<String>(sDataStoreItems);
                Collections.sort(lDataStoreItems);
                DefaultComboBoxModel<String> cblcbDataStoreModel = new DefaultComboBoxModel<>();
                for (String item : lDataStoreItems) {
                    cblcbDataStoreModel.addElement(item);
                }
                getFilterPanel().getCblcbDataStore().setModel(cblcbDataStoreModel);
                getFilterPanel().getCblcbDataStore().setSelectedItem(null);

                // Attribute name
                ArrayList<String> lAttributeItems = new ArrayList<String>(sAttributeNameItems);
                Collections.sort(lAttributeItems);
                DefaultComboBoxModel<String> cblcbAttributeNameModel = new DefaultComboBoxModel<>();
                for (String item : lAttributeItems) {
                    cblcbAttributeNameModel.addElement(item);
                }
                // The name box gets an empty first entry; choosing it leads
                // cbAttributeName_itemStateChanged to a value list holding only the empty entry.
                cblcbAttributeNameModel.insertElementAt("", 0);
                getFilterPanel().getCbAttributeName().setModel(cblcbAttributeNameModel);
                getFilterPanel().getCbAttributeName().setSelectedItem(null);
            }
        });
    }

    /**
     * Selects all the rows in a subtable.
     * 
     * @param vmTableType
     *            specifies the table to process
     * @param b
     *            specifies whether all rows or no row should be selected
     */
    public void selectAll(final VM_MODUS vmTableType, final boolean b) {
        if (vmTableType != null) {
            final SortableTable table = getVMTaskManagerPanel().getChildTables().get(vmTableType);
            if (table != null) {
                // Counts the rows the sub-table reports and writes b into column 0 of each, the
                // column getSelected reads back as the check mark.
                for (int i = 0; i < table.getRowCount(); i++) {
                    table.setValueAt(b, i, 0);
                }
            }
        }
    }

    /**
     * Saves the current column layout and every filter value under the view name typed into the
     * view box.
     */
    public void btnSaveView_actionPerformed() {
        List<SortableTable> treeTables = getVMTaskManagerPanel().getChildTablesAsList();
        // The editor text is read, not the selected item, so a newly typed name can be saved as a
        // new view.
        String viewName = ((JTextField)getViewSelectionToolbar().getCBViewNames().getEditor().getEditorComponent()).getText();
        // The default entry is stored as "default"; other names have spaces turned into
        // underscores, so "My View" is saved as "My_View".
        if (ViewSelectionToolBar.isDefaultProfileName(viewName)) {
            viewName = "default";
        } else {
            viewName = viewName.replace(' ', '_');
        }
        // Names over 50 characters and blank names are refused with a message before anything is
        // stored.
        if (viewName.length() > 50) {
            JXOptionPane.showMessageDialog(null, I18n.get("LayoutProfileDialog.Message_Profile_too_long"), I18n.get("LayoutProfileDialog.Title_profile_too_long"),
                    JXOptionPane.ERROR_MESSAGE);
            return;
        } else if (StringUtils.isBlank(viewName)) {
            JXOptionPane.showMessageDialog(null, I18n.get("LayoutProfileDialog.Message_Profile_missing"), I18n.get("LayoutProfileDialog.Title_profile_missing"),
                    JXOptionPane.ERROR_MESSAGE);
            return;
        }

        if (CollectionUtils.isNotEmpty(treeTables)) {
            // Only the first sub-table's layout is stored; cbViewNames_itemStateChanged applies it
            // back to that same first table.
            TablePreferences.saveTablePreferences(treeTables.get(0), TableTypeConstants.TableType.VM_TASKS_CREATION, viewName);
            // A new name joins the list once; "default" is never added, since the list shows that
            // view as DEFAULT_VIEW_NAME, which fillCB put first.
            if (!viewName.equals("default") && !Arrays.asList(getViewSelectionToolbar().getViewNamesCBModel().getItems()).contains(viewName)) {
                getViewSelectionToolbar().getViewNamesCBModel().addElement(viewName);
            }
            if (viewName != null && viewName.length() != 0 && !viewName.equals("default")) {
                // Selecting the saved view may fire cbViewNames_itemStateChanged; its initFilter
                // runs later through invokeLater, after this method has stored the filter values
                // below.
                getViewSelectionToolbar().getViewNamesCBModel().setSelectedItem(viewName);
            } else {
                getViewSelectionToolbar().getViewNamesCBModel().setSelectedItem(ViewSelectionToolBar.DEFAULT_VIEW_NAME);
            }
        }
        // Filter am Profil speichern:
        String search = getTFQuickFilter().getSearchingText();
        // Filters are stored per server, so the same view name keeps separate filters for each
        // server.
        String node = "VmTasksCreationFilter_" + vCenter.getName();
        // Each filter is either stored or, when unset, removed, so an old value cannot survive a
        // save that clears it.
        if (StringUtils.isNotBlank(search)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "search", search);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "search");
        }
        // Taskgruppe
        String group = (String) getToolBar().getCbTaskGroup().getSelectedItem();
        if (StringUtils.isNotBlank(group)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "group", group);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "group");
        }
        // Datencenter
        String dataCenter = (String) getFilterPanel().getCbDataCenter().getSelectedItem();
        if (StringUtils.isNotBlank(dataCenter)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "datacenter", dataCenter);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "datacenter");
        }
        // VM States
        String powerState = ArrayUtils.toString(getFilterPanel().getCblcbPowerState().getSelectedObjects());
        // Multi-selections are stored in the form ArrayUtils.toString gives, for example
        // "{poweredOn,suspended}", which stringToArray reads back; "{}", the form of an empty
        // selection, is removed instead.
        if (StringUtils.isNotBlank(powerState) && !"{}".equals(powerState)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "powerStates", powerState);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "powerStates");
        }
        // OSes
        String operSystems = ArrayUtils.toString(getFilterPanel().getCbOperSystem().getSelectedObjects());
        if (StringUtils.isNotBlank(operSystems) && !"{}".equals(operSystems)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "operSystems", operSystems);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "operSystems");
        }
        // Folder
        String folder = ArrayUtils.toString(getFilterPanel().getCblcbFolder().getSelectedObjects());
        if (StringUtils.isNotBlank(folder) && !"{}".equals(folder)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "folder", folder);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "folder");
        }
        // vAPP
        String vApp = ArrayUtils.toString(getFilterPanel().getCblcbVApp().getSelectedObjects());
        if (StringUtils.isNotBlank(vApp) && !"{}".equals(vApp)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "vapp", vApp);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "vapp");
        }
        // ESX
        String esx = ArrayUtils.toString(getFilterPanel().getCblcbEsx().getSelectedObjects());
        if (StringUtils.isNotBlank(esx) && !"{}".equals(esx)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "esx", esx);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "esx");
        }
        // Datastores
        String datastore = ArrayUtils.toString(getFilterPanel().getCblcbDataStore().getSelectedObjects());
        if (StringUtils.isNotBlank(datastore) && !"{}".equals(datastore)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "datastores", datastore);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "datastores");
        }
        // Attribute names
        String vAttributeNames = (String) getFilterPanel().getCbAttributeName().getSelectedItem();
        // The attribute boxes hold single strings, so the "{}" check here only matters for that
        // literal text.
        if (StringUtils.isNotBlank(vAttributeNames) && !"{}".equals(vAttributeNames)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "attribute_name", vAttributeNames);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "attribute_name");
        }
        // Attribute values
        String vAttributeValues = (String) getFilterPanel().getCbAttributeValue().getSelectedItem();
        if (StringUtils.isNotBlank(vAttributeValues) && !"{}".equals(vAttributeValues)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "attribute_value", vAttributeValues);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "attribute_value");
        }
        // Exclude filter
        String exclude = ArrayUtils.toString(getFilterPanel().getTfExclude().getText());
        // The exclude text goes through the same ArrayUtils.toString call as the multi-selections
        // before being stored or removed.
        if (StringUtils.isNotBlank(exclude) && !"{}".equals(exclude)) {
            DockingController.getProfilesManager().persistProfile(viewName, node, "exclude", exclude);
        } else {
            DockingController.getProfilesManager().removeProfile(viewName, node, "exclude");
        }

    }

    /**
     * Marks the view named in the editor as the default view, using the same name rules as saving;
     * fillCB selects it on the next load if it still exists.
     */
    private void btnDefaultView_actionPerformed() {
        String viewName = ((JTextField)getViewSelectionToolbar().getCBViewNames().getEditor().getEditorComponent()).getText();
        if (ViewSelectionToolBar.isDefaultProfileName(viewName)) {
            viewName = "default";
        } else {
            viewName = viewName.replace(' ', '_');
        }
        DockingController.getProfilesManager().insertDefaultVMView(viewName);
    }

    /**
     * Deletes the selected view's column layout and the filter keys listed below, then removes the
     * name from the list and selects the first remaining entry, or clears the editor when none is
     * left.
     */
    public void btnRemoveView_actionPerformed() {
        // This reads the selected item, not the editor text that btnSaveView_actionPerformed uses.
        String viewName = (String) getViewSelectionToolbar().getCBViewNames().getSelectedItem();
        String node = "VmTasksCreationFilter_" + vCenter.getName();
        if (ViewSelectionToolBar.isDefaultProfileName(viewName)) {
            viewName = "default";
        } else {
            viewName = viewName.replace(' ', '_');
        }
        // The column layout lives under "VmTasksCreation", the filters under the server's node.
        DockingController.getProfilesManager().removeProfile(viewName, "VmTasksCreation");
        DockingController.getProfilesManager().removeProfile(viewName, node, "search");
        DockingController.getProfilesManager().removeProfile(viewName, node, "group");
        DockingController.getProfilesManager().removeProfile(viewName, node, "datacenter");
        DockingController.getProfilesManager().removeProfile(viewName, node, "powerStates");
        DockingController.getProfilesManager().removeProfile(viewName, node, "operSystems");
        DockingController.getProfilesManager().removeProfile(viewName, node, "folder");
        DockingController.getProfilesManager().removeProfile(viewName, node, "vapp");
        DockingController.getProfilesManager().removeProfile(viewName, node, "esx");
        DockingController.getProfilesManager().removeProfile(viewName, node, "datastores");
        DockingController.getProfilesManager().removeProfile(viewName, node, "attribute_name");
        DockingController.getProfilesManager().removeProfile(viewName, node, "exclude");

        // The normalized name is removed, so a view saved with spaces is matched by its underscore
        // form.
        getViewSelectionToolbar().getViewNamesCBModel().removeElement(viewName);
        if (getViewSelectionToolbar().getViewNamesCBModel().getItems().length > 0) {
            getViewSelectionToolbar().getCBViewNames().setSelectedIndex(0);
        } else {
            ((JTextField) getViewSelectionToolbar().getCBViewNames().getEditor().getEditorComponent()).setText("");
        }
    }

    /**
     * Applies the group chosen in the toolbar: VM_WITH_TASK and VM_TASK_WITHOUT_VM keep the rows
     * of that group, and VM_WITHOUT_TASK drops them. An empty choice removes the group filter from
     * the first two and gives VM_WITHOUT_TASK back its empty-column-12 filter.
     */
    private void cbTaskGroupName_itemStateChanged(final ItemEvent e) {
        String filterByGroup = (String) e.getItem();
        // a) VM mit Task => just
        setGroupFilterItem(filterByGroup, VM_MODUS.VM_WITH_TASK, 16);
        // b) VM ohne Task => just not. Nur wenn Leer (leer = Task nicht gesetzt)
        setNegateGroupFilterItem(filterByGroup, VM_MODUS.VM_WITHOUT_TASK, 16);
        setGroupFilterItem(filterByGroup, VM_MODUS.VM_TASK_WITHOUT_VM, 16);

        getTableModel().fireTableDataChanged();
    }

    /**
     * Applies the chosen view: its column layout goes to the first sub-table and its filters are
     * restored later by initFilter. If no layout was saved for the view, INVISIBLE_COLUMNS are
     * hidden in all three sub-tables and the filters stay as they are; with a saved layout
     * HIDDEN_COLUMNS are hidden instead.
     */
    public void cbViewNames_itemStateChanged(final ItemEvent e) {
        // Before fillTable has created the sub-tables there is nothing to apply, so the event is
        // ignored.
        if (CollectionUtils.isNotEmpty(getVMTaskManagerPanel().getChildTablesAsList())) {
            SortableTable masterTable = getVMTaskManagerPanel().getChildTablesAsList().get(0);
            String view = (String) e.getItem();
            if (StringUtils.isBlank(view))
                return;
            if (ViewSelectionToolBar.isDefaultProfileName(view)) {
                view = "default";
            }
            String colSettings = TablePreferences.setTablePreferences(masterTable, TableTypeConstants.TableType.VM_TASKS_CREATION, view);
            if (colSettings == null) {
                view = null;
                TableColumnChooser.hideColumns(getVMTaskManagerPanel().getSubTableByMode(VM_MODUS.VM_WITH_TASK), VMTaskManagerConstants.INVISIBLE_COLUMNS);
                TableColumnChooser.hideColumns(getVMTaskManagerPanel().getSubTableByMode(VM_MODUS.VM_WITHOUT_TASK), VMTaskManagerConstants.INVISIBLE_COLUMNS);
                TableColumnChooser.hideColumns(getVMTaskManagerPanel().getSubTableByMode(VM_MODUS.VM_TASK_WITHOUT_VM), VMTaskManagerConstants.INVISIBLE_COLUMNS);
            } else {
                TableColumnChooser.hideColumns(getVMTaskManagerPanel().getSubTableByMode(VM_MODUS.VM_WITH_TASK), VMTaskManagerConstants.HIDDEN_COLUMNS);
                TableColumnChooser.hideColumns(getVMTaskManagerPanel().getSubTableByMode(VM_MODUS.VM_WITHOUT_TASK), VMTaskManagerConstants.HIDDEN_COLUMNS);
                TableColumnChooser.hideColumns(getVMTaskManagerPanel().getSubTableByMode(VM_MODUS.VM_TASK_WITHOUT_VM), VMTaskManagerConstants.HIDDEN_COLUMNS);
            }
            final String finalView = view;
            // initFilter is deferred so it runs after the current event handling, once the column
            // settings above are in place.
            if (finalView != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        initFilter(finalView);
                    }
                });
            }
        }
    }

    /**
     * Datacenter box action: stores a click selection in mFilter and sets the regex filter on
     * column 7 of all three sub-tables. A plain combo box gives an array with its selected item,
     * or an empty array when nothing is selected, so choosing the empty entry removes the filter.
     */
    private void cblcbDatacenter_actionPerformed(final ActionEvent e) {
        @SuppressWarnings("unchecked")
        JComboBox<String> source = (JComboBox<String>) e.getSource();
        Object[] selection = source.getSelectedObjects();
        // Only events whose modifiers are exactly the first mouse button are stored; events with
        // other modifiers, such as 0, leave the value kept for the CLI export unchanged.
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            mFilter.put("datacenter", selection);
        }
        setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 7);
        setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 7);
        setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 7);
    }

    /**
     * Power state filter on column 9, handled like the datacenter box; the OS, folder, vApp,
     * datastore and ESX handlers below do the same on columns 3, 14, 15, 18 and 5.
     */
    public void cblcbVMPowerState_actionPerformed(final ActionEvent e) {
        CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
        Object[] selection = source.getSelectedObjects();
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            mFilter.put("powerStates", selection);
        }
        setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 9);
        setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 9);
        setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 9);
    }

    public void cblcbVMOs_actionPerformed(final ActionEvent e) {
        CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
        Object[] selection = source.getSelectedObjects();
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            mFilter.put("operSystems", selection);
        }
        setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 3);
        setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 3);
        setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 3);
    }

    public void cblcbFolder_actionPerformed(final ActionEvent e) {
        CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
        Object[] selection = source.getSelectedObjects();
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            mFilter.put("folder", selection);
        }
        setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 14);
        setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 14);
        setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 14);
    }

    public void cblcbVApp_actionPerformed(final ActionEvent e) {
        CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
        Object[] selection = source.getSelectedObjects();
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            mFilter.put("vapp", selection);
        }
        setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 15);
        setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 15);
        setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 15);
    }

    public void cblcbDatastore_actionPerformed(final ActionEvent e) {
        CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
        Object[] selection = source.getSelectedObjects();
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            mFilter.put("datastores", selection);
        }
        setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 18);
        setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 18);
        setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 18);
    }

    public void cblcbEsx_actionPerformed(final ActionEvent e) {
        CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
        Object[] selection = source.getSelectedObjects();
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            mFilter.put("esx", selection);
        }
        setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 5);
        setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 5);
        setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 5);
    }

    /**
     * The task-group listener is off while the groups are created, so a change of the group box
     * cannot re-filter the tables meanwhile; when createVMTaskGroup reports true the document is
     * closed.
     */
    private void btnCreateVMGroup_actionPerformed() {
        getToolBar().getCbTaskGroup().removeItemListener(itemListener);
        if (createVMTaskGroup()) {
            CenterArea.getInstance().closeSingleDocument(getName());
        }
        getToolBar().getCbTaskGroup().addItemListener(itemListener);
    }

    /**
     * Creates or updates the VM tasks of the selected VMs and assigns them to
     * the selected task group.
     */
    private boolean createVMTaskGroup() {
        // Fires a data-changed event on the master model before the checked rows are read.
        getTableModel().fireTableDataChanged();

        // A sub-table that was never created gives an empty list through getSelected.
        List<VMDto> lVMWithoutTask = getSelected(getVMTaskManagerPanel().getChildTables().get(VM_MODUS.VM_WITHOUT_TASK));
        List<VMDto> lVMWithTask = getSelected(getVMTaskManagerPanel().getChildTables().get(VM_MODUS.VM_WITH_TASK));
        List<VMDto> lVMTaskWithoutVM = getSelected(getVMTaskManagerPanel().getChildTables().get(VM_MODUS.VM_TASK_WITHOUT_VM));
        String group = (String) getToolBar().getCbTaskGroup().getSelectedItem();
        final String title = I18n.get("VMDockableTaskManager.Title.CreateVMGroup");
        // With nothing checked anywhere, the user is told so, focus goes back to the table, and
        // false keeps the document open.
        if (CollectionUtils.isEmpty(lVMWithTask) && CollectionUtils.isEmpty(lVMWithoutTask) && CollectionUtils.isEmpty(lVMTaskWithoutVM)) {
            getVMTable().requestFocus();
            String message = I18n.get("VMDockableTaskManager.Message.EmptyVMSelection");
            JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.INFORMATION_MESSAGE);
            return false;
        } else {

            String taskgroup = (String) getToolBar().getCbTaskGroup().getSelectedItem();
            // With a task group chosen and the user agreeing, the group's pre-event file is read,
            // the current CLI command is appended by appendToFile, and the result is written back;
            // a ServiceException is reported and the VM group creation below still runs.
            if (StringUtils.isNotEmpty(taskgroup)) {
                String message = I18n.get("VMDockableTaskManager.Message.Config.Taskgroup");
                int answer = JXOptionPane.showOptionDialog(this, message, title);
                if (answer == JXOptionPane.YES_OPTION) {
                    ExeInfo retVal = null;
                    try {
                        // The client with id 0 is fetched and its id passed to browsePathMore with
                        // the action name "sm_pre_event_group_<group>"; writeRemoteFile then
                        // writes under the same action for that client.
                        Clients clients = getDataAccess().getClient(0L);
                        String action = "sm_pre_event_group_" + taskgroup;
                        retVal = getDataAccess().getInfoService().browsePathMore("read", null, null, null, null, null, action, String.valueOf(clients.getId()), null, null, null);
                        String fileContent = retVal.getRetVal();
                        String cliCommand = buildCliExportCommand();
                        fileContent = appendToFile(fileContent, cliCommand);
                        getDataAccess().writeRemoteFile(action, clients, fileContent);
                    } catch (ServiceException e) {
                        ExceptionHandler.handleException(e);
                    }
                }
            }

            VMGroupRetvalDto retVal = null;
            int taskingrp = 0;
            int added = 0;
            int removed = 0;
            // Each non-empty list goes to the service separately; VMs that already have a task are
            // first marked with setExist(false) and, like tasks without a VM, are sent without a
            // template name.
            if (CollectionUtils.isNotEmpty(lVMWithTask)) {
                for (VMDto item : lVMWithTask) {
                    item.setExist(false);
                }
                retVal = createVMGroup(lVMWithTask, group, null);
                if (retVal != null) {
                    taskingrp = retVal.getTaskInGrp();
                    removed = retVal.getRemoved();
                }
            }
            if (CollectionUtils.isNotEmpty(lVMWithoutTask)) {
                // Only VMs without a task get the template name "{{client}}_{{source}}".
                retVal = createVMGroup(lVMWithoutTask, group, "{{client}}_{{source}}");
                if (retVal != null) {
                    taskingrp = retVal.getTaskInGrp();
                    added += retVal.getAdded();
                }
            }
            if (CollectionUtils.isNotEmpty(lVMTaskWithoutVM)) {
                retVal = createVMGroup(lVMTaskWithoutVM, group, null);
                if (retVal != null) {
                    taskingrp = retVal.getTaskInGrp();
                    removed = retVal.getRemoved();
                }
            }
            // The message shows taskingrp from the last call that returned a result, added only
            // from the VM_WITHOUT_TASK call, and removed from the last of the other two calls that
            // returned one.
            String message = I18n.get("VMDockableTaskManager.Message.Status", taskingrp, added, removed);
            JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.INFORMATION_MESSAGE);

        }
        // true is returned once any row was checked, even when a service call failed, which makes
        // the caller close the document.
        return true;
    }

    /**
     * Adds cliCommand to a pre-event script unless it is already there. Lines that start with
     * sm_cmd after optional spaces are turned into shell comments with "# ", so only the new
     * command stays active. Example: "echo a\n  sm_cmd x" becomes the lines "echo a" and "#
     * sm_cmd x", then two empty lines, then the command.
     */
    private String appendToFile(String fileContent, String cliCommand) {
        @SuppressWarnings("unused")
        final String NEW_LINE = "\n";
        // A script that already holds this exact command is returned unchanged, so applying the
        // same filters twice adds nothing.
        if (fileContent.contains(cliCommand)) {
            return fileContent;
        }
        StringReader sr = new StringReader(fileContent);
        BufferedReader br = new BufferedReader(sr);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                // The pattern matches lines such as "sm_cmd dir" and "   sm_cmd add", but not ones
                // indented with tabs or already starting with "#".
                if (line.matches("^[ ]*sm_cmd.*")) {
                    line = "# " + line;
                }
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            ExceptionHandler.handleException(e);
        }
        // readLine drops the original line endings, so every line ends in "\n" and the command
        // follows after two empty lines.
        sb.append("\n\n");
        sb.append(cliCommand);
        return sb.toString();
    }

    /**
     * Maps the checked rows of one sub-table back to the VMDto objects of its model. The table's
     * name must be the name of a VM_MODUS constant, as valueOf requires. A row matches a VMDto
     * when the name equals column 1, the datacenter equals column 7, and the host system is null
     * or equals column 5; each MoRef is taken at most once.
     */
    private List<VMDto> getSelected(final SortableTable table) {
        if (table == null) {
            return new ArrayList<>();
        }
        VM_MODUS mode = VM_MODUS.valueOf(table.getName());
        VMTaskManagerInnerModel innerModel = (VMTaskManagerInnerModel) getTableModel().getChildValueAt(mode.ordinal());
        List<VMDto> retVal = new ArrayList<>();
        Set<String> sMoRef = new HashSet<>();

        for (int i = 0; i < table.getRowCount(); i++) {
            // Column 0 holds the check mark that selectAll and the user set; any value other than
            // TRUE counts as unchecked.
            if (Boolean.TRUE.equals(table.getValueAt(i, 0))) {
                // For every checked row the whole model is scanned, so the cost grows with checked
                // rows times model rows.
                for (int j = 0; j < innerModel.getRowCount(); j++) {
                    VMDto vmDto = innerModel.get(j);
                    TableModel model = table.getModel();
                    // Example: two VMs named "web" in datacenters DC1 and DC2; a checked row with
                    // "web" and DC1 picks only the first, and a second checked row for that same
                    // VM adds nothing because its MoRef is already in sMoRef.
                    if (vmDto.getName().equals(model.getValueAt(i, 1)) && vmDto.getDataCenter().equals(model.getValueAt(i, 7)) && (vmDto.getHostSystem() == null || vmDto.getHostSystem().equals(model.getValueAt(i, 5))) && !sMoRef.contains(vmDto.getMoRef())) {
                        sMoRef.add(vmDto.getMoRef());
                        retVal.add(vmDto);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Sends one list of VMs to the VM service as a task group request and returns its counters, or
     * null after a reported failure.
     */
    private VMGroupRetvalDto createVMGroup(final List<VMDto> vms, final String group, final String templateName) {
        VMGroupRetvalDto retVal = null;
        VMGroupDto vmGroupDto = new VMGroupDto();
        // A blank group leaves the request without a task group.
        if (StringUtils.isNotBlank(group)) {
            vmGroupDto.setTaskGroup(new TaskGroups(group));
        }
        Tasks tasks = new Tasks(templateName);
        // The "as image" check box decides the subtype, IMAGE or NONE, for the whole request.
        if (getToolBar().getCbAsImage().isSelected()) {
            tasks.setSubType(TasksSubType.IMAGE);
        } else {
            tasks.setSubType(TasksSubType.NONE);
        }
        vmGroupDto.setTasks(tasks);
        vmGroupDto.setAddNonExistingVM(true);
        try {
            // The table rows are converted to the DTO class the service takes; a conversion
            // failure is reported like a service error.
            vmGroupDto.setVms(convertVMs(vms, de.dorrora.sesam.model.dto.VMDto.class));
            retVal = getDataAccess().getVmService().createVMtaskGroup(vmGroupDto);
        } catch (ServiceException | IOException e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Master model of the hierarchical table; its child values are the per-mode inner models.
     */
    private VMTaskManagerModel getTableModel() {
        return getVMTaskManagerPanel().getVMTableModel();
    }

    private HierarchicalTable getVMTable() {
        return getVMTaskManagerPanel().getVMTable();
    }

    /**
     * Created on first use and reused; the constructor, registerListener and postActions all rely
     * on getting the same instance.
     */
    public VMTaskManagerPanel getVMTaskManagerPanel() {
        if (vmTaskManagerPanel == null) {
            vmTaskManagerPanel = new VMTaskManagerPanel(this);
        }
        return vmTaskManagerPanel;
    }

    /**
     * Created on first use; SymAction compares event sources against this same instance.
     */
    private JButton getBtnCreateVMGroup() {
        if (btnCreateVMGroup == null) {
            btnCreateVMGroup = new JButton();
            btnCreateVMGroup.setText(I18n.get("Button.Apply"));
        }
        return btnCreateVMGroup;
    }

    /**
     * Shows the wait cursor and loads on a new thread, since internalUpdateTreeContent asserts
     * that it is off the event thread; the cursor is reset by the last queued step.
     */
    @Override
    public void updateTreeContent() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                internalUpdateTreeContent();
            }
        });
        t.start();
    }

    /**
     * fillTable and fillCB fetch on this thread, then each fill method queues its event-thread
     * work in this order, and the runnable below is queued last. So it runs after the table and
     * all boxes are filled, which is when restoring the view's filters can find the values they
     * select.
     */
    private void internalUpdateTreeContent() {
        assert !SwingUtilities.isEventDispatchThread();
        fillTable();
        fillCB();
        fillFilterCB();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                assert SwingUtilities.isEventDispatchThread();
                String view = (String) getViewSelectionToolbar().getCBViewNames().getSelectedItem();
                // The default entry maps to the profile name "default", as everywhere views are
                // saved.
                if (ViewSelectionToolBar.isDefaultProfileName(view)) {
                    view = "default";
                }
                initFilter(view);
                // applyFilter follows initFilter, so the fixed task and exist filters and the
                // group filter are set after the restored controls have applied their own.
                applyFilter();
                VMDockableTaskManager.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Builds the VM query; only a server held in filterByServer restricts it by name.
     */
    private VMFilter createVMFilter() {
        VMFilter vmFilter = new VMFilter();
        if (filterByServer != null) {
            vmFilter.setServer(filterByServer.getName());
        }
        return vmFilter;
    }

    /**
     * Gives master column 2 a fixed width of 35 pixels and moves it to the first position.
     */
    private void postActions() {
        getVMTable().getColumnModel().getColumn(2).setMinWidth(35);
        getVMTable().getColumnModel().getColumn(2).setMaxWidth(35);
        getVMTable().getColumnModel().moveColumn(2, 0);
    }

    /**
     * Created on first use; every handler gets the same toolbar, which source comparisons in
     * SymAction and SymItemListener rely on.
     */
    @Override
    public VMTaskManagerToolbar getToolBar() {
        if (vmToolbar == null)
            vmToolbar = new VMTaskManagerToolbar();
        return vmToolbar;
    }

    public ViewSelectionToolBar getViewSelectionToolbar() {
        if (vmViewSelectionToolbar == null) {
            vmViewSelectionToolbar = new ViewSelectionToolBar();
        }
        return vmViewSelectionToolbar;
    }

    /**
     * Routes action events by comparing the source with each known control by identity; every
     * event, handled or not, ends in refreshTable.
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent e) {
            Object source = e.getSource();
            if (source == getBtnCreateVMGroup()) {
                btnCreateVMGroup_actionPerformed();
            } else if (source == getViewSelectionToolbar().getButtonSave()) {
                btnSaveView_actionPerformed();
            } else if (source == getViewSelectionToolbar().getButtonDefault()) {
                btnDefaultView_actionPerformed();
            } else if (source == getViewSelectionToolbar().getButtonRemove()) {
                btnRemoveView_actionPerformed();
            } else if (source == getFilterPanel().getCbDataCenter()) {
                cblcbDatacenter_actionPerformed(e);
            } else if (source == getFilterPanel().getCblcbPowerState()) {
                cblcbVMPowerState_actionPerformed(e);
            } else if (source == getFilterPanel().getCbOperSystem()) {
                cblcbVMOs_actionPerformed(e);
            } else if (source == getFilterPanel().getCblcbFolder()) {
                cblcbFolder_actionPerformed(e);
            } else if (source == getFilterPanel().getCblcbVApp()) {
                cblcbVApp_actionPerformed(e);
            } else if (source == getFilterPanel().getCblcbEsx()) {
                cblcbEsx_actionPerformed(e);
            } else if (source == getFilterPanel().getCblcbDataStore()) {
                cblcbDatastore_actionPerformed(e);
            } else if (source == getToolBar().getBtnExportAsCliCommand()) {
                btnExportAsCliCommand_actionPerformed(e);
            }
            refreshTable(e.getSource());
        }
    }

    /**
     * Handles only SELECTED events; the DESELECTED event that a selection change also produces is
     * ignored, so each change is handled once.
     */
    class SymItemListener implements ItemListener {
        @Override
        public void itemStateChanged(final ItemEvent e) {
            Object source = e.getSource();
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (source == getToolBar().getCbTaskGroup()) {
                    cbTaskGroupName_itemStateChanged(e);
                } else if (source == getViewSelectionToolbar().getCBViewNames()) {
                    cbViewNames_itemStateChanged(e);
                } else if (source == getFilterPanel().getCbAttributeName()) {
                    cbAttributeName_itemStateChanged(e);
                } else if (source == getFilterPanel().getCbAttributeValue()) {
                    cbAttributeValue_itemStateChanged(e);
                }
            }
        }
    }

    public LocalDBConns getDBServerConnection() {
        return dbConnection;
    }

    /**
     * For a combo box or text field source, focus goes to this panel and then back to the source;
     * other sources are left alone.
     */
    public void refreshTable(final Object source) {
        if (source instanceof JComboBox) {
            requestFocus();
            ((JComboBox<?>)source).requestFocus();
        }
        if (source instanceof JTextField) {
            requestFocus();
            ((JTextField)source).requestFocus();
        }
    }

    /**
     * Applies the attribute filter on column 17 of all three sub-tables for the name chosen in the
     * name box and the picked value. The empty entry becomes null, which VMAttributeFilter
     * receives as the value.
     */
    public void cbAttributeValue_itemStateChanged(final ItemEvent e) {
        String name = (String) getFilterPanel().getCbAttributeName().getSelectedItem();
        String value = (String) e.getItem();
        if (StringUtils.isEmpty(value)) {
            value = null;
        }
        setAttributeFilterItem(name, value, VM_MODUS.VM_WITHOUT_TASK, 17);
        setAttributeFilterItem(name, value, VM_MODUS.VM_WITH_TASK, 17);
        setAttributeFilterItem(name, value, VM_MODUS.VM_TASK_WITHOUT_VM, 17);
    }

    @SuppressWarnings("unchecked")
    public void cbAttributeName_itemStateChanged(final ItemEvent e) {
        // 1 is the value of ItemEvent.SELECTED, so only a new selection rebuilds the value list.
        if (1 == e.getStateChange()) {
            String item = (String) e.getItem();
            // Values come from mAttributes in set order, not sorted; a name with no stored values
            // gets only the empty entry.
            Set<String> lAttr = mAttributes.get(item);

            DefaultComboBoxModel<String> cblcbAttributeValueModel = new DefaultComboBoxModel<>();
            if (lAttr != null) {
                for (String attr : lAttr) {
                    cblcbAttributeValueModel.addElement(attr);
                }
            }
            cblcbAttributeValueModel.insertElementAt("", 0);
            getFilterPanel().getCbAttributeValue().setModel(cblcbAttributeValueModel);

            // The filter is reapplied afterwards with whatever the two boxes hold once the model
            // swap has settled, since replacing the model may change the value selection.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    String name = (String) getFilterPanel().getCbAttributeName().getSelectedItem();
                    String value = (String) getFilterPanel().getCbAttributeValue().getSelectedItem();
                    setAttributeFilterItem(name, value, VM_MODUS.VM_WITHOUT_TASK, 17);
                    setAttributeFilterItem(name, value, VM_MODUS.VM_WITH_TASK, 17);
                    setAttributeFilterItem(name, value, VM_MODUS.VM_TASK_WITHOUT_VM, 17);
                }
            });
        }
    }

    /**
     * Opens the export dialog with the chosen group and the command built from the current
     * filters.
     */
    public void btnExportAsCliCommand_actionPerformed(final ActionEvent e) {
        String title = "CLI Export";
        String group = (String) getToolBar().getCbTaskGroup().getSelectedItem();
        VMExportDialog vmExportDialog = new VMExportDialog(parent, dbConnection, group, buildCliExportCommand());
        vmExportDialog.setTitle(title);
        vmExportDialog.setText(buildCliExportCommand());
        vmExportDialog.setVisible(true);
    }

    /**
     * Renders the current filters as a two-stage sm_cmd pipeline: a "dir" call on the server and
     * datacenter with one option per active filter, piped into "add vspheretask" with the group
     * and type. Example: server vc1, datacenter "DC 1", search "web" and group G1 give: sm_cmd dir
     * -F JSON vsphere vc1/DC\ 1 "-i" ".*web.*" | sm_cmd add vspheretask
     * "vsphere_{{client}}_{{source}}_{{count}}" -t "VMWare vSphere" -O "source_not_found" -a
     * refresh=true -G "G1" -f -
     */
    private String buildCliExportCommand() {
        StringBuilder sbCliCommand = new StringBuilder();
        sbCliCommand.append("sm_cmd dir -F JSON vsphere ");
        // The path is unquoted, so server and datacenter names go through escapeUnquoted; without
        // a named server no path is added at all.
        if (vCenter != null && StringUtils.isNotBlank(vCenter.getName())) {
            sbCliCommand.append(escapeUnquoted(vCenter.getName()));
            String datacenterFilter = (String) getFilterPanel().getCbDataCenter().getSelectedItem();
            if (StringUtils.isNotBlank(datacenterFilter)) {
                sbCliCommand.append("/");
                sbCliCommand.append(escapeUnquoted(datacenterFilter));
            }
        }
        String vmFilter = getTFQuickFilter().getSearchingText();
        if (StringUtils.isNotBlank(vmFilter)) {
            sbCliCommand.append(" \"-i\" ");
            sbCliCommand.append("\"");
            // The search text is used as a regex and padded with ".*" where the user did not
            // anchor it: "web" becomes ".*web.*", "^web" becomes "^web.*", and "web$" becomes
            // ".*web\$" once the "$" is escaped for the double quotes.
            if (!vmFilter.startsWith("^")) {
                sbCliCommand.append(".*");
            }
            sbCliCommand.append(escapeDoubleQuoted(vmFilter));
            if (!vmFilter.endsWith(".*") && !vmFilter.endsWith("$")) {
                sbCliCommand.append(".*");
            }
            sbCliCommand.append("\"");
        }
        // Power state, OS, folder and vApp selections each become one quoted alternation through
        // buildArg, with the click selection from mFilter as comparison; ESX and datastore
        // selections do not appear in the command.
        Object original = mFilter.get("powerStates");
        String powerStateFilter = buildArg(getFilterPanel().getCblcbPowerState().getSelectedObjects(), original);
        if (StringUtils.isNotBlank(powerStateFilter)) {
            sbCliCommand.append(" \"-P\" ");
            sbCliCommand.append(powerStateFilter);
        }
        original = mFilter.get("operSystems");
        String osFilter = buildArg(getFilterPanel().getCbOperSystem().getSelectedObjects(), original);
        if (StringUtils.isNotBlank(osFilter)) {
            sbCliCommand.append(" \"-O\" ");
            sbCliCommand.append(osFilter);
        }
        original = mFilter.get("folder");
        String folderFilter = buildArg(getFilterPanel().getCblcbFolder().getSelectedObjects(), original);
        if (StringUtils.isNotBlank(folderFilter)) {
            sbCliCommand.append(" \"-F\" ");
            sbCliCommand.append(folderFilter);
        }
        original = mFilter.get("vapp");
        String vappFilter = buildArg(getFilterPanel().getCblcbVApp().getSelectedObjects(), original);
        if (StringUtils.isNotBlank(vappFilter)) {
            sbCliCommand.append(" \"-V\" ");
            sbCliCommand.append(vappFilter);
        }
        // The attribute filter becomes one quoted "-k" argument holding "name" or "name=value".
        String attributeNameFilter = (String) getFilterPanel().getCbAttributeName().getSelectedItem();
        if (StringUtils.isNotBlank(attributeNameFilter)) {
            sbCliCommand.append(" \"-k\" ");
            sbCliCommand.append("\"");
            sbCliCommand.append(escapeDoubleQuoted(attributeNameFilter));
            String attributeValueFilter = (String) getFilterPanel().getCbAttributeValue().getSelectedItem();
            if (StringUtils.isNotBlank(attributeValueFilter)) {
                sbCliCommand.append("=");
                sbCliCommand.append(escapeDoubleQuoted(attributeValueFilter));
            }
            sbCliCommand.append("\" ");
        }
        // The exclude text is passed as one quoted "-x" argument.
        String excludeFilter = getFilterPanel().getTfExclude().getText();
        if (StringUtils.isNotBlank(excludeFilter)) {
            sbCliCommand.append(" \"-x\" ");
            sbCliCommand.append("\"");
            sbCliCommand.append(escapeDoubleQuoted(excludeFilter));
            sbCliCommand.append("\" ");
        }

        // The second stage is fixed text apart from the optional group and type options added
        // next.
        sbCliCommand.append(" | sm_cmd add vspheretask \"vsphere_{{client}}_{{source}}_{{count}}\" -t \"VMWare vSphere\" -O \"source_not_found\" -a refresh=true ");
        String group = (String) getToolBar().getCbTaskGroup().getSelectedItem();
        if (StringUtils.isNotEmpty(group)) {
            sbCliCommand.append("-G " + "\"" + escapeDoubleQuoted(group) + "\"" + " ");
        }
        String type = null;
        // With "as image" checked, the type "_IMG" is passed with -T; otherwise no type option is
        // written.
        if (getToolBar().getCbAsImage().isSelected()) {
            type = "_IMG";
        }
        if (StringUtils.isNotEmpty(type)) {
            sbCliCommand.append("-T " + "\"" + type + "\"" + " ");
        }
        sbCliCommand.append("-f -");
        return sbCliCommand.toString();
    }

    /**
     * Joins the selected items into one double-quoted regex alternation, each compared with the
     * item at the same index in original and escaped by buildRegexToken. Example: a selection
     * [poweredOn, poweredOff] equal to the stored selection gives "(poweredOn|poweredOff)"
     * including the quotes; an empty selection gives "".
     */
    private String buildArg(final Object[] selectedObjects, final Object original) {
        if (selectedObjects.length == 0)
            return "";
        StringBuilder sbArg = new StringBuilder();
        sbArg.append("\"");
        sbArg.append("(");
        Object[] originalVals = null;
        if (original instanceof Object[]) {
            originalVals = (Object[]) original;
        }
        for (int i = 0; i < selectedObjects.length; i++) {
            String item = (String) selectedObjects[i];
            String org = null;
            // When original is not an array or is shorter, the item is compared with null and
            // passed on without regex escaping.
            if (originalVals != null && i < originalVals.length) {
                org = (String) originalVals[i];
            }

            item = buildRegexToken(item, org);
            sbArg.append(escapeDoubleQuoted(item));
            if (i < selectedObjects.length - 1) {
                sbArg.append("|");
            }
        }
        sbArg.append(")");
        sbArg.append("\"");
        return sbArg.toString();
    }

    /**
     * Escapes the four characters that keep a special meaning inside a shell double-quoted string:
     * backslash, double quote, dollar sign and backquote. Backslash is done first so the
     * backslashes added for the others are not doubled. Example: a"b$c becomes a\"b\$c; null stays
     * null.
     */
    private static String escapeDoubleQuoted(final String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
    }

    /**
     * Backslash-escapes every character that is not a letter, digit or one of _./:@%+,- for use
     * outside quotes. Example: "DC 1(a)" becomes "DC\ 1\(a\)". The value must not be null.
     */
    private static String escapeUnquoted(final String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!Character.isLetterOrDigit(c) && "_./:@%+,-".indexOf(c) < 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Escapes regex characters in item depending on how it compares with org. Equal strings are
     * escaped entirely through maskChars. Otherwise each character equal to the one at the same
     * position of org is escaped, while the other characters, and any beyond org's length, are
     * kept as typed. Example: item "a.c" with org "a.b" gives "a\.c"; item "x.y" with org null
     * stays "x.y".
     */
    private String buildRegexToken(final String item, final String org) {
        if (item.equals(org)) {
            return maskChars(item);
        } else {
            StringBuffer retVal = new StringBuffer();
            int originalLength = org == null ? 0 : org.length();
            int j = 0;
            for (int i = 0; i < item.length(); i++) {
                String a = String.valueOf(item.charAt(i));
                String o = null;
                // j advances together with i, so both always index the same position.
                if (i < originalLength) {
                    o = String.valueOf(org.charAt(j));
                    if (a.equals(o)) {
                        a = maskChars(a);
                    }
                    retVal.append(a);
                    j++;
                } else {
                    retVal.append(a);
                }
            }
            return retVal.toString();
        }
    }

    /**
     * Puts a backslash before each (, ), [, ], *, . and + so these match literally in a regex.
     * Example: "vm.1(a)" becomes "vm\.1\(a\)". Other regex characters such as ?, |, ^ and $ are
     * left as they are, and null is returned unchanged.
     */
    protected static String maskChars(String item) {
        if (item != null) {
            item = item.replaceAll("\\(", "\\\\(");
            item = item.replaceAll("\\)", "\\\\)");
            item = item.replaceAll("\\[", "\\\\[");
            item = item.replaceAll("\\]", "\\\\]");
            item = item.replaceAll("\\*", "\\\\*");
            item = item.replaceAll("\\.", "\\\\.");
            item = item.replaceAll("\\+", "\\\\+");
        }
        return item;
    }

    /**
     * Replaces the filter on one column of the sub-table for type with a MultipleRegexFilterItem
     * over the selection. Nothing is added when the selection is null, empty or starts with a
     * blank item, so choosing nothing or the empty entry clears that column's filter. A sub-table
     * that does not exist yet is skipped.
     */
    private void setFilterItem(final Object[] selection, final VM_MODUS type, final int column) {
        final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
        if (table != null) {
            final IFilterableTableModel model = getVMTaskManagerPanel().getFilterableTableModel(table);
            model.removeAllFilters(column);
            if (selection != null && selection.length > 0 && StringUtils.isNotBlank((String) selection[0])) {
                model.addFilter(column, new MultipleRegexFilterItem(selection));
            }
            // Marks the model's filters as applied so the changed set takes effect, as every
            // helper here does after changing them.
            model.setFiltersApplied(true);
        }
    }

    /**
     * Keeps only rows that VMGroupFilter accepts for the group in the given column; a blank group
     * removes that column's filter.
     */
    private void setGroupFilterItem(final String selection, final VM_MODUS type, final int column) {
        final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
        if (table != null) {
            final IFilterableTableModel model = (IFilterableTableModel) getVMTaskManagerPanel().getFilterableTableModel(table);
            model.removeAllFilters(column);
            if (StringUtils.isNotBlank(selection)) {
                model.addFilter(column, new VMGroupFilter(selection));
            }
            model.setFiltersApplied(true);
        }
    }

    /**
     * Filters the column with one VMAttributesDto built from name and value, id -1 and null as the
     * last value; a null name removes the filter, while an empty name still adds one.
     */
    private void setAttributeFilterItem(final String name, final String value, final VM_MODUS type, final int column) {
        final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
        if (table != null) {
            final IFilterableTableModel model = (IFilterableTableModel) getVMTaskManagerPanel().getFilterableTableModel(table);
            model.removeAllFilters(column);
            if (name != null) {
                List<VMAttributesDto> filter = new ArrayList<>();
                filter.add(new VMAttributesDto(-1, name, value, null));
                model.addFilter(column, new VMAttributeFilter(filter));
            }
            model.setFiltersApplied(true);
        }
    }

    /**
     * Puts a VMExcludeFilter on the column for any value, including null, once the sub-table and
     * its filterable model exist.
     */
    protected void setExcludeFilterItem(final String value, final VM_MODUS type, final int column) {
        final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
        if (table != null) {
            final IFilterableTableModel model = (IFilterableTableModel) getVMTaskManagerPanel().getFilterableTableModel(table);
            if (model != null) {
                model.removeAllFilters(column);
                if (table != null) {
                    model.addFilter(column, new VMExcludeFilter(value));
                }
                model.setFiltersApplied(true);
            }
        }
    }

    /**
     * Group filter for VM_WITHOUT_TASK. Filters on the given column and on column 12 are removed
     * first; with a non-blank group, a negated VMGroupFilter on column 16 is added, and with a
     * blank one the EmptyFilter on column 12 that setTaskFilter set is put back.
     */
    @SuppressWarnings("unchecked")
    private void setNegateGroupFilterItem(final String selection, final VM_MODUS type, final int column) {
        final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
        if (table != null) {
            final IFilterableTableModel model = (IFilterableTableModel) getVMTaskManagerPanel().getFilterableTableModel(table);
            model.removeAllFilters(column);
            model.removeAllFilters(12);
            if (StringUtils.isNotBlank(selection)) {
                IFilterableTableModel.FilterItem notFilterItem = new IFilterableTableModel.FilterItem();
                notFilterItem.setColumn(12);
                EmptyFilter emptyFilter = new EmptyFilter();
                notFilterItem.setFilter(emptyFilter);

                IFilterableTableModel.FilterItem groupFilterItem = new IFilterableTableModel.FilterItem();
                groupFilterItem.setColumn(16);
                VMGroupFilter vmGroupFilter = new VMGroupFilter(selection);
                NotFilter notFilter = new NotFilter(vmGroupFilter);
                groupFilterItem.setFilter(notFilter);

                model.addFilter(groupFilterItem);
            } else {
                model.addFilter(12, new EmptyFilter());
            }

            model.setFiltersApplied(true);
        }
    }

    /**
     * Keeps only rows whose value in the column equals exist, using a JIDE SingleValueFilter.
     */
    private void setExistFilterItem(final Boolean exist, final VM_MODUS type, final int column) {
        final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
        if (table != null) {
            final IFilterableTableModel model = (IFilterableTableModel) getVMTaskManagerPanel().getFilterableTableModel(table);
            model.removeAllFilters(column);
            SingleValueFilter svf = new SingleValueFilter(exist);
            model.addFilter(column, svf);
            model.setFiltersApplied(true);
        }
    }

    /**
     * Keeps rows whose column is non-empty when exist is TRUE and empty when it is FALSE, using
     * EmptyFilter and its negation.
     */
    private void setTaskFilter(final Boolean exist, final VM_MODUS type, final int column) {
        final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
        if (table != null) {
            final IFilterableTableModel model = (IFilterableTableModel) getVMTaskManagerPanel().getFilterableTableModel(table);
            model.removeAllFilters(column);
            if (exist) {
                model.addFilter(column, new NotFilter(new EmptyFilter()));
            } else {
                model.addFilter(column, new EmptyFilter());
            }
            model.setFiltersApplied(true);
        }
    }

    /**
     * Supplies a new VMTaskManagerFilterPane as this panel's filter pane.
     */
    @Override
    protected VMTaskManagerFilterPane doCreateFilterPanel() {
        return new VMTaskManagerFilterPane();
    }

    /**
     * True for the servers whose VMs the view reads alone: a vCenter or an ESX server.
     */
    @Override
    public boolean isVCenter() {
        return filterByServer != null;
    }

    /**
     * Copies VM rows between the form the VM service sends and takes (model.dto.VMDto) and the
     * form the table model shows (model.vms.dto.VMDto), property by property through JSON. null
     * stays null.
     */
    private static <T> List<T> convertVMs(final List<?> vms, final Class<T> type) throws IOException {
        if (vms == null) {
            return null;
        }
        List<T> retVal = new ArrayList<>();
        for (Object vm : vms) {
            retVal.add(JsonUtil.read(JsonUtil.getString(vm), type));
        }
        return retVal;
    }

    /**
     * The include field of the filter pane holds the global search text, which is saved under
     * "search" and exported as the "-i" regex.
     */
    protected QuickTableFilterField getTFQuickFilter() {
        return getFilterPanel().getTfInclude();
    }
}

/*
 * Shows the virtual machines of one VM server in a hierarchical table with three sub-tables: VMs
 * without a backup task, VMs with one, and tasks whose VM no longer exists. The rows the user
 * checks become generated or removed tasks for a task group, or an equivalent CLI command. A
 * refresh starts a background thread that browses the server once into lAllVM, then queues work on
 * the event thread. That work loads the same full list into every sub-table, rebuilds the combo
 * boxes and applies column filters that split the rows by their task and exist columns. Filter
 * controls reach the per-column filters of all three sub-tables through the SymAction and
 * SymItemListener dispatchers, and named views store column layout and filter values as profile
 * entries under a per-server node that initFilter restores. The VM_MODUS ordinal doubles as outer
 * row index and child-model index, so the enum order and the order of the fillVMModel calls must
 * stay aligned.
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
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.toolbar.ViewSelectionToolbar;
import de.dorrora.sesam.gui.client.vms.utils.VirtualMachinesServiceUiUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.browser.dto.BrowseDto;
import de.dorrora.sesam.model.browser.dto.GenerateCommandDto;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.browser.LisInfoKeyValuePair;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.type.DataSizeFormats;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.model.vms.dto.VMGroupRetvalDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.converters.ByteRangeConverter;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VMTaskManager extends DockableCenterPanel<VMTaskManagerToolbar, VMTaskManagerFilterPane> implements IVMTaskManagerParent {

	private static final long serialVersionUID = -6468012830132986420L;

	/**
	 * The ordinal of each constant is the outer table row of its summary line and the child index
	 * passed to getChildValueAt, and fillTable adds the sub-tables in this same order. Reordering
	 * the constants would make the select-all box, fillVMModel and getSelected address the wrong
	 * sub-table.
	 */
	protected enum VM_MODUS {
		VM_WITHOUT_TASK, VM_WITH_TASK, VM_TASK_WITHOUT_VM
	}

	private VMTaskManagerPanel	vmTaskManagerPanel;
	private final Clients		server;
	private ViewSelectionToolbar	vmViewSelectionToolbar;
	private JButton				btnCreateVMGroup;

	/**
	 * Cache of every VM and task entry returned by the single browse call in fillTable; null means
	 * not yet loaded, or the browse failed or returned nothing. Nothing in this class sets it back
	 * to null, so once filled, later refreshes reuse it without asking the server again.
	 */
	List<VMDto>					lAllVM		= null;
	/**
	 * Maps an attribute name to the set of distinct non-blank values seen for it. fillFilterCB
	 * builds it, and picking an attribute name reads it to fill the value combo. Entries are
	 * merged in place and nothing here clears the map.
	 */
	Map<String, Set<String>>	mAttributes	= new HashMap<>();
	/**
	 * Last selection per filter key ("datacenter", "powerStates", "operSystems" and so on),
	 * written only by action events whose modifiers equal 16.
	 */
	Map<String, Object>			mFilter		= new HashMap<>();

	/**
	 * Kept as one instance so methods that change combo contents programmatically can remove it
	 * and add it back, keeping those changes away from the item handlers.
	 */
	SymItemListener				itemListener = new SymItemListener();

	/**
	 * The asserts require a server with a non-blank name, since both the browse path and the
	 * filter profile nodes are built from it. The panel is added before registerListener and
	 * customInit run, and both reach the table through getVMTaskManagerPanel.
	 */
	public VMTaskManager(final Window owner, final Clients server) {
		super(owner);
		assert server != null;
		assert StringUtils.isNotBlank(server.getName());
		this.server = server;
		setLayout(new BorderLayout(0, 0));
		add(getVMTaskManagerPanel(), BorderLayout.CENTER);
		final JPanel buttonPanel = UIFactory.createJPanel();
		buttonPanel.setLayout(new BorderLayout(0, 0));
		buttonPanel.add(getBtnCreateVMGroup(), BorderLayout.EAST);
		add(buttonPanel, BorderLayout.SOUTH);
		registerListener();
		customInit();
		final Clients vc = server;
		// Deferred to the event queue so the check runs after construction. When checkServerState
		// rejects this server, the docked document is closed again.
		SwingUtilities.invokeLater(() -> {
			if (vc != null && StringUtils.isNotBlank(vc.getName()) && !VirtualMachinesServiceUiUtils.checkServerState(
				getServerConnection(), vc.getName(), getParentFrame(), true, true)) {
				CenterArea.getInstance().closeDocument(getInternalDockingName());
			}
		});
	}
	/**
	 * Falls back to VmServerType.NONE when there is no server or it has no type, so callers can
	 * compare without null checks.
	 */
	public final VmServerType getVmServerType() {
		return server != null && server.getVmServerType() != null ? server.getVmServerType() : VmServerType.NONE;
	}
	public final OperSystems getVmServerOperSystem() {
		return server != null ? server.getOperSystem() : null;
	}
	/**
	 * True for a V_CENTER or ESX_SERVER server type, or when the server's operating system type is
	 * ESX_SERVER even if the server type is not. The result selects the table type used for saved
	 * layouts and forces the remote buffer when browsing. It also makes fillFilterCB skip
	 * additional-info attributes and buildCliExportCommand skip backup-type detection.
	 */
	public final boolean isVCenter() {
		return VmServerType.V_CENTER.equals(getVmServerType()) || VmServerType.ESX_SERVER.equals(getVmServerType())
				|| (getVmServerOperSystem() != null && OperatingSystemType.ESX_SERVER.equals(
						getVmServerOperSystem().getType()))
				;
	}

	@Override
	protected String getComponentTitleKey() {
		return "Button.ManageVmTasks";
	}

	private void customInit() {
		postActions();
	}

	/**
	 * Restores every filter control from the profile entries that btnSaveView_actionPerformed
	 * writes under "VmTasksCreationFilter_" plus the server name. A missing text entry clears its
	 * field, and a missing list entry becomes a null selection. Include and exclude filters are
	 * applied directly here because setText produces no key events, so the key listeners would not
	 * apply them.
	 */
	private void initFilter(final String view) {
		if (StringUtils.isNotBlank(view)) {
			final String node = "VmTasksCreationFilter_" + server.getName();
			String search = DockingController.getProfilesManager().getProfileValue(view, node, "search");
			if (search == null) {
				getFilterPanel().getTfInclude().setText("");
			} else {
				getFilterPanel().getTfInclude().setText(search);
			}
			applyIncludeFilter(search);
			final String group = DockingController.getProfilesManager().getProfileValue(view, node, "group");
			getToolbar().getCbTaskGroup().setSelectedItem(group);
			String dataCenter = DockingController.getProfilesManager().getProfileValue(view, node, "datacenter");
			getFilterPanel().getCbDataCenter().setSelectedItem(dataCenter);
			String powerStates = DockingController.getProfilesManager().getProfileValue(view, node, "powerStates");
			// List-valued entries are stored in the "{a,b}" form that ArrayUtils.toString writes,
			// so they are parsed back before being selected.
			Object[] items = stringToArray(powerStates);
			getFilterPanel().getCblcbPowerState().setSelectedObjects(items);
			String operSystems = DockingController.getProfilesManager().getProfileValue(view, node, "operSystems");
			items = stringToArray(operSystems);
			getFilterPanel().getCbOperSystem().setSelectedObjects(items);
			String folder = DockingController.getProfilesManager().getProfileValue(view, node, "folder");
			items = stringToArray(folder);
			getFilterPanel().getCblcbFolder().setSelectedObjects(items);
			String vApp = DockingController.getProfilesManager().getProfileValue(view, node, "vapp");
			items = stringToArray(vApp);
			getFilterPanel().getCblcbVApp().setSelectedObjects(items);
			String esx = DockingController.getProfilesManager().getProfileValue(view, node, "esx");
			items = stringToArray(esx);
			getFilterPanel().getCblcbEsx().setSelectedObjects(items);
			String datastore = DockingController.getProfilesManager().getProfileValue(view, node, "datastores");
			items = stringToArray(datastore);
			getFilterPanel().getCblcbDataStore().setSelectedObjects(items);
			String tag = DockingController.getProfilesManager().getProfileValue(view, node, "tag");
			items = stringToArray(tag);
			getFilterPanel().getCblcbTag().setSelectedObjects(items);
			String vAttributeName = DockingController.getProfilesManager().getProfileValue(view, node, "attribute_name");
			getFilterPanel().getCbAttributeName().setSelectedItem(vAttributeName);
			String vAttributeValue = DockingController.getProfilesManager().getProfileValue(view, node,
					"attribute_value");
			getFilterPanel().getCbAttributeValue().setSelectedItem(vAttributeValue);
			String exclude = DockingController.getProfilesManager().getProfileValue(view, node, "exclude");
			if (exclude == null) {
				getFilterPanel().getTfExclude().setText("");
			} else {
				getFilterPanel().getTfExclude().setText(exclude);
			}
			applyExcludeFilter(exclude);
		} else {
			getFilterPanel().getTfInclude().setText("");
			applyIncludeFilter(null);
			getFilterPanel().getTfExclude().setText("");
			applyExcludeFilter(null);
			getToolbar().getCbTaskGroup().setSelectedItem(null);
			getFilterPanel().getCblcbPowerState().setSelectedObjects(null);
			getFilterPanel().getCbOperSystem().setSelectedObjects(null);
			getFilterPanel().getCblcbFolder().setSelectedObjects(null);
			getFilterPanel().getCblcbVApp().setSelectedObjects(null);
		}
	}
	/**
	 * Parses the "{a,b}" format by splitting on commas and braces: "{poweredOn,suspended}" yields
	 * two entries and "{}" yields an empty array. Null, or a value missing either brace, gives
	 * null, which clears the selection. An element that itself contains a comma comes back as two
	 * entries.
	 */
	private Object[] stringToArray(final String value) {
		if (value != null && value.startsWith("{") && value.endsWith("}")) {
			List<Object> retVal = new ArrayList<>();
			final StringTokenizer st = new StringTokenizer(value, ",{}");
			while (st.hasMoreTokens()) {
				retVal.add(st.nextToken());
			}
			return retVal.toArray(new Object[retVal.size()]);
		}
		return null;
	}

	/**
	 * Wires every control to the shared SymAction and SymItemListener dispatchers, which route by
	 * event source. The task group, view and attribute combos use item events; the data center and
	 * multi-select combos use action events.
	 */
	private void registerListener() {
		final SymAction symAction = new SymAction();
		getToolbar().getCbTaskGroup().addItemListener(itemListener);
		getViewSelectionToolbar().getCBViewNames().addItemListener(itemListener);
		getFilterPanel().getCbAttributeName().addItemListener(itemListener);
		getFilterPanel().getCbAttributeValue().addItemListener(itemListener);
		getToolbar().getBtnExportAsCliCommand().addActionListener(symAction);
		getViewSelectionToolbar().getButtonSave().addActionListener(symAction);
		getBtnCreateVMGroup().addActionListener(symAction);
		getFilterPanel().getCbDataCenter().addActionListener(symAction);
		getFilterPanel().getCblcbPowerState().addActionListener(symAction);
		getFilterPanel().getCbOperSystem().addActionListener(symAction);
		getFilterPanel().getCblcbFolder().addActionListener(symAction);
		getFilterPanel().getCblcbVApp().addActionListener(symAction);
		getFilterPanel().getCblcbEsx().addActionListener(symAction);
		getFilterPanel().getCblcbDataStore().addActionListener(symAction);
		getFilterPanel().getCblcbTag().addActionListener(symAction);
		getViewSelectionToolbar().getButtonRemove().addActionListener(symAction);
		// Handles edits in the outer table. A change in the column with an empty header, on row n,
		// counts as the select-all box of the sub-table whose VM_MODUS ordinal is n. Changes in
		// other columns, or while no column is selected, are ignored.
		getTableModel().addTableModelListener(e -> {
			final int row = getVMTable().getSelectedRow();
			final int column = getVMTable().getSelectedColumn();
			if (column < 0) {
				return;
			}
			final Object selected = getVMTable().getValueAt(row, column);
			if (getVMTable().getColumnName(column).equals("")) {
				VM_MODUS vmTableType = null;
				// Finds the mode by comparing ordinals instead of indexing values(), so a row
				// beyond the last constant leaves vmTableType null and selects nothing.
				for (final VM_MODUS tableType : VM_MODUS.values()) {
					if (tableType.ordinal() == row) {
						vmTableType = tableType;
						break;
					}
				}
				if (vmTableType != null) {
					selectAll(vmTableType, Boolean.TRUE.equals(selected));
				}
				return;
			}
		});
		// keyTyped arrives before the typed character is inserted into the field, so reading the
		// text is deferred with invokeLater to see the updated content.
		getFilterPanel().getTfInclude().addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(final KeyEvent e) {
				SwingUtilities.invokeLater(() -> {
					final String exclude = getFilterPanel().getTfInclude().getText();
					applyIncludeFilter(exclude);
					refreshTable(getFilterPanel().getTfInclude());
				});
			}
		});
		getFilterPanel().getTfExclude().addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(final KeyEvent e) {
				SwingUtilities.invokeLater(() -> {
					final String exclude = getFilterPanel().getTfExclude().getText();
					applyExcludeFilter(exclude);
					refreshTable(getFilterPanel().getTfExclude());
				});
			}
		});
	}

	/**
	 * Column 1 is the one getSelected compares with the VM name, and the exclude filter uses the
	 * same column. The include filter is the exclude filter wrapped in NotFilter, so both fields
	 * share one matching rule with opposite results.
	 */
	private void applyIncludeFilter(final String include) {
		setIncludeFilterItem(include, VM_MODUS.VM_WITHOUT_TASK, 1);
		setIncludeFilterItem(include, VM_MODUS.VM_WITH_TASK, 1);
		setIncludeFilterItem(include, VM_MODUS.VM_TASK_WITHOUT_VM, 1);
	}

	private void applyExcludeFilter(final String exclude) {
		setExcludeFilterItem(exclude, VM_MODUS.VM_WITHOUT_TASK, 1);
		setExcludeFilterItem(exclude, VM_MODUS.VM_WITH_TASK, 1);
		setExcludeFilterItem(exclude, VM_MODUS.VM_TASK_WITHOUT_VM, 1);
	}

	/**
	 * Must run off the event thread because browse is a blocking server call. The server is
	 * queried only while lAllVM is null. A ServiceException is reported and leaves lAllVM null, so
	 * the next refresh tries again. The table update is then queued on the event thread.
	 */
	public void fillTable() {
		assert !SwingUtilities.isEventDispatchThread();
		if (lAllVM == null) {
			try {
				// Asks for VMs only, prefixed with the client, plus tasks both for existing VMs
				// and for VMs that are gone, so one list can feed all three sub-tables.
				final BrowserFilter filter = BrowserFilter.builder().withPath(server.getName())
						.withForceRemoteBuffer(isVCenter())
						.withIncludeVirtualMachinesOnly(Boolean.TRUE)
						.withPrefixWithClient(Boolean.TRUE)
						.withIncludeTasksForExistingVm(Boolean.TRUE)
						.withIncludeTasksWithoutExistingVm(Boolean.TRUE)
						.build();
				final List<LisInfo> infos = getDataAccess().getBrowserService().browse(filter);
				if (CollectionUtils.isNotEmpty(infos)) {
					// Each LisInfo is converted through BrowseDto and only its VMDto is kept; task
					// group names are then looked up before the list is used.
					lAllVM = infos.stream().map(i -> {
						final BrowseDto d = BrowseDto.fromLisInfo(i, true);
						return d.getVmDto();
					}).collect(Collectors.toList());
					fillVMWithTaskGroupRefs(lAllVM);
				}
			} catch (ServiceException e) {
				ExceptionHandler.handleException(e);
			}
		}

		// The same complete list goes into all three sub-tables; which rows each one shows is
		// decided later by the column filters set in applyFilter. When the list is null or empty,
		// the outer table is only cleared.
		SwingUtilities.invokeLater(() -> {
			assert SwingUtilities.isEventDispatchThread();
			getTableModel().clearInnerData();
			if (lAllVM != null && !lAllVM.isEmpty()) {
				fillVMModel(lAllVM, I18n.get("VMDockableTaskManager.Label.ShowVMWithoutExistingVMTask"),
						VM_MODUS.VM_WITHOUT_TASK);
				fillVMModel(lAllVM, I18n.get("VMDockableTaskManager.Label.ShowVMWithTask"), VM_MODUS.VM_WITH_TASK);
				fillVMModel(lAllVM, I18n.get("VMDockableTaskManager.Label.ShowVMTasksWithoutExistingVM"),
						VM_MODUS.VM_TASK_WITHOUT_VM);
			}
			getTableModel().fireTableDataChanged();
			TableUtils.autoResizeAllColumns(getVMTable());
		});
	}

	/**
	 * Sets taskGroupRef on VMs that have tasks, as the comma-joined names of the task groups
	 * returned for a task, for example "daily,weekly". The lookup makes one server call per task
	 * name. A failing lookup is ignored and that task adds no names, and blank group names are
	 * dropped before joining.
	 */
	private void fillVMWithTaskGroupRefs(final List<VMDto> vmDtos) {
		if (CollectionUtils.isNotEmpty(vmDtos)) {
			for (final VMDto vmDto : vmDtos) {
				if (CollectionUtils.isNotEmpty(vmDto.getTasks())) {
					for (final String task : vmDto.getTasks()) {
						List<TaskGroups> taskGroups = null;
						try {
							taskGroups = getDataAccess().getTaskGroupsDao().getByTask(task);
						} catch (ServiceException e1) {
						}
						if (CollectionUtils.isNotEmpty(taskGroups)) {
							final List<String> tgNames = taskGroups.stream()
									.filter(tg -> StringUtils.isNotBlank(tg.getName()))
									.map(TaskGroups::getName)
									.collect(Collectors.toList());
							if (CollectionUtils.isNotEmpty(tgNames)) {
								vmDto.setTaskGroupRef(Joiner.on(",").join(tgNames));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Splits the one shared list into the three views. Column 12 must be empty for VMs without a
	 * task and non-empty for VMs with one. Column 13 must be TRUE for both VM tables and FALSE for
	 * tasks without a VM. The chosen task group then restricts the with-task table and, through
	 * the negated filter, shapes the without-task table.
	 */
	private void applyFilter() {
		setTaskFilter(Boolean.FALSE, VM_MODUS.VM_WITHOUT_TASK, 12);
		setTaskFilter(Boolean.TRUE, VM_MODUS.VM_WITH_TASK, 12);
		setExistFilterItem(Boolean.TRUE, VM_MODUS.VM_WITH_TASK, 13);
		setExistFilterItem(Boolean.TRUE, VM_MODUS.VM_WITHOUT_TASK, 13);
		setExistFilterItem(Boolean.FALSE, VM_MODUS.VM_TASK_WITHOUT_VM, 13);
		final String filterByGroup = (String) getToolbar().getCbTaskGroup().getSelectedItem();
		setGroupFilterItem(filterByGroup, VM_MODUS.VM_WITH_TASK, 16);
		// Must run after setTaskFilter, because it clears the column 12 filter of the without-task
		// table and sets its own conditions.
		setNegateGroupFilterItem(filterByGroup, VM_MODUS.VM_WITHOUT_TASK, 16);
		getTableModel().fireTableDataChanged();
	}

	/**
	 * Reuses the child model stored at the mode's ordinal, and creates one with that mode's
	 * columns only on the first call. Every VM in the list is added as a row with "vm_assigned"
	 * false; fillTable calls clearInnerData just before its three calls. On the first call, the
	 * sub-table is registered with the panel and a summary row carrying the header text is added
	 * to the outer table.
	 */
	private ModelTableModel<VMDto> fillVMModel(final List<VMDto> lAllVM, final String tableHeader,
			final VM_MODUS vmMode) {
		assert lAllVM != null;
		assert vmMode != null;
		VMTaskManagerInnerModel innerModel = null;
		innerModel = (VMTaskManagerInnerModel) getTableModel().getChildValueAt(vmMode.ordinal());
		boolean createNewModel = false;
		if (innerModel == null) {
			createNewModel = true;
			innerModel = new VMTaskManagerInnerModel(VMDto.class, VMTaskManagerColumns.getInnerTableColumns(vmMode));
		}
		// The server default data size is re-read on every fill: BINARY selects the BN auto-range
		// converter context, anything else selects the plain auto-range context.
		final String defaultDataSize = DefaultsAccess.getDefaultDataSize(getServerConnection());
		if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
			innerModel.setSizeConverterContext(ByteRangeConverter.CONTEXT_AUTO_RANGE_BN);
		} else {
			innerModel.setSizeConverterContext(ByteRangeConverter.CONTEXT_AUTO_RANGE);
		}
		final VMSummaryDto summaryDto = new VMSummaryDto();
		summaryDto.setServer(tableHeader);
		for (final VMDto data : lAllVM) {
			innerModel.addRow(data, ModelTableModel.createCustomDataMap("vm_assigned", false));
		}
		// The view name listener is detached while the sub-table and summary row are added, so
		// item events the view combo fires meanwhile are not handled; it is reattached afterwards.
		if (createNewModel) {
			getViewSelectionToolbar().getCBViewNames().removeItemListener(itemListener);
			getVMTaskManagerPanel().addSubTable(vmMode, summaryDto, innerModel);
			getTableModel().addRow(summaryDto, ModelTableModel.createCustomDataMap("0", false), innerModel);
			getViewSelectionToolbar().getCBViewNames().addItemListener(itemListener);
		} else {
			innerModel.fireTableDataChanged();
		}
		return innerModel;
	}

	/**
	 * Queries the task groups off the event thread, then rebuilds the task group combo and the
	 * list of saved views on it. On a ServiceException the group list stays null and the combo
	 * holds only the empty entry.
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
		SwingUtilities.invokeLater(() -> {
			assert SwingUtilities.isEventDispatchThread();
			// The listener is removed while items are replaced, so that an addItem that changes
			// the selection does not set the group filters.
			getToolbar().getCbTaskGroup().removeItemListener(itemListener);
			getToolbar().getCbTaskGroup().removeAllItems();
			// The empty first entry stands for no task group; setGroupFilterItem treats a blank
			// selection as no filter.
			getToolbar().getCbTaskGroup().addItem("");
			if (finTgs != null) {
				finTgs.stream().forEach(tg -> {
					if (tg != null) {
						getToolbar().getCbTaskGroup().addItem(tg.getName());
					}
				});
			}
			getToolbar().getCbTaskGroup().addItemListener(itemListener);
			final List<String> viewNames = DockingController.getProfilesManager().getNamesFromProfiles("VmTasksCreation");
			getViewSelectionToolbar().getViewNamesCBModel().clear();
			getViewSelectionToolbar().getViewNamesCBModel().addElement(ViewSelectionToolbar.DEFAULT_VIEW_NAME);
			if (CollectionUtils.isNotEmpty(viewNames)) {
				for (final String viewName : viewNames) {
					// The profile names "default" and "default_view" are not listed, since the
					// default is shown as DEFAULT_VIEW_NAME. A leftover "default_view" layout
					// entry for the current table type is deleted.
					if (!viewName.equals("default") && !viewName.equals("default_view")) {
						getViewSelectionToolbar().getViewNamesCBModel().addElement(viewName);
					}
					if (viewName.equals("default_view")) {
						DockingController.getProfilesManager().removeProfile(viewName,
								TableTypeConstants.getTableName(isVCenter()
										? TableTypeConstants.TableType.VM_TASKS_CREATION
										: TableTypeConstants.TableType.VM_TASKS_CREATION_OTHER));
					}
				}
			}
			// The view combo's item listener stays attached here, so when this changes the
			// selection, cbViewNames_itemStateChanged loads that view's layout and filters.
			final String defaultView = DockingController.getProfilesManager().getDefaultVMTableView();
			if (CollectionUtils.containsAny(viewNames, new String[] { defaultView })) {
				getViewSelectionToolbar().getCBViewNames().setSelectedItem(defaultView);
			} else {
				getViewSelectionToolbar().getCBViewNames().setSelectedItem(ViewSelectionToolbar.DEFAULT_VIEW_NAME);
			}
		});
	}

	/**
	 * Builds the choices of every filter combo from the distinct values in lAllVM, sorted
	 * alphabetically, and resets each selection to null. It reads the lAllVM that fillTable sets
	 * before internalUpdateTreeContent calls this.
	 */
	public void fillFilterCB() {
		assert !SwingUtilities.isEventDispatchThread();
		SwingUtilities.invokeLater(() -> {
			assert SwingUtilities.isEventDispatchThread();
			final Set<String> sDatacenterItems = new HashSet<>();
			final Set<String> sPowerStateItems = new HashSet<>();
			final Set<String> sOSItems = new HashSet<>();
			final Set<String> sFolderItems = new HashSet<>();
			final Set<String> sVAppItems = new HashSet<>();
			final Set<String> sESXItems = new HashSet<>();
			final Set<String> sDataStoreItems = new HashSet<>();
			final Set<String> sTagItems = new HashSet<>();
			final Set<String> sAttributeNameItems = new HashSet<>();
			if (lAllVM != null) {
				for (final VMDto vm : lAllVM) {
					if (vm.getDataCenter() != null) {
						sDatacenterItems.add(vm.getDataCenter());
					}
					if (vm.getPowerState() != null) {
						sPowerStateItems.add(vm.getPowerState().toString());
					}
					sOSItems.add(vm.getGuestFullName());
					if (StringUtils.isNotBlank(vm.getFolder())) {
						sFolderItems.add(vm.getFolder());
					}
					if (StringUtils.isNotBlank(vm.getVApp())) {
						sVAppItems.add(vm.getVApp());
					}
					if (StringUtils.isNotBlank(vm.getHostSystem())) {
						sESXItems.add(vm.getHostSystem());
					}
					if (CollectionUtils.isNotEmpty(vm.getDataStores())) {
						sDataStoreItems.addAll(vm.getDataStores());
					}
					if (CollectionUtils.isNotEmpty(vm.getTags())) {
						for (final String tag : vm.getTags()) {
							if (StringUtils.isNotBlank(tag)) {
								sTagItems.add(tag);
							}
						}
					}
					// On servers where isVCenter is false, extra key/value info also becomes
					// attribute choices. The listed keys (compared ignoring case) and entries with
					// a blank key or value are skipped.
					if (!isVCenter() && CollectionUtils.isNotEmpty(vm.getAdditionalInfo())) {
						for (final LisInfoKeyValuePair attribute : vm.getAdditionalInfo()) {
							if (Strings.CI.equalsAny(attribute.getKey(), "vcenter", "vmname", "datacenter", "powerState",
									"guest_os",
									"vapp", "hostSystem", "folder",
									"datastores", "tags", "apitype", "attributes", "exists")
									|| StringUtils.isBlank(attribute.getKey())
									||
									StringUtils.isBlank(attribute.getValue())) {
								continue;
							}
							sAttributeNameItems.add(attribute.getKey());
							Set<String> lAttributes = mAttributes.get(attribute.getKey());
							if (lAttributes == null) {
								lAttributes = new HashSet<>();
							}
							lAttributes.add(attribute.getValue());
							mAttributes.put(attribute.getKey(), lAttributes);
						}
					}
					// Structured attributes are collected for every server type. A name only
					// reaches the name combo together with a non-blank value.
					if (CollectionUtils.isNotEmpty(vm.getAttributes())) {
						for (final VMAttributesDto attribute : vm.getAttributes()) {
							if (StringUtils.isBlank(attribute.getName()) || StringUtils.isBlank(
								attribute.getValue())) {
								continue;
							}
							sAttributeNameItems.add(attribute.getName());
							Set<String> lAttributes = mAttributes.get(attribute.getName());
							if (lAttributes == null) {
								lAttributes = new HashSet<>();
							}
							lAttributes.add(attribute.getValue());
							mAttributes.put(attribute.getName(), lAttributes);
						}
					}
				}
			}
			final DefaultComboBoxModel<String> cblcbDatacenter = new DefaultComboBoxModel<>();
			// Nulls are removed before sorting, since Collections.sort on strings fails on a null
			// element, and the literal text "null" is skipped too. An empty first entry is then
			// added so the single-select combo can go back to no data center.
			sDatacenterItems.removeAll(Collections.singleton(null));
			final ArrayList<String> lDatacenterItems = new ArrayList<>(sDatacenterItems);
			lDatacenterItems.removeAll(Collections.singleton(null));
			Collections.sort(lDatacenterItems);
			for (final String elem : lDatacenterItems) {
				if (StringUtils.isNotBlank(elem) && !elem.equals("null")) {
					cblcbDatacenter.addElement(elem);
				}
			}
			cblcbDatacenter.insertElementAt("", 0);
			getFilterPanel().getCbDataCenter().setModel(cblcbDatacenter);
			getFilterPanel().getCbDataCenter().setSelectedItem(null);
			final DefaultComboBoxModel<String> cblcbPowerStateModel = new DefaultComboBoxModel<>();
			ArrayList<String> lPowerStateItems = new ArrayList<>(sPowerStateItems);
			lPowerStateItems.removeAll(Collections.singleton(null));
			Collections.sort(lPowerStateItems);
			for (final String elem : lPowerStateItems) {
				if (StringUtils.isNotBlank(elem)) {
					cblcbPowerStateModel.addElement(elem);
				}
			}
			getFilterPanel().getCblcbPowerState().setModel(cblcbPowerStateModel);
			getFilterPanel().getCblcbPowerState().setSelectedItem(null);
			final DefaultComboBoxModel<String> cblcbVMOSModel = new DefaultComboBoxModel<>();
			lPowerStateItems = new ArrayList<>(sOSItems);
			lPowerStateItems.removeAll(Collections.singleton(null));
			Collections.sort(lPowerStateItems);
			for (final String elem : lPowerStateItems) {
				cblcbVMOSModel.addElement(elem);
			}
			// Both inserts go to index 0, so ALL_WINDOWS_LABEL ends up first, then
			// ALL_LINUX_LABEL, then the sorted guest names. The two labels are replaced by
			// patterns before filtering or export.
			cblcbVMOSModel.insertElementAt(VMTaskManagerConstants.ALL_LINUX_LABEL, 0);
			cblcbVMOSModel.insertElementAt(VMTaskManagerConstants.ALL_WINDOWS_LABEL, 0);
			getFilterPanel().getCbOperSystem().setModel(cblcbVMOSModel);
			getFilterPanel().getCbOperSystem().setSelectedItem(null);
			final ArrayList<String> lFolderItems = new ArrayList<>(sFolderItems);
			Collections.sort(lFolderItems);
			final DefaultComboBoxModel<String> cblcbFolderModel = new DefaultComboBoxModel<>();
			for (final String item : lFolderItems) {
				cblcbFolderModel.addElement(item);
			}
			getFilterPanel().getCblcbFolder().setModel(cblcbFolderModel);
			getFilterPanel().getCblcbFolder().setSelectedItem(null);
			final ArrayList<String> lVAppItems = new ArrayList<>(sVAppItems);
			Collections.sort(lVAppItems);
			final DefaultComboBoxModel<String> cblcbVAppModel = new DefaultComboBoxModel<>();
			for (final String item : lVAppItems) {
				cblcbVAppModel.addElement(item);
			}
			getFilterPanel().getCblcbVApp().setModel(cblcbVAppModel);
			getFilterPanel().getCblcbVApp().setSelectedItem(null);
			final ArrayList<String> lESXItems = new ArrayList<>(sESXItems);
			Collections.sort(lESXItems);
			final DefaultComboBoxModel<String> cblcbESXModel = new DefaultComboBoxModel<>();
			for (final String item : lESXItems) {
				cblcbESXModel.addElement(item);
			}
			getFilterPanel().getCblcbEsx().setModel(cblcbESXModel);
			getFilterPanel().getCblcbEsx().setSelectedItem(null);
			final ArrayList<String> lDataStoreItems = new ArrayList<>(sDataStoreItems);
			Collections.sort(lDataStoreItems);
			final DefaultComboBoxModel<String> cblcbDataStoreModel = new DefaultComboBoxModel<>();
			for (final String item : lDataStoreItems) {
				cblcbDataStoreModel.addElement(item);
			}
			getFilterPanel().getCblcbDataStore().setModel(cblcbDataStoreModel);
			getFilterPanel().getCblcbDataStore().setSelectedItem(null);
			List<String> lTagItems = new ArrayList<>(sTagItems);
			Collections.sort(lTagItems);
			final DefaultComboBoxModel<String> cblcbTagModel = new DefaultComboBoxModel<>();
			for (final String item : lTagItems) {
				cblcbTagModel.addElement(item);
			}
			getFilterPanel().getCblcbTag().setModel(cblcbTagModel);
			getFilterPanel().getCblcbTag().setSelectedItem(null);
			final ArrayList<String> lAttributeItems = new ArrayList<>(sAttributeNameItems);
			Collections.sort(lAttributeItems);
			final DefaultComboBoxModel<String> cblcbAttributeNameModel = new DefaultComboBoxModel<>();
			for (final String item : lAttributeItems) {
				cblcbAttributeNameModel.addElement(item);
			}
			cblcbAttributeNameModel.insertElementAt("", 0);
			getFilterPanel().getCbAttributeName().setModel(cblcbAttributeNameModel);
			getFilterPanel().getCbAttributeName().setSelectedItem(null);
		});
	}

	/**
	 * Writes b into column 0 of every row the child table reports for that mode; a mode without a
	 * sub-table is ignored.
	 */
	public void selectAll(final VM_MODUS vmTableType, final boolean b) {
		if (vmTableType != null) {
			final SortableTable table = (SortableTable) getVMTaskManagerPanel().getChildTables().get(vmTableType);
			if (table != null) {
				for (int i = 0; i < table.getRowCount(); i++) {
					table.setValueAt(b, i, 0);
				}
			}
		}
	}

	/**
	 * Saves the column layout of the first sub-table and every filter value under the typed view
	 * name. Default names are stored as "default"; in other names spaces are replaced, so "My
	 * View" becomes "My_View". Names longer than 50 characters, or blank names, are rejected with
	 * a dialog before anything is written.
	 */
	public void btnSaveView_actionPerformed() {
		final List<SortableTable> treeTables = getVMTaskManagerPanel().getChildTablesAsList();
		String viewName = ((JTextField) getViewSelectionToolbar().getCBViewNames().getEditor().getEditorComponent())
				.getText();
		if (ViewSelectionToolbar.isDefaultProfileName(viewName)) {
			viewName = "default";
		} else {
			viewName = viewName.replace(' ', '_');
		}
		if (viewName.length() > 50) {
			JXOptionPane.showMessageDialog(null, I18n.get("LayoutProfileDialog.Message_Profile_too_long"),
					I18n.get("LayoutProfileDialog.Title_profile_too_long"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (StringUtils.isBlank(viewName)) {
			JXOptionPane.showMessageDialog(null, I18n.get("LayoutProfileDialog.Message_Profile_missing"),
					I18n.get("LayoutProfileDialog.Title_profile_missing"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The layout is saved only when sub-tables exist, but the filter values below are written
		// in every case.
		if (treeTables != null && !treeTables.isEmpty()) {
			TablePreferences.saveTablePreferences(treeTables.get(0),
					isVCenter() ? TableTypeConstants.TableType.VM_TASKS_CREATION
							: TableTypeConstants.TableType.VM_TASKS_CREATION_OTHER, viewName);
			if (!viewName.equals("default") &&
					!Arrays.asList(getViewSelectionToolbar().getViewNamesCBModel().getItems()).contains(viewName)) {
				getViewSelectionToolbar().getViewNamesCBModel().addElement(viewName);
			}
			if (viewName == null || viewName.length() == 0 || viewName.equals("default")) {
				getViewSelectionToolbar().getViewNamesCBModel().setSelectedItem(ViewSelectionToolbar.DEFAULT_VIEW_NAME);
			} else {
				getViewSelectionToolbar().getViewNamesCBModel().setSelectedItem(viewName);
			}
		}
		// Each filter is written under the same node that initFilter reads. A blank value, or a
		// list that ArrayUtils.toString renders as "{}" (an empty or null selection), removes the
		// entry instead, so loading the view later clears that control.
		final String node = "VmTasksCreationFilter_" + server.getName();
		String search = getFilterPanel().getTfInclude().getText();
		if (StringUtils.isNotBlank(search)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "search", search);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "search");
		}
		String group = (String) getToolbar().getCbTaskGroup().getSelectedItem();
		if (StringUtils.isNotBlank(group)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "group", group);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "group");
		}
		String dataCenter = (String) getFilterPanel().getCbDataCenter().getSelectedItem();
		if (StringUtils.isNotBlank(dataCenter)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "datacenter", dataCenter);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "datacenter");
		}
		// ArrayUtils.toString produces the "{a,b}" form that stringToArray parses back.
		String powerState = ArrayUtils.toString(getFilterPanel().getCblcbPowerState().getSelectedObjects());
		if (StringUtils.isNotBlank(powerState) && !"{}".equals(powerState)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "powerStates", powerState);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "powerStates");
		}
		String operSystems = ArrayUtils.toString(getFilterPanel().getCbOperSystem().getSelectedObjects());
		if (StringUtils.isNotBlank(operSystems) && !"{}".equals(operSystems)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "operSystems", operSystems);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "operSystems");
		}
		String folder = ArrayUtils.toString(getFilterPanel().getCblcbFolder().getSelectedObjects());
		if (StringUtils.isNotBlank(folder) && !"{}".equals(folder)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "folder", folder);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "folder");
		}
		String vApp = ArrayUtils.toString(getFilterPanel().getCblcbVApp().getSelectedObjects());
		if (StringUtils.isNotBlank(vApp) && !"{}".equals(vApp)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "vapp", vApp);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "vapp");
		}
		String esx = ArrayUtils.toString(getFilterPanel().getCblcbEsx().getSelectedObjects());
		if (StringUtils.isNotBlank(esx) && !"{}".equals(esx)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "esx", esx);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "esx");
		}
		String datastore = ArrayUtils.toString(getFilterPanel().getCblcbDataStore().getSelectedObjects());
		if (StringUtils.isNotBlank(datastore) && !"{}".equals(datastore)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "datastores", datastore);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "datastores");
		}
		String vAttributeNames = (String) getFilterPanel().getCbAttributeName().getSelectedItem();
		if (StringUtils.isNotBlank(vAttributeNames) && !"{}".equals(vAttributeNames)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "attribute_name", vAttributeNames);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "attribute_name");
		}
		String vAttributeValues = (String) getFilterPanel().getCbAttributeValue().getSelectedItem();
		if (StringUtils.isNotBlank(vAttributeValues) && !"{}".equals(vAttributeValues)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "attribute_value", vAttributeValues);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "attribute_value");
		}
		String tag = ArrayUtils.toString(getFilterPanel().getCblcbTag().getSelectedObjects());
		if (StringUtils.isNotBlank(tag) && !"{}".equals(tag)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "tag", tag);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "tag");
		}
		String exclude = getFilterPanel().getTfExclude().getText();
		if (StringUtils.isNotBlank(exclude)) {
			DockingController.getProfilesManager().persistProfile(viewName, node, "exclude", exclude);
		} else {
			DockingController.getProfilesManager().removeProfile(viewName, node, "exclude");
		}
	}

	/**
	 * Deletes the selected view's layout and filter entries and removes the name from the combo.
	 * It then selects the first remaining name, or clears the editor text. The name is normalised
	 * the same way as when saving.
	 */
	public void btnRemoveView_actionPerformed() {
		String viewName = (String) getViewSelectionToolbar().getCBViewNames().getSelectedItem();
		final String node = "VmTasksCreationFilter_" + server.getName();
		if (ViewSelectionToolbar.isDefaultProfileName(viewName)) {
			viewName = "default";
		} else {
			viewName = viewName.replace(' ', '_');
		}
		DockingController.getProfilesManager().removeProfile(viewName, TableTypeConstants.getTableName(
			isVCenter() ? TableTypeConstants.TableType.VM_TASKS_CREATION
					: TableTypeConstants.TableType.VM_TASKS_CREATION_OTHER));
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
		getViewSelectionToolbar().getViewNamesCBModel().removeElement(viewName);
		if (getViewSelectionToolbar().getViewNamesCBModel().getItems().length > 0) {
			getViewSelectionToolbar().getCBViewNames().setSelectedIndex(0);
		} else {
			((JTextField) getViewSelectionToolbar().getCBViewNames().getEditor().getEditorComponent()).setText("");
		}
	}

	/**
	 * Applies the chosen group to all three sub-tables: a positive group filter on the with-task
	 * and task-without-VM tables, and the negated variant on the without-task table. Only SELECTED
	 * events arrive here, so picking the empty entry passes "" and removes the group filter.
	 */
	private void cbTaskGroupName_itemStateChanged(final ItemEvent e) {
		final String filterByGroup = (String) e.getItem();
		setGroupFilterItem(filterByGroup, VM_MODUS.VM_WITH_TASK, 16);
		setNegateGroupFilterItem(filterByGroup, VM_MODUS.VM_WITHOUT_TASK, 16);
		setGroupFilterItem(filterByGroup, VM_MODUS.VM_TASK_WITHOUT_VM, 16);
		getTableModel().fireTableDataChanged();
	}

	/**
	 * Applies the stored column layout of the chosen view to the first sub-table at once, and
	 * queues initFilter so the filter controls are restored after the layout change is processed.
	 * Nothing happens while no sub-table exists, or for a blank name.
	 */
	public void cbViewNames_itemStateChanged(final ItemEvent e) {
		if (getVMTaskManagerPanel() != null && getVMTaskManagerPanel().getChildTablesAsList() != null
				&& !getVMTaskManagerPanel().getChildTablesAsList().isEmpty()) {
			final SortableTable masterTable = getVMTaskManagerPanel().getChildTablesAsList().get(0);
			String view = (String) e.getItem();
			if (StringUtils.isBlank(view)) {
				return;
			}
			if (ViewSelectionToolbar.isDefaultProfileName(view)) {
				view = "default";
			}
			TablePreferences.setTablePreferences(masterTable,
					isVCenter() ? TableTypeConstants.TableType.VM_TASKS_CREATION
							: TableTypeConstants.TableType.VM_TASKS_CREATION_OTHER, view);
			final String finalView = view;
			if (finalView != null) {
				SwingUtilities.invokeLater(() -> {
					initFilter(finalView);
				});
			}
		}
	}

	/**
	 * The data center combo is single-select, but its selection is read as an array so it can use
	 * setFilterItem; column 7 is the one getSelected compares with the data center. Choosing the
	 * empty first entry yields [""], which removes the filter.
	 */
	private void cblcbDatacenter_actionPerformed(final ActionEvent e) {
		final JComboBox<?> source = (JComboBox<?>) e.getSource();
		final Object[] selection = source.getSelectedObjects();
		// 16: action triggered with the first mouse button
		if (e.getModifiers() == 16) {
			mFilter.put("datacenter", selection);
		}
		setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 7);
		setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 7);
		setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 7);
	}

	public void cblcbVMPowerState_actionPerformed(final ActionEvent e) {
		final CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
		final Object[] selection = source.getSelectedObjects();
		// Only action events whose modifiers are exactly 16 store the selection in mFilter; the
		// column filters below are set for every event.
		if (e.getModifiers() == 16) {
			mFilter.put("powerStates", selection);
		}
		setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 9);
		setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 9);
		setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 9);
	}

	/**
	 * The two group labels from fillFilterCB are swapped for patterns inside the selection before
	 * it reaches the column 3 filters. For example, ALL_LINUX_LABEL plus one guest name becomes
	 * the Linux pattern plus that name. An empty selection stays null, which removes the filter.
	 */
	public void cblcbVMOs_actionPerformed(final ActionEvent e) {
		final CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
		if (ArrayUtils.isNotEmpty(source.getSelectedObjects())) {
		}
		Object[] selection = null;
		if (ArrayUtils.isNotEmpty(source.getSelectedObjects())) {
			selection = source.getSelectedObjects();
			for (int i = 0; i < selection.length; i++) {
				final String item = (String) selection[i];
				if (item.equals(VMTaskManagerConstants.ALL_LINUX_LABEL)) {
					selection[i] = ".*(Linux|CentOS|SUSE|Asianux|Fedora).*";
				} else if (item.equals(VMTaskManagerConstants.ALL_WINDOWS_LABEL)) {
					selection[i] = "Microsoft.*";
				}
			}
		}
		if (e.getModifiers() == 16) {
			mFilter.put("operSystems", selection);
		}
		setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 3);
		setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 3);
		setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 3);
	}

	public void cblcbFolder_actionPerformed(final ActionEvent e) {
		final CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
		final Object[] selection = source.getSelectedObjects();
		if (e.getModifiers() == 16) {
			mFilter.put("folder", selection);
		}
		setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 14);
		setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 14);
		setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 14);
	}

	public void cblcbVApp_actionPerformed(final ActionEvent e) {
		final CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
		final Object[] selection = source.getSelectedObjects();
		if (e.getModifiers() == 16) {
			mFilter.put("vapp", selection);
		}
		setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 15);
		setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 15);
		setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 15);
	}

	public void cblcbDatastore_actionPerformed(final ActionEvent e) {
		final CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
		final Object[] selection = source.getSelectedObjects();
		if (e.getModifiers() == 16) {
			mFilter.put("datastores", selection);
		}
		setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 18);
		setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 18);
		setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 18);
	}

	public void cblcbTag_actionPerformed(final ActionEvent e) {
		final CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
		final Object[] selection = source.getSelectedObjects();
		if (e.getModifiers() == 16) {
			mFilter.put("tag", selection);
		}
		setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 19);
		setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 19);
		setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 19);
	}

	/**
	 * Column 5 is the one getSelected compares with the host system.
	 */
	public void cblcbEsx_actionPerformed(final ActionEvent e) {
		final CheckBoxListComboBox source = (CheckBoxListComboBox) e.getSource();
		final Object[] selection = source.getSelectedObjects();
		if (e.getModifiers() == 16) {
			mFilter.put("esx", selection);
		}
		setFilterItem(selection, VM_MODUS.VM_WITHOUT_TASK, 5);
		setFilterItem(selection, VM_MODUS.VM_WITH_TASK, 5);
		setFilterItem(selection, VM_MODUS.VM_TASK_WITHOUT_VM, 5);
	}

	/**
	 * The task group listener is detached while tasks are generated, so changes to the group combo
	 * during that work do not refilter the tables. The panel is closed only when createVMTaskGroup
	 * reports that it went ahead.
	 */
	private void btnCreateVMGroup_actionPerformed() {
		getToolbar().getCbTaskGroup().removeItemListener(itemListener);
		if (createVMTaskGroup()) {
			CenterArea.getInstance().closeDocument(getInternalDockingName());
		}
		getToolbar().getCbTaskGroup().addItemListener(itemListener);
	}

	/**
	 * Collects the checked rows of all three sub-tables, and returns false after an information
	 * dialog when none is checked. Otherwise it may write the matching CLI command into the
	 * group's pre-event file, calls createVMGroup once per non-empty list and shows the resulting
	 * counts. It returns true even when a service call failed, since those errors are only
	 * reported.
	 */
	private boolean createVMTaskGroup() {
		getTableModel().fireTableDataChanged();
		final List<VMDto> lVMWithoutTask = getSelected(
				(SortableTable) getVMTaskManagerPanel().getChildTables().get(VM_MODUS.VM_WITHOUT_TASK));
		final List<VMDto> lVMWithTask = getSelected(
				(SortableTable) getVMTaskManagerPanel().getChildTables().get(VM_MODUS.VM_WITH_TASK));
		final List<VMDto> lVMTaskWithoutVM = getSelected(
				(SortableTable) getVMTaskManagerPanel().getChildTables().get(VM_MODUS.VM_TASK_WITHOUT_VM));
		final String group = (String) getToolbar().getCbTaskGroup().getSelectedItem();
		final String title = I18n.get("VMDockableTaskManager.Title.CreateVMGroup");
		final boolean allEmpty = (lVMWithTask == null || lVMWithTask.isEmpty())
				&& (lVMWithoutTask == null || lVMWithoutTask.isEmpty())
				&& (lVMTaskWithoutVM == null || lVMTaskWithoutVM.isEmpty());
		if (allEmpty) {
			getVMTable().requestFocus();
			final String message = I18n.get("VMDockableTaskManager.Message.EmptyVMSelection");
			JXOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// With a task group chosen and a yes answer, the remote file named "sm_pre_event_group_"
		// plus the group is read for the client with id 0. The CLI command for the current filters
		// is appended after a comment line holding the time and user, and the file is written
		// back.
		final String taskgroup = (String) getToolbar().getCbTaskGroup().getSelectedItem();
		if (StringUtils.isNotEmpty(taskgroup)) {
			final String message = I18n.get("VMDockableTaskManager.Message.Config.Taskgroup");
			final int answer = JXOptionPane.showOptionDialog(this, message, title);
			if (answer == JOptionPane.YES_OPTION) {
				ExeInfo retVal = null;
				try {
					final Clients clients = getDataAccess().getClient(0l);
					if (clients != null) {
						final String action = "sm_pre_event_group_" + taskgroup;
						retVal = getDataAccess().getInfoService()
								.browsePathMore("read", null, null, null, null, null, action,
										String.valueOf(clients.getId()), null, null, null);
						String fileContent = retVal.getRetVal();
						final String cliCommand = buildCliExportCommand();
						final String comment = "# ----- Changed at: " + DateUtils.dateToDateTimeStr(new Date())
								+ " by "
								+ LocalGuiSettings.get().getUser() + "\n";
						fileContent = appendToFile(fileContent, comment + cliCommand);
						getDataAccess().writeRemoteFile(action, clients, fileContent);
					}
				} catch (ServiceException e) {
					ExceptionHandler.handleException(e);
				}
			}
		}
		VMGroupRetvalDto retVal;
		int taskingrp = 0;
		int added = 0;
		int removed = 0;
		// VMs that already have a task are marked as not existing and sent without a template,
		// which makes createVMGroup set removeOnly. Tasks without a VM are also sent without a
		// template. Only VMs without a task are sent with the "{{client}}_{{source}}" template.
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
		final String message = I18n.get("VMDockableTaskManager.Message.Status", taskingrp, added, removed);
		JXOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	/**
	 * Returns the content unchanged when it already contains the exact text to append. Otherwise
	 * every line starting with optional spaces and then sm_cmd is commented out, so "  sm_cmd
	 * backup" becomes "#   sm_cmd backup". Lines are rejoined with "\n", and the new text follows
	 * after two blank lines.
	 */
	private String appendToFile(final String fileContent, final String cliCommand) {
		final String NEW_LINE = "\n";
		if (fileContent.contains(cliCommand)) {
			return fileContent;
		}
		final StringReader sr = new StringReader(fileContent);
		final BufferedReader br = new BufferedReader(sr);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				// existing sm_cmd lines are commented out
				if (line.matches("^[ ]*sm_cmd.*")) {
					line = "# " + line;
				}
				sb.append(line);
				sb.append(NEW_LINE);
			}
		} catch (IOException e) {
			ExceptionHandler.handleException(e);
		}
		sb.append(NEW_LINE).append(NEW_LINE).append(cliCommand);
		return sb.toString();
	}

	/**
	 * Returns the VM entries behind the checked rows of one sub-table, or an empty list when there
	 * is no table. The table's name must equal a VM_MODUS constant name, because valueOf maps it
	 * to the child model. A checked row matches every model entry with the same name as column 1
	 * whose data center (column 7) and host (column 5) also agree; a blank data center or host in
	 * the entry counts as a match.
	 */
	private List<VMDto> getSelected(final SortableTable table) {
		if (table == null) {
			return new ArrayList<>();
		}
		final VM_MODUS mode = VM_MODUS.valueOf(table.getName());
		final VMTaskManagerInnerModel innerModel = (VMTaskManagerInnerModel) getTableModel()
				.getChildValueAt(mode.ordinal());
		final List<VMDto> retVal = new ArrayList<>();
		Set<String> sMoRef = new HashSet<>();
		for (int i = 0; i < table.getRowCount(); i++) {
			// Column 0 holds the check box, the same column selectAll writes.
			if (Boolean.TRUE.equals(table.getValueAt(i, 0))) {
				for (int j = 0; j < innerModel.getRowCount(); j++) {
					final VMDto vmDto = innerModel.get(j);
					final TableModel model = table.getModel();
					if (vmDto.getName().equals(model.getValueAt(i, 1)) &&
							(StringUtils.isBlank(vmDto.getDataCenter())
									|| vmDto.getDataCenter().equals(model.getValueAt(i, 7)))
							&&
							(StringUtils.isBlank(vmDto.getHostSystem())
									|| vmDto.getHostSystem().equals(model.getValueAt(i, 5)))
								) {
						// Tasks without a VM are deduplicated by equals. VM rows are deduplicated
						// by moRef, or by getSesamPath when the moRef is blank, so two rows for
						// the same VM yield one entry.
						if (VM_MODUS.VM_TASK_WITHOUT_VM.equals(mode)) {
							if (!retVal.contains(vmDto)) {
								retVal.add(vmDto);
							}
						} else {
							final String moRef = StringUtils.isNotBlank(vmDto.getMoRef()) ? vmDto.getMoRef()
									: vmDto.getSesamPath();
							if (!sMoRef.contains(moRef)) {
								sMoRef.add(moRef);
								retVal.add(vmDto);
							}
						}
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Sends one generate request for the given VMs and returns the server's counts, or null after
	 * a reported ServiceException. A blank group leaves the task group unset, and a blank template
	 * sets removeOnly.
	 */
	private VMGroupRetvalDto createVMGroup(final List<VMDto> vms, final String group, final String templateName) {
		VMGroupRetvalDto retVal = null;
		final TaskGenDto dto = new TaskGenDto();
		if (StringUtils.isNotBlank(group)) {
			dto.setTaskGroup(group);
		}
		dto.setInput(makeTaskGenInput(vms));
		final TaskTypes type = getTaskType(vms);
		assert type != null;
		final Tasks task = new Tasks(templateName);
		task.setType(type);
		// The sub type follows the backup type: CBT for VM_WARE_VSPHERE and NUTANIX, RCT for
		// HYPERV, NONE for everything else.
		if (BackupType.VM_WARE_VSPHERE.equals(type.getBackupType()) || BackupType.NUTANIX.equals(type.getBackupType())) {
			task.setSubType(TasksSubType.CBT);
		} else if (BackupType.HYPERV.equals(type.getBackupType())) {
			task.setSubType(TasksSubType.RCT);
		} else {
			task.setSubType(TasksSubType.NONE);
		}
		dto.setTask(task);
		if (StringUtils.isBlank(templateName)) {
			dto.setRemoveOnly(Boolean.TRUE);
		}
		try {
			retVal = getDataAccess().getTasksDao().generate(dto);
		} catch (final ServiceException e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Wraps each VM in a BrowseDto and serialises the list to JSON. An empty list or a failed
	 * serialisation gives null; otherwise the trimmed JSON is returned.
	 */
	private String makeTaskGenInput(final List<VMDto> vms) {
		String json = null;
		if (CollectionUtils.isNotEmpty(vms)) {
			final List<BrowseDto> dtos = vms.stream().map(vm -> {
				final BrowseDto dto = new BrowseDto();
				dto.setVmDto(vm);
				return dto;
			}).collect(Collectors.toList());
			if (CollectionUtils.isNotEmpty(dtos)) {
				try {
					json = JsonUtil.getString(dtos);
				} catch (IOException e1) {
				}
			}
		}
		return StringUtils.isNotBlank(json) ? StringUtils.trim(json) : null;
	}

	/**
	 * Uses the backup type of the first VM that yields one other than NONE, and defaults to
	 * VM_WARE_VSPHERE when none does or the list is empty. A VM without its own type takes one
	 * from its source path. For client "host1" and source "/host1/abc:vm01", the prefix "/host1"
	 * and the leading slash are stripped, and "abc", the text before the colon, goes to
	 * BackupType.fromString.
	 */
	private TaskTypes getTaskType(final List<VMDto> vms) {
		TaskTypes type = new TaskTypes(BackupType.VM_WARE_VSPHERE);
		if (CollectionUtils.isNotEmpty(vms)) {
			final Optional<BackupType> backupType = vms.stream()
					.map(vm -> {
						BackupType t = vm.getBackupType() != null ? vm.getBackupType() : BackupType.NONE;
						if (BackupType.NONE.equals(t)) {
							String s = vm.getSource();
							final String c = vm.getClient();
							if (StringUtils.isNotBlank(s)) {
								if (StringUtils.isNotBlank(c) && Strings.CS.startsWith(s, "/" + StringUtils.trim(c))) {
									s = Strings.CS.removeStart(s, "/" + StringUtils.trim(c));
								}
								s = Strings.CS.removeStart(s, "/");
								final String st = StringUtils.substringBefore(s, ":");
								if (StringUtils.isNotBlank(st)) {
									t = BackupType.fromString(st);
								}
							}
						}
						return t;
					})
					.filter(t -> !BackupType.NONE.equals(t))
					.findFirst()
					;
			if (backupType.isPresent()) {
				type = new TaskTypes(backupType.get());
			}
		}
		return type;
	}

	private VMTaskManagerModel getTableModel() {
		return getVMTaskManagerPanel().getVMTableModel();
	}

	private HierarchicalTable getVMTable() {
		return getVMTaskManagerPanel().getVMTable();
	}

	/**
	 * Created on first use; the constructor calls this before registerListener, which needs the
	 * panel's table model.
	 */
	public VMTaskManagerPanel getVMTaskManagerPanel() {
		if (vmTaskManagerPanel == null) {
			vmTaskManagerPanel = new VMTaskManagerPanel(this);
		}
		return vmTaskManagerPanel;
	}

	private JButton getBtnCreateVMGroup() {
		if (btnCreateVMGroup == null) {
			btnCreateVMGroup = UIFactory.createApplyButton();
		}
		return btnCreateVMGroup;
	}

	/**
	 * Runs on the event thread: it shows the wait cursor, disables the export button and hands the
	 * slow loading to a new thread so the UI stays responsive.
	 */
	@Override
	protected void doUpdateTreeContent(final DockableRefreshMode mode) {
		assert SwingUtilities.isEventDispatchThread();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getToolbar().getBtnExportAsCliCommand().setEnabled(false);
		final Thread t = new Thread(this::internalUpdateTreeContent);
		t.start();
	}

	/**
	 * fillTable, fillCB and fillFilterCB each queue their UI work in this order, and the final
	 * task is queued after them. The event queue runs tasks in order, so initFilter and
	 * applyFilter see the rebuilt tables and combos. The finally block restores the cursor even if
	 * restoring the filters throws.
	 */
	private void internalUpdateTreeContent() {
		assert !SwingUtilities.isEventDispatchThread();
		fillTable();
		fillCB();
		fillFilterCB();
		SwingUtilities.invokeLater(() -> {
			assert SwingUtilities.isEventDispatchThread();
			try {
				String view = (String) getViewSelectionToolbar().getCBViewNames().getSelectedItem();
				if (ViewSelectionToolbar.isDefaultProfileName(view)) {
					view = "default";
				}
				initFilter(view);
				applyFilter();
				getToolbar().getBtnExportAsCliCommand().setEnabled(true);
			} finally {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}

	/**
	 * Column 2 of the outer table is pinned to 35 pixels and moved to the first position.
	 */
	private void postActions() {
		getFilterPanel().updateVisibility(getVmServerType(), getVmServerOperSystem());
		getVMTable().getColumnModel().getColumn(2).setMinWidth(35);
		getVMTable().getColumnModel().getColumn(2).setMaxWidth(35);
		getVMTable().getColumnModel().moveColumn(2, 0);
	}

	@Override
	protected VMTaskManagerFilterPane doCreateFilterPanel() {
		return new VMTaskManagerFilterPane();
	}

	@Override
	protected VMTaskManagerToolbar doCreateToolbar() {
		return new VMTaskManagerToolbar();
	}

	public ViewSelectionToolbar getViewSelectionToolbar() {
		if (vmViewSelectionToolbar == null) {
			vmViewSelectionToolbar = new ViewSelectionToolbar();
		}
		return vmViewSelectionToolbar;
	}

	/**
	 * Routes each action event by comparing its source with each control by identity, then passes
	 * that source to refreshTable.
	 */
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			final Object source = e.getSource();
			if (source == getBtnCreateVMGroup()) {
				btnCreateVMGroup_actionPerformed();
			} else if (source == getViewSelectionToolbar().getButtonSave()) {
				btnSaveView_actionPerformed();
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
			} else if (source == getFilterPanel().getCblcbTag()) {
				cblcbTag_actionPerformed(e);
			} else if (source == getToolbar().getBtnExportAsCliCommand()) {
				btnExportAsCliCommand_actionPerformed(e);
			}
			refreshTable(e.getSource());
		}

	}

	/**
	 * Only SELECTED events are passed on, so the DESELECTED event for a combo's previous item is
	 * ignored.
	 */
	class SymItemListener implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent e) {
			final Object source = e.getSource();
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (source == getToolbar().getCbTaskGroup()) {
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

	/**
	 * Only moves focus: first to this panel, then back to the source if it is a combo box, text
	 * field or quick filter field. Other sources are left alone.
	 */
	public void refreshTable(final Object source) {
		if (source instanceof JComboBox<?>) {
			requestFocus();
			((JComboBox<?>) source).requestFocus();
		} else if (source instanceof JTextField) {
			requestFocus();
			((JTextField) source).requestFocus();
		} else if (source instanceof QuickTableFilterField) {
			requestFocus();
			((QuickTableFilterField) source).requestFocus();
		}
	}

	/**
	 * An empty value, such as the "" first entry, becomes null, so setAttributeFilterItem removes
	 * the attribute filter. The name is whatever the name combo currently holds.
	 */
	public void cbAttributeValue_itemStateChanged(final ItemEvent e) {
		final String name = (String) getFilterPanel().getCbAttributeName().getSelectedItem();
		String value = (String) e.getItem();
		if (StringUtils.isEmpty(value)) {
			value = null;
		}
		setAttributeFilterItem(name, value, VM_MODUS.VM_WITHOUT_TASK, 17);
		setAttributeFilterItem(name, value, VM_MODUS.VM_WITH_TASK, 17);
		setAttributeFilterItem(name, value, VM_MODUS.VM_TASK_WITHOUT_VM, 17);
	}

	/**
	 * Rebuilds the value combo from mAttributes with "" placed first, then reapplies the attribute
	 * filter later on the event queue from whatever both combos hold by then.
	 */
	public void cbAttributeName_itemStateChanged(final ItemEvent e) {
		if (1 == e.getStateChange()) {
			final String item = (String) e.getItem();
			final Set<String> lAttr = mAttributes.get(item);
			final DefaultComboBoxModel<String> cblcbAttributeValueModel = new DefaultComboBoxModel<>();
			if (lAttr != null) {
				for (final String attr : lAttr) {
					cblcbAttributeValueModel.addElement(attr);
				}
			}
			// DefaultComboBoxModel selects the first element added to an empty model, and
			// inserting "" at index 0 afterwards keeps that selection. So with values {x,y} a real
			// value, not "", ends up selected; with no values the model holds only "" and has no
			// selection.
			cblcbAttributeValueModel.insertElementAt("", 0);
			getFilterPanel().getCbAttributeValue().setModel(cblcbAttributeValueModel);
			SwingUtilities.invokeLater(() -> {
				final String name = (String) getFilterPanel().getCbAttributeName().getSelectedItem();
				final String value = (String) getFilterPanel().getCbAttributeValue().getSelectedItem();
				setAttributeFilterItem(name, value, VM_MODUS.VM_WITHOUT_TASK, 17);
				setAttributeFilterItem(name, value, VM_MODUS.VM_WITH_TASK, 17);
				setAttributeFilterItem(name, value, VM_MODUS.VM_TASK_WITHOUT_VM, 17);
			});
		}
	}

	/**
	 * Opens a dialog showing the CLI command built from the current filters and task group.
	 */
	public void btnExportAsCliCommand_actionPerformed(final ActionEvent e) {
		final String title = "CLI Export";
		final String group = (String) getToolbar().getCbTaskGroup().getSelectedItem();
		final VMExportDialog vmExportDialog = new VMExportDialog(SwingUtilities.getWindowAncestor(this), getServerConnection(),
				group, buildCliExportCommand());
		vmExportDialog.setTitle(title);
		vmExportDialog.setText(buildCliExportCommand());
		vmExportDialog.setVisible(true);
	}

	/**
	 * Copies the state of every filter control into a GenerateCommandDto and lets the data access
	 * layer turn it into command text. Each multi-selection is copied into a String[] so it can
	 * travel as a list of strings. The two operating system group labels are replaced by the same
	 * patterns that cblcbVMOs_actionPerformed uses.
	 */
	private String buildCliExportCommand() {
		final GenerateCommandDto dto = new GenerateCommandDto();
		dto.setServer(server.getName());
		dto.setTaskGroup((String) getToolbar().getCbTaskGroup().getSelectedItem());
		dto.setDataCenter((String) getFilterPanel().getCbDataCenter().getSelectedItem());
		dto.setName(getFilterPanel().getTfInclude().getText());
		dto.setExclude(getFilterPanel().getTfExclude().getText());
		dto.setPowerState(Arrays.asList(Arrays.copyOf(getFilterPanel().getCblcbPowerState().getSelectedObjects(),
				getFilterPanel().getCblcbPowerState().getSelectedObjects().length, String[].class)));
		final List<String> lOperatingSystem = Arrays.asList(Arrays.copyOf(
				getFilterPanel().getCbOperSystem().getSelectedObjects(),
				getFilterPanel().getCbOperSystem().getSelectedObjects().length, String[].class));
		// Arrays.asList returns a fixed-size list backed by the array, but set is allowed on it,
		// so the labels are replaced in place.
		for (int i = 0; i < lOperatingSystem.size(); i++) {
			String item = lOperatingSystem.get(i);
			if (item.equals(VMTaskManagerConstants.ALL_LINUX_LABEL)) {
				item = ".*(Linux|CentOS|SUSE|Asianux|Fedora).*";
				lOperatingSystem.set(i, item);
			} else if (item.equals(VMTaskManagerConstants.ALL_WINDOWS_LABEL)) {
				item = "Microsoft.*";
				lOperatingSystem.set(i, item);
			}
		}
		dto.setOperSystem(lOperatingSystem);
		dto.setFolder(Arrays.asList(Arrays.copyOf(getFilterPanel().getCblcbFolder().getSelectedObjects(),
				getFilterPanel().getCblcbFolder().getSelectedObjects().length, String[].class)));
		dto.setVirtualApp(Arrays.asList(Arrays.copyOf(getFilterPanel().getCblcbVApp().getSelectedObjects(),
				getFilterPanel().getCblcbVApp().getSelectedObjects().length, String[].class)));
		dto.setDataStore(Arrays.asList(Arrays.copyOf(getFilterPanel().getCblcbDataStore().getSelectedObjects(),
				getFilterPanel().getCblcbDataStore().getSelectedObjects().length, String[].class)));
		dto.setEsx(Arrays.asList(Arrays.copyOf(getFilterPanel().getCblcbEsx().getSelectedObjects(),
				getFilterPanel().getCblcbEsx().getSelectedObjects().length, String[].class)));
		dto.setTags(Arrays.asList(Arrays.copyOf(getFilterPanel().getCblcbTag().getSelectedObjects(),
				getFilterPanel().getCblcbTag().getSelectedObjects().length, String[].class)));

		VMAttributesDto lVmAttributesDto = new VMAttributesDto();
		lVmAttributesDto.setName((String) getFilterPanel().getCbAttributeName().getSelectedItem());
		lVmAttributesDto.setValue((String) getFilterPanel().getCbAttributeValue().getSelectedItem());
		dto.setAttribute(lVmAttributesDto);

		// On servers where isVCenter is false, the first VM with a backup type supplies the type;
		// otherwise it stays null. A VM_WARE_VSPHERE type without a sub type gets CBT, as in
		// createVMGroup.
		BackupType type = null;
		if (!isVCenter() && CollectionUtils.isNotEmpty(lAllVM)) {
			final Optional<BackupType> t = lAllVM.stream()
					.filter(v -> v.getBackupType() != null)
					.map(VMDto::getBackupType)
					.findFirst();
			if (t.isPresent()){
				type = t.get();
			}
		}
		dto.setType(type);
		if (BackupType.VM_WARE_VSPHERE.equals(type) && dto.getSubType() == null) {
			dto.setSubType(TasksSubType.CBT);
		}
		return getDataAccess().buildVMCliCommand(dto);
	}

	/**
	 * Replaces the filters on one column of the given mode's sub-table. A null or empty selection,
	 * or one whose first entry is blank, leaves the column unfiltered. Each entry is cast to
	 * String, so the selection must hold only strings. Modes without a sub-table are skipped.
	 */
	private void setFilterItem(final Object[] selection, final VM_MODUS type, final int column) {
		final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
		if (table != null) {
			final IFilterableTableModel model = getVMTaskManagerPanel().getFilterableTableModel(table);
			model.removeAllFilters(column);
			if (selection != null && selection.length > 0 && StringUtils.isNotBlank((String) selection[0])) {
				model.addFilter(column, new MultipleRegexFilterItem(selection));
			}
			model.setFiltersApplied(true);
		}
	}

	/**
	 * A blank selection removes the group filter on the column; otherwise a VMGroupFilter for that
	 * group is set.
	 */
	private void setGroupFilterItem(final String selection, final VM_MODUS type, final int column) {
		final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
		if (table != null) {
			final IFilterableTableModel model = getVMTaskManagerPanel().getFilterableTableModel(table);
			model.removeAllFilters(column);
			if (StringUtils.isNotBlank(selection)) {
				model.addFilter(column, new VMGroupFilter(selection));
			}
			model.setFiltersApplied(true);
		}
	}

	/**
	 * The column is compared with the display label built from name and value, and nothing is
	 * filtered unless both are non-blank.
	 */
	private void setAttributeFilterItem(final String name, final String value, final VM_MODUS type, final int column) {
		final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
		if (table != null) {
			final IFilterableTableModel model = getVMTaskManagerPanel().getFilterableTableModel(table);
			model.removeAllFilters(column);
			if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(value)) {
				model.addFilter(column,
						new SingleValueFilter(new VMAttributesDto(-1, name, value, null).getDisplayLabel()));
			}
			model.setFiltersApplied(true);
		}
	}

	/**
	 * The filter is set even for a null or empty value; how that case matches is up to
	 * VMNameContainsNotFilter.
	 */
	private void setIncludeFilterItem(final String value, final VM_MODUS type,
			final int column) {
		final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
		if (table != null) {
			final IFilterableTableModel model = getVMTaskManagerPanel().getFilterableTableModel(table);
			if (model != null) {
				model.removeAllFilters(column);
				if (table != null) {
					model.addFilter(column, new NotFilter(new VMNameContainsNotFilter(value)));
				}
				model.setFiltersApplied(true);
			}
		}
	}

	private void setExcludeFilterItem(final String value, final VM_MODUS type,
			final int column) {
		final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
		if (table != null) {
			final IFilterableTableModel model = getVMTaskManagerPanel().getFilterableTableModel(table);
			if (model != null) {
				model.removeAllFilters(column);
				if (table != null) {
					model.addFilter(column, new VMNameContainsNotFilter(value));
				}
				model.setFiltersApplied(true);
			}
		}
	}

	/**
	 * Used for the without-task table, and also clears the column 12 filter that setTaskFilter
	 * set. Without a group, the empty-task condition on column 12 is restored. With a group,
	 * column 12 stays unfiltered and only rows whose group column does not match the group are
	 * kept, so VMs with tasks in other groups appear as well.
	 */
	private void setNegateGroupFilterItem(final String selection, final VM_MODUS type, final int column) {
		final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
		if (table != null) {
			final IFilterableTableModel model = getVMTaskManagerPanel().getFilterableTableModel(table);
			model.removeAllFilters(column);
			model.removeAllFilters(12);
			if (StringUtils.isNotBlank(selection)) {
				final IFilterableTableModel.FilterItem notFilterItem = new IFilterableTableModel.FilterItem();
				notFilterItem.setColumn(12);
				notFilterItem.setFilter(new EmptyFilter<>());
				final IFilterableTableModel.FilterItem groupFilterItem = new IFilterableTableModel.FilterItem();
				groupFilterItem.setColumn(16);
				final VMGroupFilter vmGroupFilter = new VMGroupFilter(selection);
				final NotFilter notFilter = new NotFilter(vmGroupFilter);
				groupFilterItem.setFilter(notFilter);
				model.addFilter(groupFilterItem);
			} else {
				model.addFilter(12, new EmptyFilter());
			}
			model.setFiltersApplied(true);
		}
	}

	/**
	 * Keeps only rows whose column value equals exist, TRUE or FALSE.
	 */
	private void setExistFilterItem(final Boolean exist, final VM_MODUS type, final int column) {
		final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
		if (table != null) {
			final IFilterableTableModel model = getVMTaskManagerPanel().getFilterableTableModel(table);
			model.removeAllFilters(column);
			model.addFilter(column, new SingleValueFilter(exist));
			model.setFiltersApplied(true);
		}
	}

	/**
	 * TRUE keeps rows with a non-empty value in the column; FALSE keeps rows where it is empty.
	 */
	private void setTaskFilter(final Boolean exist, final VM_MODUS type, final int column) {
		final SortableTable table = getVMTaskManagerPanel().getSubTableByMode(type);
		if (table != null) {
			final IFilterableTableModel model = getVMTaskManagerPanel().getFilterableTableModel(table);
			model.removeAllFilters(column);
			if (exist) {
				model.addFilter(column, new NotFilter(new EmptyFilter<>()));
			} else {
				model.addFilter(column, new EmptyFilter());
			}
			model.setFiltersApplied(true);
		}
	}

}

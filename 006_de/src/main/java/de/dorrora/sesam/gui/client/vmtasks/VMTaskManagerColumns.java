/*
 * Builds the column definitions for the two levels of the VM task table. The outer level has one
 * row per virtualization server, and the nested level has one row per VM. Each definition pairs a
 * translated header with the model field it reads. A definition's position in the returned array
 * is the column index that VMTaskManagerConstants and the models rely on.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.ModelColumnDefinition;
import de.dorrora.sesam.gui.client.status.converter.ModelConverter;
import de.dorrora.swing.table.editors.DecoratedBooleanCheckBoxCellEditor;

import java.util.ArrayList;
import java.util.List;

public final class VMTaskManagerColumns {

	/**
	 * The order must stay server, count, selectAll to agree with the COLUMN_PARENT_* indexes. The
	 * select-all column has an empty header and a check-box editor.
	 */
	public static ModelColumnDefinition[] getParentTableColumns() {
		final List<ModelColumnDefinition> columns = new ArrayList<ModelColumnDefinition>();
		columns.add(new ModelColumnDefinition(I18n.get("Column.VirtualizationServer"), "server"));
		columns.add(new ModelColumnDefinition(I18n.get("Column.VMCount"), "count", Integer.class));
		columns.add(new ModelColumnDefinition("", "selectAll", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT));
		return columns.toArray(new ModelColumnDefinition[columns.size()]);
	}

	/**
	 * Each call builds a new array of twenty definitions in index order 0 to 19. Adding, removing
	 * or moving a definition shifts every later inner COLUMN_* constant, so those constants must
	 * change with it. vmMode must not be null.
	 */
	public static ModelColumnDefinition[] getInnerTableColumns(final VMTaskManager.VM_MODUS vmMode) {
		assert vmMode != null;
		final List<ModelColumnDefinition> columns = new ArrayList<ModelColumnDefinition>();
		EditorContext vmAssignedEditorContext = DecoratedBooleanCheckBoxCellEditor.CONTEXT_ADD;
		// VM_WITH_TASK and VM_TASK_WITHOUT_VM give the selection check box the remove context.
		// Every other mode keeps the add context.
		if (VMTaskManager.VM_MODUS.VM_WITH_TASK.equals(vmMode)
				|| VMTaskManager.VM_MODUS.VM_TASK_WITHOUT_VM.equals(vmMode)) {
			// for editing assigned tasks or tasks without VMs we need a
			// different editor
			// there is no add but remove
			vmAssignedEditorContext = DecoratedBooleanCheckBoxCellEditor.CONTEXT_REMOVE;
		}

		// This field name equals VMTaskManagerConstants.VM_ASSIGNED, the custom-data key that
		// VMTaskManagerModel.getSelected reads, so the two must change together.
		columns.add(new ModelColumnDefinition(I18n.get("Column.Selection"), "vm_assigned", Boolean.class,
				vmAssignedEditorContext)); // VMTaskManagerConstants.COLUMN_SELECTED
		columns.add(new ModelColumnDefinition(I18n.get("Column.VirtualMachine"), "name")); // VMTaskManagerConstants.COLUMN_VM
		columns.add(new ModelColumnDefinition(I18n.get("Column.VirtualizationServer"), "serverName")); // VMTaskManagerConstants.COLUMN_VCENTER_SERVER
		columns.add(new ModelColumnDefinition(I18n.get("Column.OperatingSystem"), "guestFullName")); // VMTaskManagerConstants.COLUMN_OS
		columns.add(new ModelColumnDefinition(I18n.get("Column.Client"), "vmClient")); // VMTaskManagerConstants.COLUMN_CLIENT
		columns.add(new ModelColumnDefinition(I18n.get("Column.HostSystem"), "hostSystem")); // VMTaskManagerConstants.COLUMN_HOSTSYSTEM
		columns.add(new ModelColumnDefinition(I18n.get("Column.IpAddress"), "ipAddress")); // VMTaskManagerConstants.COLUMN_IP_ADDRESS
		columns.add(new ModelColumnDefinition(I18n.get("Column.Datacenter"), "dataCenter")); // VMTaskManagerConstants.COLUMN_DATACENTER
		columns.add(new ModelColumnDefinition(I18n.get("Column.HostName"), "vmHost")); // VMTaskManagerConstants.COLUMN_HOSTNAME
		// Power state gets the check-box editor context, while VMTaskManagerInnerModel turns
		// PowerStateType values into their text.
		columns.add(new ModelColumnDefinition(I18n.get("Column.PowerState"), "powerState", BooleanCheckBoxCellEditor.CONTEXT)); // VMTaskManagerConstants.COLUMN_POWERSTATE
		columns.add(new ModelColumnDefinition(I18n.get("Column.Cluster"), "cluster")); // VMTaskManagerConstants.COLUMN_CLUSTER
		// VMTaskManagerInnerModel reports this column as Double and picks its converter context by
		// the field name size.
		columns.add(new ModelColumnDefinition(I18n.get("Column.Size"), "size")); // VMTaskManagerConstants.COLUMN_SIZE
		columns.add(new ModelColumnDefinition(I18n.get("Column.BackupTasks"), "tasks")); // VMTaskManagerConstants.COLUMN_TASKS
		columns.add(new ModelColumnDefinition(I18n.get("Column.VMExists"), "exist")); // VMTaskManagerConstants.COLUMN_EXIST
		columns.add(new ModelColumnDefinition(I18n.get("Column.Folder"), "folder")); // VMTaskManagerConstants.COLUMN_FOLDER
		columns.add(new ModelColumnDefinition(I18n.get("Column.VirtualApp"), "VApp")); // VMTaskManagerConstants.COLUMN_VAPP
		columns.add(new ModelColumnDefinition(I18n.get("Column.TaskGroups"), "taskGroupRef")); // VMTaskManagerConstants.COLUMN_TASKGROUP
		// Attributes is the only column given the ModelConverter context.
		columns.add(new ModelColumnDefinition(I18n.get("Column.Attributes"), "attributes", ModelConverter.CONTEXT)); // VMTaskManagerConstants.COLUMN_ATTRIBUTES
		columns.add(new ModelColumnDefinition(I18n.get("Column.DataStores"), "dataStores")); // VMTaskManagerConstants.COLUMN_DATASTORES
		columns.add(new ModelColumnDefinition(I18n.get("Column.Tags"), "tags")); // VMTaskManagerConstants.COLUMN_TAGS
		return columns.toArray(new ModelColumnDefinition[columns.size()]);
	}

}

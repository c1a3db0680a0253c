/*
 * Shared constants for the VM task manager. They cover column indexes of the server table and the
 * nested VM table, keys for custom row data and filter settings, column sets per server kind, and
 * operating-system patterns with their labels. The indexes hold only while they match the order of
 * the definitions that VMTaskManagerColumns builds.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import de.dorrora.sesam.common.text.I18n;

public interface VMTaskManagerConstants {
	/**
	 * These follow getParentTableColumns: server, count, select all.
	 */
	public static final int COLUMN_PARENT_SERVER = 0;
	public static final int COLUMN_PARENT_COUNT = 1;
	public static final int COLUMN_PARENT_SELECT_ALL = 2;

	/**
	 * These follow getInnerTableColumns. Both levels start at 0, so the same number names a
	 * different column in each table.
	 */
	public static final int COLUMN_SELECTED = 0;
	public static final int COLUMN_VM = 1;
	public static final int COLUMN_VCENTER_SERVER = 2;
	public static final int COLUMN_OS = 3;
	public static final int COLUMN_CLIENT = 4;
	public static final int COLUMN_HOSTSYSTEM = 5;
	public static final int COLUMN_IP_ADDRESS = 6;
	public static final int COLUMN_DATACENTER = 7;
	public static final int COLUMN_HOSTNAME = 8;
	public static final int COLUMN_POWERSTATE = 9;
	public static final int COLUMN_CLUSTER = 10;
	public static final int COLUMN_SIZE = 11;
	public static final int COLUMN_TASKS = 12;
	public static final int COLUMN_EXIST = 13;
	public static final int COLUMN_FOLDER = 14;
	public static final int COLUMN_VAPP = 15;
	public static final int COLUMN_TASKGROUP = 16;
	public static final int COLUMN_ATTRIBUTES = 17;
	public static final int COLUMN_DATASTORES = 18;
	public static final int COLUMN_TAGS = 19;

	/**
	 * Same text as the selection column's field. VMTaskManagerModel.getSelected reads it as custom
	 * row data holding a Boolean.
	 */
	public static final String VM_ASSIGNED = "vm_assigned";
	public static final String SEARCH_KEY = "search";
	public static final String GROUP_KEY = "group";
	public static final String FILTER_NODE = "VmTasksCreationFilter";
	public static final String DATACENTER_KEY = "datacenter";
	public static final String POWERSTATE_KEY = "powerStates";
	public static final String OPERSYSTEM_KEY = "operSystems";
	public static final String FOLDER_KEY = "folder";
	public static final String VAPP_KEY = "vapp";
	public static final String ATTRIBUTE_NAME_KEY = "attribute_name";
	public static final String ATTRIBUTE_VALUE_KEY = "attribute_value";
	public static final String EXCLUDE_KEY = "exclude";
	public static final String DATASTORE_KEY = "datastores";
	public static final String ESX_KEY = "esx";
	public static final String TAG_KEY = "tag";

	/**
	 * The _VSPHERE sets apply when the owner reports a vCenter server, and the _OTHERS sets in
	 * every other case. Other servers hide eight columns, including host system, data center,
	 * cluster and tags, while vSphere hides only the exist column.
	 */
	public static final int[] FIXED_COLUMNS_VSPHERE = new int[] { COLUMN_SELECTED };
	public static final int[] FIXED_COLUMNS_OTHERS = new int[] { COLUMN_SELECTED };
	public static final int[] HIDDEN_COLUMNS_VSPHERE = new int[] { COLUMN_EXIST };
	public static final int[] HIDDEN_COLUMNS_OTHERS = new int[] { COLUMN_EXIST, COLUMN_HOSTSYSTEM, COLUMN_DATACENTER,
			COLUMN_CLUSTER, COLUMN_FOLDER, COLUMN_VAPP, COLUMN_DATASTORES, COLUMN_TAGS };
	public static final int[] INVISIBLE_COLUMNS_VSPHERE = new int[] { COLUMN_EXIST, COLUMN_TASKGROUP, COLUMN_TASKS, COLUMN_ATTRIBUTES };
	public static final int[] INVISIBLE_COLUMNS_OTHERS = new int[] { COLUMN_EXIST, COLUMN_TASKGROUP, COLUMN_TASKS, COLUMN_ATTRIBUTES };
	/**
	 * The single column sets of the older VMDockableTaskManager, which keeps one table layout (that
	 * of the vSphere view) for every server.
	 */
	public static final int[] HIDDEN_COLUMNS = HIDDEN_COLUMNS_VSPHERE;
	/**
	 * HIDDEN_COLUMNS and INVISIBLE_COLUMNS are the same array objects as the vSphere sets, so
	 * writing an element through either name changes both.
	 */
	public static final int[] INVISIBLE_COLUMNS = INVISIBLE_COLUMNS_VSPHERE;
	/**
	 * Under full-match use, as with String.matches, Microsoft Windows Server 2019 fits
	 * ALL_WINDOWS_REGEX. Red Hat Enterprise Linux 8 fits ALL_LINUX_REGEX because Linux occurs
	 * inside it.
	 */
	public static final String ALL_WINDOWS_REGEX = "Microsoft.*";
	public static final String ALL_LINUX_REGEX = ".*(Linux|CentOS|SUSE|Asianux|Fedora).*";
	/**
	 * The labels are looked up once, when the interface is initialized, and keep the text returned
	 * at that moment.
	 */
	public static final String ALL_WINDOWS_LABEL = I18n.get("VMDockableTaskManager.Combobox.MenuItem.AllWindows");
	public static final String ALL_LINUX_LABEL = I18n.get("VMDockableTaskManager.Combobox.MenuItem.AllLinux");
}

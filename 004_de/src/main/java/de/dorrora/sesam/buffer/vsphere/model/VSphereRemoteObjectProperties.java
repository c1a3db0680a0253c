/*
 * Lists, for each vSphere managed object type, the property paths to request: a full list and a
 * shorter name list per type, plus a third, even shorter list for virtual machines. The arrays are
 * plain static data with no logic. Each shorter list is a subset of the full list of the same
 * type, apart from the nested path config.uuid, which lies under the full list's config.
 */
package de.dorrora.sesam.buffer.vsphere.model;

import lombok.experimental.UtilityClass;

/**
 * Lombok's UtilityClass makes the class final and its constructor private, so the arrays are
 * reached only through static access.
 */
@UtilityClass
public class VSphereRemoteObjectProperties {
// Each array starts with the managed object type, followed by its property paths

	public static String[] CLUSTERCOMPUTERESOURCE_PROPERTIES = {
//			ClusterComputeResource
			"ClusterComputeResource",
			"name",
			"configuration",
			"summary",
			"parent",
			"datastore",
			"network",
			"host",
			"resourcePool"
	};

	/**
	 * Keeps only name, parent and host from the full cluster list, dropping configuration,
	 * summary, datastores, networks and resource pools.
	 */
	public static String[] CLUSTERCOMPUTERESOURCE_NAME_PROPERTIES = {
//			ClusterComputeResource
			"ClusterComputeResource",
			"name",
			"parent",
			"host"
	};

	public static String[] COMPUTERESOURCE_PROPERTIES = {
//			ComputeResource
			"ComputeResource",
			"name",
			"summary",
			"parent",
			"datastore",
			"network",
			"host",
			"resourcePool"
	};

	public static String[] COMPUTERESOURCE_NAME_PROPERTIES = {
//			ComputeResource
			"ComputeResource",
			"name",
			"parent",
			"host"
	};

	public static String[] DATACENTER_PROPERTIES = {
//			Datacenter
			"Datacenter",
			"name",
			"datastore",
			"datastoreFolder",
			"hostFolder",
			"network",
			"networkFolder",
			"vmFolder",
			"parent"
	};
	
	/**
	 * Every array in this class keeps the object type at index 0 and "name" at index 1; in this
	 * one only parent follows.
	 */
	public static String[] DATACENTER_NAME_PROPERTIES = {
//			Datacenter
			"Datacenter",
			"name",
			"parent"
	};

	public static String[] DATASTORE_PROPERTIES = {
//			Datastore:
			"Datastore",
			"name",
			"info",
			"summary",
			"parent",
			"host",
			"vm"
	};

	public static String[] DATASTORE_NAME_PROPERTIES = {
//			Datastore:
			"Datastore",
			"name",
			"host"
	};

	public static String[] FOLDER_PROPERTIES = {
//			Folder
			"Folder",
			"name",
			"parent",
			"childEntity"
	};

	public static String[] FOLDER_NAME_PROPERTIES = {
//			Folder
			"Folder",
			"name",
			"parent"
	};

	public static String[] HOSTSYSTEM_PROPERTIES = {
//			HostSystem
			"HostSystem",
			"name",
			"runtime",
			"summary",
			"parent",
			"datastore",
			"config",
			"hardware",
			"vm"
	};

	public static String[] HOSTSYSTEM_NAME_PROPERTIES = {
//			HostSystem
			"HostSystem",
			"name",
			"parent"
	};

	public static String[] NETWORK_PROPERTIES = {
//			Network
			"Network",
			"name",
			"summary",
			"host",
			"parent",
			"vm"
	};

	public static String[] NETWORK_NAME_PROPERTIES = {
//			Network
			"Network",
			"name",
			"host"
	};

	public static String[] RESOURCEPOOL_PROPERTIES = {
//			ResourcePool
			"ResourcePool",
			"name",
			"runtime",
			"summary",
			"resourcePool",
			"owner",
			"parent",
			"vm"
	};

	public static String[] RESOURCEPOOL_NAME_PROPERTIES = {
//			ResourcePool
			"ResourcePool",
			"name",
			"parent"
	};

	/**
	 * The only array here that asks for parentFolder, alongside parent and parentVApp.
	 */
	public static String[] VIRTUALAPP_PROPERTIES = {
//			VirtualApp
			"VirtualApp",
			"name",
			"datastore",
			"network",
			"summary",
			"owner",
			"parent",
			"parentFolder",
			"parentVApp",
			"vm"
	};

	public static String[] VIRTUALAPP_NAME_PROPERTIES = {
//			VirtualApp
			"VirtualApp",
			"name",
			"parent",
			"parentVApp"
	};

	/**
	 * "runtime.host" is a dotted path into the runtime property, which is also requested whole at
	 * index 5.
	 */
	public static String[] VIRTUALMACHINE_PROPERTIES = {
//			VirtualMachine			
			"VirtualMachine",
			"name",
			"runtime.host",
			"guest",
			"config",
			"runtime",
			"summary",
			"datastore",
			"parentVApp",
			"resourcePool",
			"parent",
			"availableField",
			"customValue",
			"snapshot"
	};

	public static String[] VIRTUALMACHINE_NAME_PROPERTIES = {
//			VirtualMachine			
			"VirtualMachine",
			"name",
			"config",
			"runtime",
			"parentVApp",
			"resourcePool",
			"parent"
	};

	/**
	 * The smallest virtual machine list: the type, its name and only the uuid field inside config,
	 * read through the dotted path config.uuid instead of the whole config object.
	 */
	public static String[] VIRTUALMACHINE_NAME_PROPERTIES_REDUCED = {
//			VirtualMachine			
			"VirtualMachine",
			"name",
			"config.uuid"
	};
}

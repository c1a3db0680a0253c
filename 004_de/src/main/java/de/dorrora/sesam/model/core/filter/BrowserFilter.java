package de.dorrora.sesam.model.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.BrowserViewType;
import de.dorrora.sesam.model.core.types.VmServerType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * The browser filter.
 *
 */
@JsonDeserialize(builder = BrowserFilter.BrowserFilterBuilder.class)
@Getter
@Schema(description = "The browser filter.")
public class BrowserFilter extends AbstractSerializableObject {

	/**
	 * Changing this value makes instances written by Java serialization with the old value fail to
	 * deserialize.
	 */
	@JsonIgnore
    private static final long serialVersionUID = 321827215536213889L;

	/**
	 * The path to browse. The path contains the full root path, including
	 * the client or remote virtualization server name, to browse. When
	 * browsing the root level, some special marker might be used.
	 */
	@Schema(description = "The path to browse. The path contains the full root path, including\n" + 
			"\t * the client or remote virtualization server name, to browse. When\n" + 
			"\t * browsing the root level, some special marker might be used.", example = "My Virtual Machine/backup type/path:/")
	private String path;

	/**
	 * The browser view type.
	 */
	@Schema(description = "The browser view type.", example = "DEFAULT")
	private BrowserViewType viewType;

	/**
	 * The virtual server types to match.
	 */
	@Schema(description = "The virtual server types to match.", example = "[Microsoft Azure, ESX-Server]")
	private List<VmServerType> serverTypes;

	/**
	 * The backup type to use for browsing if the path does not
	 * contain the backup type itself.
	 */
	@Schema(description = "The backup type to use for browsing if the path does not\n" + 
			"\t * contain the backup type itself.")
	private String backupType;

	/**
	 * Additional backup type specific options to pass on to the 'sm_sho' command via
	 * '-a &lt;backupTypeOptions&gt;'.
	 */
	@Schema(description = "Additional backup type specific options to pass on to the 'sm_sho' command via\n" + 
			"\t * '-a &lt;backupTypeOptions&gt;'.")
	private String backupTypeOptions;

	/**
	 * The name of the task to pass on to the 'sm_sho' command via '-j &lt;taskName&gt;'.
	 * The task name or saveset ID can be specified when additional access information,
	 * like user/password, are required.
	 */
	@Schema(description = "The name of the task to pass on to the 'sm_sho' command via '-j &lt;taskName&gt;'.\n" + 
			"\t * The task name or saveset ID can be specified when additional access information,\n" + 
			"\t * like user/password, are required.")
	private String taskName;

	/**
	 * The ID of the saveset to pass on to the 'sm_sho' command via '-s &lt;taskName&gt;'.
	 * The task name or saveset ID can be specified when additional access information,
	 * like user/password, are required.
	 */
	@Schema(description = "The ID of the saveset to pass on to the 'sm_sho' command via '-s &lt;taskName&gt;'.\n" + 
			"\t * The task name or saveset ID can be specified when additional access information,\n" + 
			"\t * like user/password, are required.", example = "SI20250710064413361@i4fGHV1hpQk")
	private String savesetId;

	/**
	 *  Flag to indicate that the path prefix ("path:") needs to be removed
	 * from the path before executing the browse.
	 */
	@Schema(description = " Flag to indicate that the path prefix (\"path:\") needs to be removed\n" + 
			"\t * from the path before executing the browse.", example = "true")
	private Boolean filterPathPrefix;

	/**
	 * Flag to indicate that the paths in the textual representation have to be prefixed
	 * with the client name.
	 */
	@Setter
	@Schema(description = "Flag to indicate that the paths in the textual representation have to be prefixed\n" + 
			"\t * with the client name.", example = "true")
	private Boolean prefixWithClient;

	/**
	 * Force the use of the remote virtualization buffer.
	 */
	@Schema(description = "Force the use of the remote virtualization buffer.", example = "true")
	private Boolean forceRemoteBuffer;

	/**
	 * Flag to indicate that the remote buffer shall be refreshed before
	 * getting the requested information.
	 */
	@Schema(description = "Flag to indicate that the remote buffer shall be refreshed before\n" + 
			"\t * getting the requested information.", example = "true")
	private Boolean forceRefresh;

	/**
	 * Flag to indicate if the browsing happens in restore mode.
	 */
	@Schema(description = "Flag to indicate if the browsing happens in restore mode.", example = "true")
	private Boolean restoreMode;

	/**
	 * Flag to indicate if the browsing should include "disk free" (df) information.
	 */
	@Schema(description = "Flag to indicate if the browsing should include \"disk free\" (df) information.", example = "true")
	private Boolean diskFreeMode;

	/**
	 * The credentials ID to use for authentication when browsing the client.
	 */
	@Schema(description = "The credentials ID to use for authentication when browsing the client.", example = "1234567890")
	private Long credentialsId;

	/**
	 * The regular expression to match by the result item's name to get added to the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's name to get added to the result set.", example = ".*")
	private String nameRegexIncludeFilter;

	/**
	 * The regular expression to match by the result item's name to get removed from the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's name to get removed from the result set.", example = ".*")
	private String nameRegexExcludeFilter;

	/**
	 * The regular expression to match by the result item's type to get added to the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's type to get added to the result set.", example = "d.")
	private String itemTypeRegexIncludeFilter;

	/**
	 *  The regular expression to match by any of the result item's additional attributes
	 * to get included in the result set. Possible forms are: "&lt;key&gt;=&lt;value&gt;", "&lt;key&gt;" or "&lt;key regex&gt;=&lt;value regex&gt;".
	 */
	@Schema(description = " The regular expression to match by any of the result item's additional attributes\n" + 
			"\t * to get included in the result set. Possible forms are: \"<key>=<value>\", \"<key>\" or \"<key regex>=<value regex>\".", example = ".*")
	private String attributeRegexIncludeFilter;

	/**
	 * Flag to indicate to include virtual machine objects only into the result set.
	 */
	@Getter
	@Setter
	@Schema(description = "Flag to indicate to include virtual machine objects only into the result set.", example = "true")
	private Boolean includeVirtualMachinesOnly;

	/**
	 * The regular expression to match by the result item's datacenter property to get added to the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's datacenter property to get added to the result set.", example = ".*")
	private String vmDatacenterRegexIncludeFilter;

	/**
	 * The regular expression to match by the result item's host system property to get added to the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's host system property to get added to the result set.", example = ".*")
	private String vmHostSystemRegexIncludeFilter;

	/**
	 * The regular expression to match by the result item's data store property to get added to the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's data store property to get added to the result set.", example = ".*")
	private String vmDatastoreRegexIncludeFilter;

	/**
	 * The regular expression to match by the result item's folder property to get added to the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's folder property to get added to the result set.", example = ".*")
	private String vmFolderRegexIncludeFilter;

	/**
	 * The regular expression to match by the result item's virtual application property to get added to the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's virtual application property to get added to the result set.", example = ".*")
	private String vmVirtualAppRegexIncludeFilter;

	/**
	 * The regular expression to match by the result item's power state property to get added to the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's power state property to get added to the result set.", example = ".*")
	private String vmPowerStateRegexIncludeFilter;

	/**
	 * The regular expression to match by the result item's operating system property to get added to the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's operating system property to get added to the result set.", example = ".*")
	private String vmOperSystemRegexIncludeFilter;

	/**
	 * The regular expression to match by the result item's tags to get added to the result set.
	 */
	@Schema(description = "The regular expression to match by the result item's tags to get added to the result set.", example = ".*")
	private String vmTagRegexIncludeFilter;

	/**
	 * Flag to indicate if virtual machines without an existing backup
	 * task are excluded from the result list or not.
	 */
	@Schema(description = "Flag to indicate if virtual machines without an existing backup\n" + 
			"\t * task are excluded from the result list or not.", example = "true")
	private Boolean excludeVmsWithoutExistingTask;

	/**
	 * Flag to indicate if virtual machines with an existing backup
	 * task are excluded from the result list or not.
	 */
	@Schema(description = "Flag to indicate if virtual machines with an existing backup\n" + 
			"\t * task are excluded from the result list or not.")
	private Boolean excludeVmsWithExistingTask;

	/**
	 * Flag to indicate if tasks, being associated with a no longer
	 * existing virtual machine, will be included in the result list or not.
	 */
	@Schema(description = "Flag to indicate if tasks, being associated with a no longer\n" + 
			"\t * existing virtual machine, will be included in the result list or not.", example = "true")
	private Boolean includeTasksWithoutExistingVm;

	/**
	 * Flag to indicate if tasks, being associated with an existing
	 * virtual machine, will be added to the virtual machine result object.
	 */
	@Schema(description = "Flag to indicate if tasks, being associated with an existing\n" + 
			"\t * virtual machine, will be added to the virtual machine result object.", example = "true")
	private Boolean includeTasksForExistingVm;

	/**
	 * Flag to indicate to list mount points only. Has effect only if browsing
	 * the client file system (sm_cmd dir client -o mount ...).
	 */
	@Schema(description = "Flag to indicate to list mount points only. Has effect only if browsing\n" + 
			"\t * the client file system (sm_cmd dir client -o mount ...).", example = "true")
	private Boolean includeMountPointsOnly;

	/**
	 * Flag to indicate if object tree will be walked recursively and all
	 * objects found will be included in the result list. Has effect only
	 * if supported by the backend.
	 */
	@Schema(description = "Flag to indicate if object tree will be walked recursively and all\n" + 
			"\t * objects found will be included in the result list. Has effect only\n" + 
			"\t * if supported by the backend.", example = "true")
	private Boolean recursive;

	/**
	 * Creates a new browser filter object.
	 *
	 * @param path                          The path to browse. The path contains the full root path, including the
	 *                                      client or remote virtualization server name, to browse. When browsing the
	 *                                      root level, some special marker might be used.
	 * @param viewType                      The browser view type.
	 * @param serverTypes                   The virtual server types to match.
	 * @param backupType                    The backup type to use for browsing if the path does not contain the backup
	 *                                      type itself.
	 * @param backupTypeOptions             Additional backup type specific options to pass on to the <code>sm_sho</code>
	 *                                      command via '-a &lt;backupTypeOptions&gt;'.
	 * @param taskName                      The name of the task to pass on to the <code>sm_sho</code> command via
	 *                                      '-j &lt;taskName&gt;'. The task name or saveset ID can be specified when
	 *                                      additional access information, like user/password, are required.
	 * @param savesetId                     The ID of the saveset to pass on to the <code>sm_sho</code> command via
	 *                                      '-s &lt;taskName&gt;'. The task name or saveset ID can be specified when
	 *                                      additional access information, like user/password, are required.
	 * @param filterPathPrefix              Flag to indicate that the path prefix ("path:") needs to be removed from the
	 *                                      path before executing the browse.
	 * @param prefixWithClient              Flag to indicate that the paths in the textual representation have to be
	 *                                      prefixed with the client name.
	 * @param forceRemoteBuffer             Force the use of the remote virtualization buffer.
	 * @param forceRefresh                  Flag to indicate that the remote buffer shall be refreshed before getting the
	 *                                      requested information.
	 * @param restoreMode                   Flag to indicate if the browsing happens in restore mode.
	 * @param diskFreeMode                  Flag to indicate if the browsing should include "disk free" (df) information.
	 * @param credentialsId                 The credentials ID to use for authentication when browsing the client.
	 * @param nameRegexIncludeFilter        The regular expression to match by the result item's name to get added to the
	 *                                      result set.
	 * @param nameRegexExcludeFilter        The regular expression to match by the result item's name to get removed from
	 *                                      the result set.
	 * @param itemTypeRegexIncludeFilter    The regular expression to match by the result item's type to get added to the
	 *                                      result set.
	 * @param attributeRegexIncludeFilter   The regular expression to match by any of the result item's additional
	 *                                      attributes to get included in the result set. Possible forms are:
	 *                                      "&lt;key&gt;=&lt;value&gt;", "&lt;key&gt;" or
	 *                                      "&lt;key regex&gt;=&lt;value regex&gt;".
	 * @param includeVirtualMachinesOnly    Flag to indicate to include virtual machine objects only into the result set.
	 * @param vmDatacenterRegexIncludeFilter The regular expression to match by the result item's datacenter property to
	 *                                      get added to the result set.
	 * @param vmHostSystemRegexIncludeFilter The regular expression to match by the result item's host system property
	 *                                      to get added to the result set.
	 * @param vmDatastoreRegexIncludeFilter The regular expression to match by the result item's data store property to
	 *                                      get added to the result set.
	 * @param vmFolderRegexIncludeFilter    The regular expression to match by the result item's folder property to get
	 *                                      added to the result set.
	 * @param vmVirtualAppRegexIncludeFilter The regular expression to match by the result item's virtual application
	 *                                      property to get added to the result set.
	 * @param vmPowerStateRegexIncludeFilter The regular expression to match by the result item's power state property
	 *                                      to get added to the result set.
	 * @param vmOperSystemRegexIncludeFilter The regular expression to match by the result item's operating system
	 *                                      property to get added to the result set.
	 * @param vmTagRegexIncludeFilter       The regular expression to match by the result item's tags to get added to the
	 *                                      result set.
	 * @param excludeVmsWithoutExistingTask Flag to indicate if virtual machines without an existing backup task are
	 *                                      excluded from the result list or not.
	 * @param excludeVmsWithExistingTask    Flag to indicate if virtual machines with an existing backup task are
	 *                                      excluded from the result list or not.
	 * @param includeTasksWithoutExistingVm Flag to indicate if tasks, being associated with a no longer existing
	 *                                      virtual machine, will be included in the result list or not.
	 * @param includeTasksForExistingVm     Flag to indicate if tasks, being associated with an existing virtual
	 *                                      machine, will be added to the virtual machine result object.
	 * @param includeMountPointsOnly        Flag to indicate to list mount points only. Has effect only if browsing the
	 *                                      client file system (sm_cmd dir client -o mount ...).
	 * @param recursive                     Flag to indicate if object tree will be walked recursively and all objects
	 *                                      found will be included in the result list. Has effect only if supported by
	 *                                      the backend.
	 */
	@Builder(setterPrefix = "with")
	BrowserFilter(final String path, final BrowserViewType viewType, final List<VmServerType> serverTypes,
			final String backupType, final String backupTypeOptions, final String taskName, final String savesetId,
			final Boolean filterPathPrefix, final Boolean prefixWithClient, final Boolean forceRemoteBuffer,
			final Boolean forceRefresh, final Boolean restoreMode, final Boolean diskFreeMode,
			final Long credentialsId, final String nameRegexIncludeFilter, final String nameRegexExcludeFilter,
			final String itemTypeRegexIncludeFilter, final String attributeRegexIncludeFilter,
			final Boolean includeVirtualMachinesOnly, final String vmDatacenterRegexIncludeFilter,
			final String vmHostSystemRegexIncludeFilter, final String vmDatastoreRegexIncludeFilter,
			final String vmFolderRegexIncludeFilter, final String vmVirtualAppRegexIncludeFilter,
			final String vmPowerStateRegexIncludeFilter, final String vmOperSystemRegexIncludeFilter,
			final String vmTagRegexIncludeFilter, final Boolean excludeVmsWithoutExistingTask,
			final Boolean excludeVmsWithExistingTask, final Boolean includeTasksWithoutExistingVm,
			final Boolean includeTasksForExistingVm, final Boolean includeMountPointsOnly, final Boolean recursive) {

		super();

		// Each argument is stored unchanged and no defaults are applied, so any Boolean, Long or
		// String left unset on the builder stays null in the filter.
		this.path = path;
		this.viewType = viewType;
		// The list is stored as given, without a copy here. Through the builder it is the list
		// collected by withServerType/withServerTypes, or null. A caller in this package using the
		// constructor directly may pass null or a mutable list.
		this.serverTypes = serverTypes;

		this.backupType = backupType;
		this.backupTypeOptions = backupTypeOptions;
		this.taskName = taskName;
		this.savesetId = savesetId;
		this.filterPathPrefix = filterPathPrefix;
		// Unlike most fields, which only have getters and are fixed here, prefixWithClient and
		// includeVirtualMachinesOnly also have setters and may change after construction.
		this.prefixWithClient = prefixWithClient;
		this.forceRemoteBuffer = forceRemoteBuffer;
		this.forceRefresh = forceRefresh;
		this.restoreMode = restoreMode;
		this.diskFreeMode = diskFreeMode;
		this.credentialsId = credentialsId;
		this.nameRegexIncludeFilter = nameRegexIncludeFilter;
		this.nameRegexExcludeFilter = nameRegexExcludeFilter;
		this.itemTypeRegexIncludeFilter = itemTypeRegexIncludeFilter;
		this.attributeRegexIncludeFilter = attributeRegexIncludeFilter;

		// -- properties for virtual machines
		this.includeVirtualMachinesOnly = includeVirtualMachinesOnly;
		this.vmDatacenterRegexIncludeFilter = vmDatacenterRegexIncludeFilter;
		this.vmHostSystemRegexIncludeFilter = vmHostSystemRegexIncludeFilter;
		this.vmDatastoreRegexIncludeFilter = vmDatastoreRegexIncludeFilter;
		this.vmFolderRegexIncludeFilter = vmFolderRegexIncludeFilter;
		this.vmVirtualAppRegexIncludeFilter = vmVirtualAppRegexIncludeFilter;
		this.vmPowerStateRegexIncludeFilter = vmPowerStateRegexIncludeFilter;
		this.vmOperSystemRegexIncludeFilter = vmOperSystemRegexIncludeFilter;
		this.vmTagRegexIncludeFilter = vmTagRegexIncludeFilter;
		this.excludeVmsWithoutExistingTask = excludeVmsWithoutExistingTask;
		this.excludeVmsWithExistingTask = excludeVmsWithExistingTask;
		this.includeTasksWithoutExistingVm = includeTasksWithoutExistingVm;
		this.includeTasksForExistingVm = includeTasksForExistingVm;

		// -- properties for file system
		this.includeMountPointsOnly = includeMountPointsOnly;

		// -- properties for generic filesystem
		this.recursive = recursive;
	}

	public static class BrowserFilterBuilder {

		private ArrayList<VmServerType> serverTypes;

		/**
		 * Appends one server type, keeping insertion order and duplicates. A null argument is not
		 * rejected and ends up as a null element in the list.
		 */
		public BrowserFilterBuilder withServerType(final VmServerType serverType) {

			// Created on first use, so a builder that never receives a server type keeps the field
			// null.
			if (this.serverTypes == null) {
				this.serverTypes = new ArrayList<>();
			}

			this.serverTypes.add(serverType);

			return this;
		}

		/**
		 * Appends all given server types after any already added, so calling it twice accumulates
		 * rather than replaces. With Jackson's default "with" prefix, the JSON property
		 * "serverTypes" maps to this method.
		 */
		public BrowserFilterBuilder withServerTypes(final Collection<? extends VmServerType> serverTypes) {

			// A null collection does nothing: it neither fails nor empties the list, so
			// clearServerTypes is the way to reset it. Null elements inside a non-null collection
			// are still added.
			if (serverTypes != null) {

				if (this.serverTypes == null) {
					this.serverTypes = new ArrayList<>();
				}

				this.serverTypes.addAll(serverTypes);
			}

			return this;
		}

		/**
		 * Empties the list collected so far but keeps the instance, so build() then produces an
		 * empty list, as if nothing had been added. If no server type was ever added, the field
		 * stays null, which build() treats the same way.
		 */
		public BrowserFilterBuilder clearServerTypes() {

			if (this.serverTypes != null) {
				this.serverTypes.clear();
			}

			return this;
		}
	}
}

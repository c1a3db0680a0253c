/*
 * Carries the settings of one browse request as a serializable value: the path, the view type,
 * backup and task context, regular-expression filters for names, attributes and VM properties, and
 * flags that shape the result. Instances are built through the nested builder. builder() gives a
 * builder whose fields are all null, each with... call stores one value, and build() passes all
 * thirty values to the package-private constructor in a fixed order. The class annotation sends
 * Jackson deserialization through that same builder, so JSON input passes through the same with...
 * methods and build(). Every field is a wrapper type, so an unset value stays null, which is not
 * the same as false or zero.
 */
package de.dorrora.sesam.model.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.BrowserViewType;
import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Jackson creates a BrowserFilterBuilder and, by its default "with" prefix, maps each JSON
 * property to the matching method, so "viewType" goes to withViewType. It then calls build(). A
 * renamed with-method changes which JSON property name is accepted.
 */
@JsonDeserialize(builder = BrowserFilter.BrowserFilterBuilder.class)
public class BrowserFilter extends AbstractSerializableObject {

	/**
	 * Version stamp for Java serialization. Changing it makes instances serialized before the
	 * change unreadable.
	 */
	@JsonIgnore
	private static final long serialVersionUID = 321827215536213889L;

	/// ------------------====================< MEMBERS >====================------------------

	/**
	 * The path of the object we want to browse.
	 */
	private String path;


	/**
	 * The view type of the browse query.
	 */
	private BrowserViewType viewType;

	/**
	 * Backup type
	 */
	private String backupType;

	/**
	 * Backup type options
	 */
	private String backupTypeOptions;

	/**
	 * Task name
	 */
	private String taskName;

	/**
	 * SaveSet ID
	 */
	private String savesetId;

	/**
	 * Whether to filter by path prefix
	 */
	private Boolean filterPathPrefix;

	/**
	 * Whether to prefix the path with the client
	 */
	private Boolean prefixWithClient;

	/**
	 * Force the use of the remote buffer
	 */
	private Boolean forceRemoteBuffer;

	/**
	 * Force a refresh
	 */
	private Boolean forceRefresh;

	/**
	 * Restore mode flag
	 */
	private Boolean restoreMode;

	/**
	 * Disk free mode flag
	 */
	private Boolean diskFreeMode;

	/**
	 * Credentials ID
	 */
	private Long credentialsId;

	/**
	 * the 'name' regular expression inclusion filter
	 */
	private String nameRegexIncludeFilter;

	/**
	 * the 'name' regular expression exclusion filter
	 */
	private String nameRegexExcludeFilter;

	/**
	 * the attribute regular expression inclusion filter
	 */
	private String attributeRegexIncludeFilter;


	// ----- vmware -----
	/**
	 * Include only VMs in the results?
	 */
	private Boolean includeVirtualMachinesOnly;



	// ----- VM-related filters -----
	/**
	 * The regular expression that must match the host system of the target VM
	 */
	private String vmHostSystemRegexIncludeFilter;

	/**
	 * The regular expression that must match the datastore of the target VM
	 */
	private String vmDatastoreRegexIncludeFilter;

	/**
	 * The regular expression that must match the folder of the target VM
	 */
	private String vmFolderRegexIncludeFilter;

	/**
	 * The regular expression that must match the virtual app of the target VM
	 */
	private String vmVirtualAppRegexIncludeFilter;

	/**
	 * The regular expression that must match the power state of the target VM
	 */
	private String vmPowerStateRegexIncludeFilter;

	/**
	 * The regular expression that must match the operating system of the target VM
	 */
	private String vmOperSystemRegexIncludeFilter;

	/**
	 * The regular expression that must match the tag of the target VM
	 */
	private String vmTagRegexIncludeFilter;


	// ----- VM-related results -----

	private Boolean excludeVmsWithoutExistingTask;
	/**
	 * This flag and the three below it have no comments of their own. Like every other field, each
	 * is null until the builder sets it.
	 */
	private Boolean excludeVmsWithExistingTask;
	private Boolean includeTasksWithoutExistingVm;
	private Boolean includeTasksForExistingVm;


	// ----- specials -----
	/**
	 * Include only mount points in the results?
	 */
	private Boolean includeMountPointsOnly;

	/**
	 * Set to false if the browse should only return base directory content and not do any recursive searches.
	 */
	private Boolean recursive;

	/**
	 * Package-private, so code outside this package must go through the builder. Most parameters
	 * share the types String or Boolean, so a swapped argument still compiles. The order here must
	 * match the argument list in build() one for one.
	 */
	BrowserFilter (String path, BrowserViewType viewType,
			String backupType, String backupTypeOptions, String taskName, String savesetId, Boolean filterPathPrefix,
			Boolean prefixWithClient, Boolean forceRemoteBuffer, Boolean forceRefresh, Boolean restoreMode,
			Boolean diskFreeMode, Long credentialsId, String nameRegexIncludeFilter,
			String nameRegexExcludeFilter, String attributeRegexIncludeFilter, Boolean includeVirtualMachinesOnly,
			String vmHostSystemRegexIncludeFilter, String vmDatastoreRegexIncludeFilter,
			String vmFolderRegexIncludeFilter, String vmVirtualAppRegexIncludeFilter,
			String vmPowerStateRegexIncludeFilter, String vmOperSystemRegexIncludeFilter,
			String vmTagRegexIncludeFilter, Boolean excludeVmsWithoutExistingTask, Boolean excludeVmsWithExistingTask,
			Boolean includeTasksWithoutExistingVm, Boolean includeTasksForExistingVm, Boolean includeMountPointsOnly,
			Boolean recursive) {
		// Runs the no-argument constructor of AbstractSerializableObject before any field is set.
		super();
		// Each value is stored exactly as given, with no null check or validation. A filter built
		// from an empty builder holds null in every field.
		this.path = path;
		this.viewType = viewType;
		this.backupType = backupType;
		this.backupTypeOptions = backupTypeOptions;
		this.taskName = taskName;
		this.savesetId = savesetId;
		this.filterPathPrefix = filterPathPrefix;
		this.prefixWithClient = prefixWithClient;
		this.forceRemoteBuffer = forceRemoteBuffer;
		this.forceRefresh = forceRefresh;
		this.restoreMode = restoreMode;
		this.diskFreeMode = diskFreeMode;
		this.credentialsId = credentialsId;
		this.nameRegexIncludeFilter = nameRegexIncludeFilter;
		this.nameRegexExcludeFilter = nameRegexExcludeFilter;
		this.attributeRegexIncludeFilter = attributeRegexIncludeFilter;
		this.includeVirtualMachinesOnly = includeVirtualMachinesOnly;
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
		this.includeMountPointsOnly = includeMountPointsOnly;
		this.recursive = recursive;
	}

	/**
	 * Each call returns a new builder with every field null, so builders are never shared between
	 * callers.
	 */
	public static BrowserFilterBuilder builder () {
		return new BrowserFilterBuilder();
	}

	/**
	 * @return the path
	 */
	public String getPath () {
		// Returns null when the builder never set a path.
		return path;
	}

	/**
	 * @return the viewType
	 */
	public BrowserViewType getViewType () {
		return viewType;
	}

	/**
	 * @return the backupType
	 */
	public String getBackupType () {
		return backupType;
	}

	/**
	 * @return the backupTypeOptions
	 */
	public String getBackupTypeOptions () {
		return backupTypeOptions;
	}

	/**
	 * @return the taskName
	 */
	public String getTaskName () {
		return taskName;
	}

	/**
	 * @return the savesetId
	 */
	public String getSavesetId () {
		return savesetId;
	}

	/**
	 * @return the filterPathPrefix
	 */
	public Boolean getFilterPathPrefix () {
		// A Boolean getter such as this one returns null when the value was never set. Code like
		// if (f.getFilterPathPrefix()) then throws NullPointerException on unboxing, so callers
		// must handle null.
		return filterPathPrefix;
	}

	/**
	 * @return the prefixWithClient
	 */
	public Boolean getPrefixWithClient () {
		return prefixWithClient;
	}

	/**
	 * @return the forceRemoteBuffer
	 */
	public Boolean getForceRemoteBuffer () {
		return forceRemoteBuffer;
	}

	/**
	 * @return the forceRefresh
	 */
	public Boolean getForceRefresh () {
		return forceRefresh;
	}

	/**
	 * @return the restoreMode
	 */
	public Boolean getRestoreMode () {
		return restoreMode;
	}

	/**
	 * @return the diskFreeMode
	 */
	public Boolean getDiskFreeMode () {
		return diskFreeMode;
	}

	/**
	 * @return the credentialsId
	 */
	public Long getCredentialsId () {
		// Returns null when no credentials were set. Assigning the result to a primitive long
		// unboxes it and throws NullPointerException in that case.
		return credentialsId;
	}

	/**
	 * @return the nameRegexIncludeFilter
	 */
	public String getNameRegexIncludeFilter () {
		return nameRegexIncludeFilter;
	}

	/**
	 * @return the nameRegexExcludeFilter
	 */
	public String getNameRegexExcludeFilter () {
		return nameRegexExcludeFilter;
	}

	/**
	 * @return the attributeRegexIncludeFilter
	 */
	public String getAttributeRegexIncludeFilter () {
		return attributeRegexIncludeFilter;
	}

	/**
	 * @return the includeVirtualMachinesOnly
	 */
	public Boolean getIncludeVirtualMachinesOnly () {
		return includeVirtualMachinesOnly;
	}

	/**
	 * @return the vmHostSystemRegexIncludeFilter
	 */
	public String getVmHostSystemRegexIncludeFilter () {
		return vmHostSystemRegexIncludeFilter;
	}

	/**
	 * @return the vmDatastoreRegexIncludeFilter
	 */
	public String getVmDatastoreRegexIncludeFilter () {
		return vmDatastoreRegexIncludeFilter;
	}

	/**
	 * @return the vmFolderRegexIncludeFilter
	 */
	public String getVmFolderRegexIncludeFilter () {
		return vmFolderRegexIncludeFilter;
	}

	/**
	 * @return the vmVirtualAppRegexIncludeFilter
	 */
	public String getVmVirtualAppRegexIncludeFilter () {
		return vmVirtualAppRegexIncludeFilter;
	}

	/**
	 * @return the vmPowerStateRegexIncludeFilter
	 */
	public String getVmPowerStateRegexIncludeFilter () {
		return vmPowerStateRegexIncludeFilter;
	}

	/**
	 * @return the vmOperSystemRegexIncludeFilter
	 */
	public String getVmOperSystemRegexIncludeFilter () {
		return vmOperSystemRegexIncludeFilter;
	}

	/**
	 * @return the vmTagRegexIncludeFilter
	 */
	public String getVmTagRegexIncludeFilter () {
		return vmTagRegexIncludeFilter;
	}

	/**
	 * @return the excludeVmsWithoutExistingTask
	 */
	public Boolean getExcludeVmsWithoutExistingTask () {
		return excludeVmsWithoutExistingTask;
	}

	/**
	 * @return the excludeVmsWithExistingTask
	 */
	public Boolean getExcludeVmsWithExistingTask () {
		return excludeVmsWithExistingTask;
	}

	/**
	 * @return the includeTasksWithoutExistingVm
	 */
	public Boolean getIncludeTasksWithoutExistingVm () {
		return includeTasksWithoutExistingVm;
	}

	/**
	 * @return the includeTasksForExistingVm
	 */
	public Boolean getIncludeTasksForExistingVm () {
		return includeTasksForExistingVm;
	}

	/**
	 * @return the includeMountPointsOnly
	 */
	public Boolean getIncludeMountPointsOnly () {
		return includeMountPointsOnly;
	}

	/**
	 * @return the recursive
	 */
	public Boolean getRecursive () {
		// Null when never set, which differs from the explicit false described on the field.
		// Callers choose what null means.
		return recursive;
	}

	/**
	 * @param prefixWithClient the prefixWithClient to set
	 */
	public void setPrefixWithClient (Boolean prefixWithClient) {
		// One of only two mutators in the class, so prefixWithClient can change after build().
		// Every holder of the same instance sees the new value.
		this.prefixWithClient = prefixWithClient;
	}

	/**
	 * @param includeVirtualMachinesOnly the includeVirtualMachinesOnly to set
	 */
	public void setIncludeVirtualMachinesOnly (Boolean includeVirtualMachinesOnly) {
		// The other mutator. It allows the VM-only flag to change on an instance after it was
		// built or deserialized.
		this.includeVirtualMachinesOnly = includeVirtualMachinesOnly;
	}

	@NoArgsConstructor(access = AccessLevel.PACKAGE)
	@ToString
	public static class BrowserFilterBuilder {

		/**
		 * These fields mirror the outer fields one for one. Each holds a value until build()
		 * copies it, and each starts null.
		 */
		private String path;
		private BrowserViewType viewType;
		private String backupType;
		private String backupTypeOptions;
		private String taskName;
		private String savesetId;
		private Boolean filterPathPrefix;
		private Boolean prefixWithClient;
		private Boolean forceRemoteBuffer;
		private Boolean forceRefresh;
		private Boolean restoreMode;

		/**
		 * Adding a new filter setting means changing four places in step: the outer field, this
		 * builder field, its with-method, and the same position in both the constructor and
		 * build().
		 */
		private Boolean diskFreeMode;
		private Long credentialsId;
		private String nameRegexIncludeFilter;
		private String nameRegexExcludeFilter;
		private String attributeRegexIncludeFilter;
		private Boolean includeVirtualMachinesOnly;
		private String vmHostSystemRegexIncludeFilter;
		private String vmDatastoreRegexIncludeFilter;
		private String vmFolderRegexIncludeFilter;
		private String vmVirtualAppRegexIncludeFilter;
		private String vmPowerStateRegexIncludeFilter;
		private String vmOperSystemRegexIncludeFilter;
		private String vmTagRegexIncludeFilter;
		private Boolean excludeVmsWithoutExistingTask;
		private Boolean excludeVmsWithExistingTask;
		private Boolean includeTasksWithoutExistingVm;
		private Boolean includeTasksForExistingVm;
		private Boolean includeMountPointsOnly;
		private Boolean recursive;

		/**
		 * Each with-method overwrites the field and returns the same builder for chaining, so the
		 * last call wins. For example, withPath("/a").withPath("/b").build().getPath() gives "/b".
		 */
		public BrowserFilterBuilder withPath (String path) {
			this.path = path;
			return this;
		}

		public BrowserFilterBuilder withViewType (BrowserViewType viewType) {
			this.viewType = viewType;
			return this;
		}

		public BrowserFilterBuilder withBackupType (String backupType) {
			this.backupType = backupType;
			return this;
		}

		public BrowserFilterBuilder withBackupTypeOptions (String backupTypeOptions) {
			this.backupTypeOptions = backupTypeOptions;
			return this;
		}

		public BrowserFilterBuilder withTaskName (String taskName) {
			this.taskName = taskName;
			return this;
		}

		public BrowserFilterBuilder withSavesetId (String savesetId) {
			this.savesetId = savesetId;
			return this;
		}

		/**
		 * Boolean flags left out of a chain stay null, not false. Jackson leaves them null the
		 * same way when the JSON omits the property.
		 */
		public BrowserFilterBuilder withFilterPathPrefix (Boolean filterPathPrefix) {
			this.filterPathPrefix = filterPathPrefix;
			return this;
		}

		public BrowserFilterBuilder withPrefixWithClient (Boolean prefixWithClient) {
			this.prefixWithClient = prefixWithClient;
			return this;
		}

		public BrowserFilterBuilder withForceRemoteBuffer (Boolean forceRemoteBuffer) {
			this.forceRemoteBuffer = forceRemoteBuffer;
			return this;
		}

		public BrowserFilterBuilder withForceRefresh (Boolean forceRefresh) {
			this.forceRefresh = forceRefresh;
			return this;
		}

		public BrowserFilterBuilder withRestoreMode (Boolean restoreMode) {
			this.restoreMode = restoreMode;
			return this;
		}

		public BrowserFilterBuilder withDiskFreeMode (Boolean diskFreeMode) {
			this.diskFreeMode = diskFreeMode;
			return this;
		}

		/**
		 * Accepts a boxed Long, so null clears a credentials id that an earlier call set.
		 */
		public BrowserFilterBuilder withCredentialsId (Long credentialsId) {
			this.credentialsId = credentialsId;
			return this;
		}

		/**
		 * The pattern is stored as a plain String and is not compiled or checked here. An invalid
		 * expression is accepted by build().
		 */
		public BrowserFilterBuilder withNameRegexIncludeFilter (String nameRegexIncludeFilter) {
			this.nameRegexIncludeFilter = nameRegexIncludeFilter;
			return this;
		}

		public BrowserFilterBuilder withNameRegexExcludeFilter (String nameRegexExcludeFilter) {
			this.nameRegexExcludeFilter = nameRegexExcludeFilter;
			return this;
		}

		public BrowserFilterBuilder withAttributeRegexIncludeFilter (String attributeRegexIncludeFilter) {
			this.attributeRegexIncludeFilter = attributeRegexIncludeFilter;
			return this;
		}

		public BrowserFilterBuilder withIncludeVirtualMachinesOnly (Boolean includeVirtualMachinesOnly) {
			this.includeVirtualMachinesOnly = includeVirtualMachinesOnly;
			return this;
		}

		public BrowserFilterBuilder withVmHostSystemRegexIncludeFilter (String vmHostSystemRegexIncludeFilter) {
			this.vmHostSystemRegexIncludeFilter = vmHostSystemRegexIncludeFilter;
			return this;
		}

		public BrowserFilterBuilder withVmDatastoreRegexIncludeFilter (String vmDatastoreRegexIncludeFilter) {
			this.vmDatastoreRegexIncludeFilter = vmDatastoreRegexIncludeFilter;
			return this;
		}

		public BrowserFilterBuilder withVmFolderRegexIncludeFilter (String vmFolderRegexIncludeFilter) {
			this.vmFolderRegexIncludeFilter = vmFolderRegexIncludeFilter;
			return this;
		}

		public BrowserFilterBuilder withVmVirtualAppRegexIncludeFilter (String vmVirtualAppRegexIncludeFilter) {
			this.vmVirtualAppRegexIncludeFilter = vmVirtualAppRegexIncludeFilter;
			return this;
		}

		public BrowserFilterBuilder withVmPowerStateRegexIncludeFilter (String vmPowerStateRegexIncludeFilter) {
			this.vmPowerStateRegexIncludeFilter = vmPowerStateRegexIncludeFilter;
			return this;
		}

		public BrowserFilterBuilder withVmOperSystemRegexIncludeFilter (String vmOperSystemRegexIncludeFilter) {
			this.vmOperSystemRegexIncludeFilter = vmOperSystemRegexIncludeFilter;
			return this;
		}

		public BrowserFilterBuilder withVmTagRegexIncludeFilter (String vmTagRegexIncludeFilter) {
			this.vmTagRegexIncludeFilter = vmTagRegexIncludeFilter;
			return this;
		}

		/**
		 * This flag and excludeVmsWithExistingTask are set independently. The builder does not
		 * stop both from being true.
		 */
		public BrowserFilterBuilder withExcludeVmsWithoutExistingTask (Boolean excludeVmsWithoutExistingTask) {
			this.excludeVmsWithoutExistingTask = excludeVmsWithoutExistingTask;
			return this;
		}

		public BrowserFilterBuilder withExcludeVmsWithExistingTask (Boolean excludeVmsWithExistingTask) {
			this.excludeVmsWithExistingTask = excludeVmsWithExistingTask;
			return this;
		}

		public BrowserFilterBuilder withIncludeTasksWithoutExistingVm (Boolean includeTasksWithoutExistingVm) {
			this.includeTasksWithoutExistingVm = includeTasksWithoutExistingVm;
			return this;
		}

		public BrowserFilterBuilder withIncludeTasksForExistingVm (Boolean includeTasksForExistingVm) {
			this.includeTasksForExistingVm = includeTasksForExistingVm;
			return this;
		}

		public BrowserFilterBuilder withIncludeMountPointsOnly (Boolean includeMountPointsOnly) {
			this.includeMountPointsOnly = includeMountPointsOnly;
			return this;
		}

		/**
		 * Passing false asks for base-directory content only, as the outer field describes.
		 * Leaving this unset keeps the value null.
		 */
		public BrowserFilterBuilder withRecursive (Boolean recursive) {
			this.recursive = recursive;
			return this;
		}

		/**
		 * build() can be called more than once, and each call creates a new BrowserFilter from the
		 * current builder state. Later with-calls reassign only builder fields, so filters built
		 * earlier keep their values.
		 */
		public BrowserFilter build () {
			// Arguments are positional and must follow the constructor's parameter order. For
			// example, swapping nameRegexIncludeFilter and nameRegexExcludeFilter would still
			// compile but would turn inclusion into exclusion.
			return new BrowserFilter(path, viewType, backupType, backupTypeOptions,
					taskName, savesetId, filterPathPrefix, prefixWithClient, forceRemoteBuffer,
					forceRefresh, restoreMode, diskFreeMode, credentialsId, nameRegexIncludeFilter,
					nameRegexExcludeFilter, attributeRegexIncludeFilter, includeVirtualMachinesOnly,
					vmHostSystemRegexIncludeFilter, vmDatastoreRegexIncludeFilter, vmFolderRegexIncludeFilter,
					vmVirtualAppRegexIncludeFilter, vmPowerStateRegexIncludeFilter, vmOperSystemRegexIncludeFilter,
					vmTagRegexIncludeFilter, excludeVmsWithoutExistingTask, excludeVmsWithExistingTask,
					includeTasksWithoutExistingVm, includeTasksForExistingVm, includeMountPointsOnly, recursive);
		}
	}
}

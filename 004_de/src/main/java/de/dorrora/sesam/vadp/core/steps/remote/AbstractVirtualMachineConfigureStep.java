/*
 * Restores a virtual machine's configuration from the XML file saved with the backup, and also
 * attaches and detaches disks, moves and relocates the machine, and logs server inventory.
 * getVirtualMachineConfiguration parses the file once into a VmConfigurationData and caches it in
 * the runtime objects. The configure methods take that data, compare it with the devices the
 * machine has now, and collect the changes in one VirtualMachineConfigSpec per method, which they
 * pass to reconfigureVm. Disk attach and detach use the runtime attach configuration and record
 * their result in the runtime flags. Lookups of folders, pools, datastores, tags and attributes go
 * through the connection adapters and remote services held by RuntimeState.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VirtualController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskMode;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineRelocateSpec;
import com.vmware.vim25.VirtualMachineRelocateSpecDiskLocator;
import com.vmware.vim25.VirtualSCSIController;
import com.vmware.vim25.VirtualTPM;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferFolderService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferResourcePoolService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualAppService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferResourcePoolServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferVirtualAppServiceFilter;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferCustomAttributeObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferTagObject;
import de.dorrora.sesam.common.util.UTF8Utils;
import de.dorrora.sesam.vadp.core.data.VmConfigurationData;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.services.RemoteCustomAttributesService;
import de.dorrora.sesam.vadp.core.services.RemoteTaggingService;
import de.dorrora.sesam.vadp.core.state.RuntimeAttachConfiguration;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Base of the steps that configure the restored virtual machine: it reads the configuration saved
 * with the backup (the XML file written by {@link AbstractConfigurationStep}) and applies its
 * settings, controllers, disks, networks, crypto devices, options, custom attributes and tags.
 * It also attaches and detaches virtual disks, moves and relocates the virtual machine and lists
 * the inventory and the tags of the server.
 */
public abstract class AbstractVirtualMachineConfigureStep extends AbstractConfigurationStep {

	/**
	 * Reads the virtual machine configuration saved with the backup. The result is kept in the
	 * runtime objects, so the file is read once per run.
	 */
	protected final VmConfigurationData getVirtualMachineConfiguration(final RuntimeState runtimeState) throws Exception {
		// These asserts only run when the JVM has assertions enabled; otherwise a null state fails
		// later with a NullPointerException.
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// A cached result means the XML file is not read again, and every caller gets the same
		// instance, including changes made to it since.
		VmConfigurationData vmConfig = runtimeState.getObjects().getVirtualMachineConfiguration();
		if (vmConfig != null) {
			return vmConfig;
		}

		final String confPath = runtimeState.getPaths().getConfPathFull();
		// A blank path cannot name a file, so the step stops here before any parsing.
		if (StringUtils.isBlank(confPath)) {
			throw new ExecutionException("Failed to determine the virtual machine configuration file.", true);
		}
		runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual machine configuration file: {0}"), confPath);
		// Leading and trailing whitespace is trimmed from the path before it becomes a Path.
		final XMLConfiguration xmlConfig = loadConfiguration(Path.of(StringUtils.trim(confPath)));

		// When a key is missing, getString returns null, so the template flag and BIOS UUID may be
		// null.
		final VmConfigurationData data = new VmConfigurationData(xmlConfig.getString("vm.template"), xmlConfig.getString("vm.uuid_bios"));
		// data is a separate, never-reassigned reference to the same object, so the lambda below
		// can capture it; vmConfig is assigned twice and so is not effectively final.
		vmConfig = data;
		// A missing or empty key gives false instead of an exception.
		vmConfig.setVappConfigEnabled(xmlConfig.getBoolean("vm.vapp_config_enabled", false));
		// Change block tracking is kept as text; configureSettings later parses it with
		// Boolean.parseBoolean, so only "true" (any case) enables it.
		vmConfig.setCtkEnabled(xmlConfig.getString("vm.ctk_enabled"));
		vmConfig.setCryptoKeyId(xmlConfig.getString("vm.crypto.keyId"));
		vmConfig.setCryptoProviderId(xmlConfig.getString("vm.crypto.providerId"));
		vmConfig.setFirmware(xmlConfig.getString("vm.firmware"));

		// configurationAt expects exactly one matching node, so it is only called after
		// configurationsAt shows that a vm.extras node exists.
		if (!xmlConfig.configurationsAt("vm.extras").isEmpty()) {
			final HierarchicalConfiguration extras = xmlConfig.configurationAt("vm.extras");
			// Each key under vm.extras, relative to that node, becomes an extra option together
			// with its raw property value.
			extras.getKeys().forEachRemaining(k -> data.addExtraOption(k, extras.getProperty(k)));
		}

		// getChildNodes returns null when the file has no tags or attributes element; the
		// consumers check with CollectionUtils.isEmpty, which accepts null.
		vmConfig.setTagNodes(getChildNodes(xmlConfig, "tags", "tag"));
		vmConfig.setCustomAttributeNodes(getChildNodes(xmlConfig, "attributes", "attribute"));

		// Disks come in the numeric order of their "virtualdisk_N" suffix. toLong and toBoolean
		// turn blank or unparsable values into null, so one bad field does not abort parsing.
		for (final HierarchicalConfiguration disk : getDeviceNodes(xmlConfig, "virtualdisk")) {
			vmConfig.addDisk(runtimeState, disk.getString("unit_number"), disk.getString("backing.class"),
					disk.getString("backing.key"), disk.getString("backing.path"), disk.getString("backing.datastore"),
					disk.getString("backing.diskmode"), disk.getString("backing.label"), toLong(disk.getString("capacity")),
					toLong(disk.getString("capacity_in_kb")), disk.getString("backing.controllerkey"),
					disk.getString("backing.compatibility_mode"), disk.getString("bus_id"), disk.getString("backing.uuid"),
					disk.getString("backing.lunuuid"), disk.getString("backing.devicename"),
					toBoolean(disk.getString("backing.eagerlyScrub")), toBoolean(disk.getString("backing.thinProvisioned")),
					toBoolean(disk.getString("backing.writeThrough")));
		}
		// The port group name is used as the device name when devicename is blank. A missing unit
		// number becomes 0, and missing flags become false.
		for (final HierarchicalConfiguration network : getDeviceNodes(xmlConfig, "network")) {
			vmConfig.addNetwork(runtimeState, network.getString("class"),
					StringUtils.defaultIfBlank(network.getString("devicename"), network.getString("portgroup")),
					network.getString("label"), network.getString("key"), network.getString("controllerkey"),
					network.getInt("unit_number", 0), network.getBoolean("wake_on_lan_enabled", false),
					network.getBoolean("allow_guest_control", false), network.getBoolean("start_connected", false),
					network.getString("mac_address"), network.getString("address_type"), network.getString("portgroup"));
		}
		// A missing bus number becomes 0; the other controller fields are passed as text and may
		// be null.
		for (final HierarchicalConfiguration controller : getDeviceNodes(xmlConfig, "controller")) {
			vmConfig.addController(runtimeState, controller.getString("class"), controller.getString("controller_key"),
					controller.getString("key"), controller.getString("scsi_ctlr_unit_number"), controller.getString("unit_number"),
					controller.getString("label"), controller.getString("summary"), controller.getString("sharedbus"),
					controller.getInt("busnumber", 0));
		}
		// csr and crt arrive as decoded byte arrays, or null when the node has no values.
		for (final HierarchicalConfiguration crypto : getDeviceNodes(xmlConfig, "crypto")) {
			vmConfig.addCryptoDevice(runtimeState, crypto.getString("class"), crypto.getString("key"), crypto.getString("label"),
					crypto.getString("summary"), getBase64Values(crypto, "csr"), getBase64Values(crypto, "crt"));
			// Any crypto node marks the configuration as having a virtual TPM, whatever its class.
			vmConfig.setVirtualTPMPresent(true);
		}

		// The result is cached only after every device has been parsed, so a parse error leaves no
		// partial data for later calls.
		runtimeState.getObjects().setVirtualMachineConfiguration(vmConfig);
		return vmConfig;
	}

	/**
	 * Applies the settings of the virtual machine: the firmware, change block tracking and, when
	 * the original configuration is restored, the BIOS UUID.
	 */
	protected final void configureSettings(final RuntimeState runtimeState, final VmConfigurationData vmConfig,
			final boolean restoreOriginalConfig) throws Exception {
		assert runtimeState != null;
		assert vmConfig != null;

		// All three settings share one spec, so at most one reconfigure call is made.
		final VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		boolean changed = false;
		if (StringUtils.isNotBlank(vmConfig.getFirmware())) {
			runtimeState.getLogger().info(runtimeState.getLogger().align("Firmware: {0}"), vmConfig.getFirmware());
			spec.setFirmware(vmConfig.getFirmware());
			changed = true;
		}
		// parseBoolean returns false for null, so a missing ctk_enabled entry never turns tracking
		// off; it just leaves it untouched.
		if (Boolean.parseBoolean(vmConfig.getCtkEnabled())) {
			runtimeState.getLogger().info(runtimeState.getLogger().align("Change block tracking: {0}"), "Yes");
			spec.setChangeTrackingEnabled(Boolean.TRUE);
			changed = true;
		}
		// The saved BIOS UUID is applied only when the original configuration is restored;
		// otherwise the machine keeps the UUID it has now.
		if (restoreOriginalConfig && StringUtils.isNotBlank(vmConfig.getUuid())) {
			runtimeState.getLogger().info(runtimeState.getLogger().align("BIOS UUID: {0}"), vmConfig.getUuid());
			spec.setUuid(vmConfig.getUuid());
			changed = true;
		}
		// When no setting is present, nothing is sent to the server.
		if (changed) {
			reconfigureVm(runtimeState, spec);
		}
	}

	/**
	 * Adds the controllers of the saved configuration that the virtual machine does not have yet
	 * (matched by their device keys).
	 */
	protected final void configureControllers(final RuntimeState runtimeState, final VmConfigurationData vmConfig,
			final boolean restoreOriginalConfig) throws Exception {
		assert runtimeState != null;
		assert vmConfig != null;

		// The current devices are read from the server, so controllers added by earlier steps
		// count as present.
		final List<VirtualController> existing = getVirtualControllers(getVirtualDevices(runtimeState, getVirtualMachineNative(runtimeState)));
		final VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		for (final VmConfigurationData.VController controller : vmConfig.getControllers()) {
			// Keys are compared as exact strings. For example, a machine controller with key 1000
			// matches a saved key "1000", and that controller is skipped.
			final boolean present = existing.stream().anyMatch(c -> Strings.CS.equals(String.valueOf(c.getKey()), controller.key));
			if (present) {
				continue;
			}
			// The saved controller builds its own device spec; null means it contributes nothing.
			final VirtualDeviceConfigSpec deviceSpec = controller.getVirtualDeviceConfigSpec(runtimeState);
			if (deviceSpec != null) {
				spec.getDeviceChange().add(deviceSpec);
			}
		}
		// If every controller already exists, no reconfigure call is made.
		if (!spec.getDeviceChange().isEmpty()) {
			reconfigureVm(runtimeState, spec);
		}
	}

	/**
	 * Adds the virtual disks of the saved configuration that are not excluded.
	 */
	protected final void configureDisks(final RuntimeState runtimeState, final VmConfigurationData vmConfig,
			final boolean restoreOriginalConfig) throws Exception {
		assert runtimeState != null;
		assert vmConfig != null;

		final VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		for (final VmConfigurationData.VDisk disk : vmConfig.getDisks()) {
			// Disks marked as excluded in the parsed configuration are never added.
			if (disk.exclude) {
				continue;
			}
			// A null spec means this disk adds nothing to the reconfigure call.
			final VirtualDeviceConfigSpec deviceSpec = disk.getVirtualDeviceConfigSpec(runtimeState);
			if (deviceSpec != null) {
				spec.getDeviceChange().add(deviceSpec);
			}
		}
		if (!spec.getDeviceChange().isEmpty()) {
			reconfigureVm(runtimeState, spec);
		}
		// The flag is set even when no disk was added and the spec stayed empty.
		runtimeState.getFlags().setConfigureVirtualDiskDone(true);
	}

	/**
	 * Configures the network adapters of the saved configuration: the adapter at the same position
	 * is edited, a missing one is added. Excluded networks are left out.
	 */
	protected final void configureNetworks(final RuntimeState runtimeState, final VmConfigurationData vmConfig,
			final boolean restoreOriginalConfig) throws Exception {
		assert runtimeState != null;
		assert vmConfig != null;

		// Existing network cards are kept in device order so they can be paired with the saved
		// networks by position.
		final List<VirtualEthernetCard> existing = new ArrayList<>();
		for (final VirtualDevice device : getVirtualDevices(runtimeState, getVirtualMachineNative(runtimeState))) {
			if (device instanceof VirtualEthernetCard card) {
				existing.add(card);
			}
		}
		final VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		int idx = 0;
		for (final VmConfigurationData.VNetwork network : vmConfig.getNetworks()) {
			// pos counts every saved network, excluded ones too, so exclusion and pairing both use
			// the position in the saved list. For example, with saved networks A, B and C and B
			// excluded, A pairs with card 0 and C with card 2.
			final int pos = idx++;
			if (runtimeState.getConfiguration().getIncludeExcludeConfiguration().isNetworkExcluded(pos)) {
				continue;
			}
			// A saved network beyond the number of existing cards gets a null candidate, which its
			// spec builder treats as a card to add.
			final VirtualDevice candidate = pos < existing.size() ? existing.get(pos) : null;
			final VirtualDeviceConfigSpec deviceSpec = network.getVirtualDeviceConfigSpec(runtimeState, pos, candidate, restoreOriginalConfig);
			if (deviceSpec != null) {
				spec.getDeviceChange().add(deviceSpec);
			}
		}
		if (!spec.getDeviceChange().isEmpty()) {
			reconfigureVm(runtimeState, spec);
		}
	}

	/**
	 * Adds a virtual TPM when the saved configuration had one and the virtual machine has none.
	 */
	protected final void configureCryptoDevices(final RuntimeState runtimeState, final VmConfigurationData vmConfig,
			final boolean restoreOriginalConfig) throws Exception {
		assert runtimeState != null;
		assert vmConfig != null;

		// Without saved crypto devices there is nothing to add and no server lookup is made.
		if (vmConfig.getCryptoDevices().isEmpty()) {
			return;
		}
		// One TPM already on the machine blocks all additions, so a second call does not add
		// another.
		final boolean present = getVirtualDevices(runtimeState, getVirtualMachineNative(runtimeState)).stream()
				.anyMatch(VirtualTPM.class::isInstance);
		if (present) {
			return;
		}
		final VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		for (final VmConfigurationData.VCrypto crypto : vmConfig.getCryptoDevices()) {
			final VirtualTPM tpm = new VirtualTPM();
			// toInt falls back to -1 when the saved key is blank or not a number.
			tpm.setKey(toInt(crypto.key, -1));
			final VirtualDeviceConfigSpec deviceSpec = new VirtualDeviceConfigSpec();
			deviceSpec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
			deviceSpec.setDevice(tpm);
			spec.getDeviceChange().add(deviceSpec);
		}
		// Each saved crypto device adds one TPM in the same reconfigure call.
		reconfigureVm(runtimeState, spec);
	}

	/**
	 * Applies the extra configuration options of the saved configuration.
	 */
	protected final void configureOptions(final RuntimeState runtimeState, final VmConfigurationData vmConfig,
			final boolean restoreOriginalConfig) throws Exception {
		assert runtimeState != null;
		assert vmConfig != null;

		final List<OptionValue> options = vmConfig.getExtraOptions();
		// An empty or null option list means no reconfigure call.
		if (CollectionUtils.isEmpty(options)) {
			return;
		}
		final VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		// The saved options are appended to the spec's extra configuration exactly as parsed.
		spec.getExtraConfig().addAll(options);
		reconfigureVm(runtimeState, spec);
	}

	/**
	 * Sets the custom attributes of the saved configuration.
	 */
	protected final void configureCustomAttributes(final RuntimeState runtimeState, final VmConfigurationData vmConfig,
			final boolean restoreOriginalConfig) throws Exception {
		assert runtimeState != null;
		assert vmConfig != null;

		// A configuration without attribute nodes leaves the machine's custom attributes
		// untouched.
		if (CollectionUtils.isEmpty(vmConfig.getCustomAttributeNodes())) {
			return;
		}
		for (final ConfigurationNode node : vmConfig.getCustomAttributeNodes()) {
			final String name = getChildValue(node, "name");
			// Attribute nodes without a name are skipped; a missing value is set as an empty
			// string later.
			if (StringUtils.isNotBlank(name)) {
				createAndSetAttribute(runtimeState, name, getChildValue(node, "objectType"), getChildValue(node, "value"));
			}
		}
	}

	/**
	 * Attaches the tags of the saved configuration, creating tags and categories that do not exist.
	 */
	protected final void configureTags(final RuntimeState runtimeState, final VmConfigurationData vmConfig,
			final boolean restoreOriginalConfig) throws Exception {
		assert runtimeState != null;
		assert vmConfig != null;

		if (CollectionUtils.isEmpty(vmConfig.getTagNodes())) {
			return;
		}
		for (final ConfigurationNode node : vmConfig.getTagNodes()) {
			final String name = getChildValue(node, "name");
			// Tag nodes without a name are skipped instead of failing the step.
			if (StringUtils.isBlank(name)) {
				continue;
			}
			// Only the first category child is used. Without one, the category arguments are null
			// and the tag is looked up by name alone.
			final List<ConfigurationNode> categories = node.getChildren("category");
			final ConfigurationNode category = CollectionUtils.isNotEmpty(categories) ? categories.get(0) : null;
			createAndAttachTag(runtimeState, name, getChildValue(node, "description"),
					category != null ? getChildValue(category, "name") : null,
					category != null ? getChildValue(category, "description") : null,
					category != null ? getChildValue(category, "cardinality") : null);
		}
	}

	/**
	 * Marks the virtual machine as template when the saved configuration was one.
	 */
	protected final void markAsTemplate(final RuntimeState runtimeState, final VmConfigurationData vmConfig,
			final boolean restoreOriginalConfig) throws Exception {
		assert runtimeState != null;
		assert vmConfig != null;

		// Marking happens only when the parsed configuration says it was a template; otherwise the
		// call does nothing.
		if (vmConfig.isTemplate()) {
			runtimeState.getLogger().info("Mark the virtual machine as template.");
			getVirtualMachineNative(runtimeState).markAsTemplate();
		}
	}

	/**
	 * Creates the custom attribute when it does not exist and sets its value at the virtual
	 * machine.
	 */
	protected final void createAndSetAttribute(final RuntimeState runtimeState, final String name, final String objectType,
			final String value) throws Exception {
		assert runtimeState != null;
		assert StringUtils.isNotBlank(name);

		// The service comes from the connection handler; when it is missing, the step fails
		// instead of skipping the attribute.
		final RemoteCustomAttributesService service = runtimeState.getConnectionHandler().getRemoteService(RemoteCustomAttributesService.class);
		if (service == null) {
			throw new ExecutionException("Custom attributes are not available at server '" + runtimeState.getConfiguration().getServer() + "'.", true);
		}
		// Names are compared case-sensitively, and a null attribute list counts as empty, so the
		// attribute is then created.
		final boolean exists = CollectionUtils.emptyIfNull(service.getCustomAttributes()).stream()
				.anyMatch(a -> Strings.CS.equals(a.getName(), name));
		if (!exists) {
			// A blank object type defaults to "VirtualMachine" for the new attribute.
			service.createCustomAttribute(DefaultBufferCustomAttributeObject.builder().withName(name)
					.withObjectType(StringUtils.defaultIfBlank(objectType, "VirtualMachine")).build());
		}
		// A null value is written as an empty string, and the log shows the same value.
		service.setCustomAttributeValue(name, StringUtils.defaultString(value), getVirtualMachineObjectId(runtimeState));
		runtimeState.getLogger().info("Set custom attribute ''{0}'' to ''{1}''.", name, StringUtils.defaultString(value));
	}

	/**
	 * Attaches the tag to the virtual machine; a missing category (default cardinality "MULTIPLE")
	 * and a missing tag are created first.
	 */
	protected final void createAndAttachTag(final RuntimeState runtimeState, final String tagName, final String description,
			final String categoryName, final String categoryDescription, final String cardinality) throws Exception {
		assert runtimeState != null;
		assert StringUtils.isNotBlank(tagName);

		final RemoteTaggingService service = runtimeState.getConnectionHandler().getRemoteService(RemoteTaggingService.class);
		if (service == null) {
			throw new ExecutionException("Tags are not available at server '" + runtimeState.getConfiguration().getServer() + "'.", true);
		}

		IBufferTagCategoryObject category = null;
		// Without a category name, category stays null and the tag search below ignores
		// categories.
		if (StringUtils.isNotBlank(categoryName)) {
			// The first category whose name matches exactly is reused; a new one is created only
			// when none matches.
			category = CollectionUtils.emptyIfNull(service.getTagCategories()).stream()
					.filter(c -> Strings.CS.equals(c.getName(), categoryName)).findFirst().orElse(null);
			if (category == null) {
				category = service.createTagCategory(DefaultBufferTagCategoryObject.builder().withName(categoryName)
						.withDescription(categoryDescription).withCardinality(StringUtils.defaultIfBlank(cardinality, "MULTIPLE")).build());
			}
		}
		final String categoryId = category != null ? category.getId() : null;

		// A tag matches by exact name and, when a category is known, by the same category id. With
		// no category, the first tag of that name in any category is taken.
		IBufferTagObject tag = CollectionUtils.emptyIfNull(service.getTags()).stream()
				.filter(t -> Strings.CS.equals(t.getName(), tagName) && (categoryId == null || Strings.CS.equals(t.getCategoryId(), categoryId)))
				.findFirst().orElse(null);
		if (tag == null) {
			tag = service.createTag(DefaultBufferTagObject.builder().withName(tagName).withDescription(description)
					.withCategoryId(categoryId).build());
		}
		// createTag may give null, so this check stops a null id from reaching attachTag.
		if (tag == null) {
			throw new ExecutionException("Failed to create tag '" + tagName + "'.", true);
		}
		// The tag is attached to the machine's managed object id, built from its reference type
		// and value.
		service.attachTag(tag.getId(), getVirtualMachineObjectId(runtimeState));
		runtimeState.getLogger().info("Attached tag ''{0}'' to the virtual machine.", tagName);
	}

	/**
	 * Logs the names of all tags of the server.
	 */
	protected final void printTags(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		final RemoteTaggingService service = runtimeState.getConnectionHandler().getRemoteService(RemoteTaggingService.class);
		// Without a tagging service, nothing is logged and no error is raised.
		if (service != null) {
			service.printTags();
		}
	}

	/**
	 * Attaches the virtual disks named by the attach configuration to the virtual machine, on free
	 * units of its first SCSI controller.
	 */
	protected final void attachVirtualDisks(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		final RuntimeAttachConfiguration attach = runtimeState.getConfiguration().getAttachConfiguration();
		// With no disk paths configured, the method returns before any server call, and the attach
		// flag stays unchanged.
		if (CollectionUtils.isEmpty(attach.getVirtualDiskPaths())) {
			return;
		}
		final VirtualMachine vm = getVirtualMachineNative(runtimeState);
		final List<VirtualDevice> devices = getVirtualDevices(runtimeState, vm);
		// The first SCSI controller in device order receives all the new disks.
		final VirtualController controller = getVirtualControllers(devices).stream()
				.filter(VirtualSCSIController.class::isInstance).findFirst().orElse(null);
		if (controller == null) {
			// Without a SCSI controller there is no unit to use, so the step fails.
			throw new ExecutionException("Failed to attach virtual disks. The virtual machine has no SCSI controller.", true);
		}
		final List<Integer> used = new ArrayList<>();
		// The units already used by devices on that controller are collected, so new disks get
		// free units only.
		devices.stream().filter(d -> d.getControllerKey() != null && d.getControllerKey().intValue() == controller.getKey())
				.forEach(d -> used.add(d.getUnitNumber()));

		final VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		// The search starts at unit 0 and skips used units and unit 7. For example, with units 0
		// and 1 in use, two paths get units 2 and 3; with units 0 to 6 in use, the next disk gets
		// 8.
		int unit = 0;
		// New disks get distinct negative keys: -100, -101 and so on, one per path.
		int key = -100;
		for (final String path : attach.getVirtualDiskPaths()) {
			// unit 7 is the SCSI controller itself
			while (used.contains(Integer.valueOf(unit)) || unit == 7) {
				unit++;
			}
			// The chosen unit is recorded so the next path in this loop cannot take it.
			used.add(Integer.valueOf(unit));
			final VirtualDiskFlatVer2BackingInfo backing = new VirtualDiskFlatVer2BackingInfo();
			backing.setFileName(path);
			// An explicit disk mode wins. Otherwise a read-only attach uses independent
			// nonpersistent mode, and anything else uses persistent mode.
			backing.setDiskMode((attach.getDiskMode() != null ? attach.getDiskMode()
					: attach.isReadonly() ? VirtualDiskMode.INDEPENDENT_NONPERSISTENT : VirtualDiskMode.PERSISTENT).value());
			final VirtualDisk disk = new VirtualDisk();
			disk.setKey(key--);
			disk.setControllerKey(Integer.valueOf(controller.getKey()));
			disk.setUnitNumber(Integer.valueOf(unit));
			disk.setBacking(backing);
			final VirtualDeviceConfigSpec deviceSpec = new VirtualDeviceConfigSpec();
			deviceSpec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
			deviceSpec.setDevice(disk);
			spec.getDeviceChange().add(deviceSpec);
			runtimeState.getLogger().info(runtimeState.getLogger().align("Attach virtual disk: {0}"), path);
		}
		// All disks are added in one reconfigure call; the flag is set only after it returns.
		reconfigureVm(runtimeState, spec);
		runtimeState.getFlags().setAttachVirtualDiskDone(true);
	}

	/**
	 * Detaches the virtual disks named by the attach configuration from the virtual machine. The
	 * disk files stay on the datastore.
	 */
	protected final void detachVirtualDisks(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		final RuntimeAttachConfiguration attach = runtimeState.getConfiguration().getAttachConfiguration();
		if (CollectionUtils.isEmpty(attach.getVirtualDiskPaths())) {
			return;
		}
		final VirtualMachine vm = getVirtualMachineNative(runtimeState);
		final VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		for (final VirtualDisk disk : getVirtualDisks(getVirtualDevices(runtimeState, vm))) {
			// Only disks with a file backing have a path to compare; others are never detached.
			final String fileName = disk.getBacking() instanceof VirtualDeviceFileBackingInfo b ? b.getFileName() : null;
			// The backing file name must equal a configured path exactly, including the datastore
			// prefix and case.
			if (fileName != null && attach.getVirtualDiskPaths().contains(fileName)) {
				final VirtualDeviceConfigSpec deviceSpec = new VirtualDeviceConfigSpec();
				deviceSpec.setOperation(VirtualDeviceConfigSpecOperation.REMOVE);
				deviceSpec.setDevice(disk);
				spec.getDeviceChange().add(deviceSpec);
				// Each matching disk is removed with a REMOVE operation and no file operation set.
				runtimeState.getLogger().info(runtimeState.getLogger().align("Detach virtual disk: {0}"), fileName);
			}
		}
		// When no attached disk matched, no reconfigure call is made.
		if (!spec.getDeviceChange().isEmpty()) {
			reconfigureVm(runtimeState, spec);
		}
		// The flag is cleared even when no disk matched.
		runtimeState.getFlags().setAttachVirtualDiskDone(false);
	}

	/**
	 * Moves the virtual machine into the folder, resource pool or virtual application named by the
	 * named parameters "folder", "resourcepool" and "vapp".
	 */
	protected final void moveVirtualMachine(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		final Map<String, String> params = runtimeState.getConfiguration().getNamedParameter();
		final IBufferConnection connection = getConnection(runtimeState);
		final VirtualMachine vm = getVirtualMachineNative(runtimeState);
		// The datacenter id scopes the virtual application and resource pool lookups below.
		final String dcId = getDatacenter(runtimeState).getId();

		final String folderPath = MapUtils.getString(params, "folder");
		// The folder is looked up by tree path; a missing service, folder or adapter all lead to
		// the same lookup error.
		if (StringUtils.isNotBlank(folderPath)) {
			final IBufferFolderService service = connection.getAdapter(IBufferFolderService.class);
			final IBufferFolderObject folderObj = service != null ? service.getFolderByTreePath(folderPath) : null;
			final Folder folder = folderObj != null ? folderObj.getAdapter(Folder.class) : null;
			if (folder == null) {
				throw new ExecutionException("Failed to lookup folder '" + folderPath + "'.", true);
			}
			runtimeState.getLogger().info("Move the virtual machine into folder ''{0}'' ...", folderPath);
			// The folder move is a server task; the call waits for it and fails with the fault
			// cause if it does not succeed.
			waitForTask(folder.moveIntoFolder_Task(List.of(vm)), "Failed to move the virtual machine into folder '" + folderPath + "'.");
		}

		final String vappName = MapUtils.getString(params, "vapp");
		final String poolName = MapUtils.getString(params, "resourcepool");
		ResourcePool pool = null;
		// When both "vapp" and "resourcepool" are given, only the virtual application is used.
		if (StringUtils.isNotBlank(vappName)) {
			final IBufferVirtualAppService service = connection.getAdapter(IBufferVirtualAppService.class);
			final IBufferVirtualAppSummaryObject vapp = service != null
					? service.getVirtualAppByName(DefaultBufferVirtualAppServiceFilter.builder().withDataCenter(dcId).build(), vappName) : null;
			pool = vapp != null ? vapp.getAdapter(ResourcePool.class) : null;
			if (pool == null) {
				throw new ExecutionException("Failed to lookup virtual application '" + vappName + "'.", true);
			}
		} else if (StringUtils.isNotBlank(poolName)) {
			final IBufferResourcePoolService service = connection.getAdapter(IBufferResourcePoolService.class);
			final IBufferResourcePoolSummaryObject rp = service != null
					? service.getResourcePoolByName(DefaultBufferResourcePoolServiceFilter.builder().withDataCenter(dcId).build(), poolName) : null;
			pool = rp != null ? rp.getAdapter(ResourcePool.class) : null;
			if (pool == null) {
				throw new ExecutionException("Failed to lookup resource pool '" + poolName + "'.", true);
			}
		}
		// When neither parameter is given, pool stays null and the machine keeps its resource
		// pool.
		if (pool != null) {
			runtimeState.getLogger().info("Move the virtual machine into resource pool ''{0}'' ...", pool.getName());
			// This move is called directly, without waitForTask.
			pool.moveIntoResourcePool(List.of(vm));
		}
	}

	/**
	 * Relocates the virtual machine to the datastore of the configuration; disks with a datastore of
	 * their own in the relocation configuration go there.
	 */
	protected final void relocateVirtualMachine(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		final String dsName = runtimeState.getConfiguration().getDatastore();
		// The target datastore is required, so a blank name fails before any lookup.
		if (StringUtils.isBlank(dsName)) {
			throw new ExecutionException("Missing named option 'datastore'. Please specify the target datastore name.", true);
		}
		final IBufferConnection connection = getConnection(runtimeState);
		final Datastore datastore = getDatastoreNative(runtimeState, connection, dsName);
		final VirtualMachine vm = getVirtualMachineNative(runtimeState);

		final VirtualMachineRelocateSpec spec = new VirtualMachineRelocateSpec();
		spec.setDatastore(datastore.getMor());
		// Each disk gets a locator only when the relocation configuration names a datastore for
		// its backing path; all other disks follow the datastore set on the spec.
		for (final VirtualDisk disk : getVirtualDisks(getVirtualDevices(runtimeState, vm))) {
			final String fileName = disk.getBacking() instanceof VirtualDeviceFileBackingInfo b ? b.getFileName() : null;
			final String target = fileName != null
					? runtimeState.getConfiguration().getRelocationConfiguration().getDatastoreForVirtualDiskByPath(fileName) : null;
			if (StringUtils.isNotBlank(target)) {
				final VirtualMachineRelocateSpecDiskLocator locator = new VirtualMachineRelocateSpecDiskLocator();
				locator.setDiskId(disk.getKey());
				// Every per-disk target is looked up separately, so an unknown datastore name
				// fails the whole relocation before the task starts.
				locator.setDatastore(getDatastoreNative(runtimeState, connection, target).getMor());
				spec.getDisk().add(locator);
			}
		}
		runtimeState.getLogger().info("Relocate the virtual machine to datastore ''{0}'' ...", dsName);
		// The step waits for the relocate task to finish; failure raises an error that includes
		// the task's fault message.
		waitForTask(vm.relocateVM_Task(spec), "Failed to relocate the virtual machine to datastore '" + dsName + "'.");
		runtimeState.getLogger().info("Successfully relocated the virtual machine.");
	}

	/**
	 * Logs the names of the datacenters, host systems, datastores, networks and virtual machines of
	 * the server.
	 */
	protected final void listInventory(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		final IBufferConnection connection = getConnection(runtimeState);
		runtimeState.getLogger().head("Inventory of server '" + runtimeState.getConfiguration().getServer() + "':");
		// A missing service gives a null list, so that section is logged with its title only.
		final IBufferDataCenterService dcService = connection.getAdapter(IBufferDataCenterService.class);
		logNames(runtimeState, "Datacenters", dcService != null ? dcService.listDataCenterNames(null) : null);
		final IBufferHostSystemService hostService = connection.getAdapter(IBufferHostSystemService.class);
		logNames(runtimeState, "Host systems", hostService != null ? hostService.listHostSystemNames(null) : null);
		final IBufferDataStoreService dsService = connection.getAdapter(IBufferDataStoreService.class);
		logNames(runtimeState, "Datastores", dsService != null ? dsService.listDataStoreNames(null) : null);
		final IBufferNetworkService netService = connection.getAdapter(IBufferNetworkService.class);
		logNames(runtimeState, "Networks", netService != null ? netService.listNetworkNames(null) : null);
		final IBufferVirtualMachineService vmService = connection.getAdapter(IBufferVirtualMachineService.class);
		logNames(runtimeState, "Virtual machines", vmService != null ? vmService.listVirtualMachineNames(null) : null);
	}

	/**
	 * Each section starts with an empty line and its title, followed by the names sorted in
	 * natural string order and indented by four spaces.
	 */
	private static void logNames(final RuntimeState runtimeState, final String title, final List<String> names) {
		runtimeState.getLogger().info("");
		runtimeState.getLogger().info(title + ":");
		if (CollectionUtils.isNotEmpty(names)) {
			names.stream().sorted().forEach(n -> runtimeState.getLogger().info("    " + n));
		}
	}

	/**
	 * Datastores are looked up by name within the current datacenter only.
	 */
	private Datastore getDatastoreNative(final RuntimeState runtimeState, final IBufferConnection connection, final String dsName)
			throws Exception {
		final IBufferDataStoreService service = connection.getAdapter(IBufferDataStoreService.class);
		final IBufferDataStoreSummaryObject ds = service != null
				? service.getDataStoreByName(DefaultBufferDataStoreServiceFilter.builder().withDataCenter(getDatacenter(runtimeState).getId()).build(), dsName)
				: null;
		final Datastore datastore = ds != null ? ds.getAdapter(Datastore.class) : null;
		// A missing service, datastore or adapter all end in the same lookup error naming the
		// server.
		if (datastore == null) {
			throw new ExecutionException("Failed to lookup datastore with name '" + dsName + "' on server '"
					+ runtimeState.getConfiguration().getServer() + "'.", true);
		}
		return datastore;
	}

	/**
	 * The id is built from the machine's managed object reference type and value, the form the
	 * attribute and tagging services accept.
	 */
	private IBufferObjectId getVirtualMachineObjectId(final RuntimeState runtimeState) throws Exception {
		final ManagedObjectReference mor = getVirtualMachineNative(runtimeState).getMor();
		return DefaultBufferObjectId.builder().withType(mor.getType()).withId(mor.getValue()).build();
	}

	/**
	 * waitForTask returns the final state as text, which is compared with "success" ignoring case.
	 * On any other state, the task's fault message is appended to the error when present.
	 */
	private void waitForTask(final Task task, final String message) throws Exception {
		if (!Strings.CI.equals(TaskInfoState.SUCCESS.value(), task.waitForTask())) {
			final String cause = getFaultMessageFromTask(task);
			throw new ExecutionException(message + (StringUtils.isNotBlank(cause) ? " Cause: " + cause : ""), true);
		}
	}

	/**
	 * List delimiter parsing is disabled, so values containing commas stay single strings instead
	 * of being split into lists.
	 */
	private static XMLConfiguration loadConfiguration(final Path p) throws ConfigurationException, IOException {
		final XMLConfiguration xmlConfig = new XMLConfiguration();
		xmlConfig.setEncoding(StandardCharsets.UTF_8.name());
		xmlConfig.setDelimiterParsingDisabled(true);
		try {
			// The first attempt reads the file as UTF-8.
			xmlConfig.load(p.toFile());
		} catch (final ConfigurationException ex) {
			// The file may be written in another encoding than UTF-8
			final byte[] bytes = Files.readAllBytes(p);
			// An empty file cannot be decoded another way, so the original parse error is
			// rethrown.
			if (ArrayUtils.isEmpty(bytes)) {
				throw ex;
			}
			// The bytes are read as ISO-8859-1, converted to UTF-8, and parsed again from memory;
			// a second failure propagates.
			xmlConfig.load(new StringReader(UTF8Utils.convertToUTF8(bytes, StandardCharsets.ISO_8859_1)));
		}
		return xmlConfig;
	}

	/**
	 * Only the first parent element is searched. The result is null when there is no parent, and
	 * an empty list when the parent has no such children.
	 */
	private static List<ConfigurationNode> getChildNodes(final XMLConfiguration xmlConfig, final String parent, final String child) {
		final List<ConfigurationNode> parents = xmlConfig.getRootNode().getChildren(parent);
		return CollectionUtils.isNotEmpty(parents) ? parents.get(0).getChildren(child) : null;
	}

	/**
	 * The device nodes "devices.&lt;prefix&gt;_N" in the order of N.
	 */
	private static List<HierarchicalConfiguration> getDeviceNodes(final XMLConfiguration xmlConfig, final String prefix) {
		// A TreeMap keyed by the numeric suffix sorts the devices numerically, so "virtualdisk_2"
		// comes before "virtualdisk_10".
		final TreeMap<Integer, HierarchicalConfiguration> nodes = new TreeMap<>();
		final List<ConfigurationNode> devices = xmlConfig.getRootNode().getChildren("devices");
		if (CollectionUtils.isNotEmpty(devices)) {
			for (final ConfigurationNode node : devices.get(0).getChildren()) {
				final String name = node.getName();
				// The underscore is part of the prefix, so "network_0" matches the prefix
				// "network".
				if (Strings.CS.startsWith(name, prefix + "_")) {
					// A suffix that is not a number takes the count of nodes collected so far as
					// its position.
					nodes.put(Integer.valueOf(toInt(StringUtils.substringAfterLast(name, "_"), nodes.size())),
							xmlConfig.configurationAt("devices." + name));
				}
			}
		}
		return new ArrayList<>(nodes.values());
	}

	/**
	 * Every key below "<key>.values" is decoded from Base64 in key order. With no values the
	 * result is null, not an empty list.
	 */
	private static List<byte[]> getBase64Values(final HierarchicalConfiguration device, final String key) {
		final List<byte[]> values = new ArrayList<>();
		if (!device.configurationsAt(key + ".values").isEmpty()) {
			final HierarchicalConfiguration node = device.configurationAt(key + ".values");
			node.getKeys().forEachRemaining(k -> values.add(Base64.decodeBase64(node.getString(k))));
		}
		return values.isEmpty() ? null : values;
	}

	/**
	 * Returns the value of the first child with that name as text, or null when there is no such
	 * child or it has no value.
	 */
	private static String getChildValue(final ConfigurationNode node, final String name) {
		final List<ConfigurationNode> children = node.getChildren(name);
		return CollectionUtils.isNotEmpty(children) && children.get(0).getValue() != null ? children.get(0).getValue().toString() : null;
	}

	/**
	 * Trimmed text is parsed, so " 2048 " gives 2048, while blank text or text such as "2k" gives
	 * null.
	 */
	private static Long toLong(final String s) {
		try {
			return StringUtils.isNotBlank(s) ? Long.valueOf(StringUtils.trim(s)) : null;
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Boolean.valueOf is true only for "true" in any case, so "yes" gives false; blank text gives
	 * null.
	 */
	private static Boolean toBoolean(final String s) {
		return StringUtils.isNotBlank(s) ? Boolean.valueOf(StringUtils.trim(s)) : null;
	}

	/**
	 * Blank or non-numeric text gives the default value, so callers choose what a missing number
	 * means.
	 */
	private static int toInt(final String s, final int defaultValue) {
		try {
			return StringUtils.isNotBlank(s) ? Integer.parseInt(StringUtils.trim(s)) : defaultValue;
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}
}

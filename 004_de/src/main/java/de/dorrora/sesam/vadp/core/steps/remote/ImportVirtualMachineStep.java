/*
 * Restores a virtual machine on the target server from the OVF descriptor found in the backup.
 * doExecute checks the OVF file, then importVirtualMachine validates the datacenter, datastore, VM
 * and host options and looks up those remote objects. It then repeatedly calls
 * createOVFImportResult and importVApp until a lease reaches READY or eight attempts are used.
 * Each attempt rereads the OVF file, applies one more change chosen by the attempt level and, when
 * the file parses, writes it back, so changes build up across attempts. On success the lease is
 * completed and the new VM, its datacenter and host go into the runtime state for later steps and
 * for rollback.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.sun.xml.ws.fault.ServerSOAPFaultException;
import com.vmware.vim25.HttpNfcLeaseDeviceUrl;
import com.vmware.vim25.HttpNfcLeaseState;
import com.vmware.vim25.OvfCreateImportSpecParams;
import com.vmware.vim25.OvfCreateImportSpecResult;
import com.vmware.vim25.OvfNetworkMapping;
import com.vmware.vim25.VirtualMachineConfigOptionDescriptor;
import com.vmware.vim25.VmConfigFaultFaultMsg;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.HttpNfcLease;
import com.vmware.vim25.mo.Network;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.vadp.core.data.OvfConfigurationData;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.xml.sax.SAXException;

@NoArgsConstructor
public class ImportVirtualMachineStep extends AbstractVSphereStep {

	@Override
	public String getId() {
		return "importVm";
	}

	@Override
	public String getDisplayTitle() {
		return "Import virtual machine";
	}

	/**
	 * The import only runs when a forced import is configured; otherwise the step is skipped.
	 */
	@Override
	protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;

		return !runtimeState.getConfiguration().isForceImportVm();
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// The path is trimmed first so a value of only whitespace is treated as missing.
		final var ovf = org.apache.commons.lang3.StringUtils.trim(runtimeState.getPaths().getOvfPathFull());
		if (org.apache.commons.lang3.StringUtils.isBlank(ovf)) {
			throw new ExecutionException("Cannot find OVF configuration file in backup.", true);
		}
		final var p = Path.of(ovf);
		// The file must be a regular, readable and non-empty file; a zero-byte OVF is rejected
		// here rather than failing later in the server call.
		if (Files.isRegularFile(p) && Files.isReadable(p) && Files.size(p) != 0) {
			importVirtualMachine(runtimeState, p);
		} else {
			throw new ExecutionException(
					"The OVF configuration file '" + ovf + "' is not a regular file, not readable or is empty.", true);
		}
	}

	@Override
	public boolean isRollbackRequired(final RuntimeState runtimeState) {
		assert runtimeState != null;

		// Rollback needs both the forced import and a VM stored in the runtime state, which only
		// happens after a successful import and lookup below.
		return runtimeState.getConfiguration().isForceImportVm() && runtimeState.getObjects().getVirtualMachine() != null;
	}

	@Override
	public void doRollback(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		deleteVirtualMachine(runtimeState);
	}

	private void importVirtualMachine(final RuntimeState runtimeState, final Path path) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert path != null;

		runtimeState.getLogger().info(runtimeState.getLogger().align("OVF configuration file: {0}"),
				FilenameUtils.separatorsToUnix(path.toString()));

		// Overwrite?
		if (runtimeState.getConfiguration().isOverwrite()) {
			// The existing VM directory is deleted before the option checks below, so it happens
			// even if a later check throws.
			deleteVirtualMachineDirectory(runtimeState);
		}

		// --- prepare remote objects

		// Retrieve name of datacenter
		final var dcName = runtimeState.getConfiguration().getDatacenter();
		if (StringUtils.isBlank(dcName)) {
			throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.", true);
		}

		// Retrieve name of datastore
		final var dsName = runtimeState.getConfiguration().getDatastore();
		if (StringUtils.isBlank(dsName)) {
			throw new ExecutionException("Missing named option 'datastore'. Please specify the data store name.", true);
		}

		// Retrieve name of virtual machine
		final var vmName = runtimeState.getConfiguration().getVirtualMachine();
		if (StringUtils.isBlank(vmName)) {
			throw new ExecutionException("Missing named option 'vm'. Please specify the virtual machine name.", true);
		}

		runtimeState.getLogger().info("");
		runtimeState.getLogger()
				.info("Looking up remote objects required to import the virtual machine with name '" + vmName + "' ...");
		runtimeState.getLogger().info("");

		// Establish native remote connection if not already established
		final var connection = getConnection(runtimeState);
		assert connection != null;

		// Retrieve service instance
		final var si = connection.getAdapter(ServiceInstance.class);
		assert si != null;

		// Lookup remote data center by name
		final var dcObj = getDatacenterByName(runtimeState, connection, dcName);
		if (dcObj == null) {
			throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '"
					+ runtimeState.getConfiguration().getServer() + ".", true);
		}

		// Retrieve remote data center
		final var dc = dcObj.getAdapter(Datacenter.class);
		if (dc == null) {
			throw new ExecutionException("Failed to determine remote data center object.", true);
		}

		// Retrieve remote virtual machine folder
		final var vmFolder = dc.getVmFolder();
		if (vmFolder == null) {
			throw new ExecutionException(
					"Failed to determine remote virtual machine folder object of data center '" + dcName + "'.", true);
		}

		// Lookup remote data store by name
		final var dsObj = getDatastoreByName(runtimeState, connection, dsName);
		if (dsObj == null) {
			throw new ExecutionException("Failed to lookup data store with name '" + dsName + "' on server '"
					+ runtimeState.getConfiguration().getServer() + ".", true);
		}

		// Retrieve remote data store
		final var ds = dsObj.getAdapter(Datastore.class);
		if (ds == null) {
			throw new ExecutionException("Failed to determine remote data store object.", true);
		}

		// Retrieve name of host system
		final var hostName = runtimeState.getConfiguration().getHost();
		if (StringUtils.isBlank(hostName)) {
			throw new ExecutionException("Missing named option 'server'. Please specify the host system name.", true);
		}

		// Lookup remote host system by name
		final var hostObj = getHostSystemByName(runtimeState, connection, hostName);
		if (hostObj == null) {
			throw new ExecutionException("Failed to lookup host system with name '" + hostName + "' on server '"
					+ runtimeState.getConfiguration().getServer() + ".", true);
		}

		// Retrieve remote host system
		final var host = hostObj.getAdapter(HostSystem.class);
		if (host == null) {
			throw new ExecutionException("Failed to determine remote host system object.", true);
		}

		// Retrieve remote compute resource
		final var computeResource = hostObj.getAdapter(ComputeResource.class);
		if (computeResource == null) {
			throw new ExecutionException("Failed to determine remote compute resource object.", true);
		}

		// Retrieve remote resource pool
		final var resourcePool = hostObj.getAdapter(ResourcePool.class);
		if (resourcePool == null) {
			throw new ExecutionException(
					"Failed to determine remote resource pool object of host system '" + hostName + "'.", true);
		}

		// Initiate OVF import process
		final var importSpec = new OvfCreateImportSpecParams();
		assert importSpec != null;
		importSpec.setHostSystem(host.getMor());
		importSpec.setLocale("US");
		importSpec.setEntityName(vmName);
		importSpec.setDeploymentOption("");

		// Map the first network of the host system if no networks are
		// excluded
		if (CollectionUtils.isNotEmpty(host.getNetworks())
				&& CollectionUtils.isEmpty(runtimeState.getConfiguration().getIncludeExcludeConfiguration().getNetworkExcludes())) {
			final var mapping = new OvfNetworkMapping();
			mapping.setName("Network 1");
			mapping.setNetwork(((Network) host.getNetworks().get(0)).getMor());
			importSpec.getNetworkMapping().add(mapping);
		}

		// Start import process
		HttpNfcLease lease = null;
		var attempt = 0;
		var modLevel = 0;
		var success = false;
		// modLevel counts 0 to 7 and is increased inside the call argument, so it advances on
		// every attempt, including ones that throw or end with an ERROR lease. After eight
		// attempts the loop ends even without success.
		while (!success && modLevel < 8) {
			try {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Import virtual machine from OVF: {0}"),
						"Attempt " + (++attempt));
				// Create import specification based on OVF configuration file
				final var ovfImportResult = createOVFImportResult(runtimeState, path, si, computeResource, resourcePool, ds,
						importSpec, modLevel++);
				if (ovfImportResult != null) {
					assert ovfImportResult.getImportSpec() != null;
					// Start import process
					lease = resourcePool.importVApp(ovfImportResult.getImportSpec(), vmFolder, host);
					if (lease != null) {
						// Wait for response
						while (!HttpNfcLeaseState.READY.equals(lease.getState()) && !HttpNfcLeaseState.ERROR.equals(lease.getState())) {
							try {
								Thread.sleep(50);
							} catch (final InterruptedException e) {
								// IGNORE
							}
						}
						// An ERROR lease is kept in lease, so if this was the last attempt its
						// error message is reported below.
						if (HttpNfcLeaseState.ERROR.equals(lease.getState())) {
							// Try again
							continue;
						}
					}
					// Reaching this line means the lease is READY, because ERROR leases restart
					// the loop.
					success = lease != null;
				} else {
					// A null import result stops retrying; lease keeps whatever an earlier attempt
					// left, possibly null.
					break;
				}
			} catch (final ServerSOAPFaultException e) {
				// SOAP faults and VM config faults are treated like a failed attempt: the loop
				// retries with the next modification level.
				continue;
			} catch (final VmConfigFaultFaultMsg e) {
				continue;
			}
		}

		// With no lease at all the state falls back to ERROR, which leads to the failure branch
		// below.
		final var state = lease != null ? lease.getState() : HttpNfcLeaseState.ERROR;
		if (HttpNfcLeaseState.READY.equals(state) || HttpNfcLeaseState.DONE.equals(state)) {
			runtimeState.getLogger().info("Successfully imported the virtual machine with name '" + vmName + "'.");

			// Determine virtual machine id
			String vmId = null;
			if (lease != null) {
				final var info = lease.getInfo();
				if (info != null && CollectionUtils.isNotEmpty(info.getDeviceUrl())) {
					for (final HttpNfcLeaseDeviceUrl url : info.getDeviceUrl()) {
						// The last device URL whose import key starts with "/vmName/" wins. For
						// example, with key "/vm-42/disk-0", removing the leading slash gives
						// "vm-42/disk-0" and the part before the next slash gives the id "vm-42".
						if (Strings.CS.startsWith(url.getImportKey(), "/" + vmName + "/")) {
							vmId = StringUtils.substringBefore(Strings.CS.removeStart(url.getKey(), "/"), "/");
						}
					}
				}
				// Report full progress
				lease.httpNfcLeaseProgress(100);
				// Complete import process
				lease.httpNfcLeaseComplete();
			}

			// Lookup imported virtual machine
			final var vmObj = StringUtils.isNotBlank(vmId)
					? getVirtualMachineById(runtimeState, connection, MorUtil.createMOR("VirtualMachine", vmId))
					: getVirtualMachineByName(runtimeState, connection, dcObj, vmName);
			if (vmObj != null) {
				// Store necessary information to handle other backup steps
				runtimeState.getObjects().setDatacenter(runtimeState, dcObj);
				runtimeState.getObjects().setVirtualMachine(runtimeState, vmObj);
				runtimeState.getObjects().setHostSystem(host);
			} else {
				throw new ExecutionException("Cannot find virtual machine with name '" + vmName + "' on server '"
						+ runtimeState.getConfiguration().getServer() + ".", true);
			}
		} else {
			throw new ExecutionException("Failed to import virtual machine. Cause: " + (lease != null && lease.getError() != null
					? lease.getError().getLocalizedMessage() : state), true);
		}
	}

	/**
	 * Lines are decoded as UTF-8 and rejoined with "\n", so line endings are normalized and a
	 * trailing newline is always added; an empty file yields an empty string.
	 */
	private String readOvfContent(final RuntimeState runtimeState, final Path path, final boolean printContent)
			throws java.io.IOException {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert path != null;

		final StringBuilder sb = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path.toFile()), StandardCharsets.UTF_8))) {
			if (printContent) {
				runtimeState.getLogger().info("");
				runtimeState.getLogger().info("Display content of OVF file: '" + FilenameUtils.separatorsToUnix(path.toString()) + "' ...");
			}
			String l;
			while ((l = in.readLine()) != null) {
				sb.append(l).append("\n");
				if (printContent) {
					runtimeState.getLogger().info("    " + l);
				}
			}
		}
		if (printContent) {
			runtimeState.getLogger().info("*** end of OVF file ***");
			runtimeState.getLogger().info("");
		}

		return sb.toString();
	}

	private OvfCreateImportSpecResult createOVFImportResult(final RuntimeState runtimeState, final Path path, final ServiceInstance si,
			final ComputeResource cr, final ResourcePool rp, final Datastore ds, final OvfCreateImportSpecParams importSpecParams,
			final int modLevel) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert si != null;
		assert rp != null;
		assert ds != null;
		assert path != null;

		// The file is reread on each attempt, so it includes every change written by earlier
		// attempts.
		var content = readOvfContent(runtimeState, path, runtimeState.getConfiguration().isDebugOptionSet("printOvf"));
		if (StringUtils.isBlank(content)) {
			throw new ExecutionException("Failed to read content of OVF configuration file.", true);
		}

		// Check OVF configuration file
		try {
			// Open OVF file
			final var ovfObj = new OvfConfigurationData(content);
			// Each level applies exactly one change; since earlier changes persist in the file,
			// level 3 for example runs on a descriptor that already had invalid devices fixed,
			// hardware version capped and, when there are no network excludes, networking removed.
			switch (modLevel) {
			case 0:
				// Fix known invalid device settings
				runtimeState.getLogger().info("Fix known invalid device settings in OVF file.");
				ovfObj.removeInvalidDevices(runtimeState);
				break;
			case 1:
				// Check virtual machine hardware version
				final List<VirtualMachineConfigOptionDescriptor> descriptors = cr != null && cr.getEnvironmentBrowser() != null
						? cr.getEnvironmentBrowser().queryConfigOptionDescriptor() : null;
				String maxVmxVersion = null;
				if (CollectionUtils.isNotEmpty(descriptors)) {
					// The maximum is the largest descriptor key by plain string comparison; with
					// no descriptors or no environment browser the version check is skipped.
					maxVmxVersion = descriptors.stream().map(VirtualMachineConfigOptionDescriptor::getKey)
							.max(String::compareTo).orElse(null);
				}
				if (StringUtils.isNotBlank(maxVmxVersion)) {
					runtimeState.getLogger().info(
							"Check hardware version declared in OVF file to be equal or less than the maximum supported hardware version on target server {0}.",
							runtimeState.getConfiguration().getHost());
					ovfObj.setMaxVmxVersion(runtimeState, maxVmxVersion);
				}
				break;
			case 2:
				// Remove networking
				if (CollectionUtils.isEmpty(runtimeState.getConfiguration().getIncludeExcludeConfiguration().getNetworkExcludes())) {
					runtimeState.getLogger().info(
							"Removing virtual network devices and logical networks from OVF file. They will be added again at a later step.");
					ovfObj.deleteNetworkSection();
					ovfObj.removeNetwork();
				}
				break;
			case 3:
				// Remove boot order sections
				runtimeState.getLogger().info("Removing boot order section(s) from OVF file.");
				ovfObj.deleteBootOrderSection();
				break;
			case 4:
				// Resolve host references for cd section(s)
				runtimeState.getLogger().info("Trying to resolve host references in CD/DVD section(s) of OVF file.");
				// Uses the first upload file ending in ".vmx" or ".vmtx"; if none exists or it
				// cannot be read, resolveHostReferences gets null.
				final var vmxPath = runtimeState.getPaths().getUploadFiles().stream()
						.filter(s -> Strings.CS.endsWithAny(s, ".vmx", ".vmtx")).findFirst().orElse(null);
				Properties vmxConfig = null;
				if (StringUtils.isNotBlank(vmxPath)) {
					try (FileReader reader = new FileReader(vmxPath)) {
						vmxConfig = new Properties();
						vmxConfig.load(reader);
					} catch (final IOException e) {
						// IGNORE
					}
				}
				ovfObj.resolveHostReferences(vmxConfig);
				break;
			case 5:
				// Remove host references for cd sections
				runtimeState.getLogger().info("Removing host references in CD/DVD section(s) from OVF file.");
				ovfObj.removeCDRom(true);
				break;
			case 6:
				// Remove cd sections
				runtimeState.getLogger().info("Removing whole CD/DVD section(s) from OVF file.");
				ovfObj.removeCDRom(false);
				break;
			case 7:
				// Remove floppy sections
				runtimeState.getLogger().info("Removing floppy section(s) from OVF file.");
				ovfObj.removeFloppyDrive();
				break;
			default:
				break;
			}

			// Remove networking on the first attempt if networks are excluded
			if (CollectionUtils.isNotEmpty(runtimeState.getConfiguration().getIncludeExcludeConfiguration().getNetworkExcludes())
					&& modLevel < 1) {
				runtimeState.getLogger().info(
						"Removing virtual network devices and logical networks from OVF file. They will be added again at a later step.");
				ovfObj.deleteNetworkSection();
				ovfObj.removeNetwork();
			}

			// Save OVF altered configuration file
			content = ovfObj.getOVF();
			// The altered descriptor replaces the file on disk, which is what carries changes into
			// the next attempt.
			Files.writeString(path, content, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
		} catch (SAXException | ParserConfigurationException | TransformerException e) {
			// Error parsing OVF
		}

		// Create the import specification
		return si.getOvfManager().createImportSpec(content, rp, ds, importSpecParams);
	}
}

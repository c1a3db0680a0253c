/*
 * Builds per-host license records for one vSphere server and appends them to the caller's summary
 * object. getLicenseInfo lists all hosts through the host system service and loads the virtual
 * machine list once. It then fetches each host's full object with getHostSystem and derives CPU,
 * memory, version and VM counts from its adapters. All of this runs inside one callable passed to
 * execute, and the passed-in summary is both filled and returned.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.HostConfigInfo;
import com.vmware.vim25.HostHardwareInfo;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferLicenseInfoService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferLicenseInfoObject;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * abstract implementation of vSphere's licence information service
 */
public abstract class VSphereAbstractLicenseInfoService extends VSphereAbstractService implements IBufferLicenseInfoService {

	/**
	 * Hands the connection to the base service; it is read back later through getConnection().
	 */
	public VSphereAbstractLicenseInfoService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	@Override
	public IBufferLicenseInfoSummaryObject getLicenseInfo(final IBufferLicenseInfoSummaryObject info) throws BufferException {
		assert info != null;
		assert this.getConnection() != null;
		assert this.getConnection().getConnectable() != null;

		final String method = "getLicenseInfo";
		final long startTime = System.currentTimeMillis();

		final IBufferCallable<IBufferLicenseInfoSummaryObject> callable = new AbstractBufferCallable<IBufferLicenseInfoSummaryObject>("getLicenseInfo", this.getConnection()) {

			@Override
			public IBufferLicenseInfoSummaryObject call() throws Exception {
				// The server name is read once and stamped on every record.
				final String serverName = VSphereAbstractLicenseInfoService.this.getConnection().getConnectable().getServerName();
				assert StringUtils.isNotBlank(serverName);

				// The API type for every record comes from this AboutInfo adapter of the
				// connection.
				final AboutInfo aboutInfo = VSphereAbstractLicenseInfoService.this.getConnection().getAdapter(AboutInfo.class);
				assert aboutInfo != null;

				/* obtain host and vm lists */
				final IBufferHostSystemService service = VSphereAbstractLicenseInfoService.this.getService(IBufferHostSystemService.class);
				// Without a host system service nothing is added and info is returned unchanged.
				if (service != null) {
					// A null filter lists every host on the server.
					final List<IBufferHostSystemSummaryObject> hostSummaries = service.listHostSystems(null);
					if (CollectionUtils.isNotEmpty(hostSummaries)) {
						final IBufferVirtualMachineService vmService = VSphereAbstractLicenseInfoService.this.getService(IBufferVirtualMachineService.class);
						List<IBufferVirtualMachineSummaryObject> virtualMachines = null;
						// A BufferException while listing VMs is ignored; vms then becomes an
						// empty list and every running count stays 0.
						try {
							virtualMachines = vmService.listVirtualMachines(null);
						} catch (final BufferException e) {
							/* ignore */
						}
						// Fetched once before the host loop, so each host's count reuses the same
						// list instead of listing VMs again.
						final List<IBufferVirtualMachineSummaryObject> vms = Collections.unmodifiableList(CollectionUtils.isNotEmpty(virtualMachines) ? virtualMachines : Collections.emptyList());
						/* enumerate all host systems and process ESX view */
						hostSummaries.stream().filter(h -> StringUtils.isNotBlank(h.getId())).forEach(h -> {
							IBufferHostSystemObject host = null;
							try {
								host = service.getHostSystem(h.getId());
							} catch (final BufferException e) {
								/* ignore */
							}
							if (host != null) {
								final String hostName = host.getName();
								final HostConfigInfo config = host.getAdapter(HostConfigInfo.class);
								final HostHardwareInfo hardware = host.getAdapter(HostHardwareInfo.class);
								// Counts VMs whose host system equals this host's name and whose
								// power state is on. For example, three VMs with two on this host,
								// one of them powered on, give 1.
								long runningVms = 0;
								if (CollectionUtils.isNotEmpty(host.getVirtualMachines()) && CollectionUtils.isNotEmpty(vms)) {
									runningVms = vms
											.stream()
											.filter(vm -> Strings.CS.equals(vm.getHostSystem(), hostName))
											.filter(vm -> PowerStateType.on.equals(vm.getPowerState()))
											.count();
								}

								// Missing hardware or CPU info gives 0 for cores, sockets,
								// frequency and memory, and a missing product gives a null
								// version. Cores and packages arrive as short and are widened to
								// long. The VM count is the size of the host's VM list regardless
								// of power state.
								final IBufferLicenseInfoObject licenseInfo = DefaultBufferLicenseInfoObject.builder()
										.withServerName(serverName)
										.withApiType(aboutInfo.getApiType())
										.withDatacenter(host.getDatacenter())
										.withHostSystem(host.getName())
										.withCpuCount(hardware != null && hardware.getCpuInfo() != null ? Short.valueOf(hardware.getCpuInfo().getNumCpuCores()).longValue() : 0)
										.withSocketCount(hardware != null && hardware.getCpuInfo() != null ? Short.valueOf(hardware.getCpuInfo().getNumCpuPackages()).longValue() : 0)
										.withFrequency(hardware != null && hardware.getCpuInfo() != null ? hardware.getCpuInfo().getHz() : 0)
										.withMemorySize(hardware != null ? hardware.getMemorySize() : 0)
										.withVersion(config != null && config.getProduct() != null ? config.getProduct().getFullName() : null)
										.withVmCount(CollectionUtils.isNotEmpty(host.getVirtualMachines()) ? Integer.valueOf(host.getVirtualMachines().size()).longValue() : 0)
										.withRunningVmCount(runningVms)
										.build();
								assert info.getInfoObjects() != null;
								// Records are appended to the caller's list, so info carries the
								// results back and is also the return value.
								info.getInfoObjects().add(licenseInfo);
							}
						});
					}
				}
				// The duration spans from method entry and includes the nested host and VM service
				// calls.
				final long duration = System.currentTimeMillis() - startTime;
				final String sb = MessageFormat.format(
						"Successfully collected license information of server ''{0}''. (Duration = {1})",
						VSphereAbstractLicenseInfoService.this.getConnection().getConnectable().getServerName(),
						DurationFormatUtils.formatDurationHMS(duration));

				VSphereAbstractLicenseInfoService.this.getLogger().trace(method, sb);

				return info;
			}
		};
		return this.execute(callable);
	}
}

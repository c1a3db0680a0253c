/*
 * Decides from a client record whether it is a virtualization host reachable through the buffer
 * layer, and builds the connectable descriptor for it. It also gathers the virtual machines of
 * every connected remote server of one server type by calling the service once per server. A
 * single default connection settings instance is shared by all callers of the host check.
 */
package de.dorrora.sesam.restapi.v2.vms.utils;

import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectable;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectionSettings;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionSettings;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.DefaultBrowseableEntity;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.vms.VirtualMachinesService;
import de.dorrora.sesam.restapi.v2.vms.filter.RemoteServerFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.experimental.UtilityClass;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@UtilityClass
public class VirtualMachinesServiceUtils {

	/**
	 * Used only to probe, in isBufferedVirtualizationHost, whether a descriptor can be built.
	 */
	private final IBufferConnectionSettings bufferConnectionSettings = new DefaultBufferConnectionSettings();

	/**
	 * True exactly when makeConnectable returns a descriptor; for example, a vCenter client
	 * without a user name gives false.
	 */
	public boolean isBufferedVirtualizationHost(final Clients client) {
		var buffered = false;
		if (client != null) {
			buffered = makeConnectable(client, bufferConnectionSettings) != null;
		}
		return buffered;
	}

	/**
	 * Both arguments must be non-null, and the asserts check this only when assertions are
	 * enabled. The result is null when the client matches neither branch below.
	 */
	public IBufferConnectable makeConnectable(final Clients client, final IBufferConnectionSettings settings) {
		assert client != null;
		assert settings != null;

		IBufferConnectable connectable = null;

		final IBrowsableEntity entity = DefaultBrowseableEntity.builder()
				.withName(client.getName())
				.withOperatingSystemType(client.getOperatingSystemType())
				.withVmServerType(client.getVmServerType())
				.build();
		assert entity != null;

		// A vCenter or ESX client gets a VSPHERE descriptor only if it has a user name. In the
		// else-if branch, && binds tighter than ||: any server type other than NONE, or no server
		// type with a Citrix XenServer OS, gets a GENERIC descriptor even without a user name.
		if (VmServerType.V_CENTER.equals(client.getVmServerType())
				|| VmServerType.ESX_SERVER.equals(client.getVmServerType())
				|| OperatingSystemType.ESX_SERVER.equals(client.getOperatingSystemType())) {
			if (StringUtils.isNotBlank(client.getUserName())) {
				connectable = new DefaultBufferConnectable(client.getName(), null,
						client.getUserName(), client.getPassword(), IBufferConnectable.BufferConnectableType.VSPHERE, settings);
			}
		} else if (client.getVmServerType() != null && !VmServerType.NONE.equals(client.getVmServerType())
				|| client.getVmServerType() == null && OperatingSystemType.CITRIX_XENSERVER.equals(client.getOperatingSystemType())) {
			connectable = new DefaultBufferConnectable(client.getName(), null,
					client.getUserName(), client.getPassword(), IBufferConnectable.BufferConnectableType.GENERIC, settings);
		}

		// A null connectable fails the instanceof test, so no entity is attached to it.
		if (connectable instanceof final DefaultBufferConnectable c) {
			c.setBrowsableEntity(entity);
		}

		return connectable;
	}

	/**
	 * Results from all servers are concatenated in server order, with no removal of duplicates.
	 */
	public List<IBufferVirtualMachineSummaryObject> listAllVirtualMachines(final VirtualMachinesService service, final VmServerType serverType, final VirtualMachineFilter filter) {
		assert service != null;
		assert serverType != null;

		List<IBufferVirtualMachineSummaryObject> vms = new ArrayList<>();

		// Only servers that are currently connected and of the requested type are queried.
		final RemoteServerFilter serverFilter = RemoteServerFilter.builder()
				.withConnectedOnly(Boolean.TRUE)
				.withServerType(serverType)
				.build();

		List<String> servers = null;
		try {
			// A ServiceException here leaves servers null, so the method returns an empty list.
			servers = service.listRemoteServer(serverFilter);
		} catch (final ServiceException e) {
		}

		if (CollectionUtils.isNotEmpty(servers)) {
			for (final String server : servers) {
				// Only the caller's name patterns are copied into each per-server filter, and an
				// absent or empty pattern list is passed as null.
				final VirtualMachineFilter vmFilter = VirtualMachineFilter.builder()
						.withServer(server)
						.withNamePatterns(
								filter == null || CollectionUtils.isEmpty(filter.getNamePatterns()) ? null
										: filter.getNamePatterns())
						.build();
				List<IBufferVirtualMachineSummaryObject> candidates = null;
				try {
					// A failure on one server only skips that server, and the loop goes on with
					// the others.
					candidates = service.listMachines(vmFilter);
				} catch (final ServiceException e) {
				}

				if (CollectionUtils.isNotEmpty(candidates)) {
					vms.addAll(candidates);
				}
			}
		}

		// An empty result is the shared immutable empty list; otherwise the mutable ArrayList is
		// returned.
		return CollectionUtils.isNotEmpty(vms) ? vms : Collections.emptyList();
	}

}

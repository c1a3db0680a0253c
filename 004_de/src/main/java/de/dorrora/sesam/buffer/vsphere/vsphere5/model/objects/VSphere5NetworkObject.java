/*
 * Wraps one vSphere Network as a buffer object, answering name, type and datacenter through
 * getAdapter. Sets of host and VM reference ids are derived lazily from a map of objects fetched
 * beforehand and kept once non-empty. getAdapter also produces a summary view, which receives a
 * shallow copy of the map rather than the same instance.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.Network;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class VSphere5NetworkObject extends DefaultBufferObject implements IBufferNetworkObject {

	@JsonIgnore
	private static final long serialVersionUID = -7463781871286655886L;
	private final Map<String, Object> prefetchedObjects;

	private Set<String> hostSystems;
	private Set<String> virtualMachines;

	public VSphere5NetworkObject(final String id, final Network network, final Map<String, Object> prefetchedObjects) {
		super(id, network);
		assert prefetchedObjects != null;
		this.prefetchedObjects = prefetchedObjects;
	}

	@Override
	public String getName() {
		final Network network = getAdapter(Network.class);
		return network != null ? network.getName() : null;
	}

	@Override
	public String getType() {
		final Network network = getAdapter(Network.class);
		// Uses the runtime class's simple name, so a Network subclass reports its own name rather
		// than "Network".
		return network != null ? network.getClass().getSimpleName() : null;
	}

	@Override
	public String getDatacenter() {
		final Datacenter datacenter = getAdapter(Datacenter.class);
		return datacenter != null ? datacenter.getName() : null;
	}

	@Override
	public Set<String> getHostSystems() {
		// Retried on every call until at least one non-blank host reference value is found; until
		// then the method returns null.
		if (CollectionUtils.isEmpty(hostSystems)) {
			// Hosts are expected as a List under "obj.hostSystems", unlike the VM entry, which is
			// read as a Set; a Set stored here fails the cast.
			final List<HostSystem> hosts = (List<HostSystem>) prefetchedObjects.get("obj.hostSystems");
			if (CollectionUtils.isNotEmpty(hosts)) {
				final Set<String> candidates = hosts.stream().filter(h -> h.getMor() != null && StringUtils.isNotBlank(h.getMor().getValue()))
						.map(h -> h.getMor().getValue()).collect(Collectors.toSet());
				if (CollectionUtils.isNotEmpty(candidates)) {
					hostSystems = candidates;
				}
			}
		}
		return hostSystems;
	}

	@Override
	public Set<String> getVirtualMachines() {
		if (CollectionUtils.isEmpty(virtualMachines)) {
			final Set<VirtualMachine> vmObjects = (Set<VirtualMachine>) prefetchedObjects.get("obj.vms");
			if (CollectionUtils.isNotEmpty(vmObjects)) {
				final Set<String> candidates = vmObjects.stream()
						.filter(vm -> vm.getMor() != null && StringUtils.isNotBlank(vm.getMor().getValue()))
						.map(vm -> vm.getMor().getValue()).collect(Collectors.toSet());
				if (CollectionUtils.isNotEmpty(candidates)) {
					virtualMachines = candidates;
				}
			}
		}
		return virtualMachines;
	}

	/**
	 * Resolves only Network, Datacenter and the summary view. Any other class, any null result and
	 * any swallowed RuntimeException fall back to the superclass.
	 */
	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		try {
			if (Network.class.equals(clazz)) {
				o = getObject();
			} else if (Datacenter.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.datacenter");
			} else if (IBufferNetworkSummaryObject.class.equals(clazz)) {
				final Network network = getAdapter(Network.class);
				// The summary gets its own HashMap copy, so adding or removing entries in either
				// map does not affect the other, though the mapped objects themselves are shared.
				o = network != null ? new VSphere5NetworkSummaryObject(getId(), network, new HashMap<>(prefetchedObjects)) : null;
			}

		} catch (final RuntimeException e) {
			// pass
		}
		return o != null ? (T) o : super.getAdapter(clazz);
	}

}

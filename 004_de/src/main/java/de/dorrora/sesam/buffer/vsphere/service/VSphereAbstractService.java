/*
 * Base for vSphere-backed buffer services: it keeps one ContainerView over the inventory, builds
 * search metadata on first use from hooks that subclasses override, and queries remote objects
 * through the property collector. Filter ID sets become ManagedObjectReference lists that serve as
 * search roots. Search results go first to fillMapWithReferencedObjects, which fills a cache of
 * typed entities keyed by MorUtil string form. They then go to fillPrefetchedObjects, which
 * resolves hosts, parents, datastores, networks and VMs into a flat map keyed with "obj." and
 * "name." prefixes. The container view is destroyed on disconnect or connection loss and rebuilt
 * on next use. The tree-walking helpers always prefer an entity already in the cache map over the
 * instance returned by getParent.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.sun.xml.ws.fault.ServerSOAPFaultException;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.ContainerView;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ManagedObject;
import com.vmware.vim25.mo.Network;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.ViewManager;
import com.vmware.vim25.mo.VirtualApp;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.builder.TraversalSpecBuilder;
import com.vmware.vim25.mo.util.MorUtil;
import com.vmware.vim25.mo.util.PropertyCollectorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferClusterServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataCenterServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferFolderServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferHostSystemServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferNetworkServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferResourcePoolServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualAppServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferTaggingService;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.buffer.core.service.AbstractBufferService;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Subclasses customize behaviour by overriding the doCreate* hooks, each of which is reached
 * through a final memoizing getter; because a null result is not cached, a hook that returns null
 * is called again on every access of its getter.
 */
public abstract class VSphereAbstractService extends AbstractBufferService {

	/**
	 * Traversal specs used for container-view searches and single-object property reads; filled by
	 * getSelectionSpecs from doCreateSelectionSpecs and never reset by this class.
	 */
	private List<SelectionSpec> selectionSpecs;

	/**
	 * Recursive view over the root folder, limited to getContainerViewTypes; set to null on
	 * disconnect or connection loss so that the next getContainerView builds a fresh one.
	 */
	private ContainerView containerView;

	/**
	 * Managed object type names the container view is restricted to; an empty or null list means
	 * no view is ever created.
	 */
	private List<String> containerViewTypes;

	/**
	 * Rows of a type name followed by property names, in the typeinfo shape that
	 * searchForRemoteObjectsWithProperties expects, e.g. {"VirtualMachine", "name",
	 * "config.uuid"}.
	 */
	private String[][] remoteObjectTypeInfo;

	public VSphereAbstractService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	@Override
	protected void onInitialize(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		// The server name is used only in the error message below and falls back to "unknown" when
		// there is no connectable or its name is blank.
		String serverName = connection.getConnectable() != null && StringUtils.isNotBlank(connection.getConnectable().getServerName()) ? connection.getConnectable().getServerName() : "unknown";
		ServiceInstance si = connection.getAdapter(ServiceInstance.class);
		if (si == null) {
			throw new BufferException("Invalid connection state (server '" + serverName + "'). VMware vSphere legacy service instance not available.");
		}
		assert si != null;
		// The view is built eagerly here, but getContainerView swallows creation failures, so
		// initialization continues with a null view and creation is retried lazily later.
		containerView = getContainerView();
		super.onInitialize(connection);
	}

	@Override
	public void onConnectionLost() {
		// Both teardown paths release the server-side view; a failure of destroyView is ignored so
		// that the field is still cleared and the base class still gets its callback.
		if (containerView != null) {
			try {
				containerView.destroyView();
			} catch (Exception e) {
				// ignore exception
			}
			containerView = null;
		}
		super.onConnectionLost();
	}

	@Override
	public void onDisconnect() {
		// Same teardown as onConnectionLost; nulling the field makes getContainerView recreate the
		// view if the service is used again.
		if (containerView != null) {
			try {
				containerView.destroyView();
			} catch (Exception e) {
				// ignore exception
			}
			containerView = null;
		}
		super.onDisconnect();
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		T o = null;
		// Only ServiceInstance is served from the connection; other types, and a null returned by
		// the connection, are delegated to the base adapter lookup.
		if (ServiceInstance.class.equals(clazz)) {
			o = getConnection().getAdapter(clazz);
		}
		return o != null ? o : super.getAdapter(clazz);
	}

	/**
	 * Returns null when no view can be built; a BufferException from creation is dropped and
	 * creation is tried again on the next call, because the field stays null.
	 */
	protected final ContainerView getContainerView() {
		if (containerView == null) {
			try {
				containerView = doCreateContainerView();
			} catch (BufferException e) {
			}
		}
		return containerView;
	}

	protected ContainerView doCreateContainerView() throws BufferException {
		String method = "doCreateContainerView";
		ContainerView result = null;
		// The default doCreateContainerViewTypes returns null, so no view exists unless a subclass
		// lists types; in that case the method returns null without a remote call.
		if (CollectionUtils.isEmpty(getContainerViewTypes())) {
			return result;
		}
		// The remote calls run inside a callable handed to the base execute method rather than
		// being invoked directly.
		IBufferCallable<ContainerView> callable = new AbstractBufferCallable<ContainerView>(method, getConnection()) {

			@Override
			public ContainerView call() throws Exception {
				ServiceInstance si = VSphereAbstractService.this.getConnection().getAdapter(ServiceInstance.class);
				assert si != null;
				ContainerView view = null;
				ViewManager viewManager = si.getViewManager();
				// If the service has no view manager, or its reference is null, the callable
				// yields null instead of failing.
				if (viewManager != null && viewManager.getMor() != null) {
					// The third argument, true, makes the view recursive, so it covers every
					// object of the listed types anywhere below the root folder, not only its
					// direct children.
					view = viewManager.createContainerView(si.getRootFolder(), VSphereAbstractService.this.getContainerViewTypes(), true);
				}
				return view;
			}
		};
		return execute(callable);
	}

	protected final List<String> getContainerViewTypes() {
		if (containerViewTypes == null) {
			containerViewTypes = doCreateContainerViewTypes();
		}
		return containerViewTypes;
	}

	/**
	 * Default hook: no view types, which disables the container view and with it the default
	 * selection specs.
	 */
	protected List<String> doCreateContainerViewTypes() {
		return null;
	}

	protected final List<SelectionSpec> getSelectionSpecs() {
		if (selectionSpecs == null) {
			selectionSpecs = doCreateSelectionSpecs();
		}
		return selectionSpecs;
	}

	/**
	 * With a view present, the result is one traversal spec named "visitView" that follows
	 * ContainerView.view with skip set to false, so the objects in the view are themselves
	 * collected; extra hops come from doCreateTraversalSpecSelectSet. Without a view the result is
	 * null.
	 */
	protected List<SelectionSpec> doCreateSelectionSpecs() {
		List<SelectionSpec> selectionSpecs = null;
		if (getContainerView() != null) {
			selectionSpecs = Collections.singletonList(new TraversalSpecBuilder().withName("visitView")
					.withType("ContainerView")
					.withPath("view")
					.withSkip(Boolean.FALSE)
					.withSelectSet(doCreateTraversalSpecSelectSet())
					);
		}
		return selectionSpecs;
	}

	/**
	 * Default hook: no nested select set under the "visitView" traversal.
	 */
	protected List<SelectionSpec> doCreateTraversalSpecSelectSet() {
		return null;
	}

	/**
	 * Memoized like the other getters; a null from the hook is fetched again on each call.
	 */
	protected final String[][] getRemoteObjectTypeInfoForSearch() {
		if (remoteObjectTypeInfo == null) {
			remoteObjectTypeInfo = doCreateRemoteObjectTypeInfoForSearch();
		}
		return remoteObjectTypeInfo;
	}

	/**
	 * Default hook: no type information, which callers must handle since the search returns null
	 * for it.
	 */
	protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
		return null;
	}


	/**
	 * Convenience overload that searches without a name pattern.
	 */
	protected final List<ObjectContent> searchForRemoteObjectsWithProperties(final IBufferConnection connection, final List<ManagedObjectReference> list, final String[][] typeinfo) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, RemoteException {
		return searchForRemoteObjectsWithProperties(connection, list, typeinfo, null);
	}

	/**
	 * Chooses the search roots and traversal, runs one property-collector search and normalizes
	 * the result; server-side SOAP faults are swallowed.
	 */
	protected final List<ObjectContent> searchForRemoteObjectsWithProperties(final IBufferConnection connection, final List<ManagedObjectReference> list, final String[][] typeinfo, final String pattern) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, RemoteException {
		assert connection != null;
		List<ObjectContent> objects = null;
		// Null or empty typeinfo returns null rather than an empty list, unlike every path further
		// down, which returns a non-null list.
		if (typeinfo == null || typeinfo.length == 0) {
			return null;
		}
		ServiceInstance si = connection.getAdapter(ServiceInstance.class);
		assert si != null;
		List<ManagedObjectReference> mors = list;
		// Two modes: explicit roots get the full inventory traversal; with no roots the container
		// view becomes the single root and the view's selection specs apply. With no roots and no
		// view, the given list and getSelectionSpecs are passed on unchanged.
		List<SelectionSpec> selectionSpecs = getSelectionSpecs();
		if (CollectionUtils.isNotEmpty(mors)) {
			selectionSpecs = PropertyCollectorUtil.buildInventoryFullTraversal();
		} else if (getContainerView() != null) {
			mors = Collections.singletonList(getContainerView().getMor());
		}
		try {
			// A ServerSOAPFaultException leaves objects null, which the return below turns into an
			// empty list, so a server fault looks the same as finding nothing.
			objects = PropertyCollectorUtil.searchForRemoteObjectsWithProperties(si, mors, typeinfo, selectionSpecs, pattern);
		} catch (ServerSOAPFaultException ex) {
			// ignore server faults
		}
		// Any null or empty outcome is mapped to an immutable empty list.
		return CollectionUtils.isNotEmpty(objects) ? objects : Collections.emptyList();
	}

	/**
	 * Reads the given properties of one object, using the view-based selection specs; returns null
	 * when the server raises a SOAP fault.
	 */
	protected final ObjectContent getRemoteObjectProperties(final IBufferConnection connection, final ManagedObjectReference moref, final List<String> properties) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		assert connection != null;
		assert moref != null;
		ServiceInstance si = connection.getAdapter(ServiceInstance.class);
		assert si != null;
		ObjectContent obj = null;
		try {
			obj = PropertyCollectorUtil.getRemoteObjectProperties(si, moref, properties, getSelectionSpecs());
		} catch (ServerSOAPFaultException ex) {
			// ignore server faults
		}
		return obj;
	}

	/**
	 * Null or empty input is returned as is; otherwise a new set is returned without null, empty
	 * or whitespace-only IDs, e.g. {"a", " ", null} gives {"a"}.
	 */
	protected final Set<String> filterNullValues(final Set<String> ids) {
		if (CollectionUtils.isEmpty(ids)) {
			return ids;
		}
		return ids.stream().filter(StringUtils::isNotBlank).collect(Collectors.toSet());
	}

	/**
	 * Maps each ID to a reference of the given type, e.g. "Folder" with {"a","b"} gives two Folder
	 * references; an empty set yields null, so callers check for non-empty IDs before using
	 * addAll.
	 */
	protected final List<ManagedObjectReference> toMorefs(final String motype, final Set<String> ids) {
		assert StringUtils.isNotBlank(motype);
		assert ids != null;
		List<ManagedObjectReference> morefs = ids.stream().map(id -> MorUtil.createMOR(motype, id)).collect(Collectors.toList());
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Collects cluster, folder and datacenter IDs, each cleaned by filterNullValues, into one
	 * reference list in that order. Example: clusters {"c1"}, folders {" "}, datacenters {"d1"}
	 * give [ClusterComputeResource c1, Datacenter d1]. A null filter, or one whose sets are all
	 * empty, gives null.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(final IBufferClusterServiceFilter filter) {
		List<ManagedObjectReference> morefs = new ArrayList<>();
		if (filter != null) {
			Set<String> ids = filterNullValues(filter.getClusters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("ClusterComputeResource", ids));
			}
			ids = filterNullValues(filter.getFolders());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Folder", ids));
			}
			ids = filterNullValues(filter.getDataCenters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Datacenter", ids));
			}
		}
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Datacenter IDs first, then folder IDs; null when nothing usable remains.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(final IBufferDataCenterServiceFilter filter) {
		List<ManagedObjectReference> morefs = new ArrayList<>();
		if (filter != null) {
			Set<String> ids = filterNullValues(filter.getDataCenters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Datacenter", ids));
			}
			ids = filterNullValues(filter.getFolders());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Folder", ids));
			}
		}
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Datastore, folder and datacenter IDs in that order; null when the filter is null or all sets
	 * are empty after cleaning.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(final IBufferDataStoreServiceFilter filter) {
		List<ManagedObjectReference> morefs = new ArrayList<>();
		if (filter != null) {
			Set<String> ids = filterNullValues(filter.getDatastores());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Datastore", ids));
			}
			ids = filterNullValues(filter.getFolders());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Folder", ids));
			}
			ids = filterNullValues(filter.getDataCenters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Datacenter", ids));
			}
		}
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Folders and parent folders both become Folder references, so an ID present in both sets
	 * appears twice in the result; null when nothing usable remains.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(final IBufferFolderServiceFilter filter) {
		List<ManagedObjectReference> morefs = new ArrayList<>();
		if (filter != null) {
			Set<String> ids = filterNullValues(filter.getFolders());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Folder", ids));
			}
			ids = filterNullValues(filter.getDataCenters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Datacenter", ids));
			}
			ids = filterNullValues(filter.getParentFolders());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Folder", ids));
			}
		}
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Host, folder, datacenter and cluster IDs in that order; null when nothing usable remains.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(final IBufferHostSystemServiceFilter filter) {
		List<ManagedObjectReference> morefs = new ArrayList<>();
		if (filter != null) {
			Set<String> ids = filterNullValues(filter.getHosts());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("HostSystem", ids));
			}
			ids = filterNullValues(filter.getFolders());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Folder", ids));
			}
			ids = filterNullValues(filter.getDataCenters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Datacenter", ids));
			}
			ids = filterNullValues(filter.getClusters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("ClusterComputeResource", ids));
			}
		}
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Network, folder and datacenter IDs in that order; null when nothing usable remains.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(final IBufferNetworkServiceFilter filter) {
		List<ManagedObjectReference> morefs = new ArrayList<>();
		if (filter != null) {
			Set<String> ids = filterNullValues(filter.getNetworks());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Network", ids));
			}
			ids = filterNullValues(filter.getFolders());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Folder", ids));
			}
			ids = filterNullValues(filter.getDataCenters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Datacenter", ids));
			}
		}
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Resource pool, datacenter and cluster IDs in that order; folders are not read for this
	 * filter type.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(final IBufferResourcePoolServiceFilter filter) {
		List<ManagedObjectReference> morefs = new ArrayList<>();
		if (filter != null) {
			Set<String> ids = filterNullValues(filter.getResourcePools());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("ResourcePool", ids));
			}
			ids = filterNullValues(filter.getDataCenters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Datacenter", ids));
			}
			ids = filterNullValues(filter.getClusters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("ClusterComputeResource", ids));
			}
		}
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * VirtualApp, datacenter, cluster and folder IDs in that order; null when nothing usable
	 * remains.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(final IBufferVirtualAppServiceFilter filter) {
		List<ManagedObjectReference> morefs = new ArrayList<>();
		if (filter != null) {
			Set<String> ids = filterNullValues(filter.getVirtualApps());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("VirtualApp", ids));
			}
			ids = filterNullValues(filter.getDataCenters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Datacenter", ids));
			}
			ids = filterNullValues(filter.getClusters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("ClusterComputeResource", ids));
			}
			ids = filterNullValues(filter.getFolders());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Folder", ids));
			}
		}
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * VM, folder, datacenter and cluster IDs in that order; null when nothing usable remains.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(final IBufferVirtualMachineServiceFilter filter) {
		List<ManagedObjectReference> morefs = new ArrayList<>();
		if (filter != null) {
			Set<String> ids = filterNullValues(filter.getVms());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("VirtualMachine", ids));
			}
			ids = filterNullValues(filter.getFolders());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Folder", ids));
			}
			ids = filterNullValues(filter.getDataCenters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Datacenter", ids));
			}
			ids = filterNullValues(filter.getClusters());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("ClusterComputeResource", ids));
			}
		}
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Extracts object names, skips templates and blank names, and splits the names into chunks of
	 * at most 1000; the caller must pass a non-empty list.
	 */
	protected final List<List<String>> getNamesFromObjectContentList(final List<ObjectContent> objList) {
		assert CollectionUtils.isNotEmpty(objList);
		List<List<String>> resultList = new ArrayList<>();
		// The stream is parallel, but collecting to a list keeps the input order of the remaining
		// objects.
		List<String> rawList = objList.parallelStream()
				.filter(s -> CollectionUtils.isNotEmpty(s.getPropSet()))
				.filter(s -> {
					boolean matched = true;
					for (DynamicProperty property : s.getPropSet()) {
						// skip templates
						if (Strings.CS.equals(property.getName(), "config.template") && property.getVal() instanceof Boolean) {
							matched = !(Boolean) property.getVal();
						}
					}
					return matched;
				})
				.map(s -> {
					// Objects with no String "name" property map to "" and are removed by the
					// isNotBlank filter that follows.
					String name = "";
					for (DynamicProperty property : s.getPropSet()) {
						if (Strings.CS.equals(property.getName(), "name") && property.getVal() instanceof String) {
							name = (String) property.getVal();
						}
					}
					return name;
				})
				.filter(StringUtils::isNotBlank)
				.collect(Collectors.toList());
		// Example: 2500 names give idx 0, 1000 and 2000; at idx 2000, 3000 is not below 2500, so
		// length is 500 and the chunks are 1000, 1000 and 500. The chunks are subList views backed
		// by rawList.
		for (int idx = 0; idx < rawList.size(); idx += 1000) {
			int length = idx + 1000 < rawList.size() ? 1000 : rawList.size() - idx;
			resultList.add(rawList.subList(idx, idx + length));
		}
		return resultList;
	}

	/**
	 * Turns search results into typed entities in the caller's cache so that the later lookups and
	 * tree walks can find them by key.
	 */
	protected void fillMapWithReferencedObjects(final IBufferConnection connection, final Map<String, ManagedEntity> morefs, final List<ObjectContent> objects) {
		assert connection != null;
		assert morefs != null;
		assert CollectionUtils.isNotEmpty(objects);
		for (ObjectContent s : objects) {
			// Entries without a reference or without properties are skipped, so only objects that
			// carry data reach the cache.
			if (s.getObj() == null || CollectionUtils.isEmpty(s.getPropSet())) {
				continue;
			}
			assert s.getObj() != null;
			ManagedObjectReference moref = s.getObj();
			assert moref != null;
			ManagedEntity entity = MorUtil.createExactManagedEntity(connection, moref);
			assert entity != null;
			// The fetched property set is attached to the new entity, and the entity is stored
			// under MorUtil's string form of its reference; a later entry with the same key
			// replaces an earlier one.
			entity.setPrefetchedProperties(s.getPropSet());
			morefs.put(MorUtil.toString(entity.getMor()), entity);
		}
	}

	/**
	 * Builds a flat map for one object from its properties, keyed "obj.<kind>" for entities and
	 * "name.<kind>" for names. Properties are handled in list order, and later ones overwrite
	 * earlier keys unless a containsKey guard protects them. With createMissingObjects false,
	 * references that are not in the cache are skipped.
	 */
	protected Map<String, Object> fillPrefetchedObjects(final IBufferConnection connection, final Map<String, ManagedEntity> morefs, final List<DynamicProperty> properties, final boolean createMissingObjects) {
		assert connection != null;
		assert morefs != null;
		HashMap<String, Object> prefetchedObjects = new HashMap<>();
		String apiType = null;
		// "name.apitype" comes from the connection's AboutInfo, not from the properties, and is
		// added only when non-blank.
		AboutInfo aboutInfo = getConnection().getAdapter(AboutInfo.class);
		if (aboutInfo != null) {
			apiType = aboutInfo.getApiType();
		}
		if (StringUtils.isNotBlank(apiType)) {
			prefetchedObjects.put("name.apitype", apiType);
		}
		if (CollectionUtils.isNotEmpty(properties)) {
			for (DynamicProperty property : properties) {
				// For runtime.host the host's datacenter and cluster are cached in morefs under
				// "<ref>.datacenter" and "<ref>.cluster". Example: the first VM on host H walks H,
				// cluster C, a folder and datacenter D, then stores both keys; a second VM on H
				// reads them with no walk.
				if (Strings.CS.equals("runtime.host", property.getName()) && property.getVal() instanceof ManagedObjectReference moref) {
					assert moref != null;
					Datacenter datacenter = null;
					ClusterComputeResource cluster = null;
					ManagedEntity entity = getOrCreateManagedEntity(connection, morefs, moref, createMissingObjects);
					if (entity instanceof HostSystem hostSystem) {
						prefetchedObjects.put("obj.hostSystem", hostSystem);
						if (StringUtils.isNotBlank(hostSystem.getName())) {
							prefetchedObjects.put("name.hostSystem", hostSystem.getName());
						}
						String key = MorUtil.toString(moref) + ".datacenter";
						ManagedEntity parentEntity = morefs.get(key);
						if (parentEntity instanceof Datacenter) {
							datacenter = (Datacenter) parentEntity;
						}
						key = MorUtil.toString(moref) + ".cluster";
						parentEntity = morefs.get(key);
						if (parentEntity instanceof ClusterComputeResource) {
							cluster = (ClusterComputeResource) parentEntity;
						}
						// The walk runs only when neither key is cached; if only one was stored
						// earlier, that one is used and the other stays unset.
						if (datacenter == null && cluster == null) {
							ManagedEntity parent = hostSystem.getParent();
							while (parent != null) {
								// Each ancestor is swapped for its cached instance when one
								// exists, so the cached entity and its attached properties are
								// used for the type checks and names.
								parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);
								if (parent instanceof ClusterComputeResource) {
									cluster = (ClusterComputeResource) parent;
								}
								if (parent instanceof Datacenter) {
									datacenter = (Datacenter) parent;
								}
								// The walk stops once both are found; otherwise it runs to the
								// root, and whatever it found is cached for the next call.
								if (datacenter != null && cluster != null) {
									break;
								}
								parent = parent.getParent();
							}
							if (datacenter != null) {
								morefs.put(MorUtil.toString(moref) + ".datacenter", datacenter);
							}
							if (cluster != null) {
								morefs.put(MorUtil.toString(moref) + ".cluster", cluster);
							}
						}
					}
					if (datacenter != null) {
						prefetchedObjects.put("obj.datacenter", datacenter);
						if (StringUtils.isNotBlank(datacenter.getName())) {
							prefetchedObjects.put("name.datacenter", datacenter.getName());
						}
					}
					if (cluster != null) {
						prefetchedObjects.put("obj.cluster", cluster);
						if (StringUtils.isNotBlank(cluster.getName())) {
							prefetchedObjects.put("name.cluster", cluster.getName());
						}
					}
				} else if (Strings.CS.equalsAny(property.getName(), "parent", "parentVApp") && property.getVal() instanceof ManagedObjectReference moref) {
					assert moref != null;
					List<ManagedEntity> parents = new ArrayList<>();
					Folder folder = null;
					ComputeResource computeResource = null;
					ResourcePool resourcePool = null;
					ResourcePool parentResourcePool = null;
					VirtualApp virtualApp = null;
					ManagedEntity entity = getOrCreateManagedEntity(connection, morefs, moref, createMissingObjects);
					if (entity != null) {
						prefetchedObjects.put("obj.parent", entity);
						if (StringUtils.isNotBlank(entity.getName())) {
							prefetchedObjects.put("name.parent", entity.getName());
						}
					}
					// VirtualApp is tested before ResourcePool so a vApp is filed as
					// "obj.virtualApp" and never as a plain pool.
					if (entity instanceof Folder) {
						folder = (Folder) entity;
					} else if (entity instanceof ComputeResource) {
						computeResource = (ComputeResource) entity;
					} else if (entity instanceof VirtualApp) {
						virtualApp = (VirtualApp) entity;
					} else if (entity instanceof ResourcePool) {
						resourcePool = (ResourcePool) entity;
						// A pool named exactly "Resources" counts as the resource pool but is
						// never taken as the parent resource pool.
						if (!Strings.CS.equals(resourcePool.getName(), "Resources")) {
							parentResourcePool = resourcePool;
						}
					}
					// An "obj.folder" set earlier, for example by a parentFolder property earlier
					// in the list, is kept.
					if (folder != null && !prefetchedObjects.containsKey("obj.folder")) {
						prefetchedObjects.put("obj.folder", folder);
						if (StringUtils.isNotBlank(folder.getName())) {
							prefetchedObjects.put("name.folder", folder.getName());
						}
					}
					if (computeResource != null) {
						prefetchedObjects.put("obj.computeResource", computeResource);
						if (StringUtils.isNotBlank(computeResource.getName())) {
							prefetchedObjects.put("name.computeResource", computeResource.getName());
						}
						// A cluster fills "obj.cluster" only if runtime.host has not set it
						// already.
						if (computeResource instanceof ClusterComputeResource && !prefetchedObjects.containsKey("obj.cluster")) {
							prefetchedObjects.put("obj.cluster", computeResource);
							if (StringUtils.isNotBlank(computeResource.getName())) {
								prefetchedObjects.put("name.cluster", computeResource.getName());
							}
						}
					}
					if (resourcePool != null) {
						prefetchedObjects.put("obj.resourcePool", resourcePool);
						if (StringUtils.isNotBlank(resourcePool.getName())) {
							prefetchedObjects.put("name.resourcePool", resourcePool.getName());
						}
					}
					if (parentResourcePool != null) {
						prefetchedObjects.put("obj.parentResourcePool", resourcePool);
						if (StringUtils.isNotBlank(resourcePool.getName())) {
							prefetchedObjects.put("name.parentResourcePool", resourcePool.getName());
						}
					}
					if (virtualApp != null) {
						prefetchedObjects.put("obj.virtualApp", virtualApp);
						if (StringUtils.isNotBlank(virtualApp.getName())) {
							prefetchedObjects.put("name.virtualApp", virtualApp.getName());
						}
					}
					// The upward walk runs only while no datacenter is known. It fills each kind
					// the direct parent did not supply with the first match above, and it stops at
					// the first Datacenter.
					if (entity != null) {
						if (!prefetchedObjects.containsKey("obj.datacenter")) {
							Datacenter datacenter = null;
							ManagedEntity parent = entity.getParent();
							while (parent != null) {
								parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);
								// first folder
								if (folder == null && parent instanceof Folder) {
									folder = (Folder) parent;
									if (!prefetchedObjects.containsKey("obj.folder")) {
										prefetchedObjects.put("obj.folder", folder);
										if (StringUtils.isNotBlank(folder.getName())) {
											prefetchedObjects.put("name.folder", folder.getName());
										}
									}
								}
								// first compute resource
								if (computeResource == null && parent instanceof ComputeResource) {
									computeResource = (ComputeResource) parent;
									prefetchedObjects.put("obj.computeResource", computeResource);
									if (StringUtils.isNotBlank(computeResource.getName())) {
										prefetchedObjects.put("name.computeResource", computeResource.getName());
									}
									if (computeResource instanceof ClusterComputeResource && !prefetchedObjects.containsKey("obj.cluster")) {
										prefetchedObjects.put("obj.cluster", computeResource);
										if (StringUtils.isNotBlank(computeResource.getName())) {
											prefetchedObjects.put("name.cluster", computeResource.getName());
										}
									}
								}
								// first resource pool
								if (resourcePool == null && parent instanceof ResourcePool && !(parent instanceof VirtualApp)) {
									resourcePool = (ResourcePool) parent;
									prefetchedObjects.put("obj.resourcePool", resourcePool);
									if (StringUtils.isNotBlank(resourcePool.getName())) {
										prefetchedObjects.put("name.resourcePool", resourcePool.getName());
									}
								}
								// first parent resource pool
								if (parentResourcePool == null && parent instanceof ResourcePool && !(parent instanceof VirtualApp) && !Strings.CS.equalsAny(parent.getName(), "Resources")) {
									parentResourcePool = (ResourcePool) parent;
									prefetchedObjects.put("obj.parentResourcePool", resourcePool);
									if (StringUtils.isNotBlank(resourcePool.getName())) {
										prefetchedObjects.put("name.parentResourcePool", resourcePool.getName());
									}
								}
								// first vapp
								if (virtualApp == null && parent instanceof VirtualApp) {
									virtualApp = (VirtualApp) parent;
									prefetchedObjects.put("obj.virtualApp", virtualApp);
									if (StringUtils.isNotBlank(virtualApp.getName())) {
										prefetchedObjects.put("name.virtualApp", virtualApp.getName());
									}
								}
								// datacenter
								if (parent instanceof Datacenter) {
									datacenter = (Datacenter) parent;
								}
								if (datacenter != null) {
									break;
								}
								parent = parent.getParent();
							}
							if (datacenter != null) {
								prefetchedObjects.put("obj.datacenter", datacenter);
								if (StringUtils.isNotBlank(datacenter.getName())) {
									prefetchedObjects.put("name.datacenter", datacenter.getName());
								}
							}
						}
						// Builds the ancestor chain from the compute resource or, failing that,
						// the folder: each named ancestor is put at the front, and a folder named
						// "vm" ends the chain. Example: folder F2 in F1 in "vm" gives [F1, F2].
						// Without such a folder the loop runs to the root.
						if (computeResource != null || folder != null) {
							parents.add(computeResource != null ? computeResource : folder);
							for (ManagedEntity p = computeResource != null ? computeResource.getParent() : folder.getParent(); p != null; p = p.getParent()) {
								p = morefs.getOrDefault(MorUtil.toString(p.getMor()), p);
								if (Strings.CS.equals(p.getName(), "vm")) {
									break;
								}
								if (StringUtils.isNotBlank(p.getName())) {
									parents.add(0, p);
								}
							}
						}
						// The chain is stored as a HashSet, so its membership is kept but not its
						// order.
						prefetchedObjects.put("obj.parents", new HashSet<>(parents));
					}
				} else if (Strings.CS.equals("parentFolder", property.getName()) && property.getVal() instanceof ManagedObjectReference moref) {
					assert moref != null;
					Folder folder = null;
					ManagedEntity entity = getOrCreateManagedEntity(connection, morefs, moref, createMissingObjects);
					if (entity instanceof Folder) {
						folder = (Folder) entity;
					}
					if (folder != null) {
						prefetchedObjects.put("obj.folder", folder);
						if (StringUtils.isNotBlank(folder.getName())) {
							prefetchedObjects.put("name.folder", folder.getName());
						}
					}
				} else if (Strings.CS.equals("resourcePool", property.getName()) && property.getVal() instanceof ManagedObjectReference moref) {
					assert moref != null;
					ResourcePool resourcePool = null;
					ManagedEntity entity = getOrCreateManagedEntity(connection, morefs, moref, createMissingObjects);
					if (entity instanceof ResourcePool) {
						resourcePool = (ResourcePool) entity;
					}
					if (resourcePool != null) {
						prefetchedObjects.put("obj.resourcePool", resourcePool);
						if (StringUtils.isNotBlank(resourcePool.getName())) {
							prefetchedObjects.put("name.resourcePool", resourcePool.getName());
						}
					}
				} else if (Strings.CS.equals("datastore", property.getName()) && property.getVal() instanceof ArrayOfManagedObjectReference) {
					List<ManagedObjectReference> datastoreMorefs = ((ArrayOfManagedObjectReference) property.getVal()).getManagedObjectReference();
					Set<Datastore> datastores = new HashSet<>();
					Set<String> datastoreNames = new HashSet<>();
					if (CollectionUtils.isNotEmpty(datastoreMorefs)) {
						for (ManagedObjectReference datastoreMoref : datastoreMorefs) {
							if (datastoreMoref == null || StringUtils.isBlank(datastoreMoref.getValue())) {
								continue;
							}
							Datastore datastore = null;
							ManagedEntity entity = getOrCreateManagedEntity(connection, morefs, datastoreMoref, createMissingObjects);
							if (entity instanceof Datastore) {
								datastore = (Datastore) entity;
							}
							if (datastore != null) {
								datastores.add(datastore);
								if (StringUtils.isNotBlank(datastore.getName())) {
									datastoreNames.add(datastore.getName());
								}
							}
						}
					}
					if (CollectionUtils.isNotEmpty(datastores)) {
						prefetchedObjects.put("obj.datastores", datastores);
					}
					if (CollectionUtils.isNotEmpty(datastoreNames)) {
						List<String> l = new ArrayList<>(datastoreNames);
						Collections.sort(l);
						prefetchedObjects.put("name.datastores", String.join(",", l));
					}
				} else if ((Strings.CS.equals("host", property.getName()) && property.getVal() instanceof ArrayOfManagedObjectReference)
						|| (Strings.CS.equals("hostFolder", property.getName()) && property.getVal() instanceof ManagedObjectReference)) {
					List<ManagedObjectReference> hostMorefs = null;
					if (property.getVal() instanceof ArrayOfManagedObjectReference) {
						hostMorefs = ((ArrayOfManagedObjectReference) property.getVal()).getManagedObjectReference();
					} else if (property.getVal() instanceof ManagedObjectReference hostFolderMoref) {
						ManagedEntity entity = getOrCreateManagedEntity(connection, morefs, hostFolderMoref, createMissingObjects);
						if (entity instanceof Folder) {
							List<ManagedObjectReference> childMorefs = ((Folder) entity).getChildEntityMorefs();
							if (CollectionUtils.isNotEmpty(childMorefs)) {
								hostMorefs = new ArrayList<>();
								for (ManagedObjectReference childMoref : childMorefs) {
									ManagedEntity childEntity = getOrCreateManagedEntity(connection, morefs, childMoref, createMissingObjects);
									if (childEntity instanceof HostSystem) {
										hostMorefs.add(childMoref);
									} else if (childEntity instanceof ComputeResource) {
										List<HostSystem> hosts = ((ComputeResource) childEntity).getHosts();
										if (CollectionUtils.isNotEmpty(hosts)) {
											hostMorefs.addAll(hosts.stream().map(ManagedObject::getMor).filter(Objects::nonNull).toList());
										}
									}
								}
							}
						}
					}
					// Resolution, skipping and sorted name joining work as in the datastore
					// branch; a later host or hostFolder property replaces both keys.
					Set<HostSystem> hostSystems = new HashSet<>();
					Set<String> hostSystemNames = new HashSet<>();
					if (CollectionUtils.isNotEmpty(hostMorefs)) {
						for (ManagedObjectReference hostSystemMoref : hostMorefs) {
							if (hostSystemMoref == null || StringUtils.isBlank(hostSystemMoref.getValue())) {
								continue;
							}
							HostSystem hostSystem = null;
							ManagedEntity entity = getOrCreateManagedEntity(connection, morefs, hostSystemMoref, createMissingObjects);
							if (entity instanceof HostSystem) {
								hostSystem = (HostSystem) entity;
							}
							if (hostSystem != null) {
								hostSystems.add(hostSystem);
								if (StringUtils.isNotBlank(hostSystem.getName())) {
									hostSystemNames.add(hostSystem.getName());
								}
							}
						}
					}
					if (CollectionUtils.isNotEmpty(hostSystems)) {
						prefetchedObjects.put("obj.hostSystems", hostSystems);
					}
					if (CollectionUtils.isNotEmpty(hostSystemNames)) {
						List<String> l = new ArrayList<>(hostSystemNames);
						Collections.sort(l);
						prefetchedObjects.put("name.hostSystems", String.join(",", l));
					}
				} else if (Strings.CS.equals("owner", property.getName()) && property.getVal() instanceof ManagedObjectReference moref) {
					assert moref != null;
					ComputeResource computeResource = null;
					ManagedEntity entity = getOrCreateManagedEntity(connection, morefs, moref, createMissingObjects);
					if (entity instanceof ComputeResource) {
						computeResource = (ComputeResource) entity;
					}
					if (computeResource != null && !prefetchedObjects.containsKey("obj.computeResource")) {
						prefetchedObjects.put("obj.computeResource", computeResource);
						if (StringUtils.isNotBlank(computeResource.getName())) {
							prefetchedObjects.put("name.computeResource", computeResource.getName());
						}
					}
					Set<HostSystem> hostSystems = null;
					Set<String> hostSystemNames = null;
					if (computeResource != null) {
						List<HostSystem> candidates = computeResource.getHosts();
						if (CollectionUtils.isNotEmpty(candidates)) {
							hostSystems = candidates.stream()
									.filter(h -> h.getMor() != null)
									.map(h -> (ManagedEntity) morefs.getOrDefault(MorUtil.toString(h.getMor()), h))
									.filter(h -> h instanceof HostSystem)
									.map(h -> (HostSystem) h)
									.collect(Collectors.toSet());
							if (CollectionUtils.isNotEmpty(hostSystems)) {
								hostSystemNames = hostSystems.stream().filter(h -> h != null && StringUtils.isNotBlank(h.getName())).map(ManagedEntity::getName).collect(Collectors.toSet());
							}
						}
					}
					if (CollectionUtils.isNotEmpty(hostSystems)) {
						prefetchedObjects.put("obj.hostSystems", hostSystems);
					}
					if (CollectionUtils.isNotEmpty(hostSystemNames)) {
						List<String> l = new ArrayList<>(hostSystemNames);
						Collections.sort(l);
						prefetchedObjects.put("name.hostSystems", String.join(",", l));
					}
				} else if (Strings.CS.equals("network", property.getName()) && property.getVal() instanceof ArrayOfManagedObjectReference) {
					List<ManagedObjectReference> networkMorefs = ((ArrayOfManagedObjectReference) property.getVal()).getManagedObjectReference();
					Set<Network> networks = new HashSet<>();
					Set<String> networkNames = new HashSet<>();
					if (CollectionUtils.isNotEmpty(networkMorefs)) {
						for (ManagedObjectReference networkMoref : networkMorefs) {
							if (networkMoref == null || StringUtils.isBlank(networkMoref.getValue())) {
								continue;
							}
							Network network = null;
							ManagedEntity entity = getOrCreateManagedEntity(connection, morefs, networkMoref, createMissingObjects);
							if (entity instanceof Network) {
								network = (Network) entity;
							}
							if (network != null) {
								networks.add(network);
								if (StringUtils.isNotBlank(network.getName())) {
									networkNames.add(network.getName());
								}
							}
						}
					}
					if (CollectionUtils.isNotEmpty(networks)) {
						prefetchedObjects.put("obj.networks", networks);
					}
					if (CollectionUtils.isNotEmpty(networkNames)) {
						List<String> l = new ArrayList<>(networkNames);
						Collections.sort(l);
						prefetchedObjects.put("name.networks", String.join(",", l));
					}
				} else if (Strings.CS.equals("vm", property.getName()) && property.getVal() instanceof ArrayOfManagedObjectReference) {
					List<ManagedObjectReference> vmMorefs = ((ArrayOfManagedObjectReference) property.getVal()).getManagedObjectReference();
					Set<VirtualMachine> vms = new HashSet<>();
					Set<String> vmNames = new HashSet<>();
					if (CollectionUtils.isNotEmpty(vmMorefs)) {
						for (ManagedObjectReference vmMoref : vmMorefs) {
							if (vmMoref == null || StringUtils.isBlank(vmMoref.getValue())) {
								continue;
							}
							VirtualMachine vm = null;
							ManagedEntity entity = getOrCreateManagedEntity(connection, morefs, vmMoref, createMissingObjects);
							if (entity instanceof VirtualMachine) {
								vm = (VirtualMachine) entity;
							}
							if (vm != null) {
								vms.add(vm);
								if (StringUtils.isNotBlank(vm.getName())) {
									vmNames.add(vm.getName());
								}
							}
						}
					}
					if (CollectionUtils.isNotEmpty(vms)) {
						prefetchedObjects.put("obj.vms", vms);
					}
					if (CollectionUtils.isNotEmpty(vmNames)) {
						List<String> l = new ArrayList<>(vmNames);
						Collections.sort(l);
						prefetchedObjects.put("name.vms", String.join(",", l));
					}
				}
			}
		}
		return prefetchedObjects;
	}

	/**
	 * Returns the cached entity for the reference, or a new one when missing and creation is
	 * allowed; new entities are not added to the map, so every miss creates a fresh instance.
	 * Returns null when missing and creation is off.
	 */
	private ManagedEntity getOrCreateManagedEntity(final IBufferConnection connection, final Map<String, ManagedEntity> morefs, final ManagedObjectReference moref, final boolean createMissingObjects) {
		assert connection != null;
		assert morefs != null;
		assert moref != null;
		ManagedEntity entity = morefs.get(MorUtil.toString(moref));
		if (entity == null && createMissingObjects) {
			entity = MorUtil.createExactManagedEntity(connection, moref);
			assert entity != null;
		}
		return entity;
	}

	/**
	 * Walks upward from the entity's parent, so the entity itself is never returned even if it is
	 * a Datacenter. A null entity, or no Datacenter above it, gives null.
	 */
	protected final Datacenter getDataCenterOfManagedEntity(final IBufferConnection connection, final ManagedEntity entity, final Map<String, ManagedEntity> morefs) throws RemoteException {
		assert connection != null;
		Datacenter dc = null;
		if (entity == null) {
			return dc;
		}
		ManagedEntity parent = entity.getParent();
		for (; parent != null; parent = parent.getParent()) {
			parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);
			if (parent instanceof Datacenter) {
				dc = (Datacenter) parent;
				break;
			}
		}
		return dc;
	}

	/**
	 * Finds the nearest ancestor pool, skipping vApps, pools without a reference and, when
	 * skipInternal is set, pools named "Resources".
	 */
	protected final ResourcePool getResourcePoolOfManagedEntity(final IBufferConnection connection, final ManagedEntity entity, final boolean skipInternal, final Map<String, ManagedEntity> morefs) throws RemoteException, InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		assert connection != null;
		assert morefs != null;
		ResourcePool rp = null;
		if (entity == null) {
			return rp;
		}
		ManagedEntity parent;
		// Compute resources and VMs start from their resourcePool property, so that pool is the
		// first candidate tested; other entities start from their parent.
		if ((entity instanceof ComputeResource) || (entity instanceof VirtualMachine)) {
			parent = entity instanceof ComputeResource ? ((ComputeResource) entity).getResourcePool() : ((VirtualMachine) entity).getResourcePool();
		} else {
			parent = entity.getParent();
		}
		for (; parent != null; parent = parent.getParent()) {
			parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);
			if (parent instanceof ResourcePool candidate) {
				// Example: a VM whose pool is "Resources" gives that pool when skipInternal is
				// false; when it is true the walk continues upward past the compute resource and
				// returns null unless another pool lies above.
				if (!(parent instanceof VirtualApp) && candidate.getMor() != null && (!skipInternal || !Strings.CS.equalsAny(candidate.getName(), "Resources"))) {
					rp = candidate;
					break;
				}
			}
		}
		return rp;
	}

	protected final VirtualApp getVirtualAppOfManagedEntity(IBufferConnection connection, ManagedEntity entity, Map<String, ManagedEntity> morefs) throws RemoteException {
		assert connection != null;
		VirtualApp vapp = null;
		if (entity == null) {
			return vapp;
		}
		ManagedEntity parent;
		// VApps and VMs start from their parentVApp; other entities start from their parent. The
		// first VirtualApp above with a reference is returned, or null if there is none.
		if ((entity instanceof VirtualApp) || (entity instanceof VirtualMachine)) {
			parent = entity instanceof VirtualApp ? ((VirtualApp) entity).getParentVApp() : ((VirtualMachine) entity).getParentVApp();
		} else {
			parent = entity.getParent();
		}
		for (; parent != null; parent = parent.getParent()) {
			parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);
			if (parent instanceof VirtualApp && parent.getMor() != null) {
				vapp = (VirtualApp) parent;
				break;
			}
		}
		return vapp;
	}

	/**
	 * Returns null for a null VM or missing runtime; otherwise the host is looked up through the
	 * runtime host reference.
	 */
	protected final HostSystem getHostSystemOfVirtualMachine(IBufferConnection connection, VirtualMachine vm) throws RemoteException, InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		assert connection != null;
		HostSystem host = null;
		if (vm != null && vm.getRuntime() != null) {
			host = getHostSystemOfMoref(connection, vm.getRuntime().getHost());
		}
		return host;
	}

	/**
	 * Reads a fixed set of host properties in one call, then attaches them to a new HostSystem for
	 * that reference; if the read hit a server fault the host is returned without them. A null
	 * reference returns null.
	 */
	protected final HostSystem getHostSystemOfMoref(final IBufferConnection connection, final ManagedObjectReference moref) throws RemoteException, InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		assert connection != null;
		HostSystem host = null;
		if (moref != null) {
			ObjectContent properties = getRemoteObjectProperties(connection, moref, Arrays.asList("name", "runtime", "summary", "parent", "datastore", "config", "vm"));
			host = (HostSystem) MorUtil.createExactManagedEntity(connection, moref);
			if (host != null && properties != null && CollectionUtils.isNotEmpty(properties.getPropSet())) {
				host.setPrefetchedProperties(properties.getPropSet());
			}
		}
		return host;
	}

	/**
	 * For a resource pool the hosts come from its owner; for other entities they come from the
	 * parent. A compute resource contributes all of its hosts; otherwise the first HostSystem
	 * above is returned alone. A failed owner lookup, or no match, leaves the list empty.
	 */
	protected final List<HostSystem> getHostSystemsOfManagedEntity(final IBufferConnection connection, final ManagedEntity entity, final Map<String, ManagedEntity> morefs) throws RemoteException {
		assert connection != null;
		List<HostSystem> hosts = new ArrayList<>();
		if (entity == null) {
			return hosts;
		}
		ManagedEntity parent = null;
		if (entity instanceof ResourcePool) {
			try {
				// Owner lookup faults are swallowed, leaving parent null so that an empty list is
				// returned.
				parent = ((ResourcePool) entity).getOwner();
				if (parent != null && parent.getMor() != null) {
					parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);
				}
			} catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
			}
		} else {
			parent = entity.getParent();
		}
		if (parent instanceof ComputeResource computeResource) {
			List<HostSystem> candidates = computeResource.getHosts();
			if (CollectionUtils.isNotEmpty(candidates)) {
				hosts.addAll(candidates);
			}
		} else {
			for (; parent != null; parent = parent.getParent()) {
				parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);
				if (parent instanceof HostSystem && parent.getMor() != null) {
					hosts.add((HostSystem) parent);
					break;
				}
			}
		}
		return hosts;
	}

	/**
	 * Lists the tag objects attached to the referenced object through the tagging service, with
	 * duplicates by equals removed.
	 */
	protected List<IBufferTagObject> getTagsOfMoref(final ManagedObjectReference moref) {
		List<IBufferTagObject> tags = new ArrayList<>();
		if (moref == null || StringUtils.isBlank(moref.getValue())) {
			return Collections.emptyList();
		}
		// A reference without a type is looked up as "VirtualMachine".
		IBufferObjectId objectId = DefaultBufferObjectId.builder()
				.withType(StringUtils.isNotBlank(moref.getType()) ? moref.getType() : "VirtualMachine")
				.withId(moref.getValue())
				.build();
		assert objectId != null;
		IBufferTaggingService service = getService(IBufferTaggingService.class);
		if (service != null) {
			try {
				// A BufferException ends the lookup, but tags gathered before it are still
				// returned; without a tagging service the result is empty.
				List<String> tagIds = service.listAttachedTagsByObject(objectId);
				if (tagIds != null && !tagIds.isEmpty()) {
					for (String tagId : tagIds) {
						IBufferTagObject tag = service.getTag(tagId);
						if (tag != null && !tags.contains(tag)) {
							tags.add(tag);
						}
					}
				}
			} catch (BufferException e) {
			}
		}
		return CollectionUtils.isNotEmpty(tags) ? tags : Collections.emptyList();
	}

	/**
	 * Returns true when a search for objects of the given type, under the given roots, finds any
	 * match for the name pattern; a blank type or name gives false without a remote call.
	 */
	protected final boolean getRemoteObjectExistByNameOrId(final IBufferConnection connection, final List<ManagedObjectReference> morefs, final String type, final String name) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, RemoteException {
		assert connection != null;
		if (StringUtils.isBlank(type) || StringUtils.isBlank(name)) {
			return false;
		}
		String[] properties;
		if (Strings.CS.equals(type, "VirtualMachine")) {
			// For VirtualMachine the typeinfo row also requests "config.uuid" next to "name";
			// other types request only "name".
			properties = new String[] { type, "name", "config.uuid" };
		} else {
			properties = new String[] { StringUtils.isNotBlank(type) ? type : "ManagedEntity", "name" };
		}
		String[][] typeinfo = { properties };
		// The pattern is a non-capturing alternation of the escaped raw name and the escaped
		// output of maskCharactersInName, so either spelling matches.
		List<ObjectContent> objects = searchForRemoteObjectsWithProperties(connection, morefs, typeinfo, "(?:" + TextUtils.maskRegularExpressionCharacters(name) + "|" + TextUtils.maskRegularExpressionCharacters(DefaultBufferUtils.maskCharactersInName(name)) + ")");
		return CollectionUtils.isNotEmpty(objects);
	}

	/**
	 * Returns null when there is no task, task info or error. Without a localized message it
	 * returns the simple class name of the inner fault, or of the LocalizedMethodFault itself when
	 * there is no inner fault.
	 */
	protected final String getErrorFromTask(final Task task) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, RemoteException {
		TaskInfo ti = task != null ? task.getTaskInfo() : null;
		LocalizedMethodFault e = ti != null ? ti.getError() : null;
		if (e != null && e.getLocalizedMessage() == null) {
			return e.getFault() != null ? e.getFault().getClass().getSimpleName() : e.getClass().getSimpleName();
		}
		// The localized message is returned after being encoded to UTF-8 and decoded again.
		return e != null ? new String(e.getLocalizedMessage().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8) : null;
	}

	/**
	 * Case-insensitive check that the JVM class path names either of the two listed jars.
	 */
	protected final boolean isVadpContext() {
		return Strings.CI.containsAny(System.getProperty("java.class.path"), "sbc_vadp.jar", "sbc_vadp_ng.jar");
	}
}

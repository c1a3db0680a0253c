/*
 * Base class for the vSphere buffer services: it turns service filters into managed object
 * references, queries the server's property collector and resolves the related inventory objects
 * of each result. A container view, its traversal specs, its view types and the search type info
 * are each built once, lazily, through overridable do* hooks, and are cached in fields shared by
 * all calls. The container view must be rebuilt after a reconnect, so both disconnect callbacks
 * destroy it and clear the field. Search results go through fillMapWithReferencedObjects into a
 * map keyed by moref string. fillPrefetchedObjects and the get*OfManagedEntity walkers then read
 * that map to resolve parents, hosts, datastores and networks without new lookups.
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

public abstract class VSphereAbstractService extends AbstractBufferService {

	/**
	 * Traversal specs for property collector searches, built once by doCreateSelectionSpecs and
	 * reused; stays null when no container view existed at first use.
	 */
	private List<SelectionSpec> selectionSpecs;
	/**
	 * Live server-side view over the root folder; dropped on disconnect or connection loss so that
	 * the next getContainerView call creates it again.
	 */
	private ContainerView containerView;
	/**
	 * Managed object types that the container view covers; a null or empty list disables the view
	 * entirely.
	 */
	private List<String> containerViewTypes;
	/**
	 * Search type info; each row starts with a managed object type followed by its property names,
	 * as the single row built in getRemoteObjectExistByName shows.
	 */
	private String[][] remoteObjectTypeInfo;

	public VSphereAbstractService(IBufferConnection connection) throws BufferException {
		super(connection);
	}

	@Override
	protected void onInitialize(IBufferConnection connection) throws BufferException {
		// The server name is only used for the error message; a missing connectable or blank name
		// yields the placeholder "unknown".
		assert connection != null;

		String serverName = connection.getConnectable() != null && StringUtils.isNotBlank(connection.getConnectable().getServerName())
				? connection.getConnectable().getServerName()
				: "unknown";

		// The service instance is checked before the view is created, because
		// doCreateContainerView needs it to reach the view manager.
		ServiceInstance si = connection.getAdapter(ServiceInstance.class);
		if (si == null) { throw new BufferException("Invalid connection state (server '" + serverName + "'). VMware vSphere legacy service instance not available."); }

		assert si != null;
		// The view is created before super.onInitialize runs, so it is already in place for
		// anything the superclass initialization triggers; a failed creation leaves it null
		// without aborting initialization.
		containerView = getContainerView();

		super.onInitialize(connection);
	}

	/**
	 * Destroying the view can itself fail on a broken connection, so any exception is dropped and
	 * the field is cleared in every case.
	 */
	@Override
	public void onConnectionLost() {
		if (containerView != null) {
			try {
				containerView.destroyView();
			} catch (Exception e) {}
			containerView = null;
		}

		super.onConnectionLost();
	}

	/**
	 * Same cleanup as on connection loss, so that a later reconnect builds a fresh view rather
	 * than reusing a stale server-side reference.
	 */
	@Override
	public void onDisconnect() {
		if (containerView != null) {
			try {
				containerView.destroyView();
			} catch (Exception e) {}
			containerView = null;
		}

		super.onDisconnect();
	}

	/**
	 * Only the ServiceInstance type is answered from the connection; any other type, or a
	 * connection that returns null, falls through to the superclass.
	 */
	@Override
	public <T> T getAdapter(Class<T> clazz) {
		assert clazz != null;

		T o = null;
		if (ServiceInstance.class.equals(clazz)) {
			o = getConnection().getAdapter(clazz);
		}

		return o != null ? o : super.getAdapter(clazz);
	}

	/**
	 * Lazily creates the view; a BufferException is swallowed, so the result may be null and the
	 * creation is retried on the next call.
	 */
	protected final ContainerView getContainerView() {
		if (containerView == null) {
			try {
				containerView = doCreateContainerView();
			} catch (BufferException e) {}
		}

		return containerView;
	}

	/**
	 * Returns null without contacting the server when no view types are defined, which switches
	 * searches over to caller-supplied morefs only.
	 */
	protected ContainerView doCreateContainerView() throws BufferException {
		String method = "doCreateContainerView";

		if (CollectionUtils.isEmpty(getContainerViewTypes())) { return null; }

		// The view is created inside a buffer callable run through execute, so it runs under the
		// connection's call handling rather than directly on the caller's thread of control.
		IBufferCallable<ContainerView> callable = new AbstractBufferCallable<ContainerView>(method, getConnection()) {

			@Override
			public ContainerView call() throws Exception {
				ServiceInstance si = VSphereAbstractService.this.getConnection().getAdapter(ServiceInstance.class);
				assert si != null;

				ContainerView view = null;

				ViewManager viewManager = si.getViewManager();
				// A view manager without a moref cannot create views; the callable then yields
				// null instead of failing.
				if (viewManager != null && viewManager.getMor() != null) {
					// The view is rooted at the root folder and is recursive, so it covers
					// matching objects anywhere in the inventory.
					view = viewManager.createContainerView(si.getRootFolder(), VSphereAbstractService.this.getContainerViewTypes(), true);
				}

				return view;
			}
		};

		return execute(callable);
	}

	/**
	 * Caches the hook result; a null result is not cached, so the hook is asked again on every
	 * call until it returns a list.
	 */
	protected final List<String> getContainerViewTypes() {
		if (containerViewTypes == null) {
			containerViewTypes = doCreateContainerViewTypes();
		}

		return containerViewTypes;
	}

	/**
	 * Hook for subclasses; the default of null means no container view is created.
	 */
	protected List<String> doCreateContainerViewTypes() {
		return null;
	}

	/**
	 * Caches the specs on first use; as with the view types, a null result is recomputed on the
	 * next call.
	 */
	protected final List<SelectionSpec> getSelectionSpecs() {
		if (selectionSpecs == null) {
			selectionSpecs = doCreateSelectionSpecs();
		}

		return selectionSpecs;
	}

	/**
	 * Builds one traversal spec that steps from the container view into its "view" property; with
	 * skip set to false the objects reached there are reported, not only traversed.
	 */
	protected List<SelectionSpec> doCreateSelectionSpecs() {
		List<SelectionSpec> selectionSpecs = null;

		if (getContainerView() != null) {
			// The select set comes from doCreateTraversalSpecSelectSet, letting subclasses
			// continue the traversal from each object found in the view.
			selectionSpecs = Collections.singletonList(new TraversalSpecBuilder().withName("visitView").withType("ContainerView").withPath("view")
					.withSkip(Boolean.FALSE).withSelectSet(doCreateTraversalSpecSelectSet()));
		}

		return selectionSpecs;
	}

	/**
	 * Hook for subclasses to extend the traversal beyond the view's direct members; null adds no
	 * further steps.
	 */
	protected List<SelectionSpec> doCreateTraversalSpecSelectSet() {
		return null;
	}

	/**
	 * Caches the hook result on first non-null value.
	 */
	protected final String[][] getRemoteObjectTypeInfoForSearch() {
		if (remoteObjectTypeInfo == null) {
			remoteObjectTypeInfo = doCreateRemoteObjectTypeInfoForSearch();
		}

		return remoteObjectTypeInfo;
	}

	/**
	 * Hook for subclasses supplying the type and property rows used by searches.
	 */
	protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
		return null;
	}

	/**
	 * Convenience form that searches without a name pattern.
	 */
	protected final List<ObjectContent> searchForRemoteObjectsWithProperties(IBufferConnection connection, List<ManagedObjectReference> list,
			String[][] typeinfo) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, RemoteException {
		return searchForRemoteObjectsWithProperties(connection, list, typeinfo, null);
	}

	/**
	 * Without type info there is nothing to ask for, so null is returned; every other path returns
	 * a non-null list.
	 */
	protected final List<ObjectContent> searchForRemoteObjectsWithProperties(IBufferConnection connection, List<ManagedObjectReference> list,
			String[][] typeinfo, String pattern) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, RemoteException {
		assert connection != null;
		if (typeinfo == null || typeinfo.length == 0) { return null; }

		ServiceInstance si = connection.getAdapter(ServiceInstance.class);
		assert si != null;

		// Two search modes: explicit morefs are searched with the library's full inventory
		// traversal, otherwise the container view is the single starting object and the cached
		// view specs are used.
		List<ManagedObjectReference> mors = list;
		List<SelectionSpec> selectionSpecs = getSelectionSpecs();

		if (CollectionUtils.isNotEmpty(mors)) {
			selectionSpecs = PropertyCollectorUtil.buildInventoryFullTraversal();
		} else if (getContainerView() != null) {
			// When neither morefs nor a view exist, mors stays as given and the cached specs stay
			// null, leaving the search to the library with no start objects.
			mors = Collections.singletonList(getContainerView().getMor());
		}

		List<ObjectContent> objects = null;
		// A SOAP fault from the server is not propagated; the result then counts as no objects
		// found.
		try {
			objects = PropertyCollectorUtil.searchForRemoteObjectsWithProperties(si, mors, typeinfo, selectionSpecs, pattern);
		} catch (ServerSOAPFaultException e) {
			// ignored, an empty list is returned instead
		}

		// Normalizes null and empty results to an immutable empty list, so callers must not add to
		// the returned list.
		return CollectionUtils.isNotEmpty(objects) ? objects : Collections.emptyList();
	}

	/**
	 * Reads the given properties of one object; returns null when the server answers with a SOAP
	 * fault.
	 */
	protected final ObjectContent getRemoteObjectProperties(IBufferConnection connection, ManagedObjectReference moref, List<String> properties)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		assert connection != null;
		assert moref != null;

		ServiceInstance si = connection.getAdapter(ServiceInstance.class);
		assert si != null;

		ObjectContent obj = null;
		try {
			// The cached selection specs are passed along, so they may be null when no container
			// view exists.
			obj = PropertyCollectorUtil.getRemoteObjectProperties(si, moref, properties, getSelectionSpecs());
		} catch (ServerSOAPFaultException e) {
			// ignored, null is returned instead
		}

		return obj;
	}

	/**
	 * Returns the input itself when it is null or empty; otherwise a new set without null, empty
	 * or whitespace-only ids.
	 */
	protected final Set<String> filterNullValues(Set<String> ids) {
		if (CollectionUtils.isEmpty(ids)) { return ids; }

		// StringUtils.isNotBlank rejects null as well as blank strings, which is why one filter
		// covers both.
		return ids.stream().filter(StringUtils::isNotBlank).collect(Collectors.toSet());
	}

	/**
	 * Builds one moref per id with the given type; an empty id set yields null, not an empty list.
	 */
	protected final List<ManagedObjectReference> toMorefs(String motype, Set<String> ids) {
		assert StringUtils.isNotBlank(motype);
		assert ids != null;

		// Callers pass only non-empty sets, so the null return is never handed to addAll in the
		// filter methods.
		List<ManagedObjectReference> morefs = ids.stream().map(id -> MorUtil.createMOR(motype, id)).collect(Collectors.toList());

		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Collects cluster, folder and datacenter ids into morefs; a null filter or a filter with only
	 * blank ids yields null, which makes searches fall back to the container view.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(IBufferClusterServiceFilter filter) {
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

		// An empty result is mapped to null on purpose, since searchForRemoteObjectsWithProperties
		// treats null and empty alike but callers may check for null.
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Datacenter and folder ids become the search roots for datacenter queries; null when none are
	 * set.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(IBufferDataCenterServiceFilter filter) {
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
	 * Datastore ids plus the folders and datacenters that contain them; null when all sets are
	 * empty or blank.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(IBufferDataStoreServiceFilter filter) {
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
	 * Folder ids are added twice over, once from folders and once from parent folders, both with
	 * the Folder type.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(IBufferFolderServiceFilter filter) {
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
			// An id present in both the folder and parent folder sets produces two equal morefs in
			// the list.
			ids = filterNullValues(filter.getParentFolders());
			if (CollectionUtils.isNotEmpty(ids)) {
				morefs.addAll(toMorefs("Folder", ids));
			}
		}

		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}

	/**
	 * Host, folder, datacenter and cluster ids in that order; null when none are set.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(IBufferHostSystemServiceFilter filter) {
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
	 * Network, folder and datacenter ids; null when none are set.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(IBufferNetworkServiceFilter filter) {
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
	 * Resource pool, datacenter and cluster ids; folders are not considered for resource pools.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(IBufferResourcePoolServiceFilter filter) {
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
	 * Virtual app, datacenter, cluster and folder ids; null when none are set.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(IBufferVirtualAppServiceFilter filter) {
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
	 * VM, folder, datacenter and cluster ids; null when none are set.
	 */
	protected final List<ManagedObjectReference> getMorefsFromFilter(IBufferVirtualMachineServiceFilter filter) {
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
	 * Extracts the names of non-template objects and splits them into blocks of at most 1000; the
	 * input must not be empty.
	 */
	protected final List<List<String>> getNamesFromObjectContentList(List<ObjectContent> objList) {
		assert CollectionUtils.isNotEmpty(objList);

		List<List<String>> resultList = new ArrayList<>();

		// The parallel stream keeps encounter order because toList collects in order; objects
		// without properties are dropped first.
		List<String> rawList = objList.parallelStream().filter(s -> s.getPropSet() != null && s.getPropSet().size() > 0).filter(s -> {
			boolean matched = true;

			for (DynamicProperty property : s.getPropSet()) {
				// An object counts as a template only when config.template is a Boolean true; a
				// missing or non-Boolean value keeps the object.
				if (StringUtils.equals(property.getName(), "config.template") && property.getVal() instanceof Boolean) {
					matched = !(Boolean) property.getVal();
				}
			}

			return matched;
		}).map(s -> {
			// Objects without a String "name" property keep the empty default and are removed by
			// the blank filter below.
			String name = "";

			for (DynamicProperty property : s.getPropSet()) {
				if (StringUtils.equals(property.getName(), "name") && property.getVal() instanceof String) {
					name = (String) property.getVal();
				}
			}

			return name;
		}).filter(StringUtils::isNotBlank).collect(Collectors.toList());

		// split the list into blocks of at most 1000 records
		for (int idx = 0, length; idx < rawList.size(); idx += length) {
			// Example with 2500 names: idx 0 gives length 1000, idx 1000 gives 1000, idx 2000
			// gives 2500 - 2000 = 500, so three blocks. With exactly 1000 names the test 1000 <
			// 1000 fails and length is 1000 - 0, giving one block.
			length = (idx + 1000) < rawList.size() ? 1000 : rawList.size() - idx;

			// subList returns views backed by rawList, so the blocks share storage with that list
			// rather than holding copies.
			resultList.add(rawList.subList(idx, idx + length));
		}

		return resultList;
	}

	/**
	 * Turns each search result into a typed managed entity, attaches the fetched property set and
	 * stores it in the caller's map under its moref string.
	 */
	protected void fillMapWithReferencedObjects(IBufferConnection connection, Map<String, ManagedEntity> morefs, List<ObjectContent> objects) {
		assert connection != null;
		assert morefs != null;
		assert CollectionUtils.isNotEmpty(objects);

		for (ObjectContent s : objects) {
			// Results without an object reference or without any properties are skipped and leave
			// the map unchanged.
			if (s.getObj() == null || CollectionUtils.isEmpty(s.getPropSet())) {
				continue;
			} else {
				assert s.getObj() != null;
				ManagedObjectReference moref = s.getObj();
				assert moref != null;

				// createExactManagedEntity picks the entity class from the moref type, so the map
				// holds HostSystem, Datacenter and similar subtypes that later instanceof checks
				// rely on.
				ManagedEntity entity = MorUtil.createExactManagedEntity(connection, moref);
				assert entity != null;

				entity.setPrefetchedProperties(s.getPropSet());

				// A second result for the same moref replaces the earlier entry.
				morefs.put(MorUtil.toString(entity.getMor()), entity);
			}
		}
	}

	/**
	 * Builds a map of "obj.*" entities and "name.*" strings for one object's properties, resolving
	 * every reference through the morefs map filled by fillMapWithReferencedObjects. It also
	 * writes host-to-datacenter and host-to-cluster shortcuts back into morefs, so the map is
	 * modified as a side effect.
	 */
	protected Map<String, Object> fillPrefetchedObjects(IBufferConnection connection, Map<String, ManagedEntity> morefs, List<DynamicProperty> properties) {
		assert connection != null;
		assert morefs != null;

		HashMap<String, Object> prefetchedObjects = new HashMap<>();

		// Add ApiType to the result-list
		{
			// The API type comes from the connection, not from the properties, and is added for
			// every object when it is not blank.
			String apiType = null;
			AboutInfo aboutInfo = getConnection().getAdapter(AboutInfo.class);
			if (aboutInfo != null) {
				apiType = aboutInfo.getApiType();
			}

			if (StringUtils.isNotBlank(apiType)) {
				prefetchedObjects.put("name.apitype", apiType);
			}
		}

		if (CollectionUtils.isNotEmpty(properties)) {
			// Properties are handled in list order, so a later property can overwrite keys written
			// by an earlier one, except where a containsKey guard keeps the first value.
			for (DynamicProperty property : properties) {
				// when object property exists "runtime.host" then add related objects
				if (StringUtils.equals("runtime.host", property.getName()) && property.getVal() instanceof ManagedObjectReference) {
					ManagedObjectReference moref = (ManagedObjectReference) property.getVal();
					assert moref != null;

					Datacenter datacenter = null;
					ClusterComputeResource cluster = null;

					// Only a host found in morefs as a HostSystem is used; an unresolved host
					// contributes neither host nor datacenter nor cluster.
					ManagedEntity entity = morefs.get(MorUtil.toString(moref));
					if (entity instanceof HostSystem) {
						HostSystem hostSystem = (HostSystem) entity;

						prefetchedObjects.put("obj.hostSystem", hostSystem);
						if (StringUtils.isNotBlank(hostSystem.getName())) {
							prefetchedObjects.put("name.hostSystem", hostSystem.getName());
						}

						// Shortcut keys "<host moref>.datacenter" and "<host moref>.cluster" let
						// later objects on the same host skip the parent walk.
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

						// The walk runs only when neither shortcut is cached; if just one of them
						// is cached, the other stays null for this call.
						if (datacenter == null && cluster == null) {
							ManagedEntity parent = hostSystem.getParent();
							while (parent != null) {
								// Each parent is swapped for its cached counterpart when morefs
								// has one, so the walk prefers entities that already carry fetched
								// properties.
								parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);

								if (parent instanceof ClusterComputeResource) {
									cluster = (ClusterComputeResource) parent;
								}
								if (parent instanceof Datacenter) {
									datacenter = (Datacenter) parent;
								}

								// The walk stops once both are known, or runs to the root when the
								// host has no cluster.
								if (datacenter != null && cluster != null) {
									break;
								}

								parent = parent.getParent();
							}

							// Results are cached even when only one of the two was found, which
							// then suppresses the walk for this host on later calls.
							if (datacenter != null) {
								morefs.put(MorUtil.toString(moref) + ".datacenter", datacenter);
							}
							if (cluster != null) {
								morefs.put(MorUtil.toString(moref) + ".cluster", cluster);
							}
						}
					}

					// Both values may also come from the cached shortcuts, so these keys are
					// filled whether or not the walk ran.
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
				} else if (StringUtils.equalsAny(property.getName(), "parent", "parentVApp") && property.getVal() instanceof ManagedObjectReference) {
					// Handles both "parent" and "parentVApp"; when both are present, the second
					// one processed overwrites most keys of the first.
					ManagedObjectReference moref = (ManagedObjectReference) property.getVal();
					assert moref != null;

					List<ManagedEntity> parents = new ArrayList<>();

					Folder folder = null;
					ComputeResource computeResource = null;
					ResourcePool resourcePool = null;
					ResourcePool parentResourcePool = null;
					VirtualApp virtualApp = null;

					// The direct parent is only known if it is in morefs; an unresolved parent
					// leaves every variable null and skips the parent walk below.
					ManagedEntity entity = morefs.get(MorUtil.toString(moref));

					if (entity != null) {
						prefetchedObjects.put("obj.parent", entity);
						if (StringUtils.isNotBlank(entity.getName())) {
							prefetchedObjects.put("name.parent", entity.getName());
						}
					}

					// VirtualApp is tested before ResourcePool because a virtual app is also a
					// resource pool in this object model.
					if (entity instanceof Folder) {
						folder = (Folder) entity;
					} else if (entity instanceof ComputeResource) {
						computeResource = (ComputeResource) entity;
					} else if (entity instanceof VirtualApp) {
						virtualApp = (VirtualApp) entity;
					} else if (entity instanceof ResourcePool) {
						resourcePool = (ResourcePool) entity;
						// A pool named "Resources" is recorded as resource pool but not as parent
						// resource pool; any other name counts as both.
						if (!StringUtils.equals(resourcePool.getName(), "Resources")) {
							parentResourcePool = resourcePool;
						}
					}

					// An existing folder entry, for example from a "parentFolder" property
					// processed earlier, is kept.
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
						// A cluster found as direct parent does not replace a cluster already set
						// from "runtime.host".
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

					// In this branch parentResourcePool and resourcePool refer to the same pool,
					// so both keys name the same object.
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

					// The following walk only runs when no earlier property, such as
					// "runtime.host", has already supplied a datacenter.
					if (entity != null) {
						if (!prefetchedObjects.containsKey("obj.datacenter")) {
							// load parent objects
							Datacenter datacenter = null;

							// The walk starts above the direct parent, and each slot (folder,
							// compute resource, pool, virtual app) is filled by the first matching
							// ancestor only.
							ManagedEntity parent = entity.getParent();
							while (parent != null) {
								parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);

								if (folder == null && parent instanceof Folder) {
									folder = (Folder) parent;
									if (!prefetchedObjects.containsKey("obj.folder")) {
										prefetchedObjects.put("obj.folder", folder);
										if (StringUtils.isNotBlank(folder.getName())) {
											prefetchedObjects.put("name.folder", folder.getName());
										}
									}
								}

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

								// Virtual apps are excluded here because they are also resource
								// pools and have their own slot below.
								if (resourcePool == null && parent instanceof ResourcePool && !(parent instanceof VirtualApp)) {
									resourcePool = (ResourcePool) parent;
									prefetchedObjects.put("obj.resourcePool", resourcePool);
									if (StringUtils.isNotBlank(resourcePool.getName())) {
										prefetchedObjects.put("name.resourcePool", resourcePool.getName());
									}
								}

								// Example: a VM whose parent is a virtual app inside pool "Dev"
								// inside pool "Resources": the walk sets resource pool and parent
								// resource pool at "Dev" and skips "Resources" for the parent slot
								// since it is already filled.
								if (parentResourcePool == null && parent instanceof ResourcePool && !(parent instanceof VirtualApp)
										&& !StringUtils.equalsAny(parent.getName(), "Resources")) {
									parentResourcePool = (ResourcePool) parent;
									prefetchedObjects.put("obj.parentResourcePool", resourcePool);
									if (StringUtils.isNotBlank(resourcePool.getName())) {
										prefetchedObjects.put("name.parentResourcePool", resourcePool.getName());
									}
								}

								if (virtualApp == null && parent instanceof VirtualApp) {
									virtualApp = (VirtualApp) parent;
									prefetchedObjects.put("obj.virtualApp", virtualApp);
									if (StringUtils.isNotBlank(virtualApp.getName())) {
										prefetchedObjects.put("name.virtualApp", virtualApp.getName());
									}
								}

								// The walk ends at the first datacenter, so folders and compute
								// resources above it are never considered.
								if (parent instanceof Datacenter) {
									datacenter = (Datacenter) parent;
								}

								// Without a datacenter the walk continues to the root of the
								// inventory.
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

						// collect the parent chain up to (excluding) the 'vm' folder
						if (computeResource != null || folder != null) {
							// Example: a VM in folder "Prod" below folder "vm" gives parents of
							// just "Prod"; the "vm" folder and everything above it are left out.
							parents.add(computeResource != null ? computeResource : folder);
							ManagedEntity p = computeResource != null ? computeResource.getParent() : folder.getParent();
							while (p != null) {
								// Ancestors are swapped for cached entities here too, and their
								// names decide both the stop and which ones are kept.
								p = morefs.getOrDefault(MorUtil.toString(p.getMor()), p);

								// If no ancestor is named "vm", as for a compute resource below a
								// host folder, the walk continues to the inventory root and
								// includes every named ancestor.
								if (StringUtils.equals(p.getName(), "vm")) {
									break;
								}

								// Prepending keeps the list ordered from top to bottom, although
								// that order is lost when it is stored as a set below.
								if (StringUtils.isNotBlank(p.getName())) {
									parents.add(0, p);
								}

								p = p.getParent();
							}
						}

						// The parents set is written even when it is empty, whenever the direct
						// parent was resolved.
						prefetchedObjects.put("obj.parents", new HashSet<>(parents));
					}
				} else if (StringUtils.equals("parentFolder", property.getName()) && property.getVal() instanceof ManagedObjectReference) {
					// A "parentFolder" reference overwrites any folder set by the parent walk,
					// since there is no containsKey guard here.
					ManagedObjectReference moref = (ManagedObjectReference) property.getVal();
					assert moref != null;

					Folder folder = null;

					// Only a Folder found in morefs is used; other entity types are ignored.
					ManagedEntity entity = morefs.get(MorUtil.toString(moref));
					if (entity instanceof Folder) {
						folder = (Folder) entity;
					}

					if (folder != null) {
						prefetchedObjects.put("obj.folder", folder);
						if (StringUtils.isNotBlank(folder.getName())) {
							prefetchedObjects.put("name.folder", folder.getName());
						}
					}
				} else if (StringUtils.equals("resourcePool", property.getName()) && property.getVal() instanceof ManagedObjectReference) {
					ManagedObjectReference moref = (ManagedObjectReference) property.getVal();
					assert moref != null;

					ResourcePool resourcePool = null;

					ManagedEntity entity = morefs.get(MorUtil.toString(moref));
					if (entity instanceof ResourcePool) {
						resourcePool = (ResourcePool) entity;
					}

					if (resourcePool != null) {
						prefetchedObjects.put("obj.resourcePool", resourcePool);
						if (StringUtils.isNotBlank(resourcePool.getName())) {
							prefetchedObjects.put("name.resourcePool", resourcePool.getName());
						}
					}
				} else if (StringUtils.equals("datastore", property.getName()) && property.getVal() instanceof ArrayOfManagedObjectReference) {
					// Datastore morefs with null or blank values, and those not present in morefs
					// as Datastore, are skipped.
					List<ManagedObjectReference> datastoreMorefs = ((ArrayOfManagedObjectReference) property.getVal()).getManagedObjectReference();
					Set<Datastore> datastores = new HashSet<>();
					Set<String> datastoreNames = new HashSet<>();

					if (CollectionUtils.isNotEmpty(datastoreMorefs)) {
						for (ManagedObjectReference datastoreMoref : datastoreMorefs) {
							if (datastoreMoref == null || StringUtils.isBlank(datastoreMoref.getValue())) {
								continue;
							}

							Datastore datastore = null;

							ManagedEntity entity = morefs.get(MorUtil.toString(datastoreMoref));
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

					// Keys are written only when at least one datastore resolved, so a missing key
					// means none were found.
					if (CollectionUtils.isNotEmpty(datastores)) {
						prefetchedObjects.put("obj.datastores", datastores);
					}
					if (CollectionUtils.isNotEmpty(datastoreNames)) {
						List<String> l = new ArrayList<>(datastoreNames);
						Collections.sort(l);

						// Names are sorted before joining: names {"ds2", "ds1"} become "ds1,ds2",
						// making the string stable across runs.
						prefetchedObjects.put("name.datastores", String.join(",", l));
					}
				} else if ((StringUtils.equals("host", property.getName()) && property.getVal() instanceof ArrayOfManagedObjectReference)
						|| (StringUtils.equals("hostFolder", property.getName()) && property.getVal() instanceof ManagedObjectReference)) {
					// Hosts come either from a direct "host" list or from the children of a host
					// folder found in morefs.
					List<ManagedObjectReference> hostMorefs = null;
					if (property.getVal() instanceof ArrayOfManagedObjectReference) {
						hostMorefs = ((ArrayOfManagedObjectReference) property.getVal()).getManagedObjectReference();
					} else if (property.getVal() instanceof ManagedObjectReference) {
						ManagedObjectReference moref = (ManagedObjectReference) property.getVal();

						ManagedEntity entity = morefs.get(MorUtil.toString(moref));
						// Folder children are either hosts themselves or compute resources whose
						// hosts are taken; other child types such as nested folders add nothing.
						if (entity instanceof Folder) {
							List<ManagedObjectReference> childMorefs = ((Folder) entity).getChildEntityMorefs();

							if (CollectionUtils.isNotEmpty(childMorefs)) {
								hostMorefs = new ArrayList<>();

								for (ManagedObjectReference childMoref : childMorefs) {
									ManagedEntity childEntity = morefs.get(MorUtil.toString(childMoref));

									// A child moref is only classified if morefs holds it;
									// unresolved children are skipped.
									if (childEntity instanceof HostSystem) {
										hostMorefs.add(childMoref);
									} else if (childEntity instanceof ComputeResource) {
										List<HostSystem> hosts = ((ComputeResource) childEntity).getHosts();
										if (CollectionUtils.isNotEmpty(hosts)) {
											hostMorefs.addAll(hosts.stream().map(ManagedObject::getMor).filter(Objects::nonNull).collect(Collectors.toList()));
										}
									}
								}
							}
						}
					}

					// Host morefs from either source must again be present in morefs as HostSystem
					// to be counted, so hosts of a compute resource that were never fetched are
					// dropped.
					Set<HostSystem> hostSystems = new HashSet<>();
					Set<String> hostSystemNames = new HashSet<>();

					if (CollectionUtils.isNotEmpty(hostMorefs)) {
						for (ManagedObjectReference hostSystemMoref : hostMorefs) {
							if (hostSystemMoref == null || StringUtils.isBlank(hostSystemMoref.getValue())) {
								continue;
							}

							HostSystem hostSystem = null;

							// Same resolution rule as for datastores: the moref string must map to
							// a HostSystem entity.
							ManagedEntity entity = morefs.get(MorUtil.toString(hostSystemMoref));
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
				} else if (StringUtils.equals("owner", property.getName()) && property.getVal() instanceof ManagedObjectReference) {
					// The "owner" of a resource pool is its compute resource, whose hosts are
					// listed below.
					ManagedObjectReference moref = (ManagedObjectReference) property.getVal();
					assert moref != null;

					ComputeResource computeResource = null;

					ManagedEntity entity = morefs.get(MorUtil.toString(moref));
					if (entity instanceof ComputeResource) {
						computeResource = (ComputeResource) entity;
					}

					// An existing compute resource entry, for example from a parent walk, is kept.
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
							// Unlike the "host" branch, hosts missing from morefs are kept as
							// returned by the compute resource, since getOrDefault falls back to
							// the host itself.
							hostSystems = candidates.stream().filter(h -> h.getMor() != null).map(h -> morefs.getOrDefault(MorUtil.toString(h.getMor()), h))
									.filter(h -> h instanceof HostSystem).map(h -> (HostSystem) h).collect(Collectors.toSet());

							if (CollectionUtils.isNotEmpty(hostSystems)) {
								hostSystemNames = hostSystems.stream().filter(h -> h != null && StringUtils.isNotBlank(h.getName())).map(ManagedEntity::getName)
										.collect(Collectors.toSet());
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

				} else if (StringUtils.equals("network", property.getName()) && property.getVal() instanceof ArrayOfManagedObjectReference) {
					// Networks are resolved like datastores: blank morefs and entries not in
					// morefs as Network are skipped, and names are sorted and joined with commas.
					List<ManagedObjectReference> networkMorefs = ((ArrayOfManagedObjectReference) property.getVal()).getManagedObjectReference();
					Set<Network> networks = new HashSet<>();
					Set<String> networkNames = new HashSet<>();

					if (CollectionUtils.isNotEmpty(networkMorefs)) {
						for (ManagedObjectReference networkMoref : networkMorefs) {
							if (networkMoref == null || StringUtils.isBlank(networkMoref.getValue())) {
								continue;
							}

							Network network = null;

							ManagedEntity entity = morefs.get(MorUtil.toString(networkMoref));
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
				} else if (StringUtils.equals("vm", property.getName()) && property.getVal() instanceof ArrayOfManagedObjectReference) {
					// VMs are resolved the same way; the joined name list is sorted, so order does
					// not depend on the set's iteration.
					List<ManagedObjectReference> vmMorefs = ((ArrayOfManagedObjectReference) property.getVal()).getManagedObjectReference();
					Set<VirtualMachine> vms = new HashSet<>();
					Set<String> vmNames = new HashSet<>();

					if (CollectionUtils.isNotEmpty(vmMorefs)) {
						for (ManagedObjectReference vmMoref : vmMorefs) {
							if (vmMoref == null || StringUtils.isBlank(vmMoref.getValue())) {
								continue;
							}

							VirtualMachine vm = null;

							ManagedEntity entity = morefs.get(MorUtil.toString(vmMoref));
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
	 * Walks up the parent chain and returns the first Datacenter, or null when the entity is null
	 * or no ancestor is a datacenter.
	 */
	protected final Datacenter getDataCenterOfManagedEntity(IBufferConnection connection, ManagedEntity entity, Map<String, ManagedEntity> morefs)
			throws RemoteException {
		assert connection != null;

		Datacenter dc = null;
		if (entity != null) {
			ManagedEntity parent = entity.getParent();

			while (parent != null) {
				// Cached entities replace the parents returned by getParent when morefs has their
				// moref string.
				parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);

				if (parent instanceof Datacenter) {
					dc = (Datacenter) parent;
					break;
				}
				parent = parent.getParent();
			}
		}

		return dc;
	}

	/**
	 * Finds the nearest resource pool above an entity, skipping virtual apps; with skipInternal,
	 * pools named "Resources" are passed over as well.
	 */
	protected final ResourcePool getResourcePoolOfManagedEntity(IBufferConnection connection, ManagedEntity entity, boolean skipInternal,
			Map<String, ManagedEntity> morefs) throws RemoteException, InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		assert connection != null;
		assert morefs != null;

		ResourcePool rp = null;
		if (entity != null) {
			ManagedEntity parent = null;
			// Compute resources and VMs start at their own resource pool instead of their
			// inventory parent, so the pool itself is the first candidate.
			if (entity instanceof ComputeResource || entity instanceof VirtualMachine) {
				parent = entity instanceof ComputeResource ? ((ComputeResource) entity).getResourcePool() : ((VirtualMachine) entity).getResourcePool();
			} else {
				parent = entity.getParent();
			}

			while (parent != null) {
				parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);

				if (parent instanceof ResourcePool && !(parent instanceof VirtualApp)) {
					ResourcePool candidate = (ResourcePool) parent;
					// Example: a VM in pool "Resources" with skipInternal true continues upward
					// past the pool; if no other non-vApp pool follows, the result is null.
					if (candidate.getMor() != null && (!skipInternal || !StringUtils.equalsAny(candidate.getName(), "Resources"))) {
						rp = candidate;
						break;
					}
				}

				parent = parent.getParent();
			}
		}

		return rp;
	}

	/**
	 * Returns the nearest virtual app containing the entity, or null.
	 */
	protected final VirtualApp getVirtualAppOfManagedEntity(IBufferConnection connection, ManagedEntity entity, Map<String, ManagedEntity> morefs)
			throws RemoteException {
		assert connection != null;

		VirtualApp vapp = null;
		if (entity != null) {
			ManagedEntity parent = null;

			// For virtual apps and VMs the search starts at parentVApp only; when that is null the
			// loop never runs and null is returned without checking the inventory parent.
			if (entity instanceof VirtualApp || entity instanceof VirtualMachine) {
				parent = entity instanceof VirtualApp ? ((VirtualApp) entity).getParentVApp() : ((VirtualMachine) entity).getParentVApp();
			} else {
				parent = entity.getParent();
			}

			while (parent != null) {
				parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);

				if (parent instanceof VirtualApp && parent.getMor() != null) {
					vapp = (VirtualApp) parent;
					break;
				}

				parent = parent.getParent();
			}
		}

		return vapp;
	}

	/**
	 * Returns null when the VM has no runtime info; otherwise delegates to getHostSystemOfMoref
	 * with the runtime host reference.
	 */
	protected final HostSystem getHostSystemOfVirtualMachine(IBufferConnection connection, VirtualMachine vm)
			throws RemoteException, InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		assert connection != null;

		HostSystem host = null;

		if (vm != null && vm.getRuntime() != null) {
			host = getHostSystemOfMoref(connection, vm.getRuntime().getHost());
		}

		return host;
	}

	/**
	 * Loads a fixed property set for the host and attaches it to a new HostSystem entity; the
	 * moref must name a host, because the result of createExactManagedEntity is cast to
	 * HostSystem.
	 */
	protected final HostSystem getHostSystemOfMoref(IBufferConnection connection, ManagedObjectReference moref)
			throws RemoteException, InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		assert connection != null;

		HostSystem host = null;
		if (moref != null) {
			// A SOAP fault yields null properties, in which case the host is returned without
			// prefetched properties.
			ObjectContent properties = getRemoteObjectProperties(connection, moref,
					Arrays.asList("name", "runtime", "summary", "parent", "datastore", "config", "vm"));
			host = (HostSystem) MorUtil.createExactManagedEntity(connection, moref);

			// Properties are attached only when at least one came back, leaving an empty set
			// unattached.
			if (host != null && properties != null && properties.getPropSet() != null && properties.getPropSet().size() > 0) {
				host.setPrefetchedProperties(properties.getPropSet());
			}
		}

		return host;
	}

	/**
	 * Collects the hosts an entity runs on: all hosts of an owning or parent compute resource, or
	 * else the first host found above the entity.
	 */
	protected final List<HostSystem> getHostSystemsOfManagedEntity(IBufferConnection connection, ManagedEntity entity, Map<String, ManagedEntity> morefs)
			throws RemoteException {
		assert connection != null;

		List<HostSystem> hosts = new ArrayList<>();

		if (entity != null) {
			ManagedEntity parent = null;

			// A resource pool's hosts come from its owner; faults while reading the owner are
			// dropped, leaving parent null and the list empty.
			if (entity instanceof ResourcePool) {
				try {
					parent = ((ResourcePool) entity).getOwner();
					if (parent != null && parent.getMor() != null) {
						parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);
					}
				} catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {}
			} else {
				parent = entity.getParent();
			}

			// The hosts of a compute resource are taken as that resource returns them, without
			// replacement from morefs.
			if (parent instanceof ComputeResource) {
				List<HostSystem> candidates = ((ComputeResource) parent).getHosts();
				if (CollectionUtils.isNotEmpty(candidates)) {
					hosts.addAll(candidates);
				}
			} else {
				// For other parents the walk returns at most one host, the first HostSystem
				// ancestor with a moref.
				while (parent != null) {
					parent = morefs.getOrDefault(MorUtil.toString(parent.getMor()), parent);

					if (parent instanceof HostSystem && parent.getMor() != null) {
						hosts.add((HostSystem) parent);
						break;
					}

					parent = parent.getParent();
				}
			}
		}

		return hosts;
	}

	/**
	 * Looks up tag objects through the tagging service for an object; returns an empty list when
	 * the moref is blank, no service exists or the lookup fails.
	 */
	protected List<IBufferTagObject> getTagsOfMoref(ManagedObjectReference moref) {
		List<IBufferTagObject> tags = new ArrayList<>();

		if (moref != null && StringUtils.isNotBlank(moref.getValue())) {
			// create new buffer object id
			IBufferObjectId objectId = DefaultBufferObjectId.builder().withType(StringUtils.isNotBlank(moref.getType()) ? moref.getType() : "VirtualMachine")
					.withId(moref.getValue()).build();
			assert objectId != null;

			// search for tagging service
			IBufferTaggingService service = getService(IBufferTaggingService.class);
			// The tagging service is optional; without it the method simply returns no tags.
			if (service != null) {
				try {
					List<String> tagIds = service.listAttachedTagsByObject(objectId);
					if (tagIds != null && !tagIds.isEmpty()) {
						// Tags are deduplicated through equals on the tag objects; a
						// BufferException ends the lookup but keeps the tags collected so far.
						for (String tagId : tagIds) {
							IBufferTagObject tag = service.getTag(tagId);
							if (tag != null && !tags.contains(tag)) {
								tags.add(tag);
							}
						}
					}
				} catch (BufferException e) {}
			}
		}

		return CollectionUtils.isNotEmpty(tags) ? tags : Collections.emptyList();
	}

	/**
	 * Reports whether any object of the given type has a name matching either the name as given or
	 * its masked form; blank type or name gives false.
	 */
	protected final boolean getRemoteObjectExistByName(IBufferConnection connection, String type, String name)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, RemoteException {
		assert connection != null;
		if (StringUtils.isBlank(type) || StringUtils.isBlank(name)) { return false; }

		// create search info and search in remote objects
		String typeinfo[][] = new String[][] { { StringUtils.isNotBlank(type) ? type : "ManagedEntity", "name" } };
		// Both alternatives are regex-escaped before being joined, so characters in names are
		// matched literally; a null morefs list makes the search run over the container view.
		List<ObjectContent> objects = searchForRemoteObjectsWithProperties(connection, null, typeinfo,
				"(?:" + TextUtils.maskRegularExpressionCharacters(name) + "|"
						+ TextUtils.maskRegularExpressionCharacters(DefaultBufferUtils.maskCharactersInName(name)) + ")");

		return CollectionUtils.isNotEmpty(objects);
	}

	/**
	 * Returns null when there is no task, no task info or no error; otherwise the localized
	 * message or, lacking one, a class name.
	 */
	protected final String getErrorFromTask(Task task) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, RemoteException {
		TaskInfo ti = task != null ? task.getTaskInfo() : null;
		LocalizedMethodFault e = ti != null ? ti.getError() : null;

		// Without a localized message the simple class name of the inner fault is used, or that of
		// the LocalizedMethodFault when no inner fault exists.
		if (e != null && e.getLocalizedMessage() == null) { return e.getFault() != null ? e.getFault().getClass().getSimpleName() : e.getClass().getSimpleName(); }

		return e != null ? new String(e.getLocalizedMessage().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8) : null;
	}
}

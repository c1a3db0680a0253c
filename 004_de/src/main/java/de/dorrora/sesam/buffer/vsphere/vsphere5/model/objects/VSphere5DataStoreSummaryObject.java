/*
 * Wraps a vSphere Datastore as a summary buffer object that exposes its name, type, capacity, free
 * and uncommitted space, accessibility, host ids and mounts, plus a datacenter and folder taken
 * from a shared map of prefetched objects. Every getter goes through getAdapter, which maps the
 * requested class to the wrapped datastore, a prefetched map entry, the listing delegate or a new
 * VSphere5DataStoreObject, and falls back to the superclass otherwise. Host ids, host names and
 * mounts are computed lazily from the datastore's host entries and cached only once non-empty, so
 * an empty result is recomputed on every call. The delegate turns these getters into one listing
 * line and keeps the first one it builds.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreMountObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VSphere5DataStoreSummaryObject extends DefaultBufferObject implements IBufferDataStoreSummaryObject, IBufferDataCenterFilterable, IBufferHostSystemFilterable, IBufferFolderFilterable {
 
    @JsonIgnore
	private static final long serialVersionUID = -7463781871286655886L;

	/**
	 * Objects looked up ahead of time, read by key in getAdapter and passed on unchanged to the
	 * VSphere5DataStoreObject built there; the constructor expects it to be non-null.
	 */
	private final Map<String, Object> prefetchedObjects;
	
	/**
	 * Lazy cache filled by getMounts only with a non-empty set; null until then.
	 */
	private Set<IBufferDataStoreMountObject> mounts;
	
	/**
	 * Lazy cache of host reference values, filled by getHostSystems only when at least one was
	 * found.
	 */
	private Set<String> hostSystems;
	
	/**
	 * Lazy cache of resolved host names, filled by getHostSystemNames only when at least one name
	 * resolved.
	 */
	private Set<String> hostSystemNames;
	
	public VSphere5DataStoreSummaryObject(String id, Datastore datastore, Map<String, Object> prefetchedObjects) {
		super(id, datastore);
		// The assert runs only with assertions enabled; the prefetched lookups in getAdapter rely
		// on a non-null map.
		assert(prefetchedObjects != null);
		this.prefetchedObjects = prefetchedObjects;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferObject#getName()
	 */
	@Override
	public String getName() {
		
		Datastore datastore = getAdapter(Datastore.class);
		return datastore != null ? datastore.getName() : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject#getType()
	 */
	@Override
	public String getType() {
		
		Datastore datastore = getAdapter(Datastore.class);
		// Null when the datastore or its summary is absent, so callers must handle a missing type.
		return datastore != null && datastore.getSummary() != null ? datastore.getSummary().getType() : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable#getDatacenterId()
	 */
	@Override
	public String getDatacenterId() {

		Datacenter datacenter = getAdapter(Datacenter.class);
		// Returns the datacenter's managed object reference value, an id rather than the display
		// name that getDatacenter returns.
		return datacenter != null && datacenter.getMor() != null ? datacenter.getMor().getValue() : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable#getDatacenter()
	 */
	@Override
	public String getDatacenter() {
		Datacenter datacenter = getAdapter(Datacenter.class);
		return datacenter != null ? datacenter.getName() : null;
	}

	/*
	 * Resolves the host system ids into host system names.
	 */
	private Set<String> getHostSystemNames() {
	
		// An empty or null cache triggers recomputation, so if no name resolved, every call
		// repeats the remote lookups.
		if (CollectionUtils.isEmpty(hostSystemNames)) {
		
			final Set<String> hostSystems = getHostSystems();
			if (CollectionUtils.isNotEmpty(hostSystems)) {

				final Datastore datastore = getAdapter(Datastore.class);
				if (datastore != null && datastore.getConnectionProvider() != null) {
						
					final HashSet<String> candidates = new HashSet<>();
					for (String hostSystem : hostSystems) {
						
						// Each host id becomes a "HostSystem" reference resolved through the
						// datastore's own connection, and the name is read from the resulting
						// entity.
						final ManagedObjectReference moref = MorUtil.createMOR("HostSystem", hostSystem);
						final ManagedEntity host = MorUtil.createExactManagedEntity(datastore.getConnectionProvider(), moref);
						if (host != null) {
							
							final String name = host.getName();
							// Blank names are skipped and the set drops duplicate names.
							if (StringUtils.isNotBlank(name)) {
								candidates.add(host.getName());
							}
						}
					}
					
					// The cache is set only when something resolved; otherwise the previous value,
					// null or empty, is returned.
					if (CollectionUtils.isNotEmpty(candidates)) {
						hostSystemNames = candidates;
					}				
				}
			}
		}
		
		return hostSystemNames;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable#getHostSystems()
	 */
	@Override
	public Set<String> getHostSystems() {

		if (CollectionUtils.isEmpty(hostSystems)) {
			
			final Datastore datastore = getAdapter(Datastore.class);
			// Each host entry with a non-null key and non-blank key value contributes that value
			// as a host id; the set removes duplicates.
			if (datastore != null && CollectionUtils.isNotEmpty(datastore.getHost())) {
				
				final Set<String> candidates =  datastore.getHost()
						.stream()
				        .filter(m -> m.getKey() != null && StringUtils.isNotBlank(m.getKey().getValue()))
						.map(m -> m.getKey().getValue())
						.collect(Collectors.toSet());
				
				if (CollectionUtils.isNotEmpty(candidates)) {
					hostSystems = candidates;
				}
			}
		}
		
		// Null while the datastore has no usable host entries.
		return hostSystems;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable#getFolder()
	 */
	@Override
	public String getFolder() {
		
		Folder folder = getAdapter(Folder.class);
		// Like getDatacenterId, this is the folder's reference value, not its name.
		return folder != null && folder.getMor() != null ? folder.getMor().getValue() : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject#getCapacity()
	 */
	@Override
	public Long getCapacity() {

		final Datastore datastore = getAdapter(Datastore.class);
		
		// -1 marks "unknown": a missing datastore or summary, or a negative reported capacity,
		// yields null, while 0 is returned as 0.
		long capacity = -1L;
		if (datastore != null && datastore.getSummary() != null) {
			capacity = datastore.getSummary().getCapacity();
		}
		
		return capacity >= 0L ? Long.valueOf(capacity) : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject#getFree()
	 */
	@Override
	public Long getFree() {

		final Datastore datastore = getAdapter(Datastore.class);
		
		long free = -1L;
		if (datastore != null && datastore.getSummary() != null) {
			// Same rule as getCapacity: a free space of 0 gives 0, while -1 or no summary gives
			// null.
			free = datastore.getSummary().getFreeSpace();
		}
		
		return free >= 0L ? Long.valueOf(free) : null;
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject#getUncommitted()
	 */
	@Override
	public Long getUncommitted() {
	
		final Datastore datastore = getAdapter(Datastore.class);
		// Unlike capacity and free space there is no negative check; the summary value is passed
		// through as is.
		return datastore != null && datastore.getSummary() != null ? datastore.getSummary().getUncommitted() : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject#getAccessible()
	 */
	@Override
	public Boolean getAccessible() {

		final Datastore datastore = getAdapter(Datastore.class);
		// Falls back to FALSE instead of null, so this getter never returns null.
		return datastore != null && datastore.getSummary() != null ? Boolean.valueOf(datastore.getSummary().isAccessible()) : Boolean.FALSE;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject#getAccessMode()
	 */
	@Override
	public String getAccessMode() {

		// Null when there are no mounts; otherwise "readWrite" unless a mount reports "readOnly"
		// in any letter case.
		String accessMode = null;
		
		if (CollectionUtils.isNotEmpty(getMounts())) {
			
			accessMode = "readWrite";
			
			for (IBufferDataStoreMountObject mount : getMounts()) {
				
				// The first read-only mount wins and its own spelling is returned, e.g. modes
				// {readWrite, READONLY} give "READONLY".
				if (Strings.CI.equals(mount.getAccessMode(), "readOnly")) {
					accessMode = mount.getAccessMode();
					break;
				}
			}
		}
		
		return accessMode;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject#getMounts()
	 */
	@Override
	public Set<IBufferDataStoreMountObject> getMounts() {
	
		if (CollectionUtils.isEmpty(mounts)) {
			
			final Datastore datastore = getAdapter(Datastore.class);
			if (datastore != null && CollectionUtils.isNotEmpty(datastore.getHost())) {
				
				// One VSphere5DataStoreMountObject per host entry that has mount info and a
				// non-blank key value; entries lacking either are dropped.
				final Set<IBufferDataStoreMountObject> candidates = datastore.getHost()
						.stream()
						.filter(m ->  m.getMountInfo() != null && m.getKey() != null && StringUtils.isNotBlank(m.getKey().getValue()))
						.map(m ->  new VSphere5DataStoreMountObject(m.getMountInfo(), m.getKey().getValue()))
						.collect(Collectors.toSet());
				
				if (CollectionUtils.isNotEmpty(candidates)) {
					mounts = candidates;
				}
			}
		}
		
		return mounts;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.model.DefaultBufferObject#getAdapter(java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Class<T> clazz) {

		assert(clazz != null);
		
		Object o = null;
		try {
			
			// Dispatch uses exact class equality, so asking for a supertype such as ManagedEntity
			// goes straight to the superclass.
			if (Datastore.class.equals(clazz)) {
				o = getObject();
			}
			else if (Datacenter.class.equals(clazz)) {
				// The "obj.datacenter" and "obj.folder" entries come from the prefetched map and
				// may be absent, giving null from the accessors that use them.
				o = prefetchedObjects.get("obj.datacenter");
			}
			else if (Folder.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.folder");
			}
			else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
				o = delegate;
			}
			else if (IBufferDataStoreObject.class.equals(clazz)) {
				
				// Builds a new full datastore object on every call, sharing this id and prefetched
				// map.
				final Datastore datastore = getAdapter(Datastore.class);
				o = datastore != null ? new VSphere5DataStoreObject(getId(), datastore, prefetchedObjects) : null;
			}
		}
		catch (RuntimeException e) {}
		
		return o != null ? (T)o : super.getAdapter(clazz);
	}

	/* ********************************************************************
	 * LISINFO-DELEGATE
	 * ********************************************************************
	 */
	
	@JsonIgnore
	private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {
	
		// Holds the first LisInfo built; once set, later calls return it without rebuilding,
		// whatever object they pass.
		private LisInfo infoObj = null;
			
		@Override
		public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
			
			String info = null;
			// Any other object type, or a second call, skips building and returns the cached
			// value, which may still be null.
			if (infoObj == null && object instanceof VSphere5DataStoreSummaryObject) {

				final VSphere5DataStoreSummaryObject datastore = (VSphere5DataStoreSummaryObject) object;
				
				final Datastore ds = datastore.getAdapter(Datastore.class);
				// Name and datacenter are unmasked before use, both in the attributes and in the
				// path of the listing line.
				final String name = DefaultBufferUtils.unmaskCharactersInName(datastore.getName());
				final String datacenter = DefaultBufferUtils.unmaskCharactersInName(datastore.getDatacenter());
				
				final List<String> attributes = new ArrayList<String>();
				assert(attributes != null);
				
				if (StringUtils.isNotBlank(name)) {
					attributes.add("name=" + name);
				}
				if (StringUtils.isNotBlank(datastore.getType())) {
					attributes.add("type=" + datastore.getType());
				}
				if (StringUtils.isNotBlank(datacenter)) {
					attributes.add("datacenter=" + datacenter);
				}
				
				// Resolving host names here may contact the server once per host id.
				final Set<String> hostSystems = datastore.getHostSystemNames();
				if (CollectionUtils.isNotEmpty(hostSystems)) {
					attributes.add("hosts=[" + String.join(",",  hostSystems) + "]");
				}

				// A missing capacity counts as 0: it is left out of the attributes, but the 0
				// still fills the capacity slot of the line.
				final long capacity = datastore.getCapacity() != null ? datastore.getCapacity().longValue() : 0L;
				if (capacity > 0L) {
					attributes.add("capacity=" + String.valueOf(capacity));
				}
				
				final long free = datastore.getFree() != null ? datastore.getFree().longValue() : 0L;
				if (free > 0L) {
					attributes.add("free=" + String.valueOf(free));
				}
				
				final long uncommitted = datastore.getUncommitted() != null ? datastore.getUncommitted().longValue() : 0L;
				if (uncommitted > 0L) {
					attributes.add("uncommitted=" + String.valueOf(uncommitted));
				}
				
				// getAccessible never returns null, so this attribute is always added and the
				// attribute list is never empty.
				if (datastore.getAccessible() != null) {
					attributes.add("accessible=" + datastore.getAccessible());
				}
				
				if (StringUtils.isNotBlank(datastore.getAccessMode())) {
					attributes.add("accessmode=" + datastore.getAccessMode());
				}
				
				if (ds != null) {
					
					final List<VirtualMachine> vms = ds.getVms();
					// The VM count is added only when the datastore lists at least one VM.
					if (CollectionUtils.isNotEmpty(vms)) {
	                    attributes.add("total_vms=" + String.valueOf(CollectionUtils.size(vms)));
					}
				}
				
				String infos = null;
				if (CollectionUtils.isNotEmpty(attributes)) {
					// A leading comma is prepended, e.g. ["name=ds1","type=VMFS"] becomes
					// ",name=ds1,type=VMFS".
					infos = "," + String.join(",",  attributes);
				}

				if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(datacenter)) {
					// Built only when both name and datacenter are non-blank; capacity is passed
					// as a String so MessageFormat does not group digits, e.g. DC1, ds1, 1000 give
					// "\"/VMware vSphere:DC1/ds1\" dD - - - - 1000 - ,name=ds1,...".
					info = MessageFormat.format("\"/VMware vSphere:{0}/{1}\" dD - - - - {2} - {3}", datacenter, name, String.valueOf(capacity), infos);					
				}
			}
			
			if (StringUtils.isNotBlank(info)) {
				// Only a non-blank line replaces the cached result; a failed build keeps whatever
				// was cached.
				infoObj = new LisInfo("", info, clientName);
			}
			
			return infoObj;
		}
	};
}

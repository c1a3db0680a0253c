/*
 * Wraps a vSphere Folder as a summary buffer object that provides its name, datacenter id, folder
 * id, ancestor names and a slash-joined tree path. Ancestors come from the "obj.parents" entry and
 * the datacenter from "obj.datacenter" in the shared prefetched map. getTreePath builds on
 * getParentNames, and both cache their result only once it is non-null or non-blank. getAdapter
 * resolves the folder, the datacenter or a new VSphere5FolderObject over the same data, and
 * otherwise defers to the superclass.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.ManagedEntity;

import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VSphere5FolderSummaryObject extends DefaultBufferObject implements IBufferFolderSummaryObject, IBufferDataCenterFilterable, IBufferFolderFilterable {

	@JsonIgnore
    private static final long serialVersionUID = -7463781871286655886L;
	private final Map<String, Object> prefetchedObjects;

	private List<String> parentNames;
	
	/**
	 * Cached path such as "/DC1/Prod"; a null value makes getTreePath rebuild it.
	 */
	private String treePath;
	
	public VSphere5FolderSummaryObject(String id, Folder folder, final Map<String, Object> prefetchedObjects) {
		super(id, folder);
		assert(prefetchedObjects != null);
	
		this.prefetchedObjects = prefetchedObjects;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferObject#getName()
	 */
	@Override
	public String getName() {
		final Folder folder = getAdapter(Folder.class);
		return folder != null ? folder.getName() : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable#getDatacenterId()
	 */
	@Override
	public String getDatacenterId() {

		Datacenter datacenter = getAdapter(Datacenter.class);
		// Datacenter id is its reference value from the prefetched "obj.datacenter" entry; null if
		// absent.
		return datacenter != null && datacenter.getMor() != null ? datacenter.getMor().getValue() : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject#getParentNames()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<String> getParentNames() {
		
		if (parentNames == null) {
			
			final Set<ManagedEntity> parents = (Set<ManagedEntity>)prefetchedObjects.get("obj.parents");
			if (CollectionUtils.isNotEmpty(parents)) {

				// Same filtering as in VSphere5FolderObject: blank names and the exact name "vm"
				// are removed.
				parentNames = parents.stream()
						.map(ManagedEntity::getName)
						.filter(StringUtils::isNotBlank)
						.filter(n -> !Strings.CS.equals(n, "vm"))
						.collect(Collectors.toList());
				
				final Folder folder = getAdapter(Folder.class);
				if (folder != null && StringUtils.isNotBlank(folder.getName())) {
					assert(parentNames != null);
					// Own name is appended last, so the list runs from the outermost ancestor in
					// set order down to this folder.
					parentNames.add(folder.getName());
				}
			}
		}
		
		return parentNames;
	}
	
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject#getTreePath()
	 */
	@Override
	public String getTreePath() {
		
		if (StringUtils.isBlank(treePath)) {
			
			// This local shadows the field; getParentNames fills the field as a side effect.
			final List<String> parentNames = getParentNames();
			
			// Names are joined with "/", e.g. [DC1, Prod, Web] gives "DC1/Prod/Web".
			treePath = CollectionUtils.isNotEmpty(parentNames) ? String.join("/",  parentNames) : null;
			// After trimming, a leading "/" is added, giving "/DC1/Prod/Web"; an empty or blank
			// join gives null, so the path is rebuilt on the next call.
			treePath = StringUtils.isNotBlank(StringUtils.trim(treePath)) ? "/" + StringUtils.trim(treePath) : null;
		}

		return treePath;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable#getFolder()
	 */
	@Override
	public String getFolder() {
		
		Folder folder = getAdapter(Folder.class);
		// Returns the folder's reference value, not its name.
		return folder != null && folder.getMor() != null ? folder.getMor().getValue() : null;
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
			
			if (Folder.class.equals(clazz)) {
				o = getObject();
			}
			else if (Datacenter.class.equals(clazz)) {
				// Returns null when the map holds no datacenter entry, which makes getAdapter fall
				// back to the superclass.
				o = prefetchedObjects.get("obj.datacenter");
			}
			else if (IBufferFolderObject.class.equals(clazz)) {
			
				final Folder folder = getAdapter(Folder.class);
				// A new full folder object is built on every call, sharing this id and prefetched
				// map.
				o = folder != null ? new VSphere5FolderObject(getId(), folder, prefetchedObjects) : null;
			}
		}
		catch (RuntimeException e) {}
		
		return o != null ? (T)o : super.getAdapter(clazz);
	}
}

/*
 * Wraps a vSphere Folder as a buffer object that supplies its name and a list of ancestor names
 * read from the "obj.parents" entry of the prefetched map, with the folder's own name appended
 * last. getAdapter returns the folder itself or a new VSphere5FolderSummaryObject that shares the
 * same id and map, and otherwise defers to the superclass.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.ManagedEntity;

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

public class VSphere5FolderObject extends DefaultBufferObject implements IBufferFolderObject {

	@JsonIgnore
    private static final long serialVersionUID = -7463781871286655886L;
	private final Map<String, Object> prefetchedObjects;

	/**
	 * Lazy cache; stays null when no parents were prefetched, so getParentNames recomputes each
	 * call in that case.
	 */
	private List<String> parentNames;

	public VSphere5FolderObject(String id, Folder folder, final Map<String, Object> prefetchedObjects) {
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
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderObject#getParentNames()
	 */
	@Override
	public List<String> getParentNames() {
		
		if (parentNames == null) {
			
			// The "obj.parents" entry is expected to be a set of managed entities; order follows
			// that set's iteration order.
			@SuppressWarnings("unchecked")
			final Set<ManagedEntity> parents = (Set<ManagedEntity>)prefetchedObjects.get("obj.parents");
			if (CollectionUtils.isNotEmpty(parents)) {

				// Blank names and the exact, case-sensitive name "vm" are dropped, e.g. parents
				// DC1, vm, Prod give [DC1, Prod] before the folder's own name is added.
				parentNames = parents.stream()
						.map(p -> p.getName())
						.filter(n -> StringUtils.isNotBlank(n))
						.filter(n -> !Strings.CS.equals(n, "vm"))
						.collect(Collectors.toList());
				
				final Folder folder = getAdapter(Folder.class);
				if (folder != null && StringUtils.isNotBlank(folder.getName())) {
					assert(parentNames != null);
					// The folder's own name is appended only when parents exist, so a folder
					// without prefetched parents gets null, not a one-element list.
					parentNames.add(folder.getName());
				}
			}
		}
		
		return parentNames;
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
			
			// Exact class match; any other type, including a failed lookup, is handed to the
			// superclass.
			if (Folder.class.equals(clazz)) {
				o = getObject();
			}
			else if (IBufferFolderSummaryObject.class.equals(clazz)) {
			
				final Folder folder = getAdapter(Folder.class);
				// A new summary object is created on every call, sharing this id and prefetched
				// map.
				o = folder != null ? new VSphere5FolderSummaryObject(getId(), folder, prefetchedObjects) : null;
			}
		}
		catch (RuntimeException e) {}
		
		return o != null ? (T)o : super.getAdapter(clazz);
	}
}
